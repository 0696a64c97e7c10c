/*
 * Loading dialog whose layout is built in code: a spinner above a "加载中..." label, with 16 dp
 * vertical and 32 dp horizontal padding.
 */
package com.rentania.frame.Android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** 加载中对话框。 */
public class LodingDialog extends Dialog {

    public LodingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad * 2, pad, pad * 2, pad);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.DKGRAY);
        text.setPadding(0, pad / 2, 0, 0);
        root.addView(text);
        setContentView(root);
        // Touches outside do not close it; the back key still follows the default cancelable
        // setting.
        setCanceledOnTouchOutside(false);
    }
}
