/*
 * The ScaleGestureDetector sees every touch and turns pinch steps into one clamped scale applied
 * to the whole view, while onTouchEvent keeps the parent from taking two-finger gestures.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView for looking at a picture up close: two fingers zoom it between its size and four
 * times that.
 */
public class TouchImageViewUtils extends ImageView {

    private final ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;

    public TouchImageViewUtils(Context context) {
        this(context, null);
    }

    public TouchImageViewUtils(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each step multiplies the running scale and clamps it to [1, 4]; at 3.5 a step of
                // 1.5 gives 5.25, which is held to 4.
                mScale = Math.max(1f, Math.min(mScale * detector.getScaleFactor(), 4f));
                // Scales the view itself about its pivot, its center unless changed, not the image
                // inside it.
                setScaleX(mScale);
                setScaleY(mScale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // With two or more fingers down the parent is asked not to intercept, so a pinch is not
        // taken as a scroll.
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        super.onTouchEvent(event);
        // Always true, so the view keeps receiving the gesture after the first finger.
        return true;
    }
}
