/*
 * Shows one shelf's stored products and lets the user change what sits on it. The shelf comes in
 * as the intent extra "huojiaModel". Its name and warehouse drive every list reload through
 * ShelfSearchInfo. Parts are put on the shelf by hardware scan, camera scan or typed code through
 * updateProductShelf. Per-product dialogs send a stock count, a multi-shelf balance or a move to
 * another shelf, and each success reloads the list. Dialog fields opened here are read later by
 * onActivityResult and the scan broadcast callback, so a dialog must be built before its scan
 * result arrives.
 */
package com.synetec.handscannerupdate.basis;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.adapt.HuojiaDetailAdapt;
import com.synetec.handscannerupdate.basis.model.CangkuModel;
import com.synetec.handscannerupdate.basis.model.HuojiaModel;
import com.synetec.handscannerupdate.basis.model.HuojiaPeijianModel;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.adapt.PDMultbitLvAdapter;
import com.synetec.handscannerupdate.warehouse.bean.PDMultbitBean;
import com.synetec.wms.task.mvp.YcInventoryCallback;
import com.synetec.wms.task.mvp.YcInventoryPresenter;
import com.synetec.wmshelper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every screen launched from here returns through onActivityResult, keyed by request code: 0 picks
 * a warehouse, 3 edits the shelf, 4 picks parts, 99 scans a part, 101 opens part details, 199 and
 * 399 scan shelf codes for the move and balance dialogs, and 299 runs the dynamic search.
 */
public class HuojiaXiangqingActivity extends BaseActivity implements View.OnClickListener {
    public static final String SKID_KEY = "skid";
    public static final String WHID_KEY = "whid";
    public static final String WHID_NAME_KEY = "whid_name";
    private ListView lvList;
    /**
     * Backing list owned by this activity and handed by reference to mHuojiaDetailAdapt. It is
     * refilled in place by GetStkShelfListener and never replaced, so the adapter keeps seeing the
     * same list.
     */
    private List<HuojiaPeijianModel> mList;
    /**
     * Holds the last row that GetStkShelfListener matched against the scanned code and moved to
     * the top of the list.
     */
    HuojiaPeijianModel huojiaPeijianModel;
    private HuojiaDetailAdapt mHuojiaDetailAdapt;
    private EditText et_huojiadetail_name;
    /**
     * Filled only from the warehouse picker result (request code 0), together with cangkuId and
     * cangkuName.
     */
    private CangkuModel cangkuModel;
    /**
     * The shelf being shown. It must arrive in the intent because onCreate reads its fields at
     * once. Its name is sent as the shelf name on every reload, and it is replaced by the edit
     * screen's result on request code 3.
     */
    private HuojiaModel mHuojiaModel;

    private String cangkuId;
    private String cangkuName;
    TextView title_sure;
    private TextView tv_huojiaxiangqing_xiugai;
    /**
     * Code field inside the add-parts dialog. It stays null until initAddPartDialog first runs.
     * Hardware scans and request 99 write into it, and the reload callback compares list rows
     * against its text.
     */
    private EditText scan_number;
    private TextView tv_huojiadetail_cangku;
    private Dialog loadingDialog;
    private AlertDialog alertDialog;

    private TextView tv_huojiadetail_count;
    private TextView tv_huojiadetail_count2;
    private LinearLayout ll_huojia_chakan;
    private LinearLayout ll_cunfangshangpin;
    /**
     * Built lazily on the first delete tap and reused on later taps, so its click handler captures
     * the activity state present at that moment.
     */
    private Dialog confirmDialog;
    private TextView tv_delete;

    /**
     * Source of the "YunCangPackingProcess" and "IsWarehouseMatchingRules" flags, which are
     * compared against "1" to switch request parameters and dialog layouts.
     */
    SharedPreferencesHelper sp;
    private View ll_parts_putaway;
    private View ll_parts_tag;
    private View ll_shelf_tag;

