/*
 * Tests the printer host list screen against answers to CompanyAction.GetMacConfigInfo. open()
 * sets the answer and builds the screen, and pick() lays out the list so its rows exist before
 * clicking one. A confirmed host goes back to the caller with RESULT_OK as mac, mac_xid and remark
 * extras; with no choice or an empty mac, the screen shows a toast and stays open.
 */
package com.synetec.handscannerupdate.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.synetec.handscannerupdate.market.blue_print_new.PCSelectActivity;
import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Printer host choice: the list comes from the print service and the chosen host goes back. */
public class PCSelectActivityTest extends ErpTest {

    @Before
    public void setUp() {
        signIn();
    }

    private PCSelectActivity open(String table) {
        reply("CompanyAction.GetMacConfigInfo", "{\"State\":1,\"Message\":{\"table\":" + table + "}}");
        PCSelectActivity activity = Robolectric.buildActivity(PCSelectActivity.class, new Intent()).setup().get();
        settle();
        return activity;
    }

    private void pick(PCSelectActivity activity, int row) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv);
        // A RecyclerView creates its view holders only after measure and layout; before that
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rl_ck).performClick();
    }

    @Test
    public void chosenHostGoesBackToTheCaller() {
        PCSelectActivity activity = open("[{\"mac\":\"AA-01\",\"companyid\":\"77\",\"remark\":\"前台\"},"
                + "{\"mac\":\"BB-02\",\"companyid\":\"78\",\"remark\":\"仓库\"}]");
        assertEquals("1", sent("CompanyAction.GetMacConfigInfo").get(0).params.get("isprint"));
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv);
        assertEquals(2, rv.getAdapter().getItemCount());

        pick(activity, 1);
        activity.findViewById(R.id.tv_ok).performClick();

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("BB-02", result.getStringExtra("mac"));
        // The host's companyid comes back under mac_xid.
        assertEquals("78", result.getStringExtra("mac_xid"));
        assertEquals("仓库", result.getStringExtra("remark"));
    }

    @Test
    public void okNeedsAChosenHostWithAMac() {
        PCSelectActivity activity = open("[{\"mac\":\"\",\"companyid\":\"77\",\"remark\":\"前台\"}]");
        activity.findViewById(R.id.tv_ok).performClick();
        // Idled so anything the click posted has run before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("还未选择任何的打印机主机", ShadowToast.getTextOfLatestToast());

        // This time a row is chosen, but its mac is empty, which is checked separately and also
        // keeps the screen open.
        pick(activity, 0);
        activity.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mac地址不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
