/*
 * Activity base that closes the page on a rightward swipe starting at the left edge. It also gives
 * start and finish helpers with slide transitions. dispatchTouchEvent sees each touch before the
 * views do: down decides whether to track, move and up check the distance, and up or cancel end
 * tracking.
 */
package com.rentania.frame.Android.base;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.rentania.frame.R;

/**
 * 右滑返回：从左边缘向右滑动超过屏宽三分之一时关闭页面。
 */
public class SwipeBackActivity extends FragmentActivity {

    private boolean slide = true;
    private boolean tracking;
    private float downX, downY;

    /** 关闭右滑返回 */
    public void NoSlide() {
        slide = false;
    }

    public void startAnimActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void animFinsh() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (slide) {
            float density = getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // Tracking starts only for touches within 30 dp of the left edge.
                    tracking = downX <= 30 * density;
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    if (tracking) {
                        float dx = ev.getX() - downX, dy = Math.abs(ev.getY() - downY);
                        int width = getResources().getDisplayMetrics().widthPixels;
                        // The drag must exceed the smaller of a third of the screen width and 100
                        // dp, and stay mostly horizontal. With density 2 on a 1080 px screen that
                        // is min(360, 200) = 200 px, with vertical drift under half the horizontal
                        // distance.
                        if (dx > Math.min(width / 3f, 100 * density) && dy < dx / 2) {
                            tracking = false;
                            animFinsh();
                            // Returning true consumes the event, so the views under the finger do
                            // not receive it.
                            return true;
                        }
                        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                            tracking = false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
