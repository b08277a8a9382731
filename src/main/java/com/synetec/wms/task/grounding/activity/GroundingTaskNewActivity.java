/*
 * Shows one shelving task, passed in as a PackListModle extra, loads its header and then its
 * detail rows from the ERP server, and lets the operator record shelved quantities by scanning
 * barcodes or editing amounts. initView requests the header, and the header callback sets up the
 * screen for the task state and then calls onRefresh, whose detail callback fills mList, reorders
 * it and recomputes the footer totals. Camera, broadcast-scanner and BLE scans all end in the
 * ScanProductBarcode request, whose callbacks update mList in place, play voice cues, or open
 * shelf-location dialogs when the server asks for one. The isButtonClick flag is shared by several
 * request methods to ignore repeated taps until a callback sets it back. Many branches read the
 * text shown in tv_orderTag and tv_stopOrStart as the current task state and pause state.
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
import android.widget.ListView;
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
import com.synetec.wms.task.grounding.adapter.GroundingTaskLvAdapter;
import com.synetec.wms.task.grounding.adapter.NullProdManAdapter;
import com.synetec.wms.task.grounding.modle.GroundingTaskModle;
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
 * 上架任务界面
 */

public class GroundingTaskNewActivity extends BaseActivity implements View.OnClickListener, GroundingTaskLvAdapter.GroundingTaskClick, AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick {

    ListView lv;
    GroundingTaskLvAdapter groundingTaskLvAdapter;
    /**
     * Detail rows shown by the list, stored as Object and cast back to GroundingTaskModle wherever
     * they are read. The adapter was built on this same list instance, so every change is made in
     * place (clear, addAll, removeAll) and followed by notifyDataSetChanged; assigning a new list
     * here would leave the adapter showing the old one.
     */
    List<Object> mList = new ArrayList<Object>();
    /**
     * Filled only during a plain refresh when own is "0" (the "all" filter). The scan callback
     * checks it to decide whether a returned detail is already known, and the shelf-edit callback
     * updates stkid here as well as in mList. With the "mine" filter it stays empty, so every
     * successful scan also triggers a full refresh.
     */
    List<Object> mListTemp = new ArrayList<Object>();
    RelativeLayout rl_null;
    TextView tv_docno;
    TextView tv_cusName;
    TextView tv_working;
    TextView tv_whid;
    TextView tv_man;
    LinearLayout lr_yet;
    TextView tv_whidPup;
    EditText et_search;
    LinearLayout lr_deliveryareaname;
    LinearLayout lr_scan;
    View v_bule;
    TextView title_sure;
    TextView tv_docno_deliveryareaname;//父布局单号
    TextView tv_whid_deliveryareaname;//仓库名称
    TextView tv_yetOrder; //已上架任务单
    TextView tv_dOrder; //待上架任务单
    TextView tv_myOrder; //我的或全部任务单
    TextView tv_default;//默认
    LinearLayout lr_default;//默认布局
    LineEditText et_stkid_sort;
    TextView tv_title;
    LinearLayout lr_yetBottom;//上架底部
    TextView tv_yetBottom;//上架描述
    TextView tv_orderTag;//已上架底部操作（完成、开始上架）
    TextView tv_stopOrStart;//暂停、开始任务

    PackListModle packListModle;
    /**
     * False while a guarded request is in flight: start task, pause or resume, shelf edit, and
     * complete task set it false before sending, and their callbacks set it back to true on both
     * success and failure. A tap while it is false only shows the loading dialog again and sends
     * nothing.
     */
    private boolean isButtonClick = true;//多次点击
    /**
     * Sent as searchType on every detail request, where "0" lists rows still to be shelved and "1"
     * lists rows already shelved. The scan callback also reads it to decide which group of updated
     * rows is moved to the top and which is removed.
     */
    String searchType = "0";
    String own = "1"; //1-我的  0-全部单据信息
    /**
     * Empty for the default order, or "stkid asc" / "stkid desc" when a shelf sort is chosen in
     * the sort popup. It is passed unchanged to the server as orderBy.
     */
    String orderBy = "";

    List<GroundingTaskModle> dtHeaders;//任务头信息
    List<GroundingTaskModle> dtUsers;//任务员信息
    View view; //根布局

    /**
     * Read only by getStkidSucess, which turns two stored permission keys into isAdd and isEdit.
     */
    SharedPreferencesHelper sp;
    boolean isEdit;//编辑商品权限 参数控制
    boolean isAdd;//新增商品权限 参数控制

    /**
     * Taken from the first header row in setHeadDatas and passed to the supplier-config request.
     * It stays null if the header response holds no rows.
     */
    String companyid;
    AOGMakeModel aogMakeModel;
    /**
     * These three hold the "state" string of the matching supplier-config entry, or stay null
     * until that response arrives. The quantity dialog shows the overall and per-user shelved
     * counts only when all three equal "1".
     */
    String SI_WMSConfig;
    String Barcode_WMSConfig;
    String TallyingGoods_WMSConfig;
    GroundingTaskActivityPresenter godownActivityPresenter;//整个库存入库流程、包含判断条件等

    /**
     * When true, the next detail request sends the et_search text as keyword. Both detail
     * callbacks set it back to false first, so only the one request that follows a search is
     * filtered.
     */
    boolean isClickSearch;//判断点击搜索按钮

    //创建播放器
    MediaPlayer mediaPlayer;

