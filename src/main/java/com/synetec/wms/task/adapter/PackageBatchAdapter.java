/*
 * Shows one row per PackageModle, where the element's isSelectPackBatch flag picks the check icon,
 * the text colour and one of two fixed labels. The last row also shows an add-pack bar. Views are
 * inflated from item_package_batch once per row and cached in a ViewHolder tag for recycled rows.
 * Taps on the bar and on the check icon go to the PackageBatchOnClick if one is set. The adapter
 * never changes the flag itself, so a row shows a new state only when getView runs again.
 */
package com.synetec.wms.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.wms.task.modle.PackageModle;
import com.synetec.wmshelper.R;

import java.util.List;

public class PackageBatchAdapter extends BaseAdapter {
    Context context;
    /**
     * Elements are read at each bind and must not be null, since the flag is read directly.
     */
    List<PackageModle> mList;
    PackageBatchOnClick packageBatchOnClick;

    public void setPackageBatchOnClick(PackageBatchOnClick packageBatchOnClick) {
        this.packageBatchOnClick = packageBatchOnClick;
    }

    public PackageBatchAdapter(Context context, List<PackageModle> mList) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_package_batch, null);
            holder.img_tag = convertView.findViewById(R.id.img_tag);
            holder.tv_pack = convertView.findViewById(R.id.tv_pack);
            holder.lr_addPack = convertView.findViewById(R.id.lr_addPack);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PackageModle modle = mList.get(position);
        // Each branch sets icon, colour and label together, so a recycled row never keeps parts of
        // the other state.
        if (modle.isSelectPackBatch) {
            holder.img_tag.setImageResource(R.mipmap.gouxuan_hong);
            holder.tv_pack.setTextColor(context.getResources().getColor(R.color.color_black));
            holder.tv_pack.setText("4号箱(空箱)");
        } else {
            holder.img_tag.setImageResource(R.mipmap.gouxuan_hui);
            holder.tv_pack.setTextColor(context.getResources().getColor(R.color.color_huise));
            holder.tv_pack.setText("1号箱(空箱)");
        }
        // Only the final position shows the add bar, e.g. size 4 shows it at position 3 only.
        if ((mList.size() - 1) == position) {
            holder.lr_addPack.setVisibility(View.VISIBLE);
        } else {
            holder.lr_addPack.setVisibility(View.GONE);
        }
        // The listener is attached on every row, but a GONE bar takes no taps, so only the last
        // row's bar can call addPackBatch.
        holder.lr_addPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(packageBatchOnClick!=null){
                    packageBatchOnClick.addPackBatch();
                }
            }
        });
        // The captured modle is this bind's element. Rebinding a recycled row replaces the
        // listener, so a tap reports the element the row now shows.
        holder.img_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(packageBatchOnClick!=null){
                    packageBatchOnClick.packSelect(modle);
                }
            }
        });
        return convertView;
    }

    public interface PackageBatchOnClick {
        void addPackBatch();
        void packSelect(PackageModle modle);
    }

    class ViewHolder {
        ImageView img_tag;
        TextView tv_pack;
        LinearLayout lr_addPack;
    }
}
