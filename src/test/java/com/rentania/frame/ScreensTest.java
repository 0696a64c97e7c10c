package com.rentania.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentania.frame.Android.activity.LoginActivity;
import com.rentania.frame.Android.activity.MessageActivity;
import com.rentania.frame.Widget.RefreshListView;

import java.lang.reflect.Field;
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
                String id = "ay_login" + f.getName().substring(1).replaceAll("([A-Z])", "_$1").toLowerCase();
                int resId = login.getResources().getIdentifier(id, "id", login.getPackageName());
                assertSame(id, login.findViewById(resId), f.get(login));
                filled++;
            }
        }
        assertEquals(5, filled);
    }

    @Test
    public void listRowsAreFilledThroughTheAdapterAndRecycled() {
        TestSupport.loggedInUser();
        MessageActivity messages = Robolectric.setupActivity(MessageActivity.class);
        ListView list = (ListView) ((RefreshListView) messages.findViewById(R.id.ay_message_list_rv)).getChildAt(1);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(2, null, list);
        String third = ((TextView) row.findViewById(R.id.item_messages_contents_tv)).getText().toString();
        assertSame(row, list.getAdapter().getView(3, row, list));
        String fourth = ((TextView) row.findViewById(R.id.item_messages_contents_tv)).getText().toString();
        assertTrue(third.length() > 0 && fourth.length() > 0 && !third.equals(fourth));
    }

    @Test
    public void everyScreenOpens() throws Exception {
        TestSupport.loggedInUser();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<String> opened = new ArrayList<>();
        for (ActivityInfo info : pm.getPackageInfo("com.rentania.frame", PackageManager.GET_ACTIVITIES).activities) {
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup().get();
            assertNotNull(info.name, activity.getWindow().getDecorView());
            opened.add(info.name);
        }
        assertEquals(29, opened.size());
    }
}
