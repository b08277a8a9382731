/*
 * Covers label and receipt printing to a network printer, from parsing the XML style to the raw
 * commands the printer receives. PullParse turns the style into one model per text or bar code
 * component, and the page settings are read back from those models. WifiPrintStyleUtil sends
 * commands over TCP to the address and port in a PrinterBean. Each test starts a local
 * ServerSocket on a free port as the printer and reads each connection to its end with readAll.
 * The last test drives the same path from the print screen, with the printer list and styles taken
 * from shared preferences.
 */
package com.synetec.handscannerupdate.basis.prints;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscannerupdate.market.print.BillsPrintBean;
import com.synetec.handscannerupdate.basis.prints.xml_parse.PullParse;
import com.synetec.handscannerupdate.basis.prints.xml_parse.XmlParsePrintModle;
import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A label style parsed from its XML, built for the chosen parts and sent to a network printer. */
public class WifiLabelPrintTest extends ErpTest {
    /**
     * Two columns of labels on an 8-wide page, with one text component bound to the part code
     * field and one bar code component.
     */
    static final String STYLE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<StiSerializer>\n <Pages>\n  <Page1>\n"
            + "   <Columns>2</Columns>\n   <ColumnGaps>0.2</ColumnGaps>\n   <Components>\n"
            + "    <Text1>\n     <ClientRectangle>0.1,0.1,3,0.5</ClientRectangle>\n     <Name>Text1</Name>\n"
            + "     <Text>{配件.配件编码}</Text>\n    </Text1>\n"
            + "    <BarCode1>\n     <ClientRectangle>0.1,1,1,1</ClientRectangle>\n     <Name>BarCode1</Name>\n    </BarCode1>\n"
            + "   </Components>\n   <PageHeight>3</PageHeight>\n   <PageWidth>8</PageWidth>\n  </Page1>\n </Pages>\n</StiSerializer>\n";

