/*
 * Shows one line per returned package, giving its packagecode, in a row inflated from
 * item_deliver_hlv_docno.
 */
package com.synetec.wms.task.deliver_task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskPackageModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * Rows of the returned-packages dialog: the code of each package the server refused to ship.
 */
public class PackReturnAdapter extends BaseListAdapter {

    public PackReturnAdapter(Context context, List<DeliverTaskPackageModle> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_docno;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_deliver_hlv_docno, null);
        }
        // The text view is looked up on every bind because no holder is cached in the tag, which
        // covers new and recycled rows alike.
        tv_docno = (TextView) convertView.findViewById(R.id.tv_docno);
        // A null packagecode leaves the row's text empty, as TextView treats null.
        tv_docno.setText(((DeliverTaskPackageModle) mList.get(position)).packagecode);
        return convertView;
    }
}
