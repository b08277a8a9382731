/*
 * Shared base for the godown screen tests. It builds the main screen with a single stubbed task,
 * taps that task, and opens whichever stock screen the main screen started. Subclasses stub the
 * screen's own loads first, then call tapTask, then open. The main field links those two steps,
 * because open reads the intents started by the main screen that tapTask built. The @After step
 * resets the local barcode rule so it does not leak between tests.
 */
package com.synetec.handscannerupdate.warehouse.godown_update;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.testing.ErpTest;
import com.synetec.wms.WMSMainActivity;
import com.synetec.wms.task.fragment.TaskFragment;
import com.synetec.wmshelper.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stock screens switch the app to the local barcode rule (scan_local_serve 1) and leave it
 * on; a setting cached in a static must not carry it into the next test.
 */
public abstract class GodownTest extends ErpTest {
    /**
     * Set by tapTask and read by open. open fails its assertion if the last tapTask did not start
     * the wanted screen.
     */
    WMSMainActivity main;

    @After
    public void leaveTheLocalBarcodeRule() {
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).putInt("scan_local_serve", 0);
    }

    /** Task 1001 of the given type and state on document 12 of 汽配城, in warehouse 9, as the task tab lists it. */
    static String task(String type, String state) {
        return "{\"id\":\"1001\",\"tasktype\":\"" + type + "\",\"state\":\"" + state + "\",\"refbillmid\":\"12\","
                + "\"companyname\":\"汽配城\",\"tasksourcebilltype\":\"OO\",\"whid\":\"9\",\"groupcreateid\":\"3\",\"jobcategory\":\"0\"}";
    }

    /**
     * Opens the main screen with the task as the only row of the task tab, and the user's WMS
     * setting (e.g. IsMoreStkId), if one is given, set to 1; then taps that row.
     */
    void tapTask(String task, String... setting) {
        // Only setting[0] is used. With no setting, the parameter list is empty.
        reply("TaskAction.GetWmsUserParametersByIds", "{\"State\":1,\"Message\":{\"dt\":["
                + (setting.length == 0 ? "" : "{\"id\":\"" + setting[0] + "\",\"value\":\"1\"}") + "]}}");
        reply("TaskAction.GetTaskUserConfig", "{\"State\":1,\"Message\":{\"dt\":[{\"billtype\":\"SP\",\"checked\":\"1\"},{\"billtype\":\"SI\",\"checked\":\"1\"}]}}");
        reply("TaskAction.GetTaskByUser", "{\"State\":1,\"Message\":{\"taskRecord\":\"1\",\"completionRecord\":\"0\",\"dt\":[" + task + "]}}");
        main = Robolectric.buildActivity(WMSMainActivity.class, new Intent()).setup().get();
        settle();
        // Only the TaskFragment's list is tapped. performItemClick at position 0 with a freshly
        // built view plays a tap on the only task row.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskFragment) {
                ListView lv = (ListView) f.getView().findViewById(R.id.lv);
                lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
            }
        }
    }

    /** Opens the screen with the intent the main screen started for it; the other started intents are dropped. */
    <T extends Activity> T open(Class<T> screen) {
        Intent it, found = null;
        // When the main screen starts the same screen more than once, the last matching intent
        // wins.
        while ((it = shadowOf(main).getNextStartedActivity()) != null) {
            if (it.getComponent() != null && screen.getName().equals(it.getComponent().getClassName())) {
                found = it;
            }
        }
        assertNotNull(screen.getSimpleName(), found);
        // settle after setup lets the screen's first loads finish before the test reads it.
        T activity = Robolectric.buildActivity(screen, found).setup().get();
        settle();
        return activity;
    }
}
