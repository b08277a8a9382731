package com.synetec.wms.task.deliver_task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.wms.task.deliver_task.modle.DeliverTaskPackageModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * Rows of the returned-packages dialog: the code of each package the server refused to ship.
 */
public class PackReturnAdapter extends BaseAdapter {
    Context context;
    List<DeliverTaskPackageModle> mList;

    public PackReturnAdapter(Context context, List<DeliverTaskPackageModle> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_docno;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deliver_hlv_docno, null);
        }
        tv_docno = (TextView) convertView.findViewById(R.id.tv_docno);
        tv_docno.setText(mList.get(position).packagecode);
        return convertView;
    }
}
