package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscanner.util.YCScanUtils;
import com.synetec.handscanner.util.blue_pda_ble.BuleScanPDASetDialog;
import com.synetec.handscannerupdate.mymodle.YCModel;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownInMultbitLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.wms.task.grounding.mvp.GodownActivityPresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wms.task.utils.GetScanCodeParamtUtils;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;

/**
 * Inbound multi-location screen. Every scan, from the system scan broadcast or the Bluetooth
 * scanner, goes to exactly one target: the first open dialog that accepts it, or else the search
 * box and then scanTo.
 */
public class GodownInMultibitActivity extends BaseActivity implements View.OnClickListener, GodownInMultbitLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, GodownUpdateCallback.ISpeechToCallback, GodownUpdateCallback.IEditMultibitCallback {

    //包装箱弹框
    Dialog dialogHandle_Xiang;

    //输入集货区弹框
    Dialog dialogNullSkidHandle;

    /**
     * A scan that no dialog takes is only passed on to scanTo when this is 1. Otherwise it just
     * fills the search box.
     */
    int docnoScanType;

    //搜索框
    LineEditText et_search;

    //输入集货区
    EditText et_skid;

    GetStockOutAndInList getStockOutAndInList;

    GodownActivityPresenter godownActivityPresenter;

    GodownUpdatePresenter godownUpdatePresenter;

    View view;

    //存放商品的列表
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();

    //扫描的时候扫描的是哪一个
    int scanType = 1;

