/*
 * Shows one shipped delivery task full screen and lets the user check and re-edit how it was
 * handed over. The task header arrives as an intent extra and lives in one shared object. Every
 * request and callback reads it and writes back to it. Tapping a delivery note picks the delivery
 * id, the detail request refreshes carrier and receipt fields, and setHeadDatas redraws the header
 * from them. packageflag decides whether the bottom list shows product lines or packages, and each
 * is loaded by its own request. Two edit dialogs collect data and pictures, upload new local
 * pictures one at a time, send one edit request, then reload the header.
 */
package com.synetec.wms.task.deliver_task.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscannerupdate.first.AllSearchHistoryActivity;
import com.synetec.handscannerupdate.interface_modle.ImageselectorUtilsSucess;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.adapt.LogisticsDeliveryUpdateAdapter;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.print.BillsPartsBean;
import com.synetec.handscannerupdate.market.print.BillsPrintBean;
import com.synetec.handscannerupdate.mymodle.LiShiSearchHistoryModle;
import com.synetec.handscannerupdate.mymodle.MarketNewOrYetModel;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.handscannerupdate.utils.ImageselectorUtils;
import com.synetec.wms.task.deliver_task.adapter.DeliverTaskPackageAdapter;
import com.synetec.wms.task.deliver_task.adapter.DeliverTaskProdInfoAdapter;
import com.synetec.wms.task.deliver_task.adapter.DeliverTaskProdInfoHlvDocnoAdapter;
import com.synetec.wms.task.deliver_task.adapter.MoreProdTagDialogAdapter;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskHeadModle;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskLogisticsModle;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskPackageModle;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskProdInfoModle;
import com.synetec.wmshelper.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全屏弹窗已发货重新发货Activity
 */

public class DeliverTaskYetInfoDialogActivity extends BaseActivity implements View.OnClickListener  ,DeliverTaskProdInfoHlvDocnoAdapter.DeliverTaskProdInfoOnHlvDocnoClick, DeliverTaskPackageAdapter.DeliverTaskPackageOnClick {

    /**
     * Horizontal strip of the task's delivery notes. Its items are the same objects as
     * deliverTaskHeadModle.delivers, so a selection flag set through either list shows in both.
     */
    HorizontalListView hLv_docno;
    /**hLv适配器*/
    DeliverTaskProdInfoHlvDocnoAdapter deliverTaskProdInfoHlvDocnoAdapter;
    /**hLv单据*/
    List<DeliverTaskHeadModle> mListHlvDocnos =new ArrayList<>();//集合

    /**
     * Bottom list. initView picks its adapter once from packageflag, so it shows either mListProds
     * or mListpacks, never both.
     */
    ListView lv;
    /**底部物品包装信息适配器*/
    DeliverTaskProdInfoAdapter deliverTaskProdInfoAdapter;
    /**底部物品包装信息*/
    List<DeliverTaskProdInfoModle> mListProds =new ArrayList<>();//集合
    /**
     * Created only when packageflag is not "0". The package callbacks that notify it must
     * therefore only run on that path.
     */
    DeliverTaskPackageAdapter deliverTaskPackageAdapter;
    /**
     * Packages of the selected delivery, filled by GetTaskActionGetTaskSaleDetail. They supply the
     * package ids for the parts query and the rows for package label printing.
     */
    List<DeliverTaskPackageModle> mListpacks =new ArrayList<>();

    /**点击视图底部更多功能集合*/
    List<Object> btnList=new ArrayList<>();

    /**物流信息*/
    LinearLayout lr_logistics;
    /**
     * Edit icons for the logistics and pick sections. setHeadDatas shows them only while
     * stateDocno is "0".
     */
    ImageView img_editLogistics;
    TextView tv_logisticsName;
    /**
     * Assigned only by lisnerItemLogistics from the logistics dialog's layout. They stay null
     * until that dialog has opened once. After that, scanner and carrier-search results and the
     * freight edit request use them.
     */
    TextView tv_logistics_docno,tv_logistics;
    EditText et_docno;
    /**
     * Slots for up to three waybill pictures and five handover pictures. setHeadDatas hides each
     * one whose URL on the header is empty.
     */
    ImageView img_logisticsDocno1;
    ImageView img_logisticsDocno2;
    ImageView img_logisticsDocno3;
    ImageView img_logisticsEvidence1;
    ImageView img_logisticsEvidence2;
    ImageView img_logisticsEvidence3;
    ImageView img_logisticsEvidence4;
    ImageView img_logisticsEvidence5;
    /**当前点击已发货单据数据*/
    DeliverTaskHeadModle deliverTaskHeadModle;
    /**添加物流是集合数据*/
    LogisticsDeliveryUpdateAdapter logisticsDeliveryUpdateDocnoAdapter;
    /**
     * Both lisnerItemLogistics and lisnerItemPick reassign it, so it points to the
     * handover-picture adapter of whichever dialog opened last. onActivityResult refreshes that
     * adapter.
     */
    LogisticsDeliveryUpdateAdapter logisticsDeliveryUpdateConnentAdapter;
    /**是否点击单据*/
    boolean isClickYetDocno;
    LinearLayout lr_hLv_docno;
    /**拾荒韦*/
    LinearLayout lr_Pick;
    /**
     * Signer and remark inputs of the pick dialog. lisnerItemPick assigns them, and they are read
     * again when the receive-info edit request is built.
     */
    EditText et_sign,et_remark;
    ImageView img_editPick;
    TextView tv_signName,tv_remarkName;
    /**
     * Filled from the same receive_image URLs as the logistics evidence slots, so both rows show
     * the same pictures.
     */
    ImageView img_pickEvidence1;
    ImageView img_pickEvidence2;
    ImageView img_pickEvidence3;
    ImageView img_pickEvidence4;
    ImageView img_pickEvidence5;

    /**
     * Index of the waybill picture now being uploaded. AddUserPhotoListSeeCallback advances it,
     * and it resets to 0 when the list is finished or an upload fails.
     */
    int pag;
    /**
     * Index of the handover picture now being uploaded. It follows the same rules as pag, driven
     * by AddUserPhotoListSeeCallbackConnect.
     */
    int pagConnect;

    File fileListSeeUrl;
    File fileListSeeConnectUrl;

    /**
     * Path returned by ImageUtil.takePhotoReq for the latest camera request. onActivityResult
     * reads it back for request codes 21 and 23, so only one pending photo path is remembered at a
     * time.
     */
    String fileTemp="";

    /**添加物流是集合数据*/
    DeliverTaskLogisticsModle deliverTaskLogisticsModleParamt=new DeliverTaskLogisticsModle();

