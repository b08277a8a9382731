/*
 * Lists inventory rows fetched page by page from ReportsAction.GetInventoryBrowsing and shows
 * summary totals above them. The search field, scanner broadcasts, camera scans and a filter
 * screen all set the shared keyword and filter state that each request rebuilds into parameters.
 * The page and isRefLodPag fields decide whether a response replaces or extends mList, and isScan
 * makes an empty or failed first-page scan search retry once as a plain keyword search. Row
 * actions open dialogs to change a shelf, count stock or move stock, and each of them sends its
 * own request. Every successful change ends in onRefresh, and a stock move first creates a move
 * document and then audits it before refreshing.
 */
package com.synetec.handscannerupdate.warehouse;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow02;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.mymodel.CangModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyStringUtil;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscanner.util.helper.ComMethodHelper;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.handscannerupdate.first.model.QuickMoveStoreParmtModle;
import com.synetec.handscannerupdate.interface_modle.IStoreCheckByIdCallback;
import com.synetec.handscannerupdate.interface_modle.WhidInterfaceModle;
import com.synetec.handscannerupdate.mymodle.DynamicControlModle;
import com.synetec.handscannerupdate.mymodle.XiaoShouBiaoModle;
import com.synetec.handscannerupdate.warehouse.adapt.InventoryQueryListAdapt;
import com.synetec.handscannerupdate.warehouse.adapt.PDMultbitLvAdapter;
import com.synetec.handscannerupdate.warehouse.bean.PDMultbitBean;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wms.task.mvp.YcInventoryCallback;
import com.synetec.wms.task.mvp.YcInventoryPresenter;
import com.synetec.wms.task.utils.GetScanCodeParamtUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for button clicks, list item taps, pull-to-refresh and
 * load-more, and the adapter's move action, so all of those paths meet in the methods below.
 */
public class InventoryQueryListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener, InventoryQueryListAdapt.OnClickMove {
    EditText etSearch;
    XListView lvList;
    List<Map<String, Object>> mList;
    InventoryQueryListAdapt mInventoryQueryListAdapt;
    TextView tvKinds, tvNums, tvInwentoryChengben, tvInventoryYujin;
    /**
     * Index of the last page requested. onRefresh and the filter result reset it to 1, and
     * onLoadMore increments it before each request.
     */
    int page = 1;
    /**
     * The response handlers read this flag to choose between replacing the list (1) and appending
     * to it (2). With any other value they leave the list as it is.
     */
    int isRefLodPag = 1;// 1刷新，2加载
    /**
     * The search keyword, sent as "keyword". It is set by the search bar, scanner broadcasts,
     * camera scans and the filter screen, and it is also passed on to the warning screen.
     */
    String barcode;
    /**
     * True from a search-bar submit until a response arrives. It only stops a repeated submit of
     * the same keyword from sending a second request.
     */
    boolean isLoading = false;
    /**
     * Holds the dtInventory rows of the last refresh. Only its first row is read, to fill the four
     * summary text views.
     */
    List<Map<String, Object>> mListHead;
    /**
     * Target warehouse id for a stock move, sent as both the request-level and row-level inwhid.
     * It is seeded from the user's last choice in preferences and replaced by the warehouse
     * picker.
     */
    String assignSkidId;
    /**
     * The move dialog. While it is showing, scanner broadcasts go into its target shelf field
     * instead of starting a search.
     */
    Dialog dialogLisner;
    SharedPreferencesHelper sp;
    /**
     * Filter controls returned by the filter screen. Each request matches them by name against the
     * saved values in map, so both must be set together.
     */
    ArrayList<DynamicControlModle> dynamicModles;
    /**
     * Marks a search that came from a scan. It adds isScanCode=1 to the request, and an empty or
     * failed first page then triggers the keyword fallback. GetkuCunBiao clears it after every
     * response.
     */
    boolean isScan;
    /**
     * Saved filter values keyed by control index. Entry 0 carries the keyword when the filter
     * screen returns.
     */
    Map<Integer, SaveSearchModel> map;
    /**
     * The shelf edit dialog. While it is showing, broadcast scans fill et_huojia.
     */
    Dialog agreeRefundSkidDialog;
    LineEditText et_huojia;
    /**
     * The count dialog. Broadcast scans are ignored while it is showing.
     */
    Dialog agreeRefundPanDialog;
    /**
     * The multi-shelf count dialog. While it is showing, a broadcast scan fills its shelf field
     * and immediately tries to add that shelf to mListShelfDetails.
     */
    Dialog agreeRefundPanBalanceDialog;
    EditText et_toSkid;
    EditText et_topSearchPriceBalance;
    /**
     * Shelf rows of the multi-shelf count. The first row is the row's own shelf and cannot be
     * deleted, and each added row starts at count "1". The list is serialised into moreshelflist
     * when the count is sent.
     */
    List<PDMultbitBean> mListShelfDetails;
    PDMultbitLvAdapter pdMultbitLvAdapter;
    EditText et_toNums;
    /**
     * Builds the discrepancy dialog that initPriceDialog opens when a shared-warehouse count
     * differs from the book quantity.
     */
    YcInventoryPresenter ycInventoryPresenter;


