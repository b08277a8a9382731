/*
 * Lists one editable shelf id (stkid) per warehouse row for a product. As the user types, each
 * field's text is written straight into its row's AOGMakeModle. The confirm button passes prodid,
 * the row and the field's current text to AOGMakeModel.getStkIdForEdit along with the caller's
 * callback. The scan icon flags only the tapped row with isMakeEditScan and starts
 * MipcaActivityCapture for request 399. The batch-scan button flags only the tapped row with
 * isMakeEditPDA and redraws, which gives that row the orange border.
 */
package com.synetec.wms.task.make.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.make.mvp.AOGMakeCallback;
import com.synetec.wms.task.make.mvp.AOGMakeModel;
import com.synetec.wmshelper.R;

import java.util.List;

public class AogEditStkidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<AOGMakeModle> mList;
    String prodid;
    AOGMakeCallback.IStkIdForEditCallback iStkIdForEditCallback;
    AOGMakeModel aogMakeModel;

    /**
     * The list is used as given, not copied, so the flags set on clicks are visible to whoever
     * owns it. A single new AOGMakeModel serves every confirm tap.
     */
    public AogEditStkidAdapter(Context context, String prodid, List<AOGMakeModle> mList, AOGMakeCallback.IStkIdForEditCallback iStkIdForEditCallback) {
        this.context = context;
        this.prodid = prodid;
        this.mList = mList;
        this.iStkIdForEditCallback = iStkIdForEditCallback;
        aogMakeModel = new AOGMakeModel();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_aog_edit_stkid, parent, false); //加载布局
        RecyclerView.ViewHolder holder = new ViewHolder(view); //创建ViewHolder
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final AOGMakeModle aogMakeModle = mList.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_whid.setText(aogMakeModle.whname);

        // The watcher left by the row this view showed before must be removed before setText.
        // Otherwise setText would fire it and copy this row's stkid into the old row's model. The
        // new watcher is added only after setText for the same reason, and is kept in the tag so
        // the next bind can find and remove it.
        if (viewHolder.et_stkid.getTag() != null && viewHolder.et_stkid.getTag() instanceof TextWatcher) {
            viewHolder.et_stkid.removeTextChangedListener((TextWatcher) viewHolder.et_stkid.getTag());
        }
        viewHolder.et_stkid.setText(aogMakeModle.stkid);
        viewHolder.myTextWatcherMessage = new MyTextWatcherMessage(viewHolder.et_stkid, aogMakeModle);
        viewHolder.et_stkid.addTextChangedListener(viewHolder.myTextWatcherMessage);
        viewHolder.et_stkid.setTag(viewHolder.myTextWatcherMessage);

        // Both branches set a background because a recycled view may still carry the orange border
        // of a previously flagged row.
        if (aogMakeModle.isMakeEditPDA) {
            viewHolder.et_stkid.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
        } else {
            viewHolder.et_stkid.setBackgroundResource(R.drawable.textround_linediver_bgwhite_r8);
        }

        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the field's current text, which the watcher has already copied into
                // aogMakeModle.stkid.
                aogMakeModel.getStkIdForEdit(context, prodid, aogMakeModle, viewHolder.et_stkid.getText().toString(), iStkIdForEditCallback);
            }
        });

        viewHolder.img_whid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //处理其他界面状态
                for (int i = 0; i < mList.size(); i++) {
                    // Sets isMakeEditScan on the row at the bound position and clears it on every
                    // other row, so only the tapped row stays flagged.
                    if (position == i) {
                        mList.get(i).isMakeEditScan = true;
                    } else {
                        mList.get(i).isMakeEditScan = false;
                    }
                }
                // The context must be a BaseActivity, because it is cast to one to start the
                // scanner with request code 399.
                Intent intent = new Intent(context, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                ((BaseActivity) context).startActivityForResult(intent, 399);
            }
        });

        viewHolder.tv_cooperationMoreScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //处理其他界面状态
                for (int i = 0; i < mList.size(); i++) {
                    // Moves the batch-scan flag to the tapped row alone; for example, tapping row
                    // 2 after row 0 clears row 0. The redraw that follows updates both borders.
                    if (position == i) {
                        mList.get(i).isMakeEditPDA = true;
                    } else {
                        mList.get(i).isMakeEditPDA = false;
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

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_whid;//仓库扫描
        TextView tv_whid;
        EditText et_stkid;
        TextView tv_edit;//确定编辑
        MyTextWatcherMessage myTextWatcherMessage;
        TextView tv_cooperationMoreScan;//仓库协同批量扫描

        public ViewHolder(View itemView) {
            super(itemView);
            img_whid = itemView.findViewById(R.id.img_whid);
            tv_whid = itemView.findViewById(R.id.tv_whid);
            et_stkid = itemView.findViewById(R.id.et_stkid);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            tv_cooperationMoreScan = itemView.findViewById(R.id.tv_cooperationMoreScan);
        }
    }

    /**
     * Copies every edit of the field into the row's stkid, so the model holds the typed text even
     * before the user confirms.
     */
    public class MyTextWatcherMessage implements TextWatcher {
        EditText editText;
        AOGMakeModle aogMakeModle;

        public MyTextWatcherMessage(EditText editText, AOGMakeModle aogMakeModle) {
            this.editText = editText;
            this.aogMakeModle = aogMakeModle;

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            aogMakeModle.stkid = editable.toString();

        }
    }
}
