/*
 * Base for screens that only show a title and a back button. A subclass passes its title to the
 * constructor. onCreate sets the shared layout, shows title(), and makes the back button finish
 * the screen.
 */
package com.synetec.handscanner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.wmshelper.R;

/** 只被打开的界面的共同部分：显示子类给的标题，可返回。 */
public abstract class PlainActivity extends BaseActivity {
    private final String title;

    protected PlainActivity(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is read through title(), so a subclass that overrides it decides the text
        // shown.
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.plain_title)).setText(title());
        findViewById(R.id.plain_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes this screen and returns no result.
                finish();
            }
        });
    }

    /** 显示的标题；从 intent 取标题的界面改写它。 */
    protected String title() {
        return title;
    }
}
