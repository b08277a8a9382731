package com.synetec.handscannerupdate.market.pack_update.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.PrintStyleActivity;
import com.synetec.handscannerupdate.market.blue_print_new.PrintDeviceUpdateActivity;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoUpdateAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.market.print.tsc_30.TSCPrintDeviceActivity;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;
import java.util.List;

/**
 * Pack list detail screen. It shows the chosen printer and label spec, keeps the print checkbox in
 * preferences, and loads pack details and print info for the selected pack.
 */
public class PackListInfoUpdateActivity extends BaseActivity implements View.OnClickListener,
        PackListInfoUpdateAdapter.PackListOnClick, View.OnTouchListener {


    PackListInfoUpdateAdapter packListInfoUpdateAdapter;

    TextView tv_checkPrint, tv_checkSpec;
    WifiPrintModle wifiPrintModle;
    CheckBox ckCheckPrint;
    /**
     * Pack ids sent as packAgeIds when print info is requested. It stays empty until it is filled.
     */
    String packageYetIds = "";
    PackListModle packListModle;

    SharedPreferencesHelper sp;
    LinearLayout lr_setPrint, lr_setSpec;
    RelativeLayout rl_checkPrint;


    //打印机设置
    public void setPrintSetDatas() {
        // The checkbox mirrors the saved "isCkCheckPrint" flag. A missing sp counts as unchecked.
        if (sp != null && sp.getBoolean("isCkCheckPrint")) {
            if (ckCheckPrint != null) {
                ckCheckPrint.setChecked(true);
            }
        } else {
            if (ckCheckPrint != null) {
                ckCheckPrint.setChecked(false);
            }
        }
        // These three rentid values take the TSC path, with a fixed spec and no spec picker. The
        // same three values are checked again in the lr_setPrint and lr_setSpec listeners below,
        // so all three lists must stay in step.
        if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "50149") || StringUtil.isSame(mUser.rentid, "40973")) {
            if (StringUtil.isSame(mUser.rentid, "40973")) {
                tv_checkSpec.setText("10*10*1");
            } else {
                tv_checkSpec.setText("10*8*1");
            }
            // This branch reads sp without a null check, while only the else branch creates it, so
            // sp must already be set when one of the three rentids is active.
            if (!"".equals(sp.getString("WIFILIST_TSC"))) {
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<List<WifiPrintModle>>() {
                }.getType();
                List<WifiPrintModle> wifiPrintModleList = gson.fromJson(sp.getString("WIFILIST_TSC"), type);
                // A null or empty list leaves wifiPrintModle and tv_checkPrint exactly as they
                // were.
                if (wifiPrintModleList != null && wifiPrintModleList.size() != 0) {
                    // There is no break, so if several stored printers have isSelect set, the last
                    // one wins both wifiPrintModle and the label.
                    for (int i = 0; i < wifiPrintModleList.size(); i++) {
                        if (wifiPrintModleList.get(i).isSelect) {
                            wifiPrintModle = wifiPrintModleList.get(i);
                            tv_checkPrint.setText("TSC:" + StringUtil.parseEmpty(wifiPrintModle.name));
                        }
                    }
                }
            }
        } else {
            if (sp == null) {
                sp = new SharedPreferencesHelper(this);
            }
            if (StringUtil.isSame(sp.getString("ISWIFIORBILLS"), "WIFI")) {
                List<WifiPrintModle> wifiPrintModleList = null;
                if (!"".equals(sp.getString("WIFILIST"))) {
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<List<WifiPrintModle>>() {
                    }.getType();
                    wifiPrintModleList = gson.fromJson(sp.getString("WIFILIST"), type);
                }
                // Unlike the TSC branch, this only updates the label and never assigns
                // wifiPrintModle.
                if (wifiPrintModleList != null) {
                    for (int i = 0; i < wifiPrintModleList.size(); i++) {
                        if (wifiPrintModleList.get(i).isSelect) {
                            tv_checkPrint.setText("wifi:" + wifiPrintModleList.get(i).name);
                        }
                    }
                }
            } else {
                // Any ISWIFIORBILLS value other than "WIFI", including an empty one, falls through
                // to the Bluetooth label.
                tv_checkPrint.setText("蓝牙:" + StringUtil.parseEmpty(PrintDeviceUpdateActivity.buleName));
            }
            //规格
            if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "7*5*1")) {
                tv_checkSpec.setText("7*5*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "7*5*1(新1动)")) {
                tv_checkSpec.setText("7*5*1(新1动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "TYT8*5*1(动)")) {
                tv_checkSpec.setText("TYT8*5*1(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*5*1(动)")) {
                tv_checkSpec.setText("8*5*1(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*5*1(精简版)(动)")) {
                tv_checkSpec.setText("8*5*1(精简版)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*5*1(新1)(动)")) {
                tv_checkSpec.setText("8*5*1(新1)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*6*1(动)")) {
                tv_checkSpec.setText("8*6*1(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*6*1(新1)")) {
                tv_checkSpec.setText("8*6*1(新1)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*6*1(新2)(动)")) {
                tv_checkSpec.setText("8*6*1(新2)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*6*1(新3)")) {
                tv_checkSpec.setText("8*6*1(新3)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "8*6*1(新4)")) {
                tv_checkSpec.setText("8*6*1(新4)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "RB8*6*1(新5)(动)")) {
                tv_checkSpec.setText("RB8*6*1(新5)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "GNW9*6*1")) {
                tv_checkSpec.setText("GNW9*6*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "9*5*1(动)")) {
                tv_checkSpec.setText("9*5*1(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "XHW-9*6*1")) {
                tv_checkSpec.setText("XHW-9*6*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*5*1(简)(动)")) {
                tv_checkSpec.setText("10*5*1(简)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*5*1(新1)(动)")) {
                tv_checkSpec.setText("10*5*1(新1)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(完整)")) {
                tv_checkSpec.setText("10*8*1(完整)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(简化)")) {
                tv_checkSpec.setText("10*8*1(简化)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新1)")) {
                tv_checkSpec.setText("10*8*1(新1)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新2)")) {
                tv_checkSpec.setText("10*8*1(新2)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新3)")) {
                tv_checkSpec.setText("10*8*1(新3)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新4)")) {
                tv_checkSpec.setText("10*8*1(新4)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新5)")) {
                tv_checkSpec.setText("10*8*1(新5)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新6)(动)")) {
                tv_checkSpec.setText("10*8*1(新6)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新7)")) {
                tv_checkSpec.setText("10*8*1(新7)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新8)(动)")) {
                tv_checkSpec.setText("10*8*1(新8)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新9)(动)")) {
                tv_checkSpec.setText("10*8*1(新9)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新10)")) {
                tv_checkSpec.setText("10*8*1(新10)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新11)(动)")) {
                tv_checkSpec.setText("10*8*1(新11)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*8*1(新12)")) {
                tv_checkSpec.setText("10*8*1(新12)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "ZY10*8*1")) {
                tv_checkSpec.setText("ZY10*8*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "YPT10*8*1")) {
                tv_checkSpec.setText("YPT10*8*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "HX10*8*1")) {
                tv_checkSpec.setText("HX10*8*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "WK10*6*1")) {
                tv_checkSpec.setText("WK10*6*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "WK10*8*1")) {
                tv_checkSpec.setText("WK10*8*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "HL10*7*1")) {
                tv_checkSpec.setText("HL10*7*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "HL10*7*1(精简)(动)")) {
                tv_checkSpec.setText("HL10*7*1(精简)(动)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "LD8*6*1(新8)(动)(竖打)")) {
                tv_checkSpec.setText("LD8*6*1(新8)(动)(竖打)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*7*1(新1)")) {
                tv_checkSpec.setText("10*7*1(新1)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*7*1(新2)")) {
                tv_checkSpec.setText("10*7*1(新2)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "10*7*1(新2)(分店)")) {
                tv_checkSpec.setText("10*7*1(新2)(分店)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "KMJX10*7*1")) {
                tv_checkSpec.setText("KMJX10*7*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "WH10*10*1")) {
                tv_checkSpec.setText("WH10*10*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "BJSH10*10*1")) {
                tv_checkSpec.setText("BJSH10*10*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "BJSH10*10*1(新)")) {
                tv_checkSpec.setText("BJSH10*10*1(新)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "BJSH10*10*1(大通)")) {
                tv_checkSpec.setText("BJSH10*10*1(大通)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "YP10*10*1")) {
                tv_checkSpec.setText("YP10*10*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "MG10*10*1")) {
                tv_checkSpec.setText("MG10*10*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "ZZQT10*10*1")) {
                tv_checkSpec.setText("ZZQT10*10*1");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "ZZQT10*10*1(简)")) {
                tv_checkSpec.setText("ZZQT10*10*1(简)");
            } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + mUser.userid), "15*10*1(新1_竖打)")) {
                tv_checkSpec.setText("15*10*1(新1_竖打)");
            }
        }

        // Tapping the row flips the checkbox and saves the new state under "isCkCheckPrint", the
        // key read back at the top of this method.
        rl_checkPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (ckCheckPrint.isChecked()) {
                    ckCheckPrint.setChecked(false);
                    sp.putBoolean("isCkCheckPrint", false);
                } else {
                    ckCheckPrint.setChecked(true);
                    sp.putBoolean("isCkCheckPrint", true);
                }
            }
        });

        lr_setPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "50149") || StringUtil.isSame(mUser.rentid, "40973")) {
                    Intent intent = new Intent(PackListInfoUpdateActivity.this, TSCPrintDeviceActivity.class);
                    // The request codes 105, 100 and 111 tell the results of the three pickers
                    // apart, so each must stay unique.
                    startActivityForResult(intent, 105);
                } else {
                    Intent intent = new Intent(PackListInfoUpdateActivity.this, PrintDeviceUpdateActivity.class);
                    intent.putExtra("TYPE_KEY", 1);
                    startActivityForResult(intent, 100);
                }
            }
        });
        lr_setSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "50149") || StringUtil.isSame(mUser.rentid, "40973")) {
                    if (StringUtil.isSame(mUser.rentid, "40973")) {
                        // The TSC tenants cannot change the spec here. They only get a toast
                        // naming the fixed size that was set above.
                        ToastUtil.showToast("规格已经固定10*10*1");
                    } else {
                        ToastUtil.showToast("规格已经固定10*8*1");
                    }
                } else {
                    Intent mIntent = new Intent(PackListInfoUpdateActivity.this, PrintStyleActivity.class);
                    mIntent.putExtra("billsType", 0);
                    startActivityForResult(mIntent, 111);
                }
            }
        });
    }


    /**
     * Picks the header mode and the detail request from the pack state. State "3" gives mode 5
     * with done details. Otherwise, a pack received by the current user gives mode 3 with done
     * details, and anyone else's pack gives mode 2 with in-progress details. packListModle must be
     * set before this is called.
     */
    public void setYetPackClick() {
        setOnClick(2);
        if (StringUtil.isSame(packListModle.state, "3")) {
            packListInfoUpdateAdapter.getTopParamt(5);
            getPackageActionGetDonePackBillDetails("0", 1);
        } else {
            // The receiver is compared with the user from AppContext, not with mUser.
            if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)) {
                packListInfoUpdateAdapter.getTopParamt(3);
                getPackageActionGetDonePackBillDetails("0", 1);
            } else {
                packListInfoUpdateAdapter.getTopParamt(2);
                getPackageActionGetIndoPackBillDetails();
            }
        }
    }


    /**
     * Requests print info for the packs in packageYetIds. typeCode is handed to the callback
     * unchanged, so the caller decides what happens once the data arrives.
     */
    public void PackageActionGetPacksPrintInfo(int typeCode) {
        // The loading dialog is shown before the request, so the callback is expected to close it.
        showLoadDialog();
        Paramats params = new Paramats("PackageAction.GetPacksPrintInfo", mUser.rentid);
        params.setParameter("rentid", mUser.rentid);
        params.setParameter("chainid", mUser.chainid);
        params.setParameter("userid", mUser.userid);
        params.setParameter("usertoken", mUser.userToken);
        // Reads packListModle directly, so it must be set before this runs.
        params.setParameter("customerId", packListModle.customerid);
        // packageYetIds starts empty, and then the request carries no pack ids.
        params.setParameter("packAgeIds", packageYetIds);
        ApiCaller2 pC = new ApiCaller2(new PackageActionGetPacksPrintInfo(this, typeCode));
        pC.entrace(Constant.getErpUrl(this), params, this, false);

    }
}
