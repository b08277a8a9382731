/*
 * Decides whether to show a download prompt for a text-to-speech engine and, if the user agrees,
 * opens url in whatever app can view it. The shared instance remembers in prompted that a prompt
 * was shown in this process; that blocks later automatic prompts, but not prompts with always set.
 */
package com.synetec.handscanner.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;

/**
 * 讯飞语音引擎：语音播报要用它。always 为 true 时（用户自己点的）总是提示去下载安装；
 * 为 false 时只在没装引擎时提示，每次运行最多一次。
 */
public class KDXFDialogUtils {

    private static final String ENGINE_PREFIX = "com.iflytek";
    private static KDXFDialogUtils instance;
    /**
     * This is set whenever a dialog is shown, including forced ones, and is never reset, so it
     * lasts as long as the process.
     */
    private boolean prompted;

    public static synchronized KDXFDialogUtils getInstence() {
        if (instance == null) {
            instance = new KDXFDialogUtils();
        }
        return instance;
    }

    /**
     * Searches the installed services that answer the system TTS service intent; only a package
     * name starting with ENGINE_PREFIX counts as installed.
     */
    private static boolean isInstalled(Activity activity) {
        Intent intent = new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
        for (android.content.pm.ResolveInfo info : activity.getPackageManager().queryIntentServices(intent, 0)) {
            if (info.serviceInfo != null && info.serviceInfo.packageName.startsWith(ENGINE_PREFIX)) {
                return true;
            }
        }
        return false;
    }

    public void kdxfDialog(final Activity activity, final String url, boolean always) {
        // A finishing activity never gets a dialog. With always false, an earlier prompt ends the
        // call before isInstalled is even queried.
        if (activity.isFinishing() || (!always && (prompted || isInstalled(activity)))) {
            return;
        }
        prompted = true;
        new AlertDialog.Builder(activity)
                .setTitle("讯飞语音")
                .setMessage("语音播报需要讯飞语音引擎，是否下载安装？")
                .setNegativeButton("取消", null)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // If no app can open url, startActivity throws and a toast is shown
                            // instead.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            ToastUtil.showToast(activity, "无法打开下载地址");
                        }
                    }
                })
                .show();
    }
}
