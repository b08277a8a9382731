/*
 * Holds one socket and its output stream between calls. openport must succeed before sendcommand
 * or printlabel can send anything. closeport drops both fields so the object can be opened again.
 */
package com.synetec.handscannerupdate.basis.prints;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A raw TCP connection to a network label printer: it opens the port, sends command bytes, adds
 * the print command and closes.
 */
public class WifiPrinterUtil {
    /**
     * Connect timeout in milliseconds; it bounds only the connect, not the writes.
     */
    private static final int TIMEOUT = 5000;
    private Socket socket;
    private OutputStream out;

    public boolean openport(String ip, int port) {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(ip, port), TIMEOUT);
            out = socket.getOutputStream();
            return true;
        } catch (Exception e) {
            // A failed connect still leaves a Socket object, so it is closed and both fields are
            // cleared.
            closeport();
            return false;
        }
    }

    public boolean sendcommand(byte[] data) {
        if (out == null || data == null) {
            return false;
        }
        try {
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Prints the label in the printer's buffer: sets copies per set, copies each.
     */
    public boolean printlabel(int sets, int copies) {
        // Example: printlabel(1, 2) sends PRINT 1,2 followed by CR LF, encoded in the platform
        // default charset.
        return sendcommand(("PRINT " + sets + "," + copies + "\r\n").getBytes());
    }

    public void closeport() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
        socket = null;
        out = null;
    }
}
