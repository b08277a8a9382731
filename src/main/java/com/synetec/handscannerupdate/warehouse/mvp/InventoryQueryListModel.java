/*
 * Sends a product's upper, standard and lower stock limits for a warehouse to the ERP endpoint and
 * reports the outcome. The call first shows the host activity's loading dialog and builds a
 * ReportsAction.UpdateUpperLowerLimit request. The listener then hides that dialog, toasts the
 * server message and calls the caller's callback. The context must be a BaseActivity, because it
 * is cast both for the dialog and for the logged-in user's rentid.
 */
package com.synetec.handscannerupdate.warehouse.mvp;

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

public class InventoryQueryListModel {
    //设置上下限
    public void getUpdateUpperLowerLimit(Context context, String cwid, String whid, String upperlimit, String standardnumber, String lowerlimit, InventoryQueryListCallback.IGetAllDataCallback iGetAllDataCallback){
        ((BaseActivity) context).showLoadDialog();
        // The cwid argument is sent under the key prodId, and the three limits are passed through
        // unchanged as the strings received.
        Paramats ptm = new Paramats("ReportsAction.UpdateUpperLowerLimit", ((BaseActivity) context).mUser.rentid);
        ptm.setParameter("prodId",cwid);
        ptm.setParameter("whid",whid);
        ptm.setParameter("upperlimit",upperlimit); //上限
        ptm.setParameter("standardnumber",standardnumber); //标准
        ptm.setParameter("lowerlimit",lowerlimit); //下限
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ((BaseActivity) context).dismissLoadDialog();
                // Any response that parses as a ReturnValue counts as success here: its Message is
                // toasted and sucess() is called whatever that message says. An unparseable body
                // gives the generic server error toast and failue().
                ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
                if (person != null) {
                    ToastUtil.showToast(context,person.Message);
                    if(iGetAllDataCallback!=null) {
                        iGetAllDataCallback.sucess();
                    }
                }else {
                    ToastUtil.showToast(context,context.getString(R.string.server_error));
                    if(iGetAllDataCallback!=null) {
                        iGetAllDataCallback.failue();
                    }
                }
            }

            @Override
            public void onResponseFailed(String result) {
                ((BaseActivity) context).dismissLoadDialog();
                // On failure the callback always gets failue(), whether or not the body parsed;
                // parsing only decides which toast text is shown.
                ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
                if (person != null) {
                    ToastUtil.showToast(context,person.Message);
                }else {
                    ToastUtil.showToast(context,context.getString(R.string.server_error));
                }
                if(iGetAllDataCallback!=null) {
                    iGetAllDataCallback.failue();
                }

            }

        }).entrace(Constant.getErpUrl(context), ptm, context, false);
    }
}
