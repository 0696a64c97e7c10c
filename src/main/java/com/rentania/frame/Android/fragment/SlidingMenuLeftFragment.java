/*
 * Drives the left sliding menu. It shows the user's avatar, nickname and membership label, and
 * turns each row tap into closing the menu and then opening a screen. Navigation cases send
 * "CLOSE_SLIDING_MENU" and post the startActivity 10 ms later on a new Handler, so the close is
 * requested before the next screen starts. onResume refreshes the header from the application's
 * user on each resume. A receiver for "LEFT_MENU", registered in loadLayout and removed in
 * onDestroy, updates the avatar and nickname whenever that broadcast arrives.
 */
package com.rentania.frame.Android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.activity.AboutUdActivity;
import com.rentania.frame.Android.activity.AddressManagerActivity;
import com.rentania.frame.Android.activity.CompleteMineInfoActivity;
import com.rentania.frame.Android.activity.LoginActivity;
import com.rentania.frame.Android.activity.MembersActivity;
import com.rentania.frame.Android.activity.MineMoneyPackageActivity;
import com.rentania.frame.Android.activity.OrderManagerActivity;
import com.rentania.frame.Android.activity.PartnerActivity;
import com.rentania.frame.Android.activity.ShareActivity;
import com.rentania.frame.Android.base.BaseFragment;
import com.rentania.frame.R;
import com.rentania.frame.wxapi.WXPayEntryActivity;

public class SlidingMenuLeftFragment extends BaseFragment {

    private String TAG = "menu";

    private RelativeLayout mTitleRl;

    private ImageView mHeardIv;
    private TextView mLoginTv;

    private RelativeLayout mPackageRl;
    private RelativeLayout mPartnerRl;
    private RelativeLayout mVipRl;
    private RelativeLayout mOrderRl;
    private RelativeLayout mAddressRl ;
    private RelativeLayout mShareRl;
    private RelativeLayout mAboutsRl;

    private LinearLayout mSlidingmenumainLl;

    private LeftMenuBroadcastReceiver receiver;

    private TextView mVipTv;
    private ImageView mVipIv;

    @Override
    protected int loadLayout() {
        receiver = new LeftMenuBroadcastReceiver();
        // Registered on mActivity and unregistered on the same object in onDestroy, keeping the
        // pair matched.
        mActivity.registerReceiver(receiver, new IntentFilter("LEFT_MENU"));
        return R.layout.slidingmenumain;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mActivity.unregisterReceiver(receiver);
    }

    @Override
    protected void init() {
        F();

        // These views' clicks reach onClickSet, which switches on their ids.
        setOnClicks(mAboutsRl, mAddressRl, mOrderRl, mPackageRl, mPartnerRl, mShareRl, mVipRl, mHeardIv, mLoginTv, mTitleRl);

        // Both membership views are made visible once here; onResume only changes the label text.
        mVipIv.setVisibility(View.VISIBLE);
        mVipTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (UdFarm_AndroidApplication.getUserBean() != null) {
            // Loaded with the plain Glide helper here, whereas the receiver reloads the avatar
            // with GlideCircle.
            Glide(UdFarm_AndroidApplication.getUserBean().getUser().getPoster(), mHeardIv);

            // The string "0" gives the ordinary member label; any other value gives the VIP label.
            if (UdFarm_AndroidApplication.getUserBean().getUser().getIs_vip().equals("0")) {
                mVipTv.setText("365快递普通会员");
            } else {
                mVipTv.setText("365快递vip会员");
            }
        }

        // Separate null check, so the login text is set in both states: a login prompt when logged
        // out, the nickname otherwise.
        if (UdFarm_AndroidApplication.getUserBean() == null) {
            mLoginTv.setText("请登录");
        } else {
            mLoginTv.setText(UdFarm_AndroidApplication.getUserBean().getUser().getNick_name());
        }
    }

