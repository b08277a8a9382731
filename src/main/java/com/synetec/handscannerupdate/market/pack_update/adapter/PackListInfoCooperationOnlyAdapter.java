/*
 * Lists the username of each PackListInfoModle row with a delete control. The control's visibility
 * follows the flag set through getTopParamt, and its taps go to the screen's callback. The flag is
 * read only at bind time, so rows already shown follow a change only after the list is redrawn.
 */
package com.synetec.handscannerupdate.market.pack_update.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.adapt.MarketRowAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * The inspectors or packers working on a pack task, by name. When getTopParamt(true) is set each
 * one can be removed, through PackListInfoCooperationDel.
 */
public class PackListInfoCooperationOnlyAdapter extends MarketRowAdapter<PackListInfoModle> {
    /**
     * False by default, so delete controls stay hidden until getTopParamt(true) is called.
     */
    boolean isDel;
    PackListInfoCooperationDel packListInfoCooperationDel;

    public PackListInfoCooperationOnlyAdapter(Context context, List<PackListInfoModle> mList) {
        super(context, mList, R.id.tv_name, R.id.tv_del);
    }

    /**
     * Only stores the flag and does not refresh the list.
     */
    public void getTopParamt(boolean isDel) {
        this.isDel = isDel;
    }

    public void setPackListInfoCooperationDel(PackListInfoCooperationDel packListInfoCooperationDel) {
        this.packListInfoCooperationDel = packListInfoCooperationDel;
    }

    @Override
    protected void bindRow(int i, View view) {
        final PackListInfoModle modle = mList.get(i);
        ((TextView) view.findViewById(R.id.tv_name)).setText(StringUtil.parseEmpty(modle.username));
        View tv_del = view.findViewById(R.id.tv_del);
        tv_del.setVisibility(isDel ? View.VISIBLE : View.GONE);
        // The listener is attached even when the control is hidden. A GONE view receives no taps,
        // so it acts only while isDel is true.
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (packListInfoCooperationDel != null) {
                    packListInfoCooperationDel.delUserName(modle);
                }
            }
        });
    }

    public interface PackListInfoCooperationDel {
        /**
         * Receives the model of the row whose delete was tapped.
         */
        void delUserName(PackListInfoModle packListInfoModle);
    }
}
