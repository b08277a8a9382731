/*
 * Drives TilingActivity for a Barcode_WMS task. setUp sets the task lookup's reply and builds the
 * activity, so each test begins on a loaded, not-yet-started task with one detail row. The one
 * button tv_tilingOk changes role with the task's state: it first starts the task, then completes
 * it, or opens a feedback dialog when the scanned quantities fall short. scan() plays the scanner
 * screen by answering the activity's next started-for-result intent with the same code as both
 * productId and originalCode.
 */
package com.synetec.wms.task.tiling;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.testing.ErpTest;
import com.synetec.wms.task.tiling.activity.TilingActivity;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tagging and tallying a task: start it, scan its parts, then complete it or report a shortfall. */
public class TilingActivityTest extends ErpTest {
    /**
     * Rebuilt by setUp before every test, so no state carries over between tests.
     */
    private TilingActivity activity;

    @Before
    public void setUp() {
        signIn();
        // The header's tasksourcebillid "55" is what the feedback request later sends as
        // refBillId. The one detail row needs qty 2 and has confirmqty 0, so nothing is confirmed
        // at the start.
        reply("BarcodeTaskAction.GetBarcodeTaskByTaskId", "{\"State\":1,\"Message\":{\"existsPutOnShelf\":\"0\","
                + "\"dtHeader\":[{\"state\":\"2\",\"companyname\":\"供应商甲\",\"tasksourcebilldocno\":\"CG001\",\"tasksourcebillid\":\"55\",\"tasksourcebilltype\":\"PO\"}],"
                + "\"dtDetail\":[{\"detailid\":\"d1\",\"prodid\":\"31\",\"whid\":\"1\",\"prodcode\":\"P-31\",\"prodname\":\"刹车片\",\"qty\":\"2\",\"confirmqty\":\"0\"}]}}");
        PackListModle task = new PackListModle();
        task.taskId = "800";
        task.packType = "Barcode_WMS";
        activity = Robolectric.buildActivity(TilingActivity.class, new Intent().putExtra("packListModle", task)).setup().get();
        settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void start() {
        // In the starting state this click sends TaskAction.UpdateTaskState and flips the button
        // to its completing label.
        activity.findViewById(R.id.tv_tilingOk).performClick();
        settle();
    }

    private void scan(String code) {
        activity.findViewById(R.id.img_scan).performClick();
        // Takes the intent the img_scan click started. The result is returned to that exact intent
        // so the activity accepts it as the scan answer.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("productId", code).putExtra("originalCode", code));
        settle();
    }

    @Test
    public void startScanAndCompleteTheTask() {
        assertEquals("800", sent("BarcodeTaskAction.GetBarcodeTaskByTaskId").get(0).params.get("taskId"));
        assertEquals("CG001", text(R.id.tv_docno));
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv)).getAdapter().getCount());
        assertEquals("开始贴码", text(R.id.tv_tilingOk));

        start();
        assertEquals("800", sent("TaskAction.UpdateTaskState").get(0).params.get("taskId"));
        assertEquals("贴码完成", text(R.id.tv_tilingOk));

        // One scan sends currentQty "1". The reply reports confirmqty "2", and the row then shows
        // that number as tv_yetQty, which makes the task complete.
        reply("BarcodeTaskAction.ScanProductBarcode", "{\"State\":1,\"Message\":{\"dtDetail\":[{\"prodid\":\"31\",\"whid\":\"1\",\"qty\":\"2\",\"confirmqty\":\"2\"}]}}");
        scan("P-31");
        Map<String, Object> params = sent("BarcodeTaskAction.ScanProductBarcode").get(0).params;
        assertEquals("P-31", params.get("barcode"));
        assertEquals("1", params.get("currentQty"));
        ListView lv = (ListView) activity.findViewById(R.id.lv);
        // getView with a null convertView inflates row 0 fresh from the adapter's current data.
        assertEquals("2", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_yetQty)).getText().toString());

        // Once every row is confirmed, the button sends the completion instead of opening a
        // dialog, and the activity finishes on success.
        reply("BarcodeTaskAction.CompleteBarcodeTask", "{\"State\":1,\"Message\":{\"isPutOnShelf\":\"1\"}}");
        activity.findViewById(R.id.tv_tilingOk).performClick();
        settle();
        assertEquals("800", sent("BarcodeTaskAction.CompleteBarcodeTask").get(0).params.get("taskId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aShortTaskIsReportedInsteadOfCompleted() {
        // Without any scan, confirmqty stays 0 of 2. The second click therefore opens a dialog
        // whose tv_tag1 offers feedback, and no completion is sent.
        start();
        activity.findViewById(R.id.tv_tilingOk).performClick();
        TextView feedback = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tag1);
        assertEquals("异常反馈", feedback.getText().toString());
        reply("TallyingGoodsTaskAction.AbnormalFeedback", "{\"State\":1,\"Message\":\"ok\"}");
        feedback.performClick();
        settle();
        assertTrue(sent("BarcodeTaskAction.CompleteBarcodeTask").isEmpty());
        Map<String, Object> params = sent("TallyingGoodsTaskAction.AbnormalFeedback").get(0).params;
        assertEquals("800", params.get("taskId"));
        // refBillId is the header's tasksourcebillid, so the feedback is tied to the source bill
        // as well as the task.
        assertEquals("55", params.get("refBillId"));
        assertTrue(activity.isFinishing());
    }
}
