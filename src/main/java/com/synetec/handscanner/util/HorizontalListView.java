/*
 * Lays out every adapter item side by side in one row and moves them all by a single horizontal
 * offset, mScrollX, rather than by the view's own scroll. A gesture detector sees every touch:
 * drags become scrollTo calls, flings become a Scroller animation that computeScroll replays frame
 * by frame, and taps become item clicks. Adapter changes set mDataChanged, so the next measure or
 * layout rebuilds all child views in fillItems. layoutItems then recomputes the scroll limit from
 * the children's measured widths and places them.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list laid out from left to right (tabs, thumbnails). It scrolls sideways by drag, fling or
 * scrollTo(x), and a tap on an item is an item click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * The number of row pixels hidden to the left of the view, kept between 0 and mMaxScrollX.
     */
    private int mScrollX;
    /**
     * The row width plus padding minus the view width, or 0 when the row fits; it is recomputed in
     * every layoutItems call.
     */
    private int mMaxScrollX;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /**
     * Holds one view per adapter position, in order, all created at once; views scrolled off
     * screen are not recycled.
     */
    private final List<View> mItems = new ArrayList<>();
    /**
     * This starts true so that the first measure creates the children.
     */
    private boolean mDataChanged = true;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // This only marks the data as stale; the rebuild happens in the next onMeasure or
            // onLayout.
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch-down stops any running fling, and returning true lets the detector
                // receive the rest of the gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A drag that is mostly vertical does not scroll the row and does not stop the
                // parent from taking the gesture.
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    return false;
                }
                // Once the drag is horizontal, the parent is stopped from intercepting the rest of
                // this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is the previous x minus the new x, so dragging left is positive and
                // raises the offset; for example, offset 100 with distanceX 30 calls
                // scrollTo(130).
                scrollTo(mScrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling has negative velocity but must
                // raise the offset; the min and max arguments keep the fling within
                // 0..mMaxScrollX.
                mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
                // This starts the frame loop that drives computeScroll.
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The children's bounds and the event's x and y are both in this view's
                // coordinates, so they are compared directly; child index i equals the adapter
                // position because fillItems adds one child per position in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so that its changes no longer trigger rebuilds here.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts at the left end of the row.
        mScrollX = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // No selection is tracked: this always returns null, and setSelection ignores its
        // argument.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Scrolls so that x pixels of the row lie left of the view, kept within the row.
     */
    public void scrollTo(int x) {
        // The offset is clamped to the limit from the last layout; with mMaxScrollX 400,
        // scrollTo(-20) gives 0 and scrollTo(550) gives 400. Children move by being laid out
        // again, not by scrolling the canvas.
        mScrollX = Math.max(0, Math.min(x, mMaxScrollX));
        layoutItems();
        invalidate();
    }

    private void fillItems() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // The old children are offered back to getView, by position, as convertView so the adapter
        // can reuse them.
        List<View> old = new ArrayList<>(mItems);
        // The InLayout add and remove calls don't request another layout, which matters because
        // this runs during measure or layout.
        removeAllViewsInLayout();
        mItems.clear();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, i < old.size() ? old.get(i) : null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // A child without layout params gets wrap-content width and full height.
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // An index of -1 appends the child at the end, and true stops the add from requesting
            // a layout.
            addViewInLayout(child, -1, lp, true);
            mItems.add(child);
        }
        mDataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            fillItems();
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // This is the height left for children after the top and bottom padding.
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int maxHeight = 0;
        for (View child : mItems) {
            LayoutParams lp = child.getLayoutParams();
            // A fixed child height is measured exactly; match-parent gets the inner height only
            // when this view's height is exact; any other case is measured unconstrained.
            int childHeight = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : heightMode == MeasureSpec.EXACTLY && lp.height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // A fixed width is measured exactly; wrap-content and match-parent widths are
            // unconstrained, so such children take their natural width.
            int childWidth = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidth, childHeight);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // An exact height is used as given; otherwise the height is the tallest child plus
        // padding, capped under AT_MOST. For example, children 40 and 56 tall with 8 px padding
        // above and below give 72, which AT_MOST 60 caps to 60.
        int h = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : maxHeight + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            h = Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
        }
        // The width always takes the spec's size, whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // If the data changed after the last measure, the children are rebuilt here and measured
        // again at the final size before they are placed.
        if (mDataChanged) {
            fillItems();
            measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        }
        layoutItems();
    }

    private void layoutItems() {
        int total = getPaddingLeft() + getPaddingRight();
        for (View child : mItems) {
            total += child.getMeasuredWidth();
        }
        // For example, padding of 10 on each side with three children 200 wide gives a total of
        // 620; in a view 480 wide, the limit is 140.
        mMaxScrollX = Math.max(0, total - getWidth());
        // This lowers the offset when the row has shrunk, such as after new data.
        mScrollX = Math.min(mScrollX, mMaxScrollX);
        // Children are placed left to right from the left padding shifted by the offset, all at
        // the top padding and at their measured size.
        int x = getPaddingLeft() - mScrollX;
        for (View child : mItems) {
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public void computeScroll() {
        // This is true while a fling runs; each frame moves to the scroller's current position and
        // requests another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children receive the event first, but the detector sees every event too, even ones a
        // child consumed, so a drag that starts over an item still scrolls the row.
        boolean handled = super.dispatchTouchEvent(ev);
        return mGesture.onTouchEvent(ev) || handled;
    }
}
