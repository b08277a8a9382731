/*
 * Shows the signed-in user's tasks in a paged, pull-to-refresh list that can be filtered by date
 * range, task type and task role. The filter state lives in beginDate and endDate, in the
 * isSelectHlv flags of mListPupopTask, and in the text of tv_taskRole. Every pick in a filter
 * popup calls onRefresh, which resets to page 1 and runs taskActionGetTaskByUser; that method
 * builds the request, and its TaskActionGetTaskByUser callback fills mList for the adapter.
 * Tapping a row chooses a work screen from the row's tasktype; "SD" rows first fetch the delivery
 * task and open a screen from that response. The adapter's print callback fetches stock-out detail
 * rows, builds a BillsPrintBean, adds extra document info, and hands the bean to the print utility
 * singleton.
 */
package com.synetec.wms.task.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.activity.PackListInfoUpdateActivity;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.market.print.BillsPartsBean;
import com.synetec.handscannerupdate.market.print.BillsPrintBean;
import com.synetec.handscannerupdate.mymodle.RuOrChuGoDownModle;
import com.synetec.handscannerupdate.utils.StatusBarUtils;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.GodownInMultibitActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.GodownUpdateActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.GodownUpdateRealTimeActivity;
import com.synetec.wms.task.adapter.TodayAchievementAdapter;
import com.synetec.wms.task.deliver_task.activity.DeliverTaskPackageUpdateActivity;
import com.synetec.wms.task.deliver_task.activity.DeliverTaskProdInfoActivity;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskHeadModle;
import com.synetec.wms.task.examine_goods.activity.ExamineGoodsInfoUpdateActivity;
import com.synetec.wms.task.grounding.activity.GroundingTaskNewActivity;
import com.synetec.wms.task.make.activity.AOGMakeActivity;
import com.synetec.wms.task.modle.GetOutDoconMoreInfo;
import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wms.task.modle.TaskCheckModle;
import com.synetec.wms.task.pickunload.activity.PickUnloadActivity;
import com.synetec.wms.task.tiling.activity.TilingActivity;
import com.synetec.wms.task.urgent.activity.UrgentDisposeInfoActivity;
import com.synetec.wms.task.utils.GetOutDoconMoreInfoUtils;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
今日成果
* */
public class TodayAchievementActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener, TodayAchievementAdapter.IPrintDocno {

