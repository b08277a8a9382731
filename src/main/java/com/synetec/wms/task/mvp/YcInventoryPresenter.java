/*
 * Shows a full-screen dialog where the user splits a stock-count difference across one or more
 * vendors, then submits the split through YcInventoryModle. Both methods compute the difference
 * from realQty and fqty, label it a surplus or a loss, and seed a list with one row holding its
 * absolute value. The user can add more rows, which YcInventoryAdapter edits. On confirm, every
 * row must have a vendor name and a positive quantity, and the quantities must sum to the
 * difference. showYcInventoryDialog then creates a new check list, while
 * showYcInventoryDialog_pInfo adds the rows to an existing one.
 */
package com.synetec.wms.task.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wms.task.adapter.YcInventoryAdapter;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class YcInventoryPresenter {

    /**
     * One model serves every dialog this presenter opens, and it keeps the constructor's Context,
     * which must be a BaseActivity.
     */
    YcInventoryModle ycInventoryModle;

    public YcInventoryPresenter(Context context) {
        ycInventoryModle = new YcInventoryModle(context);
    }

    /**
     * The context must be a BaseActivity because it is cast for the finishing check and the
     * display size. whname and stkid appear only in the header text, and cancelling calls nothing
     * on cakkack.
     */
    public void showYcInventoryDialog(final Context context, String whname, String stkid, final String fqty, final String realQty, final String whid, final String prodid, final YcInventoryCallback.IGetYcInventorySucessCallback cakkack) {
        final Dialog inventoryDialog = new Dialog(context, R.style.Theme_Transparent);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dlg_one_key_inqury_yc, null);
        inventoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        inventoryDialog.setContentView(contentView);
        // The dialog is shown only while the activity is not finishing, and it is sized after
        // show.
        if (!inventoryDialog.isShowing() && !((BaseActivity) context).isFinishing()) {
            inventoryDialog.show();
        }
        //设置对话框大小
        Display d = ((BaseActivity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = inventoryDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 1.0);   //高度设置为屏幕高度
        p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕宽度
        inventoryDialog.getWindow().setAttributes(p);     //设置生效
        // Back press cannot close the dialog, so only the ok and cancel handlers dismiss it.
        inventoryDialog.setCancelable(false);

        TextView tv_zhangMian = (TextView) contentView.findViewById(R.id.tv_zhangMian);
        final TextView tv_inventory_loss = (TextView) contentView.findViewById(R.id.tv_inventory_loss);
        final ImageView img_add = (ImageView) contentView.findViewById(R.id.img_add);
        TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        final RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv);

        // The sign of the string returned by MyDoubleUtils.sub picks the label: a positive result
        // is a surplus, and zero or negative is a loss. If it returns "-3", the loss shows as 3
        // once the minus sign is removed.
        final String inventoryLoss = MyDoubleUtils.sub(realQty, fqty);
        tv_zhangMian.setText("账面(" + whname + "  货架：" + stkid + ")");
        if (MyIntegerUtils.parseDouble(inventoryLoss) > 0) {
            tv_inventory_loss.setText("盘盈：" + inventoryLoss + "，需指定供应商，在生成盘点调整单");
        } else {
            tv_inventory_loss.setText("盘亏：" + inventoryLoss.replace("-", "") + "，需指定供应商，在生成盘点调整单");
        }

        // listYcs is shared by the adapter and the click handlers: the adapter edits its beans and
        // confirm reads them. The first row starts with the whole absolute difference, so a single
        // vendor needs no quantity edit.
        final List<YcInventoryBean> listYcs = new ArrayList<>();
        YcInventoryBean ycInventoryBean = new YcInventoryBean();
        ycInventoryBean.paperqty = inventoryLoss.replace("-", "");
        listYcs.add(ycInventoryBean);
        // Mode is 1 for a positive difference and 2 otherwise, so a zero difference falls into 2.
        final YcInventoryAdapter ycInventoryAdapter = new YcInventoryAdapter(context, listYcs, whid, prodid, inventoryLoss.replace("-", ""), MyIntegerUtils.parseDouble(inventoryLoss) > 0 ? 1 : 2);//1 盘盈，2 盘亏
        recyclerView.setAdapter(ycInventoryAdapter);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.rv_list_white_h10));
        recyclerView.addItemDecoration(mDividerItemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YcInventoryBean ycInventoryBean = new YcInventoryBean();
                // A new row starts at "0" and fails the positive check until a quantity is
                // entered.
                ycInventoryBean.paperqty = "0";
                listYcs.add(ycInventoryBean);
                ycInventoryAdapter.notifyDataSetChanged();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newNum = "0";
                for (int i = 0; i < listYcs.size(); i++) {
                    // Rows are checked in order, and the first failing row stops the handler with
                    // a toast while the dialog stays open.
                    if (StringUtil.isEmpty(listYcs.get(i).supplyname)) {
                        ToastUtil.showmToast(context, "必须全部指定供应商！");
                        return;
                    }
                    if (MyIntegerUtils.parseDouble(listYcs.get(i).paperqty) <= 0) {
                        ToastUtil.showmToast(context, "盈亏数需要全部大于0！");
                        return;
                    }
                    newNum = MyDoubleUtils.add(newNum, listYcs.get(i).paperqty);
                }

                // The parsed total must equal the absolute difference exactly: for a loss of 3,
                // rows of 1 and 2 pass, while 1 and 1.5 are rejected.
                if (MyIntegerUtils.parseDouble(newNum) != MyIntegerUtils.parseDouble(inventoryLoss.replace("-", ""))) {
                    ToastUtil.showmToast(context, "指定供应商的数量必须等于盘盈盘亏的数量！");
                    return;
                }
                // The dialog closes right after the request is handed to the model without waiting
                // for its result, and cakkack learns the outcome from the model's handlers.
                ycInventoryModle.getStockCheckActionAddCheckListByOne(prodid, whid, fqty, realQty, inventoryLoss, listYcs, cakkack);
                if (inventoryDialog != null && inventoryDialog.isShowing() && !((Activity) context).isFinishing()) {
                    inventoryDialog.dismiss();
                }
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog: no request is made and cakkack is not called.
                if (inventoryDialog != null && inventoryDialog.isShowing() && !((Activity) context).isFinishing()) {
                    inventoryDialog.dismiss();
                }
            }
        });

    }

    /**
     * Works like showYcInventoryDialog with the same rows and checks. Here checkListId, id and
     * code name an existing check list, and confirming adds the rows to it.
     */
    public void showYcInventoryDialog_pInfo(final Context context, final String checkListId, final String id, final String code, String whname, String stkid, final String fqty, final String realQty, final String whid, final String prodid, final YcInventoryCallback.IGetYcInventorySucessCallback cakkack) {
        final Dialog inventoryDialog = new Dialog(context, R.style.Theme_Transparent);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dlg_one_key_inqury_yc, null);
        inventoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        inventoryDialog.setContentView(contentView);
        if (!inventoryDialog.isShowing() && !((BaseActivity) context).isFinishing()) {
            inventoryDialog.show();
        }
        //设置对话框大小
        Display d = ((BaseActivity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = inventoryDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 1.0);   //高度设置为屏幕高度
        p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕宽度
        inventoryDialog.getWindow().setAttributes(p);     //设置生效
        inventoryDialog.setCancelable(false);

        TextView tv_zhangMian = (TextView) contentView.findViewById(R.id.tv_zhangMian);
        final TextView tv_inventory_loss = (TextView) contentView.findViewById(R.id.tv_inventory_loss);
        final ImageView img_add = (ImageView) contentView.findViewById(R.id.img_add);
        TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        final RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv);

        final String inventoryLoss = MyDoubleUtils.sub(realQty, fqty);
        tv_zhangMian.setText("账面(" + whname + "  货架：" + stkid + ")");
        if (MyIntegerUtils.parseDouble(inventoryLoss) > 0) {
            tv_inventory_loss.setText("盘盈：" + inventoryLoss + "，需指定供应商，在生成盘点调整单");
        } else {
            tv_inventory_loss.setText("盘亏：" + inventoryLoss.replace("-", "") + "，需指定供应商，在生成盘点调整单");
        }

        final List<YcInventoryBean> listYcs = new ArrayList<>();
        YcInventoryBean ycInventoryBean = new YcInventoryBean();
        ycInventoryBean.paperqty = inventoryLoss.replace("-", "");
        listYcs.add(ycInventoryBean);
        final YcInventoryAdapter ycInventoryAdapter = new YcInventoryAdapter(context, listYcs, whid, prodid, inventoryLoss.replace("-", ""), MyIntegerUtils.parseDouble(inventoryLoss) > 0 ? 1 : 2);//1 盘盈，2 盘亏
        recyclerView.setAdapter(ycInventoryAdapter);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.rv_list_white_h10));
        recyclerView.addItemDecoration(mDividerItemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YcInventoryBean ycInventoryBean = new YcInventoryBean();
                ycInventoryBean.paperqty = "0";
                listYcs.add(ycInventoryBean);
                ycInventoryAdapter.notifyDataSetChanged();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newNum = "0";
                for (int i = 0; i < listYcs.size(); i++) {
                    if (StringUtil.isEmpty(listYcs.get(i).supplyname)) {
                        ToastUtil.showmToast(context, "必须全部指定供应商！");
                        return;
                    }
                    if (MyIntegerUtils.parseDouble(listYcs.get(i).paperqty) <= 0) {
                        ToastUtil.showmToast(context, "盈亏数需要全部大于0！");
                        return;
                    }
                    newNum = MyDoubleUtils.add(newNum, listYcs.get(i).paperqty);
                }

                // The same exact-sum rule applies: the rows must add up to the absolute
                // difference.
                if (MyIntegerUtils.parseDouble(newNum) != MyIntegerUtils.parseDouble(inventoryLoss.replace("-", ""))) {
                    ToastUtil.showmToast(context, "指定供应商的数量必须等于盘盈盘亏的数量！");
                    return;
                }
                // inventoryLoss keeps its sign here, so the model flags every row "1" for a
                // surplus and "-1" otherwise.
                ycInventoryModle.getStockCheckActionAddCheckListDetailSupply(checkListId, id, code, inventoryLoss, listYcs, cakkack);
                if (inventoryDialog != null && inventoryDialog.isShowing() && !((Activity) context).isFinishing()) {
                    inventoryDialog.dismiss();
                }
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inventoryDialog != null && inventoryDialog.isShowing() && !((Activity) context).isFinishing()) {
                    inventoryDialog.dismiss();
                }
            }
        });
    }
}
