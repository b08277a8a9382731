/*
 * Wraps four ERP calls used to settle a stock count against vendors: one fetches vendor stock rows
 * for a product and warehouse, and three submit a new check list or add rows to an existing one.
 * Each method shows the host activity's loading dialog and builds a Paramats from the action name
 * and the logged-in user's rentid. It sends that through ApiCaller2 to the ERP URL and dismisses
 * the dialog in both response handlers. Responses are parsed into ReturnValue, and a null parse or
 * a failed request shows a toast with the server's Message or the generic server_error string.
 * Results go back through YcInventoryCallback methods, which are called only when a callback was
 * given.
 */
package com.synetec.wms.task.mvp;

import android.content.Context;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ListSortingUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YcInventoryModle {

    /**
     * Every method casts this Context to BaseActivity for the loading dialog, the user and the ERP
     * URL, so it must be such an activity.
     */
    Context context;

    public YcInventoryModle(Context context) {
        this.context = context;
    }

    /**
     * Asks StkBalanceAction.GetForbidvendorStkQty for the product and warehouse and passes the
     * dtForbidvendor rows to getYcInventoryList. When the request fails or the parse returns null,
     * only a toast is shown and the callback is not called at all.
     */
    public void getTaskActionGetUrgentTask(String prodid, String whid, final YcInventoryCallback.IGetYcInventoryCallback callback) {
        ((BaseActivity) context).showLoadDialog();
        Paramats paramats = new Paramats("StkBalanceAction.GetForbidvendorStkQty", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("prodId", prodid);
        paramats.setParameter("whid", whid);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String method) {
                ((BaseActivity) context).dismissLoadDialog();
                // A null parse result means the body could not be read as a ReturnValue, and it is
                // treated as a server error.
                ReturnValue returnValue = GsonUtil.getPerson(method, ReturnValue.class);
                if (returnValue != null) {
                    List<YcInventoryBean> list = returnValue.getPersons("dtForbidvendor", YcInventoryBean.class);
                    // A missing table becomes an empty list, so after a successful parse the
                    // callback never receives null.
                    if (list == null) {
                        list = new ArrayList<YcInventoryBean>();
                    }
                    if (list != null) {
                        // The list is sorted in place by ListSortingUtils before delivery, so the
                        // server's row order is not kept.
                        ListSortingUtils.listSorting(list);
                    }
                    if(callback!=null){
                        callback.getYcInventoryList(list);
                    }

                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }

            // Failure bodies are parsed the same way, and the server's Message is preferred over
            // the generic string when it is present.
            @Override
            public void onResponseFailed(String errorMessage) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(errorMessage, ReturnValue.class);
                if (returnValue == null || StringUtil.isEmpty(returnValue.Message)) {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                } else {
                    ToastUtil.showToast(context, returnValue.Message);
                }
            }

            // Left empty, so nothing happens before the request is sent.
            @Override
            public void onRequestPrepared() {

            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * Adds vendor detail rows to the existing check list checkListId. Each bean becomes one map
     * holding the shared code and id, its xpartsid, its vendorid sent as supplyid, its paperqty
     * sent as qty, its supplyname and a flag. A null listYcs sends an empty listDetail.
     */
    public void getStockCheckActionAddCheckListDetailSupply(String checkListId, String id, String code, String lossNum, List<YcInventoryBean> listYcs, final YcInventoryCallback.IGetYcInventorySucessCallback cakkack) {
        ((BaseActivity) context).showLoadDialog();
        Paramats paramats = new Paramats("StockCheckAction.AddCheckListDetailSupply", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("checkListId", checkListId);

        List<Map<String, String>>  listDetail= new ArrayList();
        for (int i = 0; listYcs != null && i < listYcs.size(); i++) {
            Map<String, String> map = new HashMap();
            map.put("code", code);
            map.put("xpartsid",listYcs.get(i).xpartsid);
            map.put("supplyid",listYcs.get(i).vendorid);
            map.put("id", id);
            map.put("qty", listYcs.get(i).paperqty);
            // One flag is used for every row, taken from the sign of lossNum: "3" gives "1", while
            // "-3" or "0" gives "-1".
            map.put("flag", MyIntegerUtils.parseDouble(lossNum) > 0 ? "1" : "-1");
            map.put("supplyname",listYcs.get(i).supplyname);
            listDetail.add(map);
        }
        // The whole list of maps goes in as a single parameter, and Paramats decides how it is
        // sent.
        paramats.setParameter("listDetail", listDetail);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String method) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(method, ReturnValue.class);
                // Any response that parses counts as success, and its content is not inspected.
                if (returnValue != null) {
                    if (cakkack != null) {
                        cakkack.sucess();
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                    if (cakkack != null) {
                        cakkack.failue();
                    }
                }
            }

            @Override
            public void onResponseFailed(String errorMessage) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(errorMessage, ReturnValue.class);
                if (returnValue == null || StringUtil.isEmpty(returnValue.Message)) {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                } else {
                    ToastUtil.showToast(context, returnValue.Message);
                }
                // failue follows the toast, so the caller hears of a failure both on a bad parse
                // and on a failed request.
                if (cakkack != null) {
                    cakkack.failue();
                }
            }

            @Override
            public void onRequestPrepared() {

            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * Creates a check list for one product in one warehouse. It sets isCentralCheck to "1", sends
     * the book quantity fqty and the counted realQty, and adds detail rows built like those in
     * getStockCheckActionAddCheckListDetailSupply but without code and id.
     */
    public void getStockCheckActionAddCheckListByOne(String prodid, String whid, String fqty, String realQty, String lossNum, List<YcInventoryBean> listYcs, final YcInventoryCallback.IGetYcInventorySucessCallback cakkack) {
        ((BaseActivity) context).showLoadDialog();
        Paramats paramats = new Paramats("StockCheckAction.AddCheckListByOne", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("prodid", prodid);
        paramats.setParameter("whid", whid);
        paramats.setParameter("isCentralCheck", "1");
        paramats.setParameter("fqty", fqty);
        paramats.setParameter("realQty", realQty);

        List<Map<String, String>>  listDetail= new ArrayList();
        for (int i = 0; listYcs != null && i < listYcs.size(); i++) {
            Map<String, String> map = new HashMap();
            map.put("xpartsid",listYcs.get(i).xpartsid);
            map.put("supplyid",listYcs.get(i).vendorid);
            map.put("qty", listYcs.get(i).paperqty);
            // Same sign rule as above: a positive lossNum marks every row "1", and zero or
            // negative marks it "-1".
            map.put("flag", MyIntegerUtils.parseDouble(lossNum) > 0 ? "1" : "-1");
            map.put("supplyname",listYcs.get(i).supplyname);
            listDetail.add(map);
        }
        paramats.setParameter("listDetail", listDetail);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String method) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(method, ReturnValue.class);
                if (returnValue != null) {
                    if (cakkack != null) {
                        cakkack.sucess();
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                    if (cakkack != null) {
                        cakkack.failue();
                    }
                }
            }

            @Override
            public void onResponseFailed(String errorMessage) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(errorMessage, ReturnValue.class);
                if (returnValue == null || StringUtil.isEmpty(returnValue.Message)) {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                } else {
                    ToastUtil.showToast(context, returnValue.Message);
                }
                if (cakkack != null) {
                    cakkack.failue();
                }
            }

            @Override
            public void onRequestPrepared() {

            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }


    /**
     * Creates a check list from a shelf in a warehouse for the given mid, with isCentralCheck set
     * to "1". The mid read from the response data, not the one sent, is passed to sucessByStkid.
     */
    public void getStockCheckActionAddCheckListByStkid(String mid, String shelfname, String whid, final YcInventoryCallback.IAddCheckListByStkidCallbcak callbcak) {
        ((BaseActivity) context).showLoadDialog();
        Paramats paramats = new Paramats("StockCheckAction.AddCheckListByStkid", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("isCentralCheck", "1");
        paramats.setParameter("shelfname", shelfname);
        paramats.setParameter("whid", whid);
        paramats.setParameter("mid", mid);

        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String method) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(method, ReturnValue.class);
                if (returnValue != null) {
                    // The value of "mid" is passed on as returned, without any check for empty.
                    String newMid = returnValue.getDataFieldValue("mid");
                    if (callbcak != null) {
                        callbcak.sucessByStkid(newMid);
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                    if (callbcak != null) {
                        callbcak.failue();
                    }
                }
            }

            @Override
            public void onResponseFailed(String errorMessage) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(errorMessage, ReturnValue.class);
                if (returnValue == null || StringUtil.isEmpty(returnValue.Message)) {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                } else {
                    ToastUtil.showToast(context, returnValue.Message);
                }
                if (callbcak != null) {
                    callbcak.failue();
                }
            }

            @Override
            public void onRequestPrepared() {

            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }
}
