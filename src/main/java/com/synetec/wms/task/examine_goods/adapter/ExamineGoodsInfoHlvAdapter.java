package com.synetec.wms.task.examine_goods.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.wms.task.examine_goods.modle.ExamineGoodsInfoModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * Warehouse tabs of the inspection screen, one ExamineGoodsInfoModle each; the selected tab
 * (isSelect) shows bold and orange. Taps go to the list's item click listener.
 */
public class ExamineGoodsInfoHlvAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;

    public ExamineGoodsInfoHlvAdapter(Context context, List<Object> list) {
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
        ExamineGoodsInfoModle modle = (ExamineGoodsInfoModle) mList.get(position);
        tv_whid.setText(modle.whname);
        if (modle.isSelect) {
            tv_whid.setTextColor(context.getResources().getColor(R.color.color_juse));
            tv_whid.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tv_whid.setTextColor(context.getResources().getColor(R.color.color_black));
            tv_whid.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return convertView;
    }
}
