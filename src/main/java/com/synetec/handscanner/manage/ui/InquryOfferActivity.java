/*
 * Adds nothing to PlainActivity except the fixed text 询价报价 passed to its constructor.
 */
package com.synetec.handscanner.manage.ui;

import com.synetec.handscanner.ui.PlainActivity;

/** 只被打开的界面：显示标题，可返回。 */
public class InquryOfferActivity extends PlainActivity {
    public InquryOfferActivity() {
        super("询价报价");
    }
}
