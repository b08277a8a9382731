/*
 * Converts between JSON text and objects using one shared Gson instance; null input, or text that
 * can't be parsed into cls, gives null instead of an exception.
 */
package com.synetec.handscanner.util;

import com.google.gson.Gson;

/**
 * JSON 与对象的转换（Gson）。解析不了时得 null。
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T getPerson(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static String converToJson(Object obj) {
        return gson.toJson(obj);
    }
}
