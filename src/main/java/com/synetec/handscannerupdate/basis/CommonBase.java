/*
 * Static helpers that each send one ERP request through ApiCaller2 and report back by callbacks.
 * Each builds a Paramats from an action name and the user's rentid, adds that action's parameters
 * and posts it to the ERP address. Callers hear the outcome through BaseResult, except when
 * deleting a shelf, which acts on the given screen itself.
 */
package com.synetec.handscannerupdate.basis;

import android.app.Activity;
import android.content.Context;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.ChainInfo;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * Requests that several basis screens share: the company of the user, the price types of parts,
 * and deleting a shelf.
 */
public class CommonBase {

    /**
     * Loads the user's company and keeps it in AppContext under "chainInfo" before sucess runs.
     */
    public static void getCompanyInfoById(Context context, User mUser, final BaseActivity.BaseResult result) {
        Paramats paramats = new Paramats("CompanyAction.GetCompanyInfoById", mUser.rentid);
        // The company id comes from the user's xpartscompanyid.
        paramats.setParameter("companyid", mUser.xpartscompanyid);
        new ApiCaller2(new DefaultHttpCallback(context) {
            @Override
            public void onResponseSuccess(String msg) {
                ReturnValue value = GsonUtil.getPerson(msg, ReturnValue.class);
                // Only the first row of "table" is kept; an empty or unparsable reply leaves any
                // stored chainInfo as it was.
                List<ChainInfo> chainInfos = value == null ? null : value.getPersons("table", ChainInfo.class);
                if (chainInfos != null && chainInfos.size() > 0) {
                    AppContext.getInstance().put("chainInfo", chainInfos.get(0));
                }
                // sucess runs even when nothing was stored, so callers cannot assume chainInfo
                // exists.
                result.sucess(msg);
            }

            @Override
            public void onResponseFailed(String msg) {
                // No toast is shown here; the caller decides what to show.
                result.failue();
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * Fetches the price types of parts; sucess gets the raw reply, whose "pricetable" lists them.
     */
    public static void mobileGetProductPriceName(Context context, User mUser, final BaseActivity.BaseResult result) {
        Paramats paramats = new Paramats("ProductAction.MobileGetProductPriceName", mUser.rentid);
        new ApiCaller2(new DefaultHttpCallback(context) {
            @Override
            public void onResponseSuccess(String msg) {
                result.sucess(msg);
            }

            @Override
            public void onResponseFailed(String msg) {
                // The server's Message is shown when the reply parses; otherwise the server_error
                // string is shown.
                ReturnValue value = GsonUtil.getPerson(msg, ReturnValue.class);
                ToastUtil.showToast(context, value != null ? value.Message : context.getString(R.string.server_error));
                result.failue();
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * Deletes a shelf by name and id; on success the screen reports it and, when isFinish, closes.
     */
    public static void deteleInfo(User mUser, final Activity activity, String name, String id, final boolean isFinish) {
        // Both the id and the name go with the request.
        Paramats paramats = new Paramats("StkShelfAction.DeleteStkShelf", mUser.rentid);
        paramats.setParameter("id", id);
        paramats.setParameter("name", name);
        new ApiCaller2(new DefaultHttpCallback(activity) {
            @Override
            public void onResponseSuccess(String msg) {
                ToastUtil.showToast(activity, "删除成功");
                if (isFinish) {
                    // The result is set before finish so that a caller that started this screen
                    // for a result sees RESULT_OK.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }

            @Override
            public void onResponseFailed(String msg) {
                // A failure only shows a toast, and the screen stays open.
                ReturnValue value = GsonUtil.getPerson(msg, ReturnValue.class);
                ToastUtil.showToast(activity, value != null ? value.Message : activity.getString(R.string.server_error));
            }
        }).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }
}
