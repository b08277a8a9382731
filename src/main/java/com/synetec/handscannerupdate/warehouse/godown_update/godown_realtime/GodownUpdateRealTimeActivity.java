package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.blue_pda_ble.BuleScanPDASetDialog;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.adapter.GodownUpdateLvRealTimeAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.handscannerupdate.warehouse.model.OverlookGodownModle;
import com.synetec.wms.task.grounding.mvp.GodownActivityPresenter;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.utils.AddWmsPackageUserRealTimeUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * the whole realtime movement of the warehouse.
 */
public class GodownUpdateRealTimeActivity extends BaseActivity implements View.OnClickListener,
        GodownUpdateLvRealTimeAdapter.GodownUpdateCLick,
        AdapterView.OnItemClickListener, AddWmsPackageUserRealTimeUtils.WmsAddUserSucess, LineEditText.IcleanClick {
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
    List<Object> mListHlv = new ArrayList<>();
    List<GoDownUpdateModle> mList = new ArrayList<>();
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    GodownUpdateLvRealTimeAdapter godownUpdateLvAdapter;
    String whid;//warehouse ID.
    GodownUpdatePresenter godownUpdatePresenter;
    GetStockOutAndInList getStockOutAndInList;
    /**
     * Starts at 1, the only value scanTo acts on.
     */
    int scanType = 1;
    TextView tv_collaboration;
    ImageView img_moreTitle;

    MediaPlayer mediaPlayer;
    List<Object> btnList = new ArrayList<>();//list of new layout data.
    List<Object> btnList_d = new ArrayList<>();//list of new layout data.

    SharedPreferencesHelper sp;
    EditText et_skid;
    String needdelivery = "";//whether the data has a valid delivery zone.
    Gson gson;

    int docnoScanTypeTemp;
    int isScanCutCode;//whether it has wave.

    PackListInfoModle packListInfoHeadModle;

    String isinspectionprocess = "";//Whether the inspection process is on (only effective for stockout).
    List<OverlookGodownModle> listOverlook;//Not Put Warehouse scan log.
    ImageView img_more_bottom;//more.
    ImageView img_more_bottom_d;//more.

    List<Map<String, Object>> dtCollaboraorUser;//collaboration user.

    LinearLayout lr_default;//default layout.
    TextView tv_default;
    String internaldescription = "";

    GodownActivityPresenter godownActivityPresenter;
    int docnoScanType;//Lock Wave; scans go to scanTo only when 1.
    long startReqtime;
    Dialog dialogNullSkidHandle;
    boolean isFirstIn = true;

    List<AOGMakeModle> aogPrints = new ArrayList<>();//list attribute when in aog.

    // swallows the first back key press of a dialog
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        // Only the initial back press (repeat count 0) is consumed, both its down and up events,
        // so a single tap cannot dismiss the dialog; repeats from a held key still reach the
        // dialog.
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false; // forward other event.
            }
        }
    };
    //delivery zone selection popup.
    List<Object> listPupop = new ArrayList<>();
    String deliveryareaId = "";
    List<PackListInfoModle> dtHeaders;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the intent extra and sp must be set before initView(), which reads sp and
        // getStockOutAndInList.reftype. A missing extra makes that reftype read throw.
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_godown_update_real_time, null);
        setContentView(view);
        getStockOutAndInList = (GetStockOutAndInList) getIntent().getSerializableExtra("getStockOutAndInList");
        sp = new SharedPreferencesHelper(this);
        godownActivityPresenter = new GodownActivityPresenter();
        initView();
    }

    public void initView() {

        isScanCutCode = sp.getInt("isScanCutCode");

        // Written on every initView, so the flag is reset to 1 whenever this screen opens.
        sp.putInt("scan_local_serve", 1);//flag to distinguish local wms.

        btnList.add("异常登记");//new layout.
        btnList_d.add("分配发货区");//new layout.

        // The shared singleton keeps this activity as its success callback.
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

        // The adapter is built on mList itself, so changes to mList are what the list displays.
        godownUpdateLvAdapter = new GodownUpdateLvRealTimeAdapter(this, mList);
        godownUpdateLvAdapter.setGodownUpdateCLick(this);

        et_search.setIcleanClick(this);

        slideCutListView.setAdapter(godownUpdateLvAdapter);

        // Reftype 1 hides collaboration, order remark, logistics area and internal instructions.
        if (getStockOutAndInList.reftype == 1) {
            tv_collaboration.setVisibility(View.GONE);
            tv_docnoRemarkTag.setVisibility(View.GONE);
            tv_docnoRemark.setVisibility(View.GONE);
            lr_logisticsareaname.setVisibility(View.GONE);
            tv_internal_instructions.setVisibility(View.GONE);
        }

        // The search listener is attached before the first detail load, so a search submitted
        // during loading also triggers a reload.
        setSearchDatas();
        getTaskActionGetTaskDetailByTaskId(true);
    }

    public void setSearchDatas() {
        editSearchKey(this, et_search, new BaseResult() {
            @Override
            public void sucess(Object object) {
                // A submitted search reloads the goods list, passing false.
                getGodownDatas(false);
            }

            @Override
            public void failue() {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Scans are registered here and unregistered in onPause, so only the activity in front
        // receives scanner and BLE input.
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String json, final String barcodePIDStr, String pkNums, final String originalCode) {

                //collaboration dialog is open: pass the scanned user on.
                if (AddWmsPackageUserRealTimeUtils.getInstance().dialogCooperationOnly != null && AddWmsPackageUserRealTimeUtils.getInstance()
                        .dialogCooperationOnly.isShowing() && !isFinishing()) {

                    // A scan is handed to the collaboration dialog only if the decoded text splits
                    // on "@" into exactly two parts. Only the first part is passed on, and any
                    // other shape is dropped without feedback.
                    final String[] ss = StringUtil.decodeWord(json).split("@");
                    if (ss != null && ss.length == 2) {
                        AddWmsPackageUserRealTimeUtils.getInstance().setScanData(AddWmsPackageUserRealTimeUtils.getInstance().tagClick, ss[0]);//set the scan.
                    }

                } else {

                    //long tag scanning scans are currently used primarily for handling skids.
                    if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {

                        //modify for new handling trays

                        if (json.toLowerCase().contains("http") && json.toLowerCase().contains("a=hj")) {
                            String x = json.substring(json.indexOf("x=") + 2);
                            final String rcode;
                            if (x.indexOf("&") > 0) {
                                rcode = x.substring(0, x.indexOf("&"));
                            } else {
                                rcode = x;
                            }

                            // For "...a=hj&x=5&c=K9&y=1", c becomes "K9". If there is no "&" after
                            // "c=", the rest of the text is kept. An "&" at position 0 does not
                            // end the value.
                            String c = json.substring(json.indexOf("c=") + 2);
                            if (c.indexOf("&") > 0) {
                                c = c.substring(0, c.indexOf("&"));
                            }

                            // The extracted c value replaces the whole scan, so the skid field
                            // shows only that code. Scans that are not URLs go into the field
                            // unchanged.
                            json = c;
                        }

                        et_skid.setText(json);

                    } else {

                        // While the transfer dialog is open, the scan is converted with getStkid
                        // and applied to the presenter instead of to this screen.
                        if (godownActivityPresenter.dialogHandle != null && godownActivityPresenter.dialogHandle.isShowing() && !isFinishing()) {
                            // The stkid is derived from the raw scan text.
                            String mstkid = godownActivityPresenter.getStkid(json);
                            godownActivityPresenter.setStkid(mstkid);

                        } else {
                            // The search box always shows the scan. The scan is processed only
                            // while docnoScanType is 1, and otherwise nothing else happens.
                            et_search.setText(json);
                            if (docnoScanType == 1) {
                                scanTo(json, pkNums, originalCode,barcodePIDStr);
                            }
                        }
                    }
                }
            }
        });

        // BLE scanning mirrors the broadcast path above, except that it has no
        // collaboration-dialog branch.
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(this, view);//连接ble
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(String json, final String barcodePIDStr, String pkNums, final String originalCode) {

                //long-tag scan, currently mainly for picking up trays
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {

                    // Same URL handling as the broadcast path: the value of "c=" up to the next
                    // "&" becomes the skid code.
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

                    // The skid field receives either the extracted c value or the raw scan.
                    et_skid.setText(json);
                } else {

                    // While the transfer dialog is open, the BLE scan is converted to a stkid for
                    // the presenter.
                    if (godownActivityPresenter.dialogHandle != null && godownActivityPresenter.dialogHandle.isShowing() && !isFinishing()) {
                        //现在只处理弹出搬运屏转移框
                        String mstkid = godownActivityPresenter.getStkid(json);
                        godownActivityPresenter.setStkid(mstkid);

                    } else {
                        // As with the broadcast path, the scan goes into the search box and is
                        // only acted on when docnoScanType is 1.
                        et_search.setText(json);
                        if (docnoScanType == 1) {
                            scanTo(json, pkNums, originalCode,barcodePIDStr);
                        }
                    }
                }
            }

            @Override
            public void bleSucess() {
                // The BLE status icon uses 1 for connected and -1 for failure.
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
        Common.getInstance(this).unRegisterScanBroadCast2_first();//销毁扫描回调
        // Passing null detaches the BLE callback, so barcodes read while paused are not delivered
        // here.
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


        // Only scanType 1 is dispatched, and scanType starts at 1. Any other value ignores the
        // scan apart from the search text already set. pkNums arrives here as tname.
        if (scanType == 1) {
            getStockOutScanCode(1, whsearch, tname, "", barcodePIDStr);
            // The same event id is reported to both Umeng and Baidu analytics, so both counters
            // move together.
            MobclickAgent.onEvent(this, "warehouse_in_myscan_barcode", UmengparameterUtils.setParameter());
            StatService.onEvent(this, "warehouse_in_myscan_barcode", "warehouse_in_myscan_barcode", 1, UmengparameterUtils.setParameter());
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through back() instead of the default finish.
        back();
    }

}
