/*
 * Address picking screen that reuses the address manager layout with its container and radio ids,
 * and holds ChooseMyAddressFragment and ChooseOtherAddressFragment. init adds both fragments in
 * one transaction, then in a second one checks a radio and shows one fragment per type. Type 2,
 * the default, picks the own-address list and type 3 the other list. Radio taps then show one
 * instance and hide the other.
 */
package com.rentania.frame.Android.activity;

import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;

import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Android.fragment.ChooseMyAddressFragment;
import com.rentania.frame.Android.fragment.ChooseOtherAddressFragment;
import com.rentania.frame.Android.user_interface.fillFragment;
import com.rentania.frame.R;

public class ChooseAddressActivity extends BaseActivity {


    private String TAG = "address";
    /**
     * Defaults to 2, both here and when the intent has no type extra.
     */
    private int type = 2;
    private RadioButton mIncomeRb;
    private RadioButton mExpendRb;

    private ChooseMyAddressFragment chooseMyAddressFragment;
    private ChooseOtherAddressFragment chooseOtherAddressFragment;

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
        type = getIntent().getIntExtra("type", 2);
        chooseMyAddressFragment = new ChooseMyAddressFragment();
        chooseOtherAddressFragment = new ChooseOtherAddressFragment();
        // Both fragments are added before any show or hide, so the later transactions only change
        // visibility.
        fillFl(new fillFragment() {
            @Override
            public void onFill(FragmentTransaction ft) {
                ft.add(R.id.ay_address_activity_fl, chooseMyAddressFragment);
                ft.add(R.id.ay_address_activity_fl, chooseOtherAddressFragment);
            }
        });
        // With a type other than 2 or 3, no radio is checked and nothing is shown or hidden; the
        // click handlers below switch on type as well, so they ignore taps too.
        switch (type) {
            case 2:
                // Checking the matching radio keeps the tab state in line with the fragment being
                // shown.
                mIncomeRb.setChecked(true);
                fillFl(new fillFragment() {
                    @Override
                    public void onFill(FragmentTransaction ft) {
                        ft.show(chooseMyAddressFragment);
                        ft.hide(chooseOtherAddressFragment);
                    }
                });
                break;
            case 3:
                mExpendRb.setChecked(true);
                fillFl(new fillFragment() {
                    @Override
                    public void onFill(FragmentTransaction ft) {
                        ft.hide(chooseMyAddressFragment);
                        ft.show(chooseOtherAddressFragment);
                    }
                });
                break;
        }

        setOnClicks(mIncomeRb, mExpendRb);
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_address_income_rb:
                // Types 2 and 3 run the same show and hide here, so the result depends only on
                // which radio was tapped.
                switch (type) {
                    case 2:
                        fillFl(new fillFragment() {
                            @Override
                            public void onFill(FragmentTransaction ft) {
                                ft.show(chooseMyAddressFragment);
                                ft.hide(chooseOtherAddressFragment);
                            }
                        });
                        break;
                    case 3:
                        fillFl(new fillFragment() {
                            @Override
                            public void onFill(FragmentTransaction ft) {
                                ft.show(chooseMyAddressFragment);
                                ft.hide(chooseOtherAddressFragment);
                            }
                        });
                        break;
                }
                break;
            case R.id.ay_address_expend_rb:
                switch (type) {
                    case 2:
                        fillFl(new fillFragment() {
                            @Override
                            public void onFill(FragmentTransaction ft) {
                                ft.hide(chooseMyAddressFragment);
                                ft.show(chooseOtherAddressFragment);
                            }
                        });
                        break;
                    case 3:
                        fillFl(new fillFragment() {
                            @Override
                            public void onFill(FragmentTransaction ft) {
                                ft.hide(chooseMyAddressFragment);
                                ft.show(chooseOtherAddressFragment);
                            }
                        });
                        break;
                }


                break;
        }
    }
}
