/*
 * Listens on a free loopback port and appends every byte that any connection sends to one shared
 * buffer, so a test can point the app's printer at port() and read back what was printed. A daemon
 * thread accepts one connection at a time and reads each one until it closes. The buffer is locked
 * both on that thread and in text. text decodes the buffer as GBK and polls until an expected
 * string has appeared often enough or 5 s pass; close ends the accept loop.
 */
package com.synetec.handscannerupdate.market;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

/** A network printer on 127.0.0.1 that keeps every byte it is sent. */
public class FakePrinter {
    private final ServerSocket server;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    public FakePrinter() throws IOException {
        // Port 0 lets the system pick a free port. The socket binds only to loopback and has a
        // backlog of 5.
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[4096];
                try {
                    while (true) {
                        Socket s = server.accept();
                        InputStream in = s.getInputStream();
                        int n;
                        // Reads until end of stream, where read returns -1. Read cannot return 0
                        // here because the buffer is never empty.
                        while ((n = in.read(buf)) > 0) {
                            synchronized (printed) {
                                printed.write(buf, 0, n);
                            }
                        }
                        s.close();
                    }
                } catch (IOException ignored) {
                    // closed
                }
            }
        });
        // A daemon thread, so a printer that is never closed does not keep the JVM running.
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** What was printed so far as GBK text, waiting up to 5 s for expected to arrive. */
    public String text(String expected) throws InterruptedException {
        return text(expected, 1);
    }

    /** As text(expected), waiting until expected has arrived the given number of times. */
    String text(String expected, int times) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        String text = "";
        while (System.currentTimeMillis() < end) {
            synchronized (printed) {
                text = new String(printed.toByteArray(), Charset.forName("GBK"));
            }
            // With a limit of -1, split keeps trailing empty pieces, so the piece count minus one
            // is the number of occurrences. For example, "abxab" split on "ab" gives "", "x" and
            // "": three pieces, two occurrences.
            if (text.split(java.util.regex.Pattern.quote(expected), -1).length - 1 >= times) {
                break;
            }
            Thread.sleep(20);
        }
        // On a timeout the text so far is returned, so the caller's failing assertion shows what
        // did arrive.
        return text;
    }

    public void close() throws IOException {
        server.close();
    }
}
