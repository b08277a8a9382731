/*
 * Robolectric tests for the shelving screen (by document or by stock) and the progress screen it
 * opens, run against canned server replies. setUp signs in and queues a two-row unfinished-detail
 * reply, and open() queues a task header, then launches the activity with a PackListModle in its
 * intent. Each test queues the reply for a call before the click or launch that sends it. It then
 * calls settle() so the replies are handled, and checks the views and the requests recorded by
 * sent(name), with their params.
 */
package com.synetec.wms.task.grounding;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.testing.ErpTest;
import com.synetec.wms.task.TaskTesting;
import com.synetec.wms.task.grounding.activity.GroundingTask_WhidActivity;
import com.synetec.wms.task.grounding.activity.LookProgressActivity;
import com.synetec.wms.task.grounding.modle.LookProgressModle;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shelving by document or by stock: start, scan, complete in part; the progress link. */
public class GroundingTaskWhidActivityTest extends ErpTest {

    @Before
    public void setUp() {
        signIn();
        // Row d1 is still open (qty 2, confirmed 0) and row d2 is fully confirmed (qty 1,
        // confirmed 1). The shelving screen's initial list is built from this reply.
        reply("PutOnShelfTaskAction.GetUnfinishedPutOnShelfDetailByStore", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"id\":\"d1\",\"code\":\"P-31\",\"name\":\"刹车片\",\"qty\":\"2\",\"confirmqty\":\"0\",\"completeqty\":\"0\",\"stkid\":\"A-01\",\"whid\":\"1\"},"
                + "{\"id\":\"d2\",\"code\":\"P-32\",\"name\":\"机油\",\"qty\":\"1\",\"confirmqty\":\"1\",\"completeqty\":\"0\",\"stkid\":\"A-02\",\"whid\":\"1\"}]}}");
    }

