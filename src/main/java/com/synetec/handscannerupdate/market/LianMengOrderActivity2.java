/*
 * PlainActivity builds the screen; this class only hands the title to its constructor.
 */
package com.synetec.handscannerupdate.market;

import com.synetec.handscanner.ui.PlainActivity;

/** 联盟订单: a screen that the code opens; it shows its title and a way back. */
public class LianMengOrderActivity2 extends PlainActivity {
    public LianMengOrderActivity2() {
        super("联盟订单");
    }
}
