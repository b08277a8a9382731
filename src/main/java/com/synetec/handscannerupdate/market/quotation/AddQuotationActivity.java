/*
 * Has no logic beyond the fixed title string it hands to PlainActivity's constructor.
 */
package com.synetec.handscannerupdate.market.quotation;

import com.synetec.handscanner.ui.PlainActivity;

/** 新增报价单: a screen that the code opens; it shows its title and a way back. */
public class AddQuotationActivity extends PlainActivity {
    public AddQuotationActivity() {
        super("新增报价单");
    }
}
