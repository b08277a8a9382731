package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime;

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
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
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
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.adapter.GodownUpdateLvRealTimeAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.model.OverlookGodownModle;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.utils.AddWmsPackageUserRealTimeUtils;
import com.synetec.wmshelper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GodownUpdateInRealTimeActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvRealTimeAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserRealTimeUtils.WmsAddUserSucess, LineEditText.IcleanClick {
    String whid;

    GetStockOutAndInList getStockOutAndInList;
    TextView tv_whidPup;
    List<Object> mListHlv = new ArrayList<>();
    List<GoDownUpdateModle> mList = new ArrayList<>();
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    int docnoScanType;
    boolean isFirstIn = true;
    List<AOGMakeModle> aogPrints = new ArrayList<>();

    Dialog dialogNullSkidHandle;
    EditText et_skid;
    SharedPreferencesHelper sp;
    List<OverlookGodownModle> listOverlook;
    Gson gson;
    List<PackListInfoModle> dtHeaders;
    TextView tv_yetBottom;
    TextView tv_orderTag;

    /**
     * Outcome of the shelf-edit permission check used before assigning a shelf.
     */
    public interface IsEditStkidSucess {
        void sucess();

        void faiule();
    }


    /**
     * Rejects the barcode if any code already attached to any line in mListTemp has the same
     * security_code, playing the "重复" sound. Every entry's codeInfos must be non-null.
     */
    public boolean getOrderSecurity(String barCode) {
        for (int i = 0; i < mListTemp.size(); i++) {
            for (int i2 = 0; i2 < mListTemp.get(i).codeInfos.size(); i2++) {
                if (StringUtil.isSame(barCode, mListTemp.get(i).codeInfos.get(i2).security_code)) {
                    ToastUtil.showToast("该防伪码已存在,请勿重复添加!");
                    setVoice("重复");
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isSameStkid(String stkid) {
        for (int i = 0; i < mListHlv.size(); i++) {
            // Every element of mListHlv is cast to GoDownUpdateModle, so the list must hold only
            // that type.
            if (StringUtil.isSame(stkid, ((GoDownUpdateModle) mListHlv.get(i)).stkid)) {
                return true;
            }
        }
        return false;
    }


    public void isAllStockOutInspection(boolean isOk) {
        boolean isAll = true;
        //判断是否全部拣货完成
        for (int i = 0; i < mListTemp.size(); i++) {
            if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
                isAll = false;
            }
        }


        // The completion prompt appears only when every line has picknullqty <= 0, the scan type
        // is 1, the list is non-empty, isOk is false, this is not the first call, and the tag does
        // not already read "完成验货".
        if (isAll && docnoScanType == 1 && mListTemp.size() != 0 && !isOk && !isFirstIn && !StringUtil.isSame(tv_orderTag.getText().toString(), "完成验货")) {
            showInOutOk();
        }
        // This is cleared after the first call whatever the outcome, so the first call never shows
        // the completion prompt.
        isFirstIn = false;
    }

    /**
     * 底部的一些数据  已拣货款 ，已拣货总数 可能被更新
     */
    public void setBottomDatas() {
        for (int i = 0; i < mListTemp.size(); i++) {
            for (int j = 0; j < mList.size(); j++) {
                if (StringUtil.isSame(mListTemp.get(i).id, mList.get(j).id)) {
                    // Values from mList are copied as absolute values, so negative server
                    // quantities become positive here. Lines are matched by id; a line with no
                    // match keeps its old values.
                    mListTemp.get(i).qty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mList.get(j).qty)));
                    mListTemp.get(i).pickqtytemp = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mList.get(j).pickqtytemp)));
                    mListTemp.get(i).mypickqty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mList.get(j).mypickqty)));
                    // The remaining quantity is derived after the copy. For example, qty 10 and
                    // pickqtytemp 6 give picknullqty 4.
                    mListTemp.get(i).picknullqty = MyDoubleUtils.sub(mListTemp.get(i).qty, mListTemp.get(i).pickqtytemp);
                }
            }
        }


        String yetTotalKuan = "";
        String yetTotalJian = "";
        for (int i = 0; i < mListTemp.size(); i++) {
            // Each line with a positive pickqtytemp counts as one item and adds its quantity.
            // Lines picked 3 and 2 show "2项 5件".
            if (MyIntegerUtils.parseDouble(mListTemp.get(i).pickqtytemp) > 0.0) {
                yetTotalKuan = MyDoubleUtils.add(yetTotalKuan, "1");
                yetTotalJian = MyDoubleUtils.add(yetTotalJian, mListTemp.get(i).pickqtytemp);
            }
        }

        // The bottom label changes only for scan type 1. reftype 1 uses the "已提货" wording.
        if (docnoScanType == 1)
            tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "已提货" : "已拣货:") + (StringUtil.parseEmptyNumber(yetTotalKuan) + "项 " + StringUtil.parseEmptyNumber(yetTotalJian) + "件"));
    }

    /**
     * 获取货架权限成功后弹出对话框，为货架位为空的商品指定货架
     */
    public void assignNullSkid(final GoDownUpdateModle ruOrChuGoDownModle) {
        // The current look permission is tried first, and getProductsActionGetUserRights is tried
        // only if that fails. The dialog opens if either grants access; otherwise only a toast is
        // shown.
        getLookPower(new IsEditStkidSucess() {
            @Override
            public void sucess() {
                showNullSkidDialog(ruOrChuGoDownModle);
            }

            @Override
            public void faiule() {
                BaseActivity.getProductsActionGetUserRights(GodownUpdateInRealTimeActivity.this, mUser, new CheckTight() {
                    @Override
                    public void sucess(String reuslt) {
                        showNullSkidDialog(ruOrChuGoDownModle);
                    }

                    @Override
                    public void failure(String reuslt) {
                        Toast.makeText(GodownUpdateInRealTimeActivity.this, "货架位为空,请联系有权限的相关人员进行添加货架！", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * The parameter is a single item and shadows the mListTemp field of the same name.
     */
    public void editProdNums(GoDownUpdateModle mListTemp) {
        showEditDialog(mListTemp);
    }

    public void lookPic(GoDownUpdateModle ruOrChuGoDownModle) {
        if (StringUtil.isEmpty(ruOrChuGoDownModle.defaultimage)) {
            Intent intent1 = new Intent(this, PhotographActivity.class);
            intent1.putExtra("peiId", ruOrChuGoDownModle.prodid);
            intent1.putExtra("biaoTi", ruOrChuGoDownModle.prodname);

            // Request code 299 is shared with photo(); 198 is used for viewing an existing image.
            startActivityForResult(intent1, 299);
        } else {
            Intent intent1 = new Intent(this, ImageDisposeActivity.class);
            intent1.putExtra("peiId", ruOrChuGoDownModle.prodid);
            intent1.putExtra("pagXianShi", "1");
            startActivityForResult(intent1, 198);
        }
    }

    public void print(GoDownUpdateModle ruOrChuGoDownModle) {
        aogPrints.clear();
        AOGMakeModle aogMakeModle = new AOGMakeModle();
        aogMakeModle.prodid = ruOrChuGoDownModle.prodid;
        aogMakeModle.whid = ruOrChuGoDownModle.whid;
        aogMakeModle.confirmqty = "1";
        aogPrints.add(aogMakeModle);
        // Print data goes through AppContext under the keys "aogPrints" and "barcodeUserName". The
        // list is cleared first, so only this product with confirmqty 1 is queued.
        AppContext.getInstance().put("aogPrints", aogPrints);
        AppContext.getInstance().put("barcodeUserName", mUser.username);

        // These three rentid values print one label per product on the TSC Wi-Fi screen; every
        // other rentid goes through BillsAndWifiPrintConnUpdateUtils.
        if (StringUtil.isSame(mUser.rentid, "90203")
                || StringUtil.isSame(mUser.rentid, "29990")
                || StringUtil.isSame(mUser.rentid, "12464")) {
            List<Produce> printList = new ArrayList<>();
            Produce produce = new Produce();
            produce.prodid = ruOrChuGoDownModle.prodid;
            produce.prodname = ruOrChuGoDownModle.prodname;
            produce.prodcode = ruOrChuGoDownModle.prodcode;
            produce.drowingno = ruOrChuGoDownModle.drowingno;
            produce.fitcar = ruOrChuGoDownModle.fitcar;
            produce.prodarea = ruOrChuGoDownModle.prodarea;//产区
            produce.spec = ruOrChuGoDownModle.spec;//规格
            produce.featurecodes = ruOrChuGoDownModle.featurecodes;
            produce.printNumber = 1;
            produce.任务员 = "";
            produce.包装数 = ruOrChuGoDownModle.packnumber;
            produce.whidname = tv_whidPup.getText().toString();
            produce.whid = ruOrChuGoDownModle.whid;
            produce.qty = ruOrChuGoDownModle.qty;
            produce.stkid = ruOrChuGoDownModle.stkid;
            produce.barcode = ruOrChuGoDownModle.barcode;
            // The company code is taken from the first header only when headers exist.
            if (dtHeaders != null && dtHeaders.size() != 0)
                produce.companyCode = dtHeaders.get(0).companycode;
            printList.add(produce);
            Intent intent1 = new Intent(this, TSC_WifiPrintsActivity.class);
            intent1.putExtra("TYPE_PRINT", "TYPE_PROD");
            intent1.putExtra("data", (Serializable) printList);
            startActivity(intent1);

        } else {
            BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(this, "1", null, 6, ruOrChuGoDownModle.prodid, "", "", "");
        }
    }

    public void photo(GoDownUpdateModle ruOrChuGoDownModle) {
        Intent intent = new Intent(this, PhotographActivity.class);
        intent.putExtra("peiId", ruOrChuGoDownModle.prodid);
        intent.putExtra("biaoTi", ruOrChuGoDownModle.prodname);
        startActivityForResult(intent, 299);
    }

    public void detail(GoDownUpdateModle ruOrChuGoDownModle) {
        Intent mIntent = new Intent(this, PartsDetailsActivity.class);
        mIntent.putExtra("id", ruOrChuGoDownModle.prodid);
        startActivity(mIntent);
    }

    /**
     * 为货架位为空的商品指定货架的对话框（可扫描货架、确定、取消、忽略）
     */
    public void showNullSkidDialog(final GoDownUpdateModle ruOrChuGoDownModle) {
        dialogNullSkidHandle = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown_null_skid, null);
        dialogNullSkidHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNullSkidHandle.setContentView(view);
        if (dialogNullSkidHandle != null && !dialogNullSkidHandle.isShowing() && !isFinishing()) {
            dialogNullSkidHandle.show();
        }
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialogNullSkidHandle.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.90);    //宽度设置为屏幕的0.9
        dialogNullSkidHandle.getWindow().setAttributes(p);     //设置生效

        // The back key cannot close this dialog; only the cancel, ok and overlook buttons dismiss
        // it.
        dialogNullSkidHandle.setCancelable(false);
        et_skid = (EditText) view.findViewById(R.id.et_skid);
        ImageView img_scanSkid = (ImageView) view.findViewById(R.id.img_scanSkid);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_overlook = (TextView) view.findViewById(R.id.tv_overlook);
        img_scanSkid.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(GodownUpdateInRealTimeActivity.this, MipcaActivityCapture.class);
                intent1.putExtra("morevalue", 1);
                // Request code 199 identifies a shelf scan started from the null-shelf dialog.
                startActivityForResult(intent1, 199);
            }
        });
        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(et_skid.getText().toString())) {
                    ToastUtil.showToast("还未输入任何货架");
                    return;
                }
                // The dialog closes before the store check runs. If the check fails, nothing
                // further happens and the entered shelf is not sent.
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
                // A null item sends an empty whid, and updateInventory likewise sends empty whid,
                // prodId and vendorid.
                ComMethodHelper.getGetStoreCheckById(GodownUpdateInRealTimeActivity.this, ruOrChuGoDownModle != null ? ruOrChuGoDownModle.whid : "", new IStoreCheckByIdCallback() {
                    @Override
                    public void sucess() {
                        updateInventory(ruOrChuGoDownModle, et_skid.getText().toString());


                    }

                    @Override
                    public void failue() {

                    }
                });

            }
        });
        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
            }
        });
        tv_overlook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    dialogNullSkidHandle.dismiss();
                }
                // Ignored entries are keyed by docno, prodId and whid and appended. Duplicates are
                // not filtered.
                if (ruOrChuGoDownModle != null) {
                    OverlookGodownModle overlookGodownModle = new OverlookGodownModle();
                    overlookGodownModle.docno = getStockOutAndInList.docno;
                    overlookGodownModle.prodId = ruOrChuGoDownModle.prodid;
                    overlookGodownModle.whid = ruOrChuGoDownModle.whid;
                    if (listOverlook == null) {
                        listOverlook = new ArrayList<>();
                    }
                    listOverlook.add(overlookGodownModle);
                }
                if (gson == null)
                    gson = new Gson();
                // The whole list is rewritten under "listOverlook" on each ignore. If the item was
                // null and no list existed yet, Gson writes the text "null".
                String s = gson.toJson(listOverlook);
                sp.putString("listOverlook", s);

            }
        });
    }


    /**
     * 修改货架位的接口
     */
    public void updateInventory(final GoDownUpdateModle ruOrChuGoDownModle, String skid) {
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.StkIdForEditNew", mUser.rentid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("stkId", skid);
        paramats.setParameter("stockinid", getStockOutAndInList.id);
        paramats.setParameter("whid", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.whid : "");
        paramats.setParameter("prodId", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.prodid : "");
        paramats.setParameter("vendorid", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.vendorid : "");
        new ApiCaller2(new UpdateInventoryCallback(this, ruOrChuGoDownModle, skid)).entrace(Constant.getErpUrl(this), paramats, GodownUpdateInRealTimeActivity.this, false);
    }


    /**
     * 获取配送地址
     */
    public void getCommonActionGetDeliveryArea(TextView tv_sendAdree, int notSaveDlivry) {
        showLoadDialog();
        Paramats paramats = new Paramats("CommonAction.GetDeliveryArea", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        paramats.setParameter("wqty", getStockOutAndInList.details);//申请数量
        paramats.setParameter("pqty", getStockOutAndInList.qty);//拣货数量

        paramats.setParameter("checker", mUser.username);
        paramats.setParameter("checkid", mUser.userid);
        paramats.setParameter("docno", getStockOutAndInList.docno);

        new ApiCaller2(new GetCommonActionGetDeliveryArea(this, tv_sendAdree, notSaveDlivry)).entrace(Constant.getErpUrl(this), paramats, GodownUpdateInRealTimeActivity.this, false);
    }

    /**
     * 修改物流地址
     */
    public void getStockOutInActionEditStkOutDeliverArea(TextView tv_sendAdree, String deliveryareaId, String deliveryareaName) {
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutInAction.EditStkOutDeliverArea", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        paramats.setParameter("deliveryareaId", deliveryareaId);

        new ApiCaller2(new GetStockOutInActionEditStkOutDeliverArea(this, tv_sendAdree, deliveryareaName, deliveryareaId)).entrace(Constant.getErpUrl(this), paramats, GodownUpdateInRealTimeActivity.this, false);
    }
    /**
     * 修改拣货数量的对话框
     */
    public void showEditDialog(GoDownUpdateModle mListTemp) {
        Dialog modifyShelfQuweryDialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_godown_nums_realtime_only, null);
        modifyShelfQuweryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        modifyShelfQuweryDialog.setContentView(view);
        if (!modifyShelfQuweryDialog.isShowing() && !isFinishing()) {
            modifyShelfQuweryDialog.show();
        }
        // Listeners are wired after show, and the width is then set to 90 percent of the screen.
        lisnerItemDialog(view, modifyShelfQuweryDialog, mListTemp);

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = modifyShelfQuweryDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.90);    //宽度设置为屏幕的0.9
        modifyShelfQuweryDialog.getWindow().setAttributes(p);     //设置生效
    }

    public void lisnerItemDialog(View view, final Dialog dialog, final GoDownUpdateModle goDownUpdateModle) {
        TextView tv_myNums = (TextView) view.findViewById(R.id.tv_myNums);
        final EditText et_nums = (EditText) view.findViewById(R.id.et_nums);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        // Pre-fills the remaining quantity, qty minus pickqtytemp. For example, 10 - 6 shows 4.
        et_nums.setText(MyDoubleUtils.sub(goDownUpdateModle.qty, goDownUpdateModle.pickqtytemp));
        tv_myNums.setText("我拣：" + goDownUpdateModle.mypickqty);

        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(et_nums.getText().toString())) {
                    ToastUtil.showToast("请填写数量！");
                    return;
                }
                // The entry plus the already-verified quantity may not exceed the line total. With
                // qty 10 and pickqtytemp 6, an entry of 4 passes and 5 gives 11, which is
                // rejected.
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(et_nums.getText().toString(), goDownUpdateModle.pickqtytemp)) > MyIntegerUtils.parseDouble(goDownUpdateModle.qty)) {
                    ToastUtil.showToast("已验数量不能大于总数！");
                    return;
                }

                // The lower bound is negative: entries may undo picks, but only down to the user's
                // own picks. With mypickqty 3, an entry of -3 passes, since -3 + 3 = 0, while -4
                // gives -1 and is rejected.
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(et_nums.getText().toString(), goDownUpdateModle.mypickqty)) < 0) {
                    ToastUtil.showToast("修改的拣货数大于自己拣货数！");
                    return;
                }
                // The ok button does not close the dialog here; the dialog is handed to
                // editAddMove.
                editAddMove(et_nums, goDownUpdateModle, dialog);
            }
        });
    }
}
