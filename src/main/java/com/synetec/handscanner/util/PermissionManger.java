/*
 * Checks runtime permissions for an activity. Each granted permission is reported to the listener
 * straight away, and the rest are requested from the user. Requests are queued per activity in
 * waiting, and only the head of the queue is in flight. The activity must forward its
 * onRequestPermissionsResult here so the head is retired, the next group is asked and granted
 * answers are reported. Denied permissions get no callback.
 */
package com.synetec.handscanner.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 运行时权限：已有的权限逐个回调 onHasPermission，缺的向用户申请；用户同意后（界面把答复交给
 * onRequestPermissionsResult）再回调等待的 listener。
 */
public class PermissionManger {

    /**
     * The activity's results are acted on only when they carry this code; others are ignored.
     */
    public static final int REQUEST_CODE = 0x7f01;

    /**
     * 每个界面等待答复的申请。Android 一个界面一次只问一组（同时再问的一组立即得到空答复），
     * 所以第一组在问，其余排队，答复后依次再问。
     */
    private static final Map<Activity, List<Asked>> waiting = new WeakHashMap<>();

    private static class Asked {
        final String[] permissions;
        final HasPermissionListener listener;

        Asked(String[] permissions, HasPermissionListener listener) {
            this.permissions = permissions;
            this.listener = listener;
        }
    }

    public interface HasPermissionListener {
        void onHasPermission(String permissionType);
    }

    /** tip 为申请前给用户的说明，空时不提示。 */
    public static void checkPermission(Activity activity, String tip, String[] permissions, HasPermissionListener listener) {
        // With permission A granted and B missing, the listener hears A now and B only if the user
        // allows it.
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
            List<Asked> queue = waiting.get(activity);
            if (queue == null) {
                queue = new ArrayList<>();
                waiting.put(activity, queue);
            }
            queue.add(new Asked(missing.toArray(new String[0]), listener));
            // A request is made only when the queue was empty before this add; otherwise the group
            // waits for the answers ahead of it.
            if (queue.size() == 1) {
                ActivityCompat.requestPermissions(activity, queue.get(0).permissions, REQUEST_CODE);
            }
        }
    }

    /** 界面收到的用户答复：问下一组，再把同意的权限逐个回调给等待这一组的 listener。 */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<Asked> queue = waiting.get(activity);
        // Results with another code, or arriving when the queue is already drained, are ignored so
        // they cannot retire a group that is still waiting.
        if (requestCode != REQUEST_CODE || queue == null || queue.isEmpty()) {
            return;
        }
        // The head is the group just answered, since only the head is ever requested.
        Asked answered = queue.remove(0);
        if (!queue.isEmpty()) {
            // The next group is asked before the callbacks run, so the queue keeps moving even if
            // a listener throws.
            ActivityCompat.requestPermissions(activity, queue.get(0).permissions, REQUEST_CODE);
        }
        // Answers are matched by index. An empty answer array reports nothing.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED && answered.listener != null) {
                answered.listener.onHasPermission(permissions[i]);
            }
        }
    }
}
