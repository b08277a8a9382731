/*
 * Binds the rows of a warehouse picking task list: each GoDownUpdateModle becomes one recycled row
 * showing shelf, product text, picked, open and total quantities and a status line, plus a nested
 * vertical list of shelf entries. getView reads the two scan-type values set through getTopParamt
 * and the global IsMoreStkId flag on every bind, so the same model can render differently as those
 * change. Taps on the edit icon, detail, photo, print and image are passed to an optional
 * GodownUpdateCLick listener along with the row's model, and the model is not changed here.
 * getPackNums is a separate helper that counts entries with a box code.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 仓库任务实时的适配器
 */
public class GodownUpdateLvRealTimeAdapter extends BaseListAdapter {

    Context context;
    List<GoDownUpdateModle> mList;
    GodownUpdateCLick godownUpdateCLick;

    /**
     * Both values start at 0 and are only replaced through getTopParamt. getView reads them on
     * every bind, so rows drawn before that call use 0. With 0 a row not yet picked shows the
     * waiting text, and the edit icon is hidden unless the row itself is editable.
     */
    int docnoScanType = 0;
    int docnoScanTypeTemp = 0;
    GetStockOutAndInList getStockOutAndInList;

    /**
     * The same list object goes to the base adapter and to mList. getCount reads mList, so items
     * added to or removed from that list show once the list is redrawn.
     */
    public GodownUpdateLvRealTimeAdapter(Context context, List<GoDownUpdateModle> mList) {
        super(context, mList);

        this.context = context;
        this.mList = mList;


    }

    /**
     * Stores the task-level values that getView reads. docnoScanType controls the edit icon and
     * the open-quantity block. docnoScanTypeTemp picks the status text of rows not yet picked,
     * except when it is -99, in which case docnoScanType decides.
     */
    public void getTopParamt(int docnoScanType, int docnoScanTypeTemp, GetStockOutAndInList getStockOutAndInList) {
        this.docnoScanType = docnoScanType;
        this.docnoScanTypeTemp = docnoScanTypeTemp;
        this.getStockOutAndInList = getStockOutAndInList;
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
        ViewHolder viewHolder;

        // Views are inflated and looked up only when no recycled view is offered. The holder is
        // stored as the view's tag so later binds reuse the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // With a null parent, the list's layout parameters are not applied to the inflated
            // root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_godown_u_lv_realtime, null);

            //条目背景
            viewHolder.lr_null = (LinearLayout) convertView.findViewById(R.id.lr_null);
            //货架号
            viewHolder.tv_skid = (TextView) convertView.findViewById(R.id.tv_skid);
            //完成与否
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            //完成数量
            viewHolder.tv_yetQty = (TextView) convertView.findViewById(R.id.tv_yetQty);
            //编码
            viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            //商品信息
            viewHolder.tv_prodInfo = (TextView) convertView.findViewById(R.id.tv_prodInfo);
            //单位
            viewHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);

            //库存
            viewHolder.tv_kcs = (TextView) convertView.findViewById(R.id.tv_kcs);
            //配件备注
            viewHolder.tv_proremark = (TextView) convertView.findViewById(R.id.tv_proremark);
            //总数
            viewHolder.tv_allNums = (TextView) convertView.findViewById(R.id.tv_allNums);

            viewHolder.tv_returnReason = (TextView) convertView.findViewById(R.id.tv_returnReason);

            //未完成数量
            viewHolder.lr_nullQty = (LinearLayout) convertView.findViewById(R.id.lr_nullQty);
            viewHolder.tv_tv_nullQtyTag = (TextView) convertView.findViewById(R.id.tv_tv_nullQtyTag);
            viewHolder.tv_nullQty = (TextView) convertView.findViewById(R.id.tv_nullQty);

            //编辑已拣数量
            viewHolder.img_edit = (ImageView) convertView.findViewById(R.id.img_edit);
            //编辑货架号
            viewHolder.img_editStkid = (ImageView) convertView.findViewById(R.id.img_editStkid);
            //图片
            viewHolder.img_title = (ImageView) convertView.findViewById(R.id.img_title);


            viewHolder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            viewHolder.tv_photo = (TextView) convertView.findViewById(R.id.tv_photo);
            viewHolder.tv_print = (TextView) convertView.findViewById(R.id.tv_print);

            //大框 显示隐藏
            viewHolder.lr_stkid = (LinearLayout) convertView.findViewById(R.id.lr_stkid);

