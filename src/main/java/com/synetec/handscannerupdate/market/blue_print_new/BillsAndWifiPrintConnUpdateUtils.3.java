package com.synetec.handscannerupdate.market.blue_print_new;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.model.Packuce;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.print.BillsPrintBean;
import com.synetec.handscannerupdate.mymodle.PrintStyleModle;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state for the barcode print dialog. The caller sets context, billsType, tag and the
 * data fields for that type before calling showBarcodeAllDialog.
 */
public class BillsAndWifiPrintConnUpdateUtils {

    /**
     * 显示条码打印的信息
     */
    void showBarcodeAllDialog() {

        if (sp == null) {
            sp = new SharedPreferencesHelper(context);
        }
        // The dialog and its listeners are set up only on the first call. Later calls reuse the
        // same views, so state left by an earlier call carries over unless a branch below resets
        // it.
        if (dialogHandle == null) {
            dialogHandle = new Dialog(context, R.style.Theme_Transparent);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_u_print, null);
            dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogHandle.setContentView(view);
            lisnerItemStart(view, dialogHandle);
        }
        // Type 0 prints one label per checked user, so the item count and the sheet count are the
        // same number. For example, 3 of 5 users checked gives "3项 共印3张".
        if (billsType == 0) {
            int mPrintTotal = 0;
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).isCheck) {
                    mPrintTotal++;
                }
            }
            tv_message.setText(mPrintTotal + "项 共印" + mPrintTotal + "张");
            tv_pcPrintName.setText(StringUtil.isEmpty(sp.getString("PRINTPCMACREMARK")) ? sp.getString("PRINTPCMAC") : sp.getString("PRINTPCMACREMARK"));
            tv_printGuiGe_pc.setText(sp.getString("PRINTPCSTYLENAME"));
            tv_printGuiGe_pc_docno.setText(sp.getString("PRINTPCSTYLEDOCNONAME"));
            tv_printGuiGe_pc_prod.setText(sp.getString("PRINTPCSTYLEPRODNAME"));
            if (lr_printType != null) {
                lr_printType.setVisibility(View.VISIBLE);
                // Only a stored value exactly equal to "APP" selects app printing. An empty or
                // missing value, or any other value, selects PC.
                if (StringUtil.isSame(StringUtil.parseEmpty(sp.getString("PRINTPCANDAPP")), "APP")) {
                    radioButton_pc.setChecked(false);
                    radioButton_app.setChecked(true);
                } else {
                    radioButton_pc.setChecked(true);
                    radioButton_app.setChecked(false);
                    tv_pcPrintName.setText(StringUtil.isEmpty(sp.getString("PRINTPCMACREMARK")) ? sp.getString("PRINTPCMAC") : sp.getString("PRINTPCMACREMARK"));
                    tv_printGuiGe_pc.setText(sp.getString("PRINTPCSTYLENAME"));
                    tv_printGuiGe_pc_docno.setText(sp.getString("PRINTPCSTYLEDOCNONAME"));
                    tv_printGuiGe_pc_prod.setText(sp.getString("PRINTPCSTYLEPRODNAME"));
                }
                // Panel visibility follows the radio state that was just set. One of the two
                // buttons is always checked at this point, so exactly one of lr_pc and lr_app is
                // visible.
                if (radioButton_pc.isChecked()) {
                    lr_pc.setVisibility(View.VISIBLE);
                    lr_app.setVisibility(View.GONE);
                } else if (radioButton_app.isChecked()) {
                    lr_pc.setVisibility(View.GONE);
                    lr_app.setVisibility(View.VISIBLE);
                }
            }
            // Type 0 shows the PC style and document style rows and hides the product style row.
            // Type 1 does the reverse.
            if (lr_printGuiGe_pc != null) {
                lr_printGuiGe_pc.setVisibility(View.VISIBLE);
                lr_printGuiGe_pc_docno.setVisibility(View.VISIBLE);
                lr_printGuiGe_pc_prod.setVisibility(View.GONE);
            }
        } else if (billsType == 1) {
            // Type 1 sums the printNumber of every selected product. For example, two products
            // with 3 and 4 copies give "2项 共印7张". An empty list gives "0项 共印0张".
            int mPrintTotal = 0;
            for (int i = 0; i < selectedData.size(); i++) {
                mPrintTotal += selectedData.get(i).printNumber;
            }
            tv_message.setText(selectedData.size() + "项 共印" + mPrintTotal + "张");
            tv_pcPrintName.setText(StringUtil.isEmpty(sp.getString("PRINTPCMACREMARK")) ? sp.getString("PRINTPCMAC") : sp.getString("PRINTPCMACREMARK"));
            tv_printGuiGe_pc.setText(sp.getString("PRINTPCSTYLENAME"));
            tv_printGuiGe_pc_docno.setText(sp.getString("PRINTPCSTYLEDOCNONAME"));
            tv_printGuiGe_pc_prod.setText(sp.getString("PRINTPCSTYLEPRODNAME"));
            if (lr_printType != null) {
                lr_printType.setVisibility(View.VISIBLE);
                if (StringUtil.isSame(StringUtil.parseEmpty(sp.getString("PRINTPCANDAPP")), "APP")) {
                    radioButton_pc.setChecked(false);
                    radioButton_app.setChecked(true);
                } else {
                    radioButton_pc.setChecked(true);
                    radioButton_app.setChecked(false);
                    tv_pcPrintName.setText(StringUtil.isEmpty(sp.getString("PRINTPCMACREMARK")) ? sp.getString("PRINTPCMAC") : sp.getString("PRINTPCMACREMARK"));
                    tv_printGuiGe_pc.setText(sp.getString("PRINTPCSTYLENAME"));
                    tv_printGuiGe_pc_docno.setText(sp.getString("PRINTPCSTYLEDOCNONAME"));
                    tv_printGuiGe_pc_prod.setText(sp.getString("PRINTPCSTYLEPRODNAME"));
                }
                if (radioButton_pc.isChecked()) {
                    lr_pc.setVisibility(View.VISIBLE);
                    lr_app.setVisibility(View.GONE);
                } else if (radioButton_app.isChecked()) {
                    lr_pc.setVisibility(View.GONE);
                    lr_app.setVisibility(View.VISIBLE);
                }
            }
            if (lr_printGuiGe_pc != null) {
                lr_printGuiGe_pc.setVisibility(View.GONE);
                lr_printGuiGe_pc_docno.setVisibility(View.GONE);
                lr_printGuiGe_pc_prod.setVisibility(View.VISIBLE);
            }
        } else if (billsType == 2) {
            // Types 2 and 3 hide the PC/app choice and the PC panel. lr_app is not touched here,
            // so it keeps whatever visibility an earlier call gave it.
            if (lr_printType != null) {
                lr_printType.setVisibility(View.GONE);
                lr_pc.setVisibility(View.GONE);
            }
            if (lr_printGuiGe_pc != null) {
                lr_printGuiGe_pc.setVisibility(View.GONE);
                lr_printGuiGe_pc_docno.setVisibility(View.GONE);
                lr_printGuiGe_pc_prod.setVisibility(View.GONE);
            }
            // For tag 5 the copy count comes from fqty. A parsed value of 0 is raised to 1, so at
            // least one copy is offered. Other tags keep whatever printNums already holds.
            if (billsPrintBean.tag == 5) {
                billsPrintBean.printNums = MyIntegerUtils.parseInt(billsPrintBean.fqty);
                if (billsPrintBean.printNums == 0) {
                    billsPrintBean.printNums = 1;
                }
                if (et_nums != null) {
                    et_nums.setText("" + billsPrintBean.printNums);
                }
            } else {
                if (et_nums != null) {
                    et_nums.setText("" + billsPrintBean.printNums);
                }
            }

        } else if (billsType == 3) {
            // Type 3 shows a fixed caption instead of a count.
            tv_message.setText("箱包配件明细");
            if (lr_printType != null) {
                lr_printType.setVisibility(View.GONE);
                lr_pc.setVisibility(View.GONE);
            }
            if (lr_printGuiGe_pc != null) {
                lr_printGuiGe_pc.setVisibility(View.GONE);
                lr_printGuiGe_pc_docno.setVisibility(View.GONE);
                lr_printGuiGe_pc_prod.setVisibility(View.GONE);
            }
        }
        // Any value other than exactly "WIFI", including an empty one, is treated as Bluetooth.
        if (!StringUtil.isSame(sp.getString("ISWIFIORBILLS"), "WIFI")) {
            tv_printName.setText("蓝牙:" + StringUtil.parseEmpty(PrintDeviceUpdateActivity.buleName));
        } else {
            List<WifiPrintModle> mList = null;
            // The saved Wi-Fi list is parsed only when the stored string is non-empty. When it is
            // empty, mList stays null and the loop below is skipped.
            if (!"".equals(sp.getString("WIFILIST"))) {
                Gson gson222 = new Gson();
                mList = gson222.fromJson(sp.getString("WIFILIST"), new TypeToken<List<WifiPrintModle>>() {
                }.getType());
            }
            // If several entries are marked selected, the last one wins. If none is selected,
            // tv_printName keeps the text from an earlier call.
            for (int i = 0; mList != null && i < mList.size(); i++) {
                if (mList.get(i).isSelect) {
                    tv_printName.setText("wifi:" + mList.get(i).name);
                }
            }
        }
        if (billsType == 1) {
            Gson gson2 = new Gson();
            String type = "";
            // Maps tag to the suffix of the saved style key. For example, tag 2 with userid "u1"
            // reads "PRINTSTYLEMODLE4u1". A tag not listed here, such as 4, leaves type empty, so
            // the key becomes "PRINTSTYLEMODLE" plus the userid alone.
            switch (tag) {
                case 1:
                    type = "1";
                    break;
                case 2:
                    type = "4";
                    break;
                case 3:
                    type = "9";
                    break;
                case 5:
                    type = "10";
                    break;
                case 6:
                    type = "11";
                    break;
            }
            // The context must be a BaseActivity, or this cast throws ClassCastException. The same
            // holds for every later mUser lookup and for the isFinishing check. A missing or null
            // saved style leaves printStyleModle null, and the label then shows an empty string.
            printStyleModle = gson2.fromJson(sp.getString("PRINTSTYLEMODLE" + type + ((BaseActivity) context).mUser.userid),
                    new TypeToken<PrintStyleModle>() {
                    }.getType());
            tv_printGuiGe.setText(printStyleModle == null ? "" : printStyleModle.name);

        } else {
            if (billsType == 0) {
                // A saved Packuce for this user takes priority over the bag style name. When it
                // exists, its reportname is shown and the name chain below is skipped.
                if (!StringUtil.isEmpty(sp.getString("PRINTPACKDATA" + ((BaseActivity) context).mUser.userid))) {
                    Gson gson22 = new Gson();
                    packuceData = (Packuce) gson22.fromJson(sp.getString("PRINTPACKDATA" + ((BaseActivity) context).mUser.userid),
                            new TypeToken<Packuce>() {
                            }.getType());
                    tv_printGuiGe.setText(packuceData.reportname);
                } else {
                    // Shows the saved bag style name only when it equals one of the names checked
                    // in this chain. An empty, missing or unlisted value falls through to the
                    // final default. The chain is tested top to bottom, and the first match wins.
                    if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "6*4*1(动)")) {
                        tv_printGuiGe.setText("6*4*1(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "6*5*1(动)")) {
                        tv_printGuiGe.setText("6*5*1(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "JMS7*5*1")) {
                        tv_printGuiGe.setText("JMS7*5*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "GZTY7*5*1")) {
                        tv_printGuiGe.setText("GZTY7*5*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "ZDTG7*5*1")) {
                        tv_printGuiGe.setText("ZDTG7*5*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HFSL7*10*1")) {
                        tv_printGuiGe.setText("HFSL7*10*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "7*4*1(动)")) {
                        tv_printGuiGe.setText("7*4*1(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "TYT8*5*1(动)")) {
                        tv_printGuiGe.setText("TYT8*5*1(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "8*5*1(动)")) {
                        tv_printGuiGe.setText("8*5*1(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "8*5*1(精简版)(动)")) {
                        tv_printGuiGe.setText("8*5*1(精简版)(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "GZ8*5*1")) {
                        tv_printGuiGe.setText("GZ8*5*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "8*5*1新1(动)")) {
                        tv_printGuiGe.setText("8*5*1新1(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "XG8*5*1")) {
                        tv_printGuiGe.setText("XG8*5*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(完整)")) {
                        tv_printGuiGe.setText("10*8*1(完整)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "SYRW10*8*1(完整)")) {
                        tv_printGuiGe.setText("SYRW10*8*1(完整)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(简化)")) {
                        tv_printGuiGe.setText("10*8*1(简化)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "8*6*1(新1)")) {
                        tv_printGuiGe.setText("8*6*1(新1)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新1)")) {
                        tv_printGuiGe.setText("10*8*1(新1)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新2)")) {
                        tv_printGuiGe.setText("10*8*1(新2)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "15*10*1(新1_竖打)")) {
                        tv_printGuiGe.setText("15*10*1(新1_竖打)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "9*5*1(动)")) {
                        tv_printGuiGe.setText("9*5*1(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "XHW-9*6*1")) {
                        tv_printGuiGe.setText("XHW-9*6*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "XHW-9*6*1(简1)(动)")) {
                        tv_printGuiGe.setText("XHW-9*6*1(简1)(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "XHW-9*6*1(简2)(动)")) {
                        tv_printGuiGe.setText("XHW-9*6*1(简2)(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "BJSY9*6*1(简)")) {
                        tv_printGuiGe.setText("BJSY9*6*1(简)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "BJSY9*6*1")) {
                        tv_printGuiGe.setText("BJSY9*6*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "7*5*1")) {
                        tv_printGuiGe.setText("7*5*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "7*5*1(新1动)")) {
                        tv_printGuiGe.setText("7*5*1(新1动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "7*5*1(新2)(动)")) {
                        tv_printGuiGe.setText("7*5*1(新2)(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HT7*5*1")) {
                        tv_printGuiGe.setText("HT7*5*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HBBBD7*5*1(动)")) {
                        tv_printGuiGe.setText("HBBBD7*5*1(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "7.5*5*1(动)")) {
                        tv_printGuiGe.setText("7.5*5*1(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "7.5*5*1新1(动)")) {
                        tv_printGuiGe.setText("7.5*5*1新1(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "BJCSSD7.5*9*1")) {
                        tv_printGuiGe.setText("BJCSSD7.5*9*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HJ7.5*5")) {
                        tv_printGuiGe.setText("HJ7.5*5");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "RT7.4*9.9*1")) {
                        tv_printGuiGe.setText("RT7.4*9.9*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "LS7*9*1")) {
                        tv_printGuiGe.setText("LS7*9*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "GZHB7*9*1")) {
                        tv_printGuiGe.setText("GZHB7*9*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HZ7*6*1")) {
                        tv_printGuiGe.setText("HZ7*6*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "6*4*1")) {
                        tv_printGuiGe.setText("6*4*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "8*5*1(新1)(动)")) {
                        tv_printGuiGe.setText("8*5*1(新1)(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "ZJ8*5*1")) {
                        tv_printGuiGe.setText("ZJ8*5*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "ZJ8*5*1(动)")) {
                        tv_printGuiGe.setText("ZJ8*5*1(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HF8*5*1(动)")) {
                        tv_printGuiGe.setText("HF8*5*1(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "TYT8*5*1(动)")) {
                        tv_printGuiGe.setText("TYT8*5*1(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新3)")) {
                        tv_printGuiGe.setText("10*8*1(新3)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新4)")) {
                        tv_printGuiGe.setText("10*8*1(新4)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HL10*7*1")) {
                        tv_printGuiGe.setText("HL10*7*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新5)")) {
                        tv_printGuiGe.setText("10*8*1(新5)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新6)(动)")) {
                        tv_printGuiGe.setText("10*8*1(新6)(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新7)")) {
                        tv_printGuiGe.setText("10*8*1(新7)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新8)(动)")) {
                        tv_printGuiGe.setText("10*8*1(新8)(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新9)(动)")) {
                        tv_printGuiGe.setText("10*8*1(新9)(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新10)")) {
                        tv_printGuiGe.setText("10*8*1(新10)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新11)(动)")) {
                        tv_printGuiGe.setText("10*8*1(新11)(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*8*1(新12)")) {
                        tv_printGuiGe.setText("10*8*1(新12)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "YPT10*8*1")) {
                        tv_printGuiGe.setText("YPT10*8*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "KMBG10*8*1")) {
                        tv_printGuiGe.setText("KMBG10*8*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HFRS10*8*1")) {
                        tv_printGuiGe.setText("HFRS10*8*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "XBH10*8*1")) {
                        tv_printGuiGe.setText("XBH10*8*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "XBH10*8*1(新)")) {
                        tv_printGuiGe.setText("XBH10*8*1(新)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "CX10*8*1")) {
                        tv_printGuiGe.setText("CX10*8*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "NJSHZ10*8*1")) {
                        tv_printGuiGe.setText("NJSHZ10*8*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "WK10*8*1")) {
                        tv_printGuiGe.setText("WK10*8*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HGC10*8*1")) {
                        tv_printGuiGe.setText("HGC10*8*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "SWJ10*8*1")) {
                        tv_printGuiGe.setText("SWJ10*8*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HZDN10*13*1")) {
                        tv_printGuiGe.setText("HZDN10*13*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "JNSS10*7*1")) {
                        tv_printGuiGe.setText("JNSS10*7*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HL10*7*1(精简)(动)")) {
                        tv_printGuiGe.setText("HL10*7*1(精简)(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "LD8*6*1(新8)(动)(竖打)")) {
                        tv_printGuiGe.setText("LD8*6*1(新8)(动)(竖打)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*7*1(新1)")) {
                        tv_printGuiGe.setText("10*7*1(新1)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*7*1(新2)")) {
                        tv_printGuiGe.setText("10*7*1(新2)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*7*1(新2)(分店)")) {
                        tv_printGuiGe.setText("10*7*1(新2)(分店)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "KMJX10*7*1")) {
                        tv_printGuiGe.setText("KMJX10*7*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "AY10*7*1")) {
                        tv_printGuiGe.setText("AY10*7*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "JDL10*7*1")) {
                        tv_printGuiGe.setText("JDL10*7*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "8*6*1(新2)(动)")) {
                        tv_printGuiGe.setText("8*6*1(新2)(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "8*6*1(新3)")) {
                        tv_printGuiGe.setText("8*6*1(新3)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "8*6*1(新4)")) {
                        tv_printGuiGe.setText("8*6*1(新4)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "RB8*6*1(新5)(动)")) {
                        tv_printGuiGe.setText("RB8*6*1(新5)(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "GNW9*6*1")) {
                        tv_printGuiGe.setText("GNW9*6*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "ZY10*8*1")) {
                        tv_printGuiGe.setText("ZY10*8*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HX10*8*1")) {
                        tv_printGuiGe.setText("HX10*8*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "BJSH10*10*1(新)")) {
                        tv_printGuiGe.setText("BJSH10*10*1(新)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "ZZQT10*10*1")) {
                        tv_printGuiGe.setText("ZZQT10*10*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "ZZQT10*10*1(简)")) {
                        tv_printGuiGe.setText("ZZQT10*10*1(简)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "8*6*1(新6)(动)")) {
                        tv_printGuiGe.setText("8*6*1(新6)(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "8*6*1(新7)(动)")) {
                        tv_printGuiGe.setText("8*6*1(新7)(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "LD8*6*1(新8)(动)")) {
                        tv_printGuiGe.setText("LD8*6*1(新8)(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "LD8*6*1(新8)(动)(连锁)")) {
                        tv_printGuiGe.setText("LD8*6*1(新8)(动)(连锁)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "LD8*6*1(新8)(动)(1)")) {
                        tv_printGuiGe.setText("LD8*6*1(新8)(动)(1)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "LD8*6*1(新8)(动)(竖打)")) {
                        tv_printGuiGe.setText("LD8*6*1(新8)(动)(竖打)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "BYD8*6*1(动)")) {
                        tv_printGuiGe.setText("BYD8*6*1(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "SHXDT8*6*1(动)")) {
                        tv_printGuiGe.setText("SHXDT8*6*1(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "XQD8*6*1")) {
                        tv_printGuiGe.setText("XQD8*6*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "ZWZP8*12*1")) {
                        tv_printGuiGe.setText("ZWZP8*12*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "CDJF8*10*1")) {
                        tv_printGuiGe.setText("CDJF8*10*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*5*1(简)(动)")) {
                        tv_printGuiGe.setText("10*5*1(简)(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "10*5*1(新1)(动)")) {
                        tv_printGuiGe.setText("10*5*1(新1)(动)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "WH10*10*1")) {
                        tv_printGuiGe.setText("WH10*10*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HBWH10*10*1")) {
                        tv_printGuiGe.setText("HBWH10*10*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "DC10*10*1")) {
                        tv_printGuiGe.setText("DC10*10*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "RM10*10*1")) {
                        tv_printGuiGe.setText("RM10*10*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "MG10*10*1")) {
                        tv_printGuiGe.setText("MG10*10*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "RM_SJZ_10*10*1")) {
                        tv_printGuiGe.setText("RM_SJZ_10*10*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "YP10*10*1")) {
                        tv_printGuiGe.setText("YP10*10*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HT10*10*1")) {
                        tv_printGuiGe.setText("HT10*10*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "XHLY10*10*1")) {
                        tv_printGuiGe.setText("XHLY10*10*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "KMCR10x10")) {
                        tv_printGuiGe.setText("KMCR10x10");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "BJSH10*10*1")) {
                        tv_printGuiGe.setText("BJSH10*10*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "BJSH10*10*1(大通)")) {
                        tv_printGuiGe.setText("BJSH10*10*1(大通)");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HEBLD10*10*1")) {
                        tv_printGuiGe.setText("HEBLD10*10*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "HD10*6*1")) {
                        tv_printGuiGe.setText("HD10*6*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "JXLJ10*6*1")) {
                        tv_printGuiGe.setText("JXLJ10*6*1");
                    } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "WK10*6*1")) {
                        tv_printGuiGe.setText("WK10*6*1");
                    } else {
                        // Default label when no saved bag style name matched.
                        tv_printGuiGe.setText("8*6*1(动)");
                    }
                }
            } else if (billsType == 2) {
                // Types 2 and 3 show "8" by default. For tag 4, a few specific rentid values
                // replace it with another size. Any other rentid keeps "8".
                tv_printGuiGe.setText("8");
                if (billsPrintBean.tag == 4) {
                    if (StringUtil.isSame(((BaseActivity) context).mUser.rentid, "42136")) {
                        tv_printGuiGe.setText("7.4*9.9");
                    } else if (StringUtil.isSame(((BaseActivity) context).mUser.rentid, "42435")) {
                        tv_printGuiGe.setText("8*6");
                    } else if (StringUtil.isSame(((BaseActivity) context).mUser.rentid, "42473") || StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "42125")) {
                        tv_printGuiGe.setText("10*8");
                    }

                }
            } else if (billsType == 3) {
                tv_printGuiGe.setText("8");
            }

        }
        // The dialog is shown only when it is not already showing and the host activity is not
        // finishing. Showing a dialog on a finishing activity can fail with a window token error.
        // The checkbox reset and the lr_all/tv_message swap below run only on this show path. A
        // call made while the dialog is already visible leaves them as they were.
        if (dialogHandle != null && !dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
            dialogHandle.show();
            if (ck_isFirst != null) {
                ck_isFirst.setChecked(false);//恒关
            }

            // Type 2 shows lr_all and hides the summary line. Every other type does the opposite.
            if (billsType == 2) {
                lr_all.setVisibility(View.VISIBLE);
                tv_message.setVisibility(View.GONE);

            } else {
                lr_all.setVisibility(View.GONE);
                tv_message.setVisibility(View.VISIBLE);

            }

        }

    }

    /**
     * Read only when billsType is 0. Each entry with isCheck set counts as one label.
     */
    List<DaBaoPrintActivity.User> users = new ArrayList<>();
    /**
     * Read only when billsType is 1. It must be non-null then, because its size and printNumber
     * values are read without a null check.
     */
    ArrayList<Produce> selectedData;

    /**
     * 0 means checked users, 1 means selected products, 2 means a single bill bean, and 3 means
     * box parts detail. Any other value skips every type-specific branch.
     */
    int billsType;
    TextView tv_message, tv_printGuiGe, tv_printGuiGe_pc, tv_printGuiGe_pc_docno, tv_printGuiGe_pc_prod, tv_printName, tv_pcPrintName;
    RadioButton radioButton_pc, radioButton_app;
    LinearLayout lr_all, lr_printType, lr_app, lr_pc, lr_printGuiGe_pc, lr_printGuiGe_pc_docno, lr_printGuiGe_pc_prod;
    Dialog dialogHandle;
    CheckBox ck_isFirst;
    /**
     * Used only when billsType is 1, to choose the saved style key suffix.
     */
    int tag;
    Packuce packuceData;
    PrintStyleModle printStyleModle;
    EditText et_nums;
    /**
     * Must be non-null when billsType is 2. Its tag and printNums are read and written there.
     */
    BillsPrintBean billsPrintBean;

    /**
     * Created lazily on the first call and then reused.
     */
    SharedPreferencesHelper sp = null;
    Context context;

}
