/*
 * Binds performance record details to the stock two-line list item, one row per document: the
 * reference document number above, and its type and score below.
 */
package com.synetec.wms.performance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.wms.performance.molde.PerformanceHistoryInfoModle;

import java.util.List;

/**
 * 绩效记录明细：每张单据一行，单号、类型与积分。
 */
public class PerformanceHistoryInfoAdapter extends BaseListAdapter {

    public PerformanceHistoryInfoAdapter(Context context, List<Object> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows skip inflation and only get their text replaced.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        PerformanceHistoryInfoModle modle = (PerformanceHistoryInfoModle) getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(modle.refbilldocno);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(modle.refbilltype + "  积分：" + modle.integral);
        return convertView;
    }
}
