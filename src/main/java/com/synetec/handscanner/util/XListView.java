/*
 * The touch handler and the footer's click both go through startRefresh and startLoadMore. Their
 * flags keep one request of each kind in flight until the screen calls stopRefresh or
 * stopLoadMore. mNoMore is set by setResult and cleared by a refresh, and while set it stops
 * further page loads; the footer's text follows these states. The header and footer are plain text
 * lines added as non-selectable list items, so they never count as item clicks.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that reloads when pulled down at its top and loads the next page when pulled up at
 * its bottom or when its footer is tapped. The screen answers through IXListViewListener, then
 * calls stopRefresh / stopLoadMore, and setResult with the number of rows of the page (-1: the
 * first page is empty, -2: no further rows).
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListener;
    private boolean mPullRefreshEnable;
    private boolean mPullLoadEnable;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMore;
    private final TextView mHeader;
    private final TextView mFooter;
    /**
     * -1 marks that no press was seen, so an ACTION_UP without its ACTION_DOWN does nothing.
     */
    private float mDownY = -1;
    private final int mSlop;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four times the system slop, so only a clear pull counts; with a slop of 8 px a pull must
        // pass 32 px.
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        mHeader = makeLine(context, "正在刷新...");
        mFooter = makeLine(context, "查看更多");
        // Both lines start hidden: the header shows only while refreshing, and the footer only
        // while page loading is enabled.
        mHeader.setVisibility(View.GONE);
        mFooter.setVisibility(View.GONE);
        addHeaderView(mHeader, null, false);
        addFooterView(mFooter, null, false);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private static TextView makeLine(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // 12 dp of padding converted to pixels, for example 24 px at density 2.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeader.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        mLoading = false;
        // Keeps the end message when setResult has said there are no more rows.
        if (mPullLoadEnable && !mNoMore) {
            mFooter.setText("查看更多");
        }
    }

    /**
     * Tells the list what the last request gave: the number of rows of the page, -1 when the
     * first page is empty, -2 when there are no further rows.
     */
    public void setResult(int result) {
        // Any negative result stops page loading; 0 or more rows allows the next page.
        mNoMore = result < 0;
        if (result == -1) {
            mFooter.setText("暂无数据");
        } else if (result == -2) {
            mFooter.setText("没有更多数据了");
        } else {
            mFooter.setText("查看更多");
        }
    }

    private void startRefresh() {
        if (mRefreshing || mListener == null) {
            return;
        }
        mRefreshing = true;
        // A refresh starts again from the first page, so the end of the old list no longer blocks
        // page loading.
        mNoMore = false;
        mHeader.setVisibility(View.VISIBLE);
        mListener.onRefresh();
    }

    private void startLoadMore() {
        // Ignored when paging is off, a load is under way, the list has ended or nobody listens;
        // footer taps pass through this same guard.
        if (!mPullLoadEnable || mLoading || mNoMore || mListener == null) {
            return;
        }
        mLoading = true;
        mFooter.setText("正在加载...");
        mListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mDownY >= 0) {
                    float dy = ev.getY() - mDownY;
                    // A downward pull counts only when the list can't scroll further up and
                    // pull-to-refresh is on; pressing at y 100 and lifting at y 150 is a 50 px
                    // pull, past a 32 px slop.
                    if (dy > mSlop && mPullRefreshEnable && !canScrollVertically(-1)) {
                        startRefresh();
                    } else if (dy < -mSlop && !canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
                mDownY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                break;
        }
        // The event always reaches ListView too, so scrolling and item clicks work as usual.
        return super.onTouchEvent(ev);
    }
}
