// Stand-in for the printer SDK's com.tools.command.LabelCommand (not served by any registry):
// builds TSPL label commands, one text line each, from the public TSPL command language.
package com.tools.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.util.Vector;

public class LabelCommand {
    /** Text on the label is sent in GBK, the code page of the printers' Chinese fonts. */
    static final Charset TEXT_CHARSET = Charset.forName("GBK");

    /**
     * Each enum here holds only some of the SDK's values: for example, the SDK's ROTATION also has
     * 90 and 180, its FONTMUL runs past 3, and its BITMAP_MODE also has OVERWRITE and OR.
     */
    public enum SPEED { SPEED4("4"); final String value; SPEED(String v) { value = v; } }

    public enum DENSITY { DNESITY6(6), DNESITY10(10); final int value; DENSITY(int v) { value = v; } }

    public enum DIRECTION { FORWARD(0), BACKWARD(1); final int value; DIRECTION(int v) { value = v; } }

    public enum MIRROR { NORMAL(0); final int value; MIRROR(int v) { value = v; } }

    public enum FONTTYPE { SIMPLIFIED_CHINESE("TSS24.BF2"); final String value; FONTTYPE(String v) { value = v; } }

    public enum ROTATION { ROTATION_0(0), ROTATION_270(270); final int value; ROTATION(int v) { value = v; } }

    public enum FONTMUL { MUL_1(1), MUL_2(2), MUL_3(3); final int value; FONTMUL(int v) { value = v; } }

    public enum EEC { LEVEL_L("L"); final String value; EEC(String v) { value = v; } }

    public enum BITMAP_MODE { XOR(2); final int value; BITMAP_MODE(int v) { value = v; } }

    /** Cash drawer pin: CASHDRAWER 0 drives pin 2, 1 drives pin 5. */
    public enum FOOT { F5(1); final int value; FOOT(int v) { value = v; } }

    public enum RESPONSE_MODE { ON("ON"); final String value; RESPONSE_MODE(String v) { value = v; } }

    public enum READABEL { DISABLE(0); final int value; READABEL(int v) { value = v; } }

    public enum BARCODETYPE { CODE128("128"); final String value; BARCODETYPE(String v) { value = v; } }

    private final Vector<Byte> command = new Vector<>();

    public Vector<Byte> getCommand() {
        return command;
    }

    public void addSize(int width, int height) {
        addLine("SIZE " + width + " mm," + height + " mm");
    }

    public void addGap(int gap) {
        addLine("GAP " + gap + " mm,0 mm");
    }

    public void addOffset(int offset) {
        addLine("OFFSET " + offset + " mm");
    }

    public void addSpeed(SPEED speed) {
        addLine("SPEED " + speed.value);
    }

    public void addDensity(DENSITY density) {
        addLine("DENSITY " + density.value);
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        addLine("DIRECTION " + direction.value + "," + mirror.value);
    }

    public void addReference(int x, int y) {
        addLine("REFERENCE " + x + "," + y);
    }

    public void addTear(EscCommand.ENABLE enable) {
        addLine("SET TEAR " + enable.name());
    }

    public void addQueryPrinterStatus(RESPONSE_MODE mode) {
        addLine("SET RESPONSE " + mode.value);
    }

    public void addHome() {
        addLine("HOME");
    }

    public void addCls() {
        addLine("CLS");
    }

    public void addSelfTest() {
        addLine("SELFTEST");
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xMul, FONTMUL yMul, String text) {
        addLine("TEXT " + x + "," + y + ",\"" + font.value + "\"," + rotation.value + "," + xMul.value + ","
                + yMul.value + "," + quote(text));
    }

    public void addQRCode(int x, int y, EEC level, int cellWidth, ROTATION rotation, String data) {
        addLine("QRCODE " + x + "," + y + "," + level.value + "," + cellWidth + ",A," + rotation.value + "," + quote(data));
    }

    public void add1DBarcode(int x, int y, BARCODETYPE type, int height, READABEL readable, ROTATION rotation,
                             int narrow, int wide, String content) {
        addLine("BARCODE " + x + "," + y + ",\"" + type.value + "\"," + height + "," + readable.value + ","
                + rotation.value + "," + narrow + "," + wide + "," + quote(content));
    }

    public void addBar(int x, int y, int width, int height) {
        addLine("BAR " + x + "," + y + "," + width + "," + height);
    }

    /**
     * BITMAP x,y,width in bytes,height,mode,data: the picture scaled to {@code width} dots, one bit
     * a dot, rows top to bottom; a 0 bit prints, a 1 bit stays white.
     */
    public void addBitmapByMethod(int x, int y, BITMAP_MODE mode, int width, Bitmap bitmap) {
        if (bitmap == null || width <= 0) {
            return;
        }
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int rowBytes = (width + 7) / 8;
        byte[] data = new byte[rowBytes * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < rowBytes * 8; col++) {
                boolean dark = false;
                if (col < width) {
                    int c = scaled.getPixel(col, row);
                    dark = Color.alpha(c) >= 128 && (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000 < 128;
                }
                if (!dark) {
                    data[row * rowBytes + col / 8] |= (byte) (0x80 >> (col % 8));
                }
            }
        }
        addBytes(("BITMAP " + x + "," + y + "," + rowBytes + "," + height + "," + mode.value + ",").getBytes(TEXT_CHARSET));
        addBytes(data);
        addBytes(new byte[]{'\r', '\n'});
    }

    public void addPrint(int sets, int copies) {
        addLine("PRINT " + sets + "," + copies);
    }

    public void addCashdrwer(FOOT foot, int onTime, int offTime) {
        addLine("CASHDRAWER " + foot.value + "," + onTime + "," + offTime);
    }

    /** A double quote inside a TSPL string is written as \["]. */
    private static String quote(String text) {
        return "\"" + (text == null ? "" : text.replace("\"", "\\[\"]")) + "\"";
    }

    private void addLine(String line) {
        addBytes((line + "\r\n").getBytes(TEXT_CHARSET));
    }

    private void addBytes(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }
}
