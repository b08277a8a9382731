/*
 * Styles a dialog's window in place: transparent background, centred, with its width taken from
 * the screen width. Call it once the dialog has a window; with no window it does nothing.
 */
package com.synetec.android.common.widget.datepicker.utils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框的简单样式：透明底，居中，宽为屏幕的 85%。
 */
public class MyDialogUtils {

    public static void setDialogSimpleStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Example: a screen 720 pixels wide gives 720 × 0.85 = 612, which the cast keeps as 612
        // pixels.
        lp.width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
        window.setAttributes(lp);
    }
}
