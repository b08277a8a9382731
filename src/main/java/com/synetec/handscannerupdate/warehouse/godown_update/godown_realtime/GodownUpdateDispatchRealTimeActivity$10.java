package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog without leaving the activity.
 */
class GodownUpdateDispatchRealTimeActivity$10 implements View.OnClickListener {
    final Dialog dialog;
    final GodownUpdateDispatchRealTimeActivity activity;

    GodownUpdateDispatchRealTimeActivity$10(final GodownUpdateDispatchRealTimeActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        // Dismisses only a dialog that is still showing while the activity is not finishing.
        if (this.dialog != null && this.dialog.isShowing() && !this.activity.isFinishing()) {
            this.dialog.dismiss();
        }
    }
}
