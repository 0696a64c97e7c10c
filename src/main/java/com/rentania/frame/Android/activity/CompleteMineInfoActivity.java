/*
 * Shows the signed-in user's profile (avatar, nickname, gender, invite code and phone) from the
 * application-wide user object, and lets the user change the avatar, nickname or gender, or log
 * out. Each edit is sent with Post under an endpoint path, and the same path comes back as `what`
 * in onSuccess. onSuccess then updates both the views and the shared user object, and for avatar
 * and nickname changes it broadcasts "LEFT_MENU". Nickname and gender editing share one overlay
 * panel, mDialogRl, whose inner sections are switched per mode. An avatar change runs from the
 * picture picker to onActivityResult, then through Luban compression, then to the upload.
 */
package com.rentania.frame.Android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Android.dialog.CustomDialog;
import com.rentania.frame.Compress.Luban;
import com.rentania.frame.Net.bean.GenderBean;
import com.rentania.frame.Net.bean.HeardBean;
import com.rentania.frame.Net.bean.NicknameBean;
import com.rentania.frame.Net.bean.User;
import com.rentania.frame.Net.param.HeardParams;
import com.rentania.frame.Net.param.NicknameParam;
import com.rentania.frame.Net.param.SexChangeParam;
import com.rentania.frame.R;
import com.rentania.frame.Utils.CircleImageView;
import com.rentania.frame.Utils.SPrefUtil;
import com.rentania.frame.Utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import org.xutils.ex.DbException;

