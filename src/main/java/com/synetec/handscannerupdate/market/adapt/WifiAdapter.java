package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * The saved network printers: name and address, checked when selected. The list's own item click
 * does the selecting.
 */
public class WifiAdapter extends BaseAdapter {
    Context context;
    List<WifiPrintModle> mList;
    /**
     * Which printer list is shown (2 is the TSC printers).
     */
    int tag;

    public WifiAdapter(Context context, List<WifiPrintModle> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void getTopParamt(int tag) {
        this.tag = tag;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.item_market_row, null);
        WifiPrintModle modle = mList.get(i);
        view.findViewById(R.id.img_pic).setVisibility(View.GONE);
        view.findViewById(R.id.et_num).setVisibility(View.GONE);
        view.findViewById(R.id.tv_add).setVisibility(View.GONE);
        view.findViewById(R.id.tv_del).setVisibility(View.GONE);
        ((CheckBox) view.findViewById(R.id.ck)).setChecked(modle.isSelect);
        ((TextView) view.findViewById(R.id.tv_name)).setText(StringUtil.parseEmpty(modle.name) + "  " + StringUtil.parseEmpty(modle.ip) + ":" + StringUtil.parseEmpty(modle.port));
        return view;
    }
}
