/*
 * Holds process-wide state for every screen. A static instance is set when the application is
 * created. A synchronized key-value map lets screens hand objects to one another. A list keeps the
 * open activities in the order they registered. Screens register with addActivity;
 * getCurrentContext drops finishing ones and returns the newest, and clearActivity finishes them
 * all. The current user is not cached here but read from DataUtil on every call.
 */
package com.synetec.handscanner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The application: the current user, values shared between screens, and the stack of open
 * screens that a sign-out closes.
 */
public class AppContext extends Application {
    /**
     * Null until onCreate runs, so getInstance and getCurrentContext return null before then.
     */
    private static AppContext instance;

    private final Map<String, Object> values = new HashMap<String, Object>();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static AppContext getInstance() {
        return instance;
    }

    /** The screen opened last, or the application when none is open. */
    public static Context getCurrentContext() {
        if (instance == null) {
            return null;
        }
        // Finishing screens are removed while scanning, so a screen that is already closing is
        // never returned.
        synchronized (instance.activities) {
            for (Iterator<Activity> it = instance.activities.iterator(); it.hasNext(); ) {
                Activity activity = it.next();
                if (activity != null && activity.isFinishing()) {
                    it.remove();
                }
            }
            if (!instance.activities.isEmpty()) {
                return instance.activities.get(instance.activities.size() - 1);
            }
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // image.ImageLoader keeps the same guard, so whichever runs first initialises the shared
        // loader, and only once.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    /** The signed-in user, or null. */
    public User getUserBean() {
        // Parses the stored JSON on every call, so the result follows the latest save or clear.
        return DataUtil.findCurrentUser(this);
    }

    public Object get(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    public void put(String key, Object value) {
        synchronized (values) {
            values.put(key, value);
        }
    }

    public void addActivity(Activity activity) {
        synchronized (activities) {
            // Registering twice keeps a single entry, so the order stays that of the first
            // registration.
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    /** Finishes every screen on the stack and empties it. */
    public void clearActivity() {
        List<Activity> open;
        synchronized (activities) {
            // The copy is taken under the lock and the screens are finished outside it. A screen
            // that calls back into this list while finishing therefore cannot change the list
            // being walked.
            open = new ArrayList<Activity>(activities);
            activities.clear();
        }
        for (Activity activity : open) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
