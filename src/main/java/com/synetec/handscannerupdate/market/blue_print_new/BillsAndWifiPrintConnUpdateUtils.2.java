package com.synetec.handscannerupdate.market.blue_print_new;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.model.Packuce;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.prints.PrinterBean;
import com.synetec.handscannerupdate.basis.prints.WifiPrintStyleUtil;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.DaBaoProceedUpdateActivity;
import com.synetec.handscannerupdate.market.PackageRemoteStyleActivity;
import com.synetec.handscannerupdate.market.PrintStyleActivity;
import com.synetec.handscannerupdate.market.blue_print_new.mvp.BillsAndWifiPrintCallback;
import com.synetec.handscannerupdate.market.blue_print_new.mvp.BillsAndWifiPrintModel;
import com.synetec.handscannerupdate.market.blue_print_new.util.DeviceConnFactoryManager;
import com.synetec.handscannerupdate.market.print.BillsPrintBean;
import com.synetec.handscannerupdate.mymodle.PackageInfoDataModle;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.handscannerupdate.mymodle.PrintStyleModle;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;
import com.synetec.wms.task.examine_goods.modle.LogisticsPrintModle;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单据/WIFI的打印机连接类
 */

public class BillsAndWifiPrintConnUpdateUtils {

    /**
     * billsType selects the print job (0, 1, 2, 3 or 4), and tag selects the barcode source for
     * type 1 and the module flag sent to the template picker. The remaining fields hold the data
     * for whichever job is active.
     */
    BillsAndWifiPrintModel billsAndWifiPrintModel;
    int tag;
    int billsType;
    ArrayList<PrintInfoModle> infoModles;
    PrintStyleModle printStyleModle;
    Packuce packuceData;
    LogisticsPrintModle logisticsPrintModle;
    BillsPrintBean billsPrintBean;
    ArrayList<Produce> selectedData;
    List<PackageInfoDataModle> packageInfoDatas;

    /**
     * Static, so its value is shared by every instance and survives this dialog. Each Bluetooth
     * print branch sets it to true before sending.
     */
    public static boolean isDocno = false;

    Context context;



    /**
     * Built-in label templates are split across these two helpers. Which helper a template uses is
     * fixed by its branch in the type 0 and type 4 dispatch.
     */
    private BluetoothPrintStyleUpdateUtil bluetoothPrintUtil;
    private BluetoothPrintStyleUpdate2Util bluetoothPrint2Util;


    /**
     * Row i here is the check state for infoModles row i. Both the PC and WIFI package paths rely
     * on this index pairing.
     */
    List<DaBaoPrintActivity.User> users = new ArrayList<>();
    SharedPreferencesHelper sp = null;


    EditText et_nums;
    TextView tv_message;
    TextView tv_pcPrintName;
    TextView tv_printName;
    TextView tv_printGuiGe;
    Dialog dialogHandle;
    CheckBox ck_isFirst;
    LinearLayout lr_all;
    LinearLayout lr_pc;
    LinearLayout lr_app;
    LinearLayout lr_printGuiGe_pc;
    LinearLayout lr_printGuiGe_pc_docno;
    LinearLayout lr_printGuiGe_pc_prod;
    RadioButton radioButton_pc;
    RadioButton radioButton_app;
    LinearLayout lr_printType;
    TextView tv_printGuiGe_pc;
    TextView tv_printGuiGe_pc_docno;
    TextView tv_printGuiGe_pc_prod;
    PrinterBean printerBean;


