/*
 * PlainActivity builds the whole screen; the constructor only passes the title, and nothing else
 * is overridden.
 */
package com.synetec.handscannerupdate.market;

import com.synetec.handscanner.ui.PlainActivity;

/** 收银收款: a screen that the code opens; it shows its title and a way back. */
public class AccountReceivableCashierActivity extends PlainActivity {
    public AccountReceivableCashierActivity() {
        super("收银收款");
    }
}
