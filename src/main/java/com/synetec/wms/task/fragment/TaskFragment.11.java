package com.synetec.wms.task.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.BaseUpdateFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyItemViewOnClickListener;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.view.SuperSwipeRefreshLayout;
import com.synetec.handscannerupdate.utils.MyScrollView;
import com.synetec.handscannerupdate.warehouse.IsFirstSouResult;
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

public class TaskFragment  extends BaseUpdateFragment
        implements View.OnClickListener, TaskAdapter.TaskClick, AdapterView.OnItemClickListener,
        MyScrollView.OnMyScrollListener, SuperSwipeRefreshLayout.OnPullRefreshListener, SuperSwipeRefreshLayout.OnPushLoadMoreListener,
        MyItemViewOnClickListener, TaskLvAdapter.IPrintDocno, TaskLvASPdapter.ITaskLvASPOnClick, TaskCallback.IUrgentTaskSucessCallback {

    /**
     * Passed to scanEndToProdOrStkid when a scanned code matches no task.
     */
    EditText et_code;

    Activity activity;
    /*** 第一个适配器 */
    TaskRecyclerHlvAdapter taskRecyclerHlvAdapter;
    /*** 主体适配器 */
    TaskLvAdapter taskLvAdapter;

    /*** 第一个适配器的数据集合 */
    List<Object> listTaskHlv = new ArrayList<>();
    /*** 任务的数据集合 */
    List<Object> listTaskLv = new ArrayList<>();

    /**
     * Current page of the task list. Page 1 replaces the shown rows and higher pages append to
     * them.
     */
    int page = 1;
    /*** 任务Id */
    String taskJpushId = "";

    TaskPresenter taskPresenter;

    SharedPreferencesHelper sp;
    /*** 记录类型 */
    String taskName;
    /*** 任务天数 */
    String days = "0";

    /**
     * Builds the horizontal task-type tabs from the user's task config, keeps the current
     * selection where possible, then reloads the task list.
     */
    private class TaskActionGetTaskUserConfig extends DefaultHttpCallback {
        public TaskActionGetTaskUserConfig(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // person may be null. In that case listMyTask stays null and all tabs are kept.
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            List<TaskCheckModle> listTemp = new ArrayList<>();
            List<TaskCheckModle> listMyTask = null;
            if (person != null) {
                listMyTask = person.getPersons("dt", TaskCheckModle.class);
            }
            listTaskHlv.clear();
            // The order of the cases fixes tab positions. Index 0 is treated specially by the
            // filter and the fallback selection below.
            for (int i = 0; i < 14; i++) {
                switch (i) {
                    case 0:
                        TaskCheckModle taskCheckModle0 = new TaskCheckModle();
                        taskCheckModle0.isSelectHlv = true;
                        taskCheckModle0.name = "全部";
                        taskCheckModle0.billtype = "";
                        listTaskHlv.add(taskCheckModle0);
                        break;
                    case 1:
                        TaskCheckModle taskCheckModle1 = new TaskCheckModle();
                        taskCheckModle1.isSelectHlv = false;
                        taskCheckModle1.name = "出仓拣货";
                        taskCheckModle1.billtype = "SP";
                        listTaskHlv.add(taskCheckModle1);
                        break;
                    case 2:
                        TaskCheckModle taskCheckModle2 = new TaskCheckModle();
                        taskCheckModle2.isSelectHlv = false;
                        taskCheckModle2.name = "出仓送货";
                        taskCheckModle2.billtype = "SP";
                        listTaskHlv.add(taskCheckModle2);
                        break;
                    case 3:
                        TaskCheckModle taskCheckModle3 = new TaskCheckModle();
                        taskCheckModle3.isSelectHlv = false;
                        taskCheckModle3.name = "入仓拣货";
                        taskCheckModle3.billtype = "SI";
                        listTaskHlv.add(taskCheckModle3);
                        break;
                    case 4:
                        TaskCheckModle taskCheckModle4 = new TaskCheckModle();
                        taskCheckModle4.isSelectHlv = false;
                        taskCheckModle4.name = "打包装箱";
                        taskCheckModle4.billtype = "PB";
                        listTaskHlv.add(taskCheckModle4);
                        break;
                    case 5:
                        TaskCheckModle taskCheckModle5 = new TaskCheckModle();
                        taskCheckModle5.isSelectHlv = false;
                        taskCheckModle5.name = "打包验货";
                        taskCheckModle5.billtype = "PBChecking_WMS";
                        listTaskHlv.add(taskCheckModle5);
                        break;
                    case 6:
                        TaskCheckModle taskCheckModle6 = new TaskCheckModle();
                        taskCheckModle6.isSelectHlv = false;
                        taskCheckModle6.name = "急件";
                        taskCheckModle6.billtype = "Urgent_WMS";
                        listTaskHlv.add(taskCheckModle6);
                        break;
                    case 7:
                        TaskCheckModle taskCheckModle7 = new TaskCheckModle();
                        taskCheckModle7.isSelectHlv = false;
                        taskCheckModle7.name = "验货任务";
                        taskCheckModle7.billtype = "Checking_WMS";
                        listTaskHlv.add(taskCheckModle7);
                        break;
                    case 8:
                        TaskCheckModle taskCheckModle9 = new TaskCheckModle();
                        taskCheckModle9.isSelectHlv = false;
                        taskCheckModle9.name = "自定义任务";
                        taskCheckModle9.billtype = "Custom_WMS";
                        listTaskHlv.add(taskCheckModle9);
                        break;
                    case 9:
                        TaskCheckModle taskCheckModle10 = new TaskCheckModle();
                        taskCheckModle10.isSelectHlv = false;
                        taskCheckModle10.name = "提货";
                        taskCheckModle10.billtype = "RD_WMS";
                        listTaskHlv.add(taskCheckModle10);
                        break;
                    case 10:
                        TaskCheckModle taskCheckModle11 = new TaskCheckModle();
                        taskCheckModle11.isSelectHlv = false;
                        taskCheckModle11.name = "卸货";
                        taskCheckModle11.billtype = "Unload_WMS";
                        listTaskHlv.add(taskCheckModle11);
                        break;
                    case 11:
                        TaskCheckModle taskCheckModle12 = new TaskCheckModle();
                        taskCheckModle12.isSelectHlv = false;
                        taskCheckModle12.name = "清点";
                        taskCheckModle12.billtype = "TallyingGoods_WMS";
                        listTaskHlv.add(taskCheckModle12);
                        break;
                    case 12:
                        TaskCheckModle taskCheckModle13 = new TaskCheckModle();
                        taskCheckModle13.isSelectHlv = false;
                        taskCheckModle13.name = "贴码";
                        taskCheckModle13.billtype = "Barcode_WMS";
                        listTaskHlv.add(taskCheckModle13);
                        break;
                    case 13:
                        TaskCheckModle taskCheckModle14 = new TaskCheckModle();
                        taskCheckModle14.isSelectHlv = false;
                        taskCheckModle14.name = "上架";
                        taskCheckModle14.billtype = "SI_WMS";
                        listTaskHlv.add(taskCheckModle14);
                        break;
                    default:
                        break;
                }
            }

            // Filter the tabs by the user's config. "全部" at index 0 is always kept. Any other tab
            // stays only if some config row has checked == "1" and the same billtype. A tab with
            // billtype "SP" also matches a row with "SPChecking_WMS". "出仓拣货" and "出仓送货" both carry
            // "SP", so one matching row keeps both.
            if (listMyTask != null && listMyTask.size() != 0) {
                for (int i = 0; i < listTaskHlv.size(); i++) {
                    if (i == 0) {
                        listTemp.add((TaskCheckModle) listTaskHlv.get(0));
                    } else {
                        for (int j = 0; j < listMyTask.size(); j++) {
                            if (StringUtil.isSame(listMyTask.get(j).checked, "1")
                                    && (StringUtil.isSame(((TaskCheckModle) listTaskHlv.get(i)).billtype, listMyTask.get(j).billtype)
                                        || (StringUtil.isSame(((TaskCheckModle) listTaskHlv.get(i)).billtype, "SP")
                                            && StringUtil.isSame(listMyTask.get(j).billtype, "SPChecking_WMS"))
                                    )
                            ) {
                                listTemp.add((TaskCheckModle) listTaskHlv.get(i));
                                // Stop at the first matching row so a tab is added once, even when
                                // several config rows match it.
                                break;
                            }
                        }
                    }
                }
            } else {
                // If the config is null or empty, every one of the 14 tabs is kept unfiltered.
                for (int i = 0; i < listTaskHlv.size(); i++) {
                    listTemp.add((TaskCheckModle) listTaskHlv.get(i));
                }
            }

            // listTemp holds the same objects that listTaskHlv held, so the list is cleared here
            // and refilled from listTemp below. Clearing only after the filter is done keeps the
            // objects intact.
            listTaskHlv.clear();
            boolean isFoundSamType = false;

            // Keep the tab the user had chosen by matching its display name against taskName. For
            // example, if taskName is "提货" and that tab survived the filter, it stays selected.
            for (int i = 0; i < listTemp.size(); i++) {
                if (StringUtil.isSame(listTemp.get(i).name, taskName)) {
                    listTemp.get(i).isSelectHlv = true;
                    isFoundSamType = true;
                } else {
                    listTemp.get(i).isSelectHlv = false;
                }
            }

            // If taskName matches no surviving tab (null, or its type was filtered out), select
            // the first entry instead. Index 0 is always kept, so this is "全部".
            if (!isFoundSamType) {
                for (int i = 0; i < listTemp.size(); i++) {
                    if (i == 0) {
                        listTemp.get(i).isSelectHlv = true;
                    } else {
                        listTemp.get(i).isSelectHlv = false;
                    }
                }
            }

            listTaskHlv.addAll(listTemp);
            taskRecyclerHlvAdapter.notifyDataSetChanged();
            // Reload the task list only after the tab list has been rebuilt, so the load sees the
            // final selection.
            onRefresh();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            listTaskHlv.clear();
            // On failure only 12 fixed tabs are built. "打包验货" and "急件" are left out, no config
            // filtering is applied, and "全部" is selected whatever taskName holds.
            for (int i = 0; i < 12; i++) {
                switch (i) {
                    case 0:
                        TaskCheckModle taskCheckModle0 = new TaskCheckModle();
                        taskCheckModle0.isSelectHlv = true;
                        taskCheckModle0.name = "全部";
                        taskCheckModle0.billtype = "";
                        listTaskHlv.add(taskCheckModle0);
                        break;
                    case 1:
                        TaskCheckModle taskCheckModle1 = new TaskCheckModle();
                        taskCheckModle1.isSelectHlv = false;
                        taskCheckModle1.name = "出仓拣货";
                        taskCheckModle1.billtype = "SP";
                        listTaskHlv.add(taskCheckModle1);
                        break;
                    case 2:
                        TaskCheckModle taskCheckModle2 = new TaskCheckModle();
                        taskCheckModle2.isSelectHlv = false;
                        taskCheckModle2.name = "出仓送货";
                        taskCheckModle2.billtype = "SP";
                        listTaskHlv.add(taskCheckModle2);
                        break;
                    case 3:
                        TaskCheckModle taskCheckModle3 = new TaskCheckModle();
                        taskCheckModle3.isSelectHlv = false;
                        taskCheckModle3.name = "入仓拣货";
                        taskCheckModle3.billtype = "SI";
                        listTaskHlv.add(taskCheckModle3);
                        break;
                    case 4:
                        TaskCheckModle taskCheckModle4 = new TaskCheckModle();
                        taskCheckModle4.isSelectHlv = false;
                        taskCheckModle4.name = "打包装箱";
                        taskCheckModle4.billtype = "PB";
                        listTaskHlv.add(taskCheckModle4);
                        break;
                    case 5:
                        TaskCheckModle taskCheckModle6 = new TaskCheckModle();
                        taskCheckModle6.isSelectHlv = false;
                        taskCheckModle6.name = "验货任务";
                        taskCheckModle6.billtype = "Checking_WMS";
                        listTaskHlv.add(taskCheckModle6);
                        break;
                    case 6:
                        TaskCheckModle taskCheckModle9 = new TaskCheckModle();
                        taskCheckModle9.isSelectHlv = false;
                        taskCheckModle9.name = "自定义任务";
                        taskCheckModle9.billtype = "Custom_WMS";
                        listTaskHlv.add(taskCheckModle9);
                        break;
                    case 7:
                        TaskCheckModle taskCheckModle10 = new TaskCheckModle();
                        taskCheckModle10.isSelectHlv = false;
                        taskCheckModle10.name = "提货";
                        taskCheckModle10.billtype = "RD_WMS";
                        listTaskHlv.add(taskCheckModle10);
                        break;
                    case 8:
                        TaskCheckModle taskCheckModle11 = new TaskCheckModle();
                        taskCheckModle11.isSelectHlv = false;
                        taskCheckModle11.name = "卸货";
                        taskCheckModle11.billtype = "Unload_WMS";
                        listTaskHlv.add(taskCheckModle11);
                        break;
                    case 9:
                        TaskCheckModle taskCheckModle12 = new TaskCheckModle();
                        taskCheckModle12.isSelectHlv = false;
                        taskCheckModle12.name = "清点";
                        taskCheckModle12.billtype = "TallyingGoods_WMS";
                        listTaskHlv.add(taskCheckModle12);
                        break;
                    case 10:
                        TaskCheckModle taskCheckModle13 = new TaskCheckModle();
                        taskCheckModle13.isSelectHlv = false;
                        taskCheckModle13.name = "贴码";
                        taskCheckModle13.billtype = "Barcode_WMS";
                        listTaskHlv.add(taskCheckModle13);
                        break;
                    case 11:
                        TaskCheckModle taskCheckModle14 = new TaskCheckModle();
                        taskCheckModle14.isSelectHlv = false;
                        taskCheckModle14.name = "上架";
                        taskCheckModle14.billtype = "SI_WMS";
                        listTaskHlv.add(taskCheckModle14);
                        break;
                    default:
                        break;
                }
            }

            taskRecyclerHlvAdapter.notifyDataSetChanged();
            onRefresh();
        }
    }

    /**
     * Loads one page of tasks. A non-empty docno means the request came from a scanned code.
     * barcodePIDStr and originalCode are only passed on to the product or stock lookup when the
     * scan finds no task.
     */
    private class TaskActionGetTaskByUser extends DefaultHttpCallback {
        String docno;
        String barcodePIDStr;
        String originalCode;

        public TaskActionGetTaskByUser(Context context, String docno, String barcodePIDStr, String originalCode) {
            super(context);
            this.docno = docno;
            this.barcodePIDStr = barcodePIDStr;
            this.originalCode = originalCode;
        }

        @Override
        public void onResponseSuccess(String result) {
            // The analytics event is sent only for scan lookups, not for plain list loads.
            if (!StringUtil.isEmpty(docno)) {
                MobclickAgent.onEvent(activity, "task_scan_docno", UmengparameterUtils.setParameter());
            }
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            String completionRecord = "";
            String taskRecord = "";
            // A reply counts as usable only when it parses and carries a non-empty Message.
            // Otherwise the server-error toast is shown and the record counts below are set from
            // empty strings.
            if (person != null && !StringUtil.isEmpty(person.Message)) {
                List<TaskCentreModle> listBean = person.getPersons("dt", TaskCentreModle.class);
                completionRecord = person.getDataFieldValue("completionRecord");
                taskRecord = person.getDataFieldValue("taskRecord");
                // days is replaced by the server's "days" field on every usable reply.
                days = person.getDataFieldValue("days");

                onLoad();

                // page 1 replaces the list and any later page appends. On page 1 the old rows are
                // dropped only after the new rows have arrived.
                if (listBean != null && listBean.size() > 0) {
                    if (page == 1) {
                        listTaskLv.clear();
                    }
                    listTaskLv.addAll(listBean);
                    taskLvAdapter.notifyDataSetChanged();
                } else {
                    //没有单号的情况
                    if (StringUtil.isEmpty(docno)) {
                        // With no docno, an empty reply on page 1 empties the list, and on a later
                        // page only the toast is shown.
                        if (page == 1) {
                            listTaskLv.clear();
                        }
                        if (page == 1) {
                            taskLvAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showmToast(activity, "暂无更多数据！");
                        }
                    } else {
                        // With scanType 0, an empty result for a scanned code goes to
                        // scanEndToProdOrStkid. The list is cleared or the no-more-data toast
                        // shown only if that lookup reports failue; its sucess callback leaves the
                        // list untouched.
                        if (taskPresenter.scanType == 0) {
                            taskPresenter.scanEndToProdOrStkid(activity, et_code, docno, barcodePIDStr, originalCode,
                                    new IsFirstSouResult() {
                                        @Override
                                        public void failue() {
                                            if (page == 1) {
                                                listTaskLv.clear();
                                            }
                                            if (page == 1) {
                                                taskLvAdapter.notifyDataSetChanged();
                                            } else {
                                                ToastUtil.showmToast(activity, "暂无更多数据！");
                                            }
                                        }

                                        @Override
                                        public void sucess(String barcode) {
                                        }
                                    });
                        } else {
                            if (page == 1) {
                                listTaskLv.clear();
                            }
                            if (page == 1) {
                                taskLvAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showmToast(activity, "暂无更多数据！");
                            }
                        }
                    }
                }
            } else {
                ToastUtil.showToast(activity, getString(R.string.server_error));
            }

            /*** 设置任务记录 */
            setTaskNums(taskRecord, completionRecord);

            // My-task loading is skipped only when the stored wmsTaskMode equals the literal " 1",
            // leading space included. A missing value is compared as "".
            if (!StringUtil.isSame(sp.getString("wmsTaskMode") != null ? sp.getString("wmsTaskMode").toString() : "", " 1")) {
                /*** 我的任务接口 */
                setIntoMyTask();
            }

            // A scan lookup (docno set) that leaves exactly one task in the list opens that task
            // directly.
            if (listTaskLv.size() == 1 && !StringUtil.isEmpty(docno)) {
                setTaskInto((TaskCentreModle) listTaskLv.get(0), null);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null && !StringUtil.isEmpty(person.Message)) {
                ToastUtil.showToast(activity, person.Message);
            } else {
                ToastUtil.showToast(activity, getString(R.string.server_error));
            }

            onLoad();

            // Without a docno, a failed request clears page 1, resets the record counts and still
            // loads my tasks. With a docno, neither counts nor my tasks are touched.
            if (StringUtil.isEmpty(docno)) {
                if (page == 1) {
                    listTaskLv.clear();
                    taskLvAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showmToast(activity, "暂无更多数据！");
                }

                /*** 设置任务记录 */
                setTaskNums("", "");

                if (!StringUtil.isSame(sp.getString("wmsTaskMode") != null ? sp.getString("wmsTaskMode").toString() : "", " 1")) {
                    /*** 我的任务接口 */
                    setIntoMyTask();
                }
            } else {
                // Same scanned-code fallback as on success: scanType 0 defers clearing to
                // scanEndToProdOrStkid's failue callback.
                if (taskPresenter.scanType == 0) {
                    taskPresenter.scanEndToProdOrStkid(activity, et_code, docno, barcodePIDStr, originalCode,
                            new IsFirstSouResult() {
                                @Override
                                public void failue() {
                                    if (page == 1) {
                                        listTaskLv.clear();
                                    }
                                    if (page == 1) {
                                        taskLvAdapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtil.showmToast(activity, "暂无更多数据！");
                                    }
                                }

                                @Override
                                public void sucess(String barcode) {
                                }
                            });
                } else {
                    if (page == 1) {
                        listTaskLv.clear();
                    }
                    if (page == 1) {
                        taskLvAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showmToast(activity, "暂无更多数据！");
                    }
                }
            }
        }
    }

    /*** 任务签到 */
    private class TaskActionUserCheckIn extends DefaultHttpCallback {
        public TaskActionUserCheckIn(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null && !StringUtil.isEmpty(person.Message)) {
                ToastUtil.showToast(activity, person.Message);
            } else {
                ToastUtil.showToast(activity, getString(R.string.server_error));
            }

            // After a successful check-in the check-in state is fetched again so the view reflects
            // it. A failed check-in only shows the message.
            getTaskActionGetUserCheckInState();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null && !StringUtil.isEmpty(person.Message)) {
                ToastUtil.showToast(activity, person.Message);
            } else {
                ToastUtil.showToast(activity, getString(R.string.server_error));
            }
        }
    }

    /*** 推送任务的广播监听 */
    class MyMessageBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The taskId extra is stored even when no fetch follows. It is null if the intent
            // lacks that extra.
            if (intent != null) {
                taskJpushId = intent.getStringExtra("taskId");

                // Unreceived tasks are not fetched when the current user's rentid is "1091".
                if (!StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "1091")) {
                    taskActionGetUnReciveTasks(taskJpushId);
                }
            }
        }
    }
}
