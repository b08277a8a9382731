package com.synetec.handscannerupdate.market;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.wms.WMSMainActivity;
import com.synetec.wms.task.examine_goods.activity.ExamineGoodsInfoActivity;
import com.synetec.wms.task.fragment.TaskFragment;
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
import org.robolectric.shadows.ShadowActivity;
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
 * and the labels go to the chosen printer (network, Bluetooth connection or the PC host). The same
 * print dialog prints task slips and logistics labels.
 */
public class DaBaoPrintActivityTest extends ErpTest {
    /**
     * Writes the same preferences the app reads; the style keys and the PRINTPCANDAPP, PRINTPCMAC
     * and PRINTPCMACXID keys set in these tests change what and where the screens print.
     */
    private final SharedPreferencesHelper sp = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
    /**
     * A new one per test, so each test reads only its own bytes on its own port.
     */
    private FakePrinter printer;

    @Before
    public void setUp() throws IOException {
        signIn();
        // The field is static and would otherwise outlive the test, so it is cleared before each
        // test sets up its own printer.
        BillsAndWifiPrintConnUpdateUtils.billsAndWifiPrintConnUtils = null;
        printer = new FakePrinter();
        // Default box label style; checkedBoxesPrintOnTheNetworkPrinter expects it to print as
        // SIZE 100 mm,80 mm.
        sp.putString("PRINTSTYLEMODLEBAGS1001", "10*8*1(完整)");
        // The print data for package p1, whose address and collected amounts the box label tests
        // look for in the output.
        reply("PackageAction.GetPacksPrintInfo", "{\"State\":1,\"Message\":{\"dtPack\":[{\"packageid\":\"p1\","
                + "\"customeraddr\":\"上海路1号\",\"allbehalfamt\":\"12.5\",\"behalfamt\":\"3\"}]}}");
    }

