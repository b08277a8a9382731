/*
 * Lists stock-check orders for one of three tabs and opens the chosen order in NewPanInfoActivity.
 * checkState (0, 1 or 2) is the selected tab. Every tab tap and every onResume call getStkChecks.
 * That method recolours the tabs, asks the server for that state's orders and refills mList, the
 * list the adapter was built on. The list is therefore reloaded whenever the screen returns from
 * the detail screen.
 */
package com.synetec.handscannerupdate.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.HjInventoryInformationList;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.warehouse.adapt.InvenToryAdapt;
import com.synetec.handscannerupdate.warehouse.model.GetStkChecks;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘点单列表：未盘、在盘、已盘三栏，点一张单进入盘点清单的详情（已盘的只可查看）
 */
public class InvenToryListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Shared with InvenToryAdapt by reference; it is cleared and refilled in place and never
     * replaced, so the adapter keeps seeing the current rows.
     */
    List<Object> mList = new ArrayList<>();
    InvenToryAdapt mInvenToryAdapt;
    /**
     * 0 for 未盘, 1 for 在盘, 2 for 已盘; it starts at 0, the first tab.
     */
    int checkState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inven_tory_list);
        ((TextView) findViewById(R.id.plain_title)).setText("盘点");
        findViewById(R.id.plain_back).setOnClickListener(this);
        findViewById(R.id.tv_weiPan).setOnClickListener(this);
        findViewById(R.id.tv_zaipan).setOnClickListener(this);
        findViewById(R.id.tv_yiPan).setOnClickListener(this);
        ListView lvList = (ListView) findViewById(R.id.lv_list);
        mInvenToryAdapt = new InvenToryAdapt(this, mList);
        lvList.setAdapter(mInvenToryAdapt);
        lvList.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getStkChecks();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back returns before any reload; the three tabs only set checkState and then fall
            // through to getStkChecks.
            case R.id.plain_back:
                finish();
                return;
            case R.id.tv_weiPan:
                checkState = 0;
                break;
            case R.id.tv_zaipan:
                checkState = 1;
                break;
            case R.id.tv_yiPan:
                checkState = 2;
                break;
        }
        getStkChecks();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetStkChecks getStkChecks = (GetStkChecks) mList.get(position);
        // Only id and docNo are passed on, with docNo stored as docno in a
        // HjInventoryInformationList.
        HjInventoryInformationList info = new HjInventoryInformationList();
        info.id = getStkChecks.id;
        info.docno = getStkChecks.docNo;
        Intent intent = new Intent(this, NewPanInfoActivity.class);
        intent.putExtra("HjInventoryInformationList", info);
        // 2 when the 已盘 tab is selected at the moment of the tap, 1 for both other tabs.
        intent.putExtra("state", checkState == 2 ? 2 : 1);
        // Forwarded as true whenever the extra is present, whatever its value.
        if (getIntent().hasExtra("isYunCangPackingProcess")) {
            intent.putExtra("isYunCangPackingProcess", true);
        }
        startActivity(intent);
    }

    /** 取当前一栏的盘点单，当前一栏标成橙色 */
    void getStkChecks() {
        int[] tabs = {R.id.tv_weiPan, R.id.tv_zaipan, R.id.tv_yiPan};
        for (int i = 0; i < tabs.length; i++) {
            ((TextView) findViewById(tabs[i])).setTextColor(i == checkState ? 0xFFFB8C00 : 0xFF757575);
        }
        showLoadDialog();
        // Captured so that settype in the callback uses the state that was requested, even if
        // another tab is tapped before the response arrives.
        final int state = checkState;
        Paramats p = new Paramats("StockCheckAction.GetStkChecks", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("checkState", state);
        new ApiCaller2(new DefaultHttpCallback(this) {
            @Override
            public void onResponseSuccess(String result) {
                dismissLoadDialog();
                List<GetStkChecks> rows = GsonUtil.getPerson(result, ReturnValue.class).getPersons("table", GetStkChecks.class);
                mList.clear();
                // A null table leaves the list empty, so the previous tab's rows are not shown.
                if (rows != null) {
                    mList.addAll(rows);
                }
                mInvenToryAdapt.settype(state);
                mInvenToryAdapt.notifyDataSetChanged();
            }

            @Override
            public void onResponseFailed(String result) {
                dismissLoadDialog();
                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                ToastUtil.showToast(InvenToryListActivity.this, value != null ? value.Message : getString(R.string.server_error));
            }
        }).entrace(Constant.getErpUrl(this), p, this, false);
    }
}
