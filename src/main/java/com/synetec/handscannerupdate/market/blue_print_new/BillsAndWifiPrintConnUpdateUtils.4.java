package com.synetec.handscannerupdate.market.blue_print_new;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.prints.WifiPrintStyleUtil;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.DaBaoProceedUpdateActivity;
import com.synetec.handscannerupdate.market.blue_print_new.util.DeviceConnFactoryManager;
import com.synetec.handscannerupdate.market.blue_print_new.util.PrinterCommand;
import com.synetec.handscannerupdate.market.print.BillsPrintBean;
import com.synetec.handscannerupdate.mymodle.PackageInfoDataModle;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.wms.task.examine_goods.modle.LogisticsPrintModle;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the current print job to the connected printer, choosing the layout by billsType and the
 * user's saved style. context must be a BaseActivity, because it is cast to one to read mUser and
 * to dismiss the loading dialog.
 */
public class BillsAndWifiPrintConnUpdateUtils {
    private BluetoothPrintStyleUpdateUtil bluetoothPrintUtil;
    private BluetoothPrintStyleUpdate2Util bluetoothPrint2Util;
    /**
     * Index-aligned with infoModles: users.get(i) decides whether infoModles.get(i) prints, so
     * infoModles must hold at least users.size() entries.
     */
    List<DaBaoPrintActivity.User> users = new ArrayList<>();//选择需要打印的项
    ArrayList<Produce> selectedData;//商品打印
    ArrayList<PrintInfoModle> infoModles;//标签信息
    Context context;//上下文
    SharedPreferencesHelper sp = null;//缓存工具
    List<PackageInfoDataModle> packageInfoDatas;//出货多包装
    /**
     * Selects the branch in sendMessage. Only the values 0 to 4 print anything.
     */
    int billsType;// 0代表打印标签 1代表打印商品标签 2代表打印商品单据 3代表打印包装信息 4代表物流单打印
    /**
     * Shared across all instances as a one-shot gate. Cases 0 to 3 clear it before sending, so a
     * second call sends nothing until the caller sets it again. Case 4 never reads it.
     */
    public static boolean isDocno;//为true时才发送打印，发送后重置
    BillsPrintBean billsPrintBean;//单据打印数据
    /**
     * When null, cases 2 and 3 treat it as unchecked, but case 4 requires it.
     */
    CheckBox ck_isFirst;//是否默认第一个标签
    /**
     * When null, the no-printer check is skipped.
     */
    TextView tv_printName;//打印机名称
    LogisticsPrintModle logisticsPrintModle;//物流单信息

