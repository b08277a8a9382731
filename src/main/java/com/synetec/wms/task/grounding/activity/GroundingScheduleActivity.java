/*
 * Lists put-on-shelf progress in a pull-to-refresh XListView, ten rows per page, filtered by a
 * keyword that is typed or comes from a camera scan, scan broadcast or BLE scanner, each of which
 * writes the code into et_search and calls onRefresh. getPurPurchases sends the request and
 * GetPurPurchasesListener either replaces mList on page 1 or appends to it. Expanding a row
 * toggles its isMore flag and, when opening, fetches that row's details into its lsits through
 * GetPurPurchasesMore. intoTask opens GroundingScheduleInfoActivity with the row as an extra. Scan
 * listeners are registered in onResume and removed in onPause.
 */
package com.synetec.wms.task.grounding.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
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
import com.synetec.handscanner.util.blue_pda_ble.BuleScanPDASetDialog;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wms.task.grounding.adapter.GroundingScheduleAdapter;
import com.synetec.wms.task.grounding.modle.GroundingScheduleModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上架任务   上架进度
 */
public class GroundingScheduleActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, GroundingScheduleAdapter.GroundingScheduleOnClick {

    /**
     * One-based page of the outer list. onRefresh sets it to 1 and onLoadMore adds one. The expand
     * request always asks for page 1.
     */
    int page = 1;
    /**
     * 扫描搜索
     */
    EditText et_search;

    /**
     * The adapter is built on this same mList, so the callbacks change the list in place and then
     * call notifyDataSetChanged instead of assigning a new list.
     */
    GroundingScheduleAdapter groundingScheduleAdapter;
    List<Object> mList = new ArrayList<>();


