/*
 * Switches an order list between three tabs (waiting, finished and unpaid), each held by its own
 * fragment in one shared container. init creates all three fragments once and adds them in a
 * single transaction, with only the waiting one shown. Each radio button tap then runs another
 * transaction that shows one fragment and hides the other two. Because nothing is removed or
 * replaced, the fragments and their state live as long as the activity.
 */
package com.rentania.frame.Android.activity;

import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;

import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Android.fragment.OrderFinishFragment;
import com.rentania.frame.Android.fragment.OrderPayFragment;
import com.rentania.frame.Android.fragment.OrderWaitFragment;
import com.rentania.frame.Android.user_interface.fillFragment;
import com.rentania.frame.R;

/**
 * 订单管理
 */
public class OrderManagerActivity extends BaseActivity {
    private String TAG = "order";
    private RadioButton mWaitRb;
    private RadioButton mFinishRb;
    private RadioButton mNopayRb;

    private OrderWaitFragment orderWaitFragment;
    private OrderFinishFragment orderFinishFragment;
    private OrderPayFragment orderPayFragment;

    @Override
    protected int loadLayout() {
        return R.layout.activity_order_manager;
    }

    @Override
    protected void initTitleBar() {
        initTitle("订单列表");
    }

    @Override
    protected void init() {
        F();
        // The fragments must exist before any click handler runs, since every tab transaction
        // refers to these fields.
        orderWaitFragment = new OrderWaitFragment();
        orderFinishFragment = new OrderFinishFragment();
        orderPayFragment = new OrderPayFragment();
        fillFl(new fillFragment() {
            @Override
            public void onFill(FragmentTransaction fragmentTransaction) {
                // All three go into the same container at once; later tab changes only toggle show
                // and hide and never add or remove anything.
                fragmentTransaction.add(R.id.ay_order_frame_fl,orderWaitFragment);
                fragmentTransaction.add(R.id.ay_order_frame_fl,orderFinishFragment);
                fragmentTransaction.add(R.id.ay_order_frame_fl,orderPayFragment);
                fragmentTransaction.show(orderWaitFragment);
                fragmentTransaction.hide(orderFinishFragment);
                fragmentTransaction.hide(orderPayFragment);
            }
        });
        setOnClicks(mWaitRb,mFinishRb,mNopayRb);
    }

    @Override
    protected void onClickSet(int id) {
        // Each case shows exactly one fragment and hides the other two, so one tab is visible at a
        // time; a new tab needs both a case here and an add in init.
        switch (id){
            case R.id.ay_order_wait_rb:
                fillFl(new fillFragment() {
                    @Override
                    public void onFill(FragmentTransaction fragmentTransaction) {
                        fragmentTransaction.show(orderWaitFragment);
                        fragmentTransaction.hide(orderFinishFragment);
                        fragmentTransaction.hide(orderPayFragment);
                    }
                });
                break;
            case R.id.ay_order_finish_rb:
                fillFl(new fillFragment() {
                    @Override
                    public void onFill(FragmentTransaction fragmentTransaction) {
                        fragmentTransaction.hide(orderWaitFragment);
                        fragmentTransaction.show(orderFinishFragment);
                        fragmentTransaction.hide(orderPayFragment);

                    }
                });
                break;
            case R.id.ay_order_nopay_rb:
                fillFl(new fillFragment() {
                    @Override
                    public void onFill(FragmentTransaction fragmentTransaction) {
                        fragmentTransaction.hide(orderWaitFragment);
                        fragmentTransaction.hide(orderFinishFragment);
                        fragmentTransaction.show(orderPayFragment);

                    }
                });
                break;
        }
    }

}
