/*
 * Title-less dialog assembled by its Builder. The builder stores texts, an optional content view
 * and two listeners. create() then inflates dialog_custom, fills or hides each part and wires the
 * buttons. A part whose text or view was never set is hidden with GONE, so a dialog built with
 * only a message shows neither title nor buttons.
 */
package com.rentania.frame.Android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentania.frame.R;

/** 通用提示框：标题、内容、自定义视图和两个按钮。按钮监听为空时点击只关闭对话框。 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The setters only store values; nothing is built until create().
     */
    public static class Builder {
        private final Context context;
        private String title, message, positiveText, negativeText;
        private View contentView;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            View root = View.inflate(context, R.layout.dialog_custom, null);
            setText((TextView) root.findViewById(R.id.dialog_title), title);
            setText((TextView) root.findViewById(R.id.dialog_message), message);
            FrameLayout content = (FrameLayout) root.findViewById(R.id.dialog_content);
            // With no view given, the content frame is hidden so it takes no space between message
            // and buttons.
            if (contentView != null) {
                content.addView(contentView);
            } else {
                content.setVisibility(View.GONE);
            }
            bind(dialog, (Button) root.findViewById(R.id.dialog_positive), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (Button) root.findViewById(R.id.dialog_negative), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(root);
            return dialog;
        }

        /**
         * Null hides the view entirely; an empty string leaves it visible.
         */
        private static void setText(TextView tv, String text) {
            if (text == null) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setText(text);
            }
        }

        private static void bind(final CustomDialog dialog, Button button, String text,
                                 final DialogInterface.OnClickListener listener, final int which) {
            setText(button, text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a click just dismisses. With one, the listener receives
                    // the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, and the dialog stays open
                    // unless the listener dismisses it.
                    if (listener == null) {
                        dialog.dismiss();
                    } else {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
