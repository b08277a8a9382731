/*
 * Plays the pattern on the activity's vibrator, once or repeatedly, and does nothing when the
 * device has no vibrator.
 */
package com.synetec.handscanner.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * 按节奏震动，提示扫码出错等。pattern 为交替的等待/震动毫秒数。
 */
public class VibratorUtil {

    public static void Vibrate(Activity activity, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vib != null) {
            // A repeat index of 1 loops the pattern from its second value, the first vibration,
            // until cancelled; -1 plays it once.
            vib.vibrate(pattern, isRepeat ? 1 : -1);
        }
    }
}
