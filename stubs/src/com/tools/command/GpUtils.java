// Stand-in for the printer SDK's com.tools.command.GpUtils (not served by any registry): turns a
// command builder's byte list into the array that is written to the printer.
package com.tools.command;

import java.util.Vector;

public class GpUtils {
    public static byte[] ByteTo_byte(Vector<Byte> bytes) {
        byte[] out = new byte[bytes.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = bytes.get(i);
        }
        return out;
    }
}
