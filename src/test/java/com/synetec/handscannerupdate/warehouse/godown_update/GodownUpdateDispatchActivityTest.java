/*
 * Drives the outbound picking screen against replies primed per server action. open() answers the
 * three calls the screen makes on start, builds the screen and waits for the answers before any
 * test reads a view. The tests then work the area tab row, the scan entry point, the complete
 * button and a photo round trip. They check both what is shown and which requests reached the
 * server, read back with sent(action). A test that needs other data primes new replies and builds
 * a second screen, because the one from open() has already loaded.
 */
package com.synetec.handscannerupdate.warehouse.godown_update;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.GodownUpdateDispatchActivity;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import erpstub.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Outbound picking: delivery-area tabs with 全部 first, the picking rows, complete picking. */
public class GodownUpdateDispatchActivityTest extends GodownTest {
    /**
     * Set by open() for every test; completingAnInspectedPickNamesEveryTask replaces it with a
     * screen built on its own replies.
     */
    GodownUpdateDispatchActivity activity;
    HorizontalListView hLv;
    ListView lv;

    @Before
    public void open() {
        signIn();
        reply("TaskAction.GetTaskDetailByTaskId", "{\"State\":1,\"Message\":{\"dtHeader\":[{\"whid\":\"9\"}]}}");
        reply("StockOutAction.GetStkOutInfo", "{\"State\":1,\"Message\":{\"dtMain\":[{\"docno\":\"SO-1\",\"whname\":\"主仓\"}]}}");
        // Two rows of one task: P-100 (qty 2) in area 5, which dtDeliveryArea names 东区, and P-200
        // (qty 1) in area 0, which no area entry names; the tab and scan checks below rely on
        // these numbers.
        reply("TaskAction.GetUserStkOutTaskDetails", "{\"State\":1,\"Message\":{"
                + "\"dtDeliveryArea\":[{\"deliveryarea\":\"5\",\"deliveryareaname\":\"东区\",\"companyid\":\"7\"}],\"dt\":["
                + "{\"id\":\"1\",\"taskid\":\"1001\",\"prodid\":\"11\",\"prodcode\":\"P-100\",\"qty\":\"2\",\"pickqtytemp\":\"0\",\"deliveryarea\":\"5\",\"companyid\":\"7\"},"
                + "{\"id\":\"2\",\"taskid\":\"1001\",\"prodid\":\"12\",\"prodcode\":\"P-200\",\"qty\":\"1\",\"pickqtytemp\":\"0\",\"deliveryarea\":\"0\",\"companyid\":\"7\"}]}}");
        activity = Robolectric.buildActivity(GodownUpdateDispatchActivity.class, GodownUpdateActivityTest.intent(0, 3)).setup().get();
        // Lets the start-up answers reach the screen before its views are looked up.
        settle();
        hLv = (HorizontalListView) activity.findViewById(R.id.hLv);
        lv = (ListView) activity.findViewById(R.id.slideCutListView);
    }

