/*
 * Robolectric tests of the address screens cover the manager's two lists, adding through the
 * province, city and county choosers, editing, and choosing addresses for an order. Addresses are
 * seeded and read back with the server's add-address and address-list calls. Type "1" rows fill
 * the my-address fragments and type "2" rows the other fragments. The helpers find fragments and
 * lists, build each row through its list adapter and follow each started activity by building it
 * from its intent. Before each test a user is logged in and the static Config.DATA and Config.TYPE
 * are set to known values.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.activity.AddAddressActivity;
import com.rentania.frame.Android.activity.AddressManagerActivity;
import com.rentania.frame.Android.activity.ChooseAddressActivity;
import com.rentania.frame.Android.activity.ChooseAreaActivity;
import com.rentania.frame.Android.activity.ChooseCityActivity;
import com.rentania.frame.Android.activity.ChooseCountyActivity;
import com.rentania.frame.Android.activity.MainActivity;
import com.rentania.frame.Android.activity.WriteOrderActivity;
import com.rentania.frame.Android.fragment.ChooseMyAddressFragment;
import com.rentania.frame.Android.fragment.ChooseOtherAddressFragment;
import com.rentania.frame.Android.fragment.MyAddressFragment;
import com.rentania.frame.Android.fragment.RecipientsAddressFragment;
import com.rentania.frame.Internet.user_config.Config;
import com.rentania.frame.Net.bean.AddressBean;
import com.rentania.frame.Net.bean.User;
import com.rentania.frame.Utils.GsonUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddressJobTest {
    private User user;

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
        user = TestSupport.loggedInUser();
        // These are static and the order test checks TYPE afterwards, so each test starts them at
        // "" and 0.
        Config.DATA = "";
        Config.TYPE = 0;
    }

    private String token() {
        return user.getUser().getToken();
    }

    private void addOnServer(String name, String type, String isDefault) {
        // Seeds one address with a fixed phone and a 江苏省南京市玄武区 area whose detail is the name plus
        // 路1号.
        post("order/add-address", "token", token(), "name", name, "phone", "13800000000", "province", "江苏省",
                "city", "南京市", "area", "玄武区", "address", name + "路1号", "is_default", isDefault, "type", type);
    }

    private List<AddressBean.AddressListBean> serverList(String type) {
        // Reads the server's list for one type, with an empty keyword.
        return GsonUtil.Str2Bean(post("order/address-list", "token", token(), "type", type, "keyword", ""),
                AddressBean.class).getAddress_list();
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // Fails the test with the class name when no such fragment is attached.
        throw new AssertionError(cls.getSimpleName());
    }

    private static ListView listIn(View parent) {
        if (parent instanceof ListView) {
            return (ListView) parent;
        }
        // Otherwise the view must be a SwipeRefreshLayout, and its first ListView child is used.
        SwipeRefreshLayout rv = (SwipeRefreshLayout) parent;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i) instanceof ListView) {
                return (ListView) rv.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    private static ListView list(Fragment f) {
        // Every address fragment here keeps its list under this same id, so one helper serves all
        // of them.
        return listIn(f.getView().findViewById(R.id.ft_my_list_rv));
    }

    private static View row(ListView lv, int i) {
        // Builds a fresh row through the adapter with no recycled view, so rows need not be laid
        // out on screen.
        return lv.getAdapter().getView(i, null, lv);
    }

    /** Names shown in the rows; a default row's name gets a "*". */
    private static List<String> names(ListView lv) {
        List<String> r = new ArrayList<>();
        ListAdapter a = lv.getAdapter();
        // A list whose adapter is not set yet reads as empty, so size conditions in waitFor work
        // before the first load.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View row = row(lv, i);
            boolean marked = row.findViewById(R.id.item_mine_default_iv).getVisibility() == View.VISIBLE;
            r.add(((TextView) row.findViewById(R.id.item_mine_name_tv)).getText() + (marked ? "*" : ""));
        }
        return r;
    }

    private static void tap(ListView lv, int i) {
        // Idling the main looper runs what the click queued before the test goes on.
        lv.performItemClick(row(lv, i), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Asserts that the next started activity is of class cls, then builds it from that very
        // intent, extras included.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void fill(Activity add, String name, String phone, String detail) {
        ((EditText) add.findViewById(R.id.ay_add_name_et)).setText(name);
        ((EditText) add.findViewById(R.id.ay_add_phone_et)).setText(phone);
        ((EditText) add.findViewById(R.id.ay_add_details_et)).setText(detail);
    }

    private static void confirm() {
        // The newest dialog must be showing; its positive button confirms.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.dialog_positive).performClick();
    }

    @Test
    public void managerListsBothTabsSearchesRefreshesDeletesAndOpensARow() throws Exception {
        // Seeds two sending addresses and one receiving one; the manager is opened from the main
        // menu after 20 ms of looper time.
        addOnServer("张三", "1", "0");
        addOnServer("李四", "1", "0");
        addOnServer("王五", "2", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ft_menu_address_rl).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        AddressManagerActivity manager = next(main, AddressManagerActivity.class);
        MyAddressFragment my = fragment(manager, MyAddressFragment.class);
        RecipientsAddressFragment other = fragment(manager, RecipientsAddressFragment.class);
        waitFor(() -> names(list(my)).size() == 2 && names(list(other)).size() == 1);
        assertEquals(List.of("张三", "李四"), names(list(my)));
        assertEquals(List.of("王五"), names(list(other)));
        // The my-address tab shows first, and the two radio buttons switch which fragment is
        // visible.
        assertTrue(my.isVisible() && !other.isVisible());
        click(manager, R.id.ay_address_expend_rb);
        assertTrue(!my.isVisible() && other.isVisible());
        click(manager, R.id.ay_address_income_rb);
        assertTrue(my.isVisible() && !other.isVisible());

        EditText search = my.getView().findViewById(R.id.ft_my_search_et);
        search.setText("李");
        // IME_ACTION_SEND on the search field runs the keyword search, leaving only 李四.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> names(list(my)).size() == 1);
        assertEquals(List.of("李四"), names(list(my)));

        addOnServer("赵六", "1", "0");
        search.setText("");
        SwipeRefreshLayout rv = my.getView().findViewById(R.id.ft_my_list_rv);
        // SwipeRefreshLayout keeps its listener in the private mListener field; calling it
        // directly refreshes without a gesture and picks up 赵六, added on the server meanwhile.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(rv)).onRefresh();
        waitFor(() -> names(list(my)).size() == 3);

        // Deleting row 0 (张三) goes through the confirmation dialog; the server's receiving list
        // still has its one row.
        row(list(my), 0).findViewById(R.id.item_mine_del_rl).performClick();
        nextToast();
        confirm();
        waitFor(() -> names(list(my)).size() == 2);
        assertEquals(List.of("李四", "赵六"), names(list(my)));
        assertEquals("删除成功", lastToast());
        assertEquals(1, serverList("2").size());

        // Tapping row 1 (赵六) opens AddAddressActivity with type 3 and the row as JSON in data,
        // matched by id against the server's second type "1" row.
        tap(list(my), 1);
        Intent edit = shadowOf(manager).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(3, edit.getIntExtra("type", 0));
        assertEquals(serverList("1").get(1).getId(),
                GsonUtil.Str2Bean(edit.getStringExtra("data"), AddressBean.AddressListBean.class).getId());
    }

    @Test
    public void addPicksTheAreaThroughThreeScreensAndTheSendingListReloads() {
        // Extra type 1 is given, and both lists must have adapters before the add button is used.
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        MyAddressFragment my = fragment(manager, MyAddressFragment.class);
        RecipientsAddressFragment other = fragment(manager, RecipientsAddressFragment.class);
        waitFor(() -> list(my).getAdapter() != null && list(other).getAdapter() != null);
        my.getView().findViewById(R.id.ft_my_add_rl).performClick();
        AddAddressActivity add = next(manager, AddAddressActivity.class);
        assertEquals("添加地址", text(add, R.id.com_title));

        nextToast();
        // Saving an empty form toasts and keeps the screen open.
        click(add, R.id.ay_add_save_rl);
        waitFor(() -> lastToast() != null);
        assertEquals("请填写完整的地址信息", lastToast());
        assertFalse(add.isFinishing());

        click(add, R.id.ay_add_area_tv);
        ChooseAreaActivity area = next(add, ChooseAreaActivity.class);
        // The area screen groups provinces under letters: the first group is G and its first
        // province is 广东省; a province opens cities, and a city opens counties.
        ListView groups = listIn(area.findViewById(R.id.ay_area_list_nv));
        waitFor(() -> groups.getAdapter() != null);
        View first = row(groups, 0);
        assertEquals("G", ((TextView) first.findViewById(R.id.item_chooses_a_tv)).getText().toString());
        ListView provinces = first.findViewById(R.id.item_chooses_lists_nv);
        assertEquals("广东省", ((TextView) row(provinces, 0).findViewById(R.id.item_courier_name_tv)).getText().toString());
        tap(provinces, 0);
        ChooseCityActivity city = next(area, ChooseCityActivity.class);
        ListView cities = listIn(city.findViewById(R.id.ay_city_list_nv));
        waitFor(() -> cities.getAdapter() != null);
        assertEquals("深圳市", ((TextView) row(cities, 1).findViewById(R.id.item_courier_name_tv)).getText().toString());
        tap(cities, 1);
        ChooseCountyActivity county = next(city, ChooseCountyActivity.class);
        ListView counties = listIn(county.findViewById(R.id.ay_city_list_nv));
        waitFor(() -> counties.getAdapter() != null);
        // Choosing a county finishes that screen and writes province, city and county into the add
        // screen's area field; row 1 gives 南山区.
        tap(counties, 1);
        assertTrue(county.isFinishing());
        assertEquals("广东省深圳市南山区", text(add, R.id.ay_add_area_tv));

        // With the default switch on, the saved row shows a "*" in the list and the server holds
        // each field.
        fill(add, "钱七", "13911112222", "科技园1栋");
        ((SwitchButton) add.findViewById(R.id.ay_add_default_sb)).setChecked(true);
        nextToast();
        click(add, R.id.ay_add_save_rl);
        waitFor(add::isFinishing);
        assertEquals("新建成功", lastToast());
        waitFor(() -> names(list(my)).size() == 1);
        assertEquals(List.of("钱七*"), names(list(my)));
        AddressBean.AddressListBean saved = serverList("1").get(0);
        assertEquals("广东省/深圳市/南山区/科技园1栋/13911112222",
                String.join("/", saved.getProvince(), saved.getCity(), saved.getArea(), saved.getDetail_address(), saved.getPhone()));

        click(manager, R.id.ay_address_expend_rb);
        other.getView().findViewById(R.id.ft_my_add_rl).performClick();
        AddAddressActivity add2 = next(manager, AddAddressActivity.class);
        fill(add2, "孙八", "13933334444", "西湖路2号");
        // The PROVINCECITY broadcast sets the area without the three chooser screens; the looper
        // is idled so it is handled before saving.
        add2.sendBroadcast(new Intent("PROVINCECITY").putExtra("province", "浙江省")
                .putExtra("city_name", "杭州市").putExtra("name", "西湖区"));
        shadowOf(Looper.getMainLooper()).idle();
        click(add2, R.id.ay_add_save_rl);
        waitFor(add2::isFinishing);
        waitFor(() -> names(list(other)).size() == 1);
        assertEquals(List.of("孙八"), names(list(other)));
        // The new address went to the receiving list, leaving the server's sending list at one
        // row.
        assertEquals(1, serverList("1").size());
    }

    @Test
    public void editStartsFilledAndSavesOnTheServer() {
        addOnServer("周九", "2", "1");
        AddressBean.AddressListBean row = serverList("2").get(0);
        // Edit mode is type 3 with the server row as JSON, which fills the title, area, name,
        // phone, detail and default switch.
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, new Intent()
                .putExtra("type", 3).putExtra("data", GsonUtil.Bean2Str(row))).setup().get();
        assertEquals("修改地址", text(edit, R.id.com_title));
        assertEquals("江苏省南京市玄武区", text(edit, R.id.ay_add_area_tv));
        assertEquals("周九", text(edit, R.id.ay_add_name_et));
        assertEquals("13800000000", text(edit, R.id.ay_add_phone_et));
        assertEquals("周九路1号", text(edit, R.id.ay_add_details_et));
        assertTrue(((SwitchButton) edit.findViewById(R.id.ay_add_default_sb)).isChecked());

        ((EditText) edit.findViewById(R.id.ay_add_name_et)).setText("周十");
        nextToast();
        click(edit, R.id.ay_add_save_rl);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", lastToast());
        AddressBean.AddressListBean saved = serverList("2").get(0);
        assertEquals(row.getId(), saved.getId());
        // The saved row keeps its id, takes the new name and keeps its area and default flag.
        assertEquals("周十/江苏省南京市玄武区/1", saved.getName() + "/" + saved.getProvince() + saved.getCity()
                + saved.getArea() + "/" + saved.getIs_default());
    }

    @Test
    public void chooseForAnOrderHandsTheRowBackAndAddsOfTheRightType() {
        addOnServer("寄件人", "1", "0");
        addOnServer("收件人", "2", "0");
        ActivityController<WriteOrderActivity> order = Robolectric.buildActivity(WriteOrderActivity.class).setup();
        WriteOrderActivity write = order.get();

        click(write, R.id.ay_write_sender_rl);
        ChooseAddressActivity sender = next(write, ChooseAddressActivity.class);
        ChooseMyAddressFragment mine = fragment(sender, ChooseMyAddressFragment.class);
        // The sender chooser opens on the my-address tab; the other tab's list is awaited after
        // switching there and back.
        assertTrue(mine.isVisible() && !fragment(sender, ChooseOtherAddressFragment.class).isVisible());
        waitFor(() -> names(list(mine)).size() == 1);
        ChooseOtherAddressFragment senderOthers = fragment(sender, ChooseOtherAddressFragment.class);
        click(sender, R.id.ay_address_expend_rb);
        assertTrue(senderOthers.isVisible() && !mine.isVisible());
        click(sender, R.id.ay_address_income_rb);
        waitFor(() -> names(list(senderOthers)).size() == 1);
        // With a stale user, the refresh broadcasts ADDRESS_REFAHING and ADDRESS are followed by a
        // wait until the server has answered 请先登录 to address-list twice; the list still keeps its
        // row.
        UdFarm_AndroidApplication.setUserBean(TestSupport.staleUser());
        sender.sendBroadcast(new Intent("ADDRESS_REFAHING"));
        sender.sendBroadcast(new Intent("ADDRESS"));
        waitFor(() -> TestSupport.answers("order/address-list", "请先登录") == 2);
        UdFarm_AndroidApplication.setUserBean(user);
        assertEquals(1, names(list(senderOthers)).size());
        mine.getView().findViewById(R.id.ft_my_add_rl).performClick();
        // The add button of the sender's my-address tab starts an activity with type 1.
        assertEquals(1, shadowOf(sender).getNextStartedActivity().getIntExtra("type", 0));
        // Tapping a row closes the chooser; pausing and resuming the order screen shows the chosen
        // sender area, and Config.TYPE is back at 0.
        tap(list(mine), 0);
        assertTrue(sender.isFinishing());
        order.pause().resume();
        assertEquals("江苏省南京市玄武区", text(write, R.id.ay_write_sender_tv));
        assertEquals(0, Config.TYPE);

        // The recipient chooser opens on the other tab, the mirror of the sender case.
        click(write, R.id.ay_write_recipient_rl);
        ChooseAddressActivity recipient = next(write, ChooseAddressActivity.class);
        ChooseOtherAddressFragment others = fragment(recipient, ChooseOtherAddressFragment.class);
        assertTrue(others.isVisible() && !fragment(recipient, ChooseMyAddressFragment.class).isVisible());
        click(recipient, R.id.ay_address_income_rb);
        assertTrue(fragment(recipient, ChooseMyAddressFragment.class).isVisible() && !others.isVisible());
        click(recipient, R.id.ay_address_expend_rb);
        waitFor(() -> names(list(others)).size() == 1);

        // A recipient added here is stored as type "2" and becomes the second row; picking it
        // fills the recipient while the sender stays.
        others.getView().findViewById(R.id.ft_my_add_rl).performClick();
        AddAddressActivity add = next(recipient, AddAddressActivity.class);
        fill(add, "新收件人", "13955556666", "中山路3号");
        add.sendBroadcast(new Intent("PROVINCECITY").putExtra("province", "广西壮族自治区")
                .putExtra("city_name", "桂林市").putExtra("name", "七星区"));
        shadowOf(Looper.getMainLooper()).idle();
        click(add, R.id.ay_add_save_rl);
        waitFor(add::isFinishing);
        waitFor(() -> names(list(others)).size() == 2);
        assertEquals(2, serverList("2").size());
        tap(list(others), 1);
        order.pause().resume();
        assertEquals("广西壮族自治区桂林市七星区", text(write, R.id.ay_write_recipient_tv));
        assertEquals("江苏省南京市玄武区", text(write, R.id.ay_write_sender_tv));
    }
}
