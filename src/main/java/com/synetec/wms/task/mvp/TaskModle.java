/*
 * Wraps six task-centre server actions. Each method casts the context to BaseActivity, shows its
 * loading dialog, and builds a Paramats from an action name, the user's rentid and the request
 * fields. It then sends the request through ApiCaller2 to the ERP URL with an anonymous listener.
 * That listener always dismisses the dialog first, then parses the reply into a ReturnValue. A
 * parsed reply is handed to the given callback; a failure shows a toast and, for some methods,
 * also calls the callback's failure method. Every callback is optional, since each call is guarded
 * by a null check.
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
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * Has no fields, so one instance can serve any number of screens. The context passed to every
 * method must be a BaseActivity whose mUser is set, or the casts and the rentid read fail.
 */
public class TaskModle {
    /**
     * 获取未处理消息
     *
     * @param context
     * @param state
     * @param searchkey
     * @param iUrgentTaskCallback
     */
    public void getTaskActionGetUrgentTask(final Context context, final String state, final String searchkey, final TaskCallback.IUrgentTaskCallback iUrgentTaskCallback) {
        ((BaseActivity) context).showLoadDialog();
        // Action name plus rentid identify the request; state and searchkey are sent exactly as
        // given, so null or empty filters reach the server unchanged.
        Paramats paramats = new Paramats("TaskAction.GetUrgentTask", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("state", state);
        paramats.setParameter("searchkey", searchkey);
        // The request starts only when entrace is called at the end of the chain, after the dialog
        // is shown. Each response handler must dismiss the dialog, or it stays on screen.
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ((BaseActivity) context).dismissLoadDialog();
                // A null ReturnValue means the reply could not be turned into a result and is
                // treated as a server error below.
                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                if (value != null) {
                    // Rows under "dt" are mapped to TaskCentreModle and passed on without any size
                    // check, so the callback must cope with an empty result.
                    List<TaskCentreModle> list = value.getPersons("dt", TaskCentreModle.class);
                    if (iUrgentTaskCallback != null) {
                        iUrgentTaskCallback.getUrgentTask(list);
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                    // The callback's failure path runs on an unparseable success reply as well as
                    // on a failed request, so the caller can clear its loading state either way.
                    if (iUrgentTaskCallback != null) {
                        iUrgentTaskCallback.failue();
                    }
                }
            }

            @Override
            public void onResponseFailed(String result) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                if (value != null && !StringUtil.isEmpty(value.Message)) {
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));

                }
                // Runs after the toast decision whatever the reply held, so every failed request
                // reaches the callback's failure method.
                if (iUrgentTaskCallback != null) {
                    iUrgentTaskCallback.failue();
                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * 领取消息
     */
    public void getTaskActionRecieveUrgentTask(final Context context, final String companyId, final TaskCallback.IUrgentTaskSucessCallback iUrgentTaskSucessCallback) {
        ((BaseActivity) context).showLoadDialog();
        // Receiving needs only the companyId; the reply body is not read beyond checking that it
        // parses.
        Paramats paramats = new Paramats("TaskAction.RecieveUrgentTask", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("companyId", companyId);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                // Any parseable reply counts as success; no field of the ReturnValue is inspected
                // before urgentTaskSucess fires.
                if (value != null) {
                    if (iUrgentTaskSucessCallback != null) {
                        iUrgentTaskSucessCallback.urgentTaskSucess();
                    }
                } else {
                    // No callback method runs here or on failure, so the caller gets no notice
                    // that the receive did not happen.
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }

            @Override
            public void onResponseFailed(String result) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                // The server's own Message is shown when present; otherwise the generic
                // server_error string is shown.
                if (value != null && !StringUtil.isEmpty(value.Message)) {
                    ToastUtil.showToast(context, value.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));

                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * 删除消息
     *
     * @param context
     * @param companyId
     * @param iUrgentTaskSucessCallback
     */
    public void getDeleteUrgentTaskByCompany(final Context context, final String companyId, final TaskCallback.IUrgentTaskSucessCallback iUrgentTaskSucessCallback) {
        ((BaseActivity) context).showLoadDialog();
        // Same request shape as receiving, with a different action name; both report through
        // IUrgentTaskSucessCallback.
        Paramats paramats = new Paramats("TaskAction.DeleteUrgentTaskByCompany", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("companyId", companyId);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                if (value != null) {
                    if (iUrgentTaskSucessCallback != null) {
                        // Uses the delete-specific method of the shared callback, so one listener
                        // object can tell a delete apart from a receive.
                        iUrgentTaskSucessCallback.delUrgentTaskSucess();
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }

            @Override
            public void onResponseFailed(String result) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                if (value != null && !StringUtil.isEmpty(value.Message)) {
                    ToastUtil.showToast(context, value.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));

                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * 更多信息
     *
     * @param context
     * @param orderType
     * @param orderId
     * @param iGetTaskBillInfosMoreInfoCallback
     */
    public void getTaskBillInfos(final Context context, final String orderType, final String orderId, final TaskCallback.IGetTaskBillInfosMoreInfoCallback iGetTaskBillInfosMoreInfoCallback) {
        ((BaseActivity) context).showLoadDialog();
        // orderType and orderId are sent as given and select which bill's details come back.
        Paramats paramats = new Paramats("TaskAction.GetTaskBillInfos", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("orderType", orderType);
        paramats.setParameter("orderId", orderId);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                if (value != null) {
                    // Only the "dtHeader" rows are read; any other tables in the reply are
                    // ignored.
                    List<TasksourcebilltypeMoreBean> list = value.getPersons("dtHeader", TasksourcebilltypeMoreBean.class);
                    if (iGetTaskBillInfosMoreInfoCallback != null) {
                        iGetTaskBillInfosMoreInfoCallback.getTaskDatas(list);
                    }
                } else {
                    // Like the failure handler, this only toasts and leaves the callback uncalled.
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }

            @Override
            public void onResponseFailed(String result) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                if (value != null && !StringUtil.isEmpty(value.Message)) {
                    ToastUtil.showToast(context, value.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));

                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * 判断当前单据是否有未完成的任务
     *
     * @param context
     * @param companyId
     * @param taskId
     * @param state
     * @param iGetIsHavePBTaskByCompanyCallback
     */
    public void getIsHavePBTaskByCompany(final Context context, final String companyId, final String taskId, final String state, final TaskCallback.IGetIsHavePBTaskByCompanyCallback iGetIsHavePBTaskByCompanyCallback) {
        ((BaseActivity) context).showLoadDialog();
        // Asks whether unfinished tasks exist for the company, narrowed by taskId and state.
        Paramats paramats = new Paramats("TaskAction.IsHavePBTaskByCompany", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("companyId", companyId);
        paramats.setParameter("taskId", taskId);
        paramats.setParameter("state", state);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                if (value != null) {
                    // The three fields are read as strings and passed on unchanged in the order
                    // ishave, taskIds, refbilldocnos. The caller interprets their values.
                    String ishave = value.getDataFieldValue("ishave");
                    String taskIds = value.getDataFieldValue("taskIds");
                    String refbilldocnos = value.getDataFieldValue("refbilldocnos");
                    if (iGetIsHavePBTaskByCompanyCallback != null) {
                        iGetIsHavePBTaskByCompanyCallback.getIsHavePBTaskByCompany(ishave, taskIds, refbilldocnos);
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                    if (iGetIsHavePBTaskByCompanyCallback != null) {
                        // Parse failure counts as a failed check, so the caller is told through
                        // getFailue instead of getting empty values.
                        iGetIsHavePBTaskByCompanyCallback.getFailue();
                    }
                }
            }

            @Override
            public void onResponseFailed(String result) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                if (value != null && !StringUtil.isEmpty(value.Message)) {
                    ToastUtil.showToast(context, value.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                // Reached for both message and no-message failures, after the toast.
                if (iGetIsHavePBTaskByCompanyCallback != null) {
                    iGetIsHavePBTaskByCompanyCallback.getFailue();
                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * 批量领取任务
     *
     * @param context
     * @param taskIds
     * @param iBatchRecieveTaskCallback
     */
    public void getBatchRecieveTask(final Context context, final String taskIds, final TaskCallback.IBatchRecieveTaskCallback iBatchRecieveTaskCallback) {
        ((BaseActivity) context).showLoadDialog();
        // taskIds is sent as one string; any list formatting is up to the caller.
        Paramats paramats = new Paramats("TaskAction.BatchRecieveTask", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("taskIds", taskIds);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                if (value != null) {
                    if (iBatchRecieveTaskCallback != null) {
                        // Success is reported without reading any field of the reply.
                        iBatchRecieveTaskCallback.getBatchRecieveTaskSucess();
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                    if (iBatchRecieveTaskCallback != null) {
                        // Mirrors the failure handler so the caller sees one failure path for
                        // parse errors and request errors.
                        iBatchRecieveTaskCallback.getBatchRecieveTaskFailue();
                    }
                }
            }

            @Override
            public void onResponseFailed(String result) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                if (value != null && !StringUtil.isEmpty(value.Message)) {
                    ToastUtil.showToast(context, value.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                // Called after the server message or the generic error has been toasted.
                if (iBatchRecieveTaskCallback != null) {
                    iBatchRecieveTaskCallback.getBatchRecieveTaskFailue();
                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }
}
