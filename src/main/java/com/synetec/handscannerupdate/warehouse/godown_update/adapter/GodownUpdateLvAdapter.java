/*
 * Renders each GoDownUpdateModle of a list as one row showing its shelf, pick status, product
 * text, quantities and image, plus, in one mode, a nested list of per-shelf quantities. The caller
 * passes mode values through getTopParamt and a listener through setGodownUpdateCLick. getView
 * then reads getStockOutAndInList.reftype and the two scan-type ints on every bind to choose
 * labels, colours and which views show. reftype 1 uses the pickup wording and return reasons,
 * while any other value uses the picking wording and the shelf list. Taps on a row's controls are
 * handed to the listener with that row's item, and are ignored while no listener is set.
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

/**
 * Keeps the list it was built with, so items added to or changed in that same list appear the next
 * time rows are drawn.
 */
public class GodownUpdateLvAdapter extends BaseListAdapter {
    Context context;
    GodownUpdateCLick godownUpdateCLick;
    List<GoDownUpdateModle> mList;
    /**
     * Both are set only by getTopParamt and are 0 until then. In the waiting state
     * docnoScanTypeTemp decides unless it is -99, and docnoScanType == 1 selects the editable row
     * layout.
     */
    int docnoScanType, docnoScanTypeTemp;
    /**
     * Source of reftype for every row. It must be set through getTopParamt before the list draws,
     * because getView and the click handlers read its reftype without a null check.
     */
    GetStockOutAndInList getStockOutAndInList;

    public GodownUpdateLvAdapter(Context context, List<GoDownUpdateModle> mList) {
        super(context, mList);
        this.context = context;
        this.mList = mList;
    }

