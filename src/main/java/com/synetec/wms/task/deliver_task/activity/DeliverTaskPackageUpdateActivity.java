/*
 * Runs the shipping screen for one delivery task. It loads the task's packages and the freight or
 * receipt details of the selected delivery from the ERP service. The operator verifies packages by
 * scanning them (broadcast scanner, BLE scanner, camera or typed code), then submits the checked
 * packages, saves progress, or records freight or signer information with pictures. All methods
 * share deliverTaskHeadModle, the header whose state "1", "2" or "3" drives setHeadDatas, and
 * mList, whose isCheck flags mark verified packages. Each load response refills mList, redraws
 * through setHeadDatas and chains a reload of the delivery's freight information. Picture uploads
 * run one at a time through the pag and pagConnect counters before the freight or receipt call is
 * sent.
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
import com.synetec.handscanner.util.MorePopuWindowUtils;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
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
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.adapt.LogisticsDeliveryUpdateAdapter;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.mymodle.LiShiSearchHistoryModle;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.handscannerupdate.utils.ImageselectorUtils;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wms.task.deliver_task.adapter.DeliverTaskPackageAdapter;
import com.synetec.wms.task.deliver_task.adapter.DeliverTaskProdInfoHlvDocnoAdapter;
import com.synetec.wms.task.deliver_task.adapter.MoreProdTagDialogAdapter;
import com.synetec.wms.task.deliver_task.adapter.PackReturnAdapter;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskHeadModle;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskLogisticsModle;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskPackageModle;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives row callbacks from two adapters: ckClick and moreProd come from the package list, and
 * ckHlvDocnoClick comes from the horizontal strip of deliveries shown in state "1".
 */
public class DeliverTaskPackageUpdateActivity extends BaseActivity implements View.OnClickListener, DeliverTaskPackageAdapter.DeliverTaskPackageOnClick, DeliverTaskProdInfoHlvDocnoAdapter.DeliverTaskProdInfoOnHlvDocnoClick {

    View view;
    ImageView img_more_top, img_editLogistics, img_editPick, img_more_top_preposition;
    LinearLayout lr_takeMan, lr_adress, lr_hLv_docno, lr_logistics, lr_Pick, lr_yetExamine, lr_workpoints, lr_yetDeliver, lr_task_preposition, lr_preposition;
    TextView tv_company, tv_takeMan, tv_adress,
            tv_logistic, tv_send, tv_sendType, tv_logisticsName, tv_logistics_docno, tv_signName, tv_remarkName, tv_yetExamine, tv_workpoints, tv_yetDeliver, tv_settle_preposition, tv_outWhid_preposition, tv_pack_preposition;
    ImageView img_more_bottom, img_logisticsDocno1, img_logisticsDocno2, img_logisticsDocno3, img_logisticsEvidence1, img_logisticsEvidence2,
            img_logisticsEvidence3, img_logisticsEvidence4, img_logisticsEvidence5, img_pickEvidence1, img_pickEvidence2,
            img_pickEvidence3, img_pickEvidence4, img_pickEvidence5;
    TextView tv_ok;
    RelativeLayout rl_scan;
    EditText et_search;


    ListView lv;
    DeliverTaskPackageAdapter deliverTaskPackageAdapter;
    /**
     * Package rows shared with deliverTaskPackageAdapter by reference, so every clear or addAll
     * must be followed by notifyDataSetChanged. isCheck marks a verified package. Scans move rows
     * to the front, and each load response clears the list, so checks made before a reload are
     * lost.
     */
    List<DeliverTaskPackageModle> mList = new ArrayList<>();
    /**
     * Task header taken from the launching intent and mutated in place. state selects the layout,
     * deliveryid and stateDocno identify the delivery being viewed, and the freight and receive
     * fields are overwritten by each GetSalDeliveryByIdWms response before setHeadDatas draws
     * them.
     */
    DeliverTaskHeadModle deliverTaskHeadModle;

    //多个单据
    List<DeliverTaskHeadModle> mListHlvDocnos = new ArrayList<>();
    /**
     * Adapter for the delivery strip. It holds mListHlvDocnos by reference, and setHeadDatas
     * refills that list from deliverTaskHeadModle.delivers in state "1". A tap comes back through
     * ckHlvDocnoClick.
     */
    DeliverTaskProdInfoHlvDocnoAdapter deliverTaskProdInfoHlvDocnoAdapter;
    HorizontalListView hLv_docno;
    //更多按钮的内容
    List<Object> btnList = new ArrayList<>();

    //物流
    LogisticsDeliveryUpdateAdapter logisticsDeliveryUpdateDocnoAdapter, logisticsDeliveryUpdateConnentAdapter;
    /**
     * Scratch model for the freight and signer dialogs. Its two picture lists hold either a server
     * URL (picUrlHttp) or a local path still to upload (picUrlFile). Each dialog clears and
     * refills them from the header when it opens, and the upload callbacks write the returned URL
     * back into the same entries before submission.
     */
    DeliverTaskLogisticsModle deliverTaskLogisticsModleParamt = new DeliverTaskLogisticsModle();
    TextView tv_logistics;//物流公司
    /**
     * Rebound to the newest logistics dialog's field each time lisnerItemLogistics runs. Both the
     * request-199 scan result and getSalDeliveryActionEditFreightInfo read it, so that dialog must
     * have been opened at least once first.
     */
    EditText et_docno;

    //拣货
    EditText et_sign, et_remark;


    /**
     * Only ever set to true, in setYetSelectNums. back() and onBackPressed combine it with a state
     * other than "1" and a fresh scan of mList before they offer the save dialog.
     */
    boolean isClick;//选择过箱包后，返回时需提示保存验货进度
    boolean isClickYetDocno;//点击了不用再默认选中第一个单据了



    /**
     * Plays the bundled right and wrong sounds in setVoice. It is released and recreated for every
     * sound, so at most one player is held, and onDestroy releases the last one.
     */
    MediaPlayer mediaPlayer;

