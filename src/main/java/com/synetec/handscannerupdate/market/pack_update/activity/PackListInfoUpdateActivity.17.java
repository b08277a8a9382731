package com.synetec.handscannerupdate.market.pack_update.activity;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoUpdateAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.market.pack_update.mvp.PackListInfoUpdateModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Packing screen for one pack list. The inner callbacks handle the package HTTP actions: bill
 * counters, scan-to-pack, packing a product group, and deleting package detail by document number.
 */
public class PackListInfoUpdateActivity extends BaseActivity implements View.OnClickListener, PackListInfoUpdateAdapter.PackListOnClick, View.OnTouchListener {

    public static PackListInfoUpdateActivity activity;
    List<PackListInfoModle> listReturns = new ArrayList<>();

    String returnDocno;
    TextView tv_returnPk;
    TextView tv_jd;
    CheckBox ckCheckYoke;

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

    /**
     * Refreshes the progress counters and the customer and delivery header of the current bill.
     * Header fields change only when dtHeader has at least one row; with no rows the customer
     * fields keep their earlier values.
     */
    private class GetPackageActionGetPackBillDetailCount extends DefaultHttpCallback {
        public GetPackageActionGetPackBillDetailCount(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            setBaiDuInstence();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                String undoCount = returnValue.getDataFieldValue("undoCount");
                String indoCount = returnValue.getDataFieldValue("indoCount");
                String doneCount = returnValue.getDataFieldValue("doneCount");
                String sendCount = returnValue.getDataFieldValue("sendCount");
                String returnCount = returnValue.getDataFieldValue("returnCount");
                String isconfirmreturn = returnValue.getDataFieldValue("isconfirmreturn");
                String packagesForday = returnValue.getDataFieldValue("packagesForday");
                String unPackages = returnValue.getDataFieldValue("unPackages");
                returnDocno = returnValue.getDataFieldValue("returnDocno");
                // Reset before parsing, so a response without header rows leaves it empty instead
                // of keeping the previous bill's value.
                is_normal_stkout = "";
                List listHeader = returnValue.getDataTableFieldValue("dtHeader");
                if (listHeader != null && listHeader.size() != 0) {
                    // Only the first header row is read; a missing key yields "" rather than the
                    // text "null".
                    is_normal_stkout = ((Map<String, Object>) listHeader.get(0)).get("is_normal_stkout") != null ? ((Map<String, Object>) listHeader.get(0)).get("is_normal_stkout").toString() : "";
                    customerId = ((Map<String, Object>) listHeader.get(0)).get("customerid") != null ? ((Map<String, Object>) listHeader.get(0)).get("customerid").toString() : "";
                    customerName = ((Map<String, Object>) listHeader.get(0)).get("customername") != null ? ((Map<String, Object>) listHeader.get(0)).get("customername").toString() : "";
                    customerCode = ((Map<String, Object>) listHeader.get(0)).get("customercode") != null ? ((Map<String, Object>) listHeader.get(0)).get("customercode").toString() : "";
                    custAddr = ((Map<String, Object>) listHeader.get(0)).get("customeraddr") != null ? ((Map<String, Object>) listHeader.get(0)).get("customeraddr").toString() : "";
                    logisticsId = ((Map<String, Object>) listHeader.get(0)).get("logisticsid") != null ? ((Map<String, Object>) listHeader.get(0)).get("logisticsid").toString() : "";
                    deliveryId = ((Map<String, Object>) listHeader.get(0)).get("deliverid") != null ? ((Map<String, Object>) listHeader.get(0)).get("deliverid").toString() : "";
                    deliveryName = ((Map<String, Object>) listHeader.get(0)).get("delivername") != null ? ((Map<String, Object>) listHeader.get(0)).get("delivername").toString() : "";
                    // A fresh header clears the delivery type and the current package; packageId
                    // and packagecode are set again by the scan and delete callbacks.
                    deliveryType = "";
                    packageId = "";
                    packagecode = "";
                    refCustomerName = ((Map<String, Object>) listHeader.get(0)).get("refcustomer") != null ? ((Map<String, Object>) listHeader.get(0)).get("refcustomer").toString() : "";
                }

                setLayoutStatus(undoCount, indoCount, doneCount, sendCount, returnCount);
                // The return button is shown only for the exact value "1"; any other value, and an
                // unparseable response, hide it.
                if (StringUtil.isSame(isconfirmreturn, "1")) {
                    tv_returnPk.setVisibility(View.VISIBLE);
                } else {
                    tv_returnPk.setVisibility(View.GONE);
                }
                tv_jd.setText("进度：已完成箱包：" + StringUtil.parseEmpty(packagesForday) + "  待打包单据：" + StringUtil.parseEmpty(unPackages));
            } else {
                tv_returnPk.setVisibility(View.GONE);
            }

        }

