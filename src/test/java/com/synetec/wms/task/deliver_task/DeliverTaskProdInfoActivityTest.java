/*
 * Drives the delivery-by-products screen from a DeliverTaskHeadModle whose state decides the
 * button's label, whether the scan row shows, and which follow-up requests go out. setUp answers
 * the detail request with two unverified lines, P-31 allowing 2 units and P-32 allowing 1. open()
 * builds the head from the isdeliverid field and a given state; for state 1 it also attaches an
 * editable delivery note. scan() answers the scanner screen's result directly, and rowText()
 * renders one list row to read its text. The tests cover starting, scanning, shipping in full and
 * in part, cancelling the shipping info, printing, and choosing a freight company.
 */
package com.synetec.wms.task.deliver_task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscannerupdate.first.AllSearchHistoryActivity;
import com.synetec.testing.ErpTest;
import com.synetec.wms.task.deliver_task.activity.DeliverTaskProdInfoActivity;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskHeadModle;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery by products: the task's state drives the screen, from starting to shipping. */
public class DeliverTaskProdInfoActivityTest extends ErpTest {

    @Before
    public void setUp() {
        signIn();
        // cancheckqty caps the scans each line accepts: P-32 stops at 1, as
        // scansOfUnknownOrSpentCodesTakeNothing shows.
        reply("TaskAction.GetTaskSaleDetail", "{\"State\":1,\"Message\":{\"dtDetail\":["
                + "{\"prodid\":\"31\",\"prodcode\":\"P-31\",\"prodname\":\"刹车片\",\"whid\":\"1\",\"detailid\":\"d31\",\"docid\":\"9\","
                + "\"cancheckqty\":\"2\",\"checkqty_wms\":\"0\"},"
                + "{\"prodid\":\"32\",\"prodcode\":\"P-32\",\"prodname\":\"机油\",\"whid\":\"1\",\"detailid\":\"d32\",\"docid\":\"9\","
                + "\"cancheckqty\":\"1\",\"checkqty_wms\":\"0\"}]}}");
    }

    /** "2" delivery by freight, "3" the customer picks up at the warehouse. */
    private String isdeliverid = "2";

