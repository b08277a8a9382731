/*
 * Store screen: shows the title "商城" and can go back.
 */
package com.synetec.handscanner.ui;

/** 只被打开的界面：显示标题，可返回。 */
public class MarketCatActivity extends PlainActivity {
    public MarketCatActivity() {
        super("商城");
    }
}
