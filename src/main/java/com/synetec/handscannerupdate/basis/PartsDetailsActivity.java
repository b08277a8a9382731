/*
 * Shows one spare part's details and its per-warehouse stock, and hosts the scan, price, share and
 * stock-count dialogs that act on that part. initData reads the part id or barcode from the intent
 * and sets type; getProducts then sends the matching lookup, and GetProductsListener fills the
 * shared list (product rows) and tableStore (warehouse rows) that back the warehouse list adapter.
 * While the screen is resumed, a scan broadcast either fills an open shelf dialog or looks up the
 * scanned part and reopens this activity for it. Shelf edits and stock counts reload the part when
 * the server reports success. The price grid shows only after two chained requests, one for the
 * price names and one for the product's values.
 */
package com.synetec.handscannerupdate.basis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.produce.HjWeiShopActivity;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageLoader;
import com.synetec.handscanner.manage.ui.AddShopProduceActivity;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.manage.ui.ProducePreviewActivity;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.model.ShopCompanyInfo;
import com.synetec.handscanner.model.TableStore;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.MarketCatActivity;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.SaoMaRuleUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.helper.ComMethodHelper;
import com.synetec.handscanner.view.CircleImageView;
import com.synetec.handscannerupdate.basis.adapt.PartsDetailsWarehouseListAdater;
import com.synetec.handscannerupdate.basis.adapt.ProdNewPriceAdapter;
import com.synetec.handscannerupdate.basis.model.OtherPrice;
import com.synetec.handscannerupdate.first.AllStatisticsSearchActivity;
import com.synetec.handscannerupdate.interface_modle.IStoreCheckByIdCallback;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.quotation.AddQuotationActivity;
import com.synetec.handscannerupdate.warehouse.IsFirstSouResult;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.adapt.PDMultbitLvAdapter;
import com.synetec.handscannerupdate.warehouse.bean.PDMultbitBean;
import com.synetec.wms.task.utils.GetScanCodeParamtUtils;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PartsDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Panel of extra fields that the tv_parts_open toggle shows and hides; isOpen records which of
     * the two states is current.
     */
    private View ll_all_information;
    private ImageView ivProduce;
    private TextView tvProduceNo, tvProduceName, tvPric;
    private TextView tvInventory;
    private ListView lv_depot;
    private TextView tv_parts_open;
    private boolean isOpen = false;

    private PartsDetailsWarehouseListAdater mAdapter;
    private Dialog loadingDialog;
    /**
     * Part id from the intent. When it is non-empty, getProducts uses the detail-by-id request and
     * getProductsInfos sends it as pid.
     */
    String idStr = "";
    String nameStr = "";
    String stocknumStr;
    /**
     * Scanned barcode from the intent. It is used for the lookup when no id is given, and it is
     * always passed on by the sale button.
     */
    String code;
    /**
     * 1 means look up by idStr and 2 means look up by code. It stays 0 when the intent carries
     * neither, and then onCreate and onResume send no lookup.
     */
    int type = 0;
    SharedPreferencesHelper sp;
    ShopCompanyInfo mShopCompanyInfo;
    /**
     * Share image. shareDialog sets it to the product picture or a placeholder, and sharePlater
     * replaces it with the rendered card bitmap.
     */
    UMImage image = null;
    /**
     * Store page link that shareDialog builds. It stays empty when the shop subdomain is missing,
     * and every share dialog and QR code reuses it.
     */
    String targeUrlStr = "";
    /**
     * Share text that shareDialog builds from the non-empty product fields joined by "/". It is
     * reused by the clipboard copy and sharePlater.
     */
    String txtStr = "";
    int isShelf;
    /**
     * Rows and adapter of the multi-shelf count dialog. initPriceBalanceDialog creates them afresh
     * each time it runs.
     */
    PDMultbitLvAdapter pdMultbitLvAdapter;
    List<PDMultbitBean> mListShelfDetails;
    /**
     * Warehouse rows. The same instance is handed to mAdapter, so it is cleared and refilled in
     * place and never reassigned.
     */
    List<TableStore> tableStore = new ArrayList<TableStore>();
    /**
     * Product rows from the last lookup. Only index 0 is read, and every button that needs the
     * part first checks that the list is non-empty.
     */
    List<Produce> list = new ArrayList<Produce>();
    /**
     * Price entries shown by prodNewPriceAdapter. A non-empty list means prices were already
     * loaded, so the price button shows the dialog without a request.
     */
    List<Object> mList = new ArrayList<>();
    /**
     * Checked before a price request starts, and cleared by the price callbacks when a request
     * ends or fails.
     */
    boolean isLoadingPrice = false;
    /**
     * Price column id/name pairs collected from the price-name response. fillPriceData later
     * overwrites each value with the product's own figure.
     */
    List<OtherPrice> otherPrices = new ArrayList<>();
    /**
     * Scratch map that holds the single id/name pair of the pricetable row being read.
     */
    private Map pricetableMap = new HashMap();
    /**
     * First row of the product price response, keyed by price column id.
     */
    private Map prodMap;
    ImageLoader mImageLoader;
    /**
     * Shelf-change dialog. While it is showing, scanned shelf codes go into et_huojia instead of
     * starting a product lookup.
     */
    Dialog agreeRefundDialog;
    /**
     * Multi-shelf count dialog. While it is showing, scans add shelf rows through setBalanceData.
     */
    Dialog agreeRefundPanBalanceDialog;
    /**
     * Price grid dialog. It is built on first use and reused afterwards.
     */
    Dialog dialogHandle;
    ProdNewPriceAdapter prodNewPriceAdapter;
    private EditText et_huojia, et_topSearchPriceBalance;
    /**
     * Views are bound first, then listeners are attached, then the intent is read, and finally the
     * lookup is sent when the intent identified a part.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_parts_details);

        ((TextView) findViewById(com.synetec.common.R.id.title)).setText("配件详情");
        // initView must run before setListener, because setListener attaches listeners to
        // tv_parts_open and ivProduce, which initView assigns.
        initView();
        setListener();
        initData();
        // onResume makes the same type check and call, so the first launch sends the lookup from
        // both places.
        if (type == 1 || type == 2) {
            getProducts();
        }
        mImageLoader = new ImageLoader(this);
        // The adapter receives the live tableStore and list instances. The response callback
        // refreshes the screen by mutating these lists and calling notifyDataSetChanged.
        mAdapter = new PartsDetailsWarehouseListAdater(this, tableStore, list);

        lv_depot.setAdapter(mAdapter);

        // This adapter wraps mList, so fillPriceData changes the grid content by refilling mList.
        prodNewPriceAdapter = new ProdNewPriceAdapter(this,mList);
    }

    /**
     * Resolves which part to show. With the isFirstIn extra, both id and code are read. Without
     * it, id wins and code is read only when id is absent. type becomes 1 if idStr is non-empty,
     * otherwise 2 if code is non-empty. For example, the restart from GetProductsListenerTemp
     * sends code, id and isFirstIn, which gives type 1 while keeping code for the sale button.
     */
    private void initData() {
        // Concatenating with "" turns a missing setting into the text "null" before
        // StringUtil.parseInt sees it.
        isShelf = StringUtil.parseInt("" + AppContext.getInstance().get("whethershelves"));
        Intent mIntent = getIntent();
        if (mIntent != null) {
            if (mIntent.hasExtra("isFirstIn")) {
                if (mIntent.hasExtra("id")) {
                    idStr = mIntent.getStringExtra("id");
                }
                if (mIntent.hasExtra("code")) {
                    code = mIntent.getStringExtra("code");
                }
            } else {
                if (mIntent.hasExtra("id")) {
                    idStr = mIntent.getStringExtra("id");
                } else if (mIntent.hasExtra("code")) {
                    code = mIntent.getStringExtra("code");
                }
            }
            // This is null when the caller sent no company info. The share card builders check for
            // null before filling the logo, name and phone.
            mShopCompanyInfo = (ShopCompanyInfo) mIntent.getSerializableExtra("ShopCompanyInfo");
            nameStr = mIntent.getStringExtra("name");
            stocknumStr = mIntent.getStringExtra("stocknum");

            if (!StringUtil.isEmpty(idStr)) {
                type = 1;
            } else if (!StringUtil.isEmpty(code)) {
                type = 2;
            }
        }
    }

    /**
     * Registers the scan receiver on every resume, and onPause unregisters it, so scans only reach
     * this screen while it is in front. The resume also reloads the part, so data changed in edit
     * or photo screens shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String value, String barcodePIDStr, String pkNums, String originalCode) {
                // Scans are routed in priority order. An open shelf-change dialog comes first,
                // then an open multi-shelf count dialog, and only then a new product lookup.
                if (agreeRefundDialog != null && agreeRefundDialog.isShowing() && !isFinishing()) {
                    // A shelf QR link is reduced to its c= value. For "...?a=hj&c=A01&x=5", the
                    // substring after "c=" is "A01&x=5", and cutting at the "&" at index 3 leaves
                    // "A01". A "&" at index 0 is not cut, because the test is > 0.
                    if (value.toLowerCase().contains("http") && value.toLowerCase().contains("a=hj")) {
                        value = value.substring(value.indexOf("c=") + 2);
                        if (value.indexOf("&") > 0) {
                            value = value.substring(0, value.indexOf("&"));
                        }
                    }
                    if (null != et_huojia) {
                        et_huojia.setText(value);
                    }
                    return;
                } else if (agreeRefundPanBalanceDialog != null && agreeRefundPanBalanceDialog.isShowing()) {  //盘点新增货架信息Dialog
                    // The shelf id comes from the raw scan via GetScanCodeParamtUtils rather than
                    // from value. setBalanceData then appends it as a row unless it is empty or
                    // already listed.
                    et_topSearchPriceBalance.setText(GetScanCodeParamtUtils.getStkid(originalCode));
                    setBalanceData();
                    return;
                }
                // Both analytics services record the scan before it is checked or looked up.
                MobclickAgent.onEvent(PartsDetailsActivity.this, "first_scan", UmengparameterUtils.setParameter());
                StatService.onEvent(PartsDetailsActivity.this, "first_scan","first_scan", 1, UmengparameterUtils.setParameter());

                // A shelf link counts only if its x= value matches the user's company id.
                // Otherwise a toast says it is not this store's shelf, and the scan stops here
                // without a lookup.
                if (value.toLowerCase().contains("http") && value.toLowerCase().contains("a=hj")) {
                    String tempShopid = value.substring(value.indexOf("x=") + 2);
                    if (tempShopid.indexOf("&") > 0) {
                        tempShopid = tempShopid.substring(0, tempShopid.indexOf("&"));
                    }
                    boolean isSame = StringUtil.isSame(tempShopid, mUser.xpartscompanyid);
                    if (!isSame) {
                        ToastUtil.showToast("非本门店货架");
                        return;
                    }
                    String stkId = value.substring(value.indexOf("c=") + 2);

                    if (stkId.indexOf("&") > 0) {
                        stkId = stkId.substring(0, stkId.indexOf("&"));
                    }
                } else if (value.toLowerCase().contains("http") && value.toLowerCase().contains("a=ss")) {
                    String tempShopid = value.substring(value.indexOf("r=") + 2);
                    if (tempShopid.indexOf("&") > 0) {
                        tempShopid = tempShopid.substring(0, tempShopid.indexOf("&"));
                    }
                    boolean isSame = StringUtil.isSame(tempShopid, mUser.xpartscompanyid);
                    if (!isSame) {
                        ToastUtil.showToast("非本门店销售单");
                        return;
                    }
                    String orderCode = value.substring(value.indexOf("c=") + 2);

                    if (orderCode.indexOf("&") > 0) {
                        orderCode = orderCode.substring(0, orderCode.indexOf("&"));
                    }
                } else if (value.contains("http://ac.vendor.example/q/?")) {
                    String stkId = value.substring(value.indexOf("p=") + 2);

                    if (stkId.contains("&")) {
                        stkId = stkId.substring(0, stkId.indexOf("&"));
                    }
                }

                // Every scan that passes the checks above is resolved by SaoMaRuleUtils. On
                // success the resolved value goes to the three-argument getProducts, together with
                // barcodePIDStr and the raw code. failue does nothing.
                SaoMaRuleUtils.getInstance().getBarcodeInPage(value, originalCode, PartsDetailsActivity.this, mUser, "1", new IsFirstSouResult() {
                    @Override
                    public void sucess(String value) {
                        MobclickAgent.onEvent(PartsDetailsActivity.this, "first_scan_prod", UmengparameterUtils.setParameter());
                        StatService.onEvent(PartsDetailsActivity.this, "first_scan_prod","first_scan_prod", 1, UmengparameterUtils.setParameter());
                        getProducts(value, barcodePIDStr, originalCode);
                    }

                    @Override
                    public void failue() {

                    }
                });
            }
        });

        // Runs on every resume, including the first one right after onCreate. This re-reads the
        // part after returning from screens whose results onActivityResult does not handle.
        if (type == 1 || type == 2) {
            getProducts();
        }
    }

    /**
     * Unregisters the scan receiver that onResume registered, so a paused screen gets no scans.
     */
    @Override
    public void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2_first();
    }

    /**
     * Sends GetProductDetail with idStr when it is set, otherwise ScanBarCode with code. In the
     * else branch code must be non-null, because toLowerCase is called on it; onCreate and
     * onResume only call this when type is 1 or 2. isQpyunBarcode is "1" when the code contains
     * "http" in any letter case.
     */
    private void getProducts() {
        showLoadDialog();
        Paramats p;
        if (!StringUtil.isEmpty(idStr)) {
            p = new Paramats("ProductAction.GetProductDetail", mUser.rentid);
            p.setParameter("id", idStr);
        } else {
            p = new Paramats("ProductAction.ScanBarCode", mUser.rentid);
            p.setParameter("code", StringUtil.parseEmpty(code));
            p.setParameter("isQpyunBarcode", StringUtil.isContain(code.toLowerCase(), "http") ? "1" : "0");
        }
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);

        new ApiCaller2(new GetProductsListener(this)).entrace(Constant.getErpUrl(this), p, this,
                false);
    }

    /**
     * Handles the part lookup. It replaces the product rows and the warehouse rows, fills the
     * header, and refreshes the warehouse list.
     */
    private class GetProductsListener extends DefaultHttpCallback {

        public GetProductsListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result, ReturnValue.class);
            // The list is cleared before the table is checked. A response without a table
            // therefore leaves list empty, and every button that needs the part then does nothing.
            list.clear();
            List<Produce> listProduce = r.getPersons("table", Produce.class);
            if (listProduce != null) {
                list.addAll(r.getPersons("table", Produce.class));
                // Warehouse rows arrive in the same response under tableStore. A missing table
                // leaves tableStore empty after the clear below, because the copy loop stops when
                // list1 is null.
                List<TableStore> list1 = r.getPersons("tableStore", TableStore.class);//仓配
                // fillData reads list, so it runs after list has been refilled.
                fillData();
                tableStore.clear();
                for (int i = 0; list1 != null && i < list1.size(); i++) {
                    tableStore.add(list1.get(i));
                }
                mAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Shows the server's message when the body parses, otherwise the generic server error
         * text.
         */
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result, ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(PartsDetailsActivity.this, r.Message);
            } else {
                ToastUtil.showToast(PartsDetailsActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Fills the header from the first product only. The first line is code and name separated by
     * four spaces. The second line joins drawing number, fitted car, address, spec and feature
     * codes the same way. The picture is the default image if one is set, otherwise the
     * placeholder.
     */
    private void fillData() {
        if (list != null && list.size() > 0) {

            tvProduceNo.setText(StringUtil.ifNull(list.get(0).code + "    " + list.get(0).name));
            tvProduceName.setText(StringUtil.ifNull(list.get(0).drawingno + "    " + list.get(0).fitcarname + "    " + list.get(0).addressname
                    + "    " + list.get(0).spec + "    " + list.get(0).featurecodes));
            if (!StringUtil.isEmpty(list.get(0).defaultimage)) {
                mImageLoader.DisplayImage(list.get(0).defaultimage, ivProduce, false);
            } else {
                ivProduce.setImageResource(R.mipmap.iv_shop_no);
            }
        }
    }

    private void setListener() {
        findViewById(R.id.tv_preview).setOnClickListener(this);
        findViewById(R.id.ly_share).setOnClickListener(this);
        tv_parts_open.setOnClickListener(this);
        findViewById(R.id.tv_parts_details_sale).setOnClickListener(this);
        findViewById(R.id.tv_parts_details_purchase).setOnClickListener(this);
        findViewById(R.id.tv_parts_details_photo).setOnClickListener(this);
        findViewById(R.id.tv_parts_details_barcode).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_edit).setOnClickListener(this);
        ivProduce.setOnClickListener(this);
    }

    /**
     * Binds the views that other methods reuse. tv_price gets its listener here instead of in
     * setListener.
     */
    private void initView() {
        sp = new SharedPreferencesHelper(this);
        ll_all_information = findViewById(R.id.ll_all_information);
        ivProduce = (ImageView) findViewById(R.id.iv_produce);
        tvProduceNo = (TextView) findViewById(R.id.tv_produce_no);
        tvProduceName = (TextView) findViewById(R.id.tv_produce_name);
        tvPric = (TextView) findViewById(R.id.tv_pric);
        tvInventory = (TextView) findViewById(R.id.tv_inventory);

        lv_depot = (ListView) findViewById(R.id.lv_depot);

        tv_parts_open = (TextView) findViewById(R.id.tv_parts_open);
        findViewById(R.id.tv_price).setOnClickListener(this);
    }

    /**
     * Dispatches the detail screen buttons. Most actions need a loaded part and do nothing while
     * list is empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // When the user's series_type is "1", the quotation screen gets the scanned code
            // field, which stays null when this page was opened by id only. Otherwise the cart
            // screen gets the product's own code.
            case R.id.tv_parts_details_sale:
                if (list != null && list.size() > 0) {
                    if ("1".equals(mUser.series_type)) {
                        Intent intent = new Intent(this, AddQuotationActivity.class);
                        intent.putExtra("myBarCode", code);
                        startActivity(intent);
                    } else {
                        Intent intent2 = new Intent(PartsDetailsActivity.this, MarketCatActivity.class);
                        intent2.putExtra("myBarCode", list.get(0).code);
                        startActivity(intent2);
                    }
                }
                break;
            // Request 99 is shared with the shelf scanner. onActivityResult reloads the part when
            // the result is 3, and treats RESULT_OK as a shelf scan.
            case R.id.tv_parts_details_photo:
                if (list != null && list.size() > 0) {
                    Intent intent3 = new Intent(this, PhotographActivity.class);
                    intent3.putExtra("peiId", list.get(0).id);
                    intent3.putExtra("biaoTi", list.get(0).name);
                    startActivityForResult(intent3, 99);
                }
                break;
            case R.id.tv_parts_details_purchase:
                if (list != null && list.size() > 0) {
                    // Opens the statistics search in mode "9_3", filtered by the product code.
                    Intent intent4 = new Intent(this, AllStatisticsSearchActivity.class);
                    intent4.putExtra("pag", "9_3");
                    intent4.putExtra("code", list.get(0).code);
                    startActivity(intent4);
                }
                break;
            case R.id.tv_parts_details_barcode:

                // Unlike the other buttons, this runs even with no part loaded. It then passes ""
                // as the product id.
                BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(PartsDetailsActivity.this, "1", null, 6,
                        list == null || list.size() == 0?"":list.get(0).id,"","","");

                break;

            // Flips the panel and the button's text and icon together. isOpen is toggled last, so
            // the test above reads the state before the click.
            case R.id.tv_parts_open:
                if (isOpen) {
                    ll_all_information.setVisibility(View.GONE);
                    tv_parts_open.setText("展开信息项");
                    tv_parts_open.setCompoundDrawables(null, null, getResources().getDrawable(R.mipmap.iv_parts_open), null);
                } else {
                    ll_all_information.setVisibility(View.VISIBLE);
                    tv_parts_open.setText("隐藏信息项");
                    tv_parts_open.setCompoundDrawables(null, null, getResources().getDrawable(R.mipmap.iv_parts_close), null);
                }
                isOpen = !isOpen;

                break;
            case R.id.tv_preview:    //图标预览
                if (list != null && list.size() > 0) {
                    Intent mIntents = new Intent(PartsDetailsActivity.this, ProducePreviewActivity.class);
                    mIntents.putExtra("id", list.get(0).id);
                    mIntents.putExtra("stocknum", list.get(0).stocknum);
                    startActivity(mIntents);
                }
                break;
            // The cover tap has three cases. With a gallery it opens the image editor with request
            // 72. With only a default image it opens the same editor with request 73. With neither
            // it opens the camera screen with request 71. onActivityResult ignores these codes, so
            // the reload in onResume refreshes the picture.
            case R.id.iv_produce://封面
                if (list != null && list.size() > 0) {
                    if (!StringUtil.isEmpty(list.get(0).productimgs)) {
                        Intent mIntents = new Intent(PartsDetailsActivity.this, ImageDisposeActivity.class);
                        mIntents.putExtra("peiId", list.get(0).id);
                        mIntents.putExtra("selectPosition", "0");
                        startActivityForResult(mIntents, 72);
                    } else if (!StringUtil.isEmpty((list.get(0).defaultimage))) {
                        Intent mIntents = new Intent(PartsDetailsActivity.this, ImageDisposeActivity.class);
                        mIntents.putExtra("peiId", list.get(0).id);
                        mIntents.putExtra("selectPosition", "0");
                        startActivityForResult(mIntents, 73);
                    } else {
                        Intent mIntents = new Intent(PartsDetailsActivity.this, PhotographActivity.class);
                        mIntents.putExtra("peiId", list.get(0).id);
                        mIntents.putExtra("biaoTi", list.get(0).name);
                        startActivityForResult(mIntents, 71);
                    }
                }
                break;
            case R.id.ly_share://分享
                if (list != null && list.size() > 0) {
                    shareDialog();
                }
                break;
            // Edit rights are checked on the server first. The callback for tag 2 then opens the
            // edit screen.
            case R.id.tv_edit:    //编辑
                getProductActionGetModuleParameter(2);
                break;
            case R.id.ll_back:
                finish();
                break;
            // Prices already in mList open the grid at once. Otherwise a loading dialog is shown
            // and the two chained price requests start, provided isLoadingPrice is not set.
            case R.id.tv_price:     //报价
                if (mList != null && mList.size() > 0) {
                    initNewPriceDialog();
                } else {
                    showLoadDialog("加载中...");
                    if (!isLoadingPrice)
                        getMobileGetProductPriceName();
                }
                break;
            default:
                break;
        }
    }

    /**
     * First step of the price load. Each pricetable row becomes an OtherPrice of column id and
     * name, and only pairs with both parts non-empty are kept. The method then chains to
     * getProductsInfos. If the body does not parse, or the call fails, only isLoadingPrice is
     * cleared and no dialog appears.
     */
    private void getMobileGetProductPriceName() {
        CommonBase.mobileGetProductPriceName(PartsDetailsActivity.this, mUser, new BaseResult() {
            @Override
            public void sucess(Object object) {
                ReturnValue returnValue = GsonUtil.getPerson(object.toString(), ReturnValue.class);
                if (returnValue != null) {
                    returnValue.getDataTableFieldValue2("table");
                    List<Map<String, Object>> list = returnValue.getDataTableFieldValue("pricetable");

                    if (list != null && list.size() != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            Map priceMap = list.get(i);
                            // The map is cleared for each row, so it holds at most one pair. A
                            // missing id or name becomes "" and the pair is filtered out below.
                            // For example, the row {id:"p1", name:"Retail"} yields
                            // OtherPrice("p1","Retail").
                            pricetableMap.clear();
                            pricetableMap.put(priceMap.get("id") != null ? list.get(i).get("id").toString() : "", priceMap.get("name") != null ? list.get(i).get("name").toString() : "");
                            if (pricetableMap != null) {
                                for (Iterator iterator = pricetableMap.entrySet().iterator(); iterator.hasNext(); ) {
                                    Map.Entry entry = (Map.Entry) iterator.next();
                                    String nameKey = entry.getKey().toString(); //获取到储存map里的key值
                                    String valueEntry = entry.getValue().toString();//获取到储存map里的value值
                                    OtherPrice otherPrice = new OtherPrice(nameKey, valueEntry);
                                    if (!StringUtil.isEmpty(nameKey)
                                            && !StringUtil.isEmpty(valueEntry)) {
                                        otherPrices.add(otherPrice);
                                    }
                                }
                            }
                        }
                    }
                    //去获取配件信息
                    getProductsInfos();
                } else {
                    isLoadingPrice = false;
                }
            }

            @Override
            public void failue() {
                isLoadingPrice = false;
            }
        });
    }

    /**
     * 获取配件销售价
     */
    private void getProductsInfos() {
        showLoadDialog("加载中...");
        // Uses idStr as pid, so the price lookup is keyed by the id from the intent, not by the id
        // in list.
        Paramats p = new Paramats("ProductsAction.GetProductInfo", mUser.rentid);

        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("pid", idStr);

        new ApiCaller2(new GetProductsInfos(this)).entrace(Constant
                .getErpUrl(this), p, this, false);

    }

    /**
     * Takes the first row of the price response as prodMap and builds the grid from it. An empty
     * table shows nothing and leaves mList empty, so the next tap requests again.
     */
    private class GetProductsInfos extends DefaultHttpCallback {
        public GetProductsInfos(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            isLoadingPrice = false;
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil
                    .getPerson(result, ReturnValue.class);
            List<Map> listTemp = returnValue.getPersons("table",
                    Map.class);
            if (listTemp != null && listTemp.size() > 0) {
                prodMap = listTemp.get(0);
                fillPriceData();
            }

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isLoadingPrice = false;
            ReturnValue returnValue = GsonUtil
                    .getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PartsDetailsActivity.this, returnValue.Message);
            }
        }
    }

    /**
     * Replaces each entry's value with the product's figure for that column id, when the row has
     * that key. Columns the row lacks keep their name as the value. For example,
     * OtherPrice("p1","Retail") with prodMap {p1: 12.5} becomes value "12.5". The entries then
     * replace mList and the grid dialog opens.
     */
    private void fillPriceData() {
        if (prodMap != null && otherPrices != null) {
            for (OtherPrice oP : otherPrices) {
                if (prodMap.containsKey(oP.key)) {
                    oP.value = String.valueOf(prodMap.get(oP.key));
                }
            }
        }
        mList.clear();
        mList.addAll(otherPrices);
        initNewPriceDialog();
    }

    /**
     * Builds the dialog once and reuses it afterwards. Its width is 90% of the display width, so a
     * 1080 px wide display gives 972 px. It is shown only when it is not already showing and the
     * activity is not finishing.
     */
    public void initNewPriceDialog() {
        if (dialogHandle == null) {
            dialogHandle = new Dialog(PartsDetailsActivity.this, R.style.Theme_Transparent);
            View view = LayoutInflater.from(PartsDetailsActivity.this).inflate(
                    R.layout.dialog_newprice, null);

            dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogHandle.setContentView(view);
            Display d = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();
            p.width = (int) (d.getWidth() * 0.9);
            dialogHandle.getWindow().setAttributes(p);

            GridView gridview = (GridView) view.findViewById(R.id.gv);
            gridview.setAdapter(prodNewPriceAdapter);
            TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);

            tvCancle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogHandle.dismiss();
                }
            });
        }
        if (dialogHandle != null && !dialogHandle.isShowing() && !PartsDetailsActivity.this.isFinishing()) {
            dialogHandle.show();
        }
    }

    /**
     * Callers ensure list is not empty. The link is built from the app-wide sldStr subdomain and
     * the product id, which is parsed as a double and cast to int, so "123.0" becomes 123. Without
     * a subdomain, only a toast appears. The share board opens only when both the text and the
     * chain name are non-empty.
     */
    protected void shareDialog() {
        SHARE_MEDIA[] umShares = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS};
        final Produce pService = list.get(0);
        image = null;
        if (!StringUtil.isEmpty(pService.defaultimage)) {
            image = new UMImage(this, pService.defaultimage);
        } else {
            image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.iv_shop_no));
        }

        targeUrlStr = "";
        Object sld_obj = AppContext.getInstance().get("sldStr");
        if (sld_obj == null || StringUtil.isEmpty(sld_obj.toString())) {
            ToastUtil.showToast(this, "您还未开通微店");
        } else {
            targeUrlStr = "http://" + sld_obj.toString() + ".vendor.example/weidian/Product/Detail?id="
                    + (int) StringUtil.parseDouble(pService.id);
        }
        if (!StringUtil.isEmpty(targeUrlStr)) {
            txtStr = "";
            if (!StringUtil.isEmpty(pService.name)) {
                txtStr += pService.name;
            }
            if (!StringUtil.isEmpty(pService.drawingno)) {
                txtStr += "/" + pService.drawingno;
            }
            if (!StringUtil.isEmpty(pService.spec)) {
                txtStr += "/" + pService.spec;
            }
            if (!StringUtil.isEmpty(pService.fitcarname)) {
                txtStr += "/" + pService.fitcarname;
            }
            if (!StringUtil.isEmpty(pService.addressname)) {
                txtStr += "/" + pService.addressname;
            }
            // Fields are joined with a leading "/" each, so an empty name leaves one at the front
            // that is cut here. For example, drawing number "D1" and spec "S" with no name give
            // "/D1/S", which becomes "D1/S".
            if (!StringUtil.isEmpty(txtStr) && StringUtil.isSame("/", "" + txtStr.charAt(0))) {
                txtStr = txtStr.substring(1);
            }
            if (StringUtil.isEmpty(txtStr) || StringUtil.isEmpty(mUser.chainname)) {
                return;
            }
            new ShareAction(this).setDisplayList(umShares)
                    .addButton("umeng_socialize_multi_share", "multishare", "multi_share",
                            "multi_share")
                    .addButton("umeng_socialize_bar_code_sharie", "barcodesharie", "barcode_sharin",
                            "barcode_sharin").setListenerList(umShareListener)

                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            // The custom barcode button opens the card dialog, and the multi
                            // button saves one card image per picture. Both need a default image,
                            // and stop with a toast when it is missing.
                            if (snsPlatform.mShowWord.equals("umeng_socialize_bar_code_sharie")) {
                                if (StringUtil.isEmpty(pService.defaultimage)) {
                                    ToastUtil.showToast(PartsDetailsActivity.this, "还没有图片不能分享");
                                    return;
                                }
                                barcodeShareInitDialog(pService, targeUrlStr);
                            } else if (snsPlatform.mShowWord.equals("umeng_socialize_multi_share")) {
                                if (StringUtil.isEmpty(pService.defaultimage)) {
                                    ToastUtil.showToast(PartsDetailsActivity.this, "还没有图片不能分享");
                                    return;
                                }
                                List<String> urlarray = new ArrayList<String>();

                                // The gallery string is split on commas, and the default image is
                                // added unless it already appears as a substring. For example,
                                // "a.jpg,b.jpg" with default "c.jpg" gives [a.jpg, b.jpg, c.jpg].
                                if (!StringUtil.isEmpty(pService.productimgs)) {
                                    String[] temp = pService.productimgs.split(",");
                                    for (String t : temp) {
                                        urlarray.add(t);
                                    }
                                }

                                if (StringUtil.isEmpty(pService.productimgs)
                                        || !pService.productimgs.contains(pService.defaultimage)) {
                                    urlarray.add(pService.defaultimage);
                                }

                                initDialog(urlarray, pService.name);
                            } else {
                                // Only the SMS entry gets the link inside the text, because the
                                // other platforms carry it as the target URL. txtStr is a field,
                                // so the appended link stays in it afterwards.
                                if (snsPlatform.mShowWord.equals("umeng_socialize_sms")) {
                                    txtStr += targeUrlStr;
                                }
                                new ShareAction(PartsDetailsActivity.this)
                                        .withTargetUrl(targeUrlStr)
                                        .withText(txtStr)
                                        .withTitle(mUser.chainname)
                                        .withMedia(image)
                                        .setPlatform(share_media)
                                        .setCallback(umShareListener)
                                        .share();
                            }
                        }
                    }).open();
        }
    }

    /**
     * Reports the share outcome for the chosen platform with a short toast. Success, error and
     * cancel each get their own text.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(PartsDetailsActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(PartsDetailsActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PartsDetailsActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


    //长图分享
    private void initDialog(List<String> urlarray, String name) {
        createSaveImageView(urlarray, name);
        CommonUtil.copy(txtStr + "/" + mUser.chainname + "/" + targeUrlStr, PartsDetailsActivity.this);

        final Dialog addDialog = new Dialog(PartsDetailsActivity.this, R.style.alertView);
        LayoutInflater inflater = LayoutInflater.from(PartsDetailsActivity.this);

        View view = inflater.inflate(R.layout.dlg_multi_share, null);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);

        Window window = addDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);// 添加动画

        // The content view and the width are applied after show. The width is the screen width
        // minus 85 dp, and the height wraps the content.
        addDialog.show();
        addDialog.setContentView(view);

        window.setLayout(CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 85), LayoutParams.WRAP_CONTENT);
        addDialog.setCanceledOnTouchOutside(true);

        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (addDialog != null && !PartsDetailsActivity.this.isFinishing()) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    if (intent == null) {
                        ToastUtil.showToast(PartsDetailsActivity.this, "您还没安装微信");
                    } else {
                        startActivity(intent);
                    }
                    addDialog.dismiss();
                }
            }
        });
        tvCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (addDialog != null && !PartsDetailsActivity.this.isFinishing()) {
                    addDialog.dismiss();
                }
            }
        });
    }

    /**
     * One QR bitmap of the link, 155 dp square, is created and reused for every card. Empty URLs
     * are skipped.
     */
    private void createSaveImageView(List<String> urlarray, String name) {
        final Bitmap bmpBitmap = BitmapUtil.createQRCode(targeUrlStr, CommonUtil.dip2px(PartsDetailsActivity.this, 155));
        for (String string : urlarray) {
            if (!StringUtil.isEmpty(string)) {
                showImageBarcode(name, bmpBitmap, string);
            }
        }
    }

    /**
     * Builds an off-screen card holding the company logo, name and phone, the product picture, its
     * name and the QR code. The card is not shown; it is saved through saveViewBitmap once the
     * picture loads, and also when loading fails, so a failed picture still yields a card without
     * it. When url is empty, nothing is saved.
     */
    private void showImageBarcode(String name, final Bitmap bmpBitmap, String url) {
        final Dialog dialogShareMsg = new Dialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.dlg_bar_code_share, null);
        final LinearLayout ly_content = (LinearLayout) dialogView.findViewById(R.id.ly_content);
        CircleImageView iv_logo = (CircleImageView) dialogView.findViewById(R.id.iv_logo);
        TextView tv_compane_name = (TextView) dialogView.findViewById(R.id.tv_compane_name);
        TextView tv_tel = (TextView) dialogView.findViewById(R.id.tv_tel);
        if (mShopCompanyInfo != null) {
            if (!StringUtil.isEmpty(mShopCompanyInfo.micrologo)) {
                mImageLoader.DisplayImage(mShopCompanyInfo.micrologo, iv_logo, false);
            }
            tv_compane_name.setText(mShopCompanyInfo.companyname);
            tv_tel.setText(mShopCompanyInfo.telephone);
        }

        final ImageView iv_produce = (ImageView) dialogView.findViewById(R.id.iv_produce);
        ImageView iv_qprcode = (ImageView) dialogView.findViewById(R.id.iv_qprcode);
        iv_qprcode.setImageBitmap(bmpBitmap);


        Window window = dialogShareMsg.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        // Card width W is the screen width minus 105 dp, and its height is W / 3 * 5 in integer
        // arithmetic. A W of 975 px gives 325 * 5 = 1625 px. saveViewBitmap and sharePlater use
        // the same size.
        ly_content.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105),
                ((CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105)) / 3 * 5)));
        window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105), LayoutParams.WRAP_CONTENT);

        TextView tv_produce_name = (TextView) dialogView.findViewById(R.id.tv_produce_name);
        Log.i("TAG", "nameStr-->" + name);
        tv_produce_name.setText(name);

        dialogShareMsg.setContentView(dialogView);

        if (!StringUtil.isEmpty(url)) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    saveViewBitmap(dialogView);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    iv_produce.setImageBitmap(bitmap);
                    saveViewBitmap(dialogView);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }
    }

    /**
     * Renders the card to an image file on a new thread, at the card size described in
     * showImageBarcode and with the "vendor_img" tag. When a path comes back, the file is passed
     * to CommonUtil.updateFileImageview.
     */
    private void saveViewBitmap(final View dialogView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String imgPath = CommonUtil.saveCurrentImage(dialogView, CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105),
                        (CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105)) / 3 * 5, "vendor_img");

                if (!StringUtil.isEmpty(imgPath)) {
                    File imgFile = new File(imgPath);
                    CommonUtil.updateFileImageview(PartsDetailsActivity.this, imgFile);
                }
            }
        }).start();
    }

    //条形码分享
    private void barcodeShareInitDialog(Produce produce, final String targeUrlStr) {
        Dialog dialogShareMsg = new Dialog(this, R.style.alertView);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.dlg_bar_code_share, null);
        final LinearLayout ly_content = (LinearLayout) dialogView.findViewById(R.id.ly_content);
        CircleImageView iv_logo = (CircleImageView) dialogView.findViewById(R.id.iv_logo);
        TextView tv_compane_name = (TextView) dialogView.findViewById(R.id.tv_compane_name);
        TextView tv_tel = (TextView) dialogView.findViewById(R.id.tv_tel);
        if (mShopCompanyInfo != null) {
            if (!StringUtil.isEmpty(mShopCompanyInfo.micrologo)) {
                mImageLoader.DisplayImage(mShopCompanyInfo.micrologo, iv_logo, false);
            }
            tv_compane_name.setText(mShopCompanyInfo.companyname);
            tv_tel.setText(mShopCompanyInfo.telephone);
        }

        ImageView iv_produce = (ImageView) dialogView.findViewById(R.id.iv_produce);
        if (!StringUtil.isEmpty(produce.defaultimage)) {
            mImageLoader.DisplayImage(produce.defaultimage, iv_produce, false);
        }
        TextView tv_produce_name = (TextView) dialogView.findViewById(R.id.tv_produce_name);
        tv_produce_name.setText(produce.name);

        ImageView iv_qprcode = (ImageView) dialogView.findViewById(R.id.iv_qprcode);
        Bitmap bmpBitmap = BitmapUtil.createQRCode(targeUrlStr, CommonUtil.dip2px(this, 155));
        iv_qprcode.setImageBitmap(bmpBitmap);
        LinearLayout ly_wx_share = (LinearLayout) dialogView.findViewById(R.id.ly_wx_share);
        LinearLayout ly_wxcircle_share = (LinearLayout) dialogView.findViewById(R.id.ly_wxcircle_share);
        LinearLayout ly_qqzon_share = (LinearLayout) dialogView.findViewById(R.id.ly_qqzon_share);
        LinearLayout ly_download = (LinearLayout) dialogView.findViewById(R.id.ly_download);

        Window window = dialogShareMsg.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        ly_content.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105),
                ((CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105)) / 3 * 5)));
        window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105), LayoutParams.WRAP_CONTENT);

        dialogShareMsg.setContentView(dialogView);
        dialogShareMsg.setCanceledOnTouchOutside(true);


        //长按二维码进入微店查看
        iv_qprcode.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                Intent intent = new Intent(PartsDetailsActivity.this, HjWeiShopActivity.class);
                intent.putExtra("weidianurl", targeUrlStr);
                startActivity(intent);
                return true;
            }
        });
        ly_wxcircle_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sharePlater(SHARE_MEDIA.WEIXIN_CIRCLE, dialogView);
            }
        });
        ly_qqzon_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sharePlater(SHARE_MEDIA.QZONE, dialogView);
            }
        });
        // Saves the card on the UI thread, unlike saveViewBitmap. The success toast appears only
        // when a path is returned.
        ly_download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String imgPath = CommonUtil.saveCurrentImage(dialogView, CommonUtil
                                .getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105),
                        (CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 105)) / 3 * 5, "vendor_img");

                if (!StringUtil.isEmpty(imgPath)) {
                    ToastUtil.showToast(PartsDetailsActivity.this, "保存成功");
                    File imgFile = new File(imgPath);
                    CommonUtil.updateFileImageview(PartsDetailsActivity.this, imgFile);
                }
            }
        });

        ly_wx_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sharePlater(SHARE_MEDIA.WEIXIN, dialogView);

            }
        });

        dialogShareMsg.show();
    }


    /**
     * Renders the card to a bitmap at the card size and shares it on the given platform. The title
     * combines fixed text with the chain name, and the share also carries the shared text and
     * link. The image field is overwritten with this bitmap.
     */
    private void sharePlater(SHARE_MEDIA tuHaoFriend, View dialogView) {
        Bitmap s = CommonUtil.saveCurrentImage(dialogView, CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105),
                (CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 105)) / 3 * 5);

        image = new UMImage(PartsDetailsActivity.this, s);

        new ShareAction(this).setPlatform(tuHaoFriend)
                .withTitle("[示例店铺]" + mUser.chainname + ",名优配件产品火爆上线")
                .setCallback(umShareListener)
                .withText(txtStr)
                .withTargetUrl(targeUrlStr)
                .withMedia(image)
                .share();
    }

    /**
     * Opens the shelf-change dialog for one warehouse row and stores it in the agreeRefundDialog
     * field, so the scan callback and onActivityResult can fill et_huojia. The tip shows only when
     * the app-wide IsMoreStkId setting is "1". On confirm, the warehouse is checked first, and
     * only on success is the typed shelf sent through getXiuHuoJia along with the current shelf.
     * The dialog closes in both cases.
     */
    public void initDialog(final String whidStr, final String prodId, final String vendoridStr, final String whnameStr, final String stkidStr) {
        PartsDetailsActivity.this.agreeRefundDialog = new Dialog(PartsDetailsActivity.this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(PartsDetailsActivity.this).inflate(R.layout.dlg_update_shelf, null);
        RelativeLayout rlScan = (RelativeLayout) view.findViewById(R.id.rl_scan);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tvUpdateShelf = (TextView) view.findViewById(R.id.tv_update_shelf);
        TextView tvCangInfo = (TextView) view.findViewById(R.id.tv_cangInfo);
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        String IsMoreStkId = AppContext.getInstance().get("IsMoreStkId") != null ? AppContext.getInstance().get("IsMoreStkId").toString() : "";
        if (StringUtil.isSame(IsMoreStkId, "1")) {
            tv_tip.setVisibility(View.VISIBLE);
        } else {
            tv_tip.setVisibility(View.GONE);
        }
        et_huojia = (EditText) view.findViewById(R.id.et_search);
        tvCangInfo.setText("当前: （" + whnameStr + " " + stkidStr + "）");
        tvCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                agreeRefundDialog.dismiss();
            }
        });

        tvUpdateShelf.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ComMethodHelper.getGetStoreCheckById(PartsDetailsActivity.this, whidStr, new IStoreCheckByIdCallback() {
                    @Override
                    public void sucess() {
                        getXiuHuoJia(et_huojia.getText().toString(), whidStr, prodId, vendoridStr, stkidStr);
                        if (agreeRefundDialog != null && agreeRefundDialog.isShowing() && !PartsDetailsActivity.this.isFinishing()) {
                            agreeRefundDialog.dismiss();
                        }
                    }

                    @Override
                    public void failue() {
                        if (agreeRefundDialog != null && agreeRefundDialog.isShowing() && !PartsDetailsActivity.this.isFinishing()) {
                            agreeRefundDialog.dismiss();
                        }

                    }
                });

            }
        });
        // The camera button uses request 99. onActivityResult puts the scanned shelf into
        // et_huojia when the result is RESULT_OK.
        rlScan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PartsDetailsActivity.this, MipcaActivityCapture.class);
                intent.putExtra("ignorecomparenum", 1);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 99);
            }
        });
        if (agreeRefundDialog != null && !agreeRefundDialog.isShowing() && !PartsDetailsActivity.this.isFinishing()) {
            agreeRefundDialog.show();
        }
        Window window = agreeRefundDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        agreeRefundDialog.setContentView(view);
        agreeRefundDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Single-shelf stock count. The local agreeRefundDialog hides the field of that name, so the
     * scan callback does not route shelves to this dialog. A dis_fprice containing "*" means the
     * cost is masked. The cost box is then disabled, and the unmasked fprice is submitted instead.
     * Both boxes must be filled before getPanDian is called with type 0.
     */
    public void initPriceDialog(final String whidStr, final String prodId, final String stkidStr, final String vendoridStr, String whnameStr, String enablesell, String fqty, final String fprice,
                                final String dis_fprice) {
        final Dialog agreeRefundDialog = new Dialog(PartsDetailsActivity.this, R.style.alertView2);
        LayoutInflater inflater = LayoutInflater.from(PartsDetailsActivity.this);

        View view = inflater.inflate(R.layout.dlg_one_key_inqury, null);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        final EditText et_shipansus = (EditText) view.findViewById(R.id.et_shipansu);
        final EditText et_shipanprice = (EditText) view.findViewById(R.id.et_shipanprice);
        TextView tvZhangMian = (TextView) view.findViewById(R.id.tv_zhangMian);
        TextView tvKeYong = (TextView) view.findViewById(R.id.tv_keYong);
        TextView tvKuCun = (TextView) view.findViewById(R.id.tv_kuCun);
        TextView tvChengBen = (TextView) view.findViewById(R.id.tv_chengBen);
        tvZhangMian.setText("账面(" + whnameStr + " " + stkidStr + ")");
        tvKeYong.setText("可用:" + StringUtil.subZeroAndDot(enablesell));
        tvKuCun.setText("库存:" + StringUtil.subZeroAndDot(fqty));
        tvChengBen.setText("成本:" + StringUtil.exactValue(StringUtil.parseEmpty(dis_fprice)));
        et_shipanprice.setText(StringUtil.exactValue(StringUtil.parseEmpty(dis_fprice)));

        if (StringUtil.isContain(dis_fprice, "*")) {
            et_shipanprice.setBackgroundResource(R.color.color_e4e4e4);
            et_shipanprice.setEnabled(false);
        }

        tvCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                agreeRefundDialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if ("".equals(et_shipansus.getText().toString()) || "".equals(et_shipanprice.getText().toString())) {
                    ToastUtil.showToast("实盘数和实盘成本不能为空");
                } else {
                    if (StringUtil.isContain(dis_fprice, "*")) {
                        getPanDian(0, et_shipansus.getText().toString(), fprice, whidStr, prodId, stkidStr, vendoridStr);
                    } else {
                        getPanDian(0, et_shipansus.getText().toString(), et_shipanprice.getText().toString(), whidStr, prodId, stkidStr, vendoridStr);
                    }
                    agreeRefundDialog.dismiss();
                }
            }
        });
        agreeRefundDialog.show();
        Window window = agreeRefundDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        window.setLayout(CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 32), LayoutParams.WRAP_CONTENT);
        agreeRefundDialog.setContentView(view);
        agreeRefundDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Multi-shelf stock count. The row list is reset to a single row for the current shelf with
     * its book quantity, marked isDel false. Rows added later are marked true. The dialog ignores
     * the back key, taps outside and cancel, so only Cancel or OK closes it. OK calls getPanDian
     * with type 1 and all rows.
     */
    public void initPriceBalanceDialog(final String whidStr, final String prodId, final String stkidStr, final String vendoridStr, String whnameStr, String enablesell, String fqty, final String fprice,
                                       final String dis_fprice) {
        agreeRefundPanBalanceDialog = new Dialog(PartsDetailsActivity.this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(PartsDetailsActivity.this).inflate(R.layout.dlg_one_key_inqury_balance, null);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        final EditText et_shipanprices = (EditText) view.findViewById(R.id.et_shipanprice);
        TextView tvZhangMian = (TextView) view.findViewById(R.id.tv_zhangMian);
        TextView tvKuCun = (TextView) view.findViewById(R.id.tv_kuCun);
        TextView tvChengBen = (TextView) view.findViewById(R.id.tv_chengBen);
        LinearLayout lrShipanprice = (LinearLayout) view.findViewById(R.id.lr_shipanprice);//实盘



        et_topSearchPriceBalance = (EditText) view.findViewById(R.id.et_topSearch);
        final ImageView img_topScan = (ImageView) view.findViewById(R.id.img_topScan);
        final ImageView img_add = (ImageView) view.findViewById(R.id.img_add);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setNestedScrollingEnabled(false);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mListShelfDetails = new ArrayList<>();
        PDMultbitBean pdMultbitBeanFirst = new PDMultbitBean();
        pdMultbitBeanFirst.shelfStkid = stkidStr;
        pdMultbitBeanFirst.shelSPNums = fqty;
        pdMultbitBeanFirst.isDel = false;

        mListShelfDetails.add(pdMultbitBeanFirst);


        pdMultbitLvAdapter = new PDMultbitLvAdapter(this, mListShelfDetails);
        rv.setAdapter(pdMultbitLvAdapter);

        agreeRefundPanBalanceDialog.show();
        Window window = agreeRefundPanBalanceDialog.getWindow();
        agreeRefundPanBalanceDialog.setOnKeyListener(keylistener);
        agreeRefundPanBalanceDialog.setCancelable(false);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        window.setLayout(CommonUtil.getScreenWidth(PartsDetailsActivity.this) - CommonUtil.dip2px(PartsDetailsActivity.this, 32), LayoutParams.WRAP_CONTENT);
        agreeRefundPanBalanceDialog.setContentView(view);
        agreeRefundPanBalanceDialog.setCanceledOnTouchOutside(false);

        tvZhangMian.setText("当前(" + whnameStr + " " + stkidStr + ")");
        tvKuCun.setText("库存:" + StringUtil.subZeroAndDot(fqty));
        tvChengBen.setText("成本:" + StringUtil.exactValue(StringUtil.parseEmpty(dis_fprice)));
        et_shipanprices.setText(StringUtil.exactValue(StringUtil.parseEmpty(dis_fprice)));

        if (StringUtil.isContain(dis_fprice, "*")) {
            et_shipanprices.setBackgroundResource(R.color.color_e4e4e4);
            et_shipanprices.setEnabled(false);
        }

        // When YunCangPackingProcess is "1", the cost row is hidden. The cost box stays prefilled
        // with the cost, so OK's non-empty check normally still passes.
        String YunCangPackingProcess = sp.getString("YunCangPackingProcess") != null ? sp.getString("YunCangPackingProcess").toString() : "";
        if (StringUtil.isSame(YunCangPackingProcess, "1")) {
            lrShipanprice.setVisibility(View.GONE);
        }
        tvCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                agreeRefundPanBalanceDialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if ("".equals(et_shipanprices.getText().toString())) {
                    ToastUtil.showToast("实盘成本不能为空");
                } else {
                    if (StringUtil.isContain(dis_fprice, "*")) {
                        getPanDian(1, "", fprice, whidStr, prodId, stkidStr, vendoridStr);
                    } else {
                        getPanDian(1, "", et_shipanprices.getText().toString(), whidStr, prodId, stkidStr, vendoridStr);
                    }
                    agreeRefundPanBalanceDialog.dismiss();
                }

            }
        });
        img_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setBalanceData();
            }
        });
        // Request 399 routes the scan result to onActivityResult, which fills the shelf box and
        // adds the row.
        img_topScan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PartsDetailsActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 399);
            }
        });
    }

    /**
     * Consumes the first back press (repeat count 0) so the count dialog stays open. Held-key
     * repeats return false and pass through.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;// 拦截按键
            }
            return false;
        }
    };

    /**
     * Appends the shelf typed in the count dialog as a deletable row with quantity "1". Empty
     * input and a shelf already in the list are rejected with a toast. The row is added only after
     * the count dialog has created the adapter. The scan callback, the add button and
     * onActivityResult all call this.
     */
    public void setBalanceData() {
        if (StringUtil.isEmpty(et_topSearchPriceBalance.getText().toString())) {
            ToastUtil.showToast("货架不能为空！");
            return;
        }

        for (int i = 0; i < mListShelfDetails.size(); i++) {
            if (StringUtil.isSame(et_topSearchPriceBalance.getText().toString(), mListShelfDetails.get(i).shelfStkid)) {
                ToastUtil.showToast("货架已存在列表！");
                return;
            }
        }

        PDMultbitBean pdMultbitBean = new PDMultbitBean();
        pdMultbitBean.shelfStkid = et_topSearchPriceBalance.getText().toString();
        pdMultbitBean.shelSPNums = "1";
        pdMultbitBean.isDel = true;
        if (pdMultbitLvAdapter != null) {
            mListShelfDetails.add(pdMultbitBean);
            pdMultbitLvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends ReportsAction.StkIdForEdit to move the part from originalStkid to the new shelf in the
     * given warehouse. Success reloads the part so the warehouse list shows the change.
     */
    public void getXiuHuoJia(String stkId, String whid, String prodId, String vendoridStr, String originalStkid) {
        showLoadDialog();
        Paramats p = new Paramats("ReportsAction.StkIdForEdit", mUser.rentid);

        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("stkId", stkId);
        p.setParameter("whid", whid);
        p.setParameter("prodId", prodId);
        p.setParameter("originalStkid", originalStkid);
        p.setParameter("vendorid", vendoridStr);

        new ApiCaller2(new PartsDetailsActivity.GetXiuHuoJia(PartsDetailsActivity.this)).entrace(Constant.getErpUrl(this), p, this, false);
    }

    private class GetXiuHuoJia extends DefaultHttpCallback {
        public GetXiuHuoJia(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            getProducts();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result, ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(PartsDetailsActivity.this.getApplicationContext(), r.Message);
            } else {
                ToastUtil.showToast(PartsDetailsActivity.this.getApplicationContext(), PartsDetailsActivity.this.getString(R.string.server_error));
            }
        }
    }

    /**
     * Submits a stock count with its price. The type parameter hides the field of the same name: 1
     * sends every shelf row, and any other value sends the single quantity shiPanNums. Success
     * reloads the part.
     */
    public void getPanDian(int type, String shiPanNums, String shiPanPirce, String whid, String prodId, String stkId, String vendoridStr) {
        showLoadDialog();
        Paramats p = new Paramats("ReportsAction.BalanceUpdateQty", mUser.rentid);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("vendorid", vendoridStr);
        p.setParameter("stkId", stkId);
        p.setParameter("whid", whid);
        p.setParameter("prodId", prodId);

        // Each row becomes {batchcodenum, batchstkid}. For example, rows A01 with quantity 5 and
        // B02 with quantity 1 give
        // [{"batchcodenum":"5","batchstkid":"A01"},{"batchcodenum":"1","batchstkid":"B02"}], with
        // key order possibly differing.
        if (type == 1) { //多货架
            //货架详细列表
            List<Map> list = new ArrayList<>();
            for (int i = 0; i < mListShelfDetails.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("batchcodenum", mListShelfDetails.get(i).shelSPNums);
                map.put("batchstkid", mListShelfDetails.get(i).shelfStkid);
                list.add(map);
            }
            p.setParameter("moreshelflist", JSON.toJSONString(list));
        } else {
            p.setParameter("qty", shiPanNums);
        }
        p.setParameter("price", shiPanPirce);
        p.setParameter("createrName", mUser.username);
        p.setParameter("createrId", mUser.userid);

        new ApiCaller2(new GetPanDian(PartsDetailsActivity.this)).entrace(Constant.getErpUrl(this), p, this, false);
    }

    private class GetPanDian extends DefaultHttpCallback {
        public GetPanDian(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            getProducts();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result, ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(PartsDetailsActivity.this.getApplicationContext(), r.Message);
            } else {
                ToastUtil.showToast(PartsDetailsActivity.this.getApplicationContext(), PartsDetailsActivity.this.getString(R.string.server_error));
            }
        }
    }

    /**
     * Request 99 with result 3 and request 88 with RESULT_OK reload the part after photo or edit
     * screens. Request 99 with RESULT_OK is a shelf scan for the shelf-change dialog, and 399 is a
     * shelf scan for the count dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == 3) {
            getProducts();
        }
        if (requestCode == 88 && resultCode == Activity.RESULT_OK) {
            getProducts();
        }
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            String productId = data.getStringExtra("productId");
            if (productId != null) {
                // The same reduction to the c= value as in the scan callback. For example,
                // "...?a=hj&c=A01&x=5" gives "A01".
                if (productId.toLowerCase().contains("http") && productId.toLowerCase().contains("a=hj")) {
                    productId = productId.substring(productId.indexOf("c=") + 2);
                    if (productId.indexOf("&") > 0) {
                        productId = productId.substring(0, productId.indexOf("&"));
                    }
                }
                et_huojia.setText(productId);
            }
        } else if (requestCode == 399 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String productId = data.getStringExtra("productId");
                String originalCode = data.getStringExtra("originalCode");
                if (productId != null) {
                    if (null != et_topSearchPriceBalance) {
                        // The shelf id comes from originalCode, not productId; productId is only
                        // checked for null to detect an empty scan.
                        et_topSearchPriceBalance.setText(GetScanCodeParamtUtils.getStkid(originalCode));
                    }
                    setBalanceData();

                } else {
                    ToastUtil.showToast(this, "未扫到任何信息！");
                }
            }

        }
    }

    /**
     * Sends only the operation name and rentid. tag tells the callback which action to continue; 2
     * is the edit button.
     */
    private void getProductActionGetModuleParameter(int tag) {
        showLoadDialog();
        Paramats p = new Paramats("ProductAction.GetModuleParameter", mUser.rentid);

        new ApiCaller2(new GetProductActionGetModuleParameter(this, tag)).entrace(
                Constant.getErpUrl(this), p, this, false);
    }

    /**
     * For tag 2, opens the part editor with request 88 either way. It passes isEdit false when
     * btnEditRight is not "1".
     */
    private class GetProductActionGetModuleParameter extends DefaultHttpCallback {

        int tag;

        public GetProductActionGetModuleParameter(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result, ReturnValue.class);
            if (r != null && tag == 2) {
                if (StringUtil.isSame(r.getDataFieldValue("btnEditRight"), "1")) {
                    if (list != null && list.size() > 0) {
                        Intent intent = new Intent(PartsDetailsActivity.this, AddShopProduceActivity.class);
                        intent.putExtra("id", list.get(0).id);
                        intent.putExtra("name", list.get(0).name);
                        intent.putExtra("stocknum", list.get(0).stocknum);
                        startActivityForResult(intent, 88);
                    }
                } else {
                    if (list != null && list.size() > 0) {
                        Intent intent = new Intent(PartsDetailsActivity.this, AddShopProduceActivity.class);
                        intent.putExtra("id", list.get(0).id);
                        intent.putExtra("name", list.get(0).name);
                        intent.putExtra("stocknum", list.get(0).stocknum);
                        intent.putExtra("isEdit", false);
                        startActivityForResult(intent, 88);
                    }
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result, ReturnValue.class);
            if (r != null && !StringUtil.isEmpty(r.Message)) {
                ToastUtil.showToast(PartsDetailsActivity.this, r.Message);
            } else {
                ToastUtil.showToast(PartsDetailsActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Looks up a freshly scanned code. code is barcodePIDStr when that is non-empty, otherwise
     * value, while pcode always carries value. isQpyunBarcode comes from the raw scan containing
     * "http", not from value.
     */
    private void getProducts(String value, final String barcodePIDStr, String originalCode) {
        showLoadDialog();
        Paramats p = new Paramats("ProductAction.ScanBarCode", mUser.rentid);
        p.setParameter("code", StringUtil.isEmpty(barcodePIDStr) ? value : barcodePIDStr);//如果范围对了   可能会有两个值  去判断 barcodePIDStr是否为空
        p.setParameter("pcode", value);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("isQpyunBarcode", StringUtil.isContain(StringUtil.parseEmpty(originalCode).toLowerCase(), "http") ? "1" : "0");

        new ApiCaller2(new GetProductsListenerTemp(this, value)).entrace(Constant.getErpUrl(this), p, this,
                false);
    }

    /**
     * Handles the scan lookup. A found part restarts this activity for it, and no match offers to
     * create a new part from the scanned text.
     */
    private class GetProductsListenerTemp extends DefaultHttpCallback {
        /**
         * Holds the scanned value for the message and the new-part screen. It hides the activity's
         * code field.
         */
        String code = "";

        public GetProductsListenerTemp(Context context, String value) {
            super(context);
            this.code = value;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result, ReturnValue.class);
            List<Produce> listProduce = r.getPersons("table", Produce.class);
            // An empty or missing table counts as no match. The toast is followed by a dialog, 90%
            // of the display width, that offers to open the part editor with the value as tuHao.
            if (listProduce == null || listProduce.size() == 0) {
                ToastUtil.showToast(PartsDetailsActivity.this, "没有搜索到任何的配件信息哦!");
                final Dialog dialogHandle = new Dialog(PartsDetailsActivity.this, R.style.Theme_Transparent);
                View view = LayoutInflater.from(PartsDetailsActivity.this).inflate(
                        R.layout.dialog_u_first, null);

                dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogHandle.setContentView(view);
                dialogHandle.show();
                Display d = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = dialogHandle.getWindow()
                        .getAttributes();
                p.width = (int) (d.getWidth() * 0.9);
                dialogHandle.getWindow().setAttributes(p);

                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                final TextView tvAdd = (TextView) view.findViewById(R.id.tv_add);
                final TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
                tvName.setText("内容" + code + "未能有效识别,您是否要将此信息添加为配件?");

                tvAdd.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(PartsDetailsActivity.this, AddShopProduceActivity.class);
                        intent1.putExtra("tuHao", code);
                        startActivity(intent1);
                        dialogHandle.dismiss();
                    }
                });

                tvCancle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogHandle.dismiss();
                    }
                });
            } else {
                // Opens a fresh instance of this screen with code, id and isFirstIn, then finishes
                // this one. initData of the new instance therefore reads both the id and the code.
                Intent intents = new Intent(PartsDetailsActivity.this, PartsDetailsActivity.class);
                intents.putExtra("code", code);
                intents.putExtra("id", StringUtil.parseEmpty(listProduce.get(0).id));
                intents.putExtra("isFirstIn", true);
                startActivity(intents);
                finish();
            }
        }

        /**
         * When the error body parses, the same no-match dialog is shown after the server's
         * message. Otherwise only the generic server error appears.
         */
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result, ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(PartsDetailsActivity.this, r.Message);
                ToastUtil.showToast(PartsDetailsActivity.this, "没有搜索到任何的配件信息哦!");
                final Dialog dialogHandle = new Dialog(PartsDetailsActivity.this, R.style.Theme_Transparent);
                View view = LayoutInflater.from(PartsDetailsActivity.this).inflate(
                        R.layout.dialog_u_first, null);

                dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogHandle.setContentView(view);
                dialogHandle.show();
                Display d = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = dialogHandle.getWindow()
                        .getAttributes();
                p.width = (int) (d.getWidth() * 0.9);
                dialogHandle.getWindow().setAttributes(p);

                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                final TextView tvAdd = (TextView) view.findViewById(R.id.tv_add);
                final TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
                tvName.setText("内容" + code + "未能有效识别,您是否要将此信息添加为配件?");
                tvAdd.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2 = new Intent(PartsDetailsActivity.this, AddShopProduceActivity.class);
                        intent2.putExtra("tuHao", code);
                        startActivity(intent2);
                        dialogHandle.dismiss();
                    }
                });

                tvCancle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogHandle.dismiss();
                    }
                });
            } else {
                ToastUtil.showToast(PartsDetailsActivity.this, getString(R.string.server_error));
            }
        }
    }
}
