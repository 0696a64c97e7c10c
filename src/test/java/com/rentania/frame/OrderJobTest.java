/*
 * Drives the order screens end to end under Robolectric against the local API server from
 * TestSupport. Each test logs in a fresh user and builds orders either through the screens or by
 * posting straight to the API. It then checks both what the screens show and what the server
 * reports afterwards. address feeds makeOrder, count and money read the server's state back, and
 * started and next follow one screen's launch into the next. Network answers arrive on the main
 * looper, so every wait goes through waitFor, and settle after each test lets late answers land
 * before the next one.
 */
package com.rentania.frame;

import static com.rentania.frame.TestSupport.click;
import static com.rentania.frame.TestSupport.lastToast;
import static com.rentania.frame.TestSupport.nextToast;
import static com.rentania.frame.TestSupport.post;
import static com.rentania.frame.TestSupport.text;
import static com.rentania.frame.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.activity.ChooseCourierActivity;
import com.rentania.frame.Android.activity.LoginActivity;
import com.rentania.frame.Android.activity.OrderDetailsActivity;
import com.rentania.frame.Android.activity.OrderFinishActivity;
import com.rentania.frame.Android.activity.OrderManagerActivity;
import com.rentania.frame.Android.activity.OrderPayActivity;
import com.rentania.frame.Android.activity.OrderServiceActivity;
import com.rentania.frame.Android.activity.WriteOrderActivity;
import com.rentania.frame.Android.fragment.OrderFinishFragment;
import com.rentania.frame.Android.fragment.OrderPayFragment;
import com.rentania.frame.Android.fragment.OrderWaitFragment;
import com.rentania.frame.Internet.user_config.Config;
import com.rentania.frame.Net.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderJobTest {
    /**
     * The user logged in for the current test; its token signs every direct API post these helpers
     * make.
     */
    private User user;
    private String token;

    /**
     * TestSupport keeps the server in a static, so it is started once and every later class reuses
     * the same one.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Before
    public void logIn() {
        // Each test registers a new user, so order counts and balances begin from that user's own
        // state and are not shared between tests.
        user = TestSupport.loggedInUser();
        token = user.getUser().getToken();
    }

    private JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    /** Adds an address on the stand-in and gives its list entry, as the address pickers hand it over. */
    private String address(String name, String type) {
        post("order/add-address", "token", token, "name", name, "phone", "13800000000", "province", "浙江省",
                "city", "杭州市", "area", "西湖区", "address", "文三路1号", "is_default", "0", "type", type);
        // The list is filtered by name and the first entry's raw JSON is returned; with repeated
        // names the first entry listed wins, and the entries differ only in id. An empty list
        // skips the loop and fails with the name.
        for (var e : json(post("order/address-list", "token", token, "type", type, "keyword", name))
                .getAsJsonArray("address_list")) {
            return e.toString();
        }
        throw new AssertionError(name);
    }

    private String makeOrder(String expressId) {
        // Type "1" is a sender address and "2" a receiver one, matching the two ids below and the
        // Config.TYPE values the write screen uses for its sender and recipient fields.
        String s = json(address("寄件人", "1")).get("id").getAsString();
        String r = json(address("收件人", "2")).get("id").getAsString();
        // Category and weight are fixed, so this order's details later read 文件 1kg以下; the returned
        // order number is what list and details assertions compare against.
        return json(post("order/make-order", "token", token, "express_id", expressId, "sender_address_id", s,
                "receiver_address_id", r, "category", "文件", "weight", "1kg以下", "remark", ""))
                .getAsJsonObject("order_info").get("order_number").getAsString();
    }

    /**
     * Status "2" lists unpaid orders and "1" paid ones, as the counts taken before and after each
     * payment in these tests show.
     */
    private int count(String status) {
        return json(post("order/order-list", "token", token, "status", status)).getAsJsonArray("order_list").size();
    }

    /**
     * The balance comes back as the server formats it, such as "8" or "87.5", so it is compared as
     * text.
     */
    private String money() {
        return json(post("user/user-info", "token", token)).getAsJsonObject("user").get("money").getAsString();
    }

    private static <T extends View> T view(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Builds the row view for that position and clicks it through the list, then runs the main
     * looper so the work the click posted (a started screen, a closed panel) is done before the
     * caller checks.
     */
    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Forgets the last toast first, because ToastUtil drops a toast shown within a second of the
     * previous one, then taps submit and reads the validation message it raised.
     */
    private static String submitToast(Activity a) {
        nextToast();
        click(a, R.id.ay_write_relayout_rl);
        return lastToast();
    }

    /**
     * Polls until from has started another screen, keeping the intent in a one-element array
     * because the lambda can only write through an effectively final reference. Each call consumes
     * one started intent, so repeated calls see successive launches.
     */
    private static Intent started(Activity from, Class<?> cls) {
        Intent[] got = new Intent[1];
        waitFor(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), got[0].getComponent().getClassName());
        return got[0];
    }

    /**
     * Builds the launched screen with the very intent the first screen sent, so extras such as the
     * order number reach it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    @Test
    public void writeOrderOpensPayment() {
        // Kept as a controller so a pause and resume can later make the screen reread Config.
        ActivityController<WriteOrderActivity> c = Robolectric.buildActivity(WriteOrderActivity.class).setup();
        WriteOrderActivity w = c.get();
        // Validation messages come in a fixed order: agreement, courier, sender, recipient. Each
        // step below fills one more field and expects the next message.
        assertEquals("请同意下单协议", submitToast(w));
        ((CheckBox) view(w, R.id.ay_write_check_cb)).setChecked(true);
        assertEquals("快递服务商不能为空", submitToast(w));

        click(w, R.id.ay_write_courier_rl);
        // The courier row is opened for a result; its request intent is kept to hand the choice
        // back below.
        Intent forCourier = shadowOf(w).getNextStartedActivityForResult().intent;
        // The same launch also sits in the plain started queue; draining it here keeps the later
        // started calls from seeing the courier screen instead of the one they wait for.
        shadowOf(w).getNextStartedActivity();
        ChooseCourierActivity chooser = Robolectric.buildActivity(ChooseCourierActivity.class, forCourier).setup().get();
        ListView groups = view(chooser, R.id.ay_choose_list_nv);
        waitFor(() -> groups.getAdapter() != null);
        // Couriers are grouped by letter; group 0 is "S" and its first entry is the one the order
        // screen then shows.
        View group = groups.getAdapter().getView(0, null, groups);
        assertEquals("S", ((TextView) group.findViewById(R.id.item_chooses_a_tv)).getText().toString());
        pick(group.findViewById(R.id.item_chooses_lists_nv), 0);
        assertEquals(1001, shadowOf(chooser).getResultCode());
        // Robolectric does not pass results between separately built activities, so the chooser's
        // result code and intent are delivered by hand with the original request intent.
        shadowOf(w).receiveResult(forCourier, 1001, shadowOf(chooser).getResultIntent());
        assertEquals("顺丰速运", text(w, R.id.ay_write_courier_tv));
        assertEquals("寄件人地址不能为空", submitToast(w));

        // The address pickers' hand-over is played out: Config.DATA holds the list entry,
        // Config.TYPE picks the field, and the pause/resume cycle makes the screen read them. The
        // shown text joins province, city and area without the street.
        Config.DATA = address("张三", "1");
        Config.TYPE = 1;
        c.pause().resume();
        assertEquals("浙江省杭州市西湖区", text(w, R.id.ay_write_sender_tv));
        assertEquals("收件人地址不能为空", submitToast(w));
        Config.DATA = address("李四", "2");
        Config.TYPE = 2;
        c.pause().resume();
        assertEquals("浙江省杭州市西湖区", text(w, R.id.ay_write_recipient_tv));

        // Both choice lists load after the panel opens; category position 1 gives 数码 and weight
        // position 2 gives 5-10kg.
        click(w, R.id.ay_write_type_rl);
        ListView kinds = view(w, R.id.ay_write_type_lv);
        waitFor(() -> kinds.getAdapter() != null);
        pick(kinds, 1);
        assertEquals("数码", text(w, R.id.ay_write_type_tv));
        click(w, R.id.ay_write_weight_rl);
        ListView weights = view(w, R.id.ay_write_weight_lv);
        waitFor(() -> weights.getAdapter() != null);
        pick(weights, 2);
        assertEquals("5-10kg", text(w, R.id.ay_write_weight_tv));
        assertEquals("数码", ((TextView) kinds.getAdapter().getView(1, null, kinds).findViewById(R.id.item_chooses_a_tv)).getText().toString());
        // The selection panel is closed again after the picks.
        assertEquals(View.GONE, view(w, R.id.ay_write_dialog_rl).getVisibility());
        // The other-weight dialog holds an EditText as the first child of its content area;
        // confirming it replaces the picked 5-10kg with the typed 6kg.
        click(w, R.id.ay_write_other_rl);
        Dialog other = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) other.findViewById(R.id.dialog_content)).getChildAt(0)).setText("6kg");
        other.findViewById(R.id.dialog_positive).performClick();
        assertEquals("6kg", text(w, R.id.ay_write_weight_tv));

        // The agreement link opens a web screen loading the protocol page, with its URL built from
        // Config.BASE_URL the same way post builds its URL, and the server does serve that page.
        click(w, R.id.ay_write_agree_tv);
        OrderServiceActivity service = next(w, OrderServiceActivity.class);
        String page = String.format(Config.BASE_URL, "protocol/express-protocol");
        assertEquals(page, shadowOf((WebView) view(service, R.id.ay_order_service_wv)).getLastLoadedUrl());
        assertTrue(post("protocol/express-protocol").contains("下单协议"));

        ((EditText) view(w, R.id.ay_write_content_et)).setText("易碎");
        // With every field set, submit creates the order and opens payment. The server then holds
        // exactly one unpaid order, and its details carry the chosen category, typed weight,
        // remark and both names.
        click(w, R.id.ay_write_relayout_rl);
        OrderPayActivity pay = next(w, OrderPayActivity.class);
        assertEquals("￥22", text(pay, R.id.ay_order_fee_tv));
        String number = text(pay, R.id.ay_order_num_tv);
        assertEquals(1, count("2"));
        // The single unpaid order's id is taken from the list to fetch its details.
        JsonObject detail = json(post("order/order-detail", "token", token, "order_id",
                json(post("order/order-list", "token", token, "status", "2")).getAsJsonArray("order_list")
                        .get(0).getAsJsonObject().get("id").getAsString())).getAsJsonObject("order_detail");
        assertEquals(number, detail.get("order_number").getAsString());
        assertEquals("数码 6kg", detail.get("order_content").getAsString());
        assertEquals("易碎", detail.get("order_remark").getAsString());
        assertEquals("张三", detail.get("sender_name").getAsString());
        assertEquals("李四", detail.get("receiver_name").getAsString());
    }

    /**
     * Opens payment directly with the extras the write or details screen would send, and checks
     * that it shows them.
     */
    private OrderPayActivity payScreen(String number, String price) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class)
                .putExtra("price", price).putExtra("order_num", number);
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        assertEquals("￥" + price, text(pay, R.id.ay_order_price_tv));
        assertEquals(number, text(pay, R.id.ay_order_num_tv));
        return pay;
    }

    /** Waits for an answer the screen shows nothing for: CallServer logs each answer before handing it on. */
    private static void waitAnswer(String action, String part) {
        waitFor(() -> TestSupport.answers(action, part) > 0);
    }

    @Test
    public void payByBalance() {
        String number = makeOrder("1");
        // The balance is set on the server and on the cached user, since the screen shows the
        // cached user's money (30) while the charge happens on the server.
        TestSupport.server().setMoney(user.getUser().getPhone(), "30");
        user.getUser().setMoney("30");
        OrderPayActivity pay = payScreen(number, "22");
        assertEquals("30", text(pay, R.id.ay_order_yu_tv));
        // Selecting the ay_order_pack_rl row pays from the balance: 30 minus the 22 price leaves
        // 8, checked on the server and on the cached user.
        click(pay, R.id.ay_order_pack_rl);
        click(pay, R.id.ay_order_pay_rl);
        waitFor(() -> pay.isFinishing());
        OrderFinishActivity done = next(pay, OrderFinishActivity.class);
        assertEquals("下单成功", text(done, R.id.com_title));
        click(done, R.id.ay_finish_relayout_rl);
        assertTrue(done.isFinishing());
        assertEquals("8", money());
        assertEquals("8", user.getUser().getMoney());
        // A successful payment also sends a broadcast with action PACKAGE, and the order moves
        // from status 2 to status 1.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "PACKAGE".equals(i.getAction())));
        assertEquals(1, count("1"));
        assertEquals(0, count("2"));

        // A second order cannot be covered by the 8 left. The server answers 余额不足 and the screen
        // stays open. It starts nothing, and the balance and unpaid count are unchanged.
        String second = makeOrder("1");
        OrderPayActivity poor = payScreen(second, "22");
        click(poor, R.id.ay_order_pack_rl);
        click(poor, R.id.ay_order_pay_rl);
        waitAnswer("order/pay-order", "余额不足");
        assertFalse(poor.isFinishing());
        assertNull(shadowOf(poor).getNextStartedActivity());
        assertEquals("8", money());
        assertEquals(1, count("2"));

        // After a top-up, a payment screen built with no extras still shows the second order
        // number, so the screen keeps the last order it was given; paying it leaves no unpaid
        // order.
        TestSupport.server().setMoney(user.getUser().getPhone(), "30");
        OrderPayActivity remembered = Robolectric.buildActivity(OrderPayActivity.class).setup().get();
        assertEquals(second, text(remembered, R.id.ay_order_num_tv));
        click(remembered, R.id.ay_order_pack_rl);
        click(remembered, R.id.ay_order_pay_rl);
        waitFor(remembered::isFinishing);
        assertEquals(0, count("2"));
    }

    @Test
    public void loggedOutTapsOpenLogin() {
        // With no user, both screens start the login screen as soon as they open, and each tap on
        // category, weight or pay starts it once more.
        UdFarm_AndroidApplication.setUserBean(null);
        WriteOrderActivity w = Robolectric.buildActivity(WriteOrderActivity.class).setup().get();
        OrderPayActivity pay = payScreen("1", "22");
        for (Activity a : new Activity[]{w, pay}) {
            started(a, LoginActivity.class);
        }
        click(w, R.id.ay_write_type_rl);
        started(w, LoginActivity.class);
        click(w, R.id.ay_write_weight_rl);
        started(w, LoginActivity.class);
        click(pay, R.id.ay_order_pay_rl);
        started(pay, LoginActivity.class);
    }

    @Test
    public void detailButtonsNeedNoDetail() {
        // The id is one the server does not know, so the detail request fails with 订单不存在. Pay then
        // starts nothing. A confirmed cancel still reaches the server, gets the same answer and
        // leaves the screen open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("type", 1).putExtra("id", 999999);
        OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        waitAnswer("order/order-detail", "订单不存在");
        click(d, R.id.ay_details_pay_tv);
        assertNull(shadowOf(d).getNextStartedActivity());
        click(d, R.id.com_title_right_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitAnswer("order/cancel-order", "订单不存在");
        assertFalse(d.isFinishing());
    }

    @Test
    public void paymentServicesPayNothing() {
        // Express "2" is priced 12 here; neither payment-service route changes the order or the
        // new user's balance of 0.
        String number = makeOrder("2");
        OrderPayActivity alipay = payScreen(number, "12");
        click(alipay, R.id.ay_order_alipay_rl);
        nextToast();
        // The pay tap is not followed by a looper run, so the ay_order_pack_rl tap happens before
        // anything the pay tap posted runs; the 支付失败 toast follows once the looper runs.
        alipay.findViewById(R.id.ay_order_pay_rl).performClick();
        click(alipay, R.id.ay_order_pack_rl);
        waitFor(() -> "支付失败".equals(lastToast()));
        assertEquals(1, count("2"));

        OrderPayActivity wechat = payScreen(number, "12");
        // A fresh screen's pay tap only shows the 获取订单中... toast and stays open.
        nextToast();
        click(wechat, R.id.ay_order_pay_rl);
        waitFor(() -> "获取订单中...".equals(lastToast()));
        assertFalse(wechat.isFinishing());
        assertEquals(1, count("2"));
        assertEquals("0", money());

        // With an unknown token, each payment-service row followed by pay ends in 请先登录; nextToast
        // between taps keeps ToastUtil from dropping the second toast.
        UdFarm_AndroidApplication.setUserBean(TestSupport.staleUser());
        for (int row : new int[]{R.id.ay_order_alipay_rl, R.id.ay_order_weixin_rl}) {
            click(wechat, row);
            nextToast();
            click(wechat, R.id.ay_order_pay_rl);
            waitFor(() -> "请先登录".equals(lastToast()));
        }
    }

    /**
     * Searches the children of the tab fragment's refresh container for its ListView; fails with
     * the fragment class when no such fragment or list exists.
     */
    private static ListView list(OrderManagerActivity m, Class<?> tab) {
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                ViewGroup refresh = f.getView().findViewById(R.id.ft_orders_list_rv);
                for (int i = 0; i < refresh.getChildCount(); i++) {
                    if (refresh.getChildAt(i) instanceof ListView) {
                        return (ListView) refresh.getChildAt(i);
                    }
                }
            }
        }
        throw new AssertionError(tab);
    }

    /**
     * The one visible fragment: the reduce fails if two are shown, and get() fails if none is.
     */
    private static Class<?> shownTab(OrderManagerActivity m) {
        return m.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden())
                .map(Object::getClass).reduce((a, b) -> { throw new AssertionError("two tabs shown"); }).get();
    }

    /**
     * Switches tab by its radio button and waits for that tab's list to hold exactly one order. It
     * then checks the row's courier and sender name, so each tab must list only its own order.
     */
    private static ListView tab(OrderManagerActivity m, int button, Class<?> fragment, String courier) {
        click(m, button);
        assertEquals(fragment, shownTab(m));
        ListView list = list(m, fragment);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(courier, ((TextView) row.findViewById(R.id.item_type_courier_tv)).getText().toString());
        assertEquals("寄件人", ((TextView) row.findViewById(R.id.item_type_name_tv)).getText().toString());
        return list;
    }

    /**
     * The details screen fills in from a network answer, so it counts as ready once the order
     * number shows.
     */
    private static OrderDetailsActivity details(OrderManagerActivity m, ListView list) {
        pick(list, 0);
        OrderDetailsActivity d = next(m, OrderDetailsActivity.class);
        waitFor(() -> !text(d, R.id.ay_details_num_tv).isEmpty());
        return d;
    }

    @Test
    public void ordersListedOpenedCancelledAndPaid() {
        // Three orders in different states: express 1 paid directly, express 2 left unpaid, and
        // express 4 paid and then marked finished by the server. Each tab therefore lists one
        // order, with couriers 顺丰速运, 圆通速递 and 中通快递.
        TestSupport.server().setMoney(user.getUser().getPhone(), "100");
        String waiting = makeOrder("1");
        post("order/pay-order", "token", token, "order_number", waiting, "pay_type", "3");
        String unpaid = makeOrder("2");
        String done = makeOrder("4");
        post("order/pay-order", "token", token, "order_number", done, "pay_type", "3");
        TestSupport.server().finishOrder(done);

        ActivityController<OrderManagerActivity> c = Robolectric.buildActivity(OrderManagerActivity.class).setup();
        OrderManagerActivity m = c.get();

        ListView finishedList = tab(m, R.id.ay_order_finish_rb, OrderFinishFragment.class, "中通快递");
        OrderDetailsActivity d = details(m, finishedList);
        assertEquals(done, text(d, R.id.ay_details_num_tv));
        // A finished order's details offer neither cancel nor pay.
        assertEquals(View.GONE, view(d, R.id.com_title_right_tv).getVisibility());
        assertEquals(View.GONE, view(d, R.id.ay_details_pay_tv).getVisibility());

        ListView unpaidList = tab(m, R.id.ay_order_nopay_rb, OrderPayFragment.class, "圆通速递");
        d = details(m, unpaidList);
        assertEquals(unpaid, text(d, R.id.ay_details_num_tv));
        assertEquals("圆通速递", text(d, R.id.ay_details_ud_tv));
        assertEquals("寄件人", text(d, R.id.ay_details_sender_tv));
        assertEquals("浙江省杭州市西湖区文三路1号", text(d, R.id.ay_details_raddress_tv));
        assertEquals("收件人", text(d, R.id.ay_details_name_tv));
        assertEquals("13800000000", text(d, R.id.ay_details_phone_tv));
        assertEquals("浙江省杭州市西湖区文三路1号", text(d, R.id.ay_details_address_tv));
        assertEquals("文件 1kg以下", text(d, R.id.ay_details_goods_tv));
        assertFalse(text(d, R.id.ay_details_time_tv).isEmpty());
        // The unpaid order's pay button opens payment with its own number and a fee of ￥12.
        click(d, R.id.ay_details_pay_tv);
        OrderPayActivity pay = next(d, OrderPayActivity.class);
        assertEquals("￥12", text(pay, R.id.ay_order_fee_tv));
        assertEquals(unpaid, text(pay, R.id.ay_order_num_tv));

        ListView waitingList = tab(m, R.id.ay_order_wait_rb, OrderWaitFragment.class, "顺丰速运");
        // With a stale token, resuming reloads all three tab lists, and each load is refused with
        // 请先登录 (three logged answers); the lists keep their earlier rows after the refusal.
        UdFarm_AndroidApplication.setUserBean(TestSupport.staleUser());
        c.pause().resume();
        waitFor(() -> TestSupport.answers("order/order-list", "请先登录") == 3);
        UdFarm_AndroidApplication.setUserBean(user);
        for (ListView l : new ListView[]{finishedList, unpaidList, waitingList}) {
            assertEquals("寄件人", ((TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.item_type_name_tv)).getText().toString());
        }
        d = details(m, waitingList);
        assertEquals(waiting, text(d, R.id.ay_details_num_tv));
        // A paid, waiting order offers cancel in the title bar. Confirming it closes the details,
        // the balance reads 87.5 after the three orders' charges and this cancellation, and the
        // next resume empties the waiting list.
        assertEquals("取消订单", text(d, R.id.com_title_right_tv));
        click(d, R.id.com_title_right_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        OrderDetailsActivity cancelled = d;
        waitFor(() -> cancelled.isFinishing());
        assertEquals("87.5", money());
        c.pause().resume();
        waitFor(() -> waitingList.getAdapter().getCount() == 0);
    }
}
