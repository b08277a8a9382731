/*
 * Shows a paged list of tasks fetched with "TaskAction.GetTasks", filtered by date range, delivery
 * area, bill type, sort order and a search number, and lets the user claim a task and then open
 * the screen that matches its bill type. The filters live in fields and views (startTime, endTime,
 * deliveryId, the isSelectHlv flags in mListPupopTask, tv_sort's text, et_topSearch). Each filter
 * change calls onRefresh, which resets page and sends the request; GetForwardingList then replaces
 * or extends mList. Claiming runs from taskMy, through an optional same-area or same-customer
 * batch prompt, to taskActionRecieveTask; on success showIsIntoTask routes by billtype, sometimes
 * through showNewSITaskDialog or an extra delivery-task request. Input from the broadcast scanner,
 * the Bluetooth PDA and the camera all write into the search box and reload the list.
 */
package com.synetec.wms.task.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscanner.util.blue_pda_ble.BuleScanPDASetDialog;
import com.synetec.handscannerupdate.market.pack_update.activity.PackListInfoUpdateActivity;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.utils.StatusBarUtils;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.GodownInMultibitActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.GodownUpdateActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.GodownUpdateDispatchActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.GodownUpdateDispatchRealTimeActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.GodownUpdateRealTimeActivity;
import com.synetec.wms.requtils.ReqMethod;
import com.synetec.wms.task.adapter.TaskCentreAadpter;
import com.synetec.wms.task.deliver_task.activity.DeliverTaskPackageUpdateActivity;
import com.synetec.wms.task.deliver_task.activity.DeliverTaskProdInfoActivity;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskHeadModle;
import com.synetec.wms.task.examine_goods.activity.ExamineGoodsInfoUpdateActivity;
import com.synetec.wms.task.grounding.activity.GroundingTaskNewActivity;
import com.synetec.wms.task.grounding.activity.GroundingTask_WhidActivity;
import com.synetec.wms.task.make.activity.AOGMakeActivity;
import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wms.task.modle.TaskCheckModle;
import com.synetec.wms.task.mvp.TaskCallback;
import com.synetec.wms.task.mvp.TaskModle;
import com.synetec.wms.task.pickunload.activity.PickUnloadActivity;
import com.synetec.wms.task.tiling.activity.TilingActivity;
import com.synetec.wms.task.utils.SetWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类：任务中心
 **/
public class TaskCentreActivity extends BaseActivity implements View.OnClickListener, TaskCentreAadpter.TaskCentreOnClick, XListView.IXListViewListener {

    /**
     * Its text is sent as "docno" on every list request; scanner input, the Bluetooth PDA and the
     * camera result all overwrite it before refreshing.
     */
    EditText et_topSearch;
    /**
     * Root view inflated in onCreate; it is also handed to the Bluetooth PDA dialog in onResume.
     */
    View view;
    /**
     * One-based page index sent as PageIndex: onRefresh sets it to 1, onLoadMore increments it,
     * and a failed load of a later page steps it back by one so the next load-more asks for the
     * same page again.
     */
    int page = 1;
    /**
     * tv_sort's displayed text is the sort state itself: the list request switches on this exact
     * string, so the popup labels and the switch cases must stay identical.
     */
    TextView tv_today, tv_schedule, tv_task, tv_sort;
    /**
     * Backing list shared with TaskCentreAadpter; it is changed only inside the HTTP callbacks,
     * each time followed by notifyDataSetChanged.
     */
    List<Object> mList = new ArrayList<Object>();
    TaskCentreAadpter taskCentreAadpter;
    XListView xLv;

