/*
 * Turns each not-yet-shelved record into the two text lines TwoLineRecyclerAdapter shows: document
 * number and warehouse name, then user name and quantity.
 */
package com.synetec.wms.task.grounding.adapter;

import android.content.Context;

import com.synetec.handscanner.adapt.TwoLineRecyclerAdapter;
import com.synetec.wms.task.grounding.modle.NullProdManModle;

import java.util.List;

/**
 * Rows of the "not yet shelved" dialog: for each record of the part, its document and warehouse,
 * then who holds it and how many.
 */
public class NullProdManAdapter extends TwoLineRecyclerAdapter<NullProdManModle> {

    public NullProdManAdapter(Context context, List<NullProdManModle> list) {
        super(context, list);
    }

    @Override
    protected CharSequence line1(NullProdManModle modle) {
        // Fields are joined with two spaces. Document D1 in warehouse W reads D1  W, and on the
        // second line user A with qty 4 reads A  × 4.
        return modle.refbilldocno + "  " + modle.whname;
    }

    @Override
    protected CharSequence line2(NullProdManModle modle) {
        return modle.username + "  × " + modle.qty;
    }
}
