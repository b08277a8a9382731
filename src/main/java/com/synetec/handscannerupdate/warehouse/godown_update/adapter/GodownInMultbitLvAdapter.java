/*
 * Binds a list of godown-update item models to list rows, one row per model, showing product text,
 * shelf, quantities and a status line. The status wording, colour and background come from the
 * model's pending and picked quantities plus two scan-type ints set through getTopParamt. Each row
 * also holds a vertical RecyclerView, driven by the inner MyStkidAdapter, that lists the model's
 * shelf detail entries. Clicks on several row views pass that row's model to one optional
 * GodownUpdateCLick callback, and do nothing while none is set. An app-wide IsMoreStkId value
 * decides whether the shelf block is shown.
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
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class GodownInMultbitLvAdapter extends BaseListAdapter {

    Context context;
    /**
     * Holds the same list that is passed to the base adapter; getCount and getView read it
     * directly, so rows reflect its current contents each time they are bound.
     */
    List<GoDownUpdateModle> mList;

    /**
     * Both scan-type ints are read on every bind and stay 0 until getTopParamt runs, so that call
     * should come before the list is drawn.
     */
    int docnoScanType;
    int docnoScanTypeTemp;
    GetStockOutAndInList getStockOutAndInList;

    public GodownInMultbitLvAdapter(Context context, List<GoDownUpdateModle> list) {
        super(context, list);
        this.context = context;
        mList = list;
    }

    /**
     * Stores the values that getView reads. Rows already on screen keep their old status text
     * until they are bound again.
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        final ViewHolder holder;
        // A new row inflates item_godown_u_lv once and caches its child views in a ViewHolder
        // stored as the view's tag, so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_godown_u_lv, null);
            holder.lr_null = (LinearLayout) convertView.findViewById(R.id.lr_null);
            holder.tv_skid = (TextView) convertView.findViewById(R.id.tv_skid);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            holder.tv_tagname = (TextView) convertView.findViewById(R.id.tv_tagname);
            holder.tv_prodInfo = (TextView) convertView.findViewById(R.id.tv_prodInfo);
            holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.tv_allNums = (TextView) convertView.findViewById(R.id.tv_allNums);
            holder.tv_returnReason = (TextView) convertView.findViewById(R.id.tv_returnReason);
            holder.lr_nullQty = (LinearLayout) convertView.findViewById(R.id.lr_nullQty);
            holder.tv_tv_nullQtyTag = (TextView) convertView.findViewById(R.id.tv_tv_nullQtyTag);
            holder.tv_nullQty = (TextView) convertView.findViewById(R.id.tv_nullQty);
            holder.img_edit = (ImageView) convertView.findViewById(R.id.img_edit);
            holder.img_editStkid = (ImageView) convertView.findViewById(R.id.img_editStkid);
            holder.img_title = (ImageView) convertView.findViewById(R.id.img_title);
            holder.img_more = (ImageView) convertView.findViewById(R.id.img_more);

            holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.tv_photo = (TextView) convertView.findViewById(R.id.tv_photo);
            holder.tv_print = (TextView) convertView.findViewById(R.id.tv_print);

            holder.lr_stkid = (LinearLayout) convertView.findViewById(R.id.lr_stkid);
            holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.v_tag = convertView.findViewById(R.id.v_tag);

            holder.rv_stkid = (RecyclerView) convertView.findViewById(R.id.rv_stkid);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GoDownUpdateModle goDownUpdateModle = mList.get(position);
        // An empty stkid shows a grey placeholder label instead of a shelf code, while a set one
        // shows the code in dark red. In both cases the return-reason line is visible only when
        // topreasonname is non-empty.
        if (StringUtil.isEmpty(goDownUpdateModle.stkid)) {
            holder.tv_skid.setText("指定货架");
            if (StringUtil.isEmpty(goDownUpdateModle.topreasonname)) {
                holder.tv_returnReason.setVisibility(View.GONE);
            } else {
                holder.tv_returnReason.setVisibility(View.VISIBLE);
            }
            holder.tv_returnReason.setText("退货原因：" + goDownUpdateModle.topreasonname);
            holder.tv_skid.setTextColor(context.getResources().getColor(R.color.color_huise));
        } else {
            holder.tv_skid.setText(goDownUpdateModle.stkid);
            holder.tv_skid.setTextColor(context.getResources().getColor(R.color.color_shenRed));
            if (StringUtil.isEmpty(goDownUpdateModle.topreasonname)) {
                holder.tv_returnReason.setVisibility(View.GONE);
            } else {
                holder.tv_returnReason.setVisibility(View.VISIBLE);
            }
            holder.tv_returnReason.setText("退货原因：" + goDownUpdateModle.topreasonname);
        }

        holder.tv_tv_nullQtyTag.setText("待提");
        holder.lr_stkid.setVisibility(View.GONE);
        holder.tv_tag.setVisibility(View.GONE);
        // IsMoreStkId is read from the app-wide AppContext store on each bind. Only the string "1"
        // shows the per-shelf block, and a missing key counts as off.
        String IsMoreStkId = "";
        if (AppContext.getInstance().get("IsMoreStkId") != null) {
            IsMoreStkId = AppContext.getInstance().get("IsMoreStkId").toString();
        }
        if (StringUtil.isSame(IsMoreStkId, "1")) {
            holder.lr_stkid.setVisibility(View.VISIBLE);
        } else {
            holder.lr_stkid.setVisibility(View.GONE);
        }
        // Each bind builds the nested list again with a fresh MyStkidAdapter over this row's
        // mListShelfDetails, so a recycled row never shows another model's shelves. Nested
        // scrolling is turned off so the outer list handles scrolling.
        holder.rv_stkid.setNestedScrollingEnabled(false);
        holder.rv_stkid.setHasFixedSize(true);
        holder.rv_stkid.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        MyStkidAdapter myStkidAdapter = new MyStkidAdapter(goDownUpdateModle, goDownUpdateModle.mListShelfDetails);
        holder.rv_stkid.setAdapter(myStkidAdapter);
        myStkidAdapter.setData();
        // v_tag is shown only when the model has at least one shelf detail entry.
        if (goDownUpdateModle.mListShelfDetails.size() == 0) {
            holder.v_tag.setVisibility(View.GONE);
        } else {
            holder.v_tag.setVisibility(View.VISIBLE);
        }
        // The status line picks one of three cases. A pending quantity of zero means done: it
        // shows pickqtytemp and the box count on the grey-bordered background. Otherwise, a
        // positive picked quantity means in progress and uses dark red on white. For example,
        // picknullqty "5" with pickqtytemp "2" takes the second case; with pickqtytemp "0" it
        // falls through to the scan-type cases.
        if (MyIntegerUtils.parseDouble(goDownUpdateModle.picknullqty) == 0) {
            holder.tv_type.setText("完成 " + goDownUpdateModle.pickqtytemp + "含(" + getPackNums(goDownUpdateModle) + ")箱");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_shenBlack));
            holder.lr_null.setBackgroundResource(R.drawable.textround_linelv_f0_bgbai);
        } else if (MyIntegerUtils.parseDouble(goDownUpdateModle.pickqtytemp) > 0) {
            holder.lr_null.setBackgroundResource(R.drawable.textround_white);
            holder.tv_type.setText("提货: " + goDownUpdateModle.pickqtytemp + "含(" + getPackNums(goDownUpdateModle) + ")箱");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_shenRed));
        } else {
            // With nothing picked and something still pending, docnoScanTypeTemp chooses the
            // wording. A value of -99 defers to docnoScanType, where 2 means completed; a value of
            // 2 means completed; any other value means pending. All three cases use orange text,
            // so temp -99 with type 2 gives the completed label on the grey background.
            if (docnoScanTypeTemp == -99) {
                if (docnoScanType == 2) {
                    holder.tv_type.setText("已完成");
                    holder.lr_null.setBackgroundResource(R.drawable.textround_linelv_f0_bgbai);
                } else {
                    holder.tv_type.setText("待提货");
                    holder.lr_null.setBackgroundResource(R.drawable.textround_white);
                }
            } else if (docnoScanTypeTemp == 2) {
                holder.tv_type.setText("已完成");
                holder.lr_null.setBackgroundResource(R.drawable.textround_linelv_f0_bgbai);
            } else {
                holder.tv_type.setText("待提货");
                holder.lr_null.setBackgroundResource(R.drawable.textround_white);
            }
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_juse));
        }

        holder.tv_code.setText(goDownUpdateModle.prodcode + " " + goDownUpdateModle.prodname);
        holder.tv_prodInfo.setText(goDownUpdateModle.drowingno + " " +
                goDownUpdateModle.fitcar + " " + goDownUpdateModle.prodarea + " " +
                goDownUpdateModle.spec + " " +
                goDownUpdateModle.featurecodes + " " + goDownUpdateModle.brandname);
        holder.tv_unit.setText("(" + goDownUpdateModle.unitname + ")");
        // The unit appears in parentheses only when unitname is non-empty; otherwise the view is
        // removed from the layout.
        if (!StringUtil.isEmpty(goDownUpdateModle.unitname)) {
            holder.tv_unit.setVisibility(View.VISIBLE);
        } else {
            holder.tv_unit.setVisibility(View.GONE);
        }
        // The tag name is wrapped in full-width parentheses and hidden when empty.
        holder.tv_tagname.setText("（" + goDownUpdateModle.tagname + "）");
        if (StringUtil.isEmpty(goDownUpdateModle.tagname)) {
            holder.tv_tagname.setVisibility(View.GONE);
        } else {
            if (!StringUtil.isEmpty(goDownUpdateModle.tagname)) {
                holder.tv_tagname.setVisibility(View.VISIBLE);
            } else {
                holder.tv_tagname.setVisibility(View.GONE);
            }
        }


        // qty and picknullqty are shown as their raw strings, with no number formatting.
        holder.tv_allNums.setText(goDownUpdateModle.qty);
        holder.tv_nullQty.setText(goDownUpdateModle.picknullqty);
        MyUILUtils.displayProdImage(goDownUpdateModle.defaultimage, holder.img_title);

        // Scan type 1 is the editable mode. It shows the edit icon and the pending-quantity block,
        // and shows the shelf-assign icon only for rows without a stkid. Other types hide the
        // pending block as INVISIBLE, which keeps its space, while the icons use GONE.
        if (docnoScanType == 1) {
            holder.img_edit.setVisibility(View.VISIBLE);
            holder.img_more.setVisibility(View.GONE);
            if (StringUtil.isEmpty(goDownUpdateModle.stkid)) {
                holder.img_editStkid.setVisibility(View.VISIBLE);
            } else {
                holder.img_editStkid.setVisibility(View.GONE);
            }
            holder.lr_nullQty.setVisibility(View.VISIBLE);
        } else {
            holder.img_edit.setVisibility(View.GONE);
            holder.img_more.setVisibility(View.GONE);
            holder.lr_nullQty.setVisibility(View.INVISIBLE);
            holder.img_editStkid.setVisibility(View.GONE);
        }

        holder.img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.morePackInfo(goDownUpdateModle);
                }
            }
        });
        // Both the assign icon and the shelf label call assignNullSkid only while stkid is empty
        // and docnoScanType is 1. These checks run at click time against the captured model, so
        // tapping a shelf code that is already set does nothing.
        holder.img_editStkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    if (StringUtil.isEmpty(goDownUpdateModle.stkid) && docnoScanType == 1) {
                        godownUpdateCLick.assignNullSkid(goDownUpdateModle);
                    }
                }
            }
        });

        holder.tv_skid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    if (StringUtil.isEmpty(goDownUpdateModle.stkid) && docnoScanType == 1) {
                        godownUpdateCLick.assignNullSkid(goDownUpdateModle);
                    }
                }
            }
        });

        // This block runs after the scan-type block, so isEdit alone sets the final icon and
        // visibility of img_edit, whatever docnoScanType showed there.
        if (goDownUpdateModle.isEdit) {
            holder.img_edit.setImageResource(R.mipmap.bilan);
            holder.img_edit.setVisibility(View.VISIBLE);
        } else {
            holder.img_edit.setImageResource(R.mipmap.bihui);
            holder.img_edit.setVisibility(View.INVISIBLE);
        }

        // Passes the row's model to editProdNums even while the icon is INVISIBLE; an invisible
        // view receives no taps, so in practice only rows with isEdit set reach it.
        holder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.editProdNums(goDownUpdateModle);
                }
            }
        });

        holder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.detail(goDownUpdateModle);
                }
            }
        });

        holder.tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.photo(goDownUpdateModle);
                }
            }
        });

        holder.tv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.print(goDownUpdateModle);
                }
            }
        });

        holder.img_title.setOnClickListener(new View.OnClickListener() {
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
     * Stays null until setGodownUpdateCLick is called, and every listener checks it before
     * forwarding.
     */
    GodownUpdateCLick godownUpdateCLick;

    /**
     * Receives row actions. Each method gets the model of the row whose view was clicked, so an
     * implementation can change that model and then redraw the list.
     */
    public interface GodownUpdateCLick {
        void editProdNums(GoDownUpdateModle goDownUpdateModle);

        void assignNullSkid(GoDownUpdateModle goDownUpdateModle);

        void morePackInfo(GoDownUpdateModle goDownUpdateModle);

        void lookPic(GoDownUpdateModle goDownUpdateModle);

        void detail(GoDownUpdateModle goDownUpdateModle);

        void photo(GoDownUpdateModle goDownUpdateModle);

        void print(GoDownUpdateModle goDownUpdateModle);

    }

    /**
     * Can be called before or after rows are drawn, because the listeners read this field when
     * clicked rather than when bound.
     */
    public void setGodownUpdateCLick(GodownUpdateCLick godownUpdateCLick) {
        this.godownUpdateCLick = godownUpdateCLick;
    }

    /**
     * Holds the cached child views of one outer row; it is kept in the row view's tag and rebound
     * on every getView.
     */
    class ViewHolder {
        LinearLayout lr_null;
        TextView tv_skid;
        TextView tv_type;
        TextView tv_code;
        TextView tv_tagname;
        TextView tv_prodInfo;
        TextView tv_unit;
        TextView tv_returnReason;

        TextView tv_allNums;
        LinearLayout lr_nullQty;
        TextView tv_tv_nullQtyTag;
        TextView tv_nullQty;
        ImageView img_edit;
        ImageView img_editStkid;
        ImageView img_title;
        ImageView img_more;

        TextView tv_detail;
        TextView tv_photo;
        TextView tv_print;

        LinearLayout lr_stkid;
        RecyclerView rv_stkid;
        TextView tv_tag;
        View v_tag;
    }

    /**
     * Shows one line per shelf detail entry: the shelf code, the stock quantity and the pick
     * quantity. A null list is replaced by an empty one, so getItemCount returns 0 rather than
     * failing.
     */
    class MyStkidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<GoDownUpdateModle> data;
        GoDownUpdateModle goDownUpdateModleParentBean;

        MyStkidAdapter(GoDownUpdateModle goDownUpdateModleParentBean, List<GoDownUpdateModle> data) {
            this.goDownUpdateModleParentBean = goDownUpdateModleParentBean;
            this.data = data;
            if (data == null) {
                this.data = new ArrayList<>();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent without attaching, so RecyclerView can add the view
            // itself and the item layout params come from the parent.
            View view = LayoutInflater.from(context).inflate(R.layout.item_godown_u_lv_bottom, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // shelfNullQty goes through StringUtil.parseEmptyNumber before display, while
            // shelfStkid and shelfQty are shown as they are after their fixed labels.
            GoDownUpdateModle bean = data.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.tv_stkid.setText("货架:" + bean.shelfStkid);
            myViewHolder.tv_qty.setText("库存数:" + bean.shelfQty);
            myViewHolder.tv_nullQty.setText("提货数:" + StringUtil.parseEmptyNumber(bean.shelfNullQty));

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        void setData() {

        }
    }

    /**
     * Holds the three TextViews of one item_godown_u_lv_bottom line, looked up once when
     * MyStkidAdapter creates the holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_stkid;
        TextView tv_qty;
        TextView tv_nullQty;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_stkid = (TextView) itemView.findViewById(R.id.tv_stkid);
            tv_qty = (TextView) itemView.findViewById(R.id.tv_qty);
            tv_nullQty = (TextView) itemView.findViewById(R.id.tv_nullQty);
        }
    }


    /**
     * Counts the codeInfos entries that have a non-empty box_code by adding 1 through
     * MyDoubleUtils.add to a running string that starts at "0". With no entries, or no box codes,
     * the result stays "0". For example, three entries of which two have box codes add 1 twice.
     * The status line shows the result inside parentheses as the box count.
     */
    public String getPackNums(GoDownUpdateModle goDownUpdateModle) {
        String nums = "0";
        for (int i = 0; i < goDownUpdateModle.codeInfos.size(); i++) {
            if (!StringUtil.isEmpty(goDownUpdateModle.codeInfos.get(i).box_code)) {
                nums = MyDoubleUtils.add(nums, "1");
            }
        }
        return nums;
    }
}
