/*
 * Home screen: shows the title "首页" and can go back.
 */
package com.synetec.handscanner.ui;

/** 只被打开的界面：显示标题，可返回。 */
public class MainActivity extends PlainActivity {
    public MainActivity() {
        super("首页");
    }
}
