/*
 * Each call sends the scanned code, with the user's rentid, as "ProductsAction.GetYCCodeInfo" to
 * the ERP address and answers through the callback. A parsed first row of "dt" that has a barcode
 * means success, and anything else means failure. The shared instance holds no state of its own.
 */
package com.synetec.handscanner.util;

import android.app.Activity;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscannerupdate.mymodle.YCModel;

import java.util.List;

/**
 * 玉柴（YC）码识别：把扫到的码交给服务器，认得时得到商品条码、图号和数量。
 */
public class YCScanUtils {

    private static YCScanUtils instance;

    public interface YCScan_sucessOrError {
        void sucess(YCModel ycModel);

        void failue();
    }

    /**
     * Created lazily under a lock, so every caller shares one instance.
     */
    public static synchronized YCScanUtils getInstence() {
        if (instance == null) {
            instance = new YCScanUtils();
        }
        return instance;
    }

    /** 认得时调 sucess（表 "dt" 的第一行），不认得或出错时调 failue。 */
    public void setIsYC(Activity activity, String code, final YCScan_sucessOrError callback) {
        // Without a logged-in user, the rentid is sent empty.
        User user = AppContext.getInstance() != null ? AppContext.getInstance().getUserBean() : null;
        Paramats paramats = new Paramats("ProductsAction.GetYCCodeInfo", user != null ? user.rentid : "");
        paramats.setParameter("code", code);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String result) {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                List<YCModel> list = returnValue != null ? returnValue.getPersons("dt", YCModel.class) : null;
                // An unparsable reply, an empty table or a first row without a barcode all count
                // as not recognised.
                if (list != null && !list.isEmpty() && !StringUtil.isEmpty(list.get(0).barcode)) {
                    callback.sucess(list.get(0));
                } else {
                    // callback is called without a null check, so it must not be null.
                    callback.failue();
                }
            }

            @Override
            public void onResponseFailed(String result) {
                callback.failue();
            }

            @Override
            public void onRequestPrepared() {
            }
        }).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }
}
