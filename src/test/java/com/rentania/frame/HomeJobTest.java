package com.rentania.frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.activity.*;
import com.rentania.frame.Net.bean.User;
import com.rentania.frame.wxapi.WXPayEntryActivity;
import com.side.menu.SlidingMenu;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    private static int color(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void homeShowsBannersWithFollowingDots() {
        UdFarm_AndroidApplication.setUserBean(null);
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.ay_main_viewpager_vp);
        LinearLayout dots = main.findViewById(R.id.ay_main_linear_ll);
        TestSupport.waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        pager.setCurrentItem(2);
        assertEquals(0xff2c9d67, color(dots.getChildAt(2)));
        assertEquals(0xffffffff, color(dots.getChildAt(0)));
    }

    private static Class<?> next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : shadowOf(i).getIntentClass();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void homeEntriesOpenTheirScreensAndBackAsksAgain() {
        UdFarm_AndroidApplication.setUserBean(null);
        MainActivity main = start(MainActivity.class);
        SlidingMenu menu = (SlidingMenu) main.getWindow().getDecorView().findViewById(R.id.id_left_menu_frame).getParent().getParent();
        click(main, R.id.ay_main_heard_iv);
        assertTrue(menu.isMenuShowing());
        menu.showContent();
        click(main, R.id.ay_main_message_iv);
        assertEquals(MessageActivity.class, next(main));
        click(main, R.id.ay_main_relayout_rl);
        assertEquals(OrderManagerActivity.class, next(main));
        click(main, R.id.ay_main_button_bt);
        assertEquals(WriteOrderActivity.class, next(main));
        click(main, R.id.ay_main_image_rl);
        assertEquals(LoginActivity.class, next(main));
        User user = TestSupport.loggedInUser();
        click(main, R.id.ay_main_image_rl);
        assertEquals(WXPayEntryActivity.class, next(main));
        user.getUser().setIs_vip("1");
        click(main, R.id.ay_main_image_rl);
        assertEquals(ShareActivity.class, next(main));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        main.onBackPressed();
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
        click(main, R.id.ft_menu_share_rl);
        assertEquals(LoginActivity.class, next(main));

        User user = TestSupport.loggedInUser();
        main = start(MainActivity.class);
        assertEquals(user.getUser().getNick_name(), ((TextView) main.findViewById(R.id.ft_menu_login_tv)).getText().toString());
        assertEquals("365快递普通会员", ((TextView) main.findViewById(R.id.ft_menu_vip_tv)).getText().toString());
        SlidingMenu menu = (SlidingMenu) main.getWindow().getDecorView().findViewById(R.id.id_left_menu_frame).getParent().getParent();
        Object[][] entries = {{R.id.ft_menu_title_rl, CompleteMineInfoActivity.class},
                {R.id.ft_menu_heard_iv, CompleteMineInfoActivity.class}, {R.id.ft_menu_login_tv, CompleteMineInfoActivity.class},
                {R.id.ft_menu_package_rl, MineMoneyPackageActivity.class}, {R.id.ft_menu_partner_rl, PartnerActivity.class},
                {R.id.ft_menu_vip_rl, MembersActivity.class}, {R.id.ft_menu_order_rl, OrderManagerActivity.class},
                {R.id.ft_menu_address_rl, AddressManagerActivity.class}, {R.id.ft_menu_share_rl, WXPayEntryActivity.class},
                {R.id.ft_menu_abouts_rl, AboutUdActivity.class}};
        for (Object[] e : entries) {
            menu.showMenu();
            click(main, (Integer) e[0]);
            assertFalse(menu.isMenuShowing());
            assertEquals(e[1], next(main));
        }
        user.getUser().setIs_vip("1");
        click(main, R.id.ft_menu_share_rl);
        assertEquals(ShareActivity.class, next(main));
    }
}
