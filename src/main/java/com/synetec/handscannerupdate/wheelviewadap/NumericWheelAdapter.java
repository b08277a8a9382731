/*
 * Supplies a wheel picker with each whole number from minValue to maxValue as text with a fixed
 * suffix. It also holds the text color and size that the wheel reads back when drawing.
 */
package com.synetec.handscannerupdate.wheelviewadap;

import android.content.Context;

/**
 * The numbers from minValue to maxValue for a wheel, each followed by a label such as "年".
 */
public class NumericWheelAdapter {

    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final String label;
    private int textColor = 0xFF666666;
    private int textSize = 16;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String label) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.label = label == null ? "" : label;
    }

    public int getItemsCount() {
        // The count includes both ends and never goes below zero. Min 1 and max 12 give 12 items,
        // while a reversed range such as min 5, max 3 gives 0.
        return Math.max(0, maxValue - minValue + 1);
    }

    public String getItemText(int index) {
        // An index outside the range gives an empty string. With min 2000 and label 年, index 3
        // gives 2003年.
        if (index < 0 || index >= getItemsCount()) {
            return "";
        }
        return (minValue + index) + label;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /** Text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }
}
