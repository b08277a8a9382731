/*
 * Tests the task-driven stock-out screen GodownUpdateActivity, opened through the main screen.
 * openStockOut stubs a task in progress with two rows: P-100 with 3 pieces on A01-1 and P-200 with
 * 2 on B02-3. It then taps the task and opens the screen. Tests drive the screen by scans, the
 * mode menu, the row edit dialog and popup menus. They check remaining counts through rowText and
 * the parameters of the requests sent. rowText and intent are static because the other godown
 * tests reuse them.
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

import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.GodownUpdateActivity;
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

/** Stock out by task: the document's rows load, a scan is counted, and the pick is confirmed. */
public class GodownUpdateActivityTest extends GodownTest {

    @Before
    public void setUp() {
        signIn();
    }

    /** A stock-out task in progress, with two rows on two shelves. */
    private GodownUpdateActivity openStockOut() {
        return openStockOut("");
    }

    /** The same task, with more fields of the document's head. */
    private GodownUpdateActivity openStockOut(String head) {
        reply("TaskAction.GetTaskDetailByTaskId", "{\"State\":1,\"Message\":{\"dtHeader\":[{\"state\":\"2\",\"taskreceiverid\":\"1001\",\"whid\":\"9\"}]}}");
        // head is spliced into the dtMain object just before its closing brace, so a non-empty
        // head must start with a comma.
        reply("StockOutAction.GetStkOutInfo", "{\"State\":1,\"Message\":{\"dtMain\":[{\"details\":\"2\",\"qty\":\"5\"" + head + "}],\"dtDetail\":[{\"items\":\"0\",\"qtys\":\"0\"}]}}");
        reply("StockOutAction.GetStkOutDetailInfo", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"id\":\"1\",\"prodid\":\"11\",\"prodcode\":\"P-100\",\"prodname\":\"刹车片\",\"qty\":\"3\",\"pickqtytemp\":\"0\",\"stkid\":\"A01-1\"},"
                + "{\"id\":\"2\",\"prodid\":\"12\",\"prodcode\":\"P-200\",\"prodname\":\"机油滤\",\"qty\":\"2\",\"pickqtytemp\":\"0\",\"stkid\":\"B02-3\"}]}}");
        // Two shelves separated by a semicolon give two shelf tabs beside the all tab.
        reply("StockOutAction.GetStkOutDetailStks", "{\"State\":1,\"Message\":{\"stkids\":\"A01-1;B02-3\"}}");
        // Type SP, state 3 and no setting make the main screen start GodownUpdateActivity.
        tapTask(task("SP", "3"));
        return open(GodownUpdateActivity.class);
    }

