/*
 * Labels the boxes in the packing screen's horizontal list by their one-based position followed by
 * 号箱. The box whose isSelectPack is set is drawn in color_juse and all others in color_black.
 */
package com.synetec.wms.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.wms.task.modle.PackageModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * 打包页顶部的箱子横向列表，选中的箱子（isSelectPack）标色。
 */
public class PackageHlvAdapter extends BaseListAdapter {

    public PackageHlvAdapter(Context context, List<Object> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        PackageModle modle = (PackageModle) getItem(position);
        TextView tv_pack = (TextView) convertView.findViewById(android.R.id.text1);
        // The label comes from the position alone: the third row reads 3号箱 whatever box it holds.
        tv_pack.setText((position + 1) + "号箱");
        // The color is chosen on every bind in both cases, so a recycled row cannot carry over the
        // previous box's highlight.
        tv_pack.setTextColor(mContext.getResources().getColor(modle.isSelectPack ? R.color.color_juse : R.color.color_black));
        return convertView;
    }
}
