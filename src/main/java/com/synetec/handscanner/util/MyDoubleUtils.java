/*
 * Parses both operands through toDecimal, computes in BigDecimal so no binary floating-point
 * rounding creeps in, and formats the result through toText.
 */
package com.synetec.handscanner.util;

import java.math.BigDecimal;

/**
 * 数量的精确加减除（BigDecimal）。参数和结果都是字符串，空值或不是数字的参数按 0 算，
 * 结果去掉多余的 0，如 "1.50" + "1" 得 "2.5"。
 */
public class MyDoubleUtils {

    private static BigDecimal toDecimal(String str) {
        if (StringUtil.isEmpty(str)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(str.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String toText(BigDecimal value) {
        // Zero is returned as plain "0", so a result such as "5" minus "5.00", which is 0.00,
        // never shows decimals.
        if (value.signum() == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }

    public static String add(String a, String b) {
        return toText(toDecimal(a).add(toDecimal(b)));
    }

    public static String sub(String a, String b) {
        return toText(toDecimal(a).subtract(toDecimal(b)));
    }

    /** a / b，保留两位小数（四舍五入）；除数为 0 时得 "0"。 */
    public static String divDoubleNew(String a, String b) {
        BigDecimal divisor = toDecimal(b);
        if (divisor.signum() == 0) {
            return "0";
        }
        // The result keeps two decimal places, rounding half up. "1" / "8" is 0.125, which rounds
        // to 0.13. "2" / "4" gives 0.50, printed as "0.5".
        return toText(toDecimal(a).divide(divisor, 2, BigDecimal.ROUND_HALF_UP));
    }
}
