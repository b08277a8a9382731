/*
 * Keeps up to four printer sockets in a static table indexed by slot and sends byte writes to them
 * on one background thread. A caller builds a manager with host, port and command language, then
 * calls openPort to connect and register it in a slot. It then sends command bytes through
 * sendDataImmediately. getConnState gates every send, and a failed write closes the socket, so
 * later sends are dropped until the slot is opened again.
 */
package com.synetec.handscannerupdate.market.blue_print_new.util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The printer connections the app holds, one per slot (PrintDeviceUpdateActivity.id picks the
 * slot in use). Each connection is a socket to the printer's address and sends the commands built
 * by the print utilities as raw bytes; the command language is fixed when the slot is connected.
 */
public class DeviceConnFactoryManager {
    /**
     * Four slots, so openPort needs an id from 0 to 3. The array itself is returned by
     * getDeviceConnFactoryManagers, so callers see the live table.
     */
    private static final DeviceConnFactoryManager[] deviceConnFactoryManagers = new DeviceConnFactoryManager[4];
    /**
     * Writes run off the caller's thread, in order, as a printer connection needs.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    private final String host;
    private final int port;
    private final PrinterCommand printerCommand;
    private Socket socket;
    private OutputStream out;

    public DeviceConnFactoryManager(String host, int port, PrinterCommand printerCommand) {
        this.host = host;
        this.port = port;
        this.printerCommand = printerCommand;
    }

    public static DeviceConnFactoryManager[] getDeviceConnFactoryManagers() {
        return deviceConnFactoryManagers;
    }

    /**
     * Opens the connection and puts this manager in the slot, closing the one it replaces.
     */
    public void openPort(int id) throws IOException {
        Socket s = new Socket();
        // The connect waits at most 3000 ms. A timeout or refusal throws IOException before any
        // field or slot is touched, so the previous slot holder stays in place.
        s.connect(new InetSocketAddress(host, port), 3000);
        socket = s;
        out = s.getOutputStream();
        // The old holder is closed only after the new socket is up. The != this check keeps a
        // manager that reopens its own slot from closing the socket it just assigned.
        if (deviceConnFactoryManagers[id] != null && deviceConnFactoryManagers[id] != this) {
            deviceConnFactoryManagers[id].closePort();
        }
        deviceConnFactoryManagers[id] = this;
    }

    public void closePort() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        // Fields are cleared even when close fails, so getConnState reports false afterwards.
        socket = null;
        out = null;
    }

    public boolean getConnState() {
        // isConnected stays true after a close, so isClosed is checked as well.
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public PrinterCommand getCurrentPrinterCommand() {
        return printerCommand;
    }

    public void sendDataImmediately(final Vector<Byte> data) {
        if (data == null || !getConnState()) {
            return;
        }
        // Bytes are copied out of the Vector on the caller's thread, so the queued write does not
        // see later changes to the Vector.
        final byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data.get(i);
        }
        // Captures the stream now, because closePort may clear the field before the queued task
        // runs.
        final OutputStream stream = out;
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    stream.write(bytes);
                    stream.flush();
                } catch (IOException e) {
                    // A failed write closes this connection, and later sends then return early at
                    // the connection check.
                    closePort();
                }
            }
        });
    }
}
