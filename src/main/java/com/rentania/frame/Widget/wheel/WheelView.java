/*
 * Draws adapter items as a vertical column, with the current item centred over a tinted band, and
 * moves through them by dragging or flinging. Each touch move feeds its pixel delta to doScroll.
 * doScroll turns every whole item height of accumulated offset into a new current item through
 * setCurrentItem and keeps the remainder in offset for drawing. When the finger lifts, a fast
 * release starts a Scroller fling and a slower one snaps through justify. computeScroll replays
 * the scroller's position as further deltas until justify finds offset at 0 and finishScrolling
 * ends the scroll.
 */
package com.rentania.frame.Widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：当前项居中高亮，拖动或快速滑动切换当前项
 */
public class WheelView extends View {
    private WheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint();
    private final int itemHeight;
    private final Scroller scroller;
    private final int minFling;
    private VelocityTracker velocity;
    private boolean scrolling;
    /**
     * Pixel shift of every drawn row from its resting place, positive pushing rows down; doScroll
     * keeps its size below one item height.
     */
    private int offset;
    /**
     * Last touch y while dragging, or the scroller's last y while animating; both scroller
     * animations start at 0, so it is reset to 0 before each one.
     */
    private int lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp = getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(18 * sp);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bandPaint.setColor(0x2200A0E9);
        // At a scaledDensity of 2 the text is 36 px and a row is (int) 79.2 = 79 px.
        itemHeight = (int) (18 * sp * 2.2f);
        scroller = new Scroller(context);
        minFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int n = count();
        // Clamps into the new range without notifying listeners; an empty adapter leaves the
        // current item at 0.
        if (currentItem >= n) {
            currentItem = Math.max(0, n - 1);
        }
        offset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int n = count();
        if (n == 0) {
            return;
        }
        // Cyclic wheels wrap: with 10 items, -1 becomes ((-1 % 10) + 10) % 10 = 9; other wheels
        // clamp to 0..n-1.
        index = cyclic ? ((index % n) + n) % n : Math.max(0, Math.min(n - 1, index));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener l : changingListeners) {
            l.onChanged(this, old, index);
        }
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener l) {
        changingListeners.add(l);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int len = adapter == null ? 2 : Math.max(2, adapter.getMaximumLength());
        // Width is the longest item plus two more characters, measured as widths of "0", with at
        // least two characters assumed.
        int w = (int) (textPaint.measureText("0") * (len + 2)) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(itemHeight * visibleItems, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int center = getHeight() / 2;
        canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, bandPaint);
        int n = count();
        if (n == 0) {
            return;
        }
        float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2;
        // One extra row above and below, so rows sliding in through offset get drawn; 5 visible
        // items draw i from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            textPaint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(text, getWidth() / 2f, center + i * itemHeight + offset + textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return true;
        }
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                velocity = VelocityTracker.obtain();
                velocity.addMovement(event);
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocity != null) {
                    velocity.addMovement(event);
                }
                scrolling = true;
                doScroll(y - lastY);
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int vy = 0;
                if (velocity != null) {
                    velocity.addMovement(event);
                    velocity.computeCurrentVelocity(1000);
                    vy = (int) velocity.getYVelocity();
                    velocity.recycle();
                    velocity = null;
                }
                // A touch with no move leaves the current item and offset as they are.
                if (!scrolling) {
                    break;
                }
                lastY = 0;
                if (Math.abs(vy) > minFling) {
                    scroller.fling(0, 0, 0, vy, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                    invalidate();
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    private void doScroll(int delta) {
        int n = count();
        offset += delta;
        // Division truncates toward zero: with 79 px rows, an offset of 90 gives steps 1, moves
        // one item back (dragging down lowers the index) and leaves 11.
        int steps = offset / itemHeight;
        int pos = currentItem - steps;
        offset -= steps * itemHeight;
        if (!cyclic) {
            if (pos <= 0 || pos >= n - 1) {
                pos = Math.max(0, Math.min(n - 1, pos));
                // At an end, overscrolling or a clamped step drops the offset and stops any fling;
                // at item 0 an offset of 90 gives pos -1, clamped to 0, and steps 1 is not 0 - 0.
                if ((pos == 0 && offset > 0) || (pos == n - 1 && offset < 0) || steps != currentItem - pos) {
                    offset = 0;
                    scroller.forceFinished(true);
                }
            }
        }
        setCurrentItem(pos);
        invalidate();
    }

    private void justify() {
        if (offset == 0) {
            finishScrolling();
            return;
        }
        int target = -offset;
        // Snaps to the nearer row: with 79 px rows an offset of 20 scrolls back by -20, while 50
        // exceeds 39 and scrolls on by 29, so doScroll completes the step.
        if (Math.abs(offset) > itemHeight / 2) {
            target = offset > 0 ? itemHeight - offset : -itemHeight - offset;
        }
        lastY = 0;
        scroller.startScroll(0, 0, 0, target, 300);
        invalidate();
    }

    private void finishScrolling() {
        if (!scrolling) {
            return;
        }
        scrolling = false;
        offset = 0;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Animation runs only after a drag and never while a finger is down, which is when the
        // velocity tracker exists.
        if (!scrolling || velocity != null) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastY);
            lastY = y;
            if (scroller.isFinished()) {
                // Once the settle leaves offset at 0, justify calls finishScrolling, which clears
                // scrolling and stops this loop.
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        } else {
            justify();
        }
    }
}
