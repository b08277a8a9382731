/*
 * Callback for a tap on a RecyclerView row, passing the tapped view, its position and its holder.
 */
package com.synetec.handscanner.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表中一项被点击。
 */
public interface MyItemViewOnClickListener {
    void onViewOnClick(View view, int position, RecyclerView.ViewHolder holder);
}
