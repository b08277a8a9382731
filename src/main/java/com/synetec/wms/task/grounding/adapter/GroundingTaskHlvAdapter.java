/*
 * Supplies BaseChipAdapter with each shelving stock chip's text, its stkid, and its highlight
 * flag, isSelectStkid. The highlight therefore follows whatever flags the items carry when the
 * list rebinds.
 */
package com.synetec.wms.task.grounding.adapter;

import android.content.Context;

import com.synetec.handscanner.adapt.BaseChipAdapter;
import com.synetec.wms.task.grounding.modle.GroundingTaskModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * Stock chips of the shelving task, one GroundingTaskModle each, showing its stkid ("全部" first);
 * the selected chip (isSelectStkid) shows bold and orange. Taps go to the list's item click listener.
 */
public class GroundingTaskHlvAdapter extends BaseChipAdapter<Object> {

    public GroundingTaskHlvAdapter(Context context, List<Object> list) {
        // Uses the same chip layout and text view id as the inspection screen's warehouse tabs, so
        // both sets of chips look alike.
        super(context, list, R.layout.item_delivertaskprodinfo_hlv, R.id.tv_whid);
    }

    @Override
    protected CharSequence label(Object item) {
        return ((GroundingTaskModle) item).stkid;
    }

    @Override
    protected boolean isSelected(Object item) {
        return ((GroundingTaskModle) item).isSelectStkid;
    }
}
