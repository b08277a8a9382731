/*
 * Opens the screen that lists a warehouse's other outbound tasks. It checks how rows are drawn,
 * how the selected count and the select-all box move, and what the OK button passes to the picking
 * screen. open() primes one full task row and one that carries only a docno, goes through the
 * task-mode dialog and opens the screen, so every test starts with two unselected rows. Selection
 * is read back through the tv_select text, written as 已选：n 项.
 */
package com.synetec.handscannerupdate.warehouse.godown_update;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscannerupdate.warehouse.godown_update.activity.GodownUpdateDispatchActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.StkOutTaskByCreateMoreTaskActivity;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Other tasks of the warehouse: the chosen ones are picked together on the picking screen. */
public class StkOutTaskByCreateMoreTaskActivityTest extends GodownTest {
    StkOutTaskByCreateMoreTaskActivity activity;

    @Before
    public void open() {
        signIn();
        // Task 12 fills every shown field; task 15 gives only refbilldocno.
        reply("TaskAction.GetStkOutTaskByCreateType", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"id\":\"12\",\"refbilldocno\":\"SO-12\",\"tasksourcebilldocno\":\"OO-7\",\"companyname\":\"汽配城\",\"whname\":\"一号仓\"},"
                + "{\"id\":\"15\",\"refbilldocno\":\"SO-15\"}]}}");
        tapTask(task("SP", "2"), "wmsStkOutTaskMode");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_customTask).performClick(); // 按仓库生成出库单
        activity = open(StkOutTaskByCreateMoreTaskActivity.class);
    }

    /** The select-all box under the list (each row holds a box of the same id). */
    private View allBox() {
        // findViewById searches depth first and the rows hold the same id, so the search starts
        // from tv_select's parent to reach the box beside it.
        return ((View) activity.findViewById(R.id.tv_select).getParent()).findViewById(R.id.lr_ck);
    }

    private String selected() {
        return ((TextView) activity.findViewById(R.id.tv_select)).getText().toString();
    }

    @Test
    public void eachRowShowsItsTaskAndATapChoosesIt() {
        // Child 0 is the row for task 12, the first entry of dt.
        View row = ((RecyclerView) activity.findViewById(R.id.rv)).getChildAt(0);
        assertTrue(row.findViewById(R.id.lr_all).isShown());
        assertEquals("SO-12", ((TextView) row.findViewById(R.id.tv_docno)).getText().toString());
        // The source docno is shown inside full-width brackets.
        assertEquals("（OO-7）", ((TextView) row.findViewById(R.id.tv_docnoSource)).getText().toString());
        assertEquals("汽配城", ((TextView) row.findViewById(R.id.tv_company)).getText().toString());
        assertEquals("一号仓", ((TextView) row.findViewById(R.id.tv_whid)).getText().toString());
        row.findViewById(R.id.lr_all).performClick();
        assertEquals("已选：1 项", selected());
    }

    @Test
    public void theChosenTasksOpenThePickingScreenTogether() {
        assertEquals("9", sent("TaskAction.GetStkOutTaskByCreateType").get(0).params.get("whId"));
        assertEquals("3", sent("TaskAction.GetStkOutTaskByCreateType").get(0).params.get("groupId"));
        assertEquals("已选：0 项", selected());
        // One tap on the box selects both rows and flips the label beside it to 全不选.
        allBox().performClick();
        assertEquals("已选：2 项", selected());
        assertEquals("全不选", ((TextView) activity.findViewById(R.id.tv_allSelect)).getText().toString());

        // OK passes the selected ids in list order, joined by commas with no trailing comma
        // ("12,15"), and closes this screen.
        activity.findViewById(R.id.tv_ok).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GodownUpdateDispatchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12,15", next.getStringExtra("otherTaskIds"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingChosenOpensNothing() {
        allBox().performClick();
        // The second tap undoes the first, leaving 0 chosen.
        allBox().performClick();
        assertEquals("已选：0 项", selected());
        // With nothing chosen OK only shows a toast and starts no activity.
        activity.findViewById(R.id.tv_ok).performClick();
        assertEquals("还未选择任何的任务！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
