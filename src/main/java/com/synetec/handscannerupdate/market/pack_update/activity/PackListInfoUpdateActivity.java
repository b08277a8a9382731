/*
 * Drives the packing screen for one packing task. It loads the task's configuration and people,
 * shows the unpacked, packed and shipped lines of the bills in packListModle.docnos, and lets the
 * user scan or edit quantities, split items into boxes, assign collaborators, print box labels and
 * finish packing. Nearly every action builds a Paramats request sent through ApiCaller2; the
 * private callback classes at the end write results into shared fields such as mList, packageId,
 * packagecode and isPackTag and then start the next request. Opening the screen chains user
 * parameters, task users, bill counts, the in-progress box and the undone details in that order,
 * and pagTo tells the shared callbacks which entry point started them. Scans arrive from a
 * broadcast, a Bluetooth scanner or the camera screen and are routed by whichever dialog is open,
 * while a timer refreshes the claimable tasks every minute during resume.
 */
package com.synetec.handscannerupdate.market.pack_update.activity;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.ScanDataAnalysis;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoCooperationOnlyAdapter;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoUpdateAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.market.pack_update.mvp.PackListInfoUpdateCallback;
import com.synetec.handscannerupdate.market.pack_update.mvp.PackListInfoUpdateModle;
import com.synetec.handscannerupdate.market.pack_update.mvp.PackListInfoUpdatePresenter;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wms.task.mvp.TaskModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import android.content.Intent;
import android.view.MotionEvent;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MorePopuWindowUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.blue_pda_ble.BuleScanPDASetDialog;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.xujiaji.happybubble.BubbleDialog;
import android.content.Context;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscannerupdate.market.PackInfoActivity;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoDocnoUpdateAdapter;
import com.synetec.handscannerupdate.mymodle.PackForwardingModle;
import android.widget.GridView;
import android.widget.RadioGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscannerupdate.market.PackageRemoteStyleActivity;
import com.synetec.handscannerupdate.market.blue_print_new.PCSelectActivity;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListBatchAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoReturnAdapter;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.android.common.widget.datepicker.utils.DocnoMoreUtils;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.ErrorOrSlowHttp;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscannerupdate.market.PrintStyleActivity;
import com.synetec.handscannerupdate.market.blue_print_new.PrintDeviceUpdateActivity;
import com.synetec.handscannerupdate.market.print.tsc_30.TSCPrintDeviceActivity;
import com.synetec.handscannerupdate.market.pack_update.adapter.TaskAdapYetterAdapter;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_30BillsAndWifiPrintConnUtils;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_DaBaoPrintActivity;
import com.synetec.handscannerupdate.mymodle.ListInfoDetails;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.wms.requtils.ReqMethod;
import android.os.Build;
import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoYetReturnAdapter;
import java.util.HashMap;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.umeng.analytics.MobclickAgent;
import android.view.Gravity;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.util.ListUtils;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscannerupdate.market.DaBaoProceedUpdateActivity;
import com.synetec.handscannerupdate.market.blue_print_new.mvp.BillsAndWifiPrintCallback;
import com.synetec.handscannerupdate.market.blue_print_new.mvp.BillsAndWifiPrintModel;
import com.synetec.handscanner.util.VibratorUtil;

/**
 * The activity is its own click and touch listener and also the row callback of
 * PackListInfoUpdateAdapter, so editNums, selectProd, lookPic, returnDispose and lookPackInfo
 * below are invoked from list rows, not from this class. All network work runs through ApiCaller2
 * with the inner DefaultHttpCallback classes declared at the end, and those callbacks share state
 * through the fields declared here.
 */
public class PackListInfoUpdateActivity extends BaseActivity implements View.OnClickListener, PackListInfoUpdateAdapter.PackListOnClick, View.OnTouchListener {

    LinearLayout lr_bottom;
    ListView lv;
    View view;
    /**
     * Static handle to the newest instance, assigned in onCreate so other code can reach this
     * screen; onDestroy here does not clear it, so it keeps pointing at the last created instance.
     */
    public static PackListInfoUpdateActivity activity;
    PackListInfoUpdatePresenter packListInfoUpdatePresenter;
    PackListInfoUpdateModle packListInfoUpdateModle;
    PackListModle packListModle;
    TextView title_sure, tv_company, tv_gradeTag, tv_grade, tv_logisType, tv_batchPack;
    TextView tv_examineOk;
    TextView tv_jd, tv_docnoRemark, tv_returnPk, tv_market_docno, tv_numsDocno;
    LinearLayout lr_cut, lr_yGetNums, lr_myPack, lr_scan, lr_pc, lr_setPrint, lr_printGuiGe_pc, lr_printGuiGe_pc_docno, lr_printGuiGe_pc_prod, lr_printType, lr_setSpec, lr_app, lr_ckCheckYoke;
    CheckBox ck, ckCheckYoke, ckCheckPrint;

    TextView tv_dGetNums, tv_yGetNums, tv_return, tv_yDeliver, tv_packAdd, tv_packNum, tv_packNumAdd, tv_docno_search, tv_canGet, tv_print, tv_checkPrint, tv_checkSpec, tv_selectNums, tv_only;
    TextView tv_stopOrStart, tv_pcPrintName, tv_printGuiGe_pc, tv_printGuiGe_pc_docno, tv_printGuiGe_pc_prod;
    /**
     * Chooses which list a scanned user badge is added to while a collaboration dialog is open: 1
     * is the inspector grid and 2 the packer grid of the single-collaboration dialog, 3 the grid
     * of the multi-collaborator dialog. The broadcast and Bluetooth handlers pass it straight to
     * getUserActionGetUsersSucess as its type.
     */
    public int tagClick;
    EditText et_code;
    RelativeLayout rl_ck, rl_gap, rl_checkPrint;
    RadioButton radioButton_app, radioButton_pc;
    /**
     * isOutTime is set when a task query fails with State 99 and then suppresses the timer refresh
     * in timeHandler until a later query succeeds. isClickSearch makes the next undone-detail
     * request send et_code as its keyword and is reset in both callbacks of that request.
     * isClickYetPack, when true, makes setLayoutStatus close the loading dialog instead of
     * reloading details. isClick is only set by setScanDatasMove.
     */
    boolean isOutTime, isClick, isClickSearch, isClickYetPack;
    ImageView img_moreDocno, img_moreAdd, img_docnoRemarkMore;
    MediaPlayer mediaPlayer;
    String returnDocno;
    /**
     * Wall-clock start of the last detail or packing request; addLogMsg reports the time elapsed
     * since it in whole seconds, so it must be reset before each request that will be logged.
     */
    long startReqtime;

    /**
     * Labels of the more-actions popup, rebuilt on every click of the more icon so the position
     * the popup returns can be mapped back to the label that was shown at that position.
     */
    List<Object> btnList = new ArrayList<>();
    /**
     * Rows of the main list. Depending on the tab it holds product lines to inspect or finished
     * boxes. The adapter keeps this exact list object, so every refresh clears and refills it in
     * place and then notifies; assigning a new list here would leave the adapter showing the old
     * one.
     */
    List<PackListInfoModle> mList = new ArrayList<PackListInfoModle>();
    /**
     * Entry point of the current user-and-parameter chain: 3 for the first load from initView, 1
     * after the collaborate button, 2 after claiming a task from the can-get dialog.
     * GetTaskActionGetPackageTaskUsersByTaskId branches on it, and the collaborator payloads keep
     * each user's own flags only when it is 3 or 1.
     */
    int pagTo;

