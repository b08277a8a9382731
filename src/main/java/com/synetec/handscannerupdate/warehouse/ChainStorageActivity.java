/*
 * Passes 入库 to PlainActivity as the title; all behaviour comes from PlainActivity.
 */
package com.synetec.handscannerupdate.warehouse;

import com.synetec.handscanner.ui.PlainActivity;

/** 只被打开的界面：显示标题，可返回。 */
public class ChainStorageActivity extends PlainActivity {
    public ChainStorageActivity() {
        super("入库");
    }
}
