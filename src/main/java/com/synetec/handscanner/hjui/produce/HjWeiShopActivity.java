/*
 * A screen whose title is the intent extra "title" when one is present, and otherwise the title
 * from PlainActivity's title().
 */
package com.synetec.handscanner.hjui.produce;

import com.synetec.handscanner.ui.PlainActivity;

/** 只被打开的界面：显示标题，可返回。 */
public class HjWeiShopActivity extends PlainActivity {
    public HjWeiShopActivity() {
        super("微店");
    }

    @Override
    protected String title() {
        return getIntent().getStringExtra("title") != null ? getIntent().getStringExtra("title") : super.title();
    }
}
