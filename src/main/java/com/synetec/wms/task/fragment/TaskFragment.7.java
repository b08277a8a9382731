package com.synetec.wms.task.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.ImageDispose03Activity;
import com.synetec.handscanner.ui.BaseUpdateFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyItemViewOnClickListener;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.SaoMaRuleUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.view.SuperSwipeRefreshLayout;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.print.BillsPartsBean;
import com.synetec.handscannerupdate.market.print.BillsPrintBean;
import com.synetec.handscannerupdate.mymodle.RuOrChuGoDownModle;
import com.synetec.handscannerupdate.utils.MyScrollView;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.ExceptionRegisterActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.ExceptionRegisterParamt;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.ExceptionRegisterCallback;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.ExceptionRegisterModel;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.wms.task.adapter.TaskAdapter;
import com.synetec.wms.task.adapter.TaskLvASPdapter;
import com.synetec.wms.task.adapter.TaskLvAdapter;
import com.synetec.wms.task.modle.GetOutDoconMoreInfo;
import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wms.task.mvp.TaskCallback;
import com.synetec.wms.task.mvp.TaskPresenter;
import com.synetec.wms.task.utils.GetOutDoconMoreInfoUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
public class TaskFragment extends BaseUpdateFragment implements View.OnClickListener,
        TaskAdapter.TaskClick, AdapterView.OnItemClickListener, MyScrollView.OnMyScrollListener,
        SuperSwipeRefreshLayout.OnPullRefreshListener,
        SuperSwipeRefreshLayout.OnPushLoadMoreListener, MyItemViewOnClickListener,
        TaskLvAdapter.IPrintDocno, TaskLvASPdapter.ITaskLvASPOnClick,
        TaskCallback.IUrgentTaskSucessCallback {

    Activity activity;
    /**
     * This holds the latest y reported by MyScrollView.
     */
    int y_temp;// 全局变量
    /**
     * This holds the y recorded when the bottom was last reached with y above 50.
     */
    int y_tempBottom;// 全局变量
    ExceptionRegisterModel exceptionRegisterModel;
    EditText et_code;
    GodownUpdatePresenter godownUpdatePresenter;
    ImageView img_top;
    LinearLayout lr_infactoryChild;
    LinearLayout lr_infactoryHide;
    LinearLayout lr_infactoryVisible;
    LinearLayout lr_todayAchievement;
    TaskPresenter taskPresenter;
    int page = 1;

    @Override
    public void print(TaskCentreModle taskCentreModle) {
        getStockOutActionGetStockOutDetailInfoList(taskCentreModle);
    }

    @Override
    public void exceptionLook(TaskCentreModle taskCentreModle) {
        Intent intent = new Intent(activity, ExceptionRegisterActivity.class);
        ExceptionRegisterParamt exceptionRegisterParamt = new ExceptionRegisterParamt();
        exceptionRegisterParamt.mid = taskCentreModle.refbillmid;
        exceptionRegisterParamt.companyname = taskCentreModle.companyname;
        exceptionRegisterParamt.taskId = taskCentreModle.id;
        // This must match the type used in exceptionLookPic, so that the registered exception and
        // its images resolve to the same task.
        exceptionRegisterParamt.taskType = "SPChecking_WMS";
        exceptionRegisterParamt.orderBillType = taskCentreModle.refbilltype;
        exceptionRegisterParamt.refName = "出仓";
        exceptionRegisterParamt.docno = taskCentreModle.refbilldocno;
        exceptionRegisterParamt.logisticsareaname = taskCentreModle.logisticsareaname;
        exceptionRegisterParamt.deliveryareaname = taskCentreModle.deliveryareaname;
        exceptionRegisterParamt.carOrder = "";
        exceptionRegisterParamt.existsexception = taskCentreModle.existsexception;
        intent.putExtra("exceptionRegisterParamt", exceptionRegisterParamt);
        startActivity(intent);
    }

    @Override
    public void exceptionLookPic(TaskCentreModle taskCentreModle) {
        exceptionRegisterModel.getTaskExceptionActionGetTaskDetailExceptionDetailByTaskId(activity, taskCentreModle.id, "SPChecking_WMS", new ExceptionRegisterCallback.IGetExceptionDetails() {
            @Override
            public void getException(List<Map<String, Object>> dtImages, List<Map<String, Object>> dtExceptionDetails) {
                List<String> mUrls = new ArrayList<>();
                if (dtImages != null && dtImages.size() != 0) {
                    for (int i = 0; i < dtImages.size(); i++) {
                        // A row with no imageurl still adds an empty string. The "no image" toast
                        // therefore shows only when there are no rows at all.
                        mUrls.add(dtImages.get(i).get("imageurl") != null ? dtImages.get(i).get("imageurl").toString() : "");
                    }
                }
                if (mUrls.size() == 0) {
                    ToastUtil.showmToast(activity, "未获取到异常图片！");
                } else {
                    Intent intent = new Intent(activity, ImageDispose03Activity.class);
                    intent.putExtra("mUrls", (Serializable) mUrls);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void more(TaskCentreModle taskCentreModle, TaskLvASPdapter.MyAdapter myAdapter) {
        // When reqType is 1, the unclaimed stock-out delivery tasks are loaded. Any other value
        // loads the unreceived tasks.
        if (taskCentreModle.reqType == 1) {
            getTaskActionGetUnclaimedStkOutDeliveryTaskst(taskCentreModle, myAdapter);
        } else {
            taskActionGetUnReciveTasks(taskCentreModle, myAdapter);
        }
    }

    @Override
    public void taskMy(final TaskCentreModle taskCentreParentModle, final TaskCentreModle taskCentreModle, final TaskLvASPdapter.MyAdapter myAdapter) {
        // The cancel button carries the "确定" label and the confirm button carries "取消", so the
        // claim runs in the cancel listener and the confirm listener only dismisses. Swapping the
        // listeners without swapping the labels would reverse what the user is tapping.
        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("确定领取此" + taskCentreModle.billtypename + "任务吗？")
                .setCancelText("确定")
                .setConfirmText("取消")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The type comes from tasktype, then billtype, then the empty string. An
                        // empty result never equals "RD_WMS" and so takes the packing-user path.
                        String tasktype = taskCentreModle.tasktype != null ? taskCentreModle.tasktype : (taskCentreModle.billtype != null ? taskCentreModle.billtype : "");
                        if (StringUtil.isSame(tasktype, "RD_WMS")) {
                            // The RD_WMS claim sends a fresh model holding only the id and bill
                            // fields, with tasktype taken from billtype rather than from the row.
                            TaskCentreModle taskCentreModle1 = new TaskCentreModle();
                            taskCentreModle1.id = taskCentreModle.id;
                            taskCentreModle1.tasktype = taskCentreModle.billtype;
                            taskCentreModle1.billtype = taskCentreModle.billtype;
                            taskCentreModle1.refbilltype = taskCentreModle.refbilltype;
                            taskCentreModle1.refbillmid = taskCentreModle.refbillmid;
                            taskActionRecieveTask(taskCentreParentModle, taskCentreModle1, myAdapter);
                        } else {
                            getPackageActionSetPackUsersAdd(taskCentreParentModle, taskCentreModle, myAdapter);
                        }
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

    private class GetStockOutActionGetStockOutDetailInfoList extends DefaultHttpCallback {

        TaskCentreModle taskCentreModle;

        public GetStockOutActionGetStockOutDetailInfoList(Context context, TaskCentreModle taskCentreModle) {
            super(context);
            this.taskCentreModle = taskCentreModle;
        }

        @Override
        public void onResponseSuccess(String result) {
            // The loading dialog is dismissed first, so it closes even when the table is empty.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<RuOrChuGoDownModle> table = returnValue.getPersons("table", RuOrChuGoDownModle.class);
            BillsPrintBean billsPrintBean = new BillsPrintBean();

            if (table != null && table.size() != 0) {
                billsPrintBean.whName = taskCentreModle.whname;
                billsPrintBean.pickingNamel = taskCentreModle.taskreceivername;
                billsPrintBean.routename = taskCentreModle.routename;
                billsPrintBean.docno = taskCentreModle.refbilldocno;
                billsPrintBean.sourcebilldocno = taskCentreModle.sourcebilldocno;
                billsPrintBean.sendArea = taskCentreModle.deliveryareaname;
                billsPrintBean.companyName = taskCentreModle.companyname;
                billsPrintBean.delivery = taskCentreModle.deliveryname;
                billsPrintBean.printTime = MyTimeUtils.getTime1SS();
                billsPrintBean.tag = 3;
                for (int i = 0; i < table.size(); i++) {
                    BillsPartsBean billsPartsBean = new BillsPartsBean();
                    billsPartsBean.prodcode = table.get(i).prodcode;
                    billsPartsBean.prodname = table.get(i).prodname;
                    billsPartsBean.prodarea = table.get(i).prodarea;
                    billsPartsBean.spec = table.get(i).spec;
                    billsPartsBean.drowingno = table.get(i).drowingno;
                    billsPartsBean.featurecodes = table.get(i).featurecodes;
                    billsPartsBean.fitcar = table.get(i).fitcar;
                    billsPartsBean.vendorName = table.get(i).supplyname;
                    billsPartsBean.stkid = table.get(i).stkid;
                    billsPartsBean.qty = table.get(i).qty;
                    // This is the same value on every pass, the row count. allQty sums qty, so
                    // rows with 2 and 3 give allDetails "2" and allQty 5.
                    billsPrintBean.allDetails = table.size() + "";
                    billsPrintBean.allQty = MyDoubleUtils.add(billsPrintBean.allQty, billsPartsBean.qty);
                    billsPrintBean.parts.add(billsPartsBean);
                }
                // Printing waits for this second request. Header fields are filled only when it
                // returns data, but the slip is printed either way.
                new GetOutDoconMoreInfoUtils().getStockOutActionGetStockOutDetailInfoList(activity, taskCentreModle.refbillmid, new GetOutDoconMoreInfoUtils.IGetOutDoconMoreInfoSucess() {
                    @Override
                    public void sucess(GetOutDoconMoreInfo getOutDoconMoreInfo) {
                        if (getOutDoconMoreInfo != null) {
                            billsPrintBean.empname = getOutDoconMoreInfo.empname;
                            billsPrintBean.carorder = getOutDoconMoreInfo.carorder;
                            billsPrintBean.salecreatername = getOutDoconMoreInfo.salecreatername;
                        }
                        BillsAndWifiPrintConnUpdateUtils.getInstence().setPrintDocno(billsPrintBean, activity);
                    }
                });
            } else {
                ToastUtil.showToast("没有打印的配件数据！");
            }
        }


        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    private class GetTaskActionGetUnclaimedStkOutDeliveryTaskst extends DefaultHttpCallback {

        TaskCentreModle taskCentreModle;
        TaskLvASPdapter.MyAdapter myAdapter;

        public GetTaskActionGetUnclaimedStkOutDeliveryTaskst(Context context, TaskCentreModle taskCentreModle, TaskLvASPdapter.MyAdapter myAdapter) {
            super(context);
            this.taskCentreModle = taskCentreModle;
            this.myAdapter = myAdapter;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // The old sub-rows are cleared before parsing, so an empty response leaves the
            // expanded row empty rather than stale.
            taskCentreModle.listSPs.clear();
            if (returnValue != null) {
                List<TaskCentreModle> list = returnValue.getPersons("dt", TaskCentreModle.class);
                if (list != null && list.size() != 0) {
                    taskCentreModle.listSPs.addAll(list);
                }
                // The adapter is refreshed only when the body parsed, yet the clear above has
                // already happened.
                myAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // A failure also empties the sub-list and redraws, so no stale sub-rows stay visible.
            taskCentreModle.listSPs.clear();
            myAdapter.notifyDataSetChanged();
        }
    }

    private class TaskActionGetUnReciveTasks extends DefaultHttpCallback {

        TaskLvASPdapter.MyAdapter myAdapter;
        TaskCentreModle taskCentreModle;

        public TaskActionGetUnReciveTasks(Context context, TaskCentreModle taskCentreModle, TaskLvASPdapter.MyAdapter myAdapter) {
            super(context);
            this.myAdapter = myAdapter;
            this.taskCentreModle = taskCentreModle;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            taskCentreModle.listSPs.clear();
            List<TaskCentreModle> list = returnValue.getPersons("dt", TaskCentreModle.class);
            if (list != null && list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Each row expires 21 s after it arrives. For example, arrival at 1,000,000 ms
                    // gives 1,021,000 ms. currentTimeMillis is read per row, so the rows can
                    // differ by a few ms.
                    list.get(i).expirationTime = (System.currentTimeMillis() + (21 * 1000));//活动结束时间
                    taskCentreModle.listSPs.add(list.get(i));
                }
            }
            myAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            // The clear runs before the toast, so the list is empty even if showing the message
            // fails.
            taskCentreModle.listSPs.clear();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(activity, returnValue.Message);
            } else {
                ToastUtil.showToast(activity, getString(R.string.server_error));
            }
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This pull/push callback is required by the refresh listener interfaces and does nothing.
     */
    @Override
    public void onPullEnable(boolean enable) {

    }

    @Override
    public void onPushEnable(boolean enable) {

    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void urgentTaskSucess() {
        // After an urgent task is set, the whole list is refreshed.
        onRefresh();
    }

    @Override
    public void delUrgentTaskSucess() {
        getTaskActionGetUrgentTask("2");
    }

    /******监听搜索的布局距离顶部距离******/
    private int searchLayoutTop;
    boolean isFirstOnWindowFocusChanged = true;

    /**
     * This runs once only, because the flag is cleared before measuring. If lr_todayAchievement is
     * still null, searchLayoutTop stays 0 and every y >= 0 pins the filter bar.
     */
    public void onWindowFocusChanged() {
        if (isFirstOnWindowFocusChanged) {
            isFirstOnWindowFocusChanged = false;
            try {
                if (lr_todayAchievement != null) {
                    int zhuangH = LayoutParamentUtils.getZhuangHeight(activity);
                    int top = lr_todayAchievement.getBottom();
                    int dip12 = LayoutParamentUtils.dip2px(activity, 12);
                    int dip56 = LayoutParamentUtils.dip2px(activity, 56);
                    // This is the threshold at which the filter bar pins. For example, with
                    // zhuangH 50, a bottom of 400 and density 2 (12dp = 24px, 56dp = 112px), it is
                    // 50 + 400 + 24 + 112 = 586.
                    searchLayoutTop = zhuangH + top + dip12 + dip56;
                }
            } catch (Exception e) {
                // If measuring throws, a fixed 200 px threshold is used.
                searchLayoutTop = 200;
            }
        }
    }

    public interface OnClickTaskFragmentData {
        void openMoreUser();
    }

    public void onScrollStateChanged(MyScrollView myScrollView, int scrollState) {
        String state = "ERROR";
        // The states are logged only. Values other than 0, 1 and 2 are logged as "ERROR".
        switch (scrollState) {
            case 0:
                state = "IDLE";
                break;
            case 1:
                state = "DRAG";
                break;
            case 2:
                state = "FLING";
                break;
        }
        System.out.println("滑动状态：" + state);
    }


    public void onScroll(MyScrollView myScrollView, int y) {
        //监听滑动状态y
        System.out.println("滑动状态y-----" + y);
        y_temp = y;
        // This hides the back-to-top button once the view has scrolled up more than 50 px from the
        // last bottom. For example, with a bottom at 800 it hides below 750.
        if (y_tempBottom - 50 > y_temp) {
            img_top.setVisibility(View.GONE);
        }
    }

    public void onScrollToTop() {
        System.out.println("滑动状态：到顶部");
        img_top.setVisibility(View.GONE);
    }


    public void onScrollToBottom() {
        System.out.println("滑动状态：到底部");
        // The button shows only if the bottom was reached more than 50 px down, and that position
        // is recorded for the check above.
        if (y_temp > 50) {
            y_tempBottom = y_temp;
            img_top.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScroll(int y) {
        if (y >= searchLayoutTop) {
            // The parent check keeps the same move and animation from repeating on every scroll
            // tick. It also stops addView on a child that already has a parent, which throws
            // IllegalStateException.
            if (lr_infactoryChild.getParent() != lr_infactoryHide) {
                // The child must be removed from its current container before it is added to the
                // other one.
                lr_infactoryVisible.removeView(lr_infactoryChild);
                lr_infactoryHide.addView(lr_infactoryChild);
                setHlvAnimationSet(View.VISIBLE);
            }
        } else {
            if (lr_infactoryChild.getParent() != lr_infactoryVisible) {
                lr_infactoryHide.removeView(lr_infactoryChild);
                lr_infactoryVisible.addView(lr_infactoryChild);
                setHlvAnimationSet(View.GONE);
            }
        }
    }

    AnimationSet animationSetLeft;
    AnimationSet animationSetRight;

    public void setHlvAnimationSet(int vis) {
        // Both animations are loaded once and reused. The cast needs each resource's root to be a
        // set.
        if (animationSetLeft == null) {
            animationSetLeft = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.slide_left_in);
        }
        if (animationSetRight == null) {
            animationSetRight = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.slide_right_out);
        }
        // Only showing is animated. Hiding just sets the visibility.
        if (vis == View.VISIBLE) {
            lr_infactoryHide.startAnimation(animationSetLeft);
        }
        lr_infactoryHide.setVisibility(vis);
    }


    OnClickTaskFragmentData onClickTaskFragmentData;

    public void setOnClickTaskFragmentData(OnClickTaskFragmentData onClickTaskFragmentData) {
        this.onClickTaskFragmentData = onClickTaskFragmentData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 99 is the general scan. The page is reset to 1 before any search, so results
        // start from the first page.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            String barcodePIDStr = data.getStringExtra("barcodePIDStr");
            if (productId != null) {
                et_code.setText(productId);
                page = 1;
                // Scan types 0 and 1 search tasks, 2 looks up products, 3 scans a stock id and 4
                // looks up a task by tag. Any other type only fills the input box.
                if (taskPresenter.scanType == 1 || taskPresenter.scanType == 0) {
                    taskActionGetTaskByUser(productId, barcodePIDStr, originalCode);
                } else if (taskPresenter.scanType == 2) {
                    // Analytics events are sent only for the product-scan path.
                    MobclickAgent.onEvent(activity, "first_scan_prod", UmengparameterUtils.setParameter());
                    StatService.onEvent(activity, "first_scan_prod", "first_scan_prod", 1, UmengparameterUtils.setParameter());
                    taskPresenter.getProducts(activity, productId, barcodePIDStr, originalCode);
                } else if (taskPresenter.scanType == 3) {
                    SaoMaRuleUtils.getInstance().scanStkid(activity, productId, "1");
                } else if (taskPresenter.scanType == 4) {
                    // The tag lookup uses the raw scanned code, not productId.
                    godownUpdatePresenter.getTaskByTagPresenter(activity, originalCode);
                }
            } else {
                ToastUtil.showToast(activity, "未扫到任何信息！");
            }
        } else if (requestCode == 399 && resultCode == Activity.RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            if (originalCode != null) {
                godownUpdatePresenter.setScanData(activity, 2, originalCode);
            } else {
                ToastUtil.showToast(activity, "未扫到任何信息！");
            }
        }
    }
}
