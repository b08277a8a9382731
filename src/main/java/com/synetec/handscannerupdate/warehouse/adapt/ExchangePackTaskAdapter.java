/*
 * Shows exchange pack task records as list rows. getView inflates a row once and caches its nine
 * TextViews in a ViewHolder kept as the row's tag, so recycled rows skip the lookups. Each bind
 * then copies the record's fields into those views as text.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.warehouse.model.ExchangePackTaskModle;
import com.synetec.wmshelper.R;

import java.util.List;

public class ExchangePackTaskAdapter extends BaseAdapter {

    Context context;
    /**
     * Elements are typed as Object but getView casts each one to ExchangePackTaskModle, so any
     * other element type throws ClassCastException when its row is drawn.
     */
    List<Object> mList;

    public ExchangePackTaskAdapter(Context context, List<Object> mList) {
        super();
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // The row count comes straight from the list, so the list must be non-null before the
        // adapter is attached.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // views are looked up. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            h = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exchange_pack_task, null);
            h.tv_docno = convertView.findViewById(R.id.tv_docno);
            h.tv_time = convertView.findViewById(R.id.tv_time);
            h.tv_qty = convertView.findViewById(R.id.tv_qty);

            h.tv_tag1 = convertView.findViewById(R.id.tv_tag1);
            h.tv_tag2 = convertView.findViewById(R.id.tv_tag2);
            h.tv_name = convertView.findViewById(R.id.tv_name);

            h.tv_whid = convertView.findViewById(R.id.tv_whid);
            h.tv_company = convertView.findViewById(R.id.tv_company);
            h.tv_deliver = convertView.findViewById(R.id.tv_deliver);

            // Storing the holder as the tag lets the else branch recover the cached views without
            // calling findViewById again.
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }

        ExchangePackTaskModle packTaskModle = (ExchangePackTaskModle) mList.get(position);
        h.tv_docno.setText(packTaskModle.docno);
        h.tv_time.setText(packTaskModle.dts);
        // The line count and the piece count go through StringUtil.parseEmptyNumber and are joined
        // with the unit words 项 and 件, in the form "<details>项<qty>件".
        h.tv_qty.setText(StringUtil.parseEmptyNumber(packTaskModle.details) + "项" + StringUtil.parseEmptyNumber(packTaskModle.qty) + "件");

        h.tv_tag1.setText(packTaskModle.priorityname);
        h.tv_tag2.setText(packTaskModle.statename);
        h.tv_name.setText(packTaskModle.empname);

        h.tv_whid.setText(packTaskModle.whname);
        h.tv_company.setText(packTaskModle.companyname);
        h.tv_deliver.setText(packTaskModle.delivername);


        return convertView;
    }

    /**
     * Caches the row's text views for the lifetime of one inflated row.
     */
    class ViewHolder {
        TextView tv_docno, tv_time, tv_qty, tv_tag1, tv_tag2,
                tv_name, tv_whid, tv_company, tv_deliver;
    }

}
