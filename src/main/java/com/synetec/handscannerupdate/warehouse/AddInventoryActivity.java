/*
 * Runs one stock-check sheet: the user picks a store in a dialog, then scans or types codes, and
 * each code goes to the ERP action StockCheckAction.ScanProductForOrder together with the sheet id
 * kept in midStr. midStr stays empty until the first accepted scan returns a sheet id, or until
 * onStart takes one from AppContext under "warehouse". Every change (scan, quantity, shelf or
 * delete) ends in onRefresh, which reloads page 1 of the sheet's detail rows into mList for the
 * adapter and then moves a just-scanned row to the top. The "isYunCangPackingProcess" intent extra
 * switches the scan request to central-check mode, adds a fallback add-by-stock-id call on failed
 * scans, and routes submission of counted rows to another screen. Leaving or submitting asks
 * whether to audit the sheet, and a successful audit stores midStr under "inventoryrefresh" before
 * the screen closes.
 */
package com.synetec.handscannerupdate.warehouse;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.MarketCatShouGongActivity;
import com.synetec.handscanner.model.HjInventoryInformationList;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.AlertSetCountDialog;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.warehouse.adapt.AddInventoryAdapt;
import com.synetec.handscannerupdate.warehouse.model.DtProducts;
import com.synetec.handscannerupdate.warehouse.model.DtStkCheckDetials;
import com.synetec.wms.task.mvp.YcInventoryCallback;
import com.synetec.wms.task.mvp.YcInventoryModle;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *   加单
 * */
