/*
 * Runs the shelving screen for one task. It loads the task's header, product lines and shelf list
 * from the ERP endpoint, then shows them in a vertical list and a horizontal shelf filter. The
 * operator scans or types barcodes, and the server counts them against each line. Every request
 * goes through ApiCaller2 with a Paramats action name and the task id from the packListModle
 * extra. Each result arrives in a private DefaultHttpCallback subclass that updates mList,
 * mListHlv and the bottom bar. The header's task state sets which panels show and the text of
 * tv_orderTag, and that text then gates scans and the finish button. Scanners are hooked in
 * onResume and unhooked in onPause.
 */
package com.synetec.wms.task.grounding.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.ScanDataAnalysis;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscanner.util.blue_pda_ble.BuleScanPDASetDialog;
import com.synetec.handscanner.util.helper.ComMethodHelper;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.interface_modle.IStoreCheckByIdCallback;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wms.task.grounding.adapter.GroundingTaskHlvAdapter;
import com.synetec.wms.task.grounding.adapter.GroundingTaskLvAdapter;
import com.synetec.wms.task.grounding.modle.GroundingTaskModle;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the row callbacks of GroundingTaskLvAdapter (edit quantity, assign a shelf, view
 * picture, open detail) and the shelf-filter item click. Both adapters therefore report back into
 * this activity's shared lists and flags rather than keeping their own state.
 */
public class GroundingTaskActivity extends BaseActivity implements View.OnClickListener, GroundingTaskLvAdapter.GroundingTaskClick, AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess {

    TextView tv_title;
    RelativeLayout rl_null;
    TextView tv_docno;
    TextView tv_cusName;
    TextView tv_working;
    TextView tv_whid;
    TextView tv_man;
    LinearLayout lr_yet;
    TextView tv_whidPup;
    EditText et_search;
    TextView title_sure;
    HorizontalListView hLv;
    TextView tv_yetOrder;
    ListView lv;
    TextView tv_whid_deliveryareaname;
    TextView tv_docno_deliveryareaname;
    LinearLayout lr_yetBottom;
    TextView tv_yetBottom;
    TextView tv_orderTag;

    /**
     * Adapter for the horizontal shelf filter. It renders mListHlv and reads each item's
     * isSelectStkid flag to mark the active chip.
     */
    GroundingTaskHlvAdapter groundingTaskHlvAdapter;
    /**
     * Shelf filter items. After the first successful load, index 0 is a synthetic entry whose
     * stkid is a display label, followed by the server's dtStks rows. onItemClick depends on that
     * position 0 meaning "no filter".
     */
    List<Object> mListHlv = new ArrayList<>();
    GroundingTaskLvAdapter groundingTaskLvAdapter;
    /**
     * Product lines of the task, typed as Object for the adapter. Every reader in this class casts
     * elements to GroundingTaskModle, so only that type may be added.
     */
    List<Object> mList = new ArrayList<>();

