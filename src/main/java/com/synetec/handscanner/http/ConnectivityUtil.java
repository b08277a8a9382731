/*
 * Tells whether a network can be used right now, returning false rather than failing when the
 * context or the connectivity service is missing.
 */
package com.synetec.handscanner.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityUtil {

    /** Whether the device has a connected network. */
    public static boolean isOnline(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network can be active without being connected yet; only a connected one counts.
        return info != null && info.isConnected();
    }
}
