/*
 * Converts dp to pixels using the system display density, rounding to the nearest pixel: 3 dp at
 * density 2.625 gives 7.875 + 0.5, truncated to 8.
 */
package com.rentania.frame.Utils;

import android.content.res.Resources;

/**
 * dp to pixels.
 */
public class PixelUtil {
    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
