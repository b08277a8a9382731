/*
 * Supplies its fixed title to PlainActivity's constructor; PlainActivity supplies everything else.
 */
package com.synetec.handscannerupdate.basis;

import com.synetec.handscanner.ui.PlainActivity;

/** 客户: a screen the app opens; it shows its title and a way back. */
public class CustomActivity extends PlainActivity {
    public CustomActivity() {
        super("客户");
    }
}
