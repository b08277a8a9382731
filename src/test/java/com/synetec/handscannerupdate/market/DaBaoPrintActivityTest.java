package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.blue_print_new.PrintDeviceUpdateActivity;
import com.synetec.handscannerupdate.market.blue_print_new.util.DeviceConnFactoryManager;
import com.synetec.handscannerupdate.mymodle.ListInfoDetails;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Packing print: the boxes the packer made are checked, their print data comes from the server,
 * and the labels go to the chosen printer (network, Bluetooth connection or the PC host).
 */
public class DaBaoPrintActivityTest extends ErpTest {
    private final SharedPreferencesHelper sp = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
    private FakePrinter printer;

    @Before
    public void setUp() throws IOException {
        signIn();
        BillsAndWifiPrintConnUpdateUtils.billsAndWifiPrintConnUtils = null;
        printer = new FakePrinter();
        sp.putString("PRINTSTYLEMODLEBAGS1001", "10*8*1(完整)");
        reply("PackageAction.GetPacksPrintInfo", "{\"State\":1,\"Message\":{\"dtPack\":[{\"packageid\":\"p1\","
                + "\"customeraddr\":\"上海路1号\",\"allbehalfamt\":\"12.5\",\"behalfamt\":\"3\"}]}}");
    }

    @After
    public void tearDown() throws IOException {
        DeviceConnFactoryManager[] slots = DeviceConnFactoryManager.getDeviceConnFactoryManagers();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                slots[i].closePort();
                slots[i] = null;
            }
        }
        printer.close();
    }

    private static PrintInfoModle box(String docno, String packageid, String creater) {
        PrintInfoModle box = new PrintInfoModle();
        box.docno = docno;
        box.packageid = packageid;
        box.creater = creater;
        box.qty = "2";
        return box;
    }

    /** Opened the way the packing screen opens it: the boxes in ListInfoDetails. */
    private DaBaoPrintActivity open(PrintInfoModle... boxes) {
        List<Object> data = new ArrayList<Object>(Arrays.asList(boxes));
        ListInfoDetails.setBean(data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaBaoPrintActivity.class);
        intent.putExtra("customerId", "c9");
        intent.putExtra("tag", 1);
        intent.putExtra("tagDSOrDocno", "1");
        return Robolectric.buildActivity(DaBaoPrintActivity.class, intent).setup().get();
    }

    /** Chooses the network printer on the printer screen. */
    private void useWifiPrinter() {
        PrintDeviceUpdateActivity screen = Robolectric.buildActivity(PrintDeviceUpdateActivity.class, new Intent()).setup().get();
        ((RadioButton) screen.findViewById(R.id.rb_wifi)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_printAddr)).setText("127.0.0.1:" + printer.port());
        screen.findViewById(R.id.tv_connect).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void checkedBoxesPrintOnTheNetworkPrinter() throws Exception {
        useWifiPrinter();
        DaBaoPrintActivity activity = open(box("PK001", "p1", "1001"), box("PK002", "p2", "2002"));
        activity.findViewById(R.id.tv_qian).performClick();
        settle();

        assertEquals("p1,", sent("PackageAction.GetPacksPrintInfo").get(0).params.get("packAgeIds"));
        String text = printer.text("PRINT 1,1");
        assertTrue(text, text.contains("SIZE 100 mm,80 mm"));
        assertTrue(text, text.contains("PK001"));
        assertTrue(text, text.contains("上海路1号"));
        // The packing screen passes tagDSOrDocno 1, which prints the whole collected amount.
        assertTrue(text, text.contains("代收:12.5"));
        assertFalse(text, text.contains("PK002"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingIsAskedOrPrintedWithoutACheckedBox() throws Exception {
        useWifiPrinter();
        DaBaoPrintActivity activity = open(box("PK002", "p2", "2002"));
        activity.findViewById(R.id.tv_qian).performClick();
        settle();
        assertEquals("还未选择任何箱包！", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("PackageAction.GetPacksPrintInfo").isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pcHostPrintIsSentThroughTheServer() {
        sp.putString("PRINTPCANDAPP", "PC");
        DaBaoPrintActivity activity = open(box("PK001", "p1", "1001"));
        activity.findViewById(R.id.tv_qian).performClick();
        settle();
        assertEquals("还未选择任何的主机！", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("PrintAction.PrinterForApp").isEmpty());

        sp.putString("PRINTPCMAC", "AA-01");
        sp.putString("PRINTPCMACXID", "77");
        activity.findViewById(R.id.tv_qian).performClick();
        settle();
        List<erpstub.ErpServer.Request> print = sent("PrintAction.PrinterForApp");
        assertEquals(1, print.size());
        assertEquals("AA-01", print.get(0).params.get("mac"));
        assertEquals("77", print.get(0).params.get("xid"));
        assertEquals("p1,", print.get(0).params.get("billId"));
        assertEquals("TPackage", print.get(0).params.get("billType"));
        assertTrue(activity.isFinishing());
    }

    /** Connects the Bluetooth printer slot through the printer screen, in label or bill mode. */
    private void connectPrinter(boolean labelMode) throws InterruptedException {
        PrintDeviceUpdateActivity screen = Robolectric.buildActivity(PrintDeviceUpdateActivity.class, new Intent()).setup().get();
        ((EditText) screen.findViewById(R.id.et_printAddr)).setText("127.0.0.1:" + printer.port());
        ((RadioButton) screen.findViewById(R.id.rb_tsc)).setChecked(labelMode);
        screen.findViewById(R.id.tv_connect).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bluetoothPrinterPrintsLabelsOnlyInLabelMode() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        connectPrinter(false);
        DaBaoPrintActivity activity = open(box("PK001", "p1", "1001"));
        activity.findViewById(R.id.tv_qian).performClick();
        settle();
        assertEquals("打印机不是标签模式，请切到标签模式才能打印", ShadowToast.getTextOfLatestToast());

        connectPrinter(true);
        activity.findViewById(R.id.tv_qian).performClick();
        settle();
        String text = printer.text("PRINT 1,1");
        assertTrue(text, text.contains("PK001"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void printDialogShowsThePrinterAndPrintsOnOk() throws Exception {
        useWifiPrinter();
        DaBaoPrintActivity activity = open(box("PK001", "p1", "1001"));
        activity.findViewById(R.id.img_moreDialog).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("wifi:127.0.0.1:" + printer.port(), ((TextView) dialog.findViewById(R.id.tv_printName)).getText().toString());
        // The dialog starts on the PC host; the app's own printer is the other choice.
        dialog.findViewById(R.id.radioButton_app).performClick();
        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
        String text = printer.text("PRINT 1,1");
        assertTrue(text, text.contains("PK001"));
    }

    @Test
    public void packageContentsPrintOnABillPrinter() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        connectPrinter(false);
        reply("PackageAction.GetProductDataByPacageCode", "{\"State\":1,\"Message\":{"
                + "\"dtPackage\":[{\"packageid\":\"p1\",\"packagecode\":\"PK001\"}],"
                + "\"dtProd\":[{\"packagecode\":\"PK001\",\"prodcode\":\"A-100\",\"prodname\":\"滤清器\",\"qty\":\"2\"},"
                + "{\"packagecode\":\"PK001\",\"prodcode\":\"B-200\",\"prodname\":\"刹车片\",\"qty\":\"3\"}]}}");
        DaBaoPrintActivity activity = open(box("PK001", "p1", "1001"));
        activity.findViewById(R.id.tv_bills).performClick();
        settle();

        assertEquals("PK001,", sent("PackageAction.GetProductDataByPacageCode").get(0).params.get("packAgeCodes"));
        String text = printer.text("合计:5");
        assertTrue(text, text.contains("A-100 滤清器 x2"));
        assertTrue(text, text.contains("B-200 刹车片 x3"));
        assertTrue(text, text.contains("合计:5"));
    }

    @Test
    public void theStyleChosenOnTheStyleScreenSizesTheLabels() throws Exception {
        // Opened as the packing screen opens it for box labels.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintStyleActivity.class);
        intent.putExtra("billsType", 0);
        PrintStyleActivity styles = Robolectric.buildActivity(PrintStyleActivity.class, intent).setup().get();
        ListView list = (ListView) styles.findViewById(R.id.listView);
        // The saved style is shown chosen.
        assertTrue(styles.mList.get(17).isSelect);
        assertEquals("10*8*1(完整)", styles.mList.get(17).name);
        shadowOf(list).performItemClick(3);
        styles.findViewById(R.id.title_sure).performClick();
        assertEquals("8*5*1(动)", sp.getString("PRINTSTYLEMODLEBAGS1001"));
        assertTrue(styles.isFinishing());

        useWifiPrinter();
        DaBaoPrintActivity activity = open(box("PK001", "p1", "1001"));
        activity.findViewById(R.id.tv_qian).performClick();
        settle();
        String text = printer.text("PRINT 1,1");
        assertTrue(text, text.contains("SIZE 80 mm,50 mm"));
    }
}