        @Override
        public void onResponseFailed(String errMsg) {
            setBaiDuInstence();
            ReturnValue returnValue = GsonUtil.getPerson(errMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
            setLayoutStatus(null, null, null, null, null);
            tv_returnPk.setVisibility(View.GONE);
        }
    }

    /**
     * Result of a scan-to-pack request. Tag 1 is a single scan and gets voice and vibration
     * feedback; any other tag reloads the undone bill details with that same tag instead of
     * speaking.
     */
    private class GetPackageActionNewPackScanCodeOnline extends DefaultHttpCallback {

        String pkNums = "";
        int tag = 1;

        public GetPackageActionNewPackScanCodeOnline(Context context, String pkNums, int tag) {
            super(context);
            this.pkNums = pkNums;
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            // Closed first, so every branch below, including an unparseable result, leaves no
            // loading dialog open.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<Map<String, Object>> prods = returnValue.getDataTableFieldValue("prodDetail");
                String prodid = "";
                String prodcode = "";
                String qtys = "";
                String confirmqty = "";
                String currentpackageqty = "";
                String completeqty = "";
                // Overwritten by every parsed response, even one without product rows.
                packageId = returnValue.getDataFieldValue("packageId");
                packagecode = returnValue.getDataFieldValue("packageCode");

                if (prods != null && prods.size() != 0) {
                    prodid = ((Map<String, Object>) prods.get(0)).get("prodid") != null ? ((Map<String, Object>) prods.get(0)).get("prodid").toString() : "";
                    prodcode = ((Map<String, Object>) prods.get(0)).get("prodcode") != null ? ((Map<String, Object>) prods.get(0)).get("prodcode").toString() : "";
                    qtys = ((Map<String, Object>) prods.get(0)).get("qtys") != null ? ((Map<String, Object>) prods.get(0)).get("qtys").toString() : "";
                    confirmqty = ((Map<String, Object>) prods.get(0)).get("confirmqty") != null ? ((Map<String, Object>) prods.get(0)).get("confirmqty").toString() : "";
                    currentpackageqty = ((Map<String, Object>) prods.get(0)).get("currentpackageqty") != null ? ((Map<String, Object>) prods.get(0)).get("currentpackageqty").toString() : "";
                    completeqty = ((Map<String, Object>) prods.get(0)).get("completeqty") != null ? ((Map<String, Object>) prods.get(0)).get("completeqty").toString() : "";

                    // Only qtys above zero or exactly zero update the row; a negative value falls
                    // through both branches and changes nothing on screen.
                    if (MyIntegerUtils.parseDouble(qtys) > 0) {
                        setYetExamineNums(prodid, qtys, confirmqty, currentpackageqty, completeqty);
                        setBottomDatas();
                        if (tag == 1) {
                            // pkNums defaults to 1 when empty. The double is concatenated to text
                            // before subZeroAndDot, so "3" arrives there as "3.0".
                            setVoice("加" + StringUtil.subZeroAndDot((!StringUtil.isEmpty(pkNums) ? MyIntegerUtils.parseDouble(pkNums) : 1) + ""));
                            VibratorUtil.Vibrate(PackListInfoUpdateActivity.this, new long[]{200, 200}, false);
                        } else {
                            getPackageActionGetUndoPackBillDetails(tag);
                        }

                    } else if (MyIntegerUtils.parseDouble(qtys) == 0) {
                        setYetExamineNums(prodid, qtys, confirmqty, currentpackageqty, completeqty);
                        setBottomDatas();
                        if (tag == 1) {
                            // At zero remaining, "完成" is spoken instead of the per-scan count.
                            setVoice("完成");
                            VibratorUtil.Vibrate(PackListInfoUpdateActivity.this, new long[]{200, 200}, false);
                        } else {
                            getPackageActionGetUndoPackBillDetails(tag);
                        }
                    }
                } else {
                    // With no product rows only tags 2 and 3 reload; tag 1 and any other tag do
                    // nothing here.
                    if (tag == 2 || tag == 3) {
                        getPackageActionGetUndoPackBillDetails(tag);
                    }
                }
            }

        }

