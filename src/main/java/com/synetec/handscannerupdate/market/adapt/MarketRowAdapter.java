/*
 * Supplies the shared getView for the market list adapters. Each call inflates a new row, hides
 * every row view not named in the subclass's shown ids, then lets bindRow fill the rest.
 * Subclasses pass their visible ids to the constructor and may override getCount and getItem to
 * add extra rows. setCheckedRow and AfterTextChanged are small helpers for rows with a check box
 * or a number box.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synetec.wmshelper.R;

import java.util.List;

/**
 * The base of the market lists drawn with item_market_row (check box, picture, name, number box,
 * add and delete): holds the list and makes each row, showing only the views the list uses;
 * bindRow fills them in.
 */
public abstract class MarketRowAdapter<T> extends BaseAdapter {
    /**
     * Every view the row layout has; each one missing from shown is hidden.
     */
    private static final int[] ROW_VIEWS = {R.id.ck, R.id.img_pic, R.id.tv_name, R.id.et_num, R.id.tv_add, R.id.tv_del};

    protected Context context;
    protected List<T> mList;
    /**
     * The ids kept visible, matched against ROW_VIEWS by value.
     */
    private final int[] shown;

    /**
     * @param shown the ids of the row's views that stay visible; the others are hidden
     */
    protected MarketRowAdapter(Context context, List<T> mList, int... shown) {
        this.context = context;
        this.mList = mList;
        this.shown = shown;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are not recycled, so each row's listeners only ever touch its own item.
        view = LayoutInflater.from(context).inflate(R.layout.item_market_row, null);
        // With shown set to ck and tv_name, for example, the picture, number box, add and delete
        // views are hidden.
        for (int id : ROW_VIEWS) {
            if (!isShown(id)) {
                view.findViewById(id).setVisibility(View.GONE);
            }
        }
        // Runs after the hiding, so bindRow may make a hidden view visible again or hide a shown
        // one.
        bindRow(i, view);
        return view;
    }

    private boolean isShown(int id) {
        for (int s : shown) {
            if (s == id) {
                return true;
            }
        }
        return false;
    }

    /** Fills in row i, a fresh item_market_row. */
    protected abstract void bindRow(int i, View view);

    /** Sets the row's check box and name. */
    protected static void setCheckedRow(View view, boolean checked, String name) {
        ((CheckBox) view.findViewById(R.id.ck)).setChecked(checked);
        ((TextView) view.findViewById(R.id.tv_name)).setText(name);
    }

    /** A text watcher that acts only once the text has changed. */
    protected abstract static class AfterTextChanged implements TextWatcher {
        /**
         * Both early callbacks are empty, so subclasses write only afterTextChanged.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
