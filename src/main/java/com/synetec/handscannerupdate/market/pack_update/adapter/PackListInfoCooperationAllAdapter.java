package com.synetec.handscannerupdate.market.pack_update.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.PackCooperationModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * The people of one section of a task (pickers or inspectors), by name, each with a delete that
 * goes to PackListInfoCooperationDel.
 */
public class PackListInfoCooperationAllAdapter extends BaseAdapter {
    Context context;
    List<PackCooperationModle> mList;
    PackListInfoCooperationDel packListInfoCooperationDel;

    public PackListInfoCooperationAllAdapter(Context context, List<PackCooperationModle> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setPackListInfoCooperationDel(PackListInfoCooperationDel packListInfoCooperationDel) {
        this.packListInfoCooperationDel = packListInfoCooperationDel;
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
        final PackCooperationModle modle = mList.get(i);
        view.findViewById(R.id.ck).setVisibility(View.GONE);
        view.findViewById(R.id.img_pic).setVisibility(View.GONE);
        view.findViewById(R.id.et_num).setVisibility(View.GONE);
        view.findViewById(R.id.tv_add).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_name)).setText(StringUtil.parseEmpty(modle.name));
        view.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (packListInfoCooperationDel != null) {
                    packListInfoCooperationDel.delUserName(modle);
                }
            }
        });
        return view;
    }

    public interface PackListInfoCooperationDel {
        void delUserName(PackCooperationModle model);
    }
}
