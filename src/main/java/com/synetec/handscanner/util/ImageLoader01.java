/*
 * Decodes an image file at reduced size and puts it into an ImageView, through a lazily created
 * shared instance.
 */
package com.synetec.handscanner.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * 显示手机里的图片文件，按约 800 像素缩小取样。
 */
public class ImageLoader01 {

    private static ImageLoader01 instance;

    public static synchronized ImageLoader01 getInstance() {
        if (instance == null) {
            instance = new ImageLoader01();
        }
        return instance;
    }

    public void displayFromSDCard(String path, ImageView imageView) {
        if (StringUtil.isEmpty(path)) {
            return;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the image's dimensions, without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // The sample doubles until the longer side divided by it is 800 or less; for 3000x2000,
        // 3000/2 is 1500 and 3000/4 is 750, so the sample is 4. For a file that can't be read, the
        // loop doesn't run and the decode below returns null, leaving the view unchanged.
        while (Math.max(opts.outWidth, opts.outHeight) / sample > 800) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
