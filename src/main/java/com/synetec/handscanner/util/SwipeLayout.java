/*
 * A ViewDragHelper drives the swipe: touches pass through onInterceptTouchEvent and onTouchEvent
 * into the helper. The helper's callback clamps the last child's left edge between the left
 * padding and one menu width to the left of it, reports every move, and calls settled when the row
 * reaches an end or is let go. Only settled changes mOpen and tells listeners, and mMoving makes
 * the start callbacks fire once per swipe. onLayout pins the menu to the right edge and keeps the
 * row's offset across layouts. A tap without a drag either closes an open row or becomes the
 * list's item click.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row that swipes open to the left. Its first child is the menu behind, laid at the right
 * edge; its last child is the row itself, which slides left by the menu's width. Listeners hear
 * when it starts to open or close, when it is open or closed, each move and the release.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    /**
     * Each dispatch loops over a copy of this list, so a listener may add listeners while it is
     * being called.
     */
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final ViewDragHelper mDragHelper;
    private boolean mSwipeEnabled = true;
    /**
     * Set only by settled, so it changes only when the row comes to rest at an end.
     */
    private boolean mOpen;
    /**
     * True from the first move of a swipe until settled runs, which keeps onStartOpen or
     * onStartClose to one call per swipe.
     */
    private boolean mMoving;
    /**
     * Set on each press and cleared once the finger strays past the touch slop or the gesture
     * ends, so only a still press counts as a tap.
     */
    private boolean mTap;
    private float mDownX, mDownY;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the row can be dragged, and only when the menu has a measured width, so a
                // row with one child or a GONE menu never swipes.
                return mSwipeEnabled && child == getSurfaceView() && getMenuWidth() > 0;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getMenuWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the row's left edge in [paddingLeft - menuWidth, paddingLeft]; with no
                // padding and a 200 px menu, a left of -250 becomes -200 and a left of 30 becomes
                // 0, so the row never moves right of closed.
                return Math.max(getPaddingLeft() - getMenuWidth(), Math.min(left, getPaddingLeft()));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // A change with no horizontal step is ignored.
                if (dx == 0) {
                    return;
                }
                // Offsets are measured from the padding, so 0 is closed and -menuWidth is fully
                // open.
                int offset = left - getPaddingLeft();
                // The first move of a swipe takes its direction from the state before it: an open
                // row starts closing, a closed one starts opening.
                if (!mMoving) {
                    mMoving = true;
                    for (SwipeListener l : new ArrayList<>(mListeners)) {
                        if (mOpen) {
                            l.onStartClose(SwipeLayout.this);
                        } else {
                            l.onStartOpen(SwipeLayout.this);
                        }
                    }
                }
                for (SwipeListener l : new ArrayList<>(mListeners)) {
                    l.onUpdate(SwipeLayout.this, offset, top - getPaddingTop());
                }
                // Reaching either end settles the row at once, even while the finger is still
                // down; with a 200 px menu, a drag clamped at -200 fires onOpen before release.
                if (offset == 0) {
                    settled(false);
                } else if (offset == -getMenuWidth()) {
                    settled(true);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                for (SwipeListener l : new ArrayList<>(mListeners)) {
                    l.onHandRelease(SwipeLayout.this, xvel, yvel);
                }
                int offset = releasedChild.getLeft() - getPaddingLeft();
                // Any leftward speed opens and any rightward speed closes; with no speed the row
                // opens only past half the menu, so with a 200 px menu an offset of -120 opens
                // (-120 < -100) and -80 closes.
                boolean open = xvel < 0 || (xvel == 0 && offset < -getMenuWidth() / 2);
                // The row snaps to where it goes: open, or closed.
                releasedChild.offsetLeftAndRight(getPaddingLeft() - (open ? getMenuWidth() : 0) - releasedChild.getLeft());
                // offsetLeftAndRight does not pass through onViewPositionChanged, so settled is
                // called here to update mOpen; for -120 opening, the shift is 0 - 200 - (-120) =
                // -80, leaving the row at -200.
                settled(open);
            }
        });
    }

    /**
     * Resets mMoving for the next swipe, then tells listeners only on a real change, so a row
     * released where it already rested fires neither onOpen nor onClose.
     */
    private void settled(boolean open) {
        mMoving = false;
        if (open == mOpen) {
            return;
        }
        mOpen = open;
        for (SwipeListener l : new ArrayList<>(mListeners)) {
            if (open) {
                l.onOpen(this);
            } else {
                l.onClose(this);
            }
        }
    }

    private View getSurfaceView() {
        // The last child is the row, drawn above the menu by FrameLayout's child order.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getMenuView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getMenuWidth() {
        View menu = getMenuView();
        // Uses the measured width, so it is 0 before the first measure.
        return menu == null || menu.getVisibility() == GONE ? 0 : menu.getMeasuredWidth();
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    /**
     * Closes the row at once; listeners hear onClose when it was open.
     */
    public void close() {
        // Stops any drag in progress first, so the helper does not keep moving the row afterwards.
        mDragHelper.abort();
        View surface = getSurfaceView();
        if (surface != null && surface.getLeft() != getPaddingLeft()) {
            surface.offsetLeftAndRight(getPaddingLeft() - surface.getLeft());
        }
        mMoving = false;
        settled(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A new layout keeps the row where it was swiped to.
        View surface = getSurfaceView();
        // Read before super.onLayout, which puts every child back at its gravity position and
        // would lose the swipe.
        int offset = surface == null ? 0 : surface.getLeft() - getPaddingLeft();
        super.onLayout(changed, left, top, right, bottom);
        View menu = getMenuView();
        if (menu != null) {
            int r = right - left - getPaddingRight();
            // Pins the menu to the right padding, keeping its top and bottom; a width of 600, no
            // right padding and a 200 px menu give left 400 and right 600.
            menu.layout(r - menu.getMeasuredWidth(), menu.getTop(), r, menu.getBottom());
        }
        // Reapplies the saved offset so an open row stays open after layout.
        if (surface != null && offset != 0) {
            surface.offsetLeftAndRight(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // Once the helper takes the drag, the parent is told not to intercept, so a list above
        // does not turn the horizontal swipe into a scroll.
        boolean intercept = mDragHelper.shouldInterceptTouchEvent(ev);
        if (intercept && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return super.onTouchEvent(ev);
        }
        mDragHelper.processTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTap = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement past the helper's touch slop on either axis makes the gesture a drag or
                // scroll, not a tap.
                if (Math.abs(ev.getX() - mDownX) > mDragHelper.getTouchSlop()
                        || Math.abs(ev.getY() - mDownY) > mDragHelper.getTouchSlop()) {
                    mTap = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a tap with no drag under way acts: an open row closes, a closed row clicks.
                if (mTap && mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
                    if (mOpen) {
                        close();
                    } else {
                        clickRow();
                    }
                }
                mTap = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mTap = false;
                break;
        }
        // Returns true so the layout keeps getting the rest of the gesture after ACTION_DOWN.
        return true;
    }

    /**
     * A tap on a closed row is the row's click: the list it sits in hears it as an item click.
     */
    private void clickRow() {
        // Climbs to the ancestor that is a direct child of the nearest AdapterView, since
        // getPositionForView is asked about that child.
        View row = this;
        ViewParent parent = getParent();
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(row);
            // With no AdapterView above, or no known position for the row, the layout clicks
            // itself instead.
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        performClick();
    }
}
