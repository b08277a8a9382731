/*
 * Resolves a code that was scanned or typed in a document screen. It first pulls a value out of
 * known URL shapes, then asks SaoMaRuleUtils to resolve the code. If that succeeds, it looks the
 * product up with ProductAction.ScanBarCode and opens PartsDetailsActivity for the first match.
 * Otherwise it tries GetStkShelfInfoToProd, and if that also fails it offers a dialog to add the
 * code as a new part. scanType, set through getTopParamt, is the only shared state. When it is 2,
 * failed product lookups skip the shelf step and go straight to the add dialog, so it must be set
 * before a scan is handled.
 */
package com.synetec.wms.task.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.AddShopProduceActivity;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.SaoMaRuleUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.warehouse.IsFirstSouResult;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * A single instance keeps scanType across scans. The response listener reads the current value
 * when the reply arrives, not when the request was sent.
 */
public class TaskPresenter {

    /**
     * 标识从入库，出库，盘点，入帐，入柜 单据  里面启动的扫条码，或者二维码
     */
    public int scanType;
    /**
     * Stores the caller's flag unchanged; only the value 2 changes behaviour in
     * GetProductsListener.
     */
    public void getTopParamt(int intExtra) {
        scanType = intExtra;
    }
    /**
     * 手动输入条码或者二维码后或者扫码器扫描完条码点击搜索后进来的条码
     *
     * @param context
     * @param searchProdcode
     */
    public void scanEndToProdOrStkid(final Activity context, EditText searchProdcode, String s_code, final String qpyUrlOrbarcodePIDStr, final String originalCode, final IsFirstSouResult isFirstSouResult) {
        // code keeps the raw input for getBarcodeInPage, while scanCode is rewritten by the URL
        // parsing below.
        final String code = s_code;
        // The field is cleared first and refilled with the normalised code once parsing is done.
        searchProdcode.setText("");
        String scanCode = s_code;

        if (scanCode.toLowerCase().contains("http") && scanCode.toLowerCase().contains("a=hj")) {
            String x = scanCode.substring(scanCode.indexOf("x=") + 2);//商品id
            // The cut happens only when '&' is found after the first character of the remaining
            // text.
            if (x.indexOf("&") > 0) {
                x = x.substring(0, x.indexOf("&") - 0);
            }
            String c = scanCode.substring(scanCode.indexOf("c=") + 2);//商品打印序列号
            if (c.indexOf("&") > 0) {
                c = c.substring(0, c.indexOf("&") - 0);
            }
            scanCode = c;
        } else if (scanCode.toLowerCase().contains("http") && scanCode.toLowerCase().contains("a=ss")) {
            String x = scanCode.substring(scanCode.indexOf("r=") + 2);
            if (x.indexOf("&") > 0) {
                x = x.substring(0, x.indexOf("&") - 0);
            }
            String c = scanCode.substring(scanCode.indexOf("c=") + 2);//商品打印序列号
            if (c.indexOf("&") > 0) {
                c = c.substring(0, c.indexOf("&") - 0);
            }
            scanCode = c;
        } else if (scanCode.contains("http://qr.example/q/?")) {
            String p = scanCode.substring(scanCode.indexOf("p=") + 2);
            if (p.contains("&")) {
                p = p.substring(0, p.indexOf("&"));
            }
            scanCode = p;
        } else if (scanCode.toLowerCase().contains("a=xb")) {
            scanCode = scanCode.replace("-", "");//去掉横线
            String p = scanCode.substring(scanCode.indexOf("c=") + 2);
            if (p.indexOf("&") > 0) {
                p = p.substring(0, p.indexOf("&") - 0);
            }
            scanCode = p;
        }
        // Shows the normalised value, or the raw input if no pattern matched.
        searchProdcode.setText(scanCode);
        // Captured for the nested callbacks, which need the normalised code after this method has
        // returned.
        final String finalCode = scanCode;
        // getBarcodeInPage is given the raw code and originalCode, not the normalised one; data
        // from its success is what gets looked up as a product.
        SaoMaRuleUtils.getInstance().getBarcodeInPage(code, originalCode, context, ((BaseActivity) context).mUser, "1", new IsFirstSouResult() {
            @Override
            public void sucess(String data) {
                // The "first_scan_prod" event is logged to both analytics services before the
                // product request is sent.
                MobclickAgent.onEvent(context, "first_scan_prod", UmengparameterUtils.setParameter());
                StatService.onEvent(context, "first_scan_prod", "first_scan_prod", 1, UmengparameterUtils.setParameter());
                getProducts(context, data, qpyUrlOrbarcodePIDStr, originalCode);
            }

            @Override
            public void failue() {
                //上一步取不到的时候这么处理
                SaoMaRuleUtils.getInstance().GetStkShelfInfoToProd(finalCode, "1", new IsFirstSouResult() {
                    @Override
                    public void sucess(String data) {

                    }

                    @Override
                    public void failue() {
                        addNewProd(context, finalCode);
                    }
                });

            }
        });

    }

