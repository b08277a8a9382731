/*
 * Opens the exception register for one pick task, which has a single detail row and one stored
 * image. It checks the two ways the screen writes to the server. A count registered for a row is
 * checked against that row before it is sent, and the server id returned by the first registration
 * is named by the next one for the same row. A camera photo is uploaded, and then the task's full
 * image list is sent.
 */
package com.synetec.handscannerupdate.warehouse.godown_update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.handscannerupdate.warehouse.godown_update.activity.ExceptionRegisterActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.ExceptionRegisterParamt;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exception register: an abnormal row is recorded with its type and count, and photos are uploaded. */
public class ExceptionRegisterActivityTest extends GodownTest {
    ExceptionRegisterActivity activity;
    RecyclerView rv;

    @Before
    public void open() {
        signIn();
        // The single row has qty 3 and pickqtytemp 1; with these values a count of 2 is accepted
        // and 3 is refused.
        reply("StockOutAction.GetStkOutDetailInfo", "{\"State\":1,\"Message\":{\"dt\":["
                + "{\"id\":\"1\",\"prodcode\":\"P-100\",\"prodname\":\"刹车片\",\"qty\":\"3\",\"pickqtytemp\":\"1\"}]}}");
        // One stored image and no stored exceptions; the stored image must come before the new one
        // in the later image list.
        reply("TaskExceptionAction.GetTaskDetailExceptionDetailByTaskId", "{\"State\":1,\"Message\":{"
                + "\"dtImages\":[{\"imageurl\":\"http://img.example/old.jpg\"}],\"dtExceptionDetails\":[]}}");
        // The task type is sent back on load, and the company name becomes the title.
        ExceptionRegisterParamt paramt = new ExceptionRegisterParamt();
        paramt.taskId = "1001";
        paramt.taskType = "SP";
        paramt.mid = "12";
        paramt.orderBillType = "1";
        paramt.companyname = "汽配城";
        activity = Robolectric.buildActivity(ExceptionRegisterActivity.class, new Intent().putExtra("exceptionRegisterParamt", paramt)).setup().get();
        settle();
        rv = (RecyclerView) activity.findViewById(R.id.rv);
    }

    /** Binds the first row and taps its register button; the register dialog opens. */
    private Dialog register(String count) {
        // A holder is created and bound directly, so row 0's views exist without the list laying
        // out its children.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.tv_register).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_nums)).setText(count);
        // OK is tapped even for an empty count, so the empty-field check can be reached.
        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
        return dialog;
    }

    /**
     * Binds row 0 afresh so the label reflects the row's data after a registration.
     */
    private String rowException() {
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(R.id.tv_exceptionNum)).getText().toString();
    }

    @Test
    public void aWrongPickIsRecordedForTheRow() {
        assertEquals("汽配城", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("SP", sent("TaskExceptionAction.GetTaskDetailExceptionDetailByTaskId").get(0).params.get("taskType"));

        reply("TaskExceptionAction.AddTaskDetailExceptionForBill", "{\"State\":1,\"Message\":{\"id\":\"55\"}}");
        register("2");
        String item = String.valueOf(sent("TaskExceptionAction.AddTaskDetailExceptionForBill").get(0).params.get("exceptionItem"));
        // The item is sent as JSON naming the row id 1, type 0 and count 2; the row then shows its
        // type label followed by X2.
        assertTrue(item, item.contains("\"OrderDetailId\":\"1\"") && item.contains("\"ExceptionType\":\"0\"") && item.contains("\"ExceptionQty\":\"2\""));
        assertEquals("错拣X2", rowException());

        // the second registration of the row names the record the server gave back
        register("1");
        assertTrue(String.valueOf(sent("TaskExceptionAction.AddTaskDetailExceptionForBill").get(1).params.get("exceptionItem")).contains("\"Id\":\"55\""));
    }

    @Test
    public void aWrongPickOfMoreThanIsLeftOrOfNoCountIsRefused() {
        register("3");
        assertEquals("漏拣、错拣，类型的数量不能大于待拣数", ShadowToast.getTextOfLatestToast());
        register("");
        assertEquals("数量不能为空！", ShadowToast.getTextOfLatestToast());
        // Neither refused count reaches the server.
        assertEquals(0, sent("TaskExceptionAction.AddTaskDetailExceptionForBill").size());
    }

    @Test
    public void aPhotoIsUploadedAndListedWithTheTasksImages() throws Exception {
        activity.findViewById(R.id.tv_photo).performClick();
        // The camera is started for a result with an output Uri, and the test writes a 40 × 30 PNG
        // to that path itself.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(photo.getPath());
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        reply("UploadUserImage.ashx", "{\"State\":1,\"Message\":{\"table\":\"http://img.example/new.jpg\"}}");
        // No data intent comes back, so the photo has to be read from the output path given to the
        // camera.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
        assertEquals(1, sent("UploadUserImage.ashx").size());
        String items = String.valueOf(sent("TaskExceptionAction.UploadTaskExceptionImage").get(0).params.get("imageItems"));
        // old.jpg must appear and new.jpg must come after it, so the stored image keeps its place
        // ahead of the new upload.
        assertTrue(items, items.indexOf("old.jpg") > 0 && items.indexOf("new.jpg") > items.indexOf("old.jpg"));
    }
}
