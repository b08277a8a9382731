/*
 * Routes print jobs for five kinds of data, selected by billsType, to a PC host, a Wi-Fi printer
 * or a Bluetooth printer, either through a settings dialog or directly. A caller gets the shared
 * instance, calls setBuleTooUtils, then calls a setter that stores the data and either shows the
 * dialog or prints at once through isClientWifiOrBills. Route, host, templates and printer list
 * are read from preference keys, many suffixed with the user id, so choices carry over between
 * screens. For types 0 to 3, sendMessage sends a Bluetooth job only after a print path has armed
 * the static isDocno flag, and it clears the flag as it sends.
 */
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
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.prints.WifiPrintStyleUtil;
import com.synetec.handscannerupdate.market.DaBaoProceedUpdateActivity;
import com.synetec.handscannerupdate.market.PackageRemoteStyleActivity;
import com.synetec.handscannerupdate.market.PrintStyleActivity;
import com.synetec.handscannerupdate.market.blue_print_new.mvp.BillsAndWifiPrintCallback;
import com.synetec.handscannerupdate.market.blue_print_new.util.DeviceConnFactoryManager;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;
import com.synetec.wmshelper.R;
import java.util.HashMap;
import java.util.Map;
import android.view.LayoutInflater;
import android.view.Window;
import com.synetec.handscannerupdate.market.blue_print_new.util.PrinterCommand;
import android.graphics.drawable.BitmapDrawable;
import android.view.WindowManager;
import android.widget.PopupWindow;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscannerupdate.basis.prints.xml_parse.PullParse;
import com.synetec.handscannerupdate.basis.prints.xml_parse.PullParseProd;
import com.synetec.handscannerupdate.basis.prints.xml_parse.XmlParsePrintModle;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscannerupdate.basis.prints.WifiPrintsActivity;
import com.synetec.handscannerupdate.mymodle.ListInfoDetails;

// Manages Bluetooth and Wi-Fi bill printing and its print dialog.
public class BillsAndWifiPrintConnUpdateUtils {
    /**
     * The one dialog reused for every print. showBarcodeAllDialog builds it once, and it is kept
     * until onDestroy or onDestroyDialogHandle sets it back to null. Only a null value makes the
     * next show inflate a fresh view and wire its listeners again, so while it lives, every later
     * show reuses the views found on the first build.
     */
    Dialog dialogHandle;
    public static final String BILLSTYPE = "billsType";
    /**
     * Selects the data set and flow. 0 is checked package rows with infoModles, 1 is parts in
     * selectedData, 2 is a bill in billsPrintBean, 3 is package detail rows in packageInfoDatas,
     * and 4 is a logistics record. Each setter writes it, and showPop also overwrites it. Because
     * the instance is shared, it always reflects the most recent of those calls.
     */
    int billsType;
    /**
     * Template for type 1 labels, decoded from the PRINTSTYLEMODLE slot that tag selects. Its
     * xmlData feeds parseXmByPull for every type except 0. It stays null until
     * showBarcodeAllDialog or isClientWifiOrBills loads it, and both destroy methods clear it.
     * That forces a reload, so a template picked on another screen is seen the next time.
     */
    PrintStyleModle printStyleModle;
    /**
     * Two label builders. Each built-in template key is routed to whichever of them owns the
     * matching send method, so adding a key means finding which builder implements it and calling
     * that one in every dispatch chain below.
     */
    private BluetoothPrintStyleUpdateUtil bluetoothPrintUtil;
    private BluetoothPrintStyleUpdate2Util bluetoothPrint2Util;
    /**
     * Context of the current host screen. It is cast to BaseActivity and Activity throughout for
     * loaders, the user record and activity results, so it must be an activity of that kind.
     * Several setters replace it, and the helpers keep the context they were built with.
     */
    Context context;
    /**
     * Sends jobs to a remote PC host. Types 0, 1 and 3 use it when the saved mode is PC, and it
     * reports back through ISentPcPrintSucess callbacks.
     */
    BillsAndWifiPrintModel billsAndWifiPrintModel;
    /**
     * Created lazily in showBarcodeAllDialog and isClientWifiOrBills, once context is known.
     * lisnerItemStart and the confirm button read it directly, so one of those two methods must
     * have run before them. The setPC methods skip saving while it is null.
     */
    SharedPreferencesHelper sp = null;
    /**
     * Instance handed out by getInstence. Every screen that prints works on these same fields, so
     * data and settings left by one caller stay in place until the next setter replaces them.
     */
    public static BillsAndWifiPrintConnUpdateUtils billsAndWifiPrintConnUtils;

    /**
     * Creates the shared instance on the first call and returns the same one after that. A new
     * instance has no context, helpers, adapter or PC model until setBuleTooUtils runs, so callers
     * pair the two before any print call.
     */
    public static BillsAndWifiPrintConnUpdateUtils getInstence() {
        if (billsAndWifiPrintConnUtils == null) {
            billsAndWifiPrintConnUtils = new BillsAndWifiPrintConnUpdateUtils();
        }
        return billsAndWifiPrintConnUtils;
    }


    /**
     * Binds the two label builders and the PC model to the given context, and must run before any
     * print path, which uses all of them without null checks. Calling it again replaces the
     * helpers, so they always follow the latest context.
     */
    public void setBuleTooUtils(Context context) {
        this.context = context;
        bluetoothPrintUtil = new BluetoothPrintStyleUpdateUtil(context);
        bluetoothPrint2Util = new BluetoothPrintStyleUpdate2Util(context);
        // getDefaultAdapter returns null on hardware without Bluetooth. blueIsOpen reports that
        // case with a toast instead of failing.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        billsAndWifiPrintModel = new BillsAndWifiPrintModel();
    }

