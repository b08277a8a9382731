/*
 * Binds each CustomTaskBean to a row showing its name, quantity, score, priority name, end time
 * and creator. Taps on the edit and phone icons are passed to the CustomClickCallback along with
 * that row's bean. The adapter holds the caller's list by reference and keeps no state of its own
 * beyond the row views.
 */
package com.synetec.wms.task.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.wmshelper.R;

import java.util.List;

public class CustomTaskAdapter extends RecyclerView.Adapter<CustomTaskAdapter.ViewHolder> {
    CustomTaskCallback.CustomClickCallback customClickCallback;
    Context context;
    /**
     * The caller's list, not a copy. Rows appear only after the owner calls notifyDataSetChanged
     * on this adapter.
     */
    List<CustomTaskBean> mList;

    public CustomTaskAdapter(Context context, List<CustomTaskBean> mList, CustomTaskCallback.CustomClickCallback customClickCallback) {
        this.context = context;
        this.mList = mList;
        this.customClickCallback = customClickCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customtask, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        holder.getAdapterPosition();

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured per bind, so both click handlers act on the bean that was bound here.
        final CustomTaskBean customTaskModle = mList.get(position);

        holder.tv_taskName.setText(customTaskModle.taskname);
        // The bean's fields are Strings and are shown exactly as received. A null field shows as
        // empty text.
        holder.tv_taskQty.setText(customTaskModle.qty);
        holder.tv_allotment.setText(customTaskModle.taskscore);
        holder.tv_level.setText(customTaskModle.taskpriorityname);
        holder.tv_finishTime.setText(customTaskModle.enddatetime);
        holder.tv_man.setText(customTaskModle.createname);

        holder.img_editTaskQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, taps on the icons do nothing.
                if (customClickCallback != null) {
                    customClickCallback.editNumClcik(customTaskModle);
                }

            }
        });

        holder.img_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customClickCallback != null) {
                    customClickCallback.phoneClick(customTaskModle);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_taskName;
        TextView tv_taskQty;
        ImageView img_editTaskQty;
        TextView tv_allotment;
        TextView tv_level;
        TextView tv_finishTime;
        TextView tv_man;
        ImageView img_tel;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_taskName = (TextView) itemView.findViewById(R.id.tv_taskName);
            tv_taskQty = (TextView) itemView.findViewById(R.id.tv_taskQty);
            img_editTaskQty = (ImageView) itemView.findViewById(R.id.img_editTaskQty);
            tv_allotment = (TextView) itemView.findViewById(R.id.tv_allotment);
            tv_level = (TextView) itemView.findViewById(R.id.tv_level);
            tv_finishTime = (TextView) itemView.findViewById(R.id.tv_finishTime);
            tv_man = (TextView) itemView.findViewById(R.id.tv_man);
            img_tel = (ImageView) itemView.findViewById(R.id.img_tel);
        }
    }



}
