package com.synetec.wms.task.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.ui.BaseUpdateFragment;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyItemViewOnClickListener;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.view.SuperSwipeRefreshLayout;
import com.synetec.handscannerupdate.market.pack_update.activity.PackListInfoUpdateActivity;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.utils.MyScrollView;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.GodownInMultibitActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.GodownUpdateActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.GodownUpdateDispatchActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.StkOutTaskByCreateMoreTaskActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.GodownUpdateDispatchRealTimeActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.GodownUpdateInRealTimeActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.GodownUpdateRealTimeActivity;
import com.synetec.wms.task.activity.TaskCustomWMSActivity;
import com.synetec.wms.task.adapter.TaskAdapter;
import com.synetec.wms.task.adapter.TaskLvASPdapter;
import com.synetec.wms.task.adapter.TaskLvAdapter;
import com.synetec.wms.task.examine_goods.activity.ExamineGoodsInfoUpdateActivity;
import com.synetec.wms.task.grounding.activity.GroundingTaskNewActivity;
import com.synetec.wms.task.grounding.activity.GroundingTask_WhidActivity;
import com.synetec.wms.task.make.activity.AOGMakeActivity;
import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wms.task.mvp.TaskCallback;
import com.synetec.wms.task.mvp.TaskCustomWMSCallback;
import com.synetec.wms.task.mvp.TaskCustomWMSPresenter;
import com.synetec.wms.task.pickunload.activity.PickUnloadActivity;
import com.synetec.wms.task.tiling.activity.TilingActivity;
import com.synetec.wms.task.urgent.activity.UrgentDisposeInfoActivity;
import com.synetec.wmshelper.R;

/**
 * 任务列表 
 * 
 */
public class TaskFragment extends BaseUpdateFragment implements View.OnClickListener,TaskAdapter.TaskClick, AdapterView.OnItemClickListener, MyScrollView.OnMyScrollListener, SuperSwipeRefreshLayout.OnPullRefreshListener,SuperSwipeRefreshLayout.OnPushLoadMoreListener, MyItemViewOnClickListener ,TaskLvAdapter.IPrintDocno , TaskLvASPdapter.ITaskLvASPOnClick, TaskCallback.IUrgentTaskSucessCallback {

    /**
     * Host activity used to build every Intent and the mode dialog. It must be set before
     * setTaskInto or showNewSITaskDialog runs, since both call into it directly.
     */
    Activity activity;

