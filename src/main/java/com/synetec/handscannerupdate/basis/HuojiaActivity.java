/*
 * Passes its fixed title to PlainActivity's constructor; everything else comes from PlainActivity.
 */
package com.synetec.handscannerupdate.basis;

import com.synetec.handscanner.ui.PlainActivity;

/** 货架: a screen the app opens; it shows its title and a way back. */
public class HuojiaActivity extends PlainActivity {
    public HuojiaActivity() {
        super("货架");
    }
}