    /**
     * Only stores the values; rows already on screen keep their old look until getView runs for
     * them again.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches each child view in a ViewHolder kept as the
        // view's tag, while a recycled row reuses that holder. Every text, visibility and listener
        // below must therefore be set on each call, or the row keeps what it showed for its
        // previous item.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_godown_u_lv, null);
            holder.lr_null = (LinearLayout) convertView.findViewById(R.id.lr_null);
            holder.tv_skid = (TextView) convertView.findViewById(R.id.tv_skid);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            holder.tv_tagname = (TextView) convertView.findViewById(R.id.tv_tagname);
            holder.tv_prodInfo = (TextView) convertView.findViewById(R.id.tv_prodInfo);
            holder.tv_kcs = (TextView) convertView.findViewById(R.id.tv_kcs);
            holder.tv_proremark = (TextView) convertView.findViewById(R.id.tv_proremark);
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
            holder.rv_stkid = (RecyclerView) convertView.findViewById(R.id.rv_stkid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GoDownUpdateModle goDownUpdateModle = mList.get(position);
        //隐藏库存数和配件备注
        holder.tv_kcs.setVisibility(View.GONE);
        holder.tv_proremark.setVisibility(View.GONE);
        // An empty stkid shows grey placeholder text ("assigned shelf" for reftype 1, "no shelf
        // assigned" otherwise), while a real stkid shows in color_shenRed.
        if (StringUtil.isEmpty(goDownUpdateModle.stkid)) {
            // For reftype 1 the return-reason line shows only when topreasonname is non-empty.
            // Both outcomes set visibility explicitly because the row may be recycled.
            if (getStockOutAndInList.reftype == 1) {
                holder.tv_skid.setText("指定货架");
                if (StringUtil.isEmpty(goDownUpdateModle.topreasonname)) {//没有退货原因就隐藏
                    holder.tv_returnReason.setVisibility(View.GONE);
                } else {
                    holder.tv_returnReason.setVisibility(View.VISIBLE);
                }
                holder.tv_returnReason.setText("退货原因：" + goDownUpdateModle.topreasonname);
            } else {
                holder.tv_skid.setText("未指定货架");
                holder.tv_returnReason.setVisibility(View.GONE);
            }
            holder.tv_skid.setTextColor(context.getResources().getColor(R.color.color_huise));
        } else {
            holder.tv_skid.setText(goDownUpdateModle.stkid);
            holder.tv_skid.setTextColor(context.getResources().getColor(R.color.color_shenRed));
            if (getStockOutAndInList.reftype == 1) {
                if (StringUtil.isEmpty(goDownUpdateModle.topreasonname)) {//没有退货原因就隐藏
                    holder.tv_returnReason.setVisibility(View.GONE);
                } else {
                    holder.tv_returnReason.setVisibility(View.VISIBLE);
                }
                holder.tv_returnReason.setText("退货原因：" + goDownUpdateModle.topreasonname);
            } else {
                holder.tv_returnReason.setVisibility(View.GONE);
            }
        }
        holder.tv_kcs.setText("库存数：" + goDownUpdateModle.kcs);
        holder.tv_proremark.setText("配件备注：" + goDownUpdateModle.proremark);

        // reftype 1 hides the per-shelf list. Any other mode hides the return reason again and
        // shows the shelf list only when the app-wide "IsMoreStkId" value matches "1" under
        // StringUtil.isSame, with a missing value read as "".
        if (getStockOutAndInList.reftype == 1) {
            holder.tv_tv_nullQtyTag.setText("待提");
            holder.lr_stkid.setVisibility(View.GONE);
        } else {
            holder.tv_tv_nullQtyTag.setText("待拣");
            holder.tv_returnReason.setVisibility(View.GONE);
            //通用属性
            String IsMoreStkId = AppContext.getInstance().get("IsMoreStkId") != null ? AppContext.getInstance().get("IsMoreStkId").toString() : "";
            if (StringUtil.isSame(IsMoreStkId, "1")) {
                holder.lr_stkid.setVisibility(View.VISIBLE);
            } else {
                holder.lr_stkid.setVisibility(View.GONE);
            }
            // The nested list gets a fresh layout manager and a new MyStkidAdapter on every bind,
            // built from this item's mListShelfDetails, so a recycled row never shows the shelf
            // entries of the item it held before.
            holder.rv_stkid.setNestedScrollingEnabled(false);
            holder.rv_stkid.setHasFixedSize(true);
            holder.rv_stkid.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            MyStkidAdapter myStkidAdapter = new MyStkidAdapter(goDownUpdateModle, goDownUpdateModle.mListShelfDetails);
            holder.rv_stkid.setAdapter(myStkidAdapter);
            myStkidAdapter.setData();
        }

        // Status is chosen in order. A picknullqty that parses to 0 means done, whatever
        // pickqtytemp is; otherwise a positive pickqtytemp means in progress; otherwise the item
        // is waiting. For example, picknullqty "5" with pickqtytemp "3" and reftype 1 shows "提货:
        // 3含(n)箱" in color_shenRed, where n comes from getPackNums.
        if (MyIntegerUtils.parseDouble(goDownUpdateModle.picknullqty) == 0) {//完成
            holder.tv_type.setText("完成 " + goDownUpdateModle.pickqtytemp + "含(" + getPackNums(goDownUpdateModle) + ")箱");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_shenBlack));
            holder.lr_null.setBackgroundResource(R.drawable.textround_linelv_f0_bgbai);

        } else if (MyIntegerUtils.parseDouble(goDownUpdateModle.pickqtytemp) > 0) {//拣货中
            holder.lr_null.setBackgroundResource(R.drawable.textround_white);
            if (getStockOutAndInList.reftype == 1) {
                holder.tv_type.setText("提货: " + goDownUpdateModle.pickqtytemp + "含(" + getPackNums(goDownUpdateModle) + ")箱");
            } else {
                holder.tv_type.setText("拣货: " + goDownUpdateModle.pickqtytemp + "含(" + getPackNums(goDownUpdateModle) + ")箱");
            }
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_shenRed));
        } else {//待拣货
            // In the waiting state docnoScanTypeTemp decides when it is not -99, and docnoScanType
            // decides when it is. Either way, a value of 2 shows "已完成" with the done background,
            // and any other value shows the waiting text on the white background. The two reftype
            // branches differ only in that waiting wording.
            if (getStockOutAndInList.reftype == 1) {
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
            } else {
                if (docnoScanTypeTemp == -99) {
                    if (docnoScanType == 2) {
                        holder.tv_type.setText("已完成");
                        holder.lr_null.setBackgroundResource(R.drawable.textround_linelv_f0_bgbai);
                    } else {
                        holder.tv_type.setText("待拣货");
                        holder.lr_null.setBackgroundResource(R.drawable.textround_white);
                    }
                } else if (docnoScanTypeTemp == 2) {
                    holder.tv_type.setText("已完成");
                    holder.lr_null.setBackgroundResource(R.drawable.textround_linelv_f0_bgbai);
                } else {
                    holder.tv_type.setText("待拣货");
                    holder.lr_null.setBackgroundResource(R.drawable.textround_white);
                }
            }
            // This colour covers every text of this state, including "已完成", so that text differs
            // from the color_shenBlack used by the first done branch.
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_juse));
        }
        holder.tv_code.setText(goDownUpdateModle.prodcode + " " + goDownUpdateModle.prodname);
        // The six fields are joined with single spaces in this fixed order, with no check for
        // empty values.
        holder.tv_prodInfo.setText(

                goDownUpdateModle.drowingno + " " +
                        goDownUpdateModle.fitcar + " " +
                        goDownUpdateModle.prodarea + " " +
                        goDownUpdateModle.spec + " " +
                        goDownUpdateModle.featurecodes + " " +
                        goDownUpdateModle.brandname);
        // The unit text is set first, and the view is then hidden when unitname is empty.
        holder.tv_unit.setText("(" + goDownUpdateModle.unitname + ")");
        if (!StringUtil.isEmpty(goDownUpdateModle.unitname)) {
            holder.tv_unit.setVisibility(View.VISIBLE);
        } else {
            holder.tv_unit.setVisibility(View.GONE);
        }
        holder.tv_tagname.setText("（" + goDownUpdateModle.tagname + "）");
        // The tag is hidden for reftype 1 even when present; in any other mode it shows only when
        // tagname is non-empty.
        if (StringUtil.isEmpty(goDownUpdateModle.tagname) || getStockOutAndInList.reftype == 1) {
            holder.tv_tagname.setVisibility(View.GONE);
        } else {
            if (!StringUtil.isEmpty(goDownUpdateModle.tagname)) {
                holder.tv_tagname.setVisibility(View.VISIBLE);
            } else {
                holder.tv_tagname.setVisibility(View.GONE);
            }
        }
        // Both quantities are shown as the model's raw strings, with no number formatting.
        holder.tv_allNums.setText(goDownUpdateModle.qty);
        holder.tv_nullQty.setText(goDownUpdateModle.picknullqty);
        //显示商品图片
        MyUILUtils.displayProdImage(goDownUpdateModle.defaultimage, holder.img_title);
        //根据单据类型显示编辑状态
        if (docnoScanType == 1) {
            holder.img_edit.setVisibility(View.VISIBLE);
            if (getStockOutAndInList.reftype == 1) {
                holder.img_more.setVisibility(View.GONE);
                if (StringUtil.isEmpty(goDownUpdateModle.stkid)) {//显示编辑小图标
                    holder.img_editStkid.setVisibility(View.VISIBLE);
                } else {
                    holder.img_editStkid.setVisibility(View.GONE);
                }
            } else {
                holder.img_more.setVisibility(View.VISIBLE);
                holder.img_editStkid.setVisibility(View.GONE);
            }
            holder.lr_nullQty.setVisibility(View.VISIBLE);
        } else {
            holder.img_edit.setVisibility(View.GONE);
            if (getStockOutAndInList.reftype == 1) {
                holder.img_more.setVisibility(View.GONE);
            } else {
                holder.img_more.setVisibility(View.INVISIBLE);
            }
            holder.lr_nullQty.setVisibility(View.INVISIBLE);
            holder.img_editStkid.setVisibility(View.GONE);
        }
        //查看箱号
        holder.img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null) {
                    godownUpdateCLick.morePackInfo(goDownUpdateModle);
                }
            }
        });
        //编辑未指定货架货架号
        holder.img_editStkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null && StringUtil.isEmpty(goDownUpdateModle.stkid) && getStockOutAndInList.reftype == 1 && docnoScanType == 1) {
                    godownUpdateCLick.assignNullSkid(goDownUpdateModle);
                }
            }
        });
        holder.tv_skid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (godownUpdateCLick != null && StringUtil.isEmpty(goDownUpdateModle.stkid) && getStockOutAndInList.reftype == 1 && docnoScanType == 1) {
                    godownUpdateCLick.assignNullSkid(goDownUpdateModle);
                }
            }
        });

        //根据编辑状态切换图标
        if (goDownUpdateModle.isEdit) {
            holder.img_edit.setImageResource(R.mipmap.bilan);
            holder.img_edit.setVisibility(View.VISIBLE);
        } else {
            holder.img_edit.setImageResource(R.mipmap.bihui);
            holder.img_edit.setVisibility(View.INVISIBLE);
        }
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
     * Caches the child views of one list row so findViewById runs once per inflated row rather
     * than on every bind.
     */
    class ViewHolder {
        LinearLayout lr_null, lr_nullQty, lr_stkid;
        ImageView img_title, img_more, img_edit, img_editStkid;
        TextView tv_skid, tv_type, tv_code, tv_prodInfo, tv_unit, tv_tagname, tv_allNums, tv_nullQty, tv_tv_nullQtyTag, tv_kcs, tv_proremark, tv_returnReason;
        TextView tv_detail, tv_photo, tv_print;
        RecyclerView rv_stkid;
    }

