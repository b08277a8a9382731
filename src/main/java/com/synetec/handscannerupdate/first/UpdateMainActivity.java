/*
 * Shows the plain titled screen from PlainActivity and offers showMenu, a one-item dialog.
 */
package com.synetec.handscannerupdate.first;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.synetec.handscanner.ui.PlainActivity;

/**
 * A main screen the app opens; its menu, shown from the function tab's "mine" button, offers a way
 * back.
 */
public class UpdateMainActivity extends PlainActivity {
    public UpdateMainActivity() {
        super("首页");
    }

    public void showMenu() {
        // The only item finishes the activity. The dialog is not kept, so each call builds and
        // shows a new one.
        new AlertDialog.Builder(this).setItems(new String[]{"返回"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).show();
    }
}
