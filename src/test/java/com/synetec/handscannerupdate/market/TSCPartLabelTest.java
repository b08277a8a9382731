/*
 * Tests part barcode labels sent to a network printer listed in the WIFILIST_TSC preference, which
 * points at the FakePrinter. open() builds one part with a copy count and hands it to
 * TSC_WifiPrintsActivity as a TYPE_PROD list. The screen then asks
 * PrintAction.GetBarCodePrintDataSource for that part's barcode data. Printing writes one label
 * per copy in the LH_10*4*1(单排) style, and a copy count of 0 is refused before anything is sent.
 */
package com.synetec.handscannerupdate.market;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_WifiPrintsActivity;
import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Part barcode labels on the TSC printer, as the stock-in screens open them. */
public class TSCPartLabelTest extends ErpTest {
    private final SharedPreferencesHelper sp = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
    private FakePrinter printer;

    @Before
    public void setUp() throws IOException {
        User user = signIn();
        // Saved back as the current user so the screens read this rentid.
        user.rentid = "90203";
        DataUtil.saveCurrentUser(RuntimeEnvironment.getApplication(), user);
        printer = new FakePrinter();
        // The only listed printer, already selected, on the FakePrinter's port.
        sp.putString("WIFILIST_TSC", "[{\"name\":\"一号机\",\"ip\":\"127.0.0.1\",\"port\":\"" + printer.port() + "\",\"fontName\":\"SIMHEI.TTF\",\"isSelect\":true}]");
        // The part label style; eachCopyOfAPartGetsALabel expects it to print as SIZE 100 mm,40
        // mm.
        sp.putString("TSCSTYLEMODLE", "LH_10*4*1(单排)");
        reply("PrintAction.GetBarCodePrintDataSource", "{\"State\":1,\"Message\":{\"table\":[{\"prodid\":\"1\",\"whid\":\"w\",\"barcode\":\"6901\"}]}}");
    }

    @After
    public void tearDown() throws IOException {
        printer.close();
    }

    private TSC_WifiPrintsActivity open(int printNumber) {
        Produce part = new Produce();
        part.prodid = "1";
        part.whid = "w";
        part.whidname = "一号仓";
        part.stkid = "A-01-01";
        part.prodcode = "A-100";
        part.prodname = "滤清器";
        part.drowingno = "DW-1";
        part.fitcar = "通用";
        part.prodarea = "上海";
        // The copy count; each copy becomes its own label, and 0 is refused.
        part.printNumber = printNumber;
        ArrayList<Produce> parts = new ArrayList<Produce>();
        parts.add(part);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TSC_WifiPrintsActivity.class);
        intent.putExtra("TYPE_PRINT", "TYPE_PROD");
        intent.putExtra("data", parts);
        TSC_WifiPrintsActivity activity = Robolectric.buildActivity(TSC_WifiPrintsActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void eachCopyOfAPartGetsALabel() throws Exception {
        TSC_WifiPrintsActivity activity = open(2);
        Map<String, Object> asked = sent("PrintAction.GetBarCodePrintDataSource").get(0).params;
        // Stock parts are asked for with type KC, the part's prodid as pids and its warehouse id
        // as whid.
        assertEquals("KC", asked.get("type"));
        assertEquals("1", asked.get("pids"));
        assertEquals("w", asked.get("whid"));

        activity.findViewById(R.id.tv_print).performClick();
        String text = printer.text("PRINT 1,1", 2);
        // The label's SIZE line is the first thing sent to the printer.
        assertTrue(text, text.startsWith("SIZE 100 mm,40 mm"));
        // Warehouse name and location print together on one line, separated by a space.
        assertTrue(text, text.contains("一号仓 A-01-01"));
        // Counting the QR code that carries the part code shows one label per copy: 2 copies give
        // 2.
        assertEquals(text, 2, text.split("QRCODE 996,60,H,7,A,0,M2,\"A-100\"", -1).length - 1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChosenPartNeedsACopyCount() {
        TSC_WifiPrintsActivity activity = open(0);
        activity.findViewById(R.id.tv_print).performClick();
        // A count of 0 stops at this toast, and the screen stays open.
        assertEquals("所选择打印的配件数量必须全部大于0！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPartRowShowsTheCodeAndNameTheCallerFilled() {
        TSC_WifiPrintsActivity activity = open(1);
        ListView lv = (ListView) activity.findViewById(R.id.lv_parts);
        View row = lv.getAdapter().getView(0, null, lv);
        // Code and name are joined with two spaces, and the count shows as x followed by the copy
        // count.
        assertEquals("A-100  滤清器", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("x1", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
    }
}
