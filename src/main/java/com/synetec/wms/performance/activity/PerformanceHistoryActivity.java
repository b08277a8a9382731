/*
 * Shows a user's task history for a chosen date range, filtered by a task type picked from a
 * horizontal list. On start the task types are fetched, a "全部" entry with an empty billtype is put
 * first and selected, and then the first page of history is loaded. The date popup and the type
 * list both restart loading at page 1 through onRefresh. History is paged ten rows at a time
 * through the pull-to-refresh list, and the shared page counter is stepped back when a later page
 * comes back empty or fails. Each history row can expand into its per-type detail, fetched for
 * that row's single date, or open a detail screen.
 */
package com.synetec.wms.performance.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.utils.StatusBarUtils;
import com.synetec.wms.performance.adapter.PerformanceHistoryHlvAdapter;
import com.synetec.wms.performance.adapter.PerformanceHistoryLvAdapter;
import com.synetec.wms.performance.molde.PerformanceHistoryModle;
import com.synetec.wms.task.modle.TaskCheckModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 人效
 */
public class PerformanceHistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PerformanceHistoryLvAdapter.PerformanceHistoryOnClick, XListView.IXListViewListener {

    TextView tv_pupop;
    HorizontalListView hLv;
    XListView xLv;

    PerformanceHistoryHlvAdapter performanceHistoryHlvAdapter;
    /**
     * Holds TaskCheckModle entries, which are cast back to that type when read; at most one should
     * have isSelectHlv set, and its billtype is sent as the filter.
     */
    List<Object> mlistHlv = new ArrayList<>();

    PerformanceHistoryLvAdapter performanceHistoryLvAdapter;
    /**
     * Page of history currently requested, starting at 1; onRefresh resets it, onLoadMore raises
     * it and the history callbacks lower it when a later page yields nothing.
     */
    public int page = 1;
    List<Object> mListLv = new ArrayList<>();

