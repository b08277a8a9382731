/*
 * Covers the screen for a delivery already shipped. setUp queues the freight record and two
 * packages of delivery 71, then opens the screen for a shipped head with packageflag 1. open()
 * takes the packageflag as a parameter, so the printing test can open a second screen with
 * packageflag 0 against the same replies. Tests check the package list and freight display,
 * editing the waybill, a package's parts, printing the packing list to a fake printer on a local
 * port, and rejecting an empty waybill.
 */
package com.synetec.wms.task.deliver_task;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscannerupdate.market.FakePrinter;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.testing.ErpTest;
import com.synetec.wms.task.deliver_task.activity.DeliverTaskYetInfoDialogActivity;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskHeadModle;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What was shipped: the packages of a delivery, their parts, and its freight details edited again. */
public class DeliverTaskYetInfoDialogActivityTest extends ErpTest {
    /**
     * Opened in setUp with packageflag 1; a test that needs another flag opens its own screen.
     */
    private DeliverTaskYetInfoDialogActivity activity;

    @Before
    public void setUp() {
        signIn();
        // The freight record supplies company id 5, its name and waybill SF100, which are shown on
        // the screen and reused when editing.
        reply("SalDeliveryAction.GetSalDeliveryByIdWms", "{\"State\":1,\"Message\":{\"dtFreight\":[{\"deliveryid\":\"71\","
                + "\"freightcompanyid\":\"5\",\"freightcompanyname\":\"顺丰\",\"freightcode\":\"SF100\"}]}}");
        reply("PackageAction.GetPackageByDeliveryId", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"packageid\":\"11\",\"packagecode\":\"XB1\",\"status\":\"1\",\"isdelivery_wms\":\"1\"},"
                + "{\"packageid\":\"12\",\"packagecode\":\"XB2\",\"status\":\"1\",\"isdelivery_wms\":\"1\"}]}}");
        activity = open("1");
    }

    private DeliverTaskYetInfoDialogActivity open(String packageflag) {
        DeliverTaskHeadModle head = new DeliverTaskHeadModle();
        head.taskId = "600";
        head.state = "1";
        // deliveryid 71 is what the package and freight requests carry as deliveryId.
        head.deliveryid = "71";
        head.stateDocno = "0";
        head.packageflag = packageflag;
        head.isdeliverid = "2";
        DeliverTaskYetInfoDialogActivity opened = Robolectric.buildActivity(DeliverTaskYetInfoDialogActivity.class,
                new Intent().putExtra("deliverTaskHeadModle", head)).setup().get();
        settle();
        return opened;
    }

    @Test
    public void showsTheShipmentAndSendsNewFreightDetails() {
        assertEquals("71", sent("PackageAction.GetPackageByDeliveryId").get(0).params.get("deliveryId"));
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv)).getAdapter().getCount());
        assertEquals("顺丰", ((TextView) activity.findViewById(R.id.tv_logisticsName)).getText().toString());
        assertEquals("SF100", ((TextView) activity.findViewById(R.id.tv_logistics_docno)).getText().toString());

        activity.findViewById(R.id.img_editLogistics).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog comes prefilled with the current waybill SF100.
        EditText docno = (EditText) dialog.findViewById(R.id.et_docno);
        assertEquals("SF100", docno.getText().toString());
        docno.setText("SF200");
        reply("SalDeliveryAction.EditFreightInfo", "{\"State\":1,\"Message\":\"保存成功\"}");
        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
        Map<String, Object> params = sent("SalDeliveryAction.EditFreightInfo").get(0).params;
        assertEquals("SF200", params.get("freightCode"));
        // Only the waybill changed, so company id 5 from the loaded record is sent along with the
        // new code.
        assertEquals("5", params.get("freightComapnyId"));
        assertEquals("71", params.get("deliveryId"));
    }

    @Test
    public void aPackageListsItsParts() {
        reply("PackageAction.GetSalPackagingByPackageIds", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"prodcode\":\"P-31\",\"prodname\":\"刹车片\",\"qty\":\"2\"},{\"prodcode\":\"P-32\",\"prodname\":\"机油\",\"qty\":\"1\"}]}}");
        ListView lv = (ListView) activity.findViewById(R.id.lv);
        // Row 1 is package 12 (XB2); its more button asks for that package's parts by its id.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.img_more).performClick();
        settle();
        assertEquals("12", sent("PackageAction.GetSalPackagingByPackageIds").get(0).params.get("packageIds"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("箱包明细（XB2）", ((TextView) dialog.findViewById(R.id.tv_packTitle)).getText().toString());
        // The totals read 2 items and 3 pieces: two lines with quantities 2 and 1.
        assertEquals("2项3件", ((TextView) dialog.findViewById(R.id.tv_allNums)).getText().toString());
        assertEquals(2, ((ListView) dialog.findViewById(R.id.lv)).getAdapter().getCount());
    }

    @Test
    public void theNotesPackingListPrintsItsLines() throws Exception {
        reply("PackageAction.GetPackagingByDeliveryId", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"prodcode\":\"P-31\",\"prodname\":\"刹车片\",\"qty\":\"2\",\"price\":\"15\"}]}}");
        reply("SalSaleAction.GetPrintData", "{\"State\":1,\"Message\":{\"dtSalSale\":[{\"chain_name\":\"示例汽配\",\"chaintel\":\"0000\","
                + "\"docno\":\"XS71\",\"print_remark\":\"\"}]}}");
        BillsAndWifiPrintConnUpdateUtils.billsAndWifiPrintConnUtils = null; // its print dialog belongs to the first screen that printed
        // A second screen, opened with packageflag 0 against the replies already queued.
        DeliverTaskYetInfoDialogActivity prods = open("0");
        FakePrinter printer = new FakePrinter();
        try {
            SharedPreferencesHelper sp = new SharedPreferencesHelper(prods);
            // These settings choose WiFi printing to the fake printer on localhost at its own
            // port, marked as the selected printer.
            sp.putString("ISWIFIORBILLS", "WIFI");
            sp.putString("WIFILIST", "[{\"ip\":\"127.0.0.1\",\"port\":\"" + printer.port() + "\",\"isSelect\":true}]");
            prods.findViewById(R.id.img_more_bottom).performClick();
            PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((ViewGroup) more.getContentView()).getChildAt(0).performClick(); // 打印装箱清单
            settle();
            // Confirming the print dialog sends the text, which must include the line built from
            // the product code and name.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
            String text = printer.text("P-31 刹车片");
            assertTrue(text, text.contains("P-31 刹车片"));
        } finally {
            // Closed in finally so the printer's port is released even when an assertion fails.
            printer.close();
        }
    }

    @Test
    public void freightDetailsNeedAWaybillNumber() {
        activity.findViewById(R.id.img_editLogistics).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_docno)).setText("");
        dialog.findViewById(R.id.tv_ok).performClick();
        // Idling the main looper is enough here, since no server request should go out.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("物流单号不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("SalDeliveryAction.EditFreightInfo").isEmpty());
    }
}
