/*
 * Closes a single screen, or asks AppContext to close every screen it tracks, through a lazily
 * created shared instance.
 */
package com.synetec.handscanner.util;

import android.app.Activity;

import com.synetec.handscanner.AppContext;

/**
 * 关闭指定的界面，或关闭应用里所有开着的界面。
 */
public class FinishSelectActivity {

    private static FinishSelectActivity instance;

    /**
     * The method is synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized FinishSelectActivity getInstance() {
        if (instance == null) {
            instance = new FinishSelectActivity();
        }
        return instance;
    }

    /** 关闭这个界面；null 或已在关闭的不处理。 */
    public void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** 关闭 AppContext 记着的所有界面。 */
    public void finishAllActivity() {
        // With no AppContext instance, nothing is closed.
        if (AppContext.getInstance() != null) {
            AppContext.getInstance().clearActivity();
        }
    }
}
