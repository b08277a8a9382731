/*
 * Binds product lines to list rows, showing the warehouse, stock id, image, code and name, a
 * description line, the unit and the quantity columns. The pag flag picks which quantity fills the
 * total column and whether the pending and done columns and the last-row separator appear. The
 * state set through getTopParamt picks whether the tick box and edit icon appear; in type 3 they
 * depend on cancheckqty and isEdit. Taps pass the row's model to the DeliverTaskProdInfoOnClick
 * listener. getTopParamt must be called before binding, because a null state makes the switch
 * throw a NullPointerException.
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

import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskProdInfoModle;
import com.synetec.wmshelper.R;

import java.util.List;

public class DeliverTaskProdInfoAdapter extends BaseAdapter {

    Context context;
    List<DeliverTaskProdInfoModle> mList;
    String state;
    /**
     * When this is 1, the total column shows cancheckqty, and the pending and done columns and the
     * last-row separator are shown.
     */
    int pag;

    public void getTopParamt(final String state , int pag){
        this.state=state;
        this.pag=pag;
    }

    public DeliverTaskProdInfoAdapter(Context context, List<DeliverTaskProdInfoModle> mList){
        this.context=context;
        this.mList=mList;
    }

    DeliverTaskProdInfoOnClick deliverTaskProdInfoOnClick;
    /**
     * Each callback receives the row's model, so the listener can change isCheck or the quantities
     * and then refresh the list.
     */
    public interface DeliverTaskProdInfoOnClick{
        void ckClick(DeliverTaskProdInfoModle deliverTaskProdInfoModle);
        void editProdNum(DeliverTaskProdInfoModle deliverTaskProdInfoModle);
    }
    public void setDeliverTaskProdInfoOnClick(DeliverTaskProdInfoOnClick deliverTaskProdInfoOnClick) {
        this.deliverTaskProdInfoOnClick = deliverTaskProdInfoOnClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder =null;
        // View-holder reuse: each bind below resets every view's content and visibility, so no
        // state carries over from a recycled row.
        if(convertView==null){
            holder =new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_delivertaskprodinfo, null);
            holder.rl_ck = (RelativeLayout) convertView.findViewById(R.id.rl_ck);
            holder.ck = (CheckBox) convertView.findViewById(R.id.ck);
            holder.tv_whid = (TextView) convertView.findViewById(R.id.tv_whid);
            holder.tv_stkid = (TextView) convertView.findViewById(R.id.tv_stkid);
            holder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
            holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            holder.tv_prodInfo = (TextView) convertView.findViewById(R.id.tv_prodInfo);
            holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.tv_allNums = (TextView) convertView.findViewById(R.id.tv_allNums);
            holder.tv_dQty = (TextView) convertView.findViewById(R.id.tv_dQty);
            holder.tv_yQty = (TextView) convertView.findViewById(R.id.tv_yQty);
            holder.tv_dQtyTag = (TextView) convertView.findViewById(R.id.tv_dQtyTag);
            holder.tv_yQtyTag = (TextView) convertView.findViewById(R.id.tv_yQtyTag);
            holder.img_more = (ImageView) convertView.findViewById(R.id.img_more);
            holder.v_line = (View) convertView.findViewById(R.id.v_line);
            holder.v_gap = (View) convertView.findViewById(R.id.v_gap);
            convertView.setTag(holder);
        }else{
            holder =(ViewHolder) convertView.getTag();
        }

        final DeliverTaskProdInfoModle deliverTaskProdInfoModle =mList.get(position);
        // The tick mirrors the model's isCheck on every bind.
        if(deliverTaskProdInfoModle.isCheck){
            holder.ck.setChecked(true);
        }else{
            holder.ck.setChecked(false);
        }

        MyUILUtils.displayProdImage(deliverTaskProdInfoModle.defaultimage, holder.img_title);
        holder.tv_whid.setText(deliverTaskProdInfoModle.whname);
        holder.tv_stkid.setText(deliverTaskProdInfoModle.stkid);
        holder.tv_code.setText(deliverTaskProdInfoModle.prodcode+" "+deliverTaskProdInfoModle.prodname);
        // Six fields are joined with single spaces and no null checks, so by Java string
        // concatenation a null field appears as the word null.
        holder.tv_prodInfo.setText( deliverTaskProdInfoModle.drowingno+" "+ deliverTaskProdInfoModle.fitcar+" "+ deliverTaskProdInfoModle.prodarea+" "
                + deliverTaskProdInfoModle.spec+" "+ deliverTaskProdInfoModle.featurecodes+" "+ deliverTaskProdInfoModle.brandname);
        // The parentheses are set even when the unit is empty; the check below then hides the view
        // in that case.
        holder.tv_unit.setText("("+deliverTaskProdInfoModle.unitname+")");

        if(!StringUtil.isEmpty(deliverTaskProdInfoModle.unitname)){
            holder.tv_unit.setVisibility(View.VISIBLE);
        }else{
            holder.tv_unit.setVisibility(View.GONE);
        }
        // For example, with cancheckqty "4" and qty "10", pag 1 shows 4 and any other pag shows
        // 10.
        holder.tv_allNums.setText((pag==1 ? deliverTaskProdInfoModle.cancheckqty : deliverTaskProdInfoModle.qty));
        holder.tv_dQty.setText(deliverTaskProdInfoModle.picknullqty);
        holder.tv_yQty.setText(deliverTaskProdInfoModle.checkqty_wms);



        //分隔
        if(pag==1){
            holder.img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(deliverTaskProdInfoOnClick!=null){
                        deliverTaskProdInfoOnClick.editProdNum(deliverTaskProdInfoModle);
                    }
                }
            });
            holder.rl_ck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(deliverTaskProdInfoOnClick!=null){
                        deliverTaskProdInfoOnClick.ckClick(deliverTaskProdInfoModle);
                    }
                }
            });

            if(position==mList.size()-1){//最后一个显示分隔
                holder.v_line.setVisibility(View.VISIBLE);
                holder.v_gap.setVisibility(View.VISIBLE);
            }else{
                holder.v_line.setVisibility(View.GONE);
                holder.v_gap.setVisibility(View.GONE);
            }

            holder.tv_allNums.setVisibility(View.VISIBLE);
            holder.tv_dQty.setVisibility(View.VISIBLE);
            holder.tv_yQty.setVisibility(View.VISIBLE);

            holder.tv_dQtyTag.setVisibility(View.VISIBLE);
            holder.tv_yQtyTag.setVisibility(View.VISIBLE);
        }else{
            holder.img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(deliverTaskProdInfoOnClick!=null){
                        deliverTaskProdInfoOnClick.editProdNum(deliverTaskProdInfoModle);
                    }
                }
            });
            holder.rl_ck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(deliverTaskProdInfoOnClick!=null){
                        deliverTaskProdInfoOnClick.ckClick(deliverTaskProdInfoModle);
                    }
                }
            });
            holder.v_line.setVisibility(View.GONE);
            holder.v_gap.setVisibility(View.GONE);

            holder.tv_allNums.setVisibility(View.VISIBLE);
            holder.tv_dQty.setVisibility(View.INVISIBLE);
            holder.tv_yQty.setVisibility(View.INVISIBLE);

            holder.tv_dQtyTag.setVisibility(View.INVISIBLE);
            holder.tv_yQtyTag.setVisibility(View.INVISIBLE);

        }

        // This runs after the pag block and alone decides the tick area and edit icon: types 1 and
        // 2 and unknown types remove both with GONE, and type 3 shows the tick when cancheckqty
        // parses above zero, for example "0.5" shows it and "0" leaves it INVISIBLE, and shows the
        // edit icon only when isEdit is set.
        switch (state) {
            case "1":
                holder.rl_ck.setVisibility(View.GONE);
                holder.img_more.setVisibility(View.GONE);
                break;
            case "2":
                holder.rl_ck.setVisibility(View.GONE);
                holder.img_more.setVisibility(View.GONE);
                break;
            case "3":
                if(MyIntegerUtils.parseDouble(deliverTaskProdInfoModle.cancheckqty)>0)//有可勾选数量才显示勾选框
                {
                    holder.rl_ck.setVisibility(View.VISIBLE);
                }else{
                    holder.rl_ck.setVisibility(View.INVISIBLE);
                }
                if(deliverTaskProdInfoModle.isEdit){
                    holder.img_more.setVisibility(View.VISIBLE);
                }else{
                    holder.img_more.setVisibility(View.GONE);
                }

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
        // getItem returns null and getItemId returns 0 for every row, so the row models are
        // reachable only through the click callbacks.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder{
        RelativeLayout rl_ck;
        CheckBox ck;
        ImageView img_title,img_more;
        TextView tv_whid,tv_stkid,tv_code,tv_prodInfo, tv_unit, tv_allNums,
                tv_dQty,tv_yQty,tv_dQtyTag,tv_yQtyTag;
        View v_line,v_gap;
    }


}