    /**
     * 进入方法
     * @param task 任务实体
     */
    public void setTaskInto(final TaskCentreModle task, String refbilldocnos) {
        // Intent stays null for branches that navigate on their own: SD, the SP selection dialog,
        // and the SI_WMS or TallyingGoods_WMS mode dialogs. The null check at the end then skips
        // startActivity.
        Intent intent = null;
        // A null tasktype throws NullPointerException here, because a switch on a String calls
        // hashCode on it. A value that matches no case reaches default, leaves intent null, and
        // nothing is opened.
        switch (task.tasktype) {
            case "SD"://配送任务

                getTaskActionGetDeliveryTask(task.id);
                break;

            case "PB"://打包任务

                PackListModle packListModle4 = new PackListModle();
                packListModle4.taskId = task.id;
                packListModle4.customername = task.companyname;
                packListModle4.customerid = task.companyid;
                // state is always "2" here, while examineState and packType both take the task's
                // own state. docnos and docno both receive refbilldocno.
                packListModle4.state = "2";
                packListModle4.examineState = task.state;
                packListModle4.delivername = task.deliveryname;
                packListModle4.customeraddr = task.customeraddr;
                packListModle4.receiver = task.receiver;
                packListModle4.receiverphone = task.receiverphone;
                packListModle4.docnos = task.refbilldocno;
                packListModle4.receive_id = mUser.userid;
                packListModle4.isClickMyTask = true;
                packListModle4.logisticsname = task.logisticsname;
                packListModle4.logisticsid = task.logisticsid;
                packListModle4.taskreceiverid = task.taskreceiverid;
                packListModle4.deliverid = task.deliveryid;
                packListModle4.packType = task.state;
                packListModle4.docno = task.refbilldocno;
                packListModle4.refbillremarks = task.refbillremarks;
                intent = new Intent(activity, PackListInfoUpdateActivity.class);//进入操作界面--------
                intent.putExtra("packListModle", packListModle4);
                break;

            case "SP"://出库任务类型

                final GetStockOutAndInList getStockOutAndInList = new GetStockOutAndInList();//出库实体类

                //通过任务实体 赋值 任务ID  类型 任务来源单id  任务来源单据类型
                //  客户名  送货地址  出入库类型 出入库ID 出入库单据类型
                getStockOutAndInList.taskId = task.id;
                // reftype marks direction. It is 0 for this outbound entity and 1 for the inbound
                // one built under SI.
                getStockOutAndInList.reftype = 0;
                getStockOutAndInList.id = task.refbillmid;
                getStockOutAndInList.refbilltype = task.refbilltype;
                getStockOutAndInList.tasktype = task.tasktype;
                getStockOutAndInList.companyname = task.companyname;
                getStockOutAndInList.docno = task.refbilldocno;
                getStockOutAndInList.details = task.details;
                getStockOutAndInList.qty = task.qty;
                getStockOutAndInList.deliveryareaname = task.deliveryareaname;
                getStockOutAndInList.refbillcode = task.sourcebilldocno;
                getStockOutAndInList.refbillremarks = task.refbillremarks;
                getStockOutAndInList.mainTaskId = task.userid;

                getStockOutAndInList.companyid = task.companyid;
                getStockOutAndInList.tasksourcebillid = task.tasksourcebillid;
                getStockOutAndInList.tasksourcebilltype = task.tasksourcebilltype;
                getStockOutAndInList.state = MyIntegerUtils.parseInt(task.state);

                //异常标识
                if(StringUtil.isSame(task.existsexception, "1") &&
                        StringUtil.isSame(task.existsexceptionname,"异常暂停")){
                    getStockOutAndInList.existsexception = "1";
                }


                // 状态为0、2、3，出库任务模式为1且 jobcategory 为0时，弹框选择出库方式
                if((StringUtil.isSame(task.state, "0")
                        || StringUtil.isSame(task.state, "2")
                        || StringUtil.isSame(task.state, "3"))
                        && StringUtil.isSame(AppContext.getInstance().get("wmsStkOutTaskMode") != null ? AppContext.getInstance().get("wmsStkOutTaskMode").toString() : "", "1")
                        && StringUtil.isSame(task.jobcategory, "0")) {

                    // In this branch the outer intent stays null and this method starts nothing.
                    // Navigation happens later in the callback, after the user picks a mode, so
                    // getStockOutAndInList is final in order to be captured.
                    TaskCustomWMSPresenter taskCustomWMSPresenter = new TaskCustomWMSPresenter();
                    taskCustomWMSPresenter.showTaskOnlyDialog(activity, task.state, new TaskCustomWMSCallback.ITaskCustomOnlyCallback() {
                        @Override
                        public void taskCustomOnly(int tag) {
                            Intent intent = null;
                            // A tag outside 1 to 4 leaves intent null, and the check below then
                            // opens nothing.
                            switch (tag){
                                case 1://普通出库任务

                                    if (StringUtil.isSame(AppContext.getInstance().get("wmsScanRealTime") != null
                                            ? AppContext.getInstance().get("wmsScanRealTime").toString() : "", "1")) {
                                        intent = new Intent(activity, GodownUpdateRealTimeActivity.class);
                                    } else {
                                        intent = new Intent(activity, GodownUpdateActivity.class);
                                    }
                                    intent.putExtra("getStockOutAndInList", getStockOutAndInList);
                                    break;

                                case 2://按仓库生成出库单

                                    intent = new Intent(activity, StkOutTaskByCreateMoreTaskActivity.class);
                                    // The same entity is changed before each putExtra. isSameStkid
                                    // is false for tag 2 and tag 3 and true only for tag 4.
                                    getStockOutAndInList.isSameStkid = false;
                                    intent.putExtra("getStockOutAndInList", getStockOutAndInList);
                                    // Only the by-warehouse mode passes whId and groupId along
                                    // with the entity.
                                    intent.putExtra("whId",task.whid);
                                    intent.putExtra("groupId", task.groupcreateid);
                                    break;

                                case 3://派车出库（非同一仓库单据）
                                    if (StringUtil.isSame(AppContext.getInstance().get("wmsScanRealTime") != null
                                            ? AppContext.getInstance().get("wmsScanRealTime").toString() : "", "1")) {//是否实时扫描出库
                                        intent = new Intent(activity, GodownUpdateDispatchRealTimeActivity.class);
                                    } else {
                                        intent = new Intent(activity, GodownUpdateDispatchActivity.class);
                                    }
                                    getStockOutAndInList.isSameStkid = false;
                                    intent.putExtra("getStockOutAndInList", getStockOutAndInList);
                                    break;

                                case 4://派车出库（同一个仓库单据）

                                    if (StringUtil.isSame(AppContext.getInstance().get("wmsScanRealTime") != null
                                            ? AppContext.getInstance().get("wmsScanRealTime").toString() : "", "1")) {//是否实时扫描出库
                                        intent = new Intent(activity, GodownUpdateDispatchRealTimeActivity.class);
                                    } else {
                                        intent = new Intent(activity, GodownUpdateDispatchActivity.class);
                                    }
                                    getStockOutAndInList.isSameStkid = true;
                                    intent.putExtra("getStockOutAndInList", getStockOutAndInList);
                                    break;
                            }

                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    if (StringUtil.isSame(AppContext.getInstance().get("wmsScanRealTime") != null ? AppContext.getInstance().get("wmsScanRealTime").toString() : "", "1")) {
                        //是否实时扫描出库
                        intent = new Intent(activity, GodownUpdateRealTimeActivity.class);
                    } else {
                        intent = new Intent(activity, GodownUpdateActivity.class);
                    }

                    intent.putExtra("getStockOutAndInList", getStockOutAndInList);
                }
                break;


            case "SI"://入库任务类型

                GetStockOutAndInList getStockOutAndInList1 = new GetStockOutAndInList();//出入库实体类

                //通过任务实体 赋值 任务ID  类型 任务来源单id  任务来源单据类型
                //  客户名  送货地址  出入库类型 出入库ID 出入库单据类型
                getStockOutAndInList1.taskId = task.id;
                getStockOutAndInList1.reftype = 1;
                getStockOutAndInList1.id = task.refbillmid;
                getStockOutAndInList1.refbilltype = task.refbilltype;
                getStockOutAndInList1.tasktype = task.tasktype;
                getStockOutAndInList1.companyname = task.companyname;
                getStockOutAndInList1.docno = task.refbilldocno;
                getStockOutAndInList1.details = task.details;
                getStockOutAndInList1.qty = task.qty;
                getStockOutAndInList1.deliveryareaname = task.deliveryareaname;
                getStockOutAndInList1.refbillcode = task.sourcebilldocno;
                getStockOutAndInList1.refbillremarks = task.refbillremarks;
                getStockOutAndInList1.mainTaskId = task.userid;

                getStockOutAndInList1.companyid = task.companyid;
                getStockOutAndInList1.tasksourcebillid = task.tasksourcebillid;
                getStockOutAndInList1.tasksourcebilltype = task.tasksourcebilltype;
                getStockOutAndInList1.state = MyIntegerUtils.parseInt(task.state);

                // IsMoreStkId "1" takes priority. wmsSIScanRealTime is checked only when that
                // multi-warehouse flag is off.
                String type = AppContext.getInstance().get("IsMoreStkId") != null ? AppContext.getInstance().get("IsMoreStkId").toString() : "";
                if (StringUtil.isSame(type, "1")) {
                    intent = new Intent(activity, GodownInMultibitActivity.class);
                } else {//同一个仓库单据
                    if (StringUtil.isSame(AppContext.getInstance().get("wmsSIScanRealTime") != null ? AppContext.getInstance().get("wmsSIScanRealTime").toString() : "", "1")) {
                        //是否实时扫描入库
                        intent = new Intent(activity, GodownUpdateInRealTimeActivity.class);
                    } else {
                        intent = new Intent(activity, GodownUpdateActivity.class);
                    }
                }
                // Every branch above assigns intent, so putExtra here cannot meet null.
                intent.putExtra("getStockOutAndInList", getStockOutAndInList1);
                break;
            // Default sits in the middle, but a Java switch matches by label, not by order, so the
            // cases below are still reached. It breaks right away, so nothing falls through.
            default:
                break;



            case "SI_WMS":


                if (StringUtil.isSame(task.tasktype, "SI_WMS")) {
                    // With wmsStkInCreateType "2" the user picks a grounding mode in a dialog, and
                    // intent stays null here. Any other value opens GroundingTaskNewActivity
                    // directly.
                    if (StringUtil.isSame(AppContext.getInstance().get("wmsStkInCreateType") != null ? AppContext.getInstance().get("wmsStkInCreateType").toString() : "", "2")) {
                        showNewSITaskDialog(task.id, task.tasktype, task.taskreceiverid, task.companyid);
                    } else {
                        PackListModle packListModle = new PackListModle();
                        packListModle.taskId = task.id;
                        packListModle.packType = task.tasktype;
                        intent = new Intent(activity, GroundingTaskNewActivity.class);//进入操作界面--------
                        intent.putExtra("packListModle", packListModle);
                    }
                }else {
                    PackListModle packListModle = new PackListModle();
                    packListModle.taskId = task.id;
                    packListModle.packType = task.tasktype;
                    intent = new Intent(activity, GroundingTaskNewActivity.class);//进入操作界面--------
                    intent.putExtra("packListModle", packListModle);
                }

                break;

            case "RD_WMS":
                PackListModle packListModle = new PackListModle();
                packListModle.taskId = task.id;
                packListModle.packType = task.tasktype;
                packListModle.taskreceiverid = task.taskreceiverid;
                intent = new Intent(activity, PickUnloadActivity.class);//进入操作界面--------
                intent.putExtra("packListModle", packListModle);
                break;


            case "Checking_WMS"://验货

                intent = new Intent(activity, ExamineGoodsInfoUpdateActivity.class);
                // refbilldocnos is read only by this task type. All other branches ignore the
                // argument.
                intent.putExtra("refbilldocnos",refbilldocnos);
                intent.putExtra("docno",task.refbilldocno);
                intent.putExtra("taskId", task.id);
                intent.putExtra("state", task.state);//任务状态
                intent.putExtra("customerId", task.companyid);//供应商id
                intent.putExtra("taskreceiverid", task.taskreceiverid);
                intent.putExtra("tag", 2);
                break;


            case "Unload_WMS"://卸货

                PackListModle packListModle2 = new PackListModle();
                packListModle2.taskId = task.id;
                packListModle2.packType = task.tasktype;
                packListModle2.taskreceiverid = task.taskreceiverid;
                intent = new Intent(activity, PickUnloadActivity.class);//进入操作界面--------
                intent.putExtra("packListModle", packListModle2);
                break;

            case "Barcode_WMS"://贴标
                PackListModle packListModle3 = new PackListModle();
                packListModle3.taskId = task.id;
                packListModle3.packType = task.tasktype;
                intent = new Intent(activity, TilingActivity.class);//进入操作界面--------
                intent.putExtra("packListModle", packListModle3);
                break;

            case "TallyingGoods_WMS"://清点（独立任务）

                PackListModle packListModle1 = new PackListModle();
                packListModle1.taskId = task.id;
                packListModle1.packType = task.tasktype;
                packListModle1.taskreceiverid = task.taskreceiverid;
                packListModle1.companyid = task.companyid;
                String wmsTallyingGoodsCreateType = AppContext.getInstance().get("wmsTallyingGoodsCreateType") != null ? AppContext.getInstance().get("wmsTallyingGoodsCreateType").toString() : "";
                // With create type "1" the dialog handles navigation and this method returns at
                // once, skipping the final startActivity check.
                if (StringUtil.isSame(wmsTallyingGoodsCreateType,"1")){
                    showNewSITaskDialog(task.id,task.tasktype,task.taskreceiverid,task.companyid);
                    return;
                }else {
                    intent = new Intent(activity, AOGMakeActivity.class);//进入操作界面--------
                    // "0" marks the direct path with no dialog. The dialog passes "1" for by-task
                    // and "2" for by-supplier.
                    intent.putExtra("wmsTallyingGoodsCreateType", "0");
                    intent.putExtra("packListModle", packListModle1);
                }
                break;

            case "Urgent_WMS"://紧急调货

                intent = new Intent(activity, UrgentDisposeInfoActivity.class);//进入操作界面--------
                intent.putExtra ( "companyId", task.companyid );
                intent.putExtra ( "companyname", task.companyname );
                intent.putExtra ( "state", task.state );
                break;

            case "Custom_WMS"://通用型自定义模块

                intent = new Intent(activity, TaskCustomWMSActivity.class);
                intent.putExtra("taskId", task.id);
                intent.putExtra ( "customerId", task.companyid );//供应商id
                intent.putExtra ( "customerName", task.companyname );//供应商或者客户名称
                break;

        }

        // Single launch point for every branch that built an Intent without opening its own
        // dialog.
        if (intent != null) {
            startActivity(intent);
        }
    }


    /**
     * 选择上架/清点方式的dialog
     */
    public void showNewSITaskDialog(final String id, final String tasktype,final String taskreceiverid,final String companyid) {
        final Dialog dialogHandle = new Dialog(activity, R.style.Theme_Transparent);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_u_new_si_task, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(dialogView);
        // The dialog is not shown again if it is already visible, and not shown at all while the
        // activity is finishing. This avoids attaching a window to an activity that is going away.
        if (!dialogHandle.isShowing() && !activity.isFinishing()) {
            dialogHandle.show();
        }
        // Width is applied after show(), so it overrides the layout's own width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogHandle.getWindow().getAttributes();
        // The cast truncates the result. For example, 1080 px gives 864 and 721 px gives 576
        // (576.8 truncated).
        lp.width = (int) (display.getWidth() * 0.8);//宽度为屏幕的80%
        dialogHandle.getWindow().setAttributes(lp);

        TextView tvTask = (TextView) dialogView.findViewById(R.id.tv_task);
        TextView tvWhid = (TextView) dialogView.findViewById(R.id.tv_whid);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tv_message1 = (TextView) dialogView.findViewById(R.id.tv_message1);
        TextView tv_message2 = (TextView) dialogView.findViewById(R.id.tv_message2);

        // Only the title, the two hint lines and the button labels differ by type. Both buttons
        // are wired the same way below, and only the extras change.
        switch (tasktype) {
            case "SI_WMS":
                tv_title.setText("请选择上架模式！");
                tv_message1.setText("①按任务时，只允许上架当前任务明细");
                tv_message2.setText("②按仓库时，允许上架本仓库所有待上架明细");
                tvTask.setText("按任务上架");
                tvWhid.setText("按仓库上架");
                break;
            case "TallyingGoods_WMS":
                tv_title.setText("请选择清点模式！");
                tv_message1.setText("①按任务时，只允许清点当前任务明细");
                tv_message2.setText("②按供应商清点时，允许清点同一供应商所有待清点明细");
                tvTask.setText("按任务清点");
                tvWhid.setText("按供应商清点");
                break;
        }

        tvTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (StringUtil.isSame(tasktype, "TallyingGoods_WMS")){//清点
                    PackListModle packListModle = new PackListModle();
                    packListModle.taskId = id;
                    packListModle.packType = tasktype;
                    packListModle.taskreceiverid = taskreceiverid;
                    packListModle.companyid = companyid;
                    intent = new Intent(activity, AOGMakeActivity.class);//进入操作界面--------
                    intent.putExtra("wmsTallyingGoodsCreateType", "1");
                    intent.putExtra("packListModle", packListModle);
                }else {
                    PackListModle packListModle = new PackListModle();
                    packListModle.taskId = id;
                    packListModle.packType = tasktype;
                    // sItaskType 0 means grounding by task. The warehouse button sets 1.
                    packListModle.sItaskType = 0;
                    intent = new Intent(activity, GroundingTask_WhidActivity.class);//进入操作界面--------
                    intent.putExtra("packListModle", packListModle);
                }

                // The next screen starts first, and then the dialog is dismissed. Dismissal is
                // skipped if the activity is already finishing.
                startActivity(intent);
                if (dialogHandle != null && dialogHandle.isShowing() && !activity.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });

        tvWhid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (StringUtil.isSame(tasktype, "TallyingGoods_WMS")){//清点
                    PackListModle packListModle = new PackListModle();
                    packListModle.taskId = id;
                    packListModle.packType = tasktype;
                    packListModle.taskreceiverid = taskreceiverid;
                    packListModle.companyid = companyid;
                    intent = new Intent(activity, AOGMakeActivity.class);//进入操作界面--------
                    // "2" selects tallying by supplier. The by-task button passes "1".
                    intent.putExtra("wmsTallyingGoodsCreateType", "2");
                    intent.putExtra("packListModle", packListModle);
                }else {
                    PackListModle packListModle = new PackListModle();
                    packListModle.taskId = id;
                    packListModle.packType = tasktype;
                    // sItaskType 1 means grounding by warehouse, which allows all pending details
                    // of that warehouse.
                    packListModle.sItaskType = 1;
                    intent = new Intent(activity, GroundingTask_WhidActivity.class);//进入操作界面--------
                    intent.putExtra("packListModle", packListModle);
                }

                startActivity(intent);
                if (dialogHandle != null && dialogHandle.isShowing() && !activity.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }

        });
    }

}
