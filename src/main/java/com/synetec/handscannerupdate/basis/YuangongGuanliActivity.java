/*
 * Supplies its fixed title to the PlainActivity constructor; all other behaviour is inherited from
 * it.
 */
package com.synetec.handscannerupdate.basis;

import com.synetec.handscanner.ui.PlainActivity;

/** 员工管理: a screen the app opens; it shows its title and a way back. */
public class YuangongGuanliActivity extends PlainActivity {
    public YuangongGuanliActivity() {
        super("员工管理");
    }
}
