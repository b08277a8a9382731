/*
 * Runs the goods-inspection screen for one outbound document. It loads the document's lines, its
 * warehouse list and a summary row from the ERP server, then lets the worker count items by
 * hardware scan, typed code or quantity edit, and finally saves progress or submits the
 * inspection. mListTemp holds every line of the current load and feeds matching, totals and the
 * upload payload; mList is the filtered, reordered subset shown in lv, and setAllNumsIntoSelectPag
 * rebuilds it from whidSelect and the status filter tag. Each accepted scan lowers a line's
 * picknullqty (pending pieces) by one, derives checkqty as qty minus picknullqty, re-sorts, and
 * checks whether every piece is done, which opens a completion dialog or submits at once. Each
 * server action has its own DefaultHttpCallback subclass, and isButtonClick keeps a second save or
 * submit from starting while one is in flight.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.mobstat.StatService;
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
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.utils.VendorCoderuleUtils;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wms.task.examine_goods.adapter.ExamineGoodsInfoAdapter;
import com.synetec.wms.task.examine_goods.adapter.ExamineGoodsInfoHlvAdapter;
import com.synetec.wms.task.examine_goods.modle.ExamineGoodsInfoModle;
import com.synetec.wms.task.examine_goods.modle.LogisticsPrintModle;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inspection information
 */
public class ExamineGoodsInfoActivity extends BaseActivity implements OnClickListener, AdapterView.OnItemClickListener, ExamineGoodsInfoAdapter.ExamineGoodsOnClick {
    /**
     * Shows the delivery area from the summary row; it is overwritten with the typed name only
     * after SalSaleAction.UpdateDeliveryarea succeeds.
     */
    TextView tv_workAdress;
    LinearLayout lr_scan;

    TextView title;
    TextView tv_pullTime;
    TextView tv_cusName;
    TextView tv_yetGoods;
    TextView tv_aduitAll;
    LinearLayout lr_aduitTask;
    HorizontalListView hLv;
    /**
     * Look-back window sent as the days request parameter. It starts at "3", and the time popup
     * sets it to "1", "3", "7" or "30" before refetching.
     */
    String days = "3";
    ListView lv;
    SharedPreferencesHelper sp;
    /**
     * Summary row taken from the first entry of the "total" table on a successful full load.
     * printLogistics reads customer, logistics and document fields from it and refuses to print
     * while it is still null.
     */
    ExamineGoodsInfoModle examineGoodsInfoModle;
    ExamineGoodsInfoHlvAdapter examineGoodsInfoHlvAdapter;
    /**
     * Warehouse entries for the horizontal strip. Index 0 is always a synthetic entry with an
     * empty whid that stands for all warehouses.
     */
    List<Object> mListHlv = new ArrayList<>();
    /**
     * Rows currently displayed by examineGoodsInfoAdapter. They are a filtered and reordered
     * subset of mListTemp holding the same objects, so a count changed through one list is seen
     * through the other.
     */
    List<Object> mList = new ArrayList<>();
    /**
     * Every line of the last pending-lines load. Scan matching, the bottom counters, the
     * completion check and the save/submit payload all read this list. Loads made while tag is 3
     * leave it untouched, so viewing completed lines does not discard local pending counts.
     */
    List<Object> mListTemp = new ArrayList<>();
    RelativeLayout rl_hlv;
    /**
     * Scan normalisation mode read from shared preferences. 2 derives keys through
     * Constant.getBarcode and Constant.confirmPick, 1 trims three characters off the raw-code key,
     * and any other value compares the raw-code key as is.
     */
    int isScanCutCode;
    TextView tv_save;
    LinearLayout lr_startTask;
    /**
     * Becomes true after a successful submit, so back() then closes the screen without asking to
     * save.
     */
    boolean isYetAduit;
    /**
     * Re-entry guard for save and submit. Callers clear it before getAduitOrSave, and both
     * callbacks of GetAduitOrSave set it back to true, so a tap in between only shows a toast.
     */
    public boolean isButtonClick = true;
    /**
     * Set once any quantity is changed locally by a scan or an edit. Together with isYetAduit it
     * decides whether back() asks to save.
     */
    boolean isClick;
    ExamineGoodsInfoAdapter examineGoodsInfoAdapter;
    TextView tv_aduit;
    /**
     * Warehouse filter for setAllNumsIntoSelectPag. An empty or null value disables the filter,
     * and each full load resets it to the synthetic all-warehouses entry.
     */
    String whidSelect;
    EditText et_search;
    TextView tv_timeCut;
    SelectPicPopupWindow04 menuWindow;
    /**
     * Input of the work-area dialog. The scan callback in onResume writes codes here instead of
     * matching them while that dialog is showing.
     */
    EditText et_numsWork;

    /**
     * Kept in a field, unlike the quantity dialog, so the scan callback can test whether it is
     * showing.
     */
    Dialog dialogHandleWork;
    /**
     * Most recent confirmation dialog from showMyDialog. Each call overwrites it, and a successful
     * submit dismisses it before offering the print prompt.
     */
    Dialog dialogHandleExamine;
    /**
     * One player is reused for the bundled cue sounds. setVoice releases it and creates a new one
     * per cue, and onDestroy releases it.
     */
    MediaPlayer mediaPlayer;

    /**
     * Options of the status popup. The chosen index is stored directly in tag, so the option order
     * must match the tag values 0 to 3.
     */
    List<Object> mListTempPup = new ArrayList<>();
    /**
     * Status filter: 0 unfinished, 1 not inspected, 2 in progress, 3 completed. Besides filtering
     * locally, the value 3 alone switches the request's checkstate to "1" and stops load handlers
     * from replacing mListTemp.
     */
    int tag = 0;
    List<Object> listTemps = new ArrayList<>();

