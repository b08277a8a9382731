/*
 * Binds a list of goods rows, each an AOGMakeModle, into item_aogmake views. Each row also carries
 * a nested list showing chain names and order quantities taken from the row's listChains. The host
 * must call getTopParamt before rows are drawn, because every bind reads the bottom bar, its
 * button text, the finished flag and the create type. The host must also call setAOGMakeOnClick to
 * receive the row actions. Row taps go to that AOGMakeOnClick, except shelf edits under create
 * type "2", which open the presenter's dialog and redraw the list on success.
 */
package com.synetec.wms.task.make.adapter;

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
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.make.mvp.AOGMakeCallback;
import com.synetec.wms.task.make.mvp.AOGMakePresenter;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class AOGMakeAdapter extends BaseListAdapter {
    Context context;
    /**
     * Every element must be an AOGMakeModle, because getView casts mList.get(position) without a
     * check and any other type throws ClassCastException.
     */
    List<Object> mList;
    PackListModle packListModle;
    AOGMakePresenter aogMakePresenter;
    LinearLayout lr_bottom;
    TextView tv_makeOk;
    boolean isTaskFinish;
    AOGMakeOnClick aogMakeOnClick;
    String wmsTallyingGoodsCreateType;//接口生成打印标签方式 0：生产单 1：供应商 2：盘点

    /**
     * Keeps a reference to the caller's list rather than a copy, so rows the caller adds or
     * removes show after notifyDataSetChanged. The presenter and packListModle are used only by
     * the shelf-edit dialog for create type "2".
     */
    public AOGMakeAdapter(Context context, AOGMakePresenter mPresenter, PackListModle packListModle, List<Object> mList) {
        super(context, mList);
        this.context = context;
        this.packListModle = packListModle;
        this.mList = mList;
        aogMakePresenter = mPresenter;

    }

    /**
     * Stores the screen state that getView reads on every bind. Until this is called, lr_bottom
     * and tv_makeOk are null and binding a row of an unfinished task throws NullPointerException
     * at the visibility check. Call notifyDataSetChanged after changing these values so existing
     * rows are rebound with them.
     */
    public void getTopParamt(LinearLayout lr_bottom, TextView tv_makeOk, boolean isTaskFinish, String wmsTallyingGoodsCreateType) {
        this.lr_bottom = lr_bottom;
        this.tv_makeOk = tv_makeOk;
        this.isTaskFinish = isTaskFinish;
        this.wmsTallyingGoodsCreateType = wmsTallyingGoodsCreateType;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Returns null for every position; getView reads rows from mList by position instead of
     * through getItem.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches a row's child views together with its nested MyAdapter, so a recycled row reuses the
     * same inner adapter and only swaps its data.
     */
    class ViewHolder {
        TextView tv_whid;
        ImageView img_title;//商品图片
        TextView tv_stkid;//货架编号
        ImageView img_stkid;//编辑图标
        TextView tv_type;//待打印数量
        TextView tv_code;//商品编号 商品名称
        TextView tv_prodInfo;//规格
        TextView tv_unit;//单位
        TextView tv_allNums;//总数量
        TextView tv_nullQtyTag;//我点/待点
        TextView tv_nullQty;//未点数量
        TextView tv_yetQty;//已点数量
        SwipeLayout sl;//左滑view
        View ll_view;
        TextView tv_photo;//拍照
        TextView tv_print;//打印
        TextView tv_detail;//详情
        TextView tv_editProdNums;//修改商品数量
        MyAdapter myAdapter;
        ListView4ScrollView lv;//店铺明细
    }

    /**
     * Inner list of chain name and order quantity pairs shown under each goods row. It keeps its
     * own copy of the items, so the row model's listChains is never changed here.
     */
    class MyAdapter extends BaseAdapter {
        List<AOGMakeModle> data = new ArrayList<>();

        /**
         * Replaces the contents but keeps the same list object. A null argument leaves the list
         * empty, so no chain rows are shown.
         */
        void setDatas(List<AOGMakeModle> mList) {
            data.clear();
            if (mList != null) {
                data.addAll(mList);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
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
            MyViewHolder holder;
            if (convertView == null) {
                holder = new MyViewHolder();
                // Inflating with a null parent means the root's layout parameters from the XML are
                // not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_aogmake_list, null);
                holder.tv_chainName = convertView.findViewById(R.id.tv_chainName);
                holder.tv_nums = convertView.findViewById(R.id.tv_nums);
                holder.v_line = convertView.findViewById(R.id.v_line);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            AOGMakeModle aogMakeModle = data.get(position);
            holder.tv_chainName.setText(aogMakeModle.chainname);
            holder.tv_nums.setText(aogMakeModle.orderqty);
            // Only the first chain row shows v_line; with three chains, only position 0 has it.
            // The else branch is needed because a recycled view may come from position 0 with the
            // line still visible.
            if (position == 0) {
                holder.v_line.setVisibility(View.VISIBLE);
            } else {
                holder.v_line.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    class MyViewHolder {
        TextView tv_chainName;
        TextView tv_nums;
        View v_line;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_aogmake, null);
            holder.tv_whid = convertView.findViewById(R.id.tv_whid);
            holder.tv_stkid = convertView.findViewById(R.id.tv_stkid);
            holder.img_stkid = convertView.findViewById(R.id.img_stkid);
            holder.tv_type = convertView.findViewById(R.id.tv_type);
            holder.tv_code = convertView.findViewById(R.id.tv_code);
            holder.tv_prodInfo = convertView.findViewById(R.id.tv_prodInfo);
            holder.tv_unit = convertView.findViewById(R.id.tv_unit);
            holder.tv_allNums = convertView.findViewById(R.id.tv_allNums);
            holder.tv_nullQtyTag = convertView.findViewById(R.id.tv_nullQtyTag);
            holder.tv_nullQty = convertView.findViewById(R.id.tv_nullQty);
            holder.tv_yetQty = convertView.findViewById(R.id.tv_yetQty);
            holder.img_title = convertView.findViewById(R.id.img_title);
            holder.sl = convertView.findViewById(R.id.sl);
            holder.ll_view = convertView.findViewById(R.id.ll_view);
            holder.tv_photo = convertView.findViewById(R.id.tv_photo);
            holder.tv_print = convertView.findViewById(R.id.tv_print);
            holder.tv_detail = convertView.findViewById(R.id.tv_detail);
            holder.tv_editProdNums = convertView.findViewById(R.id.tv_editProdNums);
            holder.lv = convertView.findViewById(R.id.lv);
            // Each new row view gets its own inner adapter, attached once here; later binds only
            // call setDatas on it.
            holder.myAdapter = new MyAdapter();
            holder.lv.setAdapter(holder.myAdapter);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AOGMakeModle aogMakeModle = (AOGMakeModle) mList.get(position);
        // A finished task always gets setSwipeLayoutOntouch. An unfinished one gets it only while
        // the bottom bar is visible and its button reads "清点完成" or "上架"; otherwise it gets
        // setForbidSwipeOntouch. The choice is made on every bind because a recycled row keeps
        // whatever was set last.
        if (isTaskFinish) {// 是已完成状态

            setSwipeLayoutOntouch(holder.sl, holder.ll_view);
            holder.tv_editProdNums.setVisibility(View.GONE);//隐藏修改商品数量
        } else {
            if (lr_bottom.getVisibility() == View.VISIBLE &&
                    (StringUtil.isSame(tv_makeOk.getText().toString(), "清点完成") ||
                            StringUtil.isSame(tv_makeOk.getText().toString(), "上架"))) {
                setSwipeLayoutOntouch(holder.sl, holder.ll_view);
            } else {
                setForbidSwipeOntouch(holder.sl);
            }
        }

        // Refills the nested chain list for this row, replacing whatever the recycled view showed
        // before.
        holder.myAdapter.setDatas(aogMakeModle.listChains);
        MyUILUtils.displayProdImage(aogMakeModle.defaultimage, holder.img_title);
        holder.tv_whid.setText(aogMakeModle.storename);
        holder.tv_stkid.setText("货架：" + StringUtil.parseEmpty(aogMakeModle.stkid));
        holder.tv_stkid.setVisibility(View.VISIBLE);
        holder.img_stkid.setVisibility(View.VISIBLE);
        holder.tv_type.setText("待打印：" + StringUtil.parseEmptyNumber(aogMakeModle.confirmqty));
        //商品编号  商品名称 规格配件 单位  我点 已点 总数 子行数据

        if (!StringUtil.isSame(wmsTallyingGoodsCreateType, "0") && !isTaskFinish) {
            holder.tv_code.setText(aogMakeModle.code + " " + aogMakeModle.name);
            holder.tv_prodInfo.setText(aogMakeModle.drawingno+ " " + aogMakeModle.fitcar + " " + aogMakeModle.prodarea + " " + aogMakeModle.spec+" "+ aogMakeModle.featurecodes+" "+aogMakeModle.brandname);
        } else {
            holder.tv_code.setText(aogMakeModle.prodcode + " " + aogMakeModle.prodname);
            holder.tv_prodInfo.setText(aogMakeModle.drowingno + " " + aogMakeModle.fitcar +
                    " " + aogMakeModle.prodarea + " " + aogMakeModle.spec+" "+ aogMakeModle.featurecodes+" "+aogMakeModle.brandname);
        }
        // The text is set before the visibility check, so a unit name that StringUtil.isEmpty
        // reports empty is hidden and its bracketed text never shows.
        holder.tv_unit.setText("(" + aogMakeModle.unitname + ")");
        if (!StringUtil.isEmpty(aogMakeModle.unitname)) {
            holder.tv_unit.setVisibility(View.VISIBLE);
        } else {
            holder.tv_unit.setVisibility(View.GONE);
        }
        //手工商品数量修改
        String wmsQtyOverTarget = (AppContext.getInstance().get("wmsQtyOverTarget") != null ?
                AppContext.getInstance().get("wmsQtyOverTarget").toString() : "");
        // A missing wmsQtyOverTarget setting becomes "". The edit-quantity button therefore shows
        // only when the task is unfinished, the setting is exactly "1" and the create type is "0";
        // every other combination hides it.
        if (!isTaskFinish && StringUtil.isSame(wmsQtyOverTarget, "1")) {
            if (StringUtil.isSame(wmsTallyingGoodsCreateType, "0")) {
                holder.tv_editProdNums.setVisibility(View.VISIBLE);
            } else {
                holder.tv_editProdNums.setVisibility(View.GONE);
            }

        } else {
            holder.tv_editProdNums.setVisibility(View.GONE);
        }

        holder.tv_allNums.setText(StringUtil.parseEmptyNumber(aogMakeModle.qty));
        // Create type "2" shows myconfirmqty next to its tag; every other type shows
        // nullCompleteQty.
        if (StringUtil.isSame(wmsTallyingGoodsCreateType, "2")) {//盘点
            holder.tv_nullQtyTag.setText("我点");
            holder.tv_nullQty.setText(StringUtil.parseEmptyNumber(aogMakeModle.myconfirmqty));//我点数量
        } else {
            holder.tv_nullQtyTag.setText("待点");
            holder.tv_nullQty.setText(StringUtil.parseEmptyNumber(aogMakeModle.nullCompleteQty));//未点数量
        }
        // A finished task shows completeqty alone, while an unfinished one adds confirmqty to it.
        // For example, confirmqty 3 and completeqty 5 show 8.
        holder.tv_yetQty.setText(StringUtil.parseEmptyNumber(isTaskFinish ?
                aogMakeModle.completeqty : MyDoubleUtils.add(aogMakeModle.confirmqty, aogMakeModle.completeqty)));//已点数量是  待打印加打印过的
        // Listeners are replaced on every bind so they capture this position's aogMakeModle; old
        // listeners on a recycled view would act on a different row. Each one does nothing while
        // no AOGMakeOnClick has been set.
        holder.tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aogMakeOnClick != null) {
                    aogMakeOnClick.photo(aogMakeModle);
                }
            }
        });
        holder.tv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aogMakeOnClick != null) {
                    aogMakeOnClick.print(aogMakeModle);
                }
            }
        });
        holder.img_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aogMakeOnClick != null) {
                    aogMakeOnClick.lookPic(aogMakeModle);
                }
            }
        });
        holder.tv_editProdNums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aogMakeOnClick != null) {
                    aogMakeOnClick.editProdNums(aogMakeModle);
                }
            }
        });
        // Create type "2" edits the shelf through the presenter's dialog, redrawing the list when
        // it reports success and leaving it as is on failure. Other types hand the row to
        // editStkid. Even the type "2" path runs only after a listener has been set.
        holder.tv_stkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aogMakeOnClick != null) {
                    if (StringUtil.isSame(wmsTallyingGoodsCreateType, "2")) {//盘点
                        aogMakePresenter.makeEditStkidDialog(context, packListModle, aogMakeModle, new AOGMakeCallback.IStkIdForEditCallback() {
                            @Override
                            public void sucessStkid() {
                                notifyDataSetChanged();
                            }

                            @Override
                            public void failueStkid() {

                            }
                        });
                    } else {
                        aogMakeOnClick.editStkid(aogMakeModle);
                    }
                }
            }
        });

        // Repeats the shelf text's handling, so tapping the icon and tapping the text do the same
        // thing.
        holder.img_stkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aogMakeOnClick != null) {
                    if (StringUtil.isSame(wmsTallyingGoodsCreateType, "2")) {//盘点
                        aogMakePresenter.makeEditStkidDialog(context, packListModle, aogMakeModle, new AOGMakeCallback.IStkIdForEditCallback() {
                            @Override
                            public void sucessStkid() {
                                notifyDataSetChanged();
                            }

                            @Override
                            public void failueStkid() {

                            }
                        });
                    } else {
                        aogMakeOnClick.editStkid(aogMakeModle);
                    }
                }
            }
        });
        holder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aogMakeOnClick != null) {
                    aogMakeOnClick.detail(aogMakeModle);
                }
            }
        });

        return convertView;
    }

    /**
     * Until this is called, every row tap is ignored; passing null switches them off again.
     */
    public void setAOGMakeOnClick(AOGMakeOnClick aogMakeOnClick) {
        this.aogMakeOnClick = aogMakeOnClick;
    }

    /**
     * Row actions forwarded by getView; each method receives the AOGMakeModle of the row that was
     * tapped.
     */
    public interface AOGMakeOnClick {
        void photo(AOGMakeModle aogMakeModle);

        void print(AOGMakeModle aogMakeModle);

        void lookPic(AOGMakeModle aogMakeModle);

        void editStkid(AOGMakeModle aogMakeModle);

        void detail(AOGMakeModle aogMakeModle);

        void editProdNums(AOGMakeModle aogMakeModle);
    }
}
