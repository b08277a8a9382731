/*
 * Declares the 销售退货 screen; the no-argument constructor supplies the title for PlainActivity.
 */
package com.synetec.handscannerupdate.market;

import com.synetec.handscanner.ui.PlainActivity;

/** 销售退货: a screen that the code opens; it shows its title and a way back. */
public class SaleReturnListActivity extends PlainActivity {
    public SaleReturnListActivity() {
        super("销售退货");
    }
}
