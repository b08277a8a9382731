/*
 * Builds three modal dialogs for urgent-task items and keeps check flags on a list of
 * UrgentDisposeInfoBean rows. The first dialog edits a row's pick quantity, price and remark. The
 * second reassigns a whole list of rows to another vendor, and the third reassigns the remaining
 * quantity of one row. Each dialog fills its views from the bean, checks the input when OK is
 * tapped, then passes the typed values to UrgentDisposeInfoModle together with a callback. Vendor
 * picks come from BaseActivity.showCustomDialog, and listener code shares them through one-element
 * arrays. The check helpers change isCheck (the delivery-area group header) and isCheckProd (the
 * single item) directly on the beans they are given.
 */
package com.synetec.wms.task.urgent.mvp;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wms.task.mvp.TaskCallback;
import com.synetec.wms.task.urgent.bean.UrgentDisposeInfoBean;
import com.synetec.wmshelper.R;

import java.util.List;
import java.util.Map;

public class UrgentDisposeInfoPresenter {
    /**
     * One model instance serves all three dialogs, and each confirm button hands its network
     * request to it.
     */
    UrgentDisposeInfoModle urgentDisposeInfoModle = new UrgentDisposeInfoModle();
    /**
     * Set once by the constructor, this callback is used by editProdDialog and
     * showEditVendOnlyDialog. showEditVendDialog passes the callback it receives as a parameter
     * instead.
     */
    TaskCallback.IGetUrgentTaskEditMoneyOrQtyCallback iGetUrgentTaskEditMoneyOrQtyCallback;

    public UrgentDisposeInfoPresenter(TaskCallback.IGetUrgentTaskEditMoneyOrQtyCallback iGetUrgentTaskEditMoneyOrQtyCallback) {
        this.iGetUrgentTaskEditMoneyOrQtyCallback = iGetUrgentTaskEditMoneyOrQtyCallback;
    }

    //编辑配件数量和价格
    public void editProdDialog(final Context context, final UrgentDisposeInfoBean urgentDisposeInfoBean) {
        // The context is cast to BaseActivity several times in this method and in its listeners,
        // so any other Context type throws ClassCastException.
        final Dialog sendTimeDialog = new Dialog(context, R.style.Theme_Transparent);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_u_prod_edit, null);
        sendTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sendTimeDialog.setContentView(view);
        // The dialog is only shown while the activity is not finishing. Its width is set after
        // show, through the window attributes.
        if (sendTimeDialog != null && !sendTimeDialog.isShowing() && !((BaseActivity) context).isFinishing()) {
            sendTimeDialog.show();
        }