public class AddInventoryActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    /**
     * Assigned in onCreate after initView, so it holds the most recently created instance of this
     * screen.
     */
    static AddInventoryActivity activity;
    ListView lvList;
    /**
     * Detail page index. onRefresh resets it to 1 and onLoadMore increments it, and only page 1
     * replaces the list instead of appending to it.
     */
    int page = 1;
    EditText etSearch;
    /**
     * Backing list shared with mAddInventoryAdapt. It is filled by getSaleReturnDetail and
     * reordered in place by setSelectScan, so any change must be followed by notifyDataSetChanged.
     */
    List<DtStkCheckDetials> mList;
    TextView tv_shipan;
    AddInventoryAdapt mAddInventoryAdapt;
    Dialog agreeRefundDialog;
    TextView tvWarehouse, tv_key;
    /**
     * warehouseId is sent as storeId on scans, and warehouseStr is the store name shown in both
     * labels. upconsultpriceStr is a reference price sent with one retried scan and then cleared.
     * midStr is the sheet id, and an empty value means no sheet exists yet.
     */
    String warehouseId, warehouseStr, upconsultpriceStr, midStr;
    /**
     * Cleared when a submit request starts and set again by both audit callbacks, so taps made
     * while a submit is pending only show the loading dialog.
     */
    private boolean isButtonClick = true;// 防止多次点击
    /**
     * Set by scanProductForOrder and read once by the next detail response, which uses it to bring
     * the scanned row to the top.
     */
    boolean isScan;
    YcInventoryModle ycInventoryModle;
    //提示音播放完后释放播放器
    private final MediaPlayer.OnCompletionListener releaseOnCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_inventory);
        initView();
        activity = this;
    }

    private void initView() {
        ycInventoryModle = new YcInventoryModle(this);
        // The search row of the shared layout is hidden on this screen; codes come in through
        // etSearch, the scanner broadcast or the camera page.
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.shougongAdd).setOnClickListener(this);
        findViewById(R.id.saomatianjia).setOnClickListener(this);
        findViewById(R.id.tv_shenghe).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(com.synetec.common.R.id.title);
        tv_shipan = (TextView) findViewById(R.id.tv_shipan);
        tvTitle.setText("盘点");
        tvWarehouse = (TextView) findViewById(R.id.tv_warehouse);
        tvWarehouse.setOnClickListener(this);
        etSearch = (EditText) findViewById(R.id.editText);
        editSearchKey(this ,etSearch ,new BaseActivity.BaseResult() {
            @Override
            public void sucess(Object object) {
                String barcode =  object.toString();
                String result = object.toString();
                if (!StringUtil.isEmpty(barcode)) {
                    // Both substrings are checked on the lowercased text, so "HTTP" and "A=HJ"
                    // also match, but the later indexOf lookups for "x=" and "c=" are
                    // case-sensitive.
                    if(barcode.toLowerCase().contains("http")&&barcode.toLowerCase().contains("a=hj")){
                        String xpartscompanyid = result.substring(result.indexOf("x=")+2);
                        // A '&' means another parameter follows, so the value is cut at the first
                        // one. With "12&c=A01" the result is "12".
                        if(xpartscompanyid.indexOf("&")>0){
                            xpartscompanyid = xpartscompanyid.substring(0,xpartscompanyid.indexOf("&"));
                        }
                        // Shelf codes of another company stop here with a toast, and nothing is
                        // sent to the server.
                        if(!StringUtil.isSame(xpartscompanyid,mUser.xpartscompanyid)){
                            ToastUtil.showToast("非本门店货架");
                            return;
                        }
                        barcode = barcode.substring(barcode.indexOf("c=")+2);
                        if(barcode.indexOf("&")>0){
                            barcode = barcode.substring(0,barcode.indexOf("&"));
                        }
                    }
                    // The unmodified input is passed as originalCode so the request can still flag
                    // that it came from an http code.
                    scanProductForOrder(barcode ,object.toString());
                }
            }

            @Override
            public void failue() {

            }
        });

        lvList = (ListView) findViewById(R.id.lv_list);
        mList = new ArrayList<DtStkCheckDetials>();
        mAddInventoryAdapt = new AddInventoryAdapt(this, mList);
        lvList.setAdapter(mAddInventoryAdapt);
        // The store dialog opens as soon as the screen is built, because scans need a warehouseId.
        initaddWarehouseDialog();
        // The flag goes into AppContext so other code can read the current mode. It is overwritten
        // on every create, so it always reflects the latest screen's intent.
        if(getIntent().hasExtra("isYunCangPackingProcess")){
            AppContext.getInstance().put("isYunCangPackingProcess" ,true);
        }else{
            AppContext.getInstance().put("isYunCangPackingProcess" ,false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so hardware scans reach this screen
        // only while it is in the foreground.
        Common.getInstance(this).registerScandBroadCast_first((barCode, barcodePIDStr, pkNums, originalCode) -> {
            if (!StringUtil.isEmpty(barCode)) {
                if(barCode.toLowerCase().contains("http")&&barCode.toLowerCase().contains("a=hj")){
                    String xpartscompanyid = barCode.substring(barCode.indexOf("x=")+2);
                    if(xpartscompanyid.indexOf("&")>0){
                        xpartscompanyid = xpartscompanyid.substring(0,xpartscompanyid.indexOf("&"));
                    }
                    if(!StringUtil.isSame(xpartscompanyid,mUser.xpartscompanyid)){
                        ToastUtil.showToast("非本门店货架");
                        return;
                    }
                    barCode = barCode.substring(barCode.indexOf("c=")+2);
                    if(barCode.indexOf("&")>0){
                        barCode = barCode.substring(0,barCode.indexOf("&"));
                    }
                }
                // The code is written into etSearch first because setSelectScan later reads
                // etSearch to find the row to move to the top.
                etSearch.setText(barCode);
                scanProductForOrder(barCode,originalCode);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Common.getInstance(this).unRegisterScanBroadCast2_first();
    }

    // 当activity可用时的回调
    protected void onStart() {
        super.onStart();
        // Another screen can leave a sheet id under "warehouse". It is consumed once by clearing
        // the key, adopted as midStr, and loaded; RESULT_OK tells the caller a sheet exists.
        Object object = AppContext.getInstance().get("warehouse");
        if (StringUtil.isEmpty(object)) {
            return;
        }
        AppContext.getInstance().put("warehouse", "");
        showLoadDialog();
        midStr = object.toString();
        setResult(RESULT_OK);
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submitting needs an existing sheet; without midStr only a toast is shown.
            case R.id.tv_shenghe:
                if (StringUtil.isEmpty(midStr)) {
                    ToastUtil.showToast(getApplicationContext(), "还没有配件");
                    return;
                }
                // In central mode, one row whose qty parses to a non-zero number (for example
                // "2.5") is enough to open NewPanInfoYcInventoryActivity with the sheet id instead
                // of auditing here. If every qty parses to 0, the normal audit below runs.
                if(getIntent().hasExtra("isYunCangPackingProcess")){
                    boolean isMustIntoNewPanYc = false;
                    for(int i = 0; i < mList.size(); i++){
                        DtStkCheckDetials dtStkCheckDetials = mList.get(i);
                        if(StringUtil.parseDouble(dtStkCheckDetials.qty) != 0){
                            isMustIntoNewPanYc = true;
                        }
                    }

                    if(isMustIntoNewPanYc){
                        HjInventoryInformationList hjInventoryInformationList = new HjInventoryInformationList();
                        hjInventoryInformationList.id = midStr;
                        Intent it = new Intent(this, NewPanInfoYcInventoryActivity.class);
                        it.putExtra("HjInventoryInformationList", hjInventoryInformationList);
                        startActivity(it);
                        return;
                    }
                }
                // First tap: the flag is cleared and the request is sent. Further taps before a
                // callback arrives only show the loading dialog and return.
                if (isButtonClick) {
                    isButtonClick = false;
                } else {
                    showLoadDialog();
                    return;
                }
                showLoadDialog();
                // On success the loader is closed, the flag restored and analytics events logged.
                // midStr is then published as "inventoryrefresh" before the screen finishes; on
                // failure the screen stays open and the button works again.
                CommonWarehouse.auditStkCheck(3, "", this, midStr, mUser, new BaseResult() {            // 复查提交送审

                    @Override
                    public void sucess(Object object) {
                        dismissLoadDialog();
                        isButtonClick = true;
                        MobclickAgent.onEvent(AddInventoryActivity.this, "check_audit_bills",
                                UmengparameterUtils.setParameter());
                        StatService.onEvent(AddInventoryActivity.this, "check_audit_bills","check_audit_bills",1,
                                UmengparameterUtils.setParameter());
                        AppContext.getInstance().put("inventoryrefresh", midStr);
                        finish();
                    }

                    @Override
                    public void failue() {
                        isButtonClick = true;
                        dismissLoadDialog();
                    }
                });
                break;
            case R.id.shougongAdd:
                // Manual add hands the current sheet id to the product picker, which may be empty
                // if nothing was scanned yet.
                Intent intent = new Intent(this, MarketCatShouGongActivity.class);
                intent.putExtra("mid", midStr);
                intent.putExtra("pag_in", 3);
                startActivity(intent);
                break;
            case R.id.iv_scane:
                Intent intents = new Intent(this, MipcaActivityCapture.class);
                intents.putExtra("morevalue", 1);
                startActivityForResult(intents, 199);


                break;
            case R.id.saomatianjia:
                // The camera page's result comes back through onActivityResult under request code
                // 99.
                Intent iintent = new Intent(this, MipcaActivityCapture.class);
                iintent.putExtra("morevalue", 1);
                startActivityForResult(iintent, 99);
                break;
            // With no sheet there is nothing to audit, so the screen just closes.
            case R.id.rl_back:// 返回
                if (StringUtil.isEmpty(midStr)) {
                    finish();
                    return;
                }

                // The labels are swapped relative to the builder methods. The button set by
                // setCancelText shows "确定" and runs the audit, while the one set by setConfirmText
                // shows "取消" and calls getDatas.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("是否该单据审核?")
                        .setCancelText("确定").setConfirmText("取消").showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                CommonWarehouse.auditStkCheck(3, "", AddInventoryActivity.this, midStr, mUser,
                                        new BaseResult() {            // 复查提交送审

                                            @Override
                                            public void sucess(Object object) {
                                                AppContext.getInstance().put("inventoryrefresh", midStr);
                                                finish();
                                            }

                                            @Override
                                            public void failue() {

                                            }
                                        });
                                sDialog.dismiss();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
//					获取单据信息
                    public void onClick(final SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // getDatas finishes the screen whether its request succeeds or fails.
                        getDatas();
                    }
                })
                        .show();
                break;
            case R.id.tv_warehouse:
                // Each tap builds and shows a new store dialog rather than reusing the earlier
                // one.
                initaddWarehouseDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 99 with RESULT_OK are read, and the scanned text arrives
        // in the "productId" extra.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            if (!StringUtil.isEmpty(productId)) {
                if(productId.toLowerCase().contains("http")&&productId.toLowerCase().contains("a=hj")){
                    String xpartscompanyid = productId.substring(productId.indexOf("x=")+2);
                    if(xpartscompanyid.indexOf("&")>0){
                        xpartscompanyid = xpartscompanyid.substring(0,xpartscompanyid.indexOf("&"));
                    }
                    if(!StringUtil.isSame(xpartscompanyid,mUser.xpartscompanyid)){
                        ToastUtil.showToast("非本门店货架");
                        return;
                    }
                    productId = productId.substring(productId.indexOf("c=")+2);
                    if(productId.indexOf("&")>0){
                        productId = productId.substring(0,productId.indexOf("&"));
                    }
                }
                // Echoed into etSearch so the row matching this code can be moved to the top after
                // the reload.
                etSearch.setText(productId);
                scanProductForOrder(productId,originalCode);
            } else {
                // An OK result without any code is reported to the user instead of being sent to
                // the server.
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        }

    }

    // 选择仓库
    private void getWareHouse() {
        // The available stores are loaded and shown in a picker. Choosing one sets warehouseId and
        // warehouseStr and updates the dialog label (when it exists) and the screen label.
        showLoadDialog();
        CommonWarehouse.getAvailableStrores(1, this, mUser, new BaseResult() {

            @SuppressWarnings("unused")
            @Override
            public void sucess(Object object) {
                dismissLoadDialog();
                @SuppressWarnings("unchecked")
                ArrayList<DtProducts> mList = (ArrayList<DtProducts>) object;
                DialogUtil.initDialog(AddInventoryActivity.this, mList, 0, new BaseResult() {

                    @Override
                    public void sucess(Object object) {
                        DtProducts dProducts = (DtProducts) object;
                        warehouseId = dProducts.id;
                        warehouseStr = dProducts.name;
                        if (tv_key != null)
                            tv_key.setText(warehouseStr);
                        tvWarehouse.setText(warehouseStr);
                    }

                    @Override
                    public void failue() {
                    }
                });
            }

            @Override
            public void failue() {
                dismissLoadDialog();
            }
        });
    }

    /**
     * A new dialog is built on every call, and tv_key is rebound to the new label. warehouseStr is
     * reset to that freshly inflated label's text, so OK closes the dialog only once warehouseStr
     * is non-empty.
     */
    public void initaddWarehouseDialog() {
        agreeRefundDialog = new Dialog(this, R.style.alertView2);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_add_warehouse, null);
        tv_key = (TextView) view.findViewById(R.id.tv_key);// 仓位名称
        ImageView ivSearch = (ImageView) view.findViewById(R.id.iv_search);
        ImageView ivScan = (ImageView) view.findViewById(R.id.iv_scane);
        warehouseStr = tv_key.getText().toString();
        tv_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWareHouse();
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWareHouse();
            }
        });
        // Back inside this dialog closes the whole screen, not just the dialog.
        agreeRefundDialog.setOnKeyListener(keylistener);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a chosen store, OK does nothing and the dialog stays open.
                if (StringUtil.isEmpty(warehouseStr)) {
                    return;
                }
                tvWarehouse.setText(warehouseStr);
                agreeRefundDialog.dismiss();
            }
        });
        agreeRefundDialog.show();
        // Touching outside can dismiss the dialog only if a store name was already known when it
        // was shown.
        if (StringUtil.isEmpty(warehouseStr)) {
            agreeRefundDialog.setCanceledOnTouchOutside(false);
        } else {
            agreeRefundDialog.setCanceledOnTouchOutside(true);
        }
        Window dialogWindow = agreeRefundDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        // The width is the screen width minus 32dp, so there is a 16dp margin on each side, and
        // the height is fixed at 185dp.
        dialogWindow.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32),
                CommonUtil.dip2px(this, 185));
        // The content view is attached after show() and after the window has been sized.
        agreeRefundDialog.setContentView(view);
    }

    // 仓库对话框显示时按返回键关闭对话框并退出页面
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first back event is handled (repeat count 0), and it is consumed by
            // returning true. Any other key returns false and keeps its default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 按下返回键
                if (agreeRefundDialog != null) {
                    if (agreeRefundDialog.isShowing()) {
                        agreeRefundDialog.dismiss();
                        finish();

                    }
                }
                return true;
            } else {
                return false;
            }
        }
    };


    // 修改数量
    public void altercount(int id, String data) {
        // The loader stays up on success, because the detail reload started by onRefresh dismisses
        // it when its response arrives.
        showLoadDialog();
        Map<String, Object> map = new HashMap<String, Object>();
        // The row id, sheet id and new quantity are sent as given, and the remark is always empty.
        map.put("id", id);
        map.put("mid", midStr);
        map.put("qty", data);
        map.put("remark", "");
        CommonWarehouse.editPurchaseDetial(3, this, mUser, map, new BaseResult() {

            @Override
            public void sucess(Object object) {
                onRefresh();
            }

            @Override
            public void failue() {
                dismissLoadDialog();
            }
        });
    }

    // 设置库位的对话框
    @SuppressWarnings("deprecation")
    public void initDialog(final int id) {
        // A local dialog that shadows the field of the same name, so the store dialog held in the
        // field is not affected.
        final Dialog agreeRefundDialog = new Dialog(this, R.style.alertView2);
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_update_shelf, null);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tvUpdateShelf = (TextView) view.findViewById(R.id.tv_update_shelf);
        final EditText et_search = (EditText) view.findViewById(R.id.et_search);// 搜索框

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeRefundDialog.dismiss();
            }
        });
        tvUpdateShelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strShelf = et_search.getText().toString();
                // An empty shelf value is rejected locally, and no request is made.
                if (StringUtil.isEmpty(strShelf)) {
                    ToastUtil.showToast(getApplicationContext(), "货架位不能为空");
                    return;
                }
                showLoadDialog();
                // The row id is sent as a string together with the sheet id and the typed shelf.
                // On success the dialog closes and the list reloads.
                CommonWarehouse.editStkCheckDetailStk(3, AddInventoryActivity.this, id + "", midStr, mUser, strShelf,
                        new BaseResult() {
                            @Override
                            public void sucess(Object object) {
                                MobclickAgent.onEvent(AddInventoryActivity.this, "check_alter_storage",
                                        UmengparameterUtils.setParameter());
                                StatService.onEvent(AddInventoryActivity.this, "check_alter_storage","check_alter_storage",1,
                                                UmengparameterUtils.setParameter());
                                agreeRefundDialog.dismiss();
                                onRefresh();
                            }

                            @Override
                            public void failue() {
                                dismissLoadDialog();
                            }
                        });
            }
        });
        agreeRefundDialog.show();
        Window dialogWindow = agreeRefundDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.mystyle);
        dialogWindow.setLayout(CommonUtil.getScreenWidth(this) - CommonUtil.dip2px(this, 32),
                CommonUtil.dip2px(this, 185));
        agreeRefundDialog.setContentView(view);
        agreeRefundDialog.setCanceledOnTouchOutside(true);
    }

    public void setIsScollview() {
        // While mAddInventoryAdapt.currentOpen is anything but -1, every touch on the list is
        // consumed, which blocks scrolling. At -1 touches pass through normally.
        lvList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mAddInventoryAdapt.currentOpen != -1) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With no sheet the screen simply closes. Otherwise the same audit prompt as the back
        // button is shown.
        if (StringUtil.isEmpty(midStr)) {
            finish();
            super.onBackPressed();
            return;
        }

        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("是否该单据审核?")
                .setCancelText("确定").setConfirmText("取消").showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        CommonWarehouse.auditStkCheck(3, "", AddInventoryActivity.this, midStr, mUser,
                                new BaseResult() {            // 复查提交送审

                                    @Override
                                    public void sucess(Object object) {
                                        AppContext.getInstance().put("inventoryrefresh", midStr);// 刷新列表
                                        finish();
                                    }

                                    @Override
                                    public void failue() {

                                    }
                                });
                        sDialog.dismiss();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
