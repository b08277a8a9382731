/*
 * Adds nothing to PlainActivity except the fixed text 关于 passed to its constructor.
 */
package com.synetec.handscanner.manage.ui;

import com.synetec.handscanner.ui.PlainActivity;

/** 只被打开的界面：显示标题，可返回。 */
public class PayAboutQpyActivity extends PlainActivity {
    public PayAboutQpyActivity() {
        super("关于");
    }
}
