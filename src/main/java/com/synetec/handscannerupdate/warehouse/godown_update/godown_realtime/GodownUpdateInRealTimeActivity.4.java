package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_WifiPrintsActivity;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.adapter.GodownUpdateLvRealTimeAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.utils.AddWmsPackageUserRealTimeUtils;
import com.synetec.wmshelper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Real-time inbound (godown) screen; getStockOutAndInList must be set before any request method
 * here runs, since each reads its id, taskId or reftype.
 */
public class GodownUpdateInRealTimeActivity extends BaseActivity implements View.OnClickListener,
        GodownUpdateLvRealTimeAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener,
        AddWmsPackageUserRealTimeUtils.WmsAddUserSucess, LineEditText.IcleanClick {
    LineEditText et_search;
    TextView tv_whidPup;

    TextView tv_occupancy;//占用量
    TextView tv_inventory;//行内库存


    List<PackListInfoModle> dtHeaders;
    String whid;  //仓库ID
    List<AOGMakeModle> aogPrints = new ArrayList<AOGMakeModle>();

    GetStockOutAndInList getStockOutAndInList;
    /**
     * Every element is cast to GoDownUpdateModle in getGodownDatas, so anything else put in this
     * list throws ClassCastException there.
     */
    List<Object> mListHlv = new ArrayList<Object>();

    /**
     * Callback for StkStartPicking; the loading dialog is dismissed on both success and failure.
     */
    private class GetStockInActionStkInStartPicking extends
            DefaultHttpCallback {
        public GetStockInActionStkInStartPicking(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(result,
                    ReturnValue.class);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();

            ReturnValue returnValue = GsonUtil.getPerson(result,
                    ReturnValue.class);
            // A failed body may not parse into ReturnValue, so fall back to the generic server
            // error text.
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }

    }

    public void showProdOldMoreDialog(final GoDownUpdateModle package_listDetail) {
        final Dialog dialogHandle_Xiang = new Dialog(GodownUpdateInRealTimeActivity.this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(GodownUpdateInRealTimeActivity.this).inflate(
                R.layout.dialog_prodoldmore, null);
        dialogHandle_Xiang.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_Xiang.setContentView(view);
        // Width is set after show(); example: a 1080 px wide display gives a dialog 972 px wide.
        dialogHandle_Xiang.show();
        // 对话框宽度为屏幕宽度的90%
        Display win = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams windowparams = dialogHandle_Xiang.getWindow().getAttributes();
        windowparams.width = (int) (win.getWidth() * 0.9);
        dialogHandle_Xiang.getWindow().setAttributes(windowparams);

        TextView tv_oldProdCode = (TextView) view.findViewById(R.id.tv_oldProdCode);// 原厂码
        TextView tv_feature_code = (TextView) view.findViewById(R.id.tv_featurecode);// 特征码


        // Kept in fields rather than locals, so they always refer to the views of the most
        // recently opened dialog.
        tv_inventory = (TextView) view.findViewById(R.id.tv_inventory);// 行内库存
        tv_occupancy = (TextView) view.findViewById(R.id.tv_occupancy);// 占用量
        tv_inventory.setVisibility(View.VISIBLE);
        TextView tv_nullQty = (TextView) view.findViewById(R.id.tv_nullQty);// 空托数量
        TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);// 照片
        TextView tv_prodInfo = (TextView) view.findViewById(R.id.tv_prodInfo);// 商品资料
        TextView tv_print = (TextView) view.findViewById(R.id.tv_printCode);// 打印条码
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);// 确定
        ImageView img_cancel = (ImageView) view.findViewById(R.id.img_x);// 取消

        tv_oldProdCode.setText(package_listDetail.oldcode);
        tv_feature_code.setText(package_listDetail.featurecodes);
        tv_nullQty.setText(package_listDetail.picknullqty);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips dismiss while the activity is finishing, when the dialog's window may
                // already be going away.
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing() && !isFinishing()) {
                    dialogHandle_Xiang.dismiss();
                }
            }
        });
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing() && !isFinishing()) {
                    dialogHandle_Xiang.dismiss();
                }
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GodownUpdateInRealTimeActivity.this, PhotographActivity.class);
                intent.putExtra("peiId", package_listDetail.prodid);
                intent.putExtra("biaoTi", package_listDetail.prodname);
                // The result comes back to onActivityResult under request code 299.
                startActivityForResult(intent, 299);
            }
        });
        // 跳转商品资料
        tv_prodInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GodownUpdateInRealTimeActivity.this, PartsDetailsActivity.class);
                intent.putExtra("id", package_listDetail.prodid);
                startActivity(intent);
            }
        });
        // 打印条码
        tv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first so each print holds exactly this one product with confirmqty "1".
                aogPrints.clear();
                AOGMakeModle aogPrint = new AOGMakeModle();
                aogPrint.prodid = package_listDetail.prodid;
                aogPrint.whid = package_listDetail.whid;
                aogPrint.confirmqty = "1";
                aogPrints.add(aogPrint);
                AppContext.getInstance().put("aogPrints", aogPrints);
                AppContext.getInstance().put("barcodeUserName", mUser.username);
                // Only these three rentid values print through the TSC wifi screen with a full
                // Produce; every other tenant goes through BillsAndWifiPrintConnUpdateUtils with
                // just the prodid.
                if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")) {
                    List<Produce> produces = new ArrayList<>();
                    Produce produce = new Produce();
                    produce.prodid = package_listDetail.prodid;
                    produce.prodname = package_listDetail.prodname;
                    produce.prodcode = package_listDetail.prodcode;
                    produce.drowingno = package_listDetail.drowingno;
                    produce.fitcar = package_listDetail.fitcar;
                    produce.prodarea = package_listDetail.prodarea;
                    produce.spec = package_listDetail.spec;
                    produce.featurecodes = package_listDetail.featurecodes;
                    produce.printNumber = 1;
                    produce.任务员 = "";
                    produce.包装数 = package_listDetail.packnumber;
                    // The warehouse name comes from the popup's current text, not from the model.
                    produce.whidname = tv_whidPup.getText().toString();
                    produce.whid = package_listDetail.whid;
                    produce.qty = package_listDetail.qty;
                    produce.stkid = package_listDetail.stkid;
                    produce.barcode = package_listDetail.barcode;
                    // companyCode is left unset until the order headers have loaded.
                    if (dtHeaders != null && dtHeaders.size() != 0) {
                        produce.companyCode = dtHeaders.get(0).companycode;
                    }
                    produces.add(produce);
                    Intent intent = new Intent(GodownUpdateInRealTimeActivity.this, TSC_WifiPrintsActivity
                            .class);
                    intent.putExtra("TYPE_PRINT", "TYPE_PROD");
                    intent.putExtra("data", (Serializable) produces);
                    startActivity(intent);
                } else {
                    BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(GodownUpdateInRealTimeActivity.this, "1", null, 6, package_listDetail.prodid, "", "", "");
                }

            }
        });

        // Issued only after tv_inventory and tv_occupancy point at this dialog's views.
        getStockOutActionGetStkOutDetailInfo(package_listDetail);
    }

    /**
     * 开始拣货
     */
    public void getStockInActionStkInStartPicking() {
        Paramats paramats = new Paramats("StockInAction" + ".StkStartPicking",
                mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mId", getStockOutAndInList.id);// 拣货ID
        // reftype 1 sends billType "0"; any other reftype sends "1".
        paramats.setParameter("billType", getStockOutAndInList.reftype == 1 ? "0" : "1");
        new ApiCaller2(new GetStockInActionStkInStartPicking(this)).entrace(Constant.getErpUrl(this), paramats,
                this, false);
    }

    /*  查询商品在该仓库详细信息  */
    public void getStockOutActionGetStkOutDetailInfo(GoDownUpdateModle goDownUpdateModle) {
        Paramats paramats = new Paramats("StkBalance" + ".GetStkBalanceDetail",
                mUser.rentid);
        paramats.setParameter("prodId", goDownUpdateModle.prodid);
        paramats.setParameter("whId", goDownUpdateModle.whid);
        new ApiCaller2(new GetStockOutActionGetStkOutDetailInfo(this, goDownUpdateModle)).entrace(Constant.getErpUrl(this), paramats,
                this, false);
    }

    /**
     * 任务状态更新
     */
    protected void getTaskActionUpdateTaskState() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction" + ".UpdateTaskState",
                mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetTaskActionUpdateTaskState(this)).entrace(Constant.getErpUrl(this), paramats,
                this, false);
    }

    /**
     * The loading dialog is shown whatever showDialog is; the flag is only handed to the callback.
     */
    public void getGodownDatas(boolean showDialog) {
        showLoadDialog();
        Paramats paramats = new Paramats("StockInAction" + ".GetStkInDetailInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);

        paramats.setParameter("mid", getStockOutAndInList.id);
        paramats.setParameter("keyword", et_search.getText().toString());
        String stkid = "";
        boolean isChecked = false;
        // 取最后一个被选中的库位
        for (int i = 0; i < mListHlv.size(); i++) {
            GoDownUpdateModle goDownUpdateModle = (GoDownUpdateModle) mListHlv.get(i);
            if (goDownUpdateModle.isSelectStkid) {
                stkid = goDownUpdateModle.stkid;
                isChecked = true;
            }
        }
        // With entries present but none selected, pickState "2" is sent and no stkid; with an
        // empty list, stkid is sent as "".
        if (!isChecked && mListHlv.size() != 0) {
            paramats.setParameter("pickState", "2");
        } else {
            // "全部" is sent as an empty stkid, the same value an empty list produces.
            if (StringUtil.isSame(stkid, "全部")) {
                stkid = "";
            }
            paramats.setParameter("stkid", stkid);
        }

        Pager pager = new Pager();
        pager.PageIndex = 1;
        // One page of up to 1500 rows; rows beyond that are never requested.
        pager.PageSize = 1500;
        paramats.Pager = pager;
        new ApiCaller2(new GetGodownDatas(this, showDialog)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Same endpoint as getGodownDatas but with no keyword, stkid or pickState, so the whole order
     * is returned.
     */
    public void getGodownYetAllDatas() {
        showLoadDialog();
        Paramats paramats = new Paramats("StockInAction" + ".GetStkInDetailInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);

        paramats.setParameter("mid", getStockOutAndInList.id);

        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1500;
        paramats.Pager = pager;
        new ApiCaller2(new GetGodownYetAllDatas(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 获取入库单或出库单信息
     */
    public void getStockOutActionGetStkOutInfo(boolean isRefresh, List<PackListInfoModle> dtHeaders, String carOrder) {
        showLoadDialog();
        // reftype 1 selects the StockIn endpoint; every other reftype selects StockOut.
        Paramats paramats = new Paramats(getStockOutAndInList.reftype == 1 ? "StockInAction" + ".GetStkInInfo"
                : "StockOutAction" + ".GetStkOutInfo", mUser.rentid);
        paramats.setParameter("mid", getStockOutAndInList.id);
        new ApiCaller2(new GetStockOutActionGetStkOutInfo(this, dtHeaders, isRefresh, carOrder)).entrace(Constant.getErpUrl(this), paramats,
                this, false);
    }

    /**
     * 获取入库单或出库单明细的库位
     */
    public void getStockOutActionGetStkOutDetailStks() {
        showLoadDialog();
        // Endpoint follows reftype the same way: 1 is StockIn, anything else StockOut.
        Paramats paramats = new Paramats(getStockOutAndInList.reftype == 1 ? "StockInAction" + ".GetStkInDetailStks"
                : "StockOutAction" + ".GetStkOutDetailStks", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mid", getStockOutAndInList.id);
        new ApiCaller2(new GetStockOutActionGetStkOutDetailStks(this)).entrace(Constant.getErpUrl(this), paramats,
                this, false);
    }

    /**
     * @param type 扫描类型
     * @param barcode 当前扫描的条码
     * @param currentQty 实际数量
     * @param detailid //货位Id
     */
    public void getStockOutScanCode(final int type, String barcode,
            final String currentQty, String detailid, String barcodePIDStr) {
        showLoadDialog();
        Paramats paramats = new Paramats("StockInAction"
                + ".StockInScanCode", mUser.rentid);
        paramats.setParameter("barcode", barcode);
        // An empty quantity is sent as "1", so a bare scan counts one unit.
        paramats.setParameter("currentQty", StringUtil.isEmpty(currentQty) ? "1" : currentQty);
        // detailid is left out entirely when empty rather than sent blank.
        if (!StringUtil.isEmpty(detailid)) {
            paramats.setParameter("detailid", detailid);//货位Id
        }
        // Only these rentid values send the serial number; for all others barcodePIDStr is
        // ignored.
        if (StringUtil.isSame(mUser.rentid, "5022") || StringUtil.isSame(mUser.rentid, "4353") || StringUtil.isSame(mUser.rentid, "5659") || StringUtil.isSame(mUser.rentid, "93240")) {
            paramats.setParameter("pid", barcodePIDStr);//关联的序列号
        }
        paramats.setParameter("taskIds", getStockOutAndInList.taskId);

        new ApiCaller2(new GetStockOutScanCode(this, type)).entrace(Constant.getErpUrl(this), paramats,
                this, false);
    }
}
