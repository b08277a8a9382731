/*
 * Offers a lazily created instance and a static compress step that runs on the caller's thread.
 * The step checks the file, loads a scaled bitmap, writes it as a JPEG in the cache directory, and
 * reports the file or null through the callback. On every path the callback is called exactly
 * once.
 */
package com.synetec.handscannerupdate.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscannerupdate.interface_modle.ImageselectorUtilsSucess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Prepares the photos the user took for upload.
 */
public class ImageselectorUtils {

    private static ImageselectorUtils instance;

    /**
     * The instance holds no state, and lunBanPressTo is static, so the compress step needs no
     * instance.
     */
    public static ImageselectorUtils getInstence() {
        if (instance == null) {
            instance = new ImageselectorUtils();
        }
        return instance;
    }

    /**
     * Compresses the picture at path into a JPEG of at most 1280 pixels a side (as
     * ImageUtil.revitionImageSize reads it) in the app's cache and hands that file back; a missing
     * or unreadable picture gives null.
     */
    public static void lunBanPressTo(Context context, String path, ImageselectorUtilsSucess sucess) {
        // Null, empty paths and paths that are not regular files all end at the same null result.
        File source = path == null || path.length() == 0 ? null : new File(path);
        if (source == null || !source.isFile()) {
            sucess.sucess(null);
            return;
        }
        Bitmap bitmap = ImageUtil.revitionImageSize(path);
        if (bitmap == null) {
            sucess.sucess(null);
            return;
        }
        // The name joins a millisecond stamp with the source name minus its last extension. For
        // example, photo.png compressed at time T becomes luban_T_photo.jpg, so two files with the
        // same name do not collide unless they are compressed in the same millisecond.
        File target = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + "_" + source.getName()
                .replaceAll("\\.[^.]*$", "") + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            // Quality 80 on the 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            sucess.sucess(null);
            return;
        } finally {
            // try-with-resources closes the stream first, and then the bitmap is recycled on
            // success and failure alike.
            bitmap.recycle();
        }
        // Reached only when the write succeeded.
        sucess.sucess(target);
    }
}
