/*
 * Checks the task centre against canned GetTasks replies: the visible rows, the conditions and
 * sort each query sends, claiming a row's task, and the area returned by the search screen. Before
 * each test, setUp signs in, queues the task list, opens the screen with a days extra of 7 and
 * settles. A claim runs in order: tap the row's claim view, answer the first SweetAlert question
 * with cancel, then confirm the second question to enter the task.
 */
package com.synetec.wms.task.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.synetec.testing.ErpTest;
import com.synetec.wms.task.TaskTesting;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task centre: claimable tasks, claiming one and entering it, and its filters. */
public class TaskCentreActivityTest extends ErpTest {
    /**
     * Holds two unclaimed tasks (state 0) of different bill types; the first one's Custom_WMS type
     * decides which screen the claim opens.
     */
    static final String TASKS = "{\"State\":1,\"Message\":{\"dt\":[{\"id\":\"T1\",\"billtype\":\"Custom_WMS\",\"billtypename\":\"自定义\",\"companyid\":\"C1\",\"companyname\":\"海川汽配\",\"state\":\"0\"},"
            + "{\"id\":\"T2\",\"billtype\":\"RD_WMS\",\"billtypename\":\"提货\",\"state\":\"0\"}]}}";
    TaskCentreActivity centre;

    @Before
    public void setUp() {
        signIn();
        reply("TaskAction.GetTasks", TASKS);
        // The task tab opens the centre with the days the server gave.
        centre = Robolectric.buildActivity(TaskCentreActivity.class, new Intent().putExtra("days", "7")).setup().get();
        settle();
    }

    private ListView list() {
        return (ListView) centre.findViewById(R.id.xLv);
    }

    /**
     * Takes the first entry of the conditions sent with the given GetTasks request. Passing it
     * through fastjson turns whatever object was sent into plain lists and maps, so entry 0 reads
     * as a field-to-value map.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> condition(int request) {
        Object c = sent("TaskAction.GetTasks").get(request).params.get("conditions");
        return (Map<String, Object>) ((java.util.List<Object>) JSON.parse(JSON.toJSONString(c))).get(0);
    }

    /** The question dialog shown last (loading dialogs may come after it). */
    private static Dialog asked() {
        // Stays null when no SweetAlertDialog was shown, so a caller then fails on a null pointer
        // rather than on an assertion.
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof cn.pedant.SweetAlert.SweetAlertDialog) {
                last = d;
            }
        }
        return last;
    }

    @Test
    public void claimingATaskAndEnteringIt() {
        // The adapter count includes header and footer views, so both are subtracted to leave the
        // two task rows.
        assertEquals(2, list().getAdapter().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount());
        assertEquals("0", condition(0).get("state"));
        TaskTesting.row(list(), 0).findViewById(R.id.tv_task_my).performClick();
        reply("TaskAction.RecieveTask", "{\"State\":1,\"Message\":\"领取成功\"}");
        // The cancel button of this question is what sends the claim, as the requests checked
        // after settle show.
        asked().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        settle();
        assertEquals("T1", sent("TaskAction.RecieveTask").get(0).params.get("taskId"));
        assertEquals("1001", sent("TaskAction.RecieveTask").get(0).params.get("currentUserId"));
        // A claimed task gets the claiming user as its packing user.
        assertEquals("T1", sent("TaskAction.SetWmsPackageUserByTaskingUser").get(0).params.get("taskId"));
        // A second question follows a successful claim; its confirm button starts the task screen
        // with the claimed id.
        asked().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(TaskCustomWMSActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T1", next.getStringExtra("taskId"));
    }

    @Test
    public void aRefusedClaimIsShownAndEntersNothing() {
        TaskTesting.row(list(), 1).findViewById(R.id.tv_task_my).performClick();
        reply("TaskAction.RecieveTask", "{\"State\":0,\"Message\":\"任务已被领取\"}");
        asked().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        settle();
        assertTrue(ShadowToast.showedToast("任务已被领取"));
        // A refused claim (State 0) shows the server's message and starts no activity.
        assertEquals(null, shadowOf(centre).getNextStartedActivity());
    }

    @Test
    public void theSortChosenAfterTheScheduleReachesTheQuery() {
        centre.findViewById(R.id.tv_schedule).performClick();
        TaskTesting.pick(0);
        centre.findViewById(R.id.tv_sort).performClick();
        // Index 3 of the sort list must mean delivery area, descending, even though the schedule
        // was picked first.
        TaskTesting.pick(3);
        settle();
        assertEquals("发货区 降序", ((android.widget.TextView) centre.findViewById(R.id.tv_sort)).getText().toString());
        // Only the newest GetTasks request is read, since each pick may send its own query.
        int last = sent("TaskAction.GetTasks").size() - 1;
        Map<?, ?> sort = (Map<?, ?>) JSON.parse(sent("TaskAction.GetTasks").get(last).params.get("sort").toString());
        assertEquals("descending", sort.get("order"));
        assertEquals("deliveryareaname", sort.get("column"));
    }

    @Test
    public void theSevenDayRangeAndTheAreaFilterReachTheQuery() {
        // The first query's begin date must equal MyTimeUtils.getOld7Dates, matching the days
        // extra of 7.
        assertEquals(com.synetec.handscanner.util.MyTimeUtils.getOld7Dates(), condition(0).get("createdatetimebegin"));
        centre.findViewById(R.id.img_search).performClick();
        Intent search = shadowOf(centre).getNextStartedActivity();
        assertEquals(TaskCentreSearchActivity.class.getName(), search.getComponent().getClassName());
        // Feeds back RESULT_OK with area id 4, which must bring at least one more query carrying
        // deliveryAreaId.
        shadowOf(centre).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("deliveryId", "4").putExtra("deliveryName", "华南区"));
        settle();
        int last = sent("TaskAction.GetTasks").size() - 1;
        assertTrue(last > 0);
        assertEquals("4", condition(last).get("deliveryAreaId"));
    }
}
