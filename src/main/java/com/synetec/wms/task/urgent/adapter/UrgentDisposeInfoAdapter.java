/*
 * Shows the lines of an urgent task in a RecyclerView, one row per UrgentDisposeInfoBean in the
 * caller's list, with consecutive rows of the same delivery area drawn as one group under a single
 * header. The state string stored by getTopParamt decides which edit, delete and selection
 * controls each row shows. Edit and supplier taps open presenter dialogs, and delete confirmation
 * calls the model; both report back through the callback given to the constructor. Checkbox taps
 * change the selection flags in the shared list through the presenter, redraw every row and
 * re-sync the select-all box.
 */
package com.synetec.wms.task.urgent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wms.task.mvp.TaskCallback;
import com.synetec.wms.task.urgent.bean.UrgentDisposeInfoBean;
import com.synetec.wms.task.urgent.mvp.UrgentDisposeInfoModle;
import com.synetec.wms.task.urgent.mvp.UrgentDisposeInfoPresenter;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * 紧急单 详情列表页
 */
public class UrgentDisposeInfoAdapter extends RecyclerView.Adapter<UrgentDisposeInfoAdapter.ViewHolder> {

    Context context;
    /**
     * Select-all box owned by the screen; every row checkbox tap recomputes its checked state from
     * the whole list.
     */
    CheckBox ckAll;
    /**
     * The caller's own list object is kept, not a copy, so edits made on either side appear on the
     * next refresh.
     */
    List<UrgentDisposeInfoBean> mList;
    /**
     * Created with a null callback and used only for the selection helpers; actions that report
     * results build their own presenter with the real callback.
     */
    UrgentDisposeInfoPresenter urgentDisposeInfoPresenter;
    TaskCallback.IGetUrgentTaskEditMoneyOrQtyCallback iGetUrgentTaskEditMoneyOrQtyCallback;
    /**
     * Task state that controls which row controls are shown; read on every bind, so a change takes
     * effect only for rows bound afterwards.
     */
    public String state;
    String companyId;

    public UrgentDisposeInfoAdapter(Context context, CheckBox ckAll, String companyId, List<UrgentDisposeInfoBean> mList, TaskCallback.IGetUrgentTaskEditMoneyOrQtyCallback iGetUrgentTaskEditMoneyOrQtyCallback) {
        this.context = context;
        this.ckAll = ckAll;
        this.companyId = companyId;
        this.mList = mList;
        this.iGetUrgentTaskEditMoneyOrQtyCallback = iGetUrgentTaskEditMoneyOrQtyCallback;
        urgentDisposeInfoPresenter = new UrgentDisposeInfoPresenter(null);
    }

    /**
     * Stores the state for later binds only; the caller must refresh the adapter itself for rows
     * already on screen to change.
     */
    public void getTopParamt(String state) {
        this.state = state;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public UrgentDisposeInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_urgentdispose_info, parent, false);
        return new UrgentDisposeInfoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Visibility is reset here because recycled holders keep whatever an earlier row left; the
        // state block below may hide it again.
        holder.tv_num.setVisibility(View.VISIBLE);
        final UrgentDisposeInfoBean urgentDisposeInfoBean = mList.get(position);
        // An empty delivery area gets placeholder text, so the group header never shows blank.
        holder.tv_sendShipping.setText(StringUtil.isEmpty(urgentDisposeInfoBean.deliveryarea) ? "暂无发货区" : urgentDisposeInfoBean.deliveryarea);
        holder.tv_cusName.setText(urgentDisposeInfoBean.custname);
        holder.tv_docnoMan.setText("开单员：" + urgentDisposeInfoBean.creatername);
        holder.tv_docno.setText(urgentDisposeInfoBean.refbillcode);
        holder.tv_remark.setText("备注：" + (StringUtil.isEmpty(urgentDisposeInfoBean.remarks) ? "暂无" : urgentDisposeInfoBean.remarks));

