package com.synetec.handscannerupdate.market;

import com.synetec.handscanner.ui.PlainActivity;

/** PC打印样式: a screen that the code opens; it shows its title and a way back. */
public class PackageRemoteStyleActivity extends PlainActivity {
    public PackageRemoteStyleActivity() {
        super("PC打印样式");
    }
}
