package com.synetec.handscannerupdate.warehouse.godown_update.activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.ScanDataAnalysis;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.blue_pda_ble.BuleScanPDASetDialog;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.handscannerupdate.warehouse.model.OverlookGodownModle;
import com.synetec.wms.task.grounding.mvp.GodownActivityPresenter;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, SlideCutListView.RemoveListener {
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
    List<Object> mListHlv = new ArrayList<>();
    List<GoDownUpdateModle> mList = new ArrayList<>();
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    GodownUpdateLvAdapter godownUpdateLvAdapter;
    SlideCutListView slideCutListView;
    TextView tv_allFinish, tv_yetOrder, tv_collaboration, tv_default, tv_orderTag;
    GodownActivityPresenter godownActivityPresenter;
    GodownUpdatePresenter godownUpdatePresenter;
    TextView tv_associates, tv_yetBottom;
    PackListInfoModle packListInfoHeadModle;
    List<PackListInfoModle> dtHeaders;
    ImageView img_more, img_moreTitle, img_code, img_eidtSendAdree, img_more_bottom, img_more_internaldescription, img_more_bottom_d;
    LinearLayout lr_yetBottom, lr_yetBottomEnd, lr_deliveryareaname, lr_logisticsareaname, lr_internaldescription, lr_default;
    TextView tv_cusNameBottom, tv_docno_deliveryareaname, tv_whid_deliveryareaname, tv_sendAdree, tv_logisAdree, tv_truckOrder, tv_remark, tv_internaldescription, tv_logisticsareaname;
    MediaPlayer mediaPlayer;
    LinearLayout lr_hLv;
    long startReqtime;
    String refiorder;
    int docnoScanTypeTemp;
    int docnoScanType;
    int isScanCutCode;
    int tag;
    List<Map<String, Object>> dtCollaboraorUser;
    MyAdapterdialog adapterdialog;
    Dialog dialogHandle_Xiang;
    Dialog dialogNullSkidHandle;
    GoDownUpdateModle goDownUpdateModlePack;
    Gson gson;
    List<OverlookGodownModle> listOverlook;
    View view;
    /**
     * Starts at 1 until changed elsewhere in the class.
     */
    int scanType = 1;
    List<Object> btnList = new ArrayList<>();
    List<Object> btnList_d = new ArrayList<>();
    public boolean isButtonClick = true;
    String needdelivery = "";
    String isinspectionprocess = "";
    String internaldescription = "";
    List<GoDownUpdateModle> listSorts = new ArrayList<>();
    List<AOGMakeModle> aogPrints = new ArrayList<>();
    List<GoDownUpdateModle> goDownXiangModlesTemp = new ArrayList<>();
    // Swallows the first press of the back key while a dialog is showing
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only back-key events with a repeat count of 0 are consumed, so the back key never
            // dismisses the dialog; auto-repeat events from a held key are passed on to default
            // handling.
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };
    List<Object> listPupop = new ArrayList<>();
    String deliveryareaId = "";

    boolean isClick;

    /**
     * True until the first load has been handled.
     */
    boolean isFirstIn = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_godown_update, null);
        setContentView(view);
        // Must be supplied by the starting intent. initView dereferences it without a null check,
        // so a missing extra fails on the reftype check.
        getStockOutAndInList = (GetStockOutAndInList) getIntent().getSerializableExtra("getStockOutAndInList");
        sp = new SharedPreferencesHelper(this);
        // Created before initView because the scan callbacks registered later read its dialog
        // state.
        godownActivityPresenter = new GodownActivityPresenter();
        initView();
    }

    public void initView() {
        isScanCutCode = sp.getInt("isScanCutCode");
        // Written to shared preferences, so the value stays set after this screen closes.
        sp.putInt("scan_local_serve", 1);
        btnList.add("异常登记");
        btnList_d.add("分配发货区");
        // The singleton keeps this activity as its callback target.
        AddWmsPackageUserUtils.getInstance().setWmsAddUserSucess(this);
        godownUpdatePresenter = new GodownUpdatePresenter();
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
        godownUpdateHlvAdapter = new GodownUpdateHlvAdapter(this, mListHlv);
        hLv.setAdapter(godownUpdateHlvAdapter);

        slideCutListView = (SlideCutListView) findViewById(R.id.slideCutListView);
        slideCutListView.setOnItemClickListener(this);
        // Swipe-to-remove events on list rows are delivered to this activity.
        slideCutListView.setRemoveListener(this);///删除
        slideCutListView.setOnTouch(true);
        godownUpdateLvAdapter = new GodownUpdateLvAdapter(this, mList);
        godownUpdateLvAdapter.setGodownUpdateCLick(this);
        et_search.setIcleanClick(this);
        slideCutListView.setAdapter(godownUpdateLvAdapter);

        // Documents with reftype 1 hide the collaboration, document remark, logistics area and
        // internal-instruction views.
        if (getStockOutAndInList.reftype == 1) {
            tv_collaboration.setVisibility(View.GONE);
            tv_docnoRemarkTag.setVisibility(View.GONE);
            tv_docnoRemark.setVisibility(View.GONE);
            lr_logisticsareaname.setVisibility(View.GONE);
            tv_internal_instructions.setVisibility(View.GONE);
        }
        // The search listener is attached before the first detail load starts.
        setSearchDatas();
        getTaskActionGetTaskDetailByTaskId(true);
    }

    public void setSearchDatas() {
        BaseActivity.editSearchKey(this, et_search, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object object) {
                // For this rentid, search input is parsed as scan data and acted on only when
                // docnoScanType is 1. All other input clears the list when empty and searches when
                // not.
                if (StringUtil.isSame(mUser.rentid, "50474")) {
                    ScanDataAnalysis.scanValue(object.toString(), new ResultCallback2() {
                        @Override
                        public void sucess(String barcodeStr, String barcodePIDStr, String pkNums, String originalCode) {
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

    @Override
    protected void onResume() {
        super.onResume();
        // Scans are routed by priority: the cooperation dialog first, then the empty-skid dialog,
        // then the tag-name dialog, then the handle dialog, and otherwise the search field. Only
        // the first dialog found showing gets the scan, so reordering these branches changes which
        // dialog receives it.
        Common.getInstance(GodownUpdateActivity.this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String value, final String barcodePIDStr, String pkNums, final String originalCode) {
                if (AddWmsPackageUserUtils.getInstance().dialogCooperationOnly != null && AddWmsPackageUserUtils.getInstance().dialogCooperationOnly.isShowing() && !isFinishing()) {
                    // Only a decoded value with exactly two "@"-separated parts is accepted, and
                    // only the first part is passed on. Any other scan is dropped while the
                    // cooperation dialog is showing.
                    String[] ss = StringUtil.decodeWord(value).split("@");
                    if (ss != null && ss.length == 2) {
                        AddWmsPackageUserUtils.getInstance().setScanData(AddWmsPackageUserUtils.getInstance().tagClick, ss[0]);
                    }
                } else if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    // For a URL-style code containing "a=hj", only the text after "c=" is kept,
                    // cut at the next "&". For example, a query part "a=hj&c=K12&x=7" puts "K12"
                    // into the skid field.
                    if (value.toLowerCase().contains("http") && value.toLowerCase().contains("a=hj")) {
                        String cBasketNUm = value.substring(value.indexOf("x=") + 2);
                        if (cBasketNUm.indexOf("&") > 0) {
                            cBasketNUm = cBasketNUm.substring(0, cBasketNUm.indexOf("&"));
                        }
                        value = value.substring(value.indexOf("c=") + 2);
                        // The cut is made only when "&" appears after position 0. Without one, the
                        // rest of the string is kept.
                        if (value.indexOf("&") > 0) {
                            value = value.substring(0, value.indexOf("&"));
                        }
                    }
                    et_skid.setText(value);
                } else if (godownUpdatePresenter.dialogTagname != null && godownUpdatePresenter.dialogTagname.isShowing() && !isFinishing()) {
                    // The tag-name dialog receives the raw original code, not the decoded value
                    // the other branches use.
                    godownUpdatePresenter.setScanData(GodownUpdateActivity.this, 1, originalCode);
                } else if (godownActivityPresenter.dialogHandle != null && godownActivityPresenter.dialogHandle.isShowing() && !isFinishing()) {
                    godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(value));
                } else {
                    et_search.setText(value);
                    // The search field is always filled, but the scan is processed only when
                    // docnoScanType is 1.
                    if (docnoScanType == 1) {
                        scanTo(value, pkNums, originalCode);
                    }
                }
            }
        });
        // The Bluetooth scanner is rebound to this activity's root view on every resume, which is
        // why the inflated view is kept in a field.
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(GodownUpdateActivity.this, view);
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(String value, final String barcodePIDStr, String pkNums, final String originalCode) {
                // This handler repeats the broadcast routing minus the cooperation-dialog branch.
                // Scans taken while that dialog is open go to whichever later branch matches.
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
                // 1 marks the Bluetooth scanner as connected and -1 marks it as failed.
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
        // Undoes both registrations from onResume, so scans made while this screen is paused are
        // not delivered to it. Keep the two methods paired.
        Common.getInstance(GodownUpdateActivity.this).unRegisterScanBroadCast2_first();
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }

}
