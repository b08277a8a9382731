/*
 * Tests the part label style list built from PlatformConfigAction.getSystemPrintStyleName. Picking
 * a row asks getSystemPrintStyleByStyleId for that style's template, and confirming saves the
 * style and its template, as xmlData in JSON, under PRINTSTYLEMODLE11001. A saved style is shown
 * chosen when the screen opens. For the rentid set in the third test, a local parts style with id
 * -999999 heads the list, and a search moves matching server styles above it.
 */
package com.synetec.handscannerupdate.market;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.model.User;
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
        // billsType 1 with module_flag 1 gives the part label list read from the server.
        intent.putExtra("billsType", 1);
        intent.putExtra("module_flag", "1");
        PrintStyleActivity activity = Robolectric.buildActivity(PrintStyleActivity.class, intent).setup().get();
        settle();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Only the two server styles are listed for this user, with no local row.
        assertEquals(2, list.getAdapter().getCount());
        // Nothing saved yet, so the first style starts chosen.
        assertTrue(activity.mList.get(0).isSelect);

        shadowOf(list).performItemClick(1);
        settle();
        // Picking a row fetches its template at once, before confirm.
        assertEquals("s2", sent("PlatformConfigAction.getSystemPrintStyleByStyleId").get(0).params.get("id"));
        activity.findViewById(R.id.title_sure).performClick();

        String saved = new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).getString("PRINTSTYLEMODLE11001");
        assertTrue(saved, saved.contains("\"id\":\"s2\""));
        assertTrue(saved, saved.contains("\"xmlData\":\"\\u003cPrint\\u003e\\u003cPage/\\u003e\\u003c/Print\\u003e\""));
        assertTrue(activity.isFinishing());
    }

    private PrintStyleActivity open() {
        reply("PlatformConfigAction.getSystemPrintStyleName", "{\"State\":1,\"Message\":{\"table\":["
                + "{\"id\":\"s1\",\"groupname\":\"通用\",\"stylename\":\"5*3双排\"},{\"id\":\"s2\",\"groupname\":\"通用\",\"stylename\":\"7*4单排\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintStyleActivity.class);
        intent.putExtra("billsType", 1);
        intent.putExtra("module_flag", "1");
        PrintStyleActivity activity = Robolectric.buildActivity(PrintStyleActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void confirmingTheSavedStyleKeepsItsTemplate() {
        signIn();
        SharedPreferencesHelper sp = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
        // A saved style with its template; no template answer is set, so confirming must keep the
        // saved template.
        sp.putString("PRINTSTYLEMODLE11001", "{\"id\":\"s2\",\"xmlData\":\"<Print/>\"}");
        PrintStyleActivity activity = open();
        assertTrue(activity.mList.get(1).isSelect);
        activity.findViewById(R.id.title_sure).performClick();

        String saved = sp.getString("PRINTSTYLEMODLE11001");
        assertTrue(saved, saved.contains("\"id\":\"s2\""));
        assertTrue(saved, saved.contains("\"xmlData\":\"\\u003cPrint/\\u003e\""));
    }

    @Test
    public void aServerStyleSearchedToTheTopFetchesItsTemplate() {
        User user = signIn();
        // With this rentid the list starts with the local parts style.
        user.rentid = "5022";
        DataUtil.saveCurrentUser(RuntimeEnvironment.getApplication(), user);
        PrintStyleActivity activity = open();
        // The local parts style comes first; the search moves "7*4单排" above it.
        assertEquals("-999999", activity.mList.get(0).id);
        ((EditText) activity.findViewById(R.id.et_topSearch)).setText("7*4");
        // After the search row 0 is s2, so the click must map to the filtered order to fetch s2's
        // template.
        shadowOf((ListView) activity.findViewById(R.id.listView)).performItemClick(0);
        settle();
        assertEquals("s2", sent("PlatformConfigAction.getSystemPrintStyleByStyleId").get(0).params.get("id"));

        // The other row fetches no template, so the request count stays at one.
        shadowOf((ListView) activity.findViewById(R.id.listView)).performItemClick(1);
        settle();
        assertEquals(1, sent("PlatformConfigAction.getSystemPrintStyleByStyleId").size());
    }
}
