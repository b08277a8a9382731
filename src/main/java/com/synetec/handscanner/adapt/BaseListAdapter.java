/*
 * Serves a list of rows to subclasses that build the row views, and makes sure at most one swipe
 * row is open at a time. openRow records the open row. Each SwipeLayout gets a single listener
 * that closes the previous row when a new one starts opening and updates openRow on open and on
 * close. A null list counts as empty.
 */
package com.synetec.handscanner.adapt;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.synetec.handscanner.util.SwipeLayout;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A list adapter over a list of rows; subclasses make the row views. Rows that swipe open
 * (SwipeLayout) are opened one at a time.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected Context mContext;
    protected List<?> mList;
    private SwipeLayout openRow;
    /**
     * Weak keys let discarded row layouts be collected; the set only records which layouts already
     * carry the listener.
     */
    private final Set<SwipeLayout> watchedRows =
            Collections.newSetFromMap(new WeakHashMap<SwipeLayout, Boolean>());

    public BaseListAdapter(Context context, List<?> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Lets the row swipe open; opening it closes the row of this list that was open.
     *
     * @param view the row's own view, the part that slides
     */
    public void setSwipeLayoutOntouch(SwipeLayout sl, View view) {
        sl.setSwipeEnabled(true);
        // Recycled rows pass through here on every bind. add returns false for a layout already
        // watched, so no layout ever gets a second listener.
        if (!watchedRows.add(sl)) {
            return;
        }
        sl.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                // Closing the other row as soon as this one starts opening means two rows are
                // never left open together.
                if (openRow != null && openRow != layout) {
                    openRow.close();
                }
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                openRow = layout;
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Clears the record only when the closing row is the recorded one, so a late close
                // of an old row does not forget the current one.
                if (openRow == layout) {
                    openRow = null;
                }
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });
    }

    /** Closes the row and keeps it from swiping. */
    public void setForbidSwipeOntouch(SwipeLayout sl) {
        // Closed before swiping is turned off, so the row is not left stuck open.
        sl.close();
        sl.setSwipeEnabled(false);
    }
}
