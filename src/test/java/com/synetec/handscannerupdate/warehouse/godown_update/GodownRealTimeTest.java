package com.synetec.handscannerupdate.warehouse.godown_update;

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

/** The real-time screens: each scan is saved to the server as it happens and the row shows its answer. */
public class GodownRealTimeTest extends GodownTest {
    static final String ROWS = "[{\"id\":\"1\",\"taskid\":\"1001\",\"prodid\":\"11\",\"prodcode\":\"P-100\",\"qty\":\"3\",\"pickqtytemp\":\"0\",\"stkid\":\"A01\"}]";
    static final String SCANNED = "{\"State\":1,\"Message\":{\"dtProduct\":[{\"detailid\":\"1\",\"qty\":\"3\",\"pickqtytemp\":\"1\",\"mypickqty\":\"1\"}]}}";

    @Before
    public void setUp() {
        signIn();
        reply("TaskAction.GetTaskDetailByTaskId", "{\"State\":1,\"Message\":{\"dtHeader\":[{\"state\":\"2\",\"taskreceiverid\":\"1001\",\"whid\":\"9\"}]}}");
    }

    private void assertScanSaved(String action) {
        ErpServer.Request scan = sent(action).get(0);
        assertEquals("P-100", scan.params.get("barcode"));
        assertEquals("1", scan.params.get("currentQty"));
    }

    @Test
    public void aStockOutScanIsSavedAndTheRowShowsWhatIsLeft() {
        reply("StockOutAction.GetStkOutInfo", "{\"State\":1,\"Message\":{\"dtMain\":[{\"details\":\"1\",\"qty\":\"3\"}]}}");
        reply("StockOutAction.GetStkOutDetailInfo", "{\"State\":1,\"Message\":{\"dt\":" + ROWS + "}}");
        GodownUpdateRealTimeActivity activity = Robolectric.buildActivity(GodownUpdateRealTimeActivity.class, GodownUpdateActivityTest.intent(0, 3)).setup().get();
        settle();
        assertEquals("3", GodownUpdateActivityTest.rowText(activity, 0, R.id.tv_nullQty));

        reply("StockOutAction.StockOutScanCode", SCANNED);
        activity.scanTo("P-100", "", "P-100", "");
        settle();
        assertScanSaved("StockOutAction.StockOutScanCode");
        assertEquals("1001", sent("StockOutAction.StockOutScanCode").get(0).params.get("taskIds"));
        assertEquals("2", GodownUpdateActivityTest.rowText(activity, 0, R.id.tv_nullQty));

        // the server refuses a scan beyond the task: its message shows and the row keeps its count
        reply("StockOutAction.StockOutScanCode", "{\"State\":-2,\"Message\":\"超出拣货数量\"}");
        activity.scanTo("P-100", "", "P-100", "");
        settle();
        assertEquals("超出拣货数量", ShadowToast.getTextOfLatestToast());
        assertEquals("2", GodownUpdateActivityTest.rowText(activity, 0, R.id.tv_nullQty));
    }

    @Test
    public void aStockInScanIsSavedAndTheRowShowsWhatIsLeft() {
        reply("StockInAction.GetStkInInfo", "{\"State\":1,\"Message\":{\"dtMain\":[{\"details\":\"1\",\"qty\":\"3\"}]}}");
        reply("StockInAction.GetStkInDetailInfo", "{\"State\":1,\"Message\":{\"dt\":" + ROWS + "}}");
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
        reply("StockOutAction.GetStkOutInfo", "{\"State\":1,\"Message\":{\"dtMain\":[{\"docno\":\"SO-1\"}]}}");
        reply("TaskAction.GetUserStkOutTaskDetails", "{\"State\":1,\"Message\":{\"dtDeliveryArea\":[],\"dt\":" + ROWS + "}}");
        GodownUpdateDispatchRealTimeActivity activity = Robolectric.buildActivity(GodownUpdateDispatchRealTimeActivity.class, GodownUpdateActivityTest.intent(0, 3)).setup().get();
        settle();
        assertEquals("3", GodownUpdateActivityTest.rowText(activity, 0, R.id.tv_nullQty));

        reply("StockOutAction.StockOutScanCode", SCANNED);
        activity.getStockOutScanCode(1, "P-100", "", "", "");
        settle();
        assertScanSaved("StockOutAction.StockOutScanCode");
        assertEquals("2", GodownUpdateActivityTest.rowText(activity, 0, R.id.tv_nullQty));
    }
}
