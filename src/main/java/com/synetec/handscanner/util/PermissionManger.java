package com.synetec.handscanner.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已有的权限逐个回调 onHasPermission，缺的向用户申请。
 */
public class PermissionManger {

    public static final int REQUEST_CODE = 0x7f01;

    public interface HasPermissionListener {
        void onHasPermission(String permissionType);
    }

    /** tip 为申请前给用户的说明，空时不提示。 */
    public static void checkPermission(Activity activity, String tip, String[] permissions, HasPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                if (listener != null) {
                    listener.onHasPermission(permission);
                }
            } else {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            if (!StringUtil.isEmpty(tip)) {
                ToastUtil.showToast(activity, tip);
            }
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
