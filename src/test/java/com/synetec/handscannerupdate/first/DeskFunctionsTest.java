package com.synetec.handscannerupdate.first;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The desk's function choice, the full function list and the search conditions form. */
public class DeskFunctionsTest extends ErpTest {
    SharedPreferencesHelper sp;

    @Before
    public void setUp() {
        signIn();
        sp = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
    }

    private void tap(ListView lv, int position) {
        lv.performItemClick(null, position, 0);
    }

    @Test
    public void tappingAnEntryAddsItToTheDeskAndTappingAgainRemovesIt() {
        sp.putList("deskModuleCodes1001", new ArrayList<>(Arrays.asList("692")));
        AllFunditionLocalActivity activity = Robolectric.buildActivity(AllFunditionLocalActivity.class, new Intent()).setup().get();
        ListView lv = (ListView) activity.findViewById(R.id.lv);
        assertEquals(7, lv.getAdapter().getCount());
        assertEquals(1, activity.mList.get(1).setted);

        tap(lv, 0);
        assertEquals(Arrays.asList("692", "426"), sp.getList("deskModuleCodes1001"));
        tap(lv, 1);
        assertEquals(Arrays.asList("426"), sp.getList("deskModuleCodes1001"));
        assertEquals(0, activity.mList.get(1).setted);
    }

    @Test
    public void cloudAndCustomEntriesShowOnlyWhenTheirSettingsAreOn() {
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
    public void fullListAsksTheModuleServiceAndShowsTheFailure() {
        AllFunditionActivity activity = Robolectric.buildActivity(AllFunditionActivity.class, new Intent()).setup().get();
        settle();
        assertEquals("更多功能", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The module service is reached over https only, which the stand-in refuses: the list stays empty.
        assertTrue(sent("CONNECT service.example").size() > 0);
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_list)).getAdapter().getCount());
    }

    @Test
    public void searchFormShowsTheRowsOfItsKind() {
        Intent intent = new Intent().putExtra("pag", "8");
        AllSearchActivity activity = Robolectric.buildActivity(AllSearchActivity.class, intent).setup().get();
        assertEquals("采购入库搜索", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.lr_xiaoShouYuan).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lr_shenHe).getVisibility());
        assertEquals("供应商", ((TextView) activity.findViewById(R.id.tv_keHu)).getText().toString());

        AllSearchActivity customer = Robolectric.buildActivity(AllSearchActivity.class, new Intent().putExtra("pag", "5")).setup().get();
        assertEquals(View.VISIBLE, customer.findViewById(R.id.lr_lianXiPhone).getVisibility());
        assertEquals(View.GONE, customer.findViewById(R.id.lr_xianJin).getVisibility());

        customer.findViewById(R.id.cancle).performClick();
        assertTrue(customer.isFinishing());
    }
}
