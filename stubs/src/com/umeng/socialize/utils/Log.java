// Stand-in for Umeng share's com.umeng.socialize.utils.Log (share SDK not served by any registry):
// writes to the Android log.
package com.umeng.socialize.utils;

public class Log {
    public static void e(String msg) {
        android.util.Log.e("umeng", String.valueOf(msg));
    }
}
