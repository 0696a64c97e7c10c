/*
 * Shows the logged-in user's invite code and share link, and sends both to another app through the
 * system share chooser. Without a user it opens login and closes itself.
 */
package com.rentania.frame.Android.activity;

import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Net.bean.User;
import com.rentania.frame.R;

/**
 * 分享: 邀请码和邀请链接
 */
public class ShareActivity extends BaseActivity {
    private String TAG = "share";
    private TextView mCodeTv;
    private TextView mUrlTv;
    private RelativeLayout mButtonRl;

    @Override
    protected int loadLayout() {
        return R.layout.activity_share;
    }

    @Override
    protected void initTitleBar() {
        initTitle("分享");
    }

    @Override
    protected void init() {
        F();
        User user = UdFarm_AndroidApplication.getUserBean();
        if (user == null) {
            startActivity(LoginActivity.class);
            animFinsh();
            // Returning here keeps the lines below from dereferencing the null user and skips the
            // click binding.
            return;
        }
        mCodeTv.setText(user.getUser().getInvite_code());
        mUrlTv.setText(user.getUser().getShare_url());
        setOnClicks(mButtonRl);
    }

    @Override
    protected void onClickSet(int viewId) {
        if (viewId == R.id.ay_share_button_rl) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The invite code goes in the subject and the link in the body text, both read back
            // from the views.
            intent.putExtra(Intent.EXTRA_SUBJECT, "邀请码：" + getText(mCodeTv));
            intent.putExtra(Intent.EXTRA_TEXT, getText(mUrlTv));
            startActivity(Intent.createChooser(intent, "分享到"));
        }
    }
}