    //拦截返回键
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes the back key whenever the event is not an auto-repeat, so a dialog given
            // this listener is not closed by back.
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is kept in a field because onResume passes it to BuleScanPDASetDialog.
        // packListModle must be present, since every request reads its taskId.
        view = LayoutInflater.from(this).inflate(R.layout.activity_grounding_task_new, null);
        setContentView(view);
        packListModle = (PackListModle) getIntent().getSerializableExtra("packListModle");
        initView();
    }

    /**
     * Order matters here. The adapter is bound to mList before any data arrives, search listeners
     * are attached, and then the header request is sent. Its callback triggers the first detail
     * refresh on success and on failure alike, so the list fills only after the header response.
     * getStkidSucess then reads the permission flags used by the shelf dialog.
     */
    public void initView() {
        aogMakeModel = new AOGMakeModel();
        sp = new SharedPreferencesHelper(this);

        godownActivityPresenter = new GroundingTaskActivityPresenter();

        // AddWmsPackageUserUtils is used as a shared instance, and registering here routes its
        // add-user result to addUserSucess.
        AddWmsPackageUserUtils.getInstance().setWmsAddUserSucess(this);
        tv_title = findViewById(R.id.tv_title);
        rl_null = findViewById(R.id.rl_null);
        tv_docno = findViewById(R.id.tv_docno);
        tv_cusName = findViewById(R.id.tv_cusName);
        tv_working = findViewById(R.id.tv_working);
        tv_whid = findViewById(R.id.tv_whid);
        tv_man = findViewById(R.id.tv_man);
        lr_yet = findViewById(R.id.lr_yet);
        lr_scan = findViewById(R.id.lr_scan);
        v_bule = findViewById(R.id.v_bule);
        lr_deliveryareaname = findViewById(R.id.lr_deliveryareaname);
        tv_whidPup = findViewById(R.id.tv_whidPup);
        et_search = findViewById(R.id.et_search);
        title_sure = findViewById(R.id.title_sure);
        tv_whid_deliveryareaname = findViewById(R.id.tv_whid_deliveryareaname);
        tv_docno_deliveryareaname = findViewById(R.id.tv_docno_deliveryareaname);
        tv_dOrder = findViewById(R.id.tv_dOrder);
        tv_yetOrder = findViewById(R.id.tv_yetOrder);
        tv_myOrder = findViewById(R.id.tv_myOrder);
        lr_default = findViewById(R.id.lr_default);
        tv_default = findViewById(R.id.tv_default);
        et_stkid_sort = findViewById(R.id.et_stkid_sort);
        et_stkid_sort.setIcleanClick(this);
        lv = findViewById(R.id.lv);
        // The adapter receives mList itself, so row changes made later are picked up on
        // notifyDataSetChanged.
        groundingTaskLvAdapter = new GroundingTaskLvAdapter(this, mList);
        groundingTaskLvAdapter.setGroundingTaskClick(this);
        lv.setAdapter(groundingTaskLvAdapter);
        lr_yetBottom = findViewById(R.id.lr_yetBottom);
        tv_yetBottom = findViewById(R.id.tv_yetBottom);
        tv_stopOrStart = findViewById(R.id.tv_stopOrStart);
        tv_orderTag = findViewById(R.id.tv_orderTag);

        // Each view registered here is handled by onClick below, keyed on the view id.
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.img_scan).setOnClickListener(this);
        title_sure.setOnClickListener(this);
        tv_dOrder.setOnClickListener(this);
        tv_yetOrder.setOnClickListener(this);
        tv_myOrder.setOnClickListener(this);
        tv_stopOrStart.setOnClickListener(this);
        tv_orderTag.setOnClickListener(this);
        tv_default.setOnClickListener(this);

        setSearchData();
        getPutOnShelfTaskActionGetPutOnShelfTaskByTaskId();
        getStkidSucess();
    }

    /**
     * Handles every registered click by view id. Camera scans are started for a result, and the
     * popups and dialogs report back through anonymous callbacks that change the filter fields and
     * then reload the list.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.img_scan:
                // Request code 99 routes the camera result into onActivityResult, which sends it
                // as a product scan when the task is in progress and not paused.
                intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.title_sure://任务添加任务员
                // The helper is given this activity first and then asked to load the task's pack
                // users with the fixed value 5 and the task model. Its result arrives in
                // addUserSucess.
                AddWmsPackageUserUtils.getInstance().getContext(GroundingTaskNewActivity.this);
                AddWmsPackageUserUtils.getInstance().getPackageActionGetPackUsers(5, packListModle);
                break;
            case R.id.rl_back:
                finish();
                break;
            // The two tab buttons share one colour scheme: the chosen tab is drawn in color_juse
            // and the other in color_black. The list is then reloaded with the new searchType.
            case R.id.tv_yetOrder://已上架任务
                tv_dOrder.setTextColor(getResources().getColor(R.color.color_black));
                tv_yetOrder.setTextColor(getResources().getColor(R.color.color_juse));
                searchType = "1"; //默认为条件查询待上架目录 0-待上架 1-已上架 默认待上架
                onRefresh();
                break;
            case R.id.tv_dOrder://未上架任务
                tv_dOrder.setTextColor(getResources().getColor(R.color.color_juse));
                tv_yetOrder.setTextColor(getResources().getColor(R.color.color_black));
                searchType = "0"; //默认为条件查询待上架目录 0-待上架 1-已上架 默认待上架
                onRefresh();
                break;
            case R.id.tv_myOrder://我的上架任务
                // Popup mode 7 offers the owner filter. Position 0 sets own to "1" ("mine"),
                // position 1 sets it to "0" ("all"), and any other position leaves own unchanged
                // but still reloads.
                new SelectPicPopupWindow04(this, 7, new PopupSelectPositionResult() {
                    @Override
                    public void failue() {
                    }

                    @Override
                    public void sucess(int position) {
                        if (position == 0) {
                            own = "1";//我的
                            tv_myOrder.setText("我的");
                        } else if (position == 1) {
                            own = "0";
                            tv_myOrder.setText("全部");
                        }
                        onRefresh();
                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_default://默认、排列、任务item列表排列次序
                // The popup list is final because the callback reads it back by position. The
                // chosen label is written to tv_default and then matched as text: for example,
                // picking index 2, "货架降序", sets orderBy to "stkid desc" and reloads. A label
                // outside the three cases changes the text but not the order.
                final List<String> listPupop = new ArrayList<>();
                listPupop.clear();
                listPupop.add("默认");
                listPupop.add("货架升序");
                listPupop.add("货架降序");
                new SelectPicPopupWindow04(this, -1, listPupop, new PopupSelectPositionResult() {
                    @Override
                    public void failue() {
                    }

                    @Override
                    public void sucess(int position) {
                        // The switch below reads back the label just set, so the label strings
                        // here and in the cases must stay identical.
                        tv_default.setText(listPupop.get(position).toString());
                        String typeOrder = tv_default.getText().toString();
                        switch (typeOrder) {
                            case "默认":
                                orderBy = "";
                                onRefresh();
                                break;
                            case "货架升序":
                                orderBy = "stkid asc";
                                onRefresh();
                                break;
                            case "货架降序":
                                orderBy = "stkid desc";
                                onRefresh();
                                break;
                            default:
                                break;
                        }
                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_orderTag://已上架底部功能状态--（开始上架、上架完成）
                // The button text stands for the task state: setHeadDatas shows "开始上架" for state
                // "2" and "上架" for state "3". Any text other than "开始上架" runs the completion check
                // below. If the server reports a rate of 100 or more, the quantities are submitted
                // at once. Otherwise, including an empty or failed response, the user is asked
                // whether to submit a partial completion.
                String tagStr = tv_orderTag.getText().toString();
                if (StringUtil.isSame(tagStr, "开始上架")) {
                    if (isButtonClick) {
                        isButtonClick = false;
                        getTaskActionUpdateTaskState();
                    } else {
                        showLoadDialog();
                    }
                } else {
                    //完整性检查
                    getPutOnShelfTaskActionGetPutOnShelfCompletion(new GroundingTask_WhidActivity.IsFinishInterface() {
                        // Reached only when the first completion row reports a rate of at least
                        // 100.
                        @Override
                        public void sucess() {
                            getPutOnShelfTaskActionUpdatePutOnShelfQty();
                        }

                        @Override
                        public void failue() {
                            // The cancel button is labelled "是" and submits the quantities, while
                            // the confirm button is labelled "否" and only closes the dialog. Any
                            // change to the labels must keep this pairing with the listeners.
                            new SweetAlertDialog(GroundingTaskNewActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("是否先部分上架完成？")
                                    .setCancelText("是")
                                    .setConfirmText("否")
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            getPutOnShelfTaskActionUpdatePutOnShelfQty();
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
            case R.id.tv_stopOrStart://暂停任务、开始任务
                // The button text is the pause state: "暂停任务" means the task is running, so a tap
                // sends stopState "1" (pause), and any other text sends "0" (resume). A successful
                // pause closes the screen.
                String tagStopStr = tv_stopOrStart.getText().toString();
                if (StringUtil.isSame(tagStopStr, "暂停任务")) {
                    if (isButtonClick) {
                        isButtonClick = false;
                        getTaskActionStopOrStartUserTask("1");//暂停
                    } else {
                        showLoadDialog();
                    }

                } else {
                    if (isButtonClick) {
                        isButtonClick = false;
                        getTaskActionStopOrStartUserTask("0");//开始
                    } else {
                        showLoadDialog();
                    }
                }
                break;
        }
        if (intent != null && v.getId() != R.id.img_scan) {
            startActivity(intent);
        }
    }

    //搜索
    public void setSearchData() {
        // Two search boxes are wired here. et_search is blocked while the task is paused. For
        // tenant id "50474" its text is treated as a barcode to shelve; for every other tenant it
        // triggers a keyword-filtered refresh. et_stkid_sort filters the full detail list by shelf
        // on the client side.
        editSearchKey(this, et_search, new BaseResult() {
            @Override
            public void sucess(Object object) {
                // The pause state is read from the button text, which setHeadDatas and the pause
                // callback set to "开始任务" while paused.
                if (StringUtil.isSame(tv_stopOrStart.getText().toString(), "开始任务")) {
                    ToastUtil.showToast("任务处于暂停中，无法操作");
                    return;
                }
                // For the listed tenant, if the shelving footer is not active the input is ignored
                // without any message.
                if (!StringUtil.isSame(mUser.rentid, "50474")) {//其他租户为模糊搜索，该租户通过条码扫描直接上架
                    isClickSearch = true;
                    onRefresh(); //模糊搜索
                } else {
                    // Only the two in-progress footer texts enable barcode shelving; a task that
                    // is pending or completed does not get here.
                    if (lr_yetBottom.getVisibility() == View.VISIBLE && (StringUtil.isSame(tv_orderTag.getText().toString(), "上架完成") || StringUtil.isSame(tv_orderTag.getText().toString(), "上架"))) {//只有上架任务状态下
                        if (StringUtil.isSame(tv_stopOrStart.getText().toString(), "开始任务")) {
                            ToastUtil.showToast("任务处于暂停中，无法操作");
                            return;
                        }
                        // ScanDataAnalysis turns the typed text into a barcode. The raw text goes
                        // on as originalCode for the vendor barcode rule, and tag 1 with qty "1"
                        // marks a single-unit scan, which the callback logs as a scan and answers
                        // with the "加1" cue.
                        ScanDataAnalysis.scanValue(object.toString(), new ResultCallback2() {
                            @Override
                            public void sucess(String barcode, String barcodePIDStr, String pkNums, String originalCode) {
                                getPutOnShelfTaskActionScanProductBarcode(1, "1", barcode, "", "", "", originalCode, null);
                            }
                        });
                        return;
                    }
                }
            }

            @Override
            public void failue() {

            }
        });
        // Shelf filter. It fetches the details through the callback path, so mList is replaced
        // only with the matching rows, and the normal refresh steps (scan-first order, footer
        // totals, completion prompt) are not run.
        editSearchKey(this, et_stkid_sort, new BaseResult() {
            @Override
            public void sucess(final Object object) {
                //按货架筛选
                if (StringUtil.isEmpty(object.toString())) {
                    // Empty input only shows a toast. Clearing the box goes through cleanClick
                    // instead, which reloads the unfiltered list.
                    ToastUtil.showmToast(GroundingTaskNewActivity.this, "还未输入任何的查询条件！");
                    return;
                }
                // The fetch uses the current searchType, own and orderBy, and, if isClickSearch is
                // still set, the et_search keyword. The shelf match is then applied to those rows.
                getPutOnShelfTaskActionGetTaskProductDetails(new IGetProdList() {
                    @Override
                    public void getProdList(List<GroundingTaskModle> dtProductDetails) {
                        // temps collects the matching rows and notDones the finished ones, despite
                        // its name.
                        List<GroundingTaskModle> temps = new ArrayList<>();
                        List<GroundingTaskModle> notDones = new ArrayList<>();
                        // Keeps rows whose stkid matches the typed text according to
                        // StringUtil.isContain, in server order.
                        for (int j = 0; j < dtProductDetails.size(); j++) {
                            String stkidTemp = dtProductDetails.get(j).stkid;
                            String strTemp = object.toString();
                            if (StringUtil.isContain(stkidTemp, strTemp)) {
                                temps.add(dtProductDetails.get(j));
                            }
                        }
                        //已完成下排
                        for (int i = 0; i < temps.size(); i++) {
                            // A row counts as finished when its confirmed quantity reaches or
                            // passes its target: qty 5 with confirmqty 5 or 6 is finished, while
                            // confirmqty 3 is not.
                            if (MyIntegerUtils.parseDouble(temps.get(i).confirmqty) >= MyIntegerUtils.parseDouble(temps.get(i).qty)) {
                                notDones.add(temps.get(i));
                            }
                        }

                        // removeAll followed by addAll moves finished rows behind unfinished ones,
                        // and both groups keep their relative order.
                        temps.removeAll(notDones);
                        temps.addAll(notDones);

                        // mList is refilled in place so the adapter, which holds this instance,
                        // shows the filtered rows.
                        mList.clear();
                        mList.addAll(temps);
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
        // Both scan sources are registered on every resume and released in onPause, so hardware
        // scans reach this screen only while it is in front.
        super.onResume();

        /**
         * 扫码枪类型扫码
         */
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String barcode, String barcodePIDStr, String pkNums, String originalCode) {
                // Scans are routed by what is open. If the shelf dialog is showing, the scan fills
                // its shelf field. If the presenter's shelf dialog is showing, it sets that shelf.
                // Otherwise the scan is shelved as a product, provided the task is in progress and
                // not paused.
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing()) {
                    // Shelf QR texts that contain "http" and "a=hj" carry the shelf code in
                    // parameter c. The text after "c=" up to the next "&" is used, so
                    // "…?a=hj&x=B1&c=S-07&y=2" becomes "S-07". If "c=" is missing, indexOf returns
                    // -1, 2 is added, and the text from its second character on is taken.
                    if (barcode.toLowerCase().contains("http") && barcode.toLowerCase().contains("a=hj")) {
                        int pFrom = barcode.indexOf("x=") + "x=".length();
                        String html = barcode.substring(pFrom);
                        if (html.indexOf("&") > 0) {
                            int pEnd = html.indexOf("&");
                            String building = html.substring(0, pEnd);
                        }

                        int pFroms = barcode.indexOf("c=") + "c=".length();
                        barcode = barcode.substring(pFroms);
                        // The check is "> 0", so an "&" at the very start is not treated as the
                        // end of the value.
                        if (barcode.indexOf("&") > 0) {
                            int pEnd = barcode.indexOf("&");
                            barcode = barcode.substring(0, pEnd);
                        }
                    }
                    // Writes into the shelf field of the most recently built shelf dialog.
                    et_skid.setText(barcode);
                } else if (godownActivityPresenter.dialogHandle != null && godownActivityPresenter.dialogHandle.isShowing()) {
                    // The presenter parses the scanned text into a shelf id and applies it to its
                    // own open dialog.
                    godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(barcode));
                } else {
                    // Outside the two in-progress footer texts the scan is ignored without any
                    // message.
                    if (lr_yetBottom.getVisibility() == View.VISIBLE && (StringUtil.isSame(tv_orderTag.getText().toString(), "上架完成") || StringUtil.isSame(tv_orderTag.getText().toString(), "上架"))) {
                        if (StringUtil.isSame(tv_stopOrStart.getText().toString(), "开始任务")) {
                            ToastUtil.showToast("任务处于暂停中，无法操作");
                            return;
                        }
                        // The barcode is shown in the search box and then read back, so the
                        // request sends exactly the text on screen.
                        et_search.setText(barcode);
                        getPutOnShelfTaskActionScanProductBarcode(1, "1", et_search.getText().toString(), "", "", "", originalCode, null);
                    }
                }
            }
        });
        // Binds the BLE scanner controls to the root view and replaces its data listener on each
        // resume. onPause clears the listener again.
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(this, view);
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(String barcode, String barcodePIDStr, String pkNums, final String originalCode) {
                // Same routing as the broadcast scanner, but there is no branch for the
                // presenter's shelf dialog, so a BLE scan while that dialog is open goes to the
                // product path.
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing()) {
                    if (barcode.toLowerCase().contains("http") && barcode.toLowerCase().contains("a=hj")) {
                        int pFrom = barcode.indexOf("x=") + "x=".length();
                        String html = barcode.substring(pFrom);
                        if (html.indexOf("&") > 0) {
                            int pEnd = html.indexOf("&");
                            String building = html.substring(0, pEnd);
                        }

                        int pFroms = barcode.indexOf("c=") + "c=".length();
                        barcode = barcode.substring(pFroms);
                        if (barcode.indexOf("&") > 0) {
                            int pEnd = barcode.indexOf("&");
                            barcode = barcode.substring(0, pEnd);
                        }
                    }
                    et_skid.setText(barcode);
                } else {
                    if (lr_yetBottom.getVisibility() == View.VISIBLE && (StringUtil.isSame(tv_orderTag.getText().toString(), "上架完成") || StringUtil.isSame(tv_orderTag.getText().toString(), "上架"))) {
                        if (StringUtil.isSame(tv_stopOrStart.getText().toString(), "开始任务")) {
                            ToastUtil.showToast("任务处于暂停中，无法操作");
                            return;
                        }
                        et_search.setText(barcode);
                        getPutOnShelfTaskActionScanProductBarcode(1, "1", et_search.getText().toString(), "", "", "", originalCode, null);
                    }
                }
            }

            @Override
            public void bleSucess() {//连接成功
                // setBleImage is passed 1 on connect and -1 on failure to update the connection
                // indicator.
                BuleScanPDASetDialog.getInstence().setBleImage(1);
            }

            @Override
            public void failue() {//连接失败
                BuleScanPDASetDialog.getInstence().setBleImage(-1);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters both scan sources that onResume registered.
        Common.getInstance(this).unRegisterScanBroadCast2_first();
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }

    //刷新任务明细
    public void onRefresh() {
        // A null callback makes the detail callback take the full path: it rebuilds mList,
        // reorders it, recomputes the footer and may prompt for completion.
        getPutOnShelfTaskActionGetTaskProductDetails(null);
    }

    //修改任务状态-开始上架
    protected void getTaskActionUpdateTaskState() {
        // Moves a pending task to in progress. On success the callback forces the header state to
        // "3" and rebuilds the layout through setHeadDatas.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.UpdateTaskState", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        new ApiCaller2(new GetTaskActionUpdateTaskState(this)).entrace(Constant.getErpUrl(GroundingTaskNewActivity.this), paramats, GroundingTaskNewActivity.this, false);
    }

    //任务Head-获取头部信息
    protected void getPutOnShelfTaskActionGetPutOnShelfTaskByTaskId() {
        // Header request with an empty keyword. Its callback always ends by calling onRefresh, so
        // this is what triggers the first detail load.
        showLoadDialog();
        Paramats paramats = new Paramats("PutOnShelfTaskAction.GetPutOnShelfTaskByTaskId", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("keyword", "");//查询条件
        new ApiCaller2(new GetPutOnShelfTaskActionGetPutOnShelfTaskByTaskId(this)).entrace(Constant.getErpUrl(GroundingTaskNewActivity.this), paramats, GroundingTaskNewActivity.this, false);
    }

    //获取任务明细
    protected void getPutOnShelfTaskActionGetTaskProductDetails(IGetProdList iGetProdList) {
        // Loads the task details with the current filters. One page of up to 1000 rows is
        // requested, and no further page is ever asked for.
        showLoadDialog();
        Paramats paramats = new Paramats("PutOnShelfTaskAction.GetTaskProductDetails", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        // The keyword is sent only on the one request that follows a search tap; both callbacks
        // clear isClickSearch.
        paramats.setParameter("keyword", isClickSearch ? et_search.getText().toString() : ""); //模糊查询
        paramats.setParameter("searchType", searchType); //查询条件 0-未上架  1-已上架
        paramats.setParameter("own", own); //1-我的 0-全部单据信息
        paramats.setParameter("orderBy", orderBy); //货架升序、降序
        // PageIndex starts at 1 here.
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1000;//整张单请求，加载完为止
        paramats.Pager = pager;
        new ApiCaller2(new GetPutOnShelfTaskActionGetTaskProductDetails(GroundingTaskNewActivity.this, iGetProdList)).entrace(Constant.getErpUrl(GroundingTaskNewActivity.this), paramats, GroundingTaskNewActivity.this, false);
    }

    //扫码上架、修改上架数量
    protected void getPutOnShelfTaskActionScanProductBarcode(int tag, String qty, String barcode, String docid, String doctype, String detailid, String originalCode, String checkedStkId) {
        // tag 1 is a scan that adds qty units, normally "1". tag 2 is a quantity edit from the
        // dialog, where qty is the signed amount entered and the detail is named by docid, doctype
        // and detailid. The callback reuses every argument to log the right event, retry after a
        // shelf choice, or look up unfinished records.
        showLoadDialog();
        Paramats paramats = new Paramats("PutOnShelfTaskAction.ScanProductBarcode", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("barcode", barcode);
        //供应商条码规则
        String isBar = VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode);
        // The vendor barcode rule is derived from the raw scanned text, not from the parsed
        // barcode. The raw scanned text is passed on to the callback.
        paramats.setParameter("barcoderule", isBar);
        paramats.setParameter("currentQty", qty);
        // Left out when empty. The retry after the user picks a shelf passes "1" here.
        if (!StringUtil.isEmpty(checkedStkId)) {
            paramats.setParameter("checkedStkId", checkedStkId);//是否已经选择货架位，选择了则再次请求时防止库存为0为直接填写
        }
        // Only an edit (tag 2) names the exact detail; a scan lets the server match the barcode.
        if (tag == 2) {
            paramats.setParameter("docid", docid);
            paramats.setParameter("doctype", doctype);
            paramats.setParameter("detailid", detailid);
        }
        // The callback keeps all the request arguments so that its -4 retry and its fallback
        // lookup can resend or reuse them.
        new ApiCaller2(new GetPutOnShelfTaskActionScanProductBarcode(GroundingTaskNewActivity.this, tag, qty, barcode, docid, doctype, detailid, originalCode)).entrace(Constant.getErpUrl(GroundingTaskNewActivity.this), paramats, GroundingTaskNewActivity.this, false);
    }

    //记录最近扫码返回的明细，刷新后将其排到列表顶部
    List<Object> groundingTaskModleTemps;

    //先把扫码的明细顶部排列
    public void setScanMoveFirst() {
        // Moves the rows returned by the most recent scan to the front, in the order the scan
        // returned them. For example, mList [A, B, C] with recent [C] becomes [C, A, B]. It is
        // called during a full refresh before setYetCompleteData, so a scanned row that is already
        // complete still ends up at the bottom.
        List<Object> dtDetail_temps = new ArrayList<>();
        // With no recent scan the list order is left as the server sent it.
        if (groundingTaskModleTemps == null || groundingTaskModleTemps.size() == 0) {
            return;
        }
        // Rows are matched by detailid only. The recent entries are small copies holding detailid,
        // qty and confirmqty, not the list rows themselves.
        for (int i = 0; i < groundingTaskModleTemps.size(); i++) {
            for (int j = 0; j < mList.size(); j++) {
                GroundingTaskModle homeLabelmodleTemp1 = (GroundingTaskModle) groundingTaskModleTemps.get(i);
                String docidStr = homeLabelmodleTemp1.detailid;
                String docidStrTemp = ((GroundingTaskModle) mList.get(j)).detailid;
                boolean isSame1 = StringUtil.isSame(docidStr, docidStrTemp);
                if (isSame1) {
                    //扫描的明细移到顶部
                    dtDetail_temps.add(mList.get(j));
                }
            }
        }
        // Removing first and then inserting at index 0 keeps each row exactly once, now at the
        // top.
        mList.removeAll(dtDetail_temps);
        mList.addAll(0, dtDetail_temps);
    }

    //设置已完成数据排列下排
    public void setYetCompleteData() {
        // Moves rows whose confirmed quantity equals the target to the end and refreshes the
        // adapter. The test is exact equality: qty 4 with confirmqty 4 moves down, while
        // confirmqty 5 keeps its place.
        List<Object> temps = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            GroundingTaskModle item = (GroundingTaskModle) mList.get(i);
            if (MyIntegerUtils.parseDouble(item.confirmqty) == MyIntegerUtils.parseDouble(item.qty)) {
                temps.add(item);
            }
        }

        // Both the unfinished rows and the moved rows keep their relative order.
        mList.removeAll(temps);
        mList.addAll(temps);
        groundingTaskLvAdapter.notifyDataSetChanged();
    }

    /**
     * Scanner callbacks check this dialog's isShowing to send scans into et_skid. The field keeps
     * the last dialog after it is dismissed.
     */
    Dialog dialogNullSkidHandle; //货架通过dialog 添加，弹框管理
    /**
     * Rebound each time the shelf dialog is built. The code-200 camera result and the scanners
     * write into whichever dialog was built last.
     */
    EditText et_skid;//货架输入框

    //无货架商品跳转扫码页面
    public void showNullSkidDialog(final GroundingTaskModle homeLabelModle) {
        // One dialog serves both adding a missing shelf and changing an existing one. Which
        // message is shown and which permission is required both depend on whether the row's stkid
        // is empty.
        dialogNullSkidHandle = new Dialog(this, R.style.Theme_Transparent);
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown_null_skid, null);
        dialogNullSkidHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNullSkidHandle.setContentView(viewDialog);
        // The dialog is shown first and sized afterwards, because its window attributes are
        // adjusted after show.
        if (dialogNullSkidHandle != null && !dialogNullSkidHandle.isShowing() && !isFinishing()) {
            dialogNullSkidHandle.show();
        }
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialogNullSkidHandle.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The width is 90% of the display width, truncated to int: a 720 px screen gives 648 px.
        p.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕90%
        dialogNullSkidHandle.getWindow().setAttributes(p); // 设置生效

        et_skid = viewDialog.findViewById(R.id.et_skid);
        ImageView img_scanSkid = viewDialog.findViewById(R.id.img_scanSkid);
        TextView tv_ok = viewDialog.findViewById(R.id.tv_ok);
        TextView tv_cancle = viewDialog.findViewById(R.id.tv_cancle);
        TextView tv_overlook = viewDialog.findViewById(R.id.tv_overlook);
        TextView tv_overlookMessage = viewDialog.findViewById(R.id.tv_overlookMessage);
        TextView tv_nullStkidMessage = viewDialog.findViewById(R.id.tv_nullStkidMessage);

        // The "overlook" option and its message are hidden in this screen.
        tv_overlook.setVisibility(View.GONE);
        tv_overlookMessage.setVisibility(View.GONE);

        et_skid.setText(homeLabelModle.stkid);
        // An empty stkid gets the "no shelf found, add one?" prompt; otherwise the dialog is
        // titled as a shelf change.
        if (StringUtil.isEmpty(homeLabelModle.stkid)) {
            tv_nullStkidMessage.setText("当前配件未查找到货架，是否扫码或者手工添加货架？");
        } else {
            tv_nullStkidMessage.setText("修改货架");
        }
        // Request code 200 returns a scanned shelf code, which onActivityResult unpacks from a
        // shelf QR URL and writes into et_skid.
        img_scanSkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroundingTaskNewActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 200);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty shelf field shows a toast, keeps the dialog open and sends nothing.
                if (StringUtil.isEmpty(et_skid.getText().toString())) {
                    ToastUtil.showToast("还未输入任何货架");
                    return;
                }

                // Adding a shelf where none exists requires isAdd, and replacing an existing shelf
                // requires isEdit. Both flags come from getStkidSucess.
                if (StringUtil.isEmpty(homeLabelModle.stkid)) {//货架为空时
                    if (!isAdd) {
                        ToastUtil.showToast("没有允许在库存中新增货架的权限！");
                        return;
                    }
                } else {//货架已存在--权限控制
                    if (!isEdit) {
                        ToastUtil.showToast("没有允许在库存中修改货架的权限！");
                        return;
                    }
                }

                // The dialog is closed before the asynchronous warehouse check, so a failed check
                // does not reopen it.
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }

                // The flag is set back to true in the shelf edit callbacks, or when the warehouse
                // check fails, in which case no edit request is sent.
                if (isButtonClick) {
                    isButtonClick = false;
                    // ComMethodHelper checks the row's warehouse. Only its success sends the shelf
                    // edit, which reads et_skid at that moment.
                    ComMethodHelper.getGetStoreCheckById(GroundingTaskNewActivity.this, homeLabelModle.whid, new IStoreCheckByIdCallback() {
                        @Override
                        public void sucess() {
                            getPutOnShelfTaskActionEditTaskProductDetailStkId(homeLabelModle, et_skid.getText().toString());
                        }

                        @Override
                        public void failue() {
                            isButtonClick = true;

                        }
                    });
                } else {
                    // The dialog has already been dismissed at this point, so a tap while an
                    // earlier edit is in flight shows the loading dialog and the entered shelf is
                    // not sent.
                    showLoadDialog();
                }
            }
        });

        // Cancel only closes the dialog; nothing is sent and the list is unchanged.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
            }
        });
    }

    //新增或修改明细货架
    protected void getPutOnShelfTaskActionEditTaskProductDetailStkId(GroundingTaskModle homeLabelModle_temp, String stkid) {
        // Sends the task, product, warehouse and new shelf. Its callback resets isButtonClick and,
        // on success, reloads the list after 500 ms through loadingHandler.
        showLoadDialog();
        Paramats paramats = new Paramats("PutOnShelfTaskAction.EditTaskProductDetailStkId", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("prodId", homeLabelModle_temp.prodid);
        paramats.setParameter("whId", homeLabelModle_temp.whid);
        paramats.setParameter("stkId", stkid);
        new ApiCaller2(new GetPutOnShelfTaskActionEditTaskProductDetailStkId(GroundingTaskNewActivity.this)).entrace(Constant.getErpUrl(GroundingTaskNewActivity.this), paramats, GroundingTaskNewActivity.this, false);
    }

    //任务头信息
    public void setHeadDatas(List<GroundingTaskModle> dtHeader_temp, List<GroundingTaskModle> dtUser_temp) {
        // The state-dependent sections are hidden first and then revealed per state, so a repeated
        // call, as the start-task callback makes, rebuilds the layout from the new state.
        dtHeaders = dtHeader_temp;
        dtUsers = dtUser_temp;

        // Hidden here and shown again only for the states that need them.
        rl_null.setVisibility(View.GONE);
        lr_yet.setVisibility(View.GONE);
        lr_default.setVisibility(View.GONE);
        lr_yetBottom.setVisibility(View.GONE);
        tv_stopOrStart.setVisibility(View.GONE);

        //参数控制
        if (dtHeader_temp != null && dtHeader_temp.size() != 0) {
            // Only the first header row is read. If the header list is empty, companyid keeps its
            // previous value and the text fields are left untouched.
            companyid = dtHeader_temp.get(0).companyid;
            String state = dtHeader_temp.get(0).state;
            // State "1" is read-only: the scan bar, the add-member button and the delivery area
            // are hidden. State "2" shows only the "开始上架" footer. State "3" enables editing and
            // the pause button. Any other state shows an error toast, but the header texts are
            // still filled.
            switch (state) {
                case "0"://未开始
                    break;
                case "1"://已完成
                    // The adapter is given the state and two flags; they are false for completed
                    // and pending tasks and true for a task in progress.
                    groundingTaskLvAdapter.getTopParamt(dtHeader_temp.get(0).state, false, false);
                    rl_null.setVisibility(View.VISIBLE);
                    title_sure.setVisibility(View.GONE);
                    lr_yet.setVisibility(View.VISIBLE);
                    lr_default.setVisibility(View.VISIBLE);
                    lr_scan.setVisibility(View.GONE);
                    v_bule.setBackgroundResource(R.color.color_divider);
                    lr_deliveryareaname.setVisibility(View.GONE);

                    // A completed task is forced to the "all" owner filter and the shelved tab.
                    // The header callback calls onRefresh only after this method, so the first
                    // list load already uses these values.
                    own = "0";
                    tv_myOrder.setText("全部");
                    tv_dOrder.setTextColor(getResources().getColor(R.color.color_black));
                    tv_yetOrder.setTextColor(getResources().getColor(R.color.color_juse));
                    searchType = "1";
                    break;
                case "2"://待开始上架
                    groundingTaskLvAdapter.getTopParamt(dtHeader_temp.get(0).state, false, false);
                    rl_null.setVisibility(View.VISIBLE);
                    lr_yetBottom.setVisibility(View.VISIBLE);
                    tv_yetBottom.setVisibility(View.INVISIBLE);
                    tv_orderTag.setText("开始上架");//点击开始上架
                    break;
                case "3"://进行中
                    groundingTaskLvAdapter.getTopParamt(dtHeader_temp.get(0).state, true, true);
                    lr_yet.setVisibility(View.VISIBLE);
                    lr_default.setVisibility(View.VISIBLE);
                    lr_yetBottom.setVisibility(View.VISIBLE);
                    tv_orderTag.setText("上架");//点击完成上架
                    // The pause state comes from the first user row, where isstopusertask "1"
                    // means paused. With no user rows the button becomes visible with whatever
                    // text it already had.
                    if (dtUser_temp != null && dtUser_temp.size() != 0) {
                        if (StringUtil.isSame(dtUser_temp.get(0).isstopusertask, "1")) {//已暂停
                            tv_stopOrStart.setText("开始任务");
                            tv_stopOrStart.setBackgroundColor(getResources().getColor(R.color.color_e4e4e4));
                            tv_stopOrStart.setTextColor(getResources().getColor(R.color.color_huise));
                        } else {
                            tv_stopOrStart.setText("暂停任务");
                            tv_stopOrStart.setBackgroundColor(getResources().getColor(R.color.color_juse));
                            tv_stopOrStart.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                        }
                    }
                    tv_stopOrStart.setVisibility(View.VISIBLE);//暂停、开始任务
                    break;
                default:
                    ToastUtil.showToast("获取清点状态信息出错，请联系管理员！");
                    break;
            }
            // The title and the customer field both show companyname.
            tv_title.setText(dtHeader_temp.get(0).companyname);
            tv_docno.setText(dtHeader_temp.get(0).tasksourcebilldocno);
            tv_cusName.setText(dtHeader_temp.get(0).companyname);
            tv_working.setText(dtHeader_temp.get(0).workareaname);
            tv_whid.setText(dtHeader_temp.get(0).whname);
            tv_man.setText(dtHeader_temp.get(0).receiver);
            tv_whidPup.setText(dtHeader_temp.get(0).whname);
            tv_whid_deliveryareaname.setText("上架");
            tv_docno_deliveryareaname.setText(dtHeader_temp.get(0).tasksourcebilldocno);
        }
        //获取当前企业SI_WMS、Barcode_WMS、TallyingGoods_WMS三种参数状态[0表示关，1 表示开启]是否开启。state （0 表示关，1 表示开启）
        aogMakeModel.getTaskActionGetSupplierConfig(GroundingTaskNewActivity.this, companyid, new AOGMakeCallback.IGetSupplierConfig() {
            @Override
            public void sucess(List<Map<String, Object>> dtConfigs, String postcodetask, String wmsPrintDataSource) {
                //获取当前企业SI_WMS、Barcode_WMS、TallyingGoods_WMS三种参数状态[0表示关，1 表示开启]是否开启。state （0 表示关，1 表示开启）
                if (dtConfigs != null) {
                    // Each config entry is matched by its billtype, and its state string is stored
                    // in the matching field. Entries with other billtypes are ignored, and a later
                    // entry with the same billtype overwrites an earlier one. A null list leaves
                    // all three fields unchanged.
                    for (int i = 0; i < dtConfigs.size(); i++) {
                        String billtype = dtConfigs.get(i).get("billtype") != null ? dtConfigs.get(i).get("billtype").toString() : "";
                        boolean isSame = StringUtil.isSame(billtype, "SI_WMS");
                        if (isSame) {
                            SI_WMSConfig = dtConfigs.get(i).get("state") != null ? dtConfigs.get(i).get("state").toString() : "";
                        } else {
                            String billtype2 = dtConfigs.get(i).get("billtype") != null ? dtConfigs.get(i).get("billtype").toString() : "";
                            boolean isSame2 = StringUtil.isSame(billtype2, "Barcode_WMS");
                            if (isSame2) {
                                Barcode_WMSConfig = dtConfigs.get(i).get("state") != null ? dtConfigs.get(i).get("state").toString() : "";
                            } else {
                                String billtype3 = dtConfigs.get(i).get("billtype") != null ? dtConfigs.get(i).get("billtype").toString() : "";
                                boolean isSame3 = StringUtil.isSame(billtype3, "TallyingGoods_WMS");
                                if (isSame3) {
                                    TallyingGoods_WMSConfig = dtConfigs.get(i).get("state") != null ? dtConfigs.get(i).get("state").toString() : "";
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    //设置已上架底部数据
    public void setBottomDatas() {
        // The totals are kept as strings and added with MyDoubleUtils. Only rows with a confirmed
        // quantity above zero count: rows confirming 2, 0 and 3.5 give 2 items and 5.5 pieces
        // before parseEmptyNumber formats them. The totals cover the current mList only, so a
        // filtered list gives filtered totals.
        String nums = "0";
        String packNums = "0";
        for (int i = 0; i < mList.size(); i++) {
            GroundingTaskModle item = (GroundingTaskModle) mList.get(i);
            if (MyIntegerUtils.parseDouble(item.confirmqty) > 0) {
                nums = MyDoubleUtils.add("1", nums);
                packNums = MyDoubleUtils.add(item.confirmqty, packNums);
            }
        }
        // Written to the footer text as items then pieces.
        tv_yetBottom.setText("已上架" + StringUtil.parseEmptyNumber(nums) + "项" + StringUtil.parseEmptyNumber(packNums) + "件");
    }


    //完全上架完成事件提示
    public void setIsAllYetFinish() {
        // A single-button prompt. Confirming sends CompletePutOnShelfTask, whose success closes
        // the screen.
        new SweetAlertDialog(GroundingTaskNewActivity.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("当前任务已经全部上架完成?")
                .setConfirmText("确定")
                .showCancelButton(false)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sDialog) {
                        // If another guarded request is still in flight, the prompt stays open and
                        // only the loading dialog is shown.
                        if (isButtonClick) {
                            isButtonClick = false;
                            getPutOnShelfTaskActionCompletePutOnShelfTask();
                            sDialog.dismiss();
                        } else {
                            showLoadDialog();
                        }
                    }
                }).show();
    }

    //修改数量
    public void showEditDialog(final GroundingTaskModle homeLabelModle_temp) {
        // A new dialog is built on every call. Its local root view is passed to lisnerItemDialog
        // and shadows the activity's view field.
        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the number field inside
        // this dialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_godown_nums, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // As with the shelf dialog, it is shown before the width is set to 90% of the display.
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
        lisnerItemDialog(view, dialog, homeLabelModle_temp);

        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕90%
        dialog.getWindow().setAttributes(p); // 设置生效
    }

    //监听事件
    public void lisnerItemDialog(View views, final Dialog dialog, final GroundingTaskModle homeLabelModle_temp) {
        // The three counts come from the row at the time the dialog opens: target qty, total
        // confirmed (all users) and this user's confirmed. The OK handler checks against these
        // displayed values, not against later list data.
        EditText et_nums = views.findViewById(R.id.et_nums);
        TextView tv_nums = views.findViewById(R.id.tv_nums);
        TextView tv_allNums = views.findViewById(R.id.tv_allNums);
        TextView tv_myNums = views.findViewById(R.id.tv_myNums);
        TextView tv_allGroundingNumTag = views.findViewById(R.id.tv_allGroundingNumTag);
        TextView tv_allGroundingNum = views.findViewById(R.id.tv_allGroundingNum);
        TextView tv_myGroundingNumTag = views.findViewById(R.id.tv_myGroundingNumTag);
        TextView tv_myGroundingNum = views.findViewById(R.id.tv_myGroundingNum);
        TextView tv_ok = views.findViewById(R.id.tv_ok);
        TextView tv_cancle = views.findViewById(R.id.tv_cancle);

        // tv_nums holds the target and tv_allNums the total confirmed; both are read back in the
        // OK handler.
        tv_nums.setText(homeLabelModle_temp.qty);
        tv_allNums.setText(homeLabelModle_temp.confirmqty);
        tv_myNums.setText(homeLabelModle_temp.currentconfirmqty);
        // The overall and per-user shelved counts appear only when all three supplier configs are
        // "1". Before the config response arrives the fields are null and the counts stay hidden.
        if (StringUtil.isSame(TallyingGoods_WMSConfig, "1") && StringUtil.isSame(SI_WMSConfig, "1") && StringUtil.isSame(Barcode_WMSConfig, "1")) {
            tv_allGroundingNumTag.setVisibility(View.VISIBLE);
            tv_allGroundingNum.setVisibility(View.VISIBLE);
            tv_myGroundingNumTag.setVisibility(View.VISIBLE);
            tv_myGroundingNum.setVisibility(View.VISIBLE);
        } else {
            tv_allGroundingNumTag.setVisibility(View.GONE);
            tv_allGroundingNum.setVisibility(View.GONE);
            tv_myGroundingNumTag.setVisibility(View.GONE);
            tv_myGroundingNum.setVisibility(View.GONE);
        }
        tv_allGroundingNum.setText(homeLabelModle_temp.allPutOnShelfQty);
        tv_myGroundingNum.setText(homeLabelModle_temp.userPutOnShelfQty);

        et_nums.setSelectAllOnFocus(true);
        // Focus and the keyboard are requested 200 ms later, after the dialog has been shown;
        // setSelectAllOnFocus makes the first keystroke replace the whole number.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                et_nums.setFocusable(true);
                et_nums.setFocusableInTouchMode(true);
                et_nums.requestFocus();
                KeyBoardUtil.showSoftInput(et_nums);
            }
        }, 200);

        tv_cancle.setOnClickListener(new View.OnClickListener() {//取消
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
                //追加数量--必须输入
                if (StringUtil.isEmpty(et_nums.getText().toString())) {
                    // An empty amount shows a toast, keeps the dialog open and sends nothing.
                    ToastUtil.showToast("追加数不能为空");
                    return;
                }

                // Positive amounts add to the confirmed quantity. Zero or negative amounts take
                // the reduction branch, and zero passes its check and is sent as 0.
                if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) > 0) {
                    //追加数+总已上架数<=目标数
                    Double qty_yetMakNo = MyIntegerUtils.parseDouble(MyDoubleUtils.add(tv_allNums.getText().toString(), et_nums.getText().toString()));
                    // Total confirmed plus the added amount must not exceed the target. For
                    // example, with target 10 and total confirmed 7, adding 4 gives 11 and is
                    // rejected, while adding 3 gives 10 and is sent.
                    Double qty_target = MyIntegerUtils.parseDouble(tv_nums.getText().toString());
                    if (qty_yetMakNo > qty_target) {
                        ToastUtil.showToast("追加数+总已拣数不能超过目标数量！");
                        return;
                    }

                    // A row without a shelf opens the shelf dialog instead when adding is allowed,
                    // and the amount typed here is not sent on that path. Without isAdd the amount
                    // is sent with the shelf still empty.
                    if (StringUtil.isEmpty(homeLabelModle_temp.stkid) && isAdd) {
                        showNullSkidDialog(homeLabelModle_temp);
                    } else {
                        getPutOnShelfTaskActionScanProductBarcode(2, et_nums.getText().toString(), homeLabelModle_temp.barcode, homeLabelModle_temp.docid, homeLabelModle_temp.doctype,
                                homeLabelModle_temp.detailid, "", null);
                    }
                } else {
                    //减少数量不能超出自己已上架数
                    Double myNums = MyIntegerUtils.parseDouble(MyDoubleUtils.add(et_nums.getText().toString(), homeLabelModle_temp.currentconfirmqty));
                    // A reduction may not exceed this user's own confirmed quantity. For example,
                    // with 2 of your own confirmed, -3 gives -1 and is rejected, while -2 gives 0
                    // and is sent.
                    if (myNums < 0) {
                        ToastUtil.showToast("修改的数量不能超出自己拣货数哦！");
                        return;
                    }

                    // The same shelf rule as for an addition applies before the reduction is sent.
                    if (StringUtil.isEmpty(homeLabelModle_temp.stkid) && isAdd) {
                        showNullSkidDialog(homeLabelModle_temp);
                    } else {
                        getPutOnShelfTaskActionScanProductBarcode(2, et_nums.getText().toString(), homeLabelModle_temp.barcode, homeLabelModle_temp.docid, homeLabelModle_temp.doctype,
                                homeLabelModle_temp.detailid, "", null);
                    }
                }

                // Reached only after a request was sent or the shelf dialog was opened; every
                // failed check returns earlier and keeps this dialog open.
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    //完成任务
    protected void getPutOnShelfTaskActionCompletePutOnShelfTask() {
        // Completes the whole task. Success closes the screen, and both callbacks set
        // isButtonClick back to true.
        showLoadDialog();
        Paramats paramats = new Paramats("PutOnShelfTaskAction.CompletePutOnShelfTask", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        new ApiCaller2(new GetPutOnShelfTaskActionCompletePutOnShelfTask(this)).entrace(Constant.getErpUrl(GroundingTaskNewActivity.this), paramats, GroundingTaskNewActivity.this, false);
    }

    //是否保证产品二维编码扫码
    protected void getTaskActionGetScanProductCodeControl() {
        // Only the tenant id is sent. The callback marks barcode-controlled rows outside the
        // listed warehouses as not editable, then refreshes the adapter.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetScanProductCodeControl", mUser.rentid);
        new ApiCaller2(new GetTaskActionGetScanProductCodeControl(GroundingTaskNewActivity.this)).entrace(Constant.getErpUrl(GroundingTaskNewActivity.this), paramats, GroundingTaskNewActivity.this, false);
    }

    //开始暂停按钮
    protected void getTaskActionStopOrStartUserTask(final String stopState) {
        // The callback keeps stopState: "1" closes the screen on success, and "0" restores the
        // running-state button.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.StopOrStartUserTask", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("taskUserId", mUser.userid);
        paramats.setParameter("stopState", stopState); //0开启  1暂停
        new ApiCaller2(new GetTaskActionStopOrStartUserTask(GroundingTaskNewActivity.this, stopState)).entrace(Constant.getErpUrl(GroundingTaskNewActivity.this), paramats, GroundingTaskNewActivity.this, false);
    }

    //判断登录人是否拥有编辑货架的权限
    public void getLookPower(final IsEditStkidSucess isEditStkidSucess) {
        // Asks the server whether the current user holds the permission named by the module and
        // permission codes in string resources. GetLookPower reports the answer through the
        // callback interface.
        showLoadDialog();
        Paramats paramats = new Paramats("UserRoleAction.GetAppUserRolePopedom", mUser.rentid);
        paramats.setParameter("modulecode", getResources().getString(R.string.basis_panOrHuo_module_code));//模块代码
        paramats.setParameter("popedomcdoe", getResources().getString(R.string.popedom_code_huo));//权限代码
        new ApiCaller2(new GetLookPower(this, isEditStkidSucess)).entrace(Constant.getErpUrl(GroundingTaskNewActivity.this), paramats, GroundingTaskNewActivity.this, false);
    }

    /**
     * Result of the shelf-edit permission check. faiule is called for no permission, for an
     * unreadable response and for a failed request.
     */
    public interface IsEditStkidSucess {
        public void sucess();

        public void faiule();
    }


    //查询该条码未完成的上架记录
    public void getPutOnShelfTaskActionGetUnFinishedPutOnShelftRecordByProdCode(String barcode, String originalCode) {
        // Used after a scan is refused or returns nothing usable. It looks up unfinished shelving
        // records for the same barcode and shows them in a dialog when any exist.
        showLoadDialog();
        Paramats paramats = new Paramats("PutOnShelfTaskAction.GetUnFinishedPutOnShelftRecordByProdCode", mUser.rentid);
        paramats.setParameter("barcode", barcode);
        paramats.setParameter("barcoderule", VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode));//不确认是否是供应商条码，所有表达式均要做
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1000;//整张单请求，加载完为止
        paramats.Pager = pager;
        new ApiCaller2(new GetPutOnShelfTaskActionGetUnFinishedPutOnShelftRecordByProdCode(GroundingTaskNewActivity.this)).entrace(Constant.getErpUrl(GroundingTaskNewActivity.this), paramats, GroundingTaskNewActivity.this, false);
    }

    //完成上架操作---
    protected void getPutOnShelfTaskActionUpdatePutOnShelfQty() {
        // Submits the shelved quantities without closing the task. isAllDetail "0" is always sent
        // from here.
        showLoadDialog();
        Paramats paramats = new Paramats("PutOnShelfTaskAction.UpdatePutOnShelfQty", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("isAllDetail", "0");//0:是针对单过个商品上架 1：表示的是该单据所有的商品都上架
        new ApiCaller2(new GetPutOnShelfTaskActionUpdatePutOnShelfQty(GroundingTaskNewActivity.this)).entrace(Constant.getErpUrl(GroundingTaskNewActivity.this), paramats, GroundingTaskNewActivity.this, false);
    }

    //弹框提示
    public void showNullProdMan(List<NullProdManModle> dts) {
        // Lists the records returned by the unfinished-record lookup. Both buttons only close the
        // dialog.
        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown_null_prodman, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }

        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕90%
        dialog.getWindow().setAttributes(p); // 设置生效

        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter gets its own copy of the rows rather than the caller's list.
        List<NullProdManModle> datas = new ArrayList<>();
        datas.addAll(dts);
        rv.setAdapter(new NullProdManAdapter(GroundingTaskNewActivity.this, datas));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.rv_div));
        rv.addItemDecoration(dividerItemDecoration);

        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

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
     * The speech engine is chosen by API level 21. setVoice and onDestroy use the same test, so
     * the engine that is initialised here is the one that is later used and released.
     */
    public void setBaiDuInstence() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0以上语音播报
            SpeechUtils.getInstance().initTTs(this);
        } else {
            BaiduSpeakUtils.getInstence().initTTs();//语音播报初始化
        }
    }

    public void setVoice(String voiceStr) {
        // On API 21 and above, every cue is spoken by SpeechUtils unless the tenant is one of the
        // two listed ids. Those two tenants, and devices below API 21, fall through to the bundled
        // clips or BaiduSpeakUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")) { //5.0以上语音播报
            SpeechUtils.getInstance().speakText(voiceStr);
            return;
        }
        // Only these four exact strings play a bundled clip. Any other text, including "成功", is
        // spoken through BaiduSpeakUtils.
        switch (voiceStr) {
            case "加1"://各种播报太多，系统播放提示
                // The previous player is released before a new one is created, so only one clip's
                // player is held at a time; onDestroy releases the last one.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(this, R.raw.jiayi);
                } else {
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(this, R.raw.jiayi);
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
            default:
                BaiduSpeakUtils.getInstence().speak(voiceStr);//语音播报
                break;
        }
    }


    //销毁
    @Override
    protected void onDestroy() {
        //取消播放器
        if (mediaPlayer != null) {
            // Releases the last clip player and clears the field so nothing uses it afterwards.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Same API-level test as setBaiDuInstence, so the speech engine that was initialised is
        // the one torn down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0以上语音播报
            SpeechUtils.getInstance().onDestroy();
        } else {
            //销毁语音播报
            BaiduSpeakUtils.getInstence().onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Passing an implementation to the detail request makes the callback hand over the raw rows
     * and leave mList alone. The shelf filter uses this path.
     */
    public interface IGetProdList {
        public void getProdList(List<GroundingTaskModle> dtProductDetails);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Reused for every print: cleared and refilled with a single entry each time.
     */
    List<AOGMakeModle> aogPrints = new ArrayList<>();

    //任务列表按钮回调监听事件
    @Override
    public void assignNullSkid(final GroundingTaskModle homeLabelModle) {
        // Adapter row buttons are forwarded to the same dialogs the scan paths use.
        showNullSkidDialog(homeLabelModle);
    }

    @Override
    public void editProdNums(GroundingTaskModle homeLabelModle) {
        // Opens the quantity dialog for the tapped row.
        showEditDialog(homeLabelModle);
    }

    @Override
    public void lookPic(GroundingTaskModle homeLabelModle) {
        // A row without a default image opens the photo screen with code 199; otherwise the image
        // screen opens with code 198. onActivityResult reloads the list on result 3 for 199 and on
        // result 11 for 198.
        if (StringUtil.isEmpty(homeLabelModle.defaultimage)) {
            Intent intent = new Intent(GroundingTaskNewActivity.this, PhotographActivity.class);
            intent.putExtra("peiId", homeLabelModle.prodid);
            intent.putExtra("biaoTi", homeLabelModle.prodname);
            startActivityForResult(intent, 199);
        } else {
            Intent intent = new Intent(GroundingTaskNewActivity.this, ImageDisposeActivity.class);
            intent.putExtra("peiId", homeLabelModle.prodid);
            intent.putExtra("pagXianShi", "1");

            startActivityForResult(intent, 198);
        }
    }

    //打印条码
    @Override
    public void print(final GroundingTaskModle homeLabelModle) {
        // Prepares a one-item print job with confirmqty "1" and hands it, with the user name,
        // through AppContext under fixed keys.
        aogPrints.clear();
        AOGMakeModle aogPrint = new AOGMakeModle();
        aogPrint.prodid = homeLabelModle.prodid;
        aogPrint.whid = homeLabelModle.whid;
        aogPrint.confirmqty = "1";
        aogPrints.add(aogPrint);
        // These AppContext entries overwrite whatever was stored under the same keys before.
        AppContext.getInstance().put("aogPrints", aogPrints);
        AppContext.getInstance().put("barcodeUserName", mUser.username);

        // The three listed tenant ids build a Produce label and print through
        // TSC_WifiPrintsActivity; every other tenant goes through BillsAndWifiPrintConnUpdateUtils
        // with fixed arguments and the product id.
        if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")) {//指定租户使用TSC打印
            List<Produce> list = new ArrayList<>();
            Produce produce = new Produce();
            produce.prodname = homeLabelModle.prodname;//品名
            produce.prodid = homeLabelModle.prodid;//配件id
            produce.prodcode = homeLabelModle.prodcode;//编码
            produce.drowingno = homeLabelModle.drowingno;//图号
            produce.fitcar = homeLabelModle.fitcar;//车型
            produce.prodarea = homeLabelModle.prodarea;//产地
            produce.spec = homeLabelModle.spec;//规格
            produce.featurecodes = homeLabelModle.featurecodes;//特征码
            produce.printNumber = 1;//打印数
            produce.任务员 = "";
            produce.包装数 = homeLabelModle.packnumber;
            produce.whidname = tv_whidPup.getText().toString();
            produce.whid = homeLabelModle.whid;
            produce.qty = homeLabelModle.qty;
            produce.stkid = homeLabelModle.stkid;
            produce.barcode = homeLabelModle.barcode;

            // The company code is filled only once a header has loaded.
            if (dtHeaders != null && dtHeaders.size() != 0) {
                produce.companyCode = dtHeaders.get(0).companycode;
            }

            list.add(produce);
            Intent intent = new Intent(GroundingTaskNewActivity.this, TSC_WifiPrintsActivity.class);
            intent.putExtra("TYPE_PRINT", "TYPE_PROD");
            intent.putExtra("data", (Serializable) list);
            startActivity(intent);
        } else {
            //自动判断机型与打印
            BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(GroundingTaskNewActivity.this, "1", null, 6, homeLabelModle.prodid, "", "", "");
        }


    }

    //查看上架完成进度
    protected void getPutOnShelfTaskActionGetPutOnShelfCompletion(final GroundingTask_WhidActivity.IsFinishInterface isFinish) {
        // Only the first completion row is read, so a page size of 10 is enough.
        showLoadDialog();
        Paramats paramats = new Paramats("PutOnShelfTaskAction.GetPutOnShelfCompletion", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetPutOnShelfTaskActionGetPutOnShelfCompletion(GroundingTaskNewActivity.this, isFinish)).entrace(Constant.getErpUrl(GroundingTaskNewActivity.this), paramats, GroundingTaskNewActivity.this, false);
    }

    @Override
    public void photo(GroundingTaskModle homeLabelModle) {
        // Same photo screen and request code as lookPic, so its result also reloads the list on
        // result 3.
        Intent intent = new Intent(GroundingTaskNewActivity.this, PhotographActivity.class);
        intent.putExtra("peiId", homeLabelModle.prodid);
        intent.putExtra("biaoTi", homeLabelModle.prodname);
        startActivityForResult(intent, 199);
    }

    @Override
    public void detail(GroundingTaskModle homeLabelModle) {
        // Opens the product detail screen by product id; no result is expected.
        Intent intent = new Intent(GroundingTaskNewActivity.this, PartsDetailsActivity.class);
        intent.putExtra("id", homeLabelModle.prodid);
        startActivity(intent);
    }

    @Override
    public void addUserSucess() {

    }

    @Override
    public void cleanClick() {
        // Clearing the shelf filter box reloads the full list, which removes the client-side shelf
        // filter.
        onRefresh();
    }

    /**
     * Only a stored value of exactly "1" grants a permission. Any other value, including a missing
     * key, leaves the flag false.
     */
    public void getStkidSucess() {
        isEdit = false;
        isAdd = false;
        String stockNewAddStkId = sp.getString("stockNewAddStkId");//新增货架位权限 1有 0没有
        if (StringUtil.isSame(stockNewAddStkId, "1")) {
            isAdd = true;
        } else {
            isAdd = false;
        }
        String stkIDEdit = sp.getString("stkIDEdit");//修改货架位权限
        if (StringUtil.isSame(stkIDEdit, "1")) {
            isEdit = true;
        } else {
            isEdit = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 99 is a product scan, 200 a shelf scan for the shelf dialog, 199 and 198
        // the image screens, and 499 a shelf chosen for the presenter's dialog. For the RESULT_OK
        // cases data is read without a null check.
        super.onActivityResult(requestCode, resultCode, data);
        // A product scan is sent only while the task is in progress and not paused. Otherwise it
        // is dropped without a message, though a missing result still shows "nothing scanned".
        if (requestCode == 99 && resultCode == RESULT_OK) {
            //扫码返回
            String productId = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            // A null productId shows "nothing scanned"; any non-null value, even empty, is handled
            // as a scan.
            if (productId != null) {
                if (lr_yetBottom.getVisibility() == View.VISIBLE && (StringUtil.isSame(tv_orderTag.getText().toString(), "上架完成") || StringUtil.isSame(tv_orderTag.getText().toString(), "上架"))) {
                    if (StringUtil.isSame(tv_stopOrStart.getText().toString(), "开始任务")) {
                        ToastUtil.showToast("任务处于暂停中，无法操作");
                        return;
                    }
                    et_search.setText(productId);
                    getPutOnShelfTaskActionScanProductBarcode(1, "1", et_search.getText().toString(), "", "", "", originalCode, null);
                }
            } else {
                ToastUtil.showToast(GroundingTaskNewActivity.this, "未扫到任何信息！");
            }
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            //扫货架返回
            String productId = data.getStringExtra("productId");
            if (productId != null) {
                // Same shelf QR unpacking as in the scanner callbacks: the value of parameter c up
                // to the next "&".
                if (productId.toLowerCase().contains("http") && productId.toLowerCase().contains("a=hj")) {
                    int pFrom = productId.indexOf("x=") + "x=".length();
                    String html = productId.substring(pFrom);
                    if (html.indexOf("&") > 0) {
                        int pEnd = html.indexOf("&");
                        String building = html.substring(0, pEnd);
                    }
                    int pFroms = productId.indexOf("c=") + "c=".length();
                    productId = productId.substring(pFroms);
                    if (productId.indexOf("&") > 0) {
                        int pEnd = productId.indexOf("&");
                        productId = productId.substring(0, pEnd);
                    }
                }

                // Goes into the shelf field of the most recently built shelf dialog.
                et_skid.setText(productId);
            } else {
                ToastUtil.showToast(GroundingTaskNewActivity.this, "未扫到任何信息！");
            }
        } else if (requestCode == 199 && resultCode == 3) {//相册添加图片刷新
            // Result 3 from the photo screen and result 11 from the image screen both reload the
            // list so updated images show.
            onRefresh();
        } else if (requestCode == 198 && resultCode == 11) {//图片区域多选删除管理
            onRefresh();
        } else if (requestCode == 499 && resultCode == RESULT_OK) {//选择货架位
            // An empty shelf id shows a toast; otherwise the presenter parses it and applies it to
            // its dialog.
            String productId = data.getStringExtra("productId");

            if (StringUtil.isEmpty(productId)) {
                Toast.makeText(GroundingTaskNewActivity.this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            } else {
                godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(productId));
            }
        }
    }

    /**
     * Shows the unfinished-record dialog only when the "dt" table has rows. An empty table returns
     * without a message.
     */
    private class GetPutOnShelfTaskActionGetUnFinishedPutOnShelftRecordByProdCode extends DefaultHttpCallback {

        public GetPutOnShelfTaskActionGetUnFinishedPutOnShelftRecordByProdCode(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The loading dialog is closed first on both outcomes.
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                List<NullProdManModle> dtLists = value.getPersons("dt", NullProdManModle.class);
                if (dtLists == null || dtLists.size() == 0) {
                    return;
                }

                showNullProdMan(dtLists);
            } else {
                ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(GroundingTaskNewActivity.this, value.Message);
            } else {
                ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));
            }
        }
    }

    //修改货架位后，重新刷新数据
    Handler loadingHandler = new Handler() {
        // Runs on the main thread. Message 0 reloads the list; the shelf-edit callback posts it
        // 500 ms after a successful edit.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                onRefresh();
            }
        }
    };

    /**
     * Both outcomes reset isButtonClick and show the server message, but only success reloads the
     * list.
     */
    private class GetPutOnShelfTaskActionUpdatePutOnShelfQty extends DefaultHttpCallback {

        public GetPutOnShelfTaskActionUpdatePutOnShelfQty(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // Set back to true on both outcomes, even though the send path does not set it to
            // false.
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(GroundingTaskNewActivity.this, value.Message);
            } else {
                ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));
            }
            // Reloads after any successful response, including one that could not be parsed.
            onRefresh();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(GroundingTaskNewActivity.this, value.Message);
            } else {
                ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * On success it shows the server message and schedules a reload 500 ms later through
     * loadingHandler instead of reloading at once.
     */
    private class GetPutOnShelfTaskActionEditTaskProductDetailStkId extends DefaultHttpCallback {

        public GetPutOnShelfTaskActionEditTaskProductDetailStkId(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(GroundingTaskNewActivity.this, value.Message);
            } else {
                ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));
            }
            // Message 0 is the only one loadingHandler handles.
            loadingHandler.sendEmptyMessageDelayed(0, 500);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(GroundingTaskNewActivity.this, value.Message);
            } else {
                ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));
            }
        }
    }

    //查看上架完成进度回调
    private class GetPutOnShelfTaskActionGetPutOnShelfCompletion extends DefaultHttpCallback {

        /**
         * Set by the completion check in onClick. Every outcome except a rate of 100 or more calls
         * failue, so an empty table, a parse failure or a failed request all lead to the
         * partial-completion prompt.
         */
        GroundingTask_WhidActivity.IsFinishInterface isFinishInterface;
        public GetPutOnShelfTaskActionGetPutOnShelfCompletion(Context context, GroundingTask_WhidActivity.IsFinishInterface isFinishInterface) {
            super(context);
            this.isFinishInterface = isFinishInterface;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();

            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<LookProgressModle> dts = returnValue.getPersons("dt", LookProgressModle.class);
                if (dts == null || dts.size() == 0) {
                    if (isFinishInterface != null) {
                        isFinishInterface.failue();
                    }
                    return;
                }

                // For example, a rate of 99.5 is not complete and calls failue.
                if (MyIntegerUtils.parseDouble(dts.get(0).completionsrate) >= 100) {
                    if (isFinishInterface != null) {
                        isFinishInterface.sucess();
                    }
                } else {
                    if (isFinishInterface != null) {
                        isFinishInterface.failue();
                    }
                }
            } else {
                ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));
                if (isFinishInterface != null) {
                    isFinishInterface.failue();
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(GroundingTaskNewActivity.this, value.Message);
            } else {
                ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));
            }
            if (isFinishInterface != null) {
                isFinishInterface.failue();
            }
        }
    }

    //任务明细回调
    private class GetPutOnShelfTaskActionGetTaskProductDetails extends DefaultHttpCallback {
        /**
         * Non-null only for the shelf-filter request. It selects between handing over raw rows and
         * rebuilding mList.
         */
        IGetProdList iGetProdList;

        public GetPutOnShelfTaskActionGetTaskProductDetails(Context context, IGetProdList iGetProdList) {
            super(context);
            this.iGetProdList = iGetProdList;
        }

        @Override
        public void onResponseSuccess(String result) {
            // Cleared before anything else so that the next refresh is unfiltered whatever this
            // response holds.
            isClickSearch = false;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            // On this path mList and mListTemp are left untouched and only the loading dialog is
            // closed.
            if (iGetProdList != null) {
                dismissLoadDialog();
                //排序回调
                if (value != null) {
                    List<GroundingTaskModle> dtProductDetails = value.getPersons("dtProductDetail", GroundingTaskModle.class);
                    // A response without the detail table returns here with the loading dialog
                    // already closed.
                    if (dtProductDetails == null) {
                        return;
                    }
                    iGetProdList.getProdList(dtProductDetails);
                }
            } else {
                // The full rebuild: both lists are cleared, the rows are refilled, the
                // scan-control request is sent, recently scanned rows are moved up, completed rows
                // are moved down, the footer is recomputed and completion may be prompted.
                mList.clear();
                mListTemp.clear();
                if (value != null) {
                    List<GroundingTaskModle> dtProductDetails = value.getPersons("dtProductDetail", GroundingTaskModle.class);
                    String allConfirm = value.getDataFieldValue("allConfirm");//返回当前单据是否已完成 1-已完成，0未完成
                    if (dtProductDetails != null && dtProductDetails.size() != 0) {
                        mList.addAll(dtProductDetails);
                        // mListTemp is filled only under the "all" filter; it is what the scan
                        // callback treats as the set of known details.
                        if (StringUtil.isSame(own, "0")) {
                            mListTemp.addAll(dtProductDetails);
                        }
                    }

                    //查询是否保证产品二维编码扫码
                    getTaskActionGetScanProductCodeControl();

                    // The scan-control request sent just before this runs separately; its callback
                    // marks rows not editable and refreshes the adapter again.
                    dismissLoadDialog();
                    //扫码过的明细放顶部
                    setScanMoveFirst();

                    // This runs after the scanned rows were moved up, so a completed scanned row
                    // still ends at the bottom.
                    setYetCompleteData();//完成数据排列
                    setBottomDatas();//底部数据统计


                    // Prompts for completion only when the server reports allConfirm "1" and the
                    // task is not already in state "1". A missing header counts as not completed.
                    if (StringUtil.isSame(allConfirm, "1") && (dtHeaders == null || dtHeaders.size() == 0 || !StringUtil.isSame(dtHeaders.get(0).state, "1"))) {
                        //排除已完成状态的任务，全部完成时提示完成任务
                        setIsAllYetFinish();
                    }
                } else {
                    ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));
                    dismissLoadDialog();
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            // Cleared first, as in the success path.
            isClickSearch = false;
            if (iGetProdList != null) {
                dismissLoadDialog();
            } else {
                dismissLoadDialog();
                // After a failure the list is emptied and the footer shows zero items.
                mList.clear();
                mListTemp.clear();
                ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
                if (value != null) {
                    ToastUtil.showToast(GroundingTaskNewActivity.this, value.Message);
                } else {
                    ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));
                }

                setYetCompleteData();//完成数据排列
                setBottomDatas();//底部数据统计
            }

        }
    }

    //保证产品二维编码扫码回调
    private class GetTaskActionGetScanProductCodeControl extends DefaultHttpCallback {

        /**
         * For each row with isbarcode "1" while isControl is "1", the row's whid is searched among
         * the dtStore ids. If it is not found, or dtStore is null, the row's isEdit becomes false;
         * if it is found, isEdit is left as it was. For example, with store ids W1 and W2, a row
         * in W3 becomes not editable.
         */
        public GetTaskActionGetScanProductCodeControl(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                // isControl "1" turns the check on; with any other value no row is changed.
                String isControl = value.getDataFieldValue("isControl");//是否开启保证产品二维编码扫码参数
                List<Map<String, Object>> dtStores = value.getDataTableFieldValue("dtStore");
                //0表示关，1表示开启
                for (int i = 0; i < mList.size(); i++) {
                    // Rows without the barcode flag are never changed here.
                    if (StringUtil.isSame(((GroundingTaskModle) mList.get(i)).isbarcode, "1") && StringUtil.isSame(isControl, "1")) {
                        // This loop has no condition; it ends through one of the two breaks,
                        // either when a store matches or when the stores run out.
                        for (int j = 0; ; j++) {
                            if (dtStores == null || j >= dtStores.size()) {
                                //不在条码控制的仓库下，不可编辑
                                ((GroundingTaskModle) mList.get(i)).isEdit = false;
                                break;
                            }
                            Map<String, Object> item = dtStores.get(j);
                            String id = item.get("id") != null ? item.get("id").toString() : "";
                            if (StringUtil.isSame(((GroundingTaskModle) mList.get(i)).whid, id)) {
                                break;
                            }
                        }
                    }
                }
            }
            //刷新编辑权限
            groundingTaskLvAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(GroundingTaskNewActivity.this, value.Message);
            } else {
                ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));
            }
        }
    }

    //开始上架回调
    private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {
        /**
         * On success it shows the in-progress sections directly, then rebuilds the header layout
         * for state "3".
         */
        public GetTaskActionUpdateTaskState(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // Reset on both outcomes so the start button can be used again.
            isButtonClick = true;
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                rl_null.setVisibility(View.GONE);
                lr_yet.setVisibility(View.VISIBLE);
                lr_default.setVisibility(View.VISIBLE);
                lr_yetBottom.setVisibility(View.VISIBLE);
                tv_yetBottom.setVisibility(View.VISIBLE);
                tv_orderTag.setText("上架");//点击完成上架
                // The adapter gets the in-progress flags at once. The header state is then set to
                // "3" and setHeadDatas runs again, so the pause button and sections match. Without
                // a loaded header only these direct changes apply.
                groundingTaskLvAdapter.getTopParamt("3", true, true);
                groundingTaskLvAdapter.notifyDataSetChanged();
                if (dtHeaders != null && dtHeaders.size() != 0) {
                    dtHeaders.get(0).state = "3";
                    setHeadDatas(dtHeaders, dtUsers);
                }
            } else {
                ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(GroundingTaskNewActivity.this, value.Message);
            } else {
                ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));
            }
        }
    }

    //暂停、开始任务回调
    private class GetTaskActionStopOrStartUserTask extends DefaultHttpCallback {
        /**
         * Kept from the request so the success handler knows whether it paused or resumed.
         */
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
                ToastUtil.showToast(GroundingTaskNewActivity.this, returnValue.Message);
                // A successful pause logs an analytics event and closes the screen; a resume logs
                // its own event and restores the running-state button.
                if (StringUtil.isSame(stopState, "1")) {
                    MobclickAgent.onEvent(GroundingTaskNewActivity.this, "grounding_task_pause", UmengparameterUtils.setParameter());//任务列表暂停任务
                    finish();
                } else {
                    MobclickAgent.onEvent(GroundingTaskNewActivity.this, "grounding_task_start", UmengparameterUtils.setParameter());//任务列表开始任务
                    tv_stopOrStart.setText("暂停任务");
                    tv_stopOrStart.setBackgroundColor(getResources().getColor(R.color.color_juse));
                    tv_stopOrStart.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(GroundingTaskNewActivity.this, value.Message);
            } else {
                ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));
            }
        }
    }

    //编辑货架权限回调
    private class GetLookPower extends DefaultHttpCallback {

        /**
         * Supplied by getLookPower.
         */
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
                // A value above zero grants the permission. Zero, an unparseable value or an
                // unreadable response calls faiule.
                Double ispopedomcdoe = MyIntegerUtils.parseDouble(returnValue.getDataFieldValue("ispopedomcdoe"));//返回大于0，拥有权限、返回0则没有权限
                if (ispopedomcdoe > 0) {//拥有权限
                    if (isEditStkidSucess != null) {
                        isEditStkidSucess.sucess();
                    }
                } else {//无权限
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
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(GroundingTaskNewActivity.this, value.Message);
            } else {
                ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));
            }
            if (isEditStkidSucess != null) {
                isEditStkidSucess.faiule();
            }
        }
    }

    //单独扫码上架
    private class GetPutOnShelfTaskActionScanProductBarcode extends DefaultHttpCallback {

        /**
         * Copies of the request arguments, reused for the retry after a shelf choice and for the
         * fallback lookup of unfinished records.
         */
        int tag;
        String qty, barcode, docid, doctype, detailid;
        String originalCode;

        public GetPutOnShelfTaskActionScanProductBarcode(Context context, int tag, String qty, String barcode, String docid, String doctype, String detailid, String originalCode) {
            super(context);
            this.tag = tag;
            this.qty = qty;
            this.barcode = barcode;
            this.docid = docid;
            this.doctype = doctype;
            this.detailid = detailid;
            this.originalCode = originalCode;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            // The analytics event is chosen by tag: scans and quantity edits are logged under
            // different names.
            if (tag == 1) {
                MobclickAgent.onEvent(GroundingTaskNewActivity.this, "grounding_scan", UmengparameterUtils.setParameter());//上架扫描条码
            } else {
                MobclickAgent.onEvent(GroundingTaskNewActivity.this, "grounding_edit_nums", UmengparameterUtils.setParameter());//上架编辑数量
            }
            if (value != null) {
                List<Map<String, Object>> dtDetails = value.getDataTableFieldValue("dtDetail");//上架货物集合
                String allConfirm = value.getDataFieldValue("allConfirm");//返回当前单据是否已完成 1-已完成，0未完成
                //新扫码商品返回对象、临时存放地
                groundingTaskModleTemps = new ArrayList<>();
                // dtDetails_temps gathers updated rows that are still open under the current tab,
                // and dtDetails_temps3 those that are done under that tab.
                List<GroundingTaskModle> dtDetails_temps = new ArrayList<>();
                List<GroundingTaskModle> dtDetails_temps3 = new ArrayList<GroundingTaskModle>();
                // An empty dtDetail returns here. groundingTaskModleTemps has already been reset
                // to an empty list, so the next refresh will move nothing to the top.
                if (dtDetails == null || dtDetails.size() == 0) {
                    return;
                }
                GroundingTaskModle temp;
                // Shared across all returned details: it becomes true if any one of them is
                // already in mListTemp.
                boolean isContain = false;
                for (int j = 0; j < dtDetails.size(); j++) {
                    Map<String, Object> item1 = dtDetails.get(j);
                    // Each returned detail becomes a small copy holding detailid, confirmqty and
                    // qty. setScanMoveFirst later matches list rows against these copies.
                    temp = new GroundingTaskModle();
                    temp.detailid = item1.get("detailid") != null ? item1.get("detailid").toString() : "";
                    temp.confirmqty = item1.get("confirmqty") != null ? item1.get("confirmqty").toString() : "";
                    temp.qty = item1.get("qty") != null ? item1.get("qty").toString() : "";
                    groundingTaskModleTemps.add(temp);

                    //播放语音
                    if (MyIntegerUtils.parseDouble(temp.confirmqty) == MyIntegerUtils.parseDouble(temp.qty)) {
                        //当前明细完成播报
                        setVoice("完成");
                    } else {
                        // One cue plays per returned detail. A detail whose confirmed quantity
                        // equals its target plays "完成", a scan plays "加1", and a quantity edit
                        // plays "成功".
                        if (tag == 1) {//增加数
                            setVoice("加1");
                        } else {//编辑数量
                            setVoice("成功");
                        }

                    }

                    //更新列表中对应明细的数量
                    for (int i = 0; i < mList.size(); i++) {
                        // Matching rows in mList are updated in place from the response, then
                        // grouped by the current tab.
                        GroundingTaskModle temp2 = (GroundingTaskModle) mList.get(i);
                        String detailTemp = item1.get("detailid") != null ? item1.get("detailid").toString() : "";
                        if (StringUtil.isSame(detailTemp, temp2.detailid)) {
                            temp2.qty = item1.get("qty") != null ? item1.get("qty").toString() : "";
                            temp2.confirmqty = item1.get("confirmqty") != null ? item1.get("confirmqty").toString() : "";
                            temp2.completeqty = item1.get("completeqty") != null ? item1.get("completeqty").toString() : "";
                            temp2.confirmqty = item1.get("confirmqty") != null ? item1.get("confirmqty").toString() : "";
                            temp2.currentconfirmqty = item1.get("currentconfirmqty") != null ? item1.get("currentconfirmqty").toString() : "";

                            //根据searchType属性不同判断
                            switch (searchType) {
                                // Pending tab: a row whose confirmed quantity has reached its
                                // target goes to the done group. For example, qty 5 with
                                // confirmqty 5 is done, while confirmqty 4 stays open.
                                case "0"://未上架
                                    if (MyIntegerUtils.parseDouble(temp2.qty) <= MyIntegerUtils.parseDouble(temp2.confirmqty)) {
                                        dtDetails_temps3.add(temp2);
                                    } else {
                                        dtDetails_temps.add(temp2);
                                    }
                                    break;
                                case "1"://已上架
                                    if (MyIntegerUtils.parseDouble(temp2.confirmqty) > 0) {
                                        dtDetails_temps3.add(temp2);
                                    } else {
                                        dtDetails_temps.add(temp2);
                                    }
                                    break;
                            }
                        }
                    }

                    //是否包含在新件集合内
                    for (int i = 0; i < mListTemp.size(); i++) {
                        // Only the "all" filter fills mListTemp, so under "mine" this never sets
                        // isContain.
                        GroundingTaskModle temp2 = (GroundingTaskModle) mListTemp.get(i);
                        String detailTemp = item1.get("detailid") != null ? item1.get("detailid").toString() : "";
                        if (StringUtil.isSame(detailTemp, temp2.detailid)) {
                            isContain = true;
                        }
                    }
                }

                // Both groups are removed, but only one is put back at the top. On the pending tab
                // rows that just became done leave the list until the next refresh; on the shelved
                // tab rows with zero confirmed leave it.
                if (StringUtil.isSame(searchType, "0")) {
                    mList.removeAll(dtDetails_temps);
                    mList.removeAll(dtDetails_temps3);
                    //提示排列到前排--重复/不重复
                    mList.addAll(0, dtDetails_temps);
                } else {
                    mList.removeAll(dtDetails_temps);
                    mList.removeAll(dtDetails_temps3);
                    //提示排列到前排--重复/不重复
                    mList.addAll(0, dtDetails_temps3);
                }

                // Completed rows are then moved to the bottom, so on the shelved tab a scanned row
                // that is now complete ends below the others.
                setYetCompleteData();//完成数据排列
                setBottomDatas();//底部数据统计

                if (StringUtil.isSame(allConfirm, "1") && (dtHeaders == null || dtHeaders.size() == 0 || !StringUtil.isSame(dtHeaders.get(0).state, "1"))) {
                    //排除已完成状态的任务，全部完成时提示完成任务
                    setIsAllYetFinish();//当前任务已经全部上架完成?
                }

                groundingTaskLvAdapter.notifyDataSetChanged();

                // A detail not found in mListTemp triggers a reload. Its setScanMoveFirst then
                // uses groundingTaskModleTemps to place the scanned rows first.
                if (!isContain) {
                    //新件单插入情况：重新刷新获取结果
                    onRefresh();
                }
            } else {
                // An unreadable response looks up unfinished records for the barcode the request
                // sent.
                ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));

                //当心：扫码成功返回结果中、没有任务数据了！！！，会出现条件需要选择具体的货架位，默认给一个回调参数，没有库存记录，但必须选择货架位问题
                getPutOnShelfTaskActionGetUnFinishedPutOnShelftRecordByProdCode(barcode, originalCode);
            }

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                // State -4 skips the toast because a shelf dialog follows. -2 (over quantity)
                // plays a beep and looks up unfinished records. -3 offers the add-shelf dialog for
                // the first returned detail. -4 opens the presenter's shelf dialog. Any other
                // state plays the error cue and looks up unfinished records.
                if (value.State != -4) {
                    //-4弹框选择
                    ToastUtil.showToast(GroundingTaskNewActivity.this, value.Message);
                }

                // The over-quantity case uses the request's own barcode and raw code for the
                // lookup.
                if (value.State == -2) {
                    setVoice("超量");
                    //当心：扫码成功返回结果中、没有任务数据了！！！，会出现条件需要选择具体的货架位，默认给一个回调参数，没有库存记录
                    getPutOnShelfTaskActionGetUnFinishedPutOnShelftRecordByProdCode(barcode, originalCode);
                } else if (value.State == -3) {
                    // For -3 only the first detail's prodid and whid are used, so one shelf is
                    // assigned per scan.
                    List<Map<String, Object>> dtDetails = value.getDataTableFieldValue("dtDetail");
                    if (dtDetails == null || dtDetails.size() == 0) {
                        ToastUtil.showToast("获取没有上架的配件信息出错！");
                        return;
                    }

                    //扫码后查询一条指定明细信息、仓库和配件信息，回调给货架(当前扫码记录只取第一条，不能同时选择多个货架位)
                    Map<String, Object> item1 = dtDetails.get(0);
                    // This temporary row carries only prodid and whid, so the shelf dialog opened
                    // from it treats the shelf as empty and requires isAdd.
                    GroundingTaskModle temp = new GroundingTaskModle();
                    temp.prodid = item1.get("prodid") != null ? item1.get("prodid").toString() : ""; //配件id
                    temp.whid = item1.get("whid") != null ? item1.get("whid").toString() : ""; //仓库id
                    // Without the add permission the user only sees a toast.
                    if (isAdd) {//无货架需要添加的情况
                        showNullSkidDialog(temp);
                    } else {
                        ToastUtil.showToast("没有允许在库存中新增货架的权限！");
                    }

                } else if (value.State == -4) {//需要弹窗选择货架位的情况
                    // Every field is read from the failure response's data, and a missing prodId
                    // stops the flow with a toast.
                    String prodIdT = value.getDataFieldValue("prodId");//配件id
                    String whIdT = value.getDataFieldValue("whId"); //仓库ID
                    String prodCodeT = value.getDataFieldValue("prodCode");//配件编码
                    String vendoridT = value.getDataFieldValue("vendorid");//供应商ID
                    String stkidT = value.getDataFieldValue("stkid");//货架
                    String detailIdT = value.getDataFieldValue("detailid");//通用明细ID
                    String doctypeT = value.getDataFieldValue("doctype");//单据类型
                    String docnoT = value.getDataFieldValue("docno");//单据号
                    String docidT = value.getDataFieldValue("docid");//通用ID

                    String prodNameT = value.getDataFieldValue("prodname");//品名
                    String drowingnoT = value.getDataFieldValue("drowingno");//图号
                    String fitcarT = value.getDataFieldValue("fitcar");//车型
                    String prodareaT = value.getDataFieldValue("prodarea");//产地
                    String specT = value.getDataFieldValue("spec");//规格
                    String featurecodesT = value.getDataFieldValue("featurecodes");//特征码
                    String brandNameT = value.getDataFieldValue("brandname");//品牌
                    String fqtyT = value.getDataFieldValue("fqty");//目标数
                    String confirmQtyT = value.getDataFieldValue("confirmQty");//已上架数
                    // An empty prodId means the response cannot be used for the shelf dialog.
                    if (StringUtil.isEmpty(prodIdT)) {
                        ToastUtil.showToast("获取没有上架的配件信息出错！");
                        return;
                    }
                    // The presenter receives the detail and product fields. Choosing a shelf
                    // triggers the first callback and editing the shelf the second.
                    godownActivityPresenter.showIsStkidDialog(GroundingTaskNewActivity.this, detailIdT, doctypeT, docnoT, docidT, prodIdT, whIdT, prodCodeT, vendoridT, stkidT, prodNameT, drowingnoT,
                            specT, featurecodesT, prodareaT, fitcarT, brandNameT, fqtyT, confirmQtyT, new GodownActivityCallback.IisStkidSucess() {
                                @Override
                                public void sucess(String stkid) {
                                    //成功选择货架位后，重新加载
                                    try {
                                        // Thread.sleep is static, so this pauses the calling
                                        // thread itself, not p1, for 300 ms before the retry.
                                        Thread p1 = new Thread();
                                        p1.sleep(300);

                                        //重新请求扫码
                                        getPutOnShelfTaskActionScanProductBarcode(tag, qty, barcode, docidT, doctypeT, detailid, originalCode, "1");

                                        //原来状态基础上直接更换货架
                                        for (int i = 0; i < mList.size(); i++) {
                                            // The retry resends the scan with the original tag,
                                            // qty, barcode and detailid, the docid and doctype
                                            // from this response, and checkedStkId "1". The chosen
                                            // shelf is then written onto every row with the same
                                            // warehouse and product.
                                            if (StringUtil.isSame(((GroundingTaskModle) mList.get(i)).whid, whIdT) && StringUtil.isSame(((GroundingTaskModle) mList.get(i)).prodid, prodIdT)) {
                                                ((GroundingTaskModle) mList.get(i)).stkid = stkid;
                                            }
                                        }
                                        groundingTaskLvAdapter.notifyDataSetChanged();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void failue(int tag) {
                                    // tag 1 from the presenter speaks the shelf-mismatch message.
                                    // Every failure reloads the list.
                                    if (tag == 1) {
                                        setVoice("当前货架位与实际货架位不一致，验证失败。");
                                    }
                                    onRefresh();

                                }
                            }, new GodownActivityCallback.IEditStkidSucess() {
                                @Override
                                public void sucess(String stkid) {
                                    //修改货架成功后、原来状态基础上直接更换货架
                                    for (int i = 0; i < mList.size(); i++) {
                                        // After a shelf edit, rows are matched by detailid in both
                                        // lists so the filtered and full lists show the same
                                        // shelf.
                                        if (StringUtil.isSame(((GroundingTaskModle) mList.get(i)).detailid, detailIdT)) {
                                            ((GroundingTaskModle) mList.get(i)).stkid = stkid;
                                        }
                                    }

                                    // mListTemp holds separate copies from the same response, so
                                    // it is updated as well.
                                    for (int j = 0; j < mListTemp.size(); j++) {
                                        if (StringUtil.isSame(((GroundingTaskModle) mListTemp.get(j)).detailid, detailIdT)) {
                                            ((GroundingTaskModle) mListTemp.get(j)).stkid = stkid;
                                        }
                                    }
                                    groundingTaskLvAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void failue() {

                                }
                            });
                } else {
                    // Any other failure state plays the error cue and looks up unfinished records
                    // for this barcode.
                    setVoice("错误");

                    //当心：扫码成功返回结果中、没有任务数据了！！！，会出现条件需要选择具体的货架位，默认给一个回调参数，没有库存记录
                    getPutOnShelfTaskActionGetUnFinishedPutOnShelftRecordByProdCode(barcode, originalCode);
                }
            } else {
                ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));

                //当心：扫码成功返回结果中、没有任务数据了！！！，会出现条件需要选择具体的货架位，默认给一个回调参数，没有库存记录
                getPutOnShelfTaskActionGetUnFinishedPutOnShelftRecordByProdCode(barcode, originalCode);
            }
        }
    }

    //任务单据回调
    private class GetPutOnShelfTaskActionGetPutOnShelfTaskByTaskId extends DefaultHttpCallback {

        public GetPutOnShelfTaskActionGetPutOnShelfTaskByTaskId(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // mList is cleared before parsing, so the list is empty until the detail refresh below
            // refills it.
            mList.clear();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                // These locals shadow the activity's fields; setHeadDatas is what stores them
                // there.
                List<GroundingTaskModle> dtHeaders = value.getPersons("dtHeader", GroundingTaskModle.class);
                List<GroundingTaskModle> dtUsers = value.getPersons("dtUser", GroundingTaskModle.class);

                if (dtHeaders != null && dtHeaders.size() != 0) {

                    // The add-member button is shown only when the current user is the task
                    // receiver. setHeadDatas hides it again for a completed task.
                    if (StringUtil.isSame(mUser.userid, dtHeaders.get(0).taskreceiverid)) {
                        title_sure.setVisibility(View.VISIBLE);
                    }
                    //在这里统一加上页面信息
                    setHeadDatas(dtHeaders, dtUsers);
                }
                // The speech engine is set up on every outcome of the header request, so the voice
                // cues are ready before scans arrive.
                setBaiDuInstence();
            } else {
                setBaiDuInstence();

                ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));
            }
            //刷新
            onRefresh();
        }

        @Override
        public void onResponseFailed(String result) {
            // Even after a failed header request the speech engine is set up and the detail list
            // is still loaded.
            setBaiDuInstence();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(GroundingTaskNewActivity.this, value.Message);
            } else {
                ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));
            }
            //刷新
            onRefresh();
        }
    }

    //完成上架
    private class GetPutOnShelfTaskActionCompletePutOnShelfTask extends DefaultHttpCallback {

        public GetPutOnShelfTaskActionCompletePutOnShelfTask(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            // The analytics event is logged whenever the response arrives, even if it cannot be
            // parsed.
            MobclickAgent.onEvent(GroundingTaskNewActivity.this, "grounding_aduit", UmengparameterUtils.setParameter());//审核提交
            if (value != null) {
                ToastUtil.showToast(GroundingTaskNewActivity.this, value.Message);
                // The screen closes only when the response was parsed; an unreadable success
                // response leaves it open with a server-error toast.
                finish();
            } else {
                ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));
            }

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(GroundingTaskNewActivity.this, value.Message);
            } else {
                ToastUtil.showToast(GroundingTaskNewActivity.this, getString(R.string.server_error));
            }

        }
    }

}