    /**
     * Setting the layout before initView matters because initView looks up every view by id and
     * fires the first page request.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_u_inventory_query_list);
        this.initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // sp is read for the YunCangPackingProcess flag each time a request or count dialog is
        // built, so a changed setting takes effect without recreating the activity.
        sp = new SharedPreferencesHelper(this);
        ycInventoryPresenter = new YcInventoryPresenter(this);
        findViewById(R.id.ly_inventory_yujin).setOnClickListener(this);
        findViewById(R.id.rl_search).setOnClickListener(this);
        findViewById(R.id.rl_scan).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView) findViewById(com.synetec.common.R.id.title)).setText("库存查询");
        etSearch = (EditText) findViewById(R.id.et_search);

        tvKinds = (TextView) findViewById(R.id.tv_kinds);
        tvNums = (TextView) findViewById(R.id.tv_num);
        tvInwentoryChengben = (TextView) findViewById(R.id.tv_inwentory_chengben);
        tvInventoryYujin = (TextView) findViewById(R.id.tv_inventory_yujin);

        lvList = (XListView) findViewById(R.id.lv_list);
        mList = new ArrayList<Map<String, Object>>();
        mListHead = new ArrayList<Map<String, Object>>();
        mInventoryQueryListAdapt = new InventoryQueryListAdapt(this, mList);
        mInventoryQueryListAdapt.setOnClickMove(this);
        lvList.setAdapter(mInventoryQueryListAdapt);
        lvList.setOnItemClickListener(this);
        lvList.setPullRefreshEnable(true);
        lvList.setPullLoadEnable(true);
        lvList.setXListViewListener(this);
        // The first load runs with barcode still null. StringUtil.parseEmpty handles it when the
        // keyword parameter is built.
        getkuCunBiao(page);
        // The sucess branch starts a new first-page search with the field's text. It reuses
        // onRefresh so paging state is reset exactly as on a pull-down.
        BaseActivity.editSearchKey(this, etSearch, new BaseResult() {// 搜索栏输入事件监听处理

            @Override
            public void sucess(Object object) {
                // Example: submitting "A01" twice before the first response arrives only shows the
                // loading dialog again. Submitting "B02" meanwhile sends a new request, because
                // the text no longer equals barcode.
                if (isLoading && etSearch.getText().toString().equals(barcode)) {// 同一关键字正在加载时只显示加载框
                    showLoadDialog();
                    return;
                }
                // Every response handler of the list request and of the fallback sets isLoading
                // back to false, as does the mUser null guard in getkuCunBiao.
                isLoading = true;
                barcode = etSearch.getText().toString();
                showLoadDialog();
                onRefresh();

            }

            @Override
            public void failue() {

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means only the activity in the
        // foreground receives scanner broadcasts.
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String productId, String barcodePIDStr, String value2, String originalCode) {
                // For a URL-style code containing "a=hj", productId becomes the value after "c="
                // up to the next "&". Example: "...a=hj&x=7&c=A01&z=1" gives "A01". The cut
                // happens only when "&" sits after position 0.
                if (productId.toLowerCase().contains("http") && productId.toLowerCase().contains("a=hj")) {
                    String code = productId.substring(productId.indexOf("x=") + 2);
                    if (code.indexOf("&") > 0) {
                        code = code.substring(0, code.indexOf("&"));
                    }
                    productId = productId.substring(productId.indexOf("c=") + 2);
                    if (productId.indexOf("&") > 0) {
                        productId = productId.substring(0, productId.indexOf("&"));
                    }
                }
                // The first showing dialog in this order takes the scan: shelf edit, count,
                // multi-shelf count, then move. Only when none of them is showing does the scan
                // become a list search.
                if (agreeRefundSkidDialog != null && agreeRefundSkidDialog.isShowing()) {
                    et_huojia.setText(productId);
                } else if (agreeRefundPanDialog != null && agreeRefundPanDialog.isShowing()) {
                    // 盘点弹窗显示时不处理扫描结果
                } else if (agreeRefundPanBalanceDialog != null && agreeRefundPanBalanceDialog.isShowing()) {
                    // The shelf id comes from the raw scan through GetScanCodeParamtUtils.getStkid
                    // rather than from productId. setBalanceData then rejects it if it is empty or
                    // already listed.
                    et_topSearchPriceBalance.setText(GetScanCodeParamtUtils.getStkid(originalCode));
                    setBalanceData();

                } else if (dialogLisner != null && dialogLisner.isShowing()) {
                    et_toSkid.setText(productId);
                } else {
                    etSearch.setText("");
                    etSearch.setText(productId);
                    // barcode is read back from the field after the field is set. isScan makes
                    // onRefresh's request carry isScanCode and allows the keyword fallback.
                    barcode = etSearch.getText().toString();
                    showLoadDialog();
                    isScan = true;
                    onRefresh();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so broadcasts stop while the activity is
        // paused.
        Common.getInstance(this).unRegisterScanBroadCast2_first();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Filters are forwarded only when dynamicModles has at least one control. The keyword
            // is always forwarded, even while it is still null.
            case R.id.ly_inventory_yujin:
                Intent it = new Intent(this, StockEarlyWarnActivity.class);
                if (dynamicModles != null && dynamicModles.size() > 0) {
                    it.putExtra("map", (Serializable) map);
                    it.putExtra("dynamicModles", dynamicModles);
                }
                it.putExtra("keywordStr", barcode);
                startActivity(it);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_scan: {
                // Request code 98 comes back in onActivityResult as a scan search on the list.
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 98);
                break;
            }
            case R.id.rl_search: {
                // The filter screen returns dynamicModles and mapModle under request code 3.
                // onActivityResult then reruns page 1 with them.
                Intent intent = new Intent(this, AllSearchDynamicActivity.class);
                intent.putExtra("pag", "8_1");
                startActivityForResult(intent, 3);
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are read at position - 1, so the first tappable row at position 1 maps to mList
        // index 0. The bound check keeps that index inside mList.
        if (mList != null && position <= mList.size()) {
            Intent intent = new Intent(this, StockFlowActivity.class);
            intent.putExtra("cangId", mList.get(position - 1).get("whid").toString());
            intent.putExtra("cangName", mList.get(position - 1).get("whname").toString());
            intent.putExtra("code", mList.get(position - 1).get("code").toString());
            intent.putExtra("prodId", mList.get(position - 1).get("prodid").toString());
            intent.putExtra("prodName", mList.get(position - 1).get("name").toString());
            startActivity(intent);
        }

    }

    /**
     * Builds the shelf edit dialog. The field, scan button and confirm button stay usable when
     * isEdit is true, or when stkid_1 is empty and isStkidpY is true. Example: isEdit false with
     * stkid_1 "B2" locks all three. isEdit false with stkid_1 empty and isStkidpY false also locks
     * them.
     */
    public void initDialog(final String whid, final String prodId, final String vendorid, final String whname, final String stkid_1, boolean isEdit, boolean isStkidpY) {
        agreeRefundSkidDialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_update_shelf, null);
        RelativeLayout rl_scan = (RelativeLayout) view.findViewById(R.id.rl_scan);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_update_shelf = (TextView) view.findViewById(R.id.tv_update_shelf);
        TextView tv_cangInfo = (TextView) view.findViewById(R.id.tv_cangInfo);
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        // The IsMoreStkId value comes from the application-wide AppContext, and only "1" shows the
        // tip line.
        String IsMoreStkId = AppContext.getInstance().get("IsMoreStkId") != null ? AppContext.getInstance().get("IsMoreStkId").toString() : "";
        if (StringUtil.isSame(IsMoreStkId, "1")) {
            tv_tip.setVisibility(View.VISIBLE);
        } else {
            tv_tip.setVisibility(View.GONE);
        }
        et_huojia = (LineEditText) view.findViewById(R.id.et_search);
        tv_cangInfo.setText("当前: （" + whname + " " + stkid_1 + "）");
        et_huojia.setText(stkid_1);
        if (!isEdit) {
            if (StringUtil.isEmpty(stkid_1)) {
                if (!isStkidpY) {
                    tv_update_shelf.setVisibility(View.GONE);
                    et_huojia.setBackgroundResource(R.color.color_divider);
                    et_huojia.setEnabled(false);
                    et_huojia.setFocusable(false);
                    et_huojia.setClearIconVisible(false);
                    rl_scan.setEnabled(false);
                }
            } else {
                tv_update_shelf.setVisibility(View.GONE);
                et_huojia.setBackgroundResource(R.color.color_divider);
                et_huojia.setEnabled(false);
                et_huojia.setFocusable(false);
                et_huojia.setClearIconVisible(false);
                rl_scan.setEnabled(false);
            }

        }
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (agreeRefundSkidDialog != null && agreeRefundSkidDialog.isShowing() && !isFinishing()) {
                    agreeRefundSkidDialog.dismiss();
                }

            }
        });
        tv_update_shelf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The warehouse is checked before any edit. Only on sucess is StkIdForEdit sent,
                // with et_huojia's text read at that moment. The dialog closes in both outcomes.
                ComMethodHelper.getGetStoreCheckById(InventoryQueryListActivity.this, whid, new IStoreCheckByIdCallback() {
                    @Override
                    public void sucess() {
                        getXiuHuoJia(et_huojia.getText().toString(), whid, prodId, vendorid, stkid_1);
                        if (agreeRefundSkidDialog != null && agreeRefundSkidDialog.isShowing() && !isFinishing()) {
                            agreeRefundSkidDialog.dismiss();
                        }
                    }

                    @Override
                    public void failue() {
                        if (agreeRefundSkidDialog != null && agreeRefundSkidDialog.isShowing() && !isFinishing()) {
                            agreeRefundSkidDialog.dismiss();
                        }
                    }
                });
            }
        });
        rl_scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InventoryQueryListActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                // Request code 99 comes back in onActivityResult, which parses the shelf code and
                // writes it into et_huojia.
                startActivityForResult(intent, 99);
            }
        });
        // The dialog is shown before its window gravity, animation and content view are set. These
        // calls work on the window the show call made.
        if (agreeRefundSkidDialog != null && !agreeRefundSkidDialog.isShowing() && !isFinishing()) {
            agreeRefundSkidDialog.show();
        }
        Window window = agreeRefundSkidDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        agreeRefundSkidDialog.setContentView(view);
        agreeRefundSkidDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Builds the count dialog. The quantity entered here is either sent straight to
     * BalanceUpdateQty or, for the shared-warehouse case with a mismatch, handed to the
     * presenter's dialog.
     */
    public void initPriceDialog(final String whid, final String prodId, final String stkid, final String vendorid, final String whname, String enablesell,
                                final String fqty, final String fprice, final String dis_fprice, final String consultprice, final boolean isYunCangPackingProcess) {
        agreeRefundPanDialog = new Dialog(this, R.style.alertView2);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_one_key_inqury, null);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        EditText et_shipansu = (EditText) view.findViewById(R.id.et_shipansu);
        EditText et_shipanprice = (EditText) view.findViewById(R.id.et_shipanprice);
        TextView tv_zhangMian = (TextView) view.findViewById(R.id.tv_zhangMian);
        TextView tv_keYong = (TextView) view.findViewById(R.id.tv_keYong);
        TextView tv_kuCun = (TextView) view.findViewById(R.id.tv_kuCun);
        TextView tv_chengBen = (TextView) view.findViewById(R.id.tv_chengBen);
        TextView tv_consultprice = (TextView) view.findViewById(R.id.tv_consultprice);
        LinearLayout lr_shipanprice = (LinearLayout) view.findViewById(R.id.lr_shipanprice);
        tv_consultprice.setVisibility(View.VISIBLE);
        tv_zhangMian.setText("账面(" + whname + " " + stkid + ")");
        tv_keYong.setText("可用:" + StringUtil.subZeroAndDot(enablesell));
        tv_kuCun.setText("库存:" + StringUtil.subZeroAndDot(fqty));
        tv_chengBen.setText("成本:" + StringUtil.exactValue(StringUtil.parseEmpty(dis_fprice)));
        et_shipanprice.setText(StringUtil.exactValue(StringUtil.parseEmpty(dis_fprice)));
        // A "*" in dis_fprice locks the price field. On confirm, fprice is then sent instead of
        // the field text. Example: dis_fprice "***" and fprice "12.5" send price "12.5".
        if (StringUtil.isContain(dis_fprice, "*")) {
            et_shipanprice.setBackgroundResource(R.color.color_e4e4e4);
            et_shipanprice.setEnabled(false);
        }
        // With the shared-warehouse flag at "1" the price row is hidden. It still holds the cost
        // filled in above, which is what gets sent.
        String YunCangPackingProcess = sp.getString("YunCangPackingProcess") != null ? sp.getString("YunCangPackingProcess").toString() : "";
        if (StringUtil.isSame(YunCangPackingProcess, "1")) {
            lr_shipanprice.setVisibility(View.GONE);
        }
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                agreeRefundPanDialog.dismiss();

            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Both fields must be non-empty. Their content is not checked for being numeric
                // here.
                if ("".equals(et_shipansu.getText().toString()) || "".equals(et_shipanprice.getText().toString())) {
                    ToastUtil.showToast("实盘数和实盘成本不能为空");
                    return;
                }
                String packingProcess = sp.getString("YunCangPackingProcess") != null ? sp.getString("YunCangPackingProcess").toString() : "";
                String WarehouseMatchingRules = sp.getString("IsWarehouseMatchingRules") != null ? sp.getString("IsWarehouseMatchingRules").toString() : "";

                //云仓互联货架库存校验：账面数与实盘数不一致时交由货架调整弹窗处理
                if (isYunCangPackingProcess && StringUtil.isSame(packingProcess, "1") && StringUtil.isSame(WarehouseMatchingRules, "1")) {
                    // Example: book quantity fqty "10" with "8" entered differ, so the presenter
                    // dialog opens and refreshes the list on its sucess, and no count is sent.
                    // Entering "10" sends a tag-0 count instead.
                    double shipan = MyIntegerUtils.parseDouble(et_shipansu.getText().toString());
                    double kucun = MyIntegerUtils.parseDouble(fqty);
                    if (kucun != shipan) {
                        ycInventoryPresenter.showYcInventoryDialog(InventoryQueryListActivity.this, whname, stkid, fqty, et_shipansu.getText().toString(), whid, prodId, new YcInventoryCallback.IGetYcInventorySucessCallback() {
                            @Override
                            public void sucess() {
                                onRefresh();
                            }

                            @Override
                            public void failue() {
                            }
                        });
                    } else {
                        if (StringUtil.isContain(dis_fprice, "*")) {
                            getPanDian(0, et_shipansu.getText().toString(), fprice, whid, prodId, stkid, vendorid);
                        } else {
                            getPanDian(0, et_shipansu.getText().toString(), et_shipanprice.getText().toString(), whid, prodId, stkid, vendorid);
                        }
                    }
                } else {
                    if (StringUtil.isContain(dis_fprice, "*")) {
                        getPanDian(0, et_shipansu.getText().toString(), fprice, whid, prodId, stkid, vendorid);
                    } else {
                        getPanDian(0, et_shipansu.getText().toString(), et_shipanprice.getText().toString(), whid, prodId, stkid, vendorid);
                    }
                }
                // The dialog closes after every branch, including when the presenter's dialog has
                // just been opened.
                agreeRefundPanDialog.dismiss();

            }
        });
        tv_consultprice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the consult price into the price field, overwriting whatever was typed.
                et_shipanprice.setText(StringUtil.exactValue(StringUtil.parseEmpty(consultprice)));
            }
        });

        agreeRefundPanDialog.show();
        Window window = agreeRefundPanDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        // The dialog is as wide as the screen minus 32dp. For example, if dip2px returns 96 for
        // 32dp, a 1080-pixel-wide screen gives 984.
        int screenwidth = CommonUtil.getScreenWidth(InventoryQueryListActivity.this);
        int width = screenwidth - CommonUtil.dip2px(InventoryQueryListActivity.this, 32);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        agreeRefundPanDialog.setContentView(view);
        agreeRefundPanDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 实盘余额整
     *
     * @param whid
     * @param prodId
     * @param stkid
     * @param whname
     * @param fqty
     * @param fprice
     * @param dis_fprice
     */
    public void initPriceBalanceDialog(final String whid, final String prodId, final String stkid, final String vendorid, final String whname, String enablesell,
                                       final String fqty, final String fprice, final String dis_fprice, final String consultprice, final boolean isYunCangPackingProcess) {
        // Builds the multi-shelf count dialog. It cannot be cancelled, ignores outside touches and
        // swallows back presses through keylistener, so only its cancel and confirm buttons close
        // it.
        agreeRefundPanBalanceDialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_one_key_inqury_balance, null);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        EditText et_shipanprice = (EditText) view.findViewById(R.id.et_shipanprice);
        TextView tv_zhangMian = (TextView) view.findViewById(R.id.tv_zhangMian);//账面
        TextView tv_kuCun = (TextView) view.findViewById(R.id.tv_kuCun);//库存
        TextView tv_chengBen = (TextView) view.findViewById(R.id.tv_chengBen);//成本
        TextView tv_consultprice = (TextView) view.findViewById(R.id.tv_consultprice);
        LinearLayout lr_shipanprice = (LinearLayout) view.findViewById(R.id.lr_shipanprice);
        et_topSearchPriceBalance = (EditText) view.findViewById(R.id.et_topSearch);
        ImageView img_topScan = (ImageView) view.findViewById(R.id.img_topScan);
        ImageView img_add = (ImageView) view.findViewById(R.id.img_add);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setNestedScrollingEnabled(false);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(InventoryQueryListActivity.this, LinearLayoutManager.VERTICAL, false));
        // The shelf list is rebuilt on every open. It is seeded with the row's own shelf and book
        // quantity as a row that cannot be deleted.
        mListShelfDetails = new ArrayList<>();
        PDMultbitBean pdMultbitBean = new PDMultbitBean();
        pdMultbitBean.shelfStkid = stkid;
        pdMultbitBean.shelSPNums = fqty;
        pdMultbitBean.isDel = false;
        mListShelfDetails.add(pdMultbitBean);
        pdMultbitLvAdapter = new PDMultbitLvAdapter(InventoryQueryListActivity.this, mListShelfDetails);
        rv.setAdapter(pdMultbitLvAdapter);
        tv_consultprice.setVisibility(View.VISIBLE);
        // As in the other dialogs, the window is adjusted and the content view set after show has
        // been called.
        agreeRefundPanBalanceDialog.show();
        Window window = agreeRefundPanBalanceDialog.getWindow();
        agreeRefundPanBalanceDialog.setOnKeyListener(keylistener);
        agreeRefundPanBalanceDialog.setCancelable(false);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        int screenwidth = CommonUtil.getScreenWidth(InventoryQueryListActivity.this);
        int width = screenwidth - CommonUtil.dip2px(InventoryQueryListActivity.this, 32);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        agreeRefundPanBalanceDialog.setContentView(view);
        agreeRefundPanBalanceDialog.setCanceledOnTouchOutside(false);
        tv_zhangMian.setText("当前" + "(" + whname + " " + stkid + ")");
        tv_kuCun.setText("库存:" + StringUtil.subZeroAndDot(fqty));
        tv_chengBen.setText("成本:" + StringUtil.exactValue(StringUtil.parseEmpty(dis_fprice)));
        et_shipanprice.setText(StringUtil.exactValue(StringUtil.parseEmpty(dis_fprice)));
        if (StringUtil.isContain(dis_fprice, "*")) {
            et_shipanprice.setBackgroundResource(R.color.color_e4e4e4);
            et_shipanprice.setEnabled(false);
        }
        String YunCangPackingProcess = sp.getString("YunCangPackingProcess") != null ? sp.getString("YunCangPackingProcess").toString() : "";
        if (StringUtil.isSame(YunCangPackingProcess, "1")) {
            lr_shipanprice.setVisibility(View.GONE);
        }

        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                agreeRefundPanBalanceDialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only the price is checked here, because quantities come from the shelf rows in
                // mListShelfDetails.
                if ("".equals(et_shipanprice.getText().toString())) {
                    ToastUtil.showToast("实盘成本不能为空");
                    return;
                }
                if (StringUtil.isContain(dis_fprice, "*")) {
                    // Tag 1 sends the shelf list as moreshelflist and no qty, so the empty second
                    // argument is not sent.
                    getPanDian(1, "", fprice, whid, prodId, stkid, vendorid);
                } else {
                    getPanDian(1, "", et_shipanprice.getText().toString(), whid, prodId, stkid, vendorid);
                }
                agreeRefundPanBalanceDialog.dismiss();

            }
        });
        tv_consultprice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                et_shipanprice.setText(StringUtil.exactValue(StringUtil.parseEmpty(consultprice)));
            }
        });
        //添加货架
        img_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setBalanceData();
            }
        });
        //扫描货架
        img_topScan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InventoryQueryListActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                // Request code 399 comes back in onActivityResult, which fills the shelf field
                // from the scan and calls setBalanceData.
                startActivityForResult(intent, 399);

            }
        });

    }

    /**
     * 设置实盘余额整数据
     */
    public void setBalanceData() {
        // Example: with the list holding [A01], entering "A01" gives the duplicate toast. Entering
        // "A02" appends A02 with count "1", and that row can be deleted. Nothing is added while
        // pdMultbitLvAdapter is null.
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
        PDMultbitBean pdMultbitBean = new PDMultbitBean();//列表中不存在则添加
        pdMultbitBean.shelfStkid = et_topSearchPriceBalance.getText().toString();
        pdMultbitBean.shelSPNums = "1";
        pdMultbitBean.isDel = true;
        if (pdMultbitLvAdapter != null) {
            mListShelfDetails.add(pdMultbitBean);
            pdMultbitLvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * While the adapter reports a swiped-open row (currentOpen not -1), the touch listener returns
     * true and so consumes every list touch, which stops scrolling until the row closes.
     */
    public void setIsScollview() {
        lvList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (mInventoryQueryListAdapt.currentOpen != -1) {//有item被滑开的情况下禁止lv上下滑动效果
                    return true;
                } else {
                    return false;
                }

            }
        });

    }

    @Override
    public void onRefresh() {
        isRefLodPag = 1;
        page = 1;
        getkuCunBiao(1);
    }

    @Override
    public void onLoadMore() {
        isRefLodPag = 2;
        page++;
        getkuCunBiao(page);
    }

    /**
     * 获取库存查询数据
     */
    public void getkuCunBiao(int currPage) {
        // Without a logged-in user, no request is made, and the loading state and dialog are
        // cleared so the screen does not hang.
        if (mUser == null) {
            isLoading = false;
            dismissLoadDialog();
            return;
        }

        Paramats paramats = new Paramats("ReportsAction.GetInventoryBrowsing", mUser.rentid);
        paramats.setParameter("keyword", StringUtil.parseEmpty(barcode));
        if (isScan) {
            paramats.setParameter("isScanCode", "1");
        }
        if (map != null) {
            // Each saved value is matched against every control whose name equals its pag. The
            // control type, after MyStringUtil.SubZero, picks the parameters. Types 0 to 2 send
            // name=nameStr, and type 3 sends two parameters named by its SuggestModel text and
            // key. Types 4 and 5 send begin_ and end_ ranges, so a type-4 control "brand" sends
            // begin_brand and end_brand. Other types send nothing.
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {

                Map.Entry entry = (Map.Entry) iter.next();
                SaveSearchModel val = (SaveSearchModel) entry.getValue();
                for (int i = 0; i < dynamicModles.size(); i++) {
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (val.pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), val.nameStr);
                        }
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (val.pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), val.nameStr);
                        }
                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (val.pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getText(), val.nameStr);
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getKey(), val.keyStr);
                        }
                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (val.pag.equals(dynamicModles.get(i).getName())) {
                            //参数为 “begin_”+名称 和 “end_”+名称
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), val.startimeStr);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), val.endtimeStr);
                        }
                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (val.pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), val.nameStr);
                        }
                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        //参数为 “begin_”+名称 和 “end_”+名称
                        if (val.pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), val.startJianQu);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), val.endJianQu);
                        }
                    }
                }
            }
        }
        String YunCangPackingProcess = sp.getString("YunCangPackingProcess") != null ? sp.getString("YunCangPackingProcess").toString() : "";
        if (StringUtil.isSame(YunCangPackingProcess, "1")) {
            //开启云仓互联时传1
            paramats.setParameter("isCentralCheck", "1");
        } else {
            //其他则反之
            paramats.setParameter("isCentralCheck", "0");
        }
        Pager pager = new Pager();
        pager.PageIndex = currPage;
        // The page size is fixed at 10 here and in the fallback. onLoadMore's page count assumes
        // the same size.
        pager.PageSize = 10;
        paramats.Pager = pager;
        // GetkuCunBiao handles the reply and reads isRefLodPag and isScan when it arrives, not
        // when the request was built.
        new ApiCaller2(new GetkuCunBiao(this)).entrace(Constant.getErpUrl(this), paramats, InventoryQueryListActivity.this, false);
    }

    /**
     * Handles both refresh and load-more replies for the list request, and owns the scan fallback.
     */
    private class GetkuCunBiao extends DefaultHttpCallback {

        public GetkuCunBiao(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue returnVal = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // Refresh branch. Summary totals come from the first dtInventory row, and when that
            // table is null the four summary views are blanked.
            if (isRefLodPag == 1) {
                List<Map<String, Object>> mDatadtInventory = returnVal.getDataTableFieldValue("dtInventory");
                mListHead.clear();
                if (mDatadtInventory != null) {
                    mListHead.addAll(mDatadtInventory);
                    tvKinds.setText(StringUtil.subZeroAndDot(mListHead.get(0).get("varieties").toString()));
                    tvNums.setText(StringUtil.subZeroAndDot(mListHead.get(0).get("tlfqty").toString()));
                    // The total amount is formatted with exactValue, while the counts drop
                    // trailing zeros through subZeroAndDot.
                    String chengben = (String) mListHead.get(0).get("tlfamt").toString();
                    tvInwentoryChengben.setText(StringUtil.exactValue(chengben));
                    tvInventoryYujin.setText(StringUtil.subZeroAndDot(mListHead.get(0).get("whidwarning").toString()));
                } else {
                    tvKinds.setText("");
                    tvNums.setText("");
                    tvInwentoryChengben.setText("");
                    tvInventoryYujin.setText("");
                }
                // mList is cleared before the new rows are read, so a refresh always replaces
                // rather than appends.
                try {
                    mList.clear();
                    List<Map<String, Object>> mData = returnVal.getDataTableFieldValue("table");
                    if (mData != null && mData.size() != 0) {
                        mList.addAll(mData);
                        mInventoryQueryListAdapt.notifyDataSetChanged();
                        lvList.stopRefresh();
                        List<XiaoShouBiaoModle> mlist = returnVal.getPersons("table", XiaoShouBiaoModle.class);
                        // The list is told how many rows this page parsed to as XiaoShouBiaoModle
                        // objects.
                        lvList.setResult(mlist.size());
                        lvList.stopLoadMore();
                    } else if (isScan) {
                        //扫码未查到时再按关键字查询一次
                        mInventoryQueryListAdapt.notifyDataSetChanged();
                        // The fallback runs without isScanCode and always asks for page 1. Because
                        // isScan is cleared below, the fallback runs at most once per scan.
                        getkuCunBiaoSearchDrawingno();
                    } else {
                        // For a plain keyword search, an empty result leaves the list empty and
                        // only ends the refresh animation.
                        mList.clear();
                        mInventoryQueryListAdapt.notifyDataSetChanged();
                        lvList.stopRefresh();
                    }
                } catch (Exception e) {
                }
            } else if (isRefLodPag == 2) {
                // Load-more branch. An empty page calls setResult with -2 and stops loading, and a
                // null table changes nothing. Otherwise the rows are appended after the existing
                // ones.
                List<Map<String, Object>> mData = returnVal.getDataTableFieldValue("table");
                if (mData != null) {
                    if (mData.size() == 0) {
                        lvList.setResult(-2);
                        lvList.stopLoadMore();
                    } else {
                        mList.addAll(mData);
                        mInventoryQueryListAdapt.notifyDataSetChanged();
                        lvList.stopRefresh();
                        lvList.setResult(mData.size());
                        lvList.stopLoadMore();
                    }
                }
            }
            // Clearing this after each reply makes later refreshes and load-mores plain keyword
            // searches.
            isScan = false;


        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue returnVal = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnVal == null || StringUtil.isEmpty(returnVal.Message)) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            } else {
                ToastUtil.showToast(getApplicationContext(), returnVal.Message);
            }
            lvList.setResult(-2);
            lvList.stopLoadMore();
            mList.clear();
            if (isScan) {
                mInventoryQueryListAdapt.notifyDataSetChanged();
                getkuCunBiaoSearchDrawingno();
            } else {
                mList.clear();
                mInventoryQueryListAdapt.notifyDataSetChanged();
            }
            isScan = false;

        }
    }

    /**
     * 扫码未查到数据时按关键字再查询一次
     */
    public void getkuCunBiaoSearchDrawingno() {
        // Same request as getkuCunBiao, but without isScanCode and always for page 1. It shows its
        // own loading dialog because it runs after the first reply has closed the earlier one.
        if (mUser == null) {
            isLoading = false;
            dismissLoadDialog();
            return;
        }
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.GetInventoryBrowsing", mUser.rentid);
        paramats.setParameter("keyword", StringUtil.parseEmpty(barcode));
        if (map != null) {
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                SaveSearchModel val = (SaveSearchModel) entry.getValue();
                for (int i = 0; i < dynamicModles.size(); i++) {
                    if ("1".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (val.pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), val.nameStr);
                        }
                    } else if ("2".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (val.pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), val.nameStr);
                        }
                    } else if ("3".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (val.pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getText(), val.nameStr);
                            paramats.setParameter(dynamicModles.get(i).SuggestModel.getKey(), val.keyStr);
                        }
                    } else if ("4".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (val.pag.equals(dynamicModles.get(i).getName())) {
                            //参数为 “begin_”+名称 和 “end_”+名称
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), val.startimeStr);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), val.endtimeStr);
                        }
                    } else if ("0".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        if (val.pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter(dynamicModles.get(i).getName(), val.nameStr);
                        }
                    } else if ("5".equals(MyStringUtil.SubZero(dynamicModles.get(i).getCtrlType()))) {
                        //参数为 “begin_”+名称 和 “end_”+名称
                        if (val.pag.equals(dynamicModles.get(i).getName())) {
                            paramats.setParameter("begin_" + dynamicModles.get(i).getName(), val.startJianQu);
                            paramats.setParameter("end_" + dynamicModles.get(i).getName(), val.endJianQu);
                        }
                    }
                }
            }
        }
        String YunCangPackingProcess = sp.getString("YunCangPackingProcess") != null ? sp.getString("YunCangPackingProcess").toString() : "";
        if (StringUtil.isSame(YunCangPackingProcess, "1")) {
            //开启云仓互联时传1
            paramats.setParameter("isCentralCheck", "1");
        } else {
            //其他则反之
            paramats.setParameter("isCentralCheck", "0");
        }
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new GetkuCunBiaoSearchDrawingno(this)).entrace(Constant.getErpUrl(this), paramats, InventoryQueryListActivity.this, false);
    }

    /**
     * Unlike GetkuCunBiao, a refresh here shows the rows even when the table is empty and never
     * falls back again. Its failure path only shows a message and leaves the list as the caller
     * emptied it.
     */
    private class GetkuCunBiaoSearchDrawingno extends DefaultHttpCallback {

        public GetkuCunBiaoSearchDrawingno(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue returnVal = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (isRefLodPag == 1) {
                List<Map<String, Object>> mDatadtInventory = returnVal.getDataTableFieldValue("dtInventory");
                mListHead.clear();
                if (mDatadtInventory != null) {
                    mListHead.addAll(mDatadtInventory);
                    tvKinds.setText(StringUtil.subZeroAndDot(mListHead.get(0).get("varieties").toString()));
                    tvNums.setText(StringUtil.subZeroAndDot(mListHead.get(0).get("tlfqty").toString()));
                    String chengben = (String) mListHead.get(0).get("tlfamt").toString();
                    tvInwentoryChengben.setText(StringUtil.exactValue(chengben));
                    tvInventoryYujin.setText(StringUtil.subZeroAndDot(mListHead.get(0).get("whidwarning").toString()));
                } else {
                    tvKinds.setText("");
                    tvNums.setText("");
                    tvInwentoryChengben.setText("");
                    tvInventoryYujin.setText("");
                }
                try {
                    mList.clear();
                    List<Map<String, Object>> mData = returnVal.getDataTableFieldValue("table");
                    if (mData != null) {
                        mList.addAll(mData);
                        mInventoryQueryListAdapt.notifyDataSetChanged();
                        lvList.stopRefresh();
                        List<XiaoShouBiaoModle> mlist = returnVal.getPersons("table", XiaoShouBiaoModle.class);
                        lvList.setResult(mlist.size());
                        lvList.stopLoadMore();
                    }
                } catch (Exception e) {
                }
            } else if (isRefLodPag == 2) {
                List<Map<String, Object>> mData = returnVal.getDataTableFieldValue("table");
                if (mData != null) {
                    if (mData.size() == 0) {
                        lvList.setResult(-2);
                        lvList.stopLoadMore();
                    } else {
                        mList.addAll(mData);
                        mInventoryQueryListAdapt.notifyDataSetChanged();
                        lvList.stopRefresh();
                        lvList.setResult(mData.size());
                        lvList.stopLoadMore();
                    }
                }
            }


        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isLoading = false;
            ReturnValue returnVal = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnVal == null || StringUtil.isEmpty(returnVal.Message)) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            } else {
                ToastUtil.showToast(getApplicationContext(), returnVal.Message);
            }


        }
    }

    /**
     * 拦截返回键（首次按下时消费掉）
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        // Both the down and up events of an ordinary back press have repeat count 0, so they are
        // consumed. Only repeats from a held key reach the dialog.
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;

            } else {
                return false;
            }
        }
    };

    /**
     * 修改货架
     */
    public void getXiuHuoJia(String stkId, String whid, String prodId, String vendoridStr, String originalStkid) {
        // The new shelf goes as stkId and the shelf being replaced as originalStkid, together with
        // the user's id and token.
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.StkIdForEdit", mUser.rentid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("stkId", stkId);
        paramats.setParameter("whid", whid);
        paramats.setParameter("prodId", prodId);
        paramats.setParameter("vendorid", vendoridStr);
        paramats.setParameter("originalStkid", originalStkid);
        new ApiCaller2(new GetXiuHuoJia(this)).entrace(Constant.getErpUrl(this), paramats, InventoryQueryListActivity.this, false);
    }

    private class GetXiuHuoJia extends DefaultHttpCallback {

        public GetXiuHuoJia(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // The same event name is reported to both analytics services before the list is
            // refreshed.
            MobclickAgent.onEvent(InventoryQueryListActivity.this, "repertory_alter_storage", UmengparameterUtils.setParameter());
            StatService.onEvent(InventoryQueryListActivity.this, "repertory_alter_storage", "repertory_alter_storage", 1, UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ReturnValue mReturnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            onRefresh();

        }

        @Override
        public void onResponseFailed(String result) {
            // A response with an empty Message still goes through the first branch. Only an
            // unparseable body shows the generic error.
            ReturnValue returnVal = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnVal != null) {
                ToastUtil.showToast(getApplicationContext(), returnVal.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            dismissLoadDialog();

        }
    }

    /**
     * 一键盘点
     *
     * @param tag 0 按实盘数盘点  1 按多货架列表盘点
     */
    public void getPanDian(int tag, String stkId, String price_balance, String whid, String prodId, String stkid, String vendorid) {
        // For tag 0 the second argument is the counted quantity, sent as qty, while stkid is the
        // shelf, sent as stkId. Example: getPanDian(0, "8", "12.5", w, p, "A01", v) sends qty=8,
        // stkId=A01 and price=12.5.
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.BalanceUpdateQty", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("vendorid", vendorid);
        paramats.setParameter("stkId", stkid);
        paramats.setParameter("whid", whid);
        paramats.setParameter("prodId", prodId);
        if (tag == 1) {
            List<Map<String, String>> mListRequest = new ArrayList<Map<String, String>>();
            for (int i = 0; i < mListShelfDetails.size(); i++) {
                Map<String, String> mapStr = new HashMap<String, String>();
                mapStr.put("batchcodenum", mListShelfDetails.get(i).shelSPNums);
                mapStr.put("batchstkid", mListShelfDetails.get(i).shelfStkid);
                mListRequest.add(mapStr);
            }
            // Example for tag 1: rows A01 at "10" and A02 at "1" become
            // [{"batchcodenum":"10","batchstkid":"A01"},{"batchcodenum":"1","batchstkid":"A02"}]
            // under moreshelflist.
            paramats.setParameter("moreshelflist", JSON.toJSONString(mListRequest));
        } else {
            paramats.setParameter("qty", stkId);
        }

        // The price is sent for both tags. The count dialogs choose between fprice and the typed
        // cost before calling.
        paramats.setParameter("price", price_balance);
        //创建人名称
        paramats.setParameter("createrName", mUser.username);
        //创建人ID
        paramats.setParameter("createrId", mUser.userid);
        new ApiCaller2(new GetPanDian(this)).entrace(Constant.getErpUrl(this), paramats, InventoryQueryListActivity.this, false);
    }

    private class GetPanDian extends DefaultHttpCallback {

        public GetPanDian(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            MobclickAgent.onEvent(InventoryQueryListActivity.this, "repertory_dull", UmengparameterUtils.setParameter());
            StatService.onEvent(InventoryQueryListActivity.this, "repertory_dull", "repertory_dull", 1, UmengparameterUtils.setParameter());
            dismissLoadDialog();
            ReturnValue mReturnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // The refresh reloads page 1, so the counted row shows its new quantity.
            ToastUtil.showToast("一键盘整成功");
            onRefresh();

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnVal = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnVal != null) {
                ToastUtil.showToast(getApplicationContext(), returnVal.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    @Override
    public void moveWhid(final int position) {
        //校验移库权限
        BaseActivity.checkUpdataMobileRight(InventoryQueryListActivity.this, mUser, getResources().getString(R.string.ware_moveStore_module_code), getResources().getString(R.string.popedom_code_liulan), new CheckTight() {

            @Override
            public void sucess(String reuslt) {
                // The row map is captured once, so the dialog and the later move request use the
                // row as it was when the dialog opened.
                final Map<String, Object> val = mList.get(position);
                dialogLisner = new Dialog(InventoryQueryListActivity.this, R.style.Theme_Transparent);
                View view = LayoutInflater.from(InventoryQueryListActivity.this).inflate(R.layout.dialog_u_move_whid, null);
                dialogLisner.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogLisner.setContentView(view);
                // Here the content view is set before show. lisnerItemScan then wires the
                // already-visible view.
                if (dialogLisner != null && !dialogLisner.isShowing() && !isFinishing()) {
                    dialogLisner.show();
                }
                //初始化移货弹窗
                lisnerItemScan(view, val, dialogLisner);
                // 获取当前Activity所在的窗体
                Display d = getWindowManager().getDefaultDisplay();
                // 获取窗体当前的布局
                WindowManager.LayoutParams params = dialogLisner.getWindow().getAttributes();
                // 设置宽高
                params.height = (int) (d.getHeight() * 1.0);
                // Multiplying by 1.0 sizes the dialog to the full display width and height.
                params.width = (int) (d.getWidth() * 1.0);
                dialogLisner.getWindow().setAttributes(params);
            }

            @Override
            public void failure(String reuslt) {
                ReturnValue rv = GsonUtil.getPerson(reuslt, ReturnValue.class);
                if (rv != null) {
                    // A parseable failure body shows its Message. Otherwise the generic server
                    // error appears and no dialog opens.
                    ToastUtil.showToast(InventoryQueryListActivity.this, rv.Message);
                } else {
                    ToastUtil.showToast(InventoryQueryListActivity.this, getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * 移货弹窗
     */
    public void lisnerItemScan(View view, final Map<String, Object> val, final Dialog dialog) {
        // Fills and wires the move dialog. The fields set here (et_toSkid, et_toNums and
        // assignSkidId) are what allMoveProdInfo later reads.
        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
        TextView tv_whid = (TextView) view.findViewById(R.id.tv_whid);
        TextView tv_storeNums = (TextView) view.findViewById(R.id.tv_storeNums);
        RelativeLayout rl_toWhid = (RelativeLayout) view.findViewById(R.id.rl_toWhid);
        TextView tv_toWhid = (TextView) view.findViewById(R.id.tv_toWhid);
        et_toSkid = (EditText) view.findViewById(R.id.et_toSkid);
        ImageView img_scanSkid = (ImageView) view.findViewById(R.id.img_scanSkid);

        et_toNums = (EditText) view.findViewById(R.id.et_toNums);
        TextView tv_allMove = (TextView) view.findViewById(R.id.tv_allMove);
        LinearLayout lr_ck = (LinearLayout) view.findViewById(R.id.lr_ck);
        final CheckBox ck = (CheckBox) view.findViewById(R.id.ck);


        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);


        // Source label: whname, or "," followed by stkid when whname is empty. Example: an empty
        // whname with stkid "A01" shows ",A01". The quantity defaults to the whole stock with the
        // clear option checked.
        if (val != null) {
            String whname = "";
            if (!StringUtil.isEmpty(val.get("whname"))) {
                whname = val.get("whname").toString();
            } else {
                String whid = "";
                if (!StringUtil.isEmpty(val.get("stkid"))) {
                    whid = val.get("stkid").toString();
                }
                whname = "," + whid;
            }
            tv_whid.setText(whname);
            tv_storeNums.setText(!StringUtil.isEmpty(val.get("fqty")) ? val.get("fqty").toString() : "");
            et_toSkid.setText(!StringUtil.isEmpty(val.get("stkid")) ? val.get("stkid").toString() : "");
            et_toNums.setText(!StringUtil.isEmpty(val.get("fqty")) ? val.get("fqty").toString() : "");
            lr_ck.setEnabled(true);
            ck.setChecked(true);
            lr_ck.setVisibility(View.VISIBLE);

        }
        tv_ok.setText("立即移货");
        // The last target warehouse is stored per user id, so each user on the device gets their
        // own last choice.
        String whName = new SharedPreferencesHelper(this).getString("QUICKMOVESTOREWHIDIDLASTINVEN" + mUser.userid);
        String whId = new SharedPreferencesHelper(this).getString("QUICKMOVESTOREWHIDIDLASTINVENID" + mUser.userid);
        if (!StringUtil.isEmpty(whName)) {
            tv_toWhid.setText(whName);
            assignSkidId = whId;
        }
        img_x.setOnClickListener(new View.OnClickListener() {//关闭

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rl_toWhid.setOnClickListener(new View.OnClickListener() {// 仓库选择

            @Override
            public void onClick(View v) {

                // Choosing a warehouse saves it as this user's last choice, sets assignSkidId, and
                // replaces the target shelf with that warehouse's stkid.
                SelectPicPopupWindow02 menuWindow02 = new SelectPicPopupWindow02(InventoryQueryListActivity.this, 1, loadDialog, val.get("prodid").toString(), new WhidInterfaceModle() {

                    @Override
                    public void sucess(CangModle cangModle) {
                        new SharedPreferencesHelper(InventoryQueryListActivity.this).putString("QUICKMOVESTOREWHIDIDLASTINVEN" + mUser.userid, cangModle.getName());
                        new SharedPreferencesHelper(InventoryQueryListActivity.this).putString("QUICKMOVESTOREWHIDIDLASTINVENID" + mUser.userid, cangModle.getId());
                        tv_toWhid.setText(cangModle.getName());
                        assignSkidId = StringUtil.parseEmpty(cangModle.getId());
                        et_toSkid.setText(StringUtil.parseEmpty(cangModle.stkid));
                    }

                    @Override
                    public void failue() {

                    }
                });
                //显示窗口
                menuWindow02.showAtLocation(view.<View>findViewById(R.id.rl_toWhid), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
            }
        });

        img_scanSkid.setOnClickListener(new View.OnClickListener() {//扫描货架

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(InventoryQueryListActivity.this, MipcaActivityCapture.class);
                intent.putExtra("ignorecomparenum", 1);
                // Request code 199 comes back in onActivityResult, which puts the scanned code
                // into et_toSkid.
                startActivityForResult(intent, 199);

            }
        });
        et_toNums.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence str, int arg1, int arg2, int arg3) {
                // Keeps at most two decimals. Example: "1.234" becomes "1.23". The field is
                // rewritten only while it has focus, so values set from code are left alone.
                if (str.toString().contains(".")) {
                    if (str.length() - 1 - str.toString().indexOf(".") > 2) {
                        str = str.toString().subSequence(0, str.toString().indexOf(".") + 3);
                        if (et_toNums.hasFocus()) {
                            et_toNums.setText(str);
                            et_toNums.setSelection(str.length());
                        }
                    }
                }

                // substring(0) is the whole trimmed text, so only a lone "." becomes "0." with the
                // cursor after the dot.
                if (str.toString().trim().substring(0).equals(".")) {
                    str = "0" + str;
                    if (et_toNums.hasFocus()) {
                        et_toNums.setText(str);
                        et_toNums.setSelection(2);
                    }
                }

                // A leading zero not followed by a dot is dropped. Example: "05" becomes "5",
                // while "0.5" is kept.
                if (str.toString().startsWith("0") && str.toString().trim().length() > 1) {
                    if (!str.toString().substring(1, 2).equals(".")) {
                        if (et_toNums.hasFocus()) {
                            et_toNums.setText(str.subSequence(1, str.length()));
                            et_toNums.setSelection(et_toNums.length());
                        }
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                // Example with stock 10: "12" is reset to "10" and the clear option stays shown
                // and checked. "10" keeps it checked. "4" hides and unchecks it, so the move sends
                // isMove "0".
                if (MyIntegerUtils.parseDouble(edit.toString()) >= MyIntegerUtils.parseDouble(tv_storeNums.getText().toString())) {
                    lr_ck.setEnabled(true);
                    ck.setChecked(true);
                    lr_ck.setVisibility(View.VISIBLE);
                    if (MyIntegerUtils.parseDouble(edit.toString()) > MyIntegerUtils.parseDouble(tv_storeNums.getText().toString())) {
                        et_toNums.setText(tv_storeNums.getText().toString());
                    }
                } else {
                    lr_ck.setEnabled(false);
                    ck.setChecked(false);
                    lr_ck.setVisibility(View.GONE);
                }
            }
        });
        tv_allMove.setOnClickListener(new View.OnClickListener() {//全部移货

            @Override
            public void onClick(View v) {
                et_toNums.setText(tv_storeNums.getText().toString());
            }
        });
        // Tapping the row toggles the checkbox by hand. afterTextChanged can still reset it when
        // the quantity changes.
        lr_ck.setOnClickListener(new View.OnClickListener() {//清零

            @Override
            public void onClick(View v) {
                if (ck.isChecked()) {
                    ck.setChecked(false);
                } else {
                    ck.setChecked(true);
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {//移库

            @Override
            public void onClick(View v) {
                String isMove = "";//是否清零

                if (ck.isChecked()) {
                    // A checked clear option sends "1", otherwise "0".
                    isMove = "1";
                } else {
                    isMove = "0";
                }
                // Only the target warehouse label and the quantity are required. An empty target
                // shelf is sent as it is.
                if (StringUtil.isEmpty(tv_toWhid.getText().toString()) || StringUtil.isEmpty(et_toNums.getText().toString())) {
                    ToastUtil.showToast(InventoryQueryListActivity.this, "目标仓库，目标数量不能为空！");
                    return;
                }
                allMoveProdInfo(val, isMove, dialog);

            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {//取消

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 一键移货
     */
    public void allMoveProdInfo(Map<String, Object> val, String isMove, Dialog dialog) {

        // Builds a one-row move: request id smid "0", target warehouse from assignSkidId, and the
        // clear flag. The row carries product, quantity, source warehouse and shelf, and target
        // shelf.
        showLoadDialog();
        Paramats paramats = new Paramats("StkMoveAction.InsertMoveByTransferSilo", mUser.rentid);
        //修改id，默认为0
        paramats.setParameter("smid", "0");
        //转入仓库id
        paramats.setParameter("inwhid", assignSkidId);
        //移货是否清零
        paramats.setParameter("isMove", isMove);
        // When val is null, the table is empty and originalStkid is not sent.
        List<QuickMoveStoreParmtModle> mListRequest = new ArrayList<QuickMoveStoreParmtModle>();
        if (val != null) {
            QuickMoveStoreParmtModle mQuickMoveStoreParmtModle = new QuickMoveStoreParmtModle();
            mQuickMoveStoreParmtModle.prodId = StringUtil.isEmpty(val.get("prodid")) ? "" : val.get("prodid").toString();
            mQuickMoveStoreParmtModle.prodname = StringUtil.isEmpty(val.get("name")) ? "" : val.get("name").toString();
            mQuickMoveStoreParmtModle.fqty = et_toNums.getText().toString();
            mQuickMoveStoreParmtModle.outwhid = StringUtil.isEmpty(val.get("whid")) ? "" : val.get("whid").toString();
            //原货架号
            mQuickMoveStoreParmtModle.outstkid = !StringUtil.isEmpty(val.get("stkid")) ? val.get("stkid").toString() : "";
            mQuickMoveStoreParmtModle.inwhid = assignSkidId;
            //目标货架号
            mQuickMoveStoreParmtModle.instkid = et_toSkid.getText().toString();
            mListRequest.add(mQuickMoveStoreParmtModle);
            paramats.setParameter("originalStkid", !StringUtil.isEmpty(val.get("stkid")) ? val.get("stkid").toString() : "");
        }
        // The table goes through JSON.toJSON as a structure, while getPanDian sends its shelf list
        // as a JSON string.
        paramats.setParameter("table", JSON.toJSON(mListRequest));
        new ApiCaller2(new AllMoveProdInfo(this, dialog)).entrace(Constant.getErpUrl(this), paramats, InventoryQueryListActivity.this, false);

    }

    /**
     * A created move is audited at once using the mid and docno from the reply. The move dialog
     * closes after success but stays open on failure, so the user can retry.
     */
    private class AllMoveProdInfo extends DefaultHttpCallback {
        Dialog dialog;

        public AllMoveProdInfo(Context context, Dialog dialog) {
            super(context);
            this.dialog = dialog;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (mReturnValue != null) {
                // If the reply does not parse, no audit is sent, yet the dialog still closes.
                String mid = mReturnValue.getDataFieldValue("mid");
                String docno = mReturnValue.getDataFieldValue("docno");
                getStkMoveActionAuditStkMoveDoc(mid, docno);
            }
            if (!isFinishing() && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnVal = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnVal != null) {
                ToastUtil.showToast(InventoryQueryListActivity.this, returnVal.Message);
            } else {
                ToastUtil.showToast(InventoryQueryListActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 移仓库审核
     */
    public void getStkMoveActionAuditStkMoveDoc(String id, String docno) {
        // Audits the move document just created by StkMoveAction.InsertMoveByTransferSilo,
        // identified by its id and document number.
        showLoadDialog();
        Paramats paramats = new Paramats("StkMoveAction.AuditStkMoveDoc", mUser.rentid);
        paramats.setParameter("id", id);
        paramats.setParameter("docno", docno);
        new ApiCaller2(new GetStkMoveActionAuditStkMoveDoc(this)).entrace(Constant.getErpUrl(this), paramats, InventoryQueryListActivity.this, false);

    }

    private class GetStkMoveActionAuditStkMoveDoc extends DefaultHttpCallback {

        public GetStkMoveActionAuditStkMoveDoc(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(InventoryQueryListActivity.this, "审核成功！");
            // The list is refreshed after both a successful and a failed audit, so it shows the
            // stock as it stands after the move.
            onRefresh();

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnVal = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnVal != null) {
                ToastUtil.showToast(InventoryQueryListActivity.this, returnVal.Message);
            } else {
                ToastUtil.showToast(InventoryQueryListActivity.this, getString(R.string.server_error));
            }
            onRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Every branch acts only on RESULT_OK. Request code 3 is the filter screen, which replaces
        // the filters and the keyword and then reloads page 1 without the scan flag.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            isRefLodPag = 1;
            page = 1;
            dynamicModles = (ArrayList<DynamicControlModle>) intent.getSerializableExtra("dynamicModles");
            map = (Map<Integer, SaveSearchModel>) intent.getSerializableExtra("mapModle");
            // The condition screen's keyword (its control 0) becomes the list's own keyword, the
            // one the request sends.
            barcode = map.get(0).nameStr;
            // The search field shows the filter's keyword, so the next search-bar submit starts
            // from it.
            etSearch.setText(barcode);
            getkuCunBiao(page);
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            String productId = intent.getStringExtra("productId");
            // An "a=hj" shelf code is accepted only when its x= value equals the user's
            // xpartscompanyid. Example: "...x=7&c=A01" with id "7" gives "A01", and any other id
            // shows a toast and leaves et_huojia unchanged.
            if (productId.toLowerCase().contains("http") && productId.toLowerCase().contains("a=hj")) {
                String code = productId.substring(productId.indexOf("x=") + 2);
                if (code.indexOf("&") > 0) {
                    code = code.substring(0, code.indexOf("&"));
                }
                if (!StringUtil.isSame(code, mUser.xpartscompanyid)) {
                    ToastUtil.showToast("非本门店货架");
                    return;
                }
                productId = productId.substring(productId.indexOf("c=") + 2);
                if (productId.indexOf("&") > 0) {
                    productId = productId.substring(0, productId.indexOf("&"));
                }
            } else if (productId.contains("http://codes.example/q/?")) {
                // For the second URL form, the shelf code is the value after "p=", up to the next
                // "&". Any other code goes into et_huojia unchanged.
                productId = productId.substring(productId.indexOf("p=") + 2);
                if (productId.contains("&")) {
                    productId = productId.substring(0, productId.indexOf("&"));
                }
            }
            et_huojia.setText(productId);
        } else if (requestCode == 98 && resultCode == RESULT_OK) {
            // A camera scan from the list header searches exactly like a broadcast scan, with
            // isScan set so the keyword fallback can follow.
            barcode = intent.getStringExtra("productId");
            etSearch.setText(barcode);
            showLoadDialog();
            isScan = true;
            onRefresh();

        } else if (requestCode == 199 && resultCode == RESULT_OK) {
            if (intent != null) {
                String productId = intent.getStringExtra("productId");
                if (productId != null) {
                    // A null productId gets the no-data toast and leaves the target shelf as it
                    // was.
                    et_toSkid.setText(productId);
                } else {
                    ToastUtil.showToast(this, "未扫到任何信息！");
                }
            }
        } else if (requestCode == 399 && resultCode == RESULT_OK) {
            if (intent != null) {
                String productId = intent.getStringExtra("productId");
                String originalCode = intent.getStringExtra("originalCode");
                if (productId != null) {
                    if (et_topSearchPriceBalance != null) {
                        // The shelf id is taken from originalCode, and productId only decides
                        // whether anything was scanned.
                        et_topSearchPriceBalance.setText(GetScanCodeParamtUtils.getStkid(originalCode));
                    }
                    setBalanceData();
                } else {
                    ToastUtil.showToast(this, "未扫到任何信息！");
                }
            }

        }

    }
}
