/*
 * Shows a pop-up list of claimable warehouse tasks taken from the launching intent, lets the user
 * claim one, and then opens the screen that handles that task's bill type. A claim goes from
 * getTask through taskActionRecieveTask to the TaskAction.RecieveTask request. Its success
 * callback shows a continue-or-enter dialog, sets the operator on SI and SP bills, and sends
 * package-user and progress calls. Continuing or entering removes the task from listTask; entering
 * also picks a target screen by billtype, first fetching delivery data for SD or asking for a mode
 * in a second dialog for some SI_WMS and TallyingGoods_WMS cases. removeTask, the continue button
 * and most enter paths then call isNullListDatas, which closes the activity once listTask is
 * empty. The adapter's timers are cancelled before the adapter is rebuilt and when the activity is
 * destroyed.
 */
package com.synetec.wms.task.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.market.pack_update.activity.PackListInfoUpdateActivity;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.GodownInMultibitActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.GodownUpdateActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.GodownUpdateDispatchActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.GodownUpdateDispatchRealTimeActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.GodownUpdateRealTimeActivity;
import com.synetec.wms.requtils.ReqMethod;
import com.synetec.wms.task.adapter.TaskAdapter;
import com.synetec.wms.task.deliver_task.activity.DeliverTaskPackageUpdateActivity;
import com.synetec.wms.task.deliver_task.activity.DeliverTaskProdInfoActivity;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskHeadModle;
import com.synetec.wms.task.grounding.activity.GroundingTaskNewActivity;
import com.synetec.wms.task.grounding.activity.GroundingTask_WhidActivity;
import com.synetec.wms.task.make.activity.AOGMakeActivity;
import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wms.task.pickunload.activity.PickUnloadActivity;
import com.synetec.wms.task.tiling.activity.TilingActivity;
import com.synetec.wms.task.utils.SetWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Acts as its own click listener for the close icon and as the TaskAdapter.TaskClick target, so a
 * row's claim or remove action calls getTask or removeTask here.
 */
public class TemporaryGetTaskDialogActivity extends BaseActivity implements View.OnClickListener, TaskAdapter.TaskClick {
    /**
     * List view that shows listTask through taskAdapter; it is looked up again each time initView
     * runs.
     */
    ListView lv_task;

    /**
     * Tasks still shown in the dialog; the claim, continue and remove paths delete entries from it
     * and then call notifyDataSetChanged, so the list view follows these removals.
     */
    List<Object> listTask;

    /**
     * Adapter built from listTask in initView; it is replaced on each new intent, and its timers
     * are cancelled before that and in onDestroy.
     */
    TaskAdapter taskAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because initView looks up lv_task and img_x in
        // it.
        setContentView(R.layout.activity_temporary_get_task_dialog);

        // Reads the task list that the launching screen put under the "listTask" extra; initView
        // hands this list to the adapter, so it is read first.
        listTask = (List) getIntent().getSerializableExtra("listTask");

