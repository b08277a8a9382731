/*
 * Binds editable rows of GroundingTaskModle items into item_grounding_lv and sends each row's
 * taps, with that row's model, to a GroundingTaskClick listener. Settings come from getTopParamt
 * and from the app-wide wmsShowPickUpQty value, which is read on each bind. getView combines these
 * settings with item fields such as stkid and isEdit to choose text, colour, visibility and
 * enabled state. In state "1" only completeqty is taken from qty for the shown value; otherwise
 * the sum of confirmqty and completeqty is. A result at or below zero switches the row background.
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
import com.synetec.wms.task.grounding.modle.GroundingTaskModle;
import com.synetec.wmshelper.R;

import java.util.List;

public class GroundingTaskLvAdapter extends BaseListAdapter {
    /**
     * Optional; every handler checks it for null when clicked, so rows bound before it is set
     * still report taps once it is assigned.
     */
    GroundingTaskClick groundingTaskClick;
    Context context;
    List<Object> mList;
    /**
     * Gates img_edit for all rows: when false, no row shows the quantity editor, and a row's own
     * isEdit is read only when this is true.
     */
    boolean isEditNums;
    boolean isEditStkid;
    String state;

    public GroundingTaskLvAdapter(Context context, List<Object> mList) {
        super(context, mList);
        this.context = context;
        this.mList = mList;
    }

    /**
     * Stores the three settings only; nothing is refreshed here, so the caller must redraw the
     * list for visible rows to change.
     */
    public void getTopParamt(String state, boolean isEditStkid, boolean isEditNums) {
        this.state = state;
        this.isEditStkid = isEditStkid;
        this.isEditNums = isEditNums;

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
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_grounding_lv, null);
            viewHolder.sl = (SwipeLayout) view.findViewById(R.id.sl);
            viewHolder.lr_null = (LinearLayout) view.findViewById(R.id.lr_null);
            viewHolder.tv_skid = (TextView) view.findViewById(R.id.tv_skid);
            viewHolder.tv_code = (TextView) view.findViewById(R.id.tv_code);
            viewHolder.tv_prodInfo = (TextView) view.findViewById(R.id.tv_prodInfo);
            viewHolder.tv_unit = (TextView) view.findViewById(R.id.tv_unit);
            viewHolder.tv_allNums = (TextView) view.findViewById(R.id.tv_allNums);
            viewHolder.lr_allNums = (LinearLayout) view.findViewById(R.id.lr_allNums);
            viewHolder.tv_nullQty = (TextView) view.findViewById(R.id.tv_nullQty);
            viewHolder.img_edit = (ImageView) view.findViewById(R.id.img_edit);
            viewHolder.img_editStkid = (ImageView) view.findViewById(R.id.img_editStkid);
            viewHolder.img_title = (ImageView) view.findViewById(R.id.img_title);
            viewHolder.tv_photo = (TextView) view.findViewById(R.id.tv_photo);
            viewHolder.tv_print = (TextView) view.findViewById(R.id.tv_print);
            viewHolder.tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            view.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) view.getTag();

        }
        // Runs on every bind before the flag is read, so the stkid edit controls below are shown
        // and enabled whatever getTopParamt received.
        isEditStkid = true;//修改默认值
        final GroundingTaskModle model = (GroundingTaskModle) mList.get(position);

        // The swipe container and the row content are passed to the base class on every bind, so
        // recycled views are set up again for their new position.
        setSwipeLayoutOntouch(viewHolder.sl, viewHolder.lr_null);

        viewHolder.tv_code.setText(model.prodcode + " " + model.prodname);
        viewHolder.tv_prodInfo.setText(model.drowingno + " " + model.fitcar + " " + model.prodarea + " " + model.spec + " " + model.featurecodes + " " + model.brandname);
        viewHolder.tv_unit.setText("(" + model.unitname + ")");
        if (!StringUtil.isEmpty(model.unitname)) {
            viewHolder.tv_unit.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_unit.setVisibility(View.GONE);
        }

        //数量
        viewHolder.tv_allNums.setText(StringUtil.parseEmptyNumber(model.qty));

        if (StringUtil.isSame(state, "1")) {
            viewHolder.tv_nullQty.setText(MyDoubleUtils.sub(StringUtil.parseEmptyNumber(model.qty), StringUtil.parseEmptyNumber(model.completeqty)));
        } else {
            // Outside state "1", confirmqty and completeqty are first combined by
            // MyDoubleUtils.add, and that result goes with qty into sub, so both counts feed the
            // shown value.
            viewHolder.tv_nullQty.setText(MyDoubleUtils.sub(StringUtil.parseEmptyNumber(model.qty), MyDoubleUtils.add(StringUtil.parseEmptyNumber(model.confirmqty), StringUtil.parseEmptyNumber(model.completeqty))));

        }

        // Reads back the text just set, so the background follows exactly what the user sees; zero
        // or below picks textround_linelv_f0_bgbai.
        if (MyIntegerUtils.parseDouble(viewHolder.tv_nullQty.getText().toString()) <= 0) {
            viewHolder.lr_null.setBackgroundResource(R.drawable.textround_linelv_f0_bgbai);

        } else {
            viewHolder.lr_null.setBackgroundResource(R.drawable.textround_white);
        }

        MyUILUtils.displayProdImage(model.defaultimage, viewHolder.img_title);


        // Read from the app-wide store on each bind, so a change takes effect at the next redraw;
        // a missing entry becomes empty text and keeps the total visible, and only "0" hides it.
        final String isShowQty = AppContext.getInstance().get("wmsShowPickUpQty")==null?"":AppContext.getInstance().get("wmsShowPickUpQty").toString();

        if (StringUtil.isSame(isShowQty, "0")) {
            viewHolder.lr_allNums.setVisibility(View.GONE);
        } else {
            viewHolder.lr_allNums.setVisibility(View.VISIBLE);
        }

        // An empty stkid shows grey placeholder text so the tap target stays in place; a set stkid
        // shows in color_shenRed. Both branches set the same controls so a recycled view never
        // keeps the other branch's colour or enabled state.
        if (StringUtil.isEmpty(model.stkid)) {
            viewHolder.tv_skid.setTextColor(context.getResources().getColor(R.color.color_huise));
            viewHolder.tv_skid.setText("指定货架");
            if (isEditStkid) {
                viewHolder.img_editStkid.setVisibility(View.VISIBLE);
                viewHolder.tv_skid.setEnabled(true);
                viewHolder.img_editStkid.setEnabled(true);
            } else {
                viewHolder.img_editStkid.setVisibility(View.GONE);
                viewHolder.tv_skid.setEnabled(false);
                viewHolder.img_editStkid.setEnabled(false);
            }

        } else {
            viewHolder.tv_skid.setTextColor(context.getResources().getColor(R.color.color_shenRed));
            viewHolder.tv_skid.setText(model.stkid);
            if (isEditStkid) {
                viewHolder.img_editStkid.setVisibility(View.VISIBLE);
                viewHolder.tv_skid.setEnabled(true);
                viewHolder.img_editStkid.setEnabled(true);
            } else {
                viewHolder.img_editStkid.setVisibility(View.GONE);
                viewHolder.tv_skid.setEnabled(false);
                viewHolder.img_editStkid.setEnabled(false);
            }

        }
        // When isEditNums is false the icon is disabled and made INVISIBLE, keeping its space;
        // when true, model.isEdit chooses between the enabled bilan icon and the hidden bihui one.
        if (isEditNums) {
            if (model.isEdit) {
                viewHolder.img_edit.setImageResource(R.mipmap.bilan);
                viewHolder.img_edit.setEnabled(true);
                viewHolder.img_edit.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_edit.setImageResource(R.mipmap.bihui);
                viewHolder.img_edit.setEnabled(false);
                viewHolder.img_edit.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.img_edit.setImageResource(R.mipmap.bihui);
            viewHolder.img_edit.setEnabled(false);
            viewHolder.img_edit.setVisibility(View.INVISIBLE);
        }

        // The stkid text and the icon beside it both call assignNullSkid, so either tap starts the
        // same assignment; disabled views deliver no click.
        viewHolder.tv_skid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != groundingTaskClick) {
                    groundingTaskClick.assignNullSkid(model);
                }

            }
        });

        viewHolder.img_editStkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != groundingTaskClick) {
                    groundingTaskClick.assignNullSkid(model);
                }
            }
        });


        // The product image opens lookPic for this row's model.
        viewHolder.img_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != groundingTaskClick) {
                    groundingTaskClick.lookPic(model);
                }
            }
        });

        // Only reachable when the icon is enabled, which needs both isEditNums and model.isEdit.
        viewHolder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != groundingTaskClick) {
                    groundingTaskClick.editProdNums(model);
                }
            }
        });

        // Photo and print are wired on every row with no state or flag checks, so they work in
        // every state.
        viewHolder.tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != groundingTaskClick) {
                    groundingTaskClick.photo(model);
                }
            }
        });
        viewHolder.tv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != groundingTaskClick) {
                    groundingTaskClick.print(model);
                }
            }
        });

        // Only this adapter looks up tv_detail; its tap passes the row's model to detail.
        viewHolder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != groundingTaskClick)
                    groundingTaskClick.detail(model);
            }
        });

        return view;
    }

    class ViewHolder {
        SwipeLayout sl;
        LinearLayout lr_null;
        TextView tv_skid;
        TextView tv_code;
        TextView tv_prodInfo;
        TextView tv_unit;
        TextView tv_allNums;
        LinearLayout lr_allNums;
        TextView tv_nullQty;
        ImageView img_edit;
        ImageView img_title;
        ImageView img_editStkid;
        TextView tv_photo;
        TextView tv_print;
        TextView tv_detail;
    }

    /**
     * Each callback receives the model bound to the tapped row, captured when the row was last
     * bound.
     */
    public interface GroundingTaskClick {
        void assignNullSkid(GroundingTaskModle model);

        void lookPic(GroundingTaskModle model);

        void editProdNums(GroundingTaskModle model);

        void photo(GroundingTaskModle model);

        void print(GroundingTaskModle model);

        void detail(GroundingTaskModle model);
    }


    /**
     * Replaces any earlier listener; handlers already attached read this field on click and use
     * the new one.
     */
    public void setGroundingTaskClick(GroundingTaskClick groundingTaskClick) {
        this.groundingTaskClick = groundingTaskClick;
    }
}
