/*
 * Supplies BaseChipAdapter with each warehouse tab's text (whname) and highlight flag (isSelect).
 * Chips are built from item_delivertaskprodinfo_hlv with tv_whid as their text view, so which tab
 * looks selected follows each item's isSelect at bind time.
 */
package com.synetec.wms.task.examine_goods.adapter;

import android.content.Context;

import com.synetec.handscanner.adapt.BaseChipAdapter;
import com.synetec.wms.task.examine_goods.modle.ExamineGoodsInfoModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * Warehouse tabs of the inspection screen, one ExamineGoodsInfoModle each; the selected tab
 * (isSelect) shows bold and orange. Taps go to the list's item click listener.
 */
public class ExamineGoodsInfoHlvAdapter extends BaseChipAdapter<Object> {

    public ExamineGoodsInfoHlvAdapter(Context context, List<Object> list) {
        super(context, list, R.layout.item_delivertaskprodinfo_hlv, R.id.tv_whid);
    }

    @Override
    protected CharSequence label(Object item) {
        return ((ExamineGoodsInfoModle) item).whname;
    }

    @Override
    protected boolean isSelected(Object item) {
        return ((ExamineGoodsInfoModle) item).isSelect;
    }
}
