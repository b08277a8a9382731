/*
 * Drives the warehouse screen for one task: outbound picking when reftype is 0 and inbound pickup
 * when reftype is 1. It loads the task, its document and its detail lines. The user confirms
 * quantities by scanning barcodes, box codes, security codes or vendor codes, or by editing and
 * swiping lines, and the result is then saved or submitted. Loading is a chain of callbacks: task
 * detail, document header (setDocnoType), detail lines, saved codes, shelf chips and then the
 * scan-control flags, each started from the previous response. mListTemp holds every line and is
 * what saves and submits read; mList and mListHlv are the lists the two adapters hold, so they are
 * refilled in place. The text of tv_orderTag together with docnoScanType decides which finish
 * action runs and whether scans change anything.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.activity;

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
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.google.gson.reflect.TypeToken;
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
import com.synetec.handscanner.util.ScanDataAnalysis;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscanner.util.YCScanUtils;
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
import com.synetec.handscannerupdate.mymodle.YCModel;
import com.synetec.handscannerupdate.utils.VendorCoderuleUtils;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.ExceptionRegisterParamt;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.handscannerupdate.warehouse.model.OverlookGodownModle;
import com.synetec.wms.requtils.ReqMethod;
import com.synetec.wms.task.grounding.mvp.GodownActivityCallback;
import com.synetec.wms.task.grounding.mvp.GodownActivityPresenter;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;
import com.xujiaji.happybubble.BubbleDialog;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity serves as the line adapter's callback, the item-click listener for both lists, the
 * collaborator listener, the search clear handler and the swipe listener. Throughout, reftype 1
 * selects the StockInAction endpoints and the pickup wording, and any other value selects the
 * StockOutAction endpoints and the picking wording.
 */
public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, SlideCutListView.RemoveListener {
    /**
     * Task row passed in the launching Intent. The screen writes back into it as it goes: state,
     * delivery area, line count and piece total. Later requests read these updated values, so it
     * is shared state and not a read-only copy.
     */
    GetStockOutAndInList getStockOutAndInList;
    SharedPreferencesHelper sp;
    TextView tv_mode;
    String whid;
    TextView tv_title, tv_docno, tv_ydocno, tv_cusName, tv_gradeTag, tv_grade, tv_workingTag, tv_working, tv_docnoRemarkTag, tv_docnoRemark, tv_whid, tv_man, tv_orderTime, tv_internal_instructions, tv_releaseTime, tv_performance, tv_workingBottom;
    TextView tv_whidPup, tv_inventory, tv_occupancy, tv_xiangma;
    LineEditText et_search;
    EditText et_search_security, et_skid;
    RelativeLayout rl_null, lr_line;
    LinearLayout lr_yet, lr_scan;
    HorizontalListView hLv;
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    /**
     * Shelf chips for the horizontal list. Each entry is a GoDownUpdateModle that only uses stkid
     * and isSelectStkid. Loading puts a synthetic '全部' (all) chip first and selects it. The
     * selected chip decides which lines setAllNumsIntoSelectPag shows.
     */
    List<Object> mListHlv = new ArrayList<>();
    /**
     * Lines currently shown in the list. setAllNumsIntoSelectPag rebuilds it from mListTemp, and
     * getSearchDatas narrows it. The adapter holds this same object, so it is only cleared and
     * refilled, never reassigned.
     */
    List<GoDownUpdateModle> mList = new ArrayList<>();
    /**
     * All detail lines of the document, kept in picking order. qty is the line total, picknullqty
     * what is still to pick and pickqtytemp what is already picked. setAllNumsIntoSelectPag
     * restores pickqtytemp = qty - picknullqty before each refresh. Saves, submits and completion
     * checks all read this list, never mList.
     */
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    GodownUpdateLvAdapter godownUpdateLvAdapter;
    SlideCutListView slideCutListView;
    TextView tv_allFinish, tv_yetOrder, tv_collaboration, tv_default, tv_orderTag;
    GodownActivityPresenter godownActivityPresenter;
    GodownUpdatePresenter godownUpdatePresenter;
    TextView tv_associates, tv_yetBottom;
    /**
     * First header row. setDocnoType sets it, and the exception-register entry reads its docno, so
     * that entry needs a header row to have arrived.
     */
    PackListInfoModle packListInfoHeadModle;
    /**
     * Header rows from the last task-detail response. Each reload replaces them, and they are null
     * when that call fails or returns nothing parseable.
     */
    List<PackListInfoModle> dtHeaders;
    ImageView img_more, img_moreTitle, img_code, img_eidtSendAdree, img_more_bottom, img_more_internaldescription, img_more_bottom_d;
    LinearLayout lr_yetBottom, lr_yetBottomEnd, lr_deliveryareaname, lr_logisticsareaname, lr_internaldescription, lr_default;
    TextView tv_cusNameBottom, tv_docno_deliveryareaname, tv_whid_deliveryareaname, tv_sendAdree, tv_logisAdree, tv_truckOrder, tv_remark, tv_internaldescription, tv_logisticsareaname;
    MediaPlayer mediaPlayer;
    LinearLayout lr_hLv;
    /**
     * Time at which the last submit or delivery-release request started. addLogMsg uses it to
     * report how long the request took.
     */
    long startReqtime;
    /**
     * Source detail id of the line whose code dialog is open. Batch-code list, add and delete
     * requests send it as saleDetailId, and the dialog adapter's delete action reads it from here.
     */
    String refiorder;
    /**
     * Second state code passed to the line adapter together with docnoScanType. setDocnoType sets
     * it to -99 for the user's own task, and to 0, 1 or 2 by document progress when the task
     * belongs to someone else.
     */
    int docnoScanTypeTemp;
    /**
     * Gate for the whole screen: 1 means scans, edits and swipes are applied, 0 means the task
     * waits to be started, and 2 means read-only. The scan handlers act only on 1, while back()
     * and showInOutOk() simply close the screen on 2.
     */
    int docnoScanType;
    /**
     * Barcode normalisation mode, read from preferences once in initView. setScanDatas derives the
     * compared codes one way for 2, another way for 1 and a third way for any other value.
     */
    int isScanCutCode;
    /**
     * Active tab of the code dialog: 0 shows the single line's codes and 1 shows the codes of all
     * lines. Adding a security code locally is refused on tab 1, and deleting a code refreshes the
     * tab that matches this value.
     */
    int tag;
    /**
     * Collaborator rows from the task detail. setDocnoType looks for the current user among them,
     * with jobcategory '2' in the inspection state and '3' in the delivery state, to decide who
     * gets the finish button.
     */
    List<Map<String, Object>> dtCollaboraorUser;
    MyAdapterdialog adapterdialog;
    /**
     * Code dialog opened by setDialogXiang. While it shows, the scan-mode branches that check it
     * drop incoming scans instead of applying them.
     */
    Dialog dialogHandle_Xiang;
    /**
     * Dialog for giving a line without a shelf a shelf id. While it shows, scans from the
     * broadcast, the Bluetooth scanner and the camera fill its et_skid field instead of changing
     * quantities.
     */
    Dialog dialogNullSkidHandle;
    /**
     * Line whose code dialog is open, set by morePackInfo. Security codes added by hand, and box
     * or security codes deleted in the dialog, are written to its codeInfos.
     */
    GoDownUpdateModle goDownUpdateModlePack;
    Gson gson;
    /**
     * Lines for which the user skipped shelf assignment. The list is stored as JSON under the
     * 'listOverlook' preference, and isOverlookProdSkid replaces this field with the stored copy
     * on every call.
     */
    List<OverlookGodownModle> listOverlook;
    View view;
    /**
     * Scan mode chosen in the mode popup: 1 barcode, 2 box add, 3 box delete, 4 security add, 5
     * security delete, 6 vendor code and 7 pack count. scanTo switches on it, and setScanDatas
     * uses 7 to take the line's pack number as the quantity.
     */
    int scanType = 1;
    List<Object> btnList = new ArrayList<>();
    List<Object> btnList_d = new ArrayList<>();
    /**
     * Cleared while the shelf-permission check for assignNullSkid is running, so a second tap only
     * gets a 'too fast' toast. Every branch of that check, including the fallback rights check,
     * sets it back to true.
     */
    public boolean isButtonClick = true;
    /**
     * Workflow flags copied from the first dtMain row by setDocnoType. A value of '1' turns on the
     * delivery step or the inspection step. They decide what finishing a pick submits and whether
     * the delivery is released after a submit.
     */
    String needdelivery = "";
    String isinspectionprocess = "";
    String internaldescription = "";
    List<GoDownUpdateModle> listSorts = new ArrayList<>();
    List<AOGMakeModle> aogPrints = new ArrayList<>();
    /**
     * Rows the code dialog adapter shows. Depending on the active tab and radio, the helpers
     * refill it in place (clear, then addAll) with one line's codes, all lines' codes or the batch
     * codes.
     */
    List<GoDownUpdateModle> goDownXiangModlesTemp = new ArrayList<>();
    // Swallows the first press of the back key while a dialog is showing
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };
    /**
     * Delivery-area names shown by the picker in GetCommonActionGetDeliveryArea. The list is
     * index-aligned with that callback's dts rows, so the picked index selects both the name and
     * the id.
     */
    List<Object> listPupop = new ArrayList<>();
    /**
     * Delivery-area id sent with StockOutAction.ScanConfirmStockOut. It is set from the document
     * in setDocnoType, from the presenter's area dialog, from the area picker or from the server
     * edit callback.
     */
    String deliveryareaId = "";

    /**
     * Set whenever local picking data changes: a scan, an edit, a swipe, a code added or deleted,
     * or a shelf move. Reloading the task detail clears it, and back() saves a draft only while it
     * is set.
     */
    boolean isClick;

    /**
     * Lets the first completion check after the screen opens pass without showing the finish
     * prompt. isAllStockOutInspection clears it after its first run.
     */
    boolean isFirstIn = true;

    /**
     * Request codes handled in onActivityResult. NULLSKID_SCAN_INFO is also the code used by the
     * main scan button, so that camera result goes to the shelf dialog when it is open and to
     * scanTo otherwise.
     */
    private static final int SCAN_INFO = 399;
    private static final int NULLSKID_SCAN_INFO = 99;//空托盘扫描
    private static final int SCAN_INFO_ADD_STAFF = 221;
    private static final int SCAN_INFO_MODIFY_DELIVER = 222;
    private static final int SCAN_INFO_MODIFY_RECEIVE = 223;

    private static final int SCAN_INFO_ADD_STKID = 499;

    /**
     * Request codes for the camera and image screens opened from a line. onActivityResult reloads
     * the line images only when they come back with result code 3 or 11 respectively.
     */
    private static final int ADD_STOCKBATCH = 299;
    private static final int ENTERBIN = 198;


    /**
     * Reads the task row from the Intent before initView, because initView and every request it
     * starts need it. The inflated root is kept in view because onResume passes it to the
     * Bluetooth scanner dialog setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_godown_update, null);
        setContentView(view);
        getStockOutAndInList = (GetStockOutAndInList) getIntent().getSerializableExtra("getStockOutAndInList");
        sp = new SharedPreferencesHelper(this);
        godownActivityPresenter = new GodownActivityPresenter();
        initView();
    }

    /**
     * Binds the views and listeners, attaches the adapters to the shared lists and starts loading
     * with getTaskActionGetTaskDetailByTaskId(true). It also writes 'scan_local_serve' = 1 to
     * preferences; onDestroy writes 0, so the flag is 1 only while this screen exists.
     */
    public void initView() {
        isScanCutCode = sp.getInt("isScanCutCode");
        sp.putInt("scan_local_serve", 1);
        btnList.add("异常登记");
        btnList_d.add("分配发货区");
        // Registers this activity with AddWmsPackageUserUtils, so adding a collaborator calls
        // addUserSucess, which reloads the task.
        AddWmsPackageUserUtils.getInstance().setWmsAddUserSucess(this);
        godownUpdatePresenter = new GodownUpdatePresenter();
        // Asks the presenter for the count of already-scanned items kept in preferences;
        // setScanDatasMove later updates it through addYetScanDispatchSpNum.
        godownUpdatePresenter.getYetScanDispatchSpNum(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_mode = (TextView) findViewById(R.id.tv_mode);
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
        tv_internal_instructions = (TextView) findViewById(R.id.tv_internal_instructions);
        tv_releaseTime = (TextView) findViewById(R.id.tv_releaseTime);
        tv_performance = (TextView) findViewById(R.id.tv_performance);
        lr_yet = (LinearLayout) findViewById(R.id.lr_yet);
        lr_scan = (LinearLayout) findViewById(R.id.lr_scan);
        tv_whidPup = (TextView) findViewById(R.id.tv_whidPup);

        et_search = (LineEditText) findViewById(R.id.et_search);
        tv_yetOrder = (TextView) findViewById(R.id.tv_yetOrder);

        lr_deliveryareaname = (LinearLayout) findViewById(R.id.lr_deliveryareaname);
        tv_whid_deliveryareaname = (TextView) findViewById(R.id.tv_whid_deliveryareaname);
        tv_docno_deliveryareaname = (TextView) findViewById(R.id.tv_docno_deliveryareaname);
        tv_sendAdree = (TextView) findViewById(R.id.tv_sendAdree);
        tv_logisAdree = (TextView) findViewById(R.id.tv_logisAdree);
        tv_truckOrder = (TextView) findViewById(R.id.tv_truckOrder);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        lr_internaldescription = (LinearLayout) findViewById(R.id.lr_internaldescription);
        tv_internaldescription = (TextView) findViewById(R.id.tv_internaldescription);
        img_more_internaldescription = (ImageView) findViewById(R.id.img_more_internaldescription);


        img_more = (ImageView) findViewById(R.id.img_more);
        img_code = (ImageView) findViewById(R.id.img_code);
        img_eidtSendAdree = (ImageView) findViewById(R.id.img_eidtSendAdree);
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
        tv_allFinish = (TextView) findViewById(R.id.tv_allFinish);
        img_more_bottom = (ImageView) findViewById(R.id.img_more_bottom);
        img_more_bottom_d = (ImageView) findViewById(R.id.img_more_bottom_d);

        tv_collaboration = (TextView) findViewById(R.id.tv_collaboration);

        lr_default = (LinearLayout) findViewById(R.id.lr_default);
        tv_default = (TextView) findViewById(R.id.tv_default);


        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.img_scan).setOnClickListener(this);
        tv_default.setOnClickListener(this);
        tv_mode.setOnClickListener(this);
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
        hLv.setOnItemClickListener(this);
        // Both adapters keep references to mListHlv and mList, so every later change mutates those
        // lists and then calls notifyDataSetChanged.
        godownUpdateHlvAdapter = new GodownUpdateHlvAdapter(this, mListHlv);
        hLv.setAdapter(godownUpdateHlvAdapter);

        slideCutListView = (SlideCutListView) findViewById(R.id.slideCutListView);
        slideCutListView.setOnItemClickListener(this);
        slideCutListView.setRemoveListener(this);///删除
        slideCutListView.setOnTouch(true);
        godownUpdateLvAdapter = new GodownUpdateLvAdapter(this, mList);
        godownUpdateLvAdapter.setGodownUpdateCLick(this);
        et_search.setIcleanClick(this);
        slideCutListView.setAdapter(godownUpdateLvAdapter);

        // Inbound pickup documents have no collaboration button, remark tag, logistics area or
        // internal-instructions row.
        if (getStockOutAndInList.reftype == 1) {
            tv_collaboration.setVisibility(View.GONE);
            tv_docnoRemarkTag.setVisibility(View.GONE);
            tv_docnoRemark.setVisibility(View.GONE);
            lr_logisticsareaname.setVisibility(View.GONE);
            tv_internal_instructions.setVisibility(View.GONE);
        }
        setSearchDatas();
        // Passing true makes the loading chain go on from the header to the detail lines, their
        // codes and the shelf chips. Later reloads pass false and only lay out the header and
        // buttons again.
        getTaskActionGetTaskDetailByTaskId(true);
    }

    /**
     * Wires the search box. For one hard-coded rentid the entered text is parsed as scan data and
     * applied like a scan. For everyone else an empty box restores the full filtered view, and any
     * other text narrows the visible lines with getSearchDatas.
     */
    public void setSearchDatas() {
        BaseActivity.editSearchKey(this, et_search, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object object) {
                if (StringUtil.isSame(mUser.rentid, "50474")) {
                    ScanDataAnalysis.scanValue(object.toString(), new ResultCallback2() {
                        @Override
                        public void sucess(String barcodeStr, String barcodePIDStr, String pkNums, String originalCode) {
                            // Parsed input changes quantities only while the pick list is active
                            // (docnoScanType 1); otherwise it is dropped.
                            if (docnoScanType == 1) {
                                scanTo(barcodeStr, pkNums, originalCode);
                            }
                        }
                    });
                } else {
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

    /**
     * Registers the hardware scan broadcast and the Bluetooth scanner callback each time the
     * screen comes to the front. onPause removes both, so scans reach this screen only while it is
     * visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Common.getInstance(GodownUpdateActivity.this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String value, final String barcodePIDStr, String pkNums, final String originalCode) {
                // A scan goes to the first open dialog in this order: collaborator dialog,
                // empty-shelf dialog, tag-name dialog, shelf-check dialog. Only when none is open
                // does it reach the search box and scanTo.
                if (AddWmsPackageUserUtils.getInstance().dialogCooperationOnly != null && AddWmsPackageUserUtils.getInstance().dialogCooperationOnly.isShowing() && !isFinishing()) {
                    // Collaborator codes are decoded and must split on '@' into exactly two parts.
                    // The first part goes to the slot the collaborator dialog is currently filling
                    // (tagClick); any other shape is ignored.
                    String[] ss = StringUtil.decodeWord(value).split("@");
                    if (ss != null && ss.length == 2) {
                        AddWmsPackageUserUtils.getInstance().setScanData(AddWmsPackageUserUtils.getInstance().tagClick, ss[0]);
                    }
                } else if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    // A shelf label URL containing 'a=hj' is reduced to its c= parameter. For a
                    // query like a=hj&x=7&c=A01&t=1 the text after 'c=' is 'A01&t=1', and cutting
                    // at '&' leaves 'A01'. Other text is put into the shelf field unchanged.
                    if (value.toLowerCase().contains("http") && value.toLowerCase().contains("a=hj")) {
                        String cBasketNUm = value.substring(value.indexOf("x=") + 2);
                        if (cBasketNUm.indexOf("&") > 0) {
                            cBasketNUm = cBasketNUm.substring(0, cBasketNUm.indexOf("&"));
                        }
                        value = value.substring(value.indexOf("c=") + 2);
                        if (value.indexOf("&") > 0) {
                            value = value.substring(0, value.indexOf("&"));
                        }
                    }
                    et_skid.setText(value);
                } else if (godownUpdatePresenter.dialogTagname != null && godownUpdatePresenter.dialogTagname.isShowing() && !isFinishing()) {
                    godownUpdatePresenter.setScanData(GodownUpdateActivity.this, 1, originalCode);
                } else if (godownActivityPresenter.dialogHandle != null && godownActivityPresenter.dialogHandle.isShowing() && !isFinishing()) {
                    godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(value));
                } else {
                    // The raw value is echoed into the search box even when docnoScanType is not 1
                    // and nothing is applied.
                    et_search.setText(value);
                    if (docnoScanType == 1) {
                        scanTo(value, pkNums, originalCode);
                    }
                }
            }
        });
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(GodownUpdateActivity.this, view);
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            // Same routing as the broadcast receiver, minus the collaborator-dialog branch.
            @Override
            public void bleSucessBarcode(String value, final String barcodePIDStr, String pkNums, final String originalCode) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    if (value.toLowerCase().contains("http") && value.toLowerCase().contains("a=hj")) {
                        String cBasketNUm = value.substring(value.indexOf("x=") + 2);
                        if (cBasketNUm.indexOf("&") > 0) {
                            cBasketNUm = cBasketNUm.substring(0, cBasketNUm.indexOf("&"));
                        }
                        value = value.substring(value.indexOf("c=") + 2);
                        if (value.indexOf("&") > 0) {
                            value = value.substring(0, value.indexOf("&"));
                        }
                    }
                    et_skid.setText(value);
                } else if (godownUpdatePresenter.dialogTagname != null && godownUpdatePresenter.dialogTagname.isShowing() && !isFinishing()) {
                    godownUpdatePresenter.setScanData(GodownUpdateActivity.this, 1, originalCode);
                } else if (godownActivityPresenter.dialogHandle != null && godownActivityPresenter.dialogHandle.isShowing() && !isFinishing()) {
                    godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(value));
                } else {
                    et_search.setText(value);
                    if (docnoScanType == 1) {
                        scanTo(value, pkNums, originalCode);
                    }
                }
            }

            @Override
            public void bleSucess() {
                // The scanner icon shows state 1 after a connection and -1 after a failure.
                BuleScanPDASetDialog.getInstence().setBleImage(1);
            }

            @Override
            public void failue() {
                BuleScanPDASetDialog.getInstence().setBleImage(-1);
            }
        });

    }

    /**
     * Pairs with onResume. After this, scans no longer reach the screen until it is resumed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Common.getInstance(GodownUpdateActivity.this).unRegisterScanBroadCast2_first();
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }
    /**
     * Applies one scan according to scanType. Modes 1 and 7 go to setScanDatas; inbound documents
     * first try the structured item-code parser. Modes 2 and 3 ask the server about a box code, 4
     * and 5 ask the security-code service, and 6 resolves a vendor code to a product code. Several
     * branches drop the scan while the code dialog is open, and inbound mode 1 and mode 6 send it
     * to the shelf dialog when that is open.
     */
    public void scanTo(final String prodCode, final String pkNums, final String originalCode) {//扫描
        String tempStr=prodCode;
        switch (scanType){
            case 1:
            case 7:
                if(getStockOutAndInList.reftype==1){
                    if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                        et_skid.setText(tempStr);
                    } else  if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing()) {
                        return;
                    } else {
                        // Codes matching StringUtil.isMatches are parsed by YCScanUtils into a
                        // barcode, a drawing number and a quantity. The line is found by drawing
                        // number, and the parsed quantity is applied in one step instead of one
                        // piece per scan.
                        if(StringUtil.isMatches(originalCode)){
                            //扫item的二维码
                            YCScanUtils.getInstence().setIsYC(GodownUpdateActivity.this, prodCode, new YCScanUtils.YCScan_sucessOrError() {
                                @Override
                                public void sucess(YCModel yCModel) {
                                    MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_in_myscan_yc_barcode", UmengparameterUtils.setParameter());
                                    StatService.onEvent(GodownUpdateActivity.this, "warehouse_in_myscan_yc_barcode", "warehouse_in_myscan_yc_barcode", 1, UmengparameterUtils.setParameter());
                                    et_search.setText(yCModel.barcode);
                                    String drawingNo = StringUtil.parseEmpty(yCModel.drawingno);
                                    // The parsed quantity goes through subZeroAndDot and parseInt,
                                    // so the whole count is applied as an int.
                                    int  pcount=MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(StringUtil.parseEmpty(yCModel.qty)));
                                    for (int i = 0; i < mListTemp.size(); i++) {
                                        if (StringUtil.isSame(drawingNo, mListTemp.get(i).drowingno)) {
                                            double picknullqty = MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty);  //捡货数量（没拣货）
                                               // Worked case: 3 left to pick and a code carrying 5
                                               // gives 3 - 5 = -2. The line only moves to the top
                                               // with the over-quantity sound, and nothing is
                                               // subtracted.
                                               if (picknullqty-pcount<0) {
                                                //超过拣货量
                                                VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200, 200, 200}, false);
                                                setVoice("超量");
                                                setScanDatasMove(mListTemp.get(i));
                                            } else {
                                                   VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false);
                                                   setScanDatas(yCModel.barcode, pkNums, originalCode,pcount);
                                               }
                                            // Only the first line with the drawing number is
                                            // considered. If no line has it, the loop ends and the
                                            // not-in-list toast appears.
                                            return;
                                        }
                                    }
                                    ToastUtil.showToast("拣货列表无此配件信息");
                                }

                                @Override
                                public void failue() {//识别失败时按普通条码处理

                                    // When the code cannot be parsed it is treated as a plain
                                    // barcode worth 1.
                                    setScanDatas(prodCode, pkNums, originalCode,1);
                                }
                            });

                        } else {
                            setScanDatas(prodCode, pkNums, originalCode,1);
                            MobclickAgent.onEvent(this, "warehouse_in_myscan_barcode", UmengparameterUtils.setParameter());
                            StatService.onEvent(this, "warehouse_in_myscan_barcode", "warehouse_in_myscan_barcode", 1, UmengparameterUtils.setParameter());

                        }
                    }}else {
                    // Outbound documents skip the structured parser. setScanDatas gets 1 as the
                    // default quantity, which the scanner's pkNums or scan mode 7 can override.
                    setScanDatas(prodCode, pkNums, originalCode,1);
                    MobclickAgent.onEvent(this, "warehouse_in_myscan_barcode", UmengparameterUtils.setParameter());
                    StatService.onEvent(this, "warehouse_in_myscan_barcode", "warehouse_in_myscan_barcode", 1, UmengparameterUtils.setParameter());

                }
                break;
            case 2:
            case 3:
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing()) {
                    return;
                }
                // Box codes are resolved by the server. ScanPackcases then adds the box to a line
                // or removes it, depending on whether scanType is 2 or 3.
                MobclickAgent.onEvent(this, "warehouse_out_myscan_casecode", UmengparameterUtils.setParameter());
                StatService.onEvent(this, "warehouse_out_myscan_casecode", "warehouse_out_myscan_casecode", 1, UmengparameterUtils.setParameter());
                //扫描到箱码
                scanPackcases(tempStr);
                break;
            case 4://安全码
            case 5://出货二维码
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing()) {
                    return;
                }
                MobclickAgent.onEvent(this, "warehouse_out_myscan_security", UmengparameterUtils.setParameter());
                StatService.onEvent(this, "warehouse_out_myscan_security", "warehouse_out_myscan_security", 1, UmengparameterUtils.setParameter());

                // When the scan is a URL with the hard-coded prefix, only its p= parameter is
                // kept, cut at the next '&'. Any other text is used as the security code
                // unchanged.
                if (tempStr.contains("http://ac.scan-vendor.example/q/?")) {
                    tempStr = tempStr.substring(tempStr.indexOf("p=") + 2);
                    if (tempStr.contains("&")) {
                        tempStr = tempStr.substring(0, tempStr.indexOf("&"));
                    }
                }
                et_search.setText(tempStr);
                getsecurityMethod(tempStr);
                break;
            case 6://图号码
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    et_skid.setText(tempStr);
                } else  if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing()) {
                    return;
                } else {
                    MobclickAgent.onEvent(this, "warehouse_DrawingNumberCode", UmengparameterUtils.setParameter());
                    StatService.onEvent(this, "warehouse_DrawingNumberCode", "warehouse_DrawingNumberCode", 1, UmengparameterUtils.setParameter());
                    // The vendor code is resolved to a product code on the server and then scanned
                    // with quantity 1. isToast true shows a toast if the lookup fails.
                    getProductActionDrawingNumberCode(tempStr, true, null);
                }

                break;
            default:

                break;
        }
    }
    /**
     * Hardware back goes through back(), so unsaved scan results are saved as a draft before the
     * screen closes.
     */
    @Override
    public void onBackPressed() {
        back();
    }

