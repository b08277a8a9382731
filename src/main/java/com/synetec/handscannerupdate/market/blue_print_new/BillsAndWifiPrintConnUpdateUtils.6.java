package com.synetec.handscannerupdate.market.blue_print_new;

import android.content.Context;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.model.Packuce;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.prints.PrinterBean;
import com.synetec.handscannerupdate.basis.prints.WifiPrintStyleUtil;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.DaBaoProceedUpdateActivity;
import com.synetec.handscannerupdate.market.blue_print_new.mvp.BillsAndWifiPrintCallback;
import com.synetec.handscannerupdate.market.blue_print_new.mvp.BillsAndWifiPrintModel;
import com.synetec.handscannerupdate.market.blue_print_new.util.DeviceConnFactoryManager;
import com.synetec.handscannerupdate.mymodle.PackageInfoDataModle;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.handscannerupdate.mymodle.PrintStyleModle;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Prints packages and labels to Wi-Fi, Bluetooth or PC printers, chosen from the stored settings.
 */
public class BillsAndWifiPrintConnUpdateUtils {
    /**
     * Being static, this is shared by every instance. Each Bluetooth branch sets it to true, and
     * nothing in this class resets it.
     */
    public static boolean isDocno;
    PrinterBean printerBean;
    Context context;
    private BluetoothPrintStyleUpdate2Util bluetoothPrint2Util;
    private BluetoothPrintStyleUpdateUtil bluetoothPrintUtil;
    PrintStyleModle printStyleModle;
    ArrayList<PrintInfoModle> infoModles;
    List<DaBaoPrintActivity.User> users = new ArrayList<>();
    List<PackageInfoDataModle> packageInfoDatas;
    Packuce packuceData;
    ArrayList<Produce> selectedData;
    BillsAndWifiPrintModel billsAndWifiPrintModel;
    int tag;
    /**
     * This may be null, and every use then treats it as unchecked.
     */
    CheckBox ck_isFirst;
    //打印类型，0:包,1:条码标签,3:包信息
    int billsType;
    SharedPreferencesHelper sp = null;

