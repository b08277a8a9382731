/*
 * Same warehouse popup as its parent, but it takes the login data from the app's current user and
 * sends a part id. A pick hands over the whole CangModle instead of an id and name map.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Activity;
import android.app.Dialog;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.model.User;
import com.synetec.handscannerupdate.interface_modle.WhidInterfaceModle;

/**
 * 选配件要去的仓库的底部弹窗：同 SelectPicPopupWindow 取仓库（带上配件 prodid），点中一个把仓库
 * （id、名称、默认货架）交给回调。
 */
public class SelectPicPopupWindow02 extends SelectPicPopupWindow {
    private final WhidInterfaceModle whidResult;

    public SelectPicPopupWindow02(Activity activity, int type, Dialog loadDialog, String prodid, WhidInterfaceModle whidResult) {
        // Reads the current user here, so a user must be signed in before this popup is built.
        this(activity, type, loadDialog, prodid, whidResult, AppContext.getInstance().getUserBean());
    }

    private SelectPicPopupWindow02(Activity activity, int type, Dialog loadDialog, String prodid, WhidInterfaceModle whidResult, User user) {
        // A null result leaves the parent's map callback unused; picks go through the override
        // below.
        super(activity, type, user.rentid, user.chainid, user.userid, user.userToken, prodid, loadDialog, null);
        this.whidResult = whidResult;
    }

    @Override
    protected void onPick(int position) {
        // Cancel (-1) sends nothing. whidResult must not be null, or a pick throws.
        if (position >= 0) {
            whidResult.sucess(warehouses.get(position));
        }
    }
}