    /**
     * Refreshes the dialog when the host activity resumes, for example after a printer or template
     * picker returns. It calls showBarcodeAllDialog only while the dialog is already showing,
     * which re-reads preferences into the labels without showing it a second time. It also
     * requires that the current data still holds something to print.
     */
    public void onResume() {
        // What counts as printable depends on the type. Type 0 needs a checked row and type 1 a
        // selected part. Type 2 needs a bill, type 3 a non-empty detail list and type 4 a
        // logistics record.
        if (billsType == 0) {
            if (users != null) {
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).isCheck) {
                        // The cast assumes the context is a BaseActivity. The isFinishing check
                        // keeps a screen that is closing from having its dialog refreshed.
                        if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity)context).isFinishing()) {
                            showBarcodeAllDialog();
                        }

                        // One checked row is enough to trigger the refresh, so the scan stops at
                        // the first one found.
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

            // A bill that is set is enough for type 2. Its copy count lives on the bill, so the
            // refresh keeps whatever count the user already entered unless the bill tag is 5.
            if (billsPrintBean != null) {

                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity)context).isFinishing()) {
                    showBarcodeAllDialog();
                }


            }

        } else if (billsType==3) {
            // An empty detail list skips the refresh, so the dialog keeps its earlier texts.
            if (packageInfoDatas != null && packageInfoDatas.size() != 0) {

                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity)context).isFinishing()) {
                    showBarcodeAllDialog();
                }


            }
        }else if (billsType==4){
            // Type 4 only needs the record. The refresh redraws labels, and the counter is left
            // alone.
            if (logisticsPrintModle!=null){
                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity)context).isFinishing()) {
                    showBarcodeAllDialog();
                }
            }
        }


    }

    /**
     * Tears down the dialog when the host screen is destroyed. It dismisses the dialog if it is
     * visible, then drops both it and the template, so the next show starts from fresh views and
     * reloads the template from preferences.
     */
    public void onDestroy() {
        if (dialogHandle != null && dialogHandle.isShowing()) {
            dialogHandle.dismiss();
        }
        // Nulling here, and not only dismissing, matters. showBarcodeAllDialog inflates and wires
        // a view only when dialogHandle is null, and the old dialog was created with the previous
        // screen's context.
        dialogHandle = null;
        printStyleModle = null;

    }


    /**
     * Same teardown as onDestroy. It is offered for callers that want to reset the dialog, for
     * example before a different type is shown with fresh views.
     */
    public void onDestroyDialogHandle() {
        if (dialogHandle != null && dialogHandle.isShowing()) {
            dialogHandle.dismiss();
        }
        dialogHandle = null;
        printStyleModle = null;

    }

    /**
     * Despite its name, this only replaces the stored context. The builders and PC model made in
     * setBuleTooUtils keep the context they were created with.
     */
    public void getContext(Context context) {
        this.context=context;
    }


    ///获取封装类，箱唛信息
    List<PackageInfoDataModle> packageInfoDatas;
    /**
     * Checkbox state for type 0, kept parallel to infoModles. Index i of users tells whether
     * infoModles entry i is printed, so both lists must share order and infoModles must be at
     * least as long as users.
     */
    List<DaBaoPrintActivity.User> users = new ArrayList<>();
    /**
     * Parts for type 1. isSelected gates opening the dialog, and printNumber is summed for the
     * dialog summary. Every part, selected or not, goes into the PC request list.
     */
    ArrayList<Produce> selectedData;

    /**
     * Package rows for type 0. Before sending, the qty values of the checked rows are summed into
     * each printed row's qtyAll, which changes these shared objects in place.
     */
    ArrayList<PrintInfoModle> infoModles;
    /**
     * Null when the device has no Bluetooth. It is set only in setBuleTooUtils.
     */
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Server-side package template decoded from the PRINTPACKDATA key for the user. When that key
     * holds data, this template's XML replaces the built-in template keys for type 0, and its
     * reportname becomes the dialog label.
     */
    Packuce packuceData;
    /**
     * Source of the type 1 data, set only by setAllModleToProdModel. It picks the PC request type
     * (1 PP, 2 PT, 3 SE, 5 and 6 KC) and the template slot (1, 4, 9, 10, 11). Any other value
     * leaves both empty.
     */
    int tag;
    /**
     * One-shot arming flag for Bluetooth jobs. The print paths set it true just before
     * sendMessage, and sendMessage clears it as it sends types 0 to 3, so a second call without
     * re-arming sends nothing for them. It is static, so every instance and caller sees the same
     * value.
     */
    public static boolean isDocno=false;
    /**
     * Bill for type 2. printNums backs the copy field. Tag 3 selects the storage layouts, tag 4
     * changes the size label, and tag 5 reseeds the count from fqty.
     */
    BillsPrintBean billsPrintBean;
    /**
     * Record for type 4. Its printNums backs the copy field the same way the bill's does.
     */
    LogisticsPrintModle logisticsPrintModle;

    /**
     * Reused target for Wi-Fi jobs. Each job overwrites its ip and port with the selected list
     * entry, so it always holds the last printer used.
     */
    PrinterBean printerBean;
    /**
     * Option passed to every Wi-Fi and Bluetooth print call. showBarcodeAllDialog unchecks it each
     * time the dialog appears, so it holds only for the one confirm that follows.
     */
    CheckBox ck_isFirst;
    /**
     * These views are found in lisnerItemStart and stay null until the dialog is first built,
     * which is why the setPC methods and sendMessage check some of them for null.
     */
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


    /**
     * 初始化打印设置视图中的控件及其点击事件
     */
    public void lisnerItemStart(View view, final Dialog dialog) {
        // Looks up every view once per dialog build. The fields set here are what
        // showBarcodeAllDialog, sendMessage and the setPC methods update later, so a view missing
        // from the layout would fail here or later.
        tv_printName = (TextView) view.findViewById(R.id.tv_printName);
        tv_printGuiGe = (TextView) view.findViewById(R.id.tv_printGuiGe);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        lr_all = (LinearLayout) view.findViewById(R.id.lr_all);
        TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
        et_nums = (EditText) view.findViewById(R.id.et_nums);
        TextView tv_del = (TextView) view.findViewById(R.id.tv_del);
        lr_printType = (LinearLayout) view.findViewById(R.id.lr_printType);
        // Chooses between sending to a PC host and printing from the app. The choice is saved as
        // PRINTPCANDAPP, which the confirm button and isClientWifiOrBills read instead of the
        // buttons.
        RadioGroup group = (RadioGroup) view.findViewById(R.id.radioGroup_all);
        radioButton_pc = (RadioButton) view.findViewById(R.id.radioButton_pc);
        radioButton_app = (RadioButton) view.findViewById(R.id.radioButton_app);
        lr_pc = (LinearLayout) view.findViewById(R.id.lr_pc);
        tv_pcPrintName = (TextView) view.findViewById(R.id.tv_pcPrintName);
        TextView tv_pcSelect = (TextView) view.findViewById(R.id.tv_pcSelect);
        lr_printGuiGe_pc = (LinearLayout) view.findViewById(R.id.lr_printGuiGe_pc);
        tv_printGuiGe_pc = (TextView) view.findViewById(R.id.tv_printGuiGe_pc);
        lr_printGuiGe_pc_docno = (LinearLayout) view.findViewById(R.id.lr_printGuiGe_pc_docno);
        tv_printGuiGe_pc_docno = (TextView) view.findViewById(R.id.tv_printGuiGe_pc_docno);
        lr_printGuiGe_pc_prod = (LinearLayout) view.findViewById(R.id.lr_printGuiGe_pc_prod);
        tv_printGuiGe_pc_prod = (TextView) view.findViewById(R.id.tv_printGuiGe_pc_prod);
        TextView tv_GuiGeSelect_pc = (TextView) view.findViewById(R.id.tv_GuiGeSelect_pc);
        TextView tv_GuiGeSelect_pc_docno = (TextView) view.findViewById(R.id.tv_GuiGeSelect_pc_docno);
        TextView tv_GuiGeSelect_pc_prod = (TextView) view.findViewById(R.id.tv_GuiGeSelect_pc_prod);
        lr_app = (LinearLayout) view.findViewById(R.id.lr_app);



        // Only types 0, 1 and 3 can print through a PC host, so only they get the mode switch.
        // Type 1 shows only the part template row, and types 0 and 3 show the package and document
        // template rows.
        if(billsType == 0 || billsType == 1 || billsType == 3){
            if(billsType == 1){
                lr_printGuiGe_pc.setVisibility(View.GONE);
                lr_printGuiGe_pc_docno.setVisibility(View.GONE);
                lr_printGuiGe_pc_prod.setVisibility(View.VISIBLE);
            }else{
                lr_printGuiGe_pc.setVisibility(View.VISIBLE);
                lr_printGuiGe_pc_docno.setVisibility(View.VISIBLE);
                lr_printGuiGe_pc_prod.setVisibility(View.GONE);
            }
            // An empty mode is saved as PC, so a first-time user starts in the PC flow, and the
            // confirm button then asks for a host.
            if(StringUtil.isEmpty(sp.getString("PRINTPCANDAPP"))){
                sp.putString("PRINTPCANDAPP","PC");
            }
            lr_printType.setVisibility(View.VISIBLE);
            // Any saved value other than APP, including a missing one, checks the PC button,
            // matching the PC default stored above.
            if(StringUtil.isSame(StringUtil.parseEmpty(sp.getString("PRINTPCANDAPP")),"APP")){
                radioButton_pc.setChecked(false);
                radioButton_app.setChecked(true);
            }else{
                radioButton_pc.setChecked(true);
                radioButton_app.setChecked(false);

                // The host label prefers the saved remark and falls back to the raw PRINTPCMAC
                // value when no remark was saved.
                tv_pcPrintName.setText(StringUtil.isEmpty(sp.getString("PRINTPCMACREMARK")) ? sp.getString("PRINTPCMAC") : sp.getString("PRINTPCMACREMARK"));
                tv_printGuiGe_pc.setText(sp.getString("PRINTPCSTYLENAME"));
                tv_printGuiGe_pc_docno.setText(sp.getString("PRINTPCSTYLEDOCNONAME"));
                tv_printGuiGe_pc_prod.setText(sp.getString("PRINTPCSTYLEPRODNAME"));

            }

            // Visibility follows whichever button ended up checked, so exactly one of the PC and
            // app panels is visible.
            if(radioButton_pc.isChecked()){
                lr_pc.setVisibility(View.VISIBLE);
                lr_app.setVisibility(View.GONE);
            }else if(radioButton_app.isChecked()){
                lr_pc.setVisibility(View.GONE);
                lr_app.setVisibility(View.VISIBLE);
            }

            // Each toggle saves the mode at once, so the choice stays even if the dialog is then
            // cancelled. The listener is attached only when the first build is for type 0, 1 or 3.
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if(checkedId == radioButton_pc.getId()){
                        lr_pc.setVisibility(View.VISIBLE);
                        lr_app.setVisibility(View.GONE);
                        sp.putString("PRINTPCANDAPP","PC");
                    }else{
                        lr_pc.setVisibility(View.GONE);
                        lr_app.setVisibility(View.VISIBLE);
                        sp.putString("PRINTPCANDAPP","APP");
                    }
                }
            });
        }else{
            // Types 2 and 4, and any other value, have no PC route. Their layout is settled here.
            lr_printType.setVisibility(View.GONE);
            lr_printGuiGe_pc.setVisibility(View.GONE);
            lr_printGuiGe_pc_docno.setVisibility(View.GONE);
            lr_pc.setVisibility(View.GONE);
            // Only types 2 and 4 have a copy count. It is seeded from the data object, which
            // setPrintDocno or setPrintLogistics must already have stored.
            if(billsType == 2 || billsType == 4){
                lr_all.setVisibility(View.VISIBLE);
                tv_message.setVisibility(View.GONE);
                if(billsType == 2){
                    et_nums.setText(""+billsPrintBean.printNums);
                }else{
                    et_nums.setText(""+logisticsPrintModle.printNums);
                }

                // Plus and minus change the model first and then copy the value into the field.
                // They read billsType at click time, but they are attached only when the view is
                // built, that is, when the first type shown with this dialog is 2 or 4.
                tv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(billsType == 2){
                            billsPrintBean.printNums++;
                            et_nums.setText(""+billsPrintBean.printNums);
                        }else{
                            logisticsPrintModle.printNums++;
                            et_nums.setText(""+logisticsPrintModle.printNums);
                        }

                    }
                });

                tv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(billsType == 2){
                            // The count is lowered before it is checked and restored if it would
                            // drop below one. The field is refreshed only while it stays above zero.
                            billsPrintBean.printNums--;
                            if(billsPrintBean.printNums <= 0){
                                billsPrintBean.printNums++;
                                ToastUtil.showToast(context,"单据打印的数量不能小于0哦");
                                return;
                            }
                            et_nums.setText(""+billsPrintBean.printNums);
                        }else{
                            logisticsPrintModle.printNums--;
                            // Same floor for the logistics count. Starting at 2, it becomes 1 and
                            // is shown. Starting at 1, it becomes 0, is restored to 1, and only
                            // the toast appears.
                            if(logisticsPrintModle.printNums <= 0){
                                logisticsPrintModle.printNums++;
                                ToastUtil.showToast(context,"物流贴打印的数量不能小于0哦");
                                return;
                            }
                            et_nums.setText(""+logisticsPrintModle.printNums);
                        }
                    }
                });

                // Typed input goes straight into the model through MyIntegerUtils.parseInt,
                // without the minimum of 1 that the minus button keeps. Setting the text from plus
                // and minus also fires this watcher, which writes back the same number.
                et_nums.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if(billsType == 2){
                            billsPrintBean.printNums = MyIntegerUtils.parseInt(s.toString());
                        }else{
                            logisticsPrintModle.printNums = MyIntegerUtils.parseInt(s.toString());
                        }
                    }
                });
            }else{
                // Any other type hides the counter and shows the summary line instead.
                lr_all.setVisibility(View.GONE);
                tv_message.setVisibility(View.VISIBLE);
            }
        }
        TextView tv_printSelect = (TextView) view.findViewById(R.id.tv_printSelect);
        TextView tv_GuiGeSelect = (TextView) view.findViewById(R.id.tv_GuiGeSelect);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_calcle = (TextView) view.findViewById(R.id.tv_calcle);
        TextView tv_in = (TextView) view.findViewById(R.id.tv_in);



        // Only type 0 shows the button that marks packing as printed without sending a job.
        if(billsType == 0){
            tv_in.setVisibility(View.VISIBLE);
        }else{
            tv_in.setVisibility(View.GONE);
        }

        // Found after the layout branch, so the confirm handler below can read it. Type 4 printing
        // uses it without a null check.
        ck_isFirst = (CheckBox) view.findViewById(R.id.ck_isFirst);


        // Confirm runs one of three routes. Types 0, 1 and 3 in PC mode send ids to the saved
        // host. Otherwise the saved ISWIFIORBILLS value picks Wi-Fi when it equals WIFI and
        // Bluetooth for anything else, including an unset value.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mode is re-read from preferences rather than from the radio buttons, so it
                // matches whatever the last toggle saved.
                if((billsType == 0 || billsType == 1 || billsType == 3)&&StringUtil.isSame(sp.getString("PRINTPCANDAPP"),"PC")){

                    // Without a saved host the job stops here with a toast, and the dialog stays
                    // open for a host to be picked.
                    if(StringUtil.isEmpty(sp.getString("PRINTPCMAC"))){
                        ToastUtil.showmToast(context,"还未选择任何的主机！");
                        return;
                    }
                    // Collects the packageid of each checked row, each followed by a comma. For
                    // example, rows 0 and 2 checked, with ids A, B and C, give "A,C,". The lookup
                    // into infoModles relies on users and infoModles being parallel.
                    StringBuffer buffer = new StringBuffer();
                    for(int i=0;i<users.size();i++){
                        if(users.get(i).isCheck){
                            buffer.append(infoModles.get(i).packageid);
                            buffer.append(",");
                        }
                    }
                    // Joins every detail row's packageid the same way for type 3, with no
                    // selection filter. A null list leaves the text empty.
                    StringBuffer buffer1 = new StringBuffer();
                    for(int i=0;packageInfoDatas!=null&&i<packageInfoDatas.size();i++){
                        buffer1.append(packageInfoDatas.get(i).packageid);
                        buffer1.append(",");
                    }

                    switch (billsType){
                        // Type 3 sends the joined detail ids with the SD kind and the document
                        // template id. On success it records isPrintIn and closes both packing
                        // screens, the same finishing step used for type 0.
                        case 3:
                            billsAndWifiPrintModel.getPrintActionPrinterForApp(context, sp.getString("PRINTPCMAC"),sp.getString("PRINTPCMACXID"),
                                    AppContext.getInstance().getUserBean().logintoken,
                                    buffer1.toString(),"SD","235","",StringUtil.parseEmpty(sp.getString("PRINTPCSTYLEDOCNOID")),new BillsAndWifiPrintCallback.ISentPcPrintSucess() {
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
                        // Builds one map per part, holding its detail id and copy count. Each
                        // entry of selectedData is included, whether selected or not, and
                        // printType follows tag.
                        case 1:
                            String printType = "";
                            String id = "";
                            List<Map<String,String>> projList = new ArrayList<>();
                            switch (tag){
                                case 1:
                                    printType = "PP";
                                    for (int i = 0; selectedData != null && i < selectedData.size(); i++) {
                                        Map<String,String> map = new HashMap<>();
                                        map.put("detailid",selectedData.get(i).detailid);
                                        map.put("num",selectedData.get(i).printNumber+"");
                                        projList.add(map);
                                        // id is overwritten on each pass, so the request carries
                                        // the id of the last part in the list. The SE branch reads
                                        // mid instead.
                                        id = selectedData.get(i).id;
                                    }

                                    break;
                                case 2:
                                    printType = "PT";
                                    for (int i = 0; selectedData != null && i < selectedData.size(); i++) {
                                        Map<String,String> map = new HashMap<>();
                                        map.put("detailid",selectedData.get(i).detailid);
                                        map.put("num",selectedData.get(i).printNumber+"");
                                        projList.add(map);
                                        id = selectedData.get(i).id;
                                    }

                                    break;
                                case 3:
                                    printType = "SE";
                                    for (int i = 0; selectedData != null && i < selectedData.size(); i++) {
                                        Map<String,String> map = new HashMap<>();
                                        map.put("detailid",selectedData.get(i).detailid);
                                        map.put("num",selectedData.get(i).printNumber+"");
                                        projList.add(map);
                                        id = selectedData.get(i).mid;
                                    }

                                    break;
                                case 5:
                                    printType = "KC";
                                    for (int i = 0; selectedData != null && i < selectedData.size(); i++) {
                                        Map<String,String> map = new HashMap<>();
                                        // For KC the detail id is the part id and warehouse id
                                        // joined as text. For example, prodid "P1" and whid "W2"
                                        // give "P1W2". No bill id is set, so id stays empty.
                                        map.put("detailid",selectedData.get(i).prodid+selectedData.get(i).whid);
                                        map.put("num",selectedData.get(i).printNumber+"");
                                        projList.add(map);
                                    }

                                    break;
                                case 6:
                                    printType = "KC";
                                    for (int i = 0; selectedData != null && i < selectedData.size(); i++) {
                                        Map<String,String> map = new HashMap<>();
                                        map.put("detailid",selectedData.get(i).prodid+selectedData.get(i).whid);
                                        map.put("num",selectedData.get(i).printNumber+"");
                                        projList.add(map);
                                    }

                                    break;
                            }


                            // A tag outside 1, 2, 3, 5 and 6 leaves printType and the list empty,
                            // and the request is still sent. Both callbacks are empty, so part
                            // labels sent to a host close no screen.
                            billsAndWifiPrintModel.getPrintActionPrinterForAppAndBarCode(context, "",StringUtil.parseEmpty(sp.getString("PRINTPCSTYLEPRODID")),
                                    sp.getString("PRINTPCMAC"),sp.getString("PRINTPCMACXID"),
                                    id,
                                    printType,
                                    projList,
                                    AppContext.getInstance().getUserBean().logintoken,new BillsAndWifiPrintCallback.ISentPcPrintSucess(){

                                        @Override
                                        public void sucess() {

                                        }

                                        @Override
                                        public void failue() {

                                        }
                                    });


                            break;
                        // Type 0 sends the checked package ids with the TPackage kind and the
                        // package template id. Success closes the packing screens.
                        case 0:
                            billsAndWifiPrintModel.getPrintActionPrinterForApp(context, sp.getString("PRINTPCMAC"),sp.getString("PRINTPCMACXID"),
                                    AppContext.getInstance().getUserBean().logintoken,
                                    buffer.toString(),"TPackage","","",StringUtil.parseEmpty(sp.getString("PRINTPCSTYLEID")),new BillsAndWifiPrintCallback.ISentPcPrintSucess() {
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



                }else{
                    // Wi-Fi printers are kept as a JSON list under WIFILIST. An empty string
                    // leaves list null, so each case below finds no printer.
                    if (StringUtil.isSame(sp.getString("ISWIFIORBILLS"), "WIFI")) {

                        List<WifiPrintModle> list = null;
                        if(!"".equals(sp.getString("WIFILIST"))){
                            Gson gson = new Gson();
                            list = gson.fromJson(sp.getString("WIFILIST"), new TypeToken<List<WifiPrintModle>>(){}.getType());
                        }

                        switch (billsType){
                            case 1:
                                // Type 1 needs the template that showBarcodeAllDialog loaded into
                                // printStyleModle. Without it nothing is sent, and the dialog
                                // stays open.
                                if(printStyleModle == null){
                                    ToastUtil.showToast("还未选择任何模板哦！");
                                    return;
                                }
                                if(list!=null&&list.size()>0){
                                    for (int i = 0; i < list.size(); i++) {
                                        // Only the first selected printer is used, because the
                                        // branch returns after it. A template whose XML is missing
                                        // or empty parses to null, and the job is then skipped
                                        // without a message.
                                        if(list.get(i).isSelect){
                                            if(printerBean == null){
                                                printerBean = new PrinterBean();
                                            }
                                            printerBean.ip = list.get(i).ip;
                                            printerBean.port = list.get(i).port;

                                            List labelList = parseXmByPull();
                                            if(labelList != null){
                                                new WifiPrintStyleUtil(context).printCodeYD(selectedData,printerBean,ck_isFirst!=null ? ck_isFirst.isChecked() : false, labelList);
                                            }

                                            return;
                                        }
                                    }


                                }

                                // Reached only when the list is empty or no entry is selected.
                                ToastUtil.showToast("还没有添加过任何的打印机或者还未选择任何的打印机哦 !");
                                break;
                            case 2:
                                if(list!=null&&list.size()>0){
                                    for (int i = 0; i < list.size(); i++) {
                                        // Types 2 and 3 have no return inside the loop, so the job
                                        // goes to every printer marked selected, and nothing is
                                        // reported when none is.
                                        if(list.get(i).isSelect){
                                            if(printerBean == null){
                                                printerBean = new PrinterBean();
                                            }
                                            printerBean.ip = list.get(i).ip;
                                            printerBean.port = list.get(i).port;

                                            new WifiPrintStyleUtil(context)
                                                    .printDocno(printerBean, billsPrintBean, ck_isFirst!=null ? ck_isFirst.isChecked() : false);

                                        }
                                    }

                                }
                                break;
                            case 3:
                                if(list!=null&&list.size()>0){
                                    for (int i = 0; i < list.size(); i++) {
                                        if(list.get(i).isSelect){
                                            if(printerBean == null){
                                                printerBean = new PrinterBean();
                                            }
                                            printerBean.ip = list.get(i).ip;
                                            printerBean.port = list.get(i).port;

                                            new WifiPrintStyleUtil(context).printPackInfo(printerBean, packageInfoDatas,  ck_isFirst!=null ? ck_isFirst.isChecked() : false);

                                        }
                                    }

                                }
                                break;
                            case 0:
                                if(list!=null&&list.size()>0){
                                    for (int i = 0; i < list.size(); i++) {
                                        if(list.get(i).isSelect){
                                            if(printerBean == null){
                                                printerBean = new PrinterBean();
                                            }
                                            printerBean.ip = list.get(i).ip;
                                            printerBean.port = list.get(i).port;

                                            // Copies only the checked rows and sums their qty
                                            // strings, starting from "0", with MyDoubleUtils.add.
                                            // For example, checked quantities 2 and 3 give 5.
                                            ArrayList<PrintInfoModle> _infoModles = new ArrayList<>();
                                            String total = "0";
                                            for (int i1 = 0; i1 < users.size(); i1++) {
                                                if(users.get(i1).isCheck){
                                                    _infoModles.add(infoModles.get(i1));
                                                    total = MyDoubleUtils.add(total,infoModles.get(i1).qty);
                                                }
                                            }
                                            // Every printed row gets the same total in qtyAll.
                                            // These are the shared objects from infoModles, so the
                                            // total stays on them after printing.
                                            for (int i1 = 0; i1 < _infoModles.size(); i1++) {
                                                _infoModles.get(i1).qtyAll = total;
                                            }
                                            // With no server template saved for this user, the
                                            // built-in key under PRINTSTYLEMODLEBAGS plus the user
                                            // id decides which builder method runs. Keys are
                                            // tested in order, and the first match wins.
                                            if(StringUtil.isEmpty(sp.getString("PRINTPACKDATA"+((BaseActivity) context).mUser.userid))){
                                                if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"GZTY7*5*1")){
                                                    // The two integers after the rows repeat the leading
                                                    // numbers of the key, 7 and 5 for GZTY7*5*1.
                                                    // users.size() is the size of the whole list, not
                                                    // the checked count.
                                                    bluetoothPrint2Util.sendLabel_GZTY7_5_1(users.size(), printerBean, _infoModles, 7, 5, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"TYT8*5*1(动)")){
                                                    bluetoothPrint2Util.sendLabel_8_5_TYT(users.size(), printerBean, _infoModles, 8, 5, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"8*5*1(动)")){
                                                    bluetoothPrintUtil.sendLabel_8_5(users.size(), printerBean, _infoModles, 8, 5, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"8*5*1(精简版)(动)")){
                                                    bluetoothPrintUtil.sendLabel_8_5_NC(users.size(), printerBean, _infoModles, 8, 5, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(完整)")){
                                                    bluetoothPrintUtil.sendLabel_10_8_RW1(users.size(), printerBean, _infoModles, 10, 8, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(简化)")){
                                                    bluetoothPrintUtil.sendLabel_10_8_RW2(users.size(), printerBean, _infoModles, 10, 8, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"8*6*1(新1)")){
                                                    bluetoothPrintUtil.sendLabel_8_6_SLS(users.size(), printerBean, _infoModles, 8, 6, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新1)")){
                                                    bluetoothPrintUtil.sendLabel_10_8_HJ(users.size(), printerBean, _infoModles, 10, 8, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新2)")){
                                                    bluetoothPrintUtil.sendLabel_10_8_RZ(users.size(), printerBean, _infoModles, 10, 8, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"15*10*1(新1_竖打)")){
                                                    bluetoothPrintUtil.sendLabel_15_10_HJ(users.size(), printerBean, _infoModles, 15, 10, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"9*5*1(动)")){
                                                    bluetoothPrintUtil.sendLabel_9_5(users.size(), printerBean, _infoModles, 9, 5, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"XHW-9*6*1")){
                                                    bluetoothPrintUtil.sendLabel_9_6(users.size(), printerBean, _infoModles, 9, 6, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"XHW-9*6*1(简1)(动)")){
                                                    bluetoothPrintUtil.sendLabel_9_6_J1(users.size(), printerBean, _infoModles, 9, 6, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"XHW-9*6*1(简2)(动)")){
                                                    bluetoothPrintUtil.sendLabel_9_6_J2(users.size(), printerBean, _infoModles, 9, 6, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"7*5*1")){
                                                    bluetoothPrintUtil.sendLabel_7_5_MZ(users.size(), printerBean, _infoModles, 7, 5, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"7*5*1(新1动)")){
                                                    bluetoothPrintUtil.sendLabel_7_5_1(users.size(), printerBean, _infoModles, 7, 5, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"HT7*5*1")){
                                                    bluetoothPrintUtil.sendLabel_7_5_HT(users.size(), printerBean, _infoModles, 7, 5, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"7.5*5*1(动)")){
                                                    bluetoothPrintUtil.sendLabel_75_5_1(users.size(), printerBean, _infoModles, 7, 5, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"RT7.4*9.9*1")){
                                                    // The decimal sizes in RT7.4*9.9*1 are passed as
                                                    // their whole parts, 7 and 9.
                                                    bluetoothPrint2Util.sendLabel_74_99_RT(users.size(), printerBean, _infoModles, 7, 9, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"LS7*9*1")){
                                                    bluetoothPrintUtil.sendLabel_7_9_1(users.size(), printerBean, _infoModles, 7, 9, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"6*4*1")){
                                                    bluetoothPrintUtil.sendLabel_6_4(users.size(), printerBean, _infoModles, 6, 4, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"8*5*1(新1)(动)")){
                                                    bluetoothPrintUtil.sendLabel_8_5_GX(users.size(), printerBean, _infoModles, 8, 5, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新3)")){
                                                    bluetoothPrintUtil.sendLabel_10_8_YC(users.size(), printerBean, _infoModles, 10, 8, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新4)")){
                                                    bluetoothPrintUtil.sendLabel_10_8_TZ(users.size(), printerBean, _infoModles, 10, 8, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"HL10*7*1")){
                                                    bluetoothPrintUtil.sendLabel_10_7_HL(users.size(), printerBean, _infoModles, 10, 7, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新5)")){
                                                    bluetoothPrintUtil.sendLabel_10_8_YH(users.size(), printerBean, _infoModles, 10, 8, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新6)(动)")){
                                                    bluetoothPrintUtil.sendLabel_10_8_YD(users.size(), printerBean, _infoModles, 10, 8, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新7)")){
                                                    bluetoothPrintUtil.sendLabel_10_8_FM(users.size(), printerBean, _infoModles, 10, 8, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新8)(动)")){
                                                    bluetoothPrintUtil.sendLabel_10_8_SF(users.size(), printerBean, _infoModles, 10, 8, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新9)(动)")){
                                                    bluetoothPrintUtil.sendLabel_10_8_SF_9(users.size(), printerBean, _infoModles, 10, 8, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新10)")){
                                                    bluetoothPrintUtil.sendLabel_10_8_XA(users.size(), printerBean, _infoModles, 10, 8, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新11)(动)")){
                                                    bluetoothPrintUtil.sendLabel_10_8_11(users.size(), printerBean, _infoModles, 10, 8, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新12)")){
                                                    bluetoothPrintUtil.sendLabel_10_8_12(users.size(), printerBean, _infoModles, 10, 8, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"YPT10*8*1")){
                                                    bluetoothPrintUtil.sendLabel_10_8_YPT(users.size(), printerBean, _infoModles, 10, 8, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"WK10*8*1")){
                                                    bluetoothPrint2Util.sendLabel_10_8_WK(users.size(), printerBean, _infoModles, 10, 8, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"HZDN10*13*1")){
                                                    bluetoothPrint2Util.sendLabel_10_13_HZDN(users.size(), printerBean, _infoModles, 10, 13, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"HL10*7*1(精简)(动)")){
                                                    bluetoothPrintUtil.sendLabel_10_7_HLJJ(users.size(), printerBean, _infoModles, 10, 7, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"LD8*6*1(新8)(动)(竖打)")){
                                                    // This vertical key passes its numbers swapped, 6
                                                    // then 8, in reverse of the key text.
                                                    bluetoothPrint2Util.sendLabel_8_6_LD_SD(users.size(), printerBean, _infoModles, 6, 8, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*7*1(新1)")){
                                                    bluetoothPrintUtil.sendLabel_10_7_YD(users.size(), printerBean, _infoModles, 10, 7, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*7*1(新2)")){
                                                    bluetoothPrintUtil.sendLabel_10_7_X2(users.size(), printerBean, _infoModles, 10, 7, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*7*1(新2)(分店)")){
                                                    bluetoothPrintUtil.sendLabel_10_7_X2_FD(users.size(), printerBean, _infoModles, 10, 7, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"KMJX10*7*1")){
                                                    bluetoothPrint2Util.sendLabel_10_7_KMJX(users.size(), printerBean, _infoModles, 10, 7, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"8*6*1(新2)(动)")){
                                                    bluetoothPrintUtil.sendLabel_8_6_FM(users.size(), printerBean, _infoModles, 8, 6, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"8*6*1(新3)")){
                                                    bluetoothPrintUtil.sendLabel_8_6_FM1(users.size(), printerBean, _infoModles, 8, 6, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"8*6*1(新4)")){
                                                    bluetoothPrintUtil.sendLabel_8_6_MW(users.size(), printerBean, _infoModles, 8, 6, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"RB8*6*1(新5)(动)")){
                                                    bluetoothPrintUtil.sendLabel_8_6_RB(users.size(), printerBean, _infoModles, 8, 6, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"GNW9*6*1")){
                                                    bluetoothPrint2Util.sendLabel_9_6_GNW(users.size(), printerBean, _infoModles, 9, 6, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"ZY10*8*1")){
                                                    bluetoothPrintUtil.sendLabel_10_8_ZY(users.size(), printerBean, _infoModles, 10, 8, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"HX10*8*1")){
                                                    bluetoothPrintUtil.sendLabel_10_8_HX(users.size(), printerBean, _infoModles, 10, 8, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"BJSH10*10*1(新)")){
                                                    bluetoothPrintUtil.sendLabel_10_10_1_BJSH_X(users.size(), printerBean, _infoModles, 10, 10, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"ZZQT10*10*1")){
                                                    bluetoothPrint2Util.sendLabel_10_10_1_ZZQT(users.size(), printerBean, _infoModles, 10, 10, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"ZZQT10*10*1(简)")){
                                                    bluetoothPrint2Util.sendLabel_10_10_1_ZZQT_J(users.size(), printerBean, _infoModles, 10, 10, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"XQD8*6*1")){
                                                    bluetoothPrint2Util.sendLabel_8_6_XQD(users.size(), printerBean, _infoModles, 8, 6, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"ZWZP8*12*1")){
                                                    bluetoothPrint2Util.sendLabel_8_12_ZWZP(users.size(), printerBean, _infoModles, 8, 12, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"CDJF8*10*1")){
                                                    bluetoothPrint2Util.sendLabel_8_10_CDJF(users.size(), printerBean, _infoModles, 8, 10, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*5*1(简)(动)")){
                                                    bluetoothPrintUtil.sendLabel_10_5_J(users.size(), printerBean, _infoModles, 10, 5, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*5*1(新1)(动)")){
                                                    bluetoothPrintUtil.sendLabel_10_5_1(users.size(), printerBean, _infoModles, 10, 5, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"WH10*10*1")){
                                                    bluetoothPrintUtil.sendLabel_10_10_1(users.size(), printerBean, _infoModles, 10, 10, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"DC10*10*1")){
                                                    bluetoothPrintUtil.sendLabel_10_10_1_DC(users.size(), printerBean, _infoModles, 10, 10, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"MG10*10*1")){
                                                    bluetoothPrintUtil.sendLabel_10_10_1_MG(users.size(), printerBean, _infoModles, 10, 10, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"YP10*10*1")){
                                                    bluetoothPrintUtil.sendLabel_10_10_1_YP(users.size(), printerBean, _infoModles, 10, 10, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"BJSH10*10*1")){
                                                    bluetoothPrintUtil.sendLabel_10_10_1_BJSH(users.size(), printerBean, _infoModles, 10, 10, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"BJSH10*10*1(大通)")){
                                                    bluetoothPrintUtil.sendLabel_10_10_1_BJSH_DT(users.size(), printerBean, _infoModles, 10, 10, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"WK10*6*1")){
                                                    bluetoothPrint2Util.sendLabel_10_6_WK(users.size(), printerBean, _infoModles, 10, 6, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }else{
                                                    // An unknown or empty key falls back to plain
                                                    // sendLabel with 8 and 6. This matches the 8*6*1(动)
                                                    // name the dialog shows for unmatched keys.
                                                    bluetoothPrintUtil.sendLabel(users.size(), printerBean, _infoModles, 8, 6, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }
                                            }else{
                                                // A saved server template takes over here. It is
                                                // decoded first because parseXmByPull reads
                                                // packuceData for type 0.
                                                packuceData = new Gson().fromJson(sp.getString("PRINTPACKDATA"+((BaseActivity) context).mUser.userid), new TypeToken<Packuce>(){}.getType());

                                                List labelList = parseXmByPull();
                                                if(labelList != null){
                                                    new WifiPrintStyleUtil(context).printPack(printerBean, packuceData,ck_isFirst!=null ? ck_isFirst.isChecked() : false, labelList, _infoModles);
                                                }
                                            }
                                            // After a type 0 Wi-Fi job, through either template
                                            // route, the app records isPrintIn and closes the two
                                            // packing screens, then returns before the toast
                                            // below.
                                            AppContext.getInstance().put("isPrintIn", "true");
                                            FinishSelectActivity.getInstance().finishActivity(DaBaoProceedUpdateActivity.activity);
                                            FinishSelectActivity.getInstance().finishActivity(DaBaoPrintActivity.activity);
                                            return;
                                        }
                                    }
                                }
                                // No selected Wi-Fi printer. Type 0 reports it and leaves the
                                // dialog open.
                                ToastUtil.showToast("还没有添加过任何的打印机或者还未选择任何的打印机哦!");
                                return;
                            case 4:
                                if(list!=null&&list.size()>0){
                                    for (int i = 0; i < list.size(); i++) {
                                        if(list.get(i).isSelect){
                                            if(printerBean == null){
                                                printerBean = new PrinterBean();
                                            }
                                            printerBean.ip = list.get(i).ip;
                                            printerBean.port = list.get(i).port;

                                            // Logistics labels use their own key. A key matching
                                            // none of the three sizes sends nothing, yet the
                                            // branch still returns as if done.
                                            if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLELOGISTICS"+((BaseActivity) context).mUser.userid),"10*8*1")){
                                                bluetoothPrintUtil.sendLabelLogisitcs_10_8(printerBean, logisticsPrintModle, 10, 8, 0, ck_isFirst.isChecked());
                                            }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLELOGISTICS"+((BaseActivity) context).mUser.userid),"7*4*1")){
                                                bluetoothPrintUtil.sendLabelLogisitcs_7_4(printerBean, logisticsPrintModle, 7, 4, 0, ck_isFirst.isChecked());
                                            }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLELOGISTICS"+((BaseActivity) context).mUser.userid),"8*5*1(动)")){
                                                bluetoothPrintUtil.sendLabelLogisitcs_8_5(printerBean, logisticsPrintModle, 8, 5, 0, ck_isFirst.isChecked());
                                            }

                                            return;
                                        }
                                    }

                                }
                                ToastUtil.showToast("还没有添加过任何的打印机或者还未选择任何的打印机哦!");
                                return;
                        }
                    }else {
                        // Bluetooth route. blueIsOpen returns false while Bluetooth is off and may
                        // start the enable prompt, so the user taps confirm again once it is on.
                        switch (billsType){
                            case 1:
                                // Armed before the Bluetooth check. If that check fails, the flag
                                // stays set until a later sendMessage consumes it.
                                isDocno = true;
                                if(!blueIsOpen()) return;

                                if(printStyleModle == null){
                                    ToastUtil.showToast("还未选择任何模板哦！");
                                    return;
                                }

                                // Only checks that a manager exists in the slot named by
                                // PrintDeviceUpdateActivity.id, not whether it is connected.
                                // Without one, the dialog is refreshed after the toast.
                                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id] != null) {
                                    ((BaseActivity) context).showLoadDialog();
                                    sendMessage();
                                }else{
                                    ToastUtil.showToast("还未添加蓝牙打印机设备！");
                                    showBarcodeAllDialog();
                                }

                                break;
                            case 0:
                                isDocno = true;
                                if(!blueIsOpen()) return;
                                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id] != null) {
                                    ((BaseActivity) context).showLoadDialog();
                                    sendMessage();
                                }else{
                                    ToastUtil.showToast("还未添加蓝牙打印机设备！");
                                    showBarcodeAllDialog();
                                }

                                break;
                            case 3:
                                isDocno = true;
                                if(!blueIsOpen()) return;

                                // Type 3 prefers slot 1 and falls back to slot 0, and unlike the
                                // other types it requires a live connection. It shows no loading
                                // dialog before sendMessage.
                                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[1] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[1].getConnState()) {

                                    sendMessage();
                                } else {
                                    if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].getConnState()) {

                                        sendMessage();
                                    } else {
                                        ToastUtil.showToast("还未添加蓝牙打印机设备！");
                                        showBarcodeAllDialog();
                                    }
                                }
                                break;
                            case 2:
                                isDocno = true;
                                if(!blueIsOpen()) return;
                                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id] != null) {
                                    ((BaseActivity) context).showLoadDialog();
                                    sendMessage();
                                }else{
                                    ToastUtil.showToast("还未添加蓝牙打印机设备！");
                                    showBarcodeAllDialog();
                                }

                                break;
                            case 4:
                                // Here the Bluetooth check runs before arming. sendMessage does
                                // not read isDocno for type 4 in any case.
                                if(!blueIsOpen()) return;
                                isDocno = true;
                                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id] != null) {
                                    ((BaseActivity) context).showLoadDialog();
                                    sendMessage();
                                }else{
                                    ToastUtil.showToast("还未添加蓝牙打印机设备！");
                                    showBarcodeAllDialog();
                                }

                                break;
                        }
                    }
                }
            }
        });
        // Only hides the dialog. The view, fields and listeners stay for the next show.
        tv_calcle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });

        // Marks packing as printed and closes the packing screens without sending any job, the
        // same finishing step a successful type 0 or 3 print performs.
        tv_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.getInstance().put("isPrintIn", "true");
                FinishSelectActivity.getInstance().finishActivity(DaBaoProceedUpdateActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(DaBaoPrintActivity.activity);
            }
        });

        // The printer picker's result goes to the host activity under request code 100, and
        // onResume then refreshes the labels.
        tv_printSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrintDeviceUpdateActivity.class);
                ((BaseActivity) context).startActivityForResult(intent, 100);
            }
        });

        // Passes billsType, the bill tag for type 2, and a module flag mapped from tag: 1 to 1, 2
        // to 4, 3 to 9, 5 to 10, 6 to 11, anything else to empty. The same mapping names the
        // PRINTSTYLEMODLE slot read in showBarcodeAllDialog, isClientWifiOrBills and showPop, so
        // all four must change together.
        tv_GuiGeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrintStyleActivity.class);
                intent.putExtra("billsType",billsType);
                if(billsType == 2){
                    intent.putExtra("printTag",billsPrintBean.tag);
                }
                String flag = "";
                switch (tag){
                    case 1:
                        flag = "1";
                        break;
                    case 2:
                        flag = "4";
                        break;
                    case 3:
                        flag = "9";
                        break;
                    case 5:
                        flag = "10";
                        break;
                    case 6:
                        flag = "11";
                        break;
                }
                intent.putExtra("module_flag",flag);
                ((Activity) context).startActivityForResult(intent, 111);
            }
        });

        // Opens the PC host picker under request code 888. setPCMac stores a chosen host.
        tv_pcSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PCSelectActivity.class);
                ((Activity) context).startActivityForResult(intent, 888);
            }
        });

        // The three PC template pickers differ only by tag 1, 2 or 3 and request codes 889, 890
        // and 891, one per template row.
        tv_GuiGeSelect_pc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PackageRemoteStyleActivity.class);
                intent.putExtra("tag",1);
                ((Activity) context).startActivityForResult(intent, 889);
            }
        });
        tv_GuiGeSelect_pc_docno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PackageRemoteStyleActivity.class);
                intent.putExtra("tag",2);
                ((Activity) context).startActivityForResult(intent, 890);
            }
        });
        tv_GuiGeSelect_pc_prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PackageRemoteStyleActivity.class);
                intent.putExtra("tag",3);
                ((Activity) context).startActivityForResult(intent, 891);
            }
        });
    }

    /**
     * Shows and saves the chosen host. Both steps sit behind the view check, so if the dialog was
     * never built nothing is saved. The label shows the remark when one is present, otherwise the
     * host value.
     */
    public void setPCMac(String mac,String mac_xid,String remark){
        if(tv_pcPrintName != null){
            tv_pcPrintName.setText(StringUtil.isEmpty(remark) ? mac : remark);
            if(sp != null){
                sp.putString("PRINTPCMAC", mac);
                sp.putString("PRINTPCMACXID", mac_xid);
                sp.putString("PRINTPCMACREMARK", remark);
            }
        }
    }

    /**
     * Saves the package template id and name. The id is what type 0 PC jobs send. As with
     * setPCMac, nothing is saved before the dialog exists.
     */
    public void setPCStyle(String rdlcid,String rdlcName){
        if(tv_printGuiGe_pc != null){
            tv_printGuiGe_pc.setText(rdlcName);
            if(sp != null){
                sp.putString("PRINTPCSTYLEID", rdlcid);
                sp.putString("PRINTPCSTYLENAME", rdlcName);
            }
        }
    }

    /**
     * Saves the document template that type 3 PC jobs send, under the DOCNO keys the dialog reads
     * back.
     */
    public void setPCStyleDocno(String rdlcid,String rdlcName){
        if(tv_printGuiGe_pc_docno != null){
            tv_printGuiGe_pc_docno.setText(rdlcName);
            if(sp != null){
                sp.putString("PRINTPCSTYLEDOCNOID", rdlcid);
                sp.putString("PRINTPCSTYLEDOCNONAME", rdlcName);
            }
        }
    }


    /**
     * Saves the part template that type 1 PC jobs send as their style id.
     */
    public void setPCStyleProd(String rdlcid,String rdlcName){
        if(tv_printGuiGe_pc_prod != null){
            tv_printGuiGe_pc_prod.setText(rdlcName);
            if(sp != null){
                sp.putString("PRINTPCSTYLEPRODID", rdlcid);
                sp.putString("PRINTPCSTYLEPRODNAME", rdlcName);
            }
        }
    }

    /**
     * 显示条码打印的信息
     */
    void showBarcodeAllDialog() {

        // Preferences are created before the first build because lisnerItemStart reads them
        // immediately.
        if (sp == null) {
            sp = new SharedPreferencesHelper(context);
        }
        // The view is inflated and wired only on the first call or after a destroy call. Later
        // calls reuse it and only refresh the texts and visibility below.
        if (dialogHandle == null) {
            dialogHandle = new Dialog(context, R.style.Theme_Transparent);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_u_print, null);
            dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogHandle.setContentView(view);
            lisnerItemStart(view, dialogHandle);
        }
        // Type 0 prints one label per checked row, so both numbers in the summary are the checked
        // count. For example, three checked rows show "3项 共印3张".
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
                // Re-applies the saved mode, so a return through onResume shows the current choice
                // even though the listeners were attached earlier.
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
            // Package and document template rows for type 0, mirroring lisnerItemStart so that a
            // dialog first built for another type still shows the right rows.
            if (lr_printGuiGe_pc != null) {
                lr_printGuiGe_pc.setVisibility(View.VISIBLE);
                lr_printGuiGe_pc_docno.setVisibility(View.VISIBLE);
                lr_printGuiGe_pc_prod.setVisibility(View.GONE);
            }
        } else if (billsType == 1) {
            // Type 1 counts parts and sums copies. For example, two parts with printNumber 3 and 4
            // show "2项 共印7张". Every part counts here, selected or not.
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
            // Type 2 hides every PC row, because bills have no PC route.
            if (lr_printType != null) {
                lr_printType.setVisibility(View.GONE);
                lr_pc.setVisibility(View.GONE);
            }
            if (lr_printGuiGe_pc != null) {
                lr_printGuiGe_pc.setVisibility(View.GONE);
                lr_printGuiGe_pc_docno.setVisibility(View.GONE);
                lr_printGuiGe_pc_prod.setVisibility(View.GONE);
            }
            // For bill tag 5 the copy count is reset from fqty on each show, and 0 is raised to 1.
            // For example, fqty "12" gives 12 copies. Other tags keep whatever printNums already
            // holds.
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
            // Type 3 shows a fixed caption instead of counts and hides the PC rows in this
            // refresh.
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
        // The printer label records the route. sendMessage strips the Bluetooth prefix to see
        // whether a name is set, so the prefix text here and there must match.
        if (!StringUtil.isSame(sp.getString("ISWIFIORBILLS"), "WIFI")) {
            tv_printName.setText("蓝牙:" + StringUtil.parseEmpty(PrintDeviceUpdateActivity.buleName));
        } else {
            List<WifiPrintModle> mList = null;
            if (!"".equals(sp.getString("WIFILIST"))) {
                Gson gson222 = new Gson();
                mList = gson222.fromJson(sp.getString("WIFILIST"), new TypeToken<List<WifiPrintModle>>() {
                }.getType());
            }
            // The loop does not stop at a match, so with several entries marked selected the label
            // shows the last one, while the print paths use the first.
            for (int i = 0; mList != null && i < mList.size(); i++) {
                if (mList.get(i).isSelect) {
                    tv_printName.setText("wifi:" + mList.get(i).name);
                }
            }
        }
        // Type 1 loads its template from the slot that tag names. An unknown tag gives an empty
        // slot name. A missing or empty value decodes to null, and null blocks type 1 printing
        // with a toast.
        if (billsType == 1) {
            Gson gson2 = new Gson();
            String type = "";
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
            printStyleModle = gson2.fromJson(sp.getString("PRINTSTYLEMODLE" + type + ((BaseActivity) context).mUser.userid),
                    new TypeToken<PrintStyleModle>() {
                    }.getType());
            // An empty name is shown when no template is saved for that slot.
            tv_printGuiGe.setText(printStyleModle == null ? "" : printStyleModle.name);

        } else {
            if (billsType == 0) {
                // A saved server template wins over the built-in keys, and its reportname is
                // shown.
                if (!StringUtil.isEmpty(sp.getString("PRINTPACKDATA" + ((BaseActivity) context).mUser.userid))) {
                    Gson gson22 = new Gson();
                    packuceData = (Packuce) gson22.fromJson(sp.getString("PRINTPACKDATA" + ((BaseActivity) context).mUser.userid),
                            new TypeToken<Packuce>() {
                            }.getType());
                    tv_printGuiGe.setText(packuceData.reportname);
                } else {
                    // Built-in key names are shown exactly as stored. This list and the print
                    // dispatch are separate, so a key shown here but absent from the dispatch,
                    // such as JMS7*5*1, prints through the default sendLabel.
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
                        // An unknown or unset key shows the default name, which matches the
                        // default sender.
                        tv_printGuiGe.setText("8*6*1(动)");
                    }
                }
            } else if (billsType == 2) {
                // Type 2 shows a default size label. For bill tag 4, certain tenant ids replace it
                // with the size tied to that tenant.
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
                // Type 3 always shows the same default size label.
                tv_printGuiGe.setText("8");
            }

        }
        // show() runs only when the dialog is hidden, so a call while it is visible, as from
        // onResume, only refreshes it.
        if (dialogHandle != null && !dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
            dialogHandle.show();
            if (ck_isFirst != null) {
                ck_isFirst.setChecked(false);//恒关
            }

            // Types 2 and 4 show lr_all and hide the summary line. Every other type does the opposite.
            if (billsType == 2 || billsType == 4) {
                lr_all.setVisibility(View.VISIBLE);
                tv_message.setVisibility(View.GONE);

            } else {
                lr_all.setVisibility(View.GONE);
                tv_message.setVisibility(View.VISIBLE);

            }

        }

    }//物流单信息

    /**
     * 发送打印信息
     */
    public void sendMessage() {

        //未选择打印机时不允许打印，直接退出
        if (tv_printName != null) {
            // Bluetooth labels read "蓝牙:" plus the device name, so an unset name leaves nothing
            // after the strip and the job stops. A Wi-Fi label keeps its own prefix and passes. If
            // the dialog was never built, the check is skipped.
            if (StringUtil.isEmpty(tv_printName.getText().toString().replaceAll("蓝牙:", ""))) {
                ToastUtil.showToast("还未添加任何打印机！");
                ((BaseActivity) context).dismissLoadDialog();
                return;
            }
        }
        // Callers have already found a manager in the slot, so types 0, 1 and 2 read slot
        // PrintDeviceUpdateActivity.id without another null check.
        switch (billsType) {
            case 0://打印标签
                // Sums qty over the checked rows, starting from "0", before any row is sent, so
                // each label can carry the total.
                String qty_all="0";
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).isCheck)
                        qty_all = MyDoubleUtils.add(qty_all , infoModles.get(i).qty);
                }
                //注：TSC打印机为标签模式 ESC为票据模式

                    if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id].getCurrentPrinterCommand() == PrinterCommand.TSC) {//只能TSC模式才能打标签
                        if(isDocno)//初始化数据源并发送至打印，其他情况打印无效
                        {
                            // Cleared before the loop, so a later call that has not re-armed the
                            // flag sends nothing.
                            isDocno = false;
                            // One send per checked row. This overload takes a single row, with 0
                            // and null where the Wi-Fi overload takes printerBean and a list, and
                            // the option flag is always false here.
                            for (int i = 0; i < users.size(); i++) {
                                if (users.get(i).isCheck) {
                                    infoModles.get(i).qtyAll = qty_all;
                                    // The key is read again for each checked row. Keys are tested
                                    // in order, and the first match wins.
                                    if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"GZTY7*5*1")) {
                                        bluetoothPrint2Util.sendLabel_GZTY7_5_1(users.size(), 0, null, infoModles.get(i), 7, 5, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"TYT8*5*1(动)"))
                                    {bluetoothPrint2Util.sendLabel_8_5_TYT(users.size(), 0, null, infoModles.get(i), 8, 5, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"8*5*1(动)"))
                                    {bluetoothPrintUtil.sendLabel_8_5(users.size(), 0, null, infoModles.get(i), 8, 5, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"8*5*1(精简版)(动)"))
                                    {bluetoothPrintUtil.sendLabel_8_5_NC(users.size(), 0, null, infoModles.get(i), 8, 5, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(完整)"))
                                    {bluetoothPrintUtil.sendLabel_10_8_RW1(users.size(), 0, null, infoModles.get(i), 10, 8, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(简化)"))
                                    {bluetoothPrintUtil.sendLabel_10_8_RW2(users.size(), 0, null, infoModles.get(i), 10, 8, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"8*6*1(新1)"))
                                    {bluetoothPrintUtil.sendLabel_8_6_SLS(users.size(), 0, null, infoModles.get(i), 8, 6, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新1)"))
                                    {bluetoothPrintUtil.sendLabel_10_8_HJ(users.size(), 0, null, infoModles.get(i), 10, 8, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新2)"))
                                    {bluetoothPrintUtil.sendLabel_10_8_RZ(users.size(), 0, null, infoModles.get(i), 10, 8, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"15*10*1(新1_竖打)"))
                                    {bluetoothPrintUtil.sendLabel_15_10_HJ(users.size(), 0, null, infoModles.get(i), 15, 10, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"9*5*1(动)"))
                                    {bluetoothPrintUtil.sendLabel_9_5(users.size(), 0, null, infoModles.get(i), 9, 5, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"XHW-9*6*1"))
                                    {bluetoothPrintUtil.sendLabel_9_6(users.size(), 0, null, infoModles.get(i), 9, 6, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"XHW-9*6*1(简1)(动)"))
                                    {bluetoothPrintUtil.sendLabel_9_6_J1(users.size(), 0, null, infoModles.get(i), 9, 6, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"XHW-9*6*1(简2)(动)"))
                                    {bluetoothPrintUtil.sendLabel_9_6_J2(users.size(), 0, null, infoModles.get(i), 9, 6, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"7*5*1"))
                                    {bluetoothPrintUtil.sendLabel_7_5_MZ(users.size(), 0, null, infoModles.get(i), 7, 5, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"7*5*1(新1动)"))
                                    {bluetoothPrintUtil.sendLabel_7_5_1(users.size(), 0, null, infoModles.get(i), 7, 5, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"HT7*5*1"))
                                    {bluetoothPrintUtil.sendLabel_7_5_HT(users.size(), 0, null, infoModles.get(i), 7, 5, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"7.5*5*1(动)"))
                                    {bluetoothPrintUtil.sendLabel_75_5_1(users.size(), 0, null, infoModles.get(i), 7, 5, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"RT7.4*9.9*1"))
                                    {bluetoothPrint2Util.sendLabel_74_99_RT(users.size(), 0, null, infoModles.get(i), 7, 9, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"LS7*9*1"))
                                    {bluetoothPrintUtil.sendLabel_7_9_1(users.size(), 0, null, infoModles.get(i), 7, 9, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"6*4*1"))
                                    {bluetoothPrintUtil.sendLabel_6_4(users.size(), 0, null, infoModles.get(i), 6, 4, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"8*5*1(新1)(动)"))
                                    {bluetoothPrintUtil.sendLabel_8_5_GX(users.size(), 0, null, infoModles.get(i), 8, 5, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新3)"))
                                    {bluetoothPrintUtil.sendLabel_10_8_YC(users.size(), 0, null, infoModles.get(i), 10, 8, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新4)"))
                                    {bluetoothPrintUtil.sendLabel_10_8_TZ(users.size(), 0, null, infoModles.get(i), 10, 8, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"HL10*7*1"))
                                    {bluetoothPrintUtil.sendLabel_10_7_HL(users.size(), 0, null, infoModles.get(i), 10, 7, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新5)"))
                                    {bluetoothPrintUtil.sendLabel_10_8_YH(users.size(), 0, null, infoModles.get(i), 10, 8, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新6)(动)"))
                                    {bluetoothPrintUtil.sendLabel_10_8_YD(users.size(), 0, null, infoModles.get(i), 10, 8, 0, false);
                                    }

                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新7)"))
                                    {bluetoothPrintUtil.sendLabel_10_8_FM(users.size(), 0, null, infoModles.get(i), 10, 8, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新8)(动)"))
                                    {bluetoothPrintUtil.sendLabel_10_8_SF(users.size(), 0, null, infoModles.get(i), 10, 8, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新9)(动)"))
                                    {bluetoothPrintUtil.sendLabel_10_8_SF_9(users.size(), 0, null, infoModles.get(i), 10, 8, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新10)"))
                                    {bluetoothPrintUtil.sendLabel_10_8_XA(users.size(), 0, null, infoModles.get(i), 10, 8, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新11)(动)"))
                                    {bluetoothPrintUtil.sendLabel_10_8_11(users.size(), 0, null, infoModles.get(i), 10, 8, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*8*1(新12)"))
                                    {bluetoothPrintUtil.sendLabel_10_8_12(users.size(), 0, null, infoModles.get(i), 10, 8, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"YPT10*8*1"))
                                    {bluetoothPrintUtil.sendLabel_10_8_YPT(users.size(), 0, null, infoModles.get(i), 10, 8, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"WK10*6*1")){
                                        bluetoothPrint2Util.sendLabel_10_6_WK(users.size(), 0, null, infoModles.get(i), 10, 6, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"WK10*8*1")){
                                        bluetoothPrint2Util.sendLabel_10_8_WK(users.size(), 0, null, infoModles.get(i), 10, 8, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"HZDN10*13*1")){
                                        bluetoothPrint2Util.sendLabel_10_13_HZDN(users.size(), 0, null, infoModles.get(i), 10, 13, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"HL10*7*1(精简)(动)"))
                                    {bluetoothPrintUtil.sendLabel_10_7_HLJJ(users.size(), 0, null, infoModles.get(i), 10, 7, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*7*1(新1)"))
                                    {bluetoothPrintUtil.sendLabel_10_7_YD(users.size(), 0, null, infoModles.get(i), 10, 7, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*7*1(新2)"))
                                    {bluetoothPrintUtil.sendLabel_10_7_X2(users.size(), 0, null, infoModles.get(i), 10, 7, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*7*1(新2)(分店)"))
                                    {bluetoothPrintUtil.sendLabel_10_7_X2_FD(users.size(), 0, null, infoModles.get(i), 10, 7, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"KMJX10*7*1"))
                                    {bluetoothPrint2Util.sendLabel_10_7_KMJX(users.size(), 0, null, infoModles.get(i), 10, 7, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"8*6*1(新2)(动)"))
                                    {bluetoothPrintUtil.sendLabel_8_6_FM(users.size(), 0, null, infoModles.get(i), 8, 6, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"8*6*1(新3)"))
                                    {bluetoothPrintUtil.sendLabel_8_6_FM1(users.size(), 0, null, infoModles.get(i), 8, 6, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"8*6*1(新4)"))
                                    {bluetoothPrintUtil.sendLabel_8_6_MW(users.size(), 0, null, infoModles.get(i), 8, 6, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"RB8*6*1(新5)(动)"))
                                    {bluetoothPrintUtil.sendLabel_8_6_RB(users.size(), 0, null, infoModles.get(i), 8, 6, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"GNW9*6*1"))
                                    {bluetoothPrint2Util.sendLabel_9_6_GNW(users.size(), 0, null, infoModles.get(i), 9, 6, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"ZY10*8*1"))
                                    {bluetoothPrintUtil.sendLabel_10_8_ZY(users.size(), 0, null, infoModles.get(i), 10, 8, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"HX10*8*1"))
                                    {bluetoothPrintUtil.sendLabel_10_8_HX(users.size(), 0, null, infoModles.get(i), 10, 8, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"BJSH10*10*1(新)"))
                                    {bluetoothPrintUtil.sendLabel_10_10_1_BJSH_X(users.size(), 0, null, infoModles.get(i), 10, 10, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"ZZQT10*10*1"))
                                    {bluetoothPrint2Util.sendLabel_10_10_1_ZZQT(users.size(), 0, null, infoModles.get(i), 10, 10, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"ZZQT10*10*1(简)"))
                                    {bluetoothPrint2Util.sendLabel_10_10_1_ZZQT_J(users.size(), 0, null, infoModles.get(i), 10, 10, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"LD8*6*1(新8)(动)(竖打)"))//竖打
                                    {bluetoothPrint2Util.sendLabel_8_6_LD_SD(users.size(), 0, null, infoModles.get(i), 6, 8, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"XQD8*6*1"))
                                    {bluetoothPrint2Util.sendLabel_8_6_XQD(users.size(), 0, null, infoModles.get(i), 8, 6, 0, false);
                                    }

                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"ZWZP8*12*1"))
                                    {bluetoothPrint2Util.sendLabel_8_12_ZWZP(users.size(), 0, null, infoModles.get(i), 8, 12, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"CDJF8*10*1"))
                                    {bluetoothPrint2Util.sendLabel_8_10_CDJF(users.size(), 0, null, infoModles.get(i), 8, 10, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*5*1(简)(动)"))
                                    {bluetoothPrintUtil.sendLabel_10_5_J(users.size(), 0, null, infoModles.get(i), 10, 5, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"10*5*1(新1)(动)"))
                                    {bluetoothPrintUtil.sendLabel_10_5_1(users.size(), 0, null, infoModles.get(i), 10, 5, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"WH10*10*1"))
                                    {bluetoothPrintUtil.sendLabel_10_10_1(users.size(), 0, null, infoModles.get(i), 10, 10, 0, false);
                                    }
                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"DC10*10*1"))
                                    {bluetoothPrintUtil.sendLabel_10_10_1_DC(users.size(), 0, null, infoModles.get(i), 10, 10, 0, false);
                                    }

                                    else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"MG10*10*1"))
                                    {bluetoothPrintUtil.sendLabel_10_10_1_MG(users.size(), 0, null, infoModles.get(i), 10, 10, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"YP10*10*1"))
                                    {bluetoothPrintUtil.sendLabel_10_10_1_YP(users.size(), 0, null, infoModles.get(i), 10, 10, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"BJSH10*10*1"))
                                    {bluetoothPrintUtil.sendLabel_10_10_1_BJSH(users.size(), 0, null, infoModles.get(i), 10, 10, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"BJSH10*10*1(大通)"))
                                    {bluetoothPrintUtil.sendLabel_10_10_1_BJSH_DT(users.size(), 0, null, infoModles.get(i), 10, 10, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"YP10*10*1"))
                                    {bluetoothPrintUtil.sendLabel_10_10_1_YP(users.size(), 0, null, infoModles.get(i), 10, 10, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"MG10*10*1"))
                                    {bluetoothPrintUtil.sendLabel_10_10_1_MG(users.size(), 0, null, infoModles.get(i), 10, 10, 0, false);
                                    }else if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"DC10*10*1"))
                                    {bluetoothPrintUtil.sendLabel_10_10_1_DC(users.size(), 0, null, infoModles.get(i), 10, 10, 0, false);
                                    }
                                    else {//默认8*6标签
                                        // An unmatched key falls back to the 8 and 6 default, as
                                        // in the Wi-Fi path.
                                        bluetoothPrintUtil.sendLabel(users.size(), 0, null, infoModles.get(i), 8, 6, 0, false);
                                    }

                                    //标记已打印并关闭打包页面
                                    AppContext.getInstance().put("isPrintIn", "true");
                                    // These finish calls run after each checked row, not once
                                    // after the loop.
                                    FinishSelectActivity.getInstance().finishActivity(DaBaoProceedUpdateActivity.activity);
                                    FinishSelectActivity.getInstance().finishActivity(DaBaoPrintActivity.activity);
                                }
                            }


                        }
                    } else {
                        // A printer in another command mode gets no job, only this toast. The
                        // loading dialog is still ended below.
                        ToastUtil.showToast("打印机不是标签模式，请切到标签模式才能打印");
                    }


                ((BaseActivity) context).dismissLoadDialog();


                break;
            // Type 1 needs TSC mode and a parsed template. A null parse result sends nothing but
            // still ends the loading dialog.
            case 1://打印商品标签
                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id].getCurrentPrinterCommand() == PrinterCommand.TSC)//只能TSC模式才能打标签
                {
                    if (isDocno)//初始化数据源并发送至打印，其他情况打印无效
                    {
                        isDocno = false;
                        //解析XML 数据
                        List listObj=parseXmByPull();
                        if(listObj!=null) {
                            // Sent with 0 and null in the printer slots and the option flag off,
                            // together with the whole parts list.
                            new WifiPrintStyleUtil(context).printCode(0, null, selectedData, false, listObj);
                        }
                    }

                } else {
                    ToastUtil.showToast("打印机不是标签模式，请切到标签模式才能打印");
                }


                ((BaseActivity) context).dismissLoadDialog();

                break;
            // Type 2 works in either mode. TSC uses the label layouts and ESC the receipt layouts,
            // each with a separate variant for bill tag 3.
            case 2://打印商品单据
                if (isDocno)//初始化数据源并发送至打印，其他情况打印无效
                {
                    isDocno = false;
                    //ESC打印机是票据打印机，TSC是标签打印机


                    if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id].getCurrentPrinterCommand() == PrinterCommand.TSC) {
                        if (billsPrintBean.tag == 3) {//打印存储过程数据映射 -- tag==3
                            bluetoothPrintUtil.printStorageBills(0, null, billsPrintBean, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                        } else {
                            bluetoothPrintUtil.printBills(0, null, billsPrintBean, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                        }
                    } else if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id].getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        if (billsPrintBean.tag == 3) {//打印存储过程数据映射
                            bluetoothPrintUtil.printStorageBillsESC(0, null, billsPrintBean, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                        } else {
                            bluetoothPrintUtil.printBillsESC(0, null, billsPrintBean, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                        }
                    } else {
                        ToastUtil.showToast("打印机不是标签或者票据模式，请切到标签模式才能打印");
                    }

                }

                ((BaseActivity) context).dismissLoadDialog();

                break;

            case 3://打印包装信息
                if (isDocno)//初始化数据源并发送至打印，其他情况打印无效
                {
                    isDocno = false;

                    // Its job goes through printTSCBillsPackInfo instead of the shared
                    // printBillsPackInfo used by every other tenant.
                    if (StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "42309"))//该租户只用0号打印机的TSC模式
                    {

                        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].getConnState() && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].getCurrentPrinterCommand() == PrinterCommand.TSC)
                        {
                            bluetoothPrintUtil.printTSCBillsPackInfo(0, null, packageInfoDatas, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                        } else {
                            ToastUtil.showToast("打印机不是标签模式，请切到标签模式才能打印");
                        }
                    } else {
                        //先取1号打印机，再取0号打印机
                        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[1] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[1].getConnState() && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[1].getCurrentPrinterCommand() == PrinterCommand.TSC)
                        {
                            // The order tested is slot 1 TSC, slot 1 ESC, slot 0 TSC, slot 0 ESC.
                            // For example, with slot 1 connected in ESC and slot 0 in TSC, the ESC
                            // layout is picked because slot 1 is tested first.
                            bluetoothPrintUtil.printBillsPackInfo(0, null, packageInfoDatas, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                        } else if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[1] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[1].getConnState() && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[1].getCurrentPrinterCommand() == PrinterCommand.ESC) {
                            bluetoothPrintUtil.printBillsESCPackInfo(0, null, packageInfoDatas, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                        } else if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].getConnState() && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].getCurrentPrinterCommand() == PrinterCommand.TSC) {
                            bluetoothPrintUtil.printBillsPackInfo(0, null, packageInfoDatas, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                        } else if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].getConnState() && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].getCurrentPrinterCommand() == PrinterCommand.ESC) {
                            bluetoothPrintUtil.printBillsESCPackInfo(0, null, packageInfoDatas, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                        } else {
                            ToastUtil.showToast("打印机不是标签或者票据模式，请切到标签模式才能打印");
                        }
                    }

                }

                ((BaseActivity) context).dismissLoadDialog();

                break;


            case 4://物流单打印
                // Type 4 checks neither isDocno nor the printer mode. The saved logistics key
                // alone picks the layout, and a key matching none of the three sends nothing.
                // ck_isFirst is read without a null check, so the dialog must be built first,
                // which setPrintLogistics does.
                if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLELOGISTICS" + ((BaseActivity) context).mUser.userid), "10*8*1")) {
                    bluetoothPrintUtil.sendLabelLogisitcs_10_8(0, null, logisticsPrintModle, 10, 8, 0, ck_isFirst.isChecked());
                } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLELOGISTICS" + ((BaseActivity) context).mUser.userid), "7*4*1")) {
                    bluetoothPrintUtil.sendLabelLogisitcs_7_4(0, null, logisticsPrintModle, 7, 4, 0, ck_isFirst.isChecked());
                } else if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLELOGISTICS" + ((BaseActivity) context).mUser.userid), "8*5*1(动)")) {
                    bluetoothPrintUtil.sendLabelLogisitcs_8_5(0, null, logisticsPrintModle, 8, 5, 0, ck_isFirst.isChecked());
                }

                ((BaseActivity) context).dismissLoadDialog();

                break;

        }
    }


    /**
     * Stores the package rows and checkbox list for type 0 and requires at least one checked row
     * before printing. Even when it stops with a toast, the lists and billsType have already been
     * replaced.
     */
    public void setPrintXB(ArrayList<PrintInfoModle> infoModlesTemp, List<DaBaoPrintActivity.User> usersTemp, boolean isShowDialog) {
        this.infoModles = infoModlesTemp;
        this.users = usersTemp;
        billsType = 0;
        int select = 0;
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).isCheck) {
                select++;
            }
        }
        if (select == 0) {
            ToastUtil.showToast(context, "请先选择箱包！");
            return;
        }
        // true opens the dialog, and false prints at once with saved settings through
        // isClientWifiOrBills.
        if (isShowDialog)
            showBarcodeAllDialog();
        else
            isClientWifiOrBills();
    }

    /**
     * Stores detail rows for type 3 without any check, so an empty list still reaches the dialog
     * or the direct print.
     */
    public void setPrintXBInfo(List<PackageInfoDataModle> packageInfoDatas, boolean isShowDialog) {
        this.packageInfoDatas = packageInfoDatas;
        billsType = 3;
        if (isShowDialog)
            showBarcodeAllDialog();
        else
            isClientWifiOrBills();
    }

    /**
     * Requires at least one part marked selected and at least one part, selected or not, with a
     * positive printNumber. For example, part A selected with 0 copies and part B unselected with
     * 2 copies pass both checks.
     */
    public void setPrintProd(ArrayList<Produce> selectedData, boolean isShowDialog) {
        this.selectedData = selectedData;
        billsType = 1;
        int select = 0;
        for (int i = 0; i < selectedData.size(); i++) {
            if (selectedData.get(i).isSelected) {
                select++;
            }
        }
        if (select == 0) {
            ToastUtil.showToast(context, "请先选择配件！");
            return;
        }
        for (int i = 0; i < selectedData.size(); i++) {
            if (selectedData.get(i).printNumber > 0) {
                if (isShowDialog)
                    showBarcodeAllDialog();
                else
                    isClientWifiOrBills();
                return;
            }
        }
        // Reached when every printNumber is 0 or less. billsType and selectedData are already
        // replaced.
        ToastUtil.showToast(context, "配件的打印数量不能为0，请对相关打印配件侧滑更改数量在进行打印！");
    }

    /**
     * Type 2 always opens the dialog, because its copy count is edited there. The context is
     * replaced as well.
     */
    public void setPrintDocno(BillsPrintBean billsPrintBean, Context context) {
        this.context = context;
        this.billsPrintBean = billsPrintBean;
        billsType = 2;
        showBarcodeAllDialog();
    }

    /**
     * Callback for the settings popup. The printer entry reports index 1 through it.
     */
    public interface IPopSucess {
        public void select(int index);
    }

    /***
     * 弹出打印设置菜单
     *
     * @param view
     */
    public void showPop(View view, int billsType, final IPopSucess iPopSucess) {
        // Side effect: overwrites the shared billsType, which later dialog and print calls read.
        this.billsType = billsType;
        View contentView = LayoutInflater.from(context).inflate(R.layout.ppw_add_produce, null);
        // Half the screen width and wrap-content height. The last argument makes the window
        // focusable.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                CommonUtil.getScreenWidth(context.getApplicationContext()) / 2, WindowManager.LayoutParams.WRAP_CONTENT, true);
        TextView ShoutuTv = (TextView) contentView.findViewById(R.id.tv_chain_get);
        TextView ChainTv = (TextView) contentView.findViewById(R.id.tv_shougong_add);

        ShoutuTv.setText("打印机设置");
        ChainTv.setText("打印样式设置");

        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点其它地方消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);
        // The printer entry only reports to the caller and leaves the popup open. The style entry
        // opens the picker itself and dismisses the popup.
        ShoutuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iPopSucess != null)
                    iPopSucess.select(1);
            }
        });
        ChainTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrintStyleActivity.class);
                intent.putExtra("billsType", BillsAndWifiPrintConnUpdateUtils.this.billsType);
                String module_flag = "";
                // Same tag-to-flag mapping as the dialog's template button. It reads the tag left
                // by the last setAllModleToProdModel call.
                switch (tag) {
                    case 1:
                        module_flag = "1";
                        break;
                    case 2:
                        module_flag = "4";
                        break;
                    case 3:
                        module_flag = "9";
                        break;
                    case 5:
                        module_flag = "10";
                        break;
                    case 6:
                        module_flag = "11";
                        break;

                    default:
                        break;
                }
                intent.putExtra("module_flag", module_flag);
                ((Activity) context).startActivityForResult(intent, 111);
                popupWindow.dismiss();
            }
        });
        // These two entries are hidden, so their handlers cannot be reached while they stay
        // hidden.
        contentView.findViewById(R.id.tv_bluetooth_setting).setVisibility(View.GONE);
        contentView.findViewById(R.id.tv_bluetooth_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrintDeviceUpdateActivity.class);
                context.startActivity(intent);
                popupWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.tv_bluetooth_style).setVisibility(View.GONE);
        contentView.findViewById(R.id.tv_bluetooth_style).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrintStyleActivity.class);
                context.startActivity(intent);
                popupWindow.dismiss();
            }
        });
    }


    /**
     * 从外部设置单据数据，请求打印数据
     *
     * @param objects          单据实体
     * @param tag              标识 ，调用方式
     * @param mid              配件 id，多个以逗号分隔
     * @param docno            单据号
     * @param whid             仓库
     * @param tasksourcebillid 来源单据 id
     */
    public void setAllModleToProdModel(Context context, String wmsPrintDataSource,
                                       Object objects, int tag, String mid, String docno,
                                       String whid, String tasksourcebillid) {
        // Stores the context and tag, then requests barcode data for tags 1, 5 and 6. Other tags
        // only show a maintenance toast. The stored tag later drives the type 1 request types and
        // template slots.
        this.context = context;
        this.tag = tag;
        switch (tag) {

            case 1:
            case 5:
            case 6:
                printActionGetBarCodePrintDataSource(wmsPrintDataSource, mid, docno, tag, whid, tasksourcebillid);
                break;

            default:
                ToastUtil.showToast(context, "维护中，请暂时在电脑端打印！");
                break;
        }
    }

    /**
     * 解析打印样式的 XML
     *
     * @param <T>
     * @return
     */
    private <T> List<T> parseXmByPull() {
        // Type 0 parses packuceData's XML with PullParse, and every other type parses
        // printStyleModle's XML with PullParseProd. Each returns null when its source or XML is
        // missing, and callers treat null as nothing to print.
        ByteArrayInputStream is = null;
        if (billsType == 0) {
            if (packuceData == null || StringUtil.isEmpty(packuceData.xmlData)) {
                return null;
            }
            try {
                is = new ByteArrayInputStream(packuceData.xmlData.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is supported on every Java platform, so this catch is not expected to run.
                // If it did, is would stay null and be passed to the parser.
                e.printStackTrace();
            }
            return PullParse.getInstance().xmlParse(is);

        } else {
            if (printStyleModle == null || StringUtil.isEmpty(printStyleModle.xmlData)) {
                return null;
            }
            try {
                is = new ByteArrayInputStream(printStyleModle.xmlData.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return PullParseProd.getInstance().xmlParse(is);
        }
    }

    /**
     * 从原打印接口获取数据 获取打印实体
     */
    private void printActionGetPrintDataSource(String module_flag, String mid, String docno) {
        ((BaseActivity) context).showLoadDialog();
        // Requests box code data by bill number from the ERP endpoint for the user's tenant. The
        // reply opens the Wi-Fi print screen with the rows as an intent extra, and only docno is
        // sent.
        Paramats paramats = new Paramats("BoxCodeAction.GetBoxCode", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("docno", docno);
        new ApiCaller2(new PrintStyleActionGetStyles(context)).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * 重新请求接口 获取打印数据
     *
     * @param prodId 配件 id，末尾的逗号会被去掉
     * @param tag    调用方式，决定请求参数
     */
    private void printActionGetBarCodePrintDataSource(String wmsPrintDataSource, String prodId, String docno, int
            tag, String whid, String tasksourcebillid) {
        ((BaseActivity) context).showLoadDialog();
        // Null or empty id text becomes an empty string before the comma check.
        String pids = StringUtil.isEmpty(prodId) ? "" : prodId;
        // Drops one trailing comma. For example, "A,B," becomes "A,B". A lone "," is shorter than
        // two characters and stays.
        if (pids.length() >= 2 && StringUtil.isSame(pids.substring(pids.length() - 1, pids.length()), ",")) {
            pids = pids.substring(0, pids.length() - 1);
        }
        Paramats paramats = new Paramats("PrintAction.GetBarCodePrintDataSource", ((BaseActivity) context).mUser.rentid);
        // Tags 1, 2 and 3 send a bill id and number with an empty product list. Tag 5 sends a
        // warehouse and product ids. Other tags send only the action name and tenant.
        switch (tag) {
            case 1:
                paramats.setParameter("type", "PP");
                paramats.setParameter("id", pids);
                paramats.setParameter("pids", "");
                paramats.setParameter("docno", docno);
                break;
            case 2:
                paramats.setParameter("type", "PT");
                paramats.setParameter("id", pids);
                paramats.setParameter("pids", "");
                paramats.setParameter("docno", docno);
                break;
            case 3:
                paramats.setParameter("type", "SE");
                paramats.setParameter("id", pids);
                paramats.setParameter("pids", "");
                paramats.setParameter("docno", docno);
                break;
            case 5:
                paramats.setParameter("type", "KC");
                paramats.setParameter("whid", whid);
                paramats.setParameter("pids", pids);
                break;
            case 6:
                // Tag 6 sends PP with the source bill id when wmsPrintDataSource is "0", otherwise
                // KC. In both cases the warehouse and product ids below are sent too.
                if (StringUtil.isSame(wmsPrintDataSource, "0")) {
                    paramats.setParameter("type", "PP");
                    paramats.setParameter("id", tasksourcebillid);
                } else
                    paramats.setParameter("type", "KC");
                paramats.setParameter("whid", whid);
                paramats.setParameter("pids", pids);
                break;

            default:
                break;
        }
        // The reply goes to PrintActionGetBarCodePrintDataSource, which ends the loading dialog
        // shown at the start.
        new ApiCaller2(new PrintActionGetBarCodePrintDataSource(context)).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * 去连接正确的相应的打印机
     */
    public void isClientWifiOrBills() {
        // Direct print with saved settings, used when a setter is called without the dialog. It
        // repeats the confirm button's routing, but where Wi-Fi or Bluetooth has no printer or
        // device it opens the dialog instead of only showing a toast. Types 2 and 4 do nothing
        // here, and their setters always open the dialog.
        if (sp == null) {
            sp = new SharedPreferencesHelper(context);
        }
        if (billsType == 0 || billsType == 1 || billsType == 3) {
            // A missing mode here means not PC, unlike lisnerItemStart, which stores PC as the
            // default when the dialog first opens.
            if (StringUtil.isSame(sp.getString("PRINTPCANDAPP"), "PC")) {
                if (StringUtil.isEmpty(sp.getString("PRINTPCMAC"))) {
                    ToastUtil.showmToast(context, "还未选择任何的主机！");
                } else {
                    // Same joins as the confirm button: checked package ids for type 0 and all
                    // detail ids for type 3, each followed by a comma.
                    StringBuffer packageIds = new StringBuffer();
                    for (int j = 0; j < users.size(); j++) {
                        if (users.get(j).isCheck) {
                            packageIds.append(infoModles.get(j).packageid).append(",");
                        }
                    }

                    StringBuffer packageidss = new StringBuffer();
                    if (packageInfoDatas!=null) {
                        for (int i = 0; i < packageInfoDatas.size(); i++) {
                            packageidss.append(packageInfoDatas.get(i).packageid).append(",");
                        }
                    }

                    switch (billsType) {
                        case 0://包
                            billsAndWifiPrintModel.getPrintActionPrinterForApp(context, sp.getString("PRINTPCMAC"), sp.getString("PRINTPCMACXID")
                                    , AppContext.getInstance().getUserBean().logintoken, packageIds.toString(), "TPackage", "", ""
                                    , StringUtil.parseEmpty(sp.getString("PRINTPCSTYLEID"))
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
                        // Type 1 builds the same detail list as the confirm button. Tags 5 and 6
                        // share the KC branch and send no bill id.
                        case 1://条码标签
                            String billsId = "", type = "";
                            List<Map<String, String>> list = new ArrayList<>();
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
                                        billsId = selectedData.get(i).mid;
                                    }
                                }
                            } else if (tag == 5 || tag == 6) {
                                type = "KC";
                                if (selectedData != null) {
                                    for (int i = 0; i < selectedData.size(); i++) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("detailid", (selectedData.get(i).prodid + selectedData.get(i).whid));
                                        map.put("num", selectedData.get(i).printNumber + "");
                                        list.add(map);
                                    }
                                }
                            }
                            // Both callbacks are empty, so a PC part job leaves the current screen
                            // open.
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
                        // Type 3 sends the detail ids with the SD kind and the document template.
                        // Success closes the packing screens.
                        case 3://包信息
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
                // The type 1 template is loaded here because the dialog, which normally loads it,
                // may never have been shown. The slot mapping matches the dialog's.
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
                    printStyleModle = new Gson().fromJson(sp.getString("PRINTSTYLEMODLE" + styleKey + ((BaseActivity) context).mUser.userid),
                            new TypeToken<PrintStyleModle>() {
                            }.getType());
                }
                if (billsType == 0) {//包
                    if (StringUtil.isSame(sp.getString("ISWIFIORBILLS"), "WIFI")) {//选择无线
                        // Starts from an empty list rather than null, so a missing value goes
                        // straight to the toast below. A null from Gson is covered by the check
                        // that follows.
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
                                    // Same checked-row copy and qty total as the confirm button,
                                    // written into the shared rows as qtyAll.
                                    ArrayList<PrintInfoModle> printInfoModles = new ArrayList<>();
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
                                    // Same key dispatch as the confirm button's Wi-Fi branch. A
                                    // new built-in template means adding it to that chain, this
                                    // one and the Bluetooth chain in sendMessage, plus the name
                                    // list in showBarcodeAllDialog.
                                    if (StringUtil.isEmpty(sp.getString("PRINTPACKDATA" + ((BaseActivity) context).mUser.userid))) {
                                        if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS" + ((BaseActivity) context).mUser.userid), "GZTY7*5*1")) {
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
                                            bluetoothPrintUtil.sendLabel(users.size(), printerBean, printInfoModles, 8, 6, 0, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                                        }

                                        // The built-in template path finishes the packing screens
                                        // before returning.
                                        AppContext.getInstance().put("isPrintIn", "true");
                                        FinishSelectActivity.getInstance().finishActivity(DaBaoProceedUpdateActivity.activity);
                                        FinishSelectActivity.getInstance().finishActivity(DaBaoPrintActivity.activity);
                                        return;
                                    } else {
                                        // A server template is decoded so parseXmByPull, which
                                        // reads packuceData for type 0, finds its XML.
                                        packuceData = new Gson().fromJson(sp.getString("PRINTPACKDATA" + ((BaseActivity) context).mUser.userid), new TypeToken<Packuce>() {
                                        }.getType());
                                    }
                                    // packuceData was just decoded, so the parse reads that
                                    // template. A null result sends nothing.
                                    List<XmlParsePrintModle> list1 = parseXmByPull();
                                    if (list1 != null) {
                                        WifiPrintStyleUtil wifiPrint = new WifiPrintStyleUtil(context);
                                        wifiPrint.printPack(printerBean, packuceData, ck_isFirst != null ? ck_isFirst.isChecked() : false, list1, printInfoModles);
                                    }
                                    return;
                                }
                            }
                        }
                        // Falls back to the dialog so the user can pick a printer.
                        ToastUtil.showToast("还没有添加过任何的打印机或者还未选择任何的打印机哦!");
                        showBarcodeAllDialog();
                    } else {//选择的蓝牙
                        // Armed before the Bluetooth check. If Bluetooth is off, the flag stays
                        // set until a later sendMessage consumes it.
                        isDocno = true;
                        if (blueIsOpen()) {
                            if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id] != null) {
                                ((BaseActivity) context).showLoadDialog();
                                sendMessage();
                            } else {
                                showBarcodeAllDialog();
                            }
                        }
                    }
                } else if (billsType == 1) {//条码标签
                    if (StringUtil.isSame(sp.getString("ISWIFIORBILLS"), "WIFI")) {
                        // Type 1 over Wi-Fi needs a template first, and the dialog lets the user
                        // choose one.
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
                        // Uses the first selected printer and returns. A template that parses to
                        // null sends nothing without a message.
                        if (wifiList != null && wifiList.size() > 0) {
                            for (int i = 0; i < wifiList.size(); i++) {
                                if (wifiList.get(i).isSelect) {
                                    if (printerBean == null) {
                                        printerBean = new PrinterBean();
                                    }
                                    printerBean.ip = wifiList.get(i).ip;
                                    printerBean.port = wifiList.get(i).port;
                                    List<XmlParsePrintModle> list = parseXmByPull();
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
                            // For Bluetooth, the template check comes after blueIsOpen, so an off
                            // adapter prompts first.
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
                    // Type 3 over Wi-Fi uses only the first selected printer, unlike the confirm
                    // button, which sends to every selected one.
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
                            // Same preference as the confirm button, slot 1 and then slot 0,
                            // requiring a live connection. The dialog opens when neither slot is
                            // connected.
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
    /**
     * Type 4 always goes through the dialog, where the copy count on the record is edited.
     */
    public void setPrintLogistics(LogisticsPrintModle logisticsPrintModle, Context context) {
        this.context = context;
        this.logisticsPrintModle = logisticsPrintModle;
        billsType = 4;
        showBarcodeAllDialog();
    }



    /**
     * Returns true only when an adapter exists and is enabled. When Bluetooth is off, a prompt
     * appears and the method returns false at once, so turning Bluetooth on never continues the
     * current job.
     */
    public boolean blueIsOpen() {
        if (mBluetoothAdapter == null) {
            ToastUtil.showToast(context, "不支持蓝牙的设备");
            return false;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            // The button labelled 确定 is wired as the cancel button and starts the enable request.
            // The one labelled 取消 is the confirm button and only closes the prompt.
            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("蓝牙未开启，确定开启蓝牙进行配对吗？")
                    .setCancelText("确定")
                    .setConfirmText("取消")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            getBluetoothDevice();
                            sDialog.dismiss();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    }).show();
        } else {
            return true;
        }
        return false;
    }


    /**
     * Asks the system to turn Bluetooth on. The result goes to the host activity under request
     * code 0.
     */
    public void getBluetoothDevice() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        ((BaseActivity) context).startActivityForResult(enableBtIntent, 0);
    }

    /**
     * Handles the barcode data reply. Rows are decoded as Produce objects, and each gets the raw
     * field map at the same index, so both readings of the table must have the same row order and
     * count.
     */
    private class PrintActionGetBarCodePrintDataSource extends DefaultHttpCallback {

        public PrintActionGetBarCodePrintDataSource(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity) BillsAndWifiPrintConnUpdateUtils.this.context).dismissLoadDialog();
            // Rows and raw field maps are both read from the table named "table", which is what
            // lets the loop below pair them by index.
            ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
            List<Produce> produces = retV.getPersons("table", Produce.class);
            List<Map<String, Object>> dataTables = retV.getDataTableFieldValue("table");
            for (int i = 0; produces != null && i < produces.size(); i++) {
                produces.get(i).detailMaps = dataTables.get(i);
            }

            ArrayList<Produce> list = new ArrayList<>();
            if (produces != null)
                list.addAll(produces);
            Intent intent = new Intent(BillsAndWifiPrintConnUpdateUtils.this.context, WifiPrintsActivity.class);
            // The list is handed over through static ListInfoDetails storage instead of the
            // intent, and the screen is told to expect part rows.
            ListInfoDetails.setBeanProduces(list);
            intent.putExtra("TYPE_PRINT", "TYPE_PROD");
            BillsAndWifiPrintConnUpdateUtils.this.context.startActivity(intent);
        }

        /**
         * Shows the server's message when there is one, otherwise the generic server error text.
         * The loading dialog is ended either way.
         */
        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity) BillsAndWifiPrintConnUpdateUtils.this.context).dismissLoadDialog();
            ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
            if (retV != null && !StringUtil.isEmpty(retV.Message)) {
                ToastUtil.showToast(BillsAndWifiPrintConnUpdateUtils.this.context, retV.Message);
            } else {
                ToastUtil.showToast(BillsAndWifiPrintConnUpdateUtils.this.context,
                        BillsAndWifiPrintConnUpdateUtils.this.context.getString(R.string.server_error));
            }
        }
    }

    /**
     * Handles the box code reply the same way as the barcode reply, except that the list travels
     * as the intent extra named data.
     */
    private class PrintStyleActionGetStyles extends DefaultHttpCallback {
        public PrintStyleActionGetStyles(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity) BillsAndWifiPrintConnUpdateUtils.this.context).dismissLoadDialog();
            ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
            List<Produce> produces = retV.getPersons("table", Produce.class);
            List<Map<String, Object>> dataTables = retV.getDataTableFieldValue("table");
            for (int i = 0; produces != null && i < produces.size(); i++) {
                produces.get(i).detailMaps = dataTables.get(i);
            }

            ArrayList<Produce> list = new ArrayList<>();
            if (produces != null)
                list.addAll(produces);
            Intent intent = new Intent(BillsAndWifiPrintConnUpdateUtils.this.context, WifiPrintsActivity.class);
            intent.putExtra("data", list);
            intent.putExtra("TYPE_PRINT", "TYPE_PROD");
            BillsAndWifiPrintConnUpdateUtils.this.context.startActivity(intent);
        }

        /**
         * Same failure handling as the barcode reply: the server message if present, otherwise the
         * generic error.
         */
        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity) BillsAndWifiPrintConnUpdateUtils.this.context).dismissLoadDialog();
            ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
            if (retV != null && !StringUtil.isEmpty(retV.Message)) {
                ToastUtil.showToast(BillsAndWifiPrintConnUpdateUtils.this.context, retV.Message);
            } else {
                ToastUtil.showToast(BillsAndWifiPrintConnUpdateUtils.this.context,
                        BillsAndWifiPrintConnUpdateUtils.this.context.getString(R.string.server_error));
            }
        }
    }

}
