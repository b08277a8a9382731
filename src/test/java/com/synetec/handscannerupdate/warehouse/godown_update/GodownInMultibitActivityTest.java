/*
 * Drives the multi-shelf stock-in screen against stubbed server answers. The @Before step signs
 * in, stubs the task, the document head and its one detail row, taps the task with the IsMoreStkId
 * setting on, and opens GodownInMultibitActivity from the intent the main screen started. Each
 * test then works the screen through its buttons, dialogs and popups. It checks either the row's
 * remaining count as rowText renders it, or the parameters of the requests the screen sent. The
 * split helper is the shared way to enter per-shelf quantities, and it must run before any
 * confirmation tap that is meant to see them.
 */
package com.synetec.handscannerupdate.warehouse.godown_update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscannerupdate.warehouse.godown_update.activity.GodownInMultibitActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.ExceptionRegisterParamt;
import com.synetec.wms.task.TaskTesting;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import erpstub.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Multi-position stock in: a row's quantity is split over shelves and sent with the confirmation. */
public class GodownInMultibitActivityTest extends GodownTest {
    /**
     * Reassigned by tests that re-stub the document and reopen the screen, so later assertions
     * read the screen opened last.
     */
    GodownInMultibitActivity activity;

    @Before
    public void open() {
        signIn();
        // These answers must be set before tapTask and open, because those calls trigger the loads
        // that read them.
        reply("TaskAction.GetTaskDetailByTaskId", "{\"State\":1,\"Message\":{\"dtHeader\":[{\"state\":\"2\",\"taskreceiverid\":\"1001\",\"whid\":\"9\"}]}}");
        reply("StockInAction.GetStkInInfo", "{\"State\":1,\"Message\":{\"dtMain\":[{\"details\":\"1\",\"qty\":\"5\"}]}}");
        // One row of 5 pieces of P-100 with none taken yet, and a shelf balance of 7 on A01.
        // dtStkShelfDetail is present but empty.
        reply("StockInAction.GetStkInDetailInfo", "{\"State\":1,\"Message\":{"
                + "\"dt\":[{\"id\":\"1\",\"prodid\":\"11\",\"whid\":\"9\",\"prodcode\":\"P-100\",\"prodname\":\"刹车片\",\"qty\":\"5\",\"pickqtytemp\":\"0\",\"stkid\":\"A01\"}],"
                + "\"dtShelfBalance\":[{\"prodid\":\"11\",\"whid\":\"9\",\"stkid\":\"A01\",\"fqty\":\"7\"}],\"dtStkShelfDetail\":[]}}");
        // The IsMoreStkId setting is what makes the main screen start the multi-shelf screen that
        // open looks for.
        tapTask(task("SI", "3"), "IsMoreStkId");
        activity = open(GodownInMultibitActivity.class);
    }

    /** Opens the row's quantity dialog and adds one piece to a shelf per tap. */
    private Dialog split(String... shelves) {
        // getView with a null convertView builds a fresh row from the adapter's current data, so
        // the click reaches that row's own edit button.
        ListView lv = (ListView) activity.findViewById(R.id.slideCutListView);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.img_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Repeating a shelf name is how more than one piece goes to it: A01, A01, A01 puts 3 on
        // A01.
        for (String shelf : shelves) {
            ((EditText) dialog.findViewById(R.id.et_topSearch)).setText(shelf);
            dialog.findViewById(R.id.img_add).performClick();
        }
        // The row's remaining count changes only after tv_ok applies the entries.
        dialog.findViewById(R.id.tv_ok).performClick();
        return dialog;
    }

