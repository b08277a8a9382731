/*
 * Two static helpers used by several screens. One sends a store-check request with the loading
 * dialog shown around it and reports through IStoreCheckByIdCallback. The other gives a
 * RecyclerView a vertical list layout.
 */
package com.synetec.handscanner.util.helper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.interface_modle.IStoreCheckByIdCallback;
import com.synetec.wmshelper.R;

/**
 * 几个界面共用的方法。
 */
public class ComMethodHelper {

    /**
     * 向服务器查这个仓库能否改动（不在盘点中）：能时调 callback.sucess()，否则提示服务器的说明。
     */
    public static void getGetStoreCheckById(final BaseActivity activity, String whid, final IStoreCheckByIdCallback callback) {
        // The rentid comes from the screen's user, and is sent empty when nobody is logged in.
        Paramats paramats = new Paramats("StockCheckAction.GetStoreCheckById", activity.mUser != null ? activity.mUser.rentid : "");
        paramats.setParameter("whid", whid);
        // Shown before the request and dismissed in both answers, so the dialog closes however the
        // call ends.
        activity.showLoadDialog();
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String result) {
                activity.dismissLoadDialog();
                if (callback != null) {
                    // The reply body is not read: any successful answer means the warehouse may be
                    // changed.
                    callback.sucess();
                }
            }

            @Override
            public void onResponseFailed(String result) {
                activity.dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                // Shows the server's Message when the failure reply parses and has one, and the
                // app's server_error text otherwise.
                ToastUtil.showToast(activity, returnValue != null && !StringUtil.isEmpty(returnValue.Message)
                        ? returnValue.Message : activity.getString(R.string.server_error));
                // callback may be null on either path.
                if (callback != null) {
                    callback.failue();
                }
            }

            @Override
            public void onRequestPrepared() {
            }
        }).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    /** 竖向列表。 */
    public static void setRvLayoutManager(Context context, RecyclerView rv) {
        // Items run top to bottom, not reversed.
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }
}
