/*
 * Reads and writes string values in a named private SharedPreferences file. The message counters
 * are stored as decimal text and parsed back with MyIntegerUtils, so a missing or non-numeric
 * value counts as 0. The constructor keeps nothing.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名和键存取字符串设置，以及未读消息数的加减。
 */
public class PreferencesUtils {

    public PreferencesUtils(Context context) {
    }

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void saveValue(Context context, String fileName, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so an immediate
        // getData sees the new value.
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    /** 没有存过时得 ""。 */
    public static String getData(Context context, String fileName, String key) {
        return prefs(context, fileName).getString(key, "");
    }

    public static void addMessageNumber(Context context, String fileName, String key) {
        // A missing value reads as "" and so as 0, so the first add stores "1".
        int n = MyIntegerUtils.parseInt(getData(context, fileName, key));
        prefs(context, fileName).edit().putString(key, String.valueOf(n + 1)).apply();
    }

    /** 减一，不小于 0。 */
    public static void reduceMessageNumber(Context context, String fileName, String key) {
        int n = MyIntegerUtils.parseInt(getData(context, fileName, key));
        // At 0 the value stays "0" rather than going negative.
        prefs(context, fileName).edit().putString(key, String.valueOf(Math.max(0, n - 1))).apply();
    }
}
