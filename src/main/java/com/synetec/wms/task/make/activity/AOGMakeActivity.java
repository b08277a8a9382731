/*
 * Screen for working one tallying task: it loads the task's detail rows from the server, splits
 * them into a pending tab and a processed tab, and lets the user count items by scanning or by
 * editing quantities. From there it drives completion, shelving, barcode printing, feedback and
 * sync actions. onCreate reads the packListModle and wmsTallyingGoodsCreateType extras, and
 * initView wires the views and calls setOnClick(1), which triggers onRefresh. Both load paths end
 * in setHeadDatas, which fetches supplier config and sets the buttons through setStartMakeDatas.
 * Server replies arrive in private DefaultHttpCallback subclasses, which update mList, the adapter
 * and the isButtonClick guard.
 */
package com.synetec.wms.task.make.activity;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow04;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.ScanDataAnalysis;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wms.task.make.adapter.AOGMakeAdapter;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.make.mvp.AOGMakeModel;
import com.synetec.wms.task.make.mvp.AOGMakePresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;
import android.content.Intent;
import android.view.Gravity;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.util.MorePopuWindowUtils;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.prints.WifiPrintsActivity;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionObjecResult;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_WifiPrintsActivity;
import com.synetec.wms.task.grounding.activity.LookProgressActivity;
import com.synetec.wms.task.make.mvp.AOGMakeCallback;
import java.io.Serializable;
import java.util.Map;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.blue_pda_ble.BuleScanPDASetDialog;
import com.synetec.wms.task.utils.GetScanCodeParamtUtils;
import android.os.Handler;
import android.text.Html;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.utils.VendorCoderuleUtils;
import android.os.Build;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscanner.util.helper.ComMethodHelper;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.interface_modle.IStoreCheckByIdCallback;
import android.app.Activity;
import android.content.Context;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.util.ActivityResultCodeKeys;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.wms.task.grounding.modle.LookProgressModle;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as its own click, touch and list-item listener. It receives per-row actions (print, photo,
 * lookPic, editProdNums, editStkid, detail) from AOGMakeAdapter through AOGMakeOnClick, and is
 * registered with AddWmsPackageUserUtils for the add-user callback.
 */
public class AOGMakeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, AOGMakeAdapter.AOGMakeOnClick, AddWmsPackageUserUtils.WmsAddUserSucess {

    View view;
    /**
     * Gson JSON of the bulk-print product list, written just before TSC_WifiPrintsActivity is
     * started from the print-all reply. Being public and static, it outlives this instance and is
     * not cleared by this class.
     */
    public static String jsonProds;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static AOGMakeActivity activity;

    TextView title;
    LinearLayout lr_yetLink;
    TextView tv_linkName;
    TextView tv_linkTel;
    TextView tv_all;
    RelativeLayout rl_null;
    TextView tv_docno;
    TextView tv_source;
    TextView tv_working;
    TextView tv_whid;
    TextView tv_tally;
    RelativeLayout rl_gap;
    LinearLayout lr_cut;
    TextView tv_dGetNums;
    TextView tv_yGetNums;
    TextView tv_myGetNums;

    LinearLayout lr_myPack;
    LinearLayout lr_scan;
    EditText et_code;
    TextView tv_whidSelect;
    LinearLayout lr_bottom;
    TextView tv_selectNums;
    TextView tv_taskIn;
    TextView tv_grounding;
    TextView tv_makeOk;
    TextView tv_print;
    TextView tv_yetFinishDocnos;
    TextView title_sure;


    /**
     * Rows shown for the current tab. The AOGMakeAdapter constructor receives this list; the code
     * never reassigns it, only clears and refills it in place before calling notifyDataSetChanged.
     */
    List<Object> mList = new ArrayList<Object>();
    /**
     * Every dtProducts row from the last GetTallyingGoodsTaskByTaskId load. The scan reply checks
     * the scanned prodid and whid against it to choose between re-sorting mList in place and a
     * full onRefresh.
     */
    List<Object> mListTemp = new ArrayList<Object>();
    AOGMakeAdapter aogMakeAdapter;
    /**
     * Labels for the "more" popup, rebuilt on each click. The selection handler switches on the
     * label text, so a label string is also the command it runs.
     */
    List<Object> btnList = new ArrayList<Object>();
    ImageView img_more_bottom;

    MediaPlayer mediaPlayer;

    PackListModle packListModle;
    SelectPicPopupWindow04 menuWindow;

    Dialog dialogStkidHandle;

    ListView lv;
    EditText et_stkid;

    /**
     * Supplier switches read from dtConfig in setHeadDatas by billtype (TallyingGoods_WMS,
     * Barcode_WMS, SI_WMS below). They hold the row's state value, compared against "1" and "0".
     * Their combination picks the bottom buttons in setStartMakeDatas, the dialog chosen when
     * validation fails, and the shelf-quantity lines in the edit dialog.
     */
    String TallyingGoods_WMSConfig;
    String Barcode_WMSConfig;
    String companyid;
    SharedPreferencesHelper sp;
    String userId;

    AOGMakeModel aogMakeModel;
    AOGMakePresenter aogMakePresenter;
    /**
     * Supplier value from the config call. In makeOkDialog(1) the print-and-complete choice is
     * visible only when this equals "1".
     */
    String postcodetask;
    /**
     * Intent extra that selects the data source and flow. "1" adds a split-part call before
     * several actions, "2" loads by company and merges print rows, and "0" shows the more button.
     * It is overwritten with "1" when the progress screen returns RESULT_OK.
     */
    String wmsTallyingGoodsCreateType;
    /**
     * Cleared after every load result, success or failure, so the typed keyword filters only the
     * one load that follows a search or scan.
     */
    boolean isClickSearch; //是否是搜索出来的数据
    /**
     * Scratch lists for sorting. listTemps collects finished rows during a load. aogMakeModleTemps
     * and aogMakeModleSortTemps hold rows touched by a scan reply, split by whether they left the
     * current tab. aogMakeModles and aogMakeModleCompletions hold the reordered and filtered
     * result. Each is cleared after use.
     */
    List<AOGMakeModle> listTemps = new ArrayList<AOGMakeModle>();
    /**
     * When a scan reply falls back to onRefresh, these two lists are left filled. The
     * GetTallyingGoodsTaskByTaskId reply then moves rows with the same detailid to the top and
     * clears them.
     */
    List<Object> aogMakeModleTemps = new ArrayList<Object>();
    List<Object> aogMakeModleSortTemps = new ArrayList<Object>();
    List<Object> aogMakeModles = new ArrayList<Object>();
    List<Object> aogMakeModleCompletions = new ArrayList<Object>();
    /**
     * Header rows of the last load. Index 0's state picks the screen mode, and its companyCode is
     * copied into TSC print rows.
     */
    List<AOGMakeModle> dtHeaders;
    /**
     * Print payload of prodid, whid and quantity, published to AppContext under "aogPrints". It is
     * rebuilt by setPrintEnd and print, and cleared when a barcode request finishes or fails.
     */
    List<AOGMakeModle> aogPrints = new ArrayList<AOGMakeModle>();
    /**
     * Display names from the task-users reply. A picker index into this list is mapped back to the
     * same index of dtUsers to get the userid.
     */
    List<Object> listUsers = new ArrayList<Object>();
    String SI_WMSConfig;
    /**
     * Lets the speech engine be initialised once, by whichever load reply arrives first.
     */
    boolean isFirst = true;

    /**
     * Re-entry guard for server actions. Click handlers set it false before a request, and the
     * response handlers set it back to true. A click while it is false shows the loading dialog
     * instead of sending a second request.
     */
    private boolean isButtonClick = true;
    /**
     * Set by setStartMakeDatas when SI_WMSConfig is "1". Together with rentid 90203 it adds the
     * "上架通知" entry to the more menu, because for that rentid the floating grounding button stays
     * hidden.
     */
    boolean isVisibleGrounding;
    /**
     * Warehouse filter picked in the warehouse popup, sent as whIds or whid on loads. It stays an
     * empty string until a warehouse is picked.
     */
    String whid = "";

    /**
     * Source bill id and type copied from the header in setHeadDatas. They are sent by feedback
     * and sync and are null until a header has arrived.
     */
    String tasksourcebillid;
    String tasksourcebilltype;
    /**
     * Print data source from supplier config, passed to BillsAndWifiPrintConnUpdateUtils when
     * labels are printed.
     */
    String wmsPrintDataSource;

    /**
     * Current tab: 1 for pending, 2 for processed. setOnClick never stores 3, so after initView it
     * holds 1 or 2. It also decides how scans act and how rows are filtered, and it is the printId
     * that tv_print passes to setPrintEnd.
     */
    int tag;

    //触摸拖动时记录的坐标
    private int firstX;
    /**
     * Drag state for the two floating buttons (no suffix for tv_print, suffix 1 for tv_grounding).
     * first* keeps the ACTION_DOWN point for the drag-distance test. last* keeps the previous
     * point for per-move deltas. isMove and isMove1 mark a finished drag so the click that follows
     * can be ignored.
     */
    private int firstX1;
    private int firstY;
    private int firstY1;
    private boolean isMove;
    private boolean isMove1;
    private int lastX;
    private int lastX1;
    private int lastY;
    private int lastY1;


    /**
     * The intent extras are read before initView, because initView builds the adapter with
     * packListModle and starts the first load, which reads both extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in a field because onResume passes it to
        // BuleScanPDASetDialog.onSetBleScanClick.
        view = LayoutInflater.from(this).inflate(R.layout.activity_aogmake, null);
        activity = this;
        setContentView(view);
        packListModle = (PackListModle) getIntent().getSerializableExtra("packListModle");
        wmsTallyingGoodsCreateType = getIntent().getStringExtra("wmsTallyingGoodsCreateType");
        initView();
    }

    /**
     * Creates the model and presenter first, since the adapter constructor takes the presenter. It
     * then binds views and listeners, and ends by selecting the pending tab, which runs the first
     * load.
     */
    public void initView() {
        aogMakeModel = new AOGMakeModel();
        aogMakePresenter = new AOGMakePresenter();
        sp = new SharedPreferencesHelper(this);
        // Registers this activity as AddWmsPackageUserUtils' add-user listener before any
        // collaboration request can be sent from title_sure.
        AddWmsPackageUserUtils.getInstance().setWmsAddUserSucess(this);

        title = (TextView) findViewById(com.synetec.common.R.id.title);
        lr_yetLink = (LinearLayout) findViewById(R.id.lr_yetLink);
        tv_linkName = (TextView) findViewById(R.id.tv_linkName);
        tv_linkTel = (TextView) findViewById(R.id.tv_linkTel);
        tv_all = (TextView) findViewById(R.id.tv_all);
        rl_null = (RelativeLayout) findViewById(R.id.rl_null);
        tv_docno = (TextView) findViewById(R.id.tv_docno);
        tv_source = (TextView) findViewById(R.id.tv_source);
        tv_working = (TextView) findViewById(R.id.tv_working);
        tv_whid = (TextView) findViewById(R.id.tv_whid);
        tv_tally = (TextView) findViewById(R.id.tv_tally);
        rl_gap = (RelativeLayout) findViewById(R.id.rl_gap);
        lr_cut = (LinearLayout) findViewById(R.id.lr_cut);
        tv_dGetNums = (TextView) findViewById(R.id.tv_dGetNums);
        tv_yGetNums = (TextView) findViewById(R.id.tv_yGetNums);
        tv_myGetNums = (TextView) findViewById(R.id.tv_myGetNums);

        lr_myPack = (LinearLayout) findViewById(R.id.lr_myPack);
        lr_scan = (LinearLayout) findViewById(R.id.lr_scan);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_whidSelect = (TextView) findViewById(R.id.tv_whidSelect);
        lr_bottom = (LinearLayout) findViewById(R.id.lr_bottom);
        tv_selectNums = (TextView) findViewById(R.id.tv_selectNums);
        tv_taskIn = (TextView) findViewById(R.id.tv_taskIn);
        tv_grounding = (TextView) findViewById(R.id.tv_grounding);
        tv_makeOk = (TextView) findViewById(R.id.tv_makeOk);
        tv_print = (TextView) findViewById(R.id.tv_print);
        tv_yetFinishDocnos = (TextView) findViewById(R.id.tv_yetFinishDocnos);
        img_more_bottom = (ImageView) findViewById(R.id.img_more_bottom);

        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
        // The adapter gets packListModle and the shared mList. getTopParamt hands it the bottom
        // bar and tv_makeOk with false until a header with state "1" arrives.
        aogMakeAdapter = new AOGMakeAdapter(this, aogMakePresenter, packListModle, mList);
        aogMakeAdapter.getTopParamt(lr_bottom, tv_makeOk, false, wmsTallyingGoodsCreateType);
        aogMakeAdapter.setAOGMakeOnClick(this);
        lv.setAdapter(aogMakeAdapter);

        tv_dGetNums.setOnClickListener(this);
        tv_yGetNums.setOnClickListener(this);
        findViewById(R.id.lr_myGetNums).setOnClickListener(this);
        findViewById(R.id.img_scan).setOnClickListener(this);
        tv_print.setOnClickListener(this);
        tv_makeOk.setOnClickListener(this);
        img_more_bottom.setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        tv_whidSelect.setOnClickListener(this);
        tv_taskIn.setOnClickListener(this);
        tv_grounding.setOnClickListener(this);
        tv_yetFinishDocnos.setOnClickListener(this);

        // Touch listeners let these two buttons be dragged. onTouch returns false, so the normal
        // click still fires after a drag, and the isMove flags let onClick skip that click.
        tv_grounding.setOnTouchListener(this);
        tv_print.setOnTouchListener(this);

        //特定租户显示任务入口
        if (StringUtil.isSame(mUser.rentid, "29984")) {
            tv_taskIn.setVisibility(View.VISIBLE);
        }

        // The title's right button becomes the collaboration entry. setStartMakeDatas later shows
        // it only for the task receiver.
        title_sure = (TextView) findViewById(R.id.title_sure);
        title_sure.setText("协作设置");
        title_sure.setOnClickListener(this);

        // The search handler must be installed before the first load. setOnClick(1, null) colours
        // the pending tab and calls onRefresh.
        setSearchData();
        setOnClick(1, null);
    }

