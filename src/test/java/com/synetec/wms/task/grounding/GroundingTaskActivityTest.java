/*
 * Drives GroundingTaskActivity in Robolectric against canned server answers. Each test signs in,
 * primes the task-load answer with one detail row whose confirmed count it chooses, and builds the
 * activity from a PackListModle the way the task list passes it. It then checks the header, the
 * row list and the shelf chips. Clicking a chip must reload the task for that shelf. The complete
 * button must refuse while a row is short, and must send the completion once a reload shows the
 * row fully confirmed.
 */
package com.synetec.wms.task.grounding;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.testing.ErpTest;
import com.synetec.wms.task.grounding.activity.GroundingTaskActivity;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Shelving a task by stock: the shelf chips filter the rows; completion needs every row shelved. */
public class GroundingTaskActivityTest extends ErpTest {

    @Before
    public void setUp() {
        signIn();
    }

    /**
     * Primes the task-load answer with header state 3, two shelves (A-01 and B-02) and one row
     * with qty 2. The argument fills confirmqty, so "1" leaves the row one short and "2" makes it
     * complete.
     */
    private void task(String confirmed) {
        reply("PutOnShelfTaskAction.GetPutOnShelfTaskByTaskId", "{\"State\":1,\"Message\":{\"dtHeader\":[{\"state\":\"3\","
                + "\"companyname\":\"供应商甲\",\"tasksourcebilldocno\":\"SI001\"}],\"dtStks\":[{\"stkid\":\"A-01\"},{\"stkid\":\"B-02\"}],"
                + "\"dtProductDetail\":[{\"detailid\":\"d1\",\"prodcode\":\"P-31\",\"qty\":\"2\",\"confirmqty\":\"" + confirmed + "\",\"stkid\":\"A-01\"}]}}");
    }

    @Test
    public void chipsFilterByShelfAndCompletionWaitsForEveryRow() {
        task("1");
        PackListModle pack = new PackListModle();
        pack.taskId = "900";
        pack.packType = "SI_WMS";
        GroundingTaskActivity activity = Robolectric.buildActivity(GroundingTaskActivity.class,
                new Intent().putExtra("packListModle", pack)).setup().get();
        settle();
        assertEquals("SI001", ((TextView) activity.findViewById(R.id.tv_docno)).getText().toString());
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv)).getAdapter().getCount());
        AdapterView<?> chips = (AdapterView<?>) activity.findViewById(R.id.hLv);
        // Two shelves give three chips, because a leading all-shelves chip sits at position 0
        // ahead of one chip per dtStks entry.
        assertEquals(3, chips.getAdapter().getCount());
        assertEquals("全部", ((TextView) chips.getAdapter().getView(0, null, chips).findViewById(R.id.tv_whid)).getText().toString());

        // Position 2 is B-02, the second shelf, since the all chip takes position 0. The newest
        // load request must name that shelf as stkId.
        chips.performItemClick(null, 2, 2);
        settle();
        int n = sent("PutOnShelfTaskAction.GetPutOnShelfTaskByTaskId").size();
        assertEquals("B-02", sent("PutOnShelfTaskAction.GetPutOnShelfTaskByTaskId").get(n - 1).params.get("stkId"));

        activity.findViewById(R.id.tv_orderTag).performClick();
        // With 1 of 2 confirmed, the activity blocks completion itself, so no completion request
        // reaches the server.
        assertEquals("还没有全部拣货完成，不能直接上架！", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("PutOnShelfTaskAction.CompletePutOnShelfTask").isEmpty());

        // The load is re-primed with 2 of 2 before the all chip reloads the rows, so the next
        // completion click finds every row shelved and sends the task id.
        task("2");
        chips.performItemClick(null, 0, 0);
        settle();
        activity.findViewById(R.id.tv_orderTag).performClick();
        settle();
        assertEquals("900", sent("PutOnShelfTaskAction.CompletePutOnShelfTask").get(0).params.get("taskId"));
    }
}
