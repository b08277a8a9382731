package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscanner.util.YCScanUtils;
import com.synetec.handscannerupdate.mymodle.YCModel;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;

public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, SlideCutListView.RemoveListener {

    /**
     * Pick rows that YC scans are matched against by drawing number.
     */
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    LineEditText et_search;
    EditText et_skid;
    Dialog dialogHandle_Xiang;
    Dialog dialogNullSkidHandle;
    int scanType = 1;
    GetStockOutAndInList getStockOutAndInList;
    /**
     * Routes a scan by scanType: 1 and 7 are item barcodes, 2 and 3 are case codes, 4 and 5 are
     * security or shipping QR codes, and 6 is a drawing number.
     */
    public void scanTo(final String prodCode, final String pkNums, final String originalCode) {//扫描
        String tempStr=prodCode;
        switch (scanType){
            case 1:
            case 7:
                // Only reftype 1 tries YC QR recognition. Every other reftype books the raw code
                // with a quantity of 1.
                if(getStockOutAndInList.reftype==1){
                    // While the empty-skid dialog is open, any scan fills the skid field instead
                    // of being treated as an item.
                    if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                        et_skid.setText(tempStr);
                    } else  if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing()) {
                        return;
                    } else {
                        if(StringUtil.isMatches(originalCode)){
                            //扫item的二维码
                            YCScanUtils.getInstence().setIsYC(GodownUpdateActivity.this, prodCode, new YCScanUtils.YCScan_sucessOrError() {
                                @Override
                                public void sucess(YCModel yCModel) {
                                    MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_in_myscan_yc_barcode", UmengparameterUtils.setParameter());
                                    StatService.onEvent(GodownUpdateActivity.this, "warehouse_in_myscan_yc_barcode", "warehouse_in_myscan_yc_barcode", 1, UmengparameterUtils.setParameter());
                                    et_search.setText(yCModel.barcode);
                                    String drawingNo = StringUtil.parseEmpty(yCModel.drawingno);
                                    // The scanned code carries its own quantity, so one scan can
                                    // book several pieces.
                                    int  pcount=MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(StringUtil.parseEmpty(yCModel.qty)));
                                    // Only the first row with a matching drawing number is
                                    // handled, because the return ends the search. If no row
                                    // matches, a toast is shown.
                                    for (int i = 0; i < mListTemp.size(); i++) {
                                        if (StringUtil.isSame(drawingNo, mListTemp.get(i).drowingno)) {
                                            double picknullqty = MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty);  //捡货数量（没拣货）
                                               // Over-pick when the unpicked quantity is below the
                                               // scanned quantity, e.g. 2 left and 3 scanned. An
                                               // exact match (2 and 2) is accepted.
                                               if (picknullqty-pcount<0) {
                                                //超过拣货量
                                                VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200, 200, 200}, false);
                                                setVoice("超量");
                                                setScanDatasMove(mListTemp.get(i));
                                            } else {
                                                   VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false);
                                                   setScanDatas(yCModel.barcode, pkNums, originalCode,pcount);
                                               }
                                            return;
                                        }
                                    }
                                    ToastUtil.showToast("拣货列表无此配件信息");
                                }

                                @Override
                                public void failue() {//识别失败时按普通条码处理

                                    // If the code is not recognised as a YC code, the original
                                    // prodCode is booked as a plain barcode with a quantity of 1.
                                    setScanDatas(prodCode, pkNums, originalCode,1);
                                }
                            });

                        } else {
                            setScanDatas(prodCode, pkNums, originalCode,1);
                            MobclickAgent.onEvent(this, "warehouse_in_myscan_barcode", UmengparameterUtils.setParameter());
                            StatService.onEvent(this, "warehouse_in_myscan_barcode", "warehouse_in_myscan_barcode", 1, UmengparameterUtils.setParameter());

                        }
                    }}else {
                    setScanDatas(prodCode, pkNums, originalCode,1);
                    MobclickAgent.onEvent(this, "warehouse_in_myscan_barcode", UmengparameterUtils.setParameter());
                    StatService.onEvent(this, "warehouse_in_myscan_barcode", "warehouse_in_myscan_barcode", 1, UmengparameterUtils.setParameter());

                }
                break;
            case 2:
            case 3:
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing()) {
                    return;
                }
                MobclickAgent.onEvent(this, "warehouse_out_myscan_casecode", UmengparameterUtils.setParameter());
                StatService.onEvent(this, "warehouse_out_myscan_casecode", "warehouse_out_myscan_casecode", 1, UmengparameterUtils.setParameter());
                //扫描到箱码
                scanPackcases(tempStr);
                break;
            case 4://安全码
            case 5://出货二维码
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing()) {
                    return;
                }
                MobclickAgent.onEvent(this, "warehouse_out_myscan_security", UmengparameterUtils.setParameter());
                StatService.onEvent(this, "warehouse_out_myscan_security", "warehouse_out_myscan_security", 1, UmengparameterUtils.setParameter());

                // Keeps only the value of the "p" parameter from this QR link, so
                // "...q/?p=ABC123&t=9" becomes "ABC123". Other codes are used as scanned.
                if (tempStr.contains("http://ac.scan-vendor.example/q/?")) {
                    tempStr = tempStr.substring(tempStr.indexOf("p=") + 2);
                    if (tempStr.contains("&")) {
                        tempStr = tempStr.substring(0, tempStr.indexOf("&"));
                    }
                }
                et_search.setText(tempStr);
                getsecurityMethod(tempStr);
                break;
            case 6://图号码
                // Same skid-dialog routing as for item scans.
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    et_skid.setText(tempStr);
                } else  if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing()) {
                    return;
                } else {
                    MobclickAgent.onEvent(this, "warehouse_DrawingNumberCode", UmengparameterUtils.setParameter());
                    StatService.onEvent(this, "warehouse_DrawingNumberCode", "warehouse_DrawingNumberCode", 1, UmengparameterUtils.setParameter());
                    getProductActionDrawingNumberCode(tempStr, true, null);
                }

                break;
            // Scans in any other scanType are ignored.
            default:

                break;
        }
    }
    @Override
    public void onBackPressed() {
        back();
    }
}
