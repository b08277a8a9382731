/*
 * Binds each document row with its check state and a label made of docno and qtys, and routes row
 * taps to a screen callback. The adapter changes nothing itself, so the check moves only after the
 * callback updates isSelectSS and the list is redrawn.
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
 * The documents of a pack task, each with its check box (isSelectSS). Tapping a row hands it to
 * OnClickPack, which flips the selection.
 */
public class PackListInfoDocnoUpdateAdapter extends MarketRowAdapter<PackListInfoModle> {
    OnClickPack onClickPack;

    public PackListInfoDocnoUpdateAdapter(Context context, List<PackListInfoModle> mList) {
        super(context, mList, R.id.ck, R.id.tv_name);
    }

    public void setOnClickPack(OnClickPack onClickPack) {
        this.onClickPack = onClickPack;
    }

    @Override
    protected void bindRow(int i, View view) {
        final PackListInfoModle modle = mList.get(i);
        // The check is drawn from isSelectSS at bind time, and the label is docno and qtys joined
        // by a space.
        setCheckedRow(view, modle.isSelectSS, StringUtil.parseEmpty(modle.docno) + " " + StringUtil.parseEmpty(modle.qtys));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnClickPack has been called.
                if (onClickPack != null) {
                    onClickPack.onClickCK(modle);
                }
            }
        });
    }

    public interface OnClickPack {
        void onClickCK(PackListInfoModle packListInfoModle);
    }
}
