/*
 * PlainActivity builds the screen; this class only hands the title to its constructor.
 */
package com.synetec.handscannerupdate.market;

import com.synetec.handscanner.ui.PlainActivity;

/** EPC车型确认: a screen that the code opens; it shows its title and a way back. */
public class EpcConfirmCarTypeActivity extends PlainActivity {
    public EpcConfirmCarTypeActivity() {
        super("EPC车型确认");
    }
}
