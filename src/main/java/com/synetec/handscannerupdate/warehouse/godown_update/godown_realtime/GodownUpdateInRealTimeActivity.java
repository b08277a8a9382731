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

public class GodownUpdateInRealTimeActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvRealTimeAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserRealTimeUtils.WmsAddUserSucess, LineEditText.IcleanClick {

    SharedPreferencesHelper sp;
    MediaPlayer mediaPlayer;
    GodownActivityPresenter godownActivityPresenter;
    ImageView img_more_bottom_d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in the view field because onResume passes it to the BLE scan
        // setup. It must be assigned before onResume runs.
        setContentView(view = LayoutInflater.from(this).inflate(R.layout.activity_godown_update_in_real_time, null));
        // The task header must be passed in the intent. It is dereferenced without a null check in
        // initView, so a missing extra crashes the screen.
        getStockOutAndInList = (GetStockOutAndInList) getIntent().getSerializableExtra("getStockOutAndInList");
        sp = new SharedPreferencesHelper(this);
        godownActivityPresenter = new GodownActivityPresenter();
        initView();
    }

    public void initView() {
        // The cut-code setting is read only once, here. A change made in preferences while the
        // screen is open is not picked up.
        isScanCutCode = sp.getInt("isScanCutCode");
        // Every time this screen opens, it records real-time mode in shared preferences. Other
        // code reading "scan_local_serve" sees 1 from then on.
        sp.putInt("scan_local_serve", 1);//实时
        btnList.add("异常登记");
        btnList_d.add("分配发货区");

        // This activity registers itself as the success callback on a shared singleton. It
        // replaces any listener registered earlier.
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
        hLv.setOnItemClickListener(this);
        godownUpdateHlvAdapter = new GodownUpdateHlvAdapter(this, mListHlv);
        hLv.setAdapter(godownUpdateHlvAdapter);
        slideCutListView = (ListView) findViewById(R.id.slideCutListView);
        slideCutListView.setOnItemClickListener(this);
        godownUpdateLvAdapter = new GodownUpdateLvRealTimeAdapter(this, mList);
        godownUpdateLvAdapter.setGodownUpdateCLick(this);

        et_search.setIcleanClick(this);
        slideCutListView.setAdapter(godownUpdateLvAdapter);
        // When reftype is 1, the remark, logistics area and internal instruction views stay hidden
        // for the whole session.
        if (getStockOutAndInList.reftype == 1) {
            tv_docnoRemarkTag.setVisibility(View.GONE);
            tv_docnoRemark.setVisibility(View.GONE);
            lr_logisticsareaname.setVisibility(View.GONE);
            tv_internal_instructions.setVisibility(View.GONE);
        }

        // The search key listener is set up before the first load. After that, the task detail is
        // fetched with a true flag.
        setSearchDatas();
        getTaskActionGetTaskDetailByTaskId(true);
    }

    public void setSearchDatas() {
        editSearchKey(this, et_search, new BaseResult() {

            @Override
            public void sucess(Object object) {
                // A confirmed search key reloads the godown list with a false flag. A failed
                // search is ignored.
                getGodownDatas(false);
            }

            @Override
            public void failue() {

            }
        });
    }

    Dialog dialogNullSkidHandle;
    EditText et_skid;

    @Override
    protected void onResume() {
        super.onResume();
        // The hardware scanner broadcast is registered on resume and removed in onPause. This way
        // only the visible screen receives scans.
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {


            @Override
            public void sucess(String value, String barcodePIDStr, String pkNums, String originalCode) {
                // Scan routing follows dialog priority: the collaborator dialog comes first, then
                // the empty-skid dialog, then the presenter's handle dialog. Only when none of
                // them is showing does the code go to the search field. If the order changes, a
                // scan meant for an open dialog goes to the wrong place.
                if (AddWmsPackageUserRealTimeUtils.getInstance().dialogCooperationOnly != null && AddWmsPackageUserRealTimeUtils.getInstance().dialogCooperationOnly.isShowing() && !isFinishing()) {
                    //协作人扫码
                    String[] ss = StringUtil.decodeWord(value).split("@");
                    // The decoded collaborator code is used only when it splits into exactly two
                    // '@' parts. Only the first part is forwarded. Any other shape is ignored
                    // without notice.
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
                    // The scanned value always fills the search box. A stock-out lookup runs only
                    // when docnoScanType is 1.
                    if (docnoScanType == 1)
                        scanTo(value, pkNums, originalCode, barcodePIDStr);
                }

            }
        });
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(this, view);
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(String value, String barcodePIDStr, String pkNums, String originalCode) {
                // The BLE handler has no collaborator-dialog branch. A BLE scan made while that
                // dialog is open goes through the branches below.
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
                // The BLE status icon shows 1 when connected and -1 when the connection fails.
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
        // Clearing the BLE callback stops BLE scans from reaching this screen while it is paused.
        // onResume sets the callback again.
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }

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

    List<Object> mListHlv = new ArrayList<>();
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    List<GoDownUpdateModle> mList = new ArrayList<>();
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    GodownUpdateLvRealTimeAdapter godownUpdateLvAdapter;
    //扫描方式：1=扫描
    int scanType = 1;
    List<Object> btnList = new ArrayList<>();
    List<Object> btnList_d = new ArrayList<>();
    String needdelivery = "";
    String isinspectionprocess = "";
    String internaldescription = "";
    LinearLayout lr_logisticsareaname;
    TextView tv_logisticsareaname;
    TextView tv_whid_deliveryareaname,tv_docno_deliveryareaname;
    //扫码是否是切分码
    int isScanCutCode;
    GodownUpdatePresenter godownUpdatePresenter;
    long startReqtime;
    List<Map<String, Object>> dtCollaboraorUser;//协作人
    View view;
    String whid;
    LinearLayout lr_internaldescription;
    Gson gson;
    List<OverlookGodownModle> listOverlook;
    List<PackListInfoModle> dtHeaders;
    PackListInfoModle packListInfoHeadModle;
    List<Object> listPupop = new ArrayList<>();
    String deliveryareaId = "";

    List<AOGMakeModle> aogPrints = new ArrayList<>();

    //屏蔽对话框的返回键
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // This listener consumes back-key events whose repeat count is 0, which covers both a
            // single press and its release, so the dialog stays open. Auto-repeat events, whose
            // repeat count is above 0, are not consumed.
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };

    /**
     * Only scanType 1 triggers a lookup; any other value does nothing. Each lookup also sends the
     * same event name to both analytics services.
     */
    public void scanTo(String value, String pkNums, String originalCode, String barcodePIDStr) {
        if (scanType == 1) {//扫描
            getStockOutScanCode(1, value, pkNums, "", barcodePIDStr);
            MobclickAgent.onEvent(this, "warehouse_in_myscan_barcode", UmengparameterUtils.setParameter());
            StatService.onEvent(this, "warehouse_in_myscan_barcode", "warehouse_in_myscan_barcode", 1, UmengparameterUtils.setParameter());
        }
    }

    int docnoScanType;
    int docnoScanTypeTemp;
    boolean isFirstIn = true;

    @Override
    public void onBackPressed() {
        // The back key runs back() instead of the default finish.
        back();
    }
}
