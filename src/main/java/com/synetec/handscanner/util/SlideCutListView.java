/*
 * Tracks one row per gesture. dispatchTouchEvent records the down point and the row under it.
 * onInterceptTouchEvent or onTouchEvent switches to sliding once the finger moves sideways more
 * than the touch slop and more than it moves vertically. onTouchEvent then drags that row with
 * translationX. On release the row snaps back, and past a third of the width removeItem is called;
 * nothing slides until setOnTouch(true).
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows can be swiped sideways. A row swiped past a third of the list's width
 * springs back and the screen hears removeItem with the direction and the row's position; the
 * screen decides what the swipe does.
 */
public class SlideCutListView extends ListView {

    public enum RemoveDirection {
        RIGHT, LEFT
    }

    public interface RemoveListener {
        void removeItem(RemoveDirection direction, int position);
    }

    private RemoveListener mRemoveListener;
    /**
     * Off by default.
     */
    private boolean mSlideEnabled;
    private final int mSlop;
    /**
     * Adapter position of the row under the down point, or INVALID_POSITION over empty space.
     */
    private int mSlidePosition = INVALID_POSITION;
    private View mSlideView;
    private float mDownX, mDownY;
    private boolean mSliding;

    public SlideCutListView(Context context) {
        this(context, null);
    }

    public SlideCutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRemoveListener(RemoveListener removeListener) {
        mRemoveListener = removeListener;
    }

    /**
     * Turns sideways swiping of rows on or off.
     */
    public void setOnTouch(boolean slideEnabled) {
        mSlideEnabled = slideEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded in dispatch so the down point is known even when a child of the row consumes
        // the down and the list's own touch methods never see it.
        if (mSlideEnabled && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSliding = false;
            mSlidePosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            // getChildAt takes a visible index, hence the subtraction: row 12 with row 10 at the
            // top is child 2.
            mSlideView = mSlidePosition == INVALID_POSITION ? null : getChildAt(mSlidePosition - getFirstVisiblePosition());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mSlideEnabled && mSlideView != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - mDownX;
            // Only a move past the slop and more sideways than vertical qualifies; mostly vertical
            // moves stay with the list's scrolling.
            if (Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                mSliding = true;
                // Intercepting sends the child ACTION_CANCEL and routes the rest of the gesture to
                // onTouchEvent.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSliding) {
            if (mSlideEnabled && mSlideView != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSliding = true;
                    // The list itself was tracking this touch, so a cancel clears its pressed row
                    // and any pending click or scroll before the slide takes over.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
            }
            if (!mSliding) {
                return super.onTouchEvent(ev);
            }
        }
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The row follows the finger's offset from the down point; a positive offset moves
                // it right.
                mSlideView.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSlideView.setTranslationX(0);
                mSliding = false;
                // Only a real release counts, and a cancel just snaps the row back. With a 900 px
                // wide list a swipe needs more than 300 px.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f && mRemoveListener != null) {
                    mRemoveListener.removeItem(dx < 0 ? RemoveDirection.LEFT : RemoveDirection.RIGHT, mSlidePosition);
                }
                mSlideView = null;
                break;
        }
        // Every event of a slide is consumed, so the list neither scrolls nor clicks.
        return true;
    }
}