    private List<XmlParsePrintModle> parse(String xml) throws Exception {
        return PullParse.getInstance().xmlParse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    /**
     * Each call accepts exactly one connection, so two calls in a row prove the data came over two
     * separate connections.
     */
    private static String readAll(ServerSocket server) throws Exception {
        try (Socket s = server.accept()) {
            // The server timeout and this read timeout make a printer that never connects or never
            // closes fail the test after ten seconds instead of hanging it.
            s.setSoTimeout(10000);
            InputStream in = s.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop ends when the sender closes the socket and read returns -1, so the returned
            // text is everything sent on that connection.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // The bytes are decoded as GBK before the printer commands are matched as text.
            return new String(out.toByteArray(), Charset.forName("GBK"));
        }
    }

    @Test
    public void styleIsParsedIntoItsComponentsWithThePageSettings() throws Exception {
        List<XmlParsePrintModle> style = parse(STYLE);
        // Each component becomes one model in document order: printType 1 for the text, 2 for the
        // bar code.
        assertEquals(2, style.size());
        assertEquals(1, style.get(0).printType);
        assertEquals("{配件.配件编码}", style.get(0).Text);
        assertEquals(2, style.get(1).printType);
        assertEquals("0.1,1,1,1", style.get(1).ClientRectangle);
        // The page settings Columns and PageWidth can be read from the component models, shown
        // here on the bar code.
        assertEquals("2", style.get(1).Columns);
        assertEquals("8", style.get(1).PageWidth);

        // A component whose closing tag differs from its Name is never closed, so it is dropped.
        List<XmlParsePrintModle> unnamed = parse(STYLE.replace("<Name>Text1</Name>", "<Name>Other</Name>"));
        assertEquals(1, unnamed.size());
        assertEquals(2, unnamed.get(0).printType);
        // No columns: one label per row.
        assertEquals("1", parse(STYLE.replace("<Columns>2</Columns>", "<Columns>0</Columns>")).get(0).Columns);
        // A bar code with its own TextOptions stays a bar code.
        List<XmlParsePrintModle> options = parse(STYLE.replace("<Name>BarCode1</Name>",
                "<Name>BarCode1</Name>\n     <TextOptions>HotkeyPrefix=None</TextOptions>"));
        assertEquals(2, options.size());
        assertEquals(2, options.get(1).printType);
        assertEquals("HotkeyPrefix=None", options.get(1).TextOptions);
    }

    @Test
    public void copiesGoOutInRowsOfTheStyleColumnsToThePrinter() throws Exception {
        signIn();
        Produce part = new Produce();
        part.prodid = "12";
        part.prodcode = "A-100";
        part.printNumber = 3;
        part.detailMaps.put("配件编码", "A-100");
        ArrayList<Produce> parts = new ArrayList<>();
        parts.add(part);
        try (ServerSocket printer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            printer.setSoTimeout(10000);
            PrinterBean bean = new PrinterBean();
            bean.ip = "127.0.0.1";
            bean.port = String.valueOf(printer.getLocalPort());
            // printNumber 3 with a two-column style gives rows of 2 and 1 labels, each row sent as
            // its own print job.
            new WifiPrintStyleUtil(RuntimeEnvironment.getApplication()).printCodeYD(parts, bean, true, parse(STYLE));

            String first = readAll(printer);
            String second = readAll(printer);
            assertTrue(first, first.contains("HOME"));
            // The first row fills both columns: the same text is placed at x 24 and at x 344, 320
            // dots apart, with the part code quoted.
            assertTrue(first, first.contains("TEXT 24,8,") && first.contains("TEXT 344,8,") && first.contains("\"A-100\""));
            // The bar code content is built from the part id and code as pid=12&pcd=A-100.
            assertTrue(first, first.contains("pid=12&pcd=A-100"));
            // Every job ends with a single PRINT 1,1, so copies are sent as separate labels and
            // not through the copy count.
            assertTrue(first, first.endsWith("PRINT 1,1\r\n"));
            // HOME goes only into the first job; the second row holds the one remaining label in
            // the first column only.
            assertFalse(second, second.contains("HOME"));
            assertTrue(second, second.contains("TEXT 24,8,") && !second.contains("TEXT 344,8,"));
        }
    }

    @Test
    public void aShopRemarkLongerThanALineIsPrintedWhole() throws Exception {
        signIn();
        BillsPrintBean bill = new BillsPrintBean();
        bill.tag = 2;
        bill.companyName = "示例汽配";
        bill.companyTel = "0000";
        bill.merchantRemark = "0123456789012345678901234567890123456789ABCDEFGHIJKLMNOPQRST";
        try (ServerSocket printer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            printer.setSoTimeout(10000);
            PrinterBean bean = new PrinterBean();
            bean.ip = "127.0.0.1";
            bean.port = String.valueOf(printer.getLocalPort());
            new WifiPrintStyleUtil(RuntimeEnvironment.getApplication()).printDocno(bean, bill, false);

            String text = readAll(printer);
            // The 60-character remark is split after 46 characters, 40 digits plus ABCDEF, and the
            // remaining 14 letters go on a second line, so no text is dropped.
            assertTrue(text, text.contains("\"0123456789012345678901234567890123456789ABCDEF\""));
            assertTrue(text, text.contains("\"GHIJKLMNOPQRST\""));
        }
    }

    @Test
    public void aBadPortOrAnAbsentPrinterIsReported() throws Exception {
        PrinterBean bean = new PrinterBean();
        bean.ip = "127.0.0.1";
        // The port is checked as digits before any connection is tried, so the toast is already
        // there without idling the looper.
        bean.port = "91a";
        WifiPrintStyleUtil util = new WifiPrintStyleUtil(RuntimeEnvironment.getApplication());
        util.setOnlyPrintYD(bean, new ArrayList<XmlParsePrintModle>());
        assertEquals("端口必须为纯数字！", ShadowToast.getTextOfLatestToast());

        // Binding and then closing gives a port that is known to have nothing listening on it, so
        // the connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        bean.port = String.valueOf(closed.getLocalPort());
        closed.close();
        util.setOnlyPrintYD(bean, new ArrayList<XmlParsePrintModle>());
        // The connection failure is reported through the main looper, so it is idled before the
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("连接不到打印机，请检查地址或者端口是否正确", ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void tickedPartsOfThePrintScreenArePrintedOnTheChosenWifiPrinter() throws Exception {
        signIn();
        ArrayList<Produce> parts = new ArrayList<>();
        for (String code : new String[]{"A-100", "B-200"}) {
            Produce part = new Produce();
            part.code = code;
            part.prodid = code.substring(2);
            part.prodcode = code;
            part.detailMaps.put("配件编码", code);
            parts.add(part);
        }
        try (ServerSocket printer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            printer.setSoTimeout(10000);
            SharedPreferencesHelper sp = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
            sp.putString("ISWIFIORBILLS", "WIFI");
            // WIFI picks the network printer path, and the one entry marked isSelect is the
            // printer the screen prints to.
            sp.putString("WIFILIST", "[{\"ip\":\"127.0.0.1\",\"port\":\"" + printer.getLocalPort() + "\",\"isSelect\":true}]");
            JsonObject style = new JsonObject();
            style.addProperty("xmlData", STYLE);
            // The same style is stored under each of these key parts so that whichever style key
            // the print screen reads finds it.
            for (String key : new String[]{"", "1", "4", "9", "10", "11"}) {
                sp.putString("PRINTSTYLEMODLE" + key + "1001", style.toString());
            }
            Intent intent = new Intent().putExtra(WifiPrintsActivity.DATA_KEY, parts);
            WifiPrintsActivity activity = Robolectric.buildActivity(WifiPrintsActivity.class, intent).setup().get();
            ListView lv = (ListView) activity.findViewById(R.id.lv_parts);
            assertEquals(2, lv.getAdapter().getCount());
            // All parts start ticked, so both are printed without any checkbox being touched.
            assertTrue(((CheckBox) activity.findViewById(R.id.ck_all)).isChecked());

            // No printNumber is set, and both parts arrive in one job filling the two columns of a
            // single row.
            activity.findViewById(R.id.tv_print).performClick();
            String label = readAll(printer);
            assertTrue(label, label.contains("TEXT 24,8,") && label.contains("\"A-100\""));
            assertTrue(label, label.contains("TEXT 344,8,") && label.contains("\"B-200\""));
            // After printing, the printed parts are kept under the 1001isAOGLastPrint key and
            // include the last code.
            assertTrue(sp.getString("1001isAOGLastPrint").contains("B-200"));
        }
    }
}
