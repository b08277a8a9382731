/*
 * Runs the shelf-location dialogs of the putaway screen and passes their requests to
 * GroundingTaskActivityModel. showIsStkidDialog builds the main dialog and keeps it in
 * dialogHandle and its input box in et_skid. From there the user can confirm a typed or scanned
 * location, open the ignore-reason dialog, or edit the location after a store check.
 * showIsLoseDialog opens a second dialog on top, and a successful ignore closes both. setStkid
 * writes a scan into et_skid, so it has an effect only once the main dialog exists. getStkid
 * applies the same barcode parsing and returns the result instead. Every method casts the context
 * to BaseActivity.
 */
package com.synetec.wms.task.grounding.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class GroundingTaskActivityPresenter {
    /**
     * A single model instance is shared by every dialog; it keeps no state between calls.
     */
    GroundingTaskActivityModel godownActivityModel = new GroundingTaskActivityModel();

    /**
     * 是否指定库位逻辑处理
     *
     * @param context
     * @param detailId
     * @param prodId
     * @param whId
     * @param prodCod
     * @param iisStkidSucess
     * @param iEditStkidSucess
     */
    public void showIsStkidDialog(final Context context, final String detailId, final String doctype, final String docno,
                                  final String docid, final String prodId, final String whId, final String prodCod, final String vendorid, final String originalStkid
            , String prodname, String drowingno, String spec, String featurecodes, String prodarea, String fitcar, String brandname, String fqty, String nullQty
            , final GodownActivityCallback.IisStkidSucess iisStkidSucess, final GodownActivityCallback.IEditStkidSucess iEditStkidSucess) {
        // Each call replaces dialogHandle and et_skid. The click handlers below read these fields
        // when clicked, so an earlier dialog's buttons would act on the newest dialog.
        dialogHandle = new Dialog(context, R.style.Theme_Transparent);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_u_stkid, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(layout);
        // show() is skipped while the activity is finishing, but the sizing and wiring below still
        // run. The width is applied after show() to the window that is already shown.
        if (dialogHandle != null && !dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
            dialogHandle.show();
        }
        Display display = ((BaseActivity) context).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams params = dialogHandle.getWindow().getAttributes();
        // The dialog takes 90% of the display width, e.g. 648 px on a 720 px display.
        params.width = (int) (display.getWidth() * 0.9);

        dialogHandle.getWindow().setAttributes(params);
        dialogHandle.setCancelable(false);
        et_skid = (EditText) layout.findViewById(R.id.et_skid);
        ImageView img_scanSkid = (ImageView) layout.findViewById(R.id.img_scanSkid);

        LinearLayout lr_lose = (LinearLayout) layout.findViewById(R.id.lr_lose);
        LinearLayout lr_editSkid = (LinearLayout) layout.findViewById(R.id.lr_editSkid);

        TextView tv_code = (TextView) layout.findViewById(R.id.tv_code);
        TextView tv_prodInfo = (TextView) layout.findViewById(R.id.tv_prodInfo);
        TextView tv_qpy = (TextView) layout.findViewById(R.id.tv_qpy);
        TextView tv_nullQty = (TextView) layout.findViewById(R.id.tv_nullQty);
        TextView tv_targetStkid = (TextView) layout.findViewById(R.id.tv_targetStkid);

        TextView tv_ok = (TextView) layout.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) layout.findViewById(R.id.tv_cancle);

        tv_code.setText(prodCod + " " + prodname);
        // Six values fill the format placeholders in order. Only featurecodes goes through
        // parseEmpty; the rest are passed as given.
        tv_prodInfo.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_prodNameInfo2), drowingno, spec, StringUtil.parseEmpty(featurecodes), prodarea, fitcar, brandname)));
        tv_qpy.setText(fqty);
        tv_nullQty.setText(nullQty);
        tv_targetStkid.setText(originalStkid);

        // A missing config value counts as "0", so the ignore-reason row appears only when the
        // flag is exactly "1".
        String isDoUpSkid = AppContext.getInstance().get("allowIgnoreStkidVerification") != null ? AppContext.getInstance().get("allowIgnoreStkidVerification").toString() : "0";
        //0:指定 1：不指定  忽略类型，空
        if (StringUtil.isSame(isDoUpSkid, "1"))
            lr_lose.setVisibility(View.VISIBLE);
        else
            lr_lose.setVisibility(View.GONE);

        // Same rule as above: the edit row appears only when stkIDEdit is "1", and a missing value
        // means hidden.
        String stkIDEdit = AppContext.getInstance().get("stkIDEdit") != null ? AppContext.getInstance().get("stkIDEdit").toString() : "0";
        if (StringUtil.isSame(stkIDEdit, "1"))//是否启用货架位编辑
            lr_editSkid.setVisibility(View.VISIBLE);
        else
            lr_editSkid.setVisibility(View.GONE);
        tv_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm sends the typed location with an empty detailId and empty ignore fields,
                // so the model leaves those out and a failure arrives with tag 1. Only success
                // closes the dialog, which leaves it open after a failure so the user can retry.
                godownActivityModel.getStkBalanceActionCheckStkBalanceStkId(context, et_skid.getText().toString(), prodId, whId,
                        prodCod, "", "", "", "", "", new GodownActivityCallback.IisStkidSucess() {
                            @Override
                            public void sucess(String stkid) {
                                if (iisStkidSucess != null)
                                    iisStkidSucess.sucess(stkid);
                                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                                    dialogHandle.dismiss();
                                }
                            }

                            @Override
                            public void failue(int tag) {
                                if (iisStkidSucess != null)
                                    iisStkidSucess.failue(tag);
                            }
                        });
            }
        });
        tv_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel sends no request and reports failue(0) to the caller.
                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialogHandle.dismiss();
                }
                if (iisStkidSucess != null)
                    iisStkidSucess.failue(0);
            }
        });

        img_scanSkid.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The scanned value is not read here. setStkid is the method that puts a scan into
                // et_skid.
                Intent intent = new Intent(context, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                ((Activity) context).startActivityForResult(intent, 0x1f3);
            }
        });
        lr_lose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the document identifiers so the ignore request carries detailId. The main
                // dialog stays open underneath.
                showIsLoseDialog(context, detailId, doctype, docno, docid, prodId, whId, prodCod,
                        iisStkidSucess);
            }
        });
        lr_editSkid.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty location is rejected before the store check is made.
                if (StringUtil.isEmpty(et_skid.getText().toString())) {
                    ToastUtil.showmToast(context, "货架位不能为空！");
                    return;
                }
                // The edit request is sent only if the warehouse store check succeeds, and the
                // dialog closes on either outcome. et_skid is read again inside the callback, so
                // the text at that moment is what gets sent.
                ComMethodHelper.getGetStoreCheckById((BaseActivity) context, whId, new IStoreCheckByIdCallback() {

                            @Override
                            public void sucess() {
                                godownActivityModel.getReportsActionStkIdForEdit(context, et_skid.getText().toString(), prodId, whId, vendorid, originalStkid, iisStkidSucess, iEditStkidSucess);
                                // The dialog closes right after the request is sent, without
                                // waiting for the response. The outcome reaches the caller only
                                // through the two listeners.
                                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                                    dialogHandle.dismiss();
                                }
                            }

                            @Override
                            public void failue() {
                                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                                    dialogHandle.dismiss();
                                }
                            }
                        }
                );
            }
        });
    }

    /**
     * et_skid stays null until showIsStkidDialog first runs, which is why setStkid checks it.
     */
    EditText et_skid;
    /**
     * dialogHandle is also dismissed from the ignore dialog's success path.
     */
    public Dialog dialogHandle;

    /**
     * 忽略原因逻辑处理
     *
     * @param context
     * @param detailId
     * @param doctype
     * @param docno
     * @param docid
     * @param prodId
     * @param whId
     * @param prodCod
     * @param iisStkidSucess
     */
    public void showIsLoseDialog(final Context context, final String detailId, final String doctype, final String docno,
                                  final String docid, final String prodId, final String whId, final String prodCod, final GodownActivityCallback.IisStkidSucess iisStkidSucess) {
        // This dialog is kept only in a local variable; dialogHandle still refers to the main
        // dialog.
        final Dialog dialog = new Dialog(context, R.style.Theme_Transparent);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_u_lose, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        if (!dialog.isShowing()
                && !((BaseActivity) context).isFinishing()) {
            dialog.show();
        }
        Display display = ((BaseActivity) context).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.9);
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(false);
        final RadioGroup rg_normal = (RadioGroup) layout.findViewById(R.id.rg_normal);
        final RadioButton radioButton_urgent = (RadioButton) layout.findViewById(R.id.radioButton_urgent);
        final RadioButton radioButton_pelo = (RadioButton) layout.findViewById(R.id.radioButton_pelo);
        final RadioButton radioButton_other = (RadioButton) layout.findViewById(R.id.radioButton_other);
        TextView tv_ok = (TextView) layout.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) layout.findViewById(R.id.tv_cancle);
        final Dialog dialogRef = dialog;
        tv_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String ignoreReason = "";
                // The reason comes from whichever radio button is checked. With none checked, a
                // toast is shown and no request is sent.
                if (rg_normal.getCheckedRadioButtonId() == radioButton_urgent.getId())
                    ignoreReason = "急件调货";
                else if (rg_normal.getCheckedRadioButtonId() == radioButton_pelo.getId())
                    ignoreReason = "直发";
                else if (rg_normal.getCheckedRadioButtonId() == radioButton_other.getId())
                    ignoreReason = "其他";
                else {
                    ToastUtil.showmToast(context, "还未选择任何的忽略条件！");
                    return;
                }
                // The stkId is empty and detailId is real, so the model includes the ignore
                // fields. Success then reports "" as the location, and failure reports tag 0.
                godownActivityModel.getStkBalanceActionCheckStkBalanceStkId(context, "", prodId, whId, prodCod, detailId, ignoreReason, doctype, docno, docid, new GodownActivityCallback.IisStkidSucess() {
                    @Override
                    public void sucess(String stkid) {
                        if (iisStkidSucess != null)
                            iisStkidSucess.sucess(stkid);
                        if (dialogRef != null && dialogRef.isShowing() && !((BaseActivity) context).isFinishing()) {
                            dialogRef.dismiss();
                        }
                        // A successful ignore closes the main dialog as well as this one.
                        if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                            dialogHandle.dismiss();
                        }
                    }

                    @Override
                    public void failue(int tag) {
                        // On failure both dialogs stay open.
                        if (iisStkidSucess != null)
                            iisStkidSucess.failue(tag);
                    }
                });
            }
        });
        tv_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes only this dialog and reports failue(0); the main dialog remains
                // open.
                if (dialogRef != null && dialogRef.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialogRef.dismiss();
                }
                if (iisStkidSucess != null)
                    iisStkidSucess.failue(0);
            }
        });
    }

    /**
     * 外部扫描
     *
     * @param barcode
     */
    public void setStkid(String barcode) {
        // Does nothing until the main dialog has been built. The barcode must not be null here,
        // unlike getStkid.
        if (et_skid != null) {
            //处理扫描结果（在界面上显示）
            String barcodeStr = barcode;
            // Only strings containing both "http" and "a=hj" (ignoring case) are parsed; any other
            // barcode is used unchanged.
            if (barcodeStr.toLowerCase().contains("http")
                    && barcodeStr.toLowerCase().contains("a=hj")) {
                //逻辑处理可以更换成正则表达式
                String QRDATE = barcodeStr.substring(barcodeStr.indexOf("x=") + 2);
                if (QRDATE.indexOf("&") > 0) {
                    QRDATE = QRDATE.substring(0, QRDATE.indexOf("&"));
                }
                // Keeps the text after the first "c=" up to the next "&". For example,
                // "http?a=hj&c=A01-02&x=9" gives "A01-02&x=9", which is then cut to "A01-02".
                barcodeStr = barcodeStr.substring(barcodeStr.indexOf("c=") + 2);
                if (barcodeStr.indexOf("&") > 0) {
                    barcodeStr = barcodeStr.substring(0, barcodeStr.indexOf("&"));
                }
            }
            et_skid.setText(barcodeStr);
        }
    }

    /**
     * Uses the same parsing as setStkid but returns the result without touching the dialog. Empty
     * input returns "".
     */
    public String getStkid(String barcode) {
        if (!StringUtil.isEmpty(barcode)) {
            String barcodeStr = barcode;
            //有待优化建议正则
            if (barcodeStr.toLowerCase().contains("http")
                    && barcodeStr.toLowerCase().contains("a=hj")) {
                String QRDATE = barcodeStr.substring(barcodeStr.indexOf("x=") + 2);
                if (QRDATE.indexOf("&") > 0) {
                    QRDATE = QRDATE.substring(0, QRDATE.indexOf("&"));
                }
                barcodeStr = barcodeStr.substring(barcodeStr.indexOf("c=") + 2);
                if (barcodeStr.indexOf("&") > 0) {
                    barcodeStr = barcodeStr.substring(0, barcodeStr.indexOf("&"));
                }
            }
            return barcodeStr;
        } else
            return "";
    }
}