    XListView xLv;
    /**
     * Root view kept from onCreate so onResume can pass it to the BLE scanner dialog.
     */
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = LayoutInflater.from(this).inflate(R.layout.activity_grounding_schedule, null);
        setContentView(view);
        initView();
    }


    public void initView() {

        et_search = (EditText) findViewById(R.id.et_search);

        findViewById(R.id.rl_search).setVisibility(View.GONE);
        ((TextView) findViewById(com.synetec.common.R.id.title)).setText("上架进度");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_scan).setOnClickListener(this);
        xLv = (XListView) findViewById(R.id.xLv);
        // Both pull gestures are on; with this activity as listener, pulling down calls onRefresh
        // and pulling up calls onLoadMore.
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);

        groundingScheduleAdapter = new GroundingScheduleAdapter(this, mList);
        groundingScheduleAdapter.setGroundingScheduleOnClick(this);
        xLv.setAdapter(groundingScheduleAdapter);

        setSearchData();
        onRefresh();
    }

    /**
     * 搜索框确认后刷新列表
     */
    public void setSearchData() {

        // Confirming the search box restarts from page 1 through onRefresh; a failue result
        // changes nothing.
        BaseActivity.editSearchKey(this, et_search, new BaseResult() {
            @Override
            public void sucess(Object tag) {
                onRefresh();
            }

            @Override
            public void failue() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_back:// 返回
                finish();
                break;
            case R.id.rl_scan:// 扫描
                intent = new Intent(this, MipcaActivityCapture.class);
                // Request code 99 is the one onActivityResult checks, so the scanned productId
                // comes back there.
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 99);
                break;
            default:
                break;
        }
        if (intent != null && v.getId() != R.id.rl_scan) {
            startActivity(intent);
        }
    }

    //监听扫描枪广播
    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and undone in onPause; a scan puts productOriginalCode into
        // the search box and reloads page 1, ignoring the other decoded parts.
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {// 扫描回调
            @Override
            public void sucess(String productOriginalCode, String
                    barcodePIDStr, String pieceStr, String originalCode) {
                et_search.setText(productOriginalCode);
                onRefresh();
            }
        });
        // The BLE dialog gets the root view, then a callback that feeds scanned codes into the
        // same search-and-refresh path and sets the status image to 1 on success or -1 on failure.
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(this, view);
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(String productOriginalCode,
                                         final String barcodePIDStr, final String pkNumStr, final String barcodeStr) {
                et_search.setText(productOriginalCode);
                onRefresh();
            }

            @Override
            public void bleSucess() {
                BuleScanPDASetDialog.getInstence().setBleImage(1);
            }

            @Override
            public void failue() {
                BuleScanPDASetDialog.getInstence().setBleImage(-1);
            }
        });
        // Reload on every resume, so returning from the detail screen shows fresh progress; on
        // first start initView has already called onRefresh, so page 1 is requested twice.
        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undo both onResume registrations so scans made while this screen is paused do not reach
        // it.
        Common.getInstance(this).unRegisterScanBroadCast2_first();
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }

    private void onLoad() {

        // Stops only the pull-down indicator; the callbacks stop the load-more indicator
        // themselves.
        xLv.stopRefresh();
    }

    @Override
    public void onRefresh() {

        // With page back at 1 the success handler clears mList before adding, so a refresh
        // replaces rows instead of appending.
        this.page = 1;

        getPurPurchases();
    }

    @Override
    public void onLoadMore() {

        // Raised before the request so getPurPurchases asks for the next page; after two pages,
        // page becomes 3.
        this.page++;

        getPurPurchases();
    }

    /**
     * 查询上架进度列表
     */
    protected void getPurPurchases() {

        showLoadDialog();
        // Action name and the signed-in user's rentid from BaseActivity identify the call; keyword
        // and paging are added as parameters.
        Paramats p = new Paramats("PutOnShelfTaskAction.GetPutOnShelfSchedule", mUser.rentid);

        p.setParameter("keyWord", et_search.getText().toString());
        // actionType 0 with the search text asks for the outer progress list; the expand request
        // uses 1 with a bill number.
        p.setParameter("actionType", "0");

        Pager pager = new Pager();
        pager.PageIndex = page;
        // Ten rows per page: page 3 asks for the third block of ten.
        pager.PageSize = 10;

        p.Pager = pager;
        // The response arrives in GetPurPurchasesListener, which reads the current page field to
        // decide between replacing and appending.
        new ApiCaller2(new GetPurPurchasesListener(this)).entrace(Constant.getErpUrl(this), p, this, false);
    }


    /**
     * listview 内部item点击  箭头发生变化查询当中的数据
     *
     * @param groundingScheduleModle
     */
    protected void getPurPurchasesMore(final GroundingScheduleAdapter.MyAdapter mAdapter, GroundingScheduleModle groundingScheduleModle) {

        showLoadDialog();
        Paramats p = new Paramats("PutOnShelfTaskAction.GetPutOnShelfSchedule", mUser.rentid);

        // actionType 1 with the row's source bill number fetches that row's details. PageSize 999
        // is meant to return them in one page, so PageIndex is always 1.
        p.setParameter("keyWord", groundingScheduleModle.tasksourcebilldocno);
        p.setParameter("actionType", "1");

        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 999;

        p.Pager = pager;
        new ApiCaller2(new GetPurPurchasesMore(this, mAdapter, groundingScheduleModle)).entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * 点击内部listview  item 查询内部 绑定数据
     *
     * @param groundingScheduleModle
     */
    @Override
    public void more(final GroundingScheduleAdapter.MyAdapter mAdapter, GroundingScheduleModle groundingScheduleModle) {


        // Collapsing only clears the flag and redraws, keeping the loaded lsits; expanding sets
        // the flag first and always fetches again, so each reopening reloads the details.
        if (groundingScheduleModle.isMore) {
            groundingScheduleModle.isMore = false;
            groundingScheduleAdapter.notifyDataSetChanged();
        } else {
            groundingScheduleModle.isMore = true;
            getPurPurchasesMore(mAdapter, groundingScheduleModle);
        }
    }

    @Override
    public void intoTask(GroundingScheduleModle groundingScheduleModle) {
        Intent intent = new Intent(this, GroundingScheduleInfoActivity.class);
        // The row travels as a Serializable extra under the key GroundingScheduleInfoActivity
        // reads in onCreate.
        intent.putExtra("groundingScheduleModle", groundingScheduleModle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera scan started with code 99 and a successful result reaches here; a null
        // productId shows a toast and leaves the list as is.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {

            String str = data.getStringExtra("productId");
            if (str != null) {
                et_search.setText(str);
                onRefresh();
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        }
    }

    /**
     * Handles outer-list responses, branching on the current page value.
     */
    private class GetPurPurchasesListener extends DefaultHttpCallback {

        public GetPurPurchasesListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue object = GsonUtil.getPerson(result, ReturnValue.class);
            // Rows come from the dt table of the returned ReturnValue.
            List<GroundingScheduleModle> list = object.getPersons("dt", GroundingScheduleModle.class);

            onLoad();
            if (list != null && list.size() > 0) {
                // Page 1 means a refresh, so old rows go and later pages append; e.g. a refresh
                // with 10 rows clears, calls setResult(10) and adds 10.
                if (page == 1) {
                    mList.clear();
                }
                xLv.setResult(list.size());
                xLv.stopLoadMore();
                mList.addAll(list);
                groundingScheduleAdapter.notifyDataSetChanged();
            } else {
                // An empty first page clears the list and passes -1 to setResult; an empty later
                // page keeps the rows and passes -2.
                if (page == 1) {
                    mList.clear();
                    groundingScheduleAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                    xLv.stopLoadMore();
                } else {
                    xLv.setResult(-2);
                    xLv.stopLoadMore();
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            // Show the server's Message when the body parses, else the generic server_error
            // string.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GroundingScheduleActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GroundingScheduleActivity.this, getString(R.string.server_error));
            }
            onLoad();
            // A failed refresh empties the list; a failed load-more keeps the rows already shown.
            if (page == 1) {
                mList.clear();
                groundingScheduleAdapter.notifyDataSetChanged();
                xLv.setResult(-1);
            }
            xLv.stopLoadMore();
        }
    }


    /**
     * Holds the tapped row and its inner adapter so the detail response lands in that row's lsits.
     */
    private class GetPurPurchasesMore extends DefaultHttpCallback {
        GroundingScheduleAdapter.MyAdapter mAdapter;
        GroundingScheduleModle groundingScheduleModle;

        public GetPurPurchasesMore(Context context, GroundingScheduleAdapter.MyAdapter mAdapter, GroundingScheduleModle groundingScheduleModle) {
            super(context);
            this.mAdapter = mAdapter;
            this.groundingScheduleModle = groundingScheduleModle;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue object = GsonUtil.getPerson(result, ReturnValue.class);
            List<GroundingScheduleModle> list = object.getPersons("dt", GroundingScheduleModle.class);
            // Non-empty results replace the row's lsits; an empty result keeps any earlier details
            // and shows a toast.
            if (list != null && list.size() != 0) {
                groundingScheduleModle.lsits.clear();
                groundingScheduleModle.lsits.addAll(list);
            } else {
                ToastUtil.showToast(GroundingScheduleActivity.this, "没有数据！");
            }
            // The outer adapter and the row's inner adapter both redraw.
            groundingScheduleAdapter.notifyDataSetChanged();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GroundingScheduleActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GroundingScheduleActivity.this, getString(R.string.server_error));
            }
            // On failure the details are cleared but isMore stays true, so the row shows as
            // expanded with no details.
            groundingScheduleModle.lsits.clear();
            groundingScheduleAdapter.notifyDataSetChanged();
            mAdapter.notifyDataSetChanged();
        }
    }


}
