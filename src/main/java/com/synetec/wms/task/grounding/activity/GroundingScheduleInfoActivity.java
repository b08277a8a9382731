/*
 * Shows one put-on-shelf task's product lines, using the row GroundingScheduleActivity passes
 * under the key groundingScheduleModle. onCreate reads that row before initView, which titles the
 * screen with its companyname, writes a header line and requests GetPutOnShelfTaskByTaskId for its
 * taskid in one page of up to 1000 rows. The callback fills mList from the dtProductDetail table
 * and hands the first dtHeader row's state to the adapter through getTopParamt. The back button is
 * the only click handled.
 */
package com.synetec.wms.task.grounding.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wms.task.grounding.adapter.GroundingScheduleInfoAdapter;
import com.synetec.wms.task.grounding.modle.GroundingScheduleModle;
import com.synetec.wms.task.grounding.modle.GroundingTaskModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class GroundingScheduleInfoActivity extends BaseActivity implements View.OnClickListener {

    GroundingScheduleInfoAdapter groundingScheduleInfoAdapter;
    List<Object> mList = new ArrayList<>();
    /**
     * Set once in onCreate and read by initView, setHeadData and the request, so it must be
     * assigned before initView runs.
     */
    GroundingScheduleModle groundingScheduleModle;

    ListView lv;
    /**
     * 头布局  details
     */
    TextView tv_docno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_grounding_schedule_info);
        groundingScheduleModle = (GroundingScheduleModle) getIntent().getSerializableExtra("groundingScheduleModle");
        initView();
    }


    public void initView() {

        // No search on this screen; the request sends an empty keyword.
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        tv_docno = (TextView) findViewById(R.id.tv_docno);
        ((TextView) findViewById(com.synetec.common.R.id.title)).setText(groundingScheduleModle.companyname);
        findViewById(R.id.rl_back).setOnClickListener(this);

        lv = (ListView) findViewById(R.id.lv);
        groundingScheduleInfoAdapter = new GroundingScheduleInfoAdapter(this, mList);
        lv.setAdapter(groundingScheduleInfoAdapter);

        setHeadData();
        getPutOnShelfTaskActionGetPutOnShelfTaskByTaskId();
    }


    public void setHeadData() {

        // Joins whname, tasksourcebilldocno and completionsrate with spaces and appends %; e.g.
        // A1, D100 and 80 give "A1 D100 80%".
        tv_docno.setText(groundingScheduleModle.whname + " " + groundingScheduleModle.tasksourcebilldocno + " " + groundingScheduleModle.completionsrate + "%");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:// 返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 上架任务清单
     */
    protected void getPutOnShelfTaskActionGetPutOnShelfTaskByTaskId() {

        showLoadDialog();
        Paramats p = new Paramats("PutOnShelfTaskAction.GetPutOnShelfTaskByTaskId", mUser.rentid);

        p.setParameter("taskId", groundingScheduleModle.taskid);
        // Only taskId narrows the query; stkId and keyword go out empty.
        p.setParameter("stkId", "");
        p.setParameter("keyword", "");

        Pager pager = new Pager();
        pager.PageIndex = 1;
        // Page 1 with size 1000 is meant to fetch all lines at once; this screen has no load-more.
        pager.PageSize = 1000;

        p.Pager = pager;
        new ApiCaller2(new GetPutOnShelfTaskActionGetPutOnShelfTaskByTaskId(this)).entrace(Constant.getErpUrl(this), p, this, false);
    }

    private class GetPutOnShelfTaskActionGetPutOnShelfTaskByTaskId extends DefaultHttpCallback {

        public GetPutOnShelfTaskActionGetPutOnShelfTaskByTaskId(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Cleared first so the list shows only this response's rows.
            mList.clear();
            dismissLoadDialog();
            ReturnValue object = GsonUtil.getPerson(result, ReturnValue.class);
            if (object != null) {
                // Two tables come back: dtHeader holds the task state, dtProductDetail the lines
                // shown in the list.
                List<GroundingTaskModle> lists = object.getPersons("dtHeader", GroundingTaskModle.class);
                List<GroundingTaskModle> list = object.getPersons("dtProductDetail", GroundingTaskModle.class);
                if (list != null && list.size() != 0) {
                    mList.addAll(list);
                }
                if (lists != null && lists.size() != 0) {
                    // Only the first header row's state is passed, and only when a header row
                    // exists.
                    groundingScheduleInfoAdapter.getTopParamt(lists.get(0).state);
                }
                groundingScheduleInfoAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            // A failed load leaves the list empty and shows the server message or the generic
            // server_error text.
            mList.clear();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GroundingScheduleInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GroundingScheduleInfoActivity.this, getString(R.string.server_error));
            }
            groundingScheduleInfoAdapter.notifyDataSetChanged();
        }
    }

}
