package com.synetec.handscannerupdate.warehouse.godown_update.activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownInMultbitLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GodownInMultibitActivity extends BaseActivity implements View.OnClickListener, GodownInMultbitLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener,
        AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick,  GodownUpdateCallback.ISpeechToCallback , GodownUpdateCallback.IEditMultibitCallback {

    GetStockOutAndInList getStockOutAndInList;
    int tag;

    /**
     * Detail rows of the current document. Each row's codeInfos holds the box and security codes
     * attached to it.
     */
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    /**
     * Scan mode: 3 removes a box code and 5 removes a security code. Any other value adds codes.
     */
    int scanType = 1;

    public interface GetProductActionDrawingSucess {
        void sucess();

        void failue();
    }

    /**
     * 根据图号码,扫描条码后查询产品码（条码识别）
     */
    private class GetProductActionDrawingNumberCode extends DefaultHttpCallback {
        boolean isToast;
        GetProductActionDrawingSucess getProductActionDrawingSucess;

        public GetProductActionDrawingNumberCode(Context context, boolean isToast, GetProductActionDrawingSucess getProductActionDrawingSucess) {
            super(context);
            this.isToast = isToast;
            this.getProductActionDrawingSucess = getProductActionDrawingSucess;

        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue;
            returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // A parsed response always feeds the product code in as one unit. failue() is called
            // only when parsing gives null or the request fails.
            if (returnValue != null) {
                String prodcode = returnValue.getDataFieldValue("prodcode");
                setScanDatas(prodcode, "", "", 1);
            } else {
                if (getProductActionDrawingSucess != null) {
                    getProductActionDrawingSucess.failue();
                }
            }
            dismissLoadDialog();
        }

        @Override
        public void onResponseFailed(String ex) {
            // isToast only controls the failure toast; failue() is called either way.
            if (isToast) {
                ToastUtil.showToast("厂家码查询失败");
            }
            if (getProductActionDrawingSucess != null) {
                getProductActionDrawingSucess.failue();
            }
            dismissLoadDialog();

        }
    }

    /**
     * 根据防伪码,扫描条码后查询防伪码(防伪码识别)
     */
    private class GetsecurityMethod extends DefaultHttpCallback {
        String securityCode;

        public GetsecurityMethod(Context context, String securityCode) {
            super(context);
            this.securityCode = securityCode;
        }

        @Override
        public void onResponseSuccess(String result) {
            // The loading dialog is closed before parsing, so every early return below leaves it
            // dismissed.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            String seriesType = "";
            // When seriesType is absent it stays "", so the series-"1" handling is skipped.
            if (returnValue.getReturnItemValue("seriesType") != null) {
                seriesType = StringUtil.parseEmpty(returnValue.getReturnItemValue("seriesType").toString());
            }
            List<Map<String, Object>> list = returnValue.getDataTableFieldValue("data");
            String drawingNo;
            String prodbarcode;
            // These two values are filled only for seriesType "1"; other series leave them empty.
            String prodMarkCode = "",//零件追溯码
                    vendorThreeCode = "";//外三码
            int quantity = 0;
            if (list != null && list.size() != 0) {
                if (StringUtil.isSame(seriesType, "1")) {
                    prodbarcode = StringUtil.parseEmpty(list.get(0).get("barcode").toString());
                    drawingNo = StringUtil.parseEmpty(list.get(0).get("drawingno").toString());
                    prodMarkCode = StringUtil.parseEmpty(list.get(0).get("prodmarkcode").toString());
                    vendorThreeCode = StringUtil.parseEmpty(list.get(0).get("vendorthreecode").toString());
                    // qty is passed through subZeroAndDot before parseInt.
                    quantity = MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(StringUtil.parseEmpty(list.get(0).get("qty").toString())));
                } else {
                    prodbarcode = list.get(0).get("sn").toString();
                    drawingNo = "";
                }
                // scanType 5 deletes a security code instead of adding one. Only the first
                // matching entry is removed, and the return right after remove(j) keeps the
                // shifted indexes from being visited.
                if (scanType == 5)//删除防伪码
                {
                    for (int i = 0; i < mListTemp.size(); i++) {
                        for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                            if (StringUtil.isSame(securityCode, mListTemp.get(i).codeInfos.get(j).security_code)) {
                                mListTemp.get(i).codeInfos.remove(j);
                                setXiangOrSecurityOrder(mListTemp.get(i).codeInfos);
                                // For seriesType "1" the quantity from the response is subtracted;
                                // any other series takes off exactly one unit.
                                setScanDatas(prodbarcode, "", "", StringUtil.isSame(seriesType, "1") ? -quantity : -1);
                                return;
                            }
                        }
                    }
                    ToastUtil.showToast("此配件无此防伪码，无法删除!");
                    return;
                }
                String tempSecurityCode = securityCode;

                // Everything below runs only when getOrderSecurity accepts the code. Otherwise the
                // handler ends with no toast.
                if (getOrderSecurity(tempSecurityCode)) {
                    if (StringUtil.isSame(seriesType, "1")) {
                        for (int i = 0; i < mListTemp.size(); i++) {
                            if (StringUtil.isSame(drawingNo, mListTemp.get(i).drowingno)) {
                                // Overage check: with picknullqty 3 and a scanned quantity of 5, 3
                                // - 5 = -2 < 0, so nothing is added and the row is flagged
                                // instead.
                                if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) - quantity < 0)//超量
                                {
                                    // The longer four-part pattern signals an overage; a two-part
                                    // pattern confirms an accepted scan.
                                    VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200, 200, 200}, false);
                                    setVoice("超量");
                                    setScanDatasMove(mListTemp.get(i));//提示超量
                                } else {
                                    VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200}, false);

                                    setScanDatas(prodbarcode, "", "", quantity);

                                    GoDownUpdateModle godownupdatemodle = new GoDownUpdateModle();
                                    godownupdatemodle.security_code = tempSecurityCode;
                                    godownupdatemodle.drawingno = drawingNo;

                                    godownupdatemodle.barcode = prodbarcode;
                                    godownupdatemodle.prodmarkcode = prodMarkCode;
                                    godownupdatemodle.vendorthreecode = vendorThreeCode;
                                    godownupdatemodle.tag = 2;

                                    mListTemp.get(i).codeInfos.add(godownupdatemodle);
                                }
                                // The search stops at the first row with the same drawing number,
                                // whether the scan was accepted or flagged, so later rows with
                                // that drawing number are never checked.
                                return;
                            }
                        }
                    } else {
                        String code = Constant.getBarcode(prodbarcode);
                        String confirmPick = ""; //确认拣货返回的条码
                        // For these rentid values Constant.confirmPick is not called, and only the
                        // barcode from Constant.getBarcode takes part in matching.
                        if (StringUtil.isSame(mUser.rentid, "29984") || StringUtil.isSame(mUser.rentid, "40913") || StringUtil.isSame(mUser.rentid, "5022"))
                            confirmPick = "-99999999";//这些租户不验证拣货条码
                        else
                            confirmPick = Constant.confirmPick(prodbarcode, GodownInMultibitActivity.this, true);

                        // Without seriesType "1", a scanned code is only compared against the
                        // first detail row. If there are rows but the first one does not match,
                        // the method returns with no toast. The "not matched" toast shows only
                        // when the list is empty.
                        if (mListTemp.size() > 0) {
                            // The scan matches the row's barcode, prodcode or prodid, using either
                            // the plain code or the confirmPick result. qr_barcode is compared
                            // only when reftype is 0.
                            if (StringUtil.isSame(code, mListTemp.get(0).barcode) || StringUtil.isSame(code, StringUtil.replaceLine(mListTemp.get(0).prodcode)) ||
                                    StringUtil.isSame(code, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).prodid))) ||
                                    (getStockOutAndInList.reftype == 0 && StringUtil.isSame(code, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).qr_barcode)))) ||
                                    StringUtil.isSame(confirmPick, mListTemp.get(0).barcode) || StringUtil.isSame(confirmPick, StringUtil.replaceLine(mListTemp.get(0).prodcode)) ||
                                    StringUtil.isSame(confirmPick, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).prodid))) ||
                                    (getStockOutAndInList.reftype == 0 && StringUtil.isSame(confirmPick, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).qr_barcode))))) {
                                // Each scan here counts as one unit, so a row with picknullqty 0
                                // gives 0 - 1 = -1 and is flagged as over.
                                if (MyIntegerUtils.parseDouble(mListTemp.get(0).picknullqty) - 1 < 0)//超量
                                {
                                    VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200, 200, 200}, false);
                                    setVoice("超量");
                                    setScanDatasMove(mListTemp.get(0));//提示超量
                                } else {
                                    VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200}, false);
                                    setScanDatas(prodbarcode, "", "", 1);

                                    GoDownUpdateModle godownupdatemodle = new GoDownUpdateModle();
                                    godownupdatemodle.security_code = tempSecurityCode;
                                    godownupdatemodle.tag = 0;
                                    mListTemp.get(0).codeInfos.add(godownupdatemodle);
                                    setXiangOrSecurityOrder(mListTemp.get(0).codeInfos);
                                }
                            }
                            return;
                        }
                    }
                    ToastUtil.showToast("未匹配到此防伪码信息!");
                }
            } else {
                ToastUtil.showToast("防伪码查询失败");
            }
        }

        @Override
        public void onResponseFailed(String ex) {
            dismissLoadDialog();
            ToastUtil.showToast("防伪码查询失败");
        }
    }

    /**
     * 根据整箱码,扫描条码后查询整箱防伪码(整箱防伪码识别)
     */
    private class ScanPackcases extends DefaultHttpCallback {
        String box_code = "";

        public ScanPackcases(Context context, String box_code) {
            super(context);
            this.box_code = box_code;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            dismissLoadDialog();
            String pid = returnValue.getDataFieldValue("pid");
            String prodbarcode = returnValue.getDataFieldValue("code");
            String sqty = returnValue.getDataFieldValue("qty");
            int quantity = MyIntegerUtils.parseInt(sqty);
            // scanType 3 deletes a box code. The first matching box entry is removed and its qty
            // is subtracted from the scanned total.
            if (scanType == 3)//删除箱码
            {
                for (int i = 0; i < mListTemp.size(); i++) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        if (StringUtil.isSame(box_code, mListTemp.get(i).codeInfos.get(j).box_code)) {
                            mListTemp.get(i).codeInfos.remove(j);

                            VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200}, false);
                            setVoice("减一箱");
                            setScanDatas(prodbarcode, "", "", -quantity);
                            return;
                        }
                    }
                }
                ToastUtil.showToast("没有找到可删除的箱码！");
                return;
            }
            // A box code already attached to any row is rejected before the product is matched, so
            // one box is never counted twice.
            for (int i = 0; i < mListTemp.size(); i++) {
                for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                    if (StringUtil.isSame(box_code, mListTemp.get(i).codeInfos.get(j).box_code)) {
                        ToastUtil.showToast("箱码已经存在  不能重复添加！");
                        return;
                    }
                }
            }
            for (int i = 0; i < mListTemp.size(); i++) {
                // The box matches a row by pid or by its product code, compared against the row's
                // barcode, prodcode or prodid.
                if (StringUtil.isSame(pid, mListTemp.get(i).barcode) || StringUtil.isSame(pid, StringUtil.replaceLine(mListTemp.get(i).prodcode)) ||
                        StringUtil.isSame(pid, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).prodid))) || StringUtil.isSame(prodbarcode, StringUtil.replaceLine(mListTemp.get(i).barcode)) ||
                        StringUtil.isSame(prodbarcode, StringUtil.replaceLine(mListTemp.get(i).prodcode)) || StringUtil.isSame(prodbarcode, StringUtil.replaceLine(mListTemp.get(i).prodid))) {
                    // The whole box quantity must fit: picknullqty 10 with a box of 12 gives -2,
                    // so the box is refused and the row is flagged.
                    if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) - quantity < 0)//超量
                    {
                        VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200, 200, 200}, false);
                        setVoice("超量");
                        setScanDatasMove(mListTemp.get(i));//提示超量
                    } else {
                        VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200}, false);
                        setVoice("加一箱");
                        GoDownUpdateModle godownupdatemodle = new GoDownUpdateModle();
                        godownupdatemodle.box_code = box_code;
                        godownupdatemodle.qty = sqty;
                        mListTemp.get(i).codeInfos.add(godownupdatemodle);
                        setScanDatas(prodbarcode, "", "", quantity);
                    }
                    return;
                }
            }
            ToastUtil.showToast("拣货列表无此配件信息");
        }

        @Override
        public void onResponseFailed(String ex) {
            // The error body is parsed for a server message. If it cannot be parsed, the generic
            // server error string is shown.
            ReturnValue returnValue = GsonUtil.getPerson(ex, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
        }
    }

    /**
     * 查询已扫的箱码/防伪码,挂到对应明细后再查询详情
     */
    private class GetPackInfo extends DefaultHttpCallback {

        public GetPackInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            String seriesType = StringUtil.parseEmpty(returnValue.getReturnItemValue("seriesType") != null
                    ? returnValue.getReturnItemValue("seriesType").toString() : "");
            List<GoDownUpdateModle> codeList = returnValue.getPersons("data", GoDownUpdateModle.class);
            List<GoDownUpdateModle> yuChaiList = null;
            if (StringUtil.isSame(seriesType, "1")) {
                yuChaiList = returnValue.getPersons("yuChaiBarcodeDetail", GoDownUpdateModle.class);
            }
            for (int i = 0; codeList != null && i < codeList.size(); i++) {
                GoDownUpdateModle codeInfo = codeList.get(i);
                for (int j = 0; j < mListTemp.size(); j++) {
                    // The code is linked by out_detail_id when reftype is 0 and by in_detail_id
                    // otherwise. An entry matching several rows is added to each of them as the
                    // same object.
                    if (StringUtil.isSame(getStockOutAndInList.reftype == 0 ? codeInfo.out_detail_id : codeInfo.in_detail_id, mListTemp.get(j).id)) {
                        // For code_type "0", security_code is cleared. For code_type "1", the box
                        // code is moved into security_code and the entry is tagged 0, the same tag
                        // used for scanned security codes.
                        if (StringUtil.isSame(codeInfo.code_type, "0")) {
                            codeInfo.security_code = "";
                        } else if (StringUtil.isSame(codeInfo.code_type, "1")) {
                            codeInfo.security_code = codeInfo.box_code;
                            codeInfo.box_code = "";
                            codeInfo.tag = 0;
                        }
                        mListTemp.get(j).codeInfos.add(codeInfo);
                    }
                }
            }
            // These entries are present only for seriesType "1". They are matched by drawing
            // number, and their barcode becomes the security code with tag 2, the same as live
            // seriesType "1" scans.
            for (int i = 0; yuChaiList != null && i < yuChaiList.size(); i++) {
                GoDownUpdateModle codeInfo = yuChaiList.get(i);
                for (int j = 0; j < mListTemp.size(); j++) {
                    if (StringUtil.isSame(codeInfo.drawingno, mListTemp.get(j).drowingno)) {
                        codeInfo.security_code = codeInfo.barcode;
                        codeInfo.tag = 2;
                        mListTemp.get(j).codeInfos.add(codeInfo);
                    }
                }
            }
            // The stock detail query runs after this success handler and also after a failure, so
            // a failed code lookup never blocks loading the details.
            getStockOutActionGetStkOutDetailStks();
        }

        @Override
        public void onResponseFailed(String ex) {
            ReturnValue returnValue = GsonUtil.getPerson(ex, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            getStockOutActionGetStkOutDetailStks();
        }
    }
}
