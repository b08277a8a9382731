/*
 * Shows a dialog where the user enters upper, standard and lower limits for one product in one
 * warehouse, then saves them through InventoryQueryListModel. OK sends the three text fields and,
 * once the request answers, closes the dialog and forwards sucess() or failue() to the caller.
 * Cancel closes it and reports failue(). The context must be an Activity, since it is cast when
 * dismissing, and a BaseActivity for the model call.
 */
package com.synetec.handscannerupdate.warehouse.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.android.common.widget.datepicker.utils.MyDialogUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmshelper.R;

public class InventoryQueryListPresenter {
    InventoryQueryListModel inventoryQueryListModel = new InventoryQueryListModel();

    //设置最大最小
    public void showUpperlimitDialog(Context context,String prodId,String whid,String whname, InventoryQueryListCallback.IGetAllDataCallback iGetAllDataCallback){
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context);
        Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.layout_dialog_show_upperlimit);

        EditText et_upperlimit = (EditText) dialog.findViewById(R.id.et_upperlimit);
        EditText et_standardnumber = (EditText) dialog.findViewById(R.id.et_standardnumber);
        EditText et_lowerlimit = (EditText) dialog.findViewById(R.id.et_lowerlimit);
        TextView et_whname = (TextView) dialog.findViewById(R.id.tv_whidName);
        TextView tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) dialog.findViewById(R.id.tv_cancle);
        // The warehouse name row is visible only when the stored StockUpperLowerLimit preference
        // equals "1"; its text is set either way.
        String StockUpperLowerLimit = sharedPreferencesHelper.getString("StockUpperLowerLimit");
        if (StringUtil.isSame(StockUpperLowerLimit, "1")) { //是否显示仓位
            et_whname.setVisibility(View.VISIBLE);
        } else {
            et_whname.setVisibility(View.GONE);
        }
        et_whname.setText(whname);


        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog stays open while the request runs. It is closed only from the model's
                // result callbacks, after the model has already hidden its loading dialog and
                // shown a toast.
                new InventoryQueryListModel().getUpdateUpperLowerLimit(context, prodId, whid, et_upperlimit.getText().toString(), et_standardnumber.getText().toString(), et_lowerlimit.getText().toString(), new InventoryQueryListCallback.IGetAllDataCallback() {
                    @Override
                    public void sucess() {
                        // Dismiss only a dialog still on screen whose activity is not finishing,
                        // so a late network reply after the user has left does not touch a dying
                        // window.
                        if (dialog != null && dialog.isShowing()) {
                            if (!((Activity) context).isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                        if(iGetAllDataCallback!=null) {
                            iGetAllDataCallback.sucess();
                        }
                    }

                    @Override
                    public void failue() {
                        // Failure closes the dialog too, so the user has to open it again to
                        // retry.
                        if (dialog != null && dialog.isShowing()) {
                            if (!((Activity) context).isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                        if(iGetAllDataCallback!=null) {
                            iGetAllDataCallback.failue();
                        }
                    }
                });
            }
        });
        // Cancel makes no request but still reports failue() to the caller.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    if (!((Activity) context).isFinishing()) {
                        dialog.dismiss();
                    }
                }
                if(iGetAllDataCallback!=null) {
                    iGetAllDataCallback.failue();
                }
            }
        });
        // Touching outside cancels the dialog without running either click listener, so in that
        // case the caller gets no callback.
        dialog.setCanceledOnTouchOutside(true); //是否点击外面消失
        MyDialogUtils.setDialogSimpleStyle(dialog);
        dialog.show();

    }



}
