/*
 * Exercises the three real-time screens: stock out, stock in and dispatch picking. On these
 * screens each scan is posted to the server as it happens, and the row's remaining count comes
 * from the server's answer. Screens are built directly with Robolectric from
 * GodownUpdateActivityTest.intent, skipping the main screen, after setUp signs in and stubs the
 * task detail. Each test stubs the document head and rows and settles the first load. It then sets
 * the answer for the scan, finish or refresh before the action that sends it, and checks the
 * recorded request parameters and the rendered row.
 */
package com.synetec.handscannerupdate.warehouse.godown_update;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.GodownUpdateDispatchRealTimeActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.GodownUpdateInRealTimeActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.GodownUpdateRealTimeActivity;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import erpstub.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The real-time screens: each scan is saved to the server as it happens and the row shows its answer. */
public class GodownRealTimeTest extends GodownTest {
    /**
     * One row: detail 1 of task 1001, with 3 pieces of P-100 on A01 and none taken. Tests derive
     * variants from it by string replacement.
     */
    static final String ROWS = "[{\"id\":\"1\",\"taskid\":\"1001\",\"prodid\":\"11\",\"prodcode\":\"P-100\",\"qty\":\"3\",\"pickqtytemp\":\"0\",\"stkid\":\"A01\"}]";
    /**
     * The scan answer for detail 1 gives pickqtytemp 1 of qty 3, so a row that applies it shows 3
     * minus 1, which is 2, remaining.
     */
    static final String SCANNED = "{\"State\":1,\"Message\":{\"dtProduct\":[{\"detailid\":\"1\",\"qty\":\"3\",\"pickqtytemp\":\"1\",\"mypickqty\":\"1\"}]}}";

    @Before
    public void setUp() {
        signIn();
        reply("TaskAction.GetTaskDetailByTaskId", "{\"State\":1,\"Message\":{\"dtHeader\":[{\"state\":\"2\",\"taskreceiverid\":\"1001\",\"whid\":\"9\"}]}}");
    }

    /**
     * Each real-time scan in these tests is expected as the first request of its action, with
     * barcode P-100 and a currentQty of 1.
     */
    private void assertScanSaved(String action) {
        ErpServer.Request scan = sent(action).get(0);
        assertEquals("P-100", scan.params.get("barcode"));
        assertEquals("1", scan.params.get("currentQty"));
    }

    @Test
    public void aStockOutScanIsSavedAndTheRowShowsWhatIsLeft() {
        reply("StockOutAction.GetStkOutInfo", "{\"State\":1,\"Message\":{\"dtMain\":[{\"details\":\"1\",\"qty\":\"3\"}]}}");
        reply("StockOutAction.GetStkOutDetailInfo", "{\"State\":1,\"Message\":{\"dt\":" + ROWS + "}}");
        // reftype 0 with state 3 opens the stock-out flavour. The settle lets the head and row
        // loads finish before the count is read.
        GodownUpdateRealTimeActivity activity = Robolectric.buildActivity(GodownUpdateRealTimeActivity.class, GodownUpdateActivityTest.intent(0, 3)).setup().get();
        settle();
        assertEquals("3", GodownUpdateActivityTest.rowText(activity, 0, R.id.tv_nullQty));

        reply("StockOutAction.StockOutScanCode", SCANNED);
        // scanTo plays a scan. This screen posts it to StockOutScanCode, and the count changes
        // only from the answer.
        activity.scanTo("P-100", "", "P-100", "");
        settle();
        assertScanSaved("StockOutAction.StockOutScanCode");
        // taskIds carries the task id from the intent, 1001.
        assertEquals("1001", sent("StockOutAction.StockOutScanCode").get(0).params.get("taskIds"));
        assertEquals("2", GodownUpdateActivityTest.rowText(activity, 0, R.id.tv_nullQty));

        // the server refuses a scan beyond the task: its message shows and the row keeps its count
        reply("StockOutAction.StockOutScanCode", "{\"State\":-2,\"Message\":\"超出拣货数量\"}");
        activity.scanTo("P-100", "", "P-100", "");
        settle();
        assertEquals("超出拣货数量", ShadowToast.getTextOfLatestToast());
        // The refused scan leaves the count from the earlier accepted answer.
        assertEquals("2", GodownUpdateActivityTest.rowText(activity, 0, R.id.tv_nullQty));
    }

    @Test
    public void aStockInScanIsSavedAndTheRowShowsWhatIsLeft() {
        reply("StockInAction.GetStkInInfo", "{\"State\":1,\"Message\":{\"dtMain\":[{\"details\":\"1\",\"qty\":\"3\"}]}}");
        reply("StockInAction.GetStkInDetailInfo", "{\"State\":1,\"Message\":{\"dt\":" + ROWS + "}}");
        // reftype 1 opens stock in. The scan goes to StockInScanCode, and the same answer leaves
        // 2.
        GodownUpdateInRealTimeActivity activity = Robolectric.buildActivity(GodownUpdateInRealTimeActivity.class, GodownUpdateActivityTest.intent(1, 3)).setup().get();
        settle();

        reply("StockInAction.StockInScanCode", SCANNED);
        activity.scanTo("P-100", "", "P-100", "");
        settle();
        assertScanSaved("StockInAction.StockInScanCode");
        assertEquals("2", GodownUpdateActivityTest.rowText(activity, 0, R.id.tv_nullQty));
    }

