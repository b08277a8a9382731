/*
 * Binds one shelf's parts to rows and routes each row's three buttons to the owning
 * HuojiaXiangqingActivity, which does the actual work. The list is kept by reference, so changes
 * its owner makes show after notifyDataSetChanged. The move-shelf, count and remove actions
 * receive the row's warehouse, part and shelf ids. The count action picks its dialog from the
 * IsMoreStkId setting as it stands at the moment of the click.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.basis.HuojiaXiangqingActivity;
import com.synetec.handscannerupdate.basis.model.HuojiaPeijianModel;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * The parts stored on one shelf. Each row can move its part to another shelf, count it (one shelf,
 * or several when IsMoreStkId is "1"), or take it off the shelf.
 */
public class HuojiaDetailAdapt extends BaseAdapter {
    HuojiaXiangqingActivity activity;
    List<HuojiaPeijianModel> mList;
    /**
     * Warehouse name shown for rows that carry none of their own.
     */
    String storename;
    String shelfId;

    public HuojiaDetailAdapt(HuojiaXiangqingActivity activity, List<HuojiaPeijianModel> mList, String storename, String shelfId) {
        this.activity = activity;
        this.mList = mList;
        this.storename = storename;
        this.shelfId = shelfId;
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_u_shelf_row, parent, false);
        }
        // The row model is captured as final, so each listener acts on the part bound here, even
        // after the view is recycled.
        final HuojiaPeijianModel m = mList.get(position);
        // An empty whname falls back to the store name, and that same name goes to every dialog.
        final String whname = StringUtil.isEmpty(m.whname) ? storename : m.whname;
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(StringUtil.parseEmpty(m.code) + "  " + StringUtil.parseEmpty(m.name));
        ((TextView) convertView.findViewById(R.id.tv_detail)).setText(whname + "  " + StringUtil.parseEmpty(m.stkid)
                + "  库存:" + StringUtil.subZeroAndDot(StringUtil.parseEmpty(m.fqty)));
        convertView.findViewById(R.id.tv_update_shelf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The vendor id passes through subZeroAndDot before it reaches the dialog, as it
                // does in the count action.
                activity.initDialog(m.whid, m.prodid, StringUtil.subZeroAndDot(StringUtil.parseEmpty(m.vendorid)), whname, m.stkid);
            }
        });
        convertView.findViewById(R.id.tv_one_key).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object isMore = AppContext.getInstance().get("IsMoreStkId");
                String vendorid = StringUtil.subZeroAndDot(StringUtil.parseEmpty(m.vendorid));
                // A missing setting, or any value other than "1", opens the single-shelf dialog;
                // both dialogs get the same arguments, ending in true.
                if (isMore != null && StringUtil.isSame(isMore.toString(), "1")) {
                    activity.initPriceBalanceDialog(m.whid, m.prodid, m.stkid, vendorid, whname, m.enablesell, m.fqty, m.fprice, m.dis_fprice, m.consultprice, true);
                } else {
                    activity.initPriceDialog(m.whid, m.prodid, m.stkid, vendorid, whname, m.enablesell, m.fqty, m.fprice, m.dis_fprice, m.consultprice, true);
                }
            }
        });
        convertView.findViewById(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal needs only the warehouse, part and shelf ids.
                activity.delStkShelfActionDeleteShelfProducts(m.whid, m.prodid, m.stkid);
            }
        });
        return convertView;
    }
}
