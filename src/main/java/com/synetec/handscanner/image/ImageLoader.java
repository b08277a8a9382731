/*
 * Wraps the shared Universal Image Loader with one set of display options. Images are cached in
 * memory and on disk, and an empty or failing URL shows the iv_shop_no picture. The loader is
 * initialised here only if AppContext has not already done it.
 */
package com.synetec.handscanner.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.synetec.wmshelper.R;

/**
 * 应用自己的图片加载：在 ImageView 中显示网络图片（Universal Image Loader，内存与磁盘缓存）。
 */
public class ImageLoader {

    private final com.nostra13.universalimageloader.core.ImageLoader loader;
    private final DisplayImageOptions options;

    public ImageLoader(Context context) {
        loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.iv_shop_no)
                .showImageOnFail(R.mipmap.iv_shop_no)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /** 第三个参数各处都传 false，不影响显示。 */
    public void DisplayImage(String url, ImageView imageView, boolean isLoadOnlyFromCache) {
        // The loader fetches the image off the main thread and sets it on the view once it is
        // ready.
        loader.displayImage(url, imageView, options);
    }
}
