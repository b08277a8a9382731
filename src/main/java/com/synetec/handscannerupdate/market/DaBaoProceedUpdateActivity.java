/*
 * The same plain titled screen as the other PlainActivity screens, plus a static handle so other
 * code can reach the live instance.
 */
package com.synetec.handscannerupdate.market;

import android.os.Bundle;

import com.synetec.handscanner.ui.PlainActivity;

/** 打包: a screen that the code opens; it shows its title and a way back. */
public class DaBaoProceedUpdateActivity extends PlainActivity {
    /**
     * The most recently created instance, cleared when it is destroyed; the print flow closes it
     * once a package has printed.
     */
    public static DaBaoProceedUpdateActivity activity;

    public DaBaoProceedUpdateActivity() {
        super("打包");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so the handle points at this instance only once its screen
        // exists.
        activity = this;
    }

    @Override
    protected void onDestroy() {
        // Clears the handle only if it still points here, so a newer instance made before this one
        // is destroyed stays reachable.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
