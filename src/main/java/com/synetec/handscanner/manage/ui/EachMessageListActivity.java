/*
 * Adds no behaviour; the title 消息列表 goes to PlainActivity.
 */
package com.synetec.handscanner.manage.ui;

import com.synetec.handscanner.ui.PlainActivity;

/** 只被打开的界面：显示标题，可返回。 */
public class EachMessageListActivity extends PlainActivity {
    public EachMessageListActivity() {
        super("消息列表");
    }
}
