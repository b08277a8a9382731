/*
 * PlainActivity builds the screen; this class only hands the title to its constructor.
 */
package com.synetec.handscannerupdate.market;

import com.synetec.handscanner.ui.PlainActivity;

/** 联盟客户: a screen that the code opens; it shows its title and a way back. */
public class LianMengClientActivity extends PlainActivity {
    public LianMengClientActivity() {
        super("联盟客户");
    }
}
