/*
 * Runs the pick-exception workflow of a warehouse task. It shows a dialog for entering an
 * exception type and quantity, reorders scanned items and hands a task over between users by QR
 * code. showRegisterDialog validates the input and sends it through the shared
 * ExceptionRegisterModel. Only on success does it write the chosen type and quantity back into the
 * bean and notify the caller. setScanDatas derives codes from a scan according to the site's
 * cut-code setting and moves the matching beans to the head of the list. showBarcodeSucess encodes
 * task and user ids into a QR image, and TaskExceptionActionCheckInTaskException parses such a
 * scanned string back into ids and checks in through the model.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.mvp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow04;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.utils.VendorCoderuleUtils;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.ExceptionRegisterBean;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.ExceptionRegisterParamt;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class ExceptionRegisterPresenter {
    /**
     * One model instance serves both the register request and the check-in request.
     */
    ExceptionRegisterModel exceptionRegisterModel = new ExceptionRegisterModel();

    public ExceptionRegisterPresenter(Context context) {
        // setScanDatas reads the isScanCutCode mode from these preferences, so the presenter must
        // be built with a context before any scan is handled.
        sp = new SharedPreferencesHelper(context);

    }

    SharedPreferencesHelper sp;

    public void showRegisterDialog(Context context, ExceptionRegisterParamt exceptionRegisterParamt, ExceptionRegisterBean exceptionRegisterBean, ExceptionRegisterCallback.IExceptionRegisterClick iExceptionRegisterClick) {

        // The context must be a BaseActivity, because it is cast for the display size and for the
        // isFinishing check in every dismiss path.
        final Dialog dialog = new Dialog(context, R.style.Theme_Transparent);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_register, null);// 得到加载view
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);// 设置布局
        dialog.show();

        Display display = ((BaseActivity) context).getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // Multiplying by 1 sizes the dialog to the full default display; the size is applied once
        // the dialog is already shown.
        params.height = (int) (display.getHeight() * 1);
        params.width = (int) (display.getWidth() * 1);
        dialog.getWindow().setAttributes(params);

        TextView tv_type = (TextView) v.findViewById(R.id.tv_type);
        EditText et_nums = (EditText) v.findViewById(R.id.et_nums);
        TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
        //登记类型 0错拣1漏拣2多拣
        switch (exceptionRegisterBean.exceptionType) {
            case 0:
                tv_type.setText("错拣");
                break;
            case 1:
                tv_type.setText("漏拣");
                break;
            case 2:
                tv_type.setText("多拣");
                break;
        }
        // exceptionNum is the String stored after the last successful registration, so the earlier
        // quantity reappears for editing.
        et_nums.setText(exceptionRegisterBean.exceptionNum);

        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup lists over-pick, missed pick, wrong pick (codes 2, 1, 0), the reverse
                // of the code order; the selected position indexes this list, so position 0 yields
                // the code-2 label.
                List mListTempPup = new ArrayList();
                mListTempPup.add("多拣");
                mListTempPup.add("漏拣");
                mListTempPup.add("错拣");

                SelectPicPopupWindow04 menuWindow = new SelectPicPopupWindow04(context, 3, mListTempPup, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        tv_type.setText(mListTempPup.get(position).toString());
                    }

                    @Override
                    public void failue() {

                    }
                });
                menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is dismissed only while it is showing and the host activity is not
                // finishing.
                if (dialog != null && dialog.isShowing()) {
                    if (!((BaseActivity) context).isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(tv_type.getText().toString())) {
                    ToastUtil.showmToast(context, "类型必须填写！");
                    return;
                }
                if (StringUtil.isEmpty(et_nums.getText().toString())) {
                    ToastUtil.showmToast(context, "数量不能为空！");
                    return;
                }
                // Missed and wrong picks may not exceed the pending quantity picknullqty, while
                // over-picks have no upper bound here. Example: with 5 pending, entering 6 as a
                // missed pick is rejected, but 6 as an over-pick passes.
                if ((StringUtil.isSame(tv_type.getText().toString(), "漏拣") || StringUtil.isSame(tv_type.getText().toString(), "错拣")) && MyIntegerUtils.parseDouble(et_nums.getText().toString()) > MyIntegerUtils.parseDouble(exceptionRegisterBean.picknullqty)) {
                    ToastUtil.showmToast(context, "漏拣、错拣，类型的数量不能大于待拣数");
                    return;
                }
                String exceptiontype = "";
                // Maps the label back to the request code: over-pick 2, missed 1, wrong 0. An
                // unrecognised label sends an empty string.
                switch (tv_type.getText().toString()) {
                    case "多拣":
                        exceptiontype = "2";
                        break;
                    case "漏拣":
                        exceptiontype = "1";
                        break;
                    case "错拣":
                        exceptiontype = "0";
                        break;
                }


                // The bean and the caller are updated only inside this success callback, not when
                // the request is sent.
                exceptionRegisterModel.getTaskExceptionActionAddTaskDetailExceptionForBill(context, exceptionRegisterParamt, exceptionRegisterBean, exceptiontype, et_nums.getText().toString(), new ExceptionRegisterCallback.IExceptionRegisterClick() {
                    @Override
                    public void registerSucessClick() {
                        //登记成功


                        //登记类型 0错拣1漏拣2多拣
                        switch (tv_type.getText().toString()) {
                            // Same label-to-code mapping, stored as an int so that reopening the
                            // dialog preselects the registered type.
                            case "错拣":
                                exceptionRegisterBean.exceptionType = 0;
                                break;
                            case "漏拣":
                                exceptionRegisterBean.exceptionType = 1;
                                break;
                            case "多拣":
                                exceptionRegisterBean.exceptionType = 2;
                                break;
                        }
                        exceptionRegisterBean.exceptionNum = et_nums.getText().toString();
                        // A null caller callback is allowed; the bean is still updated.
                        if (iExceptionRegisterClick != null) {
                            iExceptionRegisterClick.registerSucessClick();
                        }
                    }
                });
                // The dialog closes right after the request is issued, without waiting for its
                // result; the success callback later reads the text the views held when OK was
                // pressed.
                if (dialog != null && dialog.isShowing()) {
                    if (!((BaseActivity) context).isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Reorders exceptionRegisterBeans in place so that matching beans come first; nothing is
     * returned, and an empty barcode only shows a toast. barcode feeds mode 2, while originalCode
     * feeds the other modes and the vendor, regex and drawing-number checks.
     */
    public void setScanDatas(Context context, String barcode, String originalCode, List<ExceptionRegisterBean> exceptionRegisterBeans) {


        // Cut-code mode: 2 derives both codes from barcode through Constant; 1 trims three
        // characters from the PCD form of originalCode; any other value uses that PCD form
        // unchanged.
        int isScanCuteCode = sp.getInt("isScanCutCode");//条码规则生成站点配置


        String regularBarcode = "";
        String regularBarcodeIds = "";
        if (StringUtil.isEmpty(barcode)) {
            ToastUtil.showToast("条形码不能为空");
        } else {

            if (isScanCuteCode == 2) {

                regularBarcode = Constant.getBarcode(barcode);

                regularBarcodeIds = Constant.confirmPick(barcode, context, true);
            } else if (isScanCuteCode == 1) {
                //切短零码
                regularBarcode = Constant.getBarcodePCD(originalCode);

                //切短零码
                regularBarcodeIds = Constant.getBarcodePCD(originalCode);

                //切短零码（切短三位）
                if (!StringUtil.isEmpty(regularBarcode) && (regularBarcode.length() > 3)) {

                    // Example: a 10-character code keeps its first 7, and codes of 3 characters or
                    // fewer stay as they are.
                    regularBarcode = regularBarcode.substring(0, (regularBarcode.length() - 3));
                }

                //切短零码（切短三位）
                if (!StringUtil.isEmpty(regularBarcodeIds) && (regularBarcodeIds.length() > 3)) {

                    regularBarcodeIds = regularBarcodeIds.substring(0, (regularBarcodeIds.length() - 3));
                }
            } else {
                //原码
                regularBarcode = Constant.getBarcodePCD(originalCode);
                regularBarcodeIds = Constant.getBarcodePCD(originalCode);
            }

            for (int i = 0; i < exceptionRegisterBeans.size(); i++) {
                // A bean matches if either derived code equals its barcode, prodcode, prodid or
                // qr_barcode, or if the vendor-rule mapping of originalCode equals any of those
                // four. It also matches if its manufacturer_regex accepts originalCode or
                // drowIsSame succeeds. In mode 2, prodcode, prodid and qr_barcode pass through
                // subZeroAndDot and replaceLine first, while barcode is compared as stored.
                if (!(StringUtil.isSame(regularBarcode, exceptionRegisterBeans.get(i).barcode)  //添加全码
                        || StringUtil.isSame(regularBarcode, isScanCuteCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(exceptionRegisterBeans.get(i).prodcode)) : exceptionRegisterBeans.get(i).prodcode)  //添加短码
                        || StringUtil.isSame(regularBarcode, isScanCuteCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(exceptionRegisterBeans.get(i).prodid)) : exceptionRegisterBeans.get(i).prodid)  //添ID
                        || StringUtil.isSame(regularBarcode, isScanCuteCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(exceptionRegisterBeans.get(i).qr_barcode)) : exceptionRegisterBeans.get(i).qr_barcode)  //添加二维码
                        || StringUtil.isSame(regularBarcodeIds, exceptionRegisterBeans.get(i).barcode)  //添加切短全码
                        || StringUtil.isSame(regularBarcodeIds, isScanCuteCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(exceptionRegisterBeans.get(i).prodcode)) : exceptionRegisterBeans.get(i).prodcode)  //切短添加短码
                        || StringUtil.isSame(regularBarcodeIds, isScanCuteCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(exceptionRegisterBeans.get(i).prodid)) : exceptionRegisterBeans.get(i).prodid) //ID
                        || StringUtil.isSame(regularBarcodeIds, isScanCuteCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(exceptionRegisterBeans.get(i).qr_barcode)) : exceptionRegisterBeans.get(i).qr_barcode) //切短添加二维码
                        || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), exceptionRegisterBeans.get(i).prodcode)     //换码
                        || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), exceptionRegisterBeans.get(i).prodid)  //换ID
                        || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), exceptionRegisterBeans.get(i).qr_barcode) //换二维码
                        || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), exceptionRegisterBeans.get(i).barcode) //换码
                        //厂商条码规则
                        || StringUtil.getMatcherUpdateDatas(exceptionRegisterBeans.get(i).manufacturer_regex, originalCode)
                        //图号
                        || drowIsSame(originalCode, exceptionRegisterBeans.get(i)))) {
                    continue;
                }
                // 匹配到的项移到列表最前
                ExceptionRegisterBean mObject = exceptionRegisterBeans.get(i);
                if (mObject != null) {
                    exceptionRegisterBeans.remove(mObject);
                    exceptionRegisterBeans.add(0, mObject);
                }
            }

        }
    }


    /**
     * 判断是否是图号
     *
     * @param originalCode ：原码
     * @param pickingBean  ：数据Item
     */
    public boolean drowIsSame(String originalCode, ExceptionRegisterBean pickingBean) {

        // The isScanDrawingNumbers setting chooses the check. With "1", drowingno is compared to
        // the scan; with "2", each comma-separated entry of drawingnumbers is compared. A missing
        // setting or any other value gives false.
        if (AppContext.getInstance().get("isScanDrawingNumbers") != null) {

            if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "1")) {

                if (StringUtil.isSame(pickingBean.drowingno, originalCode)) {

                    return true;
                }
            } else if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "2")) {

                //多图号判断
                String[] split = pickingBean.drawingnumbers.split(",");
                if (split != null) {
                    for (int j = 0; j < split.length; j++) {

                        if (StringUtil.isSame(split[j], originalCode)) {

                            return true;
                        }
                    }
                }
            }
        }
        return false;

    }

    public void showBarcodeSucess(Context context, ExceptionRegisterParamt exceptionRegisterParamt) {
        final Dialog dialogHandle_Xiang = new Dialog(context, R.style.Theme_Transparent);
        LayoutInflater inflater1 = LayoutInflater.from(context);
        View v1 = inflater1.inflate(R.layout.dialog_u_barcode_sucess, null);// 得到加载view
        dialogHandle_Xiang.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_Xiang.setContentView(v1);// 设置布局

        dialogHandle_Xiang.show();
        Display display1 = ((BaseActivity) context).getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams params1 = dialogHandle_Xiang.getWindow().getAttributes();

        // Only the width is set, to 90% of the display, so the height follows the layout.
        params1.width = (int) (display1.getWidth() * 0.9);
        dialogHandle_Xiang.getWindow().setAttributes(params1);


        ImageView img_x = (ImageView) v1.findViewById(R.id.img_x);
        ImageView img_qrcode = (ImageView) v1.findViewById(R.id.img_qrcode);
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing()) {
                    if (!((BaseActivity) context).isFinishing()) {
                        dialogHandle_Xiang.dismiss();
                    }
                }
            }
        });

        // Both taskid and exceptiontaskid carry exceptionRegisterParamt.taskId, and both
        // fromUserId and exceptionUserId carry the current user; orderid comes from mid.
        // TaskExceptionActionCheckInTaskException reads these same keys back.
        String strContent = "https://r.exception-task.example?a=et&fromUserId=" + ((BaseActivity) context).mUser.userid + "&taskid=" + exceptionRegisterParamt.taskId + "&taskType=" + exceptionRegisterParamt.taskType + "&exceptiontaskid=" + exceptionRegisterParamt.taskId + "&exceptionUserId=" + ((BaseActivity) context).mUser.userid + "&orderid=" + exceptionRegisterParamt.mid;

        // The QR image is rendered at 180dp converted to pixels; if no bitmap is returned, the
        // image view is left as it was.
        Bitmap bitmap = BitmapUtil.createQRCode(strContent, CommonUtil.dip2px(context, 180));
        if (bitmap != null) {
            img_qrcode.setImageBitmap(bitmap);
        }
    }

    public void TaskExceptionActionCheckInTaskException(Context context, String barcode) {

        String fromUserId = "";
        String taskId = "";
        String taskType = "";
        String exceptiontaskid = "";
        String exceptionUserId = "";
        String orderid = "";
        // Only scans containing both "http" and "a=et", in any case, are handled; any other scan
        // is ignored without a message.
        if (barcode.toLowerCase().contains("http") && barcode.toLowerCase().contains("a=et")) {
            // Each value runs from just after its key to the next '&' or the end of the text; the
            // offset is the key length, e.g. 11 for "fromuserid=". Keys are searched in the
            // lowercased text and values are cut from it, so their letters arrive lowercased.
            fromUserId = barcode.toLowerCase().substring(barcode.toLowerCase().indexOf("fromuserid=") + 11);

            if (fromUserId.indexOf("&") >= 0) {
                fromUserId = fromUserId.substring(0, fromUserId.indexOf("&"));
            }

            // indexOf returns the first hit, and in the string built by showBarcodeSucess the
            // plain taskid key comes before exceptiontaskid, so this picks the task id.
            taskId = barcode.toLowerCase().substring(barcode.toLowerCase().indexOf("taskid=") + 7);

            if (taskId.indexOf("&") >= 0) {
                taskId = taskId.substring(0, taskId.indexOf("&"));
            }

            // taskType alone is searched and cut from the original text, so its case is kept and
            // its key must appear exactly as "taskType=".
            taskType = barcode.substring(barcode.indexOf("taskType=") + 9);

            if (taskType.indexOf("&") >= 0) {
                taskType = taskType.substring(0, taskType.indexOf("&"));
            }

            exceptiontaskid = barcode.toLowerCase().substring(barcode.toLowerCase().indexOf("exceptiontaskid=") + 16);

            if (exceptiontaskid.indexOf("&") >= 0) {
                exceptiontaskid = exceptiontaskid.substring(0, exceptiontaskid.indexOf("&"));
            }


            exceptionUserId = barcode.toLowerCase().substring(barcode.toLowerCase().indexOf("exceptionuserid=") + 16);

            if (exceptionUserId.indexOf("&") >= 0) {
                exceptionUserId = exceptionUserId.substring(0, exceptionUserId.indexOf("&"));
            }

            orderid = barcode.toLowerCase().substring(barcode.toLowerCase().indexOf("orderid=") + 8);

            if (orderid.indexOf("&") >= 0) {
                orderid = orderid.substring(0, orderid.indexOf("&"));
            }


            // The parsed ids go to the model's check-in request, and nothing is returned here.
            exceptionRegisterModel.getTaskExceptionActionCheckInTaskException(context, fromUserId, taskId, taskType, exceptiontaskid, exceptionUserId, orderid);
        }
    }
}
