/*
 * Binds a caller-owned list to chip views. Subclasses give each item's text and whether it is
 * selected, and getView restyles every chip it returns. The list is held by reference, so callers
 * change it and then call notifyDataSetChanged. A chip is either the given layout with a TextView
 * inside or a plain padded TextView made in code.
 */
package com.synetec.handscanner.adapt;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.wmshelper.R;

import java.util.List;

/**
 * A horizontal row of tab chips over the caller's list, kept by reference: each chip shows its
 * item's label, the selected one bold and orange. Taps go to the list's item click listener.
 */
public abstract class BaseChipAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> mList;
    /**
     * A layout of zero means a TextView built in code; a textId of zero means the chip itself is
     * the text.
     */
    private final int layout, textId;

    protected BaseChipAdapter(Context context, List<T> list) {
        this(context, list, 0, 0);
    }

    /** Each chip is the layout, inflated without a parent, showing its text in the view textId. */
    protected BaseChipAdapter(Context context, List<T> list, int layout, int textId) {
        this.context = context;
        this.mList = list;
        this.layout = layout;
        this.textId = textId;
    }

    protected abstract CharSequence label(T item);

    protected abstract boolean isSelected(T item);

    /** A new chip: the layout given, else a TextView padded 10dp. */
    protected View newChip(ViewGroup parent) {
        if (layout != 0) {
            // Inflated with no parent, so layout parameters set on the layout's root are not
            // applied.
            return LayoutInflater.from(context).inflate(layout, null);
        }
        TextView chip = new TextView(context);
        // Converts dp to pixels: at density 2.0 the padding is 20 pixels on each side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        chip.setPadding(padding, padding, padding, padding);
        return chip;
    }

    /** The text of a chip made by newChip: the view textId, else the chip itself. */
    private TextView chipText(View chip) {
        // The cast fails unless the view textId, or the chip itself when textId is zero, is a
        // TextView.
        return (TextView) (textId == 0 ? chip : chip.findViewById(textId));
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = newChip(parent);
        }
        TextView text = chipText(convertView);
        T item = mList.get(position);
        boolean selected = isSelected(item);
        text.setText(label(item));
        // Colour and weight are set on every bind because a recycled chip still carries the
        // previous item's style.
        text.setTextColor(context.getResources().getColor(selected ? R.color.color_juse : R.color.color_black));
        text.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        return convertView;
    }
}
