/*
 * Wraps one private preferences file, handscanner_settings, bound at construction, with typed
 * getters that supply fixed defaults. Lists are stored as a JSON string, written and read with
 * Gson.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的设置存取（SharedPreferences）。没有存过的值：字符串为 ""，整数为 0，布尔为 false，列表为空。
 */
public class SharedPreferencesHelper {

    private static final String FILE_NAME = "handscanner_settings";

    private final SharedPreferences sp;

    public SharedPreferencesHelper(Context context) {
        // The application context keeps the helper from holding on to an activity. The fallback
        // covers a context whose getApplicationContext returns null.
        sp = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                : context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void putList(String key, List<String> list) {
        // A null list is written as the JSON text "null", which getList treats as empty.
        sp.edit().putString(key, new Gson().toJson(list)).apply();
    }

    public List<String> getList(String key) {
        String json = sp.getString(key, "");
        List<String> list = null;
        // Missing, blank or "null" text skips parsing.
        if (!StringUtil.isEmpty(json)) {
            try {
                list = new Gson().fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception e) {
                list = null;
            }
        }
        // Never returns null; when nothing parsed, a new modifiable ArrayList is returned.
        return list != null ? list : new ArrayList<String>();
    }
}
