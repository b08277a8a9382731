/*
 * Runs the goods-inspection screen for warehouse check tasks: it loads the task header, the
 * customer's related task documents and their detail lines, then records scanned or typed
 * quantities against the selected documents. Network results come back through the inner
 * DefaultHttpCallback classes, which rebuild mListTemp (documents with isSelectSS flags and their
 * listDocons lines) and mList (the flattened lines the adapter shows). Every request that needs
 * task ids builds them from the isSelectSS flags, so the document filter dialog drives scanning,
 * totals and completion. stateDocno and tagDocno decide whether the start button or the scan panel
 * is visible, and scans are handled only in the scan layout.
 */
package com.synetec.wms.task.examine_goods.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow04;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscanner.util.blue_pda_ble.BuleScanPDASetDialog;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.utils.VendorCoderuleUtils;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wms.task.examine_goods.adapter.ExamineGoodsInfoDocnoAdapter;
import com.synetec.wms.task.examine_goods.adapter.ExamineGoodsInfoUpdateAdapter;
import com.synetec.wms.task.examine_goods.modle.ExamineGoodsInfoUpdateModle;
import com.synetec.wms.task.examine_goods.modle.LogisticsPrintModle;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class ExamineGoodsInfoUpdateActivity extends BaseActivity implements View.OnClickListener,ExamineGoodsInfoUpdateAdapter.ExamineGoodsOnClick {
    /**
     * Root view inflated in onCreate; the BLE scanner dialog also receives it in onResume.
     */
    View view;
    TextView title,tv_aduit,tv_docno_search,tv_save,tv_timeCut;
    EditText et_search,et_numsWork;
    LinearLayout lr_startTask,lr_aduitTask,lr_scan,lr_docno_search;
    MediaPlayer mediaPlayer;
    /**
     * dialogHandleWork is kept as a field because both scan callbacks check whether it is showing
     * and, if so, put the barcode into its work-area field instead of searching.
     */
    Dialog  dialogHandleWork,dialogHandleExamine;
    SelectPicPopupWindow04 menuWindow;
    ListView lv;
    ExamineGoodsInfoUpdateAdapter examineGoodsInfoAdapter;
    /**
     * mListTemp holds one entry per task document, with its selection flag and its detail lines in
     * listDocons; mList holds the same line objects flattened for the list adapter, so changes
     * made through either list are visible in both.
     */
    List<ExamineGoodsInfoUpdateModle> mList = new ArrayList<>(),mListTemp = new ArrayList<>();
    public String docno;
    /**
     * Read from the intent extra "tag", default 1; a value of 1 forces the scanning layout in
     * setStateTypeLayout whatever stateDocno says.
     */
    public int tagDocno;
    public String stateDocno;//状态单据1已完成2未开始3进行中
    public String taskId;//当前单据id
    String refbilldocnos;//单据编号
    public String customerId;
    TextView tv_cusName,tv_workAdress,tv_yetGoods;
    ExamineGoodsInfoUpdateModle examineGoodsInfoModle;
    /**
     * days is the day-range filter sent with every query; its default "3" matches the second
     * option, 近三天, of the time popup. taskreceiverid is compared with the current user id to
     * decide whether the collaboration button appears.
     */
    String days = "3",taskreceiverid;
    /**
     * listSaves collects the selected documents while getAduitAndSaveDatas scans them; both lists
     * are cleared at the start of each call.
     */
    List<ExamineGoodsInfoUpdateModle> listAduits = new ArrayList<>(),listSaves = new ArrayList<>();
    /**
     * listTemps holds the option labels for the time-range popup and mListTempPup those for the
     * status popup; each is cleared and refilled before its popup opens.
     */
    List<Object> listTemps = new ArrayList<>(),mListTempPup = new ArrayList<>();
    /**
     * Index last chosen in the status popup: 1 hides the save button and the document filter, 0
     * shows them.
     */
    int tag = 0;
    /**
     * Used to set "scan_local_serve" to 1 while this screen exists and back to 0 in onDestroy.
     */
    SharedPreferencesHelper sp;
    /**
     * Sale id taken from the header row in setBottomDatas; it stays empty until that response
     * arrives, and the work-area update sends it as is.
     */
    String saleId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_examine_goods_info_update, null);
        setContentView(view);
        // Every string extra is null when the caller omits it; only "tag" has a default.
        docno = getIntent().getStringExtra("docno");
        tagDocno = getIntent().getIntExtra("tag",1);
        stateDocno = getIntent().getStringExtra("state");
        taskId = getIntent().getStringExtra("taskId");
        refbilldocnos = getIntent().getStringExtra("refbilldocnos");
        customerId = getIntent().getStringExtra("customerId");
        taskreceiverid = getIntent().getStringExtra("taskreceiverid");
        // Registers this activity with the print-connection helper before any print can start;
        // onDestroy releases it again.
        BillsAndWifiPrintConnUpdateUtils.getInstence().setBuleTooUtils(this);
        initView();
    }

    /**
     * Builds the views and the list adapter before starting any request, because the response
     * callbacks call notifyDataSetChanged on that adapter.
     */
    public void initView(){
        sp = new SharedPreferencesHelper(this);
        // Flag stays 1 for the lifetime of the screen and is reset to 0 in onDestroy.
        sp.putInt("scan_local_serve",1);
        title = findViewById(com.synetec.common.R.id.title);
        title.setText("验货");
        lr_scan = findViewById(R.id.lr_scan);
        et_search = findViewById(R.id.et_search);
        et_search.setHint("请扫描单据二维码、条码");
        lr_startTask = findViewById(R.id.lr_startTask);
        lr_aduitTask = findViewById(R.id.lr_aduitTask);
        tv_cusName = findViewById(R.id.tv_cusName);
        tv_workAdress = findViewById(R.id.tv_workAdress);
        tv_yetGoods = findViewById(R.id.tv_yetGoods);
        lr_docno_search = findViewById(R.id.lr_docno_search);
        tv_docno_search = findViewById(R.id.tv_docno_search);
        tv_timeCut = findViewById(R.id.tv_timeCut);
        tv_save = findViewById(R.id.tv_save);
        tv_aduit = findViewById(R.id.tv_aduit);
        tv_save.setOnClickListener(this);
        tv_aduit.setOnClickListener(this);

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.img_edit_workAdress).setOnClickListener(this);
        findViewById(R.id.tv_logisticsPrint).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_aduit).setOnClickListener(this);
        findViewById(R.id.tv_startTask).setOnClickListener(this);
        tv_docno_search.setOnClickListener(this);
        tv_timeCut.setOnClickListener(this);

        tv_save.setBackgroundResource(R.drawable.textround_headcolor_r8);
        tv_save.setText("验货完成");
        tv_aduit.setText("协作设置");
        tv_save.setTextColor(getResources().getColor(R.color.white));

        lv = findViewById(R.id.lv);
        // The adapter gets a reference to mList itself, so later clear/addAll calls on mList
        // change what it shows once it is notified.
        examineGoodsInfoAdapter = new ExamineGoodsInfoUpdateAdapter(this,mList);
        examineGoodsInfoAdapter.setExamineGoodsOnClick(this);
        lv.setAdapter(examineGoodsInfoAdapter);
        setSearchDatas();
        // Header request: sets the title from the returned bill code and fills the customer and
        // work-area labels.
        getStockOutActionGetStkOutInspectionRecord();
        //已完成的单据只查看明细，不显示单据筛选和协作设置
        if (StringUtil.isSame(stateDocno,"1")){
            tv_docno_search.setVisibility(View.INVISIBLE);
            tv_aduit.setVisibility(View.GONE);
            getCheckingWmsActionGetCheckDetail();
        }else {
            tv_docno_search.setVisibility(View.VISIBLE);
            // The collaboration button appears only for the user who received the task.
            if (StringUtil.isSame(taskreceiverid,mUser.userid)){
                tv_aduit.setVisibility(View.VISIBLE);
            }else {
                tv_aduit.setVisibility(View.GONE);
            }
            getCheckingWmsActionGetCheckTaskRefbillDocno();
        }
        // Called right after the requests are issued, so the panel layout depends only on the
        // intent values at this point; later state changes call it again.
        setStateTypeLayout();
    }

    //搜索列表数据
    public void setSearchDatas(){
        // A keyword submitted from the search box is treated like one scanned unit: it is sent as
        // both barcode and original code with quantity "1" and no document or detail id.
        BaseActivity.editSearchKey(ExamineGoodsInfoUpdateActivity.this, et_search, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object object) {
                GetScanCheckingWmsActionScanProductBarcode(object.toString(),object.toString(),"1","","");
            }
            @Override
            public void failue() {
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                back();
                break;
            case R.id.img_edit_workAdress:
                showEditWorkDialog();
                break;
            case R.id.tv_docno_search:
                showDocnoDialog();
                break;
            case R.id.tv_timeCut:
                // The list is cleared first because the same field is reused each time the popup
                // opens.
                listTemps.clear();
                listTemps.add("近一天");listTemps.add("近三天");listTemps.add("近七天");listTemps.add("近一月");
                new SelectPicPopupWindow04(ExamineGoodsInfoUpdateActivity.this, 3, listTemps, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int i) {
                        tv_timeCut.setText(listTemps.get(i).toString());
                        // Each option maps to a day count (0 to 1, 1 to 3, 2 to 7, 3 to 30) and
                        // then reloads the header plus, by state, the detail lines or the document
                        // list. Example: choosing 近七天, index 2, sets days to "7".
                        switch (i){
                            case 0:
                                days = "1";
                                getStockOutActionGetStkOutInspectionRecord();
                                if (StringUtil.isSame(stateDocno,"1")){
                                    getCheckingWmsActionGetCheckDetail();
                                }else {
                                    getCheckingWmsActionGetCheckTaskRefbillDocno();
                                }
                                break;
                            case 1:
                                days = "3";
                                getStockOutActionGetStkOutInspectionRecord();
                                if (StringUtil.isSame(stateDocno,"1")){
                                    getCheckingWmsActionGetCheckDetail();
                                }else {
                                    getCheckingWmsActionGetCheckTaskRefbillDocno();
                                }
                                break;
                            case 2:
                                days = "7";
                                getStockOutActionGetStkOutInspectionRecord();
                                if (StringUtil.isSame(stateDocno,"1")){
                                    getCheckingWmsActionGetCheckDetail();
                                }else {
                                    getCheckingWmsActionGetCheckTaskRefbillDocno();
                                }
                                break;
                            case 3:
                                days = "30";
                                getStockOutActionGetStkOutInspectionRecord();
                                if (StringUtil.isSame(stateDocno,"1")){
                                    getCheckingWmsActionGetCheckDetail();
                                }else {
                                    getCheckingWmsActionGetCheckTaskRefbillDocno();
                                }
                                break;
                        }
                    }

                    @Override
                    public void failue() {

                    }
                }).showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_logisticsPrint:
                // When the app context has no "allowLogisticsLabel" value, printing is allowed;
                // only the value "0" blocks it while any shown line still has a remaining quantity
                // above 0.
                String allowLogisticsLabel = "1";
                if (AppContext.getInstance().get("allowLogisticsLabel")!=null){
                    allowLogisticsLabel = AppContext.getInstance().get("allowLogisticsLabel").toString();
                }
                if (StringUtil.isSame(allowLogisticsLabel,"0")){
                    for (int i=0;i<mList.size();i++){
                        if (MyIntegerUtils.parseDouble(mList.get(i).picknullqty)>0){
                            ToastUtil.showToast("未完成验货不允许打印物流标签。");
                            return;
                        }
                    }
                }
                printLogistics();
                break;
            case R.id.tv_save:
                // getAduitAndSaveDatas returns true when a selected document still has an
                // unfinished line, which shows the warning dialog (2); otherwise the dialog
                // offering completion (1) is shown.
                if (getAduitAndSaveDatas()){
                    showMyDialog(2);
                }else {
                    //提示验货完成
                    showMyDialog(1);
                }
                break;
            case R.id.tv_aduit:
                // Collects the ids of the selected documents as a comma list with a trailing
                // comma, e.g. "11,12,", and hands it to the package-user helper in mode 6.
                StringBuffer buffer = new StringBuffer();
                for (int i=0;i<mListTemp.size();i++){
                    if (mListTemp.get(i).isSelectSS){
                        buffer.append(mListTemp.get(i).id);
                        buffer.append(",");
                    }
                }
                PackListModle packListModle = new PackListModle();
                packListModle.taskId = buffer.toString();
                AddWmsPackageUserUtils.getInstance().getContext(this);
                AddWmsPackageUserUtils.getInstance().getPackageActionGetPackUsers(6,packListModle);
                break;
            case R.id.tv_startTask:
                getTaskActionUpdateTaskState();
                break;
            case R.id.lr_pullTime:
                // Status popup: option 1 (已验货) hides saving and the document filter, option 0
                // (未完成) shows them again.
                mListTempPup.clear();
                mListTempPup.add("未完成");
                mListTempPup.add("已验货");
                menuWindow = new SelectPicPopupWindow04(ExamineGoodsInfoUpdateActivity.this, 3, mListTempPup, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(final int i) {
                        tag = i;
                        if (tag==1){
                            tv_save.setVisibility(View.GONE);
                            lr_docno_search.setVisibility(View.GONE);
                        }else {
                            tv_save.setVisibility(View.VISIBLE);
                            lr_docno_search.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    //判断勾选的单据中是否还有未验完的配件
    public boolean getAduitAndSaveDatas(){
        // Returns on the first selected document line whose remaining quantity (picknullqty) is
        // above 0; with nothing selected, or every selected line finished, it returns false.
        listAduits.clear();
        listSaves.clear();
        for (int i=0;i<mListTemp.size();i++){
            if (mListTemp.get(i).isSelectSS){
                listSaves.add(mListTemp.get(i));
                ExamineGoodsInfoUpdateModle modle = mListTemp.get(i);
                for (int j=0;j<modle.listDocons.size();j++){
                    if (MyIntegerUtils.parseDouble(modle.listDocons.get(j).picknullqty)>0){
                        return true;
                    }
                }

            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    public void back(){
        finish();
    }

    //根据单据状态显示全部的类型 已完成、未开始、进行中
    public void setStateTypeLayout(){
        // stateDocno must be non-null when tagDocno is not 1, since a switch on a null String
        // throws NullPointerException. State "2" shows only the start button, "3" shows the scan
        // and audit panels, and "1" leaves the layout's visibility untouched.
        if (tagDocno==1){
            lr_startTask.setVisibility(View.GONE);
            lr_aduitTask.setVisibility(View.VISIBLE);
            lr_scan.setVisibility(View.VISIBLE);
        }else {
            switch (stateDocno){
                case "1":
                    break;
                case "2":
                    lr_startTask.setVisibility(View.VISIBLE);
                    lr_aduitTask.setVisibility(View.GONE);
                    lr_scan.setVisibility(View.GONE);
                    break;
                case "3":
                    lr_startTask.setVisibility(View.GONE);
                    lr_aduitTask.setVisibility(View.VISIBLE);
                    lr_scan.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // The print helper is resumed and the scan receiver registered on every resume; onPause
        // unregisters it, so scans reach this screen only while it is in the foreground.
        super.onResume();
        BillsAndWifiPrintConnUpdateUtils.getInstence().onResume();
        Common.getInstance(ExamineGoodsInfoUpdateActivity.this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String barcode,String barcodePIDStr,String pkNums,String originalCode) {
                // Scans are acted on only in the scanning layout (scan row and audit panel both
                // visible); if the work-area dialog is open the barcode fills its field instead of
                // starting a lookup.
                if (lr_scan.getVisibility()==View.VISIBLE&&lr_aduitTask.getVisibility()==View.VISIBLE){
                 if (dialogHandleWork!=null&&dialogHandleWork.isShowing()&&!isFinishing()){
                        et_numsWork.setText(barcode);
                    }else{
                        et_search.setText(barcode);
                        GetScanCheckingWmsActionScanProductBarcode(barcode,originalCode,"1","","");
                    }
                }
            }
        });
        // The Bluetooth scanner follows the same routing as the broadcast scanner above; bleSucess
        // and failue only switch its status icon between 1 and -1.
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(this,view);
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(String barcode,final String barcodePIDStr,String pkNums,final String originalCode) {
                if (lr_scan.getVisibility()==View.VISIBLE&&lr_aduitTask.getVisibility()==View.VISIBLE){
                    if (dialogHandleWork!=null&&dialogHandleWork.isShowing()&&!isFinishing()){
                        et_numsWork.setText(barcode);
                    }else{
                        et_search.setText(barcode);
                        GetScanCheckingWmsActionScanProductBarcode(barcode,originalCode,"1","","");
                    }
                }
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
        // Both scan sources are detached here so a paused screen sends no scan requests.
        Common.getInstance(ExamineGoodsInfoUpdateActivity.this).unRegisterScanBroadCast2();
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }

    /**
     * Handles the header response: "total" rows give the customer and work-area data,
     * "salBillCode" the bill code, and "dtTask" the task documents.
     */
    private class GetStockOutActionGetStkOutInspectionRecord extends DefaultHttpCallback {

        public GetStockOutActionGetStkOutInspectionRecord(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<ExamineGoodsInfoUpdateModle> dds = returnValue.getPersons("total", ExamineGoodsInfoUpdateModle.class);
                String salBillCode = returnValue.getDataFieldValue("salBillCode");
                List<ExamineGoodsInfoUpdateModle> dts = returnValue.getPersons("dtTask", ExamineGoodsInfoUpdateModle.class);
                boolean isTrue = false;
                // If the returned bill code matches none of the task documents and at least one
                // exists, the first document's number is used instead. Example: salBillCode "A"
                // with dtTask docnos "B","C" gives "B".
                for (int i = 0;dts!=null&&i<dts.size();i++){
                    if (StringUtil.isSame(salBillCode,dts.get(i).docno)){
                        isTrue = true;
                    }
                }
                if (!isTrue&&dts!=null&&dts.size()!=0){
                    salBillCode = dts.get(0).docno;
                }
                // A non-empty code replaces docno, so later header reloads (time filter) search
                // with it; an empty code keeps the intent docno in the title.
                if (!StringUtil.isEmpty(salBillCode)){
                    docno = salBillCode;
                    title.setText("验货["+salBillCode+"]");
                }else {
                    title.setText("验货["+docno+"]");
                }

                // Only the first "total" row feeds the bottom panel and the print data.
                if (dds!=null&&dds.size()!=0){
                    setBottomDatas(dds.get(0));
                }
            } else {
                ToastUtil.showToast(ExamineGoodsInfoUpdateActivity.this, ExamineGoodsInfoUpdateActivity.this.getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(ExamineGoodsInfoUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(ExamineGoodsInfoUpdateActivity.this, ExamineGoodsInfoUpdateActivity.this.getString(R.string.server_error));
            }
        }
    }

    /**
     * Sends the current docno as the keyword, the current day range, and a checkstate of "0".
     */
    public void getStockOutActionGetStkOutInspectionRecord(){
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutAction.GetStkOutInspectionRecord", mUser.rentid);
        paramats.setParameter("keywords", docno);
        paramats.setParameter("days", days);
        paramats.setParameter("checkstate", "0");
        new ApiCaller2(new GetStockOutActionGetStkOutInspectionRecord(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Loads the detail lines for the chosen tasks, recomputes their quantities, and distributes
     * them to their documents.
     */
    private class GetCheckingWmsActionGetCheckDetail extends DefaultHttpCallback {

        public GetCheckingWmsActionGetCheckDetail(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The speech engine is initialised again on every detail response, successful or not.
            setBaiDuInstence();
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Every document's line list is emptied before parsing, so a null or empty response
            // leaves no stale lines behind.
            for (int i=0;i<mListTemp.size();i++){
                mListTemp.get(i).listDocons.clear();
            }
            if (returnValue != null) {
                List<ExamineGoodsInfoUpdateModle> dds = returnValue.getPersons("dt",ExamineGoodsInfoUpdateModle.class);
                if (dds!=null&&dds.size()!=0){
                    for (int i=0;i<dds.size();i++){
                        // Quantities are derived the same way as in the scan response: checkqty =
                        // completeqty, remaining = qty - (completeqty + |cancleqty|), and qty is
                        // reduced by |cancleqty|. Example: qty 10, completeqty 4, cancleqty -2
                        // gives remaining 4 and qty 8. Each line also takes the screen's current
                        // state.
                        dds.get(i).checkqty = dds.get(i).completeqty;
                        dds.get(i).state = stateDocno;
                        dds.get(i).picknullqty = MyDoubleUtils.sub(dds.get(i).qty, MyDoubleUtils.add(dds.get(i).completeqty,Math.abs(MyIntegerUtils.parseDouble(dds.get(i).cancleqty))+""));
                        dds.get(i).qty = MyDoubleUtils.sub(dds.get(i).qty, Math.abs(MyIntegerUtils.parseDouble(dds.get(i).cancleqty))+"");
                    }
                    // A line joins a document when its taskid equals the document id; lines
                    // matching no document are shown only in the finished-task branch below.
                    for (int i=0;i<mListTemp.size();i++){
                        for (int j=0;j<dds.size();j++){
                            if (StringUtil.isSame(mListTemp.get(i).id,dds.get(j).taskid)){
                               mListTemp.get(i).listDocons.add(dds.get(j));
                            }
                        }
                    }
                }

                // A finished task shows every returned line; otherwise only lines of selected
                // documents are shown, through setSelectDocnoDatas.
                if (StringUtil.isSame(stateDocno,"1")){
                    mList.clear();
                    if (dds!=null&&dds.size()!=0){
                        mList.addAll(dds);
                    }
                }else {
                    //只显示勾选单据的配件
                    setSelectDocnoDatas();
                }
                examineGoodsInfoAdapter.notifyDataSetChanged();
                // The intent keeps the "isStartTask" extra, so the task-state update is sent after
                // every detail load, including reloads from the time filter or the photo screens,
                // and on failure too.
                if (getIntent().hasExtra("isStartTask")){
                    getTaskActionUpdateTaskState();
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            setBaiDuInstence();
            dismissLoadDialog();
            for (int i=0;i<mListTemp.size();i++){
                mListTemp.get(i).listDocons.clear();
            }
            examineGoodsInfoAdapter.notifyDataSetChanged();
            if (getIntent().hasExtra("isStartTask")){
                getTaskActionUpdateTaskState();
            }
        }
    }

    /**
     * Requests detail lines; for a finished task the intent taskId is sent, otherwise the selected
     * document ids as a comma list with a trailing comma (empty when none is selected).
     */
    public void getCheckingWmsActionGetCheckDetail(){
        showLoadDialog();
        Paramats paramats = new Paramats("CheckingWmsAction.GetCheckDetail", mUser.rentid);
        StringBuffer idBuffer = new StringBuffer();
        for (int i=0;i<mListTemp.size();i++){
            if (mListTemp.get(i).isSelectSS){
                idBuffer.append(mListTemp.get(i).id);
                idBuffer.append(",");
            }
        }
        if (StringUtil.isSame(stateDocno,"1")){
            paramats.setParameter("taskIds", taskId);
        }else {
            paramats.setParameter("taskIds", idBuffer.toString());
        }
        paramats.setParameter("days", days);
        new ApiCaller2(new GetCheckingWmsActionGetCheckDetail(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Handles the list of documents related to the customer and chains the detail load once the
     * selection is set.
     */
    private class GetCheckingWmsActionGetCheckTaskRefbillDocno extends DefaultHttpCallback {

        public GetCheckingWmsActionGetCheckTaskRefbillDocno(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // mListTemp is cleared before parsing, so an unreadable response leaves the document
            // list empty.
            mListTemp.clear();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<ExamineGoodsInfoUpdateModle> dts = returnValue.getPersons("dt", ExamineGoodsInfoUpdateModle.class);
                if (dts!=null&&dts.size()!=0){
                    mListTemp.addAll(dts);
                }
            }
            StringBuffer buffer = new StringBuffer();
            for (int i=0;i<mListTemp.size();i++){
                // A document starts selected when it is the task this screen was opened for or
                // when its state is anything other than "0"; only state-"0" documents start
                // unselected.
                if (StringUtil.isSame(mListTemp.get(i).id,taskId)||(!StringUtil.isSame(mListTemp.get(i).state,"0"))){
                    mListTemp.get(i).isSelectSS = true;
                    buffer.append(mListTemp.get(i).docno);
                    buffer.append(",");
                }else {
                    mListTemp.get(i).isSelectSS = false;
                }
            }
            // The filter label holds the selected document numbers, e.g. "D1,D2,"; the filter
            // dialog later reads its selection back from this text.
            tv_docno_search.setText(buffer.toString());
            // Detail loading is chained here so it always uses the selection just computed; a
            // failed response only hides the loader and loads no details.
            getCheckingWmsActionGetCheckDetail();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
        }
    }

    public void getCheckingWmsActionGetCheckTaskRefbillDocno(){
        showLoadDialog();
        Paramats paramats = new Paramats("CheckingWmsAction.GetCheckTaskRefbillDocno", mUser.rentid);
        paramats.setParameter("customerId", customerId);
        paramats.setParameter("days", days);
        paramats.setParameter("taskId", taskId);
        new ApiCaller2(new GetCheckingWmsActionGetCheckTaskRefbillDocno(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Handles the result of a scan or a manual quantity change; detailId is empty for scans and
     * set for edits from the quantity dialog.
     */
    private class GetScanCheckingWmsActionScanProductBarcode extends DefaultHttpCallback {
        String detailId;
        public GetScanCheckingWmsActionScanProductBarcode(Context context,String detailId) {
            super(context);
            this.detailId = detailId;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<ExamineGoodsInfoUpdateModle> goodsInfoTemps = returnValue.getPersons("dt", ExamineGoodsInfoUpdateModle.class);
                List<ExamineGoodsInfoUpdateModle> goodsInfoTempsTask = new ArrayList<>();
                if (goodsInfoTemps!=null&&goodsInfoTemps.size()!=0){
                    //按详情id更新列表中的配件
                    for (int j=0;j<goodsInfoTemps.size();j++){
                        for (int i=0;i<mList.size();i++){
                            if (StringUtil.isSame(mList.get(i).detailid,goodsInfoTemps.get(j).detailid)){
                                mList.get(i).picknullqty = MyDoubleUtils.sub(goodsInfoTemps.get(j).qty,MyDoubleUtils.add(goodsInfoTemps.get(j).completeqty,Math.abs(MyIntegerUtils.parseDouble(goodsInfoTemps.get(j).cancleqty))+""));
                                mList.get(i).qty = MyDoubleUtils.sub(goodsInfoTemps.get(j).qty,Math.abs(MyIntegerUtils.parseDouble(goodsInfoTemps.get(j).cancleqty))+"");
                                mList.get(i).myqty = goodsInfoTemps.get(j).myqty;
                                mList.get(i).checkqty = goodsInfoTemps.get(j).completeqty;
                                goodsInfoTempsTask.add(mList.get(i));
                                // The "完成" cue plays when the line's net qty equals its checked
                                // qty or when the request came from the quantity dialog; a plain
                                // scan of an unfinished line plays "加一". Several matches play one
                                // cue each, and each new cue stops the previous clip.
                                if (MyIntegerUtils.parseDouble(mList.get(i).qty)==MyIntegerUtils.parseDouble(mList.get(i).checkqty)){
                                    setVoice("完成");
                                }else if (!StringUtil.isEmpty(detailId)){
                                    setVoice("完成");
                                }else {
                                    setVoice("加一");
                                }
                            }
                        }
                    }
                    // The updated lines are moved to the top; when the response has no lines,
                    // nothing is reordered and no cue plays.
                    setScanDatas(goodsInfoTempsTask);
                    examineGoodsInfoAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // A failure with State -2 plays the "超量" cue; any other failure, including an
            // unreadable body, plays "错误".
            if (returnValue!=null&&returnValue.State==-2){
                setVoice("超量");
            }else {
                setVoice("错误");
            }
        }
    }

    /**
     * 查看是否商品绘图编号包含当前扫描值
     * @param originalCode
     * @param examineGoodsInfoModle
     * @return
     */
    public boolean drowIsSame(String originalCode,ExamineGoodsInfoUpdateModle examineGoodsInfoModle){
        // The app setting "isScanDrawingNumbers" selects the match: "1" compares the line's
        // drawingno exactly, "2" checks each comma-separated entry of drawingnumbers. Any other or
        // missing value gives false. Example: drawingnumbers "X1,X2" with code "X2" returns true.
        if (AppContext.getInstance().get("isScanDrawingNumbers")!=null){
            if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(),"1")){
                if (StringUtil.isSame(examineGoodsInfoModle.drawingno,originalCode)){
                    return true;
                }
            }else if(StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(),"2")){
                String[] strings = examineGoodsInfoModle.drawingnumbers.split(",");
                if (strings!=null){
                    for (int i=0;i<strings.length;i++){
                        if (StringUtil.isSame(strings[i],originalCode)){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Every scan or edit is limited to the currently selected documents through the taskIds list
     * built here.
     */
    public void GetScanCheckingWmsActionScanProductBarcode(String barcode,String originalCode,String qty,String docId,String detailId){
        showLoadDialog();
        Paramats paramats = new Paramats("CheckingWmsAction.ScanProductBarcode", mUser.rentid);
        StringBuffer idBuffer = new StringBuffer();
        for (int i=0;i<mListTemp.size();i++){
            if (mListTemp.get(i).isSelectSS){
                idBuffer.append(mListTemp.get(i).id);
                idBuffer.append(",");
            }
        }
        paramats.setParameter("taskIds", idBuffer);
        paramats.setParameter("days", days);
        paramats.setParameter("barcode", barcode);
        // The barcode rule is derived from the original scanned code, which may differ from the
        // barcode text that was sent.
        paramats.setParameter("barcoderule", VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode));
        paramats.setParameter("qty", qty);
        paramats.setParameter("docId", docId);
        paramats.setParameter("detailId", detailId);
        // detailId is handed to the callback so it can tell a manual edit from a scan when
        // choosing the voice cue.
        new ApiCaller2(new GetScanCheckingWmsActionScanProductBarcode(this,detailId)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    public void setScanDatas(List<ExamineGoodsInfoUpdateModle> examineGoodsInfoTemps){
        List<ExamineGoodsInfoUpdateModle> listFinishs = new ArrayList<>(),listZeros = new ArrayList<>();
        if (examineGoodsInfoTemps!=null){
           // The updated lines are the same objects held in mList, so removing and re-inserting
           // them at index 0 moves them to the top.
           mList.removeAll(examineGoodsInfoTemps);
           mList.addAll(0,examineGoodsInfoTemps);
        }
        // Finished lines (state "1" or remaining quantity 0) are collected and then moved to the
        // end; a line finished by this scan therefore drops from the top to the bottom.
        for (int i=0;i<mList.size();i++){
            //走所有配件是否已完成
            if (StringUtil.isSame(mList.get(i).state,"1")||MyIntegerUtils.parseDouble(mList.get(i).picknullqty)==0){
                listFinishs.add(mList.get(i));
            }
            //尚未验货的配件
            if (MyIntegerUtils.parseDouble(mList.get(i).checkqty)<=0){
                listZeros.add(mList.get(i));
            }
        }
        mList.removeAll(listFinishs);
        mList.addAll(listFinishs);
        // Only on a full rebuild (null argument) are lines with nothing checked yet moved to the
        // front; a finished line with checkqty 0 lands at the front because this move runs last.
        if (examineGoodsInfoTemps==null){
            mList.removeAll(listZeros);
            mList.addAll(0,listZeros);
        }
        // The adapter is told whether the scan row is visible, the list scrolls to the top, and
        // the totals are recomputed without changing the stored header.
        examineGoodsInfoAdapter.getTopParamt(lr_scan.getVisibility()==View.VISIBLE);
        examineGoodsInfoAdapter.notifyDataSetChanged();
        lv.setSelection(0);
        setBottomDatas(null);
    }

    //设置勾选单据的list
    public void setSelectDocnoDatas(){
        // Rebuilds the shown lines from selected documents only, in document order, then reorders
        // them through setScanDatas(null).
        mList.clear();
        for (int i=0;i<mListTemp.size();i++){
            if (mListTemp.get(i).isSelectSS){
                mList.addAll(mListTemp.get(i).listDocons);
            }
        }
        examineGoodsInfoAdapter.getTopParamt(lr_scan.getVisibility()==View.VISIBLE);
        examineGoodsInfoAdapter.notifyDataSetChanged();
        setScanDatas(null);
    }

    /**
     * A non-null row becomes the stored header used for printing and for the work-area update;
     * null only recomputes the totals.
     */
    public void setBottomDatas(ExamineGoodsInfoUpdateModle examineGoodsInfoModleTemp){
        if (examineGoodsInfoModleTemp!=null){
            examineGoodsInfoModle = examineGoodsInfoModleTemp;
            saleId = examineGoodsInfoModleTemp.saleid;
            tv_cusName.setText(examineGoodsInfoModleTemp.custname);
            tv_workAdress.setText(examineGoodsInfoModleTemp.deliveryareaname);
        }
        String soreitQtys = "",bageNums = "";
        // Counts lines of selected documents that are finished or have a checked quantity above 0,
        // and sums their checkqty. These are the same objects as in mList, so scan updates appear
        // here. Example: lines with checkqty 3 and 2 give 验货：2项5件.
        for (int i=0;i<mListTemp.size();i++){
            ExamineGoodsInfoUpdateModle modle = mListTemp.get(i);
            if (modle.isSelectSS){
                for (int j=0;j<modle.listDocons.size();j++){
                    if (StringUtil.isSame(modle.listDocons.get(j).state,"1")||MyIntegerUtils.parseDouble(modle.listDocons.get(j).checkqty)>0){
                        bageNums = MyDoubleUtils.add(bageNums,"1");
                        soreitQtys = MyDoubleUtils.add(soreitQtys,modle.listDocons.get(j).checkqty);
                    }
                }
            }
        }
        tv_yetGoods.setText("验货："+StringUtil.parseEmptyNumber(bageNums)+"项"+ StringUtil.parseEmptyNumber(soreitQtys)+"件");
    }

    /**
     * 验货提示
     */
    public void showMyDialog(final int tag) {
        // Dialog width is 90% of the screen. It is shown before its buttons are wired, which
        // happens right after in lisnerItemMyDialog.
        dialogHandleExamine = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_goods_my, null);//页面布局
        dialogHandleExamine.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        dialogHandleExamine.setContentView(view);
        if (dialogHandleExamine != null && !dialogHandleExamine.isShowing() && !this.isFinishing()) {
            dialogHandleExamine.show();
        }
        lisnerItemMyDialog(view, dialogHandleExamine,tag);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams ll = dialogHandleExamine.getWindow().getAttributes(); // 获取dialog当前的布局参数
        ll.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕宽度的0.9
        dialogHandleExamine.getWindow().setAttributes(ll);
    }

    public void lisnerItemMyDialog(View view, final Dialog dialogHandle,final int tag) {

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        TextView tv_cancleMessage = (TextView) view.findViewById(R.id.tv_cancleMessage);
        TextView tv_okMessage = (TextView) view.findViewById(R.id.tv_okMessage);
        // Tag 1 offers a single 验货完成 button that completes the selected documents; tag 2 leaves
        // only 返回 to close the dialog.
        if (tag==1){
            tv_title.setText("验货提示");
            tv_message.setText("您辛苦了！当前单据的配件全部已验货,请进行相关操作。");
            tv_cancleMessage.setVisibility(View.GONE);
            tv_okMessage.setText("验货完成");
            tv_okMessage.setVisibility(View.VISIBLE);
        }else if (tag==2){
            tv_title.setText("验货提示");
            tv_message.setText("当前单据还有配件未检验，请完成全部任务后在继续。");
            tv_cancleMessage.setText("返回");
            tv_okMessage.setVisibility(View.GONE);
        }

        img_x.setOnClickListener(new View.OnClickListener() { // 关闭
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !ExamineGoodsInfoUpdateActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        tv_cancleMessage.setOnClickListener(new View.OnClickListener() { // 关闭
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !ExamineGoodsInfoUpdateActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        tv_okMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button sends the completion request only for tag 1; tag 2 hides it,
                // and the dialog itself stays open until the activity finishes.
                if (tag==1){
                    getCheckingWmsActionBatchCompleteTask();
                }
            }
        });
    }

    /**
     * Completes every selected document in one request, using the same comma id list as the other
     * task calls.
     */
    public void getCheckingWmsActionBatchCompleteTask(){
        showLoadDialog();
        Paramats paramats = new Paramats("CheckingWmsAction.BatchCompleteTask", mUser.rentid);
        StringBuffer idBuffer = new StringBuffer();
        for (int i=0;i<mListTemp.size();i++){
            if (mListTemp.get(i).isSelectSS){
                idBuffer.append(mListTemp.get(i).id);
                idBuffer.append(",");
            }
        }
        paramats.setParameter("taskIds", idBuffer);
        new ApiCaller2(new GetCheckingWmsActionBatchCompleteTask(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetCheckingWmsActionBatchCompleteTask extends DefaultHttpCallback {

        public GetCheckingWmsActionBatchCompleteTask(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(ExamineGoodsInfoUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(ExamineGoodsInfoUpdateActivity.this, ExamineGoodsInfoUpdateActivity.this.getString(R.string.server_error));
            }
            // The screen is closed after any successful response, even when the body cannot be
            // parsed.
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(ExamineGoodsInfoUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(ExamineGoodsInfoUpdateActivity.this, ExamineGoodsInfoUpdateActivity.this.getString(R.string.server_error));
            }
        }
    }

    public void printLogistics(){
        // Needs the header row stored by setBottomDatas; until the header response supplies a
        // "total" row, only a toast is shown.
        if (examineGoodsInfoModle == null){
            ToastUtil.showToast(this,"获取打印内容失败!");
            return;
        }
        LogisticsPrintModle modle = new LogisticsPrintModle();
        // Company name and phone come from the logged-in user, or are empty when there is none.
        modle.company = mUser!=null?mUser.chainname:"";
        modle.companyTel = mUser!=null?mUser.chaintel:"";
        modle.custname = examineGoodsInfoModle.custname;
        modle.customermobie = examineGoodsInfoModle.customermobie;
        modle.customertel = examineGoodsInfoModle.customertel;
        modle.logisticsname = examineGoodsInfoModle.logisticsname;
        modle.logisticstel = examineGoodsInfoModle.logisticstel;
        modle.logisticsmobie = examineGoodsInfoModle.logisticsmobie;
        modle.routename = examineGoodsInfoModle.routename;
        modle.collectingamt = examineGoodsInfoModle.collectingamt;
        modle.docno = examineGoodsInfoModle.docno;
        BillsAndWifiPrintConnUpdateUtils.getInstence().setPrintLogistics(modle,this);
    }

    public void setBaiDuInstence(){
        // Devices on API 21 or newer use SpeechUtils, older ones BaiduSpeakUtils; onDestroy
        // releases the same engine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().initTTs(ExamineGoodsInfoUpdateActivity.this);
        } else {
            BaiduSpeakUtils.getInstence().initTTs();
        }
    }

    @Override
    protected void onDestroy() {
        // The last cue player is released, the speech engine shut down, the print helper closed,
        // and the scan flag reset.
        if (mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().onDestroy();
        } else {
            BaiduSpeakUtils.getInstence().onDestroy();
        }
        BillsAndWifiPrintConnUpdateUtils.getInstence().getContext(this);
        BillsAndWifiPrintConnUpdateUtils.getInstence().onDestroyDialogHandle();
        sp.putInt("scan_local_serve",0);
        super.onDestroy();
    }

    //播报声音(完成、超量)
    public void setVoice(String tagSpeek){
        // Bundled sound clips are used on devices below API 21 and for two specific rentid values;
        // everywhere else the text is spoken by SpeechUtils.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                ||StringUtil.isSame(AppContext.getInstance().getUserBean().rentid,"50079")
                ||StringUtil.isSame(AppContext.getInstance().getUserBean().rentid,"91757")){
            switch (tagSpeek){
                case "完成":
                    // Each clip releases the previous player before creating a new one, so only
                    // one cue sounds at a time and a newer cue cuts off the older one.
                    if (mediaPlayer==null){
                        mediaPlayer = MediaPlayer.create(this, R.raw.wancheng);
                    }else{
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.wancheng);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "超量":
                    if (mediaPlayer==null){
                        mediaPlayer = MediaPlayer.create(this, R.raw.beep);
                    }else{
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.beep);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "错误":
                    if (mediaPlayer==null){
                        mediaPlayer = MediaPlayer.create(this, R.raw.cuowu);
                    }else{
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.cuowu);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "加一":
                    if (mediaPlayer==null){
                        mediaPlayer = MediaPlayer.create(this, R.raw.jiayi);
                    }else{
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.jiayi);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                default:
                    // Texts other than the four known cues are spoken by BaiduSpeakUtils on this
                    // path.
                    BaiduSpeakUtils.getInstence().speak(tagSpeek);
                    break;
            }
        }else{
            SpeechUtils.getInstance().speakText(tagSpeek);
        }
    }

    @Override
    public void editProdQty(ExamineGoodsInfoUpdateModle examineGoodsInfoModle) {
        // Lines in state "1" are locked; any other line opens the quantity dialog.
        if (StringUtil.isSame(examineGoodsInfoModle.state,"1")){
            ToastUtil.showToast("配件已经验货，不能修改数量！");
        }else {
            editProdNumDialog(examineGoodsInfoModle);
        }
    }

    @Override
    public void lookPic(ExamineGoodsInfoUpdateModle examineGoodsInfoModle) {
        // Without an image URL the photo screen opens (request 199); otherwise the image viewer
        // opens (request 198). onActivityResult reloads the details when those screens return the
        // expected result codes.
        if (StringUtil.isEmpty(examineGoodsInfoModle.imgurl)){
            Intent intent = new Intent(this, PhotographActivity.class);
            intent.putExtra("peiId",examineGoodsInfoModle.prodid);
            intent.putExtra("biaoTi", examineGoodsInfoModle.prodname);
            startActivityForResult(intent,199);
        }else {
            Intent intent = new Intent(this, ImageDisposeActivity.class);
            intent.putExtra("peiId",examineGoodsInfoModle.prodid);
            intent.putExtra("pagXianShi","1");
            startActivityForResult(intent,198);
        }
    }

    @Override
    public void photograph(ExamineGoodsInfoUpdateModle examineGoodsInfoModle) {
        Intent intent = new Intent(this, PhotographActivity.class);
        intent.putExtra("peiId",examineGoodsInfoModle.prodid);
        intent.putExtra("biaoTi", examineGoodsInfoModle.prodname);
        startActivityForResult(intent,199);
    }

    public void editProdNumDialog(final ExamineGoodsInfoUpdateModle examineGoodsInfoModle){
        // The dialog fills the screen width and cannot be closed with the back key; only its
        // buttons dismiss it.
        Dialog dialogHandle = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_prodnum, null);//页面布局
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        dialogHandle.setContentView(view);
        if (dialogHandle != null && !dialogHandle.isShowing() && !this.isFinishing()) {
            dialogHandle.show();
        }
        lisnerItemEditProd(view, dialogHandle,examineGoodsInfoModle);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams ll = dialogHandle.getWindow().getAttributes(); // 获取dialog当前的布局参数
        ll.width = (int) (d.getWidth() * 1); // 宽度为屏幕宽度
        dialogHandle.getWindow().setAttributes(ll);
        dialogHandle.setCancelable(false);  //用户不可取消
    }

    public void lisnerItemEditProd(View view, final Dialog dialogHandle, final ExamineGoodsInfoUpdateModle examineGoodsInfoModle){
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard show for the input inside this
        // dialog.
        dialogHandle.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
        ImageView img_title = (ImageView) view.findViewById(R.id.img_title);
        TextView tv_code = (TextView) view.findViewById(R.id.tv_code);
        TextView tv_prodInfo = (TextView) view.findViewById(R.id.tv_prodInfo);
        LinearLayout lr_myQty = (LinearLayout) view.findViewById(R.id.lr_myQty);
        TextView tv_myQtyNums = (TextView) view.findViewById(R.id.tv_myQtyNums);
        TextView tv_numsTag = (TextView) view.findViewById(R.id.tv_numsTag);
        TextView tv_nums = (TextView) view.findViewById(R.id.tv_nums);
        TextView tv_onlyNums = (TextView) view.findViewById(R.id.tv_onlyNums);
        EditText et_addNums = (EditText) view.findViewById(R.id.et_addNums);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        lr_myQty.setVisibility(View.VISIBLE);
        MyUILUtils.displayProdImage(examineGoodsInfoModle.defaultimage,img_title);
        tv_code.setText(examineGoodsInfoModle.prodcode+" "+examineGoodsInfoModle.prodname);
        tv_prodInfo.setText(examineGoodsInfoModle.drawingno+" "+examineGoodsInfoModle.fitcarname
                +" "+examineGoodsInfoModle.prodarea+" "+examineGoodsInfoModle.spec+" "+ examineGoodsInfoModle.featurecodes);
        // Target qty, checked qty and the user's own count are shown from the line, and the range
        // checks below read the displayed values.
        tv_numsTag.setText("验货数");
        tv_nums.setText(examineGoodsInfoModle.qty);
        tv_onlyNums.setText(examineGoodsInfoModle.checkqty);
        tv_myQtyNums.setText(examineGoodsInfoModle.myqty);

        et_addNums.setSelectAllOnFocus(true);
        // Focus and the keyboard are requested after 200 ms so the dialog window is already
        // showing when they apply.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                et_addNums.setFocusable(true);
                et_addNums.setFocusableInTouchMode(true);
                et_addNums.requestFocus();
                KeyBoardUtil.showSoftInput(et_addNums);
            }
        }, 200);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty input only shows a toast and keeps the dialog open; every failed range
                // check also returns before the dismiss below.
                if (StringUtil.isEmpty(et_addNums.getText().toString())){
                    ToastUtil.showToast("追加数不能为空");
                }else {
                    // A positive amount is allowed only while checked + amount stays within the
                    // target. Example: target 8, checked 5: adding 4 gives 9 and is rejected,
                    // adding 3 is sent as quantity "3" for that document and detail.
                    if (MyIntegerUtils.parseDouble(et_addNums.getText().toString())>0){
                        if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(tv_onlyNums.getText().toString(),et_addNums.getText().toString()))>MyIntegerUtils.parseDouble(examineGoodsInfoModle.qty)){
                            ToastUtil.showToast("验货数+追加数不能超过目标数量");
                            return;
                        }else {
                            GetScanCheckingWmsActionScanProductBarcode(examineGoodsInfoModle.barcode,
                                    examineGoodsInfoModle.barcode,et_addNums.getText().toString(),examineGoodsInfoModle.docid,examineGoodsInfoModle.detailid);
                        }
                    }else{
                        if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(tv_onlyNums.getText().toString(),et_addNums.getText().toString()))<0){
                            ToastUtil.showmToast(ExamineGoodsInfoUpdateActivity.this,"验货数-追加数不能小于0");
                            return;
                        }else {
                            if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(tv_onlyNums.getText().toString(),et_addNums.getText().toString()))<0){
                                ToastUtil.showmToast(ExamineGoodsInfoUpdateActivity.this,"验货数-追加数不能小于0");
                                return;
                            }else {
                                if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(tv_onlyNums.getText().toString(),et_addNums.getText().toString()))<0){
                                    ToastUtil.showmToast(ExamineGoodsInfoUpdateActivity.this,"验货数-追加数不能小于0");
                                    return;
                                }else {
                                    if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(tv_myQtyNums.getText().toString(),et_addNums.getText().toString()))<0){
                                        ToastUtil.showmToast(ExamineGoodsInfoUpdateActivity.this,"我验数-追加数不能小于0");
                                        return;
                                    }else {
                                        GetScanCheckingWmsActionScanProductBarcode(examineGoodsInfoModle.barcode,
                                                examineGoodsInfoModle.barcode,et_addNums.getText().toString(),examineGoodsInfoModle.docid,examineGoodsInfoModle.detailid);
                                    }
                                }
                            }
                        }
                    }
                    // The dialog closes after a request is sent; the result arrives later through
                    // the scan callback.
                    if (dialogHandle != null && dialogHandle.isShowing() && !ExamineGoodsInfoUpdateActivity.this.isFinishing()) {
                        dialogHandle.dismiss();
                    }
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !ExamineGoodsInfoUpdateActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !ExamineGoodsInfoUpdateActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
    }

    /**
     * 修改工作区弹窗
     */
    public void showEditWorkDialog(){
        // Kept in a field so scanned barcodes fill its input while it is open.
        dialogHandleWork = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_goods_work, null);//页面布局
        dialogHandleWork.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        dialogHandleWork.setContentView(view);
        if (dialogHandleWork != null && !dialogHandleWork.isShowing() && !this.isFinishing()) {
            dialogHandleWork.show();
        }
        lisnerItemDialog(view, dialogHandleWork);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams ll = dialogHandleWork.getWindow().getAttributes(); // 获取dialog当前的布局参数
        ll.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕宽度的0.9
        dialogHandleWork.getWindow().setAttributes(ll);
    }

    public void lisnerItemDialog(View view, final Dialog dialogHandle) {
        et_numsWork = (EditText) view.findViewById(R.id.et_nums);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() { // 关闭
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !ExamineGoodsInfoUpdateActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty work area is rejected; otherwise the dialog closes before the request,
                // and the label changes only once the server accepts the new name.
                if (StringUtil.isEmpty(et_numsWork.getText().toString())){
                    ToastUtil.showToast("工作区不能为空！");
                    return;
                }else {
                    if (dialogHandle != null && dialogHandle.isShowing() && !ExamineGoodsInfoUpdateActivity.this.isFinishing()) {
                        dialogHandle.dismiss();
                    }
                    getSalSaleActionUpdateDeliveryarea(et_numsWork.getText().toString());
                }
            }
        });
    }

    /**
     * Sends the typed work area together with saleId from the header row; saleId is still empty if
     * the header has not loaded.
     */
    public void getSalSaleActionUpdateDeliveryarea(String deliveryareaName){
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.UpdateDeliveryarea", mUser.rentid);
        paramats.setParameter("deliveryareaName", deliveryareaName);
        paramats.setParameter("saleId", saleId);
        new ApiCaller2(new GetSalSaleActionUpdateDeliveryarea(this,deliveryareaName)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetSalSaleActionUpdateDeliveryarea extends DefaultHttpCallback {
        String deliveryareaName;
        public GetSalSaleActionUpdateDeliveryarea(Context context,String deliveryareaName) {
            super(context);
            this.deliveryareaName = deliveryareaName;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // The label shows the name that was sent, since the response body is not read.
            tv_workAdress.setText(deliveryareaName);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(ExamineGoodsInfoUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(ExamineGoodsInfoUpdateActivity.this, ExamineGoodsInfoUpdateActivity.this.getString(R.string.server_error));
            }
        }
    }

    //更新当前任务状态
    protected void getTaskActionUpdateTaskState() {
        // Sends the intent taskId; on a parsed response the screen switches to state "3" and the
        // scanning layout.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.UpdateTaskState", mUser.rentid);
        paramats.setParameter("taskId", taskId);
        new ApiCaller2(new GetTaskActionUpdateTaskState(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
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
                stateDocno = "3";
                setStateTypeLayout();
                // The adapter is told the scan row is now visible so its rows can change with it.
                examineGoodsInfoAdapter.getTopParamt(lr_scan.getVisibility()==View.VISIBLE);
                examineGoodsInfoAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(ExamineGoodsInfoUpdateActivity.this, ExamineGoodsInfoUpdateActivity.this.getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(ExamineGoodsInfoUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(ExamineGoodsInfoUpdateActivity.this, ExamineGoodsInfoUpdateActivity.this.getString(R.string.server_error));
            }
        }
    }

    //批量完成勾选的任务
    protected void getCheckingWmsActionCompleteTask() {
        // Uses the same completion endpoint as getCheckingWmsActionBatchCompleteTask with the
        // selected document ids.
        showLoadDialog();
        Paramats paramats = new Paramats("CheckingWmsAction.BatchCompleteTask", mUser.rentid);
        StringBuffer idBuffer = new StringBuffer();
        for (int i=0;i<mListTemp.size();i++){
            if (mListTemp.get(i).isSelectSS){
                idBuffer.append(mListTemp.get(i).id);
                idBuffer.append(",");
            }
        }
        paramats.setParameter("taskIds", idBuffer);
        new ApiCaller2(new GetCheckingWmsActionCompleteTask(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetCheckingWmsActionCompleteTask extends DefaultHttpCallback {
        public GetCheckingWmsActionCompleteTask(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
             // Shows a fixed success text and closes the screen without reading the response.
             ToastUtil.showToast(ExamineGoodsInfoUpdateActivity.this,"验货成功！");
            ExamineGoodsInfoUpdateActivity.this.finish();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(ExamineGoodsInfoUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(ExamineGoodsInfoUpdateActivity.this, ExamineGoodsInfoUpdateActivity.this.getString(R.string.server_error));
            }
        }
    }

    //接单操作
    protected void getCheckingWmsActionBatchRecieveCheckWmsTask(String taskIds,final IGetBatchRecieveCheckWmsTask iGetBatchRecieveCheckWmsTask) {
        // Receives the given tasks (comma id list); on success the screen switches to state "3"
        // and then runs the caller's follow-up.
        showLoadDialog();
        Paramats paramats = new Paramats("CheckingWmsAction.BatchRecieveCheckWmsTask", mUser.rentid);
        paramats.setParameter("taskIds", taskIds);
        new ApiCaller2(new GetCheckingWmsActionBatchRecieveCheckWmsTask(this,iGetBatchRecieveCheckWmsTask)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Follow-up run only after a successful receive response that could be parsed.
     */
    public interface IGetBatchRecieveCheckWmsTask{
        void sucess();
    }

    private class GetCheckingWmsActionBatchRecieveCheckWmsTask extends DefaultHttpCallback {
        IGetBatchRecieveCheckWmsTask iGetBatchRecieveCheckWmsTask;
        public GetCheckingWmsActionBatchRecieveCheckWmsTask(Context context,IGetBatchRecieveCheckWmsTask iGetBatchRecieveCheckWmsTask) {
            super(context);
            this.iGetBatchRecieveCheckWmsTask = iGetBatchRecieveCheckWmsTask;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                stateDocno = "3";
                setStateTypeLayout();
                examineGoodsInfoAdapter.getTopParamt(lr_scan.getVisibility()==View.VISIBLE);
                examineGoodsInfoAdapter.notifyDataSetChanged();
                // A null follow-up is allowed; the layout change still happens.
                if (iGetBatchRecieveCheckWmsTask!=null){
                    iGetBatchRecieveCheckWmsTask.sucess();
                }
            } else {
                ToastUtil.showToast(ExamineGoodsInfoUpdateActivity.this, ExamineGoodsInfoUpdateActivity.this.getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(ExamineGoodsInfoUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(ExamineGoodsInfoUpdateActivity.this, ExamineGoodsInfoUpdateActivity.this.getString(R.string.server_error));
            }
        }
    }

    /**
     * 单据筛选
     */
    public void showDocnoDialog(){
        // Opens the document filter; width is 90% of the screen.
        Dialog dialogHandle = new Dialog(ExamineGoodsInfoUpdateActivity.this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(ExamineGoodsInfoUpdateActivity.this).inflate(R.layout.dialog_pack_examine, null);//页面布局
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        dialogHandle.setContentView(view);
        dialogHandle.show();
        lisnerItemDialogDocno(view, dialogHandle);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams ll = dialogHandle.getWindow().getAttributes(); // 获取dialog当前的布局参数
        ll.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕宽度的0.9
        dialogHandle.getWindow().setAttributes(ll);
    }

    public void lisnerItemDialogDocno(View view, final Dialog dialogHandle){
        ListView lv_docno = (ListView) view.findViewById(R.id.lv);
        RelativeLayout rl_ck = (RelativeLayout) view.findViewById(R.id.rl_ck);
        final CheckBox ck = (CheckBox) view.findViewById(R.id.ck);
        final TextView tv_allSelect = (TextView) view.findViewById(R.id.tv_allSelect);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        // The adapter edits the isSelectSS flags of mListTemp directly, so ticking a row changes
        // the shared selection at once; the cancel button restores it from the filter label.
        final ExamineGoodsInfoDocnoAdapter packListInfoDocnoAdapter = new ExamineGoodsInfoDocnoAdapter(this, mListTemp);
        packListInfoDocnoAdapter.setOnClickPack(new ExamineGoodsInfoDocnoAdapter.OnClickPack() {
            @Override
            public void onClickCK(ExamineGoodsInfoUpdateModle examineGoodsInfoModle) {
                if (examineGoodsInfoModle.isSelectSS) {
                    examineGoodsInfoModle.isSelectSS = false;
                } else {
                    examineGoodsInfoModle.isSelectSS = true;
                }
                packListInfoDocnoAdapter.notifyDataSetChanged();

                // After each toggle the select-all box follows whether every document is selected.
                boolean isAllCk = true;

                for (int i = 0; i < mListTemp.size(); i++) {
                    if (!mListTemp.get(i).isSelectSS) {
                        isAllCk = false;
                    }
                }
                if (isAllCk) {
                    ck.setChecked(true);
                    tv_allSelect.setText("全不选");
                } else {
                    ck.setChecked(false);
                    tv_allSelect.setText("全选");
                }
            }
        });
        // Before showing, the flags are synced to the document numbers in the filter label; with
        // an empty label the current flags are kept. Example: "D1,D2," splits to D1 and D2, since
        // String.split drops the trailing empty entry.
        for (int i=0;i<mListTemp.size();i++){
            if (!StringUtil.isEmpty(tv_docno_search.getText().toString())){
                String[] docnos = tv_docno_search.getText().toString().split(",");
                boolean isTrue = false;
                for (int j=0;j<docnos.length;j++){
                    if (StringUtil.isSame(mListTemp.get(i).docno,docnos[j])){
                        isTrue = true;
                    }
                }
                if (isTrue){
                    mListTemp.get(i).isSelectSS = true;
                }else {
                    mListTemp.get(i).isSelectSS = false;
                }
            }
        }
        lv_docno.setAdapter(packListInfoDocnoAdapter);
        // The select-all box starts checked only when all documents are selected; an empty list
        // counts as all selected.
        boolean istrue = true;
        for (int i=0;i<mListTemp.size();i++){
            if (!mListTemp.get(i).isSelectSS){
                istrue = false;
            }
        }
        if (istrue){
            ck.setChecked(true);
            tv_allSelect.setText("全不选");
        }

        rl_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all sets every document to the opposite of the box's current state and
                // refreshes the list.
                if (ck.isChecked()) {
                    ck.setChecked(false);
                    tv_allSelect.setText("全选");
                    for (int i = 0; i < mListTemp.size(); i++) {
                        mListTemp.get(i).isSelectSS = false;
                    }
                } else {
                    ck.setChecked(true);
                    tv_allSelect.setText("全不选");
                    for (int i = 0; i < mListTemp.size(); i++) {
                        mListTemp.get(i).isSelectSS = true;
                    }
                }
                packListInfoDocnoAdapter.notifyDataSetChanged();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer docnosBuff = new StringBuffer();
                final StringBuffer selectTaskId = new StringBuffer();
                boolean isTrue = false;
                // Collects the numbers of all selected documents and, separately, the ids of
                // selected ones still in state "0" that must be received first.
                for (int i=0;i<mListTemp.size();i++){
                    if (mListTemp.get(i).isSelectSS){
                        docnosBuff.append(mListTemp.get(i).docno);
                        docnosBuff.append(",");
                        if (StringUtil.isSame(mListTemp.get(i).state,"0")){
                            selectTaskId.append(mListTemp.get(i).id);
                            selectTaskId.append(",");
                        }
                        isTrue = true;
                    }
                }

                if (!isTrue){
                    ToastUtil.showToast("还未选择任何过滤的哦！");
                }else {
                    // When some selected documents are not received yet, an alert asks first: its
                    // cancel button, labelled 是, receives them; its confirm button, 否, only closes
                    // the alert and leaves the filter dialog open.
                    if (!StringUtil.isEmpty(selectTaskId.toString())){
                        new SweetAlertDialog(ExamineGoodsInfoUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("当前选择的单据中有未领取的，是否直接领取并开始?")
                                .setCancelText("是")
                                .setConfirmText("否")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(final SweetAlertDialog sDialog) {
                                        getCheckingWmsActionBatchRecieveCheckWmsTask(selectTaskId.toString(), new IGetBatchRecieveCheckWmsTask() {
                                            @Override
                                            public void sucess() {
                                                // After a successful receive every selected document
                                                // is marked state "2" locally, then the label and
                                                // the detail lines are refreshed and both dialogs
                                                // close.
                                                for (int i=0;i<mListTemp.size();i++){
                                                    if (mListTemp.get(i).isSelectSS){
                                                        mListTemp.get(i).state = "2";
                                                    }
                                                }
                                                tv_docno_search.setText(docnosBuff);
                                                getCheckingWmsActionGetCheckDetail();
                                                if (dialogHandle != null && dialogHandle.isShowing() && !ExamineGoodsInfoUpdateActivity.this.isFinishing()) {
                                                    dialogHandle.dismiss();
                                                }
                                                sDialog.dismiss();
                                            }
                                        });

                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(final SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                })
                                .show();
                    }else {
                        // With no document left to receive, the selection is applied right away:
                        // label updated, details reloaded, dialog closed.
                        tv_docno_search.setText(docnosBuff);
                        getCheckingWmsActionGetCheckDetail();
                        if (dialogHandle != null && dialogHandle.isShowing() && !ExamineGoodsInfoUpdateActivity.this.isFinishing()) {
                            dialogHandle.dismiss();
                        }
                    }
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the ticks made in the dialog by resetting each flag from the
                // document numbers still in the filter label.
                String[] docnos = tv_docno_search.getText().toString().split(",");
                for (int i=0;i<mListTemp.size();i++){
                    boolean isTrue = false;
                    for (int j=0;j<docnos.length;j++){
                        if (StringUtil.isSame(mListTemp.get(i).docno,docnos[j])){
                            isTrue = true;
                        }
                    }
                    mListTemp.get(i).isSelectSS = isTrue;
                }
                if (dialogHandle != null && dialogHandle.isShowing() && !ExamineGoodsInfoUpdateActivity.this.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Details are reloaded only when the photo screen returns code 3 or the image viewer
        // returns code 11; other results change nothing.
        if (requestCode==199&&resultCode==3){
            getCheckingWmsActionGetCheckDetail();
        }else if (requestCode==198&&resultCode==11){
            getCheckingWmsActionGetCheckDetail();
        }
    }

    public void isAllStockOutInspection(){
    }

}
