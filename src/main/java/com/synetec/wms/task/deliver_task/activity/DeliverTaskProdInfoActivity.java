/*
 * Runs the handheld-scanner screen for one delivery task. It loads the task's part lines, checks
 * them off by barcode scans or manual counts, ships the checked quantities, and records freight or
 * customer pick-up details. The header model passed in the intent carries the task state, and
 * setHeadDatas uses that state ("1" shipped, "2" checked, "3" shipping started) to decide which
 * panels and buttons appear. mListTemp holds every line, and mList is a warehouse- and
 * search-filtered view over the same objects. Server responses update the header or the lists;
 * picture uploads run one at a time before a freight or receipt edit is posted.
 */
package com.synetec.wms.task.deliver_task.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.manage.ui.AddSelectImageViewActivity;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.PicUrlHttpOrFileModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MorePopuWindowUtils;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscanner.util.blue_pda_ble.BuleScanPDASetDialog;
import com.synetec.handscannerupdate.first.AllSearchHistoryActivity;
import com.synetec.handscannerupdate.interface_modle.ImageselectorUtilsSucess;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.adapt.LogisticsDeliveryUpdateAdapter;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoReturnAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.print.BillsPartsBean;
import com.synetec.handscannerupdate.market.print.BillsPrintBean;
import com.synetec.handscannerupdate.mymodle.LiShiSearchHistoryModle;
import com.synetec.handscannerupdate.mymodle.MarketNewOrYetModel;
import com.synetec.handscannerupdate.utils.ImageselectorUtils;
import com.synetec.handscannerupdate.utils.VendorCoderuleUtils;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wms.task.deliver_task.adapter.DeliverTaskProdInfoAdapter;
import com.synetec.wms.task.deliver_task.adapter.DeliverTaskProdInfoHlvAdapter;
import com.synetec.wms.task.deliver_task.adapter.DeliverTaskProdInfoHlvDocnoAdapter;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskHeadModle;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskLogisticsModle;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskProdInfoModle;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen is the click handler for its own views and for the callbacks of the three list
 * adapters (line rows, warehouse chips, delivery-note chips) and the search field's clear button.
 * Those callbacks arrive in ckClick, editProdNum, ckHlvClick, ckHlvDocnoClick and cleanClick.
 */
public class DeliverTaskProdInfoActivity extends BaseActivity implements View.OnClickListener, DeliverTaskProdInfoAdapter.DeliverTaskProdInfoOnClick, DeliverTaskProdInfoHlvAdapter.DeliverTaskProdInfoOnHlvClick, DeliverTaskProdInfoHlvDocnoAdapter.DeliverTaskProdInfoOnHlvDocnoClick, LineEditText.IcleanClick {

    //标题header
    TextView tv_company;//客户名
    ImageView img_more_top;//展示隐藏upward
    LinearLayout lr_takeMan;//送货信息（联系人，电话）
    TextView tv_takeMan;
    LinearLayout lr_adress;//送货地址
    TextView tv_adress;
    TextView tv_logistic;//物流方式
    TextView tv_send;//派货区域
    TextView tv_sendType;//派货类型
    RelativeLayout rl_scan;
    LineEditText et_search;//搜索和扫码
    //派货规则
    LinearLayout lr_task_preposition;
    LinearLayout lr_preposition;
    ImageView img_more_top_preposition;
    TextView tv_settle_preposition;
    TextView tv_outWhid_preposition;
    TextView tv_pack_preposition;
    LinearLayout lr_workpoints;
    TextView tv_workpoints;
    //签收信息
    LinearLayout lr_Pick;
    ImageView img_editPick;
    TextView tv_signName;
    TextView tv_remarkName;
    ImageView img_pickEvidence1;
    ImageView img_pickEvidence2;
    ImageView img_pickEvidence3;
    ImageView img_pickEvidence4;
    ImageView img_pickEvidence5;
    //面单信息
    LinearLayout lr_hLv_docno;
    HorizontalListView hLv_docno;
    //物流信息
    LinearLayout lr_logistics;
    ImageView img_editLogistics;
    TextView tv_logisticsName;
    TextView tv_logistics_docno;
    ImageView img_logisticsDocno1;
    ImageView img_logisticsDocno2;
    ImageView img_logisticsDocno3;
    ImageView img_logisticsEvidence1;
    ImageView img_logisticsEvidence2;
    ImageView img_logisticsEvidence3;
    ImageView img_logisticsEvidence4;
    ImageView img_logisticsEvidence5;
    LinearLayout lr_yetExamine;
    TextView tv_yetExamine;
    TextView tv_ok;
    ImageView img_more_bottom;
    ListView lv;
    //已发货
    LinearLayout lr_hLv;
    TextView tv_yetDeliver;
    HorizontalListView hLv;
    /**
     * Delivery notes shown as chips once the task is shipped. setHeadDatas refills this list in
     * place from deliverTaskHeadModle.delivers, because the docno adapter keeps a reference to
     * this list object.
     */
    List<DeliverTaskHeadModle> mListHlvDocnos = new ArrayList<>();
    /**
     * Rows the main ListView shows: a subset of mListTemp filtered by the selected warehouse chip
     * and by search text. Both lists hold the same model objects, so a count changed through one
     * list is seen in the other. This list must be changed in place, because the adapter was built
     * on it.
     */
    List<DeliverTaskProdInfoModle> mList = new ArrayList<>();
    /**
     * Every line of the task, in working order. A scanned or edited line is moved to index 0 of
     * this list, and the save, ship and print requests read from this list, not from mList. In the
     * shipped state it holds the selected delivery note's lines instead.
     */
    List<DeliverTaskProdInfoModle> mListTemp = new ArrayList<>();
    /**
     * Warehouse filter chips. The first entry is named 全部 and has an empty whid, which means no
     * filter; one entry per warehouse of the task follows. isHlvCheck marks the selected chip, and
     * setAllNumsIntoSelectPag reads that flag.
     */
    List<DeliverTaskProdInfoModle> mListHlv = new ArrayList<>();
    /**
     * Labels of the bottom popup menu. The popup callback switches on the label text, so these
     * strings and the case labels there must stay identical.
     */
    List<Object> btnList = new ArrayList<>();
    DeliverTaskProdInfoAdapter deliverTaskProdInfoAdapter;
    DeliverTaskProdInfoHlvAdapter deliverTaskProdInfoHlvAdapter;
    DeliverTaskProdInfoHlvDocnoAdapter deliverTaskProdInfoHlvDocnoAdapter;
    //声音
    MediaPlayer mediaPlayer;
    /**
     * Barcode handling mode, read from preferences once in initView. Mode 2 derives codes from the
     * scanned value with Constant.getBarcode and confirmPick and compares line codes after
     * normalizing them. Mode 1 drops the last three characters of the parsed original code. Any
     * other value compares the parsed original code unchanged.
     */
    int isScanCutCode;
    /**
     * Guards the one-time construction of the warehouse chips. setHeadDatas runs again after many
     * responses, and without this flag the chips would be appended each time.
     */
    boolean isFirst = true;
    /**
     * Lines matched by the latest scan, in mListTemp order. setScanDatas clears this list at the
     * start of every call, so matches never carry over between scans.
     */
    List<DeliverTaskProdInfoModle> listSameProds = new ArrayList<>();
    SharedPreferencesHelper sp;
    View view;
    /**
     * Set by setYetSelectNums whenever the checked totals are recomputed. back and onBackPressed
     * offer to save progress only after this is true.
     */
    boolean isClick;
    /**
     * Task header supplied by the caller and changed in place during the session. Its state,
     * selected note id (deliveryid), that note's state (stateDocno), note list, and freight and
     * receipt fields all change. The requests take their task, note and order ids from it.
     */
    DeliverTaskHeadModle deliverTaskHeadModle;
    /**
     * True after the user taps a delivery-note chip, so setHeadDatas keeps that choice instead of
     * re-selecting the first note. A completed shipment sets it back to false.
     */
    boolean isClickYetDocno;


