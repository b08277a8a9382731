package com.synetec.wms.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.wms.task.modle.PackageModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * 修改装箱对话框里的箱子格子，选中的箱子（isSelectPackEncase）标色。
 */
public class PackageEncaseAdapter extends BaseAdapter {
    Context context;
    List<PackageModle> mList;

    public PackageEncaseAdapter(Context context, List<PackageModle> mList) {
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
        PackageModle modle = mList.get(position);
        TextView tv_pack = (TextView) convertView.findViewById(android.R.id.text1);
        tv_pack.setText((position + 1) + "号箱");
        tv_pack.setTextColor(context.getResources().getColor(modle.isSelectPackEncase ? R.color.color_juse : R.color.color_black));
        return convertView;
    }
}
