/*
 * Shows a read-only list of label and value rows that describe the source bill of a task. The rows
 * are loaded through TaskModle using the bill type and bill id taken from the launching Intent.
 * initView builds the RecyclerView and its adapter over mList before it sends the request, so the
 * callback only refills mList and notifies the adapter. The bill type picks the row set: "oo" and
 * "oi", in any letter case, get eight rows, and every other type gets five. Only the first
 * returned item supplies the values. Both ways out of the screen set RESULT_OK for the caller.
 */
package com.synetec.wms.task.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wms.task.adapter.TasksourcebilltypeMoreAdapter;
import com.synetec.wms.task.mvp.TaskCallback;
import com.synetec.wms.task.mvp.TaskModle;
import com.synetec.wms.task.mvp.TasksourcebilltypeMoreBean;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class TasksourcebilltypeMoreActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView rv;
    TasksourcebilltypeMoreAdapter tasksourcebilltypeMoreAdapter;
    /**
     * Created in initView and used only for the bill info request.
     */
    TaskModle taskModle;

    String tasksourcebilltype;
    String tasksourcebillid;
    /**
     * The adapter is built over this list, and the callback refills this same instance instead of
     * assigning a new one, then calls notifyDataSetChanged.
     */
    List<TasksourcebilltypeMoreBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasksourcebilltype_more);
        // Both extras go straight to TaskModle.getTaskBillInfos, and tasksourcebilltype also
        // selects the row layout in the callback.
        tasksourcebilltype = getIntent().getStringExtra("tasksourcebilltype");
        tasksourcebillid = getIntent().getStringExtra("tasksourcebillid");
        initView();
    }

    public void initView() {
        taskModle = new TaskModle();
        rv = (RecyclerView) findViewById(R.id.rv);
        ((TextView) findViewById(com.synetec.common.R.id.title)).setText("查看更多信息");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        // The adapter has to exist before the request is sent, because the callback calls
        // notifyDataSetChanged on it.
        initRV();
        getTaskBillInfos();
    }

    public void initRV() {
        rv.setLayoutManager(new LinearLayoutManager(TasksourcebilltypeMoreActivity.this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(TasksourcebilltypeMoreActivity.this, DividerItemDecoration.VERTICAL);
        // Context.getDrawable(int) needs API level 21 or later.
        dividerItemDecoration.setDrawable(getDrawable(R.drawable.rv_list_divider_h10));
        rv.addItemDecoration(dividerItemDecoration);
        tasksourcebilltypeMoreAdapter = new TasksourcebilltypeMoreAdapter(TasksourcebilltypeMoreActivity.this, mList);
        rv.setAdapter(tasksourcebilltypeMoreAdapter);
    }

    /**
     * Requests the bill info and rebuilds mList from the first returned item. A null or empty
     * result still produces every label row, with its value left unset.
     */
    public void getTaskBillInfos() {
        taskModle.getTaskBillInfos(TasksourcebilltypeMoreActivity.this, tasksourcebilltype, tasksourcebillid, new TaskCallback.IGetTaskBillInfosMoreInfoCallback() {
            @Override
            public void getTaskDatas(List<TasksourcebilltypeMoreBean> mlist) {
                // Clearing first means a repeated callback replaces the rows instead of adding to
                // them.
                mList.clear();
                // Matching ignores case: "OI" lowercases to "oi" and takes the eight-row branch.
                switch (tasksourcebilltype.toLowerCase()) {
                    case "oo":
                    case "oi":
                        // The loop adds eight rows in index order, with values from docno,
                        // relatedobjectsnmae, toprefbillcode, refcreatername, remarks,
                        // refinternaldescription, details and tlqty.
                        for (int i = 0; i < 8; i++) {
                            switch (i) {
                                case 0:
                                    TasksourcebilltypeMoreBean tasksourcebilltypeMoreBean0 = new TasksourcebilltypeMoreBean();
                                    tasksourcebilltypeMoreBean0.leftMessage = "单号：";
                                    // The row is added even when mlist is null or empty;
                                    // rightMeesage then stays unset, and only the label shows.
                                    if (mlist != null && mlist.size() != 0) {
                                        tasksourcebilltypeMoreBean0.rightMeesage = mlist.get(0).docno;
                                    }
                                    mList.add(tasksourcebilltypeMoreBean0);
                                    break;
                                case 1:
                                    TasksourcebilltypeMoreBean tasksourcebilltypeMoreBean1 = new TasksourcebilltypeMoreBean();
                                    // Row 1's label depends on the type: "oo" gets the first label
                                    // and "oi" the second. Both read relatedobjectsnmae.
                                    if (StringUtil.isSame(tasksourcebilltype.toLowerCase(), "oo")) {
                                        tasksourcebilltypeMoreBean1.leftMessage = "客户：";
                                    } else {
                                        tasksourcebilltypeMoreBean1.leftMessage = "供应商：";
                                    }
                                    if (mlist != null && mlist.size() != 0) {
                                        tasksourcebilltypeMoreBean1.rightMeesage = mlist.get(0).relatedobjectsnmae;
                                    }
                                    mList.add(tasksourcebilltypeMoreBean1);
                                    break;
                                case 2:
                                    TasksourcebilltypeMoreBean tasksourcebilltypeMoreBean2 = new TasksourcebilltypeMoreBean();
                                    tasksourcebilltypeMoreBean2.leftMessage = "来源单号：";
                                    if (mlist != null && mlist.size() != 0) {
                                        tasksourcebilltypeMoreBean2.rightMeesage = mlist.get(0).toprefbillcode;
                                    }
                                    mList.add(tasksourcebilltypeMoreBean2);
                                    break;
                                case 3:
                                    TasksourcebilltypeMoreBean tasksourcebilltypeMoreBean3 = new TasksourcebilltypeMoreBean();
                                    tasksourcebilltypeMoreBean3.leftMessage = "来源单据制单人：";
                                    if (mlist != null && mlist.size() != 0) {
                                        tasksourcebilltypeMoreBean3.rightMeesage = mlist.get(0).refcreatername;
                                    }
                                    mList.add(tasksourcebilltypeMoreBean3);
                                    break;
                                case 4:
                                    TasksourcebilltypeMoreBean tasksourcebilltypeMoreBean4 = new TasksourcebilltypeMoreBean();
                                    tasksourcebilltypeMoreBean4.leftMessage = "单据备注：";
                                    if (mlist != null && mlist.size() != 0) {
                                        tasksourcebilltypeMoreBean4.rightMeesage = mlist.get(0).remarks;
                                    }
                                    mList.add(tasksourcebilltypeMoreBean4);
                                    break;
                                case 5:
                                    TasksourcebilltypeMoreBean tasksourcebilltypeMoreBean5 = new TasksourcebilltypeMoreBean();
                                    tasksourcebilltypeMoreBean5.leftMessage = "内部说明：";
                                    if (mlist != null && mlist.size() != 0) {
                                        tasksourcebilltypeMoreBean5.rightMeesage = mlist.get(0).refinternaldescription;
                                    }
                                    mList.add(tasksourcebilltypeMoreBean5);
                                    break;
                                case 6:
                                    TasksourcebilltypeMoreBean tasksourcebilltypeMoreBean6 = new TasksourcebilltypeMoreBean();
                                    tasksourcebilltypeMoreBean6.leftMessage = "合计品种：";
                                    if (mlist != null && mlist.size() != 0) {
                                        tasksourcebilltypeMoreBean6.rightMeesage = mlist.get(0).details;
                                    }
                                    mList.add(tasksourcebilltypeMoreBean6);
                                    break;
                                case 7:
                                    TasksourcebilltypeMoreBean tasksourcebilltypeMoreBean7 = new TasksourcebilltypeMoreBean();
                                    tasksourcebilltypeMoreBean7.leftMessage = "合计数量：";
                                    if (mlist != null && mlist.size() != 0) {
                                        tasksourcebilltypeMoreBean7.rightMeesage = mlist.get(0).tlqty;
                                    }
                                    mList.add(tasksourcebilltypeMoreBean7);
                                    break;
                            }
                        }
                        break;
                    default:
                        // The nested checks pick one row per index, giving five rows in the order
                        // docno, mvendorname, remarks, details, tlqty. For example, at i = 3 the
                        // tests i != 0, i != 1 and i != 2 pass and i != 3 fails, so the else
                        // branch adds the details row.
                        for (int i = 0; i < 5; i++) {
                            if (i != 0) {
                                if (i != 1) {
                                    if (i != 2) {
                                        if (i != 3) {
                                            // Only i == 4 reaches this test, because the loop
                                            // stops before 5.
                                            if (i == 4) {
                                                TasksourcebilltypeMoreBean tasksourcebilltypeMoreBean = new TasksourcebilltypeMoreBean();
                                                tasksourcebilltypeMoreBean.leftMessage = "合计数量：";
                                                if (mlist != null && mlist.size() != 0) {
                                                    tasksourcebilltypeMoreBean.rightMeesage = mlist.get(0).tlqty;
                                                }
                                                mList.add(tasksourcebilltypeMoreBean);
                                            }
                                        } else {
                                            TasksourcebilltypeMoreBean tasksourcebilltypeMoreBean = new TasksourcebilltypeMoreBean();
                                            tasksourcebilltypeMoreBean.leftMessage = "合计品种：";
                                            if (mlist != null && mlist.size() != 0) {
                                                tasksourcebilltypeMoreBean.rightMeesage = mlist.get(0).details;
                                            }
                                            mList.add(tasksourcebilltypeMoreBean);
                                        }
                                    } else {
                                        TasksourcebilltypeMoreBean tasksourcebilltypeMoreBean = new TasksourcebilltypeMoreBean();
                                        tasksourcebilltypeMoreBean.leftMessage = "单据备注：";
                                        if (mlist != null && mlist.size() != 0) {
                                            tasksourcebilltypeMoreBean.rightMeesage = mlist.get(0).remarks;
                                        }
                                        mList.add(tasksourcebilltypeMoreBean);
                                    }
                                } else {
                                    TasksourcebilltypeMoreBean tasksourcebilltypeMoreBean = new TasksourcebilltypeMoreBean();
                                    tasksourcebilltypeMoreBean.leftMessage = "供应商：";
                                    if (mlist != null && mlist.size() != 0) {
                                        // In this branch the supplier value comes from
                                        // mvendorname, whereas the "oo"/"oi" branch reads
                                        // relatedobjectsnmae.
                                        tasksourcebilltypeMoreBean.rightMeesage = mlist.get(0).mvendorname;
                                    }
                                    mList.add(tasksourcebilltypeMoreBean);
                                }
                            } else {
                                TasksourcebilltypeMoreBean tasksourcebilltypeMoreBean = new TasksourcebilltypeMoreBean();
                                tasksourcebilltypeMoreBean.leftMessage = "单号：";
                                if (mlist != null && mlist.size() != 0) {
                                    tasksourcebilltypeMoreBean.rightMeesage = mlist.get(0).docno;
                                }
                                mList.add(tasksourcebilltypeMoreBean);
                            }
                        }
                        break;
                }
                // One full refresh after all rows are built, since the whole list has been
                // replaced.
                tasksourcebilltypeMoreAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // RESULT_OK is set before finish so the caller receives it; the back key path in
                // onBackPressed sets the same result.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Pressing the back key gives the same RESULT_OK as the back arrow in onClick.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }
}
