/*
 * Shows the detail screen of one put-away task, either by document or by stock, and drives
 * scanning, quantity edits, shelf assignment, pausing and completion against the ERP server.
 * onCreate reads the PackListModle extra and initView loads the task header first; the header
 * callback stores it through setHeadDatas and only then calls onRefresh, so the detail request can
 * send the header's warehouse id. Every scan source (camera result, broadcast scanner, BLE
 * scanner, search box) ends in getPutOnShelfTaskActionScanProductBarcode, whose callback rewrites
 * mList and plays audio feedback. mList backs the list adapter, while page, own, orderBy and
 * isClickSearch shape the next detail request. isButtonClick blocks repeated taps until each
 * state-changing request answers.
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
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow04;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.ScanDataAnalysis;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscanner.util.blue_pda_ble.BuleScanPDASetDialog;
import com.synetec.handscanner.util.helper.ComMethodHelper;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.interface_modle.IStoreCheckByIdCallback;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_WifiPrintsActivity;
import com.synetec.handscannerupdate.utils.VendorCoderuleUtils;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wms.task.grounding.adapter.GroundingTask_WhidLvAdapter;
import com.synetec.wms.task.grounding.adapter.NullProdManAdapter;
import com.synetec.wms.task.grounding.modle.GroundingTaskModle;
import com.synetec.wms.task.grounding.modle.GroundingTaskWhidModle;
import com.synetec.wms.task.grounding.modle.LookProgressModle;
import com.synetec.wms.task.grounding.modle.NullProdManModle;
import com.synetec.wms.task.grounding.mvp.GodownActivityCallback;
import com.synetec.wms.task.grounding.mvp.GroundingTaskActivityPresenter;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.make.mvp.AOGMakeCallback;
import com.synetec.wms.task.make.mvp.AOGMakeModel;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  按库存上架以及按单据上架的任务详情
 */
public class GroundingTask_WhidActivity extends BaseActivity implements View.OnClickListener, GroundingTask_WhidLvAdapter.GroundingTaskClick, AdapterView.OnItemClickListener, XListView.IXListViewListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick {
    /**
     * Detail-list page index. onRefresh resets it to 1 and onLoadMore increments it. A failed load
     * of a later page decrements it again, so a retry asks for the same page. It is also sent as
     * PageIndex when the completion rate is checked.
     */
    public int page = 1;

    /**
     * Header rows of the task. They are assigned only through setHeadDatas, and the first row
     * supplies whid, state, companycode and the titles. While this is null or empty, requests omit
     * whId.
     */
    List<GroundingTaskModle> dtHeaders;
    /**
     * User rows that come with the header. The first row's isstopusertask decides whether the
     * stop/start button shows the paused or the running label.
     */
    List<GroundingTaskModle> dtUsers;
    /**
     * Backing list shared with GroundingTask_WhidLvAdapter. Every element is cast to
     * GroundingTaskWhidModle, so only those objects may be added. After each mutation,
     * notifyDataSetChanged must be called so the list view follows.
     */
    List<Object> mList = new ArrayList<>();
    /**
     * Re-entry guard for requests that change task state. It is set false just before the request
     * is sent, and each matching callback sets it back to true on success and on failure. While it
     * is false, a further tap only reopens the loading dialog.
     */
    private boolean isButtonClick = true;
    /**
     * Makes the speech engine start exactly once. The header callback clears it on the first
     * success, parse failure or error, whichever comes first.
     */
    boolean isFirstSetBaiDuInstence = true;
    GroundingTask_WhidLvAdapter groundingTaskLvAdapter;
    PackListModle packListModle;
    LookProgressModle lookProgressModle;
    /**
     * The three configuration states are filled asynchronously by the supplier-config callback in
     * setHeadDatas. lisnerItemDialog shows the all/my shelved counts only when all three equal
     * "1"; until the callback arrives they are null and the counts stay hidden.
     */
    String SI_WMSConfig;            //入库上架
    String Barcode_WMSConfig;       //条码绑定库位上架
    String TallyingGoods_WMSConfig;//理货上架

    /**
     * 控件初始化定义
     */
    TextView tv_title;
    TextView tv_docno;
    TextView tv_cusName;
    TextView tv_working;
    TextView tv_whid;
    TextView tv_man;
    TextView tv_stopOrStart;   //暂停任务、开始任务
    TextView tv_orderTag;      //上架完成、开始上架
    TextView tv_lookProgress;  //查看进度
    LinearLayout lr_yetBottom;
    View v_bule;
    XListView xLv;
    TextView tv_yetBottom;
    LinearLayout lr_yet, lr_scan;
    RelativeLayout rl_null;

    /**
     * Shelf input of the dialog currently open in showNullSkidDialog, reassigned each time that
     * dialog opens. The scanner callbacks and request code 200 write scanned shelf codes into it
     * while the dialog is showing.
     */
    EditText et_skid;            //扫码录入的货架位
    TextView tv_whidPup;          //仓库名称下拉

    EditText et_search;           //搜索框

    LinearLayout lr_default;
    TextView tv_default;         //默认排序下拉，

    LineEditText et_stkid_sort;  //货架筛选输入框

    TextView title_sure;         //取消或者拣货人、审核

    /**
     * 控件初始化定义完成
     */
    boolean isEdit, isAdd;  //货架位是否可以修改以及新增

    /**
     * 指定或修改货架位弹窗
     */
    Dialog dialogNullSkidHandle;

    /**
     * Taken from the first header row in setHeadDatas and sent with the supplier-config request.
     * If the header was empty, it stays null for that request.
     */
    String companyid;          //企业ID，获取配置
    AOGMakeModel aogMakeModel;

    boolean isClickSearch;
    SharedPreferencesHelper sp;  //缓存

    GroundingTaskActivityPresenter godownActivityPresenter;

    TextView tv_myOrder;

    View view;
    String own = "1";          //1为我的任务，0是查询所有人的
    /**
     * Sort clause sent with each detail request. The sort popup sets it to "", "stkid asc" or
     * "stkid desc".
     */
    String orderBy = "";       //排序查询字段

    LinearLayout lr_deliveryareaname;
    TextView tv_whid_deliveryareaname;
    TextView tv_docno_deliveryareaname;

