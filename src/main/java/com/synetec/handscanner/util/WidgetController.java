/*
 * Positions a view by writing its left and top margins, which works only when its layout params
 * carry margins.
 */
package com.synetec.handscanner.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 把控件放到父布局中的 (x, y) 处（左、上边距）。
 */
public class WidgetController {

    public static void setLayout(View view, int x, int y) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view whose params have no margins is left unchanged, without notice.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) lp;
            margin.leftMargin = x;
            margin.topMargin = y;
            // Setting the params again makes the view lay out anew with the new margins.
            view.setLayoutParams(margin);
        }
    }
}
