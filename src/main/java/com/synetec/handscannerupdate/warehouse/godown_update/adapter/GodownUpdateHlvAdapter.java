package com.synetec.handscannerupdate.warehouse.godown_update.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * Horizontal list of shelf tabs (GoDownUpdateModle.stkid, "全部" first); the tab whose
 * isSelectStkid is set is shown in bold orange. The caller's list is kept by reference.
 */
public class GodownUpdateHlvAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;

    public GodownUpdateHlvAdapter(Context context, List<Object> list) {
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
        TextView tv_stkid = (TextView) convertView;
        if (tv_stkid == null) {
            tv_stkid = new TextView(context);
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            tv_stkid.setPadding(padding, padding, padding, padding);
        }
        GoDownUpdateModle goDownUpdateModle = (GoDownUpdateModle) mList.get(position);
        tv_stkid.setText(goDownUpdateModle.stkid);
        tv_stkid.setTextColor(context.getResources().getColor(goDownUpdateModle.isSelectStkid ? R.color.color_juse : R.color.color_black));
        tv_stkid.setTypeface(Typeface.defaultFromStyle(goDownUpdateModle.isSelectStkid ? Typeface.BOLD : Typeface.NORMAL));
        return tv_stkid;
    }
}
