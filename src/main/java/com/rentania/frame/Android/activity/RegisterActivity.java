/*
 * Registration screen: the user enters a phone number, requests an SMS code, then submits phone,
 * code and password. Requesting a code disables the code button and starts a one-second Timer,
 * whose ticks go through handler to update the countdown text. A successful registration passes
 * phone and password to the login screen and closes this page. onDestroy stops the timer and drops
 * pending ticks.
 */
package com.rentania.frame.Android.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Internet.user_config.Config;
import com.rentania.frame.Net.ActionKey;
import com.rentania.frame.Net.bean.BaseBean;
import com.rentania.frame.Net.param.RegisterParam;
import com.rentania.frame.Net.param.SendCodeParam;
import com.rentania.frame.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    private String TAG = "register";
    private EditText mPhoneEt;
    private EditText mCodeEt;
    private TextView mCodeTv;
    private EditText mPasswordEt;
    private RelativeLayout mRelayoutRl;

    private Timer timer;
    /**
     * Countdown value shown on the code button. It goes back to 60 once it reaches 0.
     */
    private int seconds = 60;
    /**
     * Created with the activity on the main thread, so handleMessage runs there and may change
     * views even though the Timer fires on its own thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (seconds == 0) {
                seconds = 60;
                mCodeTv.setText("获取验证码");
                mCodeTv.setEnabled(true);
                timer.cancel();
            } else {
                // Post-decrement shows the value before lowering it. The first tick shows 60s and
                // the 60th shows 1s. The 61st tick, about 60 seconds in, finds 0, restores the
                // button and cancels the timer.
                mCodeTv.setText("重新获取" + "(" + seconds-- + "s)");
            }
        }
    };

    @Override
    protected int loadLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initTitleBar() {
        initTitle("注册");
    }

    @Override
    protected void init() {
        F();
        setOnClicks(mCodeTv, mRelayoutRl);
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_register_code_tv:
                getCode();
                break;
            case R.id.ay_register_relayout_rl:
                submitData();
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        // Both actions reply with a plain BaseBean, so one cast serves both branches.
        BaseBean bean = (BaseBean) result;
        switch (what) {
            case ActionKey.SEND_CODE:
                showInfoToast(200 == bean.getCode() ? "发送验证码成功" : bean.getMsg());
                break;
            case ActionKey.REGISTER:
                if (200 == bean.getCode()) {
                    showInfoToast("注册成功");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    // CLEAR_TOP removes any screens stacked above an existing login screen. The
                    // extras let that screen fill in phone and password.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("phone", getText(mPhoneEt));
                    intent.putExtra("password", getText(mPasswordEt));
                    startActivity(intent);
                    animFinsh();
                } else {
                    showInfoToast(bean.getMsg());
                }
                break;
        }
    }

    private void submitData() {
        String phone = getText(mPhoneEt);
        String code = getText(mCodeEt);
        String password = getText(mPasswordEt);
        // Fields are checked in order and only the first empty one is reported. The request is
        // sent only when all three are filled.
        if (TextUtils.isEmpty(phone)) {
            showInfoToast("手机号码不能为空");
        } else if (TextUtils.isEmpty(code)) {
            showInfoToast("验证码不能为空");
        } else if (TextUtils.isEmpty(password)) {
            showInfoToast("密码不能为空");
        } else {
            Post(ActionKey.REGISTER, new RegisterParam(phone, code, password), BaseBean.class);
        }
    }

    private void getCode() {
        String phone = getText(mPhoneEt);
        if (TextUtils.isEmpty(phone)) {
            showInfoToast("手机号码不能为空");
        } else {
            // The button stays disabled until the countdown ends, so a second click cannot create
            // another Timer and overwrite the field.
            mCodeTv.setEnabled(false);
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
            Post(ActionKey.SEND_CODE, new SendCodeParam(Config.REGISTER_SMS_CODE, phone), BaseBean.class);
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // Removes ticks already queued, so none reaches the views after the page is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
