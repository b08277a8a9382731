/*
 * Shows packing tasks as rows with a source document number and a work area. Each row has a button
 * that hands that row's model to the TaskAdapYetterClick registered through setTaskClick. Inflated
 * views are reused through a ViewHolder kept in the view tag, and the caller's list is read
 * directly on each bind.
 */
package com.synetec.handscannerupdate.market.pack_update.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.wmshelper.R;

import java.util.List;

public class TaskAdapYetterAdapter extends BaseAdapter {
    Context context;
    List<PackListInfoModle> mList;

    TaskAdapYetterClick taskAdapYetterClick;

    public TaskAdapYetterAdapter(Context context, List<PackListInfoModle> mList) {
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
        // Inflation and child lookup happen only when no recycled view is passed in; otherwise the
        // cached holder is taken from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_task_yet, null);
            viewHolder.tv_docno = (TextView) view.findViewById(R.id.tv_docno);
            viewHolder.tv_get = (TextView) view.findViewById(R.id.tv_get);
            viewHolder.tv_workareaname = (TextView) view.findViewById(R.id.tv_workareaname);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        PackListInfoModle packListInfoModle = mList.get(i);

        viewHolder.tv_docno.setText(packListInfoModle.refbilldocno);
        viewHolder.tv_workareaname.setText(packListInfoModle.workareaname);
        // The listener is replaced on each bind, so a recycled row's button reports the model it
        // now shows, not the one it was first built for.
        viewHolder.tv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing until setTaskClick is called; since the field is read at click
                // time, a listener set later also works for rows already shown.
                if(taskAdapYetterClick!=null){
                    taskAdapYetterClick.getTask(packListInfoModle);
                }

            }
        });

        return view;
    }

    public void setTaskClick(TaskAdapYetterClick taskAdapYetterClick) {
        this.taskAdapYetterClick = taskAdapYetterClick;
    }

    /**
     * The single callback, fired when a row's button is tapped.
     */
    public interface TaskAdapYetterClick {
        void getTask(PackListInfoModle packListInfoModle);
    }


    class ViewHolder {
        TextView tv_docno;
        TextView tv_get;
        TextView tv_workareaname;


    }
}