    @Test
    public void aCameraScanAsksForTheShelfAndCountsThePiece() {
        // The scan button starts the camera for a result. Returning RESULT_OK with productId and
        // originalCode plays back the camera's answer.
        activity.findViewById(R.id.img_scan).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("productId", "P-100").putExtra("originalCode", "P-100"));
        // The shelf dialog joins code and name with two spaces, unlike the single space of the
        // list's tv_code.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("P-100  刹车片", ((TextView) dialog.findViewById(R.id.tv_prodCode)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_topSearch)).setText("A01");
        // Confirming shelf A01 counts one piece, so 5 minus 1 leaves 4.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("4", GodownUpdateActivityTest.rowText(activity, 0, R.id.tv_nullQty));
    }

    @Test
    public void aSplitOverTwoShelvesIsSentWithTheConfirmation() {
        assertEquals("P-100 刹车片", GodownUpdateActivityTest.rowText(activity, 0, R.id.tv_code));
        // Three taps on A01 and two on B02 take the whole quantity of 5, so 0 remains.
        split("A01", "A01", "A01", "B02", "B02");
        assertEquals("0", GodownUpdateActivityTest.rowText(activity, 0, R.id.tv_nullQty));

        // A complete row makes the order tag open a confirm dialog. Its cancel_button is the
        // button that goes ahead, and settle lets the request finish.
        activity.findViewById(R.id.tv_orderTag).performClick();
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        settle();

        // The table parameter holds one map per row, and the first is P-100.
        Map<?, ?> row = (Map<?, ?>) ((List<?>) sent("StockInAction.ScanConfirmStockIn").get(0).params.get("table")).get(0);
        // pickqtytemp carries the total of 5. moreShelfs breaks it down in tap order: A01 with 3,
        // then B02 with 2.
        assertEquals("5", row.get("pickqtytemp"));
        List<?> shelves = (List<?>) row.get("moreShelfs");
        assertEquals(2, shelves.size());
        assertEquals("A01", ((Map<?, ?>) shelves.get(0)).get("stkId"));
        assertEquals("3", ((Map<?, ?>) shelves.get(0)).get("qty"));
        assertEquals("2", ((Map<?, ?>) shelves.get(1)).get("qty"));
    }

    @Test
    public void aDocumentWithShelfDetailsButNoShelfBalanceLoadsAndSorts() {
        // This answer has shelf details and no dtShelfBalance key at all, which is the case that
        // must still load.
        reply("StockInAction.GetStkInDetailInfo", "{\"State\":1,\"Message\":{"
                + "\"dt\":[{\"id\":\"1\",\"prodid\":\"11\",\"whid\":\"9\",\"prodcode\":\"P-100\",\"prodname\":\"刹车片\",\"qty\":\"5\",\"pickqtytemp\":\"0\",\"stkid\":\"A01\"}],"
                + "\"dtStkShelfDetail\":[{\"prodid\":\"11\",\"whid\":\"9\",\"stkid\":\"B02\",\"qty\":\"2\"}]}}");
        // The task is tapped again and the screen reopened, because the screen from @Before loaded
        // the older answer.
        tapTask(task("SI", "3"), "IsMoreStkId");
        activity = open(GodownInMultibitActivity.class);
        assertEquals("P-100 刹车片", GodownUpdateActivityTest.rowText(activity, 0, R.id.tv_code));

        // tv_default opens the sort choices, and picking one reloads the rows with an orderBy.
        activity.findViewById(R.id.tv_default).performClick();
        TaskTesting.pick(1); // 货架升序
        settle();
        List<ErpServer.Request> loads = sent("StockInAction.GetStkInDetailInfo");
        // Only the latest load carries the sort, so the last recorded request is the one checked.
        // The row must still render after that reload.
        assertEquals("stkid asc", loads.get(loads.size() - 1).params.get("orderBy"));
        assertEquals("P-100 刹车片", GodownUpdateActivityTest.rowText(activity, 0, R.id.tv_code));
    }

    @Test
    public void anExceptionRegisteredAfterASearchCarriesEveryRow() {
        // The test expects img_more_bottom to be visible with state 5, user 1001 as a jobcategory
        // 2 collaborator, and the task row naming user 1001.
        reply("TaskAction.GetTaskDetailByTaskId", "{\"State\":1,\"Message\":{\"dtHeader\":[{\"state\":\"5\",\"taskreceiverid\":\"1001\",\"whid\":\"9\"}],"
                + "\"dtCollaboraorUser\":[{\"userid\":\"1001\",\"jobcategory\":\"2\"}]}}");
        reply("StockInAction.GetStkInDetailInfo", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"id\":\"1\",\"prodid\":\"11\",\"whid\":\"9\",\"prodcode\":\"P-100\",\"prodname\":\"刹车片\",\"qty\":\"5\",\"pickqtytemp\":\"0\",\"stkid\":\"A01\"},"
                + "{\"id\":\"2\",\"prodid\":\"12\",\"whid\":\"9\",\"prodcode\":\"P-200\",\"prodname\":\"机油滤\",\"qty\":\"2\",\"pickqtytemp\":\"0\",\"stkid\":\"B02\"}]}}");
        tapTask(task("SI", "3").replace("\"jobcategory\"", "\"userid\":\"1001\",\"jobcategory\""), "IsMoreStkId");
        activity = open(GodownInMultibitActivity.class);
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        search.setText("P-200");
        // The search narrows the list to P-200 only, yet the exception screen must still receive
        // both detail ids.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, ((ListView) activity.findViewById(R.id.slideCutListView)).getAdapter().getCount());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_more_bottom).getVisibility());
        activity.findViewById(R.id.img_more_bottom).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick(); // 异常登记
        // The first popup entry starts the exception screen. orderdetailid is a comma-joined id
        // list, checked as a set so order does not matter.
        ExceptionRegisterParamt paramt = (ExceptionRegisterParamt) shadowOf(activity).getNextStartedActivity().getSerializableExtra("exceptionRegisterParamt");
        assertTrue(paramt.orderdetailid, Arrays.asList(paramt.orderdetailid.split(",")).containsAll(Arrays.asList("1", "2")));
    }

    @Test
    public void aDeliveryAreaListWithoutRowsStillOpens() {
        // An empty Message gives a head without dtMain, and the delivery-area answer has no rows
        // either. The edit button must still show and open its popup.
        reply("StockInAction.GetStkInInfo", "{\"State\":1,\"Message\":{}}");
        reply("CommonAction.GetDeliveryArea", "{\"State\":1,\"Message\":{}}");
        tapTask(task("SI", "3"), "IsMoreStkId");
        activity = open(GodownInMultibitActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_eidtSendAdree).getVisibility());
        activity.findViewById(R.id.img_eidtSendAdree).performClick();
        settle();
        assertEquals(1, sent("CommonAction.GetDeliveryArea").size());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void anUnfinishedDocumentIsNotConfirmedAndNoShelfTakesMoreThanTheTask() {
        // Two pieces on A01 leave 3 of 5, so the order tag gives the unfinished toast instead of a
        // confirm dialog.
        split("A01", "A01");
        assertEquals("3", GodownUpdateActivityTest.rowText(activity, 0, R.id.tv_nullQty));
        activity.findViewById(R.id.tv_orderTag).performClick();
        assertEquals("当前出仓单据还未全部提货完成！", ShadowToast.getTextOfLatestToast());

        // Four taps on B02 would make 6 against a task of 5. The first three bring the total to 5,
        // the fourth is refused with a toast, and 0 remains.
        split("B02", "B02", "B02", "B02");
        assertEquals("提货数总和不能大于任务数", ShadowToast.getTextOfLatestToast());
        assertEquals("0", GodownUpdateActivityTest.rowText(activity, 0, R.id.tv_nullQty));
        settle();
        // Neither the refused confirmation nor the capped split sends ScanConfirmStockIn.
        assertEquals(0, sent("StockInAction.ScanConfirmStockIn").size());
    }
}
