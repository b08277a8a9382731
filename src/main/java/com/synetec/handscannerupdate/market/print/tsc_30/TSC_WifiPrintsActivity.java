/*
 * Shows a selectable list of parts and prints the chosen ones as TSC labels over WiFi. The part
 * list comes either from the JSON that AOGMakeActivity leaves in a static field or from the
 * launching Intent. It can then be narrowed and given quantities from the "aogPrints" entries held
 * in AppContext. After the list is shown, an asynchronous request fills in each part's barcode and
 * 字母日期. On print, each selected part is repeated once per label, the labels are split into left
 * and right columns, a layout is picked by tenant id and stored style, and the selection is saved
 * before the screen closes.
 */
package com.synetec.handscannerupdate.market.print.tsc_30;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.prints.PrintsPartsSelcectAdapter;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;
import com.synetec.wms.task.make.activity.AOGMakeActivity;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: TSC WIFI配件条码打印
 */
public class TSC_WifiPrintsActivity extends BaseActivity implements View.OnClickListener, PrintsPartsSelcectAdapter.SelectedCallback {
    /**
     * Key under which the launching Intent carries a serialized ArrayList of Produce when the AOG
     * "print all" flag is not set.
     */
    public static final String DATA_KEY = "data";//Intent中配件数据的key
    PrintsPartsSelcectAdapter mAdapter;
    ArrayList<Produce> mData;
    /**
     * Flattened label sequence in which each part appears once per label; it is rebuilt on every
     * print.
     */
    ArrayList<Produce> mDataPrint = new ArrayList<>();//打印的集合
    /**
     * Labels at even 0-based positions of mDataPrint (first column of a two-across layout).
     */
    ArrayList<Produce> mDataPrintLeft = new ArrayList<>();//左侧
    /**
     * Labels at odd 0-based positions of mDataPrint (second column).
     */
    ArrayList<Produce> mDataPrintRight = new ArrayList<>();//右侧
    /**
     * Parts that matched an entry in "aogPrints"; a part that matches several entries is added
     * once per match.
     */
    List<Produce> produceTemps = new ArrayList<>();
    SharedPreferencesHelper sp;
    ListView lv_parts;
    CheckBox ck_all;
    TextView tv_select_number;
    /**
     * Printer chosen at print time; if several stored printers are marked selected, the last one
     * in the list is used.
     */
    WifiPrintModle wifiPrintModle;
    public static final String TYPE_PRINT = "TYPE_PRINT";//打印类型
    public static final String ISPRODIN = "ISPRODIN";//传给适配器的部件打印参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tsc_wifi_prints);
        initView();
    }

    public void initView() {
        sp = new SharedPreferencesHelper(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("TSC配件条码打印");
        lv_parts = (ListView) findViewById(R.id.lv_parts);
        ck_all = (CheckBox) findViewById(R.id.ck_all);
        tv_select_number = (TextView) findViewById(R.id.tv_select_number);
        //在合格入库页面，或者在生产录入页面点的打印部件条码进来的
        //如果为空，显示所有；如果不为空，显示部件确认数量，可更改。
        if (AppContext.getInstance().get("isAOGAllPrint") != null) {
            // If the print-all flag is set but no JSON is cached, mData is not assigned here.
            if (AOGMakeActivity.jsonProds != null) {
                Gson gson = new Gson();
                mData = gson.fromJson(AOGMakeActivity.jsonProds, new TypeToken<List<Produce>>() {
                }.getType());
            }
        } else {
            mData = (ArrayList<Produce>) getIntent().getSerializableExtra(DATA_KEY);

        }
        List<AOGMakeModle> aogPrints = new ArrayList<>();
        if (AppContext.getInstance().get("aogPrints") != null) {
            aogPrints = (List<AOGMakeModle>) AppContext.getInstance().get("aogPrints");
            // Nested scan over both lists; a part matches when both prodid and whid agree, and its
            // print count becomes the parsed confirmqty.
            for (int i = 0; i < mData.size(); i++) {
                for (int j = 0; j < aogPrints.size(); j++) {
                    if (StringUtil.isSame(mData.get(i).prodid, aogPrints.get(j).prodid) && StringUtil.isSame(mData.get(i).whid, aogPrints.get(j).whid)) {
                        mData.get(i).printNumber = MyIntegerUtils.parseInt(aogPrints.get(j).confirmqty);
                        produceTemps.add(mData.get(i));
                    }
                }
            }
            // If nothing matched, the full list is kept unchanged rather than being emptied.
            if (produceTemps.size() != 0) {
                mData.clear();
                mData.addAll(produceTemps);
            }
            for (int i = 0; i < mData.size(); i++) {
                // Every remaining part gets the same 任务员 value, or an empty string when
                // "barcodeUserName" is not set.
                mData.get(i).任务员 = AppContext.getInstance().get("barcodeUserName") != null ? AppContext.getInstance().get("barcodeUserName").toString() : "";
            }
        }
        //默认勾选状态
        for (int i = 0; i < mData.size(); i++) {
            // These flags must be read here, before they are cleared below. With "isAOGLastPrint"
            // set, each part keeps the isSelected value it arrived with.
            if (AppContext.getInstance().get("isAOGAllPrint") != null) {//合格任务列表全部打印，不默认勾选
                mData.get(i).isSelected = false;
            } else if (AppContext.getInstance().get("isAOGLastPrint") != null) {
                //选择上次所选
            } else {
                mData.get(i).isSelected = true;//默认全选
            }
        }

        // Clearing the one-shot flags and the static JSON makes the next opening of this screen
        // fall back to the Intent data and select everything by default.
        AppContext.getInstance().put("isAOGAllPrint", null);
        AppContext.getInstance().put("isAOGLastPrint", null);
        AOGMakeActivity.jsonProds = null;//关于合格入库标签打印的清除缓存
        BillsAndWifiPrintConnUpdateUtils.getInstence().setBuleTooUtils(this);
        mAdapter = new PrintsPartsSelcectAdapter(this, mData);
        mAdapter.setParamt(getIntent().getBooleanExtra(ISPRODIN, false));
        mAdapter.getTopPramt(getIntent().getStringExtra(TYPE_PRINT));
        lv_parts.setAdapter(mAdapter);
        mAdapter.setSelectedCallback(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.tv_print).setOnClickListener(this);
        ck_all.setOnClickListener(this);
        // Runs after the adapter is attached. The barcode fields are filled in later by the
        // response callback and are only read at print time.
        getProdInfoList();//获取字母日期和条码
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_more:
                // The context is set before showPop on the shared utility instance; each print
                // branch below follows the same order.
                TSC_30BillsAndWifiPrintConnUtils.getInstance().getContext(this);
                TSC_30BillsAndWifiPrintConnUtils.getInstance().showPop(v, 1);
                break;
            case R.id.tv_print:
                //打印
                boolean isSelctePrint = false;//是否存在被选择的打印机
                // The printer list is stored as JSON under "WIFILIST_TSC". An empty stored string
                // skips parsing, and the screen then reports that no printer is chosen.
                if (!"".equals(sp.getString("WIFILIST_TSC"))) {
                    List<WifiPrintModle> wifiPrintModles = new Gson().fromJson(sp.getString("WIFILIST_TSC"), new TypeToken<List<WifiPrintModle>>() {
                    }.getType());
                    if (wifiPrintModles != null && wifiPrintModles.size() != 0) {
                        for (int i = 0; i < wifiPrintModles.size(); i++) {
                            if (wifiPrintModles.get(i).isSelect) {
                                isSelctePrint = true;
                                wifiPrintModle = wifiPrintModles.get(i);
                            }
                        }
                    }
                }
                if (!isSelctePrint) {
                    ToastUtil.showToast("还未选择任何打印机！");
                    return;
                }
                // A selected part with a count of zero or less stops printing with a message. The
                // first selected part with a positive count builds and prints the labels for every
                // selected part, then returns.
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).isSelected && mData.get(i).printNumber <= 0) {
                        ToastUtil.showToast("所选择打印的配件数量必须全部大于0！");
                        return;
                    } else if (mData.get(i).isSelected && mData.get(i).printNumber > 0) {
                        mDataPrint.clear();
                        for (int j = 0; j < mData.size(); j++) {
                            if (mData.get(j).isSelected) {
                                //租户12464不考虑包装数
                                int forNumebr = MyIntegerUtils.parseDouble(mData.get(j).包装数) > 0 ? (StringUtil.isSame(mUser.rentid, "12464") ? mData.get(j).printNumber : (int) Math.ceil(MyIntegerUtils.parseDouble(mData.get(j).printNumber + "") / MyIntegerUtils.parseDouble(mData.get(j).包装数))) : mData.get(j).printNumber;
                                for (int k = 0; k < forNumebr; k++) {
                                    mDataPrint.add(mData.get(j));
                                }
                            }
                        }
                        //带切刀样式根据产品编码间隔插入空白标签
                        if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "5022")) {
                            if (StringUtil.isSame(sp.getString("TSCSTYLEMODLE"), "LH_5*3*1(双排)(带切刀)")) {
                                setListLhData();
                            }
                        }
                        mDataPrintLeft.clear();
                        mDataPrintRight.clear();
                        // Labels alternate columns by position: of 5 labels, indexes 0, 2 and 4 go
                        // left and 1 and 3 go right, so the left column holds one more label when
                        // the count is odd.
                        for (int m = 0; m < mDataPrint.size(); m++) {
                            if ((m + 1) % 2 == 1) {
                                mDataPrintLeft.add(mDataPrint.get(m));
                            } else {
                                mDataPrintRight.add(mDataPrint.get(m));
                            }
                        }
                        if (StringUtil.isSame(mUser.rentid, "29990")) {
                            TSC_30BillsAndWifiPrintConnUtils.getInstance().getContext(this);
                            // Tenant 29990 prints the whole sequence in single file on 80 by 30
                            // labels.
                            TSC_30BillsAndWifiPrintConnUtils.getInstance().sendLabel_8_3_SN(80, 30, wifiPrintModle, mDataPrint);
                        } else if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "5022")) {
                            // Any other stored style, or no style, uses the same double-row print
                            // as the first case.
                            switch (sp.getString("TSCSTYLEMODLE")) {
                                case "LH_5*3*1(双排)":
                                    TSC_30BillsAndWifiPrintConnUtils.getInstance().getContext(this);
                                    TSC_30BillsAndWifiPrintConnUtils.getInstance().printWifiProdInfo(wifiPrintModle, mDataPrintLeft, mDataPrintRight);
                                    break;
                                case "LH_5*3*1(双排)(带切刀)":
                                    TSC_30BillsAndWifiPrintConnUtils.getInstance().getContext(this);
                                    TSC_30BillsAndWifiPrintConnUtils.getInstance().printWifiProdQDInfo(wifiPrintModle, mDataPrintLeft, mDataPrintRight);
                                    break;
                                case "LH_10*4*1(单排)":
                                    TSC_30BillsAndWifiPrintConnUtils.getInstance().getContext(this);
                                    TSC_30BillsAndWifiPrintConnUtils.getInstance().sendLabel_10_4_LH(100, 40, wifiPrintModle, mDataPrint);
                                    break;
                                default:
                                    TSC_30BillsAndWifiPrintConnUtils.getInstance().getContext(this);
                                    TSC_30BillsAndWifiPrintConnUtils.getInstance().printWifiProdInfo(wifiPrintModle, mDataPrintLeft, mDataPrintRight);
                                    break;
                            }
                        } else if (StringUtil.isSame(mUser.rentid, "12464")) {
                            TSC_30BillsAndWifiPrintConnUtils.getInstance().getContext(this);
                            TSC_30BillsAndWifiPrintConnUtils.getInstance().printWifiProdInfoCF(wifiPrintModle, mDataPrintLeft, mDataPrintRight);
                        }
                        // The selected parts are saved as JSON under the user id followed by
                        // "isAOGLastPrint". The screen closes whichever print branch ran.
                        List<Produce> mDataLastPrints = new ArrayList<>();
                        for (int l = 0; l < mData.size(); l++) {
                            if (mData.get(l).isSelected) {
                                mDataLastPrints.add(mData.get(l));
                            }
                        }
                        String lastPrintsCache = new Gson().toJson(mDataLastPrints);
                        sp.putString(mUser.userid + "isAOGLastPrint", lastPrintsCache);
                        finish();
                        return;
                    }
                }
                // Reached when no part is selected, since a selected part either fails the count
                // check or prints and returns.
                if (isSelctePrint) {
                    ToastUtil.showToast("还未选择任何配件或者配件数量为0！");
                }
                break;
            case R.id.ck_all:
                // The adapter applies the checkbox state to every row.
                mAdapter.setSelect(ck_all.isChecked());
                break;
        }
    }

    /**
     * 获取配件码信息
     */
    public void getProdInfoList() {
        // Builds two parallel comma-joined lists in the same order, so the nth product id pairs
        // with the nth warehouse id. For example, two parts give "p1,p2" and "w1,w2" with no
        // trailing comma.
        StringBuffer productIds = new StringBuffer();
        StringBuffer cangkuIds = new StringBuffer();
        for (int i = 0; i < mData.size(); i++) {
            productIds.append(mData.get(i).prodid);
            cangkuIds.append(mData.get(i).whid);
            if (i != mData.size() - 1) {
                productIds.append(",");
                cangkuIds.append(",");
            }
        }
        // Type 5 sends the ids as KC-type "pids" and "whid" parameters, and docno is left empty.
        new TSC_WifiPrintsGetProdInfo().printActionGetBarCodePrintDataSource(this, productIds.toString(), "", 5, cangkuIds.toString(), new TSC_WifiPrintsGetProdInfo.GetProdList() {
            @Override
            public void getProdList(List<Produce> produces) {
                // Results are matched back to parts by both prodid and whid. Parts with no
                // matching result keep their old barcode and date letters, and a null result list
                // changes nothing.
                for (int i = 0; produces != null && i < produces.size(); i++) {
                    for (int j = 0; j < mData.size(); j++) {
                        if (StringUtil.isSame(produces.get(i).prodid, mData.get(j).prodid)
                                && StringUtil.isSame(produces.get(i).whid, mData.get(j).whid)) {
                            //添加字母日期
                            mData.get(j).字母日期 = produces.get(i).字母日期;
                            mData.get(j).barcode = produces.get(i).barcode;
                        }
                    }
                }
            }
        });
    }

    /**
     * The adapter calls this whenever the selection changes, to sync the select-all checkbox and
     * the selected-count text.
     */
    @Override
    public void selectedAll(boolean isAll, int selectNumber) {
        ck_all.setChecked(isAll);
        tv_select_number.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_wifi_prints_select_number), String.valueOf(selectNumber))));
    }

    /**
     * @Description: 5*3*1（双排）（带切刀）：产品编码变化时，在偶数位插入一个空白标签
     */
    public void setListLhData() {
        // Walks the 1-based even positions, which are the right-hand labels. When such a label's
        // prodcode differs from the label before it, a blank Produce is inserted in its place,
        // pushing it to the next left slot, and the scan restarts from the start through
        // recursion.
        try {
            for (int i = 0; i < mDataPrint.size(); i++) {
                if ((i + 1) % 2 == 1) {
                    continue;
                } else {
                    if (!StringUtil.isEmpty(mDataPrint.get(i).prodid)) {
                        if (i > 0) {
                            // For example, codes A,A,A,B: position 3 (B) differs from A, so a
                            // blank is inserted, giving A,A,A,blank,B, and B now starts a new row
                            // on the left.
                            if (!StringUtil.isSame(mDataPrint.get(i - 1).prodcode, mDataPrint.get(i).prodcode)) {
                                mDataPrint.add(i, new Produce());
                                setListLhData();//再次执行该方法，indext自动改变
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
