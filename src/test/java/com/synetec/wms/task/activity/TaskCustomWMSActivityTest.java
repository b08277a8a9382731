/*
 * Drives the custom-task detail screen and the task centre's area filter under Robolectric. Each
 * server action gets a canned JSON reply, registered before the click that sends it, and the
 * recorded requests are checked once settle() has run. Every test signs in first. open() builds
 * the detail screen for task T9 with a customer id and name, so the tests that call it start from
 * the same loaded detail. The area filter and collaborator tests follow the same pattern: queue a
 * reply, click, settle, then compare the request parameters and the resulting views.
 */
package com.synetec.wms.task.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A custom task opened from the task list, and the task centre's area filter. */
public class TaskCustomWMSActivityTest extends ErpTest {
    /**
     * Set by open() or directly by a test that needs other extras; JUnit creates a fresh test
     * instance per test, so it never carries over between tests.
     */
    TaskCustomWMSActivity screen;

    @Before
    public void setUp() {
        signIn();
    }

    private void open() {
        // The reply is queued before the activity is built because the detail request goes out
        // while the screen starts; quantity 5 and the priority name are the values the first test
        // reads back.
        reply("TaskAction.GetTaskCustomDetail", "{\"State\":1,\"Message\":{\"dt\":[{\"taskname\":\"盘点A区\",\"qty\":5,\"taskscore\":\"3\",\"taskpriorityname\":\"紧急\",\"createname\":\"王五\",\"enddatetime\":\"2026-12-20\"}]}}");
        // The customerId extra given here is what later appears as clientId in the completion
        // request.
        Intent it = new Intent().putExtra("taskId", "T9").putExtra("customerId", "C1").putExtra("customerName", "海川汽配");
        screen = Robolectric.buildActivity(TaskCustomWMSActivity.class, it).setup().get();
        settle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void customTaskShowsItsDetailChangesTheQuantityAndCompletes() {
        open();
        assertEquals("T9", sent("TaskAction.GetTaskCustomDetail").get(0).params.get("taskId"));
        assertEquals("盘点A区", text(R.id.tv_taskName));
        assertEquals("5", text(R.id.tv_taskQty));
        assertEquals("紧急", text(R.id.tv_level));

        // The edit dialog is prefilled with the current quantity 5; the test replaces it with 8
        // before confirming.
        screen.findViewById(R.id.img_editTaskQty).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("5", ((EditText) edit.findViewById(R.id.et)).getText().toString());
        ((EditText) edit.findViewById(R.id.et)).setText("8");
        reply("TaskAction.UpdateTaskCustomByQty", "{\"State\":1,\"Message\":\"修改成功\"}");
        edit.findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("8", sent("TaskAction.UpdateTaskCustomByQty").get(0).params.get("qty"));
        // Two detail requests are expected: one on opening and one after the quantity update
        // succeeded, so a save is followed by a fresh load.
        assertEquals(2, sent("TaskAction.GetTaskCustomDetail").size());

        reply("TaskAction.CompleteTaskCustom", "{\"State\":1,\"Message\":\"任务已完成\"}");
        screen.findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("C1", sent("TaskAction.CompleteTaskCustom").get(0).params.get("clientId"));
        assertTrue(ShadowToast.showedToast("任务已完成"));
        // A completion with State 1 toasts the server's message and finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedCompletionKeepsTheTaskOpenAndAPhonelessTaskCannotBeCalled() {
        open();
        // The detail reply from open() has no mobile field, so the phone button only toasts that
        // no number was found and asks for no permission.
        screen.findViewById(R.id.img_tel).performClick();
        assertTrue(ShadowToast.showedToast("未查找到号码!"));
        // State 0 marks a refused completion: its message is toasted and the screen must stay
        // open.
        reply("TaskAction.CompleteTaskCustom", "{\"State\":0,\"Message\":\"数量未完成\"}");
        screen.findViewById(R.id.tv_ok).performClick();
        settle();
        assertTrue(ShadowToast.showedToast("数量未完成"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theCallWaitsUntilTheUserGrantsThePhonePermission() {
        // This detail does carry a mobile number, which is what makes the phone button go on to
        // the permission request.
        reply("TaskAction.GetTaskCustomDetail", "{\"State\":1,\"Message\":{\"dt\":[{\"taskname\":\"盘点A区\",\"mobile\":\"13800000000\"}]}}");
        screen = Robolectric.buildActivity(TaskCustomWMSActivity.class, new Intent().putExtra("taskId", "T9")).setup().get();
        settle();
        screen.findViewById(R.id.img_tel).performClick();
        // The call has not been started yet; the first started activity is the runtime permission
        // request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).peekNextStartedActivity().getAction());
        grantAsked(screen);
        Intent call = shadowOf(screen).getNextStartedActivity();
        // Once permission is granted, the call goes out with a tel: URI built from the mobile
        // field.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
    }

    @Test
    public void aDoneTaskOffersNoCompletion() {
        reply("TaskAction.GetTaskCustomDetail", "{\"State\":1,\"Message\":{\"dt\":[]}}");
        // The state extra of 1 marks the task as done; the complete button's visibility is checked
        // right after setup.
        screen = Robolectric.buildActivity(TaskCustomWMSActivity.class, new Intent().putExtra("taskId", "T9").putExtra("state", "1")).setup().get();
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.tv_ok).getVisibility());
    }

    @Test
    public void areaFilterReturnsThePickedArea() {
        // Two areas with ids 3 and 4; the screen opens with area 3 already chosen through its
        // extras.
        reply("CommonAction.GetDeliveryAreas", "{\"State\":1,\"Message\":{\"dt\":[{\"id\":\"3\",\"name\":\"华东区\"},{\"id\":\"4\",\"name\":\"华南区\"}]}}");
        TaskCentreSearchActivity search = Robolectric.buildActivity(TaskCentreSearchActivity.class,
                new Intent().putExtra("deliveryId", "3").putExtra("deliveryName", "华东区")).setup().get();
        search.findViewById(R.id.lr_delivery).performClick();
        settle();
        // Index 1 picks the second area, so the result must carry id 4 and its name, not the
        // preselected 3.
        TaskTesting.pick(1);
        search.findViewById(R.id.tv_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("4", shadowOf(search).getResultIntent().getStringExtra("deliveryId"));
        assertEquals("华南区", shadowOf(search).getResultIntent().getStringExtra("deliveryName"));
    }

    @Test
    public void collaboratorsOfTheTaskAreListedAndSaved() {
        open();
        // The reply lists the collaborator 1002 (flag 1) before the main person 1001 (flag 0), so
        // the saved order below differs from the reply's order.
        reply("TaskAction.GetTaskUserByTaskId", "{\"State\":1,\"Message\":{\"dt\":[{\"username\":\"李四\",\"userid\":\"1002\",\"integralrate\":\"40\",\"iscollaboraors\":\"1\"},"
                + "{\"username\":\"演示用户\",\"userid\":\"1001\",\"integralrate\":\"60\",\"iscollaboraors\":\"0\"}]}}");
        screen.findViewById(R.id.title_sure).performClick();
        settle();
        assertEquals("T9", sent("TaskAction.GetTaskUserByTaskId").get(0).params.get("taskId"));
        Dialog users = ShadowDialog.getLatestDialog();
        // The collaborator dialog lists both users from the reply.
        assertEquals(2, ((android.widget.ListView) users.findViewById(R.id.lv_cooperation)).getAdapter().getCount());
        reply("TaskAction.AddTaskUser", "{\"State\":1,\"Message\":\"保存成功\"}");
        users.findViewById(R.id.tv_ok).performClick();
        settle();
        String saved = String.valueOf(sent("TaskAction.AddTaskUser").get(0).params.get("users"));
        // The main person (iscollaboraors 0) is put first and sent as such.
        assertTrue(saved, saved.indexOf("1001") < saved.indexOf("1002"));
    }
}
