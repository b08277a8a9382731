/*
 * Passes 云仓出库 to PlainActivity and adds the danHao extra to the title.
 */
package com.synetec.handscannerupdate.warehouse.yc;

import com.synetec.handscanner.ui.PlainActivity;

/** 只被打开的界面：显示标题，可返回。 */
public class YCGodownActivity extends PlainActivity {
    public YCGodownActivity() {
        super("云仓出库");
    }

    @Override
    protected String title() {
        // Without a danHao extra, the title ends in "null".
        return super.title() + " " + getIntent().getStringExtra("danHao");
    }
}
