// Stand-in for Baidu Mobile Statistics' com.baidu.mobstat.StatService. The served jar
// (com.baidu.mobstat:mtj-sdk:4.0.7.6) fails the JVM's bytecode verifier, so it cannot run here.
// Analytics are not rebuilt: an event is only written to the Android log.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class StatService {
    public static void onEvent(Context context, String eventId, String label, int acc, Map<String, String> attributes) {
        Log.d("StatService", eventId + " " + label + " " + acc + " " + attributes);
    }
}
