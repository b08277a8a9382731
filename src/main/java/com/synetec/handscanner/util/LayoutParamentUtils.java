/*
 * Reads screen metrics from the context's resources: dp-to-pixel conversion, screen size in
 * pixels, and the system status bar height.
 */
package com.synetec.handscanner.util;

import android.content.Context;

/**
 * 屏幕尺寸与 dp 换算。
 */
public class LayoutParamentUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 15 dp at density
        // 1.5 is 22.5, which becomes 23.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowParamentWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowParamentHigth(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 状态栏高度。 */
    public static int getZhuangHeight(Context context) {
        // The platform's status_bar_height dimen is looked up by name, and 0 is returned when it
        // isn't found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
