/*
 * Binds a list of GroundingTaskWhidModle items to swipeable rows that show product text, unit,
 * task quantity, placed quantity and the user's own quantity, and passes each row button's click
 * to a GroundingTaskClick listener. The caller sets state and edit flags through getTopParamt and
 * the listener through setGroundingTaskClick. getView reads those fields each time a row is bound,
 * so they should be set before the list is drawn. The list is kept by reference, and every entry
 * is cast to GroundingTaskWhidModle, so it must hold only that type. The placed quantity depends
 * on state: "1" shows only the completed quantity, and any other state shows confirmed plus
 * completed.
 */
package com.synetec.wms.task.grounding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.wms.task.grounding.modle.GroundingTaskWhidModle;
import com.synetec.wmshelper.R;

import java.util.List;

public class GroundingTask_WhidLvAdapter extends BaseListAdapter {
    Context context;
    List<Object> mList;
    boolean isEditStkid;//是否可以编辑货架
    boolean isEditNums;//是否可以编辑数量
    /**
     * Compared only with "1" in getView to choose how the placed quantity is built; null or any
     * other value selects the confirmed-plus-completed sum.
     */
    String state;//状态
    /**
     * May stay null; every click listener checks it first, so clicks then do nothing.
     */
    GroundingTaskClick groundingTaskClick;

    /**
     * 传入顶部绑定的参数
     */
    public void getTopParamt(String state, boolean isEditStkid, boolean isEditNums) {
        // Only stores the values; rows already on screen keep their old look until getView runs
        // for them again.
        this.state = state;
        this.isEditStkid = isEditStkid;
        this.isEditNums = isEditNums;
    }

