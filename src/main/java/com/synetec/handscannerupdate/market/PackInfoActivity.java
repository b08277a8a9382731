/*
 * Declares the 箱包详情 screen; all its behavior comes from PlainActivity once given this title.
 */
package com.synetec.handscannerupdate.market;

import com.synetec.handscanner.ui.PlainActivity;

/** 箱包详情: a screen that the code opens; it shows its title and a way back. */
public class PackInfoActivity extends PlainActivity {
    public PackInfoActivity() {
        super("箱包详情");
    }
}
