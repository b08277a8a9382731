package com.synetec.handscannerupdate.market;

import com.synetec.handscanner.ui.PlainActivity;

/** 支付: a screen that the code opens; it shows its title and a way back. */
public class PaymentWebViewActivity extends PlainActivity {
    public PaymentWebViewActivity() {
        super("支付");
    }
}
