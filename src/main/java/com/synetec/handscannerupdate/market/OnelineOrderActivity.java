/*
 * Declares the 线上订单 screen; its only own code hands that title string to PlainActivity's
 * constructor.
 */
package com.synetec.handscannerupdate.market;

import com.synetec.handscanner.ui.PlainActivity;

/** 线上订单: a screen that the code opens; it shows its title and a way back. */
public class OnelineOrderActivity extends PlainActivity {
    public OnelineOrderActivity() {
        super("线上订单");
    }
}
