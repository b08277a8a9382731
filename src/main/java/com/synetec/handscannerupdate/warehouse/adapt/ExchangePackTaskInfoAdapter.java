/*
 * Shows the detail lines of a pack task: barcode, total, packed and shortage counts, product
 * image, name, unit and description. Rows are recycled through a ViewHolder kept in the view's
 * tag. A row shows either the tv_wC view or the shortage block, depending on whether picknullqty
 * parses to zero. The more-info icon passes the row's model to a callback that the caller may
 * register with setExLookMoreInfo.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.warehouse.model.ExchangePackTaskInfoModle;
import com.synetec.wmshelper.R;

import java.util.List;

public class ExchangePackTaskInfoAdapter extends BaseAdapter {
    Context context;
    List<Object> mList;
    /**
     * Stays null until setExLookMoreInfo is called; until then, taps on the more-info icon do
     * nothing.
     */
    ExLookMoreInfoClick exLookMoreInfoClick;

    public ExchangePackTaskInfoAdapter(Context context, List<Object> mList) {
        super();
        this.context = context;
        this.mList = mList;
    }

    /**
     * The click handler reads this field at tap time, so registering after rows are bound still
     * takes effect for those rows.
     */
    public void setExLookMoreInfo(ExLookMoreInfoClick exLookMoreInfoClick) {
        this.exLookMoreInfoClick=exLookMoreInfoClick;
    }

    /**
     * Receives the model of the row whose more-info icon was tapped.
     */
    public interface ExLookMoreInfoClick{
        void lookMoreInfo(ExchangePackTaskInfoModle exchangePackTaskInfoModle);
    }
    @Override
    public int getCount() {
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
        // Inflates and looks up views only when no recycled row is offered; otherwise the cached
        // holder comes from the tag.
        if (convertView == null) {
            h = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exchangepack_task_info, null);

            h.tv_skid = convertView.findViewById(R.id.tv_skid);
            h.tv_numsAll = convertView.findViewById(R.id.tv_numsAll);
            h.tv_yetNums = convertView.findViewById(R.id.tv_yetNums);

            h.lr_nullNums = convertView.findViewById(R.id.lr_nullNums);
            h.tv_nullNums = convertView.findViewById(R.id.tv_nullNums);
            h.tv_wC = convertView.findViewById(R.id.tv_wC);

            h.tv_barcodeflag = convertView.findViewById(R.id.tv_barcodeflag);
            h.tv_prodName = convertView.findViewById(R.id.tv_prodName);
            h.tv_no_qty = convertView.findViewById(R.id.tv_no_qty);

            h.tv_unit = convertView.findViewById(R.id.tv_unit);
            h.tv_prodInfo = convertView.findViewById(R.id.tv_prodInfo);
            h.img_head = convertView.findViewById(R.id.img_head);
            h.img_more_prodInfo = convertView.findViewById(R.id.img_more_prodInfo);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        // The element must be an ExchangePackTaskInfoModle, or the cast throws.
        ExchangePackTaskInfoModle exchangePackTaskInfoModle = (ExchangePackTaskInfoModle) mList.get(position);
        h.tv_skid.setText(exchangePackTaskInfoModle.stkid);//条码
        h.tv_numsAll.setText(exchangePackTaskInfoModle.qty);//总数
        h.tv_yetNums.setText(exchangePackTaskInfoModle.checkqty);//已包装
        h.tv_nullNums.setText(exchangePackTaskInfoModle.picknullqty);//缺货
        // Called on every bind with this row's image, so the request always targets the current
        // item's defaultimage.
        MyUILUtils.displayImage(exchangePackTaskInfoModle.defaultimage, h.img_head);
        // The barcode flag and the tv_no_qty view are hidden on every bind, whatever the data.
        h.tv_barcodeflag.setVisibility(View.GONE);
        h.tv_prodName.setText(exchangePackTaskInfoModle.prodcode + " " + exchangePackTaskInfoModle.prodname);
        h.tv_no_qty.setVisibility(View.GONE);
        // The unit is wrapped in parentheses only when it is not empty. For example, unitname "个"
        // shows "(个)", while an empty unitname is set as-is, so no bare "()" appears.
        if (!StringUtil.isEmpty(exchangePackTaskInfoModle.unitname)) {
            h.tv_unit.setText("(" + exchangePackTaskInfoModle.unitname + ")");
        } else {
            h.tv_unit.setText(exchangePackTaskInfoModle.unitname);
        }

        // Five descriptive fields are joined with single spaces into one line.
        h.tv_prodInfo.setText(exchangePackTaskInfoModle.drowingno + " " +
                exchangePackTaskInfoModle.fitcar + " " +
                exchangePackTaskInfoModle.prodarea + " " +
                exchangePackTaskInfoModle.spec + " " +
                exchangePackTaskInfoModle.brandname);
        // picknullqty is parsed with MyIntegerUtils.parseDouble. Exactly zero shows tv_wC and
        // hides the shortage block; any other value, such as "2", does the reverse. Both branches
        // set both views, so a recycled row never keeps its previous state.
        if (MyIntegerUtils.parseDouble(exchangePackTaskInfoModle.picknullqty)==0d){
            h.tv_wC.setVisibility(View.VISIBLE);
            h.lr_nullNums.setVisibility(View.GONE);
        }else {
            h.tv_wC.setVisibility(View.GONE);
            h.lr_nullNums.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on each bind and captures this bind's model, so a recycled
        // row reports its current item rather than an earlier one.
        h.img_more_prodInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exLookMoreInfoClick!=null){
                    exLookMoreInfoClick.lookMoreInfo(exchangePackTaskInfoModle);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds every view the row updates, including the shortage container and the two images.
     */
    class ViewHolder {
        TextView tv_skid, tv_nullNums, tv_numsAll, tv_yetNums,tv_wC;
        LinearLayout lr_nullNums;
        TextView tv_barcodeflag;
        TextView tv_prodName;
        TextView tv_no_qty,tv_unit;
        TextView tv_prodInfo;
        ImageView img_head,img_more_prodInfo;
    }

}
