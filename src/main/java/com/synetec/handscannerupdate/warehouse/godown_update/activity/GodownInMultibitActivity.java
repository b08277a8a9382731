/*
 * Drives the handheld screen where a worker picks the rows of a stock-out bill, or takes goods for
 * a stock-in bill, by scanning barcodes, box codes, security codes or manufacturer codes, and then
 * saves or confirms the bill on the server. Loading is a chain of HTTP callbacks: task detail,
 * then bill header, then detail rows, then already saved codes, then shelf tabs, then scan-control
 * flags, each one starting the next. Every scan source ends in scanTo. Counted scans lower
 * picknullqty on rows of mListTemp, setScanDatasMove reorders them, and setAllNumsIntoSelectPag
 * rebuilds the visible mList and the shelf tabs. The text on tv_orderTag, together with
 * docnoScanType, decides which finishing call runs and whether scans are processed at all.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.annotation.SuppressLint;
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
import com.synetec.handscanner.util.ListView4ScrollView;
import com.synetec.handscanner.util.MorePopuWindowUtils;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.ScanDataAnalysis;
import com.synetec.handscanner.util.SharedPreferencesHelper;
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
import com.synetec.handscannerupdate.mymodle.MyYuCaiParmtModel;
import com.synetec.handscannerupdate.mymodle.YCModel;
import com.synetec.handscannerupdate.utils.VendorCoderuleUtils;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownInMultbitLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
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
import com.synetec.wms.task.utils.GetScanCodeParamtUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;
import com.xujiaji.happybubble.BubbleDialog;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity implements the adapter, package-user, search-clear, speech and quantity-edit
 * callbacks itself. This lets GodownInMultbitLvAdapter, AddWmsPackageUserUtils, LineEditText and
 * the presenters report back by being handed this activity as their listener.
 */