//			获取单据信息
            public void onClick(final SweetAlertDialog sDialog) {
                sDialog.dismiss();
                getDatas();
            }
        })
                .show();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Page 1 makes getSaleReturnDetail replace the list instead of appending to it.
        page = 1;
        getSaleReturnDetail();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The incremented page makes the response append its rows to mList.
        page++;
        getSaleReturnDetail();
    }

    /**
     * 扫描配件加入盘点单
     *
     * @param barCode
     * @param originalCode
     */
    protected void scanProductForOrder(final String barCode ,final String originalCode) {
        // Marks that the next detail reload follows a scan, so the scanned row is moved to the
        // top.
        isScan = true;
        showLoadDialog();
        Paramats p = new Paramats("StockCheckAction.ScanProductForOrder", mUser.rentid);
        // midStr may be empty here. The success handler then adopts the mid returned by the server
        // as the new sheet id.
        p.setParameter("mid", midStr);
        p.setParameter("storeId", warehouseId);
        p.setParameter("barCode", StringUtil.parseEmpty(barCode));
        p.setParameter("upconsultprice", upconsultpriceStr);
        p.setParameter("isQpyunBarcode", StringUtil.isContain(StringUtil.parseEmpty(originalCode).toLowerCase(),"http")?"1":"0");
        if(getIntent().hasExtra("isYunCangPackingProcess")){
            // The mode flag is read from the intent at each call, not from the AppContext copy.
            p.setParameter("isCentralCheck", "1");
        }else{
            p.setParameter("isCentralCheck", "0");
        }
        new ApiCaller2(new OnHttpListener() {

            @Override
            public void onResponseSuccess(String p1) {
                dismissLoadDialog();
                // Checked before midStr is set below, so the analytics event fires only for the
                // scan that creates the sheet.
                if (StringUtil.isEmpty(midStr)) {
                    // 只添加一次统计
                    MobclickAgent.onEvent(AddInventoryActivity.this, "check_scan_billing",
                            UmengparameterUtils.setParameter());
                    StatService.onEvent(AddInventoryActivity.this, "check_scan_billing","check_scan_billing",1,
                                    UmengparameterUtils.setParameter());
                }
                // A short vibration and a success sound confirm the scan, and the player releases
                // itself when the sound ends.
                VibratorUtil.Vibrate(AddInventoryActivity.this, new long[]{200, 200}, false);
                MediaPlayer mp = MediaPlayer.create(AddInventoryActivity.this, R.raw.right);// 重新设置要播放的音频
                mp.setLooping(false);// 不循环播放
                mp.setOnCompletionListener(releaseOnCompletion);
                mp.start();

                ReturnValue returnValue = GsonUtil.getPerson(p1, ReturnValue.class);
                // The sheet id returned by the server is adopted only if none is held yet, so a
                // sheet that is already open keeps its id.
                String Mid = StringUtil.subZeroAndDot(returnValue.getDataFieldValue("mid"));
                if (StringUtil.isEmpty(midStr)) {
                    setResult(RESULT_OK);
                    midStr = Mid;
                }
                // The reference price applies to a single request and is cleared once it has been
                // accepted.
                upconsultpriceStr = "";
                onRefresh();
            }

            @Override
            public void onResponseFailed(String result) {
                dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                // State 2 asks for a reference price. Negative input is refused, and any other
                // value is stored and the same scan is sent again with it.
                if (returnValue != null && returnValue.State == 2) {

                    AlertSetCountDialog alertSetCountDialog = new AlertSetCountDialog(
                            AddInventoryActivity.this,"配件参考价",new AlertSetCountDialog.OnSelectedListener() {
                        @Override
                        public void onDefine(String content) {
                            if(StringUtil.parseDouble(content)<0){
                                ToastUtil.showToast(AddInventoryActivity.this ,"请输入正确的参考价");
                                return;
                            }
                            upconsultpriceStr = content;
                            scanProductForOrder(barCode ,originalCode);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    alertSetCountDialog.show();
                } else {
                    // For other failures, central mode tries adding the code by stock id. On
                    // success the returned mid is adopted only when none is held yet, and the list
                    // reloads; if that also fails, the error sound plays.
                    if(getIntent().hasExtra("isYunCangPackingProcess")){
                        ycInventoryModle.getStockCheckActionAddCheckListByStkid(midStr, barCode, warehouseId, new YcInventoryCallback.IAddCheckListByStkidCallbcak() {
                            @Override
                            public void sucessByStkid(String mid) {
                                if(!StringUtil.isEmpty(mid)){
                                    if(StringUtil.isEmpty(midStr)){
                                        setResult(RESULT_OK);
                                        midStr = mid;
                                    }
                                }
                                onRefresh();
                            }

                            @Override
                            public void failue() {
                                MediaPlayer mp = MediaPlayer.create(AddInventoryActivity.this, R.raw.cuowu);// 重新设置要播放的音频
                                mp.setLooping(false);// 不循环播放
                                mp.setOnCompletionListener(releaseOnCompletion);
                                mp.start();
                            }
                        });
                    }else{
                        // Outside central mode a failed scan only plays the error sound, with no
                        // toast.
                        MediaPlayer mp = MediaPlayer.create(AddInventoryActivity.this, R.raw.cuowu);// 重新设置要播放的音频
                        mp.setLooping(false);// 不循环播放
                        mp.setOnCompletionListener(releaseOnCompletion);
                        mp.start();
                    }
                }
            }

            @Override
            public void onRequestPrepared() {
                // Any loader still showing is closed when the request is prepared.
                dismissLoadDialog();
            }

        }).entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * 删除
     *
     * @param id
     */
    public void deleteStkCheckDetail(int id) {

        // The loader is closed by the reload's response on success, or directly on failure.
        showLoadDialog();
        Paramats p = new Paramats("StockCheckAction.DeleteStkCheckDetail", mUser.rentid);
        p.setParameter("mid", midStr);
        p.setParameter("id", id);
        new ApiCaller2(new OnHttpListener() {

            @Override
            public void onResponseSuccess(String p1) {
                // The deleted row disappears through the full reload, not by removing it from
                // mList here.
                onRefresh();
            }

            @Override
            public void onResponseFailed(String result) {
                dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null)
                    ToastUtil.showToast(AddInventoryActivity.this, returnValue.Message);
                else
                    ToastUtil.showToast(AddInventoryActivity.this, getString(R.string.server_error));
            }

            @Override
            public void onRequestPrepared() {

            }

        }).entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * 获取盘点单明细
     */
    @SuppressWarnings("unchecked")
    protected void getSaleReturnDetail() {
        // The request asks for page `page` with 200 rows per page and an empty checkState filter,
        // for the sheet in midStr.
        Paramats p = new Paramats("StockCheckAction.GetStkCheckDetail", mUser.rentid);
        p.setParameter("mid", midStr);
        p.setParameter("checkState", "");
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 200;
        p.Pager = pager;

        new ApiCaller2(new OnHttpListener() {

            @Override
            public void onResponseSuccess(String p1) {
                dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(p1, ReturnValue.class);
                List<Map<String, Object>> dtStkChecks = (List<Map<String, Object>>) returnValue
                        .getDataTableFieldValue("dtStkCheck");
                // The sheet header table feeds the summary label, and the detail table feeds the
                // list.
                initHead(dtStkChecks);
                List<DtStkCheckDetials> mBProductses = returnValue.getPersons("dtStkCheckDetials",
                        DtStkCheckDetials.class);
                // Page 1 always replaces the list, even with an empty result. A later page with no
                // rows leaves the list unchanged, so scrolling past the end does not clear
                // anything.
                if (mBProductses != null && mBProductses.size() > 0) {
                    if (page == 1) {
                        mList.clear();
                    }
                    mList.addAll(mBProductses);
                    mAddInventoryAdapt.notifyDataSetChanged();
                } else {
                    if (page == 1) {
                        mList.clear();
                        mAddInventoryAdapt.notifyDataSetChanged();
                    }
                }
                // Only a reload started by a scan moves rows, and the flag is cleared so that
                // manual refreshes keep the server's order.
                if(isScan){
                    setSelectScan(etSearch.getText().toString());
                    isScan = false;
                }
            }

            @Override
            public void onResponseFailed(String result) {
                dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                if (returnValue != null)
                    ToastUtil.showToast(AddInventoryActivity.this, returnValue.Message);
                else
                    ToastUtil.showToast(AddInventoryActivity.this, getString(R.string.server_error));
            }

            @Override
            public void onRequestPrepared() {

            }

        }).entrace(Constant.getErpUrl(this), p, this, false);
    }

    protected void initHead(List<Map<String, Object>> dtStkChecks) {
        // With no header row the summary label keeps its previous text.
        if (dtStkChecks == null || dtStkChecks.size() <= 0)
            return;
        Map<String, Object> map = dtStkChecks.get(0);
        // Built from the first header row. With checkdetails 3 and tlrealqty 10 it reads
        // "实盘：3项10件".
        tv_shipan.setText("实盘：" + StringUtil.getMapValue(map, "checkdetails") + "项"
                + StringUtil.getMapValue(map, "tlrealqty") + "件");
    }

    /**
     * 送审获取单据信息
     */
    public void getDatas() {
        // Sends FirstAuditStkCheck with the user's ids and token for the sheet in midStr. The
        // GetDatas callback closes the screen on both success and failure.
        Paramats p = new Paramats("StockCheckAction.FirstAuditStkCheck", mUser.rentid);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", userToken);
        p.setParameter("id", midStr);
        new ApiCaller2(new GetDatas(this)).entrace(Constant.getErpUrl(this), p, this, false);
    }

    /**
     * Closes the screen on success. On failure it first shows the server message, or the generic
     * server error string if the response can't be parsed, and then closes the screen anyway.
     */
    private class GetDatas extends DefaultHttpCallback {

        public GetDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            AddInventoryActivity.this.finish();
        }

        @Override
        public void onResponseFailed(String result) {
            AddInventoryActivity.this.dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null)
                ToastUtil.showToast(AddInventoryActivity.this.getApplicationContext(), returnValue.Message);
            else
                ToastUtil.showToast(AddInventoryActivity.this.getApplicationContext(),
                        AddInventoryActivity.this.getString(R.string.server_error));
            AddInventoryActivity.this.finish();
        }
    }

    public void setSelectScan(String scan){
        // A row matches when the scan, or StringUtil.getStringSubEnd3Length applied to it, equals
        // the row's prodId, prodCode or barCode. Each match is moved to index 0 so it shows at the
        // top.
        for(int i =0; i < mList.size(); i++){
            DtStkCheckDetials dtStkCheckDetials = mList.get(i);
            if(StringUtil.isSame(scan, dtStkCheckDetials.prodId+"") ||
                    StringUtil.isSame(scan ,dtStkCheckDetials.prodCode) ||
                    StringUtil.isSame(scan ,dtStkCheckDetials.barCode) ||
                    StringUtil.isSame(StringUtil.getStringSubEnd3Length(scan), dtStkCheckDetials.prodId+"") ||
                    StringUtil.isSame(StringUtil.getStringSubEnd3Length(scan) ,dtStkCheckDetials.prodCode) ||
                    StringUtil.isSame(StringUtil.getStringSubEnd3Length(scan) ,dtStkCheckDetials.barCode)){
                mList.remove(dtStkCheckDetials);
                mList.add(0 ,dtStkCheckDetials);
                mAddInventoryAdapt.notifyDataSetChanged();
            }
        }
    }

}