    /**
     * Date strings from MyTimeUtils, sent as createdatetimebegin and createdatetimeend; both
     * default to today.
     */
    String startTime, endTime;
    /**
     * Read from the "days" intent extra; only the value "7" changes the default range, to the last
     * seven days.
     */
    public String days;
    /**
     * Empty until the search screen returns (request 299); deliveryId is sent as deliveryAreaId,
     * and both values are passed back into that search screen on the next visit.
     */
    String deliveryId = "", deliveryName = "";
    /**
     * The date and sort popups are created on first tap and then reused; menuWindow3Task is
     * rebuilt on every task-config response.
     */
    SelectPicPopupWindow03 menuWindow3Today, menuWindow3Schedule, menuWindow3Task, menuWindow3Sort;
    List<Object> mListPupopToday = new ArrayList<Object>();
    List<Object> mListPupopSchedule = new ArrayList<Object>();
    List<Object> mListPupopSort = new ArrayList<Object>();
    /**
     * Holds TaskCheckModle entries with a "全部" entry first; mListPupopTaskTos holds their names in
     * the same order, so a popup index addresses both lists.
     */
    List<Object> mListPupopTask = new ArrayList<Object>();
    List<Object> mListPupopTaskTos = new ArrayList<Object>();
    /**
     * Used for the same-customer check and for the batch claim in taskMy.
     */
    TaskModle taskModle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.fullScreen(this, Color.parseColor("#FF9900"));
        // The root view is kept in a field because onResume also passes it to the Bluetooth PDA
        // dialog.
        view = LayoutInflater.from(this).inflate(R.layout.activity_task_centre, null);
        // days must be read before initView runs, because initView picks the default date range
        // from it.
        days = getIntent().getStringExtra("days");
        setContentView(view);
        initView();
    }

    public void initView() {
        taskModle = new TaskModle();
        et_topSearch = findViewById(R.id.et_topSearch);
        et_topSearch.setHint("任务源单号");
        tv_today = findViewById(R.id.tv_today);
        tv_schedule = findViewById(R.id.tv_schedule);
        tv_task = findViewById(R.id.tv_task);
        tv_sort = findViewById(R.id.tv_sort);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_set).setOnClickListener(this);
        findViewById(R.id.img_topScan).setOnClickListener(this);
        findViewById(R.id.img_search).setOnClickListener(this);
        tv_sort.setOnClickListener(this);
        tv_today.setOnClickListener(this);
        tv_schedule.setOnClickListener(this);
        tv_task.setOnClickListener(this);
        xLv = findViewById(R.id.xLv);
        xLv.setXListViewListener(this);
        xLv.setPullRefreshEnable(true);
        // With both enabled, XListView calls onRefresh on pull-down and onLoadMore on scroll to
        // the end.
        xLv.setPullLoadEnable(true);
        taskCentreAadpter = new TaskCentreAadpter(this, mList);
        taskCentreAadpter.setTaskCentreOnClick(this);
        xLv.setAdapter(taskCentreAadpter);
        // Default range is today to today; when days is "7" the start moves back and the label is
        // set to the same text as the fourth entry of the date popup.
        startTime = MyTimeUtils.getTime1();
        endTime = MyTimeUtils.getTime1();
        tv_task.setText("全部");
        if (StringUtil.isSame(days, "7")) {
            tv_today.setText("近七天");
            endTime = MyTimeUtils.getTime1();
            startTime = MyTimeUtils.getOld7Dates();
        }
        // Hooks the search key so that submitting the box reloads from page 1.
        setSearchDatas();
        // First page load; onResume, which runs after onCreate, also calls onRefresh.
        onRefresh();
    }

    //输入搜索关键字后刷新列表
    public void setSearchDatas() {
        // On the search action the list reloads with the current text; the failure callback does
        // nothing.
        BaseActivity.editSearchKey(this, et_topSearch, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object object) {
                onRefresh();
            }

            @Override
            public void failue() {

            }
        });
    }

    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause means only the visible screen receives
        // broadcast-scanner and Bluetooth-PDA input.
        super.onResume();
        //注册普通扫描枪动作
        Common.getInstance(TaskCentreActivity.this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String packcode, String barcodePIDStr, String shelfcode, String qodeStr) {
                // A scanned pack code replaces the search text and the list reloads from page 1,
                // so a scan acts as a search by source number.
                et_topSearch.setText(packcode);
                onRefresh();
            }
        });
        //注册蓝牙pda
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(this, view);
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(final String barcode, String pkNums, String shelfcode, String barcodePIDStr) {
                // A Bluetooth barcode is handled like a broadcast scan: it replaces the search
                // text, then the list reloads from page 1.
                et_topSearch.setText(barcode);
                onRefresh();
            }

            @Override
            public void bleSucess() {
                // The connection icon is set with 1 on success and -1 in failue.
                BuleScanPDASetDialog.getInstence().setBleImage(1);
            }

            @Override
            public void failue() {
                BuleScanPDASetDialog.getInstence().setBleImage(-1);
            }
        });
        // Refreshing on each resume means returning from a task screen opened here reloads the
        // list from page 1.
        onRefresh();
    }

    @Override
    protected void onPause() {
        // Unregisters the broadcast scanner and clears the Bluetooth callback, so the shared PDA
        // dialog no longer calls into this activity while it is paused.
        super.onPause();
        //注销普通扫描枪动作
        Common.getInstance(TaskCentreActivity.this).unRegisterScanBroadCast2_first();
        //注销蓝牙PDA
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }

    @Override
    public void onClick(View v) {
        // Only branches that need a plain startActivity leave it set; the block after the switch
        // starts it, skipping img_topScan and img_search because those already started for a
        // result.
        Intent it = null;
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_topScan:
                // Opens the camera scanner with request code 99; the scanned value is handled in
                // onActivityResult.
                it = new Intent(TaskCentreActivity.this, MipcaActivityCapture.class);
                it.putExtra("morevalue", 1);
                startActivityForResult(it, 99);
                break;
            case R.id.img_set:
                // Only builds the intent; it is started by the check after the switch.
                it = new Intent(this, TaskSubscriptionActivity.class);
                break;
            case R.id.img_search:
                // Passes the current delivery area in, and waits for request 299 to bring back a
                // new one.
                it = new Intent(this, TaskCentreSearchActivity.class);
                it.putExtra("deliveryId", deliveryId);
                it.putExtra("deliveryName", deliveryName);
                startActivityForResult(it, 299);
                break;
            case R.id.tv_today:
                // The same four labels are rebuilt on every tap; the listener reads the chosen
                // label back from this list by index.
                mListPupopToday.clear();
                mListPupopToday.add("今日");
                mListPupopToday.add("近两天");
                mListPupopToday.add("近三天");
                mListPupopToday.add("近七天");
                if (menuWindow3Today == null) {
                    menuWindow3Today = new SelectPicPopupWindow03(this, 56, mListPupopToday, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object object) {
                            int index = (int) object;
                            tv_today.setText(mListPupopToday.get(index).toString());
                            // Index to range: 0 keeps today to today, 1 starts from getOld1Datas,
                            // 2 from getOld3Dates, 3 from getOld7Dates; the end is always today.
                            // Example: picking index 3 sets startTime to getOld7Dates, sets the
                            // label to "近七天" and reloads page 1.
                            switch (index) {
                                case 0:
                                    startTime = MyTimeUtils.getTime1();
                                    endTime = MyTimeUtils.getTime1();
                                    break;
                                case 1:
                                    endTime = MyTimeUtils.getTime1();
                                    startTime = MyTimeUtils.getOld1Datas();
                                    break;
                                case 2:
                                    endTime = MyTimeUtils.getTime1();
                                    startTime = MyTimeUtils.getOld3Dates();
                                    break;
                                case 3:
                                    endTime = MyTimeUtils.getTime1();
                                    startTime = MyTimeUtils.getOld7Dates();
                                    break;
                            }
                            onRefresh();
                        }
                    });
                }
                // Shown at the bottom centre of the window, anchored to the tapped view.
                menuWindow3Today.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_task:
                // The task-type popup is not built here: the config request runs first, and its
                // response builds and shows the popup.
                taskActionGetTaskUserConfig();
                break;
            case R.id.tv_schedule:
                mListPupopSchedule.clear();
                mListPupopSchedule.add("今日");
                mListPupopSchedule.add("近两天");
                mListPupopSchedule.add("近三天");
                mListPupopSchedule.add("近七天");
                if (menuWindow3Schedule == null) {
                    menuWindow3Schedule = new SelectPicPopupWindow03(this, 56, mListPupopSchedule, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object object) {
                            int index = (int) object;
                            tv_schedule.setText(mListPupopSchedule.get(index).toString());
                        }
                    });
                }
                menuWindow3Schedule.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_sort:
                // These labels must match the case strings in taskActionGetUnReciveTasks exactly,
                // since the request reads the sort back from tv_sort's text.
                mListPupopSort.clear();
                mListPupopSort.add("任务创建时间 升序");
                mListPupopSort.add("任务创建时间 降序");
                mListPupopSort.add("发货区 升序");
                mListPupopSort.add("发货区 降序");
                if (menuWindow3Sort == null) {
                    menuWindow3Sort = new SelectPicPopupWindow03(this, 56, mListPupopSort, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object object) {
                            int index = (int) object;
                            tv_sort.setText(mListPupopSort.get(index).toString());
                            // Setting the label before onRefresh matters, because the request
                            // reads the new sort from tv_sort's text.
                            onRefresh();
                        }
                    });
                }
                menuWindow3Sort.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
        // Only img_set reaches startActivity here; the scan and search intents were already
        // started for a result.
        if (it != null) {
            if (v.getId() != R.id.img_topScan && v.getId() != R.id.img_search) {
                startActivity(it);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Page 1 makes GetForwardingList clear mList before adding, so this replaces the list
        // instead of appending.
        page = 1;
        taskActionGetUnReciveTasks();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; on failure the callback steps it back.
        page++;
        taskActionGetUnReciveTasks();
    }

    private void onLoad() {
        // Only the pull-down header is stopped here; the load-more footer is stopped separately in
        // each callback branch.
        xLv.stopRefresh();
    }

    //获取任务列表

    public void taskActionGetUnReciveTasks() {
        // The loading dialog is dismissed in both the success and the failure callback.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTasks", mUser.rentid);
        //对象数组
        List<Object> objectList = new ArrayList<Object>();
        // "conditions" is sent as a one-element array holding a single map of all the basic
        // filters.
        List<Object> listHLValues = new ArrayList<>();
        Map<String, Object> mapObject = new HashMap<String, Object>();
        mapObject.put("deliveryAreaId", deliveryId);
        mapObject.put("createdatetimebegin", startTime);
        mapObject.put("createdatetimeend", endTime);
        // The list always filters on state "0"; a claimed task is marked "2" locally in the claim
        // callbacks.
        mapObject.put("state", "0");
        mapObject.put("docno", et_topSearch.getText().toString());
        objectList.add(mapObject);
        Map<String, Object> mapObject1 = new HashMap<String, Object>();
        // Only the entry the task popup flagged with isSelectHlv counts, and only if its billtype
        // is not empty. The popup flags exactly one entry, so at most one map is added; choosing
        // "全部" (billtype "") or never opening the popup adds none.
        for (int i = 0; i < mListPupopTask.size(); i++) {
            if (((TaskCheckModle) mListPupopTask.get(i)).isSelectHlv) {
                if (!StringUtil.isEmpty(((TaskCheckModle) mListPupopTask.get(i)).billtype)) {
                    mapObject1.put("billType", ((TaskCheckModle) mListPupopTask.get(i)).billtype);
                    listHLValues.add(mapObject1);
                }
            }
        }
        paramats.setParameter("conditions", JSON.toJSON(objectList));
        // billTypeList is omitted entirely when no type filter applies, rather than sent as an
        // empty array.
        if (listHLValues.size() != 0) {
            paramats.setParameter("billTypeList", JSON.toJSON(listHLValues));
        }
        paramats.setParameter("orderBy", "");
        paramats.setParameter("isAppDo", "1");
        Map<String, Object> mapObject11 = new HashMap<String, Object>();
        // The sort comes from the label text. Example: "发货区 降序" gives {order: descending, column:
        // deliveryareaname}. Text that matches no case leaves the map empty, and "{}" is sent.
        String sort = tv_sort.getText().toString();
        switch (sort) {
            case "任务创建时间 升序":
                mapObject11.put("order", "ascending");
                mapObject11.put("column", "id");
                break;
            case "任务创建时间 降序":
                mapObject11.put("order", "descending");
                mapObject11.put("column", "id");
                break;
            case "发货区 升序":
                mapObject11.put("order", "ascending");
                mapObject11.put("column", "deliveryareaname");
                break;
            case "发货区 降序":
                mapObject11.put("order", "descending");
                mapObject11.put("column", "deliveryareaname");
                break;
        }
        // sort is sent as a JSON string, while conditions and billTypeList are sent as JSON
        // structures.
        paramats.setParameter("sort", JSON.toJSONString(mapObject11));
        Pager pager = new Pager();
        pager.PageIndex = page;
        // Pages hold 10 rows; the row count of each page is reported to xLv through setResult.
        pager.PageSize = 10;
        paramats.Pager = pager;
        ApiCaller2 apiCaller = new ApiCaller2(new GetForwardingList(this));
        String url = Constant.getErpUrl(this);
        // Sends the request to the ERP URL from Constant; GetForwardingList receives the reply.
        apiCaller.entrace(url, paramats, this, false);
    }

    /**
     * Merges one page of task rows into mList according to the current page value.
     */
    private class GetForwardingList extends DefaultHttpCallback {

        public GetForwardingList(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String resultStr) {
            dismissLoadDialog();
            ReturnValue result = GsonUtil.getPerson(resultStr, ReturnValue.class);
            // Rows come from the "dt" table; a null table is treated as an empty list.
            List<TaskCentreModle> list = result.getPersons("dt", TaskCentreModle.class);
            List<TaskCentreModle> taskCentreModleList = new ArrayList<>();
            for (int i = 0; list != null && i < list.size(); i++) {
                taskCentreModleList.add(list.get(i));
            }
            onLoad();
            // With rows, page 1 replaces mList and later pages append; setResult gets the number
            // of rows received.
            if (taskCentreModleList.size() > 0) {
                if (page == 1) {
                    mList.clear();
                }
                xLv.setResult(taskCentreModleList.size());
                xLv.stopLoadMore();
                mList.addAll(taskCentreModleList);
                taskCentreAadpter.notifyDataSetChanged();
            } else {
                if (page == 1) {
                    mList.clear();
                    taskCentreAadpter.notifyDataSetChanged();
                    xLv.setResult(-1);
                    xLv.stopLoadMore();
                } else {
                    xLv.setResult(-2);
                    xLv.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String resultStr) {
            dismissLoadDialog();
            // Any failure empties the list and shows the server message, or server_error when the
            // body does not parse.
            mList.clear();
            taskCentreAadpter.notifyDataSetChanged();
            ReturnValue result = GsonUtil.getPerson(resultStr, ReturnValue.class);
            if (result != null) {
                ToastUtil.showToast(TaskCentreActivity.this, result.Message);
            } else {
                ToastUtil.showToast(TaskCentreActivity.this, getString(R.string.server_error));
            }
            onLoad();
            // On page 1 setResult gets -1; on a later page, page is stepped back so the next
            // load-more repeats the same page.
            if (page == 1) {
                mList.clear();
                taskCentreAadpter.notifyDataSetChanged();
                xLv.setResult(-1);
            } else {
                page--;
            }
            xLv.stopLoadMore();
        }
    }

    //领取任务
    private void taskActionRecieveTask(boolean isGetSameTask, TaskCentreModle taskCentreModle) {
        // Claims a task. With isGetSameTask it calls the batch method with the task's workareaid;
        // otherwise it calls the single-task method with its id. The current user id is sent
        // either way.
        showLoadDialog();
        Paramats paramats = new Paramats(isGetSameTask ? "TaskAction.BatchRecieveWMSCheckTask" : "TaskAction.RecieveTask", mUser.rentid);
        if (isGetSameTask) {
            paramats.setParameter("workAreaId", taskCentreModle.workareaid);
        } else {
            paramats.setParameter("taskId", taskCentreModle.id);
        }
        paramats.setParameter("currentUserId", mUser.userid);
        // The callback keeps the task object so that it can update it and route from it after
        // success.
        ApiCaller2 apiCaller = new ApiCaller2(new TaskActionRecieveTask(this, taskCentreModle));
        String url = Constant.getErpUrl(this);
        apiCaller.entrace(url, paramats, this, false);
    }

    private class TaskActionRecieveTask extends DefaultHttpCallback {

        /**
         * The task being claimed; on success its state is changed to "2" before routing.
         */
        TaskCentreModle taskCentreModle;

        public TaskActionRecieveTask(Context context, TaskCentreModle taskCentreModle) {
            super(context);
            this.taskCentreModle = taskCentreModle;
        }

        @Override
        public void onResponseSuccess(String resultStr) {
            // Records an analytics event for each successful claim.
            MobclickAgent.onEvent(TaskCentreActivity.this, "wms_get_task", UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ReturnValue result = GsonUtil.getPerson(resultStr, ReturnValue.class);
            if (result != null) {
                if (!StringUtil.isEmpty(result.Message)) {
                }
            }
            // Marking state "2" here matters because the SI and SP routes later copy it, parsed as
            // an integer, into GetStockOutAndInList.state.
            taskCentreModle.state = "2";
            showIsIntoTask(taskCentreModle);
            // SI and SP claims also call SetEmpid on the referenced bill: tag 1 for SI (stock in),
            // tag 2 for SP (stock out), with refbillmid as mid.
            if (StringUtil.isSame(taskCentreModle.billtype, "SI") || StringUtil.isSame(taskCentreModle.billtype, "SP")) {
                getStockOutActionSetEmpid(StringUtil.isSame(taskCentreModle.billtype, "SI") ? 1 : 2, taskCentreModle.refbillmid);
            }
            //设置赋码工序
            SetWmsPackageUserUtils.getInstence().getContext(TaskCentreActivity.this);
            // The package-user and task-progress calls are sent straight after the dialog opens,
            // without waiting for the user's choice.
            SetWmsPackageUserUtils.getInstence().getTaskActionSetWmsPackageUserByTaskingUser(taskCentreModle.id);
            //记录任务日志
            ReqMethod.getInstence().getTaskActionRecordTaskProgress(TaskCentreActivity.this, taskCentreModle.id);
        }

        @Override
        public void onResponseFailed(String resultStr) {
            // On failure the task is not changed and no dialog opens; a toast appears only when
            // the server sent a non-empty message.
            dismissLoadDialog();
            ReturnValue result = GsonUtil.getPerson(resultStr, ReturnValue.class);
            if (result != null) {
                if (!StringUtil.isEmpty(result.Message)) {
                    ToastUtil.showToast(TaskCentreActivity.this, result.Message);
                }
            }
        }
    }

    /**
     * A tag of 1 selects "StockInAction.SetEmpid"; any other value selects
     * "StockOutAction.SetEmpid".
     */
    protected void getStockOutActionSetEmpid(int tag, String mid) {
        showLoadDialog();
        Paramats p = new Paramats(tag == 1 ? "StockInAction.SetEmpid" : "StockOutAction.SetEmpid", mUser.rentid);
        p.setParameter("mid", mid);
        ApiCaller2 apiCaller = new ApiCaller2(new GetStockOutActionSetEmpid(this));
        String url = Constant.getErpUrl(this);
        apiCaller.entrace(url, p, this, false);
    }

    private class GetStockOutActionSetEmpid extends DefaultHttpCallback {

        public GetStockOutActionSetEmpid(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String resultStr) {
            dismissLoadDialog();
            ReturnValue result = GsonUtil.getPerson(resultStr, ReturnValue.class);
            // On success, a toast appears only when the body cannot be parsed.
            if (result == null) {
                ToastUtil.showToast(TaskCentreActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String resultStr) {
            dismissLoadDialog();
            ReturnValue result = GsonUtil.getPerson(resultStr, ReturnValue.class);
            if (result != null) {
                ToastUtil.showToast(TaskCentreActivity.this, result.Message);
            } else {
                ToastUtil.showToast(TaskCentreActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Both buttons dismiss and reload the list, so the claimed task drops out of it; only "进入任务"
     * then opens the screen that matches the task's billtype.
     */
    public void showIsIntoTask(final TaskCentreModle taskCentreModle) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("领取任务成功，继续领取还是进入此任务?").setCancelText("继续领取").setConfirmText("进入任务").
                showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        onRefresh();
                    }
                }).
                setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        onRefresh();
                        Intent it = null;
                        // A switch on a String needs a non-null billtype; a billtype that matches
                        // no case leaves it null and opens nothing.
                        switch (taskCentreModle.billtype) {
                            // RD_WMS and Unload_WMS both open PickUnloadActivity with the same
                            // three fields.
                            case "RD_WMS":
                                PackListModle packListModle2 = new PackListModle();
                                packListModle2.taskId = taskCentreModle.id;
                                packListModle2.packType = taskCentreModle.billtype;
                                packListModle2.taskreceiverid = mUser.userid;
                                it = new Intent(TaskCentreActivity.this, PickUnloadActivity.class);
                                it.putExtra("packListModle", packListModle2);
                                break;
                            // PB fills a full PackListModle for the pack screen, with state "2",
                            // packType "2" and isClickMyTask true.
                            case "PB"://拣货下架
                                PackListModle packListModle1 = new PackListModle();
                                packListModle1.taskId = taskCentreModle.id;
                                packListModle1.customername = taskCentreModle.companyname;
                                packListModle1.customerid = taskCentreModle.companyid;
                                packListModle1.state = "2";
                                packListModle1.delivername = taskCentreModle.deliveryname;
                                packListModle1.customeraddr = taskCentreModle.customeraddr;
                                packListModle1.receiver = taskCentreModle.receiver;
                                packListModle1.receiverphone = taskCentreModle.receiverphone;
                                packListModle1.docnos = taskCentreModle.refbilldocno;
                                packListModle1.receive_id = mUser.userid;
                                packListModle1.isClickMyTask = true;
                                packListModle1.logisticsname = taskCentreModle.logisticsname;
                                packListModle1.logisticsid = taskCentreModle.logisticsid;
                                packListModle1.taskreceiverid = mUser.userid;
                                packListModle1.deliverid = taskCentreModle.deliveryid;
                                packListModle1.docno = taskCentreModle.refbilldocno;
                                packListModle1.refbillremarks = taskCentreModle.refbillremarks;
                                packListModle1.packType = "2";
                                it = new Intent(TaskCentreActivity.this, PackListInfoUpdateActivity.class);
                                it.putExtra("packListModle", packListModle1);
                                break;
                            // When the wmsStkInCreateType setting is "2", the user is asked to
                            // choose the shelving mode and it stays null here; otherwise
                            // GroundingTaskNewActivity opens directly.
                            case "SI_WMS"://上架
                                if (StringUtil.isSame(taskCentreModle.billtype, "SI_WMS")) {
                                    String value = AppContext.getInstance().get("wmsStkInCreateType") != null ? AppContext.getInstance().get("wmsStkInCreateType").toString() : "";
                                    if (StringUtil.isSame(value, "2")) {
                                        showNewSITaskDialog(taskCentreModle);
                                    } else {
                                        PackListModle packListModle = new PackListModle();
                                        packListModle.taskId = taskCentreModle.id;
                                        packListModle.packType = taskCentreModle.billtype;
                                        it = new Intent(TaskCentreActivity.this, GroundingTaskNewActivity.class);
                                        it.putExtra("packListModle", packListModle);
                                    }
                                } else {
                                    PackListModle packListModle = new PackListModle();
                                    packListModle.taskId = taskCentreModle.id;
                                    packListModle.packType = taskCentreModle.billtype;
                                    it = new Intent(TaskCentreActivity.this, GroundingTaskNewActivity.class);
                                    it.putExtra("packListModle", packListModle);
                                }
                                break;
                            // Barcode_WMS opens TilingActivity with the task id and bill type.
                            case "Barcode_WMS"://平铺
                                PackListModle packListModle3 = new PackListModle();
                                packListModle3.taskId = taskCentreModle.id;
                                packListModle3.packType = taskCentreModle.billtype;
                                it = new Intent(TaskCentreActivity.this, TilingActivity.class);
                                it.putExtra("packListModle", packListModle3);
                                break;
                            // SI fills GetStockOutAndInList with reftype 1; the IsMoreStkId
                            // setting "1" selects GodownInMultibitActivity, and any other value
                            // selects GodownUpdateActivity.
                            case "SI"://入库单
                                GetStockOutAndInList getStockOutAndInList2 = new GetStockOutAndInList();
                                getStockOutAndInList2.taskId = taskCentreModle.id;
                                getStockOutAndInList2.reftype = 1;
                                getStockOutAndInList2.id = taskCentreModle.refbillmid;
                                getStockOutAndInList2.refbilltype = taskCentreModle.refbilltype;
                                getStockOutAndInList2.tasktype = taskCentreModle.tasktype;
                                getStockOutAndInList2.companyname = taskCentreModle.companyname;
                                getStockOutAndInList2.docno = taskCentreModle.refbilldocno;
                                getStockOutAndInList2.details = taskCentreModle.details;
                                getStockOutAndInList2.qty = taskCentreModle.qty;
                                getStockOutAndInList2.deliveryareaname = taskCentreModle.deliveryareaname;
                                getStockOutAndInList2.refbillcode = taskCentreModle.sourcebilldocno;
                                getStockOutAndInList2.refbillremarks = taskCentreModle.refbillremarks;
                                // mainTaskId is filled from the task's userid field.
                                getStockOutAndInList2.mainTaskId = taskCentreModle.userid;
                                getStockOutAndInList2.companyid = taskCentreModle.companyid;
                                getStockOutAndInList2.tasksourcebillid = taskCentreModle.tasksourcebillid;
                                getStockOutAndInList2.tasksourcebilltype = taskCentreModle.tasksourcebilltype;
                                // state was set to "2" by the claim callback, so this normally
                                // parses to 2.
                                getStockOutAndInList2.state = MyIntegerUtils.parseInt(taskCentreModle.state);
                                String wmsIsMoreStkId = AppContext.getInstance().get("IsMoreStkId") != null ? AppContext.getInstance().get("IsMoreStkId").toString() : "";
                                if (StringUtil.isSame(wmsIsMoreStkId, "1")) {
                                    //多笔入库
                                    it = new Intent(TaskCentreActivity.this, GodownInMultibitActivity.class);
                                } else {
                                    it = new Intent(TaskCentreActivity.this, GodownUpdateActivity.class);
                                }
                                it.putExtra("getStockOutAndInList", getStockOutAndInList2);
                                break;
                            // SP fills the same structure with reftype 0, then picks one of four
                            // screens from two settings.
                            case "SP"://出库单
                                GetStockOutAndInList getStockOutAndInList3 = new GetStockOutAndInList();
                                getStockOutAndInList3.taskId = taskCentreModle.id;
                                getStockOutAndInList3.reftype = 0;
                                getStockOutAndInList3.id = taskCentreModle.refbillmid;
                                getStockOutAndInList3.refbilltype = taskCentreModle.refbilltype;
                                getStockOutAndInList3.tasktype = taskCentreModle.tasktype;
                                getStockOutAndInList3.companyname = taskCentreModle.companyname;
                                getStockOutAndInList3.docno = taskCentreModle.refbilldocno;
                                getStockOutAndInList3.details = taskCentreModle.details;
                                getStockOutAndInList3.qty = taskCentreModle.qty;
                                getStockOutAndInList3.deliveryareaname = taskCentreModle.deliveryareaname;
                                getStockOutAndInList3.refbillcode = taskCentreModle.sourcebilldocno;
                                getStockOutAndInList3.refbillremarks = taskCentreModle.refbillremarks;
                                getStockOutAndInList3.mainTaskId = taskCentreModle.userid;
                                getStockOutAndInList3.companyid = taskCentreModle.companyid;
                                getStockOutAndInList3.tasksourcebillid = taskCentreModle.tasksourcebillid;
                                getStockOutAndInList3.tasksourcebilltype = taskCentreModle.tasksourcebilltype;
                                getStockOutAndInList3.state = MyIntegerUtils.parseInt(taskCentreModle.state);
                                // wmsStkOutTaskMode "1" selects the dispatch screens and
                                // wmsScanRealTime "1" selects the real-time variant. Example: mode
                                // "1" with real-time unset opens GodownUpdateDispatchActivity.
                                String wmsStkOutTaskMode = AppContext.getInstance().get("wmsStkOutTaskMode") != null ? AppContext.getInstance().get("wmsStkOutTaskMode").toString() : "";
                                if (StringUtil.isSame(wmsStkOutTaskMode, "1")) {
                                    //分拣出库模式
                                    String isRealTime = AppContext.getInstance().get("wmsScanRealTime") != null ? AppContext.getInstance().get("wmsScanRealTime").toString() : "";
                                    if (StringUtil.isSame(isRealTime, "1")) {
                                        //是否实时扫描
                                        it = new Intent(TaskCentreActivity.this, GodownUpdateDispatchRealTimeActivity.class);
                                    } else {
                                        it = new Intent(TaskCentreActivity.this, GodownUpdateDispatchActivity.class);
                                    }
                                } else {
                                    String isRealTime = AppContext.getInstance().get("wmsScanRealTime") != null ? AppContext.getInstance().get("wmsScanRealTime").toString() : "";
                                    if (StringUtil.isSame(isRealTime, "1")) {
                                        //是否实时扫描
                                        it = new Intent(TaskCentreActivity.this, GodownUpdateRealTimeActivity.class);
                                    } else {
                                        it = new Intent(TaskCentreActivity.this, GodownUpdateActivity.class);
                                    }
                                }
                                it.putExtra("getStockOutAndInList", getStockOutAndInList3);
                                break;
                            // SD starts no screen here; the delivery-task request runs first and
                            // its callback picks the screen.
                            case "SD"://发货拣货
                                getTaskActionGetDeliveryTask(taskCentreModle.id);
                                break;
                            case "Checking_WMS"://验货
                                it = new Intent(TaskCentreActivity.this, ExamineGoodsInfoUpdateActivity.class);
                                it.putExtra("docno", taskCentreModle.refbilldocno);
                                it.putExtra("taskId", taskCentreModle.id);
                                it.putExtra("state", taskCentreModle.state);
                                it.putExtra("customerId", taskCentreModle.companyid);
                                // tag 2 is passed unchanged; the extra isStartTask is added only
                                // when the user's rentid equals "1091".
                                it.putExtra("tag", 2);
                                if (StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "1091")) {
                                    it.putExtra("isStartTask", true);
                                }
                                break;
                            // Custom_WMS opens TaskCustomWMSActivity with the task id and the
                            // customer's id and name.
                            case "Custom_WMS"://自定义任务
                                it = new Intent(TaskCentreActivity.this, TaskCustomWMSActivity.class);
                                it.putExtra("taskId", taskCentreModle.id);
                                it.putExtra("customerId", taskCentreModle.companyid);
                                it.putExtra("customerName", taskCentreModle.companyname);
                                break;
                            case "Unload_WMS"://卸货
                                PackListModle packListModle = new PackListModle();
                                packListModle.taskId = taskCentreModle.id;
                                packListModle.packType = taskCentreModle.billtype;
                                packListModle.taskreceiverid = mUser.userid;
                                it = new Intent(TaskCentreActivity.this, PickUnloadActivity.class);
                                it.putExtra("packListModle", packListModle);
                                break;
                            // TallyingGoods_WMS builds the AOGMakeActivity intent first, then
                            // checks the create-type setting.
                            case "TallyingGoods_WMS"://清点编辑
                                PackListModle packListModle4 = new PackListModle();
                                packListModle4.taskId = taskCentreModle.id;
                                packListModle4.packType = taskCentreModle.billtype;
                                packListModle4.taskreceiverid = mUser.userid;
                                packListModle4.companyid = taskCentreModle.companyid;
                                it = new Intent(TaskCentreActivity.this, AOGMakeActivity.class);
                                String tallyingGoodsCreateType = AppContext.getInstance().get("wmsTallyingGoodsCreateType") != null ? AppContext.getInstance().get("wmsTallyingGoodsCreateType").toString() : "";
                                // With setting "1" the mode dialog takes over; the return skips
                                // the startActivity below, which would otherwise open
                                // AOGMakeActivity with no extras.
                                if (StringUtil.isSame(tallyingGoodsCreateType, "1")) {
                                    showNewSITaskDialog(taskCentreModle);
                                    return;
                                } else {
                                    // Any other setting opens counting directly with create type
                                    // "0".
                                    it.putExtra("wmsTallyingGoodsCreateType", "0");
                                    it.putExtra("packListModle", packListModle4);
                                }
                                break;
                        }
                        // Cases that only open a dialog or send a request leave it null, so
                        // nothing is started here.
                        if (it != null) {
                            startActivity(it);
                        }
                    }
                }).show();
    }

    /**
     * Adapter callback for claiming one row. A Checking_WMS task with both a delivery area name
     * and a workareaid gets a same-area prompt; PB and PBChecking_WMS first check the customer's
     * other tasks; everything else goes to the plain confirmation.
     */
    @Override
    public void taskMy(final TaskCentreModle taskCentreModle) {
        if (StringUtil.isSame(taskCentreModle.billtype, "Checking_WMS") && !StringUtil.isEmpty(taskCentreModle.deliveryareaname) && !StringUtil.isEmpty(taskCentreModle.workareaid)) {
            // The cancel button is labelled "是" and claims every task of the same area in one
            // batch; the confirm button, labelled "否", claims this task alone.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("是否领取相同发货区的任务？").setCancelText("是").setConfirmText("否").
                    showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            //领取同发货区任务
                            taskActionRecieveTask(true, taskCentreModle);
                            sDialog.dismiss();
                        }
                    }).
                    setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            //领取当前任务
                            taskActionRecieveTask(false, taskCentreModle);
                            sDialog.dismiss();
                        }
                    }).show();
        } else {
            // Asks the server, with the company id, taskid and "0", whether the same customer has
            // other tasks; the reply decides between a merge prompt and the plain confirmation.
            if (StringUtil.isSame(taskCentreModle.billtype, "PB") || StringUtil.isSame(taskCentreModle.billtype, "PBChecking_WMS")) {
                //同客户有其他待领取任务时，提示是否合并领取
                taskModle.getIsHavePBTaskByCompany(TaskCentreActivity.this, taskCentreModle.companyid, taskCentreModle.taskid, "0", new TaskCallback.IGetIsHavePBTaskByCompanyCallback() {
                    @Override
                    public void getIsHavePBTaskByCompany(String ishave, final String taskIds, String refbilldocnos) {
                        // Only ishave "1" shows the merge prompt; its cancel button "是"
                        // batch-claims the returned taskIds, and its confirm button claims this
                        // task alone.
                        if (StringUtil.isSame(ishave, "1")) {
                            new SweetAlertDialog(TaskCentreActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("该客户有其他任务待领取，是否一起领取？").setCancelText("是").setConfirmText("否，领取当前任务").
                                    showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            taskModle.getBatchRecieveTask(TaskCentreActivity.this, taskIds, new TaskCallback.IBatchRecieveTaskCallback() {
                                                @Override
                                                public void getBatchRecieveTaskSucess() {
                                                    // Success repeats the single-claim follow-up (state
                                                    // "2", the dialog, package user, progress log) but
                                                    // sends no SetEmpid and logs no analytics event.
                                                    taskCentreModle.state = "2";
                                                    showIsIntoTask(taskCentreModle);
                                                    //设置赋码工序
                                                    SetWmsPackageUserUtils.getInstence().getContext(TaskCentreActivity.this);
                                                    SetWmsPackageUserUtils.getInstence().getTaskActionSetWmsPackageUserByTaskingUser(taskCentreModle.id);
                                                    //记录任务日志
                                                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(TaskCentreActivity.this, taskCentreModle.id);
                                                }

                                                @Override
                                                public void getBatchRecieveTaskFailue() {

                                                }
                                            });
                                            sDialog.dismiss();
                                        }
                                    }).
                                    setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            //领取当前任务
                                            taskActionRecieveTask(false, taskCentreModle);
                                            sDialog.dismiss();
                                        }
                                    }).show();
                        } else {
                            // No other tasks for this customer, so the plain confirmation is
                            // shown.
                            setRecieveTask(taskCentreModle);
                        }
                    }

                    @Override
                    public void getFailue() {
                        // When the check itself fails, the claim still goes ahead through the
                        // plain confirmation.
                        setRecieveTask(taskCentreModle);
                    }
                });
            } else {
                setRecieveTask(taskCentreModle);
            }
        }
    }

    /**
     * Plain claim confirmation: the cancel-side button, labelled "确定", claims the task, and the
     * confirm-side button, labelled "取消", only closes the dialog.
     */
    public void setRecieveTask(TaskCentreModle taskCentreModle) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("确定领取此" + taskCentreModle.billtypename + "任务吗？").setCancelText("确定").setConfirmText("取消").
                showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        //领取当前任务
                        taskActionRecieveTask(false, taskCentreModle);
                        sDialog.dismiss();
                    }
                }).
                setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                }).show();
    }


    /**
     * Asks how to proceed with a SI_WMS or TallyingGoods_WMS task: by the task alone, or by
     * warehouse or supplier. Each button opens the matching screen with a mode value and then
     * closes the dialog.
     */
    public void showNewSITaskDialog(final TaskCentreModle taskCentreModle) {
        final Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_u_new_si_task, null);
        // The title bar must be removed before setContentView for the window feature to take
        // effect.
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);                 //不显示标题栏
        dialogHandle.setContentView(inflate);
        // Skipping show while the activity is finishing avoids attaching a window to an activity
        // that is going away.
        if (!dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }
        Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();  //获取对话框当前的参数值
        // Width is 80% of the display width; for example a 1080-pixel-wide screen gives 864. It is
        // applied after show, through the window attributes.
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        dialogHandle.getWindow().setAttributes(p);     //设置生效

        TextView tv_title = inflate.findViewById(R.id.tv_title);
        TextView tv_message1 = inflate.findViewById(R.id.tv_message1);
        TextView tv_message2 = inflate.findViewById(R.id.tv_message2);
        TextView tv_task = inflate.findViewById(R.id.tv_task);
        TextView tv_whid = inflate.findViewById(R.id.tv_whid);
        // Only these two bill types get texts; any other type keeps the layout's default texts.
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
                // Counting by task opens AOGMakeActivity with create type "1"; shelving by task
                // opens GroundingTask_WhidActivity with sItaskType 0 and the bill type as
                // packType.
                if (StringUtil.isSame(taskCentreModle.billtype, "TallyingGoods_WMS")) {
                    PackListModle packListModle = new PackListModle();
                    packListModle.taskId = taskCentreModle.id;
                    packListModle.packType = taskCentreModle.billtype;
                    packListModle.taskreceiverid = mUser.userid;
                    packListModle.companyid = taskCentreModle.companyid;
                    Intent it = new Intent(TaskCentreActivity.this, AOGMakeActivity.class);
                    it.putExtra("wmsTallyingGoodsCreateType", "1");//按任务清点
                    it.putExtra("packListModle", packListModle);
                    startActivity(it);
                } else {
                    PackListModle packListModle = new PackListModle();
                    packListModle.taskId = taskCentreModle.id;
                    packListModle.packType = taskCentreModle.billtype;
                    packListModle.sItaskType = 0;
                    Intent it = new Intent(TaskCentreActivity.this, GroundingTask_WhidActivity.class);
                    it.putExtra("packListModle", packListModle);
                    startActivity(it);
                }
                // The dialog is dismissed only if still showing and the activity is alive, after
                // the next screen has been started.
                if (dialogHandle != null && dialogHandle.isShowing() && !TaskCentreActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });

        tv_whid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isSame(taskCentreModle.billtype, "TallyingGoods_WMS")) {
                    PackListModle packListModle = new PackListModle();
                    packListModle.taskId = taskCentreModle.id;
                    packListModle.packType = taskCentreModle.billtype;
                    packListModle.taskreceiverid = mUser.userid;
                    packListModle.companyid = taskCentreModle.companyid;
                    Intent it = new Intent(TaskCentreActivity.this, AOGMakeActivity.class);
                    it.putExtra("wmsTallyingGoodsCreateType", "2");//按供应商清点
                    it.putExtra("packListModle", packListModle);
                    startActivity(it);
                } else {
                    PackListModle packListModle = new PackListModle();
                    packListModle.taskId = taskCentreModle.id;
                    // In the warehouse branch packType comes from the task's tasktype, not from
                    // billtype as in the by-task branch, and sItaskType is 1.
                    packListModle.packType = taskCentreModle.tasktype;
                    packListModle.sItaskType = 1;
                    Intent it = new Intent(TaskCentreActivity.this, GroundingTask_WhidActivity.class);
                    it.putExtra("packListModle", packListModle);
                    startActivity(it);
                }
                if (dialogHandle != null && dialogHandle.isShowing() && !TaskCentreActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
    }


    /**
     * Fetches the details of an SD task; the callback assembles a DeliverTaskHeadModle and opens
     * the delivery screen.
     */
    public void getTaskActionGetDeliveryTask(String id) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetDeliveryTask", mUser.rentid);
        paramats.setParameter("taskId", id);
        ApiCaller2 apiCaller = new ApiCaller2(new GetTaskActionGetDeliveryTask(this, id));
        String url = Constant.getErpUrl(this);
        apiCaller.entrace(url, paramats, this, false);
    }

    private class GetTaskActionGetDeliveryTask extends DefaultHttpCallback {

        /**
         * The task id is kept so the assembled model carries it even though the response fields
         * are read separately.
         */
        String taskId;

        public GetTaskActionGetDeliveryTask(Context context, String id) {
            super(context);
            taskId = id;
        }

        @Override
        public void onResponseSuccess(String resultStr) {
            dismissLoadDialog();
            ReturnValue result = GsonUtil.getPerson(resultStr, ReturnValue.class);
            // The model is assembled from three tables: "dtWhName" for warehouses, the first row
            // of "dt" for header fields, and "dtDelivery" for delivery rows.
            DeliverTaskHeadModle deliverTaskHeadModle = new DeliverTaskHeadModle();
            if (result != null) {
                List<DeliverTaskHeadModle> whDatas = result.getPersons("dtWhName", DeliverTaskHeadModle.class);
                List<DeliverTaskHeadModle> listDatas = result.getPersons("dt", DeliverTaskHeadModle.class);//取第一个
                List<DeliverTaskHeadModle> deDatas = result.getPersons("dtDelivery", DeliverTaskHeadModle.class);
                String deliverid = result.getDataFieldValue("deliveryid");
                String isShow = result.getDataFieldValue("isShow");
                // Only whid and whname are copied from each warehouse row, into fresh objects.
                if (whDatas != null && whDatas.size() != 0) {
                    for (int i = 0; i < whDatas.size(); i++) {
                        DeliverTaskHeadModle datas = new DeliverTaskHeadModle();
                        datas.whid = whDatas.get(i).whid;
                        datas.whname = whDatas.get(i).whname;
                        deliverTaskHeadModle.listWhids.add(datas);
                    }
                }
                // Only the first header row is used; an empty "dt" leaves the header fields at
                // their defaults.
                if (listDatas != null && listDatas.size() != 0) {
                    deliverTaskHeadModle.ssid = listDatas.get(0).ssid;
                    deliverTaskHeadModle.docno = listDatas.get(0).docno;
                    deliverTaskHeadModle.custname = listDatas.get(0).custname;
                    deliverTaskHeadModle.customerid = listDatas.get(0).customerid;
                    deliverTaskHeadModle.receiver = listDatas.get(0).receiver;
                    deliverTaskHeadModle.receiverphone = listDatas.get(0).receiverphone;
                    deliverTaskHeadModle.deliveryaddr = listDatas.get(0).deliveryaddr;
                    deliverTaskHeadModle.state = listDatas.get(0).state;
                    deliverTaskHeadModle.totalintegral = listDatas.get(0).totalintegral;
                    deliverTaskHeadModle.packageflag = listDatas.get(0).packageflag;
                    deliverTaskHeadModle.delivename = listDatas.get(0).delivename;
                    deliverTaskHeadModle.packageflagname = listDatas.get(0).packageflagname;
                    deliverTaskHeadModle.deliveryareaname = listDatas.get(0).deliveryareaname;
                    deliverTaskHeadModle.ispaid = listDatas.get(0).ispaid;
                    deliverTaskHeadModle.isout = listDatas.get(0).isout;
                    deliverTaskHeadModle.ispackaged = listDatas.get(0).ispackaged;
                    deliverTaskHeadModle.paidname = listDatas.get(0).paidname;
                    deliverTaskHeadModle.paidstate = listDatas.get(0).paidstate;
                    deliverTaskHeadModle.outstate = listDatas.get(0).outstate;
                    deliverTaskHeadModle.outstatename = listDatas.get(0).outstatename;
                    deliverTaskHeadModle.packagestate = listDatas.get(0).packagestate;
                    deliverTaskHeadModle.packagestatename = listDatas.get(0).packagestatename;
                    deliverTaskHeadModle.isdeliverid = listDatas.get(0).isdeliverid;
                }
                // The delivery rows replace any existing ones, and stateDocno is taken from the
                // first delivery row.
                if (deDatas != null && deDatas.size() != 0) {
                    deliverTaskHeadModle.delivers.clear();
                    deliverTaskHeadModle.delivers.addAll(deDatas);
                    deliverTaskHeadModle.stateDocno = deDatas.get(0).state;
                }
                // isShow is true only when the field compares equal to "True" under
                // StringUtil.isSame; anything else, including a missing field, gives false.
                if (StringUtil.isSame(isShow, "True")) {
                    deliverTaskHeadModle.isShow = true;
                } else {
                    deliverTaskHeadModle.isShow = false;
                }
                deliverTaskHeadModle.taskId = taskId;
                deliverTaskHeadModle.deliveryid = deliverid;
                Intent it;
                // packageflag "0" opens the product-info screen and "1" opens the package screen;
                // any other value shows an error toast and opens nothing.
                if (StringUtil.isSame(deliverTaskHeadModle.packageflag, "0")) {
                    it = new Intent(TaskCentreActivity.this, DeliverTaskProdInfoActivity.class);
                } else if (StringUtil.isSame(deliverTaskHeadModle.packageflag, "1")) {
                    it = new Intent(TaskCentreActivity.this, DeliverTaskPackageUpdateActivity.class);
                } else {
                    ToastUtil.showmToast(TaskCentreActivity.this, "接口状态出错！");
                    return;
                }
                it.putExtra("deliverTaskHeadModle", deliverTaskHeadModle);
                startActivity(it);
            } else {
                // A body that cannot be parsed shows a generic error instead of opening a screen.
                ToastUtil.showToast("获取服务数据出错！");
            }
        }

        @Override
        public void onResponseFailed(String resultStr) {
            dismissLoadDialog();
            ReturnValue result = GsonUtil.getPerson(resultStr, ReturnValue.class);
            if (result != null) {
                ToastUtil.showToast(TaskCentreActivity.this, result.Message);
            } else {
                ToastUtil.showToast(TaskCentreActivity.this, getString(R.string.server_error));
            }
        }
    }


    /**
     * Loads the user's task-type configuration; the callback builds and shows the task-type popup.
     */
    private void taskActionGetTaskUserConfig() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskUserConfig", mUser.rentid);
        ApiCaller2 apiCaller2 = new ApiCaller2(new TaskActionGetTaskUserConfig(this));
        String url = Constant.getErpUrl(this);
        apiCaller2.entrace(url, paramats, this, false);
    }

    private class TaskActionGetTaskUserConfig extends DefaultHttpCallback {

        public TaskActionGetTaskUserConfig(Context ctx) {
            super(ctx);
        }

        @Override
        public void onResponseSuccess(String resultStr) {
            dismissLoadDialog();
            ReturnValue result = GsonUtil.getPerson(resultStr, ReturnValue.class);
            // Both lists are cleared before parsing, so the previous type selection is dropped
            // even when the reply fails.
            mListPupopTask.clear();
            mListPupopTaskTos.clear();
            if (result != null) {
                List<TaskCheckModle> list = result.getPersons("dt", TaskCheckModle.class);
                List<TaskCheckModle> listHLValues = new ArrayList<>();
                for (int i = 0; list != null && i < list.size(); i++) {
                    listHLValues.add(list.get(i));
                }
                // An empty "dt" shows a toast and no popup. Otherwise the list starts with the
                // "全部" entry (billtype ""), followed only by rows whose checked is "1"; if none
                // are checked, the popup offers only "全部".
                if (listHLValues.size() != 0) {
                    TaskCheckModle taskCheckModle = new TaskCheckModle();
                    taskCheckModle.name = "全部";
                    taskCheckModle.billtype = "";
                    mListPupopTask.add(taskCheckModle);
                    for (int i = 0; i < listHLValues.size(); i++) {
                        if (StringUtil.isSame(listHLValues.get(i).checked, "1")) {
                            mListPupopTask.add(listHLValues.get(i));
                        }
                    }
                    // Names are added in the same order as the entries, so a popup index addresses
                    // both lists.
                    for (int i = 0; i < mListPupopTask.size(); i++) {
                        mListPupopTaskTos.add(((TaskCheckModle) mListPupopTask.get(i)).name);
                    }
                    // A new popup is built on every response, replacing the previous one.
                    menuWindow3Task = new SelectPicPopupWindow03(TaskCentreActivity.this, 56, mListPupopTaskTos, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object object) {
                            int index = (int) object;
                            // A guard in case the index falls outside the name list; an
                            // out-of-range index shows a toast and leaves the selection as it was.
                            if (mListPupopTaskTos.size() > index) {
                                tv_task.setText(mListPupopTaskTos.get(index).toString());
                            } else {
                                ToastUtil.showmToast(TaskCentreActivity.this, "数据出错，请联系开发攻城狮！");
                                return;
                            }
                            // Exactly one entry is flagged, which keeps billTypeList to at most
                            // one item. Example: index 0 selects "全部", whose empty billtype sends
                            // no type filter.
                            for (int i = 0; i < mListPupopTask.size(); i++) {
                                if (index == i) {
                                    ((TaskCheckModle) mListPupopTask.get(i)).isSelectHlv = true;
                                } else {
                                    ((TaskCheckModle) mListPupopTask.get(i)).isSelectHlv = false;
                                }
                            }
                            onRefresh();
                        }
                    });
                    menuWindow3Task.showAtLocation(tv_task, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    ToastUtil.showToast("没有获取到任何任务!");
                }
            } else {
                ToastUtil.showToast(TaskCentreActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String resultStr) {
            dismissLoadDialog();
            ReturnValue result = GsonUtil.getPerson(resultStr, ReturnValue.class);
            // Clearing on failure means the next list request carries no bill-type filter.
            mListPupopTask.clear();
            mListPupopTaskTos.clear();
            if (result != null && !StringUtil.isEmpty(result.Message)) {
                ToastUtil.showToast(TaskCentreActivity.this, result.Message);
            } else {
                ToastUtil.showToast(TaskCentreActivity.this, getString(R.string.server_error));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera scan that returns productId puts it in the search box and reloads from page 1;
        // a missing value only shows a toast.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String productId = data.getStringExtra("productId");
            if (productId != null) {
                et_topSearch.setText(productId);
                onRefresh();
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 299 && resultCode == RESULT_OK) {
            // The search screen returns a delivery area, which is then sent as deliveryAreaId when
            // the list is reloaded.
            deliveryId = data.getStringExtra("deliveryId");
            deliveryName = data.getStringExtra("deliveryName");
            taskActionGetUnReciveTasks();
        }
    }
}
