/*
 * Called with the wheel and its old and new item index.
 */
package com.synetec.handscannerupdate.wheelview;

/**
 * Hears when the current item of a wheel changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
