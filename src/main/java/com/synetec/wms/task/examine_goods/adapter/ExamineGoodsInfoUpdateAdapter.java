/*
 * Binds examine-goods line items of type ExamineGoodsInfoUpdateModle into swipeable
 * item_examine_goods_info rows, adding a kind marker, a myqty count and returned quantities to the
 * fields the plain info adapter shows. getView caches child views in a ViewHolder, then derives
 * the status label, a return tag on the product line and the row background from numeric text
 * fields of the model. Taps on the edit arrow, the image and the photo label go to an
 * ExamineGoodsOnClick registered through setExamineGoodsOnClick. getTopParamt sets isEdit, which
 * each later bind reads to show or hide the arrow.
 */
package com.synetec.wms.task.examine_goods.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.wms.task.examine_goods.modle.ExamineGoodsInfoUpdateModle;
import com.synetec.wmshelper.R;

import java.util.List;

public class ExamineGoodsInfoUpdateAdapter extends BaseListAdapter{
    Context context;
    List<ExamineGoodsInfoUpdateModle> mList;
    ExamineGoodsOnClick examineGoodsOnClick;

    boolean isEdit;//是否可以编辑

    public ExamineGoodsInfoUpdateAdapter(Context context, List<ExamineGoodsInfoUpdateModle> list) {
        super(context, list);
        this.context=context;
        this.mList=list;
    }
/**
 * Only stores the flag; visible rows pick it up the next time getView binds them.
 */
public void getTopParamt(boolean isedit){
    this.isEdit=isedit;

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
        final ViewHolder holder;

        // Without a recycled view, the layout is inflated and each child is looked up once; the
        // holder then travels with the view as its tag.
        if (convertView ==null){
            holder=new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_examine_goods_info, null);
            holder.tv_whid = (TextView) convertView.findViewById(R.id.tv_whid);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
            holder.tv_kind = (TextView) convertView.findViewById(R.id.tv_kind);
            holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            holder.tv_prodInfo=(TextView) convertView.findViewById(R.id.tv_prodInfo);
            holder.tv_unit=(TextView) convertView.findViewById(R.id.tv_unit);
            holder.tv_allNums=(TextView) convertView.findViewById(R.id.tv_allNums);
            holder.tv_nullQty=(TextView) convertView.findViewById(R.id.tv_nullQty);
            holder.tv_yetQty=(TextView) convertView.findViewById(R.id.tv_yetQty);
            holder.tv_myQty=(TextView) convertView.findViewById(R.id.tv_myQty);
            holder.img_more=(ImageView) convertView.findViewById(R.id.img_more);
            holder.sl=(SwipeLayout) convertView.findViewById(R.id.sl);
            holder.ll_view=(View) convertView.findViewById(R.id.ll_view);

            holder.tv_photo=(TextView) convertView.findViewById(R.id.tv_photo);

            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }

        setSwipeLayoutOntouch(holder.sl,holder.ll_view);

        final ExamineGoodsInfoUpdateModle examineGoodsInfoModle=(ExamineGoodsInfoUpdateModle)mList.get(position);

