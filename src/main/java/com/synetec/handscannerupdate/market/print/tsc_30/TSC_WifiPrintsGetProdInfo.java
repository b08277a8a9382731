/*
 * Asks the ERP service for barcode print data on a set of products and hands the parsed rows back
 * through the GetProdList callback. The caller's loading dialog is shown before the request and
 * dismissed in both response handlers. An integer type code decides the request's "type" value and
 * which id fields it carries. On success, each parsed Produce also gets its raw row map. On
 * failure, the callback is not called.
 */
package com.synetec.handscannerupdate.market.print.tsc_30;

import android.content.Context;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 获取TSCWIFI打印的配件数据源
 */
public class TSC_WifiPrintsGetProdInfo {

    /**
     * 条码打印数据源
     *
     * @param type 类型 1:PP、2:PT、3:SE、5和6:KC
     */
    public void printActionGetBarCodePrintDataSource(Context context, String prodIds, String docno, int type, String whid, GetProdList getProdList) {
        ((BaseActivity) context).showLoadDialog();
        // Context must be a BaseActivity, since the dialog calls and mUser are reached through a
        // cast. A trailing comma is removed only when the string has two or more characters:
        // "a,b," becomes "a,b", but a lone "," is left as it is.
        prodIds = StringUtil.isEmpty(prodIds) ? "" : prodIds;
        if (prodIds.length() >= 2) {
            if (StringUtil.isSame(prodIds.substring(prodIds.length() - 1, prodIds.length()), ",")) {
                prodIds = prodIds.substring(0, prodIds.length() - 1);
            }
        }
        Paramats p = new Paramats("PrintAction.GetBarCodePrintDataSource", ((BaseActivity) context).mUser.rentid);
        // Types 1 to 3 send the ids as "id" together with docno and an empty "pids". Types 5 and 6
        // send the same KC parameters using "whid" and "pids". Any other value sends only the
        // method name and tenant id.
        switch (type) {
            case 1:
                p.setParameter("type", "PP");
                p.setParameter("id", prodIds);
                p.setParameter("pids", "");
                p.setParameter("docno", docno);
                break;
            case 2:
                p.setParameter("type", "PT");
                p.setParameter("id", prodIds);
                p.setParameter("pids", "");
                p.setParameter("docno", docno);
                break;
            case 3:
                p.setParameter("type", "SE");
                p.setParameter("id", prodIds);
                p.setParameter("pids", "");
                p.setParameter("docno", docno);
                break;
            case 5:
                p.setParameter("type", "KC");
                p.setParameter("whid", whid);
                p.setParameter("pids", prodIds);
                break;
            case 6:
                p.setParameter("type", "KC");
                p.setParameter("whid", whid);
                p.setParameter("pids", prodIds);
                break;
        }
        // The callback object carries the context and listener. ERP URL lookup is based on the
        // context.
        new ApiCaller2(new PrintActionGetBarCodePrintDataSource(context, getProdList)).entrace(Constant.getErpUrl(context), p, context, false);
    }

    private class PrintActionGetBarCodePrintDataSource extends DefaultHttpCallback {
        Context context;
        GetProdList getProdList;

        public PrintActionGetBarCodePrintDataSource(Context context, GetProdList getProdList) {
            super(context);
            this.context = context;
            this.getProdList = getProdList;
        }

        @Override
        public void onResponseSuccess(String json) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
            List<Produce> prodDatas = rv.getPersons("table", Produce.class);
            List<Map<String, Object>> maps = rv.getDataTableFieldValue("table");
            // Attaches the raw field map of row i to Produce i, so the code relies on both views
            // of "table" having the same order and length.
            for (int i = 0; prodDatas != null && i < prodDatas.size(); i++) {
                prodDatas.get(i).detailMaps = maps.get(i);
            }
            // The listener always receives a non-null list, which is empty when no rows were
            // parsed.
            List<Produce> produces = new ArrayList<>();
            if (prodDatas != null) {
                produces.addAll(prodDatas);
            }
            if (getProdList != null) {
                getProdList.getProdList(produces);
            }
        }

        @Override
        public void onResponseFailed(String json) {
            ((BaseActivity) context).dismissLoadDialog();
            // The failure body is parsed but not used, so the listener's data stays as it was.
            ReturnValue rv = GsonUtil.getPerson(json, ReturnValue.class);
        }
    }

    /**
     * Receives the parsed product rows only after a successful response.
     */
    public interface GetProdList {
        void getProdList(List<Produce> produces);
    }
}
