package com.synetec.handscannerupdate.warehouse.godown_update.activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscannerupdate.utils.VendorCoderuleUtils;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.wms.task.grounding.mvp.GodownActivityCallback;
import com.synetec.wms.task.grounding.mvp.GodownActivityPresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import java.util.ArrayList;
import java.util.List;

public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, SlideCutListView.RemoveListener {


    GetStockOutAndInList getStockOutAndInList;
    GodownUpdatePresenter godownUpdatePresenter;

    GodownUpdateLvAdapter godownUpdateLvAdapter;
    TextView tv_xiangma;
    /**详情*/
    List<GoDownUpdateModle> mList = new ArrayList<GoDownUpdateModle>();
    /**
     * mListTemp is the list that scans are matched against and counted on. mList also receives tag
     * names.
     */
    List<GoDownUpdateModle> mListTemp = new ArrayList<GoDownUpdateModle>();

    int isScanCutCode;

    /**
     * Defaults to 1, which is also the only value that triggers the stock-in shelf check.
     */
    int scanType = 1;


    String whid;

    int tag;

    MyAdapterdialog adapterdialog;

    GodownActivityPresenter godownActivityPresenter;

    SharedPreferencesHelper sp;

    /**
     * 根据防伪码查询货品
     */
    public void getsecurityMethod(String securityCode){
        showLoadDialog();

        // This query goes to a separate scan service rather than the ERP address. The code is
        // passed to the callback so the result can be tied back to it.
        Paramats paramats = new Paramats("SecurityCodeAction.AppHomeScan",mUser.rentid);
        paramats.setParameter("security_code", securityCode);
        paramats.setParameter("companyId", mUser.xpartscompanyid);

        ApiCaller2 ap = new ApiCaller2(new GetsecurityMethod(this,securityCode));
        ap.entrace("https://dc.scanservice.example/appservice.asmx/", paramats, this, false);
    }

    /**
     * 设置全部箱or防伪码到list
     * @param goDownXiangModles 箱or防伪码
     */
    List<GoDownUpdateModle>goDownXiangModlesTemp=new ArrayList<>();
    /**
     * Moves entries with a security code to the end while keeping the relative order of both
     * groups. The caller's list is reordered in place, then copied into goDownXiangModlesTemp.
     */
    public void setXiangOrSecurityOrder(List<GoDownUpdateModle>goDownXiangModles) {
        /**将防伪码移到list末尾*/
        List<GoDownUpdateModle>goDownXiangModles1=new ArrayList<>();
        for (int i = 0; i < goDownXiangModles.size(); i++) {
            if (!StringUtil.isEmpty(goDownXiangModles.get(i).security_code)){
                goDownXiangModles1.add(goDownXiangModles.get(i));
            }
        }
        goDownXiangModles.removeAll(goDownXiangModles1);
        goDownXiangModles.addAll(goDownXiangModles1);
        goDownXiangModlesTemp.clear();
        goDownXiangModlesTemp.addAll(goDownXiangModles);
        if (adapterdialog!=null){
            adapterdialog.notifyDataSetChanged();
        }
    }

    /**
     * 设置不为防伪码和为防伪码的数据个数
     * @param goDownXiangModles 箱or防伪码
     */
    public void setXiangOrSecurityCode(List<GoDownUpdateModle>goDownXiangModles) {
        // number1 counts box codes, which have an empty security_code, and number2 counts security
        // codes. An empty list shows 0 and 0.
        int number1=0;
        int number2=0;
        for (int i = 0; i < goDownXiangModles.size(); i++) {
            if (StringUtil.isEmpty(goDownXiangModles.get(i).security_code)){
                number1++;
            }else {
                number2++;
            }
        }
        if (tv_xiangma!=null){
            tv_xiangma.setText("箱码:"+number1+"     防伪码:"+number2);
        }
    }

    /**
     * 设置全部防伪码
     */
    public void setXiangOrSecurityCodeAll() {
        // Rebuilds goDownXiangModlesTemp from every row's codeInfos, so each row must have a
        // non-null codeInfos.
        goDownXiangModlesTemp.clear();
        int number1=0;
        int number2=0;
        for (int i=0;i<mListTemp.size();i++){
            for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                if (StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).security_code)){
                    number1++;
                }else {
                    number2++;
                }
            }
            goDownXiangModlesTemp.addAll(mListTemp.get(i).codeInfos);
        }
        if (tv_xiangma!=null){
            tv_xiangma.setText("箱码:"+number1+"     防伪码:"+number2);
        }
        if (adapterdialog!=null){
            adapterdialog.notifyDataSetChanged();
        }
    }

    /**
     * 根据防伪码查询货品 这个防伪码是否重复
     *
     */
    public boolean getOrderSecurity(String securityCode){
        // Returns false on the first equal security code in any row, after warning and speaking.
        // An empty list, or no match, returns true.
        boolean isSecurityCode=true;//true 不重复  false重复
        for (int i = 0; i < mListTemp.size(); i++) {
            for (int j = 0; j <mListTemp.get(i).codeInfos.size() ; j++) {
                if (StringUtil.isSame(securityCode,mListTemp.get(i).codeInfos.get(j).security_code)){
                    ToastUtil.showToast("该防伪码已存在,请勿重复添加!");
                    setVoice("重复");
                    return false;
                }
            }
        }
        return isSecurityCode;
    }


    public void getProductActionDrawingNumberCode(String code, boolean isToast, GetProductActionDrawingSucess getProductActionDrawingSucess) {
        showLoadDialog();
        Paramats p = new Paramats("ProductAction.DrawingNumberCode", mUser.rentid);
        p.setParameter("code", code);
        ApiCaller2 ap = new ApiCaller2(new GetProductActionDrawingNumberCode(this, isToast, getProductActionDrawingSucess));
        ap.entrace(Constant.getErpUrl(this), p, this, false);
    }

    public interface GetProductActionDrawingSucess {
        void failue();

        void sucess();
    }

    public void setScanDatas(final String prodCode, final String pkNums, final String originalCode, final int qtyTemp) {
        if (StringUtil.isEmpty(prodCode)) {
            ToastUtil.showToast("条形码不能为空");
            return;
        }

        String newProdCode = prodCode;
        String subZeroAndDot = prodCode;

        // isScanCutCode selects how the product code is taken from the scan. In mode 2 the order
        // fields are also normalised below, so both sides are compared in the same form.
        if (isScanCutCode == 2) {
            newProdCode = Constant.getBarcode(prodCode);
            subZeroAndDot = Constant.confirmPick(prodCode, this, true);
        } else if (isScanCutCode == 1) {
            newProdCode = Constant.getBarcodePCD(originalCode);
            subZeroAndDot = Constant.getBarcodePCD(originalCode);
            // Mode 1 drops the last three characters when the code is longer than three. For
            // example, ABC12345 becomes ABC12. Codes of three characters or fewer are kept whole.
            if (!StringUtil.isEmpty(newProdCode)) {
                if (newProdCode.length() > 3) {
                    newProdCode = newProdCode.substring(0, newProdCode.length() - 3);
                }
            }
            if (!StringUtil.isEmpty(subZeroAndDot)) {
                if (subZeroAndDot.length() > 3) {
                    subZeroAndDot = subZeroAndDot.substring(0, subZeroAndDot.length() - 3);
                }
            }

        } else {
            newProdCode = Constant.getBarcodePCD(originalCode);
            subZeroAndDot = Constant.getBarcodePCD(originalCode);
        }

        boolean isFind = false;//是否查找到
        boolean isOverFlow = false;//是否超过

        GoDownUpdateModle goDownUpdateModle = null;


        // The first matching row that does not overflow is the only row changed by this scan.
        for (int i = 0; i < mListTemp.size(); i++) {
            String orderProdCode = mListTemp.get(i).prodcode;
            String qr_barcode = mListTemp.get(i).qr_barcode;
            String prodid = mListTemp.get(i).prodid;
            String modelBarcode = mListTemp.get(i).barcode;
            if (isScanCutCode == 2) {
                orderProdCode = StringUtil.replaceLine(StringUtil.subZeroAndDot(orderProdCode));
                qr_barcode = StringUtil.replaceLine(StringUtil.subZeroAndDot(qr_barcode));
                prodid = StringUtil.replaceLine(StringUtil.subZeroAndDot(prodid));
            }

            // A row matches when any normalised form of the scan equals its barcode, product code
            // or product id. The QR barcode counts only when reftype is 0. The vendor code rule,
            // manufacturer regex and drawing number checks apply only to a non-empty originalCode,
            // and they compare against the raw row fields rather than the normalised ones.
            if (StringUtil.isSame(newProdCode, modelBarcode)
                    || StringUtil.isSame(newProdCode, orderProdCode)
                    || StringUtil.isSame(newProdCode, prodid)
                    || (getStockOutAndInList.reftype == 0 && StringUtil.isSame(newProdCode, qr_barcode))
                    || StringUtil.isSame(subZeroAndDot, modelBarcode)
                    || StringUtil.isSame(subZeroAndDot, orderProdCode)
                    || StringUtil.isSame(subZeroAndDot, prodid)
                    || (getStockOutAndInList.reftype == 0 && StringUtil.isSame(subZeroAndDot, qr_barcode))
                    || ((StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), mListTemp.get(i).prodcode)
                    || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), mListTemp.get(i).prodid)
                    || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), mListTemp.get(i).qr_barcode)
                    || StringUtil.isSame(VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(originalCode), mListTemp.get(i).barcode))
                    && !StringUtil.isEmpty(originalCode))
                    || (StringUtil.getMatcherUpdateDatas(mListTemp.get(i).manufacturer_regex, originalCode) && !StringUtil.isEmpty(originalCode))
                    || (drowIsSame(originalCode, mListTemp.get(i))&&!StringUtil.isEmpty(originalCode))) {


                goDownUpdateModle = mListTemp.get(i);//当前扫码Moudle


                String stringExtra = "";
                if (AppContext.getInstance().get("wmsBindingTag") != null) {
                    stringExtra = AppContext.getInstance().get("wmsBindingTag").toString();
                }

                // With tag binding on, an outbound row without a tag name cannot be counted. The
                // scan stops here and is replayed from the dialog callback once a tag is chosen.
                if (StringUtil.isSame(stringExtra, "1") && StringUtil.isEmpty(goDownUpdateModle.tagname) && getStockOutAndInList.reftype == 0) {

                    godownUpdatePresenter.showcodePlateDialog(this, goDownUpdateModle.mid, new GodownUpdateCallback.ISetTagNameCallback() {
                        @Override
                        public void setTagNameSucess(String mid, String tagName) {

                            // The chosen tag is written to every row in both lists, so the
                            // replayed scan no longer opens this dialog.
                            for (int i = 0; i < mListTemp.size(); i++) {
                                mListTemp.get(i).tagname = tagName;
                            }
                            for (int i = 0; i < mList.size(); i++) {
                                mList.get(i).tagname = tagName;
                            }
                            godownUpdateLvAdapter.notifyDataSetChanged();
                            setScanDatas(prodCode, pkNums, originalCode, qtyTemp);
                        }
                    });
                    return;
                }


                // For stock-in with the shelf check enabled, each row id must be verified once.
                // Verified ids are kept comma-joined under stkidDetailStr in SharedPreferences, so
                // they outlast this screen.
                if (getStockOutAndInList.reftype == 1 && scanType == 1 && StringUtil.isSame(sp.getString("appStkInCheckStkId"), "1")) {
                    String[] split1 = sp.getString("stkidDetailStr").split(",");
                    boolean isGlf = true;
                    for (int j = 0; j < split1.length; j++) {
                        if (StringUtil.isSame(split1[j], goDownUpdateModle.id)) {
                            isGlf = false;
                            break;
                        }
                    }
                    if (isGlf) {
                        GoDownUpdateModle finalGoDownUpdateModle = goDownUpdateModle;
                        godownActivityPresenter.showIsStkidDialog(this, goDownUpdateModle.id, goDownUpdateModle.prodid, goDownUpdateModle.whid, goDownUpdateModle.prodcode, goDownUpdateModle.vendorid, goDownUpdateModle.stkid, goDownUpdateModle.prodname, goDownUpdateModle.drowingno,
                                goDownUpdateModle.spec, goDownUpdateModle.featurecodes, goDownUpdateModle.prodarea, goDownUpdateModle.fitcar, goDownUpdateModle.brandname,
                                goDownUpdateModle.fqty, goDownUpdateModle.picknullqty, new GodownActivityCallback.IisStkidSucess() {
                                    @Override
                                    public void sucess(String id) {
                                        if (finalGoDownUpdateModle != null) {
                                            finalGoDownUpdateModle.stkid = id;
                                        }
                                        // Appends this row id so the replayed scan below skips the
                                        // dialog. The stored string never starts with a comma.
                                        if (!StringUtil.isEmpty(sp.getString("stkidDetailStr"))) {
                                            sp.putString("stkidDetailStr", sp.getString("stkidDetailStr") + "," + finalGoDownUpdateModle.id);
                                        } else {
                                            sp.putString("stkidDetailStr", finalGoDownUpdateModle.id);
                                        }
                                        setScanDatas(prodCode, pkNums, originalCode, qtyTemp);
                                    }

                                    @Override
                                    public void failue(int type) {
                                        if (type == 1) {
                                            setVoice("当前货架位与实际货架位不一致，验证失败。");
                                        }
                                    }
                                }, new GodownActivityCallback.IEditStkidSucess() {
                                    @Override
                                    public void sucess(String id) {
                                        if (finalGoDownUpdateModle != null) {
                                            finalGoDownUpdateModle.stkid = id;
                                        }
                                        if (!StringUtil.isEmpty(sp.getString("stkidDetailStr"))) {
                                            sp.putString("stkidDetailStr", sp.getString("stkidDetailStr") + "," + finalGoDownUpdateModle.id);
                                        } else {
                                            sp.putString("stkidDetailStr", finalGoDownUpdateModle.id);
                                        }
                                        setScanDatas(prodCode, pkNums, originalCode, qtyTemp);
                                    }

                                    @Override
                                    public void failue() {
                                    }
                                });

                        return;
                    }
                }
                double changeQty;
                // scanType 7 books a whole pack, using the row's packnumber. Otherwise pkNums wins
                // when present, and qtyTemp is the fallback.
                if (scanType == 7) {
                    changeQty = MyIntegerUtils.parseDouble(goDownUpdateModle.packnumber);
                } else {
                    if (!StringUtil.isEmpty(pkNums)) {
                        changeQty = MyIntegerUtils.parseDouble(pkNums);
                    } else {
                        changeQty = qtyTemp;
                    }
                }

                // picknullqty is the quantity still open on the row. If this scan would push it
                // below zero, the row is only flagged and the loop keeps going, so a later
                // matching row with room can still take the scan. The comparisons use exact double
                // arithmetic.
                if ((MyIntegerUtils.parseDouble(goDownUpdateModle.picknullqty) - changeQty) < 0) {//超量
                    isOverFlow = true;
                    isFind = true;
                }else if ((MyIntegerUtils.parseDouble(goDownUpdateModle.picknullqty) - changeQty) == 0 ) {//完成
                    setVoice("完成");
                    VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200},
                            false);
                    goDownUpdateModle.picknullqty = MyDoubleUtils.sub(goDownUpdateModle.picknullqty, changeQty + "");
                    goDownUpdateModle.isScanOnly = true;
                    setScanDatasMove(goDownUpdateModle);
                    setScanNums(goDownUpdateModle, true);
                    return;
                } else {



                    if (changeQty > 0) {
                        if (scanType != 2 || scanType != 3) {
                            setVoice("加" + StringUtil.subZeroAndDot(changeQty + ""));
                        }
                    } else if (changeQty < 0) {
                        if (scanType != 2 || scanType != 3) {
                            setVoice("减" + StringUtil.subZeroAndDot(changeQty + ""));
                        }
                    }
                    VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200},
                            false);

                    // Example: 5 open and a change of 2 leaves 3 and speaks 加2. A negative change
                    // adds back to the open quantity.
                    goDownUpdateModle.picknullqty = MyDoubleUtils.sub(goDownUpdateModle.picknullqty, changeQty + "");
                    goDownUpdateModle.isScanOnly = true;
                    setScanDatasMove(goDownUpdateModle);

                    if (changeQty > 0) {
                        if (scanType != 2 || scanType != 3) {
                            setScanNums(goDownUpdateModle, true);
                        }
                    } else if (changeQty < 0) {
                        if (scanType != 2 || scanType != 3) {
                            setScanNums(goDownUpdateModle, false);
                        }
                    }
                    return;
                }
            }

        }

        if (!isFind) {
            setVoice("错误");
            VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200, 200, 200, 200, 200},
                    false);
        } else if (isOverFlow) {
            setVoice("超量");
            VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200, 200, 200}, false);

            setScanDatasMove(goDownUpdateModle);
        }
    }

    /**
     * 获取箱码信息
     */
    public void getPackInfo() {
        showLoadDialog();
        Paramats p;
        // reftype 1 reads box codes from the stock-in bill. Every other reftype reads from the
        // stock-out bill.
        if (getStockOutAndInList.reftype == 1) {
            p = new Paramats("StockInAction.GetBoxCodeList", mUser.rentid);
        } else {
            p = new Paramats("StockOutAction.GetBoxCodeList", mUser.rentid);
        }

        ApiCaller2 ap = new ApiCaller2(new GetPackInfo(this));
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("bill_id", getStockOutAndInList.id);
        ap.entrace(Constant.getErpUrl(this), p, this, false);
    }


    /**
     * 根据箱码扫码
     *
     * @param box_code
     */
    public void scanPackcases(String box_code) {
        showLoadDialog();
        // The stock-out action is used whatever the reftype, with code_type fixed at 0.
        Paramats p = new Paramats("StockOutAction.ScanBoxCode", mUser.rentid);
        ApiCaller2 ap = new ApiCaller2(new ScanPackcases(this, box_code));
        p.setParameter("rentid", mUser.rentid);
        p.setParameter("chainid", mUser.chainid);
        p.setParameter("userid", mUser.userid);
        p.setParameter("usertoken", mUser.userToken);
        p.setParameter("code_type", "0");
        p.setParameter("box_code", box_code);
        p.setParameter("bill_id", getStockOutAndInList.id);
        ap.entrace(Constant.getErpUrl(this), p, this, false);
    }

    public boolean drowIsSame(String originalCode, GoDownUpdateModle goDownUpdateModle) {
        if (AppContext.getInstance().get("isScanDrawingNumbers") != null) {
            if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "1")) {
                if (StringUtil.isSame(goDownUpdateModle.drowingno, originalCode)) {
                    return true;
                }
            } else if (StringUtil.isSame(AppContext.getInstance().get("isScanDrawingNumbers").toString(), "2")) {
                // Mode 2 accepts any exact match among the comma-separated drawing numbers, so
                // drawingnumbers must not be null. With any other setting, or none, drawing
                // numbers never match.
                String[] split = goDownUpdateModle.drawingnumbers.split(",");
                if (split != null) {
                    boolean isSame = false;
                    for (int i = 0; i < split.length; i++) {
                        if (StringUtil.isSame(split[i], originalCode)) {
                            isSame = true;
                            break;
                        }
                    }
                    return isSame;
                }
            }
        }
        return false;
    }
}
