/*
 * Runs the stocktake detail screen for count 5 against two canned rows, one not yet counted and
 * one already balanced, and checks how counting moves rows between the tab totals. A typed or
 * scanned code adds one to the matching row, and tapping a row opens a dialog that sets or clears
 * its count. Ending or auditing sends every row's real quantity together with sums over them.
 * After a successful end or audit the screen finishes; after a failed audit the count is still
 * there when the screen is opened again.
 */
package com.synetec.handscannerupdate.warehouse;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.model.HjInventoryInformationList;
import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Stocktake detail: the count's rows, counting by typed or scanned code, ending and auditing the count. */
public class NewPanInfoActivityTest extends ErpTest {
    /**
     * Row 1 has a paper quantity of 3 at price 2.5 and no count yet. Row 2 has paper 2 at price 1
     * and a real quantity of 2, so it starts balanced. NewPanInfoYcInventoryActivityTest reuses
     * these rows.
     */
    static final String ROWS = "{\"State\":1,\"Message\":{\"dtStkCheckDetials\":["
            + "{\"id\":\"1\",\"mid\":\"5\",\"prodid\":\"11\",\"prodcode\":\"P-1\",\"prodname\":\"刹车片\",\"barcode\":\"690001\",\"whid\":\"2\",\"storename\":\"主仓\",\"stkid\":\"A01\",\"paperqty\":\"3\",\"paperprice\":\"2.5\",\"mrealqty\":\"0\",\"checkstate\":\"0\"},"
            + "{\"id\":\"2\",\"mid\":\"5\",\"prodid\":\"12\",\"prodcode\":\"P-2\",\"prodname\":\"机油滤\",\"barcode\":\"690002\",\"whid\":\"2\",\"storename\":\"主仓\",\"stkid\":\"A02\",\"paperqty\":\"2\",\"paperprice\":\"1\",\"mrealqty\":\"2\",\"checkstate\":\"1\"}]}}";
    NewPanInfoActivity activity;

    @Before
    public void setUp() {
        signIn();
        // Gives every media source a length of 100 ms so the shadow player can prepare any sound
        // the screen plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        reply("StockCheckAction.GetStkCheckDetail", ROWS);
        activity = open().get();
        settle();
    }

