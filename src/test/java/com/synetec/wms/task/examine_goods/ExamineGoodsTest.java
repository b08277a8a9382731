/*
 * Tests the inspection screens with stubbed server replies. A bill number entered on the first
 * screen opens that bill's inspection with tag 1; there, scans raise each row's checked count up
 * to its quantity, and the rows are submitted once all are checked. With tag 2 a task is inspected
 * instead: the task's bills and detail lines are loaded, each scan goes to the server with the
 * current task ids, and saving completes those tasks and closes the screen. type() and rowText()
 * stand in for a scanner entry and for reading the first row.
 */
package com.synetec.wms.task.examine_goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.testing.ErpTest;
import com.synetec.wms.task.examine_goods.activity.ExamineGoodsActivity;
import com.synetec.wms.task.examine_goods.activity.ExamineGoodsInfoActivity;
import com.synetec.wms.task.examine_goods.activity.ExamineGoodsInfoUpdateActivity;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inspection: a bill's rows checked off by scan and submitted, by bill or by task. */
public class ExamineGoodsTest extends ErpTest {

    @Before
    public void setUp() {
        signIn();
    }

    /**
     * Setting the text and firing the search action on et_search is how a code reaches these
     * screens; idling the main looper runs the resulting UI work before the caller reads rows.
     */
    private static void type(Activity activity, String code) {
        EditText et = (EditText) activity.findViewById(R.id.et_search);
        et.setText(code);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(Activity activity, int id) {
        // Row 0 is rendered anew from the adapter, so its text follows the latest counts.
        ListView lv = (ListView) activity.findViewById(R.id.lv);
        return ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(id)).getText().toString();
    }

    @Test
    public void aBillNumberOpensItsInspection() {
        ExamineGoodsActivity activity = Robolectric.buildActivity(ExamineGoodsActivity.class, new Intent()).setup().get();
        // An empty bill number gives a toast and opens nothing.
        activity.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("单号为空！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.et_search)).setText("SS001");
        activity.findViewById(R.id.tv_ok).performClick();
        // getNextStartedActivity is read once, so the inspection screen must be the first screen
        // started, carrying the bill number and tag 1.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamineGoodsInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("SS001", started.getStringExtra("docno"));
        assertEquals(1, started.getIntExtra("tag", 0));
    }

    @Test
    public void scanABillAndSubmitItsInspection() {
        // One row with id 1, P-31 with quantity 2 and nothing inspected yet, in warehouse 1.
        reply("StockOutAction.GetStkOutInspectionRecord", "{\"State\":1,\"Message\":{\"table\":[{\"id\":\"1\",\"mid\":\"m1\",\"docno\":\"SS001\","
                + "\"prodid\":\"31\",\"prodcode\":\"P-31\",\"prodname\":\"刹车片\",\"qty\":\"2\",\"inspectionqty\":\"0\",\"inspectionPendingqty\":\"2\","
                + "\"whid\":\"1\",\"whname\":\"一号仓\",\"state\":\"0\"}],\"whlist\":[{\"whid\":\"1\",\"whname\":\"一号仓\"}],"
                + "\"total\":[{\"custname\":\"客户甲\"}]}}");
        ExamineGoodsInfoActivity activity = Robolectric.buildActivity(ExamineGoodsInfoActivity.class,
                new Intent().putExtra("docno", "SS001").putExtra("tag", 1)).setup().get();
        settle();
        // The bill number is sent as keywords; the header list then holds two entries, from a
        // whlist of one warehouse.
        assertEquals("SS001", sent("StockOutAction.GetStkOutInspectionRecord").get(0).params.get("keywords"));
        assertEquals("验货[SS001]", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(2, ((AdapterView<?>) activity.findViewById(R.id.hLv)).getAdapter().getCount());
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv)).getAdapter().getCount());

