/*
 * End-to-end Robolectric tests of the main screens against the server from TestSupport.server().
 * They cover the home banner and its dots, navigation from home and the side menu, message
 * refresh, paging and detail, and the wallet and its ledgers. They also cover withdrawal, buying
 * membership from the balance, invite rewards, sharing and the about page. Login state is set
 * directly with UdFarm_AndroidApplication.setUserBean, often through userWith, which first changes
 * the balance on the server. The helpers read private fields of SwipeRefreshLayout and AbsListView
 * to fire the same listeners a real pull or scroll would. toastAfter waits for the toast an action
 * produces.
 */
package com.rentania.frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.activity.*;
import com.rentania.frame.Internet.user_config.Config;
import com.rentania.frame.Net.bean.User;
import com.rentania.frame.wxapi.WXPayEntryActivity;
import com.side.menu.SlidingMenu;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    @BeforeClass
    public static void startServer() {
        // Starts the shared server once before any test. The same call returns it whenever a test
        // changes server data, as userWith does.
        TestSupport.server();
    }

    @After
    public void settle() {
        // Runs after every test, including failed ones.
        TestSupport.settle();
    }

    private static <T extends Activity> T start(Class<T> cls) {
        // setup drives the activity through create, start and resume, so its views exist and its
        // listeners are attached before the test clicks anything.
        return Robolectric.buildActivity(cls).setup().get();
    }

    private static int color(View v) {
        // Works only on views whose background is a ColorDrawable, such as the banner dots; any
        // other background throws ClassCastException.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /** The sliding menu that holds the side menu's frame. */
    private static SlidingMenu menu(Activity main) {
        // The menu frame sits two levels below the SlidingMenu, so its grandparent is the menu.
        return (SlidingMenu) main.findViewById(R.id.id_left_menu_frame).getParent().getParent();
    }

    private static Class<?> next(Activity a) {
        // getNextStartedActivity consumes the intent it returns, so each call reports the next
        // launch not yet seen. It returns null when nothing new was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : shadowOf(i).getIntentClass();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs main-looper work posted within 20 ms after the click, so handlers that post their
        // effects finish before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static ListView list(View refresh) {
        ViewGroup g = (ViewGroup) refresh;
        // Returns the first direct child that is a ListView; every refresh layout passed in here
        // holds its list as a direct child.
        for (int i = 0; ; i++) if (g.getChildAt(i) instanceof ListView) return (ListView) g.getChildAt(i);
    }

    /** The user's pull: the list's refresh listener fires. */
    private static void pull(View refresh) throws Exception {
        // Takes the listener from the private field and calls onRefresh directly, which is what a
        // completed swipe gesture would trigger.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
    }

    /** The user scrolls to the last row and the list comes to rest. */
    private static void scrollToEnd(ListView list) throws Exception {
        // Selecting the last row and idling moves the list to its end. The private scroll listener
        // is then told the list has come to rest, which is the event that loads the next page.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int position, int id) {
        // A null convertView makes the adapter inflate a fresh row, so the text read reflects the
        // adapter's current data.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /** A logged-in user whose balance on the server is money. */
    private static User userWith(String money) {
        // Reuses the phone of the logged-in test user and sets its balance on the server. It then
        // logs in again so the returned User carries the new money.
        String phone = TestSupport.loggedInUser().getUser().getPhone();
        TestSupport.server().setMoney(phone, money);
        User user = TestSupport.login(phone, "123456");
        UdFarm_AndroidApplication.setUserBean(user);
        return user;
    }

    private static void toastAfter(String expected, Runnable action) {
        // Waits until the latest toast text equals expected, so a toast with different text keeps
        // the wait going.
        TestSupport.nextToast();
        action.run();
        TestSupport.waitFor(() -> expected.equals(TestSupport.lastToast()));
    }

    @Test
    public void homeShowsBannersWithFollowingDots() {
        UdFarm_AndroidApplication.setUserBean(null);
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.ay_main_viewpager_vp);
        LinearLayout dots = main.findViewById(R.id.ay_main_linear_ll);
        // Banners arrive asynchronously; the adapter is set only after the server answers.
        TestSupport.waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        pager.setCurrentItem(2);
        // Selecting page 2 turns dot 2 green and leaves the other dots white.
        assertEquals(0xff2c9d67, color(dots.getChildAt(2)));
        assertEquals(0xffffffff, color(dots.getChildAt(0)));
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Back on page 0 after idling, only page 0 and its neighbour stay attached, following
        // ViewPager's default offscreen limit of one.
        assertEquals(2, pager.getChildCount());
    }

    @Test
    public void homeEntriesOpenTheirScreensAndBackAsksAgain() {
        UdFarm_AndroidApplication.setUserBean(null);
        MainActivity main = start(MainActivity.class);
        SlidingMenu menu = menu(main);
        // The header image opens the side menu instead of starting an activity.
        click(main, R.id.ay_main_heard_iv);
        assertTrue(menu.isMenuShowing());
        menu.showContent();
        click(main, R.id.ay_main_message_iv);
        assertEquals(MessageActivity.class, next(main));
        click(main, R.id.ay_main_relayout_rl);
        assertEquals(OrderManagerActivity.class, next(main));
        click(main, R.id.ay_main_button_bt);
        assertEquals(WriteOrderActivity.class, next(main));
        // With no user, this entry goes to login. Logged in without VIP it opens the purchase
        // screen, and with is_vip "1" it opens sharing.
        click(main, R.id.ay_main_image_rl);
        assertEquals(LoginActivity.class, next(main));
        // After this call the same entry no longer goes to login, so the app now sees a logged-in
        // user.
        User user = TestSupport.loggedInUser();
        click(main, R.id.ay_main_image_rl);
        assertEquals(WXPayEntryActivity.class, next(main));
        // Editing the held User is enough, because each click reads the current user again.
        user.getUser().setIs_vip("1");
        click(main, R.id.ay_main_image_rl);
        assertEquals(ShareActivity.class, next(main));

        // Advancing the clock by five seconds puts this back press apart from any earlier one, so
        // it only warns.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        main.onBackPressed();
        // The back-press toast uses a custom view, so its TextView is read; shutDown's toast below
        // is a plain text toast.
        assertEquals("再按一次退出", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(main.isFinishing());
        UdFarm_AndroidApplication.getInstance().shutDown();
        assertEquals("再点一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sideMenuShowsUserAndEachEntryClosesItAndOpensItsScreen() {
        UdFarm_AndroidApplication.setUserBean(null);
        MainActivity main = start(MainActivity.class);
        TextView login = main.findViewById(R.id.ft_menu_login_tv);
        assertEquals("请登录", login.getText().toString());
        // While logged out, each of these entries leads to login instead of its own screen.
        for (int id : new int[]{R.id.ft_menu_share_rl, R.id.ft_menu_title_rl, R.id.ft_menu_heard_iv, R.id.ft_menu_login_tv}) {
            click(main, id);
            assertEquals(LoginActivity.class, next(main));
        }

        User user = TestSupport.loggedInUser();
        // A new MainActivity is started so that the menu header is built with the logged-in
        // nickname and member level.
        main = start(MainActivity.class);
        assertEquals(user.getUser().getNick_name(), ((TextView) main.findViewById(R.id.ft_menu_login_tv)).getText().toString());
        assertEquals("365快递普通会员", ((TextView) main.findViewById(R.id.ft_menu_vip_tv)).getText().toString());
        SlidingMenu menu = menu(main);
        Object[][] entries = {{R.id.ft_menu_title_rl, CompleteMineInfoActivity.class},
                {R.id.ft_menu_heard_iv, CompleteMineInfoActivity.class}, {R.id.ft_menu_login_tv, CompleteMineInfoActivity.class},
                {R.id.ft_menu_package_rl, MineMoneyPackageActivity.class}, {R.id.ft_menu_partner_rl, PartnerActivity.class},
                {R.id.ft_menu_vip_rl, MembersActivity.class}, {R.id.ft_menu_order_rl, OrderManagerActivity.class},
                {R.id.ft_menu_address_rl, AddressManagerActivity.class}, {R.id.ft_menu_share_rl, WXPayEntryActivity.class},
                {R.id.ft_menu_abouts_rl, AboutUdActivity.class}};
        for (Object[] e : entries) {
            // The menu is reopened before every click because each entry closes it.
            menu.showMenu();
            click(main, (Integer) e[0]);
            assertFalse(menu.isMenuShowing());
            assertEquals(e[1], next(main));
        }
        // VIP status changes the share entry from the purchase screen to sharing; a fresh activity
        // picks up the change.
        user.getUser().setIs_vip("1");
        main = start(MainActivity.class);
        assertEquals("365快递vip会员", ((TextView) main.findViewById(R.id.ft_menu_vip_tv)).getText().toString());
        click(main, R.id.ft_menu_share_rl);
        assertEquals(ShareActivity.class, next(main));
    }

    @Test
    public void messagesListRefreshMoreAndDetail() throws Exception {
        TestSupport.loggedInUser();
        MessageActivity messages = start(MessageActivity.class);
        View refresh = messages.findViewById(R.id.ay_message_list_rv);
        ListView list = list(refresh);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // The first page holds 10 messages, newest at row 0.
        assertEquals(10, list.getCount());
        assertEquals("国庆假期寄件提醒", row(list, 0, R.id.item_messages_contents_tv));
        assertEquals("2024-09-25 10:10", row(list, 0, R.id.item_messages_time_tv));
        // Refreshing installs a new adapter, and the wait below detects the swap by comparing
        // against this one.
        Object first = list.getAdapter();
        pull(refresh);
        TestSupport.waitFor(() -> list.getAdapter() != first);
        assertEquals(10, list.getCount());
        // The spinner must stop once the refreshed data is shown.
        assertFalse(((SwipeRefreshLayout) refresh).isRefreshing());

        scrollToEnd(list);
        // Reaching the end loads 3 more messages, appended after the first 10, so row 0 is
        // unchanged and row 10 is the first new item.
        TestSupport.waitFor(() -> list.getCount() == 13);
        assertEquals("国庆假期寄件提醒", row(list, 0, R.id.item_messages_contents_tv));
        assertEquals("邀请好友开通会员得奖励", row(list, 10, R.id.item_messages_contents_tv));
        // Row 12 is the last loaded message; its detail intent carries the page URL in the "url"
        // extra.
        shadowOf(list).performItemClick(12);
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), detail.getComponent().getClassName());
        String url = detail.getStringExtra("url");
        assertTrue(url.endsWith("/news/1"));
        WebView web = Robolectric.buildActivity(MessageDetailsActivity.class, detail).setup().get().findViewById(R.id.ay_detail_message_wv);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The detail screen loads nothing for a file: URL, while the server URL above was loaded
        // as given.
        detail.putExtra("url", "file:///data/data/x");
        web = Robolectric.buildActivity(MessageDetailsActivity.class, detail).setup().get().findViewById(R.id.ay_detail_message_wv);
        assertNull(shadowOf(web).getLastLoadedUrl());

        // A refresh after paging returns the list to the first page of 10.
        pull(refresh);
        TestSupport.waitFor(() -> list.getCount() == 10);
        // With a stale session, refresh and load-more both redirect to login and the row count
        // stays 10. Item clicks still open details.
        UdFarm_AndroidApplication.setUserBean(TestSupport.staleUser());
        pull(refresh);
        TestSupport.waitFor(() -> next(messages) == LoginActivity.class);
        shadowOf(list).performItemClick(0);
        assertEquals(MessageDetailsActivity.class, next(messages));
        scrollToEnd(list);
        TestSupport.waitFor(() -> next(messages) == LoginActivity.class);
        assertEquals(10, list.getCount());
    }

    @Test
    public void walletShowsBalanceIncomeAndExpense() throws Exception {
        // From a balance of 150, the VIP purchase with pay_type 3 costs 99 and leaves 51. The
        // local user is set to match before the wallet opens.
        User user = userWith("150");
        String phone = user.getUser().getPhone();
        TestSupport.post("vip/buy-vip", "token", user.getUser().getToken(), "pay_type", "3");
        user.getUser().setMoney("51");
        MineMoneyPackageActivity wallet = start(MineMoneyPackageActivity.class);
        TextView balance = wallet.findViewById(R.id.ay_mine_surplus_tv);
        assertEquals("51", balance.getText().toString());
        View income = wallet.findViewById(R.id.ft_income_inlist_rv);
        ListView expense = list(wallet.findViewById(R.id.ft_express_lists_rv));
        TestSupport.waitFor(() -> list(income).getAdapter() != null && expense.getAdapter() != null);
        // This user has no income entries yet; the income tab starts visible and the expense list
        // hidden.
        assertEquals(0, list(income).getCount());
        assertTrue(income.isShown());
        assertFalse(expense.isShown());

        // Pulling the income list also reloads the balance: after changing it to 80 on the server,
        // the label shows 80.
        TestSupport.server().setMoney(phone, "80");
        pull(income);
        TestSupport.waitFor(() -> balance.getText().toString().equals("80"));
        // The reload replaces the balance but keeps the same token in the application's user.
        assertEquals(user.getUser().getToken(), UdFarm_AndroidApplication.getUserBean().getUser().getToken());

        // The expense tab shows the single VIP purchase as -99 with its remark.
        click(wallet, R.id.ay_mine_expend_rb);
        assertTrue(expense.isShown());
        assertFalse(income.isShown());
        assertEquals(1, expense.getCount());
        assertEquals("-99", row(expense, 0, R.id.item_expreses_integer_tv));
        assertEquals("购买会员", row(expense, 0, R.id.item_expreses_remark_tv));
        click(wallet, R.id.ay_mine_draw_tv);
        assertEquals(WithdrawalActivity.class, next(wallet));
    }

    @Test
    public void withdrawalSendsCodeChecksFieldsAndLowersBalance() {
        User user = userWith("100");
        WithdrawalActivity draw = start(WithdrawalActivity.class);
        EditText money = draw.findViewById(R.id.ay_with_num_et);
        TextView codeButton = draw.findViewById(R.id.ay_with_code_tv);
        // The amount field is pre-filled with the whole balance.
        assertEquals("100", money.getText().toString());
        // Sending the code disables the button and starts a countdown label.
        toastAfter("发送验证成功", () -> codeButton.performClick());
        assertFalse(codeButton.isEnabled());
        TestSupport.waitFor(() -> codeButton.getText().toString().matches("重新获取\\(\\d+s\\)"));
        // Reads the code the server issued for this phone, so it can be typed into the form below.
        String code = TestSupport.server().lastSmsCode(user.getUser().getPhone(), "3");
        assertNotNull(code);

        // Submit checks the fields in a fixed order, with one toast for each empty one: account,
        // then name, then code.
        toastAfter("账号不能为空", () -> click(draw, R.id.ay_with_relayout_rl));
        ((EditText) draw.findViewById(R.id.ay_with_alipay_et)).setText("pay@example.com");
        toastAfter("姓名不能为空", () -> click(draw, R.id.ay_with_relayout_rl));
        ((EditText) draw.findViewById(R.id.ay_with_name_et)).setText("张三");
        toastAfter("验证码不能为空", () -> click(draw, R.id.ay_with_relayout_rl));
        ((EditText) draw.findViewById(R.id.ay_with_code_et)).setText(code);
        // 100.5 exceeds the balance of 100 and is refused. 30 succeeds, closes the screen and
        // lowers the local balance to 70.
        money.setText("100.5");
        toastAfter("余额不足", () -> click(draw, R.id.ay_with_relayout_rl));
        money.setText("30");
        toastAfter("提现成功", () -> click(draw, R.id.ay_with_relayout_rl));
        assertTrue(draw.isFinishing());
        assertEquals("70", UdFarm_AndroidApplication.getUserBean().getUser().getMoney());
    }

    @Test
    public void membershipShowsBuyOrVipPanelAndReloadsOnPurchase() {
        User user = userWith("99");
        MembersActivity members = start(MembersActivity.class);
        View buy = members.findViewById(R.id.ay_member_buy_rl), vip = members.findViewById(R.id.ay_member_vip_rl);
        TextView price = members.findViewById(R.id.ay_member_price_tv);
        // The price text is filled asynchronously, so the test waits for it before reading.
        TestSupport.waitFor(() -> price.getText().length() > 0);
        assertEquals("￥99/", price.getText().toString());
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals(View.GONE, vip.getVisibility());
        // While not VIP, the buy panel leads to the purchase screen.
        click(members, R.id.ay_member_buy_rl);
        assertEquals(WXPayEntryActivity.class, next(members));

        // The purchase is made on the server directly. The MEMBERS_BUY broadcast makes the screen
        // reload, swap the buy panel for the VIP panel, and show 365 days with an expiry 365 days
        // from today.
        TestSupport.post("vip/buy-vip", "token", user.getUser().getToken(), "pay_type", "3");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("MEMBERS_BUY"));
        TestSupport.waitFor(() -> vip.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, buy.getVisibility());
        assertEquals("365天", text(members.getWindow().getDecorView(), R.id.ay_member_day_tv));
        assertEquals(LocalDate.now().plusDays(365).toString(), text(members.getWindow().getDecorView(), R.id.ay_member_times_tv));
    }

    @Test
    public void buyingByBalanceMakesVipOtherWaysPayNothing() {
        userWith("150");
        WXPayEntryActivity buy = start(WXPayEntryActivity.class);
        // The balance from userWith appears in the balance option's text.
        assertEquals("当前账户余额150", text(buy.getWindow().getDecorView(), R.id.ay_buy_packagecontent_tv));
        // Submitting in the initial state reports failure.
        toastAfter("支付失败", () -> click(buy, R.id.ay_buy_relayout_rl));
        click(buy, R.id.ay_buy_wechat_rl);
        // Choosing ay_buy_wechat_rl only reports that an order is being fetched and does not make
        // the user VIP.
        toastAfter("获取订单中...", () -> click(buy, R.id.ay_buy_relayout_rl));
        assertEquals("0", UdFarm_AndroidApplication.getUserBean().getUser().getIs_vip());
        click(buy, R.id.ay_buy_package_rl);
        // With the balance option chosen, the success toast still arrives after the later click on
        // ay_buy_alipay_rl. The screen then shows 150 - 99 = 51 and finishes.
        toastAfter("购买会员成功", () -> {
            buy.findViewById(R.id.ay_buy_relayout_rl).performClick();
            click(buy, R.id.ay_buy_alipay_rl);
        });
        assertEquals("当前账户余额51", text(buy.getWindow().getDecorView(), R.id.ay_buy_packagecontent_tv));
        assertTrue(buy.isFinishing());
        // The VIP flag is updated asynchronously after the purchase, so it is waited for.
        TestSupport.waitFor(() -> UdFarm_AndroidApplication.getUserBean().getUser().getIs_vip().equals("1"));
        assertEquals("51", UdFarm_AndroidApplication.getUserBean().getUser().getMoney());

        userWith("0");
        WXPayEntryActivity poor = start(WXPayEntryActivity.class);
        // With a zero balance, the balance option gets no click listener and the ay_buy_money_tv
        // notice is shown.
        assertFalse(poor.findViewById(R.id.ay_buy_package_rl).hasOnClickListeners());
        assertEquals(View.VISIBLE, poor.findViewById(R.id.ay_buy_money_tv).getVisibility());
        userWith("50");
        WXPayEntryActivity less = start(WXPayEntryActivity.class);
        click(less, R.id.ay_buy_package_rl);
        // 50 is below the price of 99, so submit reports an insufficient balance and the screen
        // stays open.
        toastAfter("余额不足", () -> click(less, R.id.ay_buy_relayout_rl));
        assertFalse(less.isFinishing());
    }

    @Test
    public void inviteCodeEarnsTheInviterAndListsThePartner() {
        User inviter = TestSupport.loggedInUser();
        String buyer = userWith("99").getUser().getPhone();
        WXPayEntryActivity buy = start(WXPayEntryActivity.class);
        ((EditText) buy.findViewById(R.id.ay_buy_code_et)).setText(inviter.getUser().getInvite_code());
        // The inviter's code entered during purchase links the buyer as the inviter's partner and
        // credits the inviter.
        click(buy, R.id.ay_buy_package_rl);
        toastAfter("购买会员成功", () -> click(buy, R.id.ay_buy_relayout_rl));

        // Switches back to the inviter to see the partner list and the income entry that the
        // purchase produced.
        UdFarm_AndroidApplication.setUserBean(inviter);
        PartnerActivity partners = start(PartnerActivity.class);
        ListView list = list(partners.findViewById(R.id.ay_partner_list_rv));
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getCount());
        assertEquals(buyer, row(list, 0, R.id.item_partners_phone_tv));
        MineMoneyPackageActivity wallet = start(MineMoneyPackageActivity.class);
        ListView income = list(wallet.findViewById(R.id.ft_income_inlist_rv));
        TestSupport.waitFor(() -> income.getAdapter() != null);
        // The inviter's income row shows +20 and names the buyer's phone.
        assertEquals("+20", row(income, 0, R.id.item_incomes_integer_tv));
        assertEquals(buyer, row(income, 0, R.id.item_incomes_beinvited_tv));
    }

    @Test
    public void shareSendsTheUsersLinkAndAboutLoadsItsPage() {
        User user = TestSupport.loggedInUser();
        ShareActivity share = start(ShareActivity.class);
        click(share, R.id.ay_share_button_rl);
        // Sharing starts a chooser whose wrapped send intent carries the user's share URL as text
        // and a subject ending in the invite code.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(user.getUser().getShare_url(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(user.getUser().getInvite_code()));

        WebView about = start(AboutUdActivity.class).findViewById(R.id.ay_web_about_wv);
        // The about page loads BASE_URL with protocol/about-us filled into its %s slot.
        assertEquals(String.format(Config.BASE_URL, "protocol/about-us"), shadowOf(about).getLastLoadedUrl());
    }
}
