/*
 * Supplies a wheel with the integers min through max inclusive, each formatted with the given
 * pattern under Locale.US.
 */
package com.rentania.frame.Widget.wheel;

import java.util.Locale;

/**
 * 数字滚轮适配器：min..max，按格式（如 "%02d"）
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int min;
    private final int max;
    private final String format;

    public NumericWheelAdapter(int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Locale.US keeps the output fixed whatever the device locale; for example, "%02d" with
        // min 1 turns index 0 into "01".
        return String.format(Locale.US, format, min + index);
    }

    @Override
    public int getMaximumLength() {
        return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
    }
}
