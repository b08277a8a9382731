// Stand-in for the printer SDK's com.tools.command.EscCommand (not served by any registry):
// builds ESC/POS receipt-printer bytes from the public ESC/POS command set.
package com.tools.command;

import java.util.Vector;

public class EscCommand {
    /**
     * ENABLE holds only ON here, while the SDK's enum also has OFF.
     */
    public enum ENABLE { ON }

    public enum JUSTIFICATION { LEFT(0), CENTER(1), RIGHT(2); final int value; JUSTIFICATION(int v) { value = v; } }

    private final Vector<Byte> command = new Vector<>();

    public Vector<Byte> getCommand() {
        return command;
    }

    /** ESC @ */
    public void addInitializePrinter() {
        addUserCommand(new byte[]{0x1b, 0x40});
    }

    /** ESC d n: print the buffer and feed n lines. */
    public void addPrintAndFeedLines(byte lines) {
        addUserCommand(new byte[]{0x1b, 0x64, lines});
    }

    /** ESC a n */
    public void addSelectJustification(JUSTIFICATION justification) {
        addUserCommand(new byte[]{0x1b, 0x61, (byte) justification.value});
    }

    public void addText(String text) {
        addUserCommand(text.getBytes(LabelCommand.TEXT_CHARSET));
    }

    /** LF */
    public void addPrintAndLineFeed() {
        addUserCommand(new byte[]{0x0a});
    }

    /** GS V 1: partial cut. */
    public void addCutPaper() {
        addUserCommand(new byte[]{0x1d, 0x56, 0x01});
    }

    public void addUserCommand(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }
}
