/*
 * Binds a list of package models to list rows, showing the package code, item and piece counts, a
 * packing-status tag and a shipping tag. The list type and page flag passed to getTopParamt decide
 * which row controls appear. In type 3, a package can be ticked only when it is fully packed and
 * not yet shipped. Taps on the tick area and the more icon pass the row's model to the registered
 * DeliverTaskPackageOnClick, which changes isCheck and refreshes the list. getTopParamt must be
 * called before the first getView, because switching on a null state throws a
 * NullPointerException.
 */
package com.synetec.wms.task.deliver_task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskPackageModle;
import com.synetec.wmshelper.R;

import java.util.List;

public class DeliverTaskPackageAdapter extends BaseAdapter {

    Context context;
    /**
     * The caller's list is stored as given, so changes the caller makes to it show up once the
     * list view is told to refresh.
     */
    List<DeliverTaskPackageModle> mList;
    public String state;//列表类型  1、2、3
    /**
     * When this is 1, the last row shows a separator line and a gap; any other value hides them on
     * every row.
     */
    int pag;
    public DeliverTaskPackageAdapter(Context context ,List<DeliverTaskPackageModle> mList){
        this.context=context;
        this.mList=mList;
    }

    public void getTopParamt(final String state , int pag){
        this.state=state;
        this.pag=pag;
    }

    DeliverTaskPackageOnClick deliverTaskPackageOnClick;
    /**
     * Each callback receives the row's own model object, so a listener can change its fields, for
     * example isCheck, and then refresh the adapter.
     */
    public interface DeliverTaskPackageOnClick{
        void ckClick(DeliverTaskPackageModle deliverTaskPackageModle);
        void moreProd(DeliverTaskPackageModle deliverTaskPackageModle);
    }
    public void setDeliverTaskPackageOnClick(DeliverTaskPackageOnClick deliverTaskPackageOnClick) {
        this.deliverTaskPackageOnClick = deliverTaskPackageOnClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder =null;
        // Standard view-holder reuse: the row is inflated once and its views are cached in the
        // tag, so every bind below must set each view's text and visibility again, or values from
        // a recycled row would remain.
        if(convertView==null){
            holder =new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_delivertaskpackage, null);
            holder.rl_ck = (RelativeLayout) convertView.findViewById(R.id.rl_ck);
            holder.ck = (CheckBox) convertView.findViewById(R.id.ck);
            holder.tv_packDocno = (TextView) convertView.findViewById(R.id.tv_packDocno);
            holder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
            holder.img_more = (ImageView) convertView.findViewById(R.id.img_more);
            holder.tv_packTag = (TextView) convertView.findViewById(R.id.tv_packTag);
            holder.tv_deliverTag = (TextView) convertView.findViewById(R.id.tv_deliverTag);
            holder.v_line = (View) convertView.findViewById(R.id.v_line);
            holder.v_gap = (View) convertView.findViewById(R.id.v_gap);
            convertView.setTag(holder);
        }else{
            holder =(ViewHolder) convertView.getTag();
        }

        final DeliverTaskPackageModle deliverTaskPackageModle =mList.get(position);
        holder.tv_packDocno.setText(deliverTaskPackageModle.packagecode);
        // Joins the item count and the piece count, each followed by its own fixed label, into one
        // string for the counts column.
        holder.tv_nums.setText(StringUtil.parseEmptyNumber(deliverTaskPackageModle.details)+"\u9879"+StringUtil.parseEmptyNumber(deliverTaskPackageModle.qty)+"\u4ef6");

        if(!StringUtil.isEmpty(deliverTaskPackageModle.status)){//status: 0 未打包 1 完成打包 2 打包中
            holder.tv_packTag.setVisibility(View.VISIBLE);
            if(StringUtil.isSame(deliverTaskPackageModle.status,"1"))
            {
                holder.tv_packTag.setText("\u5b8c\u6210\u6253\u5305");
                holder.tv_packTag.setBackgroundResource(R.drawable.textround_shenhong_r8);
            }else if(StringUtil.isSame(deliverTaskPackageModle.status,"2")){
                holder.tv_packTag.setText("\u6253\u5305\u4e2d");
                holder.tv_packTag.setBackgroundResource(R.drawable.textround_lv_r8);
            }else if(StringUtil.isSame(deliverTaskPackageModle.status,"0"))
            {
                holder.tv_packTag.setText("\u672a\u6253\u5305");
                holder.tv_packTag.setBackgroundResource(R.drawable.textround_juse_r8);
            }
            else {
                holder.tv_packTag.setText("\u72b6\u6001\u4e0d\u660e\u786e");
            }
        }else{
            holder.tv_packTag.setVisibility(View.GONE);
        }

