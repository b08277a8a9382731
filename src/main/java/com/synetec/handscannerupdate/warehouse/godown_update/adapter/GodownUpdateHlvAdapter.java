/*
 * Gives BaseChipAdapter each tab's text and selected state. The list holds Object, so every entry
 * must be a GoDownUpdateModle or the casts throw ClassCastException.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.adapter;

import android.content.Context;

import com.synetec.handscanner.adapt.BaseChipAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;

import java.util.List;

/**
 * Horizontal list of shelf tabs (GoDownUpdateModle.stkid, "全部" first); the tab whose
 * isSelectStkid is set is shown in bold orange. The caller's list is kept by reference.
 */
public class GodownUpdateHlvAdapter extends BaseChipAdapter<Object> {

    public GodownUpdateHlvAdapter(Context context, List<Object> list) {
        super(context, list);
    }

    @Override
    protected CharSequence label(Object item) {
        // The stkid itself is the label, so the 全部 tab is an entry whose stkid reads 全部.
        return ((GoDownUpdateModle) item).stkid;
    }

    @Override
    protected boolean isSelected(Object item) {
        return ((GoDownUpdateModle) item).isSelectStkid;
    }
}