    @Test
    public void aPickingScanIsSavedAndTheRowShowsWhatIsLeft() {
        // The dispatch screen takes its rows from GetUserStkOutTaskDetails, here with an empty
        // dtDeliveryArea, instead of GetStkOutDetailInfo.
        reply("StockOutAction.GetStkOutInfo", "{\"State\":1,\"Message\":{\"dtMain\":[{\"docno\":\"SO-1\"}]}}");
        reply("TaskAction.GetUserStkOutTaskDetails", "{\"State\":1,\"Message\":{\"dtDeliveryArea\":[],\"dt\":" + ROWS + "}}");
        GodownUpdateDispatchRealTimeActivity activity = Robolectric.buildActivity(GodownUpdateDispatchRealTimeActivity.class, GodownUpdateActivityTest.intent(0, 3)).setup().get();
        settle();
        assertEquals("3", GodownUpdateActivityTest.rowText(activity, 0, R.id.tv_nullQty));

        reply("StockOutAction.StockOutScanCode", SCANNED);
        // getStockOutScanCode is called directly with 1 and the barcode in place of a scanner
        // event.
        activity.getStockOutScanCode(1, "P-100", "", "", "");
        settle();
        assertScanSaved("StockOutAction.StockOutScanCode");
        assertEquals("2", GodownUpdateActivityTest.rowText(activity, 0, R.id.tv_nullQty));
    }

    @Test
    public void completingAnInspectedPickNamesEveryTask() {
        // isinspectionprocess 1 on the head is the inspected-pick case.
        reply("StockOutAction.GetStkOutInfo", "{\"State\":1,\"Message\":{\"dtMain\":[{\"docno\":\"SO-1\",\"isinspectionprocess\":\"1\"}]}}");
        // The replacements give the first row taskid 17 and append a second row with task 7.
        reply("TaskAction.GetUserStkOutTaskDetails", "{\"State\":1,\"Message\":{\"dt\":" + ROWS.replace("\"1001\"", "\"17\"")
                .replace("}]", "},{\"id\":\"2\",\"taskid\":\"7\",\"prodcode\":\"P-200\",\"qty\":\"2\",\"pickqtytemp\":\"0\"}]") + "}}");
        GodownUpdateDispatchRealTimeActivity activity = Robolectric.buildActivity(GodownUpdateDispatchRealTimeActivity.class, GodownUpdateActivityTest.intent(0, 3)).setup().get();
        settle();
        activity.findViewById(R.id.tv_orderTag).performClick();
        settle();
        // The task ids appear in row order, each followed by a comma: 17 then 7 gives 17,7,.
        assertEquals("17,7,", sent("StkOutTaskAction.PickingCompleted").get(0).params.get("taskId"));
    }

    @Test
    public void thePickedTabDoesNotCountItsRowsTwice() {
        // The row arrives with 1 already picked. The picked tab must therefore report one item and
        // one piece, and counting the row twice would show 2 of each.
        String picked = "{\"State\":1,\"Message\":{\"dt\":" + ROWS.replace("\"pickqtytemp\":\"0\"", "\"pickqtytemp\":\"1\"") + "}}";
        reply("StockOutAction.GetStkOutInfo", "{\"State\":1,\"Message\":{\"dtMain\":[{\"details\":\"1\",\"qty\":\"3\"}]}}");
        reply("StockOutAction.GetStkOutDetailInfo", picked);
        // Stock out and stock in word the picked total differently, so each call passes the text
        // its screen should show.
        assertPickedOnceAfterThePickedTab(Robolectric.buildActivity(GodownUpdateRealTimeActivity.class, GodownUpdateActivityTest.intent(0, 3)).setup().get(), "已拣货:1项 1件");

        reply("StockInAction.GetStkInInfo", "{\"State\":1,\"Message\":{\"dtMain\":[{\"details\":\"1\",\"qty\":\"3\"}]}}");
        reply("StockInAction.GetStkInDetailInfo", picked);
        assertPickedOnceAfterThePickedTab(Robolectric.buildActivity(GodownUpdateInRealTimeActivity.class, GodownUpdateActivityTest.intent(1, 3)).setup().get(), "已提货1项 1件");
    }

    private void assertPickedOnceAfterThePickedTab(Activity activity, String picked) {
        settle();
        // tv_yetOrder switches to the picked tab. The settle after it lets any reload finish
        // before the bottom text is read.
        activity.findViewById(R.id.tv_yetOrder).performClick();
        settle();
        assertEquals(picked, ((TextView) activity.findViewById(R.id.tv_yetBottom)).getText().toString());
    }

