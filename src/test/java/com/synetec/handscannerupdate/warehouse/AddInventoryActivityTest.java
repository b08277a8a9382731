/*
 * Drives the stocktake-add screen with replies set up in setUp: a warehouse list, a scan answer
 * carrying the new count id mid 7, and the DETAIL rows for that count. The screen opens with a
 * warehouse dialog, so every test calls pickWarehouse first. type then submits a code through the
 * editor's search action. row lays out the list so its first child exists and can be clicked.
 * Tests check the ids and values the screen sends when it scans, edits, deletes and audits.
 */
package com.synetec.handscannerupdate.warehouse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding to a stocktake: pick the warehouse, scan parts into a new count, change its rows, send it for audit. */
public class AddInventoryActivityTest extends ErpTest {
    /**
     * One row, P-1 on shelf A01 with qty 1, which the header shows as 实盘：1项1件.
     */
    static final String DETAIL = "{\"State\":1,\"Message\":{\"dtStkCheck\":[{\"checkdetails\":\"1\",\"tlrealqty\":\"1\"}],"
            + "\"dtStkCheckDetials\":[{\"id\":1,\"prodId\":\"11\",\"prodCode\":\"P-1\",\"prodName\":\"刹车片\",\"barCode\":\"690001\",\"qty\":\"1\",\"stkid\":\"A01\"}]}}";
    AddInventoryActivity activity;

    @Before
    public void setUp() {
        signIn();
        // Gives every media source a 100 ms duration, so the screen's MediaPlayer calls have media
        // info under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        reply("WarehouseAction.GetWarehouseList", "{\"State\":1,\"Message\":{\"table\":[{\"id\":\"2\",\"name\":\"主仓\"},{\"id\":\"3\",\"name\":\"副仓\"}]}}");
        reply("StockCheckAction.ScanProductForOrder", "{\"State\":1,\"Message\":{\"mid\":\"7\"}}");
        reply("StockCheckAction.GetStkCheckDetail", DETAIL);
        activity = Robolectric.buildActivity(AddInventoryActivity.class, new Intent()).setup().get();
    }

    void pickWarehouse() {
        Dialog pick = ShadowDialog.getLatestDialog();
        pick.findViewById(R.id.tv_key).performClick();
        settle();
        // tv_key opens an item list. Index 1 is 副仓 with id 3, which the scan then sends as
        // storeId.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pick.findViewById(R.id.tv_ok).performClick();
        assertFalse(pick.isShowing());
    }

    void type(String code) {
        EditText et = (EditText) activity.findViewById(R.id.editText);
        et.setText(code);
        // The code is submitted through the search editor action, as a keyboard would send it,
        // rather than through a button.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    View row() {
        ListView list = (ListView) activity.findViewById(R.id.lv_list);
        // A ListView has no children until it is measured and laid out, so getChildAt(0) would be
        // null without these two calls. A height of 2000 leaves room for the single row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(0);
    }

    void enter(String value) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(value);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void aScannedPartStartsACountThatIsSentForAudit() {
        pickWarehouse();
        assertEquals("副仓", ((TextView) activity.findViewById(R.id.tv_warehouse)).getText().toString());
        type("P-1");
        Map<String, Object> scan = sent("StockCheckAction.ScanProductForOrder").get(0).params;
        assertEquals("3", scan.get("storeId"));
        assertEquals("P-1", scan.get("barCode"));
        assertEquals("0", scan.get("isQpyunBarcode"));
        assertEquals("7", sent("StockCheckAction.GetStkCheckDetail").get(0).params.get("mid"));
        assertEquals("实盘：1项1件", ((TextView) activity.findViewById(R.id.tv_shipan)).getText().toString());
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_list)).getAdapter().getCount());

        reply("StockCheckAction.AuditStkCheck", "{\"State\":1,\"Message\":{\"msg\":\"\"}}");
        activity.findViewById(R.id.tv_shenghe).performClick();
        settle();
        assertEquals("7", sent("StockCheckAction.AuditStkCheck").get(0).params.get("id"));
        // After a successful audit the count id 7 is left in AppContext under inventoryrefresh,
        // and the screen finishes.
        assertEquals("7", AppContext.getInstance().get("inventoryrefresh"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRowsOfTheCountCanBeChanged() {
        pickWarehouse();
        type("P-1");
        row().findViewById(R.id.tv_qty).performClick();
        // A negative quantity is refused on the device. Only the second entry, 4, reaches
        // EditStkCheckDetail.
        enter("-2");
        assertEquals("请输入正确的数量", ShadowToast.getTextOfLatestToast());
        row().findViewById(R.id.tv_qty).performClick();
        enter("4");
        Map<String, Object> qty = sent("StockCheckAction.EditStkCheckDetail").get(0).params;
        assertEquals("4", qty.get("qty"));
        assertEquals("7", qty.get("mid"));

        row().findViewById(R.id.tv_update_shelf).performClick();
        Dialog shelf = ShadowDialog.getLatestDialog();
        shelf.findViewById(R.id.tv_update_shelf).performClick();
        // An empty shelf is refused with a toast before any request is made.
        assertEquals("货架位不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) shelf.findViewById(R.id.et_search)).setText("B02");
        shelf.findViewById(R.id.tv_update_shelf).performClick();
        settle();
        assertEquals("B02", sent("StockCheckAction.EditStkCheckDetailStk").get(0).params.get("stkid"));

        row().findViewById(R.id.tv_delete).performClick();
        settle();
        assertEquals("7", sent("StockCheckAction.DeleteStkCheckDetail").get(0).params.get("mid"));
        // Four detail loads: one after the scan and one after each change, namely quantity, shelf
        // and delete.
        assertEquals(4, sent("StockCheckAction.GetStkCheckDetail").size());
    }

    @Test
    public void aPartWithoutPriceAsksForAReferencePrice() {
        pickWarehouse();
        // State 2 asks for a reference price through a dialog. -1 is refused without a new scan
        // request, and 12 resends the scan with upconsultprice 12.
        reply("StockCheckAction.ScanProductForOrder", "{\"State\":2,\"Message\":\"请输入参考价\"}");
        type("P-9");
        enter("-1");
        assertEquals("请输入正确的参考价", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sent("StockCheckAction.ScanProductForOrder").size());
        enter("12");
        assertEquals("12", sent("StockCheckAction.ScanProductForOrder").get(1).params.get("upconsultprice"));
    }

    @Test
    public void nothingIsAuditedBeforeAPartIsScanned() {
        pickWarehouse();
        activity.findViewById(R.id.tv_shenghe).performClick();
        // With no part scanned, auditing stops at a toast and nothing is sent.
        assertEquals("还没有配件", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent("StockCheckAction.AuditStkCheck").size());
    }
}