    public void getProducts(Context context, String barCode, String qpyUrlOrbarcodePIDStr, String originalCode) {
        ((BaseActivity) context).showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.ScanBarCode", ((BaseActivity) context).mUser.rentid);

        // "code" prefers qpyUrlOrbarcodePIDStr when it is non-empty, otherwise falls back to
        // barCode; "pcode" always carries barCode.
        paramats.setParameter("code", StringUtil.isEmpty(qpyUrlOrbarcodePIDStr) ? barCode : qpyUrlOrbarcodePIDStr);//原条码或者二维码后的唯一值
        paramats.setParameter("pcode", barCode);//原条码或者二维码经过处理后的值
        paramats.setParameter("rentid", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("chainid", ((BaseActivity) context).mUser.chainid);
        paramats.setParameter("userid", ((BaseActivity) context).mUser.userid);
        paramats.setParameter("usertoken", ((BaseActivity) context).mUser.userToken);
        // "1" when the lowercased originalCode contains "http", else "0".
        paramats.setParameter("isQpyunBarcode", StringUtil.isContain(StringUtil.parseEmpty(originalCode).toLowerCase(), "http") ? "1" : "0");
        // The reply goes to GetProductsListener, which keeps barCode for the detail screen or the
        // add dialog.
        new ApiCaller2(new GetProductsListener(context, barCode)).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * 弹窗补发现品的弹框
     *
     * @param context
     * @param barCode
     */
    public void addNewProd(final Context context, final String barCode) {
        // The toast appears first, then the dialog that offers to add the unmatched code.
        ToastUtil.showToast(context, "没有搜索到任何的配件信息哦!");
        final Dialog dialogHandle = new Dialog(context, R.style.Theme_Transparent);
        final View v = LayoutInflater.from(context).inflate(R.layout.dialog_u_first, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(v);
        dialogHandle.show();
        // Width is applied after show() at 0.9 of the display width, so a 1080-pixel-wide screen
        // gives 972 pixels.
        Display d = ((BaseActivity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogHandle.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogHandle.getWindow().setAttributes(lp);

        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
        TextView tv_add = (TextView) v.findViewById(R.id.tv_add);
        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);

        // The code is shown inside the question so the user can see exactly what will be added.
        tv_name.setText("内容" + barCode + "未能有效识别,您是否要将此信息添加为配件?");


        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新增配件
                Intent intent = new Intent(context, AddShopProduceActivity.class);
                // AddShopProduceActivity receives the code under the "tuHao" extra; the dialog is
                // dismissed after the activity is started.
                intent.putExtra("tuHao", barCode);
                context.startActivity(intent);

                dialogHandle.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogHandle.dismiss();
            }
        });
    }

    /**
     * An inner class rather than a static one, so it can read scanType and call addNewProd on the
     * presenter that created it.
     */
    private class GetProductsListener extends DefaultHttpCallback {
        Context context;
        String code = "";

        public GetProductsListener(Context context, String barCode) {
            super(context);
            this.context = context;
            code = barCode;
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            // Products come from the "table" rows of the reply.
            List<Produce> list = value.getPersons("table", Produce.class);
            // Only the first product's id is passed to the detail screen, along with the searched
            // code and isFirstIn set to true.
            if (list != null && list.size() != 0) {
                Intent intent = new Intent(context, PartsDetailsActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("id", StringUtil.parseEmpty(list.get(0).id));
                intent.putExtra("isFirstIn", true);
                context.startActivity(intent);
            } else {
                // scanType 为 2 时直接弹窗新增配件
                if (scanType == 2) {
                    addNewProd(context, code);
                } else {
                    // For any scanType other than 2, the shelf lookup is tried first, and the add
                    // dialog opens only when that fails.
                    SaoMaRuleUtils.getInstance().GetStkShelfInfoToProd(code, "1", new IsFirstSouResult() {
                        @Override
                        public void sucess(String data) {

                        }

                        @Override
                        public void failue() {
                            addNewProd(context, code);
                        }
                    });
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            final ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                // With scanType 2, the server message is toasted and the add dialog opens at once.
                if (scanType == 2) {
                    ToastUtil.showToast(context, value.Message);
                    addNewProd(context, code);
                } else {
                    //如果是其他页面进来的直接走二级货位
                    SaoMaRuleUtils.getInstance().GetStkShelfInfoToProd(code, "1", new IsFirstSouResult() {
                        @Override
                        public void sucess(String data) {

                        }

                        @Override
                        public void failue() {
                            // The server message is shown only after the shelf lookup has also
                            // failed, just before the add dialog opens.
                            ToastUtil.showToast(context, value.Message);
                            addNewProd(context, code);
                        }
                    });
                }
            } else {
                // With no parseable reply, only the generic error is shown and no dialog opens.
                ToastUtil.showToast(context, context.getString(R.string.server_error));
            }
        }
    }
}
