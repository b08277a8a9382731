/*
 * Only supplies its title to PlainActivity; all screen behaviour comes from that base class.
 */
package com.synetec.handscannerupdate.statistics;

import com.synetec.handscanner.ui.PlainActivity;

/** 销售查询: a screen the app opens; it shows its title and a way back. */
public class XiaoShouActivity extends PlainActivity {
    public XiaoShouActivity() {
        super("销售查询");
    }
}
