/*
 * Shows each item of a caller-owned list as one row of the platform's two-line layout, with line1
 * and line2 supplying the two texts. ViewHolder looks up text1 and text2 once per row view, and
 * onBindViewHolder only sets their texts. The list is read live, so callers notify the adapter
 * after changing it.
 */
package com.synetec.handscanner.adapt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A RecyclerView adapter over the caller's list whose rows are android's two-line item
 * (simple_list_item_2); subclasses give each item's two lines.
 */
public abstract class TwoLineRecyclerAdapter<T> extends RecyclerView.Adapter<TwoLineRecyclerAdapter.ViewHolder> {
    protected Context context;
    protected List<T> mList;

    protected TwoLineRecyclerAdapter(Context context, List<T> list) {
        this.context = context;
        this.mList = list;
    }

    protected abstract CharSequence line1(T item);

    protected abstract CharSequence line2(T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the RecyclerView adds the row and its
        // layout parameters apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T item = mList.get(position);
        holder.text1.setText(line1(item));
        holder.text2.setText(line2(item));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text1, text2;

        ViewHolder(View view) {
            super(view);
            // The platform ids text1 and text2 are the two TextViews of simple_list_item_2.
            text1 = (TextView) view.findViewById(android.R.id.text1);
            text2 = (TextView) view.findViewById(android.R.id.text2);
        }
    }
}
