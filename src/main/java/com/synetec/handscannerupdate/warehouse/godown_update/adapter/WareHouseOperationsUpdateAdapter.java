/*
 * Binds a list of stock-out and stock-in documents to warehouse list rows through the standard
 * BaseAdapter pattern. The list passes its size to getCount, and getView inflates or reuses a row,
 * casts the item at that position to GetStockOutAndInList and fills the row's text views. A
 * ViewHolder cached in each row's tag avoids repeated findViewById calls. Most fields are chosen
 * by two values: reftype 1 switches the row to pickup wording, and docstate sets the status badge.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * 出入库列表数据
 */
public class WareHouseOperationsUpdateAdapter extends BaseAdapter {

    Context context;
    /**
     * Holds the caller's list by reference, not a copy; it must not be null, and every element
     * must be a GetStockOutAndInList or the cast in getView fails with ClassCastException.
     */
    List<Object> mList;
    int tag;

    public WareHouseOperationsUpdateAdapter(Context context, List<Object> mList){
        this.context = context;
        this.mList = mList;
    }

    public void getTag(int tag){
        this.tag = tag;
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
        // Recycled rows keep whatever state the previous item left, so the branches below set
        // visibility both ways rather than only showing views.
        ViewHolder mHolder = null;
        if (convertView==null){
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_warehouseoperations_u,null);
            mHolder.tv_whid = convertView.findViewById(R.id.tv_whid);
            mHolder.tv_time = convertView.findViewById(R.id.tv_time);
            mHolder.tv_company =convertView.findViewById(R.id.tv_company);
            mHolder.tv_man = convertView.findViewById(R.id.tv_man);
            mHolder.tv_docno = convertView.findViewById(R.id.tv_docno);
            mHolder.tv_ydocno = convertView.findViewById(R.id.tv_ydocno);
            mHolder.tv_docnoTag = convertView.findViewById(R.id.tv_docnoTag);
            mHolder.tv_priority = convertView.findViewById(R.id.tv_priority);
            mHolder.tv_tag = convertView.findViewById(R.id.tv_tag);
            mHolder.tv_empname = convertView.findViewById(R.id.tv_empname);
            mHolder.tv_shipping =convertView.findViewById(R.id.tv_shipping);
            convertView.setTag(mHolder);
        }else{
            // A reused row already carries the ViewHolder stored by setTag when it was first
            // inflated.
            mHolder = (ViewHolder)convertView.getTag();
        }
        GetStockOutAndInList getStockOutAndInList = (GetStockOutAndInList)mList.get(position);
        mHolder.tv_whid.setText(getStockOutAndInList.whname);
        // The time is shown only for docstate "0" or "1"; its text is still set below, so a hidden
        // view keeps current text if the row is later reused.
        if(StringUtil.isSame(getStockOutAndInList.docstate,"0") || StringUtil.isSame(getStockOutAndInList.docstate,"1")){
            mHolder.tv_time.setVisibility(View.VISIBLE);
        }else{
            mHolder.tv_time.setVisibility(View.GONE);
        }
        mHolder.tv_time.setText(getStockOutAndInList.timedisplay);
        // With reftype 1 only the company name and a trailing space are shown; otherwise, for
        // company "A", deliverer "B" and logistics "C", the text is "A B C".
        mHolder.tv_company.setText(getStockOutAndInList.companyname + " " + (getStockOutAndInList.reftype==1?"":(getStockOutAndInList.delivername + " " +getStockOutAndInList.logisticsname)));
        if(getStockOutAndInList.reftype==1){
            mHolder.tv_man.setVisibility(View.GONE);
            // For reftype 1 the shipping line uses sendname with a "提货区:" prefix, and the line is
            // hidden when sendname is empty.
            mHolder.tv_shipping.setText(StringUtil.isEmpty(getStockOutAndInList.sendname)?"":"提货区:"+getStockOutAndInList.sendname);
            if(!StringUtil.isEmpty(getStockOutAndInList.sendname)){
                mHolder.tv_shipping.setVisibility(View.VISIBLE);
            }else{
                mHolder.tv_shipping.setVisibility(View.GONE);
            }
        }else{
            mHolder.tv_man.setVisibility(View.VISIBLE);
            // Other reftypes use deliveryareaname with a "发货区:" prefix, and the line is hidden
            // when it is empty.
            mHolder.tv_shipping.setText(StringUtil.isEmpty(getStockOutAndInList.deliveryareaname)?"":"发货区:"+getStockOutAndInList.deliveryareaname);
            if(!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname)){
                mHolder.tv_shipping.setVisibility(View.VISIBLE);
            }else{
                mHolder.tv_shipping.setVisibility(View.GONE);
            }
        }
        // Set even when tv_man is hidden; string concatenation turns a null receiver or phone into
        // the text "null".
        mHolder.tv_man.setText("收货人:"+getStockOutAndInList.receiver+","+getStockOutAndInList.receiverphone);
        mHolder.tv_docno.setText(getStockOutAndInList.docno);
        if(!StringUtil.isEmpty(getStockOutAndInList.refbillcode)){
            mHolder.tv_ydocno.setText("(源单:"+getStockOutAndInList.refbillcode+")");
            // The length check keeps substring(0,2) from throwing on a one-character code; for
            // example "SS1001" has prefix "SS" and gets the label "销售".
            if(getStockOutAndInList.refbillcode.length() >= 2 && StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0,2), "SL")){
                mHolder.tv_docnoTag.setText("调拨");
            }else if(getStockOutAndInList.refbillcode.length() >= 2 && StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0,2), "SS")){
                mHolder.tv_docnoTag.setText("销售");
            }else if(getStockOutAndInList.refbillcode.length() >= 2 && StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0,2), "SM")){
                mHolder.tv_docnoTag.setText("移仓");
            }else if(getStockOutAndInList.refbillcode.length() >= 2 && StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0,2), "PP")){
                mHolder.tv_docnoTag.setText("入库");
            }else if(getStockOutAndInList.refbillcode.length() >= 2 && StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0,2), "PT")){
                mHolder.tv_docnoTag.setText("采退");
            }else if(getStockOutAndInList.refbillcode.length() >= 2 && StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0,2), "ST")){
                mHolder.tv_docnoTag.setText("销退");
            }
            // The tag view is made visible whenever refbillcode is non-empty, whatever its prefix.
            mHolder.tv_docnoTag.setVisibility(View.VISIBLE);
        }else{
            // Both texts are cleared so a recycled row does not show the previous item's source
            // document.
            mHolder.tv_ydocno.setText("");
            mHolder.tv_docnoTag.setText("");
            mHolder.tv_docnoTag.setVisibility(View.GONE);
        }
        if(!StringUtil.isEmpty(getStockOutAndInList.priorityname)){
            mHolder.tv_priority.setText(getStockOutAndInList.priorityname);
            mHolder.tv_priority.setVisibility(View.VISIBLE);
        }else{
            mHolder.tv_priority.setVisibility(View.GONE);
        }
        // Switching on a String throws NullPointerException if docstate is null; "1" and "2" use
        // pickup wording when reftype is 1 and picking wording otherwise, each state with its own
        // badge background.
        switch (getStockOutAndInList.docstate) {//0未领取 1已领取(待拣货) 2拣货中 3已完成
            case "0":
                mHolder.tv_tag.setText("待领取");
                mHolder.tv_tag.setBackgroundResource(R.drawable.textround_shenhong_r8);
                break;
            case "1":
                if(getStockOutAndInList.reftype == 1){
                    mHolder.tv_tag.setText("待提货");
                }else{
                    mHolder.tv_tag.setText("待拣货");
                }
                mHolder.tv_tag.setBackgroundResource(R.drawable.textround_yellow_r8);
                break;
            case "2":
                if(getStockOutAndInList.reftype == 1){
                    mHolder.tv_tag.setText("提货中");
                }else{
                    mHolder.tv_tag.setText("拣货中");
                }
                mHolder.tv_tag.setBackgroundResource(R.drawable.textround_qianhong_r8);
                break;
            case "3":
                mHolder.tv_tag.setText("已完成");
                mHolder.tv_tag.setBackgroundResource(R.drawable.textround_ccc_r8);
                break;

        }
        // The employee name goes through StringUtil.parseEmpty instead of being set directly.
        mHolder.tv_empname.setText(StringUtil.parseEmpty(getStockOutAndInList.empname));
        return convertView;
    }

    /**
     * Caches the row's views once per inflated row, so getView only looks them up when convertView
     * is null.
     */
    class  ViewHolder{
        TextView tv_whid;
        TextView tv_time;
        TextView tv_company;
        TextView tv_man;
        TextView tv_docno;
        TextView tv_ydocno;
        TextView tv_docnoTag;
        TextView tv_priority;
        TextView tv_tag;
        TextView tv_empname;
        TextView tv_shipping;
    }
}
