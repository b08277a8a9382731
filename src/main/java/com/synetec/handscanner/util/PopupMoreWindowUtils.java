/*
 * Stateless singleton that forwards to MorePopuWindowUtils.show with a caller-chosen width. Both
 * menus therefore share row building and the single sucess or failue callback.
 */
package com.synetec.handscanner.util;

import android.app.Activity;
import android.view.View;

import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;

import java.util.List;

/**
 * 竖向的下拉选择：在 anchor 下方弹出宽为 width 的列表（PopupMoreWindowModle 显示它的 message），
 * 点一项关闭并回调它的位置，不选就关闭时回调 failue。
 */
public class PopupMoreWindowUtils {

    private static PopupMoreWindowUtils instance;

    public static synchronized PopupMoreWindowUtils getInstence() {
        if (instance == null) {
            instance = new PopupMoreWindowUtils();
        }
        return instance;
    }

    /**
     * width is in pixels or a LayoutParams constant such as WRAP_CONTENT. It sets only the popup
     * width; the height always wraps its rows.
     */
    public void showPupV(Activity activity, View anchor, int width, List<Object> list, PopupSelectPositionResult result) {
        MorePopuWindowUtils.show(activity, anchor, width, list, result);
    }
}
