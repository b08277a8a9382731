/*
 * Backs a list of package rows: each position inflates item_package, keeps its views in a
 * ViewHolder stored as the row's tag, and reuses that holder when the list recycles the row.
 * Binding reads only the list's size, which sets both the row count and which row shows the bottom
 * divider. Taps on the more icon go to the PackageOnClick set through setPackageOnClick. The
 * listener reads that field at click time, so it may be set before or after rows are bound.
 */
package com.synetec.wms.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.wmshelper.R;

import java.util.List;

public class PackageAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;
    /**
     * May stay null; every click checks it before calling editPack.
     */
    PackageOnClick packageOnClick;

    public void setPackageOnClick(PackageOnClick packageOnClick) {
        this.packageOnClick = packageOnClick;
    }

    public PackageAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row is inflated and has its views looked up; a recycled convertView already
        // carries its holder as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_package, null);
            holder.img_title = convertView.findViewById(R.id.img_title);
            holder.img_more = convertView.findViewById(R.id.img_more);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_nameInfo = convertView.findViewById(R.id.tv_nameInfo);
            holder.tv_taskNums = convertView.findViewById(R.id.tv_taskNums);
            holder.tv_nullPackTag = convertView.findViewById(R.id.tv_nullPackTag);
            holder.tv_nullPackNums = convertView.findViewById(R.id.tv_nullPackNums);
            holder.tv_yetPackTag = convertView.findViewById(R.id.tv_yetPackTag);
            holder.tv_yetPackNums = convertView.findViewById(R.id.tv_yetPackNums);
            holder.v_divider = convertView.findViewById(R.id.v_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the last row shows the divider, e.g. with three items only position 2. Both
        // branches set visibility so a recycled row drops the state of its earlier position.
        if (position == mList.size() - 1) {
            holder.v_divider.setVisibility(View.VISIBLE);
        } else {
            holder.v_divider.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on each bind. editPack receives no position, so the
        // callback cannot tell which row was tapped.
        holder.img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (packageOnClick != null) {
                    packageOnClick.editPack();
                }
            }
        });
        return convertView;
    }

    public interface PackageOnClick {
        void editPack();
    }

    public class ViewHolder {
        ImageView img_title;
        ImageView img_more;
        TextView tv_name;
        TextView tv_nameInfo;
        TextView tv_taskNums;
        TextView tv_nullPackTag;
        TextView tv_nullPackNums;
        TextView tv_yetPackTag;
        TextView tv_yetPackNums;
        View v_divider;
    }
}
