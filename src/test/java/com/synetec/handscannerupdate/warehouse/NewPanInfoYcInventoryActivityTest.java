/*
 * Tests NewPanInfoYcInventoryActivity against the ERP server that ErpTest starts. rows builds a
 * three-row count reply in which only the second row's supplier changes from test to test, and
 * open starts the screen for sheet 5 and settles. The tests follow a count from the
 * central-warehouse count screen to this one, then check the load parameters, the gain and loss
 * counters, the audit request and its supplier rule, a scanned code moving its row to the top, and
 * a supplier pick that lands on the right line after another line is deleted.
 */
package com.synetec.handscannerupdate.warehouse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.model.HjInventoryInformationList;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.wms.task.TaskTesting;
import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stocktake from abnormal stock: the differing rows of a central-warehouse count get a supplier, then the count is audited. */
public class NewPanInfoYcInventoryActivityTest extends ErpTest {
    /**
     * Rows 1 and 2 differ between paper and real quantity (3 vs 5 and 4 vs 1), while row 3 matches
     * (2 vs 2). Row 1 always has a supplier, row 2 takes the argument, and row 3 has none.
     */
    static String rows(String supplier) {
        return "{\"State\":1,\"Message\":{\"dtStkCheckDetials\":["
                + "{\"id\":\"1\",\"mid\":\"5\",\"prodid\":\"11\",\"prodcode\":\"P-1\",\"whid\":\"2\",\"paperqty\":\"3\",\"paperprice\":\"2\",\"mrealqty\":\"5\",\"checkstate\":\"1\",\"appointsupplyname\":\"甲供应商\"},"
                + "{\"id\":\"2\",\"mid\":\"5\",\"prodid\":\"12\",\"prodcode\":\"P-2\",\"whid\":\"2\",\"paperqty\":\"4\",\"paperprice\":\"1\",\"mrealqty\":\"1\",\"checkstate\":\"1\",\"appointsupplyname\":\"" + supplier + "\"},"
                + "{\"id\":\"3\",\"mid\":\"5\",\"prodid\":\"13\",\"prodcode\":\"P-3\",\"whid\":\"2\",\"paperqty\":\"2\",\"paperprice\":\"1\",\"mrealqty\":\"2\",\"checkstate\":\"1\"}]}}";
    }

    NewPanInfoYcInventoryActivity open() {
        HjInventoryInformationList sheet = new HjInventoryInformationList();
        sheet.id = "5";
        sheet.docno = "PD001";
        NewPanInfoYcInventoryActivity a = Robolectric.buildActivity(NewPanInfoYcInventoryActivity.class,
                new Intent().putExtra("HjInventoryInformationList", sheet)).setup().get();
        settle();
        return a;
    }

