/*
 * Picks the newest last-known position across all enabled location providers, stores its
 * coordinates in AppContext and reports it through the result callback. It never requests fresh
 * updates, so it answers at once and may return an old fix or none.
 */
package com.synetec.handscanner.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.ui.BaseActivity;

/**
 * Stand-in for the map SDK's location service (an outside service): it takes the device's last
 * known position from Android's LocationManager and puts "longitude" and "latitude" (Double) and
 * "addsress" into AppContext, then calls result.sucess; with no known position it calls failue.
 */
public class LocationUtils {

    public static void ListenerLocation(Activity activity, BaseActivity.BaseResult result) {
        Location location = null;
        try {
            LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                // getProviders(true) lists only enabled providers, and the fix with the latest
                // time wins.
                for (String provider : lm.getProviders(true)) {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (location == null || l.getTime() > location.getTime())) {
                        location = l;
                    }
                }
            }
        } catch (SecurityException e) {
            location = null;
        }
        if (location == null) {
            if (result != null) {
                result.failue();
            }
            return;
        }
        // The coordinates are autoboxed and stored as Double, and "addsress" is set to an empty
        // string because no address is looked up here.
        AppContext.getInstance().put("longitude", location.getLongitude());
        AppContext.getInstance().put("latitude", location.getLatitude());
        AppContext.getInstance().put("addsress", "");
        if (result != null) {
            // The Location object itself is passed to sucess; a null result skips both callbacks
            // but still updates AppContext.
            result.sucess(location);
        }
    }
}
