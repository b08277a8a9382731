/*
 * Drives the shelf detail screen. setUp signs in, queues PARTS for the shelf's product list, opens
 * the screen with a HuojiaModel and settles, so every test starts with two parts listed and one
 * list request sent. The tests act through buttons and the dialogs they open, found with
 * ShadowDialog, and then check the params of the requests that follow. These cover put-away by
 * scan or by choosing from inventory, counting on one or several shelves, moving, removing and
 * deleting the shelf. A second GetStkShelfProduct request after an action shows that the list
 * reloaded.
 */
package com.synetec.handscannerupdate.basis;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscannerupdate.basis.model.HuojiaModel;
import com.synetec.handscannerupdate.first.AllSearchDynamicActivity;
import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shelf detail: its warehouse, name and parts; parts put on by scan, moved, counted and taken off. */
public class HuojiaXiangqingActivityTest extends ErpTest {
    /**
     * Two parts on the same warehouse and shelf; their prodids 11 and 12 come back as prodId in
     * the count and remove requests.
     */
    static final String PARTS = "{\"State\":1,\"Message\":{\"rowcount\":2,\"table\":["
            + "{\"prodid\":\"11\",\"code\":\"P-1\",\"name\":\"刹车片\",\"whid\":\"2\",\"stkid\":\"A01\",\"fqty\":\"3\",\"fprice\":\"8\",\"dis_fprice\":\"8\"},"
            + "{\"prodid\":\"12\",\"code\":\"P-2\",\"name\":\"机油滤\",\"whid\":\"2\",\"stkid\":\"A01\",\"fqty\":\"1\",\"fprice\":\"5\",\"dis_fprice\":\"5\"}]}}";
    HuojiaXiangqingActivity activity;
    ListView list;

    @Before
    public void setUp() {
        signIn();
        reply("StkShelfAction.GetStkShelfProduct", PARTS);
        // name and whid become shelfname and whid of the list request, storename fills the
        // warehouse label, and id 5 is what the delete request sends.
        HuojiaModel shelf = new HuojiaModel();
        shelf.id = "5";
        shelf.name = "A01";
        shelf.whid = "2";
        shelf.storename = "主仓";
        activity = Robolectric.buildActivity(HuojiaXiangqingActivity.class, new Intent().putExtra("huojiaModel", shelf)).setup().get();
        settle();
        list = (ListView) activity.findViewById(R.id.lv_list);
    }

    /**
     * Builds a new row view from the adapter, so clicks reach the listeners the adapter sets on
     * each row.
     */
    private View row(int i) {
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void showsTheShelfAndItsParts() {
        assertEquals("A01", sent("StkShelfAction.GetStkShelfProduct").get(0).params.get("shelfname"));
        assertEquals("2", sent("StkShelfAction.GetStkShelfProduct").get(0).params.get("whid"));
        assertEquals("主仓", ((TextView) activity.findViewById(R.id.tv_huojiadetail_cangku)).getText().toString());
        assertEquals("A01", ((EditText) activity.findViewById(R.id.et_huojiadetail_name)).getText().toString());
        // The count label shows the number of parts with a suffix, here 2.
        assertEquals("2项", ((TextView) activity.findViewById(R.id.tv_huojiadetail_count)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_cunfangshangpin).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aScannedPartIsPutOnTheShelfAndTheListReloads() {
        reply("StkShelfAction.UpdateProductShelf", "{\"State\":1,\"Message\":{\"msg\":\"\"}}");
        activity.findViewById(R.id.ll_parts_putaway).performClick();
        EditText scan = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_scan_parts_number);
        scan.setText("P-3");
        // The search IME action submits the typed code without a button.
        scan.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("P-3", sent("StkShelfAction.UpdateProductShelf").get(0).params.get("code"));
        // The shelf name goes out as skid, and success reloads the list, giving 2 list requests.
        assertEquals("A01", sent("StkShelfAction.UpdateProductShelf").get(0).params.get("skid"));
        assertEquals(2, sent("StkShelfAction.GetStkShelfProduct").size());
    }

    @Test
    public void aPartIsCountedMovedAndTakenOff() {
        // tv_one_key on row 0 opens the count dialog; entering 5 and pressing ok sends that qty
        // for part 11.
        row(0).findViewById(R.id.tv_one_key).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.et_shipansu)).setText("5");
        count.findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("5", sent("ReportsAction.BalanceUpdateQty").get(0).params.get("qty"));
        assertEquals("11", sent("ReportsAction.BalanceUpdateQty").get(0).params.get("prodId"));

        // Row 1 is moved to B02 and then removed; one settle() covers both requests, which carry
        // B02, part 12 and the current shelf A01.
        row(1).findViewById(R.id.tv_update_shelf).performClick();
        Dialog move = ShadowDialog.getLatestDialog();
        ((EditText) move.findViewById(R.id.et_search)).setText("B02");
        move.findViewById(R.id.tv_update_shelf).performClick();
        row(1).findViewById(R.id.tv_remove).performClick();
        settle();
        assertEquals("B02", sent("ReportsAction.StkIdForEdit").get(0).params.get("stkId"));
        assertEquals("12", sent("StkShelfAction.DeleteShelfProducts").get(0).params.get("prodId"));
        assertEquals("A01", sent("StkShelfAction.DeleteShelfProducts").get(0).params.get("stkId"));
    }

