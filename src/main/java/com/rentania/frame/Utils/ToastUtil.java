/*
 * Shows short toasts through the application context. The String overload inflates a custom
 * centered layout and throttles repeats. The generic overload shows a standard toast for an
 * Integer string resource id or for text. A call whose argument has static type String, as in
 * CheckUtil, resolves to the throttled overload.
 */
package com.rentania.frame.Utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.R;

/**
 * 描述：Toast 工具类
 *
 */

public class ToastUtil {


    public static void showToast(final String msg) {

        long curTime = System.currentTimeMillis();


        // A message is dropped when under 1000 ms have passed since the previous call.
        // lastToastTime is updated even for dropped calls, so after a shown toast, calls every 600
        // ms all stay hidden until a gap of over 1000 ms.
        if ((curTime - lastToastTime) > 1000) {
            LayoutInflater inflater = LayoutInflater.from(UdFarm_AndroidApplication.getAppContext());
            View view = inflater.inflate(R.layout.toast,null);

            TextView txtView_Context = (TextView) view.findViewById(R.id.txt_context);
            txtView_Context.setText(msg);

            Toast toast = new Toast(UdFarm_AndroidApplication.getAppContext());
            toast.setGravity(Gravity.CENTER,0,0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
        lastToastTime = curTime;
    }

    /**
     * 显示2种类型的弹窗:
     * @param <E>
     * 1. Integer : 字符串资源id。
     * 2. String : 文本内容
     * */
    public static <E> void showToast(E text) {
        // Arguments of any other type show nothing.
        if (text instanceof Integer){
            Toast.makeText(UdFarm_AndroidApplication.getAppContext(), (Integer) text, Toast.LENGTH_SHORT).show();
        }
        if (text instanceof String){
            Toast.makeText(UdFarm_AndroidApplication.getAppContext(), (String) text, Toast.LENGTH_SHORT).show();
        }
    }
    private static long lastToastTime;// 上次的弹窗时间
}
