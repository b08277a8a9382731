/*
 * Shows a selectable list of tasks loaded for the incoming whId and groupId, and pre-ticks rows
 * whose id is found in the otherTaskIds passed in. The select-all row and the adapter's row taps
 * both end in ckSucess, which recounts selections to keep the checkbox, its label and the counter
 * in step. On confirm the ticked ids are joined with commas and handed to one of two dispatch
 * screens, chosen by the "wmsScanRealTime" app setting, together with the incoming
 * getStockOutAndInList. After that screen starts, both dispatch screens referenced by their static
 * activity fields are closed, and so is this one.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.StkOutTaskByCreateMoreTaskAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.GodownUpdateDispatchRealTimeActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.StkOutTaskByCreateMoreTaskBean;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.ExceptionRegisterCallback;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.ExceptionRegisterModel;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

//其他任务列表
public class StkOutTaskByCreateMoreTaskActivity extends BaseActivity implements View.OnClickListener, ExceptionRegisterCallback.IGetCkSucess {

    /**
     * Same list instance the adapter renders, so it is only cleared and refilled, never
     * reassigned, or the adapter would keep drawing a stale list.
     */
    List<StkOutTaskByCreateMoreTaskBean> mList;
    StkOutTaskByCreateMoreTaskAdapter stkOutTaskByCreateMoreTaskAdapter;
    LinearLayout lr_ck;
    CheckBox ck;
    TextView tv_select;
    TextView tv_allSelect;
    TextView tv_ok;
    RecyclerView rv;
    ExceptionRegisterModel exceptionRegisterModel;
    GetStockOutAndInList getStockOutAndInList;
    String whId, groupId;
    /**
     * Comma-joined ids from the calling screen, used only to pre-tick matching rows after loading.
     */
    String otherTaskIds;//已选过的任务id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stk_out_task_by_create_more_task);

        // Must exist before initView, because initRV hands this list to the adapter.
        mList = new ArrayList<>();

        // Extras are read before initView because initView starts the load, which needs whId and
        // groupId.
        getStockOutAndInList = (GetStockOutAndInList) getIntent().getSerializableExtra("getStockOutAndInList");
        whId = getIntent().getStringExtra("whId");
        groupId = getIntent().getStringExtra("groupId");
        otherTaskIds = getIntent().getStringExtra("otherTaskIds");

        initView();
    }

    public void initView() {
        // Created before getStkOutTaskByCreateType runs at the end of this method.
        exceptionRegisterModel = new ExceptionRegisterModel();

        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);

        ((TextView) findViewById(com.synetec.common.R.id.title)).setText("自定义拣货");

        lr_ck = (LinearLayout) findViewById(R.id.lr_ck);
        ck = (CheckBox) findViewById(R.id.ck);
        tv_select = (TextView) findViewById(R.id.tv_select);
        tv_allSelect = (TextView) findViewById(R.id.tv_allSelect);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        rv = (RecyclerView) findViewById(R.id.rv);

        lr_ck.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        initRV();

        // Runs after initRV so the adapter already exists when the load callback notifies it.
        getStkOutTaskByCreateType();
    }

    public void initRV() {
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.rv_list_divider_h10));
        rv.addItemDecoration(dividerItemDecoration);
        // Passing this activity as the callback lets a row toggle in the adapter call ckSucess.
        stkOutTaskByCreateMoreTaskAdapter = new StkOutTaskByCreateMoreTaskAdapter(this, mList, this);
        rv.setAdapter(stkOutTaskByCreateMoreTaskAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the tv_ok branch ever assigns an intent, so only a confirm with a selection starts
        // a new screen.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.lr_ck:
                // The checkbox is flipped first and its new state is copied to every row; ckSucess
                // then recomputes, so an empty list leaves it checked.
                ck.setChecked(!ck.isChecked());
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).isSelect = ck.isChecked();
                }
                stkOutTaskByCreateMoreTaskAdapter.notifyDataSetChanged();
                ckSucess();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_ok:
                // Builds ids in list order, e.g. selected ids "a" and "c" give "a,c," before
                // trimming.
                StringBuffer otherIds = new StringBuffer();
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect) {
                        otherIds.append(mList.get(i).id);
                        otherIds.append(",");
                    }
                }

                String keyWord = otherIds.toString();
                // Drops the single trailing comma, turning "a,c," into "a,c"; with no selection
                // the buffer stays empty and the toast shows.
                if (keyWord.length() > 0 && keyWord.endsWith(",")) {
                    otherIds = otherIds.deleteCharAt(otherIds.length() - 1);
                }

                if (!StringUtil.isEmpty(otherIds.toString())) {
                    // A missing setting is treated as an empty string, so only the exact value "1"
                    // picks the real-time dispatch screen.
                    if (StringUtil.isSame(AppContext.getInstance().get("wmsScanRealTime") != null ? AppContext.getInstance().get("wmsScanRealTime").toString() : "", "1")) {
                        intent = new Intent(this, GodownUpdateDispatchRealTimeActivity.class);
                    } else {
                        intent = new Intent(this, GodownUpdateDispatchActivity.class);
                    }
                    intent.putExtra("getStockOutAndInList", getStockOutAndInList);
                    intent.putExtra("otherTaskIds", otherIds.toString());
                } else {
                    ToastUtil.showmToast(this, "还未选择任何的任务！");
                }
                break;
        }
        if (null != intent) {
            startActivity(intent);
            if (v.getId() == R.id.tv_ok) {
                // The dispatch screens are closed after the new one starts, so the newly opened
                // one replaces any earlier instance.
                FinishSelectActivity.getInstance().finishActivity(GodownUpdateDispatchActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(GodownUpdateDispatchRealTimeActivity.activity);
                finish();
            }
        }
    }

    /**
     * Loads tasks for whId and groupId; success replaces the list contents, with a null result
     * treated as empty.
     */
    public void getStkOutTaskByCreateType() {
        exceptionRegisterModel.getStkOutTaskByCreateType(this, whId, groupId, new ExceptionRegisterCallback.IGetStkOutTaskByCreateTypeSucess() {
            @Override
            public void getStkOutTaskByCreateTypeSucess(List<StkOutTaskByCreateMoreTaskBean> mListBean) {
                mList.clear();
                if (mListBean != null) {
                    mList.addAll(mListBean);
                }

                for (int i = 0; i < mList.size(); i++) {
                    // Each loaded row whose id is found in otherTaskIds starts selected, restoring
                    // choices made earlier.
                    if (StringUtil.isContain(otherTaskIds, mList.get(i).id)) {
                        mList.get(i).isSelect = true;
                    }
                }

                // Recounts after pre-selection so the counter and select-all state match the
                // restored ticks.
                ckSucess();
                stkOutTaskByCreateMoreTaskAdapter.notifyDataSetChanged();
            }

            @Override
            public void failue() {
                // On failure the list is emptied and redrawn; the checkbox and counter are left as
                // they were.
                mList.clear();
                stkOutTaskByCreateMoreTaskAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void ckSucess() {
        // Starts true, so an empty list counts as all selected. Example: 3 rows with 2 ticked
        // gives an unchecked box, the "全选" label and "已选：2 项".
        boolean isAllSelect = true;
        int i = 0;
        for (int j = 0; j < mList.size(); j++) {
            if (!mList.get(j).isSelect) {
                isAllSelect = false;
            } else {
                i++;
            }
        }
        ck.setChecked(isAllSelect);
        tv_allSelect.setText(ck.isChecked() ? "全不选" : "全选");
        tv_select.setText("已选：" + i + " 项");
    }
}
