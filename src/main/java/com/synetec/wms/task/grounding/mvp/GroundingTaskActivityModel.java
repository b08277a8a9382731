/*
 * Sends two shelf-location (stkId) requests to the ERP URL through ApiCaller2. Each request is a
 * Paramats action tagged with the logged-in user's rentid. Results go back only through the
 * GodownActivityCallback listeners passed in, and on either outcome the server's Message is shown
 * as a toast when the body parses into a ReturnValue. Both methods cast the context to
 * BaseActivity to read mUser, so callers must pass one.
 */
package com.synetec.wms.task.grounding.mvp;

import android.content.Context;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;

/**
 * <p/>
 * 上架任务Model
 */
public class GroundingTaskActivityModel {
    /**
     * 是否指定库位逻辑处理
     */
    public void getStkBalanceActionCheckStkBalanceStkId(final Context context, final String stkId, String prodId, String whId, String prodCode, final String detailId, String ignoreReason, String doctype, String docno, String docid, final GodownActivityCallback.IisStkidSucess iisStkidSucess) {
        // The cast fails with a ClassCastException before any request is built if the context is
        // not a BaseActivity.
        Paramats pTask = new Paramats("StkBalanceAction.CheckStkBalanceStkId", ((BaseActivity) context).mUser.rentid);
        pTask.setParameter("stkId", stkId);
        pTask.setParameter("prodId", prodId);
        pTask.setParameter("whId", whId);
        pTask.setParameter("prodCode", prodCode);
        // The ignore fields are sent only with a non-empty detailId. The presenter passes "" from
        // the plain confirm button and the real detail id from the ignore-reason dialog, so this
        // one action serves both paths.
        if (!StringUtil.isEmpty(detailId)) {
            pTask.setParameter("detailId", detailId);
            pTask.setParameter("ignoreReason", ignoreReason);
            pTask.setParameter("doctype", doctype);
            pTask.setParameter("docno", docno);
            pTask.setParameter("docid", docid);
        }

        ApiCaller2 task = new ApiCaller2(new DefaultHttpCallback(context) {
            @Override
            public void onRequestPrepared() {
                super.onRequestPrepared();
            }

            @Override
            public void onResponseSuccess(String result) {
                super.onResponseSuccess(result);
                ReturnValue response = GsonUtil.getPerson(result, ReturnValue.class);
                // The listener gets back the stkId that was sent, not a value read from the
                // response. On the ignore path that is "".
                if (iisStkidSucess != null) iisStkidSucess.sucess(stkId);
                if (response != null) ToastUtil.showmToast(context, response.Message);

            }

            @Override
            public void onResponseFailed(String result) {
                super.onResponseFailed(result);
                ReturnValue response = GsonUtil.getPerson(result, ReturnValue.class);
                // The failure tag tells the paths apart: 1 when detailId is empty (plain check), 0
                // when an ignore reason was sent. For example, the confirm button passes detailId
                // "" and so receives failue(1).
                if (iisStkidSucess != null)
                    iisStkidSucess.failue(StringUtil.isEmpty(detailId) ? 1 : 0);
                if (response != null) ToastUtil.showmToast(context, response.Message);
            }
        });
        task.entrace(Constant.getErpUrl(context), pTask, context, false);
    }

    /**
     * 修改货架位
     */
    public void getReportsActionStkIdForEdit(final Context context, final String stkId, String prodId, String whId, String vendoridStr, String originalStkid, final GodownActivityCallback.IisStkidSucess iisStkidSucess, final GodownActivityCallback.IEditStkidSucess iEditStkidSucess) {
        // The parameter keys differ in case from the check action ("whid" here, "whId" there).
        // Each key must be kept exactly as written.
        Paramats pTask = new Paramats("ReportsAction.StkIdForEdit", ((BaseActivity) context).mUser.rentid);
        pTask.setParameter("stkId", stkId);
        pTask.setParameter("whid", whId);
        pTask.setParameter("prodId", prodId);
        pTask.setParameter("vendorid", vendoridStr);
        pTask.setParameter("originalStkid", originalStkid);

        ApiCaller2 task = new ApiCaller2(new DefaultHttpCallback(context) {
            @Override
            public void onRequestPrepared() {
                super.onRequestPrepared();
            }

            @Override
            public void onResponseSuccess(String result) {
                super.onResponseSuccess(result);
                ReturnValue response = GsonUtil.getPerson(result, ReturnValue.class);
                // Both listeners get the requested stkId on success, the edit listener first.
                if (iEditStkidSucess != null) iEditStkidSucess.sucess(stkId);
                if (iisStkidSucess != null) iisStkidSucess.sucess(stkId);
                if (response != null) ToastUtil.showmToast(context, response.Message);

            }

            @Override
            public void onResponseFailed(String result) {
                super.onResponseFailed(result);
                ReturnValue response = GsonUtil.getPerson(result, ReturnValue.class);
                if (iEditStkidSucess != null) iEditStkidSucess.failue();
                // On failure the shelf-check listener gets tag 0, the same tag the ignore path
                // produces.
                if (iisStkidSucess != null) iisStkidSucess.failue(0);

                if (response != null) ToastUtil.showmToast(context, response.Message);
            }
        });
        task.entrace(Constant.getErpUrl(context), pTask, context, false);
    }
}
