/*
 * Exercises the custom task list: loading two tasks, adding a task through the add dialog, calling
 * a row's phone number, and rejecting an incomplete form. setUp loads the list from a canned reply
 * and then opens the add dialog. Every test therefore starts with that dialog showing and fills
 * its fields through type().
 */
package com.synetec.wms.task.custom;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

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

/** The custom task list (a tile of the function tab): list, add, change a quantity. */
public class CustomTaskActivityTest extends ErpTest {
    CustomTaskActivity screen;
    /**
     * The add dialog opened in setUp; type() and the tests act on its views.
     */
    Dialog add;

    @Before
    public void setUp() {
        signIn();
        // Row T5 carries a mobile number and T6 has none; the call test uses T5 at position 0.
        reply("TaskAction.GetTaskCustomList", "{\"State\":1,\"Message\":{\"dt\":[{\"id\":\"T5\",\"taskname\":\"盘点A区\",\"qty\":\"5\",\"username\":\"李四\",\"mobile\":\"13800000000\"},{\"id\":\"T6\",\"taskname\":\"清扫\",\"qty\":\"1\"}]}}");
        screen = Robolectric.buildActivity(CustomTaskActivity.class, new Intent()).setup().get();
        settle();
        screen.findViewById(R.id.title_sure).performClick();
        add = ShadowDialog.getLatestDialog();
    }

    private void type(int id, String text) {
        ((EditText) add.findViewById(id)).setText(text);
    }

    @Test
    public void listsTasksAndAddsOneForAnEmployee() {
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter().getItemCount());
        type(R.id.et_name, "搬运");
        type(R.id.et_qty, "3");
        type(R.id.et_taskscore, "2");
        // Priority is chosen from a list; index 1 makes priorityLevelCustom "1" in the saved
        // parameters.
        add.findViewById(R.id.tv_taskpriority).performClick();
        TaskTesting.pick(1);
        reply("TaskAction.GetUserTasksInfo", "{\"State\":1,\"Message\":{\"dt\":[{\"username\":\"李四\",\"userid\":\"1002\"}]}}");
        // The employee list comes from the server, so its reply is queued first and settle() runs
        // before the pick.
        add.findViewById(R.id.tv_man).performClick();
        settle();
        TaskTesting.pick(0);
        reply("TaskAction.SaveTaskCustom", "{\"State\":1,\"Message\":\"保存成功\"}");
        add.findViewById(R.id.tv_ok).performClick();
        settle();
        Map<String, Object> saved = sent("TaskAction.SaveTaskCustom").get(0).params;
        assertEquals("搬运", saved.get("taskName"));
        assertEquals("1", saved.get("priorityLevelCustom"));
        assertEquals("1002", saved.get("userIdCustom"));
        // A successful save reloads the list, which makes a second GetTaskCustomList request.
        assertEquals(2, sent("TaskAction.GetTaskCustomList").size());
    }

    @Test
    public void aRowsCallWaitsUntilTheUserGrantsThePhonePermission() {
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv);
        // Measuring and laying out the RecyclerView creates its view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_tel).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).peekNextStartedActivity().getAction());
        grantAsked(screen);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
    }

    @Test
    public void anIncompleteTaskIsNotSent() {
        type(R.id.et_name, "搬运");
        // With only the name filled in, the quantity check fails first.
        add.findViewById(R.id.tv_ok).performClick();
        assertTrue(ShadowToast.showedToast("还未填写任务数量！"));
        type(R.id.et_qty, "3");
        type(R.id.et_taskscore, "2");
        add.findViewById(R.id.tv_ok).performClick();
        // Quantity and score are now filled but no priority was picked, so the priority check
        // fails next.
        assertTrue(ShadowToast.showedToast("还未选择优先级别！"));
        settle();
        // Neither failed check sends a save request.
        assertEquals(0, sent("TaskAction.SaveTaskCustom").size());
    }
}