    /** The head TaskFragment builds for a delivery task that has been inspected (state 2). */
    private DeliverTaskProdInfoActivity open(String state) {
        // ssid 77 is the value the detail and print requests carry as ssId and mid; taskId 500 is
        // sent when the task is started.
        DeliverTaskHeadModle head = new DeliverTaskHeadModle();
        head.taskId = "500";
        head.ssid = "77";
        head.docno = "SS001";
        head.customerid = "8";
        head.custname = "客户甲";
        head.state = state;
        head.packageflag = "0";
        head.isdeliverid = isdeliverid;
        if ("1".equals(state)) { // shipped: its delivery note comes with it, here still open to edit
            DeliverTaskHeadModle note = new DeliverTaskHeadModle();
            note.id = "61";
            note.state = "0";
            head.delivers.add(note);
        }
        Intent intent = new Intent().putExtra("deliverTaskHeadModle", head);
        // The detail reply from setUp is already queued, because the detail load happens while the
        // screen starts.
        DeliverTaskProdInfoActivity activity = Robolectric.buildActivity(DeliverTaskProdInfoActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private void scan(Activity activity, String code) {
        activity.findViewById(R.id.img_scan).performClick();
        // The scanner is started for a result with morevalue 1; the test answers with the code as
        // both productId and originalCode.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(1, started.getIntExtra("morevalue", 0));
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("productId", code).putExtra("originalCode", code));
        // Idling the main looper lets the result be handled before the next scan or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String rowText(Activity activity, int row, int id) {
        ListView lv = (ListView) activity.findViewById(R.id.lv);
        // getView renders the row straight from the adapter, so no layout pass is needed to read
        // it.
        View view = lv.getAdapter().getView(row, null, lv);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void startScanAndShipTheTask() {
        DeliverTaskProdInfoActivity activity = open("2");
        assertEquals("77", sent("TaskAction.GetTaskSaleDetail").get(0).params.get("ssId"));
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv)).getAdapter().getCount());
        TextView ok = (TextView) activity.findViewById(R.id.tv_ok);
        // In state 2 the button offers to start, and the scan row stays hidden until the task is
        // started.
        assertEquals("开始发货", ok.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_scan).getVisibility());

        // Starting sends UpdateTaskState for task 500; after that the button offers to finish and
        // the scan row appears.
        ok.performClick();
        settle();
        assertEquals("500", sent("TaskAction.UpdateTaskState").get(0).params.get("taskId"));
        assertEquals("发货完成", ok.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_scan).getVisibility());

        scan(activity, "P-32");
        // P-32 is scanned once and P-31 twice, filling both lines to their caps of 1 and 2; the
        // line scanned last, P-31, is read from row 0.
        scan(activity, "P-31");
        scan(activity, "P-31");
        assertEquals("P-31 刹车片", rowText(activity, 0, R.id.tv_code));
        assertEquals("2", rowText(activity, 0, R.id.tv_yQty));

        // The ship reply names delivery 61 with an open note; after it the button hides and the
        // note's packing list is requested once.
        reply("TaskAction.SendTaskSaleDetail", "{\"State\":1,\"Message\":{\"deliveryId\":\"61\",\"dtDelivery\":[{\"id\":\"61\",\"docno\":\"FH61\",\"state\":\"0\"}]}}");
        ok.performClick();
        settle();
        String details = sent("TaskAction.SendTaskSaleDetail").get(0).params.get("packDetails").toString();
        // packDetails goes out as JSON text holding each line's detailid and its verified qty.
        assertTrue(details, details.contains("\"detailid\":\"d31\"") && details.contains("\"qty\":\"2\""));
        assertTrue(details, details.contains("\"detailid\":\"d32\""));
        assertEquals(View.GONE, ok.getVisibility());
        assertEquals(1, sent("PackageAction.GetPackagingByDeliveryId").size());
    }

    @Test
    public void scansOfUnknownOrSpentCodesTakeNothing() {
        // In state 3 scanning works without pressing start first.
        DeliverTaskProdInfoActivity activity = open("3");
        scan(activity, "P-32");
        scan(activity, "P-32");
        // The second P-32 scan exceeds its cap of 1 and NOPE matches no line, so neither changes a
        // count; the scanned line sits in row 0 and P-31 stays at 0 in row 1.
        scan(activity, "NOPE");
        assertEquals("P-32 机油", rowText(activity, 0, R.id.tv_code));
        assertEquals("1", rowText(activity, 0, R.id.tv_yQty));
        assertEquals("0", rowText(activity, 1, R.id.tv_yQty));
    }

    @Test
    public void shippingNeedsAVerifiedLine() {
        DeliverTaskProdInfoActivity activity = open("3");
        // Pressing ship with no verified line only toasts, and no ship request is sent.
        activity.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("还未选择任何的配件或者所选择的配件已验货数为0！", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("TaskAction.SendTaskSaleDetail").isEmpty());
    }

    @Test
    public void aPartialShipmentWhoseReplyNamesNoNoteReturnsToTheDefaultNote() {
        DeliverTaskProdInfoActivity activity = open("3");
        scan(activity, "P-32");
        // Only P-32 is verified, so pressing ship asks whether to send just the verified part.
        activity.findViewById(R.id.tv_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick(); // 仅发已验箱包
        settle();
        Dialog done = null; // 您辛苦了！, under the loading dialogs of the reloads that follow
        // The finishing dialog is found by its tv_message2 view, since loading dialogs opened
        // afterwards sit above it.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.tv_message2) != null) done = d;
        done.findViewById(R.id.tv_cancle).performClick(); // 返回
        settle();
        int loads = sent("SalDeliveryAction.GetSalDeliveryByIdWms").size();
        // No ship reply naming a note was queued, so the last note load asks for deliveryid 0.
        assertEquals("0", sent("SalDeliveryAction.GetSalDeliveryByIdWms").get(loads - 1).params.get("deliveryid"));
    }

    @Test
    public void cancellingTheShippingInfoBeforeAnyDeliveryReloadsTheDefaultNote() {
        // Runs once for each delivery way, 2 and 3, since open() reads isdeliverid from the field.
        for (String way : new String[]{"2", "3"}) {
            isdeliverid = way;
            DeliverTaskProdInfoActivity activity = open("3");
            activity.findViewById(R.id.img_more_bottom).performClick();
            // The more button opens a PopupWindow whose child 1 is the shipping-info entry and
            // child 0 the packing-list print.
            android.widget.PopupWindow more = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((android.view.ViewGroup) more.getContentView()).getChildAt(1).performClick(); // 填写发货信息
            // Counting before the cancel isolates the single reload that the cancel causes.
            int before = sent("SalDeliveryAction.GetSalDeliveryByIdWms").size();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
            settle();
            assertEquals(before + 1, sent("SalDeliveryAction.GetSalDeliveryByIdWms").size());
            // With no delivery made yet, the reload asks for the default note with deliveryid 0.
            assertEquals("0", sent("SalDeliveryAction.GetSalDeliveryByIdWms").get(before).params.get("deliveryid"));
        }
    }

    @Test
    public void aShippedTaskPrintsItsNotesPackingList() {
        // Queued before opening, so the packing-list request gets one line whenever the shipped
        // screen sends it.
        reply("PackageAction.GetPackagingByDeliveryId", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"prodid\":\"31\",\"prodcode\":\"P-31\",\"prodname\":\"刹车片\",\"qty\":\"2\"}]}}");
        DeliverTaskProdInfoActivity activity = open("1");
        activity.findViewById(R.id.img_more_bottom).performClick();
        android.widget.PopupWindow more = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.view.ViewGroup) more.getContentView()).getChildAt(0).performClick(); // 打印装箱清单
        settle();
        // Printing asks for print data with mid equal to the task's ssid 77.
        assertEquals("77", sent("SalSaleAction.GetPrintData").get(0).params.get("mid"));
    }

    @Test
    public void theFreightCompanyIsPickedFromTheServersList() {
        reply("CompanyAction.SearchCompany", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"customerid\":\"41\",\"myname\":\"顺丰速运\"},{\"customerid\":\"42\",\"myname\":\"德邦物流\"}]}}");
        DeliverTaskProdInfoActivity activity = open("1");
        // The freight dialog's search row starts the history search screen for a result.
        activity.findViewById(R.id.img_editLogistics).performClick();
        Dialog logistics = ShadowDialog.getLatestDialog();
        logistics.findViewById(R.id.rl_searchLogistics).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("freight_company", started.getStringExtra("data_source"));

        // The search screen is built from the exact intent the dialog started, so its data_source
        // makes it search companies with type 4.
        AllSearchHistoryActivity history = Robolectric.buildActivity(AllSearchHistoryActivity.class, started).setup().get();
        settle();
        assertEquals("4", sent("CompanyAction.SearchCompany").get(0).params.get("type").toString());
        ListView list = (ListView) history.findViewById(R.id.lv_list);
        assertEquals("德邦物流", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        // Position 1 selects the second company; its result is fed back to the delivery screen,
        // which writes the name into the dialog.
        list.performItemClick(null, 1, 1);
        shadowOf(activity).receiveResult(started, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        assertEquals("德邦物流", ((TextView) logistics.findViewById(R.id.tv_logistics)).getText().toString());

        ((EditText) logistics.findViewById(R.id.et_docno)).setText("DB300");
        logistics.findViewById(R.id.tv_ok).performClick();
        settle();
        Map<String, Object> params = sent("SalDeliveryAction.EditFreightInfo").get(0).params;
        // The saved company id is that entry's customerid, 42.
        assertEquals("42", params.get("freightComapnyId"));
        assertEquals("德邦物流", params.get("freightComapnyName"));
    }
}
