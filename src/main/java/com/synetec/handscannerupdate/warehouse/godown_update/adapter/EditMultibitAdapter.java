/*
 * Lists the shelf rows of one multi-location task, each with its shelf id, stock and an editable
 * pick quantity stored in the row's shelfNullQty. One watcher per bound row writes edits back,
 * sums all rows, and caps the edited row so the total never exceeds the task qty held in
 * goDownUpdateModleMultibit. Rows flagged isDel show a delete icon that removes that row from the
 * list shared with the caller.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.adapter;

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

import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wmshelper.R;

import java.util.List;

//多仓信息
public class EditMultibitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Held by reference; deletes here change the caller's list.
     */
    List<GoDownUpdateModle> mListShelfDetails;//货道信息
    /**
     * Only its qty is read, as the upper limit for the sum of all rows' quantities.
     */
    GoDownUpdateModle goDownUpdateModleMultibit;//多仓信息

    public EditMultibitAdapter(Context context, List<GoDownUpdateModle> mListShelfDetails, GoDownUpdateModle goDownUpdateModleMultibit) {
        this.context = context;
        this.mListShelfDetails = mListShelfDetails;
        this.goDownUpdateModleMultibit = goDownUpdateModleMultibit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_editmultibit, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder myViewHolder = (ViewHolder) holder;
        final GoDownUpdateModle goDownUpdateModle = mListShelfDetails.get(position);

        myViewHolder.tv_stkid.setText("货架：" + goDownUpdateModle.shelfStkid);
        myViewHolder.tv_fqty.setText("库存数：" + goDownUpdateModle.shelfQty);
        myViewHolder.img_del.setVisibility(goDownUpdateModle.isDel ? View.VISIBLE : View.GONE);

        // A recycled holder still carries the previous row's watcher in its tag; it is removed
        // first, or the setText below would write this text into the previous row's model.
        if (myViewHolder.et_num.getTag() != null && myViewHolder.et_num.getTag() instanceof TextWatcher) {
            myViewHolder.et_num.removeTextChangedListener((TextWatcher) myViewHolder.et_num.getTag());
        }
        // Set while no watcher is attached, so loading a value does not run the cap check.
        myViewHolder.et_num.setText(goDownUpdateModle.shelfNullQty);
        myViewHolder.myTextWatcherMoney = new MyTextWatcherMessage(myViewHolder.et_num, goDownUpdateModle);
        myViewHolder.et_num.addTextChangedListener(myViewHolder.myTextWatcherMoney);
        // Stored in the tag so the next bind of this holder can detach it.
        myViewHolder.et_num.setTag(myViewHolder.myTextWatcherMoney);
        // Places the cursor after the loaded text.
        myViewHolder.et_num.setSelection(myViewHolder.et_num.getText().length());

        myViewHolder.img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time, then redraws every row.
                mListShelfDetails.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListShelfDetails.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_stkid, tv_fqty;
        EditText et_num;
        ImageView img_del;
        MyTextWatcherMessage myTextWatcherMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_stkid = (TextView) itemView.findViewById(R.id.tv_stkid);
            tv_fqty = (TextView) itemView.findViewById(R.id.tv_fqty);
            et_num = (EditText) itemView.findViewById(R.id.et_num);
            img_del = (ImageView) itemView.findViewById(R.id.img_del);
        }
    }


    public class MyTextWatcherMessage implements TextWatcher {
        EditText editText;
        GoDownUpdateModle goDownUpdateModle;

        public MyTextWatcherMessage(EditText editText, GoDownUpdateModle goDownUpdateModle) {
            this.editText = editText;
            this.goDownUpdateModle = goDownUpdateModle;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Written first so the sum below already includes the new value.
            goDownUpdateModle.shelfNullQty = s.toString();
            //计算是否超出缺货提货数
            String allNum = "0";
            // Sums the rows starting from "0", with MyDoubleUtils.add working on the string
            // values.
            for (int i = 0; i < mListShelfDetails.size(); i++) {
                allNum = MyDoubleUtils.add(allNum, mListShelfDetails.get(i).shelfNullQty);
            }
            // Example: task qty 10, rows A=4 and B=5, A edited to 7 gives 12 > 10, so A becomes 10
            // − 5 = 5.
            if (MyIntegerUtils.parseDouble(allNum) > MyIntegerUtils.parseDouble(goDownUpdateModleMultibit.qty)) {
                String allNumOther = "0";
                for (int i = 0; i < mListShelfDetails.size(); i++) {
                    // Rows are matched by shelfStkid, so every row sharing the edited row's shelf
                    // id is left out of the others' total.
                    if (!StringUtil.isSame(mListShelfDetails.get(i).shelfStkid, goDownUpdateModle.shelfStkid)) {
                        allNumOther = MyDoubleUtils.add(allNumOther, mListShelfDetails.get(i).shelfNullQty);
                    }
                }
                ToastUtil.showToast("提货数总和不能大于任务数，已为您填入最大可以加的数量！");
                goDownUpdateModle.shelfNullQty = MyDoubleUtils.sub(goDownUpdateModleMultibit.qty, allNumOther);
                // This setText triggers this watcher again; the total then equals qty rather than
                // exceeding it, so no further capping happens.
                editText.setText(goDownUpdateModle.shelfNullQty);
            }
        }
    }
}
