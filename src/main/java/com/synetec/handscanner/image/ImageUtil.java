/*
 * Starts the camera so that it writes its photo into a named file, and loads a photo scaled down
 * by a power of two. takePhotoReq returns the path at once, but the file exists only after the
 * camera sends back its result.
 */
package com.synetec.handscanner.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;

import com.synetec.handscanner.util.ToastUtil;

import java.io.File;

/**
 * 拍照与图片缩小。
 */
public class ImageUtil {

    /** 拍照的请求码。 */
    public static final int PHOTOGRAPH = 0;

    /** 拍照存为 fileName，结果回到请求码 0；得照片文件的路径。 */
    public static String takePhoto(Activity activity, String fileName) {
        return takePhotoReq(activity, fileName, PHOTOGRAPH);
    }

    /** 拍照存为 fileName，结果回到 requestCode；得照片文件的路径。 */
    public static String takePhotoReq(Activity activity, String fileName, int requestCode) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // Uses the app's pictures folder on external storage, or internal storage when that is
            // unavailable.
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, fileName);
        // 相机应用把照片写到这个文件路径（file:// 地址）
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ToastUtil.showToast(activity, "无法打开相机");
        }
        // The path is returned even when the camera could not be opened, so callers check that the
        // file exists.
        return file.getAbsolutePath();
    }

    /** 读出图片并缩小到长边不超过 1280 像素；读不了时得 null。 */
    public static Bitmap revitionImageSize(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // This first pass reads only the size. An unreadable file leaves width and height at -1,
        // so sample stays 1 and the real decode returns null.
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Doubles the sample while the long side is over 1280: 4000×3000 gives 4000, then 2000,
        // then 1000 at sample 4, about 1000×750.
        while (Math.max(opts.outWidth, opts.outHeight) / sample > 1280) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}
