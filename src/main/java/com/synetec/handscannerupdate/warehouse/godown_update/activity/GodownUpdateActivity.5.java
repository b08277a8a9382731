package com.synetec.handscannerupdate.warehouse.godown_update.activity;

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
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_WifiPrintsActivity;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one stock-in or stock-out bill, identified by getStockOutAndInList. Each request here
 * reads its id, reftype or taskId, so that object must be set before any of them runs.
 */
public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, SlideCutListView.RemoveListener {
    String whid;
    TextView tv_whidPup;
    GetStockOutAndInList getStockOutAndInList;
    List<AOGMakeModle> aogPrints = new ArrayList<>();

    /**
     * Callback for StkStartPicking. Both outcomes close the loading dialog.
     */
    private class GetStockInActionStkInStartPicking extends DefaultHttpCallback {

        public GetStockInActionStkInStartPicking(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
        }

        /**
         * The server's Message is shown when the body parses as a ReturnValue. Otherwise the
         * generic server_error text is used.
         */
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }


    TextView tv_inventory;
    TextView tv_occupancy;

    public void showProdOldMoreDialog(final GoDownUpdateModle cMd) {
        final Dialog dialogHandle_Xiang = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_prodoldmore, null);

        dialogHandle_Xiang.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_Xiang.setContentView(view);
        dialogHandle_Xiang.show();

        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogHandle_Xiang.getWindow().getAttributes();
        // Width is changed after show(), so the adjusted attributes are applied to the window that
        // is already displayed.
        lp.width = (int) (display.getWidth() * 0.9); //设置dialog的宽度为当前手机屏幕宽度的90%
        dialogHandle_Xiang.getWindow().setAttributes(lp);

        TextView oldCode = (TextView) view.findViewById(R.id.tv_oldProdCode);
        TextView tv_featurecode = (TextView) view.findViewById(R.id.tv_featurecode);
        // These two views are kept in fields rather than locals so that code outside this method
        // can fill them. Opening another dialog overwrites them, so only the newest dialog's views
        // are referenced.
        tv_inventory = (TextView) view.findViewById(R.id.tv_inventory);
        tv_occupancy = (TextView) view.findViewById(R.id.tv_occupancy);
        tv_inventory.setVisibility(View.VISIBLE);
        TextView oldPHoto = (TextView) view.findViewById(R.id.tv_nullQty);
        TextView prodPhoto = (TextView) view.findViewById(R.id.tv_photo);
        TextView prodInfo = (TextView) view.findViewById(R.id.tv_prodInfo);
        TextView printCode = (TextView) view.findViewById(R.id.tv_printCode);

        TextView prodOk = (TextView) view.findViewById(R.id.tv_ok);
        ImageView imgX = (ImageView) view.findViewById(R.id.img_x);
        oldCode.setText(cMd.oldcode);
        tv_featurecode.setText(cMd.featurecodes);
        oldPHoto.setText(cMd.picknullqty);

        prodOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only while it is showing and the activity is not
                // finishing. This avoids dismissing a window whose activity is already going away.
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing() && !GodownUpdateActivity.this.isFinishing()) {
                    dialogHandle_Xiang.dismiss();
                }
            }
        });
        imgX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing() && !GodownUpdateActivity.this.isFinishing()) {
                    dialogHandle_Xiang.dismiss();
                }
            }
        });

        prodPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GodownUpdateActivity.this, PhotographActivity.class);
                intent.putExtra("peiId", cMd.prodid);
                intent.putExtra("biaoTi", cMd.prodname);
                // Request code 299 identifies the photo screen's result in onActivityResult.
                startActivityForResult(intent, 299);
            }
        });
        prodInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(GodownUpdateActivity.this, PartsDetailsActivity.class);
                intent1.putExtra("id", cMd.prodid);
                startActivity(intent1);
            }
        });
        printCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared list is cleared first, so the AppContext entry "aogPrints" holds only
                // this one product with a quantity of 1.
                aogPrints.clear();
                AOGMakeModle modle = new AOGMakeModle();
                modle.prodid = cMd.prodid;
                modle.whid = cMd.whid;
                modle.confirmqty = "1";
                aogPrints.add(modle);
                AppContext.getInstance().put("aogPrints", aogPrints);
                AppContext.getInstance().put("barcodeUserName", mUser.username);
                // For these three rentid values the label goes to TSC_WifiPrintsActivity with a
                // full Produce record. Every other tenant goes through setAllModleToProdModel,
                // which is given only the prodid and a quantity of "1".
                if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")) {
                    List<Produce> prodlist = new ArrayList<>();
                    Produce produce = new Produce();
                    produce.prodid = cMd.prodid;//产品id
                    produce.prodname = cMd.prodname;//产品名称
                    produce.prodcode = cMd.prodcode;//产品编号
                    produce.drowingno = cMd.drowingno;//图号
                    produce.fitcar = cMd.fitcar;//适用车型
                    produce.prodarea = cMd.prodarea;//货位号
                    produce.spec = cMd.spec;//规格
                    produce.featurecodes = cMd.featurecodes;//特征码
                    produce.printNumber = 1;//打印数量
                    produce.任务员 = "";
                    produce.包装数 = cMd.packnumber;
                    // The warehouse name is read from the current text of tv_whidPup, not from
                    // cMd. It follows whatever that view shows at click time.
                    produce.whidname = tv_whidPup.getText().toString();
                    produce.whid = cMd.whid;
                    produce.qty = cMd.qty;
                    produce.stkid = cMd.stkid;
                    produce.barcode = cMd.barcode;
                    // companyCode is taken from the first header row only. It stays unset when
                    // dtHeaders is null or empty, for example before the bill info has loaded.
                    if (dtHeaders != null && dtHeaders.size() != 0) {
                        produce.companyCode = dtHeaders.get(0).companycode;
                    }
                    prodlist.add(produce);

                    Intent intent = new Intent(GodownUpdateActivity.this, TSC_WifiPrintsActivity.class);
                    intent.putExtra("TYPE_PRINT", "TYPE_PROD");
                    intent.putExtra("data", (Serializable) prodlist);
                    startActivity(intent);
                } else {
                    BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(GodownUpdateActivity.this, "1", null, 6, cMd.prodid, "", "", "");
                }
            }
        });
        // The stock balance request is sent after the dialog is already visible. Its figures
        // arrive later, through the callback that receives cMd.
        getStockOutActionGetStkOutDetailInfo(cMd);
    }


    public void getStockInActionStkInStartPicking() {
        Paramats p = new Paramats("StockInAction.StkStartPicking", mUser.rentid);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("mId", getStockOutAndInList.id);
        // Any reftype other than 1 is sent as billType "1", so only reftype 1 maps to "0".
        p.setParameter("billType", getStockOutAndInList.reftype == 1 ? "0" : "1");
        ApiCaller2 http_wms2 = new ApiCaller2(new GetStockInActionStkInStartPicking(this));
        http_wms2.entrace(Constant.getErpUrl(this), p, this, false);
    }

    public void getStockOutActionGetStkOutDetailInfo(GoDownUpdateModle prod) {
        Paramats p = new Paramats("StkBalance." + "GetStkBalanceDetail", mUser.rentid);
        p.setParameter("prodId", prod.prodid);
        p.setParameter("whId", prod.whid);

        ApiCaller2 http_wms2 = new ApiCaller2(new GetStockOutActionGetStkOutDetailInfo(this, prod));
        http_wms2.entrace(Constant.getErpUrl(this), p, this, false);
    }

    protected void getTaskActionUpdateTaskState() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.UpdateTaskState", mUser.rentid);
        //taskId	int	是	任务单ID
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        ApiCaller2 http_wms2 = new ApiCaller2(new GetTaskActionUpdateTaskState(this));
        http_wms2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    List<PackListInfoModle> dtHeaders;


    public void getGodownDatas(final boolean isScan) {
        showLoadDialog();
        String urlAction;
        // A reftype of 1 selects the StockInAction endpoints and every other value selects
        // StockOutAction. The same rule is repeated in the other bill requests, so they must stay
        // in step.
        if (getStockOutAndInList.reftype == 1) {
            urlAction = "StockInAction." + "GetStkInDetailInfo";
        } else {
            urlAction = "StockOutAction." + "GetStkOutDetailInfo";
        }

        Paramats p = new Paramats(urlAction, mUser.rentid);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("mid", getStockOutAndInList.id);

        // Only the first page is requested, with up to 1000 detail rows. Rows beyond that are not
        // fetched by this call.
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1000;
        p.Pager = pager;
        ApiCaller2 http_wms2 = new ApiCaller2(new GetGodownDatas(this, isScan));
        http_wms2.entrace(Constant.getErpUrl(this), p, this, false);
    }


    /**
     * The dtHeaders parameter shadows the field of the same name. It is passed on to the callback
     * together with isRefresh and carOrder, not stored here.
     */
    public void getStockOutActionGetStkOutInfo(final boolean isRefresh, final List<PackListInfoModle> dtHeaders, final String carOrder) {
        showLoadDialog();
        String urlAction;
        if (getStockOutAndInList.reftype == 1) {
            urlAction = "StockInAction." + "GetStkInInfo";
        } else {
            urlAction = "StockOutAction." + "GetStkOutInfo";
        }
        Paramats p = new Paramats(urlAction, mUser.rentid);
        p.setParameter("mid", getStockOutAndInList.id);

        ApiCaller2 http_wms2 = new ApiCaller2(new GetStockOutActionGetStkOutInfo(this, dtHeaders, isRefresh, carOrder));
        http_wms2.entrace(Constant.getErpUrl(this), p, this, false);
    }


    public void getStockOutActionGetStkOutDetailStks() {
        showLoadDialog();
        String urlAction;
        if (getStockOutAndInList.reftype == 1) {
            urlAction = "StockInAction." + "GetStkInDetailStks";
        } else {
            urlAction = "StockOutAction." + "GetStkOutDetailStks";
        }
        Paramats p = new Paramats(urlAction, mUser.rentid);
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("mid", getStockOutAndInList.id);
        ApiCaller2 http_wms2 = new ApiCaller2(new GetStockOutActionGetStkOutDetailStks(this));
        http_wms2.entrace(Constant.getErpUrl(this), p, this, false);
    }

}
