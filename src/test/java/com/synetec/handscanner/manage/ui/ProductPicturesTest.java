/*
 * Follows a product photo from the camera to the server and into the refreshed picture list.
 * PhotographActivity starts the camera with an EXTRA_OUTPUT Uri. The test writes a small JPEG
 * there, returns RESULT_OK and then expects an upload, an AddProductImage call pairing the
 * returned URL with the product, and result code 3. ImageDisposeActivity loads the product's
 * pictures, launches PhotographActivity, reloads when that code comes back and reports 11 to its
 * own caller.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.synetec.testing.ErpTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductPicturesTest extends ErpTest {

    /**
     * Returns the first child of the content frame, which is the inflated layout root; the tests
     * find buttons by their position in it, so layout order matters.
     */
    private static ViewGroup root(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void aPhotoIsUploadedAndFiledWithTheProduct() throws Exception {
        signIn();
        // The URL in this reply's table must come back as imgurl in the AddProductImage request.
        reply("UploadUserImage.ashx", "{\"State\":1,\"Message\":{\"table\":\"http://img.example/new.jpg\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotographActivity.class);
        intent.putExtra("peiId", "778");
        intent.putExtra("biaoTi", "刹车片");
        PhotographActivity photograph = Robolectric.buildActivity(PhotographActivity.class, intent).setup().get();
        root(photograph).getChildAt(root(photograph).getChildCount() - 1).performClick();

        ShadowActivity.IntentForResult camera = shadowOf(photograph).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {      // the camera app writes the photo
            // A 40 by 30 bitmap saved as JPEG at quality 90 puts a real, decodable image at the
            // path the activity chose.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data intent is null, so the activity has to read the photo from the output Uri it
        // created itself.
        shadowOf(photograph).receiveResult(camera.intent, Activity.RESULT_OK, null);
        settle();

        assertEquals(1, sent("UploadUserImage.ashx").size());
        assertEquals("778", sent("ProductAction.AddProductImage").get(0).params.get("prodid"));
        assertEquals("http://img.example/new.jpg", sent("ProductAction.AddProductImage").get(0).params.get("imgurl"));
        // 3 is the code that ImageDisposeActivity reacts to further down, where the same value is
        // fed back.
        assertEquals(3, shadowOf(photograph).getResultCode());
        assertTrue(photograph.isFinishing());
    }

    @Test
    public void theProductPicturesShowAndANewPhotoRefreshesThem() {
        signIn();
        reply("ProductAction.GetProductImage", "{\"State\":1,\"Message\":{\"table\":[{\"id\":\"1\",\"imgurl\":\"http://img.example/1.jpg\"},{\"id\":\"2\",\"imgurl\":\"http://img.example/2.jpg\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDisposeActivity.class);
        intent.putExtra("peiId", "778");
        intent.putExtra("pagXianShi", "1");
        ImageDisposeActivity pictures = Robolectric.buildActivity(ImageDisposeActivity.class, intent).setup().get();
        settle();
        assertEquals("778", sent("ProductAction.GetProductImage").get(0).params.get("prodid"));
        // The picture list is the first child of the root's third child; the two rows match the
        // two pictures in the reply.
        ViewGroup list = (ViewGroup) ((ViewGroup) root(pictures).getChildAt(2)).getChildAt(0);
        assertEquals(2, list.getChildCount());

        root(pictures).getChildAt(1).performClick();      // 拍照
        ShadowActivity.IntentForResult photograph = shadowOf(pictures).getNextStartedActivityForResult();
        assertEquals(PhotographActivity.class.getName(), photograph.intent.getComponent().getClassName());
        // Returning 3 makes the screen request the pictures a second time and set its own result
        // to 11.
        shadowOf(pictures).receiveResult(photograph.intent, 3, null);
        settle();
        assertEquals(2, sent("ProductAction.GetProductImage").size());
        assertEquals(11, shadowOf(pictures).getResultCode());

        reply("ProductAction.GetProductImage", "{\"State\":0,\"Message\":\"没有这个配件\"}");
        // With a State 0 reply, a second instance shows the server message as a toast, and the
        // first instance is left running.
        Robolectric.buildActivity(ImageDisposeActivity.class, intent).setup();
        settle();
        assertEquals("没有这个配件", ShadowToast.getTextOfLatestToast());
        assertFalse(pictures.isFinishing());
    }
}
