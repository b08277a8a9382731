/*
 * Draws each print host as a row showing its remark and mac with a checkbox, and keeps at most one
 * row selected. The list is the caller's own instance, so the isSelect flags set here are read
 * directly by the screen. Tapping a row's checkbox area flags that entry, clears every other
 * entry, and redraws all rows so the checkboxes follow the flags.
 */
package com.synetec.handscannerupdate.market.blue_print_new.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscannerupdate.market.blue_print_new.bean.PCSelectBean;
import com.synetec.wmshelper.R;

import java.util.List;

public class PCSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Held by reference and not copied, so items the owner adds or clears show up after it calls
     * notify.
     */
    List<PCSelectBean> mList;

    public PCSelectAdapter(Context context, List<PCSelectBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pc_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PCSelectBean data = mList.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_name.setText(data.remark);
        viewHolder.tv_mac.setText(data.mac);
        // Recycled rows keep the last check state they drew, so the state is reset from the flag
        // on every bind.
        viewHolder.ck.setChecked(data.isSelect);
        // Example: with three rows, tapping row 2 sets the flags to false, true, false.
        // notifyDataSetChanged then rebinds every row, which also refreshes the position each
        // listener captured.
        viewHolder.rl_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mList.size(); i++) {
                    if (i == position) {
                        mList.get(i).isSelect = true;
                    } else {
                        mList.get(i).isSelect = false;
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's child views once so that binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_mac;
        RelativeLayout rl_ck;
        CheckBox ck;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_mac = (TextView) itemView.findViewById(R.id.tv_mac);
            rl_ck = (RelativeLayout) itemView.findViewById(R.id.rl_ck);
            ck = (CheckBox) itemView.findViewById(R.id.ck);
        }
    }
}
