package com.synetec.wms.performance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.wms.performance.molde.PerformanceHistoryInfoModle;

import java.util.List;

/**
 * 绩效记录明细：每张单据一行，单号、类型与积分。
 */
public class PerformanceHistoryInfoAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;

    public PerformanceHistoryInfoAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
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
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        PerformanceHistoryInfoModle modle = (PerformanceHistoryInfoModle) mList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(modle.refbilldocno);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(modle.refbilltype + "  积分：" + modle.integral);
        return convertView;
    }
}
