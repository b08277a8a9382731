/*
 * Has no logic beyond the fixed title string it hands to PlainActivity's constructor.
 */
package com.synetec.handscannerupdate.market.quotation;

import com.synetec.handscanner.ui.PlainActivity;

/** 报价单: a screen that the code opens; it shows its title and a way back. */
public class QuotationActivity extends PlainActivity {
    public QuotationActivity() {
        super("报价单");
    }
}
