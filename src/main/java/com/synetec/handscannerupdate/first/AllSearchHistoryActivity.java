package com.synetec.handscannerupdate.first;

import com.synetec.handscanner.ui.PlainActivity;

/** 查询历史: a screen the app opens; it shows its title and a way back. */
public class AllSearchHistoryActivity extends PlainActivity {
    public AllSearchHistoryActivity() {
        super("查询历史");
    }
}
