/*
 * Only supplies its title to PlainActivity; all screen behaviour comes from that base class.
 */
package com.synetec.handscannerupdate.statistics;

import com.synetec.handscanner.ui.PlainActivity;

/** 借余报表: a screen the app opens; it shows its title and a way back. */
public class JieYuFormsActivity extends PlainActivity {
    public JieYuFormsActivity() {
        super("借余报表");
    }
}
