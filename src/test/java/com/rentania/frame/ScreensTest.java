/*
 * Checks the shared screen machinery against real layouts under Robolectric: view fields bound to
 * ids by a naming rule, BaseActivity's private FindViewById, activity results reaching a fragment
 * with its request code, list adapters reusing row views, and every activity in the manifest
 * opening. The server is started once for the class because several screens load data from it.
 * settle after each test lets their late answers land.
 */
package com.rentania.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentania.frame.Android.activity.ForgetPwdActivity;
import com.rentania.frame.Android.activity.LoginActivity;
import com.rentania.frame.Android.activity.MessageActivity;
import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Utils.FUtil;
import com.rentania.frame.Widget.RefreshListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void viewFieldsAreFilledByTheNamingRule() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        int filled = 0;
        for (Field f : LoginActivity.class.getDeclaredFields()) {
            if (View.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                // Field name to id: drop the first character, put an underscore before each
                // capital, lower-case it and prefix ay_login, so a field mNameTv would map to
                // ay_login_name_tv.
                String id = "ay_login" + f.getName().substring(1).replaceAll("([A-Z])", "_$1").toLowerCase();
                int resId = login.getResources().getIdentifier(id, "id", login.getPackageName());
                assertSame(id, login.findViewById(resId), f.get(login));
                filled++;
            }
        }
        // LoginActivity declares exactly five View fields, and each one matched its id.
        assertEquals(5, filled);

        // FUtil binds a plain holder by the same rule with TAG in the id, so mNameTv in a holder
        // tagged mine ends up as the view with id item_mine_name_tv.
        RowHolder holder = new RowHolder();
        View row = View.inflate(login, R.layout.fragment_my_address_item, null);
        FUtil.findViewInItem(holder, row);
        assertSame(row.findViewById(R.id.item_mine_name_tv), holder.mNameTv);
    }

    static class RowHolder {
        String TAG = "mine";
        TextView mFullNameTv;
        TextView mNameTv;
    }

    /**
     * Records the request code it receives, so the test can see that the code it sent came back
     * unchanged.
     */
    public static class ResultFragment extends Fragment {
        int requestCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
        }
    }

    @Test
    public void screensKeepTheirOwnViewsAndPassResultsToFragments() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Another screen is set up first, so FindViewById called on login must still return
        // login's own title, 登录.
        Robolectric.setupActivity(ForgetPwdActivity.class);
        Method find = BaseActivity.class.getDeclaredMethod("FindViewById", int.class);
        find.setAccessible(true);
        assertEquals("登录", ((TextView) find.invoke(login, R.id.com_title)).getText().toString());

        ResultFragment fragment = new ResultFragment();
        login.getSupportFragmentManager().beginTransaction().add(fragment, "result").commitNow();
        // The fragment launches through its activity; handing the result to the activity must
        // reach the fragment with its own code 7.
        fragment.startActivityForResult(new Intent(login, ForgetPwdActivity.class), 7);
        Intent sent = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(sent, Activity.RESULT_OK, new Intent());
        assertEquals(7, fragment.requestCode);
    }

    @Test
    public void listRowsAreFilledThroughTheAdapterAndRecycled() {
        TestSupport.loggedInUser();
        MessageActivity messages = Robolectric.setupActivity(MessageActivity.class);
        // The ListView is the second child of RefreshListView; messages come from the server, so
        // the adapter appears later.
        ListView list = (ListView) ((RefreshListView) messages.findViewById(R.id.ay_message_list_rv)).getChildAt(1);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(2, null, list);
        String third = ((TextView) row.findViewById(R.id.item_messages_contents_tv)).getText().toString();
        // Passing row back as the recycled view must return that same view, refilled with the
        // fourth message, which differs from the third.
        assertSame(row, list.getAdapter().getView(3, row, list));
        String fourth = ((TextView) row.findViewById(R.id.item_messages_contents_tv)).getText().toString();
        assertTrue(third.length() > 0 && fourth.length() > 0 && !third.equals(fourth));
    }

    @Test
    public void everyScreenOpens() throws Exception {
        TestSupport.loggedInUser();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<String> opened = new ArrayList<>();
        // Each activity declared in the manifest is built and taken through setup with a logged-in
        // user; the count of 29 ensures none was skipped.
        for (ActivityInfo info : pm.getPackageInfo("com.rentania.frame", PackageManager.GET_ACTIVITIES).activities) {
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup().get();
            assertNotNull(info.name, activity.getWindow().getDecorView());
            opened.add(info.name);
        }
        assertEquals(29, opened.size());
    }
}
