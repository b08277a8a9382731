/*
 * Passes 采购退货 to PlainActivity as the title; all behaviour comes from PlainActivity.
 */
package com.synetec.handscannerupdate.warehouse;

import com.synetec.handscanner.ui.PlainActivity;

/** 只被打开的界面：显示标题，可返回。 */
public class WareHouseProduceReturnActivity extends PlainActivity {
    public WareHouseProduceReturnActivity() {
        super("采购退货");
    }
}
