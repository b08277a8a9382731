/*
 * Adds push-to-load-more to the support library's pull-to-refresh layout. Touches are watched in
 * dispatchTouchEvent before the base class sees them. On release, an upward swipe longer than the
 * threshold, made while the content cannot scroll further down, turns load-more on and calls the
 * push listener. The load-more flag also drives the footer's visibility, and the footer is
 * measured and laid out by hand along the bottom edge, over the content.
 */
package com.synetec.handscanner.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout that also loads more: pulled down at the top of its content it asks
 * OnPullRefreshListener to refresh, pushed up at the bottom it shows the footer view and asks
 * OnPushLoadMoreListener for more. The screen ends both with setRefreshing(false) and
 * setLoadMore(false).
 */
public class SuperSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    private OnPushLoadMoreListener mPushListener;
    private View mFooter;
    private boolean mLoadMore;
    /**
     * Y of the last ACTION_DOWN, or -1 when no gesture is being tracked.
     */
    private float mDownY = -1;
    private final int mSlop;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A swipe must exceed four platform touch slops; with a slop of 8 px, the finger has to
        // rise more than 32 px.
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setOnPullRefreshListener(final OnPullRefreshListener listener) {
        // Only onRefresh is forwarded, and a null listener clears the base class's listener.
        setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        mPushListener = listener;
    }

    public void setFooterView(View footer) {
        if (mFooter != null) {
            removeView(mFooter);
        }
        mFooter = footer;
        if (footer != null) {
            // A footer set while load-more is already on shows at once.
            footer.setVisibility(mLoadMore ? VISIBLE : GONE);
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
        if (mFooter != null) {
            mFooter.setVisibility(loadMore ? VISIBLE : GONE);
        }
    }

    /**
     * The content: the first child that is not the footer or the refresh circle.
     */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Any ImageView child is taken as the refresh circle and skipped.
            if (child != mFooter && !(child instanceof android.widget.ImageView)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                View content = getContent();
                // The upward distance is down Y minus up Y: down at 900 and up at 850 gives 50,
                // which passes a 32 px threshold. Loading starts only when nothing is loading or
                // refreshing and the content is at its bottom.
                if (mDownY >= 0 && mDownY - ev.getY() > mSlop && mPushListener != null && !mLoadMore
                        && !isRefreshing() && content != null && !content.canScrollVertically(1)) {
                    // The footer shows before the listener runs, and the flag blocks further
                    // triggers until setLoadMore(false).
                    setLoadMore(true);
                    mPushListener.onLoadMore();
                }
                mDownY = -1;
                break;
        }
        // Every event still reaches the base class, so pull-to-refresh keeps working.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mFooter != null && mFooter.getVisibility() != GONE) {
            measureChild(mFooter, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mFooter != null && mFooter.getVisibility() != GONE) {
            // With a height of 1000, no padding and a 120 px footer, the footer spans 880 to 1000.
            int h = bottom - top - getPaddingBottom();
            mFooter.layout(getPaddingLeft(), h - mFooter.getMeasuredHeight(), right - left - getPaddingRight(), h);
        }
    }
}
