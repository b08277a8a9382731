/*
 * Shows editable per-shelf rows in a RecyclerView. Each row shows the bare shelfStkid and a count
 * EditText whose edits a per-row TextWatcher copies into the bean's shelSPNums. The watcher from
 * the previous bind is removed via the EditText's tag before new text is set, so recycling cannot
 * leak edits into another bean. A delete icon, visible when isDel is set, removes the item and
 * redraws the list.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscannerupdate.warehouse.bean.PDMultbitBean;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class PDNewInfoLvAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * After the constructor, this is either the caller's list or, for null input, a new empty one.
     * Removals therefore change the caller's list.
     */
    List<PDMultbitBean> data;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_stkid;
        EditText et_num;
        ImageView img_del;

        MyTextWatcherMessage myTextWatcherMoney;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_stkid = itemView.findViewById(R.id.tv_stkid);
            et_num = itemView.findViewById(R.id.et_num);
            img_del = itemView.findViewById(R.id.img_del);
        }
    }

    Context context;

    public PDNewInfoLvAdapter(Context context, List<PDMultbitBean> data) {
        this.context = context;
        this.data = data;
        if (data == null) {
            this.data = new ArrayList<>();
        }
    }

    /**
     * Has an empty body.
     */
    void setData() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pd_newinfo, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PDMultbitBean pdMBean = data.get(position);
        // Safe to cast, since onCreateViewHolder returns only MyViewHolder.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tv_stkid.setText(pdMBean.shelfStkid);
        myViewHolder.img_del.setVisibility(pdMBean.isDel ? View.VISIBLE : View.GONE);
        // Detaching the previous watcher first keeps the setText below from writing this bean's
        // value into the bean the view was last bound to.
        if (myViewHolder.et_num.getTag() != null && myViewHolder.et_num.getTag() instanceof TextWatcher) {
            myViewHolder.et_num.removeTextChangedListener((TextWatcher) myViewHolder.et_num.getTag());
        }
        myViewHolder.et_num.setText(pdMBean.shelSPNums);
        // The watcher is kept as the tag so the next bind of this recycled view can remove it.
        myViewHolder.myTextWatcherMoney = new MyTextWatcherMessage(myViewHolder.et_num, pdMBean);
        myViewHolder.et_num.addTextChangedListener(myViewHolder.myTextWatcherMoney);
        myViewHolder.et_num.setTag(myViewHolder.myTextWatcherMoney);
        // Puts the cursor at the end of the shown count.
        myViewHolder.et_num.setSelection(myViewHolder.et_num.getText().length());
        myViewHolder.img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind. The full notifyDataSetChanged rebinds
                // all rows, so later rows pick up their shifted positions before their icons can
                // be tapped again.
                data.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Writes each edit into the bean it was built for; the stored EditText is never read.
     */
    public class MyTextWatcherMessage implements TextWatcher {
        EditText editText;
        PDMultbitBean pdMultbitBean;

        public MyTextWatcherMessage(EditText editText, PDMultbitBean pdMultbitBean) {
            this.editText = editText;
            this.pdMultbitBean = pdMultbitBean;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            pdMultbitBean.shelSPNums = s.toString();
        }
    }

}