        MyUILUtils.displayProdImageUrgentDispose(urgentDisposeInfoBean.imgurl, holder.img_prodTitle);
        holder.tv_prodName.setText(urgentDisposeInfoBean.prodcode + " " + urgentDisposeInfoBean.prodname);
        holder.tv_prodInfo.setText(urgentDisposeInfoBean.drowingno + " " + urgentDisposeInfoBean.spec + " " + urgentDisposeInfoBean.featurecodes + " " + urgentDisposeInfoBean.prodarea + " " + urgentDisposeInfoBean.fitcar + " " + urgentDisposeInfoBean.brandname);
        holder.tv_money.setText("¥ " + StringUtil.parseEmptyNumber(urgentDisposeInfoBean.price));
        holder.tv_num.setText("× " + StringUtil.parseEmptyNumber(urgentDisposeInfoBean.pickqty));
        // Each numeric field goes through parseEmptyNumber so that an empty value still yields
        // printable text; an empty unit name falls back to a default unit label.
        holder.tv_allMoney.setText("合计：共" + StringUtil.parseEmptyNumber(urgentDisposeInfoBean.taskqty) + (StringUtil.isEmpty(urgentDisposeInfoBean.unitname) ? "（个）" : "（" + urgentDisposeInfoBean.unitname + "）") +
                "   单价：" + StringUtil.parseEmptyNumber(urgentDisposeInfoBean.purprice) + "   售价：" + StringUtil.parseEmptyNumber(urgentDisposeInfoBean.salprice) + "   总和：" + StringUtil.parseEmptyNumber(urgentDisposeInfoBean.amt));

        holder.ck.setChecked(urgentDisposeInfoBean.isCheck);
        holder.ck_prod.setChecked(urgentDisposeInfoBean.isCheckProd);

        // The header and divider appear only where the delivery area differs from the row above,
        // so grouping relies on the list being ordered by area; areas A, A, B, A give headers at
        // rows 0, 2 and 3.
        if (position == 0) {
            holder.v_line1.setVisibility(View.VISIBLE);
            holder.lr_all.setBackgroundResource(R.drawable.textround_white_bottom_r0);
            holder.lr_sendShipping.setVisibility(View.VISIBLE);
        } else if (StringUtil.isSame(mList.get(position).deliveryarea, mList.get(position - 1).deliveryarea)) {
            holder.v_line1.setVisibility(View.GONE);
            holder.lr_all.setBackgroundResource(R.color.white);
            holder.lr_sendShipping.setVisibility(View.GONE);
        } else {
            holder.v_line1.setVisibility(View.VISIBLE);
            holder.lr_all.setBackgroundResource(R.drawable.textround_white_bottom_r0);
            holder.lr_sendShipping.setVisibility(View.VISIBLE);
        }

        //状态为2时可编辑、删除和勾选配件
        if (StringUtil.isSame(state, "2")) {
            holder.img_prod.setVisibility(View.VISIBLE);
            holder.tv_del.setVisibility(View.VISIBLE);
            // A line that already has a picked quantity cannot be deleted, e.g. pickqty "3" parses
            // to 3.0, which is above 0, so the delete button is hidden again.
            if (MyIntegerUtils.parseDouble(urgentDisposeInfoBean.pickqty) > 0) {
                holder.tv_del.setVisibility(View.GONE);
            }
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.tv_changeSupplier.setVisibility(View.VISIBLE);
            holder.rl_ck.setVisibility(View.VISIBLE);
            holder.rl_ck_prod.setVisibility(View.VISIBLE);
        } else {
            holder.img_prod.setVisibility(View.GONE);
            holder.tv_del.setVisibility(View.GONE);
            holder.tv_num.setVisibility(View.GONE);
            holder.tv_changeSupplier.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the checkbox area's space, so the row layout does
            // not shift between states.
            holder.rl_ck.setVisibility(View.INVISIBLE);
            holder.rl_ck_prod.setVisibility(View.INVISIBLE);
            if (StringUtil.isSame(state, "1")) {
                holder.tv_changeSupplier.setVisibility(View.GONE);
            }
        }

