/*
 * Runs the picking screen for one warehouse stock-out or stock-in document that belongs to a task,
 * which arrives as the serialized "getStockOutAndInList" extra. Opening the screen starts a chain
 * of requests in which each response callback starts the next: task detail, then document info,
 * then the shelf list, then the scan-code control and the detail rows. setDocnoType sets the
 * title, the bottom buttons and the scan mode from the document state, the task receiver and the
 * collaborator rows. Barcodes from the hardware scanner broadcast, the BLE scanner and the camera
 * all reach scanTo, which posts the code and merges the returned quantities into mList before
 * totals are worked out over mListTemp. The text of tv_orderTag acts as the workflow state:
 * setOutOrInFinish branches on it to start picking, confirm stock out or in, pass the task to
 * inspection or delivery, or complete the task.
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
 * the whole realtime movement of the warehouse.
 */
public class GodownUpdateRealTimeActivity extends BaseActivity implements View.OnClickListener,
        GodownUpdateLvRealTimeAdapter.GodownUpdateCLick,
        AdapterView.OnItemClickListener, AddWmsPackageUserRealTimeUtils.WmsAddUserSucess, LineEditText.IcleanClick {
    /**
     * Root view of the inflated layout, kept so the BLE scanner dialog can anchor to it in
     * onResume.
     */
    View view;
    TextView tv_title;
    RelativeLayout rl_null;
    TextView tv_docno;//waybill.
    TextView tv_ydocno;//Purchase Orders.
    TextView tv_cusName;
    TextView tv_grade;
    TextView tv_working;
    LinearLayout lr_logisticsareaname;
    TextView tv_logisticsareaname;
    TextView tv_docnoRemarkTag;
    TextView tv_gradeTag;
    TextView tv_workingTag;
    TextView tv_man;//operator.
    TextView tv_orderTime;//order time.
    TextView tv_internal_instructions;
    TextView tv_releaseTime;//release time.
    TextView tv_performance;//performance.
    TextView tv_docnoRemark;//remark of the orders.
    TextView tv_whid;//warehouse.
    TextView tv_whidPup;//pup warehouse.
    TextView tv_yetOrder;//already.
    TextView tv_sendAdree;//send orders.
    TextView tv_logisAdree;//logistics Address.
    TextView tv_truckOrder;//logistics orders number.
    TextView tv_remark;
    TextView tv_occupancy;
    TextView tv_inventory;
    LinearLayout lr_internaldescription;
    TextView tv_internaldescription;
    ImageView img_more_internaldescription;
    ImageView img_more;//click to show more.
    ImageView img_code;//collaboration scan.
    ImageView img_eidtSendAdree;//send orders edit.
    LineEditText et_search;
    LinearLayout lr_scan;//top layout.
    LinearLayout lr_yet;//middle yet layout.
    LinearLayout lr_deliveryareaname;//delivery layout.
    TextView tv_whid_deliveryareaname;//delivery top.
    TextView tv_docno_deliveryareaname;//delivery top.
    LinearLayout lr_yetBottom;//bottom layout.
    LinearLayout lr_yetBottomEnd;//bottom layout.
    TextView tv_cusNameBottom;//bottom customerName.
    TextView tv_workingBottom;//bottom type.
    TextView tv_yetBottom;//bottom total.
    TextView tv_associates;//linked operator.
    TextView tv_orderTag;
    TextView tv_allFinish;//finish all.
    HorizontalListView hLv;
    LinearLayout lr_hLv;
    RelativeLayout lr_line;
    ListView slideCutListView;
    /**
     * Shelf chips for the horizontal list, each a GoDownUpdateModle that uses only stkid and
     * isSelectStkid; once the shelf response arrives, index 0 is the "全部" chip, which stands for
     * every shelf.
     */
    List<Object> mListHlv = new ArrayList<>();
    /**
     * Rows currently shown in the list, which can be narrowed by the keyword or the selected
     * shelf; scan results are merged into these rows by detail id.
     */
    List<GoDownUpdateModle> mList = new ArrayList<>();
    /**
     * Rows for the whole document, refilled only when "全部" is selected with an empty keyword or by
     * getGodownYetAllDatas; totals, finish checks and every submission payload read this list,
     * never mList.
     */
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    GodownUpdateLvRealTimeAdapter godownUpdateLvAdapter;
    /**
     * Warehouse id of the first task header row; the scan-code control response leaves rows
     * editable when this id is among its allowed stores.
     */
    String whid;//warehouse ID.
    GodownUpdatePresenter godownUpdatePresenter;
    GetStockOutAndInList getStockOutAndInList;
    /**
     * Starts at 1 and no method in this class changes it, so scanTo posts every barcode it
     * receives.
     */
    int scanType = 1;
    TextView tv_collaboration;
    ImageView img_moreTitle;

    MediaPlayer mediaPlayer;
    /**
     * Labels for the bottom more-menu; onClick matches the chosen label text in a switch, so a
     * label here and its case must stay identical.
     */
    List<Object> btnList = new ArrayList<>();//list of new layout data.
    /**
     * Labels for the second more-menu, matched by text in onClick the same way as btnList.
     */
    List<Object> btnList_d = new ArrayList<>();//list of new layout data.

    SharedPreferencesHelper sp;
    EditText et_skid;
    String needdelivery = "";//whether the data has a valid delivery zone.
    Gson gson;

    /**
     * Secondary mode handed to the list adapter with docnoScanType; setDocnoType sets it to 0, 2
     * or -99 depending on the branch it takes.
     */
    int docnoScanTypeTemp;
    int isScanCutCode;//whether it has wave.

    /**
     * First header row of the task detail, set in setDocnoType only when headers came back; the
     * exception-register action reads its docno.
     */
    PackListInfoModle packListInfoHeadModle;

    String isinspectionprocess = "";//Whether the inspection process is on (only effective for stockout).
    /**
     * Each tap on the ignore button of the empty-shelf dialog appends one entry and writes the
     * whole list as JSON to shared preferences under "listOverlook".
     */
    List<OverlookGodownModle> listOverlook;//Not Put Warehouse scan log.
    ImageView img_more_bottom;//more.
    ImageView img_more_bottom_d;//more.

    /**
     * Collaborator rows from the task detail, each a map read by the keys "userid" and
     * "jobcategory"; setDocnoType looks for the current user with jobcategory "2" in the
     * inspection stage and "3" in the delivery stage.
     */
    List<Map<String, Object>> dtCollaboraorUser;//collaboration user.

    LinearLayout lr_default;//default layout.
    TextView tv_default;
    String internaldescription = "";

    GodownActivityPresenter godownActivityPresenter;
    /**
     * setDocnoType sets 0 before picking starts, 1 while picking or inspecting and 2 when the
     * screen is read-only or done; showInOutOk closes the screen instead of asking when it is 2.
     */
    int docnoScanType;//Lock Wave; scans go to scanTo only when 1.
    /**
     * Set just before outAndInOk and releaseDelivery send their requests, so addLogMsg can report
     * how many whole seconds the call took.
     */
    long startReqtime;
    /**
     * While this dialog is showing, every scan source writes the code into et_skid instead of
     * treating it as a product scan.
     */
    Dialog dialogNullSkidHandle;
    /**
     * Lets isAllStockOutInspection skip the completion prompt on its first call, which comes from
     * the initial row load rather than from a user action.
     */
    boolean isFirstIn = true;

    /**
     * Refilled with exactly one item before each label print and shared with the print screens
     * through AppContext under "aogPrints".
     */
    List<AOGMakeModle> aogPrints = new ArrayList<>();//list attribute when in aog.

    // swallows the first back key press of a dialog
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returns true, consuming the key, for any back press whose repeat count is 0;
            // held-key repeats and all other keys return false and keep the dialog's default
            // handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false; // forward other event.
            }
        }
    };
    //delivery zone selection popup.
    List<Object> listPupop = new ArrayList<>();
    /**
     * Delivery area id sent as deliveryareaId with StockOutAction.ScanConfirmStockOut; it is
     * updated by setDocnoType, the area picker dialog and the delivery-area popup.
     */
    String deliveryareaId = "";
    /**
     * Header rows from the last task-detail response, reset to null at the start of each response;
     * print actions read companycode from index 0 and SetStockInOrOutDetail needs its refbillmid.
     */
    List<PackListInfoModle> dtHeaders;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_godown_update_real_time, null);
        setContentView(view);
        // Required: initView reads fields of this object without a null check, so the launching
        // Intent must carry the "getStockOutAndInList" extra.
        getStockOutAndInList = (GetStockOutAndInList) getIntent().getSerializableExtra("getStockOutAndInList");
        sp = new SharedPreferencesHelper(this);
        // Created before any scan can arrive, because the scan callbacks check this presenter's
        // dialogHandle before deciding where a code goes.
        godownActivityPresenter = new GodownActivityPresenter();
        initView();
    }

    /**
     * Binds the views and listeners, hides the sections that stock-in does not use, then starts
     * the task-detail chain with a shelf refresh.
     */
    public void initView() {

        isScanCutCode = sp.getInt("isScanCutCode");

        // The flag is set to 1 for the life of this screen and reset to 0 in onDestroy.
        sp.putInt("scan_local_serve", 1);//flag to distinguish local wms.

        btnList.add("异常登记");//new layout.
        btnList_d.add("分配发货区");//new layout.

        // Registers this activity with the shared helper so addUserSucess reloads the task detail
        // after a collaborator is added.
        AddWmsPackageUserRealTimeUtils.getInstance().setWmsAddUserSucess(this);
        godownUpdatePresenter = new GodownUpdatePresenter();

        tv_title = findViewById(R.id.tv_title);
        rl_null = findViewById(R.id.rl_null);
        tv_docno = findViewById(R.id.tv_docno);
        tv_ydocno = findViewById(R.id.tv_ydocno);
        tv_cusName = findViewById(R.id.tv_cusName);
        tv_gradeTag = findViewById(R.id.tv_gradeTag);
        tv_grade = findViewById(R.id.tv_grade);
        tv_workingTag = findViewById(R.id.tv_workingTag);
        tv_working = findViewById(R.id.tv_working);
        lr_logisticsareaname = findViewById(R.id.lr_logisticsareaname);
        tv_logisticsareaname = findViewById(R.id.tv_logisticsareaname);
        tv_docnoRemarkTag = findViewById(R.id.tv_docnoRemarkTag);
        tv_docnoRemark = findViewById(R.id.tv_docnoRemark);
        tv_whid = findViewById(R.id.tv_whid);
        tv_man = findViewById(R.id.tv_man);
        tv_orderTime = findViewById(R.id.tv_orderTime);
        tv_internal_instructions = findViewById(R.id.tv_internal_instructions);
        tv_releaseTime = findViewById(R.id.tv_releaseTime);
        tv_performance = findViewById(R.id.tv_performance);
        lr_yet = findViewById(R.id.lr_yet);
        lr_scan = findViewById(R.id.lr_scan);
        tv_whidPup = findViewById(R.id.tv_whidPup);
        et_search = this.findViewById(R.id.et_search);
        tv_yetOrder = findViewById(R.id.tv_yetOrder);
        //add delivery module.
        lr_deliveryareaname = findViewById(R.id.lr_deliveryareaname);
        tv_whid_deliveryareaname = findViewById(R.id.tv_whid_deliveryareaname);
        tv_docno_deliveryareaname = findViewById(R.id.tv_docno_deliveryareaname);
        tv_sendAdree = findViewById(R.id.tv_sendAdree);
        tv_logisAdree = findViewById(R.id.tv_logisAdree);
        tv_truckOrder = findViewById(R.id.tv_truckOrder);
        tv_remark = findViewById(R.id.tv_remark);//remark.
        lr_internaldescription = findViewById(R.id.lr_internaldescription);
        tv_internaldescription = findViewById(R.id.tv_internaldescription);//internal instructions.
        img_more_internaldescription = findViewById(R.id.img_more_internaldescription);//internal instructions.
        img_more = findViewById(R.id.img_more);
        img_code = findViewById(R.id.img_code);
        img_eidtSendAdree = findViewById(R.id.img_eidtSendAdree);

        lr_hLv = findViewById(R.id.lr_hLv);
        lr_line = findViewById(R.id.lr_line);
        img_moreTitle = findViewById(R.id.img_moreTitle);

        lr_yetBottom = findViewById(R.id.lr_yetBottom);
        lr_yetBottomEnd = findViewById(R.id.lr_yetBottomEnd);

        tv_cusNameBottom = findViewById(R.id.tv_cusNameBottom);
        tv_workingBottom = findViewById(R.id.tv_workingBottom);
        tv_yetBottom = findViewById(R.id.tv_yetBottom);
        tv_associates = findViewById(R.id.tv_associates);
        tv_orderTag = findViewById(R.id.tv_orderTag);
        tv_allFinish = findViewById(R.id.tv_allFinish);

        img_more_bottom = findViewById(R.id.img_more_bottom);
        img_more_bottom_d = findViewById(R.id.img_more_bottom_d);
        tv_collaboration = findViewById(R.id.tv_collaboration);

        lr_default = findViewById(R.id.lr_default);
        tv_default = findViewById(R.id.tv_default);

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

        hLv = findViewById(R.id.hLv);
        hLv.setOnItemClickListener(this);
        godownUpdateHlvAdapter = new GodownUpdateHlvAdapter(this, mListHlv);
        hLv.setAdapter(godownUpdateHlvAdapter);

        slideCutListView = findViewById(R.id.slideCutListView);
        slideCutListView.setOnItemClickListener(this);

        godownUpdateLvAdapter = new GodownUpdateLvRealTimeAdapter(this, mList);
        godownUpdateLvAdapter.setGodownUpdateCLick(this);

        et_search.setIcleanClick(this);

        slideCutListView.setAdapter(godownUpdateLvAdapter);

        // reftype 1 selects the StockInAction endpoints throughout this class; for it the
        // collaboration button, the document remark, the logistics area and the
        // internal-instruction text are hidden.
        if (getStockOutAndInList.reftype == 1) {
            tv_collaboration.setVisibility(View.GONE);
            tv_docnoRemarkTag.setVisibility(View.GONE);
            tv_docnoRemark.setVisibility(View.GONE);
            lr_logisticsareaname.setVisibility(View.GONE);
            tv_internal_instructions.setVisibility(View.GONE);
        }

        // Wires the search box before the first load so a keyword typed while requests are running
        // is used by the next row query.
        setSearchDatas();
        // true makes the document-info callback also fetch the shelf list, which then loads the
        // scan-code control and the rows.
        getTaskActionGetTaskDetailByTaskId(true);
    }

    /**
     * Hooks the search box through editSearchKey; its success callback reloads the rows, and
     * getGodownDatas sends et_search's text as the keyword.
     */
    public void setSearchDatas() {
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
     * Registers the scan callbacks in onResume and removes them in onPause, so only the screen in
     * front receives scans.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A hardware scan goes to the first open target in this order: the collaboration dialog,
        // the empty-shelf dialog, the presenter's shelf-transfer dialog, and otherwise the search
        // box and scanTo.
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String json, final String barcodePIDStr, String pkNums, final String originalCode) {

                //collaboration dialog is open: pass the scanned user on.
                if (AddWmsPackageUserRealTimeUtils.getInstance().dialogCooperationOnly != null && AddWmsPackageUserRealTimeUtils.getInstance()
                        .dialogCooperationOnly.isShowing() && !isFinishing()) {

                    // The decoded text must split on "@" into exactly two parts; only the first
                    // part is handed on with the tag of the slot that opened the dialog, and any
                    // other shape is ignored.
                    final String[] ss = StringUtil.decodeWord(json).split("@");
                    if (ss != null && ss.length == 2) {
                        AddWmsPackageUserRealTimeUtils.getInstance().setScanData(AddWmsPackageUserRealTimeUtils.getInstance().tagClick, ss[0]);//set the scan.
                    }

                } else {

                    //long tag scanning scans are currently used primarily for handling skids.
                    if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {

                        //modify for new handling trays

                        if (json.toLowerCase().contains("http") && json.toLowerCase().contains("a=hj")) {
                            // For codes holding both "http" and "a=hj", the value after "c=" up to
                            // the next "&" becomes the shelf code; for a query ending
                            // "a=hj&x=12&c=A01" et_skid receives "A01".
                            String x = json.substring(json.indexOf("x=") + 2);
                            final String rcode;
                            if (x.indexOf("&") > 0) {
                                rcode = x.substring(0, x.indexOf("&"));
                            } else {
                                rcode = x;
                            }

                            String c = json.substring(json.indexOf("c=") + 2);
                            if (c.indexOf("&") > 0) {
                                c = c.substring(0, c.indexOf("&"));
                            }

                            json = c;
                        }

                        // Any other code text goes into the shelf box unchanged.
                        et_skid.setText(json);

                    } else {

                        if (godownActivityPresenter.dialogHandle != null && godownActivityPresenter.dialogHandle.isShowing() && !isFinishing()) {
                            // The presenter pulls a shelf id out of the code and fills its open
                            // transfer dialog with it.
                            String mstkid = godownActivityPresenter.getStkid(json);
                            godownActivityPresenter.setStkid(mstkid);

                        } else {
                            // The code always lands in the search box, but it is only posted to
                            // the server while docnoScanType is 1; before picking starts and after
                            // completion a scan only fills the box.
                            et_search.setText(json);
                            if (docnoScanType == 1) {
                                scanTo(json, pkNums, originalCode,barcodePIDStr);
                            }
                        }
                    }
                }
            }
        });

        // The BLE scanner callback follows the same routing as the hardware scanner except for the
        // collaboration dialog, which it does not check.
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(this, view);//连接ble
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(String json, final String barcodePIDStr, String pkNums, final String originalCode) {

                //long-tag scan, currently mainly for picking up trays
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {

                    if (json.toLowerCase().contains("http") && json.toLowerCase().contains("a=hj")) {
                        String x = json.substring(json.indexOf("x=") + 2);
                        final String rcode;
                        if (x.indexOf("&") > 0) {
                            rcode = x.substring(0, x.indexOf("&"));
                        } else {
                            rcode = x;
                        }

                        String c = json.substring(json.indexOf("c=") + 2);
                        if (c.indexOf("&") > 0) {
                            c = c.substring(0, c.indexOf("&"));
                        }

                        json = c;
                    }

                    et_skid.setText(json);
                } else {

                    if (godownActivityPresenter.dialogHandle != null && godownActivityPresenter.dialogHandle.isShowing() && !isFinishing()) {
                        //现在只处理弹出搬运屏转移框
                        String mstkid = godownActivityPresenter.getStkid(json);
                        godownActivityPresenter.setStkid(mstkid);

                    } else {
                        et_search.setText(json);
                        if (docnoScanType == 1) {
                            scanTo(json, pkNums, originalCode,barcodePIDStr);
                        }
                    }
                }
            }

            @Override
            public void bleSucess() {
                // 1 marks the BLE scanner as connected in the dialog's icon and -1 marks it as
                // failed.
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
        // Mirrors onResume: a paused screen stops receiving hardware scans.
        Common.getInstance(this).unRegisterScanBroadCast2_first();//销毁扫描回调
        // Clearing the BLE callback stops scans from reaching this screen while it is paused.
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);//销毁回调
    }

    /**
     * Handles a scanned barcode.
     * @param whsearch
     * @param tname
     * @param originalcode
     * @param barcodePIDStr
     */
    public void scanTo(final String whsearch, final String tname, String originalcode, String barcodePIDStr) {//scanning tracking.


        // Posts the scan as tag 1 with the pack count as the quantity, so the response plays "完成"
        // or "加1" and scrolls the list to the matched row.
        if (scanType == 1) {
            getStockOutScanCode(1, whsearch, tname, "", barcodePIDStr);
            // Both analytics calls record the same scan event.
            MobclickAgent.onEvent(this, "warehouse_in_myscan_barcode", UmengparameterUtils.setParameter());
            StatService.onEvent(this, "warehouse_in_myscan_barcode", "warehouse_in_myscan_barcode", 1, UmengparameterUtils.setParameter());
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Dispatches clicks from the header, the footer and the toolbar views to their actions.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_back:
                back();
                break;
            case R.id.tv_default:
                // A local list shadows the field of the same name; the popup labels map to the
                // sort order sent with the row query.
                List<Object> listPupop = new ArrayList<>();
                listPupop.clear();
                listPupop.add("默认");
                listPupop.add("货架升序");
                listPupop.add("货架降序");
                SelectPicPopupWindow04 mMenuView = new SelectPicPopupWindow04(GodownUpdateRealTimeActivity.this, -1, listPupop, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int pupPosition) {
                        tv_default.setText(listPupop.get(pupPosition).toString());
                        // Maps the chosen label to orderBy: "默认" sends "", "货架升序" sends "stkid
                        // asc" and "货架降序" sends "stkid desc".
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
                mMenuView.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.img_code:
                showRemarkCodeImage();
                break;
            case R.id.img_more_internaldescription:
                // Shows the full internal-instruction text in a bubble anchored to the tapped
                // icon.
                View view_internaldescription = LayoutInflater.from(GodownUpdateRealTimeActivity.this).inflate(R.layout.dialog_text, null);
                TextView tv_remark_internaldescription = view_internaldescription.findViewById(R.id.tv_remark);
                tv_remark_internaldescription.setText(tv_internaldescription.getText().toString());
                new BubbleDialog(GodownUpdateRealTimeActivity.this)
                        .addContentView(view_internaldescription)
                        .setClickedView(v)
                        .calBar(true)
                        .setOffsetY(8)
                        .show();
                break;
            case R.id.img_more:
                // Shows the full document remark in a bubble, the same way as the internal
                // instructions.
                View view = LayoutInflater.from(GodownUpdateRealTimeActivity.this).inflate(R.layout.dialog_text, null);
                TextView tv_remark = view.findViewById(R.id.tv_remark);
                tv_remark.setText(GodownUpdateRealTimeActivity.this.tv_remark.getText().toString());
                new BubbleDialog(GodownUpdateRealTimeActivity.this)
                        .addContentView(view)
                        .setClickedView(v)
                        .calBar(true)
                        .setOffsetY(8)
                        .show();
                break;
            case R.id.img_more_bottom:
                // The only entry in btnList opens the exception register screen for this document,
                // with the header fields and a per-row list of shortages.
                MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        switch (btnList.get(position).toString()) {
                            case "异常登记":
                                Intent intent = new Intent(GodownUpdateRealTimeActivity.this, ExceptionRegisterActivity.class);
                                ExceptionRegisterParamt exceptionRegisterParamt = new ExceptionRegisterParamt();
                                exceptionRegisterParamt.mid = getStockOutAndInList.id;
                                exceptionRegisterParamt.companyname = getStockOutAndInList.companyname;
                                exceptionRegisterParamt.taskId = getStockOutAndInList.taskId;
                                exceptionRegisterParamt.taskType = "SPChecking_WMS";
                                exceptionRegisterParamt.orderBillType = getStockOutAndInList.refbilltype;
                                exceptionRegisterParamt.refName = tv_whid_deliveryareaname.getText().toString();
                                // Reads packListInfoHeadModle, which setDocnoType sets only when
                                // the task detail returned header rows.
                                exceptionRegisterParamt.docno = packListInfoHeadModle.docno;
                                exceptionRegisterParamt.logisticsareaname = tv_logisAdree.getText().toString();
                                exceptionRegisterParamt.deliveryareaname = tv_sendAdree.getText().toString();
                                // Strips the "装车顺序：" prefix that setDocnoType puts in front of the
                                // car order, leaving only the value.
                                exceptionRegisterParamt.carOrder = tv_truckOrder.getText().toString().replaceAll("装车顺序：", "");
                                // Both strings get one entry per row of the document, each
                                // prefixed with a comma, so positions line up. For example, rows
                                // with ids 5 and 7 and shortages 0 and 2 append ",5,7" and ",0,2".
                                for (int i = 0; i < mListTemp.size(); i++) {
                                    exceptionRegisterParamt.orderdetailid += "," + mListTemp.get(i).id;
                                    exceptionRegisterParamt.picknullqty += "," + mListTemp.get(i).picknullqty;
                                }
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
                MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList_d, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        switch (btnList_d.get(position).toString()) {
                            case "分配发货区":
                                // The dialog's success callback keeps the area id in this activity
                                // and in the document object, so the next stock-out confirmation
                                // and the confirmation dialog both use the new area.
                                godownUpdatePresenter.showDeliveryAreaDialog(GodownUpdateRealTimeActivity.this, getStockOutAndInList, new GodownUpdateCallback.ISetDeliveryAreaCallback() {
                                    @Override
                                    public void setDeliveryAreaSucess(String deliveryAreaId, String deliveryAreaName) {
                                        GodownUpdateRealTimeActivity.this.deliveryareaId = deliveryAreaId;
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
            case R.id.img_moreTitle:
                // Toggles the scan bar, the shelf chips, the divider and the two delivery labels
                // together, keyed on the divider's current visibility, and swaps the arrow icon to
                // match.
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
            case R.id.img_eidtSendAdree:
                // Type 1 makes the area picked from the popup be saved on the server through
                // EditStkOutDeliverArea.
                getCommonActionGetDeliveryArea(tv_sendAdree, 1);
                break;
            case R.id.img_scan:
                // Request code 99 comes back to onActivityResult, where the code is sent through
                // the same routing as a hardware scan.
                intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.tv_yetOrder:
                // Clears every shelf selection, so getGodownDatas sends pickState "2" instead of a
                // stkid, because no chip is selected while the chip list is not empty.
                for (int i = 0; i < mListHlv.size(); i++) {
                    GoDownUpdateModle goDownUpdateModle = (GoDownUpdateModle) mListHlv.get(i);
                    goDownUpdateModle.isSelectStkid = false;
                }
                godownUpdateHlvAdapter.notifyDataSetChanged();
                tv_yetOrder.setBackgroundResource(R.color.color_divider);
                getGodownDatas(false);
                break;
            case R.id.tv_orderTag:
                // The bottom button first reloads the whole document into mListTemp;
                // GetGodownYetAllDatas then calls setOutOrInFinish, so its checks always run on
                // fresh data.
                getGodownYetAllDatas();
                break;
            case R.id.tv_allFinish:
                // Marks every row fully picked on the device only: picked becomes qty, the
                // shortage becomes "0" and scanned codes are cleared; no request is sent and the
                // list is not redrawn.
                for (int i = 0; i < mListTemp.size(); i++) {
                    GoDownUpdateModle goDownUpdateModle = mListTemp.get(i);
                    goDownUpdateModle.pickqtytemp = goDownUpdateModle.qty;
                    goDownUpdateModle.picknullqty = "0";
                    goDownUpdateModle.codeInfos.clear();
                }
                break;
            case R.id.tv_collaboration:
                PackListModle packListModle = new PackListModle();
                packListModle.taskId = getStockOutAndInList.taskId;
                AddWmsPackageUserRealTimeUtils.getInstance().getContext(this);
                // Both AppContext flags are cleared first, then only the flags that apply are set
                // before the helper loads the user list.
                AppContext.getInstance().put("needdelivery", "");
                AppContext.getInstance().put("isinspectionprocess", "");
                // Stops when neither delivery nor inspection is on and the button does not read
                // "完成拣货", since there is no later stage to assign people to.
                if (!StringUtil.isSame(needdelivery, "1") && !StringUtil.isSame(isinspectionprocess, "1")
                        && !StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")) {
                    ToastUtil.showToast("状态不是在拣货中，或者未开启任何的验货或者送货流程！");
                    return;
                }
                if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")
                        && StringUtil.isSame(needdelivery, "1") && StringUtil.isSame(isinspectionprocess, "1")) {
                    AppContext.getInstance().put("needdelivery", "1");
                    AppContext.getInstance().put("isinspectionprocess", "1");
                    AddWmsPackageUserRealTimeUtils.getInstance().getPackageActionGetPackUsers(4, packListModle);
                } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")
                        && !StringUtil.isSame(needdelivery, "1") && !StringUtil.isSame(isinspectionprocess, "1")) {
                    AddWmsPackageUserRealTimeUtils.getInstance().getPackageActionGetPackUsers(4, packListModle);
                } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")
                        && StringUtil.isSame(needdelivery, "1") && !StringUtil.isSame(isinspectionprocess, "1")) {
                    AppContext.getInstance().put("needdelivery", "1");
                    AddWmsPackageUserRealTimeUtils.getInstance().getPackageActionGetPackUsers(4, packListModle);
                } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")
                        && !StringUtil.isSame(needdelivery, "1") && StringUtil.isSame(isinspectionprocess, "1")) {
                    AppContext.getInstance().put("isinspectionprocess", "1");
                    AddWmsPackageUserRealTimeUtils.getInstance().getPackageActionGetPackUsers(4, packListModle);
                } else if (StringUtil.isSame(needdelivery, "1") && StringUtil.isSame(isinspectionprocess, "1")) {
                    AppContext.getInstance().put("needdelivery", "1");
                    AppContext.getInstance().put("isinspectionprocess", "1");
                    AddWmsPackageUserRealTimeUtils.getInstance().getPackageActionGetPackUsers(4, packListModle);
                } else if (StringUtil.isSame(needdelivery, "1")) {
                    AppContext.getInstance().put("needdelivery", "1");
                    AddWmsPackageUserRealTimeUtils.getInstance().getPackageActionGetPackUsers(3, packListModle);
                } else if (StringUtil.isSame(isinspectionprocess, "1")) {
                    AppContext.getInstance().put("isinspectionprocess", "1");
                    AddWmsPackageUserRealTimeUtils.getInstance().getPackageActionGetPackUsers(4, packListModle);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 显示二维码的备注
     */
    public void showRemarkCodeImage() {
        final Dialog dialogHandle_remark = new Dialog(this, R.style.Theme_Transparent);// 创建自定义样式dialog
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_remark_image, null);
        dialogHandle_remark.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_remark.setContentView(view);
        dialogHandle_remark.show();// 显示对话框
        Display display = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽高
        WindowManager.LayoutParams lp = dialogHandle_remark.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.9); // 宽度为屏幕宽度的0.9
        dialogHandle_remark.getWindow().setAttributes(lp);
        ImageView im_android_bitmap = (ImageView) view.findViewById(R.id.img_code);
        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle_remark != null && dialogHandle_remark.isShowing() && !isFinishing()) {
                    dialogHandle_remark.dismiss();
                }
            }
        });

        if (!StringUtil.isEmpty(internaldescription)) {
            // The square QR bitmap is the window width less 80dp on each side; a null bitmap only
            // shows a toast.
            Bitmap bitmap = BitmapUtil.createQRCodeBitmap(StringUtil.parseEmpty(internaldescription), LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils.dip2px(this, 80.0F),
                    LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils.dip2px(this, 80.0F));
            if (bitmap != null) {
                im_android_bitmap.setImageBitmap(bitmap);
            } else {
                ToastUtil.showToast(this, "生成的bitmap为空！");
            }
        }
    }

    /**
     * Callback run after a server step succeeds; callers pass either a task-detail reload or a
     * finish that sets RESULT_OK.
     */
    public interface GetStkCompletedSucess {
        void sucess();
    }


    /**
     * 完成按钮，点击事件
     */
    public void setOutOrInFinish() {
        // Starting switches the UI into picking mode on the device at once, then tells the server:
        // StkStartPicking, UpdateTaskState (whose callback sets the document state to 3) and a
        // progress record.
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
            // Mode 1 enables posting scans; the adapter receives the new mode before it is
            // redrawn.
            docnoScanType = 1;
            godownUpdateLvAdapter.getTopParamt(docnoScanType, docnoScanTypeTemp, getStockOutAndInList);
            godownUpdateLvAdapter.notifyDataSetChanged();
            //开始拣货前的工作
            getStockInActionStkInStartPicking();
            getTaskActionUpdateTaskState();
            ReqMethod.getInstence().getTaskActionRecordTaskProgress(this, getStockOutAndInList.taskId);
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货") || StringUtil.isSame(tv_orderTag.getText().toString(), "完成提货")) {

            // Rows with isbarcode "1" must be picked fully by scanning; for example, such a row
            // with qty 5 and picked 3 blocks the finish with a toast.
            for (int i = 0; i < mListTemp.size(); i++) {
                if (StringUtil.isSame(mListTemp.get(i).isbarcode, "1") && MyIntegerUtils.parseDouble(mListTemp.get(i).pickqtytemp) < MyIntegerUtils.parseDouble(mListTemp.get(i).qty)) {
                    ToastUtil.showToast("此张单据存在条码管制的配件，不能直接" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成");
                    return;
                }
            }
            // Any row that still has a shortage stops the direct finish when AppContext
            // "IsMoreStkId" is "1"; otherwise the user gets a warning dialog.
            for (int i = 0; i < mListTemp.size(); i++) {
                if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {

                    if (StringUtil.isSame(AppContext.getInstance().get("IsMoreStkId") != null ? AppContext.getInstance().get("IsMoreStkId").toString() : "", "1")) {
                        ToastUtil.showToast("当前出仓单据还未全部" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成！");
                        return;
                    }
                    new SweetAlertDialog(GodownUpdateRealTimeActivity.this,
                            SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("当前出仓单据还未全部" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成" + "，" + "确定直接" + (getStockOutAndInList.reftype == 1 ? "入仓吗?" : (StringUtil.isSame(isinspectionprocess, "1") ? "拣货吗?" : "出仓吗?"))).setCancelText("确定").setConfirmText("继续" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货")).showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            //出仓或入仓
                            if (getStockOutAndInList.reftype == 1) {
                                //入仓
                                saveDocno("StockInAction.StockInGetCode", null, true);
                                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
                            } else {
                                if (StringUtil.isSame(isinspectionprocess, "1")) {
                                    //送检
                                    getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                        @Override
                                        public void sucess() {
                                            getTaskActionGetTaskDetailByTaskId(false);
                                        }
                                    });
                                } else {
                                    //出仓
                                    saveDocno("StockOutAction.StockOutGetCode", null, true);
                                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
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

            new SweetAlertDialog(GodownUpdateRealTimeActivity.this,
                    SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("当前出仓单据已经全部" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成" + "，" + "确定直接" + (getStockOutAndInList.reftype == 1 ? "入仓吗?" : "出仓吗?")).setCancelText("确定").setConfirmText("取消").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismiss();
                    //出仓或入仓
                    if (getStockOutAndInList.reftype == 1) {
                        // Stock-in confirms the scanned receipt and closes with RESULT_OK so the
                        // caller can refresh.
                        outAndInOk("StockInAction.ScanConfirmStockIn", null, new GetStkCompletedSucess() {
                            @Override
                            public void sucess() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
                    } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货") && (StringUtil.isSame(needdelivery, "1") || StringUtil.isSame(isinspectionprocess, "1"))) {
                        // Both flags on: PickingCompleted moves the task to inspection first.
                        if (StringUtil.isSame(needdelivery, "1") && StringUtil.isSame(isinspectionprocess, "1")) {
                            //送货送检
                            getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                @Override
                                public void sucess() {
                                    getTaskActionGetTaskDetailByTaskId(false);
                                }
                            });
                        } else if (!StringUtil.isSame(isinspectionprocess, "0") && !StringUtil.isEmpty(isinspectionprocess)) {
                            if (StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery)) {
                                //送检
                                getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                    @Override
                                    public void sucess() {
                                        getTaskActionGetTaskDetailByTaskId(false);
                                    }
                                });
                            }
                        } else {
                            //送货
                            outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                                @Override
                                public void sucess() {
                                    getTaskActionGetTaskDetailByTaskId(false);
                                }
                            });
                            ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
                        }
                    } else {
                        // Plain stock-out with no later stage confirms and closes the screen.
                        outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                            @Override
                            public void sucess() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
                    }
                }
            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(final SweetAlertDialog sDialog) {
                    sDialog.dismiss();
                }
            }).show();

        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成送货")) {
            // Refuses to complete delivery for documents whose refbillcode is longer than two
            // characters and starts with SS, SL, PT or OO while neither a send area nor a
            // logistics area is set; for example, "SL0012" with "发货区:未指定" and an empty logistics
            // area gets the toast.
            if (!StringUtil.isEmpty(getStockOutAndInList.refbillcode) && getStockOutAndInList.refbillcode.length() > 2 && (StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "SS") || StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "SL") || StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "PT") || StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "OO")) && (StringUtil.isEmpty(tv_sendAdree.getText().toString()) || ((!StringUtil.isEmpty(tv_sendAdree.getText().toString())) && StringUtil.isSame((tv_sendAdree.getText().toString()).replaceAll("发货区:", ""), "未指定")) || ((!StringUtil.isEmpty(tv_sendAdree.getText().toString())) && StringUtil.isEmpty((tv_sendAdree.getText().toString() + "").replaceAll("发货区:", "")))) && (StringUtil.isEmpty(tv_logisticsareaname.getText().toString()))) {
                ToastUtil.showToast("未指定发货区");
                return;
            }
            // The complete-task callback closes the screen on success.
            getStkOutTaskActionCompleteTask();
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成验货")) {
            // Completing inspection confirms the stock-out; without delivery the screen closes,
            // otherwise it reloads into the delivery stage.
            if (StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery)) {
                //出仓
                outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                    @Override
                    public void sucess() {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
            } else {
                outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                    @Override
                    public void sucess() {
                        getTaskActionGetTaskDetailByTaskId(false);
                    }
                });
                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
            }
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始任务")) {
            // Restarts this user's task with stopState "0"; on success the callback changes the
            // button to "完成验货".
            getTaskActionStopOrStartUserTask("0");
        }


    }


    /**
     * 完成按钮点击事件确认后，右下角按钮是否显示
     */
    public void setIsAllFinish() {
        if (StringUtil.isContain(tv_orderTag.getText().toString(), "完成")) {
            // The finish-all shortcut appears only for one fixed userid and only while the button
            // text contains "完成".
            if (StringUtil.isSame(mUser.userid, "29993")) {
                tv_allFinish.setVisibility(View.VISIBLE);
            } else {
                tv_allFinish.setVisibility(View.GONE);
            }
        } else {
            tv_allFinish.setVisibility(View.GONE);
        }


        // The delivery-area menu shows while the picking list is visible or during delivery.
        if (lr_yet.getVisibility() == View.VISIBLE || StringUtil.isSame(tv_orderTag.getText().toString(), "完成送货")) {
            img_more_bottom_d.setVisibility(View.VISIBLE);
        } else {
            img_more_bottom_d.setVisibility(View.GONE);
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == hLv) {
            // Switching to another chip clears the keyword first, so the new shelf's rows are not
            // narrowed further by an old search.
            for (int i = 0; i < mListHlv.size(); i++) {
                GoDownUpdateModle modle = (GoDownUpdateModle) mListHlv.get(i);
                if (modle.isSelectStkid && position != i) {
                    et_search.setText("");
                }
            }
            for (int i = 0; i < mListHlv.size(); i++) {
                GoDownUpdateModle modle = (GoDownUpdateModle) mListHlv.get(i);
                if (position == i) {
                    modle.isSelectStkid = true;
                } else {
                    modle.isSelectStkid = false;
                }
            }
            godownUpdateHlvAdapter.notifyDataSetChanged();
            tv_yetOrder.setBackgroundResource(R.color.white);
            // Reloads rows for the chip just selected; "全部" sends an empty stkid.
            getGodownDatas(false);
        } else if (parent == slideCutListView) {
            showProdOldMoreDialog(mList.get(position));
        }

    }

    /*------------------------------------ 开始拣货 ---------------------------------------*/

    private class GetStockInActionStkInStartPicking extends DefaultHttpCallback {

        public GetStockInActionStkInStartPicking(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue rl = GsonUtil.getPerson(result, ReturnValue.class);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();
            ReturnValue returnValue1 = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue1 != null) {
                ToastUtil.showToast(returnValue1.Message);
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this.getString(R.string.server_error));
            }
        }
    }

    /*
                显示详情
         */
    public void showProdOldMoreDialog(final GoDownUpdateModle gudm) {
        final Dialog dialogHandle_Xiang = new Dialog(GodownUpdateRealTimeActivity.this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_prodoldmore, null);

        dialogHandle_Xiang.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_Xiang.setContentView(view);
        dialogHandle_Xiang.show();

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams attributes = dialogHandle_Xiang.getWindow().getAttributes();
        attributes.width = (int) (d.getWidth() * 0.9);
        dialogHandle_Xiang.getWindow().setAttributes(attributes);

        TextView tv_oldProdCode = (TextView) view.findViewById(R.id.tv_oldProdCode);
        TextView tv_featurecode = (TextView) view.findViewById(R.id.tv_featurecode);
        // These two views are kept in fields so the stock-balance callback, which arrives later,
        // can fill the dialog opened last.
        tv_inventory = (TextView) view.findViewById(R.id.tv_inventory);
        tv_occupancy = (TextView) view.findViewById(R.id.tv_occupancy);
        tv_inventory.setVisibility(View.VISIBLE);
        TextView tv_nullQty = (TextView) view.findViewById(R.id.tv_nullQty);
        TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        TextView tv_prodInfo = (TextView) view.findViewById(R.id.tv_prodInfo);
        TextView tvPrintCode = (TextView) view.findViewById(R.id.tv_printCode);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);

        tv_oldProdCode.setText(gudm.oldcode);
        tv_featurecode.setText(gudm.featurecodes);
        tv_nullQty.setText(gudm.picknullqty);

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
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GodownUpdateRealTimeActivity.this, PhotographActivity.class);
                intent.putExtra("peiId", gudm.prodid);
                intent.putExtra("biaoTi", gudm.prodname);
                // Request 299 with result code 3 reloads only the row images.
                startActivityForResult(intent, 299);
            }
        });
        tv_prodInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GodownUpdateRealTimeActivity.this, PartsDetailsActivity.class);
                intent.putExtra("id", gudm.prodid);
                startActivity(intent);
            }
        });
        tvPrintCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds a one-item print list shared through AppContext before either print path
                // starts.
                aogPrints.clear();
                AOGMakeModle aogMakeModle = new AOGMakeModle();
                aogMakeModle.prodid = gudm.prodid;
                aogMakeModle.whid = gudm.whid;
                aogMakeModle.confirmqty = "1";

                aogPrints.add(aogMakeModle);
                AppContext.getInstance().put("aogPrints", aogPrints);

                AppContext.getInstance().put("barcodeUserName", mUser.username);

                // 以下几家租户走TSC打印页面
                if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")) {
                    List<Produce> produces = new ArrayList<>();
                    Produce produce = new Produce();
                    produce.prodid = gudm.prodid;
                    produce.prodname = gudm.prodname;
                    produce.prodcode = gudm.prodcode;
                    produce.drowingno = gudm.drowingno;
                    produce.fitcar = gudm.fitcar;
                    produce.prodarea = gudm.prodarea;
                    produce.spec = gudm.spec;
                    produce.featurecodes = gudm.featurecodes;
                    produce.printNumber = 1;
                    produce.任务员 = "";
                    produce.包装数 = gudm.packnumber;
                    produce.whidname = tv_whidPup.getText().toString();
                    produce.whid = gudm.whid;
                    produce.qty = gudm.qty;
                    produce.stkid = gudm.stkid;
                    produce.barcode = gudm.barcode;
                    // Company code comes from the first task header only when headers were loaded.
                    if (dtHeaders != null && dtHeaders.size() != 0) {
                        produce.companyCode = dtHeaders.get(0).companycode;
                    }

                    produces.add(produce);
                    Intent mIntent = new Intent(GodownUpdateRealTimeActivity.this, TSC_WifiPrintsActivity.class);
                    mIntent.putExtra("TYPE_PRINT", "TYPE_PROD");
                    mIntent.putExtra("data", (Serializable) produces);
                    startActivity(mIntent);
                } else {
                    BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(GodownUpdateRealTimeActivity.this, "1"
                            , null, 6, gudm.prodid, "", "", "");
                }

            }
        });
        // Starts the stock lookup last, after the dialog's views exist, since its callback writes
        // into tv_inventory and tv_occupancy.
        getStockOutActionGetStkOutDetailInfo(gudm);
    }


    /************开始拣货*****************/
    public void getStockInActionStkInStartPicking() {
        // Tells the server picking has started; billType is "0" when reftype is 1 and "1"
        // otherwise.
        Paramats pm = new Paramats("StockInAction.StkStartPicking", mUser.rentid);
        pm.setParameter("rentid", mUser.rentid);
        pm.setParameter("chainid", mUser.chainid);
        pm.setParameter("userid", mUser.userid);
        pm.setParameter("usertoken", mUser.userToken);
        pm.setParameter("mId", getStockOutAndInList.id);// 出库单Id
        pm.setParameter("billType", getStockOutAndInList.reftype == 1 ? "0" : "1");
        new ApiCaller2(new GetStockInActionStkInStartPicking(this)).entrace(Constant.getErpUrl(this), pm, this, false);
    }

    /************获取商品库存明细*****************/
    public void getStockOutActionGetStkOutDetailInfo(GoDownUpdateModle gudm) {
        // Fetches stock balance for one product in one warehouse to fill the detail dialog.
        final Paramats pm = new Paramats("StkBalance.GetStkBalanceDetail", mUser.rentid);
        pm.setParameter("prodId", gudm.prodid);
        pm.setParameter("whId", gudm.whid);

        new ApiCaller2(new GetStockOutActionGetStkOutDetailInfo(this, gudm)).entrace(Constant.getErpUrl(this), pm, this, false);
    }

    /* 更改任务状态 */
    protected void getTaskActionUpdateTaskState() {
        showLoadDialog();
        // Moves the task forward on the server; the callback sets the document state to 3, which
        // setDocnoType reads as picking.
        Paramats pm = new Paramats("TaskAction.UpdateTaskState", mUser.rentid);
        pm.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetTaskActionUpdateTaskState(this)).entrace(Constant.getErpUrl(this), pm, this, false);
    }

    /**
     * Loads the detail rows for the current keyword and shelf chip; isScan true refreshes only the
     * row images and leaves quantities alone.
     */
    public void getGodownDatas(boolean isScan) {
        showLoadDialog();
        Paramats pm = new Paramats("StockOutAction.GetStkOutDetailInfo", mUser.rentid);
        pm.setParameter("rentid", mUser.rentid);
        pm.setParameter("chainid", mUser.chainid);
        pm.setParameter("userid", mUser.userid);
        pm.setParameter("usertoken", mUser.userToken);
        pm.setParameter("mid", getStockOutAndInList.id);// 出库单Id
        pm.setParameter("keyword", et_search.getText().toString());
        String currentStkid = "";
        boolean isAllCurrent = false;
        // Only the last selected chip counts; normally onItemClick keeps at most one selected.
        for (int i = 0; i < mListHlv.size(); i++) {
            if (((GoDownUpdateModle) mListHlv.get(i)).isSelectStkid) {
                isAllCurrent = true;
                currentStkid = ((GoDownUpdateModle) mListHlv.get(i)).stkid;
            }
        }
        // With chips present but none selected, the query asks for pickState "2" instead of a
        // shelf; with a chip selected, or no chips at all, it sends that chip's stkid, "" for
        // "全部".
        if (!isAllCurrent && mListHlv.size() != 0) {
            pm.setParameter("pickState", "2");
        } else {
            pm.setParameter("stkid", StringUtil.isSame(currentStkid, "全部") ? "" : currentStkid);
        }
        Pager pager = new Pager();
        pager.PageIndex = 1;
        // A single page of 1500 rows is requested, so rows past 1500 are not loaded.
        pager.PageSize = 1500;
        pm.Pager = pager;

        new ApiCaller2(new GetGodownDatas(this, isScan)).entrace(Constant.getErpUrl(this), pm, this, false);
    }

    /**
     * Loads every row of the document with no keyword, shelf or pick-state filter, so mListTemp
     * holds the whole document before setOutOrInFinish runs.
     */
    public void getGodownYetAllDatas() {
        showLoadDialog();
        Paramats pm = new Paramats("StockOutAction.GetStkOutDetailInfo", mUser.rentid);
        pm.setParameter("rentid", mUser.rentid);
        pm.setParameter("chainid", mUser.chainid);
        pm.setParameter("userid", mUser.userid);
        pm.setParameter("usertoken", mUser.userToken);
        pm.setParameter("mid", getStockOutAndInList.id);// 出库单Id

        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1500;
        pm.Pager = pager;
        new ApiCaller2(new GetGodownYetAllDatas(this)).entrace(Constant.getErpUrl(this), pm, this, false);
    }
    /************************ 订单信息 开始*******************************/

    public void getStockOutActionGetStkOutInfo(boolean isRefresh, List<PackListInfoModle> dtHeaders, String carOrder) {
        // The headers and car order from the task detail ride along in the callback so
        // setDocnoType can use them together with the document info.
        showLoadDialog();
        Paramats pm = new Paramats(getStockOutAndInList.reftype == 1 ? "StockInAction.GetStkInInfo" : "StockOutAction.GetStkOutInfo", mUser.rentid);
        pm.setParameter("mid", getStockOutAndInList.id);// 出库单Id
        new ApiCaller2(new GetStockOutActionGetStkOutInfo(this, dtHeaders, isRefresh, carOrder)).entrace(Constant.getErpUrl(this), pm, this, false);
    }

    /************************ 订单信息 结束*******************************/

    /************************ 获得仓库*******************************/
    public void getStockOutActionGetStkOutDetailStks() {
        showLoadDialog();
        // Loads the shelf ids used by the document for the chip list, using the stock-in or
        // stock-out endpoint by reftype.
        Paramats pm = new Paramats(getStockOutAndInList.reftype == 1 ? "StockInAction.GetStkInDetailStks" : "StockOutAction.GetStkOutDetailStks", mUser.rentid);
        pm.setParameter("rentid", mUser.rentid);
        pm.setParameter("chainid", mUser.chainid);
        pm.setParameter("userid", mUser.userid);
        pm.setParameter("usertoken", mUser.userToken);
        pm.setParameter("mid", getStockOutAndInList.id);// 出库单Id
        new ApiCaller2(new GetStockOutActionGetStkOutDetailStks(this)).entrace(Constant.getErpUrl(this), pm, this, false);
    }

    /************************ 获得仓库*******************************/

    /************************ 通过条码查商品*******************************/

    public void getStockOutScanCode(int tag, String barcode, String currentQty, String detailid, String barcodePIDStr) {
        // Posts one barcode or quantity change; tag 1 means a live scan and tag 2 a manual edit
        // from the quantity dialog.
        showLoadDialog();
        Paramats pm = new Paramats("StockOutAction.StockOutScanCode", mUser.rentid);
        pm.setParameter("barcode", barcode);//扫码的条码
        // An empty count is sent as "1", so a plain scan adds one unit.
        pm.setParameter("currentQty", StringUtil.isEmpty(currentQty) ? "1" : currentQty);//计数
        // A detail id pins the change to one row; scans leave it out and the server matches the
        // barcode.
        if (!StringUtil.isEmpty(detailid)) {
            pm.setParameter("detailid", detailid);//明细id
        }
        // The PID string is sent only for the listed rentid values.
        if (StringUtil.isSame(mUser.rentid, "5022") || StringUtil.isSame(mUser.rentid, "4353") || StringUtil.isSame(mUser.rentid, "5659") || StringUtil.isSame(mUser.rentid, "93240")) {
            pm.setParameter("pid", barcodePIDStr);
        }
        pm.setParameter("taskIds", getStockOutAndInList.taskId);
        new ApiCaller2(new GetStockOutScanCode(this, tag)).entrace(Constant.getErpUrl(this), pm, this, false);
    }


    /**
     * 根据单据头、主表、明细设置界面显示
     **/
    public void setDocnoType(List<PackListInfoModle> dtHeaders,List<GoDownUpdateModle> dtMains, List<GoDownUpdateModle> dtDetails,String carOrder) {
        GoDownUpdateModle goDownUpdateModel;

        String taskreceiverid;
        String state;
        // With no header rows, state becomes "1" and the receiver becomes "", so the current user
        // is never treated as the receiver.
        if (dtHeaders == null || dtHeaders.size() == 0) {
            state="1";
            taskreceiverid = "";
        } else {
            packListInfoHeadModle=dtHeaders.get(0);
            state =dtHeaders.get(0).state;
            taskreceiverid = dtHeaders.get(0).taskreceiverid;
        }
        // Maps the list state to a stage: 2 gives "1" (waiting), 3 or 5 gives "2" (in progress),
        // and 1 or any other value gives "3" (picked); for example, after UpdateTaskState sets 3
        // the stage is "2".
        String docstate;
        if(getStockOutAndInList.state==1){
            docstate="3";
        }else if(getStockOutAndInList.state==2){
            docstate="1";
        }else if(getStockOutAndInList.state==3||getStockOutAndInList.state==5){
            docstate="2";
        }else{
            docstate="3";
        }
        // Without main rows the screen shows the empty view with no button and scanning off (mode
        // 2).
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
            godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
        } else {
            goDownUpdateModel = dtMains.get(0);
            // The detail and quantity values copied here are later sent as wqty and pqty by the
            // confirm, save and delivery-area calls.
            getStockOutAndInList.details=goDownUpdateModel.details;
            getStockOutAndInList.qty=goDownUpdateModel.qty;
            needdelivery=goDownUpdateModel.needdelivery;

            isinspectionprocess=goDownUpdateModel.isinspectionprocess;

            // A user who is not the task receiver gets a read-only base layout; the stage may then
            // turn on inspection or delivery controls for collaborators.
            if(!StringUtil.isSame(taskreceiverid,mUser.userid)){
                tv_collaboration.setVisibility(View.GONE);
                lr_yetBottomEnd.setVisibility(View.GONE);
                rl_null.setVisibility(View.VISIBLE);
                lr_yet.setVisibility(View.GONE);
                lr_default.setVisibility(View.GONE);
                tv_orderTag.setText("");
                img_more_bottom.setVisibility(View.GONE);
                setIsAllFinish();
                docnoScanType = 2;
                godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
                switch (docstate) {
                    case "1":
                        if(getStockOutAndInList.reftype==1){
                            tv_title.setText(getStockOutAndInList.companyname + "(待提货)");
                        }else{
                            tv_title.setText(getStockOutAndInList.companyname + "(待拣货)");
                        }
                        docnoScanTypeTemp = 0;
                        break;
                    case "2":
                        //判断协同人员中是否包含当前人
                        boolean isSethe = false;
                        if(StringUtil.isSame(state,"5")){
                            if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                                for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                    String userid = "";
                                    if(dtCollaboraorUser.get(i).get("userid") != null) {
                                        userid = dtCollaboraorUser.get(i).get("userid").toString();
                                    }
                                    if (StringUtil.isSame(mUser.userid, userid)){
                                        String jobcategory = "";
                                        if(dtCollaboraorUser.get(i).get("jobcategory") != null) {
                                            jobcategory = dtCollaboraorUser.get(i).get("jobcategory").toString();
                                        }
                                        if(StringUtil.isSame(jobcategory,"2")){
                                            isSethe = true;
                                        }
                                    }
                                }
                            }
                            if(isSethe){
                                lr_yetBottomEnd.setVisibility(View.VISIBLE);
                                // An open exception shows "开始任务" so the user restarts the task
                                // first; otherwise "完成验货" shows, and the more-menu only appears
                                // for the main task user.
                                if(StringUtil.isSame(getStockOutAndInList.existsexception, "1")){
                                    tv_orderTag.setText("开始任务");
                                    img_more_bottom.setVisibility(View.GONE);
                                }else{
                                    tv_orderTag.setText("完成验货");
                                    if(StringUtil.isSame(mUser.userid,getStockOutAndInList.mainTaskId)){
                                        img_more_bottom.setVisibility(View.VISIBLE);
                                    }else{
                                        img_more_bottom.setVisibility(View.GONE);
                                    }
                                }
                                if(getStockOutAndInList.reftype==0){
                                    tv_collaboration.setVisibility(View.VISIBLE);
                                }
                            }else{
                                lr_yetBottomEnd.setVisibility(View.GONE);
                                tv_orderTag.setText("");
                                img_more_bottom.setVisibility(View.GONE);
                            }
                            setIsAllFinish();
                            docnoScanType = 1;
                            godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
                            tv_title.setText(getStockOutAndInList.companyname + "(正在验货)");
                        }else{
                            lr_yetBottomEnd.setVisibility(View.VISIBLE);
                            rl_null.setVisibility(View.GONE);
                            lr_yet.setVisibility(View.VISIBLE);
                            lr_default.setVisibility(View.VISIBLE);
                            tv_orderTag.setText(getStockOutAndInList.reftype==1?"完成提货":"完成拣货");
                            img_more_bottom.setVisibility(View.GONE);
                            setIsAllFinish();
                            if(getStockOutAndInList.reftype==1){
                                tv_title.setText(getStockOutAndInList.companyname + "(提货中)");
                            }else{
                                tv_title.setText(getStockOutAndInList.companyname + "(拣货中)");
                            }
                            if (dtDetails != null && dtDetails.size() != 0) {
                                tv_yetBottom.setText((getStockOutAndInList.reftype==1?"已提货":"已拣货:") + StringUtil.parseEmptyNumber(dtDetails.get(0).items) + "项 " + StringUtil.parseEmptyNumber(dtDetails.get(0).qtys) + "件");
                            }
                            docnoScanType = 1;
                            godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
                        }
                        break;
                    case "3":
                        //判断协同人员中是否包含当前人
                        isSethe = false;
                        // In stage "3", header state "4" means delivery and needs jobcategory "3"
                        // for the current user.
                        if(StringUtil.isSame(state,"4")){
                            if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                                for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                    String userid = "";
                                    if(dtCollaboraorUser.get(i).get("userid") != null) {
                                        userid = dtCollaboraorUser.get(i).get("userid").toString();
                                    }
                                    if (StringUtil.isSame(mUser.userid, userid)){
                                        String jobcategory = "";
                                        if(dtCollaboraorUser.get(i).get("jobcategory") != null) {
                                            jobcategory = dtCollaboraorUser.get(i).get("jobcategory").toString();
                                        }
                                        if(StringUtil.isSame(jobcategory,"3")){
                                            isSethe = true;
                                        }
                                    }
                                }
                            }
                            if(isSethe){
                                lr_yetBottomEnd.setVisibility(View.VISIBLE);
                                tv_orderTag.setText("完成送货");
                                img_more_bottom.setVisibility(View.GONE);
                            }else{
                                lr_yetBottomEnd.setVisibility(View.GONE);
                                tv_orderTag.setText("");
                                img_more_bottom.setVisibility(View.GONE);
                            }
                            setIsAllFinish();
                            docnoScanType = 2;
                            godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
                            tv_title.setText(getStockOutAndInList.companyname + "(正在送货)");
                        }else{
                            if(getStockOutAndInList.reftype==1){
                                tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
                            }else{
                                tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
                            }
                            docnoScanTypeTemp = 2;
                        }
                        break;
                    default://错误
                        if(getStockOutAndInList.reftype==1){
                            tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
                        }else{
                            tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
                        }
                        docnoScanTypeTemp = 2;
                        break;
                }

            }else{
                //负责人是本人
                tv_collaboration.setVisibility(View.GONE);
                docnoScanTypeTemp = -99;
                switch (docstate) {
                    case "1":
                        // Waiting stage: the start button shows, scanning stays off (mode 0), and
                        // the footer shows wholeqty items and partqty pieces still to pick.
                        lr_yetBottomEnd.setVisibility(View.VISIBLE);
                        rl_null.setVisibility(View.VISIBLE);
                        lr_yet.setVisibility(View.GONE);
                        lr_default.setVisibility(View.GONE);
                        tv_orderTag.setText(getStockOutAndInList.reftype==1?"开始提货":"开始拣货");
                        img_more_bottom.setVisibility(View.GONE);
                        setIsAllFinish();
                        if(getStockOutAndInList.reftype==1){
                            tv_title.setText(getStockOutAndInList.companyname + "(待提货)");
                        }else{
                            tv_title.setText(getStockOutAndInList.companyname + "(待拣货)");
                        }
                        if (dtMains != null && dtMains.size() != 0) {
                            tv_yetBottom.setText((getStockOutAndInList.reftype==1?"待提货":"待拣货:") + StringUtil.parseEmptyNumber(dtMains.get(0).wholeqty) + "项 " + StringUtil.parseEmptyNumber(dtMains.get(0).partqty) + "件");
                        }
                        docnoScanType = 0;
                        godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
                        if(getStockOutAndInList.reftype==0){
                            tv_collaboration.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "2":
                        //判断协同人员中是否包含当前人
                        boolean isSethe = false;
                        // During inspection the receiver sees the same buttons as a collaborator,
                        // but the picking list stays hidden.
                        if(StringUtil.isSame(state,"5")){
                            isSethe = false;
                            if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                                for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                    String userid = "";
                                    if(dtCollaboraorUser.get(i).get("userid") != null) {
                                        userid = dtCollaboraorUser.get(i).get("userid").toString();
                                    }
                                    if (StringUtil.isSame(mUser.userid, userid)){
                                        String jobcategory = "";
                                        if(dtCollaboraorUser.get(i).get("jobcategory") != null) {
                                            jobcategory = dtCollaboraorUser.get(i).get("jobcategory").toString();
                                        }
                                        if(StringUtil.isSame(jobcategory,"2")){
                                            isSethe = true;
                                        }
                                    }
                                }
                            }
                            if(isSethe){
                                lr_yetBottomEnd.setVisibility(View.VISIBLE);
                                if(StringUtil.isSame(getStockOutAndInList.existsexception, "1")){
                                    tv_orderTag.setText("开始任务");
                                    img_more_bottom.setVisibility(View.GONE);
                                }else{
                                    tv_orderTag.setText("完成验货");
                                    if(StringUtil.isSame(mUser.userid,getStockOutAndInList.mainTaskId)){
                                        img_more_bottom.setVisibility(View.VISIBLE);
                                    }else{
                                        img_more_bottom.setVisibility(View.GONE);
                                    }
                                }
                            }else{
                                lr_yetBottomEnd.setVisibility(View.GONE);
                                tv_orderTag.setText("");
                                img_more_bottom.setVisibility(View.GONE);
                            }
                            setIsAllFinish();

                            rl_null.setVisibility(View.VISIBLE);
                            lr_yet.setVisibility(View.GONE);
                            lr_default.setVisibility(View.GONE);
                            docnoScanType = 1;
                            godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
                            tv_title.setText(getStockOutAndInList.companyname + "(正在验货)");
                            if(getStockOutAndInList.reftype==0){
                                tv_collaboration.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // Picking stage: the list, sort selector and picked totals are visible
                            // and scans post (mode 1).
                            lr_yetBottomEnd.setVisibility(View.VISIBLE);
                            rl_null.setVisibility(View.GONE);
                            lr_yet.setVisibility(View.VISIBLE);
                            lr_default.setVisibility(View.VISIBLE);
                            tv_orderTag.setText(getStockOutAndInList.reftype==1?"完成提货":"完成拣货");
                            img_more_bottom.setVisibility(View.GONE);
                            setIsAllFinish();
                            if(getStockOutAndInList.reftype==1){
                                tv_title.setText(getStockOutAndInList.companyname + "(提货中)");
                            }else{
                                tv_title.setText(getStockOutAndInList.companyname + "(拣货中)");
                            }
                            if (dtDetails != null && dtDetails.size() != 0) {
                                tv_yetBottom.setText((getStockOutAndInList.reftype==1?"已提货":"已拣货:") + StringUtil.parseEmptyNumber(dtDetails.get(0).items) + "项 " + StringUtil.parseEmptyNumber(dtDetails.get(0).qtys) + "件");
                            }
                            docnoScanType = 1;
                            godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
                            if(getStockOutAndInList.reftype==0){
                                tv_collaboration.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case "3":
                        //判断协同人员中是否包含当前人
                        isSethe = false;
                        // During delivery only a jobcategory "3" collaborator gets "完成送货", and
                        // scanning is off.
                        if(StringUtil.isSame(state,"4")){
                            isSethe = false;

                            if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                                for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                    String userid = "";
                                    if(dtCollaboraorUser.get(i).get("userid") != null) {
                                        userid = dtCollaboraorUser.get(i).get("userid").toString();
                                    }
                                    if (StringUtil.isSame(mUser.userid, userid)){
                                        String jobcategory = "";
                                        if(dtCollaboraorUser.get(i).get("jobcategory") != null) {
                                            jobcategory = dtCollaboraorUser.get(i).get("jobcategory").toString();
                                        }
                                        if(StringUtil.isSame(jobcategory,"3")){
                                            isSethe = true;
                                        }
                                    }
                                }
                            }
                            if(isSethe){
                                lr_yetBottomEnd.setVisibility(View.VISIBLE);
                                tv_orderTag.setText("完成送货");
                                img_more_bottom.setVisibility(View.GONE);
                            }else{
                                lr_yetBottomEnd.setVisibility(View.GONE);
                                tv_orderTag.setText("");
                                img_more_bottom.setVisibility(View.GONE);
                            }
                            setIsAllFinish();
                            rl_null.setVisibility(View.VISIBLE);
                            lr_yet.setVisibility(View.GONE);
                            lr_default.setVisibility(View.GONE);
                            docnoScanType = 2;
                            godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
                            tv_title.setText(getStockOutAndInList.companyname + "(正在送货)");
                            if(getStockOutAndInList.reftype==0){
                                tv_collaboration.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // Finished: everything is hidden, scanning is off and the
                            // collaboration button is removed.
                            lr_yetBottomEnd.setVisibility(View.GONE);
                            rl_null.setVisibility(View.VISIBLE);
                            lr_yet.setVisibility(View.GONE);
                            lr_default.setVisibility(View.GONE);
                            tv_orderTag.setText("");
                            img_more_bottom.setVisibility(View.GONE);
                            setIsAllFinish();
                            docnoScanType = 2;//完成
                            godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
                            if(getStockOutAndInList.reftype==1){
                                tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
                            }else{
                                tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
                            }
                            tv_collaboration.setVisibility(View.GONE);
                        }
                        break;
                    default://错误
                        lr_yetBottomEnd.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                        lr_yet.setVisibility(View.GONE);
                        lr_default.setVisibility(View.GONE);
                        tv_orderTag.setText("");
                        img_more_bottom.setVisibility(View.GONE);
                        setIsAllFinish();
                        tv_yetBottom.setText("");
                        docnoScanType = 2;
                        godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
                        if(getStockOutAndInList.reftype==1){
                            tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
                        }else{
                            tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
                        }
                        break;
                }
            }


            // Header texts are filled from the first main row for every user and stage.
            tv_whidPup.setText(goDownUpdateModel.whname);
            tv_docno.setText(goDownUpdateModel.docno);
            tv_ydocno.setText("("+goDownUpdateModel.refbillname +goDownUpdateModel.refbillcode+")");
            tv_cusName.setText(goDownUpdateModel.companyname + " " + goDownUpdateModel.delivername);
            if(getStockOutAndInList.reftype==1){
                // Stock-in shows the pickup area and hides the delivery, logistics and car-order
                // labels.
                tv_working.setText(goDownUpdateModel.sendname);
                tv_workingTag.setText("提货区");
                tv_whid_deliveryareaname.setText("入仓");
                tv_sendAdree.setVisibility(View.GONE);
                tv_logisAdree.setVisibility(View.GONE);
                tv_truckOrder.setVisibility(View.GONE);
                img_eidtSendAdree.setVisibility(View.GONE);
            }else {
                tv_working.setText(goDownUpdateModel.deliveryareaname);
                if(dtHeaders!=null&&dtHeaders.size()!=0){
                    tv_logisticsareaname.setText(dtHeaders.get(0).logisticsareaname);
                    tv_logisAdree.setText("物流区："+dtHeaders.get(0).logisticsareaname);
                }
                tv_workingTag.setText("工作区");
                tv_whid_deliveryareaname.setText("出仓");
                // An empty area name shows "未指定"; the area id is copied into the document object
                // and the field so confirmations use the server's current value.
                tv_sendAdree.setText("发货区:"+(!StringUtil.isEmpty(goDownUpdateModel.deliveryareaname)?goDownUpdateModel.deliveryareaname:"未指定"));
                getStockOutAndInList.deliveryareaId=goDownUpdateModel.deliveryareaid;
                getStockOutAndInList.deliveryareaname=goDownUpdateModel.deliveryareaname;
                deliveryareaId=goDownUpdateModel.deliveryareaid;
                // The "装车顺序：" prefix added here is stripped again when the exception register
                // reads the label.
                tv_truckOrder.setText("装车顺序：" + carOrder);
                tv_sendAdree.setVisibility(View.VISIBLE);
                tv_logisAdree.setVisibility(View.VISIBLE);
                tv_truckOrder.setVisibility(View.VISIBLE);
                img_eidtSendAdree.setVisibility(View.GONE);
            }
        /**设置备注说明**/
            tv_remark.setText("备注：" + StringUtil.parseEmpty(goDownUpdateModel.refrematk));
            /**内部说明**/
            tv_internaldescription.setText("内部说明：" + StringUtil.parseEmpty(goDownUpdateModel.internaldescription));
            // Kept for showRemarkCodeImage, which draws it as a QR code.
            internaldescription=StringUtil.parseEmpty(goDownUpdateModel.internaldescription);
        if(StringUtil.isEmpty(goDownUpdateModel.refrematk)){
            img_more.setVisibility(View.GONE);
        }else{
            img_more.setVisibility(View.VISIBLE);
        }
        if(StringUtil.isEmpty(goDownUpdateModel.internaldescription)){
            img_more_internaldescription.setVisibility(View.GONE);
            lr_internaldescription.setVisibility(View.GONE);
        }else{
            img_more_internaldescription.setVisibility(View.VISIBLE);
            lr_internaldescription.setVisibility(View.VISIBLE);
        }
		if(StringUtil.isEmpty(goDownUpdateModel.internaldescription)){
			img_code.setVisibility(View.GONE);
		}else{
			img_code.setVisibility(View.VISIBLE);
		}
            tv_docnoRemark.setText(StringUtil.parseEmpty(goDownUpdateModel.refrematk));
            tv_docno_deliveryareaname.setText(goDownUpdateModel.docno);
            tv_whid.setText(goDownUpdateModel.whname);
            tv_man.setText(goDownUpdateModel.empname);
            tv_internal_instructions.setText("内部说明："+goDownUpdateModel.internaldescription);
        // The order-time label shows the picked date in stage "3" and the state name otherwise,
        // each in its own color.
        if(StringUtil.isSame(docstate,"3")){
            tv_orderTime.setText("拣货完成:"+goDownUpdateModel.auditdateString);
            tv_orderTime.setTextColor(getResources().getColor(R.color.color_danHuise));
        }else if(StringUtil.isSame(docstate,"1")){
            tv_orderTime.setText(goDownUpdateModel.docstatename);
            tv_orderTime.setTextColor(getResources().getColor(R.color.yellow));
        }else if(StringUtil.isSame(docstate,"2")){
            tv_orderTime.setText(goDownUpdateModel.docstatename);
            tv_orderTime.setTextColor(getResources().getColor(R.color.color_qianRed));
        }
            tv_releaseTime.setText("");
            tv_performance.setText("");
		}
	}

	/**
	 * 权限检查回调
	 */
	public interface IsEditStkidSucess{
		public void sucess();
		public void faiule();
	}

	/**
	 * Returns false and plays "重复" when the given security code already appears in the scanned
	 * codes of any row in mListTemp; the search is a full pass over rows and their codes.
	 */
	public boolean getOrderSecurity(String orderSecurity) {

		for (int k = 0; k < mListTemp.size(); k++) {

			for(int m = 0;m < mListTemp.get(k).codeInfos.size();m++){

				if (StringUtil.isSame(orderSecurity,mListTemp.get(k).codeInfos.get(m).security_code)) {
					ToastUtil.showToast("该防伪码已存在,请勿重复添加!");
					setVoice("重复");
					return false;
				}

			}

		}

		return true;
	}

	/**
	 * True when any chip already carries this stkid; it keeps "未指定" from being added twice.
	 */
	public boolean isSameStkid(String stkid) {

		for (int i = 0; i < mListHlv.size(); i++) {

			if (StringUtil.isSame(stkid,
					((GoDownUpdateModle) mListHlv.get(i)).stkid)) {
				return true;
			}

		}

		return false;
	}

	/**
	 *
	 * @param isClickType
	 * true 为点击验货完成，避免弹出验完对话框，
	 */
	public void isAllStockOutInspection(boolean isClickType) {
		boolean isVerifyFinish = true;

		for (int i = 0; i < mListTemp.size(); i++) {

			// For example, rows with qty 3 and picked 3 give shortage 0 and keep isVerifyFinish
			// true; any row with a positive shortage turns it off.
			if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
				isVerifyFinish = false;
			}

		}

		if (isVerifyFinish && docnoScanType == 1 && mListTemp.size() != 0
				&& !isClickType && !isFirstIn && !StringUtil.isSame(tv_orderTag.getText().toString(), "完成验货")){
			showInOutOk();
		}

		// Cleared after every call, so only the first automatic check after opening is skipped.
		isFirstIn = false;
	}

	/**
	 * Copies the latest quantities from matching mList rows into mListTemp by id, recomputes each
	 * shortage, then shows the picked totals in the footer.
	 */
	public void setBottomDatas() {

		for (int k = 0; k < mListTemp.size(); k++) {

			for(int m = 0;m < mList.size();m++){
				if (StringUtil.isSame(mListTemp.get(k).id, mList.get(m).id)) {
					// Math.abs makes the quantities non-negative before formatting, so a server
					// qty of "-3" is stored from 3.0.
					mListTemp.get(k).qty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mList.get(m).qty)));
					mListTemp.get(k).pickqtytemp = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mList.get(m).pickqtytemp)));
					mListTemp.get(k).mypickqty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mList.get(m).mypickqty)));
					mListTemp.get(k).picknullqty = MyDoubleUtils.sub(mListTemp.get(k).qty,mListTemp.get(k).pickqtytemp);
				}
			}

		}

		String totalPrice3 = "";
		String totalPrice4 = "";
		for (int k = 0; k < mListTemp.size(); k++) {

			// Only rows with a positive picked quantity count; with picked 2, 0 and 1.5 two rows
			// count and 2 and 1.5 are summed.
			if (MyIntegerUtils.parseDouble(mListTemp.get(k).pickqtytemp) > 0) {
				totalPrice3 = MyDoubleUtils.add(totalPrice3, "1");
				totalPrice4 = MyDoubleUtils.add(totalPrice4,
						mListTemp.get(k).pickqtytemp);
			}

		}

		// The footer is only rewritten while scanning is on.
		if (docnoScanType == 1) {
			tv_yetBottom.setText(((getStockOutAndInList.reftype == 1)?"已提货":"已拣货:") + StringUtil.parseEmptyNumber(totalPrice3) + "项 "
				+ StringUtil.parseEmptyNumber(totalPrice4) + "件");
		}

	}

	/**
	 * A row without a shelf opens the shelf dialog if the shelf permission passes, or else if the
	 * general user-rights check passes; if both fail, only a toast shows.
	 */
	@Override
	public void assignNullSkid(final GoDownUpdateModle ruOrChuGoDownModle) {

		getLookPower(new IsEditStkidSucess() {
			@Override
			public void sucess() {
				showNullSkidDialog(ruOrChuGoDownModle);
			}

			@Override
			public void faiule() {
				getProductsActionGetUserRights(GodownUpdateRealTimeActivity.this, mUser, new CheckTight() {
					@Override
					public void sucess(String reuslt) {
						showNullSkidDialog(ruOrChuGoDownModle);
					}

					@Override
					public void failure(String reuslt) {
						Toast.makeText(GodownUpdateRealTimeActivity.this, "货架位为空,请联系有权限的相关人员进行添加货架！", Toast.LENGTH_LONG).show();
					}
				});
			}
		});


	}

	/**
	 * Opens the quantity-edit dialog for the tapped row.
	 */
	@Override
	public void editProdNums(GoDownUpdateModle ruOrChuGoDownModle) {
		showEditDialog(ruOrChuGoDownModle);
	}

	/**
	 * Without a default image the photo screen opens (request 299); with one, the image screen
	 * opens (request 198), and each reloads images on its own result code.
	 */
	@Override
	public void lookPic(GoDownUpdateModle ruOrChuGoDownModle) {

		if (StringUtil.isEmpty(ruOrChuGoDownModle.defaultimage)) {
			// 没有图片，显示拍照
			Intent intent = new Intent(this, PhotographActivity.class);
			intent.putExtra("peiId", ruOrChuGoDownModle.prodid);
			intent.putExtra("biaoTi", ruOrChuGoDownModle.prodname);
			startActivityForResult(intent, 299);

		} else {

			Intent intent = new Intent(this, ImageDisposeActivity.class);
			intent.putExtra("peiId", ruOrChuGoDownModle.prodid);
			intent.putExtra("pagXianShi", "1");
			startActivityForResult(intent, 198);

		}

	}

	/**
	 * Prints one label for the row, choosing between the TSC screen and the shared helper by
	 * rentid as the detail dialog does.
	 */
	@Override
	public void print(GoDownUpdateModle ruOrChuGoDownModle) {

		aogPrints.clear();
		AOGMakeModle aogMakeModle = new AOGMakeModle();
		aogMakeModle.prodid = ruOrChuGoDownModle.prodid;
		aogMakeModle.whid = ruOrChuGoDownModle.whid;
		aogMakeModle.confirmqty = "1";

		aogPrints.add(aogMakeModle);

		AppContext.getInstance().put("aogPrints", aogPrints);
		AppContext.getInstance().put("barcodeUserName", mUser.username);

		if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")) {

			List<Produce> produces = new ArrayList<>();

			Produce prodModel = new Produce();
			prodModel.prodid = ruOrChuGoDownModle.prodid;
			prodModel.prodname = ruOrChuGoDownModle.prodname;
			prodModel.prodcode = ruOrChuGoDownModle.prodcode;
			prodModel.drowingno = ruOrChuGoDownModle.drowingno;
			prodModel.fitcar = ruOrChuGoDownModle.fitcar;
			prodModel.prodarea = ruOrChuGoDownModle.prodarea;
			prodModel.spec = ruOrChuGoDownModle.spec;
			prodModel.featurecodes = ruOrChuGoDownModle.featurecodes;
			prodModel.printNumber = 1;
			prodModel.任务员 = "";
			prodModel.包装数 = ruOrChuGoDownModle.packnumber;
			prodModel.whidname = tv_whidPup.getText().toString();
			prodModel.whid = ruOrChuGoDownModle.whid;
			prodModel.qty = ruOrChuGoDownModle.qty;
			prodModel.stkid = ruOrChuGoDownModle.stkid;
			prodModel.barcode = ruOrChuGoDownModle.barcode;

			if (dtHeaders != null && dtHeaders.size() != 0) {
				prodModel.companyCode = dtHeaders.get(0).companycode;
			}

			produces.add(prodModel);

			Intent intent = new Intent(this, TSC_WifiPrintsActivity.class);
			intent.putExtra("TYPE_PRINT", "TYPE_PROD");
			intent.putExtra("data", (Serializable) produces);
			startActivity(intent);

		} else {
			BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(this, "1", null, 6, ruOrChuGoDownModle.prodid, "", "", "");
		}

	}

	@Override
	public void photo(GoDownUpdateModle ruOrChuGoDownModle) {
		Intent intent = new Intent(this, PhotographActivity.class);
		intent.putExtra("peiId", ruOrChuGoDownModle.prodid);
		intent.putExtra("biaoTi", ruOrChuGoDownModle.prodname);
		startActivityForResult(intent, 299);
	}

	@Override
	public void detail(GoDownUpdateModle ruOrChuGoDownModle) {

		Intent intent = new Intent(this, PartsDetailsActivity.class);
		intent.putExtra("id", ruOrChuGoDownModle.prodid);
		startActivity(intent);

	}

	/**
	 * 显示扫描无货架dialog
	 */
	public void showNullSkidDialog(final GoDownUpdateModle ruOrChuGoDownModle) {
		this.dialogNullSkidHandle = new Dialog(this, R.style.Theme_Transparent);
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown_null_skid, null);
		dialogNullSkidHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogNullSkidHandle.setContentView(contentView);

		if (dialogNullSkidHandle != null && !dialogNullSkidHandle.isShowing()) {
			if (!this.isFinishing()) {
				dialogNullSkidHandle.show();
			}
		}
		Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams layoutParams = dialogNullSkidHandle.getWindow().getAttributes();
		layoutParams.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕宽度的0.9
		dialogNullSkidHandle.getWindow().setAttributes(layoutParams);
		dialogNullSkidHandle.setCancelable(false);
		this.et_skid = (EditText) contentView.findViewById(R.id.et_skid);
		ImageView img_scanSkid = (ImageView) contentView.findViewById(R.id.img_scanSkid);
		TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
		TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
		TextView tv_overlook = (TextView) contentView.findViewById(R.id.tv_overlook);


		img_scanSkid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GodownUpdateRealTimeActivity.this,
						MipcaActivityCapture.class);
				intent.putExtra("morevalue", 1);
				// Request 199 starts the camera for a shelf code.
				startActivityForResult(intent, 199);
			}
		});

		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// An empty box only shows a toast and keeps the dialog open.
				if (StringUtil.isEmpty(et_skid.getText().toString())) {
					ToastUtil.showToast("还未输入任何货架");
				}else {

					if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing()) {
						if(!GodownUpdateRealTimeActivity.this.isFinishing()){
							dialogNullSkidHandle.dismiss();
						}
					}

					// The store check must pass for the row's warehouse before the shelf is bound;
					// its failure does nothing.
					ComMethodHelper.getGetStoreCheckById(GodownUpdateRealTimeActivity.this, ruOrChuGoDownModle != null ? ruOrChuGoDownModle.whid : "", new IStoreCheckByIdCallback() {
						@Override
						public void sucess() {
							updateInventory(ruOrChuGoDownModle, et_skid.getText().toString());
						}

						@Override
						public void failue() {

						}
					});


				}

			}
		});

		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing()) {
					if(!GodownUpdateRealTimeActivity.this.isFinishing()){
						dialogNullSkidHandle.dismiss();
					}
				}
			}
		});

		tv_overlook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing()) {
					if(!GodownUpdateRealTimeActivity.this.isFinishing()){
						dialogNullSkidHandle.dismiss();
					}
				}

				// Records the skipped product for this document and warehouse, then writes the
				// whole ignore list to preferences.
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
				String overs = gson.toJson(listOverlook);
				sp.putString("listOverlook", overs);

			}
		});

	}

	/**
	 * 编辑绑定货架号
	 */
	public void updateInventory(final GoDownUpdateModle ruOrChuGoDownModle,
								String stkid) {
		showLoadDialog();
		Paramats paramats = new Paramats("ReportsAction.StkIdForEditNew",
				mUser.rentid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("stkId", stkid);
		paramats.setParameter("stockinid", getStockOutAndInList.id);
		paramats.setParameter("whid", ruOrChuGoDownModle != null?ruOrChuGoDownModle.whid:"");
		paramats.setParameter("prodId", ruOrChuGoDownModle != null?ruOrChuGoDownModle.prodid:"");
		paramats.setParameter("vendorid", ruOrChuGoDownModle != null?ruOrChuGoDownModle.vendorid:"");
		ApiCaller2 apiCaller2 = new ApiCaller2(new UpdateInventoryCallback(
				this, ruOrChuGoDownModle, stkid));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	/**
	 * 获取物流信息
	 */
	public void getCommonActionGetDeliveryArea(TextView tv_sendAdree, int type) {

		showLoadDialog();
		Paramats paramats = new Paramats("CommonAction.GetDeliveryArea",
				mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("id", getStockOutAndInList.id); //id
		paramats.setParameter("wqty", getStockOutAndInList.details); //details
		paramats.setParameter("pqty", getStockOutAndInList.qty); //qty

		paramats.setParameter("checker", mUser.username); //checker
		paramats.setParameter("checkid", mUser.userid); //checkid

		paramats.setParameter("docno", getStockOutAndInList.docno); //docno

		ApiCaller2 apiCaller2 = new ApiCaller2(
				new GetCommonActionGetDeliveryArea(this, tv_sendAdree, type));
		apiCaller2
				.entrace(Constant.getErpUrl(this), paramats, this, false);

	}

	/**
	 * 物流信息编辑
	 */
	public void getStockOutInActionEditStkOutDeliverArea(TextView tv_sendAdree,
														 String deliverAreaId, String deliverAreaName) {

		showLoadDialog();
		Paramats paramats = new Paramats(
				"StockOutInAction.EditStkOutDeliverArea", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("id", getStockOutAndInList.id);
		paramats.setParameter("deliveryareaId", deliverAreaId);

		ApiCaller2 apiCaller2 = new ApiCaller2(
				new GetStockOutInActionEditStkOutDeliverArea(this, tv_sendAdree,
						deliverAreaName, deliverAreaId));
		apiCaller2
				.entrace(Constant.getErpUrl(this), paramats, this, false);

	}

	/**
	 * 显示修改拣货数量的dialog
	 * @param goDownUpdateModle
	 */
	public void showEditDialog(final GoDownUpdateModle goDownUpdateModle) {

		// Dialog for changing a row's picked count by a signed amount, 90% of the screen width.
		final Dialog dialog = new Dialog(GodownUpdateRealTimeActivity.this,
				R.style.Theme_Transparent);
		View contentView = LayoutInflater.from(GodownUpdateRealTimeActivity.this)
				.inflate(R.layout.dialog_godown_nums_realtime_only, null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView);

		if (!dialog.isShowing()) {
			if (!this.isFinishing()) {
				dialog.show();
			}
		}

		lisnerItemDialog(contentView, dialog, goDownUpdateModle);

		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		layoutParams.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕宽度的0.9
		dialog.getWindow().setAttributes(layoutParams);

	}

	/**
	 * 修改拣货数量dialog的listener
	 * @param view
	 * @param dialog
	 * @param goDownUpdateModle
	 */
	public void lisnerItemDialog(View view, final Dialog dialog, final GoDownUpdateModle goDownUpdateModle) {

		TextView tv_myNums = (TextView) view.findViewById(R.id.tv_myNums);
		final EditText et_nums = (EditText) view.findViewById(R.id.et_nums);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

		et_nums.setText(MyDoubleUtils.sub(goDownUpdateModle.qty,
				goDownUpdateModle.pickqtytemp));
		tv_myNums.setText("我拣：" + goDownUpdateModle.mypickqty);

		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					if (!GodownUpdateRealTimeActivity.this.isFinishing()) {
						dialog.dismiss();
					}
				}
			}
		});

		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks in order: empty input, picked plus entry above qty, and own picks plus
				// entry below zero. For qty 10, picked 6 and own picks 4, entering 5 fails the
				// second check, -5 fails the third, and -3 passes.
				if (StringUtil.isEmpty(et_nums.getText().toString())) {

					ToastUtil.showToast("请填写数量！");

				} else if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(et_nums
						.getText().toString(), goDownUpdateModle.pickqtytemp)) > MyIntegerUtils
						.parseDouble(goDownUpdateModle.qty)) {
					ToastUtil.showToast("已验数量不能大于总数！");
				} else if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(et_nums
						.getText().toString(), goDownUpdateModle.mypickqty)) < 0) {
					ToastUtil.showToast("修改的拣货数大于自己拣货数！");
				} else {
					editAddMove(et_nums, goDownUpdateModle, dialog);
				}

			}
		});
	}

    //释放锁定
    private class ReleaseDelivery extends DefaultHttpCallback {
        Paramats request;

        public ReleaseDelivery(Context context, Paramats request) {
            super(context);
            this.request = request;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            String parameterStr = GsonUtil.converToJson(request);
            addLogMsg("StkOutTaskAction.ReleaseDelivery", parameterStr, returnValue);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
        }

    }

    /**
     * Closes the dialog, then sends the delta as a tag 2 change pinned to the row's detail id and
     * barcode.
     */
    public void editAddMove(final EditText et_nums, GoDownUpdateModle goDownUpdateModle, Dialog dialog2) {
        if (dialog2 != null && dialog2.isShowing()) {
            if (!isFinishing()) {
                dialog2.dismiss();
            }
        }
        getStockOutScanCode(2, goDownUpdateModle.barcode, et_nums.getText().toString(), goDownUpdateModle.id, "");
    }


    //执行出入库操作成功，出仓或入仓的确认界面
    public void showInOutOk() {
        if (docnoScanType == 2) {
            finish();
        } else {
            final Dialog dialog2 = new Dialog(GodownUpdateRealTimeActivity.this, R.style.Theme_Transparent);
            View view = LayoutInflater.from(GodownUpdateRealTimeActivity.this).inflate(R.layout.dialog_u_godown, null);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(view);
            if (!dialog2.isShowing()) {
                if (!isFinishing()) {
                    dialog2.show();
                }
            }

            lisnerItemRuOrChu(view, dialog2);

            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog2.getWindow().getAttributes();
            lp.height = (int) (display.getHeight() * 1.0);
            lp.width = (int) (display.getWidth() * 1.0);
            dialog2.getWindow().setAttributes(lp);
        }
    }

    //点击事件--全部拣货完成
    public void lisnerItemRuOrChu(View view, final Dialog dialog2) {
        // Binds the all-picked confirmation dialog: the confirm button stocks in, stocks out or
        // hands over, and the voice prompt reads out the totals.
        View v_top = null;//透明层
        View v_bottom = null;//透明层
        TextView tv_is = null;//是 或 要
        TextView tv_refbillcode = null;//单号
        TextView tv_ok = null;//确认入仓
        TextView tv_cancle = null;//取消

        v_top = view.findViewById(R.id.v_top);
        v_bottom = view.findViewById(R.id.v_bottom);
        tv_is = view.findViewById(R.id.tv_is);
        tv_refbillcode = view.findViewById(R.id.tv_refbillcode);
        tv_ok = view.findViewById(R.id.tv_ok);
        tv_cancle = view.findViewById(R.id.tv_cancle);

        LinearLayout lr_sendAdree;
        lr_sendAdree = view.findViewById(R.id.lr_sendAdree);//发货区
        TextView tv_sendAdree = view.findViewById(R.id.tv_sendAdree);//发货区
        ImageView img_eidtSendAdree = view.findViewById(R.id.img_eidtSendAdree);//发货区

        // The send area applies only to stock-out; stock-in hides it and uses the stock-in
        // wording.
        if (getStockOutAndInList.reftype == 1) {
            //发货区只有出仓才需要
            lr_sendAdree.setVisibility(View.GONE);
            img_eidtSendAdree.setVisibility(View.GONE);
            tv_ok.setText("确定入仓");
            tv_is.setText(getResources().getString(R.string.meng_info14_1));
        } else {
            tv_sendAdree.setMaxWidth(LayoutParamentUtils.getWindowParamentWidth(this) -
                    LayoutParamentUtils.dip2px(this, 108));
            img_eidtSendAdree.setVisibility(View.GONE);
            tv_ok.setText("确定出仓");
            tv_is.setText(getResources().getString(R.string.meng_info14));
            lr_sendAdree.setVisibility(View.VISIBLE);
            tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? getStockOutAndInList.deliveryareaname : "未指定"));
        }


        tv_refbillcode.setText("来源单号:" + getStockOutAndInList.refbillcode + "" +
                "    对象:" + getStockOutAndInList.companyname);

        tv_cancle.setText("取消");

        final TextView finalTv_sendAdree = tv_sendAdree;
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //执行出入仓
                if (getStockOutAndInList.reftype == 1) {
                    outAndInOk("StockInAction.ScanConfirmStockIn", dialog2, new GetStkCompletedSucess() {
                        @Override
                        public void sucess() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
                } else {

                    // Uses the same hand-over rules as the "完成拣货" branch of setOutOrInFinish:
                    // inspection goes through PickingCompleted, delivery alone confirms and
                    // reloads, and a plain stock-out confirms and closes.
                    if (StringUtil.isSame(needdelivery, "1") || StringUtil.isSame(isinspectionprocess, "1")) {
                        //需要进入包装流程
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
                                    getTaskActionGetTaskDetailByTaskId(false);
                                }
                            });
                            ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
                        }
                    } else {
                        //直接进行出仓操作
                        outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                            @Override
                            public void sucess() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
                    }
                }

                // The dialog closes right after the request is sent, not when it returns.
                if (dialog2 != null && dialog2.isShowing()) {
                    if (!isFinishing()) {
                        dialog2.dismiss();
                    }
                }

            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog2 != null && dialog2.isShowing()) {
                    if (!isFinishing()) {
                        dialog2.dismiss();
                    }
                }
            }
        });

        // The transparent bands above and below the content also close the dialog.
        v_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        v_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        // The edit icon is hidden above, but its listener would pick an area locally with type 2.
        img_eidtSendAdree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCommonActionGetDeliveryArea(finalTv_sendAdree, 2);
            }
        });

        //语音播报拣货项数和件数
        try {
            // The spoken item count is the number of rows in mListTemp and the piece count sums
            // their ordered qty.
            String totalQty = "";
            String size = mListTemp.size()+"";

            for (int i = 0; i < mListTemp.size(); i++) {
                totalQty = MyDoubleUtils.add(totalQty, mListTemp.get(i).qty);
            }

            setVoice("全部拣货完成，共" + size + "项 " + totalQty + "件");
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * Confirms the stock-out or stock-in from mListTemp, sending the picked rows and the scanned
     * codes; the callback may release delivery and then runs the given callback.
     */
    public void outAndInOk(String operType, Dialog eidtDialow, GetStkCompletedSucess mgetStkCompletedSucess) {
        showLoadDialog();
        startReqtime = System.currentTimeMillis();
// 出库为：StockOutAction.ScanConfirmStockOut
        Paramats paramats = new Paramats(operType, mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        paramats.setParameter("wqty", getStockOutAndInList.details);//二维转义处理后的二维明细
        paramats.setParameter("pqty", getStockOutAndInList.qty);//二维转义处理后的件数
        //记录入库或者复检的人
        paramats.setParameter("checker", mUser.username);
        paramats.setParameter("checkid", mUser.userid);
        paramats.setParameter("docno", getStockOutAndInList.docno);

        // Stock-out sends stock_state "2", the delivery area and isNew "1"; stock-in sends
        // stock_state "1".
        if (StringUtil.isSame(operType, "StockOutAction.ScanConfirmStockOut")) {
            paramats.setParameter("stock_state", "2");//库存状态1：暂收、2出货
            paramats.setParameter("deliveryareaId", deliveryareaId);
            paramats.setParameter("isNew", "1");
        } else {
            //入库
            paramats.setParameter("stock_state", "1");//库存状态1：暂收、2出货
        }

        List<MyGoDownBCModle> modleList = new ArrayList<>();
        List<MyGoDownBCOutModle> outModleList = new ArrayList<>();
        // Each row becomes one table entry; stock-out entries carry product, batch, order and
        // warehouse fields, and stock-in entries carry the row id.
        for (int y = 0; y < mListTemp.size(); y++) {
            if (StringUtil.isSame(operType, "StockOutAction.ScanConfirmStockOut")) {
                outModleList.add(new MyGoDownBCOutModle(mListTemp.get(y).prodcode, mListTemp.get(y).pickqtytemp,
                        getStockOutAndInList.id, mListTemp.get(y).prodid, StringUtil.parseEmpty(mListTemp.get(y).batchcode),
                        mListTemp.get(y).refiorder, mListTemp.get(y).refbilltypeid, mListTemp.get(y).whid));
            } else {
                modleList.add(new MyGoDownBCModle(mListTemp.get(y).prodcode, mListTemp.get(y).pickqtytemp,
                        getStockOutAndInList.id, mListTemp.get(y).id));
            }
        }

        paramats.setParameter("table", StringUtil.isSame(operType, "StockOutAction.ScanConfirmStockOut") ? JSON.toJSON(outModleList) : JSON.toJSON(modleList));
        //入仓:扫描的入仓箱码，必传。 格式：箱码1,箱码2- -
        if (StringUtil.isSame(operType, "StockOutAction.ScanConfirmStockOut") || StringUtil.isSame(operType, "StockInAction.ScanConfirmStockIn")) {
            paramats.setParameter("code_type", "0");
            //扫描的箱码
            StringBuffer boxCodeSb = new StringBuffer();

            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        //拼接--箱码
                        if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).box_code)) {
                            boxCodeSb.append(mListTemp.get(i).codeInfos.get(j).box_code);//箱码
                            boxCodeSb.append(",");
                        }
                    }
                }
            }
            // The trailing comma is cut off, so "A1,B2," is sent as "A1,B2", and no codes send "".
            paramats.setParameter("box_codes", !StringUtil.isEmpty(boxCodeSb) ?
                    boxCodeSb.substring(0, boxCodeSb.length() - 1) : "");//箱码
        }

        if (StringUtil.isSame(operType, "StockOutAction.ScanConfirmStockOut")) {
            //安全码:格式：安全码:物流单ID
            StringBuffer securityCodeSb = new StringBuffer();

            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        //拼接--安全码
                        if (mListTemp.get(i).codeInfos.get(j).tag == 0 && !StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).security_code)) {
                            securityCodeSb.append(mListTemp.get(i).codeInfos.get(j).security_code + ":" + mListTemp.get(i).id);//安全码
                            securityCodeSb.append(",");
                        }
                    }
                }
            }
            paramats.setParameter("security_codes", !StringUtil.isEmpty(securityCodeSb) ?
                    securityCodeSb.substring(0, securityCodeSb.length() - 1) : "");//安全码
        }

        //扫描物料码
        List<MyYuCaiParmtModel> yucailist = new ArrayList<>();
        if (StringUtil.isSame(operType, "StockOutAction.ScanConfirmStockOut")) {
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        //拼接--物料码
                        if (mListTemp.get(i).codeInfos.get(j).tag == 2 && !StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).drawingno)) {
                            yucailist.add(new MyYuCaiParmtModel(mListTemp.get(i).codeInfos.get(j).barcode, mListTemp.get(i).codeInfos.get(j).prodmarkcode,
                                    mListTemp.get(i).codeInfos.get(j).vendorthreecode, mListTemp.get(i).codeInfos.get(j).drawingno));//图号
                        }
                    }
                }
            }
            paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(yucailist));
        }

        // The request object goes to the callback so it can be logged with the response.
        new ApiCaller2(new ChuOrRuOk(this, eidtDialow, mgetStkCompletedSucess, paramats)).entrace(Constant.getErpUrl(GodownUpdateRealTimeActivity.this), paramats, this, false);

    }


    //    StockInAction.ConfirmStockIn：普通入库
