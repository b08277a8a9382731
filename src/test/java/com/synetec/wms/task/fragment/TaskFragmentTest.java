/*
 * Tests the task tab of the main screen with stubbed replies for the user's task-type
 * subscriptions and task list. open() launches the main activity and picks the TaskFragment out of
 * its fragments. started() searches the screens the main activity launched, and param() reads a
 * field from one of the task-list requests by index. The tests cover the type tabs and the state
 * filter each one sends, paging, the two empty-list cases, and opening a task by click or by
 * scanned code.
 */
package com.synetec.wms.task.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.testing.ErpTest;
import com.synetec.wms.WMSMainActivity;
import com.synetec.wms.task.activity.TaskCentreActivity;
import com.synetec.wms.task.activity.TaskCustomWMSActivity;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task tab of the main screen. */
public class TaskFragmentTest extends ErpTest {
    /**
     * SP and Custom_WMS are subscribed and PB is not, so PB adds no type tab.
     */
    static final String CONFIG = "{\"State\":1,\"Message\":{\"dt\":[{\"billtype\":\"SP\",\"checked\":\"1\"},{\"billtype\":\"Custom_WMS\",\"checked\":\"1\"},{\"billtype\":\"PB\",\"checked\":\"0\"}]}}";
    /**
     * Two tasks waiting, three done and days 7, plus one custom task T1 in state 2 whose source
     * bill is type OO, id 55.
     */
    static final String TASKS = "{\"State\":1,\"Message\":{\"taskRecord\":\"2\",\"completionRecord\":\"3\",\"days\":\"7\","
            + "\"dt\":[{\"id\":\"T1\",\"tasktype\":\"Custom_WMS\",\"companyid\":\"C1\",\"companyname\":\"海川汽配\",\"state\":\"2\",\"tasksourcebilltype\":\"OO\",\"tasksourcebillid\":\"55\"}]}}";
    WMSMainActivity main;
    TaskFragment tab;

    @Before
    public void setUp() {
        signIn();
        reply("TaskAction.GetTaskUserConfig", CONFIG);
    }

