package com.rentania.frame.Widget.wheel;

/**
 * 滚轮更改侦听器
 * <p/>
 * 每次更改滚轮时，都会调用此接口。
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel    the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
