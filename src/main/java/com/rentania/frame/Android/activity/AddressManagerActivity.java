/*
 * Address management screen with two tabs in one container, MyAddressFragment and
 * RecipientsAddressFragment, switched by two radio buttons. When started with type 1 it adds both
 * fragments and shows the first one. Each radio tap then shows one instance and hides the other
 * through fillFl callbacks that receive a FragmentTransaction.
 */
package com.rentania.frame.Android.activity;

import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;

import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Android.fragment.MyAddressFragment;
import com.rentania.frame.Android.fragment.RecipientsAddressFragment;
import com.rentania.frame.Android.user_interface.fillFragment;
import com.rentania.frame.R;

public class AddressManagerActivity extends BaseActivity {
    private String TAG = "address";
    private int type;
    private RadioButton mIncomeRb;
    private RadioButton mExpendRb;
    private MyAddressFragment myAddressFragment;
    private RecipientsAddressFragment recipientsAddressFragment;


    @Override
    protected int loadLayout() {
        return R.layout.activity_address_manager;
    }

    @Override
    protected void initTitleBar() {
        initTitle("地址管理");
    }

    @Override
    protected void init() {
        F();
        type = getIntent().getIntExtra("type", 0);
        myAddressFragment = new MyAddressFragment();
        recipientsAddressFragment = new RecipientsAddressFragment();
        // Only type 1 adds the fragments; with any other type, including the default 0, nothing is
        // added to the container here, and the radio handlers expect both instances to have been
        // added.
        switch (type) {
            case 1:
                fillFl(new fillFragment() {
                    @Override
                    public void onFill(FragmentTransaction ft) {
                        ft.add(R.id.ay_address_activity_fl, myAddressFragment);
                        ft.add(R.id.ay_address_activity_fl, recipientsAddressFragment);
                        ft.show(myAddressFragment);
                        ft.hide(recipientsAddressFragment);

                    }
                });

                break;
        }

        setOnClicks(mIncomeRb, mExpendRb);
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            // The income radio shows the own-address list; the expend radio below shows the
            // recipients list.
            case R.id.ay_address_income_rb:
                fillFl(new fillFragment() {
                    @Override
                    public void onFill(FragmentTransaction ft) {
                        ft.show(myAddressFragment);
                        ft.hide(recipientsAddressFragment);

                    }
                });
                break;
            case R.id.ay_address_expend_rb:

                fillFl(new fillFragment() {
                    @Override
                    public void onFill(FragmentTransaction ft) {
                        ft.hide(myAddressFragment);
                        ft.show(recipientsAddressFragment);
                    }
                });
                break;
        }
    }
}
