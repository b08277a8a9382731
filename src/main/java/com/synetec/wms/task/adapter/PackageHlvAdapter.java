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
 * 打包页顶部的箱子横向列表，选中的箱子（isSelectPack）标色。
 */
public class PackageHlvAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;

    public PackageHlvAdapter(Context context, List<Object> mList) {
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
        PackageModle modle = (PackageModle) mList.get(position);
        TextView tv_pack = (TextView) convertView.findViewById(android.R.id.text1);
        tv_pack.setText((position + 1) + "号箱");
        tv_pack.setTextColor(context.getResources().getColor(modle.isSelectPack ? R.color.color_juse : R.color.color_black));
        return convertView;
    }
}
