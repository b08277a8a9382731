/*
 * PlainActivity builds the screen; this class only passes the title.
 */
package com.synetec.handscannerupdate.first;

import com.synetec.handscanner.ui.PlainActivity;

/** 仓库移货: a screen the app opens; it shows its title and a way back. */
public class MoveStoreListActivity extends PlainActivity {
    public MoveStoreListActivity() {
        super("仓库移货");
    }
}
