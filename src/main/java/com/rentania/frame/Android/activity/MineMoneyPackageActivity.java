/*
 * Shows the wallet: the balance from the logged-in user's money value, a withdraw link, and income
 * and expense fragments that share one container and are switched by two radio buttons. Both
 * fragments are added once in init with income visible, and a tab tap only shows one and hides the
 * other. A PACKAGE broadcast and each resume rewrite the balance from the stored user.
 */
package com.rentania.frame.Android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Android.fragment.MineExpendFragment;
import com.rentania.frame.Android.fragment.MineIncomeFragment;
import com.rentania.frame.Android.user_interface.fillFragment;
import com.rentania.frame.R;

/**
 * 钱包
 */

public class MineMoneyPackageActivity extends BaseActivity {
    private String TAG="mine";
    private RadioButton mIncomeRb;
    private RadioButton mExpendRb;
    private TextView mSurplusTv;
    private TextView mDrawTv;
    private MineIncomeFragment IncomeFragment;
    private MineExpendFragment ExpendFragment;
    private PackageBroadcastReceiver receiver;

    @Override
    protected int loadLayout() {
        // Registration pairs with the unregister in onDestroy. The broadcast only reads the stored
        // user again and makes no request.
        receiver=new PackageBroadcastReceiver();
        mActivity.registerReceiver(receiver,new IntentFilter("PACKAGE"));
        return R.layout.activity_money_package_mine;
    }

    @Override
    protected void initTitleBar() {
        initTitle("我的钱包");
    }

    @Override
    protected void init() {
        F();

        IncomeFragment=new MineIncomeFragment();
        ExpendFragment=new MineExpendFragment();
        fillFl(new fillFragment() {
            @Override
            public void onFill(FragmentTransaction ft) {
                // Both fragments stay added, so switching tabs keeps each one's views and state
                // rather than recreating them.
                ft.add(R.id.ay_mine_frame_fl,IncomeFragment);
                ft.add(R.id.ay_mine_frame_fl,ExpendFragment);

                ft.show(IncomeFragment);
                ft.hide(ExpendFragment);
            }
        });
        setOnClicks(mExpendRb,mIncomeRb,mDrawTv);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UdFarm_AndroidApplication.getUserBean()!=null){
            // Concatenating with an empty string turns the money value into text; nothing is
            // written without a logged-in user.
            mSurplusTv.setText(""+ UdFarm_AndroidApplication.getUserBean().getUser().getMoney());
        }

    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId){
            case R.id.ay_mine_draw_tv:
                startActivity(WithdrawalActivity.class);
                break;
            case R.id.ay_mine_income_rb:
                fillFl(new fillFragment() {
                    @Override
                    public void onFill(FragmentTransaction ft) {
                        ft.show(IncomeFragment);
                        ft.hide(ExpendFragment);
                    }
                });
                break;
            case R.id.ay_mine_expend_rb:
                fillFl(new fillFragment() {
                    @Override
                    public void onFill(FragmentTransaction ft) {
                        ft.show(ExpendFragment);
                        ft.hide(IncomeFragment);
                    }
                });

                break;
        }

    }
    class PackageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same check as onResume, so a broadcast with no user leaves the last balance shown.
            if (UdFarm_AndroidApplication.getUserBean()!=null){
                mSurplusTv.setText(""+ UdFarm_AndroidApplication.getUserBean().getUser().getMoney());
            }
        }

    }
}
