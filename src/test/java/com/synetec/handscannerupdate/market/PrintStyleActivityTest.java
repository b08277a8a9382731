package com.synetec.handscannerupdate.market;

import android.content.Intent;
import android.widget.ListView;

import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Part label styles come from the data centre; the chosen one is kept with its template. */
public class PrintStyleActivityTest extends ErpTest {

    @Test
    public void theChosenServerStyleIsKeptWithItsTemplate() {
        signIn();
        reply("PlatformConfigAction.getSystemPrintStyleName", "{\"State\":1,\"Message\":{\"table\":["
                + "{\"id\":\"s1\",\"groupname\":\"通用\",\"stylename\":\"5*3双排\"},{\"id\":\"s2\",\"groupname\":\"通用\",\"stylename\":\"7*4单排\"}]}}");
        reply("PlatformConfigAction.getSystemPrintStyleByStyleId", "{\"State\":1,\"Message\":{\"table\":[{\"style_contrent\":\"<Print><Page/></Print>\"}]}}");
        // Opened as the print dialog opens it for part labels (tag 1).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintStyleActivity.class);
        intent.putExtra("billsType", 1);
        intent.putExtra("module_flag", "1");
        PrintStyleActivity activity = Robolectric.buildActivity(PrintStyleActivity.class, intent).setup().get();
        settle();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // Nothing saved yet, so the first style starts chosen.
        assertTrue(activity.mList.get(0).isSelect);

        shadowOf(list).performItemClick(1);
        settle();
        assertEquals("s2", sent("PlatformConfigAction.getSystemPrintStyleByStyleId").get(0).params.get("id"));
        activity.findViewById(R.id.title_sure).performClick();

        String saved = new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).getString("PRINTSTYLEMODLE11001");
        assertTrue(saved, saved.contains("\"id\":\"s2\""));
        assertTrue(saved, saved.contains("\"xmlData\":\"\\u003cPrint\\u003e\\u003cPage/\\u003e\\u003c/Print\\u003e\""));
        assertTrue(activity.isFinishing());
    }
}
