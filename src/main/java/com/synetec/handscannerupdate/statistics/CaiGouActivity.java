package com.synetec.handscannerupdate.statistics;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmshelper.R;

/**
 * 采购查询: a screen the app opens; it shows its title and a way back.
 */
public class CaiGouActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_plain);
        ((TextView) findViewById(R.id.title)).setText("采购查询");
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
