/*
 * Binds PackListInfoModle rows into a read-only list of returned items. Each row shows the product
 * image, the code and name, a line of descriptive attributes and the quantity as a negative
 * number. Inflated views are reused through a ViewHolder kept in each view's tag. The caller's
 * list is held by reference and read on every bind, so changes to it appear once the list view is
 * refreshed.
 */
package com.synetec.handscannerupdate.market.pack_update.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.wmshelper.R;

import java.util.List;

public class PackListInfoReturnAdapter extends BaseAdapter {
    Context context;
    List<PackListInfoModle> mList;

    public PackListInfoReturnAdapter(Context context, List<PackListInfoModle> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A view is inflated and its children looked up only when the list has no recycled view to
        // pass in; otherwise the holder in its tag spares the findViewById calls.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_packlistinfo_return, null);
            viewHolder.img_title = (ImageView) view.findViewById(R.id.img_title);
            viewHolder.tv_code = (TextView) view.findViewById(R.id.tv_code);
            viewHolder.tv_prodInfo = (TextView) view.findViewById(R.id.tv_prodInfo);
            viewHolder.tv_returnQty = (TextView) view.findViewById(R.id.tv_returnQty);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        PackListInfoModle packListInfoModle= mList.get(i);

        MyUILUtils.displayProdImage(packListInfoModle.defaultimage,viewHolder.img_title);

        viewHolder.tv_code.setText(packListInfoModle.prodcode+" "+packListInfoModle.prodname);
        // The six attributes are joined with single spaces exactly as stored, so their order here
        // is the order shown on screen.
        viewHolder.tv_prodInfo.setText(packListInfoModle.drowingno+" "+
                packListInfoModle.fitcar+" "+
                packListInfoModle.prodarea+" "+
                packListInfoModle.spec+" "+
                packListInfoModle.featurecodes+" "+
                packListInfoModle.brandname);

        // The sign is forced: the parsed quantity is made positive and a minus is prefixed, so "3"
        // and "-3" both show as "-3" and zero shows as "-0".
        viewHolder.tv_returnQty.setText("-"+Math.abs(MyIntegerUtils.parseInt(packListInfoModle.qty)));

        return view;
    }


    /**
     * Caches the four child views of one row so a recycled view can be rebound without searching
     * its hierarchy again.
     */
    class ViewHolder {
        ImageView img_title;
        TextView tv_code;
        TextView tv_prodInfo;
        TextView tv_returnQty;
    }
}
