/*
 * Checks that an EditText's trimmed text matches Config.telRegex and shows a toast when it is
 * empty or malformed; a null EditText returns false without any toast.
 */
package com.rentania.frame.Utils;

import android.text.TextUtils;
import android.widget.EditText;

public class CheckUtil {
    public static boolean isPhone(EditText phone) {
        boolean phone_flag = false;
        if (phone != null) {
            if (!TextUtils.isEmpty(phone.getText().toString().trim())) {
                phone_flag = phone.getText().toString().trim().matches(Config.telRegex);
                if (!phone_flag) {
                    ToastUtil.showToast("请输入正确格式手机号");
                }
            } else {
                ToastUtil.showToast("请输入正确格式手机号");
            }
        }
        return phone_flag;
    }
}