    //首次按下返回键时拦截
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        // Consumes only the first KEYCODE_BACK event (repeat count 0) by returning true. Repeated
        // back events and all other keys return false and pass through.
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };

    /**
     * Receives a raw detail list instead of letting it fill mList. The detail callback then skips
     * paging, list reordering and the scan-control request.
     */
    public interface IGetProdList {
        void getProdList(List<GroundingTaskWhidModle> dtProductDetails);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_grounding_task__whid, null);
        setContentView(view);
        packListModle = (PackListModle) getIntent().getSerializableExtra("packListModle");
        initView();
    }

    /**
     * Creates the adapter over mList before any request is sent. It then wires the search boxes,
     * starts the header request (whose callback triggers the first detail load) and reads the
     * shelf permissions from preferences.
     */
    public void initView() {
        aogMakeModel = new AOGMakeModel();
        sp = new SharedPreferencesHelper(this);
        godownActivityPresenter = new GroundingTaskActivityPresenter();
        AddWmsPackageUserUtils.getInstance().setWmsAddUserSucess(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_null = (RelativeLayout) findViewById(R.id.rl_null);
        tv_docno = (TextView) findViewById(R.id.tv_docno);
        tv_cusName = (TextView) findViewById(R.id.tv_cusName);
        tv_working = (TextView) findViewById(R.id.tv_working);
        tv_whid = (TextView) findViewById(R.id.tv_whid);
        tv_man = (TextView) findViewById(R.id.tv_man);
        lr_yet = (LinearLayout) findViewById(R.id.lr_yet);
        lr_scan = (LinearLayout) findViewById(R.id.lr_scan);
        v_bule = findViewById(R.id.v_bule);
        lr_deliveryareaname = (LinearLayout) findViewById(R.id.lr_deliveryareaname);
        tv_whidPup = (TextView) findViewById(R.id.tv_whidPup);
        et_search = (EditText) findViewById(R.id.et_search);
        title_sure = (TextView) findViewById(R.id.title_sure);
        tv_whid_deliveryareaname = (TextView) findViewById(R.id.tv_whid_deliveryareaname);
        tv_docno_deliveryareaname = (TextView) findViewById(R.id.tv_docno_deliveryareaname);
        tv_myOrder = (TextView) findViewById(R.id.tv_myOrder);

        xLv = (XListView) findViewById(R.id.xLv);
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(this);
        groundingTaskLvAdapter = new GroundingTask_WhidLvAdapter(this, mList);
        groundingTaskLvAdapter.setGroundingTaskClick(this);
        xLv.setAdapter(groundingTaskLvAdapter);
        lr_yetBottom = (LinearLayout) findViewById(R.id.lr_yetBottom);
        tv_yetBottom = (TextView) findViewById(R.id.tv_yetBottom);
        tv_lookProgress = (TextView) findViewById(R.id.tv_lookProgress);
        tv_stopOrStart = (TextView) findViewById(R.id.tv_stopOrStart);
        tv_orderTag = (TextView) findViewById(R.id.tv_orderTag);
        lr_default = (LinearLayout) findViewById(R.id.lr_default);
        tv_default = (TextView) findViewById(R.id.tv_default);
        et_stkid_sort = (LineEditText) findViewById(R.id.et_stkid_sort);
        et_stkid_sort.setIcleanClick(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.img_scan).setOnClickListener(this);
        title_sure.setOnClickListener(this);
        tv_myOrder.setOnClickListener(this);
        tv_stopOrStart.setOnClickListener(this);
        tv_orderTag.setOnClickListener(this);
        tv_lookProgress.setOnClickListener(this);
        tv_default.setOnClickListener(this);
        setSearchData();
        getPutOnShelfTaskActionGetPutOnShelfTaskByTaskId();
        getStkidSucess();
    }

    @Override
    public void onClick(View v) {
        // Only the scan and progress branches create an Intent, and both already start it for a
        // result inside their own case.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.img_scan:  //扫码
                intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                // Request code 99. onActivityResult turns the scanned value into a tag-1 scan
                // request.
                startActivityForResult(intent, 99);
                break;

            case R.id.rl_back:
                finish();
                break;
            case R.id.title_sure:  //单据任务(取消上架、上架人员审核)
                AddWmsPackageUserUtils.getInstance().getContext(this);
                // Hands the add-user flow to the shared AddWmsPackageUserUtils singleton with mode
                // 5. Its completion comes back through addUserSucess, which does nothing here.
                AddWmsPackageUserUtils.getInstance().getPackageActionGetPackUsers(5, packListModle);
                break;
            case R.id.tv_default:
                final List listPupop = new ArrayList();
                listPupop.clear();
                listPupop.add("\u9ed8\u8ba4");
                listPupop.add("\u8d27\u67b6\u5347\u5e8f");
                listPupop.add("\u8d27\u67b6\u964d\u5e8f");
                new SelectPicPopupWindow04(this, -1, listPupop, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int pupPosition) {
                        tv_default.setText(listPupop.get(pupPosition).toString());
                        // Switches on the text that was just set from the chosen option. The three
                        // options map to orderBy "", "stkid asc" and "stkid desc", and each one
                        // reloads from page 1 through onRefresh.
                        switch (tv_default.getText().toString()) {
                            case "\u9ed8\u8ba4":
                                orderBy = "";
                                onRefresh();
                                break;
                            case "\u8d27\u67b6\u5347\u5e8f":
                                orderBy = "stkid asc";
                                onRefresh();
                                break;
                            case "\u8d27\u67b6\u964d\u5e8f":
                                orderBy = "stkid desc";
                                onRefresh();
                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_lookProgress: //查看进度
                intent = new Intent(this, LookProgressActivity.class);
                intent.putExtra("packListModle", packListModle);
                intent.putExtra("whidName", tv_whidPup.getText().toString());
                // whidId is added only once the header has loaded; otherwise the progress screen
                // gets only the displayed warehouse name.
                if (dtHeaders != null && dtHeaders.size() != 0) {
                    intent.putExtra("whidId", dtHeaders.get(0).whid);
                }
                intent.putExtra("pag", 1);
                // Request code 202. Picking a task on the progress screen switches this screen to
                // that task in onActivityResult.
                startActivityForResult(intent, 202);
                break;
            case R.id.tv_myOrder:
                new SelectPicPopupWindow04(this, 7, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        // Position 0 sets own to "1" and position 1 sets own to "0". Any position
                        // still reloads from page 1, keeping the current own value if it was
                        // neither.
                        switch (position) {
                            case 0:
                                own = "1";
                                tv_myOrder.setText("\u6211\u7684");
                                break;
                            case 1:
                                own = "0";
                                tv_myOrder.setText("\u5168\u90e8");
                                break;
                        }
                        onRefresh();
                    }

                    @Override
                    public void failue() {

                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_orderTag:  //开始上架
                // The start label is the text setHeadDatas gives state "2". Pressing it moves the
                // task into shelving mode through TaskAction.UpdateTaskState.
                if (StringUtil.isSame(tv_orderTag.getText().toString(), "\u5f00\u59cb\u4e0a\u67b6")) {
                    if (isButtonClick) {
                        isButtonClick = false;
                        getTaskActionUpdateTaskState();
                    } else {
                        showLoadDialog();
                    }
                } else {  //上架完成
                    // Any other label means completion is requested. The server completion rate is
                    // checked first: 100 or more completes at once. Below that, a confirmation
                    // dialog appears whose cancel button is the one that completes partially,
                    // while its confirm button only closes it.
                    getPutOnShelfTaskActionGetPutOnShelfCompletion(new IsFinishInterface() {
                        @Override
                        public void sucess() {
                            getPutOnShelfTaskActionCompletePutOnShelfTask();
                        }

                        @Override
                        public void failue() {
                            new SweetAlertDialog(GroundingTask_WhidActivity.this, SweetAlertDialog.WARNING_TYPE)

                                    .setTitleText("\u662f\u5426\u5148\u90e8\u5206\u4e0a\u67b6\u5b8c\u6210\uff1f")
                                    .setCancelText("\u662f")
                                    .setConfirmText("\u5426")
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            getPutOnShelfTaskActionCompletePutOnShelfTask();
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
                    });
                }
                break;
            case R.id.tv_stopOrStart: //暂停
                // The label compared here is the one setHeadDatas shows while the task is running.
                // Pressing it sends stopState "1"; pressing any other label sends "0". Both are
                // guarded by isButtonClick.
                if (StringUtil.isSame(tv_stopOrStart.getText().toString(), "\u6682\u505c\u4efb\u52a1")) {
                    if (isButtonClick) {
                        isButtonClick = false;
                        getTaskActionStopOrStartUserTask("1");
                    } else {
                        showLoadDialog();
                    }
                } else {
                    if (isButtonClick) { //开始
                        isButtonClick = false;
                        getTaskActionStopOrStartUserTask("0");
                    } else {
                        showLoadDialog();
                    }
                }
                break;
        }
        if (intent != null && v.getId() != R.id.img_scan && v.getId() != R.id.tv_lookProgress) {
            startActivity(intent);
        }
    }

    /**
     * Wires the two search boxes through BaseActivity.editSearchKey. et_search either scans or
     * searches by keyword, and et_stkid_sort filters the loaded rows by shelf.
     */
    public void setSearchData() {
        BaseActivity.editSearchKey(this, et_search, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object object) {
                // The label checked here is the one setHeadDatas shows for a stopped user task.
                // While it is shown, every search and scan is refused.
                if (StringUtil.isSame(tv_stopOrStart.getText().toString(), "\u5f00\u59cb\u4efb\u52a1")) {
                    ToastUtil.showToast("\u4efb\u52a1\u5904\u4e8e\u6682\u505c\u4e2d\uff0c\u65e0\u6cd5\u64cd\u4f5c");
                    return;
                }
                // For this one tenant id, the search box acts as a barcode input. For every other
                // tenant it runs a keyword search.
                if (StringUtil.isSame(mUser.rentid, "50474")) { //扫码操作
                    // Scanning only works while the bottom bar is visible and the order tag shows
                    // the completion label or the other accepted label, that is, after shelving
                    // has started.
                    if ((lr_yetBottom.getVisibility() == View.VISIBLE) && (StringUtil.isSame(tv_orderTag.getText().toString(), "\u4e0a\u67b6\u5b8c\u6210") || StringUtil.isSame(tv_orderTag.getText().toString(), "\u4e0a\u67b6"))) {
                        if (StringUtil.isSame(tv_stopOrStart.getText().toString(), "\u5f00\u59cb\u4efb\u52a1")) {
                            ToastUtil.showToast("\u4efb\u52a1\u5904\u4e8e\u6682\u505c\u4e2d\uff0c\u65e0\u6cd5\u64cd\u4f5c");
                            return;
                        }
                        // ScanDataAnalysis splits the entered text. The parsed barcode goes out as
                        // a tag-1 scan with quantity "1" and no checked shelf.
                        ScanDataAnalysis.scanValue(object.toString(), new ResultCallback2() {
                            @Override
                            public void sucess(String barcode, String barcodePIDStr, String pkNums, String originalCode) {
                                //1->扫码，2->编辑数量
                                getPutOnShelfTaskActionScanProductBarcode(1, "1", barcode, originalCode, null);
                            }
                        });
                    }

                } else {
                    // Makes the next detail request send et_search as the keyword. The detail
                    // callback resets it on success and on failure, so a later refresh goes back
                    // to an empty keyword.
                    isClickSearch = true;
                    onRefresh();
                }
            }

            @Override
            public void failue() {

            }
        });

        BaseActivity.editSearchKey(this, et_stkid_sort, new BaseActivity.BaseResult() {
            @Override
            public void sucess(final Object object) { //按货架筛选
                // An empty filter is refused with a toast rather than reloading the full list.
                // Clearing through the line edit's clean button reloads through cleanClick
                // instead.
                if (StringUtil.isEmpty(object.toString())) {
                    ToastUtil.showmToast(GroundingTask_WhidActivity.this, "\u8fd8\u672a\u8f93\u5165\u4efb\u4f55\u7684\u67e5\u8be2\u6761\u4ef6\uff01");
                    return;
                }
                // Fetches through the IGetProdList path, so the server result replaces mList here
                // instead of being paged. The filter is applied on the device, and rows are kept
                // when StringUtil.isContain matches the typed text inside their stkid.
                getPutOnShelfTaskActionGetTaskProductDetails(new IGetProdList() {
                    @Override
                    public void getProdList(List<GroundingTaskWhidModle> dtProductDetails) {
                        List<GroundingTaskWhidModle> headerS = new ArrayList<>();
                        List<GroundingTaskWhidModle> footerS = new ArrayList<>();

                        for (int i = 0; i < dtProductDetails.size(); i++) {
                            if (StringUtil.isContain(dtProductDetails.get(i).stkid, object.toString())) {
                                headerS.add(dtProductDetails.get(i));
                            }
                        }

                        for (int i = 0; i < headerS.size(); i++) {

                            // Rows whose confirmed quantity has reached the target go to the end.
                            // With matches A (qty 5, confirmed 5) and B (qty 3, confirmed 1), the
                            // list shows B then A.
                            if (MyIntegerUtils.parseDouble(headerS.get(i).confirmqty) >= MyIntegerUtils.parseDouble(headerS.get(i).qty)) {
                                footerS.add(headerS.get(i));
                            }
                        }

                        headerS.removeAll(footerS);
                        headerS.addAll(footerS);
                        mList.clear();
                        mList.addAll(headerS);
                        groundingTaskLvAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void failue() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String barcode, String barcodePIDStr, String pkNums, String originalCode) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing()) {
                    //是否已经打开弹窗
                    if (barcode.toLowerCase().contains("http") && barcode.toLowerCase().contains("a=hj")) {
                        //二维码格式：...?a=hj&x=...&c=货架位
                        String urlStr = barcode.substring(barcode.indexOf("x=") + 2);
                        if (urlStr.indexOf("&") > 0) {
                            urlStr = urlStr.substring(0, urlStr.indexOf("&"));
                        }

                        barcode = barcode.substring(barcode.indexOf("c=") + 2);
                        if (barcode.indexOf("&") > 0) {
                            barcode = barcode.substring(0, barcode.indexOf("&"));
                        }
                    }

                    et_skid.setText(barcode);
                } else if (godownActivityPresenter.dialogHandle != null && godownActivityPresenter.dialogHandle.isShowing()) {
                    // Routes the scan to the presenter's shelf-check dialog, which converts the
                    // scanned text with its own getStkid before storing it.
                    godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(barcode));
                } else {
                    // A product scan needs shelving to have started and the task not to be paused,
                    // the same checks as the search box. The code is echoed into et_search and
                    // then sent as a tag-1 scan.
                    if ((lr_yetBottom.getVisibility() == View.VISIBLE) && (StringUtil.isSame(tv_orderTag.getText().toString(), "\u4e0a\u67b6\u5b8c\u6210") || StringUtil.isSame(tv_orderTag.getText().toString(), "\u4e0a\u67b6"))) {
                        if (StringUtil.isSame(tv_stopOrStart.getText().toString(), "\u5f00\u59cb\u4efb\u52a1")) {
                            ToastUtil.showToast("\u4efb\u52a1\u5904\u4e8e\u6682\u505c\u4e2d\uff0c\u65e0\u6cd5\u64cd\u4f5c");
                            return;
                        }
                        et_search.setText(barcode);
                        //1->扫码，2->编辑数量
                        getPutOnShelfTaskActionScanProductBarcode(1, "1", et_search.getText().toString(), originalCode, null);
                    }
                }
            }
        });

        /**
         * 设置蓝牙扫描仓库信息
         */
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(this, view);
        // BLE scanner data follows the same routing as the broadcast scanner, except that it has
        // no branch for the presenter's shelf-check dialog.
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(String barcode, String barcodePIDStr, String pkNums, final String originalCode) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing()) {
                    //是否已经打开弹窗
                    if (barcode.toLowerCase().contains("http") && barcode.toLowerCase().contains("a=hj")) {
                        //二维码格式：...?a=hj&x=...&c=货架位
                        String urlStr = barcode.substring(barcode.indexOf("x=") + 2);
                        if (urlStr.indexOf("&") > 0) {
                            urlStr = urlStr.substring(0, urlStr.indexOf("&"));
                        }

                        barcode = barcode.substring(barcode.indexOf("c=") + 2);
                        if (barcode.indexOf("&") > 0) {
                            barcode = barcode.substring(0, barcode.indexOf("&"));
                        }
                    }

                    et_skid.setText(barcode);
                } else {
                    if ((lr_yetBottom.getVisibility() == View.VISIBLE) && (StringUtil.isSame(tv_orderTag.getText().toString(), "\u4e0a\u67b6\u5b8c\u6210") || StringUtil.isSame(tv_orderTag.getText().toString(), "\u4e0a\u67b6"))) {
                        if (StringUtil.isSame(tv_stopOrStart.getText().toString(), "\u5f00\u59cb\u4efb\u52a1")) {
                            ToastUtil.showToast("\u4efb\u52a1\u5904\u4e8e\u6682\u505c\u4e2d\uff0c\u65e0\u6cd5\u64cd\u4f5c");
                            return;
                        }
                        et_search.setText(barcode);
                        //1->扫码，2->编辑数量
                        getPutOnShelfTaskActionScanProductBarcode(1, "1", et_search.getText().toString(), originalCode, null);
                    }
                }
            }

            @Override
            public void bleSucess() {
                // Shows the connected state of the BLE icon; failue shows -1, the disconnected
                // state.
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
        Common.getInstance(this).unRegisterScanBroadCast2_first();

        /**
         * 设置蓝牙扫描仓库信息
         */
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getPutOnShelfTaskActionGetTaskProductDetails(null);
    }

    @Override
    public void onLoadMore() {
        page++;
        getPutOnShelfTaskActionGetTaskProductDetails(null);
    }

    /**
     * Stops only the pull-to-refresh spinner. The detail callback stops load-more separately
     * through stopLoadMore.
     */
    private void onLoad() {
        xLv.stopRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void assignNullSkid(final GroundingTaskWhidModle groundingTaskModle) {
        showNullSkidDialog(groundingTaskModle);
    }

    @Override
    public void editProdNums(GroundingTaskWhidModle groundingTaskModle) {
        showEditDialog(groundingTaskModle);
    }

    @Override
    public void lookPic(GroundingTaskWhidModle groundingTaskModle) {  //查看大图
        if (StringUtil.isEmpty(groundingTaskModle.defaultimage)) {
            Intent intent = new Intent(GroundingTask_WhidActivity.this, PhotographActivity.class);
            intent.putExtra("peiId", groundingTaskModle.prodid);
            intent.putExtra("biaoTi", groundingTaskModle.name);
            startActivityForResult(intent, 199);
        } else {
            Intent intent = new Intent(GroundingTask_WhidActivity.this, ImageDisposeActivity.class);
            intent.putExtra("peiId", groundingTaskModle.prodid);
            intent.putExtra("pagXianShi", "1");
            startActivityForResult(intent, 198);
        }
    }

    @Override
    public void print(GroundingTaskWhidModle groundingTaskModle) {  //打印
        aogPrints.clear();
        AOGMakeModle aogMakeModle = new AOGMakeModle();
        aogMakeModle.prodid = groundingTaskModle.prodid;
        aogMakeModle.whid = groundingTaskModle.whid;
        aogMakeModle.confirmqty = "1";
        aogPrints.add(aogMakeModle);
        AppContext.getInstance().put("aogPrints", aogPrints);
        AppContext.getInstance().put("barcodeUserName", mUser.username);

        if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")) {
            List<Produce> produces = new ArrayList<>();
            Produce produce = new Produce();
            produce.prodname = groundingTaskModle.name;
            produce.prodid = groundingTaskModle.prodid;
            produce.prodcode = groundingTaskModle.code;
            produce.drowingno = groundingTaskModle.drawingno;
            produce.fitcar = groundingTaskModle.fitcar;
            produce.prodarea = groundingTaskModle.prodarea;
            produce.spec = groundingTaskModle.spec;
            produce.featurecodes = groundingTaskModle.featurecodes;
            produce.printNumber = 1;
            produce.任务员 = "";
            produce.包装数 = groundingTaskModle.packnumber;
            produce.whidname = tv_whidPup.getText().toString();
            produce.whid = groundingTaskModle.whid;
            produce.qty = groundingTaskModle.qty;
            produce.stkid = groundingTaskModle.stkid;
            produce.barcode = groundingTaskModle.barcode;
            // companyCode is filled only after the header has loaded; before that the label is
            // printed without it.
            if (dtHeaders != null && dtHeaders.size() != 0) {
                produce.companyCode = dtHeaders.get(0).companycode;
            }
            produces.add(produce);
            Intent intent2 = new Intent(this, TSC_WifiPrintsActivity.class);
            intent2.putExtra("TYPE_PRINT", "TYPE_PROD");
            intent2.putExtra("data", (Serializable) produces);
            startActivity(intent2);
        } else {
            BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(this, "1", null, 6, groundingTaskModle.prodid, "", "", "");
        }
    }

    @Override
    public void photo(GroundingTaskWhidModle groundingTaskModle) {  //拍照
        Intent intent = new Intent(GroundingTask_WhidActivity.this, PhotographActivity.class);
        intent.putExtra("peiId", groundingTaskModle.prodid);
        intent.putExtra("biaoTi", groundingTaskModle.name);
        startActivityForResult(intent, 199);
    }

    @Override
    public void detail(GroundingTaskWhidModle goDownUpdateModle) {
        Intent intent = new Intent(this, PartsDetailsActivity.class);
        intent.putExtra("id", goDownUpdateModle.prodid);
        startActivity(intent);
    }

    @Override
    public void addUserSucess() {

    }

    /**
     * Handles the answer to the start request. On a parsed success it switches the screen into
     * shelving mode, forces the header state to "3" and reruns setHeadDatas so the stop/start
     * button and the completion label appear. isButtonClick is reset on every path.
     */
    private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {

        public GetTaskActionUpdateTaskState(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            // A response that cannot be parsed only shows the server error toast and leaves the
            // screen in its previous state.
            if (person != null) {
                rl_null.setVisibility(View.GONE);
                lr_yet.setVisibility(View.VISIBLE);
                lr_default.setVisibility(View.VISIBLE);
                lr_yetBottom.setVisibility(View.VISIBLE);
                tv_yetBottom.setVisibility(View.VISIBLE);
                tv_orderTag.setText("\u4e0a\u67b6\u5b8c\u6210");
                groundingTaskLvAdapter.getTopParamt("3", true, true);
                groundingTaskLvAdapter.notifyDataSetChanged();
                if (dtHeaders != null && dtHeaders.size() != 0) {
                    dtHeaders.get(0).state = "3";
                    setHeadDatas(dtHeaders, dtUsers);
                }

            } else {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, getString(R.string.server_error));
            }
        }
    }


    /**
     * 任务状态获取、修改
     */
    protected void getTaskActionUpdateTaskState() {
        // Starts the task through TaskAction.UpdateTaskState; only the taskId is sent.
        // isButtonClick is already false when this runs.
        showLoadDialog();
        Paramats paramat = new Paramats("TaskAction.UpdateTaskState", mUser.rentid);
        paramat.setParameter("taskId", packListModle.taskId);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetTaskActionUpdateTaskState(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramat, this, false);
    }


    /**
     * Header callback. It always ends with onRefresh, so the first detail load happens only after
     * setHeadDatas has stored dtHeaders and the detail request can carry whId.
     */
    private class GetPutOnShelfTaskActionGetPutOnShelfTaskByTaskId extends DefaultHttpCallback {

        public GetPutOnShelfTaskActionGetPutOnShelfTaskByTaskId(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            mList.clear();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                // These locals hide the fields of the same names, so the fields change only
                // through setHeadDatas.
                List<GroundingTaskModle> dtHeaders = person.getPersons("dtHeader", GroundingTaskModle.class);
                List<GroundingTaskModle> dtUsers = person.getPersons("dtUser", GroundingTaskModle.class);
                if (dtHeaders != null && dtHeaders.size() != 0) {
                    // The title button is shown only to the user who received the task.
                    // setHeadDatas hides it again for state "1".
                    if (StringUtil.isSame(mUser.userid, dtHeaders.get(0).taskreceiverid)) {
                        title_sure.setVisibility(View.VISIBLE);
                    }
                    setHeadDatas(dtHeaders, dtUsers);
                }

                // Speech is started here rather than in onCreate. Every outcome of the first
                // header request starts it once.
                if (isFirstSetBaiDuInstence) {
                    isFirstSetBaiDuInstence = false;
                    setBaiDuInstence();
                }

            } else {
                if (isFirstSetBaiDuInstence) {
                    isFirstSetBaiDuInstence = false;
                    setBaiDuInstence();
                }
                ToastUtil.showToast(GroundingTask_WhidActivity.this, getString(R.string.server_error));
            }
            onRefresh();
        }

        @Override
        public void onResponseFailed(String result) {
            if (isFirstSetBaiDuInstence) {
                isFirstSetBaiDuInstence = false;
                setBaiDuInstence();
            }
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, getString(R.string.server_error));
            }
            onRefresh();
        }
    }


    /**
     * 获取根据任务查询信息
     */
    protected void getPutOnShelfTaskActionGetPutOnShelfTaskByTaskId() {
        // Loads the header for packListModle.taskId with an empty keyword. Both callbacks then
        // refresh the detail list.
        showLoadDialog();
        Paramats paramat = new Paramats("PutOnShelfTaskAction.GetPutOnShelfTaskByTaskId", mUser.rentid);
        paramat.setParameter("taskId", packListModle.taskId);
        paramat.setParameter("keyword", "");
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPutOnShelfTaskActionGetPutOnShelfTaskByTaskId(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramat, this, false);
    }


    /**
     * Detail list callback. iGetProdList selects the raw mode used by the shelf filter; without it
     * the result is paged into mList.
     */
    private class GetPutOnShelfTaskActionGetTaskProductDetails extends DefaultHttpCallback {
        IGetProdList iGetProdList;

        public GetPutOnShelfTaskActionGetTaskProductDetails(Context context, IGetProdList iGetProdList) {
            super(context);
            this.iGetProdList = iGetProdList;
        }

        @Override
        public void onResponseSuccess(String result) {
            isClickSearch = false;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                List<GroundingTaskWhidModle> dt = person.getPersons("dt", GroundingTaskWhidModle.class);
                // In raw mode the rows go to the caller, and mList, paging, the list view and the
                // scan-control request are not touched. A null table skips the caller silently.
                if (iGetProdList != null) {
                    if (dt != null) {
                        iGetProdList.getProdList(dt);
                    }
                    dismissLoadDialog();
                    return;
                }
                onLoad();
                if (dt != null && dt.size() > 0) {
                    // Page 1 replaces the list and later pages append. setResult gets the row
                    // count, -1 for an empty first page and -2 for an empty later page (no more
                    // data).
                    if (page == 1) {
                        mList.clear();
                    }
                    xLv.setResult(dt.size());
                    xLv.stopLoadMore();
                    mList.addAll(dt);
                } else {
                    if (page == 1) {
                        mList.clear();
                        xLv.setResult(-1);
                        xLv.stopLoadMore();
                    } else {
                        /** 提示没有更多数据  **/
                        xLv.setResult(-2);
                        xLv.stopLoadMore();
                    }
                }

                // Rows whose confirmed quantity has reached the target move to the end of the
                // whole list, and both groups keep their order. For [A 2/5, B 5/5, C 0/1] the
                // result is [A, C, B].
                List<GroundingTaskWhidModle> headerS = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    if (MyIntegerUtils.parseDouble(((GroundingTaskWhidModle) mList.get(i)).confirmqty) >= MyIntegerUtils.parseDouble(((GroundingTaskWhidModle) mList.get(i)).qty)) {
                        headerS.add(((GroundingTaskWhidModle) mList.get(i)));
                    }
                }

                mList.removeAll(headerS);
                mList.addAll(headerS);
                groundingTaskLvAdapter.notifyDataSetChanged();
                // Each successful paged load is followed by the scan-control request, which may
                // lock editing on some rows. It shows its own loading dialog.
                getTaskActionGetScanProductCodeControl();  //获取扫码编辑控制
            } else {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, getString(R.string.server_error));
            }
            dismissLoadDialog();
        }

        @Override
        public void onResponseFailed(String result) {
            isClickSearch = false;
            // In raw mode a failure is silent apart from closing the loading dialog. In paged mode
            // it toasts, clears an empty first page, or rolls page back.
            if (iGetProdList == null) {
                ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
                if (person != null) {
                    ToastUtil.showToast(GroundingTask_WhidActivity.this, person.Message);
                } else {
                    ToastUtil.showToast(GroundingTask_WhidActivity.this, getString(R.string.server_error));
                }
                onLoad();
                if (page == 1) {
                    mList.clear();
                    groundingTaskLvAdapter.notifyDataSetChanged();
                    xLv.setResult(-1);
                } else {
                    page--;
                }
                xLv.stopLoadMore();
            }
            dismissLoadDialog();
        }
    }

    /**
     * 获取未完成的上架明细列表
     */
    protected void getPutOnShelfTaskActionGetTaskProductDetails(final IGetProdList iGetProdList) {
        // Builds the unfinished-detail query from the current screen state: the keyword only after
        // a search, own, orderBy, and whId once the header is known. Each page holds up to 1000
        // rows.
        showLoadDialog();
        Paramats paramat = new Paramats("PutOnShelfTaskAction.GetUnfinishedPutOnShelfDetailByStore", mUser.rentid);
        paramat.setParameter("taskId", packListModle.taskId);
        paramat.setParameter("keyword", isClickSearch ? et_search.getText().toString() : "");
        // singletask is "1" for document tasks (sItaskType 0) and "0" otherwise, matching the scan
        // request.
        paramat.setParameter("singletask", packListModle.sItaskType == 0 ? "1" : "0");
        paramat.setParameter("own", own);
        paramat.setParameter("orderBy", orderBy);
        if (dtHeaders != null && dtHeaders.size() != 0) {
            paramat.setParameter("whId", dtHeaders.get(0).whid);
        }
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 1000;
        paramat.Pager = pager;
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPutOnShelfTaskActionGetTaskProductDetails(this, iGetProdList));
        apiCaller2.entrace(Constant.getErpUrl(this), paramat, this, false);
    }

    /**
     * Scan and quantity-edit callback. tag 1 means a scan and tag 2 an edited quantity. qty,
     * barcode and originalCode are kept so that a shelf check can resend the same request.
     */
    private class GetPutOnShelfTaskActionScanProductBarcode extends DefaultHttpCallback {
        int tag;
        String qty;
        String barcode, originalCode;

        public GetPutOnShelfTaskActionScanProductBarcode(Context context, int tag, String qty, String barcode, String originalCode) {
            super(context);
            this.tag = tag;
            this.qty = qty;
            this.barcode = barcode;
            this.originalCode = originalCode;
        }

        @Override
        public void onResponseSuccess(String result) {
            // The analytics event depends on the tag: grounding_scan for tag 1,
            // grounding_edit_nums for tag 2.
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (tag == 1) {
                MobclickAgent.onEvent(GroundingTask_WhidActivity.this, "grounding_scan", UmengparameterUtils.setParameter());
            } else {
                MobclickAgent.onEvent(GroundingTask_WhidActivity.this, "grounding_edit_nums", UmengparameterUtils.setParameter());
            }
            // A scan clears the list before the result is known, so afterwards the list shows only
            // the rows the scan matched, or stays empty if nothing matched.
            if (tag == 1) {  //扫码（清空显示）
                mList.clear();
            }

            if (person != null) {
                List<GroundingTaskWhidModle> dtDetail = person.getPersons("dtDetail", GroundingTaskWhidModle.class);
                if (dtDetail != null && dtDetail.size() != 0) {

                    // An edit plays one success message. A scan plays one message per matched row:
                    // the completion sound when qty equals confirmqty, otherwise the add-one
                    // sound. On the MediaPlayer path each call releases the previous player, so
                    // the last row's sound is the one heard.
                    if (tag == 2) {  //编辑
                        setVoice("\u6210\u529f");
                    } else {
                        for (int i = 0; i < dtDetail.size(); i++) {
                            if (MyIntegerUtils.parseDouble(dtDetail.get(i).qty) == MyIntegerUtils.parseDouble(dtDetail.get(i).confirmqty)) {
                                setVoice("\u5b8c\u6210");
                            } else {
                                setVoice("\u52a0\u4e00");
                            }
                        }
                    }

                    // A scan shows exactly the returned rows. An edit instead updates the rows
                    // already on screen.
                    if (tag == 1) {
                        mList.addAll(dtDetail);
                    } else {

                        /**
                         * 替换修改过的数据，其它不变
                         * 修改过的数据到最顶行
                         */

                        List<GroundingTaskWhidModle> header = new ArrayList();
                        // For each on-screen row, the first dtDetail row with the same whid and
                        // prodid supplies new qty, confirmqty and myconfirmqty, and the row is
                        // collected as changed. Any row at or over its target is also collected as
                        // finished.
                        List<GroundingTaskWhidModle> footer = new ArrayList<>();
                        for (int index = 0; index < mList.size(); index++) {
                            for (int i = 0; i < dtDetail.size(); i++) {
                                if (StringUtil.isSame(((GroundingTaskWhidModle) mList.get(index)).whid, dtDetail.get(i).whid) &&
                                        StringUtil.isSame(((GroundingTaskWhidModle) mList.get(index)).prodid, dtDetail.get(i).prodid)) {
                                    ((GroundingTaskWhidModle) mList.get(index)).qty = dtDetail.get(i).qty;
                                    ((GroundingTaskWhidModle) mList.get(index)).confirmqty = dtDetail.get(i).confirmqty;
                                    ((GroundingTaskWhidModle) mList.get(index)).myconfirmqty = dtDetail.get(i).myconfirmqty;
                                    header.add((GroundingTaskWhidModle) mList.get(index));
                                    break;
                                }
                            }
                            if (MyIntegerUtils.parseDouble(((GroundingTaskWhidModle) mList.get(index)).confirmqty) >= MyIntegerUtils.parseDouble(((GroundingTaskWhidModle) mList.get(index)).qty)) {
                                footer.add((GroundingTaskWhidModle) mList.get(index));
                            }
                        }
                        // Changed rows move to the top first, and finished rows then move to the
                        // bottom, so the bottom wins. Editing C of [A, B, C] to 3 of 3 leaves [A,
                        // B, C]; editing B to 1 of 3 gives [B, A, C].
                        mList.removeAll(header);
                        mList.addAll(0, header);

                        mList.removeAll(footer);
                        mList.addAll(footer);

                    }

                } else {
                    // When nothing matches, the message goes to the generic speech path. The
                    // server is then asked for unfinished records of this barcode, shown in a
                    // dialog when any exist.
                    setVoice("\u672a\u5339\u914d");
                    ToastUtil.showmToast(GroundingTask_WhidActivity.this, "\u672a\u5339\u914d\u5230\u4efb\u4f55\u7684\u6570\u636e");
                    getPutOnShelfTaskActionGetUnFinishedPutOnShelftRecordByProdCode(barcode, originalCode);
                }
            } else {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, getString(R.string.server_error));
            }
            groundingTaskLvAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            // Failures carry a state code that chooses the follow-up. Every state except -4 clears
            // the list and toasts the server message.
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {

                if (person.State != -4) {   //货架位异常扫码不清除显示列表
                    /**
                     * 不管是哪种异常数据都需要清除，除了货架位异常时，不需要清除
                     */
                    mList.clear();
                    ToastUtil.showToast(GroundingTask_WhidActivity.this, person.Message);
                }

                // -2 plays the beep sound on the MediaPlayer path and then shows this barcode's
                // unfinished records.
                if (person.State == -2) {
                    setVoice("\u8d85\u91cf");
                    getPutOnShelfTaskActionGetUnFinishedPutOnShelftRecordByProdCode(barcode, originalCode);
                } else if (person.State == -3) {  //配件未指定货架，弹出货架编辑框
                    List<Map<String, Object>> dt = person.getDataTableFieldValue("dtDetail");
                    if (dt != null && dt.size() != 0) {
                        Map<String, Object> map = dt.get(0);
                        GroundingTaskWhidModle groundingTaskModle = new GroundingTaskWhidModle();
                        groundingTaskModle.prodid = map.get("prodid") != null ? map.get("prodid").toString() : "";
                        groundingTaskModle.whid = map.get("whid") != null ? map.get("whid").toString() : "";
                        if (isAdd) {  //新增货架权限
                            showNullSkidDialog(groundingTaskModle);
                        } else {
                            ToastUtil.showToast("\u6ca1\u6709\u5141\u8bb8\u5728\u5e93\u5b58\u4e2d\u65b0\u589e\u8d27\u67b6\u7684\u6743\u9650\uff01");
                        }
                    } else {
                        ToastUtil.showToast("\u83b7\u53d6\u6ca1\u6709\u4e0a\u67b6\u7684\u914d\u4ef6\u4fe1\u606f\u51fa\u9519\uff01");
                    }
                } else if (person.State == -4) {

                    final String prodId = person.getDataFieldValue("prodId");
                    final String whId = person.getDataFieldValue("whId");
                    final String prodCode = person.getDataFieldValue("prodCode");//标签码
                    final String vendorid = person.getDataFieldValue("vendorid");
                    final String stkid = person.getDataFieldValue("stkid");
                    final String detailid = person.getDataFieldValue("detailid");
                    final String doctype = person.getDataFieldValue("doctype");
                    final String docno = person.getDataFieldValue("docno");
                    final String docid = person.getDataFieldValue("docid");
                    final String prodname = person.getDataFieldValue("prodname");
                    final String drowingno = person.getDataFieldValue("drowingno");
                    final String fitcar = person.getDataFieldValue("fitcar");
                    final String prodarea = person.getDataFieldValue("prodarea");
                    final String spec = person.getDataFieldValue("spec");
                    final String featurecodes = person.getDataFieldValue("featurecodes");
                    final String brandname = person.getDataFieldValue("brandname");
                    final String fqty = person.getDataFieldValue("fqty");
                    final String confirmQty = person.getDataFieldValue("confirmQty");

                    if (!StringUtil.isEmpty(prodId)) {

                        // When the shelf is confirmed, the same scan is resent with checkedStkId
                        // "1" after a 300 ms pause. The matching on-screen rows get the confirmed
                        // stkid, but a tag-1 response to the resend clears the list again.
                        godownActivityPresenter.showIsStkidDialog(GroundingTask_WhidActivity.this, detailid, doctype, docno, docid, prodId, whId,
                                prodCode, vendorid, stkid, prodname, drowingno, spec, featurecodes, prodarea, fitcar, brandname, fqty, confirmQty, new GodownActivityCallback.IisStkidSucess() {
                                    @Override
                                    public void sucess(final String stkid) {
                                        try {
                                            new Thread();
                                            Thread.sleep(300);
                                            getPutOnShelfTaskActionScanProductBarcode(tag, qty, barcode, originalCode, "1");
                                            for (int i = 0; i < mList.size(); i++) {
                                                if (StringUtil.isSame(((GroundingTaskWhidModle) mList.get(i)).whid, whId) &&
                                                        StringUtil.isSame(((GroundingTaskWhidModle) mList.get(i)).prodid, prodId)) {
                                                    ((GroundingTaskWhidModle) mList.get(i)).stkid = stkid;
                                                }
                                            }

                                            groundingTaskLvAdapter.notifyDataSetChanged();
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void failue(int tag) {
                                        if (tag == 1) {
                                            setVoice("\u5f53\u524d\u8d27\u67b6\u4f4d\u4e0e\u5b9e\u9645\u8d27\u67b6\u4f4d\u4e0d\u4e00\u81f4\uff0c\u9a8c\u8bc1\u5931\u8d25\u3002");
                                        }
                                        onRefresh();
                                    }
                                }, new GodownActivityCallback.IEditStkidSucess() {
                                    // An edited shelf is written into every on-screen row with the
                                    // same whid and prodid, without a reload.
                                    @Override
                                    public void sucess(String stkid) {
                                        for (int i = 0; i < mList.size(); i++) {
                                            if (StringUtil.isSame(((GroundingTaskWhidModle) mList.get(i)).whid, whId) &&
                                                    StringUtil.isSame(((GroundingTaskWhidModle) mList.get(i)).prodid, prodId)) {
                                                ((GroundingTaskWhidModle) mList.get(i)).stkid = stkid;
                                            }
                                        }
                                        groundingTaskLvAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void failue() {

                                    }
                                });
                    } else {
                        ToastUtil.showToast("\u83b7\u53d6\u6ca1\u6709\u4e0a\u67b6\u7684\u914d\u4ef6\u4fe1\u606f\u51fa\u9519\uff01");
                    }
                } else {
                    setVoice("\u9519\u8bef");
                    getPutOnShelfTaskActionGetUnFinishedPutOnShelftRecordByProdCode(barcode, originalCode);
                }
            } else {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, getString(R.string.server_error));
                getPutOnShelfTaskActionGetUnFinishedPutOnShelftRecordByProdCode(barcode, originalCode);
            }
            groundingTaskLvAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Sends one scan or quantity change. taskId is left out for stock tasks (sItaskType 1),
     * checkedStkId is sent only by the -4 resend, and whId is sent once the header has loaded. The
     * callback receives the vendor-converted barcode rule as its originalCode.
     */
    protected void getPutOnShelfTaskActionScanProductBarcode(int tag, String qty, final String barcode, final String originalCode, String checkedStkId) {
        showLoadDialog();
        Paramats paramat = new Paramats("PutOnShelfTaskAction.ScanProductBarcode", mUser.rentid);
        if (packListModle.sItaskType != 1) {
            paramat.setParameter("taskId", packListModle.taskId);
        }
        paramat.setParameter("barcode", barcode);

        String bCode = VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode);
        paramat.setParameter("barcoderule", bCode);
        paramat.setParameter("currentQty", qty);

        if (!StringUtil.isEmpty(checkedStkId)) {
            paramat.setParameter("checkedStkId", checkedStkId);
        }

        /**
         * singletask：按单据上架传1，按库存上架传0
         */
        paramat.setParameter("singletask", packListModle.sItaskType == 0 ? "1" : "0");
        if (dtHeaders != null && dtHeaders.size() != 0) {
            paramat.setParameter("whId", dtHeaders.get(0).whid);
        }
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPutOnShelfTaskActionScanProductBarcode(this, tag, qty, barcode, bCode));
        apiCaller2.entrace(Constant.getErpUrl(this), paramat, this, false);
    }


    /**
     * 弹出占弹框
     */
    public void showEditDialog(GroundingTaskWhidModle groundingTaskModle) {
        Dialog dialogHandle = new Dialog(GroundingTask_WhidActivity.this, R.style.Theme_Transparent);

        dialogHandle.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  //去掉不能输入的属性

        View view = LayoutInflater.from(GroundingTask_WhidActivity.this).inflate(R.layout.dialog_godown_nums, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);
        if (!dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }
        lisnerItemDialog(view, dialogHandle, groundingTaskModle);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogHandle.getWindow().setAttributes(p);
    }

    /**
     * 占弹框监听事件
     */
    public void lisnerItemDialog(View view, final Dialog dialog, final GroundingTaskWhidModle groundingTaskModle) {

        final EditText et_nums = (EditText) view.findViewById(R.id.et_nums);
        final TextView tv_nums = (TextView) view.findViewById(R.id.tv_nums);
        final TextView tv_allNums = (TextView) view.findViewById(R.id.tv_allNums);
        final TextView tv_myNums = (TextView) view.findViewById(R.id.tv_myNums);
        final TextView tv_allGroundingNumTag = (TextView) view.findViewById(R.id.tv_allGroundingNumTag);
        final TextView tv_allGroundingNum = (TextView) view.findViewById(R.id.tv_allGroundingNum);
        final TextView tv_myGroundingNumTag = (TextView) view.findViewById(R.id.tv_myGroundingNumTag);
        final TextView tv_myGroundingNum = (TextView) view.findViewById(R.id.tv_myGroundingNum);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        // The all/my shelved counts appear only when all three WMS configuration states are "1";
        // otherwise they are hidden.
        if (StringUtil.isSame(TallyingGoods_WMSConfig, "1") && StringUtil.isSame(SI_WMSConfig, "1") && StringUtil.isSame(Barcode_WMSConfig, "1")) {
            tv_allGroundingNumTag.setVisibility(View.VISIBLE);  //全部上架数
            tv_allGroundingNum.setVisibility(View.VISIBLE);
            tv_myGroundingNumTag.setVisibility(View.VISIBLE);  //本人上架数
            tv_myGroundingNum.setVisibility(View.VISIBLE);
        } else {
            tv_allGroundingNumTag.setVisibility(View.GONE);  //全部上架数
            tv_allGroundingNum.setVisibility(View.GONE);
            tv_myGroundingNumTag.setVisibility(View.GONE);  //本人上架数
            tv_myGroundingNum.setVisibility(View.GONE);
        }

        tv_nums.setText(groundingTaskModle.qty);
        tv_allNums.setText(groundingTaskModle.confirmqty);
        tv_myNums.setText(groundingTaskModle.myconfirmqty);
        tv_allGroundingNum.setText(groundingTaskModle.allPutOnShelfQty);
        tv_myGroundingNum.setText(groundingTaskModle.userPutOnShelfQty);

        et_nums.setSelectAllOnFocus(true);
        // Focus and the keyboard are requested after 200 ms so the dialog window is already
        // showing. setSelectAllOnFocus lets the typed number replace the old text.
        new Handler().postDelayed(new Runnable() {
            @Override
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
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(et_nums.getText().toString())) {
                    ToastUtil.showToast("\u8ffd\u52a0\u6570\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                // A positive amount may not push the total past the target. With target 10 and 7
                // confirmed, entering 4 gives 11 and is refused, while 3 is accepted.
                if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) > 0) {  //正数

                    // 当前拣货数+输入数 >拣货目标数--->已经超出拣货目标数
                    if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(tv_allNums.getText().toString(), et_nums.getText().toString())) > MyIntegerUtils.parseDouble(tv_nums.getText().toString())) {
                        ToastUtil.showToast("\u8ffd\u52a0\u6570+\u603b\u5df2\u62e3\u6570\u4e0d\u80fd\u8d85\u8fc7\u76ee\u6807\u6570\u91cf\uff01");
                        return;
                    }
                    // A row without a shelf opens the shelf dialog when adding is allowed, and the
                    // entered quantity is not sent. Without that permission the change is sent
                    // with the row's barcode and an empty originalCode.
                    if (StringUtil.isEmpty(groundingTaskModle.stkid) && isAdd) {  //货架为空且有权限
                        showNullSkidDialog(groundingTaskModle);
                    } else {
                        getPutOnShelfTaskActionScanProductBarcode(2, et_nums.getText().toString(), groundingTaskModle.barcode, "", null);
                    }

                } else {   //负数,匹配上架人员是否本人
                    // Zero or a negative amount may not lower this user's own confirmed count
                    // below zero. With 2 own confirmed, -3 gives -1 and is refused, while -2 or 0
                    // is sent.
                    if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(et_nums.getText().toString(), groundingTaskModle.myconfirmqty)) < 0) {
                        ToastUtil.showToast("\u4fee\u6539\u7684\u6570\u91cf\u4e0d\u80fd\u8d85\u51fa\u81ea\u5df1\u62e3\u8d27\u6570\u54e6\uff01");
                        return;
                    }
                    if (StringUtil.isEmpty(groundingTaskModle.stkid) && isAdd) {  //货架为空且有权限
                        showNullSkidDialog(groundingTaskModle);
                    } else {
                        getPutOnShelfTaskActionScanProductBarcode(2, et_nums.getText().toString(), groundingTaskModle.barcode, "", null);
                    }
                }
                // The dialog closes only after a valid submission; the validation errors above
                // keep it open for correction.
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * Completion callback. A parsed success toasts the server message and closes the screen; a
     * failure keeps it open. isButtonClick is reset on every path.
     */
    private class GetPutOnShelfTaskActionCompletePutOnShelfTask extends DefaultHttpCallback {

        public GetPutOnShelfTaskActionCompletePutOnShelfTask(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            MobclickAgent.onEvent(GroundingTask_WhidActivity.this, "grounding_aduit", UmengparameterUtils.setParameter());
            if (person != null) {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, person.Message);
                finish();
            } else {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 上架完成
     */
    protected void getPutOnShelfTaskActionCompletePutOnShelfTask() {
        showLoadDialog();
        // Completes the task through CompletionAndSplitPutOnShelfDetail with only the taskId. The
        // same call is used for full and partial completion.
        Paramats paramat = new Paramats("PutOnShelfTaskAction.CompletionAndSplitPutOnShelfDetail", mUser.rentid);
        paramat.setParameter("taskId", packListModle.taskId);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPutOnShelfTaskActionCompletePutOnShelfTask(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramat, this, false);
    }

    /**
     * Scan-control callback. It can only switch rows to not editable; it never sets isEdit back to
     * true, so rows keep the value they were parsed with otherwise.
     */
    private class GetTaskActionGetScanProductCodeControl extends DefaultHttpCallback {

        public GetTaskActionGetScanProductCodeControl(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                String isControl = person.getDataFieldValue("isControl");  //是否启用
                List<Map<String, Object>> dtStore = person.getDataTableFieldValue("dtStore");
                for (int i = 0; i < mList.size(); i++) {
                    // A row is locked only when it is a barcode row, control is enabled ("1"), and
                    // its whid is not among the dtStore ids. With store ids W1 and W2, a barcode
                    // row in W3 is locked. A missing dtStore locks every such row.
                    if (StringUtil.isSame(((GroundingTaskWhidModle) mList.get(i)).isbarcode, "1") && StringUtil.isSame(isControl, "1")) {
                        //仓库不在可编辑的仓库列表中时禁止编辑
                        int x = 0;
                        while (true) {
                            if (dtStore == null || x >= dtStore.size()) {
                                ((GroundingTaskWhidModle) mList.get(i)).isEdit = false;
                                break;
                            }
                            if (StringUtil.isSame(((GroundingTaskWhidModle) mList.get(i)).whid, dtStore.get(x).get("id") != null ? dtStore.get(x).get("id").toString() : "")) {
                                break;
                            }
                            x++;
                        }
                    }
                }
            }
            groundingTaskLvAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 获取扫码控制编辑
     */
    protected void getTaskActionGetScanProductCodeControl() {
        showLoadDialog();
        Paramats paramat = new Paramats("TaskAction.GetScanProductCodeControl", mUser.rentid);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetTaskActionGetScanProductCodeControl(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramat, this, false);

    }

    /**
     * Pause and resume callback. Pausing ("1") closes the screen after the toast. Resuming
     * relabels the button to the running label in orange. A success body that cannot be parsed
     * changes nothing.
     */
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
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);

            if (person != null) {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, person.Message);
                if (StringUtil.isSame(stopState, "1")) {
                    MobclickAgent.onEvent(GroundingTask_WhidActivity.this, "grounding_task_pause", UmengparameterUtils.setParameter());
                    finish();
                } else {
                    MobclickAgent.onEvent(GroundingTask_WhidActivity.this, "grounding_task_start", UmengparameterUtils.setParameter());
                    tv_stopOrStart.setText("\u6682\u505c\u4efb\u52a1");
                    tv_stopOrStart.setBackgroundColor(getResources().getColor(R.color.color_juse));
                    tv_stopOrStart.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 暂停或者开始
     */
    protected void getTaskActionStopOrStartUserTask(String stopState) {
        // Sends the current user as taskUserId, so pausing and resuming apply to this user's part
        // of the task.
        showLoadDialog();
        Paramats paramat = new Paramats("TaskAction.StopOrStartUserTask", mUser.rentid);
        paramat.setParameter("taskId", packListModle.taskId);
        paramat.setParameter("taskUserId", mUser.userid);
        paramat.setParameter("stopState", stopState);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetTaskActionStopOrStartUserTask(this, stopState));
        apiCaller2.entrace(Constant.getErpUrl(this), paramat, this, false);
    }


    /**
     * Result of the shelf edit permission check in getLookPower: sucess when granted, faiule in
     * every other case.
     */
    public interface IsEditStkidSucess {
        void faiule();

        void sucess();
    }

    /**
     * Treats a numeric ispopedomcdoe above 0 as granted. A zero, a missing value, an unparsable
     * body or a request error all report faiule; request errors also toast.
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
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                String ispopedomcdoe = person.getDataFieldValue("ispopedomcdoe");
                if (MyIntegerUtils.parseDouble(ispopedomcdoe) > 0) {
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
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, getString(R.string.server_error));
            }

            if (isEditStkidSucess != null) {
                isEditStkidSucess.faiule();
            }
        }
    }

    /**
     * 指定用户货架修改权限
     */
    public void getLookPower(final IsEditStkidSucess isEditStkidSucess) {
        // Asks for the user's right on the shelf module, using the module and right codes from
        // string resources.
        showLoadDialog();
        Paramats paramat = new Paramats("UserRoleAction.GetAppUserRolePopedom", mUser.rentid);
        paramat.setParameter("modulecode", getResources().getString(R.string.basis_panOrHuo_module_code));
        paramat.setParameter("popedomcdoe", getResources().getString(R.string.popedom_code_huo));
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetLookPower(this, isEditStkidSucess));
        apiCaller2.entrace(Constant.getErpUrl(this), paramat, this, false);
    }

    /**
     * Lollipop and later start SpeechUtils, and older versions start the Baidu engine. onDestroy
     * shuts down the same engine by the same version test.
     */
    public void setBaiDuInstence() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().initTTs(this);
        } else {
            //初始化语音
            BaiduSpeakUtils.getInstence().initTTs();
        }
    }


    /**
     * Completion check callback. A rate of 100 or more in the first dt row calls sucess; a lower
     * rate or an empty table calls failue. An unparsable body only toasts and calls neither.
     */
    private class GetPutOnShelfTaskActionGetPutOnShelfCompletion extends DefaultHttpCallback {
        IsFinishInterface isFinishInterface;

        public GetPutOnShelfTaskActionGetPutOnShelfCompletion(Context context, IsFinishInterface isFinishInterface) {
            super(context);
            this.isFinishInterface = isFinishInterface;
        }

        @Override

        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                List<LookProgressModle> dtHeader = person.getPersons("dt", LookProgressModle.class);
                if (dtHeader != null && dtHeader.size() != 0) {
                    if (MyIntegerUtils.parseDouble(dtHeader.get(0).completionsrate) >= 100) {
                        if (isFinishInterface != null) {
                            isFinishInterface.sucess();
                        }
                    } else {
                        isFinishInterface.failue();
                    }
                } else {
                    isFinishInterface.failue();
                }
            } else {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, getString(R.string.server_error));
            }

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, getString(R.string.server_error));
            }
        }
    }

    public interface IsFinishInterface {
        void sucess();

        void failue();
    }

    /**
     * 判断当前上架是否已经完成
     */
    protected void getPutOnShelfTaskActionGetPutOnShelfCompletion(IsFinishInterface isFinishInterface) {
        showLoadDialog();
        Paramats paramat = new Paramats("PutOnShelfTaskAction.GetPutOnShelfCompletion", mUser.rentid);
        paramat.setParameter("taskId", packListModle.taskId);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;

        paramat.Pager = pager;

        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPutOnShelfTaskActionGetPutOnShelfCompletion(this, isFinishInterface));
        apiCaller2.entrace(Constant.getErpUrl(this), paramat, this, false);

    }


    /**
     * On Lollipop and later, outside the two listed tenant ids, any text is spoken by SpeechUtils.
     * Otherwise four fixed texts play the raw sounds cuowu, jiayi, wancheng and beep, and all
     * other text goes to the Baidu engine. The previous player is released before a new one is
     * created, so only one exists at a time.
     */
    public void setVoice(String str) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")) {
            SpeechUtils.getInstance().speakText(str);
        } else {
            switch (str) {
                case "\u9519\u8bef":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.cuowu);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.cuowu);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "\u52a0\u4e00":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.jiayi);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.jiayi);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "\u5b8c\u6210":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.wancheng);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.wancheng);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "\u8d85\u91cf":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.beep);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.beep);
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

    /**
     * 根据标签码获取货架位信息
     */
    public void getPutOnShelfTaskActionGetUnFinishedPutOnShelftRecordByProdCode(String barcode, String originalCode) {
        showLoadDialog();
        Paramats paramat = new Paramats("PutOnShelfTaskAction.GetUnFinishedPutOnShelftRecordByProdCode", mUser.rentid);
        paramat.setParameter("barcode", barcode);
        String bCode = VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode);

        paramat.setParameter("barcoderule", bCode);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1000;
        paramat.Pager = pager;
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPutOnShelfTaskActionGetUnFinishedPutOnShelftRecordByProdCode(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramat, this, false);
    }


    private class GetPutOnShelfTaskActionGetUnFinishedPutOnShelftRecordByProdCode extends DefaultHttpCallback {

        public GetPutOnShelfTaskActionGetUnFinishedPutOnShelftRecordByProdCode(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                List<NullProdManModle> dt = person.getPersons("dt", NullProdManModle.class);
                if (dt != null && dt.size() != 0) {
                    showNullProdMan(dt);
                }
            } else {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 显示该配件未完成的上架记录弹框
     */
    public void showNullProdMan(List<NullProdManModle> dts) {
        final Dialog dialogNullProdMan = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown_null_prodman, null);
        dialogNullProdMan.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNullProdMan.setContentView(view);
        if (!dialogNullProdMan.isShowing() && !isFinishing()) {
            dialogNullProdMan.show();
        }
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogNullProdMan.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogNullProdMan.getWindow().setAttributes(p);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        List<NullProdManModle> nullProdManModles = new ArrayList<>();
        nullProdManModles.addAll(dts);
        rv.setAdapter(new NullProdManAdapter(this, nullProdManModles));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.rv_div));
        rv.addItemDecoration(decoration);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogNullProdMan != null && dialogNullProdMan.isShowing() && !isFinishing()) {
                    dialogNullProdMan.dismiss();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogNullProdMan != null && dialogNullProdMan.isShowing() && !isFinishing()) {
                    dialogNullProdMan.dismiss();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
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
     * Single player reused by setVoice; it is released before each new sound and in onDestroy.
     */
    MediaPlayer mediaPlayer;


    /**
     * 指定或修改货架位弹框
     */
    public void showNullSkidDialog(final GroundingTaskWhidModle groundingTaskModle) {

        dialogNullSkidHandle = new Dialog(this, R.style.Theme_Transparent);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown_null_skid, null);
        dialogNullSkidHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNullSkidHandle.setContentView(view);

        if (dialogNullSkidHandle != null && !dialogNullSkidHandle.isShowing() && !isFinishing()) {
            dialogNullSkidHandle.show();
        }

        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogNullSkidHandle.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogNullSkidHandle.getWindow().setAttributes(p);
        et_skid = (EditText) view.findViewById(R.id.et_skid);
        ImageView img_scanSkid = (ImageView) view.findViewById(R.id.img_scanSkid);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_overlook = (TextView) view.findViewById(R.id.tv_overlook);
        TextView tv_overlookMessage = (TextView) view.findViewById(R.id.tv_overlookMessage);
        TextView tv_nullStkidMessage = (TextView) view.findViewById(R.id.tv_nullStkidMessage);
        tv_overlook.setVisibility(View.GONE);
        tv_overlookMessage.setVisibility(View.GONE);
        et_skid.setText(groundingTaskModle.stkid);
        if (StringUtil.isEmpty(groundingTaskModle.stkid)) {
            tv_nullStkidMessage.setText("\u5f53\u524d\u914d\u4ef6\u672a\u67e5\u627e\u5230\u8d27\u67b6\uff0c\u662f\u5426\u626b\u7801\u6216\u8005\u624b\u5de5\u6dfb\u52a0\u8d27\u67b6\uff1f");
        } else {
            tv_nullStkidMessage.setText("\u4fee\u6539\u8d27\u67b6");
        }

        // The camera uses request 200, and onActivityResult puts the decoded shelf code into
        // et_skid.
        img_scanSkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroundingTask_WhidActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 200);
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(et_skid.getText().toString())) {
                    ToastUtil.showToast("\u8fd8\u672a\u8f93\u5165\u4efb\u4f55\u8d27\u67b6");
                    return;
                }

                // An empty stkid needs the add permission and an existing one needs the edit
                // permission. Both come from preferences through getStkidSucess.
                if (StringUtil.isEmpty(groundingTaskModle.stkid)) {  //货架为空
                    if (!isAdd) {
                        ToastUtil.showToast("\u6ca1\u6709\u5141\u8bb8\u5728\u5e93\u5b58\u4e2d\u65b0\u589e\u8d27\u67b6\u7684\u6743\u9650\uff01");
                        return;
                    }
                } else {  //编辑货架
                    if (!isEdit) {
                        ToastUtil.showToast("\u6ca1\u6709\u5141\u8bb8\u5728\u5e93\u5b58\u4e2d\u4fee\u6539\u8d27\u67b6\u7684\u6743\u9650\uff01");
                        return;
                    }
                }

                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }

                // The warehouse is checked through ComMethodHelper before the shelf is saved. Its
                // failure re-enables taps. Its success leaves isButtonClick false until the edit
                // request answers.
                if (isButtonClick) {
                    isButtonClick = false;
                    ComMethodHelper.getGetStoreCheckById(GroundingTask_WhidActivity.this, groundingTaskModle.whid, new IStoreCheckByIdCallback() {
                        @Override
                        public void sucess() {
                            getPutOnShelfTaskActionEditTaskProductDetailStkId(groundingTaskModle, et_skid.getText().toString());
                        }

                        @Override
                        public void failue() {
                            isButtonClick = true;
                        }
                    });
                } else {
                    showLoadDialog();
                }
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
    }


    /**
     * 无论是否可以在支持指定货位调用，将此调用放这里统一处理了
     *
     * @param groundingTaskModle 相应列表产品对象
     * @param stkid              执行货架位
     */
    protected void getPutOnShelfTaskActionEditTaskProductDetailStkId(GroundingTaskWhidModle groundingTaskModle, String stkid) {
        // Stock tasks (sItaskType 1) use EditPutOnShelfTaskStkId without a taskId. Document tasks
        // use EditTaskProductDetailStkId with the taskId.
        showLoadDialog();
        Paramats paramat;
        if (packListModle.sItaskType == 1) {
            paramat = new Paramats("PutOnShelfTaskAction.EditPutOnShelfTaskStkId", mUser.rentid);
        } else {
            paramat = new Paramats("PutOnShelfTaskAction.EditTaskProductDetailStkId", mUser.rentid);
            paramat.setParameter("taskId", packListModle.taskId);
        }

        paramat.setParameter("prodId", groundingTaskModle.prodid);
        paramat.setParameter("whId", groundingTaskModle.whid);
        paramat.setParameter("stkId", stkid);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPutOnShelfTaskActionEditTaskProductDetailStkId(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramat, this, false);
    }

    private class GetPutOnShelfTaskActionEditTaskProductDetailStkId extends DefaultHttpCallback {
        public GetPutOnShelfTaskActionEditTaskProductDetailStkId(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, getString(R.string.server_error));
            }
            // After a successful save the list reloads 500 ms later through loadingHandler. A
            // failed save only toasts.
            loadingHandler.sendEmptyMessageDelayed(0, 500);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Delays a reload. Message what 0 calls onRefresh, and any other value is ignored.
     */
    Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                onRefresh();
            }
        }
    };

    /**
     * Stores the header and redraws the screen by task state: first everything is hidden, then the
     * case for state "1", "2" or "3" shows its parts. The progress button is shown only for stock
     * tasks. The supplier configuration is requested even when the header is empty.
     */
    public void setHeadDatas(List<GroundingTaskModle> dtHeaders, List<GroundingTaskModle> dtUsers) {
        this.dtHeaders = dtHeaders;
        this.dtUsers = dtUsers;
        rl_null.setVisibility(View.GONE);
        lr_yet.setVisibility(View.GONE);
        lr_default.setVisibility(View.GONE);
        lr_yetBottom.setVisibility(View.GONE);
        tv_stopOrStart.setVisibility(View.GONE);
        if (packListModle.sItaskType == 1) {
            tv_lookProgress.setVisibility(View.VISIBLE);
        } else {
            tv_lookProgress.setVisibility(View.GONE);
        }

        if (dtHeaders != null && dtHeaders.size() != 0) {

            companyid = dtHeaders.get(0).companyid;

            // After a task is picked on the progress screen, state "3" is forced once.
            // lookProgressModle is cleared at the end of this block.
            if (lookProgressModle != null) {
                dtHeaders.get(0).state = "3";   //进入另外的上架单据任务
            }

            // Switching on a String throws NullPointerException when the state is null. An unknown
            // state only toasts.
            switch (dtHeaders.get(0).state) {
                case "0":
                    break;
                case "1":   //未开始
                    groundingTaskLvAdapter.getTopParamt(dtHeaders.get(0).state, false, false);
                    rl_null.setVisibility(View.VISIBLE);
                    title_sure.setVisibility(View.GONE); //取消任务直接屏蔽
                    lr_yet.setVisibility(View.VISIBLE);
                    lr_default.setVisibility(View.VISIBLE);
                    lr_scan.setVisibility(View.GONE);
                    v_bule.setBackgroundResource(R.color.color_divider);
                    lr_deliveryareaname.setVisibility(View.GONE);
                    // For state "1" the owner filter is switched to all tasks, the same as
                    // choosing position 1 in the owner popup.
                    own = "0";
                    tv_myOrder.setText("\u5168\u90e8");
                    break;
                case "2":   //未分配
                    groundingTaskLvAdapter.getTopParamt(dtHeaders.get(0).state, false, false);
                    rl_null.setVisibility(View.VISIBLE);
                    lr_yetBottom.setVisibility(View.VISIBLE);
                    tv_yetBottom.setVisibility(View.INVISIBLE);
                    tv_orderTag.setText("\u5f00\u59cb\u4e0a\u67b6");//开始上架
                    break;
                case "3":    //已分配
                    groundingTaskLvAdapter.getTopParamt(dtHeaders.get(0).state, true, true);
                    lr_yet.setVisibility(View.VISIBLE);
                    lr_default.setVisibility(View.VISIBLE);
                    lr_yetBottom.setVisibility(View.VISIBLE);
                    // Stock tasks hide the completion button unless they were opened from the
                    // progress screen. Document tasks always show it.
                    if (packListModle.sItaskType == 1) { //按库存上架
                        if (lookProgressModle == null) {
                            tv_orderTag.setVisibility(View.GONE);
                        } else {
                            tv_orderTag.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_orderTag.setVisibility(View.VISIBLE);
                    }
                    tv_orderTag.setText("\u4e0a\u67b6\u5b8c\u6210");//上架完成
                    // A stopped user task shows the paused label in grey, and any other value
                    // shows the running label in orange. When there are no user rows, the button
                    // keeps its previous text.
                    if (dtUsers != null && dtUsers.size() != 0) {
                        if (StringUtil.isSame(dtUsers.get(0).isstopusertask, "1")) {
                            tv_stopOrStart.setText("\u5f00\u59cb\u4efb\u52a1");
                            tv_stopOrStart.setBackgroundColor(getResources().getColor(R.color.color_e4e4e4));
                            tv_stopOrStart.setTextColor(getResources().getColor(R.color.color_huise));
                        } else {
                            tv_stopOrStart.setText("\u6682\u505c\u4efb\u52a1");
                            tv_stopOrStart.setBackgroundColor(getResources().getColor(R.color.color_juse));
                            tv_stopOrStart.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                        }
                    }
                    tv_stopOrStart.setVisibility(View.VISIBLE);
                    break;
                default:
                    ToastUtil.showToast("\u83b7\u53d6\u6e05\u70b9\u72b6\u6001\u4fe1\u606f\u51fa\u9519\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458\uff01");
                    break;
            }
            //按单据主页面标题显示为：客户名称，按库存上架：主页面标题显示为仓库名称
            if (packListModle.sItaskType == 1) {  //按库存上架
                tv_title.setText(dtHeaders.get(0).whname);
            } else {
                tv_title.setText(dtHeaders.get(0).companyname);
            }
            tv_docno.setText(dtHeaders.get(0).tasksourcebilldocno);
            tv_cusName.setText(dtHeaders.get(0).companyname);
            tv_working.setText(dtHeaders.get(0).workareaname);
            tv_whid.setText(dtHeaders.get(0).whname);
            tv_man.setText(dtHeaders.get(0).receiver);
            tv_whidPup.setText(dtHeaders.get(0).whname);
            tv_whid_deliveryareaname.setText("\u4e0a\u67b6");
            tv_docno_deliveryareaname.setText(dtHeaders.get(0).tasksourcebilldocno);
            lookProgressModle = null;

        }
        aogMakeModel.getTaskActionGetSupplierConfig(GroundingTask_WhidActivity.this, companyid, new AOGMakeCallback.IGetSupplierConfig() {
            @Override
            public void sucess(List<Map<String, Object>> dtConfig, String postcodetask, String wmsPrintDataSource) {
                // Each config row's billtype picks which of the three configuration states
                // receives its state value; other billtypes are ignored.
                if (dtConfig != null) {
                    for (int i = 0; i < dtConfig.size(); i++) {
                        String billtype = dtConfig.get(i).get("billtype") != null ? dtConfig.get(i).get("billtype").toString() : "";
                        if (StringUtil.isSame(billtype, "SI_WMS")) {
                            SI_WMSConfig = dtConfig.get(i).get("state") != null ? dtConfig.get(i).get("state").toString() : "";
                        } else if (StringUtil.isSame(dtConfig.get(i).get("billtype") != null ? dtConfig.get(i).get("billtype").toString() : "", "Barcode_WMS")) {
                            Barcode_WMSConfig = dtConfig.get(i).get("state") != null ? dtConfig.get(i).get("state").toString() : "";
                        } else if (StringUtil.isSame(dtConfig.get(i).get("billtype") != null ? dtConfig.get(i).get("billtype").toString() : "", "TallyingGoods_WMS")) {
                            TallyingGoods_WMSConfig = dtConfig.get(i).get("state") != null ? dtConfig.get(i).get("state").toString() : "";
                        }
                    }
                }
            }
        });
    }

    /**
     * One-entry print list rebuilt by print for every label.
     */
    List<AOGMakeModle> aogPrints = new ArrayList<>();

    /**
     * Both shelf permissions start false and become true only when the cached preference value is
     * exactly "1".
     */
    public void getStkidSucess() {
        isEdit = false;
        isAdd = false;
        if (StringUtil.isSame(sp.getString("stockNewAddStkId"), "1")) {
            isAdd = true;
        }
        if (StringUtil.isSame(sp.getString("stkIDEdit"), "1")) {
            isEdit = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == RESULT_OK) {  //主页面扫码结果
            String bundle = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");

            if (bundle != null) {
                // A camera scan is accepted under the same conditions as a hardware scan: shelving
                // started and the task not paused.
                if (lr_yetBottom.getVisibility() == View.VISIBLE && (StringUtil.isSame(tv_orderTag.getText().toString(), "\u4e0a\u67b6\u5b8c\u6210") || StringUtil.isSame(tv_orderTag.getText().toString(), "\u4e0a\u67b6"))) {
                    if (StringUtil.isSame(tv_stopOrStart.getText().toString(), "\u5f00\u59cb\u4efb\u52a1")) {
                        ToastUtil.showToast("\u4efb\u52a1\u5904\u4e8e\u6682\u505c\u4e2d\uff0c\u65e0\u6cd5\u64cd\u4f5c");
                        return;
                    }
                    et_search.setText(bundle);
                    //1->扫码，2->编辑数量
                    getPutOnShelfTaskActionScanProductBarcode(1, "1", et_search.getText().toString(), originalCode, null);
                }
            } else {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, "\u672a\u626b\u5230\u4efb\u4f55\u4fe1\u606f\uff01");
            }
        } else if (requestCode == 200 && resultCode == RESULT_OK) {  //在库存中新增货架编码结果
            String bundle = data.getStringExtra("productId");
            if (bundle != null) {

                // Uses the same QR parsing as the scanner callbacks to pull the shelf code out of
                // a shelf URL.
                if (bundle.toLowerCase().contains("http") && bundle.toLowerCase().contains("a=hj")) {
                    //二维码格式：...?a=hj&x=...&c=货架位
                    String urlStr = bundle.substring(bundle.indexOf("x=") + 2);
                    if (urlStr.indexOf("&") > 0) {
                        urlStr = urlStr.substring(0, urlStr.indexOf("&"));
                    }

                    bundle = bundle.substring(bundle.indexOf("c=") + 2);
                    if (bundle.indexOf("&") > 0) {
                        bundle = bundle.substring(0, bundle.indexOf("&"));
                    }
                }
                et_skid.setText(bundle);
            } else {
                ToastUtil.showToast(GroundingTask_WhidActivity.this, "\u672a\u626b\u5230\u4efb\u4f55\u4fe1\u606f\uff01");
            }
        } else if (requestCode == 199 && resultCode == 3) {  //拍照后是否退出
            onRefresh();
        } else if (requestCode == 198 && resultCode == 11) {  //查看大图后, 在大图中进行拍照后回到此页面
            onRefresh();
        } else if (requestCode == 202 && resultCode == RESULT_OK && data != null) {

            /**
             * 查看进度选择任务回调
             */
            lookProgressModle = (LookProgressModle) data.getSerializableExtra("lookProgressModle");

            /**
             * 更改值，后续接口就不会改变了
             */
            packListModle.taskId = lookProgressModle.taskid;
            tv_title.setText(lookProgressModle.companyname);
            packListModle.sItaskType = 0;

            if (MyIntegerUtils.parseDouble(lookProgressModle.completionsrate) == 100) {  //已经上架完成
                own = "0";
                tv_myOrder.setText("\u5168\u90e8");
            }

            getPutOnShelfTaskActionGetPutOnShelfTaskByTaskId();
            onRefresh();

        } else if (requestCode == 499 && resultCode == RESULT_OK) {
            String productId = data.getStringExtra("productId");  //货架位
            String barcode = data.getStringExtra("productId");   //无用
            if (!StringUtil.isEmpty(productId)) {
                // The scanned shelf text goes through the presenter's getStkid before it is stored
                // in the presenter's dialog.
                godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(productId));
            } else {
                Toast.makeText(this, "\u672a\u626b\u5230\u4efb\u4f55\u7684\u4ea7\u54c1\u4fe1\u606f", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void cleanClick() {
        onRefresh();
    }

}