    /**
     * Lists the shelf entries of one item, each row showing shelfStkid and shelfQty. A null list
     * is replaced by an empty one, so getItemCount then returns 0.
     */
    class MyStkidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        GoDownUpdateModle goDownUpdateModleParentBean;
        List<GoDownUpdateModle> data;

        MyStkidAdapter(GoDownUpdateModle goDownUpdateModleParentBean, List<GoDownUpdateModle> data) {
            this.goDownUpdateModleParentBean = goDownUpdateModleParentBean;
            this.data = data;
            if (data == null) {
                this.data = new ArrayList<>();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_godown_u_lv_bottom, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            GoDownUpdateModle data_mx = data.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // The third text view of a nested row is hidden on every bind.
            myViewHolder.tv_nullQty.setVisibility(View.GONE);
            myViewHolder.tv_stkid.setText("货架:" + data_mx.shelfStkid);
            myViewHolder.tv_qty.setText("待拣:" + data_mx.shelfQty);
        }

        void setData() {
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Holds the three text views of one nested shelf row, looked up once when the row view is
     * created.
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

    /**
     * Until this is called, every tap handler finds a null listener and does nothing.
     */
    public void setGodownUpdateCLick(GodownUpdateCLick godownUpdateCLick) {
        this.godownUpdateCLick = godownUpdateCLick;
    }

    /**
     * Implemented by the owner of the list; each method receives the row item whose control was
     * tapped.
     */
    public interface GodownUpdateCLick {
        //查询箱码
        void morePackInfo(GoDownUpdateModle goDownUpdateModle);

        //单品编辑数量
        void editProdNums(GoDownUpdateModle goDownUpdateModle);

        //明细
        void detail(GoDownUpdateModle goDownUpdateModle);

        //照片
        void photo(GoDownUpdateModle goDownUpdateModle);

        //为未指定货架的商品指定货架号
        void assignNullSkid(GoDownUpdateModle goDownUpdateModle);

        //打印
        void print(GoDownUpdateModle goDownUpdateModle);

        //查看大图
        void lookPic(GoDownUpdateModle goDownUpdateModle);
    }

    /**
     * Counts scanned box codes. Starting from "0", it adds "1" through MyDoubleUtils.add for each
     * entry of codeInfos whose box_code is non-empty, so entries with box codes "A", "" and "B"
     * lead to two additions. codeInfos is read without a null check and must not be null; an empty
     * list returns "0".
     */
    public String getPackNums(GoDownUpdateModle goDownUpdateModle) {
        String packNums = "0";
        for (int i = 0; i < goDownUpdateModle.codeInfos.size(); i++) {//单品已扫箱码
            if (!StringUtil.isEmpty(goDownUpdateModle.codeInfos.get(i).box_code)) {
                packNums = MyDoubleUtils.add(packNums, "1");
            }
        }
        return packNums;
    }
}
