package com.synetec.wms.performance.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.wms.task.modle.TaskCheckModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * 绩效历史：任务类型横向列表，选中的类型（isSelectHlv）加粗标色。
 */
public class PerformanceHistoryHlvAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;

    public PerformanceHistoryHlvAdapter(Context context, List<Object> mList) {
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
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TaskCheckModle taskCheckModle = (TaskCheckModle) mList.get(position);
        TextView tv_name = (TextView) convertView.findViewById(android.R.id.text1);
        tv_name.setText(taskCheckModle.name);
        tv_name.setTextColor(context.getResources().getColor(taskCheckModle.isSelectHlv ? R.color.color_juse : R.color.color_black));
        tv_name.setTypeface(Typeface.defaultFromStyle(taskCheckModle.isSelectHlv ? Typeface.BOLD : Typeface.NORMAL));
        return convertView;
    }
}
