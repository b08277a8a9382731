package com.synetec.handscannerupdate.basis.prints;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.model.Packuce;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.util.BitmapUtil;
import com.synetec.handscanner.util.DialogUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.prints.xml_parse.XmlParsePrintModle;
import com.synetec.handscannerupdate.market.blue_print_new.PrintDeviceUpdateActivity;
import com.synetec.handscannerupdate.market.blue_print_new.util.DeviceConnFactoryManager;
import com.synetec.handscannerupdate.market.print.BillsPartsBean;
import com.synetec.handscannerupdate.market.print.BillsPrintBean;
import com.synetec.handscannerupdate.mymodle.PackageInfoDataModle;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.tools.command.EscCommand;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build instances on a thread with a Looper, because the Handler field binds to the constructing
 * thread and is how worker threads show connection-failure toasts. Reusing one instance lets
 * isFirst and mProdceTemp carry over from one job to the next.
 */
public class WifiPrintStyleUtil {
    /**
     * Used for toasts and the loading dialog; showLoadDialog and dismissLoadDialog cast it to
     * Activity, so those two need an Activity here.
     */
    private Context context;
    /**
     * Created in the field initializer, so it posts to the Looper of the thread that constructed
     * this object; worker threads use it to get toasts back onto that thread.
     */
    private Handler handler = new Handler();
    /**
     * Each socket job assigns a new WifiPrinterUtil here before opening the port and closes it at
     * the end of the same call.
     */
    private WifiPrinterUtil printerUtils;
    /**
     * Created lazily by showLoadDialog on first use and reused for every later message.
     */
    private Dialog loadDialog;

    /**
     * Home flag shared by all render methods. Most entry points set it from the caller's argument,
     * and the first render that emits addHome clears it, so within one run only the first label
     * carries the home command.
     */
    boolean isFirst;

    public WifiPrintStyleUtil(Context context) {
        this.context = context;
    }

    /**
     * Row buffer of products waiting to be printed side by side on one label, one entry per
     * column. printCode and printCodeYD fill it, setOnlyPrint and setOnlyPrintYD read it, and it
     * is cleared after every flush; as an instance field it is shared by every job started on this
     * object.
     */
    List<Produce> mProdceTemp = new ArrayList<>();