    /**
     * Document number received in the "docno" extra and used as the search keyword. A salBillCode
     * in a load response replaces it, and it is later sent as billCode on save or submit.
     */
    public String docno;
    /**
     * Entry mode from the "tag" extra. 1 opens the inspection layout directly, other values let
     * stateDocno pick the layout, and 2 also makes a successful submit complete the linked task.
     */
    public int tagDocno;
    public String stateDocno;
    public String taskId;
    /**
     * Sale id from the summary row, sent with the work-area update. It stays empty until a load
     * returns a total row.
     */
    String saleId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_goods_info);

        //get parameter;
        docno = getIntent().getStringExtra("docno");
        // A missing "tag" extra defaults to 1, which selects the direct inspection layout in
        // setStateTypeLayout.
        tagDocno = getIntent().getIntExtra("tag", 1);
        stateDocno = getIntent().getStringExtra("state");
        taskId = getIntent().getStringExtra("taskId");

        //Initialize the print tool class, if have a printer, must add;
        BillsAndWifiPrintConnUpdateUtils.getInstence().setBuleTooUtils(this);
        //init Initialize
        initView();
    }


    /**
     * Initialize
     */
    public void initView() {
        sp = new SharedPreferencesHelper(this);
        // The scan mode is read only here, so a changed preference takes effect only when the
        // screen is created again.
        isScanCutCode = sp.getInt("isScanCutCode");
        title = (TextView) findViewById(com.synetec.common.R.id.title);
        title.setText("验货");

        lr_scan = (LinearLayout) findViewById(R.id.lr_scan);
        tv_pullTime = (TextView) findViewById(R.id.tv_pullTime);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_timeCut = (TextView) findViewById(R.id.tv_timeCut);
        et_search.setHint("请扫描单据二维码、条码");
        lr_startTask = (LinearLayout) findViewById(R.id.lr_startTask);
        lr_aduitTask = (LinearLayout) findViewById(R.id.lr_aduitTask);
        tv_cusName = (TextView) findViewById(R.id.tv_cusName);
        tv_workAdress = (TextView) findViewById(R.id.tv_workAdress);
        tv_yetGoods = (TextView) findViewById(R.id.tv_yetGoods);
        findViewById(R.id.rl_back).setOnClickListener(this);

        findViewById(R.id.lr_pullTime).setOnClickListener(this);
        findViewById(R.id.img_edit_workAdress).setOnClickListener(this);
        findViewById(R.id.tv_logisticsPrint).setOnClickListener(this);
        tv_timeCut.setOnClickListener(this);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_aduit = (TextView) findViewById(R.id.tv_aduit);
        tv_aduitAll = (TextView) findViewById(R.id.tv_aduitAll);
        tv_save.setOnClickListener(this);
        tv_aduit.setOnClickListener(this);
        tv_aduitAll.setOnClickListener(this);
        findViewById(R.id.tv_startTask).setOnClickListener(this);

        //Warehouse selection;
        rl_hlv = (RelativeLayout) findViewById(R.id.rl_hlv);
        hLv = (HorizontalListView) findViewById(R.id.hLv);
        hLv.setOnItemClickListener(this);
        examineGoodsInfoHlvAdapter = new ExamineGoodsInfoHlvAdapter(this, mListHlv);
        hLv.setAdapter(examineGoodsInfoHlvAdapter);

        //View only;
        lv = (ListView) findViewById(R.id.lv);
        examineGoodsInfoAdapter = new ExamineGoodsInfoAdapter(this, mList);
        examineGoodsInfoAdapter.setExamineGoodsOnClick(this);
        lv.setAdapter(examineGoodsInfoAdapter);

        // Matches the initial tag of 0, which is the unfinished filter.
        tv_pullTime.setText("未完成");

        //"audit all" only for specific accounts;
        if (StringUtil.isSame(mUser.rentid, "91453") || StringUtil.isSame(mUser.rentid, "50149")) {
            tv_aduitAll.setVisibility(View.VISIBLE);
        } else {
            tv_aduitAll.setVisibility(View.GONE);
        }

        //listen to the data change;
        setSearchDatas();

        //request data;
        getStockOutActionGetStkOutInspectionRecord(new IListIsData() {
            @Override
            public void sucess() {

            }

            @Override
            public void failue() {
                // tag must change before the second request, because the request reads it to
                // choose checkstate and the response handler reads it to decide whether mListTemp
                // is replaced.
                tag = 3;
                getStockOutActionGetStkOutInspectionRecord(new IListIsData() {
                    @Override
                    public void sucess() {
                        rl_hlv.setVisibility(View.GONE);
                        tv_save.setVisibility(View.GONE);
                        tv_aduit.setVisibility(View.GONE);
                        tv_pullTime.setText("已验货");
                    }

                    @Override
                    public void failue() {
                        tag = 1;
                        rl_hlv.setVisibility(View.VISIBLE);
                        tv_save.setVisibility(View.VISIBLE);
                        tv_aduit.setVisibility(View.VISIBLE);
                        // mListTemp was cleared by the failed load, so this re-filter leaves the
                        // list empty and only refreshes the counters.
                        setAllNumsIntoSelectPag();

                        ToastUtil.showmToast(ExamineGoodsInfoActivity.this, "没有数据！");
                    }
                });
            }
        });

        //set different layout;
        setStateTypeLayout();

    }

    /**
     * Listening to scaninput;
     */
    public void setSearchDatas() {
        // editSearchKey comes from BaseActivity. Its result string is passed as both the parsed
        // and the raw code, so a typed code goes through the same matching as a scan whose parsed
        // and raw values are equal.
        editSearchKey(this, et_search, new BaseResult() {
            @Override
            public void sucess(Object ob) {
                setScanDatas(ob.toString(), ob.toString());
            }

            @Override
            public void failue() {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the audit branch uses this flag.
        boolean isAllConfirm = true;
        switch (view.getId()) {
            case R.id.rl_back://return;
                back();
                break;

            case R.id.lr_pullTime://singleSelect;
                // The option list is rebuilt on every open. Selecting position p sets tag to p and
                // relabels the status field.
                mListTempPup.clear();
                mListTempPup.add("未完成");
                mListTempPup.add("未验货");
                mListTempPup.add("验货中");
                mListTempPup.add("已验货");
                menuWindow = new SelectPicPopupWindow04(ExamineGoodsInfoActivity.this, 3, mListTempPup, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        tv_pullTime.setText(mListTempPup.get(position).toString());
                        // Only the completed option, position 3, calls the server, with a null
                        // callback so a failure shows the server message. The other options only
                        // re-filter mListTemp locally, because they all share checkstate "0".
                        tag = position;
                        if (tag == 3) {//Completed;
                            rl_hlv.setVisibility(View.GONE);
                            tv_save.setVisibility(View.GONE);
                            tv_aduit.setVisibility(View.GONE);
                            getStockOutActionGetStkOutInspectionRecord(null);
                        } else {
                            rl_hlv.setVisibility(View.VISIBLE);
                            tv_save.setVisibility(View.VISIBLE);
                            tv_aduit.setVisibility(View.VISIBLE);
                            setAllNumsIntoSelectPag();
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                //Show the window;
                menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.tv_timeCut://data selection;
                listTemps.clear();
                listTemps.add("近一天");
                listTemps.add("近三天");
                listTemps.add("近七天");
                listTemps.add("近一月");
                // Positions 0 to 3 map to 1, 3, 7 and 30 days. The refetch uses the Days variant,
                // which keeps local counts for products that are still present.
                SelectPicPopupWindow04 menuWindow1 = new SelectPicPopupWindow04(ExamineGoodsInfoActivity.this, 3, listTemps, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        tv_timeCut.setText(listTemps.get(position).toString());
                        switch (position) {
                            case 0:
                                days = "1";
                                getStockOutActionGetStkOutInspectionRecordDays();
                                break;

                            case 1:
                                days = "3";
                                getStockOutActionGetStkOutInspectionRecordDays();
                                break;

                            case 2:
                                days = "7";
                                getStockOutActionGetStkOutInspectionRecordDays();
                                break;

                            case 3:
                                days = "30";
                                getStockOutActionGetStkOutInspectionRecordDays();
                                break;

                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
                //Show the window;
                menuWindow1.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.tv_save:
                //click save;
                showMyDialog(3);
                break;

            case R.id.tv_aduit:
                //audit only when every item has been fully inspected;
                for (int i = 0; i < mListTemp.size(); i++) {
                    if (MyIntegerUtils.parseDouble(((ExamineGoodsInfoModle) mListTemp.get(i)).picknullqty) > 0) {
                        isAllConfirm = false;
                    }
                }
                if (!isAllConfirm) {
                    showMyDialog(2);
                } else {
                    // The flag is cleared before the request, so a second tap during the call only
                    // shows a toast.
                    if (isButtonClick) {
                        isButtonClick = false;
                        getAduitOrSave(2, false);
                    } else {
                        ToastUtil.showmToast(this, "请求太快啦，正在玩命请求数据哦！");
                    }
                }

                break;

            case R.id.tv_logisticsPrint://print logistics;
                // When allowLogisticsLabel is missing from AppContext, printing is allowed. Only
                // the exact value "0" requires every line in mListTemp to have zero pending pieces
                // first; one line with 1 pending blocks printing.
                boolean isCanPrintLogistics = true;//Allow to print logistics;
                String allow;
                if (AppContext.getInstance().get("allowLogisticsLabel") != null) {
                    allow = AppContext.getInstance().get("allowLogisticsLabel").toString();
                } else {
                    allow = "1";//default: allow printing logistics;
                }
                if (StringUtil.isSame(allow, "0")) {
                    for (int i = 0; i < mListTemp.size(); i++) {
                        ExamineGoodsInfoModle examineGoodsInfoModle = (ExamineGoodsInfoModle) mListTemp.get(i);
                        if (MyIntegerUtils.parseDouble(examineGoodsInfoModle.picknullqty) > 0) {
                            isCanPrintLogistics = false;
                            break;
                        }
                    }
                }
                if (isCanPrintLogistics) {
                    printLogistics();
                } else {
                    ToastUtil.showToast("未完成验货不允许打印物流标签。");
                }
                break;

            case R.id.tv_startTask://submit;
                // Marks the task as started on the server. On success the callback switches the
                // layout to the started state.
                getTaskActionUpdateTaskState();
                break;

            case R.id.img_edit_workAdress://edit work area;
                showEditWorkDialog();
                break;

            // The audit-all path skips the pending-piece check. getAduitOrSave then sends each
            // line's full qty instead of its checked quantity.
            case R.id.tv_aduitAll://verify;all;
                if (isButtonClick) {
                    isButtonClick = false;
                    getAduitOrSave(2, true);
                } else {
                    ToastUtil.showmToast(this, "请求太快啦，正在玩命请求数据哦！");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Asks only when something was changed locally and no submit has succeeded. In dialog type 4,
     * "no" closes without saving and "yes" saves, and a successful save closes the screen.
     */
    public void back() {
        if (isClick && !isYetAduit) {
            showMyDialog(4);
        } else {
            finish();
        }
    }

    /**
     * tagDocno 1 always shows the inspection panels. Otherwise stateDocno "2" shows only the start
     * button and "3" shows the scan and audit panels; any other value leaves the visibilities as
     * the layout defines them. lr_scan visibility later decides whether scans are accepted and is
     * passed to the adapter through getTopParamt.
     */
    public void setStateTypeLayout() {
        if (tagDocno == 1) {
            lr_startTask.setVisibility(View.GONE);
            lr_aduitTask.setVisibility(View.VISIBLE);
            lr_scan.setVisibility(View.VISIBLE);
        } else {
            switch (stateDocno) {

                case "2"://Not started;
                    lr_startTask.setVisibility(View.VISIBLE);
                    lr_aduitTask.setVisibility(View.GONE);
                    lr_scan.setVisibility(View.GONE);
                    break;

                case "3"://started;
                    lr_startTask.setVisibility(View.GONE);
                    lr_aduitTask.setVisibility(View.VISIBLE);
                    lr_scan.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //connect;
        BillsAndWifiPrintConnUpdateUtils.getInstence().onResume();

        // The scanner broadcast is registered on every resume and unregistered in onPause, so only
        // the foreground screen receives scans. A scan counts only when both the scan and audit
        // panels are visible, which rules out the start-only state. While the work-area dialog is
        // open, the code fills its field instead of being matched.
        Common.getInstance(this).registerScandBroadCast(new ResultCallback2() {
            @Override
            public void sucess(String code, String barcodePIDStr, String pkNums, String originalCode) {//code: scanned data; originalCode: raw data;
                if (lr_scan.getVisibility() == View.VISIBLE && lr_aduitTask.getVisibility() == View.VISIBLE) {
                    if (dialogHandleWork != null) {
                        if (dialogHandleWork.isShowing() && !ExamineGoodsInfoActivity.this.isFinishing()) {
                            //set the related location to code;
                            et_numsWork.setText(code);
                        } else {
                            et_search.setText(code);
                            setScanDatas(code, originalCode);
                        }
                    } else {
                        et_search.setText(code);
                        setScanDatas(code, originalCode);
                    }
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2();
    }

    /**
     * Marks exactly the tapped entry as selected and stores its whid. Tapping index 0, the
     * synthetic all entry, stores an empty whid and so turns the warehouse filter off. The list is
     * then re-filtered locally without a request.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// Warehouse switching monitoring-->position: location in ListView
        for (int i = 0; i < mListHlv.size(); i++) {
            ExamineGoodsInfoModle examineGoodsInfoModle = (ExamineGoodsInfoModle) mListHlv.get(i);
            if (position == i) {
                examineGoodsInfoModle.isSelect = true;
                whidSelect = examineGoodsInfoModle.whid;
            } else {
                examineGoodsInfoModle.isSelect = false;
            }
        }
        examineGoodsInfoHlvAdapter.notifyDataSetChanged();
        setAllNumsIntoSelectPag();
    }

    /**
     * Load inspection information;
     * keywords	string	Order number
     * checkstate	string	check status; 0 not verified; 1 complete verification
     * days	string	Closest days
     */
    public void getStockOutActionGetStkOutInspectionRecord(final IListIsData iListIsData) {
        // Both load methods build the same request. checkstate is "1" only when tag is 3, so the
        // unfinished, not-inspected and in-progress views receive the same server data and differ
        // only in local filtering. iListIsData may be null, and the handler then shows the failure
        // message itself.
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutAction.GetStkOutInspectionRecord", mUser.rentid);
        paramats.setParameter("keywords", docno);
        if (tag == 3) {
            paramats.setParameter("checkstate", "1");
        } else {
            paramats.setParameter("checkstate", "0");
        }
        paramats.setParameter("days", days);
        new ApiCaller2(new GetStockOutActionGetStkOutInspectionRecord(this, iListIsData)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Lets initView chain fallback loads. Neither method carries data, because the handler writes
     * its results straight into the activity's lists.
     */
    public interface IListIsData {
        public void sucess();

        public void failue();

    }

    /**
     * Handles a full reload. It replaces lines, warehouses and totals, seeds local counts from the
     * server, and then reports to the optional IListIsData.
     */
    private class GetStockOutActionGetStkOutInspectionRecord extends DefaultHttpCallback {
        IListIsData iListIsData;

        public GetStockOutActionGetStkOutInspectionRecord(Context context, IListIsData iListIsData) {
            super(context);
            this.iListIsData = iListIsData;
        }

        @Override
        public void onResponseSuccess(String result) {
            // Prepares the speech engine on every response, so the cue sounds of later scans have
            // an engine ready.
            setBaiDuInstence();//init instencebaidu;
            dismissLoadDialog();
            // The warehouse strip and the displayed rows are always rebuilt. mListTemp is kept
            // when tag is 3 so that fetching completed lines does not throw away the pending lines
            // and their counts.
            mListHlv.clear();
            mList.clear();
            if (tag != 3) {
                mListTemp.clear();
            }
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            List<ExamineGoodsInfoModle> list;
            List<ExamineGoodsInfoModle> listWarehouse;
            List<ExamineGoodsInfoModle> listTotal;
            if (person != null) {
                // The response carries three tables: "table" for document lines, "whlist" for
                // warehouses and "total" for a single summary row.
                list = person.getPersons("table", ExamineGoodsInfoModle.class);
                listWarehouse = person.getPersons("whlist", ExamineGoodsInfoModle.class);
                listTotal = person.getPersons("total", ExamineGoodsInfoModle.class);
                String salBillCode = person.getDataFieldValue("salBillCode");
                if (!StringUtil.isEmpty(salBillCode)) {
                    docno = salBillCode;
                    title.setText("验货[" + salBillCode + "]");
                } else {
                    title.setText("验货[" + docno + "]");
                }

                if (list != null && list.size() != 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // The server's inspectionqty and inspectionPendingqty become the local
                        // checkqty and picknullqty. Because mListTemp was cleared, every full
                        // reload replaces unsaved local counts with the server's values.
                        list.get(i).checkqty = list.get(i).inspectionqty;
                        list.get(i).picknullqty = list.get(i).inspectionPendingqty;
                        // Timestamps arrive as MM/dd/yyyy HH:mm:ss and are compared by their
                        // yyyy-MM-dd part. A stamp from today becomes the today label plus HH:mm,
                        // yesterday and the day before get their own labels, and older stamps
                        // become MM-dd HH:mm. For example, yesterday at 14:07 becomes the
                        // yesterday label followed by "14:07".
                        if (!StringUtil.isEmpty(list.get(i).inspectiondate)) {
                            String dateUpdate = MyTimeUtils.dateToString(MyTimeUtils.stringToDate(list.get(i).inspectiondate, "MM/dd/yyyy HH:mm:ss"), "yyyy-MM-dd");
                            if (StringUtil.isSame(MyTimeUtils.getTime1(), dateUpdate)) {
                                list.get(i).inspectiondate = "今天 " + MyTimeUtils.dateToString(MyTimeUtils.stringToDate(list.get(i).inspectiondate, "MM/dd/yyyy HH:mm:ss"), "HH:mm");
                            } else if (StringUtil.isSame(MyTimeUtils.getOld1Datas(), dateUpdate)) {
                                list.get(i).inspectiondate = "昨天 " + MyTimeUtils.dateToString(MyTimeUtils.stringToDate(list.get(i).inspectiondate, "MM/dd/yyyy HH:mm:ss"), "HH:mm");
                            } else if (StringUtil.isSame(MyTimeUtils.getOld2Datas(), dateUpdate)) {
                                list.get(i).inspectiondate = "前天 " + MyTimeUtils.dateToString(MyTimeUtils.stringToDate(list.get(i).inspectiondate, "MM/dd/yyyy HH:mm:ss"), "HH:mm");
                            } else {
                                list.get(i).inspectiondate = MyTimeUtils.dateToString(MyTimeUtils.stringToDate(list.get(i).inspectiondate, "MM/dd/yyyy HH:mm:ss"), "MM-dd HH:mm");
                            }
                        }
                    }
                    mList.addAll(list);
                    if (tag != 3) {
                        mListTemp.addAll(mList);
                    }
                }

                // A synthetic entry with an empty whid goes to index 0 and is selected, and
                // whidSelect is reset to empty. Every full load therefore clears the warehouse
                // filter.
                ExamineGoodsInfoModle examineGoodsInfoModle = new ExamineGoodsInfoModle();
                examineGoodsInfoModle.whid = "";
                examineGoodsInfoModle.whname = "全部";
                if (listWarehouse == null) {
                    listWarehouse = new ArrayList<>();
                }
                listWarehouse.add(0, examineGoodsInfoModle);

                if (listWarehouse != null && listWarehouse.size() != 0) {
                    listWarehouse.get(0).isSelect = true;
                    whidSelect = listWarehouse.get(0).whid;
                    mListHlv.addAll(listWarehouse);
                }
                // Only the first total row is used. setBottomDatas stores it as the print source,
                // fills the customer and area labels, and recounts the inspected lines.
                if (listTotal != null && listTotal.size() != 0) {
                    setBottomDatas(listTotal.get(0));
                }
            } else {
                ToastUtil.showToast(ExamineGoodsInfoActivity.this, getString(R.string.server_error));
            }
            examineGoodsInfoAdapter.getTopParamt(lr_scan.getVisibility() == View.VISIBLE);
            examineGoodsInfoAdapter.notifyDataSetChanged();
            examineGoodsInfoHlvAdapter.notifyDataSetChanged();
            // Outside the completed view this re-filters, then runs the completion check. That
            // check can open the completion dialog right after loading when every line already has
            // zero pending pieces. setScanDatas(null) then sorts untouched lines to the top and
            // finished lines to the bottom.
            if (tag != 3) {
                setAllNumsIntoSelectPag();
                isAllStockOutInspection();
                setScanDatas(null);
            }
            // The callback runs last, after every list and adapter has been updated.
            if (iListIsData != null) {
                iListIsData.sucess();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            setBaiDuInstence();//init instencebaidu;
            dismissLoadDialog();
            mList.clear();
            if (tag != 3) {
                mListTemp.clear();
            }
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            examineGoodsInfoHlvAdapter.notifyDataSetChanged();
            examineGoodsInfoAdapter.getTopParamt(lr_scan.getVisibility() == View.VISIBLE);
            examineGoodsInfoAdapter.notifyDataSetChanged();
            title.setText("验货[" + docno + "]");
            if (iListIsData != null) {
                iListIsData.failue();
            } else {
                if (person != null) {
                    ToastUtil.showToast(ExamineGoodsInfoActivity.this, person.Message);
                } else {
                    ToastUtil.showToast(ExamineGoodsInfoActivity.this, getString(R.string.server_error));
                }
            }
        }
    }

    /**
     * Load inspection information for the selected number of days (1/3/7/30);
     * keywords	string	Order number
     * checkstate	string	check status; 0 not verified; 1 complete verification
     * days	string	Closest days
     */
    public void getStockOutActionGetStkOutInspectionRecordDays() {
        // Builds the same request as getStockOutActionGetStkOutInspectionRecord; only the response
        // handling differs.
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutAction.GetStkOutInspectionRecord", mUser.rentid);
        paramats.setParameter("keywords", docno);
        if (tag == 3) {
            paramats.setParameter("checkstate", "1");
        } else {
            paramats.setParameter("checkstate", "0");
        }
        paramats.setParameter("days", days);
        new ApiCaller2(new GetStockOutActionGetStkOutInspectionRecordDays(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Handles a refetch after the time window changes. Local entries are kept for products still
     * returned, while the warehouse strip, totals and sort order are left as they were.
     */
    private class GetStockOutActionGetStkOutInspectionRecordDays extends DefaultHttpCallback {

        public GetStockOutActionGetStkOutInspectionRecordDays(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            setBaiDuInstence();//init instencebaidu;
            dismissLoadDialog();
            mList.clear();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                List<ExamineGoodsInfoModle> list = person.getPersons("table", ExamineGoodsInfoModle.class);
                String salBillCode = person.getDataFieldValue("salBillCode");
                // This must run before mListTemp is cleared, because setListDatas reads mListTemp
                // to find the local entries to carry over.
                setListDatas(list);
                if (tag != 3) {
                    mListTemp.clear();
                }
                if (!StringUtil.isEmpty(salBillCode)) {
                    docno = salBillCode;
                    title.setText("验货[" + salBillCode + "]");
                } else {
                    title.setText("验货[" + docno + "]");
                }
                if (list != null && list.size() != 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // Only rows with a null checkqty are seeded from the server's quantities.
                        // Rows whose checkqty is already set, such as entries carried over from
                        // mListTemp, keep their local counts.
                        if (list.get(i).checkqty == null) {
                            list.get(i).checkqty = list.get(i).inspectionqty;
                            list.get(i).picknullqty = list.get(i).inspectionPendingqty;
                        }
                        // Any exception while parsing or reformatting leaves that row's date text
                        // as it was, and the loop moves on to the next row.
                        if (!StringUtil.isEmpty(list.get(i).inspectiondate)) {
                            try {
                                String dateUpdate = MyTimeUtils.dateToString(MyTimeUtils.stringToDate(list.get(i).inspectiondate, "MM/dd/yyyy HH:mm:ss"), "yyyy-MM-dd");
                                if (StringUtil.isSame(MyTimeUtils.getTime1(), dateUpdate)) {
                                    list.get(i).inspectiondate = "今天 " + MyTimeUtils.dateToString(MyTimeUtils.stringToDate(list.get(i).inspectiondate, "MM/dd/yyyy HH:mm:ss"), "HH:mm");
                                } else if (StringUtil.isSame(MyTimeUtils.getOld1Datas(), dateUpdate)) {
                                    list.get(i).inspectiondate = "昨天 " + MyTimeUtils.dateToString(MyTimeUtils.stringToDate(list.get(i).inspectiondate, "MM/dd/yyyy HH:mm:ss"), "HH:mm");
                                } else if (StringUtil.isSame(MyTimeUtils.getOld2Datas(), dateUpdate)) {
                                    list.get(i).inspectiondate = "前天 " + MyTimeUtils.dateToString(MyTimeUtils.stringToDate(list.get(i).inspectiondate, "MM/dd/yyyy HH:mm:ss"), "HH:mm");
                                } else {
                                    list.get(i).inspectiondate = MyTimeUtils.dateToString(MyTimeUtils.stringToDate(list.get(i).inspectiondate, "MM/dd/yyyy HH:mm:ss"), "MM-dd HH:mm");
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    mList.addAll(list);
                    if (tag != 3) {
                        mListTemp.addAll(mList);
                    }
                }
            } else {
                ToastUtil.showToast(ExamineGoodsInfoActivity.this, getString(R.string.server_error));
            }
            examineGoodsInfoAdapter.getTopParamt(lr_scan.getVisibility() == View.VISIBLE);
            examineGoodsInfoAdapter.notifyDataSetChanged();
            examineGoodsInfoHlvAdapter.notifyDataSetChanged();
            // Unlike the full load, this path never calls setScanDatas(null), so rows keep the
            // order setListDatas produced.
            if (tag != 3) {
                setAllNumsIntoSelectPag();
                isAllStockOutInspection();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            setBaiDuInstence();//init instencebaidu;
            dismissLoadDialog();
            mList.clear();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(ExamineGoodsInfoActivity.this, person.Message);
            } else {
                ToastUtil.showToast(ExamineGoodsInfoActivity.this, getString(R.string.server_error));
            }
            examineGoodsInfoHlvAdapter.notifyDataSetChanged();
            examineGoodsInfoAdapter.getTopParamt(lr_scan.getVisibility() == View.VISIBLE);
            examineGoodsInfoAdapter.notifyDataSetChanged();
            title.setText("验货[" + docno + "]");
        }
    }

    /**
     * Keeps the local (already edited) entries for products that are still in the new list;
     *
     * @param list
     */
    public void setListDatas(List<ExamineGoodsInfoModle> list) {

        // Matches by prodid. Example: the server returns A, B and C while mListTemp holds A', B'
        // and D'. The server's A and B are removed and the local A' and B' are appended, giving C,
        // A', B'; D' is dropped because the server no longer returns it. Each of the two nested
        // loops costs list size times mListTemp size.
        List<ExamineGoodsInfoModle> listTempFast = new ArrayList<>();
        List<ExamineGoodsInfoModle> listFast = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < mListTemp.size(); j++) {
                if (StringUtil.isSame(list.get(i).prodid, ((ExamineGoodsInfoModle) mListTemp.get(j)).prodid)) {
                    listFast.add(list.get(i));
                    break;
                }
            }
        }
        for (int i = 0; i < mListTemp.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (StringUtil.isSame(((ExamineGoodsInfoModle) mListTemp.get(i)).prodid, list.get(j).prodid)) {
                    listTempFast.add((ExamineGoodsInfoModle) mListTemp.get(i));
                    break;
                }
            }
        }
        list.removeAll(listFast);
        list.addAll(listTempFast);
    }

    /**
     * Description: Determine and process the correctness of scan code;
     */

    public void setScanDatas(String code, String originalCode) {
        // An empty code shows a toast and returns before any sound or vibration.
        if (StringUtil.isEmpty(code)) {
            ToastUtil.showToast("条形码不能为空");
            return;
        }

        boolean isCome = false;
        String toString = "";
        String toString1 = "";
        // Builds two candidate keys. Mode 2 uses Constant.getBarcode and Constant.confirmPick on
        // the parsed code. The other modes take both keys from Constant.getBarcodePCD on the raw
        // code, and mode 1 drops its last three characters when it is longer than three: a
        // 10-character key keeps its first 7 characters, while a 3-character key is kept whole.
        if (isScanCutCode == 2) {
            //remove barcode;
            String barcode = Constant.getBarcode(code);
            toString = barcode;
            toString1 = Constant.confirmPick(code, ExamineGoodsInfoActivity.this, true);

        } else if (isScanCutCode == 1) {
            toString = Constant.getBarcodePCD(originalCode);
            toString1 = Constant.getBarcodePCD(originalCode);
            //drop the last three characters;
            if (!StringUtil.isEmpty(toString) && toString.length() > 3) {
                toString = toString.substring(0, toString.length() - 3);
            }
            if (!StringUtil.isEmpty(toString1) && toString1.length() > 3) {
                toString1 = toString1.substring(0, toString1.length() - 3);
            }
        } else {//not filtering;
            toString = Constant.getBarcodePCD(originalCode);
            toString1 = Constant.getBarcodePCD(originalCode);
        }

        //Here, need to be lists of corresponding calculations;
        List<Object> list = mListTemp;
        ExamineGoodsInfoModle examineGoodsInfoModle;
        for (int j = 0; j < list.size(); j++) {
            // A line matches when either key equals its barcode, prodcode, prodid or qr_barcode,
            // when drowIsSame accepts the raw code, or when the vendor code rule result of the raw
            // code equals one of those four fields. In mode 2, prodcode, prodid and qr_barcode go
            // through replaceLine first, and prodid and qr_barcode also through subZeroAndDot. The
            // first matching line in list order is handled, and then the loop stops.
            examineGoodsInfoModle = (ExamineGoodsInfoModle) list.get(j);

            //compare;
            if (StringUtil.isSame(toString, examineGoodsInfoModle.barcode) || StringUtil.isSame(toString, isScanCutCode == 2 ? StringUtil.replaceLine(examineGoodsInfoModle.prodcode) : examineGoodsInfoModle.prodcode) || StringUtil.isSame(toString, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(examineGoodsInfoModle.prodid)) : examineGoodsInfoModle.prodid)
                    || StringUtil.isSame(toString, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(examineGoodsInfoModle.qr_barcode)) : examineGoodsInfoModle.qr_barcode)
                    || StringUtil.isSame(toString1, examineGoodsInfoModle.barcode) || StringUtil.isSame(toString1, isScanCutCode == 2 ? StringUtil.replaceLine(examineGoodsInfoModle.prodcode) : examineGoodsInfoModle.prodcode) || StringUtil.isSame(toString1, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(examineGoodsInfoModle.prodid)) : examineGoodsInfoModle.prodid)
                    || StringUtil.isSame(toString1, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(examineGoodsInfoModle.qr_barcode)) : examineGoodsInfoModle.qr_barcode)
                    || drowIsSame(originalCode, examineGoodsInfoModle)
                    || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), examineGoodsInfoModle.prodcode) || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), examineGoodsInfoModle.prodid) || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), examineGoodsInfoModle.qr_barcode) || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), examineGoodsInfoModle.barcode)
                    ) {
                isCome = true;
                // A line with state "1" was already inspected on the server. It gives the warning
                // cue and a long vibration and is moved to the top, and its count does not change.
                if (StringUtil.isSame(examineGoodsInfoModle.state, "1")) {//Completed;
                    //vibrate,voice;
                    setVoice("已验货");
                    VibratorUtil.Vibrate(ExamineGoodsInfoActivity.this, new long[]{200, 200, 200, 200, 200, 200}, false);
                    setScanDatas(examineGoodsInfoModle);
                    break;
                }
                // A pending count below 1 would go negative, so the scan is refused as over
                // quantity. Pending 0 gives -1 and pending 0.5 gives -0.5, and both take this
                // branch without changing the count.
                if (MyIntegerUtils.parseDouble(examineGoodsInfoModle.picknullqty) - 1 < 0) {//beyond;
                    //vibrate,voice;
                    setVoice("超量");
                    VibratorUtil.Vibrate(ExamineGoodsInfoActivity.this, new long[]{200, 200, 200, 200}, false);
                    setScanDatas(examineGoodsInfoModle);
                    break;
                }
                //vibrate,voice;
                if (MyIntegerUtils.parseDouble(examineGoodsInfoModle.picknullqty) - 1 == 0) {//Complete;
                    MobclickAgent.onEvent(ExamineGoodsInfoActivity.this, "examineScan_All", UmengparameterUtils.setParameter());//Umeng statistics;
                    StatService.onEvent(ExamineGoodsInfoActivity.this, "examineScan_All", "examineScan_All", 1, UmengparameterUtils.setParameter());
                    //complete;
                    setVoice("完成");
                    VibratorUtil.Vibrate(ExamineGoodsInfoActivity.this, new long[]{200, 200}, false);
                    examineGoodsInfoModle.picknullqty = MyDoubleUtils.sub(examineGoodsInfoModle.picknullqty, "1");//Scan+1;
                    setAllNumsIntoSelectPag();//Calculate data;
                    isClick = true;
                    setScanDatas(examineGoodsInfoModle);
                    isAllStockOutInspection();
                    break;
                }
                //add one;
                MobclickAgent.onEvent(ExamineGoodsInfoActivity.this, "examineScan_All", UmengparameterUtils.setParameter());//Umeng statistics;
                StatService.onEvent(ExamineGoodsInfoActivity.this, "examineScan_All", "examineScan_All", 1, UmengparameterUtils.setParameter());
                setVoice("加一");
                VibratorUtil.Vibrate(ExamineGoodsInfoActivity.this, new long[]{200, 200}, false);
                examineGoodsInfoModle.picknullqty = MyDoubleUtils.sub(examineGoodsInfoModle.picknullqty, "1");//Scan+1;
                setAllNumsIntoSelectPag();//Calculate data;
                isClick = true;
                setScanDatas(examineGoodsInfoModle);
                break;
            }
        }
        // No line matched, so only the error cue and vibration play and no data changes.
        if (!isCome) {
            setVoice("错误");
            VibratorUtil.Vibrate(ExamineGoodsInfoActivity.this, new long[]{200, 200, 200, 200, 200, 200}, false);
        }
    }

    /**
     * Drawings number processing;
     *
     * @param originalCode
     * @param examineGoodsInfoModle
     * @return
     */
    public boolean drowIsSame(String originalCode, ExamineGoodsInfoModle examineGoodsInfoModle) {
        // The isScanDrawingNumbers value in AppContext selects the comparison. "1" compares
        // drowingno with the raw code exactly. "2" splits drawingnumbers on commas and accepts any
        // piece equal to the raw code, so "X1,X2" matches "X2". Pieces are not trimmed, so "X1,
        // X2" yields " X2" and does not match "X2". A missing or other value always returns false.
        if (AppContext.getInstance().get("isScanDrawingNumbers") != null) {
            String typeScan = AppContext.getInstance().get("isScanDrawingNumbers").toString();
            if (StringUtil.isSame(typeScan, "1")) {//Drawing number;
                if (StringUtil.isSame(examineGoodsInfoModle.drowingno, originalCode)) {
                    return true;
                }
            } else if (StringUtil.isSame(typeScan, "2")) {//Drawing number BarCode;
                String[] stringDrawingnumbers = examineGoodsInfoModle.drawingnumbers.split(",");
                for (int i = 0; stringDrawingnumbers != null && i < stringDrawingnumbers.length; i++) {
                    if (StringUtil.isSame(stringDrawingnumbers[i], originalCode)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Update Single Data;
     *
     * @param examineGoodsInfoModleTemp
     */
    public void setScanDatas(ExamineGoodsInfoModle examineGoodsInfoModleTemp) {
        // With a line given, that line moves to index 0 of both lists so the most recent scan or
        // edit leads.
        if (examineGoodsInfoModleTemp != null) {
            //Order control;
            mListTemp.remove(examineGoodsInfoModleTemp);
            mList.remove(examineGoodsInfoModleTemp);
            mListTemp.add(0, examineGoodsInfoModleTemp);
            mList.add(0, examineGoodsInfoModleTemp);
        }

        //completed control;
        List<Object> listTemp = new ArrayList<>();
        List<Object> listTemp1 = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (MyIntegerUtils.parseDouble(((ExamineGoodsInfoModle) mList.get(i)).picknullqty) <= 0) {
                listTemp.add(mList.get(i));
            }
            if (MyIntegerUtils.parseDouble(((ExamineGoodsInfoModle) mList.get(i)).checkqty) <= 0) {
                listTemp1.add(mList.get(i));
            }
        }
        mList.removeAll(listTemp);
        mList.addAll(listTemp);
        mListTemp.removeAll(listTemp);
        mListTemp.addAll(listTemp);

        // Only the call without a line, made after a full load, also moves lines with zero checked
        // pieces to the front. A load holding P (2 of 5 checked), U (0 of 3) and C (none pending)
        // becomes U, P, C.
        if (examineGoodsInfoModleTemp == null) {
            mList.removeAll(listTemp1);
            mList.addAll(0, listTemp1);

            mListTemp.removeAll(listTemp1);
            mListTemp.addAll(0, listTemp1);
        }
        examineGoodsInfoAdapter.getTopParamt(lr_scan.getVisibility() == View.VISIBLE);
        examineGoodsInfoAdapter.notifyDataSetChanged();

        // Scrolls back to the first row after every reorder.
        lv.setSelection(0);//Scroll to specified position;
    }

    /**
     * After request network data, set the bottom data;
     *
     * @param examineGoodsInfoModleTemp
     */
    public void setBottomDatas(ExamineGoodsInfoModle examineGoodsInfoModleTemp) {
        // A non-null row also becomes the print source and supplies saleId, the customer and the
        // work area. With null, only the counter is refreshed.
        if (examineGoodsInfoModleTemp != null) {
            examineGoodsInfoModle = examineGoodsInfoModleTemp;
            saleId = examineGoodsInfoModleTemp.saleid;
            tv_cusName.setText(examineGoodsInfoModleTemp.custname);
            tv_workAdress.setText(examineGoodsInfoModleTemp.deliveryareaname);
        }
        String barcode = "";
        String checkqty = "";
        // Counts lines that are either state "1" or have checked pieces, and sums their checkqty
        // as strings starting from "". Lines with checkqty 2, 0 and 5, none of them state "1",
        // give 2 items and 7 pieces.
        for (int i = 0; i < mListTemp.size(); i++) {
            if (StringUtil.isSame(((ExamineGoodsInfoModle) mListTemp.get(i)).state, "1") || MyIntegerUtils.parseDouble(((ExamineGoodsInfoModle) mListTemp.get(i)).checkqty) > 0) {
                barcode = MyDoubleUtils.add(barcode, "1");
                checkqty = MyDoubleUtils.add(checkqty, ((ExamineGoodsInfoModle) mListTemp.get(i)).checkqty);
            }
        }
        tv_yetGoods.setText("验货：" + StringUtil.parseEmptyNumber(barcode) + "项" + StringUtil.parseEmptyNumber(checkqty) + "件");
    }

    /**
     * Calculate; Post based on Warehouse and grading;
     */
    public void setAllNumsIntoSelectPag() {
        // checkqty is recomputed as qty minus picknullqty for every line in mListTemp, not just
        // the visible ones, before filtering. For qty 5 with pending 2, checkqty is 3: tag 0 shows
        // the line unless it is state "1", tag 1 hides it because 3 is not 0, and tag 2 shows it.
        // No branch adds anything when tag is 3; the load handler fills that view instead.
        mList.clear();
        for (int i = 0; i < mListTemp.size(); i++) {
            ExamineGoodsInfoModle examineGoodsInfoModle = (ExamineGoodsInfoModle) mListTemp.get(i);
            examineGoodsInfoModle.checkqty = MyDoubleUtils.sub(examineGoodsInfoModle.qty, examineGoodsInfoModle.picknullqty);
            if (StringUtil.isEmpty(whidSelect) || StringUtil.isSame(examineGoodsInfoModle.whid, whidSelect)) {//only the selected warehouse;
                if (tag == 0) {//unfinished: filter has been checked;
                    if (!StringUtil.isSame(examineGoodsInfoModle.state, "1")) {
                        if (MyIntegerUtils.parseDouble(examineGoodsInfoModle.checkqty) <= MyIntegerUtils.parseDouble(examineGoodsInfoModle.qty))
                            mList.add(examineGoodsInfoModle);

                    }
                } else if (tag == 1) {//Not yet inspected, verification quantity is 0;
                    if (MyIntegerUtils.parseDouble(examineGoodsInfoModle.checkqty) == 0) {
                        mList.add(examineGoodsInfoModle);
                    }
                } else if (tag == 2) {//verifying;
                    if (!StringUtil.isSame(examineGoodsInfoModle.state, "1")) {
                        if (MyIntegerUtils.parseDouble(examineGoodsInfoModle.checkqty) > 0)
                            mList.add(examineGoodsInfoModle);
                    }
                }
            }
        }

        // Runs after the checkqty refresh so the counter reflects the new values.
        setBottomDatas(null);

        //adapter;
        examineGoodsInfoAdapter.getTopParamt(lr_scan.getVisibility() == View.VISIBLE);
        examineGoodsInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Determine if all inspections have been completed;
     */
    public void isAllStockOutInspection() {
        // Prompts only when no line has pending pieces and at least one line is not yet state "1".
        // A document the server already marks fully inspected does not prompt again. An empty
        // mListTemp gives 0 completed out of 0 lines, so it never prompts either.
        boolean isAllConfirm = true;
        int isCountComplite = 0;
        for (int i = 0; i < mListTemp.size(); i++) {
            ExamineGoodsInfoModle examineGoodsInfoModle = (ExamineGoodsInfoModle) mListTemp.get(i);
            if (StringUtil.isSame(examineGoodsInfoModle.state, "1")) {
                isCountComplite += 1;
            }
            if (MyIntegerUtils.parseDouble(examineGoodsInfoModle.picknullqty) > 0) {
                isAllConfirm = false;
            }
        }
        if (isAllConfirm && isCountComplite != mListTemp.size()) {//all pieces are accepted and not all items have been accepted;

            //these accounts submit directly;
            if (StringUtil.isSame(mUser.rentid, "91453") || StringUtil.isSame(mUser.rentid, "50149")) {
                if (isButtonClick) {
                    isButtonClick = false;
                    getAduitOrSave(2, false);
                } else {
                    ToastUtil.showmToast(ExamineGoodsInfoActivity.this, "请求太快啦，正在玩命请求数据哦！");
                }
            } else {
                showMyDialog(1);
            }
        }
    }

    /**
     * show myDialog;
     */
    public void showMyDialog(int tag) {
        // The parameter tag shadows the status-filter field and here means the dialog type. A new
        // dialog is built on every call and replaces dialogHandleExamine. Its width is 90 percent
        // of the display, so 1080 pixels give 972.
        dialogHandleExamine = new Dialog(this, R.style.Theme_Transparent);
        //Get the content view for setting dialog;
        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_goods_my, null);
        //Remove dialog title;
        dialogHandleExamine.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Set the view for the Dialog
        dialogHandleExamine.setContentView(mView);
        //Show the dialog;
        if (dialogHandleExamine != null && !dialogHandleExamine.isShowing() && !ExamineGoodsInfoActivity.this.isFinishing()) {
            dialogHandleExamine.show();
        }
        // Listeners are attached right after show(). Any click is handled later on the main
        // thread, so the buttons are wired before they can be used.
        lisnerItemMyDialog(mView, dialogHandleExamine, tag);
        //Get the screen display
        Display window = getWindowManager().getDefaultDisplay();
        //Set the properties of the Dialog and window
        WindowManager.LayoutParams params = dialogHandleExamine.getWindow().getAttributes();
        //Set the width of the window to 90% of the screen;
        params.width = (int) (window.getWidth() * 0.9);
        //Set the property to actually act on the window;
        dialogHandleExamine.getWindow().setAttributes(params);
    }

    /**
     * Clicking dialog button or processing logic;
     *
     * @param mView
     */
    public void lisnerItemMyDialog(View mView, final Dialog dialog, final int tag) {//tag: 1 complete, 2 return to verification, 3 save progress, 4 back;
        // Type 1 offers save progress or complete, type 2 only return (OK hidden), and types 3 and
        // 4 both ask whether to save.
        TextView tv_title = (TextView) mView.findViewById(R.id.tv_title);
        ImageView img_x = (ImageView) mView.findViewById(R.id.img_x);
        TextView tv_message = (TextView) mView.findViewById(R.id.tv_message);
        TextView tv_cancleMessage = (TextView) mView.findViewById(R.id.tv_cancleMessage);
        TextView tv_okMessage = (TextView) mView.findViewById(R.id.tv_okMessage);

        if (tag == 1) {//complete;
            tv_title.setText("验货提示");
            tv_message.setText("您辛苦了！当前单据的配件全部已验货,请进行相关操作。");
            tv_cancleMessage.setText("保存进度");
            tv_okMessage.setText("验货完成");
            tv_okMessage.setVisibility(View.VISIBLE);

        } else if (tag == 2) {//Return to verification;

            tv_title.setText("验货提示");
            tv_message.setText("当前单据还有配件未检验，请完成全部任务后在继续。");
            tv_cancleMessage.setText("返回");
            tv_okMessage.setVisibility(View.GONE);
        } else if (tag == 3) {//save;
            tv_title.setText("验货提示");
            tv_message.setText("是否保存当前单据的验货进度？");
            tv_cancleMessage.setText("否");
            tv_okMessage.setText("是");
            tv_okMessage.setVisibility(View.VISIBLE);
        } else if (tag == 4) {//back;
            tv_title.setText("验货提示");
            tv_message.setText("是否保存当前单据的验货进度？");
            tv_cancleMessage.setText("否");
            tv_okMessage.setText("是");
            tv_okMessage.setVisibility(View.VISIBLE);
        }

        //Click the event monitor cancel;
        img_x.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                //close the dialog
                if (dialog != null && dialog.isShowing() && !ExamineGoodsInfoActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        tv_cancleMessage.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The cancel button means something different per type. Type 1 saves progress
                // through the guard, types 2 and 3 only dismiss, and type 4 closes the screen
                // without saving.
                if (tag == 1) {//complete;

                    //Save progress;
                    if (isButtonClick) {
                        isButtonClick = false;
                        getAduitOrSave(1, false);
                    } else {
                        ToastUtil.showmToast(ExamineGoodsInfoActivity.this, "请求太快啦，正在玩命请求数据哦！");
                    }

                } else if (tag == 2) {//Return to verification;
                    if (dialog != null && dialog.isShowing() && !ExamineGoodsInfoActivity.this.isFinishing()) {
                        dialog.dismiss();
                    }
                } else if (tag == 3) {//save;
                    if (dialog != null && dialog.isShowing() && !ExamineGoodsInfoActivity.this.isFinishing()) {
                        dialog.dismiss();
                    }
                } else if (tag == 4) {//back can exit directly;
                    finish();
                }
            }
        });

        tv_okMessage.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The guard is cleared before the type check. OK is hidden for type 2, so every
                // reachable type starts a request: type 1 submits, and types 3 and 4 save.
                if (isButtonClick) {
                    isButtonClick = false;
                    if (tag == 1) {//complete;
                        getAduitOrSave(2, false);
                    } else if (tag == 3) {//save;
                        getAduitOrSave(1, false);
                    } else if (tag == 4) {//back: save;
                        getAduitOrSave(1, false);
                    }
                } else {
                    ToastUtil.showmToast(ExamineGoodsInfoActivity.this, "请求太快啦，正在玩命请求数据哦！");
                }
            }
        });

    }

    /**
     * Save and audit;
     *
     * @param tagAduitOrSave 1storage; 2audit;
     * @param isAduitAll     Whether to verify full amount;
     */
    public void getAduitOrSave(int tagAduitOrSave, final boolean isAduitAll) {
        // Type 1 calls StockOutAction.SaveStkOutInspection and type 2 calls
        // StockOutAction.SubmitStkOutInspection. billCode is the current docno, which a load may
        // have replaced with salBillCode.
        showLoadDialog();
        Paramats paramats = null;
        switch (tagAduitOrSave) {
            case 1:
                paramats = new Paramats("StockOutAction.SaveStkOutInspection", mUser.rentid);
                break;

            case 2:
                paramats = new Paramats("StockOutAction.SubmitStkOutInspection", mUser.rentid);
                break;

        }
        paramats.setParameter("billCode", docno);

        List<Object> listUp = new ArrayList<>();
        // Sends one entry per line of mListTemp, whatever the current filters are. qty is the
        // checked quantity, or the full qty when auditing all: a line with qty 5 and pending 2
        // sends 3, or 5 with audit all.
        for (int i = 0; i < mListTemp.size(); i++) {
            ExamineGoodsInfoModle examineGoodsInfoModle = (ExamineGoodsInfoModle) mListTemp.get(i);
            Map<String, String> map = new HashMap<>();
            map.put("docno", examineGoodsInfoModle.docno);
            map.put("did", examineGoodsInfoModle.id);
            map.put("mid", examineGoodsInfoModle.mid);
            map.put("prodid", examineGoodsInfoModle.prodid);
            if (isAduitAll) {
                map.put("qty", examineGoodsInfoModle.qty);
            } else {
                map.put("qty", examineGoodsInfoModle.checkqty);
            }
            map.put("whid", examineGoodsInfoModle.whid);
            listUp.add(map);
        }
        paramats.setParameter("stkInspectionList", listUp);
        new ApiCaller2(new GetAduitOrSave(this, tagAduitOrSave, isAduitAll)).entrace(Constant.getErpUrl(ExamineGoodsInfoActivity.this), paramats, this, false);
    }

    private class GetAduitOrSave extends DefaultHttpCallback {
        /**
         * Carries the request type so the shared handler knows whether it saved (1) or submitted
         * (2).
         */
        int tag;//1storage; 2audit;
        boolean isAduitAll;

        public GetAduitOrSave(Context context, int tag, boolean isAduitAll) {
            super(context);
            this.tag = tag;
            this.isAduitAll = isAduitAll;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // Re-enabled first on both outcomes, so the user can retry after a failure.
            isButtonClick = true;
            // A successful save closes the screen. A normal submit by other tenants either
            // completes the linked task, when tagDocno is 2, or offers to print the logistics
            // label or exit. An audit-all submit, or one by the two special rentid values, just
            // closes. isYetAduit is set so that back() closes without prompting while the print
            // prompt is shown.
            if (tag != 1) {//audit;
                if (!isAduitAll && !StringUtil.isSame(mUser.rentid, "91453") && !StringUtil.isSame(mUser.rentid, "50149")) {
                    if (tagDocno == 2) {//The task comes from checkingWms;
                        getCheckingWmsActionCompleteTask();
                    } else {
                        isYetAduit = true;
                        if (dialogHandleExamine != null && dialogHandleExamine.isShowing() && !ExamineGoodsInfoActivity.this.isFinishing()) {
                            dialogHandleExamine.dismiss();
                        }
                        //ask whether to print logistics;
                        new SweetAlertDialog(ExamineGoodsInfoActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("已经成功验货，是否直接打印物流贴?")
                                .setCancelText("退出")
                                .setConfirmText("打印")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        ExamineGoodsInfoActivity.this.finish();
                                        sDialog.dismiss();
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        printLogistics();
                                        sDialog.dismiss();
                                    }
                                })
                                .show();
                    }
                } else {
                    ExamineGoodsInfoActivity.this.finish();
                }
            } else {
                ExamineGoodsInfoActivity.this.finish();
            }

            //save;
            if (tag == 1) {
                MobclickAgent.onEvent(ExamineGoodsInfoActivity.this, "examineSave_All", UmengparameterUtils.setParameter());//Umeng statistics;
                StatService.onEvent(ExamineGoodsInfoActivity.this, "examineSave_All", "examineSave_All", 1, UmengparameterUtils.setParameter());
            } else {
                MobclickAgent.onEvent(ExamineGoodsInfoActivity.this, "examineAduit_All", UmengparameterUtils.setParameter());//Umeng statistics;
                StatService.onEvent(ExamineGoodsInfoActivity.this, "examineAduit_All", "examineAduit_All", 1, UmengparameterUtils.setParameter());
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(ExamineGoodsInfoActivity.this, person.Message);
            } else {
                ToastUtil.showToast(ExamineGoodsInfoActivity.this, getString(R.string.server_error));
            }
        }
    }


    /**
     * Printing logistics;
     * */
    public void printLogistics() {
        // Needs the summary row from a successful full load. Company name and phone come from the
        // logged-in user, and the rest comes from that row. The print job goes to the helper bound
        // in onCreate.
        if (examineGoodsInfoModle == null) {
            ToastUtil.showToast(this, "获取打印内容失败!");
            return;
        } else {
            LogisticsPrintModle logisticsPrintModle = new LogisticsPrintModle();
            logisticsPrintModle.company = mUser != null ? mUser.chainname : "";
            logisticsPrintModle.companyTel = mUser != null ? mUser.chaintel : "";
            logisticsPrintModle.custname = examineGoodsInfoModle.custname;
            logisticsPrintModle.customermobie = examineGoodsInfoModle.customermobie;
            logisticsPrintModle.customertel = examineGoodsInfoModle.customertel;
            logisticsPrintModle.logisticsname = examineGoodsInfoModle.logisticsname;
            logisticsPrintModle.logisticstel = examineGoodsInfoModle.logisticstel;
            logisticsPrintModle.logisticsmobie = examineGoodsInfoModle.logisticsmobie;
            logisticsPrintModle.routename = examineGoodsInfoModle.routename;
            logisticsPrintModle.collectingamt = examineGoodsInfoModle.collectingamt;
            logisticsPrintModle.docno = examineGoodsInfoModle.docno;
            BillsAndWifiPrintConnUpdateUtils.getInstence().setPrintLogistics(logisticsPrintModle, this);
        }
    }

    /**
     * Baidu Voice Initialization;
     */
    public void setBaiDuInstence() {
        // On API 21 and above this prepares the system text-to-speech through SpeechUtils; older
        // devices use BaiduSpeakUtils. onDestroy tears down whichever engine the same check
        // selects.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//system internal voice;
            SpeechUtils.getInstance().initTTs(this);
        } else {
            //init BaiDuInstence;
            BaiduSpeakUtils.getInstence().initTTs();
        }
    }

    @Override
    protected void onDestroy() {
        // The cue player is released, then the speech engine, then the print helper;
        // super.onDestroy runs last.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        //releaseBaiduSpeak;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //disconnectTTS connect;
            SpeechUtils.getInstance().onDestroy();
        } else {
            BaiduSpeakUtils.getInstence().onDestroy();
        }
        //Disconnect the print class, purge, resource releasing;
        BillsAndWifiPrintConnUpdateUtils.getInstence().getContext(this);
        BillsAndWifiPrintConnUpdateUtils.getInstence().onDestroyDialogHandle();
        super.onDestroy();
    }

    /**
     * call onVoice;
     */
    public void setVoice(String voiceName) {
        // System speech is used on API 21 and above unless the user's rentid is one of the two
        // values listed here; this rentid comes from AppContext's user bean, not mUser. Otherwise
        // four cue names play bundled raw sounds. Any other name, such as the already-inspected or
        // success cues, goes to BaiduSpeakUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")) {//system internal voice;
            SpeechUtils.getInstance().speakText(voiceName);
        } else {//local sound or Baidu voice;
            switch (voiceName) {
                case "完成":
                    // Releasing the previous player before creating a new one stops an unfinished
                    // cue, so only the latest cue plays.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.wancheng);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.wancheng);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();

                    break;

                case "加一":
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

                default:
                    BaiduSpeakUtils.getInstence().speak(voiceName);
                    break;
            }
        }
    }

    @Override
    public void editProdQty(ExamineGoodsInfoModle examineGoodsInfoModle) {
        // Lines with state "1" are locked against quantity edits.
        if (StringUtil.isSame(examineGoodsInfoModle.state, "1")) {
            ToastUtil.showToast("配件已经验货，不能修改数量！");
            return;
        }
        showEditDialog(examineGoodsInfoModle);
    }

    @Override
    public void lookPic(ExamineGoodsInfoModle examineGoodsInfoModle) {
        // A line with no image URL opens the camera with request 199, and one with an image opens
        // the viewer with request 198.
        if (StringUtil.isEmpty(examineGoodsInfoModle.imgurl)) {
            Intent intentPhtograph = new Intent(this, PhotographActivity.class);
            intentPhtograph.putExtra("peiId", examineGoodsInfoModle.prodid);
            intentPhtograph.putExtra("biaoTi", examineGoodsInfoModle.prodname);
            startActivityForResult(intentPhtograph, 199);
        } else {
            Intent intentPic = new Intent(this, ImageDisposeActivity.class);
            intentPic.putExtra("peiId", examineGoodsInfoModle.prodid);
            intentPic.putExtra("pagXianShi", "1");
            startActivityForResult(intentPic, 198);
        }
    }

    @Override
    public void photograph(ExamineGoodsInfoModle examineGoodsInfoModle) {
        Intent intentPhtograph = new Intent(this, PhotographActivity.class);
        intentPhtograph.putExtra("peiId", examineGoodsInfoModle.prodid);
        intentPhtograph.putExtra("biaoTi", examineGoodsInfoModle.prodname);
        startActivityForResult(intentPhtograph, 199);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera returning result 3, or the viewer returning 11, triggers a full reload. That
        // reload replaces unsaved local counts with the server's values.
        if (requestCode == 199 && resultCode == 3) {
            getStockOutActionGetStkOutInspectionRecord(null);
        } else if (requestCode == 198 && resultCode == 11) {
            getStockOutActionGetStkOutInspectionRecord(null);
        }
    }

    /**
     * show editNumsDialog
     *
     * @param examineGoodsInfoModle
     */
    public void showEditDialog(ExamineGoodsInfoModle examineGoodsInfoModle) {
        // Uses a local dialog, since nothing else needs to find it later.
        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        //Get the content view for setting dialog;
        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_goods_info, null);
        //Remove dialog title;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Set the view for the Dialog
        dialog.setContentView(mView);
        //Show the dialog;
        if (!dialog.isShowing() && !ExamineGoodsInfoActivity.this.isFinishing()) {
            dialog.show();
        }
        lisnerItemDialog(mView, dialog, examineGoodsInfoModle);
        //Get the screen display
        Display window = getWindowManager().getDefaultDisplay();
        //Set the properties of the Dialog and window
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        //Set the width of the window to 90% of the screen;
        params.width = (int) (window.getWidth() * 0.9);
        //Set the property to actually act on the window;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Updateditinformation;
     *
     * @param mView
     */
    public void lisnerItemDialog(View mView, final Dialog dialog, final ExamineGoodsInfoModle examineGoodsInfoModle) {

        final EditText et_nums = (EditText) mView.findViewById(R.id.et_nums);
        et_nums.setSelectAllOnFocus(true);
        // Focus and the soft keyboard are requested 200 ms later from the main-thread Handler,
        // after show() has been called.
        final Handler handle = new Handler();
        Runnable run = new Runnable() {
            public void run() {
                et_nums.setFocusable(true);
                et_nums.setFocusableInTouchMode(true);
                et_nums.requestFocus();
                //pop keyboard;
                KeyBoardUtil.showSoftInput(et_nums);
            }
        };
        handle.postDelayed(run, 200); // Delayed execution;
        // The field is pre-filled with the total qty, not the current checked count. With
        // select-all on focus, confirming unchanged marks the line fully checked.
        et_nums.setText(examineGoodsInfoModle.qty);

        TextView tv_ok = (TextView) mView.findViewById(R.id.tv_ok);
        final TextView tv_cancle = (TextView) mView.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !ExamineGoodsInfoActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //updatedatas;
                if (StringUtil.isEmpty(et_nums.getText().toString())) {
                    ToastUtil.showToast("请填写数量！");
                } else if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) < 0) {
                    ToastUtil.showToast("数量不能小于0！");
                } else if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) > MyIntegerUtils.parseDouble(examineGoodsInfoModle.qty)) {
                    ToastUtil.showToast("已验数量不能大于总数！");
                } else {
                    if (dialog != null && dialog.isShowing() && !ExamineGoodsInfoActivity.this.isFinishing()) {
                        dialog.dismiss();
                    }
                    MobclickAgent.onEvent(ExamineGoodsInfoActivity.this, "examineEdit_All", UmengparameterUtils.setParameter());//Umeng statistics;
                    StatService.onEvent(ExamineGoodsInfoActivity.this, "examineEdit_All", "examineEdit_All", 1, UmengparameterUtils.setParameter());
                    //Voice, vibrate;
                    setVoice("成功");
                    VibratorUtil.Vibrate(ExamineGoodsInfoActivity.this, new long[]{200, 200}, false);
                    // The raw text is stored as checkqty, and pending is derived from it. The line
                    // then moves to the top, and the completion check may open the dialog when no
                    // pieces remain.
                    examineGoodsInfoModle.checkqty = et_nums.getText().toString();
                    examineGoodsInfoModle.picknullqty = MyDoubleUtils.sub(examineGoodsInfoModle.qty, examineGoodsInfoModle.checkqty);
                    isClick = true;
                    setScanDatas(examineGoodsInfoModle);
                    isAllStockOutInspection();
                }
            }
        });
    }

    /**
     * show edit workarea
     */
    public void showEditWorkDialog() {
        // Stored in a field so the scan callback in onResume can detect it and put scanned codes
        // into its input.
        dialogHandleWork = new Dialog(this, R.style.Theme_Transparent);
        //Get the content view for setting dialog;
        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_goods_work, null);
        //Remove dialog title;
        dialogHandleWork.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Set the view for the Dialog
        dialogHandleWork.setContentView(mView);
        //Show the dialog;
        if (dialogHandleWork != null && !dialogHandleWork.isShowing() && !ExamineGoodsInfoActivity.this.isFinishing()) {
            dialogHandleWork.show();
        }
        lisnerItemDialog(mView, dialogHandleWork);
        //Get the screen display
        Display window = getWindowManager().getDefaultDisplay();
        //Set the properties of the Dialog and window
        WindowManager.LayoutParams params = dialogHandleWork.getWindow().getAttributes();
        //Set the width of the window to 90% of the screen;
        params.width = (int) (window.getWidth() * 0.9);
        //Set the property to actually act on the window;
        dialogHandleWork.getWindow().setAttributes(params);
    }

    /**
     * Updateditinformation;
     *
     * @param mView
     */
    public void lisnerItemDialog(View mView, final Dialog dialog) {
        // Chosen over the quantity overload by its two parameters. It assigns et_numsWork so scans
        // can fill the field while the dialog is open.
        et_numsWork = (EditText) mView.findViewById(R.id.et_nums);
        final TextView tv_ok = (TextView) mView.findViewById(R.id.tv_ok);
        final TextView tv_cancle = (TextView) mView.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !ExamineGoodsInfoActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //updatedatas;
                if (StringUtil.isEmpty(et_numsWork.getText().toString())) {
                    ToastUtil.showToast("工作区不能为空！");
                } else {
                    if (dialog != null && dialog.isShowing() && !ExamineGoodsInfoActivity.this.isFinishing()) {
                        dialog.dismiss();
                    }
                    // Closes the dialog first, then sends the typed area name.
                    getSalSaleActionUpdateDeliveryarea(et_numsWork.getText().toString());
                }
            }
        });
    }

    /**
     * update workarea info
     */
    public void getSalSaleActionUpdateDeliveryarea(String deliveryareaName) {
        // Sends the new area name with saleId from the summary row; saleId is empty if no total
        // row has loaded yet.
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.UpdateDeliveryarea", mUser.rentid);//API
        paramats.setParameter("deliveryareaName", deliveryareaName);//update workarea name;
        paramats.setParameter("saleId", saleId);//saleid;
        new ApiCaller2(new GetSalSaleActionUpdateDeliveryarea(this, deliveryareaName)).entrace(Constant.getErpUrl(ExamineGoodsInfoActivity.this), paramats, this, false);
    }

    private class GetSalSaleActionUpdateDeliveryarea extends DefaultHttpCallback {
        String deliveryareaName;

        public GetSalSaleActionUpdateDeliveryarea(Context context, String deliveryareaName) {
            super(context);
            this.deliveryareaName = deliveryareaName;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // The label changes only on success and takes the name that was sent; the response
            // body is not read.
            tv_workAdress.setText(deliveryareaName);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(ExamineGoodsInfoActivity.this, person.Message);
            } else {
                ToastUtil.showToast(ExamineGoodsInfoActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * UpdateTaskState
     * taskId	string	taskId
     */
    protected void getTaskActionUpdateTaskState() {
        // Sends the taskId received in the intent. The document's lines are not reloaded
        // afterwards.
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
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            // A parseable response sets stateDocno to "3" and re-applies the layout, which shows
            // the scan and audit panels. The adapter is then told that scanning is visible.
            if (person != null) {//task is now started;
                stateDocno = "3";
                setStateTypeLayout();

                examineGoodsInfoAdapter.getTopParamt(lr_scan.getVisibility() == View.VISIBLE);
                examineGoodsInfoAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showToast(ExamineGoodsInfoActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(ExamineGoodsInfoActivity.this, person.Message);
            } else {
                ToastUtil.showToast(ExamineGoodsInfoActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * CompleteTask;
     * taskId	string	taskId
     */
    protected void getCheckingWmsActionCompleteTask() {
        // Called only after a successful normal submit when tagDocno is 2.
        showLoadDialog();
        Paramats paramats = new Paramats("CheckingWmsAction.CompleteTask", mUser.rentid);
        paramats.setParameter("taskId", taskId);
        new ApiCaller2(new GetCheckingWmsActionCompleteTask(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetCheckingWmsActionCompleteTask extends DefaultHttpCallback {
        public GetCheckingWmsActionCompleteTask(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            // Any success callback shows the success toast and closes the screen, whatever the
            // response contains.
            ToastUtil.showToast(ExamineGoodsInfoActivity.this, "验货成功！");
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            // On failure the screen stays open and shows the server message or a generic error.
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(ExamineGoodsInfoActivity.this, person.Message);
            } else {
                ToastUtil.showToast(ExamineGoodsInfoActivity.this, getString(R.string.server_error));
            }
        }
    }

}
