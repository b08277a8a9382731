/*
 * Draws each box row checked from isSelectPk and passes the tapped row's model to a click
 * callback. The adapter sets no selection itself, so keeping a single box picked and refreshing
 * the list are left to the callback's owner.
 */
package com.synetec.handscannerupdate.market.pack_update.adapter;

import android.content.Context;
import android.view.View;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.adapt.MarketRowAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * The boxes that returned parts were packed into, to pick the one to confirm (isSelectPk). A box
 * with no name is shown as "不指定箱包".
 */
public class PackListInfoYetReturnAdapter extends MarketRowAdapter<PackListInfoModle> {
    PackListInfoYetReturnOnClick packListInfoYetReturnOnClick;

    public PackListInfoYetReturnAdapter(Context context, List<PackListInfoModle> mList) {
        super(context, mList, R.id.ck, R.id.tv_name);
    }

    public void setPackListInfoYetReturnOnClick(PackListInfoYetReturnOnClick packListInfoYetReturnOnClick) {
        this.packListInfoYetReturnOnClick = packListInfoYetReturnOnClick;
    }

    @Override
    protected void bindRow(int i, View view) {
        final PackListInfoModle modle = mList.get(i);
        // StringUtil.isEmpty chooses the fallback, so a box without a name gets the fixed label
        // and any other box shows pkName as it is.
        setCheckedRow(view, modle.isSelectPk, StringUtil.isEmpty(modle.pkName) ? "不指定箱包" : modle.pkName);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback set means the tap does nothing.
                if (packListInfoYetReturnOnClick != null) {
                    packListInfoYetReturnOnClick.click(modle);
                }
            }
        });
    }

    public interface PackListInfoYetReturnOnClick {
        /**
         * Receives the model of the tapped box.
         */
        void click(PackListInfoModle pk);
    }
}
