/*
 * Builds a new map on each call with one entry, "time", taken from MyTimeUtils.getTime1SS, for
 * callers to add to or pass on.
 */
package com.synetec.handscanner.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in: the event parameters handed to the analytics services (Umeng, Baidu), which are
 * outside services. It gives the time of the event; nothing here is sent anywhere.
 */
public class UmengparameterUtils {

    public static Map<String, String> setParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("time", MyTimeUtils.getTime1SS());
        return map;
    }
}
