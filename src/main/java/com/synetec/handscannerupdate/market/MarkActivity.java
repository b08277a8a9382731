/*
 * PlainActivity builds the screen; the constructor only passes the title.
 */
package com.synetec.handscannerupdate.market;

import com.synetec.handscanner.ui.PlainActivity;

/** 销售: a screen that the code opens; it shows its title and a way back. */
public class MarkActivity extends PlainActivity {
    public MarkActivity() {
        super("销售");
    }
}
