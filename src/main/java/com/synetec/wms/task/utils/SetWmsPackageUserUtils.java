/*
 * Asks the server to set the package user of a task to the current tasking user and shows the
 * server's reply as a toast. A shared instance needs getContext with a BaseActivity before the
 * request. The callback reads the context through the outer instance, so if getContext switches
 * activities before the reply arrives, the dialog dismissal and the toast go to the new one. No
 * result is returned to the caller.
 */
package com.synetec.wms.task.utils;

import android.content.Context;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmshelper.R;

public class SetWmsPackageUserUtils {

    /**
     * Created on the first getInstence call and reused after that, so the stored context is shared
     * by all callers.
     */
    public static SetWmsPackageUserUtils setWmsPackageUserUtils;

    public static SetWmsPackageUserUtils getInstence(){
        if(setWmsPackageUserUtils == null){
            setWmsPackageUserUtils = new SetWmsPackageUserUtils();
        }
        return setWmsPackageUserUtils;
    }

    Context context;

    public void getContext(Context context){
        this.context = context;
    }

    /**
     * Shows the loading dialog here; only the callback below dismisses it.
     */
    public  void getTaskActionSetWmsPackageUserByTaskingUser(String taskId ){
        ((BaseActivity) context).showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.SetWmsPackageUserByTaskingUser", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("taskId", taskId);
        // The callback handles the reply to this SetWmsPackageUserByTaskingUser request.
        new ApiCaller2(new GetTaskActionGetWmsUserParametersByIds(context)).entrace(Constant.getErpUrl(context), paramats, context, false);
    }


    private class GetTaskActionGetWmsUserParametersByIds extends DefaultHttpCallback {

        public GetTaskActionGetWmsUserParametersByIds(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity)SetWmsPackageUserUtils.this.context).dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null){
                // The server's Message is shown whatever the outcome, so it carries both success
                // and error text.
                ToastUtil.showToast(SetWmsPackageUserUtils.this.context, returnValue.Message);
            } else {
                // An unparseable reply shows the generic server_error string instead.
                ToastUtil.showToast(SetWmsPackageUserUtils.this.context, SetWmsPackageUserUtils.this.context.getString(R.string.server_error));
            }
        }

        /**
         * A failed request only dismisses the dialog and shows no message to the user.
         */
        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity)SetWmsPackageUserUtils.this.context).dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
        }
    }
}
