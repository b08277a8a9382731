package com.synetec.wms.task.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow04;
import com.synetec.handscanner.model.PopupMoreWindowModle;
import com.synetec.handscanner.ui.BaseUpdateFragment;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyItemViewOnClickListener;
import com.synetec.handscanner.util.PopupMoreWindowUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.view.SuperSwipeRefreshLayout;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.utils.MyScrollView;
import com.synetec.wms.task.activity.TaskCentreActivity;
import com.synetec.wms.task.activity.TodayAchievementActivity;
import com.synetec.wms.task.adapter.TaskAdapter;
import com.synetec.wms.task.adapter.TaskLvASPdapter;
import com.synetec.wms.task.adapter.TaskLvAdapter;
import com.synetec.wms.task.adapter.TaskRecyclerHlvAdapter;
import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wms.task.modle.TaskCheckModle;
import com.synetec.wms.task.mvp.TaskCallback;
import com.synetec.wms.task.mvp.TaskPresenter;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;

/**
 * Task home screen. It manages the task-type chips, the two list tabs switched by spType, sign-in
 * and sign-out, and pull-to-refresh paging.
 */
public class TaskFragment extends BaseUpdateFragment implements View.OnClickListener, TaskAdapter.TaskClick, AdapterView.OnItemClickListener,MyScrollView.OnMyScrollListener ,
		SuperSwipeRefreshLayout.OnPullRefreshListener, SuperSwipeRefreshLayout.OnPushLoadMoreListener,
		MyItemViewOnClickListener, TaskLvAdapter.IPrintDocno, TaskLvASPdapter.ITaskLvASPOnClick , TaskCallback.IUrgentTaskSucessCallback{

    Activity activity;
	ListView lv;
	TaskAdapter taskAdapter;
	TaskLvAdapter taskLvAdapter;
	TaskLvASPdapter taskLvASPdapter;
	List<Object> listTask = new ArrayList<>();
	List<Object> listTaskLv = new ArrayList<>();
	SuperSwipeRefreshLayout mPullToRefreshView;
	/**
	 * Page number for the paged task list. It starts at 1.
	 */
	int page = 1;
	/**
	 * 1 for the tv_spD tab, 2 for the tv_spY tab.
	 */
	int spType = 1;
	TextView tv_spD, tv_spY;
	/**
	 * Empty until a sort option is picked from tv_sort.
	 */
	String sortKey = "";
	ImageView img_top,img_scan;
	LinearLayout lr_infactoryVisible,lr_infactoryHide,lr_infactoryChild,lr_sp;
    TextView tv_signTask,tv_pupop,tv_checking,tv_sort;
    MyScrollView sc;
    LinearLayout lr_signTask,lr_task;
    TaskRecyclerHlvAdapter taskRecyclerHlvAdapter;
    List<Object> listTaskHlv = new ArrayList<>();
    LinearLayout lr_todayAchievement;
    private int searchLayoutTop;
    List<Object> isListTaskRemoves = new ArrayList<>();
    String days = "0";
    String is_checker = "";
    List<Object> listTemps = new ArrayList<>();
    String taskName;
    TaskPresenter taskPresenter;


    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_sort:
                listTemps.clear();
                listTemps.add("发货区 升序");
                listTemps.add("发货区 降序");
                listTemps.add("任务时间 升序");
                listTemps.add("任务时间 降序");
                listTemps.add("任务领取时间 升序");
                listTemps.add("任务领取时间 降序");
               SelectPicPopupWindow04 SelectPicPopupWindow04 = new SelectPicPopupWindow04(activity, 3, listTemps, new PopupSelectPositionResult() {
                   @Override
                   public void sucess(int position) {
                       tv_sort.setText(listTemps.get(position).toString());
                       // The sort key is chosen by matching the label just set on tv_sort, so
                       // these strings must stay identical to the ones added to listTemps. A label
                       // with no case keeps the previous sortKey.
                       switch (tv_sort.getText().toString()){
                           case "发货区 升序":
                               sortKey = "deliveryareacode asc";
                               break;
                           case "发货区 降序":
                               sortKey = "deliveryareacode desc";
                               break;
                           case "任务时间 升序":
                               sortKey = "createdatetime asc";
                               break;
                           case "任务时间 降序":
                               sortKey = "createdatetime desc";
                               break;
                           case "任务领取时间 升序":
                               sortKey = "begindatetime asc";
                               break;
                           case "任务领取时间 降序":
                               sortKey = "begindatetime desc";
                               break;
                       }
                       onRefresh();

                   }

                   @Override
                   public void failue() {

                   }

               });

                SelectPicPopupWindow04.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.img_more:
                // The host listener is optional, so it is checked for null.
                if(onClickTaskFragmentData != null){
                    onClickTaskFragmentData.openMoreUser();
                }
                break;
            case R.id.tv_pupop:
                List<Object> list = new ArrayList<>();
                PopupMoreWindowModle modle = new PopupMoreWindowModle();
                modle.message = "全部";
                list.add(modle);
                PopupMoreWindowModle modle2 = new PopupMoreWindowModle();
                modle2.message = "任务";
                list.add(modle2);
                PopupMoreWindowModle modle3 = new PopupMoreWindowModle();
                modle3.message = "配件";
                list.add(modle3);
                PopupMoreWindowModle modle4 = new PopupMoreWindowModle();
                modle4.message = "货架";
                list.add(modle4);
                PopupMoreWindowModle modle5 = new PopupMoreWindowModle();
                modle5.message = "码牌";
                list.add(modle5);

                PopupMoreWindowUtils.getInstence().showPupV(activity, v, LayoutParamentUtils.dip2px(activity,60),list, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        tv_pupop.setText(((PopupMoreWindowModle) list.get(position)).message);
                        // position follows the list order built above: 0 全部 through 4 码牌.
                        taskPresenter.getTopParamt(position);
                    }

                    @Override
                    public void failue() {

                    }
                });

                break;
            case R.id.tv_spD:
                tv_spD.setTextColor(getResources().getColor(R.color.white));
                tv_spY.setTextColor(getResources().getColor(R.color.color_black));
                tv_spD.setBackgroundResource(R.drawable.textround_headcolor_r8);
                tv_spY.setBackgroundResource(R.drawable.textround_linediver_bgwhite_r8);
                spType = 1;
                // Only the selected chip triggers a load. If no chip is selected, nothing is
                // fetched.
                for (int i = 0; i < listTaskHlv.size(); i++) {
                    TaskCheckModle checkModle = (TaskCheckModle) listTaskHlv.get(i);
                    if (checkModle.isSelectHlv) {
                        if (StringUtil.isSame(checkModle.name, "出仓送货")) {
                            lv.setAdapter(taskLvASPdapter);
                            //接口获取出仓送货数据
                            GetTaskExtendActionGetStoreAndDeliveryAddressList();
                        } else if (StringUtil.isSame(checkModle.name, "急件")) {
                            lv.setAdapter(taskLvAdapter);
                            getTaskActionGetUrgentTask("0");
                        } else {
                            lv.setAdapter(taskLvASPdapter);
                            //接口获取住数据
                            GetTaskActionGetTasksByLogistics();
                        }
                    }
                }
                break;
            case R.id.tv_spY:
                tv_spD.setTextColor(getResources().getColor(R.color.color_black));
                tv_spY.setTextColor(getResources().getColor(R.color.white));
                tv_spD.setBackgroundResource(R.drawable.textround_linediver_bgwhite_r8);
                tv_spY.setBackgroundResource(R.drawable.textround_headcolor_r8);
                spType = 2;
                // The second tab always uses taskLvAdapter, whichever chip is selected.
                lv.setAdapter(taskLvAdapter);
                for (int i = 0; i < listTaskHlv.size(); i++) {
                    TaskCheckModle checkModle = (TaskCheckModle) listTaskHlv.get(i);
                    if (checkModle.isSelectHlv) {
                        if (StringUtil.isSame(checkModle.name, "急件")) {
                            getTaskActionGetUrgentTask("2");
                        } else {
                            onRefresh();
                        }
                    }
                }
                break;
            case R.id.lr_signTask:
                // The action depends on the button's current label, so that label text must match
                // these strings exactly.
                if (StringUtil.isSame(tv_signTask.getText().toString(), "签到领任务")) {
                    taskActionUserCheckIn("1");
                    MobclickAgent.onEvent(activity, "sign", UmengparameterUtils.setParameter());
                } else if (StringUtil.isSame(tv_signTask.getText().toString(), "签退")) {
                    // The button roles are swapped against their labels: the cancel button,
                    // labelled "是", performs the sign-out, and the confirm button, labelled "否",
                    // only closes the dialog.
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("签退后将无法接收到系统自动分配的任务，是否继续签退?")
                            .setCancelText("是")
                            .setConfirmText("否")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    taskActionUserCheckIn("0");
                                    MobclickAgent.onEvent(activity, "signOut", UmengparameterUtils.setParameter());
                                    sDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(final SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                }
                break;
            case R.id.img_top:
                sc.scrollTo(0,0);
                // Same reparenting as in onViewOnClick, but this scrolls fully to the top.
                if (!(lr_infactoryChild.getParent() == lr_infactoryVisible)) {
                    lr_infactoryHide.removeView(lr_infactoryChild);
                    lr_infactoryVisible.addView(lr_infactoryChild);
                    setHlvAnimationSet(View.GONE);
                }
                break;
            case R.id.tv_checking:
                showCheckingDialog();
                break;
            case R.id.lr_todayAchievement:
                intent = new Intent(activity, TodayAchievementActivity.class);
                break;
            case R.id.lr_task:
            case R.id.lr_taskNums:
                intent = new Intent(activity, TaskCentreActivity.class);
                // days is passed through parseEmptyNumber, so an empty value is not forwarded as
                // is.
                intent.putExtra("days", StringUtil.parseEmptyNumber(days));
                break;
            case R.id.img_scan:
                intent = new Intent(activity, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                // The scanner result comes back with request code 99.
                startActivityForResult(intent, 99);
                break;
            case R.id.tv_packUsersSet:
                // is_checker is set before the request that may read it.
                is_checker = "0";
                getPackageActionGetPackUsers(1);
                break;
        }
        // img_scan already launched its activity with startActivityForResult and request code 99,
        // so it is excluded here to avoid opening the scanner twice.
        if (intent != null && v.getId() != R.id.img_scan)
            startActivity(intent);

    }

    @Override
    public void onRefresh() {
        // Paging restarts before any request is sent.
        page = 1;
        for (int i = 0; i < listTaskHlv.size(); i++) {
            TaskCheckModle modle = (TaskCheckModle) listTaskHlv.get(i);
            if (modle.isSelectHlv) {
                if (StringUtil.isSame(modle.name, "急件")) {
                    // Tab 1 asks for urgent tasks with "0", tab 2 with "2". This matches the
                    // values the tab clicks send.
                    getTaskActionGetUrgentTask(spType == 1 ? "0" : "2");
                } else {
                    taskActionGetTaskByUser("","","");
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // page advances even on the branches that send no request. onRefresh resets it to 1.
        page++;
        for (int i = 0; i < listTaskHlv.size(); i++) {
            TaskCheckModle modle = (TaskCheckModle) listTaskHlv.get(i);
            if (modle.isSelectHlv) {
                if (StringUtil.isSame(modle.name, "急件")) {
                    ToastUtil.showmToast(activity, "已经获取到全部数据！");
                    // No request follows on this path, so the indicators are stopped here or they
                    // would keep spinning.
                    this.onLoad();
                } else if (lr_sp.getVisibility() == View.VISIBLE && spType==1) {
                    ToastUtil.showmToast(activity, "已经获取到全部数据！");
                    this.onLoad();
                } else {
                    taskActionGetTaskByUser("","","");
                }
            }
        }
    }

    /**
     * Stops both the pull-to-refresh and the load-more indicators.
     */
    private void onLoad() {
        mPullToRefreshView.setRefreshing(false);
        mPullToRefreshView.setLoadMore(false);
    }

    @Override
    public void getTask(TaskCentreModle taskModle) {
        taskActionRecieveTask(null, taskModle, null);
    }

    @Override
    public void removeTask(TaskCentreModle taskModle) {
        // Every expired task is dropped, not only the one passed in. Matches are collected first
        // and removed in one removeAll, so listTask is not shrunk while it is being indexed.
        isListTaskRemoves.clear();
        for (int i = 0; i < listTask.size(); i++) {
            TaskCentreModle modle = (TaskCentreModle) listTask.get(i);
            // Negative or zero remaining time means the task has expired, e.g. expirationTime 1000
            // ms before now gives l = -1000.
            long l = modle.expirationTime - System.currentTimeMillis();
            if (l <= 0) {
                isListTaskRemoves.add(listTask.get(i));
            }
        }
        listTask.removeAll(isListTaskRemoves);
        taskAdapter.notifyDataSetChanged();
        isYetTask();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (parent == lv) {
            TaskCentreModle taskCentreModle = (TaskCentreModle) listTaskLv.get(position);
            if (StringUtil.isSame(taskCentreModle.tasktype, "SI_WMS")||StringUtil.isSame(taskCentreModle.tasktype, "TallyingGoods_WMS")) {
                // && binds tighter than ||, so this reads as (SI_WMS and wmsStkInCreateType "2")
                // or (TallyingGoods_WMS and wmsTallyingGoodsCreateType "1"). A missing setting
                // becomes "" and never matches, so the task opens directly.
                if(StringUtil.isSame(taskCentreModle.tasktype, "SI_WMS")&&StringUtil.isSame(AppContext.getInstance().get("wmsStkInCreateType")!=null? AppContext.getInstance().get("wmsStkInCreateType").toString() : "", "2") ||
                        StringUtil.isSame(taskCentreModle.tasktype, "TallyingGoods_WMS")&&StringUtil.isSame(AppContext.getInstance().get("wmsTallyingGoodsCreateType")!=null? AppContext.getInstance().get("wmsTallyingGoodsCreateType").toString() : "", "1")) {
                    showNewSITaskDialog(taskCentreModle.id, taskCentreModle.tasktype, taskCentreModle.taskreceiverid,taskCentreModle.companyid);
                }else {
                    setTaskInto(taskCentreModle,null);
                }
            } else {
                setTaskInto(taskCentreModle,null);
            }
        }
    }

    @Override
    public void onViewOnClick(View view, int postion, RecyclerView.ViewHolder vh) {
        // Exactly one chip ends up selected, at index postion. The loops elsewhere that act on the
        // selected chip rely on this to load only once.
        for (int i = 0; i < listTaskHlv.size(); i++) {
            TaskCheckModle modle = (TaskCheckModle) listTaskHlv.get(i);
            if (postion == i) {
                modle.isSelectHlv = true;
                taskName = modle.name;
                if (StringUtil.isSame(modle.billtype, "Checking_WMS")){
                    // A missing setting counts as "0", which shows tv_checking.
                    String is_visible = AppContext.getInstance().get("wms_checkingWms_dispatch")!=null ? AppContext.getInstance().get("wms_checkingWms_dispatch").toString() : "0";
                    if(StringUtil.isSame(is_visible,"1")){
                        tv_checking.setVisibility(View.GONE);
                    }else {
                        tv_checking.setVisibility(View.VISIBLE);
                    }
                }else {
                    tv_checking.setVisibility(View.GONE);
                }
                if(StringUtil.isSame(modle.name, "出仓送货")){
                    // A missing setting counts as "", which hides the tab row for 出仓送货.
                    String is_visible = AppContext.getInstance().get("autoStkOutDeliveryTask")!=null ? AppContext.getInstance().get("autoStkOutDeliveryTask").toString() : "";
                    if(StringUtil.isSame(is_visible,"0")){
                        lr_sp.setVisibility(View.VISIBLE);
                    }else {
                        lr_sp.setVisibility(View.GONE);
                    }
                }else if(StringUtil.isSame(modle.name, "提货") || StringUtil.isSame(modle.name, "急件")){
                    lr_sp.setVisibility(View.VISIBLE);
                }else {
                    lr_sp.setVisibility(View.GONE);
                }
               // Sorting is offered only for bill types SP and PB.
               if(StringUtil.isSame(modle.billtype, "SP") || StringUtil.isSame(modle.billtype, "PB")){
                   tv_sort.setVisibility(View.VISIBLE);
               }else {
                   tv_sort.setVisibility(View.GONE);
               }
            } else {
                modle.isSelectHlv = false;
            }
        }
        taskRecyclerHlvAdapter.notifyDataSetChanged();

        // lr_infactoryChild is moved back from the sticky container into the scroll content. It
        // must be removed first, because addView throws IllegalStateException when a view already
        // has a parent.
        if (!(lr_infactoryChild.getParent() == lr_infactoryVisible)) {
            lr_infactoryHide.removeView(lr_infactoryChild);
            lr_infactoryVisible.addView(lr_infactoryChild);
            setHlvAnimationSet(View.GONE);
            // Scrolls so the chip row sits 86dp below the top of the scroll view, not at the top.
            sc.scrollTo(0, searchLayoutTop - LayoutParamentUtils.dip2px(activity,86));
        }

        // This reads the lr_sp visibility set just above for the new chip, so those steps must run
        // first. Choosing a chip always resets to the first tab (spType 1).
        if(lr_sp.getVisibility() == View.VISIBLE) {
            tv_spD.setTextColor(getResources().getColor(R.color.white));
            tv_spY.setTextColor(getResources().getColor(R.color.color_black));
            tv_spD.setBackgroundResource(R.drawable.textround_headcolor_r8);
            tv_spY.setBackgroundResource(R.drawable.textround_linediver_bgwhite_r8);
            spType = 1;
            for (int j = 0; j < listTaskHlv.size(); j++) {
                if (((TaskCheckModle) listTaskHlv.get(j)).isSelectHlv) {
                    if (StringUtil.isSame(((TaskCheckModle) listTaskHlv.get(j)).name, "出仓送货")) {
                        lv.setAdapter(taskLvASPdapter);
                        GetTaskExtendActionGetStoreAndDeliveryAddressList();
                    } else if (StringUtil.isSame(((TaskCheckModle) listTaskHlv.get(j)).name, "急件")) {
                        lv.setAdapter(taskLvAdapter);
                        getTaskActionGetUrgentTask("0");
                    } else {
                        lv.setAdapter(taskLvASPdapter);
                        //接口获取住数据
                        GetTaskActionGetTasksByLogistics();
                    }
                }
            }
        }else {
            lv.setAdapter(taskLvAdapter);
            onRefresh();
        }
    }

    /**
     * Implemented by the host to handle the img_more click.
     */
    public interface OnClickTaskFragmentData{
        void openMoreUser();
    }
    OnClickTaskFragmentData onClickTaskFragmentData;
}