    @Test
    public void aShelfScannedIntoTheMultiShelfCountIsSentAndATouchOutsideKeepsTheCount() {
        // With the AppContext flag IsMoreStkId set to "1", the count dialog's scan button starts a
        // scanner, and the returned productId B02 is added next to A01 in moreshelflist.
        AppContext.getInstance().put("IsMoreStkId", "1");
        row(0).findViewById(R.id.tv_one_key).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        count.findViewById(R.id.img_topScan).performClick();
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("productId", "B02"));
        // A touch outside must leave the dialog open so the collected shelves survive until ok is
        // pressed.
        count.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(count.isShowing());
        count.findViewById(R.id.tv_ok).performClick();
        settle();
        String shelves = sent("ReportsAction.BalanceUpdateQty").get(0).params.get("moreshelflist").toString();
        assertTrue(shelves, shelves.contains("\"batchstkid\":\"A01\"") && shelves.contains("\"batchstkid\":\"B02\""));
    }

    @Test
    public void anEmptyCountIsRefusedAndAServerRefusalIsShown() {
        row(0).findViewById(R.id.tv_one_key).performClick();
        // ok with empty fields only toasts; the check at the end confirms that no count request
        // went out.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("实盘数和实盘成本不能为空", ShadowToast.getTextOfLatestToast());

        // A refused put-away shows the server message and does not reload the list, which is why
        // it still has one request.
        reply("StkShelfAction.UpdateProductShelf", "{\"State\":0,\"Message\":\"配件不存在\"}");
        activity.findViewById(R.id.ll_parts_putaway).performClick();
        EditText scan = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_scan_parts_number);
        scan.setText("X-9");
        scan.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("配件不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sent("StkShelfAction.GetStkShelfProduct").size());
        assertTrue(sent("ReportsAction.BalanceUpdateQty").isEmpty());
    }

    @Test
    public void theShelfIsDeletedAfterConfirming() {
        reply("StkShelfAction.DeleteStkShelf", "{\"State\":1,\"Message\":{}}");
        activity.findViewById(R.id.tv_delete).performClick();
        // The confirmation exists only after settle(); its positive button sends DeleteStkShelf
        // with the shelf id 5 and finishes the screen.
        settle();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("5", sent("StkShelfAction.DeleteStkShelf").get(0).params.get("id"));
        assertTrue(activity.isFinishing());
    }
    @Test
    public void partsChosenFromTheWarehouseArePutOnTheShelf() {
        activity.findViewById(R.id.ll_parts_putaway).performClick();
        // view_select starts AllSearchDynamicActivity; the test builds it from the same intent,
        // types the keyword, confirms and hands its result back.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_select).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        AllSearchDynamicActivity conditions = Robolectric.buildActivity(AllSearchDynamicActivity.class, ask).setup().get();
        ((EditText) conditions.findViewById(R.id.et_search)).setText("刹车");
        conditions.findViewById(R.id.title_sure).performClick();
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, shadowOf(conditions).getResultIntent());

        // The shelf screen then opens the parts chooser with skid A01, and the chooser searches
        // inventory by that keyword and the shelf's whid 2.
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals("A01", choose.getStringExtra("skid"));
        reply("ReportsAction.GetInventoryBrowsing", "{\"State\":1,\"Message\":{\"table\":[{\"code\":\"P-7\",\"name\":\"刹车盘\"},{\"code\":\"P-8\",\"name\":\"刹车片\"}]}}");
        reply("StkShelfAction.UpdateProductShelf", "{\"State\":1,\"Message\":{}}");
        PartsSelectListActivity parts = Robolectric.buildActivity(PartsSelectListActivity.class, choose).setup().get();
        settle();
        assertEquals("刹车", sent("ReportsAction.GetInventoryBrowsing").get(0).params.get("keyword"));
        assertEquals("2", sent("ReportsAction.GetInventoryBrowsing").get(0).params.get("whid"));
        ListView rows = (ListView) parts.findViewById(R.id.lv_list);
        // Checking row 1, P-8, and confirming sends that code for the shelf and finishes the
        // chooser; its result reloads the shelf list.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.ck_select).performClick();
        parts.findViewById(R.id.title_sure).performClick();
        settle();
        assertEquals("P-8", sent("StkShelfAction.UpdateProductShelf").get(0).params.get("code"));
        assertTrue(parts.isFinishing());
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, shadowOf(parts).getResultIntent());
        settle();
        assertEquals(2, sent("StkShelfAction.GetStkShelfProduct").size());
    }
}
