package com.rentania.frame;

import static com.rentania.frame.TestSupport.lastToast;
import static com.rentania.frame.TestSupport.nextToast;
import static com.rentania.frame.TestSupport.post;
import static com.rentania.frame.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.activity.ChooseCourierActivity;
import com.rentania.frame.Android.activity.MainActivity;
import com.rentania.frame.Android.activity.OrderDetailsActivity;
import com.rentania.frame.Android.activity.OrderFinishActivity;
import com.rentania.frame.Android.activity.OrderManagerActivity;
import com.rentania.frame.Android.activity.OrderPayActivity;
import com.rentania.frame.Android.activity.OrderServiceActivity;
import com.rentania.frame.Android.activity.WriteOrderActivity;
import com.rentania.frame.Internet.user_config.Config;
import com.rentania.frame.Net.bean.User;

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
    private User user;
    private String token;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void logIn() {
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
        for (var e : json(post("order/address-list", "token", token, "type", type, "keyword", name))
                .getAsJsonArray("address_list")) {
            return e.toString();
        }
        throw new AssertionError(name);
    }

    private String makeOrder() {
        String s = json(address("寄件人", "1")).get("id").getAsString();
        String r = json(address("收件人", "2")).get("id").getAsString();
        return json(post("order/make-order", "token", token, "express_id", "1", "sender_address_id", s,
                "receiver_address_id", r, "category", "文件", "weight", "1kg以下", "remark", ""))
                .getAsJsonObject("order_info").get("order_number").getAsString();
    }

    private int count(String status) {
        return json(post("order/order-list", "token", token, "status", status)).getAsJsonArray("order_list").size();
    }

    private String money() {
        return json(post("user/user-info", "token", token)).getAsJsonObject("user").get("money").getAsString();
    }

    private static <T extends View> T view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private static void click(Activity a, String id) {
        view(a, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String submitToast(Activity a) {
        nextToast();
        click(a, "ay_write_relayout_rl");
        return lastToast();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void writeOrderOpensPayment() {
        ActivityController<WriteOrderActivity> c = Robolectric.buildActivity(WriteOrderActivity.class).setup();
        WriteOrderActivity w = c.get();
        assertEquals("请同意下单协议", submitToast(w));
        ((CheckBox) view(w, "ay_write_check_cb")).setChecked(true);
        assertEquals("快递服务商不能为空", submitToast(w));

        click(w, "ay_write_courier_rl");
        Intent forCourier = shadowOf(w).getNextStartedActivityForResult().intent;
        System.out.println("DBG1 " + shadowOf(w).getNextStartedActivity());
        System.out.println("DBG2 " + shadowOf(w).getNextStartedActivity());
        ChooseCourierActivity chooser = Robolectric.buildActivity(ChooseCourierActivity.class, forCourier).setup().get();
        ListView groups = view(chooser, "ay_choose_list_nv");
        waitFor(() -> groups.getAdapter() != null);
        View group = groups.getAdapter().getView(0, null, groups);
        assertEquals("S", ((TextView) group.findViewById(R.id.item_chooses_a_tv)).getText().toString());
        pick(group.findViewById(R.id.item_chooses_lists_nv), 0);
        assertEquals(1001, shadowOf(chooser).getResultCode());
        shadowOf(w).receiveResult(forCourier, 1001, shadowOf(chooser).getResultIntent());
        assertEquals("顺丰速运", text(w, "ay_write_courier_tv"));
        assertEquals("寄件人地址不能为空", submitToast(w));

        Config.DATA = address("张三", "1");
        Config.TYPE = 1;
        c.pause().resume();
        assertEquals("浙江省杭州市西湖区", text(w, "ay_write_sender_tv"));
        assertEquals("收件人地址不能为空", submitToast(w));
        Config.DATA = address("李四", "2");
        Config.TYPE = 2;
        c.pause().resume();
        assertEquals("浙江省杭州市西湖区", text(w, "ay_write_recipient_tv"));

        click(w, "ay_write_type_rl");
        ListView kinds = view(w, "ay_write_type_lv");
        waitFor(() -> kinds.getAdapter() != null);
        pick(kinds, 1);
        assertEquals("数码", text(w, "ay_write_type_tv"));
        click(w, "ay_write_weight_rl");
        ListView weights = view(w, "ay_write_weight_lv");
        waitFor(() -> weights.getAdapter() != null);
        pick(weights, 2);
        assertEquals("5-10kg", text(w, "ay_write_weight_tv"));
        assertEquals(View.GONE, view(w, "ay_write_dialog_rl").getVisibility());
        click(w, "ay_write_other_rl");
        Dialog other = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) other.findViewById(R.id.dialog_content)).getChildAt(0)).setText("6kg");
        other.findViewById(R.id.dialog_positive).performClick();
        assertEquals("6kg", text(w, "ay_write_weight_tv"));

        click(w, "ay_write_agree_tv");
        OrderServiceActivity service = next(w, OrderServiceActivity.class);
        assertTrue(shadowOf((android.webkit.WebView) view(service, "ay_order_service_wv")).getLastLoadedUrl()
                .endsWith("protocol/express-protocol"));

        ((EditText) view(w, "ay_write_content_et")).setText("易碎");
        click(w, "ay_write_relayout_rl");
        waitFor(() -> shadowOf(w).peekNextStartedActivity() != null);
        OrderPayActivity pay = next(w, OrderPayActivity.class);
        assertEquals("￥22", text(pay, "ay_order_fee_tv"));
        String number = text(pay, "ay_order_num_tv");
        assertEquals(1, count("2"));
        JsonObject detail = json(post("order/order-detail", "token", token, "order_id",
                json(post("order/order-list", "token", token, "status", "2")).getAsJsonArray("order_list")
                        .get(0).getAsJsonObject().get("id").getAsString())).getAsJsonObject("order_detail");
        assertEquals(number, detail.get("order_number").getAsString());
        assertEquals("数码 6kg", detail.get("order_content").getAsString());
        assertEquals("易碎", detail.get("order_remark").getAsString());
    }
}
