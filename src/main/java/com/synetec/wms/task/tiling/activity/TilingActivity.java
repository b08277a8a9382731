/*
 * Drives a barcode-labelling task screen: it loads a task's header and detail lines from the ERP
 * backend, lists them through TilingAdapter, and lets the operator start labelling, scan or key in
 * counts, print labels, report anomalies and finish or hand the task on to putting away. Each
 * server action pairs a request method that builds a Paramats with a DefaultHttpCallback subclass
 * that hides the loading dialog, resets isButtonClick and then reloads, finishes the activity or
 * shows the returned message. The text of tv_tilingOk works as the screen's state marker.
 * setHeadDatas, the supplier config and the start-task callback set it, and onClick, the scanner
 * handlers and editNums read it before acting. mList is shared by reference with the adapter and
 * is reordered by setFinishData so that fully labelled rows sink to the end.
 */
package com.synetec.wms.task.tiling.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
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

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscanner.util.MorePopuWindowUtils;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.ScanDataAnalysis;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscanner.util.blue_pda_ble.BuleScanPDASetDialog;
import com.synetec.handscannerupdate.interface_modle.DialogUtilsClickInterface;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_WifiPrintsActivity;
import com.synetec.handscannerupdate.utils.VendorCoderuleUtils;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.make.mvp.AOGMakeCallback;
import com.synetec.wms.task.make.mvp.AOGMakeModel;
import com.synetec.wms.task.tiling.adapter.TilingAdapter;
import com.synetec.wms.task.tiling.modle.TilingModle;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TilingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TilingAdapter.TilingOnClick {

    /**
     * Besides being a button, tv_tilingOk carries state: handlers compare its text against "开始贴码",
     * "贴码完成" and "上架" to decide what a tap or a scan may do, so those literals must stay in step
     * everywhere they appear.
     */
    TextView title, tv_all, tv_docno, tv_source, tv_working, tv_whid, tv_tally, tv_tilingOk, tv_grounding, tv_selectNums,tv_linkName,tv_linkTel;
    LinearLayout lr_myPack, lr_scan, lr_bottom, lr_yetLink;
    RelativeLayout rl_null;
    EditText et_code;
    /**
     * Rows of the task as TilingModle objects, cast back wherever they are read; the same list
     * instance is handed to TilingAdapter, so it is mutated in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<Object> mList = new ArrayList<>();
    ListView lv;
    /**
     * Set when the user submits the search box; the next task load then sends the typed text as
     * keyword, and both load callbacks clear it again so later reloads fetch the full task.
     */
    boolean isClickSearch;
    TilingAdapter tilingAdapter;
    View view;
    PackListModle packListModle;
    /**
     * Labels for the bottom "more" popup; onClick dispatches on the selected label's text, so each
     * entry here must match a case string there exactly.
     */
    List<Object> btnList = new ArrayList<>();
    /**
     * Lets the first task-load response, success or failure, initialise the speech engine once via
     * setBaiDuInstence.
     */
    boolean isFirst = true;
    /**
     * Supplier config states for the TallyingGoods_WMS and Barcode_WMS bill types, filled
     * asynchronously in setHeadDatas and compared against "1"; they stay null until that config
     * call answers.
     */
    String TallyingGoods_WMSConfig, Barcode_WMSConfig;
    /**
     * tasksourcebillid, tasksourcebilltype and companyid come from the first header row of the
     * task load; wmsPrintDataSource and SI_WMSConfig come from the supplier config and feed
     * printing and the put-on-shelf decisions.
     */
    String tasksourcebillid, tasksourcebilltype, companyid, wmsPrintDataSource,SI_WMSConfig;
    AOGMakeModel aogMakeModel;
    /**
     * Guards against duplicate requests: a handler sets it false before sending, and the matching
     * callback sets it true in both success and failure, while taps in between only show the
     * loading dialog again.
     */
    private boolean isButtonClick = true;//true可以点击按钮
    /**
     * Read from the task-load response; when it is "1" and the header state is "1", setHeadDatas
     * hides the bottom bar.
     */
    String existsPutOnShelf = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is kept in a field because onResume passes it to BuleScanPDASetDialog for
        // its Bluetooth scanner controls.
        view = LayoutInflater.from(this).inflate(R.layout.activity_tiling, null);
        setContentView(view);
        // Every request below reads packListModle.taskId, so the activity must be started with
        // this extra.
        packListModle = (PackListModle) getIntent().getSerializableExtra("packListModle");
        initView();
    }

    public void initView() {
        // Used by setHeadDatas to fetch the supplier configuration for the task's company.
        aogMakeModel = new AOGMakeModel();
        title = (TextView) findViewById(com.synetec.common.R.id.title);
        lr_yetLink = (LinearLayout) findViewById(R.id.lr_yetLink);
        tv_linkName = (TextView) findViewById(R.id.tv_linkName);
        tv_linkTel = (TextView) findViewById(R.id.tv_linkTel);
        tv_all = (TextView) findViewById(R.id.tv_all);
        rl_null = (RelativeLayout) findViewById(R.id.rl_null);
        tv_docno = (TextView) findViewById(R.id.tv_docno);//单号
        tv_source = (TextView) findViewById(R.id.tv_source);//租户
        tv_working = (TextView) findViewById(R.id.tv_working);//工区
        tv_whid = (TextView) findViewById(R.id.tv_whid);//仓库
        tv_tally = (TextView) findViewById(R.id.tv_tally);//清点员
        lr_myPack = (LinearLayout) findViewById(R.id.lr_myPack);
        lr_scan = (LinearLayout) findViewById(R.id.lr_scan);
        et_code = (EditText) findViewById(R.id.et_code);
        lr_bottom = (LinearLayout) findViewById(R.id.lr_bottom);
        tv_selectNums = (TextView) findViewById(R.id.tv_selectNums);
        tv_tilingOk = (TextView) findViewById(R.id.tv_tilingOk);
        tv_grounding = (TextView) findViewById(R.id.tv_grounding);


        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
        // The adapter gets the mList instance itself, so the reorderings and field updates done
        // here show up after notifyDataSetChanged.
        tilingAdapter = new TilingAdapter(this, mList);
        tilingAdapter.setAOGMakeOnClick(this);
        // Hands the bottom bar and main button to the adapter with flag false; the task-load
        // callback later passes true only when the header state is "1".
        tilingAdapter.getTopParamt(lr_bottom, tv_tilingOk, false);
        lv.setAdapter(tilingAdapter);

        findViewById(R.id.img_scan).setOnClickListener(this);
        tv_tilingOk.setOnClickListener(this);
        tv_grounding.setOnClickListener(this);
        // The shared title layout's search area is hidden; searching here goes through et_code
        // instead.
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.img_more_bottom).setOnClickListener(this);
        // These three labels are the only actions the popup offers, and each one is handled by
        // name in onClick.
        btnList.add("同步任务数");
        btnList.add("异常反馈");
        btnList.add("批量打印条码");
        // Key handling is registered before the first load so et_code submissions work as soon as
        // the screen appears.
        setSearchData();
        onRefresh();
    }

    public void setSearchData() {
        // The callback receives the submitted et_code text; its meaning depends on the tenant, as
        // the branch below shows.
        editSearchKey(this, et_code, new BaseResult() {
            @Override
            public void sucess(Object object) {
                // For tenant rentid "50474" a submission counts as a scan: it is accepted only
                // while the bottom bar is visible and the button reads "贴码完成" or "上架", is parsed
                // by ScanDataAnalysis and sent as a one-unit scan.
                if (StringUtil.isSame(mUser.rentid, "50474")) {
                    if (lr_bottom.getVisibility() == View.VISIBLE) {
                        if (StringUtil.isSame(tv_tilingOk.getText().toString(), "贴码完成") || StringUtil.isSame(tv_tilingOk.getText().toString(), "上架")) {
                            ScanDataAnalysis.scanValue(object.toString(), new ResultCallback2() {
                                @Override
                                public void sucess(String productCode, String barcodePIDStr, String emunCode, String saveCode) {
                                    // tag 1 with quantity "1" and no detail id is the plain scan
                                    // form; saveCode feeds the barcode-rule lookup in the request.
                                    getBarcodeTaskActionScanProductBarcode(1, "1", productCode, "", saveCode);
                                }
                            });
                        }
                    }
                } else {
                    // For every other tenant the submitted text filters the list: the flag makes
                    // the reload send it as keyword.
                    isClickSearch = true;
                    onRefresh();
                }
            }

            @Override
            public void failue() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the scan case assigns intent, and it starts its own activity for a result, so the
        // check after the switch keeps it from being launched a second time.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_scan:
                intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                // Request code 99 is matched in onActivityResult, which reads the scanned code and
                // applies the same state gate as hardware scans.
                startActivityForResult(intent, 99);
                break;
            case R.id.img_more_bottom:
                // The popup reports the tapped position; the label at that position in btnList
                // selects the action.
                MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        switch (btnList.get(position).toString()) {
                            case "批量打印条码":
                                // Batch printing records one AOGMakeModle per row, with the row's
                                // target qty as confirmqty, and stores the list in AppContext
                                // under "aogPrints" with the user name for the printing code to
                                // read.
                                aogPrints.clear();
                                for (int i = 0; i < mList.size(); i++) {
                                    AOGMakeModle aogMakeModle = new AOGMakeModle();
                                    aogMakeModle.prodid = ((TilingModle) mList.get(i)).prodid;
                                    aogMakeModle.whid = ((TilingModle) mList.get(i)).whid;
                                    aogMakeModle.confirmqty = ((TilingModle) mList.get(i)).qty;
                                    aogPrints.add(aogMakeModle);
                                }
                                AppContext.getInstance().put("aogPrints", aogPrints);
                                AppContext.getInstance().put("barcodeUserName", mUser.username);
                                List<Produce> cDatas1 = new ArrayList<>();
                                // Tenants "90203", "29990" and "12464" print through
                                // TSC_WifiPrintsActivity with a full Produce per row; all other
                                // tenants pass a comma-joined product id list to
                                // BillsAndWifiPrintConnUpdateUtils.
                                if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")) {
                                    for (int i = 0; i < mList.size(); i++) {
                                        TilingModle tilingModle = (TilingModle) mList.get(i);
                                        Produce cData = new Produce();
                                        cData.prodname = tilingModle.prodname;
                                        cData.prodid = tilingModle.prodid;
                                        cData.prodcode = tilingModle.prodcode;
                                        cData.drowingno = tilingModle.drowingno;
                                        cData.fitcar = tilingModle.fitcar;
                                        cData.prodarea = tilingModle.prodarea;
                                        cData.spec = tilingModle.spec;
                                        cData.featurecodes = tilingModle.featurecodes;
                                        // The number of labels for a row comes from its target qty
                                        // parsed as an integer.
                                        cData.printNumber = MyIntegerUtils.parseInt(tilingModle.qty);
                                        cData.任务员 = "";
                                        cData.包装数 = tilingModle.packnumber;
                                        cData.whidname = tilingModle.storename;
                                        cData.whid = tilingModle.whid;
                                        cData.qty = tilingModle.qty;
                                        cData.stkid = tilingModle.stkid;
                                        cData.barcode = tilingModle.barcode;
                                        // The company code comes from the first header row, and
                                        // only once a task load has filled dtHeaders.
                                        if (dtHeaders != null && dtHeaders.size() != 0) {
                                            cData.companyCode = dtHeaders.get(0).companycode;
                                        }
                                        cDatas1.add(cData);
                                    }
                                    Intent intent = new Intent(TilingActivity.this, TSC_WifiPrintsActivity.class);
                                    intent.putExtra("TYPE_PRINT", "TYPE_PROD");
                                    intent.putExtra("data", (Serializable) cDatas1);//要传递的值
                                    startActivity(intent);
                                } else {
                                    // Builds the id list with commas between entries and none
                                    // trailing: rows with prodid 11, 12 and 13 give "11,12,13".
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < mList.size(); i++) {
                                        sb.append(((TilingModle) mList.get(i)).prodid);
                                        if (i != mList.size() - 1) {
                                            sb.append(",");
                                        }
                                    }
                                    // Passes the print data source from the supplier config and
                                    // the source bill id from the header, so both should already
                                    // be loaded.
                                    BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(TilingActivity.this, wmsPrintDataSource, null, 6, sb.toString(), "", "", tasksourcebillid);
                                }
                                break;
                            case "同步任务数":
                                // Syncing the task count only makes sense once labelling has
                                // started, which the button text "开始贴码" shows it has not.
                                if (StringUtil.isSame(tv_tilingOk.getText().toString(), "开始贴码")) {
                                    ToastUtil.showToast("请先开始任务！");
                                } else {
                                    if (isButtonClick) {
                                        isButtonClick = false;
                                        getBarcodeTaskActionCreateBarcodeDetailToTaskUsers();
                                    } else {
                                        // A request is still running, so the tap just brings the
                                        // loading dialog back.
                                        showLoadDialog();
                                    }
                                }
                                break;
                            case "异常反馈":
                                // Abnormal feedback sends the source bill fields and, on success,
                                // closes the screen.
                                if (isButtonClick) {
                                    isButtonClick = false;
                                    getTallyingGoodsTaskActionAbnormalFeedback();
                                } else {
                                    showLoadDialog();
                                }
                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                break;
            case R.id.tv_tilingOk:
                // The main button has three meanings: "上架" checks the put-on-shelf quantity first,
                // "开始贴码" starts the task, and any other text, such as "贴码完成", tries to complete
                // labelling.
                if (StringUtil.isSame(tv_tilingOk.getText().toString(), "上架")) {
                    getTallyingGoodsTaskActionBeforePutOnShelfQty();
                } else if (StringUtil.isSame(tv_tilingOk.getText().toString(), "开始贴码")) {
                    if (isButtonClick) {
                        isButtonClick = false;
                        getTaskActionUpdateTaskState();
                    } else {
                        showLoadDialog();
                    }
                } else {
                    // Any row whose target qty differs numerically from its confirmed count stops
                    // completion: for example qty 10 with confirmqty 8 opens makeOkDialog, while
                    // "10" and "10.0" compare equal after parsing.
                    boolean isDifference = false;
                    for (int i = 0; i < mList.size(); i++) {
                        if (MyIntegerUtils.parseDouble(((TilingModle) mList.get(i)).qty) != MyIntegerUtils.parseDouble(((TilingModle) mList.get(i)).confirmqty)) {
                            isDifference = true;
                            break;
                        }
                    }
                    if (isDifference) {
                        makeOkDialog();
                    } else {
                        // All rows match, so the task is completed directly, behind the same
                        // double-send guard.
                        if (isButtonClick) {
                            isButtonClick = false;
                            getBarcodeTaskActionCompleteBarcodeTask();
                        } else {
                            showLoadDialog();
                        }
                    }
                }
                break;
            case R.id.tv_grounding:
                groundingDialog();
                break;
        }
        if (intent != null) {
            if (v.getId() != R.id.img_scan) {
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The broadcast scanner is registered here and unregistered in onPause, so scans reach
        // this screen only while it is in the foreground.
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String s, String barcodePIDStr, String s1, String s2) {
                // A scan counts only while the bottom bar is shown and labelling is running or
                // ready for shelving; otherwise it is ignored without feedback.
                if (lr_bottom.getVisibility() == View.VISIBLE) {
                    if (StringUtil.isSame(tv_tilingOk.getText().toString(), "贴码完成") || StringUtil.isSame(tv_tilingOk.getText().toString(), "上架")) {
                        // The code is echoed into the search box so the operator sees what was
                        // read before it is sent as a one-unit scan.
                        et_code.setText(s);
                        getBarcodeTaskActionScanProductBarcode(1, "1", s, "", s2);
                    }
                }
            }
        });
        // Binds the Bluetooth scanner setup controls inside the root view kept from onCreate.
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(this, view);
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(String ss, final String barcodePIDStr, String emunCode, final String saveCode) {
                // Bluetooth scans go through the same gate and request as broadcast scans.
                if (lr_bottom.getVisibility() == View.VISIBLE) {
                    if (StringUtil.isSame(tv_tilingOk.getText().toString(), "贴码完成") || StringUtil.isSame(tv_tilingOk.getText().toString(), "上架")) {
                        et_code.setText(ss);
                        getBarcodeTaskActionScanProductBarcode(1, "1", ss, "", saveCode);
                    }
                }
            }

            @Override
            public void bleSucess() {
                // Connection success and failure are reflected in the Bluetooth icon state, 1 and
                // -1.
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
        // Clearing the Bluetooth callback keeps the singleton from delivering scans to a paused
        // screen.
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }

    /**
     * The single reload entry point used after searches, syncs, edits and returning from photo
     * screens.
     */
    public void onRefresh() {
        getBarcodeTaskActionGetBarcodeTaskByTaskId();
    }

    /**
     * Row taps do nothing; row actions reach the activity through the TilingAdapter.TilingOnClick
     * methods further down.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * tag is passed through to the OK handler: 1 adjusts the confirmed count through the scan
     * endpoint, any other value changes the target quantity through EditDetailOverQty.
     */
    public void editProdNumDialog(int tag, TilingModle tilingModle) {
        final Dialog dialog = new Dialog(this,
                R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_edit_prodnum, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        // Showing is skipped when the activity is finishing, which avoids attaching a window to a
        // dead activity.
        if (!dialog.isShowing() && !TilingActivity.this.isFinishing()) {
            dialog.show();
        }
        lisnerItemEditProd(tag, view, dialog, tilingModle);

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Stretches the dialog to the full display width.
        lp.width = (int) (display.getWidth() * 1.0); // 设置宽度
        dialog.getWindow().setAttributes(lp);
        // Not cancelable, so it closes only through its own cancel, close or OK buttons.
        dialog.setCancelable(false);
    }

    public void lisnerItemEditProd(final int tag, View view, final Dialog dialog, final TilingModle tilingModle) {
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the EditText inside the
        // dialog window.
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        ImageView imgX = (ImageView) view.findViewById(R.id.img_x);
        ImageView imgTitle = (ImageView) view.findViewById(R.id.img_title);
        TextView tvCode = (TextView) view.findViewById(R.id.tv_code);
        TextView tvProdInfo = (TextView) view.findViewById(R.id.tv_prodInfo);
        TextView tvNumsTag = (TextView) view.findViewById(R.id.tv_numsTag);
        TextView tvNums = (TextView) view.findViewById(R.id.tv_nums);
        final TextView tv_onlyNums = (TextView) view.findViewById(R.id.tv_onlyNums);
        final EditText et_addNums = (EditText) view.findViewById(R.id.et_addNums);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        tvNumsTag.setText("贴码数");
        MyUILUtils.displayProdImage(tilingModle.defaultimage, imgTitle);
        tvCode.setText(tilingModle.prodcode + " " + tilingModle.prodname);
        tvProdInfo.setText(tilingModle.drowingno + " " + tilingModle.fitcar + " " + tilingModle.prodarea + " " + tilingModle.spec + " " + tilingModle.featurecodes);
        // tvNums shows the row's target quantity and tv_onlyNums its confirmed count; the OK
        // checks compare against these values.
        tvNums.setText(tilingModle.qty);
        tv_onlyNums.setText(tilingModle.confirmqty);
        et_addNums.setSelectAllOnFocus(true);

        // Focus and the keyboard are requested after 200 ms, once the just-shown dialog window is
        // ready to take input.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_addNums.setFocusable(true);
                et_addNums.setFocusableInTouchMode(true);
                et_addNums.requestFocus();
                KeyBoardUtil.showSoftInput(et_addNums);
            }
        }, 200L);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry is refused with a toast and the dialog stays open.
                if (StringUtil.isEmpty(et_addNums.getText().toString())) {
                    ToastUtil.showToast("追加数不能为空");
                    return;
                }
                // A positive entry with tag 1 may not push the confirmed count past the target:
                // with confirmed 8 and target 10, entering 3 gives 11 and is refused, while 2
                // gives 10 and is sent; with other tags no upper limit is checked.
                if (MyIntegerUtils.parseDouble(et_addNums.getText().toString()) > 0) {
                    if (tag == 1) {
                        if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(tv_onlyNums.getText().toString(), et_addNums.getText().toString())) > MyIntegerUtils.parseDouble(tilingModle.qty)) {
                            ToastUtil.showToast("贴码数+追加数不能超过目标数量");
                            return;
                        }
                        getBarcodeTaskActionScanProductBarcode(2, et_addNums.getText().toString(), tilingModle.barcode, tilingModle.detailid, "");
                    } else {
                        getTallyingGoodsTaskActionEditDetailOverQty(tilingModle.detailid, et_addNums.getText().toString(), tilingModle.barcode);
                    }
                } else {
                    // Zero or a negative entry may not take the confirmed count below 0: confirmed
                    // 3 with -5 gives -2 and is refused, while -3 gives 0 and is sent; 0 itself
                    // passes and is sent too.
                    if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(tv_onlyNums.getText().toString(), et_addNums.getText().toString())) < 0) {
                        ToastUtil.showmToast(TilingActivity.this, "贴码数-追加数不能小于0");
                        return;
                    }
                    if (tag == 1) {
                        getBarcodeTaskActionScanProductBarcode(2, et_addNums.getText().toString(), tilingModle.barcode, tilingModle.detailid, "");
                    } else {
                        getTallyingGoodsTaskActionEditDetailOverQty(tilingModle.detailid, et_addNums.getText().toString(), tilingModle.barcode);
                    }
                }
                // The dialog closes as soon as the request is sent, without waiting for its
                // result.
                if (dialog != null && dialog.isShowing()) {
                    if (!TilingActivity.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    if (!TilingActivity.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        imgX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    if (!TilingActivity.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Shown when completion finds a count mismatch; it offers abnormal feedback, syncing the
     * labelled counts back to the purchase document, or cancelling.
     */
    public void makeOkDialog() {
        final Dialog dialogHandle = new Dialog(this,
                R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_aog_yet, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);

        if (!dialogHandle.isShowing() && !TilingActivity.this.isFinishing()) {
            dialogHandle.show();
        }
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogHandle.getWindow().getAttributes();
        // Fills the whole display so the choice sheet covers the screen.
        lp.height = (int) (display.getHeight() * 1.0); // 设置高度
        lp.width = (int) (display.getWidth() * 1.0); // 设置宽度
        dialogHandle.getWindow().setAttributes(lp);
        dialogHandle.setCancelable(false);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ImageView imgX = (ImageView) view.findViewById(R.id.img_x);
        TextView tvTag1 = (TextView) view.findViewById(R.id.tv_tag1);
        TextView tvTag2 = (TextView) view.findViewById(R.id.tv_tag2);
        TextView tvTag3 = (TextView) view.findViewById(R.id.tv_tag3);

        tvTitle.setText("当前贴码数量和任务数不一致，请选择处理方式");
        tvTag1.setText("异常反馈");
        tvTag2.setText("同步贴码数");
        tvTag3.setText("取消");

        imgX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing()) {
                    if (!TilingActivity.this.isFinishing()) {
                        dialogHandle.dismiss();
                    }
                }
            }
        });

        tvTag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only when a request actually starts; while the guard is
                // closed it stays open behind the loading dialog.
                if (isButtonClick) {
                    isButtonClick = false;
                    getTallyingGoodsTaskActionAbnormalFeedback();
                    if (dialogHandle != null && dialogHandle.isShowing()) {
                        if (!TilingActivity.this.isFinishing()) {
                            dialogHandle.dismiss();
                        }
                    }
                } else {
                    showLoadDialog();
                }
            }
        });

        tvTag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isButtonClick) {
                    isButtonClick = false;
                    // Its success callback finishes the activity, so the operator leaves the task
                    // after choosing this.
                    getBarcodeTaskActionSynchBarcodeDetailToPurchase();
                    if (dialogHandle != null && dialogHandle.isShowing()) {
                        if (!TilingActivity.this.isFinishing()) {
                            dialogHandle.dismiss();
                        }
                    }
                } else {
                    showLoadDialog();
                }
            }
        });

        tvTag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing()) {
                    if (!TilingActivity.this.isFinishing()) {
                        dialogHandle.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Offers to create a put-on-shelf task for the listed rows, reusing the three-option layout
     * with the first option hidden.
     */
    public void groundingDialog() {
        final Dialog dialogHandle = new Dialog(this,
                R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_aog_yet, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);

        if (!dialogHandle.isShowing() && !TilingActivity.this.isFinishing()) {
            dialogHandle.show();
        }
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogHandle.getWindow().getAttributes();
        lp.height = (int) (display.getHeight() * 1.0); // 设置高度
        lp.width = (int) (display.getWidth() * 1.0); // 设置宽度
        dialogHandle.getWindow().setAttributes(lp);
        dialogHandle.setCancelable(false);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ImageView imgX = (ImageView) view.findViewById(R.id.img_x);
        TextView tvTag1 = (TextView) view.findViewById(R.id.tv_tag1);
        TextView tvTag2 = (TextView) view.findViewById(R.id.tv_tag2);
        TextView tvTag3 = (TextView) view.findViewById(R.id.tv_tag3);

        // Both totals are built with MyDoubleUtils.add: number gets "1" per row and proNums each
        // row's target qty, so the title reports the row count and the summed quantity.
        String number = "";
        String proNums = "";
        for (int i = 0; i < mList.size(); i++) {
            number = MyDoubleUtils.add(number, "1");
            proNums = MyDoubleUtils.add(proNums, ((TilingModle) mList.get(i)).qty);
        }

        tvTitle.setText("是否将已贴码的" + number + "项" + proNums + "件生成上架任务？");
        tvTag1.setVisibility(View.GONE);
        tvTag2.setText("生成上架任务");
        tvTag3.setText("取消");

        imgX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing()) {
                    if (!TilingActivity.this.isFinishing()) {
                        dialogHandle.dismiss();
                    }
                }
            }
        });

        // The dialog stays open while the request runs; the success callback finishes the
        // activity, and on failure the dialog remains for a retry or cancel.
        tvTag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isButtonClick) {
                    isButtonClick = false;
                    getPutOnShelfTaskActionCreatePutOnShelfTask();
                } else {
                    showLoadDialog();
                }
            }
        });

        tvTag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing()) {
                    if (!TilingActivity.this.isFinishing()) {
                        dialogHandle.dismiss();
                    }
                }
            }
        });
    }


    //异常反馈
    protected void getTallyingGoodsTaskActionAbnormalFeedback() {
        // The source bill type and id come from the header of the last successful load, so before
        // one they are still null.
        showLoadDialog();
        Paramats paramats = new Paramats(
                "TallyingGoodsTaskAction.AbnormalFeedback", mUser.rentid);
        paramats.setParameter("refBillType", tasksourcebilltype);
        paramats.setParameter("refBillId", tasksourcebillid);
        paramats.setParameter("taskId", packListModle.taskId);

        ApiCaller2 api = new ApiCaller2(new GetTallyingGoodsTaskActionAbnormalFeedback(
                this));
        api.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetTallyingGoodsTaskActionAbnormalFeedback extends DefaultHttpCallback {

        public GetTallyingGoodsTaskActionAbnormalFeedback(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            // The analytics event is logged whenever a response arrives, before the result is
            // checked.
            MobclickAgent.onEvent(TilingActivity.this, "tiling_abnormal", UmengparameterUtils.setParameter());
            if (value != null) {
                // A successful feedback ends the labelling session by closing the screen.
                finish();
            } else {
                ToastUtil.showToast(TilingActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            // Error responses carry a Message to show; an unparseable body falls back to the
            // generic server error string.
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(TilingActivity.this, value.Message);
            } else {
                ToastUtil.showToast(TilingActivity.this, getString(R.string.server_error));
            }
        }
    }


    //判断是否可以上架
    protected void getTallyingGoodsTaskActionBeforePutOnShelfQty() {
        // Asked before shelving; the outcome decides between completing labelling and correcting
        // the put-on-shelf quantity.
        showLoadDialog();
        Paramats paramats = new Paramats(
                "TallyingGoodsTaskAction.BeforePutOnShelfQty", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);

        ApiCaller2 api = new ApiCaller2(new GetTallyingGoodsTaskActionBeforePutOnShelfQty(
                this));
        api.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetTallyingGoodsTaskActionBeforePutOnShelfQty extends DefaultHttpCallback {

        public GetTallyingGoodsTaskActionBeforePutOnShelfQty(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                // The check passed, so labelling is completed, and that callback decides whether
                // to finish or offer a put-on-shelf notice.
                getBarcodeTaskActionCompleteBarcodeTask();
            } else {
                ToastUtil.showToast(TilingActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(TilingActivity.this, value.Message);
                // A failure with State 2 triggers the put-on-shelf quantity update, which reloads
                // the task afterwards; other failure states only show the message.
                if (value.State == 2) {
                    getPutOnShelfTaskActionUpdatePutOnShelfQty();
                } else {
                    ToastUtil.showToast(TilingActivity.this, value.Message);
                }
            } else {
                ToastUtil.showToast(TilingActivity.this, getString(R.string.server_error));
            }
        }
    }


    //同步任务数
    protected void getBarcodeTaskActionCreateBarcodeDetailToTaskUsers() {
        // Resyncs the task's barcode detail counts for the task users; allowed only after the task
        // has started.
        showLoadDialog();
        Paramats paramats = new Paramats(
                "BarcodeTaskAction.CreateBarcodeDetailToTaskUsers", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);

        ApiCaller2 api = new ApiCaller2(new GetBarcodeTaskActionCreateBarcodeDetailToTaskUsers(
                this));
        api.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetBarcodeTaskActionCreateBarcodeDetailToTaskUsers extends DefaultHttpCallback {

        public GetBarcodeTaskActionCreateBarcodeDetailToTaskUsers(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            MobclickAgent.onEvent(TilingActivity.this, "tiling_abnormal", UmengparameterUtils.setParameter());
            if (value != null) {
                // The list is reloaded so the resynced quantities appear.
                onRefresh();
            } else {
                ToastUtil.showToast(TilingActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(TilingActivity.this, value.Message);
            } else {
                ToastUtil.showToast(TilingActivity.this, getString(R.string.server_error));
            }
        }
    }


    //同步采购数
    protected void getBarcodeTaskActionSynchBarcodeDetailToPurchase() {
        // Pushes the labelled counts to the purchase document; chosen from the mismatch dialog.
        showLoadDialog();
        Paramats paramats = new Paramats(
                "BarcodeTaskAction.SynchBarcodeDetailToPurchase", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);

        ApiCaller2 api = new ApiCaller2(new GetBarcodeTaskActionSynchBarcodeDetailToPurchase(
                this));
        api.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetBarcodeTaskActionSynchBarcodeDetailToPurchase extends DefaultHttpCallback {

        public GetBarcodeTaskActionSynchBarcodeDetailToPurchase(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            MobclickAgent.onEvent(TilingActivity.this, "tiling_syn_indocno", UmengparameterUtils.setParameter());
            if (value != null) {
                finish();
            } else {
                ToastUtil.showToast(TilingActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(TilingActivity.this, value.Message);
            } else {
                ToastUtil.showToast(TilingActivity.this, getString(R.string.server_error));
            }
        }
    }


    //开始贴码
    protected void getTaskActionUpdateTaskState() {
        // Marks the task as started on the server; chosen when the button reads "开始贴码".
        showLoadDialog();
        Paramats paramats = new Paramats(
                "TaskAction.UpdateTaskState", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);

        ApiCaller2 api = new ApiCaller2(new GetTaskActionUpdateTaskState(
                this));
        api.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {

        public GetTaskActionUpdateTaskState(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                // On success the screen switches into labelling mode locally, without a reload:
                // details and bottom bar shown, placeholder and put-on-shelf button hidden, and
                // the button relabelled "贴码完成".
                rl_null.setVisibility(View.GONE);
                lr_yetLink.setVisibility(View.VISIBLE);
                lr_myPack.setVisibility(View.VISIBLE);
                lr_bottom.setVisibility(View.VISIBLE);
                tv_grounding.setVisibility(View.GONE);
                tv_tilingOk.setText("贴码完成");
                // The same rule as in setHeadDatas: with TallyingGoods and Barcode configs both
                // "1" and SI not "1", the button becomes "上架"; the inner check passes because the
                // text was just set to "贴码完成".
                if (StringUtil.isSame(TallyingGoods_WMSConfig, "1")) {
                    if (StringUtil.isSame(Barcode_WMSConfig, "1")) {
                        if (!StringUtil.isSame(SI_WMSConfig,"1")) {
                            if (!StringUtil.isSame(tv_tilingOk.getText().toString(), "开始贴码")) {
                                tv_tilingOk.setText("上架");
                            }
                        }
                    }
                }
            } else {
                ToastUtil.showToast(TilingActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(TilingActivity.this, value.Message);
            } else {
                ToastUtil.showToast(TilingActivity.this, getString(R.string.server_error));
            }
        }
    }


    //贴码完成
    protected void getBarcodeTaskActionCompleteBarcodeTask() {
        // Completes labelling for the task; reached from the main button when counts match, or
        // after the put-on-shelf check succeeds.
        showLoadDialog();
        Paramats paramats = new Paramats(
                "BarcodeTaskAction.CompleteBarcodeTask", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);

        ApiCaller2 api = new ApiCaller2(new GetBarcodeTaskActionCompleteBarcodeTask(
                this));
        api.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetBarcodeTaskActionCompleteBarcodeTask extends DefaultHttpCallback {

        public GetBarcodeTaskActionCompleteBarcodeTask(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            MobclickAgent.onEvent(TilingActivity.this, "tiling_aduit", UmengparameterUtils.setParameter());
            if (value != null) {
                ToastUtil.showToast(TilingActivity.this, value.Message);
                // The response's isPutOnShelf data field tells whether the server already created
                // putting away; "1" means nothing more to do here.
                if (StringUtil.isSame(value.getDataFieldValue("isPutOnShelf"), "1")) {
                    //已生成上架，提交就退出
                    finish();
                } else {
                    //未生成上架通知
                    if (StringUtil.isSame(SI_WMSConfig, "1")) {
                        //生成上架通知
                        if (comfirmDialog == null) {
                            comfirmDialog = DialogUtil.getConfirmDialogCancleOnClick(TilingActivity.this, "贴码完成，是否产生上架通知？", new DialogUtilsClickInterface() {
                                @Override
                                public void sucess() {
                                    getPutOnShelfTaskActionCreatePutOnShelfTask();
                                }

                                @Override
                                public void cancle() {
                                    finish();
                                }
                            }, false);
                            if (comfirmDialog != null && !comfirmDialog.isShowing() && !TilingActivity.this.isFinishing()) {
                                comfirmDialog.show();
                            }
                        }
                    } else {
                        //默认没启动，直接退出
                        finish();
                    }
                }
            } else {
                ToastUtil.showToast(TilingActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(TilingActivity.this, value.Message);
            } else {
                ToastUtil.showToast(TilingActivity.this, getString(R.string.server_error));
            }
        }
    }


    //修改上架数量
    protected void getPutOnShelfTaskActionUpdatePutOnShelfQty() {
        // Corrects the put-on-shelf quantity after the pre-shelf check reports State 2;
        // isAllDetail "0" is the only value this screen sends.
        showLoadDialog();
        Paramats paramats = new Paramats(
                "PutOnShelfTaskAction.UpdatePutOnShelfQty", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("isAllDetail", "0");

        ApiCaller2 api = new ApiCaller2(new GetPutOnShelfTaskActionUpdatePutOnShelfQty(
                this));
        api.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetPutOnShelfTaskActionUpdatePutOnShelfQty extends DefaultHttpCallback {

        public GetPutOnShelfTaskActionUpdatePutOnShelfQty(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(TilingActivity.this, value.Message);
            } else {
                ToastUtil.showToast(TilingActivity.this, getString(R.string.server_error));
            }
            // The reload runs after any success response, including one whose body could not be
            // parsed.
            onRefresh();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(TilingActivity.this, value.Message);
            } else {
                ToastUtil.showToast(TilingActivity.this, getString(R.string.server_error));
            }
        }
    }


    //获取任务详情接口
    private void getBarcodeTaskActionGetBarcodeTaskByTaskId() {
        // Loads the whole task in one page of up to 1000 rows; the keyword is sent only right
        // after a search submission.
        showLoadDialog();
        Paramats paramats = new Paramats(
                "BarcodeTaskAction.GetBarcodeTaskByTaskId", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("keyword", isClickSearch ? et_code.getText().toString() : "");
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1000;
        paramats.Pager = pager;
        ApiCaller2 apiCaller = new ApiCaller2(
                new GetTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskId(this));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskId extends DefaultHttpCallback {

        public GetTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskId(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Speech is initialised on the first response so scan feedback can be spoken
            // afterwards.
            if (isFirst == true) {
                isFirst = false;
                setBaiDuInstence();
            }
            dismissLoadDialog();
            isClickSearch = false;
            // The list is cleared before parsing, so an unparseable response leaves it empty.
            mList.clear();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            List<TilingModle> tilingChild = null;
            if (value != null) {
                // Headers are kept in a field because printing later reads the first header's
                // company code.
                dtHeaders = value.getPersons("dtHeader", TilingModle.class);
                List<TilingModle> tiling = value.getPersons("dtDetail", TilingModle.class);
                tilingChild = value.getPersons("dtDetailRelation", TilingModle.class);
                // Read before setHeadDatas, which uses it to decide whether state "1" keeps the
                // bottom bar.
                existsPutOnShelf = value.getDataFieldValue("existsPutOnShelf");
                if (tiling != null && tiling.size() != 0) {
                    mList.addAll(tiling);
                }
                setHeadDatas(dtHeaders);
                // With null, setFinishData only moves rows whose confirmed count equals their
                // target to the end of the list.
                setFinishData(null);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            // The adapter flag is true only for header state "1"; a missing header or any other
            // state passes false.
            if (dtHeaders != null && dtHeaders.size() != 0) {
                if (StringUtil.isSame(dtHeaders.get(0).state, "1")) {
                    tilingAdapter.getTopParamt(lr_bottom, tv_tilingOk, true);
                } else {
                    tilingAdapter.getTopParamt(lr_bottom, tv_tilingOk, false);
                }
            } else {
                tilingAdapter.getTopParamt(lr_bottom, tv_tilingOk, false);
            }
            // Each relation row is attached to the detail row whose detailid equals its
            // orderdetailid, so a detail "D1" collects every relation row pointing at "D1"; with
            // no relation table nothing is attached.
            for (int i = 0; i < mList.size(); i++) {
                if (tilingChild != null) {
                    for (int j = 0; j < tilingChild.size(); j++) {
                        if (StringUtil.isSame(((TilingModle) mList.get(i)).detailid, tilingChild.get(j).orderdetailid)) {
                            ((TilingModle) mList.get(i)).listChains.add(tilingChild.get(j));
                        }
                    }
                }
            }
            tilingAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            if (isFirst == true) {
                isFirst = false;
                setBaiDuInstence();
            }
            dismissLoadDialog();
            isClickSearch = false;
            // A failed load empties the list and passes false to the adapter, so no stale rows
            // stay on screen.
            mList.clear();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(getApplicationContext(), value.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            tilingAdapter.getTopParamt(lr_bottom, tv_tilingOk, false);
            tilingAdapter.notifyDataSetChanged();
        }
    }


    //贴码
    private void getBarcodeTaskActionScanProductBarcode(int tag, String currentQty, String barcode, String detailid, String saveCode) {
        // tag 1 is a scan of one unit; tag 2 is a manual adjustment from the edit dialog and also
        // sends the row's detail id.
        showLoadDialog();
        Paramats paramats = new Paramats(
                "BarcodeTaskAction.ScanProductBarcode", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("barcode", barcode);//商品条码
        // The barcode rule is looked up from the raw scanned code; manual adjustments pass an
        // empty saveCode.
        paramats.setParameter("barcoderule", VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(saveCode));//条码规则
        paramats.setParameter("currentQty", currentQty);//条码数量
        if (tag == 2) {
            paramats.setParameter("detailid", detailid);
        }
        ApiCaller2 apiCaller = new ApiCaller2(
                new GetBarcodeTaskActionScanProductBarcode(this, tag));
        apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetBarcodeTaskActionScanProductBarcode extends DefaultHttpCallback {
        int tag;

        public GetBarcodeTaskActionScanProductBarcode(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (tag == 1) {
                MobclickAgent.onEvent(TilingActivity.this, "tiling_scan", UmengparameterUtils.setParameter());
            } else {
                MobclickAgent.onEvent(TilingActivity.this, "tiling_edit_nums", UmengparameterUtils.setParameter());
            }
            // Returned detail rows are merged into the existing rows, matched on prodid and whid,
            // by copying qty and confirmqty; the list itself is not reloaded.
            if (value != null) {
                List<TilingModle> tiling = value.getPersons("dtDetail", TilingModle.class);
                List<Object> tilingTemp = new ArrayList<>();
                if (tiling != null && tiling.size() != 0) {
                    for (int i = 0; i < tiling.size(); i++) {
                        for (int j = 0; j < mList.size(); j++) {
                            if (StringUtil.isSame(((TilingModle) mList.get(j)).prodid, tiling.get(i).prodid) && StringUtil.isSame(((TilingModle) mList.get(j)).whid, tiling.get(i).whid)) {
                                ((TilingModle) mList.get(j)).qty = tiling.get(i).qty;
                                ((TilingModle) mList.get(j)).confirmqty = tiling.get(i).confirmqty;
                                // Updated rows are collected so setFinishData can move them to the
                                // top of the list.
                                tilingTemp.add(mList.get(j));
                                if (tag == 1) {
                                    // After a scan the operator hears "完成" when the row is now
                                    // complete and "加1" otherwise: target 5 with confirmed 5 says
                                    // "完成", confirmed 4 says "加1"; manual adjustments say "成功".
                                    if (MyIntegerUtils.parseDouble(((TilingModle) mList.get(j)).qty) == MyIntegerUtils.parseDouble(((TilingModle) mList.get(j)).confirmqty)) {
                                        setVoice("完成");//完成
                                    } else {
                                        setVoice("加1");//加一
                                    }
                                } else {
                                    setVoice("成功");//成功
                                }
                            }
                        }
                    }
                    // Runs only when the response held rows; an empty dtDetail leaves order and
                    // display untouched.
                    setFinishData(tilingTemp);
                    tilingAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(getApplicationContext(), value.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            // Server State -2 plays the over-quantity sound; every other failure, including an
            // unparseable body, plays the error sound.
            if (value != null && value.State == -2) {
                setVoice("超量");//超量
            } else {
                setVoice("错误");//失败
            }

        }
    }

    /**
     * Reorders mList in two steps: rows just touched by a scan move to the front, then every row
     * whose confirmed count equals its target moves to the end, keeping relative order. With
     * [A,B,C,D], touched [C], and A and C complete, the first step gives [C,A,B,D] and the second
     * [B,D,C,A]; a touched row still short of its target ends up on top.
     */
    public void setFinishData(List<Object> tilingTemps) {
        List<Object> tilingTemp1 = new ArrayList<>();
        if (tilingTemps != null) {
            // removeAll drops every element equal to one in the touched list before they are
            // re-inserted at index 0.
            mList.removeAll(tilingTemps);
            mList.addAll(0, tilingTemps);
        }
        for (int i = 0; i < mList.size(); i++) {
            if (MyIntegerUtils.parseDouble(((TilingModle) mList.get(i)).qty) == MyIntegerUtils.parseDouble(((TilingModle) mList.get(i)).confirmqty)) {
                tilingTemp1.add(mList.get(i));
            }
        }
        mList.removeAll(tilingTemp1);
        mList.addAll(tilingTemp1);
    }


    //修改目标数量
    private void getTallyingGoodsTaskActionEditDetailOverQty(String detailId, String qty, String barcode) {
        // Changes a detail row's target quantity, chosen from the edit dialog when tag is not 1;
        // success speaks "成功" and reloads the task.
        showLoadDialog();
        Paramats paramats = new Paramats(
                "BarcodeTaskAction.EditDetailOverQty", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("currentQty", qty);
        paramats.setParameter("detailId", detailId);

        ApiCaller2 api = new ApiCaller2(new GetTallyingGoodsTaskActionEditDetailOverQty(
                this));
        api.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetTallyingGoodsTaskActionEditDetailOverQty extends DefaultHttpCallback {
        public GetTallyingGoodsTaskActionEditDetailOverQty(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                setVoice("成功");//成功
                onRefresh();
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(getApplicationContext(), value.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }


    /**
     * Header rows of the last successful task load; only the first row is read.
     */
    List<TilingModle> dtHeaders;

    public void setHeadDatas(List<TilingModle> datas) {
        // Every section is hidden first, so each state case below only switches on what it needs.
        rl_null.setVisibility(View.GONE);
        lr_yetLink.setVisibility(View.GONE);
        lr_myPack.setVisibility(View.GONE);
        lr_bottom.setVisibility(View.GONE);
        if (datas != null && datas.size() != 0) {
            companyid = datas.get(0).companyid;//租户id
            tasksourcebillid = datas.get(0).tasksourcebillid;
            tasksourcebilltype = datas.get(0).tasksourcebilltype;
            // The first header's state must be non-null, because a switch on a null String throws
            // NullPointerException.
            switch (datas.get(0).state) {
                // State "0" leaves every section hidden.
                case "0":
                    break;
                // State "1" shows the placeholder and bottom bar with the main button hidden; when
                // putting away already exists the bottom bar is hidden again.
                case "1":
                    rl_null.setVisibility(View.VISIBLE);
                    lr_bottom.setVisibility(View.VISIBLE);
                    tv_tilingOk.setVisibility(View.GONE);
                    if (StringUtil.isSame(existsPutOnShelf, "1")) {
                        tv_grounding.setVisibility(View.GONE);
                        lr_bottom.setVisibility(View.GONE);
                    }
                    break;
                // State "2" means labelling has not started, and the main button offers "开始贴码".
                case "2":
                    rl_null.setVisibility(View.VISIBLE);
                    lr_bottom.setVisibility(View.VISIBLE);
                    tv_grounding.setVisibility(View.GONE);
                    tv_tilingOk.setText("开始贴码");
                    break;
                // State "3" means labelling is in progress: details and bottom bar shown, main
                // button "贴码完成".
                case "3":
                    lr_yetLink.setVisibility(View.VISIBLE);
                    lr_myPack.setVisibility(View.VISIBLE);
                    lr_bottom.setVisibility(View.VISIBLE);
                    tv_grounding.setVisibility(View.GONE);
                    tv_tilingOk.setText("贴码完成");
                    break;
                default:
                    ToastUtil.showToast("获取清点状态信息出错，请联系管理员！");
                    break;
            }
            title.setText(datas.get(0).companyname);
            tv_linkName.setText(datas.get(0).linkman);
            tv_linkTel.setText(datas.get(0).linktel);
            tv_docno.setText(datas.get(0).tasksourcebilldocno);
            tv_source.setText(datas.get(0).companyname);
            tv_working.setText(datas.get(0).workareaname);
            tv_whid.setText(datas.get(0).whnames);
            tv_tally.setText(datas.get(0).receiver);
            // The supplier config arrives asynchronously after the header is shown, so the "上架"
            // relabel below can change the button a moment after the state case set it.
            aogMakeModel.getTaskActionGetSupplierConfig(TilingActivity.this, companyid, new AOGMakeCallback.IGetSupplierConfig() {
                @Override
                public void sucess(List<Map<String, Object>> dtConfig, String postcodetask, String printDataSource) {
                    wmsPrintDataSource = printDataSource;
                    if (dtConfig != null) {
                        for (int i = 0; i < dtConfig.size(); i++) {
                            // Config rows are matched on their billtype; a missing billtype or
                            // state is read as an empty string.
                            if (StringUtil.isSame(dtConfig.get(i).get("billtype") != null ? dtConfig.get(i).get("billtype").toString() : "", "SI_WMS")) {
                                SI_WMSConfig = (dtConfig.get(i).get("state") != null ? dtConfig.get(i).get("state").toString() : "");
                            } else if (StringUtil.isSame(dtConfig.get(i).get("billtype") != null ? dtConfig.get(i).get("billtype").toString() : "", "TallyingGoods_WMS")) {
                                TallyingGoods_WMSConfig = (dtConfig.get(i).get("state") != null ? dtConfig.get(i).get("state").toString() : "");
                            } else if (StringUtil.isSame(dtConfig.get(i).get("billtype") != null ? dtConfig.get(i).get("billtype").toString() : "", "Barcode_WMS")) {
                                Barcode_WMSConfig = (dtConfig.get(i).get("state") != null ? dtConfig.get(i).get("state").toString() : "");
                            }
                        }
                        // The button becomes "上架" when the TallyingGoods and Barcode configs are
                        // both "1" and SI is not "1", except when the task has not started yet.
                        if (StringUtil.isSame(TallyingGoods_WMSConfig, "1")) {
                            if (StringUtil.isSame(Barcode_WMSConfig, "1")) {
                                if (!StringUtil.isSame(SI_WMSConfig,"1")) {
                                    if (!StringUtil.isSame(tv_tilingOk.getText().toString(), "开始贴码")) {
                                        tv_tilingOk.setText("上架");
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Print payload shared by batch and single-label printing; each use clears it before refilling
     * and storing it in AppContext.
     */
    List<AOGMakeModle> aogPrints = new ArrayList<>();

    @Override
    public void print(TilingModle tilingModle) {
        // Single-row printing always asks for one label: confirmqty "1" here and printNumber 1
        // below, whatever the row's quantity.
        aogPrints.clear();
        AOGMakeModle aogMakeModle = new AOGMakeModle();
        aogMakeModle.prodid = tilingModle.prodid;
        aogMakeModle.whid = tilingModle.whid;
        aogMakeModle.confirmqty = "1";
        aogPrints.add(aogMakeModle);
        AppContext.getInstance().put("aogPrints", aogPrints);
        AppContext.getInstance().put("barcodeUserName", mUser.username);
        // The same tenant split as batch printing: three tenants use the TSC WiFi screen, all
        // others pass just this product id.
        if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")) {
            List<Produce> cDatas1 = new ArrayList<>();
            Produce cData = new Produce();
            cData.prodname = tilingModle.prodname;
            cData.prodid = tilingModle.prodid;
            cData.prodcode = tilingModle.prodcode;
            cData.drowingno = tilingModle.drowingno;
            cData.fitcar = tilingModle.fitcar;
            cData.prodarea = tilingModle.prodarea;
            cData.spec = tilingModle.spec;
            cData.featurecodes = tilingModle.featurecodes;
            cData.printNumber = 1;
            cData.任务员 = "";
            cData.包装数 = tilingModle.packnumber;
            cData.whidname = tilingModle.storename;
            cData.whid = tilingModle.whid;
            cData.qty = tilingModle.qty;
            cData.stkid = tilingModle.stkid;
            cData.barcode = tilingModle.barcode;
            if (dtHeaders != null && dtHeaders.size() != 0) {
                cData.companyCode = dtHeaders.get(0).companycode;
            }
            cDatas1.add(cData);
            Intent intent = new Intent(this, TSC_WifiPrintsActivity.class);
            intent.putExtra("TYPE_PRINT", "TYPE_PROD");
            intent.putExtra("data", (Serializable) cDatas1);//要传递的值
            startActivity(intent);
        } else {
            BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(TilingActivity.this, wmsPrintDataSource, null, 6, tilingModle.prodid, "", "", tasksourcebillid);
        }
    }

    @Override
    public void photo(TilingModle tilingModle) {
        // Request code 199 returning result code 3 reloads the task in onActivityResult so a new
        // picture shows up.
        Intent intent = new Intent(this, PhotographActivity.class);
        intent.putExtra("peiId", tilingModle.prodid);
        intent.putExtra("biaoTi", tilingModle.prodname);
        startActivityForResult(intent, 199);
    }

    @Override
    public void lookPic(TilingModle tilingModle) {
        // A row with no image opens the camera screen; a row with one opens the image viewer,
        // whose result code 11 for request 198 triggers a reload.
        if (StringUtil.isEmpty(tilingModle.defaultimage)) {
            Intent intent = new Intent(this, PhotographActivity.class);
            intent.putExtra("peiId", tilingModle.prodid);
            intent.putExtra("biaoTi", tilingModle.prodname);
            startActivityForResult(intent, 199);
        } else {
            Intent intent = new Intent(this, ImageDisposeActivity.class);
            intent.putExtra("peiId", tilingModle.prodid);
            intent.putExtra("pagXianShi", "1");
            startActivityForResult(intent, 198);
        }
    }

    @Override
    public void editNums(int tag, TilingModle tilingModle) {
        // Count editing uses the same gate as scans, so taps outside running labelling or shelving
        // states are ignored.
        if (lr_bottom.getVisibility() == View.VISIBLE) {
            if (StringUtil.isSame(tv_tilingOk.getText().toString(), "贴码完成") || StringUtil.isSame(tv_tilingOk.getText().toString(), "上架")) {
                editProdNumDialog(tag, tilingModle);
            }
        }
    }

    public void setBaiDuInstence() {
        // Lollipop and newer use SpeechUtils for text-to-speech; older devices fall back to the
        // Baidu engine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //初始化语音
            SpeechUtils.getInstance().initTTs(this);
        } else {
            //初始化百度语音
            BaiduSpeakUtils.getInstence().initTTs();
        }
    }

    /**
     * One player is reused for the sound clips and released before each new clip is created.
     */
    MediaPlayer mediaPlayer;
    private Dialog comfirmDialog;

    public void setVoice(String s) {
        // Spoken text is used on Lollipop and newer, except for tenants "50079" and "91757", who
        // get the clip sounds below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")) {
            SpeechUtils.getInstance().speakText(s);
        } else {
            switch (s) {
                case "错误":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.cuowu);
                    } else {
                        //不为空，就重置资源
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
                        //不为空，就重置资源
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
                        //不为空，就重置资源
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.wancheng);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "加1":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.jiayi);
                    } else {
                        //不为空，就重置资源
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.jiayi);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                // Words without a clip, such as "成功", are spoken by the Baidu engine.
                default:
                    BaiduSpeakUtils.getInstence().speak(s);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the last clip player and shuts down the speech engine chosen by the same
        // version test as setBaiDuInstence.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera scanner returns the parsed code as productId and the raw scan as
        // originalCode; the raw form goes into the barcode-rule lookup.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String code = data.getStringExtra("productId"); // 扫描的结果
            String saveCode = data.getStringExtra("originalCode");//储存的条码值
            if (code != null) {
                // Camera scans follow the same bottom-bar and button-text gate as hardware scans.
                if (lr_bottom.getVisibility() == View.VISIBLE) {
                    if (StringUtil.isSame(tv_tilingOk.getText().toString(), "贴码完成") || StringUtil.isSame(tv_tilingOk.getText().toString(), "上架")) {
                        et_code.setText(code);
                        getBarcodeTaskActionScanProductBarcode(1, "1", code, "", saveCode);
                    }
                }
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 199 && resultCode == 3) {
            //拍照返回，刷新操作
            onRefresh();
        } else if (requestCode == 198 && resultCode == 11) {
            //浏览图片回来，刷新操作
            onRefresh();
        }
    }

    //生成上架通知
    protected void getPutOnShelfTaskActionCreatePutOnShelfTask() {
        showLoadDialog();
        Paramats paramats = new Paramats("PutOnShelfTaskAction.CreatePutOnShelfTask",
                mUser.rentid);
        // taskType comes from the task passed in the intent, not from the loaded header.
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("taskType", packListModle.packType);
        ApiCaller2 api = new ApiCaller2(new GetPutOnShelfTaskActionCreatePutOnShelfTask(this));
        api.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetPutOnShelfTaskActionCreatePutOnShelfTask extends DefaultHttpCallback {
        public GetPutOnShelfTaskActionCreatePutOnShelfTask(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
               ToastUtil.showToast(TilingActivity.this, value.Message);
                // Once the put-on-shelf task exists the labelling screen closes, whether reached
                // from groundingDialog or the completion prompt.
                finish();
            } else {
                ToastUtil.showToast(TilingActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(TilingActivity.this, value.Message);
            } else {
                ToastUtil.showToast(TilingActivity.this, getString(R.string.server_error));
            }
        }
    }
}
