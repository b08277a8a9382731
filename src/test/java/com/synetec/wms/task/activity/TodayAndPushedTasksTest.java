/*
 * Covers the list of today's results, its task-type filter and load-more paging, and the dialog of
 * pushed tasks where a task is claimed. rows() discounts header and footer views that the list
 * adapter counts. pushed() builds the dialog screen from task models whose expiry lies 21 seconds
 * ahead, passing the flags a push receiver uses. Loads and claims are answered with canned
 * replies, and their requests are checked after settle().
 */
package com.synetec.wms.task.activity;

import android.content.Intent;
import android.widget.ListView;

import com.synetec.testing.ErpTest;
import com.synetec.wms.task.TaskTesting;
import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Today's results, and claiming from the list of pushed tasks. */
public class TodayAndPushedTasksTest extends ErpTest {
    @Before
    public void setUp() {
        signIn();
    }

    /**
     * The ListView adapter wraps header and footer views, so for example getCount 4 with one
     * header and one footer means 2 data rows.
     */
    private static int rows(ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    @Test
    public void todaysResultsListTheDoneTasksOfToday() {
        reply("TaskAction.GetTaskByUser", "{\"State\":1,\"Message\":{\"dt\":[{\"id\":\"T1\",\"tasktype\":\"SP\",\"state\":\"1\"},{\"id\":\"T2\",\"tasktype\":\"PB\",\"state\":\"1\"}]}}");
        TodayAchievementActivity today = Robolectric.buildActivity(TodayAchievementActivity.class, new Intent()).setup().get();
        settle();
        assertEquals(2, rows((ListView) today.findViewById(R.id.xLv)));
        // The query asks for state 1 and begins at today's date as formatted by
        // MyTimeUtils.getTime1, with no collaborator flag at all.
        assertEquals("1", sent("TaskAction.GetTaskByUser").get(0).params.get("state"));
        String now = com.synetec.handscanner.util.MyTimeUtils.getTime1();
        assertEquals(now, sent("TaskAction.GetTaskByUser").get(0).params.get("beginDate"));
        assertEquals(null, sent("TaskAction.GetTaskByUser").get(0).params.get("iscollaboraors"));
    }

    @Test
    public void aTaskTypeLeftOpenWithoutAPickStaysTheFilter() {
        // The controller is kept so the activity can later be paused and resumed, and the request
        // sent after resume shows which filter is in force.
        org.robolectric.android.controller.ActivityController<TodayAchievementActivity> c = Robolectric.buildActivity(TodayAchievementActivity.class, new Intent()).setup();
        settle();
        c.get().findViewById(R.id.tv_task).performClick();
        TaskTesting.pick(1); // 出仓拣货
        settle();
        c.get().findViewById(R.id.tv_task).performClick();
        TaskTesting.pick(12); // 取消
        // After the second pick was cancelled, the resumed screen must still query with the type
        // chosen first, SP.
        c.pause().resume();
        settle();
        // Reads the most recent GetTaskByUser request, the one sent after resume.
        Object types = sent("TaskAction.GetTaskByUser").get(sent("TaskAction.GetTaskByUser").size() - 1).params.get("billTypeList");
        assertTrue(String.valueOf(types).contains("SP"));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        reply("TaskAction.GetTaskByUser", "{\"State\":1,\"Message\":{\"dt\":[{\"id\":\"T1\",\"tasktype\":\"SP\"}]}}");
        TodayAchievementActivity today = Robolectric.buildActivity(TodayAchievementActivity.class, new Intent()).setup().get();
        settle();
        // The load-more request gets a refusal with State 0.
        reply("TaskAction.GetTaskByUser", "{\"State\":0,\"Message\":\"服务器忙\"}");
        ListView lv = (ListView) today.findViewById(R.id.xLv);
        // The last adapter position is the load-more footer; clicking it asks for the next page.
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick(); // 查看更多
        settle();
        // After the failed load the page counter still reads 1, so the next attempt asks for the
        // same page again.
        assertEquals(1, today.page);
    }

    /**
     * Builds TaskCentreModle items of one bill type, each expiring 21 seconds from now so none has
     * run out when the test clicks.
     */
    private TemporaryGetTaskDialogActivity pushed(String billtype, String... ids) {
        ArrayList<Object> tasks = new ArrayList<>();
        for (String id : ids) {
            TaskCentreModle t = new TaskCentreModle();
            t.id = id;
            t.billtype = billtype;
            t.expirationTime = System.currentTimeMillis() + 21 * 1000;
            tasks.add(t);
        }
        // As the push receiver opens it.
        Intent it = new Intent().putExtra("listTask", tasks).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return Robolectric.buildActivity(TemporaryGetTaskDialogActivity.class, it).setup().get();
    }

    @Test
    public void aPushedTaskIsClaimedFromTheList() {
        TemporaryGetTaskDialogActivity screen = pushed("Custom_WMS", "P1", "P2");
        ListView lv = (ListView) screen.findViewById(R.id.lv_task);
        assertEquals(2, lv.getAdapter().getCount());
        reply("TaskAction.RecieveTask", "{\"State\":1,\"Message\":\"领取成功\"}");
        // The claim button of row 1 sends that row's id, P2.
        TaskTesting.row(lv, 1).findViewById(R.id.tv_timer).performClick();
        settle();
        assertEquals("P2", sent("TaskAction.RecieveTask").get(0).params.get("taskId"));
    }

    @Test
    public void theLastPushedShelvingTaskAsksForTheModeAndEntersIt() {
        // The test depends on this stored setting being 2 before the screen opens.
        com.synetec.handscanner.AppContext.getInstance().put("wmsStkInCreateType", "2");
        TemporaryGetTaskDialogActivity screen = pushed("SI_WMS", "P1");
        reply("TaskAction.RecieveTask", "{\"State\":1,\"Message\":\"领取成功\"}");
        TaskTesting.row((ListView) screen.findViewById(R.id.lv_task), 0).findViewById(R.id.tv_timer).performClick();
        settle();
        android.app.Dialog asked = null;
        // Several dialogs may have been shown; the loop keeps the last SweetAlertDialog among
        // them, the one that asks whether to enter the task.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof cn.pedant.SweetAlert.SweetAlertDialog) {
                asked = d;
            }
        }
        asked.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick(); // 进入任务
        // Entering does not finish the dialog screen; the mode choice follows in a further dialog.
        assertTrue(!screen.isFinishing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_task).performClick(); // 按任务上架
        android.content.Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        // Choosing shelving by task starts GroundingTask_WhidActivity.
        assertEquals(com.synetec.wms.task.grounding.activity.GroundingTask_WhidActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRefusedClaimShowsTheServersWord() {
        TemporaryGetTaskDialogActivity screen = pushed("Custom_WMS", "P1", "P2");
        // A refusal with State 0 toasts the server's message and leaves the list open.
        reply("TaskAction.RecieveTask", "{\"State\":0,\"Message\":\"任务已被他人领取\"}");
        TaskTesting.row((ListView) screen.findViewById(R.id.lv_task), 0).findViewById(R.id.tv_timer).performClick();
        settle();
        assertTrue(ShadowToast.showedToast("任务已被他人领取"));
        assertTrue(!screen.isFinishing());
    }
}
