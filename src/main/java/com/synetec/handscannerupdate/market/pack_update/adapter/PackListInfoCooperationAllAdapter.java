/*
 * Shows one name per row and forwards delete taps, with the row's model, to a callback the screen
 * sets. The adapter never removes rows itself, so the callback's owner must change mList and
 * refresh the list.
 */
package com.synetec.handscannerupdate.market.pack_update.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.adapt.MarketRowAdapter;
import com.synetec.handscannerupdate.mymodle.PackCooperationModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * The people of one section of a task (pickers or inspectors), by name, each with a delete that
 * goes to PackListInfoCooperationDel.
 */
public class PackListInfoCooperationAllAdapter extends MarketRowAdapter<PackCooperationModle> {
    /**
     * Null until setPackListInfoCooperationDel is called. While it is null, delete taps do
     * nothing.
     */
    PackListInfoCooperationDel packListInfoCooperationDel;

    public PackListInfoCooperationAllAdapter(Context context, List<PackCooperationModle> mList) {
        super(context, mList, R.id.tv_name, R.id.tv_del);
    }

    public void setPackListInfoCooperationDel(PackListInfoCooperationDel packListInfoCooperationDel) {
        this.packListInfoCooperationDel = packListInfoCooperationDel;
    }

    @Override
    protected void bindRow(int i, View view) {
        final PackCooperationModle modle = mList.get(i);
        ((TextView) view.findViewById(R.id.tv_name)).setText(StringUtil.parseEmpty(modle.name));
        // The listener captures this row's model, so the callback receives the person of the
        // tapped row.
        view.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (packListInfoCooperationDel != null) {
                    packListInfoCooperationDel.delUserName(modle);
                }
            }
        });
    }

    /**
     * Implemented by the owning screen to remove the given person.
     */
    public interface PackListInfoCooperationDel {
        void delUserName(PackCooperationModle model);
    }
}
