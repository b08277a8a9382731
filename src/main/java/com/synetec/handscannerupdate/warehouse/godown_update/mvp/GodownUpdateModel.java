/*
 * Sends warehouse requests to the ERP server and hands the parsed answers back to a screen:
 * listing delivery areas for a stock item, setting a delivery area, binding a tag to a bill,
 * finding a task by tag, and checking a work area. Each public method casts the Context to
 * BaseActivity and reads the logged-in user from mUser. It fills a Paramats named after a server
 * action and passes it to ApiCaller2 with a listener, against Constant.getErpUrl. Listeners parse
 * the reply into ReturnValue with GsonUtil, then either call a GodownUpdateCallback interface or
 * show a toast. getDataByStkId looks up a bill and then calls getBindingTag, so those two requests
 * run one after the other.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.mvp;

import android.content.Context;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.wmshelper.R;

import java.util.List;
import java.util.Map;

public class GodownUpdateModel {


    /**
     * 获取库位信息
     * @param context
     * @param item
     * @param iGetDeliveryAreaCallback
     */
    public void getCommonActionGetDeliveryArea(Context context, GetStockOutAndInList item,
                                               GodownUpdateCallback.IGetDeliveryAreaCallback iGetDeliveryAreaCallback) {
        // The context must be a BaseActivity, because the cast fails for any other Context. The
        // same object is later cast again in the listener to close the dialog.
        BaseActivity activity = (BaseActivity) context ;
        // The loading dialog opened here is closed only in the listener's success or failure
        // method. Both paths must keep their dismissLoadDialog call, or the dialog stays on
        // screen.
        activity.showLoadDialog();
        // Paramats gets the server action name and the tenant id. The setParameter calls below add
        // the user's identity and token to the request.
        Paramats urlParamats = new Paramats("CommonAction.GetDeliveryArea", activity.mUser.rentid);
        urlParamats.setParameter("rentid",activity.mUser.rentid);
        urlParamats.setParameter("chainid",activity.mUser.chainid);
        urlParamats.setParameter("userid",activity.mUser.userid);
        urlParamats.setParameter("usertoken",activity.mUser.userToken);
        urlParamats.setParameter("id",item.id);

        urlParamats.setParameter("wqty", item.details);
        urlParamats.setParameter("pqty", item.qty);
        // The current user is sent twice: once by name as checker and once by id as checkid.
        urlParamats.setParameter("checker", activity.mUser.username);
        urlParamats.setParameter("checkid", activity.mUser.userid);
        urlParamats.setParameter("docno", item.docno);
        // The listener gets the same context so it can close the dialog on this activity and load
        // the error string from resources.
        new ApiCaller2(new GetCommonActionGetDeliveryArea(context, iGetDeliveryAreaCallback)).entrace(Constant.getErpUrl(context), urlParamats, context, false);
    }

    /**
     * Listener for the delivery-area lookup. On success it forwards the rows of the "dt" table. On
     * failure it only shows a toast and never notifies the callback, so the caller gets no signal
     * that the request failed.
     */
    private class GetCommonActionGetDeliveryArea extends DefaultHttpCallback {
        Context context ;
        GodownUpdateCallback.IGetDeliveryAreaCallback iGetDeliveryAreaCallback ;
        public GetCommonActionGetDeliveryArea (Context context, GodownUpdateCallback.IGetDeliveryAreaCallback iGetDeliveryAreaCallback) {
            super(context);
            this.context = context ;
            this.iGetDeliveryAreaCallback = iGetDeliveryAreaCallback ;
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity)context).dismissLoadDialog();
            // If the reply cannot be parsed into a ReturnValue, this success path closes the
            // dialog and does nothing more: no toast and no callback.
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                // The table rows go to the callback without any null or empty check, so the
                // callback receives exactly what getDataTableFieldValue returns.
                List<Map<String, Object>> list = value.getDataTableFieldValue("dt");

                if (iGetDeliveryAreaCallback != null) {
                    iGetDeliveryAreaCallback.getDeliveryAreaCallback(list);
                }

            }
        }

        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity)context).dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if(value != null){
                // When the failure reply parses, the server's Message is shown. When it does not
                // parse, the generic server_error string is shown instead.
                ToastUtil.showToast(value.Message);
            }else{
                ToastUtil.showToast(context.getString(R.string.server_error));
            }
        }
    }

    /**
     * Sends the chosen delivery area for the item's source bill (tasksourcebillid and
     * tasksourcebilltype) and its customer (companyid). Unlike the area lookup, this request does
     * not add the user id or token fields.
     */
    public void getDeliveryAreaActionSetDeliveryArea (Context context, GetStockOutAndInList item, String deliveryAreaId, String deliveryAreaName,
                                                      String isSetDeliveryArea, GodownUpdateCallback.ISetDeliveryAreaCallback iSetDeliveryAreaCallback) {
        BaseActivity activity = (BaseActivity) context ;
        activity.showLoadDialog();
        Paramats paramats = new Paramats("DeliveryAreaAction.SetDeliveryArea", activity.mUser.rentid) ;
        paramats.setParameter("orderId", item.tasksourcebillid);
        paramats.setParameter("orderType", item.tasksourcebilltype);
        paramats.setParameter("deliveryAreaId", deliveryAreaId);
        paramats.setParameter("deliveryAreaName", deliveryAreaName);
        paramats.setParameter("customerId", item.companyid);
        // isSetDeliveryArea is sent only when StringUtil.isEmpty says it has content. Otherwise
        // the parameter is left out entirely.
        if (!StringUtil.isEmpty(isSetDeliveryArea)) {
            paramats.setParameter("isSetDeliveryArea", isSetDeliveryArea);
        }
        // The area id and name are stored in the listener because the success path does not read
        // them from the reply. It echoes back the values the caller sent.
        new ApiCaller2(new GetDeliveryAreaActionSetDeliveryArea(context, deliveryAreaId, deliveryAreaName, iSetDeliveryAreaCallback)).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * Listener for setting a delivery area. It is the only listener here that reports failures to
     * its callback, passing a state code on both failure branches.
     */
    private class GetDeliveryAreaActionSetDeliveryArea extends DefaultHttpCallback {

        Context context ;
        String deliveryAreaId ;
        String deliveryAreaName ;
        GodownUpdateCallback.ISetDeliveryAreaCallback iSetDeliveryAreaCallback ;

        public GetDeliveryAreaActionSetDeliveryArea (Context context, String deliveryAreaId, String deliveryAreaName,
                GodownUpdateCallback.ISetDeliveryAreaCallback iSetDeliveryAreaCallback) {
            super(context);
            this.context = context ;
            this.deliveryAreaId = deliveryAreaId ;
            this.deliveryAreaName = deliveryAreaName ;
            this.iSetDeliveryAreaCallback = iSetDeliveryAreaCallback ;
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity)context).dismissLoadDialog();

            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            // If the success reply does not parse, setDeliveryAreaSucess is not called, even
            // though the dialog has been closed.
            if (value != null) {
                if (iSetDeliveryAreaCallback != null) {
                    iSetDeliveryAreaCallback.setDeliveryAreaSucess(deliveryAreaId, deliveryAreaName);
                }
            }

        }

        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity)context).dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if(value != null){
                ToastUtil.showToast(value.Message);
                if (iSetDeliveryAreaCallback != null) {
                    // The server's State value is passed to failue, so the caller can tell failure
                    // kinds apart.
                    iSetDeliveryAreaCallback.failue(value.State);
                }
            }else{
                ToastUtil.showToast(context.getString(R.string.server_error));
                if (iSetDeliveryAreaCallback != null) {
                    // 0 is passed as the state when no ReturnValue could be parsed from the
                    // failure reply.
                    iSetDeliveryAreaCallback.failue(0);
                }
            }
        }
    }

    /**
     * 设置关联标签
     * @param context
     * @param tagName
     * @param taskId
     * @param billId
     * @param billDocno
     * @param areaId
     * @param areaName
     * @param refbillId
     * @param refbillDocno
     * @param iSetTagNameCallback
     */
    public void getBindingTag (final Context context, final String tagName, String taskId, final String billId, String billDocno,
                               String areaId, String areaName, String refbillId, String refbillDocno, final GodownUpdateCallback.ISetTagNameCallback iSetTagNameCallback) {
        BaseActivity activity = (BaseActivity) context ;
        activity.showLoadDialog();
        Paramats paramats = new Paramats("StockOutAction.BindingTag", activity.mUser.rentid);
        paramats.setParameter("tagName", tagName);
        paramats.setParameter("taskId", taskId);
        paramats.setParameter("billId", billId);
        paramats.setParameter("billDocno", billDocno);
        paramats.setParameter("areaId", areaId);
        paramats.setParameter("areaName", areaName);
        paramats.setParameter("refbillId", refbillId);
        paramats.setParameter("refbillDocno", refbillDocno);

        // The success path does not parse the reply. Any success callback reports billId and
        // tagName as captured from the arguments, which is why those parameters are final.
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String strValue) {
                ((BaseActivity)context).dismissLoadDialog();
                if (iSetTagNameCallback != null) {
                    iSetTagNameCallback.setTagNameSucess(billId, tagName);
                }

            }

            // Failure only shows a toast. setTagNameSucess is not called and there is no failure
            // hook, so the caller learns nothing.
            @Override
            public void onResponseFailed(String strValue) {
                ((BaseActivity)context).dismissLoadDialog();
                ReturnValue value = GsonUtil.getPerson(strValue, ReturnValue.class);
                if(value != null){
                    ToastUtil.showToast(value.Message);
                }else{
                    ToastUtil.showToast(context.getString(R.string.server_error));
                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);

    }

    /**
     * Shows no loading dialog of its own; getBindingTag opens one once the bill data has arrived.
     * Fetches the bill by id, reads the fields that BindingTag needs from the first row, and
     * chains into that request.
     */
    public void getDataByStkId (final Context context, final String billId, final String tagName, final GodownUpdateCallback.ISetTagNameCallback iSetTagNameCallback) {
        BaseActivity activity = (BaseActivity) context ;
        Paramats paramats = new Paramats("StockOutAction.GetDataByStkId", activity.mUser.rentid);
        paramats.setParameter("billId", billId);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String strValue) {
                ReturnValue value = GsonUtil.getPerson(strValue, ReturnValue.class);
                if(value != null){
                    List<Map<String,Object>> list = value.getDataTableFieldValue("dt");
                    // Only the first row is used. A null or empty table shows a toast and stops
                    // the chain, so no binding happens and the callback is never called.
                    if(list != null && list.size() != 0){
                        Map<String,Object> map = list.get(0);
                        // Each field falls back to an empty string when its key is missing or
                        // null. For example, a row without "workareaid" gives areaId = "", and
                        // that empty value is sent to BindingTag.
                        String billDocno = map.get("docno") != null ? map.get("docno").toString():"";
                        String taskId = map.get("taskid") != null ? map.get("taskid").toString():"" ;
                        String areaName = map.get("workareaname") != null ? map.get("workareaname").toString():"";
                        String areaId = map.get("workareaid") != null ? map.get("workareaid").toString():"" ;
                        String refbillDocno = map.get("tasksourcebilldocno") != null ? map.get("tasksourcebilldocno").toString() : "" ;
                        String refbillId = map.get("tasksourcebillid") != null ? map.get("tasksourcebillid").toString() : "" ;

                        // This call runs inside this listener's success method, so BindingTag is
                        // sent only after GetDataByStkId has answered.
                        getBindingTag(context, tagName, taskId, billId, billDocno, areaId, areaName, refbillId, refbillDocno, iSetTagNameCallback);
                    }else{
                        ToastUtil.showToast("未获取到相关数据！");
                    }
                } else {
                    // An unparseable success reply is treated like a server error here.
                    ToastUtil.showToast(context.getString(R.string.server_error));
                }
            }

            @Override
            public void onResponseFailed(String strValue) {
                ReturnValue value = GsonUtil.getPerson(strValue, ReturnValue.class);
                if(value != null){
                    ToastUtil.showToast(value.Message);
                }else{
                    ToastUtil.showToast(context.getString(R.string.server_error));
                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * 根据标签获取任务
     * @param context
     * @param searchKey
     * @param iGetTagnameCallback
     */
    public void getTaskByTag(final Context context, final String searchKey, final GodownUpdateCallback.IGetTagnameCallback iGetTagnameCallback) {
        BaseActivity activity = (BaseActivity) context ;
        activity.showLoadDialog();
        // Shows the loading dialog and sends searchKey as the only request parameter. The listener
        // closes the dialog on both success and failure.
        Paramats paramats = new Paramats("TaskAction.GetTaskByTag", activity.mUser.rentid);
        paramats.setParameter("searchKey", searchKey) ;
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String strValue) {
                ((BaseActivity)context).dismissLoadDialog();
                ReturnValue value = GsonUtil.getPerson(strValue,ReturnValue.class);
                if (value != null) {
                    // These values are read as single data fields, not from a table. They go to
                    // the callback in the order billId, refbillId, refbillDocno, workareaId,
                    // workareaName, tagName, and the callback's parameters must follow that order.
                    String billId = value.getDataFieldValue("billid");
                    String refbillId = value.getDataFieldValue("refbillid");
                    String refbillDocno = value.getDataFieldValue("refbilldocno");
                    String workareaId = value.getDataFieldValue("workareaid");
                    String workareaName = value.getDataFieldValue("workareaname");
                    String tagName = value.getDataFieldValue("tagname");
                    if (iGetTagnameCallback != null) {
                        iGetTagnameCallback.getTagnameSucess(billId,refbillId,refbillDocno,workareaId,workareaName,tagName);
                    }

                }else{
                    ToastUtil.showToast(context.getString(R.string.server_error));
                }
            }

            @Override
            public void onResponseFailed(String strValue) {
                ((BaseActivity)context).dismissLoadDialog();
                ReturnValue value = GsonUtil.getPerson(strValue, ReturnValue.class);
                if(value != null){
                    ToastUtil.showToast(value.Message);
                }else{
                    ToastUtil.showToast(context.getString(R.string.server_error));
                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * Sends the task's work area id together with the id being checked, plus the tag name and bill
     * id. The server makes the decision; only its reply decides which path runs.
     */
    public void getWorkAreaVerification (final Context context, String workareaid, String verificationworkareaid, String tagname,
                                         String billid, final GodownUpdateCallback.IWorkAreaVerificationCallback iWorkAreaVerificationCallback) {
        BaseActivity activity = (BaseActivity) context ;
        activity.showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.WorkAreaVerification", activity.mUser.rentid);
        paramats.setParameter("workareaid", workareaid);
        paramats.setParameter("verificationworkareaid", verificationworkareaid);
        paramats.setParameter("tagname", tagname);
        paramats.setParameter("billid", billid);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String strValue) {
                ((BaseActivity)context).dismissLoadDialog();
                ReturnValue value = GsonUtil.getPerson(strValue,ReturnValue.class);
                if(value != null){
                    // On success the server's Message is shown as a toast before the callback
                    // runs. The callback itself gets no data.
                    ToastUtil.showToast(value.Message);
                    if (iWorkAreaVerificationCallback != null) {
                        iWorkAreaVerificationCallback.workAreaVerificationSucess();
                    }
                }else{
                    ToastUtil.showToast(context.getString(R.string.server_error));
                }
            }

            @Override
            public void onResponseFailed(String strValue) {
                ((BaseActivity)context).dismissLoadDialog();
                // A failed check only shows a toast. workAreaVerificationSucess is not called, and
                // the callback has no way to hear about the failure.
                ReturnValue value = GsonUtil.getPerson(strValue,ReturnValue.class);
                if(value != null){
                    ToastUtil.showToast(value.Message);
                }else{
                    ToastUtil.showToast(context.getString(R.string.server_error));
                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

}
