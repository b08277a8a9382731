/*
 * Forwards to StringUtil.subZeroAndDot, so null gives "" and only text containing a dot is
 * trimmed.
 */
package com.synetec.handscanner.util;

/**
 * 数字字符串去掉多余的 0 和小数点，如 "1.0" 得 "1"。
 */
public class MyStringUtil {

    public static String SubZero(String s) {
        return StringUtil.subZeroAndDot(s);
    }
}
