/*
 * Shows outbound tasks as swipe-capable rows with a checkbox for choosing several tasks at once.
 * The selection lives in each bean's isSelect field rather than in the views, and every bind
 * copies it onto the checkbox. Tapping a row flips that flag, updates the checkbox and then calls
 * the IGetCkSucess callback, so the caller can react to the new selection state.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.StkOutTaskByCreateMoreTaskBean;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.ExceptionRegisterCallback;
import com.synetec.wmshelper.R;

import java.util.List;

public class StkOutTaskByCreateMoreTaskAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    Context context;
    List<StkOutTaskByCreateMoreTaskBean> mList;
    /**
     * Optional callback; when null a tap still toggles the selection but nobody is notified.
     */
    ExceptionRegisterCallback.IGetCkSucess iGetCkSucess;

    public StkOutTaskByCreateMoreTaskAdapter(Context context, List<StkOutTaskByCreateMoreTaskBean> data,ExceptionRegisterCallback.IGetCkSucess iGetCkSucess) {
        this.context = context;
        this.mList = data;
        this.iGetCkSucess = iGetCkSucess;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_stkout_task_more, parent, false);
        ViewHolder mh = new ViewHolder(view);
        return mh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final StkOutTaskByCreateMoreTaskBean stkOutTaskByCreateMoreTaskBean = mList.get(position);
        viewHolder.tv_company.setText(stkOutTaskByCreateMoreTaskBean.companyname);
        viewHolder.tv_docno.setText(stkOutTaskByCreateMoreTaskBean.refbilldocno);
        viewHolder.tv_docnoSource.setText("（" + stkOutTaskByCreateMoreTaskBean.tasksourcebilldocno + "）");
        viewHolder.tv_whid.setText(stkOutTaskByCreateMoreTaskBean.whname);
        // The checkbox is reset from the bean on every bind, which keeps a recycled row from
        // showing the previous task's tick.
        viewHolder.ck.setChecked(stkOutTaskByCreateMoreTaskBean.isSelect);

        viewHolder.lr_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the bean first and then mirrored to the checkbox, so the
                // stored state and the visible state match before the callback fires.
                stkOutTaskByCreateMoreTaskBean.isSelect = !stkOutTaskByCreateMoreTaskBean.isSelect;
                viewHolder.ck.setChecked(stkOutTaskByCreateMoreTaskBean.isSelect);
                if (iGetCkSucess != null) {
                    iGetCkSucess.ckSucess();
                }
            }
        });

        // Hands the row to the base swipe adapter's item manager, which keeps track of whether the
        // row at this position is swiped open.
        mItemManger.bindView(viewHolder.itemView, position);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The item manager finds each row's swipe layout by this view id, so the row layout must
        // contain a view with it.
        return R.id.swipe_refresh_layout;
    }

    /**
     * Caches the row's views; the whole-row container is what receives the tap, not the checkbox
     * itself.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lr_all;
        TextView tv_company, tv_docno, tv_docnoSource, tv_whid;
        LinearLayout lr_ck;
        CheckBox ck;

        public ViewHolder(View itemView) {
            super(itemView);
            lr_all = (LinearLayout) itemView.findViewById(R.id.lr_all);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);
            tv_docno = (TextView) itemView.findViewById(R.id.tv_docno);
            tv_docnoSource = (TextView) itemView.findViewById(R.id.tv_docnoSource);
            tv_whid = (TextView) itemView.findViewById(R.id.tv_whid);

            lr_ck = (LinearLayout) itemView.findViewById(R.id.lr_ck);
            ck = (CheckBox) itemView.findViewById(R.id.ck);
        }
    }
}
