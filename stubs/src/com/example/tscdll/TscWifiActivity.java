// Stand-in for TSC's network printing class com.example.tscdll.TscWifiActivity (not served by any
// registry): writes TSPL commands over a plain TCP socket to the printer address it is given.
package com.example.tscdll;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;

public class TscWifiActivity {
    private static final Charset CHARSET = Charset.forName("GBK");
    private Socket socket;
    private OutputStream out;
    private IOException openError;

    /** Connects to the printer; false (and every later send fails) when it cannot be reached. */
    public boolean openport(String ip, int port) {
        closeport();
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(ip, port), 5000);
            socket = s;
            out = s.getOutputStream();
            openError = null;
            return true;
        } catch (IOException e) {
            openError = e;
            return false;
        }
    }

    /** Sends a font file kept on this device to the printer; a name with no such file is a font the printer holds. */
    public void downloadttf(String fontName) {
        File file = new File(fontName);
        if (!file.isFile()) {
            return;
        }
        try {
            byte[] font = Files.readAllBytes(file.toPath());
            sendcommand("DOWNLOAD F,\"" + file.getName() + "\"," + font.length + ",");
            sendcommand(font);
            sendcommand("\r\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Label size in mm, speed, density, sensor (0 gap, 1 black mark), gap or mark height and its offset in mm. */
    public void setup(int width, int height, int speed, int density, int sensor, int vertical, int offset) {
        sendcommand("SIZE " + width + " mm," + height + " mm\r\n");
        sendcommand("SPEED " + speed + "\r\n");
        sendcommand("DENSITY " + density + "\r\n");
        sendcommand((sensor == 1 ? "BLINE " : "GAP ") + vertical + " mm," + offset + " mm\r\n");
    }

    public void clearbuffer() {
        sendcommand("CLS\r\n");
    }

    public void printlabel(int sets, int copies) {
        sendcommand("PRINT " + sets + "," + copies + "\r\n");
    }

    public void sendcommand(String command) {
        sendcommand(command.getBytes(CHARSET));
    }

    public void sendcommand(byte[] command) {
        if (out == null) {
            throw new IllegalStateException("printer port is not open", openError);
        }
        try {
            out.write(command);
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void closeport() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already gone
            }
        }
        socket = null;
        out = null;
    }
}
