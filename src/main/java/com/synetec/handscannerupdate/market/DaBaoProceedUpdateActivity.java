package com.synetec.handscannerupdate.market;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmshelper.R;

/**
 * 打包: a screen that the code opens; it shows its title and a way back.
 */
public class DaBaoProceedUpdateActivity extends BaseActivity {
    /**
     * The most recently created instance; the print flow closes it once a package has printed.
     */
    public static DaBaoProceedUpdateActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_screen);
        activity = this;
        ((TextView) findViewById(com.synetec.common.R.id.title)).setText("打包");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
