/*
 * Sends three ERP requests and turns each reply into toasts and listener calls. Each method builds
 * a Paramats from an action name and the current user's rentid, then adds its own parameters. The
 * user comes from the Context, which must therefore be a BaseActivity. The request is posted
 * through ApiCaller2 to the ERP URL. Replies are parsed into ReturnValue, and a null parse result
 * is treated as a server error. When no listener is given, the config lookup chains into the task
 * save.
 */
package com.synetec.handscannerupdate.market.pack_update.mvp;

import android.content.Context;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wms.task.mvp.TaskCustomWMSCallback;
import com.synetec.wmshelper.R;

public class PackListInfoUpdateModle {
    //异常打印
    public void getOnlineStorePrintOtherRefBills(final Context  context, final String mac, String xid, String billIds, final PackListInfoUpdateCallback.IGetOrErrorCallback iGetOrErrorCallback) {
        // Shows the loading dialog before sending; both reply paths dismiss it first, so it closes
        // whatever the outcome.
        final BaseActivity activity = (BaseActivity) context;
        activity.showLoadDialog();
        Paramats paramats = new Paramats("PrintAction.OnlineStorePrintOtherRefBills", activity.mUser.rentid);
        paramats.setParameter("mac", mac);
        paramats.setParameter("xid", xid);
        paramats.setParameter("billIds", billIds);
        new ApiCaller2(new OnHttpListener() {

            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String t) {
                activity.dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(t, ReturnValue.class);
                // A parsed reply counts as success whatever its content: its Message is shown and
                // the success listener fires. Only a reply that fails to parse is reported as
                // failure, with the generic server-error text.
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                    if(iGetOrErrorCallback!=null){
                        iGetOrErrorCallback.igetPrErrorSucess();
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                    if(iGetOrErrorCallback!=null){
                        iGetOrErrorCallback.igetPrErrorFailue();
                    }
                }
            }

            @Override
            public void onResponseFailed(String t) {
                activity.dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(t, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                // The failure listener fires on every failed request, after the toast, whether or
                // not the error body parsed.
                if(iGetOrErrorCallback!=null){
                    iGetOrErrorCallback.igetPrErrorFailue();
                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * Saves a custom task from the given name, quantity, score, priority and assignee, adding the
     * current user's id and name as creator; all values are sent as the strings given.
     */
    public void getTaskActionSaveTaskCustom(final Context context, String taskName, String qty, String taskScore, String priorityLevelCustom, String userNameCustom, String userIdCustom, final TaskCustomWMSCallback.ITaskQtySucessCallback iTaskQtySucessCallback) {
        final BaseActivity activity = (BaseActivity) context;
        activity.showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.SaveTaskCustom", activity.mUser.rentid);
        paramats.setParameter("taskName", taskName);
        paramats.setParameter("qty", qty);
        paramats.setParameter("taskScore", taskScore);
        paramats.setParameter("priorityLevelCustom", priorityLevelCustom);
        paramats.setParameter("userNameCustom", userNameCustom);
        paramats.setParameter("userIdCustom", userIdCustom);
        paramats.setParameter("userId", activity.mUser.userid);
        paramats.setParameter("createNameCustom", activity.mUser.username);
        new ApiCaller2(new OnHttpListener() {

            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String t) {
                activity.dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(t, ReturnValue.class);

                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                // On a delivered reply the success listener fires even when the body fails to
                // parse; only a failed request calls failue. The listener may be null, as it is
                // when the config lookup below calls this.
                if (iTaskQtySucessCallback != null) {
                    iTaskQtySucessCallback.sucess();
                }

            }

            @Override
            public void onResponseFailed(String t) {
                activity.dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(t, ReturnValue.class);

                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                if (iTaskQtySucessCallback != null) {
                    iTaskQtySucessCallback.failue();
                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * Fetches the custom-task config. With a listener, it hands over isRight, state and the
     * default score; with no listener, it saves a task straight away.
     */
    public void getTaskActionGetWmsTaskConfigByCustom(final Context context, final String taskName, final PackListInfoUpdateCallback.IConfigByCustomCallback iConfigByCustomCallback) {

        Paramats paramats = new Paramats("TaskAction.GetWmsTaskConfigByCustom", ((BaseActivity) context).mUser.rentid);

        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {
            }

            @Override
            public void onResponseSuccess(String t) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(t, ReturnValue.class);

                if (returnValue != null) {
                    String isRight = returnValue.getDataFieldValue("isRight");
                    String state = returnValue.getDataFieldValue("state");
                    String defaultIntegral = returnValue.getDataFieldValue("defaultintegral");
                    // A default score of zero or below is replaced by "1", so a config value such
                    // as "0" or "-2" still yields a score of 1 downstream.
                    if (MyIntegerUtils.parseDouble(defaultIntegral) <= 0) {
                        defaultIntegral = "1";
                    }
                    if (iConfigByCustomCallback != null) {
                        iConfigByCustomCallback.getConfig(isRight, state,defaultIntegral);
                    } else {
                        // No listener means an immediate save: quantity "1", the resolved default
                        // score, priority "0", empty assignee name and id, and no listener of its
                        // own.
                        getTaskActionSaveTaskCustom(context, taskName, "1", defaultIntegral, "0", "", "", null);
                    }
                } else {
                    // An unparseable reply falls back to "0", "0" and score "1", the same values
                    // the failure path passes, but without any toast.
                    if (iConfigByCustomCallback != null) {
                        iConfigByCustomCallback.getConfig("0", "0","1");
                    }
                }

            }

            @Override
            public void onResponseFailed(String arg0) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(arg0, ReturnValue.class);

                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                // Failure still hands the fallback config to the listener, but with no listener
                // nothing is saved, unlike the success path.
                if (iConfigByCustomCallback != null) {
                    iConfigByCustomCallback.getConfig("0", "0","1");
                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }
}
