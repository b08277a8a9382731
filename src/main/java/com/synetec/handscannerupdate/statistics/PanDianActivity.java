/*
 * Only supplies its title to PlainActivity; all screen behaviour comes from that base class.
 */
package com.synetec.handscannerupdate.statistics;

import com.synetec.handscanner.ui.PlainActivity;

/** 盘点查询: a screen the app opens; it shows its title and a way back. */
public class PanDianActivity extends PlainActivity {
    public PanDianActivity() {
        super("盘点查询");
    }
}
