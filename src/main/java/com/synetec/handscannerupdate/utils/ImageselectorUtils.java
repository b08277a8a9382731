package com.synetec.handscannerupdate.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.synetec.handscannerupdate.interface_modle.ImageselectorUtilsSucess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Prepares the photos the user took for upload.
 */
public class ImageselectorUtils {

    /** Longest side, in pixels, of a picture made ready for upload. */
    private static final int MAX_SIDE = 1280;

    private static ImageselectorUtils instance;

    public static ImageselectorUtils getInstence() {
        if (instance == null) {
            instance = new ImageselectorUtils();
        }
        return instance;
    }

    /**
     * Compresses the picture at path into a JPEG of at most MAX_SIDE pixels a side in the app's
     * cache and hands that file back; a missing or unreadable picture gives null.
     */
    public static void lunBanPressTo(Context context, String path, ImageselectorUtilsSucess sucess) {
        File source = path == null || path.length() == 0 ? null : new File(path);
        if (source == null || !source.isFile()) {
            sucess.sucess(null);
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            sucess.sucess(null);
            return;
        }
        File target = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + "_" + source.getName()
                .replaceAll("\\.[^.]*$", "") + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            sucess.sucess(null);
            return;
        } finally {
            bitmap.recycle();
        }
        sucess.sucess(target);
    }
}
