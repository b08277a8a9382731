/*
 * Builds the shelf-code dialogs for put-away and hands their input to GodownActivityModel for
 * server checks. showIsStkidDialog saves the product, warehouse and callback in fields, then opens
 * the main dialog. Three paths verify a shelf code and report through IisStkidSucess: that
 * dialog's confirm button, a scan result passed to setStkid, and the ignore-reason dialog. Each
 * closes dialogHandle on success. showNullSkidDialog asks for a code when a product has none and,
 * after a warehouse check, forwards it for editing. The et_skid field is shared, so setStkid
 * writes into whichever dialog was opened most recently.
 */
package com.synetec.wms.task.grounding.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.helper.ComMethodHelper;
import com.synetec.handscannerupdate.interface_modle.IStoreCheckByIdCallback;
import com.synetec.wmshelper.R;

public class GodownActivityPresenter {
    /**
     * Set only by showIsStkidDialog, so setStkid relies on that method having run first.
     */
    Context context;
    /**
     * Performs the server requests; every dialog delegates its checks and edits to this one
     * instance.
     */
    GodownActivityModel godownActivityModel =new GodownActivityModel();
    /**
     * This callback and the ids below are captured by showIsStkidDialog so setStkid can repeat the
     * same check for a scanned code.
     */
    GodownActivityCallback.IisStkidSucess iisStkidSucess;
    /**
     * Reassigned by both showIsStkidDialog and showNullSkidDialog, so it always points at the
     * input of the last dialog built.
     */
    EditText et_skid;
    String prodId;
    String whId;
    String prodCod;
    /**
     * Main shelf-code dialog; the ignore-reason flow also dismisses it when its check succeeds.
     */
    public Dialog dialogHandle;
    public Dialog dialogNullSkidHandle;



