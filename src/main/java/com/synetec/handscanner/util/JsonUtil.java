/*
 * Reads one top-level key from a JSON object string with org.json; empty or malformed input, a
 * missing key, or a JSON null all give "", and numbers and booleans come back as text.
 */
package com.synetec.handscanner.util;

import org.json.JSONObject;

/**
 * 从 JSON 对象文本中取某个键的值（对象或数组以 JSON 文本返回）；没有这个键或不是 JSON 时得 ""。
 */
public class JsonUtil {

    public static String getJsonValueByKey(String json, String key) {
        if (StringUtil.isEmpty(json)) {
            return "";
        }
        try {
            Object value = new JSONObject(json).opt(key);
            return value == null || value == JSONObject.NULL ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
