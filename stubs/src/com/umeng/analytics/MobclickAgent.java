// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent. The served jar
// (com.umeng.umsdk:analytics:8.0.0) needs com.umeng.umsdk:common:2.0.0, which fails the JVM's
// bytecode verifier, so it cannot run here. Analytics are not rebuilt: an event is only written to
// the Android log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.d("MobclickAgent", eventId + " " + attributes);
    }

    /**
     * This only writes to the log, whereas Umeng saves the session's statistics here before the
     * process is killed.
     */
    public static void onKillProcess(Context context) {
        Log.d("MobclickAgent", "onKillProcess");
    }
}
