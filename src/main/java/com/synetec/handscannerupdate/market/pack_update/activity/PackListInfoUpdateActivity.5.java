package com.synetec.handscannerupdate.market.pack_update.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoReturnAdapter;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoUpdateAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for editing a pack list: builds the return-document and packing dialogs and sends the
 * scan, pack-group and delete-detail requests for the current package.
 */
public class PackListInfoUpdateActivity extends BaseActivity implements View.OnClickListener, PackListInfoUpdateAdapter.PackListOnClick, View.OnTouchListener{

    LinearLayout lr_ckCheckYoke;
    CheckBox ckCheckYoke;
    TextView tv_packNum, tv_only;
    String isRight;
    String state;
    ListView lv;
    PackListModle packListModle;
    /**
     * These fields start as empty strings, so a request sent before they are filled carries ""
     * rather than null.
     */
    String customerId = "";
    String customerName = "";
    String customerCode = "";
    String custAddr = "";
    String logisticsId = "";
    String deliveryId = "";
    String deliveryName = "";
    String deliveryType = "";
    String packageId = "";
    String packagecode = "";
    String refCustomerName = "";
    String packDetails = "";

    /**
     * Groups dtReturns by id: the first row with a given id becomes the group head, and every row
     * of that id, the head included, is copied into the head's docnosList. For example, rows (A,
     * 2), (A, 3), (B, 1) give two heads: A with two docs and B with one. The head objects in
     * dtReturns are changed in place.
     */
    public void lisnerItemDialogReturnDocno(final int tag, View view, final Dialog dialog, List<PackListInfoModle> dtReturns, final String packageIds, final String packagecode, final String newPackQty) {
        ListView lv = (ListView) view.findViewById(R.id.lv);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        List<PackListInfoModle> list = new ArrayList<>();
        if (dtReturns != null && dtReturns.size() != 0) {
            for (int i = 0; i < dtReturns.size(); i++) {
                // The head's own row is copied into its docnosList before qty is cleared further
                // down, so the first row's quantity is not lost.
                if (i == 0) {
                    PackListInfoModle doc = new PackListInfoModle();
                    doc.refbillcode = dtReturns.get(0).refbillcode;
                    doc.qty = dtReturns.get(0).qty;
                    doc.detailid = dtReturns.get(0).detailid;
                    doc.id = dtReturns.get(0).id;
                    dtReturns.get(0).docnosList.add(doc);
                    list.add(dtReturns.get(0));
                } else {
                    for (int j = 0; j < list.size(); j++) {
                        if (StringUtil.isSame(dtReturns.get(i).id, list.get(j).id)) {
                            PackListInfoModle doc = new PackListInfoModle();
                            doc.refbillcode = dtReturns.get(i).refbillcode;
                            doc.qty = dtReturns.get(i).qty;
                            doc.detailid = dtReturns.get(i).detailid;
                            doc.id = dtReturns.get(i).id;
                            list.get(j).docnosList.add(doc);
                            break;
                        } else {
                            // No existing head matched this id, so this row starts a new group.
                            if (j == list.size() - 1) {
                                PackListInfoModle doc = new PackListInfoModle();
                                doc.refbillcode = dtReturns.get(i).refbillcode;
                                doc.qty = dtReturns.get(i).qty;
                                doc.detailid = dtReturns.get(i).detailid;
                                doc.id = dtReturns.get(i).id;
                                dtReturns.get(i).docnosList.add(doc);
                                list.add(dtReturns.get(i));
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Head qty is rebuilt as the sum of its docs: in the example above A becomes 5 and B
        // becomes 1. This must run after grouping is complete.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).qty = "";
            for (int j = 0; j < list.get(i).docnosList.size(); j++) {
                list.get(i).qty = MyDoubleUtils.add(list.get(i).qty, list.get(i).docnosList.get(j).qty);
            }
        }
        lv.setAdapter(new PackListInfoReturnAdapter(this, list));
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !PackListInfoUpdateActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only tag 2 submits. Any other tag leaves the dialog open and sends nothing.
                if (tag == 2) {
                    getPackageActionCompletePackReturnProds(packageIds);
                    if (dialog != null && dialog.isShowing() && !PackListInfoUpdateActivity.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });

    }

    Dialog dialogPacking;

    public void showPackingDialog(PackListInfoModle packListInfoModle) {
        dialogPacking = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pack_edit_packing, null);
        dialogPacking.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPacking.setContentView(view);
        dialogPacking.show();
        lisnerItemDialogPacking(view, dialogPacking, packListInfoModle);
        // The width is applied after show(); 0.90 of the screen width.
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams l = dialogPacking.getWindow().getAttributes(); // 获取对话框当前的参值
        l.width = (int) (d.getWidth() * 0.90); // 宽度设置为屏幕的0.9
        dialogPacking.getWindow().setAttributes(l); // 设置生效
    }

    RelativeLayout rl_checkPrint;
    CheckBox ckCheckPrint;
    TextView tv_checkPrint, tv_checkSpec;
    LinearLayout lr_setPrint, lr_setSpec;

    /**
     * tv_packNum and tv_only are fields that setPackingDatas writes to, so they must be bound here
     * before the first setPackingDatas call. Each opening of the dialog rebinds them.
     */
    public void lisnerItemDialogPacking(View view, final Dialog dialog, final PackListInfoModle packListInfoModle) {
        TextView tv_prodNums = (TextView) view.findViewById(R.id.tv_prodNums);
        tv_packNum = (TextView) view.findViewById(R.id.tv_packNum);
        TextView tv_packDefault = (TextView) view.findViewById(R.id.tv_packDefault);
        tv_only = (TextView) view.findViewById(R.id.tv_only);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        ImageView iv_number_reduce = (ImageView) view.findViewById(R.id.iv_number_reduce);
        ImageView iv_number_add = (ImageView) view.findViewById(R.id.iv_number_add);
        final EditText et_print_number = (EditText) view.findViewById(R.id.et_print_number);
        tv_prodNums.setText(packListInfoModle.qtys);
        rl_checkPrint = (RelativeLayout) view.findViewById(R.id.rl_checkPrint);
        ckCheckPrint = (CheckBox) view.findViewById(R.id.ckCheckPrint);
        tv_checkPrint = (TextView) view.findViewById(R.id.tv_checkPrint);
        lr_setPrint = (LinearLayout) view.findViewById(R.id.lr_setPrint);
        tv_checkSpec = (TextView) view.findViewById(R.id.tv_checkSpec);
        lr_setSpec = (LinearLayout) view.findViewById(R.id.lr_setSpec);
        RelativeLayout rl_checkYoke = (RelativeLayout) view.findViewById(R.id.rl_checkYoke);
        ckCheckYoke = (CheckBox) view.findViewById(R.id.ckCheckYoke);
        lr_ckCheckYoke = (LinearLayout) view.findViewById(R.id.lr_ckCheckYoke);
        // The yoke option is offered only when both isRight and state are "1".
        if (StringUtil.isSame(isRight, "1") && StringUtil.isSame(state, "1")) {
            lr_ckCheckYoke.setVisibility(View.VISIBLE);
        } else {
            lr_ckCheckYoke.setVisibility(View.GONE);
        }
        rl_checkYoke.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ckCheckYoke.setChecked(!ckCheckYoke.isChecked());
            }
        });
        setPrintSetDatas();
        // Strips thousands separators and truncates any decimal, so "1,200.5" becomes "1200".
        packListInfoModle.packnumber = packListInfoModle.packnumber.replaceAll(",", "");
        if (packListInfoModle.packnumber.contains(".")) {
            packListInfoModle.packnumber = (int) MyIntegerUtils.parseDouble(packListInfoModle.packnumber) + "";
        }
        // Starting pack size: "1" when there is no positive default. Otherwise it is the default
        // capped at the task quantity. For example, a default of 12 with qtys 8 starts at 8.
        if (MyIntegerUtils.parseDouble(packListInfoModle.packnumber) <= 0) {
            tv_packDefault.setVisibility(View.GONE);
            packListInfoModle.packnumberValue = "1";
        } else {
            tv_packDefault.setVisibility(View.VISIBLE);
            if (MyIntegerUtils.parseDouble(packListInfoModle.packnumber) > MyIntegerUtils.parseDouble(packListInfoModle.qtys)) {
                packListInfoModle.packnumberValue = packListInfoModle.qtys;
            } else {
                packListInfoModle.packnumberValue = packListInfoModle.packnumber;
            }
        }
        tv_packDefault.setText("默认包装数：" + packListInfoModle.packnumber);
        et_print_number.setText(packListInfoModle.packnumberValue);
        setPackingDatas(packListInfoModle);
        iv_number_reduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops at 1, so the pack size never reaches 0 through this button.
                double number = MyIntegerUtils.parseDouble(packListInfoModle.packnumberValue) - 1;
                if (number <= 0) {
                    ToastUtil.showToast("包装数不能小于等于0！");
                    return;
                }
                packListInfoModle.packnumberValue = MyDoubleUtils.sub(packListInfoModle.packnumberValue, "1");
                et_print_number.setText(packListInfoModle.packnumberValue);
                setPackingDatas(packListInfoModle);
            }
        });
        iv_number_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops at qtys, so the pack size never exceeds the task quantity.
                double number = MyIntegerUtils.parseDouble(packListInfoModle.packnumberValue) + 1;
                if (number > MyIntegerUtils.parseDouble(packListInfoModle.qtys)) {
                    ToastUtil.showToast("包装数不能大于任务数！");
                    return;
                }
                packListInfoModle.packnumberValue = MyDoubleUtils.add(packListInfoModle.packnumberValue, "1");
                et_print_number.setText(packListInfoModle.packnumberValue);
                setPackingDatas(packListInfoModle);
            }
        });
        et_print_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rejected input restores the last accepted value. That setText fires this
                // listener again, and the restored value passes both checks.
                if (MyIntegerUtils.parseDouble(s.toString()) <= 0) {
                    ToastUtil.showToast("包装数不能小于等于0！");
                    et_print_number.setText(packListInfoModle.packnumberValue);
                    return;
                }
                if (MyIntegerUtils.parseDouble(s.toString()) > MyIntegerUtils.parseDouble(packListInfoModle.qtys)) {
                    ToastUtil.showToast("包装数不能大于任务数！");
                    et_print_number.setText(packListInfoModle.packnumberValue);
                    return;
                }
                // setText from the reduce and add buttons also reaches this point, so
                // setPackingDatas runs twice for those clicks.
                packListInfoModle.packnumberValue = s.toString();
                setPackingDatas(packListInfoModle);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !PackListInfoUpdateActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Printer checks apply only when printing is ticked. Stripping each prefix
                // separately blocks a label that is empty or holds only "蓝牙:" or "wifi:".
                if (ckCheckPrint.isChecked()) {
                    String bl = tv_checkPrint.getText().toString().replaceAll("蓝牙:", "");
                    String wifi = tv_checkPrint.getText().toString().replaceAll("wifi:", "");
                    if (StringUtil.isEmpty(bl) || StringUtil.isEmpty(wifi)) {
                        ToastUtil.showToast("打印机还未选择");
                        return;
                    }
                    if (StringUtil.isEmpty(tv_checkSpec.getText().toString())) {
                        ToastUtil.showToast("打印规格还未选择");
                        return;
                    }
                }
                if (dialog != null && dialog.isShowing() && !PackListInfoUpdateActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                // prodQty is the raw text of the box. newPackQty is packNum from the last
                // setPackingDatas run, so it matches the count shown in the dialog.
                getPackageActionProdDetailsPackGroupOnly(et_print_number.getText().toString(), packNum + "", packListInfoModle);
            }
        });

    }

    int packNum;
    String only;

    /**
     * Splits qtys into full packs and a remainder, keeping any fractional part of qtys on the
     * remainder. For example, qtys "10.5" with pack size 3 gives packNum 3 and only "1.5". qtys
     * "9" with size 3 gives 3 and "0", and the remainder line is hidden. Commas are removed from
     * qtys on the model itself.
     */
    public void setPackingDatas(PackListInfoModle packListInfoModle) {
        packListInfoModle.qtys = packListInfoModle.qtys.replaceAll(",", "");
        int qty;
        String str = "";
        if (packListInfoModle.qtys.contains(".")) {
            double qtyValue = MyIntegerUtils.parseDouble(packListInfoModle.qtys);
            qty = (int) qtyValue;
            // keep the fractional part so it can be appended to the remainder
            str = qtyValue + "";
            str = str.substring(str.indexOf("."), str.length());
        } else {
            qty = MyIntegerUtils.parseInt(packListInfoModle.qtys);
        }
        // The pack size is read as an int here, so packnumberValue must hold a whole number.
        int packnumberValue = MyIntegerUtils.parseInt(packListInfoModle.packnumberValue);
        packNum = qty / packnumberValue;
        only = (qty - packNum * packnumberValue) + "";
        only += str;
        tv_only.setText("扣除装箱件数还剩余" + only + "个");
        if (MyIntegerUtils.parseDouble(only) > 0) {
            tv_only.setVisibility(View.VISIBLE);
        } else {
            tv_only.setVisibility(View.GONE);
        }
        tv_packNum.setText(packNum + "");
    }


    /**
     * Asks the server to group prodQty of the product into newPackQty packs within the current
     * package and documents.
     */
    protected void getPackageActionProdDetailsPackGroupOnly(String prodQty, String newPackQty, PackListInfoModle packListInfoModle) {
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.NewProdDetailsPackGroup", mUser.rentid);
        paramats.setParameter("docnos",packListModle.docnos);
        paramats.setParameter("prodId", packListInfoModle.prodid);
        paramats.setParameter("prodQty",prodQty);
        paramats.setParameter("newPackQty", newPackQty);
        paramats.setParameter("packageId",packageId);
        new ApiCaller2(new GetPackageActionProdDetailsPackGroupOnly(this))
                .entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * Count sent with the scan: for tag 1, pkNums if it is present, else "1"; for any other tag,
     * qty. The request is always sent as a single scan.
     */
    public void setScanDatas(String prodCode, String pkNums, String originalCode, String qty, int tag, boolean isScan) {
        String count = "";
        if (StringUtil.isEmpty(prodCode)) {
            ToastUtil.showToast("条形码不能为空");
            return;
        }
        if (StringUtil.isEmpty(pkNums) || tag != 1) {
            if (tag == 1) {
                count = "1";
            } else {
                count = qty;
            }
        } else {
            count = pkNums;
        }
        getPackageActionNewPackScanCodeOnline(prodCode, count, 1);
    }

    /**
     * The match rule comes from the app-wide "isScanDrawingNumbers" setting. "1" compares drawNo
     * with drowingno. "2" accepts drawNo if it equals any entry of the comma-separated
     * drawingnumbers. When the setting is absent or holds any other value, the result is false.
     */
    public boolean drowIsSame(String drawNo, PackListInfoModle packListInfoModle) {
        if (AppContext.getInstance().get("isScanDrawingNumbers") != null) {
            if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "1")) {
                if (StringUtil.isSame(packListInfoModle.drowingno, drawNo)) {
                    return true;
                }
            } else if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "2")) {
                String[] ss = packListInfoModle.drawingnumbers.split(",");
                for (int j = 0; ss != null && j < ss.length; j++) {
                    if (StringUtil.isSame(ss[j], drawNo)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Sends the whole packing context with each scan. The callback receives the count and click so
     * it can interpret the result.
     */
    protected void getPackageActionNewPackScanCodeOnline(String orginScanCode, String orginscanCount, int click) {
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.NewPackScanCodeOnline", mUser.rentid);
        paramats.setParameter("customerId", customerId);
        paramats.setParameter("customerName", customerName);
        paramats.setParameter("customerCode", customerCode);
        paramats.setParameter("docnos", packListModle.docnos);
        paramats.setParameter("packDetails", packDetails);
        paramats.setParameter("CustAddr", custAddr);
        paramats.setParameter("logisticsId", logisticsId);
        paramats.setParameter("deliveryId", deliveryId);
        paramats.setParameter("deliveryName", deliveryName);
        paramats.setParameter("deliveryType", deliveryType);
        paramats.setParameter("packageId", packageId);
        paramats.setParameter("packagecode", packagecode);
        paramats.setParameter("refCustomerName", refCustomerName);
        paramats.setParameter("scanCode", orginScanCode);
        paramats.setParameter("scanCount", orginscanCount);
        // click 1 marks a single scan (allScanCode "0"). Any other value marks a scan of all
        // (allScanCode "1").
        if (click == 1) {// 单扫
            paramats.setParameter("allScanCode", "0");
        } else {
            paramats.setParameter("allScanCode", "1");
        }
        new ApiCaller2(new GetPackageActionNewPackScanCodeOnline(this, orginscanCount, click))
                .entrace(Constant.getErpUrl(this), paramats, this, false);

    }


    /**
     * Removes qty of prodId from the current package, scoped to this customer and these documents.
     */
    protected void getPackageActionDeletePackageDetailByDocno(String prodId, String qty) {
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.DeletePackageDetailByDocno", mUser.rentid);
        paramats.setParameter("customerId", customerId);
        paramats.setParameter("docnos", packListModle.docnos);
        paramats.setParameter("packageId", packageId);
        paramats.setParameter("prodId", prodId);
        paramats.setParameter("qty", qty);
        new ApiCaller2(new GetPackageActionDeletePackageDetailByDocno(this))
                .entrace(Constant.getErpUrl(this), paramats, this, false);

    }

}
