/*
 * Declares the 服务 screen, which only passes that title to PlainActivity and adds no code.
 */
package com.synetec.handscannerupdate.market;

import com.synetec.handscanner.ui.PlainActivity;

/** 服务: a screen that the code opens; it shows its title and a way back. */
public class SerViceActivity extends PlainActivity {
    public SerViceActivity() {
        super("服务");
    }
}
