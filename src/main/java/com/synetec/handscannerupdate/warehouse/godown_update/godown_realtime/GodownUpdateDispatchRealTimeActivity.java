/*
 * Runs the outbound picking screen for one stock-out task and sends every scan, edit and
 * completion to the server as it happens. Start-up is a fixed chain:
 * getTaskActionGetTaskDetailByTaskId, then getStockOutActionGetStkOutInfo, then the row list, then
 * the scan-control flags, each step called from the previous callback. The text of tv_orderTag
 * (开始拣货, 完成拣货 or 单据已完成) acts as the screen's state and gates scanning, editing and submission.
 * Three shared lists hold the data: mListHlv for delivery-area tabs, mListTemp for the unfiltered
 * rows and mList for the rows shown. Completion goes through outAndInOk or PickingCompleted, then
 * releases the delivery area and closes or reopens the screen.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.Gravity;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.ErrorOrSlowHttp;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow04;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MorePopuWindowUtils;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscanner.util.blue_pda_ble.BuleScanPDASetDialog;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_WifiPrintsActivity;
import com.synetec.handscannerupdate.mymodle.ListInfoDetails;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCOutModle;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.StkOutTaskByCreateMoreTaskActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvDispatchAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.adapter.GodownUpdateLvDispatchRealTimeAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.bean.GodownUpdateRealTimeScanBean;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateDispatchModle;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.wms.requtils.ReqMethod;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.utils.AddWmsPackageUserRealTimeUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 出仓拣货实时提交和保存
 */
public class GodownUpdateDispatchRealTimeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, GodownUpdateLvDispatchRealTimeAdapter.GodownUpdateCLick, LineEditText.IcleanClick {
    /**
     * tv_inventory and tv_occupancy are fields, not locals, because showProdOldMoreDialog binds
     * them to the views of the dialog it opens and the stock callback writes into them later;
     * opening another dialog rebinds them to the newer one.
     */
    TextView tv_title, tv_docno, tv_ydocno, tv_cusName, tv_grade, tv_logisticsareaname, tv_working, tv_whid, tv_man, tv_orderTime,
            tv_internal_instructions, tv_internal_instructions_message, tv_allFinish, tv_whidPup, tv_default, tv_customTask,
            tv_gradeTag, tv_yetBottom, tv_allOrderTag, tv_orderTag, tv_inventory, tv_occupancy;
    HorizontalListView hLv;
    ListView slideCutListView;
    View view;
    ImageView img_more_bottom;
    LinearLayout lr_logisticsareaname, lr_yet, lr_default;
    LineEditText et_search;
    RelativeLayout rl_null;

    /**
     * Warehouse id from the first dtHeader row; the scan-control callback compares it with the
     * dtStore ids to decide whether barcoded rows stay editable.
     */
    String whid;
    boolean isClick;
    LocalBroadcastManager lbm;
    MediaPlayer mediaPlayer;
    /**
     * Exposes the most recently created instance statically; it is assigned in onCreate and not
     * cleared in this class.
     */
    public static GodownUpdateDispatchRealTimeActivity activity;
    SharedPreferencesHelper sp;
    int isScanCutCode;
    /**
     * Task summary from the launching intent. Its taskId, id, state, reftype and isSameStkid steer
     * the requests and the header state, and state is rewritten when picking starts and whenever
     * the scan-control callback runs.
     */
    GetStockOutAndInList getStockOutAndInList;
    /**
     * Extra task ids from the intent. When non-empty they take precedence in every task request,
     * and the first callback may replace them with sameTaskIds followed by unstarttaskIds.
     */
    public String otherTaskIds;

    /**
     * Delivery-area tabs for the horizontal list. After each rebuild index 0 is the synthetic 全部
     * entry with deliveryarea -1, and a tab click leaves exactly one entry marked isSelect.
     */
    List<GoDownUpdateDispatchModle> mListHlv = new ArrayList<>();
    /**
     * Rows currently shown: filtered by the selected tab or keyword and reordered by sorting. It
     * is also the source for submission in outAndInOk and for the task ids sent by
     * PickingCompleted.
     */
    List<GoDownUpdateDispatchModle> mList = new ArrayList<>();
    /**
     * Unfiltered copy of the rows. It is refilled only when the 全部 tab is selected with an empty
     * keyword, or when there are no tabs, so it keeps the whole task while mList is filtered;
     * totals and the one-tap completion work on it.
     */
    List<GoDownUpdateDispatchModle> mListTemp = new ArrayList<>();
    /**
     * Id strings read from the first dtUserStkOutTask row (sametaskids, stkoutids, unstarttaskids,
     * unstartstkids). Each stays empty when its column is null, and they are concatenated straight
     * into request parameters.
     */
    String sameTaskIds = "", stkOutIds = "", unstarttaskIds = "", unstartstkIds = "";
    /**
     * Header flag. When it is 1, scans are refused, row counts cannot be edited, and 完成拣货 calls
     * PickingCompleted instead of the full-pick check and stock-out submission.
     */
    String isinspectionprocess = "";
    /**
     * Makes the speech engine initialise on the first list response only, whether that response
     * succeeds or fails.
     */
    boolean isFirst = true;