    private void open() {
        main = Robolectric.buildActivity(WMSMainActivity.class, new Intent()).setup().get();
        settle();
        // Every fragment is checked; if several TaskFragments were attached, the last one found
        // would be used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskFragment) {
                tab = (TaskFragment) f;
            }
        }
        assertNotNull(tab);
    }

    private Intent started(Class<?> screen) {
        Intent it;
        // Intents that don't match are taken off the queue and dropped, so a later lookup starts
        // past everything an earlier one skipped; the tests look for screens in the order they
        // were started.
        while ((it = shadowOf(main).getNextStartedActivity()) != null) {
            if (it.getComponent() != null && it.getComponent().getClassName().equals(screen.getName())) {
                return it;
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    private Object param(int request, String key) {
        // request is the index among all GetTaskByUser requests sent so far in the test, not a
        // page number.
        return sent("TaskAction.GetTaskByUser").get(request).params.get(key);
    }

    @Test
    public void tabListsTheUsersTasksAndOpensOneByItsType() {
        reply("TaskAction.GetTaskByUser", TASKS);
        open();
        // 全部, then the subscribed types: SP gives 出仓拣货 and 出仓送货, and 自定义任务.
        assertEquals(4, ((RecyclerView) tab.getView().findViewById(R.id.rv_horizontal)).getAdapter().getItemCount());
        ListView lv = (ListView) tab.getView().findViewById(R.id.lv);
        assertEquals(1, lv.getAdapter().getCount());
        // The two counter texts carry taskRecord 2 and completionRecord 3 from the reply.
        assertEquals("2\u9879\u4efb\u52a1\u5f85\u9886\u53d6", text(R.id.tv_taskNums));
        assertEquals("\u5b8c\u62103\u9879\u4efb\u52a1", text(R.id.tv_taskYetNums));
        // The first tab, covering all types, asks for states 2 to 5.
        assertEquals("2,3,4,5", param(0, "state"));

        // Clicking a Custom_WMS task opens TaskCustomWMSActivity with the task id and the company
        // name as customerName.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent task = started(TaskCustomWMSActivity.class);
        assertNotNull(task);
        assertEquals("T1", task.getStringExtra("taskId"));
        assertEquals("海川汽配", task.getStringExtra("customerName"));

        // The source bill label opens its own screen with bill id 55, not the task screen.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_tasksourcebilltype).performClick();
        assertEquals("55", started(com.synetec.wms.task.activity.TasksourcebilltypeMoreActivity.class).getStringExtra("tasksourcebillid"));

        // days from the reply is passed on to the task centre.
        tab.getView().findViewById(R.id.lr_task).performClick();
        assertEquals("7", started(TaskCentreActivity.class).getStringExtra("days"));
        tab.getView().findViewById(R.id.lr_todayAchievement).performClick();
        assertNotNull(started(com.synetec.wms.task.activity.TodayAchievementActivity.class));
    }

    @Test
    public void aTypeTabNarrowsTheQueryAndMorePagesAppend() {
        reply("TaskAction.GetTaskByUser", TASKS);
        open();
        int before = sent("TaskAction.GetTaskByUser").size();
        // Tab 1 is the first type after the all-types tab; it drops state 4 from the filter and
        // sends SP in billTypeList, which is serialised with fastjson so the check works whatever
        // collection holds it.
        tab.onViewOnClick(null, 1, null); // 出仓拣货
        settle();
        assertEquals("2,3,5", param(before, "state"));
        assertTrue(JSON.toJSONString(param(before, "billTypeList")).contains("SP"));
        // The stub answers the next page with the same single task, and onLoadMore appends it, so
        // the list grows to two rows.
        tab.onLoadMore();
        settle();
        assertEquals(2, ((ListView) tab.getView().findViewById(R.id.lv)).getAdapter().getCount());
    }

    @Test
    public void anEmptyFirstListSendsTheUserToClaimTasks() {
        reply("TaskAction.GetTaskByUser", "{\"State\":1,\"Message\":{\"dt\":[],\"taskRecord\":\"0\",\"completionRecord\":\"0\"}}");
        open();
        // With no tasks and no records, the tab opens the task centre by itself and hides the
        // waiting count.
        assertNotNull(started(TaskCentreActivity.class));
        assertEquals(android.view.View.GONE, tab.getView().findViewById(R.id.tv_taskNums).getVisibility());
    }

    @Test
    public void inTaskModeAnEmptyFirstListStaysOnTheTab() {
        // The user parameter wmsTaskMode set to "1" hides the task centre entry, and the empty
        // list then opens nothing.
        reply("TaskAction.GetWmsUserParametersByIds", "{\"State\":1,\"Message\":{\"dt\":[{\"id\":\"wmsTaskMode\",\"value\":\"1\"}]}}");
        reply("TaskAction.GetTaskByUser", "{\"State\":1,\"Message\":{\"dt\":[],\"taskRecord\":\"0\",\"completionRecord\":\"0\"}}");
        open();
        assertEquals(android.view.View.GONE, tab.getView().findViewById(R.id.lr_task).getVisibility());
        assertNull(started(TaskCentreActivity.class));
    }

    @Test
    public void aScannedCodeMatchingOneTaskOpensIt() {
        reply("TaskAction.GetTaskByUser", TASKS);
        open();
        // Emptying the queue first means that the TaskCustomWMSActivity found below was started by
        // the search.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen opened by itself
        }
        android.widget.EditText code = (android.widget.EditText) tab.getView().findViewById(R.id.et_code);
        code.setText("OO-0001");
        code.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle();
        // The search sends a new GetTaskByUser with the code as searchKey, so the last request is
        // the one the search made.
        int last = sent("TaskAction.GetTaskByUser").size() - 1;
        assertEquals("OO-0001", param(last, "searchKey"));
        // The stub returns exactly one task, T1, and the tab opens it directly.
        assertEquals("T1", started(TaskCustomWMSActivity.class).getStringExtra("taskId"));
    }
}
