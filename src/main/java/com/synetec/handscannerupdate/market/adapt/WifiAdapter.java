/*
 * Shows each WifiPrintModle as one row with a check box and one text line; bindRow sets the box
 * from isSelect and builds the text.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.View;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * The saved network printers: name and address, checked when selected. The list's own item click
 * does the selecting.
 */
public class WifiAdapter extends MarketRowAdapter<WifiPrintModle> {
    /**
     * Which printer list is shown (2 is the TSC printers).
     */
    int tag;

    public WifiAdapter(Context context, List<WifiPrintModle> mList) {
        // Only the check box and the name stay visible.
        super(context, mList, R.id.ck, R.id.tv_name);
    }

    public void getTopParamt(int tag) {
        this.tag = tag;
    }

    @Override
    public int getCount() {
        // A null list gives no rows instead of failing in getCount.
        return mList == null ? 0 : mList.size();
    }

    @Override
    protected void bindRow(int i, View view) {
        WifiPrintModle modle = mList.get(i);
        // The text reads name, two spaces, ip, a colon, then port.
        setCheckedRow(view, modle.isSelect, StringUtil.parseEmpty(modle.name) + "  " + StringUtil.parseEmpty(modle.ip) + ":" + StringUtil.parseEmpty(modle.port));
    }
}
