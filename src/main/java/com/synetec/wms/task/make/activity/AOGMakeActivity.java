package com.synetec.wms.task.make.activity;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow04;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.ScanDataAnalysis;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wms.task.make.adapter.AOGMakeAdapter;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.make.mvp.AOGMakeModel;
import com.synetec.wms.task.make.mvp.AOGMakePresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;

public class AOGMakeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, AOGMakeAdapter.AOGMakeOnClick, AddWmsPackageUserUtils.WmsAddUserSucess {

    View view;
    public static String jsonProds;
    public static AOGMakeActivity activity;

    TextView title;
    LinearLayout lr_yetLink;
    TextView tv_linkName;
    TextView tv_linkTel;
    TextView tv_all;
    RelativeLayout rl_null;
    TextView tv_docno;
    TextView tv_source;
    TextView tv_working;
    TextView tv_whid;
    TextView tv_tally;
    RelativeLayout rl_gap;
    LinearLayout lr_cut;
    TextView tv_dGetNums;
    TextView tv_yGetNums;
    TextView tv_myGetNums;

    LinearLayout lr_myPack;
    LinearLayout lr_scan;
    EditText et_code;
    TextView tv_whidSelect;
    LinearLayout lr_bottom;
    TextView tv_selectNums;
    TextView tv_taskIn;
    TextView tv_grounding;
    TextView tv_makeOk;
    TextView tv_print;
    TextView tv_yetFinishDocnos;
    TextView title_sure;


    List<Object> mList = new ArrayList<Object>();
    List<Object> mListTemp = new ArrayList<Object>();
    AOGMakeAdapter aogMakeAdapter;
    List<Object> btnList = new ArrayList<Object>();
    ImageView img_more_bottom;

    MediaPlayer mediaPlayer;

    PackListModle packListModle;
    SelectPicPopupWindow04 menuWindow;

    Dialog dialogStkidHandle;

    ListView lv;
    EditText et_stkid;

    String TallyingGoods_WMSConfig;
    String Barcode_WMSConfig;
    String companyid;
    SharedPreferencesHelper sp;
    String userId;

    AOGMakeModel aogMakeModel;
    AOGMakePresenter aogMakePresenter;
    String postcodetask;
    String wmsTallyingGoodsCreateType;
    boolean isClickSearch; //是否是搜索出来的数据
    List<AOGMakeModle> listTemps = new ArrayList<AOGMakeModle>();
    List<Object> aogMakeModleTemps = new ArrayList<Object>();
    List<Object> aogMakeModleSortTemps = new ArrayList<Object>();
    List<Object> aogMakeModles = new ArrayList<Object>();
    List<Object> aogMakeModleCompletions = new ArrayList<Object>();
    List<AOGMakeModle> dtHeaders;
    List<AOGMakeModle> aogPrints = new ArrayList<AOGMakeModle>();
    List<Object> listUsers = new ArrayList<Object>();
    String SI_WMSConfig;
    boolean isFirst = true;

    private boolean isButtonClick = true;
    boolean isVisibleGrounding;
    String whid = "";

    String tasksourcebillid;
    String tasksourcebilltype;
    String wmsPrintDataSource;

    int tag;