    /**
     * Pull-to-refresh list. Its refresh and load-more gestures reach onRefresh and onLoadMore
     * through the listener set in initView.
     */
    XListView xLv;
    TextView tv_time;
    TextView tv_task,tv_taskRole;
    TodayAchievementAdapter todayAchievementAdapter;
    /**
     * The time and role popups are built on their first click and reused after that. The task
     * popup is built again on every open in taskActionGetTaskUserConfig.
     */
    SelectPicPopupWindow03 menuWindow3Today,menuWindow3TaskRole,menuWindow3Task;
    /**
     * Page index sent in the Pager, starting at 1. onRefresh sets it to 1, onLoadMore adds one,
     * and a failed later page takes one back off.
     */
    int page=1;
    /**
     * Backing list handed to the adapter itself, so clearing or appending here and then calling
     * notifyDataSetChanged updates the rows. onItemClick casts its entries to TaskCentreModle.
     */
    List<Object> mList = new ArrayList<Object>();
    List<Object> mListPupopToday = new ArrayList<Object>();
    /**
     * TaskCheckModle entries whose isSelectHlv flag is the task-type filter. The list stays empty
     * until the task popup is first opened, so until then no billTypeList is sent and every type
     * is listed.
     */
    List<Object> mListPupopTask = new ArrayList<Object>();
    /**
     * Plain label strings for the task popup, kept in the same order as mListPupopTask.
     */
    List<Object> mListPupopTaskTos = new ArrayList<Object>();
    List<Object> mListPupopTaskRole= new ArrayList<Object>();
    /**
     * Sent as the beginDate and endDate request parameters. Both start at MyTimeUtils.getTime1(),
     * the same values the first entry of the time popup sets.
     */
    String beginDate;
    String endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.fullScreen(this, Color.parseColor("#FF9900"));
        setContentView(R.layout.activity_today_achievement);
        // Registers this activity with the print utility singleton, which print requests from the
        // adapter later go through.
        BillsAndWifiPrintConnUpdateUtils.getInstence().setBuleTooUtils(this);
        initView();
    }

    public void initView() {
        ((TextView)findViewById(R.id.tv_title)).setText("我的成果");
        tv_time= (TextView) findViewById(R.id.tv_time);
        tv_task= (TextView) findViewById(R.id.tv_task);
        tv_taskRole= (TextView) findViewById(R.id.tv_taskRole);
        xLv = (XListView) findViewById(R.id.xLv);
        xLv.setOnItemClickListener(this);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        // The adapter gets mList itself and this activity as its IPrintDocno, which is how its
        // print action reaches print().
        todayAchievementAdapter = new TodayAchievementAdapter(this,mList,xLv,this);
        xLv.setAdapter(todayAchievementAdapter);

        findViewById(R.id.img_back).setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_task.setOnClickListener(this);
        tv_taskRole.setOnClickListener(this);
        // Both bounds get the same value, matching index 0 of the time popup.
        beginDate= MyTimeUtils.getTime1();
        endDate= MyTimeUtils.getTime1();
        // "全部" matches the name of entry 0 in the task list. When the popup is built, that entry
        // is preselected, and because its billtype is empty, no type filter is sent.
        tv_task.setText("全部");
        // "全部" matches neither role branch in taskActionGetTaskByUser, so iscollaboraors is left
        // out of the request.
        tv_taskRole.setText("全部");
        // Loads page 1. onResume also calls onRefresh, so the list is requested again when the
        // activity comes to the foreground.
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BillsAndWifiPrintConnUpdateUtils.getInstence().onResume();
        // Reloads page 1 on every return to this screen, so changes made in the task screens
        // opened from onItemClick show up. Any pages loaded before are dropped.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // The two singleton calls run before super.onDestroy, while the activity is still alive.
        BillsAndWifiPrintConnUpdateUtils.getInstence().getContext(this);
        BillsAndWifiPrintConnUpdateUtils.getInstence().onDestroyDialogHandle();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_time:
                // The labels are refilled on every click, but the popup is built only once with
                // this same list object. Its listener reads the picked label from mListPupopToday
                // by index.
                mListPupopToday.clear();
                mListPupopToday.add("今日");
                mListPupopToday.add("近两天");
                mListPupopToday.add("近三天");
                mListPupopToday.add("近七天");
                if (menuWindow3Today==null) {
                    menuWindow3Today = new SelectPicPopupWindow03(this, 56, mListPupopToday, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object position2) {
                            // The popup hands back the index of the picked label, cast here to
                            // int.
                            int which=(int) position2;
                            tv_time.setText(mListPupopToday.get(which).toString());
                            // Example: picking index 3 sets tv_time to the fourth label, endDate
                            // from getTime1 and beginDate from getOld7Dates. An index outside 0 to
                            // 3 changes neither date, but the label is still set and the list
                            // still reloads.
                            switch (which) {
                                case 0:
                                    beginDate = MyTimeUtils.getTime1();
                                    endDate= MyTimeUtils.getTime1();
                                    break;
                                case 1:
                                    endDate = MyTimeUtils.getTime1();
                                    beginDate= MyTimeUtils.getOld1Datas();
                                    break;
                                case 2:
                                    endDate = MyTimeUtils.getTime1();
                                    beginDate= MyTimeUtils.getOld2Dates();
                                    break;
                                case 3:
                                    endDate = MyTimeUtils.getTime1();
                                    beginDate= MyTimeUtils.getOld7Dates();
                                    break;
                            }
                            // A new date range makes the loaded pages stale, so the list restarts
                            // at page 1.
                            onRefresh();
                        }
                    });
                }
                menuWindow3Today.showAtLocation(v,
                        Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_task:
                // The task popup gets its own method because it also keeps selection flags that
                // the request reads.
                taskActionGetTaskUserConfig();
                break;
            case R.id.tv_taskRole:
                // Only the label changes here. taskActionGetTaskByUser reads the role filter back
                // from tv_taskRole's text.
                mListPupopTaskRole.clear();
                mListPupopTaskRole.add("全部");
                mListPupopTaskRole.add("主任务人");
                mListPupopTaskRole.add("协作人");
                if (menuWindow3TaskRole==null) {
                    menuWindow3TaskRole = new SelectPicPopupWindow03(this, 56, mListPupopTaskRole, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object position2) {
                            int which=(int) position2;
                            // The label text is the filter value itself. "主任务人" and "协作人" become
                            // iscollaboraors "0" and "1", and "全部" sends no role parameter.
                            tv_taskRole.setText(mListPupopTaskRole.get(which).toString());
                            onRefresh();
                        }
                    });
                }
                menuWindow3TaskRole.showAtLocation(v,
                        Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for page 1, and the success callback then replaces mList instead
        // of appending to it.
        page=1;
        taskActionGetTaskByUser();
    }
    @Override
    public void onLoadMore() {
        // page is raised before the request. If the request fails, TaskActionGetTaskByUser lowers
        // it again.
        page=page+1;
        taskActionGetTaskByUser();
    }
    /**
     * Stops only the pull-refresh indicator. The load-more indicator is stopped separately in the
     * callbacks.
     */
    private void onLoad() {
        xLv.stopRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent=null;
        // Position 0 of the list view is not a row of mList, so adapter position i maps to mList
        // index i-1.
        TaskCentreModle taskCentreModle = (TaskCentreModle) mList.get(i-1);
        // Routing depends only on tasktype. A type not listed here leaves intent null and nothing
        // opens.
        switch (taskCentreModle.tasktype){
            case "SP":
                //出仓任务
                GetStockOutAndInList getStockOutAndInList=new GetStockOutAndInList();
                getStockOutAndInList.taskId=taskCentreModle.id;
                // SP and SI build the same GetStockOutAndInList from the same row fields. Only
                // reftype differs: 0 here, 1 for SI.
                getStockOutAndInList.reftype=0;
                getStockOutAndInList.id=taskCentreModle.refbillmid;
                getStockOutAndInList.refbilltype=taskCentreModle.refbilltype;
                getStockOutAndInList.tasktype=taskCentreModle.tasktype;
                getStockOutAndInList.companyname=taskCentreModle.companyname;
                getStockOutAndInList.docno=taskCentreModle.refbilldocno;
                getStockOutAndInList.details=taskCentreModle.details;
                getStockOutAndInList.qty=taskCentreModle.qty;
                getStockOutAndInList.deliveryareaname=taskCentreModle.deliveryareaname;
                getStockOutAndInList.refbillcode=taskCentreModle.sourcebilldocno;
                getStockOutAndInList.refbillremarks=taskCentreModle.refbillremarks;
                getStockOutAndInList.mainTaskId=taskCentreModle.userid;//传主任务人ID
                getStockOutAndInList.companyid=taskCentreModle.companyid;
                getStockOutAndInList.tasksourcebillid=taskCentreModle.tasksourcebillid;
                getStockOutAndInList.tasksourcebilltype=taskCentreModle.tasksourcebilltype;

                //实时扫描 "1" 进入实时出仓界面
                String wmsScanRealTime="";
                // The setting is read from AppContext. When it is absent the value stays "", so
                // the standard GodownUpdateActivity opens.
                if(AppContext.getInstance().get("wmsScanRealTime") !=null){
                    wmsScanRealTime = AppContext.getInstance().get("wmsScanRealTime").toString();
                }
                if(StringUtil.isSame(wmsScanRealTime,"1")){
                    intent=new Intent(this, GodownUpdateRealTimeActivity.class);
                }else {
                    intent=new Intent(this, GodownUpdateActivity.class);
                }
                // Both stock-out screens read the same extra key.
                intent.putExtra("getStockOutAndInList", getStockOutAndInList);
                break;
            case "Barcode_WMS":
                //贴码单据
                PackListModle packListModleBarcode=new PackListModle();
                packListModleBarcode.taskId=taskCentreModle.id;
                // packType carries the raw tasktype string, here "Barcode_WMS".
                packListModleBarcode.packType=taskCentreModle.tasktype;
                intent=new Intent(this, TilingActivity.class);
                intent.putExtra("packListModle", packListModleBarcode);
                break;
            case "Checking_WMS":
                //验货单据
                intent=new Intent(this, ExamineGoodsInfoUpdateActivity.class);
                intent.putExtra("docno", taskCentreModle.refbilldocno);
                intent.putExtra("taskId", taskCentreModle.id);
                intent.putExtra("state", taskCentreModle.state);
                // tag 2 and the current user's id go along with the document number, task id and
                // state.
                intent.putExtra("tag", 2);
                intent.putExtra("userid", mUser.userid);
                break;
            case "Custom_WMS":
                //客户任务
                intent=new Intent(this, TaskCustomWMSActivity.class);
                intent.putExtra("taskId", taskCentreModle.id);
                intent.putExtra("customerId", taskCentreModle.companyid);
                intent.putExtra("customerName", taskCentreModle.companyname);
                intent.putExtra("state", taskCentreModle.state);
                break;
            case "SI_WMS":
                //上架单据
                PackListModle packListModleSI=new PackListModle();
                packListModleSI.taskId=taskCentreModle.id;
                packListModleSI.packType=taskCentreModle.tasktype;
                intent=new Intent(this, GroundingTaskNewActivity.class);
                intent.putExtra("packListModle", packListModleSI);
                break;

            case "SI":
                //入仓任务
                GetStockOutAndInList getStockOutAndInListSI=new GetStockOutAndInList();
                getStockOutAndInListSI.taskId=taskCentreModle.id;
                getStockOutAndInListSI.reftype=1;
                getStockOutAndInListSI.id=taskCentreModle.refbillmid;
                getStockOutAndInListSI.refbilltype=taskCentreModle.refbilltype;
                getStockOutAndInListSI.tasktype=taskCentreModle.tasktype;
                getStockOutAndInListSI.companyname=taskCentreModle.companyname;
                getStockOutAndInListSI.docno=taskCentreModle.refbilldocno;
                getStockOutAndInListSI.details=taskCentreModle.details;
                getStockOutAndInListSI.qty=taskCentreModle.qty;
                getStockOutAndInListSI.deliveryareaname=taskCentreModle.deliveryareaname;
                getStockOutAndInListSI.refbillcode=taskCentreModle.sourcebilldocno;
                getStockOutAndInListSI.refbillremarks=taskCentreModle.refbillremarks;
                getStockOutAndInListSI.mainTaskId=taskCentreModle.userid;//传主任务人ID
                getStockOutAndInListSI.companyid=taskCentreModle.companyid;
                getStockOutAndInListSI.tasksourcebillid=taskCentreModle.tasksourcebillid;
                getStockOutAndInListSI.tasksourcebilltype=taskCentreModle.tasksourcebilltype;
                //排货方案 0不使用   1使用
                String IsMoreStkIdSI="";
                // Same pattern as wmsScanRealTime: only a stored "1" opens
                // GodownInMultibitActivity, and an absent setting falls back to
                // GodownUpdateActivity.
                if(AppContext.getInstance().get("IsMoreStkId") !=null){
                    IsMoreStkIdSI = AppContext.getInstance().get("IsMoreStkId").toString();
                }
                if(StringUtil.isSame(IsMoreStkIdSI,"1")){
                    intent=new Intent(this, GodownInMultibitActivity.class);
                }else {
                    intent=new Intent(this, GodownUpdateActivity.class);
                }
                intent.putExtra("getStockOutAndInList", getStockOutAndInListSI);
                break;
            case "SD":
                //派货任务
                getTaskActionGetDeliveryTask(taskCentreModle.id);
                break;
            case "RD_WMS":
                //提货任务
                PackListModle packListModleRu=new PackListModle();
                packListModleRu.taskId=taskCentreModle.id;
                packListModleRu.packType=taskCentreModle.tasktype;
                // RD_WMS and Unload_WMS open the same PickUnloadActivity with the same fields.
                // Only packType, which carries the tasktype, tells them apart.
                packListModleRu.taskreceiverid=taskCentreModle.taskreceiverid;
                intent=new Intent(this, PickUnloadActivity.class);
                intent.putExtra("packListModle", packListModleRu);
                break;
            case "Unload_WMS":
                //卸货任务
                PackListModle packListModleUn=new PackListModle();
                packListModleUn.taskId=taskCentreModle.id;
                packListModleUn.packType=taskCentreModle.tasktype;
                packListModleUn.taskreceiverid=taskCentreModle.taskreceiverid;
                intent=new Intent(this, PickUnloadActivity.class);
                intent.putExtra("packListModle", packListModleUn);
                break;
            case "TallyingGoods_WMS":
                //清点任务
                PackListModle packListModleTa=new PackListModle();
                packListModleTa.taskId=taskCentreModle.id;
                packListModleTa.packType=taskCentreModle.tasktype;
                packListModleTa.taskreceiverid=taskCentreModle.taskreceiverid;
                intent=new Intent(this, AOGMakeActivity.class);
                intent.putExtra("packListModle", packListModleTa);
                break;
            case "PB":
                //打包装箱
                PackListModle packListModlePackboxing=new PackListModle();
                packListModlePackboxing.taskId=taskCentreModle.id;
                packListModlePackboxing.customername=taskCentreModle.companyname;
                packListModlePackboxing.customerid=taskCentreModle.companyid;
                // Packing tasks get fixed values: state "3", packType "1" and isClickMyTask true.
                // receive_id is the current user, and both docnos and docno take refbilldocno.
                packListModlePackboxing.state="3";
                packListModlePackboxing.deliver_typename=taskCentreModle.deliveryname;
                packListModlePackboxing.customeraddr=taskCentreModle.customeraddr;
                packListModlePackboxing.receiver=taskCentreModle.receiver;
                packListModlePackboxing.receivemobile=taskCentreModle.receiverphone;
                packListModlePackboxing.docnos=taskCentreModle.refbilldocno;
                packListModlePackboxing.receive_id=mUser.userid;
                packListModlePackboxing.isClickMyTask=true;
                packListModlePackboxing.logisticsname=taskCentreModle.logisticsname;
                packListModlePackboxing.logisticsid=taskCentreModle.logisticsid;
                packListModlePackboxing.taskreceiverid=taskCentreModle.taskreceiverid;
                packListModlePackboxing.deliverid= taskCentreModle.deliveryid;
                packListModlePackboxing.packType="1";
                packListModlePackboxing.docno=taskCentreModle.refbilldocno;
                packListModlePackboxing.refbillremarks=taskCentreModle.refbillremarks;
                intent=new Intent(this, PackListInfoUpdateActivity.class);
                intent.putExtra("packListModle", packListModlePackboxing);
                break;
            case "Urgent_WMS":
                //急件
                intent=new Intent(this, UrgentDisposeInfoActivity.class);
                intent.putExtra("companyId", taskCentreModle.companyid);
                intent.putExtra("companyname", taskCentreModle.companyname);
                intent.putExtra("taskid", taskCentreModle.id);
                // Urgent tasks always open with state "1", whatever state the row holds.
                intent.putExtra("state","1");
                break;
        }
        // intent is null for "SD" rows and for unknown types.
        if (intent!=null){
            startActivity(intent);
        }
    }
    /**
     * 派货任务回调
     */
    private class GetTaskActionGetDeliveryTask extends DefaultHttpCallback {
        /**
         * Kept from the request so the callback can copy it into the head model before opening the
         * delivery screen.
         */
        String taskId;
        public GetTaskActionGetDeliveryTask(Context context, String taskId) {
            super(context);
            this.taskId = taskId;
        }
        /**
         * Builds one DeliverTaskHeadModle from the "dtWhName", "dt" and "dtDelivery" tables and
         * the deliveryid and isShow fields, then opens a product or package screen depending on
         * packageflag.
         */
        @Override
        public void onResponseSuccess(String result) {
            // The dialog is dismissed before any parsing, so every exit path below has already
            // closed it.
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            DeliverTaskHeadModle deliverTaskHeadModle=new DeliverTaskHeadModle();
            if(person!=null){
                List<DeliverTaskHeadModle> dtWhName=person.getPersons("dtWhName",DeliverTaskHeadModle.class);
                List<DeliverTaskHeadModle> dt=person.getPersons("dt",DeliverTaskHeadModle.class);
                List<DeliverTaskHeadModle> delivers=person.getPersons("dtDelivery",DeliverTaskHeadModle.class);
                String deliveryid=person.getDataFieldValue("deliveryid");
                String isShow=person.getDataFieldValue("isShow");
                // Each warehouse row is copied into a new model that holds only whid and whname,
                // and then added to listWhids.
                if (dtWhName!=null&&dtWhName.size()!=0){
                    for (int i=0;i<dtWhName.size();i++){
                        DeliverTaskHeadModle deliverTaskDetailModle=new DeliverTaskHeadModle();
                        deliverTaskDetailModle.whid=dtWhName.get(i).whid;
                        deliverTaskDetailModle.whname=dtWhName.get(i).whname;
                        deliverTaskHeadModle.listWhids.add(deliverTaskDetailModle);
                    }
                }
                // Only the first row of dt feeds the header. Any further rows are ignored.
                if (dt!=null&&dt.size()!=0){
                    deliverTaskHeadModle.ssid=dt.get(0).ssid;
                    deliverTaskHeadModle.docno=dt.get(0).docno;
                    deliverTaskHeadModle.custname=dt.get(0).custname;
                    deliverTaskHeadModle.customerid=dt.get(0).customerid;
                    deliverTaskHeadModle.receiver=dt.get(0).receiver;
                    deliverTaskHeadModle.receiverphone=dt.get(0).receiverphone;
                    deliverTaskHeadModle.deliveryaddr=dt.get(0).deliveryaddr;
                    deliverTaskHeadModle.state=dt.get(0).state;
                    deliverTaskHeadModle.totalintegral=dt.get(0).totalintegral;
                    deliverTaskHeadModle.packageflag=dt.get(0).packageflag;
                    deliverTaskHeadModle.delivename=dt.get(0).delivename;
                    deliverTaskHeadModle.packageflagname=dt.get(0).packageflagname;
                    deliverTaskHeadModle.deliveryareaname=dt.get(0).deliveryareaname;
                    deliverTaskHeadModle.ispaid=dt.get(0).ispaid;
                    deliverTaskHeadModle.isout=dt.get(0).isout;
                    deliverTaskHeadModle.ispackaged=dt.get(0).ispackaged;
                    deliverTaskHeadModle.paidname=dt.get(0).paidname;
                    deliverTaskHeadModle.paidstate=dt.get(0).paidstate;
                    deliverTaskHeadModle.outstate=dt.get(0).outstate;
                    deliverTaskHeadModle.outstatename=dt.get(0).outstatename;
                    deliverTaskHeadModle.packagestate=dt.get(0).packagestate;
                    deliverTaskHeadModle.packagestatename=dt.get(0).packagestatename;
                    deliverTaskHeadModle.isdeliverid=dt.get(0).isdeliverid;
                }
                // The head model's delivers list is replaced with the response rows. stateDocno
                // takes the state of the first row.
                if (delivers!=null&&delivers.size()!=0){
                    deliverTaskHeadModle. delivers.clear();
                    deliverTaskHeadModle. delivers.addAll(delivers);
                    deliverTaskHeadModle.stateDocno=delivers.get(0).state;
                }
                // isShow is true only when the response value matches "True" through
                // StringUtil.isSame. Any other value, such as "true" or "1", gives false.
                if(StringUtil.isSame(isShow,"True")){
                    deliverTaskHeadModle.isShow=true;
                }else {
                    deliverTaskHeadModle.isShow=false;
                }
                deliverTaskHeadModle.taskId=taskId;
                deliverTaskHeadModle.deliveryid=deliveryid;
                Intent intent=null;
                // packageflag "0" opens the product screen and "1" opens the package screen. If dt
                // was empty, packageflag keeps the value a new DeliverTaskHeadModle starts with.
                if (StringUtil.isSame(deliverTaskHeadModle.packageflag,"0")){
                    //包装形式为商品状态才进入
                    intent=new Intent(TodayAchievementActivity.this, DeliverTaskProdInfoActivity.class);
                }else if (StringUtil.isSame(deliverTaskHeadModle.packageflag,"1")){
                    //包装形式为包状态才进入
                    intent=new Intent(TodayAchievementActivity.this, DeliverTaskPackageUpdateActivity.class);
                }else {
                    // Any other flag only shows a toast. Returning here means nothing is started.
                    ToastUtil.showmToast(TodayAchievementActivity.this,"接口状态出错！");
                    return;
                }
                intent.putExtra("deliverTaskHeadModle",deliverTaskHeadModle);
                startActivity(intent);
            }else {
                ToastUtil.showToast("获取服务数据出错！");
            }
        }
        /**
         * On failure, the server's Message is shown when the body parses. Otherwise the generic
         * server error string is shown.
         */
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(TodayAchievementActivity.this, person.Message);
            } else {
                ToastUtil.showToast(TodayAchievementActivity.this, getString(R.string.server_error));
            }
        }
    }
    /**
     * Rebuilds the twelve task-type entries on every call, preselects the one whose name equals
     * tv_task's text, and opens a new popup over tv_task. Entry 0 has an empty billtype and means
     * no type filter. Entries 3 and 4 have different labels but the same billtype "PB", so both
     * send the same filter.
     */
    public void taskActionGetTaskUserConfig() {
        mListPupopTask.clear();
        mListPupopTaskTos.clear();
        // The fixed case order decides the popup order, and popup indexes are matched against list
        // indexes when a pick is made.
        for (int i=0;i<12;i++){
            switch (i){
                case 0:
                    TaskCheckModle headModle=new TaskCheckModle();
                    headModle.isSelectHlv=false;
                    headModle.name="全部";
                    // An empty billtype is skipped in taskActionGetTaskByUser, so picking this
                    // entry sends no billTypeList.
                    headModle.billtype="";
                    mListPupopTask.add(headModle);
                    break;
                case 1:
                    TaskCheckModle headModle2=new TaskCheckModle();
                    headModle2.isSelectHlv=false;
                    headModle2.name="出仓拣货";
                    headModle2.billtype="SP";
                    mListPupopTask.add(headModle2);
                    break;
                case 2:
                    TaskCheckModle headModle3=new TaskCheckModle();
                    headModle3.isSelectHlv=false;
                    headModle3.name="入仓拣货";
                    headModle3.billtype="SI";
                    mListPupopTask.add(headModle3);
                    break;
                case 3:
                    TaskCheckModle headModle4=new TaskCheckModle();
                    headModle4.isSelectHlv=false;
                    headModle4.name="打包装箱";
                    headModle4.billtype="PB";
                    mListPupopTask.add(headModle4);
                    break;
                case 4:
                    TaskCheckModle headModle5=new TaskCheckModle();
                    headModle5.isSelectHlv=false;
                    headModle5.name="打包验货";
                    // Same billtype as the entry above, so this label lists the same tasks.
                    headModle5.billtype="PB";
                    mListPupopTask.add(headModle5);
                    break;
                case 5:
                    TaskCheckModle headModle6=new TaskCheckModle();
                    headModle6.isSelectHlv=false;
                    headModle6.name="验货任务";
                    headModle6.billtype="Checking_WMS";
                    mListPupopTask.add(headModle6);
                    break;
                case 6:
                    TaskCheckModle headModle7=new TaskCheckModle();
                    headModle7.isSelectHlv=false;
                    headModle7.name="提货";
                    headModle7.billtype="RD_WMS";
                    mListPupopTask.add(headModle7);
                    break;
                case 7:
                    TaskCheckModle headModle8=new TaskCheckModle();
                    headModle8.isSelectHlv=false;
                    headModle8.name="卸货";
                    headModle8.billtype="Unload_WMS";
                    mListPupopTask.add(headModle8);
                    break;
                case 8:
                    TaskCheckModle headModle9=new TaskCheckModle();
                    headModle9.isSelectHlv=false;
                    headModle9.name="清点";
                    headModle9.billtype="TallyingGoods_WMS";
                    mListPupopTask.add(headModle9);
                    break;
                case 9:
                    TaskCheckModle headModle10=new TaskCheckModle();
                    headModle10.isSelectHlv=false;
                    headModle10.name="贴码";
                    headModle10.billtype="Barcode_WMS";
                    mListPupopTask.add(headModle10);
                    break;
                case 10:
                    TaskCheckModle headModle11=new TaskCheckModle();
                    headModle11.isSelectHlv=false;
                    headModle11.name="上架";
                    headModle11.billtype="SI_WMS";
                    mListPupopTask.add(headModle11);
                    break;
                case 11:
                    TaskCheckModle headModle12=new TaskCheckModle();
                    headModle12.isSelectHlv=false;
                    headModle12.name="急件任务";
                    headModle12.billtype="Urgent_WMS";
                    mListPupopTask.add(headModle12);
                    break;
            }
        }
        // Names are copied in the same order, so position n in mListPupopTaskTos matches position
        // n in mListPupopTask. The type the label shows stays selected, so closing the popup
        // without a pick keeps its filter.
        for (int i=0;i<mListPupopTask.size();i++){
            mListPupopTaskTos.add(((TaskCheckModle)mListPupopTask.get(i)).name);
            ((TaskCheckModle)mListPupopTask.get(i)).isSelectHlv=StringUtil.isSame(((TaskCheckModle)mListPupopTask.get(i)).name,tv_task.getText().toString());
        }
        // The popup is rebuilt on every open. A pick made in it replaces the selection above.
        menuWindow3Task = new SelectPicPopupWindow03(this, 56, mListPupopTaskTos, new SelectPicPopupWindow03.ClickInemListener() {
            @Override
            public void result(Object position2) {
                // Exactly one entry is marked selected after this loop, so the request carries at
                // most one billType.
                int which=(int) position2;
                tv_task.setText(mListPupopTaskTos.get(which).toString());
                for (int i=0;i<mListPupopTask.size();i++) {
                    if (which==i){
                        ((TaskCheckModle)mListPupopTask.get(i)).isSelectHlv=true;
                    }else {
                        ((TaskCheckModle)mListPupopTask.get(i)).isSelectHlv=false;
                    }
                }
                onRefresh();
            }
        });
        // Anchored to tv_task because this method is called without the clicked view.
        menuWindow3Task.showAtLocation(tv_task,
                Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * Handles a page of the task list request. It replaces or appends rows in mList depending on
     * page, and reports the page size to the list view.
     */
    private class TaskActionGetTaskByUser extends DefaultHttpCallback {
        public TaskActionGetTaskByUser(Context context) {
            super(context);
        }
        /**
         * A response counts as success only when it parses and has a non-empty Message. An empty
         * Message is treated like an error and only shows the server error toast.
         */
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person!=null && !StringUtil.isEmpty(person.Message)){
                List<TaskCentreModle> list=person.getPersons("dt", TaskCentreModle.class);
                // Stops the pull-refresh indicator before the list is touched.
                onLoad();
                dismissLoadDialog();
                if (list!=null&&list.size()>0) {
                    // Page 1 replaces the list and later pages append to it. Example: after a
                    // refresh and two load-mores with 10, 10 and 4 rows, mList holds 24 rows.
                    if (page==1){
                        mList.clear();
                    }
                    mList.addAll(list);
                    todayAchievementAdapter.notifyDataSetChanged();
                    // The list view gets this page's row count. An empty first page sends -1, and
                    // an empty later page sends -2 and keeps page at its raised value.
                    xLv.setResult(list.size());
                    xLv.stopLoadMore();
                }else {
                    if (page==1){
                        mList.clear();
                        todayAchievementAdapter.notifyDataSetChanged();
                        xLv.setResult(-1);
                        xLv.stopLoadMore();
                    }else {
                        xLv.setResult(-2);
                        xLv.stopLoadMore();
                    }
                }
            }else {
                ToastUtil.showToast(TodayAchievementActivity.this, getString(R.string.server_error));
            }
        }
        /**
         * Failure handling shows the server message when there is one, then updates the list the
         * same way whatever the message was.
         */
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person!=null && !StringUtil.isEmpty(person.Message)){
                ToastUtil.showToast(TodayAchievementActivity.this, person.Message);
            }else {
                ToastUtil.showToast(TodayAchievementActivity.this, getString(R.string.server_error));
            }
            onLoad();
            // A failed first page empties the list. A failed later page keeps the rows already
            // loaded, and the next load-more asks for that page again.
            if (page==1){
                mList.clear();
                todayAchievementAdapter.notifyDataSetChanged();
                xLv.setResult(-1);
            }else {
                page--;
            }
            xLv.stopLoadMore();
        }
    }
    /**
     * Builds the TaskAction.GetTaskByUser request from the current filters and page, and sends it
     * with a new TaskActionGetTaskByUser callback.
     */
    private void taskActionGetTaskByUser() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskByUser",mUser.rentid);
        // state "1" is sent with every request from this screen.
        paramats.setParameter("state","1");
        List<Object> billTypeList=new ArrayList<>();
        // One map is shared by every added entry, but at most one entry is selected, so the list
        // holds at most one element. Example: picking "卸货" gives billTypeList
        // [{"billType":"Unload_WMS"}].
        Map<String,String> map=new HashMap<>();
        for (int i=0;i<mListPupopTask.size();i++) {
            if (((TaskCheckModle)mListPupopTask.get(i)).isSelectHlv){
                if (!StringUtil.isEmpty(((TaskCheckModle)mListPupopTask.get(i)).billtype)) {
                    map.put("billType",((TaskCheckModle)mListPupopTask.get(i)).billtype);
                    billTypeList.add(map);
                }
            }
        }
        // Without a selected type, or with entry 0 selected, the parameter is left out and all
        // types are listed.
        if(billTypeList.size()!=0){
            paramats.setParameter("billTypeList", JSON.toJSON(billTypeList));
        }
        paramats.setParameter("beginDate",beginDate);
        paramats.setParameter("endDate",endDate);
        // The role filter is read back from the label text. "主任务人" sends "0", "协作人" sends "1", and
        // any other text sends no iscollaboraors.
        if(StringUtil.isSame(tv_taskRole.getText().toString(),"主任务人")){
            paramats.setParameter("iscollaboraors","0");
        }else if(StringUtil.isSame(tv_taskRole.getText().toString(),"协作人")){
            paramats.setParameter("iscollaboraors","1");
        }
        // Ten rows per page at index page. Only the list view's result codes and page above depend
        // on this size.
        Pager pager=new Pager();
        pager.PageIndex=page;
        pager.PageSize=10;
        paramats.Pager=pager;
        new ApiCaller2(new TaskActionGetTaskByUser(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Turns the stock-out detail rows of one task into a BillsPrintBean, waits for the extra
     * document info, and then prints.
     */
    private class GetStockOutActionGetStockOutDetailInfoList extends DefaultHttpCallback {
        /**
         * The tapped row, kept so its header fields can go onto the print bean.
         */
        TaskCentreModle taskCentreModle;

        public GetStockOutActionGetStockOutDetailInfoList(Context context, TaskCentreModle taskCentreModle) {
            super(context);
            this.taskCentreModle = taskCentreModle;
        }

        /**
         * Prints only when the response parses and its "table" has rows. A null body or an empty
         * table shows a toast and prints nothing.
         */
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person == null) {
                ToastUtil.showToast(getString(R.string.server_error));
                return;
            }
            List<RuOrChuGoDownModle> table = person.getPersons("table", RuOrChuGoDownModle.class);

            // final because the anonymous callback below fills and prints this same bean after a
            // second request.
            final BillsPrintBean billsPrintBean = new BillsPrintBean();
            if (table != null && table.size() != 0) {
                billsPrintBean.whName = taskCentreModle.whname;
                billsPrintBean.pickingNamel = taskCentreModle.taskreceivername;
                billsPrintBean.routename=taskCentreModle.routename;
                billsPrintBean.sourcebilldocno=taskCentreModle.sourcebilldocno;
                billsPrintBean.docno=taskCentreModle.refbilldocno;
                billsPrintBean.sendArea=taskCentreModle.deliveryareaname;
                billsPrintBean.companyName = taskCentreModle.companyname;
                billsPrintBean.delivery = taskCentreModle.deliveryname;
                // The print time is taken when the detail rows arrive, not when the print button
                // was tapped.
                billsPrintBean.printTime = MyTimeUtils.getTime1SS();
                // tag 3 goes on every bean printed from this screen.
                billsPrintBean.tag = 3;
                for (int j = 0; j < table.size(); j++) {
                    BillsPartsBean parts=new BillsPartsBean();
                    parts.prodcode = table.get(j).prodcode;
                    parts.prodname = table.get(j).prodname;
                    parts.prodarea = table.get(j).prodarea;
                    parts.spec = table.get(j).spec;
                    parts.drowingno = table.get(j).drowingno;
                    parts.featurecodes = table.get(j).featurecodes;
                    parts.fitcar = table.get(j).fitcar;
                    parts.vendorName = table.get(j).supplyname;
                    parts.stkid = table.get(j).stkid;
                    parts.qty = table.get(j).qty;
                    // Set on each pass to the same value. Example: a table of 4 rows gives "4".
                    billsPrintBean.allDetails = table.size() + "";
                    // Running total built by passing each row's qty to MyDoubleUtils.add, starting
                    // from the value a new BillsPrintBean holds.
                    billsPrintBean.allQty = MyDoubleUtils.add(billsPrintBean.allQty, parts.qty);
                    billsPrintBean.parts.add(parts);
                }

                //获取数据
                new GetOutDoconMoreInfoUtils().getStockOutActionGetStockOutDetailInfoList(TodayAchievementActivity.this, taskCentreModle.refbillmid, new GetOutDoconMoreInfoUtils.IGetOutDoconMoreInfoSucess() {
                    @Override
                    public void sucess(GetOutDoconMoreInfo getOutDoconMoreInfo) {
                        // A null result still prints, just without the salesperson, car order and
                        // creator fields.
                        if (getOutDoconMoreInfo != null) {
                            billsPrintBean.empname = getOutDoconMoreInfo.empname;//销售人员
                            billsPrintBean.carorder = getOutDoconMoreInfo.carorder;//车序
                            billsPrintBean.salecreatername = getOutDoconMoreInfo.salecreatername;//制单人
                        }
                        // The filled bean goes to the singleton registered in onCreate, together
                        // with this activity.
                        BillsAndWifiPrintConnUpdateUtils.getInstence().setPrintDocno(billsPrintBean, TodayAchievementActivity.this);
                    }
                });

            } else {
                ToastUtil.showToast("没有打印的配件数据！");
            }
        }

        /**
         * Failed detail requests only show a message. Nothing is printed.
         */
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * 出仓拣货详情
     */
    public void getStockOutActionGetStockOutDetailInfoList(TaskCentreModle taskCentreModle) {
        showLoadDialog();
        // The Paramats header gets rentid, and the same ids and token are also sent as parameters
        // along with the document's refbillmid.
        Paramats paramats = new Paramats("StockOutAction.GetStockOutDetailInfoList", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mid", taskCentreModle.refbillmid);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        // A single request for page 1 of up to 2000 rows. Rows past that count are not requested.
        pager.PageSize = 2000;
        paramats.Pager = pager;
        // The tapped row travels in the callback, so no activity field has to hold it between
        // request and response.
        new ApiCaller2(new GetStockOutActionGetStockOutDetailInfoList(this,taskCentreModle)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 派货任务列表
     */
    public void getTaskActionGetDeliveryTask(String taskId) {
        showLoadDialog();
        // Only the task id is sent, and the same id goes into the callback so it can reach the
        // head model.
        Paramats paramats = new Paramats("TaskAction.GetDeliveryTask", mUser.rentid);
        paramats.setParameter("taskId",taskId);
        new ApiCaller2(new GetTaskActionGetDeliveryTask(this,taskId)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }
    /**
     * 点击打印接口callBack
     */
    @Override
    public void print(TaskCentreModle taskCentreModle) {
        // Called by TodayAchievementAdapter when a row's print action is used. Printing starts
        // with fetching that row's stock-out details.
        getStockOutActionGetStockOutDetailInfoList(taskCentreModle);
    }
}
