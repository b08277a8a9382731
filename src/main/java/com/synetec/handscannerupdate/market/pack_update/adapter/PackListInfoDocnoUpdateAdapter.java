package com.synetec.handscannerupdate.market.pack_update.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * The documents of a pack task, each with its check box (isSelectSS). Tapping a row hands it to
 * OnClickPack, which flips the selection.
 */
public class PackListInfoDocnoUpdateAdapter extends BaseAdapter {
    Context context;
    List<PackListInfoModle> mList;
    OnClickPack onClickPack;

    public PackListInfoDocnoUpdateAdapter(Context context, List<PackListInfoModle> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setOnClickPack(OnClickPack onClickPack) {
        this.onClickPack = onClickPack;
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
        view.findViewById(R.id.et_num).setVisibility(View.GONE);
        view.findViewById(R.id.tv_add).setVisibility(View.GONE);
        view.findViewById(R.id.tv_del).setVisibility(View.GONE);
        ((CheckBox) view.findViewById(R.id.ck)).setChecked(modle.isSelectSS);
        ((TextView) view.findViewById(R.id.tv_name)).setText(StringUtil.parseEmpty(modle.docno) + " " + StringUtil.parseEmpty(modle.qtys));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickPack != null) {
                    onClickPack.onClickCK(modle);
                }
            }
        });
        return view;
    }

    public interface OnClickPack {
        void onClickCK(PackListInfoModle packListInfoModle);
    }
}