    //触摸拖动时记录的坐标
    private int firstX;
    private int firstX1;
    private int firstY;
    private int firstY1;
    private boolean isMove;
    private boolean isMove1;
    private int lastX;
    private int lastX1;
    private int lastY;
    private int lastY1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_aogmake, null);
        // Static reference to the most recently created instance; each new instance overwrites it.
        activity = this;
        setContentView(view);
        // Both extras are null when the launching intent omits them, and packListModle goes to the
        // adapter as it is.
        packListModle = (PackListModle) getIntent().getSerializableExtra("packListModle");
        wmsTallyingGoodsCreateType = getIntent().getStringExtra("wmsTallyingGoodsCreateType");
        initView();
    }

    public void initView() {
        aogMakeModel = new AOGMakeModel();
        aogMakePresenter = new AOGMakePresenter();
        sp = new SharedPreferencesHelper(this);
        // Registers this screen as the add-user listener on the shared AddWmsPackageUserUtils
        // instance.
        AddWmsPackageUserUtils.getInstance().setWmsAddUserSucess(this);

        title = (TextView) findViewById(com.synetec.common.R.id.title);
        lr_yetLink = (LinearLayout) findViewById(R.id.lr_yetLink);
        tv_linkName = (TextView) findViewById(R.id.tv_linkName);
        tv_linkTel = (TextView) findViewById(R.id.tv_linkTel);
        tv_all = (TextView) findViewById(R.id.tv_all);
        rl_null = (RelativeLayout) findViewById(R.id.rl_null);
        tv_docno = (TextView) findViewById(R.id.tv_docno);
        tv_source = (TextView) findViewById(R.id.tv_source);
        tv_working = (TextView) findViewById(R.id.tv_working);
        tv_whid = (TextView) findViewById(R.id.tv_whid);
        tv_tally = (TextView) findViewById(R.id.tv_tally);
        rl_gap = (RelativeLayout) findViewById(R.id.rl_gap);
        lr_cut = (LinearLayout) findViewById(R.id.lr_cut);
        tv_dGetNums = (TextView) findViewById(R.id.tv_dGetNums);
        tv_yGetNums = (TextView) findViewById(R.id.tv_yGetNums);
        tv_myGetNums = (TextView) findViewById(R.id.tv_myGetNums);

        lr_myPack = (LinearLayout) findViewById(R.id.lr_myPack);
        lr_scan = (LinearLayout) findViewById(R.id.lr_scan);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_whidSelect = (TextView) findViewById(R.id.tv_whidSelect);
        lr_bottom = (LinearLayout) findViewById(R.id.lr_bottom);
        tv_selectNums = (TextView) findViewById(R.id.tv_selectNums);
        tv_taskIn = (TextView) findViewById(R.id.tv_taskIn);
        tv_grounding = (TextView) findViewById(R.id.tv_grounding);
        tv_makeOk = (TextView) findViewById(R.id.tv_makeOk);
        tv_print = (TextView) findViewById(R.id.tv_print);
        tv_yetFinishDocnos = (TextView) findViewById(R.id.tv_yetFinishDocnos);
        img_more_bottom = (ImageView) findViewById(R.id.img_more_bottom);

        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
        aogMakeAdapter = new AOGMakeAdapter(this, aogMakePresenter, packListModle, mList);
        aogMakeAdapter.getTopParamt(lr_bottom, tv_makeOk, false, wmsTallyingGoodsCreateType);
        aogMakeAdapter.setAOGMakeOnClick(this);
        lv.setAdapter(aogMakeAdapter);

        tv_dGetNums.setOnClickListener(this);
        tv_yGetNums.setOnClickListener(this);
        findViewById(R.id.lr_myGetNums).setOnClickListener(this);
        findViewById(R.id.img_scan).setOnClickListener(this);
        tv_print.setOnClickListener(this);
        tv_makeOk.setOnClickListener(this);
        img_more_bottom.setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        tv_whidSelect.setOnClickListener(this);
        tv_taskIn.setOnClickListener(this);
        tv_grounding.setOnClickListener(this);
        tv_yetFinishDocnos.setOnClickListener(this);

        // These two buttons take touch events as well as clicks, and the coordinate fields above
        // record the drag.
        tv_grounding.setOnTouchListener(this);
        tv_print.setOnTouchListener(this);

        //特定租户显示任务入口
        if (StringUtil.isSame(mUser.rentid, "29984")) {
            tv_taskIn.setVisibility(View.VISIBLE);
        }

        title_sure = (TextView) findViewById(R.id.title_sure);
        // The title's right-hand button is reused as the collaboration-settings entry.
        title_sure.setText("协作设置");
        title_sure.setOnClickListener(this);

        setSearchData();
        setOnClick(1, null);
    }

    /**
     * 设置搜索数据
     */
    public void setSearchData() {
        // Runs for each key submitted in et_code. What happens depends on the tenant, the tag and
        // the current button texts, so changing those label strings changes which scans get
        // through.
        BaseActivity.editSearchKey(this, et_code, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object object) {
                //特定租户，不管点不点清点按钮，扫码后会获取详情
                if (StringUtil.isSame(mUser.rentid, "50474")) {
                    // For this tenant a scan is ignored while the counting button still reads
                    // "开始清点", so nothing is looked up before counting starts.
                    if (tv_makeOk.getVisibility() == View.VISIBLE
                            && StringUtil.isSame(tv_makeOk.getText().toString(), "开始清点"))
                        return;

                    // Beyond that, a scan is handled only when the bottom bar is showing, or when
                    // the create type is "2", the scan row is visible and the button reads "清点完成"
                    // or "上架". In any other state the scan is dropped silently.
                    if (lr_bottom.getVisibility() == View.VISIBLE
                            || (StringUtil.isSame(wmsTallyingGoodsCreateType, "2")
                            && lr_scan.getVisibility() == View.VISIBLE
                            && (StringUtil.isSame(tv_makeOk.getText().toString(), "清点完成")
                            || StringUtil.isSame(tv_makeOk.getText().toString(), "上架")))) {
                        // With tag 1 the raw scan is parsed first, and only the decoded value and
                        // the original code are passed on. The barcode PID and pack count from the
                        // parser are not used here. Any other tag runs a list search instead.
                        if (tag == 1) ScanDataAnalysis.scanValue(object.toString(), new ResultCallback2() {
                            @Override
                            public void sucess(String value, String barcodePIDStr, String pkNums, String originalCode) {
                                getTallyingGoodsTaskActionScanProductCode(1, "1", value, "", originalCode);
                            }
                        });
                        else {
                            // The flag is set before onRefresh so the refreshed rows count as
                            // search results.
                            isClickSearch = true;
                            onRefresh();
                        }
                    }
                } else {
                    // Other tenants always treat the entry as a search, whatever the tag or button
                    // state.
                    isClickSearch = true;
                    onRefresh();
                }
            }

            // A failed search entry is ignored and no message is shown.
            @Override
            public void failue() {
            }
        }) ;
    }

}
