/*
 * Exercises the function-choice screens that make up the desk and the search conditions form. The
 * local choice screen reads and writes the list of desk codes in shared preferences under
 * deskModuleCodes1001 and marks each entry's setted flag from it. The full list screen loads its
 * entries from the server and changes favourites with add and remove requests. The search form
 * shows or hides its rows by the pag extra.
 */
package com.synetec.handscannerupdate.first;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The desk's function choice, the full function list and the search conditions form. */
public class DeskFunctionsTest extends ErpTest {
    /**
     * Built after sign-in in setUp and used to store and read the desk codes.
     */
    SharedPreferencesHelper sp;

    @Before
    public void setUp() {
        signIn();
        sp = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
    }

    /** Waits for the action to reach the stand-in (a first https call to a host takes seconds), then settles. */
    private void settleFor(String action) {
        // Polls every 50 ms, idling the main looper each time, until the action has been sent or
        // 20 seconds have passed; settle then delivers its answer.
        for (long end = System.currentTimeMillis() + 20000; sent(action).isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once and skips the final settle.
                return;
            }
        }
        settle();
    }

    private void tap(ListView lv, int position) {
        // The item click is performed with no view and id 0; the screens under test act on the
        // position alone.
        lv.performItemClick(null, position, 0);
    }

    @Test
    public void tappingAnEntryAddsItToTheDeskAndTappingAgainRemovesIt() {
        // The stored list starts with 692, which the local screen shows as set on its entry at
        // position 1.
        sp.putList("deskModuleCodes1001", new ArrayList<>(Arrays.asList("692")));
        AllFunditionLocalActivity activity = Robolectric.buildActivity(AllFunditionLocalActivity.class, new Intent()).setup().get();
        ListView lv = (ListView) activity.findViewById(R.id.lv);
        assertEquals(7, lv.getAdapter().getCount());
        assertEquals(1, activity.mList.get(1).setted);

        // Tapping an unset entry appends its code to the end of the stored list, here 426 after
        // 692.
        tap(lv, 0);
        assertEquals(Arrays.asList("692", "426"), sp.getList("deskModuleCodes1001"));
        tap(lv, 1);
        // Tapping a set entry removes its code from the list and clears its setted flag, leaving
        // only 426.
        assertEquals(Arrays.asList("426"), sp.getList("deskModuleCodes1001"));
        assertEquals(0, activity.mList.get(1).setted);
    }

    @Test
    public void cloudAndCustomEntriesShowOnlyWhenTheirSettingsAreOn() {
        // With these settings the local list grows to 8 entries, one more than the 7 shown by
        // default, with code -7 at position 1.
        sp.putString("YunCangPackingProcess", "1");
        AppContext.getInstance().put("configIsRight", "1");
        AppContext.getInstance().put("configState", "0");
        AllFunditionLocalActivity activity = Robolectric.buildActivity(AllFunditionLocalActivity.class, new Intent()).setup().get();
        assertEquals(8, activity.mList.size());
        assertEquals(-7, activity.mList.get(1).code);

        // With no stored list yet, the first tap starts one holding just that code.
        tap((ListView) activity.findViewById(R.id.lv), 1);
        assertEquals(Arrays.asList("-7"), sp.getList("deskModuleCodes1001"));
    }

    @Test
    public void fullListAddsAndRemovesFavourites() {
        reply("ModuleAction.GetDeskModuleList", "{\"State\":1,\"Message\":{\"data\":["
                + "{\"code\":426,\"id\":\"m1\",\"name\":\"盘点\",\"setted\":0},{\"code\":692,\"id\":\"m2\",\"name\":\"库存查询\",\"setted\":1}]}}");
        AllFunditionActivity activity = Robolectric.buildActivity(AllFunditionActivity.class, new Intent()).setup().get();
        // The entries come from GetDeskModuleList, so the list is read only after that request has
        // gone out and been answered.
        settleFor("ModuleAction.GetDeskModuleList");
        ListView lv = (ListView) activity.findViewById(R.id.lv_list);
        assertEquals(2, lv.getAdapter().getCount());

        // Position 0 is unset and sends AddToFavorite, position 1 is set and sends RemoveFavorite,
        // each with the entry's id as module_id.
        tap(lv, 0);
        tap(lv, 1);
        settle();
        assertEquals("m1", sent("ModuleAction.AddToFavorite").get(0).params.get("module_id"));
        assertEquals("m2", sent("ModuleAction.RemoveFavorite").get(0).params.get("module_id"));
        assertEquals(1, activity.mList.get(0).setted);
        assertEquals(0, activity.mList.get(1).setted);

        // A refused change keeps the entry as it was and shows why.
        reply("ModuleAction.AddToFavorite", "{\"State\":0,\"Message\":\"常用功能已满\"}");
        // Position 1 is unset after the removal, so this tap tries to add it again and gets the
        // refusal queued above.
        tap(lv, 1);
        settle();
        assertEquals("常用功能已满", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.mList.get(1).setted);
    }

    @Test
    public void searchFormShowsTheRowsOfItsKind() {
        // pag 8 selects the purchase form, whose title and counterpart label differ from the
        // customer form below.
        Intent intent = new Intent().putExtra("pag", "8");
        AllSearchActivity activity = Robolectric.buildActivity(AllSearchActivity.class, intent).setup().get();
        assertEquals("采购入库搜索", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        // On this form the salesperson row is hidden and the review row shown.
        assertEquals(View.GONE, activity.findViewById(R.id.lr_xiaoShouYuan).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lr_shenHe).getVisibility());
        assertEquals("供应商", ((TextView) activity.findViewById(R.id.tv_keHu)).getText().toString());

        // pag 5 selects the customer form, which shows the contact phone row and hides the cash
        // row.
        AllSearchActivity customer = Robolectric.buildActivity(AllSearchActivity.class, new Intent().putExtra("pag", "5")).setup().get();
        assertEquals(View.VISIBLE, customer.findViewById(R.id.lr_lianXiPhone).getVisibility());
        assertEquals(View.GONE, customer.findViewById(R.id.lr_xianJin).getVisibility());

        customer.findViewById(R.id.cancle).performClick();
        assertTrue(customer.isFinishing());
    }
}
