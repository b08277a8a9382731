/*
 * Builds a screen with a back control and a closing-dates entry. The entry opens
 * AddPaichuRiqiActivity with request code 1. Every other click closes the screen.
 */
package com.synetec.handscannerupdate.safe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmshelper.R;

/** 安全设置: opens the closing-dates form (AddPaichuRiqiActivity) for its result. */
public class SafeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_safe);
        ((TextView) findViewById(R.id.title)).setText("安全设置");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_paichu_riqi).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view id other than the closing-dates entry reaches default and finishes the screen,
        // so a new clickable view registered here needs its own case.
        switch (v.getId()) {
            case R.id.tv_paichu_riqi:
                startActivityForResult(new Intent(this, AddPaichuRiqiActivity.class), 1);
                break;
            default:
                finish();
                break;
        }
    }
}
