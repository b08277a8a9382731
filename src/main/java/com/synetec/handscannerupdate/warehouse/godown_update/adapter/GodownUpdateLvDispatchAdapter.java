/*
 * Renders each dispatch line of a pick/outbound list as a row that shows the shelf, delivery area,
 * product text, quantities, a picking-status label, an edit icon and, optionally, a nested list of
 * per-shelf pending quantities. getView inflates a row once, caches its views in a ViewHolder
 * stored as the row's tag, then rebinds every field and click listener from the model at that
 * position on each call. The nested RecyclerView gets a fresh MyStkidAdapter on every bind, fed
 * from the model's mListShelfDetails. Row actions go out through the optional GodownUpdateCLick
 * listener, which the caller sets with setGodownUpdateCLick.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.adapter;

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
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateDispatchModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

//出库管理 --->
    public class GodownUpdateLvDispatchAdapter extends BaseListAdapter {
    /**
     * Used to inflate layouts and resolve colors, both in getView and in the nested shelf adapter.
     */
    Context context;
    /**
     * The list is kept by reference and also handed to the base adapter; getCount and getView read
     * it directly, so changes the caller makes to it show up on the next refresh.
     */
    List<GoDownUpdateDispatchModle> mList;
    /**
     * Stays null until setGodownUpdateCLick is called; until then every row click is silently
     * ignored.
     */
    GodownUpdateCLick godownUpdateCLick;

    public GodownUpdateLvDispatchAdapter(Context context, List<GoDownUpdateDispatchModle> mList) {
        super(context, mList);
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // The row count comes straight from the held list, so the caller must keep at least the
        // size consistent with what getView will index.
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
        // A recycled row already carries its ViewHolder as its tag, so findViewById runs only when
        // a row is first created.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_godown_u_dis_lv, null);
            viewHolder.lr_null = (LinearLayout) convertView.findViewById(R.id.lr_null);

            viewHolder.tv_skid = (TextView) convertView.findViewById(R.id.tv_skid);
            viewHolder.tv_shipping = (TextView) convertView.findViewById(R.id.tv_shipping);
            viewHolder.tv_tagname = (TextView) convertView.findViewById(R.id.tv_tagname);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            viewHolder.tv_prodInfo = (TextView) convertView.findViewById(R.id.tv_prodInfo);

            viewHolder.tv_kcs = (TextView) convertView.findViewById(R.id.tv_kcs);
            viewHolder.tv_proremark = (TextView) convertView.findViewById(R.id.tv_proremark);

            viewHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            viewHolder.tv_allNums = (TextView) convertView.findViewById(R.id.tv_allNums);
            viewHolder.lr_nullQty = (LinearLayout) convertView.findViewById(R.id.lr_nullQty);
            viewHolder.tv_tv_nullQtyTag = (TextView) convertView.findViewById(R.id.tv_tv_nullQtyTag);
            viewHolder.tv_nullQty = (TextView) convertView.findViewById(R.id.tv_nullQty);
            viewHolder.img_edit = (ImageView) convertView.findViewById(R.id.img_edit);
            viewHolder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
            viewHolder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            viewHolder.tv_photo = (TextView) convertView.findViewById(R.id.tv_photo);
            viewHolder.tv_print = (TextView) convertView.findViewById(R.id.tv_print);

            viewHolder.lr_stkid = (LinearLayout) convertView.findViewById(R.id.lr_stkid);
            viewHolder.rv_stkid = (RecyclerView) convertView.findViewById(R.id.rv_stkid);

            // Storing the holder as the tag is what lets the else branch below recover it on
            // reuse.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listeners created below capture this exact row's model.
        final GoDownUpdateDispatchModle goDownUpdateDispatchModle = mList.get(position);
        // An empty shelf id shows placeholder text in grey instead, and the color is set on both
        // branches so a recycled row cannot keep the wrong color.
        viewHolder.tv_skid.setText(StringUtil.isEmpty(goDownUpdateDispatchModle.stkid) ? "未指定货架" : goDownUpdateDispatchModle.stkid);

        if (StringUtil.isEmpty(goDownUpdateDispatchModle.stkid)) {
            viewHolder.tv_skid.setTextColor(context.getResources().getColor(R.color.color_huise));
        } else {
            viewHolder.tv_skid.setTextColor(context.getResources().getColor(R.color.color_black));
        }


        //送货地区
        viewHolder.tv_shipping.setText(goDownUpdateDispatchModle.deliveryareaname);
        if (StringUtil.isEmpty(goDownUpdateDispatchModle.deliveryareaname)) {
            viewHolder.tv_shipping.setVisibility(View.GONE);
        } else {
            viewHolder.tv_shipping.setVisibility(View.VISIBLE);
        }

        //库存数
        viewHolder.tv_kcs.setVisibility(View.GONE);

        //备注
        viewHolder.tv_proremark.setVisibility(View.GONE);


        //拣货多货架数据设置
        String IsMoreStkId = "";
        // The multi-shelf switch is read from the app-wide AppContext store on every bind; a
        // missing key leaves the flag empty, which hides the nested shelf list.
        if (AppContext.getInstance().get("IsMoreStkId") != null) {
            IsMoreStkId = AppContext.getInstance().get("IsMoreStkId").toString();
        }
        // Only a stored value whose string form matches "1" shows the shelf list, so an Integer 1
        // or the String "1" would both enable it.
        if (StringUtil.isSame(IsMoreStkId, "1")) {
            viewHolder.lr_stkid.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lr_stkid.setVisibility(View.GONE);
        }


        // The tag name is wrapped in full-width parentheses and the view is hidden when the name
        // is empty.
        viewHolder.tv_tagname.setText("（" + goDownUpdateDispatchModle.tagname + "）");
        if (StringUtil.isEmpty(goDownUpdateDispatchModle.tagname)) {
            viewHolder.tv_tagname.setVisibility(View.GONE);
        } else if (!StringUtil.isEmpty(goDownUpdateDispatchModle.tagname)) {
            viewHolder.tv_tagname.setVisibility(View.VISIBLE);
        }

        // Status is picked in order: the first branch (picknullqty at least qty) wins even when
        // picking is also complete. With qty 5, picknullqty 5 and pickqtytemp 5 it shows the first
        // label. With picknullqty 2 and pickqtytemp 5 it shows the completed label with 5. With
        // pickqtytemp 3 it shows the picking label in red. With qty 0 and picknullqty 0 the first
        // branch is taken, since 0 >= 0.
        if (MyIntegerUtils.parseDouble(goDownUpdateDispatchModle.picknullqty) >= MyIntegerUtils.parseDouble(goDownUpdateDispatchModle.qty)) {
            viewHolder.tv_type.setText("待件货");
            viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.color_juse));
            // Background is set in every branch so a recycled row cannot keep the previous row's
            // highlight.
            viewHolder.lr_null.setBackgroundResource(R.drawable.textround_white);
        } else if (MyIntegerUtils.parseDouble(goDownUpdateDispatchModle.pickqtytemp) >= MyIntegerUtils.parseDouble(goDownUpdateDispatchModle.qty)) {
            viewHolder.tv_type.setText("完成：" + StringUtil.parseEmptyNumber(goDownUpdateDispatchModle.pickqtytemp));
            viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.color_shenBlack));
            viewHolder.lr_null.setBackgroundResource(R.drawable.textround_linelv_f0_bgbai);
        } else {
            viewHolder.tv_type.setText("拣货:：" + StringUtil.parseEmptyNumber(goDownUpdateDispatchModle.pickqtytemp));
            viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.color_shenRed));
            viewHolder.lr_null.setBackgroundResource(R.drawable.textround_white);
        }




        viewHolder.tv_code.setText(goDownUpdateDispatchModle.prodcode + " " + goDownUpdateDispatchModle.prodname);
        // Fields are joined with spaces, so a null field shows up as the literal text "null" in
        // the line.
        viewHolder.tv_prodInfo.setText(goDownUpdateDispatchModle.drowingno + " " + goDownUpdateDispatchModle.fitcar + " " + goDownUpdateDispatchModle.prodarea + " " + goDownUpdateDispatchModle.spec + " " + goDownUpdateDispatchModle.featurecodes + "  " + goDownUpdateDispatchModle.brandname);

        // The unit is shown in parentheses only when unitname is non-empty.
        viewHolder.tv_unit.setText("(" + goDownUpdateDispatchModle.unitname + ")");

        viewHolder.tv_kcs.setText("库存数：" + goDownUpdateDispatchModle.kcs);

        viewHolder.tv_proremark.setText("配件备注：" + goDownUpdateDispatchModle.proremark);
        if (!StringUtil.isEmpty(goDownUpdateDispatchModle.unitname)) {
            viewHolder.tv_unit.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_unit.setVisibility(View.GONE);
        }

        // Total and pending-null quantities go through StringUtil.parseEmptyNumber before display
        // rather than being shown raw.
        viewHolder.tv_allNums.setText(StringUtil.parseEmptyNumber(goDownUpdateDispatchModle.qty));

        viewHolder.tv_nullQty.setText(StringUtil.parseEmptyNumber(goDownUpdateDispatchModle.picknullqty));

        MyUILUtils.displayProdImage(goDownUpdateDispatchModle.defaultimage, viewHolder.img_title);


        //            多货架列表控制
        viewHolder.rv_stkid.setNestedScrollingEnabled(false);
        viewHolder.rv_stkid.setHasFixedSize(true);
        viewHolder.rv_stkid.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A new adapter is built on every bind, so the inner list always reflects the current
        // row's model; a null shelf-detail list becomes an empty one inside the constructor.
        MyStkidAdapter myStkidAdapter = new MyStkidAdapter(goDownUpdateDispatchModle, goDownUpdateDispatchModle.mListShelfDetails);
        viewHolder.rv_stkid.setAdapter(myStkidAdapter);
        myStkidAdapter.setData();


        // Only state "2" with isEdit true makes the edit icon visible; states "1", "3" and any
        // other non-empty value hide it while keeping its space.
        if (!StringUtil.isEmpty(goDownUpdateDispatchModle.docstate)) {
            switch (goDownUpdateDispatchModle.docstate) {
                case "1":
                    viewHolder.img_edit.setVisibility(View.INVISIBLE);
                    break;
                case "2":
                    if (goDownUpdateDispatchModle.isEdit) {
                        viewHolder.img_edit.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.img_edit.setVisibility(View.INVISIBLE);
                    }
                    break;
                case "3":
                    viewHolder.img_edit.setVisibility(View.INVISIBLE);
                    break;
                default:
                    //其他
                    viewHolder.img_edit.setVisibility(View.INVISIBLE);
                    break;

            }
        }

        // Listeners are replaced on every bind so that a recycled row reports its current model,
        // not the one it showed before.
        viewHolder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.editProdNums(goDownUpdateDispatchModle);
                }
            }
        });

        viewHolder.img_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.lookPic(goDownUpdateDispatchModle);
                }
            }
        });
        viewHolder.tv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.print(goDownUpdateDispatchModle);
                }
            }
        });
        viewHolder.tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.photo(goDownUpdateDispatchModle);
                }
            }
        });
        viewHolder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.detail(goDownUpdateDispatchModle);
                }
            }
        });
        return convertView;
    }

    /**
     * May be called at any time; rows that are already bound read the field when clicked, so they
     * pick up the new listener without a rebind.
     */
    public void setGodownUpdateCLick(GodownUpdateCLick godownUpdateCLick) {
        this.godownUpdateCLick = godownUpdateCLick;
    }

    /**
     * Callbacks for the five row actions, each receiving the model of the row that was tapped.
     */
    public interface GodownUpdateCLick {
        void editProdNums(GoDownUpdateDispatchModle modle);

        void lookPic(GoDownUpdateDispatchModle modle);

        void print(GoDownUpdateDispatchModle modle);

        void photo(GoDownUpdateDispatchModle modle);

        void detail(GoDownUpdateDispatchModle modle);
    }


    //货架列表适配器
    class MyStkidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Inner adapter for one row's shelf breakdown; each entry is itself a dispatch model
         * carrying shelfStkid and shelfQty.
         */
        List<GoDownUpdateDispatchModle> data;
        GoDownUpdateDispatchModle goDownUpdateModleParentBean;


        /**
         * The parent row's model is stored next to its shelf entries, and a null list is swapped
         * for an empty one so getItemCount and binding never see null.
         */
        MyStkidAdapter(GoDownUpdateDispatchModle goDownUpdateModleParentBean, List<GoDownUpdateDispatchModle> data) {
            this.goDownUpdateModleParentBean = goDownUpdateModleParentBean;
            this.data = data;
            if (data == null) {
                this.data = new ArrayList<>();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent and attachToRoot false, so the XML layout params apply
            // without adding the view twice.
            View view = LayoutInflater.from(context).inflate(R.layout.item_godown_u_lv_bottom, parent, false);
            MyViewHolder mh = new MyViewHolder(view);
            return mh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GoDownUpdateDispatchModle modle = data.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            // The pending-null field is always hidden here; each shelf entry shows only its shelf
            // id and its quantity still to pick.
            myViewHolder.tv_nullQty.setVisibility(View.GONE);
            myViewHolder.tv_stkid.setText("货架:" + modle.shelfStkid);
            myViewHolder.tv_qty.setText("待拣:" + modle.shelfQty);

        }

        @Override
        public int getItemCount() {
            // Reads from the null-guarded list, so a model without shelf details yields zero inner
            // rows.
            return data.size();
        }

        void setData() {
        }
    }


    /**
     * Holder for one shelf-detail row, caching its three text views so binding avoids repeated
     * lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_nullQty, tv_stkid, tv_qty;


        public MyViewHolder(View itemView) {
            super(itemView);
            tv_stkid = (TextView) itemView.findViewById(R.id.tv_stkid);
            tv_qty = (TextView) itemView.findViewById(R.id.tv_qty);
            tv_nullQty = (TextView) itemView.findViewById(R.id.tv_nullQty);
        }
    }


    /**
     * Caches every view of a main row; it is created once per inflated row and reused through the
     * view's tag.
     */
    class ViewHolder {
        ImageView img_edit;
        ImageView img_title;
        LinearLayout lr_null;
        LinearLayout lr_nullQty;
        LinearLayout lr_stkid;
        RecyclerView rv_stkid;
        TextView tv_allNums;
        TextView tv_code;
        TextView tv_detail;
        TextView tv_kcs;
        TextView tv_nullQty;
        TextView tv_photo;
        TextView tv_print;
        TextView tv_prodInfo;
        TextView tv_proremark;
        TextView tv_shipping;
        TextView tv_skid;
        TextView tv_tagname;
        TextView tv_tv_nullQtyTag;
        TextView tv_type;
        TextView tv_unit;
    }


}
