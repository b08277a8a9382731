/*
 * Parses JSON into an instance of cls by delegating to GsonUtil.getPerson.
 */
package com.synetec.handscanner.util;

/**
 * 用 Gson 把 JSON 解析成对象；解析不了时得 null。
 */
public class MyGsonUtils {

    public static <T> T parseJSON(String json, Class<T> cls) {
        return GsonUtil.getPerson(json, cls);
    }
}
