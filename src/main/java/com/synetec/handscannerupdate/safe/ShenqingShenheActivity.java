/*
 * Only supplies its title to PlainActivity; all screen behaviour comes from that base class.
 */
package com.synetec.handscannerupdate.safe;

import com.synetec.handscanner.ui.PlainActivity;

/** 申请审核: a screen the app opens; it shows its title and a way back. */
public class ShenqingShenheActivity extends PlainActivity {
    public ShenqingShenheActivity() {
        super("申请审核");
    }
}