    @Override
    protected void onClickSet(int viewId) {

        switch (viewId) {
            // The title bar, avatar and login text all open CompleteMineInfoActivity the same way,
            // or the login screen for a logged-out user.
            case R.id.ft_menu_title_rl:

                //关闭左边菜单
                mActivity.sendBroadcast(new Intent("CLOSE_SLIDING_MENU"));

                // new Handler() binds to the thread handling the click. The 10 ms delay lets the
                // close broadcast go out before the next screen is started.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Login state is checked when the runnable runs, not when the row was
                        // tapped.
                        startActivity(UdFarm_AndroidApplication.getUserBean() == null ? LoginActivity.class : CompleteMineInfoActivity.class);
                    }
                }, 10);
                break;

            case R.id.ft_menu_heard_iv:

                //关闭左边菜单
                mActivity.sendBroadcast(new Intent("CLOSE_SLIDING_MENU"));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(UdFarm_AndroidApplication.getUserBean() == null ? LoginActivity.class : CompleteMineInfoActivity.class);
                    }
                }, 10);

                break;

            case R.id.ft_menu_login_tv:
                //关闭左边菜单
                mActivity.sendBroadcast(new Intent("CLOSE_SLIDING_MENU"));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(UdFarm_AndroidApplication.getUserBean() == null ? LoginActivity.class : CompleteMineInfoActivity.class);
                    }
                }, 10);
                break;

            case R.id.ft_menu_package_rl:
                //关闭左边菜单
                mActivity.sendBroadcast(new Intent("CLOSE_SLIDING_MENU"));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(MineMoneyPackageActivity.class);
                    }
                }, 10);
                break;

            case R.id.ft_menu_partner_rl:
                //关闭左边菜单
                mActivity.sendBroadcast(new Intent("CLOSE_SLIDING_MENU"));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(PartnerActivity.class);
                    }
                }, 10);
                break;

            case R.id.ft_menu_vip_rl:
                //关闭左边菜单
                mActivity.sendBroadcast(new Intent("CLOSE_SLIDING_MENU"));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(MembersActivity.class);
                    }
                }, 10);
                break;

            case R.id.ft_menu_order_rl:
                //关闭左边菜单
                mActivity.sendBroadcast(new Intent("CLOSE_SLIDING_MENU"));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(OrderManagerActivity.class);
                    }
                }, 10);
                break;

            case R.id.ft_menu_address_rl:
                //关闭左边菜单
                mActivity.sendBroadcast(new Intent("CLOSE_SLIDING_MENU"));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //地址管理
                        Intent intent = new Intent(mActivity, AddressManagerActivity.class);
                        // Type 1 is passed to AddressManagerActivity.
                        intent.putExtra("type", 1);
                        startActivity(intent);

                        //动画效果
                        mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                }, 10);
                break;

            case R.id.ft_menu_share_rl:

                // Share needs a logged-in user. When logged out, the login screen opens at once,
                // without closing the menu or waiting.
                if (UdFarm_AndroidApplication.getUserBean() != null) {
                    // Integer.valueOf requires is_vip to be a numeric string, unlike the plain
                    // string comparison in onResume. A value of 0 opens WXPayEntryActivity; any
                    // other number opens ShareActivity.
                    if (Integer.valueOf(UdFarm_AndroidApplication.getUserBean().getUser().getIs_vip()) == 0) {

                        //关闭左边菜单
                        mActivity.sendBroadcast(new Intent("CLOSE_SLIDING_MENU"));

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(WXPayEntryActivity.class);
                            }
                        }, 10);
                    } else {
                        //关闭左边菜单
                        mActivity.sendBroadcast(new Intent("CLOSE_SLIDING_MENU"));

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(ShareActivity.class);
                            }
                        }, 10);
                    }

                } else {
                    startActivity(LoginActivity.class);
                }
                break;

            case R.id.ft_menu_abouts_rl:
                //关闭左边菜单
                mActivity.sendBroadcast(new Intent("CLOSE_SLIDING_MENU"));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(AboutUdActivity.class);
                    }
                }, 10);
                break;
        }
    }

    //广播接收者
    class LeftMenuBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the user without a null check, so "LEFT_MENU" is only handled correctly while
            // a user is set. The avatar is drawn circular here.
            GlideCircle(UdFarm_AndroidApplication.getUserBean().getUser().getPoster(), mHeardIv);
            mLoginTv.setText(UdFarm_AndroidApplication.getUserBean().getUser().getNick_name());
        }
    }

}
