package com.rentania.frame.Android.user_interface;

import android.support.v4.app.FragmentTransaction;

/**
 * fragment动态填充
 */

public interface fillFragment {
    /**
     * 动态填充
     *
     * @param transaction
     */
    void onFill(FragmentTransaction transaction);
}
