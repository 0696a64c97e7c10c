/*
 * Makes the list report the full height of all its rows, so an enclosing scroll view does the
 * scrolling instead.
 */
package com.rentania.frame.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 显示全部行的 ListView，用于滚动容器内。 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size the spec's size bits can hold. AT_MOST with
        // that size lets ListView measure every row, while the width spec passes through
        // unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
