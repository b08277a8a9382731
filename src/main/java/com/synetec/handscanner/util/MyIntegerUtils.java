/*
 * Parses numbers leniently from any object whose toString holds a number. StringUtil.isEmpty
 * screens out null, blank and "null" as 0 before any parsing.
 */
package com.synetec.handscanner.util;

/**
 * 把服务器或输入框的值解析成数字；空值或不是数字时得 0。
 */
public class MyIntegerUtils {

    public static double parseDouble(Object str) {
        if (StringUtil.isEmpty(str)) {
            return 0;
        }
        try {
            return Double.parseDouble(str.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float parseFloat(Object str) {
        return (float) parseDouble(str);
    }

    /** 带小数的值取整数部分。 */
    public static int parseInt(Object str) {
        if (StringUtil.isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.toString().trim());
        } catch (NumberFormatException e) {
            // Integer.parseInt rejects decimals, so "3.7" falls back to 3.7 and truncates to 3,
            // and "-3.7" to -3. "3000000000" overflows int, and the cast clamps it to
            // Integer.MAX_VALUE.
            return (int) parseDouble(str);
        }
    }
}
