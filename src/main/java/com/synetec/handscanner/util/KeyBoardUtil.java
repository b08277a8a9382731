/*
 * Gives an EditText focus and asks the input method to show the soft keyboard, either at once or
 * after a short delay.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 让输入框取得焦点并弹出软键盘。
 */
public class KeyBoardUtil {

    public static void showSoftInput(EditText editText) {
        // The view is made focusable first so that requestFocus can succeed even if the layout
        // turned focus off.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is only a request, and the input method may decline it.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 等界面布置好（约 300 毫秒）再弹出。 */
    public static void showSoftInputDelay(final EditText editText) {
        // The 300 ms delay runs on the view's UI thread and gives the window time to gain focus,
        // since a show request made before that can be ignored.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(editText);
            }
        }, 300);
    }
}