        initView();
    }

    /**
     * Builds a new adapter over the current listTask, registers this activity for row callbacks
     * and wires the close icon; onNewIntent calls it again after swapping in a new list.
     */
    public void initView() {
        lv_task = (ListView) findViewById(R.id.lv_task);
        taskAdapter = new TaskAdapter(this, listTask);
        taskAdapter.setTaskClick(this);
        lv_task.setAdapter(taskAdapter);

        findViewById(R.id.img_x).setOnClickListener(this);
        // Asks the list view to redraw from the adapter's data right after it is attached.
        taskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_x:
                // The close icon ends the activity; onDestroy then cancels the adapter's timers.
                finish();
                break;
        }
    }

    /**
     * Runs when this activity receives a new intent while it exists: the new list replaces the old
     * one, and the old adapter's timers are cancelled before initView builds a fresh adapter, so
     * the old adapter's timers do not keep running.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        listTask = (List<Object>) intent.getSerializableExtra("listTask");
        taskAdapter.cancelAllTimers();
        initView();
    }

    @Override
    public void onDestroy() {
        // The null check covers teardown before initView has created the adapter.
        if (taskAdapter != null) {
            taskAdapter.cancelAllTimers();
        }
        super.onDestroy();
    }

    /**
     * 判断列表已是否为空
     *
     * @param isClickInto 为false且列表为空时提示
     */
    public void isNullListDatas(boolean isClickInto) {
        // Example: after "continue claiming" empties the list, isClickInto is false, so the toast
        // appears and the activity finishes; after removeTask or entering a task, isClickInto is
        // true, so it finishes silently. A non-empty list leaves the activity open either way.
        if (listTask.size() == 0 && !isClickInto) {
            ToastUtil.showToast("当前领取框已无可领取任务。");
        }

        if (listTask.size() == 0) {
            finish();
        }
    }

    /**
     * A row's claim action only forwards here; the claim request and its follow-ups live in
     * taskActionRecieveTask and its callback.
     */
    @Override
    public void getTask(TaskCentreModle taskModle) {
        taskActionRecieveTask(taskModle);
    }

    @Override
    public void removeTask(TaskCentreModle taskModle) {
        // The row is dropped without any request; the activity then closes silently if that was
        // the last task.
        listTask.remove(taskModle);
        taskAdapter.notifyDataSetChanged();
        isNullListDatas(true);
    }

    /**
     * Sends the claim for one task with the tenant id and the current user's id; the task object
     * is kept in the callback so the success path can route by its billtype and ids.
     */
    private void taskActionRecieveTask(TaskCentreModle taskModle) {
        // The loading dialog stays up until one of the callback methods dismisses it.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.RecieveTask", mUser.rentid);
        paramats.setParameter("taskId", taskModle.id);
        paramats.setParameter("currentUserId", mUser.userid);

        new ApiCaller2(new TaskActionRecieveTask(this, taskModle)).entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    /**
     * Callback for the claim request; it holds the claimed task because the response body is only
     * checked for an error message, and routing uses the task's own fields.
     */
    private class TaskActionRecieveTask extends DefaultHttpCallback {
        TaskCentreModle taskModle;

        public TaskActionRecieveTask(Context context, TaskCentreModle taskModle) {
            super(context);
            this.taskModle = taskModle;
        }

        @Override
        public void onResponseSuccess(String result) {
            // The analytics event is recorded before the response is parsed, so it counts each
            // successful response.
            MobclickAgent.onEvent(TemporaryGetTaskDialogActivity.this, "wms_get_task", UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
            // A body that does not parse, or has an empty Message, shows the server error toast;
            // after the check the flow still goes on to the dialog and the follow-up calls below.
            if (retV == null || StringUtil.isEmpty(retV.Message)) {
                //接口异常！
                ToastUtil.showToast(TemporaryGetTaskDialogActivity.this, getString(R.string.server_error));
            }

            // The choice dialog is shown first; the operator, package-user and progress calls
            // below are sent while it is open and do not wait for the user's choice.
            showIsIntoTask(taskModle);
            //为出入库对象设置操作人
            if (StringUtil.isSame(taskModle.billtype, "SI") || StringUtil.isSame(taskModle.billtype, "SP")) {
                getStockOutActionSetEmpid(StringUtil.isSame(taskModle.billtype, "SI") ? 1 : 2, taskModle.refbillmid);
            }

            // The activity is handed to the shared SetWmsPackageUserUtils instance before its
            // package-user call is made with the claimed task id.
            SetWmsPackageUserUtils.getInstence().getContext(TemporaryGetTaskDialogActivity.this);
            SetWmsPackageUserUtils.getInstence().getTaskActionSetWmsPackageUserByTaskingUser(taskModle.id);

            // Records progress for the claimed task through the shared ReqMethod instance, with
            // this activity as context.
            ReqMethod.getInstence().getTaskActionRecordTaskProgress(TemporaryGetTaskDialogActivity.this, taskModle.id);
        }

        @Override
        public void onResponseFailed(String result) {
            // On failure nothing is removed and no dialog is shown; the task stays in the list and
            // can be claimed again.
            dismissLoadDialog();
            ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
            if (retV == null || StringUtil.isEmpty(retV.Message)) {
                //接口异常！
                ToastUtil.showToast(TemporaryGetTaskDialogActivity.this, getString(R.string.server_error));
            } else {
                // A parsed Message from the server is shown as it stands; only an unparsable body
                // or empty Message falls back to the generic server error text.
                ToastUtil.showToast(TemporaryGetTaskDialogActivity.this, retV.Message);
            }

        }
    }

    /**
     * 选单后设置选单人
     *
     * @param tag  1:SI 2:SP
     * @param mid
     */
    protected void getStockOutActionSetEmpid(int tag, String mid) {
        // Sends the operator request for the bill picked in a claim; mid is the bill's id.
        showLoadDialog();
        // Example: tag 1 sends StockInAction.SetEmpid; tag 2, or any other value, sends
        // StockOutAction.SetEmpid.
        Paramats params = new Paramats(tag == 1 ? "StockInAction.SetEmpid" : "StockOutAction.SetEmpid", mUser.rentid);
        params.setParameter("mid", mid);
        new ApiCaller2(new GetStockOutActionSetEmpid(this)).entrace(Constant.getErpUrl(this), params, this, false);
    }

    /**
     * Callback for the operator request; it only reports problems and starts no screen.
     */
    private class GetStockOutActionSetEmpid extends DefaultHttpCallback {
        public GetStockOutActionSetEmpid(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
            // Unlike the claim callback, success only checks that the body parses; Message is not
            // inspected.
            if (retV == null) {
                //接口异常！
                ToastUtil.showToast(TemporaryGetTaskDialogActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
            // A parsed failure body shows its Message; an unparsable one shows the generic server
            // error.
            if (retV != null) {
                ToastUtil.showToast(TemporaryGetTaskDialogActivity.this, retV.Message);
            } else {
                ToastUtil.showToast(TemporaryGetTaskDialogActivity.this, getString(R.string.server_error));
            }

        }
    }

    /**
     * 选择领取直接进入任务
     */
    public void showIsIntoTask(final TaskCentreModle taskCentreModle) {
        // Two-button dialog shown after a successful claim: cancel means keep claiming in this
        // list, confirm means open the task.
        new SweetAlertDialog(TemporaryGetTaskDialogActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("领取任务成功，继续领取还是进入此任务?")
                .setCancelText("继续领取")
                .setConfirmText("进入任务")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // The claimed task leaves the list either way; with false passed here, an
                        // emptied list shows the "no more tasks" toast before closing.
                        listTask.remove(taskCentreModle);
                        taskAdapter.notifyDataSetChanged();
                        isNullListDatas(false);
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // Stays null for SD and for any billtype not listed below, so no screen is
                        // started directly on those paths.
                        Intent intent = null;
                        // The task is removed before routing, so on the early-return paths below
                        // it is already gone while the activity stays open.
                        listTask.remove(taskCentreModle);
                        taskAdapter.notifyDataSetChanged();
                        // Billtype picks the target screen and what is packed into the extra; a
                        // billtype with no matching case starts nothing and then runs the list
                        // check.
                        switch (taskCentreModle.billtype) {//业务类型
                            // Unload_WMS and RD_WMS both open PickUnloadActivity with the task id,
                            // billtype and the current user as receiver.
                            case "Unload_WMS":
                                PackListModle modle = new PackListModle();
                                modle.taskId = taskCentreModle.id;
                                modle.packType = taskCentreModle.billtype;
                                modle.taskreceiverid = mUser.userid;
                                intent = new Intent(TemporaryGetTaskDialogActivity.this, PickUnloadActivity.class);
                                intent.putExtra("packListModle", modle);

                                break;
                            // SI copies the task into a GetStockOutAndInList with reftype 1; the
                            // SP case below builds the same object with reftype 0.
                            case "SI":
                                GetStockOutAndInList list = new GetStockOutAndInList();
                                list.taskId = taskCentreModle.id;//任务id
                                list.reftype = 1;
                                list.id = taskCentreModle.refbillmid;//单据id
                                list.refbilltype = taskCentreModle.refbilltype;//单据类型
                                list.tasktype = taskCentreModle.tasktype;
                                list.companyname = taskCentreModle.companyname;
                                list.docno = taskCentreModle.refbilldocno;
                                list.details = taskCentreModle.details;
                                list.qty = taskCentreModle.qty;
                                list.deliveryareaname = taskCentreModle.deliveryareaname;
                                list.refbillcode = taskCentreModle.sourcebilldocno;
                                list.refbillremarks = taskCentreModle.refbillremarks;
                                // mainTaskId is filled from the task's userid field, as the field
                                // names stand.
                                list.mainTaskId = taskCentreModle.userid;
                                list.companyid = taskCentreModle.companyid;
                                list.tasksourcebillid = taskCentreModle.tasksourcebillid;
                                list.tasksourcebilltype = taskCentreModle.tasksourcebilltype;
                                // A missing IsMoreStkId is turned into "" so toString is never
                                // called on null; only the value "1" selects
                                // GodownInMultibitActivity, anything else GodownUpdateActivity.
                                if (StringUtil.isSame(AppContext.getInstance().get("IsMoreStkId") != null ? AppContext.getInstance().get("IsMoreStkId").toString() : "", "1")) {
                                    intent = new Intent(TemporaryGetTaskDialogActivity.this, GodownInMultibitActivity.class);
                                } else {
                                    intent = new Intent(TemporaryGetTaskDialogActivity.this, GodownUpdateActivity.class);
                                }
                                intent.putExtra("getStockOutAndInList", list);
                                break;
                            case "SP":
                                GetStockOutAndInList sList = new GetStockOutAndInList();
                                sList.taskId = taskCentreModle.id;//任务id
                                sList.reftype = 0;
                                sList.id = taskCentreModle.refbillmid;//单据id
                                sList.refbilltype = taskCentreModle.refbilltype;//单据类型
                                sList.tasktype = taskCentreModle.tasktype;
                                sList.companyname = taskCentreModle.companyname;
                                sList.docno = taskCentreModle.refbilldocno;
                                sList.details = taskCentreModle.details;
                                sList.qty = taskCentreModle.qty;
                                sList.deliveryareaname = taskCentreModle.deliveryareaname;
                                sList.refbillcode = taskCentreModle.sourcebilldocno;
                                sList.refbillremarks = taskCentreModle.refbillremarks;
                                sList.mainTaskId = taskCentreModle.userid;
                                sList.companyid = taskCentreModle.companyid;
                                sList.tasksourcebillid = taskCentreModle.tasksourcebillid;
                                sList.tasksourcebilltype = taskCentreModle.tasksourcebilltype;
                                // Two settings pick one of four screens. Example:
                                // wmsStkOutTaskMode "1" and wmsScanRealTime missing give
                                // GodownUpdateDispatchActivity; mode missing and real time "1"
                                // give GodownUpdateRealTimeActivity. A missing key counts as "".
                                if (StringUtil.isSame(AppContext.getInstance().get("wmsStkOutTaskMode") != null ? AppContext.getInstance().get("wmsStkOutTaskMode").toString() : "", "1")) {
                                    if (StringUtil.isSame(AppContext.getInstance().get("wmsScanRealTime") != null ? AppContext.getInstance().get("wmsScanRealTime").toString() : "", "1")) {
                                        intent = new Intent(TemporaryGetTaskDialogActivity.this, GodownUpdateDispatchRealTimeActivity.class);
                                    } else {
                                        intent = new Intent(TemporaryGetTaskDialogActivity.this, GodownUpdateDispatchActivity.class);
                                    }
                                } else {
                                    if (StringUtil.isSame(AppContext.getInstance().get("wmsScanRealTime") != null ? AppContext.getInstance().get("wmsScanRealTime").toString() : "", "1")) {
                                        intent = new Intent(TemporaryGetTaskDialogActivity.this, GodownUpdateRealTimeActivity.class);
                                    } else {
                                        intent = new Intent(TemporaryGetTaskDialogActivity.this, GodownUpdateActivity.class);
                                    }
                                }
                                intent.putExtra("getStockOutAndInList", sList);

                                break;
                            // SD leaves intent null: the screen is started later by the
                            // delivery-task callback once its data arrives.
                            case "SD":
                                getTaskActionGetDeliveryTask(taskCentreModle.id);
                                break;
                            case "TallyingGoods_WMS":
                                // modle was declared in the Unload_WMS case; a switch shares one
                                // scope, so later cases can use the name but must assign a new
                                // object first.
                                modle = new PackListModle();
                                modle.taskId = taskCentreModle.id;
                                modle.packType = taskCentreModle.billtype;
                                modle.taskreceiverid = mUser.userid;
                                modle.companyid = taskCentreModle.companyid;
                                // This intent is only used when the create type is not "1"; with
                                // "1", the mode dialog builds its own intent and this one is
                                // dropped.
                                intent = new Intent(TemporaryGetTaskDialogActivity.this, AOGMakeActivity.class);
                                if (StringUtil.isSame(AppContext.getInstance().get("wmsTallyingGoodsCreateType") != null ? AppContext.getInstance().get("wmsTallyingGoodsCreateType").toString() : "", "1")) {
                                    showNewSITaskDialog(taskCentreModle);
                                    // Returns from the click handler, skipping startActivity and
                                    // the list check, so the mode dialog decides which screen
                                    // opens.
                                    return;
                                } else {
                                    // Create type "0" tells AOGMakeActivity the task-based flow
                                    // was taken directly, while the mode dialog passes "1" or "2".
                                    intent.putExtra("wmsTallyingGoodsCreateType", "0");
                                    intent.putExtra("packListModle", modle);
                                }
                                break;
                            case "SI_WMS":
                                // Inside this case billtype is already "SI_WMS", so the first
                                // branch is the one taken.
                                if (StringUtil.isSame(taskCentreModle.billtype, "SI_WMS")) {
                                    PackListModle sModle;
                                    // When wmsStkInCreateType is "2", the user picks a shelving
                                    // mode in a second dialog. The return skips the list check
                                    // below, so only that dialog starts a screen and this activity
                                    // stays open.
                                    if (StringUtil.isSame(AppContext.getInstance().get("wmsStkInCreateType") != null ? AppContext.getInstance().get("wmsStkInCreateType").toString() : "", "2")) {//入库
                                        showNewSITaskDialog(taskCentreModle);
                                        return;
                                    } else {
                                        sModle = new PackListModle();
                                        //给PackListModle传值
                                        sModle.taskId = taskCentreModle.id;
                                        sModle.packType = taskCentreModle.billtype;
                                    }
                                    // Any wmsStkInCreateType other than "2", missing included,
                                    // opens GroundingTaskNewActivity with only the task id and
                                    // billtype.
                                    intent = new Intent(TemporaryGetTaskDialogActivity.this, GroundingTaskNewActivity.class);
                                    intent.putExtra("packListModle", sModle);
                                    break;
                                } else {
                                    Intent intent1 = new Intent(TemporaryGetTaskDialogActivity.this, GroundingTaskNewActivity.class);
                                    PackListModle packListModle = new PackListModle();
                                    packListModle.taskId = taskCentreModle.id;
                                    packListModle.packType = taskCentreModle.billtype;
                                    intent = intent1;
                                    intent.putExtra("packListModle", packListModle);
                                }


                                break;
                            // Barcode_WMS opens TilingActivity with only the task id and billtype.
                            case "Barcode_WMS":
                                modle = new PackListModle();
                                //给PackListModle传值
                                modle.taskId = taskCentreModle.id;
                                modle.packType = taskCentreModle.billtype;
                                intent = new Intent(TemporaryGetTaskDialogActivity.this, TilingActivity.class);
                                intent.putExtra("packListModle", modle);

                                break;
                            case "RD_WMS":
                                modle = new PackListModle();
                                //给PackListModle传值
                                modle.taskId = taskCentreModle.id;
                                modle.packType = taskCentreModle.billtype;
                                modle.taskreceiverid = mUser.userid;
                                intent = new Intent(TemporaryGetTaskDialogActivity.this, PickUnloadActivity.class);
                                intent.putExtra("packListModle", modle);

                                break;
                            // PB opens PackListInfoUpdateActivity with a model built from the
                            // task's customer, receiver, logistics and delivery fields; state and
                            // packType are fixed to "2" here instead of coming from the task.
                            case "PB":
                                modle = new PackListModle();
                                //给PackListModle传值
                                modle.taskId = taskCentreModle.id;
                                modle.customername = taskCentreModle.companyname;
                                modle.customerid = taskCentreModle.companyid;
                                modle.state = "2";
                                modle.delivername = taskCentreModle.deliveryname;
                                modle.customeraddr = taskCentreModle.customeraddr;
                                modle.receiver = taskCentreModle.receiver;
                                modle.receiverphone = taskCentreModle.receiverphone;
                                modle.docnos = taskCentreModle.refbilldocno;
                                modle.receive_id = mUser.userid;

                                // Marks the model as opened from a task claim, with the current
                                // user recorded as both receive_id and taskreceiverid.
                                modle.isClickMyTask = true;
                                modle.logisticsname = taskCentreModle.logisticsname;
                                modle.logisticsid = taskCentreModle.logisticsid;
                                modle.taskreceiverid = mUser.userid;
                                modle.deliverid = taskCentreModle.deliveryid;

                                modle.docno =taskCentreModle.refbilldocno; // 单据号
                                modle.refbillremarks =taskCentreModle.refbillremarks; // 备注

                                modle.packType = "2";
                                intent = new Intent(TemporaryGetTaskDialogActivity.this, PackListInfoUpdateActivity.class);
                                intent.putExtra("packListModle", modle);

                                break;


                        }
                        // Starting only a non-null intent covers SD and unmatched billtypes.
                        if (intent != null) {
                            startActivity(intent);
                        }
                        // true here means an emptied list closes the activity without the toast,
                        // right after the new screen is started.
                        isNullListDatas(true);
                    }
                })
                .show();

    }

    /**
     * Fetches the delivery-task data for a claimed SD task; the callback builds the model and
     * starts the delivery screen.
     */
    public void getTaskActionGetDeliveryTask(String taskId) {
        showLoadDialog();
        Paramats params = new Paramats("TaskAction.GetDeliveryTask", mUser.rentid);
        params.setParameter("taskId", taskId);
        new ApiCaller2(new GetTaskActionGetDeliveryTask(this, taskId)).entrace(Constant.getErpUrl(this), params, this, false);
    }

    /**
     * Callback for the delivery request; taskId is kept so it can be put on the model passed to
     * the next screen.
     */
    private class GetTaskActionGetDeliveryTask extends DefaultHttpCallback {
        String taskId;

        public GetTaskActionGetDeliveryTask(Context context, String taskId) {
            super(context);
            this.taskId = taskId;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
            // The model is filled from three tables and two data fields of the response, then
            // passed on as one serializable extra.
            DeliverTaskHeadModle modle = new DeliverTaskHeadModle();
            if (retV != null) {
                List<DeliverTaskHeadModle> warehouseDatas = retV.getPersons("dtWhName", DeliverTaskHeadModle.class);
                List<DeliverTaskHeadModle> headDatas = retV.getPersons("dt", DeliverTaskHeadModle.class);//主表
                List<DeliverTaskHeadModle> deliverDatas = retV.getPersons("dtDelivery", DeliverTaskHeadModle.class);//明细表
                String deliveryid = retV.getDataFieldValue("deliveryid");
                String isShowStr = retV.getDataFieldValue("isShow");
                // Only whid and whname are copied from each warehouse row into fresh objects;
                // other fields in those rows are not carried over.
                if (warehouseDatas != null && warehouseDatas.size() != 0) {
                    for (int i = 0; i < warehouseDatas.size(); i++) {
                        DeliverTaskHeadModle deliverTaskHeadModle = new DeliverTaskHeadModle();
                        deliverTaskHeadModle.whid = warehouseDatas.get(i).whid;
                        deliverTaskHeadModle.whname = warehouseDatas.get(i).whname;
                        modle.listWhids.add(deliverTaskHeadModle);
                    }

                }
                // Only the first row of the "dt" head table is used; if it has no rows,
                // packageflag keeps the model's initial value and the check below decides the
                // route.
                if (headDatas != null && headDatas.size() != 0) {
                    modle.ssid = headDatas.get(0).ssid;
                    modle.docno = headDatas.get(0).docno;
                    modle.custname = headDatas.get(0).custname;
                    modle.customerid = headDatas.get(0).customerid;
                    modle.receiver = headDatas.get(0).receiver;
                    modle.receiverphone = headDatas.get(0).receiverphone;
                    modle.deliveryaddr = headDatas.get(0).deliveryaddr;
                    modle.state = headDatas.get(0).state;
                    modle.totalintegral = headDatas.get(0).totalintegral;
                    modle.packageflag = headDatas.get(0).packageflag;//判断跳转到普通版还是包版
                    modle.delivename = headDatas.get(0).delivename;

                    modle.packageflagname = headDatas.get(0).packageflagname;
                    modle.deliveryareaname =headDatas.get(0).deliveryareaname;

                    modle.ispaid =headDatas.get(0).ispaid;

                    modle.isout =headDatas.get(0).isout;
                    modle.ispackaged =headDatas.get(0).ispackaged;

                    modle.paidname =headDatas.get(0).paidname;
                    modle.paidstate =headDatas.get(0).paidstate;

                    modle.outstate =headDatas.get(0).outstate ;
                    modle.outstatename =headDatas.get(0).outstatename;
                    modle.packagestate =headDatas.get(0).packagestate;

                    modle.packagestatename =headDatas.get(0).packagestatename;
                    modle.isdeliverid =headDatas.get(0).isdeliverid;

                }
                // The delivery list is cleared and refilled so it matches the response, and
                // stateDocno takes the first delivery row's state.
                if (deliverDatas != null && deliverDatas.size() != 0) {
                    modle.delivers.clear();
                    modle.delivers.addAll(deliverDatas);
                    modle.stateDocno = deliverDatas.get(0).state;
                }
                // Only a value matching "True" sets isShow; a missing field or any other text
                // leaves it false.
                if (StringUtil.isSame(isShowStr, "True")) {
                    modle.isShow = true;
                } else {
                    modle.isShow = false;
                }

                modle.taskId = taskId;
                modle.deliveryid = deliveryid;
                Intent intent;

                // packageflag "0" opens the plain delivery screen and "1" the package screen; any
                // other value, missing included, shows an error toast and starts nothing.
                if (StringUtil.isSame(modle.packageflag, "0")) {//普通送货
                    intent = new Intent(TemporaryGetTaskDialogActivity.this, DeliverTaskProdInfoActivity.class);
                } else if (StringUtil.isSame(modle.packageflag, "1")) {//包版
                    intent = new Intent(TemporaryGetTaskDialogActivity.this, DeliverTaskPackageUpdateActivity.class);
                } else {
                    ToastUtil.showmToast(TemporaryGetTaskDialogActivity.this, "接口状态出错！");
                    return;
                }
                intent.putExtra("deliverTaskHeadModle", modle);
                startActivity(intent);
            } else {
                //接口异常！
                ToastUtil.showToast("获取服务数据出错！");
            }

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            // On failure no screen is opened; the task has already been removed from the list when
            // SD was chosen.
            ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
            if (retV == null) {
                //接口异常！
                ToastUtil.showToast(TemporaryGetTaskDialogActivity.this, getString(R.string.server_error));
            } else {
                ToastUtil.showToast(TemporaryGetTaskDialogActivity.this, retV.Message);
            }

        }
    }

    /**
     * Asks how to open an SI_WMS or TallyingGoods_WMS task, by task or by warehouse or supplier,
     * and starts the matching screen from the chosen button.
     */
    public void showNewSITaskDialog(final TaskCentreModle taskCentreModle) {

        final Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_new_si_task, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);
        // The dialog is shown only if it is not already up and the activity is not finishing,
        // since a finishing activity cannot host a new window.
        if (!dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();  //获取对话框当前的参数值
        // Width is set after show, to 80% of the display width; example: a 1080 px wide display
        // gives int 1080 * 0.8 = 864 px.
        p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
        dialogHandle.getWindow().setAttributes(p);     //设置生效

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_message1 = (TextView) view.findViewById(R.id.tv_message1);
        TextView tv_message2 = (TextView) view.findViewById(R.id.tv_message2);
        TextView tv_task = (TextView) view.findViewById(R.id.tv_task);
        TextView tv_whid = (TextView) view.findViewById(R.id.tv_whid);
        // Only these two billtypes get titles and button labels; any other billtype keeps the
        // layout's own text.
        switch (taskCentreModle.billtype) {
            case "SI_WMS":
                tv_title.setText("请选择上架模式！");
                tv_message1.setText("①按任务时，只允许上架当前任务明细");
                tv_message2.setText("②按仓库时，允许上架本仓库所有待上架明细");
                tv_task.setText("按任务上架");
                tv_whid.setText("按仓库上架");
                break;
            case "TallyingGoods_WMS":
                tv_title.setText("请选择清点模式！");
                tv_message1.setText("①按任务时，只允许清点当前任务明细");
                tv_message2.setText("②按供应商清点时，允许清点同一供应商所有待清点明细");
                tv_task.setText("按任务清点");
                tv_whid.setText("按供应商清点");
                break;
        }

        tv_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By task: tallying opens AOGMakeActivity with create type "1"; shelving opens
                // GroundingTask_WhidActivity with sItaskType 0 and packType set from billtype.
                if (StringUtil.isSame(taskCentreModle.billtype, "TallyingGoods_WMS")) {
                    PackListModle modle = new PackListModle();
                    modle.taskId = taskCentreModle.id;
                    modle.packType = taskCentreModle.billtype;
                    modle.taskreceiverid = mUser.userid;
                    modle.companyid = taskCentreModle.companyid;
                    Intent intent = new Intent(TemporaryGetTaskDialogActivity.this, AOGMakeActivity.class);
                    intent.putExtra("wmsTallyingGoodsCreateType", "1");
                    intent.putExtra("packListModle", modle);
                    startActivity(intent);
                } else {
                    PackListModle packListModle = new PackListModle();
                    packListModle.taskId = taskCentreModle.id;
                    packListModle.packType = taskCentreModle.billtype;
                    packListModle.sItaskType = 0;
                    Intent intent = new Intent(TemporaryGetTaskDialogActivity.this, GroundingTask_WhidActivity.class);
                    intent.putExtra("packListModle", packListModle);
                    startActivity(intent);

                }
                // The dialog is dismissed after the screen starts; the guard skips dismiss if it
                // is already gone or the activity is finishing. This activity itself stays open.
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }

            }
        });
        tv_whid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // By warehouse or supplier: tallying passes create type "2"; shelving passes
                // sItaskType 1 and takes packType from tasktype, not billtype as the other button
                // does.
                if (StringUtil.isSame(taskCentreModle.billtype, "TallyingGoods_WMS")) {
                    PackListModle modle = new PackListModle();
                    modle.taskId = taskCentreModle.id;
                    modle.packType = taskCentreModle.billtype;
                    modle.taskreceiverid = mUser.userid;
                    modle.companyid = taskCentreModle.companyid;
                    Intent intent = new Intent(TemporaryGetTaskDialogActivity.this, AOGMakeActivity.class);
                    intent.putExtra("wmsTallyingGoodsCreateType", "2");
                    intent.putExtra("packListModle", modle);
                    startActivity(intent);
                } else {
                    PackListModle modle = new PackListModle();
                    modle.taskId = taskCentreModle.id;
                    modle.packType = taskCentreModle.tasktype;
                    modle.sItaskType = 1;
                    Intent intent = new Intent(TemporaryGetTaskDialogActivity.this, GroundingTask_WhidActivity.class);
                    intent.putExtra("packListModle", modle);
                    startActivity(intent);
                }
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });

    }

}
