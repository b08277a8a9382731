/*
 * Sends the task-progress record request for the signed-in user's rentid and reports only failures
 * to the user. A loading dialog is shown before the call and dismissed by either callback. Because
 * the callback casts its context to BaseActivity, the context passed in must be an activity of
 * that type.
 */
package com.synetec.wms.requtils;

import android.content.Context;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmshelper.R;

public class ReqMethod {

    /**
     * Filled in by getInstence on its first call and reused after that.
     */
    public static ReqMethod reqMethod;

    public static ReqMethod getInstence(){
        if(null==reqMethod){
            reqMethod=new ReqMethod();
        }
        return reqMethod;
    }

    /**
     * TaskAction.RecordTaskProgress	记录任务进度
     */
    public void getTaskActionRecordTaskProgress(Context context, String taskId) {
        ((BaseActivity)context).showLoadDialog();
        // The action name tells the server which operation to run, and rentid comes from the
        // logged-in user, so a user bean must already exist.
        Paramats paramats = new Paramats("TaskAction.RecordTaskProgress", AppContext.getInstance().getUserBean().rentid);
        paramats.setParameter("taskId",taskId);
        // The callback keeps the same context, so it can dismiss the dialog that was opened just
        // above.
        new ApiCaller2(new GetTaskActionRecordTaskProgress(context)).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    private class GetTaskActionRecordTaskProgress extends DefaultHttpCallback {
        Context context;

        public GetTaskActionRecordTaskProgress(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity)context).dismissLoadDialog();
            // A successful reply is only parsed to check that it is readable, and nothing from it
            // is used. A null parse shows the generic server error, and any other result is
            // silent.
            ReturnValue dataTable = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (dataTable == null) {
                ToastUtil.showToast(context.getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity)context).dismissLoadDialog();
            // On failure the server's own Message is preferred, with the generic error used when
            // the body cannot be parsed.
            ReturnValue dataTable = GsonUtil.getPerson(result, ReturnValue.class);
            if (dataTable != null) {
                ToastUtil.showToast(dataTable.Message);
            } else {
                ToastUtil.showToast(context.getString(R.string.server_error));
            }
        }
    }
}
