/*
 * Bottom popup listing warehouses by name; picking one hands the warehouse to a callback. The
 * constructor sends WarehouseAction.GetWarehouseList at once. The reply fills two parallel lists:
 * warehouses holds the models and names holds the row text that the parent popup shows. Until the
 * reply arrives, only the cancel row is listed. onPick maps the picked index back to its
 * warehouse.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Activity;
import android.app.Dialog;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.CangModle;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionObjecResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选仓库的底部弹窗：向服务器取用户可用的仓库（WarehouseAction.GetWarehouseList，table 各行 id、name、stkid），
 * 列出名称，点中一个把 whid、whName 交给回调。
 */
public class SelectPicPopupWindow extends SelectPicPopupWindow03 {
    private final PopupSelectPositionObjecResult result;
    /**
     * Index i here and in names always refer to the same warehouse; onPick relies on that.
     */
    protected final List<CangModle> warehouses = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    public SelectPicPopupWindow(Activity activity, int type, String rentid, String chainid, String userid, String userToken,
                                Dialog loadDialog, PopupSelectPositionObjecResult result) {
        // Without a part id, an empty prodid is sent.
        this(activity, type, rentid, chainid, userid, userToken, "", loadDialog, result);
    }

    SelectPicPopupWindow(final Activity activity, int type, String rentid, String chainid, String userid, String userToken,
                         String prodid, final Dialog loadDialog, PopupSelectPositionObjecResult result) {
        // The parent constructor already lays out rows, while list is still null, so at first only
        // cancel shows.
        super(activity, type, null, null);
        // The parent lists whatever this list holds, so filling names later changes the rows.
        this.list = names;
        this.result = result;
        Paramats paramats = new Paramats("WarehouseAction.GetWarehouseList", rentid);
        paramats.setParameter("chainid", chainid);
        paramats.setParameter("userid", userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("prodid", prodid);
        // A dialog can't be shown for a finishing activity, so it is skipped then.
        if (loadDialog != null && !activity.isFinishing()) {
            loadDialog.show();
        }
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String json) {
                dismissDialog(loadDialog);
                List<CangModle> rows = GsonUtil.getPerson(json, ReturnValue.class).getPersons("table", CangModle.class);
                // Cleared first so both lists are replaced together and stay the same length.
                warehouses.clear();
                names.clear();
                // A null table leaves both lists empty.
                for (int i = 0; rows != null && i < rows.size(); i++) {
                    warehouses.add(rows.get(i));
                    names.add(rows.get(i).getName());
                }
                // Lays out the rows at once, so an already open popup shows the warehouses without
                // being reopened.
                showRows();
            }

            @Override
            public void onResponseFailed(String json) {
                dismissDialog(loadDialog);
                ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
                // Falls back to 获取仓库失败 when the reply can't be parsed.
                ToastUtil.showToast(activity, returnValue != null ? returnValue.Message : "获取仓库失败");
            }

            @Override
            public void onRequestPrepared() {
            }
        }).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    /**
     * Shared by both callbacks; it does nothing for a null dialog or one already closed.
     */
    private static void dismissDialog(Dialog loadDialog) {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    protected void onPick(int position) {
        // Cancel (-1) and a null callback, as SelectPicPopupWindow02 passes, both send nothing.
        // For example, tapping the second name gives {whid, whName} of warehouses.get(1).
        if (position >= 0 && result != null) {
            Map<String, String> picked = new HashMap<>();
            picked.put("whid", warehouses.get(position).getId());
            picked.put("whName", warehouses.get(position).getName());
            result.sucess(picked);
        }
    }
}
