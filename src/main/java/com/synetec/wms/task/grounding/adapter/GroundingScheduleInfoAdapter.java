/*
 * Binds read-only rows of GroundingTaskModle items into item_grounding_lv, showing product code
 * and name, a descriptive line, unit, total quantity, an image and stkid. The state set through
 * getTopParamt decides which count goes with qty into the second number: completeqty when state is
 * "1", confirmqty otherwise. A row whose shown value parses to zero or below gets a different
 * background. Swiping is turned off and both edit icons are hidden on every bind, so the shared
 * layout's editing controls stay hidden here.
 */
package com.synetec.wms.task.grounding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.wms.task.grounding.modle.GroundingTaskModle;
import com.synetec.wmshelper.R;

import java.util.List;

public class GroundingScheduleInfoAdapter extends BaseListAdapter {
    Context context;
    List<Object> mList;
    /**
     * Read in getView at bind time; it stays null until getTopParamt is called, and then only an
     * exact "1" match picks the completeqty branch.
     */
    String state;

    public GroundingScheduleInfoAdapter(Context context, List<Object> mList) {
        super(context, mList);
        this.context = context;
        this.mList = mList;
    }

    /**
     * Only stores the value and does not call notifyDataSetChanged, so rows already on screen keep
     * their numbers until the list is redrawn.
     */
    public void getTopParamt(String state){
        this.state=state;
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
            view.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) view.getTag();

        }

        // Applied on each bind, not only on inflate, so a recycled view always has swiping
        // switched off and the edit icons hidden whatever its earlier state was.
        setForbidSwipeOntouch(viewHolder.sl);
        viewHolder.img_edit.setVisibility(View.GONE);
        viewHolder.img_editStkid.setVisibility(View.GONE);

        GroundingTaskModle model = (GroundingTaskModle) mList.get(position);
        viewHolder.tv_code.setText(model.prodcode + " " + model.prodname);
        // Fields are joined with spaces by plain string concatenation, so a null field appears as
        // the text "null" in the line.
        viewHolder.tv_prodInfo.setText(model.drowingno + " " + model.fitcar + " " + model.prodarea + " " + model.spec + " " + model.featurecodes + " " + model.brandname);
        viewHolder.tv_unit.setText("(" + model.unitname + ")");
        // The text is set first and visibility decides afterwards; an empty unitname hides the
        // label rather than showing empty brackets.
        if (!StringUtil.isEmpty(model.unitname)) {
            viewHolder.tv_unit.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_unit.setVisibility(View.GONE);
        }

        //数量
        viewHolder.tv_allNums.setText(StringUtil.parseEmptyNumber(model.qty));

        // With state "1", qty and completeqty go to MyDoubleUtils.sub; in any other state,
        // including a null state before getTopParamt, confirmqty replaces completeqty.
        if (StringUtil.isSame(state, "1")) {
            viewHolder.tv_nullQty.setText(MyDoubleUtils.sub(StringUtil.parseEmptyNumber(model.qty), StringUtil.parseEmptyNumber(model.completeqty)));
        } else {
            viewHolder.tv_nullQty.setText(MyDoubleUtils.sub(StringUtil.parseEmptyNumber(model.qty), StringUtil.parseEmptyNumber(model.confirmqty)));

        }
        // The number is read back from the TextView rather than recomputed, so the background
        // always matches the exact text shown; a value at or below zero selects
        // textround_linelv_f0_bgbai.
        if (MyIntegerUtils.parseDouble(viewHolder.tv_nullQty.getText().toString()) <= 0) {
            viewHolder.lr_null.setBackgroundResource(R.drawable.textround_linelv_f0_bgbai);
        } else {
            viewHolder.lr_null.setBackgroundResource(R.drawable.textround_white);
        }
        // The image is loaded again on each bind so a recycled row never keeps the previous
        // product's picture.
        MyUILUtils.displayProdImage(model.defaultimage, viewHolder.img_title);
        viewHolder.tv_skid.setText(model.stkid);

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
    }
}
