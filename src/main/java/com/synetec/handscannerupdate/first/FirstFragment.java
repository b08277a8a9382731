/*
 * Runs the home screen fragment: a text box fed by typing or scanning, a banner carousel, a grid
 * of desk tiles, and a popup and share flow for a found part. onBindView builds the views through
 * initView and then fires four requests, whose callbacks write settings into AppContext, refill
 * the banner list or send a local broadcast. The tiles come from a per-user stored code list plus
 * a trailing 更多 tile, and onItemClick maps each tile code to a screen, for most codes through the
 * isClick latch and checkMobileRight. Scanned or typed codes are cut down to a known query value,
 * resolved by SaoMaRuleUtils and looked up with getProducts, whose callback opens a details screen
 * or offers to add the code as a new part. The carousel moves every three seconds through a Timer
 * that onResume starts and onPause cancels, and the share helpers reuse targeUrlStr, txtStr and
 * image01, which shareDialog must set first.
 */
package com.synetec.handscannerupdate.first;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.hjui.produce.UrgentTreatmentActivity;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.manage.ui.AddShopProduceActivity;
import com.synetec.handscanner.manage.ui.CloudPurchaseMainBusinessActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.manage.ui.ProducePreviewActivity;
import com.synetec.handscanner.manage.ui.ServicetelActivity;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.mymodel.SearchModle1_1;
import com.synetec.handscanner.mymodel.SearchModle1_2;
import com.synetec.handscanner.mymodel.SearchModle2_3;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.BaseUpdateFragment;
import com.synetec.handscanner.ui.MarketCatActivity;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGridView;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.PagerIndicator;
import com.synetec.handscanner.util.PreferencesUtils;
import com.synetec.handscanner.util.SaoMaRuleUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.view.CircleImageView;
import com.synetec.handscannerupdate.basis.CangkuActivity;
import com.synetec.handscannerupdate.basis.CustomActivity;
import com.synetec.handscannerupdate.basis.HuojiaActivity;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.basis.SupplyActivity;
import com.synetec.handscannerupdate.basis.WorksActivity;
import com.synetec.handscannerupdate.basis.YuangongGuanliActivity;
import com.synetec.handscannerupdate.basis.YuangongLiansuoActivity;
import com.synetec.handscannerupdate.basis.model.GetDeskModuleList;
import com.synetec.handscannerupdate.first.adapt.FuntionIndexAdapt;
import com.synetec.handscannerupdate.first.model.GetAppImgInfo;
import com.synetec.handscannerupdate.market.AccountReceivableCashierActivity;
import com.synetec.handscannerupdate.market.BatchLogisticsActivity;
import com.synetec.handscannerupdate.market.DaBaoActivity;
import com.synetec.handscannerupdate.market.EpcConfirmCarTypeActivity;
import com.synetec.handscannerupdate.market.LianMengClientActivity;
import com.synetec.handscannerupdate.market.LianMengOrderActivity2;
import com.synetec.handscannerupdate.market.LogsticPSActivity;
import com.synetec.handscannerupdate.market.MarkActivity;
import com.synetec.handscannerupdate.market.OnelineOrderActivity;
import com.synetec.handscannerupdate.market.OnelineOrderNewProdActivity;
import com.synetec.handscannerupdate.market.SaleReturnListActivity;
import com.synetec.handscannerupdate.market.SerViceActivity;
import com.synetec.handscannerupdate.market.WuLiuActivity;
import com.synetec.handscannerupdate.market.YinXiaoTuiGuangActivity;
import com.synetec.handscannerupdate.market.quotation.AddQuotationActivity;
import com.synetec.handscannerupdate.market.quotation.QuotationActivity;
import com.synetec.handscannerupdate.mymodle.VendorCoderuleModle;
import com.synetec.handscannerupdate.statistics.CaiGouActivity;
import com.synetec.handscannerupdate.statistics.JieYuFormsActivity;
import com.synetec.handscannerupdate.statistics.JingYingActivity;
import com.synetec.handscannerupdate.statistics.KeDuiZhangActivity;
import com.synetec.handscannerupdate.statistics.PanDianActivity;
import com.synetec.handscannerupdate.statistics.PeiSongActivity;
import com.synetec.handscannerupdate.statistics.XiaoShouActivity;
import com.synetec.handscannerupdate.statistics.ZhiXiaoActivity;
import com.synetec.handscannerupdate.warehouse.AddInventoryActivity;
import com.synetec.handscannerupdate.warehouse.ChainStorageActivity;
import com.synetec.handscannerupdate.warehouse.InvenToryListActivity;
import com.synetec.handscannerupdate.warehouse.InventoryQueryListActivity;
import com.synetec.handscannerupdate.warehouse.IsFirstSouResult;
import com.synetec.handscannerupdate.warehouse.StockEarlyWarnActivity;
import com.synetec.handscannerupdate.warehouse.StorageDullActivity;
import com.synetec.handscannerupdate.warehouse.WareHouseOperationsActivity;
import com.synetec.handscannerupdate.warehouse.WareHouseProduceActivity;
import com.synetec.handscannerupdate.warehouse.WareHouseProduceReturnActivity;
import com.synetec.wms.task.custom.CustomTaskActivity;
import com.synetec.wms.task.examine_goods.activity.ExamineGoodsActivity;
import com.synetec.wms.task.grounding.activity.GroundingScheduleActivity;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for the tile grid through onItemClick and for single views through
 * onClick: the scan icon, the message and mine areas, and the close button of the part popup.
 * State lives in plain fields that the network callbacks, handlers and dialogs read and write, so
 * most methods depend on initView having run first.
 */
public class FirstFragment extends BaseUpdateFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    View view;
    /**
     * Holds the banner rows from the last successful image request. The pager adapter and the
     * indicator listener read it on every call, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<GetAppImgInfo> mBanners = new ArrayList<>();
    private TextView iv_new_message_indicate;
    private ViewPager mPager;
    private PagerIndicator mPagerIndicator;

    /**
     * The page count BannerAdapter reports: 10000 * 10 = 100000 pages. This lets the carousel keep
     * moving forward while getItem folds each position back onto the real banners.
     */
    private static final int MAX_COUNT = 10000 * 10;
    EditText et;
    ImageView saoma;
    /**
     * Set in onAttach by a cast, so the host must be a BaseActivity or attaching throws
     * ClassCastException. It serves as the context for the adapters, toasts, intents and local
     * broadcasts.
     */
    BaseActivity activity;
    FuntionIndexAdapt mFuntionIndexAdapt;
    /**
     * Holds the tiles shown by the grid adapter. Every rebuild clears and refills this same list
     * and then calls notifyDataSetChanged; the field is never assigned a new list after initView.
     */
    List<GetDeskModuleList> mList;
    SharedPreferencesHelper sp;
    SearchModle1_1 searchModle;

/**
 * dialog is read only by the rl_close case of onClick, which dismisses it when it is set.
 */
