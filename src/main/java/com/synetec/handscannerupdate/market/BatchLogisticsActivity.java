/*
 * PlainActivity builds the screen; this class only hands the title to its constructor.
 */
package com.synetec.handscannerupdate.market;

import com.synetec.handscanner.ui.PlainActivity;

/** 批量物流: a screen that the code opens; it shows its title and a way back. */
public class BatchLogisticsActivity extends PlainActivity {
    public BatchLogisticsActivity() {
        super("批量物流");
    }
}
