package com.synetec.handscannerupdate.market.pack_update.activity;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.ScanDataAnalysis;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoCooperationOnlyAdapter;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoUpdateAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.market.pack_update.mvp.PackListInfoUpdateCallback;
import com.synetec.handscannerupdate.market.pack_update.mvp.PackListInfoUpdateModle;
import com.synetec.handscannerupdate.market.pack_update.mvp.PackListInfoUpdatePresenter;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wms.task.mvp.TaskModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Packing screen for one pack task. Whether the current user is the task receiver
 * (packListModle.taskreceiverid) decides which task data is loaded, whether the "协作" button shows
 * and whether "可领取" is enabled.
 */
public class PackListInfoUpdateActivity extends BaseActivity implements View.OnClickListener, PackListInfoUpdateAdapter.PackListOnClick, View.OnTouchListener {

    LinearLayout lr_bottom;
    ListView lv;
    View view;
    /**
     * Set in onCreate to the most recently created instance of this screen.
     */
    public static PackListInfoUpdateActivity activity;
    PackListInfoUpdatePresenter packListInfoUpdatePresenter;
    PackListInfoUpdateModle packListInfoUpdateModle;
    PackListModle packListModle;
    TextView title_sure, tv_company, tv_gradeTag, tv_grade, tv_logisType, tv_batchPack;
    TextView tv_examineOk;
    TextView tv_jd, tv_docnoRemark, tv_returnPk, tv_market_docno, tv_numsDocno;
    LinearLayout lr_cut, lr_yGetNums, lr_myPack, lr_scan, lr_pc, lr_setPrint, lr_printGuiGe_pc, lr_printGuiGe_pc_docno, lr_printGuiGe_pc_prod, lr_printType, lr_setSpec, lr_app, lr_ckCheckYoke;
    CheckBox ck, ckCheckYoke, ckCheckPrint;

    TextView tv_dGetNums, tv_yGetNums, tv_return, tv_yDeliver, tv_packAdd, tv_packNum, tv_packNumAdd, tv_docno_search, tv_canGet, tv_print, tv_checkPrint, tv_checkSpec, tv_selectNums, tv_only;
    TextView tv_stopOrStart, tv_pcPrintName, tv_printGuiGe_pc, tv_printGuiGe_pc_docno, tv_printGuiGe_pc_prod;
    public int tagClick;
    EditText et_code;
    RelativeLayout rl_ck, rl_gap, rl_checkPrint;
    RadioButton radioButton_app, radioButton_pc;
    /**
     * While isOutTime is true, timeHandler ignores refresh message 1.
     */
    boolean isOutTime, isClick, isClickSearch, isClickYetPack;
    ImageView img_moreDocno, img_moreAdd, img_docnoRemarkMore;
    MediaPlayer mediaPlayer;
    String returnDocno;
    long startReqtime;

    List<Object> btnList = new ArrayList<>();
    List<PackListInfoModle> mList = new ArrayList<PackListInfoModle>();
    int pagTo;

