package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime;

import android.view.View;

import com.synetec.wms.requtils.ReqMethod;

class GodownUpdateDispatchRealTimeActivity$7 implements View.OnClickListener {
    final GodownUpdateDispatchRealTimeActivity activity;

    GodownUpdateDispatchRealTimeActivity$7(final GodownUpdateDispatchRealTimeActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        // The confirmation runs before the task progress is recorded.
        this.activity.outAndInOk(1);
        // With docnotag 1, taskId and sameTaskIds are joined with a comma. For example, 12 and
        // "13" give "12,13". Otherwise the two id strings are concatenated with no separator added
        // here.
        if (this.activity.docnotag == 1) {
            ReqMethod.getInstence().getTaskActionRecordTaskProgress(this.activity, this.activity.getStockOutAndInList.taskId + "," + this.activity.sameTaskIds);
        } else {
            ReqMethod.getInstence().getTaskActionRecordTaskProgress(this.activity, this.activity.unstarttaskIds + this.activity.sameTaskIds);
        }
    }
}
