/*
 * Passes its fixed title to PlainActivity's constructor; PlainActivity supplies everything else
 * the screen does.
 */
package com.synetec.handscannerupdate.basis;

import com.synetec.handscanner.ui.PlainActivity;

/** 新增货架: a screen the app opens; it shows its title and a way back. */
public class AddHuojiaActivity extends PlainActivity {
    public AddHuojiaActivity() {
        super("新增货架");
    }
}
