// Stand-in for the third-party SlidingMenu widget: a left menu behind the activity's content, opened by sliding the content right.
package com.side.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Keeps the activity's content above a hidden menu frame and opens the menu by shifting the
 * content right by the view width minus the behind offset. The menu is visible only while that
 * shift is above zero, and with fading on it grows more opaque as the menu opens. In margin mode a
 * closed menu opens by dragging right from the left 30 dp edge, and an open one closes by dragging
 * left or tapping the content. On release it snaps open past half-way and closed otherwise.
 */
public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_MARGIN = 0;

    private final FrameLayout menuFrame;
    private View content;
    private int behindOffset, touchMode = TOUCHMODE_MARGIN;
    private boolean showing, fadeEnabled = true, dragging;
    private float fadeDegree = 0.33f, downX, downY, startOffset;
    private final int touchSlop;

    public SlidingMenu(Activity activity) {
        super(activity);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        menuFrame = new FrameLayout(activity);
        menuFrame.setVisibility(INVISIBLE);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int mode) {
        touchMode = mode;
    }

    private void setBehindOffset(int px) {
        behindOffset = px;
        ((LayoutParams) menuFrame.getLayoutParams()).rightMargin = px;
        menuFrame.requestLayout();
        if (showing) setOffset(openOffset());
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    /** Moves the activity's whole window view into this menu and this menu into its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        View child = parent.getChildAt(0);
        parent.removeView(child);
        setContent(child);
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void setContent(View view) {
        if (content != null) removeView(content);
        content = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        menuFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, menuFrame, true);
    }

    public void showMenu() {
        showing = true;
        setOffset(openOffset());
    }

    public void showContent() {
        showing = false;
        setOffset(0);
    }

    public void toggle() {
        if (showing) showContent(); else showMenu();
    }

    public boolean isMenuShowing() {
        return showing;
    }

    private int openOffset() {
        int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(0, w - behindOffset);
    }

    private void setOffset(float x) {
        if (content != null) content.setTranslationX(x);
        menuFrame.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
        if (fadeEnabled) menuFrame.setAlpha(1 - fadeDegree * (1 - x / Math.max(1, openOffset())));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (showing) setOffset(openOffset());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = content == null ? 0 : content.getTranslationX();
                dragging = false;
                // a tap on the content while the menu is open closes it
                return showing && downX >= startOffset;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (canOpenFrom(downX) && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                        && (showing ? dx < 0 : dx > 0)) {
                    dragging = true;
                    return true;
                }
        }
        return false;
    }

    private boolean canOpenFrom(float x) {
        return showing || touchMode == TOUCHMODE_MARGIN && x < 30 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return canOpenFrom(downX);
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && canOpenFrom(downX)) dragging = true;
                if (dragging) setOffset(Math.max(0, Math.min(openOffset(), startOffset + dx)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && content != null) {
                    if (content.getTranslationX() > openOffset() / 2f) showMenu(); else showContent();
                } else if (showing) {
                    showContent();
                }
                dragging = false;
                return true;
        }
        return false;
    }
}
