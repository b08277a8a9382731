package com.synetec.handscannerupdate.first;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmshelper.R;

/**
 * A main screen the app opens; its menu, shown from the function tab's "mine" button, offers a way
 * back.
 */
public class UpdateMainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_plain);
        ((TextView) findViewById(R.id.title)).setText("首页");
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    public void showMenu() {
        new AlertDialog.Builder(this).setItems(new String[]{"返回"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
