/*
 * Declares the 线上订单新品 screen, which adds nothing beyond passing this title up to PlainActivity.
 */
package com.synetec.handscannerupdate.market;

import com.synetec.handscanner.ui.PlainActivity;

/** 线上订单新品: a screen that the code opens; it shows its title and a way back. */
public class OnelineOrderNewProdActivity extends PlainActivity {
    public OnelineOrderNewProdActivity() {
        super("线上订单新品");
    }
}
