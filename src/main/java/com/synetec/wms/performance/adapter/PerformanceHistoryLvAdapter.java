/*
 * Adapts a list of per-day performance rows, each showing a date, a rank, a total and a nested
 * ListView of per-task entries from listOnlys that can be folded open and closed. getView reads
 * each row's isUnfold flag to choose the nested list visibility and arrow icon, so fold state
 * lives in the model objects and survives view recycling. Tapping an open row header collapses it
 * in place, while tapping a closed one hands the model to the listener's moreTask instead of
 * expanding it here. Tapping a nested entry calls toLookPerformanceInfo. The inner MyAdapter keeps
 * its own copy of the entries and hides the divider under the last one.
 */
package com.synetec.wms.performance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.wms.performance.molde.PerformanceHistoryModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class PerformanceHistoryLvAdapter extends BaseAdapter {
    Context context;
    /**
     * Every item must be a PerformanceHistoryModle, since getView casts each one and any other
     * type throws ClassCastException.
     */
    List<Object> mList;
    /**
     * Optional; while it is null, both header taps and nested-entry taps do nothing.
     */
    PerformanceHistoryOnClick performanceHistoryOnClick;

    public PerformanceHistoryLvAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // New rows inflate and look up their views once, while recycled rows reuse the holder
        // stored in the view's tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_performance_history_lv, null);
            viewHolder.tv_time = view.findViewById(R.id.tv_time);
            viewHolder.tv_ranking = view.findViewById(R.id.tv_ranking);
            viewHolder.tv_all = view.findViewById(R.id.tv_all);
            viewHolder.img_tag = view.findViewById(R.id.img_tag);
            viewHolder.lr_all = view.findViewById(R.id.lr_all);
            viewHolder.v_line = view.findViewById(R.id.v_line);
            viewHolder.lv = view.findViewById(R.id.lv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        PerformanceHistoryModle performanceHistoryModle = (PerformanceHistoryModle) mList.get(i);
        viewHolder.tv_time.setText(performanceHistoryModle.dates);
        // Switching on a String requires a non-null rank. Ranks "1" to "3" get a "NO." prefix, so
        // "2" shows "NO.2", and any other value such as "15" is shown unchanged.
        switch (performanceHistoryModle.rank) {
            case "1":
                viewHolder.tv_ranking.setText("NO.1");
                break;
            case "2":
                viewHolder.tv_ranking.setText("NO.2");
                break;
            case "3":
                viewHolder.tv_ranking.setText("NO.3");
                break;
            default:
                viewHolder.tv_ranking.setText(performanceHistoryModle.rank);
                break;
        }

        viewHolder.tv_all.setText(performanceHistoryModle.integral);
        // A fresh nested adapter is built on every bind, so a recycled row never keeps the entries
        // of the row it showed before.
        viewHolder.myAdapter = new MyAdapter();
        viewHolder.lv.setAdapter(viewHolder.myAdapter);
        viewHolder.myAdapter.setDatas(performanceHistoryModle.listOnlys);
        // Visibility is re-applied from the model on each bind, because a recycled view may still
        // show another row's fold state.
        if (performanceHistoryModle.isUnfold) {
            viewHolder.lv.setVisibility(View.VISIBLE);
            viewHolder.v_line.setVisibility(View.VISIBLE);
            viewHolder.img_tag.setImageResource(R.mipmap.shangladan_hui);
        } else {
            viewHolder.lv.setVisibility(View.GONE);
            viewHolder.v_line.setVisibility(View.GONE);
            viewHolder.img_tag.setImageResource(R.mipmap.xialadan_hui);
        }
        // The listener is replaced on every bind and captures this position's model and holder.
        viewHolder.lr_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (performanceHistoryOnClick!=null){
                    // Only collapsing is done here, by clearing the flag and hiding the views. For
                    // a closed row this code leaves isUnfold false, and the nested list opens only
                    // if the flag is true at the next bind.
                    if (performanceHistoryModle.isUnfold) {
                        performanceHistoryModle.isUnfold = false;
                        viewHolder.lv.setVisibility(View.GONE);
                        viewHolder.v_line.setVisibility(View.GONE);
                        viewHolder.img_tag.setImageResource(R.mipmap.xialadan_hui);
                    } else {
                        performanceHistoryOnClick.moreTask(performanceHistoryModle);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Holds the outer row's views together with that row's nested adapter.
     */
    class ViewHolder {
        TextView tv_time, tv_ranking, tv_all;
        LinearLayout lr_all;
        ImageView img_tag;
        View v_line;
        ListView lv;
        MyAdapter myAdapter;
    }

    /**
     * Holds the views of one nested task entry.
     */
    class MyViewHolder {
        TextView tv_taskName, tv_only1, tv_only2;
        ImageView img_only1, img_only2;
        LinearLayout lr_all;
        View v_line;
    }

    public void setPerformanceHistoryOnClick(PerformanceHistoryOnClick performanceHistoryOnClick) {
        this.performanceHistoryOnClick = performanceHistoryOnClick;
    }

    /**
     * moreTask is called for a tap on a closed row header, and toLookPerformanceInfo for a tap on
     * a nested entry.
     */
    public interface PerformanceHistoryOnClick {
        void moreTask(PerformanceHistoryModle performanceHistoryModle);

        void toLookPerformanceInfo(PerformanceHistoryModle performanceHistoryModle);
    }

    public class MyAdapter extends BaseAdapter {
        /**
         * This adapter's own copy of the entries, so later changes to the model's listOnlys do not
         * reach it until setDatas is called again.
         */
        List<PerformanceHistoryModle> datas = new ArrayList<>();

        /**
         * Clears first so each call replaces the entries; a null listOnlys leaves the nested list
         * empty.
         */
        void setDatas(List<PerformanceHistoryModle> listOnlys) {
            datas.clear();
            if (listOnlys != null) {
                datas.addAll(listOnlys);
            }
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MyViewHolder myViewHolder;
            if (view == null) {
                myViewHolder = new MyViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_item_performance_history_lv_list, null);
                myViewHolder.lr_all = view.findViewById(R.id.lr_all);
                myViewHolder.tv_taskName = view.findViewById(R.id.tv_taskName);
                myViewHolder.tv_only1 = view.findViewById(R.id.tv_only1);
                myViewHolder.tv_only2 = view.findViewById(R.id.tv_only2);
                myViewHolder.img_only1 = view.findViewById(R.id.img_only1);
                myViewHolder.img_only2 = view.findViewById(R.id.img_only2);
                myViewHolder.v_line = view.findViewById(R.id.v_line);
                view.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) view.getTag();
            }
            PerformanceHistoryModle performanceHistoryModle = datas.get(i);
            myViewHolder.tv_taskName.setText(performanceHistoryModle.tasktypename);
            myViewHolder.tv_only1.setText(performanceHistoryModle.totalintegral);
            myViewHolder.tv_only2.setText(performanceHistoryModle.integral);
            // The icon beside each value shows only when that value is non-empty according to
            // StringUtil.isEmpty.
            if (!StringUtil.isEmpty(performanceHistoryModle.totalintegral)) {
                myViewHolder.img_only1.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.img_only1.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(performanceHistoryModle.integral)) {
                myViewHolder.img_only2.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.img_only2.setVisibility(View.GONE);
            }
            myViewHolder.lr_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   if (performanceHistoryOnClick!=null){
                       performanceHistoryOnClick.toLookPerformanceInfo(performanceHistoryModle);
                   }
                }
            });
            // Hides the divider under the last entry; with 3 entries, i = 2 gives 3 == 3 and the
            // divider is hidden, while i = 0 and i = 1 keep theirs visible.
            if (i + 1 == datas.size()) {
                myViewHolder.v_line.setVisibility(View.GONE);
            } else {
                myViewHolder.v_line.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
}