public class CompleteMineInfoActivity extends BaseActivity {
    private String TAG = "complete";
    private RelativeLayout mNicknameRl;
    private RelativeLayout mCodeRl;
    private RelativeLayout mPwdRl;
    private RelativeLayout mSexRl;
    private CircleImageView mHeardIv;
    private RelativeLayout mExitRl;
    private RelativeLayout mDialogRl;
    private TextView mTitleTv;
    private LinearLayout mGenderLl;
    private RadioButton mBoyRb;
    private ImageView mImgIv;
    private RadioButton mGirlsRb;
    private EditText mNameEt;
    private ImageView mCloseIv;
    private RelativeLayout mEditRl;
    private RelativeLayout mSaveRl;
    private File tempFile;
    private User userBean = UdFarm_AndroidApplication.getUserBean();
    private TextView mNicknameTv;
    private TextView mSexTv;
    private TextView mCodeTv;
    private TextView mPhoneTv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_complete_mie_info;
    }

    @Override
    protected void initTitleBar() {
        initTitle("个人信息");
    }

    @Override
    protected void init() {
        F();

        // Only these views send taps into onClickSet, so the invite-code and phone rows are
        // display-only.
        setOnClicks(mNicknameRl, mPwdRl, mSexRl, mHeardIv, mExitRl, mBoyRb, mSaveRl, mCloseIv, mGirlsRb, mImgIv
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen refreshes from the shared user every time it returns to the foreground, for
        // example after ChangePwdActivity or a login. With no user, it goes to login.
        if (UdFarm_AndroidApplication.getUserBean() != null) {
            // 设置头像
            GlideCircle(UdFarm_AndroidApplication.getUserBean().getUser().getPoster(), mHeardIv);
            // 设置昵称
            mNicknameTv.setText(UdFarm_AndroidApplication.getUserBean().getUser().getNick_name());
            // 设置性别
            if (Integer.valueOf(UdFarm_AndroidApplication.getUserBean().getUser().getSex()) == 1) {
                // Sex is held as a string, so it is parsed first: 1 shows 男 and any other number
                // shows 女. A null or non-numeric value makes Integer.valueOf throw
                // NumberFormatException.
                mSexTv.setText("男");
            } else {
                mSexTv.setText("女");
            }
            // 设置邀请码
            if (UdFarm_AndroidApplication.getUserBean().getUser().getInvite_code() == null) {
                // Only a null invite code hides the row; an empty string still shows it.
                mCodeRl.setVisibility(View.GONE);
            } else {
                mCodeRl.setVisibility(View.VISIBLE);
                mCodeTv.setText(UdFarm_AndroidApplication.getUserBean().getUser().getInvite_code());
            }
            // 设置手机号
            mPhoneTv.setText(UdFarm_AndroidApplication.getUserBean().getUser().getPhone());
            // 设置编辑框昵称
            mNameEt.setText(UdFarm_AndroidApplication.getUserBean().getUser().getNick_name());
        } else {
            // No "login" extra is passed, so LoginActivity reads 0 and just finishes after
            // success, and onResume here runs again.
            startActivity(LoginActivity.class);
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_complete_heard_iv:
                // The chosen image is handled in onActivityResult under PICK_PHOTO.
                openSinglePicture(mContext);
                break;
            case R.id.ay_complete_nickname_rl:
                // Nickname mode shows the edit box and save button and hides the gender choices.
                mTitleTv.setText("昵称修改");
                mDialogRl.setVisibility(View.VISIBLE);
                mGenderLl.setVisibility(View.GONE);
                mSaveRl.setVisibility(View.VISIBLE);
                mEditRl.setVisibility(View.VISIBLE);
                break;
            case R.id.ay_complete_sex_rl:
                // Gender mode has no save button; tapping either radio button posts at once.
                mTitleTv.setText("请选择性别");
                mDialogRl.setVisibility(View.VISIBLE);
                mEditRl.setVisibility(View.GONE);
                mSaveRl.setVisibility(View.GONE);
                mGenderLl.setVisibility(View.VISIBLE);
                break;
            case R.id.ay_complete_pwd_rl:
                startActivity(ChangePwdActivity.class);
                break;
            case R.id.ay_complete_exit_rl:
                // Logout asks for confirmation before any data is cleared.
                CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                ibuilder.setTitle("退出登录");
                ibuilder.setMessage("你确定要退出登录吗？");
                ibuilder.setPositiveButton("果断退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 清除保存的账号和密码
                        SPrefUtil.Function.removeData(SPrefUtil.Key.PHONE);
                        // The saved phone is removed together with the password, so LoginActivity
                        // will not prefill this account.
                        SPrefUtil.Function.removeData(SPrefUtil.Key.PASSWORD);
                        dialog.dismiss();
                        // 清空数据
                        UdFarm_AndroidApplication.setUserBean(null);
                        try {
                            // This drops the local database that LoginActivity saves the user row
                            // into. A failure is only logged, and logout carries on.
                            UdFarm_AndroidApplication.dbUtils.dropDb();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        animFinsh();
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        // "login" = 1 tells LoginActivity to open MainActivity after the next
                        // successful login instead of just finishing.
                        intent.putExtra("login", 1);
                        startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        animFinsh();
                    }
                });
                ibuilder.setNegativeButton("再逛会", null);
                ibuilder.create().show();
                break;
            case R.id.ay_complete_img_iv:
                // The overlay background and the close icon both hide the panel without saving.
                mDialogRl.setVisibility(View.GONE);
                break;
            case R.id.ay_complete_close_iv:
                mDialogRl.setVisibility(View.GONE);
                break;
            case R.id.ay_complete_save_rl:
                // The text is trimmed, so a whitespace-only nickname counts as empty and is
                // rejected before any request.
                String nickname = mNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtil.showToast("昵称不能为空");
                    return;
                }
                // The loading dialog is dismissed at the top of onSuccess.
                lodingDialog.show();
                Post("user/update-nickname", new NicknameParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(),
                        nickname), NicknameBean.class);
                break;
            case R.id.ay_complete_boy_rb:
                // 男
                lodingDialog.show();
                // The server codes are "1" for male and "2" for female, matching onResume, which
                // treats anything other than 1 as female.
                Post("user/update-sex", new SexChangeParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(),
                        "1"), GenderBean.class);
                break;
            case R.id.ay_complete_girls_rb:
                // 女
                lodingDialog.show();
                Post("user/update-sex", new SexChangeParam(UdFarm_AndroidApplication.getUserBean().getUser().getToken(),
                        "2"), GenderBean.class);
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        // The dialog is dismissed first so that every response path, success or not, clears it.
        lodingDialog.dismiss();
        switch (what) {
            // All three cases share the same code scheme: 200 means success, 2001 sends the user
            // to login, and anything else shows a failure toast.
            case "user/update-poster":
                HeardBean heardBean = (HeardBean) result;
                if (200 == heardBean.getCode()) {
                    showInfoToast("头像修改成功");
                    // Updating the shared user keeps onResume and other screens in step with the
                    // uploaded image.
                    UdFarm_AndroidApplication.getUserBean().getUser().setPoster(heardBean.getPoster());
                    Glide(heardBean.getPoster(), mHeardIv);
                    // 发送广播
                    sendBroadcast(new Intent("LEFT_MENU"));
                } else if (2001 == heardBean.getCode()) {
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                } else {
                    showInfoToast("头像修改失败");
                }
                break;
            case "user/update-nickname":
                NicknameBean nicknameBean = (NicknameBean) result;
                if (200 == nicknameBean.getCode()) {
                    showInfoToast("修改成功");
                    // The new name is read again from the edit box and also stored in the shared
                    // user, so the next onResume shows it.
                    mNicknameTv.setText(mNameEt.getText().toString().trim());
                    UdFarm_AndroidApplication.getUserBean().getUser().setNick_name(mNameEt.getText().toString().trim());
                    // 发送广播
                    sendBroadcast(new Intent("LEFT_MENU"));
                    // 成功隐藏
                    mDialogRl.setVisibility(View.GONE);
                } else if (2001 == nicknameBean.getCode()) {
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                } else {
                    showInfoToast(nicknameBean.getMsg());
                }
                break;
            case "user/update-sex":
                GenderBean genderBean = (GenderBean) result;
                if (200 == genderBean.getCode()) {
                    showInfoToast("修改成功");
                    // The response gives sex as an int and it is stored back as a string so that
                    // onResume can parse it. For example, 2 becomes "2" and shows 女.
                    if (genderBean.getSex() == 1) {
                        mSexTv.setText("男");
                        UdFarm_AndroidApplication.getUserBean().getUser().setSex(genderBean.getSex() + "");
                    } else {
                        UdFarm_AndroidApplication.getUserBean().getUser().setSex(genderBean.getSex() + "");
                        mSexTv.setText("女");
                    }
                    // 成功隐藏
                    mDialogRl.setVisibility(View.GONE);
                } else if (2001 == genderBean.getCode()) {
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                } else {
                    showInfoToast(genderBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful PICK_PHOTO result is handled; the first path in "picker_result"
        // becomes the image to upload.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra("picker_result");
            // 初始化文件
            tempFile = new File(result.get(0));
            // After compression, the compressed file, not the picked original, is uploaded with
            // the user's token.
            Luban.from(mContext)
                    .load(tempFile)
                    .putGear(3)
                    .setCompressListener(new Luban.OnCompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            Post("user/update-poster", new HeardParams(UdFarm_AndroidApplication.getUserBean().getUser().getToken(),
                                    file), HeardBean.class);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On compression failure the dialog shown below is dismissed here; on
                            // success the upload's onSuccess dismisses it.
                            lodingDialog.dismiss();
                            showInfoToast(e.toString());
                        }
                    })
                    .launch();
            lodingDialog.show();
        }
        // super is called for every request code, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