    /**
     * Set just before the part-selection screen is launched. onResume then reloads the list once
     * and clears the flag, so repeated resumes do not reload again.
     */
    private boolean needUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_huojia_xiangqing);
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        sp = new SharedPreferencesHelper(this);
        TextView title = (TextView) findViewById(com.synetec.common.R.id.title);
        title_sure = (TextView) findViewById(R.id.title_sure);
        title_sure.setVisibility(View.VISIBLE);
        // The same edit screen can be opened from this title action and from
        // tv_huojiaxiangqing_xiugai. Both use request code 3.
        title_sure.setText("修改");
        title_sure.setOnClickListener(this);
        title.setText("货架详情");
        ImageView iv = (ImageView) findViewById(R.id.img_search);
        iv.setVisibility(View.INVISIBLE);

        lvList = (ListView) findViewById(R.id.lv_list);
        mList = new ArrayList<>();
        ll_huojia_chakan = (LinearLayout) findViewById(R.id.ll_huojia_chakan);
        ll_cunfangshangpin = (LinearLayout) findViewById(R.id.ll_cunfangshangpin);
        ll_huojia_chakan.setOnClickListener(this);
        tv_huojiadetail_count = (TextView) findViewById(R.id.tv_huojiadetail_count);
        tv_huojiadetail_count2 = (TextView) findViewById(R.id.tv_huojiadetail_count2);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        tv_huojiaxiangqing_xiugai = (TextView) findViewById(R.id.tv_huojiaxiangqing_xiugai);
        tv_huojiaxiangqing_xiugai.setOnClickListener(this);

        // Nothing checks this extra for null. The next statement dereferences it, so every caller
        // must supply a HuojiaModel under "huojiaModel".
        mHuojiaModel = (HuojiaModel) getIntent().getSerializableExtra("huojiaModel");

        // The adapter also receives the shelf's store name and id, so rows can act on this shelf
        // without asking the activity.
        mHuojiaDetailAdapt = new HuojiaDetailAdapt(this, mList, mHuojiaModel.storename, mHuojiaModel.id);
        lvList.setAdapter(mHuojiaDetailAdapt);

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions at or past the list size are ignored, so only real product rows open
                // the details screen.
                if (i < mList.size()) {
                    HuojiaPeijianModel partsModel = mList.get(i);
                    Intent it = new Intent(HuojiaXiangqingActivity.this, PartsDetailsActivity.class);
                    it.putExtra("id", partsModel.prodid);
                    // Request 101 is handled before any data check in onActivityResult. Returning
                    // from details always reloads the shelf, whatever the result code.
                    startActivityForResult(it, 101);
                }
            }
        });
        findViewById(R.id.img_huojia_select).setOnClickListener(this);
        et_huojiadetail_name = (EditText) findViewById(R.id.et_huojiadetail_name);
        tv_huojiadetail_cangku = (TextView) findViewById(R.id.tv_huojiadetail_cangku);
        findViewById(R.id.ll_huojiadetail_cangku).setOnClickListener(this);
        et_huojiadetail_name.setText(mHuojiaModel.name);
        tv_huojiadetail_cangku.setText(mHuojiaModel.storename);

        // The first load starts here, before the action rows below get their listeners. The list
        // fills in asynchronously when GetStkShelfListener answers.
        ShelfSearchInfo(mHuojiaModel.name);

        ll_parts_putaway = (View) findViewById(R.id.ll_parts_putaway);
        ll_parts_tag = (View) findViewById(R.id.ll_parts_tag);
        ll_shelf_tag = (View) findViewById(R.id.ll_shelf_tag);
        ll_parts_putaway.setOnClickListener(this);
        ll_parts_tag.setOnClickListener(this);
        ll_shelf_tag.setOnClickListener(this);

        // Used only by the count dialog, for the branch where cloud packing and warehouse matching
        // are both on.
        ycInventoryPresenter = new YcInventoryPresenter(this);
    }

    YcInventoryPresenter ycInventoryPresenter;

    /**
     * Shared by the add-parts dialog and the balance dialog. Both are non-cancelable, so this is
     * the only BACK handling they get. A BACK event with repeat count 0 is consumed, and only
     * addPartsDialog is closed by it, so BACK leaves the balance dialog open.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
            // Repeated BACK events fall through to false. The dialogs are non-cancelable, so those
            // events do nothing either.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (addPartsDialog != null && addPartsDialog.isShowing() && !isFinishing()) {
                    addPartsDialog.dismiss();//界面回退则对话框消失
                }
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the null-data guard because the details screen may finish without
        // returning an intent. Any return from it reloads the list and closes the add-parts
        // dialog.
        if (requestCode == 101) {
            ShelfSearchInfo(mHuojiaModel.name);
            if (addPartsDialog != null && addPartsDialog.isShowing() && !isFinishing()) {
                addPartsDialog.dismiss();
            }
            return;
        }
        // Every branch below reads extras from data, so a result without an intent is dropped.
        if (data == null) return;
        if (requestCode == 0) {//选择仓库
            // The picker is expected to return a Serializable CangkuModel under "cangkuModel". The
            // new name is only shown here and is not sent by the calls in this class.
            cangkuModel = (CangkuModel) data.getSerializableExtra("cangkuModel");
            cangkuId = cangkuModel.id;
            cangkuName = cangkuModel.name;
            tv_huojiadetail_cangku.setText(cangkuName);
        } else if (requestCode == 3) {//修改结束
            // After an edit this screen closes at once. The edit screen's intent is passed back to
            // this screen's caller as it is, with RESULT_CANCELED as the result code.
            mHuojiaModel = (HuojiaModel) data.getSerializableExtra("mHuojiaModel");
            String name = data.getStringExtra("name");
            tv_huojiadetail_cangku.setText(mHuojiaModel.storename);
            et_huojiadetail_name.setText(name);
            setResult(RESULT_CANCELED, data);
            finish();
        } else if (requestCode == 4) {
            ShelfSearchInfo(mHuojiaModel.name);
            if (addPartsDialog != null && addPartsDialog.isShowing() && !isFinishing()) {
                addPartsDialog.dismiss();
            }
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            // Camera scan started from the add-parts dialog. The dialog must already exist here
            // because scan_number is written without a null check, and the code is then sent
            // straight away to be put on this shelf.
            String barcode = data.getStringExtra("productId");
            if (barcode != null) {
                scan_number.setText(barcode);
                updateProductShelf(barcode);
            } else {
                Toast.makeText(HuojiaXiangqingActivity.this, "未扫到任何的产品的信息", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 101 && (resultCode == 3 || requestCode == 11)) {
            ShelfSearchInfo(mHuojiaModel.name);
            if (addPartsDialog != null && addPartsDialog.isShowing() && !isFinishing()) {
                addPartsDialog.dismiss();
            }
        } else if (requestCode == 199 && resultCode == RESULT_OK) {
            String barcode = data.getStringExtra("productId");
            if (barcode != null) {
                if (barcode.toLowerCase().contains("http") && barcode.toLowerCase().contains("a=hj")) {
                    barcode = barcode.substring(barcode.indexOf("c=") + 2);
                    // A "&" at position 0 is left in place because the test is strictly greater
                    // than 0.
                    if (barcode.indexOf("&") > 0) {
                        barcode = barcode.substring(0, barcode.indexOf("&"));
                    }
                }
                // et_huojia exists only after initDialog, which is the only place this scan is
                // launched from.
                et_huojia.setText(barcode);
            }
        } else if (requestCode == 399 && resultCode == RESULT_OK) {
            // Same link trimming as request 199, but the code goes into the balance dialog's shelf
            // field. setBalanceData then adds it as a new row straight away.
            String barcode = data.getStringExtra("productId");
            if (barcode != null) {
                if (barcode.toLowerCase().contains("http") && barcode.toLowerCase().contains("a=hj")) {
                    barcode = barcode.substring(barcode.indexOf("c=") + 2);
                    if (barcode.indexOf("&") > 0) {
                        barcode = barcode.substring(0, barcode.indexOf("&"));
                    }
                }
                et_topSearchPriceBalance.setText(barcode);
                setBalanceData();
            }
        } else if (requestCode == 299 && resultCode == RESULT_OK) {
            // Result of the dynamic search opened from the add-parts dialog. The chosen models and
            // the filter map are forwarded unchanged to the part-selection list for this shelf.
            ArrayList dynamicModles = (ArrayList) data.getSerializableExtra("dynamicModles");
            Map<String, String> mapModle = (Map<String, String>) data.getSerializableExtra("mapModle");
            if (mHuojiaModel != null) {
                if (addPartsDialog != null && addPartsDialog.isShowing() && !isFinishing()) {
                    addPartsDialog.dismiss();
                }
                // Set before launching so that the reload in onResume runs when the user comes
                // back, including when the selection screen returns no data.
                needUpdate = true;
                Intent rIntent = new Intent(HuojiaXiangqingActivity.this, PartsSelectListActivity.class);
                rIntent.putExtra("whid", mHuojiaModel.whid);
                rIntent.putExtra("skid", mHuojiaModel.name);
                rIntent.putExtra("whid_name", mHuojiaModel.storename);

                rIntent.putExtra("dynamicModles", dynamicModles);
                rIntent.putExtra("map", (Serializable) mapModle);
                startActivityForResult(rIntent, 4);
            }
        }
    }

    /**
     * Reloads the shelf's product list. It shows the loading dialog, which GetStkShelfListener
     * dismisses on both success and failure, so every call must reach that listener.
     */
    private void ShelfSearchInfo(String name) {
        showLoadDialog();
        Paramats mParamats = new Paramats("StkShelfAction.GetStkShelfProduct", mUser.rentid);
        mParamats.setParameter("shelfname", name);
        // When the launching intent carries "huoHao", the warehouse filter is sent empty instead
        // of this shelf's warehouse.
        if (getIntent().hasExtra("huoHao")) {
            mParamats.setParameter("whid", "");
        } else {
            mParamats.setParameter("whid", StringUtil.subZeroAndDot(mHuojiaModel.whid));
        }
        // A missing preference is treated as "". Only the exact value "1" turns on isCentralCheck,
        // and any other value sends "0".
        String PackingProcess = sp.getString("YunCangPackingProcess") == null ? "" : sp.getString("YunCangPackingProcess").toString();
        if (StringUtil.isSame(PackingProcess, "1")) {
            mParamats.setParameter("isCentralCheck", "1");
        } else {
            mParamats.setParameter("isCentralCheck", "0");
        }

        new ApiCaller2(new GetStkShelfListener(this)).entrace(Constant.getErpUrl(this), mParamats, this, false);
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one with its own toast,
     * before anything is sent. The shelf code sent as stkid is the text of the name field, not
     * mHuojiaModel.name.
     */
    public void updateStkQty(String qty, String price, String prodid) {
        Paramats mParamats = new Paramats("StkShelfAction.UpdateStkQty", mUser.rentid);
        if (et_huojiadetail_name.getText().toString().equals("")) {
            ToastUtil.showToast("请补充货架号信息");
            return;
        }
        // These equals calls run on the arguments, so callers must pass "" rather than null for a
        // missing value.
        if (qty.equals("")) {
            ToastUtil.showToast("请补充实盘数信息");
            return;
        }
        if (price.equals("")) {
            ToastUtil.showToast("请补充实盘成本信息");
            return;
        }
        if (prodid.equals("")) {
            ToastUtil.showToast("商品id为空");
            return;
        }
        mParamats.setParameter("username", mUser.username);
        mParamats.setParameter("prodid", StringUtil.subZeroAndDot(prodid));
        mParamats.setParameter("whid", StringUtil.subZeroAndDot(mHuojiaModel.whid));
        mParamats.setParameter("qty", qty);
        mParamats.setParameter("price", price);
        mParamats.setParameter("stkid", et_huojiadetail_name.getText().toString());

        new ApiCaller2(new UpdateStkQtyListener(this)).entrace(Constant.getErpUrl(this), mParamats, this, false);
    }

    /**
     * Shows the server message and reloads the list on success. On failure only the message is
     * shown.
     */
    private class UpdateStkQtyListener extends DefaultHttpCallback {
        public UpdateStkQtyListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            LogFactory.createLog().i(result);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(returnValue.Message);
            ShelfSearchInfo(mHuojiaModel.name);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            ToastUtil.showToast(returnValue.Message);
        }
    }

    /**
     * One handler serves the activity's own views and views inside the add-parts dialog, which
     * registers `this` for its buttons. Dialog ids therefore only fire once that dialog has been
     * built.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_parts_putaway:
                // The add-parts dialog needs mHuojiaModel because its scans are sent to this
                // shelf's name and warehouse.
                if (mHuojiaModel != null) {
                    initAddPartDialog();
                }
                break;
            case R.id.iv_search_parts_number:
                Intent it = new Intent(HuojiaXiangqingActivity.this, MipcaActivityCapture.class);
                // This extra is passed to the capture screen. Its result comes back as request 99
                // with the code under "productId".
                it.putExtra("addepcdata", 1);
                startActivityForResult(it, 99);
                break;


            case R.id.ll_huojia_chakan:
                // Hides the collapsed header and shows the product section. GetStkShelfListener
                // also shows the section when the row count is not "0".
                ll_huojia_chakan.setVisibility(View.GONE);
                ll_cunfangshangpin.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_huojiaxiangqing_xiugai:
                Intent intent = new Intent(HuojiaXiangqingActivity.this, HuojiaXiugaiActivity.class);
                intent.putExtra("mHuojiaModel", mHuojiaModel);
                startActivityForResult(intent, 3);
                break;
            case R.id.title_sure:
                Intent intent1 = new Intent(HuojiaXiangqingActivity.this, HuojiaXiugaiActivity.class);
                intent1.putExtra("mHuojiaModel", mHuojiaModel);
                startActivityForResult(intent1, 3);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_cancel:
                alertDialog.dismiss();
                break;
            case R.id.iv_parts_delete:
                if (addPartsDialog != null && addPartsDialog.isShowing() && !isFinishing()) {
                    addPartsDialog.dismiss();//界面回退则对话框消失
                }
                break;
            case R.id.view_select:
                // The "13_1" page key chooses what the dynamic search shows. Its result returns as
                // request 299.
                Intent intent3 = new Intent(HuojiaXiangqingActivity.this, AllSearchDynamicActivity.class);
                intent3.putExtra("pag", "13_1");
                startActivityForResult(intent3, 299);
                break;
            case R.id.tv_delete:
                // Built once and kept. Later taps only show it again when it is not already
                // showing and the activity is not finishing.
                if (confirmDialog == null) {
                    confirmDialog = DialogUtil.getConfirmDialog(HuojiaXiangqingActivity.this, "是否删除该货架", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            // Deletion of the whole shelf is handed to CommonBase with this
                            // shelf's name and id. The final true is passed through unchanged.
                            CommonBase.deteleInfo(mUser, HuojiaXiangqingActivity.this, mHuojiaModel.name, mHuojiaModel.id, true);
                        }
                    }, false);
                }
                if (!confirmDialog.isShowing() && !isFinishing()) {
                    confirmDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dialog for putting parts on this shelf. It is created on first use and reused, and its
     * showing state also decides how hardware scans and list reordering behave.
     */
    private Dialog addPartsDialog;

    /**
     * Builds the dialog only once, so scan_number and the key-search hook are wired a single time.
     * Calling it again just reshows the existing dialog. It is non-cancelable, so only the close
     * icon, BACK through keylistener, or a finished child screen closes it.
     */
    private void initAddPartDialog() {
        if (addPartsDialog == null) {
            addPartsDialog = new Dialog(this, R.style.activity_dialog);
            LayoutInflater inflater = LayoutInflater.from(this);
            View v = inflater.inflate(R.layout.activity_parts_putaway, null);
            scan_number = (EditText) v.findViewById(R.id.et_scan_parts_number);
            v.findViewById(R.id.iv_parts_delete).setOnClickListener(this);
            v.findViewById(R.id.iv_search_parts_number).setOnClickListener(this);
            v.findViewById(R.id.view_select).setOnClickListener(this);
            addPartsDialog.setContentView(v);
            addPartsDialog.setOnKeyListener(keylistener);
            addPartsDialog.setCancelable(false);
            // Search-key submit in the code field sends the typed code the same way a scan does.
            BaseActivity.editSearchKey(this, scan_number, new BaseResult() {
                @Override
                public void sucess(Object barocde) {
                    updateProductShelf(barocde.toString());
                }

                @Override
                public void failue() {

                }
            });
        }
        if (!addPartsDialog.isShowing() && !isFinishing()) {
            addPartsDialog.show();
        }
    }

    /**
     * Puts the product identified by code onto this shelf: the shelf name goes as skid and the
     * shelf's warehouse as whid. A null code is passed through StringUtil.parseEmpty before
     * sending.
     */
    private void updateProductShelf(String code) {
        showLoadDialog();
        Paramats paramats = new Paramats("StkShelfAction.UpdateProductShelf", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("whid", mHuojiaModel.whid);
        paramats.setParameter("skid", mHuojiaModel.name);
        paramats.setParameter("code", StringUtil.parseEmpty(code));

        new ApiCaller2(new DefaultHttpCallback(this) {

            @Override
            public void onResponseFailed(String result) {
                dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                    ToastUtil.showToast(HuojiaXiangqingActivity.this, returnValue.Message);
                } else {
                    ToastUtil.showToast(HuojiaXiangqingActivity.this, getString(R.string.server_error));
                }
            }

            @Override
            public void onResponseSuccess(String result) {
                dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
                    ToastUtil.showToast(HuojiaXiangqingActivity.this, returnValue.Message);
                }
                // The reload runs even when no message came back. Because scan_number still holds
                // the code, GetStkShelfListener moves the matching row to the top while the
                // add-parts dialog is open.
                ShelfSearchInfo(mHuojiaModel.name);
            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads once after returning from the part-selection flow started by request 299, and
        // only when there is a shelf name to query.
        if (needUpdate) {
            needUpdate = false;
            if (mHuojiaModel != null && !StringUtil.isEmpty(mHuojiaModel.name)) {
                ShelfSearchInfo(mHuojiaModel.name);
            }
        }
        // Registered on every resume and removed in onStop, so this screen receives scans only
        // while visible. Each registration creates a new callback that reads the dialog fields at
        // the moment of each scan.
        Common.getInstance(HuojiaXiangqingActivity.this).registerScandBroadCast(new ResultCallback2() {

            @Override
            public void sucess(String value, String barcodePIDStr, String pkNums, String originalCode) {
                // Scans are routed by which dialog is open. With the shelf-change dialog showing,
                // the scan fills its shelf field, and links are cut the same way as in
                // onActivityResult. Otherwise, unless a count dialog is showing, the scan is
                // treated as a part code and put onto this shelf. While a count dialog is
                // showing, scans are ignored.
                if (agreeRefundDialogSkid != null && agreeRefundDialogSkid.isShowing()) {
                    if (value != null) {
                        if (value.toLowerCase().contains("http") && value.toLowerCase().contains("a=hj")) {
                            value = value.substring(value.indexOf("c=") + 2);
                            if (value.indexOf("&") > 0) {
                                value = value.substring(0, value.indexOf("&"));
                            }
                        }
                        et_huojia.setText(value);
                    }
                } else if ((agreeRefundDialogPrice == null || (agreeRefundDialogPrice != null && !agreeRefundDialogPrice.isShowing()))
                        && (agreeRefundPanBalanceDialog == null || !agreeRefundPanBalanceDialog.isShowing())) {
                    if (scan_number != null) {
                        scan_number.setText(value);
                    }
                    // Sent even when the add-parts dialog was never built; in that case there is
                    // no field to echo the code into.
                    updateProductShelf(value);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onResume. Without it, scans would still reach this screen
        // while another screen is in front.
        Common.getInstance(HuojiaXiangqingActivity.this).unRegisterScanBroadCast2();
    }

    /**
     * Move-to-shelf dialog. While it is showing, scans fill its shelf field instead of putting
     * parts on this shelf.
     */
    Dialog agreeRefundDialogSkid;
    /**
     * Shelf field of the move dialog. It is reassigned each time initDialog runs and is null
     * before the first run.
     */
    private EditText et_huojia;

    /**
     * Single-shelf count dialog. It is recreated on every initPriceDialog call, and its showing
     * state suppresses part scans.
     */
    Dialog agreeRefundDialogPrice;
    /**
     * Multi-shelf balance dialog. It is recreated on every initPriceBalanceDialog call and also
     * suppresses part scans while showing.
     */
    Dialog agreeRefundPanBalanceDialog;
    PDMultbitLvAdapter pdMultbitLvAdapter;
    /**
     * Shelf-code field of the balance dialog. setBalanceData reads it, so it must not be called
     * before initPriceBalanceDialog.
     */
    EditText et_topSearchPriceBalance;

    /**
     * Opens a count dialog for one product on this shelf, showing the book warehouse, available
     * quantity, stock, cost and reference price. OK needs both counted quantity and counted cost.
     * The data either goes to the cloud-inventory presenter or is sent with getPanDian type 0. A
     * new dialog is built on each call.
     */
    public void initPriceDialog(final String whid, final String prodId, final String stkid, final String vendorid, final String whname, String enablesell, final String fqty, final String fprice, final String dis_fprice, final String dis_consultprice, final boolean isYunCangPackingProcess) {
        agreeRefundDialogPrice = new Dialog(this, R.style.alertView2);
        View dlg = LayoutInflater.from(this).inflate(R.layout.dlg_one_key_inqury, null);
        TextView tv_cancle = (TextView) dlg.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) dlg.findViewById(R.id.tv_ok);
        final EditText et_shipansu = (EditText) dlg.findViewById(R.id.et_shipansu);
        final EditText et_shipanprice = (EditText) dlg.findViewById(R.id.et_shipanprice);
        TextView tv_zhangMian = (TextView) dlg.findViewById(R.id.tv_zhangMian);
        TextView tv_keYong = (TextView) dlg.findViewById(R.id.tv_keYong);
        TextView tv_kuCun = (TextView) dlg.findViewById(R.id.tv_kuCun);
        TextView tv_chengBen = (TextView) dlg.findViewById(R.id.tv_chengBen);
        TextView tv_reference = (TextView) dlg.findViewById(R.id.tv_reference);
        LinearLayout lr_shipanprice = (LinearLayout) dlg.findViewById(R.id.lr_shipanprice);


        tv_reference.setVisibility(View.VISIBLE);
        TextView tv_consultprice = (TextView) dlg.findViewById(R.id.tv_consultprice);
        tv_consultprice.setVisibility(View.VISIBLE);
        tv_zhangMian.setText("账面(" + whname + "  货架：" + et_huojiadetail_name.getText().toString() + ")");
        tv_keYong.setText("可用:" + StringUtil.subZeroAndDot(enablesell));
        tv_kuCun.setText("库存:" + StringUtil.subZeroAndDot(fqty));
        tv_chengBen.setText("成本:" + StringUtil.exactValue(StringUtil.parseEmpty(dis_fprice)));
        tv_reference.setText("参考价:" + StringUtil.exactValue(StringUtil.parseEmpty(dis_consultprice)));

        et_shipanprice.setText(StringUtil.exactValue(StringUtil.parseEmpty(dis_fprice)));
        // When the displayed cost contains "*", the cost field is greyed out and locked. OK then
        // sends the raw fprice instead of the field's text.
        if (StringUtil.isContain(dis_fprice, "*")) {
            et_shipanprice.setBackgroundResource(R.color.color_e4e4e4);
            et_shipanprice.setEnabled(false);
        }

        // With the packing-process flag on, the cost row is hidden. The field still holds the
        // prefilled cost, so the non-empty check on OK can still pass.
        String PackingProcess = sp.getString("YunCangPackingProcess") == null ? "" : sp.getString("YunCangPackingProcess").toString();
        if (StringUtil.isSame(PackingProcess, "1")) {
            lr_shipanprice.setVisibility(View.GONE);
        }


        tv_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                agreeRefundDialogPrice.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (!"".equals(et_shipansu.getText().toString()) && !"".equals(et_shipanprice.getText().toString())) {

                    // The presenter path runs only when the caller passed true, both preferences
                    // equal "1" and the counted quantity differs from book stock. For example,
                    // book "5" and counted "3" open the presenter dialog, while counted "5" falls
                    // through to a plain getPanDian call.
                    if (isYunCangPackingProcess && StringUtil.isSame(sp.getString("YunCangPackingProcess") == null ? "" : sp.getString("YunCangPackingProcess").toString(), "1")
                            && StringUtil.isSame(sp.getString("IsWarehouseMatchingRules") == null ? "" : sp.getString("IsWarehouseMatchingRules").toString(), "1")
                            && MyIntegerUtils.parseDouble(fqty) != (MyIntegerUtils.parseDouble(et_shipansu.getText().toString()))) {
                        //云仓一键盘点处理事件
                        ycInventoryPresenter.showYcInventoryDialog(HuojiaXiangqingActivity.this,
                                whname, stkid, fqty, et_shipansu.getText().toString(), whid, prodId, new YcInventoryCallback.IGetYcInventorySucessCallback() {
                                    @Override
                                    public void sucess() {
                                        ShelfSearchInfo(StringUtil.parseEmpty(mHuojiaModel.name));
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
                    // Closed right after dispatch in both branches, before either request has
                    // answered.
                    agreeRefundDialogPrice.dismiss();
                } else {
                    ToastUtil.showToast("实盘数和实盘成本不能为空");
                }
            }
        });

        tv_consultprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the reference price into the cost field without the exactValue formatting
                // that the balance dialog applies to the same value.
                et_shipanprice.setText(StringUtil.parseEmpty(dis_consultprice));
            }
        });

        // The window's gravity, animation and width are set after show(). The width is the screen
        // width minus 32dp.
        agreeRefundDialogPrice.show();
        Window window = agreeRefundDialogPrice.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32), WindowManager.LayoutParams.WRAP_CONTENT);
        agreeRefundDialogPrice.setContentView(dlg);
        agreeRefundDialogPrice.setCanceledOnTouchOutside(true);
    }

    /**
     * Rows of the balance dialog. Row 0 is always the current shelf with its book stock. Rows
     * added by setBalanceData follow. getPanDian type 1 sends every row.
     */
    List<PDMultbitBean> mListShelfDetails;

    /**
     * Opens the multi-shelf balance dialog for one product. It shows current stock and cost, lets
     * the user add more shelf codes by typing or camera scan (request 399), and on OK sends all
     * rows with getPanDian type 1. The list and adapter are rebuilt on each call, so rows from an
     * earlier dialog are dropped.
     */
    public void initPriceBalanceDialog(final String whid, final String prodId, final String stkid, final String vendorid, final String whname, String enablesell, final String fqty, final String fprice, final String dis_fprice, final String dis_consultprice, final boolean isYunCangPackingProcess) {
        agreeRefundPanBalanceDialog = new Dialog(this, R.style.Theme_Transparent);
        View dlg = LayoutInflater.from(this).inflate(R.layout.dlg_one_key_inqury_balance, null);
        TextView tv_cancle = (TextView) dlg.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) dlg.findViewById(R.id.tv_ok);
        final EditText et_shipanprice = (EditText) dlg.findViewById(R.id.et_shipanprice);
        TextView tv_zhangMian = (TextView) dlg.findViewById(R.id.tv_zhangMian);
        TextView tv_kuCun = (TextView) dlg.findViewById(R.id.tv_kuCun);
        TextView tv_consultprice = (TextView) dlg.findViewById(R.id.tv_consultprice);
        TextView tv_chengBen = (TextView) dlg.findViewById(R.id.tv_chengBen);
        LinearLayout lr_shipanprice = (LinearLayout) dlg.findViewById(R.id.lr_shipanprice);
        et_topSearchPriceBalance = (EditText) dlg.findViewById(R.id.et_topSearch);
        ImageView topScan = (ImageView) dlg.findViewById(R.id.img_topScan);
        ImageView add = (ImageView) dlg.findViewById(R.id.img_add);

        tv_consultprice.setVisibility(View.VISIBLE);
        RecyclerView rv = (RecyclerView) dlg.findViewById(R.id.rv);
        rv.setNestedScrollingEnabled(false);
        rv.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(manager);

        // The current shelf is marked isDel false so it stays fixed, while added shelves are
        // created with isDel true.
        mListShelfDetails = new ArrayList<>();
        // 第一条显示当前货架的数据
        PDMultbitBean pdMultbitBean = new PDMultbitBean();
        pdMultbitBean.shelfStkid = stkid;
        pdMultbitBean.shelSPNums = fqty;
        pdMultbitBean.isDel = false;
        mListShelfDetails.add(pdMultbitBean);
        pdMultbitLvAdapter = new PDMultbitLvAdapter(HuojiaXiangqingActivity.this, mListShelfDetails);
        rv.setAdapter(pdMultbitLvAdapter);

        agreeRefundPanBalanceDialog.show();
        Window window = agreeRefundPanBalanceDialog.getWindow();

        // Non-cancelable and untouchable outside; BACK is consumed by keylistener without closing
        // this dialog, so only the cancel and OK buttons close it.
        agreeRefundPanBalanceDialog.setOnKeyListener(keylistener);
        agreeRefundPanBalanceDialog.setCancelable(false);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        window.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32), WindowManager.LayoutParams.WRAP_CONTENT);
        agreeRefundPanBalanceDialog.setContentView(dlg);
        agreeRefundPanBalanceDialog.setCanceledOnTouchOutside(false);

        tv_zhangMian.setText("当前(" + whname + " " + stkid + ")");
        tv_kuCun.setText("库存:" + StringUtil.subZeroAndDot(fqty));
        tv_chengBen.setText("成本:" + StringUtil.exactValue(StringUtil.parseEmpty(dis_fprice)));

        et_shipanprice.setText(StringUtil.exactValue(StringUtil.parseEmpty(dis_fprice)));
        if (StringUtil.isContain(dis_fprice, "*")) {
            et_shipanprice.setBackgroundResource(R.color.color_e4e4e4);
            et_shipanprice.setEnabled(false);
        }

        String PackingProcess = sp.getString("YunCangPackingProcess") == null ? "" : sp.getString("YunCangPackingProcess").toString();
        if (StringUtil.isSame(PackingProcess, "1")) {
            lr_shipanprice.setVisibility(View.GONE);
        }


        tv_consultprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_shipanprice.setText(StringUtil.exactValue(StringUtil.parseEmpty(dis_consultprice)));
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                agreeRefundPanBalanceDialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Only the cost is checked. Quantities come from the row list, so an empty string
                // is passed as the single quantity.
                if (!"".equals(et_shipanprice.getText().toString())) {

                    if (StringUtil.isContain(dis_fprice, "*")) {
                        getPanDian(1, "", fprice, whid, prodId, stkid, vendorid);
                    } else {
                        getPanDian(1, "", et_shipanprice.getText().toString(), whid, prodId, stkid, vendorid);
                    }

                    agreeRefundPanBalanceDialog.dismiss();
                } else {
                    ToastUtil.showToast("实盘成本不能为空");
                }
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBalanceData();
            }
        });
        topScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(HuojiaXiangqingActivity.this, MipcaActivityCapture.class);
                // Capture result returns as request 399, where the trimmed code fills
                // et_topSearchPriceBalance and is added as a row.
                it.putExtra("morevalue", 1);
                startActivityForResult(it, 399);

            }
        });
    }

    /**
     * Adds the shelf code typed or scanned into the balance dialog as a new row with quantity "1".
     * An empty code or a code already in the list is rejected with a toast. For example, with rows
     * [A01], entering "A01" is refused and "B02" gives [A01, B02].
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

        // The row is added only when the balance dialog's adapter exists, so the list and the view
        // stay in step.
        if (pdMultbitLvAdapter != null) {
            mListShelfDetails.add(pdMultbitBean);
            pdMultbitLvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the dialog that moves one product from this shelf to another shelf code. The code is
     * typed, camera-scanned (request 199) or hardware-scanned while the dialog shows, and the
     * change is sent with getXiuHuoJia.
     */
    public void initDialog(final String whid, final String prodId, final String vendorid, final String whname, final String stkid) {
        agreeRefundDialogSkid = new Dialog(this, R.style.Theme_Transparent);
        View dlg = LayoutInflater.from(this).inflate(R.layout.dlg_update_shelf, null);
        RelativeLayout rl_scan = (RelativeLayout) dlg.findViewById(R.id.rl_scan);
        TextView tv_cancle = (TextView) dlg.findViewById(R.id.tv_cancle);
        TextView tv_update_shelf = (TextView) dlg.findViewById(R.id.tv_update_shelf);
        TextView tv_cangInfo = (TextView) dlg.findViewById(R.id.tv_cangInfo);
        TextView tv_tip = (TextView) dlg.findViewById(R.id.tv_tip);

        // A missing "IsMoreStkId" value counts as "". Only "1" shows the extra tip line.
        String IsMoreStkId = AppContext.getInstance().get("IsMoreStkId") == null ? "" : AppContext.getInstance().get("IsMoreStkId").toString();
        if (StringUtil.isSame(IsMoreStkId, "1")) {
            tv_tip.setVisibility(View.VISIBLE);
        } else {
            tv_tip.setVisibility(View.GONE);
        }

        //edittext
        et_huojia = (EditText) dlg.findViewById(R.id.et_search);
        tv_cangInfo.setText("当前: （" + whname + " " + et_huojiadetail_name.getText().toString() + "）");
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                agreeRefundDialogSkid.dismiss();
            }
        });
        tv_update_shelf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Whatever is in the field is sent, including an empty string. The dialog closes
                // before the server answers.
                getXiuHuoJia(et_huojia.getText().toString(), whid, prodId, vendorid);
                agreeRefundDialogSkid.dismiss();
            }
        });
        rl_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent it = new Intent(HuojiaXiangqingActivity.this, MipcaActivityCapture.class);
                it.putExtra("ignorecomparenum", 1); //已忽略位数
                it.putExtra("morevalue", 1);
                startActivityForResult(it, 199);
            }
        });

        agreeRefundDialogSkid.show();
        Window window = agreeRefundDialogSkid.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mystyle);
        agreeRefundDialogSkid.setContentView(dlg);
        agreeRefundDialogSkid.setCanceledOnTouchOutside(true);
    }


    /**
     * Removes a product from a shelf in a warehouse on the server and reloads this shelf on
     * success. The loading dialog opened here is dismissed by DelStkShelfActionDeleteShelfProducts
     * on both outcomes.
     */
    public void delStkShelfActionDeleteShelfProducts(String whid, String prodId, String stkId) {

        showLoadDialog();

        Paramats paramats = new Paramats("StkShelfAction.DeleteShelfProducts", mUser.rentid);

        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);

        paramats.setParameter("stkId", stkId);
        paramats.setParameter("whid", whid);
        paramats.setParameter("prodId", prodId);
        paramats.setParameter("createrName", mUser.username);
        paramats.setParameter("createrId", mUser.userid);


        new ApiCaller2(new DelStkShelfActionDeleteShelfProducts(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * Sends a stock count. Type 1 sends every balance row as JSON in moreshelflist and ignores
     * shiPanNums, so it needs mListShelfDetails from initPriceBalanceDialog. Any other type sends
     * shiPanNums as qty.
     */
    public void getPanDian(int type, String shiPanNums, String shiPanPirce, String whid, String prodId, String stkId, String vendorid) {
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.BalanceUpdateQty", mUser.rentid);

        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);


        paramats.setParameter("vendorid", vendorid);
        paramats.setParameter("stkId", stkId);
        paramats.setParameter("whid", whid);
        paramats.setParameter("prodId", prodId);


        if (type == 1) {
            // Rows [A01 qty 5, B02 qty 1] become a JSON array of two objects, one with
            // batchcodenum "5" and batchstkid "A01", the other with "1" and "B02". Rows keep their
            // list order.
            List<Map<String, String>> mapList = new ArrayList<>();
            for (int i = 0; i < mListShelfDetails.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("batchcodenum", mListShelfDetails.get(i).shelSPNums);           map.put("batchstkid", mListShelfDetails.get(i).shelfStkid);
                mapList.add(map);
            }

            paramats.setParameter("moreshelflist", JSON.toJSONString(mapList));
        } else {
            paramats.setParameter("qty", shiPanNums);
        }

        paramats.setParameter("price", shiPanPirce);
        paramats.setParameter("createrName", mUser.username);
        paramats.setParameter("createrId", mUser.userid);


        new ApiCaller2(new GetPanDian(this)).entrace(Constant.getErpUrl(this), paramats, this, false);


    }

    /**
     * Asks the server to move the product to stkId within the given warehouse. On success
     * GetXiuHuoJia reloads this shelf.
     */
    public void getXiuHuoJia(String stkId, String whid, String prodId, String vendoridStr) {
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.StkIdForEdit", mUser.rentid);

        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);

        paramats.setParameter("stkId", stkId);
        paramats.setParameter("whid", whid);
        paramats.setParameter("prodId", prodId);
        paramats.setParameter("vendorid", vendoridStr);

        new ApiCaller2(new GetXiuHuoJia(this)).entrace(Constant.getErpUrl(this), paramats, this, false);


    }

    /**
     * On success, reloads this shelf. On failure, shows the parsed message or the generic server
     * error.
     */
    private class GetXiuHuoJia extends DefaultHttpCallback {

        public GetXiuHuoJia(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ShelfSearchInfo(StringUtil.parseEmpty(mHuojiaModel.name));
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * On success, shows a fixed confirmation toast and reloads the list. On failure, shows the
     * parsed message or the generic server error.
     */
    private class GetPanDian extends DefaultHttpCallback {

        public GetPanDian(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ToastUtil.showToast("一键盘整成功");
            ShelfSearchInfo(StringUtil.parseEmpty(mHuojiaModel.name));
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * On success, reloads this shelf. On failure, shows the parsed message or the generic server
     * error.
     */
    private class DelStkShelfActionDeleteShelfProducts extends DefaultHttpCallback {

        public DelStkShelfActionDeleteShelfProducts(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ShelfSearchInfo(StringUtil.parseEmpty(mHuojiaModel.name));
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * Turns the GetStkShelfProduct reply into screen state: the product section's visibility, the
     * two count labels and the list rows. Each of its handlers dismisses the loading dialog opened
     * by ShelfSearchInfo.
     */
    private class GetStkShelfListener extends DefaultHttpCallback {

        public GetStkShelfListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            LogFactory.createLog().i(result);
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<HuojiaPeijianModel> huojiaPeijianModels = returnValue.getPersons("table", HuojiaPeijianModel.class);
            String rowcount = returnValue.getDataFieldValue("rowcount");
            // Only a row count other than "0" shows the section. A zero count leaves its
            // visibility unchanged.
            if (!StringUtil.subZeroAndDot(rowcount).equals("0")) {
                ll_cunfangshangpin.setVisibility(View.VISIBLE);
            }
            tv_huojiadetail_count.setText(StringUtil.subZeroAndDot(rowcount) + "项");
            tv_huojiadetail_count2.setText(StringUtil.subZeroAndDot(rowcount) + "项");

            // The list is replaced only when the table has rows. An absent or empty table keeps
            // the previous rows on screen.
            if (huojiaPeijianModels != null && huojiaPeijianModels.size() > 0) {
                mList.clear();
                mList.addAll(huojiaPeijianModels);

                for (int i = 0; i < mList.size(); i++) {
                    // While the add-parts dialog is open, a row whose code matches the typed code,
                    // with or without hyphens, is moved to position 0. For example, code "AB-12"
                    // matches both "AB12" and "AB-12".
                    if (addPartsDialog != null && addPartsDialog.isShowing() && scan_number != null
                            && (StringUtil.isSame(scan_number.getText().toString(), mList.get(i).code.replaceAll("-", "")) || StringUtil.isSame(scan_number.getText().toString(), mList.get(i).code))) {
                        huojiaPeijianModel = mList.get(i);
                        // Moving row i to the front shifts rows 0 to i-1 down by one. The loop
                        // then goes on from i+1, so no row is visited twice.
                        mList.remove(huojiaPeijianModel);
                        mList.add(0, huojiaPeijianModel);
                    }
                }

                mHuojiaDetailAdapt.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();

            try {
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                // The section is hidden only for the fixed no-data message, or when the reply
                // cannot be read at all. Other failure messages leave the screen unchanged.
                if (returnValue.Message.equals("没有数据")) {
                    ll_cunfangshangpin.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                ll_cunfangshangpin.setVisibility(View.GONE);
            }
        }
    }
}
