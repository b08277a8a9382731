/*
 * Runs one warehouse stock-in or stock-out task in real time: each scan is posted to the server at
 * once, and the counts it returns are merged into the detail rows. Loading is a chain of requests:
 * task detail, then the bill header, where setDocnoType picks the bottom action label and
 * docnoScanType, and on the first load the shelf list, the scan-control rules and the rows. mList
 * holds the rows on screen, mListTemp the unfiltered rows used for totals and submission, and
 * mListHlv the shelf filter chips. The text of tv_orderTag serves as the task's current step, and
 * setOutOrInFinish branches on it.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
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
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow04;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.LayoutParamentUtils;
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
import com.synetec.handscanner.util.helper.ComMethodHelper;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.interface_modle.IStoreCheckByIdCallback;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_WifiPrintsActivity;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCModle;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCOutModle;
import com.synetec.handscannerupdate.mymodle.MyYuCaiParmtModel;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.ExceptionRegisterActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.adapter.GodownUpdateLvRealTimeAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.bean.GodownUpdateRealTimeScanBean;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.ExceptionRegisterParamt;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.handscannerupdate.warehouse.model.OverlookGodownModle;
import com.synetec.wms.requtils.ReqMethod;
import com.synetec.wms.task.grounding.mvp.GodownActivityPresenter;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.utils.AddWmsPackageUserRealTimeUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;
import com.xujiaji.happybubble.BubbleDialog;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the click interface of GodownUpdateLvRealTimeAdapter, item clicks for both the shelf
 * strip and the detail list, the callback fired after a collaborator is added, and the clear
 * callback of the search box.
 */
public class GodownUpdateInRealTimeActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvRealTimeAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserRealTimeUtils.WmsAddUserSucess, LineEditText.IcleanClick {