//    StockOutAction.ConfirmStockOut：普通出库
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
        // Uses the activity's userToken field, not mUser.userToken as the other requests do.
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        //记录入库或者复检的人
        paramats.setParameter("checkid", mUser.userid);
        paramats.setParameter("checker", mUser.username);
        paramats.setParameter("wqty", getStockOutAndInList.details);//二维转义处理后的二维明细
        paramats.setParameter("pqty", getStockOutAndInList.qty);//二维转义处理后的件数

        new ApiCaller2(new ConfirmStockOutListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    //点击事件--全部入库完成
    public void lisnerItemRuOrChuBC(View view, final Dialog dialog2) {
        View v_top = null;//透明层
        View v_bottom = null;//透明层
        TextView tv_is = null;//是 或 要
        TextView tv_ok = null;//确认入仓
        TextView tv_cancle = null;//取消
        TextView tv_refbillcode = null;//单号

        v_top = view.findViewById(R.id.v_top);
        v_bottom = view.findViewById(R.id.v_bottom);
        tv_is = view.findViewById(R.id.tv_is);
        tv_ok = view.findViewById(R.id.tv_ok);
        tv_cancle = view.findViewById(R.id.tv_cancle);
        tv_refbillcode = view.findViewById(R.id.tv_refbillcode);
        tv_refbillcode.setText("来源单号:" + getStockOutAndInList.refbillcode + "" +
                "    对象:" + getStockOutAndInList.companyname);

        LinearLayout lr_sendAdree;
        lr_sendAdree = view.findViewById(R.id.lr_sendAdree);//发货区

        TextView tv_sendAdree = view.findViewById(R.id.tv_sendAdree);//发货区
        ImageView img_eidtSendAdree = view.findViewById(R.id.img_eidtSendAdree);//发货区

        if (getStockOutAndInList.reftype == 0) {
            //出仓
            tv_is.setText(getResources().getString(R.string.meng_info15));
            lr_sendAdree.setVisibility(View.VISIBLE);
            tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? getStockOutAndInList.deliveryareaname : "未指定"));
        } else {
            //入仓
            tv_is.setText(getResources().getString(R.string.meng_info16));
            lr_sendAdree.setVisibility(View.GONE);
        }


        img_eidtSendAdree.setVisibility(View.GONE);

        tv_ok.setText("保存");
        tv_cancle.setText("退出");

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getStockOutAndInList.reftype == 1) {
                    //入仓
                    //保存
                    saveDocno("StockInAction.StockInGetCode", dialog2, false);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
                } else {
                    //出仓
                    //保存
                    saveDocno("StockOutAction.StockOutGetCode", dialog2, false);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);

                }
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                GodownUpdateRealTimeActivity.this.finish();
            }
        });

        v_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        v_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
    }

    /**
     * Releases the delivery lock for this task; ChuOrRuOk calls it when no delivery follows.
     */
    void releaseDelivery() {
        startReqtime = System.currentTimeMillis();
        Paramats paramats = new Paramats("StkOutTaskAction.ReleaseDelivery", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new ReleaseDelivery(this, paramats)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private void back() {
        finish();
    }

    /**
     * 开始/停止 任务
     *
     * @param stopState
     */
    protected void getTaskActionStopOrStartUserTask(String stopState) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.StopOrStartUserTask", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        paramats.setParameter("taskUserId", mUser.userid);
        paramats.setParameter("stopState", stopState);
        new ApiCaller2(new GetTaskActionStopOrStartUserTask(GodownUpdateRealTimeActivity.this, stopState)).entrace(Constant.getErpUrl(GodownUpdateRealTimeActivity.this), paramats, this, false);
    }

    /**
     * Checks the shelf-edit permission named by two string resources; the callback calls sucess
     * when the returned flag is above 0.
     */
    public void getLookPower(final IsEditStkidSucess isEditStkidSucess) {
        showLoadDialog();
        Paramats paramats = new Paramats("UserRoleAction.GetAppUserRolePopedom", mUser.rentid);
        paramats.setParameter("modulecode", getResources().getString(R.string.basis_panOrHuo_module_code));
        paramats.setParameter("popedomcdoe", getResources().getString(R.string.popedom_code_huo));
        new ApiCaller2(new GetLookPower(GodownUpdateRealTimeActivity.this, isEditStkidSucess)).entrace(Constant.getErpUrl(GodownUpdateRealTimeActivity.this), paramats, this, false);
    }

    /**
     * Saves picked rows and codes without confirming the document; the payload matches outAndInOk,
     * adding bill_id and leaving out the delivery fields.
     */
    public void saveDocno(String modeAction, final Dialog dialog, final boolean isFinishDocno) {
        showLoadDialog("正在保存配件，请稍后！");
        Paramats paramats = new Paramats(modeAction, mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("docno", getStockOutAndInList.docno);
        // StockOutGetCode sends stock_state "2"; the stock-in save sends "1".
        if (StringUtil.isSame(modeAction, "StockOutAction.StockOutGetCode")) {
            paramats.setParameter("stock_state", "2");
        } else {
            paramats.setParameter("stock_state", "1");
        }
        List<MyGoDownBCModle> list = new ArrayList<>();
        List<MyGoDownBCOutModle> outList = new ArrayList<>();
        for (int i = 0; i < mListTemp.size(); i++) {
            if (StringUtil.isSame(modeAction, "StockOutAction.StockOutGetCode")) {//出库的状态
                outList.add(new MyGoDownBCOutModle(mListTemp.get(i).prodcode, mListTemp.get(i).pickqtytemp,
                        getStockOutAndInList.id, mListTemp.get(i).prodid, StringUtil.parseEmpty(mListTemp.get(i).batchcode),
                        mListTemp.get(i).refiorder, mListTemp.get(i).refbilltypeid, mListTemp.get(i).whid));
            } else {//入库
                list.add(new MyGoDownBCModle(
                        mListTemp.get(i).prodcode,
                        mListTemp.get(i).pickqtytemp,
                        getStockOutAndInList.id,
                        mListTemp.get(i).id));
            }
        }
        paramats.setParameter("table", StringUtil.isSame(modeAction, "StockOutAction.StockOutGetCode") ? JSON.toJSON(outList) : JSON.toJSON(list));

        //箱码
        if (StringUtil.isSame(modeAction, "StockOutAction.StockOutGetCode") ||//出库
                StringUtil.isSame(modeAction, "StockInAction.StockInGetCode")) {//入库
            paramats.setParameter("bill_id", getStockOutAndInList.id);//单据id
            paramats.setParameter("code_type", "0");//  0为箱码

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int ii = 0; ii < mListTemp.get(i).codeInfos.size(); ii++) {
                        if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(ii).box_code)) {
                            sb.append(mListTemp.get(i).codeInfos.get(ii).box_code);
                            sb.append(",");
                        }
                    }
                }
            }
            // Trailing comma removed as in outAndInOk.
            paramats.setParameter("box_codes", !StringUtil.isEmpty(sb) ? sb.substring(0, sb.length() - 1) : "");//箱码
        }

        //防伪码（只出库）
        if (StringUtil.isSame(modeAction, "StockOutAction.StockOutGetCode")) {//出库的状态
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int ii = 0; ii < mListTemp.get(i).codeInfos.size(); ii++) {
                        if (mListTemp.get(i).codeInfos.get(ii).tag == 0) {//防伪码标记为0
                            if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(ii).security_code)) {
                                sb.append(mListTemp.get(i).codeInfos.get(ii).security_code + ":" + mListTemp.get(i).id);
                                sb.append(",");
                            }
                        }
                    }
                }
            }
            paramats.setParameter("security_codes", !StringUtil.isEmpty(sb) ? sb.substring(0, sb.length() - 1) : "");//防伪码
        }
        //原厂条码(只出库)
        List<MyYuCaiParmtModel> yuChaiList = new ArrayList<>();
        if (StringUtil.isSame(modeAction, "StockOutAction.StockOutGetCode")) {//出库的状态
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int ii = 0; ii < mListTemp.get(i).codeInfos.size(); ii++) {
                        if (mListTemp.get(i).codeInfos.get(ii).tag == 2) {//原厂条码标记为2
                            if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(ii).drawingno)) {
                                yuChaiList.add(new MyYuCaiParmtModel(
                                        mListTemp.get(i).codeInfos.get(ii).barcode,//条码
                                        mListTemp.get(i).codeInfos.get(ii).prodmarkcode,//汽配码
                                        mListTemp.get(i).codeInfos.get(ii).vendorthreecode,//三方码
                                        mListTemp.get(i).codeInfos.get(ii).drawingno//图号
                                ));
                            }
                        }
                    }
                }
            }
            paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(yuChaiList));//原厂条码集合
        }
        new ApiCaller2(new BaoCun(GodownUpdateRealTimeActivity.this, dialog, isFinishDocno)).entrace(Constant.getErpUrl(GodownUpdateRealTimeActivity.this), paramats, this, false);

    }

    //查询任务详情
    protected void getTaskActionGetTaskDetailByTaskId(boolean isRefresh) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskDetailByTaskId", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetTaskActionGetTaskDetailByTaskId(GodownUpdateRealTimeActivity.this, isRefresh)).entrace(Constant.getErpUrl(GodownUpdateRealTimeActivity.this), paramats, this, false);
    }

    /**
     * 完成任务
     */
    protected void getStkOutTaskActionCompleteTask() {
        showLoadDialog();
        Paramats paramats = new Paramats("StkOutTaskAction.CompleteTask", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetStkOutTaskActionCompleteTask(GodownUpdateRealTimeActivity.this)).entrace(Constant.getErpUrl(GodownUpdateRealTimeActivity.this), paramats, this, false);
    }

    /**
     * Marks picking complete so the task moves to inspection; the given callback runs only when
     * the response parses.
     */
    protected void getStkOutTaskActionPickingCompleted(final GetStkCompletedSucess getStkCompletedSucess) {
        showLoadDialog();
        Paramats paramats = new Paramats("StkOutTaskAction.PickingCompleted", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetStkOutTaskActionPickingCompleted(GodownUpdateRealTimeActivity.this, getStkCompletedSucess)).entrace(Constant.getErpUrl(GodownUpdateRealTimeActivity.this), paramats, this, false);
    }


    /**
     * Shows the customer grade only when a header exists and its totalintegral is above 0;
     * INVISIBLE keeps the layout space.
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
     * 是否启用防伪码
     */
    protected void getTaskActionGetScanProductCodeControl() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetScanProductCodeControl", mUser.rentid);
        new ApiCaller2(new GetTaskActionGetScanProductCodeControl(GodownUpdateRealTimeActivity.this)).entrace(Constant.getErpUrl(GodownUpdateRealTimeActivity.this), paramats, this, false);
    }

    /**
     * Reloads rows with the same filters as getGodownDatas plus orderBy; the callback only
     * reorders rows already in mList.
     */
    public void getStockOutActionGetStkOutDetailInfoOrder(String orderBy) {
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutAction.GetStkOutDetailInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mid", getStockOutAndInList.id);
        paramats.setParameter("orderBy", orderBy);
        paramats.setParameter("keyword", et_search.getText().toString());
        String stkid = "";
        boolean isClick = false;
        for (int i = 0; i < mListHlv.size(); i++) {
            if (((GoDownUpdateModle) mListHlv.get(i)).isSelectStkid) {
                isClick = true;
                stkid = ((GoDownUpdateModle) mListHlv.get(i)).stkid;
            }
        }
        if (!isClick && mListHlv.size() != 0) {
            paramats.setParameter("pickState", "2");
        } else {
            paramats.setParameter("stkid", StringUtil.isSame(stkid, "全部") ? "" : stkid);//查询指定id
        }
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1500;
        paramats.Pager = pager;
        new ApiCaller2(new GetStockOutActionGetStkOutDetailInfoOrder(GodownUpdateRealTimeActivity.this)).entrace(Constant.getErpUrl(GodownUpdateRealTimeActivity.this), paramats, this, false);

    }

    /**
     * Sends each row's scanned-barcode count; nothing is sent when there are no headers, because
     * mid comes from the first header's refbillmid.
     */
    public void getStockInActionSetStockInOrOutDetail() {
        Paramats paramats = new Paramats("StockInAction.SetStockInOrOutDetail", mUser.rentid);
        if (dtHeaders == null || dtHeaders.size() == 0) {
            return;
        }
        paramats.setParameter("mid", dtHeaders.get(0).refbillmid);
        StringBuffer sb = new StringBuffer();//明细id集合
        StringBuffer sb2 = new StringBuffer();//扫条码数量集合
        if (getStockOutAndInList.reftype == 1) {
            paramats.setParameter("isstockin", "1");
        } else {
            paramats.setParameter("isstockin", "0");
        }
        // Ids and counts keep the same order and each ends with a comma, so rows 5 and 7 with
        // counts 2 and 1 send "5,7," and "2,1,".
        for (int i = 0; i < mListTemp.size(); i++) {
            sb.append(mListTemp.get(i).id);
            sb.append(",");
            sb2.append(StringUtil.parseEmptyNumber(mListTemp.get(i).passbarcodeqty));
            sb2.append(",");
        }
        paramats.setParameter("detailid", sb.toString());
        paramats.setParameter("passbarcodeqty", sb2.toString());
        new ApiCaller2(new GetStockInActionSetStockInOrOutDetail(GodownUpdateRealTimeActivity.this)).entrace(Constant.getErpUrl(GodownUpdateRealTimeActivity.this), paramats, this, false);
    }


    /**
     * Fire-and-forget: neither the success nor the failure of the detail sync changes the screen.
     */
    private class GetStockInActionSetStockInOrOutDetail extends DefaultHttpCallback {

        public GetStockInActionSetStockInOrOutDetail(Context context) {
            super(context);
        }


        @Override
        public void onResponseSuccess(String result) {
            ReturnValue<Object> returnValue = GsonUtil.getPerson(result, ReturnValue.class);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue<Object> returnValue = GsonUtil.getPerson(result, ReturnValue.class);
        }
    }

    /**
     * After a collaborator is added, the task detail reloads without refreshing the shelf chips.
     */
    @Override
    public void addUserSucess() {
        getTaskActionGetTaskDetailByTaskId(false);
    }

    /**
     * Redraws the list after the search box is cleared.
     */
    @Override
    public void cleanClick() {
        godownUpdateLvAdapter.notifyDataSetChanged();
    }

    //初始化语音
    public void setBaiDuInstence() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().initTTs(this);
        } else {
            BaiduSpeakUtils.getInstence().initTTs();
        }
    }

    //播报
    public void setVoice(String speakStr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")) {
            SpeechUtils.getInstance().speakText(speakStr);
        } else {
            switch (speakStr) {
                case "正确":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.right);
                    } else {
                        // The previous player is released before a new one is created, so only one
                        // sound player is held at a time.
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.right);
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

                default:
                    BaiduSpeakUtils.getInstence().speak(speakStr);
                    break;
            }
        }
    }

    //扫码时已扫数量加一，否则已扫数量不超过拣货数量
    public void setScanNums(GoDownUpdateModle goDownUpdateModlePack, boolean isScan) {
        if (isScan) {
            if (goDownUpdateModlePack != null) {
                goDownUpdateModlePack.passbarcodeqty = MyDoubleUtils.add(goDownUpdateModlePack.passbarcodeqty, "1");
            }
        } else {
            if (goDownUpdateModlePack != null && MyIntegerUtils.parseDouble(goDownUpdateModlePack.pickqtytemp) < MyIntegerUtils.parseDouble(goDownUpdateModlePack.passbarcodeqty)) {
                goDownUpdateModlePack.passbarcodeqty = goDownUpdateModlePack.pickqtytemp;
            }
        }
    }


    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().onDestroy();
        } else {
            BaiduSpeakUtils.getInstence().onDestroy();
        }
        sp.putInt("scan_local_serve", 0);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera scan (request 99): goes to the empty-shelf dialog if it is open, otherwise into
        // the search box and scanTo; unlike hardware scans this path does not check docnoScanType.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            String barcodePIDStr = data.getStringExtra("barcodePIDStr");
            if (productId != null) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    // Same "a=hj" parsing as the hardware scan: the value after "c=" becomes the
                    // shelf code.
                    if (productId.toLowerCase().contains("http") && productId.toLowerCase().contains("a=hj")) {
                        String result = productId.substring(productId.indexOf("x=") + 2);
                        if (result.indexOf("&") > 0) {
                            result = result.substring(0, result.indexOf("&"));
                        }
                        String result1 = productId.substring(productId.indexOf("c=") + 2);
                        if (result1.indexOf("&") > 0) {
                            result1 = result1.substring(0, result1.indexOf("&"));
                        }
                        productId = result1;
                    }
                    et_skid.setText(productId);
                } else {
                    et_search.setText(productId);
                    scanTo(productId, pkNums, originalCode, barcodePIDStr);
                }

            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 221 && resultCode == Activity.RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String sys = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            if (productId != null) {

                // Requests 221, 222 and 223 fill collaborator slots 1, 2 and 3 with the first part
                // of a two-part "@" code.
                String[] xx = StringUtil.decodeWord(productId).split("@");
                if (xx != null && xx.length == 2) {
                    AddWmsPackageUserRealTimeUtils.getInstance().setScanData(1, xx[0]);
                }

            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String sys = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            if (productId != null) {

                String[] xx = StringUtil.decodeWord(productId).split("@");
                if (xx != null && xx.length == 2) {
                    AddWmsPackageUserRealTimeUtils.getInstance().setScanData(2, xx[0]);
                }

            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 223 && resultCode == Activity.RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String sys = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            if (productId != null) {

                String[] xx = StringUtil.decodeWord(productId).split("@");
                if (xx != null && xx.length == 2) {
                    AddWmsPackageUserRealTimeUtils.getInstance().setScanData(3, xx[0]);
                }

            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 299 && resultCode == 3) {
            // Photo (result 3) and image (result 11) returns reload only the row images.
            getGodownDatas(true);
        } else if (requestCode == 198 && resultCode == 11) {
            getGodownDatas(true);
        } else if (requestCode == 499 && resultCode == Activity.RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String barcodePIDStr = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(productId)) {

                // Request 499 passes the extracted shelf id to the presenter's open transfer
                // dialog.
                godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(productId));

            } else {
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sends the request and response to the slow/error log with the elapsed whole seconds and the
     * connection type, only when the response parsed and the device is online; 2500 ms is logged
     * as 2.
     */
    public void addLogMsg(String action, String reqPar, ReturnValue returnValue) {
        if (returnValue != null) {
            if (ConnectivityUtil.isOnline(this)) {
                ErrorOrSlowHttp http = new ErrorOrSlowHttp(this);
                String msg = CommonUtil.isWifi(this) ? "用户使用的是wifi还是流量=wifi" :
                        "用户使用的是wifi还是流量=流量";
                http.addLogMsg(reqPar, GsonUtil.converToJson(returnValue),
                        "action：" + action + "  reqTime：" + (System.currentTimeMillis() - startReqtime) / 1000 + "秒" + "  remark：" + msg);
            }
        }
    }

    /**
     * Reorders mList to match the server's sorted ids, reusing the existing row objects so local
     * pick counts and codes survive.
     */
    private class GetStockOutActionGetStkOutDetailInfoOrder extends DefaultHttpCallback {

        public GetStockOutActionGetStkOutDetailInfoOrder(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<GoDownUpdateModle> mListNew = new ArrayList<>();
            if (returnValue != null) {
                List<GoDownUpdateModle> dtDetail = returnValue.getPersons("dt",
                        GoDownUpdateModle.class);
                if (dtDetail == null || dtDetail.size() == 0) {
                } else {
                    // Rows the server returns that are not already in mList are dropped, and a
                    // response that does not parse empties the list.
                    for (int i = 0; i < dtDetail.size(); i++) {
                        for (int j = 0; j < mList.size(); j++) {
                            if (StringUtil.isSame(dtDetail.get(i).id, mList.get(j).id)) {
                                mListNew.add(mList.get(j));
                                break;
                            }
                        }

                    }
                }

            } else {
            }
            mList.clear();
            mList.addAll(mListNew);
            godownUpdateLvAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }
        }


    }

    /**
     * Response for StopOrStartUserTask; on success the button becomes "完成验货" even when the body
     * does not parse.
     */
    private class GetTaskActionStopOrStartUserTask extends DefaultHttpCallback {
        String stopState;

        public GetTaskActionStopOrStartUserTask(Context context, String taskState) {
            super(context);
            this.stopState = taskState;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }
            tv_orderTag.setText("完成验货");
            // The more-menu shows only for the main task user.
            if (StringUtil.isSame(mUser.userid, getStockOutAndInList.mainTaskId)) {
                img_more_bottom.setVisibility(View.VISIBLE);
            } else {
                img_more_bottom.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }
        }


    }

    /**
     * Response for the shelf permission; a failed request also calls faiule, so assignNullSkid
     * falls back to the user-rights check.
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
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                if (MyIntegerUtils.parseDouble(returnValue.getDataFieldValue("ispopedomcdoe")) > 0) {
                    if (isEditStkidSucess != null) {
                        isEditStkidSucess.sucess();
                    }

                } else {
                    if (isEditStkidSucess != null) {
                        isEditStkidSucess.faiule();
                    }
                }
            } else {
                if (isEditStkidSucess != null) {
                    isEditStkidSucess.faiule();
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }
            if (isEditStkidSucess != null) {
                isEditStkidSucess.faiule();
            }
        }


    }

    /**
     * Applies barcode control: when isControl is "1", rows with isbarcode "1" are locked unless
     * this screen's whid is among the dtStore ids.
     */
    private class GetTaskActionGetScanProductCodeControl extends DefaultHttpCallback {

        public GetTaskActionGetScanProductCodeControl(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            setBaiDuInstence();
            dismissLoadDialog();
            ReturnValue activityResult = GsonUtil.getPerson(result, ReturnValue.class);
            if (activityResult != null) {
                String isControl = activityResult.getDataFieldValue("isControl");
                List<Map<String, Object>> ListDt = activityResult.getDataTableFieldValue("dtStore");
                // The labelled continue leaves a row editable as soon as an exempt store matches;
                // for example, dtStore ids ["3"] keep rows editable for whid "3" and lock barcode
                // rows for whid "4".
                outer:
                for (int i = 0; i < mList.size(); i++) {
                    if (StringUtil.isSame(mList.get(i).isbarcode, "1") && StringUtil.isSame(isControl, "1")) {
                        //当前仓库在列表中时保持可编辑
                        for (int j = 0; ListDt != null && j < ListDt.size(); j++) {
                            String whid = ListDt.get(j).get("id") != null ?
                                    ListDt.get(j).get("id").toString() : "";
                            if (StringUtil.isSame(GodownUpdateRealTimeActivity.this.whid, whid)) {
                                continue outer;
                            }

                        }
                        mList.get(i).isEdit = false;
                        mList.get(i).isSlideEdit = false;
                    }
                }
            } else {
            }
            //开启验货流程时按验货状态设置是否可编辑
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
        public void onResponseFailed(String result) {
            setBaiDuInstence();
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }

        }


    }

    /**
     * Response for PickingCompleted; the follow-up callback runs only when the body parses.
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
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, returnValue.Message);
                if (getStkCompletedSucess != null) {
                    getStkCompletedSucess.sucess();
                }
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }
        }

    }

    /**
     * Response for CompleteTask; a parsed success closes the screen.
     */
    private class GetStkOutTaskActionCompleteTask extends DefaultHttpCallback {
        public GetStkOutTaskActionCompleteTask(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, returnValue.Message);
                finish();
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }
        }

    }

    /**
     * Stores the headers, the collaborators, the car order and the warehouse id, then always
     * continues to the document info, passing nulls after a failure.
     */
    private class GetTaskActionGetTaskDetailByTaskId extends DefaultHttpCallback {
        boolean isRefresh;

        public GetTaskActionGetTaskDetailByTaskId(Context context, boolean isRefresh) {
            super(context);
            this.isRefresh = isRefresh;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            String carOrder = "";
            // Reset first so headers from an earlier load are never reused if this response lacks
            // them.
            dtHeaders = null;
            if (returnValue != null) {
                dtHeaders = returnValue.getPersons("dtHeader",
                        PackListInfoModle.class);
                dtCollaboraorUser = returnValue.getDataTableFieldValue("dtCollaboraorUser");
                carOrder = returnValue.getDataFieldValue("carOrder");
                setHeadOthers(dtHeaders);
                if (dtHeaders == null || dtHeaders.size() == 0) {

                } else {
                    whid = dtHeaders.get(0).whid;
                }
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
                setHeadOthers(null);
            }
            getStockOutActionGetStkOutInfo(isRefresh, dtHeaders, carOrder);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            setHeadOthers(null);
            getStockOutActionGetStkOutInfo(isRefresh, null, "");
        }

    }



    //出库和入库保存
    private class BaoCun extends DefaultHttpCallback {
        Dialog dialog;
        boolean isFinishDocno;//判断完成单据

        public BaoCun(Context context, Dialog dialog, boolean isFinishDocno) {
            super(context);
            this.dialog = dialog;
            this.isFinishDocno = isFinishDocno;
        }

        @Override
        public void onResponseSuccess(String result) {
            if (getStockOutAndInList.reftype == 1) {
                MobclickAgent.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_in_save", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_in_save", "warehouse_in_save", 1, UmengparameterUtils.setParameter());
            } else {
                MobclickAgent.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_out_save", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_out_save", "warehouse_out_save", 1, UmengparameterUtils.setParameter());
            }
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null){
                ToastUtil.showToast(returnValue.Message);
            }
            dismissLoadDialog();
            if (null != dialog && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
            if (isFinishDocno) {
                // The screen stays open until ConfirmStockOutListener closes it.
                confirmStockOut();
            } else {
                getStockInActionSetStockInOrOutDetail();
                finish();
            }
        }

        @Override
        public void onResponseFailed(String msg) {
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            if (null != dialog && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
            // A failed save also closes the screen after showing the message.
            finish();
        }
    }

    /**
     * Response for the plain confirmation; success syncs the scan counts and closes, and failure
     * keeps the screen open.
     */
    private class ConfirmStockOutListener extends DefaultHttpCallback {
        public ConfirmStockOutListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String s) {
            ReturnValue returnValue = GsonUtil.getPerson(s, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            //单据审核umeng
            if (getStockOutAndInList.reftype == 1) {
                MobclickAgent.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_in_docnoAduit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_in_docnoAduit", "warehouse_in_docnoAduit", 1, UmengparameterUtils.setParameter());
            } else {
                MobclickAgent.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_out_docnoAduit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_out_docnoAduit", "warehouse_out_docnoAduit", 1, UmengparameterUtils.setParameter());
            }
            getStockInActionSetStockInOrOutDetail();
            finish();

        }

        @Override
        public void onResponseFailed(String str) {
            ReturnValue returnValue = GsonUtil.getPerson(str, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * Response for ScanConfirmStockOut or ScanConfirmStockIn; it releases delivery when needed,
     * logs, runs the callback and marks the document as picked.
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
        public void onResponseSuccess(String result) {
            //友盟

            if (getStockOutAndInList.reftype == 1) {
                MobclickAgent.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_in_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_in_audit", "warehouse_in_audit", 1, UmengparameterUtils.setParameter());
            } else {
                MobclickAgent.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_out_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_out_audit", "warehouse_out_audit", 1, UmengparameterUtils.setParameter());

                // For stock-out, delivery is released whenever needdelivery is "0" or empty and
                // inspection is "0", empty or "1".
                if ((StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery)) && (StringUtil.isSame(isinspectionprocess, "0") || StringUtil.isEmpty(isinspectionprocess))
                        || (StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery)) && StringUtil.isSame(isinspectionprocess, "1")) {
                    //不需要发货时释放发货
                    releaseDelivery();
                }
            }
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            //-------------------添加日志操作----------------------------
            String parameterStr = GsonUtil.converToJson(request);
            addLogMsg("StockOutAction.ScanConfirmStockOut", parameterStr, returnValue);
            ///-------------------添加日志操作-------end------------------


            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            }
            dismissLoadDialog();
            if (dialog != null) {
                if (dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
            // The callback runs before the state change, but its task-detail reload is
            // asynchronous, so setDocnoType sees state 1 when the reload answers.
            if (getStkCompletedSucess != null) {
                getStkCompletedSucess.sucess();
            }

            // State 1 maps to stage "3" in setDocnoType, so the next reload shows the delivery or
            // finished stage.
            getStockOutAndInList.state = 1;
            getStockInActionSetStockInOrOutDetail();
        }

        @Override
        public void onResponseFailed(String msg) {
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

            dismissLoadDialog();
            if (dialog != null) {
                if (dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Response for the shelf binding; on success the row takes the new stkid and the rows reload.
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
        public void onResponseSuccess(String s) {
            dismissLoadDialog();
            if (s !=null) {
                ReturnValue returnValue = GsonUtil.getPerson(s, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                } else {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                }
            }
            if (ruOrChuGoDownModle != null) {
                ruOrChuGoDownModle.stkid = stkId;
            }
            getGodownDatas(false);
        }

        @Override
        public void onResponseFailed(String msg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }


    /**
     * Response for the delivery-area list; it fills a popup and applies the choice by tag.
     */
    private class GetCommonActionGetDeliveryArea extends DefaultHttpCallback {
        TextView tv_sendAdree;
        int tag;

        public GetCommonActionGetDeliveryArea(Context context, TextView tv_sendAdree, int tag) {
            super(context);
            this.tv_sendAdree = tv_sendAdree;
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String s) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(s, ReturnValue.class);
            if (returnValue != null) {
                final List<Map<String, Object>> dts = returnValue.getDataTableFieldValue("dt") != null
                        ? returnValue.getDataTableFieldValue("dt") : new ArrayList<Map<String, Object>>();

                // An entry with an empty id and the current area name is put first, so for a
                // server list [A, B] the popup shows current, A, B and position 2 picks B.
                Map<String,Object> map = new HashMap<>();
                map.put("id","");
                map.put("name",getStockOutAndInList.deliveryareaname);
                dts.add(0,map);

                listPupop.clear();
                for (int i = 0; i < dts.size(); i++) {
                    listPupop.add(dts.get(i).get("name") != null ? dts.get(i).get("name").toString() : "");
                }
                //自定义的单击事件
                SelectPicPopupWindow03 selectPicPopupWindow03 = new SelectPicPopupWindow03(GodownUpdateRealTimeActivity.this, 36, listPupop,
                        new SelectPicPopupWindow03.ClickInemListener() {
                            @Override
                            public void result(Object str) {
                                // The popup returns the position as an Object, which indexes both
                                // dts and listPupop.
                                int position = (int) str;
                                if (tag == 1) {
                                    getStockOutInActionEditStkOutDeliverArea(tv_sendAdree, dts.get(position).get("id") != null ? dts.get(position).get("id").toString() : "", listPupop.get(position).toString());
                                } else {
                                    deliveryareaId = dts.get(position).get("id") != null ? dts.get(position).get("id").toString() : "";
                                    tv_sendAdree.setText("发货区:" + listPupop.get(position).toString());
                                }
                            }
                        });
                //设置layout在PopupWindow中显示的位置
                selectPicPopupWindow03.showAtLocation(tv_sendAdree,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        @Override
        public void onResponseFailed(String msg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }


    /**
     * Response for saving the delivery area; the label and both stored values are updated even
     * when the body does not parse.
     */
    private class GetStockOutInActionEditStkOutDeliverArea extends DefaultHttpCallback {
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
        public void onResponseSuccess(String s) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(s, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

            if (tv_sendAdree != null)
                tv_sendAdree.setText("发货区:" + deliveryareaName);

            getStockOutAndInList.deliveryareaname = deliveryareaName;
            GodownUpdateRealTimeActivity.this.deliveryareaId = deliveryareaId;
        }

        @Override
        public void onResponseFailed(String msg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * Response for a scan or quantity edit; it plays a voice cue for each returned product, merges
     * the quantities into the matching mList row, then updates the totals and the completion
     * check.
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
            if (returnValue != null) {
                List<GodownUpdateRealTimeScanBean> listParams = returnValue.getPersons("dtProduct", GodownUpdateRealTimeScanBean.class);
                int j = 0;
                if (listParams != null && listParams.size() != 0) {
                    for (int i = 0; i < listParams.size(); i++) {
                        if (tag == 1) {
                            // A scan that makes picked equal qty plays "完成" and any other scan
                            // plays "加1"; for example, qty 4 and picked 4 plays "完成".
                            if (MyIntegerUtils.parseDouble(listParams.get(i).pickqtytemp) == (MyIntegerUtils.parseDouble(listParams.get(i).qty))) {
                                setVoice("完成");
                            } else {
                                setVoice("加1");
                            }
                        } else {
                            setVoice("成功");
                        }
                        for (int k = 0; k < mList.size(); k++) {
                            if (StringUtil.isSame(listParams.get(i).detailid, mList.get(k).id)) {
                                j = k;
                                // Quantities are stored as absolute values, and the shortage is
                                // recomputed from the new qty and picked.
                                mList.get(k).qty = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(listParams.get(i).qty))+"");
                                mList.get(k).pickqtytemp = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(listParams.get(i).pickqtytemp))+"");
                                mList.get(k).mypickqty = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(listParams.get(i).mypickqty))+"");
                                mList.get(k).picknullqty = MyDoubleUtils.sub(mList.get(k).qty, mList.get(k).pickqtytemp);
                            }
                        }
                    }
                }

                godownUpdateLvAdapter.notifyDataSetChanged();
                // j keeps the last matched index; a match at index 0, or no match, leaves j at 0,
                // so the list is not scrolled.
                if (tag == 1 && j != 0){
                    slideCutListView.setSelection(j);
                }
                setBottomDatas();
                // Runs the completion check after every scan, so the last needed unit opens the
                // confirmation.
                isAllStockOutInspection(false);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

        }

        @Override
        public void onResponseFailed(String s) {
            ReturnValue returnValue = GsonUtil.getPerson(s, ReturnValue.class);
            dismissLoadDialog();
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
                // State -2 marks an over-quantity scan and plays "超量"; any other failure plays
                // "错误".
                if (returnValue.State == -2) {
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
     * Response for the shelf list; it rebuilds the chips, selects "全部", then loads the scan-code
     * control and the rows.
     */
    private class GetStockOutActionGetStkOutDetailStks extends DefaultHttpCallback {

        public GetStockOutActionGetStkOutDetailStks(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            mListHlv.clear();
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            if (info != null) {
                String stkids = info.getDataFieldValue("stkids");
                if (!StringUtil.isEmpty(stkids)) {
                    // Shelf ids are separated by ";", and any text from a "-" at index 1 or later
                    // is cut off, so "A01-2;B03" gives the chips 全部, A01 and B03.
                    String[] stkidss = stkids.split(";");
                    for (int i = 0; i < stkidss.length; i++) {
                        GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                        goDownUpdateModle.stkid = stkidss[i];
                        if (stkidss[i].indexOf("-") > 0) {
                            goDownUpdateModle.stkid = stkidss[i].substring(0, stkidss[i].indexOf("-"));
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
                boolean isSame = false;
                for (int i = 0; i < mListHlv.size(); i++) {
                    // When any chip has an empty stkid, a "未指定" chip is added once.
                    if (StringUtil.isEmpty(((GoDownUpdateModle) mListHlv.get(i)).stkid)) {
                        isSame = true;
                    }
                }
                if (isSame) {
                    GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                    goDownUpdateModle.stkid = "未指定";
                    if (!isSameStkid(goDownUpdateModle.stkid)) {
                        mListHlv.add(goDownUpdateModle);
                    }
                }

                godownUpdateHlvAdapter.notifyDataSetChanged();
                getTaskActionGetScanProductCodeControl();
                getGodownDatas(false);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            // On failure only "全部" is offered and selected, and the chain still loads the control
            // flag and the rows.
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            mListHlv.clear();
            GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
            goDownUpdateModle.stkid = "全部";
            mListHlv.add(goDownUpdateModle);
            ((GoDownUpdateModle) mListHlv.get(0)).isSelectStkid = true;
            godownUpdateHlvAdapter.notifyDataSetChanged();
            if (info != null) {
                ToastUtil.showToast(info.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            getTaskActionGetScanProductCodeControl();
            getGodownDatas(false);
        }
    }
    /**
     * Response for the document info; it runs setDocnoType, then fetches the shelf list when a
     * refresh was asked for, or else only hides the loader.
     */
    private class GetStockOutActionGetStkOutInfo extends DefaultHttpCallback {
        List<PackListInfoModle> mHeaders;
        boolean isSelectRefresh;
        String myCarOrder = "";

        public GetStockOutActionGetStkOutInfo(Context context, List<PackListInfoModle> headers, boolean isRefresh, String carOrder) {
            super(context);
            this.mHeaders = headers;
            this.isSelectRefresh = isRefresh;
            this.myCarOrder = carOrder;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            List<GoDownUpdateModle> dtMains = null;
            List<GoDownUpdateModle> dtDetails = null;
            if (info != null) {
                dtMains = info.getPersons("dtMain", GoDownUpdateModle.class);
                dtDetails = info.getPersons("dtDetail", GoDownUpdateModle.class);
            }

            setDocnoType(mHeaders, dtMains, dtDetails, myCarOrder);
            if (isSelectRefresh) {
                getStockOutActionGetStkOutDetailStks();
            } else {
                dismissLoadDialogNull();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            if (info != null) {
                ToastUtil.showToast(info.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            setDocnoType(null, null, null, "");
            if (isSelectRefresh) {
                getStockOutActionGetStkOutDetailStks();
            } else {
                dismissLoadDialogNull();
            }
        }
    }
    /**
     * Response for the whole-document load; it normalizes the quantities, replaces mListTemp and
     * then runs setOutOrInFinish.
     */
    private class GetGodownYetAllDatas extends DefaultHttpCallback {

        public GetGodownYetAllDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            setBaiDuInstence();
            dismissLoadDialog();
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            if (info == null) {
                ToastUtil.showToast(getString(R.string.server_error));
                return;
            }
            List<GoDownUpdateModle> persons = info.getPersons("dt", GoDownUpdateModle.class);

            for (int i = 0; persons != null && i < persons.size(); i++) {
                persons.get(i).qty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(persons.get(i).qty)));
                persons.get(i).pickqtytemp = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(persons.get(i).pickqtytemp)));
                persons.get(i).mypickqty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(persons.get(i).mypickqty)));
                persons.get(i).picknullqty = MyDoubleUtils.sub(persons.get(i).qty, persons.get(i).pickqtytemp);
            }
            for (int i = 0; persons != null && i < persons.size(); i++) {
                persons.get(i).picknullqty = MyDoubleUtils.sub(persons.get(i).qty, persons.get(i).pickqtytemp);
            }
            mListTemp.clear();
            if (persons != null && persons.size() != 0) {
                mListTemp.addAll(persons);
            }
            setOutOrInFinish();
        }

        @Override
        public void onResponseFailed(String result) {
            setBaiDuInstence();
            dismissLoadDialogNull();
            dismissLoadDialog();
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            if (info != null) {
                ToastUtil.showToast(info.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // On failure mListTemp is emptied and setOutOrInFinish still runs, so its row checks
            // find no rows.
            mListTemp.clear();
            setOutOrInFinish();
        }
    }
    /**
     * Response for getGodownDatas; it parses the per-shelf quantities and either replaces the rows
     * or, on an image refresh, copies only the images.
     */
    private class GetGodownDatas extends DefaultHttpCallback {
        boolean isScanRefresh;

        public GetGodownDatas(Context context, boolean ischeck) {
            super(context);
            this.isScanRefresh = ischeck;
        }

        @Override
        public void onResponseSuccess(String result) {
            setBaiDuInstence();
            dismissLoadDialog();
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            if (info == null) {
                dismissLoadDialogNull();
                ToastUtil.showToast(getString(R.string.server_error));
                return;
            }
            List<GoDownUpdateModle> persons = info.getPersons("dt", GoDownUpdateModle.class);
            if (persons != null && persons.size() != 0) {
                for (int i = 0; i < persons.size(); i++) {
                    if (!StringUtil.isEmpty(persons.get(i).shelf_detail)) {
                        // shelf_detail is a ";" list of "shelf:qty" pairs, so "A01:3;B02:2" gives
                        // two entries; an entry without exactly one colon is skipped.
                        String[] shelfDetail = persons.get(i).shelf_detail.split(";");
                        if (shelfDetail != null) {
                            persons.get(i).mListShelfDetails.clear();
                            for (int j = 0; j < shelfDetail.length; j++) {
                                GoDownUpdateModle mdd1 = new GoDownUpdateModle();
                                String[] s = shelfDetail[j].split(":");
                                if (s != null && s.length == 2) {
                                    mdd1.shelfStkid = s[0];
                                    mdd1.shelfQty = s[1];
                                    persons.get(i).mListShelfDetails.add(mdd1);
                                }
                            }
                        }
                    }
                }
            }
            if (!isScanRefresh) {
                for (int i = 0; persons != null && i < persons.size(); i++) {
                    persons.get(i).qty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(persons.get(i).qty)));
                    persons.get(i).pickqtytemp = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(persons.get(i).pickqtytemp)));
                    persons.get(i).mypickqty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(persons.get(i).mypickqty)));
                    persons.get(i).picknullqty = MyDoubleUtils.sub(persons.get(i).qty, persons.get(i).pickqtytemp);
                }
                for (int i = 0; persons != null && i < persons.size(); i++) {
                    persons.get(i).picknullqty = MyDoubleUtils.sub(persons.get(i).qty, persons.get(i).pickqtytemp);
                }
                mList.clear();
                String wh_id = "";
                boolean isHas = false;
                for (int i = 0; i < mListHlv.size(); i++) {
                    if (((GoDownUpdateModle) mListHlv.get(i)).isSelectStkid) {
                        wh_id = ((GoDownUpdateModle) mListHlv.get(i)).stkid;
                        isHas = true;
                    }
                }
                if (StringUtil.isSame(wh_id, "全部")) {
                    wh_id = "";
                }

                // mListTemp is replaced only for an unfiltered load, because a shelf or keyword
                // result covers part of the document and would break the totals and submissions.
                if (StringUtil.isEmpty(wh_id) && isHas && StringUtil.isEmpty(et_search.getText().toString())) {
                    mListTemp.clear();
                }
                if (persons != null && persons.size() != 0) {
                    mList.addAll(persons);
                    if (StringUtil.isEmpty(wh_id) && isHas && StringUtil.isEmpty(et_search.getText().toString())) {
                        mListTemp.addAll(persons);
                    }
                }
                godownUpdateLvAdapter.notifyDataSetChanged();
                setBottomDatas();
                isAllStockOutInspection(false);
            } else {
                dismissLoadDialogNull();
                // An image refresh matches rows by id and copies defaultimage, leaving the
                // quantities unchanged.
                for (int i = 0; i < mList.size(); i++) {
                    for (int j = 0; persons != null && j < persons.size(); j++) {
                        if (StringUtil.isSame(mList.get(i).id, persons.get(j).id)) {
                            mList.get(i).defaultimage = persons.get(j).defaultimage;
                        }
                    }
                }
                godownUpdateHlvAdapter.notifyDataSetChanged();
                godownUpdateLvAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            setBaiDuInstence();
            dismissLoadDialogNull();
            dismissLoadDialog();
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            if (info != null) {
                ToastUtil.showToast(info.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }
    /**
     * Response for UpdateTaskState; success sets state 3 even when the body does not parse, so the
     * next setDocnoType shows picking.
     */
    private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {

        public GetTaskActionUpdateTaskState(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            if (info == null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }
            getStockOutAndInList.state = 3;
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            if (info != null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, info.Message);
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }
        }
    }
    /**
     * Response for the stock balance; it fills the detail dialog and prefers the row's own values
     * when they are non-zero.
     */
    private class GetStockOutActionGetStkOutDetailInfo extends DefaultHttpCallback {
        GoDownUpdateModle goDownUpdateModle;

        public GetStockOutActionGetStkOutDetailInfo(Context context, GoDownUpdateModle goDownUpdateModle) {
            super(context);
            this.goDownUpdateModle = goDownUpdateModle;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            if (info != null) {
                List<Map<String, Object>> mArrayList = info.getDataTableFieldValue("dt");
                if (mArrayList != null && mArrayList.size() != 0) {

                    // A row fqty of 0 shows the first server row's fqty instead; usedforsell_ is
                    // handled the same way.
                    if (MyIntegerUtils.parseDouble(this.goDownUpdateModle.fqty) == 0) {
                        tv_inventory.setText(mArrayList.get(0).get("fqty") != null ? mArrayList.get(0).get("fqty").toString() : "");
                    } else {
                        tv_inventory.setText(this.goDownUpdateModle.fqty);
                    }
                    if (MyIntegerUtils.parseDouble(this.goDownUpdateModle.usedforsell_) == 0) {
                        tv_occupancy.setText(mArrayList.get(0).get("usedforsell_") != null ? mArrayList.get(0).get("usedforsell_").toString() : "");
                    } else {
                        tv_occupancy.setText(this.goDownUpdateModle.usedforsell_);
                    }
                } else {
                    // With no server rows, or a body that does not parse, the row's own values are
                    // shown.
                    tv_inventory.setText(this.goDownUpdateModle.fqty);
                    tv_occupancy.setText(this.goDownUpdateModle.usedforsell_);
                }
            } else {
                tv_inventory.setText(this.goDownUpdateModle.fqty);
                tv_occupancy.setText(this.goDownUpdateModle.usedforsell_);
            }

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            if (info != null) {
                ToastUtil.showToast(info.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            tv_inventory.setText(this.goDownUpdateModle.fqty);
            tv_occupancy.setText(this.goDownUpdateModle.usedforsell_);
        }
    }

}
