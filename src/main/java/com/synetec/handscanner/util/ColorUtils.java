/*
 * Reads a color string from the server and judges whether a color is light. Any text that cannot
 * be read gives white rather than an exception.
 */
package com.synetec.handscanner.util;

import android.graphics.Color;

/**
 * 服务器给的颜色（"#RRGGBB"、"RRGGBB" 或 "r,g,b"）与深浅判断。
 */
public class ColorUtils {

    /** 解析不了时为白色。 */
    public static int getRGPColor(String color) {
        if (StringUtil.isEmpty(color)) {
            return Color.WHITE;
        }
        String c = color.trim();
        try {
            if (c.contains(",")) {
                // Everything but digits and commas is dropped, so "rgb(255, 0, 10)" becomes
                // "255,0,10". Fewer than three parts throws and gives white.
                String[] rgb = c.replaceAll("[^0-9,]", "").split(",");
                return Color.rgb(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
            }
            // "ff0000" gets a "#" prefix to become "#ff0000"; a name parseColor does not know
            // throws and gives white.
            return Color.parseColor(c.startsWith("#") ? c : "#" + c);
        } catch (Exception e) {
            return Color.WHITE;
        }
    }

    /** 亮色（适合配黑字）。 */
    public static boolean isLight(int color) {
        // Weighted brightness on 0 to 255: white gives 255 and is light, while pure red gives
        // 0.299 * 255 ≈ 76 and is dark.
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance >= 128;
    }
}
