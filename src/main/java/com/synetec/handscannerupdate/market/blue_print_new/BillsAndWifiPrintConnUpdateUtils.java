package com.synetec.handscannerupdate.market.blue_print_new;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.synetec.handscanner.model.Packuce;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscannerupdate.basis.prints.PrinterBean;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.blue_print_new.mvp.BillsAndWifiPrintModel;
import com.synetec.handscannerupdate.market.print.BillsPrintBean;
import com.synetec.handscannerupdate.mymodle.PackageInfoDataModle;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.handscannerupdate.mymodle.PrintStyleModle;
import com.synetec.wms.task.examine_goods.modle.LogisticsPrintModle;
import java.util.ArrayList;
import java.util.List;

// Manages Bluetooth and Wi-Fi bill printing and its print dialog.
public class BillsAndWifiPrintConnUpdateUtils {
    Dialog dialogHandle;
    public static final String BILLSTYPE = "billsType";
    int billsType;
    PrintStyleModle printStyleModle;
    private BluetoothPrintStyleUpdateUtil bluetoothPrintUtil;
    private BluetoothPrintStyleUpdate2Util bluetoothPrint2Util;
    Context context;
    BillsAndWifiPrintModel billsAndWifiPrintModel;
    SharedPreferencesHelper sp = null;
    public static BillsAndWifiPrintConnUpdateUtils billsAndWifiPrintConnUtils;

    /**
     * Created on first call and shared by every caller, so the context, bill type and dialog state
     * left by one screen are seen by the next until they are set again.
     */
    public static BillsAndWifiPrintConnUpdateUtils getInstence() {
        if (billsAndWifiPrintConnUtils == null) {
            billsAndWifiPrintConnUtils = new BillsAndWifiPrintConnUpdateUtils();
        }
        return billsAndWifiPrintConnUtils;
    }


    /**
     * Must run before any printing, because it creates the Bluetooth helpers, the adapter and the
     * print model. Each call replaces them with ones bound to the new context.
     */
    public void setBuleTooUtils(Context context) {
        this.context = context;
        bluetoothPrintUtil = new BluetoothPrintStyleUpdateUtil(context);
        bluetoothPrint2Util = new BluetoothPrintStyleUpdate2Util(context);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        billsAndWifiPrintModel = new BillsAndWifiPrintModel();
    }

    /**
     * Redraws the print dialog on return to the screen, but only if it is still showing and there
     * is data for the current billsType: 0 needs a checked user, 1 a selected product, 2 a bill
     * bean, 3 a non-empty package list, 4 a logistics model. The context must be a BaseActivity or
     * the cast fails.
     */
    public void onResume() {
        if (billsType == 0) {
            if (users != null) {
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).isCheck) {
                        if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity)context).isFinishing()) {
                            showBarcodeAllDialog();
                        }

                        // One checked entry is enough, so the dialog is redrawn at most once.
                        break;
                    }
                }
            }
        } else if (billsType == 1) {
            if (selectedData != null) {
                for (int i = 0; i < selectedData.size(); i++) {
                    if (selectedData.get(i).isSelected) {

                        if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity)context).isFinishing()) {
                            showBarcodeAllDialog();
                        }

                        break;
                    }
                }
            }
        } else if (billsType==2) {

            if (billsPrintBean != null) {

                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity)context).isFinishing()) {
                    showBarcodeAllDialog();
                }


            }

        } else if (billsType==3) {
            if (packageInfoDatas != null && packageInfoDatas.size() != 0) {

                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity)context).isFinishing()) {
                    showBarcodeAllDialog();
                }


            }
        }else if (billsType==4){
            if (logisticsPrintModle!=null){
                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity)context).isFinishing()) {
                    showBarcodeAllDialog();
                }
            }
        }


    }

    public void onDestroy() {
        if (dialogHandle != null && dialogHandle.isShowing()) {
            dialogHandle.dismiss();
        }
        // Clearing the handle keeps a later onResume from redrawing a dismissed dialog.
        dialogHandle = null;
        printStyleModle = null;

    }


    public void onDestroyDialogHandle() {
        if (dialogHandle != null && dialogHandle.isShowing()) {
            dialogHandle.dismiss();
        }
        dialogHandle = null;
        printStyleModle = null;

    }

    /**
     * Only swaps the context; the Bluetooth helpers stay bound to the one given to
     * setBuleTooUtils.
     */
    public void getContext(Context context) {
        this.context=context;
    }


    ///获取封装类，箱唛信息
    List<PackageInfoDataModle> packageInfoDatas;
    List<DaBaoPrintActivity.User> users = new ArrayList<>();
    ArrayList<Produce> selectedData;

    ArrayList<PrintInfoModle> infoModles;
    BluetoothAdapter mBluetoothAdapter;
    Packuce packuceData;
    int tag;
    /**
     * Static, so the value is shared across screens and outlives onDestroy.
     */
    public static boolean isDocno=false;
    BillsPrintBean billsPrintBean;
    LogisticsPrintModle logisticsPrintModle;

    PrinterBean printerBean;
    CheckBox ck_isFirst;
    EditText et_nums;
    LinearLayout lr_all;
    LinearLayout lr_app;
    LinearLayout lr_pc;
    LinearLayout lr_printGuiGe_pc;
    LinearLayout lr_printGuiGe_pc_docno;
    LinearLayout lr_printGuiGe_pc_prod;
    LinearLayout lr_printType;
    RadioButton radioButton_app;
    RadioButton radioButton_pc;
    TextView tv_message;
    TextView tv_pcPrintName;
    TextView tv_printGuiGe;
    TextView tv_printGuiGe_pc;
    TextView tv_printGuiGe_pc_docno;
    TextView tv_printGuiGe_pc_prod;
    TextView tv_printName;

}
