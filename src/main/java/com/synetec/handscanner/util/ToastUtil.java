/*
 * Every call is wrapped in a Runnable that onMain runs on the main thread, where app picks the
 * context. The shared mToast is read and written only inside those runnables, so replacing the
 * previous toast never races between threads.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.synetec.handscanner.AppContext;

/**
 * 弹出提示。可在任何线程调用（提示在主线程显示）。showmToast 只保留一条提示：新的替换还在显示的旧的。
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast mToast;

    /**
     * Prefers the application context so a toast does not hold on to an activity; a null context
     * falls back to AppContext, and if that is null too the callers show nothing.
     */
    private static Context app(Context context) {
        if (context != null) {
            return context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return AppContext.getInstance();
    }

    private static void onMain(Runnable r) {
        // On the main thread the toast shows at once; from any other thread it is posted to the
        // main looper and shows later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static void showToast(final Context context, final String msg) {
        onMain(new Runnable() {
            @Override
            public void run() {
                Context c = app(context);
                if (c != null) {
                    Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** 不带界面时用应用本身（AppContext）。 */
    public static void showToast(String msg) {
        showToast(null, msg);
    }

    public static void showmToast(Context context, String msg) {
        showmToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showmToast(final Context context, final String msg, final int duration) {
        onMain(new Runnable() {
            @Override
            public void run() {
                Context c = app(context);
                if (c == null) {
                    return;
                }
                if (mToast != null) {
                    // The old toast is cancelled before the new one is made, so quick repeated
                    // calls leave only the latest message on screen.
                    mToast.cancel();
                }
                mToast = Toast.makeText(c, msg, duration);
                mToast.show();
            }
        });
    }
}
