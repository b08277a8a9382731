package com.synetec.handscannerupdate.basis.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.basis.model.OtherPrice;

import java.util.List;

/**
 * The price grid of a part: one cell per price type, its name and the part's value.
 */
public class ProdNewPriceAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;

    public ProdNewPriceAdapter(Context context, List<Object> mList) {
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
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setPadding(12, 12, 12, 12);
        OtherPrice price = (OtherPrice) mList.get(position);
        tv.setText(StringUtil.parseEmpty(price.name) + ":" + StringUtil.parseEmpty(price.value));
        return tv;
    }
}
