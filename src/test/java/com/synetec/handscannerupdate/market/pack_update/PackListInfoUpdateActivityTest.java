/*
 * Exercises the pack-task screen against scripted server replies. open queues the answers for
 * every call the screen makes on start, builds the screen from a PackListModle extra, and settles
 * so all loads have returned. Tests then read rows and header texts through row and text, and feed
 * codes through the scanner-result path with scan. They check both the parameters the screen sent
 * and what it shows. The mode passed to open comes back as wmsPackageCollaborationMode and changes
 * which boxes the finish dialog lists and how the packers are posted.
 */
package com.synetec.handscannerupdate.market.pack_update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscannerupdate.market.pack_update.activity.PackListInfoUpdateActivity;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Packing one pack task: its parts load, scans go into the current box, checking completes. */
public class PackListInfoUpdateActivityTest extends ErpTest {
    /**
     * Set by open. Every helper reads it, so open must run first in each test.
     */
    private PackListInfoUpdateActivity activity;

    /** Opens the task as the task list does, with the given packing collaboration mode. */
    private void open(String mode) {
        signIn();
        reply("TaskAction.GetWmsUserParametersByIds", "{\"State\":1,\"Message\":{\"dt\":[{\"id\":\"wmsPackageCollaborationMode\",\"value\":\"" + mode + "\"}]}}");
        reply("TaskAction.GetPackageTaskUsersByTaskId", "{\"State\":1,\"Message\":{\"users\":[{\"userid\":\"1001\",\"username\":\"演示用户\",\"jobcategory\":\"2\"}],\"collaboratorUsers\":[]}}");
        // packagesForday 5 and unPackages 3 make up the progress line checked in the first test.
        // dtHeader supplies the customer name that each scan later sends.
        reply("PackageAction.GetPackBillDetailCount", "{\"State\":1,\"Message\":{\"undoCount\":\"2\",\"doneCount\":\"3\",\"sendCount\":\"1\","
                + "\"packagesForday\":\"5\",\"unPackages\":\"3\",\"dtHeader\":[{\"customerid\":\"c9\",\"customername\":\"华东汽配\"}]}}");
        // This reply makes p1 the current box. The undo-details request and each scan then carry
        // p1 as packageId.
        reply("PackageAction.GetPackageForDocnoDetail", "{\"State\":1,\"Message\":{\"packageId\":\"p1\",\"packageCode\":\"PK001\"}}");
        // Two rows of one part in one warehouse are shown as one row.
        reply("PackageAction.GetUndoPackBillDatailsByMultiplayerMode", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"prodid\":\"1\",\"whid\":\"w\",\"prodcode\":\"A-100\",\"prodname\":\"滤清器\",\"qtys\":\"2\",\"confirmqty\":\"0\",\"completeqty\":\"0\"},"
                + "{\"prodid\":\"1\",\"whid\":\"w\",\"prodcode\":\"A-100\",\"prodname\":\"滤清器\",\"qtys\":\"3\",\"confirmqty\":\"0\",\"completeqty\":\"0\"},"
                + "{\"prodid\":\"2\",\"whid\":\"w\",\"prodcode\":\"B-200\",\"prodname\":\"刹车片\",\"qtys\":\"1\",\"confirmqty\":\"0\",\"completeqty\":\"0\"}],"
                + "\"dtHeader\":[{\"docno\":\"XS001\"}]}}");
        // The pack task the task list hands over.
        PackListModle task = new PackListModle();
        // taskreceiverid and receive_id are both 1001 with isClickMyTask true. This matches user
        // 1001 returned by GetPackageTaskUsersByTaskId.
        task.taskId = "t1";
        task.docno = "XS001";
        task.docnos = "XS001";
        task.customerid = "c9";
        task.taskreceiverid = "1001";
        task.receive_id = "1001";
        task.isClickMyTask = true;
        task.state = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackListInfoUpdateActivity.class);
        intent.putExtra("packListModle", task);
        // setup runs the create, start and resume steps. settle then lets the start-up requests
        // and their replies finish before any test reads the list.
        activity = Robolectric.buildActivity(PackListInfoUpdateActivity.class, intent).setup().get();
        settle();
    }

    /**
     * Builds the adapter's view for position i afresh instead of reading an on-screen child. It
     * works without layout and follows the adapter's current order.
     */
    private String row(int i, int id) {
        ListView lv = (ListView) activity.findViewById(R.id.lv);
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A code read by the camera scanner the screen opens. */
    private void scan(String code) {
        // The scan button starts a scanner activity. Its intent is answered with RESULT_OK and a
        // productId extra, the way a real scan result arrives, and scan(null) sends an extra with
        // no value.
        activity.findViewById(R.id.img_scan).performClick();
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("productId", code));
        settle();
    }

    @Test
    public void partsLoadAndAScanGoesIntoTheCurrentBox() {
        open("0");
        assertEquals("XS001", sent("PackageAction.GetPackBillDetailCount").get(0).params.get("docnos"));
        assertEquals("p1", sent("PackageAction.GetUndoPackBillDatailsByMultiplayerMode").get(0).params.get("packageId"));
        // The two A-100 rows in warehouse w are merged into one. qtys 2 plus 3 shows as 5, so the
        // list holds 2 rows.
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv)).getAdapter().getCount());
        assertEquals("A-100 滤清器", row(0, R.id.tv_code));
        assertEquals("5", row(0, R.id.tv_allNums));
        assertEquals("待打包[2]", text(R.id.tv_dGetNums));
        assertEquals("已打包[2]", text(R.id.tv_yGetNums));
        assertEquals("进度：已完成箱包：5  待打包单据：3", text(R.id.tv_jd));

        reply("PackageAction.NewPackScanCodeOnline", "{\"State\":1,\"Message\":{\"packageId\":\"p1\",\"packageCode\":\"PK001\","
                + "\"prodDetail\":[{\"prodid\":\"2\",\"prodcode\":\"B-200\",\"qtys\":\"0\",\"confirmqty\":\"1\",\"currentpackageqty\":\"1\",\"completeqty\":\"0\"}]}}");
        scan("B-200");
        // One scan sends scanCount 1 and allScanCode 0, and customerName comes from the count
        // reply's dtHeader.
        Map<String, Object> sentScan = sent("PackageAction.NewPackScanCodeOnline").get(0).params;
        assertEquals("B-200", sentScan.get("scanCode"));
        assertEquals("1", sentScan.get("scanCount"));
        assertEquals("0", sentScan.get("allScanCode"));
        assertEquals("p1", sentScan.get("packageId"));
        assertEquals("华东汽配", sentScan.get("customerName"));
        // The scanned part is now fully packed and goes to the end of the list.
        assertEquals("B-200 刹车片", row(1, R.id.tv_code));
        // The row shows the confirmed 1, and the header tally counts one item of one piece.
        assertEquals("1", row(1, R.id.tv_yQty));
        assertEquals("已验:1项1件", text(R.id.tv_selectNums));
    }

    @Test
    public void scansTheServerOrTheScannerRefuseChangeNothing() {
        open("0");
        // A scan without a code is refused on the device, so there is a toast but no request.
        scan(null);
        assertEquals("未扫到任何信息！", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("PackageAction.NewPackScanCodeOnline").isEmpty());

        // State -2 is handled as a refusal. Its Message is shown and the row's packed quantity
        // stays 0.
        reply("PackageAction.NewPackScanCodeOnline", "{\"State\":-2,\"Message\":\"扫描数量超出\"}");
        scan("A-100");
        assertEquals("扫描数量超出", ShadowToast.getTextOfLatestToast());
        assertEquals("0", row(0, R.id.tv_yQty));
    }

    @Test
    public void finishingNeedsAPackedPartAndCheckingCanBeCompleted() {
        open("0");
        // Finishing before any part is checked stops at a toast and does not ask for the done
        // details.
        activity.findViewById(R.id.tv_batchPack).performClick();
        settle();
        assertEquals("还未开始验货！", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("PackageAction.GetDonePackBillDetails").isEmpty());

        // Completing the check sends the task's docno under the key dosnos, and the button is then
        // hidden.
        activity.findViewById(R.id.tv_examineOk).performClick();
        settle();
        assertEquals("XS001", sent("TaskAction.PackageCheckingComplete").get(0).params.get("dosnos"));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_examineOk).getVisibility());
    }

    @Test
    public void packedPartsAreSplitIntoTheChosenBoxes() {
        // Mode 2 lists the task's boxes beside the new one.
        open("2");
        reply("PackageAction.NewPackScanCodeOnline", "{\"State\":1,\"Message\":{\"packageId\":\"p1\",\"packageCode\":\"PK001\","
                + "\"prodDetail\":[{\"prodid\":\"2\",\"prodcode\":\"B-200\",\"qtys\":\"0\",\"confirmqty\":\"1\",\"currentpackageqty\":\"1\",\"completeqty\":\"0\"}]}}");
        scan("B-200");
        // The task already has box PK000. In mode 2 it is listed first as 1号箱, ahead of the new
        // box.
        reply("PackageAction.GetDonePackBillDetails", "{\"State\":1,\"Message\":{\"dt\":[{\"packageid\":\"p0\",\"packagecode\":\"PK000\"}]}}");
        activity.findViewById(R.id.tv_batchPack).performClick();
        settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView boxes = (ListView) dialog.findViewById(R.id.lv);
        // The existing box, then the new box, which starts chosen.
        assertEquals(2, boxes.getAdapter().getCount());
        assertEquals("1号箱 PK000", ((TextView) boxes.getAdapter().getView(0, null, boxes).findViewById(R.id.tv_name)).getText().toString());
        // Clicking the existing box adds it to the choice. The split then sends p0 with a trailing
        // comma as selectPackageIds, together with the current box p1 and one new pack.
        boxes.getAdapter().getView(0, null, boxes).performClick();
        dialog.findViewById(R.id.tv_ok).performClick();
        settle();

        Map<String, Object> split = sent("PackageAction.CompleteSplitPackage").get(0).params;
        assertEquals("p1", split.get("packageId"));
        assertEquals("p0,", split.get("selectPackageIds"));
        assertEquals("1", split.get("newPackQty"));
    }

    @Test
    public void aBillTickedInACancelledFilterIsNotPackedWithTheTask() {
        // Mode 1 offers the bill filter. Bill XS002 of task t2 is ticked and the filter is then
        // cancelled, so the tick must not carry over.
        open("1");
        reply("PackageAction.GetPackageTask", "{\"State\":1,\"Message\":{\"dt\":[{\"refbilldocno\":\"XS002\",\"id\":\"t2\",\"state\":\"2\"}]}}");
        activity.findViewById(R.id.tv_docno_search).performClick();
        settle();
        Dialog filter = ShadowDialog.getLatestDialog();
        ListView bills = (ListView) filter.findViewById(R.id.lv);
        bills.getAdapter().getView(0, null, bills).performClick();
        filter.findViewById(R.id.tv_cancle).performClick();

        reply("PackageAction.NewPackScanCodeOnline", "{\"State\":1,\"Message\":{\"packageId\":\"p1\",\"packageCode\":\"PK001\","
                + "\"prodDetail\":[{\"prodid\":\"2\",\"prodcode\":\"B-200\",\"qtys\":\"0\",\"confirmqty\":\"1\",\"currentpackageqty\":\"1\",\"completeqty\":\"0\"}]}}");
        scan("B-200");
        reply("PackageAction.GetDonePackBillDetails", "{\"State\":1,\"Message\":{\"dt\":[]}}");
        // The users reply is replaced before finishing, this time with jobcategory 1 and no
        // collaboratorUsers key.
        reply("TaskAction.GetPackageTaskUsersByTaskId", "{\"State\":1,\"Message\":{\"users\":[{\"userid\":\"1001\",\"username\":\"演示用户\",\"jobcategory\":\"1\"}]}}");
        activity.findViewById(R.id.tv_batchPack).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        // Only task t1 is posted and otherTaskIds is absent, which shows the cancelled tick was
        // dropped.
        Map<String, Object> packers = sent("TaskAction.SetWmsPackageUserByTask").get(0).params;
        assertEquals("t1", packers.get("taskId"));
        assertNull(packers.get("otherTaskIds"));
    }

    @Test
    public void finishingPackingOpensTheBoxesForATaskWithNoCollaboratorList() {
        open("0");
        // Unlike the reply open queues, this users reply has no collaboratorUsers key at all.
        reply("TaskAction.GetPackageTaskUsersByTaskId", "{\"State\":1,\"Message\":{\"users\":[{\"userid\":\"1001\",\"username\":\"演示用户\",\"jobcategory\":\"2\"}]}}");
        reply("PackageAction.NewPackScanCodeOnline", "{\"State\":1,\"Message\":{\"packageId\":\"p1\",\"packageCode\":\"PK001\","
                + "\"prodDetail\":[{\"prodid\":\"2\",\"prodcode\":\"B-200\",\"qtys\":\"0\",\"confirmqty\":\"1\",\"currentpackageqty\":\"1\",\"completeqty\":\"0\"}]}}");
        scan("B-200");
        activity.findViewById(R.id.tv_batchPack).performClick();
        settle();
        // Only the new box is offered.
        ListView boxes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        assertEquals(1, boxes.getAdapter().getCount());
    }
}
