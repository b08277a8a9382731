/*
 * Binds a list of examine-goods line items into swipeable rows, each showing warehouse, inspection
 * status, product image, code and name, description, unit and three quantities. getView inflates
 * item_examine_goods_info only when there is no view to recycle, caches its child views in a
 * ViewHolder, and then fills them from the ExamineGoodsInfoModle at that position. Taps on the
 * edit arrow, the image and the photo label are passed to the single ExamineGoodsOnClick set
 * through setExamineGoodsOnClick; if none is set, these taps do nothing. getTopParamt sets the
 * isEdit flag, which each later bind reads to show or hide the edit arrow.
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
import com.synetec.wms.task.examine_goods.modle.ExamineGoodsInfoModle;
import com.synetec.wmshelper.R;

import java.util.List;

public class ExamineGoodsInfoAdapter extends BaseListAdapter{
    Context context;
    /**
     * The list is typed as List<Object> to match the base adapter, but getView casts each element
     * to ExamineGoodsInfoModle, so every entry must be of that type or binding throws
     * ClassCastException.
     */
    List<Object> mList;
    ExamineGoodsOnClick examineGoodsOnClick;

    boolean isEdit;//是否可以编辑

    public ExamineGoodsInfoAdapter(Context context, List<Object> list) {
        super(context, list);
        this.context=context;
        this.mList=list;
    }
/**
 * Only stores the flag; rows already on screen keep their arrow state until getView binds them
 * again.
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

        // A null convertView means there is no row to recycle, so the layout is inflated and each
        // child is looked up once; a recycled row reuses the holder stored as its tag.
        if (convertView ==null){
            holder=new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_examine_goods_info, null);
            holder.tv_whid = (TextView) convertView.findViewById(R.id.tv_whid);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
            holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            holder.tv_prodInfo=(TextView) convertView.findViewById(R.id.tv_prodInfo);
            holder.tv_unit=(TextView) convertView.findViewById(R.id.tv_unit);
            holder.tv_allNums=(TextView) convertView.findViewById(R.id.tv_allNums);
            holder.tv_nullQty=(TextView) convertView.findViewById(R.id.tv_nullQty);
            holder.tv_yetQty=(TextView) convertView.findViewById(R.id.tv_yetQty);
            holder.img_more=(ImageView) convertView.findViewById(R.id.img_more);
            holder.sl=(SwipeLayout) convertView.findViewById(R.id.sl);
            holder.ll_view=(View) convertView.findViewById(R.id.ll_view);
            holder.tv_photo=(TextView) convertView.findViewById(R.id.tv_photo);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }

        // Called on every bind, for new and recycled rows alike, with this row's SwipeLayout and
        // content view.
        setSwipeLayoutOntouch(holder.sl,holder.ll_view);
        final ExamineGoodsInfoModle examineGoodsInfoModle=(ExamineGoodsInfoModle)mList.get(position);

        holder.tv_whid.setText(examineGoodsInfoModle.whname);
        //1已验货
        if (StringUtil.isSame(examineGoodsInfoModle.state,"1")){
            // For state "1" the label joins inspectorname and inspectiondate inside full-width
            // parentheses after 已验货 and is drawn in grey.
            holder.tv_type.setText("已验货（"+examineGoodsInfoModle.inspectorname+"，"+examineGoodsInfoModle.inspectiondate+"）");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_huise));
            holder.img_more.setVisibility(View.GONE);
        }else {
            // checkqty is parsed as a number, so "2" gives 验货中 in light red, while "0" gives 未验货
            // in a different red.
            if (MyIntegerUtils.parseDouble(examineGoodsInfoModle.checkqty)>0) {
                holder.tv_type.setText("验货中");
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_qianRed));
            }else {
                holder.tv_type.setText("未验货");
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_danRed));
               }

            holder.img_more.setVisibility(View.VISIBLE);
        }

        // INVISIBLE, unlike GONE, hides the arrow but keeps the space it takes in the row.
        if (isEdit){
            holder.img_more.setVisibility(View.VISIBLE);
        }else {
            holder.img_more.setVisibility(View.INVISIBLE);
        }

        MyUILUtils.displayProdImage(examineGoodsInfoModle.imgurl, holder.img_title);
        // When existsreturn is "1", the activity_cusSelfInfo string is used as a format with two
        // slots: the code and name joined by a space, and the tag （退）. The result is rendered as
        // HTML; otherwise code and name are shown as plain text.
        if (StringUtil.isSame(examineGoodsInfoModle.existsreturn,"1")){
            holder.tv_code.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_cusSelfInfo),examineGoodsInfoModle.prodcode+" "+examineGoodsInfoModle.prodname,"（退）")));

        }else {
            holder.tv_code.setText(examineGoodsInfoModle.prodcode+" "+examineGoodsInfoModle.prodname);
        }


        // Six description fields are joined by single spaces; a null field is printed by string
        // concatenation as the word null.
        holder.tv_prodInfo.setText(examineGoodsInfoModle.drowingno+" "+examineGoodsInfoModle.fitcar+" "+examineGoodsInfoModle.prodarea+" "
                +examineGoodsInfoModle.spec+" "+examineGoodsInfoModle.featurecodes+" "+examineGoodsInfoModle.brandname);
        holder.tv_unit.setText("("+examineGoodsInfoModle.unitname+")");

        // The parentheses are set first, and the whole label is then hidden when unitname is
        // empty, so a bare "()" never shows.
        if (!StringUtil.isEmpty(examineGoodsInfoModle.unitname)){
            holder.tv_unit.setVisibility(View.VISIBLE);
        }else {
            holder.tv_unit.setVisibility(View.GONE);
        }
        holder.tv_allNums.setText(examineGoodsInfoModle.qty);
        holder.tv_nullQty.setText(examineGoodsInfoModle.picknullqty);
        holder.tv_yetQty.setText(examineGoodsInfoModle.checkqty);

        // Listeners are reassigned on every bind and capture this row's model, so a recycled view
        // never reports the item it showed before.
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

    }
    /**
     * Callbacks for the three tappable parts of a row; each receives the model of the tapped row.
     */
    public interface ExamineGoodsOnClick{
        void editProdQty(ExamineGoodsInfoModle examineGoodsInfoModle);
        void lookPic(ExamineGoodsInfoModle examineGoodsInfoModle);
            void photograph(ExamineGoodsInfoModle examineGoodsInfoModle);

    }
    public void setExamineGoodsOnClick(ExamineGoodsOnClick examineGoodsOnClick){
        this.examineGoodsOnClick=examineGoodsOnClick;
    }

}
