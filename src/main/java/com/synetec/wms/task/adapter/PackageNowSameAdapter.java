/*
 * Lists the current document and those of the same customer as rows titled 单据 plus their one-based
 * position. Any row tap is forwarded to a single PackageDocnoOnClick callback that is set after
 * construction. The callback gets no argument saying which row was tapped.
 */
package com.synetec.wms.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.wms.task.modle.PackageModle;

import java.util.List;

/**
 * 当前单据与同客户单据的列表，点击一行交给 PackageDocnoOnClick。
 */
public class PackageNowSameAdapter extends BaseAdapter {
    Context context;
    List<PackageModle> mList;
    PackageDocnoOnClick packageDocnoOnClick;

    public PackageNowSameAdapter(Context context, List<PackageModle> mList) {
        this.context = context;
        this.mList = mList;
    }

    /**
     * Can be set at any time. Taps made while it is unset or null do nothing.
     */
    public void setPackageDocnoOnClick(PackageDocnoOnClick packageDocnoOnClick) {
        this.packageDocnoOnClick = packageDocnoOnClick;
    }

    @Override
    public int getCount() {
        // mList must not be null, since its size is read directly.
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
        ((TextView) convertView.findViewById(android.R.id.text1)).setText("单据 " + (position + 1));
        // A fresh listener replaces the recycled row's old one on every bind. It reads the field
        // at tap time, so a later setter call still takes effect.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (packageDocnoOnClick != null) {
                    packageDocnoOnClick.packageDocnoOnclick();
                }
            }
        });
        return convertView;
    }

    public interface PackageDocnoOnClick {
        void packageDocnoOnclick();
    }
}
