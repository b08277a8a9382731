/*
 * Runs the outbound picking screen for one stock-out task: the worker scans codes, swipes rows or
 * types quantities to book picked pieces against detail rows grouped by delivery area, then
 * submits the outbound document. Loading is a chain of requests: task detail, then document header
 * and summary, then the detail rows, then the barcode-control settings. The first two steps start
 * the next one from both their success and failure handlers, while the detail step starts the
 * control fetch only on success. All loaded rows live in mListTemp, and mList is the filtered view
 * of them for the area selected in mListHlv; every quantity change rebuilds mList from mListTemp.
 * The text of tv_orderTag serves as the picking state and decides whether scans are accepted and
 * which endpoint supplies the rows. Leaving after a change, or confirming completion, submits the
 * picked rows, writes the scan counts back and releases the task.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.synetec.handscanner.model.SafeKeyModel;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MorePopuWindowUtils;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.ScanDataAnalysis;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscanner.util.blue_pda_ble.BuleScanPDASetDialog;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_WifiPrintsActivity;
import com.synetec.handscannerupdate.mymodle.ListInfoDetails;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCOutModle;
import com.synetec.handscannerupdate.utils.VendorCoderuleUtils;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvDispatchAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvDispatchAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateDispatchModle;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.wms.requtils.ReqMethod;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Besides handling clicks and taps, the activity receives row-button callbacks from the detail
 * adapter, the clear action of the search box and left-swipe events from the slide list.
 */
public class GodownUpdateDispatchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, GodownUpdateLvDispatchAdapter.GodownUpdateCLick, LineEditText.IcleanClick, SlideCutListView.RemoveListener {
    /**
     * Static handle that onCreate overwrites with the newest instance, so it points at the last
     * screen created.
     */
    public static GodownUpdateDispatchActivity activity;
    /**
     * Root view inflated in onCreate and kept because the Bluetooth scanner setup in onResume
     * attaches to it.
     */
    View view;

    LineEditText et_search;
    GodownUpdateHlvDispatchAdapter godownUpdateHlvDispatchAdapter;
    GodownUpdateLvDispatchAdapter godownUpdateLvDispatchAdapter;
    List<GoDownUpdateDispatchModle> mListHlv = new ArrayList<>();//拣选区列表
    List<GoDownUpdateDispatchModle> mList = new ArrayList<>();//实际展示的明细列表
    /**
     * mList is only ever filled with row objects taken from this list, so a quantity written
     * through either list lands on the same object and survives any area switch or rebuild.
     */
    List<GoDownUpdateDispatchModle> mListTemp = new ArrayList<>();//加载的明细列表，备用
    MyMessageBroadCast myMessageBroadCast;
    LocalBroadcastManager lbm;
    GodownUpdatePresenter godownUpdatePresenter;
    /**
     * Header rows from the task-detail response; only the first row is read, for warehouse id,
     * group id, logistics area name, points, company code and the source document id.
     */
    List<PackListInfoModle> dtHeaders;
    List<Map<String, Object>> dtCollaboraorUser;
    /**
     * Starts as the launching intent's value; after the task detail loads it is replaced by
     * sameTaskIds + unstarttaskIds when it was non-empty and that concatenation is non-empty. When
     * set it takes priority as the taskIds of the detail and sort requests.
     */
    public String otherTaskIds;//任务id
    /**
     * Single player reused by setVoice for the sound clips; the previous one is released before
     * each new clip and the last one in onDestroy.
     */
    MediaPlayer mediaPlayer;

