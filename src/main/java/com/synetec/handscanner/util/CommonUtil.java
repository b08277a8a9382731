/*
 * Small stateless helpers for screen size, network and WiFi state, the app's version, foreground
 * state, a device id hash, the clipboard, and saving a view as an image. Each lookup returns a
 * fallback ("", 0, false, null or "unknown") when a system service or value is missing. The two
 * saveCurrentImage overloads form one flow: the first draws the view into a bitmap, and the second
 * writes that bitmap to a JPEG file and returns its path.
 */
package com.synetec.handscanner.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import com.synetec.handscannerupdate.interface_modle.IDeviceSucess;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备、网络、版本、屏幕与图片保存等常用功能。
 */
public class CommonUtil {

    public static int dip2px(Context context, float dp) {
        return LayoutParamentUtils.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 当前是否用 WiFi 上网。 */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // True only when a network is active, connected and of WiFi type; mobile data gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 当前 WiFi 的 "mac"（本机网卡地址）和 "wifiming"（WiFi 名）；取不到时为 ""。 */
    public static Map<String, Object> geWifi(Context context) {
        Map<String, Object> map = new HashMap<>();
        String mac = "";
        String name = "";
        try {
            // The application context is used to get the WiFi service.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm != null ? wm.getConnectionInfo() : null;
            if (info != null) {
                mac = StringUtil.parseEmpty(info.getMacAddress());
                // The SSID's quotes are removed, so "\"Office\"" becomes Office.
                name = StringUtil.parseEmpty(info.getSSID()).replace("\"", "");
            }
        } catch (SecurityException e) {
            // 没有读取 WiFi 的权限
        }
        map.put("mac", mac);
        map.put("wifiming", name);
        return map;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Any lookup error gives null, so the version methods below fall back to 0 and "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /** 本应用是否在前台。 */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // Only the process named after this package counts, and only while it is in the
            // foreground.
            if (p.processName.equals(context.getPackageName())
                    && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /** 设备号（ANDROID_ID）的 MD5，大写。 */
    public static void getDeviceIDMD5(Context context, IDeviceSucess callback) {
        // ANDROID_ID may be null; it goes through parseEmpty before the hash.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String md5 = StringUtil.encrypt(StringUtil.parseEmpty(id)).toUpperCase();
        if (callback != null) {
            // The callback runs at once, on the calling thread; a null callback means the result
            // is dropped.
            callback.sucess(md5);
        }
    }

    /** 设备序列号；取不到时为 "unknown"。 */
    @SuppressWarnings("deprecation")
    public static String getSystemSimSerialNumber(Context context) {
        String serial = Build.SERIAL;
        // An empty serial is reported as "unknown".
        return StringUtil.isEmpty(serial) ? "unknown" : serial;
    }

    /**
     * 本机是否是公司自己的扫码设备（登录页据此保留当前用户）。这里认不出这样的设备，总是 false。
     */
    public static boolean isMyCompanyScanIdate() {
        return false;
    }

    /** 复制到剪贴板。 */
    public static void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** 把控件按 width x height 画成图片（白底）。 */
    public static Bitmap saveCurrentImage(View view, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        // Measuring with EXACTLY and laying out at 0,0 sizes the view to exactly width by height,
        // even if it was never attached to a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is filled white first, so areas the view leaves empty come out white in the
        // image and in the saved JPEG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** 把控件画成图片，存到应用的图片目录，得文件路径；存不了时得 null。 */
    public static String saveCurrentImage(View view, int width, int height, String name) {
        Bitmap bitmap = saveCurrentImage(view, width, height);
        if (bitmap == null) {
            return null;
        }
        Context context = view.getContext();
        // Falls back to the app's internal files directory when external storage is not available
        // and the call returns null.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // A millisecond stamp keeps saves with the same name apart; for example, name "label"
        // gives "label_<millis>.jpg".
        File file = new File(dir, name + "_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Saved as JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed whether or not writing failed, and errors on close are ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** 通知图库有新图片。 */
    public static void updateFileImageview(Context context, File file) {
        if (file == null) {
            return;
        }
        // Asks the media scanner to add this one file, so it shows up in the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }
}