    private int firstX;
    private int firstY;
    private int lastX;
    private int lastY;
    private boolean isMove;
    private boolean isButtonClick = true;
    int packNum;
    public List<PackListInfoModle> mListDocnos = new ArrayList<>();
    PackListInfoUpdateAdapter packListInfoUpdateAdapter;
    PackListInfoCooperationOnlyAdapter packListInfoCooperationOnlyAdapter, packListInfoCooperationOnlyPackgesAdapter;
    boolean isFirst = true;
    String customerId = "", customerName = "", customerCode = "", custAddr = "", logisticsId = "", deliveryId = "", deliveryName = "", deliveryType = "";
    String packageId = "", packagecode = "", refCustomerName = "", packDetails = "";
    List<Map<String, String>> listPackHand = new ArrayList<>();
    List<PackListInfoModle> listSorts = new ArrayList<>();
    String allDatils = "", allQtys = "", yetDatils = "", yetQtys = "";
    TaskModle taskModle;
    String is_normal_stkout = "", packageYetIds = "";
    List<DaBaoPrintActivity.User> users = new ArrayList<>();
    // Message 1 refreshes the task data, unless the request has timed out
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && !isOutTime) {
                // Uses the same receiver test as initView, so a refresh reloads the same kind of
                // task data as the first load.
                if (StringUtil.isSame(mUser.userid, packListModle.taskreceiverid)) {
                    getTaskActionGetPackageSameTask();
                } else {
                    getPackageActionGetPackageTask(false);
                }
            }
            // Messages other than 1, and message 1 after a timeout, only reach the base handler.
            super.handleMessage(msg);
        }
    };
    SharedPreferencesHelper sp;
    String packAddId, packAddName, only;
    WifiPrintModle wifiPrintModle;
    Dialog dialogPacking, dialogDocnoAdd, dialogNums, dialogCooperationOnly, dialogCooperationMore;
    String wmsTaskMode, wmsIsAppointPacker, wmsPackageCollaborationMode;
    List<Object> listUsers = new ArrayList<>();
    List<Object> listUserIds = new ArrayList<>();
    List<PackListInfoModle> listReturns = new ArrayList<>();
    String state, isRight;
    TimerTask mTimeTask;
    Timer mTimer;

    List<PackListInfoModle> canGetList;

    List<PackListInfoModle> finalCollaboratorUsers;
    List<PackListInfoModle> userPacks;
    List<PackListInfoModle> usersTemp;

    List<PackListInfoModle> packListInfoModlesSearchDocnos, userMores;

    int isPackTag, isScanCutCode;

    public static interface GetUndoPackBillSucess {
        public void sucess();
    }

    GetUndoPackBillSucess getUndoPackBillSucess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_pack_list_info_update, null);
        setContentView(view);
        activity = this;
        packListInfoUpdatePresenter = new PackListInfoUpdatePresenter(this);
        // The intent must carry a serializable PackListModle under "packListModle". initView and
        // setHeadDatas read its fields, and initView does so without a null check.
        packListModle = (PackListModle) getIntent().getSerializableExtra("packListModle");
        BillsAndWifiPrintConnUpdateUtils.getInstence().setBuleTooUtils(this);
        // initView must run before setHeadDatas, because setHeadDatas writes to the views that
        // initView looks up.
        initView();
        setHeadDatas();
    }

    public void initView() {
        sp = new SharedPreferencesHelper(this);
        taskModle = new TaskModle();
        isScanCutCode = sp.getInt("isScanCutCode");
        packListInfoUpdateModle = new PackListInfoUpdateModle();
        TextView title = (TextView) findViewById(com.synetec.common.R.id.title);
        title.setText("打包");
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        tv_company = (TextView) findViewById(R.id.tv_company);
        title_sure = (TextView) findViewById(R.id.title_sure);
        title_sure.setText("协作");
        tv_gradeTag = (TextView) findViewById(R.id.tv_gradeTag);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_logisType = (TextView) findViewById(R.id.tv_logisType);
        tv_docnoRemark = (TextView) findViewById(R.id.tv_docnoRemark);
        tv_jd = (TextView) findViewById(R.id.tv_jd);
        img_docnoRemarkMore = (ImageView) findViewById(R.id.img_docnoRemarkMore);
        tv_returnPk = (TextView) findViewById(R.id.tv_returnPk);
        tv_market_docno = (TextView) findViewById(R.id.tv_market_docno);
        tv_numsDocno = (TextView) findViewById(R.id.tv_numsDocno);
        img_moreDocno = (ImageView) findViewById(R.id.img_moreDocno);
        rl_gap = (RelativeLayout) findViewById(R.id.rl_gap);
        lr_cut = (LinearLayout) findViewById(R.id.lr_cut);
        tv_dGetNums = (TextView) findViewById(R.id.tv_dGetNums);
        lr_yGetNums = (LinearLayout) findViewById(R.id.lr_yGetNums);
        tv_yGetNums = (TextView) findViewById(R.id.tv_yGetNums);
        tv_return = (TextView) findViewById(R.id.tv_return);
        tv_yDeliver = (TextView) findViewById(R.id.tv_yDeliver);
        lr_myPack = (LinearLayout) findViewById(R.id.lr_myPack);
        tv_docno_search = (TextView) findViewById(R.id.tv_docno_search);
        tv_canGet = (TextView) findViewById(R.id.tv_canGet);
        tv_print = (TextView) findViewById(R.id.tv_print);
        lr_scan = (LinearLayout) findViewById(R.id.lr_scan);
        et_code = (EditText) findViewById(R.id.et_code);
        lr_bottom = (LinearLayout) findViewById(R.id.lr_bottom);
        rl_ck = (RelativeLayout) findViewById(R.id.rl_ck);
        rl_ck.setVisibility(View.INVISIBLE);
        ck = (CheckBox) findViewById(R.id.ck);
        tv_selectNums = (TextView) findViewById(R.id.tv_selectNums);
        tv_batchPack = (TextView) findViewById(R.id.tv_batchPack);
        tv_examineOk = (TextView) findViewById(R.id.tv_examineOk);
        tv_stopOrStart = (TextView) findViewById(R.id.tv_stopOrStart);
        img_moreAdd = (ImageView) findViewById(R.id.img_moreAdd);
        lv = (ListView) findViewById(R.id.lv);
        // The adapter is built over mList itself, so rows change by editing mList and then
        // notifying the adapter.
        packListInfoUpdateAdapter = new PackListInfoUpdateAdapter(this, mList);
        packListInfoUpdateAdapter.setPackListOnClick(this);
        lv.setAdapter(packListInfoUpdateAdapter);

        rl_ck.setOnClickListener(this);
        img_moreDocno.setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.img_scan).setOnClickListener(this);
        title_sure.setOnClickListener(this);
        tv_batchPack.setOnClickListener(this);
        tv_examineOk.setOnClickListener(this);
        tv_stopOrStart.setOnClickListener(this);
        tv_print.setOnClickListener(this);
        tv_print.setOnTouchListener(this);
        tv_dGetNums.setOnClickListener(this);
        lr_yGetNums.setOnClickListener(this);
        tv_yGetNums.setOnClickListener(this);
        tv_yDeliver.setOnClickListener(this);
        tv_docno_search.setOnClickListener(this);
        tv_canGet.setOnClickListener(this);
        img_moreAdd.setOnClickListener(this);
        img_docnoRemarkMore.setOnClickListener(this);

        editextLisnear();
        pagTo = 3;
        getTaskActionGetWmsUserParametersByIds("");
        // The task receiver loads the shared task and may open the "协作" action. Any other user
        // loads its own package task with the button hidden.
        if (StringUtil.isSame(mUser.userid, packListModle.taskreceiverid)) {
            getTaskActionGetPackageSameTask();
            title_sure.setVisibility(View.VISIBLE);
        } else {
            getPackageActionGetPackageTask(false);
            title_sure.setVisibility(View.GONE);
        }
        // The config arrives in a callback, so isRight and state stay null until it fires and must
        // not be relied on before then.
        packListInfoUpdateModle.getTaskActionGetWmsTaskConfigByCustom(this, "钉箱任务:" + packListModle.docnos, new PackListInfoUpdateCallback.IConfigByCustomCallback() {
            @Override
            public void getConfig(String isRight, String state, String defaultintegral) {
                PackListInfoUpdateActivity.this.isRight = isRight;
                PackListInfoUpdateActivity.this.state = state;
            }
        });
    }

    /**
     * Fills the header from packListModle. State "3" shows deliver_typename and receivemobile; any
     * other state shows delivername and receiverphone.
     */
    public void setHeadDatas() {
        PackListModle packListModle = this.packListModle;
        if (packListModle != null) {
            tv_company.setText(packListModle.customername);
            if (StringUtil.isSame(this.packListModle.state, "3")) {
                tv_logisType.setText(this.packListModle.deliver_typename + " " + this.packListModle.customeraddr + " " + this.packListModle.receiver + " " + this.packListModle.receivemobile);
            } else {
                tv_logisType.setText(this.packListModle.delivername + " " + this.packListModle.customeraddr + " " + this.packListModle.receiver + " " + this.packListModle.receiverphone);
            }
            tv_docnoRemark.setText("备注：" + StringUtil.parseEmpty(this.packListModle.refbillremarks));
            // The remark and docno "more" icons are only ever made visible here. An empty value
            // leaves them as the layout set them.
            if (!StringUtil.isEmpty(this.packListModle.refbillremarks)) {
                img_docnoRemarkMore.setVisibility(View.VISIBLE);
            }
            tv_market_docno.setText(this.packListModle.docnos);
            if (!StringUtil.isEmpty(this.packListModle.docnos)) {
                img_moreDocno.setVisibility(View.VISIBLE);
            }
            tv_docno_search.setText(this.packListModle.docnos);
        }
        // Only the task receiver can press "可领取". For everyone else the button is disabled and
        // reads "有任务".
        if (StringUtil.isSame(mUser.userid, this.packListModle.taskreceiverid)) {
            tv_canGet.setEnabled(true);
            tv_canGet.setText("可领取");
        } else {
            tv_canGet.setEnabled(false);
            tv_canGet.setText("有任务");
        }
    }

    /**
     * Sets the bottom bar for packListModle.packType and ends with setVisibleData in both
     * branches.
     */
    public void setPackType() {
        is_normal_stkout = "1";
        if (StringUtil.isSame(is_normal_stkout, "1")) {
            lr_bottom.setVisibility(View.VISIBLE);
            tv_batchPack.setVisibility(View.VISIBLE);
            // This is a string switch, so a null packType throws NullPointerException. Any value
            // other than "2" to "5" leaves the views unchanged.
            switch (packListModle.packType) {
                // Type "2" offers "开始打包" and hides the cut, gap, my-pack, add and selection
                // controls.
                case "2":
                    tv_batchPack.setText("开始打包");
                    tv_batchPack.setBackgroundColor(getResources().getColor(R.color.head_color));
                    lr_cut.setVisibility(View.GONE);
                    rl_gap.setVisibility(View.GONE);
                    lr_myPack.setVisibility(View.GONE);
                    img_moreAdd.setVisibility(View.GONE);
                    ck.setVisibility(View.INVISIBLE);
                    tv_selectNums.setVisibility(View.INVISIBLE);
                    break;
                // Types "3", "4" and "5" share one layout: "完成打包" in red, with the pack and
                // selection controls shown.
                case "3":
                case "4":
                case "5":
                    tv_batchPack.setText("完成打包");
                    tv_batchPack.setBackgroundColor(getResources().getColor(R.color.color_danRed));
                    lr_cut.setVisibility(View.VISIBLE);
                    rl_gap.setVisibility(View.VISIBLE);
                    lr_myPack.setVisibility(View.VISIBLE);
                    img_moreAdd.setVisibility(View.VISIBLE);
                    ck.setVisibility(View.VISIBLE);
                    tv_selectNums.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        } else {
            lr_bottom.setVisibility(View.VISIBLE);
            tv_batchPack.setVisibility(View.GONE);
            tv_batchPack.setBackgroundColor(getResources().getColor(R.color.head_color));
            rl_ck.setVisibility(View.GONE);
            lr_cut.setVisibility(View.GONE);
            tv_selectNums.setText("当前配件还未全部出仓");
            rl_gap.setVisibility(View.GONE);
            lr_myPack.setVisibility(View.GONE);
            ck.setVisibility(View.INVISIBLE);
            tv_selectNums.setVisibility(View.VISIBLE);
            packListModle.packType = "2";
            packListInfoUpdateAdapter.getTopPackTypeParamt(packListModle.packType);
            packListInfoUpdateAdapter.notifyDataSetChanged();
        }
        setVisibleData();
    }

    /**
     * Handles input confirmed in et_code. For rentid "50474" the input is parsed as a pack scan.
     * For every other rentid it triggers a bill-detail search.
     */
    public void editextLisnear() {
        BaseActivity.editSearchKey(PackListInfoUpdateActivity.this, et_code, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object object) {
                if (StringUtil.isSame(mUser.rentid, "50474")) {
                    // For this rentid, a scan is used only while lr_myPack is visible; otherwise
                    // the input is dropped without a message.
                    if (lr_myPack.getVisibility() == View.VISIBLE) {
                        // When isPackTag is 0 or 2, scanning is allowed only if both
                        // wmsIsAppointPacker and wmsTaskMode are "1". Otherwise the user gets a
                        // toast and the scan is dropped.
                        if ((isPackTag == 0 || isPackTag == 2) && (!StringUtil.isSame(wmsIsAppointPacker, "1") || !StringUtil.isSame(wmsTaskMode, "1"))) {
                            ToastUtil.showToast("任务人或者打包员不能扫码！");
                            return;
                        }
                        ScanDataAnalysis.scanValue(object.toString(), new ResultCallback2() {
                            @Override
                            public void sucess(String value, String barcodePIDStr, String pkNums, String originalCode) {
                                setScanDatas(value, pkNums, originalCode, null, 1, true);
                            }
                        });
                    }
                } else {
                    // isClickSearch marks that the following detail load was started from the
                    // search box.
                    isClickSearch = true;
                    getPackageActionGetUndoPackBillDetails(0);

                }

            }

            @Override
            public void failue() {

            }
        });
    }
}
