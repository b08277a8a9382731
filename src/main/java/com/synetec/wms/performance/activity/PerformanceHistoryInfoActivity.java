/*
 * Shows a paged list of detail records for the single day and task type taken from a
 * PerformanceHistoryModle passed in the launching Intent. onCreate reads that extra, and initView
 * wires the XListView and adapter to the shared mList and starts the first load. Pull-to-refresh
 * resets page to 1 and load-more increments it, and both then call the same request method. The
 * response callback either replaces mList (page 1) or appends to it; when a later page comes back
 * empty or fails, it steps page back so the next load-more asks for that page again.
 */
package com.synetec.wms.performance.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.utils.StatusBarUtils;
import com.synetec.wms.performance.adapter.PerformanceHistoryInfoAdapter;
import com.synetec.wms.performance.molde.PerformanceHistoryInfoModle;
import com.synetec.wms.performance.molde.PerformanceHistoryModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class PerformanceHistoryInfoActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    XListView xLv;
    /**
     * 1-based page index sent as Pager.PageIndex; raised before a load-more request and lowered
     * again when that page returns no rows or fails.
     */
    public int page = 1;
    /**
     * The adapter is given this same list object, so changes made here appear once
     * notifyDataSetChanged is called.
     */
    List<Object> mList = new ArrayList<>();
    PerformanceHistoryInfoAdapter performanceHistoryInfoAdapter;
    PerformanceHistoryModle performanceHistoryModle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setImmersiveStatusBar(this, Color.parseColor("#ffffff"), true);
        setContentView(R.layout.activity_performance_history_info);
        // The extra must be present: every request reads fields of performanceHistoryModle, and
        // the first request already runs from initView below.
        performanceHistoryModle = (PerformanceHistoryModle) getIntent().getSerializableExtra("performanceHistoryModle");
        initView();
    }

    public void initView() {
        xLv = findViewById(R.id.xLv);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        performanceHistoryInfoAdapter = new PerformanceHistoryInfoAdapter(this, mList);
        xLv.setAdapter(performanceHistoryInfoAdapter);
        findViewById(R.id.img_back).setOnClickListener(this);
        // The first load must come after the adapter and listener are set, because the response
        // callback uses both.
        onRefresh();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getTaskActionGetUserTaskDetailByTaskType();
    }

    @Override
    public void onLoadMore() {
        page++;
        getTaskActionGetUserTaskDetailByTaskType();
    }

    /**
     * Stops only the pull-to-refresh header; each callback branch stops the load-more footer
     * separately.
     */
    private void onLoad() {
        xLv.stopRefresh();
    }

    public void getTaskActionGetUserTaskDetailByTaskType() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetUserTaskDetailByTaskType", mUser.rentid);
        // The same date is sent as both bounds, so the query covers only the one day of the chosen
        // history row.
        paramats.setParameter("beginDate", performanceHistoryModle.dates);
        paramats.setParameter("endDate", performanceHistoryModle.dates);
        paramats.setParameter("taskType", performanceHistoryModle.tasktype);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        // A new callback instance is created for every request and bound to this activity as its
        // Context.
        ApiCaller2 caller = new ApiCaller2(new getTaskActionGetUserTaskDetailByTaskType(this));
        caller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class getTaskActionGetUserTaskDetailByTaskType extends DefaultHttpCallback {
        public getTaskActionGetUserTaskDetailByTaskType(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            // Rows are read from the "dt" entry of the parsed result.
            List<PerformanceHistoryInfoModle> performanceHistoryInfoModles = rv.getPersons("dt", PerformanceHistoryInfoModle.class);
            onLoad();
            if (performanceHistoryInfoModles != null && performanceHistoryInfoModles.size() > 0) {
                // Page 1 replaces the list, so a refresh drops rows from earlier pages, while
                // later pages append.
                if (page == 1) {
                    mList.clear();
                }
                xLv.setResult(performanceHistoryInfoModles.size());
                xLv.stopLoadMore();
                mList.addAll(performanceHistoryInfoModles);
                performanceHistoryInfoAdapter.notifyDataSetChanged();
            } else {
                if (page == 1) {
                    mList.clear();
                    performanceHistoryInfoAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                    xLv.stopLoadMore();
                } else {
                    // Rolls back the increment made in onLoadMore; for example, page goes from 3
                    // to 2, so the next load-more requests page 3 again instead of skipping to
                    // page 4.
                    page--;
                    xLv.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue ret = GsonUtil.getPerson(result, ReturnValue.class);
            // Shows the server's Message when the body parses to a ReturnValue, and the generic
            // server error string otherwise.
            if (ret != null) {
                ToastUtil.showToast(PerformanceHistoryInfoActivity.this, ret.Message);
            } else {
                ToastUtil.showToast(PerformanceHistoryInfoActivity.this, getString(R.string.server_error));
            }
            onLoad();
            // Uses the same split as a successful response: a failed first page empties the list,
            // while a failed later page only undoes the page increment.
            if (page == 1) {
                mList.clear();
                performanceHistoryInfoAdapter.notifyDataSetChanged();
                xLv.setResult(-1);
            } else {
                page--;
            }
            xLv.stopLoadMore();
        }
    }
}
