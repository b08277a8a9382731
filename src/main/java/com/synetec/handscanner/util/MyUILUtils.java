/*
 * Displays images through the shared Universal Image Loader, initialising it lazily with a default
 * configuration the first time any display call runs. Product images use one cached option set. It
 * shows a placeholder while loading, for an empty URI and on failure, and keeps results in memory
 * and on disk.
 */
package com.synetec.handscanner.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.synetec.wmshelper.R;

/**
 * 用 Universal Image Loader 显示网络或本地（"file://"）图片。
 */
public class MyUILUtils {

    private static DisplayImageOptions prodOptions;

    static ImageLoader loader(ImageView imageView) {
        ImageLoader loader = ImageLoader.getInstance();
        // Initialising with the application context ties the loader to the app rather than the
        // ImageView's activity. Later calls skip init.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        return loader;
    }

    private static DisplayImageOptions prodOptions() {
        // Built once and reused for every product image.
        if (prodOptions == null) {
            prodOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.iv_shop_no)
                    .showImageForEmptyUri(R.mipmap.iv_shop_no)
                    .showImageOnFail(R.mipmap.iv_shop_no)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return prodOptions;
    }

    public static void displayImage(String url, ImageView imageView) {
        loader(imageView).displayImage(url, imageView);
    }

    /** 商品图；没有图或加载失败时显示占位图。 */
    public static void displayProdImage(String url, ImageView imageView) {
        loader(imageView).displayImage(url, imageView, prodOptions());
    }

    public static void displayProdImageUrgentDispose(String url, ImageView imageView) {
        // Same behaviour as displayProdImage.
        displayProdImage(url, imageView);
    }
}
