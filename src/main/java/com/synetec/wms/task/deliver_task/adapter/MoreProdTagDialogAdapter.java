/*
 * Fills the rows of a package's product dialog using the view-holder pattern. The first bind of a
 * row inflates item_more_prod_tag and caches its four views in the row's tag. Every bind then
 * loads the product image and writes the code and name line, a combined attribute line, and the
 * packed quantity.
 */
package com.synetec.wms.task.deliver_task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskPackageModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * Rows of the package detail or parts list dialog: one product of a package with its packed qty.
 */
public class MoreProdTagDialogAdapter extends BaseListAdapter {

    public MoreProdTagDialogAdapter(Context context, List<DeliverTaskPackageModle> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is built only for a fresh row and read back from the tag on reuse. setTag
        // must therefore follow the lookups, or a recycled row would get a null holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_more_prod_tag, null);
            holder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
            holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            holder.tv_prodInfo = (TextView) convertView.findViewById(R.id.tv_prodInfo);
            holder.tv_qty = (TextView) convertView.findViewById(R.id.tv_qty);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every entry of the list is cast to DeliverTaskPackageModle.
        DeliverTaskPackageModle modle = (DeliverTaskPackageModle) mList.get(position);
        MyUILUtils.displayProdImage(modle.defaultimage, holder.img_title);
        holder.tv_code.setText(StringUtil.getNullCommaStr(modle.prodcode, modle.prodname));
        // Drawing number, fitting car, area, spec, feature codes and brand go, in that order, onto
        // the second text line through StringUtil.getNullCommaStr.
        holder.tv_prodInfo.setText(StringUtil.getNullCommaStr(modle.drowingno, modle.fitcar, modle.prodarea, modle.spec, modle.featurecodes, modle.brandname));
        // The quantity shows after an x, so a result of 3 from parseEmptyNumber reads x3.
        holder.tv_qty.setText("x" + StringUtil.parseEmptyNumber(modle.qty));
        return convertView;
    }

    /**
     * Holds one row's views so that recycled rows skip findViewById; each row keeps its own
     * instance in its tag.
     */
    class ViewHolder {
        ImageView img_title;
        TextView tv_code, tv_prodInfo, tv_qty;
    }
}
