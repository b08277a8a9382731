package com.synetec.handscannerupdate.safe;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmshelper.R;

/**
 * 安全设置: a screen the app opens; it shows its title and a way back.
 */
public class SafeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_plain);
        ((TextView) findViewById(R.id.title)).setText("安全设置");
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
