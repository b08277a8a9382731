/*
 * Exercises AOGMakeActivity, the arrival tallying screen, against canned server answers. setUp
 * signs in and primes the supplier configuration, task() primes the task header and its two
 * products, and open() builds the activity with create type "0" as the task list would. The tests
 * follow start, scan and complete, then a row's quantity edit and the per-warehouse shelf edit
 * when opened by supplier. They also open it without a create type, check the counts the
 * by-supplier progress asks for, and check that a refused pre-completion check leaves the task
 * open.
 */
package com.synetec.wms.task.make;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.testing.ErpTest;
import com.synetec.wms.task.TaskTesting;
import com.synetec.wms.task.grounding.activity.LookProgressActivity;
import com.synetec.wms.task.make.activity.AOGMakeActivity;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Arrival making (tallying): start, scan the goods, complete; and the rules those rest on. */
public class AOGMakeActivityTest extends ErpTest {
    /**
     * Two products with nothing confirmed yet. The scan answer in the first test names its row
     * only by prodid and whid, and the row it updates is row 0, which holds prodid 31 and whid 1.
     */
    private static final String PRODUCTS = "\"dtProduct\":["
            + "{\"detailid\":\"d1\",\"prodid\":\"31\",\"whid\":\"1\",\"prodcode\":\"P-31\",\"prodname\":\"刹车片\",\"qty\":\"2\",\"confirmqty\":\"0\",\"completeqty\":\"0\"},"
            + "{\"detailid\":\"d2\",\"prodid\":\"32\",\"whid\":\"1\",\"prodcode\":\"P-32\",\"prodname\":\"机油\",\"qty\":\"1\",\"confirmqty\":\"0\",\"completeqty\":\"0\"}]";

    @Before
    public void setUp() {
        signIn();
        // The supplier configuration is primed before every test: TallyingGoods_WMS and
        // Barcode_WMS have state "1" and SI_WMS has state "0".
        reply("TaskAction.GetSupplierConfig", "{\"State\":1,\"Message\":{\"dtConfig\":[{\"billtype\":\"TallyingGoods_WMS\",\"state\":\"1\"},"
                + "{\"billtype\":\"Barcode_WMS\",\"state\":\"1\"},{\"billtype\":\"SI_WMS\",\"state\":\"0\"}]}}");
    }

    /**
     * Re-priming with a different state before an action means any reload that follows sees the
     * task in that state.
     */
    private void task(String state) {
        reply("TallyingGoodsTaskAction.GetTallyingGoodsTaskByTaskId", "{\"State\":1,\"Message\":{\"dtHeader\":[{\"state\":\"" + state + "\","
                + "\"companyid\":\"5\",\"companyname\":\"供应商甲\",\"tasksourcebilldocno\":\"RD001\"}]," + PRODUCTS + "}}");
    }

    /** As the task list opens a tallying task made by a user (create type "0"). */
    private AOGMakeActivity open(String state) {
        // The receiver 1001 and company 5 are set the way the task list passes them.
        task(state);
        PackListModle task = new PackListModle();
        task.taskId = "800";
        task.packType = "TallyingGoods_WMS";
        task.taskreceiverid = "1001";
        task.companyid = "5";
        AOGMakeActivity activity = Robolectric.buildActivity(AOGMakeActivity.class,
                new Intent().putExtra("wmsTallyingGoodsCreateType", "0").putExtra("packListModle", task)).setup().get();
        settle();
        return activity;
    }

