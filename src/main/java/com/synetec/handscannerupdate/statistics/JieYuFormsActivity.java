package com.synetec.handscannerupdate.statistics;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmshelper.R;

/**
 * 借余报表: a screen the app opens; it shows its title and a way back.
 */
public class JieYuFormsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_plain);
        ((TextView) findViewById(R.id.title)).setText("借余报表");
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
