/*
 * Three builders feed every job: boxLabels, sendLabelLogisitcs and the bill and package methods.
 * Each collects text lines and lays them out through label() for label printers or ticket() for
 * receipt printers. Every job fills one command buffer completely and then makes a single call to
 * send. The many sendLabel_ methods differ only in name: all of them pass the caller's size, gap
 * and isFirst to boxLabels unchanged. Within one batch, only the first label may carry HOME.
 */
package com.synetec.handscannerupdate.market.blue_print_new;

import android.content.Context;

import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.basis.prints.PrinterBean;
import com.synetec.handscannerupdate.basis.prints.WifiPrinterUtil;
import com.synetec.handscannerupdate.market.blue_print_new.util.DeviceConnFactoryManager;
import com.synetec.handscannerupdate.market.print.BillsPartsBean;
import com.synetec.handscannerupdate.market.print.BillsPrintBean;
import com.synetec.handscannerupdate.mymodle.PackageInfoDataModle;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.wms.task.examine_goods.modle.LogisticsPrintModle;
import com.tools.command.EscCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Builds the box labels, bills, package lists and waybill labels of the print styles and sends
 * them: to the network printer in printerBean when one is given, otherwise to the printer
 * connected in slot PrintDeviceUpdateActivity.id. Each box-label style prints the box's fields on
 * a label of its own size (width and height in cm); count is the number of boxes on the screen.
 */
public class BluetoothPrintStyleUpdateUtil {
    /** Dots per mm of the label printers. */
    private static final int DOTS = 8;
    Context context;

    public BluetoothPrintStyleUpdateUtil(Context context) {
        this.context = context;
    }

