/*
 * Checks the part detail screen through its server calls and the views it fills. Each test first
 * queues answers for named actions with reply and then opens the screen with open, which builds
 * the activity from an intent and settles pending work. After that it checks the requests recorded
 * by sent, the text and lists on screen, and any dialog or toast. Sign-in runs before every test
 * because the screen's requests go out as a signed-in user.
 */
package com.synetec.handscannerupdate.basis;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Part detail, loaded by id or by a scanned code: the part, its stock by warehouse and its prices. */
public class PartsDetailsActivityTest extends ErpTest {
    /**
     * One part in table and two stock rows in tableStore, one per warehouse, each with its shelf
     * stkid and quantity fqty. The first row's shelf A01 is the one the multi-shelf test starts
     * from.
     */
    static final String PART = "{\"State\":1,\"Message\":{\"table\":[{\"id\":\"11\",\"code\":\"P-1\",\"name\":\"刹车片\",\"drawingno\":\"D1\"}],"
            + "\"tableStore\":[{\"whid\":\"2\",\"whname\":\"主仓\",\"stkid\":\"A01\",\"fqty\":\"3\",\"enablesell\":\"2\"},"
            + "{\"whid\":\"3\",\"whname\":\"副仓\",\"stkid\":\"B07\",\"fqty\":\"1\",\"enablesell\":\"1\"}]}}";

    @Before
    public void setUp() {
        signIn();
    }

    /**
     * settle runs after setup so the requests fired while the screen starts are answered before
     * any assertion reads the views.
     */
    private PartsDetailsActivity open(Intent intent) {
        PartsDetailsActivity activity = Robolectric.buildActivity(PartsDetailsActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void partLoadedByIdShowsItsStockAndPrices() {
        reply("ProductAction.GetProductDetail", PART);
        // Price p2 has an empty name, so only p1 is expected in the price grid below.
        reply("ProductAction.MobileGetProductPriceName", "{\"State\":1,\"Message\":{\"pricetable\":[{\"id\":\"p1\",\"name\":\"零售价\"},{\"id\":\"p2\",\"name\":\"\"}]}}");
        reply("ProductsAction.GetProductInfo", "{\"State\":1,\"Message\":{\"table\":[{\"p1\":\"12.5\"}]}}");
        PartsDetailsActivity activity = open(new Intent().putExtra("id", "11"));
        assertEquals("11", sent("ProductAction.GetProductDetail").get(0).params.get("id"));
        // The header joins the part code and name with four spaces, here P-1 and the name from
        // PART.
        assertEquals("P-1    刹车片", ((TextView) activity.findViewById(R.id.tv_produce_no)).getText().toString());
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_depot)).getAdapter().getCount());

        activity.findViewById(R.id.tv_price).performClick();
        settle();
        assertEquals("11", sent("ProductsAction.GetProductInfo").get(0).params.get("pid"));
        Dialog prices = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) prices.findViewById(R.id.gv);
        // Two price names arrive but one cell is shown, because the entry with an empty name is
        // left out; the cell reads name:value with the value taken from the p1 column of
        // GetProductInfo.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("零售价:12.5", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
    }

    @Test
    public void aTouchOutsideTheMultiShelfCountKeepsTheShelvesEntered() {
        reply("ProductAction.GetProductDetail", PART);
        // IsMoreStkId set to 1 turns the count dialog into the form that takes several shelves.
        AppContext.getInstance().put("IsMoreStkId", "1");
        PartsDetailsActivity activity = open(new Intent().putExtra("id", "11"));
        ListView depots = (ListView) activity.findViewById(R.id.lv_depot);
        depots.getAdapter().getView(0, null, depots).findViewById(R.id.tv_one_key).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.et_topSearch)).setText("B02");
        count.findViewById(R.id.img_add).performClick();
        ((EditText) count.findViewById(R.id.et_shipanprice)).setText("8");
        // A touch outside the dialog must not dismiss it, or shelf B02 and the count typed so far
        // would be lost.
        count.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(count.isShowing());
        count.findViewById(R.id.tv_ok).performClick();
        settle();
        // moreshelflist must hold the row's own shelf A01 and the added B02, so the row's shelf is
        // kept alongside the entered one.
        String shelves = sent("ReportsAction.BalanceUpdateQty").get(0).params.get("moreshelflist").toString();
        assertTrue(shelves, shelves.contains("\"batchstkid\":\"A01\"") && shelves.contains("\"batchstkid\":\"B02\""));
    }

    @Test
    public void partLoadedByAScannedCodeAndAFailureIsShown() {
        reply("ProductAction.ScanBarCode", "{\"State\":0,\"Message\":\"编码不存在\"}");
        // With a code instead of an id, the screen looks the part up by scanning and flags it with
        // isQpyunBarcode 1.
        PartsDetailsActivity activity = open(new Intent().putExtra("code", "http://x/?p=9"));
        assertEquals("http://x/?p=9", sent("ProductAction.ScanBarCode").get(0).params.get("code"));
        assertEquals("1", sent("ProductAction.ScanBarCode").get(0).params.get("isQpyunBarcode"));
        assertEquals("编码不存在", ShadowToast.getTextOfLatestToast());
        // A State 0 answer stops the load: the message is toasted, the stock list stays empty and
        // no detail request follows.
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_depot)).getAdapter().getCount());
        assertTrue(sent("ProductAction.GetProductDetail").isEmpty());
    }
}
