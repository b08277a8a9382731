package com.synetec.handscannerupdate.market.pack_update.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * The boxes of batch packing: the existing boxes, then the new box as the last row. Tapping a row
 * selects or deselects it (isSelectPack); the new box also takes how many boxes to make (packNums).
 */
public class PackListBatchAdapter extends BaseAdapter {
    Context context;
    List<PackListInfoModle> mList;

    public PackListBatchAdapter(Context context, List<PackListInfoModle> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.item_market_row, null);
        final PackListInfoModle modle = mList.get(i);
        view.findViewById(R.id.img_pic).setVisibility(View.GONE);
        view.findViewById(R.id.tv_add).setVisibility(View.GONE);
        view.findViewById(R.id.tv_del).setVisibility(View.GONE);
        ((CheckBox) view.findViewById(R.id.ck)).setChecked(modle.isSelectPack);
        ((TextView) view.findViewById(R.id.tv_name)).setText(StringUtil.parseEmpty(modle.packName) + " " + StringUtil.parseEmpty(modle.packagecode));
        EditText et_num = (EditText) view.findViewById(R.id.et_num);
        if (i == mList.size() - 1) {
            et_num.setText(modle.packNums);
            et_num.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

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
                modle.isSelectPack = !modle.isSelectPack;
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
