/*
 * Exercises GroundingTaskNewActivity, which shelves a task row by row, against canned server
 * answers. open() primes the task header, with a paused flag carried in dtUser, and a two-row
 * detail list, then builds the activity as the task list would. scan() answers the scanner
 * activity's result, and editQty() fills in the row quantity dialog. The tests cover the scan,
 * edit and complete path and the limits on quantities. They also cover the shelf-change permission
 * read from shared preferences, retrying after a refused warehouse check, the State -4 path that
 * checks a shelf and sends the scan again, and the State -2 path that lists where an over-scanned
 * part is still waiting.
 */
package com.synetec.wms.task.grounding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.testing.ErpTest;
import com.synetec.wms.task.TaskTesting;
import com.synetec.wms.task.grounding.activity.GroundingTaskNewActivity;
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

/** Shelving a task by its rows: scan, change a quantity, complete; and the rules those rest on. */
public class GroundingTaskNewActivityTest extends ErpTest {
    /**
     * ROW1 is a format string with two %s slots, and details() fills both with the same count, so
     * confirmqty and currentconfirmqty always match. With qty 2, a count of 0 leaves 2 to shelve
     * and a count of 1 leaves 1. Its docid, doctype, prodid and whid are the values later edit and
     * shelf requests are checked against.
     */
    private static final String ROW1 = "{\"detailid\":\"d1\",\"docid\":\"m1\",\"doctype\":\"SI\",\"barcode\":\"P-31\",\"prodcode\":\"P-31\",\"prodname\":\"刹车片\","
            + "\"qty\":\"2\",\"confirmqty\":\"%s\",\"completeqty\":\"0\",\"currentconfirmqty\":\"%s\",\"stkid\":\"A-01\",\"prodid\":\"31\",\"whid\":\"1\"}";
    /**
     * ROW2 lacks docid, doctype, prodid and currentconfirmqty, and no test acts on it. It only
     * makes the list two rows long, so the tests can show that edits go to row 0.
     */
    private static final String ROW2 = "{\"detailid\":\"d2\",\"barcode\":\"P-32\",\"prodcode\":\"P-32\",\"prodname\":\"机油\",\"qty\":\"1\",\"confirmqty\":\"0\","
            + "\"completeqty\":\"0\",\"stkid\":\"A-02\",\"whid\":\"1\"}";

    @Before
    public void setUp() {
        signIn();
    }

    /**
     * Every call re-primes both answers and gives row 0 nothing confirmed, so each newly opened
     * activity starts with 2 left on that row. A paused argument of "1" is what makes the task
     * show as stopped.
     */
    private GroundingTaskNewActivity open(String paused) {
        reply("PutOnShelfTaskAction.GetPutOnShelfTaskByTaskId", "{\"State\":1,\"Message\":{\"dtHeader\":[{\"state\":\"3\",\"companyid\":\"5\","
                + "\"companyname\":\"供应商甲\",\"tasksourcebilldocno\":\"SI001\",\"whname\":\"一号仓\",\"taskreceiverid\":\"1001\"}],"
                + "\"dtUser\":[{\"isstopusertask\":\"" + paused + "\"}]}}");
        details("0");
        // as the task list opens a shelving task (TaskFragment, SI_WMS)
        PackListModle task = new PackListModle();
        task.taskId = "900";
        task.packType = "SI_WMS";
        GroundingTaskNewActivity activity = Robolectric.buildActivity(GroundingTaskNewActivity.class,
                new Intent().putExtra("packListModle", task)).setup().get();
        settle();
        return activity;
    }

    private void details(String confirmed) {
        reply("PutOnShelfTaskAction.GetTaskProductDetails", "{\"State\":1,\"Message\":{\"allConfirm\":\"0\",\"dtProductDetail\":["
                + String.format(ROW1, confirmed, confirmed) + "," + ROW2 + "]}}");
    }

