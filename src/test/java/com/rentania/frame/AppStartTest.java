/*
 * Robolectric checks of application start-up and two helpers. The running application must be the
 * project's Application subclass with an open database. The phone check must accept an
 * eleven-digit entry and reject short or empty input. The location helper must report zero
 * coordinates until fine-location permission is granted.
 */
package com.rentania.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Utils.CheckUtil;
import com.rentania.frame.Utils.LocUtil;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsWithItsDatabase() {
        // Robolectric builds the application class declared in the manifest, so this passes only
        // if start-up ran through the custom Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof UdFarm_AndroidApplication);
        assertNotNull(UdFarm_AndroidApplication.getDbUtils());
        // isOpen shows that the database helper was both created and opened during start-up, not
        // merely constructed.
        assertTrue(UdFarm_AndroidApplication.getDbUtils().getDatabase().isOpen());
    }

    @Test
    public void isPhoneTakesElevenDigitsOnly() {
        Context context = RuntimeEnvironment.getApplication();
        EditText phone = new EditText(context);
        phone.setText("13912345678");
        assertTrue(CheckUtil.isPhone(phone));
        // Seven digits are rejected just like any length other than eleven.
        phone.setText("1391234");
        assertFalse(CheckUtil.isPhone(phone));
        // Marks a fresh point for toast tracking, so the toast checked at the end is the one
        // raised by the empty input.
        TestSupport.nextToast();
        phone.setText("");
        assertFalse(CheckUtil.isPhone(phone));
        // Empty input must do more than return false: it must also raise the format-warning toast.
        assertEquals("请输入正确格式手机号", TestSupport.lastToast());
    }

    @Test
    public void locationNeedsPermission() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(121.25);
        // The shadow LocationManager now holds a GPS fix at 31.5, 121.25 with the provider
        // enabled. The two getLoc calls below differ only in whether the permission is granted.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // Without ACCESS_FINE_LOCATION, both keys fall back to the string "0" instead of the
        // stored fix.
        assertEquals(Map.of("lat", "0", "lng", "0"), LocUtil.getLoc());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Once permission is granted, the coordinates of the stored fix come back as decimal
        // strings.
        assertEquals(Map.of("lat", "31.5", "lng", "121.25"), LocUtil.getLoc());
    }
}
