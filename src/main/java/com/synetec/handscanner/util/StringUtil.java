/*
 * Helpers that treat server values leniently. isEmpty defines emptiness, and parseEmpty,
 * getMapValue, parseEmptyNumber and others build on it. Number parsing goes through MyIntegerUtils
 * and BigDecimal, so bad text becomes 0 or is returned as given rather than throwing.
 */
package com.synetec.handscanner.util;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 字符串的判断、转换与格式化。服务器的值多为字符串，空值可能是 null、"" 或 "null"。
 */
public class StringUtil {

    /** null、空白和 "null" 都算空。 */
    public static boolean isEmpty(Object str) {
        if (str == null) {
            return true;
        }
        // The test uses toString of any object, so numbers and other types are judged by their
        // text. "NULL" counts as empty too.
        String s = str.toString().trim();
        return s.length() == 0 || "null".equalsIgnoreCase(s);
    }

    /** 两个字符串相同（都为 null 也算相同）。 */
    public static boolean isSame(String a, String b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    /** 空值变成 ""，其余原样返回。 */
    public static String parseEmpty(Object str) {
        return isEmpty(str) ? "" : str.toString();
    }

    /** 数量显示：空值或非数字为 "0"，数字去掉多余的 0 和小数点。 */
    public static String parseEmptyNumber(Object str) {
        if (isEmpty(str)) {
            return "0";
        }
        try {
            // "100.0" gives "100" and "1E+3" gives "1000", since toPlainString never uses exponent
            // form.
            return new BigDecimal(str.toString().trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /** 去掉小数点后多余的 0，如 "3.50" 得 "3.5"，"3.00" 得 "3"。null 得 ""。 */
    public static String subZeroAndDot(String s) {
        if (s == null) {
            return "";
        }
        s = s.trim();
        // Only text with a dot after its first character is trimmed, so "100" keeps its zeros.
        // "3.500" loses all its trailing zeros, then loses the dot if that ends the text.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    public static boolean isContain(String str, String sub) {
        return str != null && sub != null && str.contains(sub);
    }

    /** 取 map 中的值，没有时为 ""。 */
    public static String getMapValue(Map<String, ?> map, String key) {
        if (map == null) {
            return "";
        }
        return parseEmpty(map.get(key));
    }

    /** 去掉横线和空白，用于去格式后的条码比较。 */
    public static String replaceLine(String s) {
        if (s == null) {
            return "";
        }
        // "12-34 56" gives "123456"; \s also drops tabs and line breaks.
        return s.replaceAll("[-\\s]", "");
    }

    /** 非数字得 0。 */
    public static double parseDouble(Object str) {
        return MyIntegerUtils.parseDouble(str);
    }

    /** 非整数得 0；带小数的取整数部分。 */
    public static int parseInt(String str) {
        // The value goes through double, so "3.9" gives 3.
        return (int) parseDouble(str);
    }

    /** 扫码内容按 URL 编码解码；解不开时原样返回。 */
    public static String decodeWord(String str) {
        if (str == null) {
            return "";
        }
        try {
            // URLDecoder also turns "+" into a space. A malformed "%" sequence throws
            // IllegalArgumentException, and the input is returned unchanged.
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }

    /** 是否纯数字（非空）。 */
    public static boolean isMatches(String str) {
        // The empty string fails, since + needs at least one digit. Signs and decimal points are
        // rejected.
        return str != null && str.matches("[0-9]+");
    }

    /** 金额保留两位小数；不是数字时原样返回。 */
    public static String exactValue(String str) {
        if (isEmpty(str)) {
            return "";
        }
        try {
            // "2.345" gives "2.35" and "5" gives "5.00".
            return new BigDecimal(str.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return str;
        }
    }

    /** 条码是否符合厂家正则；正则为空或不合法时为 false。 */
    public static boolean getMatcherUpdateDatas(String regex, String code) {
        if (isEmpty(regex) || code == null) {
            return false;
        }
        try {
            // matches requires the whole code to fit the regex, not just a part. A bad regex
            // throws PatternSyntaxException, which is caught here.
            return Pattern.compile(regex).matcher(code).matches();
        } catch (Exception e) {
            return false;
        }
    }

    /** 去掉最后三位；不足四位时原样返回。 */
    public static String getStringSubEnd3Length(String str) {
        // Three characters or fewer, and null, are returned as given. "12345" gives "12".
        if (str == null || str.length() <= 3) {
            return str;
        }
        return str.substring(0, str.length() - 3);
    }

    /** 秒数显示为 天/小时/分，不足一分钟显示秒。 */
    public static String formatTimeS(String seconds) {
        // Fractions of a second and the leftover seconds after whole minutes are dropped. 90061
        // gives "1天1小时1分", 3600 gives "1小时0分" and 59 gives "59秒".
        long s = (long) parseDouble(seconds);
        if (s < 60) {
            return s + "秒";
        }
        long day = s / 86400;
        long hour = s % 86400 / 3600;
        long minute = s % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        // Hours show whenever days do, so exactly one day reads "1天0小时0分".
        if (day > 0 || hour > 0) {
            sb.append(hour).append("小时");
        }
        sb.append(minute).append("分");
        return sb.toString();
    }

    /** 用"，"连接非空的值。 */
    public static String getNullCommaStr(String... strs) {
        StringBuilder sb = new StringBuilder();
        for (String s : strs) {
            if (!isEmpty(s)) {
                // The separator goes only between kept values: ("a", null, "b") gives "a，b".
                if (sb.length() > 0) {
                    sb.append("，");
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /** 去掉拼接时混入的 "null"。 */
    public static String ifNull(String str) {
        // Every "null" substring is removed, including one inside a longer word.
        return str == null ? "" : str.replace("null", "");
    }

    /** 两个毫秒时间相差的秒数。 */
    public static double compareToDateMinute(long end, long start) {
        // Times 90000 ms apart give 90.0; an end before the start gives a negative value.
        return (end - start) / 1000.0;
    }

    public static boolean isChinese(String str) {
        // find is used, so one character in the range U+4E00 to U+9FA5 anywhere in the text is
        // enough.
        return str != null && Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }

    /** 密码摘要：MD5，小写十六进制。 */
    public static String encrypt(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null input is hashed as the empty string.
            byte[] bytes = md.digest((str == null ? "" : str).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // & 0xff turns the signed byte into 0 to 255 so %02x always prints two hex digits,
                // 32 characters for the 16-byte digest.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure returns "".
            return "";
        }
    }
}
