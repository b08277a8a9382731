/*
 * Fills list rows from tiling items: each row shows product text, an image, the required and done
 * quantities, and a nested list of per-chain quantities. Before any row is drawn for an unfinished
 * task, getTopParamt must be called, because getView then reads the bottom bar and its label to
 * decide whether swiping is allowed. Row buttons forward taps to the single TilingOnClick set
 * through setAOGMakeOnClick. The product-quantity edit button appears only when the task is
 * unfinished and the app-wide "wmsQtyOverTarget" value reads "1".
 */
package com.synetec.wms.task.tiling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.util.ListView4ScrollView;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.wms.task.tiling.modle.TilingModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class TilingAdapter extends BaseListAdapter {
    Context context;
    /**
     * Holds the same list reference given to the constructor, so getCount follows later changes to
     * that list once the adapter is notified.
     */
    List<Object> mList;
    TilingOnClick tilingOnClick;
    LinearLayout lr_bottom;
    /**
     * When true, swiping is always enabled, quantity editing is hidden, and the done column shows
     * completeqty alone.
     */
    boolean isTaskFinish;
    TextView tv_tilingOk;//贴码完成  上架

    public TilingAdapter(Context context, List<Object> list) {

        super(context, list);
        this.context = context;
        this.mList = list;
    }

    /**
     * Stores the bottom bar, its action label and the finished flag. getView reads lr_bottom and
     * tv_tilingOk whenever isTaskFinish is false, so this call must come first.
     */
    public void getTopParamt(LinearLayout lr_bottom,TextView tv_tilingOk,boolean isTaskFinish){
        this.lr_bottom = lr_bottom;
        this.tv_tilingOk=tv_tilingOk;
        this.isTaskFinish=isTaskFinish;
    }
    @Override
    public Object getItem(int position) {
        // Returns null instead of the row's model; getView reads mList directly, so callers cannot
        // fetch items through this method.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tiling, null);

            holder.sl = convertView.findViewById(R.id.sl);
            holder.ll_view = convertView.findViewById(R.id.ll_view);

            holder.tv_whid = convertView.findViewById(R.id.tv_whid);
            holder.tv_type = convertView.findViewById(R.id.tv_type);
            holder.tv_code = convertView.findViewById(R.id.tv_code);
            holder.tv_prodInfo = convertView.findViewById(R.id.tv_prodInfo);
            holder.tv_unit = convertView.findViewById(R.id.tv_unit);

            holder.tv_allNums = convertView.findViewById(R.id.tv_allNums);
            holder.tv_nullQty = convertView.findViewById(R.id.tv_nullQty);
            holder.tv_yetQty = convertView.findViewById(R.id.tv_yetQty);

            holder.img_title=convertView.findViewById(R.id.img_title);
            holder.img_editNums = convertView.findViewById(R.id.img_editNums);
            holder.tv_editProdNums = convertView.findViewById(R.id.tv_editProdNums);
            holder.tv_photo = convertView.findViewById(R.id.tv_photo);
            holder.tv_print = convertView.findViewById(R.id.tv_print);

            holder.lv = convertView.findViewById(R.id.lv);
            // Each inflated row gets its own nested adapter once; on reuse the same adapter is
            // refilled through setDatas.
            holder.myAdapter = new MyAdapter();
            holder.lv.setAdapter(holder.myAdapter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every element of mList must be a TilingModle, or this cast throws ClassCastException.
        final TilingModle tilingModle = (TilingModle) mList.get(position);
        // A finished task always allows swiping. An unfinished one allows it only while the bottom
        // bar is visible and its label reads either of the two accepted texts; otherwise swiping
        // is switched off.
        if (isTaskFinish) { // 任务已完成
            // 打开侧滑
            setSwipeLayoutOntouch(holder.sl, holder.ll_view);
            holder.tv_editProdNums.setVisibility(View.GONE);
        } else if (lr_bottom.getVisibility() == View.VISIBLE && (StringUtil.isSame(tv_tilingOk.getText().toString(), "贴码完成")||StringUtil.isSame(tv_tilingOk.getText().toString(), "上架"))) {
            // 打开侧滑
            setSwipeLayoutOntouch(holder.sl, holder.ll_view);
        } else {
            // 关闭侧滑
            setForbidSwipeOntouch(holder.sl);
        }
        // Copies listChains into the nested adapter's own list; a null list leaves the nested list
        // empty.
        holder.myAdapter.setDatas(tilingModle.listChains);

        MyUILUtils.displayProdImage(tilingModle.defaultimage,holder.img_title);
        holder.tv_whid.setText(tilingModle.storename);//库位

        // Java string concatenation writes a null field as the word "null" in these labels.
        holder.tv_code.setText(tilingModle.prodcode + " " + tilingModle.prodname);//商品信息
        holder.tv_prodInfo.setText(tilingModle.drowingno + " " + tilingModle.fitcar + " " + tilingModle.prodarea + " " + tilingModle.spec + " " + tilingModle.featurecodes + " " + tilingModle.brandname);//图号
        holder.tv_unit.setText("(" + tilingModle.unitname + ")");

        // 这里根据不同情况改变item样式
        if (MyIntegerUtils.parseDouble(tilingModle.qty) == MyIntegerUtils.parseDouble(tilingModle.confirmqty)) {// 拣配具体数量为完成
            holder.ll_view.setBackgroundResource(R.drawable.textround_linelv_f0_bgbai);
        } else {
            holder.ll_view.setBackgroundResource(R.drawable.textround_white);
        }


        // An empty unit name hides the bracketed unit label, so "()" never shows.
        if(!StringUtil.isEmpty(tilingModle.unitname)){
            holder.tv_unit.setVisibility(View.VISIBLE);
        }else{

            holder.tv_unit.setVisibility(View.GONE);
        }
        boolean over;//是否允许超量
        // A missing "wmsQtyOverTarget" entry is compared as an empty string, so it counts as not
        // allowed.
        if(!isTaskFinish&&StringUtil.isSame((AppContext.getInstance().get("wmsQtyOverTarget")!=null?AppContext.getInstance().get("wmsQtyOverTarget").toString():""),"1")){
            over=true;
        }else{
            over=false;
        }
        if(over){// 能改变数量
            holder.tv_editProdNums.setVisibility(View.VISIBLE);
        }else{   // 不能改变数量
            holder.tv_editProdNums.setVisibility(View.GONE);
        }
        holder.tv_allNums.setText(StringUtil.parseEmptyNumber(tilingModle.qty));
        // An unfinished task passes confirmqty and completeqty to MyDoubleUtils.add, so the done
        // figure includes quantities confirmed but not yet completed.
        holder.tv_yetQty.setText(StringUtil.parseEmptyNumber(isTaskFinish?tilingModle.completeqty:MyDoubleUtils.add(tilingModle.confirmqty,tilingModle.completeqty)));

        //编辑条码数量
        holder.img_editNums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until setAOGMakeOnClick has supplied a handler.
                if(tilingOnClick!=null){
                    tilingOnClick.editNums(1,tilingModle);
                }
            }
        });
        //编辑商品数量
        holder.tv_editProdNums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tilingOnClick!=null){
                    tilingOnClick.editNums(2,tilingModle);
                }
            }
        });
        //补拍
        holder.tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tilingOnClick!=null){
                    tilingOnClick.photo(tilingModle);
                }
            }
        });
        //补打
        holder.tv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tilingOnClick!=null){
                    tilingOnClick.print(tilingModle);
                }
            }
        });
        //查看图片
        holder.img_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tilingOnClick!=null){
                    tilingOnClick.lookPic(tilingModle);
                }
            }
        });
        return convertView;
    }


    /**
     * Lists one row per chain entry of a tiling item, keeping its own list so that it does not
     * share the model's listChains.
     */
    class MyAdapter extends BaseAdapter {
        List<TilingModle>  data=new ArrayList<>();
        /**
         * Clears first, so rows left from a recycled parent row never stay behind, then redraws.
         */
        void setDatas(List<TilingModle> data){
            this.data.clear();
            if (data!=null){
                this.data.addAll(data);
            }
            notifyDataSetChanged();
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
        public int getCount() {
            return data==null?0:data.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyViewHolder  holder;
            if (convertView==null){
                holder=new MyViewHolder();
                convertView= LayoutInflater.from(context).inflate(R.layout.item_aogmake_list,null);
                holder.v_line= convertView.findViewById(R.id.v_line);
                holder.tv_chainName =convertView.findViewById(R.id.tv_chainName);
                holder.tv_nums= convertView.findViewById(R.id.tv_nums);
                convertView.setTag(holder);
            }else {
                holder= (MyViewHolder) convertView.getTag();
            }
            // Each chain entry is itself a TilingModle; only chainname and orderqty are shown.
            TilingModle  tilingModle=data.get(position);
            holder.tv_chainName.setText(tilingModle.chainname);
            holder.tv_nums.setText(tilingModle.orderqty);
            // Both branches set the divider's visibility, so a recycled view never keeps the first
            // row's divider.
            if (position==0){
                holder.v_line.setVisibility(View.VISIBLE);
            }else {
                holder.v_line.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    class MyViewHolder {
        View v_line;
        TextView tv_chainName;
        TextView tv_nums;
    }

    /**
     * Stored with setTag so the findViewById lookups run once for each inflated row, not on each
     * bind.
     */
    class ViewHolder {
        SwipeLayout sl;
        View ll_view;

        TextView tv_whid,tv_type,tv_code,tv_prodInfo,tv_unit;
        TextView tv_allNums,tv_nullQty,tv_yetQty;

        ImageView img_title,img_editNums ;
        TextView tv_editProdNums,tv_photo,tv_print;

        ListView4ScrollView lv;
        MyAdapter myAdapter;
    }
    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setAOGMakeOnClick(TilingOnClick tilingOnClick) {
        this.tilingOnClick=tilingOnClick;
    }
    public interface TilingOnClick {
        //type:1编辑条码数量；2编辑商品数量
        public void editNums(int type, TilingModle adapterModel);
        //补拍
        public void photo(TilingModle adapterModel);
        //补打
        public void print(TilingModle adapterModel);
        //查看图片
        public void lookPic(TilingModle adapterModel);
    }
}
