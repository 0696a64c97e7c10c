/*
 * Builds a CustomDialog with title, message and one confirm button; a null listener makes that
 * button simply dismiss the dialog.
 */
package com.rentania.frame.Android.dialog;

import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    /** 只有一个确认按钮的提示框。 */
    public static CustomDialog getDialog(String title, String message, String buttonText, Context context,
                                         DialogInterface.OnClickListener listener) {
        return new CustomDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(buttonText, listener).create();
    }
}
