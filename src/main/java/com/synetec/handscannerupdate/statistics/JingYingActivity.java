/*
 * Only supplies its title to PlainActivity; all screen behaviour comes from that base class.
 */
package com.synetec.handscannerupdate.statistics;

import com.synetec.handscanner.ui.PlainActivity;

/** 经营查询: a screen the app opens; it shows its title and a way back. */
public class JingYingActivity extends PlainActivity {
    public JingYingActivity() {
        super("经营查询");
    }
}
