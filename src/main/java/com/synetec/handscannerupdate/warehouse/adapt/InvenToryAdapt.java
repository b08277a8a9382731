/*
 * Lists stock-check documents (盘点单) with book and counted quantities and amounts, plus a status
 * badge. The badge does not depend on the item: the adapter-wide currentSelect chooses it, and
 * only the results mode (any value other than 0 or 1) looks at the item's tlqty sign to pick 盘盈,
 * 盘平 or 盘亏. settype changes only the field, so rows already drawn keep their look until getView
 * runs for them again. Rows are recycled through a Viewholder stored in the view's tag.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.warehouse.model.GetStkChecks;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * 盘点：盘点单Adapt
 */
public class InvenToryAdapt extends BaseAdapter {
    Context context;
    /**
     * Each element is cast to GetStkChecks in getView.
     */
    List<Object> mList;

    public InvenToryAdapt(Context context, List<Object> list) {
        super();
        this.context = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw element, and getItemId below uses the position as the id.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {

        Viewholder h = null;
        // Builds the holder only for a freshly inflated row; a recycled row gets its holder from
        // the tag.
        if (converView == null) {
            h = new Viewholder();
            converView = LayoutInflater.from(context).inflate(R.layout.view_u_inventory_list_item , null);
            h.tv_time = converView.findViewById(R.id.tv_time);
            h.tv_time = converView.findViewById(R.id.tv_time);
            h.tv_employ = converView.findViewById(R.id.tv_employ);
            h.tv_detail = converView.findViewById(R.id.tv_detail);
            h.tv_no = converView.findViewById(R.id.tv_no);
            h.tv_tishi = converView.findViewById(R.id.tv_tishi);
            h.tv_accout_num = converView.findViewById(R.id.tv_accout_num);
            h.tv_shipan_num = converView.findViewById(R.id.tv_shipan_num);
            h.tv_accout_price = converView.findViewById(R.id.tv_accout_price);
            h.tv_shipan_price = converView.findViewById(R.id.tv_shipan_price);
            h.tv_panyin_num = converView.findViewById(R.id.tv_panyin_num);
            h.tv_panyin_price = converView.findViewById(R.id.tv_panyin_price);
            h.tv_panyin_tishi = converView.findViewById(R.id.tv_panyin_tishi);
            h.tv_zaipan = converView.findViewById(R.id.tv_zaipan);
            h.ly_panyin_tishi = converView.findViewById(R.id.ly_panyin_tishi);
            h.ly_shipan_num = converView.findViewById(R.id.ly_shipan_num);
            // The tag is what lets the else branch reuse the cached views.
            converView.setTag(h);
        } else {
            h = (Viewholder) converView.getTag();
        }

        GetStkChecks getStkChecks = (GetStkChecks) mList.get(position);
        h.tv_no.setText(getStkChecks.docNo);
        h.tv_time.setText(getStkChecks.datesstring);
        h.tv_detail.setText(getStkChecks.detailName+" "+getStkChecks.storeName);
        h.tv_employ.setText(getStkChecks.checkername);
        // Quantities go through StringUtil.subZeroAndDot. The real and minus quantities are first
        // turned into strings by concatenating them with "".
        h.tv_accout_num.setText(StringUtil.subZeroAndDot(getStkChecks.tlpaperqty));
        // Amounts are shown with a ￥ prefix followed by the field's value.
        h.tv_accout_price.setText("￥" + getStkChecks.dis_paperamt);
        h.tv_shipan_num.setText(StringUtil.subZeroAndDot(getStkChecks.tlrealqty + ""));
        h.tv_shipan_price.setText("￥" + getStkChecks.dis_realamt);
        h.tv_panyin_num.setText(StringUtil.subZeroAndDot(getStkChecks.minusqty + ""));
        h.tv_panyin_price.setText("￥" + getStkChecks.minusamt);
        h.tv_tishi.setText(getStkChecks.ftypeName);


        // The difference count and amount are reset to red on every bind, because the loss branch
        // turns them green. Without this reset, a recycled loss row would stay green for its next
        // item.
        h.tv_panyin_num.setTextColor(context.getResources().getColor(R.color.red_color));
        h.tv_panyin_price.setTextColor(context.getResources().getColor(R.color.red_color));
        // Mode 0 (未盘) hides the counted and difference blocks and shows a grey-text badge.
        if (currentSelect == 0){//未盘
            h.tv_zaipan.setVisibility(View.VISIBLE);
            h.ly_panyin_tishi.setVisibility(View.GONE);
            h.ly_shipan_num.setVisibility(View.GONE);
            h.tv_zaipan.setText("未盘");
            h.tv_zaipan.setTextColor(context.getResources().getColor(R.color.color_danBlack));
            h.tv_zaipan.setBackgroundResource(R.drawable.zong_line_white_bg_boder);
        }else if (currentSelect == 1){//在盘
            h.tv_zaipan.setVisibility(View.VISIBLE);
            h.ly_panyin_tishi.setVisibility(View.GONE);
            h.ly_shipan_num.setVisibility(View.GONE);
            h.tv_zaipan.setText("在盘");
            h.tv_zaipan.setTextColor(context.getResources().getColor(R.color.blue_color));
            h.tv_zaipan.setBackgroundResource(R.drawable.blue_line_white_back_corners_boder);
        }else {
            h.tv_zaipan.setVisibility(View.GONE);
            h.ly_panyin_tishi.setVisibility(View.VISIBLE);

            h.ly_shipan_num.setVisibility(View.VISIBLE);
            // A positive tlqty marks a surplus (盘盈) with a red tag.
            if (getStkChecks.tlqty>0){//盘盈
                h.tv_panyin_tishi.setText("盘盈");
                h.tv_panyin_tishi.setBackgroundResource(R.drawable.red_button_background);
            }else if (getStkChecks.tlqty==0){//盘平
                h.tv_zaipan.setVisibility(View.VISIBLE);
                h.ly_panyin_tishi.setVisibility(View.GONE);
                h.ly_shipan_num.setVisibility(View.GONE);
                h.tv_zaipan.setText("盘平");
                h.tv_zaipan.setTextColor(context.getResources().getColor(R.color.white));
                h.tv_zaipan.setBackgroundResource(R.drawable.blue_back_corners_boder);
            }else {
                h.tv_panyin_num.setTextColor(context.getResources().getColor(R.color.green_color));
                h.tv_panyin_price.setTextColor(context.getResources().getColor(R.color.green_color));
                h.tv_panyin_tishi.setText("盘亏");
                h.tv_panyin_tishi.setBackgroundResource(R.drawable.green_back_corners_boder);
            }
        }


        return converView;
    }
    /**
     * Starts at 0, so rows draw as 未盘 until settype is called. The value applies to every row at
     * once.
     */
    int currentSelect=0;
    public void settype(int i){
        currentSelect=i;
    }

    /**
     * Caches the row's text views and the two blocks whose visibility changes with the mode.
     */
    class Viewholder {
        LinearLayout ly_shipan_num;
        TextView tv_time, tv_no, tv_detail, tv_employ, tv_tishi, tv_accout_num, tv_shipan_num,
                tv_accout_price, tv_shipan_price, tv_panyin_tishi, tv_panyin_num, tv_panyin_price,tv_zaipan;
        LinearLayout ly_panyin_tishi;
    }
}