    public GroundingTask_WhidLvAdapter(Context context, List<Object> mList) {
        super(context, mList);
        this.context = context;
        // Holds the caller's list object itself, so later changes to that list show on the next
        // redraw through getCount and getView.
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position and getItemId returns 0; row data is read straight from
        // mList inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;

        // A row is inflated only when there is no view to recycle; its child views are looked up
        // once and cached in a ViewHolder on the tag, so recycled rows skip findViewById.
        if (v == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(
                    R.layout.item_grounding_whid_lv, null);
            holder.sl = (SwipeLayout) v.findViewById(R.id.sl);
            holder.lr_null = (LinearLayout) v.findViewById(R.id.lr_null);
            holder.tv_skid = (TextView) v.findViewById(R.id.tv_skid);//货位
            holder.tv_code = (TextView) v.findViewById(R.id.tv_code);//产品名称
            holder.tv_prodInfo = (TextView) v.findViewById(R.id.tv_prodInfo);//品号 车型 产地 规格 特征码 品牌
            holder.tv_unit = (TextView) v.findViewById(R.id.tv_unit);//产品单位
            holder.tv_allNums = (TextView) v.findViewById(R.id.tv_allNums);//出库量=任务量
            holder.lr_allNums = (LinearLayout) v.findViewById(R.id.lr_allNums);//隐藏出库量整个布局
            holder.tv_yetQty = (TextView) v.findViewById(R.id.tv_yetQty);//已上量(确认量+完成量)
            holder.tv_myQty = (TextView) v.findViewById(R.id.tv_myQty);//我的数量
            holder.img_edit = (ImageView) v.findViewById(R.id.img_edit);// 编辑
            holder.img_editStkid = (ImageView) v.findViewById(R.id.img_editStkid);//指定货位
            holder.img_title = (ImageView) v.findViewById(R.id.img_title);//产品图片
            holder.tv_photo = (TextView) v.findViewById(R.id.tv_photo);//拍照上架
            holder.tv_print = (TextView) v.findViewById(R.id.tv_print);//打印
            holder.tv_detail = (TextView) v.findViewById(R.id.tv_detail);/*明细*/

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        /*货架始终允许编辑*/
        isEditStkid = true;
        // The line above overwrites the value from getTopParamt, so the shelf controls below
        // always end up visible and enabled; the cast throws ClassCastException if the list holds
        // any other type.
        final GroundingTaskWhidModle groundingTaskModle = (GroundingTaskWhidModle) mList.get(position);

        setSwipeLayoutOntouch(holder.sl,holder.lr_null);

        holder.tv_code.setText(groundingTaskModle.code + " " + groundingTaskModle.name);//产品名称
        holder.tv_prodInfo.setText(groundingTaskModle.drawingno + " " + groundingTaskModle.fitcar + " "
                +groundingTaskModle.prodarea + " " + groundingTaskModle.spec + " "+groundingTaskModle.featurecodes+ " "
                +groundingTaskModle.brandname);//品号 车型 产地 规格 特征码 品牌
        // The text is set even when the unit is empty, which would show bare parentheses, so the
        // view is hidden in that case just below.
        holder.tv_unit.setText("("+groundingTaskModle.unitname+")");

        //当没有单位时不显示
        if(StringUtil.isEmpty(groundingTaskModle.unitname)){
            holder.tv_unit.setVisibility(View.GONE);
        } else {
            holder.tv_unit.setVisibility(View.VISIBLE);
        }

        //出库量；已上量；我的数量
        holder.tv_allNums.setText(StringUtil.parseEmptyNumber(groundingTaskModle.qty));
        // With state "1" only the completed quantity is shown; otherwise confirmed and completed
        // are added, e.g. confirmed 3 and completed 2 show 5.
        holder.tv_yetQty.setText(StringUtil.isSame(state,"1")?StringUtil.parseEmptyNumber(groundingTaskModle.completeqty):MyDoubleUtils.add(StringUtil.parseEmptyNumber(groundingTaskModle.confirmqty),StringUtil.parseEmptyNumber(groundingTaskModle.completeqty)));
        holder.tv_myQty.setText(StringUtil.parseEmptyNumber(groundingTaskModle.myconfirmqty));

        /*如果（确认量+完成量）==数量    产品状况设置背景色*/
        if (MyIntegerUtils.parseDouble(holder.tv_yetQty.getText().toString()) == MyIntegerUtils.parseDouble(holder.tv_allNums.getText().toString())) {
            // The comparison parses the texts just written, so it follows the same state rule as
            // the placed quantity; e.g. task 10 and placed 10 choose the first background, and any
            // difference chooses the white one. Both branches set a background so a recycled row
            // never keeps the previous row's colour.
            holder.lr_null.setBackgroundResource(R.drawable.textround_linelv_f0_bgbai);
        } else {
            holder.lr_null.setBackgroundResource(R.drawable.textround_white);
        }

        /*产品图片*/
        MyUILUtils.displayProdImage(groundingTaskModle.defaultimage, holder.img_title);

        // Read from the app-wide store on every bind; a missing key leaves an empty string, which
        // keeps the task quantity shown. Only the exact value "0" hides it.
        String wmsShowPickUpQty = "";
        if(AppContext.getInstance().get("wmsShowPickUpQty") != null){
            wmsShowPickUpQty = AppContext.getInstance().get("wmsShowPickUpQty").toString();
        }
        //配置为0时隐藏出库量
        if(StringUtil.isSame(wmsShowPickUpQty,"0")){
            holder.lr_allNums.setVisibility(View.GONE);
        } else {
            holder.lr_allNums.setVisibility(View.VISIBLE);

        }

        /*判断货架和数量是否可以修改*/
        if (StringUtil.isEmpty(groundingTaskModle.stkid)) {//指定货架
            // Both branches set colour, text and enabled state so a recycled row never shows the
            // previous row's shelf; an empty stkid shows the grey placeholder text, otherwise the
            // shelf id in the other colour.
            holder.tv_skid.setTextColor(context.getResources().getColor(R.color.color_huise));
            holder.tv_skid.setText("指定货架");
            if (isEditStkid) {
                holder.img_editStkid.setVisibility(View.VISIBLE);
                holder.tv_skid.setEnabled(true);
                holder.img_editStkid.setEnabled(true);
            } else {
                holder.img_editStkid.setVisibility(View.GONE);
                holder.tv_skid.setEnabled(false);
                holder.img_editStkid.setEnabled(false);
            }
        } else {
            holder.tv_skid.setTextColor(context.getResources().getColor(R.color.color_shenRed));
            holder.tv_skid.setText(groundingTaskModle.stkid);//货位
            if (isEditStkid) {
                holder.img_editStkid.setVisibility(View.VISIBLE);
                holder.tv_skid.setEnabled(true);
                holder.img_editStkid.setEnabled(true);
            } else {
                holder.img_editStkid.setVisibility(View.GONE);
                holder.tv_skid.setEnabled(false);
                holder.img_editStkid.setEnabled(false);
            }
        }

        //编辑按钮是否显示
        if (isEditNums) {
            // The edit icon shows only when both the adapter flag and the item's own isEdit are
            // set; otherwise it is disabled and made INVISIBLE, so it keeps its space in the row.
            if (groundingTaskModle.isEdit) {
                holder.img_edit.setImageResource(R.mipmap.bilan);
                holder.img_edit.setEnabled(true);
                holder.img_edit.setVisibility(View.VISIBLE);
            } else {
                holder.img_edit.setImageResource(R.mipmap.bihui);
                holder.img_edit.setEnabled(false);
                holder.img_edit.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.img_edit.setImageResource(R.mipmap.bihui);
            holder.img_edit.setEnabled(false);
            holder.img_edit.setVisibility(View.INVISIBLE);
        }

        /*指定货位*/
        holder.tv_skid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are replaced on every bind, so a recycled view reports the item now at
                // this position through the captured final groundingTaskModle; both the shelf text
                // and its icon lead to assignNullSkid.
                if (groundingTaskClick != null) {
                    groundingTaskClick.assignNullSkid(groundingTaskModle);
                }
            }
        });

