/*
 * Shows a row of TaskCheckModle names in a RecyclerView and gives the names whose isSelectHlv is
 * set a rounded gray background. Taps on a name go to the MyItemViewOnClickListener set through
 * setItemViewOnClickListener, together with the bound position and holder. The adapter never
 * changes isSelectHlv itself, so a selection change needs the models updated and the adapter
 * notified.
 */
package com.synetec.wms.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.util.MyItemViewOnClickListener;
import com.synetec.wms.task.modle.TaskCheckModle;
import com.synetec.wmshelper.R;

import java.util.List;

public class TaskRecyclerHlvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Typed as List<Object>, but onBindViewHolder casts every element to TaskCheckModle, so any
     * other element type throws ClassCastException on bind.
     */
    List<Object> mList;
    MyItemViewOnClickListener myItemViewOnClickListener;

    public TaskRecyclerHlvAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_task_rv_hlv, parent, false);
        return new ViewHolder(view, myItemViewOnClickListener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        TaskCheckModle modle = (TaskCheckModle) mList.get(position);
        ViewHolder holder1 = ((ViewHolder) holder);
        holder1.tv_title.setText(modle.name);
        if (modle.isSelectHlv) {
            holder1.tv_title.setBackgroundResource(R.drawable.textround_gray_e4);
        } else {
            // Clearing the background is needed because holders are recycled and could still show
            // a previous item's highlight.
            holder1.tv_title.setBackground(null);
        }

        holder1.tv_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The adapter field is read at click time, so a listener set after binding still
                // gets taps, and null ignores them. position is the value captured at bind time.
                if (myItemViewOnClickListener != null) {
                    myItemViewOnClickListener.onViewOnClick(v, position, holder);
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        MyItemViewOnClickListener myItemViewOnClickListener;

        public ViewHolder(View itemView, MyItemViewOnClickListener myItemViewOnClickListener) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            this.myItemViewOnClickListener = myItemViewOnClickListener;
        }
    }

    /**
     * Only the adapter field changes here; existing holders keep the listener they were created
     * with.
     */
    public void setItemViewOnClickListener(MyItemViewOnClickListener myItemViewOnClickListener) {
        this.myItemViewOnClickListener = myItemViewOnClickListener;
    }
}
