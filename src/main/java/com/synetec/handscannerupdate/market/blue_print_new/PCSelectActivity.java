/*
 * Shows the print host machines fetched from the server and hands the one the user picks back to
 * the calling screen. initView binds the adapter to mList and asks BillsAndWifiPrintModel to load
 * the hosts. The load callback refills mList in place and refreshes the list. The adapter writes
 * selection flags into that same list, and onClick reads them when the confirm button is tapped. A
 * confirmed host with a mac returns its mac, companyid and remark through setResult(RESULT_OK) and
 * closes the screen.
 */
package com.synetec.handscannerupdate.market.blue_print_new;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.blue_print_new.adapter.PCSelectAdapter;
import com.synetec.handscannerupdate.market.blue_print_new.bean.PCSelectBean;
import com.synetec.handscannerupdate.market.blue_print_new.mvp.BillsAndWifiPrintCallback;
import com.synetec.handscannerupdate.market.blue_print_new.mvp.BillsAndWifiPrintModel;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class PCSelectActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView rv;
    PCSelectAdapter pcSelectAdapter;
    /**
     * The adapter holds this same instance, so it must be changed in place (clear/addAll) and
     * never reassigned, or the adapter would keep drawing the old list.
     */
    List<PCSelectBean> mList = new ArrayList<>();
    BillsAndWifiPrintModel billsAndWifiPrintModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcselect);
        initView();
    }

    public void initView() {
        billsAndWifiPrintModel = new BillsAndWifiPrintModel();
        TextView title = (TextView) findViewById(com.synetec.common.R.id.title);
        title.setText("打印机主机");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        pcSelectAdapter = new PCSelectAdapter(this, mList);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setAdapter(pcSelectAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        //设置分割线样式
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.rv_list_divider_h10));
        rv.addItemDecoration(itemDecoration);
        // The model casts this activity to BaseActivity and shows its loading dialog, so the
        // request runs once per onCreate while the dialog is up.
        billsAndWifiPrintModel.getCompanyActionGetMacConfigInfo(this, new BillsAndWifiPrintCallback.IGetMacConfigInfoSucess() {
            @Override
            public void sucess(List<PCSelectBean> tables) {
                // Clearing before addAll keeps a repeated load from appending a second copy of
                // every host.
                mList.clear();
                mList.addAll(tables);
                pcSelectAdapter.notifyDataSetChanged();
            }

            @Override
            public void failue() {
                // A failed load leaves an empty list instead of stale hosts.
                mList.clear();
                pcSelectAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                boolean isSelect = false;
                // The adapter keeps at most one entry flagged, so the first flagged entry found is
                // the user's choice; the return below ends the scan there.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect) {
                        isSelect = true;
                        // A selected host with no mac only shows a toast and keeps the screen
                        // open; the return still runs, so the "nothing selected" toast is not
                        // shown as well.
                        if (StringUtil.isEmpty(mList.get(i).mac)) {
                            ToastUtil.showmToast(this, "mac地址不能为空！");
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("mac", mList.get(i).mac);
                            // The host's companyid goes back under the key "mac_xid", next to
                            // "mac" and "remark".
                            intent.putExtra("mac_xid", mList.get(i).companyid);
                            intent.putExtra("remark", mList.get(i).remark);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        return;
                    }
                }
                // Reached only when no entry is flagged, which includes an empty list, so the user
                // is told to pick a host first.
                if (!isSelect) {
                    ToastUtil.showmToast(this, "还未选择任何的打印机主机");
                }
                break;
            // Back closes without setResult, so the caller receives RESULT_CANCELED and no extras.
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
