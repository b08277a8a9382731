/*
 * Draws three stacked TextViews (before, current and after) and fills them from a
 * NumericWheelAdapter in showItems. Row taps, drags and setViewAdapter all go through
 * setCurrentItem. That method wraps or clamps the index, redraws, and tells every changing
 * listener when the index really moved. Touches are taken from the child rows only once a drag
 * covers half a row.
 */
package com.synetec.handscannerupdate.wheelview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscannerupdate.wheelviewadap.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: it shows the item before, the current item (in bold) and the item after.
 * Dragging up or down, or tapping the item before or after, moves the current item; a cyclic
 * wheel runs on from the last item to the first.
 */
public class WheelView extends LinearLayout {

    private NumericWheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    /**
     * Copied before each notification, so a listener may add listeners while it is being called.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final TextView[] rows = new TextView[3];
    /**
     * Y of the point the current drag is measured from; -1 means no drag is in progress.
     */
    private float lastY = -1;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < rows.length; i++) {
            TextView row = new TextView(context);
            rows[i] = row;
            row.setGravity(Gravity.CENTER);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(0, pad, 0, pad);
            // Row 0 steps back one item and row 2 forward one; the middle row, with step 0, only
            // shows the current item in bold.
            final int step = i - 1;
            if (step != 0) {
                row.setAlpha(0.5f);
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveBy(step);
                    }
                });
            } else {
                row.setTypeface(Typeface.DEFAULT_BOLD);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Keeps the current index inside a shorter adapter: index 30 with 28 items becomes 27, and
        // this does notify the listeners.
        if (count > 0 && currentItem >= count) {
            setCurrentItem(count - 1);
        } else {
            showItems();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item; an index outside the items wraps round on a cyclic wheel and
     * stops at the first or last item otherwise.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // The double modulo also maps negatives: with 12 items, -1 gives 11 and 12 gives 0.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        int old = currentItem;
        currentItem = index;
        showItems();
        // Listeners hear only real changes; setting the same index again just redraws.
        if (old != index) {
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        showItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    private void moveBy(int step) {
        setCurrentItem(currentItem + step);
    }

    private void showItems() {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        for (int i = 0; i < rows.length; i++) {
            // Row i shows item currentItem + i - 1; on a non-cyclic wheel, the first and last
            // items pass -1 or count to getItemText.
            int index = currentItem + i - 1;
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            rows[i].setText(adapter == null ? "" : adapter.getItemText(index));
            if (adapter != null) {
                rows[i].setTextColor(adapter.getTextColor());
                rows[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, adapter.getTextSize());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && lastY >= 0
                && Math.abs(ev.getY() - lastY) >= rows[1].getHeight() / 2f) {
            // Reached once a move covers half a row after a recorded down; the wheel then claims
            // the gesture, so shorter moves leave taps to the rows.
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int rowHeight = Math.max(1, rows[1].getHeight());
                // Counts whole rows dragged: with rows 40 pixels high, moving from y 100 to 15
                // gives 85 / 40 = 2, so the wheel goes two items on.
                int steps = (int) ((lastY - ev.getY()) / rowHeight);
                if (steps != 0) {
                    moveBy(steps);
                    // Only the rows used are taken off lastY, here 100 - 80 = 20, so the remaining
                    // 5 pixels count towards the next step.
                    lastY -= steps * rowHeight;
                }
                return true;
            default:
                // Up, cancel and any other action end the drag.
                lastY = -1;
                return true;
        }
    }
}
