package com.synetec.wms.task.grounding.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.wms.task.grounding.modle.GroundingTaskModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * Stock chips of the shelving task, one GroundingTaskModle each, showing its stkid ("全部" first);
 * the selected chip (isSelectStkid) shows bold and orange. Taps go to the list's item click listener.
 */
public class GroundingTaskHlvAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;

    public GroundingTaskHlvAdapter(Context context, List<Object> list) {
        this.context = context;
        this.mList = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_delivertaskprodinfo_hlv, null);
        }
        TextView tv_whid = (TextView) convertView.findViewById(R.id.tv_whid);
        GroundingTaskModle modle = (GroundingTaskModle) mList.get(position);
        tv_whid.setText(modle.stkid);
        if (modle.isSelectStkid) {
            tv_whid.setTextColor(context.getResources().getColor(R.color.color_juse));
            tv_whid.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tv_whid.setTextColor(context.getResources().getColor(R.color.color_black));
            tv_whid.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return convertView;
    }
}
