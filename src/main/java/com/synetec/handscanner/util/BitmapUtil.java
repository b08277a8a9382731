/*
 * Turns text into QR or Code 128 images through zxing's MultiFormatWriter, and turns Base64 text
 * back into an image. All public methods go through encode, or through the Base64 path, and return
 * null instead of throwing when the input is empty or cannot be encoded.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码、条形码图片（zxing），以及把 Base64 文本还原成图片。生成不了时得 null。
 */
public class BitmapUtil {

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height) {
        // Empty content, or a width or height of zero or less, gives null before zxing is called.
        if (StringUtil.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets non-ASCII text, such as Chinese, go into a QR code.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A margin of 1 keeps a narrow blank border around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            // The size is read back from the matrix rather than taken from width and height, since
            // zxing may make the matrix larger than asked.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major order: with w = 200, the pixel at x = 3, y = 2 is index 2 * 200 +
                    // 3 = 403.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            // Any zxing failure, such as text a format cannot hold, gives null.
            return null;
        }
    }

    /** 边长为 size 像素的二维码。 */
    public static Bitmap createQRCode(String content, int size) {
        return encode(content, BarcodeFormat.QR_CODE, size, size);
    }

    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        return encode(content, BarcodeFormat.QR_CODE, width, height);
    }

    /** Code 128 条形码，宽为屏幕宽的 80%，高 80dp。 */
    public static Bitmap createOneDCode(Context context, String content) throws WriterException {
        // For example, on a screen 1080 px wide the width is (int)(864.0) = 864.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        int height = LayoutParamentUtils.dip2px(context, 80);
        return encode(content, BarcodeFormat.CODE_128, width, height);
    }

    /** Base64 文本（可带 "data:image/...;base64," 前缀）还原成图片。 */
    public static Bitmap getBase64StrImage(String base64) {
        if (StringUtil.isEmpty(base64)) {
            return null;
        }
        try {
            // Everything after the first comma is taken as the data; for example,
            // "data:image/png;base64,abc" becomes "abc".
            String data = base64.contains(",") ? base64.substring(base64.indexOf(",") + 1) : base64;
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // Bad Base64 throws and gives null here; bytes that are not an image make
            // decodeByteArray return null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }
}
