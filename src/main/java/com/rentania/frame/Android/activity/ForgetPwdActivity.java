/*
 * Resets a forgotten password: the user enters a phone number, requests an SMS code, then submits
 * phone, code and new password. Requesting a code disables the code button and starts a Timer that
 * ticks once a second. Each tick posts a message to a Handler, which counts down in the label and
 * re-enables the button at zero. Server replies arrive in onSuccess, keyed by endpoint path.
 */
package com.rentania.frame.Android.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Internet.user_config.Config;
import com.rentania.frame.Net.bean.BaseBean;
import com.rentania.frame.Net.param.FindPwdParam;
import com.rentania.frame.Net.param.SendCodeParam;
import com.rentania.frame.R;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwdActivity extends BaseActivity{
    private String TAG = "forget";
    private TextView mCodeTv;
    private RelativeLayout mRelayoutRl;
    private EditText mPhoneEt;
    private EditText mCodeEt;
    private EditText mPasswordEt;

    private Timer timer;
    /**
     * This is the countdown start value; the handler sets it back to 60 when a run ends.
     */
    private int seconds = 60;
    /**
     * The Timer thread cannot touch views, so it only sends messages. This Handler, created with
     * the activity, updates the label.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (seconds == 0) {
                seconds = 60;
                mCodeTv.setText("获取验证码");
                mCodeTv.setEnabled(true);
                timer.cancel();
            } else {
                // The decrement happens after the value is shown, so the first tick (delay 0)
                // shows 60s, later ticks show 59 down to 1, and the 61st tick resets.
                mCodeTv.setText("重新获取" + "(" + seconds-- + "s)");
            }
        }
    };

    @Override
    protected int loadLayout() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initTitleBar() {
        initTitle("忘记密码");
    }

    @Override
    protected void init() {
        F();
        // Only the code label and the submit row react to taps.
        setOnClicks(mCodeTv,mRelayoutRl
        );
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId){
            case R.id.ay_forget_code_tv:
                getCode();
                break;
            case R.id.ay_forget_relayout_rl:
                SubmitData();
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what){
            case "site/get-sms":
                BaseBean baseBean = (BaseBean) result;
                if  (200 == baseBean.getCode()){
                    showInfoToast("发送验证码成功");
                }else if (2001 == baseBean.getCode()){
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                }else {
                    showInfoToast(baseBean.getMsg());
                }
                break;
            case "user/find-password":
                BaseBean findBean = (BaseBean) result;
                if  (200 == findBean.getCode()){
                    showInfoToast("修改成功");
                    // On success the screen closes and returns to the caller.
                    animFinsh();
                }else if (2001 == findBean.getCode()){
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                }else {
                    showInfoToast(findBean.getMsg());
                }
                break;
        }
    }

    private void SubmitData() {
        String phone = mPhoneEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString().trim();
        // The fields are checked in order, and only the first empty one is reported.
        if (TextUtils.isEmpty(phone)){
            showInfoToast("手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(code)){
            showInfoToast("验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)){
            showInfoToast("密码不能为空");
            return;
        }
        // No loading dialog is shown here, which matches onSuccess, which dismisses none.
        Post("user/find-password",new FindPwdParam(phone,code,password),BaseBean.class);

    }

    private void getCode() {
        String phone = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showInfoToast("手机号码不能为空");
        } else {
            // Disabling the label before starting the timer stops repeat taps from creating extra
            // timers. The countdown runs whatever the SMS reply is.
            mCodeTv.setEnabled(false);
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
            // The request carries the find-password code type from Config along with the phone.
            Post("site/get-sms",new SendCodeParam(Config.FINDPWD_SMS_CODE,phone),BaseBean.class);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and dropping queued messages stops ticks from updating views after
        // the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
