/*
 * Password change form: it checks the three fields in order and posts user/update-password with
 * the user's token. In onSuccess it dismisses the loading dialog, then closes on code 200,
 * redirects to login on 2001, or shows the server's message.
 */
package com.rentania.frame.Android.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Net.bean.ChangePwdBean;
import com.rentania.frame.Net.param.ChangePwdParam;
import com.rentania.frame.R;

public class ChangePwdActivity extends BaseActivity {
    private String TAG = "change";

    private EditText mPhoneEt;
    private EditText mCodeEt;
    private EditText mPasswordEt;
    private RelativeLayout mRelayoutRl;

    @Override
    protected int loadLayout() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void initTitleBar() {
        initTitle("密码修改");
    }

    @Override
    protected void init() {
        F();
        setOnClicks(mRelayoutRl);

    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_change_relayout_rl:
                //修改按钮
                SubmitData();
                break;
        }
    }

    private void SubmitData() {
        // Going by the reads, the first field holds the old password, the second the new one and
        // the third its repeat, whatever the view names say.
        String oldPwd = mPhoneEt.getText().toString().trim();
        String newPwd = mCodeEt.getText().toString().trim();
        String rePwd = mPasswordEt.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            showInfoToast("密码不能为空");
        } else if (TextUtils.isEmpty(newPwd)) {
            showInfoToast("新密码不能为空");
        } else if (newPwd.equals(rePwd)) {
            // The dialog shown here is dismissed as the first step of onSuccess.
            lodingDialog.show();
            Post("user/update-password", new ChangePwdParam(oldPwd, newPwd, rePwd, UdFarm_AndroidApplication.getUserBean().getUser().getToken()), ChangePwdBean.class);
        } else {
            showInfoToast("密码不一致");
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        lodingDialog.dismiss();
        switch (what) {
            case "user/update-password":
                //修改密码的方法
                ChangePwdBean changeBean = (ChangePwdBean) result;
                if (200 == changeBean.getCode()) {
                    showInfoToast("修改成功");
                    animFinsh();
                } else if (2001 == changeBean.getCode()) {
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                } else {
                    showInfoToast(changeBean.getMsg());
                }
                break;
        }
    }
}
