/*
 * Sends a task quantity update to the ERP endpoint and reports the outcome. It shows the
 * activity's loading dialog, builds a request for the TaskAction.UpdateTaskCustomByQty action with
 * the user's rent id, task id and quantity, and hands it to ApiCaller2. Each response callback
 * dismisses the dialog, toasts the server message or a generic error, and signals the supplied
 * callback.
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
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmshelper.R;

public class TaskCustomWMSModle {

    /*更改专门任务数量*/
    public  void getTaskActionUpdateTaskCustomByQty(final Context context, String taskId,String qty, final TaskCustomWMSCallback.ITaskQtySucessCallback iTaskQtySucessCallback) {
        // The context must be a BaseActivity, since it supplies the loading dialog and the
        // logged-in user's rent id; any other Context fails this cast.
        final BaseActivity baseActivity = (BaseActivity) context;
        baseActivity.showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.UpdateTaskCustomByQty", baseActivity.mUser.rentid);
        paramats.setParameter("taskId", taskId);
        paramats.setParameter("qty",qty);
        ApiCaller2 apiCaller2 = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String response) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(response,ReturnValue.class);
                // Any body that parses into a ReturnValue counts as success here, whatever its
                // Message says; only an unparseable body takes the failure branch.
                if (returnValue != null) {
                    ToastUtil.showToast(context,returnValue.Message);
                    if (iTaskQtySucessCallback != null){
                        iTaskQtySucessCallback.sucess();
                    }
                } else {
                    ToastUtil.showToast(context,context.getString(R.string.server_error));
                    iTaskQtySucessCallback.failue();
                }
            }

            @Override
            public void onResponseFailed(String exception) {
                ((BaseActivity) context).dismissLoadDialog();
                // The failure body is parsed the same way, so the server's own message is shown
                // when it has one.
                ReturnValue returnValue = GsonUtil.getPerson(exception,ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context,returnValue.Message);
                } else {
                    ToastUtil.showToast(context,context.getString(R.string.server_error));
                }
                iTaskQtySucessCallback.failue();
            }

            @Override
            public void onRequestPrepared() {

            }
        });
        apiCaller2.entrace(Constant.getErpUrl(context), paramats, context,false);
    }




}
