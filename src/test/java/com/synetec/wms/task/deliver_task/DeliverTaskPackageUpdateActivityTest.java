/*
 * Tests the screen that ships a task's packages. setUp queues three packages for ssid 88 and opens
 * a state 3 task shipped by freight. A package is checked by typing its code into the search field
 * or by tapping the row's check area; a scanned package moves to the top. Shipping sends the
 * checked ids in check order, then loads the returned delivery's packages. A refusal names
 * packages, which are listed in a dialog and dropped before the next send.
 */
package com.synetec.wms.task.deliver_task;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.testing.ErpTest;
import com.synetec.wms.task.deliver_task.activity.DeliverTaskPackageUpdateActivity;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskHeadModle;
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

/** Delivery by packages: packages are checked off by scan or by hand, then shipped. */
public class DeliverTaskPackageUpdateActivityTest extends ErpTest {
    private DeliverTaskPackageUpdateActivity activity;
    private ListView lv;

    @Before
    public void setUp() {
        signIn();
        // Only XB1 and XB2 have status 1. XB3 has status 2 and must not be checkable.
        reply("TaskAction.GetTaskPackage", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"packageid\":\"11\",\"packagecode\":\"XB1\",\"status\":\"1\",\"isdelivery_wms\":\"0\",\"details\":\"2\",\"qty\":\"3\"},"
                + "{\"packageid\":\"12\",\"packagecode\":\"XB2\",\"status\":\"1\",\"isdelivery_wms\":\"0\",\"details\":\"1\",\"qty\":\"1\"},"
                + "{\"packageid\":\"13\",\"packagecode\":\"XB3\",\"status\":\"2\",\"isdelivery_wms\":\"0\",\"details\":\"1\",\"qty\":\"4\"}]}}");
        open("2");
    }

    /** A task being shipped (state 3); isdeliverid "2" by freight, "3" picked up at the warehouse. */
    private void open(String isdeliverid) {
        DeliverTaskHeadModle head = new DeliverTaskHeadModle();
        head.taskId = "600";
        head.ssid = "88";
        head.state = "3";
        head.packageflag = "1";
        head.isdeliverid = isdeliverid;
        activity = Robolectric.buildActivity(DeliverTaskPackageUpdateActivity.class,
                new Intent().putExtra("deliverTaskHeadModle", head)).setup().get();
        settle();
        lv = (ListView) activity.findViewById(R.id.lv);
    }

    /**
     * Acts like a scan: sets the text, fires the search action, then idles the main looper so the
     * handling has run before rows are read.
     */
    private void type(String code) {
        EditText et = (EditText) activity.findViewById(R.id.et_search);
        et.setText(code);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike TaskTesting.row, no header offset is added.
     */
    private View row(int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    private String code(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_packDocno)).getText().toString();
    }

    private boolean checked(int position) {
        return ((CheckBox) row(position).findViewById(R.id.ck)).isChecked();
    }

    @Test
    public void checkPackagesAndShipThem() {
        assertEquals("88", sent("TaskAction.GetTaskPackage").get(0).params.get("ssId"));
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("发货完成", ((TextView) activity.findViewById(R.id.tv_ok)).getText().toString());

        type("XB2");
        assertEquals("XB2", code(0));
        assertTrue(checked(0));
        // After XB2 moves to the top, row 1 is XB1, which is checked by a tap on rl_ck.
        row(1).findViewById(R.id.rl_ck).performClick();
        assertTrue(checked(1));

        // A successful send returns delivery id 71, which the screen uses to request that
        // delivery's packages; tv_ok is then hidden.
        reply("TaskAction.SendTaskPackage", "{\"State\":1,\"Message\":{\"deliveryId\":\"71\",\"dtDelivery\":[{\"id\":\"71\",\"docno\":\"FH71\",\"state\":\"0\"}]}}");
        activity.findViewById(R.id.tv_ok).performClick();
        settle();
        // Ids are joined in check order, each followed by a comma, so 12 then 11 gives "12,11,".
        assertEquals("12,11,", sent("TaskAction.SendTaskPackage").get(0).params.get("packageIdStr"));
        assertEquals("71", sent("PackageAction.GetPackageByDeliveryId").get(0).params.get("deliveryId"));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_ok).getVisibility());
    }

    @Test
    public void cancellingTheShippingInfoBeforeAnyDeliveryReloadsTheDefaultNote() {
        // The same flow runs for freight (way 2, opened in setUp) and for pick-up (way 3, reopened
        // here).
        for (String way : new String[]{"2", "3"}) {
            if (way.equals("3")) {
                open(way);
            }
            activity.findViewById(R.id.img_more_bottom).performClick();
            android.widget.PopupWindow more = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((android.view.ViewGroup) more.getContentView()).getChildAt(2).performClick(); // 填写发货信息
            int before = sent("SalDeliveryAction.GetSalDeliveryByIdWms").size();
            // Cancelling before any delivery exists must reload the delivery note once, with
            // deliveryid 0.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
            settle();
            assertEquals(before + 1, sent("SalDeliveryAction.GetSalDeliveryByIdWms").size());
            assertEquals("0", sent("SalDeliveryAction.GetSalDeliveryByIdWms").get(before).params.get("deliveryid"));
        }
    }

    @Test
    public void onlyFinishedUnshippedPackagesCanBeChecked() {
        type("XB3");
        // XB3 has status 2 and XB9 is not listed, so neither scan checks anything.
        type("XB9");
        assertFalse(checked(0) || checked(1) || checked(2));
        activity.findViewById(R.id.tv_ok).performClick();
        // Only the looper is idled here, since no request should be sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("还未选择任何的箱包！", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("TaskAction.SendTaskPackage").isEmpty());
    }

    @Test
    public void refusedPackagesAreDroppedBeforeShippingAgain() {
        type("XB1");
        type("XB2");
        // State -2 carries the refused codes in Message; here only XB1 is refused.
        reply("TaskAction.SendTaskPackage", "{\"State\":-2,\"Message\":\"XB1\"}");
        activity.findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("12,11,", sent("TaskAction.SendTaskPackage").get(0).params.get("packageIdStr"));

        Dialog returns = ShadowDialog.getLatestDialog();
        ListView returned = (ListView) returns.findViewById(R.id.lv);
        assertEquals(1, returned.getAdapter().getCount());
        View first = returned.getAdapter().getView(0, null, returned);
        assertEquals("XB1", ((TextView) first.findViewById(R.id.tv_docno)).getText().toString());

        // Confirming the dialog sends again without the refused package, so only 12 goes out.
        returns.findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("12,", sent("TaskAction.SendTaskPackage").get(1).params.get("packageIdStr"));
    }
}
