/*
 * Gives its fixed title to PlainActivity's constructor; every other part of the screen comes from
 * PlainActivity.
 */
package com.synetec.handscannerupdate.basis;

import com.synetec.handscanner.ui.PlainActivity;

/** 员工连锁: a screen the app opens; it shows its title and a way back. */
public class YuangongLiansuoActivity extends PlainActivity {
    public YuangongLiansuoActivity() {
        super("员工连锁");
    }
}
