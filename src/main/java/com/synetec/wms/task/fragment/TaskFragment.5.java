package com.synetec.wms.task.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Paramats;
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
import com.synetec.wms.task.make.activity.AOGMakeActivity;
import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wms.task.mvp.TaskCallback;
import com.synetec.wms.task.mvp.TaskCustomWMSCallback;
import com.synetec.wms.task.mvp.TaskCustomWMSPresenter;
import com.synetec.wms.task.pickunload.activity.PickUnloadActivity;
import com.synetec.wms.task.tiling.activity.TilingActivity;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;

public class TaskFragment extends BaseUpdateFragment implements View.OnClickListener, TaskAdapter.TaskClick, AdapterView.OnItemClickListener
        , MyScrollView.OnMyScrollListener, SuperSwipeRefreshLayout.OnPullRefreshListener, SuperSwipeRefreshLayout.OnPushLoadMoreListener
        , MyItemViewOnClickListener, TaskLvAdapter.IPrintDocno , TaskLvASPdapter.ITaskLvASPOnClick, TaskCallback.IUrgentTaskSucessCallback{
    ListView lv_task;
    TaskAdapter taskAdapter;
    Activity activity;
    /**
     * Holds claimed-task entries. Removal relies on equals, and the list view's height is derived
     * from its size.
     */
    List<Object> listTask = new ArrayList<>();
    MyScrollView sc;
    View view;
    Dialog dialogHandle;
    /**
     * Sent unchanged as the is_checker request parameter, and empty until set.
     */
    String is_checker = "";


    /**
     * Shown after a task is claimed. "继续领取" only drops the task from the list, and "进入任务" also
     * opens the screen matching the task's billtype.
     */
    public void showIsIntoTask(final TaskCentreModle taskCentreModle) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("领取任务成功，继续领取还是进入此任务?");
        sweetAlertDialog.setCancelText("继续领取");
        sweetAlertDialog.setConfirmText("进入任务");
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                // Both buttons remove the claimed task from the list before anything else, so it
                // disappears whether the user keeps claiming or enters it. remove() uses equals,
                // and a task not in the list leaves it unchanged.
                listTask.remove(taskCentreModle);
                taskAdapter.notifyDataSetChanged();
                isYetTask();
            }
        });
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(final SweetAlertDialog sDialog) {
                sDialog.dismiss();
                listTask.remove(taskCentreModle);
                taskAdapter.notifyDataSetChanged();
                isYetTask();
                Intent intent = null;
                // billtype must not be null, because a switch on a null String throws
                // NullPointerException. An unlisted billtype leaves intent null and only the list
                // update above takes effect.
                switch (taskCentreModle.billtype) {
                    case "RD_WMS":
                        PackListModle packListModle = new PackListModle();
                        packListModle.taskId = taskCentreModle.id;
                        packListModle.packType = taskCentreModle.billtype;
                        // The receiver is the logged-in user, not the task's own taskreceiverid.
                        packListModle.taskreceiverid = mUser.userid;
                        intent = new Intent(activity, PickUnloadActivity.class);
                        intent.putExtra("packListModle", packListModle);
                        break;
                    case "SI_WMS"://收货任务
                        if (StringUtil.isSame(taskCentreModle.billtype, "SI_WMS")) {
                            // A missing setting compares as "", so only an explicit "2" routes to
                            // the dialog. In that branch intent stays null and nothing is started
                            // after the switch.
                            if (StringUtil.isSame(AppContext.getInstance().get("wmsStkInCreateType") != null ? AppContext.getInstance().get("wmsStkInCreateType").toString() : "", "2")) {
                                // Unlike the other branches, this passes the task's own
                                // taskreceiverid rather than the logged-in user.
                                showNewSITaskDialog(taskCentreModle.id, taskCentreModle.billtype, taskCentreModle.taskreceiverid, taskCentreModle.companyid);
                            } else {
                                packListModle = new PackListModle();
                                packListModle.taskId = taskCentreModle.id;
                                packListModle.packType = taskCentreModle.billtype;
                                intent = new Intent(activity, GroundingTaskNewActivity.class);
                                intent.putExtra("packListModle", packListModle);
                            }
                        } else {
                            packListModle = new PackListModle();
                            packListModle.taskId = taskCentreModle.id;
                            packListModle.packType = taskCentreModle.billtype;
                            intent = new Intent(activity, GroundingTaskNewActivity.class);
                            intent.putExtra("packListModle", packListModle);
                        }
                        break;
                    case "Barcode_WMS":
                        packListModle = new PackListModle();
                        packListModle.taskId = taskCentreModle.id;
                        packListModle.packType = taskCentreModle.billtype;
                        intent = new Intent(activity, TilingActivity.class);
                        intent.putExtra("packListModle", packListModle);
                        break;
                    case "PB":
                        packListModle = new PackListModle();
                        packListModle.taskId = taskCentreModle.id;
                        packListModle.customername = taskCentreModle.companyname;
                        packListModle.customerid = taskCentreModle.companyid;
                        packListModle.state = "2";
                        packListModle.examineState = taskCentreModle.state;
                        packListModle.delivername = taskCentreModle.deliveryname;
                        packListModle.customeraddr = taskCentreModle.customeraddr;
                        packListModle.receiver = taskCentreModle.receiver;
                        packListModle.receiverphone = taskCentreModle.receiverphone;
                        packListModle.docnos = taskCentreModle.refbilldocno;
                        packListModle.receive_id = mUser.userid;
                        packListModle.isClickMyTask = true;
                        packListModle.logisticsname = taskCentreModle.logisticsname;
                        packListModle.logisticsid = taskCentreModle.logisticsid;
                        packListModle.taskreceiverid = mUser.userid;
                        packListModle.deliverid = taskCentreModle.deliveryid;
                        // PB uses the fixed packType "2" and state "2". The task's own state goes
                        // to examineState instead.
                        packListModle.packType = "2";
                        packListModle.docno = taskCentreModle.refbilldocno;
                        packListModle.refbillremarks = taskCentreModle.refbillremarks;
                        intent = new Intent(activity, PackListInfoUpdateActivity.class);
                        intent.putExtra("packListModle", packListModle);
                        break;
                    case "SP"://出库
                        // This is final because the anonymous dialog callback below captures it.
                        final GetStockOutAndInList finalGetStockOutAndInList = new GetStockOutAndInList();
                        finalGetStockOutAndInList.taskId = taskCentreModle.id;
                        finalGetStockOutAndInList.reftype = 0;
                        finalGetStockOutAndInList.id = taskCentreModle.refbillmid;
                        finalGetStockOutAndInList.refbilltype = taskCentreModle.refbilltype;
                        finalGetStockOutAndInList.tasktype = taskCentreModle.tasktype;
                        finalGetStockOutAndInList.companyname = taskCentreModle.companyname;
                        finalGetStockOutAndInList.docno = taskCentreModle.refbilldocno;
                        finalGetStockOutAndInList.details = taskCentreModle.details;
                        finalGetStockOutAndInList.qty = taskCentreModle.qty;
                        finalGetStockOutAndInList.deliveryareaname = taskCentreModle.deliveryareaname;
                        finalGetStockOutAndInList.refbillcode = taskCentreModle.sourcebilldocno;
                        finalGetStockOutAndInList.refbillremarks = taskCentreModle.refbillremarks;
                        finalGetStockOutAndInList.mainTaskId = taskCentreModle.userid;
                        finalGetStockOutAndInList.companyid = taskCentreModle.companyid;
                        finalGetStockOutAndInList.tasksourcebillid = taskCentreModle.tasksourcebillid;
                        finalGetStockOutAndInList.tasksourcebilltype = taskCentreModle.tasksourcebilltype;
                        finalGetStockOutAndInList.state = MyIntegerUtils.parseInt(taskCentreModle.state);
                        // existsexception is set only when the flag is "1" and the name is also
                        // "异常暂停". Otherwise it keeps its default.
                        if (StringUtil.isSame(taskCentreModle.existsexception, "1") && StringUtil.isSame(taskCentreModle.existsexceptionname, "异常暂停")) {
                            finalGetStockOutAndInList.existsexception = "1";
                        }
                        // When the stock-out mode setting is "1", the screen is chosen
                        // asynchronously in the dialog callback, which starts its own activity.
                        // The outer intent stays null, so the check after the switch starts
                        // nothing for this path.
                        if (StringUtil.isSame(AppContext.getInstance().get("wmsStkOutTaskMode") != null ? AppContext.getInstance().get("wmsStkOutTaskMode").toString() : "", "1")) {
                            // An anonymous callback can only capture effectively final locals, so
                            // this one-element array lets the dialog callback pick the intent
                            // later. It starts out null, because intent is still null at this
                            // point.
                            final Intent[] finalIntent = {intent};
                            new TaskCustomWMSPresenter().showTaskOnlyDialog(activity, taskCentreModle.state, new TaskCustomWMSCallback.ITaskCustomOnlyCallback() {
                                @Override
                                public void taskCustomOnly(int tag) {
                                    // Only tags 1 to 4 build an intent; any other tag leaves
                                    // finalIntent[0] null and nothing is started.
                                    switch (tag) {
                                        case 1:
                                            if (StringUtil.isSame(AppContext.getInstance().get("wmsScanRealTime") != null ? AppContext.getInstance().get("wmsScanRealTime").toString() : "", "1")) {
                                                finalIntent[0] = new Intent(activity, GodownUpdateRealTimeActivity.class);
                                            } else {
                                                finalIntent[0] = new Intent(activity, GodownUpdateActivity.class);
                                            }
                                            finalIntent[0].putExtra("getStockOutAndInList", finalGetStockOutAndInList);
                                            break;
                                        case 2:
                                            finalIntent[0] = new Intent(activity, StkOutTaskByCreateMoreTaskActivity.class);
                                            // isSameStkid is false for tags 2 and 3 and true for
                                            // tag 4; tag 1 leaves the value it already had.
                                            finalGetStockOutAndInList.isSameStkid = false;
                                            finalIntent[0].putExtra("getStockOutAndInList", finalGetStockOutAndInList);
                                            finalIntent[0].putExtra("whId", taskCentreModle.whid);//仓库id
                                            finalIntent[0].putExtra("groupId", taskCentreModle.groupcreateid);
                                            break;
                                        case 3://串单拣选
                                            if (StringUtil.isSame(AppContext.getInstance().get("wmsScanRealTime") != null ? AppContext.getInstance().get("wmsScanRealTime").toString() : "", "1")) {
                                                finalIntent[0] = new Intent(activity, GodownUpdateDispatchRealTimeActivity.class);
                                            } else {
                                                finalIntent[0] = new Intent(activity, GodownUpdateDispatchActivity.class);
                                            }
                                            finalGetStockOutAndInList.isSameStkid = false;
                                            finalIntent[0].putExtra("getStockOutAndInList", finalGetStockOutAndInList);
                                            break;
                                        case 4://同单拣选
                                            if (StringUtil.isSame(AppContext.getInstance().get("wmsScanRealTime") != null ? AppContext.getInstance().get("wmsScanRealTime").toString() : "", "1")) {
                                                finalIntent[0] = new Intent(activity, GodownUpdateDispatchRealTimeActivity.class);
                                            } else {
                                                finalIntent[0] = new Intent(activity, GodownUpdateDispatchActivity.class);
                                            }
                                            finalGetStockOutAndInList.isSameStkid = true;
                                            finalIntent[0].putExtra("getStockOutAndInList", finalGetStockOutAndInList);
                                            break;
                                    }
                                    if (finalIntent[0] != null) {
                                        startActivity(finalIntent[0]);
                                    }
                                }
                            });
                        } else {
                            if (StringUtil.isSame(AppContext.getInstance().get("wmsScanRealTime") != null ? AppContext.getInstance().get("wmsScanRealTime").toString() : "", "1")) {
                                intent = new Intent(activity, GodownUpdateRealTimeActivity.class);
                            } else {
                                intent = new Intent(activity, GodownUpdateActivity.class);
                            }
                            intent.putExtra("getStockOutAndInList", finalGetStockOutAndInList);
                        }
                        break;
                    case "SD"://配货任务
                        // This loads the delivery task through a request and builds no intent
                        // here.
                        getTaskActionGetDeliveryTask(taskCentreModle.id);
                        break;
                    case "SI"://入库任务

                        GetStockOutAndInList getStockOutAndInList = new GetStockOutAndInList();
                        getStockOutAndInList.taskId = taskCentreModle.id;
                        // reftype is 0 on the outbound SP path and 1 on this inbound path. The
                        // remaining fields are copied the same way in both.
                        getStockOutAndInList.reftype = 1;
                        getStockOutAndInList.id = taskCentreModle.refbillmid;
                        getStockOutAndInList.refbilltype = taskCentreModle.refbilltype;
                        getStockOutAndInList.tasktype = taskCentreModle.tasktype;
                        getStockOutAndInList.companyname = taskCentreModle.companyname;
                        getStockOutAndInList.docno = taskCentreModle.refbilldocno;
                        getStockOutAndInList.details = taskCentreModle.details;
                        getStockOutAndInList.qty = taskCentreModle.qty;
                        getStockOutAndInList.deliveryareaname = taskCentreModle.deliveryareaname;
                        getStockOutAndInList.refbillcode = taskCentreModle.sourcebilldocno;
                        getStockOutAndInList.refbillremarks = taskCentreModle.refbillremarks;
                        getStockOutAndInList.mainTaskId = taskCentreModle.userid;
                        getStockOutAndInList.companyid = taskCentreModle.companyid;
                        getStockOutAndInList.tasksourcebillid = taskCentreModle.tasksourcebillid;
                        getStockOutAndInList.tasksourcebilltype = taskCentreModle.tasksourcebilltype;
                        getStockOutAndInList.state = MyIntegerUtils.parseInt(taskCentreModle.state);

                        // IsMoreStkId is checked first, so with both settings at "1" the
                        // multi-location screen wins over the real-time one.
                        if (StringUtil.isSame(AppContext.getInstance().get("IsMoreStkId") != null ? AppContext.getInstance().get("IsMoreStkId").toString() : "", "1")) {
                            intent = new Intent(activity, GodownInMultibitActivity.class);
                        } else if (StringUtil.isSame(AppContext.getInstance().get("wmsSIScanRealTime") != null ? AppContext.getInstance().get("wmsSIScanRealTime").toString() : "", "1")) {
                            intent = new Intent(activity, GodownUpdateInRealTimeActivity.class);
                        } else {
                            intent = new Intent(activity, GodownUpdateActivity.class);
                        }
                        intent.putExtra("getStockOutAndInList", getStockOutAndInList);
                        break;
                    case "Unload_WMS"://卸货
                        packListModle = new PackListModle();
                        packListModle.taskId = taskCentreModle.id;
                        packListModle.packType = taskCentreModle.billtype;
                        packListModle.taskreceiverid = mUser.userid;
                        intent = new Intent(activity, PickUnloadActivity.class);
                        intent.putExtra("packListModle", packListModle);
                        break;
                    case "TallyingGoods_WMS"://码货
                        packListModle = new PackListModle();
                        packListModle.taskId = taskCentreModle.id;
                        packListModle.packType = taskCentreModle.billtype;
                        packListModle.taskreceiverid = mUser.userid;
                        packListModle.companyid = taskCentreModle.companyid;
                        intent = new Intent(activity, AOGMakeActivity.class);
                        if (StringUtil.isSame(AppContext.getInstance().get("wmsTallyingGoodsCreateType") != null ? AppContext.getInstance().get("wmsTallyingGoodsCreateType").toString() : "", "1")) {
                            showNewSITaskDialog(taskCentreModle.id, taskCentreModle.billtype, taskCentreModle.taskreceiverid, taskCentreModle.companyid);
                            // This returns from onClick itself. The task has already been removed
                            // and the list refreshed above, so the return only skips starting the
                            // AOGMakeActivity intent built just before.
                            return;
                        } else {
                            intent.putExtra("wmsTallyingGoodsCreateType", "0");
                            intent.putExtra("packListModle", packListModle);
                        }

                        break;
                    case "Checking_WMS"://验货
                        intent = new Intent(activity, ExamineGoodsInfoUpdateActivity.class);
                        intent.putExtra("docno", taskCentreModle.refbilldocno);
                        intent.putExtra("taskId", taskCentreModle.id);
                        intent.putExtra("state", taskCentreModle.state);
                        intent.putExtra("customerId", taskCentreModle.companyid);
                        intent.putExtra("taskreceiverid", mUser.userid);
                        intent.putExtra("tag", 2);
                        break;
                    case "Custom_WMS"://自定义任务
                        intent = new Intent(activity, TaskCustomWMSActivity.class);
                        intent.putExtra("taskId", taskCentreModle.id);
                        intent.putExtra("customerId", taskCentreModle.companyid);
                        intent.putExtra("customerName", taskCentreModle.companyname);
                        break;
                }
                if (intent != null) {
                    startActivity(intent);
                }

            }
        });
        sweetAlertDialog.show();
    }


    /**
     * An empty list is hidden rather than shown at zero height. The height is recomputed in both
     * cases, because the list sits inside a ScrollView and does not size itself.
     */
    public void isYetTask() {
        if (listTask.size() != 0) {
            lv_task.setVisibility(View.VISIBLE);
        } else {
            lv_task.setVisibility(View.GONE);
        }
        setListViewHeightBasedOnChildren();
    }

    /**
     * While a finger is down or moving, the parent ScrollView is told not to intercept, so the
     * nested list can scroll itself. Interception is released only on ACTION_UP, and any other
     * action, including ACTION_CANCEL, keeps it disallowed.
     */
    public void listViewIsScroll() {
        lv_task.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    //不需要请求父视图(ScrollView)不拦截任何动作的处理(不拦截任何触摸事件)
                    //也就是父视图重新执行onIntercept..()判断是拦截还是执行子View的方法
                    sc.requestDisallowInterceptTouchEvent(false);
                } else {
                    //通知父视图滚动View(ScrollView)不要拦截任何触摸事件(不管是MOVE还是DOWN).
                    sc.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event to the ListView's own handling, so scrolling
                // and item clicks still work.
                return false;
            }
        });
    }

    //在嵌套的listview中，计算了ListView占用的总的高度（加了分隔线的高度），然后修改ListView布局的高度
    public void setListViewHeightBasedOnChildren() {
        // The view or adapter may not be set yet, and then the height is left as it is.
        if (lv_task == null) {
            return;
        }

        ListAdapter listAdapter = lv_task.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Example: three rows of 100 px and a 2 px divider give 300 + 2 * 2 = 304 px. With zero
        // rows the result is minus one divider height; isYetTask hides the list in that case.
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing a null convertView inflates a new row for every item, so the cost grows with
            // the list size.
            View listItem = listAdapter.getView(i, null, lv_task);
            // measure(0, 0) passes UNSPECIFIED specs, so each row is measured at its own preferred
            // size, not at the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lv_task.getLayoutParams();
        params.height = totalHeight + (lv_task.getDividerHeight() * (listAdapter.getCount() - 1));//ListView的总高度=所有Item的总高度+Item之间的分割线的总高度
        lv_task.setLayoutParams(params);

    }

    /**
     * The loading dialog is shown before the request is sent. tag is handed unchanged to the
     * response handler, and is_checker is sent as it stands ("" by default).
     */
    public void getPackageActionGetPackUsers(int tag) {
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.GetPackMainUsers", mUser.rentid);
        paramats.setParameter("is_checker", is_checker);
        new ApiCaller2(new GetPackageActionGetPackUsers(activity, tag)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    /**
     * Builds a full-screen, non-cancelable dialog and replaces dialogHandle on every call.
     */
    public void packCooperationDialog() {
        dialogHandle = new Dialog(activity, R.style.Theme_Transparent);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_u_pack_cooperation, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);
        lisnerItemCooperation(dialogHandle, view);
        // The dialog is not shown while the activity is finishing. The window sizing below still
        // runs in that case.
        if (dialogHandle != null && !dialogHandle.isShowing() && !activity.isFinishing()) {
            dialogHandle.show();
        }
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes(); // 获取对话框当前的参数值
        // A factor of 1.0 fills the screen. For example, a 720 x 1280 display gives a 720 x 1280
        // dialog.
        p.height = (int) (d.getHeight() * 1.0); // 高度设置为屏幕的高度
        p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的宽度
        dialogHandle.getWindow().setAttributes(p);
        // Back presses and outside touches cannot dismiss it, so it must be closed from code.
        dialogHandle.setCancelable(false);
    }

}
