/*
 * PlainActivity builds the screen; the constructor only passes the title.
 */
package com.synetec.handscannerupdate.market;

import com.synetec.handscanner.ui.PlainActivity;

/** 销售单详情: a screen that the code opens; it shows its title and a way back. */
public class MarkInfoActivity extends PlainActivity {
    public MarkInfoActivity() {
        super("销售单详情");
    }
}
