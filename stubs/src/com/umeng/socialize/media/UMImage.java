// Stand-in for Umeng share's com.umeng.socialize.media.UMImage (share SDK not served by any
// registry): an image to share, given by URL or as a bitmap; with no share service it holds nothing.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
