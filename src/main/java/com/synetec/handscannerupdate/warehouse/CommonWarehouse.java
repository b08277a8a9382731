/*
 * Sends warehouse and stock-check requests to the ERP URL through ApiCaller2. Each method builds a
 * Paramats from an action name and the user's rentid, adds its parameters, and lets the shared
 * Listener report back. On success the raw response text reaches result.sucess, except for the
 * warehouse list, which is parsed first. On failure the server's message is toasted and
 * result.failue is called. Every method reads mUser.rentid first, so mUser must not be null.
 */
package com.synetec.handscannerupdate.warehouse;

import android.content.Context;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.warehouse.model.DtProducts;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 仓库各界面共用的请求：可用仓库、盘点明细改数量和货位、盘点单送审。
 * pag 是调用的模块（1 仓库，3 盘点），保留调用方的写法。
 */
public class CommonWarehouse {

    /**
     * 可用仓库；成功时 sucess 得到 ArrayList&lt;DtProducts&gt;（table 各行 id、name）
     */
    public static void getAvailableStrores(int pag, Context context, User mUser, final BaseActivity.BaseResult result) {
        Paramats p = new Paramats("WarehouseAction.GetWarehouseList", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        new ApiCaller2(new Listener(context, result) {
            @Override
            public void onResponseSuccess(String msg) {
                // Rows come from the response's table array. A null list becomes an empty
                // ArrayList, and a non-null one is copied into a fresh ArrayList, so the caller
                // always gets a list.
                List<DtProducts> rows = GsonUtil.getPerson(msg, ReturnValue.class).getPersons("table", DtProducts.class);
                result.sucess(rows == null ? new ArrayList<DtProducts>() : new ArrayList<DtProducts>(rows));
            }
        }).entrace(Constant.getErpUrl(context), p, context, false);
    }

    /**
     * 改盘点明细的实盘数量：map 带 id、mid、qty、remark
     */
    public static void editPurchaseDetial(int pag, Context context, User mUser, Map<String, Object> map, BaseActivity.BaseResult result) {
        Paramats p = new Paramats("StockCheckAction.EditStkCheckDetail", mUser.rentid);
        // Every entry becomes a parameter under its own key, so map keys must match the server's
        // names; an empty map sends only the action and rentid.
        for (Map.Entry<String, Object> e : map.entrySet()) {
            p.setParameter(e.getKey(), e.getValue());
        }
        new ApiCaller2(new Listener(context, result)).entrace(Constant.getErpUrl(context), p, context, false);
    }

    /**
     * 改盘点明细的货位
     */
    public static void editStkCheckDetailStk(int pag, Context context, String id, String mid, User mUser, String stkid,
                                             BaseActivity.BaseResult result) {
        Paramats p = new Paramats("StockCheckAction.EditStkCheckDetailStk", mUser.rentid);
        p.setParameter("id", id);
        p.setParameter("mid", mid);
        p.setParameter("stkid", stkid);
        new ApiCaller2(new Listener(context, result)).entrace(Constant.getErpUrl(context), p, context, false);
    }

    /**
     * 盘点单送审，flag 为未盘配件的处理方式（空为不处理）
     */
    public static void auditStkCheck(int pag, String flag, Context context, String mid, User mUser, BaseActivity.BaseResult result) {
        Paramats p = new Paramats("StockCheckAction.AuditStkCheck", mUser.rentid);
        // flag is passed on unchanged, even when empty; mid is sent as id, and the auditor is the
        // signed-in user.
        p.setParameter("flag", flag);
        p.setParameter("id", mid);
        p.setParameter("auditid", mUser.userid);
        p.setParameter("auditname", mUser.username);
        new ApiCaller2(new Listener(context, result)).entrace(Constant.getErpUrl(context), p, context, false);
    }

    /** 成功交回原文，失败提示服务器的消息 */
    private static class Listener extends DefaultHttpCallback {
        final Context context;
        final BaseActivity.BaseResult result;

        Listener(Context context, BaseActivity.BaseResult result) {
            super(context);
            this.context = context;
            this.result = result;
        }

        @Override
        public void onResponseSuccess(String msg) {
            result.sucess(msg);
        }

        @Override
        public void onResponseFailed(String msg) {
            // When parsing gives null, the generic server_error text is shown instead; failue is
            // called after the toast in both cases.
            ReturnValue value = GsonUtil.getPerson(msg, ReturnValue.class);
            ToastUtil.showToast(context, value != null ? value.Message : context.getString(R.string.server_error));
            result.failue();
        }
    }
}
