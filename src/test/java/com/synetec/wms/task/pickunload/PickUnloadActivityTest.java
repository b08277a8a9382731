/*
 * Drives PickUnloadActivity under Robolectric against set server replies. Each test sets the reply
 * for the detail action before open() builds the activity, because the details are requested while
 * the activity is set up. It then reads the shown fields, clicks the confirm button and checks the
 * parameters of the request that went out. The pick-up path goes through a dialog that must refuse
 * an empty count and number before anything is sent. The unload path sends its completion straight
 * from the button, with the task id alone. Both paths end with the activity finishing.
 */
package com.synetec.wms.task.pickunload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.testing.ErpTest;
import com.synetec.wms.task.TaskTesting;
import com.synetec.wms.task.pickunload.activity.PickUnloadActivity;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick-up and unloading tasks: the task's details, then its confirmation. */
public class PickUnloadActivityTest extends ErpTest {

    @Before
    public void setUp() {
        signIn();
    }

    /** The package TaskFragment hands on for an RD_WMS or Unload_WMS task. */
    private PickUnloadActivity open(String type) {
        // Only three fields are filled. taskId "900" is the value the tests later expect in the
        // request parameters. packType picks the screen: RD_WMS gives the pick-up title and
        // fields, and Unload_WMS gives the unload ones.
        PackListModle task = new PackListModle();
        task.taskId = "900";
        task.packType = type;
        task.taskreceiverid = "1001";
        // setup() runs the activity through create, start and resume, so the detail request is
        // made inside this call. settle() follows so that the views the tests read already show
        // the reply.
        PickUnloadActivity activity = Robolectric.buildActivity(PickUnloadActivity.class,
                new Intent().putExtra("packListModle", task)).setup().get();
        settle();
        return activity;
    }

    /**
     * Returns the displayed text of a TextView, or of a subclass such as EditText, by id. The cast
     * throws if the id names another kind of view.
     */
    private String text(PickUnloadActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmAPickUp() {
        // A single dtDetail row. Its docno, cfsname and logisticsdocno are the values asserted on
        // tv_docno, tv_freightStation and tv_code below. The empty imgurls means no photos come
        // preloaded.
        reply("PickUpTaskAction.GetPickUpDocno", "{\"State\":1,\"Message\":{\"existsUnloadingTask\":\"0\",\"dtDetail\":[{\"id\":\"41\",\"state\":\"1\","
                + "\"docno\":\"TH001\",\"cfsname\":\"城东货站\",\"sfcaddr\":\"城东路1号\",\"fqty\":\"3\",\"logisticsdocno\":\"WL123\",\"imgurls\":\"\"}]}}");
        PickUnloadActivity activity = open("RD_WMS");
        // The request list already holds the detail lookup, which shows it was sent during open()
        // and carried the intent's taskId.
        assertEquals("900", sent("PickUpTaskAction.GetPickUpDocno").get(0).params.get("taskId"));
        assertEquals("提货", text(activity, R.id.title));
        assertEquals("TH001", text(activity, R.id.tv_docno));
        assertEquals("城东货站", text(activity, R.id.tv_freightStation));
        assertEquals("WL123", text(activity, R.id.tv_code));
        assertEquals("确认提货", text(activity, R.id.tv_ok));

        // On the pick-up screen the first click only opens the confirmation dialog. Clicking the
        // dialog's own tv_ok with all fields empty must be refused.
        activity.findViewById(R.id.tv_ok).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        // The toast is posted through the main looper, so pending tasks are run before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("件数和单号不能为空！", ShadowToast.getTextOfLatestToast());
        // With an empty count and number, the completion request must never leave.
        assertTrue(sent("PickUpTaskAction.CompletePickUpTask").isEmpty());

        ((EditText) dialog.findViewById(R.id.et_qty)).setText("3");
        ((EditText) dialog.findViewById(R.id.et_docno)).setText("WL123");
        ((EditText) dialog.findViewById(R.id.et_freightAmt)).setText("20");
        // The completion reply is set before the second click, because that click is what sends
        // the request.
        reply("PickUpTaskAction.CompletePickUpTask", "{\"State\":1,\"Message\":\"提货成功\"}");
        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
        Map<String, Object> params = sent("PickUpTaskAction.CompletePickUpTask").get(0).params;
        assertEquals("3", params.get("fqty"));
        assertEquals("WL123", params.get("logisticsdocno"));
        assertEquals("20", params.get("freightAmt"));
        // No photo was chosen, so images goes out as an empty string rather than being left out.
        assertEquals("", params.get("images"));
        // A successful completion reply closes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPhotoPickedFromDownloadsFillsItsSlot() {
        reply("PickUpTaskAction.GetPickUpDocno", "{\"State\":1,\"Message\":{\"existsUnloadingTask\":\"0\",\"dtDetail\":[{\"id\":\"41\",\"state\":\"1\","
                + "\"docno\":\"TH001\",\"imgurls\":\"\"}]}}");
        PickUnloadActivity activity = open("RD_WMS");
        // Registers a documents provider under the downloads authority with the package manager,
        // since the uri returned below is built for that authority.
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);

        activity.findViewById(R.id.tv_ok).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.img_1).performClick();
        TaskTesting.pick(1);
        // Tapping the first image slot made the activity start a picker for a result. That request
        // is taken here, so the result can be sent back to the same intent.
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        // a recent system's downloads provider names the file in the document id
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(
                DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "raw:/sdcard/Download/a.jpg")));
        // img_x1, the first slot's extra control, turns visible once a photo fills that slot.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.img_x1).getVisibility());
    }

    @Test
    public void anUnloadIsConfirmedByItsTaskAlone() {
        // The unload detail comes from a different action. Its pieces value "5" is what
        // tv_qty_unload shows.
        reply("UnloadingTaskAction.GetUnloadingTaskByTaskId", "{\"State\":1,\"Message\":{\"dt\":[{\"state\":\"2\","
                + "\"logisticsname\":\"城东货站\",\"pieces\":\"5\",\"receiverphone\":\"\"}]}}");
        PickUnloadActivity activity = open("Unload_WMS");
        assertEquals("卸货", text(activity, R.id.title));
        assertEquals("5", text(activity, R.id.tv_qty_unload));
        assertEquals("确认卸货", text(activity, R.id.tv_ok));

        reply("UnloadingTaskAction.CompleteUnloadingTask", "{\"State\":1,\"Message\":\"卸货成功\"}");
        // The unload screen has no dialog, so this click sends the completion directly.
        activity.findViewById(R.id.tv_ok).performClick();
        settle();
        Map<String, Object> params = sent("UnloadingTaskAction.CompleteUnloadingTask").get(0).params;
        assertEquals("900", params.get("taskId"));
        // The unload request carries the task id but no count field.
        assertFalse(params.containsKey("fqty"));
        assertTrue(activity.isFinishing());
    }
}
