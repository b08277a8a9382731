/*
 * Tests the shelving schedule screens with stubbed replies. The schedule lists documents with
 * actionType 0; expanding a document asks again with actionType 1 and the document number, and
 * fills a nested warehouse list inside the row. A warehouse entry opens the info screen, which
 * loads that task's rows by task id. Each step's stub is queued just before the action that needs
 * it.
 */
package com.synetec.wms.task.grounding;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.testing.ErpTest;
import com.synetec.wms.task.TaskTesting;
import com.synetec.wms.task.grounding.activity.GroundingScheduleActivity;
import com.synetec.wms.task.grounding.activity.GroundingScheduleInfoActivity;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shelving schedule: documents, their warehouses, a task's rows. */
public class GroundingScheduleTest extends ErpTest {

    @Before
    public void setUp() {
        signIn();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theScheduleOpensADocumentsWarehouseAndItsRows() {
        // One document, SI001 from 供应商甲, at a completion rate of 50.
        reply("PutOnShelfTaskAction.GetPutOnShelfSchedule", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"tasksourcebilldocno\":\"SI001\",\"companyname\":\"供应商甲\",\"completionsrate\":\"50\"}]}}");
        GroundingScheduleActivity schedule = Robolectric.buildActivity(GroundingScheduleActivity.class, new Intent()).setup().get();
        settle();
        assertEquals("0", sent("PutOnShelfTaskAction.GetPutOnShelfSchedule").get(0).params.get("actionType"));
        assertEquals("上架进度", text(schedule, R.id.title));
        ListView xLv = (ListView) schedule.findViewById(R.id.xLv);
        android.view.View row = TaskTesting.row(xLv, 0);
        // The row label joins the bill number, the company name and the completion rate in
        // brackets.
        assertEquals("SI001 供应商甲 (50%)", ((TextView) row.findViewById(R.id.tv_docno)).getText().toString());

        // The second stub adds taskid 900 and the warehouse name, and it answers the expand
        // request.
        reply("PutOnShelfTaskAction.GetPutOnShelfSchedule", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"taskid\":\"900\",\"tasksourcebilldocno\":\"SI001\",\"companyname\":\"供应商甲\",\"whname\":\"一号仓\",\"completionsrate\":\"50\"}]}}");
        row.findViewById(R.id.img_more).performClick();
        settle();
        int n = sent("PutOnShelfTaskAction.GetPutOnShelfSchedule").size();
        assertEquals("1", sent("PutOnShelfTaskAction.GetPutOnShelfSchedule").get(n - 1).params.get("actionType"));
        assertEquals("SI001", sent("PutOnShelfTaskAction.GetPutOnShelfSchedule").get(n - 1).params.get("keyWord"));
        ListView inner = (ListView) TaskTesting.row(xLv, 0).findViewById(R.id.lv);
        TextView warehouse = (TextView) inner.getAdapter().getView(0, null, inner).findViewById(R.id.tv_whid);
        assertEquals("一号仓 (50%)", warehouse.getText().toString());
        warehouse.performClick();
        // The warehouse entry starts the info screen; its intent is handed as it is to the info
        // activity below, so the taskId sent there is 900 from the warehouse row.
        Intent info = shadowOf(schedule).getNextStartedActivity();
        assertEquals(GroundingScheduleInfoActivity.class.getName(), info.getComponent().getClassName());

        reply("PutOnShelfTaskAction.GetPutOnShelfTaskByTaskId", "{\"State\":1,\"Message\":{\"dtHeader\":[{\"state\":\"3\"}],\"dtProductDetail\":["
                + "{\"prodcode\":\"P-31\",\"prodname\":\"刹车片\",\"qty\":\"2\",\"confirmqty\":\"1\",\"completeqty\":\"0\",\"stkid\":\"A-01\"}]}}");
        GroundingScheduleInfoActivity activity = Robolectric.buildActivity(GroundingScheduleInfoActivity.class, info).setup().get();
        settle();
        assertEquals("900", sent("PutOnShelfTaskAction.GetPutOnShelfTaskByTaskId").get(0).params.get("taskId"));
        // The header joins warehouse name, bill number and rate, without the brackets the schedule
        // uses.
        assertEquals("一号仓 SI001 50%", text(activity, R.id.tv_docno));
        ListView lv = (ListView) activity.findViewById(R.id.lv);
        assertEquals(1, lv.getAdapter().getCount());
        // With quantity 2, confirmqty 1 and completeqty 0, the row's tv_nullQty shows 1.
        assertEquals("1", ((TextView) TaskTesting.row(lv, 0).findViewById(R.id.tv_nullQty)).getText().toString());
    }
}