        holder.img_prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new presenter is built per tap with the real callback, so the dialog's result
                // reaches the screen rather than the null-callback instance held in the field.
                new UrgentDisposeInfoPresenter(iGetUrgentTaskEditMoneyOrQtyCallback).editProdDialog(context, urgentDisposeInfoBean);
            }
        });

        holder.tv_changeSupplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UrgentDisposeInfoPresenter(iGetUrgentTaskEditMoneyOrQtyCallback).showEditVendOnlyDialog(context, urgentDisposeInfoBean);
            }
        });

        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel button carries the affirmative label and runs the delete, while the
                // confirm button carries the negative label and only closes the dialog.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("是否删除该配件?")
                        .setCancelText("是")
                        .setConfirmText("否")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Deletion goes straight to the model with the company id and this
                                // row's taskid; the list is not changed here, so the row
                                // disappears only when the callback's owner reloads or alters the
                                // data.
                                new UrgentDisposeInfoModle().getTaskActionDeleteUrgentTask(context, companyId, urgentDisposeInfoBean.taskid, iGetUrgentTaskEditMoneyOrQtyCallback);
                                sDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        holder.rl_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the toggled value for this row's delivery area together with the whole
                // list, so rows other than this one may change; the full redraw and the select-all
                // re-check follow for that reason.
                urgentDisposeInfoPresenter.checkDeliveryCheck(urgentDisposeInfoBean.deliveryarea, !urgentDisposeInfoBean.isCheck, mList);
                notifyDataSetChanged();
                // Must run after the presenter has updated the flags, or the select-all box would
                // reflect the selection before the tap.
                ckAll.setChecked(urgentDisposeInfoPresenter.isAllCheck(mList));
            }
        });
        holder.rl_ck_prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern at line level: the row's id and the toggled isCheckProd go to the
                // presenter over the whole list, then every row is redrawn and select-all is
                // recomputed.
                urgentDisposeInfoPresenter.checkProdCheck(urgentDisposeInfoBean.id, !urgentDisposeInfoBean.isCheckProd, mList);
                notifyDataSetChanged();
                ckAll.setChecked(urgentDisposeInfoPresenter.isAllCheck(mList));
            }
        });

    }

    /**
     * Caches every view the bind step touches, so findViewById runs once per inflated row instead
     * of on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View v_line1;
        LinearLayout lr_all, lr_sendShipping;  //全部   发货区
        RelativeLayout rl_ck, rl_ck_prod;  //发货区选择   配件选择
        CheckBox ck, ck_prod;    //发货区选择   配件选择
        TextView tv_sendShipping, tv_cusName, tv_docnoMan, tv_docno, tv_remark; //发货区   客户   开单员   单号   备注
        ImageView img_prodTitle, img_prod;
        TextView tv_prodName, tv_money, tv_prodInfo, tv_num, tv_allMoney, tv_changeSupplier, tv_del;  //配件信息   紧急单编辑

        public ViewHolder(View itemView) {
            super(itemView);
            v_line1 = itemView.findViewById(R.id.v_line1);
            lr_all = (LinearLayout) itemView.findViewById(R.id.lr_all);
            lr_sendShipping = (LinearLayout) itemView.findViewById(R.id.lr_sendShipping);
            rl_ck = (RelativeLayout) itemView.findViewById(R.id.rl_ck);
            ck = (CheckBox) itemView.findViewById(R.id.ck);
            tv_sendShipping = (TextView) itemView.findViewById(R.id.tv_sendShipping);
            rl_ck_prod = (RelativeLayout) itemView.findViewById(R.id.rl_ck_prod);
            ck_prod = (CheckBox) itemView.findViewById(R.id.ck_prod);
            tv_cusName = (TextView) itemView.findViewById(R.id.tv_cusName);
            tv_docnoMan = (TextView) itemView.findViewById(R.id.tv_docnoMan);
            tv_docno = (TextView) itemView.findViewById(R.id.tv_docno);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
            img_prodTitle = (ImageView) itemView.findViewById(R.id.img_prodTitle);
            tv_prodName = (TextView) itemView.findViewById(R.id.tv_prodName);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            img_prod = (ImageView) itemView.findViewById(R.id.img_prod);
            tv_prodInfo = (TextView) itemView.findViewById(R.id.tv_prodInfo);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_allMoney = (TextView) itemView.findViewById(R.id.tv_allMoney);
            tv_changeSupplier = (TextView) itemView.findViewById(R.id.tv_changeSupplier);
            tv_del = (TextView) itemView.findViewById(R.id.tv_del);
        }
    }
}
