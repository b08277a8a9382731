/*
 * PlainActivity supplies the whole screen; this class only passes the title to its constructor.
 */
package com.synetec.handscannerupdate.first;

import com.synetec.handscanner.ui.PlainActivity;

/** 单据查询: a screen the app opens; it shows its title and a way back. */
public class AllStatisticsSearchActivity extends PlainActivity {
    public AllStatisticsSearchActivity() {
        super("单据查询");
    }
}