    /** As the task list's choice dialog opens it: by document (0) or by stock (1). */
    private GroundingTask_WhidActivity open(String state, int sItaskType) {
        // The header's state is passed in, "2" or "3" in these tests. companyname and whname
        // become the title in document mode and in stock mode respectively.
        reply("PutOnShelfTaskAction.GetPutOnShelfTaskByTaskId", "{\"State\":1,\"Message\":{\"dtHeader\":[{\"state\":\"" + state + "\","
                + "\"companyname\":\"供应商甲\",\"tasksourcebilldocno\":\"SI001\",\"whid\":\"1\",\"whname\":\"一号仓\"}],\"dtUser\":[{\"isstopusertask\":\"0\"}]}}");
        PackListModle task = new PackListModle();
        task.taskId = "900";
        task.packType = "SI_WMS";
        task.sItaskType = sItaskType;
        // setup() drives the activity through create, start and resume. The settle() that follows
        // lets the queued header and detail replies reach it before any assertion.
        GroundingTask_WhidActivity activity = Robolectric.buildActivity(GroundingTask_WhidActivity.class,
                new Intent().putExtra("packListModle", task)).setup().get();
        settle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int rows(Activity activity) {
        ListView lv = (ListView) activity.findViewById(R.id.xLv);
        // Subtracting header and footer views leaves only data rows. For example, two data rows
        // plus one footer view gives an adapter count of 3, and 3 - 0 - 1 = 2.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    @Test
    public void startScanAndCompleteADocumentInPart() {
        GroundingTask_WhidActivity activity = open("2", 0);
        // Document mode (sItaskType 0) asks the server for this single task's details, so
        // singletask is "1".
        assertEquals("1", sent("PutOnShelfTaskAction.GetUnfinishedPutOnShelfDetailByStore").get(0).params.get("singletask"));
        assertEquals("供应商甲", text(activity, R.id.tv_title));
        assertEquals(2, rows(activity));
        // With header state "2" the action button reads "开始上架" (start shelving).
        assertEquals("开始上架", text(activity, R.id.tv_orderTag));

        // A successful UpdateTaskState turns the same button into "上架完成" (shelving complete).
        reply("TaskAction.UpdateTaskState", "{\"State\":1,\"Message\":\"ok\"}");
        activity.findViewById(R.id.tv_orderTag).performClick();
        settle();
        assertEquals("900", sent("TaskAction.UpdateTaskState").get(0).params.get("taskId"));
        assertEquals("上架完成", text(activity, R.id.tv_orderTag));

        // The scan reply lists only d1, now with confirmqty 1. The list shrinks to that row, and
        // its already-done count shows 1.
        reply("PutOnShelfTaskAction.ScanProductBarcode", "{\"State\":1,\"Message\":{\"dtDetail\":["
                + "{\"id\":\"d1\",\"code\":\"P-31\",\"name\":\"刹车片\",\"qty\":\"2\",\"confirmqty\":\"1\",\"completeqty\":\"0\",\"myconfirmqty\":\"1\"}]}}");
        activity.findViewById(R.id.img_scan).performClick();
        // The scan button starts a scanner for a result. The test hands back the scanned product
        // code directly instead of running it.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("productId", "P-31").putExtra("originalCode", "P-31"));
        settle();
        assertEquals("900", sent("PutOnShelfTaskAction.ScanProductBarcode").get(0).params.get("taskId"));
        assertEquals(1, rows(activity));
        assertEquals("1", ((TextView) TaskTesting.row((ListView) activity.findViewById(R.id.xLv), 0).findViewById(R.id.tv_yetQty)).getText().toString());

        // A completion rate of 50 means the task is not fully shelved. The finish click therefore
        // reads the rate first and asks before splitting.
        reply("PutOnShelfTaskAction.GetPutOnShelfCompletion", "{\"State\":1,\"Message\":{\"dt\":[{\"completionsrate\":\"50\"}]}}");
        reply("PutOnShelfTaskAction.CompletionAndSplitPutOnShelfDetail", "{\"State\":1,\"Message\":\"已完成\"}");
        activity.findViewById(R.id.tv_orderTag).performClick();
        settle();
        // At this point only the rate query has gone out, and the split request waits on the
        // dialog.
        assertTrue(sent("PutOnShelfTaskAction.CompletionAndSplitPutOnShelfDetail").isEmpty());
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // In this dialog the cancel button is the choice that completes the task in part. It sends
        // CompletionAndSplitPutOnShelfDetail and closes the screen.
        ask.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        settle();
        assertEquals("900", sent("PutOnShelfTaskAction.CompletionAndSplitPutOnShelfDetail").get(0).params.get("taskId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void byStockTheWarehouseLeadsAndProgressOpensFromIt() {
        // Stock mode (sItaskType 1) with header state "3".
        GroundingTask_WhidActivity activity = open("3", 1);
        // Stock mode asks for the whole warehouse (singletask "0"), using the header's whid as
        // whId.
        assertEquals("0", sent("PutOnShelfTaskAction.GetUnfinishedPutOnShelfDetailByStore").get(0).params.get("singletask"));
        assertEquals("1", sent("PutOnShelfTaskAction.GetUnfinishedPutOnShelfDetailByStore").get(0).params.get("whId"));
        assertEquals("一号仓", text(activity, R.id.tv_title));
        // In stock mode the warehouse name is the title and the start/complete button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_orderTag).getVisibility());

        activity.findViewById(R.id.tv_lookProgress).performClick();
        // The progress screen is opened for a result, carrying the warehouse id and pag 1, the
        // shelving variant.
        Intent progress = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LookProgressActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("1", progress.getStringExtra("whidId"));
        assertEquals(1, progress.getIntExtra("pag", 0));
    }

    @Test
    public void aWarehousesProgressCompletesADocumentAndHandsOneBack() {
        // Two tasks in one warehouse: 900 half done (rate 50) and 901 fully done (rate 100).
        reply("PutOnShelfTaskAction.GetPutOnShelfCompletion", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"taskid\":\"900\",\"tasksourcebilldocno\":\"SI001\",\"companyname\":\"供应商甲\",\"completionsrate\":\"50\"},"
                + "{\"taskid\":\"901\",\"tasksourcebilldocno\":\"SI002\",\"companyname\":\"供应商乙\",\"completionsrate\":\"100\"}]}}");
        PackListModle task = new PackListModle();
        task.taskId = "900";
        task.sItaskType = 1;
        // as GroundingTask_WhidActivity opens it
        Intent intent = new Intent().putExtra("packListModle", task).putExtra("whidName", "一号仓").putExtra("whidId", "1").putExtra("pag", 1);
        LookProgressActivity activity = Robolectric.buildActivity(LookProgressActivity.class, intent).setup().get();
        settle();
        // The warehouse id from the intent becomes the whId param of the progress query.
        assertEquals("1", sent("PutOnShelfTaskAction.GetPutOnShelfCompletion").get(0).params.get("whId"));
        assertEquals("上架进度（一号仓）", text(activity, R.id.tv_title));
        ListView xLv = (ListView) activity.findViewById(R.id.xLv);
        assertEquals(2, xLv.getAdapter().getCount() - xLv.getHeaderViewsCount() - xLv.getFooterViewsCount());

        reply("PutOnShelfTaskAction.CompletionAndSplitPutOnShelfDetail", "{\"State\":1,\"Message\":\"已完成\"}");
        // Row index 1 is task 901, so its finish button completes that task by id.
        TaskTesting.row(xLv, 1).findViewById(R.id.tv_finish).performClick();
        settle();
        assertEquals("901", sent("PutOnShelfTaskAction.CompletionAndSplitPutOnShelfDetail").get(0).params.get("taskId"));

        // Position headerCount is the first data row, task 900. Clicking it returns that row's
        // model with RESULT_OK and finishes the screen.
        xLv.performItemClick(null, xLv.getHeaderViewsCount(), 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("900", ((LookProgressModle) shadowOf(activity).getResultIntent().getSerializableExtra("lookProgressModle")).taskid);
    }

    @Test
    public void aLaterProgressPageThatFailsOrComesBackEmptyCanBeAskedForAgain() {
        reply("PutOnShelfTaskAction.GetPutOnShelfCompletion", "{\"State\":1,\"Message\":{\"dt\":[{\"taskid\":\"900\",\"completionsrate\":\"50\"}]}}");
        // as GroundingTask_WhidActivity opens it
        Intent intent = new Intent().putExtra("whidName", "一号仓").putExtra("whidId", "1").putExtra("pag", 1);
        LookProgressActivity activity = Robolectric.buildActivity(LookProgressActivity.class, intent).setup().get();
        settle();
        ListView xLv = (ListView) activity.findViewById(R.id.xLv);
        // The adapter's last item is the load-more view. Clicking it asks for the next progress
        // page.
        View more = xLv.getAdapter().getView(xLv.getAdapter().getCount() - 1, null, xLv);
        int before = sent("PutOnShelfTaskAction.GetPutOnShelfCompletion").size();
        // A failed reply must not advance the page counter, so the same page is asked for again.
        reply("PutOnShelfTaskAction.GetPutOnShelfCompletion", "{\"State\":0,\"Message\":\"网络繁忙\"}");
        more.performClick();
        settle();
        assertEquals(1, activity.page);
        // An empty page also leaves the counter at 1. It is queued once and serves both following
        // clicks.
        reply("PutOnShelfTaskAction.GetPutOnShelfCompletion", "{\"State\":1,\"Message\":{\"dt\":[]}}");
        more.performClick();
        settle();
        more.performClick();
        settle();
        // Three more requests were sent: one failed and two empty, so no click was swallowed.
        assertEquals(before + 3, sent("PutOnShelfTaskAction.GetPutOnShelfCompletion").size());
        assertEquals(1, activity.page);
        // The row from the first page remains, and nothing was added or cleared.
        assertEquals(1, rows(activity));
    }

    @Test
    public void aTallyingProgressReplyWithoutRowsStillOpens() {
        // A tallying reply whose Message has no dt array.
        reply("TallyingGoodsTaskAction.GetTallyingGoodsCompletion", "{\"State\":1,\"Message\":{}}");
        // as AOGMakeActivity opens it
        Intent intent = new Intent().putExtra("companyId", "5").putExtra("taskId", "800").putExtra("pag", 2);
        // pag 2 selects the tallying variant, keyed by companyId and taskId instead of a
        // warehouse.
        LookProgressActivity activity = Robolectric.buildActivity(LookProgressActivity.class, intent).setup().get();
        settle();
        // The screen still opens with the tally-progress title "清点进度", and its list is empty.
        assertEquals("清点进度", text(activity, R.id.tv_title));
        assertEquals(0, rows(activity));
    }
}
