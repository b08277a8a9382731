/*
 * Number-entry dialog. The dialog and its EditText are built once in the constructor, and show()
 * opens that same dialog. So text typed earlier is still there when it is shown again.
 */
package com.synetec.handscanner.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

/**
 * 输入一个数（如参考价）的对话框：点"确定"把输入的文字交给 onDefine，点"取消"调 onCancel。
 */
public class AlertSetCountDialog {

    public interface OnSelectedListener {
        void onDefine(String content);

        void onCancel();
    }

    /**
     * Built once; AlertDialog buttons dismiss it after their handler runs.
     */
    private final AlertDialog dialog;

    public AlertSetCountDialog(Context context, String title, final OnSelectedListener listener) {
        final EditText editText = new EditText(context);
        // Digits with a decimal point; no sign flag is set, so the keyboard offers no minus sign.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setHint("请输入");
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A null listener is allowed; the buttons then only close the dialog.
                        if (listener != null) {
                            // The text is trimmed and not checked, so an empty entry arrives as
                            // "".
                            listener.onDefine(editText.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