public class GodownInMultibitActivity extends BaseActivity implements View.OnClickListener, GodownInMultbitLvAdapter.GodownUpdateCLick,
        AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, GodownUpdateCallback.ISpeechToCallback, GodownUpdateCallback.IEditMultibitCallback {
    /**
     * Root layout inflated in onCreate. It is kept because onResume hands it to
     * BuleScanPDASetDialog, which attaches the BLE scanner controls to it.
     */
    View view;
    //下面lv
    ListView4ScrollView slideCutListView;
    /**
     * Adapter over mList, the filtered rows on screen. Before each redraw it receives
     * docnoScanType, docnoScanTypeTemp and the bill through getTopParamt, so rows are drawn for
     * the current scan state.
     */
    GodownInMultbitLvAdapter godownUpdateLvAdapter;
    //上面hlv
    HorizontalListView hLv;
    /**
     * Adapter for the shelf tabs held in mListHlv. The tab whose isSelectStkid is true decides
     * which rows setAllNumsIntoSelectPag copies into mList.
     */
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    ImageView img_eidtSendAdree;        //发货区
    LinearLayout lr_scan;
    TextView tv_yetOrder;
    TextView tv_title, tv_docno, tv_cusName, tv_grade, tv_working, tv_man, tv_whid, tv_ydocno;
    TextView tv_whid_deliveryareaname, tv_docno_deliveryareaname;
    TextView tv_whidPup;
    /**
     * Input field of the empty-shelf dialog. It is reassigned each time showNullSkidDialog builds
     * the dialog, and scans from every source are written into it while that dialog is showing.
     */
    EditText et_skid;
    /**
     * Count label of the code dialog and the two stock labels of the product dialog. Each is
     * reassigned whenever its dialog is built, and callbacks write into the most recently built
     * one. tv_xiangma is null-checked because counting can run before any code dialog has been
     * opened.
     */
    TextView tv_xiangma, tv_inventory, tv_occupancy;
    /**
     * Their showing state routes scans. While the empty-shelf dialog shows, scans fill et_skid.
     * While the code dialog shows, barcode, box-code and security-code scans are ignored by
     * scanTo.
     */
    Dialog dialogHandle_Xiang, dialogNullSkidHandle;
    /**
     * Created lazily by the overlook helpers. It is used to write and read the list of skipped
     * products stored in preferences as JSON.
     */
    Gson gson;
    TextView tv_releaseTime, tv_orderTime;
    LinearLayout lr_yet;
    EditText et_search_security;
    ImageView img_more, img_code;
    TextView tv_mode;
    LineEditText et_search;
    RelativeLayout rl_null;
    TextView tv_performance;
    //更多选项点击的标志
    boolean isClick;
    /**
     * Adapter of the code dialog, bound once to goDownXiangModlesTemp. That list object is cleared
     * and refilled rather than replaced, so notifyDataSetChanged is enough to show new content.
     */
    MyAdapterdialog adapterdialog;
    LinearLayout lr_hLv;
    /**
     * Divider whose visibility serves as the expanded or collapsed state of the header in the
     * img_moreTitle click handler.
     */
    RelativeLayout lr_line;
     /*mListHlv 主摘要数据
     mList     商品
     mListTemp   备份商品*/

    List<Object> mListHlv = new ArrayList<>();
    /**
     * Rows currently on screen. setAllNumsIntoSelectPag rebuilds it from mListTemp, and
     * getSearchDatas narrows it further. Both lists hold the same row objects, so editing a row
     * through one list is seen through the other.
     */
    List<GoDownUpdateModle> mList = new ArrayList<>();
    /**
     * Every detail row of the bill. setScanDatasMove keeps the row just touched first and fully
     * picked rows last. Saving, confirming, counting and code checks all read quantities,
     * codeInfos and shelf details from this list.
     */
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    //扫描类型
    int scanType = 1;
    ImageView img_moreTitle;
    /**
     * Products the user chose to skip in the empty-shelf dialog. The list is saved as JSON under
     * the preference key listOverlook and matched on docno, prodId and whid by isOverlookProdSkid.
     */
    List<OverlookGodownModle> listOverlook;  //挂起
    TextView tv_associates, tv_orderTag, tv_allFinish, tv_collaboration;
    TextView tv_yetBottom;
    LinearLayout lr_yetBottom, lr_yetBottomEnd;
    ImageView img_more_bottom,img_more_bottom_d;
    /**
     * Entries of the bottom more menu. initView adds the exception registration entry, and the
     * menu handler switches on the entry text, not on its position.
     */
    List<Object> btnList = new ArrayList<>();
    /**
     * Entries of the delivery-area menu. Its single entry opens the presenter's delivery-area
     * assignment dialog.
     */
    List<Object> btnList_d = new ArrayList<>();
    /**
     * First header row, set by setDocnoType only when header rows exist. Exception registration
     * reads its docno.
     */
    PackListInfoModle packListInfoHeadModle;
    /**
     * Header rows from the task detail call, reset to null at the start of each load. Printing
     * reads the first row's company code from it, and getStockInActionSetStockInOrOutDetail sends
     * nothing while it is null or empty.
     */
    List<PackListInfoModle> dtHeaders;
    /**
     * Warehouse id of the first header row. The scan-control callback compares it with the dtStore
     * ids to decide whether barcode-controlled rows stay editable.
     */
    String whid;
    /**
     * Presenter that owns the quantity-edit, tag-plate and location dialogs. It also holds the
     * chosen detail state: editInStkid, editInStkidProdDetaild and editInStkidIsFinish, which
     * setScanDatas reads to decide whether to ask for a detail.
     */
    GodownUpdatePresenter godownUpdatePresenter;
    /**
     * Row whose quantity is being changed. editProdNums and setScanData set it, and
     * setHandScanData reads it later when the edit dialog reports a new total.
     */
    GoDownUpdateModle goDownUpdateModle;
    /**
     * Row whose code dialog is open. Manual security codes are added to its codeInfos, and
     * deletions in the dialog are removed from it.
     */
    GoDownUpdateModle goDownUpdateModlePack;
    /**
     * Collaborator rows carrying userid and jobcategory. setDocnoType looks for the current user
     * with jobcategory "2" in the inspection state and with jobcategory "3" in the delivery state.
     */
    List<Map<String, Object>> dtCollaboraorUser;
    /**
     * Presenter for the product-add dialog and the shelf verification dialog. Scans are routed to
     * its dialogHandle while that dialog shows.
     */
    GodownActivityPresenter godownActivityPresenter;
    LinearLayout lr_logisticsareaname;           //物流区域
    TextView tv_logisticsareaname;
    TextView tv_docnoRemark, tv_docnoRemarkTag, tv_gradeTag, tv_workingTag;
    /**
     * Bill passed in the launching Intent. reftype 1 selects the stock-in wording and endpoints,
     * and other values select the stock-out ones. Its state, deliveryareaId, deliveryareaname,
     * details and qty fields are updated in place as calls succeed.
     */
    GetStockOutAndInList getStockOutAndInList;
    TextView tv_logisAdree;
    TextView tv_sendAdree;                      //送货地址
    TextView tv_truckOrder, tv_remark, tv_internaldescription;    //车次单号,备注
    ImageView img_more_internaldescription;                  //物流内部说明更多
    /**
     * Preferences used for scan flags, the comma list of verified shelf detail ids, the skipped
     * product list and the appStkInCheckStkId setting.
     */
    SharedPreferencesHelper sp;
    LinearLayout lr_default;
    TextView tv_default;        //少量
    //是否点击底部的"更多"按钮,控制更多和少量按钮
    public boolean isButtonClick = true;
    TextView tv_cusNameBottom, tv_workingBottom;
    LinearLayout lr_internaldescription, lr_deliveryareaname;
    /**
     * Sale detail id of the row whose code dialog is open. The batch-code add, delete and list
     * calls send it as saleDetailId.
     */
    String refiorder;
    /**
     * Which tab the code dialog shows: 0 for the chosen row's codes, 1 for the codes of all rows.
     * Manual adds are refused while it is 1, and deletions recount with the helper that matches
     * it.
     */
    int tag;
    /**
     * Read from preferences in initView, but setScanDatas sets it to 2 before matching. Every
     * comparison there therefore uses the forms passed through StringUtil.replaceLine and
     * subZeroAndDot.
     */
    int isScanCutCode;
    /**
     * Scan mode set by setDocnoType and setOutOrInFinish. 1 lets scans reach scanTo and lets the
     * completion dialog appear. 2 marks a read-only or finished bill, so back and showInOutOk just
     * finish. 0 is the waiting state before picking starts.
     */
    int docnoScanType;
    /**
     * Extra state passed to the list adapter. It is -99 when the current user is the task
     * receiver; for other users it is 0, 1 or 2, set by the bill state.
     */
    int docnoScanTypeTemp;
    /**
     * Single player reused by setVoice. The previous player is released before each new sound, and
     * the player is released again in onDestroy.
     */
    MediaPlayer mediaPlayer;
    /**
     * Set just before the confirm and release requests. addLogMsg subtracts it from the current
     * time to log the request duration in whole seconds.
     */
    long startReqtime;
    TextView tv_internal_instructions;
    /**
     * needdelivery and isinspectionprocess are copied from the first main row in setDocnoType. "1"
     * means the bill needs delivery or inspection, and the pair steers which finishing call runs.
     * internaldescription feeds the QR code dialog.
     */
    String needdelivery = "", isinspectionprocess = "", internaldescription = "";
    //主摘要数据排序集合,扫描排序
    List<GoDownUpdateModle> listSorts = new ArrayList<>();
    /**
     * Stops isAllStockOutInspection from opening the completion dialog on its very first call
     * after start. It turns false during that call and stays false.
     */
    boolean isFirstIn = true;

    /**
     * One-entry list of label print data. It is put into AppContext under aogPrints before a print
     * screen is launched.
     */
    List<AOGMakeModle> aogPrints = new ArrayList<>();
    /**
     * Rows shown by the code dialog adapter. It is refilled from the chosen row's codes, from all
     * rows' codes, or from server batch codes, depending on the tab.
     */
    List<GoDownUpdateModle> goDownXiangModlesTemp = new ArrayList<>();
    //拦截返回键的首次按下
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true only for the first press (repeat count 0) consumes it. A dialog given
            // this listener is therefore not closed by a single back press.
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };
    /**
     * Names shown in the delivery-area popup. An index into it matches the same index in the dts
     * table of GetCommonActionGetDeliveryArea, whose first entry is the current area with an empty
     * id.
     */
    List<Object> listPupop = new ArrayList<>();
    /**
     * Id of the chosen delivery area. It is updated by the area popup, by the assignment dialog
     * and by setDocnoType from the loaded bill.
     */
    String deliveryareaId = "";

    /**
     * The bill is read from the Intent before initView because initView, and the load chain it
     * starts, read getStockOutAndInList at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_godown_in_multibit, null);
        setContentView(view);
        getStockOutAndInList = (GetStockOutAndInList) getIntent().getSerializableExtra("getStockOutAndInList");
        sp = new SharedPreferencesHelper(this);

        // Created before initView so its dialog fields exist and can be checked as soon as scans
        // start arriving in onResume.
        godownActivityPresenter = new GodownActivityPresenter();

        initView();
    }

    //初始化数据
    public void initView() {
        isScanCutCode = sp.getInt("isScanCutCode");
        // Set to 1 here and back to 0 in onDestroy, so the flag reads 1 for the whole life of this
        // screen.
        sp.putInt("scan_local_serve", 1);
        // Menu entries are appended on each initView call. initView runs once from onCreate, so
        // each menu list holds a single entry.
        btnList.add("异常登记");
        btnList_d.add("分配发货区");

        // Registers this activity as the listener, so a successful collaborator add calls
        // addUserSucess, which reloads the task and refreshes the bottom bar.
        AddWmsPackageUserUtils.getInstance().setWmsAddUserSucess(this);
        godownUpdatePresenter = new GodownUpdatePresenter();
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

        lr_logisticsareaname = (LinearLayout) findViewById(R.id.lr_logisticsareaname);//物流区域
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
        //横线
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
        tv_collaboration = (TextView) findViewById(R.id.tv_collaboration);      //底部协作人

        lr_default = (LinearLayout) findViewById(R.id.lr_default);
        tv_default = (TextView) findViewById(R.id.tv_default);    //少量
        findViewById(R.id.rl_back).setOnClickListener(this);  //返回
        //扫描
        findViewById(R.id.img_scan).setOnClickListener(this);
        //少量
        tv_default.setOnClickListener(this);
        tv_mode.setOnClickListener(this);
        tv_yetOrder.setOnClickListener(this);
        tv_orderTag.setOnClickListener(this);
        tv_allFinish.setOnClickListener(this);
        //发货区
        img_eidtSendAdree.setOnClickListener(this);
        //协作人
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
        // Both adapters keep references to mListHlv and mList. Those lists are only cleared and
        // refilled, never replaced, so notifyDataSetChanged later redraws them correctly.
        godownUpdateHlvAdapter = new GodownUpdateHlvAdapter(this, mListHlv);
        hLv.setAdapter(godownUpdateHlvAdapter);

        slideCutListView = (ListView4ScrollView) findViewById(R.id.slideCutListView);
        slideCutListView.setOnItemClickListener(this);
        godownUpdateLvAdapter = new GodownInMultbitLvAdapter(this, mList);
        godownUpdateLvAdapter.setGodownUpdateCLick(this);
        //搜索框监听
        et_search.setIcleanClick(this);
        slideCutListView.setAdapter(godownUpdateLvAdapter);

        // For stock-in bills the collaborator button, remark, logistics area and internal
        // instruction views are hidden, because those belong only to the stock-out flow.
        if (getStockOutAndInList.reftype == 1) {
            tv_collaboration.setVisibility(View.GONE);
            tv_docnoRemarkTag.setVisibility(View.GONE);
            tv_docnoRemark.setVisibility(View.GONE);

            lr_logisticsareaname.setVisibility(View.GONE);
            tv_internal_instructions.setVisibility(View.GONE);
        }
        setSearchDatas();
        // Starts the load chain with isRefresh true, so the detail rows are fetched after the
        // header and state. Later reloads pass false and refresh only header, state and buttons,
        // keeping local scan progress.
        getTaskActionGetTaskDetailByTaskId(true);
    }

    /**
     * 操作搜索输入框
     */
    public void setSearchDatas() {
        // editSearchKey reports the submitted search text. For one tenant id the text is treated
        // as a scan: it is parsed by ScanDataAnalysis and passed to scanTo while scanning is on.
        // For all others, empty text restores the list and any other text filters mList.
        BaseActivity.editSearchKey(this, et_search, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object object) {
                if(StringUtil.isSame(mUser.rentid,"50474")){
                    ScanDataAnalysis.scanValue(object.toString(), new ResultCallback2() {
                        @Override
                        public void sucess(String str, String barcodePIDStr, String PkNumber, String originalCode) {
                            if(docnoScanType==1){
                                scanTo(str,PkNumber,originalCode);
                            }
                        }
                    });
                }else {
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
     * Scanner callbacks are registered here and removed in onPause, so only the visible screen
     * handles scans. Each scan goes to the first open dialog that wants it, in the order below.
     * Only when none of them is showing does it reach the search box and, if scanning is on,
     * scanTo.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //扫描处理
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String value, final String barcodePIDStr, String pkNums, final String originalCode) {

                //添加协作人员
                if (AddWmsPackageUserUtils.getInstance().dialogCooperationOnly != null && AddWmsPackageUserUtils.getInstance().dialogCooperationOnly.isShowing() && !isFinishing()) {
                    // Collaborator codes pass through StringUtil.decodeWord and are split on '@'.
                    // The first part is used only when there are exactly two parts; otherwise the
                    // scan is dropped while the dialog shows.
                    String[] ss = StringUtil.decodeWord(value).split("@");
                    if (ss != null && ss.length == 2) {
                        AddWmsPackageUserUtils.getInstance().setScanData(AddWmsPackageUserUtils.getInstance().tagClick, ss[0]);
                    }
                    return;
                }
                //输入集货区
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    // A shelf label in URL form is reduced to the value of its c= parameter, up to
                    // the next '&'. For a query of a=hj&x=7&c=A01&v=2 the shelf field receives
                    // A01. Any other scan is written into the field unchanged.
                    if (value.toLowerCase().contains("http") && value.toLowerCase().contains("a=hj")) {
                        String gloid = value.substring(value.indexOf("x=") + 2);
                        if (gloid.indexOf("&") > 0) {
                            gloid = gloid.substring(0, gloid.indexOf("&"));
                        }
                        String linkno = value.substring(value.indexOf("c=") + 2);
                        if (linkno.indexOf("&") > 0) {
                            linkno = linkno.substring(0, linkno.indexOf("&"));
                        }
                        value = linkno;
                    }

                    et_skid.setText(value);
                    return;
                }
                //修改库存里面的搜索
                if (godownUpdatePresenter.dialogHandleMultibit != null && godownUpdatePresenter.dialogHandleMultibit.isShowing() && !isFinishing()) {
                    // While the multi-location edit dialog is open, the scan is read as a shelf id
                    // through GetScanCodeParamtUtils.getStkid and sent to the presenter with the
                    // quantity "1".
                    godownUpdatePresenter.setMultibitScanStkid(GodownInMultibitActivity.this, 1, GetScanCodeParamtUtils.getStkid(originalCode), "1", GodownInMultibitActivity.this, GodownInMultibitActivity.this);
                    return;
                }
                //高级搜索
                if (godownUpdatePresenter.dialogHandleEditInStkid != null && godownUpdatePresenter.dialogHandleEditInStkid.isShowing() && !isFinishing()) {
                    // While the advanced location search is open, the extracted shelf id only
                    // fills its search field; no search is started from here.
                    godownUpdatePresenter.et_topSearchEditInStkid.setText(GetScanCodeParamtUtils.getStkid(originalCode));
                    return;
                }
                //根据订单号货位搜
                if (godownUpdatePresenter.dialogTagname != null && godownUpdatePresenter.dialogTagname.isShowing() && !isFinishing()) {
                    // While the tag-plate dialog is open, the raw original code is handed to the
                    // presenter, which decides how to use it.
                    godownUpdatePresenter.setScanData(GodownInMultibitActivity.this, 1, originalCode);
                    return;
                }
                // 扫描增加详情的商品
                if (godownActivityPresenter.dialogHandle != null && godownActivityPresenter.dialogHandle.isShowing() && !isFinishing()) {
                    // While the product-add dialog is open, the presenter extracts a shelf id from
                    // the scan and fills the dialog with it.
                    godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(value));
                    return;
                }

                // The search box shows every scan that reaches this point, even when scanning is
                // off and scanTo is skipped.
                et_search.setText(value);

                if (docnoScanType == 1) {
                    scanTo(value, pkNums, originalCode);
                }
            }
        });

        // 初始化蓝牙扫描枪
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(this, view);

        // The BLE path repeats the dialog routing of the broadcast path except for the
        // collaborator check. Collaborator codes therefore arrive only from the broadcast scanner
        // or from the camera request codes 221 to 223.
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(String value, final String barcodePIDStr, String pkNums, final String originalCode) {

                //输入集货区
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    if (value.toLowerCase().contains("http") && value.toLowerCase().contains("a=hj")) {
                        String gloid = value.substring(value.indexOf("x=") + 2);
                        if (gloid.indexOf("&") > 0) {
                            gloid = gloid.substring(0, gloid.indexOf("&"));
                        }
                        String linkno = value.substring(value.indexOf("c=") + 2);
                        if (linkno.indexOf("&") > 0) {
                            linkno = linkno.substring(0, linkno.indexOf("&"));
                        }
                        value = linkno;
                    }

                    et_skid.setText(value);
                    return;
                }
                //修改库存里面的搜索
                if (godownUpdatePresenter.dialogHandleMultibit != null && godownUpdatePresenter.dialogHandleMultibit.isShowing() && !isFinishing()) {
                    godownUpdatePresenter.setMultibitScanStkid(GodownInMultibitActivity.this, 1, GetScanCodeParamtUtils.getStkid(originalCode), "1", GodownInMultibitActivity.this, GodownInMultibitActivity.this);
                    return;
                }
                //高级搜索
                if (godownUpdatePresenter.dialogHandleEditInStkid != null && godownUpdatePresenter.dialogHandleEditInStkid.isShowing() && !isFinishing()) {
                    godownUpdatePresenter.et_topSearchEditInStkid.setText(GetScanCodeParamtUtils.getStkid(originalCode));
                    return;
                }
                //根据订单号货位搜
                if (godownUpdatePresenter.dialogTagname != null && godownUpdatePresenter.dialogTagname.isShowing() && !isFinishing()) {
                    godownUpdatePresenter.setScanData(GodownInMultibitActivity.this, 1, originalCode);
                    return;
                }
                // 扫描增加详情的商品
                if (godownActivityPresenter.dialogHandle != null && godownActivityPresenter.dialogHandle.isShowing() && !isFinishing()) {
                    godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(value));
                    return;
                }

                et_search.setText(value);

                if (docnoScanType == 1) {
                    scanTo(value, pkNums, originalCode);
                }
            }

            @Override
            public void bleSucess() {

                // The connection callbacks only update the BLE status icon: 1 after a successful
                // connection, -1 after a failure.
                BuleScanPDASetDialog.getInstence().setBleImage(1);
            }

            @Override
            public void failue() {
                BuleScanPDASetDialog.getInstence().setBleImage(-1);
            }
        });


    }


    /**
     * Unregisters the broadcast receiver and clears the BLE callback, so no scans are handled
     * while another screen is in front. onResume registers both again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2_first();
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }

    /**
     * 扫描结果的处理
     */
    public void scanTo(final String scanValue, final String pkNums, final String originalCode) {
        // Routes a scan by scanType. 1 and 7 count barcodes, 2 and 3 add or remove box codes, 4
        // and 5 add or remove security codes, and 6 looks up a manufacturer code. Any other value
        // falls through the switch and does nothing.
        String currentValue = scanValue;
        switch (scanType) {
            case 1:
            case 7:
                // Stock-in bills may pass the code through YCScanUtils before counting. Stock-out
                // bills always take the plain barcode path with a quantity of 1 and no YCScanUtils
                // lookup.
                if (getStockOutAndInList.reftype == 1) {
                    //输入集货区
                    if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                        et_skid.setText(currentValue);
                        return;
                    }
                    //如果是包装箱的编码的时候，则不处理
                    if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing()) {
                        return;
                    }

                    // StringUtil.isMatches on the original code chooses the path. When it is false
                    // the scan is counted once as a plain barcode and the YCScanUtils lookup is
                    // skipped.
                    if (!StringUtil.isMatches(originalCode)) {
                        setScanDatas(currentValue, pkNums, originalCode, 1);
                        //统计
                        MobclickAgent.onEvent(this, "warehouse_in_myscan_barcode", UmengparameterUtils.setParameter());
                        StatService.onEvent(this, "warehouse_in_myscan_barcode", "warehouse_in_myscan_barcode", 1,UmengparameterUtils.setParameter());
                        return;
                    }

                    final String value = currentValue;

                    // setIsYC reports either a model with barcode, drawing number and quantity, or
                    // failure. Failure falls back to counting the raw scan as one unit.
                    YCScanUtils.getInstence().setIsYC(this, currentValue, new YCScanUtils.YCScan_sucessOrError() {
                        @Override
                        public void sucess(YCModel modle) {

                            //统计
                            MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_in_myscan_yc_barcode", UmengparameterUtils.setParameter());
                            StatService.onEvent(GodownInMultibitActivity.this, "warehouse_in_myscan_yc_barcode", "warehouse_in_myscan_yc_barcode", 1, UmengparameterUtils.setParameter());

                            et_search.setText(modle.barcode);

                            //判断是否含有编码
                            String drowingno = StringUtil.parseEmpty(modle.drawingno);

                            //商品数量
                            int num = MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(StringUtil.parseEmpty(modle.qty)));

                            // The first row whose drowingno equals the model's drawing number
                            // receives the whole quantity. Example: qty "3" on a row with
                            // picknullqty 2 gives 2 - 3 < 0, so the row is only moved to the top
                            // and flagged as over quantity instead of being counted.
                            for (int i = 0; i < mListTemp.size(); i++) {
                                if (StringUtil.isSame(drowingno, mListTemp.get(i).drowingno)) {//找到商品

                                    double lastNum = MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty);


                                    if (lastNum - num < 0) {
                                        //显示震动
                                        VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200, 200, 200}, false);
                                        setVoice("超量");

                                        setScanDatasMove(mListTemp.get(i));
                                    } else {

                                        //显示震动
                                        VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200}, false);

                                        setScanDatas(modle.barcode, pkNums, originalCode, num);
                                    }
                                    return;
                                }
                            }

                            // Reached only when no row carries the drawing number from the lookup
                            // result.
                            ToastUtil.showToast("拣货列表无此配件信息");


                        }

                        @Override
                        public void failue() {
                            setScanDatas(value, pkNums, originalCode, 1);
                        }
                    });

                } else {//直接走入库流程
                    setScanDatas(currentValue, pkNums, originalCode, 1);
                    //统计
                    MobclickAgent.onEvent(this, "warehouse_in_myscan_barcode", UmengparameterUtils.setParameter());
                    StatService.onEvent(this, "warehouse_in_myscan_barcode", "warehouse_in_myscan_barcode", 1,UmengparameterUtils.setParameter());
                }
                break;
            case 2:// 直接获取箱码明细
            case 3:
                //如果是包装箱的编码的时候，则不处理
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing()) {
                    return;
                }

                //统计
                MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_out_myscan_casecode", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownInMultibitActivity.this, "warehouse_out_myscan_casecode", "warehouse_out_myscan_casecode", 1, UmengparameterUtils.setParameter());

                // Box codes are resolved on the server. ScanPackcases then adds or removes the box
                // depending on whether scanType is 2 or 3.
                scanPackcases(currentValue);

                break;

            case 4:
            case 5:
                //如果是包装箱的编码的时候，则不处理
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing()) {
                    return;
                }

                //统计
                MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_out_myscan_security", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownInMultibitActivity.this, "warehouse_out_myscan_security", "warehouse_out_myscan_security", 1, UmengparameterUtils.setParameter());

                // When the scan contains the security-code site prefix, only the value after p=
                // and before the next '&' is kept. For example, a query ending in p=ABC&s=1 yields
                // ABC, which is then looked up.
                if (currentValue.contains("http://ac.security-code.example/q/?")) {
                    String url = currentValue.substring(currentValue.indexOf("p=") + 2);
                    if (url.contains("&")) {
                        url = url.substring(0, url.indexOf("&"));
                    }
                    currentValue = url;
                }
                et_search.setText(currentValue);
                getsecurityMethod(currentValue);
                break;
            case 6:
                //输入集货区
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    et_skid.setText(currentValue);
                    return;
                }

                //如果是包装箱的编码的时候，则不处理
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing()) {
                    return;
                }

                MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_DrawingNumberCode", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownInMultibitActivity.this, "warehouse_DrawingNumberCode", "warehouse_DrawingNumberCode", 1, UmengparameterUtils.setParameter());
                // Manufacturer codes are resolved to a prodcode by the server. The callback then
                // counts that prodcode through setScanDatas with a quantity of 1.
                getProductActionDrawingNumberCode(currentValue, true, null);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back goes through back(), so unsaved scans are sent to the server before the screen
        // closes.
        back();
    }


    /**
     * Shows the internal description as a QR code in a dialog 90% of the screen wide. The bitmap
     * side is the screen width minus 80dp, and nothing is drawn when the description is empty.
     */
    public void showRemarkCodeImage() {
        Dialog dialogHandle_remark = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_remark_image, null);
        dialogHandle_remark.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_remark.setContentView(view);
        dialogHandle_remark.show();

        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        // 设置宽度
        WindowManager.LayoutParams p = dialogHandle_remark.getWindow()
                .getAttributes();
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogHandle_remark.getWindow().setAttributes(p);
        ImageView img_code = (ImageView) view.findViewById(R.id.img_code);
        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);

        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogHandle_remark != null && dialogHandle_remark.isShowing()) {
                    if (!GodownInMultibitActivity.this.isFinishing()) {
                        dialogHandle_remark.dismiss();
                    }
                }
            }
        });
        // 用内部说明生成二维码
        if (!StringUtil.isEmpty(internaldescription)) {
            Bitmap bitmap = BitmapUtil.createQRCodeBitmap(StringUtil.parseEmpty(internaldescription), LayoutParamentUtils.getWindowParamentWidth(GodownInMultibitActivity.this) - LayoutParamentUtils.dip2px(GodownInMultibitActivity.this, 80), LayoutParamentUtils.getWindowParamentWidth(GodownInMultibitActivity.this) - LayoutParamentUtils.dip2px(GodownInMultibitActivity.this, 80));
            if (bitmap != null) {
                img_code.setImageBitmap(bitmap);
            } else {
                ToastUtil.showToast(GodownInMultibitActivity.this, "生成的bitmap为空！");
            }
        }
    }


    @Override
    public void onClick(View view) {
        // The intent is held in a one-element array so the anonymous menu listeners below can
        // assign it, since captured locals must be effectively final.
        final Intent[] intent = {null};
        switch (view.getId()) {

            case R.id.img_scan:  //扫描条码
                intent[0] = new Intent(GodownInMultibitActivity.this, MipcaActivityCapture.class);
                intent[0].putExtra("morevalue", 1);
                // Request code 99 returns to onActivityResult, which sends the result to the shelf
                // field or to scanTo, depending on which dialog shows.
                startActivityForResult(intent[0], 99);
                break;

            case R.id.img_more: //备注
                View view2 = LayoutInflater.from(GodownInMultibitActivity.this).inflate(R.layout.dialog_text, null);
                TextView tv_remark = (TextView) view2.findViewById(R.id.tv_remark);
                tv_remark.setText(this.tv_remark.getText().toString());
                new BubbleDialog(GodownInMultibitActivity.this)
                        .addContentView(view2)
                        .setClickedView(view)
                        .calBar(true)
                        .setOffsetY(8)
                        .show();
                break;

            case R.id.img_moreTitle:  //展开或收起头部信息
                // The divider's visibility is the header state. The click flips the scan bar,
                // shelf tabs, divider and area labels together and swaps the arrow icon.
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

            case R.id.tv_mode:  //采购入库，走厂家码，其余走防伪码
                // The popup gets list type 5 for stock-in and 4 otherwise. The chosen position
                // sets scanType: 0 barcode (1), 1 box add (2), 2 box delete (3), 3 manufacturer
                // code (6) for stock-in or security add (4) otherwise, 4 security delete (5), 5
                // manufacturer code (6), 6 pack-count barcode (7).
                new SelectPicPopupWindow04(GodownInMultibitActivity.this, getStockOutAndInList.reftype == 1 ? 5 : 4, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        switch (position) {
                            case 0:     //条码
                                scanType = 1;
                                tv_mode.setText("条码");
                                et_search.setText("请扫码配件条码确认数量");
                                break;
                            case 1: //箱码（添加）
                                scanType = 2;
                                tv_mode.setText("箱码(添加)");
                                et_search.setText("请扫码配件箱码确认数量");
                                break;
                            case 2: //箱码(删除)
                                scanType = 3;
                                tv_mode.setText("箱码(删除)");
                                et_search.setText("请扫码配件箱码确认数量");
                                break;
                            case 3: //防伪码
                                //若入库方式为采购入库，则为厂家码
                                if (getStockOutAndInList.reftype == 1) {
                                    scanType = 6;
                                    tv_mode.setText("厂家码");
                                    et_search.setText("请扫厂家码确认数量");
                                } else {
                                    scanType = 4;
                                    tv_mode.setText("防伪码(添加)");
                                    et_search.setText("请扫码配件防伪码确认数量");
                                }
                                break;

                            case 4: //防伪码(删除)
                                scanType = 5;
                                tv_mode.setText("防伪码(删除)");
                                et_search.setText("请扫码配件防伪码确认数量");
                                break;
                            case 5: //厂家码
                                scanType = 6;
                                tv_mode.setText("厂家码");
                                et_search.setText("请扫厂家码确认数量");
                                break;
                            case 6: //包装数过码
                                // Mode 7 counts each scan as the row's packnumber instead of one
                                // unit. With packnumber 10, one scan lowers picknullqty by 10.
                                scanType = 7;
                                tv_mode.setText("包装数过码");
                                et_search.setText("请扫码配件条码确认数量");
                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                }).showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.tv_allFinish:
                // Marks every row fully picked: pickqtytemp becomes qty, picknullqty becomes "0"
                // and scanned codes are dropped. The list is then rebuilt without the completion
                // dialog check being suppressed. setIsAllFinish shows this button only to one user
                // id.
                for (int i = 0; i < mListTemp.size(); i++) {
                    mListTemp.get(i).pickqtytemp = mListTemp.get(i).qty;
                    mListTemp.get(i).picknullqty = "0";
                    mListTemp.get(i).codeInfos.clear();
                }
                setAllNumsIntoSelectPag(false);
                break;

            case R.id.tv_yetOrder:  //返回已拣货
                // Deselecting every tab makes setAllNumsIntoSelectPag show only rows with nothing
                // left to pick. Passing true keeps the completion dialog from opening.
                for (int i = 0; i < mListHlv.size(); i++) {
                    ((GoDownUpdateModle) mListHlv.get(i)).isSelectStkid = false;
                }
                godownUpdateHlvAdapter.notifyDataSetChanged();
                tv_yetOrder.setBackgroundResource(R.color.color_divider);

                setAllNumsIntoSelectPag(true);
                break;

            case R.id.rl_back:
                back();
                break;

            case R.id.tv_orderTag:
                setOutOrInFinish();
                break;
            case R.id.tv_default:
                // This local list shadows the listPupop field. The chosen label's text, not its
                // position, selects the orderBy value sent to the server: stkid asc, stkid desc or
                // empty for the default order.
                final List listPupop = new ArrayList<>();
                listPupop.clear();
                listPupop.add("默认");
                listPupop.add("货架升序");
                listPupop.add("货架降序");
                new SelectPicPopupWindow04(GodownInMultibitActivity.this, -1, listPupop, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int pupPosition) {
                        tv_default.setText(listPupop.get(pupPosition).toString());
                        switch (tv_default.getText().toString()) {

                            case "货架升序":
                                getStockOutActionGetStkOutDetailInfoOrder("stkid asc");
                                break;

                            case "货架降序":
                                getStockOutActionGetStkOutDetailInfoOrder("stkid desc");
                                break;
                            case "默认":
                                getStockOutActionGetStkOutDetailInfoOrder("");
                                break;
                        }
                    }

                    @Override
                    public void failue() {
                    }
                }).showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.tv_collaboration:
                // needdelivery and isinspectionprocess pick the collaborator type requested. Both
                // "1" asks for type 4 with both AppContext flags set; only delivery asks for 3;
                // only inspection asks for 4 with its flag set. The flags are cleared first so a
                // previous bill's values do not carry over.
                PackListModle modle = new PackListModle();
                modle.taskId = getStockOutAndInList.taskId;
                AddWmsPackageUserUtils.getInstance().getContext(GodownInMultibitActivity.this);
                AppContext.getInstance().put("needdelivery", "");
                AppContext.getInstance().put("isinspectionprocess", "");
                // 既不需要验货也不需要送货
                if (!StringUtil.isSame(needdelivery, "1") && !StringUtil.isSame(isinspectionprocess, "1")) {
                    ToastUtil.showToast("未开启任何的验货或者送货流程！");
                    return;
                }
                // 同时需要验货和送货
                if (StringUtil.isSame(needdelivery, "1") && StringUtil.isSame(isinspectionprocess, "1")) {
                    AppContext.getInstance().put("needdelivery", "1");
                    AppContext.getInstance().put("isinspectionprocess", "1");
                    AddWmsPackageUserUtils.getInstance().getPackageActionGetPackUsers(4, modle);
                } else if (StringUtil.isSame(needdelivery, "1")) {
                    AddWmsPackageUserUtils.getInstance().getPackageActionGetPackUsers(3, modle);
                } else if (StringUtil.isSame(isinspectionprocess, "1")) {
                    AppContext.getInstance().put("isinspectionprocess", "1");
                    AddWmsPackageUserUtils.getInstance().getPackageActionGetPackUsers(4, modle);
                }
                break;

            case R.id.img_more_bottom:  //  异常登记
                MorePopuWindowUtils.getInstence().morePopuWindow(GodownInMultibitActivity.this, view, btnList, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {

                        switch (btnList.get(position).toString()) {
                            case "异常登记":
                                intent[0] = new Intent(GodownInMultibitActivity.this, ExceptionRegisterActivity.class);
                                ExceptionRegisterParamt paramt = new ExceptionRegisterParamt();
                                paramt.mid = getStockOutAndInList.id;
                                paramt.companyname = getStockOutAndInList.companyname;
                                paramt.taskId = getStockOutAndInList.taskId;
                                paramt.taskType = "SPChecking_WMS";
                                paramt.orderBillType = getStockOutAndInList.refbilltype;
                                paramt.refName = tv_whid_deliveryareaname.getText().toString();

                                // packListInfoHeadModle is set by setDocnoType only when header
                                // rows were loaded, and its docno is sent with the exception.
                                paramt.docno = packListInfoHeadModle.docno;
                                paramt.logisticsareaname = tv_logisAdree.getText().toString();
                                paramt.deliveryareaname = tv_sendAdree.getText().toString();
                                // The truck order label's prefix is removed, so only the order
                                // value itself is sent.
                                paramt.carOrder = tv_truckOrder.getText().toString().replaceAll("装车顺序：", "");
                                // 拼接明细id和picknullqty
                                for (int i = 0; i < mListTemp.size(); i++) {
                                    // Each detail id and its remaining quantity are appended with
                                    // a leading comma. The two strings stay aligned by position,
                                    // so the n-th id pairs with the n-th quantity.
                                    paramt.orderdetailid += ("," + mListTemp.get(i).id);
                                    paramt.picknullqty += ("," + mListTemp.get(i).picknullqty);
                                }
                                intent[0].putExtra("exceptionRegisterParamt", paramt);
                                startActivity(intent[0]);
                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                break;

            case R.id.img_more_bottom_d:  //  发货区
                MorePopuWindowUtils.getInstence().morePopuWindow(GodownInMultibitActivity.this, view, btnList_d, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        switch (btnList_d.get(position).toString()) {
                            case "分配发货区":
                                // On success the new area is stored on the bill and in
                                // deliveryareaId, and the label is updated, so later confirm
                                // dialogs and the delivery finish check see it.
                                godownUpdatePresenter.showDeliveryAreaDialog(GodownInMultibitActivity.this, getStockOutAndInList, new GodownUpdateCallback.ISetDeliveryAreaCallback() {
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
            case R.id.img_eidtSendAdree:
                // Tag 1 makes the area popup save the choice on the server through
                // getStockOutInActionEditStkOutDeliverArea before the label changes.
                getCommonActionGetDeliveryArea(tv_sendAdree, 1);
                break;

            case R.id.img_more_internaldescription:
                View view3 = LayoutInflater.from(GodownInMultibitActivity.this).inflate(R.layout.dialog_text, null);
                TextView tv_remark2 = (TextView) view3.findViewById(R.id.tv_remark);
                tv_remark2.setText(this.tv_internaldescription.getText().toString());
                new BubbleDialog(GodownInMultibitActivity.this)
                        .addContentView(view3)
                        .setClickedView(view)
                        .calBar(true)
                        .setOffsetY(8)
                        .show();
                break;
            case R.id.img_code:
                showRemarkCodeImage();
                break;
        }
    }
    //点击了列表项
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tab click selects only that tab, whitens the picked-view button and rebuilds the rows
        // with true, so no completion dialog opens. A row click opens the product detail dialog
        // for that row of mList.
        if (parent == hLv) {
            for (int j = 0; j < mListHlv.size(); j++) {
                GoDownUpdateModle goDownUpdateModle = (GoDownUpdateModle) mListHlv.get(j);
                if (position == j) {
                    goDownUpdateModle.isSelectStkid = true;
                } else {
                    goDownUpdateModle.isSelectStkid = false;
                }
            }
            godownUpdateHlvAdapter.notifyDataSetChanged();
            tv_yetOrder.setBackgroundResource(R.color.white);
            setAllNumsIntoSelectPag(true);
        }else if (parent == slideCutListView){
            showProdOldMoreDialog(mList.get(position));
        }
    }
    /**
     * Runs the action named by tv_orderTag's text: start picking or pickup, finish picking or
     * pickup, finish delivery, finish inspection, or start task. Empty text matches none of the
     * branches and does nothing.
     */
    public void setOutOrInFinish(){
        //开始拣货、开始提货
        if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始拣货") || StringUtil.isSame(tv_orderTag.getText().toString(), "开始提货")) {
            // Starting switches the screen into scanning mode (docnoScanType 1) and relabels the
            // button to its finish text. It then informs the server with three calls: start
            // picking, task state and task progress.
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
            docnoScanType = 1;
            godownUpdateLvAdapter.getTopParamt(1, docnoScanTypeTemp, getStockOutAndInList);
            godownUpdateLvAdapter.notifyDataSetChanged();
            getStockInActionStkInStartPicking();
            getTaskActionUpdateTaskState();
            ReqMethod.getInstence().getTaskActionRecordTaskProgress(this, getStockOutAndInList.taskId);
        } else {
            //完成拣货
            if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货") || StringUtil.isSame(tv_orderTag.getText().toString(), "完成提货")) {
                // Rows under barcode control (isbarcode "1") must be fully picked before
                // finishing. The first such row whose pickqtytemp is below qty stops the action
                // with a toast.
                for (int i = 0; i < mListTemp.size(); i++) {
                    if (StringUtil.isSame(mListTemp.get(i).isbarcode, "1")) {
                        //存在默认的条码管制，已拣数量小于需拣数量
                        if (MyIntegerUtils.parseDouble(mListTemp.get(i).pickqtytemp) < MyIntegerUtils.parseDouble(mListTemp.get(i).qty)) {
                            ToastUtil.showToast("此张单据存在条码管制的配件，不能直接" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成");
                            return;
                        }
                    }
                }
                // Any row with quantity still left stops the action, so the confirmation below
                // only appears for a fully picked bill.
                for (int i = 0; i < mListTemp.size(); i++) {
                    //仍有未拣完的货
                    if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
                        ToastUtil.showToast("当前出仓单据还未全部" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成！");
                        return;
                    } else {
                        if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
                            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("当前出仓单据还未全部" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成" + "，确定直接"
                                            + (getStockOutAndInList.reftype == 1 ? "入仓" : (StringUtil.isSame(isinspectionprocess, "1") ? "拣货" : "出仓")) + "吗?")
                                    .setCancelText("确定")
                                    .setConfirmText("继续" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货"))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            if (getStockOutAndInList.reftype == 1) {
                                                saveDocno("StockInAction.StockInGetCode", null, true);
                                                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                                            } else {
                                                if (StringUtil.isSame(isinspectionprocess, "1")) {
                                                    getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                                        @Override
                                                        public void sucess() {
                                                            getTaskActionGetTaskDetailByTaskId(false);
                                                        }
                                                    });
                                                } else {
                                                    saveDocno("StockOutAction.StockOutGetCode", null, true);
                                                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                                                }
                                            }
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .show();
                            return;
                        }
                    }
                }
                //拣货完成---已完成
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("当前出仓单据已经全部" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成，确定直接"
                                + (getStockOutAndInList.reftype == 1 ? "入仓" : "出仓") + "吗?")
                        .setCancelText("确定")
                        .setConfirmText("取消")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                // In this dialog the cancel button carries the confirm label.
                                // Stock-in confirms and closes the screen. Stock-out in the
                                // picking stage with delivery or inspection enabled completes
                                // picking, or confirms, and then reloads the task to show the next
                                // stage. Everything else confirms and closes.
                                if (getStockOutAndInList.reftype == 1) {
                                    //入仓
                                    outAndInOk("StockInAction.ScanConfirmStockIn", null, new GetStkCompletedSucess() {
                                        @Override
                                        public void sucess() {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    });
                                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                                } else {
                                    //完成拣货且需要发货或验货
                                    if (StringUtil.isSame(tv_orderTag.getText().toString(),"完成拣货") &&
                                            (StringUtil.isSame(needdelivery,"1") || StringUtil.isSame(isinspectionprocess,"1"))){
                                        // Both flags "1" completes picking, then reloads.
                                        // Inspection set and delivery "0" or empty does the same.
                                        // Inspection "0" or empty with delivery on confirms
                                        // stock-out and reloads.
                                        if (StringUtil.isSame(needdelivery,"1") && StringUtil.isSame(isinspectionprocess,"1")){
                                            getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                                @Override
                                                public void sucess() {
                                                    getTaskActionGetTaskDetailByTaskId(false);
                                                }
                                            });
                                        }else if (!StringUtil.isSame(isinspectionprocess,"0") && !StringUtil.isEmpty(isinspectionprocess)){
                                            if (StringUtil.isSame(needdelivery,"0") || StringUtil.isEmpty(needdelivery)){
                                                getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                                    @Override
                                                    public void sucess() {
                                                        getTaskActionGetTaskDetailByTaskId(false);
                                                    }
                                                });
                                            }
                                        }else{
                                            //出仓
                                            outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                                                @Override
                                                public void sucess() {
                                                    getTaskActionGetTaskDetailByTaskId(false);
                                                }
                                            });
                                            ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                                        }
                                    }else{
                                        //出仓
                                        outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                                            @Override
                                            public void sucess() {
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        });
                                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);

                                    }
                                }
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .show();
            } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成送货")) {
                // Finishing delivery for bills whose refbillcode starts with SS, SL, PT or OO
                // requires a delivery area. The action stops when the area label is empty, reads
                // Unassigned, or is blank after its prefix, and no logistics area is set.
                if (!StringUtil.isEmpty(getStockOutAndInList.refbillcode)
                        && getStockOutAndInList.refbillcode.length() > 2
                        && (StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "SS") ||
                        StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "SL") ||
                        StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "PT") ||
                        StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "OO"))
                        && (StringUtil.isEmpty(tv_sendAdree.getText().toString()) ||
                        (!StringUtil.isEmpty(tv_sendAdree.getText().toString()) &&
                                StringUtil.isSame(tv_sendAdree.getText().toString().replaceAll("发货区:", ""), "未指定")) ||
                        (!StringUtil.isEmpty(tv_sendAdree.getText().toString()) &&
                                StringUtil.isEmpty(tv_sendAdree.getText().toString().replaceAll("发货区:", ""))))
                        && StringUtil.isEmpty(tv_logisticsareaname.getText().toString())) {
                    ToastUtil.showToast("未指定发货区");
                    return;
                }
                getStkOutTaskActionCompleteTask();
            }else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成验货") ){
                // Finishing inspection confirms stock-out. Without delivery the screen closes;
                // with delivery the task is reloaded, so the delivery stage is shown next.
                if (StringUtil.isSame(needdelivery,"0") || StringUtil.isEmpty(needdelivery)){
                    outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                        @Override
                        public void sucess() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                }else{
                    outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                        @Override
                        public void sucess() {
                            getTaskActionGetTaskDetailByTaskId(false);
                        }
                    });
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                }
            } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始任务")) {
                // Start task sends stop state "0". Its callback relabels the button to finish
                // inspection, whatever message comes back.
                getTaskActionStopOrStartUserTask("0");
            }
        }
    }
    /**
     * The finish-all button shows only for one user id, and only while the button text contains 完成
     * (finish). The delivery-area menu shows while the picked list is visible or during delivery.
     */
    public void setIsAllFinish() {
        if (StringUtil.isContain(tv_orderTag.getText().toString(),"完成")) {
            if (StringUtil.isSame(mUser.userid,"29993")){
                tv_allFinish.setVisibility(View.VISIBLE);
            }else {
                tv_allFinish.setVisibility(View.GONE);
            }
        }else{
            tv_allFinish.setVisibility(View.GONE);
        }
        if (lr_yet.getVisibility() == View.VISIBLE || StringUtil.isSame(tv_orderTag.getText().toString(), "完成送货")) {
            img_more_bottom_d.setVisibility(View.VISIBLE);
        } else {
            img_more_bottom_d.setVisibility(View.GONE);
        }
    }

    /**
     * Next step run after a finishing request succeeds. Each caller passes its own, so it can
     * either close the screen or reload the task.
     */
    public interface GetStkCompletedSucess{
        void sucess();
    }


    /**
     * Callback of the start picking call. Success only closes the loading dialog, and failure
     * shows the server message or a generic error.
     */
    private class GetStockInActionStkInStartPicking extends DefaultHttpCallback {
        public GetStockInActionStkInStartPicking(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            GodownInMultibitActivity.this.dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);

        }

        @Override
        public void onResponseFailed(String result) {
            GodownInMultibitActivity.this.dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownInMultibitActivity.this.getString(R.string.server_error));
            }
        }
    }

	/**
	 * 配件详情
	 */
	public void showProdOldMoreDialog(final GoDownUpdateModle dataBean) {
		// Opens a product detail dialog for one row and starts a stock balance request whose
		// callback fills tv_inventory and tv_occupancy. Those fields are reassigned here, so the
		// callback writes into the dialog opened last.
		Dialog dialog_Handle_Xiang=new Dialog(this, R.style.Theme_Transparent);
		final View dialog_xiang_view= LayoutInflater.from(this).inflate(R.layout.dialog_prodoldmore, null);
		dialog_Handle_Xiang.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		dialog_Handle_Xiang.setContentView(dialog_xiang_view);
		dialog_Handle_Xiang.show();
		Display display= this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params=dialog_Handle_Xiang.getWindow().getAttributes();
		params.width= (int) (display.getWidth()*0.9);
		dialog_Handle_Xiang.getWindow().setAttributes((WindowManager.LayoutParams)params);

		TextView tv_oldProdCode= (TextView) dialog_xiang_view.findViewById(R.id.tv_oldProdCode);
		TextView tv_featurecode= (TextView) dialog_xiang_view.findViewById(R.id.tv_featurecode);
		tv_inventory= (TextView) dialog_xiang_view.findViewById(R.id.tv_inventory);
		tv_occupancy= (TextView) dialog_xiang_view.findViewById(R.id.tv_occupancy);
		tv_inventory.setVisibility(View.VISIBLE);
		TextView tv_nullQty= (TextView) dialog_xiang_view.findViewById(R.id.tv_nullQty);
		TextView tv_photo= (TextView) dialog_xiang_view.findViewById(R.id.tv_photo);
		TextView tv_prodInfo= (TextView) dialog_xiang_view.findViewById(R.id.tv_prodInfo);
		TextView tv_printCode= (TextView) dialog_xiang_view.findViewById(R.id.tv_printCode);
		TextView tv_ok= (TextView) dialog_xiang_view.findViewById(R.id.tv_ok);
		ImageView img_x= (ImageView) dialog_xiang_view.findViewById(R.id.img_x);

		tv_oldProdCode.setText(dataBean.oldcode);
		tv_featurecode.setText(dataBean.featurecodes);
		tv_nullQty.setText(dataBean.picknullqty);
		getStockOutActionGetStkOutDetailInfo(dataBean);
		tv_ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialog_Handle_Xiang != null && dialog_Handle_Xiang.isShowing() && !isFinishing())
					dialog_Handle_Xiang.dismiss();
			}
		});
		img_x.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialog_Handle_Xiang != null && dialog_Handle_Xiang.isShowing() && !isFinishing())
					dialog_Handle_Xiang.dismiss();
			}
		});

		tv_photo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(GodownInMultibitActivity.this, PhotographActivity.class);
				intent.putExtra("peiId",dataBean.prodid);
				intent.putExtra("biaoTi", dataBean.prodname);
				startActivityForResult(intent, 299);
			}
		});
		tv_prodInfo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(GodownInMultibitActivity.this, PartsDetailsActivity.class);
				intent.putExtra("id", dataBean.prodid);
				startActivity(intent);
			}
		});
		tv_printCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aogPrints.clear();
				AOGMakeModle aogModle = new AOGMakeModle();
				aogModle.prodid=dataBean.prodid;
				aogModle.whid=dataBean.whid;
				aogModle.confirmqty="1";
				aogPrints.add(aogModle);
				AppContext.getInstance().put("aogPrints",aogPrints);
				AppContext.getInstance().put("barcodeUserName",mUser.username);
				// Three tenant ids print through TSC_WifiPrintsActivity with a one-item Produce
				// list built from the row. Every other tenant prints through
				// BillsAndWifiPrintConnUpdateUtils with only the product id.
				if(StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")){
					List<Produce> boxProdList=new ArrayList<>();
					Produce po=new Produce();
					po.prodid=dataBean.prodid;
					po.prodname=dataBean.prodname;
					po.prodcode=dataBean.prodcode;
					po.drowingno=dataBean.drowingno;
					po.fitcar=dataBean.fitcar;
					po.prodarea=dataBean.prodarea;
					po.spec=dataBean.spec;
					po.featurecodes=dataBean.featurecodes;
					po.printNumber=1;
					po.任务员="";
					po.包装数=dataBean.packnumber;
					po.whidname=tv_whidPup.getText().toString();
					po.whid=dataBean.whid;
					po.qty=dataBean.qty;
					po.stkid=dataBean.stkid;
					po.barcode=dataBean.barcode;
					// The company code is taken from the first header row when headers have been
					// loaded; otherwise it stays unset.
					if(dtHeaders!=null && dtHeaders.size()!=0)
						po.companyCode=dtHeaders.get(0).companycode;
					boxProdList.add(po);
					Intent intent=new Intent(GodownInMultibitActivity.this, TSC_WifiPrintsActivity.class);
					intent.putExtra("TYPE_PRINT", "TYPE_PROD");
					intent.putExtra("data", (Serializable)boxProdList);
					startActivity(intent);
				}else
					BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(GodownInMultibitActivity.this,"1",null, 6,dataBean.prodid,"","","");
			}
		});
	}

	/**
	 * 开始拣货
	 */
	public void getStockInActionStkInStartPicking()
	{
		// Tells the server picking has started. reftype 1 sends billType "0", and any other
		// reftype sends "1".
		Paramats paramats = new Paramats("StockInAction.StkStartPicking", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("mId", getStockOutAndInList.id);
		paramats.setParameter("billType", getStockOutAndInList.reftype==1?"0":"1");
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetStockInActionStkInStartPicking(this));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	/**
	 * 获取库存和占用数量
	 */
	public void getStockOutActionGetStkOutDetailInfo(GoDownUpdateModle dataBean){
		// Requests the stock balance of one product in one warehouse. The callback prefers the
		// row's own values and uses this result only where they are zero.
		Paramats paramats = new Paramats("StkBalance.GetStkBalanceDetail", mUser.rentid);
		paramats.setParameter("prodId", dataBean.prodid);
		paramats.setParameter("whId", dataBean.whid);
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetStockOutActionGetStkOutDetailInfo(this,dataBean));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	/**
	 * 完成任务
	 */
	protected void getTaskActionUpdateTaskState()
	{
		// Updates the task state on the server. On success the callback sets the local bill state
		// to 3, which setDocnoType maps to in progress on the next load.
		showLoadDialog();
		Paramats paramats = new Paramats("TaskAction.UpdateTaskState", mUser.rentid);
		paramats.setParameter("taskId", getStockOutAndInList.taskId);
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetTaskActionUpdateTaskState(this));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	/**
	 * 请求商品数据
	 */
	public void getGodownDatas(boolean isScan) {
		// Loads up to 1000 detail rows in a single page. isScan true only refreshes row images
		// after photos change; false replaces all rows and continues the load chain to codes and
		// tabs.
		showLoadDialog();
		Paramats paramats = new Paramats(getStockOutAndInList.reftype==1?"StockInAction.GetStkInDetailInfo":"StockOutAction.GetStkOutDetailInfo", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("mid", getStockOutAndInList.id);
		Pager pager = new Pager();
		pager.PageIndex = 1;
		pager.PageSize = 1000;
		paramats.Pager = pager;
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetGodownDatas(this,isScan));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	/**
	 * 获取库存单据详情
	 */
	public void getStockOutActionGetStkOutInfo(boolean select,List<PackListInfoModle> dtHeaders1,String type) {
		// Loads the bill's main and detail tables. select travels on as isRefresh, and type is the
		// truck order text from the task call.
		showLoadDialog();
		Paramats paramats = new Paramats(getStockOutAndInList.reftype==1?"StockInAction.GetStkInInfo":"StockOutAction.GetStkOutInfo", mUser.rentid);
		paramats.setParameter("mid", getStockOutAndInList.id);
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetStockOutActionGetStkOutInfo(this,dtHeaders1,select,type));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	/**
	 * Loads the shelf ids used for the tabs. GetPackInfo calls it after both success and failure,
	 * so the chain continues either way.
	 */
	public void getStockOutActionGetStkOutDetailStks() {
		showLoadDialog();
		Paramats paramats = new Paramats(getStockOutAndInList.reftype==1?"StockInAction.GetStkInDetailStks":"StockOutAction.GetStkOutDetailStks", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("mid", getStockOutAndInList.id);

		ApiCaller2 apiCaller2 = new ApiCaller2(new GetStockOutActionGetStkOutDetailStks(this));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	
	/**
	 * Sets the whole header and bottom bar from the loaded bill. dtSumFinishedQty is filled from
	 * the dtMain table and dtMains from dtDetail. statustemp folds the bill state into 1 waiting,
	 * 2 in progress and 3 done; the header state marks inspection (5) and delivery (4); and
	 * whether the user is the task receiver decides which actions are offered.
	 */
	@SuppressLint({ "SdCardPath", "ResourceAsColor" })
	public void setDocnoType(List<PackListInfoModle> dtHeadsers, List<GoDownUpdateModle> dtSumFinishedQty, 
			List<GoDownUpdateModle> dtMains, String tasktruckorder){
		String status,taskreceiverid;
		// Without a header the state defaults to "1" and the receiver to empty, so the current
		// user is handled as a viewer rather than as the receiver.
		if (dtHeadsers==null||dtHeadsers.size()==0){
			status = "1";
			taskreceiverid="";
		}else{
			packListInfoHeadModle = dtHeadsers.get(0);
			status = dtHeadsers.get(0).state;
			taskreceiverid = dtHeadsers.get(0).taskreceiverid;
		}
		String statustemp;
		// Maps bill state to statustemp: 1 becomes "3" done, 2 becomes "1" waiting, 3 or 5 become
		// "2" in progress, and anything else becomes "3". For example, after start picking sets
		// state 3, the next load shows in progress.
		if (getStockOutAndInList.state == 1){
			statustemp ="3";
		}else if (getStockOutAndInList.state == 2){
			statustemp ="1";
		}else if (getStockOutAndInList.state == 3||getStockOutAndInList.state == 5){
			statustemp ="2";
		}else{
			statustemp ="3";
		}
		// Without a main row the screen is read-only: scanning is off (docnoScanType 2), the
		// action button is empty, and no header text is filled in.
		if (dtSumFinishedQty == null || dtSumFinishedQty.size() == 0){
			 lr_yetBottomEnd.setVisibility(View.GONE);
	           rl_null.setVisibility(View.VISIBLE);
	           lr_yet.setVisibility(View.GONE);
	           lr_default.setVisibility(View.GONE);
	          tv_orderTag.setText("");
	          img_more_bottom.setVisibility(View.GONE);
	          setIsAllFinish();
	          tv_yetBottom.setText("");
	          docnoScanType = 2;
		}else{
		GoDownUpdateModle docMain =dtSumFinishedQty .get(0);
		// details and qty are copied onto the bill because the confirm and delivery-area requests
		// send them as wqty and pqty.
		getStockOutAndInList.details = docMain.details;
		getStockOutAndInList.qty=docMain.qty;
		needdelivery=docMain.needdelivery;
		isinspectionprocess=docMain.isinspectionprocess;
		// The receiver check compares taskreceiverid from the first header with the current user
		// id.
		if (StringUtil.isSame(taskreceiverid, mUser.userid)){//只有当前用户是接收人才走以下逻辑
			tv_collaboration.setVisibility(View.GONE);
		  // Receivers get -99 so the list adapter can tell them apart from viewers, who get 0, 1
		  // or 2 in the branch below.
		  docnoScanTypeTemp = -99;
		          switch (statustemp) {
		          // Waiting: the list area is hidden, scans are held back (docnoScanType 0) and
		          // the button offers to start. The bottom line shows wholeqty items and partqty
		          // pieces from the main row.
		          case "1"://待提货/待拣货
		        	  lr_yetBottomEnd.setVisibility(View.VISIBLE);
		              rl_null.setVisibility(View.VISIBLE);
		              lr_yet.setVisibility(View.GONE);
		              lr_default.setVisibility(View.GONE);
		              tv_mode.setVisibility(View.GONE);
		              tv_orderTag.setText(getStockOutAndInList.reftype == 1 ? "开始提货" : "开始拣货");
		              img_more_bottom.setVisibility(View.GONE);
		              setIsAllFinish();
		              if (getStockOutAndInList.reftype == 1 ) {
		                  tv_title.setText(getStockOutAndInList.companyname+ "(待提货)");
		              }else {
		                  tv_title.setText(getStockOutAndInList.companyname + "(待拣货)");
		              }
		              if (dtSumFinishedQty != null && dtSumFinishedQty.size() != 0) {
		                  tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "待提货" : "待拣货:") + StringUtil.parseEmptyNumber(dtSumFinishedQty.get(0).wholeqty) + "项 " +StringUtil.parseEmptyNumber(dtSumFinishedQty.get(0).partqty) + "件");
		              }
		              docnoScanType = 0;
		              if (getStockOutAndInList.reftype == 0) {
		                  tv_collaboration.setVisibility(View.VISIBLE);
		              }
		              break;
		          case "2"://进行中
		              // Inspection (header state 5): only a collaborator with jobcategory "2" gets
		              // the action button. It reads start task when the bill has its exception
		              // flag set, otherwise finish inspection. The more menu appears only when the
		              // user id equals mainTaskId.
		              if (StringUtil.isSame(status, "5")) {//正在验货
		                  int isxiezuoexecutor = 0;/*是否为协作人,0不是*/
		                  if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
		                      for (int i = 0; i < dtCollaboraorUser.size(); i++) {
		                          if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") != null ? dtCollaboraorUser.get(i).get("userid").toString() : "")
		                                  && StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") != null ? dtCollaboraorUser.get(i).get("jobcategory").toString() : "", "2")) {
		                              isxiezuoexecutor = 1;
		                          }
		                      }
		                  }
		                  if (isxiezuoexecutor == 1) {
		                      lr_yetBottomEnd.setVisibility(View.VISIBLE);
		                      if (StringUtil.isSame(getStockOutAndInList.existsexception, "1")) {//存在异常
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
		                  // Scanning stays on during inspection even though the list area is
		                  // hidden.
		                  docnoScanType = 1;
		                  tv_title.setText(getStockOutAndInList.companyname + "(正在验货)");
		                  if (getStockOutAndInList.reftype == 0 ) {
		                      tv_collaboration.setVisibility(View.VISIBLE);
		                  }
		              } else {
		                  // Other in-progress states open the picking view: list, sort and mode
		                  // controls are visible, and the button reads finish. The bottom line
		                  // shows items and qtys from the first dtMains row until scans recount
		                  // it.
		                  lr_yetBottomEnd.setVisibility(View.VISIBLE);
		                  rl_null.setVisibility(View.GONE);
		                  lr_yet.setVisibility(View.VISIBLE);
		                  lr_default.setVisibility(View.VISIBLE);
		                  tv_mode.setVisibility(View.VISIBLE);
		                  tv_orderTag.setText(getStockOutAndInList.reftype == 1 ? "完成提货" : "完成拣货");
		                  img_more_bottom.setVisibility(View.GONE);
		                  setIsAllFinish();
		                  if (getStockOutAndInList.reftype == 1 ) {
		                      tv_title.setText(getStockOutAndInList.companyname + "(提货中)");
		                  }else {
		                      tv_title.setText(getStockOutAndInList.companyname + "(拣货中)");
		                  }
		                  if (dtMains != null && dtMains.size() != 0) {
		                      tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "已提货" : "已拣货:") + StringUtil.parseEmptyNumber(dtMains.get(0).items) + "项 " + StringUtil.parseEmptyNumber(dtMains.get(0).qtys) + "件");
		                  }
		                  docnoScanType = 1;
		                  if (getStockOutAndInList.reftype == 0) {
		                      tv_collaboration.setVisibility(View.VISIBLE);
		                  }
		              }
		              break;
		          case "3"://已完成
		              // Delivery (header state 4): a collaborator with jobcategory "3" gets the
		              // finish delivery button. Scanning stays off whether or not that button
		              // shows.
		              if (StringUtil.isSame(status, "4")) {//正在送货
		                  int isxiezuoexecutor = 0;/*是否为协作人,0不是*/
		                  if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
		                      for (int i = 0; i < dtCollaboraorUser.size(); i++) {
		                          if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") != null ? dtCollaboraorUser.get(i).get("userid").toString() : "")
		                                  && StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") != null ? dtCollaboraorUser.get(i).get("jobcategory").toString() : "", "3")) {//送货人
		                              isxiezuoexecutor = 1;
		                          }
		                      }
		                  }
		                  if (isxiezuoexecutor == 1) {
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
		                  if (getStockOutAndInList.reftype == 0) {
		                      tv_collaboration.setVisibility(View.VISIBLE);
		                  }
		              } else {
		                  // Completed bills are view-only: no action button, no collaborator
		                  // button and scanning off.
		                  lr_yetBottomEnd.setVisibility(View.GONE);
		                  rl_null.setVisibility(View.VISIBLE);
		                  lr_yet.setVisibility(View.GONE);
		                  lr_default.setVisibility(View.GONE);
		                  tv_mode.setVisibility(View.GONE);
		                  tv_orderTag.setText("");
		                  img_more_bottom.setVisibility(View.GONE);
		                  setIsAllFinish();
		                  docnoScanType = 2;
		                  if (getStockOutAndInList.reftype == 1 ) {
		                      tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
		                  }else {
		                      tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
		                  }
		                  tv_collaboration.setVisibility(View.GONE);
		              }
		              break;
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
		              if (getStockOutAndInList.reftype == 1 ) {
		                  tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
		              } else {
		                  tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
		              }
		              break;
		          }
		      }else{//其余人员进入查看完成或者拣货中
		    	  // Users other than the receiver always start read-only. The inner switch only
		    	  // adjusts the title and docnoScanTypeTemp, and gives the action button to
		    	  // inspection or delivery collaborators.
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
		            switch (statustemp) {
		                case "1"://待提货/待拣货
		                    if (getStockOutAndInList.reftype == 1 ) {
		                        tv_title.setText(getStockOutAndInList.companyname + "(待提货)");
		                    }else {
		                        tv_title.setText(getStockOutAndInList.companyname + "(待拣货)");
		                    }
		                    docnoScanTypeTemp = 0;
		                    break;
		                case "2"://进行中
		                    if (StringUtil.isSame(status, "5")) {//正在验货
		                        int isxiezuoexecutor = 0;/*是否为协作人,0不是*/
		                        if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
		                            for (int i = 0; i < dtCollaboraorUser.size(); i++) {
		                                if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") != null ? dtCollaboraorUser.get(i).get("userid").toString() : "")
		                                        && StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") != null ? dtCollaboraorUser.get(i).get("jobcategory").toString() : "", "2")) {
		                                    isxiezuoexecutor = 1;
		                                }
		                            }
		                        }
		                        if (isxiezuoexecutor == 1) {
		                            lr_yetBottomEnd.setVisibility(View.VISIBLE);
		                            if (StringUtil.isSame(getStockOutAndInList.existsexception, "1")) {//存在异常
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
		                            if (getStockOutAndInList.reftype == 0 ) {
		                            	tv_collaboration.setVisibility(View.VISIBLE);
		                            }
		                        } else {
		                            lr_yetBottomEnd.setVisibility(View.GONE);
		                            tv_orderTag.setText("");
		                            img_more_bottom.setVisibility(View.GONE);
		                        }
		                        setIsAllFinish();
		                        // During inspection scanning is turned on for every viewer,
		                        // whether or not the user is an inspection collaborator.
		                        docnoScanType = 1;
		                        tv_title.setText(getStockOutAndInList.companyname + "(正在验货)");
		                    } else {
		                        if (getStockOutAndInList.reftype == 1 ) {
		                            tv_title.setText(getStockOutAndInList.companyname + "(进行中)");
		                        }else {
		                            tv_title.setText(getStockOutAndInList.companyname + "(进行中)");
		                        }
		                        docnoScanTypeTemp =1 ;
		                    }
		                    break;
		                case "3"://已完成
		                    if (StringUtil.isSame(status, "4")) {//正在送货
		                        int isxiezuoexecutor = 0;/*是否为协作人,0不是*/
		                        if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
		                            for (int i = 0; i < dtCollaboraorUser.size(); i++) {
		                                if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") != null ? dtCollaboraorUser.get(i).get("userid").toString() : "")
		                                        && StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") != null ? dtCollaboraorUser.get(i).get("jobcategory").toString() : "", "3")) {//送货人
		                                    isxiezuoexecutor = 1;
		                                }
		                            }
		                        }
		                        if (isxiezuoexecutor == 1) {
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
		                    	if (getStockOutAndInList.reftype == 1 ) {
		                    		tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
		                    	}else {
		                    		tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
		                    	}
		                    	docnoScanTypeTemp = 2;
		                    }
		                    break;
		                default:
		                    if (getStockOutAndInList.reftype == 1 ) {
		                        tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
		                    }else {
		                        tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
		                    }
		                    docnoScanTypeTemp = 2;
		                    break;
		            }
		      }

		   // Header texts come from the first main row whatever the user's role, so viewers see
		   // the same bill details as the receiver.
		   tv_whidPup.setText(docMain.whname);
		    tv_docno.setText(docMain.docno);//单据号
		    tv_ydocno.setText("(" + docMain.refbillname + docMain.refbillcode + ")");//原单号
		    tv_cusName.setText(docMain.companyname + " " +docMain.delivername);//往来单位

			// Stock-in shows the pickup area and hides the delivery, logistics and truck order
			// labels. Stock-out shows them and stores the latest delivery area on the bill and in
			// deliveryareaId.
			if (getStockOutAndInList.reftype == 1) {
				tv_working.setText(docMain.sendname);//收货区域
				tv_workingTag.setText("提货区");// 区域:提货区
				tv_whid_deliveryareaname.setText("入仓");// 对应的区域:入仓
				tv_sendAdree.setVisibility(View.GONE);// 发货区是否显示
				tv_logisAdree.setVisibility(View.GONE);// 物流区是否显示
				tv_truckOrder.setVisibility(View.GONE);// 装车顺序是否显示
				img_eidtSendAdree.setVisibility(View.GONE);
			} else {
				tv_working.setText(docMain.deliveryareaname);//发货区
				if (dtHeadsers != null && dtHeadsers.size() != 0) {
					tv_logisticsareaname.setText(dtHeadsers.get(0).logisticsareaname);// 物流区
					tv_logisAdree.setText("物流区："+ dtHeadsers.get(0).logisticsareaname);
				}
				tv_workingTag.setText("工作区");// 工作区
				tv_whid_deliveryareaname.setText("出仓");// 对应的工作区：出仓
				// An empty area name is shown as 未指定 (Unassigned), the text the delivery finish
				// check looks for.
				tv_sendAdree.setText("发货区:"+ (StringUtil.isEmpty(docMain.deliveryareaname) ? "未指定" : docMain.deliveryareaname));
				tv_truckOrder.setText("装车顺序："+ tasktruckorder);
				getStockOutAndInList.deliveryareaId = docMain.deliveryareaid;//保存最新的发货区id
				getStockOutAndInList.deliveryareaname = docMain.deliveryareaname;//保存最新的发货区名称
				deliveryareaId= docMain.deliveryareaid;
				tv_sendAdree.setVisibility(View.VISIBLE);
				tv_logisAdree.setVisibility(View.VISIBLE);
				tv_truckOrder.setVisibility(View.VISIBLE);
				img_eidtSendAdree.setVisibility(View.GONE);
			}
			tv_remark.setText("备注：" + StringUtil.parseEmpty(docMain.refrematk));
			tv_internaldescription.setText("内部说明：" + StringUtil.parseEmpty(docMain.internaldescription));
			// Kept separately for the QR code dialog. The more icon, the description row and the
			// QR icon are hidden when it is empty.
			internaldescription=StringUtil.parseEmpty(docMain.internaldescription);
			if (StringUtil.isEmpty(docMain.refrematk)) {//备注
				img_more.setVisibility(View.GONE);
			}else {
				img_more.setVisibility(View.VISIBLE);
			}
			if (StringUtil.isEmpty(docMain.internaldescription)) {//内部说明
				img_more_internaldescription.setVisibility(View.GONE);
				lr_internaldescription.setVisibility(View.GONE);
			}else {
				img_more_internaldescription.setVisibility(View.VISIBLE);
				lr_internaldescription.setVisibility(View.VISIBLE);
			}
			if (StringUtil.isEmpty(docMain.internaldescription)) {//内部说明
				img_code.setVisibility(View.GONE);
			}else {
				img_code.setVisibility(View.VISIBLE);
			}
			tv_docnoRemark.setText(StringUtil.parseEmpty(docMain.refrematk));
			tv_docno_deliveryareaname.setText(docMain.docno);// 单据号
			tv_whid.setText(docMain.whname);// 仓库
			tv_man.setText(docMain.empname);// 经手人
			tv_internal_instructions.setText("内部说明：" + docMain.internaldescription);// 内部说明
			// The order time line shows the audit time in grey when done, and the state name in
			// yellow while waiting or in red while in progress.
			if (StringUtil.isSame(statustemp, "3")) {// 拣货完成
				tv_orderTime.setText("拣货完成:"+docMain.auditdateString);
				tv_orderTime.setTextColor(getResources().getColor(R.color.color_danHuise));
			} else if (StringUtil.isSame(statustemp, "1")) {// 待拣货
				tv_orderTime.setText(docMain.docstatename);
				tv_orderTime.setTextColor(getResources().getColor(R.color.yellow));
			} else if (StringUtil.isSame(statustemp, "2")) {// 正在拣货
				tv_orderTime.setText(docMain.docstatename);
				tv_orderTime.setTextColor(getResources().getColor(R.color.color_qianRed));
			}
			tv_releaseTime.setText("");
			tv_performance.setText("");
		}
		
	}
    //获取配件包对应的箱码 以及防伪码的数据
    public void getPackInfo(){
        // Fetches box and security codes already saved for this bill, so they can be attached to
        // rows before the shelf tabs load. The endpoint depends on reftype.
        showLoadDialog();
        Paramats pramats;
        if (getStockOutAndInList.reftype == 1) {//入库
           pramats = new Paramats("StockInAction.GetBoxCodeList", mUser.rentid);
        }else{//出库
            pramats = new Paramats("StockOutAction.GetBoxCodeList", mUser.rentid);
        }
        pramats.setParameter("rentid", mUser.rentid);
        pramats.setParameter("chainid", mUser.chainid);
        pramats.setParameter("userid", mUser.userid);
        pramats.setParameter("usertoken", mUser.userToken);
        pramats.setParameter("bill_id", getStockOutAndInList.id);
        new ApiCaller2(new GetPackInfo(this)).entrace(Constant.getErpUrl(this), pramats, this, false);
    }

    //扫描箱码
    public void scanPackcases(String box_code) {
        // Asks the server what a box code contains. The stock-out endpoint is used for both bill
        // types, and code_type "0" is the same value the save and confirm calls send with box
        // codes.
        showLoadDialog();
        Paramats pramats = new Paramats("StockOutAction.ScanBoxCode", mUser.rentid);
        pramats.setParameter("rentid", mUser.rentid);
        pramats.setParameter("chainid", mUser.chainid);
        pramats.setParameter("userid", mUser.userid);
        pramats.setParameter("usertoken", mUser.userToken);
        pramats.setParameter("code_type", "0");
        pramats.setParameter("box_code", box_code);
        pramats.setParameter("bill_id", getStockOutAndInList.id);
        new ApiCaller2(new ScanPackcases(this, box_code)).entrace(Constant.getErpUrl(this), pramats, this, false);
    }

    /**
     * Optional result hook for manufacturer code lookups. The scan path passes null, so only the
     * null-checked failure branches would use it.
     */
    public interface GetProductActionDrawingSucess {
        public void sucess();

        public void failue();
    }

    //获取配件包对应的防伪码
    public void getsecurityMethod(String securityCode) {
        // Security codes are resolved on a separate scan service instead of the ERP URL, and the
        // user's xpartscompanyid is sent as companyId.
        showLoadDialog();
        Paramats pramats = new Paramats("SecurityCodeAction.AppHomeScan", mUser.rentid);
        pramats.setParameter("security_code", securityCode);
        pramats.setParameter("companyId", mUser.xpartscompanyid);
        new ApiCaller2(new GetsecurityMethod(this, securityCode)).entrace("https://dc.scanservice.example/appservice.asmx/", pramats, this, false);

    }

    //根据箱码与防伪码排序
    public void setXiangOrSecurityOrder(List<GoDownUpdateModle> goDownXiangModles) {

        // Moves security codes behind box codes, keeping the order within each group, and copies
        // the result into the dialog's list. Example: [S1, B1, S2, B2] becomes [B1, B2, S1, S2].
        // The list passed in is reordered as well.
        List<GoDownUpdateModle> xiangList = new ArrayList<GoDownUpdateModle>();
        for (int i = 0; i < goDownXiangModles.size(); i++) {
            if (!StringUtil.isEmpty(goDownXiangModles.get(i).security_code)) {
                xiangList.add(goDownXiangModles.get(i));
            }
        }
        goDownXiangModles.removeAll(xiangList);
        goDownXiangModles.addAll(xiangList);
        goDownXiangModlesTemp.clear();
        goDownXiangModlesTemp.addAll(goDownXiangModles);
        if (adapterdialog != null) {
            adapterdialog.notifyDataSetChanged();
        }
    }

    public void setXiangOrSecurityCode(List<GoDownUpdateModle> goDownXiangModles) {
        // Entries without a security code count as box codes and the rest as security codes. One
        // box and two security codes give the label 箱码:1 防伪码:2.
        int quantity = 0;
        int antiFakeQuantity = 0;
        for (int i = 0; i < goDownXiangModles.size(); i++) {
            if (StringUtil.isEmpty(goDownXiangModles.get(i).security_code))
                quantity++;
            else
                antiFakeQuantity++;
        }
        if (tv_xiangma != null) {
            tv_xiangma.setText("箱码:" + quantity + "     防伪码:" + antiFakeQuantity);
        }
    }

    /***
     * 设置总数
     */
    public void setXiangOrSecurityCodeAll() {
        // Counts and lists the codes of every row, for the all-rows tab of the code dialog.
        goDownXiangModlesTemp.clear();
        int quantity = 0;
        int antiFakeQuantity = 0;
        for (int i = 0; i < mListTemp.size(); i++) {
            for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                if (StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).security_code))
                    quantity++;
                else
                    antiFakeQuantity++;
            }
            goDownXiangModlesTemp.addAll(mListTemp.get(i).codeInfos);
        }
        if (tv_xiangma != null) {
            tv_xiangma.setText("箱码:" + quantity + "     防伪码:" + antiFakeQuantity);
        }
        if (adapterdialog != null) {
            adapterdialog.notifyDataSetChanged();
        }
    }

    /**
     * 防伪码的判断
     */
    public boolean getOrderSecurity(String security) {
        // Returns false, with a toast and the duplicate sound, when any row already holds this
        // security code. true means the code may be added.
        for (int i = 0; i < mListTemp.size(); i++) {
            for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                if (StringUtil.isSame(security, mListTemp.get(i).codeInfos.get(j).security_code)) {
                    ToastUtil.showToast("该防伪码已存在,请勿重复添加!");
                    setVoice("重复");
                    return false;
                }
            }
        }

        return true;
    }

    public void getProductActionDrawingNumberCode(String barcode, boolean isUpateLv, GetProductActionDrawingSucess getProductActionDrawingSucess) {
        // isUpateLv only controls whether a failed lookup shows a toast. The result hook is passed
        // along unchanged.
        showLoadDialog();
        Paramats pramats = new Paramats("ProductAction.DrawingNumberCode", mUser.rentid);
        pramats.setParameter("code", barcode);
        new ApiCaller2(new GetProductActionDrawingNumberCode(this, isUpateLv, getProductActionDrawingSucess)).entrace(Constant.getErpUrl(this), pramats, this, false);
    }

    /**
     * Counts a scanned code against matching rows of mListTemp. A row matches when its barcode,
     * prodcode, prodid or, for stock-out, qr_barcode equals the code after Constant.getBarcode or
     * the confirmPick value. When security is not empty, the vendor code rule result,
     * manufacturer_regex or drawing numbers can also match.
     */
    public void setScanDatas(final String barcode, final String numberss, final String security, final int quantity) {


        String confirmPick = "", barCode = "";
        // Held in an array so the dialog callbacks can reset it. It ends true when the last
        // matched row has less left to pick than the scan amount.
        final boolean[] isExcess = {false};
        GoDownUpdateModle matchedModle = null;
        int state = 0;
        if (!StringUtil.isEmpty(barcode)) {
            isScanCutCode = 2;

            double scanNumber = 0;
            //变长条码的情况
            barCode = Constant.getBarcode(barcode);
            confirmPick = Constant.confirmPick(barcode, this, true);
            // The loop does not stop at a match. Every matching row runs the steps below, and
            // matchedModle ends as the last of them.
            for (int i = 0; i < mListTemp.size(); i++) {
                if ((StringUtil.isSame(barCode, mListTemp.get(i).barcode) ||
                        StringUtil.isSame(barCode, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).prodcode)) : mListTemp.get(i).prodcode) ||
                        StringUtil.isSame(barCode, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).prodid)) : mListTemp.get(i).prodid) ||
                        (getStockOutAndInList.reftype == 0 && StringUtil.isSame(barCode, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).qr_barcode)) : mListTemp.get(i).qr_barcode)) ||
                        StringUtil.isSame(confirmPick, mListTemp.get(i).barcode) ||
                        StringUtil.isSame(confirmPick, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).prodcode)) : mListTemp.get(i).prodcode) ||
                        StringUtil.isSame(confirmPick, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).prodid)) : mListTemp.get(i).prodid) ||
                        (getStockOutAndInList.reftype == 0 && StringUtil.isSame(confirmPick, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).qr_barcode)) : mListTemp.get(i).qr_barcode)) ||

                        (StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(security), mListTemp.get(i).prodcode) ||
                                StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(security), mListTemp.get(i).prodid) ||
                                StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(security), mListTemp.get(i).qr_barcode) ||
                                StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(security), mListTemp.get(i).barcode)) && !StringUtil.isEmpty(security) ||

                        (StringUtil.getMatcherUpdateDatas(mListTemp.get(i).manufacturer_regex, security)) && !StringUtil.isEmpty(security) ||
                        (drowIsSame(security, mListTemp.get(i))) && !StringUtil.isEmpty(security)
                        )) {

                    isExcess[0] = false;
                    final GoDownUpdateModle finalGoDownUpdateModle = mListTemp.get(i);


                    String showtag = "";
                    // When wmsBindingTag is "1", a stock-out row without a tagname needs one
                    // first. The dialog writes the chosen tag into all rows and then repeats this
                    // same scan.
                    if (AppContext.getInstance().get("wmsBindingTag") != null) {
                        showtag = AppContext.getInstance().get("wmsBindingTag").toString();
                    }
                    if (StringUtil.isSame(showtag, "1") && StringUtil.isEmpty(finalGoDownUpdateModle.tagname) && getStockOutAndInList.reftype == 0) {
                        godownUpdatePresenter.showcodePlateDialog(this, finalGoDownUpdateModle.mid, new GodownUpdateCallback.ISetTagNameCallback() {
                            @Override
                            public void setTagNameSucess(String id, String tagName) {

                                for (int k = 0; k < mListTemp.size(); k++) {
                                    mListTemp.get(k).tagname = tagName;
                                }
                                for (int k = 0; k < mList.size(); k++) {
                                    mList.get(k).tagname = tagName;
                                }
                                godownUpdateLvAdapter.notifyDataSetChanged();
                                setScanDatas(barcode, numberss, security, quantity);
                            }
                        });
                        return;
                    }


                    // The scan amount is the row's packnumber in mode 7, otherwise pkNums from the
                    // scanner when present, otherwise quantity. Example: pkNums "12" counts 12
                    // even when quantity is 1.
                    if (scanType == 7) {
                        scanNumber = MyIntegerUtils.parseDouble(finalGoDownUpdateModle.packnumber);
                    } else if(!StringUtil.isEmpty(numberss)){
                        scanNumber = MyIntegerUtils.parseDouble(numberss);
                    } else {
                        scanNumber = quantity;
                    }

                    // Amounts larger than what is left are not counted here; they are reported
                    // after the loop. Otherwise a receiving detail must be chosen: with none
                    // chosen yet, or the last one finished, showEditInStkid asks for it; a
                    // different row prompts before switching; the same row reuses editInStkid.
                    if ((MyIntegerUtils.parseDouble(finalGoDownUpdateModle.picknullqty)-scanNumber)<0) {
                        isExcess[0] = true;
                    } else if (StringUtil.isEmpty(godownUpdatePresenter.editInStkidProdDetaild)) {
                        godownUpdatePresenter.showEditInStkid(this, finalGoDownUpdateModle, new GodownUpdateCallback.IEditMultibitCallback() {
                            @Override
                            public void editMultibitSucess(String prodDetId) {
                                setScanData(finalGoDownUpdateModle, numberss, quantity, prodDetId,isExcess);

                            }

                            @Override
                            public void editMultibitCancle() {

                            }
                        });


                    } else {
                        if (godownUpdatePresenter.editInStkidIsFinish) {
                            godownUpdatePresenter.showEditInStkid(this, finalGoDownUpdateModle, new GodownUpdateCallback.IEditMultibitCallback() {
                                @Override
                                public void editMultibitSucess(String prodDetId) {
                                    setScanData(finalGoDownUpdateModle, numberss, quantity, prodDetId,isExcess);
                                }

                                @Override
                                public void editMultibitCancle() {

                                }
                            });
                        } else if (!StringUtil.isSame(finalGoDownUpdateModle.id, godownUpdatePresenter.editInStkidProdDetaild)) {
                            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("当前配件未完成提货！是否切换提货明细？")
                                    .setCancelText("确定")
                                    .setConfirmText("取消")
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            godownUpdatePresenter.showEditInStkid(GodownInMultibitActivity.this, finalGoDownUpdateModle, new GodownUpdateCallback.IEditMultibitCallback() {
                                                @Override
                                                public void editMultibitSucess(String prodDetId) {
                                                    setScanData(finalGoDownUpdateModle, numberss, quantity, prodDetId,isExcess);
                                                }

                                                @Override
                                                public void editMultibitCancle() {

                                                }
                                            });
                                            sDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(final SweetAlertDialog sDialog) {
                                            sDialog.dismiss();

                                        }
                                    })
                                    .show();

                        } else {
                            setScanData(finalGoDownUpdateModle, numberss, quantity, godownUpdatePresenter.editInStkid,isExcess);
                        }
                    }


                    matchedModle = finalGoDownUpdateModle;
                    state = 1;
                }
            }
            // state 0 means no row matched, which plays the error sound with a long vibration and
            // changes nothing.
            if (state == 0) {
                setVoice("错误");
                VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200, 200, 200}, false);
            } else if (isExcess[0]) {
                setVoice("超量");
                ToastUtil.showToast("超量");
                VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200}, false);
                setScanDatasMove(matchedModle);
            }

        } else {
            ToastUtil.showToast("条形码不能为空");
        }


    }

    //判断图号
    public boolean drowIsSame(String code, GoDownUpdateModle goDownUpdateModle) {
        // isScanDrawingNumbers "1" compares the code with the row's drowingno, and "2" compares it
        // with each comma-separated entry of drawingnumbers. An absent flag or any other value
        // never matches.
        if (AppContext.getInstance().get("isScanDrawingNumbers") != null) {
            if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "1")) {

                if (StringUtil.isSame(goDownUpdateModle.drowingno, code)) {
                    return true;
                }

            } else if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "2")) {
                String[] split = goDownUpdateModle.drawingnumbers.split(",");

                if (split != null) {
                    for (int j = 0; j < split.length; j++) {
                        if (StringUtil.isSame(split[j], code)) {
                            return true;
                        }
                    }
                }
            }

        }
        return false;
    }


    /**
     * Applies one counted scan to a row. It subtracts the amount from picknullqty, moves the row
     * to the top, adjusts passbarcodeqty and reports the amount with the chosen detail id to the
     * presenter. Example: picknullqty 5 and a scan of 2 leave 3; a negative amount from a box or
     * security delete adds back.
     */
    public void setScanData(final GoDownUpdateModle finalGoDownUpdateModle, String numberss, int quantity,String prodDetId,boolean[] isExcess1){
        double scanNumber=0;
        if(scanType==7){
            scanNumber=MyIntegerUtils.parseDouble(finalGoDownUpdateModle.packnumber);
        }else if(!StringUtil.isEmpty(numberss)){
            scanNumber= MyIntegerUtils.parseDouble(numberss);
        }else {
            scanNumber= quantity;
        }
        //刚好完成
        if ((MyIntegerUtils.parseDouble(finalGoDownUpdateModle.picknullqty)-scanNumber)==0){
            VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
            //单次扫描数量
            finalGoDownUpdateModle.picknullqty= MyDoubleUtils.sub(finalGoDownUpdateModle.picknullqty,""+scanNumber);
            finalGoDownUpdateModle.isScanOnly = true;
            setScanDatasMove(finalGoDownUpdateModle);
            setScanNums(finalGoDownUpdateModle, true);
            isExcess1[0]=false;
            goDownUpdateModle = finalGoDownUpdateModle;
            // Reaching exactly zero marks the chosen detail finished, so the next scan on this
            // bill asks for a detail again.
            godownUpdatePresenter.editInStkidIsFinish=true;
            godownUpdatePresenter.setMultibitScanStkid(GodownInMultibitActivity.this, 1, prodDetId, "" + (scanNumber), GodownInMultibitActivity.this, GodownInMultibitActivity.this);
            return;
        }else {
            VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
            //单次扫描数量
            finalGoDownUpdateModle.picknullqty= MyDoubleUtils.sub(finalGoDownUpdateModle.picknullqty,""+scanNumber);
            finalGoDownUpdateModle.isScanOnly = true;
            setScanDatasMove(finalGoDownUpdateModle);
            // setScanDatasMove runs first, so pickqtytemp already reflects the new remaining
            // quantity. A positive amount then raises passbarcodeqty by one, and a negative one
            // only clamps it to pickqtytemp.
            if(scanNumber>0&&(scanType!=2||scanType!=3)){
                setScanNums(finalGoDownUpdateModle, true);
            }else if(scanNumber<0&&(scanType!=2||scanType!=3)){
                setScanNums(finalGoDownUpdateModle, false);
            }
           isExcess1[0]=false;
        }
        if(isExcess1[0]){
            setVoice("超量");
            ToastUtil.showToast("超量");
            VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200, 200, 200}, false);
            setScanDatasMove(finalGoDownUpdateModle);
        }else{
            goDownUpdateModle = finalGoDownUpdateModle;
            godownUpdatePresenter.setMultibitScanStkid(GodownInMultibitActivity.this, 1, prodDetId, ""+ (scanNumber), GodownInMultibitActivity.this, GodownInMultibitActivity.this);
        }
        godownUpdateLvAdapter.notifyDataSetChanged();




    }

	/**
	 * Reorders mListTemp and refreshes the tabs and visible rows after any quantity change.
	 * Passing null only pushes finished rows to the end, as the first load does. Setting isClick
	 * marks the bill as changed, so back() saves before leaving.
	 */
	public void setScanDatasMove(GoDownUpdateModle goDownUpdateModle) {
		isClick=true;
		if(goDownUpdateModle!=null){
			// The touched row goes first, and other rows with picknullqty 0 or less move to the
			// end in their current order. Example: A(2), B(0), C(1), touching C, gives C, A, B.
			this.mListTemp.remove(goDownUpdateModle);
			this.mListTemp.add(0,goDownUpdateModle);

			listSorts.clear();
			for (int i = 0; i <mListTemp.size() ; i++) {
				if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty)<=0&&!StringUtil.isSame(goDownUpdateModle.id,mListTemp.get(i).id)) {
					listSorts.add(mListTemp.get(i));
				}
			}
			this.mListTemp.removeAll(listSorts);
			this.mListTemp.addAll(listSorts);
			// Only calls made with a row report it to the presenter through
			// addYetScanDispatchSpNum.
			godownUpdatePresenter.addYetScanDispatchSpNum(this,goDownUpdateModle,null);
		}else {
			listSorts.clear();
			for (int i = 0; i <mListTemp.size() ; i++) {
				if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty)<=0) {
					listSorts.add(mListTemp.get(i));
				}
			}
			this.mListTemp.removeAll(listSorts);
			this.mListTemp.addAll(listSorts);
		}

		// Removes at most one shelf tab per call: the first tab other than All with no row still
		// to pick whose stkid prefix equals it. 未指定 (Unassigned) matches an empty stkid. If the
		// removed tab was selected, the new first tab is selected. With mListTemp empty, the All
		// tab is removed too, since the inner loop never runs.
		for (int i = 0; i <mListHlv.size() ; i++) {
				GoDownUpdateModle goDownUpdateModle2=(GoDownUpdateModle) mListHlv.get(i);
				boolean isClearKid=true;
				for (int j = 0; j <mListTemp.size() ; j++) {
					//全部的不需要清空
					if(!StringUtil.isSame(goDownUpdateModle2.stkid,"全部")){
						if(mListTemp.get(j).stkid.indexOf("-")>0) {
							String temp1=mListTemp.get(j).stkid.substring(0,mListTemp.get(j).stkid.indexOf("-"));
							if(StringUtil.isSame(temp1,
									StringUtil.isSame(goDownUpdateModle2.stkid,"未指定")==true?"":goDownUpdateModle2.stkid)&&
									MyIntegerUtils.parseDouble(mListTemp.get(j).picknullqty)>0){
								isClearKid=false;
								break;
							}
						}else {
							if(StringUtil.isSame(mListTemp.get(j).stkid,
									StringUtil.isSame(goDownUpdateModle2.stkid,"未指定")==true?"":goDownUpdateModle2.stkid)&&
									MyIntegerUtils.parseDouble(mListTemp.get(j).picknullqty)>0){
								isClearKid=false;
								break;
							}
						}
					}else {
						isClearKid=false;
						break;
					}
				}

				if(isClearKid){
					boolean isClick=goDownUpdateModle2.isSelectStkid;
					mListHlv.remove(i);
					if(mListHlv.size()!=0){
						if(isClick){
							((GoDownUpdateModle)mListHlv.get(0)).isSelectStkid=true;
						}
					}
					break;
				}
		}

		// Adds a tab for each stkid prefix of rows still to pick that is not yet present, and
		// Unassigned for rows without a stkid. Example: a row at A01-03 with 2 left adds the tab
		// A01.
		for (int i = 0; i <mListTemp.size() ; i++) {
			if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty)>0) {
				if (!StringUtil.isEmpty(mListTemp.get(i).stkid)) {
					if(mListTemp.get(i).stkid.indexOf("-")>0){
						GoDownUpdateModle goDownUpdateModle2=new GoDownUpdateModle();
						goDownUpdateModle2.stkid=mListTemp.get(i).stkid.substring(0,mListTemp.get(i).stkid.indexOf("-"));
						if(!isSameStkid(goDownUpdateModle2.stkid)){
							mListHlv.add(goDownUpdateModle2);
						}
					}else {
						GoDownUpdateModle goDownUpdateModle2=new GoDownUpdateModle();
						goDownUpdateModle2.stkid=mListTemp.get(i).stkid;
						if(!isSameStkid(goDownUpdateModle2.stkid)){
							mListHlv.add(goDownUpdateModle2);
						}
					}
				}else {
					GoDownUpdateModle goDownUpdateModle2=new GoDownUpdateModle();
					goDownUpdateModle2.stkid="未指定";
					if(!isSameStkid(goDownUpdateModle2.stkid)){
						mListHlv.add(goDownUpdateModle2);
					}
				}
			}
		}

		godownUpdateHlvAdapter.notifyDataSetChanged();

		// false lets isAllStockOutInspection open the completion dialog once every row is picked.
		setAllNumsIntoSelectPag(false);
	}

	/**
	 * Exact text match against existing tabs, used so each prefix is added only once in
	 * setScanDatasMove.
	 */
	public boolean isSameStkid(String stkid){
		for (int i = 0; i <mListHlv.size() ; i++) {
			if(StringUtil.isSame(stkid,((GoDownUpdateModle)mListHlv.get(i)).stkid)){
				return true;
			}
		}
		return false;
	}
	/**
	 * Rebuilds mList from mListTemp for the selected tab and updates the bottom totals.
	 * isClickType true marks a user-driven refresh, which never opens the completion dialog.
	 */
	public void setAllNumsIntoSelectPag(boolean isClickType){
		String isSelectStkidStr="";
		for (int i = 0; i <mListHlv.size() ; i++) {
			GoDownUpdateModle goDownUpdateModle2=(GoDownUpdateModle) mListHlv.get(i);
			if (goDownUpdateModle2.isSelectStkid) {
				isSelectStkidStr=goDownUpdateModle2.stkid;
			}
		}

		for (int i = 0; i <mListTemp.size() ; i++) {
			// pickqtytemp is always recomputed as qty minus picknullqty, so picknullqty is the
			// value every other step edits. Example: qty 10 and picknullqty 4 give pickqtytemp 6.
			mListTemp.get(i).pickqtytemp=MyDoubleUtils.sub(mListTemp.get(i).qty,mListTemp.get(i).picknullqty);
		}
		
		mList.clear();

		// No selected tab means the picked view: only rows whose picknullqty is exactly 0 are
		// shown.
		if(StringUtil.isEmpty(isSelectStkidStr)){
			for (int i = 0; i <mListTemp.size() ; i++) {
				if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty)==0) {
					mList.add(mListTemp.get(i));
				}
			}
		}else {
			if(StringUtil.isSame(isSelectStkidStr,"全部")){
				mList.addAll(mListTemp);
			}else {
				if(StringUtil.isSame(isSelectStkidStr,"未指定")){
					for (int i = 0; i <mListTemp.size() ; i++) {
						if(StringUtil.isEmpty(mListTemp.get(i).stkid)){
							mList.add(mListTemp.get(i));
						}
					}
				}else {
					for (int i = 0; i <mListTemp.size() ; i++) {
						// A row belongs to a tab when the part of its stkid before the first '-'
						// equals the tab. When there is no '-' after the first character, the
						// whole stkid is compared.
						if(mListTemp.get(i).stkid.indexOf("-")>0){
							String temp1=mListTemp.get(i).stkid.substring(0,mListTemp.get(i).stkid.indexOf("-"));
							if(StringUtil.isSame(temp1,isSelectStkidStr)){
								mList.add(mListTemp.get(i));
							}
						}else {
							if(StringUtil.isSame(mListTemp.get(i).stkid,isSelectStkidStr)){
								mList.add(mListTemp.get(i));
							}
						}
					}
				}
			}
		}

		// The adapter receives the current scan modes before redrawing, so row controls match the
		// bill state.
		godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
		godownUpdateLvAdapter.notifyDataSetChanged();
		slideCutListView.setSelection(0);

		setBottomDatas();
		isAllStockOutInspection(isClickType);
	}
	
	public void isAllStockOutInspection(boolean isClickType){
		boolean result=true;
		for (int i = 0; i <mListTemp.size() ; i++) {
			if(MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty)>0){
				result=false;
			}
		}
		// The completion dialog opens only when every row has nothing left, scanning is on, the
		// bill has rows, the refresh came from a scan or edit, this is not the first check, and
		// the button does not read finish inspection.
		if (result&&docnoScanType==1&&mListTemp.size()!=0&&!isClickType&&!isFirstIn&&!StringUtil.isSame(tv_orderTag.getText().toString(),"完成验货")) {
			showInOutOk();
		}
		isFirstIn=false;
	}

	
	/**
	 * Counts rows with picked quantity above zero and sums their pickqtytemp as strings with
	 * MyDoubleUtils. Rows picked 3, 0 and 2 give 2 items and 5 pieces. The line is only rewritten
	 * while scanning is on.
	 */
	public void setBottomDatas(){
		List<GoDownUpdateModle> mTemp=mListTemp;
		String countPag="",countProdNums="";
		for (int i = 0; i < mTemp.size(); i++) {
			if(MyIntegerUtils.parseDouble(mTemp.get(i).pickqtytemp)>0){
				countPag=MyDoubleUtils.add(countPag,"1");
				countProdNums=MyDoubleUtils.add(countProdNums,mTemp.get(i).pickqtytemp);
			}
		}
		if (docnoScanType==1) {
			if (getStockOutAndInList.reftype==1) {
				tv_yetBottom.setText("已提货"+StringUtil.parseEmptyNumber(countPag)+"项 "+StringUtil.parseEmptyNumber(countProdNums)+"件");
			}else {
				tv_yetBottom.setText("已拣货:"+StringUtil.parseEmptyNumber(countPag)+"项 "+StringUtil.parseEmptyNumber(countProdNums)+"件");
			}
		}
	}

	@Override
	public void morePackInfo(GoDownUpdateModle goDownUpdateModle) {
		this.goDownUpdateModlePack=goDownUpdateModle;
		setDialogXiang(goDownUpdateModle.codeInfos,goDownUpdateModle.refbilltypeid,goDownUpdateModle.refiorder);
	}

	@Override
	public void assignNullSkid(final GoDownUpdateModle goDownUpdateModle) {
		if(isButtonClick){
			isButtonClick=false;
		}else {
			ToastUtil.showmToast(this,"请求太快啦，正在玩命请求数据哦！");
			return;
		}
		getLookPower(new IsEditStkidSucess() {//检查库位分配权
			@Override
			public void sucess() {
				isButtonClick=true;
				showNullSkidDialog(goDownUpdateModle);
			}

			@Override
			public void faiule() {

				BaseActivity.getProductsActionGetUserRights(GodownInMultibitActivity.this,mUser, new CheckTight() {
					@Override
					public void sucess(String result) {
						isButtonClick=true;
						showNullSkidDialog(goDownUpdateModle);
					}

					@Override
					public void failure(String reuslt) {
						isButtonClick=true;
						Toast.makeText(GodownInMultibitActivity.this,"货架位为空,请联系有权限的相关人员进行添加货架！",Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}

	/**
	 * Result of the shelf-assignment role check. faiule leads to the user rights fallback in
	 * assignNullSkid.
	 */
	public interface IsEditStkidSucess{
		public void sucess();
		public void faiule();
	}

	@Override
	public void editProdNums(GoDownUpdateModle goDownUpdateModle) {
		this.goDownUpdateModle=goDownUpdateModle;
		godownUpdatePresenter.showEditMultibitDialog(this,goDownUpdateModle,this,this);
	}

	/**
	 * Applies a manually entered total to the stored row. Stock-out bills get the same tag-plate
	 * check as scans, and stock-in barcode scanning may first require shelf verification.
	 */
	public void setHandScanData(final String allQty) {//编辑添加移动（判断移动库位是否分配）
		String a = AppContext.getInstance().get("wmsBindingTag") != null ?
				AppContext.getInstance().get("wmsBindingTag").toString() : "";
		if (StringUtil.isSame(a, "1") && StringUtil.isEmpty(goDownUpdateModle.tagname)&&getStockOutAndInList.reftype == 0) {
			godownUpdatePresenter.showcodePlateDialog(this,goDownUpdateModle.mid, new GodownUpdateCallback.ISetTagNameCallback() {
				@Override
				public void setTagNameSucess(String mid, String tagName) {
					for (int i = 0; i <mListTemp.size() ; i++) {
						mListTemp.get(i).tagname=tagName;
					}
					for (int i = 0; i <mList.size() ; i++) {
						mList.get(i).tagname=tagName;
					}
					godownUpdateLvAdapter.notifyDataSetChanged();
					// The row id is appended to the comma list stkidDetailStr in preferences,
					// marking its shelf as verified, before the total is applied.
					if (!StringUtil.isEmpty(sp.getString("stkidDetailStr"))) {
						sp.putString("stkidDetailStr",
								sp.getString("stkidDetailStr") + "," + goDownUpdateModle.id);
					} else {
						sp.putString("stkidDetailStr", goDownUpdateModle.id);
					}
					editAddMove(allQty,goDownUpdateModle, godownUpdatePresenter.dialogHandleMultibit);
				}
			});

		} else {
			// For stock-in in barcode mode with appStkInCheckStkId "1", a row whose id is not in
			// stkidDetailStr must pass the shelf verification dialog first.
			if (getStockOutAndInList.reftype == 1&&scanType == 1 && StringUtil.isSame(sp.getString("appStkInCheckStkId"), "1")) {
				String stkidDetailStr[] = sp.getString("stkidDetailStr").split(",");
				boolean isChecked = false;
				for (int i = 0; i < stkidDetailStr.length; i++) {
					if (StringUtil.isSame(stkidDetailStr[i], goDownUpdateModle.id)) {
						isChecked = true;
						break;
					}
				}
				//未验证过货架位的明细先弹出验证框
				if (!isChecked) {
						final GoDownUpdateModle temp = goDownUpdateModle;
						godownActivityPresenter.showIsStkidDialog(this,temp.id, goDownUpdateModle.prodid,
								goDownUpdateModle.whid,
								goDownUpdateModle.prodcode,
								goDownUpdateModle.vendorid,
								goDownUpdateModle.stkid,
								goDownUpdateModle.prodname,
								goDownUpdateModle.drowingno,
								goDownUpdateModle.spec,
								goDownUpdateModle.featurecodes,
								goDownUpdateModle.prodarea,
								goDownUpdateModle.fitcar,
								goDownUpdateModle.brandname,
								goDownUpdateModle.fqty,
								goDownUpdateModle.picknullqty,
								new GodownActivityCallback.IisStkidSucess() {
									@Override
									public void sucess(final String	wh) {
										if(goDownUpdateModle!=null) {
											// Both the verify and the edit path store the
											// confirmed shelf on the row and record it as verified
											// before applying the total.
											goDownUpdateModle.stkid=wh;
										}

										if (!StringUtil.isEmpty(sp.getString("stkidDetailStr"))) {
											sp.putString("stkidDetailStr",
													sp.getString("stkidDetailStr") + "," + temp.id);
										} else {
											sp.putString("stkidDetailStr", temp.id);
										}
										editAddMove(allQty,goDownUpdateModle, godownUpdatePresenter.dialogHandleMultibit);
									}

									@Override
									public void failue(int tag) {
										// Failure tag 1 speaks a shelf mismatch message. Other
										// failures are silent and leave the total unapplied.
										if (tag == 1) {
											setVoice("当前货架位与实际货架位不一致，验证失败。");
										}
									}
								},
								new GodownActivityCallback.IEditStkidSucess() {
									@Override
									public void sucess(String wh) {
										if(goDownUpdateModle!=null) {
											goDownUpdateModle.stkid=wh;
										}

										if (!StringUtil.isEmpty(sp.getString("stkidDetailStr"))) {
											sp.putString("stkidDetailStr",
													sp.getString("stkidDetailStr") + "," + temp.id);
										} else {
											sp.putString("stkidDetailStr", temp.id);
										}
										editAddMove(allQty,goDownUpdateModle, godownUpdatePresenter.dialogHandleMultibit);
									}

									@Override
									public void failue() {}
								}
						);
						return;
				}
			}
			editAddMove(allQty,goDownUpdateModle, godownUpdatePresenter.dialogHandleMultibit);
		}
	}

	@Override
	public void lookPic(GoDownUpdateModle goDownUpdateModle) {
		if(StringUtil.isEmpty(goDownUpdateModle.defaultimage)){
			Intent intent=new Intent(this,PhotographActivity.class);
			intent.putExtra("peiId",goDownUpdateModle.prodid);
			intent.putExtra("biaoTi",goDownUpdateModle.prodname);
			startActivityForResult(intent,299);
		}else {
			Intent intent=new Intent(this,ImageDisposeActivity.class);
			intent.putExtra("peiId",goDownUpdateModle.prodid);
			intent.putExtra("pagXianShi","1");
			startActivityForResult(intent,198);
		}
	}

    /**
     * 跳转标贴打印
     */
    @Override
    public void print(GoDownUpdateModle goDownUpdateModle) {
        // Same label print flow as the detail dialog's print button. Three tenant ids use the TSC
        // printer screen with a one-item list, and others use the shared print utility with the
        // product id.
        aogPrints.clear();
        AOGMakeModle aogMakeModle = new AOGMakeModle();
        aogMakeModle.prodid = goDownUpdateModle.prodid;
        aogMakeModle.whid = goDownUpdateModle.whid;
        aogMakeModle.confirmqty = "1";
        aogPrints.add(aogMakeModle);
        AppContext.getInstance().put("aogPrints", aogPrints);
        AppContext.getInstance().put("barcodeUserName", mUser.username);
        if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")) {
            List<Produce> list = new ArrayList<>();
            Produce produce = new Produce();
            produce.prodid = goDownUpdateModle.prodid;
            produce.prodname = goDownUpdateModle.prodname;
            produce.prodcode = goDownUpdateModle.prodcode;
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
            Intent intent = new Intent(GodownInMultibitActivity.this, TSC_WifiPrintsActivity.class);
            intent.putExtra("TYPE_PRINT", "TYPE_PROD");
            intent.putExtra("data", (Serializable) list);
            startActivity(intent);
        } else {
            BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(GodownInMultibitActivity.this, "1", null, 6, goDownUpdateModle.prodid,
                    "", "", "");
        }

    }

    /**
     * 拍照
     */
    @Override
    public void photo(GoDownUpdateModle goDownUpdateModle) {
        // Request 299 with result code 3 reloads row images after a photo is taken.
        Intent intent = new Intent(GodownInMultibitActivity.this, PhotographActivity.class);
        intent.putExtra("peiId", goDownUpdateModle.prodid);
        intent.putExtra("biaoTi", goDownUpdateModle.prodname);
        startActivityForResult(intent, 299);
    }

    /**
     * 查看配件详情
     */
    @Override
    public void detail(GoDownUpdateModle goDownUpdateModle) {
        // Opens the parts detail screen by product id; nothing is read back.
        Intent intent = new Intent(GodownInMultibitActivity.this, PartsDetailsActivity.class);
        intent.putExtra("id", goDownUpdateModle.prodid);
        startActivity(intent);
    }

    /**
     * 显示防伪码弹框
     */
    public void setDialogXiang(List<GoDownUpdateModle> goDownXiangModles, String refbilltypeid, String refiorder) {
        // Stored in dialogHandle_Xiang so scanTo can tell the code dialog is open and ignore code
        // scans.
        dialogHandle_Xiang = new Dialog(this, R.style.Theme_Transparent);
        View vDialog = LayoutInflater.from(this).inflate(R.layout.dialog_new_godown, null);
        dialogHandle_Xiang.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_Xiang.setContentView(vDialog);
        dialogHandle_Xiang.show();

        lisnerItemDialogXiang(vDialog, dialogHandle_Xiang, goDownXiangModles, refbilltypeid, refiorder);

        Display display = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialogHandle_Xiang.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogHandle_Xiang.getWindow().setAttributes(p); // 设置生效
    }

    /**
     * Wires the code dialog for one row. For bill type SS it also offers a batch code tab backed
     * by the server, while other types show only the security tab. tag starts at 0, the single-row
     * tab.
     */
    public void lisnerItemDialogXiang(View vDialog, final Dialog dialogHandle, List<GoDownUpdateModle> goDownXiangModles, String refbilltypeid, String refiorder) {
        goDownXiangModlesTemp.clear();
        goDownXiangModlesTemp.addAll(goDownXiangModles);
        this.refiorder = refiorder;
        final TextView tv_security = vDialog.findViewById(R.id.tv_security);
        final TextView tv_batchCode = vDialog.findViewById(R.id.tv_batchCode);
        final View v_security = vDialog.findViewById(R.id.v_security);
        final View v_batchCode = vDialog.findViewById(R.id.v_batchCode);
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
        tv_xiangma = vDialog.findViewById(R.id.tv_xiangma);
        et_search_security = vDialog.findViewById(R.id.et_search_security);
        RelativeLayout rl_scan_add = vDialog.findViewById(R.id.rl_scan_add);
        final TextView tv_order = vDialog.findViewById(R.id.tv_order);
        final TextView tv_all = vDialog.findViewById(R.id.tv_all);

        ListView lv_dialog = vDialog.findViewById(R.id.lv_dialog);
        adapterdialog = new MyAdapterdialog(goDownXiangModlesTemp);
        lv_dialog.setAdapter(adapterdialog);

        setXiangOrSecurityCode(goDownXiangModles);
        setXiangOrSecurityOrder(goDownXiangModles);
        tag = 0;
        vDialog.findViewById(R.id.img_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        rl_scan_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the batch tab the text is added as a batch code on the server. On the
                // security tab it is added to the row only in single-row mode, when not empty and
                // not already on any row, with security_code_tag "1" so it can be deleted later.
                if (StringUtil.isSame(refbilltypeid, "SS") && v_batchCode.getVisibility() == View.VISIBLE) {
                    if (StringUtil.isEmpty(et_search_security.getText().toString())) {
                        ToastUtil.showToast("批次码不能为空");
                        return;
                    } else {
                        getSalSaleActionAddBatchCode(refiorder, et_search_security.getText().toString().trim());
                    }
                } else {
                    if (tag == 1) {
                        ToastUtil.showToast("请在单个的页签下新增防伪码!");
                        return;
                    }
                    if (StringUtil.isEmpty(et_search_security.getText().toString())) {
                        ToastUtil.showToast("防伪码不能为空");
                        return;
                    }
                    isClick = true;
                    GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                    goDownUpdateModle.security_code = et_search_security.getText().toString();
                    goDownUpdateModle.tag = 0;
                    if (getOrderSecurity(et_search_security.getText().toString())) {
                        goDownUpdateModle.security_code_tag = "1";
                        goDownUpdateModlePack.codeInfos.add(goDownUpdateModle);
                        setXiangOrSecurityCode(goDownUpdateModlePack.codeInfos);
                        setXiangOrSecurityOrder(goDownUpdateModlePack.codeInfos);
                    }
                }
            }
        });

        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-row tab: counts and sorts only the codes of the row the dialog was opened
                // for.
                tag = 0;
                tv_order.setBackground(getResources().getDrawable(R.drawable.textround_danhong));
                tv_all.setBackground(null);
                tv_order.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                tv_all.setTextColor(getResources().getColor(R.color.color_black));
                setXiangOrSecurityCode(goDownXiangModles);
                setXiangOrSecurityOrder(goDownXiangModles);
            }
        });

        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All-rows tab: lists and counts the codes of every row, and blocks manual adds.
                tag = 1;
                tv_order.setBackground(null);
                tv_all.setBackground(getResources().getDrawable(R.drawable.textround_danhong));
                tv_order.setTextColor(getResources().getColor(R.color.color_black));
                tv_all.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                setXiangOrSecurityCodeAll();
            }
        });

        // Switching back to security codes restores the row's codes in their stored order and
        // recounts them.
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

        // The batch tab hides the row and all tabs and loads the batch codes for refiorder from
        // the server.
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
                getbatchCode(refiorder);
            }
        });
    }

    public void getSalSaleActionAddBatchCode(String refiorder, String batchCode) {
        // Adds a batch code for the sale detail. A successful response reloads the batch list so
        // the new code shows.
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.AddBatchCode", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("saleDetailId", refiorder);
        paramats.setParameter("batchCode", batchCode);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetSalSaleActionAddBatchCode(GodownInMultibitActivity.this, refiorder));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    public void getSalSaleActionDeleteBatchCode(String refiorder, String batchCode) {
        // Deletes a batch code for the sale detail. A successful response reloads the batch list.
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.DeleteBatchCode", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("saleDetailId", refiorder);
        paramats.setParameter("batchCode", batchCode);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetSalSaleActionDeleteBatchCode(GodownInMultibitActivity.this, refiorder));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    public void getbatchCode(String refiorder) {
        // Loads the batch codes of a sale detail. The callback replaces the dialog list with them
        // and shows their count.
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.GetBatchCodes", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("saleDetailId", refiorder);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetbatchCode(GodownInMultibitActivity.this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 空货架
     *
     * @param ruOrChuGoDownModle
     */
    public void showNullSkidDialog(final GoDownUpdateModle ruOrChuGoDownModle) {

        // Recreated on every call and kept in dialogNullSkidHandle, so scans go into this dialog's
        // et_skid while it shows.
        dialogNullSkidHandle = new Dialog(GodownInMultibitActivity.this, R.style.Theme_Transparent);
        View vDialog = LayoutInflater.from(GodownInMultibitActivity.this).inflate(R.layout.dialog_u_godown_null_skid, null);
        dialogNullSkidHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNullSkidHandle.setContentView(vDialog);
        if (dialogNullSkidHandle != null && !dialogNullSkidHandle.isShowing() && !isFinishing()) {
            dialogNullSkidHandle.show();
        }
        Display display = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogNullSkidHandle.getWindow().getAttributes();
        // 获取对话框当前的参数值
        p.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogNullSkidHandle.getWindow().setAttributes(p); // 设置生效
        et_skid = vDialog.findViewById(R.id.et_skid);
        ImageView img_scanSkid = vDialog.findViewById(R.id.img_scanSkid);
        TextView tv_ok = vDialog.findViewById(R.id.tv_ok);
        TextView tv_cancle = vDialog.findViewById(R.id.tv_cancle);
        TextView tv_overlook = vDialog.findViewById(R.id.tv_overlook); //忽略跳过
        img_scanSkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(GodownInMultibitActivity.this, MipcaActivityCapture.class);
                it.putExtra("morevalue", 1);
                startActivityForResult(it, 199);
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(et_skid.getText().toString())) {
                    ToastUtil.showToast("还未输入任何货架");
                    return;
                }
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
                // The dialog closes first, then the warehouse check runs. Only when that check
                // succeeds is the typed shelf sent through updateInventory.
                ComMethodHelper.getGetStoreCheckById(GodownInMultibitActivity.this, ruOrChuGoDownModle != null ? ruOrChuGoDownModle.whid : "", new IStoreCheckByIdCallback() {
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

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
            }
        });

        tv_overlook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
                // Skip records docno, product and warehouse, then saves the whole list as JSON, so
                // isOverlookProdSkid can recognise the product later.
                if (ruOrChuGoDownModle != null) {
                    OverlookGodownModle overlookGodownModle = new OverlookGodownModle();
                    overlookGodownModle.docno = getStockOutAndInList.docno;
                    overlookGodownModle.prodId = ruOrChuGoDownModle.prodid;
                    overlookGodownModle.whid = ruOrChuGoDownModle.whid;
                    if (listOverlook == null)
                        listOverlook = new ArrayList<>();
                    listOverlook.add(overlookGodownModle);
                }
                if (gson == null)
                    gson = new Gson();
                String records_objd = gson.toJson(listOverlook);
                sp.putString("listOverlook", records_objd);
            }
        });
    }

    /**
     * 判断当前配件是否过滤
     *
     * @param ruOrChuGoDownModle
     * @return
     */
    public boolean isOverlookProdSkid(final GoDownUpdateModle ruOrChuGoDownModle) {
        // Reloads the list from preferences on each call and replaces the field with it. An empty
        // stored string means nothing is skipped.
        String listOverlookTemp = sp.getString("listOverlook");

        if (!"".equals(listOverlookTemp)) {
            if (gson == null) {
                gson = new Gson();
            }
            listOverlook = gson.fromJson(listOverlookTemp, new TypeToken<List<OverlookGodownModle>>() {
            }.getType());
            if (listOverlook != null) {
                for (int i = 0; i < listOverlook.size(); i++) {
                    if (StringUtil.isSame(listOverlook.get(i).docno, getStockOutAndInList.docno) && StringUtil.isSame(listOverlook.get(i).prodId, ruOrChuGoDownModle != null ? ruOrChuGoDownModle.prodid : "") && StringUtil.isSame(listOverlook.get(i).whid, ruOrChuGoDownModle != null ? ruOrChuGoDownModle.whid : "")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void updateInventory(final GoDownUpdateModle ruOrChuGoDownModle, String stkId) {
        // Sends the shelf for the product in this bill. On success the callback writes the shelf
        // into the row and reorders, which can turn an Unassigned row into a named shelf tab.
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.StkIdForEditNew", mUser.rentid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);

        paramats.setParameter("stkId", stkId);
        paramats.setParameter("stockinid", getStockOutAndInList.id);
        paramats.setParameter("whid", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.whid : "");
        paramats.setParameter("prodId", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.prodid : "");
        paramats.setParameter("vendorid", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.vendorid : "");
        new ApiCaller2(new UpdateInventoryCallback(this, ruOrChuGoDownModle, stkId)).entrace(
                Constant.getErpUrl(this), paramats, this, false);
    }

    public void getCommonActionGetDeliveryArea(TextView tv_sendAdree, int tag) {
        // Loads delivery areas and shows them in a popup. Tag 1 saves the choice on the server
        // first; tag 2 only updates the given label and deliveryareaId.
        showLoadDialog();
        Paramats paramats = new Paramats("CommonAction.GetDeliveryArea", mUser.rentid);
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
        new ApiCaller2(new GetCommonActionGetDeliveryArea(this, tv_sendAdree, tag)).entrace(
                Constant.getErpUrl(this), paramats, this, false);
    }

    public void getStockOutInActionEditStkOutDeliverArea(TextView tv_sendAdree, String deliveryareaId, String deliveryareaName) {
        // Saves the delivery area on the server. The callback then updates the label, the bill's
        // area name and deliveryareaId.
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutInAction.EditStkOutDeliverArea", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        paramats.setParameter("deliveryareaId", deliveryareaId);

        new ApiCaller2(new GetStockOutInActionEditStkOutDeliverArea(this, tv_sendAdree, deliveryareaName, deliveryareaId))
                .entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    /**
     * 编辑返回并移动
     *
     * @param allQty            重新记录的数量
     * @param goDownUpdateModle
     * @param dialog            编辑弹框，完成后关闭
     */
    public void editAddMove(final String allQty, final GoDownUpdateModle goDownUpdateModle, final Dialog dialog) {
        // Lowering the total below the picked amount on a row that holds codes asks first and
        // clears its codes; otherwise the total applies at once. Example: qty 10 and allQty 6 set
        // pickqtytemp 6 and picknullqty 4. Only the direct path then clamps passbarcodeqty.
        if (MyIntegerUtils.parseDouble(allQty) < MyIntegerUtils.parseDouble(goDownUpdateModle.pickqtytemp) && goDownUpdateModle.codeInfos.size() != 0) {
            new SweetAlertDialog(GodownInMultibitActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("当前配件已扫箱码或者防伪码,数量改小箱包防伪码记录会全清空，是否继续？").setCancelText("是").setConfirmText("否").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismiss();
                    if (dialog != null && dialog.isShowing() && !GodownInMultibitActivity.this.isFinishing()) {
                        dialog.dismiss();
                    }
                    setVoice("成功");
                    goDownUpdateModle.codeInfos.clear();
                    VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200}, false);//震动提示
                    goDownUpdateModle.pickqtytemp = allQty;
                    goDownUpdateModle.picknullqty = MyDoubleUtils.sub(goDownUpdateModle.qty, goDownUpdateModle.pickqtytemp);
                    setScanDatasMove(goDownUpdateModle);
                }
            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismiss();
                }
            }).show();
        } else {
            if (getStockOutAndInList.reftype == 1) {//入库
                MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_in_edit_nums", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownInMultibitActivity.this, "warehouse_in_edit_nums", "warehouse_in_edit_nums", 1, UmengparameterUtils.setParameter());
            } else {//出库
                MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_out_edit_nums", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownInMultibitActivity.this, "warehouse_out_edit_nums", "warehouse_out_edit_nums", 1, UmengparameterUtils.setParameter());
            }

            if (dialog != null && dialog.isShowing() && !GodownInMultibitActivity.this.isFinishing()) {
                dialog.dismiss();
            }
            VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200}, false);//震动提示
            goDownUpdateModle.pickqtytemp = allQty;
            goDownUpdateModle.picknullqty = MyDoubleUtils.sub(goDownUpdateModle.qty, goDownUpdateModle.pickqtytemp);
            setScanDatasMove(goDownUpdateModle);
            setScanNums(goDownUpdateModle, false);
        }
    }

    /**
     * 出入库确认弹框
     */
    public void showInOutOk() {
        // In read-only mode it closes the screen. Otherwise it opens a full-screen confirmation
        // whose buttons are wired by lisnerItemRuOrChu.
        if (docnoScanType == 2) {
            finish();
        } else {
            Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            if (!dialog.isShowing() && !GodownInMultibitActivity.this.isFinishing()) {
                dialog.show();
            }
            lisnerItemRuOrChu(view, dialog);

            Display d = getWindowManager().getDefaultDisplay();//获取屏幕宽、高用
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();//获取对话框当前的参数值

            p.height = (int) (d.getHeight() * 1.0);   //高度设置为屏幕的1.0
            p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕的1.0
            dialog.getWindow().setAttributes(p);     //设置生效
        }
    }

    /**
     * Sets the confirmation text by reftype, wires confirm to the same finishing choice as the
     * bottom button, and announces the totals by voice.
     */
    public void lisnerItemRuOrChu(View view, final Dialog dialog) {
        String total = "";
        View v_top = (View) view.findViewById(R.id.v_top);
        View v_bottom = (View) view.findViewById(R.id.v_bottom);
        TextView tv_is = (TextView) view.findViewById(R.id.tv_is);
        TextView tv_refbillcode = (TextView) view.findViewById(R.id.tv_refbillcode);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        LinearLayout lr_sendAdree = (LinearLayout) view.findViewById(R.id.lr_sendAdree);
        TextView tv_sendAdree = (TextView) view.findViewById(R.id.tv_sendAdree);
        ImageView img_eidtSendAdree = (ImageView) view.findViewById(R.id.img_eidtSendAdree);

        int strReftype = getStockOutAndInList.reftype;
        if (strReftype == 1) {//入库
            img_eidtSendAdree.setVisibility(View.GONE);
            tv_ok.setText("确定入仓");
            tv_is.setText(getResources().getString(R.string.meng_info14_1));
            lr_sendAdree.setVisibility(View.GONE);
        } else {//出库
            tv_sendAdree.setMaxWidth(LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils.dip2px(this, 108));
            img_eidtSendAdree.setVisibility(View.GONE);
            tv_ok.setText("确定出仓");
            tv_is.setText(getResources().getString(R.string.meng_info14));
            lr_sendAdree.setVisibility(View.VISIBLE);
            tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? getStockOutAndInList.deliveryareaname : "未指定"));
        }

        tv_refbillcode.setText("来源单号:" + getStockOutAndInList.refbillcode + "    对象:" + getStockOutAndInList.companyname);
        tv_cancle.setText("取消");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getStockOutAndInList.reftype == 1) {//入库
                    outAndInOk("StockInAction.ScanConfirmStockIn", dialog, new GetStkCompletedSucess() {
                        @Override
                        public void sucess() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                } else {//出库
                    // Stock-out: neither flag set confirms and closes; both set completes picking
                    // and reloads; inspection only completes picking and reloads; delivery only
                    // confirms and reloads.
                    if (!StringUtil.isSame(needdelivery, "1") && !StringUtil.isSame(isinspectionprocess, "1")) {//不要发货且不用质检
                        outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                            @Override
                            public void sucess() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                    } else if (StringUtil.isSame(needdelivery, "1") && StringUtil.isSame(isinspectionprocess, "1")) {//需要发货且需要质检
                        getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                            @Override
                            public void sucess() {
                                getTaskActionGetTaskDetailByTaskId(false);
                            }
                        });
                    } else if (!StringUtil.isSame(isinspectionprocess, "0") && !StringUtil.isEmpty(isinspectionprocess)) {//需要质检

                        if (StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery)) {//不要发货
                            getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                @Override
                                public void sucess() {
                                    getTaskActionGetTaskDetailByTaskId(false);
                                }
                            });
                        }
                    } else {//需要发货不用质检
                        outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                            @Override
                            public void sucess() {
                                getTaskActionGetTaskDetailByTaskId(false);
                            }
                        });
                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                    }
                }
                if (dialog != null && dialog.isShowing() && !GodownInMultibitActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !GodownInMultibitActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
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
        img_eidtSendAdree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCommonActionGetDeliveryArea(tv_sendAdree, 2);
            }
        });
        // Announces the item count and summed qty, so rows with qty 2 and 3 are read out as 2
        // items and 5 pieces. The try block keeps a failed sum from breaking the dialog.
        try {
            String packum = mListTemp.size() + "";
            for (int i = 0; i < mListTemp.size(); i++) {
                total = MyDoubleUtils.add(total, mListTemp.get(i).qty);
            }
            setVoice("全部拣货完成，共" + packum + "项 " + total + "件");
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    public void getLookPower(final IsEditStkidSucess isEditStkidSucess){
        // Checks the shelf-assignment right with module and right codes taken from string
        // resources. The callback reports success or faiule.
        showLoadDialog();
        Paramats paramats = new Paramats("UserRoleAction.GetAppUserRolePopedom", mUser.rentid);
        paramats.setParameter("modulecode", getResources().getString(R.string.basis_panOrHuo_module_code));
        paramats.setParameter("popedomcdoe", getResources().getString(R.string.popedom_code_huo));
        new ApiCaller2(new GetLookPower(this , isEditStkidSucess)).
                entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Sends the final confirm for the bill. The table lists each row's picked quantity and, under
     * moreShelfs, each shelf detail with shelfNullQty above zero. Confirm actions also send
     * box_codes; stock-out adds security_codes as code:detailId pairs for tag 0 and
     * yuChaiBarcodeDetail for tag 2 codes with a drawing number.
     */
    public void outAndInOk(String action, final Dialog dialog,final GetStkCompletedSucess getStkCompletedSucess) {
        showLoadDialog();
        // Recorded so ChuOrRuOk can log how long the confirm took.
        startReqtime = System.currentTimeMillis();
        //记录下完成状态
        final Paramats paramats = new Paramats(action, mUser.rentid);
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
        paramats.setParameter("stock_state", "1");//stock_state 1：已完成
        List moreShelfList2 = new ArrayList();
        for (int i = 0; i < mListTemp.size(); i++) {//总
            Map itemMap2 = new HashMap();
            itemMap2.put("mid", getStockOutAndInList.id);
            itemMap2.put("prodcode", mListTemp.get(i).prodcode);
            itemMap2.put("userid", AppContext.getInstance().getUserBean().userid);
            itemMap2.put("pickqtytemp", mListTemp.get(i).pickqtytemp);
            itemMap2.put("detailId", mListTemp.get(i).id);
            itemMap2.put("prodId", mListTemp.get(i).prodid);

            List moreShelfList = new ArrayList();
            for (int j = 0; j < mListTemp.get(i).mListShelfDetails.size(); j++) {//货位
                if (MyIntegerUtils.parseDouble(mListTemp.get(i).mListShelfDetails.get(j).shelfNullQty) > 0) {
                    Map itemMap = new HashMap();
                    itemMap.put("stkId", mListTemp.get(i).mListShelfDetails.get(j).shelfStkid);
                    itemMap.put("qty", mListTemp.get(i).mListShelfDetails.get(j).shelfNullQty);
                    moreShelfList.add(itemMap);
                }
            }
            itemMap2.put("moreShelfs", moreShelfList);
            moreShelfList2.add(itemMap2);
        }

        paramats.setParameter("table", JSON.toJSON(moreShelfList2));
        if (StringUtil.isSame(action, "StockOutAction.ScanConfirmStockOut") || StringUtil.isSame(action, "StockInAction.ScanConfirmStockIn")) {
            paramats.setParameter("code_type", "0");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(Integer.valueOf(mListTemp.get(i).codeInfos.size()))) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {
                        if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).box_code)) {
                            sb.append(mListTemp.get(i).codeInfos.get(k).box_code);
                            sb.append(",");
                        }
                    }
                }
            }
            String showStr = "";
            if (!StringUtil.isEmpty(sb)) {
                // The last character is dropped to remove the trailing comma, so box codes B1 and
                // B2 are sent as B1,B2.
                showStr = sb.substring(0, sb.length() - 1);
            }
            paramats.setParameter("box_codes", showStr);
        }


        if (StringUtil.isSame(action, "StockOutAction.ScanConfirmStockOut")) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(Integer.valueOf(mListTemp.get(i).codeInfos.size()))) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {
                        if (mListTemp.get(i).codeInfos.get(k).tag == 0) {
                            if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).security_code)) {
                                sb.append(mListTemp.get(i).codeInfos.get(k).security_code + ":" + mListTemp.get(i).id);
                                sb.append(",");
                            }
                        }

                    }
                }
            }
            String showStr = "";
            if (!StringUtil.isEmpty(sb)) {
                showStr = sb.substring(0, sb.length() - 1);
            }
            paramats.setParameter("security_codes", showStr);
        }

        List<MyYuCaiParmtModel> listParms = new ArrayList<>();
        if (StringUtil.isSame(action, "StockOutAction.ScanConfirmStockOut")){
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(Integer.valueOf(mListTemp.get(i).codeInfos.size()))) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {
                        if (mListTemp.get(i).codeInfos.get(k).tag == 2) {
                            //预采码
                            if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).drawingno)){
                                MyYuCaiParmtModel parmt = new MyYuCaiParmtModel(mListTemp.get(i).codeInfos.get(k).barcode,
                                        mListTemp.get(i).codeInfos.get(k).prodmarkcode,mListTemp.get(i).codeInfos.get(k).
                                        vendorthreecode,mListTemp.get(i).codeInfos.get(k).drawingno);
                                listParms.add(parmt);
                            }
                        }
                    }
                }
            }
            paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(listParms));
        }


        new ApiCaller2(new ChuOrRuOk(this , dialog , getStkCompletedSucess , paramats)).
                entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Final audit call, run after a save made with isFinishDocno true. reftype 0 uses the
     * stock-out endpoint and anything else the stock-in one. Its callback reports scanned counts
     * and closes.
     */
    void confirmStockOut() {
        Paramats paramats = null;
        if (getStockOutAndInList.reftype == 0) {//出库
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
        new ApiCaller2(new ConfirmStockOutListener(this)).entrace(Constant.getErpUrl(this), paramats, GodownInMultibitActivity.this, false);
    }

    /**
     * 发货
     */
    private class ReleaseDelivery extends DefaultHttpCallback {
        /**
         * The request is kept so the success handler can log it as JSON together with the elapsed
         * time.
         */
        Paramats request;

        public ReleaseDelivery(Context context, Paramats paramats) {
            super(context);
            this.request = paramats;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            String parm = GsonUtil.converToJson(request);
            addLogMsg("StkOutTaskAction.ReleaseDelivery", parm, returnValue);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
        }
    }

    void releaseDelivery() {
        // Releases the task for delivery. Only ChuOrRuOk calls it, after a stock-out confirm whose
        // delivery flag is off.
        startReqtime = System.currentTimeMillis();
        final Paramats paramats = new Paramats("StkOutTaskAction.ReleaseDelivery", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new ReleaseDelivery(this, paramats)).
                entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * Without changes since the last load it just closes. With changes in read-only mode it also
     * closes. Otherwise it saves scanned quantities and codes through the GetCode action, whose
     * callback closes the screen whether saving succeeded or failed.
     */
    private void back() {
        if (isClick) {
            if (docnoScanType == 2) {
                finish();
            } else {
                if (getStockOutAndInList.reftype == 1) {
                    saveDocno("StockInAction.StockInGetCode", null, false);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(this, getStockOutAndInList.id);
                } else {
                    saveDocno("StockOutAction.StockOutGetCode", null, false);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(this, getStockOutAndInList.id);
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Wires a save-or-exit dialog. Save stores progress with the GetCode action and closes; exit
     * closes without saving; tapping outside only dismisses.
     */
    public void lisnerItemRuOrChuBC(View v, final Dialog dialog) {
        View topClick = v.findViewById(R.id.v_top);
        View vBottom = v.findViewById(R.id.v_bottom);
        TextView tv_is = (TextView) v.findViewById(R.id.tv_is);
        TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
        TextView tv_refbillcode = (TextView) v.findViewById(R.id.tv_refbillcode);
        tv_refbillcode.setText("来源单号:" + getStockOutAndInList.refbillcode + "    对象:" + getStockOutAndInList.companyname);
        LinearLayout lr_sendAdree = (LinearLayout) v.findViewById(R.id.lr_sendAdree);
        TextView tv_sendAdree = (TextView) v.findViewById(R.id.tv_sendAdree);
        ImageView img_eidtSendAdree = (ImageView) v.findViewById(R.id.img_eidtSendAdree);
        if (getStockOutAndInList.reftype == 0) {//出库
            tv_is.setText(getResources().getString(R.string.meng_info15));
            lr_sendAdree.setVisibility(View.VISIBLE);

            tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? getStockOutAndInList.deliveryareaname : "未指定"));
        } else {
            tv_is.setText(getResources().getString(R.string.meng_info16));
            lr_sendAdree.setVisibility(View.GONE);
        }
        img_eidtSendAdree.setVisibility(View.GONE);
        tv_ok.setText("保存");
        tv_cancle.setText("退出");
        tv_ok.setOnClickListener(new View.OnClickListener() {//保存条码
            @Override
            public void onClick(View v) {
                if (getStockOutAndInList.reftype == 1) {
                    saveDocno("StockInAction.StockInGetCode", dialog, false);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                } else {
                    saveDocno("StockOutAction.StockOutGetCode", dialog, false);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        topClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        vBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Saves progress without confirming. Parameters mirror outAndInOk, plus bill_id for the code
     * lists. With isFinishDocno true the callback runs confirmStockOut after a successful save;
     * with false it reports scanned counts and closes.
     */
    public void saveDocno(String action, Dialog dialog, boolean isFinishDocno) {
        showLoadDialog("正在保存配件，请稍后！");
        Paramats paramats = new Paramats(action, mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("docno", getStockOutAndInList.docno);
        paramats.setParameter("stock_state", "1");//stock_state 1：已完成
        List moreShelfList2 = new ArrayList();
        for (int i = 0; i < mListTemp.size(); i++) {//总
            Map itemMap2 = new HashMap();
            itemMap2.put("mid", getStockOutAndInList.id);
            itemMap2.put("prodcode", mListTemp.get(i).prodcode);
            itemMap2.put("userid", AppContext.getInstance().getUserBean().userid);
            itemMap2.put("pickqtytemp", mListTemp.get(i).pickqtytemp);
            itemMap2.put("detailId", mListTemp.get(i).id);
            itemMap2.put("prodId", mListTemp.get(i).prodid);

            List moreShelfList = new ArrayList();
            for (int j = 0; j < mListTemp.get(i).mListShelfDetails.size(); j++) {//货位
                if (MyIntegerUtils.parseDouble(mListTemp.get(i).mListShelfDetails.get(j).shelfNullQty) > 0) {
                    Map itemMap = new HashMap();
                    itemMap.put("stkId", mListTemp.get(i).mListShelfDetails.get(j).shelfStkid);
                    itemMap.put("qty", mListTemp.get(i).mListShelfDetails.get(j).shelfNullQty);
                    moreShelfList.add(itemMap);
                }
            }
            itemMap2.put("moreShelfs", moreShelfList);
            moreShelfList2.add(itemMap2);
        }

        paramats.setParameter("table", JSON.toJSON(moreShelfList2));
        if (StringUtil.isSame(action, "StockOutAction.StockOutGetCode") || StringUtil.isSame(action, "StockInAction.StockInGetCode")) {
            paramats.setParameter("bill_id", getStockOutAndInList.id);
            paramats.setParameter("code_type", "0");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(Integer.valueOf(mListTemp.get(i).codeInfos.size()))) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {
                        if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).box_code)) {
                            sb.append(mListTemp.get(i).codeInfos.get(k).box_code);
                            sb.append(",");
                        }
                    }
                }
            }
            String showStr = "";
            if (!StringUtil.isEmpty(sb)) {
                showStr = sb.substring(0, sb.length() - 1);
            }
            paramats.setParameter("box_codes", showStr);
        }


        if (StringUtil.isSame(action, "StockOutAction.StockOutGetCode")) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(Integer.valueOf(mListTemp.get(i).codeInfos.size()))) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {
                        if (mListTemp.get(i).codeInfos.get(k).tag == 0) {
                            if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).security_code)) {
                                sb.append(mListTemp.get(i).codeInfos.get(k).security_code + ":" + mListTemp.get(i).id);
                                sb.append(",");
                            }
                        }

                    }
                }
            }
            String showStr = "";
            if (!StringUtil.isEmpty(sb)) {
                showStr = sb.substring(0, sb.length() - 1);
            }
            paramats.setParameter("security_codes", showStr);
        }

        List<MyYuCaiParmtModel> listParms = new ArrayList<>();
        if (StringUtil.isSame(action, "StockOutAction.StockOutGetCode")){
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(Integer.valueOf(mListTemp.get(i).codeInfos.size()))) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {
                        if (mListTemp.get(i).codeInfos.get(k).tag == 2) {
                            //预采码
                            if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).drawingno)){
                                MyYuCaiParmtModel parmt = new MyYuCaiParmtModel(mListTemp.get(i).codeInfos.get(k).barcode,
                                        mListTemp.get(i).codeInfos.get(k).prodmarkcode,mListTemp.get(i).codeInfos.get(k).
                                        vendorthreecode,mListTemp.get(i).codeInfos.get(k).drawingno);
                                listParms.add(parmt);
                            }
                        }
                    }
                }
            }
            paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(listParms));
        }
        new ApiCaller2(new BaoCun(this,dialog, isFinishDocno)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 获取任务详情
     */
    protected void getTaskActionGetTaskDetailByTaskId(final boolean isRefresh) {
        // First call of the load chain, also used to reload after stage changes. isRefresh true
        // reloads the detail rows too.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskDetailByTaskId", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetTaskActionGetTaskDetailByTaskId(this,isRefresh)).
                entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 任务完成
     */
    protected void getStkOutTaskActionCompleteTask() {
        // Completes the delivery task. On a parsed response the message is shown and the screen
        // closes.
        showLoadDialog();
        Paramats paramats = new Paramats("StkOutTaskAction.CompleteTask", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetStkOutTaskActionCompleteTask(this)).
                entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 拣货完成
     */
    protected void getStkOutTaskActionPickingCompleted(final GetStkCompletedSucess getStkCompletedSucess) {
        // Marks picking completed for the task. The callback runs the caller's next step only when
        // a response message parsed.
        showLoadDialog();
        Paramats paramats = new Paramats("StkOutTaskAction.PickingCompleted", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetStkOutTaskActionPickingCompleted(this , getStkCompletedSucess)).
                entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Shows the integral line only when the first header's totalintegral is above zero. INVISIBLE
     * is used, so the layout keeps its space.
     */
    public void setHeadOthers(List<PackListInfoModle> dtHeaders) {
        if (dtHeaders == null || dtHeaders.size() == 0) {
            tv_gradeTag.setVisibility(View.INVISIBLE);
            tv_grade.setVisibility(View.INVISIBLE);
            return;
        }
        if (MyIntegerUtils.parseDouble(dtHeaders.get(0).totalintegral) > 0) {
            tv_gradeTag.setVisibility(View.VISIBLE);
            tv_grade.setVisibility(View.VISIBLE);
            tv_grade.setText(dtHeaders.get(0).totalintegral);
        } else {
            tv_gradeTag.setVisibility(View.INVISIBLE);
            tv_grade.setVisibility(View.INVISIBLE);
        }

    }
    /**
     * 获取单据是否需要绑定商品码
     */
    protected void getTaskActionGetScanProductCodeControl() {
        // Last call of the load chain. Its callback starts the speech engine and sets the edit
        // flags on rows.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetScanProductCodeControl", mUser.rentid);
        new ApiCaller2(new GetTaskActionGetScanProductCodeControl(this)).
                entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    @Override
    protected void onDestroy() {
        // Releases the sound player, shuts down whichever speech engine setBaiDuInstence started
        // for this API level, and sets scan_local_serve back to 0.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().onDestroy();
        } else {
            BaiduSpeakUtils.getInstence().onDestroy();
        }
        sp.putInt("scan_local_serve", 0);
        super.onDestroy();
    }


    @Override
    public void addUserSucess() {
        getTaskActionGetTaskDetailByTaskId(false);
    }

    //查询入库/出库详情
    public void getStockOutActionGetStkOutDetailInfoOrder(String orderType) {
        // Same detail request as getGodownDatas plus orderBy. The callback only reorders the rows
        // already on screen, so scan progress is kept.
        showLoadDialog();
        Paramats paramats = new Paramats(getStockOutAndInList.reftype == 1 ? "StockInAction.GetStkInDetailInfo" : "StockOutAction.GetStkOutDetailInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mid", getStockOutAndInList.id);
        paramats.setParameter("orderBy", orderType);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1000;
        paramats.Pager = pager;
        new ApiCaller2(new GetStockOutActionGetStkOutDetailInfoOrder(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //提交入库/出库明细的扫描数量
    public void getStockInActionSetStockInOrOutDetail() {
        // Reports passbarcodeqty for every row as two comma lists with trailing commas, aligned by
        // position: ids 1 and 2 with counts 3 and 1 give 1,2, and 3,1,. Nothing is sent without a
        // header row.
        Paramats paramats = new Paramats("StockInAction.SetStockInOrOutDetail", mUser.rentid);
        if (dtHeaders != null && dtHeaders.size() != 0) {
            paramats.setParameter("mid", dtHeaders.get(0).refbillmid);
            StringBuffer stringBuffer = new StringBuffer();
            StringBuffer stringBuffer2 = new StringBuffer();
            if (getStockOutAndInList.reftype == 1) {
                paramats.setParameter("isstockin", "1");
            } else {
                paramats.setParameter("isstockin", "0");
            }
            for (int x = 0; x < mListTemp.size(); x++) {
                stringBuffer.append(mListTemp.get(x).id);
                stringBuffer.append(",");
                stringBuffer2.append(StringUtil.parseEmptyNumber(mListTemp.get(x).passbarcodeqty));
                stringBuffer2.append(",");
            }
            paramats.setParameter("detailid", stringBuffer.toString());
            paramats.setParameter("passbarcodeqty", stringBuffer2.toString());
            new ApiCaller2(new GetStockInActionSetStockInOrOutDetail(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
        }

    }

    /**
     * Callback of the scanned-count report. Both results are parsed but do not change the screen.
     */
    private class GetStockInActionSetStockInOrOutDetail extends DefaultHttpCallback {

        public GetStockInActionSetStockInOrOutDetail(Context ctx) {
            super(ctx);
        }

        @Override
        public void onResponseSuccess(String str) {
            ReturnValue value = GsonUtil.getPerson(str, ReturnValue.class);
        }

        @Override
        public void onResponseFailed(String str) {
            ReturnValue value = GsonUtil.getPerson(str, ReturnValue.class);
        }
    }

    //开始/结束
    protected void getTaskActionStopOrStartUserTask(String stoptype) {
        // Starts or stops the current user's part of the task, with stoptype sent as stopState.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.StopOrStartUserTask", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        paramats.setParameter("taskUserId", mUser.userid);
        paramats.setParameter("stopState", stoptype);
        new ApiCaller2(new GetTaskActionStopOrStartUserTask(this, stoptype)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetTaskActionStopOrStartUserTask extends DefaultHttpCallback {

        String stopState;

        public GetTaskActionStopOrStartUserTask(Context ctx, String stopState) {
            super(ctx);
            this.stopState = stopState;
        }

        @Override
        public void onResponseSuccess(String str) {
            // A successful call relabels the button to finish inspection and shows the more menu
            // only to the mainTaskId user, whatever message the response holds.
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(str, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(GodownInMultibitActivity.this, value.Message);
            } else {
                ToastUtil.showToast(GodownInMultibitActivity.this, getString(R.string.server_error));
            }
            tv_orderTag.setText("完成验货");
            if (StringUtil.isSame(mUser.userid, getStockOutAndInList.mainTaskId)) {
                img_more_bottom.setVisibility(View.VISIBLE);
            } else {
                img_more_bottom.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponseFailed(String str) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(str, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(GodownInMultibitActivity.this, value.Message);
            } else {
                ToastUtil.showToast(GodownInMultibitActivity.this, getString(R.string.server_error));
            }
        }
    }

    public void getSearchDatas() {
        // Filters the current mList in place by substring match on name, code, drawing number,
        // fitting car, origin, spec or feature codes. Repeated searches narrow further until
        // cleanClick rebuilds the list.
        List<GoDownUpdateModle> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (StringUtil.isContain(mList.get(i).prodname, et_search.getText().toString())//名称
                    || StringUtil.isContain(mList.get(i).prodcode, et_search.getText().toString())//编码
                    || StringUtil.isContain(mList.get(i).drowingno, et_search.getText().toString())//编号
                    || StringUtil.isContain(mList.get(i).fitcar, et_search.getText().toString())//适配车型
                    || StringUtil.isContain(mList.get(i).prodarea, et_search.getText().toString())//产地
                    || StringUtil.isContain(mList.get(i).spec, et_search.getText().toString())//规格

                    || StringUtil.isContain(mList.get(i).featurecodes, et_search.getText().toString())//属性

            ) {
                list.add(mList.get(i));
            }
        }
        mList.clear();
        mList.addAll(list);
        godownUpdateLvAdapter.notifyDataSetChanged();
    }

    /**
     * 一键清除datas
     */
    @Override
    public void cleanClick() {
        // Clearing the search rebuilds mList for the selected tab, with true so no completion
        // dialog opens.
        setAllNumsIntoSelectPag(true);
        godownUpdateLvAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化百度tts
     */
    public void setBaiDuInstence() {
        // Starts the speech engine that matches the API level: SpeechUtils from Lollipop on,
        // BaiduSpeakUtils before it. It is called when detail rows or scan-control flags arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().initTTs(this);
        } else {
            BaiduSpeakUtils.getInstence().initTTs();
        }
    }

    /**
     * Speaks the text with SpeechUtils on Lollipop and later, except for two tenant ids. Otherwise
     * known keywords play a bundled sound, releasing the previous player first so only one exists,
     * and any other text goes to BaiduSpeakUtils.
     */
    public void setVoice(String code) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")) {
            SpeechUtils.getInstance().speakText(code);
        } else {
            switch (code) {
                case "重复"://扫过了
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
                    BaiduSpeakUtils.getInstence().speak(code);
                    break;
            }
        }

    }

    /**
     * Plus adds one to passbarcodeqty per call, whatever the scanned amount. Minus only lowers it
     * to pickqtytemp when it is higher: passbarcodeqty 5 with pickqtytemp 3 becomes 3.
     */
    public void setScanNums(GoDownUpdateModle goDownUpdateModlePack, boolean IsPlus) {
        if (IsPlus) { // 扫描一次，数量加一
            if (goDownUpdateModlePack != null) {
                goDownUpdateModlePack.passbarcodeqty
                        = MyDoubleUtils.add(goDownUpdateModlePack.passbarcodeqty, "1");
            }
        } else {
            // 扫描数量不超过pickqtytemp
            if (goDownUpdateModlePack != null
                    && MyIntegerUtils.parseDouble(goDownUpdateModlePack.pickqtytemp)
                    < MyIntegerUtils.parseDouble(goDownUpdateModlePack.passbarcodeqty)) {
                goDownUpdateModlePack.passbarcodeqty = goDownUpdateModlePack.pickqtytemp;
            }
        }
    }

    //回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code carries a camera scan in the productId, originalCode and pkNums
        // extras, or signals that a photo or image screen changed.
        super.onActivityResult(requestCode, resultCode, data);
        // 99 is the main scan button. While the empty-shelf dialog shows, the result fills et_skid
        // with the same URL reduction as the scanners; otherwise it goes through scanTo.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String originalCode, pkNums;
            String productId = data.getStringExtra("productId");
            originalCode = data.getStringExtra("originalCode");
            pkNums = data.getStringExtra("pkNums");
            if (productId != null) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    //弹窗显示时，把扫到的码填入et_skid
                    if (productId.toLowerCase().contains("http") && productId.toLowerCase().contains("a=hj")) {
                        String port = productId.substring(productId.indexOf("x=") + 2);
                        if (port.indexOf("&") > 0) {
                            port = port.substring(0, port.indexOf("&"));
                        }
                        String code = productId.substring(productId.indexOf("c=") + 2);
                        if (code.indexOf("&") > 0) {
                            code = code.substring(0, code.indexOf("&"));
                        }
                        productId = code;
                    }
                    et_skid.setText(productId);
                } else {
                    et_search.setText(productId);
                    scanTo(productId, pkNums, originalCode);
                }
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 221 && resultCode == RESULT_OK) {
            String originalCode, pkNums;
            String productId = data.getStringExtra("productId");
            originalCode = data.getStringExtra("originalCode");
            pkNums = data.getStringExtra("pkNums");
            if (productId != null) {
                // 221, 222 and 223 fill collaborator slots 1, 2 and 3 with the first part of a
                // decoded two-part code.
                String code = StringUtil.decodeWord(productId);
                String[] arr = code.split("@");
                if (arr != null && arr.length == 2) {
                    AddWmsPackageUserUtils.getInstance().setScanData(1, arr[0]);
                }
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 222 && resultCode == RESULT_OK) {
            String originalCode, pkNums;
            String productId = data.getStringExtra("productId");
            originalCode = data.getStringExtra("originalCode");
            pkNums = data.getStringExtra("pkNums");
            if (productId != null) {
                String code = StringUtil.decodeWord(productId);
                String[] arr = code.split("@");
                if (arr != null && arr.length == 2) {
                    AddWmsPackageUserUtils.getInstance().setScanData(2, arr[0]);
                }
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 223 && resultCode == RESULT_OK) {
            String originalCode, pkNums;
            String productId = data.getStringExtra("productId");
            originalCode = data.getStringExtra("originalCode");
            pkNums = data.getStringExtra("pkNums");
            if (productId != null) {
                String code = StringUtil.decodeWord(productId);
                String[] arr = code.split("@");
                if (arr != null && arr.length == 2) {
                    AddWmsPackageUserUtils.getInstance().setScanData(3, arr[0]);
                }
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 299 && resultCode == 3) {
            // The photo screen returning 3 and the image viewer returning 11 reload row images
            // only, keeping scan progress.
            getGodownDatas(true);
        } else if (requestCode == 198 && resultCode == 11) {
            getGodownDatas(true);
        } else if (requestCode == 499 && resultCode == RESULT_OK) {
            // For 499 both values are read from productId, and the extracted shelf id fills the
            // product-add dialog.
            String originalCode = data.getStringExtra("productId");
            String productId = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(productId)) {
                godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(originalCode));
            } else {
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 399 && resultCode == RESULT_OK) {
            String originalCode, pkNums;
            String productId = data.getStringExtra("productId");
            originalCode = data.getStringExtra("originalCode");
            pkNums = data.getStringExtra("pkNums");
            if (originalCode != null) {
                godownUpdatePresenter.setScanData(this, 1, originalCode);
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 599 && resultCode == RESULT_OK) {
            String originalCode, pkNums;
            String productId = data.getStringExtra("productId");
            originalCode = data.getStringExtra("originalCode");
            pkNums = data.getStringExtra("pkNums");
            if (originalCode != null) {
                godownUpdatePresenter.setMultibitScanStkid(this, 1, GetScanCodeParamtUtils.getStkid(originalCode), "1", this, this);
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 699 && resultCode == RESULT_OK) {
            String originalCode, pkNums;
            String productId = data.getStringExtra("productId");
            originalCode = data.getStringExtra("originalCode");
            pkNums = data.getStringExtra("pkNums");
            if (originalCode != null) {
                godownUpdatePresenter.setEditInStkid(GetScanCodeParamtUtils.getStkid(originalCode));
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        }
    }

    /**
     * Logs only when a response parsed and the device is online. The time is whole seconds since
     * startReqtime, so a request of 2500 ms logs 2.
     */
    public void addLogMsg(String action, String parmeter, ReturnValue returnValue) {
        if (returnValue != null && ConnectivityUtil.isOnline(this)) {
            ErrorOrSlowHttp errorOrSlowHttp = new ErrorOrSlowHttp(this);
            long reqTime = (System.currentTimeMillis() - startReqtime) / 1000;
            String lx = CommonUtil.isWifi(this) ? "用户使用的是wifi还是流量=wifi" : "用户使用的是wifi还是流量=流量";
            errorOrSlowHttp.addLogMsg(parmeter, GsonUtil.converToJson(returnValue),
                    "action：" + action + "  reqTime：" + reqTime + "秒  remark：" + lx);
        }
    }

    /**
     * 语音转换完成回调
     *
     * @param num
     */
    @Override
    public void speechToSucess(String num) {
        // The recognised quantity is spoken with the prefix 加 (add).
        setVoice("加" + StringUtil.subZeroAndDot(num));
    }

    @Override
    public void editMultibitSucess(String num) {
        setHandScanData(num);
    }

    @Override
    public void editMultibitCancle() {
        godownUpdateLvAdapter.notifyDataSetChanged();
    }

	/**
	 * Grants the right when ispopedomcdoe parses above zero. An unparsable response or a failed
	 * call reports faiule, which leads to the user rights fallback.
	 */
	private class GetLookPower extends DefaultHttpCallback {
		IsEditStkidSucess isEditStkidSucess;

		public GetLookPower(Context context,IsEditStkidSucess isEditStkidSucess) {
			super(context);
			this.isEditStkidSucess = isEditStkidSucess;
		}

		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);

			if (v != null) {
				if (MyIntegerUtils.parseDouble(v.getDataFieldValue("ispopedomcdoe")) > 0) {
					if (isEditStkidSucess != null) {
						isEditStkidSucess.sucess();
					}
				}else {
					if (isEditStkidSucess != null) {
						isEditStkidSucess.faiule();
					}
				}
			}else {
				if (isEditStkidSucess != null) {
					isEditStkidSucess.faiule();
				}
			}
		}

		public void onResponseFailed(String result) {
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if (v != null) {
				ToastUtil.showToast(GodownInMultibitActivity.this, v.Message);
			} else {
				ToastUtil.showToast(GodownInMultibitActivity.this, getString(R.string.server_error));
			}
			if (isEditStkidSucess != null) {
				isEditStkidSucess.faiule();
			}
		}
	}

	private class GetTaskActionGetScanProductCodeControl extends
			DefaultHttpCallback {

		public GetTaskActionGetScanProductCodeControl(Context context) {
			super(context);
		}

		public void onResponseSuccess(String result) {
			setBaiDuInstence();
			dismissLoadDialog();
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if (v != null) {

				String isControl = v.getDataFieldValue("isControl");
				List<Map<String, Object>> dtStore = v
						.getDataTableFieldValue("dtStore");
				// With isControl "1", barcode-controlled rows become read-only when whid is not
				// among the dtStore ids.
				for (int j = 0; j < mList.size(); j++) {
					if (StringUtil.isSame(mList.get(j).isbarcode, "1") && StringUtil.isSame(isControl,
							"1")) {
						// 当前仓库不在可扫码的仓库列表中时不可编辑
						boolean isFound = false;
						for (int i = 0; dtStore != null
								&& i < dtStore.size(); i++) {

							Object storeId = dtStore.get(i).get("id");
							if (StringUtil.isSame(whid, storeId != null ? storeId.toString() : "")) {
								isFound = true;
								break;
							}
						}
						if (!isFound) {

							mList.get(j).isEdit = false;
							mList.get(j).isSlideEdit = false;

						}

					}

				}
			}
			// With inspection enabled, every row can slide-edit, and direct editing is allowed
			// only while the button reads finish inspection. This overrides the flags set above.
			if (StringUtil.isSame(isinspectionprocess, "1")) {
				for (int j = 0; j < mList.size(); j++) {

					if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成验货")) {
						mList.get(j).isEdit = true;
						mList.get(j).isSlideEdit = true;
					}else {
						mList.get(j).isEdit = false;
						mList.get(j).isSlideEdit = true;
					}
				}
			}

			godownUpdateLvAdapter.notifyDataSetChanged();
		}

		public void onResponseFailed(String result) {
			setBaiDuInstence();
			dismissLoadDialog();
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if (v != null) {
				ToastUtil.showToast(GodownInMultibitActivity.this, v.Message);
			} else {
				ToastUtil.showToast(GodownInMultibitActivity.this, getString(R.string.server_error));
			}

		}

	}

	/**
	 * Callback of the final audit. Success shows the message, records an analytics event, reports
	 * scanned counts and closes the screen.
	 */
	private class ConfirmStockOutListener extends DefaultHttpCallback {

		public ConfirmStockOutListener(Context context) {
			super(context);
		}

		public void onResponseSuccess(String result) {
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if(v != null){
				ToastUtil.showToast(getApplicationContext(), v.Message);
			} else{
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}

			if(getStockOutAndInList.reftype == 1){
				MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_in_docnoAduit", UmengparameterUtils.setParameter());
				StatService.onEvent(GodownInMultibitActivity.this, "warehouse_in_docnoAduit", "warehouse_in_docnoAduit", 1, UmengparameterUtils.setParameter());
			}else{
				MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_out_docnoAduit", UmengparameterUtils.setParameter());
				StatService.onEvent(GodownInMultibitActivity.this, "warehouse_out_docnoAduit", "warehouse_out_docnoAduit", 1, UmengparameterUtils.setParameter());
			}
			getStockInActionSetStockInOrOutDetail();
			finish();
		}

		public void onResponseFailed(String result) {
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if(v != null){
				ToastUtil.showToast(getApplicationContext(), v.Message);
			} else{
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}

		}


	}

	private class GetStockOutActionGetStkOutDetailInfoOrder extends
			DefaultHttpCallback {

		public GetStockOutActionGetStkOutDetailInfoOrder(Context context) {
			super(context);
		}

		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			// Rows kept for the new order. A response that cannot be parsed leaves it empty, and
			// so leaves the list empty.
			List<GoDownUpdateModle> shelfEd = new ArrayList<GoDownUpdateModle>();
			if (v != null) {
				List<GoDownUpdateModle> dt = v.getPersons("dt", GoDownUpdateModle.class);

				List<GoDownUpdateModle> dtShelfBalance = v.getPersons("dtShelfBalance", GoDownUpdateModle.class);

				List<GoDownUpdateModle> dtStkShelfDetail = v.getPersons("dtStkShelfDetail", GoDownUpdateModle.class);

				List<GoDownUpdateModle> reslist = new ArrayList<GoDownUpdateModle>();
				//找到已上架
				for (int i = 0; dtShelfBalance != null && i < dtShelfBalance.size(); i++) {

					GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
					goDownUpdateModle.prodid = dtShelfBalance.get(i).prodid;
					goDownUpdateModle.whid = dtShelfBalance.get(i).whid;

					goDownUpdateModle.shelfStkid = dtShelfBalance.get(i).stkid;
					goDownUpdateModle.shelfQty = dtShelfBalance.get(i).fqty;
					goDownUpdateModle.isDel = false;

					for (int j = 0; dtStkShelfDetail != null && j < dtStkShelfDetail.size(); j++) {
						if (StringUtil.isSame(dtShelfBalance.get(i).prodid, dtStkShelfDetail.get(j).prodid)
								&& StringUtil.isSame(dtShelfBalance.get(i).whid, dtStkShelfDetail.get(j).whid)
								&& StringUtil.isSame(dtShelfBalance.get(i).stkid, dtStkShelfDetail.get(j).stkid) ) {

							goDownUpdateModle.shelfNullQty = dtStkShelfDetail.get(j).qty;
						}
					}

					reslist.add(goDownUpdateModle);


				}

				//找到未上架
				for (int i = 0; dtStkShelfDetail != null && i < dtStkShelfDetail.size(); i++) {

					boolean isDel = true;
					for (int j = 0; dtShelfBalance != null && j < dtShelfBalance.size(); j++) {
						if (StringUtil.isSame(dtStkShelfDetail.get(i).prodid, dtShelfBalance.get(j).prodid)
								&& StringUtil.isSame(dtStkShelfDetail.get(i).whid, dtShelfBalance.get(j).whid)
								&& StringUtil.isSame(dtStkShelfDetail.get(i).stkid, dtShelfBalance.get(j).stkid) ) {

							isDel = false;
							break;
						}
					}

					if (isDel) {
						GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
						goDownUpdateModle.prodid = dtStkShelfDetail.get(i).prodid;
						goDownUpdateModle.whid = dtStkShelfDetail.get(i).whid;

						goDownUpdateModle.shelfStkid = dtStkShelfDetail.get(i).stkid;
						goDownUpdateModle.shelfQty = "0";
						goDownUpdateModle.isDel = true;
						goDownUpdateModle.shelfNullQty = dtStkShelfDetail.get(i).qty;
						reslist.add(goDownUpdateModle);

					}

				}

				if (dt != null && dt.size() != 0) {
					for (int i = 0; i < dt.size(); i++) {
						dt.get(i).mListShelfDetails.clear();
						for (int f = 0; f < reslist.size(); f++) {
							if (StringUtil.isSame(dt.get(i).prodid, reslist.get(f).prodid) &&
									StringUtil.isSame(dt.get(i).whid, reslist.get(f).whid)) {

								dt.get(i).mListShelfDetails.add(reslist.get(f));
							}
						}
					}
				}

				// mList is rebuilt from its existing row objects in the order of dt, matched by
				// id. Rows that dt does not list are dropped from the screen, while mListTemp
				// keeps them.
				if (dt != null && dt.size() != 0) {
					for (int i = 0; i < dt.size(); i++) {
						for (int j = 0; j < mList.size(); j++) {
							//找到id一样的则不再遍历
							if (StringUtil.isSame(dt.get(i).id, mList.get(j).id)) {
								shelfEd.add(mList.get(j));
								break;
							}
						}
					}
				}
			}

			mList.clear();
			mList.addAll(shelfEd);
			godownUpdateLvAdapter.notifyDataSetChanged();
		}

		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if (v != null) {
				ToastUtil.showToast(GodownInMultibitActivity.this, v.Message);
			} else {
				ToastUtil.showToast(GodownInMultibitActivity.this, getString(R.string.server_error));
			}

		}

	}

	/**
	 * Callback of completing the delivery task. The screen closes only when a response message
	 * parsed.
	 */
	private class GetStkOutTaskActionCompleteTask extends DefaultHttpCallback {

		public GetStkOutTaskActionCompleteTask(Context context) {
			super(context);
		}

		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if(v != null){
				ToastUtil.showToast(GodownInMultibitActivity.this, v.Message);
				finish();
			} else{
				ToastUtil.showToast(GodownInMultibitActivity.this, getString(R.string.server_error));
			}

		}

		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if(v != null){
				ToastUtil.showToast(GodownInMultibitActivity.this, v.Message);
			} else{
				ToastUtil.showToast(GodownInMultibitActivity.this, getString(R.string.server_error));
			}

		}
	}

	/**
	 * Callback of the progress save. It dismisses the passed dialog, then either runs the final
	 * audit or reports counts and closes; a failed save also closes the screen.
	 */
	private class BaoCun extends DefaultHttpCallback {

		Dialog dialog;

		boolean isFinishDocno;

		public BaoCun(Context context, Dialog dialog,
					  boolean isFinishDocno) {
			super(context);
			this.dialog = dialog;
			this.isFinishDocno = isFinishDocno;
		}

		public void onResponseSuccess(String result) {
			if(getStockOutAndInList.reftype == 1){
				MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_in_save", UmengparameterUtils.setParameter());
				StatService.onEvent(GodownInMultibitActivity.this, "warehouse_in_save", "warehouse_in_save", 1, UmengparameterUtils.setParameter());
			}else{
				MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_out_save", UmengparameterUtils.setParameter());
				StatService.onEvent(GodownInMultibitActivity.this, "warehouse_out_save", "warehouse_out_save", 1, UmengparameterUtils.setParameter());
			}
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if(v != null){
				ToastUtil.showToast(v.Message);
			}
			dismissLoadDialog();
			if(dialog != null){
				if(dialog.isShowing() && !isFinishing()){
					dialog.dismiss();
				}
			}

			// isFinishDocno true continues with confirmStockOut; false ends the screen here.
			if(isFinishDocno){
				confirmStockOut();
			} else {
				getStockInActionSetStockInOrOutDetail();
				finish();
			}
		}

		public void onResponseFailed(String result) {
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if(v != null){
				ToastUtil.showToast(v.Message);
			} else{
				ToastUtil.showToast(getString(R.string.server_error));
			}
			dismissLoadDialog();
			if(dialog != null){
				if(dialog.isShowing() && !isFinishing()){
					dialog.dismiss();
				}
			}

			finish();

		}

	}

	/**
	 * Callback of picking completed. The caller's next step runs only when a response message
	 * parsed.
	 */
	private class GetStkOutTaskActionPickingCompleted extends DefaultHttpCallback {

		GetStkCompletedSucess getStkCompletedSucess;

		public GetStkOutTaskActionPickingCompleted(Context context, GetStkCompletedSucess getStkCompletedSucess) {
			super(context);
			this.getStkCompletedSucess = getStkCompletedSucess;
		}

		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if(v != null){
				ToastUtil.showToast(GodownInMultibitActivity.this, v.Message);
				if(getStkCompletedSucess != null){
					getStkCompletedSucess.sucess();
				}
			} else{
				ToastUtil.showToast(GodownInMultibitActivity.this, getString(R.string.server_error));
			}

		}

		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if(v != null){
				ToastUtil.showToast(GodownInMultibitActivity.this, v.Message);
			} else{
				ToastUtil.showToast(GodownInMultibitActivity.this, getString(R.string.server_error));
			}

		}
	}

	private class GetTaskActionGetTaskDetailByTaskId extends DefaultHttpCallback {


		boolean isRefresh;

		public GetTaskActionGetTaskDetailByTaskId(Context context, boolean isRefresh) {
			super(context);
			this.isRefresh = isRefresh;

		}

		public void onResponseSuccess(String result) {
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			// Headers and isClick are cleared before reading, so a reload counts as a clean,
			// unchanged state. Both outcomes continue with the bill info call.
			dtHeaders = null;
			isClick = false;
			String carOrder = "";
			if (v != null) {
				dtHeaders = v.getPersons("dtHeader",
						PackListInfoModle.class);

				dtCollaboraorUser = v.getDataTableFieldValue("dtCollaboraorUser");

				carOrder = v.getDataFieldValue("carOrder");

				setHeadOthers(dtHeaders);
				if (dtHeaders != null && dtHeaders.size() != 0) {
					whid = dtHeaders.get(0).whid;
				}

			} else {
				ToastUtil.showToast(GodownInMultibitActivity.this, getString(R.string.server_error));
				dtHeaders = null;
				setHeadOthers(dtHeaders);
			}
			getStockOutActionGetStkOutInfo(isRefresh, dtHeaders, carOrder);

		}

		public void onResponseFailed(String result) {
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			isClick = false;
			setHeadOthers(null);
			getStockOutActionGetStkOutInfo(isRefresh, null, "");
		}
	}

    /**
     * Callback of the batch code list. Entries with empty batchcode are skipped and the rest are
     * trimmed, and the label shows how many remain.
     */
    private class GetbatchCode extends DefaultHttpCallback {

        public GetbatchCode(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                goDownXiangModlesTemp.clear();
                List<Map<String, Object>> dts = r
                        .getDataTableFieldValue("dt");
                for (int i = 0; i < dts.size(); i++) {
                    if (StringUtil.isEmpty((dts.get(i).get("batchcode") != null ? dts
                            .get(i).get("batchcode").toString() : ""))) {
                        continue;
                    }
                    GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                    goDownUpdateModle.batchCode = dts.get(i).get("batchcode") != null ? dts
                                    .get(i).get("batchcode").toString().trim()
                                    : "";
                    goDownUpdateModle.isbatchCode = true;
                    goDownXiangModlesTemp.add(goDownUpdateModle);
                }
                adapterdialog.notifyDataSetChanged();
                if (tv_xiangma != null) {
                    tv_xiangma.setText("批次码:" + goDownXiangModlesTemp.size());
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();
            goDownXiangModlesTemp.clear();
            adapterdialog.notifyDataSetChanged();
            if (tv_xiangma != null) {
                tv_xiangma.setText("批次码:0");
            }
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(r.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

        }
    }

    /**
     * Lists batch, box or security codes from the list it was given. getItem returns null and
     * getItemId 0 for every position.
     */
    class MyAdapterdialog extends BaseAdapter {
        List<GoDownUpdateModle> goDownXiangModles;

        public MyAdapterdialog(List<GoDownUpdateModle> goDownXiangModles) {
            this.goDownXiangModles = goDownXiangModles;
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
            DialogHolder holder;
            if (convertView == null) {
                holder = new DialogHolder();
                convertView = LayoutInflater.from(GodownInMultibitActivity.this).inflate(
                        R.layout.item_newdialog, null);
                holder.tv_xiangmaDan = (TextView) convertView.findViewById(R.id.tv_xiangmaDan);
                holder.tv_xiangma = (TextView) convertView.findViewById(R.id.tv_xiangma);
                holder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
                holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
                convertView.setTag(holder);
            } else {
                holder = (DialogHolder) convertView.getTag();
            }
            // Batch codes show the label 批次码, box codes show their qty, and security codes show
            // the label 防伪码.
            if (goDownXiangModles.get(position).isbatchCode) {
                holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).batchCode);
                holder.tv_nums.setText("批次码");
                holder.tv_nums.setTextColor(getResources().getColor(R.color.color_juse));
            } else if (StringUtil.isEmpty(goDownXiangModles.get(position).security_code)) {
                holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).box_code);
                holder.tv_nums.setText(goDownXiangModles.get(position).qty);
                holder.tv_nums.setTextColor(getResources().getColor(R.color.color_black));
            } else {
                holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).security_code);
                holder.tv_nums.setText("防伪码");
                holder.tv_nums.setTextColor(getResources().getColor(R.color.color_juse));
            }

            holder.img_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (goDownXiangModles.get(position).isbatchCode) {// 是批次码的话就删除批次码
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(
                                GodownInMultibitActivity.this,
                                SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("确定删除此批次码吗?")
                                .setCancelText("确定").setConfirmText("取消")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(
                                            SweetAlertDialog sDialog) {
                                        getSalSaleActionDeleteBatchCode(refiorder, goDownXiangModles.get(position).batchCode);
                                        sDialog.dismiss();
                                    }
                                })
                                .setConfirmClickListener(
                                        new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(
                                                    final SweetAlertDialog sDialog) {

                                                sDialog.dismiss();

                                            }
                                        });
                        sweetAlertDialog.show();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(
                                GodownInMultibitActivity.this,
                                SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("确定删除此箱包或者防伪码吗?")
                                .setCancelText("确定").setConfirmText("取消")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(
                                            SweetAlertDialog sDialog) {
                                        // Deleting marks the bill as changed, removes the entry
                                        // from every row holding that object, and recounts with
                                        // the helper that matches the open tab.
                                        isClick = true;
                                        // The row shown at this position is removed from the
                                        // detail that holds it, and the current tab is redrawn.
                                        GoDownUpdateModle removedCode = goDownXiangModles.get(position);
                                        for (int k = 0; k < mListTemp.size(); k++) {
                                            mListTemp.get(k).codeInfos.remove(removedCode);
                                        }
                                        goDownUpdateModlePack.codeInfos.remove(removedCode);
                                        if (tag == 1) {
                                            setXiangOrSecurityCodeAll();
                                        } else {
                                            setXiangOrSecurityCode(goDownUpdateModlePack.codeInfos);
                                            setXiangOrSecurityOrder(goDownUpdateModlePack.codeInfos);
                                        }
                                        adapterdialog.notifyDataSetChanged();
                                        sDialog.dismiss();
                                    }
                                })
                                .setConfirmClickListener(
                                        new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(
                                                    final SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        });
                        sweetAlertDialog.show();
                    }
                }
            });
            // The delete icon shows for batch codes and for security codes added by hand in the
            // dialog. Codes loaded from the server or counted by scans keep it hidden.
            if (goDownXiangModles.get(position).isbatchCode) {
                holder.img_delete.setVisibility(View.VISIBLE);
            } else {
                if (StringUtil.isSame(goDownXiangModles.get(position).security_code_tag, "1")){
                    holder.img_delete.setVisibility(View.VISIBLE);
                }else{
                    holder.img_delete.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }

    }

    /**
     * View holder reused by MyAdapterdialog, so convertView rows skip findViewById.
     */
    class DialogHolder {
        TextView tv_xiangmaDan;
        TextView tv_xiangma;
        ImageView img_delete;
        TextView tv_nums;
    }

    /**
     * Callback of deleting a batch code. Success shows the message, or a default text, and reloads
     * the list.
     */
    private class GetSalSaleActionDeleteBatchCode extends DefaultHttpCallback {
        String refiorder;

        public GetSalSaleActionDeleteBatchCode(Context context,
                                               String refiorder) {
            super(context);
            this.refiorder = refiorder;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                ToastUtil
                        .showToast(!StringUtil.isEmpty(r.Message) ? r.Message
                                : "删除成功！");
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            getbatchCode(refiorder);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(r.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * Callback of adding a batch code. Success shows the message and reloads the list.
     */
    private class GetSalSaleActionAddBatchCode extends DefaultHttpCallback {
        String refiorder;

        public GetSalSaleActionAddBatchCode(Context context, String refiorder) {
            super(context);
            this.refiorder = refiorder;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(r.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            getbatchCode(refiorder);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(r.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * Callback of the final confirm. Success records analytics, may release delivery, logs the
     * request, runs the caller's next step, then sets state 1 and reports counts. Failure closes
     * the screen.
     */
    private class ChuOrRuOk extends DefaultHttpCallback {

        Paramats request;
        Dialog dialog;
        GetStkCompletedSucess getStkCompletedSucess;

        public ChuOrRuOk(Context context, Dialog dialog, GetStkCompletedSucess getStkCompletedSucess, Paramats request) {
            super(context);
            this.dialog = dialog;
            this.getStkCompletedSucess = getStkCompletedSucess;
            this.request = request;
        }

        @Override
        public void onResponseSuccess(String result) {
            if (getStockOutAndInList.reftype == 1) {
                MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_in_audit",
                        UmengparameterUtils.setParameter());

                //百度统计接口
                StatService.onEvent(GodownInMultibitActivity.this, "warehouse_in_audit", "warehouse_in_audit", 1, UmengparameterUtils.setParameter());

            } else {
                MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_out_audit",
                        UmengparameterUtils.setParameter());

                //百度统计接口
                StatService.onEvent(GodownInMultibitActivity.this, "warehouse_out_audit", "warehouse_out_audit", 1, UmengparameterUtils.setParameter());

                // Stock-out releases delivery when needdelivery is "0" or empty and
                // isinspectionprocess is "0", empty or "1".
                if ((StringUtil.isSame(needdelivery, "0") || (StringUtil
                        .isEmpty(needdelivery))) && ((StringUtil.isSame(
                        isinspectionprocess, "0")
                        || StringUtil.isEmpty(isinspectionprocess)))
                        || (StringUtil.isSame(needdelivery, "0") || (StringUtil
                        .isEmpty(needdelivery))) && StringUtil.isSame(isinspectionprocess, "1")) {
                    releaseDelivery();
                }

            }

            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            String urlReQuest = GsonUtil.converToJson(request);
            addLogMsg("StockOutAction.ScanConfirmStockOut", urlReQuest, r);
            if (r != null) {
                ToastUtil.showToast(r.Message);
            }

            dismissLoadDialog();

            if (dialog != null) {
                if (dialog.isShowing()) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
            // The caller's next step runs before the local state becomes 1 and counts are
            // reported.
            if (getStkCompletedSucess != null) {
                getStkCompletedSucess.sucess();
            }
            getStockOutAndInList.state = 1;
            getStockInActionSetStockInOrOutDetail();
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(r.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

            dismissLoadDialog();

            if (dialog != null) {
                if (dialog.isShowing()) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
            finish();
        }

    }

    /**
     * Callback of saving a delivery area. The label and stored area change after any response that
     * reaches success, whether or not its message parsed.
     */
    private class GetStockOutInActionEditStkOutDeliverArea extends
            DefaultHttpCallback {
        TextView tv_sendAdree;
        String deliveryareaId;
        String deliveryareaName;

        public GetStockOutInActionEditStkOutDeliverArea(Context context,
                                                        TextView tv_sendAdree, String deliveryareaName, String deliveryareaId) {
            super(context);
            this.tv_sendAdree = tv_sendAdree;
            this.deliveryareaName = deliveryareaName;
            this.deliveryareaId = deliveryareaId;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(r.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            if (tv_sendAdree != null) {
                tv_sendAdree.setText("发货区:" + deliveryareaName);
            }
            getStockOutAndInList.deliveryareaname = deliveryareaName;
            GodownInMultibitActivity.this.deliveryareaId = deliveryareaId;
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(r.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * Callback of the delivery area list. It shows the popup, and the chosen index selects both
     * the name and the id.
     */
    private class GetCommonActionGetDeliveryArea extends
            DefaultHttpCallback {
        TextView tv_sendAdree;
        int tag;

        public GetCommonActionGetDeliveryArea(Context context,
                                              TextView tv_sendAdree, int tag) {
            super(context);
            this.tv_sendAdree = tv_sendAdree;
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                List<Map<String, Object>> dts = r.getDataTableFieldValue("dt") != null
                        ? r.getDataTableFieldValue("dt") : new ArrayList<Map<String, Object>>();
                // The current area is inserted at index 0 with an empty id, so choosing it keeps
                // the name but sends or stores an empty id.
                Map<String, Object> map = new HashMap<>();
                map.put("id", "");
                map.put("name", getStockOutAndInList.deliveryareaname);
                dts.add(0, map);
                listPupop.clear();
                for (int i = 0; i < dts.size(); i++) {
                    listPupop.add(dts.get(i).get("name") != null ? dts.get(i)
                            .get("name").toString() : "");
                }
                SelectPicPopupWindow03 select_pop_window = new SelectPicPopupWindow03(
                        GodownInMultibitActivity.this, 36, listPupop, new SelectPicPopupWindow03.ClickInemListener() {

                    @Override
                    public void result(Object obj) {
                        int index = (Integer) obj;
                        if (tag == 1) {
                            getStockOutInActionEditStkOutDeliverArea(tv_sendAdree, dts
                                            .get(index).get("id") != null ? dts
                                            .get(index).get("id").toString() : "",
                                    listPupop.get(index).toString());
                        } else {
                            deliveryareaId = dts.get(index).get("id") != null ? dts
                                    .get(index).get("id").toString() : "";
                            tv_sendAdree.setText("发货区:"
                                    + listPupop.get(index).toString());
                        }
                    }
                });
                select_pop_window.showAtLocation(tv_sendAdree,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(r.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * Callback of saving a shelf for a row. Success writes the shelf into the row and reorders; a
     * null row still reorders.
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
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            if (result != null) {
                ReturnValue r = GsonUtil.getPerson(result, ReturnValue.class);
                if (r != null) {
                    ToastUtil.showToast(getApplicationContext(), r.Message);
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
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(error, ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(getApplicationContext(), r.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }

    }

    /**
     * 根据图号码,扫描条码后查询产品码（条码识别）
     */
    private class GetProductActionDrawingNumberCode extends DefaultHttpCallback {
        /**
         * Filled from isUpateLv. It only decides whether a failed lookup shows a toast.
         */
        boolean isToast;
        GetProductActionDrawingSucess getProductActionDrawingSucess;

        public GetProductActionDrawingNumberCode(Context context, boolean isToast, GetProductActionDrawingSucess getProductActionDrawingSucess) {
            super(context);
            this.isToast = isToast;
            this.getProductActionDrawingSucess = getProductActionDrawingSucess;

        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue;
            returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                // The returned prodcode is counted as one unit. Empty security and pkNums limit
                // matching to the barcode fields.
                String prodcode = returnValue.getDataFieldValue("prodcode");
                setScanDatas(prodcode, "", "", 1);
            } else {
                if (getProductActionDrawingSucess != null) {
                    getProductActionDrawingSucess.failue();
                }
            }
            dismissLoadDialog();
        }

        @Override
        public void onResponseFailed(String ex) {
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
     * 根据防伪码,扫描条码后查询防伪码(防伪码识别)
     */
    private class GetsecurityMethod extends DefaultHttpCallback {
        String securityCode;

        public GetsecurityMethod(Context context, String securityCode) {
            super(context);
            this.securityCode = securityCode;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue == null) {
                ToastUtil.showToast("防伪码查询失败");
                return;
            }
            String seriesType = "";
            if (returnValue.getReturnItemValue("seriesType") != null) {
                seriesType = StringUtil.parseEmpty(returnValue.getReturnItemValue("seriesType").toString());
            }
            List<Map<String, Object>> list = returnValue.getDataTableFieldValue("data");
            String drawingNo;
            String prodbarcode;
            String prodMarkCode = "",//零件追溯码
                    vendorThreeCode = "";//外三码
            int quantity = 0;
            if (list != null && list.size() != 0) {
                // seriesType "1" returns barcode, drawing number, trace codes and a quantity.
                // Other types return only sn, which is counted as one unit.
                if (StringUtil.isSame(seriesType, "1")) {
                    prodbarcode = StringUtil.parseEmpty(list.get(0).get("barcode").toString());
                    drawingNo = StringUtil.parseEmpty(list.get(0).get("drawingno").toString());
                    prodMarkCode = StringUtil.parseEmpty(list.get(0).get("prodmarkcode").toString());
                    vendorThreeCode = StringUtil.parseEmpty(list.get(0).get("vendorthreecode").toString());
                    quantity = MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(StringUtil.parseEmpty(list.get(0).get("qty").toString())));
                } else {
                    prodbarcode = list.get(0).get("sn").toString();
                    drawingNo = "";
                }
                // Delete mode removes the first stored code equal to the scan and counts the
                // amount back. Example: quantity 4 for seriesType 1 gives -4.
                if (scanType == 5)//删除防伪码
                {
                    for (int i = 0; i < mListTemp.size(); i++) {
                        for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                            if (StringUtil.isSame(securityCode, mListTemp.get(i).codeInfos.get(j).security_code)) {
                                mListTemp.get(i).codeInfos.remove(j);
                                setXiangOrSecurityOrder(mListTemp.get(i).codeInfos);
                                setScanDatas(prodbarcode, "", "", StringUtil.isSame(seriesType, "1") ? -quantity : -1);
                                return;
                            }
                        }
                    }
                    ToastUtil.showToast("此配件无此防伪码，无法删除!");
                    return;
                }
                String tempSecurityCode = securityCode;

                if (getOrderSecurity(tempSecurityCode)) {
                    // Adds are refused when the code already exists on any row. For seriesType 1
                    // the row is chosen by drawing number, and the code is stored with tag 2, so
                    // confirm sends it in yuChaiBarcodeDetail.
                    if (StringUtil.isSame(seriesType, "1")) {
                        for (int i = 0; i < mListTemp.size(); i++) {
                            if (StringUtil.isSame(drawingNo, mListTemp.get(i).drowingno)) {
                                if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) - quantity < 0)//超量
                                {
                                    VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200, 200, 200}, false);
                                    setVoice("超量");
                                    setScanDatasMove(mListTemp.get(i));//提示超量
                                } else {
                                    VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200}, false);

                                    setScanDatas(prodbarcode, "", "", quantity);

                                    GoDownUpdateModle godownupdatemodle = new GoDownUpdateModle();
                                    godownupdatemodle.security_code = tempSecurityCode;
                                    godownupdatemodle.drawingno = drawingNo;

                                    godownupdatemodle.barcode = prodbarcode;
                                    godownupdatemodle.prodmarkcode = prodMarkCode;
                                    godownupdatemodle.vendorthreecode = vendorThreeCode;
                                    godownupdatemodle.tag = 2;

                                    mListTemp.get(i).codeInfos.add(godownupdatemodle);
                                }
                                return;
                            }
                        }
                    } else {
                        String code = Constant.getBarcode(prodbarcode);
                        String confirmPick = ""; //确认拣货返回的条码
                        // For three tenant ids a fixed value replaces the Constant.confirmPick
                        // result, so only the barcode forms can match.
                        if (StringUtil.isSame(mUser.rentid, "29984") || StringUtil.isSame(mUser.rentid, "40913") || StringUtil.isSame(mUser.rentid, "5022"))
                            confirmPick = "-99999999";//这些租户不验证拣货条码
                        else
                            confirmPick = Constant.confirmPick(prodbarcode, GodownInMultibitActivity.this, true);

                        // Only the first row of mListTemp, the one touched most recently, is
                        // compared. A match counts one unit and stores the code with tag 0.
                        if (mListTemp.size() > 0) {
                            if (StringUtil.isSame(code, mListTemp.get(0).barcode) || StringUtil.isSame(code, StringUtil.replaceLine(mListTemp.get(0).prodcode)) ||
                                    StringUtil.isSame(code, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).prodid))) ||
                                    (getStockOutAndInList.reftype == 0 && StringUtil.isSame(code, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).qr_barcode)))) ||
                                    StringUtil.isSame(confirmPick, mListTemp.get(0).barcode) || StringUtil.isSame(confirmPick, StringUtil.replaceLine(mListTemp.get(0).prodcode)) ||
                                    StringUtil.isSame(confirmPick, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).prodid))) ||
                                    (getStockOutAndInList.reftype == 0 && StringUtil.isSame(confirmPick, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).qr_barcode))))) {
                                if (MyIntegerUtils.parseDouble(mListTemp.get(0).picknullqty) - 1 < 0)//超量
                                {
                                    VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200, 200, 200}, false);
                                    setVoice("超量");
                                    setScanDatasMove(mListTemp.get(0));//提示超量
                                } else {
                                    VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200}, false);
                                    setScanDatas(prodbarcode, "", "", 1);

                                    GoDownUpdateModle godownupdatemodle = new GoDownUpdateModle();
                                    godownupdatemodle.security_code = tempSecurityCode;
                                    godownupdatemodle.tag = 0;
                                    mListTemp.get(0).codeInfos.add(godownupdatemodle);
                                    setXiangOrSecurityOrder(mListTemp.get(0).codeInfos);
                                }
                            }
                            return;
                        }
                    }
                    ToastUtil.showToast("未匹配到此防伪码信息!");
                }
            } else {
                ToastUtil.showToast("防伪码查询失败");
            }
        }

        @Override
        public void onResponseFailed(String ex) {
            dismissLoadDialog();
            ToastUtil.showToast("防伪码查询失败");
        }
    }

    /**
     * 根据整箱码,扫描条码后查询整箱防伪码(整箱防伪码识别)
     */
    private class ScanPackcases extends DefaultHttpCallback {
        /**
         * Box code that was scanned, kept to compare with the box_code of stored codeInfos
         * entries.
         */
        String box_code = "";

        public ScanPackcases(Context context, String box_code) {
            super(context);
            this.box_code = box_code;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            dismissLoadDialog();
            if (returnValue == null) {
                ToastUtil.showToast(getString(R.string.server_error));
                return;
            }
            String pid = returnValue.getDataFieldValue("pid");
            String prodbarcode = returnValue.getDataFieldValue("code");
            String sqty = returnValue.getDataFieldValue("qty");
            int quantity = MyIntegerUtils.parseInt(sqty);
            // Delete mode removes the first stored entry with this box code and counts its
            // quantity back, so a box of 6 gives -6.
            if (scanType == 3)//删除箱码
            {
                for (int i = 0; i < mListTemp.size(); i++) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        if (StringUtil.isSame(box_code, mListTemp.get(i).codeInfos.get(j).box_code)) {
                            mListTemp.get(i).codeInfos.remove(j);

                            VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200}, false);
                            setVoice("减一箱");
                            setScanDatas(prodbarcode, "", "", -quantity);
                            return;
                        }
                    }
                }
                ToastUtil.showToast("没有找到可删除的箱码！");
                return;
            }
            // A box code already on any row is refused before any matching.
            for (int i = 0; i < mListTemp.size(); i++) {
                for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                    if (StringUtil.isSame(box_code, mListTemp.get(i).codeInfos.get(j).box_code)) {
                        ToastUtil.showToast("箱码已经存在  不能重复添加！");
                        return;
                    }
                }
            }
            // The row matches on pid or on the returned product code. The box is stored with its
            // quantity before being counted, and over-quantity boxes are only flagged.
            for (int i = 0; i < mListTemp.size(); i++) {
                if (StringUtil.isSame(pid, mListTemp.get(i).barcode) || StringUtil.isSame(pid, StringUtil.replaceLine(mListTemp.get(i).prodcode)) ||
                        StringUtil.isSame(pid, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).prodid))) || StringUtil.isSame(prodbarcode, StringUtil.replaceLine(mListTemp.get(i).barcode)) ||
                        StringUtil.isSame(prodbarcode, StringUtil.replaceLine(mListTemp.get(i).prodcode)) || StringUtil.isSame(prodbarcode, StringUtil.replaceLine(mListTemp.get(i).prodid))) {
                    if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) - quantity < 0)//超量
                    {
                        VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200, 200, 200}, false);
                        setVoice("超量");
                        setScanDatasMove(mListTemp.get(i));//提示超量
                    } else {
                        VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200}, false);
                        setVoice("加一箱");
                        GoDownUpdateModle godownupdatemodle = new GoDownUpdateModle();
                        godownupdatemodle.box_code = box_code;
                        godownupdatemodle.qty = sqty;
                        mListTemp.get(i).codeInfos.add(godownupdatemodle);
                        setScanDatas(prodbarcode, "", "", quantity);
                    }
                    return;
                }
            }
            ToastUtil.showToast("拣货列表无此配件信息");
        }

        @Override
        public void onResponseFailed(String ex) {
            ReturnValue returnValue = GsonUtil.getPerson(ex, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    /**
     * 查询已扫的箱码/防伪码,挂到对应明细后再查询详情
     */
    private class GetPackInfo extends DefaultHttpCallback {

        /**
         * Callback of the saved code list. It attaches codes to rows and then continues with the
         * shelf tabs whether this call succeeded or failed.
         */
        public GetPackInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            String seriesType = StringUtil.parseEmpty(returnValue.getReturnItemValue("seriesType") != null
                    ? returnValue.getReturnItemValue("seriesType").toString() : "");
            List<GoDownUpdateModle> codeList = returnValue.getPersons("data", GoDownUpdateModle.class);
            List<GoDownUpdateModle> yuChaiList = null;
            if (StringUtil.isSame(seriesType, "1")) {
                yuChaiList = returnValue.getPersons("yuChaiBarcodeDetail", GoDownUpdateModle.class);
            }
            for (int i = 0; codeList != null && i < codeList.size(); i++) {
                GoDownUpdateModle codeInfo = codeList.get(i);
                for (int j = 0; j < mListTemp.size(); j++) {
                    // Each saved code goes to the row whose id equals out_detail_id for stock-out,
                    // or in_detail_id for stock-in. code_type "1" entries keep the security code
                    // in box_code and are moved to security_code with tag 0.
                    if (StringUtil.isSame(getStockOutAndInList.reftype == 0 ? codeInfo.out_detail_id : codeInfo.in_detail_id, mListTemp.get(j).id)) {
                        if (StringUtil.isSame(codeInfo.code_type, "0")) {
                            codeInfo.security_code = "";
                        } else if (StringUtil.isSame(codeInfo.code_type, "1")) {
                            codeInfo.security_code = codeInfo.box_code;
                            codeInfo.box_code = "";
                            codeInfo.tag = 0;
                        }
                        mListTemp.get(j).codeInfos.add(codeInfo);
                    }
                }
            }
            // For seriesType "1", drawing-number codes are attached by drowingno and tagged 2,
            // using their barcode as the shown code.
            for (int i = 0; yuChaiList != null && i < yuChaiList.size(); i++) {
                GoDownUpdateModle codeInfo = yuChaiList.get(i);
                for (int j = 0; j < mListTemp.size(); j++) {
                    if (StringUtil.isSame(codeInfo.drawingno, mListTemp.get(j).drowingno)) {
                        codeInfo.security_code = codeInfo.barcode;
                        codeInfo.tag = 2;
                        mListTemp.get(j).codeInfos.add(codeInfo);
                    }
                }
            }
            getStockOutActionGetStkOutDetailStks();
        }

        @Override
        public void onResponseFailed(String ex) {
            ReturnValue returnValue = GsonUtil.getPerson(ex, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            getStockOutActionGetStkOutDetailStks();
        }
    }

    private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {

        public GetTaskActionUpdateTaskState(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {

            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person == null) {
                ToastUtil.showToast(GodownInMultibitActivity.this, GodownInMultibitActivity.this.getString(R.string.server_error));
            }

            // The state is set to 3 on every successful response, even when the body did not
            // parse.
            getStockOutAndInList.state = 3;
        }

        @Override
        public void onResponseFailed(String result) {

            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GodownInMultibitActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GodownInMultibitActivity.this, GodownInMultibitActivity.this.getString(R.string.server_error));
            }
        }
    }

    /**
     * Callback of the detail rows. isScan true only copies new default images onto existing rows;
     * false rebuilds shelf details, quantities and mListTemp, and continues the chain.
     */
    private class GetGodownDatas extends DefaultHttpCallback {
        boolean isScan;

        public GetGodownDatas(Context context, boolean isScan) {
            super(context);
            this.isScan = isScan;
        }

        @Override
        public void onResponseSuccess(String result) {
            setBaiDuInstence();
            // This local mList shadows the field; the field is reached through
            // GodownInMultibitActivity.this.
            List<GoDownUpdateModle> mList = null;
            List<GoDownUpdateModle> dtShelfBalance = null;
            List<GoDownUpdateModle> dtStkShelfDetail = null;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            mList = person.getPersons("dt", GoDownUpdateModle.class);
            dtShelfBalance = person.getPersons("dtShelfBalance", GoDownUpdateModle.class);
            dtStkShelfDetail = person.getPersons("dtStkShelfDetail", GoDownUpdateModle.class);

            List<GoDownUpdateModle> mListShelfDetails = new ArrayList<>();
            // One shelf entry per shelf balance row. Its shelfNullQty comes from the stock shelf
            // detail with the same product, warehouse and shelf.
            for (int i = 0; dtShelfBalance != null && i < dtShelfBalance.size(); i++) {
                GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                goDownUpdateModle.prodid = dtShelfBalance.get(i).prodid;
                goDownUpdateModle.whid = dtShelfBalance.get(i).whid;
                goDownUpdateModle.shelfStkid = dtShelfBalance.get(i).stkid;
                goDownUpdateModle.shelfQty = dtShelfBalance.get(i).fqty;
                goDownUpdateModle.isDel = false;
                for (int j = 0; dtStkShelfDetail != null && j < dtStkShelfDetail.size(); j++) {
                    if (StringUtil.isSame(dtShelfBalance.get(i).prodid, dtStkShelfDetail.get(j).prodid)
                            && StringUtil.isSame(dtShelfBalance.get(i).whid, dtStkShelfDetail.get(j).whid)
                            && StringUtil.isSame(dtShelfBalance.get(i).stkid, dtStkShelfDetail.get(j).stkid)) {
                        goDownUpdateModle.shelfNullQty = dtStkShelfDetail.get(j).qty;
                    }
                }
                mListShelfDetails.add(goDownUpdateModle);
            }
            // Shelf details without a matching balance entry are added with zero quantity and marked deletable
            for (int j = 0; dtStkShelfDetail != null && j < dtStkShelfDetail.size(); j++) {
                boolean isNull = true;
                for (int i = 0; dtShelfBalance != null && i < dtShelfBalance.size(); i++) {
                    if (StringUtil.isSame(dtStkShelfDetail.get(j).prodid, dtShelfBalance.get(i).prodid)
                            && StringUtil.isSame(dtStkShelfDetail.get(j).whid, dtShelfBalance.get(i).whid)
                            && StringUtil.isSame(dtStkShelfDetail.get(j).stkid, dtShelfBalance.get(i).stkid)) {
                        isNull = false;
                        break;
                    }
                }

                if (isNull) {
                    GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                    goDownUpdateModle.prodid = dtStkShelfDetail.get(j).prodid;
                    goDownUpdateModle.whid = dtStkShelfDetail.get(j).whid;
                    goDownUpdateModle.shelfStkid = dtStkShelfDetail.get(j).stkid;
                    goDownUpdateModle.shelfQty = "0";
                    goDownUpdateModle.isDel = true;
                    goDownUpdateModle.shelfNullQty = dtStkShelfDetail.get(j).qty;
                    mListShelfDetails.add(goDownUpdateModle);
                }
            }
            // Each detail row gets the shelf entries with its product and warehouse; outAndInOk
            // later sends those with shelfNullQty above zero.
            if (mList != null && mList.size() != 0) {
                for (int j = 0; j < mList.size(); j++) {
                    mList.get(j).mListShelfDetails.clear();
                    for (int i = 0; i < mListShelfDetails.size(); i++) {
                        if (StringUtil.isSame(mList.get(j).prodid, mListShelfDetails.get(i).prodid)
                                && StringUtil.isSame(mList.get(j).whid, mListShelfDetails.get(i).whid)) {
                            mList.get(j).mListShelfDetails.add(mListShelfDetails.get(i));
                        }
                    }
                }
            }
            if (isScan) {
                GodownInMultibitActivity.this.dismissLoadDialogNull();
                for (int j = 0; j < GodownInMultibitActivity.this.mList.size(); j++) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (StringUtil.isSame(GodownInMultibitActivity.this.mList.get(j).id, mList.get(i).id)) {
                            GodownInMultibitActivity.this.mList.get(j).defaultimage = mList.get(i).defaultimage;
                        }
                    }
                }
                godownUpdateHlvAdapter.notifyDataSetChanged();
            } else {
                // Quantities are stored as absolute values, then picknullqty is qty minus
                // pickqtytemp. qty -8 with pickqtytemp 3 gives qty 8 and picknullqty 5.
                for (int j = 0; mList != null && j < mList.size(); j++) {
                    mList.get(j).qty = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(mList.get(j).qty)) + "");
                    mList.get(j).pickqtytemp = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(mList.get(j).pickqtytemp)) + "");
                    mList.get(j).pickqty = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(mList.get(j).pickqty)) + "");
                }


                for (int j = 0; mList != null && j < mList.size(); j++) {
                    mList.get(j).picknullqty = MyDoubleUtils.sub(mList.get(j).qty, mList.get(j).pickqtytemp);
                }


                mListTemp.clear();
                if (mList != null && mList.size() != 0) {
                    mListTemp.addAll(mList);
                }
                // setScanDatasMove(null) sorts finished rows last and builds tabs, then the saved
                // codes are fetched.
                setScanDatasMove(null);
                GodownInMultibitActivity.this.getPackInfo();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            setBaiDuInstence();
            GodownInMultibitActivity.this.dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownInMultibitActivity.this.getString(R.string.server_error));
            }
        }
    }


    private class GetStockOutActionGetStkOutDetailInfo extends DefaultHttpCallback {
        GoDownUpdateModle goDownUpdateModle;

        public GetStockOutActionGetStkOutDetailInfo(Context context, GoDownUpdateModle goDownUpdateModle) {
            super(context);
            this.goDownUpdateModle = goDownUpdateModle;
        }

        @Override
        public void onResponseSuccess(String result) {
            GodownInMultibitActivity.this.dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                List<Map<String, Object>> dt = person.getDataTableFieldValue("dt");
                if (dt != null && dt.size() != 0) {
                    // The row's own fqty and usedforsell_ are preferred; the server's first
                    // balance row is used only where the row's value parses to zero.
                    if (MyIntegerUtils.parseDouble(goDownUpdateModle.fqty) == 0) {
                        tv_inventory.setText(dt.get(0).get("fqty") != null ? dt.get(0).get("fqty").toString() : "");
                    } else {
                        tv_inventory.setText(goDownUpdateModle.fqty);
                    }

                    if (MyIntegerUtils.parseDouble(goDownUpdateModle.usedforsell_) == 0) {
                        tv_occupancy.setText(dt.get(0).get("usedforsell_") != null ? dt.get(0).get("usedforsell_").toString() : "");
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
        public void onResponseFailed(String result) {
            GodownInMultibitActivity.this.dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownInMultibitActivity.this.getString(R.string.server_error));
            }
            tv_inventory.setText(goDownUpdateModle.fqty);
            tv_occupancy.setText(goDownUpdateModle.usedforsell_);
        }
    }

    private class GetStockOutActionGetStkOutInfo extends DefaultHttpCallback {
        List<PackListInfoModle> dtHeaders;
        boolean isRefresh;
        String carOrder;

        public GetStockOutActionGetStkOutInfo(Context context, List<PackListInfoModle> dtHeaders, boolean isRefresh, String carOrder) {
            super(context);
            this.dtHeaders = dtHeaders;
            this.isRefresh = isRefresh;
            this.carOrder = carOrder;
        }

        @Override
        public void onResponseSuccess(String result) {
            List<GoDownUpdateModle> dtMains = null;
            List<GoDownUpdateModle> dtDetails = null;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                dtMains = person.getPersons("dtMain", GoDownUpdateModle.class);
                dtDetails = person.getPersons("dtDetail", GoDownUpdateModle.class);
            }
            // Both outcomes call setDocnoType, with nulls on failure so the screen turns
            // read-only, and then continue with detail rows when isRefresh is set.
            setDocnoType(dtHeaders, dtMains, dtDetails, carOrder);
            if (isRefresh) {
                getGodownDatas(false);
            } else {
                dismissLoadDialogNull();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownInMultibitActivity.this.getString(R.string.server_error));
            }
            setDocnoType(null, null, null, "");
            if (isRefresh) {
                getGodownDatas(false);
            } else {
                dismissLoadDialogNull();
            }
        }
    }


    private class GetStockOutActionGetStkOutDetailStks extends DefaultHttpCallback {
        public GetStockOutActionGetStkOutDetailStks(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            mListHlv.clear();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                String stkids = person.getDataFieldValue("stkids");

                if (!StringUtil.isEmpty(stkids)) {
                    // stkids is split on ';', so A01-1;B02 gives the tabs All, A01 and B02.
                    // Prefixes are not merged here, so A01-1;A01-2 gives two A01 tabs.
                    String[] stkidsTemp = stkids.split(";");
                    for (int i = 0; i < stkidsTemp.length; i++) {
                        GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                        goDownUpdateModle.stkid = stkidsTemp[i];
                        // Keep only the part before the first "-"
                        if (stkidsTemp[i].indexOf("-") > 0) {
                            goDownUpdateModle.stkid = stkidsTemp[i].substring(0, stkidsTemp[i].indexOf("-"));
                        }
                        GodownInMultibitActivity.this.mListHlv.add(goDownUpdateModle);
                    }
                    GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                    goDownUpdateModle.stkid = "全部";
                    GodownInMultibitActivity.this.mListHlv.add(0, goDownUpdateModle);
                } else {
                    GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                    goDownUpdateModle.stkid = "全部";
                    GodownInMultibitActivity.this.mListHlv.add(goDownUpdateModle);
                }
                ((GoDownUpdateModle) mListHlv.get(0)).isSelectStkid = true;
                godownUpdateHlvAdapter.notifyDataSetChanged();
                // All is selected first, so every row shows. false lets the completion check run.
                setAllNumsIntoSelectPag(false);
                GodownInMultibitActivity.this.getTaskActionGetScanProductCodeControl();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            mListHlv.clear();
            godownUpdateHlvAdapter.notifyDataSetChanged();
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownInMultibitActivity.this.getString(R.string.server_error));
            }
            // With no tabs there is no selection, so only fully picked rows are shown until a tab
            // appears.
            setAllNumsIntoSelectPag(false);
            GodownInMultibitActivity.this.getTaskActionGetScanProductCodeControl();
        }
    }

}
