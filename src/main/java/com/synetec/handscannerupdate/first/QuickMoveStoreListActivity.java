/*
 * PlainActivity builds the screen; the constructor only passes the title.
 */
package com.synetec.handscannerupdate.first;

import com.synetec.handscanner.ui.PlainActivity;

/** 快速移货: a screen the app opens; it shows its title and a way back. */
public class QuickMoveStoreListActivity extends PlainActivity {
    public QuickMoveStoreListActivity() {
        super("快速移货");
    }
}
