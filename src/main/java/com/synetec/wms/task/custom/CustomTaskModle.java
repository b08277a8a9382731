/*
 * Requests custom-task data from the ERP endpoint through ApiCaller2 and hands the parsed rows to
 * an IGetTasks callback. Both methods need a Context that is a BaseActivity, because they cast it
 * to show and dismiss the loading dialog and to read the user's rentid for the request parameters.
 * On either response each method dismisses the dialog, parses the body into ReturnValue and, on
 * success, reads the rows from its "dt" entry.
 */
package com.synetec.wms.task.custom;

import android.content.Context;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmshelper.R;

import java.util.List;

public class CustomTaskModle {


    //获取自定义任务列表
    public void getTaskActionGetTaskCustomList(final Context context, final CustomTaskCallback.IGetTasks iGetTasks) {
        // Throws if the context is not a BaseActivity. The dialog is shown before the request is
        // sent.
        final BaseActivity baseActivity=(BaseActivity)context;
        baseActivity.showLoadDialog();
        // The action name and the user's rentid make up the request parameters.
        Paramats paramats = new Paramats("TaskAction.GetTaskCustomList",baseActivity.mUser.rentid);

        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {
            }

            @Override
            public void onResponseSuccess(String result) {
                // Dismissed before parsing, so the dialog closes whatever the body holds.
                baseActivity.dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                // A null ReturnValue means the body could not be parsed. It is then treated as a
                // server error and the caller gets failue.
                if (returnValue != null ) {
                    List<CustomTaskBean> t=returnValue.getPersons("dt",CustomTaskBean.class);
                    if (iGetTasks != null) {
                        iGetTasks.sucess(t);
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                    iGetTasks.failue();
                }
            }

            @Override
            public void onResponseFailed(String result) {
                baseActivity.dismissLoadDialog();
                // A failed response may still parse. If it does, the server's Message is shown;
                // otherwise the generic server-error text is shown.
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                // The caller gets failue in both branches.
                iGetTasks.failue();
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }


    //获取用户任务信息
    public void getTaskActionGetUserTasksInfo(final Context context, final CustomTaskCallback.IGetTasks iGetTasks) {
        // Same flow as the list request, with a different action name. On success it also shows
        // the server's Message before passing the rows on.
        final BaseActivity baseActivity=(BaseActivity)context;
        baseActivity.showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetUserTasksInfo",baseActivity.mUser.rentid);

        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {
            }

            @Override
            public void onResponseSuccess(String result) {
                baseActivity.dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null ) {
                    ToastUtil.showToast(context, returnValue.Message);
                    List<CustomTaskBean> t=returnValue.getPersons("dt",CustomTaskBean.class);
                    if (iGetTasks != null) {
                        iGetTasks.sucess(t);
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                    iGetTasks.failue();
                }
            }

            @Override
            public void onResponseFailed(String result) {
                baseActivity.dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                iGetTasks.failue();
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }
}
