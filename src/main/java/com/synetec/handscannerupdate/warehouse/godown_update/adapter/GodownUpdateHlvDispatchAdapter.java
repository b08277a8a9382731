package com.synetec.handscannerupdate.warehouse.godown_update.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateDispatchModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * Horizontal list of delivery-area tabs (deliveryareaname, "全部" first); the tab whose isSelect
 * is set is shown in bold orange. The caller's list is kept by reference.
 */
public class GodownUpdateHlvDispatchAdapter extends BaseAdapter {
    Context context;
    List<GoDownUpdateDispatchModle> mList;

    public GodownUpdateHlvDispatchAdapter(Context context, List<GoDownUpdateDispatchModle> list) {
        this.context = context;
        mList = list;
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
        TextView tv_deliveryareaname = (TextView) convertView;
        if (tv_deliveryareaname == null) {
            tv_deliveryareaname = new TextView(context);
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            tv_deliveryareaname.setPadding(padding, padding, padding, padding);
        }
        GoDownUpdateDispatchModle goDownUpdateDispatchModle = mList.get(position);
        tv_deliveryareaname.setText(goDownUpdateDispatchModle.deliveryareaname);
        tv_deliveryareaname.setTextColor(context.getResources().getColor(goDownUpdateDispatchModle.isSelect ? R.color.color_juse : R.color.color_black));
        tv_deliveryareaname.setTypeface(Typeface.defaultFromStyle(goDownUpdateDispatchModle.isSelect ? Typeface.BOLD : Typeface.NORMAL));
        return tv_deliveryareaname;
    }
}
