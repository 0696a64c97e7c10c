/*
 * Shows the user's membership state. Each resume and each MEMBERS_BUY broadcast posts vip/vip-info
 * with the user's token. onSuccess then shows either the buy panel or the member panel and fills
 * in the remaining days, expiry and price. The fee label and the buy panel both open the payment
 * screen, and without a logged-in user, resume opens login instead.
 */
package com.rentania.frame.Android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Net.bean.VipBean;
import com.rentania.frame.Net.param.InComeParam;
import com.rentania.frame.R;
import com.rentania.frame.wxapi.WXPayEntryActivity;

/*
* 快递会员
* */

public class MembersActivity extends BaseActivity {
    private String TAG="member";
    private TextView mFeeTv;
    private TextView mDayTv;
    private TextView mTimesTv;
    private TextView mPriceTv;
    private RelativeLayout mBuyRl;
    private RelativeLayout mVipRl;
    private MembersBroadcastReceiver receiver;
    private VipBean vipInfoBean;

    @Override
    protected int loadLayout() {
        // Registered for MEMBERS_BUY and unregistered in onDestroy. The receiver requests the info
        // again, so the panels update after a purchase broadcast.
        receiver = new MembersBroadcastReceiver();
        registerReceiver(receiver, new IntentFilter("MEMBERS_BUY"));
        return R.layout.activity_members;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void initTitleBar() {
        initTitle("365快递会员");
    }

    @Override
    protected void init() {
        F();
        setOnClicks(mFeeTv,mBuyRl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from login or payment refreshes the data.
        if (UdFarm_AndroidApplication.getUserBean()!=null){
            Post("vip/vip-info",new InComeParam(
                    UdFarm_AndroidApplication.getUserBean().getUser().getToken()),VipBean.class);
        }else {
            startActivity(LoginActivity.class);
        }

    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what){
            case "vip/vip-info":
                vipInfoBean= (VipBean) result;
                if (200==vipInfoBean.getCode()){
                    // An is_vip of 0 shows only the buy panel; any other value shows only the
                    // member panel.
                    if (vipInfoBean.getVip_info().getIs_vip()==0){
                        mBuyRl.setVisibility(View.VISIBLE);
                        mVipRl.setVisibility(View.GONE);
                    }else {
                        mVipRl.setVisibility(View.VISIBLE);
                        mBuyRl.setVisibility(View.GONE);
                    }
                    // Remaining days get a 天 suffix, and the price a ￥ prefix and a trailing
                    // slash: a price of 365 shows as ￥365/.
                    mDayTv.setText(vipInfoBean.getVip_info().getDue_time()+"天");
                    mTimesTv.setText(vipInfoBean.getVip_info().getVip_due_time());
                    mPriceTv.setText("￥"+vipInfoBean.getVip_info().getPrice()+"/");

                }else if (2001==vipInfoBean.getCode()){
                    showInfoToast("请登录");
                    startActivity(LoginActivity.class);
                }else {
                    showInfoToast(vipInfoBean.getMsg());
                }

                break;
        }
    }

    class MembersBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same request as onResume, so its reply goes through the same onSuccess branch.
            Post("vip/vip-info",new InComeParam(
                    UdFarm_AndroidApplication.getUserBean().getUser().getToken()),VipBean.class);
        }
    }
    @Override
    protected void onClickSet(int viewId) {
        switch (viewId){
            case R.id.ay_member_fee_tv://费用说明
                startActivity(WXPayEntryActivity.class);

                break;
            case R.id.ay_member_buy_rl:
                startActivity(WXPayEntryActivity.class);
                break;
        }
    }
}