        // Submitting while the row still has 2 pending shows a dialog and sends nothing.
        activity.findViewById(R.id.tv_aduit).performClick();
        assertEquals("当前单据还有配件未检验，请完成全部任务后在继续。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        assertTrue(sent("StockOutAction.SubmitStkOutInspection").isEmpty());

        // Each scan of P-31 adds one: after the first the row shows 1 of 2, and the second reaches
        // 2 and brings up the completion dialog, whose confirm text is what submits.
        type(activity, "P-31");
        assertEquals("1", rowText(activity, R.id.tv_yetQty));
        type(activity, "P-31");
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("验货完成", ((TextView) done.findViewById(R.id.tv_okMessage)).getText().toString());
        reply("StockOutAction.SubmitStkOutInspection", "{\"State\":1,\"Message\":\"ok\"}");
        done.findViewById(R.id.tv_okMessage).performClick();
        settle();
        // The rows are sent as stkInspectionList; its toString shows the checked quantity 2 and
        // the row id 1 as qty=2 and did=1.
        String rows = sent("StockOutAction.SubmitStkOutInspection").get(0).params.get("stkInspectionList").toString();
        assertTrue(rows, rows.contains("qty=2") && rows.contains("did=1"));
    }

    @Test
    public void inspectATaskByScanAndCompleteIt() {
        // Two bills for customer 8: task 700 (SS001, state 3) and task 701 (SS002, state 0).
        reply("CheckingWmsAction.GetCheckTaskRefbillDocno", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"id\":\"700\",\"docno\":\"SS001\",\"state\":\"3\"},{\"id\":\"701\",\"docno\":\"SS002\",\"state\":\"0\"}]}}");
        // The detail reply holds rows for both tasks, yet only the row of task 700 is listed.
        reply("CheckingWmsAction.GetCheckDetail", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"taskid\":\"700\",\"detailid\":\"d1\",\"prodcode\":\"P-31\",\"prodname\":\"刹车片\",\"qty\":\"2\",\"completeqty\":\"0\",\"cancleqty\":\"0\"},"
                + "{\"taskid\":\"701\",\"detailid\":\"d2\",\"prodcode\":\"P-32\",\"prodname\":\"机油\",\"qty\":\"1\",\"completeqty\":\"0\",\"cancleqty\":\"0\"}]}}");
        // taskId 700 and tag 2 pick the task to open; the trailing comma in "700," and "SS001," is
        // how the screen joins the selected ids and bill numbers.
        Intent intent = new Intent().putExtra("docno", "SS001").putExtra("taskId", "700").putExtra("state", "3")
                .putExtra("customerId", "8").putExtra("taskreceiverid", "1001").putExtra("tag", 2);
        ExamineGoodsInfoUpdateActivity activity = Robolectric.buildActivity(ExamineGoodsInfoUpdateActivity.class, intent).setup().get();
        settle();
        assertEquals("8", sent("CheckingWmsAction.GetCheckTaskRefbillDocno").get(0).params.get("customerId"));
        assertEquals("700,", sent("CheckingWmsAction.GetCheckDetail").get(0).params.get("taskIds"));
        assertEquals("SS001,", ((TextView) activity.findViewById(R.id.tv_docno_search)).getText().toString());
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv)).getAdapter().getCount());

        // SS002 ticked in the bill filter, then cancelled: the scan still covers task 700 only.
        activity.findViewById(R.id.tv_docno_search).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ListView bills = (ListView) filter.findViewById(R.id.lv);
        bills.getAdapter().getView(1, null, bills).findViewById(R.id.tv_docno).performClick();
        filter.findViewById(R.id.tv_cancle).performClick();

        // The scan reply gives row d1 a completeqty of 2 and the list shows 2 after a single scan,
        // so here the count comes from the server rather than from counting scans.
        reply("CheckingWmsAction.ScanProductBarcode", "{\"State\":1,\"Message\":{\"dt\":[{\"detailid\":\"d1\",\"qty\":\"2\",\"completeqty\":\"2\",\"cancleqty\":\"0\",\"myqty\":\"2\"}]}}");
        type(activity, "P-31");
        settle();
        assertEquals("P-31", sent("CheckingWmsAction.ScanProductBarcode").get(0).params.get("barcode"));
        assertEquals("700,", sent("CheckingWmsAction.ScanProductBarcode").get(0).params.get("taskIds"));
        assertEquals("2", rowText(activity, R.id.tv_yetQty));

        // With the row complete, saving shows the confirm dialog with its confirm entry visible;
        // confirming completes task 700 and finishes the screen.
        activity.findViewById(R.id.tv_save).performClick();
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, done.findViewById(R.id.tv_okMessage).getVisibility());
        done.findViewById(R.id.tv_okMessage).performClick();
        settle();
        assertEquals("700,", sent("CheckingWmsAction.BatchCompleteTask").get(0).params.get("taskIds"));
        assertTrue(activity.isFinishing());
    }
}
