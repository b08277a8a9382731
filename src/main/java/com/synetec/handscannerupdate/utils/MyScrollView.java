/*
 * Keeps a list of listeners and sends events to them from two overrides. onScrollChanged sends
 * every position plus the top and bottom edges. onTouchEvent sends drag on finger down and idle on
 * lift or cancel. Only onScroll(int) must be implemented, because the other callbacks have empty
 * defaults.
 */
package com.synetec.handscannerupdate.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView that reports its scroll position to its listeners, and tells them when it reaches
 * the top or the bottom and when a drag starts or ends.
 */
public class MyScrollView extends ScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAG = 1;

    public interface OnMyScrollListener {
        void onScroll(int y);

        default void onScroll(MyScrollView myScrollView, int y) {
        }

        default void onScrollStateChanged(MyScrollView myScrollView, int scrollState) {
        }

        default void onScrollToTop() {
        }

        default void onScrollToBottom() {
        }
    }

    /**
     * There is no remove method, so a listener stays for the life of the view.
     */
    private final List<OnMyScrollListener> mListeners = new ArrayList<>();

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnScrollListner(OnMyScrollListener listener) {
        mListeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        // Bottom fires only while moving down, when the visible bottom t + getHeight() reaches the
        // child's height plus bottom padding. With a child of 2000, a view of 800 and padding 0,
        // moving from 1190 to 1200 gives 2000 >= 2000.
        boolean atBottom = child != null && t > oldt && t + getHeight() >= child.getHeight() + getPaddingBottom();
        for (OnMyScrollListener listener : mListeners) {
            listener.onScroll(t);
            listener.onScroll(this, t);
            // Top fires once when the position arrives at 0 from elsewhere, not on every event at
            // 0. Because of the else, top wins over bottom in the same event.
            if (t == 0 && oldt != 0) {
                listener.onScrollToTop();
            } else if (atBottom) {
                listener.onScrollToBottom();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Only down, up and cancel are reported. A fling that continues after up has already
            // been reported as idle.
            int state = action == MotionEvent.ACTION_DOWN ? SCROLL_STATE_DRAG : SCROLL_STATE_IDLE;
            for (OnMyScrollListener listener : mListeners) {
                listener.onScrollStateChanged(this, state);
            }
        }
        // The event still goes to ScrollView so scrolling works; the listeners only observe.
        return super.onTouchEvent(ev);
    }
}
