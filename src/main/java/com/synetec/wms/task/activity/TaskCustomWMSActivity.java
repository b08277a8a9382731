/*
 * Shows one custom task's details, fetched from the ERP endpoint by task id, and lets the user
 * edit its quantity, phone the task's contact, open collaboration settings or mark the task
 * complete. onCreate reads taskId, customerId, customerName and state from the launching Intent,
 * and initView then binds the views and sends the detail request at once. Each request shows the
 * loading dialog, and every branch of its callback dismisses it again. GetForwardingList fills the
 * text views and the mobile field that the phone button reads later. The completion request also
 * sends the customer fields and closes the screen on a success response.
 */
package com.synetec.wms.task.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.PermissionManger;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.wms.task.mvp.TaskCustomWMSCallback;
import com.synetec.wms.task.mvp.TaskCustomWMSPresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;

import java.util.List;
import java.util.Map;

public class TaskCustomWMSActivity extends BaseActivity implements View.OnClickListener {

    TextView tv_taskName;
    TextView tv_allotment;
    TextView tv_taskQty;
    TextView tv_level;
    TextView tv_finishTime;
    TextView tv_man;
    TaskCustomWMSPresenter taskCustomWMSPresenter;
    /**
     * Set only by the detail response, so it stays null until that response arrives; the phone
     * button checks it with StringUtil.isEmpty before dialing.
     */
    String mobile;
    /**
     * taskId keys every request sent from this screen.
     */
    String taskId;
    /**
     * customerId and customerName are sent only with the completion request, as clientId and
     * customerName.
     */
    String customerId;
    String customerName;
    /**
     * Decides in initView whether the finish button and the collaboration action are shown.
     */
    String state;
    TextView title_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_custom_wms);
        taskId = getIntent().getStringExtra("taskId");
        customerId = getIntent().getStringExtra("customerId");
        customerName = getIntent().getStringExtra("customerName");
        state = getIntent().getStringExtra("state");
        // initView has to run after the extras are read, because it checks state and sends the
        // detail request with taskId.
        initView();

    }

    public void initView() {
        // Created before the click listeners are set, because the quantity edit handler in onClick
        // uses it.
        taskCustomWMSPresenter = new TaskCustomWMSPresenter();
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        ((TextView) findViewById(com.synetec.common.R.id.title)).setText("自定义任务");
        tv_taskName = (TextView) findViewById(R.id.tv_taskName);
        tv_allotment = (TextView) findViewById(R.id.tv_allotment);
        tv_taskQty = (TextView) findViewById(R.id.tv_taskQty);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_finishTime = (TextView) findViewById(R.id.tv_finishTime);
        tv_man = (TextView) findViewById(R.id.tv_man);
        title_sure = (TextView) findViewById(R.id.title_sure);
        // Every clickable view shares this activity as its listener, and onClick dispatches on the
        // view id.
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.img_editTaskQty).setOnClickListener(this);
        findViewById(R.id.img_tel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        title_sure.setOnClickListener(this);
        title_sure.setText("协作设置");

        // state "1" means the task is already completed: hide the finish and collaboration actions
        if (StringUtil.isSame(state, "1")) {
            findViewById(R.id.tv_ok).setVisibility(View.GONE);
            title_sure.setVisibility(View.GONE);
        } else {
            title_sure.setVisibility(View.VISIBLE);
        }
        // The detail request is sent as soon as the views are bound, so the fields stay blank
        // until GetForwardingList fills them.
        getTaskActionGetTaskCustomDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_editTaskQty:
                // Passes the quantity now shown so the dialog can start from it. On success the
                // whole detail is fetched again so the screen matches the server; a failure leaves
                // the screen as it is.
                taskCustomWMSPresenter.showEditDialog(this, taskId, tv_taskQty.getText().toString(), new TaskCustomWMSCallback.ITaskQtySucessCallback() {
                    @Override
                    public void sucess() {
                        getTaskActionGetTaskCustomDetail();
                    }

                    @Override
                    public void failue() {

                    }
                });
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_tel:
                if (!StringUtil.isEmpty(mobile)) {
                    // ACTION_CALL dials immediately rather than opening the dialer and needs the
                    // CALL_PHONE permission, so the call starts once it is held or the user grants it.
                    PermissionManger.checkPermission(this, "", new String[]{Manifest.permission.CALL_PHONE}, new PermissionManger.HasPermissionListener() {
                        @Override
                        public void onHasPermission(String permissionType) {
                            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile)));
                        }
                    });
                } else {
                    ToastUtil.showToast(this, "未查找到号码!");
                }
                break;
            case R.id.tv_ok:
                getTaskActionCompleteTaskCustom();
                break;
            // Collaboration setup gives this activity to the shared AddWmsPackageUserUtils
            // instance first, then asks it for pack users with the argument 1 and a PackListModle
            // that carries only taskId.
            case R.id.title_sure:
                PackListModle packListModle = new PackListModle();
                packListModle.taskId = taskId;
                AddWmsPackageUserUtils.getInstance().getContext(TaskCustomWMSActivity.this);
                AddWmsPackageUserUtils.getInstance().getPackageActionGetPackUsers(1, packListModle);
                break;
            default:
                break;
        }
    }

    public void getTaskActionGetTaskCustomDetail() {
        // The loading dialog stays up until GetForwardingList dismisses it in either the success
        // or the failure branch.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskCustomDetail", mUser.rentid);
        paramats.setParameter("taskId", taskId);
        new ApiCaller2(new GetForwardingList(TaskCustomWMSActivity.this)).entrace(Constant.getErpUrl(TaskCustomWMSActivity.this), paramats, TaskCustomWMSActivity.this, false);
    }

    /**
     * Marks the task complete; the response goes to GetTaskActionCompleteTaskCustom.
     */
    public void getTaskActionCompleteTaskCustom() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.CompleteTaskCustom", mUser.rentid);
        paramats.setParameter("taskId", taskId);
        paramats.setParameter("clientId", customerId);
        paramats.setParameter("customerName", customerName);
        new ApiCaller2(new GetTaskActionCompleteTaskCustom(TaskCustomWMSActivity.this)).entrace(Constant.getErpUrl(TaskCustomWMSActivity.this), paramats, TaskCustomWMSActivity.this, false);
    }

    /**
     * Handles the completion response by showing the server's Message, or the generic server error
     * text when the body does not parse into a ReturnValue.
     */
    private class GetTaskActionCompleteTaskCustom extends DefaultHttpCallback {

        public GetTaskActionCompleteTaskCustom(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(TaskCustomWMSActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(TaskCustomWMSActivity.this, getString(R.string.server_error));
            }
            // The screen closes on any success response, even one whose body could not be parsed.
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            // On failure the screen stays open, so the user can press the finish button again.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(TaskCustomWMSActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(TaskCustomWMSActivity.this, getString(R.string.server_error));
            }
        }

    }

    /**
     * Handles the detail response and reads only the first row of the "dt" table; any further rows
     * are ignored.
     */
    private class GetForwardingList extends DefaultHttpCallback {

        public GetForwardingList(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<Map<String, Object>> mapList = returnValue.getDataTableFieldValue("dt");
                // A missing or empty table leaves the views and mobile as they were, and no toast
                // is shown.
                if (mapList != null && mapList.size() != 0) {
                    // Each missing or null column becomes an empty string, so a row without a
                    // mobile value stores "" in mobile rather than null.
                    mobile = mapList.get(0).get("mobile") != null ? mapList.get(0).get("mobile").toString() : "";
                    tv_taskName.setText(mapList.get(0).get("taskname") != null ? mapList.get(0).get("taskname").toString() : "");
                    // The text set here is also what the quantity edit dialog receives as its
                    // starting value.
                    tv_taskQty.setText(mapList.get(0).get("qty") != null ? mapList.get(0).get("qty").toString() : "");
                    tv_allotment.setText(mapList.get(0).get("taskscore") != null ? mapList.get(0).get("taskscore").toString() : "");
                    tv_level.setText(mapList.get(0).get("taskpriorityname") != null ? mapList.get(0).get("taskpriorityname").toString() : "");
                    tv_man.setText(mapList.get(0).get("createname") != null ? mapList.get(0).get("createname").toString() : "");
                    tv_finishTime.setText(mapList.get(0).get("enddatetime") != null ? mapList.get(0).get("enddatetime").toString() : "");
                }
            } else {
                ToastUtil.showToast(TaskCustomWMSActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            // Uses the same error handling as the completion failure; fields already loaded keep
            // their earlier text.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(TaskCustomWMSActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(TaskCustomWMSActivity.this, getString(R.string.server_error));
            }
        }

    }
}
