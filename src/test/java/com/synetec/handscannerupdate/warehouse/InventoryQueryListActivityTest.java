/*
 * Loads the stock query screen against a canned two-row stock reply. It checks the request sent on
 * start, the totals filled from the summary part of the reply, keyword search, the round trip
 * through the query screen, and the row dialogs for counting, shelf change, stock move and limits.
 * Each row dialog first sends a permission request, and the canned answer to it decides what the
 * dialog allows. Tests share the activity built in setUp and the single AppContext instance, which
 * the After hook resets.
 */
package com.synetec.handscannerupdate.warehouse;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stock query: the paged stock list with its totals, and the row dialogs that change a part's stock. */
public class InventoryQueryListActivityTest extends ErpTest {
    /**
     * One stock row; its shelf A01, price 8, product id 11 and warehouse 2 are the values later
     * asserted in the requests the row dialogs send.
     */
    static final String ROW = "\"prodid\":\"11\",\"code\":\"P-1\",\"name\":\"刹车片\",\"whid\":\"2\",\"whname\":\"主仓\",\"stkid\":\"A01\","
            + "\"fqty\":\"3\",\"enablesell\":\"3\",\"fprice\":\"8\",\"dis_fprice\":\"8\",\"consultprice\":\"9\",\"vendorid\":\"0\",\"defaultimage\":\"\"";
    /**
     * The second row is the first with its product id and code swapped, which gives two distinct
     * rows. The summary object feeds the totals: tlfamt 30 is expected as 30.00 and tlfqty 5.0 as
     * 5.
     */
    static final String LIST = "{\"State\":1,\"Message\":{\"dtInventory\":[{\"varieties\":\"2\",\"tlfqty\":\"5.0\",\"tlfamt\":\"30\",\"whidwarning\":\"1\"}],"
            + "\"table\":[{" + ROW + "},{" + ROW.replace("\"11\"", "\"12\"").replace("P-1", "P-2") + "}]}}";
    /**
     * A permission answer with ispopedomcdoe 1 lets the row dialogs offer their actions; the shelf
     * test shows that 0 hides the change button.
     */
    static final String GRANTED = "{\"State\":1,\"Message\":{\"ispopedomcdoe\":\"1\"}}";
    InventoryQueryListActivity activity;

    @Before
    public void setUp() {
        signIn();
        reply("ReportsAction.GetInventoryBrowsing", LIST);
        activity = Robolectric.buildActivity(InventoryQueryListActivity.class, new Intent()).setup().get();
        settle();
    }

