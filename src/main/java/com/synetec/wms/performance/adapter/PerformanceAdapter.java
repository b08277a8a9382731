package com.synetec.wms.performance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.wms.performance.molde.PerformanceModle;

import java.util.List;

/**
 * 绩效页：每种任务类型一行，类型名称与积分。
 */
public class PerformanceAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;

    public PerformanceAdapter(Context context, List<Object> mList) {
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
        PerformanceModle performanceModle = (PerformanceModle) mList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(performanceModle.tasktypename);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText("工分：" + performanceModle.integral);
        return convertView;
    }
}
