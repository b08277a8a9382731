/*
 * Both methods work on the activity's window in the same order: clear the translucent-status flag,
 * ask to draw the bar background, then set the colour. They differ in the system UI flags they
 * write. setStatusBarColor needs API 21, and the light-icon flag needs API 23.
 */
package com.synetec.handscannerupdate.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of a screen.
 */
public class StatusBarUtils {

    /**
     * Lays the screen under the status bar and gives the bar the colour of the screen's header.
     */
    public static void fullScreen(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent flag must be off and the background flag on, or setStatusBarColor has no
        // effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Replaces all system UI flags, so earlier ones such as light icons are dropped. The
        // content then lays out under the bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
    }

    /**
     * Gives the status bar a colour; darkIcons draws its icons dark, for a light colour.
     */
    public static void setImmersiveStatusBar(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Reads the current flags and toggles only the light-icon bit, so layout flags set by
        // fullScreen are kept.
        int flags = window.getDecorView().getSystemUiVisibility();
        flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