    /**
     * 发送打印信息
     */
    public void sendMessage() {

        //未选择打印机时不允许打印，直接退出
        if (tv_printName != null) {
            // The printer name is shown with a "蓝牙:" prefix. Stripping it means a label holding
            // only the prefix still counts as no printer. When tv_printName is null, the check is
            // skipped and printing goes ahead.
            if (StringUtil.isEmpty(tv_printName.getText().toString().replaceAll("蓝牙:", ""))) {
                ToastUtil.showToast("还未添加任何打印机！");
                ((BaseActivity) context).dismissLoadDialog();
                // The loading dialog is dismissed before returning, so it does not stay on screen
                // when printing is refused.
                return;
            }
        }
        // Each case dismisses the loading dialog itself. A billsType outside 0 to 4 matches no
        // case, so nothing is sent and no dismissal happens here.
        switch (billsType) {
            case 0://打印标签
                // Quantities are summed as strings through MyDoubleUtils, starting from "0" and
                // counting checked rows only. For example, checked rows with qty 2 and 3 and an
                // unchecked row with 4 give a total of 5.
                String qty_all="0";
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).isCheck)
                        qty_all = MyDoubleUtils.add(qty_all , infoModles.get(i).qty);
                }
                //注：TSC打印机为标签模式 ESC为票据模式

                    if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id].getCurrentPrinterCommand() == PrinterCommand.TSC) {//只能TSC模式才能打标签
                        // Only the TSC path is gated here, so a wrong-mode attempt never reaches
                        // this test.
                        if(isDocno)//初始化数据源并发送至打印，其他情况打印无效
                        {
                            // Cleared before the loop, so each checked row prints once for this
                            // request even if the method is called again before the flag is reset.
                            isDocno = false;
                            // Sends one label per checked row. The first argument is always
                            // users.size(), the count of all rows, not the count of checked ones.
                            for (int i = 0; i < users.size(); i++) {
                                if (users.get(i).isCheck) {
                                    // Every checked label carries the same grand total of checked
                                    // rows, not its own position in the batch.
                                    infoModles.get(i).qtyAll = qty_all;
                                    // The style is read from the preference key
                                    // "PRINTSTYLEMODLEBAGS" plus the user id and matched top to
                                    // bottom, so the first equal name wins and branch order
                                    // matters. The two size numbers passed after the model
                                    // normally repeat the style name, for example "10*8*1" passes
                                    // 10 and 8. The vertical "LD8*6*1" style passes them as 6 and
                                    // 8.
                                    if(StringUtil.isSame(sp.getString("PRINTSTYLEMODLEBAGS"+((BaseActivity) context).mUser.userid),"GZTY7*5*1")) {
                                        // Styles in this chain go either to bluetoothPrintUtil or
                                        // to bluetoothPrint2Util. This first one uses the second
                                        // util.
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
                                    {bluetoothPrint2Util.sendLabel_74_99_RT(users.size(), 0, null, infoModles.get(i), 7, 5, 0, false);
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
                                        // Some styles have their sender in
                                        // BluetoothPrintStyleUpdate2Util and go through
                                        // bluetoothPrint2Util. The rest use bluetoothPrintUtil, so
                                        // a new style must be wired to the util that defines its
                                        // method.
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
                                        // Used when the stored style is missing or matches none of
                                        // the names above; prints an 8 by 6 label.
                                        bluetoothPrintUtil.sendLabel(users.size(), 0, null, infoModles.get(i), 8, 6, 0, false);
                                    }

                                    //标记已打印并关闭打包页面
                                    AppContext.getInstance().put("isPrintIn", "true");
                                    // Runs inside the loop, so it repeats after every checked
                                    // label. The loop keeps going over the remaining rows, because
                                    // users and infoModles are still held here.
                                    FinishSelectActivity.getInstance().finishActivity(DaBaoProceedUpdateActivity.activity);
                                    // Closes the print-selection page as well as the packing page,
                                    // so the flow returns past both.
                                    FinishSelectActivity.getInstance().finishActivity(DaBaoPrintActivity.activity);
                                }
                            }


                        }
                    } else {
                        // In cases 0 and 1 the mode check runs before the gate, so a wrong-mode
                        // attempt leaves isDocno set for the next call. Cases 2 and 3 clear the
                        // gate first, so a wrong-mode attempt uses it up.
                        ToastUtil.showToast("打印机不是标签模式，请切到标签模式才能打印");
                    }


                ((BaseActivity) context).dismissLoadDialog();


                break;
            case 1://打印商品标签
                // The connection slot picked by PrintDeviceUpdateActivity.id is used directly,
                // with no null or connection-state test, so that slot must already hold a manager.
                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id].getCurrentPrinterCommand() == PrinterCommand.TSC)//只能TSC模式才能打标签
                {
                    if (isDocno)//初始化数据源并发送至打印，其他情况打印无效
                    {
                        isDocno = false;
                        //解析XML 数据
                        List listObj=parseXmByPull();
                        // When parsing yields null, nothing prints and no message is shown; only
                        // the dialog is dismissed below.
                        if(listObj!=null) {
                            // Prints the goods in selectedData using the parsed style list. It
                            // does not depend on users or infoModles.
                            new WifiPrintStyleUtil(context).printCode(0, null, selectedData, false, listObj);
                        }
                    }

                } else {
                    ToastUtil.showToast("打印机不是标签模式，请切到标签模式才能打印");
                }


                ((BaseActivity) context).dismissLoadDialog();

                break;
            case 2://打印商品单据
                // Unlike cases 0 and 1, the gate is checked before the printer mode, because both
                // TSC and ESC can print bills.
                if (isDocno)//初始化数据源并发送至打印，其他情况打印无效
                {
                    isDocno = false;
                    //ESC打印机是票据打印机，TSC是标签打印机


                    if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id].getCurrentPrinterCommand() == PrinterCommand.TSC) {
                        if (billsPrintBean.tag == 3) {//打印存储过程数据映射 -- tag==3
                            // A null ck_isFirst is treated as unchecked here and in case 3.
                            bluetoothPrintUtil.printStorageBills(0, null, billsPrintBean, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                        } else {
                            bluetoothPrintUtil.printBills(0, null, billsPrintBean, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                        }
                    } else if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id].getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        if (billsPrintBean.tag == 3) {//打印存储过程数据映射
                            // ESC printers receive the ticket-format variant of the same two bill
                            // layouts.
                            bluetoothPrintUtil.printStorageBillsESC(0, null, billsPrintBean, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                        } else {
                            bluetoothPrintUtil.printBillsESC(0, null, billsPrintBean, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                        }
                    } else {
                        // Reached after isDocno was already cleared, so the user must set it again
                        // before retrying.
                        ToastUtil.showToast("打印机不是标签或者票据模式，请切到标签模式才能打印");
                    }

                }

                ((BaseActivity) context).dismissLoadDialog();

                break;

            case 3://打印包装信息
                if (isDocno)//初始化数据源并发送至打印，其他情况打印无效
                {
                    isDocno = false;

                    // For this rentid, only slot 0 in TSC mode is accepted, and it prints through
                    // printTSCBillsPackInfo. Slot 1 and ESC mode are never tried.
                    if (StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "42309"))//该租户只用0号打印机的TSC模式
                    {

                        // The null check comes first so that an empty slot short-circuits before
                        // getConnState is called on it.
                        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].getConnState() && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].getCurrentPrinterCommand() == PrinterCommand.TSC)
                        {
                            // Uses the TSC-specific pack-info sender. The general tenant path
                            // calls printBillsPackInfo instead.
                            bluetoothPrintUtil.printTSCBillsPackInfo(0, null, packageInfoDatas, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                        } else {
                            ToastUtil.showToast("打印机不是标签模式，请切到标签模式才能打印");
                        }
                    } else {
                        //先取1号打印机，再取0号打印机
                        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[1] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[1].getConnState() && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[1].getCurrentPrinterCommand() == PrinterCommand.TSC)
                        {
                            // Tried in this order: slot 1 TSC, slot 1 ESC, slot 0 TSC, slot 0 ESC.
                            // The first connected match is the only one that prints.
                            bluetoothPrintUtil.printBillsPackInfo(0, null, packageInfoDatas, ck_isFirst != null ? ck_isFirst.isChecked() : false);
                        } else if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[1] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[1].getConnState() && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[1].getCurrentPrinterCommand() == PrinterCommand.ESC) {
                            // ESC mode on slot 1 takes priority over TSC on slot 0.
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


            // No isDocno gate and no printer-mode check here, so every call sends a waybill label
            // when the style matches.
            case 4://物流单打印
                // The style comes from the key "PRINTSTYLEMODLELOGISTICS" plus the user id. If
                // none of the three names match, nothing is sent and no message is shown.
                if (StringUtil.isSame(sp.getString("PRINTSTYLEMODLELOGISTICS" + ((BaseActivity) context).mUser.userid), "10*8*1")) {
                    // ck_isFirst is dereferenced without a null test in this case, so it must be
                    // set whenever billsType is 4.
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
}
