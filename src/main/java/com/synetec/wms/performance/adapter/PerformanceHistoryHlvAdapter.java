/*
 * Feeds BaseChipAdapter the task type chips for performance history. The base class asks each item
 * for its text through label and for its highlight through isSelected, and gets each chip view
 * from newChip.
 */
package com.synetec.wms.performance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synetec.handscanner.adapt.BaseChipAdapter;
import com.synetec.wms.task.modle.TaskCheckModle;

import java.util.List;

/**
 * 绩效历史：任务类型横向列表，选中的类型（isSelectHlv）加粗标色。
 */
public class PerformanceHistoryHlvAdapter extends BaseChipAdapter<Object> {

    public PerformanceHistoryHlvAdapter(Context context, List<Object> mList) {
        super(context, mList);
    }

    @Override
    protected CharSequence label(Object item) {
        return ((TaskCheckModle) item).name;
    }

    @Override
    protected boolean isSelected(Object item) {
        return ((TaskCheckModle) item).isSelectHlv;
    }

    @Override
    protected View newChip(ViewGroup parent) {
        // Each chip is the stock one-line list item, inflated against the parent but not attached
        // to it.
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
    }
}