        @Override
        public void onResponseFailed(String errMsg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(errMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, returnValue.Message);
                // State -2 is the over-quantity answer. A single scan (tag 1) announces it; other
                // tags reload the undone details with tag 0, not with their own tag.
                if (returnValue.State == -2) {
                    //提示超量，声音短震
                    if (tag == 1) {
                        setVoice("超量");
                        VibratorUtil.Vibrate(PackListInfoUpdateActivity.this, new long[]{200, 200, 200, 200}, false);
                    } else {
                        getPackageActionGetUndoPackBillDetails(0);
                    }
                } else {
                    //提示其它错误，语音提示并震动
                    setVoice("错误");
                    VibratorUtil.Vibrate(PackListInfoUpdateActivity.this, new long[]{200, 200, 200, 200, 200, 200}, false);
                }
            } else {
                // When the error body cannot be parsed there is only a toast, with no voice or
                // vibration.
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Result of packing a product group. Unlike the scan callback it never speaks, only vibrates,
     * and it always refreshes the bill counters afterwards.
     */
    private class GetPackageActionProdDetailsPackGroupOnly extends DefaultHttpCallback {
        public GetPackageActionProdDetailsPackGroupOnly(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Cleared before parsing and also on failure, so pack ids left over from an earlier
            // response never reach the return dialog.
            listReturns.clear();
            if (returnValue != null) {
                List<Map<String, Object>> prods = returnValue.getDataTableFieldValue("prodDetail");
                String prodid = "";
                String prodcode = "";
                String qtys = "";
                String confirmqty = "";
                String currentpackageqty = "";
                String completeqty = "";

                String newPackIds = returnValue.getDataFieldValue("newPackIds");
                String newPackCodes = returnValue.getDataFieldValue("newPackCodes");
                String isconfirmreturns = returnValue.getDataFieldValue("isconfirmreturns");
                if (prods != null && prods.size() != 0) {
                    prodid = ((Map<String, Object>) prods.get(0)).get("prodid") != null ? ((Map<String, Object>) prods.get(0)).get("prodid").toString() : "";
                    prodcode = ((Map<String, Object>) prods.get(0)).get("prodcode") != null ? ((Map<String, Object>) prods.get(0)).get("prodcode").toString() : "";
                    qtys = ((Map<String, Object>) prods.get(0)).get("qtys") != null ? ((Map<String, Object>) prods.get(0)).get("qtys").toString() : "";
                    confirmqty = ((Map<String, Object>) prods.get(0)).get("confirmqty") != null ? ((Map<String, Object>) prods.get(0)).get("confirmqty").toString() : "";
                    currentpackageqty = ((Map<String, Object>) prods.get(0)).get("currentpackageqty") != null ? ((Map<String, Object>) prods.get(0)).get("currentpackageqty").toString() : "";
                    completeqty = ((Map<String, Object>) prods.get(0)).get("completeqty") != null ? ((Map<String, Object>) prods.get(0)).get("completeqty").toString() : "";

                    if (MyIntegerUtils.parseDouble(qtys) > 0) {
                        setYetExamineNums(prodid, qtys, confirmqty, currentpackageqty, completeqty);
                        setBottomDatas();
                        VibratorUtil.Vibrate(PackListInfoUpdateActivity.this, new long[]{200, 200}, false);
                    } else if (MyIntegerUtils.parseDouble(qtys) == 0) {
                        setYetExamineNums(prodid, qtys, confirmqty, currentpackageqty, completeqty);
                        setBottomDatas();
                        VibratorUtil.Vibrate(PackListInfoUpdateActivity.this, new long[]{200, 200}, false);
                    }

                }
                // Runs for every parsed response, whether or not product rows came back.
                getPackageActionGetPackBillDetailCount();

                // Return candidates are collected only when isconfirmreturns is exactly "1".
                if (StringUtil.isSame(isconfirmreturns, "1")) {

                    if (!StringUtil.isEmpty(newPackIds)) {
                        // Ids and codes are paired by position. String.split drops trailing empty
                        // entries, so "11,12," gives two ids.
                        String[] ids = newPackIds.split(",");
                        String[] names = newPackCodes.split(",");
                        if (ids != null && ids.length > 0) {
                            for (int i = 0; i < ids.length; i++) {
                                PackListInfoModle modle = new PackListInfoModle();
                                modle.pkId = ids[i];
                                if (names[i] != null) {
                                    modle.pkName = names[i];
                                }
                                listReturns.add(modle);
                            }
                        }
                    }

                    // The dialog opens only when at least one id was parsed.
                    if (listReturns.size() > 0) {
                        showYetPackIsReturn();
                    }

                }

                // Task config is requested only while the yoke checkbox is ticked, keyed by
                // "钉箱任务:" plus the pack list's docnos.
                if (ckCheckYoke.isChecked()) {
                    packListInfoUpdateModle.getTaskActionGetWmsTaskConfigByCustom(PackListInfoUpdateActivity.this, "钉箱任务:" + packListModle.docnos, null);
                }
            }

        }

        @Override
        public void onResponseFailed(String errMsg) {
            dismissLoadDialog();
            listReturns.clear();
            ReturnValue returnValue = GsonUtil.getPerson(errMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Result of deleting package detail by document number. Updates the current package and
     * product row like a scan, but gives no voice and does not refresh the counters.
     */
    private class GetPackageActionDeletePackageDetailByDocno extends DefaultHttpCallback {
        public GetPackageActionDeletePackageDetailByDocno(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<Map<String, Object>> prods = returnValue.getDataTableFieldValue("prodDetail");
                String prodid = "";
                String prodcode = "";
                String qtys = "";
                String confirmqty = "";
                String currentpackageqty = "";
                String completeqty = "";

                // Set before the row check, so an empty prodDetail still changes the current
                // package.
                packageId = returnValue.getDataFieldValue("packageId");
                packagecode = returnValue.getDataFieldValue("packageCode");
                if (prods != null && prods.size() != 0) {
                    prodid = ((Map<String, Object>) prods.get(0)).get("prodid") != null ? ((Map<String, Object>) prods.get(0)).get("prodid").toString() : "";
                    prodcode = ((Map<String, Object>) prods.get(0)).get("prodcode") != null ? ((Map<String, Object>) prods.get(0)).get("prodcode").toString() : "";
                    qtys = ((Map<String, Object>) prods.get(0)).get("qtys") != null ? ((Map<String, Object>) prods.get(0)).get("qtys").toString() : "";
                    confirmqty = ((Map<String, Object>) prods.get(0)).get("confirmqty") != null ? ((Map<String, Object>) prods.get(0)).get("confirmqty").toString() : "";
                    currentpackageqty = ((Map<String, Object>) prods.get(0)).get("currentpackageqty") != null ? ((Map<String, Object>) prods.get(0)).get("currentpackageqty").toString() : "";
                    completeqty = ((Map<String, Object>) prods.get(0)).get("completeqty") != null ? ((Map<String, Object>) prods.get(0)).get("completeqty").toString() : "";

                    if (MyIntegerUtils.parseDouble(qtys) > 0) {
                        setYetExamineNums(prodid, qtys, confirmqty, currentpackageqty, completeqty);
                        setBottomDatas();
                        VibratorUtil.Vibrate(PackListInfoUpdateActivity.this, new long[]{200, 200}, false);
                    } else if (MyIntegerUtils.parseDouble(qtys) == 0) {
                        setYetExamineNums(prodid, qtys, confirmqty, currentpackageqty, completeqty);
                        setBottomDatas();
                        VibratorUtil.Vibrate(PackListInfoUpdateActivity.this, new long[]{200, 200}, false);
                    }

                }
            }

        }

        @Override
        public void onResponseFailed(String errMsg) {
            dismissLoadDialog();

            ReturnValue returnValue = GsonUtil.getPerson(errMsg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Filled only by the bill-count callback from the first header row; reset to empty on each of
     * its parsed responses.
     */
    String is_normal_stkout = "";
    PackListInfoUpdateModle packListInfoUpdateModle;
    PackListModle packListModle;
}
