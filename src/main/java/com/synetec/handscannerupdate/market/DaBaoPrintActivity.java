/*
 * Lists packed packages with a checkbox each, and fetches print data from the ERP server for the
 * selected ones before handing it to the shared BillsAndWifiPrintConnUpdateUtils instance for
 * printing. Rows come from an intent extra or from ListInfoDetails, and a parallel list of User
 * flags holds each row's selection by matching index. Two request paths exist: GetPacksPrintInfo
 * sends package ids and copies the returned label fields into the row models before calling
 * setPrintXB, while GetProductDataByPacageCode sends document numbers, groups the returned
 * products under their packages and calls setPrintXBInfo. The print utility is bound to this
 * activity in onCreate, told about onResume, and has its dialog torn down on back and destroy;
 * picker results from onActivityResult are forwarded to it.
 */
package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.mymodle.ListInfoDetails;
import com.synetec.handscannerupdate.mymodle.PackageInfoDataModle;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 打包确认-下的打印主页面
 */
public class DaBaoPrintActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout rl_back;
    TextView title;
    RelativeLayout rl_search;
    RelativeLayout rl_more;
    RelativeLayout rl_scan;
    EditText et_keywords;
    ListView listView;
    CheckBox ck_all;
    TextView tv_dan;
    Button tv_qian;
    MyAdapter mAdapter;
    Dialog dialogHandle;
    SharedPreferencesHelper sp;
    String customerId;
    private static final int maxSize = 3;
    /**
     * Parsed from the "tagDSOrDocno" string extra; a value of 1 makes the label's behalfamt come
     * from the allbehalfamt column instead of behalfamt.
     */
    public int tagDSOrDocno;
    /**
     * One model per list row; index i here matches index i in users, and the adapter and both
     * request builders depend on that pairing.
     */
    ArrayList<PrintInfoModle> infoModles = new ArrayList<PrintInfoModle>();
    /**
     * Read from the "tag" int extra with default 0; when it is 1, leaving this screen also closes
     * DaBaoProceedUpdateActivity.activity.
     */
    int tag;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static DaBaoPrintActivity activity;
    /**
     * Selection flags, one per row in infoModles, rebuilt in onCreate and changed by the row
     * checkboxes and the select-all box.
     */
    List<User> users = new ArrayList<User>();
    /**
     * Reused buffer of comma-joined package ids for GetPacksPrintInfo, emptied at the start of
     * each request.
     */
    StringBuffer strB = new StringBuffer();
    /**
     * Reused buffer of comma-joined document numbers for GetProductDataByPacageCode, emptied at
     * the start of each request.
     */
    StringBuffer strBPack = new StringBuffer();
    /**
     * Packages with their products attached, rebuilt on each GetPackageInfo success.
     */
    List<PackageInfoDataModle> packageInfoDatas = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before any view setup, so the static reference is already set when the rest of
        // onCreate runs.
        activity = this;
        setContentView(R.layout.activity_u_print);
        sp = new SharedPreferencesHelper(this);
        // Rows come from the serialized extra when present; otherwise each element of
        // ListInfoDetails.getBean() is cast to PrintInfoModle, and an element of another type
        // would throw ClassCastException here.
        if (getIntent().hasExtra("printInfoModles")) {
            infoModles = (ArrayList) getIntent().getSerializableExtra("printInfoModles");
        } else {
            List bean = ListInfoDetails.getBean();
            for (int i = 0; i < bean.size(); i++) {
                infoModles.add((PrintInfoModle) bean.get(i));
            }
        }
        customerId = getIntent().getStringExtra("customerId");
        tag = getIntent().getIntExtra("tag", 0);
        tagDSOrDocno = MyIntegerUtils.parseInt(getIntent().getStringExtra("tagDSOrDocno"));
        // Builds one flag per row in the same order as infoModles, so the two lists stay
        // index-aligned.
        users.clear();
        for (int i = 0; i < infoModles.size(); i++) {
            User bean;
            // A row starts selected when the logged-in user either created it or packed it. For
            // example, three rows where only row 1 has packuserid equal to mUser.userid give flags
            // [false, true, false].
            if (StringUtil.isSame(infoModles.get(i).creater, mUser.userid) || StringUtil.isSame(infoModles.get(i).packuserid, mUser.userid)) {
                bean = new User(true);
            } else {
                bean = new User(false);
            }
            users.add(bean);
        }
        // Binds the print utility to this activity before the views exist; the later print, popup
        // and dialog calls all go through this same instance.
        BillsAndWifiPrintConnUpdateUtils.getInstence().setBuleTooUtils(this);
        initView();
    }
    
    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        title = (TextView) findViewById(com.synetec.common.R.id.title);
        // The title view comes from the common module's resources rather than this app's R.
        title.setText("打印");
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_search.setVisibility(View.VISIBLE);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        rl_more.setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.img_search)).setImageResource(R.mipmap.gengduobai);
        rl_scan = (RelativeLayout) findViewById(R.id.rl_scan);
        et_keywords = (EditText) findViewById(R.id.et_keywords);
        listView = (ListView) findViewById(R.id.listView);
        ck_all = (CheckBox) findViewById(R.id.ck_all);
        // Only the box's look is set here; the flags in users keep the per-user values computed in
        // onCreate until the box is clicked.
        ck_all.setChecked(true);
        tv_dan = (TextView) findViewById(R.id.tv_dan);
        tv_qian = (Button) findViewById(R.id.tv_qian);
        rl_back.setOnClickListener(this);
        rl_scan.setOnClickListener(this);
        tv_dan.setOnClickListener(this);
        tv_qian.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        rl_more.setOnClickListener(this);
        ck_all.setOnClickListener(this);
        // The adapter reads infoModles and users directly, so it must be created after onCreate
        // has filled both lists.
        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);
        findViewById(R.id.tv_bills).setOnClickListener(this);
        findViewById(R.id.tv_bills).setVisibility(View.VISIBLE);
        findViewById(R.id.img_moreDialog).setOnClickListener(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Lets the print utility refresh its connection state whenever this screen returns to the
        // foreground.
        BillsAndWifiPrintConnUpdateUtils.getInstence().onResume();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ck_all:
                // Copies the box's new checked state onto every row flag; the redraw then makes
                // each row checkbox match.
                for (int i = 0; i < users.size(); i++) {
                    if (ck_all.isChecked()) {
                        users.get(i).isCheck = true;
                    } else {
                        users.get(i).isCheck = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_back:
                // With tag 1 the previous packing screen is closed too, through its static
                // reference.
                if (tag == 1) {
                    FinishSelectActivity.getInstance().finishActivity(DaBaoProceedUpdateActivity.activity);
                }
                // The utility is handed this context again before its dialog is dismissed, the
                // same order used in onBackPressed and onDestroy.
                BillsAndWifiPrintConnUpdateUtils.getInstence().getContext(this);
                BillsAndWifiPrintConnUpdateUtils.getInstence().onDestroyDialogHandle();
                finish();
                break;
            case R.id.rl_search:
                // Opens the print utility's popup anchored at the clicked view; the selection
                // callback does nothing here.
                BillsAndWifiPrintConnUpdateUtils.getInstence().showPop(v, 0, new BillsAndWifiPrintConnUpdateUtils.IPopSucess() {
                    @Override
                    public void select(int tag) {

                    }
                });
                break;
            case R.id.img_moreDialog:
                // Both the menu icon and the tv_qian button load print info for the selected
                // packages; they differ only in the isShowDialog flag passed through to setPrintXB
                // (true here, false for tv_qian).
                PackageActionGetPacksPrintInfo(true);
                break;
            case R.id.tv_bills:
                // Sends a single product-data request as soon as one selected row is found, then
                // returns; only when no row is selected does the toast appear.
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).isCheck) {
                        getPackageInfo(false);
                        return;
                    }
                }
                ToastUtil.showToast(this, "请选择箱包！");
                break;
            case R.id.tv_qian:
                PackageActionGetPacksPrintInfo(false);
                break;
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs the same cleanup as the back button, including closing the packing screen when tag
        // is 1.
        if (tag == 1) {
            FinishSelectActivity.getInstance().finishActivity(DaBaoProceedUpdateActivity.activity);
        }
        BillsAndWifiPrintConnUpdateUtils.getInstence().getContext(this);
        BillsAndWifiPrintConnUpdateUtils.getInstence().onDestroyDialogHandle();
        finish();
    }
    
    /**
     * 获取服务器数据
     */
    public void PackageActionGetPacksPrintInfo(boolean isShowDialog) {
        // Empties the shared buffer so ids from an earlier request are not sent again.
        strB.delete(0, strB.toString().length());
        // The loading dialog is shown before validation, so each early exit below has to dismiss
        // it itself.
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.GetPacksPrintInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("customerId", customerId);
        // Joins the package ids of the selected rows, each followed by a comma; for example, rows
        // 0 and 2 selected with ids "A" and "C" give "A,C,".
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).isCheck) {
                strB.append(infoModles.get(i).packageid + ",");
            }
        }
        // When nothing is selected no request is sent; the user gets a toast and the loading
        // dialog is closed.
        if (StringUtil.isEmpty(strB)) {
            ToastUtil.showToast("还未选择任何箱包！");
            dismissLoadDialog();
            return;
        }
        paramats.setParameter("packAgeIds", strB.toString());
        // The callback is the inner class of the same name, which fills infoModles from the
        // response and then prints.
        ApiCaller2 apiCaller2 = new ApiCaller2(new PackageActionGetPacksPrintInfo(this, isShowDialog));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }
    
    public void getPackageInfo(boolean isShowDialog) {
        // Unlike PackageActionGetPacksPrintInfo there is no empty check here; the tv_bills handler
        // only calls this after finding a selected row.
        strBPack.delete(0, strBPack.toString().length());
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.GetProductDataByPacageCode", mUser.rentid);
        // Uses each selected row's docno rather than its packageid, comma-joined with a trailing
        // comma in the same way.
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).isCheck) {
                strBPack.append(infoModles.get(i).docno + ",");
            }
        }
        paramats.setParameter("packAgeCodes", strBPack.toString());
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetPackageInfo(this, isShowDialog));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }
    
    
    @Override
    public void onDestroy() {
        // Dismisses the print utility's dialog before the activity is destroyed, so it does not
        // outlive its window.
        BillsAndWifiPrintConnUpdateUtils.getInstence().getContext(this);
        BillsAndWifiPrintConnUpdateUtils.getInstence().onDestroyDialogHandle();
        super.onDestroy();
    }
    
    /**
     * Selection state of one list row, paired by index with the model at the same position in
     * infoModles.
     */
    public static class User {
        public boolean isCheck;
        
        public User(boolean isCheck) {
            this.isCheck = isCheck;
        }
    }
    
    /*********************************************************
     * 自定义配置适配器
     *********************************************************/
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Row count comes from infoModles, so users must be at least as long or getView fails
            // when it indexes users by position.
            return infoModles.size();
        }
        
        @Override
        public Object getItem(int position) {
            return null;
        }
        
        @Override
        public long getItemId(int position) {
            return 0;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row only when no recycled view is offered, and otherwise reuses the
            // holder stored in the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(DaBaoPrintActivity.this).inflate(R.layout.item_u_print, null);
                holder.ck_only = (CheckBox) convertView.findViewById(R.id.ck_only);
                holder.tv_xiangName = (TextView) convertView.findViewById(R.id.tv_xiangName);
                holder.tv_keName = (TextView) convertView.findViewById(R.id.tv_keName);
                holder.tv_haoNums = (TextView) convertView.findViewById(R.id.tv_haoNums);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is set again on every bind so it toggles the flag of the row now shown;
            // a recycled view would otherwise keep a listener for an earlier position. No redraw
            // is needed because the checkbox has already changed its own state.
            holder.ck_only.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (users.get(position).isCheck) {
                        users.get(position).isCheck = false;
                    } else {
                        users.get(position).isCheck = true;
                    }
                }
            });
            holder.tv_xiangName.setText(infoModles.get(position).docno);
            // Shows the customer name and quantity together in one text view, separated by spaces.
            holder.tv_keName.setText(infoModles.get(position).keName + "    " + infoModles.get(position).qty);
            holder.tv_haoNums.setText(infoModles.get(position).xiangHao);
            // setChecked does not fire the OnClickListener, so binding a row never toggles its
            // flag.
            holder.ck_only.setChecked(users.get(position).isCheck);
            return convertView;
        }
        
        class ViewHolder {
            public TextView tv_haoNums, tv_keName, tv_xiangName;
            CheckBox ck_only;
        }
        
    }
    
    /**
     * Handles the product-data response: groups products under their packages, totals quantities,
     * and passes the result to setPrintXBInfo.
     */
    private class GetPackageInfo extends DefaultHttpCallback {
        boolean isShowDialog;
        
        public GetPackageInfo(Context context, boolean isShowDialog) {
            super(context);
            this.isShowDialog = isShowDialog;
        }
        
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // Cleared first so an earlier response's packages are not printed again; with a null
            // parse result the list stays empty and nothing is printed.
            packageInfoDatas.clear();
            ReturnValue bean = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (bean != null) {
                // The response holds two tables: package headers in dtPackage and product lines in
                // dtProd, linked by packagecode.
                List<PackageInfoDataModle> dtPackage = bean.getPersons("dtPackage", PackageInfoDataModle.class);
                List<PackageInfoDataModle> dtProd = bean.getPersons("dtProd", PackageInfoDataModle.class);
                // Attaches each product to every package with the same packagecode by comparing
                // all pairs. For example, package P1 with product lines (P1, qty 2) and (P1, qty
                // 3) ends up with two entries in listProds.
                for (int i = 0; i < dtPackage.size(); i++) {
                    for (int j = 0; j < dtProd.size(); j++) {
                        if (StringUtil.isSame(dtPackage.get(i).packagecode, dtProd.get(j).packagecode)) {
                            dtPackage.get(i).listProds.add(dtProd.get(j));
                        }
                    }
                }
                // Adds every attached product's qty onto the package's qtyAll and stores the
                // product count as text; in the P1 example qty 2 and 3 add 5 to qtyAll and
                // detailsAll becomes "2".
                for (int i = 0; i < dtPackage.size(); i++) {
                    for (int j = 0; j < dtPackage.get(i).listProds.size(); j++) {
                        dtPackage.get(i).qtyAll = MyDoubleUtils.add(dtPackage.get(i).qtyAll, dtPackage.get(i).listProds.get(j).qty);
                    }
                    dtPackage.get(i).detailsAll = dtPackage.get(i).listProds.size() + "";
                }
                packageInfoDatas.addAll(dtPackage);
                // An empty package table ends in an error toast instead of a print call.
                if (packageInfoDatas.size() != 0) {
                    BillsAndWifiPrintConnUpdateUtils.getInstence().setPrintXBInfo(packageInfoDatas, isShowDialog);
                } else {
                    ToastUtil.showToast(DaBaoPrintActivity.this, "得到箱包数据出错！");
                }
            }
        }
        
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue bean = GsonUtil.getPerson(result, ReturnValue.class);
            if (bean != null) {
                ToastUtil.showToast(bean.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }
    
    /**
     * Handles the print-info response: copies label fields from each dtPack row into the row model
     * with the same packageid, then prints the rows.
     */
    private class PackageActionGetPacksPrintInfo extends DefaultHttpCallback {
        boolean isShowDialog;
        
        public PackageActionGetPacksPrintInfo(Context context, boolean isShowDialog) {
            super(context);
            this.isShowDialog = isShowDialog;
        }
        
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue bean = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // Each dtPack row arrives as a map from column name to value, read below by its column
            // key.
            List<Map<String, Object>> dtPack = bean.getDataTableFieldValue("dtPack");
            if (dtPack != null && dtPack.size() != 0) {
                // For every row, scans all dtPack rows; if several share its packageid, the last
                // match's values win. Rows with no match keep their earlier field values.
                for (int i = 0; i < infoModles.size(); i++) {
                    PrintInfoModle infoModle = infoModles.get(i);
                    for (int j = 0; j < dtPack.size(); j++) {
                        // Every lookup below turns a missing or null column into an empty string
                        // instead of leaving the field null.
                        String packageid = dtPack.get(j).get("packageid") != null ? dtPack.get(j).get("packageid").toString() : "";
                        if (StringUtil.isSame(packageid, infoModles.get(i).packageid)) {
                            // Name and mobile come from the logged-in user, not from the response.
                            infoModle.userName = mUser.username;
                            infoModle.mobile = mUser.mobile;
                            infoModle.adress = dtPack.get(j).get("customeraddr") != null ? dtPack.get(j).get("customeraddr").toString() : "";
                            infoModle.wuLiuName = dtPack.get(j).get("logisticsname") != null ? dtPack.get(j).get("logisticsname").toString() : "";
                            infoModle.wuLiuPhone = dtPack.get(j).get("logisticsphone") != null ? dtPack.get(j).get("logisticsphone").toString() : "";
                            infoModle.docRemarks = dtPack.get(j).get("docremarks") != null ? dtPack.get(j).get("docremarks").toString() : "";//单据备注
                            infoModle.prod_details = dtPack.get(j).get("prod_details") != null ? dtPack.get(j).get("prod_details").toString() : "";//商品明细

                            infoModle.mpaymentname = dtPack.get(j).get("mpaymentname") != null ? dtPack.get(j).get("mpaymentname").toString() : "";//付款方式
                            infoModle.salemanname = dtPack.get(j).get("salemanname") != null ? dtPack.get(j).get("salemanname").toString() : "";//发货员
                            infoModle.salemobile = dtPack.get(j).get("salemobile") != null ? dtPack.get(j).get("salemobile").toString() : "";//发货员电话
                            infoModle.receiver = dtPack.get(j).get("receiver") != null ? dtPack.get(j).get("receiver").toString() : "";//收货人
                            infoModle.receivemobile = dtPack.get(j).get("receivemobile") != null ? dtPack.get(j).get("receivemobile").toString() : "";//收货人电话

                            infoModle.logisticareaname = dtPack.get(j).get("logisticareaname") != null ? dtPack.get(j).get("logisticareaname").toString() : "";//地址
                            infoModle.deliveryareaname = dtPack.get(j).get("deliveryareaname") != null ? dtPack.get(j).get("deliveryareaname").toString() : "";//配送地址
                            infoModle.regionname = dtPack.get(j).get("regionname") != null ? dtPack.get(j).get("regionname").toString() : "";//送货区域
                            infoModle.packuserid = dtPack.get(j).get("packuserid") != null ? dtPack.get(j).get("packuserid").toString() : "";
                            infoModle.packusername = dtPack.get(j).get("packusername") != null ? dtPack.get(j).get("packusername").toString() : "";
                            infoModle.shortname = dtPack.get(j).get("shortname") != null ? dtPack.get(j).get("shortname").toString() : "";

                            infoModle.creater = dtPack.get(j).get("creater") != null ? dtPack.get(j).get("creater").toString() : "";
                            infoModle.creatername = dtPack.get(j).get("creatername") != null ? dtPack.get(j).get("creatername").toString() : "";
                            infoModle.refbillcodes = dtPack.get(j).get("refbillcodes") != null ? dtPack.get(j).get("refbillcodes").toString() : "";
                            infoModle.customerpackagerownumber = dtPack.get(j).get("customerpackagerownumber") != null ? dtPack.get(j).get("customerpackagerownumber").toString() : "";//客户物流单号
                            infoModle.allBehalfamtReq = dtPack.get(j).get("allbehalfamt") != null ? dtPack.get(j).get("allbehalfamt").toString() : "";//代售金额
                            infoModle.freightinstructions = dtPack.get(j).get("freightinstructions") != null ? dtPack.get(j).get("freightinstructions").toString() : "";//运费说明

                            infoModle.logisticsAddr = dtPack.get(j).get("logisticsaddr") != null ? dtPack.get(j).get("logisticsaddr").toString() : "";
                            //分层客户名称
                            if (dtPack.get(j).get("packcustname") != null) {
                                infoModle.keName = dtPack.get(j).get("packcustname") != null ? dtPack.get(j).get("packcustname").toString() : "";
                                infoModle.customername = dtPack.get(j).get("packcustname") != null ? dtPack.get(j).get("packcustname").toString() : "";
                            }
                            infoModle.remark = "";
                            // For one fixed rentid, or when tagDSOrDocno is 1, behalfamt takes the
                            // allbehalfamt column; in every other case it takes behalfamt. For
                            // example, another rentid with tagDSOrDocno 0 uses behalfamt.
                            if (StringUtil.isSame(mUser.rentid, "93258")) {
                                infoModle.behalfamt = dtPack.get(j).get("allbehalfamt") != null ? dtPack.get(j).get("allbehalfamt").toString() : "";
                            } else {
                                if (tagDSOrDocno == 1) {
                                    infoModle.behalfamt = dtPack.get(j).get("allbehalfamt") != null ? dtPack.get(j).get("allbehalfamt").toString() : "";
                                } else {
                                    infoModle.behalfamt = dtPack.get(j).get("behalfamt") != null ? dtPack.get(j).get("behalfamt").toString() : "";
                                }
                            }
                            infoModle.amt = dtPack.get(j).get("amt") != null ? dtPack.get(j).get("amt").toString() : "";
                            infoModle.deliver_typename = dtPack.get(j).get("deliver_typename") != null ? dtPack.get(j).get("deliver_typename").toString() : "";
                            infoModle.behalfcusdelgoods = dtPack.get(j).get("behalfcusdelgoods") != null ? dtPack.get(j).get("behalfcusdelgoods").toString() : "";
                        }
                    }
                }
            }
            // Runs whether or not dtPack had rows, and passes every row with the users flags, not
            // only the rows updated above.
            BillsAndWifiPrintConnUpdateUtils.getInstence().setPrintXB(infoModles, users, isShowDialog);
        }
        
        @Override
        public void onResponseFailed(String result) {
            // After a failure the rows are still sent to setPrintXB, carrying whatever field
            // values they already had.
            ReturnValue bean = GsonUtil.getPerson(result, ReturnValue.class);
            if (bean != null) {
                ToastUtil.showToast(bean.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            BillsAndWifiPrintConnUpdateUtils.getInstence().setPrintXB(infoModles, users, isShowDialog);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from request 888: a non-empty "mac" extra, with "mac_xid" and "remark", is passed
        // to setPCMac; an empty mac changes nothing.
        if (requestCode == 888 && resultCode == RESULT_OK && data != null) {
            String mac = data.getStringExtra("mac");
            String mac_id = data.getStringExtra("mac_xid");
            String remark = data.getStringExtra("remark");
            if (!StringUtil.isEmpty(mac)) {
                BillsAndWifiPrintConnUpdateUtils.getInstence().setPCMac(mac,
                        mac_id, remark);
            }
        } else if (requestCode == 889 && resultCode == RESULT_OK && data != null) {
            // Result from request 889 sets the print style through setPCStyle, while request 890
            // below passes the same two extras to setPCStyleDocno.
            String rdlcid = data.getStringExtra("rdlcid");
            String rdlcName = data.getStringExtra("rdlcName");
            BillsAndWifiPrintConnUpdateUtils.getInstence().setPCStyle(rdlcid, rdlcName);
        } else if (requestCode == 890 && resultCode == RESULT_OK && data != null) {
            String rdlcid = data.getStringExtra("rdlcid");
            String rdlcName = data.getStringExtra("rdlcName");
            BillsAndWifiPrintConnUpdateUtils.getInstence().setPCStyleDocno(rdlcid, rdlcName);
        }
    }
}
