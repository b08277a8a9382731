/*
 * Binds one part's stock rows, one per warehouse and shelf, and sends the move-shelf and count
 * buttons to PartsDetailsActivity. Every row concerns the same part, whose id is taken from the
 * first Produce. The count button picks the multi-shelf or single-shelf dialog from the
 * IsMoreStkId setting read at click time.
 */
package com.synetec.handscannerupdate.basis.adapt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.model.TableStore;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * The stock of one part by warehouse and shelf. Each row can move the part to another shelf or
 * count it (one shelf, or several when IsMoreStkId is "1").
 */
public class PartsDetailsWarehouseListAdater extends BaseAdapter {
    PartsDetailsActivity activity;
    List<TableStore> tableStore;
    List<Produce> produces;

    public PartsDetailsWarehouseListAdater(PartsDetailsActivity activity, List<TableStore> tableStore, List<Produce> produces) {
        this.activity = activity;
        this.tableStore = tableStore;
        this.produces = produces;
    }

    @Override
    public int getCount() {
        return tableStore.size();
    }

    @Override
    public Object getItem(int position) {
        return tableStore.get(position);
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
        // The final row captured here is the one that every listener set in this bind acts on.
        final TableStore t = tableStore.get(position);
        // With no Produce, the part id is an empty string, and every dialog call receives that.
        final String prodId = produces.size() > 0 ? produces.get(0).id : "";
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(StringUtil.parseEmpty(t.whname) + "  " + StringUtil.parseEmpty(t.stkid));
        ((TextView) convertView.findViewById(R.id.tv_detail)).setText("库存:" + StringUtil.subZeroAndDot(StringUtil.parseEmpty(t.fqty))
                + "  可用:" + StringUtil.subZeroAndDot(StringUtil.parseEmpty(t.enablesell)));
        // The row layout is shared with the shelf screen's adapter; this adapter offers no
        // removal, so the button is hidden on every bind.
        convertView.findViewById(R.id.tv_remove).setVisibility(View.GONE);
        convertView.findViewById(R.id.tv_update_shelf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The vendor id passes through subZeroAndDot before it reaches the dialog.
                activity.initDialog(t.whid, prodId, StringUtil.subZeroAndDot(StringUtil.parseEmpty(t.vendorid)), t.whname, t.stkid);
            }
        });
        convertView.findViewById(R.id.tv_one_key).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object isMore = AppContext.getInstance().get("IsMoreStkId");
                String vendorid = StringUtil.subZeroAndDot(StringUtil.parseEmpty(t.vendorid));
                // A null setting, or any value other than "1", opens the single-shelf dialog; both
                // dialogs get the same nine arguments.
                if (isMore != null && StringUtil.isSame(isMore.toString(), "1")) {
                    activity.initPriceBalanceDialog(t.whid, prodId, t.stkid, vendorid, t.whname, t.enablesell, t.fqty, t.fprice, t.dis_fprice);
                } else {
                    activity.initPriceDialog(t.whid, prodId, t.stkid, vendorid, t.whname, t.enablesell, t.fqty, t.fprice, t.dis_fprice);
                }
            }
        });
        return convertView;
    }
}
