/*
 * Builds label jobs for a TSC printer reached over the network and sends them through one shared
 * TscWifiActivity connection; it also provides a small settings popup and text-width helpers.
 * Every print method follows the same sequence. It creates the connection object on first use,
 * opens the port at the model's ip and port, downloads the font, and sends setup and fixed printer
 * settings. Then, for each label, it clears the buffer, sends TEXT, QRCODE, BAR, PUTBMP or BARCODE
 * commands and calls printlabel, and finally closes the port. The context stored through
 * getContext is shared by toasts, analytics events, popup inflation and activity starts, so it
 * must be set before showPop runs. Any exception inside a print method ends the whole run with a
 * toast and an attempt to close the port.
 */
package com.synetec.handscannerupdate.market.print.tsc_30;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.tscdll.TscWifiActivity;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Used as a process-wide singleton through getInstance, so all callers share one connection object
 * and one stored context.
 */
public class TSC_30BillsAndWifiPrintConnUtils {

    /**
     * Holds the single instance; because it is public and static, it can also be read or replaced
     * directly.
     */
    public static TSC_30BillsAndWifiPrintConnUtils tsc_30BillsAndWifiPrintConnUtils;

    /**
     * Stays null until getContext is called; while it is null the print methods skip analytics,
     * but they still pass it to ToastUtil on failure.
     */
    Context context;
    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static TSC_30BillsAndWifiPrintConnUtils getInstance() {
        if (tsc_30BillsAndWifiPrintConnUtils == null) {
            tsc_30BillsAndWifiPrintConnUtils = new TSC_30BillsAndWifiPrintConnUtils();
        }
        return tsc_30BillsAndWifiPrintConnUtils;
    }

