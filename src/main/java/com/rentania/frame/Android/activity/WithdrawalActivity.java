/*
 * Lets the signed-in user withdraw money. init fills the amount with the cached user's balance.
 * The code button asks for an SMS code and starts a 60-second countdown, and the submit button
 * posts the amount, account, name, phone and code to account/cash. Both replies come back through
 * onSuccess, keyed by URL, where 200 means success and 2001 sends the user to login. A Timer
 * thread and the main-thread handler share the countdown through seconds, and onDestroy stops
 * both.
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
import com.rentania.frame.Net.bean.CashBean;
import com.rentania.frame.Net.param.CashParam;
import com.rentania.frame.Net.param.SendCodeParam;
import com.rentania.frame.R;

import java.util.Timer;
import java.util.TimerTask;

/** 提现
 */
public class WithdrawalActivity extends BaseActivity{

    private String TAG = "with";
    private EditText mNumEt;
    private EditText mAlipayEt;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private EditText mCodeEt;
    private TextView mCodeTv;
    private RelativeLayout mRelayoutRl;
    /**
     * Seconds left before a new code may be asked for; it goes back to 60 at zero so the next
     * sendCode starts a full minute.
     */
    private int seconds = 60;
    private Timer timer;

    /**
     * Ticks run here because the TimerTask runs off the UI thread and can't touch views. The
     * post-decrement shows a value, then lowers it: tick 1 shows 60s and leaves 59, and tick 60
     * shows 1s and leaves 0. Tick 61, about 60 seconds after the tap, restores the label, enables
     * the button and cancels the timer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (seconds == 0) {
                seconds = 60;
                mCodeTv.setText("获取验证码");
                mCodeTv.setEnabled(true);
                timer.cancel();
            } else{
                mCodeTv.setText("重新获取(" + seconds-- + "s)");
            }

        }
    };


    @Override
    protected int loadLayout() {
        return R.layout.activity_withdrawal;
    }

    @Override
    protected void initTitleBar() {
        initTitle("提现");
    }

    @Override
    protected void init() {
        F();

        mNumEt.setText(udFarmAndroidApplication.getUserBean().getUser().getMoney());

        setOnClicks(mRelayoutRl,mCodeTv);
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_with_relayout_rl:
                submitData();
                break;
            case R.id.ay_with_code_tv:
                sendCode();
                break;
        }
    }

    private void sendCode() {
        // The button is disabled and the countdown runs whatever the server answers, so a failed
        // send still waits out the minute.
        mCodeTv.setEnabled(false);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 0, 1000);

        Post("site/get-sms", new SendCodeParam(Config.CASH_SMS_CODE,udFarmAndroidApplication.getUserBean().getUser().getPhone()), BaseBean.class);

    }

    private void submitData() {
        // Only account, name and code are checked for emptiness; the amount is sent as it stands,
        // prefilled in init with the balance.
        String money = mNumEt.getText().toString().trim();
        String num = mAlipayEt.getText().toString().trim();
        String name = mNameEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();

        if (TextUtils.isEmpty(num)) {
            showInfoToast("账号不能为空");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            showInfoToast("姓名不能为空");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            showInfoToast("验证码不能为空");
            return;
        }

        Post("account/cash", new CashParam(udFarmAndroidApplication.getUserBean().getUser().getToken(),money,num,name,udFarmAndroidApplication.getUserBean().getUser().getPhone(),code), CashBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "site/get-sms":
                BaseBean baseBean = (BaseBean) result;
                if (200 == baseBean.getCode()) {
                    showInfoToast("发送验证成功");
                } else if(2001 == baseBean.getCode()) {
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                } else {
                    showInfoToast(baseBean.getMsg());
                }

                break;

            case "account/cash":
                CashBean cashBean = (CashBean) result;
                if (200 == cashBean.getCode()) {
                    showInfoToast("提现成功");
                    // Copies the balance from the reply into the cached user, which init reads
                    // when this screen next opens.
                    udFarmAndroidApplication.getUserBean().getUser().setMoney(cashBean.getUser_info().getMoney());
                    animFinsh();
                } else if(2001 == cashBean.getCode()) {
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                } else {
                    showInfoToast(cashBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // timer is null until the code button is first tapped. Clearing queued messages stops a
        // pending tick from writing to mCodeTv after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
