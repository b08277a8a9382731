package com.synetec.handscannerupdate.warehouse.godown_update.activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscannerupdate.utils.VendorCoderuleUtils;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownInMultbitLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:多规格入库或出库
 */
public class GodownInMultibitActivity extends BaseActivity implements
        View.OnClickListener, GodownInMultbitLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener,
        AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick,
        GodownUpdateCallback.ISpeechToCallback, GodownUpdateCallback.IEditMultibitCallback {

    GetStockOutAndInList getStockOutAndInList;

    GodownUpdatePresenter godownUpdatePresenter;

    TextView tv_xiangma;

    List<GoDownUpdateModle> mList = new ArrayList<GoDownUpdateModle>();

    /**
     * Matching, duplicate checks and totals read mListTemp. mList only receives tag updates
     * alongside it.
     */
    List<GoDownUpdateModle> mListTemp = new ArrayList<GoDownUpdateModle>();

    GodownInMultbitLvAdapter godownUpdateLvAdapter;

    /**
     * setScanDatas sets this to 2 before matching, which selects the normalized comparisons.
     */
    int isScanCutCode = 0;

    int scanType = 1;//扫描类型 7=箱容

    GoDownUpdateModle goDownUpdateModle;


    MyAdapterdialog adapterdialog;

    /**
     * Backing data for the box-code dialog. It is filled by setXiangOrSecurityOrder or
     * setXiangOrSecurityCodeAll.
     */
    List<GoDownUpdateModle> goDownXiangModlesTemp = new ArrayList<GoDownUpdateModle>();
    //获取配件包对应的箱码 以及防伪码的数据
    public void getPackInfo(){
        showLoadDialog();
        Paramats pramats;
        // The endpoint follows the bill direction: reftype 1 uses StockInAction, any other value
        // uses StockOutAction.
        if (getStockOutAndInList.reftype == 1) {//入库
           pramats = new Paramats("StockInAction.GetBoxCodeList", mUser.rentid);
        }else{//出库
            pramats = new Paramats("StockOutAction.GetBoxCodeList", mUser.rentid);
        }
        pramats.setParameter("rentid", mUser.rentid);
        pramats.setParameter("chainid", mUser.chainid);
        pramats.setParameter("userid", mUser.userid);
        pramats.setParameter("usertoken", mUser.userToken);
        pramats.setParameter("bill_id", getStockOutAndInList.id);
        new ApiCaller2(new GetPackInfo(this)).entrace(Constant.getErpUrl(this), pramats, this, false);
    }

    //扫描箱码
    public void scanPackcases(String box_code) {
        showLoadDialog();
        // Uses the StockOutAction endpoint whatever reftype is, with code_type fixed to "0".
        Paramats pramats = new Paramats("StockOutAction.ScanBoxCode", mUser.rentid);
        pramats.setParameter("rentid", mUser.rentid);
        pramats.setParameter("chainid", mUser.chainid);
        pramats.setParameter("userid", mUser.userid);
        pramats.setParameter("usertoken", mUser.userToken);
        pramats.setParameter("code_type", "0");
        pramats.setParameter("box_code", box_code);
        pramats.setParameter("bill_id", getStockOutAndInList.id);
        new ApiCaller2(new ScanPackcases(this, box_code)).entrace(Constant.getErpUrl(this), pramats, this, false);
    }

    /**
     * Result callback passed to getProductActionDrawingNumberCode.
     */
    public interface GetProductActionDrawingSucess {
        public void sucess();

        public void failue();
    }

    //获取配件包对应的防伪码
    public void getsecurityMethod(String securityCode) {
        showLoadDialog();
        Paramats pramats = new Paramats("SecurityCodeAction.AppHomeScan", mUser.rentid);
        pramats.setParameter("security_code", securityCode);
        pramats.setParameter("companyId", mUser.xpartscompanyid);
        // Sent to a separate scan service rather than Constant.getErpUrl, carrying only the code
        // and the company id.
        new ApiCaller2(new GetsecurityMethod(this, securityCode)).entrace("https://dc.scanservice.example/appservice.asmx/", pramats, this, false);

    }

    //根据箱码与防伪码排序
    public void setXiangOrSecurityOrder(List<GoDownUpdateModle> goDownXiangModles) {

        // Stable partition: entries without a security_code stay first and those with one move to
        // the end, each group in its original order. Example: [A(sec), B, C(sec)] becomes [B, A,
        // C].
        List<GoDownUpdateModle> xiangList = new ArrayList<GoDownUpdateModle>();
        for (int i = 0; i < goDownXiangModles.size(); i++) {
            if (!StringUtil.isEmpty(goDownXiangModles.get(i).security_code)) {
                xiangList.add(goDownXiangModles.get(i));
            }
        }
        // This reorders the caller's list itself, not a copy.
        goDownXiangModles.removeAll(xiangList);
        goDownXiangModles.addAll(xiangList);
        // Refilled in place rather than reassigned, then adapterdialog is notified.
        goDownXiangModlesTemp.clear();
        goDownXiangModlesTemp.addAll(goDownXiangModles);
        if (adapterdialog != null) {
            adapterdialog.notifyDataSetChanged();
        }
    }

    /**
     * Counts only the given list. tv_xiangma may not be set yet, hence the guard.
     */
    public void setXiangOrSecurityCode(List<GoDownUpdateModle> goDownXiangModles) {
        int quantity = 0;
        int antiFakeQuantity = 0;
        for (int i = 0; i < goDownXiangModles.size(); i++) {
            if (StringUtil.isEmpty(goDownXiangModles.get(i).security_code))
                quantity++;
            else
                antiFakeQuantity++;
        }
        if (tv_xiangma != null) {
            tv_xiangma.setText("箱码:" + quantity + "     防伪码:" + antiFakeQuantity);
        }
    }

    /***
     * 设置总数
     */
    public void setXiangOrSecurityCodeAll() {
        // Cleared first so repeated calls do not duplicate entries. Every row's codeInfos must be
        // non-null.
        goDownXiangModlesTemp.clear();
        int quantity = 0;
        int antiFakeQuantity = 0;
        for (int i = 0; i < mListTemp.size(); i++) {
            for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                if (StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).security_code))
                    quantity++;
                else
                    antiFakeQuantity++;
            }
            goDownXiangModlesTemp.addAll(mListTemp.get(i).codeInfos);
        }
        if (tv_xiangma != null) {
            tv_xiangma.setText("箱码:" + quantity + "     防伪码:" + antiFakeQuantity);
        }
        if (adapterdialog != null) {
            adapterdialog.notifyDataSetChanged();
        }
    }

    /**
     * 防伪码的判断
     */
    public boolean getOrderSecurity(String security) {
        // Checks every row's codeInfos. It returns false at the first duplicate, after a toast and
        // the 重复 voice. It returns true when mListTemp is empty.
        for (int i = 0; i < mListTemp.size(); i++) {
            for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                if (StringUtil.isSame(security, mListTemp.get(i).codeInfos.get(j).security_code)) {
                    ToastUtil.showToast("该防伪码已存在,请勿重复添加!");
                    setVoice("重复");
                    return false;
                }
            }
        }

        return true;
    }

    public void getProductActionDrawingNumberCode(String barcode, boolean isUpateLv, GetProductActionDrawingSucess getProductActionDrawingSucess) {
        showLoadDialog();
        Paramats pramats = new Paramats("ProductAction.DrawingNumberCode", mUser.rentid);
        pramats.setParameter("code", barcode);
        new ApiCaller2(new GetProductActionDrawingNumberCode(this, isUpateLv, getProductActionDrawingSucess)).entrace(Constant.getErpUrl(this), pramats, this, false);
    }

    public void setScanDatas(final String barcode, final String numberss, final String security, final int quantity) {


        String confirmPick = "", barCode = "";
        final boolean[] isExcess = {false};
        GoDownUpdateModle matchedModle = null;
        int state = 0;
        if (!StringUtil.isEmpty(barcode)) {
            isScanCutCode = 2;

            double scanNumber = 0;
            //变长条码的情况
            barCode = Constant.getBarcode(barcode);
            confirmPick = Constant.confirmPick(barcode, this, true);
            // The loop does not stop at the first hit. Every matching row is handled, and state
            // becomes 1 if any row matched. matchedModle and isExcess end up describing the last
            // matching row.
            for (int i = 0; i < mListTemp.size(); i++) {
                // isScanCutCode was just set to 2, so every ternary here compares against the
                // normalized prodcode, prodid or qr_barcode (subZeroAndDot, then replaceLine). The
                // qr_barcode alternatives apply only when reftype is 0. Because && binds tighter
                // than ||, each alternative built on security counts only when security is
                // non-empty.
                if ((StringUtil.isSame(barCode, mListTemp.get(i).barcode) ||
                        StringUtil.isSame(barCode, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).prodcode)) : mListTemp.get(i).prodcode) ||
                        StringUtil.isSame(barCode, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).prodid)) : mListTemp.get(i).prodid) ||
                        (getStockOutAndInList.reftype == 0 && StringUtil.isSame(barCode, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).qr_barcode)) : mListTemp.get(i).qr_barcode)) ||
                        StringUtil.isSame(confirmPick, mListTemp.get(i).barcode) ||
                        StringUtil.isSame(confirmPick, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).prodcode)) : mListTemp.get(i).prodcode) ||
                        StringUtil.isSame(confirmPick, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).prodid)) : mListTemp.get(i).prodid) ||
                        (getStockOutAndInList.reftype == 0 && StringUtil.isSame(confirmPick, isScanCutCode == 2 ? StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).qr_barcode)) : mListTemp.get(i).qr_barcode)) ||

                        (StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(security), mListTemp.get(i).prodcode) ||
                                StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(security), mListTemp.get(i).prodid) ||
                                StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(security), mListTemp.get(i).qr_barcode) ||
                                StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(security), mListTemp.get(i).barcode)) && !StringUtil.isEmpty(security) ||

                        (StringUtil.getMatcherUpdateDatas(mListTemp.get(i).manufacturer_regex, security)) && !StringUtil.isEmpty(security) ||
                        (drowIsSame(security, mListTemp.get(i))) && !StringUtil.isEmpty(security)
                        )) {

                    isExcess[0] = false;
                    final GoDownUpdateModle finalGoDownUpdateModle = mListTemp.get(i);


                    String showtag = "";
                    if (AppContext.getInstance().get("wmsBindingTag") != null) {
                        showtag = AppContext.getInstance().get("wmsBindingTag").toString();
                    }
                    // With wmsBindingTag "1" and reftype 0, a row without a tagname first needs a
                    // tag. On success the tag is written to every row of both lists and the whole
                    // scan is replayed with the same arguments. The row then has a tagname, so it
                    // is not asked again. The return leaves the loop before state is set, so no
                    // error sound plays while the dialog is open.
                    if (StringUtil.isSame(showtag, "1") && StringUtil.isEmpty(finalGoDownUpdateModle.tagname) && getStockOutAndInList.reftype == 0) {
                        godownUpdatePresenter.showcodePlateDialog(this, finalGoDownUpdateModle.mid, new GodownUpdateCallback.ISetTagNameCallback() {
                            @Override
                            public void setTagNameSucess(String id, String tagName) {

                                for (int k = 0; k < mListTemp.size(); k++) {
                                    mListTemp.get(k).tagname = tagName;
                                }
                                for (int k = 0; k < mList.size(); k++) {
                                    mList.get(k).tagname = tagName;
                                }
                                godownUpdateLvAdapter.notifyDataSetChanged();
                                setScanDatas(barcode, numberss, security, quantity);
                            }
                        });
                        return;
                    }


                    // Quantity rule: box-capacity scans (scanType 7) take packnumber. Otherwise a
                    // non-empty numberss wins over quantity. Example: scanType 1, numberss "" and
                    // quantity 3 give 3.
                    if (scanType == 7) {
                        scanNumber = MyIntegerUtils.parseDouble(finalGoDownUpdateModle.packnumber);
                    } else if(!StringUtil.isEmpty(numberss)){
                        scanNumber = MyIntegerUtils.parseDouble(numberss);
                    } else {
                        scanNumber = quantity;
                    }

                    // Overflow is checked before any detail selection. Example: picknullqty 3 and
                    // scanNumber 5 give -2, so the row is flagged and not submitted. The 超量
                    // feedback and the row move happen after the loop.
                    if ((MyIntegerUtils.parseDouble(finalGoDownUpdateModle.picknullqty)-scanNumber)<0) {
                        isExcess[0] = true;
                    } else if (StringUtil.isEmpty(godownUpdatePresenter.editInStkidProdDetaild)) {
                        godownUpdatePresenter.showEditInStkid(this, finalGoDownUpdateModle, new GodownUpdateCallback.IEditMultibitCallback() {
                            @Override
                            public void editMultibitSucess(String prodDetId) {
                                setScanData(finalGoDownUpdateModle, numberss, quantity, prodDetId,isExcess);

                            }

                            @Override
                            public void editMultibitCancle() {

                            }
                        });


                    } else {
                        // setScanData sets editInStkidIsFinish when the previous detail reached
                        // zero, so the next scan asks for a detail again.
                        if (godownUpdatePresenter.editInStkidIsFinish) {
                            godownUpdatePresenter.showEditInStkid(this, finalGoDownUpdateModle, new GodownUpdateCallback.IEditMultibitCallback() {
                                @Override
                                public void editMultibitSucess(String prodDetId) {
                                    setScanData(finalGoDownUpdateModle, numberss, quantity, prodDetId,isExcess);
                                }

                                @Override
                                public void editMultibitCancle() {

                                }
                            });
                        } else if (!StringUtil.isSame(finalGoDownUpdateModle.id, godownUpdatePresenter.editInStkidProdDetaild)) {
                            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("当前配件未完成提货！是否切换提货明细？")
                                    .setCancelText("确定")
                                    .setConfirmText("取消")
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            godownUpdatePresenter.showEditInStkid(GodownInMultibitActivity.this, finalGoDownUpdateModle, new GodownUpdateCallback.IEditMultibitCallback() {
                                                @Override
                                                public void editMultibitSucess(String prodDetId) {
                                                    setScanData(finalGoDownUpdateModle, numberss, quantity, prodDetId,isExcess);
                                                }

                                                @Override
                                                public void editMultibitCancle() {

                                                }
                                            });
                                            sDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(final SweetAlertDialog sDialog) {
                                            sDialog.dismiss();

                                        }
                                    })
                                    .show();

                        } else {
                            // This row is the open detail, so the scan is applied directly with
                            // editInStkid.
                            setScanData(finalGoDownUpdateModle, numberss, quantity, godownUpdatePresenter.editInStkid,isExcess);
                        }
                    }


                    // state is set even while the scan still waits on a dialog, so a pending scan
                    // gives no error feedback.
                    matchedModle = finalGoDownUpdateModle;
                    state = 1;
                }
            }
            // No row matched: 错误 voice and six vibration pulses. An excess gets four pulses
            // instead.
            if (state == 0) {
                setVoice("错误");
                VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200, 200, 200}, false);
            } else if (isExcess[0]) {
                setVoice("超量");
                ToastUtil.showToast("超量");
                VibratorUtil.Vibrate(this, new long[]{200, 200, 200, 200}, false);
                setScanDatasMove(matchedModle);
            }

        } else {
            ToastUtil.showToast("条形码不能为空");
        }


    }

    //判断图号
    public boolean drowIsSame(String code, GoDownUpdateModle goDownUpdateModle) {
        // isScanDrawingNumbers "1" compares the single drowingno. "2" compares each
        // comma-separated entry of drawingnumbers. A missing or other value never matches.
        if (AppContext.getInstance().get("isScanDrawingNumbers") != null) {
            if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "1")) {

                if (StringUtil.isSame(goDownUpdateModle.drowingno, code)) {
                    return true;
                }

            } else if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "2")) {
                // Example: "A1,B2" matches a code "B2". In mode "2", drawingnumbers must be
                // non-null.
                String[] split = goDownUpdateModle.drawingnumbers.split(",");

                if (split != null) {
                    for (int j = 0; j < split.length; j++) {
                        if (StringUtil.isSame(split[j], code)) {
                            return true;
                        }
                    }
                }
            }

        }
        return false;
    }


    /**
     * Applies one scan to a row already checked against picknullqty. The quantity is recomputed by
     * the same rule as in setScanDatas.
     */
    public void setScanData(final GoDownUpdateModle finalGoDownUpdateModle, String numberss, int quantity,String prodDetId,boolean[] isExcess1){
        double scanNumber=0;
        if(scanType==7){
            scanNumber=MyIntegerUtils.parseDouble(finalGoDownUpdateModle.packnumber);
        }else if(!StringUtil.isEmpty(numberss)){
            scanNumber= MyIntegerUtils.parseDouble(numberss);
        }else {
            scanNumber= quantity;
        }
        //刚好完成
        if ((MyIntegerUtils.parseDouble(finalGoDownUpdateModle.picknullqty)-scanNumber)==0){
            VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
            //单次扫描数量
            finalGoDownUpdateModle.picknullqty= MyDoubleUtils.sub(finalGoDownUpdateModle.picknullqty,""+scanNumber);
            finalGoDownUpdateModle.isScanOnly = true;
            setScanDatasMove(finalGoDownUpdateModle);
            setScanNums(finalGoDownUpdateModle, true);
            isExcess1[0]=false;
            goDownUpdateModle = finalGoDownUpdateModle;
            godownUpdatePresenter.editInStkidIsFinish=true;
            godownUpdatePresenter.setMultibitScanStkid(GodownInMultibitActivity.this, 1, prodDetId, "" + (scanNumber), GodownInMultibitActivity.this, GodownInMultibitActivity.this);
            return;
        }else {
            VibratorUtil.Vibrate(this, new long[]{200, 200}, false);
            //单次扫描数量
            finalGoDownUpdateModle.picknullqty= MyDoubleUtils.sub(finalGoDownUpdateModle.picknullqty,""+scanNumber);
            finalGoDownUpdateModle.isScanOnly = true;
            setScanDatasMove(finalGoDownUpdateModle);
            // Positive scans count up and negative ones count down. A zero scan changes no count
            // but is still submitted.
            if(scanNumber>0&&(scanType!=2||scanType!=3)){
                setScanNums(finalGoDownUpdateModle, true);
            }else if(scanNumber<0&&(scanType!=2||scanType!=3)){
                setScanNums(finalGoDownUpdateModle, false);
            }
           isExcess1[0]=false;
        }
        if(isExcess1[0]){
            setVoice("超量");
            ToastUtil.showToast("超量");
            VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200, 200, 200}, false);
            setScanDatasMove(finalGoDownUpdateModle);
        }else{
            // Remembers the last scanned row, then submits the quantity against prodDetId.
            goDownUpdateModle = finalGoDownUpdateModle;
            godownUpdatePresenter.setMultibitScanStkid(GodownInMultibitActivity.this, 1, prodDetId, ""+ (scanNumber), GodownInMultibitActivity.this, GodownInMultibitActivity.this);
        }
        godownUpdateLvAdapter.notifyDataSetChanged();




    }


}
