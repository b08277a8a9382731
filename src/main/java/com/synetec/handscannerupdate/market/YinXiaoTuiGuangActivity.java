/*
 * Declares the 营销推广 screen, whose only own code passes this title up to PlainActivity.
 */
package com.synetec.handscannerupdate.market;

import com.synetec.handscanner.ui.PlainActivity;

/** 营销推广: a screen that the code opens; it shows its title and a way back. */
public class YinXiaoTuiGuangActivity extends PlainActivity {
    public YinXiaoTuiGuangActivity() {
        super("营销推广");
    }
}