    /**
     * The list form: one label per box in list order, sent as one batch.
     */
    public void sendLabel(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    /**
     * The single-box form wraps the box in a one-element list; a null box fails when boxLabels
     * reads its fields.
     */
    public void sendLabel(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * With width 10 and height 10, for example, addSize gets 100 by 100 mm.
     */
    public void sendLabel_10_10_1(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    /**
     * One box only, so isFirst alone decides whether this label gets HOME.
     */
    public void sendLabel_10_10_1(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * Boxes print in list order, and HOME, when asked for, comes only before the first.
     */
    public void sendLabel_10_10_1_BJSH(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    /**
     * Calling the single-box form once per box with isFirst true runs HOME before every label.
     */
    public void sendLabel_10_10_1_BJSH(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * gap reaches addGap unchanged and is set again on every label of the batch.
     */
    public void sendLabel_10_10_1_BJSH_DT(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_10_1_BJSH_DT(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * With width 10, for example, the QR code starts at (100 - 22) * 8 = 624 dots.
     */
    public void sendLabel_10_10_1_BJSH_X(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_10_1_BJSH_X(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * Returns as soon as the commands are handed to send; a network print finishes later.
     */
    public void sendLabel_10_10_1_DC(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_10_1_DC(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * The text column starts 2 mm in, at 16 dots, in every style.
     */
    public void sendLabel_10_10_1_MG(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_10_1_MG(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * With height 5, for example, the eighth line starts at 37 mm on a 50 mm label.
     */
    public void sendLabel_10_10_1_YP(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_10_1_YP(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * With width 10 and height 5, for example: addSize(100, 50).
     */
    public void sendLabel_10_5_1(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_5_1(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_10_5_J(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_5_J(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * With width 10 and height 7, for example: 100 by 70 mm, leaving 33 mm below the start of the
     * last line.
     */
    public void sendLabel_10_7_HL(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_7_HL(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_10_7_HLJJ(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_7_HLJJ(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * The direction is always BACKWARD with no mirror, whatever the style.
     */
    public void sendLabel_10_7_X2(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_7_X2(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_10_7_X2_FD(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_7_X2_FD(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * Every label in one call shares the same size; different sizes need separate calls.
     */
    public void sendLabel_10_7_YD(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_7_YD(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * With width 10 and height 8, for example: 100 by 80 mm, the last line starting 43 mm above
     * the bottom.
     */
    public void sendLabel_10_8_11(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_8_11(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_10_8_12(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_8_12(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * Text uses the SIMPLIFIED_CHINESE font at 1x in both directions.
     */
    public void sendLabel_10_8_FM(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_8_FM(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_10_8_HJ(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_8_HJ(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * The QR code is error level L with cell width 5, placed 2 mm from the top.
     */
    public void sendLabel_10_8_HX(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_8_HX(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_10_8_RW1(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_8_RW1(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_10_8_RW2(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_8_RW2(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * Each label ends with addPrint(1, 1): one set, one copy.
     */
    public void sendLabel_10_8_RZ(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_8_RZ(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * A box prints once per call; more copies mean repeating the box in the list.
     */
    public void sendLabel_10_8_SF(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_8_SF(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_10_8_SF_9(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_8_SF_9(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * All boxes share one LabelCommand, so the printer gets the whole batch in one send.
     */
    public void sendLabel_10_8_TZ(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_8_TZ(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_10_8_XA(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_8_XA(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * Fields are read straight from each box, so a null entry fails the whole batch before
     * anything is sent.
     */
    public void sendLabel_10_8_YC(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_8_YC(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_10_8_YD(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_8_YD(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_10_8_YH(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_8_YH(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_10_8_YPT(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_8_YPT(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_10_8_ZY(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_8_ZY(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * With width 15 and height 10, for example: 150 by 100 mm, with the QR code at 1024 dots.
     */
    public void sendLabel_15_10_HJ(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_15_10_HJ(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * With width 6 and height 4, for example: 60 by 40 mm; the eighth line starts 3 mm from the
     * bottom and the QR code at 304 dots.
     */
    public void sendLabel_6_4(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_6_4(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * width and height are ints, so sizes are whole centimetres.
     */
    public void sendLabel_75_5_1(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_75_5_1(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * With width 7, for example, the QR code starts at (70 - 22) * 8 = 384 dots.
     */
    public void sendLabel_7_5_1(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_7_5_1(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_7_5_HT(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_7_5_HT(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_7_5_MZ(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_7_5_MZ(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * With height 9, for example: a 90 mm label, leaving 53 mm below the start of the last line.
     */
    public void sendLabel_7_9_1(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_7_9_1(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * With width 8 and height 5, for example: addSize(80, 50), with the QR code at 464 dots.
     */
    public void sendLabel_8_5(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_8_5(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_8_5_GX(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_8_5_GX(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_8_5_NC(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_8_5_NC(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * With height 6, for example: 60 mm, the last line starting 23 mm above the bottom.
     */
    public void sendLabel_8_6_FM(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_8_6_FM(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_8_6_FM1(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_8_6_FM1(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_8_6_MW(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_8_6_MW(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_8_6_RB(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_8_6_RB(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_8_6_SLS(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_8_6_SLS(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * With width 9, for example, the QR code starts at (90 - 22) * 8 = 544 dots.
     */
    public void sendLabel_9_5(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_9_5(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_9_6(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_9_6(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * The box's docno appears both in the first text line and as the QR content.
     */
    public void sendLabel_9_6_J1(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_9_6_J1(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * The layout never depends on the style chosen; only width, height, gap and isFirst vary.
     */
    public void sendLabel_9_6_J2(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_9_6_J2(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * One label per box.
     */
    void boxLabels(PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        // One buffer for the whole batch, so every label goes out in a single send after the loop.
        LabelCommand tsc = new LabelCommand();
        // boxes must not be null; an empty list skips the loop and sends an empty command.
        for (PrintInfoModle box : boxes) {
            // Eight lines per box at the 5 mm line pitch used in label, so the last one starts 37
            // mm down.
            List<String> lines = new ArrayList<>();
            lines.add("单号:" + StringUtil.parseEmpty(box.docno));
            lines.add("客户:" + StringUtil.parseEmpty(box.customername) + " " + StringUtil.parseEmpty(box.shortname));
            // The box's place over the total, e.g. 2/5 for the second of five boxes.
            lines.add("箱号:" + StringUtil.parseEmpty(box.xiangNowPosition) + "/" + StringUtil.parseEmpty(box.xiangNums));
            lines.add("数量:" + StringUtil.parseEmpty(box.qty) + " 合计:" + StringUtil.parseEmpty(box.qtyAll));
            // Arrival place and address run together with no separator.
            lines.add("地址:" + StringUtil.parseEmpty(box.arrivalplace) + StringUtil.parseEmpty(box.adress));
            lines.add("电话:" + StringUtil.parseEmpty(box.tel));
            lines.add("物流:" + StringUtil.parseEmpty(box.wuLiuName) + " 代收:" + StringUtil.parseEmpty(box.behalfamt));
            lines.add("备注:" + StringUtil.parseEmpty(box.remark));
            // docno is also the QR content; when it is empty no QR code is drawn.
            label(tsc, width, height, gap, isFirst, lines, box.docno);
            // Later boxes skip HOME, so it runs at most once per batch.
            isFirst = false;
        }
        send(printerBean, tsc.getCommand());
    }

    /**
     * Waybill labels, with or without count, all reach sendLabelLogisitcs with the caller's size
     * and gap.
     */
    public void sendLabelLogisitcs_10_8(int count, PrinterBean printerBean, LogisticsPrintModle modle, int width, int height, int gap, boolean isFirst) {
        sendLabelLogisitcs(printerBean, modle, width, height, gap, isFirst);
    }

    public void sendLabelLogisitcs_10_8(PrinterBean printerBean, LogisticsPrintModle modle, int width, int height, int gap, boolean isFirst) {
        sendLabelLogisitcs(printerBean, modle, width, height, gap, isFirst);
    }

    public void sendLabelLogisitcs_7_4(int count, PrinterBean printerBean, LogisticsPrintModle modle, int width, int height, int gap, boolean isFirst) {
        sendLabelLogisitcs(printerBean, modle, width, height, gap, isFirst);
    }

    public void sendLabelLogisitcs_7_4(PrinterBean printerBean, LogisticsPrintModle modle, int width, int height, int gap, boolean isFirst) {
        sendLabelLogisitcs(printerBean, modle, width, height, gap, isFirst);
    }

    public void sendLabelLogisitcs_8_5(int count, PrinterBean printerBean, LogisticsPrintModle modle, int width, int height, int gap, boolean isFirst) {
        sendLabelLogisitcs(printerBean, modle, width, height, gap, isFirst);
    }

    public void sendLabelLogisitcs_8_5(PrinterBean printerBean, LogisticsPrintModle modle, int width, int height, int gap, boolean isFirst) {
        sendLabelLogisitcs(printerBean, modle, width, height, gap, isFirst);
    }

    /**
     * One waybill label per copy in modle.printNums.
     */
    private void sendLabelLogisitcs(PrinterBean printerBean, LogisticsPrintModle modle, int width, int height, int gap, boolean isFirst) {
        // All copies share one buffer and one send.
        LabelCommand tsc = new LabelCommand();
        // printNums of 0 or less adds no label, yet send still receives the empty command.
        for (int i = 0; i < modle.printNums; i++) {
            List<String> lines = new ArrayList<>();
            // Carrier name, tel and mobile, joined by single spaces.
            lines.add("物流:" + StringUtil.parseEmpty(modle.logisticsname) + " " + StringUtil.parseEmpty(modle.logisticstel) + " " + StringUtil.parseEmpty(modle.logisticsmobie));
            lines.add("收货:" + StringUtil.parseEmpty(modle.custname) + " " + StringUtil.parseEmpty(modle.customertel) + " " + StringUtil.parseEmpty(modle.customermobie));
            lines.add("单号:" + StringUtil.parseEmpty(modle.docno));
            lines.add("线路:" + StringUtil.parseEmpty(modle.routename));
            lines.add("代收:" + StringUtil.parseEmpty(modle.collectingamt));
            // The company line carries no prefix.
            lines.add(StringUtil.parseEmpty(modle.company) + " " + StringUtil.parseEmpty(modle.companyTel));
            // docno is the QR content on every copy.
            label(tsc, width, height, gap, isFirst, lines, modle.docno);
            // Only the first copy may get HOME.
            isFirst = false;
        }
        send(printerBean, tsc.getCommand());
    }

    /** A bill on a label printer. */
    public void printBills(int count, PrinterBean printerBean, BillsPrintBean bean, boolean isFirst) {
        // Built once and reused for every copy.
        List<String> lines = billLines(bean);
        LabelCommand tsc = new LabelCommand();
        // At least one copy: printNums of 0 or less still prints one.
        for (int i = 0; i < Math.max(1, bean.printNums); i++) {
            // 7 cm wide; the height grows at 5 mm a line plus 2 cm, rounded down: 10 lines give 10
            // * 5 / 10 + 2 = 7 cm. No gap, no QR code, and HOME only before the first copy.
            label(tsc, 7, lines.size() * 5 / 10 + 2, 0, isFirst && i == 0, lines, null);
        }
        send(printerBean, tsc.getCommand());
    }

    /** A bill on a ticket printer. */
    public void printBillsESC(int count, PrinterBean printerBean, BillsPrintBean bean, boolean isFirst) {
        List<String> lines = billLines(bean);
        // Receipt commands instead of labels, built from the same lines as printBills.
        EscCommand esc = new EscCommand();
        // At least one copy, as in printBills.
        for (int i = 0; i < Math.max(1, bean.printNums); i++) {
            // Each copy resets the printer and ends with a feed and a cut.
            ticket(esc, lines);
        }
        send(printerBean, esc.getCommand());
    }

    /** A bill whose fields come from the stored-procedure mapping (tag 3), on a label printer. */
    public void printStorageBills(int count, PrinterBean printerBean, BillsPrintBean bean, boolean isFirst) {
        // Prints exactly as printBills; which part fields appear depends on bean.tag in billLines,
        // not on which method is called.
        printBills(count, printerBean, bean, isFirst);
    }

    /** A bill whose fields come from the stored-procedure mapping (tag 3), on a ticket printer. */
    public void printStorageBillsESC(int count, PrinterBean printerBean, BillsPrintBean bean, boolean isFirst) {
        // Same as printBillsESC; bean.tag still picks the part fields.
        printBillsESC(count, printerBean, bean, isFirst);
    }

    /** The contents of each package, one label per package. */
    public void printBillsPackInfo(int count, PrinterBean printerBean, List<PackageInfoDataModle> packages, boolean isFirst) {
        LabelCommand tsc = new LabelCommand();
        // packages must not be null; an empty list sends an empty command.
        for (PackageInfoDataModle pack : packages) {
            List<String> lines = packLines(pack);
            // 10 cm wide and at least 8 cm high: 4 products give 6 lines, 6 * 5 / 10 + 2 = 5,
            // raised to 8; 20 products give 22 lines and 13 cm. packagecode is the QR content.
            label(tsc, 10, Math.max(8, lines.size() * 5 / 10 + 2), 0, isFirst, lines, pack.packagecode);
            // HOME at most before the first package.
            isFirst = false;
        }
        send(printerBean, tsc.getCommand());
    }

    /** The TSC printer's form of printBillsPackInfo. */
    public void printTSCBillsPackInfo(int count, PrinterBean printerBean, List<PackageInfoDataModle> packages, boolean isFirst) {
        // Sends the same commands as printBillsPackInfo.
        printBillsPackInfo(count, printerBean, packages, isFirst);
    }

    /** The contents of each package on a ticket printer. */
    public void printBillsESCPackInfo(int count, PrinterBean printerBean, List<PackageInfoDataModle> packages, boolean isFirst) {
        // One receipt per package, each cut after its lines.
        EscCommand esc = new EscCommand();
        for (PackageInfoDataModle pack : packages) {
            ticket(esc, packLines(pack));
        }
        send(printerBean, esc.getCommand());
    }

    /**
     * Five header lines, one line per part, then two footer lines: a bill with 3 parts gives 10
     * lines.
     */
    private List<String> billLines(BillsPrintBean bean) {
        List<String> lines = new ArrayList<>();
        // The company name carries no prefix.
        lines.add(StringUtil.parseEmpty(bean.companyName));
        lines.add("单号:" + StringUtil.parseEmpty(bean.docno));
        lines.add("客户:" + StringUtil.parseEmpty(bean.customerName));
        lines.add("制单:" + StringUtil.parseEmpty(bean.creatername) + " 业务员:" + StringUtil.parseEmpty(bean.salecreatername));
        lines.add("仓库:" + StringUtil.parseEmpty(bean.whName) + " " + StringUtil.parseEmpty(bean.printTime));
        // bean.parts must not be null.
        for (BillsPartsBean part : bean.parts) {
            // Tag 3 prints code, name, quantity and stkid; any other tag prints code, name, number
            // and price.
            if (bean.tag == 3) {
                // The stored-procedure bills fill the prod fields, as the Wi-Fi builder reads them.
                lines.add(StringUtil.parseEmpty(part.prodcode) + " " + StringUtil.parseEmpty(part.prodname) + " x" + StringUtil.parseEmpty(part.qty) + " " + StringUtil.parseEmpty(part.stkid));
            } else {
                lines.add(StringUtil.parseEmpty(part.code) + " " + StringUtil.parseEmpty(part.name) + " x" + StringUtil.parseEmpty(part.number) + " " + StringUtil.parseEmpty(part.price));
            }
        }
        // Both totals are printed as given; nothing is summed here.
        lines.add("总金额:" + StringUtil.parseEmpty(bean.tatalPrice) + " 应收:" + StringUtil.parseEmpty(bean.receivablePrice));
        lines.add("备注:" + StringUtil.parseEmpty(bean.remark));
        return lines;
    }

    /**
     * One header, one line per product and one total: n products give n + 2 lines.
     */
    private List<String> packLines(PackageInfoDataModle pack) {
        List<String> lines = new ArrayList<>();
        lines.add("箱号:" + StringUtil.parseEmpty(pack.packagecode));
        // listProds must not be null; each entry is read only for code, name and quantity.
        for (PackageInfoDataModle prod : pack.listProds) {
            lines.add(StringUtil.parseEmpty(prod.prodcode) + " " + StringUtil.parseEmpty(prod.prodname) + " x" + StringUtil.parseEmpty(prod.qty));
        }
        lines.add("合计:" + StringUtil.parseEmpty(pack.qtyAll));
        return lines;
    }

    /**
     * Adds one label of width x height cm with the lines top to bottom and, when code is set, its
     * QR code at the right.
     */
    private void label(LabelCommand tsc, int width, int height, int gap, boolean isFirst, List<String> lines, String code) {
        // addSize takes millimetres, so 10 by 8 cm becomes 100 by 80.
        tsc.addSize(width * 10, height * 10);
        // Set on every label, so each label in the batch carries its own gap.
        tsc.addGap(gap);
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        // Coordinates below count from the reference point (0, 0).
        tsc.addReference(0, 0);
        // HOME only when asked, which the callers limit to the first label of a batch.
        if (isFirst) {
            tsc.addHome();
        }
        // Clears the image buffer, so no text from the previous label carries over.
        tsc.addCls();
        for (int i = 0; i < lines.size(); i++) {
            tsc.addText(2 * DOTS, (2 + i * 5) * DOTS, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, lines.get(i));
        }
        if (!StringUtil.isEmpty(code)) {
            // The QR code's left edge is 22 mm in from the right: with width 7, (70 - 22) * 8 =
            // 384 dots.
            tsc.addQRCode((width * 10 - 22) * DOTS, 2 * DOTS, LabelCommand.EEC.LEVEL_L, 5, LabelCommand.ROTATION.ROTATION_0, code);
        }
        // One set, one copy of this label.
        tsc.addPrint(1, 1);
    }

    /**
     * Lines print in order, each followed by a line feed.
     */
    private void ticket(EscCommand esc, List<String> lines) {
        // Reset at the start of each ticket, so every copy starts from the same state.
        esc.addInitializePrinter();
        for (String line : lines) {
            esc.addText(line);
            esc.addPrintAndLineFeed();
        }
        // Three blank lines before the cut.
        esc.addPrintAndFeedLines((byte) 3);
        esc.addCutPaper();
    }

    /**
     * Network printers get their own connection on a worker thread; otherwise the data goes to the
     * connected printer, and nothing is sent while none is connected.
     */
    void send(final PrinterBean printerBean, final Vector<Byte> data) {
        // A given printerBean always wins over the connected device.
        if (printerBean != null) {
            // Returns before the data is written; neither a failed open nor a send error reaches
            // the caller.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WifiPrinterUtil printer = new WifiPrinterUtil();
                    // port is trimmed and must parse as a decimal int, or Integer.parseInt throws
                    // on this worker thread; when openport returns false, nothing is sent.
                    if (printer.openport(printerBean.ip, Integer.parseInt(printerBean.port.trim()))) {
                        printer.sendcommand(GpUtils.ByteTo_byte(data));
                        // Closed only after a successful open.
                        printer.closeport();
                    }
                }
            }).start();
        } else if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id] != null) {
            // The slot index is read from the static PrintDeviceUpdateActivity.id on every send,
            // so changing it redirects later sends.
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PrintDeviceUpdateActivity.id].sendDataImmediately(data);
        }
    }
}
