/*
 * Fragment that inflates the same fragment_intfo layout as InfoFragment and binds no views or
 * clicks.
 */
package com.rentania.frame;

import com.rentania.frame.Android.base.BaseFragment;

public class MainFragmen extends BaseFragment {

    @Override
    protected int loadLayout() {
        return R.layout.fragment_intfo;

    }

    @Override
    protected void init() {

    }

    @Override
    protected void onClickSet(int viewId) {
    }
}
