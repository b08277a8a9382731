/*
 * Shows a checkable list of Produce items for barcode printing and hands the chosen items to the
 * shared BillsAndWifiPrintConnUpdateUtils singleton, which this activity registers with and
 * forwards lifecycle and activity results to. The list comes from the launching Intent or from
 * ListInfoDetails, and may then be filtered and given print counts from task lists held in the
 * AppContext singleton. Picking a customer sends every listed product to the server and writes the
 * returned code, name, drawing number, spec and feature codes into the same Produce objects the
 * adapter shows. Several AppContext keys carry state between screens: customer id and name, the
 * two print-selection flags, and the task lists.
 */
package com.synetec.handscannerupdate.basis.prints;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.mymodle.ListInfoDetails;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.urgent.bean.UrgentDisposeInfoBean;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * wifi打印界面
 */
public class WifiPrintsActivity extends BaseActivity implements View.OnClickListener, PrintsPartsSelcectAdapter.SelectedCallback {
    public static final int PRINT_SETTING = 6;
    /**
     * Intent extra key whose Serializable value is read in onCreate as the product list; when
     * absent, ListInfoDetails supplies the list instead.
     */
    public static final String DATA_KEY = "data";
    /**
     * Intent extra key; its string value is passed unchanged to the adapter's getTopPramt.
     */
    public static final String TYPE_PRINT = "TYPE_PRINT";
    /**
     * Intent extra key for a boolean passed to the adapter's setParamt, defaulting to false when
     * the extra is missing.
     */
    public static final String ISPRODIN = "ISPRODIN";
    private ListView lvParts;
    private CheckBox ckAll;
    private TextView tvSelectNumber;
    private PrintsPartsSelcectAdapter mAdapter;
    private TextView tvDataOrigin;
    public static final int PRINT_STYLE = 7;
    public static final String PRINT_DATA_KEY = "PRINT_DATA_KEY";
    /**
     * Shared with the adapter as the same instance, so the in-place edits made in onCreate and in
     * the server callback show up after notifyDataSetChanged without building a new adapter.
     */
    private ArrayList<Produce> mData;
    RelativeLayout rl_cus;
    /**
     * Snapshot taken from the adapter on each print click; it is not kept in sync with later
     * checkbox changes.
     */
    ArrayList<Produce> selectedData;
    TextView tv_cus;
    /**
     * Created in initView and used only to save the last printed selection under a key built from
     * the user id.
     */
    SharedPreferencesHelper sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_prints);
        // The Intent extra wins; ListInfoDetails is read only when the extra is null.
        mData = (ArrayList<Produce>) getIntent().getSerializableExtra(DATA_KEY);
        if (getIntent().getSerializableExtra(DATA_KEY)==null) {
            if (ListInfoDetails.getBeanProduces()!=null) {
                mData = (ArrayList<Produce>) ListInfoDetails.getBeanProduces();
            }
        }
        // For each product, every aogPrints entry with the same prodid and whid sets printNumber
        // from confirmqty and adds the product to produceTemps. Example: mData [A, B] with one
        // entry matching A gives mData [A]. A product matched by two entries is added twice, and
        // the later entry's quantity ends up on the shared object.
        if (AppContext.getInstance().get("aogPrints")!=null) {
            List<AOGMakeModle> list = (List<AOGMakeModle>) AppContext.getInstance().get("aogPrints");
            for (int k = 0; k < mData.size(); k++) {
                for (int j = 0; j < list.size(); j++) {
                    if (StringUtil.isSame(mData.get(k).prodid,list.get(j).prodid) && StringUtil.isSame(mData.get(k).whid,list.get(j).whid)){
                        mData.get(k).printNumber = MyIntegerUtils.parseInt(list.get(j).confirmqty);
                        produceTemps.add(mData.get(k));
                    }
                }
            }
            // When nothing matched, the list is kept whole rather than emptied.
            if (produceTemps.size()!=0) {
                mData.clear();
                mData.addAll(produceTemps);
            }
            // Only this aogPrints branch stamps every remaining item with barcodeUserName, or ""
            // when that key is unset.
            for (int k = 0; k < mData.size(); k++) {
                mData.get(k).任务员 = AppContext.getInstance().get("barcodeUserName")!=null?AppContext.getInstance().get("barcodeUserName").toString():"";
            }
        }else if (AppContext.getInstance().get("urgPrints")!=null) {
            List<UrgentDisposeInfoBean> list = (List<UrgentDisposeInfoBean>) AppContext.getInstance().get("urgPrints");
            for (int k = 0; k < mData.size(); k++) {
                for (int j = 0; j < list.size(); j++) {
                    if (StringUtil.isSame(mData.get(k).prodid,list.get(j).prodid) && StringUtil.isSame(mData.get(k).whid,list.get(j).whid)){
                        mData.get(k).printNumber = MyIntegerUtils.parseInt(list.get(j).taskqty);
                        produceTemps.add(mData.get(k));
                    }
                }
            }
            if (produceTemps.size()!=0) {
                mData.clear();
                mData.addAll(produceTemps);
            }
        }
        // Sets the default check state for each row. With isAOGAllPrint set, every row is
        // unchecked; with isAOGLastPrint set, rows keep whatever isSelected they arrived with;
        // otherwise every row is checked.
        for (int k = 0; k < mData.size(); k++) {
            if (AppContext.getInstance().get("isAOGAllPrint")!=null) {
                mData.get(k).isSelected = false;
            }else if (AppContext.getInstance().get("isAOGLastPrint")!=null) {
            }else {
                mData.get(k).isSelected = true;
            }
        }
        // The two flags are cleared once read, so the next opening of this screen checks every row
        // unless the caller sets a flag again. aogPrints and urgPrints are not cleared here.
        AppContext.getInstance().put("isAOGAllPrint", null);
        AppContext.getInstance().put("isAOGLastPrint", null);
        // Registers this activity with the print utility before any click can reach it.
        BillsAndWifiPrintConnUpdateUtils.getInstence().setBuleTooUtils(this);
        initView();
        mAdapter = new PrintsPartsSelcectAdapter(this, mData);
        mAdapter.setParamt(getIntent().getBooleanExtra(ISPRODIN,false));
        mAdapter.getTopPramt(getIntent().getStringExtra(TYPE_PRINT));
        lvParts.setAdapter(mAdapter);
        // The callback is attached after the adapter is set; from then on, selectedAll keeps the
        // checkbox and the count label in step with the adapter.
        mAdapter.setSelectedCallback(this);
    }
    /**
     * Field initializers run before onCreate, so this list already exists when onCreate fills it
     * with matched products.
     */
    List<Produce> produceTemps = new ArrayList<>();
    private void initView() {
        sp = new SharedPreferencesHelper(this);
        tvDataOrigin = (TextView) findViewById(R.id.tv_data_origin);
        ((TextView) findViewById(R.id.tv_title)).setText("配件条码打印");
        lvParts = (ListView) findViewById(R.id.lv_parts);
        ckAll = (CheckBox) findViewById(R.id.ck_all);
        tvSelectNumber = (TextView) findViewById(R.id.tv_select_number);
        findViewById(R.id.tv_print).setOnClickListener(this);
        findViewById(R.id.img_more).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.ck_all).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        rl_cus = (RelativeLayout) findViewById(R.id.rl_cus);
        tv_cus = (TextView) findViewById(R.id.tv_cus);
        // When a customer name is left over in AppContext from an earlier choice, it is shown
        // again and the part details are fetched at once with the stored AOGCusId, or "" when that
        // id is unset.
        if (!StringUtil.isEmpty(AppContext.getInstance().get("AOGCusName")!=null?AppContext.getInstance().get("AOGCusName").toString():"")) {
            tv_cus.setText(AppContext.getInstance().get("AOGCusName")!=null?AppContext.getInstance().get("AOGCusName").toString():"");
            getProductsActionGetProductCustomerNum(AppContext.getInstance().get("AOGCusId")!=null?AppContext.getInstance().get("AOGCusId").toString():"");
        }
        rl_cus.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the print utility, which is a singleton and outlives this screen.
        BillsAndWifiPrintConnUpdateUtils.getInstence().onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the print utility release its dialog handling when this screen goes away.
        BillsAndWifiPrintConnUpdateUtils.getInstence().onDestroyDialogHandle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_more: {
                // The popup's selection callback is empty, so any choice is handled entirely
                // inside the utility.
                BillsAndWifiPrintConnUpdateUtils.getInstence().showPop(v, 1,new BillsAndWifiPrintConnUpdateUtils.IPopSucess() {
                    @Override
                    public void select(int tag) {
                    }
                });
                break;
            }
            case R.id.rl_cus:
                // Opens the base class's customer search dialog with the current name. Clearing or
                // finding no value resets AOGCusId only, leaving AOGCusName and the shown name as
                // they were.
                this.showCustomDialog(0, tv_cus.getText().toString(), 0 , new HandleFullDialogItemClickEvent() {
                    @Override
                    public void setValue(String carStr) {
                        if (mfuzzyQueryDialog != null) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        AppContext.getInstance().put("AOGCusId", "");
                    }
                    @Override
                    public void noValueListenener() {
                        if (mfuzzyQueryDialog != null) {
                            mfuzzyQueryDialog.dismiss();
                        }
                        AppContext.getInstance().put("AOGCusId", "");
                    }

                    @Override
                    public void itemclick(int posiontion) {
                        // mListSearch holds the dialog's search rows. The chosen id and name are
                        // saved in AppContext so a later opening of this screen restores them in
                        // initView.
                        Map<String, Object> item = mListSearch.get(posiontion);
                        String customerid = StringUtil.getMapValue(item, "customerid");
                        String myname = StringUtil.getMapValue(item, "myname");
                        AppContext.getInstance().put("AOGCusId", customerid);
                        AppContext.getInstance().put("AOGCusName", myname);
                        getProductsActionGetProductCustomerNum(customerid);
                        tv_cus.setText(myname);
                        if (mfuzzyQueryDialog != null) {
                            mfuzzyQueryDialog.dismiss();
                        }
                    }
                });
                break;
            case R.id.img_more:{
                selectedData = mAdapter.getSelectData();
                // Same selection as tv_print, but with the flag true instead of false.
                BillsAndWifiPrintConnUpdateUtils.getInstence().setPrintProd(selectedData, true);
                break;
            }
            case R.id.tv_print:{
                selectedData = mAdapter.getSelectData();
                BillsAndWifiPrintConnUpdateUtils.getInstence().setPrintProd(selectedData, false);

                // Collects the rows whose isSelected is true, in list order, and saves them as
                // Gson JSON under userid + "isAOGLastPrint". Each click overwrites the previous
                // entry for that user.
                List<Produce> list = new ArrayList<>();
                for (int k = 0; k < mData.size(); k++) {
                    if (mData.get(k).isSelected) {
                        list.add(mData.get(k));
                    }
                }
                Gson gson = new Gson();
                String json = gson.toJson(list);
                sp.putString(mUser.userid + "isAOGLastPrint", json);
                break;
            }
            case R.id.ck_all:
                // Pushes the checkbox state to every row through the adapter.
                if (ckAll.isChecked()) {
                    mAdapter.setSelect(true);
                } else {
                    mAdapter.setSelect(false);
                }
                break;
        }
    }

    /**
     * Shows the loading dialog, which either callback dismisses. Every row is sent, checked or
     * not, as a fastjson array of prodId/whId pairs, for example [{"prodId":"p1","whId":"w1"}],
     * together with the customer id and the user's rentid.
     */
    protected void getProductsActionGetProductCustomerNum(String customerid) {
        this.showLoadDialog();
        Paramats paramats = new Paramats("ProductsAction.GetProductCustomerNum", this.mUser.rentid);
        paramats.setParameter("customerId", customerid);
        List<Map<String, String>> list = new ArrayList<>();
        for (int k = 0; k < mData.size(); k++) {
            Map<String, String> values = new HashMap<>();
            values.put("prodId",mData.get(k).prodid);
            values.put("whId",mData.get(k).whid);
            list.add(values);
        }

        paramats.setParameter("prodList",JSON.toJSONString(list));
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetProductsActionGetProductCustomerNum(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Handles the reply to GetProductCustomerNum, writing the returned fields back into mData on
     * success or showing a toast on failure.
     */
    private class GetProductsActionGetProductCustomerNum extends DefaultHttpCallback {
        public GetProductsActionGetProductCustomerNum(final Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            dismissLoadDialog();
            // Parses the reply with the Gson-based helper. A null result or a missing "table"
            // leaves mData untouched, but the list is still refreshed.
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (null != person) {
                List<Map<String, Object>> table = person.getDataTableFieldValue("table");
                if (table != null) {
                    // Matches each row to table rows by whid and prodid, turning null values into
                    // "". A match copies code into prodcode, code and two detailMaps keys, name
                    // into prodname and name, and drawingno into three fields, so the layouts that
                    // read different field names all see the same value. Rows without a match keep
                    // their old values.
                    for (int k = 0; k < mData.size(); k++) {
                        for (int j = 0; j < table.size(); j++) {
                            if (StringUtil.isSame(mData.get(k).whid,table.get(j).get("whid")!=null?table.get(j).get("whid").toString():"") && StringUtil.isSame(mData.get(k).prodid,table.get(j).get("prodid")!=null?table.get(j).get("prodid").toString():"")){
                                mData.get(k).prodcode = table.get(j).get("code")!=null?table.get(j).get("code").toString():"";
                                mData.get(k).prodname = table.get(j).get("name")!=null?table.get(j).get("name").toString():"";
                                mData.get(k).code = table.get(j).get("code")!=null?table.get(j).get("code").toString():"";
                                mData.get(k).name = table.get(j).get("name")!=null?table.get(j).get("name").toString():"";
                                mData.get(k).drawingno = table.get(j).get("drawingno")!=null?table.get(j).get("drawingno").toString():"";
                                mData.get(k).drowingno = table.get(j).get("drawingno")!=null?table.get(j).get("drawingno").toString():"";
                                mData.get(k).图号 = table.get(j).get("drawingno")!=null?table.get(j).get("drawingno").toString():"";
                                mData.get(k).spec = table.get(j).get("spec")!=null?table.get(j).get("spec").toString():"";
                                mData.get(k).featurecodes = table.get(j).get("featurecodes")!=null?table.get(j).get("featurecodes").toString():"";
                                mData.get(k).detailMaps.put("配件编码",table.get(j).get("code")!=null?table.get(j).get("code").toString():"");
                                mData.get(k).detailMaps.put("prodcode",table.get(j).get("code")!=null?table.get(j).get("code").toString():"");
                                mData.get(k).detailMaps.put("配件名称",table.get(j).get("name")!=null?table.get(j).get("name").toString():"");
                                mData.get(k).detailMaps.put("图号",table.get(j).get("drawingno")!=null?table.get(j).get("drawingno").toString():"");
                                mData.get(k).detailMaps.put("规格",table.get(j).get("spec")!=null?table.get(j).get("spec").toString():"");
                                mData.get(k).detailMaps.put("特征码",table.get(j).get("featurecodes")!=null?table.get(j).get("featurecodes").toString():"");
                                mData.get(k).detailMaps.put("featurecodes",table.get(j).get("featurecodes")!=null?table.get(j).get("featurecodes").toString():"");
                            }

                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }


        @Override
        public void onResponseFailed(String result) {
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            dismissLoadDialog();
            if (null != person) {
                // Shows the server's Message when the body parses, otherwise the generic
                // server_error string.
                ToastUtil.showToast(WifiPrintsActivity.this, person.Message);
            } else {
                ToastUtil.showToast(WifiPrintsActivity.this, getString(R.string.server_error));
            }
        }

    }


    /**
     * 全选中
     *
     * @param selectAll 如果全选中,则为true;反选的时候就变成false了
     * @param select    已选中的数量
     */
    @Override
    public void selectedAll(boolean selectAll, int select) {
        // The selected count is put into the string resource by String.format and then rendered as
        // HTML, so the resource may carry markup.
        ckAll.setChecked(selectAll);
        tvSelectNumber.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_wifi_prints_select_number), String.valueOf(select))));
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 888 returns a printer address, xid and remark; these reach the utility only
        // when mac is non-empty.
        if (requestCode == 888 && resultCode == RESULT_OK && data!=null){
            String mac = data.getStringExtra("mac");
            String mac_xid = data.getStringExtra("mac_xid");
            String remark = data.getStringExtra("remark");
            if (!StringUtil.isEmpty(mac)){
                BillsAndWifiPrintConnUpdateUtils.getInstence().setPCMac(mac,mac_xid,remark);
            }
        }else if (requestCode == 891 && resultCode == RESULT_OK && data!=null){
            String rdlcId = data.getStringExtra("rdlcid");
            String rdlcName = data.getStringExtra("rdlcName");
            BillsAndWifiPrintConnUpdateUtils.getInstence().setPCStyleProd(rdlcId,rdlcName);
        }

    }



}
