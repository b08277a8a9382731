/*
 * Sends info messages to the Android log through one shared Logger with a fixed tag. createLog
 * always returns that same instance, and i turns any object into text, so null logs as "null".
 */
package com.synetec.handscanner.util;

import android.util.Log;

/**
 * 日志：LogFactory.createLog().i(msg) 写到 Android 日志。
 */
public class LogFactory {

    private static final Logger LOGGER = new Logger("handscanner");

    public static Logger createLog() {
        return LOGGER;
    }

    public static class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        public void i(Object msg) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
