/*
 * Shows 入库 or the inherited title, followed by the order number.
 */
package com.synetec.handscannerupdate.warehouse;

import com.synetec.handscanner.ui.PlainActivity;

/** 只被打开的界面：显示标题，可返回。 */
public class GodownActivity extends PlainActivity {
    public GodownActivity() {
        super("出库");
    }

    @Override
    protected String title() {
        // A missing isChuOrRu extra counts as not "in"; a missing danHao extra prints as "null"
        // after the space.
        return ("in".equals(getIntent().getStringExtra("isChuOrRu")) ? "入库" : super.title()) + " " + getIntent().getStringExtra("danHao");
    }
}
