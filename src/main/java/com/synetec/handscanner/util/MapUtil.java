/*
 * Starts a driving route in an installed map app. Each method builds that app's URI scheme string
 * and hands it to open, which fires an ACTION_VIEW intent. When no app handles the URI, the thrown
 * exception becomes a toast naming the app to install. Place names pass through enc first, so
 * empty names become "" and reserved characters stay inside their query parameter.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * 用手机上的地图应用（百度、高德、腾讯）导航到目的地；没装时提示。
 */
public class MapUtil {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start the map
     * app. Any failure, including no app for the scheme, ends in the toast instead of a crash.
     */
    private static void open(Context context, String uri, String appName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(context, "请先安装" + appName);
        }
    }

    /**
     * Null, blank or "null" names become "" before encoding, so a name containing "&" or "|"
     * cannot split the query.
     */
    private static String enc(String s) {
        return Uri.encode(StringUtil.parseEmpty(s));
    }

    /** 起点为空时从当前位置出发。 */
    public static void startBaiduMapNavi(Context context, LatLng from, String fromName, LatLng to, String toName) {
        // bd09ll tells the app the coordinates are in its own lat/lng system. to must not be null,
        // since its fields are read without a check.
        StringBuilder uri = new StringBuilder("baidumap://map/direction?mode=driving&coord_type=bd09ll");
        if (from != null) {
            uri.append("&origin=latlng:").append(from.latitude).append(",").append(from.longitude)
                    .append("|name:").append(enc(fromName));
        }
        uri.append("&destination=latlng:").append(to.latitude).append(",").append(to.longitude)
                .append("|name:").append(enc(toName));
        open(context, uri.toString(), "百度地图");
    }

    public static void startGaoDeNavi(Context context, LatLng to, String toName) {
        open(context, "androidamap://route?sourceApplication=wmshelper&dlat=" + to.latitude + "&dlon=" + to.longitude
                + "&dname=" + enc(toName) + "&dev=0&t=0", "高德地图");
    }

    public static void startTencentNavi(Context context, LatLng to, String toName) {
        open(context, "qqmap://map/routeplan?type=drive&tocoord=" + to.latitude + "," + to.longitude
                + "&to=" + enc(toName), "腾讯地图");
    }
}