    /**
     * 显示是否有库存编码
     */
    public void showIsStkidDialog(final Context context, final String detailId, final String prodId, final String whId, final String prodCod, final String vendorid, final String originalStkid, String prodname, String drowingno, String spec, String featurecodes, String prodarea, String fitcar, String brandname, String fqty, String nullQty, final GodownActivityCallback.IisStkidSucess iisStkidSucess, final GodownActivityCallback.IEditStkidSucess iEditStkidSucess) {
        // Saved before the dialog is built so that a scan result arriving later through setStkid
        // uses these same values.
        this.context = context;
        this.prodId = prodId;
        this.whId = whId;
        this.prodCod = prodCod;
        this.iisStkidSucess = iisStkidSucess;
        // Each call replaces dialogHandle with a fresh dialog and layout.
        dialogHandle = new Dialog(context, R.style.Theme_Transparent);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_u_stkid, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(contentView);
        // Shown only while the host activity is not finishing; context must be a BaseActivity, or
        // the cast throws ClassCastException.
        if (dialogHandle != null && !dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
            dialogHandle.show();
        }
        WindowManager wm = (WindowManager) ((BaseActivity) context).getWindowManager();
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = dialogHandle.getWindow().getAttributes(); // 获取对话框当前的参数值
        // On a 1080-pixel-wide display, (int)(1080 * 0.9) gives 972 pixels.
        params.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogHandle.getWindow().setAttributes(params);
        // The back key cannot close it, so the user has to choose confirm or cancel.
        dialogHandle.setCancelable(false);
        et_skid = (EditText) contentView.findViewById(R.id.et_skid);
        ImageView img_scanSkid = (ImageView) contentView.findViewById(R.id.img_scanSkid);
        LinearLayout lr_lose = (LinearLayout) contentView.findViewById(R.id.lr_lose);
        LinearLayout lr_editSkid = (LinearLayout) contentView.findViewById(R.id.lr_editSkid);
        TextView tv_code = (TextView) contentView.findViewById(R.id.tv_code);
        TextView tv_prodInfo = (TextView) contentView.findViewById(R.id.tv_prodInfo);
        TextView tv_qpy = (TextView) contentView.findViewById(R.id.tv_qpy);
        TextView tv_nullQty = (TextView) contentView.findViewById(R.id.tv_nullQty);
        TextView tv_targetStkid = (TextView) contentView.findViewById(R.id.tv_targetStkid);
        TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        tv_code.setText(prodCod + " " + prodname);
        // Fills the resource format string with drawing number, spec, feature codes (via
        // StringUtil.parseEmpty), area, fitting car and brand, then renders it as HTML.
        tv_prodInfo.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_prodNameInfo2), drowingno, spec, StringUtil.parseEmpty(featurecodes), prodarea, fitcar, brandname)));
        tv_qpy.setText(fqty);
        tv_nullQty.setText(nullQty);
        // The code the detail already targets; both the ignore and edit paths send this value to
        // the server.
        tv_targetStkid.setText(originalStkid);
        //开启通用设置----针对没有货架进行过滤上架
        if (StringUtil.isSame(AppContext.getInstance().get("allowIgnoreStkidVerification") != null ? AppContext.getInstance().get("allowIgnoreStkidVerification").toString() : "0", "1")) {
            lr_lose.setVisibility(View.VISIBLE);
        } else {
            lr_lose.setVisibility(View.GONE);
        }
        //开启通用设置----上架编辑编码
        if (StringUtil.isSame(AppContext.getInstance().get("stkIDEdit") != null ? AppContext.getInstance().get("stkIDEdit").toString() : "0", "1")) {
            lr_editSkid.setVisibility(View.VISIBLE);
        } else {
            lr_editSkid.setVisibility(View.GONE);
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the typed code with no detail id and no reason; the true flag
                // distinguishes this call from the ignore path, which passes false.
                godownActivityModel.getStkBalanceActionCheckStkBalanceStkId(context, et_skid.getText().toString(), prodId, whId, prodCod, "", "", true, new GodownActivityCallback.IisStkidSucess() {
                    @Override
                    public void sucess(String stkid) {
                        if (iisStkidSucess != null) {
                            iisStkidSucess.sucess(stkid);
                        }
                        // Closing happens only on success; on failure the dialog stays open so the
                        // code can be corrected and retried.
                        if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                            dialogHandle.dismiss();
                        }
                    }

                    @Override
                    public void failue(int tag) {
                        if (iisStkidSucess != null) {
                            // The failure tag comes from the model unchanged.
                            iisStkidSucess.failue(tag);
                        }
                    }
                });
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialogHandle.dismiss();
                }
                if (iisStkidSucess != null) {
                    // Cancel closes first, then reports failure with tag 0.
                    iisStkidSucess.failue(0);
                }
            }
        });
        img_scanSkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MipcaActivityCapture.class);
                // The host activity receives the scan result under request code 499.
                intent.putExtra("morevalue", 1);
                ((Activity) context).startActivityForResult(intent, 499);
            }
        });
        lr_lose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reason dialog on top; dialogHandle stays open until that flow
                // succeeds.
                showIsLoseDialog(context, detailId, prodId, whId, prodCod, originalStkid, iisStkidSucess);
            }
        });

        lr_editSkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改编码
                if (StringUtil.isEmpty(et_skid.getText().toString())) {
                    ToastUtil.showmToast(context, "货架位不能为空！");
                } else {
                    //请求服务器邦货架与请求的仓库是否正确
                    ComMethodHelper.getGetStoreCheckById((BaseActivity) context, whId, new IStoreCheckByIdCallback() {
                        @Override
                        public void sucess() {
                            // et_skid is read at callback time, and the dialog is dismissed right
                            // after the edit request starts, not after its result.
                            godownActivityModel.getReportsActionStkIdForEdit(context, et_skid.getText().toString(), prodId, whId, vendorid, originalStkid, iisStkidSucess, iEditStkidSucess);
                            if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                                dialogHandle.dismiss();
                            }
                        }

                        @Override
                        public void failue() {
                            // A failed warehouse check closes the dialog without calling either
                            // callback.
                            if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                                dialogHandle.dismiss();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * 显示忽略货架理由
     */
    public void showIsLoseDialog(final Context context, final String detailId, final String prodId, final String whId, final String prodCod, final String originalStkid, final GodownActivityCallback.IisStkidSucess iisStkidSucess) {
        // Kept local rather than in a field, so only this method's buttons can close it.
        final Dialog dialog = new Dialog(context, R.style.Theme_Transparent);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_u_lose, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        if (!dialog.isShowing() && !((BaseActivity) context).isFinishing()) {
            dialog.show();
        }
        WindowManager wm = (WindowManager) ((BaseActivity) context).getWindowManager();
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(false);
        final RadioGroup rg_normal = (RadioGroup) contentView.findViewById(R.id.rg_normal);
        final RadioButton radioButton_urgent = (RadioButton) contentView.findViewById(R.id.radioButton_urgent);
        final RadioButton radioButton_pelo = (RadioButton) contentView.findViewById(R.id.radioButton_pelo);
        final RadioButton radioButton_other = (RadioButton) contentView.findViewById(R.id.radioButton_other);
        TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the checked radio button to the reason text sent to the server; if none is
                // checked, a toast is shown and the method returns with the dialog still open.
                String reason = "";
                if (rg_normal.getCheckedRadioButtonId() == radioButton_urgent.getId()) {
                    reason = "急件调货";
                } else if (rg_normal.getCheckedRadioButtonId() == radioButton_pelo.getId()) {
                    reason = "直发";
                } else if (rg_normal.getCheckedRadioButtonId() == radioButton_other.getId()) {
                    reason = "其他";
                } else {
                    ToastUtil.showmToast(context, "还未选择任何的忽略条件！");
                    return;
                }
                // Closed before the request; when opened from showIsStkidDialog, the main dialog
                // is still showing if the check fails.
                if (dialog != null && dialog.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialog.dismiss();
                }
                final String finalReason = reason;
                // Sends the original target code instead of typed text, together with the detail
                // id, the reason and flag false.
                godownActivityModel.getStkBalanceActionCheckStkBalanceStkId(context, originalStkid, prodId, whId, prodCod, detailId, finalReason, false, new GodownActivityCallback.IisStkidSucess() {
                    @Override
                    public void sucess(String stkid) {
                        if (iisStkidSucess != null) {
                            iisStkidSucess.sucess(stkid);
                        }
                        if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                            // Success also closes the main dialog underneath.
                            dialogHandle.dismiss();
                        }
                    }

                    @Override
                    public void failue(int tag) {
                        if (iisStkidSucess != null) {
                            iisStkidSucess.failue(tag);
                        }
                    }
                });
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialog.dismiss();
                }
                if (iisStkidSucess != null) {
                    // Cancel reports tag 0 but leaves dialogHandle open.
                    iisStkidSucess.failue(0);
                }
            }
        });
    }


    /**
     * 无货架编码,弹出框
     */
    public void showNullSkidDialog(final Context context, final String whid, final String prodid, final String vendoridStr, final GodownActivityCallback.IStkIdForEditCallback iStkIdForEditCallback) {
        // Kept in a field so the buttons can close it; setCancelable is never called, so the back
        // key still dismisses it.
        dialogNullSkidHandle = new Dialog(context, R.style.Theme_Transparent);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_u_godown_null_skid, null);
        dialogNullSkidHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNullSkidHandle.setContentView(contentView);
        if (dialogNullSkidHandle != null && !dialogNullSkidHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
            dialogNullSkidHandle.show();
        }
        WindowManager wm = (WindowManager) ((BaseActivity) context).getWindowManager();
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = dialogNullSkidHandle.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogNullSkidHandle.getWindow().setAttributes(params);
        // Repoints the shared et_skid at this dialog's input, so a later setStkid call writes
        // here.
        et_skid = (EditText) contentView.findViewById(R.id.et_skid);
        ImageView img_scanSkid = (ImageView) contentView.findViewById(R.id.img_scanSkid);
        TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        TextView tv_overlook = (TextView) contentView.findViewById(R.id.tv_overlook);
        // The ignore option is always hidden in this dialog.
        tv_overlook.setVisibility(View.GONE);
        img_scanSkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan result returns under request code 200, not the main dialog's 499.
                Intent intent = new Intent(context, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                ((BaseActivity) context).startActivityForResult(intent, 200);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(et_skid.getText().toString())) {
                    // Empty input only shows a toast and leaves the dialog open.
                    ToastUtil.showToast("还未输入任何货架");
                } else {
                    // Closed before the warehouse check, so a failed check leaves no dialog open
                    // and calls no callback.
                    if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                        dialogNullSkidHandle.dismiss();
                    }
                    //请求服务器邦货架与请求的仓库是否正确
                    ComMethodHelper.getGetStoreCheckById((BaseActivity) context, whid, new IStoreCheckByIdCallback() {
                        @Override
                        public void sucess() {
                            // Forwards the typed code with the warehouse, product and vendor; the
                            // outcome reaches iStkIdForEditCallback through the model.
                            godownActivityModel.getStkIdForEditNew(context, et_skid.getText().toString(), whid, prodid, vendoridStr, iStkIdForEditCallback);
                        }

                        @Override
                        public void failue() {

                        }
                    });
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
            }
        });

    }

    /**
     * 设置货架位
     */
    public void setStkid(String resultStr) {
        // The text is written only when an input field has been created.
        if (et_skid != null) {
            //解析扫描二维码返回数据
            if (resultStr.toLowerCase().contains("http") && resultStr.toLowerCase().contains("a=hj")) {
                String codStr = resultStr.substring(resultStr.indexOf("x=") + 2);
                if (codStr.indexOf("&") > 0) {
                    codStr = codStr.substring(0, codStr.indexOf("&"));
                }
                resultStr = resultStr.substring(resultStr.indexOf("c=") + 2);
                // The test is > 0, so an "&" at index 0 (an empty value) is not treated as a
                // terminator.
                if (resultStr.indexOf("&") > 0) {
                    resultStr = resultStr.substring(0, resultStr.indexOf("&"));
                }
            }
            et_skid.setText(resultStr);
        }
        // Reruns the main dialog's check using the product, warehouse and callback stored by the
        // last showIsStkidDialog call, even when the field belongs to the null-shelf dialog.
        godownActivityModel.getStkBalanceActionCheckStkBalanceStkId(context, et_skid.getText().toString(), prodId, whId, prodCod, "", "", true, new GodownActivityCallback.IisStkidSucess() {
            @Override
            public void sucess(String stkid) {
                if (iisStkidSucess != null) {
                    iisStkidSucess.sucess(stkid);
                }
                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialogHandle.dismiss();
                }
            }

            @Override
            public void failue(int tag) {
                if (iisStkidSucess != null) {
                    iisStkidSucess.failue(tag);
                }
            }
        });
    }

    /**
     *解析二维码获取编码
     */
    public  String getStkid(String resultStr){
        // Uses the same parsing as setStkid but touches neither the dialog nor the server; input
        // that StringUtil.isEmpty accepts returns "".
        if (!StringUtil.isEmpty(resultStr)) {
            //解析扫描二维码返回数据
            if (resultStr.toLowerCase().contains("http") && resultStr.toLowerCase().contains("a=hj")) {
                String codStr = resultStr.substring(resultStr.indexOf("x=") + 2);
                if (codStr.indexOf("&") > 0) {
                    codStr = codStr.substring(0, codStr.indexOf("&"));
                }
                resultStr = resultStr.substring(resultStr.indexOf("c=") + 2);
                if (resultStr.indexOf("&") > 0) {
                    resultStr = resultStr.substring(0, resultStr.indexOf("&"));
                }
            }
            return resultStr;
        }else {
            return  "";
        }
    }

    /**
     * Handles only the first back-key press, returning true so a dialog using this listener
     * ignores it; repeated presses and other keys return false and are handled normally.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener()
    {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                return  true;
            }
            return false;
        }
    };
}