    HorizontalListView hLv;
    RelativeLayout rl_null;
    LinearLayout lr_logisticsareaname, lr_yet, lr_default;
    SlideCutListView slideCutListView;
    TextView tv_allFinish, tv_title, tv_docno, tv_ydocno, tv_cusName, tv_working, tv_whid, tv_whidPup, tv_man, tv_orderTime, tv_internal_instructions, tv_internal_instructions_message, tv_yetBottom, tv_allOrderTag, tv_orderTag, tv_default, tv_customTask,
            tv_occupancy, tv_inventory, tv_grade, tv_gradeTag, tv_logisticsareaname;
    ImageView img_more_bottom;
    /**
     * These id strings come from the first row of dtUserStkOutTask and are concatenated as they
     * are into request parameters, so any separators between ids come from the server values.
     */
    String sameTaskIds = "", stkOutIds = "",
            unstarttaskIds = "",//多个未领取的任务id
            unstartstkIds = "";//第一次领取一起领取的任务的id
    boolean isClick;//是否进行了扫码操作，有回退更新，没回退不更新
    String whid;//仓库id
    /**
     * Set by releaseDelivery just before its request so addLogMsg can report how many seconds the
     * call took.
     */
    long startReqtime;
    /**
     * Task summary handed over by the launching screen; its state field is rewritten here as
     * picking moves on, and it is passed on to every screen started from here that needs the task.
     */
    GetStockOutAndInList getStockOutAndInList;
    SharedPreferencesHelper sp;
    /**
     * Scan-decoding mode read from preferences in initView: 2 derives codes with
     * Constant.getBarcode and confirmPick and compares them with row codes passed through
     * StringUtil.replaceLine, 1 uses getBarcodePCD on the raw code and cuts its last three
     * characters, and any other value uses getBarcodePCD unchanged.
     */
    int isScanCutCode;
    String isinspectionprocess = "";//isinspectionprocess-验货,1验过;空/0未验过,如启用验货流程，先扫码验货后，再拣货。如需修改验货流程直接按钮完成拣货，不再处理验货流程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        view = LayoutInflater.from(this).inflate(R.layout.activity_godown_update_dispatch, null);
        // The intent extras are read before initView because initView immediately starts the load
        // chain, which needs getStockOutAndInList.taskId and otherTaskIds.
        getStockOutAndInList = (GetStockOutAndInList) getIntent().getSerializableExtra("getStockOutAndInList");
        otherTaskIds = getIntent().getStringExtra("otherTaskIds");
        sp = new SharedPreferencesHelper(this);
        setContentView(view);
        initView();
    }

    public void initView() {
        // The scan mode is read once, so a changed preference only affects screens opened
        // afterwards.
        isScanCutCode = sp.getInt("isScanCutCode");
        // scan_local_serve stays 1 while this screen exists and is set back to 0 in onDestroy.
        sp.putInt("scan_local_serve", 1);
        godownUpdatePresenter = new GodownUpdatePresenter();
        godownUpdatePresenter.getYetScanDispatchSpNum(this);
        // The only entry of the bottom more-popup; the popup handler in onClick compares the
        // chosen label with this exact string.
        btnList.add("分配发货区");

        lbm = LocalBroadcastManager.getInstance(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_null = (RelativeLayout) findViewById(R.id.rl_null);
        //头部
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
        //列表
        hLv = (HorizontalListView) findViewById(R.id.hLv);
        // Both lists send taps to onItemClick, which tells them apart by comparing the adapter
        // view it receives.
        hLv.setOnItemClickListener(this);
        godownUpdateHlvDispatchAdapter = new GodownUpdateHlvDispatchAdapter(this, mListHlv);
        hLv.setAdapter(godownUpdateHlvDispatchAdapter);
        slideCutListView = (SlideCutListView) findViewById(R.id.slideCutListView);
        slideCutListView.setOnItemClickListener(this);
        slideCutListView.setRemoveListener(this);
        slideCutListView.setOnTouch(true);
        godownUpdateLvDispatchAdapter = new GodownUpdateLvDispatchAdapter(this, mList);
        godownUpdateLvDispatchAdapter.setGodownUpdateCLick(this);
        slideCutListView.setAdapter(godownUpdateLvDispatchAdapter);
        //底部
        tv_yetBottom = (TextView) findViewById(R.id.tv_yetBottom);
        tv_allOrderTag = (TextView) findViewById(R.id.tv_allOrderTag);
        tv_orderTag = (TextView) findViewById(R.id.tv_orderTag);
        img_more_bottom = (ImageView) findViewById(R.id.img_more_bottom);

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_collaboration).setOnClickListener(this);
        findViewById(R.id.img_scan).setOnClickListener(this);
        et_search.setIcleanClick(this);
        tv_allOrderTag.setOnClickListener(this);
        tv_orderTag.setOnClickListener(this);
        img_more_bottom.setOnClickListener(this);
        tv_default.setOnClickListener(this);
        tv_customTask.setOnClickListener(this);
        tv_allFinish.setOnClickListener(this);

        // The receiver is registered on the local broadcast manager, so only broadcasts sent
        // through LocalBroadcastManager inside this process reach it; onDestroy unregisters it.
        myMessageBroadCast = new MyMessageBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.qpyun.getsptask");
        lbm.registerReceiver(myMessageBroadCast, intentFilter);
        setSearchDatas();

        // Starts the load chain; headers, rows, area list and editing flags are all filled in
        // later from its responses.
        getTaskActionGetTaskDetailByTaskId();
    }

    public void setSearchDatas() {
        // For one tenant id, text reaching the search box is treated as a scan and goes through
        // the same state checks as the hardware scanners; for all other tenants it filters the
        // visible rows instead.
        editSearchKey(this, et_search, new BaseResult() {
            @Override
            public void sucess(Object object) {
                if (StringUtil.isSame(mUser.rentid, "50474")) {
                    if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")) {
                        if (StringUtil.isSame(isinspectionprocess, "1")) {
                            ToastUtil.showmToast(GodownUpdateDispatchActivity.this, "已开启验货流程，不能扫码，只能直接拣货完成哦！");
                        } else {
                            // The callback supplies product code, package count and original code,
                            // which are booked with a default quantity of 1 when no package count
                            // is present.
                            ScanDataAnalysis.scanValue(object.toString(), new ResultCallback2() {
                                @Override
                                public void sucess(String prodCode, String barcodePIDStr, String pkNums, String originalCode) {
                                    setScanDatas(prodCode, pkNums, originalCode, 1);
                                }
                            });
                        }
                    } else {
                        ToastUtil.showmToast(GodownUpdateDispatchActivity.this, "只能在拣货状态进行扫码！");
                    }
                } else {
                    // Empty text restores the full view of the selected area; any other text
                    // narrows the rows currently shown.
                    if (StringUtil.isEmpty(object.toString())) {
                        cleanClick();
                    } else {
                        getSearchDatas();
                    }
                }
            }

            @Override
            public void failue() {

            }
        });
    }

    @Override
    protected void onResume() {
        // Both scan callbacks are registered on every resume and removed again in onPause, so
        // scans only reach this screen while it is in the foreground.
        super.onResume();
        //注册广播
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String prodCode, String barcodePIDStr, String pkNums, String originalCode) {
                // While the presenter's tag-name dialog is showing on a live screen, the raw code
                // goes to the presenter instead of the pick list; otherwise the usual rule applies
                // that scans are booked only in the 完成拣货 state and only without the inspection
                // process.
                if (!(godownUpdatePresenter.dialogTagname != null && godownUpdatePresenter.dialogTagname.isShowing()) || isFinishing()) {
                    if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")) {
                        if (StringUtil.isSame(isinspectionprocess, "1")) {
                            ToastUtil.showmToast(GodownUpdateDispatchActivity.this, "已开启验货流程，不能扫码，只能直接拣货完成哦！");
                        } else {
                            et_search.setText(prodCode);
                            setScanDatas(prodCode, pkNums, originalCode, 1);
                        }
                    } else {
                        ToastUtil.showmToast(GodownUpdateDispatchActivity.this, "只能在拣货状态进行扫码！");
                    }
                } else {
                    // The original code, not the product code, is what the presenter receives
                    // here.
                    godownUpdatePresenter.setScanData(GodownUpdateDispatchActivity.this, 1, originalCode);
                }
            }

        });
        //注册蓝牙扫描工具
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(this, view);
        // Bluetooth scans follow exactly the same rules as the broadcast scanner; bleSucess and
        // failue only switch the connection icon.
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(String prodCode, String barcodePIDStr, String pkNums, String originalCode) {
                if (!(godownUpdatePresenter.dialogTagname != null && godownUpdatePresenter.dialogTagname.isShowing()) || isFinishing()) {
                    if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")) {
                        if (StringUtil.isSame(isinspectionprocess, "1")) {
                            ToastUtil.showmToast(GodownUpdateDispatchActivity.this, "已开启验货流程，不能扫码，只能直接拣货完成哦！");
                        } else {
                            et_search.setText(prodCode);
                            setScanDatas(prodCode, pkNums, originalCode, 1);
                        }
                    } else {
                        ToastUtil.showmToast(GodownUpdateDispatchActivity.this, "只能在拣货状态进行扫码！");
                    }
                } else {
                    godownUpdatePresenter.setScanData(GodownUpdateDispatchActivity.this, 1, originalCode);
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
        // Clearing the Bluetooth callback keeps scans made while another screen is on top from
        // being booked here.
        super.onPause();
        //注销广播
        Common.getInstance(this).unRegisterScanBroadCast2_first();
        //注销蓝牙扫描回调
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }

    /**
     * 启动百度语音播报
     */
    public void setBaiDuInstence() {
        // Lollipop and newer use SpeechUtils, older versions BaiduSpeakUtils; onDestroy applies
        // the same version test to release whichever engine was started. It is called once, from
        // the first detail response.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//判断系统版本是不是5.0以上
            SpeechUtils.getInstance().initTTs(this);
        } else {
            BaiduSpeakUtils.getInstence().initTTs();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released here because setVoice keeps its last player alive between clips.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//判断系统版本是不是5.0以上
            SpeechUtils.getInstance().onDestroy();
        } else {
            BaiduSpeakUtils.getInstence().onDestroy();
        }
        if (myMessageBroadCast != null) {
            lbm.unregisterReceiver(myMessageBroadCast);
        }
        //设置页面是否处于前台
        sp.putInt("scan_local_serve", 0);
        super.onDestroy();
    }


    //扫码播放语音
    public void setVoice(String name) {
        // Text-to-speech speaks any text on Lollipop and newer unless the tenant is one of two
        // listed ids; on the other path the three keywords 超量, 完成 and 错误 play bundled clips and
        // any other text, such as 加2 or the completion summary, is passed to BaiduSpeakUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")) {
            SpeechUtils.getInstance().speakText(name);
        } else {
            switch (name) {
                case "超量":
                    // Releasing the old player before creating a new one means at most one
                    // MediaPlayer is held, which is the one onDestroy frees.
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
                default:
                    //在这里调用百度语音合成SDK
                    BaiduSpeakUtils.getInstence().speak(name);
                    break;
            }
        }
    }


    /**
     * 更新配件的已扫数量passbarcodeqty
     *
     * @param isScan 是否为扫码
     */
    public void setScanNums(GoDownUpdateDispatchModle goDownUpdateDispatchModle, boolean isScan) {
        // passbarcodeqty counts scans, not pieces: each scan adds exactly 1 here, even when a
        // package count of 4 was booked by that scan.
        if (isScan) {//已扫数量加一
            if (goDownUpdateDispatchModle != null) {
                goDownUpdateDispatchModle.passbarcodeqty = MyDoubleUtils.add(goDownUpdateDispatchModle.passbarcodeqty, "1");
            }
        } else {//已扫数量不超过拣货数量
            if (goDownUpdateDispatchModle != null) {
                // The non-scan path only ever lowers the count to the picked quantity: with
                // passbarcodeqty 3 and a new pickqtytemp of 0 it becomes 0, while pickqtytemp 5
                // leaves 3 unchanged.
                if (MyIntegerUtils.parseDouble(goDownUpdateDispatchModle.pickqtytemp) < MyIntegerUtils.parseDouble(goDownUpdateDispatchModle.passbarcodeqty)) {
                    goDownUpdateDispatchModle.passbarcodeqty = goDownUpdateDispatchModle.pickqtytemp;
                }
            }
        }
    }


    /**
     * 测试账号，全部拣货完成
     */
    public void setIsAllFinish() {
        // The bulk-finish button is offered only while the order button's label contains 完成, which
        // covers both 完成拣货 and 单据已完成, and only for one fixed user id.
        if (StringUtil.isContain(tv_orderTag.getText().toString(), "完成")) {
            if (StringUtil.isSame(mUser.userid, "29993")) {//测试账号，全部拣货完成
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

    /**
     * Labels for the bottom more-popup; filled once in initView.
     */
    List<Object> btnList = new ArrayList<>();

    @Override
    public void onClick(final View v) {
        // Each branch may prepare an intent that is started once at the end; the camera branch is
        // excluded there because it already started its screen with startActivityForResult, whose
        // result returns with request code 99.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_back:
                back();
                break;
            case R.id.img_scan://弹出摄像头扫码
                intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.tv_allFinish://拣货完成
                // Marks every loaded row in all areas as fully picked, then rebuilds the view with
                // the completion prompt enabled; since no row has anything left, setBottomDatas
                // opens the submit dialog.
                for (int i = 0; i < mListTemp.size(); i++) {
                    mListTemp.get(i).pickqtytemp = mListTemp.get(i).qty;
                    mListTemp.get(i).picknullqty = "0";
                }
                getDeliveryareData(true);
                godownUpdateLvDispatchAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_allOrderTag://按钮状态：开始
                // Mode 2 claims all unstarted tasks of this document at once; afterwards requests
                // use unstarttaskIds and unstartstkIds instead of the single task and document
                // ids.
                docnotag = 2;
                getTaskActionUpdateTaskState();
                break;
            case R.id.tv_orderTag://按钮状态：完成拣货&单据以完成
                if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始拣货")) {
                    // Mode 1 starts only the task this screen was opened for.
                    docnotag = 1;
                    getTaskActionUpdateTaskState();
                } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")) {
                    if (StringUtil.isSame(isinspectionprocess, "1")) {//isinspectionprocess-验货,1验过;空/0未验过,如启用验货流程，先扫码验货后，再拣货。如需修改验货流程直接按钮完成拣货，不再处理验货流程
                        // With inspection enabled the server completes the pick directly; local
                        // quantities are not checked first.
                        getStkOutTaskActionPickingCompleted();
                    } else {
                        // Only rows of the current area view are checked: a row with qty 5 and
                        // pickqtytemp 3 blocks submission, rows in other areas do not.
                        for (int i = 0; i < mList.size(); i++) {//还有未拣货完成的配件
                            if (MyIntegerUtils.parseDouble(mList.get(i).pickqtytemp) < MyIntegerUtils.parseDouble(mList.get(i).qty)) {
                                ToastUtil.showToast("还存在未拣货完成的配件，请全部拣货完成在进行操作！");
                                return;
                            }
                        }
                        // The submit action sits on the cancel listener, whose button carries the
                        // label 确定; the confirm listener, on the button labelled 取消, only closes
                        // the dialog.
                        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("当前出仓单据已经全部拣货完成，确定直接出仓吗？")
                                .setCancelText("确定")
                                .setConfirmText("取消")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        // outAndInOk(2) submits the current view as complete; the
                                        // progress record then uses the same task-id string the
                                        // detail request used in the current mode.
                                        outAndInOk(2);
                                        if (docnotag == 1) {
                                            ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateDispatchActivity.this, getStockOutAndInList.taskId + "," + sameTaskIds);
                                        } else {
                                            ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateDispatchActivity.this, unstarttaskIds + sameTaskIds);
                                        }

                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }
                break;
            case R.id.tv_default://排序
                // Popup of three sort labels; the chosen label is written into tv_default and then
                // read back to pick the server orderBy.
                final List listPupop = new ArrayList<>();
                listPupop.clear();
                listPupop.add("默认");
                listPupop.add("货架升序");
                listPupop.add("货架降序");
                SelectPicPopupWindow04 selectPicPopupWindow = new SelectPicPopupWindow04(this, -1, listPupop, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        tv_default.setText(listPupop.get(position).toString());
                        // 默认 sends an empty orderBy, the two shelf entries send stkid ascending or
                        // descending.
                        switch (tv_default.getText().toString()) {
                            case "默认":
                                getStockOutActionGetStkOutDetailInfoOrder("");
                                break;
                            case "货架升序":
                                getStockOutActionGetStkOutDetailInfoOrder("stkid asc");//货架升序
                                break;
                            case "货架降序":
                                getStockOutActionGetStkOutDetailInfoOrder("stkid desc");//货架降序
                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                selectPicPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.img_more_bottom:
                // The more-popup is shown and execution continues straight into the claim-task
                // branch below without waiting for a choice.
                MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        switch (btnList.get(position).toString()) {
                            case "分配发货区":
                                // The chosen delivery area is only stored on the task summary; the
                                // rows and the area list are not reloaded here.
                                godownUpdatePresenter.showDeliveryAreaDialog(GodownUpdateDispatchActivity.this, getStockOutAndInList, new GodownUpdateCallback.ISetDeliveryAreaCallback() {
                                    @Override
                                    public void setDeliveryAreaSucess(String deliveryareaid, String deliveryAreaName) {
                                        getStockOutAndInList.deliveryareaId = deliveryareaid;
                                        getStockOutAndInList.deliveryareaname = deliveryAreaName;
                                    }

                                    @Override
                                    public void failue(int postion) {

                                    }
                                });
                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                //无break，继续执行领取任务分支
            case R.id.tv_customTask://领取任务
                // After any booking this first submits every loaded row through outAndInOkAll,
                // whose success handler opens the task-creation screen; with nothing booked the
                // screen is opened directly, with the header's warehouse and group ids when a
                // header row exists.
                if (isClick) {
                    outAndInOkAll();
                } else {
                    intent = new Intent(this, StkOutTaskByCreateMoreTaskActivity.class);
                    intent.putExtra("getStockOutAndInList", getStockOutAndInList);
                    if (dtHeaders != null && dtHeaders.size() != 0) {
                        intent.putExtra("whId", dtHeaders.get(0).whid);
                        intent.putExtra("groupId", dtHeaders.get(0).groupcreateid);
                    }
                    intent.putExtra("otherTaskIds", otherTaskIds);
                }
                break;
        }
        if (intent != null && v.getId() != R.id.img_scan) {
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Routed through back() so that leaving after a booking submits it instead of discarding
        // it.
        back();
    }

    private void back() {
        // With bookings made, outAndInOk(1) saves without completing and closes the screen from
        // its response, success or failure; with nothing booked the screen simply closes.
        if (isClick) {
            outAndInOk(1);
            if (docnotag == 1) {
                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateDispatchActivity.this, getStockOutAndInList.taskId + "," + sameTaskIds);
            } else {
                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateDispatchActivity.this, unstarttaskIds + sameTaskIds);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Exactly one area entry ends up selected; getDeliveryareData adds rows once per selected
        // entry, so a single selection keeps rows from being listed twice.
        if (adapterView == hLv) {
            for (int j = 0; j < mListHlv.size(); j++) {
                if (i == j) {
                    mListHlv.get(j).isSelect = true;
                } else {
                    mListHlv.get(j).isSelect = false;
                }
            }
            godownUpdateHlvDispatchAdapter.notifyDataSetChanged();
            // For four tenant ids switching areas never pops the completion dialog, even when
            // every row of the new area is picked; all other tenants get the prompt.
            if (!StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "1091") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "30002") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "5022") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "4353")) {
                getDeliveryareData(true);//按照条件更新下方列表
            } else {
                getDeliveryareData(false);//按照条件更新下方列表
            }
            godownUpdateLvDispatchAdapter.notifyDataSetChanged();
        } else if (adapterView == slideCutListView) {
            // i indexes mList, which is the list the detail adapter displays.
            showProdOldMoreDialog(mList.get(i));
        }
    }

    /**
     * 左滑切换配件的拣货状态
     *
     * @param direction
     * @param position
     */
    @Override
    public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
        // Only a left swipe has an action; swipes in any other direction change nothing.
        switch (direction) {

            case LEFT://左滑进行拣货，默认拣货数量为待拣货数量
                final GoDownUpdateDispatchModle goDownUpdateModle = mList.get(position);
                // isSlideEdit comes from the barcode-control response: rows that are
                // barcode-controlled in this warehouse cannot be completed by swiping and must be
                // scanned.
                if (!goDownUpdateModle.isSlideEdit) {
                    ToastUtil.showmToast(GodownUpdateDispatchActivity.this, "此配件受条码管制，不能直接完成");
                } else {
                    // When tag binding is on (wmsBindingTag 1) and the row has no tag name, the
                    // tag dialog runs first; its callback copies the new name onto every row in
                    // both lists with the same mid and then applies the swipe.
                    if (StringUtil.isSame(AppContext.getInstance().get("wmsBindingTag") != null ? AppContext.getInstance().get("wmsBindingTag").toString() : "", "1")) {
                        if (StringUtil.isEmpty(goDownUpdateModle.tagname)) {
                            godownUpdatePresenter.showcodePlateDialog(GodownUpdateDispatchActivity.this, goDownUpdateModle.mid, new GodownUpdateCallback.ISetTagNameCallback() {
                                @Override
                                public void setTagNameSucess(String mid, String tagname) {
                                    for (int i = 0; i < mListTemp.size(); i++) {
                                        if (StringUtil.isSame(mListTemp.get(i).mid, mid)) {
                                            mListTemp.get(i).tagname = tagname;
                                        }
                                    }
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (StringUtil.isSame(mList.get(i).mid, mid)) {
                                            mList.get(i).tagname = tagname;
                                        }
                                    }
                                    godownUpdateLvDispatchAdapter.notifyDataSetChanged();
                                    setremoveItemData(goDownUpdateModle);
                                }
                            });
                            // Returning here keeps the swipe from being applied now and again in
                            // the callback.
                            return;
                        }
                    }
                    setremoveItemData(goDownUpdateModle);
                }
                break;

        }
    }

    public void setremoveItemData(GoDownUpdateDispatchModle goDownUpdateModle) {
        // A swipe toggles the row: a row with nothing left is reset to unpicked, any other row
        // becomes fully picked. With qty 4, remaining 0 gives picked 0 and remaining 4, while
        // remaining 3 gives picked 4 and remaining 0.
        if (MyIntegerUtils.parseDouble(goDownUpdateModle.picknullqty) == 0.00) {
            goDownUpdateModle.pickqtytemp = "0";
            goDownUpdateModle.picknullqty = goDownUpdateModle.qty;
        } else {
            goDownUpdateModle.pickqtytemp = goDownUpdateModle.qty;
            goDownUpdateModle.picknullqty = "0";
        }
        // The row is moved and the view refreshed first; then the scan count is capped to the new
        // picked quantity, e.g. back to 0 after a reset.
        setScanDatasMove(goDownUpdateModle);
        setScanNums(goDownUpdateModle, false);
    }


    public void getDeliveryareData(boolean isClickFinish) {
        // mList is rebuilt from scratch out of mListTemp, so a search filter or a server sort
        // order applied to mList is lost on every rebuild.
        mList.clear();
        //右侧默认展示的是全部
        for (int j = 0; j < mListHlv.size(); j++) {
            if (mListHlv.get(j).isSelect) {
                for (int i = 0; i < mListTemp.size(); i++) {
                    // -1 is the 全部 entry added after loading and takes every row; 0 is the empty
                    // area, matched together with companyid; any other value must match both the
                    // area and companyid of the selected entry.
                    switch (mListHlv.get(j).deliveryarea) {
                        case "-1"://点的全部
                            mList.add(mListTemp.get(i));
                            break;
                        case "0"://点的空
                            if (StringUtil.isSame(mListTemp.get(i).deliveryarea, "0") && StringUtil.isSame(mListHlv.get(j).companyid, mListTemp.get(i).companyid)) {
                                mList.add(mListTemp.get(i));
                            }
                            break;
                        default://点击的发货区
                            if (StringUtil.isSame(mListHlv.get(j).deliveryarea, mListTemp.get(i).deliveryarea) && StringUtil.isSame(mListHlv.get(j).companyid, mListTemp.get(i).companyid)) {
                                mList.add(mListTemp.get(i));
                            }
                            break;
                    }
                }
            }
        }


        // Rows with nothing left (picknullqty ≤ 0) move to the end while keeping their relative
        // order: [A rem 2, B rem 0, C rem 1] becomes [A, C, B].
        listSorts.clear();
        //已拣货排到最后
        for (int i = 0; i < mList.size(); i++) {
            if (MyIntegerUtils.parseDouble(mList.get(i).picknullqty) <= 0.00) {
                listSorts.add(mList.get(i));
            }
        }
        mList.removeAll(listSorts);
        mList.addAll(listSorts);
        // isClickFinish decides whether a view with nothing left to pick prompts for submission.
        setBottomDatas(isClickFinish);
    }


    /**
     * Fills the header from the first main row; the local variable named godownUpdatePresenter
     * holds that row and hides the presenter field inside this block.
     */
    public void setHeadOthers(List<GoDownUpdateModle> dtMains, List<GoDownUpdateModle> dtDetails) {
        if (dtMains != null && dtMains.size() != 0) {
            GoDownUpdateModle godownUpdatePresenter = dtMains.get(0);
            // The inspection flag is taken from the document here; scan handlers, the finish
            // button and the control response read it later.
            isinspectionprocess = godownUpdatePresenter.isinspectionprocess;
            tv_working.setText(godownUpdatePresenter.deliveryareaname);//发货区
            if (dtHeaders != null && dtHeaders.size() != 0) {
                tv_logisticsareaname.setText(dtHeaders.get(0).logisticsareaname);//常用物流区名称
            }
            tv_whid.setText(godownUpdatePresenter.whname);//仓库显示
            tv_whidPup.setText(godownUpdatePresenter.whname);//仓库
            tv_man.setText(godownUpdatePresenter.empname);//经办人
            tv_internal_instructions.setText("内部说明：" + godownUpdatePresenter.internaldescription);
            tv_internal_instructions_message.setText("内部说明：" + godownUpdatePresenter.internaldescription);


            String stateTag;
            // The task state picks a display stage: 1 maps to done (3), 2 to not started (1), 3 or
            // 5 to picking (2), and anything else to done (3).
            if (getStockOutAndInList.state == 1) {//已完成
                stateTag = "3";
            } else if (getStockOutAndInList.state == 2) {//未开始
                stateTag = "1";
            } else if (getStockOutAndInList.state == 3 || getStockOutAndInList.state == 5) {//拣货中
                stateTag = "2";
            } else {
                stateTag = "3";
            }


            switch (stateTag) {
                case "1"://未开始拣货
                    tv_orderTime.setText(godownUpdatePresenter.docstatename);
                    tv_orderTime.setTextColor(getResources().getColor(R.color.yellow));
                    break;
                case "2"://拣货中
                    tv_orderTime.setText(godownUpdatePresenter.docstatename);
                    tv_orderTime.setTextColor(getResources().getColor(R.color.color_qianRed));
                    break;
                case "3"://已完成拣货
                    tv_orderTime.setText("拣货完成:" + godownUpdatePresenter.auditdateString);
                    tv_orderTime.setTextColor(getResources().getColor(R.color.color_danHuise));
                    break;
            }

            tv_docno.setText(godownUpdatePresenter.docno);//单据编号
            tv_ydocno.setText("(" + godownUpdatePresenter.refbillname + godownUpdatePresenter.refbillcode + ")");//来源单据
            tv_cusName.setText(godownUpdatePresenter.companyname + " " + godownUpdatePresenter.delivername);//名称
            // The stage decides which panels are visible and the label of tv_orderTag, which later
            // code reads as the picking state.
            switch (stateTag) {
                case "1"://未开始拣货
                    rl_null.setVisibility(View.VISIBLE);
                    lr_yet.setVisibility(View.GONE);
                    lr_default.setVisibility(View.GONE);
                    tv_orderTag.setText("开始拣货");
                    tv_orderTag.setVisibility(View.VISIBLE);
                    // When unstarted tasks share this document, the claim-all button replaces the
                    // single start button.
                    if (!StringUtil.isEmpty(unstarttaskIds)) {
                        tv_orderTag.setVisibility(View.GONE);
                        tv_allOrderTag.setVisibility(View.VISIBLE);
                    } else {
                        tv_allOrderTag.setVisibility(View.GONE);
                    }
                    setIsAllFinish();
                    break;
                case "2"://拣货中
                    rl_null.setVisibility(View.GONE);
                    lr_yet.setVisibility(View.VISIBLE);
                    lr_default.setVisibility(View.VISIBLE);
                    tv_orderTag.setText("完成拣货");
                    tv_orderTag.setVisibility(View.VISIBLE);
                    tv_allOrderTag.setVisibility(View.GONE);
                    setIsAllFinish();
                    // While picking, the claim-all button replaces the finish button only if
                    // unstarted tasks exist and the task summary's isSameStkid flag is false.
                    if (!StringUtil.isEmpty(unstarttaskIds) && !getStockOutAndInList.isSameStkid) {
                        tv_orderTag.setVisibility(View.GONE);
                        tv_allOrderTag.setVisibility(View.VISIBLE);
                    } else {
                        tv_allOrderTag.setVisibility(View.GONE);
                    }
                    break;
                case "3"://已完成拣货
                    rl_null.setVisibility(View.GONE);
                    lr_yet.setVisibility(View.VISIBLE);
                    lr_default.setVisibility(View.VISIBLE);
                    tv_allOrderTag.setVisibility(View.GONE);
                    tv_orderTag.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(unstarttaskIds)) {
                        tv_orderTag.setVisibility(View.GONE);
                        tv_allOrderTag.setVisibility(View.VISIBLE);
                    } else {
                        if (!StringUtil.isEmpty(sameTaskIds)) {//多个任务相同,并且不是第一次领取的任务，在这里领取
                            tv_orderTag.setText("完成拣货");
                            tv_allOrderTag.setVisibility(View.GONE);
                        } else {
                            tv_orderTag.setText("单据已完成");
                            tv_allOrderTag.setVisibility(View.GONE);
                        }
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
        // These lines also run when dtMains is null or empty, so title, points and the claim
        // button are still set after a failed header request.
        tv_title.setText(getStockOutAndInList.companyname);
        // Points appear only when the first header row's totalintegral parses above 0; otherwise
        // the label keeps its space but is invisible.
        if (dtHeaders != null && dtHeaders.size() != 0 && MyIntegerUtils.parseDouble(dtHeaders.get(0).totalintegral) > 0) {
            tv_gradeTag.setVisibility(View.VISIBLE);
            tv_grade.setVisibility(View.VISIBLE);
            tv_grade.setText(dtHeaders.get(0).totalintegral);
        } else {
            tv_gradeTag.setVisibility(View.INVISIBLE);
            tv_grade.setVisibility(View.INVISIBLE);
        }

        // tv_customTask shows only when otherTaskIds is non-empty, which includes the replacement
        // made once the task detail loaded.
        if (!StringUtil.isEmpty(otherTaskIds)) {
            tv_customTask.setVisibility(View.VISIBLE);
        } else {
            tv_customTask.setVisibility(View.GONE);
        }
        if (dtDetails != null && dtDetails.size() != 0) {
            // The server summary is shown first; setBottomDatas overwrites this text with locally
            // computed figures once the rows are built, because the detail request starts after
            // this method.
            tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "已提货" : "已拣货:") + StringUtil.parseEmptyNumber(dtDetails.get(0).items) + "项 " + StringUtil.parseEmptyNumber(dtDetails.get(0).qtys) + "件");
        }
    }

    /**
     * 扫码处理数据
     *
     * @param prodCode
     * @param pkNums
     */
    public void setScanDatas(final String prodCode, final String pkNums, final String originalCode, final int qtyTemp) {
        // Matches one scan against the rows of the current view and books its quantity on the
        // first matching row that can still take it.
        if (StringUtil.isEmpty(prodCode)) {
            ToastUtil.showToast("条形码不能为空");
        } else {
            String rxcodestr = "", qr_barcoderxcode = "";
            // Two codes are derived per scan, rxcodestr and qr_barcoderxcode, and both are
            // compared against several fields of each row.
            if (isScanCutCode == 2) {
                rxcodestr = Constant.getBarcode(prodCode);
                qr_barcoderxcode = Constant.confirmPick(prodCode, this, true);
            } else if (isScanCutCode == 1) {
                rxcodestr = Constant.getBarcodePCD(originalCode);
                qr_barcoderxcode = Constant.getBarcodePCD(originalCode);
                // In mode 1 a code longer than three characters loses its last three: ABC12345
                // becomes ABC12, while ABC stays ABC.
                if (!StringUtil.isEmpty(rxcodestr) && rxcodestr.length() > 3) {
                    rxcodestr = rxcodestr.substring(0, rxcodestr.length() - 3);
                }
                if (!StringUtil.isEmpty(qr_barcoderxcode) && qr_barcoderxcode.length() > 3) {
                    qr_barcoderxcode = qr_barcoderxcode.substring(0, qr_barcoderxcode.length() - 3);
                }
            } else {
                rxcodestr = Constant.getBarcodePCD(originalCode);
                qr_barcoderxcode = Constant.getBarcodePCD(originalCode);
            }

            // isFind records that some row matched, isMore that a matching row had too little left
            // for this scan.
            boolean isFind = false;
            boolean isMore = false;
            GoDownUpdateDispatchModle goDownUpdateModle = null;
            for (int i = 0; i < mList.size(); i++) {
                // A row matches on barcode, product code or product id with either derived code,
                // on the QR barcode only for reftype 0, on the vendor coding rule applied to the
                // raw code, on the row's manufacturer regex, or on its drawing numbers through
                // drowIsSame.
                if (StringUtil.isSame(rxcodestr, mList.get(i).barcode)
                        || StringUtil.isSame(rxcodestr, isScanCutCode == 2 ? StringUtil.replaceLine(mList.get(i).prodcode) : mList.get(i).prodcode)//配件编码
                        || StringUtil.isSame(rxcodestr, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(mList.get(i).prodid)) : mList.get(i).prodid)//配件id
                        || (getStockOutAndInList.reftype == 0 && (StringUtil.isSame(rxcodestr, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(mList.get(i).qr_barcode)) : mList.get(i).qr_barcode)))//二维码的数字前面的0
                        || (StringUtil.isSame(qr_barcoderxcode, mList.get(i).barcode)//原二维码条码
                        || StringUtil.isSame(qr_barcoderxcode, isScanCutCode == 2 ? StringUtil.replaceLine(mList.get(i).prodcode) : mList.get(i).prodcode)//配件编码
                        || StringUtil.isSame(qr_barcoderxcode, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(mList.get(i).prodid)) : mList.get(i).prodid)//配件id
                        || (getStockOutAndInList.reftype == 0 && (StringUtil.isSame(qr_barcoderxcode, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(mList.get(i).qr_barcode)) : mList.get(i).qr_barcode))))//二维码的数字前面的0
                        || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), mList.get(i).prodcode)//配件编码
                        || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), mList.get(i).prodid)//配件id
                        || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), mList.get(i).qr_barcode)//原二维码条码
                        || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), mList.get(i).barcode)//原二维码条码
                        || (StringUtil.getMatcherUpdateDatas(mList.get(i).manufacturer_regex, originalCode))//厂家正则
                        || drowIsSame(originalCode, mList.get(i))//图号
                ) {
                    // With tag binding on and no tag name, the tag dialog opens and the whole scan
                    // is replayed from its callback once the name is stored; returning here keeps
                    // the scan from being booked twice.
                    if (StringUtil.isSame(AppContext.getInstance().get("wmsBindingTag") != null ? AppContext.getInstance().get("wmsBindingTag").toString() : "", "1")) {
                        if (StringUtil.isEmpty(mList.get(i).tagname)) {
                            godownUpdatePresenter.showcodePlateDialog(GodownUpdateDispatchActivity.this, mList.get(i).mid, new GodownUpdateCallback.ISetTagNameCallback() {
                                @Override
                                public void setTagNameSucess(String mid, String tagname) {
                                    for (int i = 0; i < mListTemp.size(); i++) {
                                        if (StringUtil.isSame(mListTemp.get(i).mid, mid)) {
                                            mListTemp.get(i).tagname = tagname;
                                        }
                                    }
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (StringUtil.isSame(mList.get(i).mid, mid)) {
                                            mList.get(i).tagname = tagname;
                                        }
                                    }
                                    godownUpdateLvDispatchAdapter.notifyDataSetChanged();
                                    setScanDatas(prodCode, pkNums, originalCode, qtyTemp);
                                }
                            });
                            return;
                        }
                    }
                    goDownUpdateModle = mList.get(i);


                    double exceedQty = 0;
                    // A package count from the scanner takes priority over qtyTemp, which every
                    // caller in this screen passes as 1.
                    if (!StringUtil.isEmpty(pkNums)) {//有包装数用包装数，没有就用默认的qtyTemp
                        exceedQty = MyIntegerUtils.parseDouble(pkNums);//本次扫码数量
                    } else {
                        exceedQty = qtyTemp;//本次扫码数量
                    }
                    // Too much for this row: the loop moves on to later matching rows, so a second
                    // row of the same part can absorb the scan. With 3 left and a package count of
                    // 4 the difference is -1.
                    if ((MyIntegerUtils.parseDouble(goDownUpdateModle.picknullqty) - exceedQty) < 0) {//提示超量
                        isFind = true;
                        isMore = true;
                        continue;
                    } else if (MyIntegerUtils.parseDouble(goDownUpdateModle.picknullqty) - exceedQty == 0) {//提示完成
                        setVoice("完成");
                        VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                        goDownUpdateModle.picknullqty = MyDoubleUtils.sub(goDownUpdateModle.picknullqty, exceedQty + "");//待拣货数量自减
                        goDownUpdateModle.pickqtytemp = MyDoubleUtils.sub(goDownUpdateModle.qty, goDownUpdateModle.picknullqty);//拣货数量
                        setScanDatasMove(goDownUpdateModle);
                        setScanNums(goDownUpdateModle, true);
                        return;
                    } else {//加xx   exceedQty>0提示
                        // Partial pick: with qty 5, 3 left and a scan of 1, the voice says 加1,
                        // remaining becomes 2 and picked becomes 5 minus 2, which is 3.
                        if (exceedQty > 0) {
                            setVoice("加" + StringUtil.subZeroAndDot(exceedQty + ""));
                        }
                    }

                    VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                    goDownUpdateModle.picknullqty = MyDoubleUtils.sub(goDownUpdateModle.picknullqty, exceedQty + "");
                    goDownUpdateModle.pickqtytemp = MyDoubleUtils.sub(goDownUpdateModle.qty, goDownUpdateModle.picknullqty);//其中拣货数量自加
                    setScanDatasMove(goDownUpdateModle);
                    setScanNums(goDownUpdateModle, true);
                    return;
                }
            }
            // Reached only when no row took the scan: if a row matched but had too little left,
            // the overflow sound plays and the last such row is moved to the front with its
            // quantities unchanged; if nothing matched, the error sound plays with the longest
            // vibration.
            if (isFind) {
                if (isMore) {
                    setVoice("超量");
                    VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200}, false);
                    setScanDatasMove(goDownUpdateModle);
                }
            } else {
                setVoice("错误");
                VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200, 200, 200}, false);
            }
        }
    }

    /**
     * 是否存在制图号
     *
     * @param originalCode
     * @return
     */
    public boolean drowIsSame(String originalCode, GoDownUpdateDispatchModle goDownUpdateModle) {
        // The AppContext key isScanDrawingNumbers picks the mode: 1 compares the row's single
        // drowingno with the raw code, 2 splits drawingnumbers on commas and accepts any entry, so
        // "A1,B2" matches a scan of B2; without the key, or with another value, no drawing match
        // is made.
        if (AppContext.getInstance().get("isScanDrawingNumbers") != null) {
            if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "1")) {
                if (StringUtil.isSame(goDownUpdateModle.drowingno, originalCode)) {
                    return true;
                }
            } else if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "2")) {//图号是否存子表
                String[] mulstartNumbers = null;
                mulstartNumbers = goDownUpdateModle.drawingnumbers.split(",");
                for (int i = 0; mulstartNumbers != null && i < mulstartNumbers.length; i++) {
                    if (StringUtil.isSame(mulstartNumbers[i], originalCode)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 右侧列表的扫码移动,未拣货数量先扣减,已拣货数量加上，再放到已拣货区域的前面
     *
     * @param goDownUpdateModle
     */
    public void setScanDatasMove(GoDownUpdateDispatchModle goDownUpdateModle) {
        // Marks the screen as changed so back() submits, puts the row first in mListTemp, pushes
        // finished rows to the end, rebuilds the view with the completion prompt and hands the row
        // to the presenter.
        isClick = true;
        if (goDownUpdateModle != null) {
            // Picked is recomputed as qty minus remaining, so the remaining value set by the
            // caller is what counts.
            goDownUpdateModle.pickqtytemp = MyDoubleUtils.sub(goDownUpdateModle.qty, goDownUpdateModle.picknullqty);//其中拣货数量自加
            // Removing before reinserting at index 0 keeps the row from appearing twice in the
            // full list.
            mListTemp.remove(goDownUpdateModle);
        }
        mListTemp.add(0, goDownUpdateModle);
        // Same partition as in getDeliveryareData but applied to the full list, so the order
        // survives area switches: touching C in [A rem 2, C rem 1, B rem 0] gives [C, A, B].
        listSorts.clear();
        //已拣货排到最后
        for (int i = 0; i < mListTemp.size(); i++) {
            if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) <= 0.00) {
                listSorts.add(mListTemp.get(i));
            }
        }
        mListTemp.removeAll(listSorts);
        mListTemp.addAll(listSorts);

        godownUpdateHlvDispatchAdapter.notifyDataSetChanged();
        getDeliveryareData(true);//按照条件更新下方列表
        godownUpdateLvDispatchAdapter.notifyDataSetChanged();
        godownUpdatePresenter.addYetScanDispatchSpNum(this, null, goDownUpdateModle);

    }


    /**
     * 查询实际拣货
     * 总件数
     */
    public void setBottomDatas(boolean isClickFinish) {
        // Counts rows and adds up picked quantities of the current view only: three rows picked 2,
        // 0 and 5 show 3 items and 7 pieces.
        String num = "" + mList.size();
        String qty = "";
        for (int i = 0; i < mList.size(); i++) {
            qty = MyDoubleUtils.add(qty, mList.get(i).pickqtytemp);
        }
        tv_yetBottom.setText("已拣货：" + num + "项 " + qty + "件");
        // The view counts as finished when no row has more than 0 left; an empty view therefore
        // also counts as finished.
        boolean isFinish = true;
        for (int i = 0; i < mList.size(); i++) {
            if (MyIntegerUtils.parseDouble(mList.get(i).picknullqty) > 0.00) {
                isFinish = false;
            }
        }
        // The prompt needs both a finished view and isClickFinish, so scans, swipes and manual
        // entries can trigger it, while area switches for the four listed tenants cannot.
        if (isFinish && isClickFinish) {
            setVoice("全部拣货完成，共" + num + "项 " + qty + "件");
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("当前出仓单据已经全部拣货完成，确定直接出仓吗？")
                    .setCancelText("确定")
                    .setConfirmText("取消")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        // Same submit path as the order button: complete submission of the current
                        // view, then a progress record with the task-id string of the current
                        // mode.
                        @Override
                        public void onClick(final SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            outAndInOk(2);
                            if (docnotag == 1) {
                                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateDispatchActivity.this, getStockOutAndInList.taskId + "," + sameTaskIds);
                            } else {
                                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateDispatchActivity.this, unstarttaskIds + sameTaskIds);
                            }
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    })
                    .show();
        }
    }


    /**
     * 相同任务领取
     *
     * @param safeKeyModelT
     */
    public void showSameTaskDialog(final SafeKeyModel safeKeyModelT) {
        // Full-screen, non-cancellable dialog showing a same-document task's transport and
        // priority; confirming claims that task and later appends its rows to the lists.
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_same_task, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The dialog is not shown on a finishing activity, where adding its window can fail.
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
        // Size is applied after show, stretching the dialog to the full display width and height.
        Display display = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = (int) (display.getHeight() * 1.0);
        p.width = (int) (display.getWidth() * 1.0);
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(false);

        //页面
        TextView tv_transportation = (TextView) view.findViewById(R.id.tv_transportation);
        TextView tv_priority = (TextView) view.findViewById(R.id.tv_priority);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        if (safeKeyModelT != null) {
            tv_transportation.setText("运输方式：" + safeKeyModelT.delivernames);
            tv_priority.setText("优先级：" + safeKeyModelT.priorityidIndex);
        }

        //确定
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
                // The dialog is dismissed before the claim request so it cannot be confirmed twice
                // while the request runs.
                getTaskActionUpdateTaskStateSame(safeKeyModelT);
            }
        });

        //取消
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 配件更多信息弹窗
     *
     * @param goDownUpdateModle
     */
    public void showProdOldMoreDialog(final GoDownUpdateDispatchModle goDownUpdateModle) {
        // The stock and occupancy views are stored in the activity fields tv_inventory and
        // tv_occupancy so the balance response, which arrives later, writes into this dialog.
        final Dialog dialogHandle_Xiang = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_prodoldmore, null);
        dialogHandle_Xiang.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_Xiang.setContentView(view);
        dialogHandle_Xiang.show();
        Display display = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialogHandle_Xiang.getWindow().getAttributes();
        p.width = (int) (display.getWidth() * 0.9);
        dialogHandle_Xiang.getWindow().setAttributes(p);
        //页面
        TextView tv_oldProdCode, tv_featurecode, tv_photo, tv_prodInfo, tv_printCode, tv_ok;
        ImageView img_x;
        TextView tv_nullQty;

        tv_oldProdCode = (TextView) view.findViewById(R.id.tv_oldProdCode);
        tv_featurecode = (TextView) view.findViewById(R.id.tv_featurecode);
        tv_inventory = (TextView) view.findViewById(R.id.tv_inventory);
        tv_occupancy = (TextView) view.findViewById(R.id.tv_occupancy);
        //显示库存
        tv_inventory.setVisibility(View.VISIBLE);

        tv_nullQty = (TextView) view.findViewById(R.id.tv_nullQty);
        tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        tv_prodInfo = (TextView) view.findViewById(R.id.tv_prodInfo);
        tv_printCode = (TextView) view.findViewById(R.id.tv_printCode);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        img_x = (ImageView) view.findViewById(R.id.img_x);
        tv_oldProdCode.setText(goDownUpdateModle.oldcode);
        tv_featurecode.setText(goDownUpdateModle.featurecodes);
        // The remaining quantity is shown as stored when the dialog opens and is not refreshed
        // while it stays open.
        tv_nullQty.setText(goDownUpdateModle.picknullqty);

        //确定
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing() && !isFinishing()) {
                    dialogHandle_Xiang.dismiss();
                }
            }
        });
        //关闭窗口
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing() && !isFinishing()) {
                    dialogHandle_Xiang.dismiss();
                }
            }
        });
        //摄像头
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GodownUpdateDispatchActivity.this, PhotographActivity.class);
                intent.putExtra("peiId", goDownUpdateModle.prodid);
                intent.putExtra("biaoTi", goDownUpdateModle.prodname);
                // Request code 299: when the photo screen returns result 3, row images are
                // reloaded.
                startActivityForResult(intent, 299);
            }
        });
        tv_prodInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GodownUpdateDispatchActivity.this, PartsDetailsActivity.class);
                intent.putExtra("id", goDownUpdateModle.prodid);
                startActivity(intent);
            }
        });
        tv_printCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same printing path as print(): the single print item goes into AppContext, and
                // the tenant id picks the print screen.
                aogPrints.clear();
                AOGMakeModle aogMakeModle = new AOGMakeModle();
                aogMakeModle.prodid = goDownUpdateModle.prodid;
                aogMakeModle.whid = goDownUpdateModle.whid;
                aogMakeModle.confirmqty = "1";
                aogPrints.add(aogMakeModle);
                AppContext.getInstance().put("aogPrints", aogPrints);
                AppContext.getInstance().put("barcodeUserName", mUser.username);
                if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")) {
                    List<Produce> produces = new ArrayList<>();
                    Produce produce = new Produce();
                    produce.prodname = goDownUpdateModle.prodname;//名称
                    produce.prodid = goDownUpdateModle.prodid;//id
                    produce.prodcode = goDownUpdateModle.prodcode;//配件编码
                    produce.drowingno = goDownUpdateModle.drowingno;
                    produce.fitcar = goDownUpdateModle.fitcar;
                    produce.prodarea = goDownUpdateModle.prodarea;
                    produce.spec = goDownUpdateModle.spec;//spec
                    produce.featurecodes = goDownUpdateModle.featurecodes;//特征码
                    produce.printNumber = 1;
                    produce.任务员 = "";
                    produce.包装数 = goDownUpdateModle.packnumber;
                    produce.whidname = tv_whidPup.getText().toString();//whName 仓库
                    produce.whid = goDownUpdateModle.whid;//whid 仓库id
                    produce.qty = goDownUpdateModle.qty;
                    produce.stkid = goDownUpdateModle.stkid;//货架id
                    produce.barcode = goDownUpdateModle.barcode;//原二维码条码
                    if (dtHeaders != null && dtHeaders.size() != 0) {
                        produce.companyCode = dtHeaders.get(0).companycode;
                    }
                    produces.add(produce);
                    Intent intent = new Intent(GodownUpdateDispatchActivity.this, TSC_WifiPrintsActivity.class);
                    intent.putExtra("TYPE_PRINT", "TYPE_PROD");
                    intent.putExtra("data", (Serializable) produces);
                    startActivity(intent);
                } else {
                    BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(GodownUpdateDispatchActivity.this, "1", null, 6, goDownUpdateModle.prodid, "", "", "");
                }
            }
        });

        // The balance request starts once the dialog is on screen; both its handlers fill the
        // stock and occupancy views.
        getStockOutActionGetStkOutDetailInfo(goDownUpdateModle);

    }


    /**
     * Scratch list shared by both partition passes; each pass clears it before use.
     */
    List<GoDownUpdateDispatchModle> listSorts = new ArrayList<>();

    public void getSearchDatas() {
        // Keeps rows of the current view whose name, code, drawing number, fitting car, origin,
        // spec or feature codes contain the search text.
        List<GoDownUpdateDispatchModle> listSearchs = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (StringUtil.isContain(mList.get(i).prodname, et_search.getText().toString())//产品名称
                    || StringUtil.isContain(mList.get(i).prodcode, et_search.getText().toString())//产品编号
                    || StringUtil.isContain(mList.get(i).drowingno, et_search.getText().toString())//图号
                    || StringUtil.isContain(mList.get(i).fitcar, et_search.getText().toString())//适用车型
                    || StringUtil.isContain(mList.get(i).prodarea, et_search.getText().toString())//产地
                    || StringUtil.isContain(mList.get(i).spec, et_search.getText().toString())//规格
                    || StringUtil.isContain(mList.get(i).featurecodes, et_search.getText().toString())//特征码
            ) {
                listSearchs.add(mList.get(i));
            }
        }
        // mList is filtered in place, so a second search narrows the first result; only a rebuild
        // such as cleanClick brings back the other rows.
        mList.clear();
        mList.addAll(listSearchs);
        godownUpdateLvDispatchAdapter.notifyDataSetChanged();
    }

    @Override
    public void cleanClick() {
        // Rebuilds the selected area's rows from the full list with the completion prompt enabled.
        getDeliveryareData(true);//按照条件更新下方列表
        godownUpdateLvDispatchAdapter.notifyDataSetChanged();
    }

    /**
     * 网络请求
     */
    /**
     * 查询任务详情
     */
    protected void getTaskActionGetTaskDetailByTaskId() {
        // First request of the load chain; otherTaskIds is sent only when present, and the task
        // mode parameter is fixed.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskDetailByTaskId", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        if (!StringUtil.isEmpty(otherTaskIds)) {
            paramats.setParameter("otherTaskIds", otherTaskIds);
        }
        paramats.setParameter("wmsStkOutTaskMode", "1");//出仓任务模式

        ApiCaller2 apiCaller = new ApiCaller2(new GetTaskActionGetTaskDetailByTaskId(this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetTaskActionGetTaskDetailByTaskId extends DefaultHttpCallback {
        public GetTaskActionGetTaskDetailByTaskId(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // dtHeaders is reset first so an unparseable response leaves no header from an earlier
            // load.
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            dtHeaders = null;
            if (person != null) {
                dtHeaders = person.getPersons("dtHeader", PackListInfoModle.class);//文档头部，列表值

                dtCollaboraorUser = person.getDataTableFieldValue("dtCollaboraorUser");//相关人员，列表值

                List<Map<String, Object>> dtUserStkOutTask = person.getDataTableFieldValue("dtUserStkOutTask");//相同单据的任务列表，列表值
                // Only the first row of dtUserStkOutTask is read; any missing column becomes an
                // empty string.
                if (dtUserStkOutTask != null && dtUserStkOutTask.size() != 0) {
                    sameTaskIds = dtUserStkOutTask.get(0).get("sametaskids") != null ? dtUserStkOutTask.get(0).get("sametaskids").toString() : "";
                    stkOutIds = dtUserStkOutTask.get(0).get("stkoutids") != null ? dtUserStkOutTask.get(0).get("stkoutids").toString() : "";
                    unstarttaskIds = dtUserStkOutTask.get(0).get("unstarttaskids") != null ? dtUserStkOutTask.get(0).get("unstarttaskids").toString() : "";//第一次领取一起领取的任务的id
                    unstartstkIds = dtUserStkOutTask.get(0).get("unstartstkids") != null ? dtUserStkOutTask.get(0).get("unstartstkids").toString() : "";//第一次领取一起领取的相同单据的id
                }
                if (dtHeaders != null && dtHeaders.size() != 0) {
                    whid = dtHeaders.get(0).whid;//保存仓库id
                }
                // When the screen was opened with extra tasks, their list is replaced by the
                // server's same-document and unstarted ids, unless both of those are empty.
                if (!StringUtil.isEmpty(otherTaskIds)) {
                    if (!StringUtil.isEmpty(sameTaskIds + unstarttaskIds)) {
                        otherTaskIds = sameTaskIds + unstarttaskIds;
                    }
                }
            } else {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, getString(R.string.server_error));
            }
            // The chain continues whether or not this response parsed, so the document header
            // still loads.
            getStockOutActionGetStkOutInfo();
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, getString(R.string.server_error));
            }
            // A failed task request also moves on to the document header.
            getStockOutActionGetStkOutInfo();
        }
    }

    /**
     * 获取单据主表以及明细汇总
     */
    public void getStockOutActionGetStkOutInfo() {
        // Loads the document's main row and summary by document id.
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutAction.GetStkOutInfo", mUser.rentid);
        paramats.setParameter("mid", getStockOutAndInList.id);
        ApiCaller2 apiCaller = new ApiCaller2(new GetStockOutActionGetStkOutInfo(this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetStockOutActionGetStkOutInfo extends DefaultHttpCallback {
        public GetStockOutActionGetStkOutInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            List<GoDownUpdateModle> dtMains = null;
            List<GoDownUpdateModle> dtDetails = null;
            if (person != null) {
                dtMains = person.getPersons("dtMain", GoDownUpdateModle.class);//主表
                dtDetails = person.getPersons("dtDetail", GoDownUpdateModle.class);//汇总
            }
            // The header is set before the rows are requested because the row request picks its
            // endpoint from tv_orderTag's label, which setHeadOthers sets.
            setHeadOthers(dtMains, dtDetails);
            getTaskActionGetUserStkOutTaskDetails(false);

        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

            // On failure the header is filled with nothing, but the label and buttons still get
            // their fallback state and the rows are still requested.
            setHeadOthers(null, null);
            getTaskActionGetUserStkOutTaskDetails(false);
        }
    }

    /**
     * 启动任务
     */
    protected void getTaskActionUpdateTaskState() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.UpdateTaskState", mUser.rentid);
        // Mode 1 starts this task, mode 2 the unstarted tasks of the same document.
        if (docnotag == 1) {
            paramats.setParameter("taskId", getStockOutAndInList.taskId);
        } else {
            paramats.setParameter("taskId", unstarttaskIds);
        }
        ApiCaller2 apiCaller = new ApiCaller2(new GetTaskActionUpdateTaskState(this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {
        public GetTaskActionUpdateTaskState(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                // A started task is followed by starting the document; progress is recorded with
                // the same id string as the detail request of this mode.
                getStockInActionStkInStartPicking();
                if (docnotag == 1) {
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateDispatchActivity.this, getStockOutAndInList.taskId + "," + sameTaskIds);
                } else {
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateDispatchActivity.this, unstarttaskIds + sameTaskIds);
                }
            } else {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, getString(R.string.server_error));
            }
            // The local state becomes 3 after any successful response, even one that did not
            // parse.
            getStockOutAndInList.state = 3;//任务进行中
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 出库启动单据
     */
    public void getStockInActionStkInStartPicking() {
        // Starts picking on the document; mId is this document's id in mode 1 and unstartstkIds in
        // mode 2, and the request is sent with billType 1.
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
        ApiCaller2 apiCaller = new ApiCaller2(new GetStockInActionStkInStartPicking(this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetStockInActionStkInStartPicking extends DefaultHttpCallback {
        public GetStockInActionStkInStartPicking(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
                rl_null.setVisibility(View.GONE);
                lr_yet.setVisibility(View.VISIBLE);
                lr_default.setVisibility(View.VISIBLE);
                // The label and the claim-all button are switched before the reload, so the row
                // request below uses the task-details endpoint instead of the document-details
                // one.
                tv_orderTag.setText("完成拣货");
                tv_orderTag.setVisibility(View.VISIBLE);
                tv_allOrderTag.setVisibility(View.GONE);
                getTaskActionGetUserStkOutTaskDetails(false);
                setIsAllFinish();
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }


    int docnotag = 1;//1：开始拣货   2：快速领取


    /**
     * 点击 开始拣货 扫码和点击完成需要的数据,用于右侧展示
     */
    protected void getTaskActionGetUserStkOutTaskDetails(boolean isScan) {
        showLoadDialog();
        // Before picking starts (start label or claim-all button visible) document details of
        // unstartstkIds + stkOutIds are fetched as one page of up to 1000 rows; otherwise task
        // details are fetched by otherTaskIds when set, else by the id string of the current mode.
        Paramats paramats;
        //当前按钮是开始拣货的情况
        if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始拣货") || tv_allOrderTag.getVisibility() == View.VISIBLE) {
            paramats = new Paramats("StockOutAction.GetStkOutDetailInfo", mUser.rentid);
            paramats.setParameter("mid", unstartstkIds + stkOutIds);//出仓单id
            Pager pager = new Pager();
            pager.PageIndex = 1;
            pager.PageSize = 1000;
            paramats.Pager = pager;
        } else {//其他
            paramats = new Paramats("TaskAction.GetUserStkOutTaskDetails", mUser.rentid);
            if (!StringUtil.isEmpty(otherTaskIds)) {
                paramats.setParameter("taskIds", otherTaskIds);
            } else {
                if (docnotag == 1) {
                    paramats.setParameter("taskIds", getStockOutAndInList.taskId + "," + sameTaskIds);
                } else {
                    paramats.setParameter("taskIds", unstarttaskIds + sameTaskIds);
                }
            }
            paramats.setParameter("pickState", "");
            paramats.setParameter("stkid", "");
        }
        ApiCaller2 apiCaller = new ApiCaller2(new GetTaskActionGetUserStkOutTaskDetails(this, isScan));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetTaskActionGetUserStkOutTaskDetails extends DefaultHttpCallback {
        /**
         * true only for image refreshes after the photo screens; the rows then keep their
         * quantities and only their images are updated.
         */
        boolean isScan;

        public GetTaskActionGetUserStkOutTaskDetails(Context context, boolean isScan) {
            super(context);
            this.isScan = isScan;
        }

        @Override
        public void onResponseSuccess(String result) {
            // Speech is initialised once, on the first row response, whether it succeeds or fails.
            if (isFirst) {
                isFirst = false;
                setBaiDuInstence();
            }
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            // For an image refresh only defaultimage is copied onto rows of the current view with
            // the same id.
            if (isScan) {
                dismissLoadDialog();
                if (person != null) {
                    List<GoDownUpdateDispatchModle> dtDetails = person.getPersons("dt", GoDownUpdateDispatchModle.class);//明细的图片
                    for (int i = 0; i < mList.size(); i++) {
                        for (int j = 0; dtDetails != null && j < dtDetails.size(); j++) {
                            if (StringUtil.isSame(mList.get(i).id, dtDetails.get(j).id)) {
                                mList.get(i).defaultimage = dtDetails.get(j).defaultimage;
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(GodownUpdateDispatchActivity.this, getString(R.string.server_error));
                }
                godownUpdateLvDispatchAdapter.notifyDataSetChanged();
            } else {
                // A full load clears all three lists first, so rows and areas from earlier loads
                // are dropped.
                mListHlv.clear();
                mList.clear();
                mListTemp.clear();
                if (person != null) {
                    List<GoDownUpdateDispatchModle> listDispatch = person.getPersons("dtDeliveryArea", GoDownUpdateDispatchModle.class);//领料区
                    List<GoDownUpdateDispatchModle> dtDetails = person.getPersons("dt", GoDownUpdateDispatchModle.class);//明细
                    if (dtDetails != null && dtDetails.size() != 0) {
                        for (int j = 0; j < dtDetails.size(); j++) {
                            if (!StringUtil.isEmpty(dtDetails.get(j).shelf_detail)) {
                                // shelf_detail holds stkid:qty pairs separated by semicolons;
                                // "S01:3;S02:2" yields two shelf entries, and a part without
                                // exactly one colon is skipped.
                                String shelfDetails[] = dtDetails.get(j).shelf_detail.split(";");
                                if (shelfDetails != null) {
                                    dtDetails.get(j).mListShelfDetails.clear();
                                    for (int k = 0; k < shelfDetails.length; k++) {
                                        GoDownUpdateDispatchModle goDownUpdateDispatchModle = new GoDownUpdateDispatchModle();
                                        String shelf_details[] = shelfDetails[k].split(":");
                                        if (shelf_details != null && shelf_details.length == 2) {
                                            goDownUpdateDispatchModle.shelfStkid = shelf_details[0];
                                            goDownUpdateDispatchModle.shelfQty = shelf_details[1];
                                            dtDetails.get(j).mListShelfDetails.add(goDownUpdateDispatchModle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (listDispatch == null) {
                        listDispatch = new ArrayList<>();
                    }
                    // A synthetic 全部 entry with area -1 is put first and selected, so the first
                    // rebuild shows every row.
                    GoDownUpdateDispatchModle goDownUpdateDispatchModleAll = new GoDownUpdateDispatchModle();
                    goDownUpdateDispatchModleAll.deliveryareaname = "全部";//全部：拣货的配件列表=所有待拣货+已拣货
                    goDownUpdateDispatchModleAll.deliveryarea = "-1";
                    goDownUpdateDispatchModleAll.isSelect = true;//默认选中全部
                    listDispatch.add(0, goDownUpdateDispatchModleAll);

                    // Area 0 is renamed 空 in both the area list and the rows so the displayed
                    // names agree.
                    for (int i = 0; listDispatch != null && i < listDispatch.size(); i++) {
                        if (StringUtil.isSame(listDispatch.get(i).deliveryarea, "0")) {
                            listDispatch.get(i).deliveryareaname = "空";
                        }
                    }

                    for (int i = 0; dtDetails != null && i < dtDetails.size(); i++) {
                        // Remaining is derived locally: qty 5 with pickqtytemp 2 gives picknullqty
                        // 3.
                        dtDetails.get(i).picknullqty = MyDoubleUtils.sub(dtDetails.get(i).qty, dtDetails.get(i).pickqtytemp);
                        if (StringUtil.isSame(dtDetails.get(i).deliveryarea, "0")) {
                            dtDetails.get(i).deliveryareaname = "空";
                        }
                    }
                    mListHlv.addAll(listDispatch);
                    if (dtDetails != null) {
                        mListTemp.addAll(dtDetails);
                    }
                    // When reopened for the next batch, picked quantities saved by the previous
                    // instance are copied onto rows with the same part, warehouse and area name,
                    // and remaining is recomputed from them.
                    if (getIntent().hasExtra("isBatchList")) {
                        List<GoDownUpdateDispatchModle> beanDispatch = ListInfoDetails.getBeanDispatch();
                        if (beanDispatch != null && beanDispatch.size() != 0) {
                            for (int i = 0; i < beanDispatch.size(); i++) {
                                for (int j = 0; j < mListTemp.size(); j++) {
                                    //恢复上一批的拣货数量
                                    if (StringUtil.isSame(beanDispatch.get(i).prodid, mListTemp.get(j).prodid)//配件
                                            && StringUtil.isSame(beanDispatch.get(i).whid, mListTemp.get(j).whid)//仓库
                                            && StringUtil.isSame(beanDispatch.get(i).deliveryareaname, mListTemp.get(j).deliveryareaname)//发货区
                                            ) {
                                        mListTemp.get(j).pickqtytemp = beanDispatch.get(i).pickqtytemp;//拣货数量
                                        mListTemp.get(j).picknullqty = MyDoubleUtils.sub(mListTemp.get(j).qty, mListTemp.get(j).pickqtytemp);//待拣货数
                                    }
                                }
                            }
                        }
                    }
                    godownUpdatePresenter.setSPOrSIListData(GodownUpdateDispatchActivity.this, null, null, mList, mListTemp);
                    // With 全部 selected this puts every loaded row into mList, so the control
                    // settings fetched next reach each row; if every row is already fully picked
                    // the completion prompt appears.
                    getDeliveryareData(true);
                    getTaskActionGetScanProductCodeControl();
                } else {
                    ToastUtil.showToast(GodownUpdateDispatchActivity.this, getString(R.string.server_error));
                }
                godownUpdateHlvDispatchAdapter.notifyDataSetChanged();
                godownUpdateLvDispatchAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onResponseFailed(String result) {
            if (isFirst) {
                isFirst = false;
                setBaiDuInstence();
            }
            dismissLoadDialog();
            // A failed load leaves the screen with empty lists rather than rows from an earlier
            // load.
            mListHlv.clear();
            mList.clear();
            mListTemp.clear();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, getString(R.string.server_error));
            }
            godownUpdateHlvDispatchAdapter.notifyDataSetChanged();
            godownUpdateLvDispatchAdapter.notifyDataSetChanged();
        }
    }

    boolean isFirst = true;

    /**
     * Claims a single same-document task chosen in showSameTaskDialog; a null model does nothing.
     */
    protected void getTaskActionUpdateTaskStateSame(SafeKeyModel safeKeyModelT) {
        if (safeKeyModelT == null) {
            return;
        }
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.UpdateTaskState", mUser.rentid);
        paramats.setParameter("taskId", safeKeyModelT.taskId);
        ApiCaller2 apiCaller = new ApiCaller2(new GetTaskActionUpdateTaskStateSame(this, safeKeyModelT));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetTaskActionUpdateTaskStateSame extends DefaultHttpCallback {
        SafeKeyModel safeKeyModelT;

        public GetTaskActionUpdateTaskStateSame(Context context, SafeKeyModel safeKeyModelT) {
            super(context);
            this.safeKeyModelT = safeKeyModelT;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                // After claiming, the task's document is started, and progress is recorded with
                // the id string of the current mode.
                getStockInActionStkInStartPickingSame(safeKeyModelT);
                if (docnotag == 1) {
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateDispatchActivity.this, getStockOutAndInList.taskId + "," + sameTaskIds);
                } else {
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateDispatchActivity.this, unstarttaskIds + sameTaskIds);
                }
            } else {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Starts picking on the claimed task's document, then its success handler fetches that task's
     * rows.
     */
    public void getStockInActionStkInStartPickingSame(SafeKeyModel safeKeyModelT) {
        if (safeKeyModelT == null) {
            return;
        }
        showLoadDialog();
        Paramats paramats = new Paramats("StockInAction.StkStartPicking", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mId", safeKeyModelT.stkOutId);
        paramats.setParameter("billType", "1");
        ApiCaller2 apiCaller = new ApiCaller2(new GetStockInActionStkInStartPickingSame(this, safeKeyModelT));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetStockInActionStkInStartPickingSame extends DefaultHttpCallback {
        SafeKeyModel safeKeyModelT;

        public GetStockInActionStkInStartPickingSame(Context context, SafeKeyModel safeKeyModelT) {
            super(context);
            this.safeKeyModelT = safeKeyModelT;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
                getTaskActionGetUserStkOutTaskDetailsSame(safeKeyModelT);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * 领取相同任务后获取其明细,追加到列表
     */
    protected void getTaskActionGetUserStkOutTaskDetailsSame(SafeKeyModel safeKeyModelT) {
        // Fetches only the claimed task's rows so they can be appended without reloading the
        // existing ones.
        if (safeKeyModelT == null) {
            return;
        }
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetUserStkOutTaskDetails", mUser.rentid);
        paramats.setParameter("taskIds", safeKeyModelT.taskId);//任务id
        paramats.setParameter("pickState", "");
        paramats.setParameter("stkid", "");
        ApiCaller2 apiCaller = new ApiCaller2(new GetTaskActionGetUserStkOutTaskDetailsSame(this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetTaskActionGetUserStkOutTaskDetailsSame extends DefaultHttpCallback {

        public GetTaskActionGetUserStkOutTaskDetailsSame(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                // Area entries are appended only when no existing entry has the same deliveryarea
                // and companyid; detail rows are appended to mListTemp as received.
                List<GoDownUpdateDispatchModle> listDispatch = person.getPersons("dtDeliveryArea", GoDownUpdateDispatchModle.class);//领料区
                List<GoDownUpdateDispatchModle> dtDetails = person.getPersons("dt", GoDownUpdateDispatchModle.class);//明细
                List<GoDownUpdateDispatchModle> listDispatchNew = new ArrayList<>();
                for (int i = 0; listDispatch != null && i < listDispatch.size(); i++) {
                    if (StringUtil.isSame(listDispatch.get(i).deliveryarea, "0")) {
                        listDispatch.get(i).deliveryareaname = "空";
                    }
                    //只追加列表中还没有的发货区
                    boolean isExist = false;
                    for (int j = 0; j < mListHlv.size(); j++) {
                        if (StringUtil.isSame(listDispatch.get(i).deliveryarea, mListHlv.get(j).deliveryarea)//发货区
                                && StringUtil.isSame(listDispatch.get(i).companyid, mListHlv.get(j).companyid)//运输方式
                        ) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        listDispatchNew.add(listDispatch.get(i));
                    }
                }
                // New rows get the same local remaining computation and 空 naming as in the full
                // load.
                for (int i = 0; dtDetails != null && i < dtDetails.size(); i++) {
                    dtDetails.get(i).picknullqty = MyDoubleUtils.sub(dtDetails.get(i).qty, dtDetails.get(i).pickqtytemp);
                    if (StringUtil.isSame(dtDetails.get(i).deliveryarea, "0")) {
                        dtDetails.get(i).deliveryareaname = "空";
                    }
                }
                if (dtDetails != null) {
                    mListTemp.addAll(dtDetails);
                }
                mListHlv.addAll(listDispatchNew);
                godownUpdateHlvDispatchAdapter.notifyDataSetChanged();
                // The rebuild keeps the current area selection, so appended rows show up only if
                // they belong to it.
                getDeliveryareData(true);
                godownUpdateLvDispatchAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 获取扫码条码管制设置
     */
    protected void getTaskActionGetScanProductCodeControl() {
        // Last step of the load chain: fetches the barcode-control switch and the list of
        // warehouses it does not apply to.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetScanProductCodeControl", mUser.rentid);
        ApiCaller2 apiCaller = new ApiCaller2(new GetTaskActionGetScanProductCodeControl(this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetTaskActionGetScanProductCodeControl extends DefaultHttpCallback {
        public GetTaskActionGetScanProductCodeControl(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                // isControl 1 turns barcode control on; dtStore lists the warehouses where it does
                // not apply.
                String vis = person.getDataFieldValue("isControl");
                //查看是否包含指定的条码管制的筛选
                List<Map<String, Object>> dtStore = person.getDataTableFieldValue("dtStore");
                // Both flags are reset for every row of the view first, so a repeated response
                // cannot leave stale restrictions.
                for (int j = 0; j < mList.size(); j++) {
                    mList.get(j).isEdit = true;
                    mList.get(j).isSlideEdit = true;
                    // A row flagged isbarcode 1 with control on loses manual entry and swiping
                    // unless this screen's warehouse id appears in dtStore.
                    if (StringUtil.isSame(mList.get(j).isbarcode, "1") && StringUtil.isSame(vis, "1")) {
                        boolean isSame = false;
                        for (int i = 0; dtStore != null && i < dtStore.size(); i++) {
                            if (StringUtil.isSame(whid, dtStore.get(i).get("id") != null ? dtStore.get(i).get("id").toString() : "")) {
                                isSame = true;
                                break;
                            }
                        }
                        if (!isSame) {//当前仓库不在列表中则受条码管制
                            mList.get(j).isEdit = false;
                            mList.get(j).isSlideEdit = false;
                        }
                    }
                }
            }

            //当前按钮是开始拣货的情况
            if (StringUtil.isSame(isinspectionprocess, "1") || StringUtil.isSame(tv_orderTag.getText().toString(), "开始拣货")) {
                // With inspection on, or before picking has started, manual entry is switched off
                // and swiping allowed for every row, overriding the control result.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).isEdit = false;
                    mList.get(i).isSlideEdit = true;
                }
            }

            // docstate and the task summary's state follow tv_orderTag's label; other labels leave
            // them as they are, and with an empty view neither changes.
            for (int i = 0; i < mList.size(); i++) {
                if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始拣货")) {
                    mList.get(i).docstate = "1";
                    getStockOutAndInList.state = 2;//未开始
                } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")) {
                    mList.get(i).docstate = "2";
                    getStockOutAndInList.state = 3;//任务进行中
                } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "单据已完成")) {
                    mList.get(i).docstate = "3";
                    getStockOutAndInList.state = 1;//已完成
                }
            }

            godownUpdateLvDispatchAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 验货流程下点击完成拣货
     */
    protected void getStkOutTaskActionPickingCompleted() {
        showLoadDialog();
        // Collects the distinct task ids of the current view, each followed by a comma: rows with
        // task ids 7, 7 and 9 give "7,9,".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < mList.size(); i++) {
            // Wrapping both sides in commas makes the test match whole ids, so id 7 is not taken
            // as present inside 17.
            if (!StringUtil.isContain("," + buffer.toString(), "," + mList.get(i).taskid + ",")) {
                buffer.append(mList.get(i).taskid);
                buffer.append(",");
            }
        }
        Paramats paramats = new Paramats("StkOutTaskAction.PickingCompleted", mUser.rentid);
        paramats.setParameter("taskId", buffer.toString());
        ApiCaller2 apiCaller = new ApiCaller2(new GetStkOutTaskActionPickingCompleted(this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetStkOutTaskActionPickingCompleted extends DefaultHttpCallback {
        public GetStkOutTaskActionPickingCompleted(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, person.Message);
                // After completion the task is released and the screen closes.
                releaseDelivery();
                finish();
            } else {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 出库单据
     */
    public void outAndInOk(int tag) {
        // Submits one line per row of the current view with its picked quantity; a row without mid
        // falls back to the document id.
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutAction.BatchStockOutGetCode", mUser.rentid);
        paramats.setParameter("checker", mUser.username);
        paramats.setParameter("checkid", mUser.userid);
        // Only tag 2 marks the submission complete; tag 1 saves the quantities without completing.
        if (tag == 2) {
            paramats.setParameter("isComplete", "1");
        }
        MyGoDownBCOutModle myGoDownBCOutModle;
        List<MyGoDownBCOutModle> listBC = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            myGoDownBCOutModle = new MyGoDownBCOutModle(mList.get(i).prodcode,//编号
                    mList.get(i).pickqtytemp,//本次拣货数量
                    StringUtil.isEmpty(mList.get(i).mid) ? getStockOutAndInList.id : mList.get(i).mid,//单据id
                    mList.get(i).prodid,//配件id
                    "",//二维码
                    mList.get(i).refiorder,
                    mList.get(i).refbilltypeid,
                    mList.get(i).whid);
            listBC.add(myGoDownBCOutModle);
        }
        // The lines are sent as a JSON table built by fastjson.
        paramats.setParameter("table", JSON.toJSON(listBC));
        ApiCaller2 apiCaller2 = new ApiCaller2(new OutAndInOk(this, tag));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class OutAndInOk extends DefaultHttpCallback {
        int tag;

        public OutAndInOk(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            // Tag 1 is counted as a save event and any other tag as an audit event in both
            // analytics services.
            if (tag == 1) {
                MobclickAgent.onEvent(GodownUpdateDispatchActivity.this, "warehouse_out_save", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateDispatchActivity.this, "warehouse_out_save", "warehouse_out_save", 1, UmengparameterUtils.setParameter());

            } else {
                MobclickAgent.onEvent(GodownUpdateDispatchActivity.this, "warehouse_out_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateDispatchActivity.this, "warehouse_out_audit", "warehouse_out_audit", 1, UmengparameterUtils.setParameter());
            }
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            }
            dismissLoadDialog();
            // After submission the scan counts go to the source document, the task is released and
            // the presenter receives the lists.
            getStockInActionSetStockInOrOutDetail();
            releaseDelivery();
            godownUpdatePresenter.setSPOrSIListData(GodownUpdateDispatchActivity.this, null, null, mList, mListTemp);
            if (tag == 2) {
                // A complete submission closes the screen when the area list holds 全部 plus one
                // area or 全部 is selected; otherwise the screen restarts itself in batch mode.
                if (mListHlv.size() == 2 || (mListHlv.size() > 0 && mListHlv.get(0).isSelect)) {
                    finish();
                } else {
                    // mListTemp is handed to the new instance through ListInfoDetails so it can
                    // restore the picked quantities of areas not yet submitted.
                    Intent intent = new Intent(GodownUpdateDispatchActivity.this, GodownUpdateDispatchActivity.class);
                    intent.putExtra("getStockOutAndInList", getStockOutAndInList);
                    intent.putExtra("isBatchList", true);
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
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            // A failed submission also closes the screen after showing the message.
            finish();
        }
    }


    /**
     * 全部拣货出库单据
     */
    public void outAndInOkAll() {
        // Unlike outAndInOk this sends every loaded row, not only the current view, and does not
        // set isComplete.
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutAction.BatchStockOutGetCode", mUser.rentid);
        paramats.setParameter("checker", mUser.username);
        paramats.setParameter("checkid", mUser.userid);
        MyGoDownBCOutModle myGoDownBCOutModle;
        List<MyGoDownBCOutModle> listBC = new ArrayList<>();
        for (int i = 0; i < mListTemp.size(); i++) {
            myGoDownBCOutModle = new MyGoDownBCOutModle(mListTemp.get(i).prodcode,//编号
                    mListTemp.get(i).pickqtytemp,//本次拣货数量
                    StringUtil.isEmpty(mListTemp.get(i).mid) ? getStockOutAndInList.id : mListTemp.get(i).mid,//mid
                    mListTemp.get(i).prodid,//prodid
                    "",//二维码
                    mListTemp.get(i).refiorder,
                    mListTemp.get(i).refbilltypeid,
                    mListTemp.get(i).whid);
            listBC.add(myGoDownBCOutModle);
        }
        paramats.setParameter("table", JSON.toJSON(listBC));
        ApiCaller2 apiCaller2 = new ApiCaller2(new OutAndInOkAll(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class OutAndInOkAll extends DefaultHttpCallback {
        public OutAndInOkAll(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            MobclickAgent.onEvent(GodownUpdateDispatchActivity.this, "warehouse_out_save", UmengparameterUtils.setParameter());
            StatService.onEvent(GodownUpdateDispatchActivity.this, "warehouse_out_save", "warehouse_out_save", 1, UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            }
            dismissLoadDialog();
            // The task-creation screen opens only after a successful save; this screen is not
            // finished here.
            Intent intent = new Intent(GodownUpdateDispatchActivity.this, StkOutTaskByCreateMoreTaskActivity.class);
            intent.putExtra("getStockOutAndInList", getStockOutAndInList);
            if (dtHeaders != null && dtHeaders.size() != 0) {
                intent.putExtra("whId", dtHeaders.get(0).whid);
                intent.putExtra("groupId", dtHeaders.get(0).groupcreateid);
            }
            intent.putExtra("otherTaskIds", otherTaskIds);
            startActivity(intent);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }


    /**
     * 排序
     */
    public void getStockOutActionGetStkOutDetailInfoOrder(String orderby) {
        showLoadDialog();
        // Fetches the task rows in the requested order using the same task ids as the row request
        // of the current mode.
        Paramats paramats = new Paramats("TaskAction.GetUserStkOutTaskDetails", mUser.rentid);
        if (!StringUtil.isEmpty(otherTaskIds)) {
            paramats.setParameter("taskIds", otherTaskIds);
        } else {
            if (docnotag == 1) {
                paramats.setParameter("taskIds", getStockOutAndInList.taskId + "," + sameTaskIds);
            } else {
                paramats.setParameter("taskIds", unstarttaskIds + sameTaskIds);
            }
        }
        paramats.setParameter("pickState", "");
        paramats.setParameter("stkid", "");
        paramats.setParameter("orderBy", orderby);
        ApiCaller2 apiCaller = new ApiCaller2(new GetStockOutActionGetStkOutDetailInfoOrder(this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetStockOutActionGetStkOutDetailInfoOrder extends DefaultHttpCallback {
        public GetStockOutActionGetStkOutDetailInfoOrder(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            // Reorders mList by the server's order, matching rows by id: view [A, B, C] with
            // response [C, A] becomes [C, A]; rows missing from the response drop out of the view
            // until the next rebuild.
            List<GoDownUpdateDispatchModle> listAll = new ArrayList<>();
            if (person != null) {
                List<GoDownUpdateDispatchModle> dtDetailInfoOrder = person.getPersons("dt", GoDownUpdateDispatchModle.class);
                if (dtDetailInfoOrder != null && dtDetailInfoOrder.size() != 0) {
                    for (int i = 0; i < dtDetailInfoOrder.size(); i++) {
                        for (int j = 0; j < mList.size(); j++) {
                            if (StringUtil.isSame(dtDetailInfoOrder.get(i).id, mList.get(j).id)) {//判断上下列表的key是否一致
                                listAll.add(mList.get(j));
                                break;
                            }
                        }
                    }
                }
            }
            mList.clear();
            mList.addAll(listAll);
            godownUpdateLvDispatchAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateDispatchActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 拣货完成后内部接口调用
     */
    public void getStockInActionSetStockInOrOutDetail() {
        // Writes back scan counts to the source document of the header; without a header row
        // nothing is sent.
        Paramats paramats = new Paramats("StockInAction.SetStockInOrOutDetail", mUser.rentid);
        if (dtHeaders != null && dtHeaders.size() != 0) {
            paramats.setParameter("mid", dtHeaders.get(0).refbillmid);//来源单据Id
            StringBuffer ids = new StringBuffer();
            StringBuffer passbarcodeqty = new StringBuffer();
            // isstockin is 1 for reftype 1 and 0 for any other reftype.
            if (getStockOutAndInList.reftype == 1) {
                paramats.setParameter("isstockin", "1");
            } else {
                paramats.setParameter("isstockin", "0");
            }
            // Ids and scan counts of every loaded row are written in the same order, each followed
            // by a comma: rows 11 with 2 scans and 12 with 1 scan give "11,12," and "2,1,".
            for (int i = 0; i < mListTemp.size(); i++) {
                ids.append(mListTemp.get(i).id);
                ids.append(",");
                passbarcodeqty.append(StringUtil.parseEmptyNumber(mListTemp.get(i).passbarcodeqty));
                passbarcodeqty.append(",");
            }
            paramats.setParameter("detailid", ids.toString());//明细id集(多个以逗号分隔)
            paramats.setParameter("passbarcodeqty", passbarcodeqty.toString());//已扫数量集(多个以逗号分隔)
            ApiCaller2 apiCaller = new ApiCaller2(new GetStockInActionSetStockInOrOutDetail(this));
            apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
        }
    }

    private class GetStockInActionSetStockInOrOutDetail extends DefaultHttpCallback {
        public GetStockInActionSetStockInOrOutDetail(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
        }
    }

    /**
     * 点击详情获取所选配件在仓库中的库存和占用
     */
    public void getStockOutActionGetStkOutDetailInfo(final GoDownUpdateDispatchModle goDownUpdateDispatchModle) {
        // Asks for the stock balance of the tapped row's part in its warehouse to fill the details
        // dialog.
        Paramats paramats = new Paramats("StkBalance.GetStkBalanceDetail", mUser.rentid);
        paramats.setParameter("prodId", goDownUpdateDispatchModle.prodid);
        paramats.setParameter("whId", goDownUpdateDispatchModle.whid);
        ApiCaller2 apiCaller = new ApiCaller2(new GetStockOutActionGetStkOutDetailInfo(this, goDownUpdateDispatchModle));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetStockOutActionGetStkOutDetailInfo extends DefaultHttpCallback {
        GoDownUpdateDispatchModle goDownUpdateDispatchModle;

        public GetStockOutActionGetStkOutDetailInfo(Context context, GoDownUpdateDispatchModle goDownUpdateDispatchModle) {
            super(context);
            this.goDownUpdateDispatchModle = goDownUpdateDispatchModle;
        }

        @Override
        public void onResponseSuccess(String result) {
            //StkBalance.GetStkBalanceDetail
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                List<Map<String, Object>> dtStoreStkBalance = person.getDataTableFieldValue("dt");//库存信息
                if (dtStoreStkBalance != null && dtStoreStkBalance.size() != 0) {
                    // A row value that parses to something other than 0 wins; otherwise the first
                    // balance row fills in, so row fqty 0 with server fqty 15 shows 15.
                    if (MyIntegerUtils.parseDouble(goDownUpdateDispatchModle.fqty) == 0.00) {
                        tv_inventory.setText(dtStoreStkBalance.get(0).get("fqty") != null ? dtStoreStkBalance.get(0).get("fqty").toString() : "");
                    } else {
                        tv_inventory.setText(goDownUpdateDispatchModle.fqty);
                    }
                    if (MyIntegerUtils.parseDouble(goDownUpdateDispatchModle.usedforsell_) == 0.00) {
                        tv_occupancy.setText(dtStoreStkBalance.get(0).get("usedforsell_") != null ? dtStoreStkBalance.get(0).get("usedforsell_").toString() : "");
                    } else {
                        tv_occupancy.setText(goDownUpdateDispatchModle.usedforsell_);
                    }
                } else {
                    // Without balance rows, or without a parsable response, the row's own values
                    // are shown.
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
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // On failure the row's own values are still shown after the message.
            tv_inventory.setText(goDownUpdateDispatchModle.fqty);
            tv_occupancy.setText(goDownUpdateDispatchModle.usedforsell_);
        }
    }

    /**
     * 释放任务
     */
    void releaseDelivery() {
        // startReqtime is taken just before the request so the success handler can log how long it
        // took.
        startReqtime = System.currentTimeMillis();
        final Paramats paramats = new Paramats("StkOutTaskAction.ReleaseDelivery", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        ApiCaller2 apiCaller = new ApiCaller2(new ReleaseDelivery(this, paramats));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class ReleaseDelivery extends DefaultHttpCallback {
        Paramats request;

        public ReleaseDelivery(Context context, Paramats paramat) {
            super(context);
            this.request = paramat;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            // The request parameters are serialised so the log entry carries both request and
            // response.
            String parameterStr = GsonUtil.converToJson(request);
            addLogMsg("StkOutTaskAction.ReleaseDelivery", parameterStr, person);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
        }
    }


    /**
     * 上传请求日志
     *
     * @param method
     * @param parameterStr
     * @param result
     */
    public void addLogMsg(String method, String parameterStr, ReturnValue result) {
        // Nothing is logged for an unparseable response or while offline.
        if (result == null) {
            return;
        }
        if (ConnectivityUtil.isOnline(this)) {
            ErrorOrSlowHttp errorHttp = new ErrorOrSlowHttp(this);
            // Elapsed time in whole seconds: 2500 ms is logged as 2.
            long ReqTime = (System.currentTimeMillis() - startReqtime) / 1000;
            String userWifi = CommonUtil.isWifi(this) ? "用户使用的是wifi还是流量=wifi" : "用户使用的是wifi还是流量=流量";
            String remark = "action：" + method + "  " + "reqTime：" + ReqTime + "秒" + "  " + "remark：" + userWifi;
            errorHttp.addLogMsg(parameterStr, GsonUtil.converToJson(result), remark);
        }
    }

    @Override
    public void editProdNums(final GoDownUpdateDispatchModle goDownUpdateModle) {

        // Dialog for typing the picked quantity of one row, prefilled with the row's total qty.
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_godown_nums_only, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
        Display display = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (display.getWidth() * 0.9);
        dialog.getWindow().setAttributes(p);
        //页面
        final EditText et_nums;
        TextView tv_ok, tv_cancle;
        et_nums = (EditText) view.findViewById(R.id.et_nums);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        et_nums.setText(goDownUpdateModle.qty);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Accepts values from 0 up to qty: with qty 6, an entry of 7 is refused, while 0
                // resets the row to unpicked.
                if (StringUtil.isEmpty(et_nums.getText().toString())) {
                    ToastUtil.showToast("请填写数量！");
                } else if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) < 0) {
                    ToastUtil.showToast("数量不能小于0！");
                } else if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) > MyIntegerUtils.parseDouble(goDownUpdateModle.qty)) {
                    ToastUtil.showToast("已验数量不能大于总数！");
                } else {
                    // With tag binding on and no tag name, the tag dialog runs first and its
                    // callback finishes the entry; returning keeps the entry from being applied
                    // twice.
                    if (StringUtil.isSame(AppContext.getInstance().get("wmsBindingTag") != null ? AppContext.getInstance().get("wmsBindingTag").toString() : "", "1")) {
                        if (StringUtil.isEmpty(goDownUpdateModle.tagname)) {
                            godownUpdatePresenter.showcodePlateDialog(GodownUpdateDispatchActivity.this, goDownUpdateModle.mid, new GodownUpdateCallback.ISetTagNameCallback() {
                                @Override
                                public void setTagNameSucess(String mid, String tagname) {
                                    for (int i = 0; i < mListTemp.size(); i++) {
                                        if (StringUtil.isSame(mListTemp.get(i).mid, mid)) {
                                            mListTemp.get(i).tagname = tagname;
                                        }
                                    }
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (StringUtil.isSame(mList.get(i).mid, mid)) {
                                            mList.get(i).tagname = tagname;
                                        }
                                    }
                                    godownUpdateLvDispatchAdapter.notifyDataSetChanged();
                                    MobclickAgent.onEvent(GodownUpdateDispatchActivity.this, "warehouse_out_edit_nums", UmengparameterUtils.setParameter());
                                    StatService.onEvent(GodownUpdateDispatchActivity.this, "warehouse_out_edit_nums", "warehouse_out_edit_nums", 1, UmengparameterUtils.setParameter());
                                    if (dialog != null && dialog.isShowing() && !isFinishing()) {
                                        dialog.dismiss();
                                    }
                                    setHandProdData(et_nums, goDownUpdateModle);
                                }
                            });
                            return;
                        }
                    }

                    MobclickAgent.onEvent(GodownUpdateDispatchActivity.this, "warehouse_out_edit_nums", UmengparameterUtils.setParameter());
                    StatService.onEvent(GodownUpdateDispatchActivity.this, "warehouse_out_edit_nums", "warehouse_out_edit_nums", 1, UmengparameterUtils.setParameter());
                    if (dialog != null && dialog.isShowing() && !isFinishing()) {
                        dialog.dismiss();
                    }
                    setHandProdData(et_nums, goDownUpdateModle);
                }
            }

        });
    }

    public void setHandProdData(EditText et_nums, GoDownUpdateDispatchModle goDownUpdateModle) {
        // The typed value becomes picked and remaining is the difference: qty 6 and entry 4 leave
        // 2. 成功 is not one of the clip keywords, so it is spoken.
        setVoice("成功");
        VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
        goDownUpdateModle.pickqtytemp = et_nums.getText().toString();
        goDownUpdateModle.picknullqty = MyDoubleUtils.sub(goDownUpdateModle.qty, goDownUpdateModle.pickqtytemp);
        setScanDatasMove(goDownUpdateModle);
        setScanNums(goDownUpdateModle, false);
    }

    @Override
    public void lookPic(GoDownUpdateDispatchModle goDownUpdateModle) {
        // A row without an image opens the photo screen; a row with one opens the viewer, and both
        // results trigger an image refresh in onActivityResult.
        if (StringUtil.isEmpty(goDownUpdateModle.defaultimage)) {
            //直接跳到拍照页面
            Intent i = new Intent(this, PhotographActivity.class);
            i.putExtra("peiId", goDownUpdateModle.prodid);
            i.putExtra("biaoTi", goDownUpdateModle.prodname);
            startActivityForResult(i, 299);
        } else {
            //查看图片
            Intent i = new Intent(this, ImageDisposeActivity.class);
            i.putExtra("peiId", goDownUpdateModle.prodid);
            i.putExtra("pagXianShi", "1");//用于判断，该页面是否只是为了全屏看图，拍照
            // Request code 198: a result of 11 from the viewer reloads the row images.
            startActivityForResult(i, 198);
        }
    }

    @Override
    public void print(GoDownUpdateDispatchModle goDownUpdateModle) {
        // The single print item is stored in AppContext for the print flow; three tenant ids print
        // through TSC_WifiPrintsActivity with a Produce built from the row, all other tenants
        // through BillsAndWifiPrintConnUpdateUtils.
        aogPrints.clear();
        AOGMakeModle aogMakeModle = new AOGMakeModle();
        aogMakeModle.prodid = goDownUpdateModle.prodid;
        aogMakeModle.whid = goDownUpdateModle.whid;
        aogMakeModle.confirmqty = "1";
        aogPrints.add(aogMakeModle);
        AppContext.getInstance().put("aogPrints", aogPrints);
        AppContext.getInstance().put("barcodeUserName", mUser.username);
        if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")) {
            List<Produce> produces = new ArrayList<>();
            Produce produce = new Produce();
            produce.prodname = goDownUpdateModle.prodname;//名称
            produce.prodid = goDownUpdateModle.prodid;//id
            produce.prodcode = goDownUpdateModle.prodcode;//配件编码
            produce.drowingno = goDownUpdateModle.drowingno;
            produce.fitcar = goDownUpdateModle.fitcar;
            produce.prodarea = goDownUpdateModle.prodarea;
            produce.spec = goDownUpdateModle.spec;//spec
            produce.featurecodes = goDownUpdateModle.featurecodes;//特征码
            produce.printNumber = 1;
            produce.任务员 = "";
            produce.包装数 = goDownUpdateModle.packnumber;
            produce.whidname = tv_whidPup.getText().toString();//whName 仓库
            produce.whid = goDownUpdateModle.whid;//whid 仓库id
            produce.qty = goDownUpdateModle.qty;
            produce.stkid = goDownUpdateModle.stkid;//货架id
            produce.barcode = goDownUpdateModle.barcode;//原二维码条码
            if (dtHeaders != null && dtHeaders.size() != 0) {
                produce.companyCode = dtHeaders.get(0).companycode;
            }
            produces.add(produce);
            Intent intent = new Intent(GodownUpdateDispatchActivity.this, TSC_WifiPrintsActivity.class);
            intent.putExtra("TYPE_PRINT", "TYPE_PROD");
            intent.putExtra("data", (Serializable) produces);
            startActivity(intent);
        } else {
            BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(GodownUpdateDispatchActivity.this, "1", null, 6, goDownUpdateModle.prodid, "", "", "");
        }
    }

    /**
     * Print items handed to the print flow through AppContext; cleared and refilled with one item
     * on every print.
     */
    List<AOGMakeModle> aogPrints = new ArrayList<>();

    @Override
    public void photo(GoDownUpdateDispatchModle goDownUpdateModle) {
        //直接跳到拍照页面
        Intent i = new Intent(this, PhotographActivity.class);
        i.putExtra("peiId", goDownUpdateModle.prodid);
        i.putExtra("biaoTi", goDownUpdateModle.prodname);
        // Request code 299 ties this to the image refresh in onActivityResult.
        startActivityForResult(i, 299);
    }

    @Override
    public void detail(GoDownUpdateDispatchModle goDownUpdateModle) {
        Intent intent = new Intent(this, PartsDetailsActivity.class);
        intent.putExtra("id", goDownUpdateModle.prodid);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera scans follow the same state checks as the hardware scanners before being booked
        // with a default quantity of 1.
        if (requestCode == 99 && resultCode == RESULT_OK) {//摄像头扫码返回
            String prodCode = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            if (prodCode != null) {
                if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")) {
                    if (StringUtil.isSame(isinspectionprocess, "1")) {
                        ToastUtil.showmToast(this, "已开启验货流程，不能扫码，只能直接拣货完成哦！");
                        return;
                    }
                    et_search.setText(prodCode);
                    setScanDatas(prodCode, pkNums, originalCode, 1);
                } else {
                    ToastUtil.showmToast(this, "只能在拣货状态进行扫码！");
                }
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 299 && resultCode == 3) {//拍照返回,刷新图片
            // Image refresh only: rows and quantities stay as they are.
            getTaskActionGetUserStkOutTaskDetails(true);
        } else if (requestCode == 198 && resultCode == 11) {//查看图片返回,刷新图片
            getTaskActionGetUserStkOutTaskDetails(true);
        } else if (requestCode == 399 && resultCode == RESULT_OK) {
            String originalCode = data.getStringExtra("originalCode");
            if (originalCode != null) {
                godownUpdatePresenter.setScanData(this, 1, originalCode);
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        }
    }

    /**
     * Receiver registered in initView for the local action and unregistered in onDestroy.
     */
    class MyMessageBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            SafeKeyModel safeKeyModelT = (SafeKeyModel) intent.getSerializableExtra("safeKeyModelT");
        }
    }

}
