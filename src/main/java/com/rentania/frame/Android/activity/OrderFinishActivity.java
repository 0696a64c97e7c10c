/*
 * Confirms a placed order and closes itself when the user taps the one wired layout.
 */
package com.rentania.frame.Android.activity;

import android.widget.RelativeLayout;

import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.R;

public class OrderFinishActivity extends BaseActivity {
    private String TAG = "finish";
    private RelativeLayout mRelayoutRl;

    @Override
    protected int loadLayout() {
        return R.layout.activity_order_finish;
    }

    @Override
    protected void initTitleBar() {
        initTitle("下单成功");
    }

    @Override
    protected void init() {
        F();
        setOnClicks(mRelayoutRl);
    }

    @Override
    protected void onClickSet(int id) {
        switch (id){
            // The whole layout acts as a close button; finishing returns to whichever screen
            // started this one.
            case R.id.ay_finish_relayout_rl:
                animFinsh();
                break;
        }
    }
}
