package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.helper.ComMethodHelper;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.interface_modle.IStoreCheckByIdCallback;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_WifiPrintsActivity;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownInMultbitLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.handscannerupdate.warehouse.model.OverlookGodownModle;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GodownInMultibitActivity extends BaseActivity implements View.OnClickListener, GodownInMultbitLvAdapter.GodownUpdateCLick,
        AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, GodownUpdateCallback.ISpeechToCallback, GodownUpdateCallback.IEditMultibitCallback {

    List<AOGMakeModle> aogPrints = new ArrayList<>();


    List<PackListInfoModle> dtHeaders;
    boolean isClick;
    List<GoDownUpdateModle> goDownXiangModlesTemp = new ArrayList<>();
    GoDownUpdateModle goDownUpdateModlePack;
    GetStockOutAndInList getStockOutAndInList;

    MyAdapterdialog adapterdialog;
    Dialog dialogHandle_Xiang;


    EditText et_search_security;
    TextView tv_xiangma;


    int tag;
    String whid;
    String refiorder;
    TextView tv_whidPup;

    /**
     * 跳转标贴打印
     */
    @Override
    public void print(GoDownUpdateModle goDownUpdateModle) {
        // Cleared on every call so the shared "aogPrints" entry in AppContext only ever holds the
        // part being printed now.
        aogPrints.clear();
        AOGMakeModle aogMakeModle = new AOGMakeModle();
        aogMakeModle.prodid = goDownUpdateModle.prodid;
        aogMakeModle.whid = goDownUpdateModle.whid;
        // One label per print request, whatever the row's quantity.
        aogMakeModle.confirmqty = "1";
        aogPrints.add(aogMakeModle);
        AppContext.getInstance().put("aogPrints", aogPrints);
        AppContext.getInstance().put("barcodeUserName", mUser.username);
        // Only these three rentid values print through TSC_WifiPrintsActivity with a full Produce
        // record; every other tenant goes through BillsAndWifiPrintConnUpdateUtils with just the
        // prodid.
        if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")) {
            List<Produce> list = new ArrayList<>();
            Produce produce = new Produce();
            produce.prodid = goDownUpdateModle.prodid;
            produce.prodname = goDownUpdateModle.prodname;
            produce.prodcode = goDownUpdateModle.prodcode;
            produce.drowingno = goDownUpdateModle.drowingno;
            produce.fitcar = goDownUpdateModle.fitcar;
            produce.prodarea = goDownUpdateModle.prodarea;
            produce.spec = goDownUpdateModle.spec;
            produce.featurecodes = goDownUpdateModle.featurecodes;
            produce.printNumber = 1;
            produce.任务员 = "";
            produce.包装数 = goDownUpdateModle.packnumber;
            // The warehouse name comes from the on-screen text, not from the row, so it reflects
            // whatever tv_whidPup currently shows.
            produce.whidname = tv_whidPup.getText().toString();
            produce.whid = goDownUpdateModle.whid;
            produce.qty = goDownUpdateModle.qty;
            produce.stkid = goDownUpdateModle.stkid;
            produce.barcode = goDownUpdateModle.barcode;
            // Company code is taken from the first header only when headers are loaded; otherwise
            // it stays unset on the Produce.
            if (dtHeaders != null && dtHeaders.size() != 0) {
                produce.companyCode = dtHeaders.get(0).companycode;
            }
            list.add(produce);
            Intent intent = new Intent(GodownInMultibitActivity.this, TSC_WifiPrintsActivity.class);
            intent.putExtra("TYPE_PRINT", "TYPE_PROD");
            intent.putExtra("data", (Serializable) list);
            startActivity(intent);
        } else {
            BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(GodownInMultibitActivity.this, "1", null, 6, goDownUpdateModle.prodid,
                    "", "", "");
        }

    }

    /**
     * 拍照
     */
    @Override
    public void photo(GoDownUpdateModle goDownUpdateModle) {
        Intent intent = new Intent(GodownInMultibitActivity.this, PhotographActivity.class);
        intent.putExtra("peiId", goDownUpdateModle.prodid);
        intent.putExtra("biaoTi", goDownUpdateModle.prodname);
        // The photo screen reports back under request code 299.
        startActivityForResult(intent, 299);
    }

    /**
     * 查看配件详情
     */
    @Override
    public void detail(GoDownUpdateModle goDownUpdateModle) {
        Intent intent = new Intent(GodownInMultibitActivity.this, PartsDetailsActivity.class);
        intent.putExtra("id", goDownUpdateModle.prodid);
        startActivity(intent);
    }

    /**
     * 显示防伪码弹框
     */
    public void setDialogXiang(List<GoDownUpdateModle> goDownXiangModles, String refbilltypeid, String refiorder) {
        dialogHandle_Xiang = new Dialog(this, R.style.Theme_Transparent);
        View vDialog = LayoutInflater.from(this).inflate(R.layout.dialog_new_godown, null);
        dialogHandle_Xiang.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_Xiang.setContentView(vDialog);
        // Width is adjusted after show(); 0.9 of the display width, e.g. a 1080 px wide screen
        // gives a 972 px dialog.
        dialogHandle_Xiang.show();

        lisnerItemDialogXiang(vDialog, dialogHandle_Xiang, goDownXiangModles, refbilltypeid, refiorder);

        Display display = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialogHandle_Xiang.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogHandle_Xiang.getWindow().setAttributes(p); // 设置生效
    }

    /**
     * Wires every control of the security-code dialog. Rules: the adapter is bound to
     * goDownXiangModlesTemp, which is refilled in place rather than replaced so the adapter keeps
     * its list reference; tag 0 means the single-order tab and 1 the all tab.
     */
    public void lisnerItemDialogXiang(View vDialog, final Dialog dialogHandle, List<GoDownUpdateModle> goDownXiangModles, String refbilltypeid, String refiorder) {
        // Clear before copying so reopening the dialog does not append to the previous contents.
        goDownXiangModlesTemp.clear();
        goDownXiangModlesTemp.addAll(goDownXiangModles);
        this.refiorder = refiorder;
        final TextView tv_security = vDialog.findViewById(R.id.tv_security);
        final TextView tv_batchCode = vDialog.findViewById(R.id.tv_batchCode);
        final View v_security = vDialog.findViewById(R.id.v_security);
        final View v_batchCode = vDialog.findViewById(R.id.v_batchCode);
        // Only bill type "SS" offers both the security and batch-code tabs, with security selected
        // first and the batch underline hidden. Other types show the security tab only, disabled,
        // with the batch tab removed.
        if (StringUtil.isSame(refbilltypeid, "SS")) {
            tv_security.setVisibility(View.VISIBLE);
            tv_batchCode.setVisibility(View.VISIBLE);
            v_security.setVisibility(View.VISIBLE);
            v_batchCode.setVisibility(View.INVISIBLE);
            tv_security.setTextColor(getResources().getColor(R.color.color_juse));
            tv_batchCode.setTextColor(getResources().getColor(R.color.color_black));
            v_security.setBackgroundResource(R.color.color_juse);
            v_batchCode.setBackgroundResource(R.color.color_juse);
            tv_security.setEnabled(true);
            tv_batchCode.setEnabled(true);
        } else {
            tv_security.setVisibility(View.VISIBLE);
            tv_batchCode.setVisibility(View.GONE);
            v_security.setVisibility(View.VISIBLE);
            v_batchCode.setVisibility(View.GONE);
            tv_security.setTextColor(getResources().getColor(R.color.color_black));
            tv_batchCode.setTextColor(getResources().getColor(R.color.color_black));
            v_security.setBackgroundResource(R.color.color_divider);
            v_batchCode.setBackgroundResource(R.color.color_divider);
            tv_security.setEnabled(false);
            tv_batchCode.setEnabled(false);
        }
        tv_xiangma = vDialog.findViewById(R.id.tv_xiangma);
        et_search_security = vDialog.findViewById(R.id.et_search_security);
        RelativeLayout rl_scan_add = vDialog.findViewById(R.id.rl_scan_add);
        final TextView tv_order = vDialog.findViewById(R.id.tv_order);
        final TextView tv_all = vDialog.findViewById(R.id.tv_all);

        ListView lv_dialog = vDialog.findViewById(R.id.lv_dialog);
        adapterdialog = new MyAdapterdialog(goDownXiangModlesTemp);
        lv_dialog.setAdapter(adapterdialog);

        setXiangOrSecurityCode(goDownXiangModles);
        setXiangOrSecurityOrder(goDownXiangModles);
        // Each opening starts on the single-order tab.
        tag = 0;
        vDialog.findViewById(R.id.img_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        rl_scan_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Batch mode is judged by the batch underline, which is VISIBLE only after the
                // batch tab was tapped; an "SS" bill on the security tab takes the security-code
                // path.
                if (StringUtil.isSame(refbilltypeid, "SS") && v_batchCode.getVisibility() == View.VISIBLE) {
                    if (StringUtil.isEmpty(et_search_security.getText().toString())) {
                        ToastUtil.showToast("批次码不能为空");
                        return;
                    } else {
                        getSalSaleActionAddBatchCode(refiorder, et_search_security.getText().toString().trim());
                    }
                } else {
                    // New security codes can only be added from the single-order tab.
                    if (tag == 1) {
                        ToastUtil.showToast("请在单个的页签下新增防伪码!");
                        return;
                    }
                    if (StringUtil.isEmpty(et_search_security.getText().toString())) {
                        ToastUtil.showToast("防伪码不能为空");
                        return;
                    }
                    // Set for any non-empty submission, before and regardless of the
                    // getOrderSecurity result.
                    isClick = true;
                    GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                    goDownUpdateModle.security_code = et_search_security.getText().toString();
                    goDownUpdateModle.tag = 0;
                    // The code is kept only if getOrderSecurity accepts it. It goes into
                    // goDownUpdateModlePack.codeInfos, not into the list the dialog was opened
                    // with, and the count and list are redrawn from that pack list.
                    if (getOrderSecurity(et_search_security.getText().toString())) {
                        goDownUpdateModle.security_code_tag = "1";
                        goDownUpdateModlePack.codeInfos.add(goDownUpdateModle);
                        setXiangOrSecurityCode(goDownUpdateModlePack.codeInfos);
                        setXiangOrSecurityOrder(goDownUpdateModlePack.codeInfos);
                    }
                }
            }
        });

        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 0;
                tv_order.setBackground(getResources().getDrawable(R.drawable.textround_danhong));
                tv_all.setBackground(null);
                tv_order.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                tv_all.setTextColor(getResources().getColor(R.color.color_black));
                // Switching back redraws from the list passed in when the dialog opened, not from
                // goDownUpdateModlePack.codeInfos.
                setXiangOrSecurityCode(goDownXiangModles);
                setXiangOrSecurityOrder(goDownXiangModles);
            }
        });

        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 1;
                tv_order.setBackground(null);
                tv_all.setBackground(getResources().getDrawable(R.drawable.textround_danhong));
                tv_order.setTextColor(getResources().getColor(R.color.color_black));
                tv_all.setTextColor(getResources().getColor(com.synetec.common.R.color.color_white));
                setXiangOrSecurityCodeAll();
            }
        });

        tv_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_security.setTextColor(getResources().getColor(R.color.color_juse));
                tv_batchCode.setTextColor(getResources().getColor(R.color.color_black));
                v_security.setVisibility(View.VISIBLE);
                v_batchCode.setVisibility(View.INVISIBLE);

                tv_order.setVisibility(View.VISIBLE);
                tv_all.setVisibility(View.VISIBLE);
                et_search_security.setText("");
                et_search_security.setHint("请输入防伪码");
                // The adapter's list is shared by both tabs, so returning to the security tab
                // refills it with the codes passed in and clears the input.
                goDownXiangModlesTemp.clear();
                goDownXiangModlesTemp.addAll(goDownXiangModles);
                adapterdialog.notifyDataSetChanged();
                setXiangOrSecurityCode(goDownXiangModlesTemp);
            }
        });

        tv_batchCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_security.setTextColor(getResources().getColor(R.color.color_black));
                tv_batchCode.setTextColor(getResources().getColor(R.color.color_juse));
                v_security.setVisibility(View.INVISIBLE);
                v_batchCode.setVisibility(View.VISIBLE);

                // The order/all filter applies only to security codes, so it is hidden in batch
                // mode.
                tv_order.setVisibility(View.GONE);
                tv_all.setVisibility(View.GONE);
                et_search_security.setText("");
                et_search_security.setHint("请输入批次码");
                // Batch codes are fetched from the server each time this tab is selected.
                getbatchCode(refiorder);
            }
        });
    }

    /**
     * Adds a batch code to the sale detail identified by refiorder. The same refiorder is handed
     * to the callback so the result can be tied back to that detail.
     */
    public void getSalSaleActionAddBatchCode(String refiorder, String batchCode) {
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.AddBatchCode", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("saleDetailId", refiorder);
        paramats.setParameter("batchCode", batchCode);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetSalSaleActionAddBatchCode(GodownInMultibitActivity.this, refiorder));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Deletes a batch code; takes the same parameters as the add request.
     */
    public void getSalSaleActionDeleteBatchCode(String refiorder, String batchCode) {
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.DeleteBatchCode", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("saleDetailId", refiorder);
        paramats.setParameter("batchCode", batchCode);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetSalSaleActionDeleteBatchCode(GodownInMultibitActivity.this, refiorder));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * Loads the batch codes recorded for the sale detail refiorder.
     */
    public void getbatchCode(String refiorder) {
        showLoadDialog();
        Paramats paramats = new Paramats("SalSaleAction.GetBatchCodes", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("saleDetailId", refiorder);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetbatchCode(GodownInMultibitActivity.this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    Dialog dialogNullSkidHandle;
    /**
     * Kept as a field rather than a local, so the text field outlives this method.
     */
    EditText et_skid;

    List<OverlookGodownModle> listOverlook;
    Gson gson;
    SharedPreferencesHelper sp;

    /**
     * 空货架
     *
     * @param ruOrChuGoDownModle
     */
    public void showNullSkidDialog(final GoDownUpdateModle ruOrChuGoDownModle) {

        dialogNullSkidHandle = new Dialog(GodownInMultibitActivity.this, R.style.Theme_Transparent);
        View vDialog = LayoutInflater.from(GodownInMultibitActivity.this).inflate(R.layout.dialog_u_godown_null_skid, null);
        dialogNullSkidHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNullSkidHandle.setContentView(vDialog);
        // show() is skipped while the activity is finishing; the width is set afterwards as in the
        // security dialog.
        if (dialogNullSkidHandle != null && !dialogNullSkidHandle.isShowing() && !isFinishing()) {
            dialogNullSkidHandle.show();
        }
        Display display = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogNullSkidHandle.getWindow().getAttributes();
        // 获取对话框当前的参数值
        p.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogNullSkidHandle.getWindow().setAttributes(p); // 设置生效
        et_skid = vDialog.findViewById(R.id.et_skid);
        ImageView img_scanSkid = vDialog.findViewById(R.id.img_scanSkid);
        TextView tv_ok = vDialog.findViewById(R.id.tv_ok);
        TextView tv_cancle = vDialog.findViewById(R.id.tv_cancle);
        TextView tv_overlook = vDialog.findViewById(R.id.tv_overlook); //忽略跳过
        img_scanSkid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(GodownInMultibitActivity.this, MipcaActivityCapture.class);
                // Scanner opened with morevalue 1; its result returns under request code 199.
                it.putExtra("morevalue", 1);
                startActivityForResult(it, 199);
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(et_skid.getText().toString())) {
                    ToastUtil.showToast("还未输入任何货架");
                    return;
                }
                // The dialog closes before the store check, so if the check fails nothing further
                // happens and the entered shelf is not reopened.
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
                // With no row the store check is made with an empty warehouse id.
                ComMethodHelper.getGetStoreCheckById(GodownInMultibitActivity.this, ruOrChuGoDownModle != null ? ruOrChuGoDownModle.whid : "", new IStoreCheckByIdCallback() {
                    @Override
                    public void sucess() {
                        // The shelf text is read when the check succeeds, not when OK was tapped.
                        updateInventory(ruOrChuGoDownModle, et_skid.getText().toString());
                    }

                    @Override
                    public void failue() {

                    }
                });
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
            }
        });

        tv_overlook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
                // Skipping records docno, prodid and whid of the row. Without a row nothing is
                // appended, but the list is still saved.
                if (ruOrChuGoDownModle != null) {
                    OverlookGodownModle overlookGodownModle = new OverlookGodownModle();
                    overlookGodownModle.docno = getStockOutAndInList.docno;
                    overlookGodownModle.prodId = ruOrChuGoDownModle.prodid;
                    overlookGodownModle.whid = ruOrChuGoDownModle.whid;
                    if (listOverlook == null)
                        listOverlook = new ArrayList<>();
                    listOverlook.add(overlookGodownModle);
                }
                if (gson == null)
                    gson = new Gson();
                // The whole accumulated list is serialized and overwrites the previous
                // "listOverlook" value in preferences, so earlier skips survive only while
                // listOverlook still holds them.
                String records_objd = gson.toJson(listOverlook);
                sp.putString("listOverlook", records_objd);
            }
        });
    }
}
