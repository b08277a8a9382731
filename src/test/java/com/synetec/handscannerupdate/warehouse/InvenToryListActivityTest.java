/*
 * Drives the stocktake list with a canned reply of two counts and checks what a tapped row starts:
 * the detail screen, the chosen count, a state number that depends on the tab in use, and the flag
 * passed on from the list's own intent. Switching tabs sends a second list request and changes
 * that state number.
 */
package com.synetec.handscannerupdate.warehouse;

import android.content.Intent;
import android.widget.ListView;

import com.synetec.handscanner.model.HjInventoryInformationList;
import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stocktake list opens a count's detail; a finished count opens for viewing only. */
public class InvenToryListActivityTest extends ErpTest {
    @Test
    public void aCountOfTheListOpensItsDetail() {
        signIn();
        reply("StockCheckAction.GetStkChecks", "{\"State\":1,\"Message\":{\"table\":["
                + "{\"id\":\"5\",\"docNo\":\"PD001\",\"storeName\":\"主仓\",\"tlqty\":0},{\"id\":\"6\",\"docNo\":\"PD002\",\"storeName\":\"主仓\",\"tlqty\":0}]}}");
        // The flag is put on the list's intent only so the test can show it is forwarded to the
        // detail screen.
        InvenToryListActivity a = Robolectric.buildActivity(InvenToryListActivity.class,
                new Intent().putExtra("isYunCangPackingProcess", true)).setup().get();
        settle();
        ListView list = (ListView) a.findViewById(R.id.lv_list);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 picks the second count of the reply, so id 6 and PD002 are expected, not the
        // first count.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(NewPanInfoActivity.class.getName(), open.getComponent().getClassName());
        HjInventoryInformationList sheet = (HjInventoryInformationList) open.getSerializableExtra("HjInventoryInformationList");
        assertEquals("6", sheet.id);
        assertEquals("PD002", sheet.docno);
        assertEquals(1, open.getIntExtra("state", 0));
        assertTrue(open.hasExtra("isYunCangPackingProcess"));

        a.findViewById(R.id.tv_yiPan).performClick();
        settle();
        // Index 1 is the request made by the tab switch; index 0 is the one made when the screen
        // opened.
        assertEquals("2", sent("StockCheckAction.GetStkChecks").get(1).params.get("checkState").toString());
        list.performItemClick(null, 0, 0);
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("state", 0));
    }
}