        if(!StringUtil.isEmpty(deliverTaskPackageModle.isdelivery_wms)){//isdelivery_wms: 0:未发运 1:已发运
            holder.tv_deliverTag.setVisibility(View.VISIBLE);
            if(StringUtil.isSame(deliverTaskPackageModle.isdelivery_wms,"1"))
            {
                holder.tv_deliverTag.setText("\u5df2\u53d1\u8fd0");
                holder.tv_deliverTag.setBackgroundResource(R.drawable.textround_shenhong_r8);
            }else if(StringUtil.isSame(deliverTaskPackageModle.isdelivery_wms,"0")){
                holder.tv_deliverTag.setText("\u672a\u53d1\u8fd0");
                holder.tv_deliverTag.setBackgroundResource(R.drawable.textround_juse_r8);
            }else {
                holder.tv_deliverTag.setText("\u72b6\u6001\u4e0d\u660e\u786e");
            }
        }else{
            holder.tv_deliverTag.setVisibility(View.GONE);
        }


        // The tick is set from the model on every bind, so a recycled row never keeps another
        // package's tick.
        if(deliverTaskPackageModle.isCheck){
            holder.ck.setChecked(true);
        }else{
            holder.ck.setChecked(false);
        }
        // The listeners are created again on each bind so that they capture this row's model, not
        // the model the recycled view showed before.
        holder.rl_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deliverTaskPackageOnClick!=null){
                    deliverTaskPackageOnClick.ckClick(deliverTaskPackageModle);
                }
            }
        });
        holder.img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deliverTaskPackageOnClick!=null){
                    deliverTaskPackageOnClick.moreProd(deliverTaskPackageModle);
                }
            }
        });
        //分隔
        if(position==mList.size()-1){//最后一个
            if(pag==1){
                holder.v_line.setVisibility(View.VISIBLE);
                holder.v_gap.setVisibility(View.VISIBLE);
            }else{
                holder.v_line.setVisibility(View.GONE);
                holder.v_gap.setVisibility(View.GONE);
            }
        }else{
            holder.v_line.setVisibility(View.GONE);
            holder.v_gap.setVisibility(View.GONE);
        }


        // Types 1 and 2 hide the tick area with INVISIBLE, so the row keeps its space, and differ
        // only in the more icon; any unknown type removes both controls with GONE.
        switch (state) {
            case "1":
                holder.rl_ck.setVisibility(View.INVISIBLE);
                holder.img_more.setVisibility(View.VISIBLE);
                break;
            case "2":
                holder.rl_ck.setVisibility(View.INVISIBLE);
                holder.img_more.setVisibility(View.GONE);
                break;
            case "3":
                if(StringUtil.isSame(deliverTaskPackageModle.status,"1")&&
                        StringUtil.isSame(deliverTaskPackageModle.isdelivery_wms,"0"))//完成打包且未发运才可勾选
                {
                    holder.rl_ck.setVisibility(View.VISIBLE);
                }else{
                    holder.rl_ck.setVisibility(View.INVISIBLE);
                }
                holder.img_more.setVisibility(View.VISIBLE);
                break;
            default:
                holder.rl_ck.setVisibility(View.GONE);
                holder.img_more.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Both getItem and getItemId return placeholder values, so code that uses this adapter
        // must get the models from the callbacks and not through AdapterView item lookups.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder{
        RelativeLayout rl_ck;
        CheckBox ck;
        TextView tv_packDocno,tv_packTag,tv_deliverTag,tv_nums;
        ImageView img_more;
        View v_line,v_gap;
    }
}