    SelectPicPopupWindow03 menuWindow3Today;
    List<Object> mListPupopToday = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setImmersiveStatusBar(this, Color.parseColor("#ffffff"), true);
        setContentView(R.layout.activity_performance_history);
        initView();
    }

    public void initView() {
        tv_pupop = (TextView) findViewById(R.id.tv_pupop);

        hLv = (HorizontalListView) findViewById(R.id.hLv);
        performanceHistoryHlvAdapter = new PerformanceHistoryHlvAdapter(this, mlistHlv);
        hLv.setAdapter(performanceHistoryHlvAdapter);

        xLv = (XListView) findViewById(R.id.xLv);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        performanceHistoryLvAdapter = new PerformanceHistoryLvAdapter(this, mListLv);
        performanceHistoryLvAdapter.setPerformanceHistoryOnClick(this);
        xLv.setAdapter(performanceHistoryLvAdapter);

        findViewById(R.id.img_back).setOnClickListener(this);
        tv_pupop.setOnClickListener(this);

        hLv.setOnItemClickListener(this);
        xLv.setOnItemClickListener(this);

        // The date range must be set before the type request, because that request's callback
        // calls onRefresh, which sends begindate and endate.
        endate = MyTimeUtils.getTime1();
        begindate = MyTimeUtils.getOld7Dates();
        tv_pupop.setText("近七天");//默认近7天
        taskActionGetTaskUserConfig();//获取任务类型
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_pupop:
                // The option list is rebuilt on every open; its order must match the case indices
                // handled in the popup's result callback.
                mListPupopToday.clear();
                mListPupopToday.add("今日");
                mListPupopToday.add("近两天");
                mListPupopToday.add("近三天");
                mListPupopToday.add("近七天");
                // The popup is built once and reused, and its callback reads mListPupopToday,
                // which stays the same list object.
                if (menuWindow3Today == null) {
                    menuWindow3Today = new SelectPicPopupWindow03(this, 56, mListPupopToday, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object object) {
                            // The popup hands back the tapped option's index as an Integer, used
                            // both for the label and for the date range.
                            int potion = (int) object;
                            tv_pupop.setText(mListPupopToday.get(potion).toString());
                            switch (potion) {
                                case 0://今日
                                    begindate = MyTimeUtils.getTime1();
                                    endate = MyTimeUtils.getTime1();
                                    break;
                                case 1://近两天
                                    endate = MyTimeUtils.getTime1();
                                    begindate = MyTimeUtils.getOld1Datas();
                                    break;
                                case 2://近三天
                                    endate = MyTimeUtils.getTime1();
                                    begindate = MyTimeUtils.getOld2Dates();
                                    break;
                                case 3://近七天
                                    endate = MyTimeUtils.getTime1();
                                    begindate = MyTimeUtils.getOld7Dates();
                                    break;
                            }
                            // Any new range reloads history from page 1.
                            onRefresh();
                        }
                    });
                }
                menuWindow3Today.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the task-type list reacts; clicks on history rows reach this method but change
        // nothing.
        if (parent == hLv) {
            // Marks the tapped entry and clears every other, so exactly one type is selected when
            // the list is not empty.
            for (int i = 0; i < mlistHlv.size(); i++) {
                TaskCheckModle taskCheckModle = (TaskCheckModle) mlistHlv.get(i);
                if (position == i) {
                    taskCheckModle.isSelectHlv = true;
                } else
                    taskCheckModle.isSelectHlv = false;
            }
            performanceHistoryHlvAdapter.notifyDataSetChanged();
            onRefresh();
        }
    }

    @Override
    public void moreTask(PerformanceHistoryModle performanceHistoryModle) {
        // Fetches detail for the row; the callback toggles the row's unfolded state.
        getTaskActionGetTaskTasktypeDetailByUser(performanceHistoryModle);
    }

    @Override
    public void toLookPerformanceInfo(PerformanceHistoryModle performanceHistoryModle) {
        Intent intent = new Intent(this, PerformanceHistoryInfoActivity.class);
        // The whole row model travels as an extra, so PerformanceHistoryModle must be Serializable
        // or Parcelable for putExtra to accept it.
        intent.putExtra("performanceHistoryModle", performanceHistoryModle);
        startActivity(intent);
    }


    /**
     * Date range sent with every history request; both values are set in initView and replaced by
     * the date popup.
     */
    String begindate, endate;

    /**
     * 获取任务类型
     */
    private void taskActionGetTaskUserConfig() {
        showLoadDialog();
        // Type list request; its result is handled by TaskActionGetTaskUserConfig.
        Paramats paramats = new Paramats("TaskAction.GetTaskUserConfig", mUser.rentid);
        ApiCaller2 caller = new ApiCaller2(new TaskActionGetTaskUserConfig(this));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 任务类型回调
     */
    private class TaskActionGetTaskUserConfig extends DefaultHttpCallback {
        public TaskActionGetTaskUserConfig(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String paramats) {
            //成功的时候回调
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(paramats, ReturnValue.class);
            mlistHlv.clear();
            if (returnValue != null) {
                List<TaskCheckModle> list = returnValue.getPersons("dt", TaskCheckModle.class);
                if (list != null && list.size() != 0) {
                    // This added first entry has an empty billtype, stands for all types and
                    // starts selected, so the first history load is unfiltered.
                    TaskCheckModle taskCheckModle = new TaskCheckModle();
                    taskCheckModle.name = "全部";
                    taskCheckModle.isSelectHlv = true;
                    taskCheckModle.billtype = "";
                    mlistHlv.add(taskCheckModle);
                    mlistHlv.addAll(list);
                } else {
                    ToastUtil.showToast("没有获取到任何任务!");
                }
            } else {
                ToastUtil.showToast(PerformanceHistoryActivity.this, getString(R.string.server_error));
            }
            performanceHistoryHlvAdapter.notifyDataSetChanged();
            // History loads after both success and failure, so with no types the request goes out
            // with an empty taskType.
            onRefresh();
        }

        @Override
        public void onResponseFailed(String paramats) {
            //返回错误的时候回调
            dismissLoadDialog();
            ReturnValue failet = GsonUtil.getPerson(paramats, ReturnValue.class);
            mlistHlv.clear();
            if (failet != null && !StringUtil.isEmpty(failet.Message)) {
                ToastUtil.showToast(PerformanceHistoryActivity.this, failet.Message);
            } else {
                ToastUtil.showToast(PerformanceHistoryActivity.this, getString(R.string.server_error));
            }
            performanceHistoryHlvAdapter.notifyDataSetChanged();
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getTaskActionGetTaskHistoryByUser();
    }

    @Override
    public void onLoadMore() {
        page++;
        getTaskActionGetTaskHistoryByUser();
    }

    /**
     * 停止刷新
     */
    private void onLoad() {
        // Only ends the pull-to-refresh state; load-more is ended separately in each history
        // callback.
        xLv.stopRefresh();
    }

    public void getTaskActionGetTaskHistoryByUser() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskHistoryByUser", mUser.rentid);
        paramats.setParameter("beginDate", begindate);
        paramats.setParameter("endDate", endate);
        String taskType = "";
        // Takes the billtype of the last selected entry, or leaves an empty string when none is
        // selected or the list is empty.
        for (int i = 0; i < mlistHlv.size(); i++) {
            if (((TaskCheckModle) mlistHlv.get(i)).isSelectHlv) {
                taskType = ((TaskCheckModle) mlistHlv.get(i)).billtype;
            }
        }
        paramats.setParameter("taskType", taskType);
        // Ten rows per page; page numbers are one-based.
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        // The filter is handed to the callback so each returned row can record the type it was
        // fetched with.
        ApiCaller2 caller = new ApiCaller2(new GetTaskActionGetTaskHistoryByUser(this, taskType));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 历史记录回调
     */
    private class GetTaskActionGetTaskHistoryByUser extends DefaultHttpCallback {
        String taskType;

        public GetTaskActionGetTaskHistoryByUser(Context context, String taskType) {
            super(context);
            this.taskType = taskType;
        }

        @Override
        public void onResponseSuccess(String paramats) {
            //成功的时候回调
            dismissLoadDialog();
            ReturnValue failet = GsonUtil.getPerson(paramats, ReturnValue.class);
            // A response that fails to parse is treated like an empty page.
            List<PerformanceHistoryModle> list = failet != null ? failet.getPersons("dt", PerformanceHistoryModle.class) : null;
            onLoad();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Stamping the type lets moreTask later request detail for the same type.
                    list.get(i).tasktype = taskType;
                }
                // The first page replaces the list; later pages append to it.
                if (page == 1)
                    mListLv.clear();
                xLv.setResult(list.size());
                xLv.stopLoadMore();
                mListLv.addAll(list);
                performanceHistoryLvAdapter.notifyDataSetChanged();
            } else {
                if (page == 1) {
                    mListLv.clear();
                    performanceHistoryLvAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                    xLv.stopLoadMore();
                } else {
                    // An empty later page undoes the increment; e.g. if page 3 comes back empty,
                    // page returns to 2 and the next load-more asks for page 3 again.
                    page--;
                    xLv.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String paramats) {
            //返回错误的时候回调
            dismissLoadDialog();
            ReturnValue failet = GsonUtil.getPerson(paramats, ReturnValue.class);
            if (failet != null) {
                ToastUtil.showToast(PerformanceHistoryActivity.this, failet.Message);
            } else {
                ToastUtil.showToast(PerformanceHistoryActivity.this, getString(R.string.server_error));
            }
            onLoad();
            // A failed first page empties the list; a failed later page rolls page back like an
            // empty one.
            if (page == 1) {
                mListLv.clear();
                performanceHistoryLvAdapter.notifyDataSetChanged();
                xLv.setResult(-1);
            } else {
                page--;
            }
            xLv.stopLoadMore();
        }
    }

    public void getTaskActionGetTaskTasktypeDetailByUser(PerformanceHistoryModle performanceHistoryModle) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskTasktypeDetailByUser", mUser.rentid);
        // Begin and end dates are both the row's date, so the detail covers that one day for the
        // row's stored task type.
        paramats.setParameter("beginDate", performanceHistoryModle.dates);
        paramats.setParameter("endDate", performanceHistoryModle.dates);
        paramats.setParameter("taskType", performanceHistoryModle.tasktype);
        Pager pager = new Pager();
        // Only the first page of up to 200 detail rows is requested; detail is not paged.
        pager.PageIndex = 1;
        pager.PageSize = 200;
        paramats.Pager = pager;
        ApiCaller2 caller = new ApiCaller2(new GetTaskActionGetTaskTasktypeDetailByUser(this, performanceHistoryModle));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 任务类型明细回调
     */
    private class GetTaskActionGetTaskTasktypeDetailByUser extends DefaultHttpCallback {
        PerformanceHistoryModle performanceHistoryModle;

        public GetTaskActionGetTaskTasktypeDetailByUser(Context context, PerformanceHistoryModle performanceHistoryModle) {
            super(context);
            this.performanceHistoryModle = performanceHistoryModle;
        }

        @Override
        public void onResponseSuccess(String paramats) {
            //成功的时候回调
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(paramats, ReturnValue.class);
            if (returnValue != null) {
                List<PerformanceHistoryModle> list = returnValue.getPersons("dt", PerformanceHistoryModle.class);
                if (list != null && list.size() != 0) {
                    if (performanceHistoryModle != null) {
                        //日期赋值
                        for (int i = 0; i < list.size(); i++) {
                            // Detail rows take the parent row's date.
                            list.get(i).dates = performanceHistoryModle.dates;
                        }
                        // Children are replaced, not appended, so repeated taps do not duplicate
                        // them.
                        performanceHistoryModle.listOnlys.clear();
                        performanceHistoryModle.listOnlys.addAll(list);
                        // Every successful non-empty response flips isUnfold, so a second tap on
                        // an open row fetches again and then collapses it.
                        if (performanceHistoryModle.isUnfold) {
                            performanceHistoryModle.isUnfold = false;
                        } else
                            performanceHistoryModle.isUnfold = true;
                    }
                } else {
                    // An empty result clears the children but leaves isUnfold as it was.
                    ToastUtil.showToast("没有更多明细工分");
                    if (performanceHistoryModle != null) {
                        performanceHistoryModle.listOnlys.clear();
                    }
                }
                performanceHistoryLvAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(PerformanceHistoryActivity.this.getString(R.string.server_error));
                if (performanceHistoryModle != null) {
                    performanceHistoryModle.listOnlys.clear();
                }
                performanceHistoryLvAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(String paramats) {
            //返回错误的时候回调
            dismissLoadDialog();
            ReturnValue failet = GsonUtil.getPerson(paramats, ReturnValue.class);
            if (failet != null) {
                ToastUtil.showToast(failet.Message);
            } else {
                ToastUtil.showToast(PerformanceHistoryActivity.this.getString(R.string.server_error));
            }
            // On failure the row's children are cleared, and the adapter is refreshed either way.
            if (performanceHistoryModle != null) {
                performanceHistoryModle.listOnlys.clear();
            }
            performanceHistoryLvAdapter.notifyDataSetChanged();
        }
    }
}
