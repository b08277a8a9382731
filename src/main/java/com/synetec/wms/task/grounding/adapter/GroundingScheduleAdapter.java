/*
 * Binds a two-level list where each outer row shows one GroundingScheduleModle's document number,
 * company name and rate, and holds an inner ListView4ScrollView fed by a MyAdapter with that
 * model's lsits children. The MyAdapter is created once when a row view is inflated and refilled
 * through setData on every bind, so recycled rows reuse it with new data. The adapter only reads
 * the model's isMore flag to show or hide the inner list. Tapping the arrow hands the row's inner
 * adapter and model to the registered GroundingScheduleOnClick, and taps on inner rows go to that
 * listener's intoTask.
 */
package com.synetec.wms.task.grounding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.util.ListView4ScrollView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wms.task.grounding.modle.GroundingScheduleModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class GroundingScheduleAdapter extends BaseAdapter {
    /**
     * Shared by outer and inner rows; both click handlers check it for null when the click
     * happens, so it may be set after rows are bound.
     */
    GroundingScheduleOnClick groundingScheduleOnClick;
    Context context;
    /**
     * Held by reference, not copied; every element must be a GroundingScheduleModle or the cast in
     * getView throws ClassCastException.
     */
    List<Object> mList;

    public GroundingScheduleAdapter(Context context, List<Object> list) {
        super();
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so code that needs a row's model reads mList directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_groundingschedule, null);
            viewHolder.tv_docno = (TextView) view.findViewById(R.id.tv_docno);
            viewHolder.img_more = (ImageView) view.findViewById(R.id.img_more);
            viewHolder.lv = (ListView4ScrollView) view.findViewById(R.id.lv);
            // Created once per inflated row and kept in the holder, so a recycled row keeps the
            // same inner adapter and only its data is swapped.
            viewHolder.mAdapter = new MyAdapter();
            viewHolder.lv.setAdapter(viewHolder.mAdapter);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final GroundingScheduleModle model = (GroundingScheduleModle) mList.get(position);

        // Refilled on every bind because a recycled view may still hold another model's children;
        // a null lsits leaves the inner list empty.
        viewHolder.mAdapter.setData(model.lsits);
        viewHolder.tv_docno.setText(model.tasksourcebilldocno + " " + model.companyname + " (" + StringUtil.parseEmptyNumber(model.completionsrate) + "%)");


        // The arrow icon and the inner list both follow isMore, so expanding or collapsing means
        // changing the model's flag and rebinding the row.
        if (model.isMore) {
            viewHolder.img_more.setImageResource(R.mipmap.shangla_hui);
            viewHolder.lv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img_more.setImageResource(R.mipmap.xiala_hui);
            viewHolder.lv.setVisibility(View.GONE);
        }

        // A new listener is set on each bind so it captures the model shown now, not the one from
        // the view's earlier use.
        viewHolder.img_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != groundingScheduleOnClick)
                    groundingScheduleOnClick.more(viewHolder.mAdapter, model);

            }
        });


        return view;
    }

    class ViewHolder {
        TextView tv_docno;
        MyAdapter mAdapter;
        ListView4ScrollView lv;
        ImageView img_more;
    }


    class ViewHolderMy {
        TextView tv_whid;
    }

    public class MyAdapter extends BaseAdapter {
        /**
         * Own list that setData clears and refills, so later changes to the caller's list do not
         * show until setData runs again.
         */
        ArrayList<GroundingScheduleModle> data = new ArrayList<GroundingScheduleModle>();

        MyAdapter() {
        }

        /**
         * Null input gives an empty list; notifyDataSetChanged then redraws the inner rows with
         * the new contents.
         */
        void setData(List<GroundingScheduleModle> list) {
            data.clear();
            if (null != list) {
                data.addAll(list);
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
        public View getView(int position, View view, ViewGroup arg2) {

            ViewHolderMy viewHolder;
            if (view == null) {
                viewHolder = new ViewHolderMy();
                view = LayoutInflater.from(context).inflate(R.layout.item_groundingschedule_two, null);
                viewHolder.tv_whid = (TextView) view.findViewById(R.id.tv_whid);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderMy) view.getTag();
            }

            // Each child row shows its warehouse name and its own rate; tapping the text passes
            // that child to intoTask.
            final GroundingScheduleModle model = data.get(position);
            viewHolder.tv_whid.setText(model.whname + " (" + StringUtil.parseEmptyNumber(model.completionsrate) + "%)");
            viewHolder.tv_whid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != groundingScheduleOnClick) {
                        groundingScheduleOnClick.intoTask(model);

                    }

                }
            });
            return view;
        }
    }

    public interface GroundingScheduleOnClick {
        /**
         * Receives the tapped row's inner adapter along with its model, so the listener can act on
         * that row without looking it up by position.
         */
        void more(MyAdapter mAdapter, GroundingScheduleModle model);

        void intoTask(GroundingScheduleModle model);
    }

    public void setGroundingScheduleOnClick(GroundingScheduleOnClick groundingScheduleOnClick) {
        this.groundingScheduleOnClick = groundingScheduleOnClick;
    }
}
