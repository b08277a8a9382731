/*
 * Builds a yes/no dialog that asks whether to print the given bills on a PC print host before the
 * caller continues. The Context must be a BaseActivity, which supplies the display size, the
 * finishing check and startActivityForResult. The host and the print style are picked in separate
 * screens opened with request codes 900 and 901. The saved host MAC and xid are read from shared
 * preferences. On Yes, the dialog either sends the print request through PackListInfoUpdateModle
 * or reports success straight away.
 */
package com.synetec.handscannerupdate.market.pack_update.mvp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.PackageRemoteStyleActivity;
import com.synetec.handscannerupdate.market.blue_print_new.PCSelectActivity;
import com.synetec.wmshelper.R;

public class PackListInfoUpdatePresenter {

    Context context;
    SharedPreferencesHelper sp;
    /**
     * Public and reassigned on each dialog build, so it is null until showAllYetDocnoDialog first
     * runs and afterwards points at the latest dialog's view; tv_printGuiGe_pc_docno behaves the
     * same way.
     */
    public TextView tv_pcPrintName;
    PackListInfoUpdateModle packListInfoUpdateModle;

    public PackListInfoUpdatePresenter(Context context) {
        this.context = context;
        sp = new SharedPreferencesHelper(context);
        packListInfoUpdateModle = new PackListInfoUpdateModle();
    }

    public TextView tv_printGuiGe_pc_docno;

    public void showAllYetDocnoDialog(final String billIds, final PackListInfoUpdateCallback.IGetOrErrorCallback iGetOrErrorCallback) {
        final Dialog dialogNullProdMan = new Dialog(context, R.style.Theme_Transparent);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_u_all_yetdocno, null);
        dialogNullProdMan.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNullProdMan.setContentView(view);
        // Skips showing on a finishing activity; the setup below still runs on the unshown dialog.
        if (!dialogNullProdMan.isShowing()) {
            if (!((BaseActivity) context).isFinishing()) {
                dialogNullProdMan.show();
            }
        }

        Display display = ((BaseActivity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams dialogwindowAttributes = dialogNullProdMan.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Width is 90% of the display width, truncated to int, e.g. 1080 px gives 972 px; only the
        // width is changed.
        dialogwindowAttributes.width = (int) (display.getWidth() * 0.9);
        dialogNullProdMan.getWindow().setAttributes(dialogwindowAttributes);
        // Not cancelable, so Back and outside taps do nothing and only the Yes or No buttons close
        // it.
        dialogNullProdMan.setCancelable(false);

        final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_checkPrint);
        final CheckBox ckCheckPrint = (CheckBox) view.findViewById(R.id.ckCheckPrint);
        final TextView tvPcSelect = (TextView) view.findViewById(R.id.tv_pcSelect);
        tv_pcPrintName = (TextView) view.findViewById(R.id.tv_pcPrintName);
        final TextView tvGuiGeSelectPcDocno = (TextView) view.findViewById(R.id.tv_GuiGeSelect_pc_docno);
        tv_printGuiGe_pc_docno = (TextView) view.findViewById(R.id.tv_printGuiGe_pc_docno);
        final TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        final TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);

        tvOk.setText("是");
        tvCancle.setText("否");

        // Shows the saved host remark when one exists, otherwise the raw MAC.
        tv_pcPrintName.setText(StringUtil.isEmpty(sp.getString("PRINTPCMACREMARK")) ? sp.getString("PRINTPCMAC") : sp.getString("PRINTPCMACREMARK"));
        tv_printGuiGe_pc_docno.setText("连锁默认样式");

        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ckCheckPrint.setChecked(!ckCheckPrint.isChecked());
            }
        });
        tvPcSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Launches host selection under request code 900; nothing here reads the result,
                // so the shown host name changes only if tv_pcPrintName is updated elsewhere.
                Intent intent = new Intent(context, PCSelectActivity.class);
                ((BaseActivity) context).startActivityForResult(intent, 900);
            }
        });
        tvGuiGeSelectPcDocno.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PackageRemoteStyleActivity.class);
                intent.putExtra("tag", 1);
                ((BaseActivity) context).startActivityForResult(intent, 901);
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ckCheckPrint.isChecked()) {
                    // Printing needs a saved host MAC; without one a toast appears and the dialog
                    // stays open so a host can be picked first.
                    if (StringUtil.isEmpty(sp.getString("PRINTPCMAC"))) {
                        ToastUtil.showToast(context, "还未选择任何的主机！");
                        return;
                    }
                    // The dialog closes right after the request is sent, without waiting for the
                    // reply; the listener hears the outcome later from the request code.
                    packListInfoUpdateModle.getOnlineStorePrintOtherRefBills(context, sp.getString("PRINTPCMAC"), sp.getString("PRINTPCMACXID"), billIds, iGetOrErrorCallback);
                    if (dialogNullProdMan != null && dialogNullProdMan.isShowing()) {
                        if (!((BaseActivity) context).isFinishing()) {
                            dialogNullProdMan.dismiss();
                        }
                    }
                } else {
                    // With printing unchecked, Yes reports success at once and closes the dialog,
                    // so the caller carries on as if printing had succeeded.
                    if (iGetOrErrorCallback != null) {
                        iGetOrErrorCallback.igetPrErrorSucess();
                    }
                    if (dialogNullProdMan != null && dialogNullProdMan.isShowing()) {
                        if (!((BaseActivity) context).isFinishing()) {
                            dialogNullProdMan.dismiss();
                        }
                    }

                }

            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No closes the dialog without calling either listener method, so the caller gets
                // no signal that the dialog ended.
                if (dialogNullProdMan != null && dialogNullProdMan.isShowing()) {
                    if (!((BaseActivity) context).isFinishing()) {

                        dialogNullProdMan.dismiss();
                    }
                }
            }
        });
    }

}