    @Test
    public void aDeliveryAreaListWithoutRowsStillOpens() {
        // Both screens get an empty Message for GetDeliveryArea, and each tap must still send one
        // request, two in all.
        reply("CommonAction.GetDeliveryArea", "{\"State\":1,\"Message\":{}}");
        reply("StockOutAction.GetStkOutInfo", "{\"State\":1,\"Message\":{\"dtMain\":[{\"details\":\"1\",\"qty\":\"3\"}]}}");
        reply("StockOutAction.GetStkOutDetailInfo", "{\"State\":1,\"Message\":{\"dt\":" + ROWS + "}}");
        tapDeliveryArea(Robolectric.buildActivity(GodownUpdateRealTimeActivity.class, GodownUpdateActivityTest.intent(0, 3)).setup().get());

        reply("StockInAction.GetStkInInfo", "{\"State\":1,\"Message\":{\"dtMain\":[{\"details\":\"1\",\"qty\":\"3\"}]}}");
        reply("StockInAction.GetStkInDetailInfo", "{\"State\":1,\"Message\":{\"dt\":" + ROWS + "}}");
        tapDeliveryArea(Robolectric.buildActivity(GodownUpdateInRealTimeActivity.class, GodownUpdateActivityTest.intent(1, 3)).setup().get());
        assertEquals(2, sent("CommonAction.GetDeliveryArea").size());
    }

    private void tapDeliveryArea(Activity activity) {
        settle();
        // The settle before the tap lets the first load finish, so the button acts on a loaded
        // screen.
        activity.findViewById(R.id.img_eidtSendAdree).performClick();
        settle();
    }

    @Test
    public void finishingAPickShowsAllTheReloadedRows() {
        reply("StockOutAction.GetStkOutInfo", "{\"State\":1,\"Message\":{\"dtMain\":[{\"docno\":\"SO-1\"}]}}");
        reply("TaskAction.GetUserStkOutTaskDetails", "{\"State\":1,\"Message\":{\"dtDeliveryArea\":[],\"dt\":" + ROWS + "}}");
        GodownUpdateDispatchRealTimeActivity activity = Robolectric.buildActivity(GodownUpdateDispatchRealTimeActivity.class, GodownUpdateActivityTest.intent(0, 3)).setup().get();
        settle();
        // Set after the first load, so only the finish tap's reload sees the second, unpicked
        // P-200 row.
        reply("TaskAction.GetUserStkOutTaskDetails", "{\"State\":1,\"Message\":{\"dt\":" + ROWS.replace("}]", "},{\"id\":\"2\",\"prodcode\":\"P-200\",\"qty\":\"2\",\"pickqtytemp\":\"0\"}]") + "}}");
        TextView finish = (TextView) activity.findViewById(R.id.tv_orderTag);
        assertEquals("完成拣货", finish.getText().toString());
        // With P-200 still open, finishing shows the unfinished-pick toast. The list then holds
        // both reloaded rows instead of the first load's single row.
        finish.performClick();
        settle();
        assertEquals("还存在未拣货完成的配件，请全部拣货完成在进行操作！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((ListView) activity.findViewById(R.id.slideCutListView)).getCount());
    }

    @Test
    public void aPhotoTakenOfARowKeepsTheRowsWhenTheRefreshHasNone() {
        reply("StockOutAction.GetStkOutInfo", "{\"State\":1,\"Message\":{\"dtMain\":[{\"details\":\"1\",\"qty\":\"3\"}]}}");
        reply("StockOutAction.GetStkOutDetailInfo", "{\"State\":1,\"Message\":{\"dt\":" + ROWS + "}}");
        GodownUpdateRealTimeActivity out = Robolectric.buildActivity(GodownUpdateRealTimeActivity.class, GodownUpdateActivityTest.intent(0, 3)).setup().get();
        reply("StockInAction.GetStkInInfo", "{\"State\":1,\"Message\":{\"dtMain\":[{\"details\":\"1\",\"qty\":\"3\"}]}}");
        reply("StockInAction.GetStkInDetailInfo", "{\"State\":1,\"Message\":{\"dt\":" + ROWS + "}}");
        GodownUpdateInRealTimeActivity in = Robolectric.buildActivity(GodownUpdateInRealTimeActivity.class, GodownUpdateActivityTest.intent(1, 3)).setup().get();
        settle();

        // Both refresh answers are now empty, the case where a reload must not wipe the rows
        // already shown.
        reply("StockOutAction.GetStkOutDetailInfo", "{\"State\":1,\"Message\":{}}");
        reply("StockInAction.GetStkInDetailInfo", "{\"State\":1,\"Message\":{}}");
        for (Activity activity : new Activity[]{out, in}) {
            ListView lv = (ListView) activity.findViewById(R.id.slideCutListView);
            // img_title starts an activity for a result. Returning result code 3 with no data
            // triggers the refresh.
            lv.getAdapter().getView(0, null, lv).findViewById(R.id.img_title).performClick();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 3, null);
            settle();
            // The row keeps its first-load count of 3, since the empty refresh brings nothing to
            // replace it.
            assertEquals("3", GodownUpdateActivityTest.rowText(activity, 0, R.id.tv_nullQty));
        }
    }
}