    /**
     * Index into mListPicDocnos of the docket picture being uploaded. getHttpImageListSeeUrl sets
     * it and the upload callback increments it. It returns to 0 when the list is finished or an
     * upload fails.
     */
    int pag;
    /**
     * Index into mListPicConnect for the handover-picture upload chain. It works like pag, through
     * getHttpImageListSeeConnectUrl and AddUserPhotoListSeeCallbackConnect.
     */
    int pagConnect;
    File fileListSeeUrl;
    File fileListSeeConnectUrl;
    /**
     * Path returned by ImageUtil.takePhotoReq for the pending camera shot. onActivityResult reads
     * it for request 21 or 23. Both dialogs share it, so only the most recent camera request's
     * path is kept.
     */
    String fileTemp = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_deliver_task_package_update, null);
        setContentView(view);
        // The header must arrive as a Serializable extra under this key. initView dereferences it
        // at once to read state and delivers.
        deliverTaskHeadModle = (DeliverTaskHeadModle) getIntent().getSerializableExtra("deliverTaskHeadModle");
        //蓝牙打印相关
        BillsAndWifiPrintConnUpdateUtils.getInstence().setBuleTooUtils(this);
        // initView also issues the first network requests, so the print helper above is attached
        // before any response arrives.
        initView();
    }


    /**
     * Binds every view, attaches both list adapters to their backing lists, wires the click
     * listeners, fills the bottom "more" menu by state, then starts the loads that suit the task
     * state.
     */
    public void initView() {

        TextView title = findViewById(com.synetec.common.R.id.title);
        title.setText("发货");

        tv_company = findViewById(R.id.tv_company);
        img_more_top = findViewById(R.id.img_more_top);
        lr_takeMan = findViewById(R.id.lr_takeMan);
        tv_takeMan = findViewById(R.id.tv_takeMan);
        lr_adress = findViewById(R.id.lr_adress);
        tv_adress = findViewById(R.id.tv_adress);
        tv_logistic = findViewById(R.id.tv_logistic);
        tv_send = findViewById(R.id.tv_send);
        tv_sendType = findViewById(R.id.tv_sendType);
        rl_scan = findViewById(R.id.rl_scan);
        et_search = findViewById(R.id.et_search);
        // Sets the hint of the shared search bar to the package-code label, because typed or
        // scanned text here is matched against packagecode in setScanDatas.
        et_search.setHint("箱包码");

        lr_task_preposition = findViewById(R.id.lr_task_preposition);
        lr_preposition = findViewById(R.id.lr_preposition);
        img_more_top_preposition = findViewById(R.id.img_more_top_preposition);
        tv_settle_preposition = findViewById(R.id.tv_settle_preposition);
        tv_outWhid_preposition = findViewById(R.id.tv_outWhid_preposition);
        tv_pack_preposition = findViewById(R.id.tv_pack_preposition);

        lr_workpoints = findViewById(R.id.lr_workpoints);
        tv_workpoints = findViewById(R.id.tv_workpoints);

        lr_Pick = findViewById(R.id.lr_Pick);
        img_editPick = findViewById(R.id.img_editPick);
        tv_signName = findViewById(R.id.tv_signName);
        tv_remarkName = findViewById(R.id.tv_remarkName);
        img_pickEvidence1 = findViewById(R.id.img_pickEvidence1);
        img_pickEvidence2 = findViewById(R.id.img_pickEvidence2);
        img_pickEvidence3 = findViewById(R.id.img_pickEvidence3);
        img_pickEvidence4 = findViewById(R.id.img_pickEvidence4);
        img_pickEvidence5 = findViewById(R.id.img_pickEvidence5);


        lr_hLv_docno = findViewById(R.id.lr_hLv_docno);
        hLv_docno = findViewById(R.id.hLv_docno);
        // The adapter keeps the list reference, so setHeadDatas can later clear and refill
        // mListHlvDocnos and only call notifyDataSetChanged.
        deliverTaskProdInfoHlvDocnoAdapter = new DeliverTaskProdInfoHlvDocnoAdapter(this, mListHlvDocnos);
        deliverTaskProdInfoHlvDocnoAdapter.setDeliverTaskProdInfoOnClick(this);
        hLv_docno.setAdapter(deliverTaskProdInfoHlvDocnoAdapter);


        lr_logistics = findViewById(R.id.lr_logistics);
        img_editLogistics = findViewById(R.id.img_editLogistics);
        tv_logisticsName = findViewById(R.id.tv_logisticsName);
        tv_logistics_docno = findViewById(R.id.tv_logistics_docno);
        img_logisticsDocno1 = findViewById(R.id.img_logisticsDocno1);
        img_logisticsDocno2 = findViewById(R.id.img_logisticsDocno2);
        img_logisticsDocno3 = findViewById(R.id.img_logisticsDocno3);
        img_logisticsEvidence1 = findViewById(R.id.img_logisticsEvidence1);
        img_logisticsEvidence2 = findViewById(R.id.img_logisticsEvidence2);
        img_logisticsEvidence3 = findViewById(R.id.img_logisticsEvidence3);
        img_logisticsEvidence4 = findViewById(R.id.img_logisticsEvidence4);
        img_logisticsEvidence5 = findViewById(R.id.img_logisticsEvidence5);

        lr_yetExamine = findViewById(R.id.lr_yetExamine);
        tv_yetExamine = findViewById(R.id.tv_yetExamine);

        tv_ok = findViewById(R.id.tv_ok);
        img_more_bottom = findViewById(R.id.img_more_bottom);
        lv = findViewById(R.id.lv);
        // Row clicks on the package list come back through ckClick and moreProd, because this
        // activity registers itself as the adapter's listener.
        deliverTaskPackageAdapter = new DeliverTaskPackageAdapter(this, mList);
        deliverTaskPackageAdapter.setDeliverTaskPackageOnClick(this);
        lv.setAdapter(deliverTaskPackageAdapter);

        lr_yetDeliver = findViewById(R.id.lr_yetDeliver);
        tv_yetDeliver = findViewById(R.id.tv_yetDeliver);

        // Hides the layout's rl_search element. Package lookup in this activity goes through
        // et_search and the two icons wired below.
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        img_more_top.setOnClickListener(this);
        findViewById(R.id.img_scan).setOnClickListener(this);
        findViewById(R.id.img_search_et).setOnClickListener(this);
        img_editLogistics.setOnClickListener(this);
        img_editPick.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        img_more_bottom.setOnClickListener(this);
        tv_yetDeliver.setOnClickListener(this);
        img_more_top_preposition.setOnClickListener(this);//任务信息前置

        // The popup handler in onClick matches these exact strings, so a label change here needs
        // the same change in that switch. State "1" gets two entries, and every other state also
        // gets the fill-in-delivery-info entry.
        if (StringUtil.isSame(deliverTaskHeadModle.state, "1")) {
            btnList.add("打印箱包标签或箱包清单");
            btnList.add("查看配件清单");
        } else {
            btnList.add("打印箱包标签或箱包清单");
            btnList.add("查看配件清单");
            btnList.add("填写发货信息");
        }


        // Must run after et_search is bound, because it attaches the keyboard search action to
        // that field.
        setSearchDatas();

        //请求网络数据
        if (StringUtil.isSame(deliverTaskHeadModle.state, "1")) {
            // In state "1" the first delivery is selected before any request goes out, because
            // both calls below send deliverTaskHeadModle.deliveryid. With an empty delivers list,
            // deliveryid keeps the value that came with the intent.
            if (deliverTaskHeadModle.delivers.size() != 0) {
                deliverTaskHeadModle.delivers.get(0).isSelect = true;
                deliverTaskHeadModle.deliveryid = deliverTaskHeadModle.delivers.get(0).id;
                deliverTaskHeadModle.stateDocno = deliverTaskHeadModle.delivers.get(0).state;

            }
            // The two requests run independently. The package response redraws through
            // setHeadDatas and triggers one more freight reload of its own.
            getSalDeliveryActionGetSalDeliveryByIdWms();
            getTaskActionGetTaskPackageYet();
        } else {
            // States other than "1" load every package of the task by ssid. The response class
            // GetTaskActionGetTaskSaleDetail then redraws and chains the freight-information
            // request.
            getTaskActionGetTaskPackage();
        }


    }

    /**
     * Routes the keyboard search action of et_search, handled by BaseActivity.editSearchKey, to
     * setScanDatas with the typed text. The failure path does nothing.
     */
    public void setSearchDatas() {

        editSearchKey(this, et_search, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object object) {
                setScanDatas(object.toString());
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
        // The scanner callback is registered on every resume and removed in onPause, so hardware
        // scans are only handled while this screen is in front.
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String result, String ptype, String pSpecs, String ptl) {
                // Package label text containing "a=xb" (any case) is reduced to the code: hyphens
                // are removed, the text after the first "c=" is kept, and it is cut at the first
                // "&" when one follows. For example, "x?a=XB&c=AB-12&d=1" becomes "AB12". Without
                // "c=" the indexOf result is -1, so only the first character is dropped.
                if (result.toLowerCase().contains("a=xb")) {
                    result = result.replace("-", "");
                    result = result.substring(result.indexOf("c=") + 2);
                    if (result.indexOf("&") > 0) {
                        result = result.substring(0, result.indexOf("&"));
                    }
                }
                et_search.setText(result);
                setScanDatas(result);
            }
        });

        // Attaches the BLE scanner settings control to the root view inflated in onCreate.
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(this, view);
        // The BLE scanner delivers barcodes through the same parsing and setScanDatas path as the
        // broadcast scanner. bleSucess and failue only switch the connection icon between 1 and
        // -1.
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(String result, String ptype, String pSpecs, String ptl) {
                if (result.toLowerCase().contains("a=xb")) {
                    result = result.replace("-", "");
                    result = result.substring(result.indexOf("c=") + 2);
                    if (result.indexOf("&") > 0) {
                        result = result.substring(0, result.indexOf("&"));
                    }
                }
                et_search.setText(result);
                setScanDatas(result);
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
        // Stops both scan sources while the screen is paused, so a scan made behind a dialog from
        // another activity does not check packages here.
        Common.getInstance(this).unRegisterScanBroadCast2_first();
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }


    /**
     * Dispatches every registered click. Only the tv_yetDeliver branch leaves an intent for the
     * shared startActivity call at the end. The scanner branch starts its own activity for a
     * result and is excluded there by id.
     */
    @Override
    public void onClick(View v) {
        // The intent stays null for every branch except the camera scan and the delivered-info
        // link.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_back://返回
                back();
                break;
            case R.id.img_more_top://显示详情
                // Toggles the receiver row and the address row together, and swaps the arrow icon
                // to match the new visibility.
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
            case R.id.img_more_top_preposition://任务信息前置
                if (lr_preposition.getVisibility() == View.VISIBLE) {
                    lr_preposition.setVisibility(View.GONE);
                    img_more_top_preposition.setImageResource(R.mipmap.xialadan_hui);
                } else {
                    lr_preposition.setVisibility(View.VISIBLE);
                    img_more_top_preposition.setImageResource(R.mipmap.shangladan_hui);
                }
                break;

            case R.id.img_scan://扫码
                intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                // Request code 99 is answered in onActivityResult, where the returned code gets
                // the same "a=xb" parsing as hardware scans.
                startActivityForResult(intent, 99);
                break;
            case R.id.img_search_et://搜索

                // The search icon submits the current text, so an empty field reaches the
                // empty-code toast in setScanDatas.
                setScanDatas(et_search.getText().toString());
                break;
            case R.id.img_editLogistics://运货单
                sendLogisticsDialog();
                break;
            case R.id.img_editPick://拣货
                sendPickDialog();
                break;
            case R.id.img_more_bottom://更多
                // The menu reports a position, which indexes btnList. The switch then matches the
                // label string, so the entries built in initView and the cases here must agree.
                MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        switch (btnList.get(position).toString()) {
                            case "填写发货信息":
                                // isdeliverid "2" opens the freight dialog and "3" opens the
                                // signer dialog. Any other value leaves the choice with no effect.
                                if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "2")) {
                                    sendLogisticsDialog();
                                } else if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "3")) {
                                    sendPickDialog();
                                }
                                break;
                            case "查看配件清单":
                                // A null package asks the server for the parts of every package in
                                // mList, checked or not.
                                getPackageActionGetSalPackagingByPackageIds(null);
                                break;
                            case "打印箱包标签或箱包清单":
                                // In state "1" every listed package is printed, and an empty list
                                // only shows a toast. In other states at least one checked package
                                // is required before setPrintXB runs.
                                if (StringUtil.isSame(deliverTaskHeadModle.state, "1")) {
                                    if (mList.size() == 0) {
                                        ToastUtil.showToast("没有任何箱包可打印哦！");
                                        return;
                                    }
                                    setPrintXB();
                                } else {
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (mList.get(i).isCheck) {
                                            setPrintXB();
                                            return;
                                        }
                                    }
                                    ToastUtil.showToast("还未选择任何的箱包进行打印哦！");
                                }
                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                break;
            case R.id.tv_ok://底部操作按钮
                // The button's action follows the label that setHeadDatas wrote for the state:
                // "开始发货" in state "2" and "发货完成" in state "3". The fallback "状态有误" label does
                // nothing.
                if (StringUtil.isSame(tv_ok.getText().toString(), "开始发货")) {
                    getTaskActionUpdateTaskState();
                } else if (StringUtil.isSame(tv_ok.getText().toString(), "发货完成")) {
                    //1.判断是否选择了箱包
                    boolean isCkCess = false;//选择
                    // isCkNeed turns false when any eligible package (status "1" and
                    // isdelivery_wms "0") is unchecked. For example, with A checked, B eligible
                    // but unchecked and C status "0" unchecked, isCkCess is true and isCkNeed is
                    // false, so the tag-2 dialog appears. C alone would not block.
                    boolean isCkNeed = true;//可发货的箱包是否都已选择
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isCheck) {
                            isCkCess = true;
                        }
                        if (!mList.get(i).isCheck && StringUtil.isSame(mList.get(i).status, "1") && StringUtil.isSame(mList.get(i).isdelivery_wms, "0")) {
                            isCkNeed = false;
                        }
                    }

                    // Without any checked package nothing is sent, whatever the eligibility of the
                    // rows.
                    if (!isCkCess) {//没有选任何箱包
                        ToastUtil.showToast("还未选择任何的箱包！");
                    } else {
                        // When every eligible package is checked, the submission goes out as tag
                        // 1, and its response moves the task to state "1".
                        if (isCkNeed) {
                            //全部验完了,直接调用完成接口更改状态
                            getTaskActionSendTaskPackage(1);
                        } else {
                            // Asks whether to ship only the checked packages. That dialog's
                            // "仅发已验箱包" button submits with tag 2, which keeps the task in state
                            // "3" and reloads its packages.
                            setSaveAndAduitDialog(2, "");
                        }
                    }
                }
                break;
            case R.id.tv_yetDeliver://已发货信息
                // Opens the delivered-information screen with the current header. The shared
                // startActivity call after the switch launches it.
                intent = new Intent(this, DeliverTaskYetInfoDialogActivity.class);
                intent.putExtra("deliverTaskHeadModle", deliverTaskHeadModle);
                break;

        }
        // The id test keeps the camera branch from being started twice, although that branch never
        // assigns the intent.
        if (intent != null && v.getId() != R.id.img_scan) {
            startActivity(intent);
        }
    }


    /**
     * Mirrors back(), and returns before super.onBackPressed while the save dialog is showing, so
     * the activity stays open until the user chooses.
     */
    @Override
    public void onBackPressed() {
        // The local isClick shadows the field. It is true only when a package in mList is checked
        // right now, so the prompt needs earlier activity on the list, a task not in state "1",
        // and a current check.
        if (isClick && !StringUtil.isSame(deliverTaskHeadModle.state, "1")) {
            boolean isClick = false;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isCheck) {
                    isClick = true;
                    break;
                }
            }
            if (isClick) {
                //已选择箱包，提示是否保存验货进度
                setSaveAndAduitDialog(1, "");
                // Skipping super here is what keeps the screen alive behind the save-progress
                // dialog.
                return;
            } else {
                finish();
            }
        } else {
            finish();
        }
        super.onBackPressed();
    }


    //返回按钮
    public void back() {

        // Same rule as onBackPressed for the title-bar back button: tag-1 save dialog when checked
        // packages exist outside state "1", otherwise finish.
        if (isClick && !StringUtil.isSame(deliverTaskHeadModle.state, "1")) {
            boolean isClick = false;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isCheck) {
                    isClick = true;
                    break;
                }
            }
            if (isClick) {
                //已选择箱包，提示是否保存验货进度
                setSaveAndAduitDialog(1, "");
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Redraws the whole screen from deliverTaskHeadModle and sets every visibility explicitly, so
     * it can be called after any load or state change. State-dependent layout should be changed
     * here, not in the callers.
     */
    public void setHeadDatas() {
        tv_company.setText(deliverTaskHeadModle.custname);
        tv_takeMan.setText(deliverTaskHeadModle.receiver + " " + deliverTaskHeadModle.receiverphone);//收货人
        tv_adress.setText(deliverTaskHeadModle.deliveryaddr);

        // Each of the three header labels falls back to a fixed placeholder when its field is
        // empty, and all three are then forced visible.
        tv_logistic.setText(!StringUtil.isEmpty(deliverTaskHeadModle.delivename) ? deliverTaskHeadModle.delivename : "暂无发运方式");
        tv_send.setText(!StringUtil.isEmpty(deliverTaskHeadModle.deliveryareaname) ? deliverTaskHeadModle.deliveryareaname : "暂无发货区");

        tv_sendType.setText(!StringUtil.isEmpty(deliverTaskHeadModle.packageflagname) ? deliverTaskHeadModle.packageflagname : "暂无发货类型");

        tv_logistic.setVisibility(View.VISIBLE);
        tv_send.setVisibility(View.VISIBLE);
        tv_sendType.setVisibility(View.VISIBLE);
        //任务信息前置
        tv_settle_preposition.setText(deliverTaskHeadModle.paidname);
        tv_outWhid_preposition.setText(deliverTaskHeadModle.outstatename);
        tv_pack_preposition.setText(deliverTaskHeadModle.packagestatename);


        // Shows the task points as "+" plus the parsed total. The row is visible only when the
        // total parses above 0 and the state is "1" or "3".
        tv_workpoints.setText("+" + StringUtil.parseEmptyNumber(deliverTaskHeadModle.totalintegral));
        if (MyIntegerUtils.parseDouble(deliverTaskHeadModle.totalintegral) > 0 && (StringUtil.isSame(deliverTaskHeadModle.state, "1") || StringUtil.isSame(deliverTaskHeadModle.state, "3"))) {
            lr_workpoints.setVisibility(View.VISIBLE);
        } else {
            lr_workpoints.setVisibility(View.GONE);
        }

        //物流
        tv_logisticsName.setText(deliverTaskHeadModle.freightcompanyname);
        tv_logistics_docno.setText(deliverTaskHeadModle.freightcode);
        tv_signName.setText(deliverTaskHeadModle.receivemanname);
        tv_remarkName.setText(deliverTaskHeadModle.receiveremarks);
        // The logistics panel shows the three freight and five receive pictures. The signer panel
        // reuses the same five receive pictures, so both panels show the same handover evidence.
        MyUILUtils.displayImage(deliverTaskHeadModle.freight_image, img_logisticsDocno1);
        MyUILUtils.displayImage(deliverTaskHeadModle.freight_image1, img_logisticsDocno2);
        MyUILUtils.displayImage(deliverTaskHeadModle.freight_image2, img_logisticsDocno3);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image, img_logisticsEvidence1);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image1, img_logisticsEvidence2);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image2, img_logisticsEvidence3);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image3, img_logisticsEvidence4);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image4, img_logisticsEvidence5);
        //拣货
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image, img_pickEvidence1);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image1, img_pickEvidence2);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image2, img_pickEvidence3);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image3, img_pickEvidence4);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image4, img_pickEvidence5);

        // Each picture slot is hidden when its URL is empty, so empty slots take no space and
        // filled ones line up from the left.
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


        // Logistics and signer slots share a receive URL, so each one-to-five pair is shown or
        // hidden together.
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

        // Both panels start hidden and at most one is shown, chosen by isdeliverid "2" or "3". In
        // state "1" the chosen panel always shows. Otherwise the logistics panel needs a
        // freightcompanyid above 0, and the signer panel needs a non-empty receivemanname.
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

        // The checked-totals line follows the header's isShow flag.
        if (deliverTaskHeadModle.isShow) {
            lr_yetExamine.setVisibility(View.VISIBLE);
        } else {
            lr_yetExamine.setVisibility(View.GONE);
        }


        //子单据状态不为0时隐藏编辑按钮，不能进行修改
        if (!StringUtil.isSame(deliverTaskHeadModle.stateDocno, "0")) {
            // stateDocno is copied from the selected delivery by initView, ckHlvDocnoClick and the
            // tag-2 send response. The cancel handlers reset it to "0", which brings the edit
            // icons back.
            img_editLogistics.setVisibility(View.GONE);
            img_editPick.setVisibility(View.GONE);
        } else {
            img_editLogistics.setVisibility(View.VISIBLE);
            img_editPick.setVisibility(View.VISIBLE);
        }


        // The state string picks the button label, the menu, the scan bar and the delivery strip.
        // Unlisted states get a disabled-looking "状态有误" label.
        switch (deliverTaskHeadModle.state) {
            // State "1" hides the action button and the scan bar and shows the more menu. When
            // deliveries exist, the strip replaces the delivered-info link.
            case "1":
                tv_ok.setVisibility(View.GONE);
                img_more_bottom.setVisibility(View.VISIBLE);
                rl_scan.setVisibility(View.GONE);
                lr_task_preposition.setVisibility(View.GONE);

                if (deliverTaskHeadModle.delivers.size() != 0) {
                    lr_hLv_docno.setVisibility(View.VISIBLE);
                    lr_yetDeliver.setVisibility(View.GONE);
                    tv_yetDeliver.setVisibility(View.GONE);
                    // The strip list is rebuilt from delivers on every redraw. The first delivery
                    // is selected again unless the user already tapped one (isClickYetDocno). The
                    // isSelect flags of other entries are not cleared here.
                    mListHlvDocnos.clear();
                    mListHlvDocnos.addAll(deliverTaskHeadModle.delivers);

                    //设置默认展示第一个的发货单
                    if (!isClickYetDocno && deliverTaskHeadModle.delivers.size() != 0) {
                        deliverTaskHeadModle.delivers.get(0).isSelect = true;
                        deliverTaskHeadModle.deliveryid = deliverTaskHeadModle.delivers.get(0).id;
                        deliverTaskHeadModle.stateDocno = deliverTaskHeadModle.delivers.get(0).state;

                    }


                    deliverTaskProdInfoHlvDocnoAdapter.notifyDataSetChanged();
                } else {
                    lr_hLv_docno.setVisibility(View.GONE);
                    lr_yetDeliver.setVisibility(View.GONE);
                    tv_yetDeliver.setVisibility(View.GONE);
                }


                break;
            // State "2" only offers "开始发货", with the prepositioned task information visible. The
            // delivered-info link appears when deliveries already exist.
            case "2":
                tv_ok.setVisibility(View.VISIBLE);
                tv_ok.setText("开始发货");
                img_more_bottom.setVisibility(View.GONE);
                rl_scan.setVisibility(View.GONE);
                lr_task_preposition.setVisibility(View.VISIBLE);

                if (deliverTaskHeadModle.delivers.size() != 0) {
                    lr_hLv_docno.setVisibility(View.GONE);
                    lr_yetDeliver.setVisibility(View.VISIBLE);
                    tv_yetDeliver.setVisibility(View.VISIBLE);
                } else {
                    lr_hLv_docno.setVisibility(View.GONE);
                    lr_yetDeliver.setVisibility(View.GONE);
                    tv_yetDeliver.setVisibility(View.GONE);
                }

                break;
            // State "3" is the verification state: the scan bar, the "发货完成" button and the more
            // menu are visible.
            case "3":
                tv_ok.setVisibility(View.VISIBLE);
                tv_ok.setText("发货完成");
                img_more_bottom.setVisibility(View.VISIBLE);
                rl_scan.setVisibility(View.VISIBLE);
                lr_task_preposition.setVisibility(View.GONE);

                if (deliverTaskHeadModle.delivers.size() != 0) {
                    lr_hLv_docno.setVisibility(View.GONE);
                    lr_yetDeliver.setVisibility(View.VISIBLE);
                    tv_yetDeliver.setVisibility(View.VISIBLE);
                } else {
                    lr_hLv_docno.setVisibility(View.GONE);
                    lr_yetDeliver.setVisibility(View.GONE);
                    tv_yetDeliver.setVisibility(View.GONE);
                }

                break;
            default:
                tv_ok.setVisibility(View.VISIBLE);
                tv_ok.setText("状态有误");
                img_more_bottom.setVisibility(View.GONE);
                rl_scan.setVisibility(View.GONE);
                lr_task_preposition.setVisibility(View.GONE);

                break;
        }

        // Hands the task state and the constant 1 to the package adapter before the refresh, so
        // the rows are drawn for the current state.
        deliverTaskPackageAdapter.getTopParamt(deliverTaskHeadModle.state, 1);
        deliverTaskPackageAdapter.notifyDataSetChanged();


    }


    /**
     * Recounts the checked packages after every check change and marks the session as touched for
     * the back prompts.
     */
    public void setYetSelectNums() {
        isClick = true;

        // The totals are built as strings with MyDoubleUtils.add: the box count adds "1" per
        // checked row, items add each row's details, and pieces add qty. For example, two checked
        // rows with details 3 and 2 and qty 10 and 5 give 2 boxes, 5 items and 15 pieces.
        String allGeShu = "";
        String allConfigGeShu = "";
        String allNums = "";
        for (int i = 0; i < mList.size(); i++) {

            DeliverTaskPackageModle modle = mList.get(i);
            if (modle.isCheck) {
                allGeShu = MyDoubleUtils.add(allGeShu, "1");
                allConfigGeShu = MyDoubleUtils.add(allConfigGeShu, modle.details);
                allNums = MyDoubleUtils.add(allNums, modle.qty);
            }
        }

        // Each total passes through StringUtil.parseEmptyNumber before display, because the totals
        // start as empty strings when nothing is checked.
        tv_yetExamine.setText("已验货：" + StringUtil.parseEmptyNumber(allGeShu) + "箱" + StringUtil.parseEmptyNumber(allConfigGeShu) + "项" + StringUtil.parseEmptyNumber(allNums) + "件");
    }


    /**
     * Checks a package code against mList and gives sound and vibration feedback. Only an eligible
     * match changes the list.
     */
    public void setScanDatas(String cpDm) {

        // An empty code only shows a toast, with no sound or vibration.
        if (StringUtil.isEmpty(cpDm)) {
            ToastUtil.showToast("条形码不能为空");
        } else {

            // Looks for an exact packagecode match. The first match decides the outcome and
            // returns, so later rows with the same code are never examined.
            for (int i = 0; i < mList.size(); i++) {
                DeliverTaskPackageModle modle = mList.get(i);
                if (StringUtil.isSame(cpDm, modle.packagecode)) {
                    MobclickAgent.onEvent(this, "forwarding_pack_scan", UmengparameterUtils.setParameter());
                    /**
                     * 判断扫码的电子标签是否合格
                     * 1.是否已发货，已发货过的不能再次发货
                     * 2.是否为配货完成的箱包，未完成的不能发货
                     * */
                    if (StringUtil.isSame(modle.status, "1") && StringUtil.isSame(modle.isdelivery_wms, "0")) {
                        // A match is accepted only with status "1" and isdelivery_wms "0". It
                        // plays "正确", vibrates briefly and is moved to the top. Otherwise "不符合"
                        // plays with the long pattern and the list is untouched. Scanning a
                        // checked package again moves it to the top and leaves it checked.
                        setVoice("正确");
                        // The two-value pattern marks success, and the six-value pattern is used
                        // for both the mismatch and the unknown-code cases.
                        VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
                        setScanDatasMove(modle);
                    } else {
                        setVoice("不符合");
                        VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200, 200, 200}, false);
                    }
                    return;
                }
            }
            setVoice("错误");
            VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200, 200, 200}, false);

        }

    }

    /**
     * Marks the package as checked and shows it first. Removing by object and inserting at index 0
     * keeps one copy of the row. setSelection(0) scrolls to it, and setYetSelectNums updates the
     * totals.
     */
    public void setScanDatasMove(DeliverTaskPackageModle modle) {

        //移动位置
        if (modle != null) {
            mList.remove(modle);
        }
        modle.isCheck = true;
        mList.add(0, modle);
        deliverTaskPackageAdapter.notifyDataSetChanged();
        lv.setSelection(0);
        setYetSelectNums();

    }


    /**
     * Shows one of three prompts: tag 1 to save progress, tag 2 when unverified packages remain,
     * tag 3 after a successful submission. workpoints is only shown for tag 3. The button handlers
     * switch on their own label text, not on tag, so the labels set below decide what each button
     * does.
     */
    public void setSaveAndAduitDialog(final int tag, String workpoints) {
        //1.离开当前页面提示是否保存验货进度
        //2.还有未检验的箱包，是否仅发已验箱包
        //3.发货完成后提示填写发货信息

        final Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);


        View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_save_aduit, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(viewDialog);
        // The dialog is shown before its window attributes are set, and the sizing below then
        // makes it fill the screen.
        if (!dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogHandle.getWindow().getAttributes();
        lp.height = (int) (display.getHeight() * 1.0);//高度设置为屏幕的1.0
        lp.width = (int) (display.getWidth() * 1.0);//宽度设置为屏幕的1.0
        dialogHandle.getWindow().setAttributes(lp);
        // The dialog cannot be cancelled, so it closes only through img_x or one of the two
        // buttons.
        dialogHandle.setCancelable(false);


        final ImageView img_x = viewDialog.findViewById(R.id.img_x);
        TextView tv_message1 = viewDialog.findViewById(R.id.tv_message1);
        TextView tv_message2 = viewDialog.findViewById(R.id.tv_message2);
        final TextView tv_ok = viewDialog.findViewById(R.id.tv_ok);
        final TextView tv_cancle = viewDialog.findViewById(R.id.tv_cancle);

        // "返回" is the confirm label for tag 2 and the cancel label for tag 3, so the two handlers
        // treat it differently.
        switch (tag) {
            case 1://保存并退出
                tv_message1.setVisibility(View.VISIBLE);
                tv_message2.setVisibility(View.GONE);
                tv_message1.setText("是否保存当前验货进度？");
                tv_ok.setText("保存");
                tv_cancle.setText("退出");
                break;
            case 2://还有未检验的箱包
                tv_message1.setVisibility(View.VISIBLE);
                tv_message2.setVisibility(View.GONE);
                tv_message1.setText("当前单据还有箱包未检验？");
                tv_ok.setText("返回");
                tv_cancle.setText("仅发已验箱包");
                break;
            case 3://发货成功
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
            public void onClick(View view) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });


        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "保存" dismisses the dialog and sends the progress save, whose success finishes
                // the activity. "返回" only dismisses. "填写发货信息" opens the freight or signer dialog
                // for isdeliverid "2" or "3" and then dismisses this one.
                switch (tv_ok.getText().toString()) {
                    case "保存":
                        if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                            dialogHandle.dismiss();
                        }
                        getTaskActionSaveTaskProgress();
                        break;
                    case "返回":
                        if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                            dialogHandle.dismiss();
                        }
                        break;
                    case "填写发货信息":
                        if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "2")) {
                            sendLogisticsDialog();
                        } else if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "3")) {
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
            public void onClick(View view) {
                // "退出" finishes without saving. "仅发已验箱包" dismisses and submits the checked
                // packages as tag 2. "返回" appears here only for tag 3.
                switch (tv_cancle.getText().toString()) {
                    case "退出":
                        finish();
                        break;
                    case "仅发已验箱包":
                        if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                            dialogHandle.dismiss();
                        }
                        getTaskActionSendTaskPackage(2);

                        break;
                    case "返回":

                        if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                            dialogHandle.dismiss();
                        }

                        // After a tag-1 submission the response has already set state "1", so this
                        // reset runs only after a tag-2 submission. It selects the first delivery
                        // and reloads freight data with deliveryid "0".
                        if (tag == 3 && !StringUtil.isSame(deliverTaskHeadModle.state, "1")) {
                            deliverTaskHeadModle.delivers.get(0).isSelect = true;
                            deliverTaskHeadModle.deliveryid = "0";
                            deliverTaskHeadModle.stateDocno = "0";
                            getSalDeliveryActionGetSalDeliveryByIdWms();
                        }
                        break;
                }
            }
        });

    }


    /**
     * Builds the freight dialog, shows it, binds its content through lisnerItemLogistics, then
     * widens it to the screen width and makes it non-cancelable.
     */
    public void sendLogisticsDialog() {

        //运输——输入物流单号，上传凭证
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_send_logistics, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The show call is skipped while the activity is finishing, but the listeners are still
        // bound.
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
        //处理数据侦听事件
        lisnerItemLogistics(view, dialog);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 1.0);//宽度设置为屏幕的1.0
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);


    }


    /**
     * Binds the freight dialog: carrier choice, waybill number, and two picture strips for up to
     * three docket images and up to five handover images. Saving uploads any local pictures first
     * and then sends the freight or receipt call.
     */
    public void lisnerItemLogistics(View view, final Dialog dialogHandle) {

        ImageView img_x = view.findViewById(R.id.img_x);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);

        RelativeLayout rl_searchLogistics = view.findViewById(R.id.rl_searchLogistics);
        // These assignments go to activity fields, so onActivityResult (requests 3 and 199) and
        // the freight request can reach this dialog's views.
        tv_logistics = view.findViewById(R.id.tv_logistics);
        et_docno = view.findViewById(R.id.et_docno);
        RelativeLayout rl_docno = view.findViewById(R.id.rl_docno);
        HorizontalListView hLv_docno = view.findViewById(R.id.hLv_docno);
        HorizontalListView hLv_connect = view.findViewById(R.id.hLv_connect);


        // The docket strip uses the value 101 and the handover strip 102. The same numbers appear
        // as request codes in onActivityResult, where result code 11 replaces the matching list.
        logisticsDeliveryUpdateDocnoAdapter = new LogisticsDeliveryUpdateAdapter(this, deliverTaskLogisticsModleParamt.mListPicDocnos);
        logisticsDeliveryUpdateDocnoAdapter.getTopParamt(101);
        logisticsDeliveryUpdateDocnoAdapter.setOnClickLogistics(new LogisticsDeliveryUpdateAdapter.OnClickLogistics() {
            @Override
            public void photograph() {
                // The camera shot gets a file name built from the current time in milliseconds.
                // takePhotoReq returns the path kept in fileTemp, and request 21 then appends it
                // to the docket list. Request 22 appends each path chosen in the album.
                fileTemp = "img_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                fileTemp = ImageUtil.takePhotoReq(DeliverTaskPackageUpdateActivity.this, fileTemp, 21);
            }

            @Override
            public void photoAlbumSelect() {
                Intent intent = new Intent(DeliverTaskPackageUpdateActivity.this,
                        AddSelectImageViewActivity.class);
                intent.putExtra("isshowphoto", true);
                startActivityForResult(intent, 22);
            }
        });
        hLv_docno.setAdapter(logisticsDeliveryUpdateDocnoAdapter);

        logisticsDeliveryUpdateConnentAdapter = new LogisticsDeliveryUpdateAdapter(this, deliverTaskLogisticsModleParamt.mListPicConnect);
        logisticsDeliveryUpdateConnentAdapter.getTopParamt(102);
        logisticsDeliveryUpdateConnentAdapter.setOnClickLogistics(new LogisticsDeliveryUpdateAdapter.OnClickLogistics() {
            @Override
            public void photograph() {
                // Same capture flow for the handover list, through request codes 23 (camera) and
                // 24 (album).
                fileTemp = "img_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                fileTemp = ImageUtil.takePhotoReq(DeliverTaskPackageUpdateActivity.this, fileTemp, 23);
            }

            @Override
            public void photoAlbumSelect() {
                Intent intent = new Intent(DeliverTaskPackageUpdateActivity.this,
                        AddSelectImageViewActivity.class);
                intent.putExtra("isshowphoto", true);
                startActivityForResult(intent, 24);
            }
        });
        hLv_connect.setAdapter(logisticsDeliveryUpdateConnentAdapter);


        // Both lists are rebuilt from the header each time the dialog opens. Each filled URL
        // becomes an entry with only picUrlHttp set, so pictures already on the server are never
        // uploaded again.
        deliverTaskLogisticsModleParamt.mListPicDocnos.clear();
        deliverTaskLogisticsModleParamt.mListPicConnect.clear();

        // The carrier id and name start from the header. The save check requires a non-empty
        // logisticsId, so a header without a carrier forces a selection.
        deliverTaskLogisticsModleParamt.logisticsName = deliverTaskHeadModle.freightcompanyname;
        deliverTaskLogisticsModleParamt.logisticsId = deliverTaskHeadModle.freightcompanyid;

        tv_logistics.setText(deliverTaskHeadModle.freightcompanyname);
        et_docno.setText(deliverTaskHeadModle.freightcode);

        if (!StringUtil.isEmpty(deliverTaskHeadModle.freight_image)) {
            PicUrlHttpOrFileModle modle = new PicUrlHttpOrFileModle();
            modle.picUrlHttp = deliverTaskHeadModle.freight_image;
            deliverTaskLogisticsModleParamt.mListPicDocnos.add(modle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.freight_image1)) {
            PicUrlHttpOrFileModle modle = new PicUrlHttpOrFileModle();
            modle.picUrlHttp = deliverTaskHeadModle.freight_image1;
            deliverTaskLogisticsModleParamt.mListPicDocnos.add(modle);

        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.freight_image2)) {
            PicUrlHttpOrFileModle modle = new PicUrlHttpOrFileModle();
            modle.picUrlHttp = deliverTaskHeadModle.freight_image2;
            deliverTaskLogisticsModleParamt.mListPicDocnos.add(modle);

        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image)) {
            PicUrlHttpOrFileModle modle = new PicUrlHttpOrFileModle();
            modle.picUrlHttp = deliverTaskHeadModle.receive_image;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(modle);

        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image1)) {
            PicUrlHttpOrFileModle modle = new PicUrlHttpOrFileModle();
            modle.picUrlHttp = deliverTaskHeadModle.receive_image1;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(modle);

        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image2)) {
            PicUrlHttpOrFileModle modle = new PicUrlHttpOrFileModle();
            modle.picUrlHttp = deliverTaskHeadModle.receive_image2;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(modle);

        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image3)) {
            PicUrlHttpOrFileModle modle = new PicUrlHttpOrFileModle();
            modle.picUrlHttp = deliverTaskHeadModle.receive_image3;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(modle);

        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image4)) {
            PicUrlHttpOrFileModle modle = new PicUrlHttpOrFileModle();
            modle.picUrlHttp = deliverTaskHeadModle.receive_image4;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(modle);

        }

        logisticsDeliveryUpdateDocnoAdapter.notifyDataSetChanged();
        logisticsDeliveryUpdateConnentAdapter.notifyDataSetChanged();


        tv_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens BaseActivity's fuzzy search dialog, seeded with the current carrier name.
                // A picked row supplies "myname" and "customerid" from mListSearch to the label
                // and the scratch model.
                showCustomDialog(0, deliverTaskLogisticsModleParamt.logisticsName, 4, new BaseActivity.HandleFullDialogItemClickEvent() {
                    @Override
                    public void setValue(String carname) {
                        if (mfuzzyQueryDialog != null) {
                            mfuzzyQueryDialog.dismiss();
                        }
                    }

                    @Override
                    public void itemclick(int position) {
                        // The selected map must contain both keys, because toString is called on
                        // each value.
                        Map map = mListSearch.get(position);
                        tv_logistics.setText(map.get("myname").toString());
                        deliverTaskLogisticsModleParamt.logisticsName = map.get("myname").toString();
                        deliverTaskLogisticsModleParamt.logisticsId = map.get("customerid").toString();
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

        // Carrier history search. Its request code 3 is answered in onActivityResult, which stores
        // the returned name and id.
        rl_searchLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeliverTaskPackageUpdateActivity.this, AllSearchHistoryActivity.class);
                intent.putExtra("data_source", "freight_company");
                startActivityForResult(intent, 3);
            }
        });
        // Scans the waybill number with the camera. Request 199 writes the returned code into
        // et_docno.
        rl_docno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DeliverTaskPackageUpdateActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 199);
            }
        });

        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in order: carrier, waybill number, at most three docket pictures,
                // at most five handover pictures. For example, four docket pictures show the
                // three-picture toast and leave the dialog open.
                if (StringUtil.isEmpty(deliverTaskLogisticsModleParamt.logisticsId)) {
                    ToastUtil.showToast("物流公司不能为空！");
                } else if (StringUtil.isEmpty(et_docno.getText().toString())){
                    ToastUtil.showToast("物流单号不能为空！");
                }else if (deliverTaskLogisticsModleParamt!=null && deliverTaskLogisticsModleParamt.mListPicDocnos.size() > 3){
                    ToastUtil.showToast("面单图片不能大于三张!");
                }else if (deliverTaskLogisticsModleParamt!=null && deliverTaskLogisticsModleParamt.mListPicConnect.size() > 5){
                    ToastUtil.showToast("交接证据图片不能大于五张!");
                }else {
                    if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                        dialogHandle.dismiss();
                    }


                    //1.如果有未上传的面单图片上传
                    for (int i = 0; deliverTaskLogisticsModleParamt != null && i < deliverTaskLogisticsModleParamt.mListPicDocnos.size(); i++) {
                        // The first docket entry with a local file starts the upload chain at its
                        // index and returns. The chain itself continues through the handover
                        // pictures and sends the final request.
                        if (!StringUtil.isEmpty(deliverTaskLogisticsModleParamt.mListPicDocnos.get(i).picUrlFile)) {
                            getHttpImageListSeeUrl(i);
                            return;
                        }
                    }

                    //2.如果有未上传的交接证据图片上传
                    for (int i = 0; deliverTaskLogisticsModleParamt != null && i < deliverTaskLogisticsModleParamt.mListPicConnect.size(); i++) {
                        // Reached only when no docket picture is local. The first local handover
                        // picture starts the second chain, which sends the final request when it
                        // finishes.
                        if (!StringUtil.isEmpty(deliverTaskLogisticsModleParamt.mListPicConnect.get(i).picUrlFile)) {
                            getHttpImageListSeeConnectUrl(i);
                            return;
                        }
                    }


                    //3.上传凭证
                    if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "2")) {
                        // With nothing left to upload, the request is sent straight away.
                        // isdeliverid picks the endpoint, and any other value sends nothing.
                        getSalDeliveryActionEditFreightInfo();
                    } else if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "3")) {
                        getSalDeliveryActionEditReceiveInfo();
                    }

                }

            }
        });


        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
                // Outside state "1", cancelling resets to the first delivery, if any, with
                // deliveryid "0" and reloads.
                if (!StringUtil.isSame(deliverTaskHeadModle.state, "1")) {
                    if (deliverTaskHeadModle.delivers.size() != 0) {
                        deliverTaskHeadModle.delivers.get(0).isSelect = true;
                    }
                    deliverTaskHeadModle.deliveryid = "0";
                    deliverTaskHeadModle.stateDocno = "0";
                    getSalDeliveryActionGetSalDeliveryByIdWms();
                }


            }
        });


    }


    /**
     * Uploads the docket picture at index pag. A num of 0 or more restarts the chain at that
     * index, and -1 continues at the current pag. The loading dialog appears only on the first
     * call: for example, num 1 sets pag to 1 and shows it, while the later call with -1 leaves pag
     * unequal to num.
     */
    public void getHttpImageListSeeUrl(int num) {
        if (num != -1) {
            pag = num;
        }
        if (pag == num) {
            showLoadDialog("正在上传面单图片...");
        }

        // Without a logged-in user nothing is uploaded and the chain stops silently.
        if (mUser != null) {
            try {
                // The picture is first compressed by ImageselectorUtils.lunBanPressTo. A null
                // result dismisses the loading dialog, shows a toast and stops the chain.
                // Otherwise the file goes as a multipart upload to Constant.getUploadUrl, and the
                // answer arrives in AddUserPhotoListSeeCallback.
                ImageselectorUtils.getInstence().lunBanPressTo(DeliverTaskPackageUpdateActivity.this, deliverTaskLogisticsModleParamt != null ? deliverTaskLogisticsModleParamt.mListPicDocnos.get(pag).picUrlFile : "", new ImageselectorUtilsSucess() {
                    @Override
                    public void sucess(File fileGet) {
                        File file = fileGet;
                        if (file == null) {
                            dismissLoadDialog();
                            ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, "压缩文件不存在!");
                        } else {
                            ApiCaller caller = new ApiCaller(new AddUserPhotoListSeeCallback(getApplicationContext()));
                            MultipartFormEntity entity = new MultipartFormEntity(Constant.getUploadUrl(DeliverTaskPackageUpdateActivity.this));
                            entity.setFileField(file);
                            entity.setFileFieldName(file.getName());
                            caller.call(entity, DeliverTaskPackageUpdateActivity.this);
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Upload step for the handover picture at pagConnect, with the same -1 continuation and
     * first-call loading dialog as getHttpImageListSeeUrl.
     */
    public void getHttpImageListSeeConnectUrl(int num) {
        if (num != -1) {
            pagConnect = num;
        }
        // As with pag, the loading dialog is shown only when a concrete index starts the chain.
        if (pagConnect == num) {
            showLoadDialog("正在上传交接证据图片...");
        }

        if (mUser != null) {
            try {
                ImageselectorUtils.getInstence().lunBanPressTo(DeliverTaskPackageUpdateActivity.this, deliverTaskLogisticsModleParamt != null ? deliverTaskLogisticsModleParamt.mListPicConnect.get(pagConnect).picUrlFile : "", new ImageselectorUtilsSucess() {
                    @Override
                    public void sucess(File fileGet) {
                        File file = fileGet;
                        if (file == null) {
                            dismissLoadDialog();
                            ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, "压缩文件不存在!");
                        } else {
                            ApiCaller caller = new ApiCaller(new AddUserPhotoListSeeCallbackConnect(getApplicationContext()));
                            MultipartFormEntity entity = new MultipartFormEntity(Constant.getUploadUrl(DeliverTaskPackageUpdateActivity.this));
                            entity.setFileField(file);
                            entity.setFileFieldName(file.getName());
                            caller.call(entity, DeliverTaskPackageUpdateActivity.this);
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Builds the signer dialog at full screen size. lisnerItemPick binds it, and it cannot be
     * cancelled.
     */
    public void sendPickDialog() {
        //拣货——输入签收人和备注，上传图片凭证
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_send_pack, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }


        //处理数据侦听事件
        lisnerItemPick(view, dialog);


        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = (int) (display.getHeight() * 1.0);//高度设置为屏幕的1.0
        lp.width = (int) (display.getWidth() * 1.0);//宽度设置为屏幕的1.0
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
    }

    /**
     * Binds the signer dialog: signer name, remark and up to five handover pictures. It shares the
     * handover list and the upload chain with the freight dialog.
     */
    public void lisnerItemPick(View view, final Dialog dialogHandle) {

        ImageView img_x = view.findViewById(R.id.img_x);
        // These fields are read later by getSalDeliveryActionEditReceiveInfo, so they always refer
        // to the last signer dialog opened.
        et_sign = view.findViewById(R.id.et_sign);
        et_remark = view.findViewById(R.id.et_remark);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        // The shared layout's buttons are relabelled to "保存" and "取消". Their behaviour comes from
        // the listeners below, not from the labels.
        tv_ok.setText("保存");
        tv_cancle.setText("取消");


        HorizontalListView hLv_connect = view.findViewById(R.id.hLv_connect);


        // Replaces the handover adapter field with one bound to this dialog, so the results of
        // requests 23, 24 and 102 refresh this strip. The docket list is not touched here.
        logisticsDeliveryUpdateConnentAdapter = new LogisticsDeliveryUpdateAdapter(this, deliverTaskLogisticsModleParamt.mListPicConnect);
        logisticsDeliveryUpdateConnentAdapter.getTopParamt(102);
        logisticsDeliveryUpdateConnentAdapter.setOnClickLogistics(new LogisticsDeliveryUpdateAdapter.OnClickLogistics() {
            @Override
            public void photograph() {
                fileTemp = "img_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                fileTemp = ImageUtil.takePhotoReq(DeliverTaskPackageUpdateActivity.this, fileTemp, 23);
            }

            @Override
            public void photoAlbumSelect() {
                Intent intent = new Intent(DeliverTaskPackageUpdateActivity.this,
                        AddSelectImageViewActivity.class);
                intent.putExtra("isshowphoto", true);
                startActivityForResult(intent, 24);
            }
        });
        hLv_connect.setAdapter(logisticsDeliveryUpdateConnentAdapter);


        // Refills the handover list from the header's five receive URLs, as entries with only
        // picUrlHttp set.
        deliverTaskLogisticsModleParamt.mListPicConnect.clear();

        et_sign.setText(deliverTaskHeadModle.receivemanname);
        et_remark.setText(deliverTaskHeadModle.receiveremarks);
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image)) {
            PicUrlHttpOrFileModle modle = new PicUrlHttpOrFileModle();
            modle.picUrlHttp = deliverTaskHeadModle.receive_image;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(modle);

        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image1)) {
            PicUrlHttpOrFileModle modle = new PicUrlHttpOrFileModle();
            modle.picUrlHttp = deliverTaskHeadModle.receive_image1;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(modle);

        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image2)) {
            PicUrlHttpOrFileModle modle = new PicUrlHttpOrFileModle();
            modle.picUrlHttp = deliverTaskHeadModle.receive_image2;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(modle);

        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image3)) {
            PicUrlHttpOrFileModle modle = new PicUrlHttpOrFileModle();
            modle.picUrlHttp = deliverTaskHeadModle.receive_image3;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(modle);

        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image4)) {
            PicUrlHttpOrFileModle modle = new PicUrlHttpOrFileModle();
            modle.picUrlHttp = deliverTaskHeadModle.receive_image4;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(modle);

        }
        logisticsDeliveryUpdateConnentAdapter.notifyDataSetChanged();


        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A signer name is required and at most five pictures are allowed. A failed check
                // leaves the dialog open.
                if (StringUtil.isEmpty(et_sign.getText().toString())) {
                    ToastUtil.showToast("签收人不能为空！");
                }else if (deliverTaskLogisticsModleParamt!=null && deliverTaskLogisticsModleParamt.mListPicConnect.size() > 5){
                    ToastUtil.showToast("交接证据图片不能大于五张!");
                }  else {
                    if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                        dialogHandle.dismiss();
                    }

                    //1.如果有未上传的交接证据图片上传
                    for (int i = 0; deliverTaskLogisticsModleParamt != null && i < deliverTaskLogisticsModleParamt.mListPicConnect.size(); i++) {
                        // The first local handover picture starts the upload chain, which sends
                        // the final request when it finishes. Otherwise the request below is sent
                        // at once.
                        if (!StringUtil.isEmpty(deliverTaskLogisticsModleParamt.mListPicConnect.get(i).picUrlFile)) {
                            getHttpImageListSeeConnectUrl(i);
                            return;
                        }
                    }


                    //2.上传凭证
                    if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "2")) {
                        // isdeliverid selects the endpoint here as well, so in mode "2" the
                        // freight call is made and reads the waybill field from the last freight
                        // dialog.
                        getSalDeliveryActionEditFreightInfo();
                    } else if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "3")) {
                        getSalDeliveryActionEditReceiveInfo();
                    }

                }

            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
                // Same reset on cancel as the logistics dialog.
                if (!StringUtil.isSame(deliverTaskHeadModle.state, "1")) {
                    if (deliverTaskHeadModle.delivers.size() != 0) {
                        deliverTaskHeadModle.delivers.get(0).isSelect = true;
                    }
                    deliverTaskHeadModle.deliveryid = "0";
                    deliverTaskHeadModle.stateDocno = "0";
                    getSalDeliveryActionGetSalDeliveryByIdWms();
                }


            }
        });


    }


    /**
     * Shows the parts of one package, or of all packages when modle is null, at 90% of the screen
     * width. It closes only through img_x.
     */
    public void moreProdTagDialog(DeliverTaskPackageModle modle, List<DeliverTaskPackageModle> dts) {

        //箱包明细或配件清单
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delivertask_prod_more, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }


        //处理数据侦听事件
        lisnerItemMoreProd(modle, dts, view, dialog);


        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.90);//宽度设置为屏幕的对90%显示
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);

    }


    /**
     * Fills the parts dialog: the title, the rows, and a totals line of item count and summed
     * quantity.
     */
    public void lisnerItemMoreProd(DeliverTaskPackageModle modle, List<DeliverTaskPackageModle> dts, final View view, final Dialog dialogHandle) {

        TextView tv_packTitle = view.findViewById(R.id.tv_packTitle);
        ImageView img_x = view.findViewById(R.id.img_x);
        TextView tv_allNums = view.findViewById(R.id.tv_allNums);
        ListView lv = view.findViewById(R.id.lv);

        // The response rows go straight to the adapter. This dialog's lv is a local variable and
        // does not touch the activity's package list.
        lv.setAdapter(new MoreProdTagDialogAdapter(this, dts));

        // A package gets its code in the title. A null package means the list covers every
        // package, and the title says so.
        if (modle != null) {
            tv_packTitle.setText("箱包明细（" + modle.packagecode + "）");
        } else {
            tv_packTitle.setText("配件清单");
        }

        //计算总项数
        String allGeShu = dts.size() + "";
        //计算全部数量数
        String allNums = "";
        // Items are counted as rows and pieces are summed as strings. For example, rows with qty
        // 2, 3 and 5 display "3项10件".
        for (int i = 0; i < dts.size(); i++) {
            allNums = MyDoubleUtils.add(allNums, dts.get(i).qty);
        }
        tv_allNums.setText(StringUtil.parseEmptyNumber(allGeShu) + "项" + StringUtil.parseEmptyNumber(allNums) + "件");


        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });


    }


    /**
     * A row tap toggles isCheck directly. Unlike a scan it does not check status or isdelivery_wms
     * and does not reorder the list, so ineligible packages can be checked this way. It then
     * refreshes the totals.
     */
    @Override
    public void ckClick(DeliverTaskPackageModle modle) {
        if (modle.isCheck) {
            modle.isCheck = false;
        } else {
            modle.isCheck = true;
        }
        deliverTaskPackageAdapter.notifyDataSetChanged();
        setYetSelectNums();

    }

    /**
     * The parts button of a row asks the server for that single package's parts.
     */
    @Override
    public void moreProd(DeliverTaskPackageModle modle) {
        getPackageActionGetSalPackagingByPackageIds(modle);
    }

    /**
     * Selects the tapped delivery in the strip and reloads its freight data and its packages.
     */
    @Override
    public void ckHlvDocnoClick(DeliverTaskHeadModle headModle) {
        // Entries are matched by reference. The tapped one is marked selected and its id and state
        // are copied into the header; every other entry is cleared.
        for (int i = 0; i < mListHlvDocnos.size(); i++) {
            if (headModle == mListHlvDocnos.get(i)) {
                mListHlvDocnos.get(i).isSelect = true;
                deliverTaskHeadModle.deliveryid = mListHlvDocnos.get(i).id;
                deliverTaskHeadModle.stateDocno = mListHlvDocnos.get(i).state;
            } else {
                mListHlvDocnos.get(i).isSelect = false;
            }
        }
        // Setting this flag stops setHeadDatas from moving the selection back to the first
        // delivery when the responses redraw.
        isClickYetDocno = true;
        getSalDeliveryActionGetSalDeliveryByIdWms();
        deliverTaskProdInfoHlvDocnoAdapter.notifyDataSetChanged();

        getTaskActionGetTaskPackageYet();
    }


    //检测到不符合的箱包返回的箱包,此处需要在选中箱包中去除这些对象箱包
    public void showReturnDialog(final int tag, final List<DeliverTaskPackageModle> returnMList) {


        // Lists the package codes the server refused for a submission. tag is passed through, so a
        // retry uses the same submission mode. The dialog is non-cancelable and 90% wide.
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pack_update_return, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();

        //处理数据侦听事件
        lisnerItemDialogReturnDocno(view, dialog, tag, returnMList);


        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.9);//宽度设置为屏幕的对90%显示
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);


    }

    /**
     * Binds the refusal dialog. Cancel just closes it and keeps the selection, while confirm
     * unchecks the refused packages and resubmits the rest.
     */
    public void lisnerItemDialogReturnDocno(final View view, final Dialog dialog, final int tag, final List<DeliverTaskPackageModle> returnMList) {

        ListView lv = view.findViewById(R.id.lv);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        TextView tv_ok = view.findViewById(R.id.tv_ok);

        lv.setAdapter(new PackReturnAdapter(this, returnMList));

        // Cancelling keeps the refused packages checked, so the next submission would send them
        // again.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unchecks every mList row whose packagecode matches any refused code, comparing
                // each row against each refused entry.
                for (int i = 0; i < mList.size(); i++) {
                    for (int j = 0; j < returnMList.size(); j++) {
                        if (StringUtil.isSame(mList.get(i).packagecode, returnMList.get(j).packagecode)) {
                            mList.get(i).isCheck = false;//取消勾选
                        }
                    }
                }

                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }

                deliverTaskPackageAdapter.notifyDataSetChanged();

                // Resubmits only when something is still checked. For example, with A, B and C
                // checked and B and C refused, only A is sent, with the original tag. If all were
                // refused, a toast is shown instead.
                boolean isCK = false;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isCheck) {
                        isCK = true;
                        break;
                    }
                }
                if (isCK) {
                    getTaskActionSendTaskPackage(tag);
                } else {
                    ToastUtil.showToast("没有任何箱包可以提交了哦！");
                }


            }
        });

    }


    /**
     * Releases the sound player, then shuts down whichever speech engine setBaiDuInstence chose
     * for this SDK level. Finally it hands the context to the print helper and closes its dialog
     * before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The SDK-level test must match the one in setBaiDuInstence so the engine that was
        // initialized is the one shut down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().onDestroy();
        } else {
            BaiduSpeakUtils.getInstence().onDestroy();
        }


        //蓝牙打印相关
        BillsAndWifiPrintConnUpdateUtils.getInstence().getContext(this);
        BillsAndWifiPrintConnUpdateUtils.getInstence().onDestroyDialogHandle();
        super.onDestroy();
    }


    /**
     * Chooses SpeechUtils on Lollipop and later, and BaiduSpeakUtils on older devices. It is
     * called from the package-load callbacks, so the engine is initialized again on each package
     * load.
     */
    public void setBaiDuInstence() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().initTTs(this);
        } else {
            BaiduSpeakUtils.getInstence().initTTs();
        }
    }

    /**
     * Turns a feedback word into sound. setScanDatas calls it with "正确", "不符合" and "错误".
     */
    public void setVoice(String message) {
        // SpeechUtils speaks the word only on Lollipop or later when the user's rentid equals
        // neither of the two listed values. In every other case the switch below plays recorded
        // sounds or uses BaiduSpeakUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")) {
            SpeechUtils.getInstance().speakText(message);
        } else {
            switch (message) {
                case "错误":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.cuowu);
                    } else {
                        // Releasing before creating keeps a single MediaPlayer alive, and rapid
                        // repeated scans restart the sound instead of overlapping.
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.cuowu);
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
                // Words without a recorded sound, such as "不符合", fall back to BaiduSpeakUtils.
                default:
                    BaiduSpeakUtils.getInstence().speak(message);
                    break;
            }
        }
    }


    /**
     * Routes activity results by request code: 99 and 199 are camera scans, 3 is the carrier
     * history search, 21 to 24 add captured or chosen pictures, and 101 or 102 with result code 11
     * replace a picture list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A package code from the camera goes through the same "a=xb" reduction as the hardware
        // scanners before it is shown and matched. A missing extra gives a toast.
        if (requestCode == 99 && resultCode == RESULT_OK && data != null) {

            String productId = data.getStringExtra("productId");
            if (productId != null) {
                if (productId.toLowerCase().contains("a=xb")) {
                    productId = productId.replace("-", "");
                    productId = productId.substring(productId.indexOf("c=") + 2);
                    if (productId.indexOf("&") > 0) {
                        productId = productId.substring(0, productId.indexOf("&"));
                    }
                }
                et_search.setText(productId);
                setScanDatas(productId);
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }

        } else if (requestCode == 199 && resultCode == RESULT_OK) {
            // The scanned waybill number goes into et_docno, the field of the last freight dialog
            // opened.
            String productId = data.getStringExtra("productId");
            if (productId != null) {
                et_docno.setText(productId);
            } else {
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // The chosen carrier's name and id are written to the label and to the scratch model
            // that the save check and the freight request read.
            LiShiSearchHistoryModle modle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            tv_logistics.setText(modle.getName());
            deliverTaskLogisticsModleParamt.logisticsName = modle.getName();
            deliverTaskLogisticsModleParamt.logisticsId = modle.getId();
        } else if (resultCode == RESULT_OK && requestCode == 21) {
            // The camera path saved in fileTemp is appended as a local picture. No count limit
            // applies here; the three and five picture limits are checked only when saving.
            if (!StringUtil.isEmpty(fileTemp)) {
                PicUrlHttpOrFileModle modle = new PicUrlHttpOrFileModle();
                modle.picUrlFile = fileTemp;
                deliverTaskLogisticsModleParamt.mListPicDocnos.add(modle);
                logisticsDeliveryUpdateDocnoAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 22 && resultCode == RESULT_OK) {
            // Each path in the "result" list is appended as a local picture, and the strip is
            // refreshed once afterwards.
            if (data != null) {
                ArrayList<String> result = data.getStringArrayListExtra("result");
                for (int i = 0; i < result.size(); i++) {
                    PicUrlHttpOrFileModle modle = new PicUrlHttpOrFileModle();
                    modle.picUrlFile = result.get(i);
                    deliverTaskLogisticsModleParamt.mListPicDocnos.add(modle);
                }
                logisticsDeliveryUpdateDocnoAdapter.notifyDataSetChanged();
            }
        } else if (resultCode == RESULT_OK && requestCode == 23) {
            if (!StringUtil.isEmpty(fileTemp)) {
                PicUrlHttpOrFileModle modle = new PicUrlHttpOrFileModle();
                modle.picUrlFile = fileTemp;
                deliverTaskLogisticsModleParamt.mListPicConnect.add(modle);
                logisticsDeliveryUpdateConnentAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 24 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> result = data.getStringArrayListExtra("result");
                for (int i = 0; i < result.size(); i++) {
                    PicUrlHttpOrFileModle modle = new PicUrlHttpOrFileModle();
                    modle.picUrlFile = result.get(i);
                    deliverTaskLogisticsModleParamt.mListPicConnect.add(modle);
                }
                logisticsDeliveryUpdateConnentAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 101 && resultCode == 11) {
            if (data != null) {
                // The returned list replaces the current one. Each entry is copied with both its
                // local path and its URL, so entries already on the server are not uploaded again.
                List<PicUrlHttpOrFileModle> result = (List<PicUrlHttpOrFileModle>) data.getSerializableExtra("imgLinkAndSeeUrls");
                deliverTaskLogisticsModleParamt.mListPicDocnos.clear();
                for (int i = 0; i < result.size(); i++) {
                    PicUrlHttpOrFileModle modle = new PicUrlHttpOrFileModle();
                    modle.picUrlFile = result.get(i).picUrlFile;
                    modle.picUrlHttp = result.get(i).picUrlHttp;
                    deliverTaskLogisticsModleParamt.mListPicDocnos.add(modle);
                }
                logisticsDeliveryUpdateDocnoAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 102 && resultCode == 11) {
            if (data != null) {
                List<PicUrlHttpOrFileModle> result = (List<PicUrlHttpOrFileModle>) data.getSerializableExtra("imgLinkAndSeeUrls");
                deliverTaskLogisticsModleParamt.mListPicConnect.clear();
                for (int i = 0; i < result.size(); i++) {
                    PicUrlHttpOrFileModle modle = new PicUrlHttpOrFileModle();
                    modle.picUrlFile = result.get(i).picUrlFile;
                    modle.picUrlHttp = result.get(i).picUrlHttp;
                    deliverTaskLogisticsModleParamt.mListPicConnect.add(modle);
                }
                logisticsDeliveryUpdateConnentAdapter.notifyDataSetChanged();
            }
        }
    }

    //初始化任务单配货信息
    private class GetTaskActionGetTaskSaleDetail extends DefaultHttpCallback {
        /**
         * Handles the response of getTaskActionGetTaskPackage, the full task package list used
         * outside state "1".
         */
        public GetTaskActionGetTaskSaleDetail(Context context) {
            super(context);
        }

        /**
         * Initializes speech, clears mList and fills it from the "dt" rows. It then redraws and
         * reloads the delivery's freight data, so the screen is refreshed whether or not rows came
         * back.
         */
        @Override
        public void onResponseSuccess(String result) {
            // Speech is initialized here, once packages are known, because scan feedback through
            // setVoice is only needed after the list exists.
            setBaiDuInstence();
            dismissLoadDialog();
            mList.clear();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                List<DeliverTaskPackageModle> dataList = person.getPersons("dt", DeliverTaskPackageModle.class);
                if (dataList != null && dataList.size() != 0) {
                    mList.addAll(dataList);
                }
            }
            deliverTaskPackageAdapter.notifyDataSetChanged();
            setHeadDatas();
            getSalDeliveryActionGetSalDeliveryByIdWms();
        }

        /**
         * On failure the list stays empty, a server or generic message is shown, and the same
         * redraw and freight reload run as on success.
         */
        @Override
        public void onResponseFailed(String result) {
            setBaiDuInstence();
            dismissLoadDialog();
            mList.clear();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, person.Message);
            } else {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, getString(R.string.server_error));
            }


            deliverTaskPackageAdapter.notifyDataSetChanged();
            setHeadDatas();
            getSalDeliveryActionGetSalDeliveryByIdWms();
        }
    }

    //获取发货单的箱包信息(多单据)
    private class GetTaskActionGetTaskPackageYet extends DefaultHttpCallback {
        /**
         * Handles getTaskActionGetTaskPackageYet, the package list of the single delivery in
         * deliverTaskHeadModle.deliveryid.
         */
        public GetTaskActionGetTaskPackageYet(Context context) {
            super(context);
        }

        /**
         * Same steps as the full-task handler: replace mList with the "dt" rows, redraw, and
         * reload the freight data.
         */
        @Override
        public void onResponseSuccess(String result) {
            setBaiDuInstence();
            dismissLoadDialog();
            mList.clear();

            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                List<DeliverTaskPackageModle> list = person.getPersons("dt", DeliverTaskPackageModle.class);
                if (list != null && list.size() != 0) {
                    mList.addAll(list);
                }
            }


            deliverTaskPackageAdapter.notifyDataSetChanged();
            setHeadDatas();
            getSalDeliveryActionGetSalDeliveryByIdWms();
        }

        @Override
        public void onResponseFailed(String result) {
            setBaiDuInstence();
            dismissLoadDialog();
            mList.clear();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, person.Message);
            } else {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, getString(R.string.server_error));
            }
            deliverTaskPackageAdapter.notifyDataSetChanged();
            setHeadDatas();
            getSalDeliveryActionGetSalDeliveryByIdWms();
        }
    }

    //获取子单据详情信息（物流信息）
    private class GetSalDeliveryActionGetSalDeliveryByIdWms extends DefaultHttpCallback {
        /**
         * Handles the freight and receipt details of the current delivery and merges them into the
         * header.
         */
        public GetSalDeliveryActionGetSalDeliveryByIdWms(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();

            // The first "dtFreight" row supplies deliveryid and all freight, picture and signer
            // fields of the header. An empty result leaves the header as it was, and an unparsable
            // response shows a toast. The redraw runs in both cases.
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                List<DeliverTaskHeadModle> dataList = person.getPersons("dtFreight", DeliverTaskHeadModle.class);
                if (dataList != null && dataList.size() != 0) {
                    deliverTaskHeadModle.deliveryid = dataList.get(0).deliveryid;
                    deliverTaskHeadModle.freightcode = dataList.get(0).freightcode;
                    deliverTaskHeadModle.freightcompanyname = dataList.get(0).freightcompanyname;
                    deliverTaskHeadModle.freightcompanyid = dataList.get(0).freightcompanyid;
                    deliverTaskHeadModle.freight_image = dataList.get(0).freight_image;
                    deliverTaskHeadModle.freight_image1 = dataList.get(0).freight_image1;
                    deliverTaskHeadModle.freight_image2 = dataList.get(0).freight_image2;
                    deliverTaskHeadModle.receive_image = dataList.get(0).receive_image;
                    deliverTaskHeadModle.receive_image1 = dataList.get(0).receive_image1;
                    deliverTaskHeadModle.receive_image2 = dataList.get(0).receive_image2;
                    deliverTaskHeadModle.receive_image3 = dataList.get(0).receive_image3;
                    deliverTaskHeadModle.receive_image4 = dataList.get(0).receive_image4;
                    deliverTaskHeadModle.receivemanname = dataList.get(0).receivemanname;
                    deliverTaskHeadModle.receiveremarks = dataList.get(0).receiveremarks;
                }


            } else {
                ToastUtil.showToast("获取服务数据出错！");
            }

            setHeadDatas();
        }

        /**
         * On failure only a message is shown. The header and the screen keep their previous
         * contents.
         */
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, person.Message);
            } else {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    //获取发货单的箱包信息(多单据)
    public void getTaskActionGetTaskPackageYet() {
        showLoadDialog();
        // Sends the header's deliveryid, so callers set the selected delivery before calling, as
        // initView, ckHlvDocnoClick and the send response do.
        Paramats paramats = new Paramats("PackageAction.GetPackageByDeliveryId", mUser.rentid);
        paramats.setParameter("deliveryId", deliverTaskHeadModle.deliveryid);
        new ApiCaller2(new GetTaskActionGetTaskPackageYet(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //获取子单据详情信息（物流信息）
    public void getSalDeliveryActionGetSalDeliveryByIdWms() {
        showLoadDialog();
        // Sends taskId with the current deliveryid. The cancel handlers send "0" here, and the
        // response then replaces deliveryid with the server's value.
        Paramats paramats = new Paramats("SalDeliveryAction.GetSalDeliveryByIdWms", mUser.rentid);
        paramats.setParameter("taskId", deliverTaskHeadModle.taskId);
        paramats.setParameter("deliveryid", deliverTaskHeadModle.deliveryid);
        new ApiCaller2(new GetSalDeliveryActionGetSalDeliveryByIdWms(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //任务单更改任务状态，开始发货
    protected void getTaskActionUpdateTaskState() {
        showLoadDialog();
        // Only the task id is sent. On any parsable response the handler sets state "3" locally
        // and redraws without reloading the packages.
        Paramats paramats = new Paramats("TaskAction.UpdateTaskState", mUser.rentid);
        paramats.setParameter("taskId", deliverTaskHeadModle.taskId);
        new ApiCaller2(new GetTaskActionUpdateTaskState(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Moves the local task to state "3" after "开始发货" succeeds, which turns on scanning and the
     * "发货完成" button.
     */
    private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {
        public GetTaskActionUpdateTaskState(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();

            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                // The local state change is what unlocks verification, because setHeadDatas reads
                // state.
                deliverTaskHeadModle.state = "3";
                setHeadDatas();
            } else {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, person.Message);
            } else {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    //任务单更新发货状态及提交选中的包裹
    protected void getTaskActionSendTaskPackage(final int tag) {
        // Submits the checked packages. tag 1 means every eligible package was checked, and tag 2
        // means only the checked ones are shipped.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.SendTaskPackage", mUser.rentid);
        paramats.setParameter("taskId", deliverTaskHeadModle.taskId);
        // Builds packageIdStr from checked rows, with a comma after each id. For example, ids 11
        // and 14 give "11,14,".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isCheck) {
                stringBuffer.append(mList.get(i).packageid);
                stringBuffer.append(",");
            }
        }
        paramats.setParameter("packageIdStr", stringBuffer.toString());
        new ApiCaller2(new GetTaskActionSendTaskPackage(this, tag)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Handles a submission: reorders the returned deliveries, shows the points dialog, and
     * switches the screen according to tag. A State of -2 lists refused packages for the refusal
     * dialog.
     */
    private class GetTaskActionSendTaskPackage extends DefaultHttpCallback {
        /**
         * 1 or 2 as passed to getTaskActionSendTaskPackage. It decides the follow-up state and
         * reload, and is passed on if the server refuses packages.
         */
        int tag;

        public GetTaskActionSendTaskPackage(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            MobclickAgent.onEvent(DeliverTaskPackageUpdateActivity.this, "forwarding_pack_aduit", UmengparameterUtils.setParameter());
            if (person != null) {
                // The local deliverTaskHeadModle shadows the field and holds the delivery whose id
                // equals the returned "deliveryId". Moving it to the front makes it the first
                // entry, so the default selection lands on the delivery just created.
                List<DeliverTaskHeadModle> dataList = person.getPersons("dtDelivery", DeliverTaskHeadModle.class);
                String deliverId = person.getDataFieldValue("deliveryId");
                DeliverTaskHeadModle deliverTaskHeadModle = null;
                for (int i = 0; i < dataList.size(); i++) {
                    if (StringUtil.isSame(dataList.get(i).id, deliverId)) {
                        deliverTaskHeadModle = dataList.get(i);
                    }
                }

                if (dataList != null && deliverTaskHeadModle != null) {
                    dataList.remove(deliverTaskHeadModle);
                    dataList.add(0, deliverTaskHeadModle);
                }

                // The response Message is shown as the points earned in the tag-3 dialog, and the
                // same text is stored later as totalintegral.
                setSaveAndAduitDialog(3, person.Message);

                // Cleared so the next setHeadDatas selects the first, newly created delivery
                // again.
                isClickYetDocno = false;
                // Tag 1 switches to state "1". setHeadDatas must run before the package load,
                // because in state "1" it copies the first delivery's id into deliveryid, which
                // getTaskActionGetTaskPackageYet sends.
                if (tag == 1) {
                    if (dataList != null && dataList.size() != 0) {
                        DeliverTaskPackageUpdateActivity.this.deliverTaskHeadModle.delivers.clear();
                        DeliverTaskPackageUpdateActivity.this.deliverTaskHeadModle.delivers.addAll(dataList);
                    }
                    DeliverTaskPackageUpdateActivity.this.deliverTaskHeadModle.state = "1";
                    setHeadDatas();
                    getTaskActionGetTaskPackageYet();
                    // Stored after the redraw, so the points row shows the new total on the next
                    // setHeadDatas, which the chained load responses trigger.
                    DeliverTaskPackageUpdateActivity.this.deliverTaskHeadModle.totalintegral = person.Message;
                } else {

                    // Tag 2 selects the first delivery itself and stays in state "3". It reloads
                    // every package of the task, which clears the current checks.
                    if (dataList != null && dataList.size() != 0) {
                        DeliverTaskPackageUpdateActivity.this.deliverTaskHeadModle.delivers.clear();
                        DeliverTaskPackageUpdateActivity.this.deliverTaskHeadModle.delivers.addAll(dataList);
                        DeliverTaskPackageUpdateActivity.this.deliverTaskHeadModle.delivers.get(0).isSelect = true;
                        DeliverTaskPackageUpdateActivity.this.deliverTaskHeadModle.deliveryid = DeliverTaskPackageUpdateActivity.this.deliverTaskHeadModle.delivers.get(0).id;
                        DeliverTaskPackageUpdateActivity.this.deliverTaskHeadModle.stateDocno = DeliverTaskPackageUpdateActivity.this.deliverTaskHeadModle.delivers.get(0).state;

                    }
                    DeliverTaskPackageUpdateActivity.this.deliverTaskHeadModle.state = "3";
                    setHeadDatas();
                    getTaskActionGetTaskPackage();
                    DeliverTaskPackageUpdateActivity.this.deliverTaskHeadModle.totalintegral = person.Message;
                }


                // Runs for both tags and loads the freight data of whatever deliveryid the branch
                // above left in the header.
                getSalDeliveryActionGetSalDeliveryByIdWms();

            } else {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                // State -2 means some packages were refused, and Message then holds their codes
                // separated by commas. For example, "P1,P2" becomes two placeholder rows carrying
                // only packagecode. An empty Message just shows a toast.
                if (person.State == -2) {
                    String packIds = person.Message;
                    if (!StringUtil.isEmpty(packIds)) {
                        List<DeliverTaskPackageModle> returnMList = new ArrayList<>();
                        String[] splits = packIds.split(",");
                        for (int i = 0; i < splits.length; i++) {
                            DeliverTaskPackageModle modle = new DeliverTaskPackageModle();
                            modle.packagecode = splits[i];
                            returnMList.add(modle);
                        }
                        showReturnDialog(tag, returnMList);
                    } else {
                        ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, person.Message);
                    }
                } else {
                    ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, person.Message);
                }
            } else {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    //任务单更新配货进度（结果）
    protected void getTaskActionSaveTaskProgress() {
        showLoadDialog();
        // Saves verification progress with packageFlag "1". packageDetails is a JSON array with
        // one object per checked package, such as [{"ischeck_wms":"1","packageid":"11"}].
        // Unchecked packages are not sent.
        Paramats paramats = new Paramats("TaskAction.SaveTaskProgress", mUser.rentid);
        paramats.setParameter("packageFlag", "1");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isCheck) {
                Map<String, Object> map = new HashMap<>();
                map.put("ischeck_wms", "1");//0未校验，1校验完成
                map.put("packageid", mList.get(i).packageid);
                list.add(map);
            }
        }
        paramats.setParameter("packageDetails", JSON.toJSONString(list));
        new ApiCaller2(new GetTaskActionSaveTaskProgress(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * A successful save shows the server message and closes the screen. A failure keeps the screen
     * open so the user can try again.
     */
    private class GetTaskActionSaveTaskProgress extends DefaultHttpCallback {
        public GetTaskActionSaveTaskProgress(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, person.Message);
                finish();
            } else {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, person.Message);
            } else {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    //物流信息
    protected void getSalDeliveryActionEditFreightInfo() {
        showLoadDialog();
        // Sends the carrier id and name chosen in the dialog and the waybill text from et_docno.
        // The parameter names are sent exactly as the server expects them.
        Paramats paramats = new Paramats("SalDeliveryAction.EditFreightInfo", mUser.rentid);
        paramats.setParameter("taskId", deliverTaskHeadModle.taskId);
        paramats.setParameter("deliveryId", deliverTaskHeadModle.deliveryid);
        paramats.setParameter("freightComapnyId", deliverTaskLogisticsModleParamt.logisticsId);
        paramats.setParameter("freightComapnyName", deliverTaskLogisticsModleParamt.logisticsName);
        paramats.setParameter("freightCode", et_docno.getText().toString());

        // Each picture contributes its picUrlHttp followed by a comma, for example "u1,u2,". A
        // local picture has a URL only after the upload chain has filled it in, so this request
        // follows the chain.
        StringBuffer stringBuffer = new StringBuffer();//快递面单照片
        StringBuffer stringBuffer1 = new StringBuffer();//交接证据照片
        for (int i = 0; i < deliverTaskLogisticsModleParamt.mListPicDocnos.size(); i++) {
            stringBuffer.append(deliverTaskLogisticsModleParamt.mListPicDocnos.get(i).picUrlHttp);
            stringBuffer.append(",");
        }
        for (int i = 0; i < deliverTaskLogisticsModleParamt.mListPicConnect.size(); i++) {
            stringBuffer1.append(deliverTaskLogisticsModleParamt.mListPicConnect.get(i).picUrlHttp);
            stringBuffer1.append(",");
        }

        paramats.setParameter("freightImgUrls", stringBuffer.toString());
        paramats.setParameter("receiveImgUrls", stringBuffer1.toString());
        new ApiCaller2(new GetSalDeliveryActionEditFreightInfo(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * After the freight information is saved, the handler decides which delivery to reload and
     * refreshes its details.
     */
    private class GetSalDeliveryActionEditFreightInfo extends DefaultHttpCallback {
        public GetSalDeliveryActionEditFreightInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, person.Message);

                // In state "1" the returned deliveryid is adopted. Otherwise deliveryid becomes
                // "0" before the freight data is reloaded.
                String deliveryId = person.getDataFieldValue("deliveryid");
                if (StringUtil.isSame(deliverTaskHeadModle.state, "1")) {
                    deliverTaskHeadModle.deliveryid = deliveryId;
                } else {
                    deliverTaskHeadModle.deliveryid = "0";
                }
                getSalDeliveryActionGetSalDeliveryByIdWms();
            } else {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, person.Message);
            } else {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    //签收信息（拣货）
    protected void getSalDeliveryActionEditReceiveInfo() {
        showLoadDialog();
        // Sends the signer name and remark from the last signer dialog, and only the handover
        // picture URLs.
        Paramats paramats = new Paramats("SalDeliveryAction.EditReceiveInfo", mUser.rentid);
        paramats.setParameter("taskId", deliverTaskHeadModle.taskId);
        paramats.setParameter("deliveryId", deliverTaskHeadModle.deliveryid);
        paramats.setParameter("receiveManName", et_sign.getText().toString());
        paramats.setParameter("receiveRemarks", et_remark.getText().toString());

        // Joined like the freight pictures: each picUrlHttp followed by a comma.
        StringBuffer stringBuffer1 = new StringBuffer();//交接证据照片
        for (int i = 0; i < deliverTaskLogisticsModleParamt.mListPicConnect.size(); i++) {
            stringBuffer1.append(deliverTaskLogisticsModleParamt.mListPicConnect.get(i).picUrlHttp);
            stringBuffer1.append(",");
        }
        paramats.setParameter("receiveImgUrls", stringBuffer1.toString());
        new ApiCaller2(new GetSalDeliveryActionEditReceiveInfo(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Same follow-up as the freight handler: adopt the returned deliveryid in state "1", otherwise
     * use "0", then reload the delivery's details.
     */
    private class GetSalDeliveryActionEditReceiveInfo extends DefaultHttpCallback {
        public GetSalDeliveryActionEditReceiveInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, person.Message);

                String deliveryId = person.getDataFieldValue("deliveryid");
                if (StringUtil.isSame(deliverTaskHeadModle.state, "1")) {
                    deliverTaskHeadModle.deliveryid = deliveryId;
                } else {
                    deliverTaskHeadModle.deliveryid = "0";
                }
                getSalDeliveryActionGetSalDeliveryByIdWms();
            } else {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, person.Message);
            } else {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }


    //根据箱包id查看配件清单，未指定箱包时查看全部箱包
    protected void getPackageActionGetSalPackagingByPackageIds(DeliverTaskPackageModle modle) {
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.GetSalPackagingByPackageIds", mUser.rentid);
        StringBuffer stringBuffer = new StringBuffer();
        // A single package sends its id without a comma. Otherwise every package in mList is sent,
        // checked or not, each followed by a comma.
        if (modle != null) {
            stringBuffer.append(modle.packageid);
        } else {
            for (int i = 0; i < mList.size(); i++) {
                stringBuffer.append(mList.get(i).packageid);
                stringBuffer.append(",");
            }
        }

        paramats.setParameter("packageIds", stringBuffer.toString());
        // Requests a single page of up to 500 part rows.
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 500;
        paramats.Pager = pager;
        new ApiCaller2(new GetPackageActionGetSalPackagingByPackageIds(this, modle)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Keeps the requested package so the dialog title can name it. A null package means the list
     * covers all packages.
     */
    private class GetPackageActionGetSalPackagingByPackageIds extends DefaultHttpCallback {
        DeliverTaskPackageModle modle;

        public GetPackageActionGetSalPackagingByPackageIds(Context context, DeliverTaskPackageModle modle) {
            super(context);
            this.modle = modle;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                List<DeliverTaskPackageModle> dtList = person.getPersons("dt", DeliverTaskPackageModle.class);
                // An empty part list shows a toast and opens no dialog.
                if (dtList != null && dtList.size() != 0) {
                    moreProdTagDialog(modle, dtList);
                } else {
                    ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, "没有任何配件信息哦！");
                }

            } else {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, person.Message);
            } else {
                ToastUtil.showToast(DeliverTaskPackageUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }


    //获取任务的箱包列表
    protected void getTaskActionGetTaskPackage() {
        showLoadDialog();
        // Loads all packages of the task by ssid. The response goes to
        // GetTaskActionGetTaskSaleDetail.
        Paramats paramats = new Paramats("TaskAction.GetTaskPackage", mUser.rentid);
        paramats.setParameter("ssId", deliverTaskHeadModle.ssid);
        new ApiCaller2(new GetTaskActionGetTaskSaleDetail(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * Receives each docket picture upload. It stores the returned URL, then either continues with
     * the next index or moves on to the handover pictures and the final request.
     */
    class AddUserPhotoListSeeCallback extends DefaultHttpCallback {
        public AddUserPhotoListSeeCallback(Context context) {
            super(context);
        }

        /**
         * The loading dialog is dismissed as soon as the request is prepared, so only the first
         * step shows a message.
         */
        @Override
        public void onRequestPrepared() {
            dismissLoadDialog();
        }

        @Override
        public void onResponseSuccess(String result) {
            if (fileListSeeUrl != null) {
                fileListSeeUrl.delete();
            }
            // The raw response text is stored as the picture's URL at index pag. The local path
            // stays, but picUrlHttp is what the freight request sends.
            deliverTaskLogisticsModleParamt.mListPicDocnos.get(pag).picUrlHttp = result;

            // The chain moves to the next index whether or not that entry has a local file. For
            // example, with [URL, file, file] and a start at 1, it uploads entries 1 and 2 and
            // ends when pag reaches 3.
            pag++;
            if (pag == deliverTaskLogisticsModleParamt.mListPicDocnos.size()) {
                pag = 0;
                dismissLoadDialog();

                //交接证据图片
                for (int i = 0; deliverTaskLogisticsModleParamt != null && i < deliverTaskLogisticsModleParamt.mListPicConnect.size(); i++) {
                    // After the docket list, the first local handover picture continues the work
                    // in the second chain. Otherwise the final request is sent directly.
                    if (!StringUtil.isEmpty(deliverTaskLogisticsModleParamt.mListPicConnect.get(i).picUrlFile)) {
                        getHttpImageListSeeConnectUrl(i);
                        return;
                    }
                }


                // isdeliverid picks the freight or receipt call, and any other value ends the
                // chain without sending.
                if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "2")) {
                    getSalDeliveryActionEditFreightInfo();
                } else if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid, "3")) {
                    getSalDeliveryActionEditReceiveInfo();
                }
            } else {
                // -1 tells getHttpImageListSeeUrl to reuse the incremented pag and not show the
                // loading dialog again.
                getHttpImageListSeeUrl(-1);
            }
        }

        /**
         * A failed upload resets pag and stops the chain with a toast. Nothing is submitted, and
         * saving again restarts from the first local picture.
         */
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            if (fileListSeeUrl != null) {
                fileListSeeUrl.delete();
            }
            pag = 0;
            dismissLoadDialog();
            ToastUtil.showmToast(DeliverTaskPackageUpdateActivity.this, "上传失败,请重试", 1);
        }
    }


    /**
     * Receives each handover picture upload. When the list is finished it sends the freight or
     * receipt request.
     */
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
            // The response text becomes the URL of the handover picture at pagConnect.
            deliverTaskLogisticsModleParamt.mListPicConnect.get(pagConnect).picUrlHttp = result;

            pagConnect++;
            // Reaching the end of the list resets the counter and submits. Before that, the chain
            // continues with -1 at the next index.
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

        /**
         * A failure resets pagConnect and stops the chain with a toast, without submitting.
         */
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            if (fileListSeeConnectUrl != null) {
                fileListSeeConnectUrl.delete();
            }
            pagConnect = 0;
            dismissLoadDialog();
            ToastUtil.showmToast(DeliverTaskPackageUpdateActivity.this, "上传失败,请重试", 1);
        }
    }


    /**
     * Builds one print entry per package and opens the print screen with them, the customer id and
     * the fixed "1" tag extras.
     */
    public void setPrintXB() {
        List<PrintInfoModle> printInfoModles = new ArrayList<>();
        printInfoModles.clear();
        // In state "1" every package is printed. Otherwise only checked ones are printed, and
        // unchecked rows are skipped.
        for (int i = 0; i < mList.size(); i++) {
            if (StringUtil.isSame(deliverTaskHeadModle.state, "1")) {
                PrintInfoModle modle = new PrintInfoModle();
                modle.docno = mList.get(i).packagecode;
                modle.packageid = mList.get(i).packageid;
                modle.keName = deliverTaskHeadModle.custname;
                modle.qty = mList.get(i).qty;
                // The box number is the row's position in mList plus one, so scan order decides
                // numbering and skipped rows leave gaps. For example, checked rows at positions 0
                // and 2 print as boxes 1 and 3.
                modle.xiangHao = (i + 1) + "";
                modle.chainname = mUser.chainname;
                modle.customername = deliverTaskHeadModle.custname;
                // The address comes from the drawn label, so setHeadDatas must already have run
                // for the text to be filled.
                modle.adress = tv_adress.getText().toString();
                modle.userName = mUser.username;
                modle.mobile = mUser.mobile;
                printInfoModles.add(modle);
            } else {
                if (mList.get(i).isCheck) {
                    PrintInfoModle modle = new PrintInfoModle();
                    modle.docno = mList.get(i).packagecode;
                    modle.packageid = mList.get(i).packageid;
                    modle.keName = deliverTaskHeadModle.custname;
                    modle.qty = mList.get(i).qty;
                    modle.xiangHao = (i + 1) + "";
                    modle.chainname = mUser.chainname;
                    modle.customername = deliverTaskHeadModle.custname;
                    modle.adress = tv_adress.getText().toString();
                    modle.userName = mUser.username;
                    modle.mobile = mUser.mobile;
                    printInfoModles.add(modle);
                }
            }
        }

        // The list is passed as a Serializable extra together with the customer id and the two "1"
        // tags that the print screen reads.
        Intent intent = new Intent(this, DaBaoPrintActivity.class);//打印箱包标签或箱包清单
        intent.putExtra("printInfoModles", (Serializable) printInfoModles);
        intent.putExtra("customerId",deliverTaskHeadModle.customerid);//客户id
        intent.putExtra("tag","1");
        intent.putExtra("tagDSOrDocno", "1");
        startActivity(intent);
    }
}