    //发货dialog
    EditText et_sign;
    /**
     * Bound each time the pick-up dialog is built. getSalDeliveryActionEditReceiveInfo reads the
     * signer and remark from these fields, so that dialog must have been opened before the receipt
     * request is sent.
     */
    EditText et_remark;
    //发货信息
    TextView tv_logistics;
    /**
     * The freight dialog's company label and tracking-number field are kept in fields. This lets
     * onActivityResult write the chosen company (request 3) and the scanned number (request 199)
     * into the open dialog. getSalDeliveryActionEditFreightInfo reads et_docno when it posts.
     */
    EditText et_docno;
    /**
     * Picture-strip adapters of the freight or pick-up dialog. They are recreated each time a
     * dialog is built, and onActivityResult notifies them after pictures are added or replaced.
     */
    LogisticsDeliveryUpdateAdapter logisticsDeliveryUpdateDocnoAdapter;
    LogisticsDeliveryUpdateAdapter logisticsDeliveryUpdateConnentAdapter;
    /**
     * Working copy shared by the freight and receipt dialogs: the chosen freight company's name
     * and id, plus the waybill and hand-over picture lists. An entry with picUrlFile set is a
     * local picture still to upload. picUrlHttp holds a server address, either loaded from the
     * header or returned by an upload.
     */
    DeliverTaskLogisticsModle deliverTaskLogisticsModleParamt = new DeliverTaskLogisticsModle();
    File fileListSeeUrl;
    File fileListSeeConnectUrl;
    /**
     * Path returned by ImageUtil.takePhotoReq for the last camera request. onActivityResult adds
     * it as a local picture when request 21 or 23 returns.
     */
    String fileTemp = "";
    /**
     * Index of the picture being uploaded: pag for the waybill list, pagConnect for the hand-over
     * list. The upload callbacks advance these indexes and reset them to 0 when a list is finished
     * or an upload fails.
     */
    int pag;
    int pagConnect;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is kept in a field because onResume hands it to BuleScanPDASetDialog.
        view = LayoutInflater.from(this).inflate(R.layout.activity_deliver_task_prod_info, null);
        setContentView(view);
        // The header extra is required, because initView dereferences it immediately.
        deliverTaskHeadModle = (DeliverTaskHeadModle) getIntent().getSerializableExtra("deliverTaskHeadModle");
        //ble蓝牙打印机扫描枪
        BillsAndWifiPrintConnUpdateUtils.getInstence().setBuleTooUtils(this);
        initView();
    }

    public void initView() {
        sp = new SharedPreferencesHelper(this);
        // The scan mode is read once here, so setScanDatas uses the value in effect when the
        // screen was created.
        isScanCutCode = sp.getInt("isScanCutCode");
        ((TextView) findViewById(com.synetec.common.R.id.title)).setText("发货");

        tv_company = (TextView) findViewById(R.id.tv_company);
        img_more_top = (ImageView) findViewById(R.id.img_more_top);
        lr_takeMan = (LinearLayout) findViewById(R.id.lr_takeMan);
        tv_takeMan = (TextView) findViewById(R.id.tv_takeMan);
        lr_adress = (LinearLayout) findViewById(R.id.lr_adress);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        tv_logistic = (TextView) findViewById(R.id.tv_logistic);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_sendType = (TextView) findViewById(R.id.tv_sendType);
        rl_scan = (RelativeLayout) findViewById(R.id.rl_scan);
        et_search = (LineEditText) findViewById(R.id.et_search);
        //派货规则
        lr_task_preposition = (LinearLayout) findViewById(R.id.lr_task_preposition);
        lr_preposition = (LinearLayout) findViewById(R.id.lr_preposition);
        img_more_top_preposition = (ImageView) findViewById(R.id.img_more_top_preposition);
        tv_settle_preposition = (TextView) findViewById(R.id.tv_settle_preposition);
        tv_outWhid_preposition = (TextView) findViewById(R.id.tv_outWhid_preposition);
        tv_pack_preposition = (TextView) findViewById(R.id.tv_pack_preposition);
        lr_workpoints = (LinearLayout) findViewById(R.id.lr_workpoints);
        tv_workpoints = (TextView) findViewById(R.id.tv_workpoints);
        //签收信息
        lr_Pick = (LinearLayout) findViewById(R.id.lr_Pick);
        img_editPick = (ImageView) findViewById(R.id.img_editPick);
        tv_signName = (TextView) findViewById(R.id.tv_signName);
        tv_remarkName = (TextView) findViewById(R.id.tv_remarkName);
        img_pickEvidence1 = (ImageView) findViewById(R.id.img_pickEvidence1);
        img_pickEvidence2 = (ImageView) findViewById(R.id.img_pickEvidence2);
        img_pickEvidence3 = (ImageView) findViewById(R.id.img_pickEvidence3);
        img_pickEvidence4 = (ImageView) findViewById(R.id.img_pickEvidence4);
        img_pickEvidence5 = (ImageView) findViewById(R.id.img_pickEvidence5);
        //面单
        lr_hLv_docno = (LinearLayout) findViewById(R.id.lr_hLv_docno);
        hLv_docno = (HorizontalListView) findViewById(R.id.hLv_docno);
        // The adapter holds mListHlvDocnos itself, so later updates must refill that list rather
        // than replace it.
        deliverTaskProdInfoHlvDocnoAdapter = new DeliverTaskProdInfoHlvDocnoAdapter(this, mListHlvDocnos);
        deliverTaskProdInfoHlvDocnoAdapter.setDeliverTaskProdInfoOnClick(this);
        hLv_docno.setAdapter(deliverTaskProdInfoHlvDocnoAdapter);
        //派货信息
        lr_logistics = (LinearLayout) findViewById(R.id.lr_logistics);
        img_editLogistics = (ImageView) findViewById(R.id.img_editLogistics);
        tv_logisticsName = (TextView) findViewById(R.id.tv_logisticsName);
        tv_logistics_docno = (TextView) findViewById(R.id.tv_logistics_docno);
        img_logisticsDocno1 = (ImageView) findViewById(R.id.img_logisticsDocno1);
        img_logisticsDocno2 = (ImageView) findViewById(R.id.img_logisticsDocno2);
        img_logisticsDocno3 = (ImageView) findViewById(R.id.img_logisticsDocno3);
        img_logisticsEvidence1 = (ImageView) findViewById(R.id.img_logisticsEvidence1);
        img_logisticsEvidence2 = (ImageView) findViewById(R.id.img_logisticsEvidence2);
        img_logisticsEvidence3 = (ImageView) findViewById(R.id.img_logisticsEvidence3);
        img_logisticsEvidence4 = (ImageView) findViewById(R.id.img_logisticsEvidence4);
        img_logisticsEvidence5 = (ImageView) findViewById(R.id.img_logisticsEvidence5);
        //已验数
        lr_yetExamine = (LinearLayout) findViewById(R.id.lr_yetExamine);
        tv_yetExamine = (TextView) findViewById(R.id.tv_yetExamine);
        //底部操作栏
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        img_more_bottom = (ImageView) findViewById(R.id.img_more_bottom);
        //明细
        lv = (ListView) findViewById(R.id.lv);
        // Built on mList, so the ListView shows the filtered view while mListTemp keeps all lines.
        deliverTaskProdInfoAdapter = new DeliverTaskProdInfoAdapter(this, mList);
        deliverTaskProdInfoAdapter.setDeliverTaskProdInfoOnClick(this);
        lv.setAdapter(deliverTaskProdInfoAdapter);
        //已发货
        lr_hLv = (LinearLayout) findViewById(R.id.lr_hLv);
        tv_yetDeliver = (TextView) findViewById(R.id.tv_yetDeliver);
        hLv = (HorizontalListView) findViewById(R.id.hLv);
        deliverTaskProdInfoHlvAdapter = new DeliverTaskProdInfoHlvAdapter(this, mListHlv);
        deliverTaskProdInfoHlvAdapter.setDeliverTaskProdInfoOnClick(this);
        hLv.setAdapter(deliverTaskProdInfoHlvAdapter);

        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        img_more_top.setOnClickListener(this);
        findViewById(R.id.img_scan).setOnClickListener(this);
        findViewById(R.id.img_search_et).setOnClickListener(this);
        img_editLogistics.setOnClickListener(this);
        img_editPick.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        img_more_bottom.setOnClickListener(this);
        //已发货
        tv_yetDeliver.setOnClickListener(this);
        //派货规则
        img_more_top_preposition.setOnClickListener(this);
        //搜索
        et_search.setIcleanClick(this);
        btnList.add("打印装箱清单");
        btnList.add("填写发货信息");
        setSearchDatas();

        // A shipped task (state "1") opens on its first delivery note: that note is selected, and
        // its packed lines and freight details are loaded. Other states load the task's lines
        // instead; that callback in turn loads freight details and the barcode control rules.
        if (StringUtil.isSame(deliverTaskHeadModle.state, "1")) {
            if (deliverTaskHeadModle.delivers.size() != 0) {
                deliverTaskHeadModle.delivers.get(0).isSelect = true;
                deliverTaskHeadModle.deliveryid = deliverTaskHeadModle.delivers.get(0).id;
                deliverTaskHeadModle.stateDocno = deliverTaskHeadModle.delivers.get(0).state;
            }
            //无需开始配送直接进入详情界面
            getPackageActionGetPackagingByDeliveryId();
            getSalDeliveryActionGetSalDeliveryByIdWms();

        } else {
            getTaskActionGetTaskSaleDetail();

        }
    }


    //设置搜索
    public void setSearchDatas() {
        // editSearchKey reports the submitted text. Empty text restores the warehouse-filtered
        // rows through cleanClick; any other text narrows the shown rows with getSearchDatas.
        BaseActivity.editSearchKey(this, et_search, new BaseResult() {
            @Override
            public void sucess(Object object) {
                if (StringUtil.isEmpty(object.toString())) {
                    cleanClick();
                } else {
                    getSearchDatas();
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
        // Scans from the device's broadcast scanner arrive here while the screen is in front. The
        // barcode is written into the search field, and the match runs with the original code and
        // package count the scanner reported.
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {

            @Override
            public void sucess(String barCode, String barcodePIDStr, String pkNums, String originalCode) {
                et_search.setText(barCode);
                setScanDatas(barCode, originalCode, pkNums);
            }
        });

        // A paired BLE scanner feeds the same match path. bleSucess and failue only switch the
        // scanner status image, to 1 or -1.
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(this, view);
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(String barcode, String rfidData, String pkNums, String originalCode) {
                et_search.setText(barcode);
                setScanDatas(barcode, originalCode, pkNums);
            }

            @Override
            public void bleSucess() {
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
        // Both scan sources are detached on pause, so scans taken while another screen is in front
        // do not change this task's counts.
        Common.getInstance(this).unRegisterScanBroadCast2_first();
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_back:
                //返回
                back();
                break;
            case R.id.img_more_top:
                //展示隐藏header
                if (lr_takeMan.getVisibility() == View.VISIBLE) {
                    lr_takeMan.setVisibility(View.GONE);
                    lr_adress.setVisibility(View.GONE);
                    img_more_top.setImageResource(R.mipmap.xialadan_hui);
                } else {
                    lr_takeMan.setVisibility(View.VISIBLE);
                    lr_adress.setVisibility(View.VISIBLE);
                    img_more_top.setImageResource(R.mipmap.shangladan_hui);
                }
                break;
            // The typed text is passed as both the value and the original code. The empty package
            // count makes the match deduct 1.
            case R.id.img_search_et:
                //搜索
                setScanDatas(et_search.getText().toString(), et_search.getText().toString(), "");
                break;
            case R.id.img_scan:
                //扫码
                intent = new Intent(this, MipcaActivityCapture.class);
                // Request code 99 brings the camera result back through onActivityResult.
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 99);
                break;
            case R.id.img_more_top_preposition:
                //派货规则展示隐藏
                if (lr_preposition.getVisibility() == View.VISIBLE) {
                    lr_preposition.setVisibility(View.GONE);
                    img_more_top_preposition.setImageResource(R.mipmap.xialadan_hui);
                } else {
                    lr_preposition.setVisibility(View.VISIBLE);
                    img_more_top_preposition.setImageResource(R.mipmap.shangladan_hui);
                }
                break;
            case R.id.img_editLogistics:
                //编辑发货信息
                sendLogisticsDialog();
                break;
            case R.id.img_editPick:
                //编辑到仓信息
                sendPickDialog();
                break;
            // The action follows the button label that setHeadDatas set for the current state:
            // 开始发货 in state "2" and 发货完成 in state "3".
            case R.id.tv_ok:
                //开始发货或发货完成
                if (StringUtil.isSame(tv_ok.getText().toString(), "开始发货")) {
                    getTaskActionUpdateTaskState();

                } else if (StringUtil.isSame(tv_ok.getText().toString(), "发货完成")) {

                    // isSelect needs at least one checked line whose checked quantity is above
                    // zero. isAllSelectVerify turns false if any line, checked or not, still has a
                    // remaining quantity above zero. Example: two checked lines with remaining
                    // quantities 0 and 2 lead to the partial-shipment prompt.
                    boolean isSelect = false;
                    boolean isAllSelectVerify = true;

                    for (int i = 0; i < mListTemp.size(); i++) {
                        if (mListTemp.get(i).isCheck) {
                            if (MyIntegerUtils.parseDouble(mListTemp.get(i).checkqty_wms) > 0) {
                                isSelect = true;
                            }
                        }
                        if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
                            isAllSelectVerify = false;
                        }
                    }
                    if (isSelect) {

                        // Fully checked work ships at once with tag 1. Otherwise dialog tag 2 lets
                        // the user go back, or ship only the checked lines with tag 2.
                        if (isAllSelectVerify) {
                            //全部验货
                            getTaskActionSendTaskSaleDetail(1, false);
                        } else {
                            //未全部验货
                            setSaveAndAduitDialog(2, "");
                        }

                    } else {
                        //未验货或已验货数为0
                        ToastUtil.showToast("还未选择任何的配件或者所选择的配件已验货数为0！");
                    }
                }
                break;
            // The popup reports the chosen index into btnList. Printing needs at least one checked
            // line. The shipping-info entry opens the dialog for the delivery method in
            // isdeliverid: "2" for freight, "3" for customer pick-up, and nothing for other
            // values.
            case R.id.img_more_bottom:
                //更多功能
                MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList, new PopupSelectPositionResult() {

                    @Override
                    public void sucess(int position) {
                        String str = btnList.get(position).toString();
                        switch (str) {
                            case "打印装箱清单":
                                //打印装箱清单
                                boolean isCheck = false;
                                for (int i = 0; i < mListTemp.size(); i++) {
                                    if (mListTemp.get(i).isCheck) {
                                        isCheck = true;
                                        break;
                                    }
                                }

                                if (isCheck) {
                                    setDocnoDatas();
                                } else {
                                    ToastUtil.showToast("还未选择任何的配件明细进行打印哦！");
                                }
                                break;
                            case "填写发货信息":
                                //填写物流
                                if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "2")) {
                                    //dialog 物流派货
                                    sendLogisticsDialog();

                                } else if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "3")) {
                                    //dialog 客户到仓
                                    sendPickDialog();
                                }
                                break;
                        }
                    }

                    @Override
                    public void failue() {
                    }
                });
                break;
            case R.id.tv_yetDeliver:
                //已派货
                intent = new Intent(this, DeliverTaskYetInfoDialogActivity.class);
                // The header model travels as an extra. The activity itself starts in the check
                // after the switch.
                intent.putExtra("deliverTaskHeadModle", deliverTaskHeadModle);
                break;
        }
        // Only the shipped-notes case reaches this point with an intent. The camera was already
        // started for a result, and the other cases leave intent null.
        if (intent != null && v.getId() != R.id.img_scan) {
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors back(). Once counts have changed on an unshipped task, a checked line with
        // quantity above zero opens the save-or-exit dialog. The method then returns before super,
        // leaving the dialog to decide whether the screen closes. In every other case finish runs,
        // followed by the default back handling.
        if (isClick && !StringUtil.isSame(deliverTaskHeadModle.state, "1")) {

            boolean isSelect = false;
            for (int i = 0; i < mListTemp.size(); i++) {
                if (mListTemp.get(i).isCheck) {
                    if (MyIntegerUtils.parseDouble(mListTemp.get(i).checkqty_wms) > 0) {
                        isSelect = true;
                        break;
                    }
                }
            }
            if (isSelect) {
                setSaveAndAduitDialog(1, "");
                return;
            } else {
                finish();
            }
        } else {
            finish();
        }
        super.onBackPressed();
    }

    //返回
    public void back() {
        // Used by the title bar's back view. It applies the same rule as onBackPressed but never
        // calls the default back handler.
        if (isClick && !StringUtil.isSame(deliverTaskHeadModle.state, "1")) {

            boolean isSelect = false;
            for (int i = 0; i < mListTemp.size(); i++) {
                if (mListTemp.get(i).isCheck) {
                    if (MyIntegerUtils.parseDouble(mListTemp.get(i).checkqty_wms) > 0) {
                        isSelect = true;
                        break;
                    }
                }
            }
            if (isSelect) {
                setSaveAndAduitDialog(1, "");
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    //设置头部数据
    public void setHeadDatas() {
        // Redraws the whole screen from deliverTaskHeadModle and the lists. It runs again after
        // responses that change state, notes or freight data, so every panel's visibility is set
        // explicitly here rather than left from an earlier pass.
        tv_company.setText(deliverTaskHeadModle.custname);
        tv_takeMan.setText(deliverTaskHeadModle.receiver + " " + deliverTaskHeadModle.receiverphone);
        tv_adress.setText(deliverTaskHeadModle.deliveryaddr);
        // Empty header values show a placeholder text instead of a blank label.
        tv_logistic.setText(!StringUtil.isEmpty(deliverTaskHeadModle.delivename) ? deliverTaskHeadModle.delivename : "暂无发运方式");
        tv_send.setText(!StringUtil.isEmpty(deliverTaskHeadModle.deliveryareaname) ? deliverTaskHeadModle.deliveryareaname : "暂无发货区");
        tv_sendType.setText(!StringUtil.isEmpty(deliverTaskHeadModle.packageflagname) ? deliverTaskHeadModle.packageflagname : "暂无发货类型");
        tv_logistic.setVisibility(View.VISIBLE);
        tv_send.setVisibility(View.VISIBLE);
        tv_sendType.setVisibility(View.VISIBLE);
        tv_settle_preposition.setText(deliverTaskHeadModle.paidname);
        tv_outWhid_preposition.setText(deliverTaskHeadModle.outstatename);
        tv_pack_preposition.setText(deliverTaskHeadModle.packagestatename);
        // The points row shows the value of totalintegral. It is visible only when that value
        // exceeds zero and the task is shipped ("1") or shipping ("3").
        tv_workpoints.setText("+" + StringUtil.parseEmptyNumber(deliverTaskHeadModle.totalintegral));
        //工分
        if (MyIntegerUtils.parseDouble(deliverTaskHeadModle.totalintegral) > 0 && (StringUtil.isSame(deliverTaskHeadModle.state, "1") || StringUtil.isSame(deliverTaskHeadModle.state, "3"))) {
            lr_workpoints.setVisibility(View.VISIBLE);
        } else {
            lr_workpoints.setVisibility(View.GONE);
        }

        // The 全部 chip starts selected, so setAllNumsIntoSelectPag begins with no warehouse filter.
        if (isFirst) {
            isFirst = false;
            DeliverTaskProdInfoModle deliverTaskProdInfoModle = new DeliverTaskProdInfoModle();
            deliverTaskProdInfoModle.whid = "";
            deliverTaskProdInfoModle.whname = "全部";
            deliverTaskProdInfoModle.isHlvCheck = true;
            mListHlv.add(deliverTaskProdInfoModle);
            for (int i = 0; i < deliverTaskHeadModle.listWhids.size(); i++) {
                deliverTaskProdInfoModle = new DeliverTaskProdInfoModle();
                deliverTaskProdInfoModle.whid = deliverTaskHeadModle.listWhids.get(i).whid;
                deliverTaskProdInfoModle.whname = deliverTaskHeadModle.listWhids.get(i).whname;
                mListHlv.add(deliverTaskProdInfoModle);
            }
            deliverTaskProdInfoHlvAdapter.notifyDataSetChanged();
        }
        //物流信息
        tv_logisticsName.setText(deliverTaskHeadModle.freightcompanyname);
        tv_logistics_docno.setText(deliverTaskHeadModle.freightcode);//物流单号
        tv_signName.setText(deliverTaskHeadModle.receivemanname);
        tv_remarkName.setText(deliverTaskHeadModle.receiveremarks);
        // Waybill pictures go to the freight panel. The five receipt pictures are shown in two
        // places: the freight panel's evidence row and the pick-up panel.
        MyUILUtils.displayImage(deliverTaskHeadModle.freight_image, img_logisticsDocno1);
        MyUILUtils.displayImage(deliverTaskHeadModle.freight_image1, img_logisticsDocno2);
        MyUILUtils.displayImage(deliverTaskHeadModle.freight_image2, img_logisticsDocno3);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image, img_logisticsEvidence1);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image1, img_logisticsEvidence2);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image2, img_logisticsEvidence3);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image3, img_logisticsEvidence4);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image4, img_logisticsEvidence5);

        //客户到仓
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image, img_pickEvidence1);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image1, img_pickEvidence2);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image2, img_pickEvidence3);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image3, img_pickEvidence4);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image4, img_pickEvidence5);

        // Each picture view is hidden when its address is empty, so only stored pictures take up
        // space.
        if (!StringUtil.isEmpty(deliverTaskHeadModle.freight_image)) {
            img_logisticsDocno1.setVisibility(View.VISIBLE);
        } else {
            img_logisticsDocno1.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.freight_image1)) {
            img_logisticsDocno2.setVisibility(View.VISIBLE);
        } else {
            img_logisticsDocno2.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.freight_image2)) {
            img_logisticsDocno3.setVisibility(View.VISIBLE);
        } else {
            img_logisticsDocno3.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image)) {
            img_logisticsEvidence1.setVisibility(View.VISIBLE);
            img_pickEvidence1.setVisibility(View.VISIBLE);
        } else {
            img_logisticsEvidence1.setVisibility(View.GONE);
            img_pickEvidence1.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image1)) {
            img_logisticsEvidence2.setVisibility(View.VISIBLE);
            img_pickEvidence2.setVisibility(View.VISIBLE);
        } else {
            img_logisticsEvidence2.setVisibility(View.GONE);
            img_pickEvidence2.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image2)) {
            img_logisticsEvidence3.setVisibility(View.VISIBLE);
            img_pickEvidence3.setVisibility(View.VISIBLE);
        } else {
            img_logisticsEvidence3.setVisibility(View.GONE);
            img_pickEvidence3.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image3)) {
            img_logisticsEvidence4.setVisibility(View.VISIBLE);
            img_pickEvidence4.setVisibility(View.VISIBLE);
        } else {
            img_logisticsEvidence4.setVisibility(View.GONE);
            img_pickEvidence4.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image4)) {
            img_logisticsEvidence5.setVisibility(View.VISIBLE);
            img_pickEvidence5.setVisibility(View.VISIBLE);
        } else {
            img_logisticsEvidence5.setVisibility(View.GONE);
            img_pickEvidence5.setVisibility(View.GONE);
        }
        // Both info panels start hidden. A shipped task shows the panel for its delivery method
        // even when empty. Before shipping, a panel appears only once filled in: a freight company
        // id above zero, or a non-empty signer name.
        lr_logistics.setVisibility(View.GONE);
        lr_Pick.setVisibility(View.GONE);
        if (StringUtil.isSame(deliverTaskHeadModle.state, "1")) {
            if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "2")) {
                lr_logistics.setVisibility(View.VISIBLE);
            } else if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "3")) {
                lr_Pick.setVisibility(View.VISIBLE);
            }
        } else {
            if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "2")) {
                if (MyIntegerUtils.parseDouble(deliverTaskHeadModle.freightcompanyid) > 0) {
                    lr_logistics.setVisibility(View.VISIBLE);
                } else {
                    lr_logistics.setVisibility(View.GONE);
                }

            } else if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "3")) {

                if (!StringUtil.isEmpty(deliverTaskHeadModle.receivemanname)) {
                    lr_Pick.setVisibility(View.VISIBLE);
                } else {
                    lr_Pick.setVisibility(View.GONE);
                }

            }
        }

        // isShow from the header model decides whether the checked-totals bar is visible.
        if (deliverTaskHeadModle.isShow) {
            lr_yetExamine.setVisibility(View.VISIBLE);
        } else {
            lr_yetExamine.setVisibility(View.GONE);
        }

        //配货单状态进行编辑处理
        if (StringUtil.isSame(deliverTaskHeadModle.stateDocno, "0")) {
            // The edit icons appear only while the selected delivery note's state is "0". The
            // reload paths set stateDocno to "0" together with the default note id "0", so the
            // default note stays editable.
            img_editLogistics.setVisibility(View.VISIBLE);
            img_editPick.setVisibility(View.VISIBLE);
        } else {
            img_editLogistics.setVisibility(View.GONE);
            img_editPick.setVisibility(View.GONE);
        }
        // Per task state: "1" hides scanning and the action button and shows delivery-note chips.
        // "2" offers 开始发货 with the rules panel. "3" offers 发货完成 with the scan bar. Any other value
        // labels the button 状态有误, which neither branch in onClick handles.
        switch (deliverTaskHeadModle.state) {
            case "1":
                //已发货(已开始发货，已派货)
                tv_ok.setVisibility(View.GONE);
                img_more_bottom.setVisibility(View.VISIBLE);
                rl_scan.setVisibility(View.GONE);
                lr_hLv.setVisibility(View.GONE);
                lr_task_preposition.setVisibility(View.GONE);
                // The chips are refreshed from the header. Unless the user picked a note, the
                // first note becomes the selected one, and its id and state go into the header
                // fields used by later requests.
                if (deliverTaskHeadModle.delivers.size() != 0) {
                    lr_hLv_docno.setVisibility(View.VISIBLE);
                    tv_yetDeliver.setVisibility(View.GONE);
                    mListHlvDocnos.clear();
                    mListHlvDocnos.addAll(deliverTaskHeadModle.delivers);
                    if (!isClickYetDocno && deliverTaskHeadModle.delivers.size() != 0) {
                        deliverTaskHeadModle.delivers.get(0).isSelect = true;
                        deliverTaskHeadModle.deliveryid = deliverTaskHeadModle.delivers.get(0).id;
                        deliverTaskHeadModle.stateDocno = deliverTaskHeadModle.delivers.get(0).state;
                    }
                    deliverTaskProdInfoHlvDocnoAdapter.notifyDataSetChanged();
                } else {
                    lr_hLv_docno.setVisibility(View.GONE);
                    tv_yetDeliver.setVisibility(View.GONE);
                }
                break;
            case "2":
                //已验货
                tv_ok.setVisibility(View.VISIBLE);
                tv_ok.setText("开始发货");
                img_more_bottom.setVisibility(View.GONE);
                rl_scan.setVisibility(View.GONE);
                lr_hLv.setVisibility(View.VISIBLE);
                lr_task_preposition.setVisibility(View.VISIBLE);
                if (deliverTaskHeadModle.delivers.size() != 0) {
                    lr_hLv_docno.setVisibility(View.GONE);
                    tv_yetDeliver.setVisibility(View.VISIBLE);
                } else {
                    lr_hLv_docno.setVisibility(View.GONE);
                    tv_yetDeliver.setVisibility(View.GONE);
                }

                break;
            case "3":
                //开始发货
                tv_ok.setVisibility(View.VISIBLE);
                tv_ok.setText("发货完成");
                img_more_bottom.setVisibility(View.VISIBLE);
                rl_scan.setVisibility(View.VISIBLE);
                lr_hLv.setVisibility(View.VISIBLE);
                lr_task_preposition.setVisibility(View.GONE);
                if (deliverTaskHeadModle.delivers.size() != 0) {
                    lr_hLv_docno.setVisibility(View.GONE);
                    tv_yetDeliver.setVisibility(View.VISIBLE);
                } else {
                    lr_hLv_docno.setVisibility(View.GONE);
                    tv_yetDeliver.setVisibility(View.GONE);
                }
                break;

            default:
                tv_ok.setVisibility(View.VISIBLE);
                tv_ok.setText("状态有误");
                img_more_bottom.setVisibility(View.GONE);
                rl_scan.setVisibility(View.GONE);
                lr_hLv.setVisibility(View.GONE);
                lr_task_preposition.setVisibility(View.GONE);
                break;
        }

        // The adapter receives the state and a mode, 2 for shipped tasks and 1 otherwise, then
        // redraws the rows.
        deliverTaskProdInfoAdapter.getTopParamt(deliverTaskHeadModle.state, StringUtil.isSame(deliverTaskHeadModle.state, "1") ? 2 : 1);
        deliverTaskProdInfoAdapter.notifyDataSetChanged();
    }

    /**
     * 设置已验数量和单据数量统计
     */
    public void setYetSelectNums() {
        // Counts checked lines across all of mListTemp, not just the rows shown, using decimal
        // string arithmetic that starts from an empty string. Example: two checked lines with
        // checked quantities 3 and 2 give 已验货：2项5件. Setting isClick here is what arms the save
        // prompt on exit.
        isClick = true;
        String nums = "";
        String prodNums = "";
        for (int i = 0; i < mListTemp.size(); i++) {
            DeliverTaskProdInfoModle deliverTaskProdInfoModle = mListTemp.get(i);
            if (deliverTaskProdInfoModle.isCheck) {
                nums = MyDoubleUtils.add(nums, "1");
                prodNums = MyDoubleUtils.add(prodNums, deliverTaskProdInfoModle.checkqty_wms);
            }
        }
        tv_yetExamine.setText("已验货：" + StringUtil.parseEmptyNumber(nums) + "项" + StringUtil.parseEmptyNumber(prodNums) + "件");
    }

    /**
     * 处理扫码或搜索的条码，匹配明细并扣减待验数量
     */
    public void setScanDatas(String value, String originalCode, String pkNums) {
        // Matches from the previous scan are dropped first, so each call works only on its own
        // matches.
        listSameProds.clear();
        //处理搜索转移后的集合
        if (StringUtil.isEmpty(value)) {
            ToastUtil.showToast("条形码不能为空");
            return;
        }
        String barCode = "";
        String barCodeTemp = "";
        // Derives two candidate codes from the scan. Mode 2 uses the cut code and the confirmPick
        // result. Mode 1 takes the parsed original code and drops its last three characters when
        // it is longer than three; a 10-character code becomes 7. Other modes use the parsed
        // original code unchanged.
        if (isScanCutCode == 2) {
            //切割
            barCode = Constant.getBarcode(value);
            barCodeTemp = Constant.confirmPick(value, this, true);
        } else if (isScanCutCode == 1) {
            //防错
            barCode = Constant.getBarcodePCD(originalCode);
            barCodeTemp = Constant.getBarcodePCD(originalCode);

            if (!StringUtil.isEmpty(barCode) && barCode.length() > 3) {
                barCode = barCode.substring(0, barCode.length() - 3);
            }
            if (!StringUtil.isEmpty(barCodeTemp) && barCodeTemp.length() > 3) {
                barCodeTemp = barCodeTemp.substring(0, barCodeTemp.length() - 3);
            }

        } else {
            //原码
            barCode = Constant.getBarcodePCD(originalCode);
            barCodeTemp = Constant.getBarcodePCD(originalCode);
        }


        // isFirstSucess records that some line matched; isSucess records that a quantity was
        // actually deducted. Together they choose the failure prompt at the end.
        boolean isSucess = false;
        boolean isFirstSucess = false;
        // A line matches when either candidate equals its product code, product id or barcode. In
        // mode 2 those fields are normalized with replaceLine, and ids and barcodes also with
        // subZeroAndDot. A line also matches if the vendor code rule applied to the original code
        // equals one of those fields unchanged, or if drowIsSame accepts it. Every matching line
        // is collected, not just the first.
        for (int i = 0; i < mListTemp.size(); i++) {
            DeliverTaskProdInfoModle deliverTaskProdInfoModle = mListTemp.get(i);
            //厂商条码
            if ((StringUtil.isSame(barCode, isScanCutCode == 2 ? StringUtil.replaceLine(deliverTaskProdInfoModle.prodcode) : deliverTaskProdInfoModle.prodcode))
                    || (StringUtil.isSame(barCode, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(deliverTaskProdInfoModle.prodid)) : deliverTaskProdInfoModle.prodid))
                    || (StringUtil.isSame(barCode, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(deliverTaskProdInfoModle.barcode)) : deliverTaskProdInfoModle.barcode))
                    || (StringUtil.isSame(barCodeTemp, isScanCutCode == 2 ? StringUtil.replaceLine(deliverTaskProdInfoModle.prodcode) : deliverTaskProdInfoModle.prodcode))
                    || (StringUtil.isSame(barCodeTemp, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(deliverTaskProdInfoModle.prodid)) : deliverTaskProdInfoModle.prodid))
                    || (StringUtil.isSame(barCodeTemp, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(deliverTaskProdInfoModle.barcode)) : deliverTaskProdInfoModle.barcode))
                    || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), deliverTaskProdInfoModle.prodcode)
                    || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), deliverTaskProdInfoModle.prodid)
                    || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), deliverTaskProdInfoModle.barcode)
                    //图号
                    || drowIsSame(originalCode, deliverTaskProdInfoModle)) {
                isFirstSucess = true;
                //友盟
                MobclickAgent.onEvent(this, "forwarding_prod_scan", UmengparameterUtils.setParameter());
                listSameProds.add(deliverTaskProdInfoModle);
            }
        }


        // Deducts from the first matched line whose remaining quantity can absorb the scanned
        // amount (pkNums, or 1 when empty), then stops. Remaining 3 with pkNums 2 leaves 1 and
        // speaks 加2. Remaining 2 with pkNums 2 leaves 0 and speaks 完成. A line with remaining 1 is
        // skipped for pkNums 2, and the next match is tried.
        for (int i = 0; i < listSameProds.size(); i++) {
            boolean isBigCount = (MyIntegerUtils.parseDouble(listSameProds.get(i).picknullqty) - (StringUtil.isEmpty(pkNums) ? 1 : MyIntegerUtils.parseDouble(pkNums))) >= 0;
            if (isBigCount) {
                boolean isOver = (MyIntegerUtils.parseDouble(listSameProds.get(i).picknullqty) - (StringUtil.isEmpty(pkNums) ? 1 : MyIntegerUtils.parseDouble(pkNums))) == 0;
                if (isOver) {
                    isSucess = true;
                    setVoice("完成");
                    VibratorUtil.Vibrate(this, new long[]{200, 200,}, false);
                    listSameProds.get(i).picknullqty = MyDoubleUtils.sub(listSameProds.get(i).picknullqty, StringUtil.isEmpty(pkNums) ? "1" : pkNums);
                    // The checked quantity is re-derived from the new remaining quantity and the
                    // rows are refiltered. The line then moves to the top of both lists and is
                    // checked.
                    setAllNumsIntoSelectPag();
                    setScanDatasMove(listSameProds.get(i));
                } else {
                    isSucess = true;
                    setVoice("加" + StringUtil.subZeroAndDot((StringUtil.isEmpty(pkNums) ? 1 : MyIntegerUtils.parseDouble(pkNums)) + ""));
                    VibratorUtil.Vibrate(this, new long[]{200, 200,}, false);
                    listSameProds.get(i).picknullqty = MyDoubleUtils.sub(listSameProds.get(i).picknullqty, StringUtil.isEmpty(pkNums) ? "1" : pkNums);
                    setAllNumsIntoSelectPag();
                    setScanDatasMove(listSameProds.get(i));
                }
                break;
            }
        }

        // When nothing matched, 错误 plays with the longest vibration pattern. When a line matched
        // but none had room left, 超量 plays; scanning a fully checked part again is one example.
        if (!isSucess) {

            if (!isFirstSucess) {
                setVoice("错误");
                VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200, 200, 200,}, false);
            } else {
                //条形码符合要求
                setVoice("超量");
                VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200}, false);
            }
        }
    }


    /**
     * 图号是否符合
     *
     * @return
     */
    public boolean drowIsSame(String originalCode, DeliverTaskProdInfoModle deliverTaskProdInfoModle) {
        //图号
        if (AppContext.getInstance().get("isScanDrawingNumbers") == null) {
            // Without the isScanDrawingNumbers setting, drawing numbers never match.
            return false;
        }
        // Setting "1" compares the whole original code with the single drowingno field. Setting
        // "2" splits drawingnumbers on commas and accepts any exact piece: "A1,B2" matches B2 but
        // not B. Any other setting value never matches.
        if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "1")) {
            if (StringUtil.isSame(deliverTaskProdInfoModle.drowingno, originalCode)) {
                return true;
            }
        } else if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "2")) {
            String str[] = deliverTaskProdInfoModle.drawingnumbers.split(",");
            for (int k = 0; str != null && k < str.length; k++) {
                if (StringUtil.isSame(str[k], originalCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
     * 设置全部信息和头部
     * */
    public void setAllNumsIntoSelectPag() {
        // Rebuilds mList from mListTemp, which also discards any search narrowing. The selected
        // chip's whid is the filter, and the 全部 chip's empty whid keeps every line. If several
        // chips were flagged, the last flagged one wins.
        mList.clear();
        String whid = "";
        for (int k = 0; k < mListHlv.size(); k++) {
            if (mListHlv.get(k).isHlvCheck) {
                whid = mListHlv.get(k).whid;
            }
        }
        for (int i = 0; i < mListTemp.size(); i++) {
            DeliverTaskProdInfoModle deliverTaskProdInfoModle = mListTemp.get(i);
            // The checked quantity is recomputed here as target minus remaining: cancheckqty 5 and
            // picknullqty 2 give 3. Scans and manual edits therefore change picknullqty and rely
            // on this step.
            deliverTaskProdInfoModle.checkqty_wms = MyDoubleUtils.sub(deliverTaskProdInfoModle.cancheckqty, deliverTaskProdInfoModle.picknullqty);
            if (StringUtil.isEmpty(whid)) {
                mList.add(deliverTaskProdInfoModle);
            } else {
                if (StringUtil.isSame(deliverTaskProdInfoModle.whid, whid)) {
                    mList.add(deliverTaskProdInfoModle);
                }
            }
        }

        deliverTaskProdInfoAdapter.notifyDataSetChanged();
        setYetSelectNums();
    }

    /**
     * 扫码移动位置
     */
    public void setScanDatasMove(DeliverTaskProdInfoModle deliverTaskProdInfoModle) {
        // The line is removed from both lists and re-inserted at index 0, so the most recently
        // handled line comes first in each. If the warehouse filter had hidden the line, it now
        // appears at the top of the shown rows anyway.
        if (deliverTaskProdInfoModle != null) {
            mList.remove(deliverTaskProdInfoModle);
            mListTemp.remove(deliverTaskProdInfoModle);
        }
        // Moving a line also checks it, so a scanned or edited line is included in save, ship and
        // print.
        deliverTaskProdInfoModle.isCheck = true;
        mList.add(0, deliverTaskProdInfoModle);
        mListTemp.add(0, deliverTaskProdInfoModle);

        deliverTaskProdInfoAdapter.notifyDataSetChanged();
        // Scrolls so the line just handled is visible.
        lv.setSelection(0);
        setYetSelectNums();
    }

    /**
     * @param tag        1.退出还是保存，2.还有箱包未检验，3.发货完成
     * @param workpoints 发货完成时获得的工分
     */
    public void setSaveAndAduitDialog(final int tag, String workpoints) {
        final Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_save_aduit, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);
        // The dialog is shown only while the activity is not finishing. It is then stretched to
        // the full screen size.
        if (dialogHandle != null && !dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度用
        WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 1); // 高度设置为屏幕的1
        p.width = (int) (d.getWidth() * 1); // 宽度设置为屏幕的1
        dialogHandle.getWindow().setAttributes(p); // 设置生效
        dialogHandle.setCancelable(false); // 设置是否点击空白处dialog消失，若true消失，false不消失

        //隐藏
        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
        TextView tv_message1 = (TextView) view.findViewById(R.id.tv_message1);
        TextView tv_message2 = (TextView) view.findViewById(R.id.tv_message2);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        switch (tag) {
            case 1:
                tv_message1.setVisibility(View.VISIBLE);
                tv_message2.setVisibility(View.GONE);
                tv_message1.setText("是否保存当前验货进度？");
                tv_ok.setText("保存");
                tv_cancle.setText("退出");
                break;
            case 2:
                tv_message1.setVisibility(View.VISIBLE);
                tv_message2.setVisibility(View.GONE);
                tv_message1.setText("当前单据还有箱包未检验？");
                tv_ok.setText("返回");
                tv_cancle.setText("仅发已验箱包");
                break;
            case 3:
                tv_message1.setVisibility(View.VISIBLE);
                tv_message2.setVisibility(View.VISIBLE);
                tv_message1.setText("您辛苦了！");
                tv_message2.setText("当前单据的已发货完成，已获得" + workpoints + "工分。");
                tv_ok.setText("填写发货信息");
                tv_cancle.setText("返回");
                break;

        }
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dispatch on their label text rather than on tag, so the labels set
                // in the switch above act as the contract. 保存 saves progress, 返回 only closes, and
                // 填写发货信息 opens the dialog for the delivery method.
                switch (tv_ok.getText().toString()) {
                    case "保存":
                        //保存
                        if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                            dialogHandle.dismiss();
                        }
                        // The dialog is dismissed before the request is sent. The save callback
                        // closes the screen only on a successful reply.
                        getTaskActionSaveTaskProgress();
                        break;
                    case "返回":
                        //返回
                        if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                            dialogHandle.dismiss();
                        }
                        break;
                    case "填写发货信息":
                        if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "2")) {
                            //dialog 物流派货
                            sendLogisticsDialog();

                        } else if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "3")) {
                            //dialog 客户到仓
                            sendPickDialog();

                        }
                        if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                            dialogHandle.dismiss();
                        }
                        break;
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出 closes the screen without saving. 仅发已验箱包 ships only the checked lines, using
                // tag 2.
                switch (tv_cancle.getText().toString()) {
                    case "退出":
                        //退出
                        finish();
                        break;
                    case "仅发已验箱包":
                        //提交发货明细
                        if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                            dialogHandle.dismiss();
                        }
                        getTaskActionSendTaskSaleDetail(2, false);
                        break;
                    case "返回":
                        //返回
                        if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                            dialogHandle.dismiss();
                        }
                        //若已完成发货再重新按一次返回时，展示最新配货单的数据；
                        if (tag == 3 && !StringUtil.isSame(deliverTaskHeadModle.state, "1")) {
                            // Returning after a finished shipment reloads the warehouse's default
                            // delivery note, whose id is "0".
                            if (deliverTaskHeadModle.delivers.size() != 0) {
                                deliverTaskHeadModle.delivers.get(0).isSelect = true;
                            }
                            deliverTaskHeadModle.deliveryid = "0";
                            deliverTaskHeadModle.stateDocno = "0";
                            //仓创建的默认配货单id 为0
                            getSalDeliveryActionGetSalDeliveryByIdWms();
                        }

                        break;
                }
            }
        });

    }

    //物流派货
    public void sendLogisticsDialog() {
        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_send_logistics, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        if (dialog != null && !dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }

        // Listeners are bound after the dialog is shown. The dialog is full width but keeps the
        // layout's height, and touching outside does not cancel it.
        lisnerItemLogistics(view, dialog);

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 1); // 宽度设置为屏幕的1
        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.setCancelable(false); // 设置是否点击空白处dialog消失，若true消失，false不消失
    }

    /*
     * 物流派货item处理
     * */
    public void lisnerItemLogistics(View view, final Dialog dialog) {

        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        RelativeLayout rl_searchLogistics = (RelativeLayout) view.findViewById(R.id.rl_searchLogistics);
        tv_logistics = (TextView) view.findViewById(R.id.tv_logistics);

        et_docno = (EditText) view.findViewById(R.id.et_docno);
        RelativeLayout rl_docno = (RelativeLayout) view.findViewById(R.id.rl_docno);
        HorizontalListView hLv_docno = (HorizontalListView) view.findViewById(R.id.hLv_docno);
        HorizontalListView hLv_connect = (HorizontalListView) view.findViewById(R.id.hLv_connect);

        //面单信息
        logisticsDeliveryUpdateDocnoAdapter = new LogisticsDeliveryUpdateAdapter(this, deliverTaskLogisticsModleParamt.mListPicDocnos);
        // The waybill strip is backed by the shared working list, so pictures added in
        // onActivityResult appear here. The value 101 identifies this strip; onActivityResult
        // replaces this list when request 101 returns with result 11.
        logisticsDeliveryUpdateDocnoAdapter.getTopParamt(101);
        logisticsDeliveryUpdateDocnoAdapter.setOnClickLogistics(new LogisticsDeliveryUpdateAdapter.OnClickLogistics() {
            @Override
            public void photograph() {
                //拍照
                String pic = "img_" + System.currentTimeMillis() + ".jpg";
                // Camera request 21 adds a waybill photo; fileTemp keeps the photo's path until
                // the result returns.
                fileTemp = ImageUtil.takePhotoReq(DeliverTaskProdInfoActivity.this, pic, 21);
            }

            @Override
            public void photoAlbumSelect() {
                //相册素选
                Intent intent = new Intent(DeliverTaskProdInfoActivity.this, AddSelectImageViewActivity.class);
                intent.putExtra("isshowphoto", true);
                // Album request 22 returns a list of file paths for the waybill strip.
                startActivityForResult(intent, 22);
            }
        });
        hLv_docno.setAdapter(logisticsDeliveryUpdateDocnoAdapter);

        //交接证据
        logisticsDeliveryUpdateConnentAdapter = new LogisticsDeliveryUpdateAdapter(this, deliverTaskLogisticsModleParamt.mListPicConnect);
        // The hand-over strip uses 102, camera request 23 and album request 24, its counterparts
        // of the waybill codes.
        logisticsDeliveryUpdateConnentAdapter.getTopParamt(102);
        logisticsDeliveryUpdateConnentAdapter.setOnClickLogistics(new LogisticsDeliveryUpdateAdapter.OnClickLogistics() {
            @Override
            public void photograph() {
                //拍照
                String pic = "img_" + System.currentTimeMillis() + ".jpg";
                fileTemp = ImageUtil.takePhotoReq(DeliverTaskProdInfoActivity.this, pic, 23);
            }

            @Override
            public void photoAlbumSelect() {
                //相册素选
                Intent intent = new Intent(DeliverTaskProdInfoActivity.this, AddSelectImageViewActivity.class);
                intent.putExtra("isshowphoto", true);
                startActivityForResult(intent, 24);
            }
        });
        hLv_connect.setAdapter(logisticsDeliveryUpdateConnentAdapter);


        // The working lists are refilled from the header each time the dialog opens. Local
        // pictures added but not saved in an earlier opening are therefore dropped. Entries taken
        // from the header carry only server addresses, so the upload loops below pass over them.
        deliverTaskLogisticsModleParamt.mListPicDocnos.clear();
        deliverTaskLogisticsModleParamt.mListPicConnect.clear();
        deliverTaskLogisticsModleParamt.logisticsName = deliverTaskHeadModle.freightcompanyname;
        deliverTaskLogisticsModleParamt.logisticsId = deliverTaskHeadModle.freightcompanyid;


        tv_logistics.setText(deliverTaskHeadModle.freightcompanyname);
        et_docno.setText(deliverTaskHeadModle.freightcode);
        if (!StringUtil.isEmpty(deliverTaskHeadModle.freight_image)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp = deliverTaskHeadModle.freight_image;
            deliverTaskLogisticsModleParamt.mListPicDocnos.add(picUrlHttpOrFileModle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.freight_image1)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp = deliverTaskHeadModle.freight_image1;
            deliverTaskLogisticsModleParamt.mListPicDocnos.add(picUrlHttpOrFileModle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.freight_image2)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp = deliverTaskHeadModle.freight_image2;
            deliverTaskLogisticsModleParamt.mListPicDocnos.add(picUrlHttpOrFileModle);
        }


        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp = deliverTaskHeadModle.receive_image;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image1)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp = deliverTaskHeadModle.receive_image1;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image2)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp = deliverTaskHeadModle.receive_image2;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image3)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp = deliverTaskHeadModle.receive_image3;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image4)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp = deliverTaskHeadModle.receive_image4;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
        }

        logisticsDeliveryUpdateDocnoAdapter.notifyDataSetChanged();
        logisticsDeliveryUpdateConnentAdapter.notifyDataSetChanged();

        // Mode 4 opens the fuzzy freight-company search. The chosen row's myname and customerid,
        // read from mListSearch, become the company name and id sent by the freight request.
        tv_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //快递公司 有模糊查询的dialog
                showCustomDialog(0, deliverTaskLogisticsModleParamt.logisticsName, 4, new HandleFullDialogItemClickEvent() {
                    @Override
                    public void itemclick(int position) {
                        Map value_map = mListSearch.get(position);
                        tv_logistics.setText(value_map.get("myname").toString());
                        deliverTaskLogisticsModleParamt.logisticsName = value_map.get("myname").toString();
                        deliverTaskLogisticsModleParamt.logisticsId = value_map.get("customerid").toString();
                        if (mfuzzyQueryDialog != null) {
                            mfuzzyQueryDialog.dismiss();
                        }
                    }

                    @Override
                    public void setValue(String carStr) {
                        if (mfuzzyQueryDialog != null) {
                            mfuzzyQueryDialog.dismiss();
                        }
                    }

                    @Override
                    public void noValueListenener() {

                    }
                });
            }
        });
        rl_searchLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 3 picks a freight company from search history; onActivityResult stores
                // its name and id.
                Intent intent = new Intent(DeliverTaskProdInfoActivity.this, AllSearchHistoryActivity.class);
                intent.putExtra("data_source", "freight_company");
                startActivityForResult(intent, 3);
            }
        });

        rl_docno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //扫描
                Intent intent = new Intent(DeliverTaskProdInfoActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                // Request 199 scans the tracking number into et_docno.
                startActivityForResult(intent, 199);
            }
        });
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        // Picture limits are checked before the dialog closes, so the user can remove extras
        // first. The limits are at most 3 waybill pictures and at most 5 hand-over pictures.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //规则
                if (deliverTaskLogisticsModleParamt != null && deliverTaskLogisticsModleParamt.mListPicDocnos.size() > 3) {
                    ToastUtil.showToast("面单图片不能大于三张!");
                    return;
                }
                if (deliverTaskLogisticsModleParamt != null && deliverTaskLogisticsModleParamt.mListPicConnect.size() > 5) {
                    ToastUtil.showToast("交接证据图片不能大于五张!");
                    return;
                }

                // Uploads come first. The first local waybill picture starts a chain that
                // continues in AddUserPhotoListSeeCallback, moves on to hand-over pictures, and
                // finally sends the edit, so this handler returns early. With no local pictures,
                // the edit is sent at once.
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
                //如果照片存在，先上传，在请求接口
                for (int i = 0; deliverTaskLogisticsModleParamt != null && i < deliverTaskLogisticsModleParamt.mListPicDocnos.size(); i++) {
                    if (!StringUtil.isEmpty(deliverTaskLogisticsModleParamt.mListPicDocnos.get(i).picUrlFile)) {
                        //面单存在，先上传图片
                        getHttpImageListSeeUrl(i);
                        return;
                    }
                }

                for (int i = 0; deliverTaskLogisticsModleParamt != null && i < deliverTaskLogisticsModleParamt.mListPicConnect.size(); i++) {
                    if (!StringUtil.isEmpty(deliverTaskLogisticsModleParamt.mListPicConnect.get(i).picUrlFile)) {
                        //交接存在，先上传图片
                        getHttpImageListSeeConnectUrl(i);
                        return;
                    }
                }

                // The request follows isdeliverid: "2" edits freight info and "3" edits receipt
                // info. Other values send nothing.
                if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "2")) {
                    getSalDeliveryActionEditFreightInfo();
                } else if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "3")) {
                    getSalDeliveryActionEditReceiveInfo();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling before shipping also reloads the default delivery note "0".
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
                //若已完成发货再重新按一次返回时，展示最新配货单的数据；
                if (!StringUtil.isSame(deliverTaskHeadModle.state, "1")) {
                    if (deliverTaskHeadModle.delivers.size() != 0) {
                        deliverTaskHeadModle.delivers.get(0).isSelect = true;
                    }
                    deliverTaskHeadModle.deliveryid = "0";
                    deliverTaskHeadModle.stateDocno = "0";
                    //仓创建的默认配货单id 为0
                    getSalDeliveryActionGetSalDeliveryByIdWms();
                }

            }
        });
    }

    //面单上传服务器
    public void getHttpImageListSeeUrl(int pagT) {
        // An argument of -1 means continue at the current index, which is how the upload callback
        // calls this. Any other value starts the chain at that index.
        if (pagT != -1) {
            pag = pagT;
        }
        // True only on the first call of a chain, so the loading text is shown once per chain
        // rather than once per picture.
        if (pag == pagT) {
            showLoadDialog("正在上传面单图片...");
        }
        // Without a signed-in user nothing is uploaded.
        if (null != mUser) {
            try {
                ImageselectorUtils.getInstence();
                // lunBanPressTo compresses the picture, which is then posted as a multipart file
                // to the upload address. A null compressed file ends the chain with a toast.
                ImageselectorUtils.lunBanPressTo(this, deliverTaskLogisticsModleParamt != null ? deliverTaskLogisticsModleParamt.mListPicDocnos.get(pag).picUrlFile : "", new ImageselectorUtilsSucess() {
                    @Override
                    public void sucess(File file) {
                        if (file == null) {
                            dismissLoadDialog();
                            ToastUtil.showToast(DeliverTaskProdInfoActivity.this, "压缩文件不存在!");
                            return;
                        }
                        ApiCaller caller = new ApiCaller(new AddUserPhotoListSeeCallback(getApplicationContext()));
                        MultipartFormEntity mfe = new MultipartFormEntity(Constant.getUploadUrl(DeliverTaskProdInfoActivity.this));
                        mfe.setFileField(file);
                        mfe.setFileFieldName(file.getName());
                        caller.call(mfe, DeliverTaskProdInfoActivity.this);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //交接证据上传服务器
    public void getHttpImageListSeeConnectUrl(int pagT) {
        // Same chain as the waybill upload, driven by pagConnect over the hand-over list, with
        // replies handled by AddUserPhotoListSeeCallbackConnect.
        if (pagT != -1) {
            pagConnect = pagT;
        }
        if (pagConnect == pagT) {
            showLoadDialog("正在上传交接证据图片...");
        }
        if (null != mUser) {
            try {
                ImageselectorUtils.getInstence();
                ImageselectorUtils.lunBanPressTo(this, deliverTaskLogisticsModleParamt != null ? deliverTaskLogisticsModleParamt.mListPicConnect.get(pagConnect).picUrlFile : "", new ImageselectorUtilsSucess() {
                    @Override
                    public void sucess(File file) {
                        if (file == null) {
                            dismissLoadDialog();
                            ToastUtil.showToast(DeliverTaskProdInfoActivity.this, "压缩文件不存在!");
                            return;
                        }
                        ApiCaller caller = new ApiCaller(new AddUserPhotoListSeeCallbackConnect(getApplicationContext()));
                        MultipartFormEntity mfe = new MultipartFormEntity(Constant.getUploadUrl(DeliverTaskProdInfoActivity.this));
                        mfe.setFileField(file);
                        mfe.setFileFieldName(file.getName());
                        caller.call(mfe, DeliverTaskProdInfoActivity.this);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /*
     * 图片上传服务器，返回网址后再上传
     * */
    class AddUserPhotoListSeeCallback extends DefaultHttpCallback {

        public AddUserPhotoListSeeCallback(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
            dismissLoadDialog();
        }

        @Override
        public void onResponseSuccess(String result) {
            if (fileListSeeUrl != null) {
                fileListSeeUrl.delete();
            }
            // The response body is stored as the server address of the picture at pag. Example:
            // entries [server, local, local] with the chain started at 1. The first success moves
            // pag to 2; the next success moves it to 3, which equals the size. pag then returns to
            // 0, and hand-over uploads or the edit request follow.
            deliverTaskLogisticsModleParamt.mListPicDocnos.get(pag).picUrlHttp = result;
            pag++;
            if (pag == deliverTaskLogisticsModleParamt.mListPicDocnos.size()) {
                pag = 0;
                dismissLoadDialog();
                // Hand-over pictures that are still local are uploaded next. The edit request is
                // sent only when none remain.
                for (int i = 0; deliverTaskLogisticsModleParamt != null && i < deliverTaskLogisticsModleParamt.mListPicConnect.size(); i++) {
                    if (!StringUtil.isEmpty(deliverTaskLogisticsModleParamt.mListPicConnect.get(i).picUrlFile)) {
                        //交接存在，先上传图片
                        getHttpImageListSeeConnectUrl(i);
                        return;
                    }
                }

                if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "2")) {
                    getSalDeliveryActionEditFreightInfo();
                } else if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "3")) {
                    getSalDeliveryActionEditReceiveInfo();
                }
            } else {
                getHttpImageListSeeUrl(-1);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            if (fileListSeeUrl != null) {
                fileListSeeUrl.delete();
            }
            // A failed upload resets the index and stops the chain without sending the edit.
            // Addresses already received stay in the list, and the next save starts again from the
            // first entry that has a local file.
            pag = 0;
            dismissLoadDialog();
            ToastUtil.showmToast(DeliverTaskProdInfoActivity.this, "上传失败,请重试", Toast.LENGTH_LONG);
        }
    }

    class AddUserPhotoListSeeCallbackConnect extends DefaultHttpCallback {

        public AddUserPhotoListSeeCallbackConnect(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
            dismissLoadDialog();
        }

        @Override
        public void onResponseSuccess(String result) {
            if (fileListSeeConnectUrl != null) {
                fileListSeeConnectUrl.delete();
            }
            // Stores the returned address and advances pagConnect. After the last entry, the edit
            // request for the delivery method is sent.
            deliverTaskLogisticsModleParamt.mListPicConnect.get(pagConnect).picUrlHttp = result;
            pagConnect++;
            if (pagConnect == deliverTaskLogisticsModleParamt.mListPicConnect.size()) {
                pagConnect = 0;
                dismissLoadDialog();

                if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "2")) {
                    getSalDeliveryActionEditFreightInfo();
                } else if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "3")) {
                    getSalDeliveryActionEditReceiveInfo();
                }

            } else {
                getHttpImageListSeeConnectUrl(-1);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            if (fileListSeeConnectUrl != null) {
                fileListSeeConnectUrl.delete();
            }
            // A failed upload resets the index and stops the chain; the edit request is not sent.
            pagConnect = 0;
            dismissLoadDialog();
            ToastUtil.showmToast(DeliverTaskProdInfoActivity.this, "上传失败,请重试", Toast.LENGTH_LONG);
        }
    }

    //客户到仓
    public void sendPickDialog() {
        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_send_pack, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        if (dialog != null && !dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }

        // Built the same way as the freight dialog, but sized to the full screen height as well.
        lisnerItemPick(view, dialog);

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 1); // 高度设置为屏幕的1
        p.width = (int) (d.getWidth() * 1); // 宽度设置为屏幕的1
        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.setCancelable(false); // 设置是否点击空白处dialog消失，若true消失，false不消失

    }

    /*
     * 客户到仓item处理
     * */
    public void lisnerItemPick(View view, final Dialog dialog) {
        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
        et_sign = (EditText) view.findViewById(R.id.et_sign);
        et_remark = (EditText) view.findViewById(R.id.et_remark);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        // The shared layout's buttons are relabelled 保存 and 取消 for this dialog.
        tv_ok.setText("保存");
        tv_cancle.setText("取消");
        //交接证据
        HorizontalListView hLv_connect = (HorizontalListView) view.findViewById(R.id.hLv_connect);
        // Rebinds the shared hand-over adapter field to this dialog's strip. Photos and album
        // picks return through requests 23 and 24, as in the freight dialog.
        logisticsDeliveryUpdateConnentAdapter = new LogisticsDeliveryUpdateAdapter(this, deliverTaskLogisticsModleParamt.mListPicConnect);
        logisticsDeliveryUpdateConnentAdapter.getTopParamt(102);
        logisticsDeliveryUpdateConnentAdapter.setOnClickLogistics(new LogisticsDeliveryUpdateAdapter.OnClickLogistics() {
            @Override
            public void photograph() {
                //拍照
                String pic = "img_" + System.currentTimeMillis() + ".jpg";
                fileTemp = ImageUtil.takePhotoReq(DeliverTaskProdInfoActivity.this, pic, 23);
            }

            @Override
            public void photoAlbumSelect() {
                //相册素选
                Intent intent = new Intent(DeliverTaskProdInfoActivity.this, AddSelectImageViewActivity.class);
                intent.putExtra("isshowphoto", true);
                startActivityForResult(intent, 24);
            }
        });
        hLv_connect.setAdapter(logisticsDeliveryUpdateConnentAdapter);

        // Only the hand-over list is reloaded from the header; the waybill list keeps its current
        // entries.
        deliverTaskLogisticsModleParamt.mListPicConnect.clear();
        et_sign.setText(deliverTaskHeadModle.receivemanname);
        et_remark.setText(deliverTaskHeadModle.receiveremarks);
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp = deliverTaskHeadModle.receive_image;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image1)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp = deliverTaskHeadModle.receive_image1;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image2)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp = deliverTaskHeadModle.receive_image2;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image3)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp = deliverTaskHeadModle.receive_image3;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image4)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp = deliverTaskHeadModle.receive_image4;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
        }
        logisticsDeliveryUpdateConnentAdapter.notifyDataSetChanged();

        img_x.setOnClickListener(new View.OnClickListener() {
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

                // A signer name is required. Remarks are optional, and at most five hand-over
                // pictures are allowed.
                if (StringUtil.isEmpty(et_sign.getText().toString())) {
                    ToastUtil.showToast("签收人不能为空！");
                    return;
                }
                //规则

                if (deliverTaskLogisticsModleParamt != null && deliverTaskLogisticsModleParamt.mListPicConnect.size() > 5) {
                    ToastUtil.showToast("交接证据图片不能大于五张!");
                    return;
                }


                // After the dialog closes, local hand-over pictures are uploaded first, and the
                // end of that chain sends the edit request.
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
                //如果照片存在，先上传，在请求接口
                for (int i = 0; deliverTaskLogisticsModleParamt != null && i < deliverTaskLogisticsModleParamt.mListPicConnect.size(); i++) {
                    if (!StringUtil.isEmpty(deliverTaskLogisticsModleParamt.mListPicConnect.get(i).picUrlFile)) {
                        //交接存在，先上传图片
                        getHttpImageListSeeConnectUrl(i);
                        return;
                    }
                }
                if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "2")) {
                    getSalDeliveryActionEditFreightInfo();
                } else if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "3")) {
                    getSalDeliveryActionEditReceiveInfo();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
                //若已完成发货再重新按一次返回时，展示最新配货单的数据；
                if (!StringUtil.isSame(deliverTaskHeadModle.state, "1")) {
                    if (deliverTaskHeadModle.delivers.size() != 0) {
                        deliverTaskHeadModle.delivers.get(0).isSelect = true;
                    }
                    deliverTaskHeadModle.deliveryid = "0";
                    deliverTaskHeadModle.stateDocno = "0";
                    //仓创建的默认配货单id 为0
                    getSalDeliveryActionGetSalDeliveryByIdWms();
                }
            }
        });
    }

    //修改验货数量
    public void editProdNumDialog(final DeliverTaskProdInfoModle deliverTaskProdInfoModle) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_prodnum, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        if (dialog != null && !dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }

        // Width follows the screen; height comes from the layout.
        lisnerItemEditProd(view, dialog, deliverTaskProdInfoModle);

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 1); // 宽度设置为屏幕的1
        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.setCancelable(false); // 设置是否点击空白处dialog消失，若true消失，false不消失

    }

    /*
     * modify the number of products checked
     * */
    public void lisnerItemEditProd(View view, final Dialog dialog, final DeliverTaskProdInfoModle deliverTaskProdInfoModle) {
        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
        ImageView img_title = (ImageView) view.findViewById(R.id.img_title);
        TextView tv_code = (TextView) view.findViewById(R.id.tv_code);
        TextView tv_prodInfo = (TextView) view.findViewById(R.id.tv_prodInfo);
        TextView tv_nums = (TextView) view.findViewById(R.id.tv_nums);
        TextView tv_onlyNums = (TextView) view.findViewById(R.id.tv_onlyNums);
        EditText et_addNums = (EditText) view.findViewById(R.id.et_addNums);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        MyUILUtils.displayProdImage(deliverTaskProdInfoModle.defaultimage, img_title);
        tv_code.setText(deliverTaskProdInfoModle.prodcode + " " + deliverTaskProdInfoModle.prodname);
        tv_prodInfo.setText(deliverTaskProdInfoModle.drowingno + " " + deliverTaskProdInfoModle.fitcar + " " + deliverTaskProdInfoModle.prodarea + " " + deliverTaskProdInfoModle.spec + " " + deliverTaskProdInfoModle.featurecodes);
        // Shows the target quantity, the checked quantity and, as the editable default, the
        // remaining quantity. Accepting the default therefore checks the line fully.
        tv_nums.setText(deliverTaskProdInfoModle.cancheckqty);
        tv_onlyNums.setText(deliverTaskProdInfoModle.checkqty_wms);
        et_addNums.setText(deliverTaskProdInfoModle.picknullqty);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //追加数为正时，验货数+追加数不能超过目标数量；否则验货数+追加数不能小于0
                if (StringUtil.isEmpty(et_addNums.getText().toString())) {
                    ToastUtil.showmToast(DeliverTaskProdInfoActivity.this, "追加数不能为空！");
                    return;
                }
                // Example with target 5 and checked 3: adding 2 gives 5 and passes, while adding 3
                // gives 6 and is refused. -3 gives 0 and passes, while -4 gives -1 and is refused.
                if (MyIntegerUtils.parseDouble(et_addNums.getText().toString()) > 0) {
                    String num = MyDoubleUtils.add(tv_onlyNums.getText().toString(), et_addNums.getText().toString());
                    if (MyIntegerUtils.parseDouble(num) > MyIntegerUtils.parseDouble(deliverTaskProdInfoModle.cancheckqty)) {
                        ToastUtil.showToast("验货数+追加数不能超过目标数量");
                        return;
                    }
                } else {
                    String num = MyDoubleUtils.add(tv_onlyNums.getText().toString(), et_addNums.getText().toString());
                    if (MyIntegerUtils.parseDouble(num) < 0) {
                        ToastUtil.showmToast(DeliverTaskProdInfoActivity.this, "验货数-追加数不能小于0");
                        return;
                    }
                }

                // The addition becomes a new remaining quantity: 5 - (3 + 2) = 0 in the example.
                // setAllNumsIntoSelectPag then derives the checked quantity back from it as 5 - 0
                // = 5.
                deliverTaskProdInfoModle.picknullqty = MyDoubleUtils.sub(deliverTaskProdInfoModle.cancheckqty, MyDoubleUtils.add(deliverTaskProdInfoModle.checkqty_wms, et_addNums.getText().toString()));

                setAllNumsIntoSelectPag();
                setScanDatasMove(deliverTaskProdInfoModle);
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
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    ///接口
    //获取任务销售明细
    public void getTaskActionGetTaskSaleDetail() {
        showLoadDialog();
        // Loads the task's lines for all warehouses (empty whId) in a single page of up to 500
        // rows.
        Paramats paramats = new Paramats("TaskAction.GetTaskSaleDetail", mUser.rentid);
        paramats.setParameter("ssId", deliverTaskHeadModle.ssid);
        paramats.setParameter("whId", "");  // 仓库ID
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 500;
        paramats.Pager = pager;
        new ApiCaller2(new GetTaskActionGetTaskSaleDetail(DeliverTaskProdInfoActivity.this)).entrace(Constant.getErpUrl(DeliverTaskProdInfoActivity.this), paramats, DeliverTaskProdInfoActivity.this, false);
    }

    private class GetTaskActionGetTaskSaleDetail extends DefaultHttpCallback {
        public GetTaskActionGetTaskSaleDetail(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Speech is initialized once the lines arrive, before any scan needs a prompt.
            setBaiDuInstence();
            dismissLoadDialog();
            // Both lists are emptied first, so a reload after a partial shipment replaces the
            // lines instead of adding to them.
            mList.clear();
            mListTemp.clear();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<DeliverTaskProdInfoModle> deliverTaskProdInfoModleList = returnValue.getPersons("dtDetail", DeliverTaskProdInfoModle.class);
                if (deliverTaskProdInfoModleList != null && deliverTaskProdInfoModleList.size() != 0) {
                    mList.addAll(deliverTaskProdInfoModleList);
                }
            }
            for (int i = 0; i < mList.size(); i++) {
                // Remaining quantity is target minus the already saved check: 10 and 4 give 6.
                // Scans deduct from this value.
                mList.get(i).picknullqty = MyDoubleUtils.sub(mList.get(i).cancheckqty, mList.get(i).checkqty_wms);
            }
            // mListTemp receives the same objects as mList, which keeps edits visible in both
            // lists.
            mListTemp.addAll(mList);
            deliverTaskProdInfoAdapter.notifyDataSetChanged();
            // Header drawing, freight details and barcode control rules follow in this order. The
            // failure path runs the same three steps, so the header still appears.
            setHeadDatas();
            getSalDeliveryActionGetSalDeliveryByIdWms();
            //验货获取限制条码接口
            getTaskActionGetScanProductCodeControl();
        }

        @Override
        public void onResponseFailed(String result) {
            setBaiDuInstence();
            dismissLoadDialog();
            mList.clear();
            mListTemp.clear();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, getString(R.string.server_error));
            }
            deliverTaskProdInfoAdapter.notifyDataSetChanged();
            setHeadDatas();
            getSalDeliveryActionGetSalDeliveryByIdWms();
            //验货获取限制条码接口
            getTaskActionGetScanProductCodeControl();
        }
    }
    //验货获取限制条码接口

    protected void getTaskActionGetScanProductCodeControl() {
        showLoadDialog();
        // Fetches the rule that limits editing of barcode-managed parts to listed warehouses. The
        // callback applies it to the lines already loaded.
        Paramats paramats = new Paramats("TaskAction.GetScanProductCodeControl", mUser.rentid);
        new ApiCaller2(new GetTaskActionGetScanProductCodeControl(DeliverTaskProdInfoActivity.this)).entrace(Constant.getErpUrl(DeliverTaskProdInfoActivity.this), paramats, DeliverTaskProdInfoActivity.this, false);
    }

    private class GetTaskActionGetScanProductCodeControl extends DefaultHttpCallback {
        public GetTaskActionGetScanProductCodeControl(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            setBaiDuInstence();
            dismissLoadDialog();

            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                String isControl = returnValue.getDataFieldValue("isControl");
                List dtStore = returnValue.getDataTableFieldValue("dtStore");

                for (int i = 0; i < mList.size(); i++) {

                    // A line becomes non-editable when three conditions hold: it is
                    // barcode-managed (isbarcode "1"), control is on (isControl "1"), and its
                    // warehouse id is not among the dtStore ids. Other lines keep the isEdit value
                    // they were parsed with.
                    if (StringUtil.isSame(mList.get(i).isbarcode, "1") && StringUtil.isSame(isControl, "1")) {
                        boolean isStore = false;
                        for (int k = 0; dtStore != null && k < dtStore.size(); k++) {
                            String id = ((Map) dtStore.get(k)).get("id") != null ? ((Map) dtStore.get(k)).get("id").toString() : "";
                            if (StringUtil.isSame(mList.get(i).whid, id)) {
                                isStore = true;
                                break;
                            }
                        }
                        //仓库不在受控列表中时不可编辑
                        if (!isStore) {
                            mList.get(i).isEdit = false;
                        }
                    }

                }

            }
            deliverTaskProdInfoAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            setBaiDuInstence();
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, getString(R.string.server_error));
            }
        }
    }

    //获取配货单信息
    public void getPackageActionGetPackagingByDeliveryId() {
        showLoadDialog();
        // Loads the lines packed for the selected delivery note (deliveryid from the header) in a
        // single page of up to 999 rows.
        Paramats paramats = new Paramats("PackageAction.GetPackagingByDeliveryId", mUser.rentid);
        paramats.setParameter("deliveryId", deliverTaskHeadModle.deliveryid);  //配货单Id：getSalDeliveryByIdWms
        paramats.setParameter("taskId", deliverTaskHeadModle.taskId);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 999;
        paramats.Pager = pager;
        new ApiCaller2(new GetPackageActionGetPackagingByDeliveryId(DeliverTaskProdInfoActivity.this)).entrace(Constant.getErpUrl(DeliverTaskProdInfoActivity.this), paramats, DeliverTaskProdInfoActivity.this, false);
    }

    private class GetPackageActionGetPackagingByDeliveryId extends DefaultHttpCallback {
        public GetPackageActionGetPackagingByDeliveryId(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // Both lists are replaced by the note's lines, all checked, so the print action prints
            // the packing list of the note shown. Save and ship are not offered in this state.
            mList.clear();
            mListTemp.clear();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<DeliverTaskProdInfoModle> deliverTaskProdInfoModleList = returnValue.getPersons("dt", DeliverTaskProdInfoModle.class);
                if (deliverTaskProdInfoModleList != null && deliverTaskProdInfoModleList.size() != 0) {
                    mList.addAll(deliverTaskProdInfoModleList);
                }
            }

            // Remaining quantities are derived as for task lines, and every note line is checked.
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).picknullqty = MyDoubleUtils.sub(mList.get(i).cancheckqty, mList.get(i).checkqty_wms);
                mList.get(i).isCheck = true;
            }
            mListTemp.addAll(mList);
            setHeadDatas();
            deliverTaskProdInfoAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            mList.clear();
            mListTemp.clear();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, getString(R.string.server_error));
            }
            setHeadDatas();
            deliverTaskProdInfoAdapter.notifyDataSetChanged();
        }
    }

    public void getSalDeliveryActionGetSalDeliveryByIdWms() {
        showLoadDialog();
        // Reads the freight and receipt details for the task and the note stored in deliveryid.
        Paramats paramats = new Paramats("SalDeliveryAction.GetSalDeliveryByIdWms", mUser.rentid);
        paramats.setParameter("taskId", deliverTaskHeadModle.taskId);//配送任务ID
        paramats.setParameter("deliveryid", deliverTaskHeadModle.deliveryid);//配货单ID
        new ApiCaller2(new GetSalDeliveryActionGetSalDeliveryByIdWms(DeliverTaskProdInfoActivity.this)).entrace(Constant.getErpUrl(DeliverTaskProdInfoActivity.this), paramats, DeliverTaskProdInfoActivity.this, false);
    }

    private class GetSalDeliveryActionGetSalDeliveryByIdWms extends DefaultHttpCallback {
        public GetSalDeliveryActionGetSalDeliveryByIdWms(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<DeliverTaskHeadModle> deliverTaskHeadModleList = returnValue.getPersons("dtFreight", DeliverTaskHeadModle.class);
                // Only the first dtFreight row is used. Its delivery id replaces the header's, so
                // later edits address the note the server returned.
                if (deliverTaskHeadModleList != null && deliverTaskHeadModleList.size() != 0) {
                    deliverTaskHeadModle.deliveryid = deliverTaskHeadModleList.get(0).deliveryid;
                    deliverTaskHeadModle.freightcode = deliverTaskHeadModleList.get(0).freightcode;
                    deliverTaskHeadModle.freightcompanyname = deliverTaskHeadModleList.get(0).freightcompanyname;
                    deliverTaskHeadModle.freightcompanyid = deliverTaskHeadModleList.get(0).freightcompanyid;

                    deliverTaskHeadModle.freight_image = deliverTaskHeadModleList.get(0).freight_image;
                    deliverTaskHeadModle.freight_image1 = deliverTaskHeadModleList.get(0).freight_image1;
                    deliverTaskHeadModle.freight_image2 = deliverTaskHeadModleList.get(0).freight_image2;

                    deliverTaskHeadModle.receive_image = deliverTaskHeadModleList.get(0).receive_image;
                    deliverTaskHeadModle.receive_image1 = deliverTaskHeadModleList.get(0).receive_image1;
                    deliverTaskHeadModle.receive_image2 = deliverTaskHeadModleList.get(0).receive_image2;
                    deliverTaskHeadModle.receive_image3 = deliverTaskHeadModleList.get(0).receive_image3;
                    deliverTaskHeadModle.receive_image4 = deliverTaskHeadModleList.get(0).receive_image4;

                    deliverTaskHeadModle.receivemanname = deliverTaskHeadModleList.get(0).receivemanname;
                    deliverTaskHeadModle.receiveremarks = deliverTaskHeadModleList.get(0).receiveremarks;
                }
            } else {
                ToastUtil.showToast("获取服务数据出错！");
            }
            // A successful reply redraws the header even when it carried no rows; a failure only
            // shows a message.
            setHeadDatas();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, getString(R.string.server_error));
            }

        }
    }

    //更新任务状态（开始发货）
    protected void getTaskActionUpdateTaskState() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.UpdateTaskState", mUser.rentid);
        paramats.setParameter("taskId", deliverTaskHeadModle.taskId);//配送任务ID
        new ApiCaller2(new GetTaskActionUpdateTaskState(DeliverTaskProdInfoActivity.this)).entrace(Constant.getErpUrl(DeliverTaskProdInfoActivity.this), paramats, DeliverTaskProdInfoActivity.this, false);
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

                // The reply is not inspected beyond being parsed. A non-null reply switches the
                // local state to "3", and setHeadDatas then relabels the button 发货完成 and shows the
                // scan bar.
                deliverTaskHeadModle.state = "3";
                setHeadDatas();

            } else {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, getString(R.string.server_error));
            }

        }
    }

    //提交发货明细
    protected void getTaskActionSendTaskSaleDetail(final int tag, boolean isVerifyReturn) {
        showLoadDialog();
        // Posts the lines to ship as a list of maps (prodid, docid, refbillcode, detailid, qty),
        // serialized with JSON.toJSONString.
        Paramats paramats = new Paramats("TaskAction.SendTaskSaleDetail", mUser.rentid);
        paramats.setParameter("taskId", deliverTaskHeadModle.taskId);//配送任务id
        paramats.setParameter("customerId", deliverTaskHeadModle.customerid);    //Int 客户id
        paramats.setParameter("docno", deliverTaskHeadModle.docno);//单据号
        paramats.setParameter("newPackQty", "1");//新的箱包的数量
        List<Map<String, String>> packDetailsList = new ArrayList<>();
        // Checked lines are sent with their checked quantity, even when that quantity is 0. With
        // isVerifyReturn set, unchecked lines whose target fell to 0 after returns are sent too;
        // the return dialog sets this when no checked quantity is left.
        for (int i = 0; i < mListTemp.size(); i++) {
            Map<String, String> map = new HashMap<>();
            if (mListTemp.get(i).isCheck
                    ) {
                map.put("prodid", mListTemp.get(i).prodid);
                map.put("docid", mListTemp.get(i).docid);
                map.put("refbillcode", mListTemp.get(i).refbillcode);
                map.put("detailid", mListTemp.get(i).detailid);
                map.put("qty", mListTemp.get(i).checkqty_wms);
                packDetailsList.add(map);
            } else {
                if (isVerifyReturn && MyIntegerUtils.parseDouble(mListTemp.get(i).cancheckqty) == 0) {
                    map.put("prodid", mListTemp.get(i).prodid);
                    map.put("docid", mListTemp.get(i).docid);
                    map.put("refbillcode", mListTemp.get(i).refbillcode);
                    map.put("detailid", mListTemp.get(i).detailid);
                    map.put("qty", mListTemp.get(i).checkqty_wms);
                    packDetailsList.add(map);
                }
            }
        }
        paramats.setParameter("packDetails", JSON.toJSONString(packDetailsList));    //配送单子表信息
        new ApiCaller2(new GetTaskActionSendTaskSaleDetail(DeliverTaskProdInfoActivity.this, tag)).entrace(Constant.getErpUrl(DeliverTaskProdInfoActivity.this), paramats, DeliverTaskProdInfoActivity.this, false);
    }

    private class GetTaskActionSendTaskSaleDetail extends DefaultHttpCallback {

        int tag;

        public GetTaskActionSendTaskSaleDetail(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // 友盟
            MobclickAgent.onEvent(DeliverTaskProdInfoActivity.this, "forwarding_prod_aduit", UmengparameterUtils.setParameter());
            if (returnValue != null) {
                // The reply lists the task's delivery notes. The note whose id equals the returned
                // deliveryId is moved to the front, so it becomes the selected note.
                List<DeliverTaskHeadModle> deliverTaskHeadModleList = returnValue.getPersons("dtDelivery", DeliverTaskHeadModle.class);

                String deliveryId = returnValue.getDataFieldValue("deliveryId");
                DeliverTaskHeadModle deliverTaskHeadModleTemp = null;
                for (int i = 0; deliverTaskHeadModleList != null && i < deliverTaskHeadModleList.size(); i++) {
                    if (StringUtil.isSame(deliverTaskHeadModleList.get(i).id, deliveryId)) {
                        deliverTaskHeadModleTemp = deliverTaskHeadModleList.get(i);
                    }
                }

                if (deliverTaskHeadModleList != null && deliverTaskHeadModleTemp != null) {
                    deliverTaskHeadModleList.remove(deliverTaskHeadModleTemp);
                    deliverTaskHeadModleList.add(0, deliverTaskHeadModleTemp);
                }
                // The reply's Message is shown as the points earned and is also stored as
                // totalintegral.
                setSaveAndAduitDialog(3, returnValue.Message);
                isClickYetDocno = false;
                // Tag 1 (everything checked) marks the task shipped and loads the new note's
                // packed lines. Tag 2 keeps the state at "3", selects the new note, and reloads
                // the task lines so the remaining quantities can be checked next.
                if (tag == 1) {
                    if (deliverTaskHeadModleList != null && deliverTaskHeadModleList.size() != 0) {
                        deliverTaskHeadModle.delivers.clear();
                        deliverTaskHeadModle.delivers.addAll(deliverTaskHeadModleList);
                    }
                    deliverTaskHeadModle.state = "1";
                    setHeadDatas();
                    //已派货 并且 全部验货
                    getPackageActionGetPackagingByDeliveryId();
                    // totalintegral is assigned after setHeadDatas. The responses requested here
                    // draw the header again, and that is when the new points appear.
                    deliverTaskHeadModle.totalintegral = returnValue.Message;
                } else {
                    if (deliverTaskHeadModleList != null && deliverTaskHeadModleList.size() != 0) {
                        deliverTaskHeadModle.delivers.clear();
                        deliverTaskHeadModle.delivers.addAll(deliverTaskHeadModleList);
                        deliverTaskHeadModle.delivers.get(0).isSelect = true;
                        deliverTaskHeadModle.deliveryid = deliverTaskHeadModle.delivers.get(0).id;
                        deliverTaskHeadModle.stateDocno = deliverTaskHeadModle.delivers.get(0).state;
                    }
                    deliverTaskHeadModle.state = "3";
                    setHeadDatas();
                    getTaskActionGetTaskSaleDetail();
                    deliverTaskHeadModle.totalintegral = returnValue.Message;
                }

                getSalDeliveryActionGetSalDeliveryByIdWms();

            } else {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                // State -2 with a dtReturns table means returned quantities must be confirmed. The
                // rows are copied into PackListInfoModle for the confirmation list, and the tag is
                // passed on so the resubmission ships in the same mode.
                if (returnValue.State == -2) {
                    List<DeliverTaskProdInfoModle> returnList = returnValue.getPersons("dtReturns", DeliverTaskProdInfoModle.class);
                    if (returnList == null || returnList.size() == 0) {
                        ToastUtil.showToast(DeliverTaskProdInfoActivity.this, returnValue.Message);
                    } else {
                        List<PackListInfoModle> listReturns = new ArrayList<>();
                        for (int i = 0; i < returnList.size(); i++) {
                            PackListInfoModle packListInfoModle = new PackListInfoModle();
                            packListInfoModle.detailid = returnList.get(i).detailid;
                            packListInfoModle.defaultimage = returnList.get(i).defaultimage;
                            packListInfoModle.prodcode = returnList.get(i).prodcode;
                            packListInfoModle.prodname = returnList.get(i).prodname;
                            packListInfoModle.drowingno = returnList.get(i).drowingno;
                            packListInfoModle.fitcar = returnList.get(i).fitcar;
                            packListInfoModle.prodarea = returnList.get(i).prodarea;
                            packListInfoModle.spec = returnList.get(i).spec;
                            packListInfoModle.featurecodes = returnList.get(i).featurecodes;
                            packListInfoModle.qty = returnList.get(i).qty;
                            listReturns.add(packListInfoModle);
                        }

                        showReturnDialog(tag, listReturns);
                    }
                } else {
                    ToastUtil.showToast(DeliverTaskProdInfoActivity.this, returnValue.Message);
                }
            } else {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, getString(R.string.server_error));
            }
        }
    }

    //保存任务发货进度
    protected void getTaskActionSaveTaskProgress() {
        showLoadDialog();
        // Saves the checked quantities of checked lines without building packages (packageFlag
        // "0"). A successful reply closes the screen; a failure keeps it open and shows the
        // message.
        Paramats paramats = new Paramats("TaskAction.SaveTaskProgress", mUser.rentid);
        paramats.setParameter("packageFlag", "0");    //Int 是否进行组箱包操作，1进行，0不进行
        List<Map<String, String>> saleDetailsList = new ArrayList<>();
        for (int i = 0; i < mListTemp.size(); i++) {
            Map<String, String> map = new HashMap<>();
            if (mListTemp.get(i).isCheck) {
                map.put("checkqty_wms", mListTemp.get(i).checkqty_wms);
                map.put("detailid", mListTemp.get(i).detailid);
                saleDetailsList.add(map);
            }
        }
        paramats.setParameter("saleDetails", JSON.toJSONString(saleDetailsList));//需要保存的配送单子表数集合（detailid 明细标识；checkqty_wms 验货数量）
        new ApiCaller2(new GetTaskActionSaveTaskProgress(DeliverTaskProdInfoActivity.this)).entrace(Constant.getErpUrl(DeliverTaskProdInfoActivity.this), paramats, DeliverTaskProdInfoActivity.this, false);
    }

    private class GetTaskActionSaveTaskProgress extends DefaultHttpCallback {
        public GetTaskActionSaveTaskProgress(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, returnValue.Message);
                finish();

            } else {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, getString(R.string.server_error));
            }
        }
    }

    protected void getSalDeliveryActionEditFreightInfo() {
        showLoadDialog();
        Paramats paramats = new Paramats("SalDeliveryAction.EditFreightInfo", mUser.rentid);
        paramats.setParameter("taskId", deliverTaskHeadModle.taskId);//配送任务id
        paramats.setParameter("deliveryId", deliverTaskHeadModle.deliveryid);    //Int 配货单id
        paramats.setParameter("freightComapnyId", deliverTaskLogisticsModleParamt.logisticsId);//快递公司id
        paramats.setParameter("freightComapnyName", deliverTaskLogisticsModleParamt.logisticsName);//快递公司名称
        paramats.setParameter("freightCode", et_docno.getText().toString());//物流编号
        // Picture addresses are joined with a trailing comma, so pictures a and b give "a,b,".
        // Only picUrlHttp values are sent, which is why the dialogs finish their upload chain
        // before calling this.
        StringBuffer freightImgUrls = new StringBuffer();
        StringBuffer receiveImgUrls = new StringBuffer();
        for (int i = 0; i < deliverTaskLogisticsModleParamt.mListPicDocnos.size(); i++) {
            freightImgUrls.append(deliverTaskLogisticsModleParamt.mListPicDocnos.get(i).picUrlHttp);
            freightImgUrls.append(",");
        }

        for (int i = 0; i < deliverTaskLogisticsModleParamt.mListPicConnect.size(); i++) {
            receiveImgUrls.append(deliverTaskLogisticsModleParamt.mListPicConnect.get(i).picUrlHttp);
            receiveImgUrls.append(",");
        }


        paramats.setParameter("freightImgUrls", freightImgUrls.toString());
        paramats.setParameter("receiveImgUrls", receiveImgUrls.toString());
        new ApiCaller2(new GetSalDeliveryActionEditFreightInfo(DeliverTaskProdInfoActivity.this)).entrace(Constant.getErpUrl(DeliverTaskProdInfoActivity.this), paramats, DeliverTaskProdInfoActivity.this, false);
    }

    private class GetSalDeliveryActionEditFreightInfo extends DefaultHttpCallback {
        public GetSalDeliveryActionEditFreightInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, returnValue.Message);
                // For a shipped task, the server's note id is kept; otherwise the header returns
                // to the default note "0". The freight reload then redraws the panels.
                String deliveryId = returnValue.getDataFieldValue("deliveryid");
                if (StringUtil.isSame(deliverTaskHeadModle.state, "1")) {
                    deliverTaskHeadModle.deliveryid = deliveryId;
                } else {
                    deliverTaskHeadModle.deliveryid = "0";
                }
                getSalDeliveryActionGetSalDeliveryByIdWms();
            } else {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, getString(R.string.server_error));
            }
        }
    }

    protected void getSalDeliveryActionEditReceiveInfo() {
        showLoadDialog();
        Paramats paramats = new Paramats("SalDeliveryAction.EditReceiveInfo", mUser.rentid);
        paramats.setParameter("taskId", deliverTaskHeadModle.taskId);//配送任务id
        paramats.setParameter("deliveryId", deliverTaskHeadModle.deliveryid);    //Int 配货单id
        paramats.setParameter("receiveManName", et_sign.getText().toString());//签收人姓名
        paramats.setParameter("receiveRemarks", et_remark.getText().toString());//签收备注
        // Same format as the freight request: signer and remark come from the pick-up dialog, and
        // hand-over addresses are joined with trailing commas.
        StringBuffer receiveImgUrls = new StringBuffer();
        for (int i = 0; i < deliverTaskLogisticsModleParamt.mListPicConnect.size(); i++) {
            receiveImgUrls.append(deliverTaskLogisticsModleParamt.mListPicConnect.get(i).picUrlHttp);
            receiveImgUrls.append(",");
        }
        paramats.setParameter("receiveImgUrls", receiveImgUrls.toString());
        new ApiCaller2(new GetSalDeliveryActionEditReceiveInfo(DeliverTaskProdInfoActivity.this)).entrace(Constant.getErpUrl(DeliverTaskProdInfoActivity.this), paramats, DeliverTaskProdInfoActivity.this, false);
    }

    private class GetSalDeliveryActionEditReceiveInfo extends DefaultHttpCallback {
        public GetSalDeliveryActionEditReceiveInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, returnValue.Message);
                // Same note-id rule as the freight edit, followed by the same reload.
                String deliveryId = returnValue.getDataFieldValue("deliveryid");
                if (StringUtil.isSame(deliverTaskHeadModle.state, "1")) {
                    deliverTaskHeadModle.deliveryid = deliveryId;
                } else {
                    deliverTaskHeadModle.deliveryid = "0";
                }
                getSalDeliveryActionGetSalDeliveryByIdWms();
            } else {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, DeliverTaskProdInfoActivity.this.getString(R.string.server_error));
            }
        }
    }

    //装箱清单打印
    public void setDocnoDatas() {
        showLoadDialog();
        // Fetches print data for the sales order, with mid set to the task's ssid. The user's ids
        // and token are also sent as parameters.
        Paramats paramats = new Paramats("SalSaleAction.GetPrintData", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mid", deliverTaskHeadModle.ssid);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 999;
        paramats.Pager = pager;
        new ApiCaller2(new SetDocnoDatas(DeliverTaskProdInfoActivity.this)).entrace(Constant.getErpUrl(DeliverTaskProdInfoActivity.this), paramats, DeliverTaskProdInfoActivity.this, false);
    }

    private class SetDocnoDatas extends DefaultHttpCallback {
        public SetDocnoDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (returnValue != null) {

                //头部信息
                List<MarketNewOrYetModel> marketNewOrYetModelsHead = returnValue.getPersons("dtSalSale", MarketNewOrYetModel.class);
                //配件明细
                returnValue.getPersons("dtSalSaleDetials", MarketNewOrYetModel.class);

                BillsPrintBean billsPrintBean = new BillsPrintBean();

                // The slip's header fields come from the first dtSalSale row. With no rows, the
                // slip prints without them.
                if (marketNewOrYetModelsHead != null) {
                    if (marketNewOrYetModelsHead.size() != 0) {

                        MarketNewOrYetModel marketNewOrYetModel = marketNewOrYetModelsHead.get(0);
                        billsPrintBean.companyName = marketNewOrYetModel.chain_name;   //商家名称
                        billsPrintBean.companyTel = marketNewOrYetModel.chaintel;      //商家电话

                        billsPrintBean.docno = marketNewOrYetModel.docno; //单据编号
                        billsPrintBean.id = marketNewOrYetModel.id;      //单据id

                        //标题
                        billsPrintBean.customerName = marketNewOrYetModel.customername;
                        billsPrintBean.delivery = marketNewOrYetModel.delivername;
                        billsPrintBean.settlement = marketNewOrYetModel.paymentname;
                        billsPrintBean.remark = marketNewOrYetModel.remarks;
                        //金额合计;优惠金额;应收金额;商家备注
                        billsPrintBean.tatalPrice = marketNewOrYetModel.tlamt;
                        billsPrintBean.discountPrice = marketNewOrYetModel.decamt;
                        billsPrintBean.receivablePrice = marketNewOrYetModel.autamt;
                        billsPrintBean.merchantRemark = marketNewOrYetModel.print_remark;
                    }
                }
                // Parts are the checked lines of mListTemp, with code, name, qty and price, so an
                // unchecked line is left off the slip.
                for (int i = 0; i < mListTemp.size(); i++) {
                    if (mListTemp.get(i).isCheck) {
                        BillsPartsBean billsPartsBean = new BillsPartsBean();
                        billsPartsBean.code = mListTemp.get(i).prodcode;
                        billsPartsBean.name = mListTemp.get(i).prodname;
                        billsPartsBean.number = mListTemp.get(i).qty;
                        billsPartsBean.price = mListTemp.get(i).price;
                        billsPrintBean.parts.add(billsPartsBean);
                    }
                }
                //打印
                BillsAndWifiPrintConnUpdateUtils.getInstence().setPrintDocno(billsPrintBean, DeliverTaskProdInfoActivity.this);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(DeliverTaskProdInfoActivity.this, getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the prompt player and shuts down the speech engine chosen by the same API-level
        // test as setBaiDuInstence. It then lets the printer helper close its dialog for this
        // context.
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // 百度语音

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().onDestroy();
        } else {
            BaiduSpeakUtils.getInstence().onDestroy();
        }

        BillsAndWifiPrintConnUpdateUtils.getInstence().getContext(this);
        BillsAndWifiPrintConnUpdateUtils.getInstence().onDestroyDialogHandle();
        super.onDestroy();
    }

    //百度语音打开
    public void setBaiDuInstence() {
        // API 21 and later use SpeechUtils; older versions use BaiduSpeakUtils. This is called
        // from response callbacks, so speech is ready before scanning starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().initTTs(this);
        } else {
            BaiduSpeakUtils.getInstence().initTTs();
        }

    }


    public void setVoice(String value) {
        // On API 21 and later, when the user's rentid is neither of the two listed values, every
        // prompt is spoken as text. Otherwise the three fixed prompts play bundled sounds, and any
        // other text, such as 加2, goes to BaiduSpeakUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !(StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") || StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757"))) {
            SpeechUtils.getInstance().speakText(value);
        } else {
            switch (value) {
                case "完成":
                    if (null == mediaPlayer) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.wancheng);
                    } else {
                        // The previous player is released before the next one is created. Only one
                        // player is held, and a new prompt cuts off a sound still playing.
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.wancheng);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "超量":
                    if (null == mediaPlayer) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.beep);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.beep);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();

                    break;
                case "错误":
                    if (null == mediaPlayer) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.cuowu);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.cuowu);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                default:
                    BaiduSpeakUtils.getInstence().speak(value);
                    break;
            }
        }
    }

    //已派货订单 item 点击
    @Override
    public void ckHlvDocnoClick(DeliverTaskHeadModle deliverTaskHeadModle) {

        // Selection uses object identity, since the chips are the header's delivers objects. The
        // chosen note's id and state go into the header for the requests that follow.
        for (int i = 0; i < mListHlvDocnos.size(); i++) {
            if (deliverTaskHeadModle == mListHlvDocnos.get(i)) {
                mListHlvDocnos.get(i).isSelect = true;
                this.deliverTaskHeadModle.deliveryid = mListHlvDocnos.get(i).id;
                this.deliverTaskHeadModle.stateDocno = mListHlvDocnos.get(i).state;
            } else {
                mListHlvDocnos.get(i).isSelect = false;
            }
        }
        // Marks the choice as user-made so setHeadDatas does not reset it to the first note.
        // Freight details and packed lines for the chosen note are then reloaded.
        isClickYetDocno = true;
        getSalDeliveryActionGetSalDeliveryByIdWms();
        deliverTaskProdInfoHlvDocnoAdapter.notifyDataSetChanged();
        //获取配货单信息
        getPackageActionGetPackagingByDeliveryId();

    }


    //仓库筛选
    @Override
    public void ckHlvClick(DeliverTaskProdInfoModle deliverTaskProdInfoModle) {
        // Radio-style selection by identity. The refilter then shows only the chosen warehouse's
        // lines, or all lines for 全部.
        for (int i = 0; i < mListHlv.size(); i++) {
            if (mListHlv.get(i) == deliverTaskProdInfoModle) {
                mListHlv.get(i).isHlvCheck = true;
            } else {
                mListHlv.get(i).isHlvCheck = false;
            }
        }
        deliverTaskProdInfoHlvAdapter.notifyDataSetChanged();
        setAllNumsIntoSelectPag();
    }

    //退回数量确认
    public void showReturnDialog(final int tag, final List<PackListInfoModle> dtReturns) {
        final Dialog dialogShow = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pack_return, null);
        dialogShow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogShow.setContentView(view);
        dialogShow.show();

        // tag is the shipping mode of the rejected request, and it goes back into the
        // resubmission.
        lisnerItemDialogReturnDocno(view, dialogShow, tag, dtReturns);


        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度用
        WindowManager.LayoutParams p = dialogShow.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogShow.getWindow().setAttributes(p); // 设置生效
        dialogShow.setCancelable(false); // 设置是否点击空白处dialog消失，若true消失，false不消失

    }

    /*
     * 退回数量确认item处理
     * */
    public void lisnerItemDialogReturnDocno(View view, final Dialog dialogShow, final int tag, final List<PackListInfoModle> dtReturns) {
        ListView lv_return = (ListView) view.findViewById(R.id.lv);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);

        lv_return.setAdapter(new PackListInfoReturnAdapter(this, dtReturns));
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogShow != null && dialogShow.isShowing() && !isFinishing()) {
                    dialogShow.dismiss();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从验货数和可验数中扣除退回数量
                for (int m = 0; m < mListTemp.size(); m++) {
                    // For each line whose detailid appears in the returns, the returned quantity
                    // is taken from both the checked and the target quantity. Example: checked 5,
                    // target 8, returned 2 give 3 and 6, leaving the remaining quantity at 3. A
                    // checked quantity at or below 0 unchecks the line.
                    for (int i = 0; i < dtReturns.size(); i++) {
                        PackListInfoModle packListInfoModle = dtReturns.get(i);

                        if (StringUtil.isSame(mListTemp.get(m).detailid, packListInfoModle.detailid)) {
                            mListTemp.get(m).checkqty_wms = MyDoubleUtils.sub(mListTemp.get(m).checkqty_wms, packListInfoModle.qty);
                            mListTemp.get(m).cancheckqty = MyDoubleUtils.sub(mListTemp.get(m).cancheckqty, packListInfoModle.qty);
                            if (MyIntegerUtils.parseDouble(mListTemp.get(m).checkqty_wms) <= 0) {
                                mListTemp.get(m).isCheck = false;
                            }
                        }
                    }
                }
                deliverTaskProdInfoAdapter.notifyDataSetChanged();
                if (dialogShow != null && dialogShow.isShowing() && !isFinishing()) {
                    dialogShow.dismiss();
                }

                // If any checked quantity above zero remains, the shipment is sent again in the
                // same mode.
                boolean isSelect = false;
                for (int i = 0; i < mListTemp.size(); i++) {
                    if (mListTemp.get(i).isCheck) {
                        if (MyIntegerUtils.parseDouble(mListTemp.get(i).checkqty_wms) > 0) {
                            isSelect = true;
                            break;
                        }

                    }
                }
                if (isSelect) {
                    //提交发货明细
                    getTaskActionSendTaskSaleDetail(tag, false);
                } else {
                    //判断可发是否有数据（若无数据判断已发为0则直接发货完成并完成余下入库操作）
                    boolean isCan = false;
                    // Otherwise, an unchecked line with target 0 allows sending with
                    // isVerifyReturn, so those zero lines are reported. With no such line, nothing
                    // is sent.
                    if (mListTemp.size() != 0) {
                        for (int i = 0; i < mListTemp.size(); i++) {


                            if (!mListTemp.get(i).isCheck
                                    && MyIntegerUtils.parseDouble(mListTemp.get(i).cancheckqty) == 0
                                    ) {
                                isCan = true;
                                break;
                            }
                        }
                    }
                    if (isCan) {
                        getTaskActionSendTaskSaleDetail(tag, true);

                    } else {
                        ToastUtil.showToast("没有任何配件数量可以提交了哦！");
                    }
                }

            }

        });


    }

    //搜索
    public void getSearchDatas() {
        // Keeps rows whose name, code, drawing number, car fitment, area, spec or feature codes
        // contain the text. It filters the rows currently shown, so a search works within the
        // chosen warehouse and within any earlier search; mListTemp is not touched.
        List<DeliverTaskProdInfoModle> deliverTaskProdInfoModleTemp = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (StringUtil.isContain(mList.get(i).prodname, et_search.getText().toString())
                    || StringUtil.isContain(mList.get(i).prodcode, et_search.getText().toString())
                    || StringUtil.isContain(mList.get(i).drowingno, et_search.getText().toString())
                    || StringUtil.isContain(mList.get(i).fitcar, et_search.getText().toString())
                    || StringUtil.isContain(mList.get(i).prodarea, et_search.getText().toString())
                    || StringUtil.isContain(mList.get(i).spec, et_search.getText().toString())
                    || StringUtil.isContain(mList.get(i).featurecodes, et_search.getText().toString())

                    ) {
                deliverTaskProdInfoModleTemp.add(mList.get(i));
            }
        }
        mList.clear();
        mList.addAll(deliverTaskProdInfoModleTemp);
        deliverTaskProdInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void cleanClick() {
        // Restores the warehouse-filtered rows from mListTemp. This also recounts the totals and
        // sets isClick.
        setAllNumsIntoSelectPag();
        deliverTaskProdInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void editProdNum(DeliverTaskProdInfoModle deliverTaskProdInfoModle) {
        //修改数量
        editProdNumDialog(deliverTaskProdInfoModle);
    }

    @Override
    public void ckClick(DeliverTaskProdInfoModle deliverTaskProdInfoModle) {
        //选中或者移除
        if (deliverTaskProdInfoModle.isCheck) {
            deliverTaskProdInfoModle.isCheck = false;
        } else {
            deliverTaskProdInfoModle.isCheck = true;
        }
        // Checking changes only which lines are saved, shipped and printed. Quantities stay as
        // they are, and the totals bar is recounted.
        deliverTaskProdInfoAdapter.notifyDataSetChanged();
        setYetSelectNums();
    }

    /*
     * 扫码、物流公司、拍照或者相册素选返回
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 99: the camera scanner's product code, package count and original code go
        // through the same match as hardware scans.
        if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
            //扫码页面返回
            String productId = data.getStringExtra("productId");
            String pkNums = data.getStringExtra("pkNums");
            String originalCode = data.getStringExtra("originalCode");//原始 二维码 条形码
            if (productId != null) {
                et_search.setText(productId);
                setScanDatas(productId, originalCode, pkNums);
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 199 && resultCode == RESULT_OK) {
            //扫描物流单号
            String productId = data.getStringExtra("productId");
            // Request 199 fills the freight dialog's tracking number.
            if (productId != null) {
                et_docno.setText(productId);
            } else {
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            //物流公司 返回
            LiShiSearchHistoryModle liShiSearchHistoryModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            // Request 3: the picked company becomes the working freight company that the freight
            // request sends.
            tv_logistics.setText(liShiSearchHistoryModle.getName());
            deliverTaskLogisticsModleParamt.logisticsName = liShiSearchHistoryModle.getName();
            deliverTaskLogisticsModleParamt.logisticsId = liShiSearchHistoryModle.getId();
        } else if (resultCode == RESULT_OK && requestCode == 21) {
            //由拍照返回(面单)
            if (!StringUtil.isEmpty(fileTemp)) {
                // Requests 21 and 23 add the last camera path as a local picture to the waybill or
                // hand-over list. It is uploaded when the dialog is saved.
                PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                picUrlHttpOrFileModle.picUrlFile = fileTemp;
                deliverTaskLogisticsModleParamt.mListPicDocnos.add(picUrlHttpOrFileModle);
                logisticsDeliveryUpdateDocnoAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 22 && resultCode == RESULT_OK) {
            //由素选图片界面返回(面单)
            if (data != null) {
                // Requests 22 and 24 add every returned album path as a local picture.
                ArrayList<?> listPics = data.getStringArrayListExtra("result");
                for (int m = 0; m < listPics.size(); m++) {
                    PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                    picUrlHttpOrFileModle.picUrlFile = (String) listPics.get(m);
                    deliverTaskLogisticsModleParamt.mListPicDocnos.add(picUrlHttpOrFileModle);
                }
                logisticsDeliveryUpdateDocnoAdapter.notifyDataSetChanged();
            }
        } else if (resultCode == RESULT_OK && requestCode == 23) {
            //由拍照返回(交接证据)
            if (!StringUtil.isEmpty(fileTemp)) {
                PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                picUrlHttpOrFileModle.picUrlFile = fileTemp;
                deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
                logisticsDeliveryUpdateConnentAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 24 && resultCode == RESULT_OK) {
            //由素选图片界面返回(交接证据)
            if (data != null) {
                ArrayList<?> listPics = data.getStringArrayListExtra("result");
                for (int m = 0; m < listPics.size(); m++) {
                    PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                    picUrlHttpOrFileModle.picUrlFile = (String) listPics.get(m);
                    deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
                }
                logisticsDeliveryUpdateConnentAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 101 && resultCode == 11) {
            //点击查看图片返回（面单）
            if (data != null) {
                // Requests 101 and 102 with result 11 replace the whole list with the returned
                // entries, keeping both the local path and the server address of each.
                List<PicUrlHttpOrFileModle> listPicFile = (List<PicUrlHttpOrFileModle>) data.getSerializableExtra("imgLinkAndSeeUrls");
                deliverTaskLogisticsModleParamt.mListPicDocnos.clear();
                for (int m = 0; m < listPicFile.size(); m++) {
                    PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                    picUrlHttpOrFileModle.picUrlFile = listPicFile.get(m).picUrlFile;
                    picUrlHttpOrFileModle.picUrlHttp = listPicFile.get(m).picUrlHttp;
                    deliverTaskLogisticsModleParamt.mListPicDocnos.add(picUrlHttpOrFileModle);
                }
                logisticsDeliveryUpdateDocnoAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 102 && resultCode == 11) {
            //点击查看图片返回（交接证据）
            if (data != null) {
                List<PicUrlHttpOrFileModle> listPicFile = (List<PicUrlHttpOrFileModle>) data.getSerializableExtra("imgLinkAndSeeUrls");
                deliverTaskLogisticsModleParamt.mListPicConnect.clear();
                for (int m = 0; m < listPicFile.size(); m++) {
                    PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                    picUrlHttpOrFileModle.picUrlFile = listPicFile.get(m).picUrlFile;
                    picUrlHttpOrFileModle.picUrlHttp = listPicFile.get(m).picUrlHttp;
                    deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
                }
                logisticsDeliveryUpdateConnentAdapter.notifyDataSetChanged();
            }
        }
    }
}
