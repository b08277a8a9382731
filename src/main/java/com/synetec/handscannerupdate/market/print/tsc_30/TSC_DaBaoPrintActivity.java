/*
 * Lists packing boxes, lets the user tick which ones to print, and sends their labels to a Wi-Fi
 * label printer through the TSC_30BillsAndWifiPrintConnUtils singleton. Box records in infoModles
 * come from the launching intent or ListInfoDetails, and users keeps one check flag for each
 * record at the same index. Printing a selection first fetches fresh print fields from the ERP
 * server, merges them into the matching records in the HTTP callback, and then picks a label
 * layout by the user's rentid. A reprint dialog prints numbered copies of the first record for a
 * typed box range instead.
 */
package com.synetec.handscannerupdate.market.print.tsc_30;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.DaBaoProceedUpdateActivity;
import com.synetec.handscannerupdate.mymodle.ListInfoDetails;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TSC_DaBaoPrintActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout rl_back, rl_search, rl_more, rl_scan;
    ListView listView;
    CheckBox ck_all;
    MyAdapter mAdapter;
    EditText et_keywords;
    TextView title, tv_dan;
    Button tv_qian;
    SharedPreferencesHelper sp;
    Dialog dialogHandle;
    /**
     * Not read anywhere in this class.
     */
    private final int maxSize = 3;
    /**
     * Box records shown in the list. Index i here pairs with index i in users, so both lists must
     * keep the same length and order.
     */
    ArrayList<PrintInfoModle> infoModles = new ArrayList<>();
    /**
     * Check flags parallel to infoModles. Its elements are DaBaoPrintActivity.User rather than the
     * nested User declared at the end of this class.
     */
    List<DaBaoPrintActivity.User> users = new ArrayList<DaBaoPrintActivity.User>();
    /**
     * Printer chosen in the WIFILIST_TSC preference. It is set by the print button or the reprint
     * dialog before any label is sent.
     */
    WifiPrintModle wifiPrintModle;
    String customerId;
    /**
     * Reused buffer for the comma-joined package ids. It is emptied at the start of every fetch.
     */
    StringBuffer strB = new StringBuffer();
    /**
     * Records actually handed to the printer: the checked rows on a normal print, or numbered
     * copies on a reprint. It is cleared before each fill.
     */
    ArrayList<PrintInfoModle> mListTemps = new ArrayList<>();
    /**
     * A value of 1 makes leaving this screen also finish DaBaoProceedUpdateActivity.activity.
     */
    int tag;
    /**
     * Chooses which amount field becomes behalfamt when server data is merged: 1 takes
     * allbehalfamt, any other value takes behalfamt.
     */
    public  int tagDSOrDocno;
    /**
     * Set to the newest instance in onCreate, so other code can reach this screen statically.
     */
    public static TSC_DaBaoPrintActivity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before any other setup, so the static reference exists even while the layout
        // is still being built.
        activity= this;
        setContentView(R.layout.activity_u_print);
        sp = new SharedPreferencesHelper(this);
        // The records come from the intent when it carries them; otherwise they are copied one by
        // one from the shared ListInfoDetails bean, casting each element.
        if (getIntent().hasExtra("printInfoModles")) {
            infoModles = (ArrayList<PrintInfoModle>) getIntent().getSerializableExtra("printInfoModles");
        }else{
            List list= ListInfoDetails.getBean();
            for (int i = 0; i <list.size() ; i++) {
                infoModles.add((PrintInfoModle) list.get(i));
            }
        }

        customerId = getIntent().getStringExtra("customerId");
        tag = getIntent().getIntExtra("tag", 0);
        // The extra is read as a string and parsed into an int, so a missing extra goes through
        // MyIntegerUtils.parseInt rather than getIntExtra.
        tagDSOrDocno= MyIntegerUtils.parseInt(this.getIntent().getStringExtra("tagDSOrDocno"));
        // Builds one flag for each record in the same order. A box starts ticked only when the
        // logged-in user created it or packed it. For example, two boxes where only the second has
        // packuserid equal to mUser.userid give flags [false, true].
        users.clear();
        for (int j = 0; j < infoModles.size(); j++) {
            DaBaoPrintActivity.User user = null;
            if (StringUtil.isSame(infoModles.get(j).creater, mUser.userid) || StringUtil.isSame(infoModles.get(j).packuserid, mUser.userid)) {
                user = new DaBaoPrintActivity.User(true);
            } else {
                user = new DaBaoPrintActivity.User(false);
            }
            users.add(user);
        }
        initView();
    }


    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        title = (TextView) findViewById(com.synetec.common.R.id.title);
        title.setText("TSC箱包打印");
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_search.setVisibility(View.VISIBLE);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        rl_more.setVisibility(View.GONE);
        ImageView img_more = (ImageView) findViewById(R.id.img_search);
        img_more.setImageResource(R.mipmap.gengduobai);
        rl_scan = (RelativeLayout) findViewById(R.id.rl_scan);
        et_keywords = (EditText) findViewById(R.id.et_keywords);
        listView = (ListView) findViewById(R.id.listView);
        ck_all = (CheckBox) findViewById(R.id.ck_all);
        // The header box starts checked whatever the row flags are. Row states come only from
        // users as set in onCreate.
        ck_all.setChecked(true);
        tv_dan = (TextView) findViewById(R.id.tv_dan);
        tv_qian = (Button) findViewById(R.id.tv_qian);
        // The reprint entry is shown, while the bills entry and the extra-dialog icon are hidden
        // below. Their click listeners are still attached.
        findViewById(R.id.tv_repairPack).setVisibility(View.VISIBLE);
        rl_back.setOnClickListener(this);
        rl_scan.setOnClickListener(this);
        tv_dan.setOnClickListener(this);
        tv_qian.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        rl_more.setOnClickListener(this);
        ck_all.setOnClickListener(this);
        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);
        findViewById(R.id.tv_bills).setOnClickListener(this);
        findViewById(R.id.tv_repairPack).setOnClickListener(this);
        findViewById(R.id.tv_bills).setVisibility(View.GONE);
        findViewById(R.id.img_moreDialog).setOnClickListener(this);
        findViewById(R.id.img_moreDialog).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Several ids share this one listener.
        switch (v.getId()) {
            case R.id.rl_back:
                // When launched with tag 1, the earlier update screen is closed too, so going back
                // skips over it.
                if (tag == 1) {
                    FinishSelectActivity.getInstance().finishActivity(DaBaoProceedUpdateActivity.activity);
                }
                finish();
                break;
            case R.id.rl_search:
                showPop(v);
                break;
            // This path fetches with isShowDialog true. The view is hidden in initView.
            case R.id.img_moreDialog:
                PackageActionGetPacksPrintInfo(true);
                break;
           case R.id.tv_repairPack:
                // The guard parses as (not null and empty) or null, so it stops for both a null
                // list and an empty list before the dialog opens.
                if(this.infoModles!=null&&this.infoModles.size()==0||this.infoModles==null){
                    ToastUtil.showToast("没有任何箱包信息，不能补打！");
                    return;
                }
                showTscMorePackDialog();
                break;
            case R.id.ck_all:
                // Copies the header box state onto every row flag. The redraw then makes each row
                // checkbox match.
                for (int i = 0; i < users.size(); i++) {
                    if (ck_all.isChecked()) {
                        users.get(i).isCheck = true;
                    } else {
                        users.get(i).isCheck = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_qian:
                boolean isSelect = false;
                // The saved printer list is JSON in preferences. When several entries have
                // isSelect set, the loop has no break, so the last one wins. An empty preference
                // string skips parsing and leaves isSelect false.
                if (!"".equals(sp.getString("WIFILIST_TSC"))) {
                    Gson gson = new Gson();
                    List<WifiPrintModle> oldmenList = gson.fromJson(sp.getString("WIFILIST_TSC"), new TypeToken<List<WifiPrintModle>>() {}.getType());
                    if (oldmenList != null && oldmenList.size() != 0) {
                        for (int j = 0; j < oldmenList.size(); j++) {
                            if (oldmenList.get(j).isSelect) {
                                wifiPrintModle = oldmenList.get(j);
                                isSelect = true;
                            }
                        }
                    }
                }
                if (!isSelect) {
                    ToastUtil.showToast("还未选择任何TSC打印机！");
                    return;
                }
                // Fetches server data for the ticked boxes with isShowDialog false. Printing
                // itself happens in the callback.
                PackageActionGetPacksPrintInfo(false);
                break;
        }
    }

    /**
     * 手机键
     */
    @Override
    public void onBackPressed() {
        // Mirrors the back button in the title bar, including closing the update screen when tag
        // is 1.
        super.onBackPressed();
        if (tag == 1) {
            FinishSelectActivity.getInstance().finishActivity(DaBaoProceedUpdateActivity.activity);
        }
        finish();
    }

    /**
     * 获取打印信息
     */
    public void  PackageActionGetPacksPrintInfo(boolean isShowDialog) {
        // Clears what the previous fetch left in the shared buffer before ids are appended again.
        strB.delete(0, strB.toString().length());
        // The loading dialog is shown before validation, so the empty-selection branch below must
        // dismiss it.
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.GetPacksPrintInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("customerId", customerId);
        // Joins the package ids of the ticked rows, each followed by a comma. Ticked ids p1 and p3
        // give "p1,p3,", keeping the trailing comma.
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).isCheck) {
                strB.append(infoModles.get(i).packageid + ",");
            }
        }
        if (StringUtil.isEmpty(strB)) {
            ToastUtil.showToast("还未选择任何箱包！");
            dismissLoadDialog();
            return;
        }
        paramats.setParameter("packAgeIds", strB.toString());
        // The request runs asynchronously. Merging and printing continue in the callback below,
        // which reads infoModles, users and wifiPrintModle when the reply arrives.
        new ApiCaller2(new PackageActionGetPacksPrintInfo(this,isShowDialog )).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * 获取打印信息
     */
    private class PackageActionGetPacksPrintInfo extends DefaultHttpCallback {
         /**
          * Stored from the constructor but not read by either callback method.
          */
         boolean isShowDialog;

        public PackageActionGetPacksPrintInfo(Context context,boolean isShowDialog) {
            super(context);
            this.isShowDialog= isShowDialog;
        }

        @Override
        public void onResponseSuccess(String result) {
            TSC_DaBaoPrintActivity.this.dismissLoadDialog();
            ReturnValue myReturnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            // Rows of the dtPack table. Each row is a map of column names to values, and one row
            // is expected for each package id sent.
            List<Map<String, Object>> dtPack=myReturnValue.getDataTableFieldValue("dtPack");
            if(dtPack!=null&&dtPack.size()!=0){
                // For every record, every row is scanned. A row whose packageid equals the
                // record's id overwrites that record's print fields, so if two rows share an id
                // the later row wins. A missing packageid becomes "" and matches only an empty id.
                for (int j = 0; j <infoModles.size() ; j++) {
                    PrintInfoModle printInfoModle=infoModles.get(j);
                    for (int i = 0; i <dtPack.size() ; i++) {
                        String packageid= dtPack.get(i).get("packageid")!=null? dtPack.get(i).get("packageid").toString():"";
                        if(StringUtil.isSame(packageid,infoModles.get(j).packageid)){
                            // Sender name and phone come from the logged-in user, not from the
                            // server row.
                            printInfoModle.userName= mUser.username;
                            printInfoModle.mobile= mUser.mobile;
                            // Each column is copied as a string, and a missing or null column
                            // becomes "" rather than null.
                            printInfoModle.adress= dtPack.get(i).get("customeraddr")!=null?dtPack.get(i).get("customeraddr").toString():"";
                            printInfoModle.wuLiuName= dtPack.get(i).get("logisticsname")!=null?dtPack.get(i).get("logisticsname").toString():"";
                            printInfoModle.wuLiuPhone =  dtPack.get(i).get("logisticsphone")!=null?dtPack.get(i).get("logisticsphone").toString():"";
                            printInfoModle.docRemarks = dtPack.get(i).get("docremarks")!=null?dtPack.get(i).get("docremarks").toString():"";
                            printInfoModle.prod_details = dtPack.get(i).get("prod_details")!=null?dtPack.get(i).get("prod_details").toString():"";
                            printInfoModle.mpaymentname = dtPack.get(i).get("mpaymentname")!=null?dtPack.get(i).get("mpaymentname").toString():"";
                            printInfoModle.salemanname = dtPack.get(i).get("salemanname")!=null?dtPack.get(i).get("salemanname").toString():"";
                            printInfoModle.salemobile = dtPack.get(i).get("salemobile")!=null?dtPack.get(i).get("salemobile").toString():"";
                            printInfoModle.receiver = dtPack.get(i).get("receiver")!=null?dtPack.get(i).get("receiver").toString():"";
                            printInfoModle.receivemobile = dtPack.get(i).get("receivemobile")!=null?dtPack.get(i).get("receivemobile").toString():"";
                            printInfoModle.logisticareaname= dtPack.get(i).get("logisticareaname")!=null?dtPack.get(i).get("logisticareaname").toString():"";
                            printInfoModle.deliveryareaname= dtPack.get(i).get("deliveryareaname")!=null?dtPack.get(i).get("deliveryareaname").toString():"";
                            printInfoModle.regionname= dtPack.get(i).get("regionname")!=null?dtPack.get(i).get("regionname").toString():"";
                            printInfoModle.packuserid=dtPack.get(i).get("packuserid")!=null?dtPack.get(i).get("packuserid").toString():"";
                            printInfoModle.packusername = dtPack.get(i).get("packusername")!=null?dtPack.get(i).get("packusername").toString():""; //打包人名称
                            printInfoModle.shortname = dtPack.get(i).get("shortname")!=null?dtPack.get(i).get("shortname").toString():""; //台签名称

                            printInfoModle.creater = dtPack.get(i).get("creater")!=null?dtPack.get(i).get("creater").toString():""; //补打人id
                            printInfoModle.creatername = dtPack.get(i).get("creatername")!=null?dtPack.get(i).get("creatername").toString():"";//補打人姓名、
                            printInfoModle.refbillcodes= dtPack.get(i).get("refbillcodes")!=null?dtPack.get(i).get("refbillcodes").toString():"";//转出单据

                            printInfoModle.customerpackagerownumber= dtPack.get(i).get("customerpackagerownumber")!=null?dtPack.get(i).get("customerpackagerownumber").toString():"";//总柜数

                            printInfoModle.allBehalfamtReq = dtPack.get(i).get("allbehalfamt")!=null?dtPack.get(i).get("allbehalfamt").toString():"";//总代收金额

                            printInfoModle.freightinstructions = dtPack.get(i).get("freightinstructions")!=null?dtPack.get(i).get("freightinstructions").toString():"";//运费说明

                            printInfoModle.logisticsAddr = dtPack.get(i).get("logisticsaddr")!=null?dtPack.get(i).get("logisticsaddr").toString():"";//物流地址

                            // Customer name fields are replaced only when packcustname is present.
                            // Otherwise the values the record arrived with stay.
                            if(dtPack.get(i).get("packcustname")!=null){
                                printInfoModle. keName =dtPack.get(i).get("packcustname")!=null?dtPack.get(i).get("packcustname").toString():"";
                                printInfoModle.customername =dtPack.get(i).get("packcustname")!=null?dtPack.get(i).get("packcustname").toString():"";
                            }
                            // Remark is cleared on every matched record.
                            printInfoModle.remark = "";
                            // One specific rentid always prints the total collected amount.
                            // Otherwise tagDSOrDocno decides. For example, allbehalfamt "50" and
                            // behalfamt "20" give behalfamt "50" when tagDSOrDocno is 1 and "20"
                            // otherwise.
                            if(StringUtil.isSame(mUser.rentid,"93258")){
                                printInfoModle.behalfamt = dtPack.get(i).get("allbehalfamt")!=null?dtPack.get(i).get("allbehalfamt").toString():"";//代收金额
                            }else{
                                if(tagDSOrDocno==1){
                                    printInfoModle.behalfamt = dtPack.get(i).get("allbehalfamt")!=null?dtPack.get(i).get("allbehalfamt").toString():"";//代收金额
                                }else{
                                    printInfoModle.behalfamt = dtPack.get(i).get("behalfamt")!=null?dtPack.get(i).get("behalfamt").toString():"";//代收金额
                                }
                            }
                            printInfoModle.amt = dtPack.get(i).get("amt")!=null?dtPack.get(i).get("amt").toString():""; //运费

                            printInfoModle.deliver_typename= dtPack.get(i).get("deliver_typename")!=null? dtPack.get(i).get("deliver_typename").toString():""; //运送方式

                            printInfoModle.behalfcusdelgoods= dtPack.get(i).get("behalfcusdelgoods")!=null? dtPack.get(i).get("behalfcusdelgoods").toString():"";  // 客户代发货

                        }
                    }

                }
            }

            // Checked after the merge, so records are updated even when printing stops here. If
            // dtPack was empty, printing still goes ahead with the fields the records already
            // held.
            if (wifiPrintModle == null) {
                ToastUtil.showToast("获取打印机模型出错，请联系开发攻城狮！");
                return;
            }
            if(StringUtil.isEmpty(wifiPrintModle.fontName)){
                ToastUtil.showToast("打印机的字形名称没添加哦！");
                return;
            }
            // Collected after the merge from the same record objects, so the labels carry the
            // merged fields.
            mListTemps.clear();
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).isCheck) {
                    mListTemps.add(infoModles.get(i));
                }
            }
            // The layout is chosen by rentid: two specific tenants get fixed-size label methods
            // called with 80x60 and 100x100, and all others get the generic layout. The count
            // passed is the number of ticked rows as a string, such as "3".
            if(StringUtil.isSame(mUser.rentid , "50149")){
                // The activity is handed to the singleton before each send.
                TSC_30BillsAndWifiPrintConnUtils.getInstance().getContext(TSC_DaBaoPrintActivity.this);
                TSC_30BillsAndWifiPrintConnUtils.getInstance().sendLabel_8_6_HL(80,60,wifiPrintModle, mListTemps.size()+"",mListTemps);
            }else if(StringUtil.isSame(mUser.rentid , "40973")){
                TSC_30BillsAndWifiPrintConnUtils.getInstance().getContext(TSC_DaBaoPrintActivity.this);
                TSC_30BillsAndWifiPrintConnUtils.getInstance().sendLabel_10_10_HB(100,100,wifiPrintModle, mListTemps.size()+"",mListTemps);
            }else {
                TSC_30BillsAndWifiPrintConnUtils.getInstance().getContext(TSC_DaBaoPrintActivity.this);
                TSC_30BillsAndWifiPrintConnUtils.getInstance().printWifiPackInfo(wifiPrintModle, mListTemps.size() + "", mListTemps);
            }

        }

        @Override
        public void onResponseFailed(String result) {
            // Shows the server's Message when the body parses, otherwise the generic server error
            // text.
            ReturnValue myReturnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (myReturnValue != null) {
                ToastUtil.showToast(myReturnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            TSC_DaBaoPrintActivity.this.dismissLoadDialog();
            // Even after a failed fetch, the ticked records are gathered and sent to the generic
            // layout with the fields they already hold. The printer and font checks of the success
            // path are skipped, and the rentid layout choice is not made.
            mListTemps.clear();
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).isCheck) {
                    mListTemps.add(infoModles.get(i));
                }
            }
            TSC_30BillsAndWifiPrintConnUtils.getInstance().getContext(TSC_DaBaoPrintActivity.this);
            TSC_30BillsAndWifiPrintConnUtils.getInstance().printWifiPackInfo(wifiPrintModle, mListTemps.size()+"",mListTemps);
        }

    }

    /**弹窗*/
    public void showPop(View view) {
        // Menu anchored under the tapped view, half the screen wide and as tall as its content.
        // Only the printer settings entry stays visible.
        View contentView = LayoutInflater.from(this).inflate(R.layout.ppw_add_produce, null);
        final PopupWindow popWindow = new PopupWindow(contentView, CommonUtil.getScreenWidth(getApplicationContext()) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tv_chain_get = (TextView) contentView.findViewById(R.id.tv_chain_get);
        TextView tv_shougong_add = (TextView) contentView.findViewById(R.id.tv_shougong_add);
        tv_chain_get.setText("条码打印机设置");
        tv_shougong_add.setText("条码打印样式设置");
        tv_shougong_add.setVisibility(View.GONE);
        popWindow.setTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup, together
        // with setOutsideTouchable.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.showAsDropDown(view);

        tv_chain_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TSC_DaBaoPrintActivity.this, TSCPrintDeviceActivity.class);
                // Opens the printer settings screen with request code 105. No result handler for
                // it appears in this class.
                startActivityForResult(intent, 105);

            }
        });

    }


    /**
     * 补打弹窗
     */

    public void showTscMorePackDialog(){
        final  Dialog dialogMorePack = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tscmorepack, null);
        dialogMorePack.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMorePack.setContentView(view);
        dialogMorePack.show();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialogMorePack.getWindow().getAttributes();
        // The width is set to 90% of the display after show(), once the window exists, so the new
        // attributes apply to the visible dialog.
        params.width = (int) (d.getWidth() * 0.9);
        dialogMorePack.getWindow().setAttributes(params);
        // The dialog cannot be cancelled with back or an outside tap. Only the X, the cancel
        // button or a completed OK closes it.
        dialogMorePack.setCancelable(false);
        ImageView img_x =(ImageView)view.findViewById(R.id.img_x);
        // The three fields hold the total box count, the first box number and the last box number
        // of the range to reprint.
        final EditText et_allPack =(EditText)view.findViewById(R.id.et_allPack);
        final EditText et_inPack =(EditText)view.findViewById(R.id.et_inPack);
        final EditText et_toPack =(EditText)view.findViewById(R.id.et_toPack);
        TextView tv_cancle =(TextView)view.findViewById(R.id.tv_cancle);
        TextView tv_ok =(TextView)view.findViewById(R.id.tv_ok);

        KeyBoardUtil.showSoftInputDelay(et_allPack);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialogMorePack != null && dialogMorePack.isShowing() && !TSC_DaBaoPrintActivity.this.isFinishing()) {
                    dialogMorePack.dismiss();
                }
            }
        });
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogMorePack != null && dialogMorePack.isShowing() && !TSC_DaBaoPrintActivity.this.isFinishing()) {
                    dialogMorePack.dismiss();
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every value must be positive. For example, an empty or zero field is rejected
                // here.
                if(MyIntegerUtils.parseDouble(et_allPack.getText().toString())<=0||MyIntegerUtils.parseDouble(et_inPack.getText().toString())<=0||MyIntegerUtils.parseDouble(et_toPack.getText().toString())<=0	){
                    ToastUtil.showToast("箱包数不能小于等于0！");
                    return;
                }

                // Neither end of the range may exceed the total. With total 10, a range of 3 to 12
                // is rejected.
                if(MyIntegerUtils.parseDouble(et_inPack.getText().toString())>MyIntegerUtils.parseDouble(et_allPack.getText().toString())||MyIntegerUtils.parseDouble(et_toPack.getText().toString())>MyIntegerUtils.parseDouble(et_allPack.getText().toString())	){
                    ToastUtil.showToast("分配的箱数不能超过总箱数！");
                    return;
                }

                // The start must not be after the end, so 5 to 3 is rejected while 3 to 3 prints
                // one label.
                if(MyIntegerUtils.parseDouble(et_inPack.getText().toString())>MyIntegerUtils.parseDouble(et_toPack.getText().toString())){
                    ToastUtil.showToast("前面分配的箱包不能超过后面分配的箱包！");
                    return;
                }
                // Records the reprint event under the same name in two analytics services before
                // the labels are built.
                MobclickAgent.onEvent(TSC_DaBaoPrintActivity.this, "pack_tsc_replenish", UmengparameterUtils.setParameter());
                StatService.onEvent(TSC_DaBaoPrintActivity.this, "pack_tsc_replenish", "pack_tsc_replenish", 1, UmengparameterUtils.setParameter());
                mListTemps.clear();
                // Builds one label for each box number in the range, inclusive. Each one is a copy
                // of the first record made by a fastjson to Gson round trip, so setting xiangHao
                // does not change the shared record. Total 10 with range 3 to 5 yields three
                // copies numbered "3", "4" and "5".
                if(infoModles!=null&&infoModles.size()!=0){
                    int xiangHao =MyIntegerUtils.parseInt(et_inPack.getText().toString());
                    while (xiangHao>=MyIntegerUtils.parseInt(et_inPack.getText().toString())&&xiangHao<=MyIntegerUtils.parseInt(et_toPack.getText().toString())){
                        PrintInfoModle printInfoModle = GsonUtil.getPerson(JSON.toJSONString(infoModles.get(0)), PrintInfoModle.class);
                        printInfoModle.xiangHao = xiangHao+"";
                        xiangHao++;
                        mListTemps.add(printInfoModle);
                    }
                }
                // The printer is chosen as on the print button. The last entry marked as selected
                // wins.
                boolean isSelect = false;
                if (!"".equals(sp.getString("WIFILIST_TSC"))) {
                    Gson gson = new Gson();

                    List<WifiPrintModle> oldmenList = gson.fromJson(sp.getString("WIFILIST_TSC"), new TypeToken<List<WifiPrintModle>>() {}.getType());
                    if (oldmenList != null && oldmenList.size() != 0) {
                        for (int j = 0; j < oldmenList.size(); j++) {
                            if (oldmenList.get(j).isSelect) {
                                wifiPrintModle = oldmenList.get(j);
                                isSelect = true;
                            }
                        }
                    }
                }

                // Each early return leaves the dialog open so the user can fix the setup and press
                // OK again.
                if (!isSelect) {
                    ToastUtil.showToast("还未选择任何TSC打印机！");
                    return;
                }
                if (wifiPrintModle == null) {
                    ToastUtil.showToast("获取打印机模型出错，请联系开发攻城狮！");
                    return;
                }
                if(StringUtil.isEmpty(wifiPrintModle.fontName)){
                    ToastUtil.showToast("打印机的字形名称没添加哦！");
                    return;
                }else if(StringUtil.isSame(mUser.rentid , "50149")){
                    TSC_30BillsAndWifiPrintConnUtils.getInstance().getContext(TSC_DaBaoPrintActivity.this);
                    TSC_30BillsAndWifiPrintConnUtils.getInstance().sendLabel_8_6_HL(80,60,wifiPrintModle, mListTemps.size()+"",mListTemps);
                }else if(StringUtil.isSame(mUser.rentid , "40973")){
                    TSC_30BillsAndWifiPrintConnUtils.getInstance().getContext(TSC_DaBaoPrintActivity.this);
                    TSC_30BillsAndWifiPrintConnUtils.getInstance().sendLabel_10_10_HB(100,100,wifiPrintModle, mListTemps.size()+"",mListTemps);
                } else {
                    TSC_30BillsAndWifiPrintConnUtils.getInstance().getContext(TSC_DaBaoPrintActivity.this);
                    TSC_30BillsAndWifiPrintConnUtils.getInstance().printWifiPackInfo(wifiPrintModle, et_allPack.getText().toString(), mListTemps);
                }

                // The dialog closes only after the labels have been sent.
                if (dialogMorePack != null && dialogMorePack.isShowing() && !TSC_DaBaoPrintActivity.this.isFinishing()) {
                    dialogMorePack.dismiss();
                }


            }
        });

    }




    /**
     * adapter
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows follow infoModles, and each row reads its flag from users at the same position.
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
            // Reuses the ViewHolder stored in the tag of a recycled row, so views are looked up
            // only when a row is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(TSC_DaBaoPrintActivity.this).inflate(R.layout.item_u_print, null);
                holder.ck_only = (CheckBox) convertView.findViewById(R.id.ck_only);
                holder.tv_xiangName = (TextView) convertView.findViewById(R.id.tv_xiangName);
                holder.tv_keName = (TextView) convertView.findViewById(R.id.tv_keName);

                holder.tv_haoNums = (TextView) convertView.findViewById(R.id.tv_haoNums);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is attached again on every bind so it captures the current position. It
            // only flips the stored flag, because the checkbox has already toggled its own
            // display, and it leaves the header box unchanged.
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
            // Shows the customer name and quantity on one line, separated by four spaces.
            holder.tv_keName.setText(infoModles.get(position).keName+"    "+infoModles.get(position).qty);
            holder.tv_haoNums.setText(infoModles.get(position).xiangHao);
            // Restoring the checked state from users is needed because recycled rows keep the
            // previous row's state.
            holder.ck_only.setChecked(users.get(position).isCheck);
            return convertView;
        }

    }


    class ViewHolder {
        CheckBox ck_only;
        TextView tv_xiangName, tv_keName, tv_haoNums;
    }


    /**
     * Holds one checked flag.
     */
    public static class User {
        public boolean isCheck;

        public User(boolean isCheck) {
            this.isCheck = isCheck;
        }

    }
}