        holder.tv_whid.setText(examineGoodsInfoModle.whname);
        // tv_kind appears only when storekind equals "5"; for any other value GONE removes it from
        // the layout.
        holder.tv_kind.setVisibility(StringUtil.isSame(examineGoodsInfoModle.storekind,"5")?View.VISIBLE:View.GONE);
        //1已验货
        if (StringUtil.isSame(examineGoodsInfoModle.state,"1")){
            // State "1" shows 已验货 in grey, without inspector details, and hides the arrow.
            holder.tv_type.setText("已验货");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_huise));
            holder.img_more.setVisibility(View.GONE);
            holder.ll_view.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
        } else {
            // 要是验货中得状态   验货中得分为  有验货得 商品 和全是退货得商品  退货得商品也可以验货
            if (MyIntegerUtils.parseDouble(examineGoodsInfoModle.checkqty)>0||MyIntegerUtils.parseDouble(examineGoodsInfoModle.cancleqty)!=0) {
                // For example, checkqty "0" with cancleqty "-2" still reads 验货中, because any
                // nonzero cancleqty counts whatever its sign; both zero reads 未验货.
                holder.tv_type.setText("验货中");
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_qianRed));
                if (MyIntegerUtils.parseDouble(examineGoodsInfoModle.picknullqty)==0) {
                    holder.ll_view.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
                }else {
                    holder.ll_view.setBackgroundResource(R.drawable.textround_white);
                }
            }else {
                holder.tv_type.setText("未验货");
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_danRed));
                holder.ll_view.setBackgroundResource(R.drawable.textround_white);
               }

            holder.img_more.setVisibility(View.VISIBLE);
        }

        // INVISIBLE hides the arrow but keeps its space in the row.
        if (isEdit){
            holder.img_more.setVisibility(View.VISIBLE);
        }else {
            holder.img_more.setVisibility(View.INVISIBLE);
        }

        MyUILUtils.displayProdImage(examineGoodsInfoModle.imgurl, holder.img_title);
        // A return tag is added when existsreturn is "1" or cancleqty is nonzero in either sign.
        // The activity_cusSelfInfo string acts as a two-slot format, filled with code plus name
        // and the tag, and the result is rendered as HTML.
        if (StringUtil.isSame(examineGoodsInfoModle.existsreturn,"1")||Math.abs(MyIntegerUtils.parseDouble(examineGoodsInfoModle.cancleqty))>0){
            holder.tv_code.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_cusSelfInfo),examineGoodsInfoModle.prodcode+" "+examineGoodsInfoModle.prodname,"（退）")));
            // With a nonzero cancleqty, the plain tag is replaced by one that carries the
            // quantity. For "-2" the absolute value 2.0 is turned into text and passed through
            // StringUtil.subZeroAndDot before being placed after 退:.
            if (Math.abs(MyIntegerUtils.parseDouble(examineGoodsInfoModle.cancleqty))>0){
                holder.tv_code.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_cusSelfInfo),examineGoodsInfoModle.prodcode+" "+examineGoodsInfoModle.prodname,"（退:"+StringUtil.subZeroAndDot(Math.abs(MyIntegerUtils.parseDouble(examineGoodsInfoModle.cancleqty))+"")+"）")));
            }
        }else {
            holder.tv_code.setText(examineGoodsInfoModle.prodcode+" "+examineGoodsInfoModle.prodname);
        }


        // Six description fields are joined by single spaces; any null field is printed by
        // concatenation as the word null.
        holder.tv_prodInfo.setText(examineGoodsInfoModle.drawingno+" "+examineGoodsInfoModle.fitcarname+" "+examineGoodsInfoModle.prodarea+" "
                +examineGoodsInfoModle.spec+" "+examineGoodsInfoModle.featurecodes+" "+examineGoodsInfoModle.brandname);
        holder.tv_unit.setText("("+examineGoodsInfoModle.unitname+")");

        // The label is hidden when unitname is empty, so a bare "()" does not appear.
        if (!StringUtil.isEmpty(examineGoodsInfoModle.unitname)){
            holder.tv_unit.setVisibility(View.VISIBLE);
        }else {
            holder.tv_unit.setVisibility(View.GONE);
        }
        holder.tv_allNums.setText(examineGoodsInfoModle.qty);//总数量
        holder.tv_nullQty.setText(examineGoodsInfoModle.picknullqty);
        holder.tv_yetQty.setText(examineGoodsInfoModle.checkqty);//已验数量
  holder.tv_myQty.setText(examineGoodsInfoModle.myqty);//myqty我的验货数

        // For example, "-1" gets the orange-line drawable, while "0" or "3" gets textroundwhite.
        if (MyIntegerUtils.parseDouble(examineGoodsInfoModle.picknullqty)<0){ //数量为负时用橙色边框
            holder.ll_view.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
        }else {
            holder.ll_view.setBackgroundResource(R.drawable.textroundwhite);
        }



        // Listeners are set again on each bind and capture this row's model, so a recycled view
        // reports the item it now shows; without a registered callback, taps are ignored.
        holder.img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (examineGoodsOnClick != null){
                    examineGoodsOnClick.editProdQty(examineGoodsInfoModle);
                }

            }
        });
            holder.img_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (examineGoodsOnClick != null){
                    examineGoodsOnClick.lookPic(examineGoodsInfoModle);
                }

                }
            });
        holder.tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (examineGoodsOnClick != null){
                    examineGoodsOnClick.photograph(examineGoodsInfoModle);
                }

            }
        });
        return convertView;
    }
    class ViewHolder {
        TextView tv_whid;
        TextView tv_type;
        ImageView img_title;
        TextView tv_code;
        TextView tv_prodInfo;
        TextView tv_unit;
        TextView tv_allNums;
        TextView tv_nullQty;
        TextView tv_yetQty;

        ImageView img_more;
        SwipeLayout sl;
        View ll_view;
        TextView tv_photo;
        TextView tv_kind;

        TextView tv_myQty;

    }
    /**
     * Three callbacks, one for each tappable part of a row; each receives that row's model.
     */
    public interface ExamineGoodsOnClick{
        void editProdQty(ExamineGoodsInfoUpdateModle examineGoodsInfoModle);
        void lookPic(ExamineGoodsInfoUpdateModle examineGoodsInfoModle);
            void photograph(ExamineGoodsInfoUpdateModle examineGoodsInfoModle);

    }
    public void setExamineGoodsOnClick(ExamineGoodsOnClick examineGoodsOnClick){
        this.examineGoodsOnClick=examineGoodsOnClick;
    }

}
