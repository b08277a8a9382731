/*
 * Declares the 物流 screen; its sole own behavior is handing this title to PlainActivity.
 */
package com.synetec.handscannerupdate.market;

import com.synetec.handscanner.ui.PlainActivity;

/** 物流: a screen that the code opens; it shows its title and a way back. */
public class WuLiuActivity extends PlainActivity {
    public WuLiuActivity() {
        super("物流");
    }
}
