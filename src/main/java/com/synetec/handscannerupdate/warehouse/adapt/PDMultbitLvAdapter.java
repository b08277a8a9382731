/*
 * Shows editable per-shelf rows in a RecyclerView. Each row has a "货架:" shelf label and a count
 * EditText whose text a per-row TextWatcher writes back into the bean's shelSPNums. Before each
 * rebind, the watcher from the previous bind is removed through the EditText's tag, so a recycled
 * row cannot write into another bean. A delete icon, shown when isDel is set, removes that item.
 * Whenever row 0 binds, it is focused and the soft keyboard is requested 200 ms later.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscannerupdate.warehouse.bean.PDMultbitBean;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class PDMultbitLvAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Never null after construction. When a list is passed in, it is the caller's own list, so
     * deletions here also change it.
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

    /**
     * A null list is replaced with an empty one, so getItemCount and get() never meet null.
     */
    public PDMultbitLvAdapter(Context context, List<PDMultbitBean> data) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_pdmultbit_lv, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        PDMultbitBean pdMBean = data.get(position);
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tv_stkid.setText("货架:" + pdMBean.shelfStkid);
        myViewHolder.img_del.setVisibility(pdMBean.isDel ? View.VISIBLE : View.GONE);
        // The old watcher must come off before setText. Otherwise setText on a recycled row would
        // fire it and write this row's text into the previously bound bean.
        if (myViewHolder.et_num.getTag() != null && myViewHolder.et_num.getTag() instanceof TextWatcher) {
            myViewHolder.et_num.removeTextChangedListener((TextWatcher) myViewHolder.et_num.getTag());
        }
        myViewHolder.et_num.setText(pdMBean.shelSPNums);

        // The new watcher is bound to this bean and stored as the tag, so the next bind of this
        // view can find and remove it.
        myViewHolder.myTextWatcherMoney = new MyTextWatcherMessage(myViewHolder.et_num, pdMBean);
        myViewHolder.et_num.addTextChangedListener(myViewHolder.myTextWatcherMoney);
        myViewHolder.et_num.setTag(myViewHolder.myTextWatcherMoney);
        // Places the cursor after the existing text so typing appends.
        myViewHolder.et_num.setSelection(myViewHolder.et_num.getText().length());
        myViewHolder.img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. notifyDataSetChanged rebinds every row,
                // so the captured positions are refreshed; for example, deleting row 2 of 5
                // rebinds the old rows 3 and 4 as 2 and 3.
                data.remove(position);
                notifyDataSetChanged();
            }
        });
        // Runs each time position 0 is bound, including after every delete. The Handler posts on
        // the looper of the binding thread.
        if (position == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    myViewHolder.et_num.setFocusable(true);
                    myViewHolder.et_num.setFocusableInTouchMode(true);
                    myViewHolder.et_num.requestFocus();
                    KeyBoardUtil.showSoftInput(myViewHolder.et_num);
                }
            }, 200);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Copies the whole text into the bean after every edit. The editText field is stored but not
     * read.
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
