/*
 * Binds each box row through MarketRowAdapter's check-and-label helper. A tap flips that box's
 * isSelectPack in the shared list and redraws the whole list. Only the last row keeps its count
 * field visible, and it writes every edit straight back to that item's packNums, so the caller
 * reads the count from the list's last element.
 */
package com.synetec.handscannerupdate.market.pack_update.adapter;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.adapt.MarketRowAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * The boxes of batch packing: the existing boxes, then the new box as the last row. Tapping a row
 * selects or deselects it (isSelectPack); the new box also takes how many boxes to make (packNums).
 */
public class PackListBatchAdapter extends MarketRowAdapter<PackListInfoModle> {

    public PackListBatchAdapter(Context context, List<PackListInfoModle> mList) {
        super(context, mList, R.id.ck, R.id.tv_name, R.id.et_num);
    }

    @Override
    protected void bindRow(int i, View view) {
        final PackListInfoModle modle = mList.get(i);
        // The label joins packName and packagecode with a space, each passed through
        // StringUtil.parseEmpty.
        setCheckedRow(view, modle.isSelectPack, StringUtil.parseEmpty(modle.packName) + " " + StringUtil.parseEmpty(modle.packagecode));
        EditText et_num = (EditText) view.findViewById(R.id.et_num);
        // The new box is found by position alone, so the caller must keep it at the end of mList.
        if (i == mList.size() - 1) {
            et_num.setText(modle.packNums);
            et_num.addTextChangedListener(new AfterTextChanged() {
                @Override
                public void afterTextChanged(Editable s) {
                    modle.packNums = s.toString();
                }
            });
        } else {
            et_num.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection lives in the model, so notifyDataSetChanged redraws the check from
                // isSelectPack.
                modle.isSelectPack = !modle.isSelectPack;
                notifyDataSetChanged();
            }
        });
    }
}
