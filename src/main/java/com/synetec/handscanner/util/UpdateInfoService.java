/*
 * Of the constructor's arguments, only context is kept. showUpdateDialog builds the dialog from
 * it, and the button handler starts the browser with it.
 */
package com.synetec.handscanner.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the app-update service (an outside download and install service): it shows the
 * new version's notes and, on "更新", opens the download address in the browser. Nothing is
 * downloaded or installed by the app itself.
 */
public class UpdateInfoService {

    private final Context context;

    public UpdateInfoService(Context context, String apkName, boolean isBackground) {
        this.context = context;
    }

    /** isForced 为 1 时不能"以后再说"；tag 为 1 表示用户自己点的检查。 */
    public void showUpdateDialog(String info, final String url, int isForced, String version, int tag) {
        // A forced update can't be dismissed with back or an outside touch, and it gets no "以后再说"
        // button, so "更新" is its only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + StringUtil.parseEmpty(version))
                .setMessage(StringUtil.parseEmpty(info))
                .setCancelable(isForced != 1)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // NEW_TASK lets the browser start even when context is not an
                            // activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil.showToast(context, "无法打开下载地址");
                        }
                    }
                });
        if (isForced != 1) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /** 没有下载通知要清除。 */
    public void removellNotice() {
    }
}
