/*
 * Labels each box in the edit-packing dialog by its one-based position followed by 号箱. The box
 * whose isSelectPackEncase is set is drawn in color_juse and all others in color_black.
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
 * 修改装箱对话框里的箱子格子，选中的箱子（isSelectPackEncase）标色。
 */
public class PackageEncaseAdapter extends BaseListAdapter {

    public PackageEncaseAdapter(Context context, List<PackageModle> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        PackageModle modle = (PackageModle) getItem(position);
        TextView tv_pack = (TextView) convertView.findViewById(android.R.id.text1);
        // The number comes from the row position, not the box data, so position 0 reads 1号箱 and
        // reordering the list renumbers the boxes.
        tv_pack.setText((position + 1) + "号箱");
        // The color is set on every bind, so a recycled row never keeps the old highlight.
        tv_pack.setTextColor(mContext.getResources().getColor(modle.isSelectPackEncase ? R.color.color_juse : R.color.color_black));
        return convertView;
    }
}
