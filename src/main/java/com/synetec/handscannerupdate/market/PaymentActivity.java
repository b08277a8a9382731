/*
 * Declares the 支付 screen, built entirely by PlainActivity from the title passed in its
 * constructor.
 */
package com.synetec.handscannerupdate.market;

import com.synetec.handscanner.ui.PlainActivity;

/** 支付: a screen that the code opens; it shows its title and a way back. */
public class PaymentActivity extends PlainActivity {
    public PaymentActivity() {
        super("支付");
    }
}
