/*
 * Converts between Date, millisecond and text forms through two private helpers, format and parse.
 * Day, month and year arithmetic (shift) and comparisons (after) are built on top of them. Every
 * parse is strict, so text that does not fit the pattern yields null. Each public method turns
 * that null into its own fallback: the input unchanged, 0, "" or false. Relative days are counted
 * from the device clock and default time zone at call time.
 */
package com.synetec.handscanner.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期的格式化、换算与比较。日为 "yyyy-MM-dd"，月为 "yyyy-MM"，年为 "yyyy"。
 */
public class MyTimeUtils {

    private static final String DAY = "yyyy-MM-dd";
    private static final String MONTH = "yyyy-MM";
    private static final String YEAR = "yyyy";

    private static String format(Date date, String pattern) {
        // A new formatter is made per call, so no SimpleDateFormat state is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String str, String pattern) {
        if (str == null) {
            return null;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict parsing rejects out-of-range fields such as month 13 or day 32 instead of
            // rolling them into the next month or year.
            sdf.setLenient(false);
            // DateFormat.parse may stop after a matching prefix, so trailing text after the
            // pattern is ignored rather than rejected.
            return sdf.parse(str.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** 今天加 days 天后的日期。 */
    private static String dayFromToday(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries across month and year ends, so -1 from the first of a month gives
        // the last day of the previous month.
        c.add(Calendar.DAY_OF_MONTH, days);
        return format(c.getTime(), DAY);
    }

    /** 把 str（按 pattern）移动 amount 个 field 单位，解析不了时原样返回。 */
    private static String shift(String str, String pattern, int field, int amount) {
        Date date = parse(str, pattern);
        if (date == null) {
            return str;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Month text parses to day 1 of that month, so shifting months never runs into a short
        // month's end. One month before January is December of the previous year.
        c.add(field, amount);
        return format(c.getTime(), pattern);
    }

    /** a 是否晚于 b（按 pattern）；有一个解析不了时为 false。 */
    private static boolean after(String a, String b, String pattern) {
        Date da = parse(a, pattern);
        Date db = parse(b, pattern);
        // Equal values are not after each other, so equal gives false, as does an unparseable
        // side.
        return da != null && db != null && da.after(db);
    }

    /** 今天，yyyy-MM-dd */
    public static String getTime1() {
        return format(new Date(), DAY);
    }

    /** 现在，yyyy-MM-dd HH:mm:ss */
    public static String getTime1SS() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    public static Date stringToDate(String str, String pattern) {
        return parse(str, pattern);
    }

    public static String dateToString(Date date, String pattern) {
        return date == null ? "" : format(date, pattern);
    }

    /** 毫秒数；解析不了时得 0。 */
    public static long stringToLong(String str, String pattern) {
        Date date = parse(str, pattern);
        return date == null ? 0 : date.getTime();
    }

    /** 按 pattern 只保留时间的一部分，如 "HH:mm:ss" 得当天的钟点。 */
    public static Date longToDate(long time, String pattern) {
        // Formatting with the pattern and parsing back drops every field the pattern lacks. With
        // "HH:mm:ss" the result is that clock time on the epoch day in the default zone. A pattern
        // that does not round-trip gives null.
        return parse(format(new Date(time), pattern), pattern);
    }

    public static long dateToLong(Date date) {
        return date == null ? 0 : date.getTime();
    }

    public static String getOld1Datas() {
        return dayFromToday(-1);
    }

    public static String getOld2Datas() {
        return dayFromToday(-2);
    }

    /**
     * Same result as getOld2Datas.
     */
    public static String getOld2Dates() {
        return dayFromToday(-2);
    }

    public static String getOld3Dates() {
        return dayFromToday(-3);
    }

    public static String getOld7Dates() {
        return dayFromToday(-7);
    }

    public static String getNext1Datas() {
        return dayFromToday(1);
    }

    /** 今年，yyyy */
    public static String getNowYear() {
        return format(new Date(), YEAR);
    }

    /** 本月，yyyy-MM */
    public static String getNowMonth() {
        return format(new Date(), MONTH);
    }

    /** 本月，MM */
    public static String getNowMonthOnly() {
        return format(new Date(), "MM");
    }

    /** 今天几号，dd */
    public static String getNowDayOnly() {
        return format(new Date(), "dd");
    }

    public static String getSpecifiedDayBefore(String day) {
        return shift(day, DAY, Calendar.DAY_OF_MONTH, -1);
    }

    public static String getSpecifiedDayAfter(String day) {
        return shift(day, DAY, Calendar.DAY_OF_MONTH, 1);
    }

    public static String getSpecifiedMonthBefore(String month) {
        return shift(month, MONTH, Calendar.MONTH, -1);
    }

    public static String getSpecifiedMonthAfter(String month) {
        return shift(month, MONTH, Calendar.MONTH, 1);
    }

    public static String getSpecifiedyearBefore(String year) {
        return shift(year, YEAR, Calendar.YEAR, -1);
    }

    public static String getSpecifiedYearAfter(String year) {
        return shift(year, YEAR, Calendar.YEAR, 1);
    }

    /** 日期文本（年、年-月或年-月-日）中的年。 */
    public static String getSupportYearStr(String date) {
        if (date == null) {
            return "";
        }
        // Text shorter than four characters, such as "", is returned whole. Nothing checks that
        // the four characters are digits.
        return date.length() >= 4 ? date.substring(0, 4) : date;
    }

    /** 日期文本（年-月或年-月-日）中的月；没有月时得 ""。 */
    public static String getSupportMonthStr(String date) {
        if (date == null) {
            return "";
        }
        // Month text and day text both give the MM piece with its leading zero. Year-only text has
        // no second piece and gives "".
        String[] parts = date.split("-");
        return parts.length > 1 ? parts[1] : "";
    }

    public static String getSupportBeginDayofMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() resets the time of day and every other field, so only the given year, month and
        // day remain. month - 1 is used because Calendar months count from 0: month 1 is January.
        c.clear();
        c.set(year, month - 1, 1);
        return format(c.getTime(), DAY);
    }

    public static String getSupportEndDayofMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // getActualMaximum accounts for month length and leap years: February gives 28 or 29,
        // month 12 gives 31.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(c.getTime(), DAY);
    }

    public static String getSupportBeginDayofYear(int year) {
        return getSupportBeginDayofMonth(year, 1);
    }

    public static String getSupportEndDayofYear(int year) {
        return getSupportEndDayofMonth(year, 12);
    }

    /** 日 a 是否晚于日 b。 */
    public static boolean compare_date(String a, String b) {
        return after(a, b, DAY);
    }

    /** 月 a 是否晚于月 b。 */
    public static boolean compare_dateMonth(String a, String b) {
        return after(a, b, MONTH);
    }

    /** 年 a 是否晚于年 b。 */
    public static boolean compare_dateYear(String a, String b) {
        return after(a, b, YEAR);
    }

    /** 钟点 a（HH:mm）是否晚于钟点 b。 */
    public static boolean compare_dateHourOrMinute(String a, String b) {
        // "HH:mm" parses both values onto the same epoch day, so only clock times are compared. A
        // late evening value is after an early morning one, with no wrap past midnight.
        return after(a, b, "HH:mm");
    }
}
