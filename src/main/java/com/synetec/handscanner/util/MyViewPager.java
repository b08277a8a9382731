/*
 * Overrides both touch hooks to return false, so the pager never claims a gesture and only
 * setCurrentItem changes the page.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The main screen's pager: its pages change only through the bottom tabs (setCurrentItem), not
 * by swiping, so the tabs always show the page in view.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves touches to the page's own children, so buttons and lists
        // inside still work.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false declines the gesture, so drags never scroll the pager.
        return false;
    }
}
