package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime;

import android.app.Dialog;
import android.view.View;

class GodownUpdateDispatchRealTimeActivity$8 implements View.OnClickListener {
    final Dialog dialog;
    final GodownUpdateDispatchRealTimeActivity activity;

    GodownUpdateDispatchRealTimeActivity$8(final GodownUpdateDispatchRealTimeActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Closes the dialog if it is still showing, then always finishes the activity.
     */
    public void onClick(final View view) {
        if (this.dialog != null && this.dialog.isShowing() && !this.activity.isFinishing()) {
            this.dialog.dismiss();
        }
        this.activity.finish();
    }
}