    /**
     * Stores the context that every other method in this class reads, replacing any earlier one.
     */
    public  void getContext(Context context){
        this.context = context;
    }
    /**
     * The printer connection object shared by every print method. The first print call creates it
     * and later calls reuse it, opening and closing the port on each run.
     */
    TscWifiActivity TscEthernetDll;
    //打印商品标签
    public void printWifiProdInfo(WifiPrintModle wifiPrintModle, ArrayList<Produce> produceArrayList,
                                  ArrayList<Produce> produceArrayList2) {

        // Prints product labels two per sheet. Each loop pass pairs produceArrayList2.get(i),
        // drawn from x 0, with produceArrayList.get(i), drawn from x 624 (16 * 39), and then
        // prints once. The loop runs produceArrayList2.size() times, and a column is drawn only
        // when its item has a non-empty prodid. The x 624 column is drawn only when
        // produceArrayList is at least as long as produceArrayList2. If produceArrayList is
        // longer, its last element is printed alone after the loop.
        try {
            // Reused across calls; only the first print creates it.
            if (TscEthernetDll == null) {
                TscEthernetDll = new TscWifiActivity();
            }

            // The port arrives as text and is parsed here. Any exception from this point on jumps
            // to the catch, which closes the port too.
            TscEthernetDll.openport(wifiPrintModle.ip, MyIntegerUtils.parseInt(wifiPrintModle.port));
            // Downloads the font named by wifiPrintModle.fontName, which every TEXT command below
            // refers to.
            TscEthernetDll.downloadttf(wifiPrintModle.fontName);
            // Setup arguments are width 100 and height 30, then speed 4 and density 10; the dot
            // coordinates used for both columns must fit this label.
            TscEthernetDll.setup(100, 30, 4, 10, 0, 0, 0);//标签的大小
            TscEthernetDll.sendcommand("SET TEAR ON\n");//撕纸模式
            // Resets counter @1 to 1 at the start of each run.
            TscEthernetDll.sendcommand("SET COUNTER @1 1\n");
            TscEthernetDll.sendcommand("SET SOUND 1 ,2000\n");
            // Sets a 3mm gap between labels; the layout in printWifiProdInfoCF uses 2mm instead.
            TscEthernetDll.sendcommand("GAP 3mm,0mm\n");
            for (int i = 0; i < produceArrayList2.size(); i++) {
                // Clears the buffer so each sheet starts empty; without this, the previous pair's
                // fields would print again on this sheet.
                TscEthernetDll.clearbuffer();

                //右边数据

                if (!StringUtil.isEmpty(produceArrayList2.get(i).prodid)) {

                    // An item with an empty prodid leaves this column blank, while the other
                    // column may still print on the same sheet.
                    TscEthernetDll.sendcommand("PUTBMP 0,0,\"shuiyin.BMP\"\n");

                    byte[] whd_id = produceArrayList2.get(i).drowingno.getBytes("GB2312");
                    // Each text field is sent in three parts: the TEXT prefix up to the opening
                    // quote as a string, the value as GB2312 bytes, then the closing quote and
                    // newline. The three parts must stay in this order to form one command.
                    TscEthernetDll.sendcommand("TEXT 0,16,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(whd_id);
                    TscEthernetDll.sendcommand("\"\n");

                    // 包装数 is joined as text after QTY:, so a null value prints as the word null
                    // rather than failing.
                    byte[] qty = ("QTY:" + produceArrayList2.get(i).包装数).getBytes("GB2312");//QTY
                    TscEthernetDll.sendcommand("TEXT 408,16,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(qty);
                    TscEthernetDll.sendcommand("\"\n");

                    // Splits prodname into two lines of at most 10 characters each. A 25-character
                    // name gives characters 0 to 9 on the first line and 10 to 19 on the second,
                    // and its last five are not printed. A name of 10 or fewer characters leaves
                    // the second line empty.
                    String prodname1 = null, prodname2 = "";
                    // When StringUtil.isEmpty reports the name empty, the caller's Produce object
                    // is changed to hold an empty string, so the length checks below can run.
                    if (StringUtil.isEmpty(produceArrayList2.get(i).prodname))
                        produceArrayList2.get(i).prodname = "";
                    if (produceArrayList2.get(i).prodname.length() > 10) {
                        prodname1 = produceArrayList2.get(i).prodname.substring(0, 10);
                        if (produceArrayList2.get(i).prodname.length() > 20) {
                            prodname2 = produceArrayList2.get(i).prodname.substring(10, 20);
                        } else {
                            prodname2 = produceArrayList2.get(i).prodname.substring(10, produceArrayList2.get(i).prodname.length());
                        }
                    } else {
                        prodname1 = produceArrayList2.get(i).prodname;
                        prodname2 = "";
                    }

                    // Each name line is encoded and sent separately; an empty second line still
                    // sends a TEXT command with no content.
                    byte[] prodname_1 = prodname1.getBytes("GB2312");//x:0 y:64
                    TscEthernetDll.sendcommand("TEXT 0,64,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(prodname_1);
                    TscEthernetDll.sendcommand("\"\n");

                    byte[] prodname_2 = prodname2.getBytes("GB2312");
                    TscEthernetDll.sendcommand("TEXT 0,112,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(prodname_2);
                    TscEthernetDll.sendcommand("\"\n");

                    // getRemarks keeps a width-limited prefix of fitcar; see that method for how
                    // widths are counted.
                    byte[] fitcar = getRemarks(produceArrayList2.get(i).fitcar,36).getBytes("GB2312");//适用车型
                    TscEthernetDll.sendcommand("TEXT 0,160,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(fitcar);
                    TscEthernetDll.sendcommand("\"\n");

                    // prodarea and prodcode are encoded without a null check, so a null value
                    // throws and ends the whole run through the catch.
                    byte[] prodarea = produceArrayList2.get(i).prodarea.getBytes("GB2312");//prodarea
                    TscEthernetDll.sendcommand("TEXT 0,208,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(prodarea);
                    TscEthernetDll.sendcommand("\"\n");

                    byte[] prodcode = produceArrayList2.get(i).prodcode.getBytes("GB2312");//产品编号
                    TscEthernetDll.sendcommand("TEXT 0,256,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(prodcode);
                    TscEthernetDll.sendcommand("\"\n");

                    // Joins the warehouse name and stkid with no separator.
                    byte[] stkid = (produceArrayList2.get(i).whidname + produceArrayList2.get(i).stkid).getBytes("GB2312");  //仓库+货位
                    TscEthernetDll.sendcommand("TEXT 324,256,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(stkid);
                    TscEthernetDll.sendcommand("\"\n");

                    //划直线
                    TscEthernetDll.sendcommand("BAR " + 0 + "," + 304 + "," + 600 + ",2" + "\n");  //实线

                    // The QR code at x 420 puts prodcode directly inside the quoted command, with
                    // error level H and cell size 5.
                    TscEthernetDll.sendcommand("QRCODE 420,112,H,5,A,0,M2,\""+produceArrayList2.get(i).prodcode+"\"\n");//二维码
                    String companyCode = produceArrayList2.get(i).companyCode;

                    // Removes every dash from MyTimeUtils.getTime1() and keeps the six characters
                    // at indexes 2 to 7. companyCode is appended as text, so a null prints as
                    // null.
                    byte[] dateTime = ("LH " + MyTimeUtils.getTime1().replaceAll("-", "").substring(2, 8) + "撕毁不退 " + companyCode).getBytes("GB2312");
                    // The y value is a double: 252 + 18 + 48 - 12 - 12 + 16 = 310.0. The command
                    // therefore carries 310.0, because 12 * 1.5 makes the whole sum a double.
                    TscEthernetDll.sendcommand("TEXT " + (0) + "," + (252 + 12 * 1.5 + 48 - 12 - 12 + 16) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(dateTime);
                    TscEthernetDll.sendcommand("\"\n");

                }

                // The size comparison runs first and short-circuits. produceArrayList.get(i) is
                // only called when i is below produceArrayList.size(), since i stays below
                // produceArrayList2.size().
                if (produceArrayList.size() >= produceArrayList2.size() && !StringUtil.isEmpty(produceArrayList.get(i)
                        .prodid)) {
                    // idex is simply i here; the same drawing code appears again further down with
                    // idex set to the last index.
                    int idex = i;
                    //左边数据
                    TscEthernetDll.sendcommand("PUTBMP " + (16 * 39) + "," + (0) + ",\"shuiyin.BMP\"\n");

                    // This column mirrors the x 0 column shifted right by 624 dots. It keeps the
                    // same rows at y 16, 64, 112, 160, 208 and 256 and the separator at 304.
                    byte[] whd_id = produceArrayList.get(idex).drowingno.getBytes("GB2312");
                    TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",16,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(whd_id);
                    TscEthernetDll.sendcommand("\"\n");

                    byte[] qty = ("QTY:" + produceArrayList.get(idex).包装数).getBytes("GB2312");//QTY
                    // QTY sits at 624 + 408 = 1032, the same 408 offset used in the x 0 column.
                    TscEthernetDll.sendcommand("TEXT " + (16 * 39 + 408) + ",16,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(qty);
                    TscEthernetDll.sendcommand("\"\n");

                    String prodname1 = null, prodname2 = "";
                    if (StringUtil.isEmpty(produceArrayList.get(idex).prodname))
                        produceArrayList.get(idex).prodname = "";
                    if (produceArrayList.get(idex).prodname.length() > 10) {
                        prodname1 = produceArrayList.get(idex).prodname.substring(0, 10);
                        if (produceArrayList.get(idex).prodname.length() > 20) {
                            prodname2 = produceArrayList.get(idex).prodname.substring(10, 20);
                        } else {
                            prodname2 = produceArrayList.get(idex).prodname.substring(10, produceArrayList.get(idex).prodname.length());
                        }
                    } else {
                        prodname1 = produceArrayList.get(idex).prodname;
                        prodname2 = "";
                    }

                    byte[] prodname_1 = prodname1.getBytes("GB2312");
                    TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",64,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(prodname_1);
                    TscEthernetDll.sendcommand("\"\n");

                    byte[] prodname_2 = prodname2.getBytes("GB2312");
                    TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",112,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(prodname_2);
                    TscEthernetDll.sendcommand("\"\n");

                    byte[] fitcar = getRemarks(produceArrayList.get(idex).fitcar,36).getBytes("GB2312");//适用车型
                    TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",160,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(fitcar);
                    TscEthernetDll.sendcommand("\"\n");

                    byte[] prodarea = produceArrayList.get(idex).prodarea.getBytes("GB2312");//prodarea
                    TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",208,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(prodarea);
                    TscEthernetDll.sendcommand("\"\n");

                    byte[] prodcode = produceArrayList.get(idex).prodcode.getBytes("GB2312");//产品编号
                    TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",256,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(prodcode);
                    TscEthernetDll.sendcommand("\"\n");

                    byte[] stkid = (produceArrayList.get(idex).whidname + produceArrayList.get(idex).stkid).getBytes("GB2312");  //仓库+货位
                    // The warehouse and stkid text lands at 624 + 324 = 948.
                    TscEthernetDll.sendcommand("TEXT " + (16 * 39 + 324) + ",256,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(stkid);
                    TscEthernetDll.sendcommand("\"\n");

                    //划直线
                    TscEthernetDll.sendcommand("BAR " + (16 * 39) + "," + 304 + "," + 600 + ",2" + "\n");  //实线

                    //画二维码
                    TscEthernetDll.sendcommand("QRCODE 1044,112,H,5,A,0,M2,\""+produceArrayList.get(idex).prodcode+"\"\n");//二维码

                    String companyCode = produceArrayList.get(idex).companyCode;
                    byte[] dateTime = ("LH " + MyTimeUtils.getTime1().replaceAll("-", "").substring(2, 8) + "撕毁不退 " + companyCode).getBytes("GB2312");
                    TscEthernetDll.sendcommand("TEXT " + (16 * 39) + "," + (252 + 12 * 1.5 + 48 - 12 - 12 + 16) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(dateTime);
                    TscEthernetDll.sendcommand("\"\n");

                }


                // Chooses the cutter only when produceArrayList is at least as long. With more
                // than one item, the sheet is cut when this item has a prodid and the next item's
                // prodcode differs; with a single item, every sheet is cut. Example with prodcodes
                // A, A, B: i 0 sends OFF, i 1 sends ON because B differs, and i 2 has no next item
                // and sends OFF. When produceArrayList is shorter, no SET CUTTER is sent for the
                // sheet.
                if (produceArrayList.size() >= produceArrayList2.size()) {
                    if (produceArrayList.size() > 1) {
                        if (!StringUtil.isEmpty(produceArrayList.get(i).prodid)) {
                            // The i + 1 bound check keeps get(i + 1) in range; on the last index
                            // the else branch sends OFF.
                            if (i + 1 <= produceArrayList.size() - 1 && !StringUtil.isSame(produceArrayList.get(i).prodcode, produceArrayList.get(i + 1).prodcode)) {
                                TscEthernetDll.sendcommand("SET CUTTER ON\n");
                            } else {
                                TscEthernetDll.sendcommand("SET CUTTER OFF\n");
                            }
                        } else {
                            // An item with an empty prodid never triggers a cut.
                            TscEthernetDll.sendcommand("SET CUTTER OFF\n");
                        }
                    } else {
                        TscEthernetDll.sendcommand("SET CUTTER ON\n");
                    }
                }


                // Prints the buffer once, as one copy, after any SET CUTTER chosen just before it.
                TscEthernetDll.printlabel(1, 1);  //机器指向打印...标签的次数，每一份标签的打印...的份数
                // Analytics is skipped when no context was set; otherwise the prod_tsc_print event
                // is sent twice for each sheet.
                if (context != null) {
                    MobclickAgent.onEvent(context, "prod_tsc_print", UmengparameterUtils.setParameter());
                    //打印次数
                    MobclickAgent.onEvent(context, "prod_tsc_print", UmengparameterUtils.setParameter());
                }

            }

            //左边多出的最后一个单独打印
            if (produceArrayList.size() > produceArrayList2.size() && !StringUtil.isEmpty(produceArrayList.get(produceArrayList.size() - 1)
                    .prodid)) {
                // Runs only when produceArrayList is longer and its last item has a prodid. That
                // item prints alone in the x 624 column with the cutter on. With sizes 3 and 2,
                // for example, the loop prints the pairs for i 0 and 1, and this block prints
                // index 2.
                int idex = produceArrayList.size() - 1;
                // Clears again because the buffer still holds the last sheet from the loop.
                TscEthernetDll.clearbuffer();
                TscEthernetDll.sendcommand("PUTBMP " + (16 * 39) + "," + (0) + ",\"shuiyin.BMP\"\n");

                byte[] whd_id = produceArrayList.get(idex).drowingno.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",16,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(whd_id);
                TscEthernetDll.sendcommand("\"\n");

                byte[] qty = ("QTY:" + produceArrayList.get(idex).包装数).getBytes("GB2312");//QTY
                TscEthernetDll.sendcommand("TEXT " + (16 * 39 + 408) + ",16,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(qty);
                TscEthernetDll.sendcommand("\"\n");

                String prodname1 = null, prodname2 = "";
                if (StringUtil.isEmpty(produceArrayList.get(idex).prodname))
                    produceArrayList.get(idex).prodname = "";
                if (produceArrayList.get(idex).prodname.length() > 10) {
                    prodname1 = produceArrayList.get(idex).prodname.substring(0, 10);
                    if (produceArrayList.get(idex).prodname.length() > 20) {
                        prodname2 = produceArrayList.get(idex).prodname.substring(10, 20);
                    } else {
                        prodname2 = produceArrayList.get(idex).prodname.substring(10, produceArrayList.get(idex).prodname.length());
                    }
                } else {
                    prodname1 = produceArrayList.get(idex).prodname;
                    prodname2 = "";
                }

                byte[] prodname_1 = prodname1.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",64,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(prodname_1);
                TscEthernetDll.sendcommand("\"\n");

                byte[] prodname_2 = prodname2.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",112,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(prodname_2);
                TscEthernetDll.sendcommand("\"\n");

                byte[] fitcar = getRemarks(produceArrayList.get(idex).fitcar,36).getBytes("GB2312");//适用车型
                TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",160,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(fitcar);
                TscEthernetDll.sendcommand("\"\n");

                byte[] prodarea = produceArrayList.get(idex).prodarea.getBytes("GB2312");//prodarea
                TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",208,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(prodarea);
                TscEthernetDll.sendcommand("\"\n");

                byte[] prodcode = produceArrayList.get(idex).prodcode.getBytes("GB2312");//产品编号
                TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",256,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(prodcode);
                TscEthernetDll.sendcommand("\"\n");

                byte[] stkid = (produceArrayList.get(idex).whidname + produceArrayList.get(idex).stkid).getBytes("GB2312");  //仓库+货位
                TscEthernetDll.sendcommand("TEXT " + (16 * 39 + 324) + ",256,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(stkid);
                TscEthernetDll.sendcommand("\"\n");

                //划直线
                TscEthernetDll.sendcommand("BAR " + (16 * 39) + "," + 304 + "," + 600 + ",2" + "\n");  //实线

                //画二维码
                TscEthernetDll.sendcommand("QRCODE 1044,112,H,5,A,0,M2,\""+produceArrayList.get(idex).prodcode+"\"\n");//二维码

                String companyCode = produceArrayList.get(idex).companyCode;
                byte[] dateTime = ("LH " + MyTimeUtils.getTime1().replaceAll("-", "").substring(2, 8) + "撕毁不退 " + companyCode).getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + (16 * 39) + "," + (252 + 12 * 1.5 + 48 - 12 - 12 + 16) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(dateTime);
                TscEthernetDll.sendcommand("\"\n");

                // The lone sheet always ends with a cut.
                TscEthernetDll.sendcommand("SET CUTTER ON\n");
                TscEthernetDll.printlabel(1, 1);
                if (context != null) {
                    MobclickAgent.onEvent(context, "prod_tsc_print", UmengparameterUtils.setParameter());
                    //打印次数
                    MobclickAgent.onEvent(context, "prod_tsc_print", UmengparameterUtils.setParameter());
                }
            }
            // On the normal path the port closes once after all sheets; with empty lists the port
            // is still opened, set up and closed without printing.
            TscEthernetDll.closeport();
        } catch (Exception e) {
            // Any failure, such as a null field or an encoding error, stops the remaining labels;
            // sheets already printed stay printed.
            e.printStackTrace();
            // Shows the exception text in a toast through the stored context.
            ToastUtil.showToast(context, "打印机出错：" + e.toString());
            // closeport is wrapped on its own because it can throw too; its error is only logged,
            // so nothing escapes the method.
            try {
                TscEthernetDll.closeport();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
        }
    }

    public  void sendLabel_10_4_LH(int width, int heiht, WifiPrintModle wifiPrintModle, ArrayList<Produce> produces) {
        // Prints one label per Produce at the caller's width and height, with two QR codes across
        // the top and text rows below. y starts at 60 for the QR codes and warehouse text, then
        // 240 for prodcode, 324 for drowingno and 408 for prodname. It then steps back to 324 for
        // fitcar at x 600 and forward to 408 for prodarea at x 660, so the right column shares
        // rows with the left.
        try {
            if (TscEthernetDll == null) {
                TscEthernetDll = new TscWifiActivity();
            }
            TscEthernetDll.openport(wifiPrintModle.ip, MyIntegerUtils.parseInt(wifiPrintModle.port));
            TscEthernetDll.downloadttf(wifiPrintModle.fontName);
            // Width and height come from the caller; speed 4 and density 8.
            TscEthernetDll.setup(width, heiht, 4, 8, 0, 0, 0);
            TscEthernetDll.sendcommand("DIRECTION 1\n");
            TscEthernetDll.sendcommand("SET TEAR ON\n");
            TscEthernetDll.sendcommand("SET SOUND 1 ,2000\n");
            TscEthernetDll.sendcommand("GAP 2mm,0mm\n");
            TscEthernetDll.sendcommand("SET COUNTER @1 1\n");
            // CODEPAGE 936 is sent only by this method; text values are still sent as GB2312
            // bytes, as in every other layout.
            TscEthernetDll.sendcommand("CODEPAGE 936\n");

            for (int j = 0; j < produces.size(); j++) {
                TscEthernetDll.clearbuffer();

                // qrcode_num is 84, so the first QR code sits at x 84 and the second at 84 + 912 =
                // 996; x is the QR cell size 7.
                int qrcode_num = 99 - 15;
                int x = 7;
                int y = 60;

                int c1 = qrcode_num;
                int c2 = c1 + 912;

                //仓库货位
                TscEthernetDll.sendcommand("QRCODE " + (c1) + "," + (y) + ",H," + x + ",A,0,M2,\"" + produces.get(j).stkid + "\"\n");
                // The left QR code encodes stkid and the right one prodcode, both at y 60.
                TscEthernetDll.sendcommand("QRCODE " + (c2) + "," + (y) + ",H," + x + ",A,0,M2,\"" + produces.get(j).prodcode + "\"\n");

                // Shows the warehouse name and stkid separated by a space, at x 312 between the
                // two QR codes, at scale 25.
                String stkid = produces.get(j).whidname+" "+produces.get(j).stkid;
                byte[] stkid_bytes = stkid.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + (312) + ","+(y)+",\"" + wifiPrintModle.fontName + "\",0,25,25,\"");
                TscEthernetDll.sendcommand(stkid_bytes);
                TscEthernetDll.sendcommand("\"\n");

                // Moves 180 dots down to clear the QR codes, so y becomes 240.
                y = y + 180;

                //获取产品编号
                byte[] prodcode = produces.get(j).prodcode.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + (60) + "," + y + ",\"" + wifiPrintModle.fontName + "\",0,15,15,\"");
                TscEthernetDll.sendcommand(prodcode);
                TscEthernetDll.sendcommand("\"\n");


                y = y + 84;

                //获取图号
                int c3 = 60;
                // drowingno, prodname, fitcar and prodarea are encoded without null checks; a null
                // ends the run in the catch.
                byte[] drowingno = produces.get(j).drowingno.getBytes("GB2312");//
                TscEthernetDll.sendcommand("TEXT " + (c3) + "," + y + ",\"" + wifiPrintModle.fontName + "\",0,15,15,\"");
                TscEthernetDll.sendcommand(drowingno);
                TscEthernetDll.sendcommand("\"\n");

                y = y + 84;

                //获取名称
                byte[] prodname = produces.get(j).prodname.getBytes("GB2312");//
                TscEthernetDll.sendcommand("TEXT " + (c3) + "," + (y) + ",\"" + wifiPrintModle.fontName + "\",0,15,15,\"");
                TscEthernetDll.sendcommand(prodname);
                TscEthernetDll.sendcommand("\"\n");

                int c2_1 = 540 + 60;

                // Steps back one row (408 - 84 = 324) so fitcar prints beside drowingno instead of
                // below prodname.
                y = y - 84;

                //获取适用车型
                byte[] fitcar = produces.get(j).fitcar.getBytes("GB2312");//
                TscEthernetDll.sendcommand("TEXT " + (c2_1) + "," + (y) + ",\"" + wifiPrintModle.fontName + "\",0,15,15,\"");
                TscEthernetDll.sendcommand(fitcar);
                TscEthernetDll.sendcommand("\"\n");

                y = y + 84;

                //规格
                byte[] spec = produces.get(j).prodarea.getBytes("GB2312");//
                TscEthernetDll.sendcommand("TEXT " + (c2_1 + 60) + "," + (y) + ",\"" + wifiPrintModle.fontName + "\",0,15,15,\"");
                TscEthernetDll.sendcommand(spec);
                TscEthernetDll.sendcommand("\"\n");


                // This layout sends no cutter or analytics calls; each Produce prints once.
                TscEthernetDll.printlabel(1, 1);
            }
            // An empty list still opens the port, sets up and closes it without printing.
            TscEthernetDll.closeport();

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "打印机出错：" + e.toString());
            try {
                TscEthernetDll.closeport();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
        }
    }


    //打印包装标签
    public void printWifiPackInfo(WifiPrintModle wifiPrintModle, String packNum, ArrayList<PrintInfoModle> printInfoModles) {
        // Prints one package label per PrintInfoModle on a 100 by 82 label at fixed positions; the
        // same packNum appears on every label. halfLine (6.0) and oneAndHalfLine (18.0) nudge rows
        // upward. Because they are doubles, the y values reach the printer as decimals; for
        // example, 120 - 6.0 is sent as 114.0.
        try {
            if (TscEthernetDll == null) {
                TscEthernetDll = new TscWifiActivity();
            }
            TscEthernetDll.openport(wifiPrintModle.ip, MyIntegerUtils.parseInt(wifiPrintModle.port));
            TscEthernetDll.downloadttf(wifiPrintModle.fontName);
            TscEthernetDll.setup(100, 82, 4, 4, 0, 0, 0);

            TscEthernetDll.sendcommand("DIRECTION 0\n");
            TscEthernetDll.sendcommand("SET TEAR ON\n");
            TscEthernetDll.sendcommand("SET SOUND 1 ,2000\n");
            TscEthernetDll.sendcommand("GAP 3mm,0mm\n");
            TscEthernetDll.sendcommand("SET COUNTER @1 1\n");
            // An empty list prints nothing, but the method still opens the port, downloads the
            // font and closes.
            for (int i = 0; i < printInfoModles.size(); i++) {
                TscEthernetDll.clearbuffer();//清除打印机缓冲区

                //纵坐标的微调量，打印为小数
                double halfLine = 12 * 0.5;
                // Rows using halfLine land at 114.0, 318.0, 414.0 and 534.0; rows using
                // oneAndHalfLine land at 522.0 and 222.0.
                double oneAndHalfLine = 12 * 1.5;

                //年 月 日
                byte[] ymd_y = (MyTimeUtils.getNowYear()).getBytes("GB2312");
                // Year, month and day are read from the clock again for each label and printed at
                // x 672, 876 and 1020.
                TscEthernetDll.sendcommand("TEXT 672,24,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(ymd_y);
                TscEthernetDll.sendcommand("\"\n");

                byte[] ymd_m = (MyTimeUtils.getNowMonthOnly()).getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT 876,24,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(ymd_m);
                TscEthernetDll.sendcommand("\"\n");

                byte[] ymd_d = (MyTimeUtils.getNowDayOnly()).getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT 1020,24,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(ymd_d);
                TscEthernetDll.sendcommand("\"\n");

                //收货单位
                byte[] receiverName = null;
                // When behalfcusdelgoods matches "1", 【代发】 is appended to the customer name; any
                // other value prints the name alone.
                if(StringUtil.isSame(printInfoModles.get(i).behalfcusdelgoods,"1")) {//加 代
                    receiverName = (printInfoModles.get(i).customername + "【代发】").getBytes("GB2312");
                }else{
                    receiverName = (printInfoModles.get(i).customername ).getBytes("GB2312");
                }

                TscEthernetDll.sendcommand("TEXT 216," + (120 - halfLine) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(receiverName);
                TscEthernetDll.sendcommand("\"\n");

                //收货人
                byte[] customername = printInfoModles.get(i).receiver.getBytes("GB2312");
                // Prints the receiver field at y 228, the only left-column row not shifted by
                // halfLine.
                TscEthernetDll.sendcommand("TEXT 216,228,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(customername);
                TscEthernetDll.sendcommand("\"\n");

                //收货人电话
                byte[] receivemobile = printInfoModles.get(i).receivemobile.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT 216," + (324 - halfLine) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(receivemobile);
                TscEthernetDll.sendcommand("\"\n");

                //送货地址
                byte[] address = printInfoModles.get(i).adress.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT 216," + (420 - halfLine) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(address);
                TscEthernetDll.sendcommand("\"\n");

                //物流公司
                byte[] wuLiuName = printInfoModles.get(i).wuLiuName.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT 216," + (540 - oneAndHalfLine) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(wuLiuName);
                TscEthernetDll.sendcommand("\"\n");

                //代收款
                byte[] behalfamt = printInfoModles.get(i).behalfamt.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT 876," + (540 - halfLine) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(behalfamt);
                TscEthernetDll.sendcommand("\"\n");

                //箱号
                byte[] xiangHao = printInfoModles.get(i).xiangHao.getBytes("GB2312");
                // Box number and box count share x 948; the count comes from packNum, not from the
                // model.
                TscEthernetDll.sendcommand("TEXT 948," + (240 - oneAndHalfLine) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(xiangHao);
                TscEthernetDll.sendcommand("\"\n");

                //箱数
                byte[] xiangShu = packNum.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT 948," + (324 - halfLine) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(xiangShu);
                TscEthernetDll.sendcommand("\"\n");

                // The QR code at 60,612 encodes docno inside the quoted command.
                TscEthernetDll.sendcommand("QRCODE 60,612,H,5,A,0,M2,\""+printInfoModles.get(i).docno+"\"\n");//二维码

                // No SET CUTTER is sent anywhere in this method.
                TscEthernetDll.printlabel(1, 1);

                if (context != null) {
                    // Sends one pack_tsc_print event per label, only when a context was set.
                    MobclickAgent.onEvent(context, "pack_tsc_print", UmengparameterUtils.setParameter());
                }
            }
            TscEthernetDll.closeport();

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "打印机出错：" + e.toString());
            try {
                TscEthernetDll.closeport();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
        }
    }


    public void printWifiProdQDInfo(WifiPrintModle wifiPrintModle, ArrayList<Produce> produceArrayList,
                                    ArrayList<Produce> produceArrayList2) {

        // Uses the same two-column product layout as printWifiProdInfo with the rows moved up:
        // text at y 14, 56, 104, 152, 200 and 248, the separator at 296, QR codes at y 104, and
        // the bottom line at 302.0. Its cutter choice also always cuts after the sheet at the last
        // index of produceArrayList.
        try {
            if (TscEthernetDll == null) {
                TscEthernetDll = new TscWifiActivity();
            }

            TscEthernetDll.openport(wifiPrintModle.ip, MyIntegerUtils.parseInt(wifiPrintModle.port));
            TscEthernetDll.downloadttf(wifiPrintModle.fontName);
            TscEthernetDll.setup(100, 30, 4, 10, 0, 0, 0);//标签的大小
            TscEthernetDll.sendcommand("SET TEAR ON\n");//撕纸模式
            TscEthernetDll.sendcommand("SET COUNTER @1 1\n");
            TscEthernetDll.sendcommand("SET SOUND 1 ,2000\n");
            TscEthernetDll.sendcommand("GAP 3mm,0mm\n");
            for (int i = 0; i < produceArrayList2.size(); i++) {
                TscEthernetDll.clearbuffer();

                //右边数据

                if (!StringUtil.isEmpty(produceArrayList2.get(i).prodid)) {

                    TscEthernetDll.sendcommand("PUTBMP 0,0,\"shuiyin.BMP\"\n");

                    byte[] whd_id = produceArrayList2.get(i).drowingno.getBytes("GB2312");
                    // Each row after the first sits 8 dots higher than in printWifiProdInfo; the
                    // first row sits 2 dots higher.
                    TscEthernetDll.sendcommand("TEXT 0,14,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(whd_id);
                    TscEthernetDll.sendcommand("\"\n");

                    byte[] qty = ("QTY:" + produceArrayList2.get(i).包装数).getBytes("GB2312");//QTY
                    TscEthernetDll.sendcommand("TEXT 408,14,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(qty);
                    TscEthernetDll.sendcommand("\"\n");

                    String prodname1 = null, prodname2 = "";
                    if (StringUtil.isEmpty(produceArrayList2.get(i).prodname))
                        produceArrayList2.get(i).prodname = "";
                    if (produceArrayList2.get(i).prodname.length() > 10) {
                        prodname1 = produceArrayList2.get(i).prodname.substring(0, 10);
                        if (produceArrayList2.get(i).prodname.length() > 20) {
                            prodname2 = produceArrayList2.get(i).prodname.substring(10, 20);
                        } else {
                            prodname2 = produceArrayList2.get(i).prodname.substring(10, produceArrayList2.get(i).prodname.length());
                        }
                    } else {
                        prodname1 = produceArrayList2.get(i).prodname;
                        prodname2 = "";
                    }

                    byte[] prodname_1 = prodname1.getBytes("GB2312");
                    TscEthernetDll.sendcommand("TEXT 0,56,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(prodname_1);
                    TscEthernetDll.sendcommand("\"\n");

                    byte[] prodname_2 = prodname2.getBytes("GB2312");
                    TscEthernetDll.sendcommand("TEXT 0,104,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(prodname_2);
                    TscEthernetDll.sendcommand("\"\n");

                    // The fitcar prefix is held in its own variable here, but getRemarks limits it
                    // the same way.
                    String fitcar1 = getRemarks(produceArrayList2.get(i).fitcar,36);
                    byte[] fitcar = fitcar1.getBytes("GB2312");//适用车型
                    TscEthernetDll.sendcommand("TEXT 0,152,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(fitcar);
                    TscEthernetDll.sendcommand("\"\n");

                    byte[] prodarea = produceArrayList2.get(i).prodarea.getBytes("GB2312");//prodarea
                    TscEthernetDll.sendcommand("TEXT 0,200,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(prodarea);
                    TscEthernetDll.sendcommand("\"\n");

                    byte[] prodcode = produceArrayList2.get(i).prodcode.getBytes("GB2312");//产品编号
                    TscEthernetDll.sendcommand("TEXT 0,248,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(prodcode);
                    TscEthernetDll.sendcommand("\"\n");

                    byte[] stkid = (produceArrayList2.get(i).whidname + produceArrayList2.get(i).stkid).getBytes("GB2312");  //仓库+货位
                    TscEthernetDll.sendcommand("TEXT 324,248,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(stkid);
                    TscEthernetDll.sendcommand("\"\n");

                    //划直线
                    TscEthernetDll.sendcommand("BAR " + 0 + "," + 296 + "," + 600 + ",2" + "\n");  //实线

                    // The QR code moves up to y 104, level with the second name line.
                    TscEthernetDll.sendcommand("QRCODE 420,104,H,5,A,0,M2,\""+produceArrayList2.get(i).prodcode+"\"\n");//二维码


                    String companyCode = produceArrayList2.get(i).companyCode;

                    byte[] dateTime = ("LH " + MyTimeUtils.getTime1().replaceAll("-", "").substring(2, 8) + "撕毁不退 " + companyCode).getBytes("GB2312");
                    // Computes 252 + 18 + 48 - 12 - 12 + 16 - 8 = 302.0, which is sent with a
                    // decimal because the sum is a double.
                    TscEthernetDll.sendcommand("TEXT " + (0) + "," + (252 + 12 * 1.5 + 48 - 12 - 12 + 16-8) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(dateTime);
                    TscEthernetDll.sendcommand("\"\n");

                }

                if (produceArrayList.size() >= produceArrayList2.size() && !StringUtil.isEmpty(produceArrayList.get(i)
                        .prodid)) {
                    int idex = i;
                    //左边数据
                    TscEthernetDll.sendcommand("PUTBMP " + (16 * 39) + "," + (0) + ",\"shuiyin.BMP\"\n");

                    byte[] whd_id = produceArrayList.get(idex).drowingno.getBytes("GB2312");
                    TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",14,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(whd_id);
                    TscEthernetDll.sendcommand("\"\n");

                    byte[] qty = ("QTY:" + produceArrayList.get(idex).包装数).getBytes("GB2312");//QTY
                    TscEthernetDll.sendcommand("TEXT " + (16 * 39 + 408) + ",14,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(qty);
                    TscEthernetDll.sendcommand("\"\n");

                    String prodname1 = null, prodname2 = "";
                    if (StringUtil.isEmpty(produceArrayList.get(idex).prodname))
                        produceArrayList.get(idex).prodname = "";
                    if (produceArrayList.get(idex).prodname.length() > 10) {
                        prodname1 = produceArrayList.get(idex).prodname.substring(0, 10);
                        if (produceArrayList.get(idex).prodname.length() > 20) {
                            prodname2 = produceArrayList.get(idex).prodname.substring(10, 20);
                        } else {
                            prodname2 = produceArrayList.get(idex).prodname.substring(10, produceArrayList.get(idex).prodname.length());
                        }
                    } else {
                        prodname1 = produceArrayList.get(idex).prodname;
                        prodname2 = "";
                    }

                    byte[] prodname_1 = prodname1.getBytes("GB2312");
                    TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",56,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(prodname_1);
                    TscEthernetDll.sendcommand("\"\n");

                    byte[] prodname_2 = prodname2.getBytes("GB2312");
                    TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",104,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(prodname_2);
                    TscEthernetDll.sendcommand("\"\n");

                    String fitcar1 = getRemarks(produceArrayList.get(idex).fitcar,36);
                    byte[] fitcar = fitcar1.getBytes("GB2312");//适用车型
                    TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",152,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(fitcar);
                    TscEthernetDll.sendcommand("\"\n");

                    byte[] prodarea = produceArrayList.get(idex).prodarea.getBytes("GB2312");//prodarea
                    TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",200,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(prodarea);
                    TscEthernetDll.sendcommand("\"\n");

                    byte[] prodcode = produceArrayList.get(idex).prodcode.getBytes("GB2312");//产品编号
                    TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",248,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(prodcode);
                    TscEthernetDll.sendcommand("\"\n");

                    byte[] stkid = (produceArrayList.get(idex).whidname + produceArrayList.get(idex).stkid).getBytes("GB2312");  //仓库+货位
                    TscEthernetDll.sendcommand("TEXT " + (16 * 39 + 324) + ",248,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(stkid);
                    TscEthernetDll.sendcommand("\"\n");

                    //划直线
                    TscEthernetDll.sendcommand("BAR " + (16 * 39) + "," + 296 + "," + 600 + ",2" + "\n");  //实线

                    //画二维码
                    TscEthernetDll.sendcommand("QRCODE 1044,104,H,5,A,0,M2,\""+produceArrayList.get(idex).prodcode+"\"\n");//二维码

                    String companyCode = produceArrayList.get(idex).companyCode;
                    byte[] dateTime = ("LH " + MyTimeUtils.getTime1().replaceAll("-", "").substring(2, 8) + "撕毁不退 " + companyCode).getBytes("GB2312");
                    TscEthernetDll.sendcommand("TEXT " + (16 * 39) + "," + (252 + 12 * 1.5 + 48 - 12 - 12 + 16-8) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                    TscEthernetDll.sendcommand(dateTime);
                    TscEthernetDll.sendcommand("\"\n");

                }


                // Cutter rules for this layout: with more than one item, index size - 1 always
                // cuts; other indexes cut when the item has a prodid and the next prodcode
                // differs. Example with sizes 3 and 3 and prodcodes A, A, A, all with prodid: i 0
                // and i 1 send OFF, and i 2 sends ON, so the run ends with a cut even though the
                // codes match.
                if (produceArrayList.size() >= produceArrayList2.size()) {
                    if (produceArrayList.size() > 1) {
                        // The last index cuts regardless of prodid or prodcode.
                        if (i==produceArrayList.size()-1){
                            TscEthernetDll.sendcommand("SET CUTTER ON\n");
                        }else{
                            if (!StringUtil.isEmpty(produceArrayList.get(i).prodid)) {
                                if (i + 1 <= produceArrayList.size() - 1 && !StringUtil.isSame(produceArrayList.get(i).prodcode, produceArrayList.get(i + 1).prodcode)) {
                                    TscEthernetDll.sendcommand("SET CUTTER ON\n");
                                } else {
                                    TscEthernetDll.sendcommand("SET CUTTER OFF\n");
                                }
                            } else {
                                TscEthernetDll.sendcommand("SET CUTTER OFF\n");
                            }
                        }

                    } else {
                        TscEthernetDll.sendcommand("SET CUTTER ON\n");
                    }
                }


                TscEthernetDll.printlabel(1, 1);  //机器指向打印...标签的次数，每一份标签的打印...的份数
                if (context != null) {
                    MobclickAgent.onEvent(context, "prod_tsc_print", UmengparameterUtils.setParameter());
                    //打印次数
                    MobclickAgent.onEvent(context, "prod_tsc_print", UmengparameterUtils.setParameter());
                }

            }

            //左边多出的最后一个单独打印
            if (produceArrayList.size() > produceArrayList2.size() && !StringUtil.isEmpty(produceArrayList.get(produceArrayList.size() - 1)
                    .prodid)) {
                // Uses the same leftover rule as printWifiProdInfo: the last produceArrayList item
                // prints alone in the x 624 column with the cutter on.
                int idex = produceArrayList.size() - 1;
                TscEthernetDll.clearbuffer();
                TscEthernetDll.sendcommand("PUTBMP " + (16 * 39) + "," + (0) + ",\"shuiyin.BMP\"\n");

                byte[] whd_id = produceArrayList.get(idex).drowingno.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",14,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(whd_id);
                TscEthernetDll.sendcommand("\"\n");

                byte[] qty = ("QTY:" + produceArrayList.get(idex).包装数).getBytes("GB2312");//QTY
                TscEthernetDll.sendcommand("TEXT " + (16 * 39 + 408) + ",14,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(qty);
                TscEthernetDll.sendcommand("\"\n");

                String prodname1 = null, prodname2 = "";
                if (StringUtil.isEmpty(produceArrayList.get(idex).prodname))
                    produceArrayList.get(idex).prodname = "";
                if (produceArrayList.get(idex).prodname.length() > 10) {
                    prodname1 = produceArrayList.get(idex).prodname.substring(0, 10);
                    if (produceArrayList.get(idex).prodname.length() > 20) {
                        prodname2 = produceArrayList.get(idex).prodname.substring(10, 20);
                    } else {
                        prodname2 = produceArrayList.get(idex).prodname.substring(10, produceArrayList.get(idex).prodname.length());
                    }
                } else {
                    prodname1 = produceArrayList.get(idex).prodname;
                    prodname2 = "";
                }

                byte[] prodname_1 = prodname1.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",56,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(prodname_1);
                TscEthernetDll.sendcommand("\"\n");

                byte[] prodname_2 = prodname2.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",104,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(prodname_2);
                TscEthernetDll.sendcommand("\"\n");

                String fitcar1 = getRemarks(produceArrayList.get(idex).fitcar,36);
                byte[] fitcar = fitcar1.getBytes("GB2312");//适用车型
                TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",152,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(fitcar);
                TscEthernetDll.sendcommand("\"\n");

                byte[] prodarea = produceArrayList.get(idex).prodarea.getBytes("GB2312");//prodarea
                TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",200,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(prodarea);
                TscEthernetDll.sendcommand("\"\n");

                byte[] prodcode = produceArrayList.get(idex).prodcode.getBytes("GB2312");//产品编号
                TscEthernetDll.sendcommand("TEXT " + (16 * 39) + ",248,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(prodcode);
                TscEthernetDll.sendcommand("\"\n");

                byte[] stkid = (produceArrayList.get(idex).whidname + produceArrayList.get(idex).stkid).getBytes("GB2312");  //仓库+货位
                TscEthernetDll.sendcommand("TEXT " + (16 * 39 + 324) + ",248,\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(stkid);
                TscEthernetDll.sendcommand("\"\n");

                //划直线
                TscEthernetDll.sendcommand("BAR " + (16 * 39) + "," + 296 + "," + 600 + ",2" + "\n");  //实线

                //画二维码
                TscEthernetDll.sendcommand("QRCODE 1044,104,H,5,A,0,M2,\""+produceArrayList.get(idex).prodcode+"\"\n");//二维码

                String companyCode = produceArrayList.get(idex).companyCode;
                byte[] dateTime = ("LH " + MyTimeUtils.getTime1().replaceAll("-", "").substring(2, 8) + "撕毁不退 " + companyCode).getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + (16 * 39) + "," + (252 + 12 * 1.5 + 48 - 12 - 12 + 16-8) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(dateTime);
                TscEthernetDll.sendcommand("\"\n");

                TscEthernetDll.sendcommand("SET CUTTER ON\n");
                TscEthernetDll.printlabel(1, 1);
                if (context != null) {
                    MobclickAgent.onEvent(context, "prod_tsc_print", UmengparameterUtils.setParameter());
                    //打印次数
                    MobclickAgent.onEvent(context, "prod_tsc_print", UmengparameterUtils.setParameter());
                }
            }
            TscEthernetDll.closeport();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "打印机出错：" + e.toString());
            try {
                TscEthernetDll.closeport();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
        }
    }




    public void sendLabel_8_6_HL(int width, int heiht, WifiPrintModle wifiPrintModle, String packNum,ArrayList<PrintInfoModle> printInfoModles) {
        // Prints one delivery label per PrintInfoModle. Fixed text lines, each already prefixed
        // with its caption, run at x 12 from y 132 to 612 in steps of 96, below a header at 240,12
        // at scale 3.
        try {
            if (TscEthernetDll == null) {
                TscEthernetDll = new TscWifiActivity();
            }

            TscEthernetDll.openport(wifiPrintModle.ip, MyIntegerUtils.parseInt(wifiPrintModle.port));

            TscEthernetDll.downloadttf(wifiPrintModle.fontName);

            TscEthernetDll.setup(width, heiht, 4, 4, 0, 0, 0);

            TscEthernetDll.sendcommand("DIRECTION 0\n");//打印方向
            TscEthernetDll.sendcommand("SET TEAR ON\n");//撕纸模式
            TscEthernetDll.sendcommand("SET SOUND 1 ,2000\n");
            TscEthernetDll.sendcommand("GAP 3mm,0mm\n");
            TscEthernetDll.sendcommand("SET COUNTER @1 1\n");

            for (int i = 0; i < printInfoModles.size(); i++) {

                PrintInfoModle agentInInfo = printInfoModles.get(i);

                // The strings are built before clearbuffer; a null field is joined as the word
                // null rather than throwing.
                String receiverTel = "联系人：" + agentInInfo.receiver;

                String customerTel = "客户电话：" +agentInInfo.tel;//客户电话
                String wuLiuName = "物流公司：" + agentInInfo.wuLiuName;
                // Puts the collection amount and box position on one line; for example, box 2 of 5
                // reads 第2箱，共5箱 after the amount.
                String daishoukuan = "代收款：" + agentInInfo.behalfamt+"     "+"箱数：" + "第" + agentInInfo.xiangHao +"箱，共" +packNum +"箱";
                // This after-sales text is fixed and identical on every label.
                String soldTel = "售后电话：00000000/00000000000";

                String recvName = "";

                // keName is checked after customername, so keName wins when both are non-empty;
                // when both are empty the line prints nothing.
                if (!StringUtil.isEmpty(agentInInfo.customername)) {
                    recvName = "收货单位：" + agentInInfo.customername;
                }
                if (!StringUtil.isEmpty(agentInInfo.keName)) {
                    recvName = "收货单位：" + agentInInfo.keName;
                }

                // This header text is fixed and printed on every label.
                String companyName = "示例公司A";

                TscEthernetDll.clearbuffer();

                byte[] companyname = companyName.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + 240 + "," + 12 + ",\"" + wifiPrintModle.fontName + "\",0,3,3,\"");
                TscEthernetDll.sendcommand(companyname);
                TscEthernetDll.sendcommand("\"\n");

                byte[] qian_2_coll_1 = recvName.getBytes("GB2312");//收货单位
                TscEthernetDll.sendcommand("TEXT " + 12 + "," + 132 + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(qian_2_coll_1);
                TscEthernetDll.sendcommand("\"\n");

                byte[] qian_1_coll = receiverTel.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + 12 + "," + 228 + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(qian_1_coll);
                TscEthernetDll.sendcommand("\"\n");

                byte[] input_barCode = customerTel.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + 12 + "," + 324 + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(input_barCode);
                TscEthernetDll.sendcommand("\"\n");

                byte[] firm_info = wuLiuName.getBytes("GB2312");//物流公司
                TscEthernetDll.sendcommand("TEXT " + 12 + "," + 420 + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(firm_info);
                TscEthernetDll.sendcommand("\"\n");

                byte[] firm_contact = daishoukuan.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + 12 + "," + 516 + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(firm_contact);
                TscEthernetDll.sendcommand("\"\n");

                byte[] soldtel = soldTel.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + 12 + "," + 612 + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(soldtel);
                TscEthernetDll.sendcommand("\"\n");

                // This layout prints no cutter commands, QR codes or analytics.
                TscEthernetDll.printlabel(1, 1);
            }

            TscEthernetDll.closeport();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "打印机出错：" + e.toString());
            try {
                TscEthernetDll.closeport();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
        }
    }

    //10cm x 10cm
    public void sendLabel_10_10_HB(int width, int heiht, WifiPrintModle wifiPrintModle, String packNum,ArrayList<PrintInfoModle> printInfoModles) {
        // Prints one delivery label per PrintInfoModle at the caller's size. Large captions sit at
        // x 12 and values at x 324, with a docno QR code and a footer showing print time and
        // docno. Customer name and remarks can wrap onto a second line through getCharLengthTwo.
        // Those second lines, at y 264 and 840, print only when non-empty.
        try {
            if (TscEthernetDll == null) {
                TscEthernetDll = new TscWifiActivity();
            }
            TscEthernetDll.openport(wifiPrintModle.ip, MyIntegerUtils.parseInt(wifiPrintModle.port));
            TscEthernetDll.downloadttf(wifiPrintModle.fontName);
            TscEthernetDll.setup(width, heiht, 4, 4, 0, 0, 0);
            TscEthernetDll.sendcommand("DIRECTION 0\n");//打印方向
            TscEthernetDll.sendcommand("SET TEAR ON\n");//撕纸模式
            TscEthernetDll.sendcommand("SET SOUND 1 ,2000\n");
            TscEthernetDll.sendcommand("GAP 3mm,0mm\n");
            TscEthernetDll.sendcommand("SET COUNTER @1 1\n");

            for (int i = 0; i < printInfoModles.size(); i++) {
                PrintInfoModle pi =printInfoModles.get(i);
                String receivemobile = "收货电话:" + pi.receivemobile + "";
                String wuLiuName = pi.wuLiuName;
                String xiangHao =  "箱数: " +"第"+pi.xiangHao +"箱/共"+packNum+"箱";
                // The 备注: caption is added before splitting, so it uses 5 of the 62 width units
                // (two Chinese characters at 2 each plus the colon at 1), leaving 57 for the
                // remark itself.
                String docRemarks =  "备注:"+pi.docRemarks;
                // The print time is read once per label.
                String timeStr = "打印时间:"+ MyTimeUtils.getTime1();
                String docno = pi.docno;
                String customerName = "";
                // keName overrides customername when both are non-empty; when both are empty the
                // name stays an empty string.
                if(!StringUtil.isEmpty(pi.customername)) {
                    customerName = pi.customername;
                }
                if(!StringUtil.isEmpty(pi.keName)) {
                    customerName = pi.keName;
                }

                //备注和收货单位超长时分两行打印
                String content1 = "";
                String content2 = "";
                // getCharLengthTwo always returns a two-element list. Element 0 replaces
                // docRemarks, and element 1, possibly empty, becomes content1.
                ArrayList<String> wordSplitArray1 = getCharLengthTwo(docRemarks,62);
                if(wordSplitArray1 !=null) {
                    for (int j = 0;j< wordSplitArray1.size();j++){
                        if(j ==0){
                            docRemarks = wordSplitArray1.get(j);
                        }else if(j ==1){
                            content1 = wordSplitArray1.get(j);
                        }
                    }
                }

                // Uses width 14 on the customer name: seven Chinese characters fit on the first
                // line, each counting 2 under UTF-8, and the rest moves to content2.
                ArrayList<String> wordSplitArray2 = getCharLengthTwo(customerName,14);
                if(wordSplitArray2 !=null) {
                    for (int j = 0;j< wordSplitArray2.size();j++){
                        if(j ==0){
                            customerName = wordSplitArray2.get(j);
                        }else if(j ==1){
                            content2 = wordSplitArray2.get(j);
                        }
                    }
                }

                TscEthernetDll.clearbuffer();//清除打印缓冲区

                byte[] toptype = "示例公司B".getBytes("GB2312");
                // Prints a fixed header at 264,12, scale 6, on every label.
                TscEthernetDll.sendcommand("TEXT " + 264 + "," + 12 + ",\"" + wifiPrintModle.fontName + "\",0,6,6,\"");
                TscEthernetDll.sendcommand(toptype);
                TscEthernetDll.sendcommand("\"\n");

                byte[] barcodetype = "收货单位:".getBytes("GB2312");
                final int receiverY = 180;
                TscEthernetDll.sendcommand("TEXT " + 12 + "," + receiverY + ",\"" + wifiPrintModle.fontName + "\",0,5,5,\"");
                TscEthernetDll.sendcommand(barcodetype);
                TscEthernetDll.sendcommand("\"\n");

                byte[] barcode_1 = customerName.getBytes("GB2312");
                // Values use scale 8 while captions use scale 5; the second customer line goes 84
                // dots lower, at y 264.
                TscEthernetDll.sendcommand("TEXT " + 324 + "," + receiverY + ",\"" + wifiPrintModle.fontName + "\",0,8,8,\"");
                TscEthernetDll.sendcommand(barcode_1);
                TscEthernetDll.sendcommand("\"\n");

                // content2 is empty when the name fits in width 14, so no second line is sent.
                if(!StringUtil.isEmpty(content2)) {
                    byte[] barcode_2 = content2.getBytes("GB2312");
                    TscEthernetDll.sendcommand("TEXT " + 324 + "," + 264 + ",\"" + wifiPrintModle.fontName + "\",0,8,8,\"");
                    TscEthernetDll.sendcommand(barcode_2);
                    TscEthernetDll.sendcommand("\"\n");
                }

                // Caption rows step by 120: 360, 480, 600 and 720.
                final int mobileY = 360;
                byte[] other = receivemobile.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + 12 + "," + mobileY +  ",\"" + wifiPrintModle.fontName + "\",0,5,5,\"");
                TscEthernetDll.sendcommand(other);
                TscEthernetDll.sendcommand("\"\n");

                final int logisticsY = 480;
                byte[] other2 = "物流公司:".getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + 12 + "," + logisticsY +  ",\"" + wifiPrintModle.fontName + "\",0,5,5,\"");
                TscEthernetDll.sendcommand(other2);
                TscEthernetDll.sendcommand("\"\n");

                byte[] other3 = wuLiuName.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + 324 + "," + logisticsY + ",\"" + wifiPrintModle.fontName + "\",0,8,8,\"");
                TscEthernetDll.sendcommand(other3);
                TscEthernetDll.sendcommand("\"\n");

                final int boxNumberY = 600;
                byte[] xiangHao_1 = xiangHao.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + 12 + "," + boxNumberY +  ",\"" + wifiPrintModle.fontName + "\",0,5,5,\"");
                TscEthernetDll.sendcommand(xiangHao_1);
                TscEthernetDll.sendcommand("\"\n");


                final int remarkY = 720;
                byte[] remark = docRemarks.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + 12 + "," + remarkY +  ",\"" + wifiPrintModle.fontName + "\",0,3,3,\"");
                TscEthernetDll.sendcommand(remark);
                TscEthernetDll.sendcommand("\"\n");

                // The second remarks line is sent only when the remark overflowed width 62.
                if(!StringUtil.isEmpty(content1)){
                    final int remarkLine2Y = 840;
                    byte[] remark_new = content1.getBytes("GB2312");
                    TscEthernetDll.sendcommand("TEXT " + 12  + "," + remarkLine2Y + ",\"" +
                            wifiPrintModle.fontName + "\",0,3,3,\"");
                    TscEthernetDll.sendcommand(remark_new);
                    TscEthernetDll.sendcommand("\"\n");
                }

                // The QR code, cell size 8, sits at 900,840, on the same row as the second remarks
                // line at x 12.
                TscEthernetDll.sendcommand("QRCODE 900,840,H,8,A,0,M2,\"" + pi.docno + "\"\n");

                // footerY is 1080, below the QR code.
                final int footerY= 900+180;

                byte[] timetype = timeStr.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + 60 + ","+footerY+",\"" + wifiPrintModle.fontName + "\",0,3,3,\"");
                TscEthernetDll.sendcommand(timetype);
                TscEthernetDll.sendcommand("\"\n");

                byte[] doctype = docno.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + 840 + ","+footerY+",\"" + wifiPrintModle.fontName + "\",0,3,3,\"");
                TscEthernetDll.sendcommand(doctype);
                TscEthernetDll.sendcommand("\"\n");

                TscEthernetDll.printlabel(1, 1);
            }

            TscEthernetDll.closeport();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "打印机出错：" + e.toString());
            try {
                TscEthernetDll.closeport();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
        }
    }




    public void sendLabel_8_3_SN(int width, int heiht, WifiPrintModle wifiPrintModle, ArrayList<Produce> produceArrayList) {
        // Prints one product label per Produce. Positions at the right and bottom edges are
        // derived from the caller's width and height times 12. For example, width 80 gives x3 960,
        // so qty starts at 780 and stkid at 660; height 30 gives a bottom row at 360 - 48 = 312.
        try {
            if (TscEthernetDll == null) {
                TscEthernetDll = new TscWifiActivity();
            }

            TscEthernetDll.openport(wifiPrintModle.ip, MyIntegerUtils.parseInt(wifiPrintModle.port));
            TscEthernetDll.downloadttf(wifiPrintModle.fontName);
            TscEthernetDll.setup(width, heiht, 4, 4, 0, 0, 0);
            TscEthernetDll.sendcommand("DIRECTION 1\n");
            TscEthernetDll.sendcommand("SET TEAR ON\n");//撕纸模式
            TscEthernetDll.sendcommand("SET SOUND 1 ,2000\n");
            TscEthernetDll.sendcommand("GAP 3mm,0mm\n");
            TscEthernetDll.sendcommand("SET COUNTER @1 1\n");

            // Each label clears the buffer first so fields from the previous Produce do not
            // remain.
            for (int j = 0; j < produceArrayList.size(); j++) {

                TscEthernetDll.clearbuffer();

                // Joins prodcode and prodname with two spaces and prints them at 48,48.
                byte[] prodcode_prodname = (produceArrayList.get(j).prodcode + "  " + produceArrayList.get(j).prodname).getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + (12 * 4 + 0) + "," + (12 * 4) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(prodcode_prodname);
                TscEthernetDll.sendcommand("\"\n");
                // This QR content is a fixed URL, identical on every label and not taken from the
                // item.
                TscEthernetDll.sendcommand("QRCODE 48,120,H,4,A,0,M2,\"http://weixin.qq.com/r/PLACEHOLDER\"\n");

                byte[] featurecodes = produceArrayList.get(j).featurecodes.getBytes("GB2312");
                // featurecodes prints at 276,96, to the right of the QR code at 48,120.
                TscEthernetDll.sendcommand("TEXT " + 276 + "," + (12 * 8) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(featurecodes);
                TscEthernetDll.sendcommand("\"\n");


                byte[] qty = produceArrayList.get(j).qty.getBytes("GB2312");
                int x3 = width * 12;
                // qty sits 180 dots left of the computed right edge, at y 72.
                TscEthernetDll.sendcommand("TEXT " + (x3 - 180) + "," + (12 * 6) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(qty);
                TscEthernetDll.sendcommand("\"\n");

                byte[] drowingno = produceArrayList.get(j).drowingno.getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + 276 + "," + 132 + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(drowingno);
                TscEthernetDll.sendcommand("\"\n");


                // Joins fitcar and spec with two spaces on one row at y 192.
                byte[] fitcar = (produceArrayList.get(j).fitcar + "  " + produceArrayList.get(j).spec).getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + 276 + "," + 192 + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(fitcar);
                TscEthernetDll.sendcommand("\"\n");


                // Prints a Code 128 barcode at 276,240 (96 + 144), height 55; its content is 1234
                // followed by the item's barcode text.
                TscEthernetDll.sendcommand("BARCODE " + 276 + "," + (12 * 8 + 12 * 12) + ",\"128\",55,0,0,4,4," + "\"1234" + produceArrayList.get(j).barcode + "\"\n");

                //底行纵坐标
                int y3 = heiht * 12 - 48;

                // 字母日期 goes through StringUtil.parseEmpty before encoding, unlike the other
                // fields.
                byte[] datetime = StringUtil.parseEmpty(produceArrayList.get(j).字母日期).getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + 96 + "," + y3 + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(datetime);
                TscEthernetDll.sendcommand("\"\n");


                // Joins prodarea and whidname with no separator, at x 276 on the bottom row.
                byte[] stkid = (produceArrayList.get(j).prodarea + produceArrayList.get(j).whidname).getBytes("GB2312");
                TscEthernetDll.sendcommand("TEXT " + 276 + "," + y3 + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(stkid);
                TscEthernetDll.sendcommand("\"\n");

                byte[] xpos = produceArrayList.get(j).stkid.getBytes("GB2312");
                // stkid sits 300 dots left of the computed right edge on the bottom row.
                TscEthernetDll.sendcommand("TEXT " + (x3 - 25 * 12) + "," + y3 + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                TscEthernetDll.sendcommand(xpos);
                TscEthernetDll.sendcommand("\"\n");

                TscEthernetDll.printlabel(1, 1);
            }

            TscEthernetDll.closeport();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "打印机出错：" + e.toString());
            try {
                TscEthernetDll.closeport();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
        }
    }

    /**
     * 显示打印设置菜单
     */
    public  void showPop(View v, int billsType) {
        // Shows a dropdown under v with a printer-settings entry and a print-style entry. Each
        // entry starts an activity for a result on the stored context, which must be a
        // BaseActivity for the casts in the listeners. The popup is half the screen width and
        // focusable.
        View vv = LayoutInflater.from(context).inflate(R.layout.ppw_add_produce, null);
        PopupWindow pop = new PopupWindow(vv, CommonUtil.getScreenWidth(context.getApplicationContext()) / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tv_chain_get = (TextView) vv.findViewById(R.id.tv_chain_get);//打印机设置
        TextView tv_shougong_add = (TextView) vv.findViewById(R.id.tv_shougong_add);//打印样式设置
        tv_chain_get.setText("打印机设置");
        tv_shougong_add.setText("打印样式设置");
        //打印样式设置只对指定租户显示
        User mUser = AppContext.getInstance().getUserBean();
        // The style entry is visible only for two specific rentid values; all other users see just
        // the printer entry.
        if (StringUtil.isSame(mUser.rentid, "90203") ||
                StringUtil.isSame(mUser.rentid,"5022")) {
            tv_shougong_add.setVisibility(View.VISIBLE);
        } else {
            tv_shougong_add.setVisibility(View.GONE);
        }
        pop.setTouchable(true);
        // The background drawable together with outside-touchable lets a tap outside close the
        // popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(v);
        tv_chain_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 marks this screen's result in the host activity's
                // onActivityResult; the style screen uses 101.
                Intent intent = new Intent(context, TSCPrintDeviceActivity.class);
                ((BaseActivity) context).startActivityForResult(intent, 100);
                // Dismisses the popup only while the host activity is not finishing.
                if (pop != null && pop.isShowing() && !((BaseActivity) context).isFinishing()) {
                    pop.dismiss();
                }
            }
        });
        // Follows the same pattern as the first entry, using request code 101 and the style
        // screen.
        tv_shougong_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打印样式
                Intent intent = new Intent(context, TSCPrintStyleActivity.class);
                ((BaseActivity) context).startActivityForResult(intent, 101);
                if (pop != null && pop.isShowing() && !((BaseActivity) context).isFinishing()) {
                    pop.dismiss();
                }
            }
        });

        // Hides the layout's two bluetooth entries in this popup.
        vv.findViewById(R.id.tv_bluetooth_setting).setVisibility(View.GONE);
        vv.findViewById(R.id.tv_bluetooth_style).setVisibility(View.GONE);
    }


    //按显示宽度截取，单字节字符按2计，超过30的部分舍去
    public String getRemarks(String remarks,int numNums) {//先从我们原始的字符串index--截取 一个一个的截取
        // Returns the longest prefix whose width stays within 30. A character that is one byte in
        // the default charset counts 2, and any other counts its byte length; under Android's
        // UTF-8 default a Chinese character counts 3. Example: 17 ASCII letters keep 15 (width
        // 30), and 12 Chinese characters keep 10 (width 30). A null string throws, and the print
        // methods' catch reports it.
        StringBuffer sbNums = new StringBuffer();
        int len = 0;
        for (int i = 0; i < remarks.length(); i++) {//循环字符串
            int index = i + 1;
            String chinaNums = remarks.substring(i, index);//1个个累加
            // One-byte characters count 2, so ASCII text fills the limit at half as many
            // characters as the count suggests.
            int letter = chinaNums.getBytes().length == 1 ? 2 : chinaNums.getBytes().length;
            len += letter;//等于所有字符的长度
            // Once the running total passes 30, no later character is appended, because the total
            // only grows.
            if (len <= 30) {
                sbNums.append(chinaNums);
            }
        }
        return sbNums.toString();
    }


    /**
     * Cuts a prefix the same way as getRemarks, but with limit numNums and different widths: a
     * 3-byte character counts 2 and any other counts its byte length, so ASCII counts 1. With
     * numNums 20, 25 ASCII characters keep 20, and 12 Chinese characters keep 10. Null or empty
     * input returns an empty string.
     */
    public String getCharLengthOnly(String ss,int numNums ){
        if(StringUtil.isEmpty(ss))
            return "";

        StringBuffer sbRemarks = new StringBuffer();
        int len = 0;
        for(int i=0; i<ss.length(); i++) {
            int index = i+1;
            String tempstr  = ss.substring(i, index);
            int letter = (tempstr.getBytes().length == 3) ? 2 : tempstr.getBytes().length;
            len += letter ;//等于所有字符的长度
            // After the first character that exceeds the limit, none are appended, since len never
            // decreases.
            if (len <= numNums) {
                sbRemarks.append(tempstr);
            }       }
        return sbRemarks.toString();
    }



    /**
     * For one specific rentid, returns prodID unchanged. Otherwise it formats a query URL on a
     * fixed base with a=p and the five arguments in the order pid, pcd, pk, batchcode, xid.
     * String.format writes any null argument as null.
     */
    public String getDefaultimageUrl(String prodID, String Code, String PK, String batchcode,String xpartscompanyid) {
        User userBean = AppContext.getInstance().getUserBean();
        if(StringUtil.isSame(userBean.rentid,"42078")) {
            return prodID;
        }

        String format1 = "%s?a=p&pid=%s&pcd=%s&pk=%s&batchcode=%s&xid=%s";
        String encodeProdid = prodID;
        String encodeCode = Code;
        String tempcompanyid = xpartscompanyid;
        String encodePK = PK;
        String tempbatchcode = batchcode;
        String xId = tempcompanyid;
        String my_url = String.format(format1, "https://r.vendor.example",
                encodeProdid, encodeCode, encodePK,tempbatchcode, xId);
        return my_url;
    }

    //产品的仓库+货位
    public String getDefaultStkidUrl(String makeStkid) {

        // Builds a query URL on the same fixed base with a=hj, a fixed id, the given stkid as c
        // and the logged-in user's xpartscompanyid as x.
        String format1 = "%s?a=hj&id=682&c=%s&x=%s";

        User user = AppContext.getInstance().getUserBean();
        String companyid = user.xpartscompanyid;
        String tempstkid = makeStkid;
        String tempCompanyid = companyid;
        String encodeStkid = tempstkid;
        String encodeCompanyid = tempCompanyid;
        String my_url = String.format(format1, "https://r.vendor.example",encodeStkid,encodeCompanyid);
        return my_url;
    }

    /**
     * Splits ss using the same widths as getCharLengthOnly. Characters go to the first part while
     * the running width stays within numNums, and every later character goes to the second, so the
     * second part is the whole remainder and is not cut again. Example: "ABCDEFGHIJKLMNOP" with 14
     * gives "ABCDEFGHIJKLMN" and "OP". A null ss throws.
     */
    public ArrayList<String> getCharLengthTwo(String ss, int numNums) {

        ArrayList<String> retArray = new ArrayList<String>();

        StringBuffer sbRemarks1 = new StringBuffer();
        StringBuffer sbRemarks2 = new StringBuffer();

        int len = 0;
        for (int i = 0; i < ss.length(); i++) {
            int index = i + 1;
            String tempstr = ss.substring(i, index);
            int letter = (tempstr.getBytes().length == 3) ? 2 : tempstr.getBytes().length;
            len += letter;//等于所有字符的长度
            if (len <= numNums) {
                sbRemarks1.append(tempstr);
            } else {
                sbRemarks2.append(tempstr);
            }
        }

        // Both parts are added even when empty, so callers can always read indexes 0 and 1.
        retArray.add(sbRemarks1.toString());
        retArray.add(sbRemarks2.toString());
        return retArray;
    }



    //打印商品标签（左右两栏）
    public void printWifiProdInfoCF(WifiPrintModle wifiPrintModle, ArrayList<Produce> produceArrayList,
                                    ArrayList<Produce> produceArrayList2) {

        // Prints two-column product labels without the prodid checks, cutter commands or analytics
        // of printWifiProdInfo. Items from produceArrayList2 go at x 0 and items from
        // produceArrayList at x 624 (52 * 12), in rows at y 0, 60, 120, 180, 240 and 288, each
        // column with a prodcode QR code at y 72. The x 624 column prints only when
        // produceArrayList is at least as long; when it is longer, its last item prints alone
        // afterwards.
        try {
            if (TscEthernetDll == null) {
                TscEthernetDll = new TscWifiActivity();
            }
            TscEthernetDll.openport(wifiPrintModle.ip, MyIntegerUtils.parseInt(wifiPrintModle.port));
            TscEthernetDll.downloadttf(wifiPrintModle.fontName);
            // Density 4 and the 2mm gap differ from the density 10 and 3mm gap of the other
            // product layouts.
            TscEthernetDll.setup(100, 30, 4, 4, 0, 0, 0);//标签的大小
            TscEthernetDll.sendcommand("SET TEAR ON\n");//撕纸模式
            TscEthernetDll.sendcommand("SET COUNTER @1 1\n");
            TscEthernetDll.sendcommand("SET SOUND 1 ,2000\n");
            TscEthernetDll.sendcommand("GAP 2mm,0mm\n");
             for (int i = 0; i < produceArrayList2.size(); i++) {
                 TscEthernetDll.clearbuffer();

                 //获取名称
                 byte[] prodname = produceArrayList2.get(i).prodname.getBytes("GB2312");//
                 // prodname prints in full, while the other fields are cut to width 20 by
                 // getCharLengthOnly.
                 TscEthernetDll.sendcommand("TEXT " + (0) + "," + (0) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                 TscEthernetDll.sendcommand(prodname);
                 TscEthernetDll.sendcommand("\"\n");

                 //获取图号或者是编号
                 String prodcode = getCharLengthOnly(produceArrayList2.get(i).prodcode,20);
                 byte[] prodcodes = prodcode.getBytes("GB2312");//
                 TscEthernetDll.sendcommand("TEXT " + (0) + "," + (60) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                 TscEthernetDll.sendcommand(prodcodes);
                 TscEthernetDll.sendcommand("\"\n");

                 //获取适用车型
                 String fitcar1 = getCharLengthOnly(produceArrayList2.get(i).fitcar,20);
                 byte[] fitcar = fitcar1.getBytes("GB2312");//
                 TscEthernetDll.sendcommand("TEXT " + (0) + "," + (60*2) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                 TscEthernetDll.sendcommand(fitcar);
                 TscEthernetDll.sendcommand("\"\n");

                 //规格
                String spec1 = getCharLengthOnly(produceArrayList2.get(i).prodarea,20);
                 byte[] spec = spec1.getBytes("GB2312");//
                 TscEthernetDll.sendcommand("TEXT " + (0) + "," + (60*3) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                 TscEthernetDll.sendcommand(spec);
                 TscEthernetDll.sendcommand("\"\n");

                // spec prints on its own row at y 240, under prodarea.
                String spec12 = getCharLengthOnly(produceArrayList2.get(i).spec,20);
                 byte[] spec12s = spec12.getBytes("GB2312");//
                 TscEthernetDll.sendcommand("TEXT " + (0) + "," + (60*4) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                 TscEthernetDll.sendcommand(spec12s);
                 TscEthernetDll.sendcommand("\"\n");

                 // The location line holds stkid, the current time and the warehouse name,
                 // separated by two spaces.
                 String stkid = produceArrayList2.get(i).stkid + "  " + MyTimeUtils.getTime1() + "  "
                         + produceArrayList2.get(i).whidname;

                 //货位
                 byte[] stkids = stkid.getBytes("GB2312");//
                 // y 288 is 240 + 48, a half step below the spec row.
                 TscEthernetDll.sendcommand("TEXT " + (0) + "," + (60*4+48) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                 TscEthernetDll.sendcommand(stkids);
                 TscEthernetDll.sendcommand("\"\n");

                 //二维码
                 TscEthernetDll.sendcommand("QRCODE " + 396 + "," + 72 + ",H," + 6 + ",A,0,M2,\"" + produceArrayList2.get(i).prodcode + "\"\n");//二维码

                 //数量
                 String addres = MyDoubleUtils.add(""+produceArrayList.size(),""+produceArrayList2.size());
                 // The count text is whatever MyDoubleUtils.add returns for the two list sizes, so
                 // it depends only on the sizes and is the same on every label of the run.
                 byte[] prodnames = addres.getBytes("GB2312");//
                 TscEthernetDll.sendcommand("TEXT " + 468 + "," + (60*4) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                 TscEthernetDll.sendcommand(prodnames);
                 TscEthernetDll.sendcommand("\"\n");

                 // The size check keeps produceArrayList.get(i) in range, since i stays below
                 // produceArrayList2.size().
                 if (produceArrayList.size() >= produceArrayList2.size()) {

                     //获取名称
                     byte[] prodnamez = produceArrayList.get(i).prodname.getBytes("GB2312");//
                     // The second column at x 624 repeats the rows with the same y values.
                     TscEthernetDll.sendcommand("TEXT " + (52*12) + "," + (0) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                     TscEthernetDll.sendcommand(prodnamez);
                     TscEthernetDll.sendcommand("\"\n");

                     //获取图号或者是编号
                     String prodcoden = getCharLengthOnly(produceArrayList.get(i).prodcode,20);
                     byte[] prodcodesn = prodcoden.getBytes("GB2312");//
                     TscEthernetDll.sendcommand("TEXT " + (52*12) + "," + (60) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                     TscEthernetDll.sendcommand(prodcodesn);
                     TscEthernetDll.sendcommand("\"\n");

                     //获取适用车型
                     String fitcarsn1 = getCharLengthOnly(produceArrayList.get(i).fitcar,20);
                     byte[] fitcarsn = fitcarsn1.getBytes("GB2312");//
                     TscEthernetDll.sendcommand("TEXT " + (52*12) + "," + (60*2) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                     TscEthernetDll.sendcommand(fitcarsn);
                     TscEthernetDll.sendcommand("\"\n");

                     //规格
                     String specsn1 = getCharLengthOnly(produceArrayList.get(i).prodarea,20);
                     byte[] specsn = specsn1.getBytes("GB2312");//
                     TscEthernetDll.sendcommand("TEXT " + (52*12) + "," + (60*3) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                     TscEthernetDll.sendcommand(specsn);
                     TscEthernetDll.sendcommand("\"\n");

                     String spec12sn = getCharLengthOnly(produceArrayList.get(i).spec,20);
                     byte[] spec12sns = spec12sn.getBytes("GB2312");//
                     TscEthernetDll.sendcommand("TEXT " + (52*12) + "," + (60*4) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                     TscEthernetDll.sendcommand(spec12sns);
                     TscEthernetDll.sendcommand("\"\n");

                     String stkidz = produceArrayList.get(i).stkid + "  " + MyTimeUtils.getTime1() + "  "
                             + produceArrayList.get(i).whidname;

                     //货位
                     byte[] stkidsz = stkidz.getBytes("GB2312");//
                     TscEthernetDll.sendcommand("TEXT " + (52*12) + "," + (60*4+48) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                     TscEthernetDll.sendcommand(stkidsz);
                     TscEthernetDll.sendcommand("\"\n");

                     // The right QR code sits at 1020, 624 dots right of the left one at 396.
                     TscEthernetDll.sendcommand("QRCODE " + 1020 + "," + 72 + ",H," + 6 + ",A,0,M2,\"" + produceArrayList.get(i).prodcode + "\"\n");//二维码

                     //数量
                     String tempprodnamez = MyDoubleUtils.add(""+produceArrayList.size(),""+produceArrayList2.size());
                     byte[] prodnamesz = tempprodnamez.getBytes("GB2312");//
                     TscEthernetDll.sendcommand("TEXT " + 1092 + "," + (60*4) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                     TscEthernetDll.sendcommand(prodnamesz);
                     TscEthernetDll.sendcommand("\"\n");
                }

                // Prints each sheet once, with no cutter command before it.
                TscEthernetDll.printlabel(1, 1);  //机器指向打印...标签的次数，每一份标签的打印...的份数
            }

            //左边多出的最后一个单独打印
             if (produceArrayList.size() > produceArrayList2.size()) {

                 // Only the last element is printed here; with sizes 3 and 2, that is index 2.
                 int idex = produceArrayList.size() - 1;// 取对象最后一个

                 // Clearing drops the last loop sheet so only this item prints.
                 TscEthernetDll.clearbuffer();

                 //获取名称
                 byte[] prodnamez = produceArrayList.get(idex).prodname.getBytes("GB2312");//
                 TscEthernetDll.sendcommand("TEXT " + (52*12) + "," + (0) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                 TscEthernetDll.sendcommand(prodnamez);
                 TscEthernetDll.sendcommand("\"\n");

                 //获取图号或者是编号
                 String prodcoden = getCharLengthOnly(produceArrayList.get(idex).prodcode,20);
                 byte[] prodcodesn = prodcoden.getBytes("GB2312");//
                 TscEthernetDll.sendcommand("TEXT " + (52*12) + "," + (60) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                 TscEthernetDll.sendcommand(prodcodesn);
                 TscEthernetDll.sendcommand("\"\n");

                 //获取适用车型
                 String fitcarsn1 = getCharLengthOnly(produceArrayList.get(idex).fitcar,20);
                 byte[] fitcarsn = fitcarsn1.getBytes("GB2312");//
                 TscEthernetDll.sendcommand("TEXT " + (52*12) + "," + (60*2) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                 TscEthernetDll.sendcommand(fitcarsn);
                 TscEthernetDll.sendcommand("\"\n");

                 //规格
                 String specsn1 = getCharLengthOnly(produceArrayList.get(idex).prodarea,20);
                 byte[] specsn = specsn1.getBytes("GB2312");//
                 TscEthernetDll.sendcommand("TEXT " + (52*12) + "," + (60*3) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                 TscEthernetDll.sendcommand(specsn);
                 TscEthernetDll.sendcommand("\"\n");

                 String spec12sn = getCharLengthOnly(produceArrayList.get(idex).spec,20);
                 byte[] spec12sns = spec12sn.getBytes("GB2312");//
                 TscEthernetDll.sendcommand("TEXT " + (52*12) + "," + (60*4) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                 TscEthernetDll.sendcommand(spec12sns);
                 TscEthernetDll.sendcommand("\"\n");
                 //货位
                 String stkidz = produceArrayList.get(idex).stkid + "  " + MyTimeUtils.getTime1() + "  "
                         + produceArrayList.get(idex).whidname;

                 byte[] stkidsz = stkidz.getBytes("GB2312");//
                 TscEthernetDll.sendcommand("TEXT " + (52*12) + "," + (60*4+48) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                 TscEthernetDll.sendcommand(stkidsz);
                 TscEthernetDll.sendcommand("\"\n");

                 TscEthernetDll.sendcommand("QRCODE " + 1020 + "," + 72 + ",H," + 6 + ",A,0,M2,\"" + produceArrayList.get(idex).prodcode + "\"\n");//二维码

                 //数量
                 String tempprodnamez = MyDoubleUtils.add(""+produceArrayList.size(),""+produceArrayList2.size());
                 byte[] prodnamesz = tempprodnamez.getBytes("GB2312");//
                 TscEthernetDll.sendcommand("TEXT " + 1092 + "," + (60*4) + ",\"" + wifiPrintModle.fontName + "\",0,2,2,\"");
                 TscEthernetDll.sendcommand(prodnamesz);
                 TscEthernetDll.sendcommand("\"\n");

                 TscEthernetDll.printlabel(1, 1);  //机器指向打印...标签的次数，每一份标签的打印...的份数

             }

            TscEthernetDll.closeport();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "打印机出错：" + e.toString());
            try {
                TscEthernetDll.closeport();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
        }
    }

}