    /**
     * Preference store. scan_local_serve is 1 while this screen exists and 0 after onDestroy, and
     * the list of ignored shelves is saved here as JSON.
     */
    SharedPreferencesHelper sp;
    /**
     * Holds the clip for the fallback sounds in setVoice. Each new sound releases the previous
     * player first, and onDestroy releases the last one.
     */
    MediaPlayer mediaPlayer;
    /**
     * While its dialogHandle is showing, scans from every source are turned into a shelf id with
     * getStkid and passed back with setStkid instead of being searched.
     */
    GodownActivityPresenter godownActivityPresenter;
    ImageView img_more_bottom_d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in view because the BLE scanner helper is given it in
        // onResume.
        setContentView(view = LayoutInflater.from(this).inflate(R.layout.activity_godown_update_in_real_time, null));
        // The task row passed in by the caller. Nearly every request below reads its id, taskId,
        // reftype or state, and initView reads reftype at once, so the extra must be present.
        getStockOutAndInList = (GetStockOutAndInList) getIntent().getSerializableExtra("getStockOutAndInList");
        sp = new SharedPreferencesHelper(this);
        godownActivityPresenter = new GodownActivityPresenter();
        initView();
    }

    public void initView() {
        isScanCutCode = sp.getInt("isScanCutCode");
        // Set to 1 for as long as this screen lives; onDestroy writes 0 back.
        sp.putInt("scan_local_serve", 1);//实时
        // Menu entries for the two bottom more-buttons. onClick switches on these exact strings,
        // so a label changed here must also change in its case.
        btnList.add("异常登记");
        btnList_d.add("分配发货区");

        // Registers this activity with the shared collaborator helper, so addUserSucess can reload
        // the task after a collaborator is added.
        AddWmsPackageUserRealTimeUtils.getInstance().setWmsAddUserSucess(this);
        godownUpdatePresenter = new GodownUpdatePresenter();
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_null = (RelativeLayout) findViewById(R.id.rl_null);

        tv_docno = (TextView) findViewById(R.id.tv_docno);
        tv_ydocno = (TextView) findViewById(R.id.tv_ydocno);
        tv_cusName = (TextView) findViewById(R.id.tv_cusName);
        tv_gradeTag = (TextView) findViewById(R.id.tv_gradeTag);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_workingTag = (TextView) findViewById(R.id.tv_workingTag);
        tv_working = (TextView) findViewById(R.id.tv_working);
        lr_logisticsareaname = (LinearLayout) findViewById(R.id.lr_logisticsareaname);
        tv_logisticsareaname = (TextView) findViewById(R.id.tv_logisticsareaname);

        tv_docnoRemarkTag = (TextView) findViewById(R.id.tv_docnoRemarkTag);
        tv_docnoRemark = (TextView) findViewById(R.id.tv_docnoRemark);
        tv_whid = (TextView) findViewById(R.id.tv_whid);
        tv_man = (TextView) findViewById(R.id.tv_man);
        tv_orderTime = (TextView) findViewById(R.id.tv_orderTime);
        tv_internal_instructions = findViewById(R.id.tv_internal_instructions);
        tv_releaseTime = (TextView) findViewById(R.id.tv_releaseTime);
        tv_performance = (TextView) findViewById(R.id.tv_performance);
        lr_yet = (LinearLayout) findViewById(R.id.lr_yet);
        lr_scan = (LinearLayout) findViewById(R.id.lr_scan);
        tv_whidPup = (TextView) findViewById(R.id.tv_whidPup);
        et_search = (LineEditText) findViewById(R.id.et_search);
        tv_yetOrder = (TextView) findViewById(R.id.tv_yetOrder);
        lr_deliveryareaname = findViewById(R.id.lr_deliveryareaname);
        tv_whid_deliveryareaname = findViewById(R.id.tv_whid_deliveryareaname);
        tv_docno_deliveryareaname = findViewById(R.id.tv_docno_deliveryareaname);

        tv_sendAdree = (TextView) findViewById(R.id.tv_sendAdree);
        tv_logisAdree = findViewById(R.id.tv_logisAdree);
        tv_truckOrder = findViewById(R.id.tv_truckOrder);


        tv_remark = (TextView) findViewById(R.id.tv_remark);
        lr_internaldescription = findViewById(R.id.lr_internaldescription);
        tv_internaldescription = findViewById(R.id.tv_internaldescription);
        img_more_internaldescription = findViewById(R.id.img_more_internaldescription);

        img_more = (ImageView) findViewById(R.id.img_more);
        img_code = (ImageView) findViewById(R.id.img_code);
        img_eidtSendAdree = findViewById(R.id.img_eidtSendAdree);
        lr_hLv = (LinearLayout) findViewById(R.id.lr_hLv);
        lr_line = (RelativeLayout) findViewById(R.id.lr_line);
        img_moreTitle = (ImageView) findViewById(R.id.img_moreTitle);
        lr_yetBottom = (LinearLayout) findViewById(R.id.lr_yetBottom);
        lr_yetBottomEnd = (LinearLayout) findViewById(R.id.lr_yetBottomEnd);
        tv_cusNameBottom = (TextView) findViewById(R.id.tv_cusNameBottom);
        tv_workingBottom = (TextView) findViewById(R.id.tv_workingBottom);
        tv_yetBottom = (TextView) findViewById(R.id.tv_yetBottom);
        tv_associates = (TextView) findViewById(R.id.tv_associates);
        tv_orderTag = (TextView) findViewById(R.id.tv_orderTag);
        tv_allFinish = findViewById(R.id.tv_allFinish);
        img_more_bottom = findViewById(R.id.img_more_bottom);
        img_more_bottom_d = findViewById(R.id.img_more_bottom_d);

        tv_collaboration = findViewById(R.id.tv_collaboration);
        lr_default = findViewById(R.id.lr_default);
        tv_default = findViewById(R.id.tv_default);

        // All header and bottom controls share onClick, which switches on the view id.
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.img_scan).setOnClickListener(this);
        tv_default.setOnClickListener(this);
        tv_yetOrder.setOnClickListener(this);
        tv_orderTag.setOnClickListener(this);
        tv_allFinish.setOnClickListener(this);
        img_eidtSendAdree.setOnClickListener(this);
        tv_collaboration.setOnClickListener(this);

        img_more.setOnClickListener(this);
        img_more_internaldescription.setOnClickListener(this);
        img_code.setOnClickListener(this);
        img_more_bottom.setOnClickListener(this);
        img_more_bottom_d.setOnClickListener(this);
        findViewById(R.id.img_workingBottom).setOnClickListener(this);
        img_moreTitle.setOnClickListener(this);
        hLv = (HorizontalListView) findViewById(R.id.hLv);
        // The shelf strip and the detail list both use this activity as item listener, and
        // onItemClick tells them apart by the parent view.
        hLv.setOnItemClickListener(this);
        godownUpdateHlvAdapter = new GodownUpdateHlvAdapter(this, mListHlv);
        hLv.setAdapter(godownUpdateHlvAdapter);
        slideCutListView = (ListView) findViewById(R.id.slideCutListView);
        slideCutListView.setOnItemClickListener(this);
        godownUpdateLvAdapter = new GodownUpdateLvRealTimeAdapter(this, mList);
        // Row actions of the adapter are delivered to this activity through setGodownUpdateCLick.
        godownUpdateLvAdapter.setGodownUpdateCLick(this);

        // Clearing the search box only redraws the list; it does not fetch again.
        et_search.setIcleanClick(this);
        slideCutListView.setAdapter(godownUpdateLvAdapter);
        // reftype 1 is the inbound (pickup) kind of bill throughout this class. It has no remark,
        // logistics area or internal-instruction lines in the header.
        if (getStockOutAndInList.reftype == 1) {
            tv_docnoRemarkTag.setVisibility(View.GONE);
            tv_docnoRemark.setVisibility(View.GONE);
            lr_logisticsareaname.setVisibility(View.GONE);
            tv_internal_instructions.setVisibility(View.GONE);
        }

        // Wires the search box before the first load, so a keyword entered during loading still
        // triggers a fetch.
        setSearchDatas();
        // isRefresh true makes the load chain go on to the shelf list, the scan-control rules and
        // the rows. Later reloads pass false and stop after the header.
        getTaskActionGetTaskDetailByTaskId(true);
    }

    public void setSearchDatas() {
        // When editSearchKey reports success, the rows are fetched again. getGodownDatas reads the
        // keyword from et_search and the shelf from the selected chip by itself.
        editSearchKey(this, et_search, new BaseResult() {

            @Override
            public void sucess(Object object) {
                getGodownDatas(false);
            }

            @Override
            public void failue() {

            }
        });
    }

    /**
     * Set by showNullSkidDialog. While it is showing, every scan source writes the shelf code into
     * et_skid instead of searching.
     */
    Dialog dialogNullSkidHandle;
    /**
     * The input box of the empty-shelf dialog. It is kept in a field so the scan callbacks and
     * onActivityResult can fill it.
     */
    EditText et_skid;

    /**
     * Scan listeners are registered here and removed in onPause, so hardware scans reach this
     * screen only while it is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {


            @Override
            public void sucess(String value, String barcodePIDStr, String pkNums, String originalCode) {
                // A scan is routed by priority: an open collaborator dialog takes it first, then
                // the empty-shelf dialog, then the presenter's shelf dialog. Only when none of
                // them is open does the value go to the search box.
                if (AddWmsPackageUserRealTimeUtils.getInstance().dialogCooperationOnly != null && AddWmsPackageUserRealTimeUtils.getInstance().dialogCooperationOnly.isShowing() && !isFinishing()) {
                    //协作人扫码
                    String[] ss = StringUtil.decodeWord(value).split("@");
                    // Only a decoded value with exactly two '@'-separated parts is accepted, and
                    // its first part is used as the collaborator code. Any other value is dropped
                    // with no message.
                    if (ss != null && ss.length == 2) {
                        AddWmsPackageUserRealTimeUtils.getInstance().setScanData(AddWmsPackageUserRealTimeUtils.getInstance().tagClick, ss[0]);
                    }
                } else if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    //货区自动生成码
                    if (value.toLowerCase().contains("http") && value.toLowerCase().contains("a=hj")) {
                        String s = value.substring(value.indexOf("x=") + 2);
                        if (s.indexOf("&") > 0) {
                            s = s.substring(0, s.indexOf("&"));
                        }
                        // A shelf QR link is cut down to its c= value. For ...?a=hj&c=A01&x=7 the
                        // text after c= is A01&x=7, and cutting at the first & leaves A01. Plain
                        // codes skip this step and are used as scanned.
                        value = value.substring(value.indexOf("c=") + 2);
                        if (value.indexOf("&") > 0) {
                            value = value.substring(0, value.indexOf("&"));
                        }
                    }
                    // The value only fills the dialog's box; nothing is sent until the dialog's OK
                    // button is pressed.
                    et_skid.setText(value);
                } else if (godownActivityPresenter.dialogHandle != null && godownActivityPresenter.dialogHandle.isShowing() && !isFinishing()) {
                    //货区自动生成码
                    godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(value));
                } else {
                    // The raw code always appears in the search box, but it is posted to the
                    // server only when docnoScanType is 1, the picking mode set by setDocnoType or
                    // setOutOrInFinish.
                    et_search.setText(value);
                    if (docnoScanType == 1)
                        scanTo(value, pkNums, originalCode, barcodePIDStr);
                }

            }
        });
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(this, view);
        // BLE scans follow the same routing as the broadcast path, except there is no
        // collaborator-dialog case, so a BLE scan is never taken as a collaborator code.
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(String value, String barcodePIDStr, String pkNums, String originalCode) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    //货区自动生成码
                    if (value.toLowerCase().contains("http") && value.toLowerCase().contains("a=hj")) {
                        String s = value.substring(value.indexOf("x=") + 2);
                        if (s.indexOf("&") > 0) {
                            s = s.substring(0, s.indexOf("&"));
                        }
                        value = value.substring(value.indexOf("c=") + 2);
                        if (value.indexOf("&") > 0) {
                            value = value.substring(0, value.indexOf("&"));
                        }
                    }
                    et_skid.setText(value);
                } else if (godownActivityPresenter.dialogHandle != null && godownActivityPresenter.dialogHandle.isShowing() && !isFinishing()) {
                    //货区自动生成码
                    godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(value));
                } else {
                    et_search.setText(value);
                    if (docnoScanType == 1)
                        scanTo(value, pkNums, originalCode, barcodePIDStr);
                }
            }

            @Override
            public void bleSucess() {
                // Reports the BLE link state to the helper: 1 once connected, -1 on failure.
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
        // Both scan sources are detached. Setting the BLE data listener to null stops callbacks
        // into a paused activity.
        Common.getInstance(this).unRegisterScanBroadCast2_first();
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }

    /**
     * Also changed locally: state, the delivery area fields, details and qty are overwritten from
     * server replies, so later requests send the newest values.
     */
    GetStockOutAndInList getStockOutAndInList;//主表信息
    TextView tv_title, tv_docno, tv_ydocno, tv_cusName, tv_cusNameBottom, tv_gradeTag, tv_grade, tv_workingTag, tv_working, tv_workingBottom, tv_yetBottom, tv_associates, tv_whid, tv_man, tv_orderTime,
            tv_releaseTime, tv_performance, tv_yetOrder, tv_orderTag, tv_whidPup, tv_allFinish,tv_collaboration;
    TextView tv_occupancy, tv_inventory;
    ImageView img_more, img_more_internaldescription, img_code, img_more_bottom, img_eidtSendAdree;
    LinearLayout lr_yet, lr_scan, lr_yetBottom, lr_yetBottomEnd,lr_default;
    LineEditText et_search;
    TextView tv_sendAdree, tv_logisAdree, tv_docnoRemarkTag, tv_docnoRemark, tv_remark, tv_internaldescription, tv_internal_instructions,tv_truckOrder,tv_default;
    ImageView img_moreTitle;

    LinearLayout lr_hLv,lr_deliveryareaname;
    RelativeLayout lr_line, rl_null;
    ListView slideCutListView;
    HorizontalListView hLv;

    /**
     * Shelf chips for hLv. Once loaded, index 0 is the '全部' (all) chip, and at most one chip has
     * isSelectStkid set.
     */
    List<Object> mListHlv = new ArrayList<>();
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    /**
     * The rows on screen, filtered by shelf and keyword. They are replaced by each full
     * getGodownDatas reply and reordered by the sort popup.
     */
    List<GoDownUpdateModle> mList = new ArrayList<>();
    /**
     * All rows of the bill. It is refilled only from an unfiltered fetch or by
     * getGodownYetAllDatas. Totals, completion checks and every submission read this list, not
     * mList.
     */
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    GodownUpdateLvRealTimeAdapter godownUpdateLvAdapter;
    //扫描方式：1=扫描
    int scanType = 1;
    List<Object> btnList = new ArrayList<>();
    List<Object> btnList_d = new ArrayList<>();
    /**
     * Copied from the bill's first main row in setDocnoType. Both flags are compared as text: '1'
     * is on, and '0' or empty is off. Together they decide whether a finish calls PickingCompleted
     * or ScanConfirmStockOut.
     */
    String needdelivery = "";
    String isinspectionprocess = "";
    /**
     * The text encoded into the QR code by showRemarkCodeImage. When it is empty, the code button
     * is hidden.
     */
    String internaldescription = "";
    LinearLayout lr_logisticsareaname;
    TextView tv_logisticsareaname;
    TextView tv_whid_deliveryareaname,tv_docno_deliveryareaname;
    //扫码是否是切分码
    int isScanCutCode;
    GodownUpdatePresenter godownUpdatePresenter;
    /**
     * Set just before a request that is logged. addLogMsg reports the time elapsed since then in
     * whole seconds.
     */
    long startReqtime;
    /**
     * Rows with userid and jobcategory keys from the task detail. setDocnoType looks for the
     * current user with jobcategory '2' in the header-state-5 branch and '3' in the header-state-4
     * branch.
     */
    List<Map<String, Object>> dtCollaboraorUser;//协作人
    View view;
    /**
     * The warehouse of the task header. The scan-control reply checks it against the ids in
     * dtStore.
     */
    String whid;
    LinearLayout lr_internaldescription;
    Gson gson;
    /**
     * Grows by one record each time the ignore button of the empty-shelf dialog is pressed, and is
     * saved whole as JSON under listOverlook.
     */
    List<OverlookGodownModle> listOverlook;
    List<PackListInfoModle> dtHeaders;
    /**
     * The first header row. The exception-registration menu reads its docno, so setDocnoType must
     * have run with a header before that menu is used.
     */
    PackListInfoModle packListInfoHeadModle;
    /**
     * Labels for the delivery area popup. Entry i belongs to row i of the same reply's dt list,
     * which holds the ids.
     */
    List<Object> listPupop = new ArrayList<>();
    /**
     * Sent with ScanConfirmStockOut. It is set from the bill, from the assign-area dialog or from
     * the area popup.
     */
    String deliveryareaId = "";

    /**
     * One-row print job, rebuilt each time a label is printed.
     */
    List<AOGMakeModle> aogPrints = new ArrayList<>();

    //屏蔽对话框的返回键
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };

    /**
     * Posts the scan as type 1 with pkNums as the quantity; getStockOutScanCode sends 1 when
     * pkNums is empty. Each scan is also counted as an event in both analytics trackers.
     */
    public void scanTo(String value, String pkNums, String originalCode, String barcodePIDStr) {
        if (scanType == 1) {//扫描
            getStockOutScanCode(1, value, pkNums, "", barcodePIDStr);
            MobclickAgent.onEvent(this, "warehouse_in_myscan_barcode", UmengparameterUtils.setParameter());
            StatService.onEvent(this, "warehouse_in_myscan_barcode", "warehouse_in_myscan_barcode", 1, UmengparameterUtils.setParameter());
        }
    }

    /**
     * 0 before picking starts, 1 while picking or inspecting (scans are posted), and 2 for a
     * read-only view. It is passed to the list adapter through getTopParamt.
     */
    int docnoScanType;
    /**
     * -99 when the current user took the task. Otherwise setDocnoType sets 0 or 2 only in the
     * cases it names, and every other branch keeps the earlier value.
     */
    int docnoScanTypeTemp;
    /**
     * Makes isAllStockOutInspection skip its prompt on the first call, so a bill that is already
     * complete does not pop the finish dialog while loading.
     */
    boolean isFirstIn = true;

    @Override
    public void onBackPressed() {
        // Back and the title back button both close the screen without asking.
        back();
    }

    @Override
    public void onClick(View v) {
        Intent i = null;
        switch (v.getId()) {
            case R.id.img_code:
                showRemarkCodeImage();
                break;
            case R.id.img_moreTitle:
                // lr_line's visibility is the toggle state. The scan bar, the shelf strip and both
                // delivery labels are shown or hidden together, and the arrow icon flips with
                // them.
                if (lr_line.getVisibility() == View.VISIBLE) {
                    lr_scan.setVisibility(View.GONE);
                    lr_hLv.setVisibility(View.GONE);
                    lr_line.setVisibility(View.GONE);
                    tv_whid_deliveryareaname.setVisibility(View.GONE);
                    tv_docno_deliveryareaname.setVisibility(View.GONE);
                    img_moreTitle.setImageResource(R.mipmap.xiala_hui);
                } else {
                    lr_scan.setVisibility(View.VISIBLE);
                    lr_hLv.setVisibility(View.VISIBLE);
                    lr_line.setVisibility(View.VISIBLE);
                    tv_whid_deliveryareaname.setVisibility(View.VISIBLE);
                    tv_docno_deliveryareaname.setVisibility(View.VISIBLE);
                    img_moreTitle.setImageResource(R.mipmap.shangla_hui);
                }

                break;
            case R.id.tv_default:
                // A local list, separate from the listPupop field used by the delivery area popup.
                List<Object> listPupop = new ArrayList<>();
                listPupop.clear();
                listPupop.add("默认");
                listPupop.add("货架升序");
                listPupop.add("货架降序");

                SelectPicPopupWindow04 pop = new SelectPicPopupWindow04(this, -1, listPupop,
                        new PopupSelectPositionResult() {
                            @Override
                            public void sucess(int pupPosition) {
                                tv_default.setText(listPupop.get(pupPosition).toString());
                                // The chosen label is written to tv_default and then switched on,
                                // so the case strings must equal the list items. Each choice
                                // fetches again with orderBy '', 'stkid asc' or 'stkid desc'.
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
                                    default:
                                        break;
                                }


                            }

                            @Override
                            public void failue() {
                            }
                        });
                pop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_allFinish:
                // Marks every bill row as fully picked on the device only: pickqtytemp becomes
                // qty, the open count becomes 0, and scanned codes are dropped. Nothing reaches
                // the server until a finish or save submits mListTemp.
                for (int i1 = 0; i1 < mListTemp.size(); i1++) {
                    GoDownUpdateModle modle = mListTemp.get(i1);
                    modle.pickqtytemp = modle.qty;
                    modle.picknullqty = "0";
                    modle.codeInfos.clear();
                }
                break;
            case R.id.tv_orderTag:
                // Reloads every row into mListTemp first. setOutOrInFinish runs from that reply,
                // so its checks see fresh counts.
                getGodownYetAllDatas();
                break;
            case R.id.tv_yetOrder:
                // Clears every shelf chip. With chips loaded and none selected, getGodownDatas
                // sends pickState 2 instead of a stkid.
                for (int i1 = 0; i1 < mListHlv.size(); i1++) {
                    ((GoDownUpdateModle) mListHlv.get(i1)).isSelectStkid = false;
                }
                godownUpdateHlvAdapter.notifyDataSetChanged();
                tv_yetOrder.setBackgroundResource(R.color.color_divider);
                getGodownDatas(false);
                break;
            case R.id.rl_back:
                back();
                break;
            case R.id.tv_collaboration:
                // The collaborator dialog is run by the shared AddWmsPackageUserRealTimeUtils
                // instance: it gets this activity and the task id, then loads the users.
                PackListModle packListModle = new PackListModle();
                packListModle.taskId = getStockOutAndInList.taskId;
                AddWmsPackageUserRealTimeUtils.getInstance().getContext(this);
                AddWmsPackageUserRealTimeUtils.getInstance().getPackageActionGetPackUsers(2, packListModle);
                break;
            case R.id.img_scan:
                // Camera scan. The result comes back in onActivityResult under request code 99.
                i = new Intent(this, MipcaActivityCapture.class);
                i.putExtra("morevalue", 1);
                startActivityForResult(i, 99);
                break;

            case R.id.img_eidtSendAdree:
                // Tag 1 saves the chosen area to the server at once through EditStkOutDeliverArea.
                getCommonActionGetDeliveryArea(tv_sendAdree,1);
                break;
            case R.id.img_more:
                // Shows the text already in tv_remark, prefix included, in a bubble anchored at
                // the tapped icon.
                View v1 = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
                TextView tv_r = v1.findViewById(R.id.tv_remark);
                tv_r.setText(tv_remark.getText().toString());
                new BubbleDialog(this)
                        .addContentView(v1)
                        .setClickedView(v)
                        .calBar(true) //是否显示箭头
                        .setOffsetY(8)
                        .show();
                break;
            case R.id.img_more_internaldescription:
                // Same bubble, filled from the internal description label.
                View vv = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
                TextView tvv_r = vv.findViewById(R.id.tv_remark);
                tvv_r.setText(tv_internaldescription.getText().toString());
                new BubbleDialog(this)
                        .addContentView(vv)
                        .setClickedView(v)
                        .calBar(true) //是否显示箭头
                        .setOffsetY(8)
                        .show();
                break;


            case R.id.img_more_bottom:
                // The menu shows btnList, and the picked entry's text selects the action, so
                // entries and cases must match.
                MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList,
                        new PopupSelectPositionResult() {
                            @Override
                            public void sucess(int position) {
                                switch (btnList.get(position).toString()) {
                                    case "异常登记":

                                        // Builds the exception registration from the task, from
                                        // the header row, and from the header labels exactly as
                                        // they are displayed.
                                        Intent intent = new Intent(GodownUpdateInRealTimeActivity.this, ExceptionRegisterActivity.class);
                                        ExceptionRegisterParamt exceptionRegisterParamt = new ExceptionRegisterParamt();
                                        exceptionRegisterParamt.mid = getStockOutAndInList.id;
                                        exceptionRegisterParamt.companyname = getStockOutAndInList.companyname;
                                        exceptionRegisterParamt.taskId = getStockOutAndInList.taskId;//wms的taskId
                                        exceptionRegisterParamt.taskType = "SPChecking_WMS";
                                        exceptionRegisterParamt.orderBillType = getStockOutAndInList.refbilltype;//原单据的billtype
                                        // refName takes the in/out label text that setDocnoType
                                        // put in the header.
                                        exceptionRegisterParamt.refName = tv_whid_deliveryareaname.getText().toString();
                                        exceptionRegisterParamt.docno = packListInfoHeadModle.docno;//wms的docno
                                        exceptionRegisterParamt.logisticsareaname = tv_logisAdree.getText().toString();
                                        exceptionRegisterParamt.deliveryareaname = tv_sendAdree.getText().toString();
                                        // Removes the '装车顺序：' (load order) prefix that
                                        // setDocnoType added to the label, leaving only the order
                                        // value.
                                        exceptionRegisterParamt.carOrder = tv_truckOrder.getText().toString().replaceAll("装车顺序：", "");


                                        // Each row of the document adds a comma and then its
                                        // value, so the text starts with a comma after whatever
                                        // value the field held before. For example, rows with ids
                                        // 5 and 7 add ",5,7". Both strings are built in the same
                                        // loop, so the nth id and the nth picknullqty belong to
                                        // the same row.
                                        for (int ii = 0; ii < mListTemp.size(); ii++) {
                                            exceptionRegisterParamt.orderdetailid += "," + mListTemp.get(ii).id;
                                            exceptionRegisterParamt.picknullqty += "," + mListTemp.get(ii).picknullqty;
                                        }

                                        // The parameter object travels as an intent extra, so
                                        // ExceptionRegisterParamt has to be Serializable or
                                        // Parcelable.
                                        intent.putExtra("exceptionRegisterParamt", exceptionRegisterParamt);
                                        startActivity(intent);

                                        break;
                                }
                            }

                            @Override
                            public void failue() {

                            }
                        });
                break;
            case R.id.img_more_bottom_d:
                MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList_d,
                        new PopupSelectPositionResult() {
                            @Override
                            public void sucess(int position) {
                                switch (btnList_d.get(position).toString()) {
                                    case "分配发货区":
                                        // The presenter shows the area picker for this task and
                                        // reports the chosen area's id and name.
                                        godownUpdatePresenter.showDeliveryAreaDialog(GodownUpdateInRealTimeActivity.this, getStockOutAndInList, new GodownUpdateCallback.ISetDeliveryAreaCallback() {
                                            @Override
                                            public void setDeliveryAreaSucess(String deliveryareaId, String deliveryareaname) {
                                                // The new area is stored in three places: the field
                                                // sent by ScanConfirmStockOut, the task object read
                                                // by the finish dialogs, and the header label.
                                                GodownUpdateInRealTimeActivity.this.deliveryareaId = deliveryareaId;
                                                getStockOutAndInList.deliveryareaId = deliveryareaId;
                                                getStockOutAndInList.deliveryareaname = deliveryareaname;
                                                tv_sendAdree.setText("发货区:" + deliveryareaname);
                                            }

                                            @Override
                                            public void failue(int requestError) {

                                            }
                                        });
                                        break;
                                }
                            }

                            @Override
                            public void failue() {

                            }
                        });
                break;

        }
    }

    public void showRemarkCodeImage() {
        // Closes through its own close icon only; the QR image is filled after the dialog is
        // shown.
        Dialog dialogHandle_remark = new Dialog(this, R.style.Theme_Transparent);
        View v_dialog = LayoutInflater.from(this).inflate(
                R.layout.dialog_remark_image, null);
        dialogHandle_remark.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_remark.setContentView(v_dialog);
        dialogHandle_remark.show();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogHandle_remark.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        // The dialog width is 90% of the display, e.g. 972px on a 1080px screen.
        p.width = (int) (d.getWidth() * 0.9);
        dialogHandle_remark.getWindow().setAttributes(p);
        ImageView iv_waring_photo = v_dialog.findViewById(R.id.img_code);
        ImageView iv_close = v_dialog.findViewById(R.id.img_x);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle_remark != null && dialogHandle_remark.isShowing() && !isFinishing()) {
                    dialogHandle_remark.dismiss();
                }
            }
        });
        // The QR bitmap is square, with each side equal to the window width minus dip2px(80). If
        // dip2px(80) gives 240, a 1080px window yields an 840 by 840 image. When the description
        // is empty, the dialog opens with no image.
        if (!StringUtil.isEmpty(internaldescription)) {
            //先生成二维码
            Bitmap codeBitmap = BitmapUtil.createQRCodeBitmap(
                    StringUtil.parseEmpty(internaldescription),
                    LayoutParamentUtils.getWindowParamentWidth(GodownUpdateInRealTimeActivity.this) - LayoutParamentUtils.dip2px(GodownUpdateInRealTimeActivity.this, 80),
                    LayoutParamentUtils.getWindowParamentWidth(GodownUpdateInRealTimeActivity.this) - LayoutParamentUtils.dip2px(GodownUpdateInRealTimeActivity.this, 80));
            // When the bitmap cannot be built, the dialog stays open and a toast explains it.
            if (codeBitmap != null) {
                iv_waring_photo.setImageBitmap(codeBitmap);
            } else {
                ToastUtil.showToast(this, "生成的bitmap为空！");
            }

        }
    }

    /**
     * Carries out the step named by tv_orderTag. setDocnoType and this method keep that label in
     * step with the task, so the label text is the state machine.
     */
    public void setOutOrInFinish() {
        // Start branch: switches the screen into picking mode, tells the server picking began,
        // moves the task state and records progress. The label becomes the matching finish label,
        // so the next press takes the finish branch.
        if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始拣货") || StringUtil.isSame(tv_orderTag.getText().toString(), "开始提货")) {
            lr_yetBottomEnd.setVisibility(View.VISIBLE);
            rl_null.setVisibility(View.GONE);
            lr_yet.setVisibility(View.VISIBLE);
            lr_default.setVisibility(View.VISIBLE);
            if (getStockOutAndInList.reftype == 1) {
                tv_orderTag.setText("完成提货");
            } else {
                tv_orderTag.setText("完成拣货");
            }
            img_more_bottom.setVisibility(View.GONE);
            setIsAllFinish();
            // docnoScanType 1 lets scans be posted from now on; the adapter is told the same
            // through getTopParamt.
            docnoScanType = 1;
            godownUpdateLvAdapter.getTopParamt(1, docnoScanTypeTemp, getStockOutAndInList);
            godownUpdateLvAdapter.notifyDataSetChanged();
            //任务提货开始，，出库开始拣货
            getStockInActionStkInStartPicking();
            getTaskActionUpdateTaskState();
            ReqMethod.getInstence().getTaskActionRecordTaskProgress(this, getStockOutAndInList.taskId);
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货") || StringUtil.isSame(tv_orderTag.getText().toString(), "完成提货")) {
            // Rows with isbarcode '1' must be scanned up to qty, and any such row short of it
            // blocks the finish. For example, qty 5 with pickqtytemp 3 shows the toast and
            // returns.
            for (int i = 0; i < mListTemp.size(); i++) {
                if (StringUtil.isSame(mListTemp.get(i).isbarcode, "1")) {
                    if (MyIntegerUtils.parseDouble(mListTemp.get(i).pickqtytemp) < MyIntegerUtils.parseDouble(mListTemp.get(i).qty)) {
                        ToastUtil.showToast("此张单据存在条码管制的配件，不能直接" + ((getStockOutAndInList.reftype != 1) ? "拣货" : "提货") + "完成");
                        return;
                    }
                }
            }
            // The first row with an open count above zero shows the partial-finish prompt and
            // returns, so the loop opens at most one dialog.
            for (int i = 0; i < mListTemp.size(); i++) {
                if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
                    // In this dialog the cancel button carries the go-ahead action, and the
                    // confirm button only closes it.
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("当前出仓单据还未全部" + ((getStockOutAndInList.reftype == 1) ? "提货" : "拣货") + "完成" + "，确定直接" + ((getStockOutAndInList.reftype == 1) ? "入仓" : (StringUtil.isSame(isinspectionprocess, "1") ? "拣货" : "出仓")) + "吗?")
                            .setCancelText("确定")
                            .setConfirmText("继续" + ((getStockOutAndInList.reftype != 1) ? "拣货" : "提货"))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    // Inbound saves with StockInGetCode. The third argument true
                                    // makes BaoCun call confirmStockOut after saving instead of
                                    // closing the screen.
                                    if (getStockOutAndInList.reftype == 1) {
                                        saveDocno("StockInAction.StockInGetCode", null, true);
                                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
                                    } else {
                                        // With the inspection flag '1', outbound picking is closed
                                        // with PickingCompleted and the task is reloaded to move
                                        // on to the next step; otherwise the bill is saved and
                                        // confirmed like inbound.
                                        if (StringUtil.isSame(isinspectionprocess, "1")) {
                                            getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                                @Override
                                                public void sucess() {
                                                    //拣货完成后，刷新配件数据
                                                    getTaskActionGetTaskDetailByTaskId(false);
                                                }
                                            });
                                        } else {
                                            saveDocno("StockOutAction.StockOutGetCode", null, true);
                                            ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
                                        }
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
                    return;
                }
            }
            // Reached only when no barcode row is short and no row has an open count above zero,
            // including when mListTemp is empty.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("当前出仓单据已经全部" + ((getStockOutAndInList.reftype != 1) ? "拣货" : "提货") + "完成"
                            + "，确定直接" + ((getStockOutAndInList.reftype != 1) ? "出仓吗?" : "入仓" + "吗?")
                    )
                    .setCancelText("确定")
                    .setConfirmText("取消")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            // Inbound: confirm the stock-in, then close the screen with RESULT_OK
                            // once the server accepts it.
                            if (getStockOutAndInList.reftype == 1) {
                                outAndInOk("StockInAction.ScanConfirmStockIn", null, new GetStkCompletedSucess() {
                                    @Override
                                    public void sucess() {
                                        setResult(Activity.RESULT_OK);
                                        GodownUpdateInRealTimeActivity.this.finish();
                                    }
                                });
                                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
                            } else {
                                // For the outbound finish-picking label, when either flag is '1':
                                // both '1' calls PickingCompleted. Inspection '1' with delivery
                                // off also calls PickingCompleted. Inspection off (so delivery is
                                // '1') confirms the stock-out and reloads. For example,
                                // needdelivery '1' with isinspectionprocess '' confirms and
                                // reloads instead of closing.
                                if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货") && (StringUtil.isSame(needdelivery, "1") || StringUtil.isSame(isinspectionprocess, "1"))) {
                                    if (StringUtil.isSame(needdelivery, "1") && StringUtil.isSame(isinspectionprocess, "1")) {
                                        getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                            @Override
                                            public void sucess() {
                                                //拣货完成后，刷新配件数据
                                                getTaskActionGetTaskDetailByTaskId(false);
                                            }
                                        });
                                    } else if (!StringUtil.isSame(isinspectionprocess, "0") && !StringUtil.isEmpty(isinspectionprocess)) {
                                        // If isinspectionprocess is set and not '0' while
                                        // needdelivery is '1', this inner check fails and no
                                        // request is sent.
                                        if (StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery)) {
                                            getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                                @Override
                                                public void sucess() {
                                                    //拣货完成后，刷新配件数据
                                                    getTaskActionGetTaskDetailByTaskId(false);
                                                }
                                            });
                                        }
                                    } else {
                                        // The screen stays open here; the reload lets setDocnoType
                                        // show the next step.
                                        outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                                            @Override
                                            public void sucess() {
                                                //拣货完成后，刷新配件数据
                                                getTaskActionGetTaskDetailByTaskId(false);
                                            }
                                        });
                                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
                                    }
                                } else {
                                    // No follow-up step applies, so a successful confirm closes
                                    // the screen with RESULT_OK.
                                    outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                                        @Override
                                        public void sucess() {
                                            setResult(Activity.RESULT_OK);
                                            GodownUpdateInRealTimeActivity.this.finish();
                                        }
                                    });
                                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
                                }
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
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成送货")) {
            // Blocks finishing a delivery when refbillcode is longer than two characters and
            // starts with SS, SL, PT or OO, the area label is empty or shows '未指定' (unspecified)
            // or an empty name, and no logistics area is set. Example: SL123 with '发货区:未指定' and no
            // logistics area shows the toast.
            if (!StringUtil.isEmpty(getStockOutAndInList.refbillcode) && getStockOutAndInList.refbillcode.length() > 2
                    && (StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "SS")
                    || StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "SL")//是否有SL开头
                    || StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "PT")//是否有PT开头
                    || StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "OO"))//是否有OO开头

                    && (StringUtil.isEmpty(tv_sendAdree.getText().toString())
                    || (!StringUtil.isEmpty(tv_sendAdree.getText().toString()) && StringUtil.isSame(tv_sendAdree.getText().toString().replaceAll("发货区:", ""), "未指定"))
                    || (!StringUtil.isEmpty(tv_sendAdree.getText().toString()) && StringUtil.isEmpty(tv_sendAdree.getText().toString().replaceAll("发货区:", "")))
            ) && (StringUtil.isEmpty(tv_logisticsareaname.getText().toString()))) {
                ToastUtil.showToast("未指定发货区");
                return;
            } else {
                // Otherwise CompleteTask is sent, and its reply closes the screen.
                getStkOutTaskActionCompleteTask();
            }
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成验货")) {
            // Finishing inspection confirms the stock-out. With delivery off the screen closes;
            // with delivery on the task is reloaded to show the delivery step.
            if (StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery)) {
                outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                    @Override
                    public void sucess() {
                        setResult(Activity.RESULT_OK);
                        GodownUpdateInRealTimeActivity.this.finish();
                    }
                });
                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
            } else {
                outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                    @Override
                    public void sucess() {
                        //拣货完成后，刷新配件数据
                        getTaskActionGetTaskDetailByTaskId(false);
                    }
                });
                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
            }
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始任务")) {
            // Stop state '0' is sent; the reply switches the label to '完成验货' (finish inspection).
            getTaskActionStopOrStartUserTask("0");
        }
    }

    //根据当前状态显示全部完成按钮和上下切换图标
    public void setIsAllFinish() {
        // The all-finish shortcut is shown only to one hard-coded userid, and only while the label
        // contains '完成' (finish).
        if (StringUtil.isContain(tv_orderTag.getText().toString(), "完成")) {

            if (StringUtil.isSame(mUser.userid, "29993")) {
                tv_allFinish.setVisibility(View.VISIBLE);
            } else {
                tv_allFinish.setVisibility(View.GONE);
            }
        } else {
            tv_allFinish.setVisibility(View.GONE);
        }
        // The delivery-area menu stays available while the picking list is visible or the step is
        // finish delivery.
        if (lr_yet.getVisibility() != View.VISIBLE
                && !StringUtil.isSame(tv_orderTag.getText().toString(), "完成送货"))
            img_more_bottom_d.setVisibility(View.GONE);
        else {
            img_more_bottom_d.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When a different chip was selected before, the search text is cleared, so the fetch that
        // follows sends no keyword.
        if (parent == hLv) {
            for (int i = 0; i < mListHlv.size(); i++) {
                if (((GoDownUpdateModle) mListHlv.get(i)).isSelectStkid && position != i)
                    et_search.setText("");
            }
            // Exactly the tapped chip ends up selected.
            for (int i = 0; i < mListHlv.size(); i++) {
                GoDownUpdateModle goDownUpdateModle = (GoDownUpdateModle) mListHlv.get(i);
                if (position == i) {
                    goDownUpdateModle.isSelectStkid = true;
                } else {
                    goDownUpdateModle.isSelectStkid = false;
                }
            }
            godownUpdateHlvAdapter.notifyDataSetChanged();
            // A white background on the unpicked-filter button marks that a shelf chip, not the
            // filter, is in use.
            tv_yetOrder.setBackgroundResource(R.color.white);
            getGodownDatas(false);
        } else if (parent == slideCutListView) {
            // A tap on a detail row opens that row's info dialog.
            showProdOldMoreDialog(mList.get(position));
        }

    }


    /**
     * Continuation that runs after a finish request succeeds. Callers pass either a task reload or
     * setResult followed by finish.
     */
    public interface GetStkCompletedSucess {
        public void sucess();
    }

    /**
     * Reply to StkStartPicking. Success only closes the loading dialog; failure shows the server
     * message or a generic error.
     */
    private class GetStockInActionStkInStartPicking extends
            DefaultHttpCallback {
        public GetStockInActionStkInStartPicking(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(result,
                    ReturnValue.class);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();

            ReturnValue returnValue = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }

    }

    public void showProdOldMoreDialog(final GoDownUpdateModle package_listDetail) {
        // Row info dialog. Codes and the open count come from the row, while stock and occupied
        // quantity are filled in later by the GetStkBalanceDetail reply.
        final Dialog dialogHandle_Xiang = new Dialog(GodownUpdateInRealTimeActivity.this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(GodownUpdateInRealTimeActivity.this).inflate(
                R.layout.dialog_prodoldmore, null);
        dialogHandle_Xiang.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_Xiang.setContentView(view);
        dialogHandle_Xiang.show();
        // 对话框宽度为屏幕宽度的90%
        Display win = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams windowparams = dialogHandle_Xiang.getWindow().getAttributes();
        // The dialog width is set after show() and is 90% of the display.
        windowparams.width = (int) (win.getWidth() * 0.9);
        dialogHandle_Xiang.getWindow().setAttributes(windowparams);

        TextView tv_oldProdCode = (TextView) view.findViewById(R.id.tv_oldProdCode);// 原厂码
        TextView tv_feature_code = (TextView) view.findViewById(R.id.tv_featurecode);// 特征码


        // Stored in fields so the balance callback can reach them. Opening another info dialog
        // before that reply arrives points the fields at the new dialog.
        tv_inventory = (TextView) view.findViewById(R.id.tv_inventory);// 行内库存
        tv_occupancy = (TextView) view.findViewById(R.id.tv_occupancy);// 占用量
        tv_inventory.setVisibility(View.VISIBLE);
        TextView tv_nullQty = (TextView) view.findViewById(R.id.tv_nullQty);// 空托数量
        TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);// 照片
        TextView tv_prodInfo = (TextView) view.findViewById(R.id.tv_prodInfo);// 商品资料
        TextView tv_print = (TextView) view.findViewById(R.id.tv_printCode);// 打印条码
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);// 确定
        ImageView img_cancel = (ImageView) view.findViewById(R.id.img_x);// 取消

        tv_oldProdCode.setText(package_listDetail.oldcode);
        tv_feature_code.setText(package_listDetail.featurecodes);
        // picknullqty is the open count, qty minus the picked count, kept up to date by
        // setBottomDatas and the scan reply.
        tv_nullQty.setText(package_listDetail.picknullqty);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing() && !isFinishing()) {
                    dialogHandle_Xiang.dismiss();
                }
            }
        });
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing() && !isFinishing()) {
                    dialogHandle_Xiang.dismiss();
                }
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 299: the photo screen returning result 3 refreshes row images.
                Intent intent = new Intent(GodownUpdateInRealTimeActivity.this, PhotographActivity.class);
                intent.putExtra("peiId", package_listDetail.prodid);
                intent.putExtra("biaoTi", package_listDetail.prodname);
                startActivityForResult(intent, 299);
            }
        });
        // 跳转商品资料
        tv_prodInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GodownUpdateInRealTimeActivity.this, PartsDetailsActivity.class);
                intent.putExtra("id", package_listDetail.prodid);
                startActivity(intent);
            }
        });
        // 打印条码
        tv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The single-row print job is reset on every press, so labels from an earlier
                // print are not printed again.
                aogPrints.clear();
                AOGMakeModle aogPrint = new AOGMakeModle();
                aogPrint.prodid = package_listDetail.prodid;
                aogPrint.whid = package_listDetail.whid;
                aogPrint.confirmqty = "1";
                aogPrints.add(aogPrint);
                // The job and the user name are put in the shared AppContext store before either
                // print path runs.
                AppContext.getInstance().put("aogPrints", aogPrints);
                AppContext.getInstance().put("barcodeUserName", mUser.username);
                // Three listed rentid values print through the TSC Wi-Fi screen with a full
                // Produce record. Every other tenant goes through BillsAndWifiPrintConnUpdateUtils
                // with the product id only.
                if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")) {
                    List<Produce> produces = new ArrayList<>();
                    Produce produce = new Produce();
                    produce.prodid = package_listDetail.prodid;
                    produce.prodname = package_listDetail.prodname;
                    produce.prodcode = package_listDetail.prodcode;
                    produce.drowingno = package_listDetail.drowingno;
                    produce.fitcar = package_listDetail.fitcar;
                    produce.prodarea = package_listDetail.prodarea;
                    produce.spec = package_listDetail.spec;
                    produce.featurecodes = package_listDetail.featurecodes;
                    produce.printNumber = 1;
                    produce.任务员 = "";
                    produce.包装数 = package_listDetail.packnumber;
                    produce.whidname = tv_whidPup.getText().toString();
                    produce.whid = package_listDetail.whid;
                    produce.qty = package_listDetail.qty;
                    produce.stkid = package_listDetail.stkid;
                    produce.barcode = package_listDetail.barcode;
                    if (dtHeaders != null && dtHeaders.size() != 0) {
                        produce.companyCode = dtHeaders.get(0).companycode;
                    }
                    produces.add(produce);
                    Intent intent = new Intent(GodownUpdateInRealTimeActivity.this, TSC_WifiPrintsActivity
                            .class);
                    intent.putExtra("TYPE_PRINT", "TYPE_PROD");
                    intent.putExtra("data", (Serializable) produces);
                    startActivity(intent);
                } else {
                    // Same fallback print call as in print(), with one copy for this product.
                    BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(GodownUpdateInRealTimeActivity.this, "1", null, 6, package_listDetail.prodid, "", "", "");
                }

            }
        });

        // Starts the stock lookup; it shows no loading dialog, but its reply still calls
        // dismissLoadDialogNull.
        getStockOutActionGetStkOutDetailInfo(package_listDetail);
    }

    /**
     * 开始拣货
     */
    public void getStockInActionStkInStartPicking() {
        // Shares StockInAction for both bill directions; only billType tells the server which one
        // it is.
        Paramats paramats = new Paramats("StockInAction" + ".StkStartPicking",
                mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mId", getStockOutAndInList.id);// 拣货ID
        // billType is '0' for inbound (reftype 1) and '1' for any other reftype.
        paramats.setParameter("billType", getStockOutAndInList.reftype == 1 ? "0" : "1");
        new ApiCaller2(new GetStockInActionStkInStartPicking(this)).entrace(Constant.getErpUrl(this), paramats,
                this, false);
    }

    /*  查询商品在该仓库详细信息  */
    public void getStockOutActionGetStkOutDetailInfo(GoDownUpdateModle goDownUpdateModle) {
        // Looks up stock for one product in the row's warehouse; the reply fills tv_inventory and
        // tv_occupancy.
        Paramats paramats = new Paramats("StkBalance" + ".GetStkBalanceDetail",
                mUser.rentid);
        paramats.setParameter("prodId", goDownUpdateModle.prodid);
        paramats.setParameter("whId", goDownUpdateModle.whid);
        new ApiCaller2(new GetStockOutActionGetStkOutDetailInfo(this, goDownUpdateModle)).entrace(Constant.getErpUrl(this), paramats,
                this, false);
    }

    /**
     * 任务状态更新
     */
    protected void getTaskActionUpdateTaskState() {
        // The reply sets the local task state to 3 on any successful response.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction" + ".UpdateTaskState",
                mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetTaskActionUpdateTaskState(this)).entrace(Constant.getErpUrl(this), paramats,
                this, false);
    }

    public void getGodownDatas(boolean showDialog) {
        // showDialog is passed on as isScan. true only refreshes row images, as when a photo
        // screen returns; false rebuilds the lists.
        showLoadDialog();
        Paramats paramats = new Paramats("StockInAction" + ".GetStkInDetailInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);

        paramats.setParameter("mid", getStockOutAndInList.id);
        // The keyword is read from the box at call time, so a typed but unsent keyword still
        // filters a shelf change.
        paramats.setParameter("keyword", et_search.getText().toString());
        String stkid = "";
        boolean isChecked = false;
        // 取最后一个被选中的库位
        for (int i = 0; i < mListHlv.size(); i++) {
            GoDownUpdateModle goDownUpdateModle = (GoDownUpdateModle) mListHlv.get(i);
            if (goDownUpdateModle.isSelectStkid) {
                stkid = goDownUpdateModle.stkid;
                isChecked = true;
            }
        }
        // Chips loaded but none selected (after the unpicked-filter button) sends pickState 2 and
        // no stkid. Otherwise the selected chip's stkid is sent, and the all chip becomes an empty
        // stkid. Before chips load, an empty stkid is sent.
        if (!isChecked && mListHlv.size() != 0) {
            paramats.setParameter("pickState", "2");
        } else {
            if (StringUtil.isSame(stkid, "全部")) {
                stkid = "";
            }
            paramats.setParameter("stkid", stkid);
        }

        Pager pager = new Pager();
        pager.PageIndex = 1;
        // One page of up to 1500 rows; later rows are not fetched.
        pager.PageSize = 1500;
        paramats.Pager = pager;
        new ApiCaller2(new GetGodownDatas(this, showDialog)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    public void getGodownYetAllDatas() {
        showLoadDialog();
        // No keyword, shelf or pickState is sent, so the reply holds every row of the bill for
        // mListTemp.
        Paramats paramats = new Paramats("StockInAction" + ".GetStkInDetailInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);

        paramats.setParameter("mid", getStockOutAndInList.id);

        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1500;
        paramats.Pager = pager;
        new ApiCaller2(new GetGodownYetAllDatas(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 获取入库单或出库单信息
     */
    public void getStockOutActionGetStkOutInfo(boolean isRefresh, List<PackListInfoModle> dtHeaders, String carOrder) {
        showLoadDialog();
        // Inbound bills use GetStkInInfo and all others GetStkOutInfo. dtHeaders and carOrder from
        // the task detail travel with the callback to setDocnoType.
        Paramats paramats = new Paramats(getStockOutAndInList.reftype == 1 ? "StockInAction" + ".GetStkInInfo"
                : "StockOutAction" + ".GetStkOutInfo", mUser.rentid);
        paramats.setParameter("mid", getStockOutAndInList.id);
        new ApiCaller2(new GetStockOutActionGetStkOutInfo(this, dtHeaders, isRefresh, carOrder)).entrace(Constant.getErpUrl(this), paramats,
                this, false);
    }

    /**
     * 获取入库单或出库单明细的库位
     */
    public void getStockOutActionGetStkOutDetailStks() {
        showLoadDialog();
        // Returns a single ';'-separated stkids string that the callback turns into chips.
        Paramats paramats = new Paramats(getStockOutAndInList.reftype == 1 ? "StockInAction" + ".GetStkInDetailStks"
                : "StockOutAction" + ".GetStkOutDetailStks", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mid", getStockOutAndInList.id);
        new ApiCaller2(new GetStockOutActionGetStkOutDetailStks(this)).entrace(Constant.getErpUrl(this), paramats,
                this, false);
    }

    /**
     * @param type 扫描类型
     * @param barcode 当前扫描的条码
     * @param currentQty 实际数量
     * @param detailid //货位Id
     */
    public void getStockOutScanCode(final int type, String barcode,
            final String currentQty, String detailid, String barcodePIDStr) {
        showLoadDialog();
        Paramats paramats = new Paramats("StockInAction"
                + ".StockInScanCode", mUser.rentid);
        paramats.setParameter("barcode", barcode);
        // An empty quantity counts as one piece.
        paramats.setParameter("currentQty", StringUtil.isEmpty(currentQty) ? "1" : currentQty);
        if (!StringUtil.isEmpty(detailid)) {
            paramats.setParameter("detailid", detailid);//货位Id
        }
        // The serial id is sent only for four listed rentid values.
        if (StringUtil.isSame(mUser.rentid, "5022") || StringUtil.isSame(mUser.rentid, "4353") || StringUtil.isSame(mUser.rentid, "5659") || StringUtil.isSame(mUser.rentid, "93240")) {
            paramats.setParameter("pid", barcodePIDStr);//关联的序列号
        }
        // taskIds is the task id, which the server uses together with the barcode.
        paramats.setParameter("taskIds", getStockOutAndInList.taskId);

        new ApiCaller2(new GetStockOutScanCode(this, type)).entrace(Constant.getErpUrl(this), paramats,
                this, false);
    }

    /**
     * 配单，拣货，打包，验货，初始化配单类型
     */
    public void setDocnoType(List<PackListInfoModle> dtHeaders, List<GoDownUpdateModle> dtMains
            , List<GoDownUpdateModle> dtDetails, String carOrder) {
        //-----------业绩归属--------------
        String state = "1";
        // state comes from the first header row and defaults to '1'. isBottomYes holds that
        // header's taskreceiverid and is compared with the current user below.
        String isBottomYes = "";
        if (dtHeaders != null && dtHeaders.size() != 0) {
            packListInfoHeadModle = dtHeaders.get(0);
            state = dtHeaders.get(0).state;
            isBottomYes = dtHeaders.get(0).taskreceiverid;
        }
        //----------------------------
        String docnoType = "3";
        // Task state to view mode: 1 gives '3', 2 gives '1', and 3 or 5 gives '2'; any other state
        // keeps '3'. For example, state 2 gives docnoType '1', the waiting-to-pick view.
        if (getStockOutAndInList.state == 1) {
            //待接单
            docnoType = "3";
        } else if (getStockOutAndInList.state == 2) {
            //执行中
            docnoType = "1";
        } else if (getStockOutAndInList.state == 3 || getStockOutAndInList.state == 5) {
            //完成
            docnoType = "2";
        }
        // Without a main row, the final else hides every action and makes the screen read-only.
        if (dtMains != null && dtMains.size() != 0) {
            // details and qty are later sent as wqty and pqty by the finish, save and area
            // requests.
            getStockOutAndInList.details = dtMains.get(0).details;
            getStockOutAndInList.qty = dtMains.get(0).qty;
            needdelivery = dtMains.get(0).needdelivery;
            isinspectionprocess = dtMains.get(0).isinspectionprocess;//验货流程:0:是，1:否
            // Receiver branch: the current user took this task, so the collaborate button is
            // hidden here unless a case shows it again.
            if (StringUtil.isSame(isBottomYes, mUser.userid)) {
                tv_collaboration.setVisibility(View.GONE);
                //还是自己接单的
                docnoScanTypeTemp = -99;
                switch (docnoType) {
                    case "2":
                        // Within the finished view, header state '5' shows the inspection step;
                        // any other header state falls back to the finish-picking view.
                        if (StringUtil.isSame(state, "5")) {
                            boolean isCollaborator = false;
                            // Only a collaborator row for this user with jobcategory '2' enables
                            // the inspection action; a null value counts as an empty string.
                            if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                                for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                    if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") != null ?
                                            dtCollaboraorUser.get(i).get("userid").toString() : "")) {
                                        if (StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") != null ?
                                                dtCollaboraorUser.get(i).get("jobcategory").toString() : "", "2")) {
                                            isCollaborator = true;
                                        }
                                    }
                                }
                            }
                            if (isCollaborator) {
                                lr_yetBottomEnd.setVisibility(View.VISIBLE);
                                // When existsexception is '1', the user must first press '开始任务'
                                // (start task), which turns into finish inspection once the server
                                // accepts it.
                                if (StringUtil.isSame(getStockOutAndInList.existsexception, "1")) {
                                    tv_orderTag.setText("开始任务");
                                    img_more_bottom.setVisibility(View.GONE);
                                } else {
                                    tv_orderTag.setText("完成验货");
                                    // The more button, which holds exception registration, is
                                    // shown only to the user whose id equals mainTaskId.
                                    if (StringUtil.isSame(mUser.userid, getStockOutAndInList.mainTaskId)) {
                                        img_more_bottom.setVisibility(View.VISIBLE);
                                    } else {
                                        img_more_bottom.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                lr_yetBottomEnd.setVisibility(View.GONE);
                                tv_orderTag.setText("");
                                img_more_bottom.setVisibility(View.GONE);
                            }
                            setIsAllFinish();
                            // The detail list is hidden, but docnoScanType 1 below still lets
                            // scans post during inspection.
                            rl_null.setVisibility(View.VISIBLE);
                            lr_yet.setVisibility(View.GONE);
                            lr_default.setVisibility(View.GONE);
                            docnoScanType = 1;
                            godownUpdateLvAdapter.getTopParamt(1, docnoScanTypeTemp, getStockOutAndInList);
                            tv_title.setText(getStockOutAndInList.companyname + "(正在验货)");
                            tv_collaboration.setVisibility(View.VISIBLE);
                        } else {
                            lr_yetBottomEnd.setVisibility(View.VISIBLE);
                            rl_null.setVisibility(View.GONE);
                            lr_yet.setVisibility(View.VISIBLE);
                            lr_default.setVisibility(View.VISIBLE);
                            // Picking is under way, so the list and sort control are shown and the
                            // label offers the finish step.
                            tv_orderTag.setText(getStockOutAndInList.reftype == 1 ? "完成提货" : "完成拣货");
                            img_more_bottom.setVisibility(View.GONE);
                            setIsAllFinish();
                            if (getStockOutAndInList.reftype == 1) {
                                tv_title.setText(getStockOutAndInList.companyname + "(提货中)");
                            } else {
                                tv_title.setText(getStockOutAndInList.companyname + "(拣货中)");
                            }
                            // The summary uses the first detail row. For example, items 3 and qtys
                            // 12 give '已拣货:3项 12件' (picked 3 items, 12 pieces).
                            if (dtDetails != null && dtDetails.size() != 0) {
                                tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "已提货" : "已拣货:") +
                                        StringUtil.parseEmptyNumber(dtDetails.get(0).items) + "项 "
                                        + StringUtil.parseEmptyNumber(dtDetails.get(0).qtys) + "件");
                            }
                            docnoScanType = 1;
                            godownUpdateLvAdapter.getTopParamt(1, docnoScanTypeTemp, getStockOutAndInList);
                            tv_collaboration.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "1":
                        // 待提货,待拣货
                        lr_yetBottomEnd.setVisibility(View.VISIBLE);
                        rl_null.setVisibility(View.VISIBLE);
                        lr_yet.setVisibility(View.GONE);
                        lr_default.setVisibility(View.GONE);
                        tv_orderTag.setText(getStockOutAndInList.reftype == 1 ? "开始提货" : "开始拣货");
                        img_more_bottom.setVisibility(View.GONE);
                        setIsAllFinish();
                        if (getStockOutAndInList.reftype == 1) {
                            tv_title.setText(getStockOutAndInList.companyname + "(待提货)");
                        } else {
                            tv_title.setText(getStockOutAndInList.companyname + "(待拣货)");
                        }
                        if (dtMains != null && dtMains.size() != 0) {
                            // wholeqty is shown as the item count and partqty as the piece count.
                            tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "待提货" : "待拣货:") +
                                    StringUtil.parseEmptyNumber(dtMains.get(0).wholeqty) + "项 "
                                    + StringUtil.parseEmptyNumber(dtMains.get(0).partqty) + "件");
                        }
                        // 0 keeps scans out of the server until the start action sets 1.
                        docnoScanType = 0;
                        tv_collaboration.setVisibility(View.VISIBLE);
                        godownUpdateLvAdapter.getTopParamt(0, docnoScanTypeTemp, getStockOutAndInList);
                        break;
                    case "3":
                        // 该列表是待发货,已发货的
                        if (StringUtil.isSame(state, "4")) {
                            // Header state '4' is the delivery step; only a collaborator with
                            // jobcategory '3' gets the '完成送货' (finish delivery) action.
                            boolean isCollaborator = false;
                            if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                                for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                    if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") != null ?
                                            dtCollaboraorUser.get(i).get("userid").toString() : "")) {
                                        if (StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") != null ?
                                                dtCollaboraorUser.get(i).get("jobcategory").toString() : "", "3")) {
                                            isCollaborator = true;
                                        }

                                    }
                                }
                            }
                            if (isCollaborator) {
                                lr_yetBottomEnd.setVisibility(View.VISIBLE);
                                tv_orderTag.setText("完成送货");
                                img_more_bottom.setVisibility(View.GONE);
                            } else {
                                lr_yetBottomEnd.setVisibility(View.GONE);
                                tv_orderTag.setText("");
                                img_more_bottom.setVisibility(View.GONE);
                            }
                            setIsAllFinish();
                            rl_null.setVisibility(View.VISIBLE);
                            lr_yet.setVisibility(View.GONE);
                            lr_default.setVisibility(View.GONE);
                            // docnoScanType 2: scans only fill the search box while delivering.
                            docnoScanType = 2;
                            godownUpdateLvAdapter.getTopParamt(2, docnoScanTypeTemp, getStockOutAndInList);
                            tv_title.setText(getStockOutAndInList.companyname + "(正在送货)");
                            tv_collaboration.setVisibility(View.VISIBLE);
                        } else {
                            // Any other header state in this view is a finished bill with no
                            // actions.
                            lr_yetBottomEnd.setVisibility(View.GONE);
                            rl_null.setVisibility(View.VISIBLE);
                            lr_yet.setVisibility(View.GONE);
                            lr_default.setVisibility(View.GONE);
                            tv_orderTag.setText("");
                            img_more_bottom.setVisibility(View.GONE);
                            setIsAllFinish();
                            docnoScanType = 2;
                            godownUpdateLvAdapter.getTopParamt(2, docnoScanTypeTemp, getStockOutAndInList);
                            if (getStockOutAndInList.reftype == 1) {
                                tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
                            } else {
                                tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
                            }
                            tv_collaboration.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        // An unknown docnoType cannot occur with the mapping above, since
                        // docnoType starts as '3'; this branch keeps the view read-only.
                        lr_yetBottomEnd.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                        lr_yet.setVisibility(View.GONE);
                        lr_default.setVisibility(View.GONE);
                        tv_orderTag.setText("");
                        img_more_bottom.setVisibility(View.GONE);
                        setIsAllFinish();
                        tv_yetBottom.setText("");
                        docnoScanType = 2;
                        godownUpdateLvAdapter.getTopParamt(2, docnoScanTypeTemp, getStockOutAndInList);
                        if (getStockOutAndInList.reftype == 1) {
                            tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
                        } else {
                            tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
                        }
                        break;
                }
            } else {
                //不是自己接单的
                tv_collaboration.setVisibility(View.GONE);
                lr_yetBottomEnd.setVisibility(View.GONE);
                rl_null.setVisibility(View.VISIBLE);
                lr_yet.setVisibility(View.GONE);
                lr_default.setVisibility(View.GONE);
                tv_orderTag.setText("");
                img_more_bottom.setVisibility(View.GONE);
                setIsAllFinish();
                docnoScanType = 2;
                godownUpdateLvAdapter.getTopParamt(2, docnoScanTypeTemp, getStockOutAndInList);
                // Same state mapping as the receiver branch, but the waiting and finished cases
                // only change the title and docnoScanTypeTemp.
                switch (docnoType) {
                    case "2":
                        if (StringUtil.isSame(state, "5")) {
                            boolean isCollaborator = false;
                            if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                                for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                    if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") != null ?
                                            dtCollaboraorUser.get(i).get("userid").toString() : "")) {
                                        if (StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") != null ?
                                                dtCollaboraorUser.get(i).get("jobcategory").toString() : "", "2")) {
                                            isCollaborator = true;
                                        }
                                    }
                                }
                            }
                            if (isCollaborator) {
                                lr_yetBottomEnd.setVisibility(View.VISIBLE);
                                if (StringUtil.isSame(getStockOutAndInList.existsexception, "1")) {
                                    tv_orderTag.setText("开始任务");
                                    img_more_bottom.setVisibility(View.GONE);
                                } else {
                                    tv_orderTag.setText("完成验货");
                                    if (StringUtil.isSame(mUser.userid, getStockOutAndInList.mainTaskId)) {
                                        img_more_bottom.setVisibility(View.VISIBLE);
                                    } else {
                                        img_more_bottom.setVisibility(View.GONE);
                                    }
                                }
                                // Unlike the receiver branch, the collaborate button is shown only
                                // when this user is an inspection collaborator.
                                tv_collaboration.setVisibility(View.VISIBLE);
                            } else {
                                lr_yetBottomEnd.setVisibility(View.GONE);
                                tv_orderTag.setText("");
                                img_more_bottom.setVisibility(View.GONE);
                            }
                            setIsAllFinish();
                            // As in the receiver branch, inspection keeps scans posting while the
                            // list stays hidden.
                            docnoScanType = 1;
                            godownUpdateLvAdapter.getTopParamt(1, docnoScanTypeTemp, getStockOutAndInList);
                            tv_title.setText(getStockOutAndInList.companyname + "(正在验货)");
                        } else {
                            lr_yetBottomEnd.setVisibility(View.VISIBLE);
                            rl_null.setVisibility(View.GONE);
                            lr_yet.setVisibility(View.VISIBLE);
                            lr_default.setVisibility(View.VISIBLE);
                            tv_orderTag.setText(getStockOutAndInList.reftype == 1 ? "完成提货" : "完成拣货");
                            img_more_bottom.setVisibility(View.GONE);
                            setIsAllFinish();
                            if (getStockOutAndInList.reftype == 1) {
                                tv_title.setText(getStockOutAndInList.companyname + "(提货中)");
                            } else {
                                tv_title.setText(getStockOutAndInList.companyname + "(拣货中)");
                            }
                            if (dtDetails != null && dtDetails.size() != 0) {
                                tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "已提货" : "已拣货:") +
                                        StringUtil.parseEmptyNumber(dtDetails.get(0).items) + "项 "
                                        + StringUtil.parseEmptyNumber(dtDetails.get(0).qtys) + "件");
                            }
                            docnoScanType = 1;
                            godownUpdateLvAdapter.getTopParamt(1, docnoScanTypeTemp, getStockOutAndInList);

                        }
                        break;
                    case "1":
                        // 待提货,待拣货
                        docnoScanTypeTemp = 0;
                        // A user who did not take the task only sees the waiting title, with no
                        // start action.
                        if (getStockOutAndInList.reftype == 1) {
                            tv_title.setText(getStockOutAndInList.companyname + "(待提货)");
                        } else {
                            tv_title.setText(getStockOutAndInList.companyname + "(待拣货)");
                        }
                        break;
                    case "3":
                        // 该列表是待发货,已发货的
                        if (StringUtil.isSame(state, "4")) {
                            boolean isCollaborator = false;
                            if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                                for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                    if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") != null ?
                                            dtCollaboraorUser.get(i).get("userid").toString() : "")) {
                                        if (StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") != null ?
                                                dtCollaboraorUser.get(i).get("jobcategory").toString() : "", "3")) {
                                            isCollaborator = true;
                                        }
                                    }
                                }
                            }
                            if (isCollaborator) {
                                lr_yetBottomEnd.setVisibility(View.VISIBLE);
                                tv_orderTag.setText("完成送货");
                                img_more_bottom.setVisibility(View.GONE);
                            } else {
                                lr_yetBottomEnd.setVisibility(View.GONE);
                                tv_orderTag.setText("");
                                img_more_bottom.setVisibility(View.GONE);
                            }
                            setIsAllFinish();
                            docnoScanType = 2;
                            godownUpdateLvAdapter.getTopParamt(2, docnoScanTypeTemp, getStockOutAndInList);
                            tv_title.setText(getStockOutAndInList.companyname + "(正在送货)");
                        } else {
                            if (getStockOutAndInList.reftype == 1) {
                                tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
                            } else {
                                tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
                            }
                            // docnoScanTypeTemp 2 tells the adapter that this user is viewing a
                            // finished bill they did not take.
                            docnoScanTypeTemp = 2;
                        }
                        break;
                    default:
                        if (getStockOutAndInList.reftype == 1) {
                            tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
                        } else {
                            tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
                        }
                        docnoScanTypeTemp = 2;
                        break;
                }
            }

            // Header fields are filled from the first main row whichever branch ran above.
            tv_whidPup.setText(dtMains.get(0).whname);
            tv_docno.setText(dtMains.get(0).docno);//单据编号
            tv_ydocno.setText("(" + dtMains.get(0).refbillname + dtMains.get(0).refbillcode + ")");
            tv_cusName.setText(dtMains.get(0).companyname + " " + dtMains.get(0).delivername);
            // Inbound bills have no delivery area, logistics line or load order, so those views
            // are hidden.
            if (getStockOutAndInList.reftype == 1) {
                //提货单
                tv_working.setText(dtMains.get(0).sendname);//提货区
                tv_workingTag.setText("提货区");
                tv_whid_deliveryareaname.setText("入仓");
                tv_sendAdree.setVisibility(View.GONE);//到达地址
                tv_logisAdree.setVisibility(View.GONE);
                tv_truckOrder.setVisibility(View.GONE);//装车顺序
                img_eidtSendAdree.setVisibility(View.GONE);
            } else {
                tv_working.setText(dtMains.get(0).deliveryareaname);//工作区
                if (dtHeaders != null && dtHeaders.size() != 0) {
                    tv_logisticsareaname.setText(dtHeaders.get(0).logisticsareaname);
                    tv_logisAdree.setText("物流区：" + dtHeaders.get(0).logisticsareaname);
                }
                tv_workingTag.setText("工作区");
                tv_whid_deliveryareaname.setText("出仓");
                // '未指定' (unspecified) appears when the bill has no area, and the delivery check in
                // setOutOrInFinish looks for that text.
                tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(dtMains.get(0).deliveryareaname) ? dtMains.get(0).deliveryareaname : "未指定"));//到达地址
                // The bill's area id is copied to the task object and to the field sent by
                // ScanConfirmStockOut, so a later confirm keeps the bill's area unless the user
                // changes it.
                getStockOutAndInList.deliveryareaId = dtMains.get(0).deliveryareaid;
                getStockOutAndInList.deliveryareaname = dtMains.get(0).deliveryareaname;
                deliveryareaId = dtMains.get(0).deliveryareaid;
                tv_truckOrder.setText("装车顺序：" + carOrder);//装车顺序
                tv_sendAdree.setVisibility(View.VISIBLE);//到达地址
                tv_logisAdree.setVisibility(View.VISIBLE);
                tv_truckOrder.setVisibility(View.VISIBLE);//装车顺序
                img_eidtSendAdree.setVisibility(View.GONE);
            }

            tv_remark.setText("备注：" + StringUtil.parseEmpty(dtMains.get(0).refrematk));//备注
            tv_internaldescription.setText("内部说明：" + StringUtil.parseEmpty(dtMains.get(0).internaldescription));
            // parseEmpty is applied here and to the label, but tv_internal_instructions below is
            // given the raw value.
            internaldescription = StringUtil.parseEmpty(dtMains.get(0).internaldescription);
            if (StringUtil.isEmpty(dtMains.get(0).refrematk)) {
                img_more.setVisibility(View.GONE);
            } else {
                img_more.setVisibility(View.VISIBLE);
            }
            // Both the bubble icon and the QR icon depend only on whether the internal description
            // is empty.
            if (StringUtil.isEmpty(dtMains.get(0).internaldescription)) {
                img_more_internaldescription.setVisibility(View.GONE);
                lr_internaldescription.setVisibility(View.GONE);
            } else {
                img_more_internaldescription.setVisibility(View.VISIBLE);
                lr_internaldescription.setVisibility(View.VISIBLE);
            }

            if (StringUtil.isEmpty(dtMains.get(0).internaldescription)) {
                img_code.setVisibility(View.GONE);
            } else {
                img_code.setVisibility(View.VISIBLE);
            }
            tv_docnoRemark.setText(StringUtil.parseEmpty(dtMains.get(0).refrematk));//备注
            tv_docno_deliveryareaname.setText(dtMains.get(0).docno);//单据编号
            tv_whid.setText(dtMains.get(0).whname);//仓库
            tv_man.setText(dtMains.get(0).empname);//操作人
            tv_internal_instructions.setText("内部说明：" + dtMains.get(0).internaldescription);//内部说明
            // View mode '3' shows the audit time in grey; modes '1' and '2' show the bill's state
            // name in yellow or red.
            if (StringUtil.isSame(docnoType, "3")) {
                tv_orderTime.setText("拣货完成:" + dtMains.get(0).auditdateString);
                tv_orderTime.setTextColor(getResources().getColor(R.color.color_danHuise));
            } else {
                if (StringUtil.isSame(docnoType, "1")) {
                    tv_orderTime.setText(dtMains.get(0).docstatename);
                    tv_orderTime.setTextColor(getResources().getColor(R.color.yellow));
                } else if (StringUtil.isSame(docnoType, "2")) {
                    tv_orderTime.setText(dtMains.get(0).docstatename);
                    tv_orderTime.setTextColor(getResources().getColor(R.color.color_qianRed));
                }
            }
            tv_releaseTime.setText("");
            tv_performance.setText("");//业绩归属
        } else {
            // No main row: every action is hidden and scans only fill the search box.
            lr_yetBottomEnd.setVisibility(View.GONE);
            rl_null.setVisibility(View.VISIBLE);
            lr_yet.setVisibility(View.GONE);
            lr_default.setVisibility(View.GONE);
            tv_orderTag.setText("");
            img_more_bottom.setVisibility(View.GONE);
            setIsAllFinish();
            tv_yetBottom.setText("");
            docnoScanType = 2;
            godownUpdateLvAdapter.getTopParamt(2, docnoScanTypeTemp, getStockOutAndInList);
        }
    }

    /**
     * Result of the shelf-permission check in getLookPower; faiule also covers a failed request.
     */
    public interface IsEditStkidSucess {
        public void sucess();

        public void faiule();
    }


    /**
     * Returns false, with a toast and the duplicate sound, when barCode already appears as a
     * security_code in any row of mListTemp. Otherwise it returns true, including when mListTemp
     * is empty.
     */
    public boolean getOrderSecurity(String barCode) {
        for (int i = 0; i < mListTemp.size(); i++) {
            for (int i2 = 0; i2 < mListTemp.get(i).codeInfos.size(); i2++) {
                if (StringUtil.isSame(barCode, mListTemp.get(i).codeInfos.get(i2).security_code)) {
                    ToastUtil.showToast("该防伪码已存在,请勿重复添加!");
                    setVoice("重复");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Matches chip stkids exactly; the callback uses it to add the '未指定' chip only once.
     */
    public boolean isSameStkid(String stkid) {
        for (int i = 0; i < mListHlv.size(); i++) {
            if (StringUtil.isSame(stkid, ((GoDownUpdateModle) mListHlv.get(i)).stkid)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Shows the finish dialog when every row has an open count of 0 or less, scans are posting,
     * there is at least one row, isOk is false, this is not the first call, and the step is not
     * inspection. Open counts 0 and 0 prompt; 0 and 1 do not.
     */
    public void isAllStockOutInspection(boolean isOk) {
        boolean isAll = true;
        //判断是否全部拣货完成
        for (int i = 0; i < mListTemp.size(); i++) {
            if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
                isAll = false;
            }
        }


        if (isAll && docnoScanType == 1 && mListTemp.size() != 0 && !isOk && !isFirstIn && !StringUtil.isSame(tv_orderTag.getText().toString(), "完成验货")) {
            showInOutOk();
        }
        // Cleared on every call, so only the very first call after opening is skipped.
        isFirstIn = false;
    }

    /**
     * 底部的一些数据  已拣货款 ，已拣货总数 可能被更新
     */
    public void setBottomDatas() {
        // Copies the fresh counts of visible rows into the matching mListTemp rows by id, so
        // totals and submissions see the result of a scan made under a shelf or keyword filter.
        for (int i = 0; i < mListTemp.size(); i++) {
            for (int j = 0; j < mList.size(); j++) {
                if (StringUtil.isSame(mListTemp.get(i).id, mList.get(j).id)) {
                    // Counts are stored as text: absolute value with trailing zeros removed, so
                    // '-3.0' becomes '3'.
                    mListTemp.get(i).qty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mList.get(j).qty)));
                    mListTemp.get(i).pickqtytemp = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mList.get(j).pickqtytemp)));
                    mListTemp.get(i).mypickqty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mList.get(j).mypickqty)));
                    // Open count is qty minus picked: qty 5 and picked 3 give 2.
                    mListTemp.get(i).picknullqty = MyDoubleUtils.sub(mListTemp.get(i).qty, mListTemp.get(i).pickqtytemp);
                }
            }
        }


        // Items with a picked count above zero are counted, and their picked counts are summed.
        // Picked 2, 0 and 3.5 give '2项 5.5件' (2 items, 5.5 pieces).
        String yetTotalKuan = "";
        String yetTotalJian = "";
        for (int i = 0; i < mListTemp.size(); i++) {
            if (MyIntegerUtils.parseDouble(mListTemp.get(i).pickqtytemp) > 0.0) {
                yetTotalKuan = MyDoubleUtils.add(yetTotalKuan, "1");
                yetTotalJian = MyDoubleUtils.add(yetTotalJian, mListTemp.get(i).pickqtytemp);
            }
        }

        // The summary is only rewritten in picking mode; other modes keep the text set by
        // setDocnoType.
        if (docnoScanType == 1)
            tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "已提货" : "已拣货:") + (StringUtil.parseEmptyNumber(yetTotalKuan) + "项 " + StringUtil.parseEmptyNumber(yetTotalJian) + "件"));
    }

    /**
     * 获取货架权限成功后弹出对话框，为货架位为空的商品指定货架
     */
    public void assignNullSkid(final GoDownUpdateModle ruOrChuGoDownModle) {
        // If the shelf permission check fails, the BaseActivity user-rights check is tried. Only
        // when both fail is the user told to contact someone with the right.
        getLookPower(new IsEditStkidSucess() {
            @Override
            public void sucess() {
                showNullSkidDialog(ruOrChuGoDownModle);
            }

            @Override
            public void faiule() {
                BaseActivity.getProductsActionGetUserRights(GodownUpdateInRealTimeActivity.this, mUser, new CheckTight() {
                    @Override
                    public void sucess(String reuslt) {
                        showNullSkidDialog(ruOrChuGoDownModle);
                    }

                    @Override
                    public void failure(String reuslt) {
                        Toast.makeText(GodownUpdateInRealTimeActivity.this, "货架位为空,请联系有权限的相关人员进行添加货架！", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Entry point for the adapter's edit action; it opens the count dialog for this row.
     */
    public void editProdNums(GoDownUpdateModle mListTemp) {
        showEditDialog(mListTemp);
    }

    public void lookPic(GoDownUpdateModle ruOrChuGoDownModle) {
        // Without a default image, the photo screen opens (code 299, result 3 refreshes).
        // Otherwise the image screen opens (code 198, result 11 refreshes).
        if (StringUtil.isEmpty(ruOrChuGoDownModle.defaultimage)) {
            Intent intent1 = new Intent(this, PhotographActivity.class);
            intent1.putExtra("peiId", ruOrChuGoDownModle.prodid);
            intent1.putExtra("biaoTi", ruOrChuGoDownModle.prodname);

            startActivityForResult(intent1, 299);
        } else {
            Intent intent1 = new Intent(this, ImageDisposeActivity.class);
            intent1.putExtra("peiId", ruOrChuGoDownModle.prodid);
            intent1.putExtra("pagXianShi", "1");
            startActivityForResult(intent1, 198);
        }
    }

    /**
     * Same print routing as the info dialog's print button, but started from a list row.
     */
    public void print(GoDownUpdateModle ruOrChuGoDownModle) {
        aogPrints.clear();
        AOGMakeModle aogMakeModle = new AOGMakeModle();
        aogMakeModle.prodid = ruOrChuGoDownModle.prodid;
        aogMakeModle.whid = ruOrChuGoDownModle.whid;
        aogMakeModle.confirmqty = "1";
        aogPrints.add(aogMakeModle);
        AppContext.getInstance().put("aogPrints", aogPrints);
        AppContext.getInstance().put("barcodeUserName", mUser.username);

        // The same three rentid values get a full Produce record for the TSC Wi-Fi screen.
        if (StringUtil.isSame(mUser.rentid, "90203")
                || StringUtil.isSame(mUser.rentid, "29990")
                || StringUtil.isSame(mUser.rentid, "12464")) {
            List<Produce> printList = new ArrayList<>();
            Produce produce = new Produce();
            produce.prodid = ruOrChuGoDownModle.prodid;
            produce.prodname = ruOrChuGoDownModle.prodname;
            produce.prodcode = ruOrChuGoDownModle.prodcode;
            produce.drowingno = ruOrChuGoDownModle.drowingno;
            produce.fitcar = ruOrChuGoDownModle.fitcar;
            produce.prodarea = ruOrChuGoDownModle.prodarea;//产区
            produce.spec = ruOrChuGoDownModle.spec;//规格
            produce.featurecodes = ruOrChuGoDownModle.featurecodes;
            produce.printNumber = 1;
            produce.任务员 = "";
            produce.包装数 = ruOrChuGoDownModle.packnumber;
            produce.whidname = tv_whidPup.getText().toString();
            produce.whid = ruOrChuGoDownModle.whid;
            produce.qty = ruOrChuGoDownModle.qty;
            produce.stkid = ruOrChuGoDownModle.stkid;
            produce.barcode = ruOrChuGoDownModle.barcode;
            if (dtHeaders != null && dtHeaders.size() != 0)
                produce.companyCode = dtHeaders.get(0).companycode;
            printList.add(produce);
            Intent intent1 = new Intent(this, TSC_WifiPrintsActivity.class);
            intent1.putExtra("TYPE_PRINT", "TYPE_PROD");
            intent1.putExtra("data", (Serializable) printList);
            startActivity(intent1);

        } else {
            BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(this, "1", null, 6, ruOrChuGoDownModle.prodid, "", "", "");
        }
    }

    /**
     * Request code 299 ties the photo result to the image refresh in onActivityResult.
     */
    public void photo(GoDownUpdateModle ruOrChuGoDownModle) {
        Intent intent = new Intent(this, PhotographActivity.class);
        intent.putExtra("peiId", ruOrChuGoDownModle.prodid);
        intent.putExtra("biaoTi", ruOrChuGoDownModle.prodname);
        startActivityForResult(intent, 299);
    }

    /**
     * Opens the product detail screen by product id; no result is expected.
     */
    public void detail(GoDownUpdateModle ruOrChuGoDownModle) {
        Intent mIntent = new Intent(this, PartsDetailsActivity.class);
        mIntent.putExtra("id", ruOrChuGoDownModle.prodid);
        startActivity(mIntent);
    }

    /**
     * 为货架位为空的商品指定货架的对话框（可扫描货架、确定、取消、忽略）
     */
    public void showNullSkidDialog(final GoDownUpdateModle ruOrChuGoDownModle) {
        // Stored in the field so every scan source can see that the dialog is open and fill
        // et_skid.
        dialogNullSkidHandle = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown_null_skid, null);
        dialogNullSkidHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNullSkidHandle.setContentView(view);
        if (dialogNullSkidHandle != null && !dialogNullSkidHandle.isShowing() && !isFinishing()) {
            dialogNullSkidHandle.show();
        }
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialogNullSkidHandle.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.90);    //宽度设置为屏幕的0.9
        dialogNullSkidHandle.getWindow().setAttributes(p);     //设置生效

        // Not cancelable, so it closes only through its own cancel, OK or ignore buttons.
        dialogNullSkidHandle.setCancelable(false);
        et_skid = (EditText) view.findViewById(R.id.et_skid);
        ImageView img_scanSkid = (ImageView) view.findViewById(R.id.img_scanSkid);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_overlook = (TextView) view.findViewById(R.id.tv_overlook);
        img_scanSkid.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(GodownUpdateInRealTimeActivity.this, MipcaActivityCapture.class);
                intent1.putExtra("morevalue", 1);
                // Opens the camera scanner under request code 199.
                startActivityForResult(intent1, 199);
            }
        });
        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(et_skid.getText().toString())) {
                    ToastUtil.showToast("还未输入任何货架");
                    return;
                }
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
                // The dialog closes first; then the warehouse is checked, and the shelf is sent
                // only if that check succeeds. With no row, an empty warehouse id is checked.
                ComMethodHelper.getGetStoreCheckById(GodownUpdateInRealTimeActivity.this, ruOrChuGoDownModle != null ? ruOrChuGoDownModle.whid : "", new IStoreCheckByIdCallback() {
                    @Override
                    public void sucess() {
                        // Reads et_skid after the dialog has closed; the field still points to the
                        // dialog's box.
                        updateInventory(ruOrChuGoDownModle, et_skid.getText().toString());


                    }

                    @Override
                    public void failue() {

                    }
                });

            }
        });
        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
            }
        });
        tv_overlook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
                // The ignored product is recorded with the bill number, product and warehouse. The
                // whole list is saved again each time, so earlier entries are kept.
                if (ruOrChuGoDownModle != null) {
                    OverlookGodownModle overlookGodownModle = new OverlookGodownModle();
                    overlookGodownModle.docno = getStockOutAndInList.docno;
                    overlookGodownModle.prodId = ruOrChuGoDownModle.prodid;
                    overlookGodownModle.whid = ruOrChuGoDownModle.whid;
                    if (listOverlook == null) {
                        listOverlook = new ArrayList<>();
                    }
                    listOverlook.add(overlookGodownModle);
                }
                if (gson == null)
                    gson = new Gson();
                // If no product was ever ignored, the list is still null and Gson writes the text
                // null.
                String s = gson.toJson(listOverlook);
                sp.putString("listOverlook", s);

            }
        });
    }


    /**
     * 修改货架位的接口
     */
    public void updateInventory(final GoDownUpdateModle ruOrChuGoDownModle, String skid) {
        // Sets the product's shelf for this bill. On success the row's stkid is updated locally
        // and the rows are fetched again.
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.StkIdForEditNew", mUser.rentid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("stkId", skid);
        paramats.setParameter("stockinid", getStockOutAndInList.id);
        // A null row sends empty warehouse, product and vendor values.
        paramats.setParameter("whid", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.whid : "");
        paramats.setParameter("prodId", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.prodid : "");
        paramats.setParameter("vendorid", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.vendorid : "");
        new ApiCaller2(new UpdateInventoryCallback(this, ruOrChuGoDownModle, skid)).entrace(Constant.getErpUrl(this), paramats, GodownUpdateInRealTimeActivity.this, false);
    }


    /**
     * 获取配送地址
     */
    public void getCommonActionGetDeliveryArea(TextView tv_sendAdree, int notSaveDlivry) {
        // notSaveDlivry becomes the callback's tag: 1 saves the chosen area to the server, and 2
        // only updates the finish dialog and deliveryareaId.
        showLoadDialog();
        Paramats paramats = new Paramats("CommonAction.GetDeliveryArea", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        // wqty and pqty come from the bill's details and qty that setDocnoType copied in.
        paramats.setParameter("wqty", getStockOutAndInList.details);//申请数量
        paramats.setParameter("pqty", getStockOutAndInList.qty);//拣货数量

        paramats.setParameter("checker", mUser.username);
        paramats.setParameter("checkid", mUser.userid);
        paramats.setParameter("docno", getStockOutAndInList.docno);

        new ApiCaller2(new GetCommonActionGetDeliveryArea(this, tv_sendAdree, notSaveDlivry)).entrace(Constant.getErpUrl(this), paramats, GodownUpdateInRealTimeActivity.this, false);
    }

    /**
     * 修改物流地址
     */
    public void getStockOutInActionEditStkOutDeliverArea(TextView tv_sendAdree, String deliveryareaId, String deliveryareaName) {
        showLoadDialog();
        // Saves the chosen delivery area for this bill; the reply updates the label and
        // deliveryareaId.
        Paramats paramats = new Paramats("StockOutInAction.EditStkOutDeliverArea", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        paramats.setParameter("deliveryareaId", deliveryareaId);

        new ApiCaller2(new GetStockOutInActionEditStkOutDeliverArea(this, tv_sendAdree, deliveryareaName, deliveryareaId)).entrace(Constant.getErpUrl(this), paramats, GodownUpdateInRealTimeActivity.this, false);
    }
    /**
     * 修改拣货数量的对话框
     */
    public void showEditDialog(GoDownUpdateModle mListTemp) {
        // A new dialog on each call; lisnerItemDialog wires it before its width is set.
        Dialog modifyShelfQuweryDialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_godown_nums_realtime_only, null);
        modifyShelfQuweryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        modifyShelfQuweryDialog.setContentView(view);
        if (!modifyShelfQuweryDialog.isShowing() && !isFinishing()) {
            modifyShelfQuweryDialog.show();
        }
        lisnerItemDialog(view, modifyShelfQuweryDialog, mListTemp);

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = modifyShelfQuweryDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.90);    //宽度设置为屏幕的0.9
        modifyShelfQuweryDialog.getWindow().setAttributes(p);     //设置生效
    }

    public void lisnerItemDialog(View view, final Dialog dialog, final GoDownUpdateModle goDownUpdateModle) {
        // tv_myNums shows this user's own picked count, which bounds how far the entry may go
        // negative.
        TextView tv_myNums = (TextView) view.findViewById(R.id.tv_myNums);
        final EditText et_nums = (EditText) view.findViewById(R.id.et_nums);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        // The box is prefilled with the open count, so pressing OK at once picks the rest of the
        // row.
        et_nums.setText(MyDoubleUtils.sub(goDownUpdateModle.qty, goDownUpdateModle.pickqtytemp));
        tv_myNums.setText("我拣：" + goDownUpdateModle.mypickqty);

        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(et_nums.getText().toString())) {
                    ToastUtil.showToast("请填写数量！");
                    return;
                }
                // The entered count plus the picked count must not exceed qty, and the entered
                // count plus this user's count must not drop below 0. With qty 10, picked 7 and my
                // count 4: 3 passes, 4 fails, -4 passes and -5 fails.
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(et_nums.getText().toString(), goDownUpdateModle.pickqtytemp)) > MyIntegerUtils.parseDouble(goDownUpdateModle.qty)) {
                    ToastUtil.showToast("已验数量不能大于总数！");
                    return;
                }

                if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(et_nums.getText().toString(), goDownUpdateModle.mypickqty)) < 0) {
                    ToastUtil.showToast("修改的拣货数大于自己拣货数！");
                    return;
                }
                // Validation passed; the change is posted as a type 2 scan for this row.
                editAddMove(et_nums, goDownUpdateModle, dialog);
            }
        });
    }

    /**
     * Records the release in the request log on success; a failed release shows nothing.
     */
    private class ReleaseDelivery extends DefaultHttpCallback {
        Paramats request;

        public ReleaseDelivery(Context context, Paramats request) {
            super(context);
            this.request = request;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue mBase = GsonUtil.getPerson(result, ReturnValue.class);
            String parameterMsg = GsonUtil.converToJson(request);
            // startReqtime was set in releaseDelivery, so the log gives the duration of this call.
            addLogMsg("StkOutTaskAction.ReleaseDelivery", parameterMsg, mBase);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue mBase = GsonUtil.getPerson(result, ReturnValue.class);
        }
    }

    /**
     * 修改数量
     */
    public void editAddMove(final EditText et_nums, final GoDownUpdateModle goDownUpdateModle, final Dialog dialog) {
        // The dialog closes before the request, so a failed change leaves it closed.
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }

        // Type 2 with the row's own barcode and id as detailid, so the entered count applies to
        // exactly this row.
        getStockOutScanCode(2, goDownUpdateModle.barcode, et_nums.getText().toString(), goDownUpdateModle.id, "");
    }

    /**
     * 拣货拣货完成
     */
    public void showInOutOk() {
        // In read-only mode there is nothing to confirm, so the screen just closes.
        if (docnoScanType == 2) {
            finish();
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View dialogContent = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogContent);
        // The dialog is wired before its size is set; lisnerItemRuOrChu also speaks the completion
        // summary.
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }

        //设置点击事件
        lisnerItemRuOrChu(dialogContent, dialog);

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值

        // Both height and width take the full display size.
        lp.height = (int) (d.getHeight() * 1.0); // 高度设置为屏幕的1.0
        lp.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的1.0
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 设置点击事件
     */
    public void lisnerItemRuOrChu(View view, final Dialog dialog) {
        View v_top = view.findViewById(R.id.v_top);
        View v_bottom = view.findViewById(R.id.v_bottom);
        TextView tv_is = (TextView) view.findViewById(R.id.tv_is);
        TextView tv_refBillCode = (TextView) view.findViewById(R.id.tv_refbillcode);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancle);
        LinearLayout lr_sendAdree = (LinearLayout) view.findViewById(R.id.lr_sendAdree);
        final TextView tv_sendAdree = (TextView) view.findViewById(R.id.tv_sendAdree);
        ImageView img_eidtSendAdree = (ImageView) view.findViewById(R.id.img_eidtSendAdree);

        // Inbound shows the stock-in prompt without the delivery area row.
        if (getStockOutAndInList.reftype == 1) {
            //入库
            img_eidtSendAdree.setVisibility(View.GONE);
            tv_ok.setText("确定入仓");
            tv_is.setText(getResources().getString(R.string.meng_info14_1));
            lr_sendAdree.setVisibility(View.GONE);
        } else {
            //出库
            tv_sendAdree.setMaxWidth(LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils.dip2px(this, 108));
            img_eidtSendAdree.setVisibility(View.GONE);
            tv_ok.setText("确定出仓");
            tv_is.setText(getResources().getString(R.string.meng_info14));
            lr_sendAdree.setVisibility(View.VISIBLE);
            tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? getStockOutAndInList.deliveryareaname : "未指定"));
        }
        // Shows the source bill number and the customer so the user can check which bill is
        // confirmed.
        tv_refBillCode.setText("来源单号:" + getStockOutAndInList.refbillcode + "    对象:" + getStockOutAndInList.companyname);
        tv_cancel.setText("取消");

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inbound passes the dialog to outAndInOk, so the reply closes it; the screen then
                // finishes with RESULT_OK.
                if (getStockOutAndInList.reftype == 1) {
                    //入库
                    GodownUpdateInRealTimeActivity.this.outAndInOk("StockInAction.ScanConfirmStockIn", dialog, new GetStkCompletedSucess() {
                        @Override
                        public void sucess() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
                } else {
                    //出库
                    if (!StringUtil.isSame(needdelivery, "1") && !StringUtil.isSame(isinspectionprocess, "1")) {

                        GodownUpdateInRealTimeActivity.this.outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                            @Override
                            public void sucess() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
                    } else if (StringUtil.isSame(needdelivery, "1") && StringUtil.isSame(isinspectionprocess, "1")) {

                        getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                            @Override
                            public void sucess() {
                                getTaskActionGetTaskDetailByTaskId(false);
                            }
                        });
                    } else if (StringUtil.isSame(isinspectionprocess, "0") || StringUtil.isEmpty(isinspectionprocess)) {
                        GodownUpdateInRealTimeActivity.this.outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                            @Override
                            public void sucess() {
                                getTaskActionGetTaskDetailByTaskId(false);

                            }
                        });
                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
                    } else if (StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery)) {
                        getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                            @Override
                            public void sucess() {
                                getTaskActionGetTaskDetailByTaskId(false);
                            }
                        });
                    }
                }
                // The dialog closes right after the press, whatever request was started.
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        // Taps on the areas above and below the content close the dialog without confirming.
        v_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        v_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Tag 2 only changes the area shown here and deliveryareaId, without saving it to the
        // server.
        img_eidtSendAdree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCommonActionGetDeliveryArea(tv_sendAdree, 2);
            }
        });
        // Speaks the item count and the sum of qty over mListTemp. Three rows with qty 2, 5 and 1
        // give '共3项 8件' (3 items, 8 pieces in total).
        try {
            //全部拣货完成提示音
            String itemCount = mListTemp.size() + "";
            String number = "";
            for (int i = 0; i < mListTemp.size(); i++) {
                number = MyDoubleUtils.add(number, mListTemp.get(i).qty);
            }
            // Wrapped so a failure in building or speaking the text does not affect the dialog
            // already shown.
            setVoice("全部拣货完成，共" + itemCount + "项 " + number + "件");
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /*
     扫码确认出库或入库
     */
    public void outAndInOk(final String modeAction, final Dialog dialog, final GetStkCompletedSucess getStkCompletedSucess) {
        // Confirms the bill with everything collected in mListTemp: counts per row, box codes,
        // security codes and yuChaiBarcodeDetail entries.
        showLoadDialog();
        // Read by addLogMsg in the reply to log how long the confirm took.
        startReqtime = System.currentTimeMillis();
        Paramats paramats = new Paramats(modeAction, mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        paramats.setParameter("wqty", getStockOutAndInList.details);
        paramats.setParameter("pqty", getStockOutAndInList.qty);
        paramats.setParameter("checker", mUser.username);
        paramats.setParameter("checkid", mUser.userid);
        paramats.setParameter("docno", getStockOutAndInList.docno);
        // stock_state is '2' for stock-out and '1' for stock-in; only stock-out sends the delivery
        // area.
        if (StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut")) {
            //出库
            paramats.setParameter("stock_state", "2");
            paramats.setParameter("deliveryareaId", deliveryareaId);
        } else {
            //入库
            paramats.setParameter("stock_state", "1");
        }
        // isNew is always '1' here.
        paramats.setParameter("isNew", "1");
        List<MyGoDownBCModle> mListAddInc = new ArrayList<>();
        List<MyGoDownBCOutModle> mListAddOutc = new ArrayList<>();

        //上报出仓的数据
        for (int i = 0; i < mListTemp.size(); i++) {
            // Outbound rows carry product, picked count, bill id, product id, batch, refiorder,
            // bill type and warehouse. Inbound rows carry product, picked count, bill id and the
            // row id.
            if (StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut")) {
                MyGoDownBCOutModle myGoDownBCModle = new MyGoDownBCOutModle(mListTemp.get(i).prodcode, mListTemp.get(i).pickqtytemp, this.getStockOutAndInList.id, mListTemp.get(i).prodid, StringUtil.parseEmpty(mListTemp.get(i).batchcode), mListTemp.get(i).refiorder, mListTemp.get(i).refbilltypeid, mListTemp.get(i).whid);
                mListAddOutc.add(myGoDownBCModle);
            } else {
                MyGoDownBCModle myGoDownBCModle = new MyGoDownBCModle(mListTemp.get(i).prodcode, mListTemp.get(i).pickqtytemp, this.getStockOutAndInList.id, mListTemp.get(i).id);
                mListAddInc.add(myGoDownBCModle);
            }
        }
        //执行上报
        paramats.setParameter("table", StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut") ? JSON.toJSON(mListAddOutc) : JSON.toJSON(mListAddInc));

        //出库和入库传入 此参数 (箱码)
        if (StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut") || StringUtil.isSame(modeAction, "StockInAction.ScanConfirmStockIn")) {
            // code_type '0' goes with the box codes.
            paramats.setParameter("code_type", "0");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).box_code)) {
                            stringBuffer.append(mListTemp.get(i).codeInfos.get(j).box_code);
                            stringBuffer.append(",");
                        }
                    }
                }
            }

            // Box codes are joined with commas, and the last comma is cut off. B1 and B2 give
            // 'B1,B2'; no codes give an empty string.
            paramats.setParameter("box_codes", !StringUtil.isEmpty(stringBuffer) ? stringBuffer.substring(0, stringBuffer.length() - 1) : "");
        }

        //出库时传入此参数 (防伪码)
        if (StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut")) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        // Only tag 0 entries are security codes. Each is sent as code:rowId, e.g.
                        // 'S9:11,S7:12'.
                        if (mListTemp.get(i).codeInfos.get(j).tag == 0) {
                            if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).security_code)) {
                                stringBuffer.append(mListTemp.get(i).codeInfos.get(j).security_code + ":" + mListTemp.get(i).id);
                                stringBuffer.append(",");
                            }
                        }
                    }
                }
            }

            paramats.setParameter("security_codes", !StringUtil.isEmpty(stringBuffer) ? stringBuffer.substring(0, stringBuffer.length() - 1) : "");
        }

        List<MyYuCaiParmtModel> mYuCaiParmtModelList = new ArrayList<>();

        //出库时传入此参数 (条码,型号码,三包码,图号)
        if (StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut")) {
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        // Only tag 2 entries with a drawingno go into yuChaiBarcodeDetail, each
                        // with barcode, prodmarkcode, vendorthreecode and drawingno.
                        if (mListTemp.get(i).codeInfos.get(j).tag == 2) {
                            if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).drawingno)) {
                                MyYuCaiParmtModel myQRCodeModel = new MyYuCaiParmtModel(mListTemp.get(i).codeInfos.get(j).barcode, mListTemp.get(i).codeInfos.get(j).prodmarkcode, mListTemp.get(i).codeInfos.get(j).vendorthreecode, mListTemp.get(i).codeInfos.get(j).drawingno);
                                mYuCaiParmtModelList.add(myQRCodeModel);
                            }
                        }
                    }
                }
            }
            paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(mYuCaiParmtModelList));
        }

        // The request object is also given to ChuOrRuOk, so it can be logged with the reply.
        new ApiCaller2(new ChuOrRuOk(GodownUpdateInRealTimeActivity.this, dialog, getStkCompletedSucess, paramats)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * reftype 0 confirms a stock-out; every other value, including 1, confirms a stock-in. Called
     * by BaoCun after a save made with isFinishDocno true.
     */
    void confirmStockOut() {
        Paramats paramats;
        if (getStockOutAndInList.reftype == 0) {
            paramats = new Paramats("StockOutAction.ConfirmStockOut", mUser.rentid);
        } else {
            paramats = new Paramats("StockInAction.ConfirmStockIn", mUser.rentid);
        }
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        paramats.setParameter("checkid", mUser.userid);
        paramats.setParameter("checker", mUser.username);
        paramats.setParameter("wqty", getStockOutAndInList.details);
        paramats.setParameter("pqty", getStockOutAndInList.qty);
        new ApiCaller2(new ConfirmStockOutListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Sent after a confirmed stock-out when delivery is off; the callback only logs the result.
     */
    void releaseDelivery() {
        startReqtime = System.currentTimeMillis();
        Paramats paramats = new Paramats("StkOutTaskAction.ReleaseDelivery", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new ReleaseDelivery(this, paramats)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Closes with no result code; only the confirm paths set RESULT_OK.
     */
    private void back() {
        finish();
    }

    /**
     * Save-and-exit dialog. Save uses isFinishDocno false, so BaoCun syncs the scanned counts and
     * closes the screen instead of confirming.
     */
    public void lisnerItemRuOrChuBC(View view, final Dialog dialog) {
        View v_top = view.findViewById(R.id.v_top);
        View v_bottom = view.findViewById(R.id.v_bottom);
        TextView tv_is = (TextView) view.findViewById(R.id.tv_is);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_refBillCode = (TextView) view.findViewById(R.id.tv_refbillcode);
        tv_refBillCode.setText("来源单号:" + getStockOutAndInList.refbillcode + "    对象:" + getStockOutAndInList.companyname);
        LinearLayout lr_sendAdree = (LinearLayout) view.findViewById(R.id.lr_sendAdree);
        TextView tv_sendAdree = (TextView) view.findViewById(R.id.tv_sendAdree);
        ImageView img_eidtSendAdree = (ImageView) view.findViewById(R.id.img_eidtSendAdree);
        if (getStockOutAndInList.reftype == 0) {
            tv_is.setText(getResources().getString(R.string.meng_info15));
            lr_sendAdree.setVisibility(View.VISIBLE);
            tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? getStockOutAndInList.deliveryareaname : "未指定"));
        } else {
            tv_is.setText(getResources().getString(R.string.meng_info16));
            lr_sendAdree.setVisibility(View.GONE);
        }
        img_eidtSendAdree.setVisibility(View.GONE);
        tv_ok.setText("保存");
        tv_cancel.setText("退出");

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save runs with the dialog passed in, so the reply closes it. Task progress
                // is recorded in both directions.
                if (getStockOutAndInList.reftype == 1) {
                    //入库
                    saveDocno("StockInAction.StockInGetCode", dialog, false);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
                } else {
                    //出库
                    saveDocno("StockOutAction.StockOutGetCode", dialog, false);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit closes both the dialog and the screen without saving.
                dialog.dismiss();
                finish();
            }
        });
        v_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        v_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * isCheck true adds one to passbarcodeqty. isCheck false only caps it at the picked count, so
     * the scanned count never exceeds what was picked.
     */
    public void setScanNums(GoDownUpdateModle chukuModel, boolean isCheck) {
        if (isCheck) {
            if (chukuModel != null) {
                chukuModel.passbarcodeqty = MyDoubleUtils.add(chukuModel.passbarcodeqty, "1");
            }
        } else {
            if (chukuModel != null) {
                //防止扫描数量超过实际数量
                if (MyIntegerUtils.parseDouble(chukuModel.pickqtytemp) < MyIntegerUtils.parseDouble(chukuModel.passbarcodeqty)) {
                    // Picked 3 with a scanned count of 5 resets the scanned count to 3.
                    chukuModel.passbarcodeqty = chukuModel.pickqtytemp;


                }

            }
        }
    }

    /**
     * The score line is shown only when the first header's totalintegral is above zero; a missing
     * header hides it.
     */
    public void setHeadOthers(List<PackListInfoModle> list) {
        if (list == null || list.size() == 0) {
            tv_gradeTag.setVisibility(View.INVISIBLE);
            tv_grade.setVisibility(View.INVISIBLE);
            return;
        }
        if (MyIntegerUtils.parseDouble(list.get(0).totalintegral) > 0) {
            tv_gradeTag.setVisibility(View.VISIBLE);
            tv_grade.setVisibility(View.VISIBLE);
            tv_grade.setText(list.get(0).totalintegral);
        } else {
            tv_gradeTag.setVisibility(View.INVISIBLE);
            tv_grade.setVisibility(View.INVISIBLE);
        }


    }


    public void setVoice(String msg) {
        // Android 5.0 and above speak the text through SpeechUtils, except for two listed rentid
        // values. Those, and older devices, use the bundled clips below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")) {
            SpeechUtils.getInstance().speakText(msg);
        } else {
            switch (msg) {
                case "加1":
                    // The previous player is released before a new one is created, so only one
                    // clip holds resources at a time.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.jiayi);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.jiayi);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "加一箱":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.jiayixiang);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.jiayixiang);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "减一":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.jianyi);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.jianyi);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "减一箱":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.jianyixiang);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.jianyixiang);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "正确":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.right);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.right);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "重复":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.congfu);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.congfu);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "超量":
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
                    // Any text without a bundled clip, such as the scan reply's '成功' (success) or
                    // the completion summary, goes to BaiduSpeakUtils.
                    BaiduSpeakUtils.getInstence().speak(msg);
                    break;
            }
        }
    }

    @Override
    public void cleanClick() {
        // The search box was cleared; the list is redrawn without a new fetch.
        godownUpdateLvAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Releases the last clip before the speech engines are shut down.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The engine is chosen by the same SDK check as in setBaiDuInstence, without the rentid
        // exception used by setVoice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().onDestroy();
        } else {
            BaiduSpeakUtils.getInstence().onDestroy();
        }
        //关闭服务扫码
        sp.putInt("scan_local_serve", 0);
        // The preference is set back to 0 before the base class tears down.
        super.onDestroy();
    }

    /**
     * Loads the rule that decides which barcode rows may be edited; it runs after the shelf list
     * in the first load chain.
     */
    protected void getTaskActionGetScanProductCodeControl() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetScanProductCodeControl", mUser.rentid);
        ApiCaller2 scanProductCodeControl = new ApiCaller2(new GetTaskActionGetScanProductCodeControl(this));
        scanProductCodeControl.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    public void saveDocno(String url, final Dialog dialog, boolean isNeedShowToast) {
        // Saves the scanned counts and codes without confirming the bill. The payload matches
        // outAndInOk, plus bill_id and without the bill totals.
        showLoadDialog("正在保存配件，请稍后！");
        Paramats paramats = new Paramats(url, mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("docno", getStockOutAndInList.docno);
        // stock_state '2' for outbound and '1' for inbound, as in outAndInOk.
        if (StringUtil.isSame(url, "StockOutAction.StockOutGetCode")) {
            //出库传2  入库传1
            paramats.setParameter("stock_state", "2");

        } else {
            paramats.setParameter("stock_state", "1");
        }

        List<MyGoDownBCModle> listIn = new ArrayList<>();
        List<MyGoDownBCOutModle> listOut = new ArrayList<>();
        // The row payloads have the same shape as in outAndInOk, so the server gets identical row
        // lists from a save and from a confirm.
        for (int i = 0; i < mListTemp.size(); i++) {
            if (StringUtil.isSame(url, "StockOutAction.StockOutGetCode")) {
                listOut.add(new MyGoDownBCOutModle(mListTemp.get(i).prodcode, mListTemp.get(i).pickqtytemp, getStockOutAndInList.id, mListTemp.get(i).prodid, StringUtil.parseEmpty(mListTemp.get(i).batchcode), mListTemp.get(i).refiorder, mListTemp.get(i).refbilltypeid, mListTemp.get(i).whid));

                //出库
            } else {
                listIn.add(new MyGoDownBCModle(mListTemp.get(i).prodcode, mListTemp.get(i).pickqtytemp, getStockOutAndInList.id, mListTemp.get(i).id));

            }

        }
        paramats.setParameter("table", StringUtil.isSame(url, "StockOutAction.StockOutGetCode") ? JSON.toJSON(listOut) : JSON.toJSON(listIn));


        //出库或入库时上传箱码
        if (StringUtil.isSame(url, "StockOutAction.StockOutGetCode") || StringUtil.isSame(url, "StockInAction.StockInGetCode")) {

            // bill_id repeats the bill id for the code upload.
            paramats.setParameter("bill_id", getStockOutAndInList.id);
            paramats.setParameter("code_type", "0");

            StringBuffer box_codes = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).box_code)) {
                            box_codes.append(mListTemp.get(i).codeInfos.get(j).box_code);
                            box_codes.append(",");
                        }
                    }

                }


            }

            // Same comma join as in outAndInOk, with the last comma removed.
            paramats.setParameter("box_codes", !StringUtil.isEmpty(box_codes) ? box_codes.substring(0, box_codes.length() - 1) : "");
        }
        //处理二维码

        if (StringUtil.isSame(url, "StockOutAction.StockOutGetCode")) {

            //出库时将所有配件对应的二维码都传回去
            StringBuffer qr_code = new StringBuffer();

            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        // Only tag 0 codes are sent as code:rowId pairs.
                        if (mListTemp.get(i).codeInfos.get(j).tag == 0) {
                            if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).security_code)) {
                                qr_code.append(mListTemp.get(i).codeInfos.get(j).security_code + ":" + mListTemp.get(i).id);
                                qr_code.append(",");
                            }

                        }
                    }
                }


            }

            paramats.setParameter("security_codes", !StringUtil.isEmpty(qr_code) ? qr_code.substring(0, qr_code.length() - 1) : "");
        }
        //玉柴标码
        List<MyYuCaiParmtModel> myYuCaiParmtModels = new ArrayList<>();
        //处理玉柴标码
        if (StringUtil.isSame(url, "StockOutAction.StockOutGetCode")) {

            //出库时将所有配件对应的玉柴标码都传回去
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        if (mListTemp.get(i).codeInfos.get(j).tag == 2) {
                            if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).drawingno)) {
                                myYuCaiParmtModels.add(new MyYuCaiParmtModel(mListTemp.get(i).codeInfos.get(j).barcode
                                        , mListTemp.get(i).codeInfos.get(j).prodmarkcode
                                        , mListTemp.get(i).codeInfos.get(j).vendorthreecode
                                        , mListTemp.get(i).codeInfos.get(j).drawingno));

                            }

                        }
                    }
                }


            }

            // Sent even when empty, as an empty JSON array.
            paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(myYuCaiParmtModels));
        }

        // isNeedShowToast becomes BaoCun's isFinishDocno: true confirms after the save, false
        // syncs and closes.
        new ApiCaller2(new BaoCun(this, dialog, isNeedShowToast)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Reply to SetStockInOrOutDetail; neither outcome is shown to the user.
     */
    private class GetStockInActionSetStockInOrOutDetail extends DefaultHttpCallback {

        public GetStockInActionSetStockInOrOutDetail(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);

        }

        @Override
        public void onResponseFailed(String response) {
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);

        }
    }

    /**
     * Sends each row's scanned-barcode count to the source bill. Nothing is sent without a header,
     * since the source bill id comes from it.
     */
    public void getStockInActionSetStockInOrOutDetail() {
        Paramats paramats = new Paramats("StockInAction.SetStockInOrOutDetail", mUser.rentid);
        if (dtHeaders != null && dtHeaders.size() != 0) {
            paramats.setParameter("mid", dtHeaders.get(0).refbillmid);
            StringBuffer detailIds = new StringBuffer();
            StringBuffer passQtys = new StringBuffer();
            if (getStockOutAndInList.reftype == 1) {
                paramats.setParameter("isstockin", "1");
            } else {
                paramats.setParameter("isstockin", "0");
            }
            // Each entry is followed by a comma, last one included. Rows 11 and 12 give detailid
            // '11,12,'.
            for (int i = 0; i < mListTemp.size(); i++) {
                detailIds.append(mListTemp.get(i).id);
                detailIds.append(",");
                passQtys.append(StringUtil.parseEmptyNumber(mListTemp.get(i).passbarcodeqty));
                passQtys.append(",");
            }
            // Index i of both lists belongs to the same row of mListTemp.
            paramats.setParameter("detailid", detailIds.toString());
            paramats.setParameter("passbarcodeqty", passQtys.toString());
            ApiCaller2 okHttpUtils = new ApiCaller2(new GetStockInActionSetStockInOrOutDetail(this));
            okHttpUtils.entrace(Constant.getErpUrl(this), paramats, this, false);
        }
    }

    /**
     * First request of the load chain; both outcomes of its reply go on to the bill info request.
     */
    protected void getTaskActionGetTaskDetailByTaskId(boolean isRefresh) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskDetailByTaskId", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        ApiCaller2 okHttpUtils = new ApiCaller2(new GetTaskActionGetTaskDetailByTaskId(this, isRefresh));
        okHttpUtils.entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * Ends the delivery step; the reply closes the screen.
     */
    protected void getStkOutTaskActionCompleteTask() {
        showLoadDialog();
        Paramats paramats = new Paramats("StkOutTaskAction.CompleteTask", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        ApiCaller2 okHttpUtils = new ApiCaller2(new GetStkOutTaskActionCompleteTask(this));
        okHttpUtils.entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * Marks picking as done on the server; the continuation runs only when the reply can be
     * parsed.
     */
    protected void getStkOutTaskActionPickingCompleted(final GetStkCompletedSucess getStkCompletedSucess) {
        showLoadDialog();
        Paramats paramats = new Paramats("StkOutTaskAction.PickingCompleted", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        ApiCaller2 okHttpUtils = new ApiCaller2(new GetStkOutTaskActionPickingCompleted(this, getStkCompletedSucess));
        okHttpUtils.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Called at the start of each list reply, so the speech engine is ready before any voice
     * feedback.
     */
    public void setBaiDuInstence() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().initTTs(this);
        } else {
            BaiduSpeakUtils.getInstence().initTTs();
        }
    }


    @Override
    public void addUserSucess() {

        // A new collaborator can change the visible actions, so the header pass runs again without
        // reloading shelves.
        getTaskActionGetTaskDetailByTaskId(false);
    }

    public void getLookPower(final IsEditStkidSucess isEditStkidSucess) {
        showLoadDialog();
        // Checks one module and popedom pair from resources; a reply value of ispopedomcdoe above
        // 0 grants the right.
        Paramats paramats = new Paramats("UserRoleAction.GetAppUserRolePopedom", mUser.rentid);
        paramats.setParameter("modulecode", getResources().getString(R.string.basis_panOrHuo_module_code));//盘/移库
        paramats.setParameter("popedomcdoe", getResources().getString(R.string.popedom_code_huo));//盘/移库货位单据

        ApiCaller2 okHttpUtils = new ApiCaller2(new GetLookPower(this, isEditStkidSucess));
        okHttpUtils.entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    public void getStockOutActionGetStkOutDetailInfoOrder(String orderBy) {

        showLoadDialog();
        Paramats paramats = new Paramats("StockInAction.GetStkInDetailInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mid", getStockOutAndInList.id);   //入库单ID
        // Same filters as getGodownDatas plus orderBy, but the reply only reorders rows already in
        // mList.
        paramats.setParameter("orderBy", orderBy); //排序方式
        paramats.setParameter("keyword", et_search.getText().toString());  //搜索关键字

        //判断当前选中的是哪个货位
        int num = 0;
        String stkisSelect = "";
        // The last selected chip wins, as in getGodownDatas.
        for (int i = 0; i < mListHlv.size(); i++) {
            if (((GoDownUpdateModle) mListHlv.get(i)).isSelectStkid) {
                stkisSelect = ((GoDownUpdateModle) mListHlv.get(i)).stkid;
                num = 1;
            }

        }
        //有货位但都没有选中时传2
        if (num == 0 && mListHlv.size() != 0) {
            // As in getGodownDatas: chips loaded but none selected sends pickState 2, and the all
            // chip is sent as an empty stkid.
            paramats.setParameter("pickState", "2");
        } else {
            paramats.setParameter("stkid", StringUtil.isSame(stkisSelect, "全部") ? "" : stkisSelect); //选中的货位
        }
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1500;
        paramats.Pager = pager;
        ApiCaller2 okHttpUtils = new ApiCaller2(new GetStockOutActionGetStkOutDetailInfoOrder(this));
        okHttpUtils.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * '0' is the only stop state this screen sends; its reply switches to the inspection finish
     * label.
     */
    protected void getTaskActionStopOrStartUserTask(String stopState) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.StopOrStartUserTask", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        paramats.setParameter("taskUserId", mUser.userid);
        paramats.setParameter("stopState", stopState);
        ApiCaller2 okHttpUtils = new ApiCaller2(new GetTaskActionStopOrStartUserTask(this, stopState));
        okHttpUtils.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

	@SuppressWarnings("unused")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes: 99 camera scan, 221 to 223 collaborator scans with tags 1 to 3, 299 photo, 198
		// image view, 499 presenter shelf scan.
		switch (requestCode) {
			case 99:
				if (resultCode == RESULT_OK) {// 如果正确
					String productId = data.getStringExtra("productId");
					String originalCode = data.getStringExtra("originalCode");
					String pkNums = data.getStringExtra("pkNums");
					String barcodePIDStr = data.getStringExtra("barcodePIDStr");
					if (productId != null) {
						// With the empty-shelf dialog open, the camera result fills its box the
						// same way the hardware scan paths do.
						if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
							// Same c= extraction as in onResume: for ...?a=hj&c=A01&x=7 the box
							// gets A01.
							if (productId.toLowerCase().contains("http") && productId.toLowerCase().contains("a=hj")) {
								String skidStr = productId.substring(productId.indexOf("x=") + 2);
								if (skidStr.indexOf("&") > 0)
									skidStr = skidStr.substring(0, skidStr.indexOf("&"));
								productId = productId.substring(productId.indexOf("c=") + 2);
								if (productId.indexOf("&") > 0)
									productId = productId.substring(0, productId.indexOf("&"));
							}
							et_skid.setText(productId);// 扫码框
						} else {
							et_search.setText(productId);//LineEditText
							// Unlike the hardware scan paths, this calls scanTo without checking
							// docnoScanType.
							scanTo(productId, pkNums, originalCode, barcodePIDStr);
						}
					} else {
						// 未扫到信息
						ToastUtil.showToast(this, "未扫到任何信息！");
					}
				}
				break;
			case 221:
				if (resultCode == RESULT_OK) {
					String productId1 = data.getStringExtra("productId");
					String originalCode1 = data.getStringExtra("originalCode");
					String pkNums1 = data.getStringExtra("pkNums");
					if (productId1 != null) {
						// As with hardware scans, only a decoded value with exactly two '@' parts
						// is passed on; otherwise the method returns quietly.
						String str[] = StringUtil.decodeWord(productId1).split("@");
						if (str == null || str.length != 2)
							return;
						// The tag tells the collaborator helper which of its inputs receives the
						// code.
						AddWmsPackageUserRealTimeUtils.getInstance().setScanData(1, str[0]);
					} else {
						// 未扫到信息
						ToastUtil.showToast(this, "未扫到任何信息！");
					}
				}
				break;
			case 222:
				if (resultCode == RESULT_OK) {
					String productId1 = data.getStringExtra("productId");
					String originalCode1 = data.getStringExtra("originalCode");
					String pkNums1 = data.getStringExtra("pkNums");
					if (productId1 != null) {
						String str[] = StringUtil.decodeWord(productId1).split("@");
						if (str == null || str.length != 2)
							return;
						AddWmsPackageUserRealTimeUtils.getInstance().setScanData(2, str[0]);
					} else {
						// 未扫到信息
						ToastUtil.showToast(this, "未扫到任何信息！");
					}
				}
				break;

			case 223:
				if (resultCode == RESULT_OK) {
					String productId1 = data.getStringExtra("productId");
					String originalCode1 = data.getStringExtra("originalCode");
					String pkNums1 = data.getStringExtra("pkNums");
					if (productId1 != null) {
						String str[] = StringUtil.decodeWord(productId1).split("@");
						if (str == null || str.length != 2)
							return;
						AddWmsPackageUserRealTimeUtils.getInstance().setScanData(3, str[0]);
					} else {
						// 未扫到信息
						ToastUtil.showToast(this, "未扫到任何信息！");
					}
				}
				break;
			case 299:
				// Only result 3 refreshes, and getGodownDatas(true) updates row images only.
				if (resultCode == 3) {
					getGodownDatas(true);
				}
				break;
			case 198:
				// Result 11 from the image screen triggers the same image-only refresh.
				if (resultCode == 11) {
					getGodownDatas(true);
				}
				break;

			case 499:
				if (resultCode == RESULT_OK) {
					String productId = data.getStringExtra("productId");
					String originalCode = data.getStringExtra("productId");
					if (!StringUtil.isEmpty(productId)) {
						// A non-empty scan is turned into a shelf id by the presenter and set on
						// its dialog.
						godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(productId));
					} else {
						Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}

	// func 按任务id获取任务详情和dtHeader
	private class GetTaskActionGetTaskDetailByTaskId extends DefaultHttpCallback {
		/**
		 * Passed through to the bill info request; true also continues to the shelf list.
		 */
		boolean isRefresh;

		public GetTaskActionGetTaskDetailByTaskId(Context context, boolean isRefresh) {
			super(context);
			this.isRefresh = isRefresh;
		}

		public void onResponseSuccess(String json) {

			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			String carOrder = "";
			// Reset first, so a reply that cannot be parsed leaves no header from an earlier load.
			dtHeaders = null;
			if (r != null) {
				dtHeaders = r.getPersons("dtHeader", PackListInfoModle.class);
				dtCollaboraorUser = r.getDataTableFieldValue("dtCollaboraorUser");
				carOrder = r.getDataFieldValue("carOrder");
				// The score line is updated before the bill info arrives.
				setHeadOthers(dtHeaders);
				if (dtHeaders != null && dtHeaders.size() != 0) {
					whid = dtHeaders.get(0).whid;
				}
			} else {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
				setHeadOthers(null);
			}

			// Continues the chain with the header rows and load order, even when they are empty.
			getStockOutActionGetStkOutInfo(isRefresh, dtHeaders, carOrder);

		}

		public void onResponseFailed(String json) {
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			setHeadOthers(null);
			// A failed detail still loads the bill info, with no header and an empty load order.
			getStockOutActionGetStkOutInfo(isRefresh, null, "");
		}
	}

	private class GetLookPower extends DefaultHttpCallback {
		IsEditStkidSucess isEditStkidSucess;

		public GetLookPower(Context mContext, IsEditStkidSucess isEditStkidSucess) {
			super(mContext);
			this.isEditStkidSucess = isEditStkidSucess;
		}

		/**
		 * Any parsed reply without the right, as well as a failed request, calls faiule.
		 */
		public void onResponseSuccess(String json) {
			dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				// Treated as a number, so '1' or any positive value grants the right.
				if (MyIntegerUtils.parseDouble(r.getDataFieldValue("ispopedomcdoe")) > 0) {
					if (isEditStkidSucess != null)
						isEditStkidSucess.sucess();
				} else {
					if (isEditStkidSucess != null)
						isEditStkidSucess.faiule();
				}
			} else {
				if (isEditStkidSucess != null)
					isEditStkidSucess.faiule();
			}
		}

		/**
		 * The failure message is shown, and then faiule still starts the fallback rights check in
		 * assignNullSkid.
		 */
		public void onResponseFailed(String json) {
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, r.Message);
			} else {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
			}
			if (isEditStkidSucess != null)
				isEditStkidSucess.faiule();
		}
	}

	// func 设置完成拣货
	private class GetStkOutTaskActionPickingCompleted extends DefaultHttpCallback {

		/**
		 * Continuation run after the server accepts the picking completion.
		 */
		GetStkCompletedSucess getStkCompletedSucess;

		public GetStkOutTaskActionPickingCompleted(Context context, GetStkCompletedSucess getStkCompletedSucess) {
			super(context);
			this.getStkCompletedSucess = getStkCompletedSucess;
		}

		/**
		 * The server message is shown first, then the continuation runs, which usually reloads the
		 * task.
		 */
		public void onResponseSuccess(String json) {
			dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, r.Message);
				// A null continuation only shows the message.
				if (getStkCompletedSucess != null)
					getStkCompletedSucess.sucess();
			} else {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
			}
		}

		public void onResponseFailed(String json) {
			dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, r.Message);
			} else {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
			}
		}
	}

	// func 完成任务
	private class GetStkOutTaskActionCompleteTask extends DefaultHttpCallback {
		public GetStkOutTaskActionCompleteTask(Context context) {
			super(context);
		}

		/**
		 * A parsed reply shows its message and closes the screen, even if the message reports a
		 * problem.
		 */
		public void onResponseSuccess(String json) {
			GodownUpdateInRealTimeActivity.this.dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, r.Message);
				// 直接关闭界面
				GodownUpdateInRealTimeActivity.this.finish();
			} else {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
			}
		}

		/**
		 * On failure the screen stays open so the user can retry.
		 */
		public void onResponseFailed(String json) {
			GodownUpdateInRealTimeActivity.this.dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, r.Message);
			} else {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
			}
		}
	}

	// func 只保留返回明细中存在的列表项
	private class GetStockOutActionGetStkOutDetailInfoOrder extends DefaultHttpCallback {

		public GetStockOutActionGetStkOutDetailInfoOrder(Context context) {
			super(context);
		}

		/**
		 * Keeps only rows already in mList, in the order the server returned them. mList ids 1, 2
		 * and 3 with a reply of 3 and 1 leave rows 3 and 1. An empty or unparsed reply empties the
		 * list.
		 */
		public void onResponseSuccess(String json) {
			dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			List<GoDownUpdateModle> mItems = new ArrayList<GoDownUpdateModle>();
			if (r != null) {
				List<GoDownUpdateModle> dtts = r.getPersons("dt", GoDownUpdateModle.class);
				if (dtts != null && dtts.size() != 0) {
					for (int i = 0; i < dtts.size(); i++) {
						for (int j = 0; j < mList.size(); j++) {
							// The first match wins, and rows not already on screen are ignored, so
							// sorting never adds rows.
							if (StringUtil.isSame(dtts.get(i).id, mList.get(j).id)) {
								mItems.add(mList.get(j));
								break;
							}
						}
					}
				}
			}
			// The same row objects are reused, so counts gathered by earlier scans survive a sort.
			mList.clear();
			mList.addAll(mItems);
			godownUpdateLvAdapter.notifyDataSetChanged();
		}

		public void onResponseFailed(String json) {
			dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, r.Message);

			} else {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
			}
		}
	}

	// func 任务暂停或者启动操作
	private class GetTaskActionStopOrStartUserTask extends DefaultHttpCallback {

		String stopState;

		public GetTaskActionStopOrStartUserTask(Context context ,String stopState) {
			super(context);
			this.stopState = stopState;
		}

		/**
		 * The label switches to finish inspection as soon as the request succeeds, even when the
		 * reply cannot be parsed.
		 */
		public void onResponseSuccess(String json) {
			dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, r.Message);
			} else {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
			}
			// The next press of the bottom button runs the inspection finish branch of
			// setOutOrInFinish.
			tv_orderTag.setText("完成验货");
			// 只有主任务人显示更多按钮
			if (StringUtil.isSame(mUser.userid, getStockOutAndInList.mainTaskId)) {
				img_more_bottom.setVisibility(View.VISIBLE);
			} else {
				img_more_bottom.setVisibility(View.GONE);
			}

		}

		public void onResponseFailed(String json) {
			dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, r.Message);
			} else {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
			}
		}
	}

	// func 获取扫码控制设置，决定列表项能否编辑
	private class GetTaskActionGetScanProductCodeControl extends DefaultHttpCallback {

		public GetTaskActionGetScanProductCodeControl(Context context) {
			super(context);
		}

		public void onResponseSuccess(String json) {
			// The speech engine is set up here as well, because this reply can arrive before the
			// first row list.
			setBaiDuInstence();
			dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				String isControl = r.getDataFieldValue("isControl");
				List<Map<String, Object>> dtStore = r.getDataTableFieldValue("dtStore");
				for (int i = 0; i < mList.size(); i++) {
					// Rows with isbarcode '1' under isControl '1' lose both edit flags unless the
					// task warehouse is among the dtStore ids. Other rows keep their flags.
					if (StringUtil.isSame(mList.get(i).isbarcode, "1") && StringUtil.isSame(isControl, "1")) {
						// 当前仓库不在 dtStore 中时禁止编辑
						boolean found = false;
						// A null dtStore means the warehouse is never found, so every controlled
						// row is locked.
						for (int j = 0; dtStore != null && j < dtStore.size(); j++) {
							String whid = "";
							if (dtStore.get(j).get("id") != null) {
								whid = dtStore.get(j).get("id").toString();
							}
							if (StringUtil.isSame(GodownUpdateInRealTimeActivity.this.whid, whid)) {
								found = true;
								break;
							}
						}
						// Only locks rows; rows are never unlocked here.
						if (!found) {
							mList.get(i).isEdit = false;
							mList.get(i).isSlideEdit = false;
						}
					}
				}
			}
			// With the inspection flag '1', this loop overrides the one above for every row:
			// editable only during the inspection step, with slide edit always on.
			if (StringUtil.isSame(isinspectionprocess, "1")) {
				for (int i = 0; i < mList.size(); i++) {
					if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成验货")) {
						mList.get(i).isEdit = true;
						mList.get(i).isSlideEdit = true;
					} else {
						mList.get(i).isEdit = false;
						mList.get(i).isSlideEdit = true;
					}
				}
			}
			// One redraw covers both loops.
			godownUpdateLvAdapter.notifyDataSetChanged();
		}

		public void onResponseFailed(String json) {
			setBaiDuInstence();
			dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, r.Message);
			} else {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
			}
		}
	}
	
	/**
	 * Sends the request, the reply and the elapsed time to the slow-request log, only when a
	 * parsed reply exists and the device is online.
	 */
	public void addLogMsg(String action, String req, ReturnValue r) {
		// Without a parsed reply or a network connection nothing is logged.
		if (r != null && ConnectivityUtil.isOnline(this)) {
			ErrorOrSlowHttp err = new ErrorOrSlowHttp(this);
			String netType = CommonUtil.isWifi(this) ? "用户使用的是wifi还是流量=wifi" : "用户使用的是wifi还是流量=流量";
			// The elapsed time uses integer division, so 2700 ms is logged as 2 seconds.
			err.addLogMsg(req, GsonUtil.converToJson(r), "action：" + action + "  reqTime："
					+ ((System.currentTimeMillis() - startReqtime) / 1000) + "秒" + "  remark：" + netType);
		}
	}


    /**
     * Reply to both ScanConfirmStockOut and ScanConfirmStockIn. The dialog, continuation and
     * request come from outAndInOk.
     */
    private class ChuOrRuOk extends DefaultHttpCallback {
        Dialog dialog;
        Paramats request;
        GetStkCompletedSucess getStkCompletedSucess;

        public ChuOrRuOk(Context context, Dialog dialog, GetStkCompletedSucess getStkCompletedSucess, Paramats request) {
            super(context);
            this.dialog = dialog;
            this.getStkCompletedSucess = getStkCompletedSucess;
            this.request = request;

        }

        @Override
        public void onResponseSuccess(String json) {
            // Each direction is counted as its own event in both analytics trackers.
            if (getStockOutAndInList.reftype == 1) {//入库
                MobclickAgent.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_in_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_in_audit", "warehouse_in_audit", 1, UmengparameterUtils.setParameter());
            } else {//出库
                MobclickAgent.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_out_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_out_audit", "warehouse_out_audit", 1, UmengparameterUtils.setParameter());
                // Outbound delivery is released when needdelivery is '0' or empty and the
                // inspection flag is '0', empty or '1'. For example, needdelivery '' with
                // isinspectionprocess '1' releases, and needdelivery '1' never does.
                if ((StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery))
                        && (StringUtil.isSame(isinspectionprocess, "0") || StringUtil.isEmpty(isinspectionprocess))
                        || (StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery))
                        && StringUtil.isSame(isinspectionprocess, "1")) {
                    releaseDelivery();
                }
            }
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            String returnJson = GsonUtil.converToJson(request);
            addLogMsg("StockOutAction.ScanConfirmStockOut", returnJson, person);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            }
            dismissLoadDialog();
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
            // The continuation runs before the counts are synced below. When it closes the screen,
            // the sync request still goes out.
            if (getStkCompletedSucess != null) {
                getStkCompletedSucess.sucess();
            }
            // The local task state goes back to 1 after the confirm.
            getStockOutAndInList.state = 1;
            // Pushes each row's scanned-barcode count to the source bill after every confirm.
            getStockInActionSetStockInOrOutDetail();
        }


        @Override
        public void onResponseFailed(String json) {
            // On failure the screen and the rows stay as they are, so the confirm can be tried
            // again.
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
        }
    }



    /**
     * Reply to the save requests. isFinishDocno decides between confirming the bill and closing
     * the screen.
     */
    private class BaoCun extends DefaultHttpCallback {
        Dialog dialog;
        boolean isFinishDocno;


        public BaoCun(Context context, Dialog dialog, boolean isFinishDocno) {
            super(context);
            this.dialog = dialog;
            this.isFinishDocno = isFinishDocno;
        }

        @Override
        public void onResponseSuccess(String json) {
            if (getStockOutAndInList.reftype == 1) {
                MobclickAgent.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_in_save", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_in_save", "warehouse_in_save", 1, UmengparameterUtils.setParameter());
            } else {
                MobclickAgent.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_out_save", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_out_save", "warehouse_out_save", 1, UmengparameterUtils.setParameter());
            }
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            }
            dismissLoadDialog();
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
            // true confirms the bill next; ConfirmStockOutListener then syncs and closes.
            if (isFinishDocno) {
                confirmStockOut();
            } else {

                // A plain save syncs the scanned counts and closes at once, without confirming.
                getStockInActionSetStockInOrOutDetail();
                GodownUpdateInRealTimeActivity.this.finish();
            }

        }


        @Override
        public void onResponseFailed(String json) {
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
            // A failed save also closes the screen.
            finish();
        }
    }


    //发运区
    private class GetCommonActionGetDeliveryArea extends DefaultHttpCallback {
        TextView tv_sendAdree;
        /**
         * 1 saves the chosen area to the server, 2 only changes the shown text and deliveryareaId.
         */
        int tag;

        /**
         * @param tag 1点击 2 判断
         */
        public GetCommonActionGetDeliveryArea(Context context, TextView tv_sendAdree, int tag) {
            super(context);
            this.tv_sendAdree = tv_sendAdree;
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                // A missing dt becomes an empty list, so the popup still opens with the current
                // area alone.
                List<Map<String, Object>> dt = person.getDataTableFieldValue("dt") != null
                        ? person.getDataTableFieldValue("dt") : new ArrayList<Map<String, Object>>();
                // The current area is put first, with an empty id, so popup position i matches dt
                // row i. With areas North and South and current area East, the popup shows East,
                // North, South, and picking South uses dt row 2.
                Map<String, Object> mapData = new HashMap<String, Object>();
                mapData.put("id", "");
                mapData.put("name", getStockOutAndInList.deliveryareaname);
                dt.add(0, mapData);
                listPupop.clear();
                for (int i = 0; i < dt.size(); i++) {
                    listPupop.add(dt.get(i).get("name") != null ? dt.get(i).get("name").toString() : "");
                }
                SelectPicPopupWindow03 menuWindow = new SelectPicPopupWindow03(GodownUpdateInRealTimeActivity.this,
                        36, listPupop, new SelectPicPopupWindow03.ClickInemListener() {
                    @Override
                    public void result(Object o) {

                        // The popup reports the position of the chosen label.
                        int position = (Integer) o;
                        // With tag 1 the label changes only after the server saves the area;
                        // choosing the first entry sends an empty id.
                        if (tag == 1) {
                            getStockOutInActionEditStkOutDeliverArea(tv_sendAdree,
                                    dt.get(position).get("id") != null ? dt.get(position).get("id").toString() : "",
                                    listPupop.get(position).toString());

                        } else {
                            // Tag 2 changes only the dialog text and the id that
                            // ScanConfirmStockOut will send.
                            deliveryareaId = dt.get(position).get("id") != null ? dt.get(position).get("id").toString() : "";
                            tv_sendAdree.setText("发货区:" + listPupop.get(position).toString());
                        }
                    }
                });


                //显示窗口
                menuWindow.showAtLocation(tv_sendAdree, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置

            }


        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    //马上发货
    private class ConfirmStockOutListener extends DefaultHttpCallback {


        public ConfirmStockOutListener(Context context) {
            super(context);
        }

        /**
         * Reply to the confirm after a save; it always syncs the counts and closes.
         */
        @Override
        public void onResponseSuccess(String json) {
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            if (getStockOutAndInList.reftype == 1) {
                MobclickAgent.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_in_docnoAduit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_in_docnoAduit", "warehouse_in_docnoAduit", 1, UmengparameterUtils.setParameter());
            } else {
                MobclickAgent.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_out_docnoAduit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_out_docnoAduit", "warehouse_out_docnoAduit", 1, UmengparameterUtils.setParameter());
            }
            // Pushes the scanned-barcode counts before the screen closes.
            getStockInActionSetStockInOrOutDetail();
            finish();
        }


        @Override
        public void onResponseFailed(String json) {
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * Holds the area chosen in the popup so the reply can apply it.
     */
    private class GetStockOutInActionEditStkOutDeliverArea extends DefaultHttpCallback {
        String deliveryareaId;
        TextView tv_sendAdree;
        String deliveryareaName;

        public GetStockOutInActionEditStkOutDeliverArea(Context context, TextView tv_sendAdree, String deliveryareaName, String deliveryareaId) {
            super(context);
            this.tv_sendAdree = tv_sendAdree;
            this.deliveryareaName = deliveryareaName;
            this.deliveryareaId = deliveryareaId;
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // The label and both fields are updated on any success, even when the reply cannot be
            // parsed.
            if (tv_sendAdree != null) {
                tv_sendAdree.setText("发货区:" + deliveryareaName);
            }
            // The task's area name and the id sent by ScanConfirmStockOut are kept in step with
            // the label.
            getStockOutAndInList.deliveryareaname = deliveryareaName;
            GodownUpdateInRealTimeActivity.this.deliveryareaId = deliveryareaId;
        }


        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * Reply to the shelf assignment from the empty-shelf dialog.
     */
    private class UpdateInventoryCallback extends DefaultHttpCallback {
        GoDownUpdateModle ruOrChuGoDownModle;
        String stkId;

        public UpdateInventoryCallback(Context context, GoDownUpdateModle ruOrChuGoDownModle, String stkId) {
            super(context);
            this.ruOrChuGoDownModle = ruOrChuGoDownModle;
            this.stkId = stkId;
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            if (json != null) {
                ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
                if (person != null) {
                    ToastUtil.showToast(getApplicationContext(), person.Message);
                } else {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                }
            }
            // The local row takes the new shelf at once; the fetch that follows brings the
            // server's view.
            if (ruOrChuGoDownModle != null) {
                ruOrChuGoDownModle.stkid = stkId;
            }
            getGodownDatas(false);
        }


        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    //扫码结果
    private class GetStockOutScanCode extends DefaultHttpCallback {
        /**
         * 1 for scans and 2 for typed count changes; it chooses the voice and whether the list
         * scrolls.
         */
        int tag;

        public GetStockOutScanCode(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String json) {
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            dismissLoadDialog();
            // Each entry in dtProduct names a row by detailid and carries its new totals.
            if (person != null) {
                List<GodownUpdateRealTimeScanBean> scanBeans = person.getPersons("dtProduct", GodownUpdateRealTimeScanBean.class);
                //最后一个匹配到的明细位置
                int position = 0;
                if (scanBeans != null && scanBeans.size() != 0) {
                    for (int i = 0; i < scanBeans.size(); i++) {
                        GodownUpdateRealTimeScanBean scanBean = scanBeans.get(i);
                        // One sound per returned product. A scan that brings picked up to qty
                        // plays the done sound, any other scan plays plus one, and a typed change
                        // says '成功' (success).
                        if (tag == 1) {
                            if (MyIntegerUtils.parseDouble(scanBean.pickqtytemp) == MyIntegerUtils.parseDouble(scanBean.qty)) {
                                setVoice("完成");
                            } else {
                                setVoice("加1");
                            }
                        } else {
                            setVoice("成功");
                        }
                        // Every mList row whose id equals detailid gets the returned counts,
                        // stored as absolute values without trailing zeros, and a new open count.
                        for (int j = 0; j < mList.size(); j++) {
                            if (StringUtil.isSame(scanBean.detailid, mList.get(j).id)) {
                                mList.get(j).qty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(scanBean.qty)));
                                mList.get(j).pickqtytemp = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(scanBean.pickqtytemp)));
                                mList.get(j).mypickqty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(scanBean.mypickqty)));
                                mList.get(j).picknullqty = MyDoubleUtils.sub(mList.get(j).qty, mList.get(j).pickqtytemp);
                                position = j;
                            }
                        }
                    }
                }
                godownUpdateLvAdapter.notifyDataSetChanged();
                // Only scans scroll, and only when the last matched row is not the first; with no
                // match, position stays 0 and the list does not move.
                if (tag == 1 && position != 0) {
                    slideCutListView.setSelection(position);
                }
                // Totals are recomputed from mListTemp after the counts are copied over, and then
                // the all-done prompt is checked.
                setBottomDatas();
                isAllStockOutInspection(false);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }


        @Override
        public void onResponseFailed(String json) {
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            dismissLoadDialog();
            if (person != null) {
                ToastUtil.showToast(person.Message);
                // State -2 plays the over-quantity beep; any other failure plays the error sound.
                if (person.State == -2) {
                    setVoice("超量");
                } else {
                    setVoice("错误");
                }
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * Builds the shelf chips from the server's ';'-separated stkids, then continues the first load
     * with the scan rules and the rows.
     */
    private class GetStockOutActionGetStkOutDetailStks extends DefaultHttpCallback {

        public GetStockOutActionGetStkOutDetailStks(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Cleared first, so shelves from an earlier load never mix with the new ones.
            mListHlv.clear();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                String stkids = returnValue.getDataFieldValue("stkids");
                if (!StringUtil.isEmpty(stkids)) {
                    // Java's split drops trailing empty parts, so 'A01;B05;' gives two shelves.
                    String[] arrayStkids = stkids.split(";");

                    for (int i = 0; i < arrayStkids.length; i++) {
                        GoDownUpdateModle modle = new GoDownUpdateModle();
                        modle.stkid = arrayStkids[i];
                        // Each shelf is cut at its first '-' when one appears after the first
                        // character, so 'A01-2' becomes 'A01'.
                        if (arrayStkids[i].indexOf("-") > 0) {
                            modle.stkid = arrayStkids[i].substring(0, arrayStkids[i].indexOf("-"));
                        }
                        mListHlv.add(modle);
                    }
                    GoDownUpdateModle modleFirst = new GoDownUpdateModle();
                    modleFirst.stkid = "全部";
                    // The all chip is inserted at index 0 and selected, so the first row fetch is
                    // unfiltered and fills mListTemp.
                    mListHlv.add(0, modleFirst);

                } else {
                    GoDownUpdateModle modle = new GoDownUpdateModle();
                    modle.stkid = "全部";
                    mListHlv.add(modle);
                }
                ((GoDownUpdateModle) mListHlv.get(0)).isSelectStkid = true;

                // An empty shelf part, as in 'A01;;B05', leaves a chip with an empty stkid.
                boolean isExsitNull = false;
                for (int i = 0; i < mListHlv.size(); i++) {
                    if (StringUtil.isEmpty(((GoDownUpdateModle) mListHlv.get(i)).stkid)) {
                        isExsitNull = true;
                    }

                }
                // In that case a '未指定' (unspecified) chip is added at the end, unless one already
                // exists.
                if (isExsitNull) {
                    GoDownUpdateModle modle = new GoDownUpdateModle();
                    modle.stkid = "未指定";
                    if (!isSameStkid(modle.stkid)) {
                        mListHlv.add(modle);
                    }

                }
                godownUpdateHlvAdapter.notifyDataSetChanged();
                // Scan rules and rows are requested together; neither waits for the other.
                getTaskActionGetScanProductCodeControl();

                getGodownDatas(false);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);

            // On failure the strip holds only the selected all chip, so the row fetch is still
            // unfiltered.
            mListHlv.clear();
            GoDownUpdateModle modleFirst = new GoDownUpdateModle();
            modleFirst.stkid = "全部";
            mListHlv.add(modleFirst);
            ((GoDownUpdateModle) mListHlv.get(0)).isSelectStkid = true;
            godownUpdateHlvAdapter.notifyDataSetChanged();

            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

            getTaskActionGetScanProductCodeControl();
            getGodownDatas(false);
        }
    }



    /**
     * Reply to the bill info request. It hands the main and detail rows to setDocnoType and, on
     * the first load, continues to the shelf list.
     */
    private class GetStockOutActionGetStkOutInfo extends DefaultHttpCallback {//点拣-查询单据
        List<PackListInfoModle> dtHeaders;
        String carOrder;
        boolean isRefresh;

        public GetStockOutActionGetStkOutInfo(Context context, List<PackListInfoModle> dtHeaders, boolean isRefresh, String carOrder) {
            super(context);
            this.dtHeaders = dtHeaders;
            this.isRefresh = isRefresh;
            this.carOrder = carOrder;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<GoDownUpdateModle> dtMain = null;
            List<GoDownUpdateModle> dtDetail = null;
            if (returnValue != null) {
                dtMain = returnValue.getPersons("dtMain", GoDownUpdateModle.class);
                dtDetail = returnValue.getPersons("dtDetail", GoDownUpdateModle.class);
            }
            // An unparsed reply passes null lists, and setDocnoType then shows the read-only view.
            setDocnoType(dtHeaders, dtMain, dtDetail, carOrder);

            // Only the first load continues the chain; reloads close the loading dialog here.
            if (isRefresh) {
                getStockOutActionGetStkOutDetailStks();
            } else {
                dismissLoadDialogNull();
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
            // On failure the header is cleared to the read-only view, and the chain still goes on.
            setDocnoType(null, null, null, "");
            if (isRefresh) {
                getStockOutActionGetStkOutDetailStks();
            } else {
                dismissLoadDialogNull();
            }
        }
    }



    /**
     * Reply to the stock lookup of the row info dialog. Values from the row are preferred, and
     * server values fill in where the row has 0.
     */
    private class GetStockOutActionGetStkOutDetailInfo extends DefaultHttpCallback {//点拣-库存

        GoDownUpdateModle goDownUpdateModle;

        public GetStockOutActionGetStkOutDetailInfo(Context context, GoDownUpdateModle goDownUpdateModle) {
            super(context);
            this.goDownUpdateModle = goDownUpdateModle;
        }

        @Override
        public void onResponseSuccess(String result) {


            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List mListDt = returnValue.getDataTableFieldValue("dt");
                if (mListDt != null && mListDt.size() != 0) {

                    // 本地库存为0时用服务器返回的值
                    if (MyIntegerUtils.parseDouble(goDownUpdateModle.fqty) == 0) {
                        // The row's stock is used unless it parses as 0; then the first server
                        // row's fqty is shown, or nothing when that key is missing.
                        tv_inventory.setText(null == ((Map) mListDt.get(0)).get("fqty") ? "" : ((Map) mListDt.get(0)).get("fqty").toString());
                    } else {
                        tv_inventory.setText(goDownUpdateModle.fqty);
                    }

                    if (MyIntegerUtils.parseDouble(goDownUpdateModle.usedforsell_) == 0) {
                        tv_occupancy.setText(null == ((Map) mListDt.get(0)).get("usedforsell_") ? "" : ((Map) mListDt.get(0)).get("usedforsell_").toString());

                    } else {
                        tv_occupancy.setText(goDownUpdateModle.usedforsell_);

                    }

                } else {
                    // With no server rows, or a failed lookup, the row's own values are shown as
                    // they are.
                    tv_inventory.setText(goDownUpdateModle.fqty);
                    tv_occupancy.setText(goDownUpdateModle.usedforsell_);

                }

            } else {
                tv_inventory.setText(goDownUpdateModle.fqty);
                tv_occupancy.setText(goDownUpdateModle.usedforsell_);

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
            tv_inventory.setText(goDownUpdateModle.fqty);
            tv_occupancy.setText(goDownUpdateModle.usedforsell_);
        }
    }


    /**
     * Reply to the row fetch. A normal fetch rebuilds mList and possibly mListTemp; an image
     * refresh only copies defaultimage into the existing rows.
     */
    private class GetGodownDatas extends DefaultHttpCallback {//获取列表

        boolean isScan;

        public GetGodownDatas(Context context, boolean isScan) {
            super(context);
            this.isScan = isScan;
        }

        @Override
        public void onResponseSuccess(String result) {
            // The speech engine is set up before any voice feedback from the rows.
            setBaiDuInstence();
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<GoDownUpdateModle> mListThread = returnValue != null ? returnValue.getPersons("dt", GoDownUpdateModle.class) : null;

            // isScan false: a full rebuild. An unparsed reply leaves mList empty.
            if (!isScan) {
                // 数量取绝对值并去掉多余的零，再计算未拣数量
                for (int i = 0; mListThread != null && i < mListThread.size(); i++) {
                    // Counts become absolute values without trailing zeros, so '-2.0' is stored as
                    // '2', and the open count is qty minus picked.
                    mListThread.get(i).qty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mListThread.get(i).qty)));
                    mListThread.get(i).pickqtytemp = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mListThread.get(i).pickqtytemp)));
                    mListThread.get(i).mypickqty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mListThread.get(i).mypickqty)));
                    mListThread.get(i).picknullqty = MyDoubleUtils.sub(mListThread.get(i).qty, mListThread.get(i).pickqtytemp);

                }

                for (int i = 0; mListThread != null && i < mListThread.size(); i++) {
                    mListThread.get(i).picknullqty = MyDoubleUtils.sub(mListThread.get(i).qty, mListThread.get(i).pickqtytemp);
                }

                // Cleared even when the reply has no rows, so an empty result shows an empty list.
                mList.clear();
                boolean isSelect = false;
                String code = "";
                // Reads the selected chip the same way getGodownDatas did, to tell whether this
                // reply was unfiltered.
                for (int i = 0; i < mListHlv.size(); i++) {
                    if (((GoDownUpdateModle) mListHlv.get(i)).isSelectStkid) {
                        code = ((GoDownUpdateModle) mListHlv.get(i)).stkid;
                        isSelect = true;
                    }
                }
                if (StringUtil.isSame(code, "全部")) {
                    code = "";
                }


                // mListTemp is rebuilt only from an unfiltered reply: the all chip selected and no
                // keyword. A shelf or keyword fetch leaves the full list, and the counts in it,
                // unchanged.
                if (StringUtil.isEmpty(code) && isSelect && StringUtil.isEmpty(et_search.getText().toString())) {
                    mListTemp.clear();
                }

                if (mListThread != null && mListThread.size() != 0) {
                    mList.addAll(mListThread);
                    // Like the clear above, this add needs a selected choice. If nothing is
                    // selected, the existing backup is left as it is.
                    if (StringUtil.isEmpty(code) && isSelect && StringUtil.isEmpty(et_search.getText().toString())) {
                        mListTemp.addAll(mListThread);
                    }
                }
                godownUpdateLvAdapter.notifyDataSetChanged();


                setBottomDatas();

                isAllStockOutInspection(false);
            } else {
                dismissLoadDialogNull();



                // 扫描刷新时只更新图片
                for (int i = 0; i < mList.size(); i++) {
                    for (int j = 0; mListThread != null && j < mListThread.size(); j++) {
                        if (StringUtil.isSame(mList.get(i).id, mListThread.get(j).id)) {
                            mList.get(i).defaultimage = mListThread.get(j).defaultimage;
                        }
                    }
                }
                // Both adapters are redrawn, though only the row images changed.
                godownUpdateHlvAdapter.notifyDataSetChanged();
                godownUpdateLvAdapter.notifyDataSetChanged();

            }

        }

        @Override
        public void onResponseFailed(String result) {
            setBaiDuInstence();
            dismissLoadDialogNull();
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
     * Reply to the unfiltered fetch started by the bottom button. It replaces mListTemp and then
     * runs the current step.
     */
    private class GetGodownYetAllDatas extends DefaultHttpCallback {//获取已完成列表

        public GetGodownYetAllDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {

            setBaiDuInstence();
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<GoDownUpdateModle> mListThread = returnValue != null ? returnValue.getPersons("dt", GoDownUpdateModle.class) : null;
            // 数量取绝对值并去掉多余的零，再计算未拣数量
            for (int i = 0; mListThread != null && i < mListThread.size(); i++) {

                mListThread.get(i).qty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mListThread.get(i).qty)));
                mListThread.get(i).pickqtytemp = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mListThread.get(i).pickqtytemp)));
                mListThread.get(i).mypickqty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mListThread.get(i).mypickqty)));
                mListThread.get(i).picknullqty = MyDoubleUtils.sub(mListThread.get(i).qty, mListThread.get(i).pickqtytemp);

            }
            for (int i = 0; mListThread != null && i < mListThread.size(); i++) {
                mListThread.get(i).picknullqty = MyDoubleUtils.sub(mListThread.get(i).qty, mListThread.get(i).pickqtytemp);
            }

            // Replaced whole, so completion checks use the server's current counts rather than
            // those gathered on the device.
            mListTemp.clear();
            if (mListThread != null && mListThread.size() != 0) {
                mListTemp.addAll(mListThread);
            }
            // The step runs only after mListTemp holds the fresh rows, so its checks see
            // up-to-date counts.
            setOutOrInFinish();

        }

        @Override
        public void onResponseFailed(String result) {
            setBaiDuInstence();
            dismissLoadDialogNull();
            dismissLoadDialog();

            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // A failed load leaves mListTemp empty, and the step action still runs.
            mListTemp.clear();
            setOutOrInFinish();
        }
    }

    /**
     * Reply to UpdateTaskState, sent when picking starts.
     */
    private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {//点拣-变更任务状态
        public GetTaskActionUpdateTaskState(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue == null) {
                ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
            }
            // The local state becomes 3 whether or not the reply could be parsed.
            getStockOutAndInList.state = 3;

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));

            }
        }
    }
}