    /**
     * Root view of the layout, kept so the Bluetooth scanner dialog helper can attach to it in
     * onResume.
     */
    View view;
    /**
     * Task passed in by the caller as a serializable extra. Every request reads
     * packListModle.taskId, so the activity cannot work without it.
     */
    PackListModle packListModle;
    /**
     * True until the first load response arrives. It gates one-time setup of speech output and the
     * rebuild of the shelf filter. The shelf-assignment response sets it back to true so the
     * filter is rebuilt with current shelves.
     */
    boolean isFirst = true;
    /**
     * Set only by the search action so that the next load sends the typed keyword. Every load
     * response, success or failure, clears it, so later refreshes query without a keyword.
     */
    boolean isClickSearch;
    /**
     * Shelf filter sent with each load request. An empty string means all shelves.
     */
    String stkId = "";
    /**
     * Shelf-assignment dialog. Scan callbacks check whether it is showing, and while it is, they
     * route codes into et_skid instead of counting products.
     */
    Dialog dialogNullSkidHandle;
    EditText et_skid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_grounding_task, null);
        setContentView(view);
        // The extra must be present before initView runs, because initView triggers the first
        // load, which reads packListModle.taskId.
        packListModle = (PackListModle) getIntent().getSerializableExtra("packListModle");
        initView();
    }

    public void initView() {
        // Registers this activity with the shared helper so that it receives the user-added
        // callback.
        AddWmsPackageUserUtils.getInstance().setWmsAddUserSucess(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_null = (RelativeLayout) findViewById(R.id.rl_null);
        tv_docno = (TextView) findViewById(R.id.tv_docno);
        tv_cusName = (TextView) findViewById(R.id.tv_cusName);
        tv_working = (TextView) findViewById(R.id.tv_working);
        tv_whid = (TextView) findViewById(R.id.tv_whid);
        tv_man = (TextView) findViewById(R.id.tv_man);
        lr_yet = (LinearLayout) findViewById(R.id.lr_yet);
        tv_whidPup = (TextView) findViewById(R.id.tv_whidPup);
        et_search = (EditText) findViewById(R.id.et_search);
        title_sure = (TextView) findViewById(R.id.title_sure);
        tv_whid_deliveryareaname = (TextView) findViewById(R.id.tv_whid_deliveryareaname);
        tv_docno_deliveryareaname = (TextView) findViewById(R.id.tv_docno_deliveryareaname);
        hLv = (HorizontalListView) findViewById(R.id.hLv);
        groundingTaskHlvAdapter = new GroundingTaskHlvAdapter(this, mListHlv);
        hLv.setAdapter(groundingTaskHlvAdapter);
        hLv.setOnItemClickListener(this);
        tv_yetOrder = (TextView) findViewById(R.id.tv_yetOrder);
        lv = (ListView) findViewById(R.id.lv);
        groundingTaskLvAdapter = new GroundingTaskLvAdapter(this, mList);
        groundingTaskLvAdapter.setGroundingTaskClick(this);
        lv.setAdapter(groundingTaskLvAdapter);
        lr_yetBottom = (LinearLayout) findViewById(R.id.lr_yetBottom);
        tv_yetBottom = (TextView) findViewById(R.id.tv_yetBottom);
        tv_orderTag = (TextView) findViewById(R.id.tv_orderTag);

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.img_scan).setOnClickListener(this);
        title_sure.setOnClickListener(this);
        tv_yetOrder.setOnClickListener(this);
        tv_orderTag.setOnClickListener(this);
        // The search box listener must be wired before the first load, because a search sets
        // isClickSearch, which the load request reads.
        setSearchData();
        // Tag 1 is a full refresh: header, panels, shelf filter on first run, scan-control flags
        // and the bottom totals.
        onRefresh(1);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_scan:
                intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                // Request code 99 is handled in onActivityResult, where the scanned code is
                // submitted as a one-unit product scan.
                startActivityForResult(intent, 99);
                break;
            case R.id.title_sure:
                // The helper is given this activity as context before the user list request, so
                // its dialog and callbacks use this screen. The value 5 is passed through as is.
                AddWmsPackageUserUtils.getInstance().getContext(this);
                AddWmsPackageUserUtils.getInstance().getPackageActionGetPackUsers(5, packListModle);
                break;
            case R.id.tv_orderTag:
                // The label text doubles as the task state. setHeadDatas sets this label only for
                // state 2, so a click here starts the task. Any other label means shelving is
                // under way, and the click tries to complete it.
                if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始上架")) {
                    getTaskActionUpdateTaskState();
                } else {
                    // Completion is refused if any line's confirmed quantity differs from its
                    // required quantity. For example, a line with qty 10 and confirmqty 8 stops
                    // the loop with a toast. An empty list passes straight through to the
                    // completion request.
                    for (int i = 0; i < mList.size(); i++) {
                        GroundingTaskModle groundingTaskModle = (GroundingTaskModle) mList.get(i);
                        if (MyIntegerUtils.parseDouble(groundingTaskModle.confirmqty) != MyIntegerUtils.parseDouble(groundingTaskModle.qty)) {
                            ToastUtil.showToast("还没有全部拣货完成，不能直接上架！");
                            return;
                        }
                    }
                    getPutOnShelfTaskActionCompletePutOnShelfTask();
                }
                break;
            case R.id.tv_yetOrder:
                // Clears every shelf selection and empties stkId, then loads with tag 2, which
                // keeps only fully shelved lines. With nothing selected, later scans also reload
                // this done-only view.
                for (int i = 0; i < mListHlv.size(); i++) {
                    ((GroundingTaskModle) mListHlv.get(i)).isSelectStkid = false;
                }
                groundingTaskHlvAdapter.notifyDataSetChanged();
                tv_yetOrder.setBackgroundResource(R.color.color_divider);
                stkId = "";
                onRefresh(2);
                break;
        }
        if (intent != null){
            if(v.getId() != R.id.img_scan) {
                startActivity(intent);
            }
        }
    }

    public void setSearchData() {
        // The callback fires when a search is submitted from et_search; tag carries the entered
        // text.
        editSearchKey(this, et_search, new BaseResult() {
            @Override
            public void sucess(Object tag) {
                // For one specific rentid, the search box acts as a scan entry. The text is parsed
                // by ScanDataAnalysis and submitted as a one-unit scan, but only while the bottom
                // bar shows a shelving label. In that branch the method returns without running a
                // keyword search.
                if (StringUtil.isSame(mUser.rentid, "50474")) {
                    if (lr_yetBottom.getVisibility() == View.VISIBLE && (StringUtil.isSame(tv_orderTag.getText().toString(), "上架完成") || StringUtil.isSame(tv_orderTag.getText().toString(), "上架"))) {
                        ScanDataAnalysis.scanValue(tag.toString(), new ResultCallback2() {
                            @Override
                            public void sucess(String barcode, String barcodePIDStr, String originalPIDStr, String originalCode) {
                                getPutOnShelfTaskActionScanProductBarcode(1, "1", barcode);
                            }
                        });
                    }
                    return;
                }
                // Other tenants get a keyword search. The flag makes the next request include the
                // box text, and the response clears it.
                isClickSearch = true;
                onRefresh(1);
            }

            @Override
            public void failue() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The hardware scanner broadcast is registered on every resume and removed in onPause, so
        // scans only reach this screen while it is in front.
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String barcode, String barcodePIDStr, String originalPIDStr, String originalCode) {
                // While the shelf dialog is open, a scanned code fills the shelf field and is not
                // counted as a product.
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing()) {
                    et_skid.setText(barcode);
                } else {
                    // Product scans count only while the bottom bar is visible and its label is
                    // one of the two shelving labels. In the other task states scans are ignored.
                    if (lr_yetBottom.getVisibility() == View.VISIBLE && (StringUtil.isSame(tv_orderTag.getText().toString(), "上架完成") || StringUtil.isSame(tv_orderTag.getText().toString(), "上架"))) {
                        et_search.setText(barcode);
                        getPutOnShelfTaskActionScanProductBarcode(1, "1", et_search.getText().toString());
                    }
                }
            }
        });
        // Binds the Bluetooth scanner settings click to this screen's root view.
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(this, view);
        // Bluetooth scans follow the same routing as the broadcast scanner above. Connection
        // success or failure only updates the scanner icon.
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(String barCode, final String barcodePIDStr, final String originalPidStr, final String originalCode) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing()) {
                    et_skid.setText(barCode);
                } else {
                    if (lr_yetBottom.getVisibility() == View.VISIBLE && (StringUtil.isSame(tv_orderTag.getText().toString(), "上架完成") || StringUtil.isSame(tv_orderTag.getText().toString(), "上架"))) {
                        et_search.setText(barCode);
                        getPutOnShelfTaskActionScanProductBarcode(1, "1", et_search.getText().toString());
                    }
                }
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
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume. The null listener stops
        // Bluetooth scans from reaching a paused screen.
        Common.getInstance(this).unRegisterScanBroadCast2_first();
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }

    /**
     * Tag 1 rebuilds the whole screen. Tag 2 reloads the lines and keeps only the completed ones.
     */
    public void onRefresh(int tag) {
        getPutOnShelfTaskActionGetPutOnShelfTaskByTaskId(tag);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the horizontal shelf filter routes here. Exactly the tapped chip is marked selected
        // and all others are cleared.
        if (parent == hLv) {
            GroundingTaskModle modle = (GroundingTaskModle) mListHlv.get(position);
            for (int i = 0; i < mListHlv.size(); i++) {
                if (position == i) {
                    ((GroundingTaskModle) mListHlv.get(i)).isSelectStkid = true;
                } else {
                    ((GroundingTaskModle) mListHlv.get(i)).isSelectStkid = false;
                }
            }
            // Position 0 is the synthetic entry whose stkid is a label, not a shelf id, so it maps
            // to an empty filter, meaning all shelves.
            if (position == 0) {
                stkId = "";
            } else {
                stkId = modle.stkid;
            }
            // Restores the white background of the done-items button, which tv_yetOrder greyed out
            // while its view was active.
            tv_yetOrder.setBackgroundResource(com.synetec.common.R.color.color_white);
            onRefresh(1);
        }
    }

    /**
     * Asks the server to move the task into the shelving state. On success the panels are switched
     * locally without a reload.
     */
    protected void getTaskActionUpdateTaskState() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.UpdateTaskState", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        ApiCaller2 request = new ApiCaller2(new GetTaskActionUpdateTaskState(this));
        request.entrace(Constant.getErpUrl(this), paramats, GroundingTaskActivity.this, false);
    }

    private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {

        public GetTaskActionUpdateTaskState(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);

            // Success applies the same panel layout that setHeadDatas builds for state 3. The
            // adapter is switched to editable mode, so scans are accepted from now on.
            if (returnValue != null) {
                rl_null.setVisibility(View.GONE);
                lr_yet.setVisibility(View.VISIBLE);
                lr_yetBottom.setVisibility(View.VISIBLE);
                tv_yetBottom.setVisibility(View.VISIBLE);
                tv_orderTag.setText("上架完成");
                groundingTaskLvAdapter.getTopParamt("3", true, true);
                groundingTaskLvAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(GroundingTaskActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String msg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GroundingTaskActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GroundingTaskActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Loads the task in a single request. The response carries three tables: dtHeader,
     * dtProductDetail and dtStks.
     */
    protected void getPutOnShelfTaskActionGetPutOnShelfTaskByTaskId(int tag) {
        showLoadDialog();
        Paramats paramats = new Paramats("PutOnShelfTaskAction.GetPutOnShelfTaskByTaskId", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("stkId", stkId);
        paramats.setParameter("keyword", isClickSearch ? et_search.getText().toString() : "");

        // Requests one page of 1000 rows, so lines beyond that count are not loaded.
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1000;

        paramats.Pager = pager;

        ApiCaller2 request = new ApiCaller2(new GetPutOnShelfTaskActionGetPutOnShelfTaskByTaskId(this, tag));
        request.entrace(Constant.getErpUrl(this), paramats, GroundingTaskActivity.this, false);
    }

    private class GetPutOnShelfTaskActionGetPutOnShelfTaskByTaskId extends DefaultHttpCallback {
        int tag;

        public GetPutOnShelfTaskActionGetPutOnShelfTaskByTaskId(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String json) {
            // The search keyword is consumed by this response, whatever it contains.
            isClickSearch = false;
            // The list is cleared before parsing, so a response that cannot be parsed leaves the
            // product list empty.
            mList.clear();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);

            if (returnValue != null) {
                List<GroundingTaskModle> dtHeads = returnValue.getPersons("dtHeader", GroundingTaskModle.class);
                List<GroundingTaskModle> dtDetails = returnValue.getPersons("dtProductDetail", GroundingTaskModle.class);
                List<GroundingTaskModle> headerStks = returnValue.getPersons("dtStks", GroundingTaskModle.class);
                if (dtHeads != null && dtHeads.size() != 0) {
                    // The confirm button appears only when the current user is the task's
                    // receiver. Nothing here hides it again.
                    if(StringUtil.isSame(mUser.userid, dtHeads.get(0).taskreceiverid)){
                        title_sure.setVisibility(View.VISIBLE);
                    }
                }
                if (dtDetails != null && dtDetails.size() != 0) {
                    mList.addAll(dtDetails);
                }

                if (tag == 1) {
                    setHeadDatas(dtHeads);
                    // One-time setup: speech starts and the shelf filter is rebuilt, with the
                    // synthetic "all" entry first and selected.
                    if (isFirst) {
                        isFirst = false;
                        setBaiDuInstence();
                        mListHlv.clear();
                        GroundingTaskModle modle = new GroundingTaskModle();
                        modle.stkid = "全部";
                        modle.isSelectStkid = true;
                        mListHlv.add(modle);
                        tv_yetOrder.setBackgroundResource(com.synetec.common.R.color.color_white);
                        if (headerStks != null && headerStks.size() != 0) {
                            mListHlv.addAll(headerStks);
                        }
                    }

                    // The scan-control request runs after mList is filled, because its response
                    // walks mList to set each line's isEdit flag. It shows its own loading dialog,
                    // and the next line dismisses the dialog of this request.
                    getTaskActionGetScanProductCodeControl();
                    dismissLoadDialog();
                    groundingTaskHlvAdapter.notifyDataSetChanged();
                    // Moves completed lines to the end, then recomputes the shelved totals from
                    // the freshly loaded quantities.
                    setYetCompleteData();
                    setBottomDatas();
                } else {
                    // Tag 2 keeps only lines whose qty equals confirmqty. For example, 5 of 5
                    // stays and 3 of 5 is dropped. The header, panels and shelf filter are left as
                    // they are.
                    List<GroundingTaskModle> yetLs = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        if(MyIntegerUtils.parseDouble(((GroundingTaskModle) mList.get(i)).qty) == MyIntegerUtils.parseDouble(((GroundingTaskModle) mList.get(i)).confirmqty)){
                            yetLs.add((GroundingTaskModle) mList.get(i));
                        }
                    }
                    mList.clear();
                    mList.addAll(yetLs);
                    groundingTaskLvAdapter.notifyDataSetChanged();
                    dismissLoadDialog();
                }
            } else {
                // Even when the response cannot be parsed, the first-run speech setup still
                // happens, so later scan feedback can speak.
                if (isFirst) {
                    isFirst = false;
                    setBaiDuInstence();
                }
                ToastUtil.showToast(GroundingTaskActivity.this, getString(R.string.server_error));
                dismissLoadDialog();
            }
        }

        @Override
        public void onResponseFailed(String msg) {
            // On failure the lists are emptied and the totals reset, so the screen shows no stale
            // lines. The shelf filter is cleared only before the first load has finished.
            isClickSearch = false;
            if (isFirst) {
                isFirst = false;
                setBaiDuInstence();
                mListHlv.clear();
            }
            dismissLoadDialog();
            mList.clear();
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GroundingTaskActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GroundingTaskActivity.this, getString(R.string.server_error));
            }
            groundingTaskHlvAdapter.notifyDataSetChanged();
            setYetCompleteData();
            setBottomDatas();
        }
    }

    /**
     * Sends one scan or quantity change for a barcode. Tag 1 marks a scan that counts one unit.
     * Tag 2 marks a quantity edit, where qty is a signed difference. The tag only changes which
     * sound plays.
     */
    protected void getPutOnShelfTaskActionScanProductBarcode(int tag, String qty, String barcode) {
        showLoadDialog();
        Paramats paramats = new Paramats("PutOnShelfTaskAction.ScanProductBarcode", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("barcode", barcode);
        paramats.setParameter("currentQty", qty);

        ApiCaller2 request = new ApiCaller2(new GetPutOnShelfTaskActionScanProductBarcode(this, tag));
        request.entrace(Constant.getErpUrl(this), paramats, GroundingTaskActivity.this, false);
    }

    private class GetPutOnShelfTaskActionScanProductBarcode extends DefaultHttpCallback {
        int tag;

        public GetPutOnShelfTaskActionScanProductBarcode(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);

            if (returnValue != null) {
                // Only the first dtDetail row is read. It carries the updated counts for the
                // scanned product, and an empty table means nothing changes locally.
                List<Map<String, Object>> dtDetails = returnValue.getDataTableFieldValue("dtDetail");
                if (dtDetails == null || dtDetails.size() == 0) {
                    return;
                }
                Map<String, Object> mapp = dtDetails.get(0);

                // Finds the first local line whose prodid matches and overwrites its three counts
                // with the server's values. If no line matches, nothing changes and no sound
                // plays.
                for (int j = 0; j < mList.size(); j++) {
                    if (StringUtil.isSame(((GroundingTaskModle) mList.get(j)).prodid, mapp.get("prodid") != null ? mapp.get("prodid").toString() : "")) {
                        ((GroundingTaskModle) mList.get(j)).qty = mapp.get("qty") != null ? mapp.get("qty").toString() : "";
                        ((GroundingTaskModle) mList.get(j)).confirmqty = mapp.get("confirmqty") != null ? mapp.get("confirmqty").toString() : "";
                        ((GroundingTaskModle) mList.get(j)).completeqty = mapp.get("completeqty") != null ? mapp.get("completeqty").toString() : "";

                        // A line that has just become complete plays the done sound and is then
                        // moved to the end of the list by setYetCompleteData.
                        if (MyIntegerUtils.parseDouble(((GroundingTaskModle) mList.get(j)).confirmqty) == MyIntegerUtils.parseDouble(((GroundingTaskModle) mList.get(j)).qty)) {
                            setVoice("完成");
                            setYetCompleteData();
                            setBottomDatas();
                            // If any chip is selected, the list stays as it is. The "all" entry
                            // counts, and it is selected after the first load. The tag 2 reload
                            // runs only when nothing is selected, which happens after the
                            // done-items button cleared all selections, so that view stays
                            // current.
                            for (int i = 0; i < mListHlv.size(); i++) {
                                if (((GroundingTaskModle) mListHlv.get(i)).isSelectStkid) {
                                    return;
                                }
                            }
                            onRefresh(2);
                            return;
                        }
                        // For an incomplete line, a scan plays the plus-one sound and a typed
                        // quantity plays the plain success text.
                        if (tag == 1) {
                            setVoice("加1");
                        } else {
                            setVoice("成功");
                        }
                        // The scanned line moves to index 0. setYetCompleteData then pushes
                        // completed lines to the end, so this still-open line stays on top.
                        setScanMoveFirst((GroundingTaskModle) mList.get(j));
                        setYetCompleteData();
                        setBottomDatas();
                        for (int i = 0; i < mListHlv.size(); i++) {
                            if (((GroundingTaskModle) mListHlv.get(i)).isSelectStkid) {
                                return;
                            }
                        }
                        onRefresh(2);
                        return;
                    }
                }
            }else {
                ToastUtil.showToast(GroundingTaskActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String msg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GroundingTaskActivity.this, returnValue.Message);
                // State -2 marks an over-quantity scan and gets its own sound. Any other server
                // error plays the error sound.
                if (returnValue.State == -2) {
                    setVoice("超量");
                } else {
                    setVoice("错误");
                }
            } else {
                ToastUtil.showToast(GroundingTaskActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Moves the given line to the front of the list. It relies on List.remove matching this
     * element.
     */
    public void setScanMoveFirst(GroundingTaskModle modle) {
        mList.remove(modle);
        mList.add(0, modle);
    }

    /**
     * Splits the list so that completed lines keep their relative order but go last. For example,
     * [A done, B open, C done] becomes [B, A, C].
     */
    public void setYetCompleteData() {
        List<GroundingTaskModle> yetLs = new ArrayList<>(); //已经完成的
        for (int i = 0; i < mList.size(); i++) {
            GroundingTaskModle modle = (GroundingTaskModle) mList.get(i);
            if (MyIntegerUtils.parseDouble(modle.confirmqty) == MyIntegerUtils.parseDouble(modle.qty)) {
                yetLs.add(modle);
            }
        }
        mList.removeAll(yetLs);
        mList.addAll(yetLs);
        groundingTaskLvAdapter.notifyDataSetChanged();
    }

    /**
     * Hides all three panels first, then each state turns some of them back on. Only the first
     * header row is read.
     */
    public void setHeadDatas(List<GroundingTaskModle> headers) {
        rl_null.setVisibility(View.GONE);
        lr_yet.setVisibility(View.GONE);
        lr_yetBottom.setVisibility(View.GONE);
        if (headers != null && headers.size() != 0) {
            switch (headers.get(0).state) {
                // State 0 leaves every panel hidden.
                case "0":
                    break;
                case "1":
                    // States 1 and 2 put the adapter in read-only mode. State 2 also shows the
                    // bottom bar with the start button, but not the totals text.
                    groundingTaskLvAdapter.getTopParamt(headers.get(0).state, false, false);
                    rl_null.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    groundingTaskLvAdapter.getTopParamt(headers.get(0).state, false, false);
                    rl_null.setVisibility(View.VISIBLE);
                    lr_yetBottom.setVisibility(View.VISIBLE);
                    tv_yetBottom.setVisibility(View.INVISIBLE);
                    tv_orderTag.setText("开始上架");
                    break;
                case "3":
                    // State 3 is the shelving state. The adapter becomes editable and the finish
                    // label is shown, which lets scans through.
                    groundingTaskLvAdapter.getTopParamt(headers.get(0).state, true, true);
                    lr_yet.setVisibility(View.VISIBLE);
                    lr_yetBottom.setVisibility(View.VISIBLE);
                    tv_orderTag.setText("上架完成");
                    break;
                // An unexpected state shows a toast, but the header text fields below are still
                // filled.
                default:
                    ToastUtil.showToast("获取清点状态信息出错，请联系管理员！");
                    break;
            }

            tv_title.setText(headers.get(0).companyname);
            tv_docno.setText(headers.get(0).tasksourcebilldocno);
            tv_cusName.setText(headers.get(0).companyname);
            tv_working.setText(headers.get(0).workareaname);
            tv_whid.setText(headers.get(0).whname);
            tv_man.setText(headers.get(0).receiver);
            tv_whidPup.setText(headers.get(0).whname);

            tv_whid_deliveryareaname.setText("上架");
            tv_docno_deliveryareaname.setText(headers.get(0).tasksourcebilldocno);
        }
    }

    /**
     * Counts the lines with a positive confirmed quantity and sums those quantities as decimal
     * strings through MyDoubleUtils. For example, lines with confirmqty 2, 0 and 3.5 give 2 items
     * and 5.5 pieces.
     */
    public void setBottomDatas() {
        String sumItem = "0";
        String sumNums = "0";

        for (int i = 0; i < mList.size(); i++) {
            if (MyIntegerUtils.parseDouble(((GroundingTaskModle) mList.get(i)).confirmqty) > 0) {
                sumItem = MyDoubleUtils.add("1", sumItem);
                sumNums = MyDoubleUtils.add(((GroundingTaskModle) mList.get(i)).confirmqty, sumNums);
            }
        }

        tv_yetBottom.setText("已上架" + StringUtil.parseEmptyNumber(sumItem) + "项" + StringUtil.parseEmptyNumber(sumNums) + "件");
    }

    /**
     * When attached to a dialog, this swallows the first press of the back key so the dialog stays
     * open. Repeated key events pass through.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

    @Override
    public void assignNullSkid(GroundingTaskModle modle) {
        showNullSkidDialog(modle);
    }

    /**
     * Builds the shelf-assignment dialog for one line. The dialog is stored in a field so that
     * scan callbacks can fill its shelf box while it shows.
     */
    public void showNullSkidDialog(final GroundingTaskModle modle) {
        dialogNullSkidHandle = new Dialog(this, R.style.Theme_Transparent);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown_null_skid, null);
        dialogNullSkidHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNullSkidHandle.setContentView(dialogView);
        if (this.dialogNullSkidHandle != null && !this.dialogNullSkidHandle.isShowing() && !GroundingTaskActivity.this.isFinishing()) {
            this.dialogNullSkidHandle.show();
        }
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = this.dialogNullSkidHandle.getWindow().getAttributes();
        // Sizes the dialog to 90 percent of the display width. This runs after show, so the window
        // attributes exist.
        p.width = (int) (display.getWidth() * 0.9);
        this.dialogNullSkidHandle.getWindow().setAttributes(p);

        et_skid = (EditText) dialogView.findViewById(R.id.et_skid);
        ImageView img_scanSkid = (ImageView) dialogView.findViewById(R.id.img_scanSkid);
        TextView tv_ok = (TextView) dialogView.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
        TextView tv_overlook = (TextView) dialogView.findViewById(R.id.tv_overlook);

        tv_overlook.setVisibility(View.GONE);
        img_scanSkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroundingTaskActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                // Request code 200 is handled in onActivityResult, where the camera result fills
                // et_skid.
                startActivityForResult(intent, 200);
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty shelf code is rejected before the dialog closes, so the user can retry.
                if (StringUtil.isEmpty(et_skid.getText().toString())) {
                    ToastUtil.showToast("还未输入任何货架");
                    return;
                }
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !GroundingTaskActivity.this.isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }

                // The line's warehouse is checked before the shelf change is sent. On failure
                // nothing further happens here.
                ComMethodHelper.getGetStoreCheckById(GroundingTaskActivity.this, modle.whid, new IStoreCheckByIdCallback() {
                    @Override
                    public void sucess() {
                        // et_skid is read when the check succeeds, not when OK is pressed. The
                        // dialog is already dismissed by then, so scanners no longer write to the
                        // box.
                        getPutOnShelfTaskActionEditTaskProductDetailStkId(modle, et_skid.getText().toString());
                    }

                    @Override
                    public void failue() {

                    }
                });
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !GroundingTaskActivity.this.isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
            }
        });
    }

    /**
     * Assigns the given shelf to one product line of the task, identified by taskId, prodId and
     * whId.
     */
    protected void getPutOnShelfTaskActionEditTaskProductDetailStkId(GroundingTaskModle modle, String stkId) {
        showLoadDialog();
        Paramats paramats = new Paramats("PutOnShelfTaskAction.EditTaskProductDetailStkId", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("prodId", modle.prodid);
        paramats.setParameter("whId", modle.whid);
        paramats.setParameter("stkId", stkId);

        ApiCaller2 request = new ApiCaller2(new GetPutOnShelfTaskActionEditTaskProductDetailStkId(this));
        request.entrace(Constant.getErpUrl(this), paramats, GroundingTaskActivity.this, false);
    }

    private class GetPutOnShelfTaskActionEditTaskProductDetailStkId extends DefaultHttpCallback {

        public GetPutOnShelfTaskActionEditTaskProductDetailStkId(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GroundingTaskActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GroundingTaskActivity.this, getString(R.string.server_error));
            }
            // Resets isFirst so that the tag 1 load rebuilds the shelf filter, which can now
            // include the new shelf. This runs even when the response cannot be parsed.
            isFirst = true;
            onRefresh(1);
        }

        @Override
        public void onResponseFailed(String msg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GroundingTaskActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GroundingTaskActivity.this, getString(R.string.server_error));
            }
        }
    }

    @Override
    public void editProdNums(GroundingTaskModle modle) {
        showEditDialog(modle);
    }

    public void showEditDialog(GroundingTaskModle modle) {
        // Opens the quantity dialog for one line. Its OK button turns the typed total into a scan
        // request.
        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        // Clearing this flag lets the soft keyboard appear for the EditText inside the dialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_godown_nums, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        if (!dialog.isShowing() && !this.isFinishing()) {
            dialog.show();
        }
        lisnerItemDialog(dialogView, dialog, modle);
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (display.getWidth() * 0.9);
        dialog.getWindow().setAttributes(p);
    }

    public void lisnerItemDialog(View v, final Dialog dialog, final GroundingTaskModle modle) {
        final EditText et_nums = (EditText) v.findViewById(R.id.et_nums);
        TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);

        // The box starts with the required quantity and selects it on focus, so typing replaces
        // it.
        et_nums.setText(modle.qty);
        et_nums.setSelectAllOnFocus(true);
        // The 200 ms delay lets the dialog attach its window before the box takes focus and the
        // keyboard opens.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                et_nums.setFocusable(true);
                et_nums.setFocusableInTouchMode(true);
                et_nums.requestFocus();
                KeyBoardUtil.showSoftInput(et_nums);
            }
        }, 200);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !GroundingTaskActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(et_nums.getText().toString())) {
                    ToastUtil.showToast("请填写数量！");
                    return;
                }

                // Negative totals are refused. Zero is allowed, which sends a delta that removes
                // all confirmed units.
                if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) < 0) {
                    ToastUtil.showToast("数量不能小于0！");
                    return;
                }

                if (dialog != null && dialog.isShowing() && !GroundingTaskActivity.this.isFinishing()) {
                    dialog.dismiss();
                }

                // Sends the difference between the typed total and the amount already confirmed.
                // For example, typed 8 with confirmqty 5 sends 3, and typed 2 sends -3. Tag 2
                // makes the success sound the plain one.
                getPutOnShelfTaskActionScanProductBarcode(2, MyDoubleUtils.sub(et_nums.getText().toString(), modle.confirmqty), modle.barcode);
            }
        });
    }

    @Override
    public void photo(GroundingTaskModle modle) {

    }

    @Override
    public void lookPic(GroundingTaskModle modle) {
        // A line without a default image opens the photo screen with request 199. A line with an
        // image opens the image viewer with request 198. Both reload the task when they return the
        // expected result codes.
        if (StringUtil.isEmpty(modle.defaultimage)) {
            Intent intent = new Intent(this, PhotographActivity.class);
            intent.putExtra("peiId", modle.prodid);
            intent.putExtra("biaoTi", modle.prodname);
            startActivityForResult(intent, 199);
        } else {
            Intent intentPicture1 = new Intent(this, ImageDisposeActivity.class);
            intentPicture1.putExtra("peiId", modle.prodid);
            intentPicture1.putExtra("pagXianShi", "1");
            startActivityForResult(intentPicture1, 198);
        }
    }

    @Override
    public void print(GroundingTaskModle modle) {

    }

    @Override
    public void detail(GroundingTaskModle modle) {
        Intent intent;
        intent = new Intent(this, PartsDetailsActivity.class);
        intent.putExtra("id", modle.prodid);
        startActivity(intent);
    }

    /**
     * Asks the server to close the task. On success the screen closes.
     */
    protected void getPutOnShelfTaskActionCompletePutOnShelfTask() {
        showLoadDialog();
        Paramats paramats = new Paramats("PutOnShelfTaskAction.CompletePutOnShelfTask", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);

        ApiCaller2 request = new ApiCaller2(new GetPutOnShelfTaskActionCompletePutOnShelfTask(this));
        request.entrace(Constant.getErpUrl(this), paramats, GroundingTaskActivity.this, false);
    }

    private class GetPutOnShelfTaskActionCompletePutOnShelfTask extends DefaultHttpCallback {

        public GetPutOnShelfTaskActionCompletePutOnShelfTask(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);

            if (returnValue != null) {
                ToastUtil.showToast(GroundingTaskActivity.this, returnValue.Message);
                // Success shows the server message and then closes the screen. Failure keeps the
                // screen open.
                finish();
            } else {
                ToastUtil.showToast(GroundingTaskActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String msg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GroundingTaskActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GroundingTaskActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Reads the tenant's barcode-control setting and the warehouse list. The response sets each
     * loaded line's isEdit flag, so it must run after mList is filled.
     */
    protected void getTaskActionGetScanProductCodeControl() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetScanProductCodeControl", mUser.rentid);
        ApiCaller2 request = new ApiCaller2(new GetTaskActionGetScanProductCodeControl(this));
        request.entrace(Constant.getErpUrl(this), paramats, GroundingTaskActivity.this, false);
    }

    private class GetTaskActionGetScanProductCodeControl extends DefaultHttpCallback {

        public GetTaskActionGetScanProductCodeControl(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(json, ReturnValue.class);

            if (returnValue != null) {
                String isControl = returnValue.getDataFieldValue("isControl");
                List<Map<String, Object>> dtStore = returnValue.getDataTableFieldValue("dtStore");
                for (int i = 0; i < mList.size(); i++) {
                    // isEdit is cleared for a barcode-enabled line when control is on and the
                    // line's whid is missing from dtStore, or when dtStore is empty. A match
                    // breaks out and leaves isEdit as it was. For example, whid 7 checked against
                    // dtStore ids [3, 5] reaches the last index without a match and is cleared.
                    if (StringUtil.isSame(((GroundingTaskModle) mList.get(i)).isbarcode, "1") && StringUtil.isSame(isControl, "1")) { //启用条码 && 启用产品条码控制
                        if (dtStore != null && dtStore.size() != 0) {
                            for (int j = 0; j < dtStore.size(); j++) {
                                if (StringUtil.isSame(((GroundingTaskModle) mList.get(i)).whid, dtStore.get(j).get("id") != null ? dtStore.get(j).get("id").toString() : "")) {
                                    break;
                                }

                                if (j == dtStore.size() - 1) { //不用录入条码
                                    ((GroundingTaskModle) mList.get(i)).isEdit = false;
                                }
                            }
                        } else {
                            ((GroundingTaskModle) mList.get(i)).isEdit = false; //不用录入条码
                        }
                    }
                }
            }
            // Refreshes the rows even when the response did not parse, so the list stays
            // consistent with mList.
            groundingTaskLvAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String msg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GroundingTaskActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GroundingTaskActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * A single player is shared by all sound clips. It is released before each new clip is
     * created, so only one player exists at a time.
     */
    MediaPlayer mediaPlayer;

    /**
     * Picks the speech engine by API level. onDestroy uses the same test, so the engine that was
     * started is the one that gets shut down.
     */
    public void setBaiDuInstence() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().initTTs(this);
        } else {
            BaiduSpeakUtils.getInstence().initTTs();
        }
    }

    public void setVoice(String str) {
        // On API 21 and above, text is spoken by the system TTS helper, except for two specific
        // rentid values. Those tenants, and older devices, get raw sound clips. Texts without a
        // clip, such as the success text, go to the fallback speech helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")) {
            SpeechUtils.getInstance().speakText(str);
        } else {
            switch (str) {
                case "超量":
                    // Creating a fresh player for each clip restarts playback from the beginning,
                    // even if the previous clip is still playing.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.beep);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.beep);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "完成":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.wancheng);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.wancheng);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "错误":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.cuowu);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.cuowu);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "加1":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.jiayi);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.jiayi);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                default:
                    BaiduSpeakUtils.getInstence().speak(str);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the last sound player so its native resources are freed with the activity.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Shuts down the same engine that setBaiDuInstence chose for this API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().onDestroy();
        } else {
            BaiduSpeakUtils.getInstence().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 99 comes from the product scan button. The returned code counts as a one-unit
        // scan only in the shelving state, just like hardware scans.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String productId = data.getStringExtra("productId");
            if (productId != null) {
                if (lr_yetBottom.getVisibility() == View.VISIBLE && (StringUtil.isSame(tv_orderTag.getText().toString(), "上架完成") || StringUtil.isSame(tv_orderTag.getText().toString(), "上架"))) {
                    et_search.setText(productId);
                    getPutOnShelfTaskActionScanProductBarcode(1, "1", et_search.getText().toString());
                }
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            String productId = data.getStringExtra("productId");
            if (productId != null) {
                et_skid.setText(productId);
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 199 && resultCode == 3) {
            onRefresh(1);
        } else if (requestCode == 198 && resultCode == 11) {
            onRefresh(1);
        }
    }

    /**
     * Called by AddWmsPackageUserUtils after a user is added. It takes no action on this screen.
     */
    @Override
    public void addUserSucess() {

    }
}
