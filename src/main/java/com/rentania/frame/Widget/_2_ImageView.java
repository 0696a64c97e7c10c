/*
 * Forces a 2:1 shape: the height is always half the measured width, so a width of 720 gives 360,
 * and the height spec is ignored.
 */
package com.rentania.frame.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 高为宽一半的图片（轮播图）。 */
public class _2_ImageView extends ImageView {

    public _2_ImageView(Context context) {
        super(context);
    }

    public _2_ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // super.onMeasure is skipped, so the drawable's own size never affects the measured size.
        setMeasuredDimension(width, width / 2);
    }
}