    /**
     * Both scan listeners are registered on every resume and dropped in onPause, so scans are only
     * handled while this screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //扫描处理
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            // The order of these checks matters. Each one returns, so when several dialogs are
            // open only the first match in this list gets the scan.
            @Override
            public void sucess(String value, final String barcodePIDStr, String pkNums, final String originalCode) {

                //添加协作人员
                if (AddWmsPackageUserUtils.getInstance().dialogCooperationOnly != null && AddWmsPackageUserUtils.getInstance().dialogCooperationOnly.isShowing() && !isFinishing()) {
                    // Only a decoded value with exactly two "@" parts is accepted, and its first
                    // part is used. Any other scan is still consumed here and goes no further.
                    String[] ss = StringUtil.decodeWord(value).split("@");
                    if (ss != null && ss.length == 2) {
                        AddWmsPackageUserUtils.getInstance().setScanData(AddWmsPackageUserUtils.getInstance().tagClick, ss[0]);
                    }
                    return;
                }
                //输入集货区
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    // A link-style code containing "a=hj" is cut down to its c= parameter, e.g.
                    // "...?a=hj&c=K12&x=9" gives "K12". Any other value is used as scanned.
                    if (value.toLowerCase().contains("http") && value.toLowerCase().contains("a=hj")) {
                        String gloid = value.substring(value.indexOf("x=") + 2);
                        if (gloid.indexOf("&") > 0) {
                            gloid = gloid.substring(0, gloid.indexOf("&"));
                        }
                        String linkno = value.substring(value.indexOf("c=") + 2);
                        if (linkno.indexOf("&") > 0) {
                            linkno = linkno.substring(0, linkno.indexOf("&"));
                        }
                        value = linkno;
                    }

                    et_skid.setText(value);
                    return;
                }
                //修改库存里面的搜索
                if (godownUpdatePresenter.dialogHandleMultibit != null && godownUpdatePresenter.dialogHandleMultibit.isShowing() && !isFinishing()) {
                    // The stock id is taken from the original code, not the decoded value.
                    godownUpdatePresenter.setMultibitScanStkid(GodownInMultibitActivity.this, 1, GetScanCodeParamtUtils.getStkid(originalCode), "1", GodownInMultibitActivity.this, GodownInMultibitActivity.this);
                    return;
                }
                //高级搜索
                if (godownUpdatePresenter.dialogHandleEditInStkid != null && godownUpdatePresenter.dialogHandleEditInStkid.isShowing() && !isFinishing()) {
                    godownUpdatePresenter.et_topSearchEditInStkid.setText(GetScanCodeParamtUtils.getStkid(originalCode));
                    return;
                }
                //根据订单号货位搜
                if (godownUpdatePresenter.dialogTagname != null && godownUpdatePresenter.dialogTagname.isShowing() && !isFinishing()) {
                    godownUpdatePresenter.setScanData(GodownInMultibitActivity.this, 1, originalCode);
                    return;
                }
                // 扫描增加详情的商品
                if (godownActivityPresenter.dialogHandle != null && godownActivityPresenter.dialogHandle.isShowing() && !isFinishing()) {
                    godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(value));
                    return;
                }

                // The search box is filled before the docnoScanType check, so the scan shows even
                // when it is not processed further.
                et_search.setText(value);

                if (docnoScanType == 1) {
                    scanTo(value, pkNums, originalCode);
                }
            }
        });

        // 初始化蓝牙扫描枪
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(this, view);

        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            // Same routing as the broadcast handler, starting from the collection-area dialog.
            @Override
            public void bleSucessBarcode(String value, final String barcodePIDStr, String pkNums, final String originalCode) {

                //输入集货区
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    if (value.toLowerCase().contains("http") && value.toLowerCase().contains("a=hj")) {
                        String gloid = value.substring(value.indexOf("x=") + 2);
                        if (gloid.indexOf("&") > 0) {
                            gloid = gloid.substring(0, gloid.indexOf("&"));
                        }
                        String linkno = value.substring(value.indexOf("c=") + 2);
                        if (linkno.indexOf("&") > 0) {
                            linkno = linkno.substring(0, linkno.indexOf("&"));
                        }
                        value = linkno;
                    }

                    et_skid.setText(value);
                    return;
                }
                //修改库存里面的搜索
                if (godownUpdatePresenter.dialogHandleMultibit != null && godownUpdatePresenter.dialogHandleMultibit.isShowing() && !isFinishing()) {
                    godownUpdatePresenter.setMultibitScanStkid(GodownInMultibitActivity.this, 1, GetScanCodeParamtUtils.getStkid(originalCode), "1", GodownInMultibitActivity.this, GodownInMultibitActivity.this);
                    return;
                }
                //高级搜索
                if (godownUpdatePresenter.dialogHandleEditInStkid != null && godownUpdatePresenter.dialogHandleEditInStkid.isShowing() && !isFinishing()) {
                    godownUpdatePresenter.et_topSearchEditInStkid.setText(GetScanCodeParamtUtils.getStkid(originalCode));
                    return;
                }
                //根据订单号货位搜
                if (godownUpdatePresenter.dialogTagname != null && godownUpdatePresenter.dialogTagname.isShowing() && !isFinishing()) {
                    godownUpdatePresenter.setScanData(GodownInMultibitActivity.this, 1, originalCode);
                    return;
                }
                // 扫描增加详情的商品
                if (godownActivityPresenter.dialogHandle != null && godownActivityPresenter.dialogHandle.isShowing() && !isFinishing()) {
                    godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(value));
                    return;
                }

                et_search.setText(value);

                if (docnoScanType == 1) {
                    scanTo(value, pkNums, originalCode);
                }
            }

            @Override
            public void bleSucess() {

                // The scanner icon state is 1 after a successful Bluetooth connection and -1 on
                // failure.
                BuleScanPDASetDialog.getInstence().setBleImage(1);
            }

            @Override
            public void failue() {
                BuleScanPDASetDialog.getInstence().setBleImage(-1);
            }
        });


    }


    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here stops a screen in the background from reacting to scans.
        Common.getInstance(this).unRegisterScanBroadCast2_first();
        // Clearing the listener detaches this activity from the shared Bluetooth scanner
        // singleton.
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }

    /**
     * 扫描结果的处理
     */
    public void scanTo(final String scanValue, final String pkNums, final String originalCode) {
        String currentValue = scanValue;
        switch (scanType) {
            case 1:
            case 7:
                // With reftype 1, scanned goods are matched against the picking list. Any other
                // reftype books the scan directly with quantity 1.
                if (getStockOutAndInList.reftype == 1) {
                    //输入集货区
                    if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                        et_skid.setText(currentValue);
                        return;
                    }
                    //如果是包装箱的编码的时候，则不处理
                    if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing()) {
                        return;
                    }

                    // Codes that fail isMatches skip the YCScanUtils lookup and are booked with
                    // quantity 1.
                    if (!StringUtil.isMatches(originalCode)) {
                        setScanDatas(currentValue, pkNums, originalCode, 1);
                        //统计
                        MobclickAgent.onEvent(this, "warehouse_in_myscan_barcode", UmengparameterUtils.setParameter());
                        StatService.onEvent(this, "warehouse_in_myscan_barcode", "warehouse_in_myscan_barcode", 1,UmengparameterUtils.setParameter());
                        return;
                    }

                    // This copy is needed for the callback below, because currentValue is
                    // reassigned elsewhere in this method and so cannot be captured.
                    final String value = currentValue;

                    YCScanUtils.getInstence().setIsYC(this, currentValue, new YCScanUtils.YCScan_sucessOrError() {
                        @Override
                        public void sucess(YCModel modle) {

                            //统计
                            MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_in_myscan_yc_barcode", UmengparameterUtils.setParameter());
                            StatService.onEvent(GodownInMultibitActivity.this, "warehouse_in_myscan_yc_barcode", "warehouse_in_myscan_yc_barcode", 1, UmengparameterUtils.setParameter());

                            et_search.setText(modle.barcode);

                            //判断是否含有编码
                            String drowingno = StringUtil.parseEmpty(modle.drawingno);

                            //商品数量
                            int num = MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(StringUtil.parseEmpty(modle.qty)));

                            // Only the first list item with the same drowingno is used, and the
                            // loop returns after it.
                            for (int i = 0; i < mListTemp.size(); i++) {
                                if (StringUtil.isSame(drowingno, mListTemp.get(i).drowingno)) {//找到商品

                                    double lastNum = MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty);


                                    // The scan is over quantity only when it exceeds what is left.
                                    // With 3 left, scanning 3 is accepted (3-3=0), but scanning 5
                                    // gives 3-5<0 and is handled as excess.
                                    if (lastNum - num < 0) {
                                        //显示震动
                                        VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200, 200, 200}, false);
                                        setVoice("超量");

                                        setScanDatasMove(mListTemp.get(i));
                                    } else {

                                        //显示震动
                                        VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200}, false);

                                        // The result's barcode and parsed quantity are booked, not
                                        // the raw scanned value.
                                        setScanDatas(modle.barcode, pkNums, originalCode, num);
                                    }
                                    return;
                                }
                            }

                            // A match that is not on the picking list adds nothing and only shows
                            // a message.
                            ToastUtil.showToast("拣货列表无此配件信息");


                        }

                        @Override
                        public void failue() {
                            // If the lookup fails, the raw value is booked with quantity 1.
                            setScanDatas(value, pkNums, originalCode, 1);
                        }
                    });

                } else {//直接走入库流程
                    setScanDatas(currentValue, pkNums, originalCode, 1);
                    //统计
                    MobclickAgent.onEvent(this, "warehouse_in_myscan_barcode", UmengparameterUtils.setParameter());
                    StatService.onEvent(this, "warehouse_in_myscan_barcode", "warehouse_in_myscan_barcode", 1,UmengparameterUtils.setParameter());
                }
                break;
            case 2:// 直接获取箱码明细
            case 3:
                //如果是包装箱的编码的时候，则不处理
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing()) {
                    return;
                }

                //统计
                MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_out_myscan_casecode", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownInMultibitActivity.this, "warehouse_out_myscan_casecode", "warehouse_out_myscan_casecode", 1, UmengparameterUtils.setParameter());

                scanPackcases(currentValue);

                break;

            case 4:
            case 5:
                //如果是包装箱的编码的时候，则不处理
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing()) {
                    return;
                }

                //统计
                MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_out_myscan_security", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownInMultibitActivity.this, "warehouse_out_myscan_security", "warehouse_out_myscan_security", 1, UmengparameterUtils.setParameter());

                // A security link is cut down to its p= parameter, e.g. "...?p=AB12&t=1" gives
                // "AB12". The shortened value is what gets searched.
                if (currentValue.contains("http://ac.security-code.example/q/?")) {
                    String url = currentValue.substring(currentValue.indexOf("p=") + 2);
                    if (url.contains("&")) {
                        url = url.substring(0, url.indexOf("&"));
                    }
                    currentValue = url;
                }
                et_search.setText(currentValue);
                getsecurityMethod(currentValue);
                break;
            case 6:
                //输入集货区
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    // This mode fills the collection-area box first, using the value unchanged.
                    et_skid.setText(currentValue);
                    return;
                }

                //如果是包装箱的编码的时候，则不处理
                if (dialogHandle_Xiang != null && dialogHandle_Xiang.isShowing()) {
                    return;
                }

                MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_DrawingNumberCode", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownInMultibitActivity.this, "warehouse_DrawingNumberCode", "warehouse_DrawingNumberCode", 1, UmengparameterUtils.setParameter());
                getProductActionDrawingNumberCode(currentValue, true, null);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back presses go through back() instead of the default finish.
        back();
    }
}