    /**
     * Returns the controller rather than the activity, so a test can open a second screen for the
     * same count.
     */
    ActivityController<NewPanInfoActivity> open() {
        HjInventoryInformationList sheet = new HjInventoryInformationList();
        sheet.id = "5";
        sheet.docno = "PD001";
        return Robolectric.buildActivity(NewPanInfoActivity.class,
                new Intent().putExtra("HjInventoryInformationList", sheet).putExtra("state", 1)).setup();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void type(String code) {
        EditText et = (EditText) activity.findViewById(R.id.et_editText);
        et.setText(code);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /**
     * Pulls the i-th entry of the table list inside a sent request's parameters.
     */
    static Map<?, ?> row(Map<String, Object> params, int i) {
        return (Map<?, ?>) ((List<?>) params.get("table")).get(i);
    }

    @Test
    public void showsTheRowsOfTheCount() {
        // The detail request asks for the rows of the count id carried by the sheet.
        assertEquals("5", sent("StockCheckAction.GetStkCheckDetail").get(0).params.get("mid"));
        assertEquals("盘点清单[PD001]", text(com.synetec.common.R.id.title));
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_listView)).getAdapter().getCount());
        assertEquals("全部[2]", text(R.id.tv_pan_All));
        // Row 2 starts balanced and row 1 has no count, which gives one balanced row and one
        // uncounted row.
        assertEquals("盘平[1]", text(R.id.tv_pan_ping));
        assertEquals("未盘 1", text(R.id.tv_weiPan));
    }

    @Test
    public void aTypedCodeCountsThePartAndTheAuditSendsTheCount() {
        // P-1 matches row 1 by code and counts it as 1 against its paper 3, so row 1 becomes a
        // loss and no row is left uncounted.
        type("P-1");
        assertEquals("盘亏[1]", text(R.id.tv_pan_kui));
        assertEquals("未盘 0", text(R.id.tv_weiPan));

        reply("StockCheckAction.CheckAndAudit", "{\"State\":1,\"Message\":{\"msg\":\"审核成功\"}}");
        activity.findViewById(R.id.tv_shenHe).performClick();
        // The confirm step is answered through the SweetAlert dialog's cancel button.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        settle();
        Map<String, Object> p = sent("StockCheckAction.CheckAndAudit").get(0).params;
        assertEquals("5", p.get("id"));
        // flag is empty when no row is left uncounted; the treatment test below gets 2 instead.
        assertEquals("", p.get("flag"));
        assertEquals("2", p.get("totaldetails"));
        // checknum 3.0 is the 1 counted for row 1 plus the 2 of row 2; checkamt 4.5 is 1 × 2.5
        // plus 2 × 1.
        assertEquals("3.0", p.get("checknum"));
        assertEquals("4.5", p.get("checkamt"));
        assertEquals("1", row(p, 0).get("realqty"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterCountingEndsTheCount() {
        // Typing row 1's barcode twice counts it up to 2, so checknum becomes 2 + 2 = 4.0.
        type("690001");
        type("690001");
        activity.findViewById(R.id.rl_back).performClick();
        reply("StockCheckAction.EndCheck", "{\"State\":1,\"Message\":{\"msg\":\"保存成功\"}}");
        // Leaving with counted rows asks to save; OK sends EndCheck with flag 2 and finishes the
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        Map<String, Object> p = sent("StockCheckAction.EndCheck").get(0).params;
        assertEquals("2", p.get("flag"));
        assertEquals("0", p.get("isCentralCheck"));
        assertEquals("4.0", p.get("checknum"));
        assertEquals("2", row(p, 0).get("realqty"));
        assertEquals("11", row(p, 0).get("prodid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRowsCountIsChangedFromItsTab() {
        ListView list = (ListView) activity.findViewById(R.id.lv_listView);
        // The balanced tab holds only row 2, so position 0 is that row. Setting it to 5 against
        // its paper 2 moves it to the gain tab.
        activity.findViewById(R.id.tv_pan_ping).performClick();
        list.performItemClick(null, 0, 0);
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.et_dialog)).setText("5");
        count.findViewById(R.id.tv_ok).performClick();
        assertEquals("盘盈[1]", text(R.id.tv_pan_ying));
        assertEquals("盘平[0]", text(R.id.tv_pan_ping));

        activity.findViewById(R.id.tv_pan_All).performClick();
        // On the all tab, position 0 is row 1, and the nothing-found button counts it as a loss,
        // which leaves no row uncounted.
        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_panWu).performClick();
        assertEquals("盘亏[1]", text(R.id.tv_pan_kui));
        assertEquals("未盘 0", text(R.id.tv_weiPan));
    }

    /** The shelf count dialog shown last (the loading dialog comes after it). */
    static Dialog shelfCount() {
        Dialog last = null;
        // Walks every shown dialog and keeps the last one that has the shelf field, because the
        // latest dialog is the loading dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.et_topSearch) != null) {
                last = d;
            }
        }
        return last;
    }

    @Test
    public void aTouchOutsideTheShelfCountKeepsItOpenAndCancelDropsItsShelves() {
        AppContext.getInstance().put("IsMoreStkId", "1");
        ListView list = (ListView) activity.findViewById(R.id.lv_listView);
        list.performItemClick(null, 0, 0);
        settle();
        Dialog count = shelfCount();
        ((EditText) count.findViewById(R.id.et_topSearch)).setText("B02");
        count.findViewById(R.id.img_add).performClick();
        // A touch outside must not dismiss the dialog, so the shelf B02 just added stays in it.
        count.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(count.isShowing());
        // Cancel closes the dialog. When the same row is opened again its shelf list is empty,
        // which shows that cancel discarded B02.
        count.findViewById(R.id.tv_cancle).performClick();
        list.performItemClick(null, 0, 0);
        settle();
        RecyclerView shelves = (RecyclerView) shelfCount().findViewById(R.id.rv);
        assertEquals(0, shelves.getAdapter().getItemCount());
    }

    @Test
    public void anUnknownCodeCountsNothing() {
        // A code that matches no row only raises a toast and leaves row 1 uncounted.
        type("X-9");
        assertEquals("未搜索到数据", ShadowToast.getTextOfLatestToast());
        assertEquals("未盘 1", text(R.id.tv_weiPan));
    }

    @Test
    public void uncountedPartsMustBeTreatedBeforeTheAudit() {
        activity.findViewById(R.id.tv_shenHe).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        Dialog treat = ShadowDialog.getLatestDialog();
        // With row 1 uncounted, the audit first opens a treatment dialog, and its button sends
        // nothing until a choice is ticked.
        treat.findViewById(R.id.tv_sH).performClick();
        assertEquals("请先选择一种处理方式", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent("StockCheckAction.CheckAndAudit").size());

        reply("StockCheckAction.CheckAndAudit", "{\"State\":1,\"Message\":{\"msg\":\"审核成功\"}}");
        // Ticking the nothing-found choice lets the audit go out with flag 2.
        treat.findViewById(R.id.ck_panWu).performClick();
        treat.findViewById(R.id.tv_sH).performClick();
        settle();
        assertEquals("2", sent("StockCheckAction.CheckAndAudit").get(0).params.get("flag"));
    }

    @Test
    public void aFailedAuditKeepsTheCountForTheNextVisit() {
        type("P-1");
        // A reply with State 0 carries its message as a plain string, which the screen shows as a
        // toast.
        reply("StockCheckAction.CheckAndAudit", "{\"State\":0,\"Message\":\"单据已审核\"}");
        activity.findViewById(R.id.tv_shenHe).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        settle();
        assertEquals("单据已审核", ShadowToast.getTextOfLatestToast());

        // A new screen for the same count. Once its dialog is answered with cancel, the loss tab
        // again shows row 1, so the count typed before the failed audit was kept.
        NewPanInfoActivity again = open().get();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertEquals("盘亏[1]", ((TextView) again.findViewById(R.id.tv_pan_kui)).getText().toString());
    }
}
