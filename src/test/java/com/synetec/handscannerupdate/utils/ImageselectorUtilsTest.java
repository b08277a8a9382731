package com.synetec.handscannerupdate.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.synetec.handscannerupdate.interface_modle.ImageselectorUtilsSucess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageselectorUtilsTest {

    private final List<File> results = new ArrayList<>();
    private final ImageselectorUtilsSucess collect = new ImageselectorUtilsSucess() {
        @Override
        public void sucess(File file) {
            results.add(file);
        }
    };

    /** A photo is handed back as a new JPEG to upload; a photo that is gone gives null. */
    @Test
    public void photoIsCompressedForUploadAndAMissingOneGivesNull() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ImageselectorUtils.lunBanPressTo(context, photo.getPath(), collect);
        ImageselectorUtils.lunBanPressTo(context, new File(context.getFilesDir(), "gone.jpg").getPath(), collect);

        File compressed = results.get(0);
        assertTrue(compressed.isFile() && compressed.getName().endsWith(".jpg"));
        assertNotEquals(photo, compressed);
        assertNull(results.get(1));
    }
}
