/*
 * Date and time picker with five wheels. Each wheel shows a numeric range and starts on the given
 * value, or on the current time when that value cannot be parsed. Changing year or month rebuilds
 * the day wheel to that month's length. Confirm passes the five wheels' texts and the callback to
 * the listener, then dismisses.
 */
package com.rentania.frame.Android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rentania.frame.R;
import com.rentania.frame.Widget.wheel.NumericWheelAdapter;
import com.rentania.frame.Widget.wheel.OnWheelChangedListener;
import com.rentania.frame.Widget.wheel.WheelView;

import java.util.Calendar;

/**
 * 日期时间选择对话框：年、月、日、时、分五个滚轮
 */
public class DateDialog extends Dialog {
    private static final int YEAR_MIN = 1900;
    private static final int YEAR_MAX = 2100;

    public interface PriorityListener {
        void refreshPriorityUI(String year, String month, String day, String hour, String minute, CallBack back);
    }

    public interface CallBack {
        void execute();
    }

    private final WheelView yearWv, monthWv, dayWv, hourWv, minuteWv;

    public DateDialog(Context context, final PriorityListener listener, final CallBack callBack,
                      String year, String month, String day, String hour, String minute,
                      int width, int height, String title, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date);
        // Width is nine tenths of the width passed in, so 1080 gives 972; height follows the
        // content.
        getWindow().setLayout(width * 9 / 10, WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.date_title_tv)).setText(title);
        Calendar now = Calendar.getInstance();
        // Wheel indexes are offsets from each range's start: year 2024 is index 124 and month 3 is
        // index 2. Hours and minutes map directly.
        yearWv = wheel(R.id.date_year_wv, YEAR_MIN, YEAR_MAX, "%d", false, toInt(year, now.get(Calendar.YEAR)) - YEAR_MIN);
        monthWv = wheel(R.id.date_month_wv, 1, 12, "%02d", true, toInt(month, now.get(Calendar.MONTH) + 1) - 1);
        // Starts at index 0 with 31 days. updateDays then sizes it for the chosen year and month
        // before the given day is selected.
        dayWv = wheel(R.id.date_day_wv, 1, 31, "%02d", true, 0);
        hourWv = wheel(R.id.date_hour_wv, 0, 23, "%02d", true, toInt(hour, now.get(Calendar.HOUR_OF_DAY)));
        minuteWv = wheel(R.id.date_minute_wv, 0, 59, "%02d", true, toInt(minute, now.get(Calendar.MINUTE)));
        updateDays();
        dayWv.setCurrentItem(toInt(day, now.get(Calendar.DAY_OF_MONTH)) - 1);
        OnWheelChangedListener monthChange = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        yearWv.addChangingListener(monthChange);
        monthWv.addChangingListener(monthChange);

        findViewById(R.id.date_confirm_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.refreshPriorityUI(item(yearWv), item(monthWv), item(dayWv), item(hourWv), item(minuteWv), callBack);
                dismiss();
            }
        });
        findViewById(R.id.date_cancel_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private WheelView wheel(int id, int min, int max, String format, boolean cyclic, int current) {
        WheelView wv = (WheelView) findViewById(id);
        wv.setAdapter(new NumericWheelAdapter(min, max, format));
        wv.setCyclic(cyclic);
        wv.setVisibleItems(5);
        wv.setCurrentItem(current);
        return wv;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The month index equals Calendar's zero-based month, so month index 1 with year index 124
        // sets February 2024. clear() first resets the time fields.
        c.set(YEAR_MIN + yearWv.getCurrentItem(), monthWv.getCurrentItem(), 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int cur = dayWv.getCurrentItem();
        dayWv.setAdapter(new NumericWheelAdapter(1, max, "%02d"));
        // Keeps the chosen day where it fits. Moving from 31 January to February 2024 gives max 29
        // and clamps index 30 to 28, the 29th.
        dayWv.setCurrentItem(Math.min(cur, max - 1));
    }

    private static String item(WheelView wv) {
        return wv.getAdapter().getItem(wv.getCurrentItem());
    }

    /**
     * Null input fails in trim() and non-digits fail in parseInt. Both throw RuntimeExceptions, so
     * either case falls back to the default.
     */
    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