    /**
     * The scan icon must start an activity for result. The test takes that intent and returns
     * RESULT_OK, using the code as both productId and originalCode. It then settles so the scan
     * request and its answer are handled before any assertion.
     */
    private void scan(Activity activity, String code) {
        activity.findViewById(R.id.img_scan).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("productId", code).putExtra("originalCode", code));
        settle();
    }

    private static String rowText(Activity activity, int row, int id) {
        return ((TextView) TaskTesting.row((ListView) activity.findViewById(R.id.lv), row).findViewById(id)).getText().toString();
    }

    /**
     * The dialog is left unsettled on purpose. Validation toasts appear straight after the OK
     * click, and callers settle only when they expect a request to go out.
     */
    private static Dialog editQty(Activity activity, String qty) {
        TaskTesting.row((ListView) activity.findViewById(R.id.lv), 0).findViewById(R.id.img_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_nums)).setText(qty);
        dialog.findViewById(R.id.tv_ok).performClick();
        return dialog;
    }

    @Test
    public void scanChangeAQuantityAndCompleteTheShelving() {
        GroundingTaskNewActivity activity = open("0");
        assertEquals("900", sent("PutOnShelfTaskAction.GetTaskProductDetails").get(0).params.get("taskId"));
        // The first details load asks for the whole task: the task id from the PackListModle, with
        // searchType "0".
        assertEquals("0", sent("PutOnShelfTaskAction.GetTaskProductDetails").get(0).params.get("searchType"));
        assertEquals("SI001", ((TextView) activity.findViewById(R.id.tv_docno)).getText().toString());
        assertEquals("上架", ((TextView) activity.findViewById(R.id.tv_orderTag)).getText().toString());
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv)).getAdapter().getCount());
        // Row 0 shows 2 here, which is its qty of 2 minus the confirmqty of 0 that open() primed.
        assertEquals("2", rowText(activity, 0, R.id.tv_nullQty));

        // The scan answer and the details answer both report 1 of 2 confirmed, so whichever one
        // the row is rebuilt from, it ends up showing 1 left.
        reply("PutOnShelfTaskAction.ScanProductBarcode", "{\"State\":1,\"Message\":{\"allConfirm\":\"0\",\"dtDetail\":["
                + "{\"detailid\":\"d1\",\"qty\":\"2\",\"confirmqty\":\"1\",\"completeqty\":\"0\",\"currentconfirmqty\":\"1\"}]}}");
        details("1");
        scan(activity, "P-31");
        assertEquals("P-31", sent("PutOnShelfTaskAction.ScanProductBarcode").get(0).params.get("barcode"));
        // A single scan always sends one unit as currentQty.
        assertEquals("1", sent("PutOnShelfTaskAction.ScanProductBarcode").get(0).params.get("currentQty"));
        assertEquals("1", rowText(activity, 0, R.id.tv_nullQty));

        editQty(activity, "1");
        settle();
        // The quantity edit reuses the scan action, which makes it the second ScanProductBarcode
        // request. It names the row by ROW1's detailid, docid and doctype and sends the typed
        // count as currentQty.
        Map<String, Object> edit = sent("PutOnShelfTaskAction.ScanProductBarcode").get(1).params;
        assertEquals("d1|m1|SI|1", edit.get("detailid") + "|" + edit.get("docid") + "|" + edit.get("doctype") + "|" + edit.get("currentQty"));

        // A completion rate of 100 lets the complete click go straight to UpdatePutOnShelfQty,
        // which carries isAllDetail "0" and the task id.
        reply("PutOnShelfTaskAction.GetPutOnShelfCompletion", "{\"State\":1,\"Message\":{\"dt\":[{\"completionsrate\":\"100\"}]}}");
        reply("PutOnShelfTaskAction.UpdatePutOnShelfQty", "{\"State\":1,\"Message\":\"上架完成\"}");
        activity.findViewById(R.id.tv_orderTag).performClick();
        settle();
        assertEquals("900", sent("PutOnShelfTaskAction.UpdatePutOnShelfQty").get(0).params.get("taskId"));
        assertEquals("0", sent("PutOnShelfTaskAction.UpdatePutOnShelfQty").get(0).params.get("isAllDetail"));
    }

    @Test
    public void aPausedTaskTakesNoScanAndQuantitiesStayWithinTheTarget() {
        GroundingTaskNewActivity paused = open("1");
        assertEquals("开始任务", ((TextView) paused.findViewById(R.id.tv_stopOrStart)).getText().toString());
        scan(paused, "P-31");
        // The scan result is refused on the device because the task is paused, so no
        // ScanProductBarcode request is ever made.
        assertEquals("任务处于暂停中，无法操作", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("PutOnShelfTaskAction.ScanProductBarcode").isEmpty());

        // This second activity is running, with row 0 at 0 of 2 confirmed, and every edit below
        // must be rejected before it reaches the server.
        GroundingTaskNewActivity activity = open("0");
        editQty(activity, "");
        assertEquals("追加数不能为空", ShadowToast.getTextOfLatestToast());
        // 3 added to 0 already confirmed would pass the target of 2, so the edit is refused.
        editQty(activity, "3");
        assertEquals("追加数+总已拣数不能超过目标数量！", ShadowToast.getTextOfLatestToast());
        // -1 would take back more than this user's own confirmed count of 0, so the edit is
        // refused.
        editQty(activity, "-1");
        assertEquals("修改的数量不能超出自己拣货数哦！", ShadowToast.getTextOfLatestToast());
        // Settling flushes anything pending, which proves that none of the three rejected edits
        // sent a request.
        settle();
        assertTrue(sent("PutOnShelfTaskAction.ScanProductBarcode").isEmpty());
    }

    @Test
    public void changingARowsShelfNeedsThePermission() {
        GroundingTaskNewActivity activity = open("0");
        // Tapping the row's shelf text opens a dialog prefilled with the row's current stkid.
        TaskTesting.row((ListView) activity.findViewById(R.id.lv), 0).findViewById(R.id.tv_skid).performClick();
        Dialog shelf = ShadowDialog.getLatestDialog();
        assertEquals("A-01", ((EditText) shelf.findViewById(R.id.et_skid)).getText().toString());
        ((EditText) shelf.findViewById(R.id.et_skid)).setText("B-02");
        shelf.findViewById(R.id.tv_ok).performClick();
        // The stkIDEdit preference is not set yet, so the change is refused on the device.
        assertEquals("没有允许在库存中修改货架的权限！", ShadowToast.getTextOfLatestToast());

        // Once the flag is written, the test opens a fresh activity, so the retry runs with the
        // permission granted.
        new SharedPreferencesHelper(activity).putString("stkIDEdit", "1");
        activity = open("0");
        TaskTesting.row((ListView) activity.findViewById(R.id.lv), 0).findViewById(R.id.tv_skid).performClick();
        shelf = ShadowDialog.getLatestDialog();
        ((EditText) shelf.findViewById(R.id.et_skid)).setText("B-02");
        shelf.findViewById(R.id.tv_ok).performClick();
        settle();
        Map<String, Object> edit = sent("PutOnShelfTaskAction.EditTaskProductDetailStkId").get(0).params;
        // prodId 31 and whId 1 come from ROW1, taskId comes from the PackListModle, and stkId is
        // the shelf just typed.
        assertEquals("900|31|1|B-02", edit.get("taskId") + "|" + edit.get("prodId") + "|" + edit.get("whId") + "|" + edit.get("stkId"));
    }

    @Test
    public void aRefusedWarehouseCheckLetsTheShelfBeSetAgain() {
        // The permission is granted before anything opens, so only the warehouse check decides the
        // outcome here.
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).putString("stkIDEdit", "1");
        GroundingTaskNewActivity activity = open("0");
        // Only the first check is refused with State -1. At the end of each loop pass the answer
        // is replaced with success, so the second try gets through.
        reply("StockCheckAction.GetStoreCheckById", "{\"State\":-1,\"Message\":\"仓库盘点中\"}");
        for (int i = 0; i < 2; i++) {
            TaskTesting.row((ListView) activity.findViewById(R.id.lv), 0).findViewById(R.id.tv_skid).performClick();
            Dialog shelf = ShadowDialog.getLatestDialog();
            ((EditText) shelf.findViewById(R.id.et_skid)).setText("B-02");
            shelf.findViewById(R.id.tv_ok).performClick();
            settle();
            reply("StockCheckAction.GetStoreCheckById", "{\"State\":1,\"Message\":\"ok\"}");
        }
        // Two checks were sent but only one shelf edit, which shows a refused check sends no edit
        // and leaves the shelf dialog open to use again.
        assertEquals(2, sent("StockCheckAction.GetStoreCheckById").size());
        assertEquals("B-02", sent("PutOnShelfTaskAction.EditTaskProductDetailStkId").get(0).params.get("stkId"));
    }

    @Test
    public void aScanThatNeedsAShelfIsCheckedThenSentAgain() {
        GroundingTaskNewActivity activity = open("0");
        // A State -4 answer carries the product, warehouse, suggested shelf and row keys. The
        // activity shows them in a shelf dialog whose target shelf is A-01.
        reply("PutOnShelfTaskAction.ScanProductBarcode", "{\"State\":-4,\"Message\":{\"prodId\":\"31\",\"whId\":\"1\","
                + "\"prodCode\":\"P-31\",\"stkid\":\"A-01\",\"detailid\":\"d1\",\"docid\":\"m1\",\"doctype\":\"SI\",\"fqty\":\"2\"}}");
        scan(activity, "P-31");
        Dialog shelf = ShadowDialog.getLatestDialog();
        assertEquals("A-01", ((TextView) shelf.findViewById(R.id.tv_targetStkid)).getText().toString());
        ((EditText) shelf.findViewById(R.id.et_skid)).setText("A-01");
        // The second scan answer must be primed before OK is pressed, because OK leads straight to
        // the repeated scan.
        reply("PutOnShelfTaskAction.ScanProductBarcode", "{\"State\":1,\"Message\":{\"allConfirm\":\"0\",\"dtDetail\":[]}}");
        shelf.findViewById(R.id.tv_ok).performClick();
        settle();
        // OK first checks the typed shelf against the product and warehouse from the -4 message.
        // It then sends the scan again, with the same barcode and checkedStkId "1".
        Map<String, Object> check = sent("StkBalanceAction.CheckStkBalanceStkId").get(0).params;
        assertEquals("A-01|31|1", check.get("stkId") + "|" + check.get("prodId") + "|" + check.get("whId"));
        Map<String, Object> again = sent("PutOnShelfTaskAction.ScanProductBarcode").get(1).params;
        assertEquals("1|P-31", again.get("checkedStkId") + "|" + again.get("barcode"));
    }

    @Test
    public void anOverScanListsWhereThePartIsStillWaiting() {
        GroundingTaskNewActivity activity = open("0");
        // A State -2 answer is shown as a toast. The activity then looks up unfinished shelving
        // records for the same barcode and lists them in a dialog, one RecyclerView item for each
        // dt entry.
        reply("PutOnShelfTaskAction.ScanProductBarcode", "{\"State\":-2,\"Message\":\"超出目标数\"}");
        reply("PutOnShelfTaskAction.GetUnFinishedPutOnShelftRecordByProdCode", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"refbilldocno\":\"SI002\",\"whname\":\"二号仓\",\"username\":\"张三\",\"qty\":\"4\"}]}}");
        scan(activity, "P-31");
        assertEquals("超出目标数", ShadowToast.getTextOfLatestToast());
        assertEquals("P-31", sent("PutOnShelfTaskAction.GetUnFinishedPutOnShelftRecordByProdCode").get(0).params.get("barcode"));
        RecyclerView rv = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
