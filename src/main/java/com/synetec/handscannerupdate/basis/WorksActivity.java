/*
 * Passes its fixed title to PlainActivity's constructor; PlainActivity does the rest.
 */
package com.synetec.handscannerupdate.basis;

import com.synetec.handscanner.ui.PlainActivity;

/** 工区: a screen the app opens; it shows its title and a way back. */
public class WorksActivity extends PlainActivity {
    public WorksActivity() {
        super("工区");
    }
}
