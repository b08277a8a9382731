/*
 * Shows one product's supplier rows in a RecyclerView, where the user types a quantity per row,
 * deletes rows and picks each row's supplier from a popup filled by YcInventoryModle. Typed text
 * goes through a per-row MyTextWatcherMessage into that row's bean. The watcher then checks the
 * value against the chosen supplier's stock when type is 2, and against the total qtys summed over
 * all rows, and rewrites the field when a limit is passed. The beans in mList are the shared
 * state: the watcher, the delete icon and the supplier picker all change them, and the rows are
 * bound again from them.
 */
package com.synetec.wms.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wms.task.mvp.YcInventoryBean;
import com.synetec.wms.task.mvp.YcInventoryCallback;
import com.synetec.wms.task.mvp.YcInventoryModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class YcInventoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Kept by reference, not copied, so deleting rows here changes the caller's list too.
     */
    List<YcInventoryBean> mList;
    YcInventoryModle ycInventoryModle;
    String whid;
    //商品Id
    String prodId;
    /**
     * Ceiling for the sum of paperqty over all rows; the watcher trims the row being edited so the
     * sum never stays above it.
     */
    String qtys;
    public int type;//2是盈亏

    public YcInventoryAdapter(Context context, List<YcInventoryBean> list, String whid, String prodId, String qtys, int type) {
        this.context = context;
        this.mList = list;
        this.whid = whid;
        this.prodId = prodId;
        this.qtys = qtys;
        this.type = type;
        ycInventoryModle = new YcInventoryModle(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //填充视图
        View view = LayoutInflater.from(context).inflate(R.layout.item_yc_inventory, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        YcInventoryBean t= mList.get(position);

        final ViewHolder viewHolder= (ViewHolder) holder;

        viewHolder.tv_select_supple.setText(t.supplyname);
        // A recycled holder still carries the previous row's watcher in its tag. Removing it
        // before setText keeps this row's text from being written into the other row's bean.
        if(viewHolder.et_num.getTag()!=null&&viewHolder.et_num.getTag() instanceof TextWatcher) {
            viewHolder.et_num.removeTextChangedListener((TextWatcher) viewHolder.et_num.getTag());
        }
        // The new watcher is attached only after this setText, so binding does not run the limit
        // checks.
        viewHolder.et_num.setText(t.paperqty);
        viewHolder.myTextWatcherMoney=new MyTextWatcherMessage((EditText) viewHolder.et_num,t);
        viewHolder.et_num.addTextChangedListener(viewHolder.myTextWatcherMoney);
        viewHolder.et_num.setTag(viewHolder.myTextWatcherMoney);
        // Puts the cursor after the last character of the bound quantity.
        viewHolder.et_num.setSelection(viewHolder.et_num.getText().length());

        viewHolder.img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one row always remains.
                if(mList.size()==1){
                    ToastUtil.showmToast(context,"最后一个不能删除！");
                    return;
                }
                mList.remove(position);
                notifyDataSetChanged();
            }
        });
        //点击选择供应商 请求对应供商
        viewHolder.tv_select_supple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The supplier list for prodId and whid is fetched again on every tap. The row's bean
                // is taken now, as rows may be deleted or scrolled while the list loads.
                final YcInventoryBean item=mList.get(position);
                ycInventoryModle.getTaskActionGetUrgentTask(prodId,  whid,new YcInventoryCallback.IGetYcInventoryCallback() {
                    @Override
                    public void getYcInventoryList(final List<YcInventoryBean> t) {
                        List<String> datas=new ArrayList<String>();
                        for(int i=0;t!=null&&i<t.size();i++){
                            datas.add(t.get(i).supplyname+"  库存："+t.get(i).paperqty+"  成本价："+t.get(i).fprice);
                        }
                        // The context must be a BaseActivity, or this cast throws.
                        SelectPicPopupWindow03 selectPicPopupWindow=new SelectPicPopupWindow03((BaseActivity) context, 56, datas, new SelectPicPopupWindow03.ClickInemListener() {
                            @Override
                            public void result(Object object) {
                                // The popup returns the index of the tapped line, which is also
                                // the index into t, because datas was built in the same order.
                                int position2=(int) object;
                                // Every row is compared, including the one being edited, so
                                // choosing that row's current supplier again is also refused.
                                for(int i=0;i<mList.size();i++){
                                    if(StringUtil.isSame(mList.get(i).supplyname,t.get(position2).supplyname)){
                                        ToastUtil.showmToast(context,"已有相同的供应商！");
                                        return;
                                    }
                                }
                                item.supplyname=t.get(position2).supplyname;
                                item.code=t.get(position2).code;
                                item.xpartsid=t.get(position2).xpartsid;
                                item.vendorid=t.get(position2).vendorid;
                                item.prodid=t.get(position2).prodid;
                                // The supplier's stock is kept in paperqtyT and is the cap the
                                // watcher checks later when type is 2.
                                item.paperqtyT=t.get(position2).paperqty;
                                if(type==2){//盈亏
                                    // With type 2, an existing entry above the new supplier's
                                    // stock is lowered, e.g. 8 typed, stock 5, gives 5.
                                    if(MyIntegerUtils.parseDouble(item.paperqty)>MyIntegerUtils.parseDouble(t.get(position2).paperqty)){
                                        ToastUtil.showToast("盘点盈亏数不能大于门店库存数，已为您分配最大指定数！");
                                        item.paperqty=t.get(position2).paperqty;
                                    }
                                }
                                item.fprice=t.get(position2).fprice;
                                // The rows are bound again from their beans, since this holder may
                                // show another row by now.
                                notifyDataSetChanged();
                            }
                        });
                        selectPicPopupWindow.showAtLocation(viewHolder.tv_select_supple, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The watcher now attached to et_num. The same object is also stored as et_num's tag, so
         * the next bind can detach it.
         */
        MyTextWatcherMessage myTextWatcherMoney;
        EditText et_num;
        TextView tv_select_supple;
        ImageView img_del;

        public ViewHolder(View itemView) {
            super(itemView);
            et_num = (EditText) itemView.findViewById(R.id.et_num);
            tv_select_supple = (TextView) itemView.findViewById(R.id.tv_select_supple);
            img_del = (ImageView) itemView.findViewById(R.id.img_del);
        }
    }


    /**
     * Bound to one bean. It copies each edit into that bean's paperqty and then applies the stock
     * cap and the total cap.
     */
    public class MyTextWatcherMessage implements TextWatcher {
        EditText editText;
        YcInventoryBean ycInventoryBean;

        public MyTextWatcherMessage(EditText editText, YcInventoryBean ycInventoryBean) {
            this.editText = editText;
            this.ycInventoryBean = ycInventoryBean;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void afterTextChanged(Editable editable) {//每次用户输入后都会回调
            ycInventoryBean.paperqty=editable.toString();

            if(type==2&&!StringUtil.isEmpty(ycInventoryBean.supplyname)){
                if(MyIntegerUtils.parseDouble(editable.toString())>MyIntegerUtils.parseDouble(ycInventoryBean.paperqtyT)){//输入数量大于该供应商库存
                    ToastUtil.showToast("盘点盈亏数不能大于门店库存数，已为您分配最大指定数！");
                    ycInventoryBean.paperqty=ycInventoryBean.paperqtyT;
                    // setText runs this watcher again with the capped text. That second call is
                    // not above paperqtyT, so it goes on to the total check. The return keeps this
                    // outer call from running the check a second time.
                    editText.setText(ycInventoryBean.paperqty);
                    editText.setSelection(editText.getText().length());
                    return;
                }
            }

            String num="0";
            // Sums paperqty over every row, including the value just typed.
            for(int i=0;i<mList.size();i++){
                num=MyDoubleUtils.add(num,mList.get(i).paperqty);
            }
            if(MyIntegerUtils.parseDouble(num)>MyIntegerUtils.parseDouble(qtys)){
                ToastUtil.showToast("指定供应商数量不能超过盘盈盘亏总数，已为您分配最大指定数！");
                // Zeroing this row first makes num2 the sum of the other rows only. For example,
                // with qtys 10, other rows 3 and 4, and 5 typed, the sum 12 is over 10, num2 is 7,
                // and this row becomes 10 minus 7, which is 3.
                ycInventoryBean.paperqty="0";
                String num2="0";
                for(int i=0;i<mList.size();i++){
                    num2=MyDoubleUtils.add(num2,mList.get(i).paperqty);
                }

                ycInventoryBean.paperqty= MyDoubleUtils.sub(qtys,num2);
                // This setText also runs the watcher again. The new sum equals qtys, so nothing
                // further is changed.
                editText.setText(ycInventoryBean.paperqty);
                editText.setSelection(editText.getText().length());
            }
        }
    }
}
