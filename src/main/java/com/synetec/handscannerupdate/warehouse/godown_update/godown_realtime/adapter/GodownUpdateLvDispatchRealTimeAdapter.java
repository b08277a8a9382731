/*
 * Shows each dispatch pick line of a godown update as one list row: shelf, delivery area, a
 * pick-status label, product text, quantities, an image, and optionally a nested list of per-shelf
 * pending quantities. The hosting screen passes in the model list and may register a
 * GodownUpdateCLick. getView binds a row and sends edit, image, print, photo and detail taps to
 * that callback with the row's model. Whether the shelf sub-list shows depends on the shared
 * IsMoreStkId value in AppContext. MyStkidAdapter and MyViewHolder fill that nested RecyclerView
 * from the row's mListShelfDetails.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateDispatchModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class GodownUpdateLvDispatchRealTimeAdapter extends BaseListAdapter {

    Context context;
    /**
     * The constructor keeps the caller's list reference without copying it, so getCount and
     * getView always read the caller's current contents.
     */
    List<GoDownUpdateDispatchModle> mList;

    public GodownUpdateLvDispatchRealTimeAdapter(Context context, List<GoDownUpdateDispatchModle> mList) {
        super(context, mList);
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // The row count comes straight from mList; a null list passed to the constructor would
        // fail here.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no row object; getView reads rows directly from mList by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The holder caches the child views found once per inflated row, so recycled rows skip
        // repeated findViewById lookups.
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            // The view is inflated only when the list has no recycled view to reuse; the holder is
            // stored as its tag so the else branch can get it back.
            view = LayoutInflater.from(context).inflate(R.layout.item_godown_u_dis_lv_realtime, null);
            viewHolder.lr_null = view.findViewById(R.id.lr_null);
            viewHolder.tv_skid = view.findViewById(R.id.tv_skid);
            viewHolder.tv_shipping = view.findViewById(R.id.tv_shipping);
            viewHolder.tv_type = view.findViewById(R.id.tv_type);
            viewHolder.tv_yetQty = view.findViewById(R.id.tv_yetQty);
            viewHolder.tv_code = view.findViewById(R.id.tv_code);
            viewHolder.tv_prodInfo = view.findViewById(R.id.tv_prodInfo);
            viewHolder.tv_kcs = view.findViewById(R.id.tv_kcs);
            viewHolder.tv_proremark = view.findViewById(R.id.tv_proremark);
            viewHolder.tv_unit = view.findViewById(R.id.tv_unit);
            viewHolder.tv_allNums = view.findViewById(R.id.tv_allNums);
            viewHolder.lr_nullQty = view.findViewById(R.id.lr_nullQty);
            viewHolder.tv_tv_nullQtyTag = view.findViewById(R.id.tv_tv_nullQtyTag);
            viewHolder.tv_nullQty = view.findViewById(R.id.tv_nullQty);
            viewHolder.img_edit = view.findViewById(R.id.img_edit);
            viewHolder.img_title = view.findViewById(R.id.img_title);
            viewHolder.tv_detail = view.findViewById(R.id.tv_detail);
            viewHolder.tv_photo = view.findViewById(R.id.tv_photo);
            viewHolder.tv_print = view.findViewById(R.id.tv_print);
            viewHolder.lr_stkid = view.findViewById(R.id.lr_stkid);
            viewHolder.rv_stkid = view.findViewById(R.id.rv_stkid);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final GoDownUpdateDispatchModle goDownUpdateModleParentBean = mList.get(position);

        // An empty stkid shows the placeholder text in grey. Both colour branches are set because
        // a recycled row may still carry the previous row's colour.
        viewHolder.tv_skid.setText(StringUtil.isEmpty(goDownUpdateModleParentBean.stkid) ? "未指定货架" : goDownUpdateModleParentBean.stkid);
        if(StringUtil.isEmpty(goDownUpdateModleParentBean.stkid)){
            viewHolder.tv_skid.setTextColor(context.getResources().getColor(R.color.color_huise));
        }else{
            viewHolder.tv_skid.setTextColor(context.getResources().getColor(R.color.color_black));
        }

        // Stock count and part remark are filled in but always kept hidden in this layout.
        viewHolder.tv_kcs.setVisibility(View.GONE);
        viewHolder.tv_proremark.setVisibility(View.GONE);
        viewHolder.tv_kcs.setText("库存数：" + goDownUpdateModleParentBean.kcs);
        viewHolder.tv_proremark.setText("配件备注：" + goDownUpdateModleParentBean.proremark);

        //IsMoreStkId为1是多货架拣货
        String IsMoreStkId = AppContext.getInstance().get("IsMoreStkId") == null ? "" : AppContext.getInstance().get("IsMoreStkId").toString();
        // Only the exact value "1" shows the shelf sub-list. A missing key becomes "" and hides
        // it, as does any other value.
        if (StringUtil.isSame(IsMoreStkId, "1")) {
            viewHolder.lr_stkid.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lr_stkid.setVisibility(View.GONE);
        }

        //配送方式
        viewHolder.tv_shipping.setText(goDownUpdateModleParentBean.deliveryareaname);
        // Shown only when a delivery area name exists. Setting both branches resets any visibility
        // left on a recycled row.
        if(StringUtil.isEmpty(goDownUpdateModleParentBean.deliveryareaname)){
            viewHolder.tv_shipping.setVisibility(View.GONE);
        }else{
            viewHolder.tv_shipping.setVisibility(View.VISIBLE);
        }

        //待件货状态标签
        if (MyIntegerUtils.parseDouble(goDownUpdateModleParentBean.picknullqty) >= MyIntegerUtils.parseDouble(goDownUpdateModleParentBean.qty)) {
            viewHolder.tv_type.setText("待件货");
            viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.color_juse));
            viewHolder.lr_null.setBackgroundResource(R.drawable.textround_white);
        } else if (MyIntegerUtils.parseDouble(goDownUpdateModleParentBean.pickqtytemp) >= MyIntegerUtils.parseDouble(goDownUpdateModleParentBean.qty)) {
            viewHolder.tv_type.setText("完成：" + StringUtil.parseEmptyNumber(goDownUpdateModleParentBean.pickqtytemp));
            viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.color_shenBlack));
            viewHolder.lr_null.setBackgroundResource(R.drawable.textround_linelv_f0_bgbai);
        } else {
            viewHolder.tv_type.setText("我拣:：" + StringUtil.parseEmptyNumber(goDownUpdateModleParentBean.mypickqty));
            viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.color_shenRed));
            viewHolder.lr_null.setBackgroundResource(R.drawable.textround_white);
        }

        // The picked-so-far figure is shown regardless of which status label was chosen above.
        viewHolder.tv_yetQty.setText(StringUtil.parseEmptyNumber(goDownUpdateModleParentBean.pickqtytemp));
        viewHolder.tv_code.setText(goDownUpdateModleParentBean.prodcode + " " + goDownUpdateModleParentBean.prodname);
        viewHolder.tv_prodInfo.setText(goDownUpdateModleParentBean.drowingno + " " + goDownUpdateModleParentBean.fitcar
                + " " + goDownUpdateModleParentBean.prodarea + " " + goDownUpdateModleParentBean.spec + " " + goDownUpdateModleParentBean.featurecodes + "  " + goDownUpdateModleParentBean.brandname);
        viewHolder.tv_unit.setText("(" + goDownUpdateModleParentBean.unitname + ")");
        // The unit text is always built with brackets, but it is hidden when unitname is empty so
        // "()" is not shown alone.
        if (!StringUtil.isEmpty(goDownUpdateModleParentBean.unitname)) {
            viewHolder.tv_unit.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_unit.setVisibility(View.GONE);
        }

        viewHolder.tv_allNums.setText(StringUtil.parseEmptyNumber(goDownUpdateModleParentBean.qty));

        viewHolder.tv_nullQty.setText(StringUtil.parseEmptyNumber(goDownUpdateModleParentBean.picknullqty));
        MyUILUtils.displayProdImage(goDownUpdateModleParentBean.defaultimage, viewHolder.img_title);

        // Nested scrolling is turned off so the outer list handles scrolling. A new MyStkidAdapter
        // is built on each bind, so the sub-list always reflects the current row's shelf details.
        viewHolder.rv_stkid.setNestedScrollingEnabled(false);
        viewHolder.rv_stkid.setHasFixedSize(true);
        viewHolder.rv_stkid.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        MyStkidAdapter myStkidAdapter = new MyStkidAdapter(goDownUpdateModleParentBean, goDownUpdateModleParentBean.mListShelfDetails);
        viewHolder.rv_stkid.setAdapter(myStkidAdapter);
        myStkidAdapter.setData();

        //编辑按钮仅在docstate为2且可编辑时显示
        if (!StringUtil.isEmpty(goDownUpdateModleParentBean.docstate)) {
            switch (goDownUpdateModleParentBean.docstate) {
                case "1":
                    viewHolder.img_edit.setVisibility(View.INVISIBLE);
                    break;
                case "2"://编辑
                    if (goDownUpdateModleParentBean.isEdit) {
                        viewHolder.img_edit.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.img_edit.setVisibility(View.INVISIBLE);
                    }
                    break;
                case "3":
                    viewHolder.img_edit.setVisibility(View.INVISIBLE);
                    break;
                default:
                    viewHolder.img_edit.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        // viewHolder is assigned in two branches, so it is not effectively final; this copy lets
        // the anonymous listeners below capture it.
        final ViewHolder finalViewHolder = viewHolder;
        // Listeners are set again on every bind so each one captures the current row's model.
        // Otherwise a recycled view would report taps for the row it showed before.
        viewHolder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setGodownUpdateCLick has supplied a callback.
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.editProdNums(goDownUpdateModleParentBean);
                }
            }
        });
        finalViewHolder.img_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.lookPic(goDownUpdateModleParentBean);
                }
            }
        });
        finalViewHolder.tv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.print(goDownUpdateModleParentBean);
                }
            }
        });
        finalViewHolder.tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.photo(goDownUpdateModleParentBean);
                }
            }
        });
        finalViewHolder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.detail(goDownUpdateModleParentBean);
                }
            }
        });
        return view;
    }

    /**
     * Holds the child views of one row layout. It is created with the inflated view and read back
     * from its tag.
     */
    class ViewHolder {
        LinearLayout lr_null;
        TextView tv_skid;
        TextView tv_shipping;//配送方式
        TextView tv_type;
        TextView tv_yetQty;
        TextView tv_code;
        TextView tv_prodInfo;
        TextView tv_kcs;
        TextView tv_proremark;
        TextView tv_unit;//单位
        TextView tv_allNums;//总数
        LinearLayout lr_nullQty;
        TextView tv_tv_nullQtyTag;
        TextView tv_nullQty;//待件货数
        ImageView img_edit;
        ImageView img_title;
        TextView tv_detail;
        TextView tv_photo;
        TextView tv_print;
        LinearLayout lr_stkid;
        RecyclerView rv_stkid;
    }

    /**
     * Callback set by the hosting screen. Each method receives the model of the row whose control
     * was tapped.
     */
    public interface GodownUpdateCLick {

        void editProdNums(GoDownUpdateDispatchModle goDownUpdateModleParentBean);//编辑商品数量

        void lookPic(GoDownUpdateDispatchModle goDownUpdateModleParentBean);

        void print(GoDownUpdateDispatchModle goDownUpdateModleParentBean);

        void photo(GoDownUpdateDispatchModle goDownUpdateModleParentBean);

        void detail(GoDownUpdateDispatchModle goDownUpdateModleParentBean);
    }

    /**
     * Read at tap time, not bind time, so setting it after rows are shown still takes effect for
     * later taps.
     */
    GodownUpdateCLick godownUpdateCLick;

    public void setGodownUpdateCLick(GodownUpdateCLick godownUpdateCLick) {
        this.godownUpdateCLick = godownUpdateCLick;
    }

    /**
     * 多货架
     * RecycleView Adapter
     */
    class MyStkidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Shelf detail rows for one parent line, each read through shelfStkid and shelfQty.
         */
        List<GoDownUpdateDispatchModle> data;//货架明细
        GoDownUpdateDispatchModle goDownUpdateModleParentBean;

        MyStkidAdapter(GoDownUpdateDispatchModle goDownUpdateModleParentBean, List<GoDownUpdateDispatchModle> data) {
            this.goDownUpdateModleParentBean = goDownUpdateModleParentBean;
            this.data = data;
            // A null detail list is swapped for an empty one, so getItemCount returns 0 instead of
            // failing.
            if (data == null) {
                this.data = new ArrayList<>();
            }
        }

        void setData() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent RecyclerView and attachToRoot false, so the item layout's
            // parameters apply while the RecyclerView still adds the view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_godown_u_lv_bottom, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final GoDownUpdateDispatchModle shelfItem = data.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            //拣货货架
            myViewHolder.tv_nullQty.setVisibility(View.GONE);
            myViewHolder.tv_stkid.setText("货架:" + shelfItem.shelfStkid);
            myViewHolder.tv_qty.setText("待拣:" + shelfItem.shelfQty);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Caches the three text views of one shelf item, looked up once when the nested list creates
     * the holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_stkid;
        TextView tv_qty;
        TextView tv_nullQty;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_stkid = itemView.findViewById(R.id.tv_stkid);
            tv_qty = itemView.findViewById(R.id.tv_qty);
            tv_nullQty = itemView.findViewById(R.id.tv_nullQty);
        }
    }
}
