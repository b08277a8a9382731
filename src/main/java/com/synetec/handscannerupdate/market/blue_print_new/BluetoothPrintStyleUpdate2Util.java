/*
 * Every method here forwards straight to the helper's boxLabels, so commands, the QR code and the
 * destination are all decided there. Each style comes in two forms: one takes the whole list of
 * boxes, the other a single box that is wrapped in a one-element list.
 */
package com.synetec.handscannerupdate.market.blue_print_new;

import android.content.Context;

import com.synetec.handscannerupdate.basis.prints.PrinterBean;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;

import java.util.Collections;
import java.util.List;

/**
 * The second set of box-label styles. They print the same box fields as
 * BluetoothPrintStyleUpdateUtil, at their own label sizes, through its sender.
 */
public class BluetoothPrintStyleUpdate2Util {
    /**
     * One helper per instance; all label building and sending happen in it.
     */
    private final BluetoothPrintStyleUpdateUtil util;

    public BluetoothPrintStyleUpdate2Util(Context context) {
        // The Context is handed on unchanged to the helper.
        util = new BluetoothPrintStyleUpdateUtil(context);
    }

    /**
     * Prints the boxes in list order; HOME, when isFirst is true, comes only before the first.
     */
    public void sendLabel_10_10_1_ZZQT(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    /**
     * One label for this box; the box must not be null, since its fields are read directly.
     */
    public void sendLabel_10_10_1_ZZQT(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * The label size comes from width and height, not from the method's name.
     */
    public void sendLabel_10_10_1_ZZQT_J(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    /**
     * Each call is a separate batch with a separate send.
     */
    public void sendLabel_10_10_1_ZZQT_J(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * With width 10 and height 13, for example, the label is 100 by 130 mm.
     */
    public void sendLabel_10_13_HZDN(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    /**
     * Calling once per box with isFirst true each time runs HOME before every label.
     */
    public void sendLabel_10_13_HZDN(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * An empty list builds no label but still calls send.
     */
    public void sendLabel_10_6_WK(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    /**
     * This single label still travels as its own batch to whichever destination the helper picks.
     */
    public void sendLabel_10_6_WK(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * gap goes straight to the GAP setting of every label in the batch.
     */
    public void sendLabel_10_7_KMJX(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    /**
     * Whatever style is chosen, the same eight box lines are printed.
     */
    public void sendLabel_10_7_KMJX(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * With width 10, for example, the QR code starts 78 mm across, at 624 dots.
     */
    public void sendLabel_10_8_WK(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_10_8_WK(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_74_99_RT(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_74_99_RT(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * With width 8 and height 10, for example: an 80 by 100 mm label, QR code at (80 - 22) * 8 =
     * 464 dots.
     */
    public void sendLabel_8_10_CDJF(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_8_10_CDJF(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_8_12_ZWZP(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_8_12_ZWZP(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * With height 5, for example, the eight lines run to 37 mm, inside the 50 mm label.
     */
    public void sendLabel_8_5_TYT(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_8_5_TYT(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * A box with an empty docno gets its text but no QR code.
     */
    public void sendLabel_8_6_LD_SD(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_8_6_LD_SD(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    public void sendLabel_8_6_XQD(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_8_6_XQD(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * With width 9, for example, the QR code starts at (90 - 22) * 8 = 544 dots.
     */
    public void sendLabel_9_6_GNW(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_9_6_GNW(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }

    /**
     * All boxes share one command buffer, so a single send carries the whole batch.
     */
    public void sendLabel_GZTY7_5_1(int count, PrinterBean printerBean, List<PrintInfoModle> boxes, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, boxes, width, height, gap, isFirst);
    }

    public void sendLabel_GZTY7_5_1(int count, int position, PrinterBean printerBean, PrintInfoModle box, int width, int height, int gap, boolean isFirst) {
        util.boxLabels(printerBean, Collections.singletonList(box), width, height, gap, isFirst);
    }
}
