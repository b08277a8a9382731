/*
 * Renders each OtherPrice in the list as a padded TextView reading name:value. BaseListAdapter
 * holds the context and the list.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.basis.model.OtherPrice;

import java.util.List;

/**
 * The price grid of a part: one cell per price type, its name and the part's value.
 */
public class ProdNewPriceAdapter extends BaseListAdapter {

    public ProdNewPriceAdapter(Context context, List<Object> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is already a TextView, and builds a new one
        // otherwise.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        tv.setPadding(12, 12, 12, 12);
        OtherPrice price = (OtherPrice) getItem(position);
        // Both fields go through StringUtil.parseEmpty before joining. Because OtherPrice starts
        // with name equal to value, an entry whose name was never replaced shows the same text on
        // both sides of the colon.
        tv.setText(StringUtil.parseEmpty(price.name) + ":" + StringUtil.parseEmpty(price.value));
        return tv;
    }
}