    /**
     * 去连接正确的相应的打印机
     */
    public void isClientWifiOrBills() {
        // Settings are read through sp, so context must be set before the first call. The local
        // paths also cast context to BaseActivity, so it must be one.
        if (sp == null) {
            sp = new SharedPreferencesHelper(context);
        }
        // Only types 0, 1 and 3 are handled. Any other value returns with no print and no message.
        if (billsType == 0 || billsType == 1 || billsType == 3) {
            // When PC printing is chosen, every type goes to the server print call with the stored
            // host, and the local Wi-Fi and Bluetooth paths are skipped.
            if (StringUtil.isSame(sp.getString("PRINTPCANDAPP"), "PC")) {
                if (StringUtil.isEmpty(sp.getString("PRINTPCMAC"))) {
                    ToastUtil.showmToast(context, "还未选择任何的主机！");
                } else {
                    // This reads infoModles at each users position, so both lists must be in the
                    // same order and infoModles must be at least as long as users. The result is
                    // comma-joined with a trailing comma: checked packages 12 and 15 give
                    // "12,15,".
                    StringBuffer packageIds = new StringBuffer();
                    for (int j = 0; j < users.size(); j++) {
                        if (users.get(j).isCheck) {
                            packageIds.append(infoModles.get(j).packageid).append(",");
                        }
                    }

                    // Unlike packageIds, this takes every entry with no checkbox filter, and a
                    // null list gives an empty string. Only case 3 uses it.
                    StringBuffer packageidss = new StringBuffer();
                    if (packageInfoDatas!=null) {
                        for (int i = 0; i < packageInfoDatas.size(); i++) {
                            packageidss.append(packageInfoDatas.get(i).packageid).append(",");
                        }
                    }

                    // There is no default case, because the outer check already limits billsType
                    // to 0, 1 or 3.
                    switch (billsType) {
                        case 0://包
                            billsAndWifiPrintModel.getPrintActionPrinterForApp(context, sp.getString("PRINTPCMAC"), sp.getString("PRINTPCMACXID")
                                    , AppContext.getInstance().getUserBean().logintoken, packageIds.toString(), "TPackage", "", ""
                                    , StringUtil.parseEmpty(sp.getString("PRINTPCSTYLEID"))
                                    , new BillsAndWifiPrintCallback.ISentPcPrintSucess() {
                                        @Override
                                        public void sucess() {
                                            // Only a successful send marks isPrintIn and closes
                                            // both packing screens. On failure they stay open.
                                            AppContext.getInstance().put("isPrintIn", "true");
                                            FinishSelectActivity.getInstance().finishActivity(DaBaoProceedUpdateActivity.activity);
                                            FinishSelectActivity.getInstance().finishActivity(DaBaoPrintActivity.activity);
                                        }

                                        @Override
                                        public void failue() {

                                        }
                                    });
                            break;
                        case 1://条码标签
                            // Only the last selected item's id survives the loop, so one bill id
                            // is sent for the whole list. It stays empty for tags 5 and 6, for a
                            // null or empty selectedData, and for any tag not listed.
                            String billsId = "", type = "";
                            List<Map<String, String>> list = new ArrayList<>();
                            // The tag picks the source type sent to the server: 1 is PP, 2 is PT,
                            // 3 is SE, and 5 and 6 are both KC. Any other tag sends an empty type
                            // with an empty list.
                            if (tag == 1) {
                                type = "PP";
                                if (selectedData != null) {
                                    for (int i = 0; i < selectedData.size(); i++) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("detailid", selectedData.get(i).detailid);
                                        map.put("num", selectedData.get(i).printNumber + "");

                                        list.add(map);
                                        billsId = selectedData.get(i).id;
                                    }
                                }

                            } else if (tag == 2) {
                                type = "PT";
                                if (selectedData != null) {
                                    for (int i = 0; i < selectedData.size(); i++) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("detailid", selectedData.get(i).detailid);
                                        map.put("num", selectedData.get(i).printNumber + "");

                                        list.add(map);
                                        billsId = selectedData.get(i).id;
                                    }
                                }

                            } else if (tag == 3) {

                                type = "SE";
                                if (selectedData != null) {
                                    for (int i = 0; i < selectedData.size(); i++) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("detailid", selectedData.get(i).detailid);
                                        map.put("num", selectedData.get(i).printNumber + "");
                                        list.add(map);
                                        // SE rows take the bill id from mid rather than id.
                                        billsId = selectedData.get(i).mid;
                                    }
                                }
                            } else if (tag == 5 || tag == 6) {
                                type = "KC";
                                if (selectedData != null) {
                                    for (int i = 0; i < selectedData.size(); i++) {
                                        Map<String, String> map = new HashMap<>();
                                        // Here detailid is prodid and whid joined with no
                                        // separator, so 101 and 7 give "1017". billsId is left
                                        // empty for these tags.
                                        map.put("detailid", (selectedData.get(i).prodid + selectedData.get(i).whid));
                                        map.put("num", selectedData.get(i).printNumber + "");
                                        list.add(map);
                                    }
                                }
                            }
                            // Both callbacks are empty, so a PC label print never sets isPrintIn
                            // or closes the packing screens.
                            billsAndWifiPrintModel.getPrintActionPrinterForAppAndBarCode(context, "",
                                    StringUtil.parseEmpty(sp.getString("PRINTPCSTYLEPRODID")), sp.getString("PRINTPCMAC"),
                                    sp.getString("PRINTPCMACXID"), billsId, type, list, AppContext.getInstance().getUserBean().logintoken
                                    , new BillsAndWifiPrintCallback.ISentPcPrintSucess() {
                                        @Override
                                        public void sucess() {

                                        }

                                        @Override
                                        public void failue() {

                                        }
                                    });
                            break;
                        case 3://包信息
                            // This sends every package in packageInfoDatas, not only the checked
                            // ones. It uses its own style key, PRINTPCSTYLEDOCNOID.
                            billsAndWifiPrintModel.getPrintActionPrinterForApp(context, sp.getString("PRINTPCMAC"), sp.getString("PRINTPCMACXID")
                                    , AppContext.getInstance().getUserBean().logintoken, packageidss.toString(), "SD", "235", ""
                                    , StringUtil.parseEmpty(sp.getString("PRINTPCSTYLEDOCNOID"))
                                    , new BillsAndWifiPrintCallback.ISentPcPrintSucess() {
                                        @Override
                                        public void sucess() {
                                            AppContext.getInstance().put("isPrintIn", "true");
                                            FinishSelectActivity.getInstance().finishActivity(DaBaoProceedUpdateActivity.activity);
                                            FinishSelectActivity.getInstance().finishActivity(DaBaoPrintActivity.activity);
                                        }

                                        @Override
                                        public void failue() {

                                        }
                                    });
                            break;
                    }

                }
            } else {
                // The template is loaded before the Wi-Fi/Bluetooth split so that both label paths
                // can reject a missing one. Tag maps to key as follows: 1 gives 1, 2 gives 4, 3
                // gives 9, 5 gives 10, and 6 gives 11. The user id is then appended, so tag 2
                // reads PRINTSTYLEMODLE4 followed by the id. Any other tag looks up the key with
                // no number.
                if (billsType == 1) {
                    // 按开单来源读取已保存的条码模板
                    String styleKey = "";
                    if (tag == 1) {
                        styleKey = "1";
                    } else if (tag == 2) {
                        styleKey = "4";
                    } else if (tag == 3) {
                        styleKey = "9";
                    } else if (tag == 5) {
                        styleKey = "10";
                    } else if (tag == 6) {
                        styleKey = "11";
                    }
                    // When nothing is stored, Gson yields null. The label branches below then show
                    // a toast and the printer dialog.
                    printStyleModle = new Gson().fromJson(sp.getString("PRINTSTYLEMODLE" + styleKey + ((BaseActivity) context).mUser.userid),
                            new TypeToken<PrintStyleModle>() {
                            }.getType());
                }
                if (billsType == 0) {//包
                    if (StringUtil.isSame(sp.getString("ISWIFIORBILLS"), "WIFI")) {//选择无线
                        List<WifiPrintModle> wifiList = new ArrayList<>();
                        // An empty setting is skipped so the empty list is kept. Gson can still
                        // return null for other stored text, which is why the null check follows.
                        if (!"".equals(sp.getString("WIFILIST"))) {
                            wifiList = new Gson().fromJson(sp.getString("WIFILIST"),
                                    new TypeToken<List<WifiPrintModle>>() {
                                    }.getType());
                        }
                        if (wifiList != null && wifiList.size() > 0) {
                            // The first entry flagged isSelect is used and the method returns
                            // after it, so any later selected entries are ignored.
                            for (int i = 0; i < wifiList.size(); i++) {
                                if (wifiList.get(i).isSelect) {
                                    // printerBean is kept between calls, and only ip and port are
                                    // overwritten.
                                    if (printerBean == null) {
                                        printerBean = new PrinterBean();
                                    }
                                    printerBean.ip = wifiList.get(i).ip;
                                    printerBean.port = wifiList.get(i).port;
                                    ArrayList<PrintInfoModle> printInfoModles = new ArrayList<>();
                                    // qtyAll is the sum of qty over the checked packages, kept as
                                    // a decimal string that starts at "0". For example, checked
                                    // quantities 2 and 3.5 give a total of 5.5. The same total is
                                    // written onto each selected PrintInfoModle, and these are the
                                    // same objects held in infoModles.
                                    String add = "0";
                                    for (int j = 0; j < users.size(); j++) {
                                        if (users.get(j).isCheck) {
                                            printInfoModles.add(infoModles.get(j));
                                            add = MyDoubleUtils.add(add, infoModles.get(j).qty);
                                        }
                                    }
                                    for (int j = 0; j < printInfoModles.size(); j++) {
                                        printInfoModles.get(j).qtyAll = add;
                                    }
                                    // Without a stored custom layout (PRINTPACKDATA for this
                                    // user), a fixed template named by PRINTSTYLEMODLEBAGS is
                                    // used. With a stored layout, the layout is parsed and printed
                                    // through WifiPrintStyleUtil.
                                    if (StringUtil.isEmpty(sp.getString("PRINTPACKDATA" + ((BaseActivity) context).mUser.userid))) {
                                        if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "GZTY7*5*1")) {
                                            // Each fixed template receives users.size() (all
                                            // packages, checked or not), the selected entries, the
                                            // label size as two ints, and the first-label
                                            // checkbox. Names must match exactly. Templates are
                                            // split between bluetoothPrint2Util and
                                            // bluetoothPrintUtil, so both fields must be set.
                                            bluetoothPrint2Util.sendLabel_GZTY7_5_1(users.size(), printerBean, printInfoModles, 7, 5, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "TYT8*5*1(动)")) {
                                            bluetoothPrint2Util.sendLabel_8_5_TYT(users.size(), printerBean, printInfoModles, 8, 5, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "8*5*1(动)")) {
                                            bluetoothPrintUtil.sendLabel_8_5(users.size(), printerBean, printInfoModles, 8, 5, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "8*5*1(精简版)(动)")) {
                                            bluetoothPrintUtil.sendLabel_8_5_NC(users.size(), printerBean, printInfoModles, 8, 5, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(完整)")) {
                                            bluetoothPrintUtil.sendLabel_10_8_RW1(users.size(), printerBean, printInfoModles, 10, 8, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(简化)")) {
                                            bluetoothPrintUtil.sendLabel_10_8_RW2(users.size(), printerBean, printInfoModles, 10, 8, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "8*6*1(新1)")) {
                                            bluetoothPrintUtil.sendLabel_8_6_SLS(users.size(), printerBean, printInfoModles, 8, 6, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新1)")) {
                                            bluetoothPrintUtil.sendLabel_10_8_HJ(users.size(), printerBean, printInfoModles, 10, 8, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新2)")) {
                                            bluetoothPrintUtil.sendLabel_10_8_RZ(users.size(), printerBean, printInfoModles, 10, 8, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "15*10*1(新1_竖打)")) {
                                            bluetoothPrintUtil.sendLabel_15_10_HJ(users.size(), printerBean, printInfoModles, 15, 10, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "9*5*1(动)")) {
                                            bluetoothPrintUtil.sendLabel_9_5(users.size(), printerBean, printInfoModles, 9, 5, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "XHW-9*6*1")) {
                                            bluetoothPrintUtil.sendLabel_9_6(users.size(), printerBean, printInfoModles, 9, 6, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "XHW-9*6*1(简1)(动)")) {
                                            bluetoothPrintUtil.sendLabel_9_6_J1(users.size(), printerBean, printInfoModles, 9, 6, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "XHW-9*6*1(简2)(动)")) {
                                            bluetoothPrintUtil.sendLabel_9_6_J2(users.size(), printerBean, printInfoModles, 9, 6, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "7*5*1")) {
                                            bluetoothPrintUtil.sendLabel_7_5_MZ(users.size(), printerBean, printInfoModles, 7, 5, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "7*5*1(新1动)")) {
                                            bluetoothPrintUtil.sendLabel_7_5_1(users.size(), printerBean, printInfoModles, 7, 5, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HT7*5*1")) {
                                            bluetoothPrintUtil.sendLabel_7_5_HT(users.size(), printerBean, printInfoModles, 7, 5, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "7.5*5*1(动)")) {
                                            bluetoothPrintUtil.sendLabel_75_5_1(users.size(), printerBean, printInfoModles, 7, 5, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "LS7*9*1")) {
                                            bluetoothPrintUtil.sendLabel_7_9_1(users.size(), printerBean, printInfoModles, 7, 9, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "6*4*1")) {
                                            bluetoothPrintUtil.sendLabel_6_4(users.size(), printerBean, printInfoModles, 6, 4, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "8*5*1(新1)(动)")) {
                                            bluetoothPrintUtil.sendLabel_8_5_GX(users.size(), printerBean, printInfoModles, 8, 5, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新3)")) {
                                            bluetoothPrintUtil.sendLabel_10_8_YC(users.size(), printerBean, printInfoModles, 10, 8, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新4)")) {
                                            bluetoothPrintUtil.sendLabel_10_8_TZ(users.size(), printerBean, printInfoModles, 10, 8, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HL10*7*1")) {
                                            bluetoothPrintUtil.sendLabel_10_7_HL(users.size(), printerBean, printInfoModles, 10, 7, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新5)")) {
                                            bluetoothPrintUtil.sendLabel_10_8_YH(users.size(), printerBean, printInfoModles, 10, 8, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新6)(动)")) {
                                            bluetoothPrintUtil.sendLabel_10_8_YD(users.size(), printerBean, printInfoModles, 10, 8, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新7)")) {
                                            bluetoothPrintUtil.sendLabel_10_8_FM(users.size(), printerBean, printInfoModles, 10, 8, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新8)(动)")) {
                                            bluetoothPrintUtil.sendLabel_10_8_SF(users.size(), printerBean, printInfoModles, 10, 8, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新9)(动)")) {
                                            bluetoothPrintUtil.sendLabel_10_8_SF_9(users.size(), printerBean, printInfoModles, 10, 8, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新10)")) {
                                            bluetoothPrintUtil.sendLabel_10_8_XA(users.size(), printerBean, printInfoModles, 10, 8, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新11)(动)")) {
                                            bluetoothPrintUtil.sendLabel_10_8_11(users.size(), printerBean, printInfoModles, 10, 8, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新12)")) {
                                            bluetoothPrintUtil.sendLabel_10_8_12(users.size(), printerBean, printInfoModles, 10, 8, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "YPT10*8*1")) {
                                            bluetoothPrintUtil.sendLabel_10_8_YPT(users.size(), printerBean, printInfoModles, 10, 8, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "WK10*8*1")) {
                                            bluetoothPrint2Util.sendLabel_10_8_WK(users.size(), printerBean, printInfoModles, 10, 8, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HZDN10*13*1")) {
                                            bluetoothPrint2Util.sendLabel_10_13_HZDN(users.size(), printerBean, printInfoModles, 10, 13, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HL10*7*1(精简)(动)")) {
                                            bluetoothPrintUtil.sendLabel_10_7_HLJJ(users.size(), printerBean, printInfoModles, 10, 7, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "LD8*6*1(新8)(动)(竖打)")) {
                                            // The two size arguments are passed as 6, 8, which is
                                            // the reverse of the 8*6 in the style name.
                                            bluetoothPrint2Util.sendLabel_8_6_LD_SD(users.size(), printerBean, printInfoModles, 6, 8, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*7*1(新1)")) {
                                            bluetoothPrintUtil.sendLabel_10_7_YD(users.size(), printerBean, printInfoModles, 10, 7, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*7*1(新2)")) {
                                            bluetoothPrintUtil.sendLabel_10_7_X2(users.size(), printerBean, printInfoModles, 10, 7, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*7*1(新2)(分店)")) {
                                            bluetoothPrintUtil.sendLabel_10_7_X2_FD(users.size(), printerBean, printInfoModles, 10, 7, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "KMJX10*7*1")) {
                                            bluetoothPrint2Util.sendLabel_10_7_KMJX(users.size(), printerBean, printInfoModles, 10, 7, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "8*6*1(新2)(动)")) {
                                            bluetoothPrintUtil.sendLabel_8_6_FM(users.size(), printerBean, printInfoModles, 8, 6, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "8*6*1(新3)")) {
                                            bluetoothPrintUtil.sendLabel_8_6_FM1(users.size(), printerBean, printInfoModles, 8, 6, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "8*6*1(新4)")) {
                                            bluetoothPrintUtil.sendLabel_8_6_MW(users.size(), printerBean, printInfoModles, 8, 6, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "RB8*6*1(新5)(动)")) {
                                            bluetoothPrintUtil.sendLabel_8_6_RB(users.size(), printerBean, printInfoModles, 8, 6, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "GNW9*6*1")) {
                                            bluetoothPrint2Util.sendLabel_9_6_GNW(users.size(), printerBean, printInfoModles, 9, 6, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "ZY10*8*1")) {
                                            bluetoothPrintUtil.sendLabel_10_8_ZY(users.size(), printerBean, printInfoModles, 10, 8, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HX10*8*1")) {
                                            bluetoothPrintUtil.sendLabel_10_8_HX(users.size(), printerBean, printInfoModles, 10, 8, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "BJSH10*10*1(新)")) {
                                            bluetoothPrintUtil.sendLabel_10_10_1_BJSH_X(users.size(), printerBean, printInfoModles, 10, 10, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "ZZQT10*10*1")) {
                                            bluetoothPrint2Util.sendLabel_10_10_1_ZZQT(users.size(), printerBean, printInfoModles, 10, 10, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "ZZQT10*10*1(简)")) {
                                            bluetoothPrint2Util.sendLabel_10_10_1_ZZQT_J(users.size(), printerBean, printInfoModles, 10, 10, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "XQD8*6*1")) {
                                            bluetoothPrint2Util.sendLabel_8_6_XQD(users.size(), printerBean, printInfoModles, 8, 6, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "ZWZP8*12*1")) {
                                            bluetoothPrint2Util.sendLabel_8_12_ZWZP(users.size(), printerBean, printInfoModles, 8, 12, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "CDJF8*10*1")) {
                                            bluetoothPrint2Util.sendLabel_8_10_CDJF(users.size(), printerBean, printInfoModles, 8, 10, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*5*1(简)(动)")) {
                                            bluetoothPrintUtil.sendLabel_10_5_J(users.size(), printerBean, printInfoModles, 10, 5, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*5*1(新1)(动)")) {
                                            bluetoothPrintUtil.sendLabel_10_5_1(users.size(), printerBean, printInfoModles, 10, 5, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "WH10*10*1")) {
                                            bluetoothPrintUtil.sendLabel_10_10_1(users.size(), printerBean, printInfoModles, 10, 10, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "DC10*10*1")) {
                                            bluetoothPrintUtil.sendLabel_10_10_1_DC(users.size(), printerBean, printInfoModles, 10, 10, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "MG10*10*1")) {
                                            bluetoothPrintUtil.sendLabel_10_10_1_MG(users.size(), printerBean, printInfoModles, 10, 10, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "YP10*10*1")) {
                                            bluetoothPrintUtil.sendLabel_10_10_1_YP(users.size(), printerBean, printInfoModles, 10, 10, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "BJSH10*10*1")) {
                                            bluetoothPrintUtil.sendLabel_10_10_1_BJSH(users.size(), printerBean, printInfoModles, 10, 10, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "BJSH10*10*1(大通)")) {
                                            bluetoothPrintUtil.sendLabel_10_10_1_BJSH_DT(users.size(), printerBean, printInfoModles, 10, 10, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "WK10*6*1")) {
                                            bluetoothPrint2Util.sendLabel_10_6_WK(users.size(), printerBean, printInfoModles, 10, 6, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        } else {
                                            // This is the default for any style name not matched
                                            // above, including an empty one.
                                            bluetoothPrintUtil.sendLabel(users.size(), printerBean, printInfoModles, 8, 6, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        }

                                        // This runs as soon as the template send returns, without
                                        // any success result. The return keeps the custom-layout
                                        // path below from running.
                                        AppContext.getInstance().put("isPrintIn", "true");
                                        FinishSelectActivity.getInstance().finishActivity(DaBaoProceedUpdateActivity.activity);
                                        FinishSelectActivity.getInstance().finishActivity(DaBaoPrintActivity.activity);
                                        return;
                                    } else {
                                        // This is the stored custom layout for this user, passed
                                        // to printPack together with the parsed style list.
                                        packuceData = new Gson().fromJson(sp.getString("PRINTPACKDATA" + ((BaseActivity) context).mUser.userid), new TypeToken<Packuce>() {
                                        }.getType());
                                    }
                                    // If parseXmByPull returns null, nothing is printed. The
                                    // method still returns with no toast, and the packing screens
                                    // stay open.
                                    List<PrintStyleModle> list1 = parseXmByPull();
                                    if (list1 != null) {
                                        WifiPrintStyleUtil wifiPrint = new WifiPrintStyleUtil(context);
                                        wifiPrint.printPack(printerBean, packuceData, ck_isFirst != null ? ck_isFirst.isChecked() : false, list1, printInfoModles);
                                    }
                                    // This returns whether or not anything was printed, and this
                                    // path never closes the packing screens.
                                    return;
                                }
                            }
                        }
                        // This is reached when no printer list is stored, the list is empty, or no
                        // entry is flagged isSelect.
                        ToastUtil.showToast("还没有添加过任何的打印机或者还未选择任何的打印机哦!");
                        showBarcodeAllDialog();
                    } else {//选择的蓝牙
                        // This is set on every Bluetooth path before the adapter check, so it is
                        // true even when blueIsOpen fails and nothing is sent.
                        isDocno = true;
                        if (blueIsOpen()) {
                            // Packages and labels only check that the slot at
                            // PrintDeviceUpdateActivity.id is non-null, not whether it is
                            // connected. A null slot opens the printer dialog.
                            if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id] != null) {
                                ((BaseActivity) context).showLoadDialog();
                                // The loading dialog is shown before sending here. The package
                                // info path sends without one.
                                sendMessage();
                            } else {
                                showBarcodeAllDialog();
                            }
                        }
                    }
                } else if (billsType == 1) {//条码标签
                    if (StringUtil.isSame(sp.getString("ISWIFIORBILLS"), "WIFI")) {
                        // On Wi-Fi the template is checked before any printer lookup. On Bluetooth
                        // it is checked only after blueIsOpen succeeds.
                        if (printStyleModle == null) {
                            ToastUtil.showToast("还未选择任何模板哦！");
                            showBarcodeAllDialog();
                            return;
                        }
                        List<WifiPrintModle> wifiList = new ArrayList<>();
                        if (!"".equals(sp.getString("WIFILIST"))) {
                            wifiList = new Gson().fromJson(sp.getString("WIFILIST"),
                                    new TypeToken<List<WifiPrintModle>>() {
                                    }.getType());
                        }
                        if (wifiList != null && wifiList.size() > 0) {
                            for (int i = 0; i < wifiList.size(); i++) {
                                if (wifiList.get(i).isSelect) {
                                    if (printerBean == null) {
                                        printerBean = new PrinterBean();
                                    }
                                    printerBean.ip = wifiList.get(i).ip;
                                    printerBean.port = wifiList.get(i).port;
                                    // The saved printStyleModle only gates this path. The printing
                                    // itself uses the parsed style list.
                                    List<PrintStyleModle> list = parseXmByPull();
                                    if (list != null) {
                                        WifiPrintStyleUtil wifiPrint = new WifiPrintStyleUtil(context);
                                        wifiPrint.printCodeYD(selectedData, printerBean, ck_isFirst != null ? ck_isFirst.isChecked() : false, list);
                                    }
                                    return;
                                }
                            }
                        }
                        ToastUtil.showToast("还没有添加过任何的打印机或者还未选择任何的打印机哦 !");
                        showBarcodeAllDialog();
                    } else {
                        isDocno = true;
                        if (blueIsOpen()) {
                            if (printStyleModle == null) {
                                ToastUtil.showToast("还未选择任何模板哦！");
                                showBarcodeAllDialog();
                                return;
                            }
                            if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id] != null) {
                                ((BaseActivity) context).showLoadDialog();
                                sendMessage();
                            } else {
                                showBarcodeAllDialog();
                            }
                        }
                    }

                } else if (billsType == 3) {//包信息
                    if (StringUtil.isSame(sp.getString("ISWIFIORBILLS"), "WIFI")) {//选择无线
                        List<WifiPrintModle> wifiList = new ArrayList<>();
                        if (!"".equals(sp.getString("WIFILIST"))) {
                            wifiList = new Gson().fromJson(sp.getString("WIFILIST"),
                                    new TypeToken<List<WifiPrintModle>>() {
                                    }.getType());
                        }
                        if (wifiList != null && wifiList.size() > 0) {
                            for (int i = 0; i < wifiList.size(); i++) {
                                if (wifiList.get(i).isSelect) {
                                    if (printerBean == null) {
                                        printerBean = new PrinterBean();
                                    }
                                    printerBean.ip = wifiList.get(i).ip;
                                    printerBean.port = wifiList.get(i).port;
                                    WifiPrintStyleUtil wifiPrint = new WifiPrintStyleUtil(context);
                                    // This prints all of packageInfoDatas, with no style list and
                                    // no template check.
                                    wifiPrint.printPackInfo(printerBean, packageInfoDatas, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                    return;
                                }
                            }
                        }
                        ToastUtil.showToast("还没有添加过任何的打印机或者还未选择任何的打印机哦!");
                        showBarcodeAllDialog();
                    } else {//选择的蓝牙

                        isDocno = true;
                        if (blueIsOpen()) {
                            // Package info does not use the slot at PrintDeviceUpdateActivity.id.
                            // It checks slots 1 and then 0 for a live connection and sends on
                            // whichever is connected. If neither is connected, it opens the
                            // printer dialog instead.
                            if (!(DeviceConnFactoryManager.getDeviceConnFactoryManagers()[1] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[1].getConnState())) {
                                if (!(DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].getConnState())) {
                                    showBarcodeAllDialog();
                                } else {
                                    sendMessage();
                                }
                            } else {
                                sendMessage();
                            }
                        }
                    }
                }
            }
        }
    }

}
