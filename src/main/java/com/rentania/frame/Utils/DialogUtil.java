/*
 * Opens a centered DateDialog that starts at the current date and time, then writes the picked
 * value into a TextView as "year-month-day hour:minute". The five static fields carry the chosen
 * parts from the dialog's priority listener to its CallBack. The listener must assign them before
 * calling back.execute(). Because they are static, every dialog opened through this class shares
 * them.
 */
package com.rentania.frame.Utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.rentania.frame.Android.dialog.DateDialog;

public class DialogUtil {
    private static String year = "";
    private static String month = "";
    private static String day = "";
    private static String hour = "";
    private static String minute = "";

    public static void DateDilog(final TextView mTimeTv, Context mContext, Activity mActivity) {
        // Clearing the fields first means the emptiness test below always holds, so every call
        // starts from the current date rather than a previous pick.
        year = "";
        month = "";
        day = "";
        hour = "";
        minute = "";
        String[] date = new String[5];
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if (year.isEmpty() && month.isEmpty() && day.isEmpty()) {
            // The result is read at indexes 0 to 4 below, so it must hold at least five parts:
            // year, month, day, hour and minute, in that order.
            date = DateUtils.getYMDArray(DateUtils.getCurrentDate(), "-");
        }

        if (date != null) {
            year = date[0];
            month = date[1];
            day = date[2];
            hour = date[3];
            minute = date[4];
        }

        DateDialog dateDiolog = new DateDialog(
                mContext,
                new DateDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String sltYear, String sltMonth,
                                                  String sltDay, String slthour, String sltmin, DateDialog.CallBack back) {
                        DialogUtil.year = sltYear;
                        DialogUtil.month = sltMonth;
                        DialogUtil.day = sltDay;
                        DialogUtil.hour = slthour;
                        DialogUtil.minute = sltmin;
                        back.execute();

                    }
                }, new DateDialog.CallBack() {

            @Override
            public void execute() {
                mTimeTv.setText(DialogUtil.year + "-" + DialogUtil.month + "-"
                        + DialogUtil.day + " " + DialogUtil.hour + ":"
                        + DialogUtil.minute);

            }
        }, year, month, day, hour, minute, width, height, "选择日期", 1);


        Window window = dateDiolog.getWindow();
        window.setGravity(Gravity.CENTER);

        dateDiolog.setCancelable(true);
        dateDiolog.show();
    }
}