    /**
     * 在子线程中按模板列数分批通过 WiFi 打印标签
     */
    public void printCodeYD(final ArrayList<Produce> data, final PrinterBean printerBean, boolean isFirst, final List<XmlParsePrintModle> xmlParsePrintModles) {
        // Stored in the field before the thread starts because setOnlyPrintYD takes no flag and
        // reads the field; it clears the field after the first label of the run.
        this.isFirst = isFirst;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Copies are expanded here: a Produce with printNumber 3 is added three times, and
                // totalNumber counts every copy across all products.
                int totalNumber = 0;
                for (com.synetec.handscanner.model.Produce bean : data) {
                    for (int i = 0; i < bean.printNumber; i++) {
                        totalNumber++;
                        mProdceTemp.add(bean);
                        // Flushes one label each time the running count is a multiple of the first
                        // template element's Columns value, or of 1 when there are no templates.
                        // Example with Columns 2 and two products printing 3 and 2 copies: counts
                        // 1 to 5 flush at 2 and 4, leaving one copy for the final flush below.
                        if (isDivisibleBy(totalNumber, (xmlParsePrintModles == null || xmlParsePrintModles.size() == 0) ? 1 : MyIntegerUtils.parseInt(xmlParsePrintModles.get(0).Columns))) {
                            setOnlyPrintYD(printerBean, xmlParsePrintModles);
                            // Clearing right after each flush lets the next copies start again at
                            // column 0 in the render method.
                            mProdceTemp.clear();
                        }
                    }
                }
                // Sends the last, partly filled row; with Columns 3 and 7 copies this prints the
                // seventh copy alone in the first column. If every product has printNumber 0,
                // totalNumber stays 0 and nothing is sent.
                if (totalNumber > 0 && mProdceTemp.size() > 0) {
                    setOnlyPrintYD(printerBean, xmlParsePrintModles);
                    mProdceTemp.clear();
                }
            }
        }).start();
    }

    /**
     * 打印标签
     */
    public void printCode(final int printId, final GpService mGpService, final ArrayList<Produce> data, boolean isFirst, final List<XmlParsePrintModle> xmlParsePrintModles) {
        // Runs on the caller's thread and walks the copies exactly as printCodeYD does, but each
        // full row goes to setOnlyPrint, which sends through the device manager instead of a
        // socket.
        this.isFirst = isFirst;
        int totalNumber = 0;
        for (Produce bean : data) {
            for (int i = 0; i < bean.printNumber; i++) {
                totalNumber++;
                mProdceTemp.add(bean);
                if (isDivisibleBy(totalNumber, (xmlParsePrintModles == null || xmlParsePrintModles.size() == 0) ? 1 : MyIntegerUtils.parseInt(xmlParsePrintModles.get(0).Columns))) {
                    setOnlyPrint(printId, mGpService, xmlParsePrintModles);
                    mProdceTemp.clear();
                }
            }
        }
        if (totalNumber > 0 && mProdceTemp.size() > 0) {
            setOnlyPrint(printId, mGpService, xmlParsePrintModles);
            mProdceTemp.clear();
        }
    }

    /**
     * 打印单据
     */
    public void printDocno(final PrinterBean printerBean, final BillsPrintBean billsPrintBean, final boolean isFirst) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Tag 3 prints a separate delivery slip per page so each one can carry its own
                // page number i; other tags build a single bill and pass printNums on to
                // printlabel.
                if (billsPrintBean.tag == 3) {
                    for (int i = 0; i < billsPrintBean.printNums; i++) {
                        // The logged-in user is read again for every page. When its rentid equals
                        // the fixed value below, the slip goes out as an ESC/POS receipt with a
                        // paper cut; otherwise it goes out as a label. A missing user falls back
                        // to the label path.
                        User bean = AppContext.getInstance().getUserBean();

                        if (bean != null && StringUtil.isSame(bean.rentid, "19017")){
                            setOnlyMarkStorageCodeCutPrint(printerBean, billsPrintBean, isFirst, i);
                        }else{
                            setOnlyMarkStorageCodePrint(printerBean, billsPrintBean, isFirst, i);
                        }
                    }
                } else {
                    // Handles every tag other than 3, including tag 1, which adds the payment QR
                    // code in setOnlyMarkCodePrint.
                    setOnlyMarkCodePrint(printerBean, billsPrintBean, isFirst);
                }
            }
        }).start();
    }

    /**
     * 装箱单的打印
     *
     * @param printerBean 打印机对象
     */
    public void printPack(final PrinterBean printerBean, final Packuce packuceData, final boolean isFirst, final List<XmlParsePrintModle> xmlParsePrintModles, final ArrayList<PrintInfoModle> infoModleTemps) {
        // All packing labels run in order on this one new thread, so they never overlap on the
        // socket.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One label per PrintInfoModle entry; the index i also picks the matching entry in
                // packuceData.detailMaps, so that list must have at least as many entries as
                // infoModleTemps.
                for (int i = 0; i < infoModleTemps.size(); i++) {
                    printPackTo(i, printerBean, packuceData, isFirst, xmlParsePrintModles, infoModleTemps.get(i));
                }
            }
        }).start();
    }

    /**
     * 打印每张装箱单
     *
     * @param indexPosition       装箱单明细的下标
     * @param printerBean         打印机对象
     * @param packuceData         装箱单数据
     * @param isFirst             未使用，复位由成员变量 isFirst 决定
     * @param xmlParsePrintModles 打印模板
     * @param infoModle           当前装箱单信息
     */
    public void printPackTo(int indexPosition, PrinterBean printerBean, Packuce packuceData, boolean isFirst, final List<XmlParsePrintModle> xmlParsePrintModles, PrintInfoModle infoModle) {
        // A new connection object is created for every packing label, so printPack opens and
        // closes the port once per entry.
        printerUtils = new WifiPrinterUtil();
        // 如果输入的端口 不是数字，给个提示
        if (!StringUtil.isMatches(printerBean.port)) {
            // Reached when the port text fails StringUtil.isMatches; returning here means
            // Integer.valueOf below only sees text that passed the check.
            ToastUtil.showToast(context, "端口必须为纯数字！");
            return;
        }
        // 打开端口给个提示
        if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
            // The port could not be opened, so the toast is posted to the handler's thread and
            // this label is skipped; in printPack the loop goes on and tries the next entry with a
            // new connection.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(context, "连接不到打印机，请检查地址或者端口是否正确");
                }
            });
            return;
        }
        // Page geometry always comes from the first template element. With no templates, a new
        // XmlParsePrintModle supplies the size fields and the drawing loop below does not run, so
        // only the setup commands and the print call are sent.
        XmlParsePrintModle modle;
        if (xmlParsePrintModles == null || xmlParsePrintModles.size() == 0) {
            modle = new XmlParsePrintModle();
        } else {
            modle = xmlParsePrintModles.get(0);
        }
        // Template sizes are multiplied by 10 for the size and gap commands, and by a further 8
        // wherever dot coordinates are needed. Example: PageWidth "10", PageHeight "6" and
        // ColumnGaps "0.2" give a size of 102 by 60.
        Float pageWidth = MyIntegerUtils.parseFloat(modle.PageWidth) * 10;//打印纸宽度
        Float pageHeight = MyIntegerUtils.parseFloat(modle.PageHeight) * 10;//打印纸高度
        Float columnGaps = MyIntegerUtils.parseFloat(modle.ColumnGaps) * 10;//列间距
        Float gapHight = 2f;//间隙高度
        LabelCommand tsc = new LabelCommand();
        /***************设置标签尺寸***********************************************************/
        tsc.addSize((int) (columnGaps + pageWidth), pageHeight.intValue());
        /***************设置间隙*****************************************************/
        tsc.addGap(gapHight.intValue());
        /***************设置打印速度和浓度***************************************************************/
        tsc.addSpeed(LabelCommand.SPEED.SPEED4);
        tsc.addDensity(LabelCommand.DENSITY.DNESITY6);
        tsc.addOffset(0);
        // Packing labels and setOnlyPrintYD use BACKWARD while setOnlyPrint uses FORWARD, so the
        // socket and device-manager routes set opposite print directions for the same template.
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(14, 7);
        // The field's current value decides, whatever an earlier job left in it; clearing it means
        // the later entries in the same printPack loop skip the home command.
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }
        // Clears the image buffer so each label starts empty before its elements are drawn.
        tsc.addCls();
        for (int i = 0; xmlParsePrintModles != null && i < xmlParsePrintModles.size(); i++) {
            XmlParsePrintModle temp = xmlParsePrintModles.get(i);
            int xDotTop = 0;
            int yDotTop = 0;

            String ClientRectangleStartStrTemp;
            String ClientRectangleTemp;
            // Missing rectangles default to all zeros in local copies only, so the template
            // objects are left unchanged here, whereas setOnlyPrint and setOnlyPrintYD write the
            // defaults back.
            if (StringUtil.isEmpty(temp.ClientRectangleStart)) {
                ClientRectangleStartStrTemp = "0,0,0,0";
            } else {
                ClientRectangleStartStrTemp = temp.ClientRectangleStart;
            }
            if (StringUtil.isEmpty(temp.ClientRectangle)) {
                ClientRectangleTemp = "0,0,0,0";
            } else {
                ClientRectangleTemp = temp.ClientRectangle;
            }
            // Both strings must split into at least four comma-separated parts, because indexes 2
            // and 3 are read below.
            String[] ClientRectangleStartStr = getClientRectangleValues(ClientRectangleStartStrTemp);
            String[] ClientRectangle = getClientRectangleValues(ClientRectangleTemp);

            // 80 dots per template unit, the factors 10 and 8 combined. Example: a start x of 0.5
            // and an element x of 1 give 40 + 80 = 120 dots, plus columnGaps × 8, which is 16 dots
            // for a gap of 2.
            float rate = 10 * 8;
            //装箱单只打印一列，列偏移为0
            xDotTop = (int) ((MyIntegerUtils.parseFloat(ClientRectangleStartStr[0]) * rate) + (MyIntegerUtils.parseFloat(ClientRectangle[0]) * rate) + (0 * (MyIntegerUtils.parseFloat(modle.PageWidth) / MyIntegerUtils.parseFloat(modle.Columns) * 10) * 8) + ((columnGaps * 8)));//标签x坐标
            yDotTop = (int) ((MyIntegerUtils.parseFloat(ClientRectangleStartStr[1]) * rate) + (MyIntegerUtils.parseFloat(ClientRectangle[1]) * rate));//列 Y坐标

            Float ClientRectangleWidth = MyIntegerUtils.parseFloat(ClientRectangleStartStr[2]);//内容宽度
            Float ClientRectangleHeight = MyIntegerUtils.parseFloat(ClientRectangleStartStr[3]);//内容高度
            // printType 1 draws wrapped text, 2 a QR code, 3 a filled bar and 4 a base64 image;
            // any other value draws nothing for that element.
            switch (temp.printType) {
                // 文本利用标签机的文本打印
                case 1:
                    // Element 0 of the list is the whole template text, and each later element is
                    // one placeholder name found between braces, for example "Pack.code" from
                    // "No.{Pack.code}".
                    List<String> chechecString = getTextValues(temp.Text);
                    // Holds the LineLimit value at index 0 and the Angle value at index 1, with
                    // "False" and "0" when TextOptions is empty.
                    List<String> strList2 = getTextOptionsValues(temp.TextOptions);
                    int widthAndHight = 0;//字符串换行
                    int hightMax = 0;//最大高度
                    // Angle "0" lays the text out horizontally; any other angle prints it rotated
                    // 270 degrees, so the roles of the rectangle's width and height swap in the
                    // checks that follow.
                    if (StringUtil.isSame(strList2.get(1), "0")) {//向下
                        //计算是否超过单签范围如果超过就设置为最大宽度！否则 就是设置为 自身宽度
                        if ((MyIntegerUtils.parseFloat(ClientRectangleStartStr[0]) * 10 + MyIntegerUtils.parseFloat(ClientRectangle[0]) * 10) + MyIntegerUtils.parseFloat(ClientRectangle[2]) * 10 - pageWidth > 0) {
                            // The element would run past the page edge (start + offset + width,
                            // each × 10, exceeding pageWidth), so the wrap width is taken from the
                            // whole page instead. Widths are divided by 1.5 to get width units for
                            // getMaxValues; an element width of 3 gives 30 / 1.5 = 20 units per
                            // line.
                            widthAndHight = (int) (pageWidth / 1.5);
                        } else {
                            widthAndHight = (int) ((MyIntegerUtils.parseFloat(ClientRectangle[2]) * 10) / 1.5);
                        }
                        // Line budget for getMaxValues, which allows hightMax / 5 lines. An
                        // element height of 2 gives 20, so at most 4 lines, which matches the
                        // 40-dot line step used when drawing, since 4 × 40 = 160 dots = 2 × 80.
                        hightMax = (int) (MyIntegerUtils.parseFloat(ClientRectangle[3]) * 10);
                    } else { //向上的
                        // Rotated text measures its line length along the element's height and
                        // checks it against pageHeight, then uses the element's width as the line
                        // budget.
                        if ((MyIntegerUtils.parseFloat(ClientRectangleStartStr[1]) * 10 + MyIntegerUtils.parseFloat(ClientRectangle[1]) * 10) + MyIntegerUtils.parseFloat(ClientRectangle[3]) * 10 - pageHeight > 0) {
                            widthAndHight = (int) (pageHeight / 1.5);
                        } else {
                            widthAndHight = (int) ((MyIntegerUtils.parseFloat(ClientRectangle[3]) * 10) / 1.5);
                        }
                        hightMax = (int) (MyIntegerUtils.parseFloat(ClientRectangle[2]) * 10);
                    }
                    StringBuffer stringEnd = new StringBuffer();
                    String s1Num = "";
                    String oldStr = "";
                    // Replaces placeholders one at a time, each pass starting from the previous
                    // result kept in oldStr. A name is looked up by the text after its first dot,
                    // first exactly and then in lower case, in this packing entry's detail map; a
                    // missing key gives an empty string. The name is swapped for a marker plus its
                    // index and the marker for the value, so "{Pack.code}" with code "A1" becomes
                    // "{A1}" and the braces are stripped afterwards.
                    for (int j = 0; j < chechecString.size(); j++) {
                        int num = j + 1;
                        if (num < chechecString.size()) {
                            String[] strKeys = chechecString.get(num).split("\\.");
                            String str = "";
                            if (strKeys.length > 1) {
                                if (packuceData.detailMaps.get(indexPosition).get(strKeys[1]) != null) {
                                    str = packuceData.detailMaps.get(indexPosition).get(strKeys[1]).toString();
                                } else {
                                    if (packuceData.detailMaps.get(indexPosition).get(strKeys[1].toLowerCase()) != null) {
                                        str = packuceData.detailMaps.get(indexPosition).get(strKeys[1].toLowerCase()).toString();
                                    }
                                }
                                if (StringUtil.isEmpty(oldStr)) {
                                    s1Num = chechecString.get(0).replaceAll(chechecString.get(num), "3q3q3q3q" + num).replaceAll("3q3q3q3q" + num, str);
                                } else {
                                    s1Num = oldStr.replaceAll(chechecString.get(num), "3q3q3q3q" + num).replaceAll("3q3q3q3q" + num, str);
                                }
                                oldStr = s1Num;
                            } else {
                                s1Num = chechecString.get(0);
                            }
                        } else {
                            // With no placeholders the list holds only the raw text, which is
                            // printed as is apart from the brace and newline removal below.
                            if (chechecString.size() == 1) {
                                s1Num = chechecString.get(0);
                            }
                        }
                    }
                    // Braces and newlines are stripped after substitution, so line breaks in the
                    // printed element come only from getMaxValues.
                    stringEnd.append(s1Num.replaceAll("\\{", "").replaceAll("\\}", "").replaceAll("\n", ""));
                    // LineLimit "False" keeps only the first wrapped line; any other value keeps
                    // as many lines as hightMax / 5 allows.
                    ArrayList<String> strArrayAll = getMaxValues(stringEnd.toString(), (int) (widthAndHight), !StringUtil.isSame(strList2.get(0), "False"), (int) (hightMax));
                    for (int m = 0; m < strArrayAll.size(); m++) {
                        if (StringUtil.isSame(strList2.get(1), "0")) {
                            // Horizontal lines are stacked 40 dots apart (5 × 8), starting at the
                            // element's top-left corner.
                            tsc.addText(xDotTop, (int) (yDotTop + m * 5 * 8),
                                    LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                    strArrayAll.get(m));
                        } else {
                            // Rotated lines step 40 dots to the right and start at the element's
                            // lower edge, which is the top plus the height × 80 dots.
                            tsc.addText((int) (xDotTop + m * 5 * 8), (int) (yDotTop + (int) ((MyIntegerUtils.parseFloat(ClientRectangle[3]) * 10) * 8)),
                                    LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_270,
                                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                    strArrayAll.get(m));
                        }
                    }
                    break;
                // 二维码
                case 2:
                    // QR content comes from the Code template and goes through the same
                    // placeholder substitution as text.
                    List<String> chechecString1 = getTextValues(temp.Code);
                    StringBuffer stringEnd1 = new StringBuffer();
                    String s1Num1 = "";
                    String oldStr1 = "";
                    for (int j = 0; j < chechecString1.size(); j++) {
                        int num = j + 1;
                        if (num < chechecString1.size()) {
                            String[] strKeys = chechecString1.get(num).split("\\.");
                            String str = "";
                            if (strKeys.length > 1) {
                                if (packuceData.detailMaps.get(indexPosition).get(strKeys[1]) != null) {
                                    str = packuceData.detailMaps.get(indexPosition).get(strKeys[1]).toString();
                                } else {
                                    if (packuceData.detailMaps.get(indexPosition).get(strKeys[1].toLowerCase()) != null) {
                                        str = packuceData.detailMaps.get(indexPosition).get(strKeys[1].toLowerCase()).toString();
                                    }
                                }
                                if (StringUtil.isEmpty(oldStr1)) {
                                    s1Num1 = chechecString1.get(0).replaceAll(chechecString1.get(num), "3q3q3q3q" + num).replaceAll("3q3q3q3q" + num, str);
                                } else {
                                    s1Num1 = oldStr1.replaceAll(chechecString1.get(num), "3q3q3q3q" + num).replaceAll("3q3q3q3q" + num, str);
                                }
                                oldStr1 = s1Num1;
                            } else {
                                s1Num1 = chechecString1.get(0);
                            }
                        } else {
                            if (chechecString1.size() == 1) {
                                s1Num1 = chechecString1.get(0);
                            }
                        }
                    }
                    stringEnd1.append(s1Num1.replaceAll("\\{", "").replaceAll("\\}", "").replaceAll("\n", ""));
                    // Module size is the element width divided by 0.5 and rounded, so a width of 3
                    // gives 6; the element height is not used for QR codes.
                    tsc.addQRCode(xDotTop, yDotTop,
                            LabelCommand.EEC.LEVEL_L,
                            Math.round(MyIntegerUtils.parseFloat(ClientRectangle[2]) / 0.5f),
                            LabelCommand.ROTATION.ROTATION_0,
                            stringEnd1.toString());
                    break;
                // 矩形
                case 3:
                    // Bar size is the element width and height × 80 dots; a 5 by 0.1 element draws
                    // a 400 by 8 dot bar.
                    tsc.addBar(xDotTop, yDotTop,
                            (int) (MyIntegerUtils.parseFloat(ClientRectangle[2]) * 10 * 8),
                            (int) (MyIntegerUtils.parseFloat(ClientRectangle[3]) * 10 * 8));
                    break;
                // 图片
                case 4:
                    if (!StringUtil.isEmpty(temp.Image)) {//图片
                        // The width is rounded to whole template units before scaling, so 2.4
                        // gives 2 × 80 = 160 dots; the picture itself is decoded from the base64
                        // string by BitmapUtil.
                        tsc.addBitmapByMethod(xDotTop, yDotTop, LabelCommand.BITMAP_MODE.XOR, (Math.round(MyIntegerUtils.parseFloat(ClientRectangle[2])) * 10 * 8), BitmapUtil.getBase64StrImage(temp.Image));
                    }
                    break;
            }
        }
        // The label's byte vector is converted, sent, printed with printlabel(1, 1), and the port
        // is closed before the next entry opens its own.
        byte[] data = GpUtils.ByteTo_byte(tsc.getCommand());
        printerUtils.sendcommand(data);
        printerUtils.printlabel(1, 1);
        printerUtils.closeport();
    }

    /**
     * 打印装箱单信息
     *
     * @param printerBean      打印机对象
     * @param packageInfoDatas 装箱单数据
     */
    public void printPackInfo(final PrinterBean printerBean, final List<PackageInfoDataModle> packageInfoDatas, final boolean isFirst) {
        // Runs setPackInfoPrint on a new thread so the socket work stays off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                setPackInfoPrint(printerBean, packageInfoDatas, isFirst);
            }
        }).start();
    }

    /**
     * 单独打印出来的东西  基本是为巡检用的
     */
    public void printOnlyPrintInspectionPage(final PrinterBean printerBean) {
        // Runs the self-test on a new thread for the same reason.
        new Thread(new Runnable() {
            @Override
            public void run() {
                setOnlyPrintInspectionPage(printerBean);
            }
        }).start();
    }

    /**
     * 通过已连接的打印设备打印当前缓存的标签
     *
     * @param printId             打印机的ID
     * @param mGpService          打印机的服务
     * @param xmlParsePrintModles 打印模板
     */
    public void setOnlyPrint(final int printId, final GpService mGpService, List<XmlParsePrintModle> xmlParsePrintModles) {
        // Renders the buffered row from mProdceTemp and sends it through the device manager. It
        // reads and clears the isFirst field but does not clear mProdceTemp, so the caller empties
        // the buffer after it returns.
        XmlParsePrintModle modle;
        if (xmlParsePrintModles == null || xmlParsePrintModles.size() == 0) {
            modle = new XmlParsePrintModle();
        } else {
            modle = xmlParsePrintModles.get(0);
        }
        Float pageWidth = MyIntegerUtils.parseFloat(modle.PageWidth) * 10;//打印纸宽度
        Float pageHeight = MyIntegerUtils.parseFloat(modle.PageHeight) * 10;//打印纸高度
        Float columnGaps = MyIntegerUtils.parseFloat(modle.ColumnGaps) * 10;//列间距
        Float gapHight = 2f;//间隙高度
        LabelCommand tsc = new LabelCommand();
        /***************设置标签尺寸***********************************************************/
        tsc.addSize((int) (columnGaps + pageWidth), pageHeight.intValue());
        /***************设置间隙*****************************************************/
        tsc.addGap(gapHight.intValue());
        /***************设置打印速度和浓度***************************************************************/
        tsc.addSpeed(LabelCommand.SPEED.SPEED4);
        tsc.addDensity(LabelCommand.DENSITY.DNESITY6);
        tsc.addOffset(0);
        // FORWARD here, while the socket twin setOnlyPrintYD uses BACKWARD.
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(14, 7);
        if (isFirst) {
            tsc.addHome();
            isFirst = false;
        }
        tsc.addCls();
        // Column index of the product being drawn. It grows by one per buffered product, so a row
        // must hold no more products than the template has columns, which the callers' flush rule
        // ensures.
        int position = 0;//设置打印的当前列
        for (int j = 0; j < mProdceTemp.size(); j++) {
            Produce produce = mProdceTemp.get(j);
            for (int i = 0; xmlParsePrintModles != null && i < xmlParsePrintModles.size(); i++) {
                XmlParsePrintModle temp = xmlParsePrintModles.get(i);
                int xDotTop = 0;//标签的X坐标
                int yDotTop = 0;//标签的Y坐标
                // Defaults are written back into the template element, so later rows and later
                // jobs see "0,0,0,0" instead of an empty value.
                if (StringUtil.isEmpty(temp.ClientRectangleStart)) {
                    temp.ClientRectangleStart = "0,0,0,0";
                }
                if (StringUtil.isEmpty(temp.ClientRectangle)) {
                    temp.ClientRectangle = "0,0,0,0";
                }
                String[] ClientRectangleStartStr = getClientRectangleValues(temp.ClientRectangleStart);
                String[] ClientRectangle = getClientRectangleValues(temp.ClientRectangle);
                int unit = 10 * 8;
                // Each column shifts by PageWidth / Columns × 10 × 8 dots. Example: PageWidth 10
                // and Columns 2 give 400 dots, so the product at position 1 is drawn 400 dots to
                // the right of the one at position 0.
                xDotTop = (int) ((MyIntegerUtils.parseFloat(ClientRectangleStartStr[0]) * unit) + (MyIntegerUtils.parseFloat(ClientRectangle[0]) * unit) + (position * (MyIntegerUtils.parseFloat(modle.PageWidth) / MyIntegerUtils.parseFloat(modle.Columns) * 10) * 8) + ((columnGaps * 8)));//标签x坐标  每多一列向右偏移一个列宽
                yDotTop = (int) ((MyIntegerUtils.parseFloat(ClientRectangleStartStr[1]) * unit) + (MyIntegerUtils.parseFloat(ClientRectangle[1]) * unit));//列 Y坐标
                Float ClientRectangleWidth = MyIntegerUtils.parseFloat(ClientRectangleStartStr[2]);//内容宽度
                Float ClientRectangleHeight = MyIntegerUtils.parseFloat(ClientRectangleStartStr[3]);//内容高度
                switch (temp.printType) {
                    // 文本利用标签机的文本打印
                    case 1:
                        // Text for each element is rebuilt per product, because the values come
                        // from that product's detailMaps.
                        List<String> chechecString = getTextValues(temp.Text);
                        List<String> strList2 = getTextOptionsValues(temp.TextOptions);
                        int widthAndHight = 0;//字符串换行
                        int hightMax = 0;//最大高度
                        if (StringUtil.isSame(strList2.get(1), "0")) {//向下
                            //计算是否超过单签范围如果超过就设置为最大宽度！否则 就是设置为 自身宽度
                            if ((MyIntegerUtils.parseFloat(ClientRectangleStartStr[0]) * 10 + MyIntegerUtils.parseFloat(ClientRectangle[0]) * 10) + MyIntegerUtils.parseFloat(ClientRectangle[2]) * 10 - pageWidth > 0) {
                                widthAndHight = (int) (pageWidth / 1.5);
                            } else {
                                widthAndHight = (int) ((MyIntegerUtils.parseFloat(ClientRectangle[2]) * 10) / 1.5);
                            }
                            hightMax = (int) (MyIntegerUtils.parseFloat(ClientRectangle[3]) * 10);
                        } else { //向上的
                            if ((MyIntegerUtils.parseFloat(ClientRectangleStartStr[1]) * 10 + MyIntegerUtils.parseFloat(ClientRectangle[1]) * 10) + MyIntegerUtils.parseFloat(ClientRectangle[3]) * 10 - pageHeight > 0) {
                                widthAndHight = (int) (pageHeight / 1.5);
                            } else {
                                widthAndHight = (int) ((MyIntegerUtils.parseFloat(ClientRectangle[3]) * 10) / 1.5);
                            }
                            hightMax = (int) (MyIntegerUtils.parseFloat(ClientRectangle[2]) * 10);
                        }
                        StringBuffer stringEnd = new StringBuffer();
                        String s1Num = "";
                        String oldStr = "";
                        for (int k = 0; k < chechecString.size(); k++) {
                            int num = k + 1;
                            if (num < chechecString.size()) {
                                String[] strKeys = chechecString.get(num).split("\\.");
                                String str = "";
                                if (strKeys.length > 1) {
                                    // Values come from the product's own detailMaps, looked up by
                                    // the text after the first dot, first exactly and then in
                                    // lower case.
                                    if (produce.detailMaps.get(strKeys[1]) != null) {
                                        str = produce.detailMaps.get(strKeys[1]).toString();
                                    } else {
                                        if (produce.detailMaps.get(strKeys[1].toLowerCase()) != null) {
                                            str = produce.detailMaps.get(strKeys[1].toLowerCase()).toString();
                                        }
                                    }
                                    if (StringUtil.isEmpty(oldStr)) {
                                        s1Num = chechecString.get(0).replaceAll(chechecString.get(num), "3q3q3q3q" + num).replaceAll("3q3q3q3q" + num, str);
                                    } else {
                                        s1Num = oldStr.replaceAll(chechecString.get(num), "3q3q3q3q" + num).replaceAll("3q3q3q3q" + num, str);
                                    }
                                    oldStr = s1Num;
                                } else {
                                    s1Num = chechecString.get(0);
                                }
                            } else {
                                if (chechecString.size() == 1) {
                                    s1Num = chechecString.get(0);
                                }
                            }
                        }
                        // Unlike the packing path, newlines are kept here, so they reach
                        // getMaxValues and the printed text.
                        stringEnd.append(s1Num.replaceAll("\\{", "").replaceAll("\\}", ""));
                        ArrayList<String> strArrayAll = getMaxValues(stringEnd.toString(), (int) (widthAndHight), !StringUtil.isSame(strList2.get(0), "False"), (int) (hightMax));
                        for (int m = 0; m < strArrayAll.size(); m++) {
                            if (StringUtil.isSame(strList2.get(1), "0")) {
                                tsc.addText(xDotTop, (int) (yDotTop + m * 5 * 8),
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                        LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        strArrayAll.get(m));
                            } else {
                                tsc.addText((int) (xDotTop + m * 5 * 8), (int) (yDotTop + (int) ((MyIntegerUtils.parseFloat(ClientRectangle[3]) * 10) * 8)),
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                        LabelCommand.ROTATION.ROTATION_270,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        strArrayAll.get(m));
                            }
                        }
                        break;
                    // 二维码
                    case 2:
                        // QR content is built by getDefaultimageUrl from the product and the
                        // logged-in user's company id, so a user must be logged in; the element's
                        // Code template is not used on this path.
                        tsc.addQRCode(xDotTop, yDotTop,
                                LabelCommand.EEC.LEVEL_L,
                                Math.round(MyIntegerUtils.parseFloat(ClientRectangle[2]) / 0.5f),
                                LabelCommand.ROTATION.ROTATION_0,
                                getDefaultimageUrl(produce.prodid, produce.prodcode, produce.包装数, AppContext.getInstance().getUserBean().xpartscompanyid));
                        break;
                    // 矩形
                    case 3:
                        tsc.addBar(xDotTop, yDotTop,
                                (int) (MyIntegerUtils.parseFloat(ClientRectangle[2]) * 10 * 8),
                                (int) (MyIntegerUtils.parseFloat(ClientRectangle[3]) * 10 * 8));
                        break;
                    // 图片
                    case 4:
                        if (!StringUtil.isEmpty(temp.Image)) {
                            // x,y 最大Width x bitmap
                            tsc.addBitmapByMethod(xDotTop, yDotTop, LabelCommand.BITMAP_MODE.XOR, (Math.round(MyIntegerUtils.parseFloat(ClientRectangle[2])) * 10 * 8), BitmapUtil.getBase64StrImage(temp.Image));
                        }
                        break;
                }
            }
            position++;
        }
        // The print command and a cash-drawer pulse are appended to the stream itself, because
        // this route has no separate printlabel call.
        tsc.addPrint(1, 1);
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand(); //发送数据
        // When no device connection is stored at the slot chosen by PrintDeviceUpdateActivity.id,
        // the row is dropped without any message.
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id] == null) {
            return;
        } else {
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id].sendDataImmediately(datas);
        }
    }

    /**
     * 标签机打印单据
     *
     * @param billsPrintBean 打印数据对象
     */
    public void setOnlyMarkCodePrint(final PrinterBean printerBean, BillsPrintBean billsPrintBean, boolean isFirst) {
        // Builds the sales bill: title and phone, header lines, one row per part with its price
        // block right-aligned, totals, the merchant remark and, for tag 1, a payment QR code. The
        // label height is computed from these line counts.
        this.isFirst = isFirst;
        printerUtils = new WifiPrinterUtil();

        // 如果输入的端口 不是数字，给个提示
        if (!StringUtil.isMatches(printerBean.port)) {
            ToastUtil.showToast(context, "端口必须为纯数字！");
            return;
        }

        // 打开端口给个提示
        if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(context, "连接不到打印机，请检查地址或者端口是否正确");
                }
            });
            return;
        }

        // 566 dots is the text width used for centring and right alignment, and 24 dots is one
        // row; every listed line takes two rows, 48 dots.
        int markWidth = 566; //打印纸宽度
        int rowHeight = 24;//行高

        String companyName = billsPrintBean.companyName;
        String companyTel = "";
        // For one fixed rentid the phone under the title is left blank; that tenant instead gets
        // fixed address and phone lines in the footer.
        if (!StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50178")) {
            companyTel = billsPrintBean.companyTel;
        }
        String num1 = "";
        for (int i = 0; i < billsPrintBean.parts.size(); i++) {
            // Quantities are summed as decimal strings with MyDoubleUtils.add, starting from an
            // empty string.
            num1 = MyDoubleUtils.add(num1, billsPrintBean.parts.get(i).number);
        }

        // Header block of 8 lines; its size feeds the height formula, so adding a line here makes
        // the label longer automatically.
        ArrayList<String> listDest = new ArrayList<>();
        listDest.add("------------------------------------------------");
        listDest.add("单号：" + StringUtil.parseEmpty(billsPrintBean.docno));
        listDest.add("打印时间：" + MyTimeUtils.getTime1SS());
        listDest.add("客户名称：" + StringUtil.parseEmpty(billsPrintBean.customerName));
        listDest.add("送货方式：" + StringUtil.parseEmpty(billsPrintBean.delivery));
        listDest.add("结算方式：" + StringUtil.parseEmpty(billsPrintBean.settlement));
        listDest.add("备注：" + StringUtil.parseEmpty(billsPrintBean.remark));
        listDest.add("------------------------------------------------");

        // Footer of 9 lines, or 11 with the extra tenant lines below; its size also feeds the
        // height formula.
        ArrayList<String> listBomBeans = new ArrayList<>();
        listBomBeans.add("------------------------------------------------");
        listBomBeans.add("数量：" + num1);
        listBomBeans.add("金额：￥" + StringUtil.parseEmpty(billsPrintBean.tatalPrice));
        listBomBeans.add("折让：￥" + StringUtil.parseEmpty(billsPrintBean.discountPrice));
        listBomBeans.add("应收：￥" + StringUtil.parseEmpty(billsPrintBean.receivablePrice));
        listBomBeans.add("------------------------------------------------");
        listBomBeans.add("业务开单：" + StringUtil.parseEmpty(billsPrintBean.creatername));
        listBomBeans.add("客户签名：");
        if (StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50178")) {
            listBomBeans.add("地址:示例市示例区示例路1号");
            listBomBeans.add("电话:0000-00000000     10000000000");
        }
        listBomBeans.add("------------------------------------------------");

        //店铺的的备注  这个要做截取  才能正常显示出来
        ArrayList<String> shopRemark = getShopRemarks(billsPrintBean.merchantRemark, 46);
        // The merchant remark was split above into lines of at most 46 width units; getShopRemarks
        // needs a non-null remark, and an empty one still yields one empty line.
        com.tools.command.LabelCommand tsc = new com.tools.command.LabelCommand();
        // Height is (header × 2 + 7 + parts × 2 + footer × 2 + remark × 2) × 24 + 200, divided by
        // 8, then plus 12 for tag 1 to fit the QR code or minus 12 otherwise. Example: 8 header
        // lines, 2 parts, 9 footer lines and 1 remark line give 47 × 24 + 200 = 1328; 1328 / 8 =
        // 166, so 178 with the QR code and 154 without.
        tsc.addSize(72, billsPrintBean.tag == 1 ? ((int) (((listDest.size() * 2) + (2 + 5) + (billsPrintBean.parts.size() * 2) + (listBomBeans.size() * 2) + (shopRemark.size() * 2)) * rowHeight + 200) / 8 + 12) : ((int) (((listDest.size() * 2) + (2 + 5) + (billsPrintBean.parts.size() * 2) + (listBomBeans.size() * 2) + (shopRemark.size() * 2)) * rowHeight + 200) / 8 - 12));
        tsc.addGap(0);
        tsc.addDirection(com.tools.command.LabelCommand.DIRECTION.FORWARD, com.tools.command.LabelCommand.MIRROR.NORMAL);
        tsc.addReference(5, 30);
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();
        tsc.addSpeed(com.tools.command.LabelCommand.SPEED.SPEED4);
        tsc.addDensity(com.tools.command.LabelCommand.DENSITY.DNESITY10);

        // Centres by width units at 12 dots each. Example: a name of 6 Chinese characters is 12
        // units, 144 dots, so x = (566 − 144) / 2 = 211; a negative result is drawn at 0.
        int StartText = (int) ((float) (((markWidth - (getStrCharLength(companyName) * 12)) / 2))); //标题居中的X坐标
        int StartText1 = (int) ((float) (((markWidth - (getStrCharLength(companyTel) * 12)) / 2))); //电话居中的X坐标
        //打印标题
        tsc.addText(StartText < 0 ? 0 : StartText, 0,
                com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                com.tools.command.LabelCommand.ROTATION.ROTATION_0,
                com.tools.command.LabelCommand.FONTMUL.MUL_1, com.tools.command.LabelCommand.FONTMUL.MUL_2,
                companyName); //标签的X y 坐标

        // The phone line sits three rows (72 dots) below the title, which is drawn at double
        // height.
        tsc.addText(StartText < 0 ? 0 : StartText1, (int) (3 * 24),
                com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                com.tools.command.LabelCommand.ROTATION.ROTATION_0,
                com.tools.command.LabelCommand.FONTMUL.MUL_1, com.tools.command.LabelCommand.FONTMUL.MUL_1,
                companyTel); //标签的X y 坐标

        for (int i = 0; i < listDest.size(); i++) {
            // Header lines start five rows (120 dots) down, below the title and phone, then step
            // 48 dots.
            tsc.addText(0, (int) (5 * rowHeight + rowHeight * i * 2),
                    com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    com.tools.command.LabelCommand.ROTATION.ROTATION_0,
                    com.tools.command.LabelCommand.FONTMUL.MUL_1, com.tools.command.LabelCommand.FONTMUL.MUL_1,
                    StringUtil.parseEmpty(listDest.get(i))); //标签的X y 坐标
        }

        for (int i = 0; i < billsPrintBean.parts.size(); i++) {

            BillsPartsBean bomBean = billsPrintBean.parts.get(i);

            String priceTemp;
            // For one fixed rentid only the quantity is printed; otherwise it is "quantity x
            // ￥price". The %1s and %2s in the format are minimum widths of 1 and 2, not argument
            // positions.
            if (StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50429")) {
                priceTemp = bomBean.number;
            } else {
                priceTemp = String.format("%1sx%2s", bomBean.number, "￥" + bomBean.price);
            }

            // Right-aligns the price text: x = 566 − width units × 12. Example: "2x￥15" counts 1 +
            // 1 + 2 + 1 + 1 = 6 units, so x = 566 − 72 = 494.
            int bomLength = -((int) (getStrCharLength(priceTemp) * 12) - markWidth);
            tsc.addText(bomLength, (int) (((listDest.size() * 2) + 5) * rowHeight + i * rowHeight * 2),
                    com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    com.tools.command.LabelCommand.ROTATION.ROTATION_0,
                    com.tools.command.LabelCommand.FONTMUL.MUL_1, com.tools.command.LabelCommand.FONTMUL.MUL_1,
                    StringUtil.parseEmpty(priceTemp)); //标签的X y 坐标
            String dataTemp;
            // For one fixed rentid the part's spec is shown in place of its code.
            if (StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50198")) {
                dataTemp = String.format("%1d  %2s %2s", i + 1, bomBean.spec, bomBean.name);
            } else {
                dataTemp = String.format("%1d  %2s %2s", i + 1, bomBean.code, bomBean.name);
            }

            // Leaves a 10-dot gap before the price. The left text is then cut to bomLength / 12
            // width units, which is 40 units when bomLength is 484.
            bomLength = bomLength - 10;
            tsc.addText(0, (int) (((listDest.size() * 2) + 5) * rowHeight + i * rowHeight * 2),
                    com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    com.tools.command.LabelCommand.ROTATION.ROTATION_0,
                    com.tools.command.LabelCommand.FONTMUL.MUL_1, com.tools.command.LabelCommand.FONTMUL.MUL_1,
                    StringUtil.parseEmpty(cutOutStr(dataTemp, (int) (bomLength / 12)))); //标签的X y 坐标
        }

        for (int i = 0; i < listBomBeans.size(); i++) {
            // Footer rows start after the header and part rows, at ((header + parts) × 2 + 5) × 24
            // dots.
            tsc.addText(0, (int) (((listDest.size() * 2) + (billsPrintBean.parts.size() * 2) + 5) * rowHeight + i * rowHeight * 2),
                    com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    com.tools.command.LabelCommand.ROTATION.ROTATION_0,
                    com.tools.command.LabelCommand.FONTMUL.MUL_1, com.tools.command.LabelCommand.FONTMUL.MUL_1,
                    StringUtil.parseEmpty(listBomBeans.get(i))); //标签的X y 坐标
        }

        for (int i = 0; i < shopRemark.size(); i++) {
            // Remark lines follow the footer with the same 48-dot step.
            tsc.addText(0, (int) (((listDest.size() * 2) + (billsPrintBean.parts.size() * 2) + (listBomBeans.size() * 2) + 5) * rowHeight + i * rowHeight * 2),
                    com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    com.tools.command.LabelCommand.ROTATION.ROTATION_0,
                    com.tools.command.LabelCommand.FONTMUL.MUL_1, com.tools.command.LabelCommand.FONTMUL.MUL_1,
                    StringUtil.parseEmpty(shopRemark.get(i))); //标签的X y 坐标
        }

        // 收款二维码及下方的提示文字
        if (billsPrintBean.tag == 1) {
            // The QR code sits at x 210, directly below the remark lines; its y is the total row
            // count × 24 dots, and its content comes from getMarkDecnoCode.
            tsc.addQRCode(210, (int) ((listDest.size() * 2) + 5 + (billsPrintBean.parts.size() * 2) + (listBomBeans.size() * 2) + (shopRemark.size() * 2)) * rowHeight, com.tools.command.LabelCommand.EEC.LEVEL_L, 5,
                    com.tools.command.LabelCommand.ROTATION.ROTATION_0, getMarkDecnoCode(billsPrintBean));
            // 特定企业的提示文字向右偏移
            if (StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50178")) {
                // The caption is centred on a 520-dot width and, for this tenant, moved 40 dots
                // right. Its 10 characters are each 3 bytes in UTF-8, so 20 units or 240 dots,
                // giving x = 140, or 180 with the shift. It is printed 166 + 24 dots below the QR
                // code's top.
                tsc.addText(((int) ((float) (((520 - (getStrCharLength("微信、支付宝扫码付款") * 12)) / 2))) + 40),
                        (int) ((listDest.size() * 2) + 5 + (billsPrintBean.parts.size() * 2) + (listBomBeans.size() * 2) + (shopRemark.size() * 2)) * rowHeight + 166 + rowHeight,
                        com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        com.tools.command.LabelCommand.ROTATION.ROTATION_0,
                        com.tools.command.LabelCommand.FONTMUL.MUL_1, com.tools.command.LabelCommand.FONTMUL.MUL_1,
                        "微信、支付宝扫码付款"); //标签的X y 坐标
            } else {
                tsc.addText((int) ((float) (((520 - (getStrCharLength("微信、支付宝扫码付款") * 12)) / 2))),
                        (int) ((listDest.size() * 2) + 5 + (billsPrintBean.parts.size() * 2) + (listBomBeans.size() * 2) + (shopRemark.size() * 2)) * rowHeight + 166 + rowHeight,
                        com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        com.tools.command.LabelCommand.ROTATION.ROTATION_0,
                        com.tools.command.LabelCommand.FONTMUL.MUL_1, com.tools.command.LabelCommand.FONTMUL.MUL_1,
                        "微信、支付宝扫码付款"); //标签的X y 坐标

            }
        }

        byte[] data = GpUtils.ByteTo_byte(tsc.getCommand());
        printerUtils.sendcommand(data);
        // printNums is passed to printlabel as its second argument, whereas the other socket jobs
        // pass 1.
        printerUtils.printlabel(1, billsPrintBean.printNums);
        printerUtils.closeport();
    }

    /**
     * 单号标签机打印
     *
     * @param printerBean    打印机对象
     * @param billsPrintBean 打印数据对象
     * @param isFirst        是否 标签的复位 标签只需要设置一次
     * @param number         当前打印的页序号（从0开始）
     */
    public void setOnlyMarkStorageCodePrint(final PrinterBean printerBean, BillsPrintBean billsPrintBean, boolean isFirst, int number) {
        // Builds one delivery-slip page as a label: a 9-line header, a two-column block per part
        // and a page footer; printDocno calls it once per page.
        this.isFirst = isFirst;
        printerUtils = new WifiPrinterUtil();

        // 如果输入的端口 不是数字，给个提示
        if (!StringUtil.isMatches(printerBean.port)) {
            ToastUtil.showToast(context, "端口必须为纯数字！");
            return;
        }

        // 打开端口给个提示
        if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(context, "连接不到打印机，请检查地址或者端口是否正确");
                }
            });
            return;
        }


        // The first line is the title, drawn centred at double height; the others are left-aligned
        // at 48-dot steps.
        ArrayList<String> listDest1 = new ArrayList<>();
        listDest1.add("配送单（" + billsPrintBean.delivery + "）");
        listDest1.add("客户：" + StringUtil.parseEmpty(billsPrintBean.companyName));
        listDest1.add("线路：" + StringUtil.parseEmpty(billsPrintBean.routename));
        listDest1.add("开单人：" + StringUtil.parseEmpty(billsPrintBean.pickingNamel));
        listDest1.add("装车顺序：" + StringUtil.parseEmpty(billsPrintBean.carorder));
        listDest1.add("销售单制单人：" + StringUtil.parseEmpty(billsPrintBean.salecreatername));
        listDest1.add("拣货员：" + StringUtil.parseEmpty(billsPrintBean.empname));
        listDest1.add("单号：" + StringUtil.parseEmpty(billsPrintBean.sourcebilldocno) + "-----仓位[" + billsPrintBean.whName + "]");
        listDest1.add("------------------------------------------------");

        ArrayList<String> listDest2 = new ArrayList<>();
        ArrayList<String> listDest3 = new ArrayList<>();
        // Each part adds exactly 6 lines to each column. The left gets four fields cut to one line
        // under 26 width units, one uncut line and a separator; the right gets four cut fields and
        // two blank lines. The two lists therefore stay the same length, and the ESC/POS variant
        // relies on that when it reads both with the same index.
        for (int i = 0; i < billsPrintBean.parts.size(); i++) {
            listDest2.addAll(getShopOneLine("编码：" + (billsPrintBean.parts.get(i).prodcode), 26));
            listDest2.addAll(getShopOneLine("货架位：" + (billsPrintBean.parts.get(i).stkid), 26));
            listDest2.addAll(getShopOneLine("名称：" + (billsPrintBean.parts.get(i).prodname), 26));
            listDest2.addAll(getShopOneLine("规格：" + (billsPrintBean.parts.get(i).spec), 26));
            listDest2.add("产地：" + (billsPrintBean.parts.get(i).prodarea));
            listDest2.add("------------------------------------------------");

            listDest3.addAll(getShopOneLine("码一：" + (billsPrintBean.parts.get(i).featurecodes), 26));
            listDest3.addAll(getShopOneLine("图号：" + (billsPrintBean.parts.get(i).drowingno), 26));
            listDest3.addAll(getShopOneLine("车型：" + (billsPrintBean.parts.get(i).fitcar), 26));
            listDest3.addAll(getShopOneLine("数量：" + StringUtil.parseEmptyNumber(billsPrintBean.parts.get(i).qty), 26));
            listDest3.add("");
            listDest3.add("");
        }

        ArrayList<String> listDest4 = new ArrayList<>();
        listDest4.add(MyTimeUtils.getTime1SS());

        com.tools.command.LabelCommand tsc = new com.tools.command.LabelCommand();
        // Height counts only the left column because the right one shares its rows. Example: 9
        // header lines, one part (6 left lines) and 1 footer line give (18 + 7 + 12 + 2) × 24 / 8
        // = 117.
        tsc.addSize(72, (int) (((listDest1.size() * 2) + (2 + 5) + (listDest2.size() * 2) + (listDest4.size() * 2)) * 24 / 8)); //圆形标签的第二个参数实际长度
        tsc.addGap(0);
        tsc.addDirection(com.tools.command.LabelCommand.DIRECTION.FORWARD, com.tools.command.LabelCommand.MIRROR.NORMAL);
        tsc.addReference(5, 30);
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();
        tsc.addSpeed(com.tools.command.LabelCommand.SPEED.SPEED4);
        tsc.addDensity(com.tools.command.LabelCommand.DENSITY.DNESITY10);

        for (int i = 0; i < listDest1.size(); i++) {

            if (i == 0) {
                // Centres the title on 576 dots (72 × 8) at 24 dots per getChinaLength unit; a
                // title of 6 Chinese characters gives (576 − 144) / 2 = 216. The title is drawn 16
                // dots higher than the other rows.
                int StartText = (int) (((72 * 8) - (24 * getChinaLength(listDest1.get(i)))) / 2); //标题居中的X坐标
                int StringY = (int) (5 * 24 + 24 * i * 2) - 16;
                tsc.addText(StartText, StringY,
                        com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        com.tools.command.LabelCommand.ROTATION.ROTATION_0,
                        com.tools.command.LabelCommand.FONTMUL.MUL_1, com.tools.command.LabelCommand.FONTMUL.MUL_2,
                        StringUtil.parseEmpty(listDest1.get(i))); //标签的X y 坐标
            } else {
                tsc.addText(0, (int) (5 * 24 + 24 * i * 2),
                        com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        com.tools.command.LabelCommand.ROTATION.ROTATION_0,
                        com.tools.command.LabelCommand.FONTMUL.MUL_1, com.tools.command.LabelCommand.FONTMUL.MUL_1,
                        StringUtil.parseEmpty(listDest1.get(i))); //标签的X y 坐标
            }
        }

        for (int i = 0; i < listDest2.size(); i++) {
            tsc.addText(0, (int) (((listDest1.size() * 2) + 5) * 24 + 24 * i * 2),
                    com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    com.tools.command.LabelCommand.ROTATION.ROTATION_0,
                    com.tools.command.LabelCommand.FONTMUL.MUL_1, com.tools.command.LabelCommand.FONTMUL.MUL_1,
                    listDest2.get(i)); //标签的X y 坐标
        }

        for (int i = 0; i < listDest3.size(); i++) {
            // The right column starts at x 320, on the same rows as the left column.
            tsc.addText(320, (int) (((listDest1.size() * 2) + 5) * 24 + 24 * i * 2),
                    com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    com.tools.command.LabelCommand.ROTATION.ROTATION_0,
                    com.tools.command.LabelCommand.FONTMUL.MUL_1, com.tools.command.LabelCommand.FONTMUL.MUL_1,
                    listDest3.get(i)); //标签的X y 坐标
        }
        for (int i = 0; i < listDest4.size(); i++) {
            // Footer shows the page number (number + 1) out of printNums, followed by printTime,
            // right-aligned to end at 566 dots.
            String str = String.format("第" + (number + 1) + "页/" + billsPrintBean.printNums + "页" + billsPrintBean.printTime);
            tsc.addText(566 - (int) (getStrCharLength(str) * 12), (int) (((listDest1.size() * 2) + 5 + (listDest2.size() * 2)) * 24 + 24 * i * 2),
                    com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    com.tools.command.LabelCommand.ROTATION.ROTATION_0,
                    com.tools.command.LabelCommand.FONTMUL.MUL_1, com.tools.command.LabelCommand.FONTMUL.MUL_1,
                    StringUtil.parseEmpty(str)); //标签的X y 坐标
        }
        byte[] data = GpUtils.ByteTo_byte(tsc.getCommand());
        printerUtils.sendcommand(data);
        // Prints one page per call; paging is done by the loop in printDocno.
        printerUtils.printlabel(1, 1);
        printerUtils.closeport();
    }


    /**
     * 单号小票机打印（打印后切纸）
     *
     * @param printerBean    打印机对象
     * @param billsPrintBean 打印数据对象
     * @param isFirst        是否 标签的复位 标签只需要设置一次
     * @param number         当前打印的页序号（从0开始）
     */
    public void setOnlyMarkStorageCodeCutPrint(final PrinterBean printerBean, BillsPrintBean billsPrintBean, boolean isFirst, int number) {
        // Same content as setOnlyMarkStorageCodePrint, sent as ESC/POS text where layout comes
        // from justification and line feeds, and ending with a paper cut, so none of the label
        // version's height or coordinate maths is needed.
        this.isFirst = isFirst;
        printerUtils = new WifiPrinterUtil();

        // 如果输入的端口 不是数字，给个提示
        if (!StringUtil.isMatches(printerBean.port)) {
            ToastUtil.showToast(context, "端口必须为纯数字！");
            return;
        }

        // 打开端口给个提示
        if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(context, "连接不到打印机，请检查地址或者端口是否正确");
                }
            });
            return;
        }


        ArrayList<String> listDest1 = new ArrayList<>();
        listDest1.add("配送单（" + billsPrintBean.delivery + "）");
        listDest1.add("客户：" + StringUtil.parseEmpty(billsPrintBean.companyName));
        listDest1.add("线路：" + StringUtil.parseEmpty(billsPrintBean.routename));
        listDest1.add("开单人：" + StringUtil.parseEmpty(billsPrintBean.pickingNamel));
        listDest1.add("装车顺序：" + StringUtil.parseEmpty(billsPrintBean.carorder));
        listDest1.add("销售单制单人：" + StringUtil.parseEmpty(billsPrintBean.salecreatername));
        listDest1.add("拣货员：" + StringUtil.parseEmpty(billsPrintBean.empname));
        listDest1.add("单号：" + StringUtil.parseEmpty(billsPrintBean.sourcebilldocno) + "-----仓位[" + billsPrintBean.whName + "]");
        listDest1.add("------------------------------------------------");

        ArrayList<String> listDest2 = new ArrayList<>();
        ArrayList<String> listDest3 = new ArrayList<>();
        for (int i = 0; i < billsPrintBean.parts.size(); i++) {
            listDest2.addAll(getShopOneLine("编码：" + (billsPrintBean.parts.get(i).prodcode), 26));
            listDest2.addAll(getShopOneLine("货架位：" + (billsPrintBean.parts.get(i).stkid), 26));
            listDest2.addAll(getShopOneLine("名称：" + (billsPrintBean.parts.get(i).prodname), 26));
            listDest2.addAll(getShopOneLine("规格：" + (billsPrintBean.parts.get(i).spec), 26));
            listDest2.add("产地：" + (billsPrintBean.parts.get(i).prodarea));
            listDest2.add("------------------------------------------------");

            listDest3.addAll(getShopOneLine("码一：" + (billsPrintBean.parts.get(i).featurecodes), 26));
            listDest3.addAll(getShopOneLine("图号：" + (billsPrintBean.parts.get(i).drowingno), 26));
            listDest3.addAll(getShopOneLine("车型：" + (billsPrintBean.parts.get(i).fitcar), 26));
            listDest3.addAll(getShopOneLine("数量：" + StringUtil.parseEmptyNumber(billsPrintBean.parts.get(i).qty), 26));
            listDest3.add("");
            listDest3.add("");
        }

        ArrayList<String> listDest4 = new ArrayList<>();
        listDest4.add(MyTimeUtils.getTime1SS());

        EscCommand esc = new EscCommand();
        // Resets the printer's settings first, then feeds one line before the title.
        esc.addInitializePrinter();
        esc.addPrintAndFeedLines((byte) 1);


        for (int i = 0; i < listDest1.size(); i++) {
            if (i == 0) {
                // The title is centred and followed by an extra empty line; every other header
                // line is left-justified.
                esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                esc.addText(StringUtil.parseEmpty(listDest1.get(i))); // Print text
                esc.addPrintAndLineFeed();
                esc.addPrintAndLineFeed();
            } else {
                esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                esc.addText(StringUtil.parseEmpty(listDest1.get(i))); // Print text
                esc.addPrintAndLineFeed();
            }
        }

        // Each left line is followed by the right line with the same index, right-justified on the
        // next printed line. This needs listDest3 to be at least as long as listDest2, which the
        // six-lines-per-part rule above guarantees.
        for (int i = 0; i < listDest2.size(); i++) {
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
            esc.addText(listDest2.get(i)); // Print text
            esc.addPrintAndLineFeed();
            esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
            esc.addText(listDest3.get(i)); // Print text
            esc.addPrintAndLineFeed();
        }
        for (int i = 0; i < listDest4.size(); i++) {
            String str = String.format("第" + (number + 1) + "页/" + billsPrintBean.printNums + "页" + billsPrintBean.printTime);
            esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
            esc.addText(StringUtil.parseEmpty(str)); // Print text
            esc.addPrintAndLineFeed();
        }

        // Five feed lines come before the cut, then a raw three-byte command is appended
        // unchanged.
        esc.addPrintAndFeedLines((byte) 5);
        esc.addCutPaper();
        esc.addUserCommand(new byte[]{0x1d, 0x72, 0x01});

        Vector<Byte> datas1 = esc.getCommand(); //发送数据
        byte[] data1 = GpUtils.ByteTo_byte(datas1);
        // Unlike the label jobs, no printlabel call follows the send.
        printerUtils.sendcommand(data1);
        printerUtils.closeport();
    }

    /**
     * 设置当前装箱单信息的打印
     *
     * @param printerBean      打印机对象
     * @param packageInfoDatas 装箱单数据
     */
    public void setPackInfoPrint(final PrinterBean printerBean, List<PackageInfoDataModle> packageInfoDatas, boolean isFirst) {
        // Prints one list for many packages: each package gets a header row with its code and
        // totals, followed by one row per product with the quantity right-aligned.
        this.isFirst = isFirst;
        printerUtils = new WifiPrinterUtil();

        // 如果输入的端口 不是数字，给个提示
        if (!StringUtil.isMatches(printerBean.port)) {
            ToastUtil.showToast(context, "端口必须为纯数字！");
            return;
        }

        // 打开端口给个提示
        if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(context, "连接不到打印机，请检查地址或者端口是否正确");
                }
            });
            return;
        }


        LabelCommand tsc = new LabelCommand();
        int rowHeight = 24;//行高

        // Height adds 2 rows × 24 dots per product, divided by 8, for every package, then adds (30
        // × 2 × packages + 100) / 8. Example: packages with 3 and 1 products give 18 + 6 = 24,
        // plus (120 + 100) / 8 = 27, so a size of 72 by 51.
        int height = 0;
        for (int i = 0; i < packageInfoDatas.size(); i++) {
            int number = packageInfoDatas.get(i).listProds.size();
            int number1 = 2 * number;
            int height1 = number1 * rowHeight;
            height += (int) (height1 / 8);
        }

        tsc.addSize(72, height + (int) (((30 * (packageInfoDatas.size() * 2)) + 100) / 8));

        tsc.addGap(0);
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(5, 30);
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }


        tsc.addCls();

        tsc.addSpeed(LabelCommand.SPEED.SPEED4);
        tsc.addDensity(LabelCommand.DENSITY.DNESITY10);
        int heightSend = 0;
        // x position of the totals text on each package's header row.
        int weight = 360;
        for (int m = 0; m < packageInfoDatas.size(); m++) {

            // Each package starts with its code at double width at y = heightSend; its first
            // product row starts 36 dots lower (rowHeight × 2 − 12).
            int hight = heightSend;
            //绘制内容
            tsc.addText(0, hight,
                    LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_2, LabelCommand.FONTMUL.MUL_1,
                    StringUtil.parseEmpty(packageInfoDatas.get(m).packagecode)); //标签的X y 坐标

            tsc.addText(weight, hight,
                    LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    "统计：" + packageInfoDatas.get(m).detailsAll + "项" + packageInfoDatas.get(m).qtyAll + "件"); //标签的X y 坐标
            heightSend = heightSend + (int) (rowHeight * 2 - 12);
            for (int i = 0; i < packageInfoDatas.get(m).listProds.size(); i++) {
                String qty = packageInfoDatas.get(m).listProds.get(i).qty;
                // The quantity is right-aligned to 566 dots at 12 dots per width unit; the product
                // text to its left is cut to (that x − 10) / 12 units.
                int bomLength = 566 - (int) (getStrCharLength(qty) * 12);
                //绘制内容
                tsc.addText(bomLength, heightSend,
                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        StringUtil.parseEmpty(qty)); //标签的X y 坐标


                //打印信息
                String qrCode = String.format("%1d  %2s %2s  %2s %2s", i + 1, packageInfoDatas.get(m).listProds.get(i).prodcode, packageInfoDatas.get(m).listProds.get(i).prodname, packageInfoDatas.get(m).listProds.get(i).drowingno, packageInfoDatas.get(m).listProds.get(i).spec);

                bomLength = bomLength - 10;
                tsc.addText(0, heightSend,
                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                        LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                        StringUtil.parseEmpty(cutOutStr(qrCode, (int) (bomLength / 12)))); //标签的X y 坐标
                // Product rows step 48 dots; heightSend carries across packages, so the next
                // package header continues directly below.
                heightSend = heightSend + (int) (rowHeight * 2);
            }
        }

        byte[] data = GpUtils.ByteTo_byte(tsc.getCommand());
        printerUtils.sendcommand(data);
        printerUtils.printlabel(1, 1);
        printerUtils.closeport();
    }

    /**
     * Socket twin of setOnlyPrint: it checks and opens the port, draws the buffered row from
     * mProdceTemp the same way, sends, prints and closes. It reads and clears the isFirst field
     * and leaves clearing mProdceTemp to printCodeYD.
     */
    public void setOnlyPrintYD(final PrinterBean printerBean, List<XmlParsePrintModle> xmlParsePrintModles) {
        printerUtils = new WifiPrinterUtil();
        // 如果输入的端口 不是数字，给个提示
        if (!StringUtil.isMatches(printerBean.port)) {
            ToastUtil.showToast(context, "端口必须为纯数字！");
            return;
        }

        // 打开端口给个提示
        if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(context, "连接不到打印机，请检查地址或者端口是否正确");
                }
            });
            return;
        }
        XmlParsePrintModle modle;
        if (xmlParsePrintModles == null || xmlParsePrintModles.size() == 0) {
            modle = new XmlParsePrintModle();
        } else {
            modle = xmlParsePrintModles.get(0);
        }
        Float pageWidth = MyIntegerUtils.parseFloat(modle.PageWidth) * 10;//打印纸宽度
        Float pageHeight = MyIntegerUtils.parseFloat(modle.PageHeight) * 10;//打印纸高度
        Float columnGaps = MyIntegerUtils.parseFloat(modle.ColumnGaps) * 10;//列间距
        Float gapHight = 2f;//间隙高度
        LabelCommand tsc = new LabelCommand();
        /***************设置标签尺寸***********************************************************/
        tsc.addSize((int) (columnGaps + pageWidth), pageHeight.intValue());
        /***************设置间隙*****************************************************/
        tsc.addGap(gapHight.intValue());
        /***************设置打印速度和浓度***************************************************************/
        tsc.addSpeed(LabelCommand.SPEED.SPEED4);
        tsc.addDensity(LabelCommand.DENSITY.DNESITY6);
        tsc.addOffset(0);
        // BACKWARD here, while setOnlyPrint uses FORWARD.
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.addReference(14, 7);
        if (isFirst) {
            tsc.addHome();
            isFirst = false;
        }
        tsc.addCls();
        // Column index of the product being drawn; the row size is bounded by the flush rule in
        // printCodeYD.
        int position = 0;//设置打印的当前列
        for (int j = 0; j < mProdceTemp.size(); j++) {
            Produce produce = mProdceTemp.get(j);
            for (int i = 0; xmlParsePrintModles != null && i < xmlParsePrintModles.size(); i++) {
                XmlParsePrintModle temp = xmlParsePrintModles.get(i);
                int xDotTop = 0;//标签的X坐标
                int yDotTop = 0;//标签的Y坐标
                if (StringUtil.isEmpty(temp.ClientRectangleStart)) {
                    temp.ClientRectangleStart = "0,0,0,0";
                }
                if (StringUtil.isEmpty(temp.ClientRectangle)) {
                    temp.ClientRectangle = "0,0,0,0";
                }
                String[] ClientRectangleStartStr = getClientRectangleValues(temp.ClientRectangleStart);
                String[] ClientRectangle = getClientRectangleValues(temp.ClientRectangle);
                int unit = 10 * 8;
                // The column shift is the same as in setOnlyPrint: PageWidth / Columns × 80 dots
                // per position.
                xDotTop = (int) ((MyIntegerUtils.parseFloat(ClientRectangleStartStr[0]) * unit) + (MyIntegerUtils.parseFloat(ClientRectangle[0]) * unit) + (position * (MyIntegerUtils.parseFloat(modle.PageWidth) / MyIntegerUtils.parseFloat(modle.Columns) * 10) * 8) + ((columnGaps * 8)));//标签x坐标  每多一列向右偏移一个列宽
                yDotTop = (int) ((MyIntegerUtils.parseFloat(ClientRectangleStartStr[1]) * unit) + (MyIntegerUtils.parseFloat(ClientRectangle[1]) * unit));//列 Y坐标
                Float ClientRectangleWidth = MyIntegerUtils.parseFloat(ClientRectangleStartStr[2]);//内容宽度
                Float ClientRectangleHeight = MyIntegerUtils.parseFloat(ClientRectangleStartStr[3]);//内容高度
                switch (temp.printType) {
                    // 文本利用标签机的文本打印
                    case 1:
                        List<String> chechecString = getTextValues(temp.Text);
                        List<String> strList2 = getTextOptionsValues(temp.TextOptions);
                        int widthAndHight = 0;//字符串换行
                        int hightMax = 0;//最大高度
                        if (StringUtil.isSame(strList2.get(1), "0")) {//向下
                            //计算是否超过单签范围如果超过就设置为最大宽度！否则 就是设置为 自身宽度
                            if ((MyIntegerUtils.parseFloat(ClientRectangleStartStr[0]) * 10 + MyIntegerUtils.parseFloat(ClientRectangle[0]) * 10) + MyIntegerUtils.parseFloat(ClientRectangle[2]) * 10 - pageWidth > 0) {
                                widthAndHight = (int) (pageWidth / 1.5);
                            } else {
                                widthAndHight = (int) ((MyIntegerUtils.parseFloat(ClientRectangle[2]) * 10) / 1.5);
                            }
                            hightMax = (int) (MyIntegerUtils.parseFloat(ClientRectangle[3]) * 10);
                        } else { //向上的
                            if ((MyIntegerUtils.parseFloat(ClientRectangleStartStr[1]) * 10 + MyIntegerUtils.parseFloat(ClientRectangle[1]) * 10) + MyIntegerUtils.parseFloat(ClientRectangle[3]) * 10 - pageHeight > 0) {
                                widthAndHight = (int) (pageHeight / 1.5);
                            } else {
                                widthAndHight = (int) ((MyIntegerUtils.parseFloat(ClientRectangle[3]) * 10) / 1.5);
                            }
                            hightMax = (int) (MyIntegerUtils.parseFloat(ClientRectangle[2]) * 10);
                        }
                        StringBuffer stringEnd = new StringBuffer();
                        String s1Num = "";
                        String oldStr = "";
                        for (int k = 0; k < chechecString.size(); k++) {
                            int num = k + 1;
                            if (num < chechecString.size()) {
                                String[] strKeys = chechecString.get(num).split("\\.");
                                String str = "";
                                if (strKeys.length > 1) {
                                    if (produce.detailMaps.get(strKeys[1]) != null) {
                                        str = produce.detailMaps.get(strKeys[1]).toString();
                                    } else {
                                        if (produce.detailMaps.get(strKeys[1].toLowerCase()) != null) {
                                            str = produce.detailMaps.get(strKeys[1].toLowerCase()).toString();
                                        }
                                    }
                                    if (StringUtil.isEmpty(oldStr)) {
                                        s1Num = chechecString.get(0).replaceAll(chechecString.get(num), "3q3q3q3q" + num).replaceAll("3q3q3q3q" + num, str);
                                    } else {
                                        s1Num = oldStr.replaceAll(chechecString.get(num), "3q3q3q3q" + num).replaceAll("3q3q3q3q" + num, str);
                                    }
                                    oldStr = s1Num;
                                } else {
                                    s1Num = chechecString.get(0);
                                }
                            } else {
                                if (chechecString.size() == 1) {
                                    s1Num = chechecString.get(0);
                                }
                            }
                        }
                        stringEnd.append(s1Num.replaceAll("\\{", "").replaceAll("\\}", ""));
                        ArrayList<String> strArrayAll = getMaxValues(stringEnd.toString(), (int) (widthAndHight), !StringUtil.isSame(strList2.get(0), "False"), (int) (hightMax));
                        for (int m = 0; m < strArrayAll.size(); m++) {
                            if (StringUtil.isSame(strList2.get(1), "0")) {
                                tsc.addText(xDotTop, (int) (yDotTop + m * 5 * 8),
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                        LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        strArrayAll.get(m));
                            } else {
                                tsc.addText((int) (xDotTop + m * 5 * 8), (int) (yDotTop + (int) ((MyIntegerUtils.parseFloat(ClientRectangle[3]) * 10) * 8)),
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                        LabelCommand.ROTATION.ROTATION_270,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        strArrayAll.get(m));
                            }
                        }
                        break;
                    // 二维码
                    case 2:
                        // QR content is built from the product and the logged-in user's company
                        // id, as in setOnlyPrint.
                        tsc.addQRCode(xDotTop, yDotTop,
                                LabelCommand.EEC.LEVEL_L,
                                Math.round(MyIntegerUtils.parseFloat(ClientRectangle[2]) / 0.5f),
                                LabelCommand.ROTATION.ROTATION_0,
                                getDefaultimageUrl(produce.prodid, produce.prodcode, produce.包装数, AppContext.getInstance().getUserBean().xpartscompanyid));
                        break;
                    // 矩形
                    case 3:
                        tsc.addBar(xDotTop, yDotTop,
                                (int) (MyIntegerUtils.parseFloat(ClientRectangle[2]) * 10 * 8),
                                (int) (MyIntegerUtils.parseFloat(ClientRectangle[3]) * 10 * 8));
                        break;
                    // 图片
                    case 4:
                        if (!StringUtil.isEmpty(temp.Image)) {
                            // x,y 最大Width x bitmap
                            tsc.addBitmapByMethod(xDotTop, yDotTop, LabelCommand.BITMAP_MODE.XOR, (Math.round(MyIntegerUtils.parseFloat(ClientRectangle[2])) * 10 * 8), BitmapUtil.getBase64StrImage(temp.Image));
                        }
                        break;
                }
            }
            position++;
        }
        // Unlike setOnlyPrint, no addPrint or cash-drawer command is appended; printlabel(1, 1)
        // follows the send instead.
        byte[] data = GpUtils.ByteTo_byte(tsc.getCommand());
        printerUtils.sendcommand(data);
        printerUtils.printlabel(1, 1);
        printerUtils.closeport();
    }

    /**
     * 设置所占得字符长度
     *
     * @param str 字符串
     * @return 返回字符串的实际占字符
     */
    private int getStrCharLength(String str) {
        // Width of str in print units: 2 for a character whose default-charset encoding is 3
        // bytes, otherwise its byte count. Example: "A汉1" gives 1 + 2 + 1 = 4. A null string
        // throws.
        int temp = 0;
        for (int i = 0; i < str.length(); i++) {
            int nums = str.substring(i, i + 1).getBytes().length;
            if (nums == 3) {//UTF-8 下汉字占3字节，按打印宽度2计算
                nums = 2;
            }
            temp = temp + nums;
        }
        return temp;
    }

    /**
     * 赋值规格属性    最多两行，多出的截断并加省略号
     */
    public ArrayList<String> getShopSpec(String shopSpecStr, int number) {

        // Wraps shopSpecStr into lines of `number` width units and indents every line after the
        // first by four spaces. Only two lines are kept; when three or more were produced, the
        // second kept line loses its last character and gets "..." appended.
        ArrayList<String> listF = new ArrayList<>();
        StringBuilder nums = new StringBuilder();
        int count = 0;
        int whres = 0;//已输出的行数
        int copyLength = shopSpecStr.length();
        for (int i = 0; i < copyLength; i++) {
            String stringTemp = shopSpecStr.substring(i, i + 1);
            int data = stringTemp.getBytes().length;
            if (data == 3) {//UTF-8 下汉字占3字节，按打印宽度2计算
                data = 2;
            }
            count = count + data;
            // A line is emitted when the running width reaches or passes number, and the count
            // then restarts at 0.
            if (count == number) { //刚刚好等于  一行就输出
                whres++;
                if (whres > 1) {
                    listF.add("    " + nums.toString());
                } else {
                    listF.add(nums.toString());
                }
                nums.delete(0, nums.toString().length());
                count = 0;
            } else if (count > number) {//大于这行最大个数
                whres++;
                if (whres > 1) {
                    //第二行起添加四个空格的缩进
                    listF.add("    " + nums.toString());
                } else {
                    listF.add(nums.toString());
                }
                //清空列表
                nums.delete(0, nums.toString().length());
                count = 0;
            } else { //否则 字符串相加
                nums.append(stringTemp);
            }
        }
        if (whres + 1 > 1) {
            listF.add("    " + nums.toString());
        } else {
            listF.add(nums.toString());
        }

        ArrayList<String> listT = new ArrayList<>();
        for (int i = 0; i < listF.size(); i++) {
            if (i <= 1) {
                listT.add(listF.get(i));
            }
        }

        // listF always has at least one entry because of the final add above, and listT holds at
        // most its first two.
        if (listF.size() >= 3) {
            StringBuffer stringTemp = new StringBuffer().append(listT.get(1).substring(0, listT.get(1).length() - 1)).append("...");
            listT.remove(1);
            listT.add(stringTemp.toString());
        }

        return listT;

    }

    /**
     * 将一个长字符串按字节截成小字符串
     *
     * @param originStr 原字符串
     * @param byteNum   最大字节数
     * @return 截取后的字符串
     */
    private String cutOutStr(String originStr, int byteNum) {
        // Each character counts at most 2 units, so a string shorter than byteNum / 2 characters
        // always fits and is returned whole.
        if (originStr.length() * 2 < byteNum) {
            return originStr;
        }
        StringBuilder sb = new StringBuilder();
        int count = 0;
        int copyLength = originStr.length();
        for (int i = 0; i < copyLength; i++) {
            String stringTemp = originStr.substring(i, i + 1);
            sb.append(stringTemp);
            int data = stringTemp.getBytes().length;
            if (data == 3) {//UTF-8 下汉字占3字节，按打印宽度2计算
                data = 2;
            }
            count = count + data;
            // Stops once the count reaches byteNum, keeping the character that crossed it, so the
            // result can be one unit over. Example: byteNum 5 and "汉汉汉" count 2, 4 and 6, and all
            // three characters are kept.
            if (count >= byteNum) {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * 显示加载的对话框
     */
    public void showLoadDialog(String message) {
        // The dialog is created once; later calls only change its message.
        if (loadDialog == null)
            loadDialog = DialogUtil.createLoadingDialog(context, message); // 初始化加载对应框
        DialogUtil.setLoadingMsg(message); // 初始化提示消息
        // Shown only when it is not already showing and the Activity is not finishing.
        if (loadDialog != null && !loadDialog.isShowing() && !((Activity) context).isFinishing())
            loadDialog.show(); // 显示加载中提示框
    }

    /**
     * Hides the loading dialog only when it exists, is showing and the Activity is not finishing;
     * otherwise does nothing.
     */
    public void dismissLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing() && !((Activity) context).isFinishing())
            loadDialog.dismiss(); // 取消加载中提示框
    }

    /**
     * 获取标签二维码的内容
     *
     * @param prodid  产品Id
     * @param prodcd  编码
     * @param packnum 包装数
     * @param xid     企业Id
     * @return 二维码内容
     */
    public String getDefaultimageUrl(String prodid, String prodcd, String packnum, String xid) {

        // For a fixed set of five rentid values the QR code holds only the product code. Every
        // other tenant gets a fixed address with query parameters for product id, code, pack count
        // and company id. Each isSame call re-reads the user, who must be logged in.
        if (StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "21225") || StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "93227")
                || StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91232") || StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "95413")
                || StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "95514")) {
            return prodcd;
        } else {
            return "https://qr.example?a=p" + "&pid=" + prodid + "&pcd=" + prodcd + "&pk=" + packnum + "&xid=" + xid;
        }

    }


    /**
     * 标签机获取二维码（单号进行二维码扫描）
     *
     * @param billsBean 单据的数据
     */
    public String getMarkDecnoCode(BillsPrintBean billsBean) {
        // Picks the first non-empty of nocheck_gathering_url and gathering_url; only when both are
        // empty is a fallback address built from the bill's docno and id and the user's company
        // id.
        String url = "";
        if (!StringUtil.isEmpty(billsBean.nocheck_gathering_url)) {
            url = billsBean.nocheck_gathering_url;
        } else if (!StringUtil.isEmpty(billsBean.gathering_url)) {
            url = billsBean.gathering_url;
        } else {
            url = "https://qr.example?a=SS&c=" + billsBean.docno + "&cid=" + billsBean.id + "&r=" + AppContext.getInstance().getUserBean().xpartscompanyid;
        }
        return url;
    }

    /**
     * 判断 num 是否能被 factor 整除（factor 为0时按1处理）
     *
     * @param num    被除数
     * @param factor 除数
     * @return 能整除返回 true
     */
    public boolean isDivisibleBy(int num, int factor) {
        // Counts of zero or less never flush.
        if (num <= 0) {
            return false;
        }
        // A factor of 0 is treated as 1, so every positive count divides. Examples: (6, 0) is
        // true, (5, 2) false, (0, 3) false.
        int isNum = factor == 0 ? 1 : factor;
        return num % isNum == 0;
    }


    /**
     * 按字节宽度将店铺的备注拆分成多行
     */
    public ArrayList<String> getShopRemarks(String value, int number) {
        // Splits value into lines of at most `number` width units and keeps every line; the last,
        // possibly partial line is always added, so empty input gives [""].
        ArrayList<String> listT = new ArrayList<>();
        StringBuilder nums = new StringBuilder();
        int count = 0;
        int copyLength = value.length();
        for (int i = 0; i < copyLength; i++) {
            String stringTemp = value.substring(i, i + 1);
            int data = stringTemp.getBytes().length;
            if (data == 3) {//UTF-8 下汉字占3字节，按打印宽度2计算
                data = 2;
            }
            count = count + data;
            // An exact fit keeps the character on the current line and starts the next line empty.
            if (count == number) { //刚刚好等于  一行就输出
                nums.append(stringTemp);
                listT.add(nums.toString());
                nums.delete(0, nums.toString().length());
                count = 0;
            } else if (count > number) {//大于这行最大个数
                listT.add(nums.toString());
                //清空列表，当前字符放到下一行
                nums.delete(0, nums.toString().length());
                nums.append(stringTemp);
                count = data;
            } else { //否则 字符串相加
                nums.append(stringTemp);
            }
        }
        listT.add(nums.toString());
        return listT;
    }

    /**
     * 获取汉字长度
     *
     * @param str 字符串
     * @return 字符串的长度
     */
    public int getChinaLength(String str) {
        // Works like getStrCharLength but returns half the total width.
        int temp = 0;
        for (int i = 0; i < str.length(); i++) {
            int nums = str.substring(i, i + 1).getBytes().length;
            if (nums == 3) {//UTF-8 下汉字占3字节，按打印宽度2计算
                nums = 2;
            }
            temp = temp + nums;
        }
        // Rounded down, so "AB汉" (4 units) gives 2 and a lone "A" gives 0; callers multiply this
        // by a per-character dot width.
        return temp / 2;
    }

    /**
     * 获取每一行字符串
     *
     * @param value     字符串
     * @param number    每行最大字节长度
     * @param lineLimit 是否需要分行  true 为分成多行   false 为只取第一行
     * @param maxHight  最大高度，可打印的行数为 maxHight / 5
     * @return 每一行的字符串
     */
    public ArrayList<String> getMaxValues(String value, int number, boolean lineLimit, int maxHight) {
        // Wraps value into lines of `number` width units in listF, then trims that list to the
        // line budget or to the first line.
        ArrayList<String> listF = new ArrayList<>();
        ArrayList<String> listT = new ArrayList<>();
        StringBuilder nums = new StringBuilder();
        int count = 0;
        int copyLength = value.length();
        for (int i = 0; i < copyLength; i++) {
            String stringTemp = value.substring(i, i + 1);
            int data = stringTemp.getBytes().length;
            if (data == 3) {//UTF-8 下汉字占3字节，按打印宽度2计算
                data = 2;
            }
            count = count + data;

            // An exact fit keeps the character on the current line and starts the next line empty;
            // with number 4, "abcd" becomes one full line.
            if (count == number) { //刚刚好等于  一行就输出
                nums.append(stringTemp);
                listF.add(nums.toString());
                nums.delete(0, nums.toString().length());
                count = 0;
            } else if (count > number) {//大于这行最大个数
                listF.add(nums.toString());
                //清空列表，当前字符放到下一行
                nums.delete(0, nums.toString().length());
                nums.append(stringTemp);
                count = 0;
            } else {
                //否则 字符串相加
                nums.append(stringTemp);
            }
        }
        // The last partial line is always added, so listF is never empty and ends with "" when the
        // text fills its last line exactly.
        listF.add(nums.toString());
        if (lineLimit) {
            // At most maxHight / 5 lines are kept; a maxHight below 5 keeps none.
            int number1 = maxHight / 5;
            for (int i = 0; i < listF.size(); i++) {
                if (i < number1) {
                    listT.add(listF.get(i));
                }
            }
        } else {
            // LineLimit "False" keeps only the first line.
            listT.add(listF.size() == 0 ? "" : listF.get(0));
        }
        return listT;
    }

    /**
     * 获取一行数据否则自动截取掉
     */
    public ArrayList<String> getShopOneLine(String value, int number) {
        // Returns at most one line: characters are kept only while the running width stays below
        // number, so the result is at most number − 1 units. Example with number 4: "abcd" counts
        // 1, 2, 3 and 4 and returns "abc". Empty input returns an empty list.
        ArrayList<String> listT = new ArrayList<>();
        StringBuilder nums = new StringBuilder();
        int count = 0;
        int copyLength = value.length();
        for (int i = 0; i < copyLength; i++) {
            String stringTemp = value.substring(i, i + 1);
            int data = stringTemp.getBytes().length;
            if (data == 3) {//UTF-8 下汉字占3字节，按打印宽度2计算
                data = 2;
            }
            count = count + data;
            if (count >= number) { //超出一行宽度则截断
                listT.add(nums.toString());
                return listT;
            } else {
                nums.append(stringTemp);
                if (i == value.length() - 1) {
                    listT.add(nums.toString());
                    return listT;
                }
            }
        }
        return listT;
    }

    /**
     * 获取指定对象所有属性和属性值并保存到map里面
     *
     * @throws IllegalAccessException
     */
    public static Map<String, Object> objectToMap(Object obj)
            throws IllegalAccessException {
        // Only fields declared on the object's own class are read, including private and static
        // ones, but none inherited from superclasses.
        Map<String, Object> map = new HashMap<String, Object>();
        Class<?> clazz = obj.getClass(); // 通过反射获取类的类型
        // Prints the class to standard output on every call.
        System.out.println(clazz);
        for (Field field : clazz.getDeclaredFields()) { // 获得类的所有成员变量
            // Lets private field values be read through reflection.
            field.setAccessible(true); // 此处设置为可见
            map.put(field.getName(), field.get(obj));
        }
        return map;
    }

    /**
     * 获取每一个文本的值
     *
     * @param str 文本模板
     * @return 第一个为原文本，其后为每个 {} 中的字段
     */
    public List<String> getTextValues(String str) {
        // Index 0 is the full template text, followed by each brace-delimited name in order.
        // Example: "A{P.code}B{P.name}" gives [that text, "P.code", "P.name"].
        List<String> listStr = new ArrayList<>();
        listStr.add(StringUtil.parseEmpty(str));
        // The lookbehind keeps the opening brace out of each match, and a name with no closing
        // brace runs to the end of the text.
        Pattern pat = Pattern.compile("(?<=\\{)[^\\}]+"); // 正则判断
        Matcher mc = pat.matcher(StringUtil.parseEmpty(str));
        while (mc.find()) {
            listStr.add(mc.group());
        }
        return listStr;
    }

    /**
     * 获取X Y W H
     *
     * @param rectangleStr 以逗号分隔的坐标字符串
     * @return 拆分后的值
     */
    public String[] getClientRectangleValues(String rectangleStr) {
        // String.split drops trailing empty strings, so "1,2,," yields only two parts.
        return rectangleStr.split("\\,");
    }

    /**
     * 获取 LineLimit  和 Angle  值
     *
     * @param angle 文本选项字符串
     * @return 第一个为 LineLimit，第二个为 Angle
     */
    public List<String> getTextOptionsValues(String angle) {
        // Example: "LineLimit=True,Angle=90" gives ["True", "90"]; each value runs to the next
        // comma or to the end of the text.
        List<String> listStr = new ArrayList<>();
        if (angle == null || StringUtil.isEmpty(angle)) {
            listStr.add("False");
            listStr.add("0");
            return listStr;
        } else {
            // The offsets 10 and 6 are the lengths of "LineLimit=" and "Angle=", so each substring
            // starts right after its key.
            String strs = angle.substring(angle.indexOf("LineLimit=") + 10);
            String anglestr = angle.substring(angle.indexOf("Angle=") + 6);
            if (strs.indexOf(",") > 0) {
                strs = strs.substring(0, strs.indexOf(","));
            }
            if (anglestr.indexOf(",") > 0) {
                anglestr = anglestr.substring(0, anglestr.indexOf(","));
            }
            listStr.add(strs);
            listStr.add(anglestr);
            return listStr;
        }
    }

    /**
     * 计算文本在区域内居中时的起始坐标
     *
     * @param isAngle 为 true 时按高度计算，否则按宽度计算
     * @return 起始坐标
     */
    public float getIsHorAlignmentXY(String ClientRectangle1, String ClientRectangle2, String str, boolean isAngle) {
        //最大文本宽度
        double ClientRectangleWidth = getStrCharLength(str);
        // Region sizes are converted at 80 dots per template unit.
        Float x1 = MyIntegerUtils.parseFloat(ClientRectangle1) * 10 * 8;//区域宽度
        Float x2 = MyIntegerUtils.parseFloat(ClientRectangle2) * 10 * 8;//区域高度
        // Half the text width at 1.5 dots per width unit is subtracted from half the region size.
        // Example: "AB" in a region of width 1 gives 40 − 1.5 = 38.5.
        float valueChange = (float) (ClientRectangleWidth * (1.5)) / 2.0f;
        float Xh = (x1 / 2) - valueChange;
        float Yh = (x2 / 2) - valueChange;
        if (isAngle) {
            return Yh;
        }
        return Xh;
    }


    /**
     * 设置单独的打印巡检页面打印
     *
     * @param printerBean 打印机对象
     */
    public void setOnlyPrintInspectionPage(final PrinterBean printerBean) {
        // Only a self-test command is sent, so no size or template is involved.
        printerUtils = new WifiPrinterUtil();
        // 如果输入的端口 不是数字，给个提示
        if (!StringUtil.isMatches(printerBean.port)) {
            // Here the port-format toast is also posted through the handler, so both error paths
            // show it on the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(context, "端口必须为纯数字！");
                }
            });
            return;
        }
        // 打开端口给个提示
        if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(context, "连接不到打印机，请检查地址或者端口是否正确");
                }
            });
            return;
        }
        LabelCommand tsc = new LabelCommand();
        tsc.addSelfTest(); //打印巡检页
        byte[] data = GpUtils.ByteTo_byte(tsc.getCommand());
        printerUtils.sendcommand(data);
        printerUtils.printlabel(1, 1);
        printerUtils.closeport();
    }

    /**
     * 蓝牙板块（普通非商贸版本 标签机）
     *
     * @param allNums  标签的数量
     * @param printId  打印机的ID  值
     * @param mGpService  打印机的服务id
     * @param produce     打印机的数据对象
     * @param _width   标签的宽度
     * @param _height  标签的高度
     * @param y        标签的y 坐标距离  起点为0
     * @param isFirst  标签是否标定
     */
    public void sendLabel_4_3_1_QZYW(int allNums, int printId, GpService mGpService, Produce produce, int _width, int _height, int y, boolean isFirst) {
        // Prints one label holding only the product's 包装数 at triple size, sent through the device
        // manager; the label is _width × 10 by _height × 10, and it turns on status query and
        // tear-off.
        this.isFirst = isFirst;
        com.tools.command.LabelCommand tsc = new com.tools.command.LabelCommand();
        tsc.addSize(_width * 10, _height * 10);
        tsc.addGap(1);
        tsc.addDirection(com.tools.command.LabelCommand.DIRECTION.BACKWARD, com.tools.command.LabelCommand.MIRROR.NORMAL);
        tsc.addQueryPrinterStatus(com.tools.command.LabelCommand.RESPONSE_MODE.ON);
        tsc.addReference(10, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        int startText = 10;//X坐标
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();
        String oe3Str = produce.包装数;
        // Centred using 72 dots per getChinaLength unit (9 × 8). Example: _width 4 and "12" give
        // ((320 − 10) − 1 × 72) / 2 = 119, at y 90.
        tsc.addText(((_width * 80 - startText) - getChinaLength(oe3Str) * 9 * 8) / 2, 90, com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, com.tools.command.LabelCommand.ROTATION.ROTATION_0, com.tools.command.LabelCommand.FONTMUL.MUL_3, com.tools.command.LabelCommand.FONTMUL.MUL_3, oe3Str);
        tsc.addPrint(1, 1);
        // The print and cash-drawer commands go into the stream itself, and the whole stream is
        // dropped when no connection is stored at the device slot.
        tsc.addCashdrwer(com.tools.command.LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand(); //发送数据
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id] == null) {
            return;
        } else {
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id].sendDataImmediately(datas);
        }
    }
    /**
     * wifi标签机 板块（普通非商贸版本 标签机）
     * @param allNums  标签的数量
     * @param printerBean 打印机对象
     * @param selectedData     打印机的数据对象
     * @param _width   标签的宽度
     * @param _height  标签的高度
     * @param y        标签的y 坐标距离  起点为0
     * @param isFirst  标签是否标定
     */
    public void sendLabel_4_3_1_QZYW(final int allNums, final PrinterBean printerBean, final ArrayList<Produce> selectedData, final int _width, final int _height, final int y, boolean isFirst) {
        // Prints every product in selectedData as its own label over one socket connection, on a
        // background thread.
        this.isFirst = isFirst;
        // A local connection object, so the printerUtils field is left untouched by this job.
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 如果输入的端口 不是数字，给个提示
                if (!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(context, "端口必须为纯数字！");
                    return;
                }

                // 打开端口给个提示
                if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(context, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {

                    com.tools.command.LabelCommand tsc = new com.tools.command.LabelCommand();
                    tsc.addSize(_width * 10, _height * 10);
                    tsc.addGap(1);
                    tsc.addDirection(com.tools.command.LabelCommand.DIRECTION.BACKWARD, com.tools.command.LabelCommand.MIRROR.NORMAL);
                    tsc.addReference(10, 0);
                    int startText = 10;//X坐标

                    // The field is read and cleared inside the thread, after the caller stored the
                    // flag above.
                    if (WifiPrintStyleUtil.this.isFirst) {
                        tsc.addHome();
                        WifiPrintStyleUtil.this.isFirst = false;
                    }
                    // Remembers how many bytes of the growing command stream have already been
                    // sent.
                    int sentLength = 0;
                    for (int i = 0; i < selectedData.size(); i++) {
                        // The same LabelCommand keeps accumulating, so every pass appends a clear
                        // and that product's text to everything built so far.
                        tsc.addCls();
                        Produce bean = selectedData.get(i);
                        String oe3Str = bean.包装数;
                        tsc.addText(((_width * 80 - startText) - getChinaLength(oe3Str) * 9 * 8) / 2, 90, com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, com.tools.command.LabelCommand.ROTATION.ROTATION_0, com.tools.command.LabelCommand.FONTMUL.MUL_3, com.tools.command.LabelCommand.FONTMUL.MUL_3, oe3Str);
                        byte[] all = com.tools.command.GpUtils.ByteTo_byte(tsc.getCommand());
                        // Only the bytes added since the last send go out, so the size, gap,
                        // direction, reference and home commands travel with the first label
                        // alone. Example: if the first pass leaves 120 bytes and the second grows
                        // the stream to 150, the second send carries bytes 120 to 149.
                        byte[] data = Arrays.copyOfRange(all, sentLength, all.length);
                        sentLength = all.length;
                        printerUtils.sendcommand(data);
                        printerUtils.printlabel(1, 1);
                    }
                    // The port is closed once, after all labels have been sent.
                    printerUtils.closeport();
                }
            }
        }).start();
    }
    /**
     * 蓝牙板块（普通非商贸版本 标签机）
     *
     * @param allNums  标签的数量
     * @param printId  打印机的ID  值
     * @param mGpService  打印机的服务id
     * @param produce     打印机的数据对象
     * @param _width   标签的宽度
     * @param _height  标签的高度
     * @param y        标签的y 坐标距离  起点为0
     * @param isFirst  标签是否标定
     */
    public void sendLabel_6_9_1_QZYW(int allNums, int printId, GpService mGpService, Produce produce, int _width, int _height, int y, boolean isFirst) {
        // Draws a fixed layout: "EAC", then six product fields, each centred in its own 64-dot
        // band with a 4-dot bar 40 dots below the text. The last row holds a left-aligned 厂家型号
        // text and a Code128 barcode of the product code.
        this.isFirst = isFirst;
        com.tools.command.LabelCommand tsc = new com.tools.command.LabelCommand();
        tsc.addSize(_width * 10, _height * 10);
        tsc.addGap(1);
        tsc.addDirection(com.tools.command.LabelCommand.DIRECTION.BACKWARD, com.tools.command.LabelCommand.MIRROR.NORMAL);
        tsc.addQueryPrinterStatus(com.tools.command.LabelCommand.RESPONSE_MODE.ON);
        tsc.addReference(10, 0);
        tsc.addTear(EscCommand.ENABLE.ON);
        int startText = 10;//X坐标
        if (this.isFirst) {
            tsc.addHome();
            this.isFirst = false;
        }
        tsc.addCls();
        // Text is centred using 48 dots per getChinaLength unit for the double-width font; "EAC"
        // is 1 unit, so with _width 6 it starts at (470 − 48) / 2 = 211.
        String odStr = produce.包装数;
        String ocStr = produce.prodcode;
        String drowingnoStr = produce.图号;
        String oa3Str = produce.厂家编码;
        String nameStr = produce.外文名;
        String oldcodeStr = produce.oldcode;
        String oc3Str = produce.厂家型号;

        //文本
        tsc.addText(((_width * 80 - startText) - getChinaLength("EAC") * 6 * 8) / 2, 138, com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, com.tools.command.LabelCommand.ROTATION.ROTATION_0, com.tools.command.LabelCommand.FONTMUL.MUL_2, com.tools.command.LabelCommand.FONTMUL.MUL_1, "EAC");
        // Bars span _width × 80 − 10 dots, the label width minus the 10-dot reference margin;
        // _width 6 gives 470 dots.
        tsc.addBar(0, 178, _width * 80 - startText, 4);
        //文本
        tsc.addText(((_width * 80 - startText) - getChinaLength(odStr) * 6 * 8) / 2, 202, com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, com.tools.command.LabelCommand.ROTATION.ROTATION_0, com.tools.command.LabelCommand.FONTMUL.MUL_2, com.tools.command.LabelCommand.FONTMUL.MUL_1, odStr);
        tsc.addBar(0, 242, _width * 80 - startText, 4);
        //文本
        tsc.addText(((_width * 80 - startText) - getChinaLength(ocStr) * 6 * 8) / 2, 266, com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, com.tools.command.LabelCommand.ROTATION.ROTATION_0, com.tools.command.LabelCommand.FONTMUL.MUL_2, com.tools.command.LabelCommand.FONTMUL.MUL_1, ocStr);
        tsc.addBar(0, 306, _width * 80 - startText, 4);
        //文本
        tsc.addText(((_width * 80 - startText) - getChinaLength(drowingnoStr) * 6 * 8) / 2, 330, com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, com.tools.command.LabelCommand.ROTATION.ROTATION_0, com.tools.command.LabelCommand.FONTMUL.MUL_2, com.tools.command.LabelCommand.FONTMUL.MUL_1, drowingnoStr);
        tsc.addBar(0, 370, _width * 80 - startText, 4);
        //文本
        tsc.addText(((_width * 80 - startText) - getChinaLength(oa3Str) * 6 * 8) / 2, 394, com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, com.tools.command.LabelCommand.ROTATION.ROTATION_0, com.tools.command.LabelCommand.FONTMUL.MUL_2, com.tools.command.LabelCommand.FONTMUL.MUL_1, oa3Str);
        tsc.addBar(0, 434, _width * 80 - startText, 4);
        //文本
        tsc.addText(((_width * 80 - startText) - getChinaLength(nameStr) * 6 * 8) / 2, 458, com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, com.tools.command.LabelCommand.ROTATION.ROTATION_0, com.tools.command.LabelCommand.FONTMUL.MUL_2, com.tools.command.LabelCommand.FONTMUL.MUL_1, nameStr);
        tsc.addBar(0, 498, _width * 80 - startText, 4);
        //文本
        tsc.addText(((_width * 80 - startText) - getChinaLength(oldcodeStr) * 6 * 8) / 2, 522, com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, com.tools.command.LabelCommand.ROTATION.ROTATION_0, com.tools.command.LabelCommand.FONTMUL.MUL_2, com.tools.command.LabelCommand.FONTMUL.MUL_1, oldcodeStr);
        tsc.addBar(0, 562, _width * 80 - startText, 4);
        //左文本
        tsc.addText(startText + 6, 594, com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, com.tools.command.LabelCommand.ROTATION.ROTATION_0, com.tools.command.LabelCommand.FONTMUL.MUL_2, com.tools.command.LabelCommand.FONTMUL.MUL_1, oc3Str);
        //一维码
        tsc.add1DBarcode(240, 578, com.tools.command.LabelCommand.BARCODETYPE.CODE128, 56, com.tools.command.LabelCommand.READABEL.DISABLE, com.tools.command.LabelCommand.ROTATION.ROTATION_0, 2, 9, ocStr);
        //最底部横线
        tsc.addBar(0, 642, _width * 80 - startText, 4);
        // As in the other device-manager paths, print and cash-drawer commands are appended and
        // the stream is dropped when the device slot is empty.
        tsc.addPrint(1, 1);
        tsc.addCashdrwer(com.tools.command.LabelCommand.FOOT.F5, 255, 255);
        Vector<Byte> datas = tsc.getCommand(); //发送数据
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id] == null) {
            return;
        } else {
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id].sendDataImmediately(datas);
        }
    }
    /**
     * wifi标签机 板块（普通非商贸版本 标签机）
     * @param allNums  标签的数量
     * @param printerBean 打印机对象
     * @param selectedData     打印机的数据对象
     * @param _width   标签的宽度
     * @param _height  标签的高度
     * @param y        标签的y 坐标距离  起点为0
     * @param isFirst  标签是否标定
     */
    public void sendLabel_6_9_1_QZYW(final int allNums, final PrinterBean printerBean, final ArrayList<Produce> selectedData, final int _width, final int _height, final int y, boolean isFirst) {
        // Socket version of the layout above for many products, using the same incremental sending
        // as the 4_3_1 socket method.
        this.isFirst = isFirst;
        final WifiPrinterUtil printerUtils = new WifiPrinterUtil();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 如果输入的端口 不是数字，给个提示
                if (!StringUtil.isMatches(printerBean.port)) {
                    ToastUtil.showToast(context, "端口必须为纯数字！");
                    return;
                }
                // 打开端口给个提示
                if (!printerUtils.openport(printerBean.ip, Integer.valueOf(printerBean.port))) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(context, "连接不到打印机，请检查地址或者端口是否正确");
                        }
                    });
                } else {

                    com.tools.command.LabelCommand tsc = new com.tools.command.LabelCommand();
                    tsc.addSize(_width * 10, _height * 10);
                    tsc.addGap(1);
                    tsc.addDirection(com.tools.command.LabelCommand.DIRECTION.BACKWARD, com.tools.command.LabelCommand.MIRROR.NORMAL);
                    tsc.addReference(10, 0);
                    int startText = 10;//X坐标

                    if (WifiPrintStyleUtil.this.isFirst) {
                        tsc.addHome();
                        WifiPrintStyleUtil.this.isFirst = false;
                    }
                    int sentLength = 0;
                    // Each product appends a clear and the full layout to the shared command, so
                    // the rows and bars are rebuilt for every label.
                    for (int i = 0; i < selectedData.size(); i++) {
                        tsc.addCls();
                        Produce produce = selectedData.get(i);
                        String odStr = produce.包装数;
                        String ocStr = produce.prodcode;
                        String drowingnoStr = produce.图号;
                        String oa3Str = produce.厂家编码;
                        String nameStr = produce.外文名;
                        String oldcodeStr = produce.oldcode;
                        String oc3Str = produce.厂家型号;
                        //文本
                        tsc.addText(((_width * 80 - startText) - getChinaLength("EAC") * 6 * 8) / 2, 138, com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, com.tools.command.LabelCommand.ROTATION.ROTATION_0, com.tools.command.LabelCommand.FONTMUL.MUL_2, com.tools.command.LabelCommand.FONTMUL.MUL_1, "EAC");
                        tsc.addBar(0, 178, _width * 80 - startText, 4);
                        //文本
                        tsc.addText(((_width * 80 - startText) - getChinaLength(odStr) * 6 * 8) / 2, 202, com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, com.tools.command.LabelCommand.ROTATION.ROTATION_0, com.tools.command.LabelCommand.FONTMUL.MUL_2, com.tools.command.LabelCommand.FONTMUL.MUL_1, odStr);
                        tsc.addBar(0, 242, _width * 80 - startText, 4);
                        //文本
                        tsc.addText(((_width * 80 - startText) - getChinaLength(ocStr) * 6 * 8) / 2, 266, com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, com.tools.command.LabelCommand.ROTATION.ROTATION_0, com.tools.command.LabelCommand.FONTMUL.MUL_2, com.tools.command.LabelCommand.FONTMUL.MUL_1, ocStr);
                        tsc.addBar(0, 306, _width * 80 - startText, 4);
                        //文本
                        tsc.addText(((_width * 80 - startText) - getChinaLength(drowingnoStr) * 6 * 8) / 2, 330, com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, com.tools.command.LabelCommand.ROTATION.ROTATION_0, com.tools.command.LabelCommand.FONTMUL.MUL_2, com.tools.command.LabelCommand.FONTMUL.MUL_1, drowingnoStr);
                        tsc.addBar(0, 370, _width * 80 - startText, 4);
                        //文本
                        tsc.addText(((_width * 80 - startText) - getChinaLength(oa3Str) * 6 * 8) / 2, 394, com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, com.tools.command.LabelCommand.ROTATION.ROTATION_0, com.tools.command.LabelCommand.FONTMUL.MUL_2, com.tools.command.LabelCommand.FONTMUL.MUL_1, oa3Str);
                        tsc.addBar(0, 434, _width * 80 - startText, 4);
                        //文本
                        tsc.addText(((_width * 80 - startText) - getChinaLength(nameStr) * 6 * 8) / 2, 458, com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, com.tools.command.LabelCommand.ROTATION.ROTATION_0, com.tools.command.LabelCommand.FONTMUL.MUL_2, com.tools.command.LabelCommand.FONTMUL.MUL_1, nameStr);
                        tsc.addBar(0, 498, _width * 80 - startText, 4);
                        //文本
                        tsc.addText(((_width * 80 - startText) - getChinaLength(oldcodeStr) * 6 * 8) / 2, 522, com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, com.tools.command.LabelCommand.ROTATION.ROTATION_0, com.tools.command.LabelCommand.FONTMUL.MUL_2, com.tools.command.LabelCommand.FONTMUL.MUL_1, oldcodeStr);
                        tsc.addBar(0, 562, _width * 80 - startText, 4);
                        //左文本
                        tsc.addText(startText + 6, 594, com.tools.command.LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, com.tools.command.LabelCommand.ROTATION.ROTATION_0, com.tools.command.LabelCommand.FONTMUL.MUL_2, com.tools.command.LabelCommand.FONTMUL.MUL_1, oc3Str);
                        //一维码
                        tsc.add1DBarcode(240, 578, com.tools.command.LabelCommand.BARCODETYPE.CODE128, 56, com.tools.command.LabelCommand.READABEL.DISABLE, com.tools.command.LabelCommand.ROTATION.ROTATION_0, 2, 9, ocStr);
                        //最底部横线
                        tsc.addBar(0, 642, _width * 80 - startText, 4);
                        byte[] all = com.tools.command.GpUtils.ByteTo_byte(tsc.getCommand());
                        // Sends only the bytes added for this product, leaving the one-time setup
                        // commands with the first label.
                        byte[] data = Arrays.copyOfRange(all, sentLength, all.length);
                        sentLength = all.length;
                        printerUtils.sendcommand(data);
                        printerUtils.printlabel(1, 1);
                    }
                    // The connection is closed once, after the last product.
                    printerUtils.closeport();
                }
            }
        }).start();
    }
}