    @Test
    public void loadsTheRowsOfAStockOutTaskInProgress() {
        GodownUpdateActivity activity = openStockOut();

        // String.valueOf lets the ids compare as text whatever type the request holds them in.
        assertEquals("1001", String.valueOf(sent("TaskAction.GetTaskDetailByTaskId").get(0).params.get("taskId")));
        assertEquals("12", String.valueOf(sent("StockOutAction.GetStkOutDetailInfo").get(0).params.get("mid")));
        // The title joins the task's company name with a state label in brackets.
        assertEquals("汽配城(拣货中)", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("完成拣货", ((TextView) activity.findViewById(R.id.tv_orderTag)).getText().toString());
        assertEquals(2, ((ListView) activity.findViewById(R.id.slideCutListView)).getAdapter().getCount());
        // 全部 first, then one tab per shelf
        assertEquals(3, ((HorizontalListView) activity.findViewById(R.id.hLv)).getAdapter().getCount());
    }

    @Test
    public void aScannedRowIsCountedAndThePartialPickIsSavedOnConfirm() {
        GodownUpdateActivity activity = openStockOut();
        // the scanner's broadcast is refused on an unlicensed device: the scan starts behind it
        activity.scanTo("P-100", "", "P-100");
        activity.scanTo("P-100", "", "P-100");
        // Both scans count, so 3 minus 2 leaves 1.
        assertEquals("1", rowText(activity, 0, R.id.tv_nullQty));

        // A partial pick makes the order tag ask first. Its cancel_button is the one that goes
        // ahead.
        activity.findViewById(R.id.tv_orderTag).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前出仓单据还未全部拣货完成，确定直接出仓吗?", ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        settle();

        // The save names bill 12 and carries P-100's picked count of 2, and exactly one
        // ConfirmStockOut is sent as well.
        ErpServer.Request save = sent("StockOutAction.StockOutGetCode").get(0);
        assertEquals("12", String.valueOf(save.params.get("bill_id")));
        assertEquals("2", ((Map<?, ?>) ((List<?>) save.params.get("table")).get(0)).get("pickqtytemp"));
        assertEquals(1, sent("StockOutAction.ConfirmStockOut").size());
    }

    @Test
    public void aBoxScannedInBoxModeCountsItsProduct() {
        GodownUpdateActivity activity = openStockOut();
        // tv_mode opens the scan-mode choices. The chosen box mode sends the next scan to
        // ScanBoxCode instead of matching it to a row.
        activity.findViewById(R.id.tv_mode).performClick();
        TaskTesting.pick(1); // 箱码(添加)
        // The box answer names product 11, code P-100, with 2 pieces, which land on the P-100 row:
        // 3 minus 2 leaves 1.
        reply("StockOutAction.ScanBoxCode", "{\"State\":1,\"Message\":{\"pid\":\"11\",\"code\":\"P-100\",\"qty\":\"2\"}}");
        activity.scanTo("BOX-5001", "", "BOX-5001");
        settle();
        assertEquals("BOX-5001", sent("StockOutAction.ScanBoxCode").get(0).params.get("box_code"));
        assertEquals("1", rowText(activity, 0, R.id.tv_nullQty));
    }

    @Test
    public void aTypedQuantityIsCountedButNotMoreThanTheRowHolds() {
        GodownUpdateActivity activity = openStockOut();
        ListView lv = (ListView) activity.findViewById(R.id.slideCutListView);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.img_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText nums = (EditText) dialog.findViewById(R.id.et_nums);
        // The dialog opens with the row's full quantity of 3.
        assertEquals("3", nums.getText().toString());
        // 4 exceeds the row's 3, so tv_ok gives a toast and the same dialog stays open for the
        // next try.
        nums.setText("4");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("已验数量不能大于总数！", ShadowToast.getTextOfLatestToast());
        // 2 is accepted and counted, so 3 minus 2 leaves 1.
        nums.setText("2");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("1", rowText(activity, 0, R.id.tv_nullQty));
    }

    @Test
    public void aCodeOfNoRowCountsNothing() {
        GodownUpdateActivity activity = openStockOut();
        // X-999 matches neither row, so both keep their full counts of 3 and 2.
        activity.scanTo("X-999", "", "X-999");
        assertEquals("3", rowText(activity, 0, R.id.tv_nullQty));
        assertEquals("2", rowText(activity, 1, R.id.tv_nullQty));
    }

    @Test
    public void anAreaHeldByAnotherBillIsTakenOverWhenTheUserAgrees() {
        // The head carries area 5 named 东区, which the retried request must send back.
        GodownUpdateActivity activity = openStockOut(",\"deliveryareaid\":\"5\",\"deliveryareaname\":\"东区\"");
        // State 2 with a message makes the screen ask whether to take the area over.
        reply("DeliveryAreaAction.SetDeliveryArea", "{\"State\":2,\"Message\":\"发货区已被占用\"}");
        activity.findViewById(R.id.img_more_bottom_d).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick(); // 分配发货区
        // The area dialog's tv_ok sends the first SetDeliveryArea.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        ask.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick(); // 是
        settle();

        // Agreeing resends SetDeliveryArea with the same area and isSetDeliveryArea 1, making two
        // requests in all.
        List<ErpServer.Request> set = sent("DeliveryAreaAction.SetDeliveryArea");
        assertEquals(2, set.size());
        assertEquals("5", set.get(1).params.get("deliveryAreaId"));
        assertEquals("东区", set.get(1).params.get("deliveryAreaName"));
        assertEquals("1", set.get(1).params.get("isSetDeliveryArea"));
    }

    @Test
    public void anExceptionRegisteredAfterASearchCarriesEveryRow() {
        // State 5, user 1001 as a jobcategory 2 collaborator, and the task row naming user 1001
        // are the setup under which the test expects img_more_bottom to be visible.
        reply("TaskAction.GetTaskDetailByTaskId", "{\"State\":1,\"Message\":{\"dtHeader\":[{\"state\":\"5\",\"taskreceiverid\":\"1001\",\"whid\":\"9\"}],"
                + "\"dtCollaboraorUser\":[{\"userid\":\"1001\",\"jobcategory\":\"2\"}]}}");
        reply("StockOutAction.GetStkOutInfo", "{\"State\":1,\"Message\":{\"dtMain\":[{\"details\":\"2\",\"qty\":\"5\"}]}}");
        reply("StockOutAction.GetStkOutDetailInfo", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"id\":\"1\",\"prodid\":\"11\",\"prodcode\":\"P-100\",\"prodname\":\"刹车片\",\"qty\":\"3\",\"pickqtytemp\":\"0\",\"stkid\":\"A01-1\"},"
                + "{\"id\":\"2\",\"prodid\":\"12\",\"prodcode\":\"P-200\",\"prodname\":\"机油滤\",\"qty\":\"2\",\"pickqtytemp\":\"0\",\"stkid\":\"B02-3\"}]}}");
        tapTask(task("SP", "3").replace("\"jobcategory\"", "\"userid\":\"1001\",\"jobcategory\""));
        GodownUpdateActivity activity = open(GodownUpdateActivity.class);
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        search.setText("P-200");
        // The search filters the list to P-200, yet the exception screen must be given both detail
        // ids.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, ((ListView) activity.findViewById(R.id.slideCutListView)).getAdapter().getCount());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_more_bottom).getVisibility());
        activity.findViewById(R.id.img_more_bottom).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick(); // 异常登记
        ExceptionRegisterParamt paramt = (ExceptionRegisterParamt) shadowOf(activity).getNextStartedActivity().getSerializableExtra("exceptionRegisterParamt");
        // The ids are compared as a set after splitting on commas, with the raw string as the
        // failure message.
        assertTrue(paramt.orderdetailid, Arrays.asList(paramt.orderdetailid.split(",")).containsAll(Arrays.asList("1", "2")));
    }

    /** A text of the row the list shows at a position. */
    static String rowText(Activity activity, int position, int id) {
        ListView lv = (ListView) activity.findViewById(R.id.slideCutListView);
        // A null convertView makes the adapter render the row afresh from its current data, so the
        // text reflects every count applied so far.
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
    }

    /**
     * Builds the start intent for screens opened without the main screen: task 1001 on document 12
     * of 汽配城. The tests pass reftype 0 for stock-out screens and 1 for stock-in, along with a
     * state.
     */
    static Intent intent(int reftype, int state) {
        GetStockOutAndInList list = new GetStockOutAndInList();
        list.taskId = "1001";
        list.id = "12";
        list.reftype = reftype;
        list.state = state;
        list.companyname = "汽配城";
        return new Intent().putExtra("getStockOutAndInList", list);
    }
}