    @Before
    public void setUp() {
        signIn();
        // Gives every media source a 100 ms duration and no prepare delay, so sounds the screen
        // plays can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void theCountOfACentralWarehouseLeadsHere() {
        // The test expects that a count screen opened with isYunCangPackingProcess true opens this
        // screen for the same sheet after EndCheck.
        reply("StockCheckAction.GetStkCheckDetail", NewPanInfoActivityTest.ROWS);
        reply("StockCheckAction.EndCheck", "{\"State\":1,\"Message\":{\"msg\":\"保存成功\"}}");
        HjInventoryInformationList sheet = new HjInventoryInformationList();
        sheet.id = "5";
        sheet.docno = "PD001";
        NewPanInfoActivity count = Robolectric.buildActivity(NewPanInfoActivity.class, new Intent()
                .putExtra("HjInventoryInformationList", sheet).putExtra("state", 1).putExtra("isYunCangPackingProcess", true)).setup().get();
        settle();
        EditText et = (EditText) count.findViewById(R.id.et_editText);
        et.setText("P-1");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        count.findViewById(R.id.tv_shenHe).performClick();
        // In this confirmation dialog, the test presses the button with id cancel_button to go on.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        settle();
        assertEquals("1", sent("StockCheckAction.EndCheck").get(0).params.get("isCentralCheck"));
        Intent next = shadowOf(count).getNextStartedActivity();
        assertEquals(NewPanInfoYcInventoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", ((HjInventoryInformationList) next.getSerializableExtra("HjInventoryInformationList")).id);
    }

    @Test
    public void showsTheDifferingRowsAndAuditsThem() {
        reply("StockCheckAction.GetStkCheckDetail", rows("乙供应商"));
        reply("StockCheckAction.CheckAndAudit", "{\"State\":1,\"Message\":{\"msg\":\"审核成功\"}}");
        NewPanInfoYcInventoryActivity a = open();
        Map<String, Object> load = sent("StockCheckAction.GetStkCheckDetail").get(0).params;
        assertEquals("5", load.get("mid"));
        // Loading sends the sheet id as mid and isAppoint as 1.
        assertEquals("1", load.get("isAppoint"));
        // Only the two differing rows are counted: one gain, P-1 (5 > 3), and one loss, P-2 (1 <
        // 4).
        assertEquals("全部[2]", ((TextView) a.findViewById(R.id.tv_pan_All)).getText().toString());
        assertEquals("盘盈[1]", ((TextView) a.findViewById(R.id.tv_pan_ying)).getText().toString());
        assertEquals("盘亏[1]", ((TextView) a.findViewById(R.id.tv_pan_kui)).getText().toString());

        a.findViewById(R.id.tv_shenHe).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        settle();
        Map<String, Object> audit = sent("StockCheckAction.CheckAndAudit").get(0).params;
        assertEquals("5", audit.get("id"));
        // totaldetails and table both cover all three rows, including the matching one, even
        // though the counters show only two.
        assertEquals("3", audit.get("totaldetails"));
        assertEquals("6.0", audit.get("checknum"));
        assertEquals(3, ((List<?>) audit.get("table")).size());
        // After the audit, the sheet id is left under inventoryrefresh in AppContext and the
        // screen finishes.
        assertEquals("5", AppContext.getInstance().get("inventoryrefresh"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aScannedPartCodeBringsItsRowToTheTop() {
        reply("StockCheckAction.GetStkCheckDetail", rows("乙供应商"));
        NewPanInfoYcInventoryActivity a = open();
        a.findViewById(R.id.img_saoMaTianJia).performClick();
        Intent scanner = shadowOf(a).getNextStartedActivity();
        // The scanner result carries the code in both productId and originalCode, and the matching
        // row is expected at position 0.
        shadowOf(a).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("productId", "P-2").putExtra("originalCode", "P-2"));
        ListView list = (ListView) a.findViewById(R.id.lv_listView);
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_code_name);
        assertTrue(first.getText().toString(), first.getText().toString().startsWith("P-2 "));
    }

    @Test
    public void everyDifferingRowNeedsASupplierBeforeTheAudit() {
        // An empty supplier on row 2, a differing row, must block the audit with a toast and send
        // no request.
        reply("StockCheckAction.GetStkCheckDetail", rows(""));
        NewPanInfoYcInventoryActivity a = open();
        a.findViewById(R.id.tv_shenHe).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        settle();
        assertEquals("请全部指定供应商才能审核！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent("StockCheckAction.CheckAndAudit").size());
    }

    @Test
    public void aSupplierPickedAfterARowIsDeletedMeanwhileGoesToTheTappedRow() {
        SharedPreferencesHelper sp = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
        // The test expects these two settings at 1 to make a row tap open the supplier split
        // dialog.
        sp.putString("YunCangPackingProcess", "1");
        sp.putString("IsWarehouseMatchingRules", "1");
        reply("StockCheckAction.GetStkCheckDetail", rows(""));
        reply("StkBalanceAction.GetForbidvendorStkQty", "{\"State\":1,\"Message\":{\"dtForbidvendor\":[{\"supplyname\":\"丙供应商\",\"vendorid\":\"7\",\"paperqty\":\"9\"}]}}");
        NewPanInfoYcInventoryActivity a = open();
        ((ListView) a.findViewById(R.id.lv_listView)).performItemClick(null, 1, 0); // P-2, no supplier yet
        Dialog split = ShadowDialog.getLatestDialog();
        // Adds a second line to the split list, then settles the requests this starts.
        split.findViewById(R.id.img_add).performClick();
        settle();
        RecyclerView rv = (RecyclerView) split.findViewById(R.id.rv);
        // Asks for a supplier for the second line, index 1.
        rv.getChildAt(1).findViewById(R.id.tv_select_supple).performClick();
        ShadowDialog.getLatestDialog().onBackPressed(); // the loading dialog goes, the request runs on
        rv.getChildAt(0).findViewById(R.id.img_del).performClick();
        settle();
        // Picks entry 0 of the offered suppliers, the only vendor in the reply.
        TaskTesting.pick(0);
        settle();
        // One line remains, the tapped one, and it carries the picked supplier's name.
        assertEquals(1, rv.getChildCount());
        assertEquals("丙供应商", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_select_supple)).getText().toString());
    }
}