        Display defaultDisplay = ((BaseActivity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = sendTimeDialog.getWindow().getAttributes();
        // The dialog is 90% of the display width, so a 1080-pixel-wide screen gives about 972, and
        // the int cast drops any fraction.
        attributes.width = (int) (defaultDisplay.getWidth() * 0.9);
        sendTimeDialog.getWindow().setAttributes(attributes);
        // With cancelable off, the back key and outside touches do nothing, so the close icon and
        // a valid OK are the only ways out.
        sendTimeDialog.setCancelable(false);

        ImageView imgProd = view.findViewById(R.id.img_prodTitle);
        TextView tvProdName = view.findViewById(R.id.tv_prodName);
        TextView tvProdInfo = view.findViewById(R.id.tv_prodInfo);
        final EditText et_qty = view.findViewById(R.id.et_qty);
        final EditText et_price = view.findViewById(R.id.et_price);
        final EditText et_remark = view.findViewById(R.id.et_remark);
        TextView tvRecentlyPrice = view.findViewById(R.id.tv_recentlyPrice);
        ImageView imgClose = view.findViewById(R.id.img_x);
        TextView tvOk = view.findViewById(R.id.tv_ok);

        MyUILUtils.displayProdImageUrgentDispose(urgentDisposeInfoBean.imgurl, imgProd);
        tvProdName.setText(urgentDisposeInfoBean.prodcode + " " + urgentDisposeInfoBean.prodname);
        tvProdInfo.setText(urgentDisposeInfoBean.drowingno + " " + urgentDisposeInfoBean.spec + " " + urgentDisposeInfoBean.featurecodes + " " + urgentDisposeInfoBean.prodarea + " " + urgentDisposeInfoBean.fitcar);
        // The quantity field starts from pickqty and the price field from purprice. The user edits
        // these values and they are sent back on OK.
        et_qty.setText(StringUtil.parseEmptyNumber(urgentDisposeInfoBean.pickqty));
        et_price.setText(StringUtil.parseEmptyNumber(urgentDisposeInfoBean.purprice));
        et_remark.setText(urgentDisposeInfoBean.remarks);
        tvRecentlyPrice.setText("最近报价：" + StringUtil.parseEmptyNumber(urgentDisposeInfoBean.lastprice));
        // The recent-quote line is hidden when lastprice parses to zero or less, so a missing
        // quote does not show as a number.
        if (MyIntegerUtils.parseDouble(StringUtil.parseEmptyNumber(urgentDisposeInfoBean.lastprice)) <= 0) {
            tvRecentlyPrice.setVisibility(View.GONE);
        } else {
            tvRecentlyPrice.setVisibility(View.VISIBLE);
        }

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sendTimeDialog != null && sendTimeDialog.isShowing() && !((BaseActivity) context).isFinishing()) {
                    sendTimeDialog.dismiss();
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quantity is checked before price, so only the first failing message appears. The
                // dialog stays open after either message so the user can correct the value.
                if (MyIntegerUtils.parseDouble(et_qty.getText().toString()) <= 0) {
                    ToastUtil.showToast("配货数必须大于0！");
                    return;
                } else if (MyIntegerUtils.parseDouble(et_price.getText().toString()) <= 0) {
                    ToastUtil.showToast("价格必须大于0！");
                    return;
                }
                // The dialog is dismissed before the request, but the EditText objects can still
                // be read afterwards, so the following call still gets the typed text.
                if (sendTimeDialog != null && sendTimeDialog.isShowing() && !((BaseActivity) context).isFinishing()) {
                    sendTimeDialog.dismiss();
                }
                //掉网络保存价格和数量
                urgentDisposeInfoModle.getTaskActionSaveUrgentPickQty(context, urgentDisposeInfoBean, et_qty.getText().toString(), et_price.getText().toString(), et_remark.getText().toString(), iGetUrgentTaskEditMoneyOrQtyCallback);
            }
        });
    }

    //改派
    public void showEditVendDialog(final Context context, String companyId, final String companyname, final List<UrgentDisposeInfoBean> mList, final String isReceive, final TaskCallback.IGetUrgentTaskEditMoneyOrQtyCallback iGetUrgentTaskEditMoneyOrQtyCallback) {
        // The vendor id and name sit in one-element arrays so the anonymous listeners can replace
        // them, since captured locals must be effectively final. They start as the vendor passed
        // in.
        final String[] vendorid = new String[]{companyId};
        final String[] vendorName = new String[]{companyname};

        final Dialog dialogHandle = new Dialog(context, R.style.Theme_Transparent);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_u_editvend, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);
        if (dialogHandle != null && !dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
            dialogHandle.show();
        }

        Display defaultDisplay = ((BaseActivity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialogHandle.getWindow().getAttributes();
        attributes.width = (int) (defaultDisplay.getWidth() * 0.9);
        dialogHandle.getWindow().setAttributes(attributes);

        RelativeLayout layout = view.findViewById(R.id.rl_vend);
        final TextView tv_vend = view.findViewById(R.id.tv_vend);
        ImageView imgClose = view.findViewById(R.id.img_x);
        TextView tvCancle = view.findViewById(R.id.tv_cancle);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        // The shared OK button is relabelled for the reassign action.
        tvOk.setText("改派");
        tv_vend.setText(companyname);

        View.OnClickListener listener;
        // Tapping the vendor row opens the BaseActivity search dialog seeded with the current
        // label. Its three callbacks either clear the choice or fill it from a search result.
        layout.setOnClickListener(listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).showCustomDialog(0, tv_vend.getText().toString(), 1, new BaseActivity.HandleFullDialogItemClickEvent() {
                    @Override
                    public void noValueListenener() {
                        // Clearing both the id and the label means a later OK fails the empty-name
                        // check.
                        vendorid[0] = "";
                        vendorName[0] = "";
                        tv_vend.setText("");
                    }

                    @Override
                    public void itemclick(int posiontion) {
                        // The search dialog is closed before the picked row is read.
                        if (((BaseActivity) context).mfuzzyQueryDialog != null && !((BaseActivity) context).isFinishing()) {
                            ((BaseActivity) context).mfuzzyQueryDialog.dismiss();
                        }
                        // The position indexes BaseActivity.mListSearch. The "myname" and
                        // "customerid" keys are read separately, so a row that lacks one key
                        // leaves the earlier value of that field unchanged.
                        Map map = ((BaseActivity) context).mListSearch.get(posiontion);
                        if (!StringUtil.isEmpty(map.get("myname"))) {
                            String s = map.get("myname").toString();
                            tv_vend.setText(s);
                            vendorName[0] = s;
                        }
                        if (!StringUtil.isEmpty(map.get("customerid"))) {
                            vendorid[0] = map.get("customerid").toString();
                        }
                    }

                    @Override
                    public void setValue(String carStr) {
                        // The passed string is ignored, and any value set this way clears the
                        // selection in the same way as noValueListenener.
                        vendorid[0] = "";
                        vendorName[0] = "";
                        tv_vend.setText("");
                    }
                });
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuffer idStr = new StringBuffer();
                StringBuffer billid = new StringBuffer();
                // The check uses the label shown, not vendorid[0], so a name with an empty id
                // still passes.
                if (StringUtil.isEmpty(tv_vend.getText().toString())) {
                    ToastUtil.showToast("改派的供应商名称不能为空！");
                    return;
                }
                // An empty list is rejected before the dialog closes, so the user sees the message
                // and can cancel.
                if (mList.size() == 0) {
                    ToastUtil.showToast("没有任何配件进行改派！");
                    return;
                }

                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialogHandle.dismiss();
                }
                // Task ids and bill ids are joined with a comma after each item, so taskids A and
                // B give "A,B," with a trailing comma.
                for (int i = 0; i < mList.size(); i++) {
                    idStr.append(mList.get(i).taskid);
                    idStr.append(",");
                    billid.append(mList.get(i).refbillid);
                    billid.append(",");
                }

                //联网提交改派
                urgentDisposeInfoModle.getTaskActionChangeCompany(context, vendorid[0], vendorName[0], idStr.toString(), billid.toString(), isReceive, iGetUrgentTaskEditMoneyOrQtyCallback);
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
    }

    //单品改派
    public void showEditVendOnlyDialog(final Context context, final UrgentDisposeInfoBean urgentDisposeInfoBean) {
        // Unlike the list reassign dialog, the vendor starts empty, so a vendor must be picked
        // before OK passes.
        final String[] vendorid = new String[]{""};
        final String[] vendorName = new String[]{""};

        final Dialog sendTimeDialog = new Dialog(context, R.style.Theme_Transparent);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_u_vend_edit_only, null);
        sendTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sendTimeDialog.setContentView(view);
        if (sendTimeDialog != null && !sendTimeDialog.isShowing() && !((BaseActivity) context).isFinishing()) {
            sendTimeDialog.show();
        }

        Display defaultDisplay = ((BaseActivity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = sendTimeDialog.getWindow().getAttributes();
        attributes.width = (int) (defaultDisplay.getWidth() * 0.9);
        sendTimeDialog.getWindow().setAttributes(attributes);
        sendTimeDialog.setCancelable(false);

        ImageView imgProd = view.findViewById(R.id.img_prodTitle);
        TextView tvProdName = view.findViewById(R.id.tv_prodName);
        TextView tvProdInfo = view.findViewById(R.id.tv_prodInfo);
        final EditText et_qty = view.findViewById(R.id.et_qty);
        TextView tvRecentlyPrice = view.findViewById(R.id.tv_recentlyPrice);
        final EditText etYetNum = view.findViewById(R.id.et_yetNum);
        final EditText etChangeNum = view.findViewById(R.id.et_changeNum);
        final TextView tv_changeSupply = view.findViewById(R.id.tv_changeSupply);
        ImageView imgClose = view.findViewById(R.id.img_x);
        TextView tvOk = view.findViewById(R.id.tv_ok);

        MyUILUtils.displayProdImageUrgentDispose(urgentDisposeInfoBean.imgurl, imgProd);
        tvProdName.setText(urgentDisposeInfoBean.prodcode + " " + urgentDisposeInfoBean.prodname);
        tvProdInfo.setText(urgentDisposeInfoBean.drowingno + " " + urgentDisposeInfoBean.spec + " " + urgentDisposeInfoBean.featurecodes + " " + urgentDisposeInfoBean.prodarea + " " + urgentDisposeInfoBean.fitcar);
        // Here the quantity field shows taskqty, while the "already picked" field below shows
        // pickqty.
        et_qty.setText(StringUtil.parseEmptyNumber(urgentDisposeInfoBean.taskqty));
        tvRecentlyPrice.setText("最近报价：" + StringUtil.parseEmptyNumber(urgentDisposeInfoBean.lastprice));
        if (MyIntegerUtils.parseDouble(StringUtil.parseEmptyNumber(urgentDisposeInfoBean.lastprice)) <= 0) {
            tvRecentlyPrice.setVisibility(View.GONE);
        } else {
            tvRecentlyPrice.setVisibility(View.VISIBLE);
        }
        etYetNum.setText(StringUtil.parseEmptyNumber(urgentDisposeInfoBean.pickqty));
        // The reassign count is taskqty minus pickqty, so 10 and 4 give 6. If pickqty is larger,
        // as with 4 and 10, the difference is -6 and the field is set to "0" below.
        etChangeNum.setText(StringUtil.parseEmptyNumber(MyDoubleUtils.sub(urgentDisposeInfoBean.taskqty, urgentDisposeInfoBean.pickqty)));
        //如果配货数大于任务数  改派数量为0
        if (MyIntegerUtils.parseDouble(MyDoubleUtils.sub(urgentDisposeInfoBean.taskqty, urgentDisposeInfoBean.pickqty)) < 0) {
            etChangeNum.setText("0");
        }

        // The vendor is picked the same way as in showEditVendDialog, with the same three
        // outcomes, but the result is written to tv_changeSupply.
        tv_changeSupply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) context).showCustomDialog(0, tv_changeSupply.getText().toString(), 1, new BaseActivity.HandleFullDialogItemClickEvent() {
                    @Override
                    public void noValueListenener() {
                        vendorid[0] = "";
                        vendorName[0] = "";
                        tv_changeSupply.setText("");
                    }

                    @Override
                    public void itemclick(int posiontion) {
                        if (((BaseActivity) context).mfuzzyQueryDialog != null && !((BaseActivity) context).isFinishing()) {
                            ((BaseActivity) context).mfuzzyQueryDialog.dismiss();
                        }
                        Map map = ((BaseActivity) context).mListSearch.get(posiontion);
                        if (!StringUtil.isEmpty(map.get("myname"))) {
                            String s = map.get("myname").toString();
                            tv_changeSupply.setText(s);
                            vendorName[0] = s;
                        }
                        if (!StringUtil.isEmpty(map.get("customerid"))) {
                            vendorid[0] = map.get("customerid").toString();
                        }
                    }

                    @Override
                    public void setValue(String carStr) {
                        vendorid[0] = "";
                        vendorName[0] = "";
                        tv_changeSupply.setText("");
                    }
                });
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sendTimeDialog != null && sendTimeDialog.isShowing() && !((BaseActivity) context).isFinishing()) {
                    sendTimeDialog.dismiss();
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name shown must not be empty. After that, the second check recomputes
                // taskqty minus pickqty from the bean and ignores the value typed into the change
                // field.
                if (StringUtil.isEmpty(tv_changeSupply.getText().toString())) {
                    ToastUtil.showToast("改派的供应商名称不能为空！");
                    return;
                } else if (MyIntegerUtils.parseDouble(MyDoubleUtils.sub(urgentDisposeInfoBean.taskqty, urgentDisposeInfoBean.pickqty)) < 0) {
                    ToastUtil.showToast("暂无可更改数量！");
                    return;
                }
                //请求接口 供应商改派
                urgentDisposeInfoModle.getTaskActionChangeCompanyOnly(context, vendorid[0], vendorName[0], urgentDisposeInfoBean.taskid,
                        urgentDisposeInfoBean.refbillid, etChangeNum.getText().toString(), iGetUrgentTaskEditMoneyOrQtyCallback);

                if (sendTimeDialog != null && sendTimeDialog.isShowing() && !((BaseActivity) context).isFinishing()) {
                    sendTimeDialog.dismiss();
                }
            }
        });
    }

    /**
     * 选择所有将要派单接收勾选，包括单据头
     * deliveryarea   送货地区
     * isDeliveryarea 是否勾选全选
     */
    public void checkDeliveryCheck(String deliveryarea, boolean isDeliveryarea, List<UrgentDisposeInfoBean> mList) {
        // Every row whose deliveryarea matches gets both the header flag and the item flag set to
        // the same value, so checking a group header checks all its items.
        for (int i = 0; i < mList.size(); i++) {
            if (StringUtil.isSame(deliveryarea, mList.get(i).deliveryarea)) {
                mList.get(i).isCheck = isDeliveryarea;
                mList.get(i).isCheckProd = isDeliveryarea;
            }
        }
    }

    /**
     * 勾选单个配件，并按同一送货地区是否全部勾选更新单据头
     * id     配件记录id
     * isProd 是否勾选
     */
    public void checkProdCheck(String id, boolean isProd, List<UrgentDisposeInfoBean> mList) {
        // If no row matches the id, deliveryarea stays an empty string. If several rows match, the
        // last match decides which group is checked.
        String deliveryarea = "";
        //是否全部勾选
        boolean isAllCheck = true;
        for (int i = 0; i < mList.size(); i++) {
            if (StringUtil.isSame(id, mList.get(i).id)) {
                mList.get(i).isCheckProd = isProd;
                deliveryarea = mList.get(i).deliveryarea;
            }
        }

        // In the second pass the group counts as fully checked only if no row in it has
        // isCheckProd false.
        for (int i = 0; i < mList.size(); i++) {
            if (StringUtil.isSame(deliveryarea, mList.get(i).deliveryarea) && !mList.get(i).isCheckProd) {
                isAllCheck = false;
            }
        }

        //组头的勾选状态跟随组内是否全部勾选
        for (int i = 0; i < mList.size(); i++) {
            if (StringUtil.isSame(deliveryarea, mList.get(i).deliveryarea)) {
                mList.get(i).isCheck = isAllCheck;
            }
        }
    }

    //判断是否全部都勾选
    public boolean isAllCheck(List<UrgentDisposeInfoBean> mList) {
        // Only item flags are looked at, so an empty list returns true.
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isCheckProd) {
                return false;
            }
        }
        return true;
    }

    //点击全选
    public void clickCheckAll(boolean isCheckAll, List<UrgentDisposeInfoBean> mList) {
        // Both flags are set on every row, which keeps group headers in line with the select-all
        // state.
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).isCheckProd = isCheckAll;
            mList.get(i).isCheck = isCheckAll;
        }
    }
}
