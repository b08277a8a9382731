/*
 * PlainActivity builds the screen; the constructor only passes the title.
 */
package com.synetec.handscannerupdate.market;

import com.synetec.handscanner.ui.PlainActivity;

/** 物流配送: a screen that the code opens; it shows its title and a way back. */
public class LogsticPSActivity extends PlainActivity {
    public LogsticPSActivity() {
        super("物流配送");
    }
}
