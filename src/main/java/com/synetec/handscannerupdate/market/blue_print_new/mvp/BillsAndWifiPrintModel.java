/*
 * Sends three server requests through ApiCaller2: one loads the print hosts, and two ask a chosen
 * host to print a bill. Each method casts the context to BaseActivity, shows its loading dialog,
 * and builds a Paramats naming the server action and the user's rentid before starting the call.
 * Both listener paths dismiss the dialog first, then parse the body with GsonUtil. They then
 * report through the supplied callback, which may be null. The host list comes from a fixed
 * service URL, and the print requests go to the ERP URL from Constant.
 */
package com.synetec.handscannerupdate.market.blue_print_new.mvp;

import android.content.Context;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.blue_print_new.bean.PCSelectBean;
import com.synetec.wmshelper.R;

import java.util.List;
import java.util.Map;

public class BillsAndWifiPrintModel {

    /**
     * The context must be a BaseActivity with mUser set; any other Context fails the cast with
     * ClassCastException. The request asks only for hosts with isprint "1" and reads page 1 with a
     * page size of 100, so hosts past the first 100 are never loaded.
     */
    public void getCompanyActionGetMacConfigInfo(final Context context, final BillsAndWifiPrintCallback.IGetMacConfigInfoSucess iGetMacConfigInfoSucess) {
        final BaseActivity mContext = (BaseActivity) context;
        mContext.showLoadDialog();
        Paramats paramats = new Paramats("CompanyAction.GetMacConfigInfo", mContext.mUser.rentid);
        paramats.setParameter("isprint", "1");
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 100;
        paramats.Pager = pager;
        ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {
            }

            @Override
            public void onResponseSuccess(String result) {
                mContext.dismissLoadDialog();
                // A body that does not parse into a ReturnValue leads to the server_error toast
                // and failue. A parsed body yields the host rows from its "table" entry.
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    List<PCSelectBean> table = returnValue.getPersons("table", PCSelectBean.class);
                    if (iGetMacConfigInfoSucess != null) {
                        iGetMacConfigInfoSucess.sucess(table);
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                    if (iGetMacConfigInfoSucess != null) {
                        iGetMacConfigInfoSucess.failue();
                    }
                }
            }


            @Override
            public void onResponseFailed(String result) {
                mContext.dismissLoadDialog();
                // On a failed response the server's Message is shown if the body parses, or the
                // generic server_error text if it does not; the callback gets failue in both
                // cases.
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                if (iGetMacConfigInfoSucess != null) {
                    iGetMacConfigInfoSucess.failue();
                }
            }
        });
        // The host list comes from this fixed address, not from the ERP URL that the print
        // requests use.
        caller.entrace("https://dc.print-service.example/appservice.asmx/", paramats, context, false);
    }

    /**
     * Asks the host identified by mac and xid to print one bill. num, rdlcid and flagId are added
     * only when non-empty, so the server receives them as absent rather than as blank values.
     */
    public void getPrintActionPrinterForApp(final Context context, String mac, String xid, String loginToken, String billId, String billType, String flagId, String num, String rdlcid, final BillsAndWifiPrintCallback.ISentPcPrintSucess iSentPcPrintSucess) {
        final BaseActivity mContext = (BaseActivity) context;
        mContext.showLoadDialog();
        Paramats paramats = new Paramats("PrintAction.PrinterForApp", mContext.mUser.rentid);
        paramats.setParameter("mac", mac);
        paramats.setParameter("xid", xid);
        paramats.setParameter("loginToken", loginToken);
        paramats.setParameter("billId", billId);
        paramats.setParameter("billType", billType);
        if (!StringUtil.isEmpty(num)) {
            paramats.setParameter("num", num);
        }
        if (!StringUtil.isEmpty(rdlcid)) {
            paramats.setParameter("rdlcid", rdlcid);
        }
        if (!StringUtil.isEmpty(flagId)) {
            paramats.setParameter("flagId", flagId);
        }
        ApiCaller2 caller2 = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                mContext.dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                // sucess is called whether or not the body parsed; only the toast text differs
                // between the two cases.
                if (returnValue != null) {
                    ToastUtil.showToast(context, "请求打印发送成功！");
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                if (iSentPcPrintSucess != null) {
                    iSentPcPrintSucess.sucess();
                }
            }

            @Override
            public void onResponseFailed(String result) {
                mContext.dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                if (iSentPcPrintSucess != null) {
                    iSentPcPrintSucess.failue();
                }
            }
        });
        caller2.entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * Asks a host to print a bill together with the barcode rows in detailIds. rdlcid, mac, xid,
     * billId, billType, detailIds and loginToken are always set, even when empty.
     */
    public void getPrintActionPrinterForAppAndBarCode(final Context context, String num, String rdlcid, String mac, String xid, String billId, String billType, List<Map<String, String>>
            detailIds, String loginToken, final BillsAndWifiPrintCallback.ISentPcPrintSucess iSentPcPrintSucess) {
        final BaseActivity mContext = (BaseActivity) context;
        mContext.showLoadDialog();
        Paramats paramats = new Paramats("PrintAction.PrinterForAppAndBarCode", mContext.mUser.rentid);
        paramats.setParameter("rdlcid", rdlcid);
        paramats.setParameter("mac", mac);
        paramats.setParameter("xid", xid);
        paramats.setParameter("billId", billId);
        paramats.setParameter("billType", billType);
        paramats.setParameter("detailIds", detailIds);
        paramats.setParameter("loginToken", loginToken);
        // customerNum is sent only when the app-wide "AOGCusId" value is present, and its
        // toString() form is the value sent.
        if (AppContext.getInstance().get("AOGCusId") != null) {
            paramats.setParameter("customerNum", AppContext.getInstance().get("AOGCusId").toString());
        }
        ApiCaller2 caller2 = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                mContext.dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                // As in the plain print request, sucess follows even when the body did not parse.
                if (returnValue != null) {
                    ToastUtil.showToast(context, "请求打印发送成功！");
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                if (iSentPcPrintSucess != null) {
                    iSentPcPrintSucess.sucess();
                }
            }

            @Override
            public void onResponseFailed(String result) {
                mContext.dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                if (iSentPcPrintSucess != null) {
                    iSentPcPrintSucess.failue();
                }
            }
        });
        caller2.entrace(Constant.getErpUrl(context), paramats, context, false);
    }
}
