/*
 * Binds performance rows to Android's stock two-line list item: the task type name goes on the
 * first line, and its score, after the prefix 工分：, on the second.
 */
package com.synetec.wms.performance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.wms.performance.molde.PerformanceModle;

import java.util.List;

/**
 * 绩效页：每种任务类型一行，类型名称与积分。
 */
public class PerformanceAdapter extends BaseListAdapter {

    public PerformanceAdapter(Context context, List<Object> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list offers no recycled view; a reused row keeps its
        // layout and only gets new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Every list entry must be a PerformanceModle, or this cast throws ClassCastException.
        PerformanceModle performanceModle = (PerformanceModle) getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(performanceModle.tasktypename);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText("工分：" + performanceModle.integral);
        return convertView;
    }
}