    @After
    public void tearDown() throws IOException {
        // The slots hold ports opened by connectPrinter; each open one is closed before the
        // FakePrinter's server socket goes.
        DeviceConnFactoryManager[] slots = DeviceConnFactoryManager.getDeviceConnFactoryManagers();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                slots[i].closePort();
                slots[i] = null;
            }
        }
        // Closing the server socket makes the accept thread's accept throw, which ends that
        // thread.
        printer.close();
    }

    private static PrintInfoModle box(String docno, String packageid, String creater) {
        // Only the fields the packing list uses are filled, and qty is fixed at 2 for every box.
        PrintInfoModle box = new PrintInfoModle();
        box.docno = docno;
        box.packageid = packageid;
        box.creater = creater;
        box.qty = "2";
        return box;
    }

    /** Opened the way the packing screen opens it: the boxes in ListInfoDetails. */
    private DaBaoPrintActivity open(PrintInfoModle... boxes) {
        // A new ArrayList, so the list handed over is not the fixed-size one Arrays.asList
        // returns.
        List<Object> data = new ArrayList<Object>(Arrays.asList(boxes));
        ListInfoDetails.setBean(data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaBaoPrintActivity.class);
        intent.putExtra("customerId", "c9");
        // tag and tagDSOrDocno are set to 1 as the packing screen passes them;
        // checkedBoxesPrintOnTheNetworkPrinter relies on tagDSOrDocno 1.
        intent.putExtra("tag", 1);
        intent.putExtra("tagDSOrDocno", "1");
        // setup() runs create, start and resume, so the screen is showing before the test clicks.
        return Robolectric.buildActivity(DaBaoPrintActivity.class, intent).setup().get();
    }

    /** Chooses the network printer on the printer screen. */
    private void useWifiPrinter() {
        // The choice is made on the real printer screen, so later screens find it where the app
        // keeps it.
        PrintDeviceUpdateActivity screen = Robolectric.buildActivity(PrintDeviceUpdateActivity.class, new Intent()).setup().get();
        ((RadioButton) screen.findViewById(R.id.rb_wifi)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_printAddr)).setText("127.0.0.1:" + printer.port());
        screen.findViewById(R.id.tv_connect).performClick();
        // A finished screen shows the connect was accepted; failing here is clearer than an empty
        // printout later.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theRtBagStyleKeepsItsSevenByNineSizeOnABluetoothPrinter() throws Exception {
        // The Bluetooth adapter is switched on before the Bluetooth slot is connected.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // An RT style; the test expects it to print as SIZE 70 mm,90 mm.
        sp.putString("PRINTSTYLEMODLEBAGS1001", "RT7.4*9.9*1");
        // Label mode, which box labels need (see bluetoothPrinterPrintsLabelsOnlyInLabelMode).
        connectPrinter(true);
        DaBaoPrintActivity activity = open(box("PK001", "p1", "1001"));
        activity.findViewById(R.id.tv_qian).performClick();
        settle();
        // Waits up to 5 s for the label's PRINT 1,1 line before the size is checked.
        String text = printer.text("PRINT 1,1");
        assertTrue(text, text.contains("SIZE 70 mm,90 mm"));
    }

    @Test
    public void checkedBoxesPrintOnTheNetworkPrinter() throws Exception {
        useWifiPrinter();
        DaBaoPrintActivity activity = open(box("PK001", "p1", "1001"), box("PK002", "p2", "2002"));
        activity.findViewById(R.id.tv_qian).performClick();
        settle();

        // Only p1 is asked for, and ids are joined with a trailing comma, so one box gives "p1,".
        assertEquals("p1,", sent("PackageAction.GetPacksPrintInfo").get(0).params.get("packAgeIds"));
        String text = printer.text("PRINT 1,1");
        assertTrue(text, text.contains("SIZE 100 mm,80 mm"));
        assertTrue(text, text.contains("PK001"));
        assertTrue(text, text.contains("上海路1号"));
        // The packing screen passes tagDSOrDocno 1, which prints the whole collected amount.
        assertTrue(text, text.contains("代收:12.5"));
        // PK002 is listed but not checked, so it is neither asked for nor printed.
        assertFalse(text, text.contains("PK002"));
        // The screen closes itself after a successful print.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingIsAskedOrPrintedWithoutACheckedBox() throws Exception {
        useWifiPrinter();
        DaBaoPrintActivity activity = open(box("PK002", "p2", "2002"));
        activity.findViewById(R.id.tv_qian).performClick();
        settle();
        // With no checked box the click stops at this toast before any server request, and the
        // screen stays open.
        assertEquals("还未选择任何箱包！", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("PackageAction.GetPacksPrintInfo").isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pcHostPrintIsSentThroughTheServer() {
        // PC sends the print through the print service instead of a device; no host is saved yet,
        // so the first click must stop at a toast.
        sp.putString("PRINTPCANDAPP", "PC");
        DaBaoPrintActivity activity = open(box("PK001", "p1", "1001"));
        activity.findViewById(R.id.tv_qian).performClick();
        settle();
        assertEquals("还未选择任何的主机！", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("PrintAction.PrinterForApp").isEmpty());

        // Saving a host's mac and xid lets the second click through; they reach the server as the
        // mac and xid parameters.
        sp.putString("PRINTPCMAC", "AA-01");
        sp.putString("PRINTPCMACXID", "77");
        activity.findViewById(R.id.tv_qian).performClick();
        settle();
        List<erpstub.ErpServer.Request> print = sent("PrintAction.PrinterForApp");
        assertEquals(1, print.size());
        assertEquals("AA-01", print.get(0).params.get("mac"));
        assertEquals("77", print.get(0).params.get("xid"));
        assertEquals("p1,", print.get(0).params.get("billId"));
        // Box prints go as billType TPackage, with billId built from the checked packageids.
        assertEquals("TPackage", print.get(0).params.get("billType"));
        assertTrue(activity.isFinishing());
    }

    /** Connects the Bluetooth printer slot through the printer screen, in label or bill mode. */
    private void connectPrinter(boolean labelMode) throws InterruptedException {
        // Finishing comes later than in useWifiPrinter, so the loop idles the main looper every 20
        // ms, for at most 5 s, until the screen closes.
        PrintDeviceUpdateActivity screen = Robolectric.buildActivity(PrintDeviceUpdateActivity.class, new Intent()).setup().get();
        ((EditText) screen.findViewById(R.id.et_printAddr)).setText("127.0.0.1:" + printer.port());
        ((RadioButton) screen.findViewById(R.id.rb_tsc)).setChecked(labelMode);
        screen.findViewById(R.id.tv_connect).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails here rather than at the print step if the connection never finished.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bluetoothPrinterPrintsLabelsOnlyInLabelMode() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Bill mode first, so the first print attempt must be refused.
        connectPrinter(false);
        DaBaoPrintActivity activity = open(box("PK001", "p1", "1001"));
        activity.findViewById(R.id.tv_qian).performClick();
        settle();
        assertEquals("打印机不是标签模式，请切到标签模式才能打印", ShadowToast.getTextOfLatestToast());

        // The same activity is clicked again; after reconnecting in label mode the box label
        // prints and the screen closes.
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
        // img_moreDialog opens the print dialog instead of printing at once.
        activity.findViewById(R.id.img_moreDialog).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog names the chosen network printer as wifi: followed by its address and port.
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
        // The contents slip goes to a bill-mode printer, unlike the box labels.
        connectPrinter(false);
        reply("PackageAction.GetProductDataByPacageCode", "{\"State\":1,\"Message\":{"
                + "\"dtPackage\":[{\"packageid\":\"p1\",\"packagecode\":\"PK001\"}],"
                + "\"dtProd\":[{\"packagecode\":\"PK001\",\"prodcode\":\"A-100\",\"prodname\":\"滤清器\",\"qty\":\"2\"},"
                + "{\"packagecode\":\"PK001\",\"prodcode\":\"B-200\",\"prodname\":\"刹车片\",\"qty\":\"3\"}]}}");
        DaBaoPrintActivity activity = open(box("PK001", "p1", "1001"));
        // tv_bills prints the box contents and asks by packagecode, not by packageid.
        activity.findViewById(R.id.tv_bills).performClick();
        settle();

        assertEquals("PK001,", sent("PackageAction.GetProductDataByPacageCode").get(0).params.get("packAgeCodes"));
        // The total is the sum of the rows' qty: 2 + 3 gives 5.
        String text = printer.text("合计:5");
        assertTrue(text, text.contains("A-100 滤清器 x2"));
        assertTrue(text, text.contains("B-200 刹车片 x3"));
        assertTrue(text, text.contains("合计:5"));
    }

    @Test
    public void theStyleChosenOnTheStyleScreenSizesTheLabels() throws Exception {
        // Opened as the packing screen opens it for box labels.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintStyleActivity.class);
        // billsType 0 lists the box label styles, the ones saved under PRINTSTYLEMODLEBAGS1001.
        intent.putExtra("billsType", 0);
        PrintStyleActivity styles = Robolectric.buildActivity(PrintStyleActivity.class, intent).setup().get();
        ListView list = (ListView) styles.findViewById(R.id.listView);
        // The saved style is shown chosen.
        assertTrue(styles.mList.get(17).isSelect);
        assertEquals("10*8*1(完整)", styles.mList.get(17).name);
        // Row 3 is 8*5*1(动), which replaces the saved style on confirm.
        shadowOf(list).performItemClick(3);
        styles.findViewById(R.id.title_sure).performClick();
        assertEquals("8*5*1(动)", sp.getString("PRINTSTYLEMODLEBAGS1001"));
        assertTrue(styles.isFinishing());

        useWifiPrinter();
        DaBaoPrintActivity activity = open(box("PK001", "p1", "1001"));
        activity.findViewById(R.id.tv_qian).performClick();
        settle();
        String text = printer.text("PRINT 1,1");
        // 8*5*1(动) prints as SIZE 80 mm,50 mm, showing the saved choice reached the printer.
        assertTrue(text, text.contains("SIZE 80 mm,50 mm"));
    }

    @Test
    public void thePcStylePickedOnItsScreenGoesWithThePcPrint() {
        sp.putString("PRINTPCMAC", "AA-01");
        // The PC styles listed in this order, so row 1 on the style screen is r2, named 箱标B.
        reply("PrintAction.GetStyles", "{\"State\":1,\"Message\":{\"data\":[{\"id\":\"r1\",\"name\":\"箱标A\"},{\"id\":\"r2\",\"name\":\"箱标B\"}]}}");
        DaBaoPrintActivity activity = open(box("PK001", "p1", "1001"));
        activity.findViewById(R.id.img_moreDialog).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_GuiGeSelect_pc).performClick();
        // Robolectric does not start the requested screen, so the test builds it from the same
        // intent and hands its result back itself.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        PackageRemoteStyleActivity styles = Robolectric.buildActivity(PackageRemoteStyleActivity.class, asked.intent).setup().get();
        settle();
        assertEquals("1", sent("PrintAction.GetStyles").get(0).params.get("tag"));
        shadowOf((ListView) styles.findViewById(R.id.listView)).performItemClick(1);
        assertTrue(styles.isFinishing());
        // The result updates the dialog that is still open, which then shows the chosen name and
        // prints with its id.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(styles).getResultCode(), shadowOf(styles).getResultIntent());
        assertEquals("箱标B", ((TextView) dialog.findViewById(R.id.tv_printGuiGe_pc)).getText().toString());

        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
        // The chosen style's id goes to the print service as rdlcid.
        assertEquals("r2", sent("PrintAction.PrinterForApp").get(0).params.get("rdlcid"));
    }

    @Test
    public void aTaskSlipPrintsItsPartsOnABluetoothBillPrinter() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        connectPrinter(false);
        // The task tab is filled from three answers: the user's task config, task T1 referring to
        // stock-out CK001 (m1), and the stock-out lines printed on the slip.
        reply("TaskAction.GetTaskUserConfig", "{\"State\":1,\"Message\":{\"dt\":[{\"billtype\":\"SP\",\"checked\":\"1\"}]}}");
        reply("TaskAction.GetTaskByUser", "{\"State\":1,\"Message\":{\"dt\":[{\"id\":\"T1\",\"tasktype\":\"SP\",\"state\":\"2\","
                + "\"tasksourcebilltype\":\"SS\",\"refbilldocno\":\"CK001\",\"refbillmid\":\"m1\"}]}}");
        reply("StockOutAction.GetStockOutDetailInfoList", "{\"State\":1,\"Message\":{\"table\":[{\"prodcode\":\"A-100\",\"prodname\":\"滤清器\",\"qty\":\"2\",\"stkid\":\"A-01\"}]}}");
        WMSMainActivity main = Robolectric.buildActivity(WMSMainActivity.class, new Intent()).setup().get();
        settle();
        // The task tab is the first fragment of the main screen.
        TaskFragment tab = (TaskFragment) main.getSupportFragmentManager().getFragments().get(0);
        ListView lv = (ListView) tab.getView().findViewById(R.id.lv);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_printDocno).performClick();
        settle();
        // Confirming the print dialog sends the slip to the bill-mode slot connected above.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        // Waits for the location A-01, which the slip's part line ends with.
        String text = printer.text("A-01");
        assertTrue(text, text.contains("单号:CK001"));
        assertTrue(text, text.contains("A-100 滤清器 x2 A-01"));
    }

    @Test
    public void theLogisticsStylePickedOnTheStyleScreenPrintsTheLabel() throws Exception {
        useWifiPrinter();
        // The table is empty; only the total row's customer, logistics name and docno feed the
        // label.
        reply("StockOutAction.GetStkOutInspectionRecord", "{\"State\":1,\"Message\":{\"table\":[],"
                + "\"total\":[{\"custname\":\"客户甲\",\"logisticsname\":\"顺路物流\",\"docno\":\"SS001\"}]}}");
        ExamineGoodsInfoActivity activity = Robolectric.buildActivity(ExamineGoodsInfoActivity.class,
                new Intent().putExtra("docno", "SS001").putExtra("tag", 1)).setup().get();
        settle();
        activity.findViewById(R.id.tv_logisticsPrint).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_GuiGeSelect).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        PrintStyleActivity styles = Robolectric.buildActivity(PrintStyleActivity.class, asked.intent).setup().get();
        // Logistics labels have their own list of three styles; row 1 is saved as 7*4*1 under a
        // key separate from the box style.
        assertEquals(3, styles.mList.size());
        shadowOf((ListView) styles.findViewById(R.id.listView)).performItemClick(1);
        styles.findViewById(R.id.title_sure).performClick();
        assertEquals("7*4*1", sp.getString("PRINTSTYLEMODLELOGISTICS1001"));
        shadowOf(activity).receiveResult(asked.intent, shadowOf(styles).getResultCode(), shadowOf(styles).getResultIntent());

        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
        String text = printer.text("PRINT 1,1");
        // 7*4*1 prints as SIZE 70 mm,40 mm.
        assertTrue(text, text.contains("SIZE 70 mm,40 mm"));
        assertTrue(text, text.contains("顺路物流"));
        assertTrue(text, text.contains("SS001"));
    }

    @Test
    public void theLogisticsCopyCountCanBeChangedButNotBelowOne() throws Exception {
        useWifiPrinter();
        // Preset so the dialog can print without visiting the style screen.
        sp.putString("PRINTSTYLEMODLELOGISTICS1001", "7*4*1");
        reply("StockOutAction.GetStkOutInspectionRecord", "{\"State\":1,\"Message\":{\"table\":[],"
                + "\"total\":[{\"custname\":\"客户甲\",\"logisticsname\":\"顺路物流\",\"docno\":\"SS001\"}]}}");
        ExamineGoodsInfoActivity activity = Robolectric.buildActivity(ExamineGoodsInfoActivity.class,
                new Intent().putExtra("docno", "SS001").putExtra("tag", 1)).setup().get();
        settle();
        activity.findViewById(R.id.tv_logisticsPrint).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // lr_all holds the copy count controls shown for logistics labels.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lr_all).getVisibility());
        // The count starts at 1, so decreasing is refused with a toast and it stays 1; adding then
        // gives 2.
        dialog.findViewById(R.id.tv_del).performClick();
        assertEquals("物流贴打印的数量不能小于0哦", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.tv_add).performClick();
        assertEquals("2", ((EditText) dialog.findViewById(R.id.et_nums)).getText().toString());

        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
        // Waits for both copies; two copies mean exactly two PRINT 1,1 lines in the output.
        String text = printer.text("PRINT 1,1", 2);
        assertEquals(text, 2, text.split("PRINT 1,1", -1).length - 1);
    }
}
