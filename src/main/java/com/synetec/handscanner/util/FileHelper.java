/*
 * Writes a bitmap as a full-quality JPEG into a new temporary file and returns that file, or null
 * when the bitmap is null or the file can't be created or written.
 */
package com.synetec.handscanner.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片存成临时 JPEG 文件（质量 100），用于上传。
 */
public class FileHelper {

    /** 存不了或图片为 null 时得 null。 */
    public static File saveBitmap_cos100(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            // createTempFile picks a unique name in the system temp directory, so each call makes
            // a new file; nothing here deletes it.
            File file = File.createTempFile("img_", ".jpg");
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on both the success and failure paths, and a failure while
            // closing is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
