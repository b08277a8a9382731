/*
 * Builds a dropdown menu of text rows under an anchor view and reports the outcome to a
 * PopupSelectPositionResult exactly once. A tapped row reports sucess with its index; closing the
 * popup any other way reports failue. show does the work and is shared with PopupMoreWindowUtils,
 * which passes its own width, while morePopuWindow uses WRAP_CONTENT. The singleton holds no
 * state, so every call builds a fresh popup.
 */
package com.synetec.handscanner.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synetec.handscanner.model.PopupMoreWindowModle;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;

import java.util.List;

/**
 * "更多"菜单：在按钮下方弹出一列文字，点一项关闭菜单并回调它的位置（sucess），
 * 不选就关闭时回调 failue。
 */
public class MorePopuWindowUtils {

    private static MorePopuWindowUtils instance;

    public static synchronized MorePopuWindowUtils getInstence() {
        if (instance == null) {
            instance = new MorePopuWindowUtils();
        }
        return instance;
    }

    /** 项的文字：PopupMoreWindowModle 用它的 message，其余用 toString()。 */
    static String label(Object item) {
        // A null item shows as the text "null".
        if (item instanceof PopupMoreWindowModle) {
            return StringUtil.parseEmpty(((PopupMoreWindowModle) item).message);
        }
        return String.valueOf(item);
    }

    /** 在 anchor 下方弹出列表，width 为菜单宽度（像素或 WRAP_CONTENT）。 */
    static PopupWindow show(Activity activity, View anchor, int width, List<Object> list, final PopupSelectPositionResult result) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Focusable is true so the popup takes key events and the back key closes it.
        final PopupWindow popup = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A one-element array because anonymous listeners can only capture effectively final
        // locals; it records whether a row was tapped.
        final boolean[] chosen = {false};
        int pad = LayoutParamentUtils.dip2px(activity, 12);
        for (int i = 0; i < list.size(); i++) {
            TextView tv = new TextView(activity);
            tv.setText(label(list.get(i)));
            tv.setTextColor(Color.BLACK);
            tv.setPadding(pad, pad, pad, pad);
            final int position = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before dismiss because dismissing runs the dismiss listener, which would
                    // otherwise also report failue for a chosen row.
                    chosen[0] = true;
                    popup.dismiss();
                    if (result != null) {
                        result.sucess(position);
                    }
                }
            });
            layout.addView(tv);
        }
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!chosen[0] && result != null) {
                    result.failue();
                }
            }
        });
        // A background plus outside-touchable makes a tap outside close the popup, which then
        // reports failue.
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        // A finishing activity cannot show a popup; the popup is still returned, just not shown.
        if (!activity.isFinishing()) {
            popup.showAsDropDown(anchor);
        }
        return popup;
    }

    public void morePopuWindow(Activity activity, View anchor, List<Object> list, PopupSelectPositionResult result) {
        show(activity, anchor, ViewGroup.LayoutParams.WRAP_CONTENT, list, result);
    }
}