    private void scan(Activity activity, String code) {
        activity.findViewById(R.id.img_scan).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("productId", code).putExtra("originalCode", code));
        settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startScanAndCompleteTheTallying() {
        AOGMakeActivity activity = open("2");
        assertEquals("800", sent("TallyingGoodsTaskAction.GetTallyingGoodsTaskByTaskId").get(0).params.get("taskId"));
        assertEquals("RD001", text(activity, R.id.tv_docno));
        assertEquals("开始清点", text(activity, R.id.tv_makeOk));
        scan(activity, "P-31");
        // State "2" means tallying has not started, so a scan is ignored and sends no request.
        assertTrue(sent("TallyingGoodsTaskAction.ScanProductCode").isEmpty());

        reply("TaskAction.UpdateTaskState", "{\"State\":1,\"Message\":\"ok\"}");
        // The start click sends UpdateTaskState. The load is re-primed with state "3", so after
        // the start the screen shows the underway label and both product rows.
        task("3");
        activity.findViewById(R.id.tv_makeOk).performClick();
        settle();
        assertEquals("800", sent("TaskAction.UpdateTaskState").get(0).params.get("taskId"));
        assertEquals("清点完成", text(activity, R.id.tv_makeOk));
        ListView lv = (ListView) activity.findViewById(R.id.lv);
        assertEquals(2, lv.getAdapter().getCount());

        // The answer confirms 1 of 2 for prodid 31 and whid 1, so row 0 shows 1 left. A single
        // scan sends currentQty 1.
        reply("TallyingGoodsTaskAction.ScanProductCode", "{\"State\":1,\"Message\":{\"dtProduct\":["
                + "{\"prodid\":\"31\",\"whid\":\"1\",\"qty\":\"2\",\"confirmqty\":\"1\",\"completeqty\":\"0\"}]}}");
        scan(activity, "P-31");
        assertEquals("P-31", sent("TallyingGoodsTaskAction.ScanProductCode").get(0).params.get("barcode"));
        assertEquals("1", sent("TallyingGoodsTaskAction.ScanProductCode").get(0).params.get("currentQty"));
        assertEquals("1", ((TextView) TaskTesting.row(lv, 0).findViewById(R.id.tv_nullQty)).getText().toString());

        // Completion is validated first and only then completed. An isPutOnShelf of "0" ends with
        // the activity finishing.
        reply("TallyingGoodsTaskAction.BeforeCompletionValidate", "{\"State\":1,\"Message\":\"ok\"}");
        reply("TallyingGoodsTaskAction.CompleteTallyingGoods", "{\"State\":1,\"Message\":{\"isPutOnShelf\":\"0\"}}");
        activity.findViewById(R.id.tv_makeOk).performClick();
        settle();
        assertEquals("800", sent("TallyingGoodsTaskAction.BeforeCompletionValidate").get(0).params.get("taskId"));
        assertEquals("800", sent("TallyingGoodsTaskAction.CompleteTallyingGoods").get(0).params.get("taskId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRowsEditQuantityShowsItsCountsAndSendsTheChange() {
        // With wmsQtyOverTarget set to "1" before the activity opens, the test expects the print
        // row to be visible in the edit dialog.
        AppContext.getInstance().put("wmsQtyOverTarget", "1"); // as the task tab loads it from the settings
        AOGMakeActivity activity = open("3");
        ListView lv = (ListView) activity.findViewById(R.id.lv);
        TaskTesting.row(lv, 0).findViewById(R.id.tv_editProdNums).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lr_print).getVisibility());
        assertEquals("0", ((TextView) dialog.findViewById(R.id.tv_printNums)).getText().toString());
        // The dialog shows 0 and 2, which match row d1's confirmqty and qty.
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tv_nums)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_addNums)).setText("3");
        reply("TallyingGoodsTaskAction.EditDetailOverQty", "{\"State\":1,\"Message\":\"ok\"}");
        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
        // The typed 3 goes out as currentQty even though it is above the row's qty of 2. The
        // dialog closes once the server accepts it.
        Map<String, Object> edit = sent("TallyingGoodsTaskAction.EditDetailOverQty").get(0).params;
        assertEquals("800|d1|3", edit.get("taskId") + "|" + edit.get("detailId") + "|" + edit.get("currentQty"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bySupplierARowsShelvesAreEditedPerWarehouse() {
        // Create type "2" loads by supplier. The rows come from dt, which uses code and name keys,
        // and each row carries its own stkid.
        reply("TallyingGoodsTaskAction.GetUnfinishedTallyingGoodsDetailByCompany", "{\"State\":1,\"Message\":{\"dtHeader\":[{\"state\":\"3\","
                + "\"companyid\":\"5\",\"companyname\":\"供应商甲\"}],\"dt\":[{\"detailid\":\"d1\",\"prodid\":\"31\",\"whid\":\"1\",\"code\":\"P-31\","
                + "\"name\":\"刹车片\",\"qty\":\"2\",\"confirmqty\":\"0\",\"completeqty\":\"0\",\"stkid\":\"A-01\"}]}}");
        PackListModle task = new PackListModle();
        task.taskId = "800";
        task.companyid = "5";
        // as the task list's choice dialog opens tallying by supplier
        AOGMakeActivity activity = Robolectric.buildActivity(AOGMakeActivity.class,
                new Intent().putExtra("wmsTallyingGoodsCreateType", "2").putExtra("packListModle", task)).setup().get();
        settle();
        Map<String, Object> load = sent("TallyingGoodsTaskAction.GetUnfinishedTallyingGoodsDetailByCompany").get(0).params;
        // The by-supplier load sends the task id, the PackListModle's companyid and singleTask
        // "0".
        assertEquals("800|5|0", load.get("taskId") + "|" + load.get("companyid") + "|" + load.get("singleTask"));
        ListView lv = (ListView) activity.findViewById(R.id.lv);
        assertEquals(1, lv.getAdapter().getCount());

        reply("TallyingGoodsTaskAction.GetStkIdByTallyingGoodsCompany", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"taskid\":\"800\",\"whid\":\"1\",\"whname\":\"一号仓\",\"stkid\":\"A-01\"}]}}");
        // The row's shelf icon asks for this product's shelf in each warehouse, keyed by prodId
        // 31.
        TaskTesting.row(lv, 0).findViewById(R.id.img_stkid).performClick();
        settle();
        assertEquals("31", sent("TallyingGoodsTaskAction.GetStkIdByTallyingGoodsCompany").get(0).params.get("prodId"));
        RecyclerView rv = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        // The test creates and binds the dialog's first holder itself so it can read that item's
        // views and click them.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, 0);
        assertEquals("一号仓", ((TextView) holder.itemView.findViewById(R.id.tv_whid)).getText().toString());
        ((EditText) holder.itemView.findViewById(R.id.et_stkid)).setText("B-02");
        reply("PutOnShelfTaskAction.EditTaskProductDetailStkId", "{\"State\":1,\"Message\":\"ok\"}");
        holder.itemView.findViewById(R.id.tv_edit).performClick();
        settle();
        // The change goes through the same EditTaskProductDetailStkId action that shelving uses,
        // with the warehouse id taken from the dialog item.
        Map<String, Object> edit = sent("PutOnShelfTaskAction.EditTaskProductDetailStkId").get(0).params;
        assertEquals("800|31|1|B-02", edit.get("taskId") + "|" + edit.get("prodId") + "|" + edit.get("whId") + "|" + edit.get("stkId"));
        // After a successful edit, the row's shelf text shows the new shelf.
        assertEquals("货架：B-02,", ((TextView) TaskTesting.row(lv, 0).findViewById(R.id.tv_stkid)).getText().toString());
    }

    @Test
    public void openedWithoutACreateTypeAnUnderwayTaskShowsItsRows() {
        task("3");
        PackListModle task = new PackListModle();
        task.taskId = "800";
        task.packType = "TallyingGoods_WMS";
        task.taskreceiverid = "1001";
        // as today's achievements open a tallying task: no create type
        AOGMakeActivity activity = Robolectric.buildActivity(AOGMakeActivity.class,
                new Intent().putExtra("packListModle", task)).setup().get();
        settle();
        // With no create type, a task already underway (state "3") still loads and lists both
        // product rows.
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv)).getAdapter().getCount());
    }

    @Test
    public void bySupplierTheProgressAsksForThisTasksCounts() {
        reply("TallyingGoodsTaskAction.GetUnfinishedTallyingGoodsDetailByCompany", "{\"State\":1,\"Message\":{\"dtHeader\":[{\"state\":\"3\","
                + "\"companyid\":\"5\"}],\"dt\":[]}}");
        PackListModle task = new PackListModle();
        task.taskId = "800";
        task.companyid = "5";
        AOGMakeActivity activity = Robolectric.buildActivity(AOGMakeActivity.class,
                new Intent().putExtra("wmsTallyingGoodsCreateType", "2").putExtra("packListModle", task)).setup().get();
        settle();
        // The progress link starts LookProgressActivity for a result. The test builds that
        // activity from the very intent started, so the request it makes shows what the intent
        // carried.
        activity.findViewById(R.id.tv_yetFinishDocnos).performClick();
        Intent progress = shadowOf(activity).getNextStartedActivityForResult().intent;
        reply("TallyingGoodsTaskAction.GetTallyingGoodsCompletion", "{\"State\":1,\"Message\":{\"dt\":[]}}");
        Robolectric.buildActivity(LookProgressActivity.class, progress).setup();
        settle();
        Map<String, Object> load = sent("TallyingGoodsTaskAction.GetTallyingGoodsCompletion").get(0).params;
        // The by-supplier progress request carries this task's id and its company id.
        assertEquals("800|5", load.get("taskId") + "|" + load.get("companyId"));
    }

    @Test
    public void aRefusedCheckKeepsTheTaskOpen() {
        AOGMakeActivity activity = open("3");
        // A refused check (State -1) is shown as a toast. The completion request is never sent and
        // the activity stays open.
        reply("TallyingGoodsTaskAction.BeforeCompletionValidate", "{\"State\":-1,\"Message\":\"还有商品未清点\"}");
        activity.findViewById(R.id.tv_makeOk).performClick();
        settle();
        assertEquals("还有商品未清点", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("TallyingGoodsTaskAction.CompleteTallyingGoods").isEmpty());
        assertFalse(activity.isFinishing());
    }
}
