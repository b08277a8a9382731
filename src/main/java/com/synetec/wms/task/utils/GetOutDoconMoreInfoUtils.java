/*
 * Fetches the header print information for one stock-out document and passes its first row to a
 * listener. The request method shows the loading dialog on the calling BaseActivity and builds a
 * "StockOutAction.GetStkOutHeaderPrintInfo" request with the user's rentid and the stkOutId. It
 * sends the request to the ERP URL through ApiCaller2. The inner callback dismisses that dialog
 * and calls the listener exactly once, with either the first "dt" row or null.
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
import com.synetec.wms.task.modle.GetOutDoconMoreInfo;

import java.util.List;

public class GetOutDoconMoreInfoUtils{
    /**
     * The context is cast to BaseActivity for the dialog and the user's rentid, so any other
     * Context type throws ClassCastException; the listener may be null.
     */
    public  void getStockOutActionGetStockOutDetailInfoList(Context context, String stkOutId, IGetOutDoconMoreInfoSucess iGetOutDoconMoreInfoSucess){
        ((BaseActivity)context).showLoadDialog();
        Paramats paramats = new Paramats("StockOutAction.GetStkOutHeaderPrintInfo", ((BaseActivity)context).mUser.rentid);
        paramats.setParameter("stkOutId", stkOutId);
        // The callback receives the same context so it can dismiss the dialog shown just above on
        // either outcome.
        new ApiCaller2(new GetStockOutActionGetStockOutDetailInfoList(context,iGetOutDoconMoreInfoSucess)).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    private class GetStockOutActionGetStockOutDetailInfoList extends DefaultHttpCallback {
        Context context;
        IGetOutDoconMoreInfoSucess iGetOutDoconMoreInfoSucess;
        public GetStockOutActionGetStockOutDetailInfoList(Context context,IGetOutDoconMoreInfoSucess iGetOutDoconMoreInfoSucess) {
            super(context);
            this.context = context;
            this.iGetOutDoconMoreInfoSucess = iGetOutDoconMoreInfoSucess;
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity)context).dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                // Rows are read from the "dt" table of the parsed response; when "dt" holds three
                // rows, only persons.get(0) reaches the listener.
                List<GetOutDoconMoreInfo> persons = returnValue.getPersons("dt", GetOutDoconMoreInfo.class);
                if(iGetOutDoconMoreInfoSucess != null ){
                    if (persons != null && persons.size() != 0) {
                        if (iGetOutDoconMoreInfoSucess != null) {
                            iGetOutDoconMoreInfoSucess.sucess(persons.get(0));
                        }
                    } else {
                        // An empty or missing "dt" list yields null, the same value a failed
                        // request produces, so callers cannot tell "no data" from "error".
                        if (iGetOutDoconMoreInfoSucess != null) {
                            iGetOutDoconMoreInfoSucess.sucess(null);
                        }
                    }
                }
            } else {
                // A result that does not parse into a ReturnValue is also reported as null.
                if (iGetOutDoconMoreInfoSucess != null) {
                    iGetOutDoconMoreInfoSucess.sucess(null);
                }
            }
        }

        /**
         * On a failed request the listener always gets null, whatever the failure text holds.
         */
        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity)context).dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (iGetOutDoconMoreInfoSucess != null) {
                iGetOutDoconMoreInfoSucess.sucess(null);
            }
        }
    }

    /**
     * The listener receives one row or null; null covers an empty result, an unparseable result
     * and a failed request alike.
     */
    public interface IGetOutDoconMoreInfoSucess {
        void sucess(GetOutDoconMoreInfo getOutDoconMoreInfo);
    }
}