    @Test
    public void showsTheAreaTabsAndCompletesThePicking() {
        Adapter tabs = hLv.getAdapter();
        // One tab per dtDeliveryArea entry plus 全部 in front: 1 + 1 = 2.
        assertEquals(2, tabs.getCount());
        assertEquals("全部", ((TextView) tabs.getView(0, null, hLv)).getText().toString());
        assertEquals("东区", ((TextView) tabs.getView(1, null, hLv)).getText().toString());
        assertEquals("完成拣货", ((TextView) activity.findViewById(R.id.tv_orderTag)).getText().toString());
        assertEquals(2, lv.getAdapter().getCount());

        // Position 1 is 东区 (area 5), so only P-100 stays; P-200 belongs to area 0.
        hLv.performItemClick(null, 1, 1);
        assertEquals(1, lv.getAdapter().getCount());
        hLv.performItemClick(null, 0, 0);
        assertEquals(2, lv.getAdapter().getCount());

        // the scanner's broadcast is refused on an unlicensed device: the scans start behind it
        activity.setScanDatas("P-100", "", "P-100", 1);
        // The second P-100 scan reaches its qty of 2. With one P-200 that makes 2 rows and 2 + 1 =
        // 3 pieces, the bottom line checked below.
        activity.setScanDatas("P-100", "", "P-100", 1);
        activity.setScanDatas("P-200", "", "P-200", 1);
        assertEquals("已拣货：2项 3件", ((TextView) activity.findViewById(R.id.tv_yetBottom)).getText().toString());
        // With every row fully picked the screen shows a dialog; pressing its cancel button is
        // what leads to the BatchStockOutGetCode request, and settle() waits for it.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        settle();

        ErpServer.Request done = sent("StockOutAction.BatchStockOutGetCode").get(0);
        // The call carries isComplete 1 and one table entry per row, each with its picked count in
        // pickqtytemp: 2 for P-100, 1 for P-200.
        assertEquals("1", done.params.get("isComplete"));
        List<?> table = (List<?>) done.params.get("table");
        assertEquals(2, table.size());
        for (Object row : table) {
            Map<?, ?> r = (Map<?, ?>) row;
            assertEquals("P-100".equals(r.get("prodcode")) ? "2" : "1", r.get("pickqtytemp"));
        }
    }

    @Test
    public void completingAnInspectedPickNamesEveryTask() {
        // These replies replace the ones open() primed, so the new screen sees the inspection flag
        // and two rows from tasks 17 and 7.
        reply("StockOutAction.GetStkOutInfo", "{\"State\":1,\"Message\":{\"dtMain\":[{\"docno\":\"SO-1\",\"isinspectionprocess\":\"1\"}]}}");
        reply("TaskAction.GetUserStkOutTaskDetails", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"id\":\"1\",\"taskid\":\"17\",\"prodid\":\"11\",\"prodcode\":\"P-100\",\"qty\":\"2\",\"pickqtytemp\":\"0\"},"
                + "{\"id\":\"2\",\"taskid\":\"7\",\"prodid\":\"12\",\"prodcode\":\"P-200\",\"qty\":\"1\",\"pickqtytemp\":\"0\"}]}}");
        activity = Robolectric.buildActivity(GodownUpdateDispatchActivity.class, GodownUpdateActivityTest.intent(0, 3)).setup().get();
        settle();
        // Nothing has been scanned here, yet with the inspection flag the button goes on to
        // PickingCompleted instead of refusing.
        activity.findViewById(R.id.tv_orderTag).performClick();
        settle();
        // Task ids are joined in row order, each followed by a comma, so 17 then 7 gives "17,7,".
        assertEquals("17,7,", sent("StkOutTaskAction.PickingCompleted").get(0).params.get("taskId"));
    }

    @Test
    public void aRefreshWithoutRowsAfterAPhotoKeepsTheList() {
        // Tapping the first row's title image starts an activity for a result; its intent is kept
        // so the result can be sent back to it.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.img_title).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The refresh after the result gets a Message with no dt at all.
        reply("TaskAction.GetUserStkOutTaskDetails", "{\"State\":1,\"Message\":{}}");
        shadowOf(activity).receiveResult(photo, 3, null);
        settle();
        // One load from open() plus the refresh makes 2; the rows from the first load stay because
        // the empty answer does not clear them.
        assertEquals(2, sent("TaskAction.GetUserStkOutTaskDetails").size());
        assertEquals(2, lv.getAdapter().getCount());
    }

    @Test
    public void completingWithRowsLeftIsRefused() {
        // open()'s rows are unpicked, so the button stops at a toast and sends nothing.
        activity.findViewById(R.id.tv_orderTag).performClick();
        assertEquals("还存在未拣货完成的配件，请全部拣货完成在进行操作！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent("StockOutAction.BatchStockOutGetCode").size());
    }
}
