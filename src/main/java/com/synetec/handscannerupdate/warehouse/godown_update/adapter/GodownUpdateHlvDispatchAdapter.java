/*
 * Gives BaseChipAdapter each delivery-area tab's text and selected flag. The list is typed as
 * GoDownUpdateDispatchModle, so no cast is needed.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.adapter;

import android.content.Context;

import com.synetec.handscanner.adapt.BaseChipAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateDispatchModle;

import java.util.List;

/**
 * Horizontal list of delivery-area tabs (deliveryareaname, "全部" first); the tab whose isSelect
 * is set is shown in bold orange. The caller's list is kept by reference.
 */
public class GodownUpdateHlvDispatchAdapter extends BaseChipAdapter<GoDownUpdateDispatchModle> {

    public GodownUpdateHlvDispatchAdapter(Context context, List<GoDownUpdateDispatchModle> list) {
        super(context, list);
    }

    @Override
    protected CharSequence label(GoDownUpdateDispatchModle item) {
        // The name is shown as stored, so the 全部 tab is an entry carrying that name.
        return item.deliveryareaname;
    }

    @Override
    protected boolean isSelected(GoDownUpdateDispatchModle item) {
        return item.isSelect;
    }
}
