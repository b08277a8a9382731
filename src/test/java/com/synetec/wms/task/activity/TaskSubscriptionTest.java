/*
 * Tests the subscription screen and the source bill detail screen. The subscription screen splits
 * GetTaskUserConfig rows by their checked flag into subscribed and available lists, and tapping a
 * row's mark moves a type between them. Leaving with changes asks a question whose cancel button
 * saves; leaving unchanged finishes at once. A packing type first asks for delivery types and goes
 * in directly only when none come back.
 */
package com.synetec.wms.task.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.testing.ErpTest;
import com.synetec.wms.task.TaskTesting;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Task subscription and the source bill's details. */
public class TaskSubscriptionTest extends ErpTest {
    /**
     * One checked row and two unchecked rows, so the subscribed list starts with one and the
     * available list with two. PB is the type that asks for delivery types.
     */
    static final String CONFIG = "{\"State\":1,\"Message\":{\"dt\":[{\"name\":\"自定义任务\",\"billtype\":\"Custom_WMS\",\"checked\":\"1\",\"typeName\":\"其他\"},"
            + "{\"name\":\"提货\",\"billtype\":\"RD_WMS\",\"checked\":\"0\",\"typeName\":\"其他\"},"
            + "{\"name\":\"打包装箱\",\"billtype\":\"PB\",\"checked\":\"0\",\"typeName\":\"出仓\"}]}}";
    TaskSubscriptionActivity screen;

    @Before
    public void setUp() {
        signIn();
        reply("TaskAction.GetTaskUserConfig", CONFIG);
        screen = Robolectric.buildActivity(TaskSubscriptionActivity.class, new Intent()).setup().get();
        settle();
    }

    private ListView list(int id) {
        return (ListView) screen.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> saved() {
        // Sends billTypeList through fastjson so the rows sent on save read as plain maps.
        return (List<Map<String, Object>>) JSON.parse(JSON.toJSONString(sent("TaskAction.AddUserTaskConfig").get(0).params.get("billTypeList")));
    }

    @Test
    public void subscribingATaskTypeAndSavingOnLeaving() {
        assertEquals(1, list(R.id.lv_yet).getAdapter().getCount());
        assertEquals(2, list(R.id.lv_can).getAdapter().getCount());
        // Row 0 of the available list is RD_WMS, which is why the saved rows must contain it.
        TaskTesting.row(list(R.id.lv_can), 0).findViewById(R.id.img_tag).performClick();
        assertEquals(2, list(R.id.lv_yet).getAdapter().getCount());
        reply("TaskAction.AddUserTaskConfig", "{\"State\":1,\"Message\":\"保存成功\"}");
        screen.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The cancel button of the leaving question is the one that saves, as the request and
        // toast after settle show.
        ask.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        settle();
        List<Map<String, Object>> rows = saved();
        assertEquals(2, rows.size());
        assertTrue(rows.toString().contains("RD_WMS"));
        assertTrue(ShadowToast.showedToast("保存成功"));
        assertTrue(screen.isFinishing());
    }

    /** Taps the add/remove mark of the available type named name. */
    private void tapAvailable(String name) {
        ListView can = list(R.id.lv_can);
        for (int i = 0; i < can.getAdapter().getCount(); i++) {
            // Matches names against the screen's list_can at the same index as the adapter row,
            // and fails the test when no name matches.
            if (name.equals(((com.synetec.wms.task.modle.TaskCheckModle) screen.list_can.get(i)).name)) {
                TaskTesting.row(can, i).findViewById(R.id.img_tag).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError(name + " is not available");
    }

    @Test
    public void aPackTypeAsksForItsDeliveryTypesAndGoesInWithoutThemWhenThereAreNone() {
        reply("CommonAction.GetDeliverTypeList", "{\"State\":1,\"Message\":{\"dt\":[{\"id\":\"7\",\"name\":\"快递\"},{\"id\":\"8\",\"name\":\"自提\"}]}}");
        tapAvailable("打包装箱");
        // The delivery type request is sent with wmstype 2.
        assertEquals("2", sent("CommonAction.GetDeliverTypeList").get(0).params.get("wmstype"));
        Dialog choose = ShadowDialog.getLatestDialog();
        assertEquals("请选择订阅的送货方式", ((TextView) choose.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, ((ListView) choose.findViewById(R.id.lv)).getAdapter().getCount());
        // Cancelling the delivery type dialog leaves the type unsubscribed, so the subscribed
        // count stays at one.
        choose.findViewById(R.id.tv_cancle).performClick();
        assertEquals(1, list(R.id.lv_yet).getAdapter().getCount());

        // An empty delivery type list needs no dialog, and the type joins the subscribed list at
        // once.
        reply("CommonAction.GetDeliverTypeList", "{\"State\":1,\"Message\":{\"dt\":[]}}");
        tapAvailable("打包装箱");
        assertEquals(2, list(R.id.lv_yet).getAdapter().getCount());
    }

    @Test
    public void leavingUnchangedSavesNothing() {
        // Without changes no question is asked, and no save request goes out.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(0, sent("TaskAction.AddUserTaskConfig").size());
    }

    @Test
    public void sourceBillDetailsListTheBillsHeader() {
        reply("TaskAction.GetTaskBillInfos", "{\"State\":1,\"Message\":{\"dtHeader\":[{\"docno\":\"OO-0001\",\"relatedobjectsnmae\":\"海川汽配\",\"tlqty\":\"12\"}]}}");
        Intent it = new Intent().putExtra("tasksourcebilltype", "OO").putExtra("tasksourcebillid", "55");
        TasksourcebilltypeMoreActivity more = Robolectric.buildActivity(TasksourcebilltypeMoreActivity.class, it).setup().get();
        settle();
        // The tasksourcebillid extra is sent as orderId.
        assertEquals("55", sent("TaskAction.GetTaskBillInfos").get(0).params.get("orderId"));
        RecyclerView rv = (RecyclerView) more.findViewById(R.id.rv);
        // The one header row must expand into eight label-and-value lines; index 1 is the customer
        // line taken from relatedobjectsnmae.
        assertEquals(8, rv.getAdapter().getItemCount());
        assertEquals("海川汽配", more.mList.get(1).rightMeesage);
        assertEquals("客户：", more.mList.get(1).leftMessage);
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }
}
