/*
 * Logs the user in. The fields are prefilled from intent extras or the saved phone. A successful
 * login stores the user in the application holder and in the local database, then broadcasts
 * "LEFT_MENU". The screen then either finishes or opens MainActivity, depending on the "login"
 * extra.
 */
package com.rentania.frame.Android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Net.bean.User;
import com.rentania.frame.Net.param.LoginParam;
import com.rentania.frame.R;
import com.rentania.frame.Utils.SPrefUtil;

import org.xutils.ex.DbException;

public class LoginActivity extends BaseActivity{
    private String TAG = "login";
    private RelativeLayout mRelayoutRl;
    private EditText mUsernameEt;
    private EditText mPasswordEt;
    private TextView mForgetTv;
    private TextView mRegisterTv;
    private int login;
    private User user;
    @Override
    protected int loadLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initTitleBar() {
        initTitle("登录");
        // The back icon is hidden, so leaving requires logging in or the system back action.
        mTitleLeftIv.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        F();
        setOnClicks(mRelayoutRl, mRegisterTv, mForgetTv);

        // Both extras must be present to prefill the password; otherwise only the saved phone is
        // filled and the password stays blank.
        if (getIntent().getStringExtra("phone") == null || getIntent().getStringExtra("password") == null) {
            mUsernameEt.setText(SPrefUtil.Function.getData(SPrefUtil.Key.PHONE, ""));
            mPasswordEt.setText("");
        } else {
            mUsernameEt.setText(getIntent().getStringExtra("phone"));
            mPasswordEt.setText(getIntent().getStringExtra("password"));
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_login_relayout_rl:
                LoginData();
                break;
            case R.id.ay_login_register_tv:
                startAnimActivity(RegisterActivity.class);
                break;
            case R.id.ay_login_forget_tv:
                startAnimActivity(ForgetPwdActivity.class);
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        // The dialog is dismissed before the code check, so failed logins also clear it.
        lodingDialog.dismiss();
        switch (what) {
            case "user/login":
                User bean = (User) result;
                if (200 == bean.getCode()) {
                    showInfoToast("登录成功");
                    UdFarm_AndroidApplication.setUserBean(bean);
                    try {
                        // The old row with the same id is deleted before saving, so the database
                        // keeps one row per user instead of failing or duplicating.
                        dbUtils.deleteById(User.UserBean.class, Integer.valueOf(bean.getUser().getId()));
                        dbUtils.save(bean.getUser());
                        dbUtils.findAll(User.UserBean.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // 发送广播
                    sendBroadcast(new Intent("LEFT_MENU"));
                    // The default 0 just finishes back to the caller, such as
                    // CompleteMineInfoActivity. A value of 1, set by logout, opens MainActivity
                    // first because the earlier screens were finished.
                    login = getIntent().getIntExtra("login", 0);
                    if (login == 0) {
                        animFinsh();
                    } else {
                        startActivity(MainActivity.class);
                        animFinsh();
                    }
                } else {
                    // Any non-200 code, including 2001, just shows the server message.
                    showInfoToast(bean.getMsg());
                }
                break;
        }
    }

    @Override
    public void onError(String what) {
        // A failed request must also dismiss the loading dialog shown in LoginData.
        super.onError(what);
        lodingDialog.dismiss();
    }

    private void LoginData() {
        String phone = mUsernameEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            showInfoToast("用户名或者密码不能为空");
        } else {
            // The phone is saved before the request, so it prefills the next visit even if this
            // login fails.
            SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, phone);
            lodingDialog.show();
            Post("user/login", new LoginParam(phone, password), User.class);
        }
    }

}