    GodownUpdateHlvDispatchAdapter godownUpdateHlvDispatchAdapter;// 横向listView adapter
    GodownUpdateLvDispatchRealTimeAdapter godownUpdateLvDispatchAdapter;// listView adapter
    /**
     * Scratch list that getDeliveryareData uses to move fully picked rows to the end.
     */
    List<GoDownUpdateDispatchModle> listSorts = new ArrayList<GoDownUpdateDispatchModle>();
    /**
     * Header rows from the task-detail response. Only index 0 is read, and the field may be null
     * or empty, so every use checks the size first.
     */
    List<PackListInfoModle> dtHeaders;
    List<Map<String, Object>> dtCollaboraorUser;
    /**
     * Single-item print payload, rebuilt on each print request and handed to the print code
     * through AppContext under the key aogPrints.
     */
    List<AOGMakeModle> aogPrints = new ArrayList<>();
    /**
     * Chooses the task set that requests use: 1 means this task plus sameTaskIds, 2 (set by 全部拣货)
     * means unstarttaskIds plus sameTaskIds.
     */
    int docnotag = 1;
    GodownUpdatePresenter godownUpdatePresenter;// 业务逻辑
    /**
     * Entries of the overflow popup; only 分配发货区 is ever added, in initView.
     */
    List<Object> btnList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        view = LayoutInflater.from(this).inflate(R.layout.activity_godown_update_dispatch_real_time, null);
        // The task summary extra must be present, because later requests read getStockOutAndInList
        // fields without a null check.
        getStockOutAndInList = (GetStockOutAndInList) getIntent().getSerializableExtra("getStockOutAndInList");
        otherTaskIds = getIntent().getStringExtra("otherTaskIds");
        sp = new SharedPreferencesHelper(GodownUpdateDispatchRealTimeActivity.this);
        setContentView(view);
        initView();
    }

    public void initView() {
        isScanCutCode = sp.getInt("isScanCutCode");

        // Raise the scan_local_serve flag while this screen exists; onDestroy writes 0 back.
        sp.putInt("scan_local_serve", 1);
        btnList.add("分配发货区");
        lbm = LocalBroadcastManager.getInstance(this);
        godownUpdatePresenter = new GodownUpdatePresenter();

        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_null = (RelativeLayout) findViewById(R.id.rl_null);
        tv_docno = (TextView) findViewById(R.id.tv_docno);
        tv_ydocno = (TextView) findViewById(R.id.tv_ydocno);
        tv_cusName = (TextView) findViewById(R.id.tv_cusName);
        tv_gradeTag = (TextView) findViewById(R.id.tv_gradeTag);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_working = (TextView) findViewById(R.id.tv_working);
        lr_logisticsareaname = (LinearLayout) findViewById(R.id.lr_logisticsareaname);
        tv_logisticsareaname = (TextView) findViewById(R.id.tv_logisticsareaname);
        tv_whid = (TextView) findViewById(R.id.tv_whid);
        tv_man = (TextView) findViewById(R.id.tv_man);
        tv_orderTime = (TextView) findViewById(R.id.tv_orderTime);
        tv_internal_instructions = (TextView) findViewById(R.id.tv_internal_instructions);
        tv_internal_instructions_message = (TextView) findViewById(R.id.tv_internal_instructions_message);
        tv_allFinish = (TextView) findViewById(R.id.tv_allFinish);
        lr_yet = (LinearLayout) findViewById(R.id.lr_yet);
        tv_whidPup = (TextView) findViewById(R.id.tv_whidPup);
        et_search = (LineEditText) findViewById(R.id.et_search);
        lr_default = (LinearLayout) findViewById(R.id.lr_default);
        tv_default = (TextView) findViewById(R.id.tv_default);
        tv_customTask = (TextView) findViewById(R.id.tv_customTask);
        hLv = (HorizontalListView) findViewById(R.id.hLv);
        // The activity handles item clicks for both lists and tells them apart by adapter view in
        // onItemClick.
        hLv.setOnItemClickListener(this);
        godownUpdateHlvDispatchAdapter = new GodownUpdateHlvDispatchAdapter(GodownUpdateDispatchRealTimeActivity.this, mListHlv);
        hLv.setAdapter(godownUpdateHlvDispatchAdapter);
        slideCutListView = (ListView) findViewById(R.id.slideCutListView);
        slideCutListView.setOnItemClickListener(this);
        // The row adapter calls back into editProdNums, lookPic, print, photo and detail through
        // this registration.
        godownUpdateLvDispatchAdapter = new GodownUpdateLvDispatchRealTimeAdapter(GodownUpdateDispatchRealTimeActivity.this, mList);
        godownUpdateLvDispatchAdapter.setGodownUpdateCLick(this);
        slideCutListView.setAdapter(godownUpdateLvDispatchAdapter);
        tv_yetBottom = (TextView) findViewById(R.id.tv_yetBottom);
        tv_allOrderTag = (TextView) findViewById(R.id.tv_allOrderTag);
        tv_orderTag = (TextView) findViewById(R.id.tv_orderTag);
        img_more_bottom = (ImageView) findViewById(R.id.img_more_bottom);

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_collaboration).setOnClickListener(this);
        findViewById(R.id.img_scan).setOnClickListener(this);
        // Clearing the search box reloads the rows through cleanClick.
        et_search.setIcleanClick(this);
        tv_allOrderTag.setOnClickListener(this);
        tv_orderTag.setOnClickListener(this);
        img_more_bottom.setOnClickListener(this);
        tv_default.setOnClickListener(this);
        tv_customTask.setOnClickListener(this);
        tv_allFinish.setOnClickListener(this);

        // 开始请求网络
        setSearchDatas();
        // First step of the loading chain. Its callbacks go on to the header and then the list, so
        // no other load is started here.
        getTaskActionGetTaskDetailByTaskId();
    }

    /**
     * 设置查询
     */
    public void setSearchDatas() {
        // editSearchKey comes from BaseActivity. When it reports a search, rows are reloaded with
        // isScan and isUpHlvList both false, so the tabs are kept while the rows and totals are
        // rebuilt.
        editSearchKey(GodownUpdateDispatchRealTimeActivity.this, et_search, new BaseResult() {
            @Override
            public void sucess(Object values) {
                getTaskActionGetUserStkOutTaskDetails(false, false);
            }

            @Override
            public void failue() {

            }
        });
    }

    @Override
    protected void onResume() {
        // Scanner broadcast and Bluetooth callbacks are attached on every resume and removed in
        // onPause, so scans reach this screen only while it is in front.
        super.onResume();
        // 正常扫码流程需要的广播
        Common.getInstance(GodownUpdateDispatchRealTimeActivity.this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(final String scanResult, final String barcodePIDStr, final String suID, final String originalCode) {
                // A scan counts only in picking mode (tag text 完成拣货) with the inspection flow off.
                // The code is copied into the search box and sent with tag 1, passing suID as the
                // quantity; getStockOutScanCode replaces an empty quantity with 1.
                if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")) {
                    if (StringUtil.isSame(isinspectionprocess, "1")) {
                        ToastUtil.showmToast(GodownUpdateDispatchRealTimeActivity.this, "已开启验货流程，不能扫码，只能直接拣货完成哦！");
                    } else {
                        et_search.setText(scanResult);
                        getStockOutScanCode(1, scanResult, suID, "", barcodePIDStr);
                    }
                } else {
                    ToastUtil.showmToast(GodownUpdateDispatchRealTimeActivity.this, "只能在拣货状态进行扫码！");
                }
            }
        });

        // 蓝牙扫码压入
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(GodownUpdateDispatchRealTimeActivity.this, view); // 配置dialog布局
        // Same gate as the broadcast path, so Bluetooth, broadcast and camera scans behave alike.
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(String scanResult, final String barcodePIDStr, String suID, final String originalCode) {
                // 扫码成功后操作
                if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")) {
                    if (StringUtil.isSame(isinspectionprocess, "1")) {
                        ToastUtil.showmToast(GodownUpdateDispatchRealTimeActivity.this, "已开启验货流程，不能扫码，只能直接拣货完成哦！");
                    } else {
                        et_search.setText(scanResult);
                        getStockOutScanCode(1, scanResult, suID, "", barcodePIDStr);
                    }
                } else {
                    ToastUtil.showmToast(GodownUpdateDispatchRealTimeActivity.this, "只能在拣货状态进行扫码！");
                }
            }

            @Override
            public void bleSucess() {
                // 扫码配置连接成功
                BuleScanPDASetDialog.getInstence().setBleImage(1);
            }

            @Override
            public void failue() {
                // 扫码配置连接失败
                BuleScanPDASetDialog.getInstence().setBleImage(-1);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregister the broadcast and clear the Bluetooth callback so scans made elsewhere are
        // not handled here.
        Common.getInstance(GodownUpdateDispatchRealTimeActivity.this).unRegisterScanBroadCast2_first();
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }

    /**
     * 百度语音的初始化
     */
    public void setBaiDuInstence() {
        // API 21 and above use SpeechUtils and older devices use BaiduSpeakUtils; onDestroy
        // releases the engine chosen by the same test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().initTTs(GodownUpdateDispatchRealTimeActivity.this);
        } else {
            BaiduSpeakUtils.getInstence().initTTs();
        }
    }

    @Override
    protected void onDestroy() {
        // Release the last prompt player; setVoice holds at most one at a time.
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().onDestroy();
        } else {
            BaiduSpeakUtils.getInstence().onDestroy();
        }
        // Clear the flag raised in initView before the activity goes away.
        sp.putInt("scan_local_serve", 0);
        super.onDestroy();
    }

    /**
     * 播放语音或提示音
     */
    public void setVoice(String voiceStr) {
        // Speech synthesis is used on API 21 and above unless the user's rentid is one of two
        // listed values. Otherwise the fixed words 完成, 超量 and 错误 play bundled sounds, and any
        // other text goes to BaiduSpeakUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")) {
            SpeechUtils.getInstance().speakText(voiceStr);
        } else {
            switch (voiceStr) {
                case "完成":
                    // Each sound releases the previous player before creating a new one, so only
                    // one MediaPlayer is held and a new prompt stops the one still playing.
                    if (null == mediaPlayer) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateDispatchRealTimeActivity.this, R.raw.wancheng);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateDispatchRealTimeActivity.this, R.raw.wancheng);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "超量":
                    if (null == mediaPlayer) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateDispatchRealTimeActivity.this, R.raw.beep);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateDispatchRealTimeActivity.this, R.raw.beep);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "错误":
                    if (null == mediaPlayer) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateDispatchRealTimeActivity.this, R.raw.cuowu);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateDispatchRealTimeActivity.this, R.raw.cuowu);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                default:
                    // Covers 加1, 成功 and the completion summary spoken by setBottomDatas.
                    BaiduSpeakUtils.getInstence().speak(voiceStr);
                    break;
            }
        }
    }

    /**
     * 处理列表点击数量
     *
     * @param goDownUpdateModle
     * @param isAdd
     */
    public void setScanNums(GoDownUpdateDispatchModle goDownUpdateModle, boolean isAdd) {
        // Adding raises passbarcodeqty by one. Otherwise the value is clamped down to pickqtytemp:
        // passbarcodeqty 6 with pickqtytemp 4 becomes 4, while 3 stays 3. A null row is ignored
        // either way; these counts are what getStockInActionSetStockInOrOutDetail posts.
        if (isAdd) {
            if (goDownUpdateModle != null) {
                goDownUpdateModle.passbarcodeqty = MyDoubleUtils.add(goDownUpdateModle.passbarcodeqty, "1");
            }
        } else {
            if (goDownUpdateModle != null && MyIntegerUtils.parseDouble(goDownUpdateModle.pickqtytemp) < MyIntegerUtils.parseDouble(goDownUpdateModle.passbarcodeqty)) {
                goDownUpdateModle.passbarcodeqty = goDownUpdateModle.pickqtytemp;
            }

        }
    }

    /**
     * 处理完成和全部拣货的按钮
     */
    public void setIsAllFinish() {
        // The one-tap completion button can appear only when the tag text contains 完成, which
        // matches both 完成拣货 and 单据已完成, and only for the one listed userid.
        if (StringUtil.isContain(tv_orderTag.getText().toString(), "完成")) {
            // 是否显示一键完成拣货
            if (StringUtil.isSame(mUser.userid, "29993")) {
                tv_allFinish.setVisibility(View.VISIBLE);
            } else {
                tv_allFinish.setVisibility(View.GONE);
            }
        } else {
            tv_allFinish.setVisibility(View.GONE);
        }

        if (lr_yet.getVisibility() == View.VISIBLE) {
            img_more_bottom.setVisibility(View.GONE);
        } else {
            img_more_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the branches that navigate set intent; the check after the switch launches it.
        Intent intent = null;
        switch (view.getId()) {
            // Collaborators can be added only while picking with the tag visible. The task ids
            // follow the same rule as the list requests: a non-empty otherTaskIds first, then the
            // docnotag choice.
            case R.id.tv_collaboration:
                // 添加协作人
                if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货") && tv_orderTag.getVisibility() == View.VISIBLE) {
                    PackListModle packListModle = new PackListModle();
                    if (!StringUtil.isEmpty(otherTaskIds)) {
                        packListModle.taskId = otherTaskIds;
                    } else if (docnotag == 1) {
                        packListModle.taskId = getStockOutAndInList.taskId + "," + sameTaskIds;
                    } else {
                        packListModle.taskId = unstarttaskIds + sameTaskIds;
                    }
                    AddWmsPackageUserRealTimeUtils.getInstance().getContext(GodownUpdateDispatchRealTimeActivity.this);
                    // Blank out needdelivery and isinspectionprocess in AppContext before asking
                    // AddWmsPackageUserRealTimeUtils for pack users in mode 4.
                    AppContext.getInstance().put("needdelivery", "");
                    AppContext.getInstance().put("isinspectionprocess", "");
                    AddWmsPackageUserRealTimeUtils.getInstance().getPackageActionGetPackUsers(4, packListModle);
                } else {
                    ToastUtil.showToast("协作人只能在拣货中设置！");
                }
                break;
            case R.id.img_scan:
                // The camera scanner returns through onActivityResult with request code 99;
                // morevalue 1 is passed to it as an extra.
                intent = new Intent(GodownUpdateDispatchRealTimeActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.tv_allFinish:
                // 一键完成拣货
                for (int i = 0; i < mListTemp.size(); i++) {
                    // Mark every unfiltered row as fully picked locally: qty 5 gives pickqtytemp 5
                    // and picknullqty 0. Nothing is sent here; getDeliveryareData(true) rebuilds
                    // the shown rows and, with nothing left, offers to submit.
                    mListTemp.get(i).pickqtytemp = mListTemp.get(i).qty;
                    mListTemp.get(i).picknullqty = "0";
                }
                getDeliveryareData(true);
                godownUpdateLvDispatchAdapter.notifyDataSetChanged();
                break;
            // 全部拣货 switches to the unstarted task set (docnotag 2) before starting it, so
            // UpdateTaskState and StartPicking receive unstarttaskIds and unstartstkIds.
            case R.id.tv_allOrderTag:
                // 全部拣货
                docnotag = 2;
                getTaskActionUpdateTaskState();
                break;
            case R.id.rl_back:
                back();
                break;
            case R.id.tv_orderTag:
                // 开始拣货 starts only this task (docnotag 1).
                if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始拣货")) {
                    docnotag = 1;
                    getTaskActionUpdateTaskState();
                } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")) {
                    // 不进入验货流程直接提交
                    if (StringUtil.isSame(isinspectionprocess, "1")) {
                        // With inspection on, the distinct task ids of the shown rows are
                        // completed directly, without the full-pick check.
                        getStkOutTaskActionPickingCompleted();
                    } else {
                        // 请求一次全部信息过来判断是否全部拣货完成
                        getGodownYetAllDatas(new IGetGodownYetAllDatasCallback() {
                            @Override
                            public void iGetGodownYetAllDatasSucess() {
                                // Runs after the fresh server copy has replaced mList. Any row
                                // whose pickqtytemp is below qty blocks submission: 4 of 5 picked
                                // stops it, while 5 of 5 passes.
                                boolean sure = true;
                                for (int i = 0; i < mList.size(); i++) {
                                    if (MyIntegerUtils.parseDouble(mList.get(i).pickqtytemp) < MyIntegerUtils.parseDouble(mList.get(i).qty)) {
                                        sure = false;
                                        break;
                                    }
                                }
                                // The cancel button carries the text 确定 and runs the submission.
                                // The confirm button carries 取消 and only closes the dialog.
                                if (!sure) {
                                    ToastUtil.showToast("还存在未拣货完成的配件，请全部拣货完成在进行操作！");
                                } else {
                                    // 都已经拣货完成，询问是否直接出仓
                                    SweetAlertDialog dialog = new SweetAlertDialog(GodownUpdateDispatchRealTimeActivity.this, SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("当前出仓单据已经全部拣货完成，确定直接出仓吗？")
                                            .setCancelText("确定")
                                            .setConfirmText("取消")
                                            .showCancelButton(true)
                                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                    // Submit with tag 2 so the stock-out is marked
                                                    // complete, then record progress for the same task
                                                    // set that the list requests use.
                                                    outAndInOk(2);
                                                    // 提交完自动开启进度
                                                    if (docnotag == 1) {
                                                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateDispatchRealTimeActivity.this, getStockOutAndInList.taskId + "," + sameTaskIds);
                                                    } else {
                                                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateDispatchRealTimeActivity.this, unstarttaskIds + sameTaskIds);
                                                    }
                                                }
                                            })
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(final SweetAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                }
                                            });
                                    dialog.show();
                                }
                            }

                            @Override
                            public void iGetGodownYetAllDatasFaiule() {

                            }
                        });
                    }
                }
                break;
            case R.id.tv_default:
                // Picking a label reloads with orderBy empty, stkid asc or stkid desc; the
                // callback only reorders rows that are already in mList.
                final List listPupop = new ArrayList<>();
                listPupop.clear();
                listPupop.add("默认");
                listPupop.add("货架升序");
                listPupop.add("货架降序");
                new SelectPicPopupWindow04(GodownUpdateDispatchRealTimeActivity.this, -1, listPupop, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int pupPosition) {
                        tv_default.setText(listPupop.get(pupPosition).toString());
                        switch (tv_default.getText().toString()) {
                            case "默认":
                                getStockOutActionGetStkOutDetailInfoOrder("");
                                break;
                            case "货架升序":
                                getStockOutActionGetStkOutDetailInfoOrder("stkid asc");
                                break;
                            case "货架降序":
                                getStockOutActionGetStkOutDetailInfoOrder("stkid desc");
                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                }).showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 设置layout在PopupWindow中显示的位置
                break;
            case R.id.img_more_bottom:
                MorePopuWindowUtils.getInstence().morePopuWindow(GodownUpdateDispatchRealTimeActivity.this, view, btnList, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int pupPosition) {
                        // Only 分配发货区 exists. The chosen area is written into getStockOutAndInList,
                        // which the custom-task intent and the reopen intent both carry.
                        String moreTAG = btnList.get(pupPosition).toString();
                        switch (moreTAG) {
                            case "分配发货区":
                                // 分配发货区
                                godownUpdatePresenter.showDeliveryAreaDialog(GodownUpdateDispatchRealTimeActivity.this, getStockOutAndInList, new GodownUpdateCallback.ISetDeliveryAreaCallback() {
                                    @Override
                                    public void setDeliveryAreaSucess(String deliveryAreaId, String deliveryAreaName) {
                                        // 记录重新分配的发货区
                                        getStockOutAndInList.deliveryareaId = deliveryAreaId;
                                        getStockOutAndInList.deliveryareaname = deliveryAreaName;

                                    }

                                    @Override
                                    public void failue(int position) {

                                    }
                                });
                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                // 没有 break，继续执行自定义任务的跳转
            case R.id.tv_customTask:
                // Opens the custom-task screen with the task summary, otherTaskIds and, when
                // header rows exist, the first header's warehouse and group ids.
                intent = new Intent(GodownUpdateDispatchRealTimeActivity.this, StkOutTaskByCreateMoreTaskActivity.class);
                intent.putExtra("getStockOutAndInList", getStockOutAndInList);
                if (dtHeaders != null && dtHeaders.size() != 0) {
                    intent.putExtra("whId", dtHeaders.get(0).whid);
                    intent.putExtra("groupId", dtHeaders.get(0).groupcreateid);
                }
                intent.putExtra("otherTaskIds", otherTaskIds);
                break;
            default:
                intent = null;
                break;
        }
        // img_scan already started its activity for a result, so it is excluded here.
        if (intent != null && view.getId() != R.id.img_scan) {
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes through the same back() path as the title-bar button.
        back();
    }

    /**
     * 返回
     */
    private void back() {
        isClick = false;
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (adapterView == hLv) {

            // 横向scroll的点击事件
            for (int i = 0; i < mListHlv.size(); i++) {
                // The keyword is cleared only when switching to a tab other than the selected one,
                // so tapping the current tab keeps the search.
                if (mListHlv.get(i).isSelect) {
                    if (position != i) {
                        et_search.setText("");
                    }
                }
            }
            // Single selection: the tapped index becomes the only selected tab.
            for (int i = 0; i < mListHlv.size(); i++) {
                if (position == i) {
                    mListHlv.get(i).isSelect = true;
                } else {
                    mListHlv.get(i).isSelect = false;
                }
            }
            godownUpdateHlvDispatchAdapter.notifyDataSetChanged();
            // Reload the rows for the new tab; the tab list itself is kept (isUpHlvList false).
            getTaskActionGetUserStkOutTaskDetails(false, false);
        } else if (adapterView == slideCutListView) {
            // 获取点击对象,弹出图片和产品详情
            showProdOldMoreDialog(mList.get(position));
        }
    }

    /**
     * 通过发货区编号找出对应的发货区数据
     *
     * @param isClickFinish 是否点击的一键完成（点击完成后才能判断是否全部完成）
     */
    public void getDeliveryareData(boolean isClickFinish) {
        // Rebuilds mList from mListTemp for the selected tab. Area 0 keeps rows with area 0 and
        // the same companyid; -1 (全部) keeps every row; any other value keeps rows with that area
        // and companyid.
        mList.clear();
        for (int i = 0; i < mListHlv.size(); i++) {
            if (mListHlv.get(i).isSelect) {
                for (int j = 0; j < mListTemp.size(); j++) {
                    switch (mListHlv.get(i).deliveryarea) {
                        case "0":
                            if (StringUtil.isSame(mListTemp.get(j).deliveryarea, "0") && StringUtil.isSame(mListHlv.get(i).companyid, mListTemp.get(j).companyid)) {
                                mList.add(mListTemp.get(j));
                            }
                            break;
                        case "-1":
                            mList.add(mListTemp.get(j));
                            break;
                        default:
                            if (StringUtil.isSame(mListHlv.get(i).deliveryarea, mListTemp.get(j).deliveryarea) && StringUtil.isSame(mListHlv.get(i).companyid, mListTemp.get(j).companyid)) {
                                mList.add(mListTemp.get(j));
                            }
                            break;
                    }
                }
            }
        }

        // Fully picked rows (picknullqty <= 0) move to the end with their order kept: A (2 left),
        // B (0), C (1) becomes A, C, B. removeAll and addAll work because the same objects sit in
        // both lists.
        listSorts.clear();
        for (int i = 0; i < mList.size(); i++) {
            if (MyIntegerUtils.parseDouble(mList.get(i).picknullqty) <= 0) {
                listSorts.add(mList.get(i));
            }
        }
        mList.removeAll(listSorts);
        mList.addAll(listSorts);

        // isClickFinish is true only from the one-tap completion button, and only then can
        // setBottomDatas offer to submit.
        setBottomDatas(isClickFinish);
    }


    /**
     * 设置头部详情
     *
     * @param dtMains
     * @param dtDetails
     */
    public void setHeadOthers(List<GoDownUpdateModle> dtMains, List<GoDownUpdateModle> dtDetails) {
        // Header fields come from the first dtMain row. With no rows, the header texts and buttons
        // stay as they were, but the title, points, custom-task button and totals below are still
        // set.
        if (dtMains != null && dtMains.size() != 0) {
            GoDownUpdateModle goDownUpdateModle = dtMains.get(0);
            // Stored for the gates on scanning, editing and completion.
            isinspectionprocess = goDownUpdateModle.isinspectionprocess;
            tv_working.setText(goDownUpdateModle.deliveryareaname);
            if (dtHeaders != null && dtHeaders.size() != 0) {
                tv_logisticsareaname.setText(dtHeaders.get(0).logisticsareaname);
            }
            tv_whid.setText(goDownUpdateModle.whname);
            tv_whidPup.setText(goDownUpdateModle.whname);
            tv_man.setText(goDownUpdateModle.empname);
            tv_internal_instructions.setText("内部说明：" + goDownUpdateModle.internaldescription);// 内部说明
            tv_internal_instructions_message.setText("内部说明：" + goDownUpdateModle.internaldescription);// 消息里面的内部说明

            // Maps the task state to a display state: 1 → 3 (done), 2 → 1 (not started), 3 or 5 →
            // 2 (picking), anything else → 3. The scan-control callback writes the reverse mapping
            // back into state.
            int orderState = getStockOutAndInList.state;
            String docState;// 1。未分拣。2、分拣中。3、分拣完毕
            if (orderState == 1) {
                docState = "3";
            } else if (getStockOutAndInList.state == 2) {
                docState = "1";
            } else if (getStockOutAndInList.state == 3 || getStockOutAndInList.state == 5) {
                docState = "2";
            } else {
                docState = "3";
            }

            if (StringUtil.isSame(docState, "3")) {
                // 拣货完成
                tv_orderTime.setText("拣货完成:" + goDownUpdateModle.auditdateString);
                tv_orderTime.setTextColor(getResources().getColor(R.color.color_danHuise));
            } else if (StringUtil.isSame(docState, "1")) {
                // 未拣货
                tv_orderTime.setText(goDownUpdateModle.docstatename);
                tv_orderTime.setTextColor(getResources().getColor(R.color.yellow));
            } else if (StringUtil.isSame(docState, "2")) {
                // 拣货中
                tv_orderTime.setText(goDownUpdateModle.docstatename);
                tv_orderTime.setTextColor(getResources().getColor(R.color.color_qianRed));
            }

            tv_docno.setText(goDownUpdateModle.docno);
            tv_ydocno.setText("(" + goDownUpdateModle.refbillname + goDownUpdateModle.refbillcode + ")");
            tv_cusName.setText(goDownUpdateModle.companyname + " " + goDownUpdateModle.delivername);

            // Each display state sets the tag text that the rest of the screen reads as its state.
            // setIsAllFinish runs after the text is set because it reads that text.
            switch (docState) {
                case "1":
                    rl_null.setVisibility(View.VISIBLE);
                    lr_yet.setVisibility(View.GONE);
                    lr_default.setVisibility(View.GONE);
                    tv_orderTag.setText("开始拣货");
                    tv_orderTag.setVisibility(View.VISIBLE);
                    // When unstarted tasks exist, the single start button is replaced by 全部拣货.
                    if (!StringUtil.isEmpty(unstarttaskIds)) {
                        tv_orderTag.setVisibility(View.GONE);
                        tv_allOrderTag.setVisibility(View.VISIBLE);
                    } else {
                        tv_allOrderTag.setVisibility(View.GONE);
                    }
                    setIsAllFinish();
                    break;
                case "2":
                    rl_null.setVisibility(View.GONE);
                    lr_yet.setVisibility(View.VISIBLE);
                    lr_default.setVisibility(View.VISIBLE);
                    tv_orderTag.setText("完成拣货");
                    tv_orderTag.setVisibility(View.VISIBLE);
                    tv_allOrderTag.setVisibility(View.GONE);
                    setIsAllFinish();
                    // 有未开始拣货的任务且不是同一货架时，显示全部拣货
                    if (!StringUtil.isEmpty(unstarttaskIds) && !getStockOutAndInList.isSameStkid) {
                        tv_orderTag.setVisibility(View.GONE);
                        tv_allOrderTag.setVisibility(View.VISIBLE);
                    } else {
                        tv_allOrderTag.setVisibility(View.GONE);
                    }
                    break;
                case "3":
                    rl_null.setVisibility(View.GONE);
                    lr_yet.setVisibility(View.VISIBLE);
                    lr_default.setVisibility(View.VISIBLE);
                    tv_allOrderTag.setVisibility(View.GONE);
                    tv_orderTag.setVisibility(View.VISIBLE);
                    // In the done state, unstarted tasks bring back 全部拣货. Remaining same-stock-out
                    // tasks keep the screen in picking mode with 完成拣货. Otherwise the tag shows
                    // 单据已完成, which blocks scanning.
                    if (!StringUtil.isEmpty(unstarttaskIds)) {
                        tv_orderTag.setVisibility(View.GONE);
                        tv_allOrderTag.setVisibility(View.VISIBLE);
                    } else if (!StringUtil.isEmpty(sameTaskIds)) {
                        tv_orderTag.setText("完成拣货");
                        tv_allOrderTag.setVisibility(View.GONE);
                    } else {
                        tv_orderTag.setText("单据已完成");
                        tv_allOrderTag.setVisibility(View.GONE);
                    }
                    setIsAllFinish();
                    break;
                default:
                    rl_null.setVisibility(View.VISIBLE);
                    lr_yet.setVisibility(View.GONE);
                    lr_default.setVisibility(View.GONE);
                    tv_orderTag.setVisibility(View.VISIBLE);
                    tv_orderTag.setText("单据状态有误");
                    tv_allOrderTag.setVisibility(View.GONE);
                    setIsAllFinish();
                    break;
            }
        }

        tv_title.setText(getStockOutAndInList.companyname);
        // 赋值积分
        if (dtHeaders != null && dtHeaders.size() != 0) {
            // Points show only when the first header's totalintegral is above 0; INVISIBLE keeps
            // the layout space.
            if (MyIntegerUtils.parseDouble(dtHeaders.get(0).totalintegral) > 0) {
                tv_gradeTag.setVisibility(View.VISIBLE);
                tv_grade.setVisibility(View.VISIBLE);
                tv_grade.setText(dtHeaders.get(0).totalintegral);
            } else {
                tv_gradeTag.setVisibility(View.INVISIBLE);
                tv_grade.setVisibility(View.INVISIBLE);
            }
        } else {
            tv_gradeTag.setVisibility(View.INVISIBLE);
            tv_grade.setVisibility(View.INVISIBLE);
        }
        // 判断是否显示自定义任务按钮
        if (!StringUtil.isEmpty(otherTaskIds)) {
            tv_customTask.setVisibility(View.VISIBLE);
        } else {
            tv_customTask.setVisibility(View.GONE);
        }

        if (dtDetails != null && dtDetails.size() != 0) {
            // Initial totals come from dtDetail's items and qtys, labelled 已提货 for reftype 1.
            // setBottomDatas overwrites this text once the rows load.
            tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "已提货" : "已拣货:") + StringUtil.parseEmptyNumber(dtDetails.get(0).items) + "项 " + StringUtil.parseEmptyNumber(dtDetails.get(0).qtys) + "件");
        }
    }

    /**
     * 计算本地数组的拣货完成，未拣完成，和总拣货数量和类型
     */
    public void setBottomDatas(boolean isClickFinish) {
        // Copies the shown rows' quantities back into mListTemp by id so the totals include
        // filtered edits. Values are made positive and trailing zeros are stripped (-3.0 becomes
        // 3), then picknullqty is recomputed as qty minus pickqtytemp.
        for (int i = 0; i < mListTemp.size(); i++) {
            for (int j = 0; j < mList.size(); j++) {
                if (StringUtil.isSame(mListTemp.get(i).id, mList.get(j).id)) {
                    mListTemp.get(i).qty = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(mList.get(j).qty)) + "");
                    mListTemp.get(i).pickqtytemp = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(mList.get(j).pickqtytemp)) + "");
                    mListTemp.get(i).mypickqty = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(mList.get(j).mypickqty)) + "");

                    mListTemp.get(i).picknullqty = MyDoubleUtils.sub(mListTemp.get(i).qty, mListTemp.get(i).pickqtytemp);
                }
            }
        }

        //计算已拣货数量和类型
        String qtyYet = "", typeYet = "";
        // Sums pickqtytemp over all unfiltered rows and counts the rows with something picked:
        // picked 2, 0 and 3 give 已拣货：2项 5件.
        for (int i = 0; i < mListTemp.size(); i++) {
            qtyYet = MyDoubleUtils.add(qtyYet, mListTemp.get(i).pickqtytemp);
            if (MyIntegerUtils.parseDouble(mListTemp.get(i).pickqtytemp) > 0) {
                typeYet = MyDoubleUtils.add(typeYet, "1");
            }
        }
        tv_yetBottom.setText(("已拣货：") + typeYet + "项 " + qtyYet + "件");

        // 一键完成，还剩余多少未拣货
        boolean isPickTags = true;
        // Everything is picked when no row has picknullqty above 0.
        for (int i = 0; i < mListTemp.size(); i++) {
            if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
                isPickTags = false;
            }
        }
        // Only the one-tap completion path (isClickFinish) speaks the total and offers submission;
        // scans and reloads pass false.
        if (isPickTags && isClickFinish) {
            // 语音提示
            setVoice("全部拣货完成，共" + typeYet + "项 " + qtyYet + "件");
            //一键出仓
            SweetAlertDialog dialog = new SweetAlertDialog(GodownUpdateDispatchRealTimeActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("当前出仓单据已经全部拣货完成，确定直接出仓吗？")
                    .setCancelText("确定")
                    .setConfirmText("取消")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // The 确定-labelled cancel button first fetches all rows again,
                            // replacing mList and mListTemp, so outAndInOk sends the server's
                            // picked quantities.
                            sDialog.dismiss();
                            // 请求一次全部信息后再出仓
                            getGodownYetAllDatas(new IGetGodownYetAllDatasCallback() {
                                @Override
                                public void iGetGodownYetAllDatasSucess() {
                                    // Tag 2 marks the stock-out complete, and progress is recorded
                                    // for the current task set.
                                    outAndInOk(2);
                                    // 提交完自动开启进度
                                    if (docnotag == 1) {
                                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateDispatchRealTimeActivity.this, getStockOutAndInList.taskId + "," + sameTaskIds);
                                    } else {
                                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateDispatchRealTimeActivity.this, unstarttaskIds + sameTaskIds);
                                    }
                                }

                                @Override
                                public void iGetGodownYetAllDatasFaiule() {

                                }
                            });
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    });
            dialog.show();
        }
    }

    /**
     * 显示产品的库存和占用的dialog
     *
     * @param goDownUpdateModle
     */
    public void showProdOldMoreDialog(final GoDownUpdateDispatchModle goDownUpdateModle) {
        // Builds a product dialog for one row with its code, feature codes and remaining quantity,
        // plus buttons for photo, detail and barcode printing, then requests stock and occupancy
        // to fill in.
        final Dialog dialogHandle_Xiang = new Dialog(GodownUpdateDispatchRealTimeActivity.this, R.style.Theme_Transparent);
        View inflate = LayoutInflater.from(GodownUpdateDispatchRealTimeActivity.this).inflate(R.layout.dialog_prodoldmore, null);
        dialogHandle_Xiang.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_Xiang.setContentView(inflate);
        dialogHandle_Xiang.show();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogHandle_Xiang.getWindow().getAttributes();  // 获取对话框当前的参数值
        // Width is 90% of the screen, so 1080 px gives 972. It is set after show() so the window
        // exists.
        p.width = (int) (d.getWidth() * 0.9);    // 宽度设置为屏幕的0.9
        dialogHandle_Xiang.getWindow().setAttributes(p);     // 设置生效
        TextView tv_oldProdCode = (TextView) inflate.findViewById(R.id.tv_oldProdCode);
        TextView tv_featurecode = (TextView) inflate.findViewById(R.id.tv_featurecode);
        // Bind the shared fields to this dialog's views so the stock callback fills this dialog.
        tv_inventory = (TextView) inflate.findViewById(R.id.tv_inventory);
        tv_occupancy = (TextView) inflate.findViewById(R.id.tv_occupancy);
        tv_inventory.setVisibility(View.VISIBLE);
        final TextView tv_nullQty = (TextView) inflate.findViewById(R.id.tv_nullQty);//待拣数量

        final TextView tv_photo = (TextView) inflate.findViewById(R.id.tv_photo);//拍照
        final TextView tv_prodInfo = (TextView) inflate.findViewById(R.id.tv_prodInfo);//配件详情
        final TextView tv_printCode = (TextView) inflate.findViewById(R.id.tv_printCode);//打印条码
        final TextView tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);//确定
        final ImageView img_x = (ImageView) inflate.findViewById(R.id.img_x);//关闭

        tv_oldProdCode.setText(goDownUpdateModle.oldcode);//编号
        tv_featurecode.setText(goDownUpdateModle.featurecodes);
        tv_nullQty.setText(goDownUpdateModle.picknullqty);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing() && !isFinishing()) {
                    dialogHandle_Xiang.dismiss();
                }
            }
        });
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing() && !isFinishing()) {
                    dialogHandle_Xiang.dismiss();
                }
            }
        });

        // 拍照
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GodownUpdateDispatchRealTimeActivity.this, PhotographActivity.class);
                intent.putExtra("peiId", goDownUpdateModle.prodid);
                intent.putExtra("biaoTi", goDownUpdateModle.prodname);
                // Request code 299; a result code of 3 reloads the row images.
                startActivityForResult(intent, 299);
            }
        });
        // 配件详情
        tv_prodInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GodownUpdateDispatchRealTimeActivity.this, PartsDetailsActivity.class);
                intent.putExtra("id", goDownUpdateModle.prodid);
                startActivity(intent);
            }
        });
        // 打印条码
        tv_printCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same print path as print(): a single-item payload goes through AppContext, then
                // three listed rentids use TSC_WifiPrintsActivity and everyone else uses
                // BillsAndWifiPrintConnUpdateUtils.
                aogPrints.clear();
                AOGMakeModle aogMakeModle = new AOGMakeModle();
                aogMakeModle.prodid = goDownUpdateModle.prodid;
                aogMakeModle.whid = goDownUpdateModle.whid;
                aogMakeModle.confirmqty = "1";

                aogPrints.add(aogMakeModle);
                AppContext.getInstance().put("aogPrints", aogPrints);
                AppContext.getInstance().put("barcodeUserName", mUser.username);
                if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")) {
                    List<Produce> list = new ArrayList<Produce>();
                    Produce produce = new Produce();
                    produce.prodname = goDownUpdateModle.prodname;
                    produce.prodid = goDownUpdateModle.prodid;
                    produce.prodcode = (goDownUpdateModle.prodcode);
                    produce.drowingno = goDownUpdateModle.drowingno;
                    produce.fitcar = goDownUpdateModle.fitcar;
                    produce.prodarea = goDownUpdateModle.prodarea;
                    produce.spec = goDownUpdateModle.spec;
                    produce.featurecodes = goDownUpdateModle.featurecodes;
                    produce.printNumber = 1;
                    produce.任务员 = "";
                    produce.包装数 = goDownUpdateModle.packnumber;
                    produce.whidname = tv_whidPup.getText().toString();
                    produce.whid = goDownUpdateModle.whid;
                    produce.qty = goDownUpdateModle.qty;
                    produce.stkid = goDownUpdateModle.stkid;
                    produce.barcode = goDownUpdateModle.barcode;
                    if (dtHeaders != null && dtHeaders.size() != 0) {
                        produce.companyCode = dtHeaders.get(0).companycode;
                    }
                    list.add(produce);
                    Intent intent = new Intent(GodownUpdateDispatchRealTimeActivity.this, TSC_WifiPrintsActivity.class);
                    intent.putExtra("TYPE_PRINT", "TYPE_PROD");
                    intent.putExtra("data", (Serializable) list);
                    startActivity(intent);
                } else {
                    BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(GodownUpdateDispatchRealTimeActivity.this, "1", null, 6, goDownUpdateModle.prodid, "", "", "");
                }
            }
        });
        // Requested last, after the dialog views are bound.
        this.getStockOutActionGetStkOutDetailInfo(goDownUpdateModle);
    }

    @Override
    public void cleanClick() {
        // Clearing the keyword reloads the rows without it and keeps the tabs.
        getTaskActionGetUserStkOutTaskDetails(false, false);
    }


    /**
     * 步骤一根据taskid获取头部信息
     */
    protected void getTaskActionGetTaskDetailByTaskId() {
        // Step one asks for the header, collaborators and related task ids with wmsStkOutTaskMode
        // 1; otherTaskIds is sent only when present.
        showLoadDialog();
        // 出仓和出入仓的接口
        Paramats paramats = new Paramats("TaskAction.GetTaskDetailByTaskId", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        if (!StringUtil.isEmpty(otherTaskIds)) {
            paramats.setParameter("otherTaskIds", otherTaskIds);
        }
        paramats.setParameter("wmsStkOutTaskMode", "1");
        ApiCaller2 appGetCardDetails = new ApiCaller2(new GetTaskActionGetTaskDetailByTaskId(GodownUpdateDispatchRealTimeActivity.this));
        appGetCardDetails.entrace(Constant.getErpUrl(GodownUpdateDispatchRealTimeActivity.this), paramats, GodownUpdateDispatchRealTimeActivity.this, false);
    }


    /**
     * 步骤二请求头部信息
     */
    public void getStockOutActionGetStkOutInfo() {
        // Step two loads dtMain and dtDetail for the stock-out by its id. The callback fills the
        // header, then requests the rows with a tab rebuild.
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutAction.GetStkOutInfo", mUser.rentid);
        paramats.setParameter("mid", getStockOutAndInList.id);
        ApiCaller2 appGetCardDetails = new ApiCaller2(new GetStockOutActionGetStkOutInfo(GodownUpdateDispatchRealTimeActivity.this));
        appGetCardDetails.entrace(Constant.getErpUrl(GodownUpdateDispatchRealTimeActivity.this), paramats, GodownUpdateDispatchRealTimeActivity.this, false);
    }

    /**
     * 开始拣货
     */
    protected void getTaskActionUpdateTaskState() {
        // Marks the task started: docnotag 1 sends this taskId, otherwise unstarttaskIds. A parsed
        // success chains to getStockInActionStkInStartPicking.
        showLoadDialog();
        // 出仓和出入仓的接口
        Paramats paramats = new Paramats("TaskAction.UpdateTaskState", mUser.rentid);
        if (docnotag == 1) {
            paramats.setParameter("taskId", getStockOutAndInList.taskId);
        } else {
            paramats.setParameter("taskId", unstarttaskIds);
        }
        ApiCaller2 appGetCardDetails = new ApiCaller2(new GetTaskActionUpdateTaskState(GodownUpdateDispatchRealTimeActivity.this));
        appGetCardDetails.entrace(Constant.getErpUrl(GodownUpdateDispatchRealTimeActivity.this), paramats, GodownUpdateDispatchRealTimeActivity.this, false);
    }

    /**
     * 单据开始拣货
     */
    public void getStockInActionStkInStartPicking() {
        // Starts picking on the bill with billType 1. The bill id follows docnotag in the same way
        // as the task id: this stock-out's id, or unstartstkIds.
        showLoadDialog();
        Paramats paramats = new Paramats("StockInAction.StkStartPicking", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        if (docnotag == 1) {
            paramats.setParameter("mId", getStockOutAndInList.id);
        } else {
            paramats.setParameter("mId", unstartstkIds);
        }
        paramats.setParameter("billType", "1");
        ApiCaller2 appGetCardDetails = new ApiCaller2(new GetStockInActionStkInStartPicking(GodownUpdateDispatchRealTimeActivity.this));
        appGetCardDetails.entrace(Constant.getErpUrl(GodownUpdateDispatchRealTimeActivity.this), paramats, GodownUpdateDispatchRealTimeActivity.this, false);
    }

    /**
     * 获取我的拣货列表
     *
     * @param isScan      是否只刷新列表的图片
     * @param isUpHlvList 是否更新发货区
     */
    protected void getTaskActionGetUserStkOutTaskDetails(boolean isScan, boolean isUpHlvList) {
        showLoadDialog();
        Paramats paramats;
        // Before picking starts, or while 全部拣货 is offered, rows come from the stock-out detail
        // query over unstartstkIds + stkOutIds as one page of 1000. Otherwise they come from the
        // user's task details.
        if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始拣货") || tv_allOrderTag.getVisibility() == View.VISIBLE) {
            // 出仓和出入仓的接口
            paramats = new Paramats("StockOutAction.GetStkOutDetailInfo", mUser.rentid);
            paramats.setParameter("mid", unstartstkIds + stkOutIds);
            Pager pager = new Pager();
            pager.PageIndex = 1;
            pager.PageSize = 1000;
            paramats.Pager = pager;
        } else {
            paramats = new Paramats("TaskAction.GetUserStkOutTaskDetails", mUser.rentid);
            // Task-set rule shared by every task request: a non-empty otherTaskIds wins; docnotag
            // 1 then sends taskId, a comma and sameTaskIds; docnotag 2 sends unstarttaskIds
            // followed by sameTaskIds. With taskId 10 and sameTaskIds 11,12 the value is 10,11,12.
            if (!StringUtil.isEmpty(otherTaskIds)) {
                paramats.setParameter("taskIds", otherTaskIds);
            } else if (docnotag == 1) {
                paramats.setParameter("taskIds", getStockOutAndInList.taskId + "," + sameTaskIds);
            } else {
                paramats.setParameter("taskIds", unstarttaskIds + sameTaskIds);
            }
            paramats.setParameter("pickState", "");
            paramats.setParameter("stkid", "");
            // The search-box keyword filters the rows on the server.
            paramats.setParameter("keyword", et_search.getText().toString());

            // 判断横向选中的发货区
            String deliveryArea = "";
            // The selected tab's area is sent; for 全部 (-1) or an empty area nothing is sent, so
            // all areas come back.
            for (int i = 0; i < mListHlv.size(); i++) {
                if (mListHlv.get(i).isSelect) {
                    deliveryArea = mListHlv.get(i).deliveryarea;
                }
            }
            if (StringUtil.isSame(deliveryArea, "-1")) {
                deliveryArea = "";
            }
            if (!StringUtil.isEmpty(deliveryArea)) {
                paramats.setParameter("deliveryarea", deliveryArea);
            }
        }
        // isScan and isUpHlvList travel on the callback: isScan refreshes only images, and
        // isUpHlvList rebuilds the tabs.
        ApiCaller2 appGetCardDetails = new ApiCaller2(new GetTaskActionGetUserStkOutTaskDetails(GodownUpdateDispatchRealTimeActivity.this, isScan, isUpHlvList));
        appGetCardDetails.entrace(Constant.getErpUrl(GodownUpdateDispatchRealTimeActivity.this), paramats, GodownUpdateDispatchRealTimeActivity.this, false);
    }

    /**
     * 重新获取全部拣货数据
     */
    protected void getGodownYetAllDatas(final IGetGodownYetAllDatasCallback iGetGodownYetAllDatasCallback) {
        // Fetches every row of the task set with no keyword or area, so the completion check and
        // submission see the whole task. The callback replaces mList and mListTemp before calling
        // back.
        showLoadDialog();

        Paramats paramats = new Paramats("TaskAction.GetUserStkOutTaskDetails", mUser.rentid);
        if (!StringUtil.isEmpty(otherTaskIds)) {
            paramats.setParameter("taskIds", otherTaskIds);
        } else if (docnotag == 1) {
            paramats.setParameter("taskIds", getStockOutAndInList.taskId + "," + sameTaskIds);
        } else {
            paramats.setParameter("taskIds", unstarttaskIds + sameTaskIds);
        }
        paramats.setParameter("pickState", "");
        paramats.setParameter("stkid", "");
        ApiCaller2 appGetCardDetails = new ApiCaller2(new GetGodownYetAllDatas(GodownUpdateDispatchRealTimeActivity.this, iGetGodownYetAllDatasCallback));
        appGetCardDetails.entrace(Constant.getErpUrl(GodownUpdateDispatchRealTimeActivity.this), paramats, GodownUpdateDispatchRealTimeActivity.this, false);
    }

    /**
     * 获取扫码控制
     */
    protected void getTaskActionGetScanProductCodeControl() {
        // Asks whether barcoded products may be edited; only the rentid is sent.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetScanProductCodeControl", mUser.rentid);
        ApiCaller2 appGetCardDetails = new ApiCaller2(new GetTaskActionGetScanProductCodeControl(GodownUpdateDispatchRealTimeActivity.this));
        appGetCardDetails.entrace(Constant.getErpUrl(GodownUpdateDispatchRealTimeActivity.this), paramats, GodownUpdateDispatchRealTimeActivity.this, false);
    }


    /**
     * 不进入验货流程直接交货
     */
    protected void getStkOutTaskActionPickingCompleted() {
        showLoadDialog();

        // Collects distinct task ids from the shown rows, each followed by a comma: 7, 7, 9 gives
        // 7,9,. Prefixing a comma and matching with commas on both sides keeps 7 from matching
        // inside 17 or 71.
        StringBuffer taskId = new StringBuffer();
        for (int i = 0; i < mList.size(); i++) {
            if (!StringUtil.isContain("," + taskId.toString(), "," + mList.get(i).taskid + ",")) {
                taskId.append(mList.get(i).taskid);
                taskId.append(",");
            }
        }
        Paramats paramats = new Paramats("StkOutTaskAction.PickingCompleted", mUser.rentid);
        paramats.setParameter("taskId", taskId.toString());
        ApiCaller2 appGetCardDetails = new ApiCaller2(new GetStkOutTaskActionPickingCompleted(GodownUpdateDispatchRealTimeActivity.this));
        appGetCardDetails.entrace(Constant.getErpUrl(GodownUpdateDispatchRealTimeActivity.this), paramats, GodownUpdateDispatchRealTimeActivity.this, false);
    }

    /**
     * 提交拣货作业或者出仓
     *
     * @param tag
     */
    public void outAndInOk(int tag) {
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutAction.BatchStockOutGetCode", mUser.rentid);
        paramats.setParameter("checker", mUser.username);
        paramats.setParameter("checkid", mUser.userid);
        // isComplete 1 is sent only for tag 2; tag 1 saves without completing.
        if (tag == 2) {
            paramats.setParameter("isComplete", "1");
        }
        paramats.setParameter("isNew", "1");
        List<MyGoDownBCOutModle> list = new ArrayList<MyGoDownBCOutModle>();
        MyGoDownBCOutModle goDownBCOutModle;
        for (int i = 0; i < mList.size(); i++) {
            // One entry per shown row with its picked quantity; a row without mid falls back to
            // this stock-out's id. Only mList is sent, so a filtered view submits only its own
            // rows.
            goDownBCOutModle = new MyGoDownBCOutModle(mList.get(i).prodcode, mList.get(i).pickqtytemp, StringUtil.isEmpty(mList.get(i).mid) ? getStockOutAndInList.id : mList.get(i).mid, mList.get(i).prodid, "", mList.get(i).refiorder, mList.get(i).refbilltypeid, mList.get(i).whid);
            list.add(goDownBCOutModle);
        }
        // The entries are serialised with fastjson into the table parameter.
        paramats.setParameter("table", JSON.toJSON(list));
        ApiCaller2 appGetCardDetails = new ApiCaller2(new OutAndInOk(GodownUpdateDispatchRealTimeActivity.this, tag));
        appGetCardDetails.entrace(Constant.getErpUrl(GodownUpdateDispatchRealTimeActivity.this), paramats, GodownUpdateDispatchRealTimeActivity.this, false);
    }

    /**
     * 根据订单排序规则重新排序
     */
    public void getStockOutActionGetStkOutDetailInfoOrder(String orderBy) {
        showLoadDialog();
        // Sends the same task set, keyword and area as the list request plus orderBy; the response
        // is used only for its row order.
        Paramats paramats = new Paramats("TaskAction.GetUserStkOutTaskDetails", mUser.rentid);
        if (!StringUtil.isEmpty(otherTaskIds)) {
            paramats.setParameter("taskIds", otherTaskIds);
        } else if (docnotag == 1) {
            paramats.setParameter("taskIds", getStockOutAndInList.taskId + "," + sameTaskIds);
        } else {
            paramats.setParameter("taskIds", unstarttaskIds + sameTaskIds);
        }
        paramats.setParameter("pickState", "");
        paramats.setParameter("stkid", "");
        paramats.setParameter("orderBy", orderBy);
        paramats.setParameter("keyword", et_search.getText().toString());

        // 判断横向选中的发货区
        String deliveryArea = "";
        for (int i = 0; i < mListHlv.size(); i++) {
            if (mListHlv.get(i).isSelect) {
                deliveryArea = mListHlv.get(i).deliveryarea;
            }
        }
        if (StringUtil.isSame(deliveryArea, "-1")) {
            deliveryArea = "";
        }
        if (!StringUtil.isEmpty(deliveryArea)) {
            paramats.setParameter("deliveryarea", deliveryArea);
        }
        ApiCaller2 appGetCardDetails = new ApiCaller2(new GetStockOutActionGetStkOutDetailInfoOrder(GodownUpdateDispatchRealTimeActivity.this));
        appGetCardDetails.entrace(Constant.getErpUrl(GodownUpdateDispatchRealTimeActivity.this), paramats, GodownUpdateDispatchRealTimeActivity.this, false);
    }

    /**
     * 出入仓回调
     */
    public void getStockInActionSetStockInOrOutDetail() {
        Paramats paramats = new Paramats("StockInAction.SetStockInOrOutDetail", mUser.rentid);
        // Sent only when header rows exist. It posts every unfiltered row's id and passbarcodeqty
        // (after parseEmptyNumber) as parallel comma-ended lists, such as ids 5,6, with counts
        // 1,0,, and sets isstockin 1 only for reftype 1.
        if (dtHeaders != null && dtHeaders.size() != 0) {
            paramats.setParameter("mid", dtHeaders.get(0).refbillmid);
            StringBuffer ids = new StringBuffer();
            StringBuffer passQuantitys = new StringBuffer();
            if (getStockOutAndInList.reftype == 1) {
                // 1为提货单
                paramats.setParameter("isstockin", "1");
            } else {
                paramats.setParameter("isstockin", "0");
            }
            for (int i = 0; i < mListTemp.size(); i++) {
                ids.append(mListTemp.get(i).id);
                ids.append(",");
                passQuantitys.append(StringUtil.parseEmptyNumber(mListTemp.get(i).passbarcodeqty));
                passQuantitys.append(",");
            }
            paramats.setParameter("detailid", ids.toString());
            paramats.setParameter("passbarcodeqty", passQuantitys.toString());

            ApiCaller2 appGetCardDetails = new ApiCaller2(new GetStockInActionSetStockInOrOutDetail(GodownUpdateDispatchRealTimeActivity.this));
            appGetCardDetails.entrace(Constant.getErpUrl(GodownUpdateDispatchRealTimeActivity.this), paramats, GodownUpdateDispatchRealTimeActivity.this, false);
        }
    }

    /**
     * 获取配件的库存和占用
     */
    public void getStockOutActionGetStkOutDetailInfo(final GoDownUpdateDispatchModle goDownUpdateDispatchModle) {
        // Queries the stock balance for the row's product in its warehouse. No loading dialog is
        // opened here, and the callback calls dismissLoadDialogNull.
        Paramats paramats = new Paramats("StkBalance.GetStkBalanceDetail", mUser.rentid);
        paramats.setParameter("prodId", goDownUpdateDispatchModle.prodid);
        paramats.setParameter("whId", goDownUpdateDispatchModle.whid);
        ApiCaller2 appGetCardDetails = new ApiCaller2(new GetStockOutActionGetStkOutDetailInfo(GodownUpdateDispatchRealTimeActivity.this, goDownUpdateDispatchModle));
        appGetCardDetails.entrace(Constant.getErpUrl(GodownUpdateDispatchRealTimeActivity.this), paramats, GodownUpdateDispatchRealTimeActivity.this, false);
    }


    /**
     * Start time of the release request; addLogMsg reads it to report how long the request took.
     */
    long startReqtime;

    /**
     * 释放发货区
     */
    void releaseDelivery() {
        // Frees the delivery area for this taskId only. It is called after completion or
        // submission, and the parameters travel on the callback for logging.
        startReqtime = System.currentTimeMillis();
        Paramats paramats = new Paramats("StkOutTaskAction.ReleaseDelivery", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        ApiCaller2 appGetCardDetails = new ApiCaller2(new ReleaseDelivery(GodownUpdateDispatchRealTimeActivity.this, paramats));
        appGetCardDetails.entrace(Constant.getErpUrl(GodownUpdateDispatchRealTimeActivity.this), paramats, GodownUpdateDispatchRealTimeActivity.this, false);
    }

    /**
     * 扫码
     *
     * @param tag           1.拣货扫码。2.修改拣货数量
     * @param barcode
     * @param currentQty
     * @param detailid
     */
    public void getStockOutScanCode(int tag, String barcode, String currentQty, String detailid, String barcodePIDStr) {
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutAction.StockOutScanCode", mUser.rentid);
        paramats.setParameter("barcode", barcode);
        // Tag 2 sends the edited count here along with the row id as detailid.
        paramats.setParameter("currentQty", StringUtil.isEmpty(currentQty) ? "1" : currentQty);// 扫码传1
        if (!StringUtil.isEmpty(detailid)) {
            paramats.setParameter("detailid", detailid);
        }
        if (!StringUtil.isEmpty(otherTaskIds)) {
            paramats.setParameter("taskIds", otherTaskIds);
        } else if (docnotag == 1) {
            paramats.setParameter("taskIds", getStockOutAndInList.taskId + "," + sameTaskIds);
        } else {
            paramats.setParameter("taskIds", unstarttaskIds + sameTaskIds);
        }

        // pid is added only for four listed rentids.
        if (StringUtil.isSame(mUser.rentid, "5022") || StringUtil.isSame(mUser.rentid, "4353") || StringUtil.isSame(mUser.rentid, "5659") || StringUtil.isSame(mUser.rentid, "93240")) {
            paramats.setParameter("pid", barcodePIDStr);
        }
        // tag decides which prompt the callback speaks and whether the list scrolls.
        ApiCaller2 appGetCardDetails = new ApiCaller2(new GetStockOutScanCode(GodownUpdateDispatchRealTimeActivity.this, tag));
        appGetCardDetails.entrace(Constant.getErpUrl(GodownUpdateDispatchRealTimeActivity.this), paramats, GodownUpdateDispatchRealTimeActivity.this, false);
    }

    /**
     * 上报请求日志
     *
     * @param action
     * @param parameterStr
     * @param returnValue
     */
    public void addLogMsg(String action, String parameterStr, ReturnValue returnValue) {
        // Logs only when a response was parsed and the device is online. Elapsed time is whole
        // seconds since releaseDelivery started, so 2500 ms reports 2秒, and the remark records
        // Wi-Fi or mobile data.
        if (returnValue != null) {
            if (ConnectivityUtil.isOnline(GodownUpdateDispatchRealTimeActivity.this)) {
                ErrorOrSlowHttp errorOrSlowHttp = new ErrorOrSlowHttp(GodownUpdateDispatchRealTimeActivity.this);
                boolean isWifi = CommonUtil.isWifi(GodownUpdateDispatchRealTimeActivity.this);
                String remark = isWifi ? "用户使用的是wifi还是流量=wifi" : "用户使用的是wifi还是流量=流量";
                String postdata = GsonUtil.converToJson(returnValue);
                String errorAndSlow_msg = "action：" + action + "  reqTime：" + (System.currentTimeMillis() - startReqtime) / 1000 + "秒  remark：" + remark;
                errorOrSlowHttp.addLogMsg(parameterStr, postdata, errorAndSlow_msg);
            }
        }
    }


    /**
     * 修改配件的拣货数量
     *
     * @param goDownUpdateModle
     */
    @Override
    public void editProdNums(final GoDownUpdateDispatchModle goDownUpdateModle) {
        final Dialog dialog = new Dialog(GodownUpdateDispatchRealTimeActivity.this, R.style.Theme_Transparent);
        View inflate = LayoutInflater.from(GodownUpdateDispatchRealTimeActivity.this).inflate(R.layout.dialog_godown_nums_realtime_only, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflate);
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9);    // 宽度设置为屏幕的0.9
        dialog.getWindow().setAttributes(p);     // 设置生效
        // 找到控件
        final TextView tv_myNums = (TextView) inflate.findViewById(R.id.tv_myNums);
        // The field is prefilled with the row's total qty, and the label shows the user's own
        // picked count.
        final EditText et_nums = (EditText) inflate.findViewById(R.id.et_nums);
        final TextView tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);
        final TextView tv_cancle = (TextView) inflate.findViewById(R.id.tv_cancle);

        // 赋值
        et_nums.setText(goDownUpdateModle.qty);
        tv_myNums.setText("我拣：" + goDownUpdateModle.mypickqty);
        // 点击取消
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        // Three checks come before sending. Empty input is refused. A value above qty is refused,
        // such as 6 against 5. The value plus mypickqty must not be negative: -4 with mypickqty 3
        // gives -1 and is refused. A passing value is sent with tag 2, the row's barcode and id.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先判断数量是否填写
                if (StringUtil.isEmpty(et_nums.getText().toString())) {
                    ToastUtil.showToast("请填写数量！");
                } else if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) > MyIntegerUtils.parseDouble(goDownUpdateModle.qty)) {
                    // 已验数量不能大于总数量
                    ToastUtil.showToast("已验数量不能大于总数！");
                } else if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(et_nums.getText().toString(), goDownUpdateModle.mypickqty)) < 0) {
                    // 判断更新后已经拣货的数量不能小于自己拣货的数量
                    ToastUtil.showToast("修改的拣货数大于自己拣货数！");
                } else {
                    // Analytics events are sent only for accepted edits.
                    MobclickAgent.onEvent(GodownUpdateDispatchRealTimeActivity.this, "warehouse_out_edit_nums", UmengparameterUtils.setParameter());
                    StatService.onEvent(GodownUpdateDispatchRealTimeActivity.this, "warehouse_out_edit_nums", "warehouse_out_edit_nums", 1, UmengparameterUtils.setParameter());
                    if (dialog != null && dialog.isShowing() && !isFinishing()) {
                        dialog.dismiss();
                    }
                    // 编辑数据
                    getStockOutScanCode(2, goDownUpdateModle.barcode, et_nums.getText().toString(), goDownUpdateModle.id, "");
                }
            }
        });
    }

    @Override
    public void lookPic(GoDownUpdateDispatchModle modle) {
        // 查看或上传图片
        if (StringUtil.isEmpty(modle.defaultimage)) {
            // 当新增没有图片时
            Intent intent = new Intent(GodownUpdateDispatchRealTimeActivity.this, PhotographActivity.class);
            // Rows without a default image go to the photo screen (request 299). Rows with one go
            // to the image screen (request 198), and result 11 reloads the images.
            intent.putExtra("peiId", modle.prodid);
            intent.putExtra("biaoTi", modle.prodname);
            startActivityForResult(intent, 299);
        } else {
            Intent intent = new Intent(GodownUpdateDispatchRealTimeActivity.this, ImageDisposeActivity.class);
            intent.putExtra("peiId", modle.prodid);
            intent.putExtra("pagXianShi", "1");//1拍照2扫货架二维码进入
            startActivityForResult(intent, 198);
        }

    }

    @Override
    public void print(GoDownUpdateDispatchModle modle) {
        // 打印
        aogPrints.clear();
        AOGMakeModle aogMakeModle = new AOGMakeModle();
        aogMakeModle.prodid = modle.prodid;
        aogMakeModle.whid = modle.whid;
        aogMakeModle.confirmqty = "1";
        aogPrints.add(aogMakeModle);
        AppContext.getInstance().put("aogPrints", aogPrints);
        AppContext.getInstance().put("barcodeUserName", mUser.username);
        // Three listed rentids print through TSC_WifiPrintsActivity with a Produce built from the
        // row. Others print through BillsAndWifiPrintConnUpdateUtils with the product id only.
        if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")) {
            List<Produce> list = new ArrayList<Produce>();
            Produce produce = new Produce();
            produce.prodname = modle.prodname;
            produce.prodid = modle.prodid;
            produce.prodcode = (modle.prodcode);
            produce.drowingno = modle.drowingno;
            produce.fitcar = modle.fitcar;
            produce.prodarea = modle.prodarea;
            produce.spec = modle.spec;
            produce.featurecodes = modle.featurecodes;
            produce.printNumber = 1;
            produce.任务员 = "";
            produce.包装数 = modle.packnumber;
            // The warehouse name comes from the header text filled in setHeadOthers.
            produce.whidname = tv_whidPup.getText().toString();
            produce.whid = modle.whid;
            produce.qty = modle.qty;
            produce.stkid = modle.stkid;
            produce.barcode = modle.barcode;
            if (dtHeaders != null && dtHeaders.size() != 0) {
                produce.companyCode = dtHeaders.get(0).companycode;
            }
            list.add(produce);
            Intent intent = new Intent(this, TSC_WifiPrintsActivity.class);
            intent.putExtra("TYPE_PRINT", "TYPE_PROD");
            intent.putExtra("data", (Serializable) list);
            startActivity(intent);
        } else {
            BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(this, "1", null, 6, modle.prodid, "", "", "");
        }
    }

    @Override
    public void photo(GoDownUpdateDispatchModle modle) {
        // 拍照上传
        Intent intent = new Intent(GodownUpdateDispatchRealTimeActivity.this, PhotographActivity.class);
        intent.putExtra("peiId", modle.prodid);
        intent.putExtra("biaoTi", modle.prodname);
        // Result code 3 from request 299 refreshes the row images.
        startActivityForResult(intent, 299);
    }

    @Override
    public void detail(GoDownUpdateDispatchModle modle) {
        // 配件详情
        Intent intent = new Intent(GodownUpdateDispatchRealTimeActivity.this, PartsDetailsActivity.class);
        intent.putExtra("id", modle.prodid);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: productId is the code, pkNums the quantity and barcodePIDStr the pid. The
        // same gate as the scanner callbacks applies.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String scanResult = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            String suID = data.getStringExtra("pkNums");
            final String barcodePIDStr = data.getStringExtra("barcodePIDStr");
            if (scanResult != null) {
                if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")) {
                    if (StringUtil.isSame(isinspectionprocess, "1")) {
                        ToastUtil.showmToast(GodownUpdateDispatchRealTimeActivity.this, "已开启验货流程，不能扫码，只能直接拣货完成哦！");
                    } else {
                        et_search.setText(scanResult);
                        getStockOutScanCode(1, scanResult, suID, "", barcodePIDStr);
                    }
                } else {
                    ToastUtil.showmToast(GodownUpdateDispatchRealTimeActivity.this, "只能在拣货状态进行扫码！");
                }
            } else {
                ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, "未扫到任何信息！");
            }
        } else if (requestCode == 299 && resultCode == 3) {
            // Photo and image edits only refresh images, matched to existing rows by id.
            getTaskActionGetUserStkOutTaskDetails(true, false);
        } else if (requestCode == 198 && resultCode == 11) {
            getTaskActionGetUserStkOutTaskDetails(true, false);
        }
    }

    /**
     * Lets getGodownYetAllDatas hand control back once mList and mListTemp hold the fresh rows.
     */
    public interface IGetGodownYetAllDatasCallback {
        void iGetGodownYetAllDatasSucess();

        void iGetGodownYetAllDatasFaiule();
    }


    /**
     * 获取任务详细
     */
    private class GetTaskActionGetTaskDetailByTaskId extends DefaultHttpCallback {

        public GetTaskActionGetTaskDetailByTaskId(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue dataValue = GsonUtil.getPerson(result, ReturnValue.class);
            // dtHeaders is reset first, so an unparsed response leaves no stale header.
            dtHeaders = null;
            if (dataValue != null) {
                // 头部
                dtHeaders = dataValue.getPersons("dtHeader", PackListInfoModle.class);
                dtCollaboraorUser = dataValue.getDataTableFieldValue("dtCollaboraorUser");

                List<Map<String, Object>> dtUserStkOutTask = dataValue.getDataTableFieldValue("dtUserStkOutTask");
                if (dtUserStkOutTask != null && dtUserStkOutTask.size() != 0) {
                    // Each id string is taken from the first row only and is empty when its column
                    // is null.
                    sameTaskIds = dtUserStkOutTask.get(0).get("sametaskids") != null ? dtUserStkOutTask.get(0).get("sametaskids").toString() : "";
                    stkOutIds = dtUserStkOutTask.get(0).get("stkoutids") != null ? dtUserStkOutTask.get(0).get("stkoutids").toString() : "";
                    unstarttaskIds = dtUserStkOutTask.get(0).get("unstarttaskids") != null ? dtUserStkOutTask.get(0).get("unstarttaskids").toString() : "";
                    unstartstkIds = dtUserStkOutTask.get(0).get("unstartstkids") != null ? dtUserStkOutTask.get(0).get("unstartstkids").toString() : "";
                }
                if (dtHeaders != null && dtHeaders.size() != 0) {
                    whid = dtHeaders.get(0).whid;
                }

                // When extra task ids were passed in and the server reports related ones, the
                // extra ids are replaced by sameTaskIds followed by unstarttaskIds.
                if (!StringUtil.isEmpty(otherTaskIds) && !StringUtil.isEmpty(sameTaskIds + unstarttaskIds)) {
                    otherTaskIds = sameTaskIds + unstarttaskIds;
                }
            } else {
                ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, getString(R.string.server_error));
            }
            // Step two runs whatever the outcome, here and in the failure branch, so the header
            // load always follows.
            getStockOutActionGetStkOutInfo();
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue dataValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (dataValue != null) {
                ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, dataValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, getString(R.string.server_error));
            }
            getStockOutActionGetStkOutInfo();
        }
    }

    /**
     * 获取出仓头信息
     */
    private class GetStockOutActionGetStkOutInfo extends DefaultHttpCallback {

        public GetStockOutActionGetStkOutInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue dataValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<GoDownUpdateModle> dtMain = null;
            List<GoDownUpdateModle> dtDetail = null;
            if (dataValue != null) {
                dtMain = dataValue.getPersons("dtMain", GoDownUpdateModle.class);
                dtDetail = dataValue.getPersons("dtDetail", GoDownUpdateModle.class);
            }
            // 赋值头部
            setHeadOthers(dtMain, dtDetail);
            // 开始请求列表
            getTaskActionGetUserStkOutTaskDetails(false, true);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue dataValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (dataValue != null) {
                ToastUtil.showToast(dataValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // Even on failure the header is reset from null lists and the rows are still
            // requested.
            setHeadOthers(null, null);
            // 开始请求列表
            getTaskActionGetUserStkOutTaskDetails(false, true);
        }
    }

    /**
     * 获取扫码控制
     */
    private class GetTaskActionGetScanProductCodeControl extends DefaultHttpCallback {

        public GetTaskActionGetScanProductCodeControl(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue dataValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (dataValue != null) {
                String isControl = dataValue.getDataFieldValue("isControl");
                List<Map<String, Object>> dtStore = dataValue.getDataTableFieldValue("dtStore");

                // All rows start out editable. A barcoded row (isbarcode 1) loses editing when
                // control is on (isControl 1) and whid is not among the dtStore ids: whid 3 with
                // stores 1 and 2 locks it.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).isEdit = true;
                    mList.get(i).isSlideEdit = true;
                    if (StringUtil.isSame(mList.get(i).isbarcode, "1")) {
                        if (StringUtil.isSame(isControl, "1")) {
                            boolean isYes = false;
                            if (dtStore != null) {
                                for (int j = 0; j < dtStore.size(); j++) {
                                    String dtStoreWhid = dtStore.get(j).get("id") != null ? dtStore.get(j).get("id").toString() : "";
                                    if (StringUtil.isSame(whid, dtStoreWhid)) {
                                        isYes = true;
                                        break;
                                    }
                                }
                            }
                            if (!isYes) {
                                mList.get(i).isEdit = false;
                                mList.get(i).isSlideEdit = false;
                            }
                        }
                    }
                }
            }
            // 开启验货流程或未开始拣货时不能编辑拣货数量
            if (StringUtil.isSame(isinspectionprocess, "1") || StringUtil.isSame(tv_orderTag.getText().toString(), "开始拣货")) {
                // With inspection on, or before picking starts, every row is locked for count
                // edits while slide editing stays on.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).isEdit = false;
                    mList.get(i).isSlideEdit = true;
                }
            }
            // 赋值状态
            for (int i = 0; i < mList.size(); i++) {
                // Sets the docstate each row shows and maps the tag back into
                // getStockOutAndInList.state: 开始拣货 → 2, 完成拣货 → 3, 单据已完成 → 1. This is the inverse
                // of the mapping in setHeadOthers.
                if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始拣货")) {
                    // 未拣货
                    mList.get(i).docstate = "1";
                    getStockOutAndInList.state = 2;
                } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")) {
                    // 拣货中
                    mList.get(i).docstate = "2";
                    getStockOutAndInList.state = 3;
                } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "单据已完成")) {
                    // 单据已完成
                    mList.get(i).docstate = "3";
                    getStockOutAndInList.state = 1;
                }
            }
            godownUpdateLvDispatchAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue dataValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (dataValue != null) {
                ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, dataValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, getString(R.string.server_error));
            }
        }
    }


    /**
     * 点击开始拣货按钮接口
     */
    private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {

        public GetTaskActionUpdateTaskState(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // On a parsed response the bill is started too, and progress is recorded for the task
            // set chosen by docnotag.
            if (returnValue != null) {
                // 单据开始拣货
                getStockInActionStkInStartPicking();

                if (docnotag == 1) {
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateDispatchRealTimeActivity.this, getStockOutAndInList.taskId + "," + sameTaskIds);
                } else {
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateDispatchRealTimeActivity.this, unstarttaskIds + sameTaskIds);
                }
            } else {
                ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, getString(R.string.server_error));
            }
            // State 3 is set even when the response could not be parsed; setHeadOthers reads 3 as
            // picking.
            getStockOutAndInList.state = 3;
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, getString(R.string.server_error));
            }
        }
    }


    /**
     * 单据开始拣货成功后切换为拣货中状态
     */
    private class GetStockInActionStkInStartPicking extends DefaultHttpCallback {

        public GetStockInActionStkInStartPicking(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);

                // Switch the screen into picking mode directly, the same view state setHeadOthers
                // gives display state 2.
                rl_null.setVisibility(View.GONE);
                lr_yet.setVisibility(View.VISIBLE);
                lr_default.setVisibility(View.VISIBLE);
                tv_orderTag.setText("完成拣货");
                tv_orderTag.setVisibility(View.VISIBLE);
                tv_allOrderTag.setVisibility(View.GONE);

                // Reload the rows and rebuild the tabs, now through the task-detail query because
                // the tag reads 完成拣货.
                getTaskActionGetUserStkOutTaskDetails(false, true);

                // 是否显示一键完成拣货
                setIsAllFinish();
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }


    /**
     * 获取出仓拣货列表数据
     */
    private class GetTaskActionGetUserStkOutTaskDetails extends DefaultHttpCallback {
        /**
         * isScan limits the refresh to images; isUpHlvList rebuilds the tabs.
         */
        boolean isScan, isUpHlvList;

        public GetTaskActionGetUserStkOutTaskDetails(Context context, boolean isScan, boolean isUpHlvList) {
            super(context);
            this.isScan = isScan;
            this.isUpHlvList = isUpHlvList;
        }

        @Override
        public void onResponseSuccess(String result) {
            // 第一次进入activity，初始化百度语音
            if (isFirst) {
                isFirst = false;
                setBaiDuInstence();
            }

            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Image-only refresh: copies defaultimage by id into the existing rows and leaves
            // quantities and totals alone.
            if (isScan) {
                dismissLoadDialog();
                if (returnValue != null) {
                    List<GoDownUpdateDispatchModle> dt = returnValue.getPersons("dt", GoDownUpdateDispatchModle.class);
                    for (int i = 0; i < mList.size(); i++) {
                        for (int j = 0; dt != null && j < dt.size(); j++) {
                            if (StringUtil.isSame(mList.get(i).id, dt.get(j).id)) {
                                mList.get(i).defaultimage = dt.get(j).defaultimage;
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, getString(R.string.server_error));
                }
                godownUpdateLvDispatchAdapter.notifyDataSetChanged();
            } else {
                // Tabs are rebuilt from dtDeliveryArea with 全部 (-1) inserted first and selected,
                // and area 0 is shown as 空. Without a parsed response only 全部 remains.
                if (isUpHlvList) {
                    mListHlv.clear();
                    List<GoDownUpdateDispatchModle> dt = returnValue != null ? returnValue.getPersons("dtDeliveryArea", GoDownUpdateDispatchModle.class) : null;
                    if (dt == null) {
                        dt = new ArrayList<GoDownUpdateDispatchModle>();
                    }
                    GoDownUpdateDispatchModle firstModle = new GoDownUpdateDispatchModle();
                    firstModle.deliveryareaname = "全部";
                    firstModle.deliveryarea = "-1";
                    firstModle.isSelect = true;
                    dt.add(0, firstModle);

                    for (int i = 0; dt != null && i < dt.size(); i++) {
                        if (StringUtil.isSame(dt.get(i).deliveryarea, "0")) {
                            dt.get(i).deliveryareaname = "空";
                        }
                    }

                    mListHlv.addAll(dt);
                }

                if (returnValue != null) {
                    List<GoDownUpdateDispatchModle> dt = returnValue.getPersons("dt", GoDownUpdateDispatchModle.class);
                    if (dt != null && dt.size() != 0) {
                        // 解析货架明细（货架:数量;货架:数量）
                        for (int j = 0; j < dt.size(); j++) {
                            // shelf_detail is split on ; and then on :, so A1:3;B2:2 gives two
                            // shelf entries. Pieces without exactly one colon are skipped.
                            if (!StringUtil.isEmpty(dt.get(j).shelf_detail)) {
                                String[] shelf_detail = dt.get(j).shelf_detail.split(";");
                                if (shelf_detail != null) {
                                    dt.get(j).mListShelfDetails.clear();
                                    for (int i = 0; i < shelf_detail.length; i++) {
                                        GoDownUpdateDispatchModle shelfDetailModle = new GoDownUpdateDispatchModle();
                                        String[] s = shelf_detail[i].split(":");
                                        if (s != null && s.length == 2) {
                                            shelfDetailModle.shelfStkid = s[0];
                                            shelfDetailModle.shelfQty = s[1];
                                            dt.get(j).mListShelfDetails.add(shelfDetailModle);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    for (int i = 0; dt != null && i < dt.size(); i++) {
                        // Remaining quantity per row: qty 5 with pickqtytemp 3 leaves 2.
                        dt.get(i).picknullqty = MyDoubleUtils.sub(dt.get(i).qty, dt.get(i).pickqtytemp);
                        if (StringUtil.isSame(dt.get(i).deliveryarea, "0")) {
                            dt.get(i).deliveryareaname = "空";
                        }
                    }
                    mList.clear();

                    // 判断横向选中的发货区
                    String deliveryArea = "";
                    for (int i = 0; i < mListHlv.size(); i++) {
                        if (mListHlv.get(i).isSelect) {
                            deliveryArea = mListHlv.get(i).deliveryarea;
                        }
                    }
                    // mListTemp is replaced only when the response holds every row: no tabs, or 全部
                    // selected with an empty keyword. A filtered response changes only mList, so
                    // the totals keep covering the whole task.
                    if (mListHlv.size() == 0 || StringUtil.isSame(deliveryArea, "-1") && StringUtil.isEmpty(et_search.getText().toString())) {
                        // 原始的列表数值
                        mListTemp.clear();
                    }
                    // Rows are added before the scan-control request, which then sets their edit
                    // flags and docstate.
                    if (dt != null) {
                        mList.addAll(dt);
                        if (mListHlv.size() == 0 || StringUtil.isSame(deliveryArea, "-1") && StringUtil.isEmpty(et_search.getText().toString())) {
                            mListTemp.addAll(dt);
                        }
                    }

                    // 获取拣货时的扫码控制
                    getTaskActionGetScanProductCodeControl();
                } else {
                    ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, getString(R.string.server_error));
                }
                godownUpdateHlvDispatchAdapter.notifyDataSetChanged();
                godownUpdateLvDispatchAdapter.notifyDataSetChanged();

                // 处理底部..
                setBottomDatas(false);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            // 第一次进入activity，初始化百度语音
            if (isFirst) {
                isFirst = false;
                setBaiDuInstence();
            }

            dismissLoadDialog();
            // A failed load empties all three lists, so no earlier rows remain to show or submit.
            mListHlv.clear();
            mList.clear();
            mListTemp.clear();

            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, getString(R.string.server_error));
            }
            godownUpdateHlvDispatchAdapter.notifyDataSetChanged();
            godownUpdateLvDispatchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重新获取全部拣货数据的回调
     */
    private class GetGodownYetAllDatas extends DefaultHttpCallback {
        IGetGodownYetAllDatasCallback iGetGodownYetAllDatasCallback;

        public GetGodownYetAllDatas(Context context, IGetGodownYetAllDatasCallback iGetGodownYetAllDatasCallback) {
            super(context);
            this.iGetGodownYetAllDatasCallback = iGetGodownYetAllDatasCallback;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Both lists are cleared before parsing and filled with the same objects, so they
            // share rows afterwards. The success callback fires only on a parsed response.
            mList.clear();
            mListTemp.clear();
            dismissLoadDialog();
            if (returnValue != null) {
                List<GoDownUpdateDispatchModle> dt = returnValue.getPersons("dt", GoDownUpdateDispatchModle.class);
                for (int i = 0; dt != null && i < dt.size(); i++) {
                    dt.get(i).picknullqty = MyDoubleUtils.sub(dt.get(i).qty, dt.get(i).pickqtytemp);
                    if (StringUtil.isSame(dt.get(i).deliveryarea, "0")) {
                        dt.get(i).deliveryareaname = "空";
                    }
                }
                if (dt != null) {
                    mListTemp.addAll(dt);
                    mList.addAll(dt);
                }
                if (iGetGodownYetAllDatasCallback != null) {
                    iGetGodownYetAllDatasCallback.iGetGodownYetAllDatasSucess();
                }
            } else {
                ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, getString(R.string.server_error));
            }
            godownUpdateLvDispatchAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            // 第一次进入activity，初始化百度语音
            if (isFirst) {
                isFirst = false;
                setBaiDuInstence();
            }

            dismissLoadDialog();
            mList.clear();
            mListTemp.clear();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, getString(R.string.server_error));
            }
            // A failure clears the lists and reports through the failure method.
            if (iGetGodownYetAllDatasCallback != null) {
                iGetGodownYetAllDatasCallback.iGetGodownYetAllDatasFaiule();
            }
            godownUpdateHlvDispatchAdapter.notifyDataSetChanged();
            godownUpdateLvDispatchAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 直接拣货完成
     */
    private class GetStkOutTaskActionPickingCompleted extends DefaultHttpCallback {


        public GetStkOutTaskActionPickingCompleted(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                // After completion the delivery area is released and the screen closes.
                ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, returnValue.Message);
                // 释放发货区
                releaseDelivery();
                finish();
            } else {
                ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, getString(R.string.server_error));
            }
        }
    }


    /**
     * 提交拣货作业或者出仓
     */
    private class OutAndInOk extends DefaultHttpCallback {
        int tag;

        public OutAndInOk(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            // Tag 1 logs a save event and tag 2 an audit event, through both analytics services.
            if (tag == 1) {
                // 保存
                MobclickAgent.onEvent(GodownUpdateDispatchRealTimeActivity.this, "warehouse_out_save", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateDispatchRealTimeActivity.this, "warehouse_out_save", "warehouse_out_save", 1, UmengparameterUtils.setParameter());
            } else {
                // 确认出入仓
                MobclickAgent.onEvent(GodownUpdateDispatchRealTimeActivity.this, "warehouse_out_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateDispatchRealTimeActivity.this, "warehouse_out_audit", "warehouse_out_audit", 1, UmengparameterUtils.setParameter());
            }
            dismissLoadDialog();

            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            }
            dismissLoadDialog();
            // Barcode pass counts are posted and the delivery area is released whether or not the
            // response parsed.
            getStockInActionSetStockInOrOutDetail();
            // 释放发货区
            releaseDelivery();
            // Only a completing submission (tag 2) can reopen the screen; a save closes it
            // straight away.
            if (tag == 2) {
                if (mListHlv.size() == 2 || (mListHlv.size() > 0 && mListHlv.get(0).isSelect)) {
                    // 只有一个发货区（加“全部”），或者选中的是第一个，则直接关闭
                    finish();
                } else {
                    // 否则带着当前列表重新打开本页面
                    Intent intent = new Intent(GodownUpdateDispatchRealTimeActivity.this, GodownUpdateDispatchRealTimeActivity.class);
                    intent.putExtra("getStockOutAndInList", getStockOutAndInList);
                    intent.putExtra("isBatchList", true);
                    // The unfiltered rows are handed over through ListInfoDetails before the new
                    // instance starts, and isBatchList marks the launch.
                    ListInfoDetails.setBeanDispatch(mListTemp);
                    startActivity(intent);
                    finish();
                }
            } else {
                finish();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            // A failed submission also closes the screen after showing the message.
            finish();
        }
    }

    /**
     * 出入仓回调
     */
    private class GetStockInActionSetStockInOrOutDetail extends DefaultHttpCallback {

        public GetStockInActionSetStockInOrOutDetail(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
        }
    }

    /**
     * 获取orderby条件后
     */
    private class GetStockOutActionGetStkOutDetailInfoOrder extends DefaultHttpCallback {


        public GetStockOutActionGetStkOutDetailInfoOrder(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<GoDownUpdateDispatchModle> list = new ArrayList<GoDownUpdateDispatchModle>();
            if (returnValue != null) {
                List<GoDownUpdateDispatchModle> dt = returnValue.getPersons("dt", GoDownUpdateDispatchModle.class);
                if (dt != null && dt.size() != 0) {
                    // Rebuilds mList in the server's order from the existing row objects, so local
                    // counts survive. Rows the server did not return are dropped: server order C,
                    // A over local A, B, C gives C, A. An unparsed response empties the list.
                    for (int i = 0; i < dt.size(); i++) {
                        for (int j = 0; j < mList.size(); j++) {
                            if (StringUtil.isSame(dt.get(i).id, mList.get(j).id)) {
                                list.add(mList.get(j));
                                break;
                            }
                        }
                    }
                }
            }
            mList.clear();
            mList.addAll(list);
            godownUpdateLvDispatchAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateDispatchRealTimeActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 获取配件的库存和占用回调
     */
    private class GetStockOutActionGetStkOutDetailInfo extends DefaultHttpCallback {
        GoDownUpdateDispatchModle goDownUpdateDispatchModle;

        public GetStockOutActionGetStkOutDetailInfo(Context context, GoDownUpdateDispatchModle goDownUpdateDispatchModle) {
            super(context);
            this.goDownUpdateDispatchModle = goDownUpdateDispatchModle;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<Map<String, Object>> dt = returnValue.getDataTableFieldValue("dt");
                if (dt != null && dt.size() != 0) {
                    // The row's own fqty and usedforsell_ are shown unless they parse to 0, in
                    // which case the server's first row fills in: row fqty 0 with server 12 shows
                    // 12.
                    if (MyIntegerUtils.parseDouble(goDownUpdateDispatchModle.fqty) == 0) {
                        tv_inventory.setText(dt.get(0).get("fqty") != null ? dt.get(0).get("fqty").toString() : "");
                    } else {
                        tv_inventory.setText(goDownUpdateDispatchModle.fqty);
                    }
                    if (MyIntegerUtils.parseDouble(goDownUpdateDispatchModle.usedforsell_) == 0) {
                        tv_occupancy.setText(dt.get(0).get("usedforsell_") != null ? dt.get(0).get("usedforsell_").toString() : "");
                    } else {
                        tv_occupancy.setText(goDownUpdateDispatchModle.usedforsell_);
                    }
                } else {
                    // No rows, an unparsed response or a failure all fall back to the row's own
                    // values.
                    tv_inventory.setText(goDownUpdateDispatchModle.fqty);
                    tv_occupancy.setText(goDownUpdateDispatchModle.usedforsell_);
                }
            } else {
                tv_inventory.setText(goDownUpdateDispatchModle.fqty);
                tv_occupancy.setText(goDownUpdateDispatchModle.usedforsell_);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            tv_inventory.setText(goDownUpdateDispatchModle.fqty);
            tv_occupancy.setText(goDownUpdateDispatchModle.usedforsell_);
        }
    }

    /**
     * 扫码
     */
    private class GetStockOutScanCode extends DefaultHttpCallback {
        int tag;

        public GetStockOutScanCode(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            dismissLoadDialog();
            // rowItem keeps the index of the last matched row for scrolling; a match at index 0
            // leaves the list where it is.
            int rowItem = 0;
            if (returnValue != null) {
                List<GodownUpdateRealTimeScanBean> dtProduct = returnValue.getPersons("dtProduct", GodownUpdateRealTimeScanBean.class);
                if (dtProduct != null && dtProduct.size() != 0) {
                    for (int i = 0; i < dtProduct.size(); i++) {
                        // Tag 1 says 完成 when picked reaches qty and 加1 otherwise; tag 2 says 成功.
                        if (tag == 1) {
                            // 数据扫码
                            if (MyIntegerUtils.parseDouble(dtProduct.get(i).pickqtytemp) == MyIntegerUtils.parseDouble(dtProduct.get(i).qty)) {
                                // 播放完成语音
                                setVoice("完成");
                            } else {
                                // 播放加1的语音
                                setVoice("加1");
                            }
                        } else {
                            // 数据编辑修改
                            setVoice("成功");
                        }

                        // 数量刷新
                        for (int j = 0; j < mList.size(); j++) {
                            // Each returned detail updates the row with that id using absolute
                            // values with trailing zeros stripped, then recomputes picknullqty:
                            // qty 5 with 5 picked leaves 0.
                            if (StringUtil.isSame(dtProduct.get(i).detailid, mList.get(j).id)) {
                                mList.get(j).qty = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(dtProduct.get(i).qty)) + "");
                                mList.get(j).pickqtytemp = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(dtProduct.get(i).pickqtytemp)) + "");
                                mList.get(j).mypickqty = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(dtProduct.get(i).mypickqty)) + "");

                                mList.get(j).picknullqty = MyDoubleUtils.sub(mList.get(j).qty, mList.get(j).pickqtytemp);
                                rowItem = j;
                            }
                        }
                    }
                }
                godownUpdateLvDispatchAdapter.notifyDataSetChanged();
                // Only scans scroll to the updated row; edits keep the list position.
                if (tag == 1 && rowItem != 0) {
                    slideCutListView.setSelection(rowItem);
                }
                // 处理底部详情
                setBottomDatas(false);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            dismissLoadDialog();
            if (returnValue != null) {
                // State -2 plays the over-quantity beep and any other failure plays the error
                // sound, and the server message is shown in both cases.
                if (returnValue.State == -2) {
                    // 超量
                    setVoice("超量");
                } else {
                    setVoice("错误");
                }
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * 释放发货区
     */
    private class ReleaseDelivery extends DefaultHttpCallback {
        Paramats paramats;

        public ReleaseDelivery(Context context, Paramats paramats) {
            super(context);
            this.paramats = paramats;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // The request parameters kept on the callback are logged together with the response
            // and the elapsed time.
            String postJson = GsonUtil.converToJson(paramats);
            addLogMsg("StkOutTaskAction.ReleaseDelivery", postJson, returnValue);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
        }
    }

    static class GodownUpdateDispatchRealTimeActivity$7 implements View.OnClickListener {
        final GodownUpdateDispatchRealTimeActivity activity;

        GodownUpdateDispatchRealTimeActivity$7(final GodownUpdateDispatchRealTimeActivity activity) {
            this.activity = activity;
        }

        public void onClick(final View view) {
            this.activity.outAndInOk(1);
            if (this.activity.docnotag == 1) {
                ReqMethod.getInstence().getTaskActionRecordTaskProgress(this.activity, this.activity.getStockOutAndInList.taskId + "," + this.activity.sameTaskIds);
            } else {
                ReqMethod.getInstence().getTaskActionRecordTaskProgress(this.activity, this.activity.unstarttaskIds + this.activity.sameTaskIds);
            }
        }
    }

    static class GodownUpdateDispatchRealTimeActivity$8 implements View.OnClickListener {
        final Dialog dialog;
        final GodownUpdateDispatchRealTimeActivity activity;

        GodownUpdateDispatchRealTimeActivity$8(final GodownUpdateDispatchRealTimeActivity activity, final Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        public void onClick(final View view) {
            if (this.dialog != null && this.dialog.isShowing() && !this.activity.isFinishing()) {
                this.dialog.dismiss();
            }
            this.activity.finish();
        }
    }

    static class GodownUpdateDispatchRealTimeActivity$9 implements View.OnClickListener {
        final Dialog dialog;
        final GodownUpdateDispatchRealTimeActivity activity;

        GodownUpdateDispatchRealTimeActivity$9(final GodownUpdateDispatchRealTimeActivity activity, final Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        public void onClick(final View view) {
            if (this.dialog != null && this.dialog.isShowing() && !this.activity.isFinishing()) {
                this.dialog.dismiss();
            }
        }
    }

    static class GodownUpdateDispatchRealTimeActivity$10 implements View.OnClickListener {
        final Dialog dialog;
        final GodownUpdateDispatchRealTimeActivity activity;

        GodownUpdateDispatchRealTimeActivity$10(final GodownUpdateDispatchRealTimeActivity activity, final Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        public void onClick(final View view) {
            if (this.dialog != null && this.dialog.isShowing() && !this.activity.isFinishing()) {
                this.dialog.dismiss();
            }
        }
    }
}