/**
 * Central click handler. intent is a one-element array so that the anonymous popup callbacks
 * inside can assign to it.
 */
@Override
public void onClick(View v) {
    final Intent[] intent = {null};
    switch (v.getId()) {
        case R.id.img_more_bottom_d:
            MorePopuWindowUtils.getInstence().morePopuWindow(GodownUpdateActivity.this, v, btnList_d, new PopupSelectPositionResult() {
                @Override
                public void sucess(int position) {
                    String btnNameTemp = btnList_d.get(position).toString();
                    switch (btnNameTemp) {
                        // Opens the presenter's delivery-area dialog. On success the chosen id is
                        // stored in deliveryareaId, which the outbound submit sends, and also on
                        // the task row with its name, so the confirm dialog shows the new area.
                        case "分配发货区":
                            //分配发货区
                            godownUpdatePresenter.showDeliveryAreaDialog(GodownUpdateActivity.this, getStockOutAndInList, new GodownUpdateCallback.ISetDeliveryAreaCallback() {
                                @Override
                                public void setDeliveryAreaSucess(String deliveryAreaId, String deliveryAreaName) {
                                    deliveryareaId = deliveryAreaId;
                                    getStockOutAndInList.deliveryareaId = deliveryAreaId;
                                    getStockOutAndInList.deliveryareaname = deliveryAreaName;
                                    tv_sendAdree.setText("发货区:" + deliveryAreaName);
                                }

                                @Override
                                public void failue(int state) {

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
        case R.id.img_more_bottom:
            MorePopuWindowUtils.getInstence().morePopuWindow(GodownUpdateActivity.this, v, btnList, new PopupSelectPositionResult() {
                @Override
                public void sucess(int position) {
                    String btnNameTemp = btnList.get(position).toString();
                    switch (btnNameTemp) {
                        case "异常登记":
                            // Collects the document context for the exception screen. The area and
                            // carrier-order texts are read back from the header labels, with the
                            // carrier-order prefix stripped.
                            intent[0] = new Intent(GodownUpdateActivity.this, ExceptionRegisterActivity.class);
                            ExceptionRegisterParamt exceptionRegisterParamt = new ExceptionRegisterParamt();
                            exceptionRegisterParamt.mid = getStockOutAndInList.id;
                            exceptionRegisterParamt.companyname = getStockOutAndInList.companyname;
                            exceptionRegisterParamt.taskId = getStockOutAndInList.taskId;
                            exceptionRegisterParamt.taskType = "SPChecking_WMS";
                            exceptionRegisterParamt.orderBillType = getStockOutAndInList.refbilltype;
                            exceptionRegisterParamt.refName = tv_whid_deliveryareaname.getText().toString();
                            // Needs packListInfoHeadModle, which setDocnoType sets from the first
                            // header row.
                            exceptionRegisterParamt.docno = packListInfoHeadModle.docno;
                            exceptionRegisterParamt.logisticsareaname = tv_logisAdree.getText().toString();
                            exceptionRegisterParamt.deliveryareaname = tv_sendAdree.getText().toString();
                            exceptionRegisterParamt.carOrder = tv_truckOrder.getText().toString().replaceAll("装车顺序：", "");
                            // Every line of the document adds a leading comma before its id and
                            // its empty-pick quantity, so the two lists stay aligned by position.
                            for (int i = 0; i < mListTemp.size(); i++) {
                                exceptionRegisterParamt.orderdetailid += "," + mListTemp.get(i).id;
                                exceptionRegisterParamt.picknullqty += "," + mListTemp.get(i).picknullqty;
                            }

                            intent[0].putExtra("exceptionRegisterParamt", exceptionRegisterParamt);
                            startActivity(intent[0]);
                            break;
                    }
                }

                @Override
                public void failue() {

                }
            });
            break;

        case R.id.img_more:
            // Shows the full remark text in a bubble anchored to the tapped icon. The bubble reads
            // the label, so it shows exactly what setDocnoType wrote there.
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
            TextView tv_remark = (TextView) view.findViewById(R.id.tv_remark);
            tv_remark.setText(this.tv_remark.getText().toString());
            BubbleDialog dialog = new BubbleDialog(this).addContentView(view)
                    .setClickedView(v).calBar(true)
                    .setOffsetY(8);
            dialog.show();
            break;

        case R.id.img_more_internaldescription:
            View view_content = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
            TextView tv_remark_content = (TextView) view_content.findViewById(R.id.tv_remark);
            tv_remark_content.setText(tv_internaldescription.getText().toString());
            BubbleDialog dialog_content = new BubbleDialog(this).addContentView(view_content)
                    .setClickedView(v).calBar(true)
                    .setOffsetY(8);
            dialog_content.show();
            break;

        case R.id.tv_orderTag:
            setOutOrInFinish();
            break;

        case R.id.tv_collaboration:
            // Only the taskId is needed to list collaborators.
            PackListModle packListModle = new PackListModle();
            packListModle.taskId = getStockOutAndInList.taskId;
            AddWmsPackageUserUtils.getInstance().getContext(GodownUpdateActivity.this);
            // Both AppContext flags are cleared first and then set only for the modes that need
            // them. Mode 4 is requested whenever inspection is on, and mode 3 when only delivery
            // is on. With neither flag on, a toast explains that no workflow is enabled.
            AppContext.getInstance().put("needdelivery", "");
            AppContext.getInstance().put("isinspectionprocess", "");
            if (StringUtil.isSame(needdelivery, "1")||StringUtil.isSame(isinspectionprocess, "1")){
                if (StringUtil.isSame(needdelivery, "1")&&StringUtil.isSame(isinspectionprocess, "1")){
                    AppContext.getInstance().put("needdelivery", "1");
                    AppContext.getInstance().put("isinspectionprocess", "1");
                    AddWmsPackageUserUtils.getInstance().getPackageActionGetPackUsers(4, packListModle);
                }else if (StringUtil.isSame(needdelivery, "1")){
                    //送货流程
                    AddWmsPackageUserUtils.getInstance().getPackageActionGetPackUsers(3, packListModle);
                }else if (StringUtil.isSame(isinspectionprocess, "1")){
                    //验货流程
                    AppContext.getInstance().put("isinspectionprocess", "1");
                    AddWmsPackageUserUtils.getInstance().getPackageActionGetPackUsers(4, packListModle);
                }
            }else{
                ToastUtil.showToast("未开启任何的验货或者送货流程！");
            }

            break;
        case R.id.tv_allFinish:
            // Marks every line as fully picked and drops its scanned codes. The change stays local
            // until the user saves or submits; the refresh passes false, so the completion prompt
            // can follow.
            for (int i = 0; i < mListTemp.size(); i++) {
                GoDownUpdateModle goDownUpdateModle = mListTemp.get(i);
                goDownUpdateModle.pickqtytemp = goDownUpdateModle.qty;
                goDownUpdateModle.picknullqty = "0";
                goDownUpdateModle.codeInfos.clear();
            }
            setAllNumsIntoSelectPag(false);
            break;

        case R.id.tv_yetOrder://已分单
            // Clearing every chip selection makes setAllNumsIntoSelectPag show only the finished
            // lines. isClickType true keeps the completion prompt from appearing.
            for (int i = 0; i < mListHlv.size(); i++) {
                GoDownUpdateModle goDownUpdateModle = (GoDownUpdateModle) mListHlv.get(i);
                goDownUpdateModle.isSelectStkid = false;
            }
            godownUpdateHlvAdapter.notifyDataSetChanged();
            tv_yetOrder.setBackgroundResource(R.color.color_divider);
            setAllNumsIntoSelectPag(true);
            break;
        case R.id.tv_default://默认,货架降序，货架升序
            // The sort options map to the server orderBy values '', 'stkid asc' and 'stkid desc'.
            // The response reorders the visible lines but keeps their objects, so local quantities
            // survive.
            final List listPupop = new ArrayList();
            listPupop.clear();
            listPupop.add("默认");
            listPupop.add("货架升序");
            listPupop.add("货架降序");
            SelectPicPopupWindow04 modePopupWindow = new SelectPicPopupWindow04(GodownUpdateActivity.this, -1, listPupop, new PopupSelectPositionResult() {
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
            });
            modePopupWindow.showAtLocation(v, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
            break;

        case R.id.tv_mode:
            // The popup gets a different argument for inbound (5) than for outbound (4). Position
            // 3 selects vendor-code mode inbound and security add outbound, so the same index
            // gives different scanType values.
            SelectPicPopupWindow04 scanModePopupWindow = new SelectPicPopupWindow04(GodownUpdateActivity.this, getStockOutAndInList.reftype == 1 ? 5 : 4, new PopupSelectPositionResult() {
                @Override
                public void sucess(int position) {
                    // Each choice writes its prompt into the search box text, not its hint. The
                    // next scan replaces that text.
                    switch (position) {
                        case 0://条码
                            scanType = 1;
                            tv_mode.setText("条码");
                            et_search.setText("请扫码配件条码确认数量");
                            break;
                        case 1://箱码(添加)
                            scanType = 2;
                            tv_mode.setText("箱码(添加)");
                            et_search.setText("请扫码配件箱码确认数量");
                            break;
                        case 2://箱码(删除)
                            scanType = 3;
                            tv_mode.setText("箱码(删除)");
                            et_search.setText("请扫码配件箱码确认数量");
                            break;
                        case 3:
                            if (getStockOutAndInList.reftype == 1) {//取默认厂家码的数量
                                scanType = 6;
                                tv_mode.setText("厂家码");
                                et_search.setText("请扫厂家码确认数量");
                            } //防伪码(添加)
                            else {//取配件防伪码的数量
                                scanType = 4;
                                tv_mode.setText("防伪码(添加)");
                                et_search.setText("请扫码配件防伪码确认数量");
                            }
                            break;
                        case 4://防伪码(删除)
                            scanType = 5;
                            tv_mode.setText("防伪码(删除)");
                            et_search.setText("请扫码配件防伪码确认数量");
                            break;
                        case 5://厂家码
                            scanType = 6;
                            tv_mode.setText("厂家码");
                            et_search.setText("请扫厂家码确认数量");
                            break;
                        case 6://包装数过码
                            scanType = 7;
                            tv_mode.setText("包装数过码");
                            et_search.setText("请扫码配件条码确认数量");
                            break;
                    }
                }

                @Override
                public void failue() {

                }
            });
            scanModePopupWindow.showAtLocation(v, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
            break;
        case R.id.img_scan:
            // The camera result comes back with request 99 (NULLSKID_SCAN_INFO) and is routed in
            // onActivityResult.
            intent[0] = new Intent(GodownUpdateActivity.this, MipcaActivityCapture.class);
            intent[0].putExtra("morevalue", 1);
            startActivityForResult(intent[0], 99);
            break;
        case R.id.img_eidtSendAdree:
            // Tag 1 makes the chosen area save to the server at once through
            // getStockOutInActionEditStkOutDeliverArea.
            getCommonActionGetDeliveryArea(tv_sendAdree, 1);
            break;
        case R.id.img_code:
            showRemarkCodeImage();
            break;
        case R.id.img_moreTitle:
            // Toggles the collapsible header block together with its arrow icon; the block's
            // visibility is the state being toggled.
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
        case R.id.rl_back:
            back();
            break;
    }
}

    /**
     * Shows the internal description as a QR code in a dialog 90% of the screen wide. The square
     * bitmap side is the window width minus 80 dp. Nothing is drawn when the description is empty,
     * and a null bitmap produces a toast.
     */
    public void showRemarkCodeImage() {
        final Dialog dialogHandle_remark = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_remark_image, null);
        dialogHandle_remark.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉自带标题栏
        dialogHandle_remark.setContentView(view);
        dialogHandle_remark.show();
        Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogHandle_remark.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕宽度的90%
        dialogHandle_remark.getWindow().setAttributes(p);     //设置生效
        ImageView img_code = (ImageView) view.findViewById(R.id.img_code);
        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogHandle_remark != null && dialogHandle_remark.isShowing()) {
                    if (!GodownUpdateActivity.this.isFinishing()) {
                        dialogHandle_remark.dismiss();
                    }
                }
            }
        });
        if (!StringUtil.isEmpty(internaldescription)) {
            Bitmap qrCodeBitmapTemp = BitmapUtil.createQRCodeBitmap(StringUtil.parseEmpty(internaldescription), LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils.dip2px(this, 80.0F), LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils.dip2px(this, 80.0F));
            if (qrCodeBitmapTemp != null) {
                img_code.setImageBitmap(qrCodeBitmapTemp);
            } else {
                ToastUtil.showToast(this, "生成的bitmap为空！");
            }
        }
    }

    /**
     * Runs the action named by the current bottom-button label: start picking, finish picking or
     * pickup, finish delivery, finish inspection, or start task. setDocnoType and this method set
     * the label, so changing any label string also changes which branch runs.
     */
    public void setOutOrInFinish() {
        if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始拣货") || StringUtil.isSame(tv_orderTag.getText().toString(), "开始提货")) {
            lr_yetBottomEnd.setVisibility(View.VISIBLE);
            rl_null.setVisibility(View.GONE);
            lr_yet.setVisibility(View.VISIBLE);
            lr_default.setVisibility(View.VISIBLE);
            tv_mode.setVisibility(View.VISIBLE);
            if (getStockOutAndInList.reftype == 1) {
                tv_orderTag.setText("完成提货");
            } else {
                tv_orderTag.setText("完成拣货");
            }
            img_more_bottom.setVisibility(View.GONE);
            setIsAllFinish();
            //重置成扫条码
            docnoScanType = 1;
            // Starting switches the screen to active picking (docnoScanType 1) and refreshes the
            // adapter's state before the requests go out, so scans work at once.
            godownUpdateLvAdapter.getTopParamt(1, docnoScanTypeTemp, getStockOutAndInList);
            godownUpdateLvAdapter.notifyDataSetChanged();
            //变更状态
            getStockInActionStkInStartPicking();  //开始收货接口
            // These requests run independently of each other. GetTaskActionUpdateTaskState sets
            // the local task state to 3 when its answer arrives.
            getTaskActionUpdateTaskState(); //更改任务的操作状态
            ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.taskId);
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货") || StringUtil.isSame(tv_orderTag.getText().toString(), "完成提货")) {
            //判断配件是否管制过条码
            int i = 0;
            // Lines under barcode control (isbarcode '1') must be fully picked by scanning. One
            // short line blocks finishing, for example qty 4 with 3 picked.
            for (i = 0; i < mListTemp.size(); i++) {
                if (StringUtil.isSame(mListTemp.get(i).isbarcode, "1")) {
                    if (MyIntegerUtils.parseDouble(mListTemp.get(i).pickqtytemp) < MyIntegerUtils.parseDouble(mListTemp.get(i).qty)) {
                        ToastUtil.showToast("此张单据存在条码管制的配件，不能直接" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成");
                        return;
                    }
                }
            }
            //判断是否还有未拣完的配件
            for (i = 0; i < mListTemp.size(); i++) {
                // The first line with quantity left decides. When the 'IsMoreStkId' context flag
                // is '1', finishing is refused; otherwise the user is asked whether to finish
                // anyway.
                if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
                    if (StringUtil.isSame(AppContext.getInstance().get("IsMoreStkId") != null ? AppContext.getInstance().get("IsMoreStkId").toString() : "", "1")) {
                        ToastUtil.showToast("当前出仓单据还未全部" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成！");
                        return;
                    } else {
                        // In this dialog the cancel button carries the commit label and commits.
                        // The confirm button only closes the dialog so picking can continue.
                        new SweetAlertDialog(GodownUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("当前出仓单据还未全部" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成" + "，确定直接" + (getStockOutAndInList.reftype == 1 ? "入仓吗?" : (StringUtil.isSame(isinspectionprocess, "1") ? "拣货吗?" : "出仓吗?")))
                                .setCancelText("确定").setConfirmText("继续" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货"))
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        // Inbound: save the draft with isFinishDocno true, so
                                        // BaoCun goes on to confirm the document. Outbound with
                                        // inspection: mark picking complete and reload. Outbound
                                        // otherwise: save and confirm the same way as inbound.
                                        if (getStockOutAndInList.reftype == 1) {
                                            saveDocno("StockInAction.StockInGetCode", null, true); //保存单号
                                            ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
                                        } else {
                                            if(StringUtil.isSame(isinspectionprocess, "1")){
                                                getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                                    @Override
                                                    public void sucess() {
                                                        getTaskActionGetTaskDetailByTaskId(false);
                                                    }
                                                });
                                            }else{
                                                saveDocno("StockOutAction.StockOutGetCode", null, true); //保存单号

                                                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
                                            }
                                        }

                                    }
                                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(final SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        }).show();
                        return;
                    }

                }
            }
            // Everything is picked. Again the cancel button is the one that commits.
            new SweetAlertDialog(GodownUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("当前出仓单据已经全部" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成" + "，确定直接" + (getStockOutAndInList.reftype == 1 ? "入仓吗?" : "出仓吗?"))
                    .setCancelText("确定").setConfirmText("取消")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            // Inbound submits ScanConfirmStockIn and closes. Outbound with both
                            // delivery and inspection only marks picking complete, and so does
                            // inspection alone when delivery is '0' or empty. Delivery alone
                            // submits ScanConfirmStockOut and reloads the task. With neither flag,
                            // it submits and closes.
                            if (getStockOutAndInList.reftype == 1) {
                                outAndInOk("StockInAction.ScanConfirmStockIn", null, new GetStkCompletedSucess() {
                                    @Override
                                    public void sucess() {
                                        //提交成功，关闭页面
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                }); //完成提货
                                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);

                            } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")
                                    && (StringUtil.isSame(needdelivery, "1") || StringUtil.isSame(isinspectionprocess, "1"))) {
                                if (StringUtil.isSame(needdelivery, "1") && StringUtil.isSame(isinspectionprocess, "1")) {
                                    getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                        @Override
                                        public void sucess() {
                                            getTaskActionGetTaskDetailByTaskId(false);
                                        }
                                    });
                                } else if (!StringUtil.isSame(isinspectionprocess, "0") && !StringUtil.isEmpty(isinspectionprocess)) {
                                    if (StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery)) {
                                        getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                            @Override
                                            public void sucess() {
                                                getTaskActionGetTaskDetailByTaskId(false);
                                            }
                                        });
                                    }
                                } else {
                                    outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                                        @Override
                                        public void sucess() {
                                            //出仓提交成功，刷新任务详情
                                            getTaskActionGetTaskDetailByTaskId(false);
                                        }
                                    }); //扫描出仓完成

                                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
                                }
                            } else {
                                outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                                    @Override
                                    public void sucess() {
                                        //出仓提交成功，关闭页面
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                }); //扫描出仓完成

                                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
                            }
                        }
                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(final SweetAlertDialog sDialog) {
                    sDialog.dismiss();

                }
            }).show();
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成送货")) {
            // Documents whose source code starts with SS, SL, PT or OO need a delivery area.
            // Finishing is refused when the area label is empty, reads '未指定' or has nothing after
            // its prefix, unless a logistics area is set. Example: source 'SL123', label '发货区:未指定'
            // and no logistics area give the toast.
            if (!StringUtil.isEmpty(getStockOutAndInList.refbillcode) && getStockOutAndInList.refbillcode.length() > 2) {
                //SS、SL、PT、OO 需要 发货区
                if ((StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "SS") || StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "SL") || StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "PT") || StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "OO"))
                        && (StringUtil.isEmpty(tv_sendAdree.getText().toString()) || (!StringUtil.isEmpty(tv_sendAdree.getText().toString()) && StringUtil.isSame(tv_sendAdree.getText().toString().replaceAll("发货区:", ""), "未指定")) || (!StringUtil.isEmpty(tv_sendAdree.getText().toString()) && StringUtil.isEmpty(tv_sendAdree.getText().toString().replaceAll("发货区:", ""))))
                        && StringUtil.isEmpty(tv_logisticsareaname.getText().toString())) {
                    ToastUtil.showToast("未指定发货区");
                    return;
                }
            }
            // CompleteTask closes the screen once a parsed success response arrives.
            getStkOutTaskActionCompleteTask(); //公共单据完成接口
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成验货")) {
            // Finishing inspection always submits the outbound confirmation. While delivery is
            // still to come (needdelivery neither '0' nor empty) the task is reloaded; otherwise
            // the screen closes.
            if (!StringUtil.isSame(needdelivery, "0") && !StringUtil.isEmpty(needdelivery)) {
                outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                    @Override
                    public void sucess() {
                        //出仓提交成功，刷新任务详情
                        getTaskActionGetTaskDetailByTaskId(false);
                    }
                }); //扫描出仓完成

                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
            } else {
                outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                    @Override
                    public void sucess() {
                        //提交成功，关闭页面
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }); //扫描出仓完成

                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
            }
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始任务")) {
            // Stop state '0' restarts the user's task. The callback then switches the label to
            // finish inspection.
            getTaskActionStopOrStartUserTask("0");
        }
    }

    /**
     * Shows the all-finish shortcut only for one hard-coded userid, and only while the label
     * contains '完成'. The delivery-area menu shows while the pick list is visible or delivery is
     * being finished. Callers run this after changing tv_orderTag or lr_yet.
     */
    public void setIsAllFinish() {
        //“全部完成”只在完成状态下对指定用户显示
        if (StringUtil.isContain(tv_orderTag.getText().toString(), "完成")) {
            if (StringUtil.isSame(mUser.userid, "29993")) {
                tv_allFinish.setVisibility(View.VISIBLE);
            } else {
                tv_allFinish.setVisibility(View.GONE);
            }
        } else {
            tv_allFinish.setVisibility(View.GONE);
        }

        if (lr_yet.getVisibility() == View.VISIBLE || StringUtil.isSame(tv_orderTag.getText().toString(), "完成送货")) {
            img_more_bottom_d.setVisibility(View.VISIBLE);
        } else {
            img_more_bottom_d.setVisibility(View.GONE);
        }
    }

    /**
     * A chip click selects exactly that chip, restores the 'already finished' filter's white
     * background and refilters without the completion prompt. A line click opens the detail dialog
     * for that line.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapterView == hLv) {
            for (int m = 0; m < mListHlv.size(); m++) {
                GoDownUpdateModle getPutaway = (GoDownUpdateModle) mListHlv.get(m);
                if (position == m) {
                    getPutaway.isSelectStkid = true;
                } else {
                    getPutaway.isSelectStkid = false;
                }
            }
            godownUpdateHlvAdapter.notifyDataSetChanged();
            tv_yetOrder.setBackgroundResource(R.color.white);
            setAllNumsIntoSelectPag(true);
        } else if (adapterView == slideCutListView) {
            showProdOldMoreDialog(mList.get(position));
        }
    }

    /**
     * Continuation run after a submit or a picking-complete call succeeds. Callers use it either
     * to close the screen or to reload the task.
     */
    public interface GetStkCompletedSucess {
        public void sucess();
    }

    /**
     * 入库开始拣货
     */
    private class GetStockInActionStkInStartPicking extends DefaultHttpCallback {

        public GetStockInActionStkInStartPicking(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
        }

        @Override
        public void onResponseFailed(String error) {
            // Failure shows the server message, or a generic server error when the body cannot be
            // parsed. Most callbacks below report failures the same way.
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this.getString(R.string.server_error));
            }
        }
    }

    /**
     * Shows one line's detail dialog: old code, feature codes and quantity left, plus photo,
     * part-detail and label-print actions. Stock and occupancy arrive later from
     * getStockOutActionGetStkOutDetailInfo, whose callback writes into the tv_inventory and
     * tv_occupancy fields set here, so those fields point at the latest dialog.
     */
    public void showProdOldMoreDialog(final GoDownUpdateModle cMd) {
        // A local Dialog, separate from the dialogHandle_Xiang field that scan routing checks.
        final Dialog dialogHandle_Xiang = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_prodoldmore, null);

        dialogHandle_Xiang.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_Xiang.setContentView(view);
        dialogHandle_Xiang.show();

        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogHandle_Xiang.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.9); //设置dialog的宽度为当前手机屏幕宽度的90%
        dialogHandle_Xiang.getWindow().setAttributes(lp);

        TextView oldCode = (TextView) view.findViewById(R.id.tv_oldProdCode);
        TextView tv_featurecode = (TextView) view.findViewById(R.id.tv_featurecode);
        tv_inventory = (TextView) view.findViewById(R.id.tv_inventory);
        tv_occupancy = (TextView) view.findViewById(R.id.tv_occupancy);
        tv_inventory.setVisibility(View.VISIBLE);
        TextView oldPHoto = (TextView) view.findViewById(R.id.tv_nullQty);
        TextView prodPhoto = (TextView) view.findViewById(R.id.tv_photo);
        TextView prodInfo = (TextView) view.findViewById(R.id.tv_prodInfo);
        TextView printCode = (TextView) view.findViewById(R.id.tv_printCode);

        TextView prodOk = (TextView) view.findViewById(R.id.tv_ok);
        ImageView imgX = (ImageView) view.findViewById(R.id.img_x);
        oldCode.setText(cMd.oldcode);
        tv_featurecode.setText(cMd.featurecodes);
        oldPHoto.setText(cMd.picknullqty);

        prodOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing() && !GodownUpdateActivity.this.isFinishing()) {
                    dialogHandle_Xiang.dismiss();
                }
            }
        });
        imgX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing() && !GodownUpdateActivity.this.isFinishing()) {
                    dialogHandle_Xiang.dismiss();
                }
            }
        });

        prodPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GodownUpdateActivity.this, PhotographActivity.class);
                intent.putExtra("peiId", cMd.prodid);
                intent.putExtra("biaoTi", cMd.prodname);
                startActivityForResult(intent, 299);
            }
        });
        prodInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(GodownUpdateActivity.this, PartsDetailsActivity.class);
                intent1.putExtra("id", cMd.prodid);
                startActivity(intent1);
            }
        });
        printCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single-product print list and the user name are handed over through
                // AppContext. Three hard-coded rentids print through the TSC Wi-Fi screen with a
                // full Produce record; all other tenants use the shared print helper with mode 6.
                aogPrints.clear();
                AOGMakeModle modle = new AOGMakeModle();
                modle.prodid = cMd.prodid;
                modle.whid = cMd.whid;
                modle.confirmqty = "1";
                aogPrints.add(modle);
                AppContext.getInstance().put("aogPrints", aogPrints);
                AppContext.getInstance().put("barcodeUserName", mUser.username);
                if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")) {
                    List<Produce> prodlist = new ArrayList<>();
                    Produce produce = new Produce();
                    produce.prodid = cMd.prodid;//产品id
                    produce.prodname = cMd.prodname;//产品名称
                    produce.prodcode = cMd.prodcode;//产品编号
                    produce.drowingno = cMd.drowingno;//图号
                    produce.fitcar = cMd.fitcar;//适用车型
                    produce.prodarea = cMd.prodarea;//货位号
                    produce.spec = cMd.spec;//规格
                    produce.featurecodes = cMd.featurecodes;//特征码
                    produce.printNumber = 1;//打印数量
                    produce.任务员 = "";
                    produce.包装数 = cMd.packnumber;
                    produce.whidname = tv_whidPup.getText().toString();
                    produce.whid = cMd.whid;
                    produce.qty = cMd.qty;
                    produce.stkid = cMd.stkid;
                    produce.barcode = cMd.barcode;
                    if (dtHeaders != null && dtHeaders.size() != 0) {
                        produce.companyCode = dtHeaders.get(0).companycode;
                    }
                    prodlist.add(produce);

                    Intent intent = new Intent(GodownUpdateActivity.this, TSC_WifiPrintsActivity.class);
                    intent.putExtra("TYPE_PRINT", "TYPE_PROD");
                    intent.putExtra("data", (Serializable) prodlist);
                    startActivity(intent);
                } else {
                    BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(GodownUpdateActivity.this, "1", null, 6, cMd.prodid, "", "", "");
                }
            }
        });
        getStockOutActionGetStkOutDetailInfo(cMd);
    }


    /**
     * Tells the server picking has started. billType is '0' for inbound documents and '1' for
     * outbound.
     */
    public void getStockInActionStkInStartPicking() {
        Paramats p = new Paramats("StockInAction.StkStartPicking", mUser.rentid);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("mId", getStockOutAndInList.id);
        p.setParameter("billType", getStockOutAndInList.reftype == 1 ? "0" : "1");
        ApiCaller2 http_wms2 = new ApiCaller2(new GetStockInActionStkInStartPicking(this));
        http_wms2.entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * Stock-balance query for one product in one warehouse. The result fills the stock and
     * occupancy fields of the open detail dialog.
     */
    public void getStockOutActionGetStkOutDetailInfo(GoDownUpdateModle prod) {
        Paramats p = new Paramats("StkBalance." + "GetStkBalanceDetail", mUser.rentid);
        p.setParameter("prodId", prod.prodid);
        p.setParameter("whId", prod.whid);

        ApiCaller2 http_wms2 = new ApiCaller2(new GetStockOutActionGetStkOutDetailInfo(this, prod));
        http_wms2.entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * Records on the server that the task is now being worked on. The callback sets the local task
     * state to 3.
     */
    protected void getTaskActionUpdateTaskState() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.UpdateTaskState", mUser.rentid);
        //taskId	int	是	任务单ID
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        ApiCaller2 http_wms2 = new ApiCaller2(new GetTaskActionUpdateTaskState(this));
        http_wms2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * Loads the document's detail lines as one page of up to 1000. With isScan false the callback
     * rebuilds mListTemp and continues the chain with the saved codes. With isScan true it only
     * copies line images after the photo or image screens return.
     */
    public void getGodownDatas(final boolean isScan) {
        showLoadDialog();
        String urlAction;
        if (getStockOutAndInList.reftype == 1) {
            urlAction = "StockInAction." + "GetStkInDetailInfo";
        } else {
            urlAction = "StockOutAction." + "GetStkOutDetailInfo";
        }

        Paramats p = new Paramats(urlAction, mUser.rentid);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("mid", getStockOutAndInList.id);

        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1000;
        p.Pager = pager;
        ApiCaller2 http_wms2 = new ApiCaller2(new GetGodownDatas(this, isScan));
        http_wms2.entrace(Constant.getErpUrl(this), p, this, false);
    }


    /**
     * Second loading step: fetches the document's main and summary rows. The callback lays them
     * out with setDocnoType and then continues to the lines only when isRefresh is true.
     */
    public void getStockOutActionGetStkOutInfo(final boolean isRefresh, final List<PackListInfoModle> dtHeaders, final String carOrder) {
        showLoadDialog();
        String urlAction;
        if (getStockOutAndInList.reftype == 1) {
            urlAction = "StockInAction." + "GetStkInInfo";
        } else {
            urlAction = "StockOutAction." + "GetStkOutInfo";
        }
        Paramats p = new Paramats(urlAction, mUser.rentid);
        p.setParameter("mid", getStockOutAndInList.id);

        ApiCaller2 http_wms2 = new ApiCaller2(new GetStockOutActionGetStkOutInfo(this, dtHeaders, isRefresh, carOrder));
        http_wms2.entrace(Constant.getErpUrl(this), p, this, false);
    }


    /**
     * Fetches the shelf ids used by the lines. The callback rebuilds the chip list, selects '全部',
     * refilters and then loads the scan-control flags.
     */
    public void getStockOutActionGetStkOutDetailStks() {
        showLoadDialog();
        String urlAction;
        if (getStockOutAndInList.reftype == 1) {
            urlAction = "StockInAction." + "GetStkInDetailStks";
        } else {
            urlAction = "StockOutAction." + "GetStkOutDetailStks";
        }
        Paramats p = new Paramats(urlAction, mUser.rentid);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("mid", getStockOutAndInList.id);
        ApiCaller2 http_wms2 = new ApiCaller2(new GetStockOutActionGetStkOutDetailStks(this));
        http_wms2.entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * Lays the header and main rows out on the screen. It maps the task state to a progress code,
     * then sets labels, visibility, docnoScanType and docnoScanTypeTemp depending on whether the
     * task belongs to the current user and on the header state, and finally fills the document
     * texts. With no dtMain row the screen becomes read-only and empty.
     */
    public void setDocnoType(List<PackListInfoModle> dtHeaders, List<GoDownUpdateModle> dtMains, List<GoDownUpdateModle> details, String truckOrder) {
        String state;
        String taskreceiverid;
        // Without header rows the header state counts as '1' and the receiver as empty. The
        // own-task branch then runs only if mUser.userid is empty too.
        if (dtHeaders == null || dtHeaders.size() == 0) {
            state = "1";
            taskreceiverid = "";
        } else {
            packListInfoHeadModle = dtHeaders.get(0);
            state = dtHeaders.get(0).state;
            taskreceiverid = dtHeaders.get(0).taskreceiverid;
        }

        // Task state to progress code: 2 gives '1' (waiting), 3 or 5 give '2' (in progress), and 1
        // or any other value gives '3' (finished). Example: state 5 gives '2'.
        String docTypeInOut = "";//1 待操作 2 进行中 3 已完成
        if (getStockOutAndInList.state == 1) {
            docTypeInOut = "3";
        } else if (getStockOutAndInList.state == 2) {
            docTypeInOut = "1";
        } else {
            if (getStockOutAndInList.state == 3 || getStockOutAndInList.state == 5) {
                docTypeInOut = "2";
            } else {
                docTypeInOut = "3";
            }
        }

        if (dtMains == null || dtMains.size() == 0) {
            lr_yetBottomEnd.setVisibility(View.GONE);
            rl_null.setVisibility(View.VISIBLE);
            lr_yet.setVisibility(View.GONE);
            lr_default.setVisibility(View.GONE);
            tv_orderTag.setText("");
            img_more_bottom.setVisibility(View.GONE);
            setIsAllFinish();
            tv_yetBottom.setText("");
            docnoScanType = 2;
            return;
        }
        GoDownUpdateModle goDownUpdateModle = dtMains.get(0);
        // The line count and piece total are copied onto the task row because submits, saves and
        // delivery-area requests send them as wqty and pqty.
        getStockOutAndInList.details = goDownUpdateModle.details;
        getStockOutAndInList.qty = goDownUpdateModle.qty;
        needdelivery = goDownUpdateModle.needdelivery;
        isinspectionprocess = goDownUpdateModle.isinspectionprocess;


        // The current user's own task. The progress code and header state choose between the
        // start, picking, inspection, delivery and finished layouts.
        if (StringUtil.isSame(taskreceiverid, mUser.userid)) {//是自己的任务
            tv_collaboration.setVisibility(View.GONE);
            docnoScanTypeTemp = -99;
            switch (docTypeInOut) {
                // Waiting: only the start button shows, with the pending item and piece counts.
                // Scans are not applied (docnoScanType 0) until setOutOrInFinish starts picking.
                case "1":
                    lr_yetBottomEnd.setVisibility(View.VISIBLE);
                    rl_null.setVisibility(View.VISIBLE);
                    lr_yet.setVisibility(View.GONE);
                    lr_default.setVisibility(View.GONE);
                    tv_mode.setVisibility(View.GONE);
                    tv_orderTag.setText(getStockOutAndInList.reftype == 1 ? "开始提货" : "开始拣货");
                    img_more_bottom.setVisibility(View.GONE);
                    setIsAllFinish();
                    if (getStockOutAndInList.reftype == 1) {
                        tv_title.setText(getStockOutAndInList.companyname + "(待提货)");
                    } else {
                        tv_title.setText(getStockOutAndInList.companyname + "(待拣货)");
                    }

                    if (dtMains != null && dtMains.size() != 0) {
                        tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "待提货" : "待拣货:")
                                + StringUtil.parseEmptyNumber(dtMains.get(0).wholeqty) + "项 " + StringUtil.parseEmptyNumber(
                                dtMains.get(0).partqty) + "件");
                    }
                    docnoScanType = 0;
                    if (getStockOutAndInList.reftype == 0) {//不是例外
                        tv_collaboration.setVisibility(View.VISIBLE);
                    }
                    break;
                case "2":
                    // Header state '5' is the inspection stage. Only a collaborator with
                    // jobcategory '2' gets the button: '开始任务' when the task has an exception,
                    // '完成验货' otherwise. The extra menu appears only for the main task user.
                    // docnoScanType becomes 1 either way.
                    if (StringUtil.isSame(state, "5")) {//验货
                        boolean containTag = false;
                        if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                            for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") == null ? "" : dtCollaboraorUser.get(i).get("userid").toString())) {
                                    if (StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") == null ? "" : dtCollaboraorUser.get(i).get("jobcategory").toString(), "2")) {
                                        containTag = true;
                                    }
                                }
                            }
                        }


                        if (containTag) {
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
                        } else {
                            lr_yetBottomEnd.setVisibility(View.GONE);
                            tv_orderTag.setText("");
                            img_more_bottom.setVisibility(View.GONE);

                        }
                        setIsAllFinish();
                        rl_null.setVisibility(View.VISIBLE);
                        lr_yet.setVisibility(View.GONE);
                        lr_default.setVisibility(View.GONE);
                        tv_mode.setVisibility(View.GONE);
                        docnoScanType = 1;
                        tv_title.setText(getStockOutAndInList.companyname + "(正在验货)");
                        if (getStockOutAndInList.reftype == 0) {//不是例外
                            tv_collaboration.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Picking in progress: the full pick UI, the finish button and the picked
                        // totals from the first dtDetail row.
                        lr_yetBottomEnd.setVisibility(View.VISIBLE);
                        rl_null.setVisibility(View.GONE);
                        lr_yet.setVisibility(View.VISIBLE);
                        lr_default.setVisibility(View.VISIBLE);
                        tv_mode.setVisibility(View.VISIBLE);
                        tv_orderTag.setText(getStockOutAndInList.reftype == 1 ? "完成提货" : "完成拣货");
                        img_more_bottom.setVisibility(View.GONE);
                        setIsAllFinish();

                        if (getStockOutAndInList.reftype == 1) {
                            tv_title.setText(getStockOutAndInList.companyname + "(提货中)");
                        } else {
                            tv_title.setText(getStockOutAndInList.companyname + "(拣货中)");
                        }
                        if (details != null && details.size() != 0) {
                            tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "已提货" : "已拣货:") + StringUtil.parseEmptyNumber(
                                    details.get(0).items) + "项 " + StringUtil.parseEmptyNumber(details.get(0)
                                    .qtys) + "件");
                        }
                        docnoScanType = 1;
                        if (getStockOutAndInList.reftype == 0) {//不是例外
                            tv_collaboration.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
                case "3"://已完成
                    // Header state '4' is the delivery stage. Only a collaborator with jobcategory
                    // '3' gets the finish-delivery button, and the screen stays read-only
                    // (docnoScanType 2).
                    if (StringUtil.isSame(state, "4")) {
                        boolean containTag = false;
                        if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                            for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") == null ? "" : dtCollaboraorUser.get(i).get("userid").toString())) {
                                    if (StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") == null ? "" : dtCollaboraorUser.get(i).get("jobcategory").toString(), "3")) {
                                        containTag = true;
                                    }
                                }
                            }
                        }

                        if (containTag) {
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
                        tv_mode.setVisibility(View.GONE);
                        docnoScanType = 2;
                        tv_title.setText(getStockOutAndInList.companyname + "(正在送货)");
                        if (getStockOutAndInList.reftype == 0) {//不是例外
                            tv_collaboration.setVisibility(View.VISIBLE);
                        }
                    } else {
                        lr_yetBottomEnd.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                        lr_yet.setVisibility(View.GONE);
                        lr_default.setVisibility(View.GONE);
                        tv_mode.setVisibility(View.GONE);
                        tv_orderTag.setText("");
                        img_more_bottom.setVisibility(View.GONE);
                        setIsAllFinish();
                        docnoScanType = 2;
                        if (getStockOutAndInList.reftype == 1) {
                            tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
                        } else {
                            tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
                        }
                        tv_collaboration.setVisibility(View.GONE);
                    }

                    break;
                // Any other progress code leaves the screen read-only with an error title.
                default:
                    lr_yetBottomEnd.setVisibility(View.GONE);
                    rl_null.setVisibility(View.VISIBLE);
                    lr_yet.setVisibility(View.GONE);
                    lr_default.setVisibility(View.GONE);
                    tv_mode.setVisibility(View.GONE);
                    tv_orderTag.setText("");
                    img_more_bottom.setVisibility(View.GONE);
                    setIsAllFinish();
                    tv_yetBottom.setText("");
                    docnoScanType = 2;
                    if (getStockOutAndInList.reftype == 1) {
                        tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
                    } else {
                        tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
                    }

                    break;
            }

        } else {
            // Someone else's task starts fully read-only. Only the inspection stage (header state
            // '5') sets docnoScanType back to 1, and there only a jobcategory '2' collaborator
            // gets a button.
            tv_collaboration.setVisibility(View.GONE);
            lr_yetBottomEnd.setVisibility(View.GONE);
            rl_null.setVisibility(View.VISIBLE);
            lr_yet.setVisibility(View.GONE);
            lr_default.setVisibility(View.GONE);
            tv_mode.setVisibility(View.GONE);
            tv_orderTag.setText("");
            img_more_bottom.setVisibility(View.GONE);
            setIsAllFinish();
            docnoScanType = 2;
            switch (docTypeInOut) {
                case "1":
                    if (getStockOutAndInList.reftype == 1) {
                        tv_title.setText(getStockOutAndInList.companyname + "(待提货)");
                    } else {
                        tv_title.setText(getStockOutAndInList.companyname + "(待拣货)");
                    }
                    docnoScanTypeTemp = 0;
                    break;
                case "2"://进行中
                    if (StringUtil.isSame(state, "5")) {
                        boolean containTag = false;
                        if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                            for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") == null ? "" : dtCollaboraorUser.get(i).get("userid").toString())) {
                                    if (StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") == null ? "" : dtCollaboraorUser.get(i).get("jobcategory").toString(), "2")) {
                                        containTag = true;
                                    }
                                }
                            }
                        }


                        if (containTag) {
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

                            if (getStockOutAndInList.reftype == 0) {//不是例外
                                tv_collaboration.setVisibility(View.VISIBLE);
                            }
                        } else {
                            lr_yetBottomEnd.setVisibility(View.GONE);
                            tv_orderTag.setText("");
                            img_more_bottom.setVisibility(View.GONE);

                        }
                        setIsAllFinish();
                        // Set outside the collaborator test, so scanning is active in the
                        // inspection stage whether or not this user holds the button.
                        docnoScanType = 1;
                        tv_title.setText(getStockOutAndInList.companyname + "(正在验货)");
                    } else {
                        if (getStockOutAndInList.reftype == 1) {
                            tv_title.setText(getStockOutAndInList.companyname + "(进行中)");
                        } else {
                            tv_title.setText(getStockOutAndInList.companyname + "(进行中)");
                        }
                        docnoScanTypeTemp = 1;
                    }

                    break;
                case "3":
                    if (StringUtil.isSame(state, "4")) {
                        boolean containTag = false;
                        if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                            for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") == null ? "" : dtCollaboraorUser.get(i).get("userid").toString())) {
                                    if (StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") == null ? "" : dtCollaboraorUser.get(i).get("jobcategory").toString(), "3")) {
                                        containTag = true;
                                    }
                                }
                            }
                        }

                        if (containTag) {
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
                        tv_title.setText(getStockOutAndInList.companyname + "(正在送货)");
                    } else {
                        if (getStockOutAndInList.reftype == 1) {
                            tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
                        } else {
                            tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
                        }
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
        tv_whidPup.setText(goDownUpdateModle.whname);//仓库
        tv_docno.setText(goDownUpdateModle.docno);//单据号
        tv_ydocno.setText("(" + goDownUpdateModle.refbillname + goDownUpdateModle.refbillcode + ")");//源单
        tv_cusName.setText(goDownUpdateModle.companyname + " " + goDownUpdateModle.delivername);//客户
        // Inbound documents label the work area as the pickup area and hide the delivery-area,
        // logistics and carrier-order rows and the area pencil.
        if (getStockOutAndInList.reftype == 1) {//出入库
            tv_working.setText(goDownUpdateModle.sendname);//入库仓是 入库信息里面的的sendName
            tv_workingTag.setText("提货区");
            tv_whid_deliveryareaname.setText("入仓");
            tv_sendAdree.setVisibility(View.GONE);
            tv_logisAdree.setVisibility(View.GONE);
            tv_truckOrder.setVisibility(View.GONE);
            img_eidtSendAdree.setVisibility(View.GONE);
        } else {
            tv_working.setText(goDownUpdateModle.deliveryareaname);//工作区
            if (dtHeaders != null && dtHeaders.size() != 0) {
                tv_logisticsareaname.setText(dtHeaders.get(0).logisticsareaname);//物流区
                tv_logisAdree.setText("物流区："+dtHeaders.get(0).logisticsareaname);
            }
            tv_workingTag.setText("工作区");
            tv_whid_deliveryareaname.setText("出仓");
            tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(goDownUpdateModle.deliveryareaname) ? goDownUpdateModle.deliveryareaname : "未指定"));//发货区
            // The document's delivery area becomes the default sent with the outbound
            // confirmation, until the user picks another one.
            getStockOutAndInList.deliveryareaId = goDownUpdateModle.deliveryareaid;
            getStockOutAndInList.deliveryareaname = goDownUpdateModle.deliveryareaname;
            deliveryareaId = goDownUpdateModle.deliveryareaid;
            tv_truckOrder.setText("装车顺序：" + truckOrder);//装车顺序

            tv_sendAdree.setVisibility(View.VISIBLE);
            tv_logisAdree.setVisibility(View.VISIBLE);
            tv_truckOrder.setVisibility(View.VISIBLE);
            img_eidtSendAdree.setVisibility(View.GONE);
        }

        tv_remark.setText("备注：" + StringUtil.parseEmpty(goDownUpdateModle.refrematk));//备注
        tv_internaldescription.setText("内部说明：" + StringUtil.parseEmpty(goDownUpdateModle.internaldescription));//内部说明
        // Kept separately as the QR content for showRemarkCodeImage; the QR icon shows only when
        // it is not empty.
        internaldescription = StringUtil.parseEmpty(goDownUpdateModle.internaldescription);

        if (StringUtil.isEmpty(goDownUpdateModle.refrematk)) {
            img_more.setVisibility(View.GONE);
        } else {
            img_more.setVisibility(View.VISIBLE);
        }

        if (StringUtil.isEmpty(goDownUpdateModle.internaldescription)) {
            img_more_internaldescription.setVisibility(View.GONE);
            lr_internaldescription.setVisibility(View.GONE);
        } else {
            img_more_internaldescription.setVisibility(View.VISIBLE);
            lr_internaldescription.setVisibility(View.VISIBLE);
        }

        if (StringUtil.isEmpty(goDownUpdateModle.internaldescription)) {
            img_code.setVisibility(View.GONE);
        } else {
            img_code.setVisibility(View.VISIBLE);
        }


        tv_docnoRemark.setText(StringUtil.parseEmpty(goDownUpdateModle.refrematk));
        tv_docno_deliveryareaname.setText(goDownUpdateModle.docno);
        tv_whid.setText(goDownUpdateModle.whname);
        tv_man.setText(goDownUpdateModle.empname);
        tv_internal_instructions.setText("内部说明：" + goDownUpdateModle.internaldescription);

        // Finished documents show the audit time in grey. Waiting and in-progress documents show
        // the document state name, in yellow and red respectively.
        if (StringUtil.isSame(docTypeInOut, "3")) {
            tv_orderTime.setText("拣货完成:" + goDownUpdateModle.auditdateString);
            tv_orderTime.setTextColor(getResources().getColor(R.color.color_danHuise));
        } else if (StringUtil.isSame(docTypeInOut, "1")) {
            tv_orderTime.setText(goDownUpdateModle.docstatename);
            tv_orderTime.setTextColor(getResources().getColor(R.color.yellow));
        } else if (StringUtil.isSame(docTypeInOut, "2")) {
            tv_orderTime.setText(goDownUpdateModle.docstatename);
            tv_orderTime.setTextColor(getResources().getColor(R.color.color_qianRed));
        }
        tv_releaseTime.setText("");
        tv_performance.setText("");

    }

    /**
     * 根据防伪码查询货品
     */
    public void getsecurityMethod(String securityCode){
        // The security-code lookup goes to a separate service endpoint instead of the ERP URL, and
        // it sends the user's company id with the code.
        showLoadDialog();

        Paramats paramats = new Paramats("SecurityCodeAction.AppHomeScan",mUser.rentid);
        paramats.setParameter("security_code", securityCode);
        paramats.setParameter("companyId", mUser.xpartscompanyid);

        ApiCaller2 ap = new ApiCaller2(new GetsecurityMethod(this,securityCode));
        ap.entrace("https://dc.scanservice.example/appservice.asmx/", paramats, this, false);
    }
    /**
     * Moves the entries that carry a security code to the end of the given list, in place and in
     * their original relative order, then copies the list into the dialog rows. Example: [box A,
     * code S, box B] becomes [A, B, S]. The caller's list itself is reordered, so a line's
     * codeInfos changes order too.
     */
    public void setXiangOrSecurityOrder(List<GoDownUpdateModle>goDownXiangModles) {
        /**将防伪码移到list末尾*/
        List<GoDownUpdateModle>goDownXiangModles1=new ArrayList<>();
        for (int i = 0; i < goDownXiangModles.size(); i++) {
            if (!StringUtil.isEmpty(goDownXiangModles.get(i).security_code)){
                goDownXiangModles1.add(goDownXiangModles.get(i));
            }
        }
        goDownXiangModles.removeAll(goDownXiangModles1);
        goDownXiangModles.addAll(goDownXiangModles1);
        goDownXiangModlesTemp.clear();
        goDownXiangModlesTemp.addAll(goDownXiangModles);
        if (adapterdialog!=null){
            adapterdialog.notifyDataSetChanged();
        }
    }

    /**
     * 设置不为防伪码和为防伪码的数据个数
     * @param goDownXiangModles 箱or防伪码
     */
    public void setXiangOrSecurityCode(List<GoDownUpdateModle>goDownXiangModles) {
        // Counts entries without a security code as boxes and all others as security codes; [A, S,
        // B] gives 2 and 1. The dialog label is updated only when the dialog has been built.
        int number1=0;
        int number2=0;
        for (int i = 0; i < goDownXiangModles.size(); i++) {
            if (StringUtil.isEmpty(goDownXiangModles.get(i).security_code)){
                number1++;
            }else {
                number2++;
            }
        }
        if (tv_xiangma!=null){
            tv_xiangma.setText("箱码:"+number1+"     防伪码:"+number2);
        }
    }

    /**
     * 设置全部防伪码
     */
    public void setXiangOrSecurityCodeAll() {
        // Fills the dialog with the codes of every line for the all tab and counts them the same
        // way as setXiangOrSecurityCode.
        goDownXiangModlesTemp.clear();
        int number1=0;
        int number2=0;
        for (int i=0;i<mListTemp.size();i++){
            for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                if (StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).security_code)){
                    number1++;
                }else {
                    number2++;
                }
            }
            goDownXiangModlesTemp.addAll(mListTemp.get(i).codeInfos);
        }
        if (tv_xiangma!=null){
            tv_xiangma.setText("箱码:"+number1+"     防伪码:"+number2);
        }
        if (adapterdialog!=null){
            adapterdialog.notifyDataSetChanged();
        }
    }

    /**
     * 根据防伪码查询货品 这个防伪码是否重复
     *
     */
    public boolean getOrderSecurity(String securityCode){
        // Returns false, with a toast and the duplicate sound, as soon as any line already holds
        // the code; otherwise returns true. It checks every line, not only the one whose dialog is
        // open.
        boolean isSecurityCode=true;//true 不重复  false重复
        for (int i = 0; i < mListTemp.size(); i++) {
            for (int j = 0; j <mListTemp.get(i).codeInfos.size() ; j++) {
                if (StringUtil.isSame(securityCode,mListTemp.get(i).codeInfos.get(j).security_code)){
                    ToastUtil.showToast("该防伪码已存在,请勿重复添加!");
                    setVoice("重复");
                    return false;
                }
            }
        }
        return isSecurityCode;
    }


    /**
     * Resolves a vendor code to a product code. The callback applies the scan itself. The
     * interface's failue runs only when the response cannot be parsed or the call fails, and only
     * if a callback was given.
     */
    public void getProductActionDrawingNumberCode(String code, boolean isToast, GetProductActionDrawingSucess getProductActionDrawingSucess) {
        showLoadDialog();
        Paramats p = new Paramats("ProductAction.DrawingNumberCode", mUser.rentid);
        p.setParameter("code", code);
        ApiCaller2 ap = new ApiCaller2(new GetProductActionDrawingNumberCode(this, isToast, getProductActionDrawingSucess));
        ap.entrace(Constant.getErpUrl(this), p, this, false);
    }

	/**
	 * Optional outcome callback for the vendor-code lookup; scanTo passes null.
	 */
	public interface GetProductActionDrawingSucess {
		public void sucess();

		public void failue();
	}

    /**
     * Applies a scanned quantity to the first line that can take it. The code is normalised
     * according to isScanCutCode and matched against each line's barcode, product code, product
     * id, QR barcode (outbound only), vendor rules, manufacturer regex and drawing numbers. A tag
     * binding or shelf check may run first. The quantity is then subtracted from picknullqty and
     * the list reordered. qtyTemp is the fallback quantity and may be negative to undo a box or
     * security code.
     */
    public void setScanDatas(final String prodCode, final String pkNums, final String originalCode, final int qtyTemp) {
        if (StringUtil.isEmpty(prodCode)) {
            ToastUtil.showToast("条形码不能为空");
            return;
        }

        String newProdCode = prodCode;
        String subZeroAndDot = prodCode;

        // Mode 2 derives both compared codes from the scanned value. Mode 1 takes the PCD part of
        // the original code and drops its last three characters when it is longer than three:
        // 'AB1234567' becomes 'AB1234'. Any other mode keeps the PCD part unchanged.
        if (isScanCutCode == 2) {
            newProdCode = Constant.getBarcode(prodCode);
            subZeroAndDot = Constant.confirmPick(prodCode, this, true);
        } else if (isScanCutCode == 1) {
            newProdCode = Constant.getBarcodePCD(originalCode);
            subZeroAndDot = Constant.getBarcodePCD(originalCode);
            if (!StringUtil.isEmpty(newProdCode)) {
                if (newProdCode.length() > 3) {
                    newProdCode = newProdCode.substring(0, newProdCode.length() - 3);
                }
            }
            if (!StringUtil.isEmpty(subZeroAndDot)) {
                if (subZeroAndDot.length() > 3) {
                    subZeroAndDot = subZeroAndDot.substring(0, subZeroAndDot.length() - 3);
                }
            }

        } else {
            newProdCode = Constant.getBarcodePCD(originalCode);
            subZeroAndDot = Constant.getBarcodePCD(originalCode);
        }

        boolean isFind = false;//是否查找到
        boolean isOverFlow = false;//是否超过

        GoDownUpdateModle goDownUpdateModle = null;


        for (int i = 0; i < mListTemp.size(); i++) {
            String orderProdCode = mListTemp.get(i).prodcode;
            String qr_barcode = mListTemp.get(i).qr_barcode;
            String prodid = mListTemp.get(i).prodid;
            String modelBarcode = mListTemp.get(i).barcode;
            // In mode 2 the line's product code, QR barcode and id are normalised the same way
            // before comparing; the line's barcode is compared as stored.
            if (isScanCutCode == 2) {
                orderProdCode = StringUtil.replaceLine(StringUtil.subZeroAndDot(orderProdCode));
                qr_barcode = StringUtil.replaceLine(StringUtil.subZeroAndDot(qr_barcode));
                prodid = StringUtil.replaceLine(StringUtil.subZeroAndDot(prodid));
            }

            // The vendor-rule, regex and drawing-number tests use the original scan, and they
            // count only when that scan is not empty.
            if (StringUtil.isSame(newProdCode, modelBarcode)
                    || StringUtil.isSame(newProdCode, orderProdCode)
                    || StringUtil.isSame(newProdCode, prodid)
                    || (getStockOutAndInList.reftype == 0 && StringUtil.isSame(newProdCode, qr_barcode))
                    || StringUtil.isSame(subZeroAndDot, modelBarcode)
                    || StringUtil.isSame(subZeroAndDot, orderProdCode)
                    || StringUtil.isSame(subZeroAndDot, prodid)
                    || (getStockOutAndInList.reftype == 0 && StringUtil.isSame(subZeroAndDot, qr_barcode))
                    || ((StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), mListTemp.get(i).prodcode)
                    || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), mListTemp.get(i).prodid)
                    || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), mListTemp.get(i).qr_barcode)
                    || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), mListTemp.get(i).barcode))
                    && !StringUtil.isEmpty(originalCode))
                    || (StringUtil.getMatcherUpdateDatas(mListTemp.get(i).manufacturer_regex, originalCode) && !StringUtil.isEmpty(originalCode))
                    || (drowIsSame(originalCode, mListTemp.get(i))&&!StringUtil.isEmpty(originalCode))) {


                goDownUpdateModle = mListTemp.get(i);//当前扫码Moudle


                String stringExtra = "";
                if (AppContext.getInstance().get("wmsBindingTag") != null) {
                    stringExtra = AppContext.getInstance().get("wmsBindingTag").toString();
                }

                // With tag binding on ('wmsBindingTag' '1'), an outbound line without a tag name
                // must be bound first. On success the dialog gives the tag to every line and
                // re-runs this same scan, so the quantity is applied once, after binding.
                if (StringUtil.isSame(stringExtra, "1") && StringUtil.isEmpty(goDownUpdateModle.tagname) && getStockOutAndInList.reftype == 0) {

                    godownUpdatePresenter.showcodePlateDialog(this, goDownUpdateModle.mid, new GodownUpdateCallback.ISetTagNameCallback() {
                        @Override
                        public void setTagNameSucess(String mid, String tagName) {

                            for (int i = 0; i < mListTemp.size(); i++) {
                                mListTemp.get(i).tagname = tagName;
                            }
                            for (int i = 0; i < mList.size(); i++) {
                                mList.get(i).tagname = tagName;
                            }
                            godownUpdateLvAdapter.notifyDataSetChanged();
                            setScanDatas(prodCode, pkNums, originalCode, qtyTemp);
                        }
                    });
                    return;
                }


                // With shelf checking on, inbound barcode scans need each line's shelf confirmed
                // once. Confirmed line ids are kept comma-joined in the 'stkidDetailStr'
                // preference, and after a confirmation or shelf edit the scan is re-run.
                if (getStockOutAndInList.reftype == 1 && scanType == 1 && StringUtil.isSame(sp.getString("appStkInCheckStkId"), "1")) {
                    String[] split1 = sp.getString("stkidDetailStr").split(",");
                    boolean isGlf = true;
                    for (int j = 0; j < split1.length; j++) {
                        if (StringUtil.isSame(split1[j], goDownUpdateModle.id)) {
                            isGlf = false;
                            break;
                        }
                    }
                    if (isGlf) {
                        GoDownUpdateModle finalGoDownUpdateModle = goDownUpdateModle;
                        godownActivityPresenter.showIsStkidDialog(this, goDownUpdateModle.id, goDownUpdateModle.prodid, goDownUpdateModle.whid, goDownUpdateModle.prodcode, goDownUpdateModle.vendorid, goDownUpdateModle.stkid, goDownUpdateModle.prodname, goDownUpdateModle.drowingno,
                                goDownUpdateModle.spec, goDownUpdateModle.featurecodes, goDownUpdateModle.prodarea, goDownUpdateModle.fitcar, goDownUpdateModle.brandname,
                                goDownUpdateModle.fqty, goDownUpdateModle.picknullqty, new GodownActivityCallback.IisStkidSucess() {
                                    @Override
                                    public void sucess(String id) {
                                        if (finalGoDownUpdateModle != null) {
                                            finalGoDownUpdateModle.stkid = id;
                                        }
                                        if (!StringUtil.isEmpty(sp.getString("stkidDetailStr"))) {
                                            sp.putString("stkidDetailStr", sp.getString("stkidDetailStr") + "," + finalGoDownUpdateModle.id);
                                        } else {
                                            sp.putString("stkidDetailStr", finalGoDownUpdateModle.id);
                                        }
                                        setScanDatas(prodCode, pkNums, originalCode, qtyTemp);
                                    }

                                    @Override
                                    public void failue(int type) {
                                        if (type == 1) {
                                            setVoice("当前货架位与实际货架位不一致，验证失败。");
                                        }
                                    }
                                }, new GodownActivityCallback.IEditStkidSucess() {
                                    @Override
                                    public void sucess(String id) {
                                        if (finalGoDownUpdateModle != null) {
                                            finalGoDownUpdateModle.stkid = id;
                                        }
                                        if (!StringUtil.isEmpty(sp.getString("stkidDetailStr"))) {
                                            sp.putString("stkidDetailStr", sp.getString("stkidDetailStr") + "," + finalGoDownUpdateModle.id);
                                        } else {
                                            sp.putString("stkidDetailStr", finalGoDownUpdateModle.id);
                                        }
                                        setScanDatas(prodCode, pkNums, originalCode, qtyTemp);
                                    }

                                    @Override
                                    public void failue() {
                                    }
                                });

                        return;
                    }
                }
                double changeQty;
                // Quantity source: the pack number in mode 7, otherwise the scanner's pkNums,
                // otherwise qtyTemp. Example: mode 7 with packnumber '6' subtracts 6 per scan.
                if (scanType == 7) {
                    changeQty = MyIntegerUtils.parseDouble(goDownUpdateModle.packnumber);
                } else {
                    if (!StringUtil.isEmpty(pkNums)) {
                        changeQty = MyIntegerUtils.parseDouble(pkNums);
                    } else {
                        changeQty = qtyTemp;
                    }
                }

                // An over-quantity match does not end the loop. A later line with the same code
                // can still take the quantity, and only if none does is the overflow handled after
                // the loop. Example: 2 left and 3 scanned gives -1.
                if ((MyIntegerUtils.parseDouble(goDownUpdateModle.picknullqty) - changeQty) < 0) {//超量
                    isOverFlow = true;
                    isFind = true;
                }else if ((MyIntegerUtils.parseDouble(goDownUpdateModle.picknullqty) - changeQty) == 0 ) {//完成
                    setVoice("完成");
                    VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200},
                            false);
                    goDownUpdateModle.picknullqty = MyDoubleUtils.sub(goDownUpdateModle.picknullqty, changeQty + "");
                    goDownUpdateModle.isScanOnly = true;
                    setScanDatasMove(goDownUpdateModle);
                    setScanNums(goDownUpdateModle, true);
                    return;
                } else {



                    // Otherwise the quantity is subtracted: 5 left and 2 scanned leaves 3. A
                    // negative quantity from a box or security-code removal adds back to what is
                    // left, and setScanNums(false) then caps the pass count at the picked
                    // quantity.
                    if (changeQty > 0) {
                        if (scanType != 2 || scanType != 3) {
                            setVoice("加" + StringUtil.subZeroAndDot(changeQty + ""));
                        }
                    } else if (changeQty < 0) {
                        if (scanType != 2 || scanType != 3) {
                            setVoice("减" + StringUtil.subZeroAndDot(changeQty + ""));
                        }
                    }
                    VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200},
                            false);

                    goDownUpdateModle.picknullqty = MyDoubleUtils.sub(goDownUpdateModle.picknullqty, changeQty + "");
                    goDownUpdateModle.isScanOnly = true;
                    setScanDatasMove(goDownUpdateModle);

                    if (changeQty > 0) {
                        if (scanType != 2 || scanType != 3) {
                            setScanNums(goDownUpdateModle, true);
                        }
                    } else if (changeQty < 0) {
                        if (scanType != 2 || scanType != 3) {
                            setScanNums(goDownUpdateModle, false);
                        }
                    }
                    return;
                }
            }

        }

        // No line matched: error sound and a long vibration. Overflow: the over-quantity sound
        // plays and the last matching line moves to the top without any quantity change.
        if (!isFind) {
            setVoice("错误");
            VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200, 200, 200, 200, 200},
                    false);
        } else if (isOverFlow) {
            setVoice("超量");
            VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200, 200, 200}, false);

            setScanDatasMove(goDownUpdateModle);
        }
    }

    /**
     * 获取箱码信息
     */
    public void getPackInfo() {
        // Loads the box and security codes already saved for the bill. The callback attaches them
        // to their lines and continues the loading chain, even when the call fails.
        showLoadDialog();
        Paramats p;
        if (getStockOutAndInList.reftype == 1) {
            p = new Paramats("StockInAction.GetBoxCodeList", mUser.rentid);
        } else {
            p = new Paramats("StockOutAction.GetBoxCodeList", mUser.rentid);
        }

        ApiCaller2 ap = new ApiCaller2(new GetPackInfo(this));
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("bill_id", getStockOutAndInList.id);
        ap.entrace(Constant.getErpUrl(this), p, this, false);
    }


    /**
     * 根据箱码扫码
     *
     * @param box_code
     */
    public void scanPackcases(String box_code) {
        // Asks the server what a box code holds (pid, code and qty). ScanPackcases then adds or
        // removes the box depending on scanType.
        showLoadDialog();
        Paramats p = new Paramats("StockOutAction.ScanBoxCode", mUser.rentid);
        ApiCaller2 ap = new ApiCaller2(new ScanPackcases(this, box_code));
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("code_type", "0");
        p.setParameter("box_code", box_code);
        p.setParameter("bill_id", getStockOutAndInList.id);
        ap.entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * Drawing-number matching is controlled by the 'isScanDrawingNumbers' context flag. With '1'
     * the scan is compared with the line's drowingno; with '2' it is compared with each entry of
     * the comma-separated drawingnumbers, so 'D1,D2' matches a scan of 'D2'. Without the flag or
     * with any other value it returns false.
     */
    public boolean drowIsSame(String originalCode, GoDownUpdateModle goDownUpdateModle) {
        if (AppContext.getInstance().get("isScanDrawingNumbers") != null) {
            if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "1")) {
                if (StringUtil.isSame(goDownUpdateModle.drowingno, originalCode)) {
                    return true;
                }
            } else if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "2")) {
                String[] split = goDownUpdateModle.drawingnumbers.split(",");
                if (split != null) {
                    boolean isSame = false;
                    for (int i = 0; i < split.length; i++) {
                        if (StringUtil.isSame(split[i], originalCode)) {
                            isSame = true;
                            break;
                        }
                    }
                    return isSame;
                }
            }
        }
        return false;
    }

    /**
     * Reorders mListTemp after a change and keeps the shelf chips in step with what is still to
     * pick. With a line given, that line moves to the top and every other finished line goes to
     * the end, so the line just scanned stays visible even when finished. With null, only the
     * finished lines move to the end. It then drops at most one chip with nothing left, adds chips
     * for shelves that still have work and refilters the view.
     */
    public void setScanDatasMove(final GoDownUpdateModle goDownUpdateModle) {
        isClick = true;
        if (goDownUpdateModle != null) {
            // Example: [A with 2 left, B done, C with 1 left], after C is scanned down to 0,
            // becomes [C, A, B]; C stays first although it is finished.
            mListTemp.remove(goDownUpdateModle);
            mListTemp.add(0, goDownUpdateModle);
            //把已经拣完的移动到最后，方便拣货
            listSorts.clear();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) <= 0 && !StringUtil.isSame(goDownUpdateModle.id, mListTemp.get(i).id)) {
                    listSorts.add(mListTemp.get(i));
                }
            }
            mListTemp.removeAll(listSorts);
            mListTemp.addAll(listSorts);


            //排序完成，更新已扫描数量
            godownUpdatePresenter.addYetScanDispatchSpNum(this, goDownUpdateModle, null);
        } else {
            //已经全拣完的移动到最后面
            listSorts.clear();
            // Initial ordering after loading: every finished line goes to the end, and the
            // relative order is otherwise kept.
            for (int i = 0; i < mListTemp.size(); i++) {
                //把已经拣完的移动到最后，方便拣货
                if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) <= 0) {
                    listSorts.add(mListTemp.get(i));
                }
            }
            mListTemp.removeAll(listSorts);
            mListTemp.addAll(listSorts);
        }

        //移除货架位为0的
        for (int j = 0; j < mListHlv.size(); j++) {
            // A line's shelf is compared by its part before the first '-', so 'A03-2-1' belongs to
            // chip 'A03', and the '未指定' chip stands for lines without a shelf. Only the first chip
            // found with nothing left is removed per call. If it was selected, the first remaining
            // chip takes the selection.
            GoDownUpdateModle goDownUpdateModleHlv = (GoDownUpdateModle) mListHlv.get(j);
            boolean isRemove = true;
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isSame(goDownUpdateModleHlv.stkid, "全部")) {
                    //判断是否含货架编号-+
                    int index = mListTemp.get(i).stkid.indexOf("-");
                    if (index > 0) {
                        String stkName = mListTemp.get(i).stkid.substring(0, mListTemp.get(i).stkid.indexOf("-"));
                        if (StringUtil.isSame(stkName, StringUtil.isSame(goDownUpdateModleHlv.stkid, "未指定") ? "" : goDownUpdateModleHlv.stkid)) {
                            if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
                                isRemove = false;
                                break;
                            }
                        }
                    } else {
                        if (StringUtil.isSame(mListTemp.get(i).stkid, StringUtil.isSame(goDownUpdateModleHlv.stkid, "未指定") ? "" : goDownUpdateModleHlv.stkid)) {
                            if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
                                isRemove = false;
                                break;
                            }
                        }
                    }

                } else {
                    isRemove = false;
                    break;
                }
            }
            if (isRemove) {
                boolean isSelectStkid = goDownUpdateModleHlv.isSelectStkid;
                mListHlv.remove(j);
                if (mListHlv.size() != 0) {
                    if (isSelectStkid) {
                        ((GoDownUpdateModle) mListHlv.get(0)).isSelectStkid = true;
                    }
                }
                break;
            }
        }


        //指定货架位新增
        for (int j = 0; j < mListTemp.size(); j++) {
            // Every shelf that still has quantity left gets a chip if it has none yet. New chips
            // are appended after the existing ones.
            if (MyIntegerUtils.parseDouble(mListTemp.get(j).picknullqty) > 0) {
                if (!StringUtil.isEmpty(mListTemp.get(j).stkid)) {
                    int index = mListTemp.get(j).stkid.indexOf("-");
                    if (index > 0) {
                        GoDownUpdateModle modle = new GoDownUpdateModle();
                        modle.stkid = mListTemp.get(j).stkid.substring(0, mListTemp.get(j).stkid.indexOf("-"));
                        if (!isSameStkid(modle.stkid)) {
                            mListHlv.add(modle);
                        }
                    } else {
                        GoDownUpdateModle modle = new GoDownUpdateModle();
                        modle.stkid = mListTemp.get(j).stkid;
                        if (!isSameStkid(modle.stkid)) {
                            mListHlv.add(modle);
                        }
                    }
                } else {
                    GoDownUpdateModle modle = new GoDownUpdateModle();
                    modle.stkid = "未指定";
                    if (!isSameStkid(modle.stkid)) {
                        mListHlv.add(modle);
                    }
                }

            }
        }

        godownUpdateHlvAdapter.notifyDataSetChanged();

        //放数量
        setAllNumsIntoSelectPag(false);
    }

    /**
     * Linear check of the chip list by exact stkid text.
     */
    public boolean isSameStkid(String stkid) {
        boolean isHaved = false;
        for (int i = 0; i < mListHlv.size(); i++) {
            if (StringUtil.isSame(stkid, ((GoDownUpdateModle) mListHlv.get(i)).stkid)) {
                isHaved = true;
                return isHaved;
            }
        }
        return isHaved;
    }

    /**
     * Rebuilds mList from mListTemp for the selected chip, after recomputing pickqtytemp = qty -
     * picknullqty on every line. No selection lists only the finished lines, '全部' lists all lines,
     * '未指定' lists lines without a shelf, and any other chip lists lines whose shelf part before
     * '-' equals it. It then refreshes the adapter, scrolls to the top, updates the totals and
     * checks whether everything is picked.
     */
    public void setAllNumsIntoSelectPag(boolean isClickType) {
        String stkid = "";
        for (int i = 0; i < mListHlv.size(); i++) {
            GoDownUpdateModle goDownUpdateModle = (GoDownUpdateModle) mListHlv.get(i);
            if (goDownUpdateModle.isSelectStkid) {
                stkid = goDownUpdateModle.stkid;
            }
        }
        for (int i = 0; i < mListTemp.size(); i++) {
            // Example: qty 10 with 4 left gives pickqtytemp 6.
            mListTemp.get(i).pickqtytemp = MyDoubleUtils.sub(mListTemp.get(i).qty, mListTemp.get(i).picknullqty);
        }
        mList.clear();
        if (StringUtil.isEmpty(stkid)) {
            for (int i = 0; i < mListTemp.size(); i++) {
                // With no chip selected, finished means exactly 0 left, which is what the 'already
                // finished' button relies on.
                if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) == 0) {
                    mList.add(mListTemp.get(i));
                }
            }
        } else if (StringUtil.isSame(stkid, "全部")) {
            mList.addAll(mListTemp);
        } else if (StringUtil.isSame(stkid, "未指定")) {
            for (int i = 0; i < mListTemp.size(); i++) {
                if (StringUtil.isEmpty(mListTemp.get(i).stkid)) {
                    mList.add(mListTemp.get(i));
                }
            }
        } else {
            for (int i = 0; i < mListTemp.size(); i++) {
                int index = mListTemp.get(i).stkid.indexOf("-");
                if (index > 0) {
                    if (StringUtil.isSame(mListTemp.get(i).stkid.substring(0, mListTemp.get(i).stkid.indexOf("-")), stkid)) {
                        mList.add(mListTemp.get(i));
                    }
                } else {
                    if (StringUtil.isSame(mListTemp.get(i).stkid, stkid)) {
                        mList.add(mListTemp.get(i));
                    }
                }
            }
        }

        godownUpdateLvAdapter.getTopParamt(docnoScanType, docnoScanTypeTemp,getStockOutAndInList);
        godownUpdateLvAdapter.notifyDataSetChanged();
        slideCutListView.setSelection(0);

        setBottomDatas();
        isAllStockOutInspection(isClickType);
    }

    //提示完成拣货
    public void isAllStockOutInspection(boolean isClickType) {
        // Opens the confirm dialog when every line has nothing left, scanning is active and there
        // is at least one line. It is skipped for click-driven refreshes, for the first refresh
        // after opening, and while the label reads '完成验货'.
        boolean isAll_in_out = true;
        for (int i = 0; i < mListTemp.size(); i++) {
            if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
                isAll_in_out = false;
            }
        }
        if (isAll_in_out && docnoScanType == 1 && mListTemp.size() != 0 && !isClickType && !isFirstIn && !StringUtil.isSame(tv_orderTag.getText().toString(), "完成验货")) {
            showInOutOk();
        }

        isFirstIn = false;
    }

    //底部统计
    public void setBottomDatas() {
        // Counts the lines with something picked and sums their picked quantities for the footer.
        // The footer changes only while scanning is active, so other states keep the text
        // setDocnoType wrote.
        String num = "";
        String qty = "";
        for (int i = 0; i < mListTemp.size(); i++) {
            if (MyIntegerUtils.parseDouble(mListTemp.get(i).pickqtytemp) > 0) {
                num = MyDoubleUtils.add(num, "1");
                qty = MyDoubleUtils.add(qty, mListTemp.get(i).pickqtytemp);
            }
        }
        if (docnoScanType == 1) {
            tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "已提货" : "已拣货:") + StringUtil.parseEmptyNumber(num) + "项 " + StringUtil.parseEmptyNumber(qty) + "件");
        }
    }

    /**
     * Adapter callback for a line's code list. It remembers the line so that codes added or
     * removed in the dialog land on it.
     */
    @Override
    public void morePackInfo(GoDownUpdateModle modle) {
        goDownUpdateModlePack = modle;
        setDialogXiang(modle.codeInfos, modle.refbilltypeid, modle.refiorder);
    }

    /**
     * Opens the code dialog for one line. lisnerItemDialogXiang runs right after show() on the
     * inflated view, before the dialog width is set to 90% of the screen.
     */
    public void setDialogXiang(List<GoDownUpdateModle> list, String refbilltypeid, String refiorder) {
        dialogHandle_Xiang = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_new_godown, null);
        dialogHandle_Xiang.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_Xiang.setContentView(view);
        dialogHandle_Xiang.show();
        lisnerItemDialogXiang(view, dialogHandle_Xiang, list, refbilltypeid, refiorder);
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialogHandle_Xiang.getWindow().getAttributes();  //获取对话框当前的参数值

        p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
        dialogHandle_Xiang.getWindow().setAttributes(p);     //设置生效
    }

    /**
     * Opens the shelf-assignment dialog only for users with the shelf permission. When the
     * permission call says no or fails, the user-rights check getProductsActionGetUserRights gets
     * a second chance before the user is told to ask someone with rights.
     */
    @Override
    public void assignNullSkid(final GoDownUpdateModle modle) {
        if (isButtonClick) {
            isButtonClick = false;
            getLookPower(new IsEditStkidSucess() {
                @Override
                public void sucess() {
                    isButtonClick = true;
                    showNullSkidDialog(modle);
                }

                @Override
                public void faiule() {
                    getProductsActionGetUserRights(GodownUpdateActivity.this, mUser, new CheckTight() {
                        @Override
                        public void sucess(String result) {
                            isButtonClick = true;
                            showNullSkidDialog(modle);
                        }

                        @Override
                        public void failure(String reuslt) {
                            isButtonClick = true;
                            Toast.makeText(GodownUpdateActivity.this, "货架位为空,请联系有权限的相关人员进行添加货架！", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        } else {
            ToastUtil.showmToast(this, "请求太快啦，正在玩命请求数据哦！");
        }
    }

    /**
     * Adapter callback: opens the quantity dialog for the line.
     */
    @Override
    public void editProdNums(GoDownUpdateModle modle) {
        showEditDialog(modle);
    }

    /**
     * A line without a default image opens the camera screen under ADD_STOCKBATCH; otherwise the
     * image viewer opens under ENTERBIN. onActivityResult reloads the line images when either
     * screen reports a change.
     */
    @Override
    public void lookPic(GoDownUpdateModle modle) {
        if (StringUtil.isEmpty(modle.defaultimage)) {
            Intent intent = new Intent(this, PhotographActivity.class);
            intent.putExtra("peiId", modle.prodid);
            intent.putExtra("biaoTi", modle.prodname);
            startActivityForResult(intent, 299);
        } else {
            Intent intent = new Intent(this, ImageDisposeActivity.class);
            intent.putExtra("peiId", modle.prodid);
            intent.putExtra("pagXianShi", "1");
            startActivityForResult(intent, 198);
        }
    }

    /**
     * Same print path as the detail dialog's print action: three hard-coded rentids get the TSC
     * Wi-Fi screen and all other tenants the shared helper.
     */
    @Override
    public void print(GoDownUpdateModle modle) {
        aogPrints.clear();
        AOGMakeModle aogMakeModle = new AOGMakeModle();
        aogMakeModle.prodid = modle.prodid;
        aogMakeModle.whid = modle.whid;
        aogMakeModle.confirmqty = "1";
        aogPrints.add(aogMakeModle);

        AppContext.getInstance().put("aogPrints", aogPrints);
        AppContext.getInstance().put("barcodeUserName", mUser.username);

        //打印调用方法新加
        if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990")|| StringUtil.isSame(mUser.rentid, "12464")) {
            List<Produce> list = new ArrayList<Produce>();
            Produce produce = new Produce();
            produce.prodid = modle.prodid;
            produce.prodname = modle.prodname;
            produce.prodcode = modle.prodcode;
            produce.drowingno = modle.drowingno;
            produce.fitcar = modle.fitcar;
            produce.prodarea = modle.prodarea;
            produce.spec = modle.spec;
            produce.featurecodes = modle.featurecodes;
            produce.printNumber = 1;
            produce.任务员 = "";
            produce.包装数 = modle.packnumber;
            produce.whidname = tv_whidPup.getText().toString();
            produce.whid = modle.whid;
            produce.qty = modle.qty;
            produce.stkid = modle.stkid;
            produce.barcode = modle.barcode;
            if (dtHeaders != null) {
                if (dtHeaders.size() != 0) {
                    produce.companyCode = dtHeaders.get(0).companycode;
                }
            }
            list.add(produce);

            Intent intent = new Intent(this, TSC_WifiPrintsActivity.class);
            intent.putExtra("TYPE_PRINT", "TYPE_PROD");
            intent.putExtra("data", (Serializable) list);
            startActivity(intent);
        } else {
            BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(this, "1", null, 6, modle.prodid,"","","");
        }

    }

    @Override
    public void photo(GoDownUpdateModle modle) {
        Intent intent = new Intent(this, PhotographActivity.class);
        intent.putExtra("peiId", modle.prodid);
        intent.putExtra("biaoTi", modle.prodname);
        startActivityForResult(intent, 299);
    }

    @Override
    public void detail(GoDownUpdateModle modle) {
        Intent intent = new Intent(this, PartsDetailsActivity.class);
        intent.putExtra("id", modle.prodid);
        startActivity(intent);
    }

    /**
     * Result of the shelf-permission check used by assignNullSkid.
     */
    public interface IsEditStkidSucess {
        void sucess();
        void faiule();
    }

    //防伪码/批次码弹框的事件绑定
    public void lisnerItemDialogXiang(View view, final Dialog dialogHandle, final List<GoDownUpdateModle> goDownXiangModles, final String refbilltypeid, final String refiorder) {
        // Wires the code dialog for one line: single and all tabs, security-code and batch-code
        // radios, adding a security code by hand, and closing. Security codes stay local in
        // codeInfos until the next save or submit. Batch codes are stored on the server at once,
        // keyed by refiorder.
        goDownXiangModlesTemp.clear();
        goDownXiangModlesTemp.addAll(goDownXiangModles);
        this.refiorder = refiorder;
        TextView tv_security = (TextView) view.findViewById(R.id.tv_security);
        TextView tv_batchCode = (TextView) view.findViewById(R.id.tv_batchCode);
        View v_security = view.findViewById(R.id.v_security);
        View v_batchCode = view.findViewById(R.id.v_batchCode);
        // Only source type 'SS' offers the batch-code radio. Other types show only the security
        // list, with both radios disabled.
        if (StringUtil.isSame(refbilltypeid, "SS")) {
            tv_security.setVisibility(View.VISIBLE);
            tv_batchCode.setVisibility(View.VISIBLE);
            v_security.setVisibility(View.VISIBLE);
            v_batchCode.setVisibility(View.INVISIBLE);
            tv_security.setTextColor(getResources().getColor(R.color.color_juse));
            tv_batchCode.setTextColor(getResources().getColor(R.color.color_black));
            v_security.setBackgroundResource(R.color.color_juse);
            v_batchCode.setBackgroundResource(R.color.color_juse);
            tv_security.setEnabled(true);
            tv_batchCode.setEnabled(true);
        } else {
            tv_security.setVisibility(View.VISIBLE);
            tv_batchCode.setVisibility(View.GONE);
            v_security.setVisibility(View.VISIBLE);
            v_batchCode.setVisibility(View.GONE);
            tv_security.setTextColor(getResources().getColor(R.color.color_black));
            tv_batchCode.setTextColor(getResources().getColor(R.color.color_black));
            v_security.setBackgroundResource(R.color.color_divider);
            v_batchCode.setBackgroundResource(R.color.color_divider);
            tv_security.setEnabled(false);
            tv_batchCode.setEnabled(false);
        }

        tv_xiangma = (TextView) view.findViewById(R.id.tv_xiangma);
        et_search_security = (EditText) view.findViewById(R.id.et_search_security);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_scan_add);
        TextView tv_order = (TextView) view.findViewById(R.id.tv_order);
        TextView tv_all = (TextView) view.findViewById(R.id.tv_all);
        ListView lv_dialog = (ListView) view.findViewById(R.id.lv_dialog);
        // The adapter shows goDownXiangModlesTemp, which the helpers below refill. The counts are
        // taken before the reorder, and both give the same totals.
        adapterdialog = new MyAdapterdialog(goDownXiangModlesTemp);
        lv_dialog.setAdapter(adapterdialog);
        setXiangOrSecurityCode(goDownXiangModles);  //设置箱码新增
        setXiangOrSecurityOrder(goDownXiangModles);  //设置sku新增的防伪码
        // The dialog always opens on the single tab.
        tag = 0; //切换tag
        //关闭
        view.findViewById(R.id.img_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        //点击新增批次码或防伪码
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The batch radio is active when its underline is visible. That visibility is the
                // only mode state, and the two radio handlers switch it.
                if (StringUtil.isSame(refbilltypeid, "SS") && v_batchCode.getVisibility() == View.VISIBLE) {

                    if (StringUtil.isEmpty(et_search_security.getText().toString())) {
                        ToastUtil.showToast("批次码不能为空");
                        return;
                    }
                    getSalSaleActionAddBatchCode(refiorder, et_search_security.getText().toString().trim());
                } else {
                    // Codes added by hand belong to the open line, so adding is refused on the all
                    // tab.
                    if (tag == 1) {
                        ToastUtil.showToast("请在单个的页签下新增防伪码!");
                        return;
                    }
                    if (StringUtil.isEmpty(et_search_security.getText().toString())) {
                        ToastUtil.showToast("防伪码不能为空");
                        return;
                    }
                    isClick = true;
                    //本地新增
                    GoDownUpdateModle goDownUpdateModleTemp = new GoDownUpdateModle();
                    goDownUpdateModleTemp.security_code = et_search_security.getText().toString();
                    // tag 0 and security_code_tag '1' mark a security code added by hand. The
                    // submit sends tag 0 codes, and the adapter shows a delete icon only for
                    // entries tagged '1'.
                    goDownUpdateModleTemp.tag = 0;   //本地新增标识
                    if (getOrderSecurity(et_search_security.getText().toString())) {
                        goDownUpdateModleTemp.security_code_tag = "1";//新增
                        goDownUpdateModlePack.codeInfos.add(goDownUpdateModleTemp);
                        setXiangOrSecurityCode(goDownUpdateModlePack.codeInfos);  //设置箱码新增
                        setXiangOrSecurityOrder(goDownUpdateModlePack.codeInfos);  //设置sku新增的防伪码
                    }
                }
            }
        });
        //单个页签
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 0;  //切换tag默认0
                tv_order.setBackground(getResources().getDrawable(R.drawable.textround_danhong));
                tv_all.setBackground(null);
                tv_order.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                tv_all.setTextColor(getResources().getColor(R.color.color_black));
                setXiangOrSecurityCode(goDownXiangModles);  //设置箱码新增
                setXiangOrSecurityOrder(goDownXiangModles);  //设置sku新增的防伪码
            }
        });
        //全部页签
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 1;  //切换tag
                tv_order.setBackground(null);
                tv_all.setBackground(getResources().getDrawable(R.drawable.textround_danhong));
                tv_order.setTextColor(getResources().getColor(R.color.color_black));
                tv_all.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                setXiangOrSecurityCodeAll();
            }
        });
        //radio点击（防伪码）
        tv_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_security.setTextColor(getResources().getColor(R.color.color_juse));
                tv_batchCode.setTextColor(getResources().getColor(R.color.color_black));
                v_security.setVisibility(View.VISIBLE);
                v_batchCode.setVisibility(View.INVISIBLE);
                tv_order.setVisibility(View.VISIBLE);
                tv_all.setVisibility(View.VISIBLE);
                et_search_security.setText("");
                et_search_security.setHint("请输入防伪码");
                goDownXiangModlesTemp.clear();
                goDownXiangModlesTemp.addAll(goDownXiangModles);
                adapterdialog.notifyDataSetChanged();
                setXiangOrSecurityCode(goDownXiangModlesTemp);
            }
        });
        //radio点击 （批次码）
        tv_batchCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_security.setTextColor(getResources().getColor(R.color.color_black));
                tv_batchCode.setTextColor(getResources().getColor(R.color.color_juse));
                v_security.setVisibility(View.INVISIBLE);
                v_batchCode.setVisibility(View.VISIBLE);
                tv_order.setVisibility(View.GONE);
                tv_all.setVisibility(View.GONE);
                et_search_security.setText("");
                et_search_security.setHint("请输入批次码");
                getbatchCode(refiorder);  //获取批次码
            }
        });
    }

    //添加批次码
    public void getSalSaleActionAddBatchCode(String refiorder, String batchCode) {
        // Stores a batch code on the server for the source detail. The callback shows the message
        // and reloads the batch list.
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.AddBatchCode", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("saleDetailId", refiorder);
        paramats.setParameter("batchCode", batchCode);
        new ApiCaller2(new GetSalSaleActionAddBatchCode(this, refiorder)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //删除批次码
    public void getSalSaleActionDeleteBatchCode(String refiorder, String batchCode) {
        // Deletes a batch code on the server. The callback reloads the batch list afterwards.
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.DeleteBatchCode", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("saleDetailId", refiorder);
        paramats.setParameter("batchCode", batchCode);
        new ApiCaller2(new GetSalSaleActionDeleteBatchCode(this, refiorder)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //获取批次码列表  SalSaleAction.GetBatchCodes
    public void getbatchCode(String refiorder) {
        // Loads the batch codes of the source detail. The callback replaces the dialog rows with
        // them.
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.GetBatchCodes", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("saleDetailId", refiorder);
        new ApiCaller2(new GetbatchCode(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //货架为空时的弹框
    public void showNullSkidDialog(final GoDownUpdateModle ruOrChuGoDownModle) {

        // Dialog for giving a line without a shelf a shelf id, typed or scanned. Confirming checks
        // the warehouse with ComMethodHelper and then saves through updateInventory. Ignoring
        // records the line in the stored skip list.
        dialogNullSkidHandle = new Dialog(this, R.style.Theme_Transparent);
        View viewTemp = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown_null_skid, null);
        dialogNullSkidHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNullSkidHandle.setContentView(viewTemp);
        if (dialogNullSkidHandle != null && !dialogNullSkidHandle.isShowing() && !isFinishing()) {
            dialogNullSkidHandle.show();
        }
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogNullSkidHandle.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogNullSkidHandle.getWindow().setAttributes(p);

        et_skid = (EditText) viewTemp.findViewById(R.id.et_skid);
        ImageView img_scan = (ImageView) viewTemp.findViewById(R.id.img_scanSkid);
        TextView tv_sure = (TextView) viewTemp.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) viewTemp.findViewById(R.id.tv_cancle);
        TextView tv_overlook = (TextView) viewTemp.findViewById(R.id.tv_overlook);

        //扫码获取
        img_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GodownUpdateActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 199);
            }
        });
        //确定
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty shelf field is refused. The dialog closes before the asynchronous
                // warehouse check, and et_skid is read again when that check succeeds.
                if (StringUtil.isEmpty(et_skid.getText().toString())) {
                    ToastUtil.showToast("还未输入任何货架");
                    return;
                }
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }

                ComMethodHelper.getGetStoreCheckById(GodownUpdateActivity.this, ruOrChuGoDownModle != null ? ruOrChuGoDownModle.whid : "", new IStoreCheckByIdCallback() {
                    @Override
                    public void sucess() {
                        updateInventory(ruOrChuGoDownModle, et_skid.getText().toString());
                    }

                    @Override
                    public void failue() {

                    }
                });
            }
        });
        //取消
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
            }
        });
        //忽略
        tv_overlook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
                // Skipped lines are keyed by document number, product id and warehouse id.
                // isOverlookProdSkid tests the same three values, and the whole list is written
                // back to preferences on each skip.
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
                if (gson == null) {
                    gson = new Gson();
                }
                String pointjson = gson.toJson(listOverlook);
                sp.putString("listOverlook", pointjson);
            }
        });

    }

    //判断是否忽略了该商品货架
    public boolean isOverlookProdSkid(final GoDownUpdateModle ruOrChuGoDownModle) {
        // Reloads the skip list from preferences on every call, replacing the field. It returns
        // true only when one entry matches this document, the product and the warehouse.
        if (!("".equals(sp.getString("listOverlook")))) {
            if (gson == null) {
                gson = new Gson();
            }
            Type type = new TypeToken<List<OverlookGodownModle>>() {
            }.getType();
            listOverlook = gson.fromJson(sp.getString("listOverlook"), type);
            if (listOverlook != null) {
                for (int i = 0; i < listOverlook.size(); i++) {
                    boolean isDocno = StringUtil.isSame(listOverlook.get(i).docno, getStockOutAndInList.docno);
                    boolean isProdId = StringUtil.isSame(listOverlook.get(i).prodId, ruOrChuGoDownModle != null ? ruOrChuGoDownModle.prodid : "");
                    boolean isWhid = StringUtil.isSame(listOverlook.get(i).whid, ruOrChuGoDownModle != null ? ruOrChuGoDownModle.whid : "");
                    if (isDocno && isProdId && isWhid) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    //提交商品上架的货位码stkId
    public void updateInventory(final GoDownUpdateModle ruOrChuGoDownModle, String stkId) {
        // Saves a shelf id for one product of this document; stockinid carries the document id.
        // The callback sets the line's stkid and reorders the list so that the shelf gets its
        // chip.
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.StkIdForEditNew", mUser.rentid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("stkId", stkId);
        paramats.setParameter("stockinid", getStockOutAndInList.id);//单据主键
        paramats.setParameter("whid", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.whid : "");
        paramats.setParameter("prodId", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.prodid : "");
        paramats.setParameter("vendorid", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.vendorid : "");
        new ApiCaller2(new UpdateInventoryCallback(this, ruOrChuGoDownModle, stkId)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Fetches the delivery areas and shows a picker. With tag 1 the choice is saved to the server
     * at once. With tag 2, used inside the confirm dialog, it only sets deliveryareaId and the
     * label, and the choice reaches the server with the submit.
     */
    public void getCommonActionGetDeliveryArea(TextView tv_sendAdree, int tag) {
        showLoadDialog();
        Paramats paramats = new Paramats("CommonAction.GetDeliveryArea", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        paramats.setParameter("wqty", getStockOutAndInList.details);//明细行数
        paramats.setParameter("pqty", getStockOutAndInList.qty);//合计件数
        paramats.setParameter("checker", mUser.username);//审核人
        paramats.setParameter("checkid", mUser.userid);
        paramats.setParameter("docno", getStockOutAndInList.docno);
        new ApiCaller2(new GetCommonActionGetDeliveryArea(this, tv_sendAdree, tag)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Saves the chosen delivery area on the document. The callback updates the label, the name on
     * the task row and deliveryareaId.
     */
    public void getStockOutInActionEditStkOutDeliverArea(TextView tv_sendAdree, String deliveryareaId, String deliveryareaName) {
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutInAction.EditStkOutDeliverArea", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        paramats.setParameter("deliveryareaId", deliveryareaId);
        new ApiCaller2(new GetStockOutInActionEditStkOutDeliverArea(this, tv_sendAdree, deliveryareaName, deliveryareaId)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //数量少显示
    public void showEditDialog(GoDownUpdateModle goDownUpdateModle) {
        // Quantity dialog for one line, pre-filled with the line total and sized to 90% of the
        // screen width.
        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_godown_nums_only, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
        lisnerItemDialog(v, dialog, goDownUpdateModle);
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialog.getWindow().setAttributes(p);
    }

    /**
     * Validates the typed picked quantity: it is required, may not be below 0 and may not exceed
     * the line total. It then runs the same tag-binding and shelf checks as a scan before
     * editAddMove applies it.
     */
    public void lisnerItemDialog(View view, final Dialog dialog, final GoDownUpdateModle goDownUpdateModle) {

        final EditText et_nums = (EditText) view.findViewById(R.id.et_nums);
        TextView tv_right = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        et_nums.setText(goDownUpdateModle.qty);

        tv_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        tv_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(et_nums.getText().toString())) {
                    ToastUtil.showToast("请填写数量！");
                } else if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) < 0){
                    ToastUtil.showToast("数量不能小于0！");
                } else if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) > MyIntegerUtils.parseDouble(goDownUpdateModle.qty)) {
                    ToastUtil.showToast("已验数量不能大于总数！");
                } else {
                    if (StringUtil.isSame(AppContext.getInstance().get("wmsBindingTag") != null ? AppContext.getInstance().get("wmsBindingTag").toString() : "", "1") && StringUtil.isEmpty(goDownUpdateModle.tagname) && getStockOutAndInList.reftype == 0) {// 启用箱包绑定且未绑定箱包时先绑定箱包
                        godownUpdatePresenter.showcodePlateDialog(GodownUpdateActivity.this, goDownUpdateModle.mid, new GodownUpdateCallback.ISetTagNameCallback() {

                            @Override
                            public void setTagNameSucess(String mid, String tagName) {
                                for (int index = 0; index < mListTemp.size(); index++) {
                                    mListTemp.get(index).tagname = tagName;
                                }

                                for (int index = 0; index < mList.size(); index++) {
                                    mList.get(index).tagname = tagName;
                                }

                                godownUpdateLvAdapter.notifyDataSetChanged();
                                if (!StringUtil.isEmpty(sp.getString("stkidDetailStr"))) {
                                    sp.putString("stkidDetailStr", sp.getString("stkidDetailStr") + "," + goDownUpdateModle.id);
                                } else {
                                    sp.putString("stkidDetailStr", goDownUpdateModle.id);
                                }
                                editAddMove(et_nums, goDownUpdateModle, dialog);
                            }
                        });
                    } else {
                        if (getStockOutAndInList.reftype == 1 && scanType == 1 && StringUtil.isSame(sp.getString("appStkInCheckStkId"), "1")) {// 是否是入库，验证是否是常用货架位（1为验证）
                            // 未验证过的明细需先验证货架位
                            boolean isSame = false;
                            String[] ss = sp.getString("stkidDetailStr").split(",");
                            for (int i = 0; i < ss.length; i++) {
                                if (StringUtil.isSame(ss[i], goDownUpdateModle.id)) {
                                    isSame = true;
                                    break;
                                }
                            }
                            if (!isSame) {
                                final GoDownUpdateModle finalGoDownUpdateModle = goDownUpdateModle;
                                godownActivityPresenter.showIsStkidDialog(GodownUpdateActivity.this, goDownUpdateModle.id, goDownUpdateModle.prodid, goDownUpdateModle.whid, goDownUpdateModle.prodcode,
                                        goDownUpdateModle.vendorid, goDownUpdateModle.stkid, goDownUpdateModle.prodname, goDownUpdateModle.drowingno, goDownUpdateModle.spec, goDownUpdateModle.featurecodes,
                                        goDownUpdateModle.prodarea, goDownUpdateModle.fitcar, goDownUpdateModle.brandname, goDownUpdateModle.fqty, goDownUpdateModle.picknullqty, new GodownActivityCallback.IisStkidSucess() {

                                            @Override
                                            public void sucess(String stkid) {
                                                if (goDownUpdateModle != null) {
                                                    goDownUpdateModle.stkid = stkid;
                                                }
                                                if (!StringUtil.isEmpty(sp.getString("stkidDetailStr"))) {
                                                    sp.putString("stkidDetailStr", sp.getString("stkidDetailStr") + "," + finalGoDownUpdateModle.id);
                                                } else {
                                                    sp.putString("stkidDetailStr", finalGoDownUpdateModle.id);
                                                }
                                                editAddMove(et_nums, goDownUpdateModle, dialog);
                                            }

                                            @Override
                                            public void failue(int tag) {
                                                if (tag == 1) {
                                                    setVoice("当前货架位与实际货架位不一致，验证失败。");
                                                }
                                            }

                                        }, new GodownActivityCallback.IEditStkidSucess() {

                                            @Override
                                            public void sucess(String stkid) {
                                                if (goDownUpdateModle != null) {
                                                    goDownUpdateModle.stkid = stkid;
                                                }
                                                if (!StringUtil.isEmpty(sp.getString("stkidDetailStr"))) {
                                                    sp.putString("stkidDetailStr", sp.getString("stkidDetailStr") + "," + finalGoDownUpdateModle.id);
                                                } else {
                                                    sp.putString("stkidDetailStr", finalGoDownUpdateModle.id);
                                                }
                                                editAddMove(et_nums, goDownUpdateModle, dialog);
                                            }

                                            @Override
                                            public void failue() {
                                            }
                                        });
                            } else {
                                editAddMove(et_nums, goDownUpdateModle, dialog);
                            }
                        } else {
                            editAddMove(et_nums, goDownUpdateModle, dialog);
                        }
                    }
                }

            }
        });
    }

    /**
     * Sets the picked quantity to the typed value. Lowering it below the current picked amount on
     * a line with scanned codes asks first, because all of its codes are dropped. Example: qty 10,
     * 7 picked, 6 typed with codes present asks, then leaves 6 picked, 4 left and codeInfos empty.
     */
    public void editAddMove(final EditText et_nums, final GoDownUpdateModle goDownUpdateModle, final Dialog dialog) {

        if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) < MyIntegerUtils.parseDouble(goDownUpdateModle.pickqtytemp) && goDownUpdateModle.codeInfos.size() != 0) {
            // The cancel button of this dialog is the 'yes' action.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("当前配件已扫箱码或者防伪码,数量改小箱包防伪码记录会全清空，是否继续？").setCancelText("是").setConfirmText("否").showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                                dialog.dismiss();
                            }
                            setVoice("成功");
                            goDownUpdateModle.codeInfos.clear();// 数量小于上次验证数量清空扫码记录
                            VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false);
                            goDownUpdateModle.pickqtytemp = et_nums.getText().toString();
                            goDownUpdateModle.picknullqty = MyDoubleUtils.sub(goDownUpdateModle.qty, goDownUpdateModle.pickqtytemp);
                            setScanDatasMove(goDownUpdateModle);
                        }
                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                @Override
                public void onClick(final SweetAlertDialog sDialog) {
                    sDialog.dismiss();
                }
            }).show();
        } else {
            if (getStockOutAndInList.reftype == 1) {// 友盟统计
                MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_in_edit_nums", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateActivity.this, "warehouse_in_edit_nums", "warehouse_in_edit_nums", 1, UmengparameterUtils.setParameter());

            } else {
                MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_out_edit_nums", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateActivity.this, "warehouse_out_edit_nums", "warehouse_out_edit_nums", 1, UmengparameterUtils.setParameter());

            }
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
            setVoice("成功");
            VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false);
            goDownUpdateModle.pickqtytemp = et_nums.getText().toString();
            goDownUpdateModle.picknullqty = MyDoubleUtils.sub(goDownUpdateModle.qty, goDownUpdateModle.pickqtytemp);
            setScanDatasMove(goDownUpdateModle);
            // setScanNums(false) caps the barcode pass count at the new picked amount.
            setScanNums(goDownUpdateModle, false);
        }

    }

    /**
     * Read-only screens simply close. Otherwise a full-screen confirm dialog offers to submit.
     */
    public void showInOutOk() {
        if (docnoScanType == 2) {
            finish();
        } else {
            final Dialog dialog = new Dialog(GodownUpdateActivity.this, R.style.Theme_Transparent);
            View view = LayoutInflater.from(GodownUpdateActivity.this).inflate(R.layout.dialog_u_godown, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            if (!dialog.isShowing() && !isFinishing()) {
                dialog.show();
            }
            lisnerItemRuOrChu(view, dialog);
            // 设置Dialog大小
            Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.height = (int) (d.getHeight() * 1.0); // 高度设置为屏幕的1.0
            p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的1.0
            dialog.getWindow().setAttributes(p); // 设置生效
        }
    }

    /**
     * Fills the full-screen confirm dialog and chooses the submit action by the same rules as the
     * finish-picking button. The outbound variant shows the delivery area; its pencil uses tag 2,
     * so a new choice is only sent with the submit.
     */
    public void lisnerItemRuOrChu(View view, final Dialog dialog) {
        View v_top = (View) view.findViewById(R.id.v_top);
        View v_bottom = (View) view.findViewById(R.id.v_bottom);
        TextView tv_is = (TextView) view.findViewById(R.id.tv_is);
        TextView tv_refbillcode = (TextView) view.findViewById(R.id.tv_refbillcode);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        LinearLayout li_sendAdree = (LinearLayout) view.findViewById(R.id.lr_sendAdree);
        final TextView tv_sendAdree = (TextView) view.findViewById(R.id.tv_sendAdree);
        ImageView img_eidtSendAdree = (ImageView) view.findViewById(R.id.img_eidtSendAdree);
        if (getStockOutAndInList.reftype == 1) {
            img_eidtSendAdree.setVisibility(View.GONE);
            tv_ok.setText("确定入仓");
            tv_is.setText(getResources().getString(R.string.meng_info14_1));
            li_sendAdree.setVisibility(View.GONE);
        } else {
            tv_sendAdree.setMaxWidth(LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils.dip2px(this, 108));
            img_eidtSendAdree.setVisibility(View.GONE);
            tv_ok.setText("确定出仓");
            tv_is.setText(getResources().getString(R.string.meng_info14));
            li_sendAdree.setVisibility(View.VISIBLE);
            tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? getStockOutAndInList.deliveryareaname : "未指定"));
        }
        tv_refbillcode.setText("来源单号:" + getStockOutAndInList.refbillcode + "    对象:" + getStockOutAndInList.companyname);
        tv_cancle.setText("取消");

        tv_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the inbound branch passes this dialog to outAndInOk. The outbound branches
                // pass null, and the code after this block closes the dialog right away.
                if (getStockOutAndInList.reftype == 1) {
                    outAndInOk("StockInAction.ScanConfirmStockIn", dialog, new GetStkCompletedSucess() {

                        @Override
                        public void sucess() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });// 入库
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
                } else {
                    // Outbound without either workflow flag submits and closes. With delivery or
                    // inspection the same four-way choice as in setOutOrInFinish applies.
                    if (!StringUtil.isSame(needdelivery, "1") && !StringUtil.isSame(isinspectionprocess, "1")) {// 不需要先拣货扫描出库
                        outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {

                            @Override
                            public void sucess() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
                    } else {
                        if (StringUtil.isSame(needdelivery, "1") && StringUtil.isSame(isinspectionprocess, "1")) {// 需要拣货扫描和验货扫描时，出库操作为完成拣货
                            getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {

                                @Override
                                public void sucess() {
                                    getTaskActionGetTaskDetailByTaskId(false);
                                }
                            });
                        } else {
                            if (!StringUtil.isSame(isinspectionprocess, "0") && !StringUtil.isEmpty(isinspectionprocess)) {// 需要验货扫描且不需要拣货扫描时，出库操作为完成拣货
                                if (StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery)) {
                                    getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {

                                        @Override
                                        public void sucess() {
                                            getTaskActionGetTaskDetailByTaskId(false);
                                        }
                                    });
                                }
                            } else {
                                outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {

                                    @Override
                                    public void sucess() {
                                        getTaskActionGetTaskDetailByTaskId(false);
                                    }
                                });
                                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
                            }
                        }
                    }
                }
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        v_top.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        v_bottom.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        img_eidtSendAdree.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getCommonActionGetDeliveryArea(tv_sendAdree, 2);
            }
        });
        // 提示音
        try {

            // Announces the line count and the sum of line totals. The try block keeps a failure
            // in the speech call from breaking the dialog.
            String counts = "" + mListTemp.size();
            String num = "";
            for (int i = 0; i < mListTemp.size(); i++) {
                num = MyDoubleUtils.add(num, mListTemp.get(i).qty);
            }
            setVoice("全部拣货完成，共" + counts + "项 " + num + "件");

        } catch (Exception e) {
            Log.e("error", e.toString());
        }

    }
	/**
	 * Hands the task over for transport after an outbound confirmation. A parsed response is
	 * logged together with the request through addLogMsg.
	 */
	private class ReleaseDelivery extends DefaultHttpCallback {//推送运输单

		Paramats request;

		public ReleaseDelivery(Context context, Paramats request) {
			super(context);
			this.request = request;

		}

		@Override
		public void onResponseSuccess(String result) {
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);

			String requestStr = GsonUtil.converToJson(request);

			addLogMsg("StkOutTaskAction.ReleaseDelivery", requestStr, person);

		}

		@Override
		public void onResponseFailed(String result) {
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);

		}
	}

    /**
     * 出入库确认
     */
    public void outAndInOk(String modeAction, Dialog dialog, GetStkCompletedSucess getStkCompletedSucess) {
        // Submits the final stock-in or stock-out for the document. 'table' carries every line's
        // picked quantity; the box codes, the security codes added by hand as code:lineId pairs
        // and, for outbound, the series-code details go alongside. ChuOrRuOk runs the continuation
        // on success.
        showLoadDialog();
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
        // stock_state '2' is sent for outbound and '1' for inbound. Only outbound sends the
        // delivery area.
        if (StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut")) {
            paramats.setParameter("stock_state", "2");//2为下架配货
            paramats.setParameter("deliveryareaId", deliveryareaId);
        } else {
            paramats.setParameter("stock_state", "1");//1为正常入库
        }
        // Outbound rows carry product, batch, source detail and warehouse. Inbound rows carry only
        // product code, quantity, document id and line id.
        List<MyGoDownBCModle> inBoxList = new ArrayList<>();
        List<MyGoDownBCOutModle> outBoxList = new ArrayList<>();
        for (int i = 0; i < mListTemp.size(); i++) {
            if (StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut")) {//出库
                outBoxList.add(new MyGoDownBCOutModle(mListTemp.get(i).prodcode, mListTemp.get(i).pickqtytemp, getStockOutAndInList.id,
                        mListTemp.get(i).prodid, StringUtil.parseEmpty(mListTemp.get(i).batchcode), mListTemp.get(i).refiorder, mListTemp.get(i).refbilltypeid, mListTemp.get(i).whid));
            } else {//入库
                inBoxList.add(new MyGoDownBCModle(mListTemp.get(i).prodcode, mListTemp.get(i).pickqtytemp, getStockOutAndInList.id, mListTemp.get(i).id));
            }
        }

        paramats.setParameter("table", StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut") ? JSON.toJSON(outBoxList) : JSON.toJSON(inBoxList));
        if (StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut")
                || StringUtil.isSame(modeAction, "StockInAction.ScanConfirmStockIn")) {
            paramats.setParameter("code_type", "0");
            // Box codes of all lines are comma-joined and the trailing comma cut, so boxes B1 and
            // B2 give 'B1,B2'.
            StringBuffer boxCodesBuffer = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {//箱码
                        if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).box_code)) {
                            boxCodesBuffer.append(mListTemp.get(i).codeInfos.get(k).box_code);
                            boxCodesBuffer.append(",");
                        }
                    }
                }
            }
            paramats.setParameter("box_codes", !StringUtil.isEmpty(boxCodesBuffer) ? boxCodesBuffer.substring(0, boxCodesBuffer.length() - 1) : "");
        }

        if (StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut")) {//出库
            // Only tag 0 codes are sent as security codes, each as code:lineId, for example
            // 'S1:101,S2:102'.
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {
                        if (mListTemp.get(i).codeInfos.get(k).tag == 0//防伪码
                                && !StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).security_code)) {
                            stringBuffer.append(mListTemp.get(i).codeInfos.get(k).security_code + ":" + mListTemp.get(i).id);
                            stringBuffer.append(",");
                        }
                    }
                }
            }
            paramats.setParameter("security_codes", !StringUtil.isEmpty(stringBuffer) ? stringBuffer.substring(0, stringBuffer.length() - 1) : "");
        }

        // tag 2 entries with a drawing number are the series codes, sent as a JSON list of
        // barcode, marking code, vendor code and drawing number.
        List<MyYuCaiParmtModel> myYuCaiParmtModels = new ArrayList<>();
        if (StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut")) {//出库
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {
                        if (mListTemp.get(i).codeInfos.get(k).tag == 2
                                && !StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).drawingno)) {
                            myYuCaiParmtModels.add(new MyYuCaiParmtModel(mListTemp.get(i).codeInfos.get(k).barcode,
                                    mListTemp.get(i).codeInfos.get(k).prodmarkcode,
                                    mListTemp.get(i).codeInfos.get(k).vendorthreecode,
                                    mListTemp.get(i).codeInfos.get(k).drawingno));
                        }
                    }
                }
            }
            paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(myYuCaiParmtModels));
        }

        new ApiCaller2(new ChuOrRuOk(this, dialog, getStkCompletedSucess, paramats)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Final confirmation after a saved draft. reftype 0 uses StockOutAction.ConfirmStockOut and
     * any other value StockInAction.ConfirmStockIn. The listener then sends the pass counts and
     * closes the screen.
     */
    void confirmStockOut() {
        Paramats paramats;
        if (getStockOutAndInList.reftype == 0) {//出库
            paramats = new Paramats("StockOutAction.ConfirmStockOut", mUser.rentid);
        } else {//入库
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
     * 保存配件
     */
    public void saveDocno(String actionCode, final Dialog dialog, final boolean isFinishDocno) {
        // Saves the current quantities and codes as a draft, with the same payload rules as
        // outAndInOk plus bill_id. With isFinishDocno true, BaoCun confirms the document
        // afterwards; with false, it sends the pass counts and closes the screen.
        showLoadDialog("正在保存配件，请稍后！");
        Paramats paramats = new Paramats(actionCode, mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);

        paramats.setParameter("docno", getStockOutAndInList.docno);
        // 'StockOutAction.StockOutGetCode' marks the outbound draft. Every other action code is
        // treated as inbound for stock_state and for the rows.
        if (StringUtil.isSame(actionCode, "StockOutAction.StockOutGetCode")) {
            paramats.setParameter("stock_state", "2");//2为下架配货
        } else {
            paramats.setParameter("stock_state", "1");//1为正常入库
        }
        List<MyGoDownBCModle> inBoxList = new ArrayList<>();
        List<MyGoDownBCOutModle> outBoxList = new ArrayList<>();
        for (int i = 0; i < mListTemp.size(); i++) {
            if (StringUtil.isSame(actionCode, "StockOutAction.StockOutGetCode")) {//下架
                outBoxList.add(new MyGoDownBCOutModle(mListTemp.get(i).prodcode, mListTemp.get(i).pickqtytemp, getStockOutAndInList.id,
                        mListTemp.get(i).prodid, StringUtil.parseEmpty(mListTemp.get(i).batchcode), mListTemp.get(i).refiorder, mListTemp.get(i).refbilltypeid, mListTemp.get(i).whid));//下架
            } else {//入库
                inBoxList.add(new MyGoDownBCModle(mListTemp.get(i).prodcode, mListTemp.get(i).pickqtytemp, getStockOutAndInList.id, mListTemp.get(i).id));//入库
            }
        }

        paramats.setParameter("table", StringUtil.isSame(actionCode, "StockOutAction.StockOutGetCode") ? JSON.toJSON(outBoxList) : JSON.toJSON(inBoxList));
        if (StringUtil.isSame(actionCode, "StockOutAction.StockOutGetCode")
                || StringUtil.isSame(actionCode, "StockInAction.StockInGetCode")) {
            paramats.setParameter("bill_id", getStockOutAndInList.id);
            paramats.setParameter("code_type", "0");
            StringBuffer boxCodesBuffer = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {//箱码
                        if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).box_code)) {
                            boxCodesBuffer.append(mListTemp.get(i).codeInfos.get(k).box_code);
                            boxCodesBuffer.append(",");
                        }
                    }
                }
            }
            paramats.setParameter("box_codes", !StringUtil.isEmpty(boxCodesBuffer) ? boxCodesBuffer.substring(0, boxCodesBuffer.length() - 1) : "");
        }

        if (StringUtil.isSame(actionCode, "StockOutAction.StockOutGetCode")) {//下架
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {//防伪码
                        if (mListTemp.get(i).codeInfos.get(k).tag == 0//防伪码
                                && !StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).security_code)) {
                            stringBuffer.append(mListTemp.get(i).codeInfos.get(k).security_code + ":" + mListTemp.get(i).id);
                            stringBuffer.append(",");
                        }
                    }
                }
            }
            paramats.setParameter("security_codes", !StringUtil.isEmpty(stringBuffer) ? stringBuffer.substring(0, stringBuffer.length() - 1) : "");
        }

        List<MyYuCaiParmtModel> myYuCaiParmtModels = new ArrayList<>();
        if (StringUtil.isSame(actionCode, "StockOutAction.StockOutGetCode")) {//下架
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {
                        if (mListTemp.get(i).codeInfos.get(k).tag == 2
                                && !StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).drawingno)) {
                            myYuCaiParmtModels.add(new MyYuCaiParmtModel(mListTemp.get(i).codeInfos.get(k).barcode,
                                    mListTemp.get(i).codeInfos.get(k).prodmarkcode,
                                    mListTemp.get(i).codeInfos.get(k).vendorthreecode,
                                    mListTemp.get(i).codeInfos.get(k).drawingno));
                        }
                    }
                }
            }
            paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(myYuCaiParmtModels));
        }

        new ApiCaller2(new BaoCun(this, dialog, isFinishDocno)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * Completes the delivery stage of the task. The callback closes the screen when the response
     * parses.
     */
    protected void getStkOutTaskActionCompleteTask() {
        showLoadDialog();
        Paramats paramats = new Paramats("StkOutTaskAction.CompleteTask", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetStkOutTaskActionCompleteTask(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 发货任务-拣货单截单
     */
    protected void getStkOutTaskActionPickingCompleted(GetStkCompletedSucess getStkCompletedSucess) {
        // Ends the picking stage of a task that still has inspection or delivery ahead. Callers
        // reload the task afterwards to show the next stage.
        showLoadDialog();
        Paramats paramats = new Paramats("StkOutTaskAction.PickingCompleted", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetStkOutTaskActionPickingCompleted(this, getStkCompletedSucess)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * First loading step; every reload starts here. Reloads after finishing steps pass false,
     * which lays out the header and buttons again but keeps the current lines.
     */
    protected void getTaskActionGetTaskDetailByTaskId(final boolean isRefresh) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskDetailByTaskId", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetTaskActionGetTaskDetailByTaskId(this, isRefresh)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * Shows the points total only when a header row exists and its totalintegral is above 0.
     */
    public void setHeadOthers(List<PackListInfoModle> dtHeaders) {
        if (dtHeaders == null || dtHeaders.size() == 0 || MyIntegerUtils.parseDouble(dtHeaders.get(0).totalintegral) <= 0) {
            tv_gradeTag.setVisibility(View.INVISIBLE);
            tv_grade.setVisibility(View.INVISIBLE);
        } else {
            tv_gradeTag.setVisibility(View.VISIBLE);
            tv_grade.setVisibility(View.VISIBLE);
            tv_grade.setText(dtHeaders.get(0).totalintegral);
        }
    }


    /**
     * Starts the transport release for the task. Its start time is recorded for the log entry
     * written by ReleaseDelivery.
     */
    void releaseDelivery() {
        startReqtime = System.currentTimeMillis();
        Paramats paramats = new Paramats("StkOutTaskAction.ReleaseDelivery", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new ReleaseDelivery(this, paramats)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * Fetches whether barcode-controlled products are locked and for which warehouses. This is the
     * last loading step.
     */
    protected void getTaskActionGetScanProductCodeControl() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetScanProductCodeControl", mUser.rentid);
        new ApiCaller2(new GetTaskActionGetScanProductCodeControl(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * Closes without saving when nothing changed locally or the screen is read-only. Otherwise it
     * saves a draft without confirming, and BaoCun closes the screen after the save, even when the
     * save fails.
     */
    private void back() {
        if (isClick) {
            if (docnoScanType == 2) {
                finish();
                return;
            }
            if (getStockOutAndInList.reftype == 1) {//入库
                saveDocno("StockInAction.StockInGetCode", null, false);
                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
            } else {
                saveDocno("StockOutAction.StockOutGetCode", null, false);
                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
            }
        } else {
            finish();
        }
    }

    /**
     * 出入库弹框
     */
    public void lisnerItemRuOrChuBC(View view, final Dialog dialog) {
        // Save-or-leave dialog. 'Save' stores a draft without confirming, after which BaoCun
        // closes the screen; 'exit' closes without saving. Tapping outside only closes the dialog.
        View topView = view.findViewById(R.id.v_top);
        View bottomView = view.findViewById(R.id.v_bottom);
        TextView tv_is = (TextView) view.findViewById(R.id.tv_is);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        TextView tv_refbillcode = (TextView) view.findViewById(R.id.tv_refbillcode);//来源单号
        tv_refbillcode.setText("来源单号:" + getStockOutAndInList.refbillcode + "    对象:" + getStockOutAndInList.companyname);

        LinearLayout lr_sendAdree = (LinearLayout) view.findViewById(R.id.lr_sendAdree);
        TextView sendAdreeText = (TextView) view.findViewById(R.id.tv_sendAdree);//发货区
        ImageView editSendAdreeImg = (ImageView) view.findViewById(R.id.img_eidtSendAdree);//编辑发货区

        if (getStockOutAndInList.reftype == 0) {
            tv_is.setText(this.getResources().getString(R.string.meng_info15));//是否出库
            lr_sendAdree.setVisibility(View.VISIBLE);
            sendAdreeText.setText("发货区:" + (!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? getStockOutAndInList.deliveryareaname : "未指定"));
        } else {
            tv_is.setText(this.getResources().getString(R.string.meng_info16));//是否入库
            lr_sendAdree.setVisibility(View.GONE);
        }
        editSendAdreeImg.setVisibility(View.GONE);
        tv_ok.setText("保存");
        tv_cancle.setText("退出");

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存配件：出库用StockOutAction.StockOutGetCode，入库用StockInAction.StockInGetCode
                if (getStockOutAndInList.reftype == 1) {//入库
                    saveDocno("StockInAction.StockInGetCode", dialog, false);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
                } else {
                    saveDocno("StockOutAction.StockOutGetCode", dialog, false);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
                }

            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GodownUpdateActivity.this.finish();

            }
        });

        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Releases the sound player and the speech engine that setVoice uses on this API level, and
     * turns off the local scan flag set in initView.
     */
    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().onDestroy();
        } else {
            BaiduSpeakUtils.getInstence().onDestroy();
        }
        sp.putInt("scan_local_serve", 0);
        super.onDestroy();
    }

    /**
     * Reloads the task after a collaborator was added, without reloading the lines.
     */
    @Override
    public void addUserSucess() {
        getTaskActionGetTaskDetailByTaskId(false);
    }

    /**
     * Asks whether the user holds the shelf permission for the configured module. The callback
     * calls sucess when 'ispopedomcdoe' is above 0 and faiule otherwise, including when the call
     * fails.
     */
    public void getLookPower(final IsEditStkidSucess isEditStkidSucess) {
        showLoadDialog();
        Paramats paramats = new Paramats("UserRoleAction.GetAppUserRolePopedom", mUser.rentid);
        paramats.setParameter("modulecode", this.getResources().getString(R.string.basis_panOrHuo_module_code));
        paramats.setParameter("popedomcdoe", this.getResources().getString(R.string.popedom_code_huo));
        new ApiCaller2(new GetLookPower(this, isEditStkidSucess)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Reloads the lines in the given server order. The callback reorders the visible list but
     * keeps the existing line objects, so local picking state survives.
     */
    public void getStockOutActionGetStkOutDetailInfoOrder(String orderBy){

        showLoadDialog();

        Paramats paramats = null;
        if (getStockOutAndInList.reftype == 1 ) {//入库
            paramats = new Paramats("StockInAction.GetStkInDetailInfo", mUser.rentid);
        } else {
            paramats = new Paramats("StockOutAction.GetStkOutDetailInfo", mUser.rentid);
        }
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mid", getStockOutAndInList.id);//主单id
        paramats.setParameter("orderBy", orderBy);//排序

        Pager pager=new Pager();
        pager.PageIndex=1;
        pager.PageSize=1000;
        paramats.Pager=pager;

        ApiCaller2 apiCaller2 = new ApiCaller2(new GetStockOutActionGetStkOutDetailInfoOrder(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    public void getStockInActionSetStockInOrOutDetail(){

        Paramats paramats = new Paramats("StockInAction.SetStockInOrOutDetail", mUser.rentid);

        if(dtHeaders==null || dtHeaders.size()==0){
            return;
        }

        paramats.setParameter("mid", dtHeaders.get(0).refbillmid);
        StringBuffer buffer = new StringBuffer();
        StringBuffer buffer1 = new StringBuffer();

        if(getStockOutAndInList.reftype == 1) {
            paramats.setParameter("isstockin", "1");//是否入库 1 入库 0出库
        } else {
            paramats.setParameter("isstockin", "0");//是否入库 1 入库 0出库
        }

        for(int i = 0;i < mListTemp.size(); i++) {
            buffer.append(mListTemp.get(i).id);
            buffer.append(",");
            buffer1.append(StringUtil.parseEmptyNumber(mListTemp.get(i).passbarcodeqty));
            buffer1.append(",");
        }
        paramats.setParameter("detailid", buffer.toString());//明细id
        paramats.setParameter("passbarcodeqty", buffer1.toString());//数量

        ApiCaller2 apiCaller2 = new ApiCaller2(new GetStockInActionSetStockInOrOutDetail(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Result of sending the pass counts; nothing on screen depends on it.
     */
    private class GetStockInActionSetStockInOrOutDetail extends DefaultHttpCallback {

        public GetStockInActionSetStockInOrOutDetail(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue dataInfo = GsonUtil.getPerson(result, ReturnValue.class);
        }

        @Override
        public void onResponseFailed(String error) {
            ReturnValue dataInfo = GsonUtil.getPerson(error, ReturnValue.class);
        }
    }

    /**
     * Stops or restarts the user's part of the task; '0' is the value the start-task button sends.
     */
    protected void getTaskActionStopOrStartUserTask(String stopState){

        showLoadDialog();

        Paramats paramats = new Paramats("TaskAction.StopOrStartUserTask", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        paramats.setParameter("taskUserId", mUser.userid);//自己的id
        paramats.setParameter("stopState", stopState);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetTaskActionStopOrStartUserTask(this, stopState));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 搜索
     */
    public void getSearchDatas(){
        // Filters the visible lines by the search text on name, code, drawing number, vehicle,
        // area, spec and feature codes. It narrows the current mList, so a second search looks
        // within the first result; clearing the box rebuilds the full view.
        List<GoDownUpdateModle> listTemp = new ArrayList<>();
        for(int i = 0;i < mList.size(); i++) {
           if(StringUtil.isContain(mList.get(i).prodname,et_search.getText().toString())
                    ||StringUtil.isContain(mList.get(i).prodcode,et_search.getText().toString())
                    ||StringUtil.isContain(mList.get(i).drowingno,et_search.getText().toString())
                    ||StringUtil.isContain(mList.get(i).fitcar,et_search.getText().toString())
                    ||StringUtil.isContain(mList.get(i).prodarea,et_search.getText().toString())
                    ||StringUtil.isContain(mList.get(i).spec,et_search.getText().toString())
                    ||StringUtil.isContain(mList.get(i).featurecodes,et_search.getText().toString())
                ) {
                listTemp.add(mList.get(i));
            }
        }
        mList.clear();
        mList.addAll(listTemp);
        godownUpdateLvAdapter.notifyDataSetChanged();
    }

    /**
     * Search-clear callback: rebuilds the view for the selected chip without the completion
     * prompt.
     */
    @Override
    public void cleanClick() {
        setAllNumsIntoSelectPag(true);
        godownUpdateLvAdapter.notifyDataSetChanged();
    }

    /**
     * 语音合成
     * @param readText 要播报的文字
     */
    public void setVoice(String readText){

        // Speaks a prompt. From API 21 on, the system speech helper reads any text, except for two
        // hard-coded rentids. Those tenants and older devices play bundled sounds for the known
        // prompts and send any other text to BaiduSpeakUtils.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid,"50079") &&
                !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid,"91757")) {
            SpeechUtils.getInstance().speakText(readText);
        } else {
            switch (readText) {
                case "正确":
                    // Each sound releases the previous player before creating a new one, so at
                    // most one MediaPlayer is alive and onDestroy can release it.
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.right);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.right);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "重复":
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.congfu);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.congfu);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "错误":
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.cuowu);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.cuowu);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "超量":
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.beep);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.beep);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "加一箱":
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.jiayixiang);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.jiayixiang);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "减一箱":
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.jianyixiang);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.jianyixiang);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "减一":
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.jianyi);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.jianyi);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "加1":
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.jiayi);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.jiayi);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "完成":
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.wancheng);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.wancheng);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                default:
                    BaiduSpeakUtils.getInstence().speak(readText);
                    break;
            }
        }
    }

    /**
     * A left swipe toggles a line between fully picked and nothing picked and clears its scanned
     * codes. Lines with isSlideEdit false are refused. Tag binding and the shelf check run first,
     * as for scans. Example: qty 5 with 2 left becomes 0 left, and swiping again gives 5 left.
     */
    @Override
    public void removeItem(SlideCutListView.RemoveDirection direction, final int position) {

        switch (direction) {

            case LEFT:

                final GoDownUpdateModle goDownUpdateModle = mList.get(position);

                if(!goDownUpdateModle.isSlideEdit) {
                    ToastUtil.showmToast(this,"此配件受条码管制，不能直接完成");
                    return;
                }

                //验证托盘
                if(StringUtil.isSame(AppContext.getInstance().get("wmsBindingTag") != null?AppContext.getInstance().get("wmsBindingTag").toString():"","1") &&
                        StringUtil.isEmpty(goDownUpdateModle.tagname) && getStockOutAndInList.reftype == 0) {

                    // After binding, the line also counts as shelf-checked, and the toggle runs
                    // inside the callback; the early return keeps it from running twice.
                    godownUpdatePresenter.showcodePlateDialog(this,goDownUpdateModle.mid, new GodownUpdateCallback.ISetTagNameCallback(){

                        @Override
                        public void setTagNameSucess(String mid, String tagName) {

                            for(int i = 0;i < mListTemp.size(); i++) {
                                mListTemp.get(i).tagname = tagName;
                            }

                            for(int i = 0;i < mList.size(); i++) {
                                mList.get(i).tagname = tagName;
                            }

                            godownUpdateLvAdapter.notifyDataSetChanged();


                            if(!StringUtil.isEmpty(sp.getString("stkidDetailStr"))){
                                sp.putString("stkidDetailStr",sp.getString("stkidDetailStr")+","+goDownUpdateModle.id);
                            }else{
                                sp.putString("stkidDetailStr",goDownUpdateModle.id);
                            }

                            //如果是0，全部扫码
                            if(MyIntegerUtils.parseDouble(goDownUpdateModle.picknullqty) == 0) {
                                goDownUpdateModle.pickqtytemp = "0";
                                goDownUpdateModle.picknullqty = goDownUpdateModle.qty;
                            } else {
                                goDownUpdateModle.pickqtytemp = goDownUpdateModle.qty;//先备份数据
                                goDownUpdateModle.picknullqty = "0";
                            }

                            goDownUpdateModle.codeInfos.clear();
                            setScanDatasMove(goDownUpdateModle);
                            setScanNums(goDownUpdateModle, false);//完成
                        }
                    });

                    return;
                }

                //验证货架位，已验证过的明细不再验证
                if(StringUtil.isSame(sp.getString("appStkInCheckStkId"),"1")) {

                    // Unlike in setScanDatas, this check depends only on the 'appStkInCheckStkId'
                    // preference, so it also runs for outbound lines and in every scan mode.
                    String[] ss = sp.getString("stkidDetailStr").split(",");
                    boolean isChecked = false;
                    for(int i = 0;i < ss.length; i++) {
                        if (StringUtil.isSame(ss[i],goDownUpdateModle.id)) {
                            isChecked = true;
                            break;
                        }
                    }

                    if (!isChecked) {
                        godownActivityPresenter.showIsStkidDialog(this, goDownUpdateModle.id, goDownUpdateModle.prodid, goDownUpdateModle.whid, goDownUpdateModle.prodcode, goDownUpdateModle.vendorid, goDownUpdateModle.stkid, goDownUpdateModle.prodname, goDownUpdateModle.drowingno, goDownUpdateModle.spec, goDownUpdateModle.featurecodes, goDownUpdateModle.prodarea, goDownUpdateModle.fitcar, goDownUpdateModle.brandname, goDownUpdateModle.fqty, goDownUpdateModle.picknullqty, new GodownActivityCallback.IisStkidSucess() {

                            @Override
                            public void sucess(String stkid) {
                                if (goDownUpdateModle != null) {
                                    goDownUpdateModle.stkid = stkid;
                                }

                                if (!StringUtil.isEmpty(sp.getString("stkidDetailStr"))) {
                                    sp.putString("stkidDetailStr", sp.getString("stkidDetailStr") + "," + goDownUpdateModle.id);
                                } else {
                                    sp.putString("stkidDetailStr", goDownUpdateModle.id);
                                }

                                //如果是0，全部扫码
                                if (MyIntegerUtils.parseDouble(goDownUpdateModle.picknullqty) == 0) {
                                    goDownUpdateModle.pickqtytemp = "0";
                                    goDownUpdateModle.picknullqty = goDownUpdateModle.qty;
                                } else {
                                    goDownUpdateModle.pickqtytemp = goDownUpdateModle.qty;//先备份数据
                                    goDownUpdateModle.picknullqty = "0";
                                }

                                goDownUpdateModle.stkid = stkid;
                                goDownUpdateModle.codeInfos.clear();
                                setScanDatasMove(goDownUpdateModle);
                                setScanNums(goDownUpdateModle, false);
                            }

                            @Override
                            public void failue(int mLogin) {

                                if (mLogin == 1) {
                                    setVoice("当前货架位与实际货架位不一致，验证失败。");
                                }
                            }
                        }, new GodownActivityCallback.IEditStkidSucess() {

                            @Override
                            public void sucess(String stkid) {
                                if (goDownUpdateModle != null) {
                                    goDownUpdateModle.stkid = stkid;
                                }

                                if (!StringUtil.isEmpty(sp.getString("stkidDetailStr"))) {
                                    sp.putString("stkidDetailStr", sp.getString("stkidDetailStr") + "," + goDownUpdateModle.id);
                                } else {
                                    sp.putString("stkidDetailStr", goDownUpdateModle.id);
                                }

                                //如果是0，全部扫码
                                if (MyIntegerUtils.parseDouble(goDownUpdateModle.picknullqty) == 0) {
                                    goDownUpdateModle.pickqtytemp = "0";
                                    goDownUpdateModle.picknullqty = goDownUpdateModle.qty;
                                } else {
                                    goDownUpdateModle.pickqtytemp = goDownUpdateModle.qty;//先备份数据
                                    goDownUpdateModle.picknullqty = "0";
                                }

                                goDownUpdateModle.stkid = stkid;
                                goDownUpdateModle.codeInfos.clear();
                                setScanDatasMove(goDownUpdateModle);
                                setScanNums(goDownUpdateModle, false);
                            }

                            @Override
                            public void failue() {
                            }
                        });
                        return;
                    }
                }


                //如果是0，全部扫码
                if(MyIntegerUtils.parseDouble(goDownUpdateModle.picknullqty) == 0) {
                    // The toggle itself: a line with nothing left goes back to nothing picked, and
                    // any other line becomes fully picked.
                    goDownUpdateModle.pickqtytemp = "0";
                    goDownUpdateModle.picknullqty = goDownUpdateModle.qty;
                } else {
                    goDownUpdateModle.pickqtytemp = goDownUpdateModle.qty;//先备份数据
                    goDownUpdateModle.picknullqty = "0";
                }

                goDownUpdateModle.codeInfos.clear();
                setScanDatasMove(goDownUpdateModle);
                setScanNums(goDownUpdateModle, false);
                break;
        }
    }

    /**
     * 初始化语音合成
     */
    public void setBaiDuInstence(){
        // Initialises the speech engine that setVoice uses on this API level. It runs whenever
        // line data or the scan-control flags arrive.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().initTTs(GodownUpdateActivity.this);
        } else {
            BaiduSpeakUtils.getInstence().initTTs();
        }
    }

    /**
     * 更新扫码数量
     */
    public void setScanNums(GoDownUpdateModle goDownUpdateModlePack,boolean isScan){
        // Counts barcode passes on a line. Each positive scan adds 1 whatever its quantity, so a
        // box of 12 counts once. Manual changes cap the count at the picked quantity: 5 passes
        // with 3 picked becomes 3.
        if(isScan) {
            if(goDownUpdateModlePack != null) {
                goDownUpdateModlePack.passbarcodeqty = MyDoubleUtils.add(goDownUpdateModlePack.passbarcodeqty,"1");
            }
        } else {//点完成按钮
            if(goDownUpdateModlePack != null) {
                if(MyIntegerUtils.parseDouble(goDownUpdateModlePack.pickqtytemp) < MyIntegerUtils.parseDouble(goDownUpdateModlePack.passbarcodeqty)) {
                    goDownUpdateModlePack.passbarcodeqty = goDownUpdateModlePack.pickqtytemp;
                }
            }
        }
    }

    /**
     * Routes camera results by request code. Each branch requires RESULT_OK except the two image
     * screens, which use their own result codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Main and shelf-dialog scans. When the shelf dialog is open, a shelf URL with 'a=hj' is
        // cut to its c= parameter. Otherwise the value is shown and passed to scanTo without
        // checking docnoScanType.
        if (requestCode == NULLSKID_SCAN_INFO
                && resultCode == RESULT_OK) {
            String productID = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            if (productID != null) {
                if (dialogNullSkidHandle != null
                        && dialogNullSkidHandle.isShowing()
                        && !GodownUpdateActivity.this.isFinishing()) {
                    if (productID.toLowerCase().contains("http") && productID.toLowerCase().contains("a=hj")) {
                        String idd = productID.substring(productID.indexOf("x=") + 2);
                        if (idd.indexOf("&") > 0) {
                            idd = idd.substring(0, idd.indexOf("&"));
                        }
                        productID = productID.substring(productID.indexOf("c=") + 2);
                        if (productID.indexOf("&") > 0) {
                            productID = productID.substring(0, productID.indexOf("&"));
                        }
                    }
                    et_skid.setText(productID);
                } else {
                    et_search.setText(productID);
                    scanTo(productID, pkNums, originalCode);
                }
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, "未扫到任何信息！");
            }
        } else if (requestCode == SCAN_INFO_ADD_STAFF
                && resultCode == RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            if (productId != null) {
                String[] strs = StringUtil.decodeWord(productId).split("@");
                if (strs != null && strs.length == 2) {
                    AddWmsPackageUserUtils.getInstance().setScanData(1, strs[0]);
                }
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, "未扫到任何信息！");
            }
        } else if (requestCode == SCAN_INFO_MODIFY_DELIVER
                && resultCode == RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            if (productId != null) {
                String[] strs = StringUtil.decodeWord(productId).split("@");
                if (strs != null && strs.length == 2) {
                    AddWmsPackageUserUtils.getInstance().setScanData(2, strs[0]);
                }
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, "未扫到任何信息！");
            }
        } else if (requestCode == SCAN_INFO_MODIFY_RECEIVE
                && resultCode == RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            if (productId != null) {
                String[] strs = StringUtil.decodeWord(productId).split("@");
                if (strs != null && strs.length == 2) {
                    AddWmsPackageUserUtils.getInstance().setScanData(3, strs[0]);
                }
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, "未扫到任何信息！");
            }
        } else if (requestCode == ADD_STOCKBATCH
                && resultCode == 3) {
            getGodownDatas(true);
        } else if (requestCode == ENTERBIN
                && resultCode == 11) {
            getGodownDatas(true);
        } else if (requestCode == SCAN_INFO_ADD_STKID
                && resultCode == RESULT_OK) {
            String productID = data.getStringExtra("productId");
            String pkNums = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(productID)) {
                godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(productID));
            } else {
                Toast.makeText(GodownUpdateActivity.this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == SCAN_INFO
                && resultCode == RESULT_OK) {
            String productID = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            if (originalCode != null) {
                godownUpdatePresenter.setScanData(GodownUpdateActivity.this, 1, originalCode);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, "未扫到任何信息！");
            }
        }

    }

    /**
     * Resets isClick, since a reload replaces local state, and keeps the headers, collaborators
     * and carrier order. Success and failure both continue to getStockOutActionGetStkOutInfo,
     * failure with empty data, so the screen is always laid out.
     */
    private class GetTaskActionGetTaskDetailByTaskId extends DefaultHttpCallback {


        boolean isRefresh;

        public GetTaskActionGetTaskDetailByTaskId(Context context, boolean isRefresh) {
            super(context);
            this.isRefresh = isRefresh;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue dataInfo = GsonUtil.getPerson(result, ReturnValue.class);
            dtHeaders = null;
            isClick = false;
            String carOrder = "";
            if (dataInfo != null) {
                dtHeaders = dataInfo.getPersons("dtHeader", PackListInfoModle.class);
                dtCollaboraorUser = dataInfo.getDataTableFieldValue("dtCollaboraorUser");
                carOrder = dataInfo.getDataFieldValue("carOrder");
                setHeadOthers(dtHeaders);
                // The header warehouse is what the scan-control step compares with the allowed
                // warehouses.
                if (dtHeaders != null && dtHeaders.size() != 0)
                    whid = dtHeaders.get(0).whid;
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
                setHeadOthers(null);
            }
            getStockOutActionGetStkOutInfo(isRefresh, dtHeaders, carOrder);
        }

        @Override
        public void onResponseFailed(String error) {
            ReturnValue dataInfo = GsonUtil.getPerson(error, ReturnValue.class);
            isClick = false;
            setHeadOthers(null);
            getStockOutActionGetStkOutInfo(isRefresh, null, "");
        }
    }

    /**
     * When control is on ('isControl' '1'), barcode lines become neither editable nor swipeable
     * unless the header warehouse is in dtStore. With the inspection process on, the
     * inspection-finish stage then allows both and other stages allow only swiping, overriding the
     * control result.
     */
    private class GetTaskActionGetScanProductCodeControl extends DefaultHttpCallback {
        public GetTaskActionGetScanProductCodeControl(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            setBaiDuInstence();
            dismissLoadDialog();
            ReturnValue dataInfo = GsonUtil.getPerson(result, ReturnValue.class);
            if (dataInfo != null) {
                String isControl = dataInfo.getDataFieldValue("isControl");//1代表管控，其他不管控
                List<Map<String, Object>> dtStore = dataInfo.getDataTableFieldValue("dtStore");
                for (int i = 0; i < mList.size(); i++) {
                    if (StringUtil.isSame(mList.get(i).isbarcode, "1") && StringUtil.isSame(isControl, "1")) { //是条码商品，管控，仓库不在列表中则不可编辑
                        boolean inStore = false;
                        if (dtStore != null) {
                            for (int j = 0; j < dtStore.size(); j++) {
                                String id = dtStore.get(j).get("id") != null ? dtStore.get(j).get("id").toString() : "";
                                if (StringUtil.isSame(whid, id)) {
                                    inStore = true;
                                    break;
                                }
                            }
                        }
                        if (!inStore) {
                            mList.get(i).isEdit = false;
                            mList.get(i).isSlideEdit = false;
                        }
                    }
                }
            }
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
            godownUpdateLvAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String error) {
            setBaiDuInstence();
            dismissLoadDialog();
            ReturnValue dataInfo = GsonUtil.getPerson(error, ReturnValue.class);
            if (dataInfo != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, dataInfo.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Rebuilds mList in the order the server returned, reusing the existing objects found by id.
     * Returned ids that are not in the current view are left out.
     */
    private class GetStockOutActionGetStkOutDetailInfoOrder extends DefaultHttpCallback {
        public GetStockOutActionGetStkOutDetailInfoOrder(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue dataInfo = GsonUtil.getPerson(result, ReturnValue.class);
            List<GoDownUpdateModle> listTemp = new ArrayList<>();
            if (dataInfo != null) {
                List<GoDownUpdateModle> list = dataInfo.getPersons("dt", GoDownUpdateModle.class);
                if (list != null && list.size() != 0) {
                    for (int i = 0; i < list.size(); i++) {
                        //上架明细整理下，"10:3;11:5;"
                        String shelf_detail = list.get(i).shelf_detail;
                        if (!StringUtil.isEmpty(shelf_detail)) {
                            String[] shelf_details = shelf_detail.split(";");
                            if (shelf_details != null) {
                                list.get(i).mListShelfDetails.clear();
                                for (int j = 0; j < shelf_details.length; j++) {
                                    GoDownUpdateModle m = new GoDownUpdateModle();
                                    String[] shelf_detailne = shelf_details[j].split(":");
                                    // Only entries that split on ':' into exactly two parts are
                                    // kept, so 'A:1;B' keeps A with quantity 1 and drops B.
                                    if (shelf_detailne != null && shelf_detailne.length == 2) {
                                        m.shelfStkid = shelf_detailne[0];
                                        m.shelfQty = shelf_detailne[1];
                                        list.get(i).mListShelfDetails.add(m);
                                    }
                                }
                            }
                        }
                    }
                }
                if (list != null && list.size() != 0) {
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < mList.size(); j++) {
                            if (StringUtil.isSame(list.get(i).id, mList.get(j).id)) {
                                listTemp.add(mList.get(j));
                                break;
                            }
                        }
                    }
                }
            }
            mList.clear();
            mList.addAll(listTemp);
            godownUpdateLvAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            ReturnValue dataInfo = GsonUtil.getPerson(error, ReturnValue.class);
            if (dataInfo != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, dataInfo.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Turns the permission answer into sucess or faiule; a missing callback is skipped.
     */
    private class GetLookPower extends DefaultHttpCallback {
        IsEditStkidSucess isEditStkidSucess;

        public GetLookPower(Context context, IsEditStkidSucess isEditStkidSucess) {
            super(context);
            this.isEditStkidSucess = isEditStkidSucess;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue dataInfo = GsonUtil.getPerson(result, ReturnValue.class);
            if (dataInfo != null) {
                double isPower = MyIntegerUtils.parseDouble(dataInfo.getDataFieldValue("ispopedomcdoe"));
                if (isPower > 0) {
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

        @Override
        public void onResponseFailed(String error) {
            ReturnValue dataInfo = GsonUtil.getPerson(error, ReturnValue.class);
            if (dataInfo != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, dataInfo.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
            if (isEditStkidSucess != null)
                isEditStkidSucess.faiule();
        }
    }

    /**
     * The continuation runs only on a parsed success response. An unparsable body just shows the
     * generic error.
     */
    private class GetStkOutTaskActionPickingCompleted extends DefaultHttpCallback {
        GetStkCompletedSucess getStkCompletedSucess;

        public GetStkOutTaskActionPickingCompleted(Context context, GetStkCompletedSucess getStkCompletedSucess) {
            super(context);
            this.getStkCompletedSucess = getStkCompletedSucess;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue dataInfo = GsonUtil.getPerson(result, ReturnValue.class);
            if (dataInfo != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, dataInfo.Message);
                if (getStkCompletedSucess != null) {
                    getStkCompletedSucess.sucess();
                }
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            ReturnValue dataInfo = GsonUtil.getPerson(error, ReturnValue.class);
            if (dataInfo != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, dataInfo.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * The screen closes only when the completion response parses.
     */
    private class GetStkOutTaskActionCompleteTask extends DefaultHttpCallback {
        public GetStkOutTaskActionCompleteTask(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue dataInfo = GsonUtil.getPerson(result, ReturnValue.class);
            if (dataInfo != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, dataInfo.Message);
                finish();
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            ReturnValue dataInfo = GsonUtil.getPerson(error, ReturnValue.class);
            if (dataInfo != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, dataInfo.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * The label switches to finish inspection whether or not the response parses. The extra menu
     * shows only for the main task user.
     */
    private class GetTaskActionStopOrStartUserTask extends DefaultHttpCallback {
        String stopState = "";

        public GetTaskActionStopOrStartUserTask(Context context, String stopState) {
            super(context);
            this.stopState = stopState;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue dataInfo = GsonUtil.getPerson(result, ReturnValue.class);
            if (dataInfo != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, dataInfo.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
            tv_orderTag.setText("完成验货");
            if (StringUtil.isSame(mUser.userid, getStockOutAndInList.mainTaskId))
                img_more_bottom.setVisibility(View.VISIBLE);
            else
                img_more_bottom.setVisibility(View.GONE);
       }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            ReturnValue dataInfo = GsonUtil.getPerson(error, ReturnValue.class);
            if (dataInfo != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, dataInfo.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Sends the request, the response and the duration to ErrorOrSlowHttp when a response was
     * parsed and the device is online. The duration is in whole seconds, so 2500 ms is logged as
     * 2.
     */
    public void addLogMsg(String action, String param, ReturnValue dataInfo) {
        if (dataInfo != null) {
            if (ConnectivityUtil.isOnline(this)) {
                ErrorOrSlowHttp errorHttp = new ErrorOrSlowHttp(this);
                String isWIFI = CommonUtil.isWifi(this) ? "用户使用的是wifi还是流量=wifi" : "用户使用的是wifi还是流量=流量";
                errorHttp.addLogMsg(param, GsonUtil.converToJson(dataInfo), "action：" + action + "  reqTime：" + ((System.currentTimeMillis() - startReqtime) / 1000) + "秒  remark：" + isWIFI);
            }
        }
    }
	/**
	 * A success response always sends the pass counts and closes the screen; only the toast
	 * depends on parsing.
	 */
	private class ConfirmStockOutListener extends DefaultHttpCallback {

		public ConfirmStockOutListener(Context context) {
			super(context);
		
		}
		@Override
		public void onResponseSuccess(String result) {
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if(person!=null)
			{
			
				ToastUtil.showToast(getApplicationContext(), person.Message);
			}
			else
			{
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
			if(getStockOutAndInList.reftype ==1 ){
				MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_in_docnoAduit",UmengparameterUtils.setParameter());
				StatService.onEvent(GodownUpdateActivity.this, "warehouse_in_docnoAduit", "warehouse_in_docnoAduit",1,UmengparameterUtils.setParameter());
			}else{
				MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_out_docnoAduit",UmengparameterUtils.setParameter());
				StatService.onEvent(GodownUpdateActivity.this, "warehouse_out_docnoAduit", "warehouse_out_docnoAduit",1,UmengparameterUtils.setParameter());
			}
			getStockInActionSetStockInOrOutDetail();
			finish();

		}

		@Override
		public void onResponseFailed(String result) {
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if(person!=null)
			{
			
				ToastUtil.showToast(getApplicationContext(), person.Message);
			}
			else
			{
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}
	/**
	 * The label and both delivery-area fields change only on a success response.
	 */
	private class GetStockOutInActionEditStkOutDeliverArea extends DefaultHttpCallback {
		//修改出库单发货区
		TextView tv_sendAdree;
		String deliveryareaName;
		String deliveryareaId;
		public GetStockOutInActionEditStkOutDeliverArea(Context context, TextView tv_sendAdree, String deliveryareaName, String deliveryareaId) {
			super(context);
			this.tv_sendAdree = tv_sendAdree;
			this.deliveryareaName = deliveryareaName;
			this.deliveryareaId = deliveryareaId;
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if(person!=null)
			{
				ToastUtil.showToast(person.Message);
			}
			else{
				ToastUtil.showToast(getString(R.string.server_error));
			}
			if(tv_sendAdree!=null)
			{
				tv_sendAdree.setText("发货区:"+deliveryareaName);
			}
			getStockOutAndInList.deliveryareaname = deliveryareaName;
			GodownUpdateActivity.this.deliveryareaId = deliveryareaId;
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if(person!=null)
			{
				ToastUtil.showToast(person.Message);
			}
			else{
				ToastUtil.showToast(getString(R.string.server_error));
			}
		}
	}
    /**
     * Builds the area picker. The first option is the current area name paired with an empty id,
     * and the picked index selects both the id from dts and the name from listPupop.
     */
    private class  GetCommonActionGetDeliveryArea extends DefaultHttpCallback {
		TextView tv_sendAdree;
		int tag;
		public GetCommonActionGetDeliveryArea(Context context, TextView tv_sendAdree, int tag) {
			super(context);
			this.tv_sendAdree = tv_sendAdree;
			this.tag = tag;
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if(person!=null)
			{
				final List<Map<String,Object>> dts = person.getDataTableFieldValue("dt") != null
						? person.getDataTableFieldValue("dt") : new ArrayList<Map<String,Object>>();
				Map<String,Object> map = new HashMap<>();
				map.put("id","");
				map.put("name", getStockOutAndInList.deliveryareaname);
				dts.add(0, map);
				listPupop.clear();
				for (int i = 0; i < dts.size(); i++) {
					String name="";
					listPupop.add(dts.get(i).get("name") != null ? dts.get(i).get("name").toString() : name);
				}
				SelectPicPopupWindow03 window = new SelectPicPopupWindow03(GodownUpdateActivity.this,36, listPupop, new SelectPicPopupWindow03.ClickInemListener() {
					@Override
					public void result(Object o) {
						int i = (int) o;
						String id="";
						if(tag==1){
							getStockOutInActionEditStkOutDeliverArea(tv_sendAdree, dts.get(i).get("id") != null ? dts.get(i).get("id").toString() : id, listPupop.get(i).toString());
						}else {
							deliveryareaId = dts.get(i).get("id") != null ? dts.get(i).get("id").toString() : id;
							tv_sendAdree.setText("发货区:"+ listPupop.get(i).toString());
						}

					}
				});
				window.showAtLocation(tv_sendAdree, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if(person!=null)
			{
				ToastUtil.showToast(person.Message);
			}
			else{
				ToastUtil.showToast(getString(R.string.server_error));
			}
		}
	}
	/**
	 * After a submit succeeds, outbound releases the delivery when needdelivery is '0' or empty
	 * and isinspectionprocess is '0', empty or '1'. The callback logs the request, runs the
	 * continuation, marks the task row finished and sends the pass counts.
	 */
	private class ChuOrRuOk extends DefaultHttpCallback {

		Dialog dialog;
		GetStkCompletedSucess getStkCompletedSucess;
		Paramats request;

		public ChuOrRuOk(Context context, Dialog dialog, GetStkCompletedSucess getStkCompletedSucess, Paramats request) {
			super(context);
			this.dialog = dialog;
			this.getStkCompletedSucess=getStkCompletedSucess;
			this.request=request;
		}

		@Override
		public void onResponseSuccess(String result) {
			if(getStockOutAndInList.reftype ==1 ) {//入单
				MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_in_audit",UmengparameterUtils.setParameter());
				StatService.onEvent(GodownUpdateActivity.this, "warehouse_in_audit", "warehouse_in_audit",1,UmengparameterUtils.setParameter());
			}else{
				MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_out_audit",UmengparameterUtils.setParameter());
				StatService.onEvent(GodownUpdateActivity.this, "warehouse_out_audit", "warehouse_out_audit",1,UmengparameterUtils.setParameter());
				if((StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery))&&(StringUtil
						.isSame(isinspectionprocess, "0") || StringUtil.isEmpty(isinspectionprocess)) || (StringUtil
								.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery))&&	StringUtil
								.isSame(isinspectionprocess, "1")){
					releaseDelivery();
				}
			}

			dismissLoadDialog();

			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);

			String requestStr = GsonUtil.converToJson(request);

			addLogMsg("StockOutAction.ScanConfirmStockOut", requestStr, person);

			if(person!=null)
			{
				ToastUtil.showToast(person.Message);
			}
			dismissLoadDialog();

			if (dialog != null && dialog.isShowing() && !isFinishing()) {
				dialog.dismiss();
			}
			if(getStkCompletedSucess!=null){
				getStkCompletedSucess.sucess();
			}
			// State 1 makes setDocnoType treat the document as finished if it is laid out again.
			getStockOutAndInList.state=1;
			getStockInActionSetStockInOrOutDetail();
		}

		@Override
		public void onResponseFailed(String result) {
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if(person!=null)
			{
				ToastUtil.showToast(person.Message);
			}
			else
			{
				ToastUtil.showToast(getString(R.string.server_error));
			}
			dismissLoadDialog();

			if (dialog != null && dialog.isShowing() && !isFinishing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Replaces the dialog rows with the returned batch codes, skipping empty ones and trimming the
	 * rest, and shows their count. A failure empties the list.
	 */
	private class GetbatchCode extends DefaultHttpCallback {
		//获取批次码
		public GetbatchCode(Context ctx) {
			super(ctx);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialogNull();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person == null) {
				return;
			}
			goDownXiangModlesTemp.clear();
			List<Map<String, Object>> dts = person.getDataTableFieldValue("dt");

			for (int i = 0; i < dts.size(); i++) {
				String name = dts.get(i).get("batchcode") != null ? dts.get(i).get("batchcode").toString() : "";
				if(StringUtil.isEmpty(name)){
					continue;
				}
				GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
				goDownUpdateModle.batchCode = dts.get(i).get("batchcode") != null ? dts.get(i).get("batchcode").toString().trim() : "";
				goDownUpdateModle.isbatchCode= true;
				goDownXiangModlesTemp.add(goDownUpdateModle);
			}
			adapterdialog.notifyDataSetChanged();
			if (tv_xiangma != null) {
				tv_xiangma.setText("批次码:" + goDownXiangModlesTemp.size());
			}

		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialogNull();
			goDownXiangModlesTemp.clear();
			adapterdialog.notifyDataSetChanged();
			if (tv_xiangma != null) {
				tv_xiangma.setText("批次码:" + goDownXiangModlesTemp.size());
			}
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(person.Message);
			} else {
				ToastUtil.showToast(getString(R.string.server_error));
			}
		}
	}

	/**
	 * After adding, the batch list is reloaded whether or not the response parses.
	 */
	private class GetSalSaleActionAddBatchCode extends DefaultHttpCallback {
		String refiorder;
		//新增批次码

		public GetSalSaleActionAddBatchCode(Context ctx, String refiorder) {
			super(ctx);
			this.refiorder = refiorder;
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialogNull();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(person.Message);
			} else {
				ToastUtil.showToast(getString(R.string.server_error));
			}
			getbatchCode(refiorder);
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
		}
	}
	/**
	 * After deleting, the batch list is reloaded; an empty message is shown as a fixed success
	 * text.
	 */
	private class GetSalSaleActionDeleteBatchCode extends DefaultHttpCallback {
		String refiorder;
		//删除批次码

		public GetSalSaleActionDeleteBatchCode(Context ctx, String refiorder) {
			super(ctx);
			this.refiorder = refiorder;
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialogNull();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(StringUtil.isEmpty(person.Message)?"删除成功！":person.Message);
			} else {
				ToastUtil.showToast(getString(R.string.server_error));
			}
			getbatchCode(refiorder);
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
		}
	}
	/**
	 * View holder for one row of the code dialog.
	 */
	class DialogHolder {
		TextView tv_xiangma;
		TextView tv_xiangmaDan;
		TextView tv_nums;
		ImageView img_delete;
	}
	/**
	 * The line's stkid changes only after a success response, and then the list is reordered so
	 * the shelf gets its chip.
	 */
	private class UpdateInventoryCallback extends DefaultHttpCallback {

		GoDownUpdateModle ruOrChuGoDownModle;
		String stkId;

		public UpdateInventoryCallback(Context context,
									   GoDownUpdateModle ruOrChuGoDownModle, String stkid) {
			super(context);
			this.ruOrChuGoDownModle = ruOrChuGoDownModle;
			this.stkId = stkid;
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();

			if (result != null) {
				ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
				if (person != null) {
					ToastUtil.showToast(getApplicationContext(), person.Message);
				} else {
					ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
				}
			}

			if (ruOrChuGoDownModle != null) {
				ruOrChuGoDownModle.stkid = stkId;
			}
			setScanDatasMove(ruOrChuGoDownModle);

		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}

		}
	}

	/**
	 * After a draft save, the lists are stored with the presenter. Then either the document is
	 * confirmed (isFinishDocno true) or the pass counts are sent and the screen closes. A failed
	 * save still closes the screen.
	 */
	private class BaoCun extends DefaultHttpCallback {

		Dialog dialog;
		boolean isFinishDocno;

		public BaoCun(Context ctx, Dialog dialog, boolean isFinishDocno) {
			super(ctx);

			this.dialog = dialog;
			this.isFinishDocno = isFinishDocno;
		}

		@Override
		public void onResponseSuccess(String result) {
			if(getStockOutAndInList.reftype ==1 ){
				MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_in_save",UmengparameterUtils.setParameter());
				StatService.onEvent(GodownUpdateActivity.this, "warehouse_in_save", "warehouse_in_save",1,UmengparameterUtils.setParameter());
			}else{
				MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_out_save",UmengparameterUtils.setParameter());
				StatService.onEvent(GodownUpdateActivity.this, "warehouse_out_save", "warehouse_out_save",1,UmengparameterUtils.setParameter());
			}
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(person.Message);

			}
			dismissLoadDialog();

			if (dialog != null && dialog.isShowing() && !isFinishing()) {
				dialog.dismiss();
			}

			godownUpdatePresenter.setSPOrSIListData(GodownUpdateActivity.this, mList, mListTemp, null, null);

			if (isFinishDocno) {
				confirmStockOut();
			}
			else
			{
				getStockInActionSetStockInOrOutDetail();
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

			if (dialog != null && dialog.isShowing() && !isFinishing()) {
				dialog.dismiss();
			}
			finish();

		}
	}

	/**
	 * Rows of the code dialog: batch codes, boxes with their quantity, or security codes. Delete
	 * is offered only for batch codes and for security codes added by hand.
	 */
	class MyAdapterdialog extends BaseAdapter {

		List<GoDownUpdateModle> goDownXiangModles;

		public MyAdapterdialog(List<GoDownUpdateModle> list_goods) {
			super();
			this.goDownXiangModles = list_goods;
		}

		@Override
		public int getCount() {
			return goDownXiangModles.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			DialogHolder holder = null;
			if (convertView == null) {
				holder = new DialogHolder();
				convertView = LayoutInflater.from(GodownUpdateActivity.this).inflate(R.layout.item_newdialog, null);
				holder.tv_xiangmaDan = convertView.findViewById(R.id.tv_xiangmaDan);
				holder.tv_xiangma = convertView.findViewById(R.id.tv_xiangma);
				holder.tv_nums = convertView.findViewById(R.id.tv_nums);
				holder.img_delete = convertView.findViewById(R.id.img_delete);
				convertView.setTag(holder);
			} else {
				holder = (DialogHolder) convertView.getTag();
			}
			if (goDownXiangModles.get(position).isbatchCode) {
				holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).batchCode);
				holder.tv_nums.setText("批次码");
				holder.tv_nums.setTextColor(getResources().getColor(R.color.color_juse));
			} else {
				if (StringUtil.isEmpty(goDownXiangModles.get(position).security_code)) {
					holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).box_code);
					holder.tv_nums.setText(goDownXiangModles.get(position).qty);
					holder.tv_nums.setTextColor(getResources().getColor(R.color.color_black));
				} else {
					holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).security_code);
					holder.tv_nums.setText("防伪码");
					holder.tv_nums.setTextColor(getResources().getColor(R.color.color_juse));
				}
			}
			holder.img_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deleting a batch code goes through the server and then reloads the list.
					// Deleting a box or security code removes that exact object from every line
					// and from the open line; quantities are left as they are.
					if (goDownXiangModles.get(position).isbatchCode) {
						SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(GodownUpdateActivity.this,
								SweetAlertDialog.WARNING_TYPE);
						sweetAlertDialog.setTitleText("确定删除此批次码吗?").setCancelText("确定").setConfirmText("取消").showCancelButton(true)
								.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										getSalSaleActionDeleteBatchCode(refiorder,
												goDownXiangModles.get(position).batchCode);
										sDialog.dismiss();
									}
								}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(final SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						}).show();
					} else {
						SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(GodownUpdateActivity.this,
								SweetAlertDialog.WARNING_TYPE);
						sweetAlertDialog.setTitleText("确定删除此箱包或者防伪码吗?").setCancelText("确定").setConfirmText("取消").showCancelButton(true)
								.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										isClick = true;
										GoDownUpdateModle removedCode = goDownXiangModles.get(position);
										for (int k = 0; k < mListTemp.size(); k++) {
											mListTemp.get(k).codeInfos.remove(removedCode);
										}
										goDownUpdateModlePack.codeInfos.remove(removedCode);
										// The counters and the order are refreshed for the active
										// tab.
										if (tag == 1) {
											setXiangOrSecurityCodeAll();
										} else {
											setXiangOrSecurityCode(goDownUpdateModlePack.codeInfos);
											setXiangOrSecurityOrder(goDownUpdateModlePack.codeInfos);
										}
										adapterdialog.notifyDataSetChanged();
										sDialog.dismiss();
									}
								}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(final SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						}).show();
					}
				}
			});
			if (goDownXiangModles.get(position).isbatchCode) {
				holder.img_delete.setVisibility(View.VISIBLE);
			} else {
				if (!StringUtil.isSame(goDownXiangModles.get(position).security_code_tag, "1")) {
					holder.img_delete.setVisibility(View.INVISIBLE);
				} else {
					holder.img_delete.setVisibility(View.VISIBLE);
				}
			}

			return convertView;

		}
	}

	/**
	 * Uses the resolved prodcode as both the code and the original code, with quantity 1.
	 */
	private class GetProductActionDrawingNumberCode extends DefaultHttpCallback {
		boolean isToast;

		public GetProductActionDrawingNumberCode(Context context, boolean isToast,
												 GetProductActionDrawingSucess getProductActionDrawingSucess) {
			super(context);
			this.isToast = isToast;
			this.getProductActionDrawingSucess = getProductActionDrawingSucess;
		}

		GetProductActionDrawingSucess getProductActionDrawingSucess;

		@Override
		public void onResponseSuccess(String result) {
			ReturnValue reValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (reValue != null) {
				String prodcode = reValue.getDataFieldValue("prodcode");
				setScanDatas(prodcode, "", prodcode, 1);
			} else {
				if (getProductActionDrawingSucess != null) {
					getProductActionDrawingSucess.failue();
				}
			}
			dismissLoadDialog();
		}

		@Override
		public void onResponseFailed(String result) {
			if (isToast) {
				ToastUtil.showToast("厂家码查询失败");
			}
			if (getProductActionDrawingSucess != null) {
				getProductActionDrawingSucess.failue();
			}
			dismissLoadDialog();
		}

	}

	/**
	 * 扫描扫防伪码
	 *
	 */
	private class GetsecurityMethod extends DefaultHttpCallback {
		/**
		 * Security code that was scanned. Duplicate checks, deletion and the stored record all use
		 * it rather than the resolved barcode.
		 */
		String securityCode;

		public GetsecurityMethod(Context context, String securityCode) {
			super(context);
			this.securityCode = securityCode;
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue box_packs = GsonUtil.getPerson(result, ReturnValue.class);
			if (box_packs == null) {
				ToastUtil.showToast("防伪码查询失败");
				return;
			}
			List<Map<String, Object>> list;
			String seriesType = "";
			// seriesType '1' means a series code: the response carries barcode, drawing number,
			// marking code, vendor code and quantity. Otherwise only 'sn' is used as the barcode,
			// and the code counts as 1.
			if (box_packs.getReturnItemValue("seriesType") != null) {
				seriesType = StringUtil.parseEmpty(box_packs.getReturnItemValue("seriesType").toString());
			}
			list = box_packs.getDataTableFieldValue("data");
			if (list == null || list.size() == 0) {
				ToastUtil.showToast("防伪码查询失败");
			} else {
				String barcode = "";
				int qtyInt = 0;
				// 系列码
				String mDrawingno = "";
				String mProdmarkcode = "";
				String mVendorthreecode = "";
				if (StringUtil.isSame(seriesType, "1")) {
					barcode = StringUtil.parseEmpty(list.get(0).get("barcode").toString());
					mDrawingno = StringUtil.parseEmpty(list.get(0).get("drawingno").toString());
					mProdmarkcode = StringUtil.parseEmpty(list.get(0).get("prodmarkcode").toString());
					mVendorthreecode = StringUtil.parseEmpty(list.get(0).get("vendorthreecode").toString());
					qtyInt = MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(StringUtil.parseEmpty(list.get(0).get("qty").toString())));
				} else {
					barcode = list.get(0).get("sn").toString();
				}
				// Delete mode removes the code from the first line holding it and scans that
				// line's product with a negative quantity: -qty for a series code, -1 otherwise.
				if (scanType == 5) {
					//扫描删除防伪码
					for (int i = 0; i < mListTemp.size(); i++) {
						boolean isHasSecurityCode = false;
						for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
							if (StringUtil.isSame(securityCode, mListTemp.get(i).codeInfos.get(j).security_code)) {
								isHasSecurityCode = true;
								mListTemp.get(i).codeInfos.remove(j);
								setXiangOrSecurityOrder(mListTemp.get(i).codeInfos);
								setScanDatas(barcode, "", mListTemp.get(i).prodcode, StringUtil.isSame(seriesType, "1") ? -qtyInt : -1);
								return;
							}

						}
						if (!isHasSecurityCode) {
							ToastUtil.showToast("此配件无此防伪码，无法删除!");
						}
					}
					return;
				}
				// Adding refuses a code that any line already holds.
				if (!getOrderSecurity(securityCode)) {
					return;
				}
				// A series code goes to the first line with the same drawing number. If the
				// quantity fits, the scan is applied and the code stored with tag 2, so the submit
				// sends it as series detail.
				if (StringUtil.isSame(seriesType, "1")) {
					int number = 0;
					for (int i = 0; i < mListTemp.size(); i++) {
						if (StringUtil.isSame(mDrawingno, mListTemp.get(i).drowingno)) {
							number = i;
						} else {
							continue;
						}
						double a = MyIntegerUtils.parseDouble(mListTemp.get(number).picknullqty);
						double b = qtyInt;
						if (a - b < 0) {
							VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200, 200, 200}, false); //震动

							setVoice("超量");
							setScanDatasMove(mListTemp.get(number));
						} else {
							VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false); //震动
							setScanDatas(barcode, "", mListTemp.get(number).prodcode, qtyInt);
							GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
							goDownUpdateModle.security_code = securityCode;
							goDownUpdateModle.drawingno = mDrawingno;
							goDownUpdateModle.barcode = barcode;
							goDownUpdateModle.prodmarkcode = mProdmarkcode;
							goDownUpdateModle.vendorthreecode = mVendorthreecode;
							goDownUpdateModle.tag = 2;
							mListTemp.get(number).codeInfos.add(goDownUpdateModle);
						}
						return;
					}
				} else {
					// A plain security code is compared only with the top line of mListTemp, which
					// is the line scanned or moved most recently. No match there ends silently.
					String tempBarcode = Constant.getBarcode(barcode);
					String newBarcode = "";
					// 是否绑定商品信息查询
					if (StringUtil.isSame(mUser.rentid, "29984") || StringUtil.isSame(mUser.rentid, "40913") || StringUtil.isSame(mUser.rentid, "5022")) {
						newBarcode = "-99999999";
					} else {
						newBarcode = Constant.confirmPick(barcode, GodownUpdateActivity.this, true);
					}
					if (mListTemp.size() > 0) {

						if (StringUtil.isSame(tempBarcode, mListTemp.get(0).barcode)
								|| StringUtil.isSame(tempBarcode, StringUtil.replaceLine(mListTemp.get(0).prodcode))
								|| StringUtil.isSame(tempBarcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).prodid)))
								|| (getStockOutAndInList.reftype == 0 && StringUtil.isSame(tempBarcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).qr_barcode))))
								|| StringUtil.isSame(newBarcode, mListTemp.get(0).barcode)
								|| StringUtil.isSame(newBarcode, StringUtil.replaceLine(mListTemp.get(0).prodcode))
								|| StringUtil.isSame(newBarcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).prodid)))
								|| (getStockOutAndInList.reftype == 0 && StringUtil.isSame(newBarcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).qr_barcode))))) {

							// Each plain security code counts as 1. With nothing left on the line
							// it is refused as over-quantity, and the line moves to the top.
							if (MyIntegerUtils.parseDouble(mListTemp.get(0).picknullqty) - 1 < 0) {
								VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200, 200, 200}, false); //震动
								setVoice("超量");
								setScanDatasMove(mListTemp.get(0));
							} else {
								VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false); //震动
								setScanDatas(barcode, "", mListTemp.get(0).prodcode, 1);
								GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
								goDownUpdateModle.security_code = securityCode;
								goDownUpdateModle.tag = 0;
								mListTemp.get(0).codeInfos.add(goDownUpdateModle);
								setXiangOrSecurityOrder(mListTemp.get(0).codeInfos);
							}
						} else {
							return;
						}

						return;
					}
				}
				ToastUtil.showToast("未匹配到此防伪码信息!");
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ToastUtil.showToast("防伪码查询失败");
		}
	}

	/**
	 * Box code that was scanned. Duplicate and delete lookups compare this code, not the returned
	 * product code.
	 */
	private class ScanPackcases extends DefaultHttpCallback {
		/**
		 * 箱码
		 */
		String box_code = "";

		public ScanPackcases(Context context, String box_code) {
			super(context);
			this.box_code = box_code;
		}

		@Override
		public void onResponseSuccess(String result) {
			ReturnValue reValue = GsonUtil.getPerson(result, ReturnValue.class);
			dismissLoadDialog();
			if (reValue == null) {
				ToastUtil.showToast(getString(R.string.server_error));
				return;
			}
			String pid = reValue.getDataFieldValue("pid");
			String code = reValue.getDataFieldValue("code");
			String qty = reValue.getDataFieldValue("qty");
			int qtyInt = MyIntegerUtils.parseInt(qty);
			// Box delete finds the first line holding the box, removes it and scans that product
			// with -qty, so a box of 12 adds 12 back to what is left.
			if (scanType == 3) {
				//删除这个箱码
				for (int i = 0; i < mListTemp.size(); i++) {
					for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
						if (StringUtil.isSame(box_code, mListTemp.get(i).codeInfos.get(j).box_code)) {
							mListTemp.get(i).codeInfos.remove(j);
							VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false); //震动
							setVoice("减一箱");
							setScanDatas(code, "", mListTemp.get(i).prodcode, -qtyInt);
							return;
						}
					}
				}
				ToastUtil.showToast("没有找到可删除的箱码！");
			} else {
				// Box add refuses a box any line already holds, then matches a line by the
				// returned pid or code.
				for (int i = 0; i < mListTemp.size(); i++) {
					for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
						if (StringUtil.isSame(box_code, mListTemp.get(i).codeInfos.get(j).box_code)) {
							ToastUtil.showToast("箱码已经存在  不能重复添加！");
							return;
						}
					}
				}
				for (int i = 0; i < mListTemp.size(); i++) {
					if (StringUtil.isSame(pid, mListTemp.get(i).barcode)
							|| StringUtil.isSame(pid, StringUtil.replaceLine(mListTemp.get(i).prodcode))
							|| StringUtil.isSame(pid, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).prodid)))
							|| StringUtil.isSame(code, StringUtil.replaceLine(mListTemp.get(i).barcode))
							|| StringUtil.isSame(code, StringUtil.replaceLine(mListTemp.get(i).prodcode))
							|| StringUtil.isSame(code, StringUtil.replaceLine(mListTemp.get(i).prodid))) {

						// A box that does not fit what is left is refused as over-quantity: 5 left
						// and a box of 6 gives -1. A fitting box is recorded before the quantity
						// is applied.
						if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) - qtyInt < 0) {
							VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200, 200, 200}, false); //震动
							setVoice("超量");
							setScanDatasMove(mListTemp.get(i));
						} else {
							VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false); //震动
							setVoice("加一箱");
							GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
							goDownUpdateModle.box_code = box_code;
							goDownUpdateModle.qty = qty;
							mListTemp.get(i).codeInfos.add(goDownUpdateModle);
							setScanDatas(code, "", mListTemp.get(i).prodcode, qtyInt);
						}
						return;
					}
				}
				ToastUtil.showToast("拣货列表无此配件信息");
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
		}
	}

    /**
     * 任务开始，更改任务状态
     */
    private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {
        /**
         * The local task state becomes 3 (in progress) on any success response, even one that does
         * not parse.
         */
        public GetTaskActionUpdateTaskState(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person == null) {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
            getStockOutAndInList.state = 3;
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }


    /**
     * 获取货位
     */
    private class GetStockOutActionGetStkOutDetailStks extends DefaultHttpCallback {

        /**
         * Builds the chips from the ';'-separated shelf ids, each cut before its first '-':
         * 'A01-1;B02' gives '全部', 'A01' and 'B02', with '全部' selected. A failure leaves no chips,
         * so the refilter shows only finished lines. Both paths then load the scan-control flags.
         */
        public GetStockOutActionGetStkOutDetailStks(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            mListHlv.clear();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person == null) {
                return;
            }

            String stks = person.getDataFieldValue("stkids");
            if (!StringUtil.isEmpty(stks)) {
                String[] names = stks.split(";");
                for (int i = 0; i < names.length; i++) {
                    GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                    goDownUpdateModle.stkid = names[i];
                    if (names[i].indexOf("-") > 0) {
                        goDownUpdateModle.stkid = names[i].substring(0, names[i].indexOf("-"));
                    }
                    mListHlv.add(goDownUpdateModle);
                }
                GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                goDownUpdateModle.stkid = "全部";
                mListHlv.add(0, goDownUpdateModle);
            } else {
                GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                goDownUpdateModle.stkid = "全部";
                mListHlv.add(goDownUpdateModle);
            }
            ((GoDownUpdateModle) mListHlv.get(0)).isSelectStkid = true;
            godownUpdateHlvAdapter.notifyDataSetChanged();
            setAllNumsIntoSelectPag(false);
            getTaskActionGetScanProductCodeControl();

        }

        @Override
        public void onResponseFailed(String error) {
            ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
            mListHlv.clear();
            godownUpdateHlvAdapter.notifyDataSetChanged();
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this.getString(R.string.server_error));
            }
            setAllNumsIntoSelectPag(false);
            getTaskActionGetScanProductCodeControl();

        }

    }

    /**
     * 获取单据
     */
    private class GetStockOutActionGetStkOutInfo extends DefaultHttpCallback {
        /**
         * Header rows passed on from the task-detail step, separate from the activity field of the
         * same name.
         */
        List<PackListInfoModle> dtHeaders;
        boolean isRefresh;
        String carOrder;

        public GetStockOutActionGetStkOutInfo(Context context, List<PackListInfoModle> dtHeaders, boolean isRefresh, String carOrder) {
            super(context);
            this.dtHeaders = dtHeaders;
            this.isRefresh = isRefresh;
            this.carOrder = carOrder;
        }

        /**
         * The chain goes on to the lines only on a full load; a reload ends here and closes the
         * loading state.
         */
        @Override
        public void onResponseSuccess(String result) {
            List<GoDownUpdateModle> dtMains = null;
            List<GoDownUpdateModle> dtDetails = null;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                dtMains = person.getPersons("dtMain", GoDownUpdateModle.class);
                dtDetails = person.getPersons("dtDetail", GoDownUpdateModle.class);
            }
            setDocnoType(dtHeaders, dtMains, dtDetails, carOrder);
            if (isRefresh) {
                getGodownDatas(false);
            } else {
                dismissLoadDialogNull();
            }

        }

        @Override
        public void onResponseFailed(String error) {
            ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this.getString(R.string.server_error));
            }
            setDocnoType(null, null, null, "");
            if (isRefresh) {
                getGodownDatas(false);
            } else {
                dismissLoadDialogNull();
            }
        }
    }

    /**
     * 获取草稿
     */
    private class GetGodownDatas extends DefaultHttpCallback {
        /**
         * true for an image refresh, which leaves the picking state untouched.
         */
        boolean isScan;

        public GetGodownDatas(Context context, boolean isScan) {
            super(context);
            this.isScan = isScan;
        }

        @Override
        public void onResponseSuccess(String result) {
            setBaiDuInstence();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            List<GoDownUpdateModle> temp = person.getPersons("dt", GoDownUpdateModle.class);
            if (temp != null && temp.size() != 0) {
                for (int i = 0; i < temp.size(); i++) {
                    if (!StringUtil.isEmpty(temp.get(i).shelf_detail)) {
                        String[] split = temp.get(i).shelf_detail.split(";");
                        if (split != null) {
                            temp.get(i).mListShelfDetails.clear();
                            for (int j = 0; j < split.length; j++) {
                                GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                                String[] child = split[j].split(":");
                                if (child != null && child.length == 2) {
                                    goDownUpdateModle.shelfStkid = child[0];
                                    goDownUpdateModle.shelfQty = child[1];
                                    temp.get(i).mListShelfDetails.add(goDownUpdateModle);
                                }
                            }
                        }
                    }
                }
            }

            // An image refresh only copies defaultimage onto the visible lines.
            if (isScan) {

                dismissLoadDialogNull();
                for (int i = 0; i < mList.size(); i++) {
                    for (int j = 0; temp != null && j < temp.size(); j++) {
                        if (StringUtil.isSame(mList.get(i).id, temp.get(j).id)) {
                            mList.get(i).defaultimage = temp.get(j).defaultimage;
                        }
                    }
                }
                godownUpdateHlvAdapter.notifyDataSetChanged();
            } else {
                if (temp != null) {
                    for (int i = 0; i < temp.size(); i++) {
                        // Quantities are made positive with Math.abs and passed through
                        // subZeroAndDot, so '-5' gives 5.0 before formatting. picknullqty = qty -
                        // pickqtytemp is derived from the cleaned values.
                        temp.get(i).qty = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(temp.get(i).qty)) + "");
                        temp.get(i).pickqtytemp = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(temp.get(i).pickqtytemp)) + "");
                        temp.get(i).pickqty = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(temp.get(i).pickqty)) + "");
                    }
                    for (int i = 0; i < temp.size(); i++) {
                        temp.get(i).picknullqty = MyDoubleUtils.sub(temp.get(i).qty, temp.get(i).pickqtytemp);
                    }
                }
                mListTemp.clear();
                if (temp != null && temp.size() != 0) {
                    mListTemp.addAll(temp);
                }
                godownUpdatePresenter.setSPOrSIListData(GodownUpdateActivity.this, mList, mListTemp, null, null);

                // Finished lines go to the end before the codes are attached and the chips loaded.
                setScanDatasMove(null);
                getPackInfo();
            }


        }

        @Override
        public void onResponseFailed(String error) {
            setBaiDuInstence();
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this.getString(R.string.server_error));
            }
        }
    }

    /**
     * 获取条码信息
     */
    private class GetPackInfo extends DefaultHttpCallback {


        /**
         * Attaches saved codes to their lines by out_detail_id for outbound or in_detail_id for
         * inbound. code_type '0' entries keep box_code and lose security_code. code_type '1'
         * entries move box_code into security_code with tag 0, so they are counted and submitted
         * as security codes.
         */
        public GetPackInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            List<GoDownUpdateModle> mList = null;
            List<GoDownUpdateModle> mListYuChai = null;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            String seriesType = StringUtil.parseEmpty(person.getReturnItemValue("seriesType") != null ? person.getReturnItemValue("seriesType").toString() : "");
            mList = person.getPersons("data", GoDownUpdateModle.class);
            if (StringUtil.isSame(seriesType, "1")) {
                mListYuChai = person.getPersons("yuChaiBarcodeDetail", GoDownUpdateModle.class);
            }
            for (int i = 0; mList != null && i < mList.size(); i++) {
                for (int j = 0; j < mListTemp.size(); j++) {
                    if (StringUtil.isSame(getStockOutAndInList.reftype == 0 ? mList.get(i).out_detail_id : mList.get(i).in_detail_id, mListTemp.get(j).id)) {
                        if (StringUtil.isSame(mList.get(i).code_type, "0")) {
                            //产品码
                            mList.get(i).security_code = "";
                        } else if (StringUtil.isSame(mList.get(i).code_type, "1")) {
                            //箱码
                            mList.get(i).security_code = mList.get(i).box_code;
                            mList.get(i).box_code = "";
                            mList.get(i).tag = 0;
                        }
                        mListTemp.get(j).codeInfos.add(mList.get(i));
                    }
                }
            }
            // Series details are attached by drawing number with tag 2, and their barcode is shown
            // as the code.
            for (int i = 0; mListYuChai != null && i < mListYuChai.size(); i++) {
                for (int j = 0; j < mListTemp.size(); j++) {
                    if (StringUtil.isSame(mListYuChai.get(i).drawingno, mListTemp.get(j).drowingno)) {
                        mListYuChai.get(i).security_code = mListYuChai.get(i).barcode;
                        mListYuChai.get(i).tag = 2;
                        mListTemp.get(j).codeInfos.add(mListYuChai.get(i));
                    }
                }
            }
            // The chain continues to the shelf chips whether or not any codes were found.
            getStockOutActionGetStkOutDetailStks();
        }

        @Override
        public void onResponseFailed(String error) {
            ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this.getString(R.string.server_error));
            }
            getStockOutActionGetStkOutDetailStks();
        }
    }

    /**
     * 获取库存和占用
     */
    private class GetStockOutActionGetStkOutDetailInfo extends DefaultHttpCallback {
        /**
         * Shows the line's own stock and occupancy when they are non-zero, otherwise the balance
         * from the server. A failed call or an empty result falls back to the line's values.
         */
        GoDownUpdateModle goDownUpdateModle;

        public GetStockOutActionGetStkOutDetailInfo(Context context, GoDownUpdateModle goDownUpdateModle) {
            super(context);
            this.goDownUpdateModle = goDownUpdateModle;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                List<Map<String, Object>> mMapList = person.getDataTableFieldValue("dt");
                if (mMapList != null && mMapList.size() != 0) {
                    if (MyIntegerUtils.parseDouble(goDownUpdateModle.fqty) == 0) {
                        tv_inventory.setText(mMapList.get(0).get("fqty") != null ? mMapList.get(0).get("fqty").toString() : "");
                    } else {
                        tv_inventory.setText(goDownUpdateModle.fqty);
                    }

                    if (MyIntegerUtils.parseDouble(goDownUpdateModle.usedforsell_) == 0) {
                        tv_occupancy.setText(mMapList.get(0).get("usedforsell_") != null ? mMapList.get(0).get("usedforsell_").toString() : "");
                    } else {
                        tv_occupancy.setText(goDownUpdateModle.usedforsell_);
                    }
                } else {
                    tv_inventory.setText(goDownUpdateModle.fqty);
                    tv_occupancy.setText(goDownUpdateModle.usedforsell_);
                }
            } else {
                tv_inventory.setText(goDownUpdateModle.fqty);
                tv_occupancy.setText(goDownUpdateModle.usedforsell_);
            }
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this.getString(R.string.server_error));
            }
            tv_inventory.setText(goDownUpdateModle.fqty);
            tv_occupancy.setText(goDownUpdateModle.usedforsell_);
        }
    }

}
