/*
 * Hands its fixed title to the PlainActivity constructor; all other screen behaviour is inherited.
 */
package com.synetec.handscannerupdate.basis;

import com.synetec.handscanner.ui.PlainActivity;

/** 仓库: a screen the app opens; it shows its title and a way back. */
public class CangkuActivity extends PlainActivity {
    public CangkuActivity() {
        super("仓库");
    }
}
