/*
 * Drives the date-time picker dialog that InfoFragment opens when its text view is clicked. The
 * picker must start on today's date and write the confirmed values back as yyyy-MM-dd HH:mm. It
 * must keep the day wheel's length in step with the month and year, follow drag gestures, and
 * leave the text unchanged on cancel. openPicker hosts the fragment in a bare FragmentActivity,
 * clicks the text, and keeps the resulting dialog, whose wheels every test reads.
 */
package com.rentania.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.rentania.frame.Widget.wheel.WheelView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {
    private TextView text;
    private Dialog dialog;

    @Before
    public void openPicker() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so its text view can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InfoFragment()).commitNow();
        text = host.findViewById(R.id.ft_info_text_tv);
        text.performClick();
        // The dialog is shown through the main looper; idling it lets the dialog appear before
        // getLatestDialog fetches it.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
    }

    private static String shown(WheelView wheel) {
        // A wheel's visible text is the adapter item at the current index, not the index itself.
        return wheel.getAdapter().getItem(wheel.getCurrentItem());
    }

    private WheelView wheel(int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void pickedDateIsWrittenIntoTheText() {
        Calendar now = Calendar.getInstance();
        assertTrue(dialog.isShowing());
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), shown(wheel(R.id.date_year_wv)));
        assertEquals(now.get(Calendar.MONTH) + 1, Integer.parseInt(shown(wheel(R.id.date_month_wv))));
        assertEquals(now.get(Calendar.DAY_OF_MONTH), Integer.parseInt(shown(wheel(R.id.date_day_wv))));

        // The year wheel's index is the year minus 1900, so index 124 selects 2024.
        wheel(R.id.date_year_wv).setCurrentItem(2024 - 1900);
        // Month and day wheels are zero-based: month index 1 is February and day index 28 is the
        // 29th. Hour index 9 and minute index 5 show as 09 and 05.
        wheel(R.id.date_month_wv).setCurrentItem(1);
        wheel(R.id.date_day_wv).setCurrentItem(28);
        wheel(R.id.date_hour_wv).setCurrentItem(9);
        wheel(R.id.date_minute_wv).setCurrentItem(5);
        dialog.findViewById(R.id.date_confirm_bt).performClick();

        assertFalse(dialog.isShowing());
        // 2024 is a leap year, so February 29 is accepted and formatted with zero-padded hour and
        // minute.
        assertEquals("2024-02-29 09:05", text.getText().toString());
    }

    @Test
    public void dayWheelFollowsTheMonthLength() {
        wheel(R.id.date_year_wv).setCurrentItem(2023 - 1900);
        wheel(R.id.date_month_wv).setCurrentItem(0);
        // Day index 30 selects January 31, a day that February does not have.
        wheel(R.id.date_day_wv).setCurrentItem(30);
        // Switching to February 2023 shrinks the day wheel to 28 items and pulls the chosen 31st
        // back to the last day, the 28th.
        wheel(R.id.date_month_wv).setCurrentItem(1);
        assertEquals(28, wheel(R.id.date_day_wv).getAdapter().getItemsCount());
        assertEquals("28", shown(wheel(R.id.date_day_wv)));
        // Changing the year to leap year 2024 grows February back to 29 days.
        wheel(R.id.date_year_wv).setCurrentItem(2024 - 1900);
        assertEquals(29, wheel(R.id.date_day_wv).getAdapter().getItemsCount());
    }

    @Test
    public void draggingTheWheelChangesTheItem() {
        WheelView hour = wheel(R.id.date_hour_wv);
        hour.setCurrentItem(10);
        // One row is taken as a fifth of the wheel's height. The row > 0 check below guards
        // against an unmeasured view, which would make every touch land at y = 0.
        int row = hour.getHeight() / 5;
        assertTrue(row > 0);
        long t = SystemClock.uptimeMillis();
        // The finger moves up two rows, from 4*row to 2*row, and lifts late at 2000 ms, so the
        // wheel advances exactly two items, from 10 to 12.
        hour.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 4 * row, 0));
        hour.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 10, 3 * row, 0));
        hour.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 10, 2 * row, 0));
        hour.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 2 * row, 0));
        assertEquals("12", shown(hour));
    }

    @Test
    public void cancelLeavesTheText() {
        wheel(R.id.date_month_wv).setCurrentItem(5);
        dialog.findViewById(R.id.date_cancel_bt).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog without writing, so the text keeps its initial layout value
        // even though the month wheel was moved.
        assertEquals("这个是信息页面", text.getText().toString());
    }
}
