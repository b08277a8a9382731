/*
 * Drives a screen where the user manages task subscriptions: tasks arrive from
 * TaskAction.GetTaskUserConfig and are split into a subscribed list and an available list, each
 * shown in its own ListView through a shared adapter class. Tapping a task toggles its
 * subscription. For warehouse-style and delivery-style bill types, the code first fetches the
 * warehouses, user groups, delivery types or logistics areas and lets the user pick them in a
 * dialog. The picks are written back onto the task as comma-joined id and name strings. Every
 * change sets the isClick flag, so leaving the screen prompts the user to save, and saving posts
 * the whole subscribed list to TaskAction.AddUserTaskConfig.
 */
package com.synetec.wms.task.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.wheelview.DataPickerPopWindow;
import com.synetec.handscannerupdate.wheelview.DataPickerPop_hourAndBranchWindow;
import com.synetec.wms.task.adapter.TaskSubMoreWhidAdapter;
import com.synetec.wms.task.adapter.TaskSubscriptionYetAndCanAdapter;
import com.synetec.wms.task.modle.TaskCheckModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *任务订阅
 * */
public class TaskSubscriptionActivity extends BaseActivity implements View.OnClickListener, TaskSubscriptionYetAndCanAdapter.OnTaskSubsOnClick, DataPickerPopWindow.PopDataPickerWindow {
    /**
     * Holds the subscribed tasks; lv_can holds the tasks that can still be subscribed.
     */
    ListView lv_yet;
    ListView lv_can;
    TextView tv_select;
    /**
     * Both time labels are rebound each time selectTime opens its dialog, and SaveData writes the
     * picked value into one of them.
     */
    TextView tv_start_time;
    TextView tv_end_time;
    /**
     * Both lists hold TaskCheckModle objects typed as Object and are passed by reference to the
     * adapters. Changing a list and then calling notifyDataSetChanged refreshes the screen without
     * creating a new adapter. After setSort runs, list_yet holds only tasks whose checked is "1"
     * and list_can holds all the others.
     */
    List<Object> list_yet = new ArrayList<>();
    List<Object> list_can = new ArrayList<>();
    TaskSubscriptionYetAndCanAdapter taskSubscriptionYetAdapter;
    TaskSubscriptionYetAndCanAdapter taskSubscriptionCanAdapter;
    /**
     * Scratch list shared by GetMoreWhid and getDeliverTypeList. Each request clears and refills
     * it and then hands this same instance to the selection dialog, so a new request changes the
     * rows of a dialog that is still open.
     */
    List<TaskCheckModle> tableTemps = new ArrayList<>();
    /**
     * Dirty flag. It is set whenever a subscription, a selection or the time range changes, and
     * when it is true, back navigation asks whether to save instead of closing at once.
     */
    boolean isClick;
    /**
     * Records which time label the picker result goes to: 1 means the start time, any other value
     * means the end time. It is set just before a picker opens and read in SaveData.
     */
    int tag;
    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Makes the status bar white with the light-background setting before the layout is
        // inflated.
        com.synetec.handscannerupdate.utils.StatusBarUtils.setImmersiveStatusBar(this,Color.parseColor("#ffffff"),true);
        setContentView(R.layout.activity_task_subscription);
        initView();
    }

    /**
     * Binds both lists to adapters that call back into this activity through OnTaskSubsOnClick,
     * and then starts loading the user's task configuration.
     */
    public void initView() {
        findViewById(R.id.img_back).setOnClickListener(this);
        lv_yet = (ListView) findViewById(R.id.lv_yet);
        lv_can = (ListView) findViewById(R.id.lv_can);
        // Both adapters register this activity as their listener, so delTask, editWhid and
        // selectTime handle taps from either list alike; the task's checked value tells them which
        // list it came from.
        taskSubscriptionYetAdapter=new TaskSubscriptionYetAndCanAdapter(this,list_yet);
        taskSubscriptionYetAdapter.setOnTaskSubsOnClick(this);
        lv_yet.setAdapter(taskSubscriptionYetAdapter);
        taskSubscriptionCanAdapter=new TaskSubscriptionYetAndCanAdapter(this,list_can);
        taskSubscriptionCanAdapter.setOnTaskSubsOnClick(this);
        lv_can.setAdapter(taskSubscriptionCanAdapter);
        // Runs last so that the adapters exist before the response callback fills the lists and
        // notifies them.
        taskActionGetTaskUserConfig();
    }


    @Override
    public void onClick ( View view ) {
        // Only the back image is handled here; its logic matches onBackPressed.
        switch (view.getId ( )){
            case R.id.img_back:
                // The dialog's cancel button carries the save action: it posts the subscription,
                // and the response callback finishes the activity. The confirm button discards the
                // changes and finishes right away.
                if (isClick){
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("任务有进行修改，是否保存当前的任务操作？")
                            .setCancelText("保存")
                            .setConfirmText("取消")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    taskActionAddUserTaskConfig();
                                    sDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    finish();
                                }
                            })
                            .show();
                }else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed () {
        // Same prompt as the back image. With no unsaved change the activity closes straight away.
        if (isClick){
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("任务有进行修改，是否保存当前的任务操作？")
                    .setCancelText("保存")
                    .setConfirmText("取消")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            taskActionAddUserTaskConfig();
                            sDialog.dismiss();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            finish();
                        }
                    })
                    .show();
        }else {
            finish();
            super.onBackPressed();
        }

    }

    /**
     * 显示多仓库
     */
    public void showMoreWhidDialog(final int tag, final TaskCheckModle taskCheckModle,final List<TaskCheckModle> tables) {
        // The tag parameter shadows the field of the same name. Here 1 means the user is
        // subscribing, so confirming moves the task between the lists; 2 means the user is editing
        // the choices of a task, so confirming only refreshes both lists. The tables rows are
        // mutated in place through their isSelect flags.
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_tasksub, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The dialog is shown before its width is set, and the width then becomes 90% of the
        // screen; for example, a 1080-pixel display gives a 972-pixel dialog. It cannot be
        // cancelled with back or an outside tap, so only the close, cancel and OK controls dismiss
        // it.
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
        Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes(); //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9); //宽度设置为屏幕的0.9，根据实际情况调整
        dialog.getWindow().setAttributes(p);           // 设置生效
        dialog.setCancelable(false);
        ImageView img_x =(ImageView) view.findViewById(R.id.img_x);
        ListView lv =(ListView) view.findViewById(R.id.lv);
        TextView tv_title =(TextView) view.findViewById(R.id.tv_title);
        TextView tv_ok =(TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle =(TextView) view.findViewById(R.id.tv_cancle);
        RelativeLayout rl_ck = view.findViewById(R.id.rl_ck);
        CheckBox ck =view.findViewById(R.id.ck);
        // Rebinds the shared counter label to this dialog so that setBottomDatas updates the
        // dialog now on screen.
        tv_select =view.findViewById(R.id.tv_select);

        // The title depends on the bill type: warehouse choice for the five stock types, then
        // delivery method, transport method, and transport method plus logistics area. Any other
        // bill type keeps the layout's default title.
        if (StringUtil.isSame(taskCheckModle.billtype, "SP")||StringUtil.isSame(taskCheckModle.billtype, "SI") ||
                StringUtil.isSame(taskCheckModle.billtype, "SI_WMS")||StringUtil.isSame(taskCheckModle.billtype, "TallyingGoods_WMS") ||
                StringUtil.isSame(taskCheckModle.billtype, "SPChecking_WMS")){
            tv_title.setText("请选择要订阅的仓库");
        }else if (StringUtil.isSame(taskCheckModle.billtype, "PB")){
            tv_title.setText("请选择订阅的送货方式");
        }else if (StringUtil.isSame(taskCheckModle.billtype, "PBChecking_WMS")){
            tv_title.setText("请选择要订阅的运输方式");
        }else if (StringUtil.isSame(taskCheckModle.billtype, "Checking_WMS")){
            tv_title.setText("请选择要订阅的运输方式和物流区");

        }

        // The row click toggles isSelect on the tapped row, recounts the selection and redraws.
        // Rows are never added or removed while the dialog is open.
        TaskSubMoreWhidAdapter taskSubMoreWhidAdapter =new TaskSubMoreWhidAdapter(this,tables);
        taskSubMoreWhidAdapter.getTopParamt(taskCheckModle.billtype);
        taskSubMoreWhidAdapter.setTaskSubMoreWhidOnclick(new TaskSubMoreWhidAdapter.TaskSubMoreWhidOnclick() {
            @Override
            public void seleceWhid(TaskCheckModle data) {
                if (data.isSelect){
                    data.isSelect=false;
                }else {
                    data.isSelect=true;
                }
                setBottomDatas(ck,tables);

                taskSubMoreWhidAdapter.notifyDataSetChanged();
            }
        });
        // Pre-selects the current choices. Group rows (type 2) are matched against the task's
        // groupIds. Other rows are matched against whids by whId and against logisticsareaids by
        // logisticsareaid, and a match on either one selects the row.
        for (int i = 0; i < tables.size(); i++) {
            if (tables.get(i).type == 2) {
                if (StringUtil.isContain(taskCheckModle.groupIds, tables.get(i).whId)) {
                    tables.get(i).isSelect = true;
                }
            } else {
                if (StringUtil.isContain(taskCheckModle.whids, tables.get(i).whId)) {
                    tables.get(i).isSelect = true;
                }
                if (StringUtil.isContain(taskCheckModle.logisticsareaids, tables.get(i).logisticsareaid)) {
                    tables.get(i).isSelect = true;
                }
            }
        }

       // Sets the counter and the select-all box once, after pre-selection, so that they match the
       // restored state before the list appears.
       setBottomDatas(ck,tables);

        lv.setAdapter(taskSubMoreWhidAdapter);

        rl_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works as select-all: when every row is already selected (the box is checked),
                // the tap clears them all; otherwise it selects them all. setBottomDatas then
                // re-derives the box state from the rows.
                for (int i = 0; i < tables.size(); i++) {
                    if (ck.isChecked()){
                        tables.get(i).isSelect = false;
                    }else {
                        tables.get(i).isSelect = true;
                    }
                }
                setBottomDatas(ck,tables);
                taskSubMoreWhidAdapter.notifyDataSetChanged();
            }
        });
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null !=dialog && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss ();
                }
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null !=dialog && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss ();
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each selected row adds its name and id with a trailing comma. For example,
                // selecting warehouses with ids 3 and 7 gives whids "3,7,", and selecting nothing
                // gives "".
                StringBuffer whNames =new StringBuffer();
                StringBuffer whIds =new StringBuffer();
                StringBuffer logisticsareanames =new StringBuffer();
                StringBuffer logisticsareaids =new StringBuffer();
                StringBuffer groupNames =new StringBuffer();
                StringBuffer groupIds =new StringBuffer();
                for (int i = 0; i < tables.size(); i++) {
                    if (tables.get(i).isSelect) {
                        // For Checking_WMS, tag-3 rows (logistics areas) go to the logistics-area
                        // fields and the delivery rows go to the wh fields, which this screen uses
                        // to hold delivery ids for that type. For the other types, type-2 rows go
                        // to the group fields and the rest go to the wh fields.
                        if (StringUtil.isSame(taskCheckModle.billtype, "Checking_WMS")) {
                            if (tables.get(i).tag == 3) {
                                logisticsareanames.append(tables.get(i).logisticsareaname);
                                logisticsareanames.append(",");
                                logisticsareaids.append(tables.get(i).logisticsareaid);
                                logisticsareaids .append(",");
                            } else {
                                whNames.append(tables.get(i).whName);
                                whNames.append(",");
                                whIds.append(tables.get(i).whId);
                                whIds .append(",");
                            }
                        } else {
                            if (tables.get(i).type == 2) {
                                groupNames.append(tables.get(i).whName);
                                groupNames.append(",");
                                groupIds.append(tables.get(i).whId);
                                groupIds .append(",");
                            } else {
                                whNames.append(tables.get(i).whName);
                                whNames.append(",");
                                whIds.append(tables.get(i).whId);
                                whIds .append(",");
                            }
                        }
                    }
                }
                // All six fields are overwritten, including any the bill type does not use, which
                // are set to "". taskActionAddUserTaskConfig later picks only the fields that
                // matter for each bill type.
                taskCheckModle.whnames=whNames.toString();
                taskCheckModle.whids=whIds.toString();
                taskCheckModle.logisticsareanames=logisticsareanames.toString();
                taskCheckModle.logisticsareaids=logisticsareaids.toString();
                taskCheckModle.groupNames=groupNames.toString();
                taskCheckModle.groupIds=groupIds.toString();
                // Subscribe flow: the task moves to the subscribed list now that its choices are
                // set. Edit flow: the lists are only refreshed and marked as changed.
                if (tag==1){
                    setAddAndMove(taskCheckModle);
                }else {
                    isClick=true;
                    taskSubscriptionYetAdapter.notifyDataSetChanged();
                    taskSubscriptionCanAdapter.notifyDataSetChanged();
                }
                if (null !=dialog && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss ();
                }
            }
        });
    }


    /**
     * Counts the selected rows, shows the count on the shared tv_select label, and checks the box
     * only when every row is selected. For example, 3 of 5 shows the count 3 and leaves the box
     * unchecked. An empty list gives 0 == 0, so the box is checked.
     */
    public void setBottomDatas(CheckBox ck,List<TaskCheckModle> tables){
        int num=0;
        for (int i = 0; i < tables.size(); i++) {
            if (tables.get(i).isSelect){
                num++;
            }
        }
        tv_select.setText("已选 " + num + " 项");
        if (num==tables.size()){
            ck.setChecked(true);
        }else {
            ck.setChecked(false);
        }

    }



    /**
     * 判断是否有多仓库
     */
    public void getMoreWhid (TaskCheckModle taskCheckModle,GetWhidNums getWhidNums) {
        // Builds the request for one of the five stock bill types. SP and SI use
        // TaskExtendAction.GetStkOutOrStkInTaskUserConfig with an outbound or inbound code; the
        // WMS types use GetStoresList, and the purchase variant adds isWmsSubscribe. The callers
        // reach this method only for those five types.
        showLoadDialog();
        String requestName = "";
        Paramats paramats = null;
        switch (taskCheckModle.billtype) {
            case "SP":
                requestName = "TaskExtendAction.GetStkOutOrStkInTaskUserConfig";
                paramats = new Paramats(requestName, mUser.rentid);
                paramats.setParameter("code", "outwhid");
                break;
            case "SI":
                requestName = "TaskExtendAction.GetStkOutOrStkInTaskUserConfig";
                paramats = new Paramats(requestName, mUser.rentid);
                paramats.setParameter("code", "intowhid");
                break;
            case "SPChecking_WMS":
                requestName = "GetStoresList";
                paramats = new Paramats(requestName, mUser.rentid);
                paramats.setParameter("code", "outwhid");
                break;
            case "SI_WMS":
            case "TallyingGoods_WMS":
                requestName = "GetStoresList";
                paramats = new Paramats(requestName, mUser.rentid);
                paramats.setParameter("code", "purchase");
                paramats.setParameter("isWmsSubscribe", "1");
                break;
        }
        // GetMoreWhid converts the response into tableTemps rows and reports through getWhidNums.
        // The loading dialog opened above is closed in its callbacks.
        ApiCaller2 ac = new ApiCaller2(new TaskSubscriptionActivity.GetMoreWhid(this,getWhidNums));
        ac.entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    public void getDeliverTypeList (TaskCheckModle taskCheckModle,GetDeliveryName getDeliveryName) {
        // Stores a wmstype value in the shared AppContext before the delivery-type request: "2"
        // for PB and "1" for Checking_WMS. PBChecking_WMS leaves whatever value is already there.
        if(StringUtil.isSame(taskCheckModle.billtype,"PB")){
            AppContext.getInstance().put("wmstype", "2");
        }else if(StringUtil.isSame(taskCheckModle.billtype,"Checking_WMS")){
            AppContext.getInstance().put("wmstype", "1");
        }
         // The inherited getDeliverTypeList fills mFreightType and mFreightTypeLogistics before it
         // calls sucess. This callback then turns them into selectable rows or reports failure.
         getDeliverTypeList(0, 9, new GetDeliverTypeListRequestResult() {

            @Override
            public void sucess () {
                // Checking_WMS fails when both the delivery list and the logistics list are empty.
                if (StringUtil.isSame(taskCheckModle.billtype, "Checking_WMS")&&((mFreightType == null ||  mFreightType .size()<=0) && (mFreightTypeLogistics == null || mFreightTypeLogistics.size()<=0))) {

                    getDeliveryName.failue();
                    return;
                }
                // Rows need at least one delivery type. Delivery rows are added first with tag 2.
                // Logistics-area rows follow with tag 3, but only for Checking_WMS. An empty
                // delivery list ends in failue even if logistics areas are present.
                if (mFreightType != null && mFreightType.size() > 0) {
                    tableTemps.clear();
                    for (int i = 0; i < mFreightType.size(); i++) {
                        TaskCheckModle cst = new TaskCheckModle();
                        cst.whId =mFreightType.get(i).get("id") == null ? "" : mFreightType.get(i).get("id").toString();
                        cst.whName =mFreightType.get(i).get("name") == null ? "" : mFreightType.get(i).get("name").toString();
                        cst.tag =2;
                        tableTemps.add(cst);
                    }
                    if (mFreightTypeLogistics != null && !(mFreightTypeLogistics.size()==0)) {
                        if (StringUtil.isSame(taskCheckModle.billtype,"Checking_WMS")){
                            for (int i = 0; i < mFreightTypeLogistics.size(); i++) {
                                TaskCheckModle cst = new TaskCheckModle();
                                cst.logisticsareaname = mFreightTypeLogistics.get(i).get("logisticsareaname") == null ? "" : mFreightTypeLogistics.get(i).get("logisticsareaname").toString();
                                cst.logisticsareaid = mFreightTypeLogistics.get(i).get("logisticsareaid") == null ? "" :  mFreightTypeLogistics.get(i).get("logisticsareaid").toString();
                                cst.tag=3;
                                tableTemps.add(cst);
                            }
                        }
                    }
                    if (getDeliveryName !=null){
                        getDeliveryName.sucess(tableTemps);
                    }
                }else {
                    getDeliveryName.failue();
                }

            }
        });
    }


    /**
     * Toggles a task between the two lists by flipping checked between "1" and "0".
     * List.remove(Object) relies on the model's equals to find the entry. setSort then rebuilds
     * both lists in billtype order and notifies the adapters.
     */
    public void setAddAndMove(TaskCheckModle taskCheckModle){
        isClick=true;
        if (StringUtil.isSame(taskCheckModle.checked,"1")){
            taskCheckModle.checked="0";
            list_yet.remove(taskCheckModle);
            list_can.add(taskCheckModle);
        }else {
            taskCheckModle.checked="1";
            list_yet.add(taskCheckModle);
            list_can.remove(taskCheckModle);
        }
        // Places the moved task back into its billtype group. For example, with list_yet [SP] and
        // an SI task subscribed, the add gives [SP, SI], and setSort reorders it to [SI, SP]
        // because SI comes earlier in its sequence.
        setSort();
    }

    @Override
    public void delTask ( final TaskCheckModle taskCheckModle ) {
        // Called when a task row is tapped, and it toggles the subscription. For the stock and
        // delivery types, a subscribed task is dropped at once; an unsubscribed one first loads
        // its options. If options exist, the selection dialog opens in subscribe mode; if the
        // lookup fails or finds nothing, the task is subscribed with no choices.
        if (StringUtil.isSame(taskCheckModle.billtype, "SP")|| StringUtil.isSame(taskCheckModle.billtype, "SI")||
                StringUtil.isSame(taskCheckModle.billtype, "SI_WMS")|| StringUtil.isSame(taskCheckModle.billtype, "TallyingGoods_WMS")||
                StringUtil.isSame(taskCheckModle.billtype, "SPChecking_WMS") ) {
            if (StringUtil.isSame(taskCheckModle.checked,"1")){
                setAddAndMove(taskCheckModle);
            }else {
                getMoreWhid(taskCheckModle,new GetWhidNums() {
                    @Override
                    public void sucess (List<TaskCheckModle> tables) {
                        showMoreWhidDialog(1,taskCheckModle,tables);
                    }

                    @Override
                    public void failue () {
                        setAddAndMove(taskCheckModle);
                    }
                });

            }
        } else if (StringUtil.isSame(taskCheckModle.billtype, "PB")|| StringUtil.isSame(taskCheckModle.billtype, "PBChecking_WMS")||
                StringUtil.isSame(taskCheckModle.billtype, "Checking_WMS")) {
            // Same flow as above, but the options are delivery types and, for Checking_WMS,
            // logistics areas.
            if (StringUtil.isSame(taskCheckModle.checked,"1")){
                setAddAndMove(taskCheckModle);
            }else {
                getDeliverTypeList(taskCheckModle,new GetDeliveryName() {
                    @Override
                    public void sucess (List<TaskCheckModle> tables) {
                        showMoreWhidDialog(1,taskCheckModle, tables);
                    }

                    @Override
                    public void failue () {
                        setAddAndMove(taskCheckModle);
                    }
                });
            }
        }else {
            // Bill types without selectable options are toggled directly.
            setAddAndMove(taskCheckModle);
        }
    }



    @Override
    public void editWhid ( final TaskCheckModle taskCheckModle ) {
        // Reopens the selection dialog in edit mode (tag 2) for an existing task. If no options
        // come back, it only shows a toast and leaves the task unchanged.
        if (StringUtil.isSame(taskCheckModle.billtype, "SP")|| StringUtil.isSame(taskCheckModle.billtype, "SI")||
                StringUtil.isSame(taskCheckModle.billtype, "SI_WMS")|| StringUtil.isSame(taskCheckModle.billtype, "TallyingGoods_WMS")||
                StringUtil.isSame(taskCheckModle.billtype, "SPChecking_WMS") ) {

            getMoreWhid(taskCheckModle,new GetWhidNums() {
                @Override
                public void sucess (List<TaskCheckModle> tables) {
                    showMoreWhidDialog(2,taskCheckModle,tables);
                }

                @Override
                public void failue () {
                    ToastUtil.showToast("没有查到任何仓库！");
                }
            });
        }else if (StringUtil.isSame(taskCheckModle.billtype, "PB")|| StringUtil.isSame(taskCheckModle.billtype, "PBChecking_WMS")||
                StringUtil.isSame(taskCheckModle.billtype, "Checking_WMS")) {
            getDeliverTypeList(taskCheckModle,new GetDeliveryName() {
                @Override
                public void sucess (List<TaskCheckModle> tables ) {
                    showMoreWhidDialog(2,taskCheckModle, tables);
                }

                @Override
                public void failue () {
                    ToastUtil.showToast("没有查到任何仓库！");
                }
            });
        }
    }

    @Override
    public void selectTime ( TaskCheckModle taskCheckModle ) {
        // Opens a full-screen dialog with start and end labels. Each label opens a date-and-time
        // picker whose result comes back through SaveData. Confirming writes the range into every
        // SI_WMS task in both lists.
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_selecttime, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
        Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes(); //获取对话框当前的参数值
        // Multiplying by 1.0 keeps the full display height and width, so the dialog covers the
        // screen.
        p.height = (int) (d.getHeight() * 1.0); //高度设置为屏幕高度
        p.width = (int) (d.getWidth() * 1.0); //宽度设置为屏幕宽度
        dialog.getWindow().setAttributes(p);           // 设置生效
        tv_start_time =view.findViewById(R.id.tv_start_time);
        tv_end_time =view.findViewById(R.id.tv_end_time);

        TextView tv_ok =(TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle =(TextView) view.findViewById(R.id.tv_cancle);

        tv_start_time.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // Sets the tag before the picker opens so that SaveData, called back by the
                // picker, writes into the start label. The end label sets the tag to 2.
                tag=1;
                Calendar that = Calendar.getInstance();
                int year = that.get(Calendar.YEAR);
                int month = that.get(Calendar.MONTH);
                int day = that.get(Calendar.DAY_OF_MONTH);
                int hour = that.get(Calendar.HOUR_OF_DAY);
                int minut = that.get(Calendar.MINUTE);
                final DataPickerPop_hourAndBranchWindow dataPickerPopWindow = new DataPickerPop_hourAndBranchWindow(TaskSubscriptionActivity
                        .this, year, month, day, hour, minut, 1900,  "选择日期");
                dataPickerPopWindow.setOnBirthdayListener(TaskSubscriptionActivity.this);
                // Dims the window to 40% while the picker shows; the dismiss listener restores it
                // to full opacity.
                dataPickerPopWindow.backgroundAlpha(TaskSubscriptionActivity.this, 0.4f);
                dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dataPickerPopWindow.backgroundAlpha(TaskSubscriptionActivity.this, 1f);
                    }
                });
                dataPickerPopWindow.showAtLocation(tv_start_time, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
            }
        });

        tv_end_time.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                tag=2;
                Calendar that = Calendar.getInstance();
                int year = that.get(Calendar.YEAR);
                int month = that.get(Calendar.MONTH);
                int day = that.get(Calendar.DAY_OF_MONTH);
                int hour = that.get(Calendar.HOUR_OF_DAY);
                int minut = that.get(Calendar.MINUTE);
                final DataPickerPop_hourAndBranchWindow dataPickerPopWindow = new DataPickerPop_hourAndBranchWindow(TaskSubscriptionActivity
                        .this, year, month, day, hour, minut, 1900,  "选择日期");
                dataPickerPopWindow.setOnBirthdayListener(TaskSubscriptionActivity.this);
                dataPickerPopWindow.backgroundAlpha(TaskSubscriptionActivity.this, 0.4f);
                dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dataPickerPopWindow.backgroundAlpha(TaskSubscriptionActivity.this, 1f);
                    }
                });
                dataPickerPopWindow.showAtLocation(tv_end_time, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation order: start empty, then end empty, then the range. The first failure
                // shows a toast and keeps the dialog open. The range is rejected when
                // MyTimeUtils.compare_dateHourOrMinute returns true for the start and end texts.
                if (StringUtil.isEmpty(tv_start_time.getText().toString())){
                    ToastUtil.showmToast(TaskSubscriptionActivity.this,"开始时间不能为空！");
                    return;
                }if (StringUtil.isEmpty(tv_end_time.getText().toString())){
                    ToastUtil.showmToast(TaskSubscriptionActivity.this,"结束时间不能为空！");
                    return;
                }
                if (MyTimeUtils.compare_dateHourOrMinute(tv_start_time.getText().toString(),tv_end_time.getText().toString())){
                    ToastUtil.showmToast(TaskSubscriptionActivity.this,"开始时间不能大于结束时间！");
                    return;
                }
                if ( null != dialog && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
                // begintime stores both ends joined by "-". For example, a start of 08:00 and an
                // end of 18:00 give "08:00-18:00". It goes only to SI_WMS tasks, whichever list
                // they are in, and only the copy in list_yet is sent on save.
                for (int i = 0; i < list_yet.size(); i++) {
                    if (StringUtil.isSame(((TaskCheckModle) list_yet.get(i)).billtype,"SI_WMS")) {
                        ((TaskCheckModle) list_yet.get(i)).begintime=tv_start_time.getText().toString()+"-"+tv_end_time.getText().toString();
                    }
                }
                for (int i = 0; i < list_can.size(); i++) {
                    if (StringUtil.isSame(((TaskCheckModle) list_can.get(i)).billtype,"SI_WMS")) {
                        ((TaskCheckModle) list_can.get(i)).begintime=tv_start_time.getText().toString()+"-"+tv_end_time.getText().toString();
                    }
                }
                taskSubscriptionYetAdapter.notifyDataSetChanged();
                taskSubscriptionCanAdapter.notifyDataSetChanged();
                isClick=true;
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ( null != dialog && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

    }


    /**
     * Rebuilds both lists in a fixed billtype order. All of list_yet comes first, then all of
     * list_can, each grouped in this sequence: Urgent_WMS, RD_WMS, Unload_WMS, TallyingGoods_WMS,
     * Barcode_WMS, SI_WMS, SI, SP, SPChecking_WMS, SPSender_WMS, PBChecking_WMS, PB, Checking_WMS,
     * Custom_WMS. The result is then split again by checked. A task whose billtype is not in this
     * sequence is not copied into srs, so it is absent from both lists afterwards.
     */
    public void setSort(){
        List<Object> srs =new ArrayList<>();
        List<Object> errs =new ArrayList<>();
        List<Object> daos =new ArrayList<>();
        // The first seven billtypes get one shared typeName, the next six get a second, and
        // Custom_WMS gets a third. The adapters can use this value to show group headings.
        for (int i = 0; i < list_yet.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_yet.get(i)).billtype,"Urgent_WMS")){
                ((TaskCheckModle) list_yet.get(i)).typeName="入仓";
                srs.add(list_yet.get(i));
            }
        }
        for (int i = 0; i < list_yet.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_yet.get(i)).billtype,"RD_WMS")){
                ((TaskCheckModle) list_yet.get(i)).typeName="入仓";
                srs.add(list_yet.get(i));
            }
        }
        for (int i = 0; i < list_yet.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_yet.get(i)).billtype, "Unload_WMS")){
                ((TaskCheckModle) list_yet.get(i)).typeName="入仓";
                srs.add(list_yet.get(i));
            }
        }
        for (int i = 0; i < list_yet.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_yet.get(i)).billtype,"TallyingGoods_WMS")){
                ((TaskCheckModle) list_yet.get(i)).typeName="入仓";
                srs.add(list_yet.get(i));
            }
        }
        for (int i = 0; i < list_yet.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_yet.get(i)).billtype,"Barcode_WMS")){
                ((TaskCheckModle) list_yet.get(i)).typeName="入仓";
                srs.add(list_yet.get(i));
            }
        }
        for (int i = 0; i < list_yet.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_yet.get(i)).billtype,"SI_WMS")){
                ((TaskCheckModle) list_yet.get(i)).typeName="入仓";
                srs.add(list_yet.get(i));
            }
        }
        for (int i = 0; i < list_yet.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_yet.get(i)).billtype,"SI")){
                ((TaskCheckModle) list_yet.get(i)).typeName="入仓";
                srs.add(list_yet.get(i));
            }
        }
        for (int i = 0; i < list_yet.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_yet.get(i)).billtype, "SP")) {
                ((TaskCheckModle) list_yet.get(i)).typeName = "出仓";
                srs.add(list_yet.get(i));
            }
        }
        for (int i = 0; i < list_yet.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_yet.get(i)).billtype,"SPChecking_WMS")){
                ((TaskCheckModle) list_yet.get(i)).typeName="出仓";
                srs.add(list_yet.get(i));
            }
        }
        for (int i = 0; i < list_yet.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_yet.get(i)).billtype,"SPSender_WMS")){
                ((TaskCheckModle) list_yet.get(i)).typeName="出仓";
                srs.add(list_yet.get(i));
            }
        }
        for (int i = 0; i < list_yet.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_yet.get(i)).billtype,"PBChecking_WMS")){
                ((TaskCheckModle) list_yet.get(i)).typeName="出仓";
                srs.add(list_yet.get(i));
            }
        }
        for (int i = 0; i < list_yet.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_yet.get(i)).billtype,"PB")){
                ((TaskCheckModle) list_yet.get(i)).typeName="出仓";
                srs.add(list_yet.get(i));
            }
        }
        for (int i = 0; i < list_yet.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_yet.get(i)).billtype,"Checking_WMS")){
                ((TaskCheckModle) list_yet.get(i)).typeName="出仓";
                srs.add(list_yet.get(i));
            }
        }
        for (int i = 0; i < list_yet.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_yet.get(i)).billtype,"Custom_WMS")){
                ((TaskCheckModle) list_yet.get(i)).typeName="自定义任务";
                srs.add(list_yet.get(i));
            }
        }

        // Same pass over the available list. These entries land after every subscribed entry in
        // srs, which keeps the subscribed order ahead of the available order within each group.
        for (int i = 0; i < list_can.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_can.get(i)).billtype,"Urgent_WMS")){
                ((TaskCheckModle) list_can.get(i)).typeName="入仓";
                srs.add(list_can.get(i));
            }
        }
        for (int i = 0; i < list_can.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_can.get(i)).billtype,"RD_WMS")){
                ((TaskCheckModle) list_can.get(i)).typeName="入仓";
                srs.add(list_can.get(i));
            }
        }
        for (int i = 0; i < list_can.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_can.get(i)).billtype, "Unload_WMS")){
                ((TaskCheckModle) list_can.get(i)).typeName="入仓";
                srs.add(list_can.get(i));
            }
        }
        for (int i = 0; i < list_can.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_can.get(i)).billtype,"TallyingGoods_WMS")){
                ((TaskCheckModle) list_can.get(i)).typeName="入仓";
                srs.add(list_can.get(i));
            }
        }
        for (int i = 0; i < list_can.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_can.get(i)).billtype,"Barcode_WMS")){
                ((TaskCheckModle) list_can.get(i)).typeName="入仓";
                srs.add(list_can.get(i));
            }
        }
        for (int i = 0; i < list_can.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_can.get(i)).billtype,"SI_WMS")){
                ((TaskCheckModle) list_can.get(i)).typeName="入仓";
                srs.add(list_can.get(i));
            }
        }
        for (int i = 0; i < list_can.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_can.get(i)).billtype,"SI")){
                ((TaskCheckModle) list_can.get(i)).typeName="入仓";
                srs.add(list_can.get(i));
            }
        }
        for (int i = 0; i < list_can.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_can.get(i)).billtype, "SP")) {
                ((TaskCheckModle) list_can.get(i)).typeName = "出仓";
                srs.add(list_can.get(i));
            }
        }
        for (int i = 0; i < list_can.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_can.get(i)).billtype,"SPChecking_WMS")){
                ((TaskCheckModle) list_can.get(i)).typeName="出仓";
                srs.add(list_can.get(i));
            }
        }
        for (int i = 0; i < list_can.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_can.get(i)).billtype,"SPSender_WMS")){
                ((TaskCheckModle) list_can.get(i)).typeName="出仓";
                srs.add(list_can.get(i));
            }
        }
        for (int i = 0; i < list_can.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_can.get(i)).billtype,"PBChecking_WMS")){
                ((TaskCheckModle) list_can.get(i)).typeName="出仓";
                srs.add(list_can.get(i));
            }
        }
        for (int i = 0; i < list_can.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_can.get(i)).billtype,"PB")){
                ((TaskCheckModle) list_can.get(i)).typeName="出仓";
                srs.add(list_can.get(i));
            }
        }
        for (int i = 0; i < list_can.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_can.get(i)).billtype,"Checking_WMS")){
                ((TaskCheckModle) list_can.get(i)).typeName="出仓";
                srs.add(list_can.get(i));
            }
        }
        for (int i = 0; i < list_can.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) list_can.get(i)).billtype,"Custom_WMS")){
                ((TaskCheckModle) list_can.get(i)).typeName="自定义任务";
                srs.add(list_can.get(i));
            }
        }
        // The split uses checked and not the source list, so a task whose checked changed ends up
        // in the matching list. Order inside each list follows srs.
        list_yet.clear();
        for (int i = 0; i < srs.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) srs.get(i)).checked,"1")) {
               list_yet.add(srs.get(i));
            }
        }
        for (int i = 0; i < errs.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) errs.get(i)).checked,"1")) {
                list_yet.add(errs.get(i));
            }
        }
        for (int i = 0; i < daos.size(); i++) {
            if (StringUtil.isSame(((TaskCheckModle) daos.get(i)).checked,"1")) {
                list_yet.add(daos.get(i));
            }
        }

        list_can.clear();
        for (int i = 0; i < srs.size(); i++) {
            if (!StringUtil.isSame(((TaskCheckModle) srs.get(i)).checked,"1")) {
                list_can.add(srs.get(i));
            }
        }
        for (int i = 0; i < errs.size(); i++) {
            if (!StringUtil.isSame(((TaskCheckModle) errs.get(i)).checked,"1")) {
                list_can.add(errs.get(i));
            }
        }
        for (int i = 0; i < daos.size(); i++) {
            if (!StringUtil.isSame(((TaskCheckModle) daos.get(i)).checked,"1")) {
                list_can.add(daos.get(i));
            }
        }
        // Both adapters hold references to these lists, so notifying them is enough to redraw.
        taskSubscriptionYetAdapter.notifyDataSetChanged();
        taskSubscriptionCanAdapter.notifyDataSetChanged();
    }

    @Override
    public void SaveData (String birthday) {
        // Called by the picker. The tag set when a label was tapped decides whether the value goes
        // to the start label (1) or to the end label.
        if (tag == 1){
            tv_start_time.setText(birthday);
        }else {
            tv_end_time.setText(birthday);
        }

    }

    /**
     * Result callback for the delivery-type and logistics-area lookup: sucess delivers the rows
     * and failue means there is nothing to choose.
     */
    public interface GetDeliveryName {
         void failue();
         void sucess(List<TaskCheckModle> tables);
    }

    /**
     * Result callback for the warehouse and group lookup, used by delTask and editWhid.
     */
    public interface GetWhidNums {
        void failue();
        void sucess(List<TaskCheckModle> tables);
    }

    /**
     * Handles the warehouse and group lookup response and passes the result to the stored
     * GetWhidNums callback.
     */
    class GetMoreWhid extends DefaultHttpCallback {
        GetWhidNums getWhidNums;

        public GetMoreWhid (Context context,  GetWhidNums getWhidNums) {
            super(context);
            this.getWhidNums=getWhidNums;
        }

        @Override
        public void onResponseSuccess (String result) {
            dismissLoadDialog ( );
            // The shared tableTemps is cleared before parsing, so it holds only this response's
            // rows, or none if the response fails.
            tableTemps.clear();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            if (rv != null) {
                // Reads two tables: warehouses from "table" using id and name, and user groups
                // from "dtUserGroupManage" using groupid and groupname. The lookup fails only when
                // both are null or empty.
                List<Map<String, Object>> table = rv.getDataTableFieldValue("table");
                List<Map<String, Object>> dtUserGroupManage = rv.getDataTableFieldValue("dtUserGroupManage");

                if ((table == null || table.size() == 0 ) && (dtUserGroupManage == null ||  dtUserGroupManage .size() == 0)) {

                    if (getWhidNums != null) {
                        getWhidNums.failue();
                    }

                } else {
                    if (table != null) {
                        for (int i = 0; i < table.size(); i++) {
                            TaskCheckModle cst = new TaskCheckModle();
                            // Warehouse rows get type 1. The selection dialog uses type to decide
                            // whether a selected row goes to the wh fields or the group fields. A
                            // null column becomes "" instead of the text "null".
                            cst.whId = table.get(i).get("id") == null ? "" : table.get(i).get("id").toString();
                            cst.whName = table.get(i).get("name") == null ? "" : table.get(i).get("name").toString();
                            cst.tag = 1;
                            cst.type=1;
                            tableTemps.add(cst);
                        }
                    }

                    if (dtUserGroupManage != null) {
                        for (int i = 0; i < dtUserGroupManage.size(); i++) {
                            TaskCheckModle cst = new TaskCheckModle();
                            // Group rows reuse whId and whName for the group id and name and are
                            // marked with type 2.
                            cst.whId = dtUserGroupManage.get(i).get("groupid") == null ? "" : dtUserGroupManage.get(i).get("groupid").toString();
                            cst.whName = dtUserGroupManage.get(i).get("groupname") == null ? "" : dtUserGroupManage.get(i).get("groupname").toString();
                            cst.tag = 1;
                            cst.type=2;
                            tableTemps.add(cst);
                        }
                    }
                    if (getWhidNums != null) {
                        getWhidNums.sucess(tableTemps);
                    }
                }
            } else {
                // An unparseable body shows the server-error text and still reports failure, so
                // the caller can fall back, for example by subscribing without choices in delTask.
                ToastUtil.showToast( getApplicationContext(),getString(R.string.server_error));
                if (getWhidNums != null) {
                    getWhidNums.failue();
                }
            }
        }

        @Override
        public void onResponseFailed (String result) {
            // The loading dialog is closed on every path. The server's Message is shown when the
            // body parses. The caller always hears failue.
            dismissLoadDialog ( );
            tableTemps.clear();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast( getApplicationContext(),rv.Message);
            } else {
                ToastUtil.showToast( getApplicationContext(),getString(R.string.server_error));
            }
            if (getWhidNums != null) {
                getWhidNums.failue();
            }
        }
    }
    /**
     * Loads the user's whole task configuration and splits it into the two lists.
     */
    private class TaskActionGetTaskUserConfig extends DefaultHttpCallback {
        public TaskActionGetTaskUserConfig (Context context) {
            super (context);
        }

        @Override
        public void onResponseSuccess (String result) {
            dismissLoadDialog ( );
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            if (rv != null) {
                // Each row of the "dt" table maps directly to a TaskCheckModle. A null result
                // leaves both loops with nothing to do.
                List<TaskCheckModle> dt = rv.getPersons("dt", TaskCheckModle.class);
                List<Object> taskCheckModles=new ArrayList<>();
                for (int i = 0; dt != null && i < dt.size(); i++) {
                    if (StringUtil.isSame(dt.get(i).billtype, "SP")|| StringUtil.isSame(dt.get(i).billtype, "SI")||
                            StringUtil.isSame(dt.get(i).billtype, "SI_WMS")|| StringUtil.isSame(dt.get(i).billtype, "TallyingGoods_WMS")||
                            StringUtil.isSame(dt.get(i).billtype, "SPChecking_WMS") ) {
                        // Tag 1 marks warehouse-style types and tag 2 marks delivery-style types.
                        dt.get(i).tag=1;
                    }else if (StringUtil.isSame(dt.get(i).billtype, "PB")|| StringUtil.isSame(dt.get(i).billtype, "PBChecking_WMS")){
                        // Delivery types keep their ids and names in the whids and whnames fields
                        // on this screen. The dialog and taskActionAddUserTaskConfig read them
                        // there and send them back out as deliveryIds and deliveryNames.
                        dt.get(i).whnames=dt.get(i).deliverynames;
                        dt.get(i).whids=dt.get(i).deliveryids;
                        dt.get(i).tag=2;
                    }else if (StringUtil.isSame(dt.get(i).billtype, "Checking_WMS")) {
                        dt.get(i).whnames=dt.get(i).deliverynames;
                        dt.get(i).whids=dt.get(i).deliveryids;
                        dt.get(i).logisticsareanames=dt.get(i).logisticsareanames;
                        dt.get(i).logisticsareaids=dt.get(i).logisticsareaids;
                        dt.get(i).tag=2;
                    }
                }
                for (int i = 0; dt != null && i < dt.size(); i++) {
                    taskCheckModles.add(dt.get(i));
                }
                // The lists are cleared only when the body parses. For a null body they keep their
                // contents, and setSort below runs on them anyway.
                list_yet.clear();
                list_can.clear();
                if (taskCheckModles.size()!=0){
                    for (int i = 0; i < taskCheckModles.size(); i++) {
                        if (StringUtil.isSame(((TaskCheckModle) taskCheckModles.get(i)).checked,"1")){
                            list_yet.add(taskCheckModles.get(i));
                        }else {
                            list_can.add(taskCheckModles.get(i));
                        }
                    }
                }else {
                    ToastUtil.showToast("没有获取到任何任务!");
                }
            } else {
                ToastUtil.showToast( TaskSubscriptionActivity.this,getString(R.string.server_error));
            }
            // Reorders and notifies the adapters on every success path, including an empty result.
            setSort();
        }

        @Override
        public void onResponseFailed (String result) {
            dismissLoadDialog ( );
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            // On failure both lists are emptied and redrawn, so the screen shows no tasks. The
            // server message is used only when it is not empty.
            list_yet.clear();
            list_can.clear();
            if (rv != null && !StringUtil.isEmpty(rv.Message)) {
                ToastUtil.showToast( TaskSubscriptionActivity.this,rv.Message);
            } else {
                ToastUtil.showToast( TaskSubscriptionActivity.this,getString(R.string.server_error));
            }
            taskSubscriptionYetAdapter.notifyDataSetChanged();
            taskSubscriptionCanAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the configuration for the current user's rentid; the loading dialog is closed in
     * the callback.
     */
    private void taskActionGetTaskUserConfig() {
        showLoadDialog();
        Paramats mParamats = new Paramats("TaskAction.GetTaskUserConfig", mUser.rentid);
        ApiCaller2 ac = new ApiCaller2(new TaskSubscriptionActivity.TaskActionGetTaskUserConfig(this));
        ac.entrace(Constant.getErpUrl(this), mParamats, this, false);

    }

    /**
     * Sends only the subscribed tasks. Each task becomes a map holding billType, name and the
     * choice fields for its type, and the list of maps goes out as the billTypeList parameter.
     * Whatever the outcome, the callback then closes the activity.
     */
    public void taskActionAddUserTaskConfig () {
        showLoadDialog ( );
        Paramats pm = new Paramats("TaskAction.AddUserTaskConfig", mUser.rentid);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < list_yet.size(); i++) {
            TaskCheckModle item = (TaskCheckModle) list_yet.get ( i );
            Map<String, Object> map = new HashMap<>();
            map.put("billType", item.billtype);
            map.put("name", item.name);
            if (StringUtil.isSame(item.billtype, "SP")|| StringUtil.isSame(item.billtype, "SI")||
                    StringUtil.isSame(item.billtype, "SI_WMS")|| StringUtil.isSame(item.billtype, "TallyingGoods_WMS")||
                    StringUtil.isSame(item.billtype, "SPChecking_WMS")) {
                // SP and SI send both groups and warehouses. The three WMS stock types send
                // warehouses only, even if group fields were set.
                if (StringUtil.isSame(item.billtype, "SP")|| StringUtil.isSame(item.billtype, "SI")) {
                    map.put("groupIds", item.groupIds);
                    map.put("groupNames", item.groupNames);
                    map.put("whIds", item.whids);
                    map.put("whNames", item.whnames);
                }else {
                    map.put("whIds", item.whids);
                    map.put("whNames", item.whnames);
                }
            }else if (StringUtil.isSame(item.billtype, "PB")|| StringUtil.isSame(item.billtype, "PBChecking_WMS")) {
                // For delivery-style types, the whids and whnames fields are renamed to the
                // delivery keys the server expects.
                map.put("deliveryIds", item.whids);
                map.put("deliveryNames", item.whnames);
            }else if (StringUtil.isSame(item.billtype, "Checking_WMS")) {
                map.put("logisticsareaIds", item.logisticsareaids);
                map.put("logisticsareaNames", item.logisticsareanames);
                map.put("deliveryIds", item.whids);
                map.put("deliveryNames", item.whnames);
            }
            // Only SI_WMS carries the time range chosen in selectTime; for other types, begintime
            // is not sent.
            if (StringUtil.isSame(item.billtype, "SI_WMS")) {
                map.put("beginTime", item.begintime);
            }
            list .add( map);
        }
        // fastjson turns the list of maps into a JSON structure that is passed as a single
        // parameter value.
        pm.setParameter("billTypeList",  JSON.toJSON( list ));
        ApiCaller2 ac = new ApiCaller2(new TaskActionAddUserTaskConfig(this));
        ac.entrace(Constant.getErpUrl(this), pm, this, false);

    }

    /**
     * Reports the save result and then always finishes, so the save offered when leaving the
     * screen closes the activity whether it succeeds or fails.
     */
    private class TaskActionAddUserTaskConfig extends DefaultHttpCallback {
        public TaskActionAddUserTaskConfig (Context context) {
            super (context);
        }

        @Override
        public void onResponseSuccess (String result) {
            dismissLoadDialog ( );
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(TaskSubscriptionActivity.this, rv.Message);
            } else {
                ToastUtil.showToast(TaskSubscriptionActivity.this, getString(R.string.server_error));
            }
            // Finishing here completes the save path started from the exit prompt.
            finish();
        }

        @Override
        public void onResponseFailed (String result) {
            dismissLoadDialog ( );
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(TaskSubscriptionActivity.this, rv.Message);
            } else {
                ToastUtil.showToast(TaskSubscriptionActivity.this, getString(R.string.server_error));
            }
            finish();
        }
    }
}
