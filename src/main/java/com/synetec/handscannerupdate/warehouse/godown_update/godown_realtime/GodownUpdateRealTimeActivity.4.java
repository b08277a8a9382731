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
 * Screen for working one stock-in or stock-out bill in real time. It loads the bill's lines and
 * warehouse tabs, sends scanned barcodes, starts picking and prints product labels.
 * getStockOutAndInList must be set before any request method runs, because each one reads its id,
 * taskId or reftype.
 */
public class GodownUpdateRealTimeActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvRealTimeAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserRealTimeUtils.WmsAddUserSucess, LineEditText.IcleanClick {

    List<Object> mListHlv = new ArrayList<Object>();
    GetStockOutAndInList getStockOutAndInList;
    String whid;
    LineEditText et_search;
    TextView tv_inventory, tv_occupancy, tv_whidPup;

    List<PackListInfoModle> dtHeaders;
    List<AOGMakeModle> aogPrints = new ArrayList<>();

    /*------------------------------------ 开始拣货 ---------------------------------------*/

    private class GetStockInActionStkInStartPicking extends DefaultHttpCallback {

        public GetStockInActionStkInStartPicking(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue rl = GsonUtil.getPerson(result, ReturnValue.class);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();
            // A failure body that does not parse falls back to the generic server_error text.
            ReturnValue returnValue1 = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue1 != null) {
                ToastUtil.showToast(returnValue1.Message);
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this.getString(R.string.server_error));
            }
        }
    }

    /*
                显示详情
         */
    public void showProdOldMoreDialog(final GoDownUpdateModle gudm) {
        final Dialog dialogHandle_Xiang = new Dialog(GodownUpdateRealTimeActivity.this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_prodoldmore, null);

        dialogHandle_Xiang.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_Xiang.setContentView(view);
        // The dialog is shown before its window width is changed. The width is 90% of the display
        // width, for example 1080 px becomes 972.
        dialogHandle_Xiang.show();

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams attributes = dialogHandle_Xiang.getWindow().getAttributes();
        attributes.width = (int) (d.getWidth() * 0.9);
        dialogHandle_Xiang.getWindow().setAttributes(attributes);

        TextView tv_oldProdCode = (TextView) view.findViewById(R.id.tv_oldProdCode);
        TextView tv_featurecode = (TextView) view.findViewById(R.id.tv_featurecode);
        // These views are kept in activity fields, not locals, so code outside this method can
        // reach the latest dialog's stock views. Opening another dialog replaces them.
        tv_inventory = (TextView) view.findViewById(R.id.tv_inventory);
        tv_occupancy = (TextView) view.findViewById(R.id.tv_occupancy);
        tv_inventory.setVisibility(View.VISIBLE);
        TextView tv_nullQty = (TextView) view.findViewById(R.id.tv_nullQty);
        TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        TextView tv_prodInfo = (TextView) view.findViewById(R.id.tv_prodInfo);
        TextView tvPrintCode = (TextView) view.findViewById(R.id.tv_printCode);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);

        tv_oldProdCode.setText(gudm.oldcode);
        tv_featurecode.setText(gudm.featurecodes);
        tv_nullQty.setText(gudm.picknullqty);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed only while it is showing and the activity is not
                // finishing.
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing() && !isFinishing()) {
                    dialogHandle_Xiang.dismiss();
                }
            }
        });
        img_x.setOnClickListener(new View.OnClickListener() {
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
                Intent intent = new Intent(GodownUpdateRealTimeActivity.this, PhotographActivity.class);
                intent.putExtra("peiId", gudm.prodid);
                intent.putExtra("biaoTi", gudm.prodname);
                // Request code 299 marks the photo screen's result in onActivityResult.
                startActivityForResult(intent, 299);
            }
        });
        tv_prodInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GodownUpdateRealTimeActivity.this, PartsDetailsActivity.class);
                intent.putExtra("id", gudm.prodid);
                startActivity(intent);
            }
        });
        tvPrintCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The list is cleared first, so the shared "aogPrints" entry holds only this
                // product, at a quantity of 1.
                aogPrints.clear();
                AOGMakeModle aogMakeModle = new AOGMakeModle();
                aogMakeModle.prodid = gudm.prodid;
                aogMakeModle.whid = gudm.whid;
                aogMakeModle.confirmqty = "1";

                aogPrints.add(aogMakeModle);
                AppContext.getInstance().put("aogPrints", aogPrints);

                AppContext.getInstance().put("barcodeUserName", mUser.username);

                // 以下几家租户走TSC打印页面
                if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")) {
                    List<Produce> produces = new ArrayList<>();
                    Produce produce = new Produce();
                    produce.prodid = gudm.prodid;
                    produce.prodname = gudm.prodname;
                    produce.prodcode = gudm.prodcode;
                    produce.drowingno = gudm.drowingno;
                    produce.fitcar = gudm.fitcar;
                    produce.prodarea = gudm.prodarea;
                    produce.spec = gudm.spec;
                    produce.featurecodes = gudm.featurecodes;
                    produce.printNumber = 1;
                    produce.任务员 = "";
                    produce.包装数 = gudm.packnumber;
                    // This reads the warehouse label from the activity, so tv_whidPup must already
                    // be bound when the print button is tapped.
                    produce.whidname = tv_whidPup.getText().toString();
                    produce.whid = gudm.whid;
                    produce.qty = gudm.qty;
                    produce.stkid = gudm.stkid;
                    produce.barcode = gudm.barcode;
                    // companyCode is filled only once bill headers have loaded. Otherwise it stays
                    // unset.
                    if (dtHeaders != null && dtHeaders.size() != 0) {
                        produce.companyCode = dtHeaders.get(0).companycode;
                    }

                    produces.add(produce);
                    Intent mIntent = new Intent(GodownUpdateRealTimeActivity.this, TSC_WifiPrintsActivity.class);
                    mIntent.putExtra("TYPE_PRINT", "TYPE_PROD");
                    // The list goes into the Intent as a Serializable extra, so each Produce must
                    // be serializable for this to work.
                    mIntent.putExtra("data", (Serializable) produces);
                    startActivity(mIntent);
                } else {
                    BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(GodownUpdateRealTimeActivity.this, "1"
                            , null, 6, gudm.prodid, "", "", "");
                }

            }
        });
        // The stock-detail request is sent after the dialog is open, so its values arrive after
        // the dialog appears.
        getStockOutActionGetStkOutDetailInfo(gudm);
    }


    /************开始拣货*****************/
    public void getStockInActionStkInStartPicking() {
        // Tells the server that picking has started on this bill, using the bill id and its
        // billType.
        Paramats pm = new Paramats("StockInAction.StkStartPicking", mUser.rentid);
        pm.setParameter("rentid", mUser.rentid);
        pm.setParameter("chainid", mUser.chainid);
        pm.setParameter("userid", mUser.userid);
        pm.setParameter("usertoken", mUser.userToken);
        pm.setParameter("mId", getStockOutAndInList.id);// 出库单Id
        // A reftype of 1 sends billType "0", and every other reftype sends "1".
        pm.setParameter("billType", getStockOutAndInList.reftype == 1 ? "0" : "1");
        new ApiCaller2(new GetStockInActionStkInStartPicking(this)).entrace(Constant.getErpUrl(this), pm, this, false);
    }

    /************获取商品库存明细*****************/
    public void getStockOutActionGetStkOutDetailInfo(GoDownUpdateModle gudm) {
        final Paramats pm = new Paramats("StkBalance.GetStkBalanceDetail", mUser.rentid);
        pm.setParameter("prodId", gudm.prodid);
        pm.setParameter("whId", gudm.whid);

        new ApiCaller2(new GetStockOutActionGetStkOutDetailInfo(this, gudm)).entrace(Constant.getErpUrl(this), pm, this, false);
    }

    /* 更改任务状态 */
    protected void getTaskActionUpdateTaskState() {
        showLoadDialog();
        Paramats pm = new Paramats("TaskAction.UpdateTaskState", mUser.rentid);
        pm.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetTaskActionUpdateTaskState(this)).entrace(Constant.getErpUrl(this), pm, this, false);
    }

    /**
     * Reloads the bill lines using the search text and the current tab selection. isScan is handed
     * to the callback.
     */
    public void getGodownDatas(boolean isScan) {
        showLoadDialog();
        Paramats pm = new Paramats("StockOutAction.GetStkOutDetailInfo", mUser.rentid);
        pm.setParameter("rentid", mUser.rentid);
        pm.setParameter("chainid", mUser.chainid);
        pm.setParameter("userid", mUser.userid);
        pm.setParameter("usertoken", mUser.userToken);
        pm.setParameter("mid", getStockOutAndInList.id);// 出库单Id
        // An empty search box sends an empty keyword.
        pm.setParameter("keyword", et_search.getText().toString());
        String currentStkid = "";
        boolean isAllCurrent = false;
        // The loop keeps going after a hit, so if several tabs have isSelectStkid set, the last
        // one's stkid wins.
        for (int i = 0; i < mListHlv.size(); i++) {
            if (((GoDownUpdateModle) mListHlv.get(i)).isSelectStkid) {
                isAllCurrent = true;
                currentStkid = ((GoDownUpdateModle) mListHlv.get(i)).stkid;
            }
        }
        // There are three outcomes. If tabs exist but none is selected, the request filters by
        // pickState "2" and sends no stkid. If a tab is selected, its stkid is sent, and the "全部"
        // tab becomes an empty stkid. If there are no tabs yet, an empty stkid is sent.
        if (!isAllCurrent && mListHlv.size() != 0) {
            pm.setParameter("pickState", "2");
        } else {
            pm.setParameter("stkid", StringUtil.isSame(currentStkid, "全部") ? "" : currentStkid);
        }
        Pager pager = new Pager();
        pager.PageIndex = 1;
        // Only one page of up to 1500 lines is requested, so any lines beyond that are never
        // loaded.
        pager.PageSize = 1500;
        pm.Pager = pager;

        new ApiCaller2(new GetGodownDatas(this, isScan)).entrace(Constant.getErpUrl(this), pm, this, false);
    }

    /**
     * Loads the bill's lines with no keyword, stkid or pickState filter.
     */
    public void getGodownYetAllDatas() {
        showLoadDialog();
        Paramats pm = new Paramats("StockOutAction.GetStkOutDetailInfo", mUser.rentid);
        pm.setParameter("rentid", mUser.rentid);
        pm.setParameter("chainid", mUser.chainid);
        pm.setParameter("userid", mUser.userid);
        pm.setParameter("usertoken", mUser.userToken);
        pm.setParameter("mid", getStockOutAndInList.id);// 出库单Id

        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1500;
        pm.Pager = pager;
        new ApiCaller2(new GetGodownYetAllDatas(this)).entrace(Constant.getErpUrl(this), pm, this, false);
    }
    /************************ 订单信息 开始*******************************/

    public void getStockOutActionGetStkOutInfo(boolean isRefresh, List<PackListInfoModle> dtHeaders, String carOrder) {
        showLoadDialog();
        // A reftype of 1 switches to the StockInAction variant, and everything else uses
        // StockOutAction. The dtHeaders, isRefresh and carOrder arguments are handed to the
        // callback, not sent to the server.
        Paramats pm = new Paramats(getStockOutAndInList.reftype == 1 ? "StockInAction.GetStkInInfo" : "StockOutAction.GetStkOutInfo", mUser.rentid);
        pm.setParameter("mid", getStockOutAndInList.id);// 出库单Id
        new ApiCaller2(new GetStockOutActionGetStkOutInfo(this, dtHeaders, isRefresh, carOrder)).entrace(Constant.getErpUrl(this), pm, this, false);
    }

    /************************ 订单信息 结束*******************************/

    /************************ 获得仓库*******************************/
    public void getStockOutActionGetStkOutDetailStks() {
        showLoadDialog();
        // This uses the same reftype switch as the bill-info request.
        Paramats pm = new Paramats(getStockOutAndInList.reftype == 1 ? "StockInAction.GetStkInDetailStks" : "StockOutAction.GetStkOutDetailStks", mUser.rentid);
        pm.setParameter("rentid", mUser.rentid);
        pm.setParameter("chainid", mUser.chainid);
        pm.setParameter("userid", mUser.userid);
        pm.setParameter("usertoken", mUser.userToken);
        pm.setParameter("mid", getStockOutAndInList.id);// 出库单Id
        new ApiCaller2(new GetStockOutActionGetStkOutDetailStks(this)).entrace(Constant.getErpUrl(this), pm, this, false);
    }

    /************************ 获得仓库*******************************/

    /************************ 通过条码查商品*******************************/

    public void getStockOutScanCode(int tag, String barcode, String currentQty, String detailid, String barcodePIDStr) {
        showLoadDialog();
        Paramats pm = new Paramats("StockOutAction.StockOutScanCode", mUser.rentid);
        pm.setParameter("barcode", barcode);//扫码的条码
        // An empty count is sent as "1", so each scan counts as one unit unless a quantity is
        // given.
        pm.setParameter("currentQty", StringUtil.isEmpty(currentQty) ? "1" : currentQty);//计数
        // detailid is sent only when non-empty, so a scan without a line id leaves the match to
        // the server.
        if (!StringUtil.isEmpty(detailid)) {
            pm.setParameter("detailid", detailid);//明细id
        }
        // pid is sent only for these rentid values. Other tenants never send barcodePIDStr.
        if (StringUtil.isSame(mUser.rentid, "5022") || StringUtil.isSame(mUser.rentid, "4353") || StringUtil.isSame(mUser.rentid, "5659") || StringUtil.isSame(mUser.rentid, "93240")) {
            pm.setParameter("pid", barcodePIDStr);
        }
        pm.setParameter("taskIds", getStockOutAndInList.taskId);
        new ApiCaller2(new GetStockOutScanCode(this, tag)).entrace(Constant.getErpUrl(this), pm, this, false);
    }


}