    /**
     * 初始化打印设置视图中的控件及其点击事件
     */
    public void lisnerItemStart(View view, final Dialog dialog) {
        tv_printName = (TextView) view.findViewById(R.id.tv_printName);
        tv_printGuiGe = (TextView) view.findViewById(R.id.tv_printGuiGe);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        lr_all = (LinearLayout) view.findViewById(R.id.lr_all);
        TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
        et_nums = (EditText) view.findViewById(R.id.et_nums);
        TextView tv_del = (TextView) view.findViewById(R.id.tv_del);
        lr_printType = (LinearLayout) view.findViewById(R.id.lr_printType);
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



        // Only these three types can print through a PC host. Type 1 shows the product-style row;
        // 0 and 3 show the package and docno style rows instead.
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
            // Defaults the mode to "PC" on first use, so the click handler always finds one of
            // "PC" or "APP" saved for these types.
            if(StringUtil.isEmpty(sp.getString("PRINTPCANDAPP"))){
                sp.putString("PRINTPCANDAPP","PC");
            }
            lr_printType.setVisibility(View.VISIBLE);
            if(StringUtil.isSame(StringUtil.parseEmpty(sp.getString("PRINTPCANDAPP")),"APP")){
                radioButton_pc.setChecked(false);
                radioButton_app.setChecked(true);
            }else{
                radioButton_pc.setChecked(true);
                radioButton_app.setChecked(false);

                // Shows the host's remark when one was saved, otherwise its MAC. setPCMac applies
                // the same rule.
                tv_pcPrintName.setText(StringUtil.isEmpty(sp.getString("PRINTPCMACREMARK")) ? sp.getString("PRINTPCMAC") : sp.getString("PRINTPCMACREMARK"));
                tv_printGuiGe_pc.setText(sp.getString("PRINTPCSTYLENAME"));
                tv_printGuiGe_pc_docno.setText(sp.getString("PRINTPCSTYLEDOCNONAME"));
                tv_printGuiGe_pc_prod.setText(sp.getString("PRINTPCSTYLEPRODNAME"));

            }

            // The initial panel follows the radio state set just above, so PC and APP panels are
            // never both visible.
            if(radioButton_pc.isChecked()){
                lr_pc.setVisibility(View.VISIBLE);
                lr_app.setVisibility(View.GONE);
            }else if(radioButton_app.isChecked()){
                lr_pc.setVisibility(View.GONE);
                lr_app.setVisibility(View.VISIBLE);
            }

            // The chosen mode is saved immediately, since the ok handler reads it back from sp
            // rather than from the buttons.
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
            lr_printType.setVisibility(View.GONE);
            lr_printGuiGe_pc.setVisibility(View.GONE);
            lr_printGuiGe_pc_docno.setVisibility(View.GONE);
            lr_pc.setVisibility(View.GONE);
            // Only docno (2) and logistics (4) prints have an editable copy count. For all other
            // types outside 0, 1 and 3, the count row is hidden and tv_message is shown.
            if(billsType == 2 || billsType == 4){
                lr_all.setVisibility(View.VISIBLE);
                tv_message.setVisibility(View.GONE);
                if(billsType == 2){
                    // Seeds the field from the bean. Later edits write back through
                    // afterTextChanged below.
                    et_nums.setText(""+billsPrintBean.printNums);
                }else{
                    et_nums.setText(""+logisticsPrintModle.printNums);
                }

                tv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(billsType == 2){
                            // setText also fires afterTextChanged, which re-parses the same number
                            // into the bean.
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
                            // The count is lowered before it is checked. The field is refreshed
                            // only while the count stays above zero.
                            billsPrintBean.printNums--;
                            if(billsPrintBean.printNums <= 0){
                                ToastUtil.showToast(context,"单据打印的数量不能小于0哦");
                                return;
                            }
                            et_nums.setText(""+billsPrintBean.printNums);
                        }else{
                            logisticsPrintModle.printNums--;
                            if(logisticsPrintModle.printNums <= 0){
                                ToastUtil.showToast(context,"物流贴打印的数量不能小于0哦");
                                return;
                            }
                            et_nums.setText(""+logisticsPrintModle.printNums);
                        }
                    }
                });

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
                lr_all.setVisibility(View.GONE);
                tv_message.setVisibility(View.VISIBLE);
            }
        }
        TextView tv_printSelect = (TextView) view.findViewById(R.id.tv_printSelect);
        TextView tv_GuiGeSelect = (TextView) view.findViewById(R.id.tv_GuiGeSelect);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_calcle = (TextView) view.findViewById(R.id.tv_calcle);
        TextView tv_in = (TextView) view.findViewById(R.id.tv_in);



        // The "in" shortcut, which marks the job printed and closes the packing screens without
        // printing, is offered only for package prints.
        if(billsType == 0){
            tv_in.setVisibility(View.VISIBLE);
        }else{
            tv_in.setVisibility(View.GONE);
        }

        ck_isFirst = (CheckBox) view.findViewById(R.id.ck_isFirst);


        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The PC route is taken only for billsType 0, 1 and 3, and only when the stored
                // mode is "PC". The mode is read from sp at click time, not from the radio
                // buttons, so it reflects what the radio listener last saved. Every other case
                // goes to WIFI or Bluetooth, depending on ISWIFIORBILLS.
                if((billsType == 0 || billsType == 1 || billsType == 3)&&StringUtil.isSame(sp.getString("PRINTPCANDAPP"),"PC")){

                    if(StringUtil.isEmpty(sp.getString("PRINTPCMAC"))){
                        ToastUtil.showmToast(context,"还未选择任何的主机！");
                        return;
                    }
                    // Checked rows of users are matched to infoModles by index, so the two lists
                    // must stay aligned. Each id is followed by a comma, so packages 12 and 34
                    // give "12,34," with the trailing comma included.
                    StringBuffer buffer = new StringBuffer();
                    for(int i=0;i<users.size();i++){
                        if(users.get(i).isCheck){
                            buffer.append(infoModles.get(i).packageid);
                            buffer.append(",");
                        }
                    }
                    // Unlike buffer, this takes every entry of packageInfoDatas with no check
                    // filter. A null list yields an empty string.
                    StringBuffer buffer1 = new StringBuffer();
                    for(int i=0;packageInfoDatas!=null&&i<packageInfoDatas.size();i++){
                        buffer1.append(packageInfoDatas.get(i).packageid);
                        buffer1.append(",");
                    }

                    switch (billsType){
                        // Docno print through the PC host. It uses the docno style id saved by
                        // setPCStyleDocno and the ids of all packageInfoDatas. On success the host
                        // is marked as printed and both packing screens are closed.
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
                        // The tag picks the print-type code and how each detail row is keyed. For
                        // tags 1, 2 and 3 the id sent is the id (or mid for tag 3) of the last
                        // selected row. Tags 5 and 6 leave it as "".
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
                                        // The key joins prodid and whid as text, so "101" and "7"
                                        // give "1017". Tags 5 and 6 build identical "KC" rows.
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


                            // Both callbacks are empty, so on success the dialog and the host
                            // screens stay open. This differs from the type 0 and 3 paths.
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
                        // Package print through the PC host. It uses the package style id saved by
                        // setPCStyle and only the checked rows collected in buffer.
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
                    if (StringUtil.isSame(sp.getString("ISWIFIORBILLS"), "WIFI")) {

                        // The saved printer list is a JSON array of WifiPrintModle. When the
                        // stored string is "", it stays null and each case then reports that no
                        // printer is selected.
                        List<WifiPrintModle> list = null;
                        if(!"".equals(sp.getString("WIFILIST"))){
                            Gson gson = new Gson();
                            list = gson.fromJson(sp.getString("WIFILIST"), new TypeToken<List<WifiPrintModle>>(){}.getType());
                        }

                        switch (billsType){
                            case 1:
                                // A template must be chosen first. Only the first printer marked
                                // isSelect is used. The method returns after it, even when
                                // parseXmByPull gives null and nothing is printed, so the toast
                                // below appears only when no printer is selected.
                                if(printStyleModle == null){
                                    ToastUtil.showToast("还未选择任何模板哦！");
                                    return;
                                }
                                if(list!=null&&list.size()>0){
                                    for (int i = 0; i < list.size(); i++) {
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

                                ToastUtil.showToast("还没有添加过任何的打印机或者还未选择任何的打印机哦 !");
                                break;
                            case 2:
                                // Here the loop does not stop at the first match, so every
                                // selected printer in the list gets the job, reusing one
                                // PrinterBean. When none is selected, nothing is shown.
                                if(list!=null&&list.size()>0){
                                    for (int i = 0; i < list.size(); i++) {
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
                                // Same pattern as type 2: every selected printer is sent
                                // packageInfoDatas, and no message appears when none is selected.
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

                                            // Only checked rows are printed, and every one of them
                                            // carries the same qtyAll. For example, checked rows
                                            // with qty 2 and 3 both get a total of 5. Unchecked
                                            // rows do not count toward the total.
                                            ArrayList<PrintInfoModle> _infoModles = new ArrayList<>();
                                            String total = "0";
                                            for (int i1 = 0; i1 < users.size(); i1++) {
                                                if(users.get(i1).isCheck){
                                                    _infoModles.add(infoModles.get(i1));
                                                    total = MyDoubleUtils.add(total,infoModles.get(i1).qty);
                                                }
                                            }
                                            for (int i1 = 0; i1 < _infoModles.size(); i1++) {
                                                _infoModles.get(i1).qtyAll = total;
                                            }
                                            // Template settings are kept per user by appending
                                            // mUser.userid to the key. With no saved custom layout
                                            // under PRINTPACKDATA, the built-in template named in
                                            // PRINTSTYLEMODLEBAGS is used. Otherwise the saved
                                            // Packuce layout goes to printPack.
                                            if(StringUtil.isEmpty(sp.getString("PRINTPACKDATA"+((BaseActivity) context).mUser.userid))){
                                                if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"GZTY7*5*1")){
                                                    // Each built-in template gets users.size() (all
                                                    // rows, checked or not), the checked rows, and two
                                                    // integers. The integers follow the numbers in the
                                                    // template name, e.g. "10*8*1" passes 10 and 8.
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
                                                    // The name's fractional sizes are passed as whole
                                                    // numbers: "RT7.4*9.9*1" passes 7 and 9.
                                                    // "7.5*5*1(动)" above likewise passes 7 and 5.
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
                                                    // For this 竖打 template, the numbers are passed in
                                                    // reverse order relative to the name: 6 then 8.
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
                                                    bluetoothPrintUtil.sendLabel(users.size(), printerBean, _infoModles, 8, 6, 0, ck_isFirst!=null ? ck_isFirst.isChecked() : false);
                                                }
                                            }else{
                                                packuceData = new Gson().fromJson(sp.getString("PRINTPACKDATA"+((BaseActivity) context).mUser.userid), new TypeToken<Packuce>(){}.getType());

                                                List labelList = parseXmByPull();
                                                if(labelList != null){
                                                    new WifiPrintStyleUtil(context).printPack(printerBean, packuceData,ck_isFirst!=null ? ck_isFirst.isChecked() : false, labelList, _infoModles);
                                                }
                                            }
                                            // Once a printer is matched, the host is marked as
                                            // printed and the packing screens are closed. This
                                            // happens whichever template path ran, and even if
                                            // printPack was skipped because labelList was null.
                                            AppContext.getInstance().put("isPrintIn", "true");
                                            FinishSelectActivity.getInstance().finishActivity(DaBaoProceedUpdateActivity.activity);
                                            FinishSelectActivity.getInstance().finishActivity(DaBaoPrintActivity.activity);
                                            return;
                                        }
                                    }
                                }
                                // Reached only when no saved printer is marked isSelect, or the
                                // list is missing or empty.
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

                                            // The logistics template comes from a per-user key. A
                                            // name matching none of the three leaves nothing
                                            // printed, yet the method still returns without a
                                            // message.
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
                        // Bluetooth route. isDocno is a static flag shared across instances and is
                        // set before sendMessage in every type. For type 4 it is set only after
                        // the Bluetooth check passes.
                        switch (billsType){
                            case 1:
                                isDocno = true;
                                if(!blueIsOpen()) return;

                                if(printStyleModle == null){
                                    ToastUtil.showToast("还未选择任何模板哦！");
                                    return;
                                }

                                // The device slot chosen in PrintDeviceUpdateActivity must already
                                // hold a connection manager. If it does, a load dialog is shown
                                // before sending; if not, the user is sent to showBarcodeAllDialog
                                // to add one.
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

                                // Type 3 does not use the selected slot. It tries slot 1 and then
                                // slot 0, and requires a live connection (getConnState), not just
                                // a non-null entry. No load dialog is shown on this path.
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
        tv_calcle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while the dialog is showing and the host is not finishing, so it
                // never acts on a window that is already being torn down.
                if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });

        tv_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.getInstance().put("isPrintIn", "true");
                FinishSelectActivity.getInstance().finishActivity(DaBaoProceedUpdateActivity.activity);
                FinishSelectActivity.getInstance().finishActivity(DaBaoPrintActivity.activity);
            }
        });

        // Request codes 100, 111, 888, 889, 890 and 891 identify the picker screens. The host's
        // result handling must use the same codes to route choices back here.
        tv_printSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrintDeviceUpdateActivity.class);
                ((BaseActivity) context).startActivityForResult(intent, 100);
            }
        });

        tv_GuiGeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrintStyleActivity.class);
                intent.putExtra("billsType",billsType);
                // Only docno prints pass the bean's tag on to the style picker.
                if(billsType == 2){
                    intent.putExtra("printTag",billsPrintBean.tag);
                }
                String flag = "";
                // The tag is translated to the picker's module flag: 1→"1", 2→"4", 3→"9", 5→"10",
                // 6→"11". Any other tag sends "".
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

        tv_pcSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PCSelectActivity.class);
                ((Activity) context).startActivityForResult(intent, 888);
            }
        });

        tv_GuiGeSelect_pc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PackageRemoteStyleActivity.class);
                // Tags 1, 2 and 3 request the package, docno and product remote styles. The picks
                // come back to setPCStyle, setPCStyleDocno and setPCStyleProd respectively.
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
     * Stores the chosen PC host only after lisnerItemStart has created the label, and only when sp
     * is set. Before that, the call does nothing. The saved MAC is what the ok handler requires
     * before any PC print.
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
     * Saves the package style used by type 0 PC prints under PRINTPCSTYLEID. Does nothing before
     * the dialog views exist.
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
     * Saves the docno style used by type 3 PC prints under PRINTPCSTYLEDOCNOID. Does nothing
     * before the dialog views exist.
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
     * Saves the product style used by type 1 PC barcode prints under PRINTPCSTYLEPRODID. Does
     * nothing before the dialog views exist.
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
}