    /**
     * AppContext is one shared instance, so a multi-shelf setting turned on by one test would
     * otherwise stay on for the tests after it.
     */
    @After
    public void oneShelfPerPart() {
        AppContext.getInstance().put("IsMoreStkId", "");
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a fresh view of row i, so the row's buttons and click handlers can be
     * reached without the list laying out its children.
     */
    View row(int i) {
        ListView list = (ListView) activity.findViewById(R.id.lv_list);
        return activity.mInventoryQueryListAdapt.getView(i, null, list);
    }

    @Test
    public void showsTheStockWithItsTotalsAndSearches() {
        // Index 0 is the request made when the screen opened, with an empty keyword and
        // isCentralCheck 0.
        Map<String, Object> p = sent("ReportsAction.GetInventoryBrowsing").get(0).params;
        assertEquals("", p.get("keyword"));
        assertEquals("0", p.get("isCentralCheck"));
        assertEquals("库存查询", text(com.synetec.common.R.id.title));
        assertEquals("2", text(R.id.tv_kinds));
        assertEquals("5", text(R.id.tv_num));
        assertEquals("30.00", text(R.id.tv_inwentory_chengben));
        assertEquals("1", text(R.id.tv_inventory_yujin));
        assertEquals(2, activity.mInventoryQueryListAdapt.getCount());

        // A reply with an empty table and no summary part: the kinds total is then expected blank
        // and the list empty, so a search replaces the rows instead of adding to them.
        reply("ReportsAction.GetInventoryBrowsing", "{\"State\":1,\"Message\":{\"table\":[]}}");
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        search.setText("机油");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("机油", sent("ReportsAction.GetInventoryBrowsing").get(1).params.get("keyword"));
        assertEquals("", text(R.id.tv_kinds));
        assertEquals(0, activity.mInventoryQueryListAdapt.getCount());
    }

    @Test
    public void aConditionTypedOnTheQueryScreenReachesTheList() {
        activity.findViewById(R.id.rl_search).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The stock screen opens the query screen for a result and tags it 8_1; the test then runs
        // that query screen itself.
        assertEquals("8_1", started.getStringExtra("pag"));
        AllSearchDynamicActivity query = Robolectric.buildActivity(AllSearchDynamicActivity.class, started).setup().get();
        ((EditText) query.findViewById(R.id.et_search)).setText("刹车片");
        query.findViewById(R.id.title_sure).performClick();
        // The query screen's result code and intent are handed back to the stock screen by hand,
        // which triggers the new search.
        shadowOf(activity).receiveResult(started, shadowOf(query).getResultCode(), shadowOf(query).getResultIntent());
        settle();
        assertEquals("刹车片", sent("ReportsAction.GetInventoryBrowsing").get(1).params.get("keyword"));
    }

    @Test
    public void aRowIsCountedWithOneKey() {
        reply("UserRoleAction.GetAppUserRolePopedom", GRANTED);
        reply("ReportsAction.BalanceUpdateQty", "{\"State\":1,\"Message\":{\"msg\":\"\"}}");
        row(0).findViewById(R.id.tv_one_key).performClick();
        settle();
        Dialog count = ShadowDialog.getLatestDialog();
        // Tapping OK with both fields empty only raises the toast, because the first
        // BalanceUpdateQty request recorded later carries qty 4.
        count.findViewById(R.id.tv_ok).performClick();
        assertEquals("实盘数和实盘成本不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) count.findViewById(R.id.et_shipansu)).setText("4");
        count.findViewById(R.id.tv_ok).performClick();
        settle();
        Map<String, Object> p = sent("ReportsAction.BalanceUpdateQty").get(0).params;
        assertEquals("4", p.get("qty"));
        // The row's price 8 is sent with two decimals, and the shelf and product id also come from
        // row 0.
        assertEquals("8.00", p.get("price"));
        assertEquals("A01", p.get("stkId"));
        assertEquals("11", p.get("prodId"));
        assertEquals("一键盘整成功", ShadowToast.getTextOfLatestToast());
        // A successful count sends a second stock request, which refreshes the list.
        assertEquals(2, sent("ReportsAction.GetInventoryBrowsing").size());
    }

    @Test
    public void aRowOnSeveralShelvesIsCountedShelfByShelf() {
        // Turns on the count across several shelves; the After hook turns it off again.
        AppContext.getInstance().put("IsMoreStkId", "1");
        reply("UserRoleAction.GetAppUserRolePopedom", GRANTED);
        row(0).findViewById(R.id.tv_one_key).performClick();
        settle();
        Dialog count = ShadowDialog.getLatestDialog();
        EditText shelf = (EditText) count.findViewById(R.id.et_topSearch);
        shelf.setText("A01");
        // A01 is already the row's own shelf, so adding it is refused with a toast; B02 is new and
        // joins the list.
        count.findViewById(R.id.img_add).performClick();
        assertEquals("货架已存在列表！", ShadowToast.getTextOfLatestToast());
        shelf.setText("B02");
        count.findViewById(R.id.img_add).performClick();
        // A touch outside keeps the count and its shelves.
        count.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(count.isShowing());
        count.findViewById(R.id.tv_ok).performClick();
        settle();
        String shelves = sent("ReportsAction.BalanceUpdateQty").get(0).params.get("moreshelflist").toString();
        // Both shelves must appear in moreshelflist, including the row's original shelf.
        assertTrue(shelves, shelves.contains("\"batchstkid\":\"A01\"") && shelves.contains("\"batchstkid\":\"B02\""));
    }

    @Test
    public void theShelfOfARowIsChangedOnlyWithTheRight() {
        reply("UserRoleAction.GetAppUserRolePopedom", GRANTED);
        reply("ReportsAction.StkIdForEdit", "{\"State\":1,\"Message\":{\"msg\":\"\"}}");
        row(0).findViewById(R.id.tv_update_shelf).performClick();
        settle();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_search)).setText("B02");
        edit.findViewById(R.id.tv_update_shelf).performClick();
        settle();
        Map<String, Object> p = sent("ReportsAction.StkIdForEdit").get(0).params;
        assertEquals("B02", p.get("stkId"));
        // The typed shelf goes as stkId and the row's current shelf A01 goes as originalStkid.
        assertEquals("A01", p.get("originalStkid"));

        // A second permission answer of 0 now applies, so the edit dialog opens with its change
        // button hidden.
        reply("UserRoleAction.GetAppUserRolePopedom", "{\"State\":1,\"Message\":{\"ispopedomcdoe\":\"0\"}}");
        row(0).findViewById(R.id.tv_update_shelf).performClick();
        settle();
        View locked = ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_shelf);
        assertEquals(View.GONE, locked.getVisibility());
    }

    @Test
    public void aMoveQuantityEditedToALeadingZeroKeepsItsDigits() {
        // Reloads the list with a stock of 2000 for each row, so the row holds more than the
        // four-digit values typed below.
        reply("ReportsAction.GetInventoryBrowsing", LIST.replace("\"fqty\":\"3\"", "\"fqty\":\"2000\""));
        ((EditText) activity.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        reply("UserRoleAction.GetAppUserRolePopedom", GRANTED);
        row(0).findViewById(R.id.tv_moveWhid).performClick();
        settle();
        EditText nums = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_toNums);
        nums.requestFocus();
        // Deleting the first digit of 1025 leaves 025, which is 25.
        nums.setText("1025");
        nums.getText().delete(0, 1);
        assertEquals("25", nums.getText().toString());
        // 1005 loses its leading 1, and the zeros before the 5 go with it, which leaves 5.
        nums.setText("1005");
        nums.getText().delete(0, 1);
        assertEquals("5", nums.getText().toString());
    }

    @Test
    public void theLimitsOfARowAreSaved() {
        reply("UserRoleAction.GetAppUserRolePopedom", GRANTED);
        reply("ReportsAction.UpdateUpperLowerLimit", "{\"State\":1,\"Message\":\"保存成功\"}");
        row(0).findViewById(R.id.tv_edit_upperlimit).performClick();
        settle();
        Dialog limits = ShadowDialog.getLatestDialog();
        ((EditText) limits.findViewById(R.id.et_upperlimit)).setText("10");
        ((EditText) limits.findViewById(R.id.et_standardnumber)).setText("6");
        ((EditText) limits.findViewById(R.id.et_lowerlimit)).setText("2");
        limits.findViewById(R.id.tv_ok).performClick();
        settle();
        Map<String, Object> p = sent("ReportsAction.UpdateUpperLowerLimit").get(0).params;
        assertEquals("10", p.get("upperlimit"));
        assertEquals("6", p.get("standardnumber"));
        assertEquals("2", p.get("lowerlimit"));
        // whid 2 is row 0's warehouse and is sent along with the three typed limits.
        assertEquals("2", p.get("whid"));
    }
}
