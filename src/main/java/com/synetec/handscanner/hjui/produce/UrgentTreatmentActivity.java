/*
 * Supplies only its fixed title to PlainActivity and adds no behaviour of its own.
 */
package com.synetec.handscanner.hjui.produce;

import com.synetec.handscanner.ui.PlainActivity;

/** 只被打开的界面：显示标题，可返回。 */
public class UrgentTreatmentActivity extends PlainActivity {
    public UrgentTreatmentActivity() {
        super("紧急处理");
    }
}
