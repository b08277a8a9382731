package com.synetec.wms.task.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseUpdateFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyItemViewOnClickListener;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.view.SuperSwipeRefreshLayout;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.utils.MyScrollView;
import com.synetec.wms.task.activity.TaskCentreActivity;
import com.synetec.wms.task.adapter.TaskAdapter;
import com.synetec.wms.task.adapter.TaskLvASPdapter;
import com.synetec.wms.task.adapter.TaskLvAdapter;
import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wms.task.modle.TaskCheckModle;
import com.synetec.wms.task.mvp.TaskCallback;
import com.synetec.wms.task.mvp.TaskModle;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskFragment extends BaseUpdateFragment implements View.OnClickListener, TaskAdapter.TaskClick, AdapterView.OnItemClickListener, MyScrollView.OnMyScrollListener, SuperSwipeRefreshLayout.OnPullRefreshListener, SuperSwipeRefreshLayout.OnPushLoadMoreListener, MyItemViewOnClickListener, TaskLvAdapter.IPrintDocno, TaskLvASPdapter.ITaskLvASPOnClick, TaskCallback.IUrgentTaskSucessCallback {

    Activity activity;
    EditText et_code;
    LocalBroadcastManager lbm;
    /**
     * 1-based page index for the task-by-user query.
     */
    int page = 1;
    TextView tv_taskNums;
    TextView tv_taskYetNums;
    List<Object> listTaskHlv = new ArrayList<>();
    List<Object> listTaskLv = new ArrayList<>();
    TaskAdapter taskAdapter;
    TaskLvAdapter taskLvAdapter;
    /**
     * Selects the urgent-task state: 1 gives "0", anything else gives "2".
     */
    int spType = 1;
    String sortKey = "";

    TaskModle taskModle;

    /**
     * Callback for the SetEmpid calls. It closes the loading dialog on every path and shows a
     * toast only on failure or on an unparsable reply.
     */
    private class GetStockOutActionSetEmpid extends DefaultHttpCallback {

        public GetStockOutActionSetEmpid(android.content.Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            // A successful reply that parses gives no feedback; only a null parse shows the server
            // error.
            if (rv == null) {
                ToastUtil.showToast(activity, getString(R.string.server_error));
            }
        }


        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            // Shows the server's own message when the failure body parses, otherwise a generic
            // server error.
            if (rv != null) {
                ToastUtil.showToast(activity, rv.Message);
            } else {
                ToastUtil.showToast(activity, getString(R.string.server_error));
            }
        }
    }


    /**
     * Loads urgent tasks into the lower list and stamps each one with tasktype "Urgent_WMS" and
     * the requested state.
     */
    public void getTaskActionGetUrgentTask(final String state) {
        taskModle.getTaskActionGetUrgentTask(activity, state, et_code.getText().toString(), new TaskCallback.IUrgentTaskCallback() {
            @Override
            public void getUrgentTask(List<TaskCentreModle> dts) {
                onLoad();
                // Clearing before refilling means a null result leaves the list empty instead of
                // showing stale rows.
                listTaskLv.clear();
                if (dts != null) {
                    for (int i = 0; i < dts.size(); i++) {
                        dts.get(i).tasktype = "Urgent_WMS";
                        dts.get(i).state = state;
                    }
                    listTaskLv.addAll(dts);
                }
                taskLvAdapter.notifyDataSetChanged();
            }

            @Override
            public void failue() {
                // On failure the list is emptied too, so old results are never kept.
                onLoad();
                listTaskLv.clear();
                taskLvAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the adapter's timers so none keep running after the fragment is destroyed.
        if (taskAdapter != null)
            taskAdapter.cancelAllTimers();

        // lbm is only touched when the receiver was created, so the two are expected to be set
        // together.
        if (myMessageBroadCast != null)
            lbm.unregisterReceiver(myMessageBroadCast);

        // The print helper is given the activity before its dialog handler is torn down.
        // super.onDestroy() runs last.
        BillsAndWifiPrintConnUpdateUtils.getInstence().getContext(activity);
        BillsAndWifiPrintConnUpdateUtils.getInstence().onDestroyDialogHandle();
        super.onDestroy();
    }

    MyMessageBroadCast myMessageBroadCast;

    /**
     * 收到推送的任务id后刷新待领取任务（租户1091除外）
     */
    class MyMessageBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {

            if (intent == null)
                return;
            // The id is stored even when the refresh below is skipped, so later task-by-user
            // queries still filter on it.
            taskJpushId = intent.getStringExtra("taskId");

            // The unreceived-task refresh is skipped when the current user's rentid equals "1091".
            if (!StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "1091")) {
                taskActionGetUnReciveTasks(taskJpushId);
            }
        }
    }

    public void setTaskNums(String yetNums, String nums) {
        // Each label is shown only when its count parses above zero. Note that tv_taskNums follows
        // yetNums and tv_taskYetNums follows nums.
        if (MyIntegerUtils.parseDouble(yetNums) > 0) {
            tv_taskNums.setVisibility(View.VISIBLE);
        } else {
            tv_taskNums.setVisibility(View.GONE);
        }
        if (MyIntegerUtils.parseDouble(nums) > 0) {
            tv_taskYetNums.setVisibility(View.VISIBLE);
        } else {
            tv_taskYetNums.setVisibility(View.GONE);
        }
        // The text is set even when the label is hidden.
        tv_taskNums.setText(yetNums + "\u9879\u4efb\u52a1\u5f85\u9886\u53d6");
        tv_taskYetNums.setText("\u5b8c\u6210" + nums + "\u9879\u4efb\u52a1");
    }

    public void taskActionGetUnReciveTasks(String taskJpushId) {
        showLoadDialog();

        Paramats paramats = new Paramats("TaskAction.GetTasks", mUser.rentid);
        List<Map<String, String>> conditionsList = new ArrayList();
        Map<String, String> map = new HashMap<>();
        // Begin and end both come from the same MyTimeUtils.getTime1() value.
        map.put("createdatetimebegin", MyTimeUtils.getTime1());
        map.put("createdatetimeend", MyTimeUtils.getTime1());
        map.put("state", "0");
        map.put("taskIds", taskJpushId);
        conditionsList.add(map);
        paramats.setParameter("conditions", JSON.toJSON(conditionsList));
        paramats.setParameter("orderBy", "");
        paramats.setParameter("isAppDo", "1");
        //分页
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 30;
        paramats.Pager = pager;
        new ApiCaller2(new GetForwardingList(activity)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    String taskJpushId = "";
    boolean isFirst = true;

    /**
     * 任务列表空，跳到领取页面
     */
    public void setIntoMyTask() {
        // The redirect fires at most once per fragment instance, because isFirst is cleared after
        // the first call either way. It also needs an empty list while still on page 1.
        if (isFirst && listTaskLv.size() == 0) {
            if (page == 1) {
                ToastUtil.showToast("\u4efb\u52a1\u5217\u8868\u6ca1\u6709\u8bb0\u5f55\u54e6\uff0c\u5df2\u4e3a\u60a8\u76f4\u63a5\u8df3\u8f6c\u5230\u9886\u53d6\u9875\u9762");
                startActivity(new Intent(activity, TaskCentreActivity.class));
            }
        }
        isFirst = false;
    }

    private void taskActionUserCheckIn(String checkType) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.UserCheckIn", mUser.rentid);
        paramats.setParameter("checkType", checkType);

        new ApiCaller2(new TaskActionUserCheckIn(activity)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    private void taskActionGetTaskUserConfig() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskUserConfig", mUser.rentid);

        new ApiCaller2(new TaskActionGetTaskUserConfig(activity)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    private void GetTaskExtendActionGetStoreAndDeliveryAddressList() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskExtendAction.GetStoreAndDeliveryAddressList", mUser.rentid);

        new ApiCaller2(new GetTaskExtendActionGetStoreAndDeliveryAddressList(activity)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    private void GetTaskActionGetTasksByLogistics() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTasksByLogistics", mUser.rentid);

        new ApiCaller2(new GetTaskActionGetTasksByLogistics(activity)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    private void taskActionGetTaskByUser(String docno, final String pid, final String barcode) {

        // If any selected filter chip carries the urgent name, the urgent-task request replaces
        // this whole query, and the return skips the paged request below.
        boolean isUrgent = false;
        for (int i = 0; i < listTaskHlv.size(); i++) {
            TaskCheckModle taskCheckModle = (TaskCheckModle) listTaskHlv.get(i);
            if (taskCheckModle.isSelectHlv && StringUtil.isSame(taskCheckModle.name, "\u6025\u4ef6")) {
                isUrgent = true;
                break;
            }
        }
        if (isUrgent) {
            // State is "0" when spType is 1, and "2" for any other spType value.
            getTaskActionGetUrgentTask((spType == 1 ? "0" : "2"));
            return;
        }

        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskByUser", mUser.rentid);
        paramats.setParameter("searchKey", docno);
        paramats.setParameter("isAppDo", "1");
        // Holds the task id from the most recent push broadcast, or the empty string if none has
        // arrived yet.
        paramats.setParameter("taskids", taskJpushId);
        paramats.setParameter("selectOrderby", sortKey);
        List<Map<String, String>> conditionsList = new ArrayList();
        Map<String, String> map = new HashMap<>();
        // This status applies when no selected chip matches one of the names below. When several
        // chips match, the last one in list order sets the status.
        String status = "2,3,4,5";
        for (int i = 0; i < listTaskHlv.size(); i++) {
            if (((TaskCheckModle) listTaskHlv.get(i)).isSelectHlv) {
                if (!StringUtil.isEmpty(((TaskCheckModle) listTaskHlv.get(i)).billtype)) {
                    map.put("billType", StringUtil.isSame(((TaskCheckModle) listTaskHlv.get(i)).name, "\u6253\u5305\u9a8c\u8d27") ? "PB" : ((TaskCheckModle) listTaskHlv.get(i)).billtype);
                    conditionsList.add(map);
                }

                if (StringUtil.isSame(((TaskCheckModle) listTaskHlv.get(i)).name, "\u51fa\u4ed3\u62e3\u8d27")) {
                    status = "2,3,5";
                } else if (StringUtil.isSame(((TaskCheckModle) listTaskHlv.get(i)).name, "\u51fa\u4ed3\u9001\u8d27") || StringUtil.isSame(((TaskCheckModle) listTaskHlv.get(i)).name, "\u6253\u5305\u88c5\u7bb1")) {
                    status = "4";
                } else if (StringUtil.isSame(((TaskCheckModle) listTaskHlv.get(i)).name, "\u6253\u5305\u9a8c\u8d27")) {
                    status = "2,3";
                }
            }
        }

        paramats.setParameter("state", status);
        // billTypeList is sent only when at least one selected chip has a non-empty billtype.
        if (conditionsList.size() != 0)
            paramats.setParameter("billTypeList", JSON.toJSON(conditionsList));

        //分页
        Pager pager = new Pager();
        // Uses the fragment's 1-based page with 10 rows per page. The push-triggered query
        // elsewhere always asks for page 1 with 30 rows.
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;

        new ApiCaller2(new TaskActionGetTaskByUser(activity, docno, pid, barcode)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    private void taskActionRecieveTask(TaskCentreModle taskCentreParentModle, TaskCentreModle taskModle, TaskLvASPdapter.MyAdapter myAdapter) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.RecieveTask", mUser.rentid);
        paramats.setParameter("taskId", taskModle.id);
        paramats.setParameter("currentUserId", mUser.userid);

        new ApiCaller2(new TaskActionRecieveTask(activity, taskCentreParentModle, taskModle, myAdapter)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    /**
     * 批量领取状态为0的验货任务
     */
    protected void getCheckingWmsActionBatchRecieveCheckWmsTask(List<TaskCentreModle> dtTasks) {
        showLoadDialog();
        // Collects the ids of state "0" tasks, each followed by a comma, e.g. "12,15,". If none
        // are in state "0", an empty string is sent. The full dtTasks list still goes to the
        // callback.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < dtTasks.size(); i++) {
            if (StringUtil.isSame(dtTasks.get(i).state, "0")) {
                buffer.append(dtTasks.get(i).id);
                buffer.append(",");
            }
        }
        Paramats paramats = new Paramats("CheckingWmsAction.BatchRecieveCheckWmsTask", mUser.rentid);
        paramats.setParameter("taskIds", buffer.toString());

        new ApiCaller2(new GetCheckingWmsActionBatchRecieveCheckWmsTask(activity, dtTasks)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    public void getPackageActionSetPackUsersAdd(TaskCentreModle taskCentreParentModle, final TaskCentreModle taskCentreModle, final TaskLvASPdapter.MyAdapter myAdapter) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.AddStkOutDeliveryUsers", mUser.rentid);
        paramats.setParameter("taskId", taskCentreModle.id);
        // Only one user is added, and it carries the whole average of "100".
        paramats.setParameter("average", "100");
        List<Map<String, String>> usersList = new ArrayList();
        Map<String, String> map = new HashMap<>();
        map.put("integralRate", "0");
        map.put("userId", mUser.userid);
        map.put("userName", mUser.username);
        map.put("iscollaboraors", "1");
        map.put("jobcategory", "3");
        usersList.add(map);
        if (usersList.size() != 0)
            paramats.setParameter("users", JSON.toJSON(usersList));

        new ApiCaller2(new GetPackageActionSetPackUsersAdd(activity, taskCentreParentModle, myAdapter)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    /**
     * @param tag 1 为入库，其他为出库
     */
    protected void getStockOutActionSetEmpid(int tag, String mid) {
        showLoadDialog();
        // A tag of 1 calls StockInAction.SetEmpid; every other value calls
        // StockOutAction.SetEmpid.
        Paramats paramats = new Paramats(tag == 1 ? "StockInAction.SetEmpid" : "StockOutAction.SetEmpid", mUser.rentid);
        paramats.setParameter("mid", mid);

        new ApiCaller2(new GetStockOutActionSetEmpid(activity)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    public void getTaskActionGetDeliveryTask(String taskId) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetDeliveryTask", mUser.rentid);
        paramats.setParameter("taskId", taskId);

        new ApiCaller2(new GetTaskActionGetDeliveryTask(activity, taskId)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

}
