/*
 * Gives PlainActivity's constructor its fixed title; PlainActivity supplies all remaining screen
 * behaviour.
 */
package com.synetec.handscannerupdate.basis;

import com.synetec.handscanner.ui.PlainActivity;

/** 修改货架: a screen the app opens; it shows its title and a way back. */
public class HuojiaXiugaiActivity extends PlainActivity {
    public HuojiaXiugaiActivity() {
        super("修改货架");
    }
}
