/*
 * Hands its fixed title to PlainActivity's constructor; PlainActivity provides the rest of the
 * screen.
 */
package com.synetec.handscannerupdate.basis;

import com.synetec.handscanner.ui.PlainActivity;

/** 供应商: a screen the app opens; it shows its title and a way back. */
public class SupplyActivity extends PlainActivity {
    public SupplyActivity() {
        super("供应商");
    }
}