            //recycleview
            viewHolder.rv_stkid = (RecyclerView) convertView.findViewById(R.id.rv_stkid);

            convertView.setTag(viewHolder);
        } else {
            // A recycled view keeps every property from its previous row, so each text, colour,
            // visibility and listener below is set again on every bind, in both branches.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //data
        final GoDownUpdateModle goDownUpdateModle = mList.get(position);

        // An empty shelf id shows a grey placeholder, and a present one is shown in dark red. The
        // refusal reason is hidden in both cases.
        if (StringUtil.isEmpty(goDownUpdateModle.stkid)) {
            viewHolder.tv_skid.setText("未指定货架");
            viewHolder.tv_returnReason.setVisibility(View.GONE);//拒绝原因
            viewHolder.tv_skid.setTextColor(context.getResources().getColor(R.color.color_huise));
        } else {
            viewHolder.tv_skid.setText(goDownUpdateModle.stkid);
            viewHolder.tv_skid.setTextColor(context.getResources().getColor(R.color.color_shenRed));
            viewHolder.tv_returnReason.setVisibility(View.GONE);//拒绝原因
        }


        viewHolder.tv_kcs.setVisibility(View.GONE);//库存
        viewHolder.tv_proremark.setVisibility(View.GONE);//配件备注

        // The multi-shelf flag is read from the app-wide AppContext store on each bind. A missing
        // value becomes an empty string, and only a value equal to "1" shows the shelf box; any
        // other value hides it.
        String IsMoreStkIdtemp = "";
        if (AppContext.getInstance().get("IsMoreStkId") != null) {

            IsMoreStkIdtemp = AppContext.getInstance().get("IsMoreStkId").toString();

        }

        if (StringUtil.isSame(IsMoreStkIdtemp, "1")) {
            viewHolder.lr_stkid.setVisibility(View.VISIBLE);//大框显示
        } else {
            viewHolder.lr_stkid.setVisibility(View.GONE);//大框隐藏
        }


        //未完成拣货
        viewHolder.tv_tv_nullQtyTag.setText("待拣");

        //拒绝原因
        viewHolder.tv_returnReason.setVisibility(View.GONE);

        viewHolder.tv_kcs.setText("库存数：" + goDownUpdateModle.kcs);//库存
        viewHolder.tv_proremark.setText("配件备注：" + goDownUpdateModle.proremark);//配件备注

        // The status is chosen in order: no open quantity means done; otherwise the user's own
        // picked quantity is shown if it is above zero; otherwise a task-level finished or waiting
        // text is used. For example, picknullqty "0" shows "完成 " plus pickqtytemp. picknullqty "3"
        // with mypickqty "2" shows "我拣: 2". With mypickqty "0" the scan-type values decide.
        if (MyIntegerUtils.parseDouble(goDownUpdateModle.picknullqty) == 0) {
            //完成状态
            viewHolder.tv_type.setText("完成 " + goDownUpdateModle.pickqtytemp);
            viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.color_shenBlack));
            viewHolder.lr_null.setBackgroundResource(R.drawable.textround_linelv_f0_bgbai);


        } else {

            if (MyIntegerUtils.parseDouble(goDownUpdateModle.mypickqty) > 0) {
                //我拣多少
                viewHolder.lr_null.setBackgroundResource(R.drawable.textround_white);
                viewHolder.tv_type.setText("我拣: " + goDownUpdateModle.mypickqty);
                viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.color_shenRed));

            } else {
                //未完成状态
                if (docnoScanTypeTemp == -99) {

                    if (docnoScanType == 2) {//已完成
                        viewHolder.tv_type.setText("已完成");
                        viewHolder.lr_null.setBackgroundResource(R.drawable.textround_linelv_f0_bgbai);
                    } else {//没完成
                        viewHolder.tv_type.setText("待拣货");
                        viewHolder.lr_null.setBackgroundResource(R.drawable.textround_white);
                    }

                } else {
                    if (docnoScanTypeTemp == 2) {//已完成
                        viewHolder.tv_type.setText("已完成");
                        viewHolder.lr_null.setBackgroundResource(R.drawable.textround_linelv_f0_bgbai);
                    } else {

                        viewHolder.tv_type.setText("待拣货");
                        viewHolder.lr_null.setBackgroundResource(R.drawable.textround_white);
                    }
                }

                // This orange colour applies to both the finished and the waiting text in this
                // branch.
                viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.color_juse));

            }


        }


        //已拣数量
        viewHolder.tv_yetQty.setText(StringUtil.parseEmptyNumber(goDownUpdateModle.pickqtytemp));
        //编码
        viewHolder.tv_code.setText(goDownUpdateModle.prodcode + " " + goDownUpdateModle.prodname);

        // The product fields are joined with single spaces. An empty field is not skipped, so it
        // leaves a double space, and a null field appears as the text "null".
        String prodInfo = goDownUpdateModle.drowingno + " " + goDownUpdateModle.fitcar + " " + goDownUpdateModle.prodarea + " " + goDownUpdateModle.spec
                + " " + goDownUpdateModle.featurecodes + " " + goDownUpdateModle.brandname;
        //商品信息
        viewHolder.tv_prodInfo.setText(prodInfo);

        //单位
        viewHolder.tv_unit.setText("(" + goDownUpdateModle.unitname + ")");

        // The unit text is always set, but the view is shown only when unitname is non-empty, so
        // an empty unit never appears as bare brackets.
        if (!StringUtil.isEmpty(goDownUpdateModle.unitname)) {
            viewHolder.tv_unit.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_unit.setVisibility(View.GONE);
        }

        //总数
        viewHolder.tv_allNums.setText(goDownUpdateModle.qty);
        //未拣数量
        viewHolder.tv_nullQty.setText(goDownUpdateModle.picknullqty);

        //图片
        MyUILUtils.displayProdImage(goDownUpdateModle.defaultimage, viewHolder.img_title);

        // A new layout manager and MyStkidAdapter are created on every bind, so a recycled row
        // never keeps the previous row's shelf list. Nested scrolling is turned off, and the
        // fixed-size flag tells the RecyclerView that adapter changes do not alter its own size.
        viewHolder.rv_stkid.setNestedScrollingEnabled(false);
        viewHolder.rv_stkid.setHasFixedSize(true);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        viewHolder.rv_stkid.setLayoutManager(layoutManager2);
        final MyStkidAdapter myStkidAdapter = new MyStkidAdapter(goDownUpdateModle, goDownUpdateModle.mListShelfDetails);
        viewHolder.rv_stkid.setAdapter(myStkidAdapter);
        myStkidAdapter.setData();

        //编辑按钮
        if (docnoScanType == 1) {
            viewHolder.img_edit.setVisibility(View.VISIBLE);//编辑图标
            viewHolder.img_editStkid.setVisibility(View.GONE);
            // The open quantity is visible only when docnoScanType is 1. INVISIBLE, unlike GONE,
            // keeps its space in the layout.
            viewHolder.lr_nullQty.setVisibility(View.VISIBLE);//未拣数量
        } else {
            viewHolder.img_edit.setVisibility(View.GONE);//编辑图标

            //未拣货
            viewHolder.lr_nullQty.setVisibility(View.INVISIBLE);//未拣数量

            viewHolder.img_editStkid.setVisibility(View.GONE);
        }


        // This runs after the scan-type block, so isEdit decides the edit icon in the end. An
        // editable row shows the bilan icon even when docnoScanType is not 1, and a non-editable
        // row hides the icon but keeps its space. Only lr_nullQty and img_editStkid keep what the
        // block above set.
        if (goDownUpdateModle.isEdit) {
            viewHolder.img_edit.setImageResource(R.mipmap.bilan);
            viewHolder.img_edit.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img_edit.setImageResource(R.mipmap.bihui);
            viewHolder.img_edit.setVisibility(View.INVISIBLE);
        }

        //编辑  条目的已拣数量,未拣数量
        viewHolder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, not at bind time, so a listener set
                // after the rows were drawn still receives the taps; with none set, a tap does
                // nothing. goDownUpdateModle is final, so each anonymous listener captures the
                // model of the row it was bound to.
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.editProdNums(goDownUpdateModle);
                }
            }
        });

        //详情
        viewHolder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.detail(goDownUpdateModle);
                }
            }
        });

        //拍照
        viewHolder.tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.photo(goDownUpdateModle);
                }
            }
        });

        //打印
        viewHolder.tv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.print(goDownUpdateModle);
                }
            }
        });

        //看图
        viewHolder.img_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.lookPic(goDownUpdateModle);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the view lookups of one inflated row and is kept in that row view's tag.
     */
    class ViewHolder {
        //货架号
        TextView tv_skid;
        //拒绝原因
        TextView tv_returnReason;
        //完成与否
        TextView tv_type;
        //完成数量
        TextView tv_yetQty;
        //编码
        TextView tv_code;
        //商品信息
        TextView tv_prodInfo;
        //单位
        TextView tv_unit;
        //库存
        TextView tv_kcs;
        //配件备注
        TextView tv_proremark;
        //总数
        TextView tv_allNums;

        //编辑推荐库位
        ImageView img_editStkid;
        //编辑
        ImageView img_edit;
        //条目背景
        LinearLayout lr_null;
        //未完成数目
        LinearLayout lr_nullQty;
        //待拣货
        TextView tv_tv_nullQtyTag;
        /**
         * Shows picknullqty as plain text inside lr_nullQty, whose visibility depends on
         * docnoScanType.
         */
        TextView tv_nullQty;
        //图片
        ImageView img_title;

        //详情  拍照 打印
        TextView tv_detail, tv_photo, tv_print;

        //大框显示隐藏
        LinearLayout lr_stkid;
        //recycle
        RecyclerView rv_stkid;
    }

    /**
     * 设置监听器
     */
    public void setGodownUpdateCLick(GodownUpdateCLick godownUpdateCLick) {
        // Replaces any earlier listener. Passing null turns every row tap into a no-op.
        this.godownUpdateCLick = godownUpdateCLick;
    }

    /**
     * 实时中的点击事件
     */
    public interface GodownUpdateCLick {

        /**
         * Each callback receives the GoDownUpdateModle of the row that was tapped.
         */
        void print(GoDownUpdateModle goDownUpdateModle);

        //编辑拣货数量
        void editProdNums(GoDownUpdateModle goDownUpdateModle);

        //详情
        void detail(GoDownUpdateModle goDownUpdateModle);

        //拍照
        void photo(GoDownUpdateModle goDownUpdateModle);

        //查看图片
        void lookPic(GoDownUpdateModle goDownUpdateModle);

        //指定空库位
        void assignNullSkid(GoDownUpdateModle goDownUpdateModle);
    }

    /**
     * 获取有多少个箱码
     */
    public String getPackNums(GoDownUpdateModle goDownUpdateModle) {

        // Counts the codeInfos entries whose box_code is not empty, building the count as a string
        // with MyDoubleUtils.add starting from "0". For example, three entries of which one has an
        // empty box_code add "1" twice. codeInfos must not be null, and an empty list returns "0"
        // unchanged.
        String code_Nums = "0";

        for (int i = 0; i < goDownUpdateModle.codeInfos.size(); i++) {


            if (!StringUtil.isEmpty(goDownUpdateModle.codeInfos.get(i).box_code)) {
                code_Nums = MyDoubleUtils.add(code_Nums, "1");
            }

        }

        return code_Nums;
    }


    /**
     * A non-static inner class, so it can use the outer adapter's context when inflating. It lists
     * one line per shelf entry of a single row's model.
     */
    class MyStkidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<GoDownUpdateModle> data;

        GoDownUpdateModle goDownUpdateModleParentBean;


        void setData() {

        }

        MyStkidAdapter(GoDownUpdateModle goDownUpdateModleParentBean, List<GoDownUpdateModle> data) {

            this.goDownUpdateModleParentBean = goDownUpdateModleParentBean;
            this.data = data;

            // A null shelf list is replaced with an empty one, so getItemCount returns 0 instead
            // of failing.
            if (data == null) {
                this.data = new ArrayList<>();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Passing the parent with false applies the RecyclerView's layout parameters without
            // attaching the view, because RecyclerView attaches it itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_godown_u_lv_bottom, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Only shelfStkid and shelfQty of each entry are shown, each after its label, so a
            // null value shows as "null". The line's own open-quantity view is hidden on every
            // bind.
            GoDownUpdateModle goDownUpdateModleTemp = data.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            //待拣数量
            myViewHolder.tv_nullQty.setVisibility(View.GONE);

            //货架
            myViewHolder.tv_stkid.setText("货架:" + goDownUpdateModleTemp.shelfStkid);
            //待拣数量
            myViewHolder.tv_qty.setText("待拣:" + goDownUpdateModleTemp.shelfQty);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

    }

    /**
     * Holds the three views of one shelf line, which are looked up once when the line is inflated
     * and reused on later binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_stkid, tv_qty, tv_nullQty;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_stkid = (TextView) itemView.findViewById(R.id.tv_stkid);
            tv_qty = (TextView) itemView.findViewById(R.id.tv_qty);
            tv_nullQty = (TextView) itemView.findViewById(R.id.tv_nullQty);

        }
    }


}