        /*指定货位*/
        holder.img_editStkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groundingTaskClick != null) {
                    groundingTaskClick.assignNullSkid(groundingTaskModle);
                }
            }
        });

        /*查看大图*/
        holder.img_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groundingTaskClick != null) {
                    groundingTaskClick.lookPic(groundingTaskModle);
                }
            }
        });



        /*编辑产品数量*/
        holder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groundingTaskClick != null) {
                    groundingTaskClick.editProdNums(groundingTaskModle);
                }
            }
        });

        /*照片上架*/
        holder.tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groundingTaskClick != null) {
                    // This code never changes the visibility or enabled state of the photo, print
                    // and detail buttons; only the listener check gates them.
                    groundingTaskClick.photo(groundingTaskModle);
                }
            }
        });

        /*打印*/
        holder.tv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groundingTaskClick != null) {
                    groundingTaskClick.print(groundingTaskModle);
                }
            }
        });

        /*明细*/
        holder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groundingTaskClick != null) {
                    groundingTaskClick.detail(groundingTaskModle);
                }
            }
        });

        return v;
    }

    /**
     * Filled once when a row is inflated and reused for each later bind of that row view.
     */
    class ViewHolder {
        LinearLayout lr_null;//背景
        SwipeLayout sl;//隐藏控件
        TextView tv_skid;//货位
        TextView tv_code;//产品名称
        TextView tv_prodInfo;//品号 车型 产地 规格 特征码 品牌
        TextView tv_unit;//产品单位
        TextView tv_allNums;//出库量=任务量
        LinearLayout lr_allNums;//隐藏出库量整个布局
        TextView tv_yetQty;//已上量,移库量
        TextView tv_myQty;//我的数量
        ImageView img_edit, img_editStkid;//编辑产品数量按钮 编辑选择货架
        ImageView img_title;//产品图
        TextView tv_photo;//拍照上架
        TextView tv_print;//打印
        TextView tv_detail;//明细
    }

    /**
     * Implemented by the hosting screen; each method receives the bound row's item and is called
     * from a click listener on the UI thread.
     */
    public interface GroundingTaskClick {
        void assignNullSkid(GroundingTaskWhidModle groundingTaskModle);//指定货位

        void lookPic(GroundingTaskWhidModle groundingTaskModle);//查看大图

        void editProdNums(GroundingTaskWhidModle groundingTaskModle);//编辑产品数量

        void photo(GroundingTaskWhidModle groundingTaskModle);//照片上架

        void print(GroundingTaskWhidModle groundingTaskModle);//打印

        void detail(GroundingTaskWhidModle groundingTaskModle);//明细
    }

    public void setGroundingTaskClick(GroundingTaskClick groundingTaskClick) {
        // The listeners read this field at click time, so replacing it takes effect without
        // redrawing the list.
        this.groundingTaskClick = groundingTaskClick;
    }
}
