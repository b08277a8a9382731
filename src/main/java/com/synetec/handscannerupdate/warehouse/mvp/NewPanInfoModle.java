/*
 * Fetches a stock item's in-transit figures, its unshelved and unpicked quantities, from the ERP
 * endpoint. It shows the host activity's loading dialog and sends a
 * ReportsAction.GetInOutQtyByProd request with the logged-in user's identifiers and the stkId. The
 * two values from the parsed response are then handed to the callback. The context must be a
 * BaseActivity.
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

public class NewPanInfoModle {

    //获取在途数量-未上架数量
    public void getInOutQtyByProd(Context context, String stkId, INewPanInfoCallback.IGetInOutQtyByProdCallback iGetInOutQtyByProdCallback){
        ((BaseActivity) context).showLoadDialog();
        // Besides stkId, the request carries rentid, chainid, userid and usertoken from the
        // current user; rentid also goes to the Paramats constructor.
        Paramats ptm = new Paramats("ReportsAction.GetInOutQtyByProd", ((BaseActivity) context).mUser.rentid);
        ptm.setParameter("rentid",((BaseActivity) context).mUser.rentid);
        ptm.setParameter("chainid",((BaseActivity) context).mUser.chainid);
        ptm.setParameter("userid",((BaseActivity) context).mUser.userid);
        ptm.setParameter("usertoken",((BaseActivity) context).mUser.userToken);
        ptm.setParameter("stkId",stkId);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String result) {
                ((BaseActivity) context).dismissLoadDialog();
                // The callback fires only when the response parses. Both quantities are read by
                // field name from the data and passed as strings in the order unshelved, then
                // unpicked.
                ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
                if (person != null) {
                    if(iGetInOutQtyByProdCallback!=null) {
                        String unshelvesqty = person.getDataFieldValue("unshelvesqty"); //未上架数量
                        String unpickqty = person.getDataFieldValue("unpickqty"); //未拣货数量
                        iGetInOutQtyByProdCallback.getUnshelvesqty(unshelvesqty,unpickqty);
                    }
                } else {
                    ToastUtil.showToast(((BaseActivity) context).getString(R.string.server_error));
                }
            }

            @Override
            public void onResponseFailed(String result) {
                ((BaseActivity) context).dismissLoadDialog();
                // Failed requests only toast a message. The callback has no failure method and is
                // not called here, so a caller waiting for quantities gets nothing.
                ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
                if (person != null) {
                    ToastUtil.showToast(person.Message);
                } else {
                    ToastUtil.showToast(((BaseActivity) context).getString(R.string.server_error));
                }

            }

        }).entrace(Constant.getErpUrl(context), ptm, context, false);

    }
}