    /**
     * Reads the header and passes this activity to the print helper through setBuleTooUtils before
     * initView, because initView dereferences the header at once and starts requests that use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_task_yet_info);
        // The caller must put a DeliverTaskHeadModle under this key. Every later step reads fields
        // from it without a null check.
        deliverTaskHeadModle=(DeliverTaskHeadModle)getIntent().getSerializableExtra("deliverTaskHeadModle");
       //初始化
        BillsAndWifiPrintConnUpdateUtils.getInstence().setBuleTooUtils(this);
        initView();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // Views are bound and adapters created before setHeadDatas and the requests run, because
        // those notify the adapters and fill the bound views.
        lr_hLv_docno = (LinearLayout) findViewById(R.id.lr_hLv_docno);
        hLv_docno = (HorizontalListView) findViewById(R.id.hLv_docno);
        deliverTaskProdInfoHlvDocnoAdapter = new DeliverTaskProdInfoHlvDocnoAdapter(DeliverTaskYetInfoDialogActivity.this, mListHlvDocnos);
        deliverTaskProdInfoHlvDocnoAdapter.setDeliverTaskProdInfoOnClick(this);
        hLv_docno.setAdapter(deliverTaskProdInfoHlvDocnoAdapter);

        lv=(ListView)findViewById(R.id.lv);
        // "0" gives the product-line adapter. Any other value, including an unexpected one, gets
        // the package adapter, but below only "1" requests packages.
        if (StringUtil.isSame(deliverTaskHeadModle.packageflag,"0")) {//packageflag (是否开启配装功能 1是 0否)
            deliverTaskProdInfoAdapter =new DeliverTaskProdInfoAdapter(DeliverTaskYetInfoDialogActivity.this,mListProds);
            deliverTaskProdInfoAdapter.getTopParamt("1",2);
            lv.setAdapter(deliverTaskProdInfoAdapter);
        }else {
            deliverTaskPackageAdapter = new DeliverTaskPackageAdapter(DeliverTaskYetInfoDialogActivity.this,mListpacks);
            deliverTaskPackageAdapter.setDeliverTaskPackageOnClick(this);
            lv.setAdapter(deliverTaskPackageAdapter);
        }


        lr_logistics = (LinearLayout) findViewById(R.id.lr_logistics);
        img_editLogistics = (ImageView) findViewById(R.id.img_editLogistics);
        tv_logisticsName = (TextView) findViewById(R.id.tv_logisticsName);
        tv_logistics_docno = (TextView) findViewById(R.id.tv_logistics_docno);
        img_logisticsDocno1=(ImageView)findViewById(R.id.img_logisticsDocno1);
        img_logisticsDocno2=(ImageView)findViewById(R.id.img_logisticsDocno2);
        img_logisticsDocno3=(ImageView)findViewById(R.id.img_logisticsDocno3);
        img_logisticsEvidence1=(ImageView)findViewById(R.id.img_logisticsEvidence1);
        img_logisticsEvidence2=(ImageView)findViewById(R.id.img_logisticsEvidence2);
        img_logisticsEvidence3=(ImageView)findViewById(R.id.img_logisticsEvidence3);
        img_logisticsEvidence4=(ImageView)findViewById(R.id.img_logisticsEvidence4);
        img_logisticsEvidence5=(ImageView)findViewById(R.id.img_logisticsEvidence5);

        lr_Pick = (LinearLayout) findViewById(R.id.lr_Pick);
        img_editPick = (ImageView) findViewById(R.id.img_editPick);
        tv_signName = (TextView) findViewById(R.id.tv_signName);
        tv_remarkName = (TextView) findViewById(R.id.tv_remarkName);
        img_pickEvidence1=(ImageView)findViewById(R.id.img_pickEvidence1);
        img_pickEvidence2=(ImageView)findViewById(R.id.img_pickEvidence2);
        img_pickEvidence3=(ImageView)findViewById(R.id.img_pickEvidence3);
        img_pickEvidence4=(ImageView)findViewById(R.id.img_pickEvidence4);
        img_pickEvidence5=(ImageView)findViewById(R.id.img_pickEvidence5);
        findViewById(R.id.img_x).setOnClickListener(this);

        img_editLogistics.setOnClickListener(this);
        img_editPick.setOnClickListener(this);

        findViewById(R.id.img_more_bottom).setOnClickListener(this);



        // Draws the header from the intent data first, so the screen is filled before the detail
        // response arrives and redraws it.
        setHeadDatas();

        //查询物流产品以及封装信息
        getSalDeliveryActionGetSalDeliveryByIdWms();
        // packageflag (是否开启配装功能 1是 0否 1是 显示箱号列表 0否 显示产品信息列表)
        if (StringUtil.isSame(deliverTaskHeadModle.packageflag,"0")) {
            // "0" loads product lines and "1" loads packages. Any other value only shows a toast
            // and leaves the bottom list empty.
            getPackageActionGetPackagingByDeliveryId();
        }else if (StringUtil.isSame(deliverTaskHeadModle.packageflag,"1")) {
            getTaskActionGetTaskPackage();
        }else {
            ToastUtil.showToast("packageflag标识数据出错----->"+deliverTaskHeadModle.packageflag);
        }

        // The popup handler in onClick matches these labels by exact text, so a label changed here
        // must change there too. "0" offers only the packing-list print; otherwise package
        // printing and the parts list are offered.
        if (StringUtil.isSame(deliverTaskHeadModle.packageflag,"0")) {
            btnList.add("打印装箱清单");
        }else {
            btnList.add("打印箱包标签或箱包清单");
            btnList.add("查看配件清单");
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Passes onResume on to the print helper that was given this activity in onCreate.
        BillsAndWifiPrintConnUpdateUtils.getInstence().onResume();
    }

    /**
     * Redraws the header from deliverTaskHeadModle and runs again after each detail or package
     * response. The edit icons use stateDocno as it is on entry, so the first-delivery default
     * below only affects the next call. Each picture slot is shown only when its URL is non-empty,
     * and a section is shown only for the matching isdeliverid and only when it has data.
     */
    public void setHeadDatas(){
        // 0 待发货 1 已到货 2 待拾荒 3 已拾荒 4 取消
        if (StringUtil.isSame(deliverTaskHeadModle.stateDocno,"0")) {
            img_editLogistics.setVisibility(View.VISIBLE);
            img_editPick.setVisibility(View.VISIBLE);
        }else {
            img_editLogistics.setVisibility(View.GONE);
            img_editPick.setVisibility(View.GONE);
        }
        // Rebuilt from delivers on every call. The list holds the same objects, so isSelect set on
        // delivers below also shows in the strip.
        mListHlvDocnos.clear();
        mListHlvDocnos.addAll(deliverTaskHeadModle.delivers);
        if (isClickYetDocno) {
            //点击了选中点击的那项数据
        }else {//获取最近一条数据
            // With no tapped note, the first delivery counts as selected. For example, delivers
            // [A, B] marks A and copies A.id and A.state into deliveryid and stateDocno. An empty
            // delivers list leaves both fields unchanged.
            if (deliverTaskHeadModle.delivers.size()!=0) {
                deliverTaskHeadModle.delivers.get(0).isSelect=true;
                deliverTaskHeadModle.deliveryid=deliverTaskHeadModle.delivers.get(0).id;
                deliverTaskHeadModle.stateDocno=deliverTaskHeadModle.delivers.get(0).state;
            }
        }
        deliverTaskProdInfoHlvDocnoAdapter.notifyDataSetChanged();


        tv_logisticsName.setText(deliverTaskHeadModle.freightcompanyname);
        tv_logistics_docno.setText(deliverTaskHeadModle.freightcode);
        tv_signName.setText(deliverTaskHeadModle.receivemanname);
        tv_remarkName.setText(deliverTaskHeadModle.receiveremarks);

        // The three waybill slots read freight_image, freight_image1 and freight_image2 in that
        // order.
        MyUILUtils.displayImage(deliverTaskHeadModle.freight_image,img_logisticsDocno1);
        MyUILUtils.displayImage(deliverTaskHeadModle.freight_image1,img_logisticsDocno2);
        MyUILUtils.displayImage(deliverTaskHeadModle.freight_image2,img_logisticsDocno3);
        // The five receive_image URLs fill the logistics evidence row here and the pick evidence
        // row below.
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image,img_logisticsEvidence1);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image1,img_logisticsEvidence2);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image2,img_logisticsEvidence3);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image3,img_logisticsEvidence4);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image4,img_logisticsEvidence5);

        //拾荒韦证据
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image,img_pickEvidence1);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image1,img_pickEvidence2);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image2,img_pickEvidence3);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image3,img_pickEvidence4);
        MyUILUtils.displayImage(deliverTaskHeadModle.receive_image4,img_pickEvidence5);

        if (!StringUtil.isEmpty(deliverTaskHeadModle.freight_image)) {
            img_logisticsDocno1.setVisibility(View.VISIBLE);
        }else {
            img_logisticsDocno1.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.freight_image1)) {
            img_logisticsDocno2.setVisibility(View.VISIBLE);
        }else {
            img_logisticsDocno2.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.freight_image2)) {
            img_logisticsDocno3.setVisibility(View.VISIBLE);
        }else {
            img_logisticsDocno3.setVisibility(View.GONE);
        }

        // Each URL sets the visibility of its slot in both evidence rows together.
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image)) {
            img_logisticsEvidence1.setVisibility(View.VISIBLE);
            img_pickEvidence1.setVisibility(View.VISIBLE);
        }else {
            img_logisticsEvidence1.setVisibility(View.GONE);
            img_pickEvidence1.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image1)) {
            img_logisticsEvidence2.setVisibility(View.VISIBLE);
            img_pickEvidence2.setVisibility(View.VISIBLE);
        }else {
            img_logisticsEvidence2.setVisibility(View.GONE);
            img_pickEvidence2.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image2)) {
            img_logisticsEvidence3.setVisibility(View.VISIBLE);
            img_pickEvidence3.setVisibility(View.VISIBLE);
        }else {
            img_logisticsEvidence3.setVisibility(View.GONE);
            img_pickEvidence3.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image3)) {
            img_logisticsEvidence4.setVisibility(View.VISIBLE);
            img_pickEvidence4.setVisibility(View.VISIBLE);
        }else {
            img_logisticsEvidence4.setVisibility(View.GONE);
            img_pickEvidence4.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image4)) {
            img_logisticsEvidence5.setVisibility(View.VISIBLE);
            img_pickEvidence5.setVisibility(View.VISIBLE);
        }else {
            img_logisticsEvidence5.setVisibility(View.GONE);
            img_pickEvidence5.setVisibility(View.GONE);
        }

        // Both sections start hidden, and at most one is shown afterwards. isdeliverid "2" shows
        // logistics only when freightcompanyid parses above zero. "3" shows pick only when a
        // receiver name exists. Any other value leaves both hidden.
        lr_logistics.setVisibility(View.GONE);
        lr_Pick.setVisibility(View.GONE);
        if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid,"2")) {
            // 1物流 2 货运  3 拾荒韦(发货 运输方式 0拾荒韦 1物流 2货运)
            if (MyIntegerUtils.parseDouble(deliverTaskHeadModle.freightcompanyid)>0) {
                lr_logistics.setVisibility(View.VISIBLE);
            }else {
                lr_logistics.setVisibility(View.GONE);
            }
        }else if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid,"3")) {
            // 1物流 2 货运  3 拾荒韦(发货 运输方式 0拾荒韦 1物流 2货运)
            if (!StringUtil.isEmpty(deliverTaskHeadModle.receivemanname)) {
                lr_Pick.setVisibility(View.VISIBLE);
            }else {
                lr_Pick.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Handles the close, edit and more buttons registered in initView. The two edit buttons can
     * only be tapped when setHeadDatas has made them visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_x://关闭退出
                finish();
                break;
            case R.id.img_editLogistics://修改物流信息
                //加载Dialog弹窗
                sendLogisticsDialog();
                break;
            case R.id.img_editPick://修改拾荒韦信息
                //加载Dialog弹窗
                sendPickDialog();
                break;
            case R.id.img_more_bottom:
                // The popup returns a position into btnList. The label text at that position picks
                // the action, and each action first checks that its list is not empty.
                MorePopuWindowUtils.getInstence().morePopuWindow(DeliverTaskYetInfoDialogActivity.this, v, btnList, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        String btnName=btnList.get(position).toString();
                        switch (btnName) {
                            case "打印装箱清单":
                                // The packing-list print reads mListProds. That list is only
                                // filled when packageflag is "0", which is also the only case
                                // where this label is added.
                                if (mListProds.size()!=0) {
                                    setDocnoDatas();
                                }else {
                                    ToastUtil.showToast("没有任何可以打印记得明细！");
                                }
                                break;
                            case "打印箱包标签或箱包清单":
                                if (mListpacks.size()!=0) {
                                    setPrintXB();
                                }else {
                                    ToastUtil.showToast("没有任何可箱包！");
                                }
                                break;
                            case "查看配件清单":
                                if (mListpacks.size()!=0) {
                                    // Passing null asks for the parts of every package at once.
                                    // The dialog is then titled as a parts list rather than after
                                    // one package.
                                    getPackageActionGetSalPackagingByPackageIds(null);
                                }else {
                                    ToastUtil.showToast("没有任何可箱包！");
                                }
                                break;
                            }

                    }

                    @Override
                    public void failue() {
                    }
                });
                break;
        }

    }

    /**
     * 根据单据查询所有物流信息
     */
    public void getPackageActionGetPackagingByDeliveryId() {
        // Requests the product lines of the selected delivery by deliveryid and taskId, as a
        // single page of up to 999 rows. Callers send it only when packageflag is "0", because its
        // callback notifies the product adapter.
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.GetPackagingByDeliveryId", mUser.rentid);
        paramats.setParameter("deliveryId", deliverTaskHeadModle.deliveryid);
        paramats.setParameter("taskId", deliverTaskHeadModle.taskId);
        Pager pager=new Pager();
        pager.PageIndex=1;
        pager.PageSize=999;
        paramats.Pager=pager;
        ApiCaller2 businessCall = new ApiCaller2(new GetPackageActionGetPackagingByDeliveryId(this));
        businessCall.entrace(Constant.getErpUrl(this), paramats, this,false);

    }
    /**
     * 获取明细箱包信息
     */
    public void getTaskActionGetTaskPackage() {
        // Requests the packages of the selected delivery. Callers send it only when packageflag is
        // "1". Its callback also redraws the header and requests the delivery detail again.
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.GetPackageByDeliveryId", mUser.rentid);
        paramats.setParameter("deliveryId",deliverTaskHeadModle.deliveryid);
        ApiCaller2 businessCall = new ApiCaller2(new GetTaskActionGetTaskSaleDetail(this));
        businessCall.entrace(Constant.getErpUrl(this), paramats, this,false);
    }


    /**
     * 获取箱包信息
     */
    protected void getPackageActionGetSalPackagingByPackageIds(DeliverTaskPackageModle deliverTaskPackageModle) {
        // Builds packageIds from one package, or from every package in mListpacks joined with a
        // trailing comma: ids 11 and 12 give "11,12,". The package object goes to the callback
        // only to title the dialog. The page is capped at 500 rows.
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.GetSalPackagingByPackageIds", mUser.rentid);
        StringBuffer stringBuffer = new StringBuffer();
        if (deliverTaskPackageModle!=null) {
            stringBuffer.append(deliverTaskPackageModle.packageid);
        }else {
            for (int i = 0; i < mListpacks.size(); i++) {//总的集合
                stringBuffer.append(mListpacks.get(i).packageid);
                stringBuffer.append(",");
            }
        }
        paramats.setParameter("packageIds", stringBuffer.toString());
        Pager pager=new Pager();
        pager.PageIndex=1;
        pager.PageSize=500;
        paramats.Pager=pager;
        ApiCaller2 businessCall = new ApiCaller2(new GetPackageActionGetSalPackagingByPackageIds(this,deliverTaskPackageModle));
        businessCall.entrace(Constant.getErpUrl(this), paramats, this,false);

    }

    /**
     * 根据单加id查询
     */
    public void getSalDeliveryActionGetSalDeliveryByIdWms() {
        // Fetches carrier, waybill code, pictures and receipt data for the current taskId and
        // deliveryid. It is sent at start, after a note is tapped, after packages load and after
        // each successful edit. Each response overwrites the header and redraws it.
        showLoadDialog();
        Paramats paramats = new Paramats("SalDeliveryAction.GetSalDeliveryByIdWms", mUser.rentid);
        paramats.setParameter("taskId", deliverTaskHeadModle.taskId);
        paramats.setParameter("deliveryid",deliverTaskHeadModle.deliveryid);
        ApiCaller2 businessCall = new ApiCaller2(new GetSalDeliveryActionGetSalDeliveryByIdWms(DeliverTaskYetInfoDialogActivity.this));
        businessCall.entrace(Constant.getErpUrl(this), paramats, this,false);
    }
    /**
     * Copies only the first row of the "dtFreight" table into the shared header. An empty table
     * keeps the old values. setHeadDatas runs on success even when the body cannot be parsed, but
     * not on failure.
     */
    private class GetSalDeliveryActionGetSalDeliveryByIdWms extends DefaultHttpCallback {

        public GetSalDeliveryActionGetSalDeliveryByIdWms(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<DeliverTaskHeadModle> listData = returnValue .getPersons("dtFreight", DeliverTaskHeadModle.class);
                if (listData != null&&listData.size()!=0) {
                    // deliveryid is overwritten too, so every later request uses the id the server
                    // returns here.
                    deliverTaskHeadModle.deliveryid=listData.get(0).deliveryid;
                    deliverTaskHeadModle.freightcode=listData.get(0).freightcode;
                    deliverTaskHeadModle.freightcompanyname=listData.get(0).freightcompanyname;
                    deliverTaskHeadModle.freightcompanyid=listData.get(0).freightcompanyid;
                    deliverTaskHeadModle.freight_image=listData.get(0).freight_image;
                    deliverTaskHeadModle.freight_image1=listData.get(0).freight_image1;
                    deliverTaskHeadModle.freight_image2=listData.get(0).freight_image2;
                    deliverTaskHeadModle.receive_image=listData.get(0).receive_image;
                    deliverTaskHeadModle.receive_image1=listData.get(0).receive_image1;
                    deliverTaskHeadModle.receive_image2=listData.get(0).receive_image2;
                    deliverTaskHeadModle.receive_image3=listData.get(0).receive_image3;
                    deliverTaskHeadModle.receive_image4=listData.get(0).receive_image4;
                    deliverTaskHeadModle.receivemanname=listData.get(0).receivemanname;
                    deliverTaskHeadModle.receiveremarks=listData.get(0).receiveremarks;
                }
            } else {
                ToastUtil.showToast("获取服务数据出错！");
            }
            setHeadDatas();
        }

        @Override
        public void onResponseFailed(String result) {
            // On failure the header keeps its earlier values and is not redrawn. The server
            // message is shown when the body parses, otherwise a generic error.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this, getString(R.string.server_error));
            }
        }
    }


    /**
     * 根据挑选查询面单信息打印
     */
    public void setDocnoDatas() {
        // Requests print data for the sale identified by ssid, sending the logged-in user's
        // rentid, chainid, userid and token. SetDocnoDatas then combines the reply with the
        // checked product rows.
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.GetPrintData", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);//当前登录人id
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mid", deliverTaskHeadModle.ssid);//当前编辑主单ID
        Pager pager=new Pager();
        pager.PageIndex=1;
        pager.PageSize=999;
        paramats.Pager=pager;
        ApiCaller2 businessCall = new ApiCaller2(new SetDocnoDatas(this));
        businessCall.entrace(Constant.getErpUrl(this), paramats, this,false);
    }
    /**
     * Builds the printed bill from the first "dtSalSale" row plus rows of mListProds, then hands
     * it to the print helper. With no header row the bill still goes to the helper with only its
     * parts filled.
     */
    private class SetDocnoDatas extends DefaultHttpCallback {

        public SetDocnoDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (returnValue!=null) {
                List<MarketNewOrYetModel> listData = returnValue.getPersons("dtSalSale", MarketNewOrYetModel.class);
                returnValue.getPersons("dtSalSaleDetials", MarketNewOrYetModel.class);
                BillsPrintBean billsPrintBean = new BillsPrintBean();
                if (listData!=null&&listData.size()!=0) {
                    // Maps sale fields onto the bill: delivername becomes the delivery person,
                    // paymentname the settlement, and tlamt, decamt and autamt the total, discount
                    // and receivable amounts.
                    billsPrintBean.companyName=listData.get(0).chain_name;
                    billsPrintBean.companyTel=listData.get(0).chaintel;
                    billsPrintBean.docno=listData.get(0).docno;
                    billsPrintBean.id=listData.get(0).id;
                    billsPrintBean.customerName=listData.get(0).customername;
                    billsPrintBean.delivery=listData.get(0).delivername;//送货员
                    billsPrintBean.settlement=listData.get(0).paymentname;//结算
                    billsPrintBean.remark=listData.get(0).remarks;
                    billsPrintBean.tatalPrice=listData.get(0).tlamt;
                    billsPrintBean.discountPrice=listData.get(0).decamt;
                    billsPrintBean.receivablePrice=listData.get(0).autamt;
                    billsPrintBean.merchantRemark=listData.get(0).print_remark;
                }
                // Only rows marked isCheck become printed parts. The load callback marks every line
                // of the note, so the whole note is printed.
                for (int i = 0; i < mListProds.size(); i++) {
                    if (mListProds.get(i).isCheck) {
                        BillsPartsBean billsPartsBean = new BillsPartsBean();
                        billsPartsBean.code=mListProds.get(i).prodcode;
                        billsPartsBean.name=mListProds.get(i).prodname;
                        billsPartsBean.number=mListProds.get(i).qty;
                        billsPartsBean.price=mListProds.get(i).price;
                        billsPrintBean.parts.add(billsPartsBean);
                    }
                }
                BillsAndWifiPrintConnUpdateUtils.getInstence().setPrintDocno(billsPrintBean,DeliverTaskYetInfoDialogActivity.this);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            /*请求失败*/
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this, getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    /**
     * 打印箱包标签和清单
     */
    public void setPrintXB() {
        // Builds one PrintInfoModle per package and opens DaBaoPrintActivity with them, without
        // any request. The package code fills docno, custname fills both keName and customername,
        // and the sender fields come from the logged-in user.
        List<PrintInfoModle> printInfoModles=new ArrayList<>();
        printInfoModles.clear();
        for (int i = 0; i < mListpacks.size(); i++) {
            PrintInfoModle printInfoModle=new PrintInfoModle();
            printInfoModle.docno=mListpacks.get(i).packagecode;
            printInfoModle.packageid=mListpacks.get(i).packageid;
            printInfoModle.keName=deliverTaskHeadModle.custname;
            printInfoModle.qty=mListpacks.get(i).qty;
            // The box number is the 1-based position in mListpacks, so three packages are numbered
            // "1", "2" and "3" whatever their codes.
            printInfoModle.xiangHao=(i+1)+"";
            printInfoModle.chainname=mUser.chainname;
            printInfoModle.customername=deliverTaskHeadModle.custname;
            printInfoModle.userName=mUser.username;
            printInfoModle.mobile=mUser.mobile;
            printInfoModles.add(printInfoModle);
        }

        // The list goes as a Serializable extra under "printInfoModles", together with customerid
        // and two fixed "1" flags.
        Intent intent =new Intent(DeliverTaskYetInfoDialogActivity .this, DaBaoPrintActivity.class);
        intent.putExtra("printInfoModles", (Serializable) printInfoModles);
        intent.putExtra("customerId", deliverTaskHeadModle.customerid);
        intent.putExtra("tag", "1");//箱号数据集合
        intent.putExtra("tagDSOrDocno", "1");
        startActivity(intent);
    }
    /**
     * Shows parts rows in a dialog 90% of the screen width wide. It is shown only while the
     * activity is not finishing, and is filled and sized afterwards by lisnerItemMoreProd and the
     * layout params.
     */
    public void moreProdTagDialog(final DeliverTaskPackageModle deliverTaskPackageModle,List<DeliverTaskPackageModle> dts) {
        final Dialog dialogHandle = new Dialog(DeliverTaskYetInfoDialogActivity.this, R.style.Theme_Transparent);
        WindowManager windowmanager = DeliverTaskYetInfoDialogActivity.this.getWindowManager();
        Display display = windowmanager.getDefaultDisplay();
        View view = LayoutInflater.from(DeliverTaskYetInfoDialogActivity.this).inflate(R.layout.dialog_delivertask_prod_more, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);
        if (!dialogHandle.isShowing() && !DeliverTaskYetInfoDialogActivity.this.isFinishing()) {
            dialogHandle.show();//不show不会显示哟
        }
        lisnerItemMoreProd(deliverTaskPackageModle,dts,view, dialogHandle);
        WindowManager.LayoutParams layoutParams = dialogHandle.getWindow().getAttributes();
        layoutParams.width = (int) (display.getWidth() * 0.9);
        dialogHandle.getWindow().setAttributes(layoutParams);
    }
    /**
     * A non-null package titles the dialog with its packagecode. null means the all-packages query
     * from the menu and gives the parts-list title.
     */
    public void lisnerItemMoreProd(final DeliverTaskPackageModle deliverTaskPackageModle,List<DeliverTaskPackageModle> dts,View view, final Dialog dialogHandle) {
        TextView tv_packTitle=(TextView)view.findViewById(R.id.tv_packTitle);
        ImageView img_x=(ImageView)view.findViewById(R.id.img_x);
        TextView tv_allNums=(TextView)view.findViewById(R.id.tv_allNums);
        ListView lv=(ListView)view.findViewById(R.id.lv);
        MoreProdTagDialogAdapter moreProdTagDialogAdapter = new MoreProdTagDialogAdapter(DeliverTaskYetInfoDialogActivity.this, dts);
        lv.setAdapter(moreProdTagDialogAdapter);
        if (deliverTaskPackageModle!=null) {
            tv_packTitle.setText("箱包明细（"+deliverTaskPackageModle.packagecode+"）");
        }else {
            tv_packTitle.setText("配件清单");
        }
        // The total line shows the row count and the sum of the rows' qty strings, built with
        // MyDoubleUtils.add from an empty start. Rows with qty "2" and "3" give a count of 2 and
        // the MyDoubleUtils sum of the two.
        int allNum=dts.size();
        String allMum="";
        for (int i = 0; i < dts.size(); i++) {
            allMum= MyDoubleUtils.add(allMum,dts.get(i).qty);
        }

        tv_allNums.setText(StringUtil.parseEmptyNumber(allNum+"")+"项"+ StringUtil.parseEmptyNumber(allMum)+"件");

        // Closing only dismisses the dialog; nothing from it is kept on the activity.
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !DeliverTaskYetInfoDialogActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the speech helper that matches the SDK level: SpeechUtils on Lollipop and
        // later, BaiduSpeakUtils before that. It then passes this activity to the print helper and
        // closes the helper's dialog before super.onDestroy.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            SpeechUtils.getInstance().onDestroy();
        }else {
            BaiduSpeakUtils.getInstence().onDestroy();
        }
        BillsAndWifiPrintConnUpdateUtils.getInstence().getContext(this);
        BillsAndWifiPrintConnUpdateUtils.getInstence().onDestroyDialogHandle();

        super.onDestroy();
    }

    /**
     * 加载Dialog弹窗
     */
    public void sendLogisticsDialog() {
        // Opens the full-width logistics edit dialog, and lisnerItemLogistics loads the current
        // values into it. Like the other dialogs, it is shown first and then filled and sized.
        final Dialog dialogHandle = new Dialog(DeliverTaskYetInfoDialogActivity.this, R.style.Theme_Transparent);
        WindowManager windowmanager = DeliverTaskYetInfoDialogActivity.this.getWindowManager();
        Display display = windowmanager.getDefaultDisplay();
        View view = LayoutInflater.from(DeliverTaskYetInfoDialogActivity.this).inflate(R.layout.dialog_send_logistics, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);
        if (!dialogHandle.isShowing() && !DeliverTaskYetInfoDialogActivity.this.isFinishing()) {
            dialogHandle.show();//不show不会显示哟
        }
        lisnerItemLogistics(view, dialogHandle);
        WindowManager.LayoutParams layoutParams = dialogHandle.getWindow().getAttributes();
        layoutParams.width = (int) (display.getWidth() * 1.0);
        dialogHandle.getWindow().setAttributes(layoutParams);
    }

    /**
     * Wires the logistics dialog. tv_logistics and et_docno go into fields because
     * onActivityResult and the OK handler use them after this method returns. Both picture
     * adapters are bound to the lists inside deliverTaskLogisticsModleParamt, so the clearing and
     * refilling below shows once notifyDataSetChanged runs.
     */
    public void lisnerItemLogistics(View view, final Dialog dialogHandle) {

        ImageView img_x=(ImageView)view.findViewById(R.id.img_x);
        TextView tv_ok=(TextView)view.findViewById(R.id.tv_ok);
        TextView tv_cancle=(TextView)view.findViewById(R.id.tv_cancle);
        RelativeLayout rl_searchLogistics=(RelativeLayout)view.findViewById(R.id.rl_searchLogistics);
        tv_logistics=(TextView)view.findViewById(R.id.tv_logistics);
        et_docno=(EditText)view.findViewById(R.id.et_docno);
        RelativeLayout rl_docno=(RelativeLayout)view.findViewById(R.id.rl_docno);

        HorizontalListView hLv_docno=(HorizontalListView)view.findViewById(R.id.hLv_docno);
        HorizontalListView hLv_connect=(HorizontalListView)view.findViewById(R.id.hLv_connect);

        // Waybill pictures use request code 21 for the camera and 22 for the album.
        // getTopParamt(101) matches the 101 branch in onActivityResult, which replaces this list
        // when result 11 comes back.
        logisticsDeliveryUpdateDocnoAdapter = new LogisticsDeliveryUpdateAdapter(DeliverTaskYetInfoDialogActivity.this,deliverTaskLogisticsModleParamt.mListPicDocnos);
        logisticsDeliveryUpdateDocnoAdapter.getTopParamt(101);
        logisticsDeliveryUpdateDocnoAdapter.setOnClickLogistics(new LogisticsDeliveryUpdateAdapter.OnClickLogistics() {
            @Override
            public void photograph() {
                // The file name contains the current time in milliseconds, so every photo gets a
                // new name. The returned path waits in fileTemp until the camera returns.
                String fileName="img_"+System.currentTimeMillis()+".jpg";
                fileTemp = ImageUtil.takePhotoReq(DeliverTaskYetInfoDialogActivity.this,fileName,21);
            }
            @Override
            public void photoAlbumSelect() {
                Intent intent = new Intent(DeliverTaskYetInfoDialogActivity.this, AddSelectImageViewActivity.class);
                intent.putExtra("isshowphoto", true);
                startActivityForResult(intent, 22);
            }
        });
        hLv_docno.setAdapter(logisticsDeliveryUpdateDocnoAdapter);

        // Handover pictures use camera 23, album 24 and marker 102. onActivityResult adds to or
        // replaces mListPicConnect for these codes and refreshes
        // logisticsDeliveryUpdateConnentAdapter.
        logisticsDeliveryUpdateConnentAdapter = new LogisticsDeliveryUpdateAdapter(DeliverTaskYetInfoDialogActivity.this,deliverTaskLogisticsModleParamt.mListPicConnect);
        logisticsDeliveryUpdateConnentAdapter.getTopParamt(102);
        logisticsDeliveryUpdateConnentAdapter.setOnClickLogistics(new LogisticsDeliveryUpdateAdapter.OnClickLogistics() {
            @Override
            public void photograph() {
                String fileName="img_"+System.currentTimeMillis()+".jpg";
                fileTemp = ImageUtil.takePhotoReq(DeliverTaskYetInfoDialogActivity.this,fileName,23);
            }
            @Override
            public void photoAlbumSelect() {
                Intent intent = new Intent(DeliverTaskYetInfoDialogActivity.this, AddSelectImageViewActivity.class);
                intent.putExtra("isshowphoto", true);
                startActivityForResult(intent, 24);
            }
        });
        hLv_connect.setAdapter(logisticsDeliveryUpdateConnentAdapter);
        // Both lists are reset each time the dialog opens and rebuilt from the header's server
        // URLs. Local pictures left from an earlier closed or failed edit are dropped here.
        deliverTaskLogisticsModleParamt.mListPicDocnos.clear();//单据图片
        deliverTaskLogisticsModleParamt.mListPicConnect.clear();

        // Carrier name and id start from the header, so an unchanged carrier passes the empty-id
        // check in the OK handler.
        deliverTaskLogisticsModleParamt.logisticsName=deliverTaskHeadModle.freightcompanyname;
        deliverTaskLogisticsModleParamt.logisticsId=deliverTaskHeadModle.freightcompanyid;
        tv_logistics.setText(deliverTaskHeadModle.freightcompanyname);
        et_docno.setText(deliverTaskHeadModle.freightcode);

        //集合数据填充
        if (!StringUtil.isEmpty(deliverTaskHeadModle.freight_image)) {
            // Existing pictures enter with only picUrlHttp set and an empty picUrlFile. The OK
            // handler looks for the first entry whose picUrlFile is set to decide where uploading
            // starts.
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp=deliverTaskHeadModle.freight_image;
            deliverTaskLogisticsModleParamt.mListPicDocnos.add(picUrlHttpOrFileModle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.freight_image1)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp=deliverTaskHeadModle.freight_image1;
            deliverTaskLogisticsModleParamt.mListPicDocnos.add(picUrlHttpOrFileModle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.freight_image2)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp=deliverTaskHeadModle.freight_image2;
            deliverTaskLogisticsModleParamt.mListPicDocnos.add(picUrlHttpOrFileModle);
        }

        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp=deliverTaskHeadModle.receive_image;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image1)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp=deliverTaskHeadModle.receive_image1;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image2)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp=deliverTaskHeadModle.receive_image2;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image3)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp=deliverTaskHeadModle.receive_image3;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image4)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp=deliverTaskHeadModle.receive_image4;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
        }

        logisticsDeliveryUpdateDocnoAdapter.notifyDataSetChanged();
        logisticsDeliveryUpdateConnentAdapter.notifyDataSetChanged();



        // Tapping the carrier name opens the base class search dialog, primed with the current
        // name. Both the value callback and the item callback close the search dialog.
        tv_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog(0, deliverTaskLogisticsModleParamt.logisticsName, 4, new BaseActivity.HandleFullDialogItemClickEvent() {
                    @Override
                    public void setValue(String carStr) {
                        if (mfuzzyQueryDialog != null) {//关闭模糊查询弹窗
                            mfuzzyQueryDialog.dismiss();
                        }
                    }

                    @Override
                    public void itemclick(int posiontion) {
                        // mListSearch is filled by the base class search, and the tapped position
                        // indexes it directly. Both "myname" and "customerid" must be present,
                        // because toString is called on each.
                        Map item = mListSearch.get(posiontion);
                        tv_logistics.setText(item.get("myname").toString());
                        deliverTaskLogisticsModleParamt.logisticsName=item.get("myname").toString();
                        deliverTaskLogisticsModleParamt.logisticsId=item.get("customerid").toString();
                        if (mfuzzyQueryDialog != null) {//关闭模糊查询弹窗
                            mfuzzyQueryDialog.dismiss();
                        }
                    }

                    @Override
                    public void noValueListenener() {
                    }

                });
            }
        });



        // Another way to pick a carrier, through the history search screen. The choice arrives in
        // onActivityResult under request code 3 and overwrites any earlier pick.
        rl_searchLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeliverTaskYetInfoDialogActivity.this, AllSearchHistoryActivity.class);
                intent.putExtra("data_source", "freight_company");//物流
                startActivityForResult(intent, 3);
            }
        });
        rl_docno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Scans the waybill code. The request 199 branch writes the scanned "productId"
                // extra into et_docno, or shows a toast when nothing was scanned.
                Intent openCameraIntent = new Intent(DeliverTaskYetInfoDialogActivity.this, MipcaActivityCapture.class);
                openCameraIntent.putExtra("morevalue", 1);
                startActivityForResult(openCameraIntent, 199);
            }
        });

        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialogHandle != null && dialogHandle.isShowing() && !DeliverTaskYetInfoDialogActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        // Checks run in this order and stop at the first failure: carrier id, waybill code, at
        // most three waybill pictures, at most five handover pictures. The dialog closes before
        // uploading starts. The fields and lists it filled stay in use by the upload chain and the
        // edit request.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(deliverTaskLogisticsModleParamt.logisticsId)) {
                    ToastUtil.showToast("物流公司不能为空！");
                    return;
                }
                if (StringUtil.isEmpty(et_docno.getText().toString())) {
                    ToastUtil.showToast("物流单号不能为空！");
                    return;
                }
                if (deliverTaskLogisticsModleParamt!=null&&deliverTaskLogisticsModleParamt.mListPicDocnos.size()>3) {
                    ToastUtil.showToast("面单图片不能大于三张!");
                    return;
                }
                if (deliverTaskLogisticsModleParamt!=null&&deliverTaskLogisticsModleParamt.mListPicConnect.size()>5) {
                    ToastUtil.showToast("交接证据图片不能大于五张!");
                    return;
                }
                if (dialogHandle != null && dialogHandle.isShowing() && !DeliverTaskYetInfoDialogActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }

                // Uploads waybill pictures first, then handover pictures, then sends the edit
                // request. Each loop starts the chain at the first entry holding a local file and
                // returns, and the upload callbacks carry on from there.
                for (int i = 0; deliverTaskLogisticsModleParamt!=null && i < deliverTaskLogisticsModleParamt.mListPicDocnos.size(); i++) {
                    if (!StringUtil.isEmpty(deliverTaskLogisticsModleParamt.mListPicDocnos.get(i).picUrlFile)) {
                        getHttpImageListSeeUrl(i);//通过文件上传图片，返回链接
                        return;
                    }
                }
                for (int i = 0; deliverTaskLogisticsModleParamt!=null && i < deliverTaskLogisticsModleParamt.mListPicConnect.size(); i++) {
                    if (!StringUtil.isEmpty(deliverTaskLogisticsModleParamt.mListPicConnect.get(i).picUrlFile)) {
                        getHttpImageListSeeConnectUrl(i);//通过文件上传图片，返回链接
                        return;
                    }
                }

                // With no local files the edit is sent at once: isdeliverid "2" sends freight
                // info, "3" sends receive info, and any other value sends nothing.
                if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid,"2")) {
                    // 1物流 2 货运  3 拾荒韦(发货 运输方式 0拾荒韦 1物流 2货运)
                    getSalDeliveryActionEditFreightInfo();
                }else  if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid,"3")) {
                    // 1物流 2 货运  3 拾荒韦(发货 运输方式 0拾荒韦 1物流 2货运)
                    getSalDeliveryActionEditReceiveInfo();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialogHandle != null && dialogHandle.isShowing() && !DeliverTaskYetInfoDialogActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
    }
    /**
     * Compresses and uploads the waybill picture at index pag. A first call passes the index to
     * start from; the callback passes -1 to keep pag as already advanced. The loading text shows
     * only on a first call, because pag is never -1. Nothing happens without a logged-in user, and
     * compressor exceptions are only printed, which stops the chain.
     */
    public void getHttpImageListSeeUrl(int pagPor) {//回调续传时传-1

        if (pagPor!=-1) {
            pag = pagPor;
        }

        if (pag == pagPor) {
            showLoadDialog("正在上传面单图片...");
        }
        if (mUser!=null){
            try {
                ImageselectorUtils.getInstence();
                // The compressed file arrives in sucess. A null file ends the chain with a toast.
                // Otherwise the file is posted as a multipart file field named after the file to
                // the upload URL, and AddUserPhotoListSeeCallback takes over.
                ImageselectorUtils.lunBanPressTo(this, deliverTaskLogisticsModleParamt!=null?deliverTaskLogisticsModleParamt.mListPicDocnos.get(pag).picUrlFile:"", new ImageselectorUtilsSucess() {
                    @Override
                    public void sucess(File file) {
                        if (file==null) {
                            dismissLoadDialog();
                            ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this,"压缩文件不存在!");
                        }else {
                            ApiCaller caller = new ApiCaller(new AddUserPhotoListSeeCallback(getApplicationContext()));
                            MultipartFormEntity entity = new MultipartFormEntity(Constant.getUploadUrl(DeliverTaskYetInfoDialogActivity.this));
                            entity.setFileField(file);
                            entity.setFileFieldName(file.getName());
                            caller.call(entity, DeliverTaskYetInfoDialogActivity.this);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
          }
    }

    /*文件上传*/
    class AddUserPhotoListSeeCallback extends DefaultHttpCallback {

        public AddUserPhotoListSeeCallback(Context context) {
            super(context);
        }

        /**
         * The loading dialog closes as soon as the request is prepared rather than when the
         * response arrives.
         */
        @Override
        public void onRequestPrepared() {
            dismissLoadDialog();
        }

        /**
         * The response body is stored as the current picture's link. For example, with three
         * waybill entries and a file at index 1: the start sets pag to 1, success stores the link
         * and moves to 2, which is below 3, so index 2 runs next. Its success makes pag 3, equal
         * to the size, so pag resets and the handover pictures or the edit request follow.
         */
        @Override
        public void onResponseSuccess(String path) {
            if (fileListSeeUrl!=null) {
                fileListSeeUrl.delete();
            }
            deliverTaskLogisticsModleParamt.mListPicDocnos.get(pag).picUrlHttp=path;
            pag ++;
            if (pag == deliverTaskLogisticsModleParamt.mListPicDocnos.size()) {
                pag = 0;
                dismissLoadDialog();

                for (int i = 0; deliverTaskLogisticsModleParamt!=null && i < deliverTaskLogisticsModleParamt.mListPicConnect.size(); i++) {
                    if (!StringUtil.isEmpty(deliverTaskLogisticsModleParamt.mListPicConnect.get(i).picUrlFile)) {
                        getHttpImageListSeeConnectUrl(i);//通过文件上传图片，返回链接
                        return;
                    }
                }
                if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid,"2")) {
                    // 1物流 2 货运  3 拾荒韦(发货 运输方式 0拾荒韦 1物流 2货运)
                    getSalDeliveryActionEditFreightInfo();
                }else  if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid,"3")) {
                    // 1物流 2 货运  3 拾荒韦(发货 运输方式 0拾荒韦 1物流 2货运)
                    getSalDeliveryActionEditReceiveInfo();
                }
                /*接口请求*/

            } else {
                getHttpImageListSeeUrl(-1);
            }
        }

        @Override
        public void onResponseFailed(String errMsg) {
            // A failed upload resets pag and stops; no edit request is sent. Reopening the dialog
            // rebuilds the lists from the header.
            dismissLoadDialog();
            if (fileListSeeUrl!=null) {
                fileListSeeUrl.delete();
            }
            pag = 0;
            dismissLoadDialog();
            ToastUtil.showmToast(DeliverTaskYetInfoDialogActivity.this,"上传失败,请重试",Toast.LENGTH_LONG);

        }
    }

    /**
     * Runs the same chain as getHttpImageListSeeUrl for handover pictures, using pagConnect and
     * AddUserPhotoListSeeCallbackConnect. It starts from either dialog's OK handler or after the
     * last waybill picture.
     */
    public void getHttpImageListSeeConnectUrl(int pagPor) {//回调续传时传-1

        if (pagPor!=-1) {
            pagConnect = pagPor;
        }

        if (pagConnect == pagPor) {
            showLoadDialog("正在上传交接证据图片...");
        }
        if (mUser!=null){
            try {
                ImageselectorUtils.getInstence();
                ImageselectorUtils.lunBanPressTo(this, deliverTaskLogisticsModleParamt!=null?deliverTaskLogisticsModleParamt.mListPicConnect.get(pagConnect).picUrlFile:"", new ImageselectorUtilsSucess() {
                    @Override
                    public void sucess(File file) {
                        if (file==null) {
                            dismissLoadDialog();
                            ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this,"压缩文件不存在!");
                        }else {
                            ApiCaller caller = new ApiCaller(new AddUserPhotoListSeeCallbackConnect(getApplicationContext()));
                            MultipartFormEntity entity = new MultipartFormEntity(Constant.getUploadUrl(DeliverTaskYetInfoDialogActivity.this));
                            entity.setFileField(file);
                            entity.setFileFieldName(file.getName());
                            caller.call(entity, DeliverTaskYetInfoDialogActivity.this);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
          }
    }
    /*文件上传*/
    class AddUserPhotoListSeeCallbackConnect extends DefaultHttpCallback {

        public AddUserPhotoListSeeCallbackConnect(Context context) {
            super(context);
        }

        @Override
        public void onRequestPrepared() {
            dismissLoadDialog();
        }

        /**
         * After the last handover picture, pagConnect resets to 0 and isdeliverid chooses the edit
         * request, the same way as in the OK handlers.
         */
        @Override
        public void onResponseSuccess(String path) {
            if (fileListSeeConnectUrl!=null) {
                fileListSeeConnectUrl.delete();
            }
            deliverTaskLogisticsModleParamt.mListPicConnect.get(pagConnect).picUrlHttp=path;
            pagConnect ++;
            if (pagConnect == deliverTaskLogisticsModleParamt.mListPicConnect.size()) {
                pagConnect = 0;
                dismissLoadDialog();

                if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid,"2")) {
                    // 1物流 2 货运  3 拾荒韦(发货 运输方式 0拾荒韦 1物流 2货运)
                    getSalDeliveryActionEditFreightInfo();
                }else  if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid,"3")) {
                    // 1物流 2 货运  3 拾荒韦(发货 运输方式 0拾荒韦 1物流 2货运)
                    getSalDeliveryActionEditReceiveInfo();
                }
                /*接口请求*/

            } else {
                getHttpImageListSeeConnectUrl(-1);
            }
        }

        @Override
        public void onResponseFailed(String errMsg) {
            // A failed handover upload resets pagConnect and stops the chain without any edit
            // request. Waybill links already stored stay in the list until the dialog is reopened.
            dismissLoadDialog();
            if (fileListSeeConnectUrl!=null) {
                fileListSeeConnectUrl.delete();
            }
            pagConnect = 0;
            dismissLoadDialog();
            ToastUtil.showmToast(DeliverTaskYetInfoDialogActivity.this,"上传失败,请重试",Toast.LENGTH_LONG);

        }
    }
    /**
     * 编辑物流信息
     */
    protected void getSalDeliveryActionEditFreightInfo() {
        // Sends the carrier id and name, the waybill code from et_docno and both picture lists.
        // Each list becomes its links joined with a trailing comma: two links give "link1,link2,",
        // and an empty list gives an empty string. Every entry must already hold picUrlHttp, which
        // is why the upload chain runs first.
        showLoadDialog();

        Paramats paramats = new Paramats("SalDeliveryAction.EditFreightInfo", mUser.rentid);
        paramats.setParameter("taskId",deliverTaskHeadModle.taskId);
        paramats.setParameter("deliveryId",deliverTaskHeadModle.deliveryid);
        paramats.setParameter("freightComapnyId",deliverTaskLogisticsModleParamt.logisticsId);
        paramats.setParameter("freightComapnyName",deliverTaskLogisticsModleParamt.logisticsName);
        paramats.setParameter("freightCode",et_docno.getText().toString());
        StringBuffer freightImgUrl=new StringBuffer();
        StringBuffer receiveImgUrl=new StringBuffer();
        for (int i = 0; i < deliverTaskLogisticsModleParamt.mListPicDocnos.size(); i++) {
            freightImgUrl.append(deliverTaskLogisticsModleParamt.mListPicDocnos.get(i).picUrlHttp);
            freightImgUrl.append(",");
        }
        for (int i = 0; i < deliverTaskLogisticsModleParamt.mListPicConnect.size(); i++) {
            receiveImgUrl.append(deliverTaskLogisticsModleParamt.mListPicConnect.get(i).picUrlHttp);
            receiveImgUrl.append(",");
        }

        paramats.setParameter("freightImgUrls", freightImgUrl.toString());
        paramats.setParameter("receiveImgUrls", receiveImgUrl.toString());


        ApiCaller2 businessCall = new ApiCaller2(new GetSalDeliveryActionEditFreightInfo(this));
        businessCall.entrace(Constant.getErpUrl(this), paramats, this,false);
    }
    /**
     * On success the server message is shown and the detail request reloads the header. The
     * delivery id used for that reload depends on the task state.
     */
    private class GetSalDeliveryActionEditFreightInfo extends DefaultHttpCallback {

        public GetSalDeliveryActionEditFreightInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this, returnValue.Message);

                // With task state "1" or "3", deliveryid takes the value the response returns; any
                // other state sets it to "0" before the reload.
                String freightId= returnValue.getDataFieldValue("deliveryid");
                if(StringUtil.isSame(deliverTaskHeadModle.state,"1")||StringUtil.isSame(deliverTaskHeadModle.state,"3")){
                    deliverTaskHeadModle.deliveryid=freightId;
                }else{
                    deliverTaskHeadModle.deliveryid="0";
                }
                getSalDeliveryActionGetSalDeliveryByIdWms();

            } else {
                ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this, getString(R.string.server_error));
            }

        }
    }
    /**
     * 编辑物流拾荒韦信息
     */
    protected void getSalDeliveryActionEditReceiveInfo() {
        // Sends the signer and remark from the pick dialog's inputs, plus only the handover
        // picture links, joined the same way as in the freight request. et_sign and et_remark are
        // assigned in lisnerItemPick, so that dialog must have opened before this request is
        // built.
        showLoadDialog();

        Paramats paramats = new Paramats("SalDeliveryAction.EditReceiveInfo", mUser.rentid);
        paramats.setParameter("taskId",deliverTaskHeadModle.taskId);
        paramats.setParameter("deliveryId",deliverTaskHeadModle.deliveryid);
        paramats.setParameter("receiveManName",et_sign.getText().toString());
        paramats.setParameter("receiveRemarks",et_remark.getText().toString());

        StringBuffer receiveImgUrl=new StringBuffer();
        for (int i = 0; i < deliverTaskLogisticsModleParamt.mListPicConnect.size(); i++) {
            receiveImgUrl.append(deliverTaskLogisticsModleParamt.mListPicConnect.get(i).picUrlHttp);
            receiveImgUrl.append(",");
        }

        paramats.setParameter("receiveImgUrls", receiveImgUrl.toString());


        ApiCaller2 businessCall = new ApiCaller2(new GetSalDeliveryActionEditReceiveInfo(this));
        businessCall.entrace(Constant.getErpUrl(this), paramats, this,false);
    }
    /**
     * Handles the reply like GetSalDeliveryActionEditFreightInfo: show the message, choose
     * deliveryid by task state, then reload the detail.
     */
    private class GetSalDeliveryActionEditReceiveInfo extends DefaultHttpCallback {

        public GetSalDeliveryActionEditReceiveInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this, returnValue.Message);

                String freightId= returnValue.getDataFieldValue("deliveryid");
                if(StringUtil.isSame(deliverTaskHeadModle.state,"1")||StringUtil.isSame(deliverTaskHeadModle.state,"3")){
                    deliverTaskHeadModle.deliveryid=freightId;
                }else{
                    deliverTaskHeadModle.deliveryid="0";
                }
                getSalDeliveryActionGetSalDeliveryByIdWms();
            } else {
                ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this, getString(R.string.server_error));
            }

        }
    }
    /**
     * Opens the pick edit dialog at full screen width and height. lisnerItemPick loads the signer,
     * the remark and the handover pictures.
     */
    public void sendPickDialog() {
        final Dialog dialogHandle = new Dialog(DeliverTaskYetInfoDialogActivity.this, R.style.Theme_Transparent);
        WindowManager windowmanager = DeliverTaskYetInfoDialogActivity.this.getWindowManager();
        Display display = windowmanager.getDefaultDisplay();
        View view = LayoutInflater.from(DeliverTaskYetInfoDialogActivity.this).inflate(R.layout.dialog_send_pack, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);
        if (!dialogHandle.isShowing() && !DeliverTaskYetInfoDialogActivity.this.isFinishing()) {
            dialogHandle.show();//不show不会显示哟
        }
        lisnerItemPick(view, dialogHandle);
        WindowManager.LayoutParams layoutParams = dialogHandle.getWindow().getAttributes();
        layoutParams.height = (int) (display.getHeight() * 1.0);
        layoutParams.width = (int) (display.getWidth() * 1.0);
        dialogHandle.getWindow().setAttributes(layoutParams);
    }
    /**
     * Wires the pick dialog. It replaces logisticsDeliveryUpdateConnentAdapter with a new adapter
     * on the same handover list, so photo results refresh this dialog. The waybill list is left
     * untouched.
     */
    public void lisnerItemPick(View view, final Dialog dialogHandle) {
        ImageView img_x=(ImageView)view.findViewById(R.id.img_x);
        et_sign=(EditText) view.findViewById(R.id.et_sign);
        et_remark=(EditText) view.findViewById(R.id.et_remark);
        TextView tv_ok=(TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle=(TextView) view.findViewById(R.id.tv_cancle);
        tv_ok.setText("保存");
        tv_cancle.setText("取消");

        HorizontalListView hLv_connect=(HorizontalListView)view.findViewById(R.id.hLv_connect);

        logisticsDeliveryUpdateConnentAdapter = new LogisticsDeliveryUpdateAdapter(DeliverTaskYetInfoDialogActivity.this,deliverTaskLogisticsModleParamt.mListPicConnect);
        logisticsDeliveryUpdateConnentAdapter.getTopParamt(102);
        logisticsDeliveryUpdateConnentAdapter.setOnClickLogistics(new LogisticsDeliveryUpdateAdapter.OnClickLogistics() {
            @Override
            public void photograph() {
                String fileName="img_"+System.currentTimeMillis()+".jpg";
                // Uses request codes 23 and 24, like the logistics dialog's handover pictures, so
                // results land in the same mListPicConnect list.
                fileTemp = ImageUtil.takePhotoReq(DeliverTaskYetInfoDialogActivity.this,fileName,23);
            }
            @Override
            public void photoAlbumSelect() {
                Intent intent = new Intent(DeliverTaskYetInfoDialogActivity.this, AddSelectImageViewActivity.class);
                intent.putExtra("isshowphoto", true);
                startActivityForResult(intent, 24);
            }
        });
        hLv_connect.setAdapter(logisticsDeliveryUpdateConnentAdapter);
        // The handover list is cleared and rebuilt from the receive_image URLs each time, which
        // drops local pictures that were never sent.
        deliverTaskLogisticsModleParamt.mListPicConnect.clear();

        //集合数据填充
        et_sign.setText(deliverTaskHeadModle.receivemanname);
        et_remark.setText(deliverTaskHeadModle.receiveremarks);

        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp=deliverTaskHeadModle.receive_image;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image1)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp=deliverTaskHeadModle.receive_image1;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image2)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp=deliverTaskHeadModle.receive_image2;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image3)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp=deliverTaskHeadModle.receive_image3;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
        }
        if (!StringUtil.isEmpty(deliverTaskHeadModle.receive_image4)) {
            PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
            picUrlHttpOrFileModle.picUrlHttp=deliverTaskHeadModle.receive_image4;
            deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
        }

        logisticsDeliveryUpdateConnentAdapter.notifyDataSetChanged();

        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialogHandle != null && dialogHandle.isShowing() && !DeliverTaskYetInfoDialogActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        // Requires a signer and at most five pictures, then closes the dialog. It uploads from the
        // first local handover picture onward, or sends the edit at once when there is none.
        // isdeliverid then chooses freight or receive info, as in the logistics dialog.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(et_sign.getText().toString())) {
                    ToastUtil.showToast("签收人不能为空！");
                    return;
                }
                if (deliverTaskLogisticsModleParamt!=null&&deliverTaskLogisticsModleParamt.mListPicConnect.size()>5) {
                    ToastUtil.showToast("交接证据图片不能大于五张!");
                    return;
                }
                if (dialogHandle != null && dialogHandle.isShowing() && !DeliverTaskYetInfoDialogActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }

                for (int i = 0; deliverTaskLogisticsModleParamt!=null && i < deliverTaskLogisticsModleParamt.mListPicConnect.size(); i++) {
                    if (!StringUtil.isEmpty(deliverTaskLogisticsModleParamt.mListPicConnect.get(i).picUrlFile)) {
                        getHttpImageListSeeConnectUrl(i);//通过文件上传图片，返回链接
                        return;
                    }
                }

                if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid,"2")) {
                    // 1物流 2 货运  3 拾荒韦(发货 运输方式 0拾荒韦 1物流 2货运)
                    getSalDeliveryActionEditFreightInfo();
                }else  if (StringUtil.isSame(deliverTaskHeadModle.isdeliverid,"3")) {
                    // 1物流 2 货运  3 拾荒韦(发货 运输方式 0拾荒韦 1物流 2货运)
                    getSalDeliveryActionEditReceiveInfo();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialogHandle != null && dialogHandle.isShowing() && !DeliverTaskYetInfoDialogActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
    }


    /**
     * 物流点击
     * @param deliverTaskHeadModle*/
    @Override
    public void ckHlvDocnoClick(DeliverTaskHeadModle deliverTaskHeadModle) {
        // Marks the tapped note by object identity and reloads the detail and bottom list for that
        // delivery. isClickYetDocno is set first so that setHeadDatas, run again by the responses,
        // does not reselect the first delivery.
        isClickYetDocno=true;
        for (int i = 0; i < mListHlvDocnos.size(); i++) {
            if (deliverTaskHeadModle==mListHlvDocnos.get(i)) {
                mListHlvDocnos.get(i).isSelect=true;
                // The parameter hides the field, so this. refers to the shared header that the
                // following requests read.
                this.deliverTaskHeadModle.deliveryid=mListHlvDocnos.get(i).id;
                this.deliverTaskHeadModle.stateDocno=mListHlvDocnos.get(i).state;
            }else{
                mListHlvDocnos.get(i).isSelect=false;
            }
        }
        //重新查询明细及最点击items

        getSalDeliveryActionGetSalDeliveryByIdWms();
        // packageflag (是否开启配装功能 1是 0否 1是 显示箱号列表 0否 显示产品信息列表)
        if (StringUtil.isSame(this.deliverTaskHeadModle.packageflag,"0")) {
            //查询物流产品以及封装信息
            getPackageActionGetPackagingByDeliveryId();
        }else if (StringUtil.isSame(this.deliverTaskHeadModle.packageflag,"1")) {
            getTaskActionGetTaskPackage();
        }else {
            ToastUtil.showToast("packageflag标识数据出错----->"+this.deliverTaskHeadModle.packageflag);
        }
        deliverTaskProdInfoHlvDocnoAdapter.notifyDataSetChanged();
    }

    /**
     * packageflag (是否开启配装功能 1是 0否 1是 显示箱号列表 0否 显示产品信息列表)
     * 箱包点击更多按钮
     * @param deliverTaskPackageModle*/
    @Override
    public void moreProd(DeliverTaskPackageModle deliverTaskPackageModle) {
        // Called by the package adapter's more button. It shows only that package's parts, in a
        // dialog titled with its code.
        getPackageActionGetSalPackagingByPackageIds(deliverTaskPackageModle);//查询箱包信息
    }


    @Override
    public void ckClick(DeliverTaskPackageModle deliverTaskPackageModle) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 199 scanner, 3 carrier search, 21/23 camera and 22/24 album for waybill
        // and handover pictures, and 101/102 with result 11 for lists edited on another screen.
        // The camera branches read fileTemp from the last photograph call rather than data.
        if (requestCode == 199 && resultCode == RESULT_OK) {
            String docno = data.getStringExtra("productId");
            if (docno != null) {
                et_docno.setText(docno);

            }else  {
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode == 3 && resultCode == RESULT_OK) {//选择物流
            // A carrier chosen here replaces the name and id from the fuzzy search. tv_logistics
            // is set only once the logistics dialog has opened.
            LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
            tv_logistics.setText(historyModle.getName());
            deliverTaskLogisticsModleParamt.logisticsName=historyModle.getName();
            deliverTaskLogisticsModleParamt.logisticsId=historyModle.getId();

        }else if (resultCode == RESULT_OK && requestCode == 21) {
            if (!StringUtil.isEmpty(fileTemp)) {
                PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                picUrlHttpOrFileModle.picUrlFile=fileTemp;
                deliverTaskLogisticsModleParamt.mListPicDocnos.add(picUrlHttpOrFileModle);
                logisticsDeliveryUpdateDocnoAdapter.notifyDataSetChanged();
            }
        }else if(requestCode == 22 && resultCode == RESULT_OK){
            if (data!=null) {
                // Each returned path becomes a new entry with only picUrlFile set, so the OK
                // handler will upload it. The three-picture and five-picture limits are checked
                // only at OK.
                ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("result");
                for (int i=0 ;i<stringArrayListExtra.size();i++){
                    PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                    picUrlHttpOrFileModle.picUrlFile=stringArrayListExtra.get(i);
                    deliverTaskLogisticsModleParamt.mListPicDocnos.add(picUrlHttpOrFileModle);
                }
                logisticsDeliveryUpdateDocnoAdapter.notifyDataSetChanged();
            }
        }else if (resultCode == RESULT_OK && requestCode == 23) {
            if (!StringUtil.isEmpty(fileTemp)) {
                PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                picUrlHttpOrFileModle.picUrlFile=fileTemp;
                deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
                logisticsDeliveryUpdateConnentAdapter.notifyDataSetChanged();
            }
        }else if(requestCode == 24 && resultCode == RESULT_OK){
            if (data!=null) {
                ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("result");
                for (int i=0 ;i<stringArrayListExtra.size();i++){
                    PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                    picUrlHttpOrFileModle.picUrlFile=stringArrayListExtra.get(i);
                    deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
                }
                logisticsDeliveryUpdateConnentAdapter.notifyDataSetChanged();
            }
        }else if(requestCode == 101 && resultCode == 11){//面单itemImage处理
            if (data!=null) {
                // Replaces the whole list with copies of the returned entries, keeping both file
                // path and link. Removed pictures disappear, and kept ones keep their upload
                // state.
                List<PicUrlHttpOrFileModle> listUrls= (List<PicUrlHttpOrFileModle>)data.getSerializableExtra("imgLinkAndSeeUrls");
                deliverTaskLogisticsModleParamt.mListPicDocnos.clear();
                for (int i=0 ;i<listUrls.size();i++){
                    PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                    picUrlHttpOrFileModle.picUrlFile=listUrls.get(i).picUrlFile;
                    picUrlHttpOrFileModle.picUrlHttp=listUrls.get(i).picUrlHttp;
                    deliverTaskLogisticsModleParamt.mListPicDocnos.add(picUrlHttpOrFileModle);
                }
                logisticsDeliveryUpdateDocnoAdapter.notifyDataSetChanged();
            }
        }else if(requestCode == 102 && resultCode == 11){//交接证据itemImage处理
            if (data!=null) {
                List<PicUrlHttpOrFileModle> listUrls= (List<PicUrlHttpOrFileModle>)data.getSerializableExtra("imgLinkAndSeeUrls");
                deliverTaskLogisticsModleParamt.mListPicConnect.clear();
                for (int i=0 ;i<listUrls.size();i++){
                    PicUrlHttpOrFileModle picUrlHttpOrFileModle = new PicUrlHttpOrFileModle();
                    picUrlHttpOrFileModle.picUrlFile=listUrls.get(i).picUrlFile;
                    picUrlHttpOrFileModle.picUrlHttp=listUrls.get(i).picUrlHttp;
                    deliverTaskLogisticsModleParamt.mListPicConnect.add(picUrlHttpOrFileModle);
                }
                logisticsDeliveryUpdateConnentAdapter.notifyDataSetChanged();
            }
        }
    }



    /**
     * 根据单据查询所有物流信息接口回调函数
     */
    private class GetPackageActionGetPackagingByDeliveryId extends DefaultHttpCallback {

        public GetPackageActionGetPackagingByDeliveryId(Context context) {
            super(context);
        }

        /**
         * Replaces mListProds with the "dt" rows. A reply that cannot be parsed, or that is empty,
         * leaves the list empty.
         */
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            mListProds.clear();//清空
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<DeliverTaskProdInfoModle> listData = returnValue.getPersons("dt", DeliverTaskProdInfoModle.class);
                if (listData != null&&listData.size()!=0) {
                    mListProds.addAll(listData);
                }
            }
            //处理 拾货 未拾货 并集
            for (int i = 0; i < mListProds.size(); i++) {
                // picknullqty is the MyDoubleUtils.sub of cancheckqty and checkqty_wms, worked out
                // on the client for each row.
                mListProds.get(i).picknullqty= MyDoubleUtils.sub(mListProds.get(i).cancheckqty,mListProds.get(i).checkqty_wms);
                mListProds.get(i).isCheck = true;
            }
            //刷新适配器
            deliverTaskProdInfoAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            // Failure also empties the list, so rows from a previously selected delivery do not
            // stay on screen.
            dismissLoadDialog();
            mListProds.clear();//清空
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this, getString(R.string.server_error));
            }
            deliverTaskProdInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 查询出货单所有产品以箱号为序的箱包明细接口回调函数
     */
    private class GetTaskActionGetTaskSaleDetail extends DefaultHttpCallback {

        public GetTaskActionGetTaskSaleDetail(Context context) {
            super(context);
        }

        /**
         * Replaces mListpacks with the "dt" rows and passes the task state to the adapter. It then
         * redraws the header and requests the delivery detail again. The failure path does the
         * same after its toast, so the header refresh happens either way.
         */
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            mListpacks.clear();//清空
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<DeliverTaskPackageModle> packs = returnValue.getPersons("dt", DeliverTaskPackageModle.class);
                if (packs!=null&&packs.size()!=0) {
                    mListpacks.addAll(packs);
                }
            }
            // The task state goes to the adapter on every reply, so rows are drawn for the current
            // state.
            deliverTaskPackageAdapter.getTopParamt(deliverTaskHeadModle.state,2);
            deliverTaskPackageAdapter.notifyDataSetChanged();
            setHeadDatas();
            getSalDeliveryActionGetSalDeliveryByIdWms();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            mListpacks.clear();//清空
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this, getString(R.string.server_error));
            }
            deliverTaskPackageAdapter.getTopParamt(deliverTaskHeadModle.state,2);
            deliverTaskPackageAdapter.notifyDataSetChanged();
            setHeadDatas();
            getSalDeliveryActionGetSalDeliveryByIdWms();

        }
    }


    /**
     * 获取箱包信息接口回调函数
     */
    private class GetPackageActionGetSalPackagingByPackageIds extends DefaultHttpCallback {
        /**
         * The tapped package, or null for the all-packages query; it is used only to title the
         * dialog.
         */
        DeliverTaskPackageModle deliverTaskPackageModle;
        public GetPackageActionGetSalPackagingByPackageIds(Context context,DeliverTaskPackageModle deliverTaskPackageModle) {
            super(context);
            this.deliverTaskPackageModle=deliverTaskPackageModle;
        }

        /**
         * Opens the parts dialog when "dt" has rows and shows a toast otherwise. Nothing from the
         * reply is stored on the activity.
         */
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<DeliverTaskPackageModle> listData = returnValue.getPersons("dt", DeliverTaskPackageModle.class);
                if (listData != null&&listData.size()!=0) {
                    moreProdTagDialog(deliverTaskPackageModle,listData);//多产品明细弹窗
                }else{
                    ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this, "没有任何配件信息哦！");
                }
            } else {
                ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(DeliverTaskYetInfoDialogActivity.this, getString(R.string.server_error));
            }
        }
    }



}