    /**
     * 设置搜索数据
     */
    public void setSearchData() {
        // BaseActivity calls sucess with the entered text when the search key fires.
        BaseActivity.editSearchKey(this, et_code, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object object) {
                //特定租户，不管点不点清点按钮，扫码后会获取详情
                if (StringUtil.isSame(mUser.rentid, "50474")) {
                    // In start-counting mode, scans and searches are ignored until the task state
                    // changes.
                    if (tv_makeOk.getVisibility() == View.VISIBLE
                            && StringUtil.isSame(tv_makeOk.getText().toString(), "开始清点"))
                        return;

                    // Same gate as the hardware-scan path. Either the bottom bar is visible, or
                    // create type is "2" with the scan row visible and the main button labelled
                    // counting-complete or shelve.
                    if (lr_bottom.getVisibility() == View.VISIBLE
                            || (StringUtil.isSame(wmsTallyingGoodsCreateType, "2")
                            && lr_scan.getVisibility() == View.VISIBLE
                            && (StringUtil.isSame(tv_makeOk.getText().toString(), "清点完成")
                            || StringUtil.isSame(tv_makeOk.getText().toString(), "上架")))) {
                        // On the pending tab, the text is parsed by ScanDataAnalysis and sent as a
                        // one-unit count (tag 1, qty "1"). On the processed tab it becomes a
                        // keyword-filtered reload.
                        if (tag == 1) ScanDataAnalysis.scanValue(object.toString(), new ResultCallback2() {
                            @Override
                            public void sucess(String value, String barcodePIDStr, String pkNums, String originalCode) {
                                getTallyingGoodsTaskActionScanProductCode(1, "1", value, "", originalCode);
                            }
                        });
                        else {
                            isClickSearch = true;
                            onRefresh();
                        }
                    }
                } else {
                    // For other rentids, the text is used as a search keyword whatever state the
                    // screen is in.
                    isClickSearch = true;
                    onRefresh();
                }
            }

            @Override
            public void failue() {
            }
        }) ;
    }


    @Override
    public void onClick(View v) {
        // Only the img_scan and tv_yetFinishDocnos branches assign go, and both start their
        // intents for a result themselves.
        Intent go = null;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_scan:
                // Request code 99 comes back in onActivityResult, which submits the scanned
                // productId as a one-unit count.
                go = new Intent(this, MipcaActivityCapture.class);
                go.putExtra("morevalue", 1);
                startActivityForResult(go, 99);
                break;
            case R.id.lr_myGetNums:
                setOnClick(3, v);
                break;
            case R.id.title_sure:
                // Opens the collaboration-user flow with mode 2 for this package. The utility
                // reports back through addUserSucess.
                AddWmsPackageUserUtils.getInstance().getContext(AOGMakeActivity.this);
                AddWmsPackageUserUtils.getInstance().getPackageActionGetPackUsers(2, packListModle);
                break;
            case R.id.tv_dGetNums:
                setOnClick(1, null);
                break;
            case R.id.tv_yGetNums:
                setOnClick(2, null);
                break;
            case R.id.img_more_bottom:
                // Menu entries depend on the tab. Pending offers sync, feedback and shelf notice.
                // Processed offers feedback, last print, bulk print and shelf notice.
                btnList.clear();
                if (tag == 1) {
                    // The sync entry is left out for create type "1" and for rentids 42006 and
                    // 5022.
                    if (!StringUtil.isSame(wmsTallyingGoodsCreateType, "1") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "42006")
                            && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "5022")) {
                        btnList.add("同步入库数");
                    }
                    btnList.add("异常反馈");
                    if (isVisibleGrounding && StringUtil.isSame(mUser.rentid, "90203")) {
                        btnList.add("上架通知");
                    }

                } else if (tag == 2) {
                    btnList.add("异常反馈");
                    btnList.add("上次打印");
                    btnList.add("批量打印");
                    if (isVisibleGrounding && StringUtil.isSame(mUser.rentid, "90203")) {
                        btnList.add("上架通知");
                    }
                }
                // The popup returns an index into btnList; the label at that index is matched by
                // text below.
                MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {

                        switch (btnList.get(position).toString()) {
                            case "批量打印":
                                // Bulk print reloads every product of the task with the current
                                // keyword and prints labels in its reply.
                                getTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskIdAll();
                                break;
                            case "同步入库数":
                                // The dialog's buttons are swapped. The cancel button reads "是"
                                // and runs the sync, while the confirm button reads "否" and only
                                // dismisses.
                                new SweetAlertDialog(AOGMakeActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("您正在操作同步入库数，是否继续？").setCancelText("是")
                                        .setConfirmText("否").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // idFlag 1 sends ScanAllUnScanProducts without actionType;
                                        // the tv_taskIn button sends 2, which adds actionType "1".
                                        getTallyingGoodsTaskActionScanAllUnScanProducts(1);
                                        sDialog.dismiss();
                                    }
                                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                }).show();
                                break;
                            case "上次打印":
                                // Reads a JSON list of Produce from SharedPreferences under the
                                // user id plus "isAOGLastPrint". A missing or empty list stops
                                // with a toast.
                                List<Produce> listP = new Gson().fromJson(sp.getString(mUser.userid + "isAOGLastPrint"), new TypeToken<List<Produce>>() {
                                }.getType());
                                if (listP == null || listP.size() == 0) {
                                    ToastUtil.showmToast(AOGMakeActivity.this, "上次没有打印数据！");
                                } else {
                                    Intent goPrint;
                                    // Rentids 90203, 29990 and 12464 print through the TSC page,
                                    // others through WifiPrintsActivity. Both get the list as
                                    // "data" and set the AppContext flag "isAOGLastPrint".
                                    if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")) {
                                        goPrint = new Intent(AOGMakeActivity.this, TSC_WifiPrintsActivity.class);
                                        goPrint.putExtra("TYPE_PRINT", "TYPE_PROD");
                                        goPrint.putExtra("data", (Serializable) listP);
                                        AppContext.getInstance().put("isAOGLastPrint", true);
                                        startActivity(goPrint);
                                    } else {
                                        goPrint = new Intent(AOGMakeActivity.this, WifiPrintsActivity.class);
                                        goPrint.putExtra("data", (Serializable) listP);
                                        goPrint.putExtra("TYPE_PRINT", "TYPE_PROD");
                                        AppContext.getInstance().put("isAOGLastPrint", true);
                                        startActivity(goPrint);
                                    }
                                }
                                break;
                            case "异常反馈":
                                // Guarded by isButtonClick.
                                // GetTallyingGoodsTaskActionAbnormalFeedback resets the guard on
                                // success or failure.
                                if (isButtonClick) {
                                    isButtonClick = false;
                                    getTallyingGoodsTaskActionAbnormalFeedback();
                                } else {
                                    showLoadDialog();
                                }
                                break;
                            case "上架通知":
                                // The grounding button's drag flag is consulted here as well. If a
                                // drag was recorded it is cleared and this one action is skipped.
                                if (!isMove1) {
                                    // For create type "1", the parts are split on the server
                                    // first, and the shelf transfer runs only after the split
                                    // succeeds. A failed split does nothing further.
                                    if (StringUtil.isSame(wmsTallyingGoodsCreateType, "1")) {//拆件生拼件
                                        aogMakeModel.getTallyingGoodsTaskActionSplitPartTallyingGoodsToTask(AOGMakeActivity.this, packListModle.taskId, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                                            @Override
                                            public void sucess(ReturnValue returnValue) {
                                                getTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask();
                                            }

                                            @Override
                                            public void failue(ReturnValue returnValue) {

                                            }
                                        });
                                    } else {
                                        getTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask();
                                    }
                                } else {
                                    isMove1 = false;
                                }
                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                break;
            case R.id.tv_taskIn:
                // Sends ScanAllUnScanProducts with actionType "1". The reply toasts the message
                // and reloads.
                getTallyingGoodsTaskActionScanAllUnScanProducts(2);
                break;
            case R.id.tv_makeOk:
                // Dispatches on the button's label. "上架" validates quantities before completing.
                // "开始清点" updates the task state. Any other label runs the completion validation.
                if (isButtonClick) {
                    isButtonClick = false;

                    if (StringUtil.isSame(tv_makeOk.getText().toString(), "上架")) {
                        if (StringUtil.isSame(wmsTallyingGoodsCreateType, "1")) {//拆件生拼件
                            // The split must succeed before BeforePutOnShelfQty runs. Both
                            // callbacks reset the guard, because the split request does not pass
                            // through this class's response handlers.
                            aogMakeModel.getTallyingGoodsTaskActionSplitPartTallyingGoodsToTask(AOGMakeActivity.this, packListModle.taskId, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                                @Override
                                public void sucess(ReturnValue returnValue) {
                                    isButtonClick = true;
                                    getTallyingGoodsTaskActionBeforePutOnShelfQty();
                                }

                                @Override
                                public void failue(ReturnValue returnValue) {
                                    isButtonClick = true;
                                }
                            });
                        } else {
                            getTallyingGoodsTaskActionBeforePutOnShelfQty();
                        }
                    } else if (tv_makeOk.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_makeOk.getText().toString(), "开始清点")) {
                        // UpdateTaskState's reply resets the guard and reloads, so the new header
                        // state switches the screen out of start-counting mode.
                        getTaskActionUpdateTaskState();
                    } else {
                        if (StringUtil.isSame(wmsTallyingGoodsCreateType, "1")) {//拆件生拼件
                            aogMakeModel.getTallyingGoodsTaskActionSplitPartTallyingGoodsToTask(AOGMakeActivity.this, packListModle.taskId, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                                @Override
                                public void sucess(ReturnValue returnValue) {
                                    // Passing a callback makes the validate reply hand its result
                                    // here instead of running its own default handling. Without
                                    // the callback, the reply would complete the task or open
                                    // makeOkDialog itself.
                                    getTallyingGoodsTaskActionBeforeCompletionValidate(new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                                        @Override
                                        public void sucess(ReturnValue returnValue) {
                                            isButtonClick = true;
                                            // After validation passes, the task is completed and
                                            // its detail split in one model call, and the screen
                                            // closes on success.
                                            new AOGMakeModel().getTallyingGoodsTaskActionCompletionAndSplitTallyingGoodsDetail(AOGMakeActivity.this, packListModle.taskId, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                                                @Override
                                                public void sucess(ReturnValue returnValue) {
                                                    isButtonClick = true;
                                                    finish();
                                                }

                                                @Override
                                                public void failue(ReturnValue returnValue) {
                                                    isButtonClick = true;
                                                }
                                            });
                                        }

                                        @Override
                                        public void failue(ReturnValue returnValue) {
                                            isButtonClick = true;
                                            // State 2 opens the presenter dialog. Its tag 3 sends
                                            // abnormal feedback and tag 4 syncs to the source
                                            // bill, each behind the guard.
                                            if (returnValue != null && returnValue.State == 2) {
                                                aogMakePresenter.makeOkDialog(AOGMakeActivity.this, new AOGMakeCallback.IMakeOkDialogCallback() {
                                                    @Override
                                                    public void sucessTag(int tag) {
                                                        switch (tag) {
                                                            case 3:
                                                                if (!isButtonClick) {
                                                                    showLoadDialog();
                                                                } else {
                                                                    isButtonClick = false;
                                                                    getTallyingGoodsTaskActionAbnormalFeedback();
                                                                }
                                                                break;
                                                            case 4:
                                                                if (!isButtonClick) {
                                                                    showLoadDialog();
                                                                } else {
                                                                    isButtonClick = false;
                                                                    getTallyingGoodsTaskActionSynchTallyingGoodsDetailToRefBill();
                                                                }
                                                                break;

                                                        }
                                                    }
                                                });
                                            } else if (returnValue != null && returnValue.State == 3) {
                                                // State 3 opens the config-aware presenter dialog.
                                                // Tag 0 creates a barcode task with flag 3, so
                                                // setPrintEnd finishes with complete-and-split. Tag
                                                // 1 completes and splits directly.
                                                aogMakePresenter.makeOkDialog(AOGMakeActivity.this, SI_WMSConfig, Barcode_WMSConfig, TallyingGoods_WMSConfig, new AOGMakeCallback.IMakeOkDialogCallback() {
                                                    @Override
                                                    public void sucessTag(int tag) {
                                                        switch (tag) {
                                                            case 0:
                                                                getTallyingGoodsTaskActionCreateBarcodeTask(3);
                                                                break;
                                                            case 1:
                                                                new AOGMakeModel().getTallyingGoodsTaskActionCompletionAndSplitTallyingGoodsDetail(AOGMakeActivity.this, packListModle.taskId, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                                                                    @Override
                                                                    public void sucess(ReturnValue returnValue) {
                                                                        isButtonClick = true;
                                                                        finish();
                                                                    }

                                                                    @Override
                                                                    public void failue(ReturnValue returnValue) {
                                                                        isButtonClick = true;
                                                                    }
                                                                });
                                                                break;
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void failue(ReturnValue returnValue) {
                                    isButtonClick = true;
                                }
                            });
                        } else {
                            // Other create types validate with no callback, leaving the outcome to
                            // the default branch of the validate reply.
                            getTallyingGoodsTaskActionBeforeCompletionValidate(null);
                        }
                    }
                } else {
                    showLoadDialog();
                }
                break;
            case R.id.tv_grounding:
                // The drag guard for tv_grounding, with the same split-then-transfer order as the
                // menu's shelf notice.
                if (!isMove1) {
                    if (StringUtil.isSame(wmsTallyingGoodsCreateType, "1")) {//拆件生拼件
                        aogMakeModel.getTallyingGoodsTaskActionSplitPartTallyingGoodsToTask(AOGMakeActivity.this, packListModle.taskId, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                            @Override
                            public void sucess(ReturnValue returnValue) {
                                getTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask();
                            }

                            @Override
                            public void failue(ReturnValue returnValue) {

                            }
                        });
                    } else {
                        getTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask();
                    }
                } else {
                    isMove1 = false;
                }
                break;
            case R.id.tv_print:
                if (!isMove) {
                    // The print button is disabled and greyed until a reply re-enables it. This
                    // blocks repeated taps while barcode data is built.
                    tv_print.setEnabled(false);
                    tv_print.setBackgroundResource(R.drawable.textround_yuan_cccccc);
                    // Create type "1" splits the parts first, then creates the barcode task with
                    // flag 2. A failed split re-enables the button here, because no barcode reply
                    // will come.
                    if (StringUtil.isSame(wmsTallyingGoodsCreateType, "1")) {//拆件生拼件
                        aogMakeModel.getTallyingGoodsTaskActionSplitPartTallyingGoodsToTask(AOGMakeActivity.this, packListModle.taskId, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                            @Override
                            public void sucess(ReturnValue returnValue) {
                                getTallyingGoodsTaskActionCreateBarcodeTask(2);
                            }

                            @Override
                            public void failue(ReturnValue returnValue) {
                                tv_print.setEnabled(true);
                                tv_print.setBackgroundResource(R.drawable.textround_yuan_danlan);
                            }
                        });
                    } else if (StringUtil.isSame(wmsTallyingGoodsCreateType, "2")) {//按公司生拼件条码
                        // Create type "2" splits by company. The reply carries the barcode rows
                        // and comma-separated task ids, user flags and user names.
                        aogMakeModel.getTallyingGoodsTaskActionSplitPartTallyingGoodsToTaskByCompany(AOGMakeActivity.this, packListModle.companyid, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                            @Override
                            public void sucess(ReturnValue returnValue) {
                                isButtonClick = true;
                                tv_print.setEnabled(true);
                                tv_print.setBackgroundResource(R.drawable.textround_yuan_danlan);
                                // Old print data is dropped before this reply is processed.
                                // setPrintEnd appends to aogPrints.
                                aogPrints.clear();

                                if (returnValue != null) {
                                    final List dtBarcodeDetails = returnValue.getDataTableFieldValue("dtBarcodeDetail");
                                    String barcodeTaskId = returnValue.getDataFieldValue("barcodeTaskId");
                                    String hasTaskUser = returnValue.getDataFieldValue("hasTaskUser");
                                    String barcodeUserName = returnValue.getDataFieldValue("barcodeUserName");
                                    // No barcode rows means nothing to print. The button has
                                    // already been re-enabled above.
                                    if (dtBarcodeDetails == null || dtBarcodeDetails.size() == 0) {
                                        ToastUtil.showToast("未获取到任何可打印数据！");
                                    } else {
                                        String[] tasks = hasTaskUser.split(",");
                                        final String[] barcodeTaskIds = barcodeTaskId.split(",");
                                        barcodeUserName.split(",");
                                        // A first user flag of "0" means the barcode task has no
                                        // user yet. After one user is chosen, every non-empty task
                                        // id is assigned to that user.
                                        if (tasks != null && tasks.length > 0 && StringUtil.isSame(tasks[0], "0")) {
                                            setNullManDialog(new SetNullManSucess() {
                                                @Override
                                                public void sucess(final String userId, final String userName) {
                                                    for (int i = 0; barcodeTaskIds != null && i < barcodeTaskIds.length; i++) {
                                                        if (!StringUtil.isEmpty(barcodeTaskIds[i])) {
                                                            final int finalI = i;
                                                            taskActionRecieveTask(userId, userName, barcodeTaskIds[i], new SetTask() {
                                                                @Override
                                                                public void sucess() {
                                                                    // Printing starts from the SetTask callback for the
                                                                    // last index of barcodeTaskIds; replies for earlier
                                                                    // ids only assign users. For example, with ids
                                                                    // "a,b,c", setPrintEnd runs when the assignment of
                                                                    // "c" succeeds.
                                                                    if (finalI == barcodeTaskIds.length - 1) {
                                                                        setPrintEnd(tag, dtBarcodeDetails, userName);
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            });
                                        } else {
                                            // The tab value passes as printId, but because create
                                            // type is "2" here, setPrintEnd merges rows, prints
                                            // and reloads without completing the task.
                                            setPrintEnd(tag, dtBarcodeDetails, barcodeUserName);
                                        }
                                    }

                                } else {
                                    ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
                                    AppContext.getInstance().put("aogPrints", null);
                                }
                            }

                            @Override
                            public void failue(ReturnValue returnValue) {
                                isButtonClick = true;
                                tv_print.setEnabled(true);
                                tv_print.setBackgroundResource(R.drawable.textround_yuan_danlan);

                                aogPrints.clear();
                                AppContext.getInstance().put("aogPrints", null);
                            }
                        });
                    } else {
                        // Create type "0" and other values create the barcode task directly with
                        // flag 2, which prints and then reloads.
                        getTallyingGoodsTaskActionCreateBarcodeTask(2);
                    }
                } else {
                    isMove = false;
                }
                break;
            case R.id.tv_whidSelect: {
                // Warehouse picker. A non-null result stores the whid for later loads, shows
                // whName, and reloads at once.
                SelectPicPopupWindow selectOutWhPopupWindow = new SelectPicPopupWindow(AOGMakeActivity.this, 1, mUser.rentid, mUser.chainid, mUser.userid, mUser.userToken, loadDialog, new PopupSelectPositionObjecResult() {
                    @Override
                    public void sucess(Map<String, String> position) {
                        if (position != null) {
                            tv_whidSelect.setText(position.get("whName"));
                            whid = position.get("whid");
                            onRefresh();
                        }

                    }

                    @Override
                    public void failue() {

                    }
                });
                selectOutWhPopupWindow.showAtLocation(tv_whidSelect, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            break;
            case R.id.tv_yetFinishDocnos:
                // Opens the progress list with the task, company and receiver. Its result (request
                // 202) can switch this screen to another task.
                go = new Intent(AOGMakeActivity.this, LookProgressActivity.class);
                go.putExtra("companyId", packListModle.companyid);
                go.putExtra("taskId", packListModle.taskId);
                go.putExtra("packType", packListModle.packType);
                go.putExtra("taskreceiverid", packListModle.taskreceiverid);
                go.putExtra("pag", 2);
                startActivityForResult(go, 202);
                break;
        }
        // Starts any remaining intent, leaving out the two views that already started theirs for a
        // result so they are not launched twice.
        if (go != null && v.getId() != R.id.img_scan && v.getId() != R.id.tv_yetFinishDocnos)
            startActivity(go);
    }

    /**
     * Callback used after a barcode task has been assigned to a user, so printing can continue.
     */
    public interface SetTask {
        void sucess();
    }

    /**
     * Result of the user-picker dialog: the chosen user's id and display name.
     */
    public interface SetNullManSucess {
        void sucess(String userId, String userName);
    }

    /**
     * Drags tv_print and tv_grounding inside the window, keeps them on screen, and records whether
     * the gesture counts as a drag. It returns false, so the click listener still receives the
     * tap.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // The window width and height are the clamp limits for the button's new bounds.
        int with = LayoutParamentUtils.getWindowParamentWidth(this);
        int parentHeight = LayoutParamentUtils.getWindowParamentHigth(this);
        switch (v.getId()) {
            case R.id.tv_print://移动按钮位置
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        tv_print.setBackgroundResource(R.drawable.textround_yuan_lv);
                        // Both the last point and the first point start at the down position.
                        // last* moves with each event, and first* stays for the drag test on
                        // ACTION_UP.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        firstX = (int) event.getRawX();
                        firstY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        tv_print.setBackgroundResource(R.drawable.textround_yuan_lv);
                        // Moves the view by the finger's delta since the last event, then pulls it
                        // back inside the window. For example, with a width of 720 and a 100-pixel
                        // button, a move that gives left 680 and right 780 becomes right 720 and
                        // left 620.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;

                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (right > with) {
                            right = with;
                            left = right - v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (bottom > parentHeight) {
                            bottom = parentHeight;
                            top = bottom - v.getHeight();
                        }

                        // layout() repositions the view directly, without changing its layout
                        // params. The new bounds hold until the parent lays its children out
                        // again.
                        v.layout(left, top, right, bottom);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        v.postInvalidate();

                        break;
                    case MotionEvent.ACTION_UP:
                        int ex = (int) event.getRawX();
                        int ey = (int) event.getRawY();
                        // More than 5 pixels of travel on either axis, measured from the down
                        // point, counts as a drag. For example, down at (100,200) and up at
                        // (104,203) stays a tap and the click runs; up at (107,200) sets isMove
                        // and the next click is swallowed.
                        if (Math.abs(ex - firstX) > 5 || Math.abs(ey - firstY) > 5) {
                            isMove = true;
                        }
                        tv_print.setBackgroundResource(R.drawable.textround_yuan_danlan);
                        break;
                }
                break;
            // Same drag handling for the grounding button, using the suffix-1 fields and the
            // isMove1 flag, with the highlight colours swapped.
            case R.id.tv_grounding:
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        tv_grounding.setBackgroundResource(R.drawable.textround_yuan_danlan);
                        lastX1 = (int) event.getRawX();
                        lastY1 = (int) event.getRawY();
                        firstX1 = (int) event.getRawX();
                        firstY1 = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        tv_grounding.setBackgroundResource(R.drawable.textround_yuan_danlan);
                        int dx = (int) event.getRawX() - lastX1;
                        int dy = (int) event.getRawY() - lastY1;
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;

                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (right > with) {
                            right = with;
                            left = right - v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (bottom > parentHeight) {
                            bottom = parentHeight;
                            top = bottom - v.getHeight();
                        }

                        v.layout(left, top, right, bottom);
                        lastX1 = (int) event.getRawX();
                        lastY1 = (int) event.getRawY();
                        v.postInvalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        int ex = (int) event.getRawX();
                        int ey = (int) event.getRawY();
                        if (Math.abs(ex - firstX1) > 5 || Math.abs(ey - firstY1) > 5) {
                            isMove1 = true;
                        }
                        tv_grounding.setBackgroundResource(R.drawable.textround_yuan_lv);
                        break;
                    default:
                        break;
                }
                break;
        }
        return false;
    }


    /**
     * Scanner callbacks are registered on every resume and removed in onPause, so scans reach only
     * the screen in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Hardware-scanner results go to the first matching target: the edit-location dialog, then
        // the presenter's location dialog, and otherwise the list.
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {


            @Override
            public void sucess(String barcodePLUStr,
                               String barcodePIDStr,
                               String goodsNum,
                               String originalCode) {

                // While the location dialog is showing, a scan only fills its field, using
                // GetScanCodeParamtUtils.getStkid on the raw code.
                if (dialogStkidHandle != null && dialogStkidHandle.isShowing() && !AOGMakeActivity.this.isFinishing()) {//修改库位的dialog
                    if (et_stkid != null) {
                        et_stkid.setText(GetScanCodeParamtUtils.getStkid(originalCode));
                    }
                } else if (aogMakePresenter.dialogHandleMakeEditStkid != null && aogMakePresenter.dialogHandleMakeEditStkid.isShowing() && !AOGMakeActivity.this.isFinishing()) {

                    // Rows of the presenter's location list that are flagged isMakeEditPDA take
                    // the scanned location, and the dialog's adapter is refreshed.
                    for (int i = 0; i < (aogMakePresenter.listStkids != null ? aogMakePresenter.listStkids.size() : 0); i++) {
                        if (aogMakePresenter.listStkids.get(i).isMakeEditPDA) {
                            aogMakePresenter.listStkids.get(i).stkid = GetScanCodeParamtUtils.getStkid(originalCode);
                        }
                    }
                    if (aogMakePresenter.AogEditStkidAdapter != null) {
                        aogMakePresenter.AogEditStkidAdapter.notifyDataSetChanged();
                    }

                } else {
                    //以下操作只能在有列表的状态下面才可操作
                    if (tv_makeOk.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_makeOk.getText().toString(), "开始清点")) {
                        return;
                    }
                    // Scans act on the list only in the same states that allow tapping a row.
                    if (lr_bottom.getVisibility() == View.VISIBLE || (StringUtil.isSame(wmsTallyingGoodsCreateType, "2") && lr_scan.getVisibility() == View.VISIBLE &&
                            (StringUtil.isSame(tv_makeOk.getText().toString(), "清点完成") || StringUtil.isSame(tv_makeOk.getText().toString(), "上架")))) {
                        if (tag == 1) {     //未清点列表下面扫码
                            // The code is put into et_code and read back, so the request sends the
                            // same text the user sees, as a one-unit count.
                            et_code.setText(barcodePLUStr);
                            getTallyingGoodsTaskActionScanProductCode(1, "1", et_code.getText().toString(), "", originalCode);
                        } else {
                            //已完成列表扫码
                            et_code.setText(barcodePLUStr);
                            // On the processed tab, a scan searches instead of counting.
                            isClickSearch = true;
                            onRefresh();
                        }
                    }
                }
            }
        });

        // Binds the Bluetooth scanner button to the root view. The handler below mirrors the
        // broadcast path except for the presenter's location dialog.
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(this, view);

        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(String barcodePLUStr, String barcodePIDStr, String goodsNum, String originalCode) {
                if (dialogStkidHandle != null && dialogStkidHandle.isShowing() && !AOGMakeActivity.this.isFinishing()) {//修改库位的dialog
                    if (et_stkid != null) {
                        et_stkid.setText(GetScanCodeParamtUtils.getStkid(originalCode));
                    }

                } else {
                    //以下操作只能在有列表的状态下面才可操作
                    if (tv_makeOk.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_makeOk.getText().toString(), "开始清点")) {
                        return;
                    }
                    if (lr_bottom.getVisibility() == View.VISIBLE || (StringUtil.isSame(wmsTallyingGoodsCreateType, "2") && lr_scan.getVisibility() == View.VISIBLE &&
                            (StringUtil.isSame(tv_makeOk.getText().toString(), "清点完成") || StringUtil.isSame(tv_makeOk.getText().toString(), "上架")))) {
                        if (tag == 1) {     //未清点列表下面扫码
                            et_code.setText(barcodePLUStr);
                            getTallyingGoodsTaskActionScanProductCode(1, "1", et_code.getText().toString(), "", originalCode);
                        } else {
                            //已完成列表扫码
                            et_code.setText(barcodePLUStr);
                            isClickSearch = true;
                            onRefresh();
                        }
                    }
                }

            }

            // The scanner icon state is set to 1 when the Bluetooth link reports success and to -1
            // on failure.
            @Override
            public void bleSucess() {
                BuleScanPDASetDialog.getInstence().setBleImage(1);
            }

            @Override
            public void failue() {
                BuleScanPDASetDialog.getInstence().setBleImage(-1);
            }
        });

        // The shared "aogPrints" entry is cleared each time the screen resumes.
        AppContext.getInstance().put("aogPrints", null);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registrations in onResume. Clearing the Bluetooth callback stops scans from
        // reaching a paused screen.
        Common.getInstance(this).unRegisterScanBroadCast2_first();
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }


    /**
     * Loads rows for the current tab. Create types "1" and "2" go through AOGMakeModel by company;
     * other types call GetTallyingGoodsTaskByTaskId.
     */
    public void onRefresh() {
        if (StringUtil.isSame(wmsTallyingGoodsCreateType, "1") || StringUtil.isSame(wmsTallyingGoodsCreateType, "2")) {
            // The arguments are the taskId, the keyword only after a search, companyid, "1" for
            // type "1" or "0" for type "2", "1" when the filter label reads "我的" (otherwise
            // empty), and the warehouse id.
            aogMakeModel.getTallyingGoodsTaskActionGetUnfinishedTallyingGoodsDetailByCompany(this, packListModle.taskId, isClickSearch ? et_code.getText().toString() : "", packListModle.companyid,
                    StringUtil.isSame(wmsTallyingGoodsCreateType, "1") ? "1" : "0", StringUtil.isSame(tv_myGetNums.getText().toString(), "我的") ? "1" : "", whid,new AOGMakeCallback.IGetUnfinishedTallyingCallback() {
                @Override
                public void sucess(List<AOGMakeModle> dtHeaders, List<AOGMakeModle> aogMakeModles, List<AOGMakeModle> dtMyTotals, List<AOGMakeModle> dtProducts) {

                    // The header is kept for later use by setStartMakeDatas and by printing.
                    AOGMakeActivity.this.dtHeaders = dtHeaders;
                    if (isFirst) {
                        isFirst = false;
                        setBaiDuInstence();
                    }
                    isClickSearch = false;

                    mList.clear();

                    // Remaining quantity is qty minus the sum of confirmqty and completeqty,
                    // floored at 0. For example, 10 − (3 + 5) = 2 stays pending, while 10 − (6 +
                    // 5) = −1 is stored as "0" and counts as processed.
                    if (dtProducts != null && dtProducts.size() != 0) {
                        for (int i = 0; i < dtProducts.size(); i++) {
                            dtProducts.get(i).nullCompleteQty = MyDoubleUtils.sub(dtProducts.get(i).qty,
                                    MyDoubleUtils.add(dtProducts.get(i).confirmqty, dtProducts.get(i).completeqty));
                            if (MyIntegerUtils.parseDouble(dtProducts.get(i).nullCompleteQty) < 0) {
                                dtProducts.get(i).nullCompleteQty = "0";
                            }
                        }
                    }

                    // The pending tab keeps rows with a remainder above 0; the processed tab keeps
                    // rows at 0.
                    for (int i = 0; dtProducts != null && i < dtProducts.size(); i++) {
                        if (tag == 1) {
                            if (MyIntegerUtils.parseDouble(dtProducts.get(i).nullCompleteQty) > 0) {
                                mList.add(dtProducts.get(i));
                            }
                        } else {
                            if (MyIntegerUtils.parseDouble(dtProducts.get(i).nullCompleteQty) <= 0) {
                                mList.add(dtProducts.get(i));
                            }
                        }
                    }


                    // Fills the header texts and starts the config request that sets the buttons.
                    setHeadDatas(dtHeaders, aogMakeModles, dtMyTotals, dtProducts);

                    // A header state of "1" switches the adapter's row mode through getTopParamt;
                    // any other state, or no header, passes false.
                    if (dtHeaders != null && dtHeaders.size() != 0 && StringUtil.isSame(dtHeaders.get(0).state, "1")) {
                        aogMakeAdapter.getTopParamt(lr_bottom, tv_makeOk, true, wmsTallyingGoodsCreateType);
                    } else {
                        aogMakeAdapter.getTopParamt(lr_bottom, tv_makeOk, false, wmsTallyingGoodsCreateType);
                    }
                    for (int i = 0; i < mList.size(); i++) {
                    }

                    aogMakeAdapter.notifyDataSetChanged();
                }

                // On failure the list is emptied and the adapter is reset to its default mode. The
                // header and buttons keep their previous state.
                @Override
                public void faiule() {

                    if (isFirst) {
                        isFirst = false;
                        setBaiDuInstence();
                    }
                    isClickSearch = false;

                    mList.clear();
                    aogMakeAdapter.getTopParamt(lr_bottom, tv_makeOk, false, wmsTallyingGoodsCreateType);
                    aogMakeAdapter.notifyDataSetChanged();
                }
            });


        } else {

            getTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskId();
        }
    }

    /**
     * Switches tabs (1 or 2) or, for 3, opens the filter popup without changing the tab. Tab
     * changes reload at once; a filter choice reloads from the popup callback.
     */
    public void setOnClick(int tag, View v) {
        // Both tab labels are reset to black first, so only the selected one is highlighted.
        if (tag != 3) {
            this.tag = tag;
            tv_dGetNums.setTextColor(getResources().getColor(R.color.color_black));
            tv_yGetNums.setTextColor(getResources().getColor(R.color.color_black));
        }

        switch (tag) {
            case 1://待处理
                tv_dGetNums.setTextColor(getResources().getColor(R.color.color_juse));
                break;
            case 2://已处理
                tv_yGetNums.setTextColor(getResources().getColor(R.color.color_juse));
                break;
            case 3://筛选
                // Popup type 7 returns 0 or 1, which sets the filter label that onRefresh reads.
                menuWindow = new SelectPicPopupWindow04(this, 7, (new PopupSelectPositionResult() {
                    @Override//0-我的 1-全部
                    public void sucess(int myNums) {
                        switch (myNums) {
                            case 0:
                                tv_myGetNums.setText("我的");
                                break;
                            case 1:
                                tv_myGetNums.setText("全部");
                                break;
                        }

                        onRefresh();
                    }

                    @Override
                    public void failue() {

                    }
                }));
                //显示窗口
                menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
        if (tag != 3) {
            onRefresh();
        }
    }

    /**
     * Tapping a row opens the count dialog in mode 1, which adds to the count through
     * ScanProductCode. The same gate as scanning applies.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (tv_makeOk.getVisibility() == View.VISIBLE && StringUtil.isSame(tv_makeOk.getText().toString(), "开始清点")) {
            return;
        }
        if (lr_bottom.getVisibility() == View.VISIBLE || (StringUtil.isSame(wmsTallyingGoodsCreateType, "2") && lr_scan.getVisibility() == View.VISIBLE &&
                (StringUtil.isSame(tv_makeOk.getText().toString(), "清点完成") || StringUtil.isSame(tv_makeOk.getText().toString(), "上架")))) {

            // The list can change under a tap while a reload is running, so a position past the
            // end is rejected with a toast.
            if (mList.size() <= position) {
                ToastUtil.showToast("不要急要有耐心点击哦！");
                return;
            }

            editProdNumDialog(1, (AOGMakeModle) mList.get(position));
        }
    }

    /**
     * Full-screen count editor. whatOperation 1 comes from a row tap and 2 from the adapter's edit
     * action; it decides which request the OK button sends.
     */
    public void editProdNumDialog(int whatOperation, AOGMakeModle aogMakeModle) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_prodnum, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        // The dialog is shown before its views are wired, and never while the activity is
        // finishing.
        if (!dialog.isShowing() && !this.isFinishing()) {
            dialog.show();
        }

        lisnerItemEditProd(whatOperation, contentView, dialog, aogMakeModle);

        //设置宽高
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = (int) (display.getHeight() * 1.0);
        lp.width = (int) (display.getWidth() * 1.0);
        dialog.getWindow().setAttributes(lp);
        // Not cancelable, so only the OK, cancel and close controls dismiss it.
        dialog.setCancelable(false);
    }



    /**
     * The tag parameter hides the activity's tab field. Here 1 means add-to-count and 2 means
     * edit-over-quantity.
     */
    public void lisnerItemEditProd(final int tag,View view, final Dialog dialog, final AOGMakeModle aogMakeModle) {

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's EditText take focus and bring up the
        // soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ImageView img_x =  (ImageView) view.findViewById(R.id.img_x);
        ImageView img_title =  (ImageView) view.findViewById(R.id.img_title);
        TextView tv_code =  (TextView) view.findViewById(R.id.tv_code);
        TextView tv_prodInfo =  (TextView) view.findViewById(R.id.tv_prodInfo);
        TextView tv_numsTag =  (TextView) view.findViewById(R.id.tv_numsTag);
        TextView tv_nums =  (TextView) view.findViewById(R.id.tv_nums);
        TextView tv_onlyNums =  (TextView) view.findViewById(R.id.tv_onlyNums);
        final EditText et_addNums = (EditText) view.findViewById(R.id.et_addNums);
        TextView tv_allGroundingNumTag = view.findViewById(R.id.tv_allGroundingNumTag);
        TextView tv_allGroundingNum = view.findViewById(R.id.tv_allGroundingNum);
        TextView tv_myGroundingNumTag = view.findViewById(R.id.tv_myGroundingNumTag);
        TextView tv_myGroundingNum = view.findViewById(R.id.tv_myGroundingNum);

        // Shelf quantities are shown only when tallying is on and both SI and barcode are not "1".
        if (StringUtil.isSame(TallyingGoods_WMSConfig,"1") && !StringUtil.isSame(SI_WMSConfig,"1") && !StringUtil.isSame(Barcode_WMSConfig,"1")) {
            tv_allGroundingNumTag.setVisibility(View.VISIBLE);
            tv_allGroundingNum.setVisibility(View.VISIBLE);
            tv_myGroundingNumTag.setVisibility(View.VISIBLE);
            tv_myGroundingNum.setVisibility(View.VISIBLE);
        }else {
            tv_allGroundingNumTag.setVisibility(View.GONE);
            tv_allGroundingNum.setVisibility(View.GONE);
            tv_myGroundingNumTag.setVisibility(View.GONE);
            tv_myGroundingNum.setVisibility(View.GONE);
        }

        et_addNums.setSelectAllOnFocus(true);
        // Focus and the keyboard are requested 200 ms later, after the dialog window is attached.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                et_addNums.setFocusable(true);
                et_addNums.setFocusableInTouchMode(true);
                et_addNums.requestFocus();
                KeyBoardUtil.showSoftInput(et_addNums);
            }
        };
        handler.postDelayed(runnable, 200);

        final LinearLayout lr_print = (LinearLayout) view.findViewById(R.id.lr_print);
        final TextView tv_printNums = (TextView) view.findViewById(R.id.tv_printNums);
        lr_print.setVisibility(View.VISIBLE);
        // The printed count shown is completeqty, which the OK check uses as the lower bound.
        tv_printNums.setText(aogMakeModle.completeqty);

        final TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        tv_numsTag.setText("清点数");

        MyUILUtils.displayProdImage(aogMakeModle.defaultimage, img_title);

        // Create type "0" rows use prodcode, prodname and drowingno. Other types use code, name
        // and drawingno.
        if (StringUtil.isSame(wmsTallyingGoodsCreateType,"0")) {
            tv_code.setText(aogMakeModle.prodcode + " " + aogMakeModle.prodname);
            tv_prodInfo.setText(aogMakeModle.drowingno + " " + aogMakeModle.fitcar + " " + aogMakeModle.prodarea + " " + aogMakeModle.spec + " " + aogMakeModle.featurecodes);
        }else {
            tv_code.setText(aogMakeModle.code + " " +aogMakeModle.name);
            tv_prodInfo.setText(aogMakeModle.drawingno + " " + aogMakeModle.fitcar + " " + aogMakeModle.prodarea + " " + aogMakeModle.spec + " " + aogMakeModle.featurecodes);
        }
        tv_nums.setText(aogMakeModle.qty);
        // The counted value is completeqty plus confirmqty. It is the base for both OK checks.
        tv_onlyNums.setText(StringUtil.parseEmptyNumber(MyDoubleUtils.add(aogMakeModle.completeqty,aogMakeModle.confirmqty)));
        tv_myGroundingNum.setText(aogMakeModle.userputonshelfqty);
        tv_allGroundingNum.setText(aogMakeModle.putonshelfqty);

        final EditText finalEt_addNums = et_addNums;
        final TextView finalTv_onlyNums = tv_onlyNums;
        // Validates the entered change and sends it. The dialog closes only after a request has
        // been sent; every rejection returns early and leaves it open.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击确认按钮
                if (StringUtil.isEmpty(finalEt_addNums.getText().toString())) {
                    // An empty entry is rejected before any number is parsed.
                    ToastUtil.showToast("追加数不能为空");
                    return;
                }

                // A positive entry in mode 1 must keep counted plus added within qty. For example,
                // qty 10 with 8 counted accepts 2 and rejects 3 (8 + 3 = 11). Mode 2 sends
                // EditDetailOverQty with no upper limit.
                if (MyIntegerUtils.parseDouble(et_addNums.getText().toString())>0) {
                    if (tag == 1){
                        if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(finalTv_onlyNums.getText().toString(), et_addNums.getText().toString())) >
                                MyIntegerUtils.parseDouble(aogMakeModle.qty)) {
                            ToastUtil.showToast("清点数+追加数不能超过目标数量");
                            return;
                        }
                        //保存
                        getTallyingGoodsTaskActionScanProductCode(2, et_addNums.getText().toString(), aogMakeModle.barcode, aogMakeModle.detailid,"");
                    }else {
                        getTallyingGoodsTaskActionEditDetailOverQty(aogMakeModle.detailid, et_addNums.getText().toString(), aogMakeModle.barcode);
                    }
                }else {
                    // A zero or negative entry must keep counted plus entry at or above the
                    // printed count. For example, 8 counted and 5 printed accepts −3 (giving 5)
                    // and rejects −4 (giving 4).
                    if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(finalTv_onlyNums.getText().toString(), et_addNums.getText().toString())) >=
                            MyIntegerUtils.parseDouble(aogMakeModle.completeqty)) {
                        if (tag == 1){
                            getTallyingGoodsTaskActionScanProductCode(2, et_addNums.getText().toString(), aogMakeModle.barcode, aogMakeModle.detailid,"");
                        }else {
                            getTallyingGoodsTaskActionEditDetailOverQty(aogMakeModle.detailid, et_addNums.getText().toString(), aogMakeModle.barcode);
                        }
                    }else {
                        ToastUtil.showmToast(AOGMakeActivity.this, "清点数-追加数不能小于已打印数");
                        return;
                    }
                }
                // 点击按钮关闭对话框
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击按钮关闭对话框
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击按钮关闭对话框
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });


    }


    /**
     * Choice dialog for completion problems. tag 1 covers parts not yet printed; any other tag
     * covers parts not yet counted. The button handlers act on each button's text, so changing a
     * label changes what it does.
     */
    public void makeOkDialog(int tag) {
        final Dialog dialogHandle =new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(AOGMakeActivity.this).inflate(R.layout.dialog_aog_yet, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);
        // The dialog fills the screen and cannot be cancelled, so one of its controls must close
        // it.
        if (!dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }
        //拿到显示屏对象
        Display display =getWindowManager().getDefaultDisplay();
        //通过窗口对话框获取布局属性
        WindowManager.LayoutParams lp =dialogHandle.getWindow().getAttributes();
        //对话框宽高设为屏幕宽高
        lp.height = (int)(display.getHeight()*1.0);
        lp.width = (int)(display.getWidth()*1.0);

        dialogHandle.getWindow().setAttributes(lp);

        dialogHandle.setCancelable(false);

        TextView tv_title = view.findViewById(R.id.tv_title);
        ImageView img_x = view.findViewById(R.id.img_x);
        TextView tv_tag1 = view.findViewById(R.id.tv_tag1);
        TextView tv_tag2 = view.findViewById(R.id.tv_tag2);
        TextView tv_tag3 = view.findViewById(R.id.tv_tag3);

        // For tag 1, the first button prints then completes, the second completes without
        // printing, and the third cancels.
        if (tag==1){
            tv_title.setText("当前有未完成打印贴码的配件，请选择处理方式");
            //根据返回的postcodetask决定是否显示“打印并完成清点任务”
            if (StringUtil.isSame(postcodetask, "1"))
            {
                tv_tag1.setVisibility(View.VISIBLE);
            }
            else {
                tv_tag1.setVisibility(View.GONE);
            }

            tv_tag1.setText("打印并完成清点任务");
            tv_tag2.setText("不打印完成清点任务");
            tv_tag3.setText("取消");


        }else {
            // For other tags, the first button sends abnormal feedback, and the second, when the
            // AppContext flag "wmsSynchTallyingQtyToRefBill" is "1", syncs to the source bill. A
            // missing flag counts as "0".
            tv_title.setText("当前有未完成清点的配件，请选择处理方式");
            tv_tag1.setText("异常反馈");
            //显示同步入库单
            //0或没有表示不启用，
            //1表示启用
            String wmsSynchTallyingQtyToRefBill = AppContext.getInstance().get("wmsSynchTallyingQtyToRefBill") != null ? AppContext.getInstance().get("wmsSynchTallyingQtyToRefBill").toString() : "0";
            if (StringUtil.isSame(wmsSynchTallyingQtyToRefBill, "1"))
            {
                tv_tag2.setText("同步入库单");
                tv_tag2.setVisibility(View.VISIBLE);
            }
            else {
                tv_tag2.setVisibility(View.GONE);
            }

            tv_tag3.setText("取消");
        }


        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击按钮关闭对话框
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        // The print-and-complete path creates a barcode task with flag 1. After printing,
        // setPrintEnd completes the task with CompleteTallyingGoods(0). The guard is checked
        // before the request.
        tv_tag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (StringUtil.isSame(tv_tag1.getText().toString(), "打印并完成清点任务")) {
                    if (isButtonClick) {
                        isButtonClick = false;
                    } else {
                        showLoadDialog();
                        return;
                    }
                    getTallyingGoodsTaskActionCreateBarcodeTask(1);
                }else if (StringUtil.isSame(tv_tag1.getText().toString(), "异常反馈")){
                    // Feedback is sent without touching the guard, and its reply reloads the list.
                    getTallyingGoodsTaskActionAbnormalFeedback();
                }

                // 点击按钮关闭对话框
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        final Dialog finalDialogHandle = dialogHandle;
        // Complete-without-print sends CompleteTallyingGoods(1), whose reply toasts and may create
        // a shelf task. Sync chains into CompleteTallyingGoods(0).
        tv_tag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isSame(tv_tag2.getText().toString(), "不打印完成清点任务")) {
                    if (isButtonClick) {
                        isButtonClick = false;
                    } else {
                        showLoadDialog();
                        return;
                    }
                    getTallyingGoodsTaskActionCompleteTallyingGoods(1);
                }else if (StringUtil.isSame(tv_tag2.getText().toString(), "同步入库单")){
                    if (isButtonClick) {
                        isButtonClick = false;
                    } else {
                        showLoadDialog();
                        return;
                    }
                    getTallyingGoodsTaskActionSynchTallyingGoodsDetailToRefBill();
                }


                // 点击按钮关闭对话框
                if (finalDialogHandle != null && finalDialogHandle.isShowing() && !isFinishing()) {
                    finalDialogHandle.dismiss();
                }
            }
        });
        tv_tag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击按钮关闭对话框
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
    }


    /**
     * Loads the task's header, totals and product rows, filtered by warehouse, and by keyword only
     * after a search.
     */
    private void getTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskId() {

        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.GetTallyingGoodsTaskByTaskId", mUser.rentid);

        paramats.setParameter("taskId", packListModle.taskId);
        // The whIds parameter takes warehouse ids joined by commas; here it carries the single id
        // picked in the popup.
        paramats.setParameter("whIds", whid);//仓库ID字符串 '仓库ID用逗号分隔 '
        paramats.setParameter("keyword", isClickSearch?et_code.getText().toString():"");//主键词

        Pager pager = new Pager();
        pager.PageIndex = 1;
        // Page 1 with 1500 rows per page. No later page is requested, so any rows beyond that are
        // not loaded.
        pager.PageSize = 1500;
        paramats.Pager = pager;
        new ApiCaller2(new GetTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskId(this)).entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    /**
     * Same request as the list load but without the warehouse filter. The keyword is always the
     * current et_code text. Its reply prints labels instead of filling the list.
     */
    private void getTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskIdAll() {

        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.GetTallyingGoodsTaskByTaskId", mUser.rentid);

        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("keyword", et_code.getText().toString());//主键词

        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1500;
        paramats.Pager = pager;
        new ApiCaller2(new GetTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskIdAll(this)).entrace(Constant.getErpUrl(this), paramats, this, false);

    }




    /**
     * Copies header index 0 into the title and detail texts, builds the totals line and the
     * counted summary, then fetches supplier config to decide the buttons.
     */
    public void setHeadDatas(List<AOGMakeModle> dtHeaders, List<AOGMakeModle> dtTotals, List<AOGMakeModle> dtMyTotals, List<AOGMakeModle> dtProducts) {
        if (dtHeaders != null && dtHeaders.size()!=0){
            // companyid from the header becomes the customerId of CreateBarcodeTask and the
            // company for the config call.
            companyid = dtHeaders.get(0).companyid;
            tasksourcebillid = dtHeaders.get(0).tasksourcebillid;
            tasksourcebilltype = dtHeaders.get(0).tasksourcebilltype;

            title.setText(dtHeaders.get(0).companyname);
            tv_linkName.setText(dtHeaders.get(0).linkman);
            tv_linkTel.setText(dtHeaders.get(0).linktel);
            StringBuffer sb = new StringBuffer();
            if (dtTotals != null && dtTotals.size()!=0) {
                // Summary line: total items and quantity and pending items and quantity, plus the
                // user's items, packages and pieces left to print when dtMyTotals has a row.
                sb.append("共" + StringUtil.parseEmptyNumber(dtTotals.get(0).totalcount) + "项" + StringUtil.parseEmptyNumber(dtTotals.get(0).totalqty) + "件  待处理：" + StringUtil.parseEmptyNumber(dtTotals.get(0).unprocessedcount) + "项" + StringUtil.parseEmptyNumber(dtTotals.get(0).unprocessedqty ) + "件");
            }
            if (dtMyTotals != null && dtMyTotals.size()!=0) {
                sb.append("  待打印：" + StringUtil.parseEmptyNumber(dtMyTotals.get(0).usercount) + "项" + StringUtil.parseEmptyNumber(dtMyTotals.get(0).packageqty) + "包" + StringUtil.parseEmptyNumber(dtMyTotals.get(0).userconfirmqty) + "件");
            }
            tv_all.setText(sb.toString());


            tv_docno.setText(dtHeaders.get(0).tasksourcebilldocno);
            tv_source.setText(dtHeaders.get(0).companyname);
            tv_working.setText(dtHeaders.get(0).workareaname);
            tv_whid.setText(dtHeaders.get(0).whnames);
            tv_tally.setText(dtHeaders.get(0).usernames);


            // Counts rows with a counted amount above 0 and sums those amounts. For example, rows
            // with (confirm 2, complete 1), (0, 0) and (1, 0) give 2 types and 4 pieces. Appending
            // a double to "" gives "2.0" before subZeroAndDot.
            double selectTypes = 0;
            double selectNums = 0;
            if (dtProducts != null && dtProducts.size()!=0) {
                for (int i = 0; i < dtProducts.size(); i++) {
                    if (MyIntegerUtils.parseDouble(MyDoubleUtils.add( dtProducts.get(i).confirmqty,dtProducts.get(i).completeqty )) > 0) {
                        selectTypes++;
                        selectNums += MyIntegerUtils.parseDouble(MyDoubleUtils.add(dtProducts.get(i).confirmqty,dtProducts.get(i).completeqty ));
                    }
                }
            }
            tv_selectNums.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_DemandInventory_other), StringUtil.subZeroAndDot(selectTypes + ""), StringUtil.subZeroAndDot(selectNums + ""))));

            // The config reply sets postcodetask, the print data source and the three WMS switches
            // by billtype, then runs setStartMakeDatas again with those values.
            aogMakeModel.getTaskActionGetSupplierConfig(this, companyid, new AOGMakeCallback.IGetSupplierConfig() {
                @Override
                public void sucess(List<Map<String, Object>> dtConfig, String postcodetask, String wmsPrintDataSource) {
                    AOGMakeActivity.this.postcodetask = postcodetask;
                    AOGMakeActivity.this.wmsPrintDataSource = wmsPrintDataSource;
                    if (dtConfig != null){
                        for (int i = 0; i < dtConfig.size(); i++) {
                            if (StringUtil.isSame(dtConfig.get(i).get("billtype") != null ? dtConfig.get(i).get("billtype").toString() : "", "SI_WMS"))
                            {
                                SI_WMSConfig = dtConfig.get(i).get("state") != null ? dtConfig.get(i).get("state").toString() : "";

                            }
                            else if (StringUtil.isSame(dtConfig.get(i).get("billtype") != null ? dtConfig.get(i).get("billtype").toString() : "", "Barcode_WMS"))
                            {
                                Barcode_WMSConfig = dtConfig.get(i).get("state") != null ? dtConfig.get(i).get("state").toString() : "";

                            }
                            else if (StringUtil.isSame(dtConfig.get(i).get("billtype") != null ? dtConfig.get(i).get("billtype").toString() : "", "TallyingGoods_WMS"))
                            {
                                TallyingGoods_WMSConfig = dtConfig.get(i).get("state") != null ? dtConfig.get(i).get("state").toString() : "";

                            }
                        }
                    }
                    setStartMakeDatas();
                }
            });
        }
        // Runs at once with whatever config values are already stored, so the buttons appear
        // before the config reply arrives. A missing header reaches only this call.
        setStartMakeDatas();

    }
    /**
     * Counts a barcode. tag 1 is a scan and 2 is a quantity change for one row; qty is the amount
     * to add. The barcode rule comes from the raw scanned code.
     */
    private void getTallyingGoodsTaskActionScanProductCode(final int tag, final String qty, final String barcode, String detailid,String oldBar) {
        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.ScanProductCode",mUser.rentid);
        paramats.setParameter("taskId",packListModle.taskId);//任务id
        paramats.setParameter("barcode",barcode);//barcode(条码编码扫码内容)
        paramats.setParameter("barcoderule", VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(oldBar));//条码规则
        paramats.setParameter("currentQty",qty);//数量
        // companyId is sent only when the package has one. detailid is sent only for tag 2, which
        // points the change at one row.
        if(!StringUtil.isEmpty(packListModle.companyid)){
            paramats.setParameter("companyId",packListModle.companyid);
        }
        if(tag==2){
            paramats.setParameter("detailid",detailid);//数量调整时传明细id
        }
        // Create type "1" also sends singleTask "1".
        if(StringUtil.isSame(wmsTallyingGoodsCreateType,"1")){
            paramats.setParameter("singleTask","1");
        }
        // The reply receives the same tag, which picks the voice cue and the analytics event.
        new ApiCaller2(new GetTallyingGoodsTaskActionScanProductCode(this,tag,qty)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }
    //修改明细超出数量
    private void getTallyingGoodsTaskActionEditDetailOverQty(String detailid, String qty,String barcode) {
        // Changes the quantity of one processed row by detailId. The reply speaks a cue and
        // reloads.
        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.EditDetailOverQty",mUser.rentid);
        paramats.setParameter("taskId",packListModle.taskId);//任务id
        paramats.setParameter("barcode",barcode);//条形码
        paramats.setParameter("currentQty",qty);//数量
        paramats.setParameter("detailId",detailid);//detailid
        new ApiCaller2(new GetTallyingGoodsTaskActionEditDetailOverQty(this)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }

    /**
     * 更新任务状态
     */
    protected void getTaskActionUpdateTaskState(){
        // The reply reloads, and the new header state ends start-counting mode.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.UpdateTaskState",mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);// 任务标识
        new ApiCaller2(new GetTaskActionUpdateTaskState(this)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }

    /**
     * Hides every optional control, then shows a set chosen by header state, create type and
     * supplier switches. It runs twice per load: once right away and once after the config reply.
     */
    public void setStartMakeDatas() {
        rl_null.setVisibility(View.GONE);
        lr_yetLink.setVisibility(View.GONE);
        rl_gap.setVisibility(View.GONE);
        lr_myPack.setVisibility(View.GONE);
        lr_bottom.setVisibility(View.GONE);
        tv_makeOk.setVisibility(View.GONE);
        tv_yetFinishDocnos.setVisibility(View.GONE);
        img_more_bottom.setVisibility(View.GONE);
        tv_grounding.setVisibility(View.GONE);
        tv_print.setVisibility(View.GONE);
        isVisibleGrounding = false;
        // A missing header, or a header with no state, is treated as state "2".
        String state = dtHeaders!=null&&dtHeaders.size()!=0&&dtHeaders.get(0).state!=null?dtHeaders.get(0).state:"2";
        // State "2" is start-counting mode: the empty view plus a single "开始清点" button. The
        // progress link is added for create type "2", and the collaboration button for the task
        // receiver.
        if (StringUtil.isSame(state, "2")) {
            rl_null.setVisibility(View.VISIBLE);
            lr_bottom.setVisibility(View.VISIBLE);
            tv_selectNums.setVisibility(View.INVISIBLE);
            tv_makeOk.setVisibility(View.VISIBLE);
            tv_makeOk.setText("开始清点");
            if(StringUtil.isSame(wmsTallyingGoodsCreateType,"2")){
                tv_yetFinishDocnos.setVisibility(View.VISIBLE);
            }
            if(StringUtil.isSame(packListModle.taskreceiverid,mUser.userid)){
                title_sure.setVisibility(View.VISIBLE);
            }else{
                title_sure.setVisibility(View.GONE);
            }
        } else if (StringUtil.isSame(state, "1")) {
            // State "1" shows the empty view and hides collaboration. Its list mode is set
            // separately through getTopParamt.
            rl_null.setVisibility(View.VISIBLE);
            title_sure.setVisibility(View.GONE);
        } else {
            // Other states show the working layout. The collaboration button appears only when the
            // current user is the task receiver.
            if(StringUtil.isSame(packListModle.taskreceiverid,mUser.userid)){
                title_sure.setVisibility(View.VISIBLE);
            }else{
                title_sure.setVisibility(View.GONE);
            }
            lr_yetLink.setVisibility(View.VISIBLE);
            rl_gap.setVisibility(View.VISIBLE);
            lr_myPack.setVisibility(View.VISIBLE);
            // Type "2" shows the bottom bar and progress link, plus the print button when
            // barcoding is "1". Types "1" and "0" need TallyingGoods "1" and one of four Barcode
            // and SI pairs; otherwise the bottom bar stays hidden.
            switch (wmsTallyingGoodsCreateType != null ? wmsTallyingGoodsCreateType : ""){
                case "2"://自动入库
                    lr_bottom.setVisibility(View.VISIBLE);
                    tv_yetFinishDocnos.setVisibility(View.VISIBLE);
                    img_more_bottom.setVisibility(View.GONE);
                    if (StringUtil.isSame(Barcode_WMSConfig, "1")) {
                        tv_print.setVisibility(View.VISIBLE);
                    }
                    break;
                case "1"://系统任务
                case "0"://用户
                    // With barcoding and SI both "0", the main button shelves directly ("上架"). The
                    // three other pairs show "清点完成", which runs completion validation.
                    if(StringUtil.isSame(TallyingGoods_WMSConfig,"1")&&StringUtil.isSame(Barcode_WMSConfig, "0")&&StringUtil.isSame(SI_WMSConfig, "0")){
                        lr_bottom.setVisibility(View.VISIBLE);
                        tv_makeOk.setVisibility(View.VISIBLE);
                        tv_makeOk.setText("上架");
                        if(StringUtil.isSame(wmsTallyingGoodsCreateType,"0")){
                            img_more_bottom.setVisibility(View.VISIBLE);
                        }else{
                            img_more_bottom.setVisibility(View.GONE);
                        }
                    }else if(StringUtil.isSame(TallyingGoods_WMSConfig,"1")&&StringUtil.isSame(Barcode_WMSConfig, "1")&&StringUtil.isSame(SI_WMSConfig, "0")){
                        lr_bottom.setVisibility(View.VISIBLE);
                        tv_makeOk.setVisibility(View.VISIBLE);
                        tv_makeOk.setText("清点完成");
                        if(StringUtil.isSame(wmsTallyingGoodsCreateType,"0")){
                            img_more_bottom.setVisibility(View.VISIBLE);
                        }else{
                            img_more_bottom.setVisibility(View.GONE);
                        }
                        tv_print.setVisibility(View.VISIBLE);
                    }else if(StringUtil.isSame(TallyingGoods_WMSConfig,"1")&&StringUtil.isSame(Barcode_WMSConfig, "0")&&StringUtil.isSame(SI_WMSConfig, "1")){
                        lr_bottom.setVisibility(View.VISIBLE);
                        tv_makeOk.setVisibility(View.VISIBLE);
                        tv_makeOk.setText("清点完成");
                        if(StringUtil.isSame(wmsTallyingGoodsCreateType,"0")){
                            img_more_bottom.setVisibility(View.VISIBLE);
                        }else{
                            img_more_bottom.setVisibility(View.GONE);
                        }
                        // With SI "1", the floating grounding button shows except for rentid
                        // 90203, which reaches the same action through the more menu via
                        // isVisibleGrounding.
                        if(!StringUtil.isSame(mUser.rentid,"90203")){
                            tv_grounding.setVisibility(View.VISIBLE);
                        }
                        isVisibleGrounding = true;
                    }else if(StringUtil.isSame(TallyingGoods_WMSConfig,"1")&&StringUtil.isSame(Barcode_WMSConfig, "1")&&StringUtil.isSame(SI_WMSConfig, "1")){
                        lr_bottom.setVisibility(View.VISIBLE);
                        tv_makeOk.setVisibility(View.VISIBLE);
                        tv_makeOk.setText("清点完成");
                        if(StringUtil.isSame(wmsTallyingGoodsCreateType,"0")){
                            img_more_bottom.setVisibility(View.VISIBLE);
                        }else{
                            img_more_bottom.setVisibility(View.GONE);
                        }
                        tv_print.setVisibility(View.VISIBLE);
                        if(!StringUtil.isSame(mUser.rentid,"90203")){
                            tv_grounding.setVisibility(View.VISIBLE);
                        }
                        isVisibleGrounding = true;
                    }
                    break;
            }

        }
    }

    /**
     * 根据实盘数量批量上架
     */
    protected void getPutOnShelfTaskActionUpdatePutOnShelfQty(){
        // Called when BeforePutOnShelfQty fails with State 2. isAllDetail "0" is sent with the
        // task id, and the reply reloads.
        showLoadDialog();
        Paramats paramats = new Paramats("PutOnShelfTaskAction.UpdatePutOnShelfQty",mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);// 任务标识
        paramats.setParameter("isAllDetail","0");
        new ApiCaller2(new GetPutOnShelfTaskActionUpdatePutOnShelfQty(this)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }

    /**
     * AOG清点完成之前做验证
     */
    protected void getTallyingGoodsTaskActionBeforeCompletionValidate(final AOGMakeCallback.IGetAOGFinishSucessCallback iGetAOGFinishSucessCallback) {
        // With a callback, the reply is handed to the caller. With null, the reply itself
        // completes the task or opens makeOkDialog.
        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.BeforeCompletionValidate",mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);// 任务标识
        new ApiCaller2(new GetTallyingGoodsTaskActionBeforeCompletionValidate(this,iGetAOGFinishSucessCallback)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }

    /**
     * 清点完成之前，对数量进行验证
     */
    protected void getTallyingGoodsTaskActionBeforePutOnShelfQty(){
        // Success completes the task with CompleteTallyingGoods(0). A State 2 failure updates
        // shelf quantities instead.
        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.BeforePutOnShelfQty",mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);// 任务标识
        new ApiCaller2(new GetTallyingGoodsTaskActionBeforePutOnShelfQty(this)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }
    
    /**
     * 生成条码
     *
     */
    protected void getTallyingGoodsTaskActionCreateBarcodeTask(final int flag) {
        // flag becomes printId in setPrintEnd. 1 completes after printing, 2 reloads, and 3
        // completes and splits, then closes.
        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.CreateBarcodeTask", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("customerId",companyid);
        new ApiCaller2(new GetTallyingGoodsTaskActionCreateBarcodeTask(this, flag)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }

    /**
     * 打印完成调用上架和清点完成
     *
     * @param printId 标识扫码清点完成和清点完成上架 不同打印逻辑
     */
    public void setPrintEnd(int printId, List<Map<String, Object>> dtArrayD, String userName) {
        // For create type "2", it merges rows that share prodid and whid before printing, then
        // builds print data and launches the printer. What follows depends on printId and create
        // type.
        if(StringUtil.isSame(wmsTallyingGoodsCreateType,"2")){
            //过滤自动入库数据
            List<Map<String, Object>> dataNow = new ArrayList<>();
            // The first row seeds the merged list. The loop starts again at index 0, so that row
            // matches itself and, sharing its refbilldetailid, is not added twice.
            if(dtArrayD!=null&&dtArrayD.size()!=0){
                dataNow.add(dtArrayD.get(0));
            }
            for (int i=0;dtArrayD!=null&&i<dtArrayD.size();i++){
                boolean isYetHas = false;
                for (int z=0;z<dataNow.size();z++){
                    if(StringUtil.isSame(dtArrayD.get(i).get("prodid")!=null?dtArrayD.get(i).get("prodid").toString():"",dataNow.get(z).get("prodid")!=null?dataNow.get(z).get("prodid").toString():"")
                            ){
                        // A later row with the same prodid and whid but a different
                        // refbilldetailid adds its confirmqty and currentconfirmqty into the first
                        // row's map. For example, (p1, w1, r1, 2), (p1, w1, r2, 3) and (p2, w1,
                        // r3, 1) become (p1, w1, 5) and (p2, w1, 1).
                        if(StringUtil.isSame(dtArrayD.get(i).get("whid")!=null?dtArrayD.get(i).get("whid").toString():"",dataNow.get(z).get("whid")!=null?dataNow.get(z).get("whid").toString():"")){
                            isYetHas = true;
                            //判断清点明细id 是否相同
                            if(!StringUtil.isSame(dtArrayD.get(i).get("refbilldetailid")!=null?dtArrayD.get(i).get("refbilldetailid").toString():"",dataNow.get(z).get("refbilldetailid")!=null?dataNow.get(z).get("refbilldetailid").toString():"")
                                    ){
                                dataNow.get(z).put("confirmqty",MyDoubleUtils.add(dataNow.get(z).get("confirmqty").toString(),dtArrayD.get(i).get("confirmqty").toString()));
                                dataNow.get(z).put("currentconfirmqty",MyDoubleUtils.add(dataNow.get(z).get("currentconfirmqty").toString(),dtArrayD.get(i).get("currentconfirmqty").toString()));
                            }
                            // A row that matches the same refbilldetailid is dropped without
                            // summing.
                            break;
                        }
                    }
                }
                if(!isYetHas){
                    dataNow.add(dtArrayD.get(i));
                }
            }
            // The caller's list is replaced in place by the merged rows, so both print paths below
            // read the merged data.
            if(dtArrayD!=null){
                dtArrayD.clear();
                dtArrayD.addAll(dataNow);
            }
        }
        // 拼接商品id并生成打印数据
        StringBuffer allSb = new StringBuffer();
        // Builds a comma-terminated prodid list such as "p1,p2," for the print utility, and one
        // aogPrints entry per row with currentconfirmqty as its quantity.
        if (dtArrayD != null && dtArrayD.size() != 0) {
            for (int i=0;i<dtArrayD.size();i++){
                allSb.append(dtArrayD.get(i).get("prodid")!=null?dtArrayD.get(i).get("prodid").toString():"");
                allSb.append(",");
                AOGMakeModle model = new AOGMakeModle();
                model.prodid = dtArrayD.get(i).get("prodid")!=null?dtArrayD.get(i).get("prodid").toString():"";
                model.whid = dtArrayD.get(i).get("whid")!=null?dtArrayD.get(i).get("whid").toString():"";
                model.confirmqty = dtArrayD.get(i).get("currentconfirmqty")!=null?dtArrayD.get(i).get("currentconfirmqty").toString():"";
                aogPrints.add(model);
            }

        }
        // 打印数据
        AppContext.getInstance().put("aogPrints", aogPrints);
        // The payload and user name are published to AppContext before the print screen or utility
        // starts.
        AppContext.getInstance().put("barcodeUserName", userName);
        // Rentids other than 90203, 29990 and 12464 print through the shared utility with type 6.
        // Those three get a Produce list passed as "data" to the TSC page.
        if (!StringUtil.isSame(mUser.rentid, "90203") && !StringUtil.isSame(mUser.rentid, "29990") && !StringUtil.isSame(mUser.rentid, "12464")) {
            BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(this, wmsPrintDataSource, null, 6, allSb.toString(), "", "",tasksourcebillid);// 打印条码
        }else{
            List<Produce> barcodes = new ArrayList<>();
            for (int i=0;dtArrayD!=null&&i<dtArrayD.size();i++){
                Produce product = new Produce();
                product.prodname = dtArrayD.get(i).get("prodname")!=null?dtArrayD.get(i).get("prodname").toString():"";
                product.prodid = dtArrayD.get(i).get("prodid")!=null?dtArrayD.get(i).get("prodid").toString():"";
                product.prodcode = dtArrayD.get(i).get("prodcode")!=null?dtArrayD.get(i).get("prodcode").toString():"";
                product.drowingno = dtArrayD.get(i).get("drowingno")!=null?dtArrayD.get(i).get("drowingno").toString():"";
                product.fitcar = dtArrayD.get(i).get("fitcar")!=null?dtArrayD.get(i).get("fitcar").toString():"";
                product.prodarea = dtArrayD.get(i).get("prodarea")!=null?dtArrayD.get(i).get("prodarea").toString():"";
                product.spec = dtArrayD.get(i).get("spec")!=null?dtArrayD.get(i).get("spec").toString():"";
                product.featurecodes = dtArrayD.get(i).get("featurecodes")!=null?dtArrayD.get(i).get("featurecodes").toString():"";
                // The label count comes from confirmqty, which for create type "2" is the merged
                // total.
                product.printNumber = MyIntegerUtils.parseInt(dtArrayD.get(i).get("confirmqty")!=null?dtArrayD.get(i).get("confirmqty").toString():"");
                product.任务员 = dtArrayD.get(i).get("userName")!=null?dtArrayD.get(i).get("userName").toString():"";
                product.包装数 = dtArrayD.get(i).get("packnumber")!=null?dtArrayD.get(i).get("packnumber").toString():"";

                product.whidname = dtArrayD.get(i).get("storename")!=null?dtArrayD.get(i).get("storename").toString():"";
                product.whid = dtArrayD.get(i).get("whid")!=null?dtArrayD.get(i).get("whid").toString():"";
                product.qty = dtArrayD.get(i).get("qty")!=null?dtArrayD.get(i).get("qty").toString():"";
                product.stkid = dtArrayD.get(i).get("stkid")!=null?dtArrayD.get(i).get("stkid").toString():"";
                product.barcode = dtArrayD.get(i).get("barcode")!=null?dtArrayD.get(i).get("barcode").toString():"";
                // companyCode comes from the loaded header when there is one.
                if(dtHeaders!=null&&dtHeaders.size()!=0){
                    product.companyCode = dtHeaders.get(0).companyCode;
                }

                barcodes.add(product);
            }
            Intent intent = new Intent(this,TSC_WifiPrintsActivity.class);
            intent.putExtra("TYPE_PRINT","TYPE_PROD");
            intent.putExtra("data", (Serializable) barcodes);
            startActivity(intent);
        }

        // The print screen is started without waiting. Create type "2" then reloads, and other
        // types act on printId at the same time.
        if (StringUtil.isSame(wmsTallyingGoodsCreateType,"2")) {
            onRefresh();
        } else {
            if (printId == 3) {
                // 上架
                new AOGMakeModel().getTallyingGoodsTaskActionCompletionAndSplitTallyingGoodsDetail(AOGMakeActivity.this,packListModle.taskId, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                    @Override
                    public void sucess(ReturnValue rv) {
                        isButtonClick = true;
                        finish();
                    }

                    @Override
                    public void failue(ReturnValue rv) {
                        isButtonClick = true;
                    }
                });
            } else if (printId == 1) {
                // 清点完成
                getTallyingGoodsTaskActionCompleteTallyingGoods(0);
            }else{
                // printId 2, used by the print button, only reloads after printing.
                onRefresh();
            }
        }

    }

    /**
     * 差异反馈
     */
    protected void getTallyingGoodsTaskActionAbnormalFeedback() {
        // Sends the source bill type and id taken from the header. Before a header has loaded,
        // both fields are still null.
        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.AbnormalFeedback", mUser.rentid);
        paramats.setParameter("refBillType", tasksourcebilltype);// 单据类型
        paramats.setParameter("refBillId", tasksourcebillid);// 业务单据id
        paramats.setParameter("taskId", packListModle.taskId);// 任务id
        new ApiCaller2(new GetTallyingGoodsTaskActionAbnormalFeedback(this)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }
    /**
     * 清点无码商品(一键无码清点)
     *
     */
    protected void getTallyingGoodsTaskActionScanAllUnScanProducts(int idFlag) {
        // Counts every product that has not been scanned in one request. actionType "1" is added
        // only when idFlag is 2.
        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.ScanAllUnScanProducts", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        if(idFlag ==2){
            paramats.setParameter("actionType", "1");
        }
        new ApiCaller2(new GetTallyingGoodsTaskActionScanAllUnScanProducts(this)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }

    /**
     * 将清点明细同步到refbill的明细
     */
    protected void getTallyingGoodsTaskActionSynchTallyingGoodsDetailToRefBill(){
        // Success chains into CompleteTallyingGoods(0), so syncing also completes the task.
        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.SynchTallyingGoodsDetailToRefBill", mUser.rentid);
        paramats.setParameter("refBillType", tasksourcebilltype); //单据类型
        paramats.setParameter("refBillId", tasksourcebillid); //业务单据id
        new ApiCaller2(new GetTallyingGoodsTaskActionSynchTallyingGoodsDetailToRefBill(this)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }

    /**
     * @Description: 完成理货
     */
    protected void getTallyingGoodsTaskActionCompleteTallyingGoods(int tag) {
        // tag 0 closes the screen on success. tag 1 shows a message and then creates a shelf task
        // unless the reply's isPutOnShelf is "1".
        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.CompleteTallyingGoods", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        new ApiCaller2(new GetTallyingGoodsTaskActionCompleteTallyingGoods(this, tag)).entrace(Constant.getErpUrl(AOGMakeActivity.this), paramats, AOGMakeActivity.this, false);
    }

    /**
     * @Description: 生成上架任务
     */
    protected void getPutOnShelfTaskActionCreatePutOnShelfTask() {
        // taskType is the package's packType. Success shows the message and closes the screen.
        showLoadDialog();
        Paramats paramats = new Paramats("PutOnShelfTaskAction.CreatePutOnShelfTask", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("taskType", packListModle.packType);
        new ApiCaller2(new GetPutOnShelfTaskActionCreatePutOnShelfTask(this)).entrace(Constant.getErpUrl(AOGMakeActivity.this), paramats, AOGMakeActivity.this, false);
    }

    /**
     * @Description: 选择贴码员弹框
     */
    public void setNullManDialog(final SetNullManSucess setNullManSucess) {
        // Full-screen, non-cancellable user picker for barcode tasks with no assigned user. OK
        // passes the chosen id and name to the callback.
        final Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        View localView = LayoutInflater.from(this).inflate(R.layout.dialog_null_man, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(localView);
        if (dialogHandle != null && !dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialogHandle.getWindow().getAttributes();
        layoutParams.height = (int) (display.getHeight() * 1.0); //高度设置为屏幕的1.0
        layoutParams.width = (int) (display.getWidth() * 1.0); //宽度设置为屏幕的1.0
        dialogHandle.getWindow().setAttributes(layoutParams);
        dialogHandle.setCancelable(false);
        final ImageView imgClose = (ImageView) localView.findViewById(R.id.img_x);
        final TextView tv_selectMan = (TextView) localView.findViewById(R.id.tv_selectMan);
        final TextView tv_cusName = (TextView) localView.findViewById(R.id.tv_cusName);
        final TextView tvOk = (TextView) localView.findViewById(R.id.tv_ok);
        final TextView tvCancle = (TextView) localView.findViewById(R.id.tv_cancle);
        // The list of users is fetched only when the field is tapped. The reply opens the picker,
        // which fills the label and the userId field.
        tv_selectMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserActionGetUsers(tv_selectMan);
            }
        });
        // The cancel button is hidden. Closing with the X dismisses and reloads without calling
        // the callback, so printing does not go ahead.
        tvCancle.setVisibility(View.GONE);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
                onRefresh();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
                onRefresh();
            }
        });
        // Customer fuzzy search. The chosen customerid and name go into AppContext as "AOGCusId"
        // and "AOGCusName"; an empty selection or no result clears both.
        tv_cusName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog(0, tv_cusName.getText().toString(), 0, new HandleFullDialogItemClickEvent() {
                    @Override
                    public void setValue(String source) {
                        if (mfuzzyQueryDialog != null) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        AppContext.getInstance().put("AOGCusId", "");
                        AppContext.getInstance().put("AOGCusName", "");
                    }

                    @Override
                    public void noValueListenener() {
                        if (mfuzzyQueryDialog != null) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        AppContext.getInstance().put("AOGCusId", "");
                        AppContext.getInstance().put("AOGCusName", "");
                    }

                    @Override
                    public void itemclick(int pos) {
                        Map<String, Object> typeListBean = mListSearch.get(pos);
                        String customerid = StringUtil.getMapValue(typeListBean, "customerid");
                        String myname = StringUtil.getMapValue(typeListBean, "myname");
                        AppContext.getInstance().put("AOGCusId", customerid);
                        AppContext.getInstance().put("AOGCusName", myname);
                        tv_cusName.setText(myname);
                        if (mfuzzyQueryDialog != null) {
                            mfuzzyQueryDialog.dismiss();
                        }
                    }
                });
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the label and userId must be non-empty. userId is a field, so a user picked
                // in an earlier dialog in this activity still counts.
                if (!StringUtil.isEmpty(tv_selectMan.getText().toString())&&!StringUtil.isEmpty(userId)) {
                    if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                        dialogHandle.dismiss();
                    }
                    if (setNullManSucess!=null){
                        setNullManSucess.sucess(userId,tv_selectMan.getText().toString());
                    }
                } else {
                    ToastUtil.showToast("贴码员不能为空！");
                }
            }
        });
    }

    /**
     * @Description: 获取贴码任务人员
     */
    public void getUserActionGetUsers(TextView tv_selectMan) {
        // Asks for users of the Barcode_WMS task type with isOperater "1". The reply fills the
        // given label.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskUsers", mUser.rentid);
        paramats.setParameter("taskType", "Barcode_WMS");
        paramats.setParameter("isOperater", "1");
        new ApiCaller2(new GetUserActionGetUsers(this, tv_selectMan)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * @Description: 设置任务人员
     */
    private void taskActionRecieveTask(String userId, String userName, String taskid, SetTask setTask) {
        // Assigns one task to a user. setTask runs only when the reply parses and carries a
        // non-empty Message.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.SetTaskUser", mUser.rentid);
        paramats.setParameter("taskId", taskid);
        paramats.setParameter("taskUserId", userId);
        paramats.setParameter("taskUserName", userName);
        new ApiCaller2(new TaskActionRecieveTask(this, taskid, setTask)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * @Description: 修改库位
     */
    public void getStkIdForEdit(AOGMakeModle model, String stkid) {
        // The reply writes the new location into the local row and redraws, without a reload.
        showLoadDialog();
        Paramats paramats = new Paramats("PutOnShelfTaskAction.EditTaskProductDetailStkId", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("prodId", model.prodid);
        paramats.setParameter("whId", model.whid);
        paramats.setParameter("stkId", stkid);
        new ApiCaller2(new GetStkIdForEdit(this, model, stkid)).entrace(Constant.getErpUrl(AOGMakeActivity.this), paramats, AOGMakeActivity.this, false);
    }

    /**
     * Completes counted rows and moves them into a shelf task. It uses the same 1500-row page as
     * the list load, and the reply reloads and shows the message.
     */
    private void getTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask() {
        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.CompleteqDetailToPutOnShelfTask", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1500;
        paramats.Pager = pager;
        new ApiCaller2(new GetTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask(this)).entrace(Constant.getErpUrl(AOGMakeActivity.this), paramats, AOGMakeActivity.this, false);
    }

    /**
     * @Description: 初始化语音播报
     */
    public void setBaiDuInstence() {
        // Lollipop and later use SpeechUtils; older versions use BaiduSpeakUtils. The choice
        // matches onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().initTTs(this);
        } else {
            BaiduSpeakUtils.getInstence().initTTs();
        }
    }

    /**
     * Plays feedback for a scan or edit. On Lollipop and later, other than rentids 50079 and
     * 91757, the text is spoken. Otherwise four known cues play bundled sounds, and any other text
     * is spoken by BaiduSpeakUtils.
     */
    public void setVoice(String code) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")) {
            SpeechUtils.getInstance().speakText(code);
        } else {
            switch (code) {
                case "错误":
                    // The previous player is released before a new one is created, so only one
                    // player is held at a time. The clip plays once, with looping off.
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
                // "成功", sent after quantity edits, has no bundled sound and reaches this default.
                default:
                    BaiduSpeakUtils.getInstence().speak(code);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The player and the speech engine are released before super.onDestroy.
        if (this.mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().onDestroy();
        } else {
            BaiduSpeakUtils.getInstence().onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 修改库位编辑框
     */
    public void showEditStkidDialog(final AOGMakeModle model) {
        // Edit-location dialog for one row. dialogStkidHandle and et_stkid are fields so scanner
        // callbacks and request 299 can fill the location while it is open.
        dialogStkidHandle = new Dialog(this, R.style.Theme_Transparent);
        View localView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_stkid, null);
        dialogStkidHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogStkidHandle.setContentView(localView);
        if (dialogStkidHandle != null && !dialogStkidHandle.isShowing() && !isFinishing()) {
            dialogStkidHandle.show();
        }
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialogStkidHandle.getWindow().getAttributes();
        // Width is 90 percent of the screen; height keeps the layout's own value.
        layoutParams.width = (int) (display.getWidth() * 0.9); //宽度设置为屏幕的0.9
        dialogStkidHandle.getWindow().setAttributes(layoutParams);
        dialogStkidHandle.setCancelable(false);
        final TextView tv_whid = (TextView) localView.findViewById(R.id.tv_whid);
        et_stkid = (EditText) localView.findViewById(R.id.et_search);
        final ImageView iv_scan = (ImageView) localView.findViewById(R.id.iv_scan);
        final TextView tvOk = (TextView) localView.findViewById(R.id.tv_ok);
        final TextView tvCancle = (TextView) localView.findViewById(R.id.tv_cancle);
        tv_whid.setText("当前仓库：" + model.storename);
        et_stkid.setText(model.stkid);
        tvOk.setText("修改货架");
        // The camera scan returns through request 299, which fills et_stkid.
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AOGMakeActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 299);
            }
        });
        // The dialog closes first. The store check then runs, and the location is saved only if it
        // passes; a failed check sends nothing.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogStkidHandle != null && dialogStkidHandle.isShowing() && !isFinishing()) {
                    dialogStkidHandle.dismiss();
                }
                ComMethodHelper.getGetStoreCheckById(AOGMakeActivity.this, model.whid, new IStoreCheckByIdCallback() {
                    @Override
                    public void sucess() {
                        getStkIdForEdit(model, et_stkid.getText().toString());
                    }
                    @Override
                    public void failue() {
                    }
                });
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogStkidHandle != null && dialogStkidHandle.isShowing() && !isFinishing()) {
                    dialogStkidHandle.dismiss();
                }
            }
        });
    }
    /**
     * Prints one label for a single row with quantity 1, using the same payload and printer
     * routing as setPrintEnd but with no user name.
     */
    @Override
    public void print(AOGMakeModle model) {
        aogPrints.clear();
        AOGMakeModle aogMakeModle = new AOGMakeModle();
        aogMakeModle.prodid = model.prodid;
        aogMakeModle.whid = model.whid;
        aogMakeModle.confirmqty = "1";
        aogPrints.add(aogMakeModle);

        AppContext.getInstance().put("aogPrints", aogPrints);
        AppContext.getInstance().put("barcodeUserName", "");

        // For rentids 90203, 29990 and 12464, one Produce is sent to the TSC page with printNumber
        // 1. Others print this prodid through the shared utility with type 6.
        if (StringUtil.isSame(mUser.rentid, "90203")||StringUtil.isSame(mUser.rentid, "29990")||StringUtil.isSame(mUser.rentid, "12464")) {
            List<Produce> list = new ArrayList<>();
            Produce produce = new Produce();
            produce.prodname = model.prodname;
            produce.prodid = model.prodid;
            produce.prodcode = model.prodcode;
            produce.drowingno = model.drowingno;
            produce.fitcar = model.fitcar;//适合车型
            produce.prodarea = model.prodarea;//原产地
            produce.spec = model.spec;//规格
            produce.featurecodes = model.featurecodes;//特征
            produce.printNumber = 1;
            produce.任务员 = "";
            produce.包装数 = model.packnumber;
            produce.whidname = model.storename;
            produce.whid = model.whid;
            produce.qty = model.qty;
            produce.stkid = model.stkid;
            produce.barcode = model.barcode;
            if (dtHeaders != null && dtHeaders.size() != 0) {
                produce.companyCode = dtHeaders.get(0).companyCode;
            }
            list.add(produce);
            Intent intent = new Intent(this, TSC_WifiPrintsActivity.class);
            intent.putExtra("TYPE_PRINT", "TYPE_PROD");
            intent.putExtra("data", (Serializable) list);
            this.startActivity(intent);
        } else {
            BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(this, wmsPrintDataSource, null, 6, model.prodid, "", "",tasksourcebillid);
        }
    }

    /**
     * Request 199 with result code 3 reloads the list, so a new photo appears.
     */
    @Override
    public void photo(AOGMakeModle model) {
        Intent intent = new Intent(this, PhotographActivity.class);
        intent.putExtra("peiId", model.prodid);
        intent.putExtra("biaoTi", model.prodname);
        startActivityForResult(intent, 199);
    }

    /**
     * A row with no image goes to the camera; otherwise the viewer opens, and its result code 11
     * on request 198 reloads.
     */
    @Override
    public void lookPic(AOGMakeModle model) {
        if (StringUtil.isEmpty(model.defaultimage)) {
            Intent intent = new Intent(this, PhotographActivity.class);
            intent.putExtra("peiId", model.prodid);
            intent.putExtra("biaoTi", model.prodname);
            startActivityForResult(intent, 199);
        } else {
            Intent intent = new Intent(this, ImageDisposeActivity.class);
            intent.putExtra("peiId", model.prodid);
            intent.putExtra("pagXianShi", "1");    //在详情里面查看图片
            startActivityForResult(intent, 198);
        }
    }

    /**
     * Mode 2 makes the count dialog's OK send EditDetailOverQty.
     */
    @Override
    public void editProdNums(AOGMakeModle model) {
        editProdNumDialog(2, model);
    }

    @Override
    public void editStkid(AOGMakeModle model) {
        showEditStkidDialog(model);
    }

    @Override
    public void detail(AOGMakeModle model) {
        Intent intent = new Intent(this, PartsDetailsActivity.class);
        intent.putExtra("id", model.prodid);
        startActivity(intent);
    }
	/**
	 * Handles results from the scanner (99, 299, 399), the photo screens (199, 198) and the
	 * progress screen (202).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera scan counts one unit under the same mode checks as the hardware scanner.
		if (requestCode == 99&& resultCode ==  Activity.RESULT_OK) {
			String productId=data.getStringExtra("productId");
			String originalCode = data.getStringExtra("originalCode");
			if (productId != null) {
				// 清点
				if (tv_makeOk.getVisibility()==View.VISIBLE && StringUtil.isSame(tv_makeOk.getText().toString(), "开始清点")) {
					// Start-counting mode ignores the scan.
					return;
				}
				//清点完成 和 上架
				if( lr_bottom.getVisibility()==View.VISIBLE || StringUtil.isSame(wmsTallyingGoodsCreateType, "2")
						&& lr_scan.getVisibility()==View.VISIBLE &&
							( StringUtil.isSame(tv_makeOk.getText().toString(), "清点完成")
									||  StringUtil.isSame(tv_makeOk.getText().toString(), "上架"))){
					// The gate has the same grouping as the other scan paths, since && binds
					// tighter than ||.
					et_code.setText(productId);
					getTallyingGoodsTaskActionScanProductCode(1, "1", et_code.getText().toString(), "", originalCode);
				}

			}else {
				ToastUtil.showToast(this, "未扫到任何信息！");
			}

		}  else if (requestCode == 299&& resultCode ==  Activity.RESULT_OK) {
			// A scan for the edit-location dialog fills et_stkid with the location parsed from the
			// raw code.
			String productId=data.getStringExtra("productId");
			String originalCode = data.getStringExtra("originalCode");
			if (productId != null) {
				if (et_stkid!=null) {
					et_stkid.setText(GetScanCodeParamtUtils.getStkid(originalCode));
				}
			}else {
				ToastUtil.showToast(this, "未扫到任何信息！");
			}

		}else if (requestCode ==199&& resultCode ==  3) {
			// Result code 3 from the photo screen and 11 from the viewer both reload the list.
			onRefresh();
		}else if (requestCode ==198&& resultCode ==  11) {
			onRefresh();
		}else if (requestCode ==202&& resultCode ==  Activity.RESULT_OK) {//任务进度
			// RESULT_OK from the progress screen switches to the chosen task and sets create type
			// "1". A completion rate of 100 sets the filter to "全部", and the progress link is
			// hidden.
			LookProgressModle xz = (LookProgressModle) data.getSerializableExtra("lookProgressModle");
			packListModle.taskId=xz.taskid ;
			wmsTallyingGoodsCreateType="1";
			title.setText(xz.companyname);
			if(MyIntegerUtils.parseDouble(xz.completionsrate)==100){
				tv_myGetNums.setText("全部");
			}
			tv_yetFinishDocnos.setVisibility(View.GONE);
            onRefresh();
		}else if (requestCode ==202&& resultCode ==  ActivityResultCodeKeys.RES_CODE_203) {//任务进度
			// RES_CODE_203 switches the task but keeps the create type and the progress link.
			LookProgressModle xz = (LookProgressModle) data.getSerializableExtra("lookProgressModle");
			packListModle.taskId=xz.taskid ;
			title.setText(xz.companyname);
			if(MyIntegerUtils.parseDouble(xz.completionsrate)==100){
				tv_myGetNums.setText("全部");
			}
			onRefresh();
		}else if (requestCode == 399  && resultCode ==  Activity.RESULT_OK) {
			// Request 399 results set the location on the presenter's rows flagged isMakeEditScan.
			String productId=data.getStringExtra("productId");
			String originalCode = data.getStringExtra("originalCode");
			if (productId != null ) {
				if( aogMakePresenter.listStkids!=null )
				for (int i = 0; i < aogMakePresenter.listStkids.size(); i++) {
					if( aogMakePresenter.listStkids.get(i).isMakeEditScan){
						aogMakePresenter.listStkids.get(i).stkid= GetScanCodeParamtUtils.getStkid(originalCode);
					}
				}
				if( aogMakePresenter.AogEditStkidAdapter!=null )
					aogMakePresenter.AogEditStkidAdapter.notifyDataSetChanged();

			}else {
				ToastUtil.showToast(this, "未扫到任何信息！");
			}

		}

	}


	@Override
	public void addUserSucess() {
		
	}
	
	/**
	 * 领取任务
	 */
	private  class TaskActionRecieveTask extends DefaultHttpCallback{
		/**
		 * Task id and continuation for one user assignment. A failed assignment toasts and does
		 * not call setTask, so printing waits.
		 */
		String  taskid;
		SetTask setTask;
		public TaskActionRecieveTask(Context context,String  taskid,SetTask setTask) {
			super(context);
			this.taskid=taskid;
			this.setTask=setTask;
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			// A parsed reply with an empty Message counts as a server error, and setTask is not
			// called.
			if( returnValue!=null&&!StringUtil.isEmpty(returnValue.Message)) {
				if (setTask != null) {
					setTask.sucess();
				}
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null&&!StringUtil.isEmpty(returnValue.Message)) {
				ToastUtil.showToast(AOGMakeActivity.this, returnValue.Message);
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}
	}

	/**
	 * 完成明细并转上架任务
	 */
	private  class GetTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask extends DefaultHttpCallback{
		/**
		 * A parsed reply reloads and toasts its message; an unparsable one only toasts.
		 */
		public GetTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
				onRefresh();
				ToastUtil.showToast(getApplicationContext(), returnValue.Message);
			}else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
				ToastUtil.showToast(getApplicationContext(), returnValue.Message);
			}else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

	/**
	 * 仓库下属人员
	 */
	private  class GetUserActionGetUsers extends DefaultHttpCallback{
		/**
		 * Label that the picker writes the chosen user's name into.
		 */
		TextView tv_selectMan;
		public GetUserActionGetUsers(Context context,TextView tv_selectMan) {
			super(context);
			this.tv_selectMan=tv_selectMan;
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			// The name list is rebuilt from dtUser on each fetch. Picker index i maps to dtUsers
			// row i for both name and userid.
			listUsers.clear();
			ReturnValue returnValue = MyGsonUtils.parseJSON(result,ReturnValue.class);
			if (returnValue != null) {
				final List<Map> dtUsers = returnValue.getDataTableFieldValue("dtUser");
				if (dtUsers != null && dtUsers.size() != 0) {
					for (int i = 0; i < dtUsers.size(); i++) {
						listUsers.add(dtUsers.get(i).get("username") != null ?  dtUsers.get(i).get("username").toString() : "");
					}
					SelectPicPopupWindow03 selectMenu01 = new SelectPicPopupWindow03(AOGMakeActivity.this, 56,listUsers, new SelectPicPopupWindow03.ClickInemListener() {
						@Override
						public void result(Object mess) {
							// The picker returns an Integer position, which is cast and used to
							// index dtUsers.
							int posType=(Integer)mess;
							tv_selectMan.setText(dtUsers.get(posType).get("username") != null ?  dtUsers.get(posType).get("username").toString() : "");
							userId=dtUsers.get(posType).get("userid") != null ?  dtUsers.get(posType).get("userid").toString() : "";
						}
					});
					selectMenu01.showAtLocation(tv_selectMan, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else {
					ToastUtil.showToast(AOGMakeActivity.this, "没有查到员工数据！");
				}
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
				ToastUtil.showToast( returnValue.Message);
			}else {
				ToastUtil.showToast( getString(R.string.server_error));
			}
		}
	}

	/**
	 * 创建上架任务
	 */
	private  class GetPutOnShelfTaskActionCreatePutOnShelfTask extends DefaultHttpCallback{
		/**
		 * Success resets the guard, shows the message and closes the screen; failure only resets
		 * the guard and toasts.
		 */
		public GetPutOnShelfTaskActionCreatePutOnShelfTask(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isButtonClick=true;
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
			 		ToastUtil.showToast(AOGMakeActivity.this, returnValue.Message);
					finish();
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick=true;
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
				ToastUtil.showToast(AOGMakeActivity.this, returnValue.Message);
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}
	}


	/**
	 * 完成清点
	 */
	private  class GetTallyingGoodsTaskActionCompleteTallyingGoods extends DefaultHttpCallback{
		/**
		 * Which completion path started the request: 1 for the path that may create a shelf task,
		 * 0 for the path that closes.
		 */
		int  tag;
		public GetTallyingGoodsTaskActionCompleteTallyingGoods(Context context,int tag) {
			super(context);
			this.tag=tag;
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isButtonClick=true;
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			// The analytics event is sent before the reply is checked, so it fires even when
			// parsing fails.
			MobclickAgent.onEvent(AOGMakeActivity.this,"make_aduit", UmengparameterUtils.setParameter());
			if( returnValue!=null) {
				// isPutOnShelf "1" closes the screen; any other value sends CreatePutOnShelfTask.
				String TallyingGoodsQty = returnValue.getDataFieldValue("isPutOnShelf");
				if( tag==1  ){
					// The message depends on SI_WMSConfig: shelf task created when it is "1",
					// inbound done otherwise.
					if(StringUtil.isSame(SI_WMSConfig, "1")){
						ToastUtil.showmToast(AOGMakeActivity.this,"全部清点完成已生成上架任务");
					}else {
						ToastUtil.showmToast(AOGMakeActivity.this,"全部入库完成");
					}

					if( !isButtonClick){
						showLoadDialog();
						return;
					}else {
						isButtonClick=false;
						// 不为 "1" 时创建上架任务
						if(!StringUtil.isSame(TallyingGoodsQty, "1")){
							getPutOnShelfTaskActionCreatePutOnShelfTask();
						}else {
							finish();
						}
					}


				}else {
					// tag 0 closes as soon as the reply parses.
					finish();
				}
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick=true;
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
				ToastUtil.showToast(AOGMakeActivity.this, returnValue.Message);
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}
	}

	/***
	 * 同步单据
	 */
	private  class GetTallyingGoodsTaskActionSynchTallyingGoodsDetailToRefBill extends DefaultHttpCallback{
		/**
		 * A parsed reply chains into CompleteTallyingGoods(0), so the screen closes after both
		 * requests succeed.
		 */
		public GetTallyingGoodsTaskActionSynchTallyingGoodsDetailToRefBill(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isButtonClick=true;
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			MobclickAgent.onEvent(AOGMakeActivity.this,"make_syn_indocno", UmengparameterUtils.setParameter());
			if( returnValue!=null) {
				getTallyingGoodsTaskActionCompleteTallyingGoods(0) ;
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick=true;
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
				ToastUtil.showToast(AOGMakeActivity.this, returnValue.Message);
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}
	}

	/***
	 * 一键清点
	 */
	private  class GetTallyingGoodsTaskActionScanAllUnScanProducts extends DefaultHttpCallback{
		/**
		 * A parsed reply shows the message and reloads, so newly counted rows leave the pending
		 * tab.
		 */
		public GetTallyingGoodsTaskActionScanAllUnScanProducts(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
					ToastUtil.showToast(AOGMakeActivity.this, returnValue.Message);
					onRefresh();
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
				ToastUtil.showToast(AOGMakeActivity.this, returnValue.Message);
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}
	}

	/***
	 * 异常反馈
	 */
	private  class GetTallyingGoodsTaskActionAbnormalFeedback extends DefaultHttpCallback{
		/**
		 * Success reloads without a message; failure shows the server message. Both reset the
		 * guard.
		 */
		public GetTallyingGoodsTaskActionAbnormalFeedback(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isButtonClick=true;
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			MobclickAgent.onEvent(AOGMakeActivity.this,"make_abnormal", UmengparameterUtils.setParameter());
			if( returnValue!=null) {
					onRefresh();
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick=true;
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
				ToastUtil.showToast(AOGMakeActivity.this, returnValue.Message);
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}
	}

	/**
	 * 修改 stkid
	 */
	private  class GetStkIdForEdit extends DefaultHttpCallback{
		/**
		 * The location and row to update after the edit reply.
		 */
		String stkId;
		AOGMakeModle aogMakeModle;
		public GetStkIdForEdit(Context context,AOGMakeModle aogMakeModle,String stkId  ) {
			super(context);
			this.aogMakeModle=aogMakeModle;
			this.stkId=stkId;
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null ) {
				ToastUtil.showToast(getApplicationContext(), returnValue.Message);
			}else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
			// The local row takes the new location after any success reply, even one that does not
			// parse.
			aogMakeModle.stkid=stkId;
			aogMakeAdapter.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
				ToastUtil.showToast(getApplicationContext(), returnValue.Message);
			}else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

    /**
     * Reply to CreateBarcodeTask. tag is the flag from the request and becomes printId.
     */
    private class GetTallyingGoodsTaskActionCreateBarcodeTask extends DefaultHttpCallback {
		/*生成任务*/
		int tag;

        public GetTallyingGoodsTaskActionCreateBarcodeTask(Context context, int tag) {
			super(context);
			this.tag = tag;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			// The guard and the print button are reset before the reply is read, on both success
			// and failure.
			isButtonClick = true;
			tv_print.setEnabled(true);
			tv_print.setBackgroundResource(R.drawable.textround_yuan_danlan);
            aogPrints.clear();
			ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
			if (rv != null) {
				final List<Map<String, Object>> dtBarcodeDetails  = rv.getDataTableFieldValue("dtBarcodeDetail");
				final String barcodeTaskId = rv.getDataFieldValue("barcodeTaskId");
				final String hasTaskUser = rv.getDataFieldValue("hasTaskUser");
				final String barcodeUserName = rv.getDataFieldValue("barcodeUserName");
				// A hasTaskUser of "0" asks for a user and assigns the single barcodeTaskId before
				// printing. Other values print at once with the reply's barcodeUserName.
				if (StringUtil.isSame(hasTaskUser, "0")){
                    setNullManDialog(new SetNullManSucess() {
                        @Override
                        public void sucess(final String userId, final String barcodeUserName) {
							// The callback parameter barcodeUserName hides the reply's value, so
							// the picked user's name is sent and printed.
							if (!StringUtil.isEmpty(barcodeTaskId)) {
								if (!StringUtil.isEmpty(userId)) {
									AOGMakeActivity.this.taskActionRecieveTask(userId, barcodeUserName, barcodeTaskId, new SetTask() {
										@Override
										public void sucess() {
											AOGMakeActivity.this.setPrintEnd(tag, dtBarcodeDetails, barcodeUserName);

										}
									});
								}else {
									ToastUtil.showToast("获取贴码userid出错，请联系开发攻城狮！");
								}
							}else {
								ToastUtil.showToast("获取贴码信息模型出错，请联系开发攻城狮！");
							}

                        }
                    });
				}else {
                    AOGMakeActivity.this.setPrintEnd(tag, dtBarcodeDetails, barcodeUserName);
				}

			} else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
                // An unparsable reply clears the shared print payload.
                AppContext.getInstance().put("aogPrints",null);
			}
		}
		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			tv_print.setEnabled(true);
			tv_print.setBackgroundResource(R.drawable.textround_yuan_danlan);
            aogPrints.clear();
            AppContext.getInstance().put("aogPrints",null);
			ReturnValue rs =  GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
					ToastUtil.showToast(AOGMakeActivity.this, rs.Message);
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}
	}


    /**
     * Reply to completion validation, with or without a caller-supplied callback.
     */
    private class GetTallyingGoodsTaskActionBeforeCompletionValidate extends
			DefaultHttpCallback {
        AOGMakeCallback.IGetAOGFinishSucessCallback iGetAOGFinishSucessCallback;

        public GetTallyingGoodsTaskActionBeforeCompletionValidate(Context context, AOGMakeCallback.IGetAOGFinishSucessCallback iGetAOGFinishSucessCallback) {
			super(context);
            this.iGetAOGFinishSucessCallback = iGetAOGFinishSucessCallback;
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
            // With a callback, success goes to it with the parsed reply, which may be null.
            if (iGetAOGFinishSucessCallback != null) {
                iGetAOGFinishSucessCallback.sucess(rs);
			} else {
				if (rs != null) {
                    getTallyingGoodsTaskActionCompleteTallyingGoods(0);
				} else {
					ToastUtil.showToast(AOGMakeActivity.this,
							getString(R.string.server_error));
				}
			}
		}
		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
            // With a callback, a failure goes to it first. A toast follows only for states other
            // than 2 and 3, which the caller handles with its own dialogs.
            if (iGetAOGFinishSucessCallback != null) {
                iGetAOGFinishSucessCallback.failue(rs);
                if (rs != null) {
                    if (rs.State == 2 || rs.State == 3) {
					} else {
						ToastUtil.showToast(AOGMakeActivity.this, rs.Message);
					}
				}
			} else {
				if (rs != null) {
					// Without a callback, State 2 means uncounted parts and opens makeOkDialog(2).
					if (rs.State == 2) {
                        makeOkDialog(2);

                    } else if (rs.State == 3) {
                        // State 3 means unprinted parts. With SI and TallyingGoods on and
                        // barcoding "0", it completes with tag 1; otherwise it opens
                        // makeOkDialog(1).
                        if (StringUtil.isSame(SI_WMSConfig, "1") && StringUtil.isSame(TallyingGoods_WMSConfig, "1") && StringUtil.isSame(Barcode_WMSConfig, "0")) {
                            if (isButtonClick) {
                                isButtonClick = false;
								getTallyingGoodsTaskActionCompleteTallyingGoods(1);
							} else {
								showLoadDialog();
							}
						} else {
                            makeOkDialog(1);
						}

                    } else {
                        ToastUtil.showToast(AOGMakeActivity.this, rs.Message);
                    }
				} else {
					ToastUtil.showToast(AOGMakeActivity.this,
							getString(R.string.server_error));
				}
			}
		}
	}

    /**
     * Reply to the pre-shelving quantity check.
     */
    private class GetTallyingGoodsTaskActionBeforePutOnShelfQty extends
			DefaultHttpCallback {
		public GetTallyingGoodsTaskActionBeforePutOnShelfQty(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
                getTallyingGoodsTaskActionCompleteTallyingGoods(0);
			} else {
				ToastUtil.showToast(AOGMakeActivity.this,
						getString(R.string.server_error));
			}
		}
		
		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
				// State 2 updates shelf quantities from the counted amounts; other failures show
				// the message.
				if(rs.State == 2){
                    getPutOnShelfTaskActionUpdatePutOnShelfQty();
				} else {
					ToastUtil.showToast(AOGMakeActivity.this, rs.Message);
				}
			} else {
				ToastUtil.showToast(AOGMakeActivity.this,
						getString(R.string.server_error));
			}
		}
	}

	/**
	 * Reply to the shelf-quantity update.
	 */
	private class GetPutOnShelfTaskActionUpdatePutOnShelfQty extends
			DefaultHttpCallback {
		public GetPutOnShelfTaskActionUpdatePutOnShelfQty(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
				ToastUtil.showToast(AOGMakeActivity.this, rs.Message);
			} else {
				ToastUtil.showToast(AOGMakeActivity.this,
						getString(R.string.server_error));
			}
            // Reloads after any success reply, parsed or not.
            onRefresh();
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
				ToastUtil.showToast(AOGMakeActivity.this, rs.Message);
			} else {
				ToastUtil.showToast(AOGMakeActivity.this,
						getString(R.string.server_error));
			}
		}
	}

	/**
	 * A parsed reply reloads, so the new header state takes effect.
	 */
	private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {
		public GetTaskActionUpdateTaskState(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
                onRefresh();
			} else {
				ToastUtil.showToast(AOGMakeActivity.this,
						getString(R.string.server_error));
			}
		}
		
		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
				ToastUtil.showToast(AOGMakeActivity.this, rs.Message);
			} else {
				ToastUtil.showToast(AOGMakeActivity.this,
						getString(R.string.server_error));
			}
		}
	}

	/**
	 * Reply to the over-quantity edit: the "成功" cue and a reload on success, the server message on
	 * failure.
	 */
	private class GetTallyingGoodsTaskActionEditDetailOverQty extends
			DefaultHttpCallback {
		public GetTallyingGoodsTaskActionEditDetailOverQty(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
                setVoice("成功");
                onRefresh();
			} else {
				ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();

			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
				ToastUtil.showToast(getApplicationContext(), rs.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

    /**
     * Reply to a scan or count change. It updates matching rows in mList by prodid and whid,
     * speaks a cue, and either re-sorts in place or reloads.
     */
    private class GetTallyingGoodsTaskActionScanProductCode extends
			DefaultHttpCallback {
        /**
         * tag and qty from the request. tag picks the analytics event and the voice cue.
         */
        int tag;
        String qty;
        public GetTallyingGoodsTaskActionScanProductCode(Context context, int tag, String qty) {
			super(context);
            this.tag = tag;
            this.qty = qty;
			
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();

			List<AOGMakeModle> purchasesResult = null;
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
                rs.getDataFieldValue("existsCompleteDetail");
                // dtProduct rows carry the new totals. An empty or missing list returns with no
                // reload and no cue.
                purchasesResult = rs.getPersons("dtProduct", AOGMakeModle.class);
		        if (tag == 1) {
                    MobclickAgent.onEvent(AOGMakeActivity.this, "make_scan", UmengparameterUtils.setParameter());
                } else {
                    MobclickAgent.onEvent(AOGMakeActivity.this, "make_edit_nums", UmengparameterUtils.setParameter());
                }
				if (purchasesResult == null || purchasesResult.size() == 0) {
					return;
				}

				boolean isHasData = false;
				for (int i = 0; i < purchasesResult.size(); i++) {
                    if (tag == 1) {
                        // For scans, a row whose counted total reaches qty plays "完成", and any
                        // other plays "加1". For example, qty 10 with 5 complete and 5 confirmed
                        // plays "完成".
                        if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(purchasesResult.get(i).completeqty, purchasesResult.get(i).confirmqty)) == MyIntegerUtils.parseDouble(purchasesResult.get(i).qty)) {
                            setVoice("完成");
                        } else {
                            setVoice("加1");
                        }
					} else {
						setVoice("成功");
					}

                    AOGMakeModle purchase = purchasesResult.get(i);
					// Each mList row with the same prodid and whid takes the new quantities. Its
					// remainder is recomputed here without the floor at 0 used during loads.
					for (int k = 0; k < mList.size(); k++) {
						AOGMakeModle item = (AOGMakeModle) mList.get(k);
						if (StringUtil.isSame(purchase.prodid, item.prodid)
								&& StringUtil.isSame(purchase.whid, item.whid)) {
							item.qty = purchase.qty;
                            item.confirmqty = purchase.confirmqty;
                            item.completeqty = purchase.completeqty;
                            item.nullCompleteQty = MyDoubleUtils.sub(item.qty, MyDoubleUtils.add(item.confirmqty, item.completeqty));
                            // Ordering follows the activity's current mode, not this request's tag
                            switch (AOGMakeActivity.this.tag) {
								// On the pending tab, a row at 0 or below goes to
								// aogMakeModleTemps and a row still open goes to
								// aogMakeModleSortTemps; the processed tab reverses the test.
								case 1:
                                    if (MyIntegerUtils.parseDouble(item.nullCompleteQty) <= 0) {
                                        aogMakeModleTemps.add(mList.get(k));
									} else {
                                        aogMakeModleSortTemps.add(mList.get(k));
									}
									break;
								case 2:
                                    if (MyIntegerUtils.parseDouble(item.nullCompleteQty) > 0) {
                                        aogMakeModleTemps.add(mList.get(k));
									} else {
                                        aogMakeModleSortTemps.add(mList.get(k));
									}
									break;
								default:
									break;
							}
						}
					}

                    // Any reply row found in mListTemp lets the list be re-sorted locally. If none
                    // is found, the list reloads with the two scratch lists still filled.
                    for (int k = 0; k < mListTemp.size(); k++) {
                        if (StringUtil.isSame(purchase.prodid, ((AOGMakeModle) mListTemp.get(
                                k)).prodid)
                                && StringUtil.isSame(purchase.whid, ((AOGMakeModle) mListTemp
                                .get(k)).whid)) {
                            isHasData = true;
                        }
                    }
				}
                if (!isHasData) {
                    onRefresh();
                } else {

                    // Rows are matched to the scratch lists by detailid. Those that finished come
                    // first, then those still open, and together they move to the front of mList.
                    for (int i = 0; i < mList.size(); i++) {
                        for (int k = 0; k < aogMakeModleTemps.size(); k++) {
                            if (StringUtil.isSame(((AOGMakeModle) mList.get(i)).detailid, ((AOGMakeModle) aogMakeModleTemps.get(k)).detailid)) {
                                aogMakeModles.add(mList.get(i));
                            }
                        }
                    }

                    for (int i = 0; i < mList.size(); i++) {
                        for (int k = 0; k < aogMakeModleSortTemps.size(); k++) {
                            if (StringUtil.isSame(((AOGMakeModle) mList.get(i)).detailid, ((AOGMakeModle) aogMakeModleSortTemps.get(k)).detailid)) {
                                aogMakeModles.add(mList.get(i));
                            }
                        }
                    }
                    mList.removeAll(aogMakeModles);
                    mList.addAll(0, aogMakeModles);

                    // Refilters by tab, so a row that just finished leaves the pending list. For
                    // example, pending [A, B, C] with B filled gives [B, A, C] and then [A, C]; a
                    // partial count on C gives [C, A, B].
                    for (int i = 0; i < mList.size(); i++) {
                        if (AOGMakeActivity.this.tag == 1) {
                            if (MyIntegerUtils.parseDouble(((AOGMakeModle) mList.get(i)).nullCompleteQty) > 0) {
                                aogMakeModleCompletions.add(mList.get(i));
                            }
                        } else {
                            if (MyIntegerUtils.parseDouble(((AOGMakeModle) mList.get(i)).nullCompleteQty) <= 0) {
                                aogMakeModleCompletions.add(mList.get(i));
                            }
                        }
                    }
                    // The filtered rows replace mList in place, and every scratch list is cleared
                    // before the redraw.
                    mList.clear();
                    mList.addAll(aogMakeModleCompletions);
                    aogMakeModleTemps.clear();
                    aogMakeModleSortTemps.clear();
                    aogMakeModles.clear();
                    aogMakeModleCompletions.clear();
                    aogMakeAdapter.notifyDataSetChanged();
                }

			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
				ToastUtil.showToast(getApplicationContext(), rs.Message);
                // State -2 plays the over-quantity beep; other failures play the error cue.
                if (rs.State == -2) {
                    setVoice("超量");
                } else {
                    setVoice("错误");
				}
			} else {
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.server_error));
			}
		}
	}


    /**
     * Loads the tallying task and fills the list.
     */
    private class GetTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskId extends DefaultHttpCallback {
        /**
         * Reply to the task-by-id load, which fills mList, mListTemp and the header.
         */
        public GetTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskId(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The first reply of either kind starts the speech engine.
            if (isFirst) {
                isFirst = false;
                setBaiDuInstence();
            }
            isClickSearch = false;
            dismissLoadDialog();
            // The lists are cleared before parsing, so a reply that does not parse leaves the list
            // empty.
            mList.clear();
            mListTemp.clear();
            listTemps.clear();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<AOGMakeModle> dtTotals = null;
            List<AOGMakeModle> dtMyTotals = null;
            List<AOGMakeModle> dtProducts = null;
            List<AOGMakeModle> dtDetailRelations = null;
            List<AOGMakeModle> dtIntegralDetails;
            if (returnValue != null) {
                dtHeaders = returnValue.getPersons("dtHeader", AOGMakeModle.class);
                dtTotals = returnValue.getPersons("dtTotal", AOGMakeModle.class);
                dtMyTotals = returnValue.getPersons("dtMyTotal", AOGMakeModle.class);
                dtProducts = returnValue.getPersons("dtProduct", AOGMakeModle.class);
                dtDetailRelations = returnValue.getPersons("dtDetailRelation", AOGMakeModle.class);
                dtIntegralDetails = returnValue.getPersons("dtIntegralDetail", AOGMakeModle.class);

                // mListTemp keeps every product row, whatever the tab, for the scan reply's
                // membership test.
                mListTemp.addAll(dtProducts);

                // A header state of "1" shows every product row without tab filtering.
                if (dtHeaders != null && dtHeaders.size() != 0 && StringUtil.isSame(dtHeaders.get(0).state, "1")) {
                    mList.addAll(dtProducts);

                } else {
                    // When the filter label matches this escaped literal, rows come from
                    // dtIntegralDetails; otherwise from dtProducts.
                    boolean isMakeMy = StringUtil.isSame(tv_myGetNums.getText().toString(), "\u6211\u7684");
                    if (isMakeMy) {
                        if (dtIntegralDetails != null && dtIntegralDetails.size() != 0) {
                            for (int i = 0; i < dtIntegralDetails.size(); i++) {
                                // In this branch the confirmed amount shown is currentconfirmqty,
                                // which then feeds the remainder.
                                dtIntegralDetails.get(i).confirmqty = dtIntegralDetails.get(i).currentconfirmqty;

                                // remaining quantity = qty - (confirmed + completed)
                                dtIntegralDetails.get(i).nullCompleteQty = MyDoubleUtils.sub(dtIntegralDetails.get(i).qty,
                                        MyDoubleUtils.add(dtIntegralDetails.get(i).confirmqty, dtIntegralDetails.get(i).completeqty));

                                if (MyIntegerUtils.parseDouble(dtIntegralDetails.get(i).nullCompleteQty) < 0) {
                                    dtIntegralDetails.get(i).nullCompleteQty = "0";
                                }
                                if (MyIntegerUtils.parseDouble(dtIntegralDetails.get(i).nullCompleteQty) <= 0) {
                                    listTemps.add(dtIntegralDetails.get(i));
                                }
                            }
                            // The pending tab shows every row minus the finished ones; the
                            // processed tab shows only the finished ones.
                            if (tag == 1) {
                                mList.addAll(dtIntegralDetails);
                                mList.removeAll(listTemps);
                            } else {
                                mList.addAll(listTemps);
                            }
                        }

                    } else {
                        if (dtProducts != null && dtProducts.size() != 0) {
                            for (int i = 0; i < dtProducts.size(); i++) {
                                // remaining quantity = qty - (confirmed + completed)
                                dtProducts.get(i).nullCompleteQty = MyDoubleUtils.sub(dtProducts.get(i).qty,
                                        MyDoubleUtils.add(dtProducts.get(i).confirmqty, dtProducts.get(i).completeqty));

                                if (MyIntegerUtils.parseDouble(dtProducts.get(i).nullCompleteQty) < 0) {
                                    dtProducts.get(i).nullCompleteQty = "0";
                                }
                                if (MyIntegerUtils.parseDouble(dtProducts.get(i).nullCompleteQty) <= 0) {
                                    listTemps.add(dtProducts.get(i));
                                }
                            }

                            if (tag == 1) {
                                mList.addAll(dtProducts);
                                mList.removeAll(listTemps);
                            } else {
                                mList.addAll(listTemps);
                            }
                        }


                    }
                }
                // Runs only when the reply parses. An unparsable reply keeps the earlier header
                // texts and buttons.
                setHeadDatas(dtHeaders, dtTotals, dtMyTotals, dtProducts);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }

            // Uses the header stored in the field, which may still be from an earlier load if this
            // reply did not parse.
            if (dtHeaders != null && dtHeaders.size() != 0 && StringUtil.isSame(dtHeaders.get(0).state, "1")) {
                aogMakeAdapter.getTopParamt(lr_bottom, tv_makeOk, true, wmsTallyingGoodsCreateType);
            } else {
                aogMakeAdapter.getTopParamt(lr_bottom, tv_makeOk, false, wmsTallyingGoodsCreateType);

            }


            // move the remembered rows to the top of the list
            for (int i = 0; i < mList.size(); i++) {
                // The scratch lists are still filled when a scan reply fell back to a reload. Rows
                // with the same detailid are gathered in two passes, finished ones first.
                for (int j = 0; j < aogMakeModleTemps.size(); j++) {
                    if (StringUtil.isSame(((AOGMakeModle) mList.get(i)).detailid, ((AOGMakeModle) aogMakeModleTemps.get(j)).detailid)) {
                        aogMakeModles.add(mList.get(i));
                    }
                }
            }

            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < aogMakeModleSortTemps.size(); j++) {
                    if (StringUtil.isSame(((AOGMakeModle) mList.get(i)).detailid, ((AOGMakeModle) aogMakeModleSortTemps.get(j)).detailid)) {
                        aogMakeModles.add(mList.get(i));
                    }
                }
            }


            mList.removeAll(aogMakeModles);
            mList.addAll(0, aogMakeModles);
            // The scratch lists are cleared, so the reorder applies to this one load.
            aogMakeModleTemps.clear();
            aogMakeModleSortTemps.clear();
            aogMakeModles.clear();


            for (int i = 0; i < mList.size(); i++) {

                // Each dtDetailRelation whose orderdetailid equals a row's detailid is added to
                // that row's listChains.
                for (int j = 0; dtDetailRelations != null && j < dtDetailRelations.size(); j++) {

                    if (StringUtil.isSame(((AOGMakeModle) mList.get(i)).detailid, dtDetailRelations.get(j).orderdetailid)) {

                        ((AOGMakeModle) mList.get(i)).listChains.add(dtDetailRelations.get(j));
                    }
                }
            }
            aogMakeAdapter.notifyDataSetChanged();
        }

        /**
         * On failure, the lists are emptied and the adapter is reset to its default mode. The
         * header and buttons are left as they were.
         */
        @Override
        public void onResponseFailed(String result) {
            if (isFirst) {
                isFirst = false;
                setBaiDuInstence();
            }
            isClickSearch = false;
            dismissLoadDialog();
            mList.clear();
            mListTemp.clear();
            listTemps.clear();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }

            aogMakeAdapter.getTopParamt(lr_bottom, tv_makeOk, false, wmsTallyingGoodsCreateType);
            aogMakeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Loads all products of the task and prints their labels.
     */
    private class GetTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskIdAll extends DefaultHttpCallback {
        /**
         * Reply to the print-all request, which prints labels for every product returned.
         */
        public GetTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskIdAll(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<AOGMakeModle> dtProducts = returnValue.getPersons("dtProduct", AOGMakeModle.class);

                // An empty result shows an escaped toast message and stops.
                if (dtProducts == null || dtProducts.size() == 0) {
                    ToastUtil.showmToast(AOGMakeActivity.this, "\u6ca1\u6709\u83b7\u53d6\u5230\u4efb\u4f55\u6e05\u70b9\u53ef\u6253\u5370\u7684\u6570\u636e\uff01");
                    return;
                }

                // Builds a comma-terminated list of prodids for the shared print utility.
                StringBuffer stringBuffer = new StringBuffer();

                if (dtProducts != null && dtProducts.size() != 0) {
                    for (int i = 0; i < dtProducts.size(); i++) {
                        stringBuffer.append(dtProducts.get(i).prodid);
                        stringBuffer.append(",");
                    }
                }

                // The payload and user name are cleared, and "isAOGAllPrint" is set on both routes
                // below.
                AppContext.getInstance().put("aogPrints", null);
                AppContext.getInstance().put("barcodeUserName", "");

                // these tenants print through the TSC printer page, all others through the common print utility
                if (!StringUtil.isSame(mUser.rentid, "90203") && !StringUtil.isSame(mUser.rentid, "29990") && !StringUtil.isSame(mUser.rentid, "12464")) {

                    AppContext.getInstance().put("isAOGAllPrint", true);
                    BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(AOGMakeActivity.this, wmsPrintDataSource, null,
                            6, stringBuffer.toString(), "", "", tasksourcebillid);

                    return;
                }

                List<Produce> produces = new ArrayList<>();

                for (int i = 0; dtProducts != null && i < dtProducts.size(); i++) {

                    Produce aogPrint = new Produce();
                    aogPrint.prodname = dtProducts.get(i).prodname;
                    aogPrint.prodid = dtProducts.get(i).prodid;
                    aogPrint.prodcode = dtProducts.get(i).prodcode;
                    aogPrint.drowingno = dtProducts.get(i).drowingno;
                    aogPrint.fitcar = dtProducts.get(i).fitcar;
                    aogPrint.prodarea = dtProducts.get(i).prodarea;
                    aogPrint.spec = dtProducts.get(i).spec;
                    aogPrint.featurecodes = dtProducts.get(i).featurecodes;
                    // The label count is the row's confirmqty; a null value is parsed as an empty
                    // string.
                    aogPrint.printNumber = MyIntegerUtils.parseInt(dtProducts.get(i).confirmqty == null ? "" : dtProducts.get(i).confirmqty);
                    aogPrint.任务员 = "";
                    aogPrint.包装数 = dtProducts.get(i).packnumber;
                    aogPrint.whidname = dtProducts.get(i).storename;
                    aogPrint.whid = dtProducts.get(i).whid;
                    aogPrint.qty = dtProducts.get(i).qty;
                    aogPrint.stkid = dtProducts.get(i).stkid;
                    aogPrint.barcode = dtProducts.get(i).barcode;

                    // companyCode is filled only when a header was loaded earlier.
                    if (dtHeaders == null || dtHeaders.size() == 0) {
                    } else {
                        aogPrint.companyCode = dtHeaders.get(0).companyCode;
                    }
                    produces.add(aogPrint);
                }
                Intent intent = new Intent(AOGMakeActivity.this, TSC_WifiPrintsActivity.class);
                intent.putExtra("TYPE_PRINT", "TYPE_PROD");
                // This launch passes the list through the static jsonProds field, not an intent
                // extra as the other print launches do.
                jsonProds = new Gson().toJson(produces);
                AppContext.getInstance().put("isAOGAllPrint", true);
                startActivity(intent);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

}
