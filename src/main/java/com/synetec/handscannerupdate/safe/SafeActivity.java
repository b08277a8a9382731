package com.synetec.handscannerupdate.safe;

import com.synetec.handscanner.ui.PlainActivity;

/** 安全设置: a screen the app opens; it shows its title and a way back. */
public class SafeActivity extends PlainActivity {
    public SafeActivity() {
        super("安全设置");
    }
}