Dialog dialog,loadDialog;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_first, container, false);
        return view;

    }

    /**
     * Order matters here. initView must run first, because it creates sp, mList and the grid
     * adapter that setShareDeskModulCode and the request callbacks use. The four requests then run
     * on their own and nothing here orders their callbacks. The renewal request and the
     * vendor-rule request show the load dialog; the banner request and the home-parameter request
     * do not.
     */
    @Override
    protected void onBindView(View contentView) {
        initView();
        getAppImgInfo();
        getAppIsMark();
        companyActionAllowInitiativeRenew();
        getStockOutActionGetVendorCoderule();
    }

    /**
     * Rebuilds the tiles each time the fragment becomes visible, so a changed stored code list
     * shows up. It relies on sp, mList and the adapter already existing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser==true){//fragment可见
            setShareDeskModulCode();
        }
    }

    LinearLayout lyInterceptLayout;//拦截点击
    /**
     * Looks up the views and installs the tile adapter over an empty mList. It then hooks the text
     * box to the scan-rule lookup and ends by building the first set of tiles.
     */
    public void initView() {
        sp = new SharedPreferencesHelper(activity);
        view.findViewById(R.id.rl_message).setOnClickListener(this);
        view.findViewById(R.id.rl_mine).setOnClickListener(this);
        MyGridView gridView = (MyGridView) view.findViewById(R.id.my_gridview);
        mList=new ArrayList<>();
        // The adapter is created over mList while the list is still empty; setShareDeskModulCode
        // fills it at the end of this method.
        gridView.setAdapter(mFuntionIndexAdapt =new FuntionIndexAdapt(activity, mList));
        gridView.setOnItemClickListener(this);
        mPager = (ViewPager) view.findViewById(R.id.pager);
        mPagerIndicator = (PagerIndicator) view.findViewById(R.id.pagerIndicator);
        et = ((EditText) view.findViewById(R.id.et));
        lyInterceptLayout = (LinearLayout) view.findViewById(R.id.ly_intercept);
        saoma = ((ImageView) view.findViewById(R.id.saoma));
        saoma.setOnClickListener(this);
        // The callback receives the entered text. The untouched original is kept apart from the
        // trimmed value, because getProducts sets its isQpyunBarcode flag from the original.
        BaseActivity.editSearchKey(activity, et, new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object object) {
                String barcode = object.toString();
                String originalCode = object.toString();
                // The box is emptied here and later refilled, so it ends up showing the trimmed
                // value, not the raw input.
                et.setText("");
                // Text that contains both http and a=hj, in any case, keeps only what follows the
                // first c= up to the next &. Example: a tail of ?a=hj&c=B7&x=42 becomes B7. Unlike
                // the scan path in onActivityResult, no store check is made here.
                if (barcode.toLowerCase().contains("http")
                        && barcode.toLowerCase().contains("a=hj"))//远程货架
                {
                    barcode = barcode.substring(barcode.indexOf("c=") + 2);
                    if (barcode.indexOf("&") > 0) {
                        barcode = barcode.substring(0, barcode.indexOf("&"));
                    }
                } else if (barcode.contains("http://ac.partsvendor.example/q/?")) {
                    barcode = barcode.substring(barcode.indexOf("p=") + 2);
                    if (barcode.contains("&")) {
                        barcode = barcode.substring(0, barcode.indexOf("&"));
                    }

                }
                et.setText(barcode);
                // Only the text box gets the trimmed value. The rule lookup receives the raw input
                // twice, with mode "0", and any code it yields goes to getProducts with an empty
                // barcodePIDStr.
                SaoMaRuleUtils.getInstance().getBarcodeInPage(originalCode, object.toString(), activity, mUser, "0", new IsFirstSouResult() {
                    @Override
                    public void sucess(String code) {
                        getProducts(code, "", originalCode);
                    }

                    @Override
                    public void failue() {

                    }
                });
            }

            @Override
            public void failue() {

            }
        });

        iv_new_message_indicate = (TextView) view.findViewById(R.id.iv_new_message_indicate);
        // Builds the first tile set once the adapter exists. Later rebuilds come from
        // setUserVisibleHint and from the return of the 更多 screen in onActivityResult.
        setShareDeskModulCode();
    }
    /**
     * Turns the per-user stored code list into tiles and keeps the stored order. Codes the switch
     * does not list are skipped, a repeated code gives a repeated tile, and a null list still
     * yields the trailing 更多 tile, so the grid is never empty. Example: stored
     * ["692","-6","9999"], with configIsRight "1" but configState "0", gives 库存查询 followed by 更多.
     */
    public void setShareDeskModulCode(){
        mList.clear();
        // The key includes mUser.userid, so each user keeps a separate tile set. A null result
        // skips straight to the 更多 tile.
        List<String> deskModuleCodesList= sp.getList("deskModuleCodes"+mUser.userid);
        if (deskModuleCodesList!=null){
            for (int i = 0; i <deskModuleCodesList.size() ; i++) {
                switch (deskModuleCodesList.get(i)){
                    // Each case builds a tile with setted 1 and a fixed display name. Some cases
                    // also set an id string and others leave it unset.
                    case "-1":{
                        GetDeskModuleList getDeskModuleList=new GetDeskModuleList();
                        getDeskModuleList.code=-1;
                        getDeskModuleList.id ="-1";
                        getDeskModuleList.name="快速入门";
                        getDeskModuleList.setted=1;
                        mList.add(getDeskModuleList);
                    }
                    break;
                    case "-2":{
                        GetDeskModuleList getDeskModuleList=new GetDeskModuleList();
                        getDeskModuleList.code=-2;
                        getDeskModuleList.id ="-3";
                        getDeskModuleList.name="工单";
                        getDeskModuleList.setted=1;
                        mList.add(getDeskModuleList);
                    }
                    break;
                    case "-4":{
                        GetDeskModuleList getDeskModuleList=new GetDeskModuleList();
                        getDeskModuleList.code=-4;
                        getDeskModuleList.name="验货";
                        getDeskModuleList.setted=1;
                        mList.add(getDeskModuleList);
                    }
                    break;
                    case "-5":{
                        GetDeskModuleList getDeskModuleList=new GetDeskModuleList();
                        getDeskModuleList.code=-5;
                        getDeskModuleList.id ="-5";
                        getDeskModuleList.name="上架进度";
                        getDeskModuleList.setted=1;
                        mList.add(getDeskModuleList);
                    }
                    break;
                    // The custom-task tile is added only when AppContext holds configIsRight "1"
                    // and configState "1". A missing value counts as empty and hides the tile.
                    case "-6":{
                        String configIsRight= "";
                        String state="";
                        if (AppContext.getInstance().get("configIsRight")!=null){
                            configIsRight = AppContext.getInstance().get("configIsRight").toString();
                        }
                        if (StringUtil.isSame(configIsRight, "1")) {
                            if (AppContext.getInstance().get("configState") != null){
                                state=AppContext.getInstance().get("configState").toString();
                            }
                            if (StringUtil.isSame(state, "1")) {
                                GetDeskModuleList getDeskModuleList=new GetDeskModuleList();
                                getDeskModuleList.code=-6;
                                getDeskModuleList.id ="-6";
                                getDeskModuleList.name="自定义任务";
                                getDeskModuleList.setted=1;
                                mList.add(getDeskModuleList);
                            }
                        }
                    }
                    break;
                    // This tile depends on the stored YunCangPackingProcess value being "1"; a
                    // null or any other value drops it.
                    case "-7":{
                        String YunCangPackingProcess= "";
                        if (sp.getString("YunCangPackingProcess")!=null) {
                            YunCangPackingProcess = sp.getString("YunCangPackingProcess").toString();
                        }
                        if (StringUtil.isSame(YunCangPackingProcess, "1")) {//进行了设置

                            GetDeskModuleList getDeskModuleList=new GetDeskModuleList();
                            getDeskModuleList.code=-7;
                            getDeskModuleList.id ="-7";
                            getDeskModuleList.name="集中仓盘点";
                            getDeskModuleList.setted=1;
                            mList.add(getDeskModuleList);
                        }
                    }
                    break;
                    case "426":{
                        GetDeskModuleList getDeskModuleList=new GetDeskModuleList();
                        getDeskModuleList.code=426;
                        getDeskModuleList.name="盘点";
                        getDeskModuleList.setted=1;
                        mList.add(getDeskModuleList);
                    }
                    break;
                    case "692":{
                        GetDeskModuleList getDeskModuleList=new GetDeskModuleList();
                        getDeskModuleList.code=692;
                        getDeskModuleList.name="库存查询";
                        getDeskModuleList.setted=1;
                        mList.add(getDeskModuleList);
                    }
                    break;
                    case "1555":{
                        GetDeskModuleList getDeskModuleList=new GetDeskModuleList();
                        getDeskModuleList.code=1555;
                        getDeskModuleList.name="货架";
                        getDeskModuleList.setted=1;
                        mList.add(getDeskModuleList);
                    }
                    break;
                }
            }
        }
        // The 更多 tile, code 0, is appended after every stored code. Tapping it opens the full
        // module list for result 102.
        GetDeskModuleList getDeskModuleList=new GetDeskModuleList();
        getDeskModuleList.code=0;
        getDeskModuleList.id ="0";
        getDeskModuleList.name="更多";
        getDeskModuleList.setted=1;
        mList.add(getDeskModuleList);
        // The adapter is notified once, after the whole list has been rebuilt.
        mFuntionIndexAdapt.notifyDataSetChanged();
    }
    //获取首页的一些参数
    public void getAppIsMark() {
        // Copies three home-page switches from the ERP reply into AppContext as strings. On
        // failure each of the three is set to "0".
        Paramats paramat = new Paramats("CommonAction.GetHomePageParameter", mUser.rentid);
        ApiCaller2 api=new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String msg) {
                // Each value is read by name. An absent item stays an empty string before
                // StringUtil.parseEmpty, so toString is never called on null.
                ReturnValue value = GsonUtil.getPerson(msg, ReturnValue.class);
                String str_isSaleStoreMinusQty = "";
                if (value.getReturnItemValue("IsSaleStoreMinusQty") != null) {
                    str_isSaleStoreMinusQty = value.getReturnItemValue("IsSaleStoreMinusQty").toString();
                }
                AppContext.getInstance().put("str_isSaleStoreMinusQty", StringUtil.parseEmpty(str_isSaleStoreMinusQty));
                String packbywarehouse = "";
                if (value.getReturnItemValue("packbywarehouse") != null) {
                    packbywarehouse = value.getReturnItemValue("packbywarehouse").toString();
                }
                AppContext.getInstance().put("packbywarehouse", StringUtil.parseEmpty(packbywarehouse));
                String StoreScanCodeToMan = "";
                if (value.getReturnItemValue("StoreScanCodeToMan") != null) {
                    StoreScanCodeToMan = value.getReturnItemValue("StoreScanCodeToMan").toString();
                }
                AppContext.getInstance().put("StoreScanCodeToMan", StringUtil.parseEmpty(StoreScanCodeToMan));
            }

            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseFailed(String error) {
                AppContext.getInstance().put("str_isSaleStoreMinusQty", "0");
                AppContext.getInstance().put("packbywarehouse", "0");
                AppContext.getInstance().put("StoreScanCodeToMan", "0");
            }
        });
        api.entrace(Constant.getErpUrl(getActivity()), paramat, activity, false);
    }

    /**
     * Requests the user's desk modules from the data-center endpoint. On success the grid is
     * replaced by eight fixed tiles, in the order below and with no trailing 更多 tile; on failure
     * the current tiles stay.
     */
    public void getMyDeskModules(){
        Paramats paramat = new Paramats("ModuleAction.GetMyDeskModules", mUser.rentid);
        ApiCaller2 api=null;
        api=new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String msg) {
                ReturnValue value = GsonUtil.getPerson(msg, ReturnValue.class);
                mList.clear();
                GetDeskModuleList getDeskModuleList;
                   getDeskModuleList = new GetDeskModuleList();
                    getDeskModuleList.code=426;
                    getDeskModuleList.name="盘点";
                    getDeskModuleList.setted=1;
                    mList.add(getDeskModuleList);
                    getDeskModuleList = new GetDeskModuleList();
                    getDeskModuleList.code=692;
                    getDeskModuleList.name="库存查询";
                    getDeskModuleList.setted=1;
                    mList.add(getDeskModuleList);
                getDeskModuleList = new GetDeskModuleList();
                getDeskModuleList.code=-4;
                getDeskModuleList.name="验货";
                getDeskModuleList.setted=1;
                mList.add(getDeskModuleList);
                getDeskModuleList = new GetDeskModuleList();
                getDeskModuleList.code=-2;
                getDeskModuleList.id ="-3";
                getDeskModuleList.name="工单";
                getDeskModuleList.setted=1;
                mList.add(getDeskModuleList);
                getDeskModuleList = new GetDeskModuleList();
                getDeskModuleList.code=-1;
                getDeskModuleList.id ="-1";
                getDeskModuleList.name="快速入门";
                getDeskModuleList.setted=1;
                mList.add(getDeskModuleList);
                getDeskModuleList = new GetDeskModuleList();
                getDeskModuleList.code=-5;
                getDeskModuleList.id ="-5";
                getDeskModuleList.name="上架进度";
                getDeskModuleList.setted=1;
                mList.add(getDeskModuleList);
                getDeskModuleList = new GetDeskModuleList();
                getDeskModuleList.code=1555;
                getDeskModuleList.name="货架";
                getDeskModuleList.setted=1;
                mList.add(getDeskModuleList);
                getDeskModuleList = new GetDeskModuleList();
                getDeskModuleList.code=188;
                getDeskModuleList.name="仓库移货";
                getDeskModuleList.setted=1;
                mList.add(getDeskModuleList);
                // The adapter is notified once, after all eight tiles are in place.
                mFuntionIndexAdapt.notifyDataSetChanged();
            }
            @Override
            public void onRequestPrepared() {
            }
            @Override
            public void onResponseFailed(String error) {
            }
        });
        api.entrace("https://dc.partsvendor.example/appservice.asmx/", paramat, activity, false);
    }
    //广告banner
    public void getAppImgInfo() {
        // Fetches the banner images. The "table" rows replace mBanners, and only a non-empty
        // result asks the handler to install the pager adapter. An empty result leaves mBanners
        // empty and the pager as it was. On failure the server message is shown when the error
        // body parses.
        Paramats paramat = new Paramats("AppImageAction.GetAppImgInfo", mUser.rentid);
        ApiCaller2 api = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String msg) {
                ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
                List<GetAppImgInfo> returnList = returnValue.getPersons("table", GetAppImgInfo.class);
                if (mBanners!=null)
                    mBanners.clear();
                mBanners.addAll(returnList);
                if (mBanners != null && mBanners.size() > 0) {
                    // Message 0 moves the adapter setup into handler.handleMessage rather than
                    // doing it in this callback.
                    handler.sendEmptyMessage(0);
                }
            }
            @Override
            public void onRequestPrepared() {
            }
            @Override
            public void onResponseFailed(String error) {
                ReturnValue value = GsonUtil.getPerson(error, ReturnValue.class);
                if (value != null) {
                    ToastUtil.showToast(activity, value.Message);
                }

            }
        });
        api.entrace("http://203.0.113.10:10004/hosting/appserver.asmx/", paramat, activity, false);
    }

    @Override
    public void onClick(View v) {
        // Handles the fixed views registered with this listener; an id without a case does
        // nothing.
        switch (v.getId()) {
            case R.id.saoma:
                // The scanner is started from the fragment itself with request 99, so its result
                // comes back to this fragment's onActivityResult.
                Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                this.startActivityForResult(intent, 99);
                break;
            case R.id.rl_message:
                // Opens the order list screen with type 4.
                Intent i1 = new Intent(activity, OnelineOrderActivity.class);
                i1.putExtra("type", 4);
                startActivity(i1);
                break;
            case R.id.rl_mine:
                // The side menu opens only when the host is an UpdateMainActivity; any other host
                // ignores the tap.
                if (activity instanceof UpdateMainActivity) {
                    ((UpdateMainActivity) activity).showMenu();
                }
                break;

            // lisnerItem registers its popup's close button with this listener; the tap dismisses
            // the dialog field when it is set.
            case R.id.rl_close:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * On message 0, installs a fresh BannerAdapter. The child fragment manager is used because the
     * banner pages are fragments nested in this one. Any exception during setup is swallowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    mPager.setAdapter(new BannerAdapter(fragmentManager));
                    // Each banner load resets the pager to page 0 without animation. The listener
                    // is attached after the adapter, so indicator updates use the refreshed
                    // mBanners.
                    mPager.setCurrentItem(0, false);
                    mPager.setOnPageChangeListener(new BannerListener());
                } catch (Exception e) {

                }

            }
        }
    };

    /**
     * Presents mBanners as a very long strip. getCount reports MAX_COUNT, and getItem maps each
     * position onto a banner by remainder. Example: with three banners, position 7 gives 7 % 3 =
     * 1, so the second banner is built and passed with index 1.
     */
    private class BannerAdapter extends FragmentPagerAdapter {
        public BannerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // With no banners the remainder would divide by zero, so no page fragment is built.
            if (mBanners != null && mBanners.size() > 0) {
                BannerFragment fragment = new BannerFragment(activity, mBanners.get(position % mBanners.size()), position % mBanners.size(), 0);
                return fragment;
            }
            return null;
        }
        @Override
        public int getCount() {
            return MAX_COUNT;
        }
    }

    /**
     * Forwards scroll progress to the dot indicator; the page-selected and state callbacks do
     * nothing.
     */
    class BannerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float percent, int positionOffsetPixels) {
            // Passes the unwrapped pager position and the fraction scrolled, with mBanners.size()
            // read afresh on each event.
            mPagerIndicator.move(position, percent, mBanners.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {

        }
    }

    /**
     * Both are created by autoScroll and dropped in onPause. A cancelled Timer or TimerTask cannot
     * be scheduled again, which is why onPause sets both back to null.
     */
    Timer mTimer;
    TimerTask mTimeTask;

    @Override
    public void onResume() {
        super.onResume();
        // Tiles disarmed by a launch are re-armed here, because the success paths of
        // checkMobileRight never reset isClick.
        isClick = true;
        // Restarts the three-second carousel timer that onPause stopped.
        autoScroll();
        // A non-empty modulerefresh flag is only cleared here; nothing else in this method depends
        // on it.
        if (!StringUtil.isEmpty(AppContext.getInstance().get("modulerefresh"))) {
            AppContext.getInstance().put("modulerefresh", "");
        }
        // The unread count is stored as text, and a value that does not parse as an int makes
        // Integer.valueOf throw. Example: "150" shows 99+, "7" shows 7, and an empty value or "0"
        // hides the badge.
        String realityNumbers = PreferencesUtils.getData(mactivity, "message_number_filename", "message_number");
        if (!StringUtil.isEmpty(realityNumbers) && Integer.valueOf(realityNumbers) > 0) {
            iv_new_message_indicate.setVisibility(View.VISIBLE);
            if (Integer.valueOf(realityNumbers) > 99) {
                iv_new_message_indicate.setText("99+");
            } else {
                iv_new_message_indicate.setText(realityNumbers);
            }
        } else {
            iv_new_message_indicate.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the carousel while the fragment is not in front by cancelling and dropping both timer
     * objects.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimeTask != null) {
            mTimeTask.cancel();
            mTimeTask = null;
        }
    }

    /**
     * Schedules the tick to run after 3000 ms and then every 3000 ms. It relies on onPause having
     * nulled both objects, because scheduling the same TimerTask twice throws
     * IllegalStateException.
     */
    private void autoScroll() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimeTask == null) {
            // The task runs on the Timer's own thread, so it only posts message 1 and leaves the
            // page change to timeHandler.
            mTimeTask = new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    timeHandler.sendMessage(message);
                }
            };
        }
        if (mTimer != null && mTimeTask != null) {
            mTimer.schedule(mTimeTask, 3000, 3000);
        }
    }

    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Moves one page forward with the default animation. Example: on page 5 the
                    // tick selects page 6, which getItem maps to banner 6 % mBanners.size().
                    int next = mPager.getCurrentItem() + 1;
                    mPager.setCurrentItem(next);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Guards the desk tiles against repeated taps. Each guarded branch clears it before it
     * launches or checks a permission. Only onResume, a failed permission check and the 7405
     * branch set it back.
     */
    boolean isClick = true;

    /**
     * Maps a tile code to its screen through one long if-else chain; a code with no branch does
     * nothing. Most branches follow the same steps: return if isClick is false, clear it, build
     * the intent with its extras, then hand it to checkMobileRight with isCheck 1 and a module
     * code and permission tag from string resources. Codes 426, 692 and -7 pass isCheck 0 and open
     * at once. Codes -4, -5 and -6 skip both the guard and the check.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes mList directly, so the grid must show mList in the same order.
        final GetDeskModuleList getDeskModuleList = mList.get(i);
        if (173 == getDeskModuleList.code) {
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent;
            // A series_type of "1" sends the tile to the quotation screen instead of the market
            // screen; the permission checked is the same either way.
            if ("1".equals(mUser.series_type)) {//批发
                intent = new Intent(getActivity(), QuotationActivity.class);
            } else {
                intent = new Intent(activity, MarkActivity.class);
            }
            checkMobileRight(1, getResources().getString(R.string.markmodule_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        } else if ( 179 == getDeskModuleList.code) {
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent;
            if ("1".equals(mUser.series_type)) {//批发
                intent = new Intent(getActivity(), AddQuotationActivity.class);
            } else {
                intent = new Intent(activity, MarketCatActivity.class);
            }
            checkMobileRight(1, getResources().getString(R.string.markmodule_Car_code),
                    getResources().getString(R.string.popedom_code_xinzeng), intent);
        } else if ( 169 == getDeskModuleList.code) { //销售退货列表
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, SaleReturnListActivity.class);
            checkMobileRight(1, getResources().getString(R.string.mark_tui_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }else if (7114==getDeskModuleList.code){//退单查询
            if (!isClick) {
                return;
            }
            isClick = false;
            // Reuses AllStatisticsSearchActivity and picks its page through the pag extra "13_1".
            // The permission checked uses the same module code as the 169 tile.
            Intent intent = new Intent(activity, AllStatisticsSearchActivity.class);
            intent.putExtra("pag", "13_1");
            checkMobileRight(1, getResources().getString(R.string.mark_tui_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        } else if (7101 ==getDeskModuleList.code){//收银收款列表
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, AccountReceivableCashierActivity.class);
            checkMobileRight(1, getResources().getString(R.string.mark_shou_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        } else if (7102==getDeskModuleList.code){//epc车型确认列表
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, EpcConfirmCarTypeActivity.class);
            checkMobileRight(1, getResources().getString(R.string.mark_epc_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        } else if (7103==getDeskModuleList.code){//点击联盟订单
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, LianMengOrderActivity2.class);
            checkMobileRight(1, getResources().getString(R.string.mark_lianmeng_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        } else if (7104==getDeskModuleList.code){//点击联盟客户
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, LianMengClientActivity.class);
            checkMobileRight(1, getResources().getString(R.string.mark_liankehu_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        } else if (2150==getDeskModuleList.code){//打包点击
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, DaBaoActivity.class);
            checkMobileRight(1, getResources().getString(R.string.mark_dabao_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }else if (1951==getDeskModuleList.code){//发运点击
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, WuLiuActivity.class);
            checkMobileRight(1, getResources().getString(R.string.mark_fayun_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        } else if (7105==getDeskModuleList.code){//营销推广
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, YinXiaoTuiGuangActivity.class);
            checkMobileRight(1, getResources().getString(R.string.mark_tuiguang_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        } else if (7106==getDeskModuleList.code){//上架点击
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, OnelineOrderActivity.class);
            intent.putExtra("type", 1);
            checkMobileRight(1, getResources().getString(R.string.mark_shangjia_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        } else if (7107==getDeskModuleList.code){//客户
            if (!isClick) {
                return;
            }
            isClick = false;
            // Opens the same screen as the 7104 tile, but with issupply 0; the 7203 tile opens it
            // with issupply 1.
            Intent intent = new Intent(activity, LianMengClientActivity.class);
            intent.putExtra("issupply", 0);
            checkMobileRight(1, getResources().getString(R.string.mark_kehu_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        } else if (7204==getDeskModuleList.code){//仓库操作列表
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent= new Intent(activity, WareHouseOperationsActivity.class);
            checkMobileRight(1, getResources().getString(R.string.ware_cangku_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        } else if (426==getDeskModuleList.code){//盘点
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent= new Intent(activity, InvenToryListActivity.class);
            // With isCheck 0 the inventory list opens without a permission request, and the module
            // code and tag passed are not consulted.
            checkMobileRight(0, getResources().getString(R.string.ware_pan_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        } else if (7205==getDeskModuleList.code){//点击入库盘点
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent= new Intent(activity, AddInventoryActivity.class);
            checkMobileRight(1, getResources().getString(R.string.fast_inventory_code),//新盘点入口
                    getResources().getString(R.string.popedom_code_liulan), intent);
        } else if (692==getDeskModuleList.code){//库存查询
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent= new Intent(activity, InventoryQueryListActivity.class);
            checkMobileRight(0, getResources().getString(R.string.ware_cha_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        } else if (7201==getDeskModuleList.code){//点击流水账
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, AllSearchDynamicActivity.class);
            intent.putExtra("pag", "8_3");
            checkMobileRight(1, getResources().getString(R.string.ware_liu_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        } else if (7202==getDeskModuleList.code){//库存预警
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, StockEarlyWarnActivity.class);
            checkMobileRight(1, getResources().getString(R.string.ware_inventory_warning),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        } else if (912==getDeskModuleList.code){//入库点击
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent= new Intent(activity, ChainStorageActivity.class);
            checkMobileRight(1, getResources().getString(R.string.ware_ruku_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        } else if (7203==getDeskModuleList.code){//联盟供应商点击
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, LianMengClientActivity.class);
            intent.putExtra("issupply", 1);
            checkMobileRight(1, getResources().getString(R.string.ware_lianmeng_supply_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        } else if (183==getDeskModuleList.code){//点击采购单,先判断是否有新增权限
            if (!isClick) {
                return;
            }
            isClick = false;
            // This branch uses its own permission callback instead of checkMobileRight.
            // "returntype" is set to 2 only after the add permission is granted. A failed check
            // here resets isClick so the tile can be tried again.
            BaseActivity.checkUpdataMobileRight(activity, mUser,
                    getResources().getString(R.string.ware_cai_module_code),//采购入库
                    getResources().getString(R.string.popedom_code_xinzeng),
                    new BaseActivity.CheckTight() {
                        @Override
                        public void sucess(String is) {
                            AppContext.getInstance().put("returntype",2);
                            Intent intent = new Intent(activity, AllStatisticsSearchActivity.class);
                            intent.putExtra("pag", "9_3");
                            startActivity(intent);
                        }

                        @Override
                        public void failure(String error) {
                            isClick = true;
                            ReturnValue value = GsonUtil.getPerson(error, ReturnValue.class);
                            if (value != null)
                                ToastUtil.showToast(activity, value.Message);
                            else {
                                ToastUtil.showToast(activity, getString(R.string.server_error));
                            }
                        }
                    });
        } else if (7206==getDeskModuleList.code){//点击仓库入库采购单
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, WareHouseProduceActivity.class);
            checkMobileRight(1, getResources().getString(R.string.ware_cai_module_code),
                    getResources().getString(R.string.popedom_code_xinzeng), intent);
        }else if (182==getDeskModuleList.code){//点击采购退货单
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, WareHouseProduceReturnActivity.class);
            checkMobileRight(1, getResources().getString(R.string.ware_caitui_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        } else if (7207==getDeskModuleList.code){
            if (!isClick) {
                return;
            }
            isClick = false;
            // Opens the same statistics screen with pag "10_2", checked against the 182 tile's
            // module code but with the add tag.
            Intent intent = new Intent(activity, AllStatisticsSearchActivity.class);
            intent.putExtra("pag", "10_2");
            checkMobileRight(1, getResources().getString(R.string.ware_caitui_module_code),
                    getResources().getString(R.string.popedom_code_xinzeng), intent);
        } else if (673==getDeskModuleList.code){//紧急处理
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, UrgentTreatmentActivity.class);
            checkMobileRight(1, getResources().getString(R.string.urgent_treatment_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (7301==getDeskModuleList.code){//点击借余报表
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, JieYuFormsActivity.class);
            checkMobileRight(1, getResources().getString(R.string.statis_jie_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (7302==getDeskModuleList.code){//客户对账
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(getActivity(), KeDuiZhangActivity.class);
            intent.putExtra("pag","1");
            checkMobileRight(1, getResources().getString(R.string.statis_kedui_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (7303==getDeskModuleList.code){//供应商对账
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(getActivity(), KeDuiZhangActivity.class);
            intent.putExtra("pag","2");
            checkMobileRight(1, getResources().getString(R.string.statis_gongdui_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (7304==getDeskModuleList.code){//经营查询
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(getActivity(), JingYingActivity.class);
            checkMobileRight(1, getResources().getString(R.string.statis_jingying_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (7305==getDeskModuleList.code){//销售查询
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(getActivity(), XiaoShouActivity.class);
            checkMobileRight(1, getResources().getString(R.string.statis_xiao_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (7306==getDeskModuleList.code){//采购查询
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(getActivity(), CaiGouActivity.class);
            checkMobileRight(1, getResources().getString(R.string.statis_cai_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (7307==getDeskModuleList.code){//滞销查询
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(getActivity(), ZhiXiaoActivity.class);
            checkMobileRight(1, getResources().getString(R.string.statis_zhi_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (7308==getDeskModuleList.code){//盘点查询
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(getActivity(), PanDianActivity.class);
            checkMobileRight(1, getResources().getString(R.string.statis_pan_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (7309==getDeskModuleList.code){//配送查询
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(getActivity(), PeiSongActivity.class);
            checkMobileRight(1, getResources().getString(R.string.statis_pei_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (361==getDeskModuleList.code){//点击客户
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, CustomActivity.class);
            checkMobileRight(1, getResources().getString(R.string.basis_ke_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (403==getDeskModuleList.code){//点击供应商
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, SupplyActivity.class);
            checkMobileRight(1, getResources().getString(R.string.basis_gong_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        } else if (401==getDeskModuleList.code){//点击配件
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, OnelineOrderNewProdActivity.class);
            // whethershelves is written before the permission check, so it is already set to 0
            // even when the check then fails.
            AppContext.getInstance().put("whethershelves",0);
            checkMobileRight(1, getResources().getString(R.string.basis_pei_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (574==getDeskModuleList.code){//点击仓库
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(getActivity(), CangkuActivity.class);
            checkMobileRight(1, getResources().getString(R.string.basis_cang_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (1555==getDeskModuleList.code){//点击货架
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(getActivity(), HuojiaActivity.class);
            checkMobileRight(1, getResources().getString(R.string.basis_huo_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (7402==getDeskModuleList.code){//点击工区
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(getActivity(), WorksActivity.class);
            checkMobileRight(1, getResources().getString(R.string.basis_gongqu_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (7403==getDeskModuleList.code){//电话
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(getActivity(), ServicetelActivity.class);
            checkMobileRight(1, getResources().getString(R.string.basis_phone_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (7404==getDeskModuleList.code){//点击主营业务
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(getActivity(), CloudPurchaseMainBusinessActivity.class);
            checkMobileRight(1, getResources().getString(R.string.basis_zhu_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (192==getDeskModuleList.code){//点击员工管理
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(getActivity(), YuangongGuanliActivity.class);
            checkMobileRight(1, getResources().getString(R.string.basis_yuan_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (7405==getDeskModuleList.code){//暂未开放，仅提示
            if (!isClick) {
                return;
            }
            isClick = false;
            // Only a toast is shown, so the guard is released right away and the tile is never
            // left disarmed.
            ToastUtil.showToast(activity,getString(R.string.xiagebanebn));
            isClick = true;
        }
        else if(7407==getDeskModuleList.code){//点击货架养护
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(getActivity(), StorageDullActivity.class);
            checkMobileRight(1, getResources().getString(R.string.first_huojia_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (753==getDeskModuleList.code){//点击员工连锁
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(getActivity(), YuangongLiansuoActivity.class);
            checkMobileRight(1, getResources().getString(R.string.liansuomodule_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (getDeskModuleList.code==0){//点击更多
            if (!isClick) {
                return;
            }
            isClick = false;
            // The 更多 tile bypasses checkMobileRight and starts the module list for result 102, so
            // returning from it rebuilds the tiles in onActivityResult.
            Intent intent = new Intent(activity, AllFunditionLocalActivity.class);
            startActivityForResult(intent,102);
        }

        else if (-1==getDeskModuleList.code){//快速入门
            if (!isClick) {
                return;
            }
            isClick = false;
            // Tiles -1 and -2 share getSystemActionGetKfWorkOrderUrl, with tags 1 and 2. Its
            // callbacks open their screen through checkMobileRight with isCheck 0, so isClick
            // stays cleared until onResume.
            getSystemActionGetKfWorkOrderUrl(1);
        }

        else if (7115 == getDeskModuleList.code) {//售后服务单列表
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, SerViceActivity.class);
            checkMobileRight(1, getResources().getString(R.string.basis_prodservice_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (188==getDeskModuleList.code){//仓库移货
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, MoveStoreListActivity.class);
            checkMobileRight(1, getResources().getString(R.string.ware_moveStore_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }
        else if (7208==getDeskModuleList.code){//快速移货
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, QuickMoveStoreListActivity.class);
            checkMobileRight(1, getResources().getString(R.string.ware_quickMoveStore_module_code),
                    getResources().getString(R.string.popedom_code_xinzeng), intent);
        }
        else if (7117==getDeskModuleList.code){//批量发货
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, BatchLogisticsActivity.class);
            checkMobileRight(1, getResources().getString(R.string.ware_batchSendCargo_module_code),
                    getResources().getString(R.string.popedom_code_xinzeng), intent);
        }
        else if (7119==getDeskModuleList.code){//物流配送
            if (!isClick) {
                return;
            }
            isClick = false;
            Intent intent = new Intent(activity, LogsticPSActivity.class);
            checkMobileRight(1, getResources().getString(R.string.mark_logistics_ps_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }

        else if (-2==getDeskModuleList.code){//工单
            if (!isClick) {
                return;
            }
            isClick = false;
            getSystemActionGetKfWorkOrderUrl(2);
        }

        else if (-4==getDeskModuleList.code){//验货
            // These three task screens start directly, with no isClick guard and no permission
            // check.
            startActivity(new Intent(activity,ExamineGoodsActivity.class));
        }

        else if (-5==getDeskModuleList.code){//上架进度
            startActivity(new Intent(activity,GroundingScheduleActivity.class));
        }
        else if (-6==getDeskModuleList.code){//自定义任务
            startActivity(new Intent(activity,CustomTaskActivity.class));
        }

        else if (-7==getDeskModuleList.code){//集中仓盘点
            if (!isClick) {
                return;
            }
            isClick = false;
            // Opens the same list as the 426 tile but adds isYunCangPackingProcess true. This tile
            // exists only when setShareDeskModulCode found the stored value set to "1".
            Intent intent= new Intent(activity, InvenToryListActivity.class);
            intent.putExtra("isYunCangPackingProcess",true);
            checkMobileRight(0, getResources().getString(R.string.ware_pan_module_code),
                    getResources().getString(R.string.popedom_code_liulan), intent);
        }

    }


    /**
     * Starts the intent either at once, when isCheck is 0, or after
     * BaseActivity.checkUpdataMobileRight approves module codeStr for permission codeTag. Starts
     * go through mactivity rather than the fragment. Only the failure path re-arms isClick. It
     * then toasts the server message, or server_error when the error body does not parse.
     */
    private void checkMobileRight(int isCheck, String codeStr, String codeTag, final Intent intent) {
        if (isCheck==0){
            mactivity.startActivity(intent);
            return;
        }
        BaseActivity.checkUpdataMobileRight(mactivity, mUser, codeStr, codeTag, new BaseActivity.CheckTight() {
            @Override
            public void sucess(String returnValue) {
                mactivity.startActivity(intent);
            }

            @Override
            public void failure(String error) {
                isClick = true;
                ReturnValue value = GsonUtil.getPerson(error, ReturnValue.class);
                if (value != null) {
                    ToastUtil.showToast(getActivity(), value.Message);
                } else {
                    ToastUtil.showToast(getActivity(), getString(R.string.server_error));
                }
            }
        });

    }

    /**
     * Looks up a part through ProductAction.SearchProductByCode with the code as given.
     * ActivityCutMainAddListener02 handles the reply and closes the load dialog.
     */
    public void getSearch(String code) {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.SearchProductByCode", mUser.rentid);
        paramats.setParameter("code", StringUtil.parseEmpty(code));
        ApiCaller2 entrace = new ApiCaller2(new ActivityCutMainAddListener02(getActivity(), code));
        entrace.entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(), false);
    }

    /**
     * Sends a scanned or typed code to ProductAction.ScanBarCode along with the user's ids and
     * token. GetProductsListener then opens the details screen or offers to add the part.
     */
    private void getProducts(String code, String barcodePIDStr, String originalCode) {
        showLoadDialog();
        Paramats paramats = new Paramats("ProductAction.ScanBarCode", mUser.rentid);

        // code carries barcodePIDStr when one is given and the code itself otherwise, while pcode
        // always carries the code. Example: code A12 with barcodePIDStr P9 sends code P9 and pcode
        // A12; with an empty barcodePIDStr both are A12.
        paramats.setParameter("code",
                StringUtil.isEmpty(barcodePIDStr)?code:barcodePIDStr);
        paramats.setParameter("pcode", code);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        // isQpyunBarcode is "1" when the original text contains http in any case, and "0"
        // otherwise.
        paramats.setParameter("isQpyunBarcode", StringUtil.isContain(StringUtil.parseEmpty(originalCode).toLowerCase(), "http") ? "1" : "0");
        ApiCaller2 api = new ApiCaller2(new GetProductsListener(getActivity(), code));
        api.entrace(Constant.getErpUrl(getActivity()), paramats, getActivity(), false);
    }

    /**
     * Fills a part popup from the first row of each list: details, stock location and prices from
     * arrayList_2_3, stock counts from arrayList_2_4. Null or empty lists leave those fields as
     * laid out. The action grid maps positions 0 to 3 to 详情, 编辑, 拍照 and 分享, in Myadapter1's order.
     * arrayList_2_5 is only passed on to shareDialog.
     */
    public void lisnerItem(View view, final Dialog dialog, final List<SearchModle2_3> arrayList_2_3, final List<SearchModle2_3> arrayList_2_4, final List<SearchModle2_3> arrayList_2_5) {
        final ImageView image = (ImageView) view.findViewById(com.synetec.common.R.id.image);
        final TextView explain = (TextView) view.findViewById(R.id.explain);
        final TextView textView01 = (TextView) view.findViewById(R.id.textView01);
        final TextView textView02_01 = (TextView) view.findViewById(R.id.textView02_01);
        final TextView textView02_022 = (TextView) view.findViewById(R.id.textView02_022);
        final TextView textView02_023 = (TextView) view.findViewById(R.id.textView02_023);
        final TextView textView02_024 = (TextView) view.findViewById(R.id.textView02_024);
        final TextView textView03 = (TextView) view.findViewById(R.id.textView03);
        GridView grid = (GridView) view.findViewById(R.id.grid);
        // Both the close button and the image report to onClick, which has a case only for
        // rl_close.
        view.findViewById(R.id.rl_close) .setOnClickListener(this);
        image.setOnClickListener(this);

        if (arrayList_2_3 != null && arrayList_2_3.size() != 0) {
            explain.setText(arrayList_2_3.get(0).getFitcarname() + arrayList_2_3.get(0).getName() + arrayList_2_3.get(0).getDrawingno()
                    + "\n" +
                    arrayList_2_3.get(0).getSpec() + "  " + arrayList_2_3.get(0).getFeaturecodes() + "  " + arrayList_2_3.get(0).getRemark()
                    + "\n" +
                    arrayList_2_3.get(0).getAddressname() + "  " + arrayList_2_3.get(0).getBrandname() + "  " + arrayList_2_3.get(0).getSupplyname()
            );
            textView01.setText("仓位:" + arrayList_2_3.get(0).getStorename() + "  " + arrayList_2_3.get(0).getStkid());
            textView03.setText("零售价:" + arrayList_2_3.get(0).getRetailprice() + "                     电商价" + arrayList_2_3.get(0).getXpartsprice());
        }
        if (arrayList_2_4 != null && arrayList_2_4.size() != 0) {
            textView02_01.setText("" + arrayList_2_4.get(0).getFqty());
            textView02_022.setText("" + arrayList_2_4.get(0).getOnlineqty());
            textView02_023.setText("" + arrayList_2_4.get(0).getUsedforsell());
            textView02_024.setText("" + arrayList_2_4.get(0).getCansale());
        }
        if (arrayList_2_3 != null && arrayList_2_3.size() != 0) {
            MyUILUtils.displayImage(arrayList_2_3.get(0).getDefaultimage(), image);
        }

        grid.setAdapter(new Myadapter1());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("角标====" + position);
                // Position 0 opens the preview with the part id and stock count. An empty stock
                // string is sent when there is no stock row.
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), ProducePreviewActivity.class);
                    if (arrayList_2_3 != null && arrayList_2_3.size() != 0)
                        intent.putExtra("id", "" + arrayList_2_3.get(0).getId());
                    if (arrayList_2_4 != null && arrayList_2_4.size() != 0)
                        intent.putExtra("stocknum", arrayList_2_4.get(0).getFqty());
                    else intent.putExtra("stocknum", "");
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(getActivity(), AddShopProduceActivity.class);
                    if (arrayList_2_3 != null && arrayList_2_3.size() != 0)
                        intent.putExtra("id", "" + arrayList_2_3.get(0).getId());
                    if (arrayList_2_4 != null && arrayList_2_4.size() != 0)
                        intent.putExtra("stocknum", arrayList_2_4.get(0).getFqty());
                    else intent.putExtra("stocknum", "");
                    // The edit screen is started for result with request 99, the scanner's code,
                    // so its result passes through the scan branch of onActivityResult.
                    startActivityForResult(intent,99);
                } else if (position == 2) {
                    Intent intent = new Intent(getActivity(), PhotographActivity.class);
                    if (arrayList_2_3 != null && arrayList_2_3.size() != 0) {
                        intent.putExtra("peiId", "" + arrayList_2_3.get(0).getId());
                        intent.putExtra("biaoTi", arrayList_2_3.get(0).getName());
                    }
                    startActivity(intent);
                    // The photo and share actions close the popup; the preview and edit actions
                    // leave it open.
                    dialog.dismiss();
                } else if (position == 3) {
                    dialog.dismiss();
                    shareDialog(arrayList_2_3, arrayList_2_4, arrayList_2_5);
                }
            }
        });
    }

    /**
     * Caches a grid cell's two child views so that getView can skip findViewById when a cell is
     * reused.
     */
    class ViewHolder1 {
        ImageView imageView;
        TextView textView;
    }

    /**
     * Supplies the fixed four-cell action grid for lisnerItem. intePics and strs are read at the
     * same position, and their order must match the position checks in lisnerItem's listener.
     */
    class Myadapter1 extends BaseAdapter {

        Integer[] intePics = {R.mipmap.xiangqing, R.mipmap.bianji, R.mipmap.paizhaolan,R.mipmap.fenxiang};
        String[] strs = {"详情", "编辑", "拍照", "分享"};

        @Override
        public int getCount() {
            // The count comes from intePics alone, so strs needs at least as many entries or
            // getView throws.
            return intePics.length;
        }

        @Override
        public Object getItem(int paramInt) {
            return null;
        }

        @Override
        public long getItemId(int paramInt) {
            return 0;
        }

        //创建或重用旧的view
        @Override
        public View getView(int position, View convertview, ViewGroup parent) {

            ViewHolder1 holder = null;
            View myView = null;

            // A new cell inflates item_gridview and stores a holder in its tag. A recycled cell
            // takes the holder back from the tag, so every cell handed back must have been made
            // here.
            if (convertview == null) {
                //加载一个layout，创建每一项
                holder = new ViewHolder1();
                myView = LayoutInflater.from(getActivity()).inflate(R.layout.item_gridview, null);
                //加载布局中的图片
                holder.imageView = (ImageView) myView.findViewById(R.id.item_grid_image);
                holder.textView = (TextView) myView.findViewById(R.id.item_grid_text);
                //把holder填充到view中，可以代替findviewbyid
                myView.setTag(holder);
            } else {
                //用传过来的旧的view布局
                myView = convertview;
                //取出之前保存的holder
                holder = (ViewHolder1) myView.getTag();
            }

            holder.imageView.setImageResource(intePics[position]);
            holder.textView.setText(strs[position]);

            return myView;
        }

    }
    /**
     * Share state filled by shareDialog and reused later by sharePlater, initDialog and
     * createSaveImageView. Those methods rely on shareDialog having run for the current part.
     */
    String targeUrlStr="";
    String txtStr="";

    /**
     * Reports each share outcome with a toast that names the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    //分享
    protected void shareDialog(final List<SearchModle2_3> arrayList_2_3, final List<SearchModle2_3> arrayList_2_4, final List<SearchModle2_3> arrayList_2_5) {
        //按钮
        SHARE_MEDIA[] displaylist = {
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SMS
        };
        // Sets up the share board for the first part row. image01 is reset and stays null when
        // arrayList_2_5 is empty. Otherwise it wraps the first image URL, or the bundled
        // placeholder when that URL is empty.
        image01 = null;
        if (arrayList_2_5 != null && arrayList_2_5.size() != 0 ) {//有图片
            if (!StringUtil.isEmpty(arrayList_2_5.get(0).getImgurl())){
                image01 = new UMImage(getActivity(), arrayList_2_5.get(0).getImgurl());
            }else{
                image01 = new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.mipmap.iv_shop_no));
            }
        }

        // The link needs a stored sldStr. Without one a toast is shown and the method returns
        // before any board opens. The id passes through parseDouble and an int cast, so "123.0"
        // becomes 123.
        targeUrlStr = "";
        Object sldStr = AppContext.getInstance().get("sldStr");
        if (sldStr!=null && !StringUtil.isEmpty(sldStr.toString()) ) {
            targeUrlStr = "http://" + sldStr.toString() + ".partsvendor.example/weidian/Product/Detail?id="
                    + (int) StringUtil.parseDouble(arrayList_2_3.get(0).getId() + "");
        }else{
            ToastUtil.showToast(getActivity(), "您还未开通微店");
        }
        if (StringUtil.isEmpty(targeUrlStr)){
            return;
        }
        // txtStr joins name, drawing number, spec, fitting car and address with "/", skipping
        // empty fields. Example: an empty name, drawing X1 and spec S give "/X1/S", which the
        // check below trims to "X1/S".
        txtStr = "";
            if (arrayList_2_3 != null && arrayList_2_3.size() != 0) {
                if (!StringUtil.isEmpty(arrayList_2_3.get(0).getName())) {//配件
                    txtStr = txtStr + arrayList_2_3.get(0).getName();
                }
                if (!StringUtil.isEmpty(arrayList_2_3.get(0).getDrawingno())) {//配件
                    txtStr = txtStr + "/" + arrayList_2_3.get(0).getDrawingno();
                }
                if (!StringUtil.isEmpty(arrayList_2_3.get(0).getSpec())) {//配件
                    txtStr = txtStr + "/" + arrayList_2_3.get(0).getSpec();
                }
                if (!StringUtil.isEmpty(arrayList_2_3.get(0).getFitcarname())) {//配件
                    txtStr = txtStr + "/" + arrayList_2_3.get(0).getFitcarname();
                }
                if (!StringUtil.isEmpty(arrayList_2_3.get(0).getAddressname())) {//配件
                    txtStr = txtStr + "/" + arrayList_2_3.get(0).getAddressname();
                }
            }
            if (!StringUtil.isEmpty(txtStr) &&
                    StringUtil.isSame("/", "" + txtStr.charAt(0))){//去掉第一个/
                txtStr = txtStr.substring(1);
            }
            // The board opens only when txtStr and mUser.chainname are both non-empty; otherwise
            // nothing is shown.
            if (!StringUtil.isEmpty(txtStr)
                    && !StringUtil.isEmpty(mUser.chainname)) {
                // Two custom buttons join the five platforms. The board callback tells them apart
                // by matching mShowWord against the first argument given to addButton.
                new ShareAction(getActivity()).setDisplayList(displaylist)
                        .addButton("umeng_socialize_multi_share", "multishare",
                                "multi_share", "multi_share")
                        .addButton("umeng_socialize_bar_code_sharie", "barcodesharie",
                                "barcode_sharin", "barcode_sharin")
                        .setListenerList(umShareListener).setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Both custom buttons need a non-empty first image URL; without one they
                        // show a toast and stop.
                        if (snsPlatform.mShowWord.equals("umeng_socialize_bar_code_sharie")) {//二维码分享
                            if (arrayList_2_5 == null || arrayList_2_5.size() == 0) {
                                ToastUtil.showToast(getActivity(), "还没有图片不能分享");
                                return;
                            }
                            if (StringUtil.isEmpty(arrayList_2_5.get(0).getImgurl())) {
                                ToastUtil.showToast(getActivity(), "还没有图片不能分享");
                                return;
                            }
                            barcodeShareInitDialog(targeUrlStr,arrayList_2_3,arrayList_2_4,arrayList_2_5);
                            return;
                        } else if (snsPlatform.mShowWord.equals("umeng_socialize_multi_share")) {//多图片分享
                            if (arrayList_2_5 == null || arrayList_2_5.size() == 0) {
                                ToastUtil.showToast(getActivity(), "还没有图片不能分享");
                                return;
                            }
                            if (StringUtil.isEmpty(arrayList_2_5.get(0).getImgurl())) {
                                ToastUtil.showToast(getActivity(), "还没有图片不能分享");
                                return;
                            }
                            // Every image URL is collected, empty ones included;
                            // createSaveImageView skips the empty ones later.
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i <arrayList_2_5.size(); i++) {
                                list.add(arrayList_2_5.get(i).getImgurl());
                            }
                            initDialog(list, arrayList_2_3.get(0).getName());
                        } else {
                            // For SMS the link is appended to the txtStr field itself, so it stays
                            // there until the next shareDialog call resets txtStr.
                            if (snsPlatform.mShowWord.equals("umeng_socialize_sms")) {
                                txtStr = txtStr + targeUrlStr; //手机发短信
                            }
                            // Any other platform shares chainname as the title, txtStr as the
                            // text, targeUrlStr as the link and image01, which is null when there
                            // is no image row.
                            new ShareAction(getActivity()).withTargetUrl(targeUrlStr).withText(txtStr)
                                    .withTitle(mUser.chainname).withMedia(image01).setPlatform(share_media)
                                    .setCallback(umShareListener).share();
                        }
                    }
                }).open();
        }
    }

    /*
     * 二维码
     * */
    private void barcodeShareInitDialog(final String targeUrlStr, final List<SearchModle2_3> arrayList_2_3,
                                        final List<SearchModle2_3> arrayList_2_4, final List<SearchModle2_3> arrayList_2_5) {
        // Shows a card with the part photo, its name and a QR code of the link, plus buttons that
        // share or save a snapshot of the card. It returns after inflating but before showing
        // anything when there is no image row or no part row.
        final Dialog addDialog = new Dialog(getActivity(), R.style.alertView);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_bar_code_share, null);
        LinearLayout ly_content = ((LinearLayout) view.findViewById(R.id.ly_content));
        CircleImageView iv_logo = ((CircleImageView) view.findViewById(R.id.iv_logo));
        TextView tv_compane_name = ((TextView) view.findViewById(R.id.tv_compane_name));
        TextView tv_tel = ((TextView) view.findViewById(R.id.tv_tel));
        if (arrayList_2_5 == null || arrayList_2_5.size() == 0 || arrayList_2_3.size() == 0) {
            return;
        }
        //照片
        ImageView iv_produce = ((ImageView) view.findViewById(R.id.iv_produce));
        ImageLoader ml = new ImageLoader(getActivity());
        if (!StringUtil.isEmpty(arrayList_2_5.get(0).getImgurl())) {
            ml.DisplayImage(arrayList_2_5.get(0).getImgurl(), iv_produce, false);
        }
        //配件名称
        TextView tv_produce_name = ((TextView) view.findViewById(R.id.tv_produce_name));
        tv_produce_name.setText(arrayList_2_3.get(0).getName());

        ImageView iv_qprcode = ((ImageView) view.findViewById(R.id.iv_qprcode));
        // The QR bitmap is 155 dp square, converted to pixels through dip2px.
        int mQRCode = CommonUtil.dip2px(getActivity(), 155);//固定
        iv_qprcode.setImageBitmap(BitmapUtil.createQRCode(targeUrlStr, mQRCode));
        LinearLayout ly_wx_share = (LinearLayout) view.findViewById(R.id.ly_wx_share);//发送微信好友
        LinearLayout ly_wxcircle_share = (LinearLayout) view.findViewById(R.id.ly_wxcircle_share);//发送朋友圈
        LinearLayout ly_qqzon_share= (LinearLayout) view.findViewById(R.id.ly_qqzon_share);//发送QQ空间
        LinearLayout ly_download= (LinearLayout) view.findViewById(R.id.ly_download);//下载
        Window window = addDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        // The card is the screen width minus 105 dp wide, and its height is width / 3 * 5 in
        // integer steps. Example: 615 px gives 615 / 3 = 205 and 205 * 5 = 1025 px, and 616 px
        // gives the same 1025.
        ly_content.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105)
                , (CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105)) / 3 * 5));
        // The window takes the same card width and wraps its height, so the dialog matches the
        // card.
        window.setLayout(CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105), ViewGroup.LayoutParams.WRAP_CONTENT);
        addDialog.setContentView(view);
        addDialog.setCanceledOnTouchOutside(true);//空白处点击消失

        //长按二维码打开微店
        iv_qprcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the QR code opens the link in HjWeiShopActivity instead of
                // sharing it.
                Intent intent = new Intent(getActivity(),
                        HjWeiShopActivity.class);
                intent.putExtra("weidianurl", targeUrlStr);
                getActivity().startActivity(intent);
                return true;
            }
        });
        //发送朋友圈
        ly_wxcircle_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share button renders the whole card view at the card size through
                // sharePlater, so the shared picture is the card as laid out.
                sharePlater(SHARE_MEDIA.WEIXIN_CIRCLE, view) ;
            }
        });
        //发送QQ空间
        ly_qqzon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePlater(SHARE_MEDIA.QZONE, view) ;
            }
        });
        //发送微信好友
        ly_wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePlater(SHARE_MEDIA.WEIXIN, view) ;
            }
        });
        //下载保存
        ly_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves a snapshot of the same size under the name passed here. A non-empty path
                // counts as success and is followed by a toast and a gallery update for the file.
                String picPath = CommonUtil.saveCurrentImage(view,
                        CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(),105),
                                 (CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(),105))/3*5,
                        "partsvendor_img");
                if (!StringUtil.isEmpty(picPath)) {
                    ToastUtil.showToast(getActivity(), "保存成功");
                    File f = new File(picPath);
                    //图库更新
                    CommonUtil.updateFileImageview(getActivity(), f);
                }
            }
        });

        addDialog.show();
    }

    /**
     * 分享
     *
     * @param share_media
     */
    private void sharePlater(SHARE_MEDIA share_media, View view) {
        // Renders the view into a bitmap at the card size and makes it the new image01, replacing
        // what shareDialog chose. It then shares straight to one platform, using txtStr and
        // targeUrlStr from shareDialog.
        Bitmap bmp = CommonUtil.saveCurrentImage(view,
                CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(),105),
                (CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(),105))/3*5);
        image01 = new UMImage(getActivity(), bmp);
        new ShareAction(getActivity()).setPlatform(share_media)
                .withTitle("[示例店铺]" + mUser.chainname + ",名优配件产品火爆上线")
                .setCallback(umShareListener)
                .withText(txtStr)
                .withTargetUrl(targeUrlStr)
                .withMedia(image01)
                .share();//直接分享
    }

    /**
     * The share image used by shareDialog's board; each sharePlater call overwrites it.
     */
    UMImage image01 = null;

    /**
     * Handles the multi-image choice. It first renders and saves one card per image URL, then
     * copies "text/chain/link" to the clipboard and shows a dialog whose OK button launches the
     * app of a fixed package. Example: txtStr "X1/S", chain ABC and link L copy "X1/S/ABC/L".
     */
    private void initDialog(List<String> imageList, String title) {
        createSaveImageView(imageList, title);
        // 复制分享内容到剪贴板
        CommonUtil.copy(txtStr + "/" + mUser.chainname + "/" + targeUrlStr, getActivity());
        final Dialog addDialog = new Dialog(getActivity(), R.style.alertView);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_multi_share, null);
        TextView tv_cancle = ((TextView) v.findViewById(R.id.tv_cancle));
        TextView tv_ok = ((TextView) v.findViewById(R.id.tv_ok));
        Window window = addDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        addDialog.show();
        addDialog.setContentView(v);
        //自定义大小
        window.setLayout(CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 85),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        addDialog.setCanceledOnTouchOutside(true);//空白处点击消失

        //打开微信
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons check that the host is not finishing before they act on the dialog.
                if (addDialog != null && !getActivity().isFinishing()) {
                    PackageManager packageManager = getActivity().getPackageManager();
                    // getLaunchIntentForPackage returns null when that package is not installed,
                    // which leads to the toast; either way the dialog closes.
                    Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                    if (intent == null) {
                        ToastUtil.showToast(getActivity(), "您还没安装微信");
                    } else {
                        getActivity().startActivity(intent);
                    }
                    addDialog.dismiss();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addDialog != null && !getActivity().isFinishing()) {
                    addDialog.dismiss();
                }
            }
        });
    }

    /**
     * 创建保存二维码到相册
     *
     * @param title
     */
    private void createSaveImageView(List<String> imageList, String title) {
        // Makes one QR bitmap of targeUrlStr and shares it across all cards. Empty URLs are
        // skipped, so at most one card is saved per non-empty URL.
        int mQRCode = CommonUtil.dip2px(getActivity(), 155);//固定
        final Bitmap bmpBitmap = BitmapUtil.createQRCode(targeUrlStr, mQRCode);
        for (final String url : imageList) {
            if (!StringUtil.isEmpty(url)) {
                showImageBarcode(title, bmpBitmap, url);
            }
        }
    }
    private void showImageBarcode(String title, Bitmap bmpBitmap, final String url) {
        // The card is built inside a Dialog that is never shown; its view serves only as the
        // source that saveViewBitmap renders.
        final Dialog addDialog = new Dialog(getActivity());
       final View v = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_bar_code_share, null);
        LinearLayout ly_content = (LinearLayout) v.findViewById(R.id.ly_content);
        CircleImageView iv_logo = (CircleImageView) v.findViewById(R.id.iv_logo);
        TextView tv_compane_name = (TextView) v.findViewById(R.id.tv_compane_name);
        TextView tv_tel = (TextView) v.findViewById(R.id.tv_tel);
        final ImageView ivProduce = (ImageView) v.findViewById(R.id.iv_produce);
        TextView tv_produce_name = (TextView) v.findViewById(R.id.tv_produce_name);
        tv_produce_name.setText(title);
        ImageView iv_qprcode = (ImageView) v.findViewById(R.id.iv_qprcode);
        iv_qprcode.setImageBitmap(bmpBitmap);
        Window window = addDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        //自定义大小
        ly_content.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105)
                , (CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105)) / 3 * 5));
        window.setLayout(CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105), ViewGroup.LayoutParams.WRAP_CONTENT);
        addDialog.setContentView(v);
        if (!StringUtil.isEmpty(url)){
            // Loads the part photo with Universal Image Loader. The card is saved after a
            // completed load, with the photo in place, or after a failed one, without it; a
            // cancelled load saves nothing.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        saveViewBitmap(v);
                    }
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ivProduce.setImageBitmap(loadedImage);
                        //存储
                        saveViewBitmap(v);
                    }
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
            });
        }
    }
    /**
     * 压缩，保存
     * @param v
     */
    private void saveViewBitmap(final View v) {
        // Rendering and saving run on a new background thread, one per saved card. A non-empty
        // path leads to a gallery update for the new file.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String picPath = CommonUtil.saveCurrentImage(v,
                        CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105),
                        (CommonUtil.getScreenWidth(getActivity()) - CommonUtil.dip2px(getActivity(), 105)) / 3 * 5,"partsvendor_img");
                if (!StringUtil.isEmpty(picPath)) {
                    File f = new File(picPath);
                    //图库更新
                    CommonUtil.updateFileImageview(getActivity(), f);
                }
            }
        }).start();
    }


    /**
     * 查询是否禁止主动续期，并发送本地广播
     **/

    private void companyActionAllowInitiativeRenew() {
        // Asks the data-center endpoint about initiative renewal, with the load dialog shown, and
        // reports the outcome as a local broadcast.
        showLoadDialog();
        Paramats paramats = new Paramats("CompanyAction.ForbiddenInitiativeRenew", mUser.rentid);
        ApiCaller2 api = new ApiCaller2(new CompanyActionAllowInitiativeRenew(getActivity()));
        api.entrace("https://dc.partsvendor.example/appservice.asmx/", paramats, getActivity(), false);
    }

    /**
     * Success sends erpForbiddenInitiative "1" and failure sends "-1", both on the action
     * app.broadcast.erpForbiddenInitiative. The value sent depends only on which callback runs,
     * and both close the load dialog first.
     */
    private class CompanyActionAllowInitiativeRenew extends DefaultHttpCallback {

        public CompanyActionAllowInitiativeRenew(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String msg) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(msg, ReturnValue.class);
            Intent intent = new Intent("app.broadcast.erpForbiddenInitiative");
            intent.putExtra("erpForbiddenInitiative", "1");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            //发送本地广播
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            Intent intent = new Intent("app.broadcast.erpForbiddenInitiative");
            intent.putExtra("erpForbiddenInitiative", "-1");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            //发送本地广播
        }

    }


    /**
     * Request 99 carries a scan from the scanner or the edit screen. Request 102 is the return
     * from the module list, which rebuilds the tiles whatever resultCode is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan result needs RESULT_OK and non-null data; anything else under 99 is ignored.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK && data != null) {
            //扫一扫
            String originalCode = "";
            // Two analytics events record the scan before any parsing.
            MobclickAgent.onEvent(activity, "first_scan", UmengparameterUtils.setParameter());
            StatService.onEvent(activity, "first_scan", "first_scan", 1, UmengparameterUtils.setParameter());
            // productId is trimmed below for the text box. originalCode1 goes unchanged to the
            // rule lookup and to getProducts, and barcodePIDStr is forwarded to getProducts.
            String extra = data.getStringExtra("productId");
            originalCode = data.getStringExtra("productId");
            final String originalCode1 = data.getStringExtra("originalCode");
            final String barcodePIDStr = data.getStringExtra("barcodePIDStr");// 配件供应云码
            if (extra != null) {
                et.setText("");
                if (extra.toLowerCase().contains("http")
                        && extra.toLowerCase().contains("a=hj"))//远程货架
                {
                    // For a=hj scans the x= value must equal mUser.xpartscompanyid, or a toast is
                    // shown and parsing stops. Example: a tail of ?a=hj&c=B7&x=42 with company 42
                    // passes and leaves B7.
                    String isSames = originalCode.substring(originalCode.indexOf("x=") + 2);

                    if (isSames.indexOf("&") > 0) {
                        isSames = isSames.substring(0, isSames.indexOf("&"));
                    }
                    if (!StringUtil.isSame(isSames, mUser.xpartscompanyid)) {
                        ToastUtil.showToast("非本门店货架");
                        return;
                    }
                    extra = extra.substring(extra.indexOf("c=") + 2);
                    if (extra.indexOf("&") > 0) {
                        extra = extra.substring(0, extra.indexOf("&"));
                    }

                } else if (extra.toLowerCase().contains("http")
                        && extra.toLowerCase().contains("a=ss"))//远程扫销售单
                {
                    // a=ss scans work the same way but compare the r= value, then keep the c=
                    // value.
                    String isSames = originalCode.substring(originalCode.indexOf("r=") + 2);
                    if (isSames.indexOf("&") > 0) {
                        isSames = isSames.substring(0, isSames.indexOf("&"));
                    }
                    if (!StringUtil.isSame(isSames, mUser.xpartscompanyid)) {
                        ToastUtil.showToast("非本门店销售单");
                        return;
                    }
                    extra = extra.substring(extra.indexOf("c=") + 2);//订单编号
                    if (extra.indexOf("&") > 0) {
                        extra = extra.substring(0, extra.indexOf("&"));
                    }
                } else if (extra.contains("http://ac.partsvendor.example/q/?")) {
                    // Matched case-sensitively, unlike the http checks of the two branches above.
                    extra = extra.substring(extra.indexOf("p=") + 2);
                    if (extra.contains("&")) {
                        extra = extra.substring(0, extra.indexOf("&"));
                    }
                } else if (extra.toLowerCase().contains("a=xb")) {
                    // For a=xb every dash is removed before the c= value is taken. Example:
                    // a=xb&c=12-34&d=1 becomes 1234.
                    String h = extra.replace("-", "");
                    extra = h.substring(h.indexOf("c=") + 2);
                    if (extra.indexOf("&") > 0) {
                        extra = extra.substring(0, extra.indexOf("&"));
                    }
                }
                // The text box shows the trimmed code, but the rule lookup receives the untrimmed
                // productId, the scanner's originalCode and mode "1".
                et.setText(extra);
                if (data.getStringExtra("productId") != null) {
                    SaoMaRuleUtils.getInstance().getBarcodeInPage( data.getStringExtra("productId"),originalCode1,
                            activity, mUser, "1", new IsFirstSouResult() {
                                @Override
                                public void sucess(String code) {
                                    MobclickAgent.onEvent(activity, "first_scan_prod", UmengparameterUtils.setParameter());
                                    StatService.onEvent(activity, "first_scan_prod", "first_scan_prod", 1, UmengparameterUtils.setParameter());
                                    // A resolved code goes to getProducts with barcodePIDStr and
                                    // originalCode1, so isQpyunBarcode follows originalCode1
                                    // rather than productId.
                                    getProducts(code, barcodePIDStr, originalCode1);
                                }
                                @Override
                                public void failue() {
                                }
                            });

                }
            } else {
                // An OK result with no productId shows a toast that nothing was scanned.
                Toast.makeText(getActivity(), "未扫到任何的产品的信息",
                        Toast.LENGTH_SHORT).show();
            }

        }else if (requestCode==102){//更多
            setShareDeskModulCode();
        }
    }

    private void getStockOutActionGetVendorCoderule() {
        // Loads the vendor code rules from the ERP URL with the load dialog shown; the callback
        // closes it on both outcomes.
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutAction.GetVendorCoderule", mUser.rentid);
        ApiCaller2 api = new ApiCaller2(new GetStockOutActionGetVendorCoderule(getActivity()));
        api.entrace(Constant.getErpUrl(activity), paramats, getActivity(), false);
    }

    //获取二维码配置信息表
    private class GetStockOutActionGetVendorCoderule extends DefaultHttpCallback {

        public GetStockOutActionGetVendorCoderule(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String msg) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(msg, ReturnValue.class);
            List<VendorCoderuleModle> vendorCoderuleModles = value.getPersons("table", VendorCoderuleModle.class);
            if (vendorCoderuleModles == null || vendorCoderuleModles.size() == 0) {
                AppContext.getInstance().put("vendorCoderuleModle", null);
                //这里不需要任何弹框
            } else {
                // Only the first row is kept, under "vendorCoderuleModle"; the empty and failed
                // cases clear that key.
                VendorCoderuleModle vendorCoderuleModle = vendorCoderuleModles.get(0);
                AppContext.getInstance().put("vendorCoderuleModle", vendorCoderuleModle);
            }
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            AppContext.getInstance().put("vendorCoderuleModle", null);
        }

    }

    // -------------------------客服----------------------------------------------------------

    /**
     * 获取客服地址
     *
     * @param tag 1快速入门，其他为工单
     */
    private void getSystemActionGetKfWorkOrderUrl(int tag) {
        // Requests a support URL for the company. Tag 1 asks for the help-center redirect and any
        // other tag for the request-list redirect.
        showLoadDialog();
        Paramats paramats = new Paramats("SystemAction.GetKfWorkOrderUrl", mUser.rentid);
        paramats.setParameter("companyid", mUser.xpartscompanyid);
        if (tag == 1) {
            paramats.setParameter("redirectUrl", "https://support.partsvendor.example/hc/");
        } else {
            paramats.setParameter("redirectUrl", "https://support.partsvendor.example/hc/request/listview/");
        }
        ApiCaller2 api = new ApiCaller2(new GetSystemActionGetKfWorkOrderUrl(getActivity(), tag));
        api.entrace("https://dc.partsvendor.example/appservice.asmx/", paramats, getActivity(), false);
    }

    /**
     * Success opens WebViewActivity with the returned toUrl and a title chosen by tag. Failure
     * opens a fixed help page in HjWeiShopActivity titled 快速入门 whatever the tag. Both go through
     * checkMobileRight with isCheck 0, so no permission request is made and isClick stays cleared
     * until onResume.
     */
    private class GetSystemActionGetKfWorkOrderUrl extends DefaultHttpCallback {
        int tag;

        public GetSystemActionGetKfWorkOrderUrl(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String msg) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(msg, ReturnValue.class);
            String toUrl = value.getDataFieldValue("toUrl");
            Intent intent = new Intent(activity, WebViewActivity.class);
            if (tag == 1) {
                intent.putExtra("title", "快速入门");
            } else {
                intent.putExtra("title", "工单");
            }
            intent.putExtra("http", toUrl);
            checkMobileRight(0, "", "", intent);
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(error, ReturnValue.class);
            Intent intent = new Intent(activity, HjWeiShopActivity.class);
            intent.putExtra("weidianurl", "https://support.partsvendor.example/hc/kb/category/13241");
            intent.putExtra("title", "快速入门");
            checkMobileRight(0, "", "", intent);
        }
    }

    //扫码查询配件
    private class GetProductsListener extends DefaultHttpCallback {
        /**
         * The code used in the details intent and sent as tuHao is the one passed in, which is the
         * resolved code and not barcodePIDStr.
         */
        String code = "";

        public GetProductsListener(Context context, String code) {
            super(context);
            this.code = code;
        }

        @Override
        public void onResponseSuccess(String msg) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(msg, ReturnValue.class);
            List<Produce> produces = value.getPersons("table", Produce.class);
            // A non-empty table opens the details screen for the first row's id, with isFirstIn
            // true; any further rows are not used.
            if (produces != null && produces.size() != 0) {
                Intent intent = new Intent(activity, PartsDetailsActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("id", StringUtil.parseEmpty(produces.get(0).id));
                intent.putExtra("isFirstIn", true);
                activity.startActivity(intent);
            } else {
                ToastUtil.showToast(getActivity(), "没有搜索到任何的配件信息哦!");
                // With no rows the user is offered to add the code as a new part. The dialog is
                // 90% of the display width, so a 1080 px display gives an lp.width of 972.
                final Dialog dialogHandle = new Dialog(getActivity(), R.style.Theme_Transparent);
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_u_first, null);
                dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogHandle.setContentView(v);
                dialogHandle.show();
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialogHandle.getWindow().getAttributes();
                lp.width = (int) (display.getWidth() * 0.9);
                dialogHandle.getWindow().setAttributes(lp);
                TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                TextView tv_add = (TextView) v.findViewById(R.id.tv_add);
                TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
                tv_name.setText("内容" + code + "未能有效识别,您是否要将此信息添加为配件?");
                // Adding opens AddShopProduceActivity with the code as tuHao and closes the
                // dialog; cancel only closes it.
                tv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AddShopProduceActivity.class);
                        intent.putExtra("tuHao", code);
                        startActivity(intent);
                        dialogHandle.dismiss();
                    }
                });
                tv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogHandle.dismiss();
                    }
                });
            }
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            // A parseable error shows the server message followed by the same add-part dialog; an
            // unparseable one shows only server_error.
            ReturnValue value = GsonUtil.getPerson(error, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(getActivity(), value.Message);
                ToastUtil.showToast(getActivity(), "没有搜索到任何的配件信息哦!");
                final Dialog dialogHandle = new Dialog(getActivity(), R.style.Theme_Transparent);
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_u_first, null);
                dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogHandle.setContentView(v);
                dialogHandle.show();
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialogHandle.getWindow().getAttributes();
                lp.width = (int) (display.getWidth() * 0.9);
                dialogHandle.getWindow().setAttributes(lp);
                TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                TextView tv_add = (TextView) v.findViewById(R.id.tv_add);
                TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
                tv_name.setText("内容" + code + "未能有效识别,您是否要将此信息添加为配件?");
                tv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AddShopProduceActivity.class);
                        intent.putExtra("tuHao", code);
                        startActivity(intent);
                        dialogHandle.dismiss();
                    }
                });
                tv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogHandle.dismiss();
                    }
                });
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.server_error));
            }
        }
    }

    //按编码搜索配件
    class ActivityCutMainAddListener02 extends DefaultHttpCallback {
        /**
         * The searched text; it is passed on to the details screen and to the add-part dialog.
         */
        String code = "";

        public ActivityCutMainAddListener02(Context context, String code) {
            super(context);
            this.code = code;
        }

        @Override
        public void onResponseSuccess(String msg) {
            dismissLoadDialog();
            searchModle = null;
            // The reply is parsed into the searchModle field, replacing any earlier search result.
            searchModle = MyGsonUtils.parseJSON(msg, SearchModle1_1.class);
            // Only state 1 is handled; any other state closes the load dialog and shows nothing
            // else.
            if (searchModle.getState() == 1) {
                try {
                    // The first item is cast to SearchModle1_2. A non-empty value list opens the
                    // details screen with the code only and no id, unlike GetProductsListener.
                    if (((SearchModle1_2) searchModle.getItems().get(0)).getValue().size() != 0) {
                        Intent intent = new Intent(activity, PartsDetailsActivity.class);
                        intent.putExtra("code", code);
                        activity.startActivity(intent);
                        return;
                    }
                    ToastUtil.showToast(getActivity(), "没有搜索到任何的配件信息哦!");
                    final Dialog dialogHandle = new Dialog(getActivity(), R.style.Theme_Transparent);
                    View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_u_first, null);
                    dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogHandle.setContentView(v);
                    dialogHandle.show();
                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams lp = dialogHandle.getWindow().getAttributes();
                    lp.width = (int) (display.getWidth() * 0.9);
                    dialogHandle.getWindow().setAttributes(lp);
                    TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                    TextView tv_add = (TextView) v.findViewById(R.id.tv_add);
                    TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
                    tv_name.setText("内容" + code + "未能有效识别,您是否要将此信息添加为配件?");
                    tv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), AddShopProduceActivity.class);
                            intent.putExtra("tuHao", code);
                            startActivity(intent);
                            dialogHandle.dismiss();
                        }
                    });
                    tv_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogHandle.dismiss();
                        }
                    });
                } catch (Exception e) {
                    // Any exception in the block above, such as a missing first item or a failed
                    // cast, falls back to the same no-result toast and add-part dialog.
                    ToastUtil.showToast(getActivity(), "没有搜索到任何的配件信息哦!");
                    final Dialog dialogHandle = new Dialog(getActivity(), R.style.Theme_Transparent);
                    View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_u_first, null);
                    dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogHandle.setContentView(v);
                    dialogHandle.show();
                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams lp = dialogHandle.getWindow().getAttributes();
                    lp.width = (int) (display.getWidth() * 0.9);
                    dialogHandle.getWindow().setAttributes(lp);
                    TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                    TextView tv_add = (TextView) v.findViewById(R.id.tv_add);
                    TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
                    tv_name.setText("内容" + code + "未能有效识别,您是否要将此信息添加为配件?");
                    tv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), AddShopProduceActivity.class);
                            intent.putExtra("tuHao", code);
                            startActivity(intent);
                            dialogHandle.dismiss();
                        }
                    });
                    tv_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogHandle.dismiss();
                        }
                    });
                }
            }
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            // A failure shows the server message only when the error body parses; otherwise only
            // the load dialog closes.
            ReturnValue value = GsonUtil.getPerson(error, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(getActivity(), value.Message);
            }
        }
    }
}
