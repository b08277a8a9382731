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
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.ListView4ScrollView;
import com.synetec.handscanner.util.ScanDataAnalysis;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownInMultbitLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.handscannerupdate.warehouse.model.OverlookGodownModle;
import com.synetec.wms.task.grounding.mvp.GodownActivityPresenter;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Task screen with the summary in the horizontal list at the top and the goods in the list below.
 * It acts as the callback for the list adapter, the search box, the add-user helper and the
 * presenter's speech and edit callbacks.
 */
public class GodownInMultibitActivity extends BaseActivity implements View.OnClickListener, GodownInMultbitLvAdapter.GodownUpdateCLick,
        AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, GodownUpdateCallback.ISpeechToCallback, GodownUpdateCallback.IEditMultibitCallback {
    View view;
    //下面lv
    ListView4ScrollView slideCutListView;
    GodownInMultbitLvAdapter godownUpdateLvAdapter;
    //上面hlv
    HorizontalListView hLv;
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    ImageView img_eidtSendAdree;        //发货区
    LinearLayout lr_scan;
    TextView tv_yetOrder;
    TextView tv_title, tv_docno, tv_cusName, tv_grade, tv_working, tv_man, tv_whid, tv_ydocno;
    TextView tv_whid_deliveryareaname, tv_docno_deliveryareaname;
    TextView tv_whidPup;
    EditText et_skid;
    TextView tv_xiangma, tv_inventory, tv_occupancy;
    Dialog dialogHandle_Xiang, dialogNullSkidHandle;
    Gson gson;
    TextView tv_releaseTime, tv_orderTime;
    LinearLayout lr_yet;
    EditText et_search_security;
    ImageView img_more, img_code;
    TextView tv_mode;
    LineEditText et_search;
    RelativeLayout rl_null;
    TextView tv_performance;
    //更多选项点击的标志
    boolean isClick;
    MyAdapterdialog adapterdialog;
    LinearLayout lr_hLv;
    RelativeLayout lr_line;
     /*mListHlv 主摘要数据
     mList     商品
     mListTemp   备份商品*/

    List<Object> mListHlv = new ArrayList<>();
    List<GoDownUpdateModle> mList = new ArrayList<>();
    /**
     * This holds the goods separately from mList, so a filtered view of mList can be restored from
     * it.
     */
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    //扫描类型
    int scanType = 1;
    ImageView img_moreTitle;
    List<OverlookGodownModle> listOverlook;  //挂起
    TextView tv_associates, tv_orderTag, tv_allFinish, tv_collaboration;
    TextView tv_yetBottom;
    LinearLayout lr_yetBottom, lr_yetBottomEnd;
    ImageView img_more_bottom,img_more_bottom_d;
    List<Object> btnList = new ArrayList<>();
    List<Object> btnList_d = new ArrayList<>();
    PackListInfoModle packListInfoHeadModle;
    List<PackListInfoModle> dtHeaders;
    String whid;
    GodownUpdatePresenter godownUpdatePresenter;
    GoDownUpdateModle goDownUpdateModle;
    GoDownUpdateModle goDownUpdateModlePack;
    List<Map<String, Object>> dtCollaboraorUser;
    GodownActivityPresenter godownActivityPresenter;
    LinearLayout lr_logisticsareaname;           //物流区域
    TextView tv_logisticsareaname;
    TextView tv_docnoRemark, tv_docnoRemarkTag, tv_gradeTag, tv_workingTag;
    GetStockOutAndInList getStockOutAndInList;
    TextView tv_logisAdree;
    TextView tv_sendAdree;                      //送货地址
    TextView tv_truckOrder, tv_remark, tv_internaldescription;    //车次单号,备注
    ImageView img_more_internaldescription;                  //物流内部说明更多
    SharedPreferencesHelper sp;
    LinearLayout lr_default;
    TextView tv_default;        //少量
    //是否点击底部的"更多"按钮,控制更多和少量按钮
    public boolean isButtonClick = true;
    TextView tv_cusNameBottom, tv_workingBottom;
    LinearLayout lr_internaldescription, lr_deliveryareaname;
    String refiorder;
    int tag;
    int isScanCutCode;
    int docnoScanType;
    int docnoScanTypeTemp;
    MediaPlayer mediaPlayer;
    long startReqtime;
    TextView tv_internal_instructions;
    /**
     * These start as empty strings rather than null, so they can be compared or shown before any
     * detail has loaded.
     */
    String needdelivery = "", isinspectionprocess = "", internaldescription = "";
    //主摘要数据排序集合,扫描排序
    List<GoDownUpdateModle> listSorts = new ArrayList<>();
    boolean isFirstIn = true;

    List<AOGMakeModle> aogPrints = new ArrayList<>();
    List<GoDownUpdateModle> goDownXiangModlesTemp = new ArrayList<>();
    //拦截返回键的首次按下
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true consumes only the first press of BACK, so a dialog using this
            // listener is not dismissed by a single back tap. Repeated events of a held key and
            // all other keys return false and pass through to the dialog.
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };
    List<Object> listPupop = new ArrayList<>();
    String deliveryareaId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_godown_in_multibit, null);
        setContentView(view);
        // initView reads reftype from this extra, so the caller must put "getStockOutAndInList"
        // into the intent before this screen starts.
        getStockOutAndInList = (GetStockOutAndInList) getIntent().getSerializableExtra("getStockOutAndInList");
        sp = new SharedPreferencesHelper(this);

        godownActivityPresenter = new GodownActivityPresenter();

        // This must come after sp is created, because initView reads and writes preferences
        // through it.
        initView();
    }

    //初始化数据
    public void initView() {
        isScanCutCode = sp.getInt("isScanCutCode");
        // This stores scan_local_serve as 1 every time the screen opens, whatever value was there
        // before.
        sp.putInt("scan_local_serve", 1);
        // These entries are appended, not replaced. Every further call to initView adds another
        // copy to each button list, so it should run once per instance.
        btnList.add("异常登记");
        btnList_d.add("分配发货区");

        // The helper is a shared instance, so this replaces whatever listener was registered
        // before it with this activity.
        AddWmsPackageUserUtils.getInstance().setWmsAddUserSucess(this);
        godownUpdatePresenter = new GodownUpdatePresenter();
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

        lr_logisticsareaname = (LinearLayout) findViewById(R.id.lr_logisticsareaname);//物流区域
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
        //横线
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
        tv_collaboration = (TextView) findViewById(R.id.tv_collaboration);      //底部协作人

        lr_default = (LinearLayout) findViewById(R.id.lr_default);
        tv_default = (TextView) findViewById(R.id.tv_default);    //少量
        findViewById(R.id.rl_back).setOnClickListener(this);  //返回
        //扫描
        findViewById(R.id.img_scan).setOnClickListener(this);
        //少量
        tv_default.setOnClickListener(this);
        tv_mode.setOnClickListener(this);
        tv_yetOrder.setOnClickListener(this);
        tv_orderTag.setOnClickListener(this);
        tv_allFinish.setOnClickListener(this);
        //发货区
        img_eidtSendAdree.setOnClickListener(this);
        //协作人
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
        // The adapter is built on the mListHlv object itself. Refreshes must change that list in
        // place, because assigning a new list to the field would leave the adapter showing the old
        // one.
        godownUpdateHlvAdapter = new GodownUpdateHlvAdapter(this, mListHlv);
        hLv.setAdapter(godownUpdateHlvAdapter);

        slideCutListView = (ListView4ScrollView) findViewById(R.id.slideCutListView);
        slideCutListView.setOnItemClickListener(this);
        // The same rule applies to mList: the list adapter keeps this exact instance.
        godownUpdateLvAdapter = new GodownInMultbitLvAdapter(this, mList);
        // The click callback is attached before the adapter is set on the list, so rows are never
        // built without it.
        godownUpdateLvAdapter.setGodownUpdateCLick(this);
        //搜索框监听
        et_search.setIcleanClick(this);
        slideCutListView.setAdapter(godownUpdateLvAdapter);

        // With reftype 1 the collaborator button, order remark, logistics area and internal
        // instructions are hidden. Any other value leaves them as the layout defines.
        if (getStockOutAndInList.reftype == 1) {
            tv_collaboration.setVisibility(View.GONE);
            tv_docnoRemarkTag.setVisibility(View.GONE);
            tv_docnoRemark.setVisibility(View.GONE);

            lr_logisticsareaname.setVisibility(View.GONE);
            tv_internal_instructions.setVisibility(View.GONE);
        }
        // The search box callback is wired before the first load, so input that arrives during the
        // request is already handled.
        setSearchDatas();
        getTaskActionGetTaskDetailByTaskId(true);
    }

    /**
     * 操作搜索输入框
     */
    public void setSearchDatas() {
        BaseActivity.editSearchKey(this, et_search, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object object) {
                // Only a user whose rentid matches this value gets the scan-parsing path. Their
                // input goes through ScanDataAnalysis, and the empty-text clear and the plain
                // search below are never reached.
                if(StringUtil.isSame(mUser.rentid,"50474")){
                    ScanDataAnalysis.scanValue(object.toString(), new ResultCallback2() {
                        @Override
                        public void sucess(String str, String barcodePIDStr, String PkNumber, String originalCode) {
                            // docnoScanType is an int field, so it starts at 0. Parsed scans are
                            // dropped until it has been assigned 1. The barcodePIDStr result is
                            // not used here.
                            if(docnoScanType==1){
                                scanTo(str,PkNumber,originalCode);
                            }
                        }
                    });
                }else {
                    // Empty input resets the list through cleanClick instead of searching for an
                    // empty key.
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

}
