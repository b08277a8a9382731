package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime;

import android.app.Dialog;
import android.view.View;

class GodownUpdateDispatchRealTimeActivity$9 implements View.OnClickListener {
    final Dialog dialog;
    final GodownUpdateDispatchRealTimeActivity activity;

    GodownUpdateDispatchRealTimeActivity$9(final GodownUpdateDispatchRealTimeActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Dismisses the dialog only when it is showing and the activity is not finishing.
     */
    public void onClick(final View view) {
        if (this.dialog != null && this.dialog.isShowing() && !this.activity.isFinishing()) {
            this.dialog.dismiss();
        }
    }
}
