/*
 * Fills each grid cell from the GetDeskModuleList at that position: the name as text, and an icon
 * that icon chooses by module code. A cell's layout is inflated only when no recycled view is
 * available.
 */
package com.synetec.handscannerupdate.first.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscannerupdate.basis.model.GetDeskModuleList;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * The desk tiles of the function tab: each tile shows the module's icon and name. The list is
 * kept by reference, so the fragment's edits show after notifyDataSetChanged.
 */
public class FuntionIndexAdapt extends BaseListAdapter {

    public FuntionIndexAdapt(Context context, List<GetDeskModuleList> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing view is inflated. A recycled cell is refilled below, so the text and the
        // icon must both be set every time.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview, parent, false);
        }
        // The cast holds because the constructor only accepts a list of GetDeskModuleList.
        GetDeskModuleList item = (GetDeskModuleList) getItem(position);
        ((TextView) convertView.findViewById(R.id.item_grid_text)).setText(item.name);
        ((ImageView) convertView.findViewById(R.id.item_grid_image)).setImageResource(icon(item.code));
        return convertView;
    }

    /**
     * Several codes can share an icon, as -7 and 426 do, and any code not listed gets the generic
     * more icon. Example: code 1555 gives iv_u_basic_shelf, while code -3 or 999 gives
     * iv_index_more.
     */
    private int icon(int code) {
        switch (code) {
            case -1:
                return R.mipmap.iv_index_fast_import;
            case -2:
                return R.mipmap.gongdan;
            case -4:
                return R.mipmap.huojiapanzheng;
            case -5:
                return R.mipmap.iv_u_warehouse_produce_return;
            case -6:
                return R.mipmap.zidingyi;
            case -7:
            case 426:
                return R.mipmap.iv_inventory_qingdan;
            case 692:
                return R.mipmap.iv_u_warehous_inventory_query;
            case 1555:
                return R.mipmap.iv_u_basic_shelf;
            case 188:
                return R.mipmap.yicang;
            default:
                return R.mipmap.iv_index_more;
        }
    }
}