    /**
     * Raw screen coordinates for dragging the print button: firstX and firstY are where the touch
     * began, lastX and lastY the previous move event, so each move shifts the view by the
     * difference.
     */
    private int firstX;
    private int firstY;
    private int lastX;
    private int lastY;
    /**
     * Set on release when the print button moved more than 5 pixels, so the click Android delivers
     * right after a drag only clears this flag instead of printing.
     */
    private boolean isMove;
    /**
     * Guard against double submission. It is cleared before a pause, start, complete or batch-pack
     * request and set again in that request's callbacks; a tap in between only shows the loading
     * dialog and returns.
     */
    private boolean isButtonClick = true;
    /**
     * Number of whole boxes computed by setPackingDatas from the quantity and the per-box count;
     * it is sent as newPackQty when the packing dialog is confirmed.
     */
    int packNum;
    /**
     * Bill header rows from the last undone-detail response; setYetExamineNums scans them to
     * decide which inspection-finished prompt to show.
     */
    public List<PackListInfoModle> mListDocnos = new ArrayList<>();
    PackListInfoUpdateAdapter packListInfoUpdateAdapter;
    PackListInfoCooperationOnlyAdapter packListInfoCooperationOnlyAdapter, packListInfoCooperationOnlyPackgesAdapter;
    /**
     * Lets the packer-matching branch of setVisibleData for isPackTag 1 take effect only once;
     * after the current user is found there it becomes false and that branch falls back to the
     * default visibility.
     */
    boolean isFirst = true;
    /**
     * Header values of the current bills, filled from the dtHeader table by GetPackBillDetailCount
     * and sent with the scan, in-progress and delete requests; deliveryType is always reset to
     * empty there.
     */
    String customerId = "", customerName = "", customerCode = "", custAddr = "", logisticsId = "", deliveryId = "", deliveryName = "", deliveryType = "";
    /**
     * packageId and packagecode identify the box being filled. The in-progress, scan and delete
     * responses set them, while a recount and a completed split clear packageId so the next scan
     * starts without a current box.
     */
    String packageId = "", packagecode = "", refCustomerName = "", packDetails = "";
    List<Map<String, String>> listPackHand = new ArrayList<>();
    /**
     * Scratch list used to move fully handled rows to the end of mList; it is cleared before each
     * use so results from an earlier pass never leak in.
     */
    List<PackListInfoModle> listSorts = new ArrayList<>();
    /**
     * Running totals over the selected rows, built by setBottomDatas as decimal strings through
     * MyDoubleUtils and shown in the selection label and in the batch-pack dialog text.
     */
    String allDatils = "", allQtys = "", yetDatils = "", yetQtys = "";
    TaskModle taskModle;
    /**
     * is_normal_stkout comes from the bill header and decides whether the bottom pack button is
     * offered. packageYetIds is a comma-separated list of box ids used for label printing and for
     * SetPackages.
     */
    String is_normal_stkout = "", packageYetIds = "";
    /**
     * One print-selection entry per label, rebuilt from scratch before each direct Bluetooth or
     * Wi-Fi print in setPrintXB.
     */
    List<DaBaoPrintActivity.User> users = new ArrayList<>();
    // Message 1 refreshes the task data, unless the request has timed out
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && !isOutTime) {
                // The task receiver re-checks for other claimable tasks of the same customer;
                // anyone else reloads the task list with false so the bill filter dialog does not
                // pop up during the background refresh.
                if (StringUtil.isSame(mUser.userid, packListModle.taskreceiverid)) {
                    getTaskActionGetPackageSameTask();
                } else {
                    getPackageActionGetPackageTask(false);
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Preference store for printer, print-spec, print-mode and checkbox choices that persist
     * between visits; the key names are shared with the printer and style selection screens.
     */
    SharedPreferencesHelper sp;
    /**
     * packAddId and packAddName hold a packer picked in the append dialog; they are added to the
     * next SetWmsPackageUserByTask or SetPackages payload and cleared by the set-users callbacks.
     * only is the leftover piece count from setPackingDatas.
     */
    String packAddId, packAddName, only;
    /**
     * Wi-Fi printer flagged as selected in the WIFILIST_TSC preference; the TSC branch of
     * setPrintXB refuses to print while it is null or has no fontName.
     */
    WifiPrintModle wifiPrintModle;
    /**
     * Dialogs kept as fields so the scan handlers can check which one is showing and route the
     * scanned code to it: collaboration dialogs take user badges, the append dialog takes a box
     * code.
     */
    Dialog dialogPacking, dialogDocnoAdd, dialogNums, dialogCooperationOnly, dialogCooperationMore;
    /**
     * Task configuration read by GetWmsUserParametersByIds. wmsIsAppointPacker and wmsTaskMode
     * both equal to "1" selects the appointed-packer mode checked throughout this class, and
     * wmsPackageCollaborationMode selects mode 0, 1 or 2.
     */
    String wmsTaskMode, wmsIsAppointPacker, wmsPackageCollaborationMode;
    /**
     * Names and ids from the last GetUsers response, kept index-aligned so the position returned
     * by the picker popup gives both the name and the id.
     */
    List<Object> listUsers = new ArrayList<>();
    List<Object> listUserIds = new ArrayList<>();
    /**
     * Boxes offered in the return dialog; rebuilt after a box completion that reports
     * isconfirmreturns as "1", and cleared at the start of each completion callback.
     */
    List<PackListInfoModle> listReturns = new ArrayList<>();
    /**
     * Results of the custom configuration query made in initView; only when both are "1" does the
     * auto box-nailing checkbox appear in the packing and batch-pack dialogs.
     */
    String state, isRight;
    /**
     * Timer and task of the periodic refresh. Both are cancelled and set to null in onPause so
     * autoFlush creates new ones on resume, since a cancelled java.util.Timer cannot schedule
     * again.
     */
    TimerTask mTimeTask;
    Timer mTimer;

    /**
     * Claimable tasks from GetPackageSameTask; the can-get button refuses to open its dialog while
     * this is null or empty.
     */
    List<PackListInfoModle> canGetList;

    /**
     * finalCollaboratorUsers is the inspector list of the open collaboration dialog and receives
     * scanned badges of type 1; userPacks is the packer list that receives type 2; usersTemp is
     * the raw users table of the last task-users response, read by setVisibleData.
     */
    List<PackListInfoModle> finalCollaboratorUsers;
    List<PackListInfoModle> userPacks;
    List<PackListInfoModle> usersTemp;

    /**
     * packListInfoModlesSearchDocnos keeps the rows of the bill filter dialog so the task ids of
     * other selected bills can be sent as otherTaskIds; userMores is the list the
     * multi-collaborator dialog edits and receives type 3 badges.
     */
    List<PackListInfoModle> packListInfoModlesSearchDocnos, userMores;

    /**
     * isPackTag is the current user's role from getIsTask: 0 by default, 2 for a packer in
     * collaboration mode 1, 3 for an inspector or for a packer in other modes. It drives
     * setVisibleData and the scan permission checks. isScanCutCode is read from preferences in
     * initView.
     */
    int isPackTag, isScanCutCode;

    /**
     * Continuation run after a claimed task's collaborators were saved; stored in
     * getUndoPackBillSucess by taskActionRecieveTask and fired by the set-users callback only
     * while pagTo is 2.
     */
    public static interface GetUndoPackBillSucess {
        public void sucess();
    }

    GetUndoPackBillSucess getUndoPackBillSucess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in a field because the Bluetooth scanner dialog set up in
        // onResume is attached to it.
        view = LayoutInflater.from(this).inflate(R.layout.activity_pack_list_info_update, null);
        setContentView(view);
        activity = this;
        packListInfoUpdatePresenter = new PackListInfoUpdatePresenter(this);
        // The caller must pass this extra; nearly every method reads its fields directly, so the
        // screen cannot work without it.
        packListModle = (PackListModle) getIntent().getSerializableExtra("packListModle");
        BillsAndWifiPrintConnUpdateUtils.getInstence().setBuleTooUtils(this);
        // initView must run before setHeadDatas because the header text views are looked up there,
        // and it also starts the whole request chain.
        initView();
        setHeadDatas();
    }

    public void initView() {
        sp = new SharedPreferencesHelper(this);
        taskModle = new TaskModle();
        isScanCutCode = sp.getInt("isScanCutCode");
        packListInfoUpdateModle = new PackListInfoUpdateModle();
        TextView title = (TextView) findViewById(com.synetec.common.R.id.title);
        title.setText("打包");
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        tv_company = (TextView) findViewById(R.id.tv_company);
        title_sure = (TextView) findViewById(R.id.title_sure);
        title_sure.setText("协作");
        tv_gradeTag = (TextView) findViewById(R.id.tv_gradeTag);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_logisType = (TextView) findViewById(R.id.tv_logisType);
        tv_docnoRemark = (TextView) findViewById(R.id.tv_docnoRemark);
        tv_jd = (TextView) findViewById(R.id.tv_jd);
        img_docnoRemarkMore = (ImageView) findViewById(R.id.img_docnoRemarkMore);
        tv_returnPk = (TextView) findViewById(R.id.tv_returnPk);
        tv_market_docno = (TextView) findViewById(R.id.tv_market_docno);
        tv_numsDocno = (TextView) findViewById(R.id.tv_numsDocno);
        img_moreDocno = (ImageView) findViewById(R.id.img_moreDocno);
        rl_gap = (RelativeLayout) findViewById(R.id.rl_gap);
        lr_cut = (LinearLayout) findViewById(R.id.lr_cut);
        tv_dGetNums = (TextView) findViewById(R.id.tv_dGetNums);
        lr_yGetNums = (LinearLayout) findViewById(R.id.lr_yGetNums);
        tv_yGetNums = (TextView) findViewById(R.id.tv_yGetNums);
        tv_return = (TextView) findViewById(R.id.tv_return);
        tv_yDeliver = (TextView) findViewById(R.id.tv_yDeliver);
        lr_myPack = (LinearLayout) findViewById(R.id.lr_myPack);
        tv_docno_search = (TextView) findViewById(R.id.tv_docno_search);
        tv_canGet = (TextView) findViewById(R.id.tv_canGet);
        tv_print = (TextView) findViewById(R.id.tv_print);
        lr_scan = (LinearLayout) findViewById(R.id.lr_scan);
        et_code = (EditText) findViewById(R.id.et_code);
        lr_bottom = (LinearLayout) findViewById(R.id.lr_bottom);
        rl_ck = (RelativeLayout) findViewById(R.id.rl_ck);
        rl_ck.setVisibility(View.INVISIBLE);
        ck = (CheckBox) findViewById(R.id.ck);
        tv_selectNums = (TextView) findViewById(R.id.tv_selectNums);
        tv_batchPack = (TextView) findViewById(R.id.tv_batchPack);
        tv_examineOk = (TextView) findViewById(R.id.tv_examineOk);
        tv_stopOrStart = (TextView) findViewById(R.id.tv_stopOrStart);
        img_moreAdd = (ImageView) findViewById(R.id.img_moreAdd);
        lv = (ListView) findViewById(R.id.lv);
        // The adapter is given mList itself, which is why the rest of the class changes that list
        // and calls notifyDataSetChanged instead of handing the adapter a new list.
        packListInfoUpdateAdapter = new PackListInfoUpdateAdapter(this, mList);
        packListInfoUpdateAdapter.setPackListOnClick(this);
        lv.setAdapter(packListInfoUpdateAdapter);

        rl_ck.setOnClickListener(this);
        img_moreDocno.setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.img_scan).setOnClickListener(this);
        title_sure.setOnClickListener(this);
        tv_batchPack.setOnClickListener(this);
        tv_examineOk.setOnClickListener(this);
        tv_stopOrStart.setOnClickListener(this);
        tv_print.setOnClickListener(this);
        // The print button has both listeners: onTouch lets it be dragged around and sets isMove,
        // which onClick then checks to tell a drag from a tap.
        tv_print.setOnTouchListener(this);
        tv_dGetNums.setOnClickListener(this);
        lr_yGetNums.setOnClickListener(this);
        tv_yGetNums.setOnClickListener(this);
        tv_yDeliver.setOnClickListener(this);
        tv_docno_search.setOnClickListener(this);
        tv_canGet.setOnClickListener(this);
        img_moreAdd.setOnClickListener(this);
        img_docnoRemarkMore.setOnClickListener(this);

        editextLisnear();
        // pagTo 3 marks the first-load chain, so the task-users callback computes the user's role
        // and then goes on to load the bill counts.
        pagTo = 3;
        // Starts the load chain: parameters first, then task users, then bill counts, the
        // in-progress box and undone details, each started from the callback of the one before.
        getTaskActionGetWmsUserParametersByIds("");
        // The task receiver gets the same-customer check and the collaborate button; anyone else
        // gets the plain task list with the collaborate button hidden.
        if (StringUtil.isSame(mUser.userid, packListModle.taskreceiverid)) {
            getTaskActionGetPackageSameTask();
            title_sure.setVisibility(View.VISIBLE);
        } else {
            getPackageActionGetPackageTask(false);
            title_sure.setVisibility(View.GONE);
        }
        // Reads the box-nailing configuration once, tagged with the bill numbers; isRight and
        // state decide later whether the auto box-nailing checkbox appears in the packing dialogs.
        packListInfoUpdateModle.getTaskActionGetWmsTaskConfigByCustom(this, "钉箱任务:" + packListModle.docnos, new PackListInfoUpdateCallback.IConfigByCustomCallback() {
            @Override
            public void getConfig(String isRight, String state, String defaultintegral) {
                PackListInfoUpdateActivity.this.isRight = isRight;
                PackListInfoUpdateActivity.this.state = state;
            }
        });
    }

    public void setHeadDatas() {
        // Reads the header from the field; the receiver check at the end still uses the field
        // directly, so packListModle must not be null by then.
        PackListModle packListModle = this.packListModle;
        if (packListModle != null) {
            tv_company.setText(packListModle.customername);
            // Bills in state "3" show the delivery type and receivemobile, other bills the
            // deliverer name and receiverphone, each joined with the address and receiver by
            // single spaces.
            if (StringUtil.isSame(this.packListModle.state, "3")) {
                tv_logisType.setText(this.packListModle.deliver_typename + " " + this.packListModle.customeraddr + " " + this.packListModle.receiver + " " + this.packListModle.receivemobile);
            } else {
                tv_logisType.setText(this.packListModle.delivername + " " + this.packListModle.customeraddr + " " + this.packListModle.receiver + " " + this.packListModle.receiverphone);
            }
            tv_docnoRemark.setText("备注：" + StringUtil.parseEmpty(this.packListModle.refbillremarks));
            // The more icons only appear when there is text to expand; they are never hidden again
            // here, so a later empty value leaves them visible.
            if (!StringUtil.isEmpty(this.packListModle.refbillremarks)) {
                img_docnoRemarkMore.setVisibility(View.VISIBLE);
            }
            tv_market_docno.setText(this.packListModle.docnos);
            if (!StringUtil.isEmpty(this.packListModle.docnos)) {
                img_moreDocno.setVisibility(View.VISIBLE);
            }
            tv_docno_search.setText(this.packListModle.docnos);
        }
        // Only the task receiver gets an enabled 可领取 button; others see a disabled 有任务 label,
        // though its visibility is still decided by the task list callbacks.
        if (StringUtil.isSame(mUser.userid, this.packListModle.taskreceiverid)) {
            tv_canGet.setEnabled(true);
            tv_canGet.setText("可领取");
        } else {
            tv_canGet.setEnabled(false);
            tv_canGet.setText("有任务");
        }
    }

    public void setPackType() {
        // Sets the bottom bar and scan area for the current packType; it is called whenever the
        // task state changes and ends with setVisibleData.
        is_normal_stkout = "1";
        if (StringUtil.isSame(is_normal_stkout, "1")) {
            lr_bottom.setVisibility(View.VISIBLE);
            tv_batchPack.setVisibility(View.VISIBLE);
            // packType "2" shows the start button with the scan area, select box and more icon
            // hidden; "3", "4" and "5" show the finish button with all of them visible; any other
            // value leaves those views as they were.
            switch (packListModle.packType) {
                case "2":
                    tv_batchPack.setText("开始打包");
                    tv_batchPack.setBackgroundColor(getResources().getColor(R.color.head_color));
                    lr_cut.setVisibility(View.GONE);
                    rl_gap.setVisibility(View.GONE);
                    lr_myPack.setVisibility(View.GONE);
                    img_moreAdd.setVisibility(View.GONE);
                    ck.setVisibility(View.INVISIBLE);
                    tv_selectNums.setVisibility(View.INVISIBLE);
                    break;
                case "3":
                case "4":
                case "5":
                    tv_batchPack.setText("完成打包");
                    tv_batchPack.setBackgroundColor(getResources().getColor(R.color.color_danRed));
                    lr_cut.setVisibility(View.VISIBLE);
                    rl_gap.setVisibility(View.VISIBLE);
                    lr_myPack.setVisibility(View.VISIBLE);
                    img_moreAdd.setVisibility(View.VISIBLE);
                    ck.setVisibility(View.VISIBLE);
                    tv_selectNums.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        } else {
            lr_bottom.setVisibility(View.VISIBLE);
            tv_batchPack.setVisibility(View.GONE);
            tv_batchPack.setBackgroundColor(getResources().getColor(R.color.head_color));
            rl_ck.setVisibility(View.GONE);
            lr_cut.setVisibility(View.GONE);
            tv_selectNums.setText("当前配件还未全部出仓");
            rl_gap.setVisibility(View.GONE);
            lr_myPack.setVisibility(View.GONE);
            ck.setVisibility(View.INVISIBLE);
            tv_selectNums.setVisibility(View.VISIBLE);
            packListModle.packType = "2";
            packListInfoUpdateAdapter.getTopPackTypeParamt(packListModle.packType);
            packListInfoUpdateAdapter.notifyDataSetChanged();
        }
        // setVisibleData runs last so the role-based rules can override the visibility chosen
        // above.
        setVisibleData();
    }

    public void editextLisnear() {
        // editSearchKey reports the text entered in et_code through sucess; what counts as a
        // submit is decided inside BaseActivity.
        BaseActivity.editSearchKey(PackListInfoUpdateActivity.this, et_code, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object object) {
                // For the rentid value listed here the entered text is treated as a scan once the
                // scan area is visible; for other users it becomes a keyword search of the undone
                // details.
                if (StringUtil.isSame(mUser.rentid, "50474")) {
                    if (lr_myPack.getVisibility() == View.VISIBLE) {
                        // Same permission rule as the scan handlers: a user with role 0 or 2 may
                        // only scan in appointed-packer mode, where wmsIsAppointPacker and
                        // wmsTaskMode are both "1".
                        if ((isPackTag == 0 || isPackTag == 2) && (!StringUtil.isSame(wmsIsAppointPacker, "1") || !StringUtil.isSame(wmsTaskMode, "1"))) {
                            ToastUtil.showToast("任务人或者打包员不能扫码！");
                            return;
                        }
                        // ScanDataAnalysis splits the raw text and hands back the product value, a
                        // piece count and the original code, which go to setScanDatas as a tag 1
                        // scan.
                        ScanDataAnalysis.scanValue(object.toString(), new ResultCallback2() {
                            @Override
                            public void sucess(String value, String barcodePIDStr, String pkNums, String originalCode) {
                                setScanDatas(value, pkNums, originalCode, null, 1, true);
                            }
                        });
                    }
                } else {
                    // Setting isClickSearch makes the request send et_code as keyword; the
                    // callback resets it.
                    isClickSearch = true;
                    getPackageActionGetUndoPackBillDetails(0);

                }

            }

            @Override
            public void failue() {

            }
        });
    }

	@Override
	protected void onResume() {
		super.onResume();
		BillsAndWifiPrintConnUpdateUtils.getInstence().onResume();

		//注册扫码广播
		Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {

			@Override
			public void sucess(String barcodeStr, final String barcodePIDStr, String barcodetype, final String barcodeTypeStr) {
				// Scans are routed by the open dialog: a collaboration dialog reads the code as a
				// user badge, the append dialog reads it as a box code, and with no such dialog
				// the code counts as a product scan.
				if (dialogCooperationOnly != null && dialogCooperationOnly.isShowing() && !isFinishing()) {
					// The decoded badge must split on "@" into exactly two parts; the first part
					// is looked up as a user code and added according to tagClick, any other shape
					// is ignored silently.
					String barcode = StringUtil.decodeWord(barcodeStr);
					String[] ids = barcode.split("@");
					if (ids != null && ids.length == 2) {
						getUserActionGetUsersSucess(tagClick, ids[0]);
					}
				} else if (dialogCooperationMore != null && dialogCooperationMore.isShowing() && !isFinishing()) {
					String barcode = StringUtil.decodeWord(barcodeStr);
					String[] ids = barcode.split("@");
					if (ids != null && ids.length == 2) {
						getUserActionGetUsersSucess(tagClick, ids[0]);
					}
				} else if (dialogDocnoAdd != null && dialogDocnoAdd.isShowing() && !isFinishing()) {
					// Codes containing a=xb in any case carry the box code in the c= value: dashes
					// are removed, the text after c= is taken and cut at the next &, so
					// a=xb&c=AB-12&d=1 becomes AB12.
					if (barcodeStr.toLowerCase().contains("a=xb")) {
						String idsString = barcodeStr.replace("-", "");
						barcodeStr = idsString.substring(idsString.indexOf("c=") + 2);
						if (barcodeStr.indexOf("&") > 0) {
							barcodeStr = barcodeStr.substring(0, barcodeStr.indexOf("&"));
						}
					}
					tv_packNumAdd.setText(barcodeStr);//扫描时已经弹出框显示，此处只传值即可
				} else {//如果再当前界面，扫描自动加
					// Product scans count only while the scan area is visible and the role check
					// passes; otherwise nothing happens or a toast explains that this role may not
					// scan.
					if (lr_myPack.getVisibility() == View.VISIBLE) {
						if (((isPackTag == 0 || isPackTag == 2) &&
								(!StringUtil.isSame(wmsIsAppointPacker, "1") || !StringUtil.isSame(wmsTaskMode, "1")))) {
							ToastUtil.showToast("任务人或者打包员不能扫码！");
						} else {
							// The code is echoed into the input before the request so the user
							// sees what was counted; barcodetype is passed as the piece count, and
							// an empty value counts as one piece.
							et_code.setText(barcodeStr);
							setScanDatas(barcodeStr, barcodetype, barcodeTypeStr, null, 1, true);
						}
					}
				}
			}
		});

		//蓝牙数据接收监听
		BuleScanPDASetDialog.getInstence().onSetBleScanClick(PackListInfoUpdateActivity.this, view);
		// Bluetooth scanner results follow exactly the same routing as the broadcast handler
		// above, so any change to one should be made to both.
		BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
			@Override
			public void bleSucessBarcode(String barcodeStr, final String barcodePIDStr, String barcodetype, final String barcodeTypeStr) {
				if (dialogCooperationOnly != null && dialogCooperationOnly.isShowing() && !isFinishing()) {
					String barcode = StringUtil.decodeWord(barcodeStr);
					String[] ids = barcode.split("@");
					if (ids != null && ids.length == 2) {
						getUserActionGetUsersSucess(tagClick, ids[0]);
					}
				} else if (dialogCooperationMore != null && dialogCooperationMore.isShowing() && !isFinishing()) {
					String barcode = StringUtil.decodeWord(barcodeStr);
					String[] ids = barcode.split("@");
					if (ids != null && ids.length == 2) {
						getUserActionGetUsersSucess(tagClick, ids[0]);
					}
				}else if (dialogDocnoAdd != null && dialogDocnoAdd.isShowing() && !isFinishing()) {
					if (barcodeStr.toLowerCase().contains("a=xb")) {
						String idsString = barcodeStr.replace("-", "");
						barcodeStr = idsString.substring(idsString.indexOf("c=") + 2);
						if (barcodeStr.indexOf("&") > 0) {
							barcodeStr = barcodeStr.substring(0, barcodeStr.indexOf("&"));
						}
					}
					tv_packNumAdd.setText(barcodeStr);//扫描时已经弹出框显示，此处只传值即可
				} else {//如果再当前界面，扫描自动加
					if (lr_myPack.getVisibility() == View.VISIBLE) {
						if (((isPackTag == 0 || isPackTag == 2) &&
								(!StringUtil.isSame(wmsIsAppointPacker, "1") || !StringUtil.isSame(wmsTaskMode, "1")))) {
							ToastUtil.showToast("任务人或者打包员不能扫码！");
						} else {
							et_code.setText(barcodeStr);
							setScanDatas(barcodeStr, barcodetype, barcodeTypeStr, null, 1, true);
						}
					}
				}
			}

			@Override
			public void bleSucess() {
				// bleSucess and failue only switch the Bluetooth status image, passing 1 on
				// connect and -1 on failure.
				BuleScanPDASetDialog.getInstence().setBleImage(1);
			}

			@Override
			public void failue() {
				BuleScanPDASetDialog.getInstence().setBleImage(-1);
			}
		});
		// Starts the periodic refresh: the first run after 10 seconds, then every 60 seconds until
		// onPause cancels it.
		autoFlush();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Timer and task are discarded rather than paused, and the scan receiver and Bluetooth
		// listener are removed, so no scan reaches this screen while it is in the background.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimeTask != null) {
			mTimeTask.cancel();
			mTimeTask = null;
		}
		Common.getInstance(this).unRegisterScanBroadCast2_first();//取消扫码广播
		BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);//注销蓝牙扫码监听
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.title_sure:
				// pagTo 1 makes the task-users callback open a collaboration dialog instead of
				// recomputing the user's role.
				pagTo = 1;
				getTaskActionGetWmsUserParametersByIds("");
				break;
			case R.id.tv_docno_search://查询
				// true makes the task list callback open the bill filter dialog once the list
				// arrives.
				getPackageActionGetPackageTask(true);
				break;
			case R.id.tv_stopOrStart://暂停或开始任务

				// The button text is the state: while it reads 暂停任务 a tap pauses with "1",
				// otherwise it starts with "0"; isButtonClick blocks repeat taps until the
				// response arrives.
				if (StringUtil.isSame(tv_stopOrStart.getText().toString(), "暂停任务")) {
					if (isButtonClick) {
						isButtonClick= false;
						getTaskActionStopOrStartUserTask("1");
					} else {
						showLoadDialog();
						return;
					}
				} else {
					if (isButtonClick ) {
						isButtonClick= false;
						getTaskActionStopOrStartUserTask("0");
					} else {
						showLoadDialog();
						return;
					}
				}

				break;
			case R.id.tv_yDeliver://已入库（已出库）
				setOnClick(3);
				//receive_id接受人，state状态  1.待打包  2.待验货  3.待入库）

				if (StringUtil.isSame(packListModle.state, "3")) {//待入库打包完成，默认选中已打包
					// Receivers and state "3" bills see sent boxes with adapter mode 6 and isSend
					// "1"; other users see every box with mode 4 and an empty isSend filter.
					packListInfoUpdateAdapter.getTopParamt(6);
					getPackageActionGetDonePackBillDetails("1", 1);
				} else {
					if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)) {
						packListInfoUpdateAdapter.getTopParamt(6);
						getPackageActionGetDonePackBillDetails("1", 1);
					} else {
						packListInfoUpdateAdapter.getTopParamt(4);
						getPackageActionGetDonePackBillDetails("", 1);
					}
				}
				break;
			case R.id.tv_dGetNums:
				// Pending tab: adapter mode 1, list cleared by setOnClick, then a fresh
				// undone-detail request fills it.
				packListInfoUpdateAdapter.getTopParamt(1);
				setOnClick(1);
				getPackageActionGetUndoPackBillDetails(0);
				break;
			case R.id.lr_yGetNums:
			case R.id.tv_yGetNums:
				setYetPackClick();
				break;
			case R.id.tv_examineOk://完成验货
				getTaskActionPackageCheckingComplete();
				break;
			case R.id.tv_print://打包完成打印
				// A click that ends a drag only clears isMove; a plain tap prints every box
				// currently listed.
				if (!isMove) {
					StringBuffer sBuffer = new StringBuffer();
					// Collects each listed box id followed by a comma, e.g. 11,12, for two boxes;
					// an empty buffer means there are no boxes to print.
					for (int i = 0; i < mList.size(); i++) {
						sBuffer.append(mList.get(i).packageid);
						sBuffer.append(",");
					}
					if (StringUtil.isEmpty(sBuffer.toString())) {
						ToastUtil.showToast("没有任何的箱包哦！");
						return;
					}
					packageYetIds = sBuffer.toString();
					// Type 2 opens the print preview screen rather than printing directly; see
					// setPrintXB.
					PackageActionGetPacksPrintInfo(2);
				} else {
					isMove = false;
				}
				break;

			case R.id.tv_batchPack: //开始打包或完成打包
				// Start packing first re-queries other tasks of the same customer, which may merge
				// them into this packing before the task state is updated.
				if (StringUtil.isSame(tv_batchPack.getText().toString(), "开始打包")) {
					getPackageActionGetPackageTaskAgain();
				} else if (StringUtil.isSame(tv_batchPack.getText().toString(), "完成打包")) {
					// With no rows left the whole task is completed; otherwise at least one row
					// must have an inspected quantity above 0, and then the done boxes are loaded
					// with tag 2 so the batch-pack dialog opens with them.
					if (mList.size() == 0) {
						if (isButtonClick) {
							isButtonClick= false;
							getPackageTaskActionPackageComplete();
						} else {
							showLoadDialog();
							return;
						}
					} else {
						// 有已验货的商品时才能完成打包
						for (int i = 0; i < mList.size(); i++) {
							if (MyIntegerUtils.parseDouble(mList.get(i).yetQty) > 0) {
								getPackageActionGetDonePackBillDetails("0", 2);
								return;
							}
						}
						ToastUtil.showToast("还未开始验货！");
					}
				}
				break;
			case R.id.img_moreAdd:// 追加、确认退货完成打包、一键验货完成、一键打包完成
				List<PackListInfoModle> packages1 = mList;
				// 是否是退货确认（当数量小于0并且已完成数量等于数量）
				boolean isRet = true;
				// isRet stays true only if every row is a return line (qty below 0) that is fully
				// handled (qty equals yetQty); an empty list also leaves it true, which adds the
				// confirm-return option.
				for (int i = 0; i < packages1.size(); i++) {
					if (!(MyIntegerUtils.parseDouble(packages1.get(i).qty) < 0
							&& MyIntegerUtils.parseDouble(packages1.get(i).qty) == MyIntegerUtils.parseDouble(packages1.get(i).yetQty))) {
						isRet = false;
					}
				}
				btnList.clear();
				btnList.add("追加");
				if (isRet) {
					btnList.add("确认退货完成打包");
				}
				// One-key inspect and one-key pack are offered only for the rentid values listed
				// in each condition.
				if (StringUtil.isSame(mUser.rentid, "21225") || StringUtil.isSame(mUser.rentid, "91551") ||
						StringUtil.isSame(mUser.rentid, "94057") || StringUtil.isSame(mUser.rentid, "91445") ||
						StringUtil.isSame(mUser.rentid, "1042") || StringUtil.isSame(mUser.rentid, "93342") ||
						StringUtil.isSame(mUser.rentid, "93359") || StringUtil.isSame(mUser.rentid, "5022") ||
						StringUtil.isSame(mUser.rentid, "4353") || StringUtil.isSame(mUser.rentid, "5659")
						|| StringUtil.isSame(mUser.rentid, "34508")) {
					btnList.add("一键验货完成");
				}
				if (StringUtil.isSame(mUser.rentid, "90062") || StringUtil.isSame(mUser.rentid, "29986") ||
						StringUtil.isSame(mUser.rentid, "94057") || StringUtil.isSame(mUser.rentid, "91445")
						|| StringUtil.isSame(mUser.rentid, "34508")
						|| StringUtil.isSame(mUser.rentid, "1042") || StringUtil.isSame(mUser.rentid, "93342") ||
						StringUtil.isSame(mUser.rentid, "93359") || StringUtil.isSame(mUser.rentid, "5022") ||
						StringUtil.isSame(mUser.rentid, "4353") || StringUtil.isSame(mUser.rentid, "5659")) {
					btnList.add("一键打包完成");
				}
				MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList, new PopupSelectPositionResult() {
					@Override
					public void sucess(int position) {
						// The choice is dispatched by label, not by position, because the list
						// content differs per user and per state.
						switch (btnList.get(position).toString()) {
							case "追加":
								showAddPack();
								break;
							case "确认退货完成打包":
								getPackageActionGetDonePackBillDetails("0", 2);
								break;
							case "一键验货完成":
								// An empty code with count "0" and click 2 asks the server to
								// inspect every remaining line at once; the request then sends
								// allScanCode "1".
								getPackageActionNewPackScanCodeOnline("", "0", 2);
								break;
							case "一键打包完成":
								// Click 3 does the same as one-key inspect, but after the details
								// reload it loads the done boxes and opens the batch-pack dialog.
								getPackageActionNewPackScanCodeOnline("", "0", 3);
								break;
							default:
								break;
						}
					}

					@Override
					public void failue() {
					}
				});
				break;
			case R.id.img_docnoRemarkMore:// 单据备注
				View remarkRegion = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
				TextView tv_remark = remarkRegion.findViewById(R.id.tv_remark);
				tv_remark.setText(packListModle.refbillremarks);
				// Shows the full remark in a bubble anchored to the tapped icon, since the header
				// line only shows a single line of it.
				BubbleDialog remarkDialog = new BubbleDialog(this)
						.addContentView(remarkRegion)
						.setClickedView(v)
						.calBar(true)
						.setOffsetY(8);
				remarkDialog.show();
				break;
			case R.id.img_moreDocno:// 单据号
				View docnoRegion = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
				TextView tv_docno = docnoRegion.findViewById(R.id.tv_remark);
				tv_docno.setText(packListModle.docnos);
				BubbleDialog docnoDialog = new BubbleDialog(this)
						.addContentView(docnoRegion)
						.setClickedView(v)
						.calBar(true)
						.setOffsetY(8);
				docnoDialog.show();
				break;
			case R.id.img_scan:// 添加扫描
				Intent intent = new Intent(this, MipcaActivityCapture.class);
				// Request code 99 returns productId, originalCode and pkNums, handled in
				// onActivityResult with the same role check as hardware scans.
				intent.putExtra("morevalue", 1);
				startActivityForResult(intent, 99);
				break;
			case R.id.rl_ck:
				// Toggles select-all, applies it to every row, then recomputes the selected totals
				// for the bottom label.
				if (ck.isChecked()) {
					ck.setChecked(false);
				} else {
					ck.setChecked(true);
				}
				for (int i = 0; i < mList.size(); i++) {
					if (ck.isChecked()) {
						mList.get(i).isSelect = true;
					} else {
						mList.get(i).isSelect = false;
					}
				}
				packListInfoUpdateAdapter.notifyDataSetChanged();
				setBottomDatas();
				break;

			case R.id.tv_canGet:
				// canGetList is filled only by GetPackageSameTask, which runs for the task
				// receiver, so other users always get the failure toast here.
				if (canGetList == null || canGetList.size() == 0) {
					ToastUtil.showToast("获取可以领取的任务失败！");
					return;
				}
				showCanGeteDialog();
				break;

			default:
				break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 打印按钮可拖动
		if (v.getId() != R.id.tv_print) {
			// Only the print button is draggable; for any other view the event is left to normal
			// handling.
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				tv_print.setBackgroundResource(R.drawable.textround_yuan_lv);
				// Both the previous point and the start point are recorded; the start point
				// decides on release whether the gesture was a drag.
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				firstX = (int) event.getRawX();
				firstY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				tv_print.setBackgroundResource(R.drawable.textround_yuan_lv);
				// 计算偏移量
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				// 移动到x+dx,y+dy的位置上
				int left = v.getLeft() + dx;
				// The view is shifted by the finger's movement since the previous event, then
				// clamped so it stays inside the window width and height reported by
				// LayoutParamentUtils.
				int top = v.getTop() + dy;
				int right = v.getRight() + dx;
				int bottom = v.getBottom() + dy;
				// 左右移动的极限值

				if (left < 0) {
					// Clamping keeps the width unchanged: hitting the left edge pins left to 0 and
					// recomputes right from the width, and the right edge works the other way
					// round.
					left = 0;
					right = left + v.getWidth();
				}
				if (right > LayoutParamentUtils.getWindowParamentWidth(this)) {
					right = LayoutParamentUtils.getWindowParamentWidth(this);
					left = right - v.getWidth();
				}
				// 上下移动的极限值
				if (top < 0) {
					// Vertical clamping works the same way with the window height, keeping the
					// view's height fixed.
					top = 0;
					bottom = top + v.getHeight();
				}
				if (bottom > LayoutParamentUtils.getWindowParamentHigth(this)) {
					bottom = LayoutParamentUtils.getWindowParamentHigth(this);
					top = bottom - v.getHeight();
				}
				// layout() moves the view directly without touching its layout params, so the new
				// position lasts until the parent lays out its children again.
				v.layout(left, top, right, bottom);
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();

				v.postInvalidate();
				break;
			case MotionEvent.ACTION_UP:
				int firstX2 = (int) event.getRawX();// 抬起时的x坐标
				int firstY2 = (int) event.getRawY();// 抬起时的y坐标
				// More than 5 pixels on either axis between press and release counts as a drag,
				// e.g. a move from 100 to 104 is still a tap, from 100 to 106 a drag.
				if (Math.abs(firstX2 - firstX) > 5 || Math.abs(firstY2 - firstY) > 5) {
					isMove = true;
				}
				tv_print.setBackgroundResource(R.drawable.textround_yuan_danlan);
				break;
		}
		// Returning false lets the view still produce its click after the release, which is why
		// onClick must check isMove.
		return false;
	}


	public void setOnClick(int tag) {
		// Resets all three tabs to black and not bold, then highlights only the chosen one; tag 1
		// pending, 2 packed, 3 shipped, any other value highlights pending without changing the
		// list.
		tv_dGetNums.setTextColor(getResources().getColor(R.color.color_black));
		tv_yGetNums.setTextColor(getResources().getColor(R.color.color_black));
		tv_yDeliver.setTextColor(getResources().getColor(R.color.color_black));

		tv_dGetNums.getPaint().setFakeBoldText(false); //加粗
		tv_yGetNums.getPaint().setFakeBoldText(false); //加粗
		tv_yDeliver.getPaint().setFakeBoldText(false); //加粗

		switch (tag) {
			case 1:// 未打包
				mList.clear();
				// On the pending tab the scan area and bottom bar show only for the receive_id
				// user and only for bills not in state "3".
				if (StringUtil.isSame(packListModle.state, "3")) {
					lr_myPack.setVisibility(View.GONE);
					lr_bottom.setVisibility(View.GONE);
				} else {
					if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)) {
						lr_myPack.setVisibility(View.VISIBLE);
						lr_bottom.setVisibility(View.VISIBLE);
					} else {
						lr_myPack.setVisibility(View.GONE);
						lr_bottom.setVisibility(View.GONE);
					}
				}
				tv_dGetNums.setTextColor(getResources().getColor(R.color.color_juse));
				tv_dGetNums.getPaint().setFakeBoldText(true); //加粗
				tv_print.setVisibility(View.GONE);
				break;
			case 2:// 已打包
				lr_myPack.setVisibility(View.GONE);
				lr_bottom.setVisibility(View.GONE);
				mList.clear();
				packListInfoUpdateAdapter.notifyDataSetChanged();
				tv_yGetNums.setTextColor(getResources().getColor(R.color.color_juse));
				tv_yGetNums.getPaint().setFakeBoldText(true); //加粗
				break;
			case 3:// 入库
				lr_myPack.setVisibility(View.GONE);
				lr_bottom.setVisibility(View.GONE);
				mList.clear();
				packListInfoUpdateAdapter.notifyDataSetChanged();
				tv_yDeliver.setTextColor(getResources().getColor(R.color.color_juse));
				tv_yDeliver.getPaint().setFakeBoldText(true); //加粗
				tv_print.setVisibility(View.GONE);
				break;
			default:
				tv_dGetNums.setTextColor(getResources().getColor(R.color.color_juse));
				tv_dGetNums.getPaint().setFakeBoldText(true); //加粗
				break;
		}

		// Only the pending case notifies here because it clears the list without notifying inside
		// its case.
		if (tag == 1) {
			packListInfoUpdateAdapter.notifyDataSetChanged();
		}
	}

    public void setLayoutStatus(String undoCount, String indoCount, String doneCount,
                                String sendCount, String returnCount) {
        // The tab row and its gap always become visible once counts arrive, even if the request
        // failed and all counts are null.
        lr_cut.setVisibility(View.VISIBLE);
        rl_gap.setVisibility(View.VISIBLE);
        if (StringUtil.isSame(packListModle.state, "3")) {
            tv_dGetNums.setVisibility(View.GONE);
            // Bills in state "3" have no pending tab and open on the to-ship tab; done minus sent
            // gives the to-ship count, e.g. 10 done and 4 sent shows 待发货[6].
            tv_yGetNums.setText("待发货[" + StringUtil.parseEmptyNumber(MyDoubleUtils.sub(doneCount, sendCount)) + "]");
            tv_yDeliver.setText("已发货[" + StringUtil.parseEmptyNumber(sendCount) + "]");
            tv_return.setVisibility(View.GONE);
            setOnClick(2);
            packListInfoUpdateAdapter.getTopParamt(5);
            // Unless isClickYetPack is set the unsent boxes are loaded; otherwise the loading
            // dialog is just closed.
            if (!isClickYetPack) {
                getPackageActionGetDonePackBillDetails("0", 1);
            } else {
                dismissLoadDialog();
            }
        } else if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)) {
            // The pending count comes from the current size of mList, not from undoCount, so it
            // shows the rows loaded before this refresh.
            tv_dGetNums.setText("待打包[" + StringUtil.parseEmptyNumber("" + mList.size()) + "]");
            tv_yGetNums.setText("已打包[" + StringUtil.parseEmptyNumber(MyDoubleUtils.sub(doneCount, sendCount)) + "]");
            tv_yDeliver.setText("已发货[" + StringUtil.parseEmptyNumber(sendCount) + "]");
            if (MyIntegerUtils.parseDouble(returnCount) > 0) {
                tv_return.setVisibility(View.VISIBLE);
            } else {
                tv_return.setVisibility(View.GONE);
            }
            // For the receive_id user this sets up the pending tab and pack type, then loads the
            // in-progress box, whose callback goes on to the undone details.
            if (!isClickYetPack) {
                setOnClick(1);
                setPackType();
                packListInfoUpdateAdapter.getTopPackTypeParamt(packListModle.packType);
                packListInfoUpdateAdapter.getTopParamt(1);
                packListInfoUpdateAdapter.getIsEdit(true);
                getPackageActionGetPackageForDocnoDetail();//获取正在打包明细
            } else {
                dismissLoadDialog();
            }
        } else {
            // Other users see in-progress and completed counts, and the packed tab is hidden, but
            // the in-progress box and details are still loaded.
            tv_dGetNums.setText("待打包[" + StringUtil.parseEmptyNumber("" + mList.size()) + "]");
            tv_yGetNums.setText("打包中[" + StringUtil.parseEmptyNumber(indoCount) + "]");
            tv_yDeliver.setText("已完成[" + StringUtil.parseEmptyNumber(sendCount) + "]");
            tv_return.setVisibility(View.GONE);
            lr_yGetNums.setVisibility(View.GONE);
            setOnClick(1);
            packListInfoUpdateAdapter.getTopParamt(1);
            if (!isClickYetPack) {
                getPackageActionGetPackageForDocnoDetail();//获取正在打包明细
            } else {
                dismissLoadDialog();
            }
        }
    }

    protected void getPackageActionGetPackageForDocnoDetail() {//获取正在打包明细
        // Asks for the box currently being packed for these bills; both callbacks go on to the
        // undone details, so a failure just leaves packageId and packagecode unchanged.
        showLoadDialog();
        Paramats packageAction = new Paramats("PackageAction.GetPackageForDocnoDetail", mUser.rentid);
        packageAction.setParameter("customerId", customerId);
        packageAction.setParameter("CustAddr", custAddr);
        packageAction.setParameter("logisticsId", logisticsId);
        packageAction.setParameter("deliveryId", deliveryId);
        packageAction.setParameter("docno", packListModle.docno);

        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPackageActionGetPackageForDocnoDetail(this));
        apiCaller2.entrace(Constant.getErpUrl(this), packageAction, this, false);
    }

    private class GetPackageActionGetPackageForDocnoDetail extends DefaultHttpCallback {

        public GetPackageActionGetPackageForDocnoDetail(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                // packageId and packagecode are sent with later scans, so items are counted into
                // this open box.
                packageId = returnValue.getDataFieldValue("packageId");
                packagecode = returnValue.getDataFieldValue("packageCode");
            }

            // The undone details are requested whether or not the response parsed, so the list
            // always refreshes.
            getPackageActionGetUndoPackBillDetails(0);//获取待扫描任务详情
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            getPackageActionGetUndoPackBillDetails(0);//获取待扫描任务详情
        }
    }

    protected void getPackageActionGetUndoPackBillDetails(int tag) {//获取待扫描任务详情
        // tag travels to the callback: 3 means load done boxes and open batch pack after
        // reloading, any other value just ends the loading dialog.
        showLoadDialog();
        // Reset here because the callback logs the time this request took through addLogMsg.
        startReqtime = System.currentTimeMillis();
        Paramats packageAction = new Paramats("PackageAction.GetUndoPackBillDatailsByMultiplayerMode", mUser.rentid);
        packageAction.setParameter("docnos", packListModle.docnos);
        packageAction.setParameter("packageId", packageId);
        // The keyword is sent only for a search started from the input field; the callback clears
        // isClickSearch again.
        packageAction.setParameter("keyword", isClickSearch ? et_code.getText().toString() : "");

        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPackageActionGetUndoPackBillDetails(this, packageAction, tag));
        apiCaller2.entrace(Constant.getErpUrl(this), packageAction, this, false);
    }

    protected void getPackageActionGetIndoPackBillDetails() {
        // Lists boxes currently being packed; used for users who are not the receive_id user on
        // the packed tab.
        showLoadDialog();
        Paramats packageAction = new Paramats("PackageAction.GetIndoPackBillDetails", mUser.rentid);
        packageAction.setParameter("docnos", packListModle.docnos);

        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPackageActionGetIndoPackBillDetails(this));
        apiCaller2.entrace(Constant.getErpUrl(this), packageAction, this, false);
    }

    protected void getPackageActionGetDonePackBillDetails(String isSend, int tag) {//获取已完成,已发货详情
        // isSend "0" lists packed but unsent boxes, "1" sent boxes and "" all boxes; tag 1 shows
        // them in the list, while tag 2 hands them to the batch-pack dialog as existing boxes.
        showLoadDialog();
        Paramats packageAction = new Paramats("PackageAction.GetDonePackBillDetails", mUser.rentid);
        packageAction.setParameter("docnos", packListModle.docnos);
        packageAction.setParameter("isSend", isSend);

        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPackageActionGetDonePackBillDetails(this, tag));
        apiCaller2.entrace(Constant.getErpUrl(this), packageAction, this, false);
    }

    public void showDocnoDialog(List<PackListInfoModle> packListInfoModles) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_pack_examine, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        lisnerItemDialogDocno(packListInfoModles, view, dialog);
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        // The width is set after show() to 90% of the display width; the dialog cannot be
        // cancelled by the back key.
        p.width = (int) (d.getWidth() * 0.9); //宽度设置为屏幕的0.9
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(false);
    }

    public void lisnerItemDialogDocno(final List<PackListInfoModle> packListInfoModles, View view, final Dialog dialog) {
        // Kept in a field so getTaskActionSetWmsPackageUser can later send the task ids of the
        // other selected bills.
        packListInfoModlesSearchDocnos = packListInfoModles;
        final ListView lv = (ListView) view.findViewById(R.id.lv);
        RelativeLayout rl_ck = (RelativeLayout) view.findViewById(R.id.rl_ck);
        final CheckBox ck = (CheckBox) view.findViewById(R.id.ck);
        final TextView tv_allSelect = (TextView) view.findViewById(R.id.tv_allSelect);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        // Pre-selects each row whose docno already appears in the comma-separated
        // packListModle.docnos.
        String[] split = packListModle.docnos.split(",");
        for (int s = 0; s < split.length; s++) {
            for (int i = 0; i < packListInfoModles.size(); i++) {
                if (StringUtil.isSame(packListInfoModles.get(i).docno, split[s])) {
                    packListInfoModles.get(i).isSelectSS = true;
                }
            }
        }

        // The select-all box reflects whether every row is selected; an empty list counts as all
        // selected.
        boolean isAll = true;
        for (int i = 0; i < packListInfoModles.size(); i++) {
            if (!packListInfoModles.get(i).isSelectSS) {
                isAll = false;
            }
        }
        if (isAll) {
            ck.setChecked(true);
            tv_allSelect.setText("全不选");
        } else {
            ck.setChecked(false);
            tv_allSelect.setText("全选");
        }

        final PackListInfoDocnoUpdateAdapter packListInfoDocnoAdapter = new PackListInfoDocnoUpdateAdapter(this, packListInfoModles);
        packListInfoDocnoAdapter.setOnClickPack(new PackListInfoDocnoUpdateAdapter.OnClickPack() {
            @Override
            public void onClickCK(PackListInfoModle packListInfoModle) {
                // Toggling one row re-checks all rows, so the select-all box and its text always
                // match the list.
                if (packListInfoModle.isSelectSS) {
                    packListInfoModle.isSelectSS = false;
                } else {
                    packListInfoModle.isSelectSS = true;
                }
                packListInfoDocnoAdapter.notifyDataSetChanged();
                boolean isAll = true;
                for (int i = 0; i < packListInfoModles.size(); i++) {
                    if (!packListInfoModles.get(i).isSelectSS) {
                        isAll = false;
                    }
                }
                if (isAll) {
                    ck.setChecked(true);
                    tv_allSelect.setText("全不选");
                } else {
                    ck.setChecked(false);
                    tv_allSelect.setText("全选");
                }
            }
        });

        lv.setAdapter(packListInfoDocnoAdapter);

        rl_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The select-all row flips every row to the new state in one pass and refreshes
                // the adapter.
                if (ck.isChecked()) {
                    ck.setChecked(false);
                    tv_allSelect.setText("全选");
                    for (int i = 0; i < packListInfoModles.size(); i++) {
                        packListInfoModles.get(i).isSelectSS = false;
                    }
                } else {
                    ck.setChecked(true);
                    tv_allSelect.setText("全不选");
                    for (int i = 0; i < packListInfoModles.size(); i++) {
                        packListInfoModles.get(i).isSelectSS = true;
                    }
                }
                packListInfoDocnoAdapter.notifyDataSetChanged();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isSelect = false;
                StringBuffer stringBuffer = new StringBuffer();
                StringBuffer taskIdBuffer = new StringBuffer();
                // Builds the new docnos from selected rows and, for rows in state "2", the task
                // ids whose state must be updated; both buffers end with a trailing comma.
                for (int i = 0; i < packListInfoModles.size(); i++) {
                    if (packListInfoModles.get(i).isSelectSS) {
                        isSelect = true;
                        stringBuffer.append(packListInfoModles.get(i).docno);
                        stringBuffer.append(",");
                        if (StringUtil.isSame(packListInfoModles.get(i).state, "2")) {
                            taskIdBuffer.append(packListInfoModles.get(i).taskid);
                            taskIdBuffer.append(",");
                        }
                    }
                }
                // At least one bill must be selected; otherwise the dialog stays open with a
                // toast.
                if (!isSelect) {
                    ToastUtil.showToast("还未选择任何过滤的哦！");
                    return;
                }

                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
                // Replacing docnos changes which bills all later requests cover, so the header and
                // the undone details are reloaded right away.
                packListModle.docnos = stringBuffer.toString();
                setHeadDatas();
                getPackageActionGetUndoPackBillDetails(0);

                if (!StringUtil.isEmpty(taskIdBuffer.toString()) && !StringUtil.isContain(taskIdBuffer.toString(), "null")) {//如果返回有这里开始，没有就不调
                    getTaskActionUpdateTaskState(taskIdBuffer.toString());
                }
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel restores each row's selection from the current docnos, so changes made in
                // the dialog are discarded.
                String[] docnos = packListModle.docnos.split(",");
                for (int i = 0; i < packListInfoModles.size(); i++) {
                    boolean isTrue = false;
                    for (int j = 0; j < docnos.length; j++) {
                        if (StringUtil.isSame(packListInfoModles.get(i).docno, docnos[j])) {
                            isTrue = true;
                        }
                    }
                    packListInfoModles.get(i).isSelectSS = isTrue;
                }
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void editNums(PackListInfoModle packListInfoModle) {
        // Row quantity taps open the inspect-count dialog for that product.
        showPackNumsDialog(packListInfoModle);
    }

    @Override
    public void selectProd(PackListInfoModle packListInfoModle) {
        // Toggles one row, then syncs the select-all box with whether every row is selected and
        // recomputes the totals.
        if (packListInfoModle.isSelect) {
            packListInfoModle.isSelect = false;
        } else {
            packListInfoModle.isSelect = true;
        }
        packListInfoUpdateAdapter.notifyDataSetChanged();
        boolean isAll = true;
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isSelect) {
                isAll = false;
            }
        }
        if (isAll) {
            ck.setChecked(true);
        } else {
            ck.setChecked(false);
        }

        setBottomDatas();
    }

    @Override
    public void lookPic(PackListInfoModle packListInfoModle) {
        // Without an image the photo screen opens and a result of 3 on request 199 reloads
        // details; with an image the viewer opens and a result of 11 on request 198 reloads.
        if (StringUtil.isEmpty(packListInfoModle.defaultimage)) {
            Intent intent = new Intent(this, PhotographActivity.class);
            intent.putExtra("peiId", packListInfoModle.prodid);
            intent.putExtra("biaoTi", packListInfoModle.prodname);
            startActivityForResult(intent, 199);
        } else {//大图放大功能
            Intent intent = new Intent(this, ImageDisposeActivity.class);
            intent.putExtra("peiId", packListInfoModle.prodid);
            intent.putExtra("pagXianShi", "1");//进入大图放大
            startActivityForResult(intent, 198);
        }
    }

    @Override
    public void returnDispose(PackListInfoModle packListInfoModle) {
        // Loads the returnable products of that box, which then opens the return dialog with tag
        // 2.
        getPackageActionGetPackReturnProds(packListInfoModle.packageid, packListInfoModle.packagecode);
    }

    /**
     * 查看箱码信息
     *
     * @param packListInfoModle
     */
    @Override
    public void lookPackInfo(PackListInfoModle packListInfoModle) {
        Intent intent = new Intent(this, PackInfoActivity.class);
        PackForwardingModle packForwardingModle = new PackForwardingModle();
        packForwardingModle.packagecode = packListInfoModle.packagecode;
        packForwardingModle.packageid = packListInfoModle.packageid;
        intent.putExtra("packForwardingModle", packForwardingModle);
        startActivity(intent);
    }

    public void showPackNumsDialog(PackListInfoModle packListInfoModle) {
        // Kept in a field while showing; the dialog is 90% of the screen width and cannot be
        // cancelled by back.
        dialogNums = new Dialog(this, R.style.Theme_Transparent);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_pack_edit_nums, null);
        dialogNums.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNums.setContentView(view);
        dialogNums.show();
        lisnerItemDialogNums(view, dialogNums, packListInfoModle);
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogNums.getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9); //宽度设置为屏幕的0.9
        dialogNums.getWindow().setAttributes(p);
        dialogNums.setCancelable(false);
    }

    public void lisnerItemDialogNums(View view, final Dialog dialog, final PackListInfoModle packListInfoModle) {
        ImageView img_title = (ImageView) view.findViewById(R.id.img_title);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_nameInfo = (TextView) view.findViewById(R.id.tv_nameInfo);
        TextView tv_man = (TextView) view.findViewById(R.id.tv_man);
        TextView tv_allNums = (TextView) view.findViewById(R.id.tv_allNums);
        final EditText et_nums = (EditText) view.findViewById(R.id.et_nums);
        LinearLayout lr_myPackNums = (LinearLayout) view.findViewById(R.id.lr_myPackNums);
        TextView tv_myPackNums = (TextView) view.findViewById(R.id.tv_myPackNums);
        LinearLayout lr_cancleNums = (LinearLayout) view.findViewById(R.id.lr_cancleNums);
        LinearLayout lr_packing = (LinearLayout) view.findViewById(R.id.lr_packing);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        // The own-box count row is always shown, because it limits how far the inspected count may
        // be lowered.
        lr_myPackNums.setVisibility(View.VISIBLE);

        MyUILUtils.displayProdImage(packListInfoModle.defaultimage, img_title);
        tv_name.setText(packListInfoModle.prodcode + " " + packListInfoModle.prodname);
        tv_nameInfo.setText(packListInfoModle.drowingno + " " + packListInfoModle.fitcar + " " + packListInfoModle.prodarea + " " + packListInfoModle.spec + " " + packListInfoModle.featurecodes);
        tv_man.setText(StringUtil.parseEmpty(packListInfoModle.pickusername));
        // The total shows qtys, while the editable number starts at qtys plus returnQty.
        tv_allNums.setText(packListInfoModle.qtys);
        et_nums.setText(MyDoubleUtils.add(packListInfoModle.qtys, packListInfoModle.returnQty));
        tv_myPackNums.setText(StringUtil.parseEmptyNumber(packListInfoModle.currentpackageqty));

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isEmpty(et_nums.getText().toString())) {
                    ToastUtil.showToast("验货数不能为空！");
                    return;
                }

                // An empty entry is refused, and the new inspected count may not exceed qtys;
                // raising or keeping the count adds the difference, lowering it removes from the
                // current box.
                if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) > MyIntegerUtils.parseDouble(packListInfoModle.qtys)) {
                    ToastUtil.showToast("验货数不能大于总数！");
                } else if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) >= MyIntegerUtils.parseDouble(packListInfoModle.yetQty)) {//增加
                    // The difference is sent as a tag 2 scan of the product code, so setScanDatas
                    // uses this count instead of 1; e.g. yetQty 4 and input 7 sends a count of
                    // 3.0.
                    setScanDatas(packListInfoModle.prodcode, "", packListInfoModle.prodcode,
                            "" + (MyIntegerUtils.parseDouble(et_nums.getText().toString()) - MyIntegerUtils.parseDouble(packListInfoModle.yetQty)), 2, false);
                    if (dialog != null && dialog.isShowing() && !isFinishing()) {
                        dialog.dismiss();
                    }
                } else {
                    // A decrease may not exceed what the user put into the current box: with
                    // yetQty 4 and currentpackageqty 3, input 2 removes 2.0, while input 0 would
                    // remove 4 and is refused.
                    if (MyIntegerUtils.parseDouble(packListInfoModle.yetQty) - MyIntegerUtils.parseDouble(et_nums.getText().toString()) <= MyIntegerUtils.parseDouble(packListInfoModle.currentpackageqty)) {//扣减
                        if (dialog != null && dialog.isShowing() && !isFinishing()) {
                            dialog.dismiss();
                        }

                        getPackageActionDeletePackageDetailByDocno(packListInfoModle.prodid, "" + (MyIntegerUtils.parseDouble(packListInfoModle.yetQty) - MyIntegerUtils.parseDouble(et_nums.getText().toString())));
                    } else {
                        ToastUtil.showToast("修改的数量不能超出总验货数减自己验货的数量！");
                    }
                }

            }
        });

        lr_cancleNums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        lr_packing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the packing dialog for this product on top of the count dialog, which
                // stays open.
                showPackingDialog(packListInfoModle);
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });


    }


    /**
     * Runs only after the server confirms a collaborator was removed, so local lists change only
     * when the server agrees.
     */
    public interface TaskActionDeleteTaskPackageUserSucess {
        public void sucess();
    }


    /**
     * 批量装箱
     */
    public void showBatchPack(List<PackListInfoModle> alls, List<PackListInfoModle> finalCollaboratorUsers, List<PackListInfoModle> users) {
        // alls are the existing boxes, finalCollaboratorUsers and users the inspector and packer
        // lists; the dialog fills the screen and cannot be cancelled.
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_batch_pack, null);
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.show();
        }
        lisnerItemDialogBatchPack(view, dialog, alls, finalCollaboratorUsers, users);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 1.0);
        p.width = (int) (d.getWidth() * 1.0);
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(false);
    }

    public void lisnerItemDialogBatchPack(View view, final Dialog dialog, List<PackListInfoModle> alls, final List<PackListInfoModle> finalCollaboratorUsers, final List<PackListInfoModle> users) {
        TextView tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        ListView lv = (ListView) view.findViewById(R.id.lv);
        // These print controls go into fields because setPrintSetDatas and the completion callback
        // read them; whichever dialog set them last is the one they refer to.
        rl_checkPrint = view.findViewById(R.id.rl_checkPrint);
        ckCheckPrint = (CheckBox) view.findViewById(R.id.ckCheckPrint);
        lr_printType = (LinearLayout) view.findViewById(R.id.lr_printType);
        RadioGroup radioGroup_all = (RadioGroup) view.findViewById(R.id.radioGroup_all);
        radioButton_pc = view.findViewById(R.id.radioButton_pc);
        radioButton_app = view.findViewById(R.id.radioButton_app);
        lr_app = view.findViewById(R.id.lr_app);
        tv_checkPrint = view.findViewById(R.id.tv_checkPrint);
        lr_setPrint = view.findViewById(R.id.lr_setPrint);
        tv_checkSpec = view.findViewById(R.id.tv_checkSpec);
        lr_setSpec = view.findViewById(R.id.lr_setSpec);

        lr_pc = view.findViewById(R.id.lr_pc);
        tv_pcPrintName = view.findViewById(R.id.tv_pcPrintName);
        TextView tv_pcSelect = view.findViewById(R.id.tv_pcSelect);


        lr_printGuiGe_pc = view.findViewById(R.id.lr_printGuiGe_pc);
        tv_printGuiGe_pc = view.findViewById(R.id.tv_printGuiGe_pc);

        lr_printGuiGe_pc_docno = view.findViewById(R.id.lr_printGuiGe_pc_docno);
        tv_printGuiGe_pc_docno = view.findViewById(R.id.tv_printGuiGe_pc_docno);

        lr_printGuiGe_pc_prod = view.findViewById(R.id.lr_printGuiGe_pc_prod);
        tv_printGuiGe_pc_prod = view.findViewById(R.id.tv_printGuiGe_pc_prod);

        TextView tv_GuiGeSelect_pc = view.findViewById(R.id.tv_GuiGeSelect_pc);
        TextView tv_GuiGeSelect_pc_docno = view.findViewById(R.id.tv_GuiGeSelect_pc_docno);
        TextView tv_GuiGeSelect_pc_prod = view.findViewById(R.id.tv_GuiGeSelect_pc_prod);
        // The product-style row is always hidden in this dialog.
        lr_printGuiGe_pc_prod.setVisibility(View.GONE);

        // PC printing is the default the first time the dialog is used.
        if (StringUtil.isEmpty(sp.getString("PRINTPCANDAPP"))) {
            sp.putString("PRINTPCANDAPP", "PC");
        }
        lr_printType.setVisibility(View.VISIBLE);

        // The saved mode picks the radio button; PC mode also fills in the saved printer and style
        // names.
        if (StringUtil.isSame(StringUtil.parseEmpty(sp.getString("PRINTPCANDAPP")), "APP")) {
            radioButton_pc.setChecked(false);
            radioButton_app.setChecked(true);
        } else {
            radioButton_pc.setChecked(true);
            radioButton_app.setChecked(false);
            tv_pcPrintName.setText(StringUtil.isEmpty(sp.getString("PRINTPCMACREMARK")) ? sp.getString("PRINTPCMAC") : sp.getString("PRINTPCMACREMARK"));
            tv_printGuiGe_pc.setText(sp.getString("PRINTPCSTYLENAME"));
            tv_printGuiGe_pc_docno.setText(sp.getString("PRINTPCSTYLEDOCNONAME"));
            tv_printGuiGe_pc_prod.setText(sp.getString("PRINTPCSTYLEPRODNAME"));
        }
        //PC打印
        if (radioButton_pc.isChecked()) {
            lr_pc.setVisibility(View.VISIBLE);
            lr_app.setVisibility(View.GONE);
        } else if (radioButton_app.isChecked()) {
            lr_pc.setVisibility(View.GONE);
            lr_app.setVisibility(View.VISIBLE);
        }
        // Switching mode saves PRINTPCANDAPP at once, so the completion callback's print branch
        // follows the last choice.
        radioGroup_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == radioButton_pc.getId()) {
                    lr_pc.setVisibility(View.VISIBLE);
                    lr_app.setVisibility(View.GONE);
                    sp.putString("PRINTPCANDAPP", "PC");
                } else {
                    lr_pc.setVisibility(View.GONE);
                    lr_app.setVisibility(View.VISIBLE);
                    sp.putString("PRINTPCANDAPP", "APP");
                }
            }
        });

        LinearLayout lr_pack = view.findViewById(R.id.lr_pack);
        RelativeLayout rl_checkYoke = view.findViewById(R.id.rl_checkYoke);
        ckCheckYoke = (CheckBox) view.findViewById(R.id.ckCheckYoke);
        lr_ckCheckYoke = (LinearLayout) view.findViewById(R.id.lr_ckCheckYoke);

        // The auto box-nailing checkbox shows only when both custom config values are "1".
        if (StringUtil.isSame(isRight, "1") && StringUtil.isSame(state, "1")) {
            lr_ckCheckYoke.setVisibility(View.VISIBLE);
        } else {
            lr_ckCheckYoke.setVisibility(View.GONE);
        }
        rl_checkYoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row toggles the checkbox; the completion callbacks read it to decide
                // on box-nailing.
                ckCheckYoke.setChecked(!ckCheckYoke.isChecked());
            }
        });

        //打包员配装
        if (StringUtil.isSame(wmsPackageCollaborationMode, "1")) {//0不显示 1.打包协作者(每个人铺一半) 2.批量装箱协作者(多箱指定员工装箱)
            // In collaboration mode 1 the packers are edited here. Removing a server-side packer
            // calls DeleteTaskPackageUser with 50/50 rates and removes it locally only on success;
            // local packers are removed directly, and the last one cannot be removed.
            lr_pack.setVisibility(View.VISIBLE);
            final GridView gv = (GridView) view.findViewById(R.id.gv_packCooperation);
            final ImageView img_addPackCooperation = (ImageView) view.findViewById(R.id.img_addPackCooperation);
            packListInfoCooperationOnlyPackgesAdapter = new PackListInfoCooperationOnlyAdapter(this, users);
            packListInfoCooperationOnlyPackgesAdapter.getTopParamt(true);
            packListInfoCooperationOnlyPackgesAdapter.setPackListInfoCooperationDel(new PackListInfoCooperationOnlyAdapter.PackListInfoCooperationDel() {
                @Override
                public void delUserName(final PackListInfoModle packListInfoModle) {
                    if (users.size() == 1) {
                        ToastUtil.showToast("最后一个不能删除！");
                    } else {
                        if (packListInfoModle.isLocal) {
                            users.remove(packListInfoModle);
                            packListInfoCooperationOnlyPackgesAdapter.notifyDataSetChanged();
                        } else {
                            getTaskActionDeleteTaskPackageUser(packListInfoModle.userid, "50", "50", packListInfoModle.jobcategory, new TaskActionDeleteTaskPackageUserSucess() {
                                @Override
                                public void sucess() {
                                    users.remove(packListInfoModle);
                                    packListInfoCooperationOnlyPackgesAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }

                }
            });
            gv.setAdapter(packListInfoCooperationOnlyPackgesAdapter);
            img_addPackCooperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing the add icon as the packer anchor makes GetUsers ask for packers
                    // only and add the pick with jobcategory "1".
                    getUserActionGetUsers(null, null, null, img_addPackCooperation, users);
                }
            });
        } else {
            lr_pack.setVisibility(View.GONE);
        }
        // Must run after the print views above are found, since it writes into them and attaches
        // their listeners.
        setPrintSetDatas();
        //批量装箱协作者模式下，已有的箱子按顺序编号列出
        final List<PackListInfoModle> datas = new ArrayList<>();
        // Only collaboration mode 2 lists existing boxes; packName is written into the shared row
        // objects, so boxes are numbered 1号箱, 2号箱 and so on in list order.
        if (StringUtil.isSame(wmsPackageCollaborationMode, "2") && alls != null && alls.size() != 0) {
            for (int i = 0; i < alls.size(); i++) {
                PackListInfoModle packListInfoModle = alls.get(i);
                packListInfoModle.packName = (i + 1) + "号箱";
            }
            datas.addAll(alls);
        }
        //加新箱
        PackListInfoModle addnewBox = new PackListInfoModle();
        // The new-box row is always last and preselected; the confirm handler relies on this
        // position to read newPackQty.
        addnewBox.packName = "新空箱";
        addnewBox.isSelectPack = true;
        datas.add(addnewBox);
        // The adapter edits isSelectPack and packNums on these rows, which the confirm handler
        // reads back.
        lv.setAdapter(new PackListBatchAdapter(this, datas));

        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        // Uses the totals from setBottomDatas, e.g. 已选3项12件,其中3项8件已验货 for three selected rows.
        tv_detail.setText("已选" + allDatils + "项" + allQtys + "件,其中" + yetDatils + "项" + yetQtys + "件已验货,装箱操作将已选配件自动分装指定的箱包中");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Printer checks apply only when printing is ticked: PC mode needs a saved host
                // mac, the listed rentid values need a selected TSC Wi-Fi printer, and everyone
                // else needs a printer name and a spec.
                if (ckCheckPrint.isChecked()) {
                    if (StringUtil.isSame(sp.getString("PRINTPCANDAPP"), "PC")) {
                        if (StringUtil.isEmpty(sp.getString("PRINTPCMAC"))) {
                            ToastUtil.showmToast(PackListInfoUpdateActivity.this, "还未选择任何的主机！");
                            return;
                        }
                    } else if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "50149") || StringUtil.isSame(mUser.rentid, "40973")) {
                        //如果是TSC打印机，直接打印到WIFI里面，不用蓝牙
                        boolean isselectoneTscPrint = false;
                        // The selected TSC printer is stored in wifiPrintModle here so setPrintXB
                        // can use it after completion; if several are flagged the last wins.
                        if (!"".equals(sp.getString("WIFILIST_TSC"))) {
                            List<WifiPrintModle> wifiPrintModles = new Gson().fromJson(sp.getString("WIFILIST_TSC"), new TypeToken<List<WifiPrintModle>>() {
                            }.getType());
                            if (wifiPrintModles != null && wifiPrintModles.size() != 0) {
                                for (int i = 0; i < wifiPrintModles.size(); i++) {
                                    boolean isSelect = wifiPrintModles.get(i).isSelect;
                                    if (isSelect) {
                                        isselectoneTscPrint = true;
                                        wifiPrintModle = wifiPrintModles.get(i);
                                    }
                                }
                            }
                        }
                        if (!isselectoneTscPrint) {
                            ToastUtil.showToast("还未选择任何TSC打印机！");
                            return;
                        }
                    } else if (StringUtil.isEmpty(tv_checkPrint.getText().toString().replaceAll("蓝牙:", "")) || StringUtil.isEmpty(tv_checkPrint.getText().toString().replaceAll("wifi:", ""))) {
                        // The label carries a 蓝牙: or wifi: prefix; if removing either prefix
                        // leaves nothing, no printer name was set.
                        ToastUtil.showToast("打印机还未选择");
                        return;
                    } else if (StringUtil.isEmpty(tv_checkSpec.getText().toString())) {
                        // A spec is required only on this last path; the TSC path fixes its spec
                        // in setPrintSetDatas.
                        ToastUtil.showToast("打印规格还未选择");
                        return;
                    }
                }

                //点击确定
                StringBuffer sbIds = new StringBuffer();
                StringBuffer sbCodes = new StringBuffer();
                boolean isSelect = false;
                String newPackQty = "";
                // Selected existing boxes contribute ids and codes with trailing commas; the last
                // row is the new box and contributes newPackQty from its packNums.
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).isSelectPack && i != (datas.size() - 1)) {
                        sbIds.append(datas.get(i).packageid);
                        sbCodes.append(datas.get(i).packagecode);
                        sbIds.append(",");
                        sbCodes.append(",");
                        isSelect = true;
                    } else if (datas.get(i).isSelectPack && i == (datas.size() - 1)) {
                        newPackQty = datas.get(i).packNums;
                        isSelect = true;
                    }
                }
                // Collaboration mode 1 needs at least one packer before anything is sent.
                if ((users == null || users.size() == 0) && StringUtil.isSame(wmsPackageCollaborationMode, "1")) {
                    ToastUtil.showmToast(PackListInfoUpdateActivity.this, "必须选择一个打包员！");
                    return;
                }
                if (isSelect) {
                    // In mode 1 the collaborators are saved first with 50/50 rates and packing
                    // completes in the success continuation; other modes complete directly with
                    // the chosen box ids.
                    if (StringUtil.isSame(wmsPackageCollaborationMode, "1")) {
                        if (!isButtonClick) {
                            showLoadDialog();
                            return;
                        }
                        isButtonClick = false;
                        final String finalNewPackQty = newPackQty;
                        getTaskActionSetWmsPackageUser(1, "", "50", "50", finalCollaboratorUsers, users, new ISetTaskActionSucess() {
                            @Override
                            public void sucess() {
                                getPackageActionCompleteSplitPackage(finalNewPackQty, "", "", finalCollaboratorUsers, users);
                            }

                            @Override
                            public void failue() {
                            }
                        });
                    } else {
                        if (!isButtonClick) {
                            showLoadDialog();
                            return;
                        }
                        isButtonClick = false;
                        getPackageActionCompleteSplitPackage(newPackQty, sbIds.toString(), sbCodes.toString(), finalCollaboratorUsers, users);
                    }
                    // Reset so the completion log measures from this confirm.
                    startReqtime = System.currentTimeMillis();
                    if (dialog != null && dialog.isShowing() && !isFinishing()) {
                        dialog.dismiss();
                    }
                } else {
                    ToastUtil.showToast("还未选择任何箱包进行装箱哦！");
                    return;
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
                // Cancelling also closes the loading dialog left open by the request that opened
                // this dialog.
                dismissLoadDialog();
            }
        });
        tv_pcSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PackListInfoUpdateActivity.this, PCSelectActivity.class);
                // Request 888 returns mac, mac_xid and remark of the chosen PC printer, saved in
                // onActivityResult.
                startActivityForResult(intent, 888);
            }
        });
        tv_GuiGeSelect_pc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PackListInfoUpdateActivity.this, PackageRemoteStyleActivity.class);
                intent.putExtra("tag", 1);
                // Request 889 returns the PC package print style, request 890 the PC bill style.
                startActivityForResult(intent, 889);
            }
        });
        tv_GuiGeSelect_pc_docno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PackListInfoUpdateActivity.this, PackageRemoteStyleActivity.class);
                intent.putExtra("tag", 2);
                startActivityForResult(intent, 890);
            }
        });
    }

    /**
     * Continuation for getTaskActionSetWmsPackageUser: sucess after the users were saved, failue
     * after the save failed.
     */
    public interface ISetTaskActionSucess {
        void sucess();

        void failue();
    }

    /**
     * 展示退货单的上游单据的弹框
     */
    public void showReturnDialog(int tag, final List<PackListInfoModle> dtReturns, String packageIds, String packagecode, String newPackQty) {
        // The dialog is 90% of the screen width and cannot be cancelled by back.
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pack_return, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        lisnerItemDialogReturnDocno(tag, view, dialog, dtReturns, packageIds, packagecode, newPackQty);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.9);
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(false);
    }

    public void lisnerItemDialogReturnDocno(final int tag, View view, final Dialog dialog, List<PackListInfoModle> dtReturns, final String packageIds, final String packagecode, final String newPackQty) {
        ListView lv = (ListView) view.findViewById(R.id.lv);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        List<PackListInfoModle> list = new ArrayList<>();
        // Rows are grouped by id: the first row of each id becomes the group head, and each row,
        // head included, adds a copy of its bill code, qty, detailid and id to the head's
        // docnosList. Ids A, B, A give two groups.
        if (dtReturns != null && dtReturns.size() != 0) {
            for (int i = 0; i < dtReturns.size(); i++) {
                if (i == 0) {
                    PackListInfoModle doc = new PackListInfoModle();
                    doc.refbillcode = dtReturns.get(0).refbillcode;
                    doc.qty = dtReturns.get(0).qty;
                    doc.detailid = dtReturns.get(0).detailid;
                    doc.id = dtReturns.get(0).id;
                    // The head's own line is added to its docnosList too, so the qty sum below
                    // counts it.
                    dtReturns.get(0).docnosList.add(doc);
                    list.add(dtReturns.get(0));
                } else {
                    for (int j = 0; j < list.size(); j++) {
                        if (StringUtil.isSame(dtReturns.get(i).id, list.get(j).id)) {
                            PackListInfoModle doc = new PackListInfoModle();
                            doc.refbillcode = dtReturns.get(i).refbillcode;
                            doc.qty = dtReturns.get(i).qty;
                            doc.detailid = dtReturns.get(i).detailid;
                            doc.id = dtReturns.get(i).id;
                            list.get(j).docnosList.add(doc);
                            break;
                        } else {
                            if (j == list.size() - 1) {
                                PackListInfoModle doc = new PackListInfoModle();
                                doc.refbillcode = dtReturns.get(i).refbillcode;
                                doc.qty = dtReturns.get(i).qty;
                                doc.detailid = dtReturns.get(i).detailid;
                                doc.id = dtReturns.get(i).id;
                                dtReturns.get(i).docnosList.add(doc);
                                list.add(dtReturns.get(i));
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Each group's qty is recomputed as the sum of its lines, e.g. lines of 1 and 3 for id A
        // give 4.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).qty = "";
            for (int j = 0; j < list.get(i).docnosList.size(); j++) {
                list.get(i).qty = MyDoubleUtils.add(list.get(i).qty, list.get(i).docnosList.get(j).qty);
            }
        }
        lv.setAdapter(new PackListInfoReturnAdapter(this, list));
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !PackListInfoUpdateActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only tag 2 confirms, sending the box id to CompletePackReturnProds; other tags
                // leave the dialog open.
                if (tag == 2) {
                    getPackageActionCompletePackReturnProds(packageIds);
                    if (dialog != null && dialog.isShowing() && !PackListInfoUpdateActivity.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });

    }

    public void showPackingDialog(PackListInfoModle packListInfoModle) {
        // Unlike the other dialogs this one stays cancellable, since setCancelable is never called
        // on it.
        dialogPacking = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pack_edit_packing, null);
        dialogPacking.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPacking.setContentView(view);
        dialogPacking.show();
        lisnerItemDialogPacking(view, dialogPacking, packListInfoModle);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams l = dialogPacking.getWindow().getAttributes(); // 获取对话框当前的参值
        l.width = (int) (d.getWidth() * 0.90); // 宽度设置为屏幕的0.9
        dialogPacking.getWindow().setAttributes(l); // 设置生效
    }

    public void lisnerItemDialogPacking(View view, final Dialog dialog, final PackListInfoModle packListInfoModle) {
        TextView tv_prodNums = (TextView) view.findViewById(R.id.tv_prodNums);
        tv_packNum = (TextView) view.findViewById(R.id.tv_packNum);
        TextView tv_packDefault = (TextView) view.findViewById(R.id.tv_packDefault);
        tv_only = (TextView) view.findViewById(R.id.tv_only);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        ImageView iv_number_reduce = (ImageView) view.findViewById(R.id.iv_number_reduce);
        ImageView iv_number_add = (ImageView) view.findViewById(R.id.iv_number_add);
        final EditText et_print_number = (EditText) view.findViewById(R.id.et_print_number);
        tv_prodNums.setText(packListInfoModle.qtys);
        // These print controls go into fields because setPrintSetDatas fills them and the confirm
        // handler reads them.
        rl_checkPrint = (RelativeLayout) view.findViewById(R.id.rl_checkPrint);
        ckCheckPrint = (CheckBox) view.findViewById(R.id.ckCheckPrint);
        tv_checkPrint = (TextView) view.findViewById(R.id.tv_checkPrint);
        lr_setPrint = (LinearLayout) view.findViewById(R.id.lr_setPrint);
        tv_checkSpec = (TextView) view.findViewById(R.id.tv_checkSpec);
        lr_setSpec = (LinearLayout) view.findViewById(R.id.lr_setSpec);
        RelativeLayout rl_checkYoke = (RelativeLayout) view.findViewById(R.id.rl_checkYoke);
        ckCheckYoke = (CheckBox) view.findViewById(R.id.ckCheckYoke);
        lr_ckCheckYoke = (LinearLayout) view.findViewById(R.id.lr_ckCheckYoke);
        // The auto box-nailing checkbox shows only when both custom config values are "1".
        if (StringUtil.isSame(isRight, "1") && StringUtil.isSame(state, "1")) {
            lr_ckCheckYoke.setVisibility(View.VISIBLE);
        } else {
            lr_ckCheckYoke.setVisibility(View.GONE);
        }
        rl_checkYoke.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ckCheckYoke.setChecked(!ckCheckYoke.isChecked());
            }
        });
        setPrintSetDatas();
        // packnumber is normalized: thousands commas are removed and decimals cut, so 1,200.0
        // becomes 1200.
        packListInfoModle.packnumber = packListInfoModle.packnumber.replaceAll(",", "");
        if (packListInfoModle.packnumber.contains(".")) {
            packListInfoModle.packnumber = (int) MyIntegerUtils.parseDouble(packListInfoModle.packnumber) + "";
        }
        // With no default pack size boxes hold 1 piece; a default larger than the quantity is
        // capped at it, e.g. default 20 with qtys 12 gives 12 per box.
        if (MyIntegerUtils.parseDouble(packListInfoModle.packnumber) <= 0) {
            tv_packDefault.setVisibility(View.GONE);
            packListInfoModle.packnumberValue = "1";
        } else {
            tv_packDefault.setVisibility(View.VISIBLE);
            if (MyIntegerUtils.parseDouble(packListInfoModle.packnumber) > MyIntegerUtils.parseDouble(packListInfoModle.qtys)) {
                packListInfoModle.packnumberValue = packListInfoModle.qtys;
            } else {
                packListInfoModle.packnumberValue = packListInfoModle.packnumber;
            }
        }
        tv_packDefault.setText("默认包装数：" + packListInfoModle.packnumber);
        et_print_number.setText(packListInfoModle.packnumberValue);
        setPackingDatas(packListInfoModle);
        iv_number_reduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Minus stops before reaching 0 and plus stops above qtys; each accepted change
                // updates the field and recomputes box count and remainder.
                double number = MyIntegerUtils.parseDouble(packListInfoModle.packnumberValue) - 1;
                if (number <= 0) {
                    ToastUtil.showToast("包装数不能小于等于0！");
                    return;
                }
                packListInfoModle.packnumberValue = MyDoubleUtils.sub(packListInfoModle.packnumberValue, "1");
                et_print_number.setText(packListInfoModle.packnumberValue);
                setPackingDatas(packListInfoModle);
            }
        });
        iv_number_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                double number = MyIntegerUtils.parseDouble(packListInfoModle.packnumberValue) + 1;
                if (number > MyIntegerUtils.parseDouble(packListInfoModle.qtys)) {
                    ToastUtil.showToast("包装数不能大于任务数！");
                    return;
                }
                packListInfoModle.packnumberValue = MyDoubleUtils.add(packListInfoModle.packnumberValue, "1");
                et_print_number.setText(packListInfoModle.packnumberValue);
                setPackingDatas(packListInfoModle);
            }
        });
        et_print_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed values outside 1..qtys are replaced by the last accepted value, which
                // fires this watcher once more with that valid value.
                if (MyIntegerUtils.parseDouble(s.toString()) <= 0) {
                    ToastUtil.showToast("包装数不能小于等于0！");
                    et_print_number.setText(packListInfoModle.packnumberValue);
                    return;
                }
                if (MyIntegerUtils.parseDouble(s.toString()) > MyIntegerUtils.parseDouble(packListInfoModle.qtys)) {
                    ToastUtil.showToast("包装数不能大于任务数！");
                    et_print_number.setText(packListInfoModle.packnumberValue);
                    return;
                }
                packListInfoModle.packnumberValue = s.toString();
                setPackingDatas(packListInfoModle);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !PackListInfoUpdateActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With printing ticked, a printer name and a spec are both required before the
                // dialog closes.
                if (ckCheckPrint.isChecked()) {
                    String bl = tv_checkPrint.getText().toString().replaceAll("蓝牙:", "");
                    String wifi = tv_checkPrint.getText().toString().replaceAll("wifi:", "");
                    if (StringUtil.isEmpty(bl) || StringUtil.isEmpty(wifi)) {
                        ToastUtil.showToast("打印机还未选择");
                        return;
                    }
                    if (StringUtil.isEmpty(tv_checkSpec.getText().toString())) {
                        ToastUtil.showToast("打印规格还未选择");
                        return;
                    }
                }
                if (dialog != null && dialog.isShowing() && !PackListInfoUpdateActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                // Sends the per-box count as prodQty and the computed box count packNum as
                // newPackQty.
                getPackageActionProdDetailsPackGroupOnly(et_print_number.getText().toString(), packNum + "", packListInfoModle);
            }
        });

    }

    public void setPackingDatas(PackListInfoModle packListInfoModle) {
        // Thousands commas are removed from qtys in place before it is split into whole and
        // fractional parts.
        packListInfoModle.qtys = packListInfoModle.qtys.replaceAll(",", "");
        int qty;
        String str = "";
        if (packListInfoModle.qtys.contains(".")) {
            double qtyValue = MyIntegerUtils.parseDouble(packListInfoModle.qtys);
            qty = (int) qtyValue;
            // keep the fractional part so it can be appended to the remainder
            str = qtyValue + "";
            // The fractional text is taken from the double's string form, so 10.5 keeps .5 while
            // 10.0 keeps .0.
            str = str.substring(str.indexOf("."), str.length());
        } else {
            qty = MyIntegerUtils.parseInt(packListInfoModle.qtys);
        }
        // packnumberValue must be a positive integer; the dialog guards keep it between 1 and
        // qtys.
        int packnumberValue = MyIntegerUtils.parseInt(packListInfoModle.packnumberValue);
        // Integer division gives full boxes: 10 pieces at 3 per box gives 3 boxes and a remainder
        // of 1; for 10.5 pieces the .5 is appended, giving 1.5.
        packNum = qty / packnumberValue;
        only = (qty - packNum * packnumberValue) + "";
        only += str;
        tv_only.setText("扣除装箱件数还剩余" + only + "个");
        // The remainder line shows only when something is left over after full boxes.
        if (MyIntegerUtils.parseDouble(only) > 0) {
            tv_only.setVisibility(View.VISIBLE);
        } else {
            tv_only.setVisibility(View.GONE);
        }
        tv_packNum.setText(packNum + "");
    }


    protected void getPackageActionProdDetailsPackGroupOnly(String prodQty, String newPackQty, PackListInfoModle packListInfoModle) {
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.NewProdDetailsPackGroup", mUser.rentid);
        // Sends the bills, product, per-box quantity, box count and current box; the callback
        // updates the row and may open the return dialog.
        paramats.setParameter("docnos",packListModle.docnos);
        paramats.setParameter("prodId", packListInfoModle.prodid);
        paramats.setParameter("prodQty",prodQty);
        paramats.setParameter("newPackQty", newPackQty);
        paramats.setParameter("packageId",packageId);
        new ApiCaller2(new GetPackageActionProdDetailsPackGroupOnly(this))
                .entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    public void setScanDatas(String prodCode, String pkNums, String originalCode, String qty, int tag, boolean isScan) {
        String count = "";
        // An empty code is refused before any request.
        if (StringUtil.isEmpty(prodCode)) {
            ToastUtil.showToast("条形码不能为空");
            return;
        }
        // Tag 1 scans use pkNums or 1 when it is empty; other tags use qty. E.g. tag 1 with pkNums
        // "" gives "1", with "6" gives "6"; tag 2 with qty "3.0" gives "3.0".
        if (StringUtil.isEmpty(pkNums) || tag != 1) {
            if (tag == 1) {
                count = "1";
            } else {
                count = qty;
            }
        } else {
            count = pkNums;
        }
        // Always sent as a single scan, click 1, so the callback plays the add sound.
        getPackageActionNewPackScanCodeOnline(prodCode, count, 1);
    }

    public boolean drowIsSame(String drawNo, PackListInfoModle packListInfoModle) {
        // The match mode comes from the isScanDrawingNumbers app value: "1" compares drowingno,
        // "2" checks each comma-separated entry of drawingnumbers; a missing or other value never
        // matches.
        if (AppContext.getInstance().get("isScanDrawingNumbers") != null) {
            if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "1")) {
                if (StringUtil.isSame(packListInfoModle.drowingno, drawNo)) {
                    return true;
                }
            } else if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "2")) {
                String[] ss = packListInfoModle.drawingnumbers.split(",");
                for (int j = 0; ss != null && j < ss.length; j++) {
                    if (StringUtil.isSame(ss[j], drawNo)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    protected void getPackageActionNewPackScanCodeOnline(String orginScanCode, String orginscanCount, int click) {
        // click 1 is a single scan sent with allScanCode "0"; 2 and 3 ask the server to take all
        // remaining lines with allScanCode "1". The count and click go to the callback for
        // feedback.
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.NewPackScanCodeOnline", mUser.rentid);
        paramats.setParameter("customerId", customerId);
        paramats.setParameter("customerName", customerName);
        paramats.setParameter("customerCode", customerCode);
        paramats.setParameter("docnos", packListModle.docnos);
        paramats.setParameter("packDetails", packDetails);
        paramats.setParameter("CustAddr", custAddr);
        paramats.setParameter("logisticsId", logisticsId);
        paramats.setParameter("deliveryId", deliveryId);
        paramats.setParameter("deliveryName", deliveryName);
        paramats.setParameter("deliveryType", deliveryType);
        paramats.setParameter("packageId", packageId);
        paramats.setParameter("packagecode", packagecode);
        paramats.setParameter("refCustomerName", refCustomerName);
        paramats.setParameter("scanCode", orginScanCode);
        paramats.setParameter("scanCount", orginscanCount);
        if (click == 1) {// 单扫
            paramats.setParameter("allScanCode", "0");
        } else {
            paramats.setParameter("allScanCode", "1");
        }
        new ApiCaller2(new GetPackageActionNewPackScanCodeOnline(this, orginscanCount, click))
                .entrace(Constant.getErpUrl(this), paramats, this, false);

    }


    protected void getPackageActionDeletePackageDetailByDocno(String prodId, String qty) {
        showLoadDialog();
        // Removes qty of the product from the current box; the callback updates the row like a
        // scan.
        Paramats paramats = new Paramats("PackageAction.DeletePackageDetailByDocno", mUser.rentid);
        paramats.setParameter("customerId", customerId);
        paramats.setParameter("docnos", packListModle.docnos);
        paramats.setParameter("packageId", packageId);
        paramats.setParameter("prodId", prodId);
        paramats.setParameter("qty", qty);
        new ApiCaller2(new GetPackageActionDeletePackageDetailByDocno(this))
                .entrace(Constant.getErpUrl(this), paramats, this, false);

    }

	public void setYetExamineNums(String prodids, String prodNums, String is_setqty, String currentpackageqty, String killNums) {
		PackListInfoModle findMoudle = null;
		//1.获取商品列表，通过扫描信息，更改已验数量
		for (int i = 0; i < mList.size(); i++) {
			// Every row with the product id is updated from the server's counts; if several match,
			// the last one is moved.
			if (StringUtil.isSame(mList.get(i).prodid, prodids)) {
				// qtys becomes prodNums plus is_setqty minus killNums and yetQty becomes is_setqty
				// minus killNums; e.g. 2, 5 and 1 give qtys 6 and yetQty 4.
				mList.get(i).qtys = MyDoubleUtils.sub(MyDoubleUtils.add(prodNums, is_setqty), killNums);
				mList.get(i).yetQty = MyDoubleUtils.sub(is_setqty, killNums);
				mList.get(i).currentpackageqty = currentpackageqty;
				mList.get(i).completeqty = killNums;
				findMoudle = mList.get(i);
				findMoudle.isSelect = true;

			}
		}

		//把当前扫描到的列表移动到第一位
		if (findMoudle != null) {
			// The scanned row moves to the top so the user sees what was just counted.
			mList.remove(findMoudle);
			mList.add(0, findMoudle);
		}

		//把已经验完的商品移动到下面
		listSorts.clear();
		// Rows whose inspected count reached the quantity go last; removeAll then addAll keeps
		// their relative order.
		for (int i = 0; i < mList.size(); i++) {
			if (MyIntegerUtils.parseDouble(mList.get(i).yetQty) >= MyIntegerUtils.parseDouble(mList.get(i).qtys)) {
				listSorts.add(mList.get(i));
			}
		}
		mList.removeAll(listSorts);
		mList.addAll(listSorts);
		packListInfoUpdateAdapter.notifyDataSetChanged();

		//2。判断是否都已经验货，更改全选按钮状态
		boolean isCheck = true;
		// isCheck starts true and becomes false if any row is unselected, or any selected row
		// still has yetQty below qtys.
		for (int m = 0; m < mList.size(); m++) {
			if (!mList.get(m).isSelect) {
				isCheck = false;
			}
		}

		//有选中的商品,且选中的商品，验货数量小于实际发货数量，不能点击全选按钮
		for (int m = 0; m < mList.size(); m++) {
			if (mList.get(m).isSelect) {
				if (MyIntegerUtils.parseDouble(mList.get(m).yetQty) < MyIntegerUtils.parseDouble(mList.get(m).qtys)) {
					isCheck = false;
				}
			}
		}
		if (isCheck) {
			ck.setChecked(true);
			//全部验完时，按任务模式决定是否获取已打包的单据明细
			if (isPackTag == 2 || isPackTag == 3) {
				// The mode is read from the wmsTaskMode preference, not from the field; unless it
				// is "1", a fully inspected list for role 2 or 3 loads done boxes and opens batch
				// pack.
				String wmsPackageCollaborationMode = sp.getString("wmsTaskMode") != null ? sp.getString("wmsTaskMode").toString() : "";
				if (!StringUtil.isSame(wmsPackageCollaborationMode,"1")) {
					getPackageActionGetDonePackBillDetails("0", 2);
				}
			}
		} else {
			ck.setChecked(false);
		}

		//3判断是否全部验完
		boolean isToPackage = true;
		// isToPackage is true only when every row's yetQty reached its qtys; an empty list counts
		// as done.
		for (int i = 0; i < mList.size(); i++) {
			if (MyIntegerUtils.parseDouble(mList.get(i).yetQty) < MyIntegerUtils.parseDouble(mList.get(i).qtys)) {
				isToPackage = false;
			}
		}

		String wmsPackageCollaborationMode = sp.getString("wmsTaskMode") != null ? sp.getString("wmsTaskMode").toString() : "";
		// Only in task mode "1" with examineState "3", and only once everything is inspected, is
		// the user asked to finish inspection.
		if (StringUtil.isSame(wmsPackageCollaborationMode,"1") && StringUtil.isSame(packListModle.examineState,"3")) {
			if (!isToPackage) {
				return;
			}
			//"已经全部验货，是否验货完成?"
			StringBuffer sb = new StringBuffer();
			// Collects docid of bills whose docno type is oo, top referenced bill type is ss and
			// refbehalfcusdelgoods type is not 1; if any, the presenter's dialog asks instead of
			// the plain prompt.
			for (int m = 0; m < mListDocnos.size(); m++) {
				if (StringUtil.isSame(DocnoMoreUtils.getDocnoTypeOther(mListDocnos.get(m).docno.toLowerCase()),"oo")) {
					if (StringUtil.isSame(DocnoMoreUtils.getDocnoTypeOther(mListDocnos.get(m).toprefbillcode.toLowerCase()),"ss")) {
						if (!StringUtil.isSame(DocnoMoreUtils.getDocnoTypeOther(mListDocnos.get(m).refbehalfcusdelgoods != null ? mListDocnos.get(m).refbehalfcusdelgoods.toLowerCase():""),"1")) {
							sb.append(mListDocnos.get(m).docid);
							sb.append(",");
						}
					}
				}
			}
			if (!StringUtil.isEmpty(sb.toString())) {
				packListInfoUpdatePresenter.showAllYetDocnoDialog(sb.toString(), new PackListInfoUpdateCallback.IGetOrErrorCallback() {
					@Override
					public void igetPrErrorSucess() {
						getTaskActionPackageCheckingComplete();
					}

					@Override
					public void igetPrErrorFailue() {
					}
				});
			} else {
				// The cancel button is labelled 是 and finishes inspection; the confirm button 否
				// only closes the prompt.
				new SweetAlertDialog(PackListInfoUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText("已经全部验货，是否验货完成?")
						.setCancelText("是")
						.setConfirmText("否")
						.showCancelButton(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								getTaskActionPackageCheckingComplete();
								sDialog.dismiss();
							}
						})
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(final SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						}).show();
			}
		}
	}

	public boolean getIsNullPackDatas() {
		//是否还有未验完的商品
		for (int i = 0; i < mList.size(); i++) {
			// True when some row still has qtys plus returnQty above yetQty; rows are checked only
			// through their docnosList, so a row with an empty one is skipped.
			for (int m = 0; m <mList.get(i).docnosList.size();m++) {
				if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(mList.get(i).qtys, mList.get(i).returnQty)) - MyIntegerUtils.parseDouble(mList.get(i).yetQty) > 0) {
					return true;
				}
			}
		}
		return false;
	}

	public void setScanDatasMove(PackListInfoModle mPackScanModale) {
		// Puts the given row first, moves rows whose yetQty reached qtys plus returnQty to the
		// end, refreshes and scrolls to the top.
		isClick = true;
		if (mPackScanModale != null) {
			mList.remove(mPackScanModale);
		}

		mList.add(0, mPackScanModale);
		//把已经验完的商品移动到下面
		listSorts.clear();
		for (int i = 0; i < mList.size(); i++) {
			if (MyIntegerUtils.parseDouble(mList.get(i).yetQty) >= MyIntegerUtils.parseDouble(MyDoubleUtils.add(mList.get(i).qtys, mList.get(i).returnQty))) {
				listSorts.add(mList.get(i));
			}
		}
		mList.removeAll(listSorts);
		mList.addAll(listSorts);
		packListInfoUpdateAdapter.notifyDataSetChanged();
		lv.setSelection(0);
	}

	public void setBottomDatas() {
		// Totals start as empty strings and grow through MyDoubleUtils; e.g. two selected rows of
		// 5 and 3 with 2 and 3 inspected show 已验:2项5件.
		allDatils = "";
		allQtys = "";
		yetDatils = "";
		yetQtys = "";
		boolean results = false;
		for (int i = 0; i < mList.size(); i++) {
			PackListInfoModle mPackListInfoModle = mList.get(i);
			if (mPackListInfoModle.isSelect) {
				results = true;
				allDatils = MyDoubleUtils.add(allDatils, "1");
				allQtys = MyDoubleUtils.add(allQtys, mPackListInfoModle.qtys);
				yetDatils = MyDoubleUtils.add(yetDatils, "1");
				yetQtys = MyDoubleUtils.add(yetQtys, mPackListInfoModle.yetQty);

			}
		}
		if (results) {
			tv_selectNums.setText("已验:" + yetDatils + "项" + yetQtys + "件");
		} else {
			// With nothing selected the label is cleared only for normal stock-out bills.
			if (StringUtil.isSame(is_normal_stkout,"1")) {
				tv_selectNums.setText("");
			}
		}

	}

	public void setProdNums() {

		for (int i = 0; i < mList.size(); i++) {
			// Turns server counts into display counts: qtys becomes qtys plus confirmqty minus
			// completeqty, yetQty becomes confirmqty minus completeqty; e.g. 4, 3 and 1 give 6 and
			// 2. It must run once per load, since a second run would add confirmqty again.
			mList.get(i).qtys = MyDoubleUtils.sub(MyDoubleUtils.add(mList.get(i).qtys, mList.get(i).confirmqty), mList.get(i).completeqty);
			mList.get(i).yetQty = MyDoubleUtils.sub(mList.get(i).confirmqty, mList.get(i).completeqty);
		}

		List<PackListInfoModle> mListTemp = new ArrayList<>();
		for (int i = 0; i < mList.size(); i++) {
			// Rows left with a quantity of exactly 0 are dropped from the list.
			if (MyIntegerUtils.parseDouble(mList.get(i).qtys) == 0) {
				mListTemp.add(mList.get(i));

			}
		}
		mList.removeAll(mListTemp);
		packListInfoUpdateAdapter.notifyDataSetChanged();
		setBottomDatas();

		if (!StringUtil.isSame(packListModle.state, "3")) {
			if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)) {
				tv_dGetNums.setText("待打包["+StringUtil.parseEmptyNumber(""+mList.size())+"]");
			} else {
				tv_dGetNums.setText("待打包["+StringUtil.parseEmptyNumber(""+mList.size())+"]");
			}
		}

		if (mList.size() == 0) {
			lr_bottom.setVisibility(View.VISIBLE);
		}else{
			lr_bottom.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 查询单据明细数量
	 */
	protected void getPackageActionGetPackBillDetailCount() {
		showLoadDialog();
		Paramats paramats = new Paramats("PackageAction.GetPackBillDetailCount", mUser.rentid);
		paramats.setParameter("docnos", packListModle.docnos);
		// isMine is "1" for the user's own task or the receive_id user, "0" otherwise.
		if (packListModle.isClickMyTask) {
			paramats.setParameter("isMine", "1");
		} else {
			if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)) {
				paramats.setParameter("isMine", "1");
			} else {
				paramats.setParameter("isMine", "0");
			}
		}
		ApiCaller2 apiCaller = new ApiCaller2(new GetPackageActionGetPackBillDetailCount(this));
		apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	protected void getPackageActionGetPackReturnProds(String packageId, String packagecode) {
		showLoadDialog();
		Paramats paramats = new Paramats("PackageAction.GetPackReturnProds", mUser.rentid);
		paramats.setParameter("packageId", packageId);
		// The box id and code go to the callback so the return dialog can confirm that box.
		ApiCaller2 apiCaller = new ApiCaller2(new GetPackageActionGetPackReturnProds(this, packageId, packagecode));
		apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	protected void getPackageActionCompletePackReturnProds(String packageId) {
		showLoadDialog();
		Paramats paramats = new Paramats("PackageAction.CompletePackReturnProds", mUser.rentid);
		paramats.setParameter("packageId", packageId);
		ApiCaller2 apiCaller = new ApiCaller2(new GetPackageActionCompletePackReturnProds(this));
		apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	protected void getPackageActionCompleteSplitPackage(String newPackQty,
														String selectPackageIds, String selectPackageCodes, List<PackListInfoModle> collaboratorUsers, List<PackListInfoModle> users) {

		showLoadDialog();
		Paramats paramats;
		// Mode 1 completes all boxes of the bills; other modes complete the current box, splitting
		// into selectPackageIds when given. The callback gets ids, codes and users for the return
		// dialog and SetPackages.
		if (StringUtil.isSame(wmsPackageCollaborationMode, "1")) {
			paramats = new Paramats("PackageAction.CompleteAllPackageForBillDocnos", mUser.rentid);
			paramats.setParameter("docnos", packListModle.docnos);
		} else {
			paramats = new Paramats("PackageAction.CompleteSplitPackage", mUser.rentid);
			paramats.setParameter("packageId", packageId);
			paramats.setParameter("packagecode", packagecode);
			if (!StringUtil.isEmpty(selectPackageIds)) {
				paramats.setParameter("selectPackageIds", selectPackageIds);
			}
		}
		paramats.setParameter("newPackQty", newPackQty);
		ApiCaller2 apiCaller = new ApiCaller2(new GetPackageActionCompleteSplitPackage(this, paramats, selectPackageIds, selectPackageCodes, collaboratorUsers, users));
		apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	public void addLogMsg(String method, String parameterStr, ReturnValue result) {
		// Logs only when the result parsed and the device is online; the remark holds elapsed
		// whole seconds since startReqtime, so 2.9 s shows 2, and whether Wi-Fi or mobile data is
		// used.
		if (result == null) {
			return;
		}
		String msg = "";
		if (ConnectivityUtil.isOnline(this)) {
			ErrorOrSlowHttp mErrorOrSlowHttp = new ErrorOrSlowHttp(this);
			if (CommonUtil.isWifi(PackListInfoUpdateActivity.this)) {
				msg = "用户使用的是wifi还是流量=wifi";
			} else {
				msg = "用户使用的是wifi还是流量=流量";
			}
			mErrorOrSlowHttp.addLogMsg(parameterStr, GsonUtil.converToJson(result),
					"action：" + method + "  reqTime：" + (System.currentTimeMillis() - startReqtime) / 1000 + "秒  remark："
							+ msg);
		}
	}

	protected void getTaskActionUpdateTaskState(String taskId) {
		// The callback switches the screen to packing by setting packType and examineState to "3".
		showLoadDialog();
		Paramats paramats = new Paramats("TaskAction.UpdateTaskState", mUser.rentid);
		paramats.setParameter("taskId", taskId);
		ApiCaller2 apiCaller = new ApiCaller2(new GetTaskActionUpdateTaskState(this));
		apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}


    //打印机设置
    public void setPrintSetDatas() {
        // Restores the print checkbox from isCkCheckPrint, if the checkbox has been bound by a
        // dialog.
        if (sp != null && sp.getBoolean("isCkCheckPrint")) {
            if (ckCheckPrint != null) {
                ckCheckPrint.setChecked(true);
            }
        } else {
            if (ckCheckPrint != null) {
                ckCheckPrint.setChecked(false);
            }
        }
        // The listed rentid values use a fixed spec and the selected TSC Wi-Fi printer; 40973 gets
        // 10*10*1, the others 10*8*1.
        if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "50149") || StringUtil.isSame(mUser.rentid, "40973")) {
            if (StringUtil.isSame(mUser.rentid, "40973")) {
                tv_checkSpec.setText("10*10*1");
            } else {
                tv_checkSpec.setText("10*8*1");
            }
            if (!"".equals(sp.getString("WIFILIST_TSC"))) {
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<List<WifiPrintModle>>() {
                }.getType();
                List<WifiPrintModle> wifiPrintModleList = gson.fromJson(sp.getString("WIFILIST_TSC"), type);
                if (wifiPrintModleList != null && wifiPrintModleList.size() != 0) {
                    // If several printers are flagged selected, the last one wins.
                    for (int i = 0; i < wifiPrintModleList.size(); i++) {
                        if (wifiPrintModleList.get(i).isSelect) {
                            wifiPrintModle = wifiPrintModleList.get(i);
                            tv_checkPrint.setText("TSC:" + StringUtil.parseEmpty(wifiPrintModle.name));
                        }
                    }
                }
            }
        } else {
            if (sp == null) {
                sp = new SharedPreferencesHelper(this);
            }
            // Other users see the selected Wi-Fi printer or the Bluetooth device name, then the
            // spec saved per user under PRINTSTYLEMODLEBAGS plus userid.
            if (StringUtil.isSame(sp.getString("ISWIFIORBILLS"), "WIFI")) {
                List<WifiPrintModle> wifiPrintModleList = null;
                if (!"".equals(sp.getString("WIFILIST"))) {
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<List<WifiPrintModle>>() {
                    }.getType();
                    wifiPrintModleList = gson.fromJson(sp.getString("WIFILIST"), type);
                }
                if (wifiPrintModleList != null) {
                    for (int i = 0; i < wifiPrintModleList.size(); i++) {
                        if (wifiPrintModleList.get(i).isSelect) {
                            tv_checkPrint.setText("wifi:" + wifiPrintModleList.get(i).name);
                        }
                    }
                }
            } else {
                tv_checkPrint.setText("蓝牙:" + StringUtil.parseEmpty(PrintDeviceUpdateActivity.buleName));
            }
            //规格
            if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "7*5*1")) {
                // Only spec names in this chain are shown; an unknown saved spec leaves the label
                // as it was, which the confirm checks treat as missing when empty.
                tv_checkSpec.setText("7*5*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "7*5*1(新1动)")) {
                tv_checkSpec.setText("7*5*1(新1动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "TYT8*5*1(动)")) {
                tv_checkSpec.setText("TYT8*5*1(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*5*1(动)")) {
                tv_checkSpec.setText("8*5*1(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*5*1(精简版)(动)")) {
                tv_checkSpec.setText("8*5*1(精简版)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*5*1(新1)(动)")) {
                tv_checkSpec.setText("8*5*1(新1)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*6*1(动)")) {
                tv_checkSpec.setText("8*6*1(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*6*1(新1)")) {
                tv_checkSpec.setText("8*6*1(新1)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*6*1(新2)(动)")) {
                tv_checkSpec.setText("8*6*1(新2)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*6*1(新3)")) {
                tv_checkSpec.setText("8*6*1(新3)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*6*1(新4)")) {
                tv_checkSpec.setText("8*6*1(新4)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "RB8*6*1(新5)(动)")) {
                tv_checkSpec.setText("RB8*6*1(新5)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "GNW9*6*1")) {
                tv_checkSpec.setText("GNW9*6*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "9*5*1(动)")) {
                tv_checkSpec.setText("9*5*1(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "XHW-9*6*1")) {
                tv_checkSpec.setText("XHW-9*6*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*5*1(简)(动)")) {
                tv_checkSpec.setText("10*5*1(简)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*5*1(新1)(动)")) {
                tv_checkSpec.setText("10*5*1(新1)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(完整)")) {
                tv_checkSpec.setText("10*8*1(完整)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(简化)")) {
                tv_checkSpec.setText("10*8*1(简化)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新1)")) {
                tv_checkSpec.setText("10*8*1(新1)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新2)")) {
                tv_checkSpec.setText("10*8*1(新2)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新3)")) {
                tv_checkSpec.setText("10*8*1(新3)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新4)")) {
                tv_checkSpec.setText("10*8*1(新4)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新5)")) {
                tv_checkSpec.setText("10*8*1(新5)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新6)(动)")) {
                tv_checkSpec.setText("10*8*1(新6)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新7)")) {
                tv_checkSpec.setText("10*8*1(新7)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新8)(动)")) {
                tv_checkSpec.setText("10*8*1(新8)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新9)(动)")) {
                tv_checkSpec.setText("10*8*1(新9)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新10)")) {
                tv_checkSpec.setText("10*8*1(新10)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新11)(动)")) {
                tv_checkSpec.setText("10*8*1(新11)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新12)")) {
                tv_checkSpec.setText("10*8*1(新12)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "ZY10*8*1")) {
                tv_checkSpec.setText("ZY10*8*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "YPT10*8*1")) {
                tv_checkSpec.setText("YPT10*8*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "HX10*8*1")) {
                tv_checkSpec.setText("HX10*8*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "WK10*6*1")) {
                tv_checkSpec.setText("WK10*6*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "WK10*8*1")) {
                tv_checkSpec.setText("WK10*8*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "HL10*7*1")) {
                tv_checkSpec.setText("HL10*7*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "HL10*7*1(精简)(动)")) {
                tv_checkSpec.setText("HL10*7*1(精简)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "LD8*6*1(新8)(动)(竖打)")) {
                tv_checkSpec.setText("LD8*6*1(新8)(动)(竖打)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*7*1(新1)")) {
                tv_checkSpec.setText("10*7*1(新1)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*7*1(新2)")) {
                tv_checkSpec.setText("10*7*1(新2)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*7*1(新2)(分店)")) {
                tv_checkSpec.setText("10*7*1(新2)(分店)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "KMJX10*7*1")) {
                tv_checkSpec.setText("KMJX10*7*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "WH10*10*1")) {
                tv_checkSpec.setText("WH10*10*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "BJSH10*10*1")) {
                tv_checkSpec.setText("BJSH10*10*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "BJSH10*10*1(新)")) {
                tv_checkSpec.setText("BJSH10*10*1(新)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "BJSH10*10*1(大通)")) {
                tv_checkSpec.setText("BJSH10*10*1(大通)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "YP10*10*1")) {
                tv_checkSpec.setText("YP10*10*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "MG10*10*1")) {
                tv_checkSpec.setText("MG10*10*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "ZZQT10*10*1")) {
                tv_checkSpec.setText("ZZQT10*10*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "ZZQT10*10*1(简)")) {
                tv_checkSpec.setText("ZZQT10*10*1(简)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "15*10*1(新1_竖打)")) {
                tv_checkSpec.setText("15*10*1(新1_竖打)");
            }
        }

        // Toggling also saves isCkCheckPrint, so the choice carries over to the next dialog.
        rl_checkPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (ckCheckPrint.isChecked()) {
                    ckCheckPrint.setChecked(false);
                    sp.putBoolean("isCkCheckPrint", false);
                } else {
                    ckCheckPrint.setChecked(true);
                    sp.putBoolean("isCkCheckPrint", true);
                }
            }
        });

        lr_setPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The listed rentid values pick a TSC printer (result on 105); others use the
                // general printer screen (result on 100).
                if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "50149") || StringUtil.isSame(mUser.rentid, "40973")) {
                    Intent intent = new Intent(PackListInfoUpdateActivity.this, TSCPrintDeviceActivity.class);
                    startActivityForResult(intent, 105);
                } else {
                    Intent intent = new Intent(PackListInfoUpdateActivity.this, PrintDeviceUpdateActivity.class);
                    intent.putExtra("TYPE_KEY", 1);
                    startActivityForResult(intent, 100);
                }
            }
        });
        lr_setSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The listed rentid values cannot change spec; others pick one on request 111.
                if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "50149") || StringUtil.isSame(mUser.rentid, "40973")) {
                    if (StringUtil.isSame(mUser.rentid, "40973")) {
                        ToastUtil.showToast("规格已经固定10*10*1");
                    } else {
                        ToastUtil.showToast("规格已经固定10*8*1");
                    }
                } else {
                    Intent mIntent = new Intent(PackListInfoUpdateActivity.this, PrintStyleActivity.class);
                    mIntent.putExtra("billsType", 0);
                    startActivityForResult(mIntent, 111);
                }
            }
        });
    }


    public void setYetPackClick() {
        // Packed tab: state "3" bills and the receive_id user see unsent boxes with adapter modes
        // 5 and 3; others see in-progress boxes with mode 2.
        setOnClick(2);
        if (StringUtil.isSame(packListModle.state, "3")) {
            packListInfoUpdateAdapter.getTopParamt(5);
            getPackageActionGetDonePackBillDetails("0", 1);
        } else {
            if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)) {
                packListInfoUpdateAdapter.getTopParamt(3);
                getPackageActionGetDonePackBillDetails("0", 1);
            } else {
                packListInfoUpdateAdapter.getTopParamt(2);
                getPackageActionGetIndoPackBillDetails();
            }
        }
    }


    public void PackageActionGetPacksPrintInfo(int typeCode) {
        // typeCode 1 prints directly and then reloads the details; 2 opens the print preview.
        showLoadDialog();
        Paramats params = new Paramats("PackageAction.GetPacksPrintInfo", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", mUser.userToken);
        params.setParameter("customerId", packListModle.customerid);
        params.setParameter("packAgeIds", packageYetIds);
        ApiCaller2 pC = new ApiCaller2(new PackageActionGetPacksPrintInfo(this, typeCode));
        pC.entrace(Constant.getErpUrl(this), params, this, false);

    }

    private void taskActionRecieveTask(String taskId, GetUndoPackBillSucess getUndoPackBillSucess) {
        // The continuation is stored because it fires only after RecieveTask, parameters, task
        // users and SetWmsPackageUserByTask have run, and only while pagTo is 2.
        this.getUndoPackBillSucess = getUndoPackBillSucess;
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.RecieveTask", mUser.rentid);
        paramats.setParameter("taskId", taskId);
        paramats.setParameter("currentUserId", mUser.userid);
        new ApiCaller2(new TaskActionRecieveTask(this, taskId)).entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    /**
     * 加入了自动刷新没有领到的任务中是否有新的数据
     */
    public void getPackageActionGetPackageTaskAgain() {
        // Same query as the task list, but the callback may merge other tasks and then updates the
        // task state.
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.GetPackageTask", mUser.rentid);
        paramats.setParameter("customerId", packListModle.customerid);
        paramats.setParameter("customeraddr", packListModle.customeraddr);
        paramats.setParameter("logisticsid", packListModle.logisticsid);
        paramats.setParameter("deliverId", packListModle.deliverid);
        paramats.setParameter("currentPackageDocnos", packListModle.docnos);
        new ApiCaller2(new GetPackageActionGetPackageTaskAgain(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    public void showCanGeteDialog() {
        // Full-screen, non-cancellable list of claimable tasks; closing it may merge claimed
        // bills.
        final Dialog dialogCanGet = new Dialog(this, R.style.Theme_Transparent);
        View vGetCan = LayoutInflater.from(this).inflate(R.layout.dialog_can_get, null);
        dialogCanGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCanGet.setContentView(vGetCan);
        dialogCanGet.show();
        lisnerItemDialogShowCanGeteDialog(vGetCan, dialogCanGet);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogCanGet.getWindow().getAttributes();
        lp.height = (int) (display.getHeight() * 1.0);
        lp.width = (int) (display.getWidth() * 1.0);
        dialogCanGet.getWindow().setAttributes(lp);
        dialogCanGet.setCancelable(false);
    }

    public void lisnerItemDialogShowCanGeteDialog(View vGetCan, final Dialog dialogCanGet) {
        ImageView img_x = (ImageView) vGetCan.findViewById(R.id.img_x);
        ListView lv_task = (ListView) vGetCan.findViewById(R.id.lv_task);
        TaskAdapYetterAdapter taskAdapYetterAdapter = new TaskAdapYetterAdapter(this, canGetList);
        // Claimed bill numbers collect here with trailing commas, kept per dialog.
        final StringBuffer bufferDocno = new StringBuffer();
        taskAdapYetterAdapter.setTaskClick(new TaskAdapYetterAdapter.TaskAdapYetterClick() {
            @Override
            public void getTask(final PackListInfoModle packListInfoModle) {
                //领取任务
                pagTo = 2;
                // pagTo 2 lets the set-users callback run this continuation, which updates the
                // task state, records progress and remembers the claimed bill number.
                taskActionRecieveTask(packListInfoModle.taskid, new GetUndoPackBillSucess() {
                    @Override
                    public void sucess() {
                        getTaskActionUpdateTaskState(packListInfoModle.taskid);
                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(PackListInfoUpdateActivity.this, packListInfoModle.taskid);
                        bufferDocno.append(packListInfoModle.refbilldocno);
                        bufferDocno.append(",");
                        if (dialogCanGet != null && dialogCanGet.isShowing()) {
                            if (!isFinishing()) {
                                dialogCanGet.dismiss();
                            }
                        }
                    }
                });
            }
        });
        lv_task.setAdapter(taskAdapYetterAdapter);
        img_x.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //已领取过单据时询问是否合并打包
                if (!StringUtil.isEmpty(bufferDocno.toString())) {
                    // Yes (the cancel button) appends the claimed numbers to docnos and reloads
                    // details; docnos then ends with a comma.
                    new SweetAlertDialog(PackListInfoUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("已经领取了部分单据，是否合并打包?")
                            .setCancelText("是")
                            .setConfirmText("否")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    packListModle.docnos = packListModle.docnos + "," + bufferDocno.toString();
                                    getPackageActionGetUndoPackBillDetails(0);
                                    sDialog.dismiss();
                                    if (dialogCanGet != null && dialogCanGet.isShowing()) {
                                        if (!isFinishing()) {
                                            dialogCanGet.dismiss();
                                        }
                                    }
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(final SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    if (dialogCanGet != null && dialogCanGet.isShowing()) {
                                        if (!isFinishing()) {
                                            dialogCanGet.dismiss();
                                        }
                                    }
                                }
                            }).show();
                } else {
                    if (dialogCanGet != null && dialogCanGet.isShowing()) {
                        if (!isFinishing()) {
                            dialogCanGet.dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * 查询领取任务的其他信息
     */
    public void getTaskActionGetPackageSameTask() {
        // No loading dialog, since the timer also calls this in the background.
        Paramats paramats = new Paramats("TaskAction.GetPackageSameTask", mUser.rentid);
        paramats.setParameter("customerId", packListModle.customerid);
        paramats.setParameter("customeraddr", packListModle.customeraddr);
        paramats.setParameter("logisticsid", packListModle.logisticsid);
        paramats.setParameter("deliverId", packListModle.deliverid);
        paramats.setParameter("taskId", packListModle.taskId);
        new ApiCaller2(new GetTaskActionGetPackageSameTask(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 获取可协助打包或是可以跟单发货的可领任务
     */
    public void getPackageActionGetPackageTask(boolean isClickSearch) {
        // Shows the loading dialog; the callback decides whether the can-get button shows and may
        // open the filter dialog.
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.GetPackageTask", mUser.rentid);
        paramats.setParameter("customerId", packListModle.customerid);
        paramats.setParameter("customeraddr", packListModle.customeraddr);
        paramats.setParameter("logisticsid", packListModle.logisticsid);
        paramats.setParameter("deliverId", packListModle.deliverid);
        paramats.setParameter("currentPackageDocnos", packListModle.docnos);
        new ApiCaller2(new GetPackageActionGetPackageTask(this, isClickSearch)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 查询扫描商品条码的控制参数
     */
    protected void getTaskActionGetScanProductCodeControl() {
        // The result can lock quantity editing for barcode lines.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetScanProductCodeControl", mUser.rentid);
        new ApiCaller2(new GetTaskActionGetScanProductCodeControl(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 获取wms配置的参数
     */
    protected void getTaskActionGetWmsUserParametersByIds(String taskId) {
        // Asks for the three named parameters; taskId only travels to the task-users request that
        // follows.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetWmsUserParametersByIds", mUser.rentid);
        paramats.setParameter("parameters", "wmsPackageCollaborationMode,wmsTaskMode,wmsIsAppointPacker");
        new ApiCaller2(new GetTaskActionGetWmsUserParametersByIds(this, taskId)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    protected void getTaskActionGetPackageTaskUsersByTaskId(String taskId, GetPackUsers getPackUsers) {
        // The request always uses packListModle.taskId; the taskId argument only travels to the
        // callback. With getPackUsers the callback hands over the lists and stops; without it, it
        // applies the pagTo logic.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetPackageTaskUsersByTaskId", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        new ApiCaller2(new GetTaskActionGetPackageTaskUsersByTaskId(this, taskId, getPackUsers)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    public interface GetPackUsers {
        /**
         * Receives the collaboratorUsers table first and the users table second.
         */
        void getUser(List<PackListInfoModle> collaboratorUsers, List<PackListInfoModle> userPackList);
    }

    public void getIsTask(List<PackListInfoModle> collaboratorUsers) {
        // Starts from 0 and scans the people: the current user as jobcategory "1" becomes 2 in
        // mode 1 or 3 otherwise, as "2" becomes 3; setVisibleData runs after each decision.
        isPackTag = 0;
        if (collaboratorUsers != null) {
            for (int i = 0; i < collaboratorUsers.size(); i++) {
                //岗位类别为1
                if (StringUtil.isSame(collaboratorUsers.get(i).jobcategory, "1")) {
                    //是当前登录用户
                    if (StringUtil.isSame(collaboratorUsers.get(i).userid, mUser.userid)) {
                        //打包协作模式不为1时直接结束
                        if (!StringUtil.isSame(wmsPackageCollaborationMode, "1")) {
                            // Outside mode 1 a packer match ends the scan at once; in mode 1 the
                            // scan continues, so a later inspector match can still make it 3.
                            isPackTag = 3;
                            setVisibleData();
                            return;
                        } else {
                            isPackTag = 2;
                            setVisibleData();
                        }
                    }
                }
                //岗位类别为2
                if (StringUtil.isSame(collaboratorUsers.get(i).jobcategory, "2")) {
                    //是当前登录用户
                    if (StringUtil.isSame(collaboratorUsers.get(i).userid, mUser.userid)) {
                        isPackTag = 3;
                        setVisibleData();
                        return;
                    }
                }
                //是接任务的人
                if (StringUtil.isSame(mUser.userid, packListModle.taskreceiverid)) {
                    if (isPackTag != 1 && isPackTag != 2 && isPackTag != 3) {
                        isPackTag = 0;
                    }
                }
            }
        } else {
            // A null list keeps the role at 0 for the receiver and for everyone else alike.
            if (StringUtil.isSame(mUser.userid, packListModle.taskreceiverid)) {
                isPackTag = 0;
            }
        }

        setVisibleData();

    }

    private void autoFlush() {
        if (null == mTimer) {
            mTimer = new Timer();
        }

        if (null == mTimeTask) {
            // The timer thread only posts message 1; timeHandler then runs the refresh on the main
            // thread, where views may be touched.
            mTimeTask = new TimerTask() {

                @Override
                public void run() {

                    Message message = new Message();
                    message.what = 1;
                    timeHandler.sendMessage(message);
                }

            };
        }

        if (null != mTimer && null != mTimeTask) {
            // 10 seconds before the first run, then every 60 seconds.
            mTimer.schedule(mTimeTask, 10000, 60 * 1000);
        }
    }

    public void setPrintXB(int tag, List<Map<String, Object>> rows) {
        int i;
        ArrayList<PrintInfoModle> dataPrints = new ArrayList<PrintInfoModle>();
        dataPrints.clear();
        for (i = 0; i < rows.size(); i++) {
            // Box numbers count down from the row count, so 3 rows get 3, 2, 1 before the list is
            // reversed below.
            PrintInfoModle modle = new PrintInfoModle();
            //单据编号 非电子面单
            modle.docno = rows.get(i).get("packagecode") != null ? rows.get(i).get("packagecode").toString() : "";
            //配货库房ID
            modle.packageid = String.valueOf(rows.get(i).get("packageid") != null ? rows.get(i).get("packageid").toString() : "");
            //刻客名称
            modle.keName = StringUtil.isEmpty(packListModle.refcustomer) ? packListModle.customername : packListModle.refcustomer;
            //件数
            modle.qty = String.valueOf(rows.get(i).get("qty") != null ? rows.get(i).get("qty").toString() : "");
            //箱号
            modle.xiangHao = "" + (rows.size() - i);
            //刻客所属连锁店铺
            modle.chainname = mUser.chainname;
            //收货人名字
            modle.customername = packListModle.customername;
            //条形码
            modle.pycode = String.valueOf(rows.get(i).get("pycode") != null ? rows.get(i).get("pycode").toString() : "");
            //目的地
            modle.arrivalplace = String.valueOf(rows.get(i).get("arrivalplace") != null ? rows.get(i).get("arrivalplace").toString() : "");
            //收货人的电话
            modle.tel = StringUtil.isSame(packListModle.state, "3") ? packListModle.receivemobile : packListModle.receiverphone;
            //收货人的收货地址
            modle.adress = String.valueOf(rows.get(i).get("customeraddr") != null ? rows.get(i).get("customeraddr").toString() : "");
            //登录的操作员的名字
            modle.userName = mUser.username;
            //登录的操作员的电话
            modle.mobile = mUser.mobile;
            modle.wuLiuName = String.valueOf(rows.get(i).get("logisticsname") != null ? rows.get(i).get("logisticsname").toString() : "");
            modle.wuLiuPhone = String.valueOf(rows.get(i).get("logisticsphone") != null ? rows.get(i).get("logisticsphone").toString() : "");
            modle.remark = "";
            modle.behalfamt = String.valueOf(rows.get(i).get("allbehalfamt") != null ? rows.get(i).get("allbehalfamt").toString() : "");
            modle.amt = String.valueOf(rows.get(i).get("amt") != null ? rows.get(i).get("amt").toString() : "");
            //送货方式
            modle.deliver_typename = String.valueOf(rows.get(i).get("deliver_typename") != null ? rows.get(i).get("deliver_typename").toString() : "");
            //代收货款
            modle.behalfcusdelgoods = String.valueOf(rows.get(i).get("behalfcusdelgoods") != null ? rows.get(i).get("behalfcusdelgoods").toString() : "");
            //单据备注
            modle.docRemarks = String.valueOf(rows.get(i).get("docremarks") != null ? rows.get(i).get("docremarks").toString() : "");
            //商品信息
            modle.prod_details = String.valueOf(rows.get(i).get("prod_details") != null ? rows.get(i).get("prod_details").toString() : "");
            //结算方式
            modle.mpaymentname = String.valueOf(rows.get(i).get("mpaymentname") != null ? rows.get(i).get("mpaymentname").toString() : "");
            //业务员信息 姓名， 电话
            modle.salemanname = String.valueOf(rows.get(i).get("salemanname") != null ? rows.get(i).get("salemanname").toString() : "");
            modle.salemobile = String.valueOf(rows.get(i).get("salemobile") != null ? rows.get(i).get("salemobile").toString() : "");
            //收货人信息,电话,地址，收货物流
            modle.receiver = String.valueOf(rows.get(i).get("receiver") != null ? rows.get(i).get("receiver").toString() : "");
            modle.receivemobile = String.valueOf(rows.get(i).get("receivemobile") != null ? rows.get(i).get("receivemobile").toString() : "");
            modle.logisticareaname = String.valueOf(rows.get(i).get("logisticareaname") != null ? rows.get(i).get("logisticareaname").toString() : "");
            //发货物流,到站信息
            modle.deliveryareaname = String.valueOf(rows.get(i).get("deliveryareaname") != null ? rows.get(i).get("deliveryareaname").toString() : "");
            modle.regionname = String.valueOf(rows.get(i).get("regionname") != null ? rows.get(i).get("regionname").toString() : "");
            //打包人id 打包人名字
            modle.packuserid = String.valueOf(rows.get(i).get("packuserid") != null ? rows.get(i).get("packuserid").toString() : "");
            modle.packusername = String.valueOf(rows.get(i).get("packusername") != null ? rows.get(i).get("packusername").toString() : "");
            //简写
            modle.shortname = String.valueOf(rows.get(i).get("shortname") != null ? rows.get(i).get("shortname").toString() : "");
            //创建人id，创建人名字
            modle.creater = String.valueOf(rows.get(i).get("creater") != null ? rows.get(i).get("creater").toString() : "");
            modle.creatername = String.valueOf(rows.get(i).get("creatername") != null ? rows.get(i).get("creatername").toString() : "");
            //包裹单据编号
            modle.refbillcodes = String.valueOf(rows.get(i).get("refbillcodes") != null ? rows.get(i).get("refbillcodes").toString() : "");
            //送货需求
            modle.customerpackagerownumber = String.valueOf(rows.get(i).get("customerpackagerownumber") != null ? rows.get(i).get("customerpackagerownumber").toString() : "");

            //总代收金额
            modle.allBehalfamtReq = String.valueOf(rows.get(i).get("allbehalfamt") != null ? rows.get(i).get("allbehalfamt").toString() : "");
            //客户承担运费
            modle.freightinstructions = String.valueOf(rows.get(i).get("freightinstructions") != null ? rows.get(i).get("freightinstructions").toString() : "");
            //收人地址
            modle.logisticsAddr = String.valueOf(rows.get(i).get("logisticsaddr") != null ? rows.get(i).get("logisticsaddr").toString() : "");
            //有打包客户名称时覆盖客户名称
            if (rows.get(i).get("packcustname") != null) {
                // A packcustname on the row replaces both the shown name and the customer name.
                modle.keName = rows.get(i).get("packcustname") != null ? rows.get(i).get("packcustname").toString() : "";
                modle.customername = rows.get(i).get("packcustname") != null ? rows.get(i).get("packcustname").toString() : "";
            }
            dataPrints.add(modle);
        }

        ArrayList<PrintInfoModle> dataSubList = new ArrayList<>();
        // Reversing puts box 1 first, matching the order of the printed labels.
        for (i = dataPrints.size() - 1; i >= 0; i--) {
            dataSubList.add(dataPrints.get(i));
        }
        // Tag 1 prints directly and then reloads details; tag 2 opens a preview screen.
        if (tag == 1) {
            if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "50149") || StringUtil.isSame(mUser.rentid, "40973")) {
                // TSC printing needs the selected printer and its font name.
                if (wifiPrintModle == null) {
                    ToastUtil.showToast("获取打印机模型出错，请联系开发攻城狮！");
                    return;
                } else if (StringUtil.isEmpty(wifiPrintModle.fontName)) {
                    ToastUtil.showToast("打印机的字形名称没添加哦！");
                    return;
                }

                // Each listed rentid uses its own label call; 80 and 60 or 100 and 100 are passed
                // as the label size arguments.
                if (StringUtil.isSame(mUser.rentid, "50149")) {
                    TSC_30BillsAndWifiPrintConnUtils.getInstance().getContext(this);
                    TSC_30BillsAndWifiPrintConnUtils.getInstance().sendLabel_8_6_HL(80, 60, wifiPrintModle, "" + dataSubList.size(), dataSubList);
                } else if (StringUtil.isSame(mUser.rentid, "40973")) {
                    TSC_30BillsAndWifiPrintConnUtils.getInstance().getContext(this);
                    TSC_30BillsAndWifiPrintConnUtils.getInstance().sendLabel_10_10_HB(100, 100, wifiPrintModle, "" + dataSubList.size(), dataSubList);
                } else {
                    TSC_30BillsAndWifiPrintConnUtils.getInstance().getContext(this);
                    TSC_30BillsAndWifiPrintConnUtils.getInstance().printWifiPackInfo(wifiPrintModle, "" + dataSubList.size(), dataSubList);
                }
            } else {
                // One print-selection entry per label, all set true.
                users.clear();
                for (i = 0; i < dataSubList.size(); i++) {
                    DaBaoPrintActivity.User user = new DaBaoPrintActivity.User(true);
                    users.add(user);
                }
                BillsAndWifiPrintConnUpdateUtils.getInstence().setPrintXB(dataSubList, users, false);
            }
            getPackageActionGetUndoPackBillDetails(0);
        } else {
            if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "50149") || StringUtil.isSame(mUser.rentid, "40973")) {
                // The rows go to the preview through the static ListInfoDetails bean; result 119
                // rebinds the print utility to this screen.
                BillsAndWifiPrintConnUpdateUtils.getInstence().onDestroyDialogHandle();
                Intent intent = new Intent(PackListInfoUpdateActivity.this, TSC_DaBaoPrintActivity.class);
                List<Object> data = new ArrayList<>();
                data.addAll(dataSubList);
                ListInfoDetails.setBean(data);
                intent.putExtra("customerId", packListModle.customerid);
                intent.putExtra("tag", tag);
                intent.putExtra("tagDSOrDocno", "1");
                startActivityForResult(intent, 119);
            } else {
                BillsAndWifiPrintConnUpdateUtils.getInstence().onDestroyDialogHandle();
                Intent intent = new Intent(PackListInfoUpdateActivity.this, DaBaoPrintActivity.class);
                List<Object> data = new ArrayList<>();
                data.addAll(dataSubList);
                ListInfoDetails.setBean(data);
                intent.putExtra("customerId", packListModle.customerid);
                intent.putExtra("tag", tag);
                intent.putExtra("tagDSOrDocno", "1");
                startActivityForResult(intent, 119);
            }
        }
    }


    /**
     * 设置显示不同的界面
     */
    public void setVisibleData() {
        // The finish-inspection button shows only for the task receiver while examineState is "3".
        if(StringUtil.isSame(packListModle.examineState, "3")){
            if(StringUtil.isSame(mUser.userid, packListModle.taskreceiverid)){
                tv_examineOk.setVisibility(View.VISIBLE);
            }else{
                tv_examineOk.setVisibility(View.GONE);
            }
        }else{
            tv_examineOk.setVisibility(View.GONE);
        }
        // Role 0 shows the scan area only with the start button in appointed-packer mode; roles 1
        // and 3 also show lr_scan, role 2 hides the scan area.
        switch (isPackTag) {
            case 0:
                if (StringUtil.isSame(wmsIsAppointPacker, "1")&&StringUtil.isSame(wmsTaskMode, "1") && !StringUtil.isSame(tv_batchPack.getText().toString(), "完成打包")) {
                    tv_batchPack.setVisibility(View.VISIBLE);
                } else {
                    tv_batchPack.setVisibility(View.GONE);
                }
                lr_myPack.setVisibility(View.VISIBLE);
                lr_scan.setVisibility(View.GONE);

                break;
            case 1:
                if (StringUtil.isSame(tv_batchPack.getText().toString(), "完成打包")) {
                    // For role 1 with the finish button, the first matching packer in usersTemp
                    // decides once; appointed mode on pagTo 3 or 1 hides the button.
                    if (usersTemp != null && usersTemp.size() != 0 && isFirst) {
                        for (int i = 0; i < usersTemp.size(); i++) {
                            if (StringUtil.isSame(usersTemp.get(i).jobcategory, "1")) {
                                if (StringUtil.isSame(usersTemp.get(i).userid, mUser.userid)) {
                                    if (StringUtil.isSame(wmsIsAppointPacker, "1")&&StringUtil.isSame(wmsTaskMode, "1")) {
                                        if( pagTo==3|| pagTo==1){
                                            tv_batchPack.setVisibility(View.GONE);
                                        }else {
                                            tv_batchPack.setVisibility(View.VISIBLE);
                                            lr_myPack.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        tv_batchPack.setVisibility(View.VISIBLE);
                                        lr_myPack.setVisibility(View.VISIBLE);
                                    }
                                    isFirst = false;
                                    return;
                                }
                            }
                        }
                        tv_batchPack.setVisibility(View.GONE);
                        lr_myPack.setVisibility(View.VISIBLE);
                    }else{
                        tv_batchPack.setVisibility(View.GONE);
                        lr_myPack.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(StringUtil.isSame(is_normal_stkout, "1")){
                        tv_batchPack.setVisibility(View.VISIBLE);
                    }else{
                        tv_batchPack.setVisibility(View.GONE);
                    }
                    lr_myPack.setVisibility(View.VISIBLE);
                }
                lr_scan.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (!StringUtil.isSame(tv_batchPack.getText().toString(), "完成打包")) {
                    tv_batchPack.setVisibility(View.GONE);
                } else {
                    if(StringUtil.isSame(is_normal_stkout, "1")){
                        tv_batchPack.setVisibility(View.VISIBLE);
                    }else{
                        tv_batchPack.setVisibility(View.GONE);
                    }
                }
                lr_myPack.setVisibility(View.GONE);
                break;
            case 3:
                if (StringUtil.isSame(is_normal_stkout, "1")) {
                    tv_batchPack.setVisibility(View.VISIBLE);
                } else {
                    tv_batchPack.setVisibility(View.GONE);
                }
                if (StringUtil.isSame(tv_batchPack.getText().toString(), "完成打包")) {
                    lr_myPack.setVisibility(View.VISIBLE);
                } else {
                    lr_myPack.setVisibility(View.GONE);
                }
                lr_scan.setVisibility(View.VISIBLE);
                break;
        }
        // The adapter gets the role and flags so rows can enable or disable editing.
        packListInfoUpdateAdapter.getTopPackTagParamt(isPackTag, wmsPackageCollaborationMode, wmsIsAppointPacker, wmsTaskMode);
        packListInfoUpdateAdapter.notifyDataSetChanged();
        // For rentid 50149 the pause button shows; a task id in the per-user PickList_stopOrStart
        // preference means it is paused, so the button offers 开始任务.
        if(StringUtil.isSame(mUser.rentid, "50149")){
            Gson gson=new Gson();
            if(!"".equals(sp.getString(mUser.userid+"PickList_stopOrStart"))){
                List<String> data = gson.fromJson(sp.getString(mUser.userid+"PickList_stopOrStart"), new TypeToken<List<String>>(){}.getType());
                for(int i=0; i<data.size(); i++){
                    if(StringUtil.isSame(data.get(i), packListModle.taskId)){
                        tv_stopOrStart.setText("开始任务");
                        break;
                    }
                }
            }else{
                tv_stopOrStart.setText("暂停任务");
            }
            tv_stopOrStart.setVisibility(View.VISIBLE);
        }else{
            tv_stopOrStart.setVisibility(View.GONE);
        }
    }

    /**
     * 显示全屏的协作对话框
     */
    public void showCooperationOnlyDialog(String collaborationRate, String packageUserRate, List<PackListInfoModle> collaboratorUsers, List<PackListInfoModle> users) {
        // userPacks points at the given users list so scanned packers land in the grid this dialog
        // shows.
        userPacks = users;
        dialogCooperationOnly = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cooperationonly, null);
        dialogCooperationOnly.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCooperationOnly.setContentView(view);
        dialogCooperationOnly.show();
        lisnerItemDialogCooperationOnly(view, dialogCooperationOnly, collaborationRate, packageUserRate, collaboratorUsers, users);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogCooperationOnly.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 1.0);
        p.width = (int) (d.getWidth() * 1.0);
        dialogCooperationOnly.getWindow().setAttributes(p);
        dialogCooperationOnly.setCancelable(false);
    }


    /**
     * 多人协同弹框
     *
     * @param view
     * @param dialog
     * @param examineProportion
     * @param packProportion
     * @param collaboratorUsers
     * @param users
     */
    public void lisnerItemDialogCooperationOnly(final View view, final Dialog dialog, String examineProportion, String packProportion, List<PackListInfoModle> collaboratorUsers, List<PackListInfoModle> users) {
        // Inspectors and packers are edited in two grids; the rate fields start from the server's
        // values.
        ImageView img_x;
        GridView gv_cooperationOnly;
        ImageView img_addCooperationOnly;
        GridView gv_packCooperation;
        ImageView img_addPackCooperation;
        ImageView img_reduceExamine;
        ImageView img_addExamine;
        EditText et_print_number_examine;
        ImageView img_reducePack;
        ImageView img_addPack;
        EditText et_print_number_pack;
        TextView tv_orderScan;
        TextView tv_goodsScan;
        ImageView img_orderScan;
        ImageView img_goodsScan;
        TextView tv_ok;


        //选择关闭
        img_x = (ImageView) view.findViewById(R.id.img_x);
        //验货人员展示
        gv_cooperationOnly = (GridView) view.findViewById(R.id.gv_cooperationOnly);
        //添加验货人员
        img_addCooperationOnly = (ImageView) view.findViewById(R.id.img_addCooperationOnly);

        //打包人员
        gv_packCooperation = (GridView) view.findViewById(R.id.gv_packCooperation);
        //添加打包人员
        img_addPackCooperation = (ImageView) view.findViewById(R.id.img_addPackCooperation);
        //验货比例--
        img_reduceExamine = (ImageView) view.findViewById(R.id.img_number_reduce_examine);
        //验货比例++
        img_addExamine = (ImageView) view.findViewById(R.id.img_number_add_examine);
        //验货比例输入
        et_print_number_examine = (EditText) view.findViewById(R.id.et_print_number_examine);
        //打包比例--
        img_reducePack = (ImageView) view.findViewById(R.id.img_number_reduce_pack);
        //打包比例++
        img_addPack = (ImageView) view.findViewById(R.id.img_number_add_pack);
        //打包人比例输入
        et_print_number_pack = (EditText) view.findViewById(R.id.et_print_number_pack);
        //订单扫码
        tv_orderScan = (TextView) view.findViewById(R.id.tv_orderScan);
        //商品扫码
        tv_goodsScan = (TextView) view.findViewById(R.id.tv_goodsScan);
        //订单扫码
        img_orderScan = (ImageView) view.findViewById(R.id.img_orderScan);
        //商品扫码
        img_goodsScan = (ImageView) view.findViewById(R.id.img_goodsScan);
        //确定按钮
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);

        //   这是原始比例
        et_print_number_examine.setText(examineProportion);
        et_print_number_pack.setText(packProportion);

        List<PackListInfoModle> checkMans = new ArrayList<PackListInfoModle>();
        List<PackListInfoModle> packMans = new ArrayList<PackListInfoModle>();

        // The inspector grid is active first, so scanned badges go to inspectors until the packer
        // area is tapped.
        tagClick = 1;
        gv_cooperationOnly.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
        gv_packCooperation.setBackgroundResource(R.drawable.textround_linegray_bcwhite);

        //选中验货人员区域
        tv_orderScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagClick = 1;
                gv_cooperationOnly.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
                gv_packCooperation.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
            }
        });

        //选中打包人员区域
        tv_goodsScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagClick = 2;
                gv_cooperationOnly.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
                gv_packCooperation.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);

            }
        });

        //打包订单扫码
        img_orderScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PackListInfoUpdateActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                // Request 221 adds a scanned inspector, 222 a packer, both through
                // getUserActionGetUsersSucess.
                startActivityForResult(intent, 221);
            }
        });

        //商品扫码
        img_goodsScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PackListInfoUpdateActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 222);
            }
        });

        // With no collaborators they are seeded from users; appointed mode on pagTo 3 or 1 takes
        // only jobcategory "2" users.
        if (collaboratorUsers == null || (collaboratorUsers != null && collaboratorUsers.size() == 0)) {
            collaboratorUsers = new ArrayList<PackListInfoModle>();
            if (users != null && users.size() != 0) {

                if (StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1") && (pagTo == 3 || pagTo == 1)) {
                    List<PackListInfoModle> collaboratorUsers2 = new ArrayList<PackListInfoModle>();
                    for (int i = 0; users != null && i < users.size(); i++) {
                        //验货
                        if (StringUtil.isSame(users.get(i).jobcategory, "2")) {
                            collaboratorUsers2.add(users.get(i));

                        }
                    }


                    collaboratorUsers.addAll(collaboratorUsers2);

                } else {
                    collaboratorUsers.addAll(users);
                }
            }

        } else {

            // Existing collaborators are split by jobcategory: "2" stay as inspectors, "1" move to
            // packers; appointed mode on pagTo 3 or 1 puts jobcategory "2" users first.
            if (StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1") && (pagTo == 3 || pagTo == 1)) {
                List<PackListInfoModle> collaboratorUsers2 = new ArrayList<PackListInfoModle>();
                if (users != null && users.size() != 0) {
                    for (int i = 0; users != null && i < users.size(); i++) {
                        //验货
                        if (StringUtil.isSame(users.get(i).jobcategory, "2")) {
                            collaboratorUsers2.add(users.get(i));
                        }
                    }
                }


                for (int i = 0; i < collaboratorUsers.size(); i++) {
                    //验货
                    if (StringUtil.isSame(collaboratorUsers.get(i).jobcategory, "2")) {
                        checkMans.add(collaboratorUsers.get(i));

                    }
                    //打包
                    else if (StringUtil.isSame(collaboratorUsers.get(i).jobcategory, "1")) {
                        packMans.add(collaboratorUsers.get(i));
                    }
                }

                collaboratorUsers.clear();
                collaboratorUsers.addAll(collaboratorUsers2);
                collaboratorUsers.addAll(checkMans);

            } else {

                for (int i = 0; i < collaboratorUsers.size(); i++) {
                    //验货
                    if (StringUtil.isSame(collaboratorUsers.get(i).jobcategory, "2")) {
                        checkMans.add(collaboratorUsers.get(i));

                    }
                    //打包
                    else if (StringUtil.isSame(collaboratorUsers.get(i).jobcategory, "1")) {
                        packMans.add(collaboratorUsers.get(i));
                    }
                }
                collaboratorUsers.clear();
                collaboratorUsers.addAll(checkMans);


            }
        }


        //当前登录用户排在最前
        for (int i = 0; i < collaboratorUsers.size(); i++) {
            // The current user is moved to the front of the list so they appear first.
            if (StringUtil.isSame(collaboratorUsers.get(i).userid, mUser.userid)) {
                PackListInfoModle mm = collaboratorUsers.get(i);
                collaboratorUsers.remove(mm);
                collaboratorUsers.add(0, mm);
            }
        }
        packListInfoCooperationOnlyAdapter = new PackListInfoCooperationOnlyAdapter(PackListInfoUpdateActivity.this, collaboratorUsers);
        // Stored in the field so scanned badges of type 1 go into the list this dialog shows.
        finalCollaboratorUsers = collaboratorUsers;

        final EditText finalEtExamine = et_print_number_examine;
        final EditText finalEtPack = et_print_number_pack;
        packListInfoCooperationOnlyAdapter.setPackListInfoCooperationDel(new PackListInfoCooperationOnlyAdapter.PackListInfoCooperationDel() {
            @Override
            public void delUserName(final PackListInfoModle packListInfoModle) {

                // The last inspector cannot be removed; local ones are removed at once, server
                // ones after DeleteTaskPackageUser with the current rates.
                if (finalCollaboratorUsers.size() == 1) {
                    ToastUtil.showToast("最后一个不能删除！");
                } else {


                    if (packListInfoModle.isLocal) {
                        //删除人员
                        finalCollaboratorUsers.remove(packListInfoModle);

                        packListInfoCooperationOnlyAdapter.notifyDataSetChanged();
                    } else {
                        getTaskActionDeleteTaskPackageUser(packListInfoModle.userid, finalEtExamine.getText().toString(), finalEtPack.getText().toString(), packListInfoModle.jobcategory, new TaskActionDeleteTaskPackageUserSucess() {
                            @Override
                            public void sucess() {
                                //删除人员
                                finalCollaboratorUsers.remove(packListInfoModle);

                                packListInfoCooperationOnlyAdapter.notifyDataSetChanged();
                            }
                        });

                    }


                }
            }
        });

        if (packMans.size() != 0) {
            packListInfoCooperationOnlyAdapter.getTopParamt(true);
            packListInfoCooperationOnlyAdapter.notifyDataSetChanged();
        } else {
            packListInfoCooperationOnlyAdapter.getTopParamt(true);
            packListInfoCooperationOnlyAdapter.notifyDataSetChanged();
        }

        gv_cooperationOnly.setAdapter(packListInfoCooperationOnlyAdapter);


        // Packers taken from collaborators are added to users, the list passed in, which may be
        // usersTemp.
        if (users != null && users.size() != 0) {
            users.addAll(packMans);
        } else {
            if (users == null) {
                users = new ArrayList<PackListInfoModle>();
            }
            users.clear();
            users.addAll(packMans);
            if (users != null) {
                users.size();
            }

        }

        List<PackListInfoModle> users2 = users;

        //直接指派打包人
        if (StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1") && (pagTo == 3 || pagTo == 1)) {
            // In appointed mode only jobcategory "1" remain; users2 is the same list as users, so
            // this edits it in place.
            List<PackListInfoModle> users3 = new ArrayList<PackListInfoModle>();
            if (users != null && users.size() != 0) {

                for (int i = 0; users != null && i < users.size(); i++) {
                    if (StringUtil.isSame(users.get(i).jobcategory, "1")) {
                        users3.add(users.get(i));
                    }
                }
            }
            users2.clear();
            users2.addAll(users3);


        }


        packListInfoCooperationOnlyPackgesAdapter = new PackListInfoCooperationOnlyAdapter(PackListInfoUpdateActivity.this, users2);
        packListInfoCooperationOnlyPackgesAdapter.getTopParamt(true);

        // The packer grid follows the same removal rules as the inspector grid.
        final List<PackListInfoModle> finalPackUsers = users2;
        packListInfoCooperationOnlyPackgesAdapter.setPackListInfoCooperationDel(new PackListInfoCooperationOnlyAdapter.PackListInfoCooperationDel() {
            @Override
            public void delUserName(final PackListInfoModle packListInfoModle) {

                if (finalPackUsers.size() == 1) {
                    ToastUtil.showToast("最后一个不能删除！");
                } else {


                    if (packListInfoModle.isLocal) {
                        finalPackUsers.remove(packListInfoModle);
                        packListInfoCooperationOnlyPackgesAdapter.notifyDataSetChanged();
                    } else {

                        getTaskActionDeleteTaskPackageUser(packListInfoModle.userid, finalEtExamine.getText().toString(), finalEtPack.getText().toString(), packListInfoModle.jobcategory, new TaskActionDeleteTaskPackageUserSucess() {
                            @Override
                            public void sucess() {
                                //删除人员
                                finalPackUsers.remove(packListInfoModle);
                                packListInfoCooperationOnlyPackgesAdapter.notifyDataSetChanged();
                            }
                        });

                    }


                }
            }

        });

        gv_packCooperation.setAdapter(packListInfoCooperationOnlyPackgesAdapter);

        img_addCooperationOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUserActionGetUsers(img_addCooperationOnly, finalCollaboratorUsers, null, null, null);
            }
        });


        img_addPackCooperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getUserActionGetUsers(null, null, null, img_addPackCooperation, finalPackUsers);
            }
        });

        //验货人员++
        img_addExamine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rates step by 1 inside 0..100, so 100 refuses +1 and 0 refuses -1.
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(finalEtExamine.getText().toString(), "1")) > 100) {
                    ToastUtil.showToast("比例不能大于100哦！");
                } else {
                    finalEtExamine.setText(MyDoubleUtils.add(finalEtExamine.getText().toString(), "1"));
                }
            }
        });
        //验货人员--
        img_reduceExamine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.sub(finalEtExamine.getText().toString(), "1")) < 0) {
                    ToastUtil.showToast("比例不能小于0哦！");
                } else {
                    finalEtExamine.setText(MyDoubleUtils.sub(finalEtExamine.getText().toString(), "1"));

                }
            }
        });


        //    打包人员++
        img_addPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(finalEtPack.getText().toString(), "1")) > 100) {
                    ToastUtil.showToast("比例不能大于100哦！");
                } else {
                    finalEtPack.setText(MyDoubleUtils.add(finalEtPack.getText().toString(), "1"));
                }
            }
        });

        //   打包人员--
        img_reducePack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.sub(finalEtPack.getText().toString(), "1")) < 0) {
                    ToastUtil.showToast("比例不能小于0哦！");
                } else {
                    finalEtPack.setText(MyDoubleUtils.sub(finalEtPack.getText().toString(), "1"));
                }
            }
        });

        //关闭
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    if (PackListInfoUpdateActivity.this.isFinishing() == false)
                        dialog.dismiss();
                }
            }
        });

        //确定
        final List<PackListInfoModle> finalCooperationUsers2 = collaboratorUsers;
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one inspector is needed; packers are required unless appointed mode
                // runs with pagTo 3 or 1.
                if (finalCooperationUsers2.size() == 0) {
                    ToastUtil.showToast("还未添加任何验货人！");
                } else if (finalPackUsers.size() == 0 && (   !StringUtil.isSame(wmsIsAppointPacker, "1") ||   !StringUtil.isSame(wmsTaskMode, "1")||   (pagTo != 3 && pagTo != 1))) {
                    ToastUtil.showToast("还未添加任何打包人！");
                } else {

                    // Closes the dialog, then saves both lists with tag 1, rates 50/50 and no
                    // continuation.
                    if (dialog != null && dialog.isShowing()) {
                        if (PackListInfoUpdateActivity.this.isFinishing() == false)
                            dialog.dismiss();
                    }
                    //1验货2打包3验货打包
                    getTaskActionSetWmsPackageUser(1, "", "50", "50", finalCooperationUsers2, finalPackUsers, null);
                }
            }
        });


    }


    /**
     * 多人协同弹框
     *
     * @param collaboratorUsers
     * @param users
     */
    public void showCooperationMoreDialog(List<PackListInfoModle> collaboratorUsers, List<PackListInfoModle> users) {
        // userMores points at the collaborator list so scanned badges of type 3 land in this grid.
        userMores = collaboratorUsers;
        View viewPhoto;
        dialogCooperationMore = new Dialog(this, R.style.Theme_Transparent);
        viewPhoto = LayoutInflater.from(this).inflate(R.layout.dialog_cooperationmore, null);


        dialogCooperationMore.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCooperationMore.setContentView(viewPhoto);
        dialogCooperationMore.show();
        lisnerItemDialogCooperationMore(viewPhoto, dialogCooperationMore, collaboratorUsers, users);

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialogCooperationMore.getWindow().getAttributes();
        attributes.height = (int) (defaultDisplay.getHeight() * 1.0);
        attributes.width = (int) (defaultDisplay.getWidth() * 1.);
        dialogCooperationMore.getWindow().setAttributes(attributes);

        dialogCooperationMore.setCancelable(false);

    }

    /*弹出协作人多个*/
    public void lisnerItemDialogCooperationMore(View view, final Dialog dialog, List<PackListInfoModle> collaboratorUsers, final List<PackListInfoModle> finalUsers) {
        final ImageView view1 = (ImageView) view.findViewById(R.id.img_x);
        final GridView gv_cooperationMore = (GridView) view.findViewById(R.id.gv_cooperationMore);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.lr_packMan);
        final TextView tv_packMan = (TextView) view.findViewById(R.id.tv_packMan);
        TextView view4 = (TextView) view.findViewById(R.id.tv_add);
        TextView view5 = (TextView) view.findViewById(R.id.tv_ok);
        TextView view6 = (TextView) view.findViewById(R.id.tv_cooperationMoreScan);
        ImageView view7 = (ImageView) view.findViewById(R.id.img_cooperationMoreScan);
        gv_cooperationMore.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
        // tagClick 3 routes scanned badges to this grid.
        tagClick = 3;
        view6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagClick = 3;
                gv_cooperationMore.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
            }
        });
        // Empty or missing collaborators are seeded from finalUsers.
        if (collaboratorUsers == null) {
            collaboratorUsers = new ArrayList<>();
            if (finalUsers != null && finalUsers.size() != 0) {
                collaboratorUsers.addAll(finalUsers);
            }
        } else if (collaboratorUsers.size() == 0) {
            if (finalUsers != null && finalUsers.size() != 0) {
                collaboratorUsers.addAll(finalUsers);
            }
        }

        //当前用户排到最前面
        for (int i = 0; i < collaboratorUsers.size(); i++) {
            // The current user is moved to the front of the list.
            if (StringUtil.isSame(collaboratorUsers.get(i).userid, mUser.userid)) {
                PackListInfoModle modle = collaboratorUsers.get(i);
                collaboratorUsers.remove(modle);
                collaboratorUsers.add(0, modle);
            }
        }
        final List<PackListInfoModle> finalCollaboratorUsers = collaboratorUsers;
        packListInfoCooperationOnlyAdapter = new PackListInfoCooperationOnlyAdapter(this, finalCollaboratorUsers);
        packListInfoCooperationOnlyAdapter.setPackListInfoCooperationDel(new PackListInfoCooperationOnlyAdapter.PackListInfoCooperationDel() {
            @Override
            public void delUserName(final PackListInfoModle packListInfoModle) {
                // The last collaborator cannot be removed; server-side removal sends empty rates,
                // so no rates go out.
                if (finalCollaboratorUsers.size() == 1) {
                    ToastUtil.showToast("最后一个不能删除！");
                    return;
                }
                if (packListInfoModle.isLocal) {
                    finalCollaboratorUsers.remove(packListInfoModle);
                    packListInfoCooperationOnlyAdapter.notifyDataSetChanged();
                } else {
                    //删除协作人
                    getTaskActionDeleteTaskPackageUser(packListInfoModle.userid, "", "", packListInfoModle.jobcategory, new TaskActionDeleteTaskPackageUserSucess() {
                        @Override
                        public void sucess() {
                            finalCollaboratorUsers.remove(packListInfoModle);
                            packListInfoCooperationOnlyAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        packListInfoCooperationOnlyAdapter.getTopParamt(true);
        gv_cooperationMore.setAdapter(packListInfoCooperationOnlyAdapter);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks one user into finalUsers, which is cleared first, and shows the name;
                // tv_add then appends it.
                getUserActionGetUsers(null, finalCollaboratorUsers, tv_packMan, null, finalUsers);
            }
        });
        view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(tv_packMan.getText().toString())) {
                    ToastUtil.showToast("还未选择任何的协作人数据！");
                    return;
                }
                if (finalUsers != null && finalUsers.size() != 0) {
                } else {
                    ToastUtil.showToast("还未选择任何协作人！");
                    return;
                }
                // Only the first picked user is compared with the list, and a duplicate id is
                // refused.
                for (int i = 0; i < finalCollaboratorUsers.size(); i++) {
                    if (StringUtil.isSame(finalCollaboratorUsers.get(i).userid, finalUsers.get(0).userid)) {
                        ToastUtil.showToast("列表已存在！");
                        return;
                    }
                }
                if (finalUsers != null && finalUsers.size() != 0) {
                    finalCollaboratorUsers.addAll(finalUsers);
                }
                packListInfoCooperationOnlyAdapter.notifyDataSetChanged();
            }
        });
        view7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PackListInfoUpdateActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 223);

            }
        });
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !PackListInfoUpdateActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        view5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalCollaboratorUsers.size() == 0) {
                    ToastUtil.showToast("还未添加任协作人！");
                    return;
                }
                // Saves with tag 2, collaborators only, no rates and no continuation.
                if (dialog != null && dialog.isShowing() && !PackListInfoUpdateActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                //添加协作人
                getTaskActionSetWmsPackageUser(2, "", null, null, finalCollaboratorUsers, null, null);

            }
        });

    }


    /*删除协作人*/
    public void getTaskActionDeleteTaskPackageUser(String deleteUserId, String collaborationRate, String packageUserRate, String jobcategory, final TaskActionDeleteTaskPackageUserSucess taskActionDeleteTaskPackageUserSucess) {
        // Rates are sent only when collaborationRate is non-empty.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.DeleteTaskPackageUser", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("deleteUserId", deleteUserId);
        paramats.setParameter("jobcategory", jobcategory);
        if (!StringUtil.isEmpty(collaborationRate)) {
            paramats.setParameter("collaborationRate", collaborationRate);
            paramats.setParameter("packageUserRate", packageUserRate);
        }
        new ApiCaller2<PackListInfoUpdateActivity>(new GetTaskActionDeleteTaskPackageUser(PackListInfoUpdateActivity.this, taskActionDeleteTaskPackageUserSucess)).entrace(Constant.getErpUrl(PackListInfoUpdateActivity.this), paramats, PackListInfoUpdateActivity.this, false);
    }


    public void getUserActionGetUsers(final ImageView img_addCooperationOnly, final List<PackListInfoModle> finalCollaboratorUsers, final TextView tv_packMan, final ImageView img_addPackCooperation, final List<PackListInfoModle> users) {
        // Which argument is non-null decides where the pick goes in GetUserActionGetUsers; a
        // packer anchor asks for packers only.
        showLoadDialog();
        Paramats paramats = new Paramats("UserAction.GetUsers", mUser.rentid);
        if (img_addPackCooperation != null) {
            paramats.setParameter("is_packer", "1");
        }
        paramats.setParameter("isOperater", "1");
        new ApiCaller2<PackListInfoUpdateActivity>(new GetUserActionGetUsers(PackListInfoUpdateActivity.this, img_addCooperationOnly, finalCollaboratorUsers, tv_packMan, img_addPackCooperation, users)).entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    //设置协作人
    protected void getTaskActionSetWmsPackageUser(final int tag, String taskId, String collaborationRate, String packageUserRate, final List<PackListInfoModle> collaboratorUsers, final List<PackListInfoModle> users, final ISetTaskActionSucess iSetTaskActionSucess) {
        // Tag 1 sends rates and adds users as packers; tag 2 sends collaborators only. An empty
        // taskId uses the current task.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.SetWmsPackageUserByTask", mUser.rentid);
        paramats.setParameter("taskId", StringUtil.isEmpty(taskId) ? packListModle.taskId : taskId);
        // packageId is sent only when a continuation follows.
        if (iSetTaskActionSucess != null) {
            paramats.setParameter("packageId", packageId);
        }

        List<Map<String, String>> maps = new ArrayList<>();
        if (collaboratorUsers != null && collaboratorUsers.size() != 0) {
            for (int j = 0; j < collaboratorUsers.size(); j++) {
                Map<String, String> map = new HashMap<>();
                map.put("UserId", collaboratorUsers.get(j).userid);
                map.put("UserName", collaboratorUsers.get(j).username);
                // Appointed mode on pagTo 3 or 1 keeps each collaborator's own flags, defaulting
                // to "1" and "2"; otherwise "1" and "2" are fixed.
                if (StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1")) {
                    if (pagTo == 3 || pagTo == 1) {
                        map.put("IsCollaboraors", StringUtil.isEmpty(collaboratorUsers.get(j).iscollaboraors) ? "1" : collaboratorUsers.get(j).iscollaboraors);
                    } else {
                        map.put("IsCollaboraors", "1");
                    }
                } else {
                    map.put("IsCollaboraors", "1");
                }
                if (StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1")) {
                    if (pagTo == 3 || pagTo == 1) {
                        map.put("JobCateGroy", StringUtil.isEmpty(collaboratorUsers.get(j).jobcategory) ? "2" : collaboratorUsers.get(j).jobcategory);
                    } else {
                        map.put("JobCateGroy", "2");
                    }
                } else {
                    map.put("JobCateGroy", "2");
                }
                maps.add(map);
            }
        }
        // Tag 1 packers keep their own flags with defaults "1" and "1".
        if (tag == 1) {
            paramats.setParameter("collaborationRate", collaborationRate);
            paramats.setParameter("packageUserRate", packageUserRate);
            if (users != null && users.size() != 0) {
                for (int j = 0; j < users.size(); j++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("UserId", users.get(j).userid);
                    map.put("UserName", users.get(j).username);
                    map.put("IsCollaboraors", StringUtil.isEmpty(users.get(j).iscollaboraors) ? "1" : users.get(j).iscollaboraors);
                    if (StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1")) {
                        if (pagTo == 3 || pagTo == 1) {
                            map.put("JobCateGroy", StringUtil.isEmpty(users.get(j).jobcategory) ? "1" : users.get(j).jobcategory);
                        } else {
                            map.put("JobCateGroy", "1");
                        }
                    } else {
                        map.put("JobCateGroy", "1");
                    }

                    maps.add(map);
                }
            }
        }
        // A packer picked in the append dialog is added as packer.
        if (!StringUtil.isEmpty(packAddName)) {
            Map<String, String> map = new HashMap<>();
            map.put("UserId", packAddId);
            map.put("UserName", packAddName);
            map.put("IsCollaboraors", "1");
            map.put("JobCateGroy", "1");
            maps.add(map);
        }

        paramats.setParameter("wmsPackageCollaborationMode", wmsPackageCollaborationMode);
        // The map list goes out as a JSON string built by fastjson.
        paramats.setParameter("collaboratorUsers", JSON.toJSONString(maps));
        StringBuffer stringBuffer = new StringBuffer();
        //其他选中任务的id
        for (int i = 0; packListInfoModlesSearchDocnos != null && i < packListInfoModlesSearchDocnos.size(); i++) {
            // Task ids of other selected bills go as otherTaskIds, skipping the current task and
            // empty ids.
            if (packListInfoModlesSearchDocnos.get(i).isSelectSS && !StringUtil.isSame(packListInfoModlesSearchDocnos.get(i).taskid, StringUtil.isEmpty(taskId) ? packListModle.taskId : taskId)
                    && !StringUtil.isEmpty(packListInfoModlesSearchDocnos.get(i).taskid)) {
                stringBuffer.append(packListInfoModlesSearchDocnos.get(i).taskid).append(",");
            }
        }
        if (!StringUtil.isEmpty(stringBuffer.toString())) {
            paramats.setParameter("otherTaskIds", stringBuffer.toString());
        }

        new ApiCaller2<PackListInfoUpdateActivity>(new GetTaskActionSetWmsPackageUser(PackListInfoUpdateActivity.this, collaboratorUsers, users, iSetTaskActionSucess)).entrace(Constant.getErpUrl(this), paramats, this, false);

    }


    @Override
    protected void onDestroy() {
        // Releases the sound player and the speech engine matching the API level, then the print
        // utility's dialog handle, before the superclass call.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().onDestroy();
        } else {
            BaiduSpeakUtils.getInstence().onDestroy();
        }
        BillsAndWifiPrintConnUpdateUtils.getInstence().getContext(this);
        BillsAndWifiPrintConnUpdateUtils.getInstence().onDestroyDialogHandle();
        super.onDestroy();
    }

    /*返空弹窗*/
    public void showYetPackIsReturn() {
        // Asks which box holds the returned parts; the list comes from listReturns.
        final Dialog dialogReturn = new Dialog(this, R.style.Theme_Transparent);
        View viewReturn = LayoutInflater.from(PackListInfoUpdateActivity.this).inflate(R.layout.dialog_return, null);
        dialogReturn.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogReturn.setContentView(viewReturn);
        dialogReturn.show();
        // 宽度设为屏幕的0.9
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialogReturn.getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.9);
        dialogReturn.getWindow().setAttributes(params);
        dialogReturn.setCancelable(false);

        ImageView view1 = (ImageView) viewReturn.findViewById(R.id.img_x);
        TextView tv_remark = (TextView) viewReturn.findViewById(R.id.tv_remark);
        tv_remark.setText("本单有配件需要返还客户，关联单号：" + StringUtil.parseEmpty(returnDocno) + "：已将返货配件装入以下箱包中：");
        ListView listReturn = (ListView) viewReturn.findViewById(R.id.lv);
        final PackListInfoModle pk = new PackListInfoModle();
        pk.pkName = "";
        pk.pkId = "";
        // An empty entry is inserted at the top of listReturns each time the dialog opens.
        listReturns.add(0, pk);
        final PackListInfoYetReturnAdapter yetReturnAdapter = new PackListInfoYetReturnAdapter(this, listReturns);
        yetReturnAdapter.setPackListInfoYetReturnOnClick(new PackListInfoYetReturnAdapter.PackListInfoYetReturnOnClick() {
            @Override
            public void click(PackListInfoModle pk) {
                // Single selection, matched by pkName.
                for (int i = 0; i < listReturns.size(); i++) {
                    if (StringUtil.isSame(listReturns.get(i).pkName, pk.pkName)) {
                        listReturns.get(i).isSelectPk = true;
                    } else {
                        listReturns.get(i).isSelectPk = false;
                    }
                }
                yetReturnAdapter.notifyDataSetChanged();
            }
        });
        listReturn.setAdapter(yetReturnAdapter);
        TextView view3 = (TextView) viewReturn.findViewById(R.id.tv_ok);
        TextView view2 = (TextView) viewReturn.findViewById(R.id.tv_cancle);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogReturn != null && dialogReturn.isShowing() && !isFinishing()) {
                    dialogReturn.dismiss();
                }
            }
        });
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogReturn != null && dialogReturn.isShowing() && !isFinishing()) {
                    dialogReturn.dismiss();
                }
            }
        });
        /*确认返还接口*/

        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirms the first selected box; with none selected a toast asks for one.
                boolean isBox = false;
                for (int i = 0; i < listReturns.size(); i++) {
                    if (listReturns.get(i).isSelectPk) {
                        isBox = true;
                        getPackageActionUpdatePackageConfirmReturn(dialogReturn, listReturns.get(i).pkId);
                        break;
                    }
                }
                if (!isBox) {
                    ToastUtil.showToast("还未选择任何的箱包！");
                    return;
                }

            }
        });
    }

    protected void getPackageActionUpdatePackageConfirmReturn(Dialog dialogReturn, String pkId) {
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.UpdatePackageConfirmReturn", mUser.rentid);
        paramats.setParameter("packageId", pkId);
        new ApiCaller2<PackListInfoUpdateActivity>(new GetPackageActionUpdatePackageConfirmReturn(PackListInfoUpdateActivity.this, dialogReturn)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    protected void getTaskActionPackageCheckingComplete() {
        // Success sets examineState "4" and hides the finish-inspection button.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.PackageCheckingComplete", mUser.rentid);
        paramats.setParameter("dosnos", packListModle.docnos);
        new ApiCaller2<PackListInfoUpdateActivity>(new GetTaskActionPackageCheckingComplete(PackListInfoUpdateActivity.this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /*打包完成指令*/
    protected void getPackageTaskActionPackageComplete() {
        // Success closes the screen.
        showLoadDialog();
        Paramats paramats = new Paramats("PackageTaskAction.PackageComplete", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        new ApiCaller2<PackListInfoUpdateActivity>(new GetPackageTaskActionPackageComplete(PackListInfoUpdateActivity.this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Both outcomes close the screen, since SetPackages is the last step after completing boxes.
     */
    private class GetPackageActionSetPackages extends DefaultHttpCallback {

        public GetPackageActionSetPackages(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();

            PackListInfoUpdateActivity.this.finish();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();

            PackListInfoUpdateActivity.this.finish();
        }
    }

    //设置弹框追加打包员
    public void showAddPack() {
        // Full-screen, non-cancellable append dialog; its box field receives scans through
        // dialogDocnoAdd.
        int viewId = R.layout.dialog_add_pack;
        int styleId = R.style.Theme_Transparent;
        dialogDocnoAdd = new Dialog(this, styleId);
        View view = LayoutInflater.from(this).inflate(viewId, null);
        dialogDocnoAdd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDocnoAdd.setContentView(view);
        dialogDocnoAdd.show();
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialogDocnoAdd
                .getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 1.0);
        p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕宽度
        dialogDocnoAdd.getWindow().setAttributes(p); // 设置生效
        dialogDocnoAdd.setCancelable(false);

        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
        // Kept in fields so the scan handlers and request 299 can fill them.
        tv_packAdd = (TextView) view.findViewById(R.id.tv_pack);
        LinearLayout lr_pack = (LinearLayout) view.findViewById(R.id.lr_pack);
        ImageView img_scan = (ImageView) view.findViewById(R.id.img_scan);
        tv_packNumAdd = (TextView) view.findViewById(R.id.tv_packNum);
        TextView tv_clean = (TextView) view.findViewById(R.id.tv_clean);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        lr_pack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUserActionGetUsersAdd();

            }
        });
        img_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(PackListInfoUpdateActivity.this, MipcaActivityCapture.class);
                in.putExtra("morevalue", 1);
                startActivityForResult(in, 299);
            }
        });
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogDocnoAdd != null && dialogDocnoAdd.isShowing() && !isFinishing()) {
                    dialogDocnoAdd.dismiss();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogDocnoAdd != null && dialogDocnoAdd.isShowing() && !isFinishing()) {
                    dialogDocnoAdd.dismiss();
                }
            }
        });
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_packNumAdd.setText("");

            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A packer is required; the box code may be empty.
                if (StringUtil.isEmpty(tv_packAdd.getText().toString())) {
                    ToastUtil.showToast("请选择打包员！");
                    return;
                }
                getPackageActionValidateAppendPackage();
            }
        });
    }

    //获取可追加的打包人员
    public void getUserActionGetUsersAdd() {
        // Lists packers only; the picker writes packAddName and packAddId.
        showLoadDialog();
        Paramats paramats = new Paramats("UserAction.GetUsers", mUser.rentid);
        paramats.setParameter("is_packer","1");
        paramats.setParameter("isOperater","1");
        new ApiCaller2(new GetUserActionGetUsersAdd(PackListInfoUpdateActivity.this)).entrace(Constant.getErpUrl(PackListInfoUpdateActivity.this), paramats, PackListInfoUpdateActivity.this, false);
    }

    //判断是否可以追加打包员
    public void getPackageActionValidateAppendPackage() {
        // appendPackageCode is the scanned or typed box code; the callback completes into the
        // returned box.
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.ValidateAppendPackage", mUser.rentid);
        paramats.setParameter("packageId", packageId);
        paramats.setParameter("appendPackageCode", tv_packNumAdd.getText().toString());
        new ApiCaller2(new GetPackageActionValidateAppendPackage(PackListInfoUpdateActivity.this)).entrace(Constant.getErpUrl(PackListInfoUpdateActivity.this), paramats, PackListInfoUpdateActivity.this, false);

    }

    //单包完成接口
    protected void getPackageActionCompleteSplitPackageAdd(String packId) {
        // Completes the current box into packId when given.
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.CompleteSplitPackage", mUser.rentid);
        paramats.setParameter("packageId", packageId);
        paramats.setParameter("packagecode", packagecode);
        if (!StringUtil.isEmpty(packId)) {
            paramats.setParameter("selectPackageIds", packId);
        }
        new ApiCaller2(new GetPackageActionCompleteSplitPackageAdd(PackListInfoUpdateActivity.this, paramats)).entrace(Constant.getErpUrl(PackListInfoUpdateActivity.this), paramats, PackListInfoUpdateActivity.this, false);
    }

    //暂停或开始任务
    protected void getTaskActionStopOrStartUserTask(String state) {
        // stopState "1" pauses, "0" starts.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.StopOrStartUserTask", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("taskUserId", mUser.userid);
        paramats.setParameter("stopState", state);
        new ApiCaller2(new GetTaskActionStopOrStartUserTask(PackListInfoUpdateActivity.this, state)).entrace(Constant.getErpUrl(PackListInfoUpdateActivity.this), paramats, PackListInfoUpdateActivity.this, false);
    }

    //分配打包任务
    protected void getPackageActionSetPackages(List<PackListInfoModle> finalCollaboratorUsers, List<PackListInfoModle> userPacks) {
        // Same payload rules as SetWmsPackageUserByTask, with fixed 50/50 rates and packageYetIds.
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.SetPackages", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("packageIds", packageYetIds);
        List<Map<String, Object>> coworkList = new ArrayList();
        if (finalCollaboratorUsers != null && finalCollaboratorUsers.size() != 0) {
            for (int i = 0; i < finalCollaboratorUsers.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("UserId", finalCollaboratorUsers.get(i).userid);
                map.put("UserName", finalCollaboratorUsers.get(i).username);
                if (StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1")) {
                    if (pagTo == 3 || pagTo == 1) {
                        map.put("IsCollaboraors", StringUtil.isEmpty(finalCollaboratorUsers.get(i).iscollaboraors) ? "1" : finalCollaboratorUsers.get(i).iscollaboraors);
                    } else {
                        map.put("IsCollaboraors", "1");
                    }
                } else {
                    map.put("IsCollaboraors", "1");
                }
                if (StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1")) {
                    if (pagTo == 3 || pagTo == 1) {
                        map.put("JobCateGroy", StringUtil.isEmpty(finalCollaboratorUsers.get(i).jobcategory) ? "2" : finalCollaboratorUsers.get(i).jobcategory);
                    } else {
                        map.put("JobCateGroy", "2");
                    }
                } else {
                    map.put("JobCateGroy", "2");
                }
                coworkList.add(map);
            }
        }
        paramats.setParameter("collaborationRate", "50");
        paramats.setParameter("packageUserRate", "50");
        if (userPacks != null && userPacks.size() != 0) {
            for (int i = 0; i < userPacks.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("UserId", userPacks.get(i).userid);
                map.put("UserName", userPacks.get(i).username);
                map.put("IsCollaboraors", StringUtil.isEmpty(userPacks.get(i).iscollaboraors) ? "1" : userPacks.get(i).iscollaboraors);
                if (StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1")) {
                    if (pagTo == 3 || pagTo == 1) {
                        map.put("JobCateGroy", StringUtil.isEmpty(userPacks.get(i).jobcategory) ? "1" : userPacks.get(i).jobcategory);
                    } else {
                        map.put("JobCateGroy", "1");
                    }
                } else {
                    map.put("JobCateGroy", "1");
                }
                coworkList.add(map);
            }
        }
        //追加拆包员
        if (!StringUtil.isEmpty(packAddName)) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserId", packAddId);
            map.put("UserName", packAddName);
            map.put("IsCollaboraors", "1");
            map.put("JobCateGroy", "1");
            coworkList.add(map);
        }

        paramats.setParameter("wmsPackageCollaborationMode", wmsPackageCollaborationMode);
        paramats.setParameter("collaboratorUsers", JSON.toJSONString(coworkList));

        new ApiCaller2(new GetPackageActionSetPackages(PackListInfoUpdateActivity.this)).entrace(Constant.getErpUrl(PackListInfoUpdateActivity.this), paramats, PackListInfoUpdateActivity.this, false);

    }


    public void setBaiDuInstence() {
        // LOLLIPOP and newer use SpeechUtils, older versions BaiduSpeakUtils; onDestroy releases
        // the same one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().initTTs(this);
        } else {
            BaiduSpeakUtils.getInstence().initTTs();
        }
    }

    public void setVoice(String type) {
        // Newer devices speak the text unless rentid is one of the two listed; otherwise the four
        // known words play bundled sounds and other text goes to BaiduSpeakUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")) {
            SpeechUtils.getInstance().speakText(type);
            return;
        }
        // Each play releases the previous player before creating a new one.
        switch (type) {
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
            default:
                BaiduSpeakUtils.getInstence().speak(type);
                break;
        }
    }

    //添加用户
    public void getUserActionGetUsersSucess(final int type, String userCode) {
        // Looks up a scanned user code and adds the first match as a local user; a duplicate
        // userid is refused.
        showLoadDialog();
        Paramats paramats = new Paramats("UserAction.GetUsers", mUser.rentid);
        paramats.setParameter("userCode", userCode);
        paramats.setParameter("isOperater","1");
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String response) {
                dismissLoadDialog();
                ReturnValue order = MyGsonUtils.parseJSON(response, ReturnValue.class);
                if (order != null) {
                    List<Map<String, Object>> dtlog = order.getDataTableFieldValue("dtUser");
                    if (dtlog.size() > 0) {
                        // Type 1 adds an inspector (jobcategory "2"), 2 a packer ("1"), others the
                        // multi list with the jobcategory by mode.
                        if (type == 1) {
                            for (int i = 0; i < finalCollaboratorUsers.size(); i++) {
                                if (StringUtil.isSame(finalCollaboratorUsers.get(i).userid, (dtlog.get(0).get("userid") != null) ? dtlog.get(0).get("userid").toString() : "")) {
                                    ToastUtil.showToast("列表已经存在！");
                                    return;
                                }
                            }
                            PackListInfoModle u = new PackListInfoModle();
                            u.userid = (dtlog.get(0).get("userid") != null) ? dtlog.get(0).get("userid").toString() : "";
                            u.username = (dtlog.get(0).get("username") != null) ? dtlog.get(0).get("username").toString() : "";
                            u.jobcategory = "2";
                            u.isLocal = true;
                            finalCollaboratorUsers.add(u);
                            packListInfoCooperationOnlyAdapter.notifyDataSetChanged();
                        } else if (type == 2) {
                            for (int i = 0; (userPacks != null && i < userPacks.size()); i++) {
                                if (StringUtil.isSame(userPacks.get(i).userid, (dtlog.get(0).get("userid") != null) ? dtlog.get(0).get("userid").toString() : "")) {
                                    ToastUtil.showToast("列表已存在！");
                                    return;
                                }
                            }
                            PackListInfoModle u = new PackListInfoModle();
                            u.userid = (dtlog.get(0).get("userid") != null) ? dtlog.get(0).get("userid").toString() : "";
                            u.username = (dtlog.get(0).get("username") != null) ? dtlog.get(0).get("username").toString() : "";
                            u.jobcategory = "1";
                            u.isLocal = true;
                            if (userPacks != null) {
                                userPacks.add(u);
                            }
                            packListInfoCooperationOnlyPackgesAdapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; (userMores != null && i < userMores.size()); i++) {
                                if (StringUtil.isSame(userMores.get(i).userid, (dtlog.get(0).get("userid") != null) ? dtlog.get(0).get("userid").toString() : "")) {
                                    ToastUtil.showToast("列表已存在！");
                                    return;
                                }
                            }
                            PackListInfoModle u = new PackListInfoModle();
                            u.userid = (dtlog.get(0).get("userid") != null) ? dtlog.get(0).get("userid").toString() : "";
                            u.username = (dtlog.get(0).get("username") != null) ? dtlog.get(0).get("username").toString() : "";
                            if (!StringUtil.isSame(wmsPackageCollaborationMode, "1")) {
                                u.jobcategory = "2";
                            } else {
                                u.jobcategory = "1";
                            }
                            u.isLocal = true;
                            if (userMores != null) {
                                userMores.add(u);
                            }
                            packListInfoCooperationOnlyAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.showmToast(PackListInfoUpdateActivity.this, "没有用户信息！");
                    }
                }
            }


            @Override
            public void onResponseFailed(String subject) {
                dismissLoadDialog();
                ReturnValue value = MyGsonUtils.parseJSON(subject, ReturnValue.class);
                if (value != null) {
                    ToastUtil.showToast(value.Message);
                } else {
                    ToastUtil.showToast(PackListInfoUpdateActivity.this.getString(R.string.server_error));
                }
            }

        }).entrace(Constant.getErpUrl(PackListInfoUpdateActivity.this), paramats, PackListInfoUpdateActivity.this, false);
    }//暂停和开始按钮的点击

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera scans follow the same role check as hardware scans.
        if ((requestCode == 99) && (resultCode == RESULT_OK)) {
            String code = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            if (code != null) {
                if ((isPackTag == 0 || isPackTag == 2) && (!StringUtil.isSame(wmsIsAppointPacker, "1") || !StringUtil.isSame(wmsTaskMode, "1"))) {
                    ToastUtil.showToast("任务人或者打包员不能扫码！");
                } else {
                    et_code.setText(code);//往文本框添加数据

                    setScanDatas(code, pkNums, originalCode, null, 1, true);
                }
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if ((requestCode == 221) && (resultCode == RESULT_OK)) {//接收扫到二维码
            // Requests 221, 222 and 223 carry badges and map to types 1, 2 and 3.
            String code = data.getStringExtra("productId");
            if (code != null) {
                String sendcode = StringUtil.decodeWord(code);
                String str[] = sendcode.split("@");
                if (str != null && str.length == 2) {
                    getUserActionGetUsersSucess(1, str[0]);
                }
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if ((requestCode == 222) && (resultCode == RESULT_OK)) {
            String code = data.getStringExtra("productId");
            if (code != null) {
                String sendcode = StringUtil.decodeWord(code);
                String str[] = sendcode.split("@");
                if (str != null && str.length == 2) {
                    getUserActionGetUsersSucess(2, str[0]);
                }

            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if ((requestCode == 223) && (resultCode == RESULT_OK)) {
            String code = data.getStringExtra("productId");
            if (code != null) {
                String sendcode = StringUtil.decodeWord(code);
                String str[] = sendcode.split("@");
                if (str != null && str.length == 2) {
                    getUserActionGetUsersSucess(3, str[0]);
                }
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if ((requestCode == 299) && (resultCode == RESULT_OK)) {
            String code = data.getStringExtra("productId");
            // Box codes use the same a=xb parsing as hardware scans.
            if (code != null && code.toLowerCase().contains("a=xb")) {
                code = code.replace("-", "");
                code = code.substring(code.indexOf("c=") + 2);
                if (code.indexOf("&") > 0) {
                    code = code.substring(0, code.indexOf("&"));
                }
            }

            if (code != null) {
                tv_packNumAdd.setText(code);
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 100) {
            // After the printer screen the print utility resumes and the labels refresh.
            BillsAndWifiPrintConnUpdateUtils.getInstence().onResume();
            setPrintSetDatas();
        } else if (requestCode == 105) {
            // After the TSC screen the selected printer is reloaded.
            if (!"".equals(sp.getString("WIFILIST_TSC"))) {
                Gson gson = new Gson();
                List<WifiPrintModle> datas = gson.fromJson(sp.getString("WIFILIST_TSC"), new TypeToken<List<WifiPrintModle>>() {
                }.getType());
                if (datas != null && datas.size() != 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isSelect) {
                            wifiPrintModle = datas.get(i);
                            tv_checkPrint.setText("TSC:" + StringUtil.parseEmpty(wifiPrintModle.name));
                        }
                    }
                }
            }
        } else if (requestCode == 111) {//返回接收
            setPrintSetDatas();
        } else if (requestCode == 119) {//返回接收
            BillsAndWifiPrintConnUpdateUtils.getInstence().setBuleTooUtils(this);
        } else if (requestCode == 199 && resultCode == 3) {
            // Photo and viewer results reload details.
            getPackageActionGetUndoPackBillDetails(0);
        } else if (requestCode == 198 && resultCode == 11) {
            getPackageActionGetUndoPackBillDetails(0);
        } else if (requestCode == 888 && resultCode == RESULT_OK && data != null) {
            //pc 打印机
            String pcPrintMac = data.getStringExtra("mac");
            String pcPrintMacXid = data.getStringExtra("mac_xid");
            String pcPrintMacRemark = data.getStringExtra("remark");
            // Shows the remark if any, otherwise the mac; all three values are saved.
            if (!StringUtil.isEmpty(pcPrintMac) && tv_pcPrintName != null) {
                tv_pcPrintName.setText(StringUtil.isEmpty(pcPrintMacRemark) ? pcPrintMac : pcPrintMacRemark);
                if (sp != null) {
                    sp.putString("PRINTPCMAC", pcPrintMac);
                    sp.putString("PRINTPCMACXID", pcPrintMacXid);
                    sp.putString("PRINTPCMACREMARK", pcPrintMacRemark);
                }

            }
        } else if (requestCode == 900 && resultCode == RESULT_OK && data != null) {
            //pc 打印机
            String pcPrintMac = data.getStringExtra("mac");
            String pcPrintMacXid = data.getStringExtra("mac_xid");
            String pcPrintMacRemark = data.getStringExtra("remark");
            // Requests 900 and 901 write into the presenter's views instead of this dialog's.
            if (!StringUtil.isEmpty(pcPrintMac) && packListInfoUpdatePresenter.tv_pcPrintName != null) {
                packListInfoUpdatePresenter.tv_pcPrintName.setText(StringUtil.isEmpty(pcPrintMacRemark) ? pcPrintMac : pcPrintMacRemark);
                if (sp != null) {
                    sp.putString("PRINTPCMAC", pcPrintMac);
                    sp.putString("PRINTPCMACXID", pcPrintMacXid);
                    sp.putString("PRINTPCMACREMARK", pcPrintMacRemark);
                }

            }
        } else if (requestCode == 889 && resultCode == RESULT_OK && data != null) {
            //pc 打印样式
            String rdlcid = data.getStringExtra("rdlcid");
            String rdlcName = data.getStringExtra("rdlcName");
            // Request 889 saves PRINTPCSTYLEID, used by the completion print.
            if (tv_printGuiGe_pc != null) {
                tv_printGuiGe_pc.setText(rdlcName);
                if (sp != null) {
                    sp.putString("PRINTPCSTYLEID", rdlcid);
                    sp.putString("PRINTPCSTYLENAME", rdlcName);
                }

            }
        } else if (requestCode == 890 && resultCode == RESULT_OK && data != null) {
            //pc 单据样式
            String rdlcid = data.getStringExtra("rdlcid");
            String rdlcName = data.getStringExtra("rdlcName");
            if (tv_printGuiGe_pc_docno != null) {
                tv_printGuiGe_pc_docno.setText(rdlcName);
                if (sp != null) {
                    sp.putString("PRINTPCSTYLEDOCNOID", rdlcid);
                    sp.putString("PRINTPCSTYLEDOCNONAME", rdlcName);
                }

            }
        } else if (requestCode == 901 && resultCode == RESULT_OK && data != null) {
            //pc 单据样式
            String rdlcid = data.getStringExtra("rdlcid");
            String rdlcName = data.getStringExtra("rdlcName");

            // Request 901 saves the bill style under its own keys.
            if (packListInfoUpdatePresenter.tv_printGuiGe_pc_docno != null) {
                packListInfoUpdatePresenter.tv_printGuiGe_pc_docno.setText(rdlcName);
                if (sp != null) {
                    sp.putString("PRINT_PC_BILL_STYLE_ID", rdlcid);
                    sp.putString("PRINT_PC_BILL_STYLE_NAME", rdlcName);
                }

            }
        }
    }

    private class GetTaskActionStopOrStartUserTask extends DefaultHttpCallback {
        String stopState;

        public GetTaskActionStopOrStartUserTask(Context context, String stopState) {
            super(context);
            this.stopState = stopState;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, returnValue.Message);
                // Pause records the task id for rentid 50149, then closes the screen.
                if (StringUtil.isSame(stopState, "1")) {
                    MobclickAgent.onEvent(PackListInfoUpdateActivity.this, "grounding_task_pause", UmengparameterUtils.setParameter());
                    if (StringUtil.isSame(mUser.rentid, "50149")) {
                        List<String> strings = null;
                        Gson gson = new Gson();
                        if (!"".equals(sp.getString(mUser.userid + "PickList_stopOrStart"))) {
                            strings = gson.fromJson(sp.getString(mUser.userid + "PickList_stopOrStart"), new TypeToken<List<String>>() {
                            }.getType());

                            if (strings != null) {
                                strings.add(packListModle.taskId);
                            }
                        } else {
                            strings = new ArrayList<>();
                            strings.add(packListModle.taskId);
                        }
                        String dataLogs = gson.toJson(strings);
                        sp.putString(mUser.userid + "PickList_stopOrStart", dataLogs);
                    }

                    finish();
                } else {
                    // Start removes the task id and restyles the button.
                    MobclickAgent.onEvent(PackListInfoUpdateActivity.this, "grounding_task_start", UmengparameterUtils.setParameter());
                    tv_stopOrStart.setText("暂停任务");
                    tv_stopOrStart.setBackgroundColor(getResources().getColor(R.color.color_juse));
                    tv_stopOrStart.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                    if (StringUtil.isSame(mUser.rentid, "50149")) {
                        List<String> strings = null;
                        Gson gson = new Gson();
                        if (!"".equals(sp.getString(mUser.userid + "PickList_stopOrStart"))) {
                            strings = gson.fromJson(sp.getString(mUser.userid + "PickList_stopOrStart"), new TypeToken<List<String>>() {
                            }.getType());
                            for (int i = 0; i < strings.size(); i++) {
                                if (StringUtil.isSame(strings.get(i), packListModle.taskId)) {
                                    strings.remove(i);
                                }
                            }
                        }
                        String dataLogs = gson.toJson(strings);
                        sp.putString(mUser.userid + "PickList_stopOrStart", dataLogs);
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));

            }
        }
    }

    private class GetPackageActionCompleteSplitPackageAdd extends DefaultHttpCallback {
        Paramats request;

        public GetPackageActionCompleteSplitPackageAdd(Context context, Paramats request) {
            super(context);
            this.request = request;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            MobclickAgent.onEvent(PackListInfoUpdateActivity.this, "pack_finish", UmengparameterUtils.setParameter());

            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);

            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
            // Success sets examineState "4" and recounts, whatever the message.
            packListModle.examineState = "4";
            getPackageActionGetPackBillDetailCount();
            // Logs under the mode's action name.
            String data = GsonUtil.converToJson(request);
            if (StringUtil.isSame(wmsPackageCollaborationMode, "1")) {
                addLogMsg("PackageAction.CompleteAllPackageForBillDocnos", data, returnValue);
            } else {
                addLogMsg("PackageAction.CompleteSplitPackage", data, returnValue);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }

        }
    }


    private class GetPackageActionValidateAppendPackage extends DefaultHttpCallback {

        public GetPackageActionValidateAppendPackage(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);

            if (value != null) {
                List<Map<String, Object>> maps = value.getDataTableFieldValue("dt");

                if (maps != null && maps.size() != 0) {
                    String id = "";
                    if (maps.get(0).get("packageid") != null) {
                        id = (maps.get(0).get("packageid").toString());
                    }

                    // Completes into the returned box, then reloads task users.
                    getPackageActionCompleteSplitPackageAdd(id);

                    getTaskActionGetPackageTaskUsersByTaskId(packListModle.taskId, null);

                    if (dialogDocnoAdd != null && dialogDocnoAdd.isShowing() && !isFinishing()) {
                        dialogDocnoAdd.dismiss();
                    }
                } else {
                    com.synetec.handscanner.util.ToastUtil.showmToast(PackListInfoUpdateActivity.this, "未获取到追加的箱包信息！");
                }
            } else {
                com.synetec.handscanner.util.ToastUtil.showmToast(PackListInfoUpdateActivity.this, "未获取到追加的箱包信息！");
            }

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                com.synetec.handscanner.util.ToastUtil.showToast(value.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

        }
    }

    //任务指定人员或者完成
    private class GetTaskActionSetWmsPackageUser extends DefaultHttpCallback {
        List<PackListInfoModle> users, collaboratorUsers;
        ISetTaskActionSucess iSetTaskActionSucess;

        public GetTaskActionSetWmsPackageUser(Context context, List<PackListInfoModle> collaboratorUsers, List<PackListInfoModle> users, ISetTaskActionSucess iSetTaskActionSucess) {
            super(context);
            this.collaboratorUsers = collaboratorUsers;
            this.users = users;
            this.iSetTaskActionSucess = iSetTaskActionSucess;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue person1 = GsonUtil.getPerson(result, ReturnValue.class);
            if (person1 != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, person1.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
            // Success clears the appended packer.
            packAddName = "";
            packAddId = "";
            // Fires the claim continuation only when pagTo is 2.
            if (pagTo == 2) {
                if (getUndoPackBillSucess != null) {
                    getUndoPackBillSucess.sucess();
                }
            }
            List<PackListInfoModle> packListInfoModles = new ArrayList<>();

            if (this.users != null) {
                packListInfoModles.addAll(this.users);
            }
            if (this.collaboratorUsers != null) {
                packListInfoModles.addAll(this.collaboratorUsers);
            }

            // Recomputes the role from both lists, then runs the continuation.
            getIsTask(packListInfoModles);
            if (iSetTaskActionSucess != null) {
                iSetTaskActionSucess.sucess();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            packAddName = "";
            packAddId = "";
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue person1 = GsonUtil.getPerson(result, ReturnValue.class);
            if (person1 != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, person1.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
            if (iSetTaskActionSucess != null) {
                iSetTaskActionSucess.failue();
            }
        }
    }

    //删除打包人员
    private class GetTaskActionDeleteTaskPackageUser extends DefaultHttpCallback {
        TaskActionDeleteTaskPackageUserSucess taskActionDeleteTaskPackageUserSucess;

        public GetTaskActionDeleteTaskPackageUser(Context context, TaskActionDeleteTaskPackageUserSucess taskActionDeleteTaskPackageUserSucess) {
            super(context);
            this.taskActionDeleteTaskPackageUserSucess = taskActionDeleteTaskPackageUserSucess;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = (ReturnValue) MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (returnValue != null) {
                // Runs the continuation only if the response parses.
                taskActionDeleteTaskPackageUserSucess.sucess();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person1 = GsonUtil.getPerson(result, ReturnValue.class);
            if (person1 != null) {
                ToastUtil.showToast(person1.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    //任务审核更新
    private class GetTaskActionPackageCheckingComplete extends DefaultHttpCallback {

        public GetTaskActionPackageCheckingComplete(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person1 = GsonUtil.getPerson(result, ReturnValue.class);
            if (person1 != null) {
                // Marks inspection finished and hides the button.
                packListModle.examineState = "4";
                tv_examineOk.setVisibility(View.GONE);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person1 = GsonUtil.getPerson(result, ReturnValue.class);
            if (person1 != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, person1.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 获取员工
     */
    private class GetUserActionGetUsersAdd extends DefaultHttpCallback {

        public GetUserActionGetUsersAdd(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            listUsers.clear();
            listUserIds.clear();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (returnValue != null) {
                List<Map<String, Object>> value = returnValue.getDataTableFieldValue("dtUser");
                if (value != null && value.size() != 0) {
                    for (int i = 0; i < value.size(); i++) {
                        listUsers.add(value.get(i).get("username") != null ? value.get(i).get("username").toString() : "");
                        listUserIds.add(value.get(i).get("userid") != null ? value.get(i).get("userid").toString() : "");
                    }
                    // The picker fills the append dialog's packer field.
                    SelectPicPopupWindow03 menuWindow = new SelectPicPopupWindow03(PackListInfoUpdateActivity.this, 56, listUsers, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object p) {
                            int position = (int) p;
                            tv_packAdd.setText(listUsers.get(position).toString());
                            packAddName = listUsers.get(position).toString();
                            packAddId = listUserIds.get(position).toString();
                        }
                    });
                    menuWindow.showAtLocation(tv_packAdd, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    ToastUtil.showToast(PackListInfoUpdateActivity.this, "没有查到员工数据！");
                }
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

    private class GetUserActionGetUsers extends DefaultHttpCallback {
        ImageView img_addCooperationOnly, img_addPackCooperation;
        TextView tv_packMan;
        List<PackListInfoModle> finalCollaboratorUsers, users;

        public GetUserActionGetUsers(Context context, ImageView img_addCooperationOnly, List<PackListInfoModle> finalCollaboratorUsers,
                                     TextView tv_packMan, ImageView img_addPackCooperation, List<PackListInfoModle> users) {
            super(context);
            this.img_addCooperationOnly = img_addCooperationOnly;
            this.finalCollaboratorUsers = finalCollaboratorUsers;
            this.tv_packMan = tv_packMan;
            this.img_addPackCooperation = img_addPackCooperation;
            this.users = users;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            listUsers.clear();
            listUserIds.clear();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (returnValue != null) {
                List<Map<String, Object>> value = returnValue.getDataTableFieldValue("dtUser");
                if (value != null && value.size() != 0) {
                    for (int i = 0; i < value.size(); i++) {
                        // Mode 1 lists every named user; other modes leave out the current user.
                        if (StringUtil.isSame(wmsPackageCollaborationMode, "1")) {
                            if (!StringUtil.isEmpty(value.get(i).get("username"))) {
                                listUsers.add(value.get(i).get("username") != null ? value.get(i).get("username").toString() : "");
                                listUserIds.add(value.get(i).get("userid") != null ? value.get(i).get("userid").toString() : "");
                            }
                        } else {
                            String userid = value.get(i).get("userid") != null ? value.get(i).get("userid").toString() : "";
                            if (!StringUtil.isSame(userid, mUser.userid)) {
                                if (!StringUtil.isEmpty(value.get(i).get("username"))) {
                                    listUsers.add(value.get(i).get("username") != null ? value.get(i).get("username").toString() : "");
                                    listUserIds.add(value.get(i).get("userid") != null ? value.get(i).get("userid").toString() : "");
                                }
                            }
                        }
                    }
                    SelectPicPopupWindow03 menuWindow = new SelectPicPopupWindow03(PackListInfoUpdateActivity.this, 56, listUsers, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object p) {
                            int position = (int) p;
                            // An inspector anchor adds an inspector, a packer anchor adds a
                            // packer, otherwise one user is picked for the multi dialog.
                            if (img_addCooperationOnly != null) {
                                for (int i = 0; i < finalCollaboratorUsers.size(); i++) {
                                    if (StringUtil.isSame(finalCollaboratorUsers.get(i).userid, listUserIds.get(position).toString())) {
                                        ToastUtil.showToast("列表已经存在！");
                                        return;
                                    }
                                }
                                PackListInfoModle packListInfoModle = new PackListInfoModle();
                                packListInfoModle.userid = listUserIds.get(position).toString();
                                packListInfoModle.username = listUsers.get(position).toString();
                                packListInfoModle.jobcategory = "2";
                                packListInfoModle.isLocal = true;
                                finalCollaboratorUsers.add(packListInfoModle);
                                packListInfoCooperationOnlyAdapter.notifyDataSetChanged();
                            } else {
                                for (int i = 0; i < users.size(); i++) {
                                    if (StringUtil.isSame(users.get(i).userid, listUserIds.get(position).toString())) {
                                        ToastUtil.showToast("列表已经存在！");
                                        return;
                                    }
                                }
                                if (img_addPackCooperation != null) {
                                    PackListInfoModle packListInfoModle = new PackListInfoModle();
                                    packListInfoModle.userid = listUserIds.get(position).toString();
                                    packListInfoModle.username = listUsers.get(position).toString();
                                    packListInfoModle.jobcategory = "1";
                                    packListInfoModle.isLocal = true;
                                    users.add(packListInfoModle);
                                    packListInfoCooperationOnlyPackgesAdapter.notifyDataSetChanged();
                                } else {
                                    // The multi dialog picks one user at a time: the list is
                                    // cleared and the name shown.
                                    users.clear();
                                    PackListInfoModle packListInfoModle = new PackListInfoModle();
                                    packListInfoModle.userid = listUserIds.get(position).toString();
                                    packListInfoModle.username = listUsers.get(position).toString();
                                    if (!StringUtil.isSame(wmsPackageCollaborationMode, "1")) {
                                        packListInfoModle.jobcategory = "2";
                                    } else {
                                        packListInfoModle.jobcategory = "1";
                                    }
                                    packListInfoModle.isLocal = true;
                                    users.add(packListInfoModle);
                                    tv_packMan.setText(packListInfoModle.username);
                                }
                            }
                        }
                    });
                    // The popup is anchored to whichever control was passed.
                    if (img_addCooperationOnly != null) {
                        menuWindow.showAtLocation(img_addCooperationOnly, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        if (img_addPackCooperation != null) {
                            menuWindow.showAtLocation(img_addPackCooperation, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else {
                            menuWindow.showAtLocation(tv_packMan, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                } else {
                    ToastUtil.showToast(PackListInfoUpdateActivity.this, "没有查到员工数据！");
                }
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

    //打包任务重置/取消
    private class GetPackageActionUpdatePackageConfirmReturn extends DefaultHttpCallback {
        Dialog dialogReturn;

        public GetPackageActionUpdatePackageConfirmReturn(Context context, Dialog dialogReturn) {
            super(context);
            this.dialogReturn = dialogReturn;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person1 = GsonUtil.getPerson(result, ReturnValue.class);
            if (dialogReturn != null) {
                if (dialogReturn.isShowing() && !PackListInfoUpdateActivity.this.isFinishing()) {
                    dialogReturn.dismiss();
                }
            }
            if (person1 != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, person1.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person1 = GsonUtil.getPerson(result, ReturnValue.class);
            if (person1 != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, person1.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    //打包任务完成
    private class GetPackageTaskActionPackageComplete extends DefaultHttpCallback {

        public GetPackageTaskActionPackageComplete(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue person1 = GsonUtil.getPerson(result, ReturnValue.class);
            if (person1 != null) {
                MobclickAgent.onEvent(PackListInfoUpdateActivity.this, "pack_finish", UmengparameterUtils.setParameter());
                ToastUtil.showToast(PackListInfoUpdateActivity.this, person1.Message);
                finish();
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue person1 = GsonUtil.getPerson(result, ReturnValue.class);
            if (person1 != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, person1.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 获取角色权限设置(wms_users_parameters)
     */
    private class GetTaskActionGetWmsUserParametersByIds extends DefaultHttpCallback {

        String taskId;

        public GetTaskActionGetWmsUserParametersByIds(Context context, String taskId) {
            super(context);

            this.taskId = taskId;
        }

        @Override
        public void onResponseSuccess(String result) {

            ReturnValue returnValue = GsonUtil.getPerson(result,ReturnValue.class);

            if(returnValue!=null)
            {
                List<Map<String, Object>> mData = returnValue.getDataTableFieldValue("dt");

                if(mData!=null &&  mData.size()!=0)
                {
                    // Each row sets the field whose id matches.
                    for (int i = 0; i < mData.size(); i++)
                    {
                        String id_temp = (mData.get(i).get("id") != null ? mData.get(i).get("id").toString() : "");

                        if(StringUtil.isSame(id_temp,"wmsPackageCollaborationMode"))
                        {
                            wmsPackageCollaborationMode = (mData.get(i).get("value")!=null?mData.get(i).get("value").toString() : "");
                        }
                        else if(StringUtil.isSame((mData.get(i).get("id")!=null?mData.get(i).get("id").toString() : ""),"wmsIsAppointPacker"))
                        {
                            wmsIsAppointPacker = (mData.get(i).get("value")!=null?mData.get(i).get("value").toString() : "");

                        }

                        else if(StringUtil.isSame((mData.get(i).get("id")!=null?mData.get(i).get("id").toString() : ""),"wmsTaskMode"))
                        {
                            wmsTaskMode = (mData.get(i).get("value")!=null?mData.get(i).get("value").toString() : "");

                        }
                    }
                }
            }
            else
            {
                ToastUtil.showToast(PackListInfoUpdateActivity.this,getString(R.string.server_error));
            }


            wmsIsAppointPacker =  "1";
            wmsTaskMode =  "1";

            // Both outcomes go on to the task users request.
            getTaskActionGetPackageTaskUsersByTaskId(taskId, null);
        }

        @Override
        public void onResponseFailed(String result) {

            ReturnValue person = GsonUtil.getPerson(result,ReturnValue.class);
            if(person!=null){
                ToastUtil.showToast(PackListInfoUpdateActivity.this,person.Message);
            }else{
                ToastUtil.showToast(PackListInfoUpdateActivity.this,getString(R.string.server_error));
            }

            wmsIsAppointPacker =  "1";
            wmsTaskMode =  "1";

            getTaskActionGetPackageTaskUsersByTaskId(taskId, null);

        }
    }//是否合作承担模式

    /**
     * 获取打包任务的人员
     */
    private class GetTaskActionGetPackageTaskUsersByTaskId extends DefaultHttpCallback {

        String taskId;
        GetPackUsers getPackUsers;

        public GetTaskActionGetPackageTaskUsersByTaskId(Context context, String taskId, GetPackUsers getPackUsers) {
            super(context);

            this.taskId = taskId;
            this.getPackUsers = getPackUsers;
        }

        @Override
        public void onResponseSuccess(String result) {

            ReturnValue person = GsonUtil.getPerson(result,ReturnValue.class);

            if(person!=null){

                // The users table goes to cusers and usersTemp, collaboratorUsers to users.
                List<PackListInfoModle> cusers = person.getPersons("users",PackListInfoModle.class) ;

                usersTemp = person.getPersons("users",PackListInfoModle.class) ;

                List<PackListInfoModle> users = person.getPersons("collaboratorUsers",PackListInfoModle.class);

                String cooperationrate = person.getDataFieldValue("collaborationRate");
                String packagerate =person.getDataFieldValue("packageUserRate");

                if (cusers == null) {
                    cusers = new ArrayList<PackListInfoModle>();
                }

                // With a receiver the lists are handed over and nothing else runs.
                if (getPackUsers != null) {
                    getPackUsers.getUser(users, cusers);
                    return;
                } else {

                    // Only the first server user is kept in cusers.
                    cusers.clear();
                    if (usersTemp != null && usersTemp.size() != 0) {

                        cusers.add(usersTemp.get(0));
                    }

                    // Modes 0 and 2 share one path, 1 another; other values toast.
                    switch (StringUtil.parseEmpty(wmsPackageCollaborationMode)) {
                        case "0":
                        case "2":

                            // pagTo 3 computes the role; 1 opens a collaboration dialog; 2 saves
                            // users.
                            if (pagTo == 3) {

                                if (users == null || (users != null && users.size() == 0)) {

                                    if (!StringUtil.isSame(packListModle.state, "3")) {

                                        if (cusers == null || cusers.size() == 0) {
                                            getIsTask(null);
                                        } else {
                                            getIsTask(cusers);
                                        }
                                    }

                                } else {
                                    if (cusers == null || cusers.size() == 0) {
                                        getIsTask(users);
                                    } else {
                                        List<PackListInfoModle> modles = new ArrayList<PackListInfoModle>();

                                        modles.addAll(cusers);
                                        modles.addAll(users);
                                        getIsTask(modles);
                                    }
                                }

                            } else if (pagTo == 1) {
                                showCooperationMoreDialog(users, cusers);

                            } else {

                                if (users == null) {
                                    users = new ArrayList<PackListInfoModle>();
                                    if (cusers != null && cusers.size() != 0) {
                                        users.addAll(cusers);
                                    }
                                } else if (users.size() == 0) {
                                    if (cusers != null && cusers.size() != 0) {
                                        users.addAll(cusers);
                                    }
                                }

                                getTaskActionSetWmsPackageUser(2,taskId, null, null, users, null, null);

                            }

                            break;
                        case "1":

                            if (pagTo == 3) {

                                if (users == null || (users != null && users.size() == 0)) {

                                    if (!StringUtil.isSame(packListModle.state, "3")) {

                                        if (cusers == null || cusers.size() == 0) {
                                            getIsTask(null);
                                        } else {
                                            getIsTask(cusers);
                                        }
                                    }

                                } else {
                                    if (cusers == null || cusers.size() == 0) {
                                        getIsTask(users);
                                    } else {
                                        List<PackListInfoModle> modles = new ArrayList<PackListInfoModle>();

                                        modles.addAll(cusers);
                                        modles.addAll(users);
                                        getIsTask(modles);
                                    }
                                }

                            } else if (pagTo == 1) {
                                // Mode 1 opens the single-collaboration dialog with usersTemp.
                                showCooperationOnlyDialog(cooperationrate, packagerate, users,  usersTemp);

                            } else {

                                List<PackListInfoModle> usersA = new ArrayList<>();
                                List<PackListInfoModle> usersB = new ArrayList<>();

                                if (users == null) {
                                    users = new ArrayList<PackListInfoModle>();
                                    if (cusers != null && cusers.size() != 0) {
                                        users.addAll(cusers);
                                    }
                                } else if (users.size() == 0) {
                                    if (cusers != null && cusers.size() != 0) {
                                        users.addAll(cusers);
                                    }
                                } else {
                                    // Mode 1 saving splits jobcategory "2" from "1".
                                    for (int i = 0; i < users.size(); i++) {
                                        if (StringUtil.isSame(users.get(i).jobcategory, "2")) {
                                            usersA.add(users.get(i));
                                        } else if (StringUtil.isSame(users.get(i).jobcategory, "1")) {
                                            usersB.add(users.get(i));
                                        }
                                    }

                                    users.clear();
                                    users.addAll(usersA);
                                }


                                if (users != null && users.size() != 0) {
                                    cusers.clear();
                                    cusers.addAll(usersB);
                                } else if (cusers == null) {
                                    cusers = new ArrayList<>();
                                }

                                getTaskActionSetWmsPackageUser(1,taskId, cooperationrate, packagerate, users, cusers, null);
                            }
                            break;
                        default:
                            ToastUtil.showToast("无法获取到操作模式！");
                            break;
                    }
                }

                // pagTo 3 continues with bill counts; otherwise the loading dialog closes.
                if (pagTo == 3) {
                    getPackageActionGetPackBillDetailCount();
                } else {
                    dismissLoadDialog();
                }

            }else{
                ToastUtil.showToast(PackListInfoUpdateActivity.this,getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue person = GsonUtil.getPerson(result,ReturnValue.class);
            if(person!=null){
                ToastUtil.showToast(PackListInfoUpdateActivity.this,person.Message);
            }else{
                ToastUtil.showToast(PackListInfoUpdateActivity.this,getString(R.string.server_error));
            }

            if (pagTo == 3) {
                getPackageActionGetPackBillDetailCount();

            } else {
                dismissLoadDialog();
            }

        }
    }

    /**
     * 获取配货参数设置(isControl)
     */
    private class GetTaskActionGetScanProductCodeControl extends DefaultHttpCallback {

        public GetTaskActionGetScanProductCodeControl(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {

            setBaiDuInstence();
            dismissLoadDialog();

            ReturnValue person = GsonUtil.getPerson(result,ReturnValue.class);

            if(person!=null){

                String isControl = person.getDataFieldValue("isControl");
                List<Map<String, Object>> mData = person.getDataTableFieldValue("dtStore");


                for (int j = 0; j < mList.size(); j++) {

                    // Locks quantity editing for barcode lines when isControl is "1".
                    if (StringUtil.isSame(mList.get(j).isbarcode, "1") && StringUtil.isSame(isControl, "1")) {
                        mList.get(j).isEdit = false;
                    }
                }
            }


            packListInfoUpdateAdapter.notifyDataSetChanged();

        }

        @Override
        public void onResponseFailed(String result) {

            setBaiDuInstence();
            dismissLoadDialog();

            ReturnValue person = GsonUtil.getPerson(result,ReturnValue.class);
            if(person!=null){
                ToastUtil.showToast(PackListInfoUpdateActivity.this,person.Message);

            }else{
                ToastUtil.showToast(PackListInfoUpdateActivity.this,getString(R.string.server_error));

            }
        }
    }


    private class TaskActionRecieveTask extends DefaultHttpCallback {

        String taskId;

        public TaskActionRecieveTask(Context context, String taskId) {
            super(context);
            this.taskId = taskId;
        }

        @Override
        public void onResponseSuccess(String result) {


            MobclickAgent.onEvent(PackListInfoUpdateActivity.this, "wms_get_task", UmengparameterUtils.setParameter());

            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result,ReturnValue.class);
            // Continues the chain even without a message.
            if(person==null || StringUtil.isEmpty(person.Message)){
                ToastUtil.showToast(PackListInfoUpdateActivity.this,getString(R.string.server_error));
            }

            ReqMethod.getInstence().getTaskActionRecordTaskProgress(PackListInfoUpdateActivity.this, taskId);

            // Reloads parameters, and the chain then saves collaborators with pagTo 2.
            getTaskActionGetWmsUserParametersByIds(taskId);
        }

        @Override
        public void onResponseFailed(String result) {

            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result,ReturnValue.class);

            if(person!=null && !StringUtil.isEmpty(person.Message)){
                ToastUtil.showToast(PackListInfoUpdateActivity.this,person.Message);
            }else{
                ToastUtil.showToast(PackListInfoUpdateActivity.this,getString(R.string.server_error));
            }
        }
    }



    /**
     * 获取我的任务
     */
    private class GetPackageActionGetPackageTaskAgain extends DefaultHttpCallback {


        public GetPackageActionGetPackageTaskAgain(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {

            dismissLoadDialog();


            // A success clears the timeout flag so the timer refresh resumes.
            isOutTime = false;

            final ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);

            if (returnValue != null) {


                List<PackListInfoModle> packListInfoModles = returnValue.getPersons("dt", PackListInfoModle.class);

                // With other tasks the user is asked whether to pack them together.
                if (packListInfoModles != null && packListInfoModles.size() != 0) {
                    new SweetAlertDialog(PackListInfoUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("该客户有其他任务，是否一起打包？")
                            .setCancelText("是")
                            .setConfirmText("否，只打包当前的")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {

                                    // Re-parses the list for the merge.
                                    List<PackListInfoModle> packListInfoModles = returnValue.getPersons("dt", PackListInfoModle.class);
                                    if (packListInfoModles == null) {
                                        packListInfoModles = new ArrayList<>();
                                    }

                                    for (int i = 0; i < packListInfoModles.size(); i++) {
                                        // Server rows map refbilldocno to docno and id to taskid.
                                        packListInfoModles.get(i).docno = packListInfoModles.get(i).refbilldocno;
                                        packListInfoModles.get(i).taskid = packListInfoModles.get(i).id;
                                    }

                                    // Current bills are added with state "2" and task ids by
                                    // position; missing ids give "".
                                    String[] keys = packListModle.docnos.split(",");
                                    String[] taskIds = packListModle.taskId.split(",");
                                    for (int i = 0; i < keys.length; i++) {

                                        PackListInfoModle packListInfoModle = new PackListInfoModle();
                                        packListInfoModle.docno = keys[i];
                                        packListInfoModle.taskid = taskIds.length>i ? taskIds[i] : "";
                                        packListInfoModle.state = "2";

                                        packListInfoModles.add(packListInfoModle);
                                    }


                                    if (packListInfoModles.size() != 0) {
                                        // Duplicates are removed before joining.
                                        ListUtils.removeSamePackListInfoModle(packListInfoModles);

                                        StringBuffer docnos = new StringBuffer();
                                        StringBuffer tasnos = new StringBuffer();

                                        for (int i = 0; i < packListInfoModles.size(); i++) {

                                            docnos.append(packListInfoModles.get(i).docno);
                                            docnos.append(",");

                                            // Only state "2" rows contribute task ids.
                                            if (StringUtil.isSame(packListInfoModles.get(i).state, "2")) {
                                                tasnos.append(packListInfoModles.get(i).taskid);

                                                tasnos.append(",");
                                            }
                                        }

                                        packListModle.docnos = docnos.toString();

                                        setHeadDatas();

                                        getPackageActionGetUndoPackBillDetails(0);

                                        if (!StringUtil.isEmpty(tasnos.toString()) && !StringUtil.isContain(tasnos.toString(), "null")) {
                                            getTaskActionUpdateTaskState(tasnos.toString());
                                        }

                                    } else {
                                        ToastUtil.showmToast(PackListInfoUpdateActivity.this, "没有查到任何单据！");
                                    }

                                    sDialog.dismiss();
                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sDialog) {
                            // No updates only the current task.
                            getTaskActionUpdateTaskState(packListModle.taskId);

                            ReqMethod.getInstence().getTaskActionRecordTaskProgress(PackListInfoUpdateActivity.this, packListModle.taskId);


                            sDialog.dismiss();

                        }
                    }).show();


                } else {
                    // With no other tasks only the current one is updated.
                    getTaskActionUpdateTaskState(packListModle.taskId);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(PackListInfoUpdateActivity.this, packListModle.taskId);
                }
            } else {
                getTaskActionUpdateTaskState(packListModle.taskId);
                ReqMethod.getInstence().getTaskActionRecordTaskProgress(PackListInfoUpdateActivity.this, packListModle.taskId);
            }

        }

        @Override
        public void onResponseFailed(String result) {

            dismissLoadDialog();

            ReturnValue returnValue = GsonUtil.getPerson(result,ReturnValue.class);

            getTaskActionUpdateTaskState(packListModle.taskId);
            ReqMethod.getInstence().getTaskActionRecordTaskProgress(PackListInfoUpdateActivity.this, packListModle.taskId);

        }
    }



    private class GetPackageActionGetPackageTask extends DefaultHttpCallback {
        boolean isClickSearch;
        public GetPackageActionGetPackageTask(Context context, boolean isClickSearch) {
            super(context);
            this.isClickSearch = isClickSearch;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isOutTime = false;
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (returnValue != null) {
                List<PackListInfoModle> dts = returnValue.getPersons("dt", PackListInfoModle.class);
                if (dts == null) {
                    dts = new ArrayList<>();
                }
                // Server rows map refbilldocno to docno and id to taskid.
                for (int i = 0; i < dts.size(); i++) {
                    dts.get(i).docno = dts.get(i).refbilldocno;
                    dts.get(i).taskid = dts.get(i).id;
                }
                String[] docnos = packListModle.docnos.split(",");
                // For non-receivers the can-get button shows when there are more tasks than
                // current bills.
                if (!StringUtil.isSame(mUser.userid, packListModle.taskreceiverid)) {
                    if (docnos.length < dts.size()) {
                        tv_canGet.setVisibility(View.VISIBLE);
                    } else {
                        tv_canGet.setVisibility(View.GONE);
                    }
                }
                // Current bills are added so the filter dialog includes them.
                for (int i = 0; i < docnos.length; i++) {
                    PackListInfoModle packList = new PackListInfoModle();
                    packList.docno = docnos[i];
                    dts.add(packList);
                }
                // Duplicates removed; the dialog opens only for a search.
                if (dts.size() != 0) {
                    ListUtils.removeSamePackListInfoModle(dts);
                    if (isClickSearch) {
                        showDocnoDialog(dts);
                    }
                } else {
                    ToastUtil.showmToast(PackListInfoUpdateActivity.this, "没有查到任何单据！");
                }
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
                if(!StringUtil.isSame(mUser.userid,packListModle.taskreceiverid)) {
                    tv_canGet.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue message = GsonUtil.getPerson(result, ReturnValue.class);
            dismissLoadDialog();
            if (message != null) {
                ToastUtil.showToast(message.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // State 99 sets the timeout flag, stopping timer refreshes.
            if (message != null && message.State == 99) {//登录超时
                isOutTime = true;
            } else {
                isOutTime = false;
            }
            if(!StringUtil.isSame(mUser.userid,packListModle.taskreceiverid)) {
                tv_canGet.setVisibility(View.GONE);
            }
        }
    }

    private class GetTaskActionGetPackageSameTask extends DefaultHttpCallback {

        public GetTaskActionGetPackageSameTask(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            isOutTime = false;
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (returnValue != null) {
                List<PackListInfoModle> dts = returnValue.getPersons("dt", PackListInfoModle.class);
                if (dts != null && dts.size() != 0) {
                    for (int i = 0; i < dts.size(); i++) {
                        dts.get(i).docno = dts.get(i).refbilldocno;
                    }
                    // Claimable tasks are stored for the can-get dialog.
                    tv_canGet.setVisibility(View.VISIBLE);
                    canGetList = dts;
                } else {
                    tv_canGet.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
                tv_canGet.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue message = GsonUtil.getPerson(result, ReturnValue.class);
            if (message != null && message.State == 99) {//登录超时
                isOutTime = true;
            } else {
                isOutTime = false;
            }
            tv_canGet.setVisibility(View.GONE);
        }
    }

    private class PackageActionGetPacksPrintInfo extends DefaultHttpCallback {
        int tag;
        public PackageActionGetPacksPrintInfo(Context context, int tag) {
            super(context);
            this.tag = tag;
        }
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // Prints only when dtPack has rows.
            List<Map<String, Object>> dts = returnValue != null ? returnValue.getDataTableFieldValue("dtPack") : null;
            if (returnValue != null) {
                if (dts != null && dts.size() != 0) {
                    setPrintXB(tag,dts);
                }
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue message = GsonUtil.getPerson(result, ReturnValue.class);
            if (message != null) {
                ToastUtil.showToast(message.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    private class GetPackageActionGetPackReturnProds extends DefaultHttpCallback {
        String packageId, packagecode;
        public GetPackageActionGetPackReturnProds(Context context, String packageId, String packagecode) {
            super(context);
            this.packageId = packageId;
            this.packagecode = packagecode;
        }
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<PackListInfoModle> dts = returnValue.getPersons("dt", PackListInfoModle.class);
                if (dts == null || dts.size() == 0) {
                    ToastUtil.showToast("没有可退货的配件哦！");
                } else {

                    for (int i = 0; i < dts.size(); i++) {
                        // Fields are mapped so the return dialog can group by product.
                        dts.get(i).id=dts.get(i).prodid;
                        dts.get(i).refbillcode = dts.get(i).docno;
                        dts.get(i).qty = dts.get(i).backqtys;
                    }
                    showReturnDialog(2, dts, packageId, packagecode, "");
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue message = GsonUtil.getPerson(result, ReturnValue.class);
            if (message != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, message.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {

        public GetTaskActionUpdateTaskState(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                // Switches to packing: packType "3" and examineState "3".
                packListModle.packType = "3";
                packListModle.examineState = "3";

                setPackType();
                packListInfoUpdateAdapter.getTopPackTypeParamt(packListModle.packType);
                packListInfoUpdateAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue message = GsonUtil.getPerson(result, ReturnValue.class);
            if (message != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, message.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    private class GetPackageActionCompleteSplitPackage extends DefaultHttpCallback {
        Paramats request;
        String selectPackageIds;
        String selectPackageCodes;
        List<PackListInfoModle> collaboratorUsers;
        List<PackListInfoModle> users;

        public GetPackageActionCompleteSplitPackage(Context context, Paramats request, String selectPackageIds, String selectPackageCodes, List<PackListInfoModle> collaboratorUsers,
                                                    List<PackListInfoModle> users) {
            super(context);
            this.request = request;
            this.selectPackageIds = selectPackageIds;
            this.selectPackageCodes = selectPackageCodes;
            this.collaboratorUsers = collaboratorUsers;
            this.users = users;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            MobclickAgent.onEvent(PackListInfoUpdateActivity.this, "pack_finish", UmengparameterUtils.setParameter());
            isButtonClick = true;
            listReturns.clear();
            if (returnValue != null) {
                // Clears packageId so the next scan starts a new box.
                packageId = "";
                // Box ids go to printing and SetPackages.
                packageYetIds = returnValue.getDataFieldValue("packageIds");
                String packageCodes = returnValue.getDataFieldValue("packageCodes");
                String isconfirmreturns = returnValue.getDataFieldValue("isconfirmreturns");
                packListModle.examineState = "4";
                //打印拆单或完成
                if (ckCheckPrint.isChecked()) {
                    // With printing ticked, PC mode sends to the saved host, app mode prints
                    // directly.
                    if (StringUtil.isSame(sp.getString("PRINTPCANDAPP"), "PC")) {
                        BillsAndWifiPrintModel printModel = new BillsAndWifiPrintModel();
                        printModel.getPrintActionPrinterForApp(PackListInfoUpdateActivity.this, sp.getString("PRINTPCMAC"), sp.getString("PRINTPCMACXID"), AppContext.getInstance().getUserBean().logintoken, packageYetIds, "TPackage", "", "", StringUtil.parseEmpty(sp.getString("PRINTPCSTYLEID")),new BillsAndWifiPrintCallback.ISentPcPrintSucess() {
                            @Override
                            public void sucess() {
                                AppContext.getInstance().put("isPrintIn", "true");
                                FinishSelectActivity.getInstance().finishActivity(DaBaoProceedUpdateActivity.activity);
                                FinishSelectActivity.getInstance().finishActivity(DaBaoPrintActivity.activity);
                            }

                            @Override
                            public void failue() {

                            }
                        });
                    } else {
                        PackageActionGetPacksPrintInfo(1);
                    }
                } else {
                    // Without printing the bills are recounted.
                    getPackageActionGetPackBillDetailCount();
                }
                // With returns the boxes are offered in the return dialog.
                if(StringUtil.isSame(isconfirmreturns,"1")){//是否显示已打包的配件可退货
                    if (!StringUtil.isEmpty(packageYetIds)) {
                        String[] packageYetIdStr = packageYetIds.split(",");
                        String[] packageYetCode = packageCodes.split(",");
                        if (packageYetIdStr != null && packageYetIdStr.length > 0) {
                            for (int i = 0; i < packageYetIdStr.length; i++) {
                                PackListInfoModle packListInfoModle = new PackListInfoModle();
                                packListInfoModle.pkId = packageYetIdStr[i];
                                if (packageYetCode[i] != null) {
                                    packListInfoModle.pkName = packageYetCode[i];
                                }
                                listReturns.add(packListInfoModle);
                            }
                        }
                    }
                    // Selected existing boxes are offered as well.
                    if (!StringUtil.isEmpty(selectPackageIds)) {
                        String[] packageIdStr = selectPackageIds.split(",");
                        String[] codes = selectPackageCodes.split(",");
                        if (packageIdStr != null && packageIdStr.length > 0) {
                            for (int i = 0; i < packageIdStr.length; i++) {
                                PackListInfoModle packListInfoModle = new PackListInfoModle();
                                packListInfoModle.pkId = packageIdStr[i];
                                if (codes[i] != null) {
                                    packListInfoModle.pkName = codes[i];
                                }
                                listReturns.add(packListInfoModle);
                            }
                        }
                    }
                    if (listReturns.size() > 0) {
                        showYetPackIsReturn();
                    }
                }
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }

            // Logs under the mode's action name.
            String json = GsonUtil.converToJson(request);
            if (StringUtil.isSame(wmsPackageCollaborationMode, "1")) {
                addLogMsg("PackageAction.CompleteAllPackageForBillDocnos", json, returnValue);
            } else {
                addLogMsg("PackageAction.CompleteSplitPackage", json, returnValue);
            }
            // SetPackages always follows, and its response closes the screen.
            getPackageActionSetPackages(collaboratorUsers, users);

            // Auto box-nailing requests the config again.
            if (ckCheckYoke.isChecked()) {//完成后自动订钉箱
                packListInfoUpdateModle.getTaskActionGetWmsTaskConfigByCustom(PackListInfoUpdateActivity.this, "钉箱任务:" + packListModle.docnos, null);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            listReturns.clear();
            isButtonClick = true;
            ReturnValue message = GsonUtil.getPerson(result, ReturnValue.class);
            if (message != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, message.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    private class GetPackageActionCompletePackReturnProds extends DefaultHttpCallback {
        public GetPackageActionCompletePackReturnProds(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast("处理完成");
                if (StringUtil.isSame(packListModle.state, "3")) {
                    packListInfoUpdateAdapter.getTopParamt(5);
                    getPackageActionGetDonePackBillDetails("0", 1);
                } else if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)) {
                    packListInfoUpdateAdapter.getTopParamt(3);
                    getPackageActionGetDonePackBillDetails("0", 1);
                } else {
                    packListInfoUpdateAdapter.getTopParamt(2);
                    getPackageActionGetIndoPackBillDetails();
                }

            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue message = GsonUtil.getPerson(result, ReturnValue.class);
            if (message != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, message.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    private class GetPackageActionGetPackBillDetailCount extends DefaultHttpCallback {
        public GetPackageActionGetPackBillDetailCount(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Speech is initialized with each count response.
            setBaiDuInstence();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                String undoCount = returnValue.getDataFieldValue("undoCount");
                String indoCount = returnValue.getDataFieldValue("indoCount");
                String doneCount = returnValue.getDataFieldValue("doneCount");
                String sendCount = returnValue.getDataFieldValue("sendCount");
                String returnCount = returnValue.getDataFieldValue("returnCount");
                String isconfirmreturn = returnValue.getDataFieldValue("isconfirmreturn");
                String packagesForday = returnValue.getDataFieldValue("packagesForday");
                String unPackages = returnValue.getDataFieldValue("unPackages");
                returnDocno = returnValue.getDataFieldValue("returnDocno");
                // Reset before header parsing; an empty header leaves it empty.
                is_normal_stkout = "";
                List listHeader = returnValue.getDataTableFieldValue("dtHeader");
                if (listHeader != null && listHeader.size() != 0) {
                    is_normal_stkout = ((Map<String, Object>) listHeader.get(0)).get("is_normal_stkout") != null ? ((Map<String, Object>) listHeader.get(0)).get("is_normal_stkout").toString() : "";
                    customerId = ((Map<String, Object>) listHeader.get(0)).get("customerid") != null ? ((Map<String, Object>) listHeader.get(0)).get("customerid").toString() : "";
                    customerName = ((Map<String, Object>) listHeader.get(0)).get("customername") != null ? ((Map<String, Object>) listHeader.get(0)).get("customername").toString() : "";
                    customerCode = ((Map<String, Object>) listHeader.get(0)).get("customercode") != null ? ((Map<String, Object>) listHeader.get(0)).get("customercode").toString() : "";
                    custAddr = ((Map<String, Object>) listHeader.get(0)).get("customeraddr") != null ? ((Map<String, Object>) listHeader.get(0)).get("customeraddr").toString() : "";
                    logisticsId = ((Map<String, Object>) listHeader.get(0)).get("logisticsid") != null ? ((Map<String, Object>) listHeader.get(0)).get("logisticsid").toString() : "";
                    deliveryId = ((Map<String, Object>) listHeader.get(0)).get("deliverid") != null ? ((Map<String, Object>) listHeader.get(0)).get("deliverid").toString() : "";
                    deliveryName = ((Map<String, Object>) listHeader.get(0)).get("delivername") != null ? ((Map<String, Object>) listHeader.get(0)).get("delivername").toString() : "";
                    deliveryType = "";
                    // Recount clears the current box.
                    packageId = "";
                    packagecode = "";
                    refCustomerName = ((Map<String, Object>) listHeader.get(0)).get("refcustomer") != null ? ((Map<String, Object>) listHeader.get(0)).get("refcustomer").toString() : "";
                }

                // Sets tabs and loads the lists.
                setLayoutStatus(undoCount, indoCount, doneCount, sendCount, returnCount);
                if (StringUtil.isSame(isconfirmreturn, "1")) {
                    tv_returnPk.setVisibility(View.VISIBLE);
                } else {
                    tv_returnPk.setVisibility(View.GONE);
                }
                tv_jd.setText("进度：已完成箱包：" + StringUtil.parseEmpty(packagesForday) + "  待打包单据：" + StringUtil.parseEmpty(unPackages));
            } else {
                tv_returnPk.setVisibility(View.GONE);
            }

        }

        @Override
        public void onResponseFailed(String errMsg) {
            setBaiDuInstence();
            ReturnValue returnValue = GsonUtil.getPerson(errMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
            // Even failure builds the layout with null counts.
            setLayoutStatus(null, null, null, null, null);
            tv_returnPk.setVisibility(View.GONE);
        }
    }

    private class GetPackageActionNewPackScanCodeOnline extends DefaultHttpCallback {

        String pkNums = "";
        int tag = 1;

        public GetPackageActionNewPackScanCodeOnline(Context context, String pkNums, int tag) {
            super(context);
            this.pkNums = pkNums;
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<Map<String, Object>> prods = returnValue.getDataTableFieldValue("prodDetail");
                String prodid = "";
                String prodcode = "";
                String qtys = "";
                String confirmqty = "";
                String currentpackageqty = "";
                String completeqty = "";
                // The response's box becomes the current one.
                packageId = returnValue.getDataFieldValue("packageId");
                packagecode = returnValue.getDataFieldValue("packageCode");

                if (prods != null && prods.size() != 0) {
                    prodid = ((Map<String, Object>) prods.get(0)).get("prodid") != null ? ((Map<String, Object>) prods.get(0)).get("prodid").toString() : "";
                    prodcode = ((Map<String, Object>) prods.get(0)).get("prodcode") != null ? ((Map<String, Object>) prods.get(0)).get("prodcode").toString() : "";
                    qtys = ((Map<String, Object>) prods.get(0)).get("qtys") != null ? ((Map<String, Object>) prods.get(0)).get("qtys").toString() : "";
                    confirmqty = ((Map<String, Object>) prods.get(0)).get("confirmqty") != null ? ((Map<String, Object>) prods.get(0)).get("confirmqty").toString() : "";
                    currentpackageqty = ((Map<String, Object>) prods.get(0)).get("currentpackageqty") != null ? ((Map<String, Object>) prods.get(0)).get("currentpackageqty").toString() : "";
                    completeqty = ((Map<String, Object>) prods.get(0)).get("completeqty") != null ? ((Map<String, Object>) prods.get(0)).get("completeqty").toString() : "";

                    // Above 0 updates and plays 加N; exactly 0 plays 完成.
                    if (MyIntegerUtils.parseDouble(qtys) > 0) {
                        setYetExamineNums(prodid, qtys, confirmqty, currentpackageqty, completeqty);
                        setBottomDatas();
                        if (tag == 1) {
                            // The count from pkNums, or 1 when empty, formatted by subZeroAndDot.
                            setVoice("加" + StringUtil.subZeroAndDot((!StringUtil.isEmpty(pkNums) ? MyIntegerUtils.parseDouble(pkNums) : 1) + ""));
                            VibratorUtil.Vibrate(PackListInfoUpdateActivity.this, new long[]{200, 200}, false);
                        } else {
                            getPackageActionGetUndoPackBillDetails(tag);
                        }

                    } else if (MyIntegerUtils.parseDouble(qtys) == 0) {
                        // Zero remaining also updates the row.
                        setYetExamineNums(prodid, qtys, confirmqty, currentpackageqty, completeqty);
                        setBottomDatas();
                        if (tag == 1) {
                            setVoice("完成");
                            VibratorUtil.Vibrate(PackListInfoUpdateActivity.this, new long[]{200, 200}, false);
                        } else {
                            getPackageActionGetUndoPackBillDetails(tag);
                        }
                    }
                } else {
                    // One-key with no product row reloads.
                    if (tag == 2 || tag == 3) {
                        getPackageActionGetUndoPackBillDetails(tag);
                    }
                }
            }

        }

        @Override
        public void onResponseFailed(String errMsg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, returnValue.Message);
                // State -2 means over quantity.
                if (returnValue.State == -2) {
                    //提示超量，声音短震
                    if (tag == 1) {
                        // Single scans beep and vibrate.
                        setVoice("超量");
                        VibratorUtil.Vibrate(PackListInfoUpdateActivity.this, new long[]{200, 200, 200, 200}, false);
                    } else {
                        getPackageActionGetUndoPackBillDetails(0);
                    }
                } else {
                    //提示其它错误，语音提示并震动
                    setVoice("错误");
                    // Other errors speak and vibrate longer.
                    VibratorUtil.Vibrate(PackListInfoUpdateActivity.this, new long[]{200, 200, 200, 200, 200, 200}, false);
                }
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    private class GetPackageActionProdDetailsPackGroupOnly extends DefaultHttpCallback {
        public GetPackageActionProdDetailsPackGroupOnly(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Cleared before the new boxes are added.
            listReturns.clear();
            if (returnValue != null) {
                List<Map<String, Object>> prods = returnValue.getDataTableFieldValue("prodDetail");
                String prodid = "";
                String prodcode = "";
                String qtys = "";
                String confirmqty = "";
                String currentpackageqty = "";
                String completeqty = "";

                // New boxes may be offered for returns.
                String newPackIds = returnValue.getDataFieldValue("newPackIds");
                String newPackCodes = returnValue.getDataFieldValue("newPackCodes");
                String isconfirmreturns = returnValue.getDataFieldValue("isconfirmreturns");
                if (prods != null && prods.size() != 0) {
                    prodid = ((Map<String, Object>) prods.get(0)).get("prodid") != null ? ((Map<String, Object>) prods.get(0)).get("prodid").toString() : "";
                    prodcode = ((Map<String, Object>) prods.get(0)).get("prodcode") != null ? ((Map<String, Object>) prods.get(0)).get("prodcode").toString() : "";
                    qtys = ((Map<String, Object>) prods.get(0)).get("qtys") != null ? ((Map<String, Object>) prods.get(0)).get("qtys").toString() : "";
                    confirmqty = ((Map<String, Object>) prods.get(0)).get("confirmqty") != null ? ((Map<String, Object>) prods.get(0)).get("confirmqty").toString() : "";
                    currentpackageqty = ((Map<String, Object>) prods.get(0)).get("currentpackageqty") != null ? ((Map<String, Object>) prods.get(0)).get("currentpackageqty").toString() : "";
                    completeqty = ((Map<String, Object>) prods.get(0)).get("completeqty") != null ? ((Map<String, Object>) prods.get(0)).get("completeqty").toString() : "";

                    // Updates the row like a scan.
                    if (MyIntegerUtils.parseDouble(qtys) > 0) {
                        setYetExamineNums(prodid, qtys, confirmqty, currentpackageqty, completeqty);
                        setBottomDatas();
                        VibratorUtil.Vibrate(PackListInfoUpdateActivity.this, new long[]{200, 200}, false);
                    } else if (MyIntegerUtils.parseDouble(qtys) == 0) {
                        setYetExamineNums(prodid, qtys, confirmqty, currentpackageqty, completeqty);
                        setBottomDatas();
                        VibratorUtil.Vibrate(PackListInfoUpdateActivity.this, new long[]{200, 200}, false);
                    }

                }
                // Recounts the bills after packing.
                getPackageActionGetPackBillDetailCount();

                if (StringUtil.isSame(isconfirmreturns, "1")) {

                    if (!StringUtil.isEmpty(newPackIds)) {
                        String[] ids = newPackIds.split(",");
                        String[] names = newPackCodes.split(",");
                        if (ids != null && ids.length > 0) {
                            for (int i = 0; i < ids.length; i++) {
                                PackListInfoModle modle = new PackListInfoModle();
                                modle.pkId = ids[i];
                                if (names[i] != null) {
                                    modle.pkName = names[i];
                                }
                                listReturns.add(modle);
                            }
                        }
                    }

                    if (listReturns.size() > 0) {
                        showYetPackIsReturn();
                    }

                }

                // Auto box-nailing requests the config again.
                if (ckCheckYoke.isChecked()) {
                    packListInfoUpdateModle.getTaskActionGetWmsTaskConfigByCustom(PackListInfoUpdateActivity.this, "钉箱任务:" + packListModle.docnos, null);
                }
            }

        }

        @Override
        public void onResponseFailed(String errMsg) {
            dismissLoadDialog();
            listReturns.clear();
            ReturnValue returnValue = GsonUtil.getPerson(errMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    private class GetPackageActionDeletePackageDetailByDocno extends DefaultHttpCallback {
        public GetPackageActionDeletePackageDetailByDocno(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<Map<String, Object>> prods = returnValue.getDataTableFieldValue("prodDetail");
                String prodid = "";
                String prodcode = "";
                String qtys = "";
                String confirmqty = "";
                String currentpackageqty = "";
                String completeqty = "";

                // The response's box becomes the current one.
                packageId = returnValue.getDataFieldValue("packageId");
                packagecode = returnValue.getDataFieldValue("packageCode");
                if (prods != null && prods.size() != 0) {
                    prodid = ((Map<String, Object>) prods.get(0)).get("prodid") != null ? ((Map<String, Object>) prods.get(0)).get("prodid").toString() : "";
                    prodcode = ((Map<String, Object>) prods.get(0)).get("prodcode") != null ? ((Map<String, Object>) prods.get(0)).get("prodcode").toString() : "";
                    qtys = ((Map<String, Object>) prods.get(0)).get("qtys") != null ? ((Map<String, Object>) prods.get(0)).get("qtys").toString() : "";
                    confirmqty = ((Map<String, Object>) prods.get(0)).get("confirmqty") != null ? ((Map<String, Object>) prods.get(0)).get("confirmqty").toString() : "";
                    currentpackageqty = ((Map<String, Object>) prods.get(0)).get("currentpackageqty") != null ? ((Map<String, Object>) prods.get(0)).get("currentpackageqty").toString() : "";
                    completeqty = ((Map<String, Object>) prods.get(0)).get("completeqty") != null ? ((Map<String, Object>) prods.get(0)).get("completeqty").toString() : "";

                    if (MyIntegerUtils.parseDouble(qtys) > 0) {
                        setYetExamineNums(prodid, qtys, confirmqty, currentpackageqty, completeqty);
                        setBottomDatas();
                        VibratorUtil.Vibrate(PackListInfoUpdateActivity.this, new long[]{200, 200}, false);
                    } else if (MyIntegerUtils.parseDouble(qtys) == 0) {
                        setYetExamineNums(prodid, qtys, confirmqty, currentpackageqty, completeqty);
                        setBottomDatas();
                        VibratorUtil.Vibrate(PackListInfoUpdateActivity.this, new long[]{200, 200}, false);
                    }

                }
            }

        }

        @Override
        public void onResponseFailed(String errMsg) {
            dismissLoadDialog();

            ReturnValue returnValue = GsonUtil.getPerson(errMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    private class GetPackageActionGetDonePackBillDetails extends DefaultHttpCallback {

        int tag;

        public GetPackageActionGetDonePackBillDetails(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String json) {

            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (mReturnValue == null) {
                return;
            }
            final List<PackListInfoModle> packs = mReturnValue.getPersons("dt", PackListInfoModle.class);
            // Tag 1 shows boxes; other tags open batch pack.
            if (tag == 1) {
                dismissLoadDialog();
                mList.clear();
                if (packs != null && packs.size() != 0) {
                    for (int i = 0; i < packs.size(); i++) {
                        // Boxes are numbered in reverse.
                        packs.get(i).position = (packs.size() - i) + "";
                    }
                    mList.addAll(packs);
                }
                packListInfoUpdateAdapter.notifyDataSetChanged();
                if (mList.size() != 0) {
                    tv_print.setVisibility(View.VISIBLE);
                } else {
                    tv_print.setVisibility(View.GONE);
                }
            } else {
                // Loads people before batch pack.
                getTaskActionGetPackageTaskUsersByTaskId("", new GetPackUsers() {
                    @Override
                    public void getUser(List<PackListInfoModle> collaboratorUsers, List<PackListInfoModle> users) {
                        // jobcategory "2" people become the collaborator argument, "1" the packer
                        // argument.
                        List<PackListInfoModle> userPackList = new ArrayList<>();
                        List<PackListInfoModle> collaboratorUserList = new ArrayList<>();
                        //拿到打包人
                        for (int i = 0; collaboratorUsers != null && i < collaboratorUsers.size(); i++) {
                            if (StringUtil.isSame(collaboratorUsers.get(i).jobcategory, "1")) {
                                collaboratorUserList.add(collaboratorUsers.get(i));
                            }
                            if (StringUtil.isSame(collaboratorUsers.get(i).jobcategory, "2")) {
                                userPackList.add(collaboratorUsers.get(i));
                            }
                        }
                        for (int i = 0; i < users.size(); i++) {
                            if (StringUtil.isSame(users.get(i).jobcategory, "1")) {
                                collaboratorUserList.add(users.get(i));
                            }
                            if (StringUtil.isSame(users.get(i).jobcategory, "2")) {
                                userPackList.add(users.get(i));
                            }
                        }
                        // Opens batch pack with the boxes.
                        showBatchPack(packs, userPackList, collaboratorUserList);
                    }
                });
            }

        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (mReturnValue != null)
                ToastUtil.showToast(PackListInfoUpdateActivity.this, mReturnValue.Message);
            else
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            // Tag 1 failure clears the list.
            if (tag == 1) {
                dismissLoadDialog();
                mList.clear();
                packListInfoUpdateAdapter.notifyDataSetChanged();
                tv_print.setVisibility(View.GONE);
                dismissLoadDialog();
            } else {
                // Other failures still open batch pack without boxes.
                getTaskActionGetPackageTaskUsersByTaskId("", new GetPackUsers() {
                    @Override
                    public void getUser(List<PackListInfoModle> collaboratorUsers, List<PackListInfoModle> users) {
                        showBatchPack(null, collaboratorUsers, users);
                    }
                });
            }
        }
    }

    private class GetPackageActionGetIndoPackBillDetails extends DefaultHttpCallback {
        public GetPackageActionGetIndoPackBillDetails(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (mReturnValue == null)
                return;
            // Boxes shown with reverse numbering.
            List<PackListInfoModle> packs = mReturnValue.getPersons("dt", PackListInfoModle.class);
            mList.clear();
            if (packs != null && packs.size() != 0) {
                for (int i = 0; i < packs.size(); i++) {
                    packs.get(i).position = (packs.size() - i) + "";
                }
                mList.addAll(packs);
            }
            packListInfoUpdateAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (mReturnValue != null)
                ToastUtil.showToast(PackListInfoUpdateActivity.this, mReturnValue.Message);
            else
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));

            mList.clear();
            packListInfoUpdateAdapter.notifyDataSetChanged();
        }
    }


    private class GetPackageActionGetUndoPackBillDetails extends DefaultHttpCallback {

        Paramats request;
        int tag;

        public GetPackageActionGetUndoPackBillDetails(Context context, Paramats request, int tag) {
            super(context);
            this.request = request;
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String json) {
            // Clears the search flag.
            isClickSearch = false;
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (mReturnValue == null)
                return;
            List<PackListInfoModle> packs = mReturnValue.getPersons("dt", PackListInfoModle.class);
            // Header rows for the inspection prompt.
            List<PackListInfoModle> mListDocno = mReturnValue.getPersons("dtHeader", PackListInfoModle.class);
            mListDocnos.clear();
            if (mListDocno != null && mListDocno.size() != 0) {
                mListDocnos.addAll(mListDocno);
            }
            // The list is rebuilt by merging.
            mList.clear();

            if (packs != null && packs.size() != 0) {
                for (int i = 0; i < packs.size(); i++) {

                    // Rows with the same product and warehouse merge.
                    if (i != 0) {
                        for (int j = 0; j < mList.size(); j++) {
                            //当前扫码的产品先跟第一个添加的产品比对,主要是对产品id和仓库id进行处理
                            if (StringUtil.isSame(packs.get(i).prodid, mList.get(j).prodid) && StringUtil.isSame(packs.get(i).whid, mList.get(j).whid)) {
                                // Quantities are summed.
                                mList.get(j).qtys = MyDoubleUtils.add(mList.get(j).qtys, packs.get(i).qtys);
                                mList.get(j).confirmqty = MyDoubleUtils.add(mList.get(j).confirmqty, packs.get(i).confirmqty);
                                //将打包本次填写数据相加
                                mList.get(j).currentpackageqty = MyDoubleUtils.add(mList.get(j).currentpackageqty, packs.get(i).currentpackageqty);
                                mList.get(j).completeqty = MyDoubleUtils.add(mList.get(j).completeqty, packs.get(i).completeqty);
                                break;
                            }
                            // Unmatched rows are appended.
                            if (j == mList.size() - 1) {
                                mList.add(packs.get(i));
                                break;
                            }
                        }
                    } else {
                        //把第一个数据存入到list集合中
                        mList.add(packs.get(i));

                    }

                }

            }

            listSorts.clear();
            //已经打包满的移到列表末尾
            for (int i = 0; i < mList.size(); i++) {
                // Fully packed rows go last.
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.sub(mList.get(i).confirmqty, mList.get(i).completeqty)) >= MyIntegerUtils.parseDouble(mList.get(i).qtys)) {
                    listSorts.add(mList.get(i));
                }
            }
            mList.removeAll(listSorts);
            mList.addAll(listSorts);

            // Converts counts, once per load.
            setProdNums();
            ck.setChecked(false);


            // Checks edit locking.
            getTaskActionGetScanProductCodeControl();

            // Logs the request.
            String converToJson = GsonUtil.converToJson(request);
            addLogMsg("PackageAction.GetUndoPackBillDatailsByMultiplayerMode", converToJson, mReturnValue);
            // Tag 3 opens batch pack.
            if (tag == 3) {
                getPackageActionGetDonePackBillDetails("0", 2);
            } else {
                dismissLoadDialog();
            }
        }

        @Override
        public void onResponseFailed(String json) {
            // Failure also clears the search flag.
            isClickSearch = false;
            dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, mReturnValue.Message);
                String converToJson = GsonUtil.converToJson(request);
                addLogMsg("PackageAction.GetUndoPackBillDatailsByMultiplayerMode", converToJson, mReturnValue);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
            // Failure clears lists.
            mList.clear();
            mListDocnos.clear();
            packListInfoUpdateAdapter.notifyDataSetChanged();
            ck.setChecked(false);
        }
    }
}
