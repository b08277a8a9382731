/*
 * Builds the app's common dialogs on the Android dialog classes: a loading box that can't be
 * dismissed, two kinds of yes/no confirmation, and a single-choice list picker. The loading box
 * keeps its text view in a static field so setLoadingMsg can change the message later, but only
 * for the most recently created box. The confirm dialogs are returned unshown for the caller to
 * show, while initDialog shows its own picker. The confirm and picker dialogs pass the user's
 * choice back through the caller's listener or result object, and the picker labels items by
 * reading a public name field through reflection.
 */
package com.synetec.handscanner.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscannerupdate.interface_modle.DialogUtilsClickInterface;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 常用对话框：加载中、确认、从列表中选一项。
 */
public class DialogUtil {

    /** 最近一个加载框的提示文字。 */
    private static TextView loadingMsg;

    /** 加载中对话框（转圈和提示文字），不能点外面关闭。 */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // The padding is 16 dp converted to pixels for the screen density; it is used on every
        // side of the row and as the gap to the left of the text.
        int pad = LayoutParamentUtils.dip2px(context, 16);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setPadding(pad, 0, 0, 0);
        tv.setText(msg);
        layout.addView(tv);
        // This overwrites any earlier box's text view, so a later setLoadingMsg only reaches this
        // newest box; the static reference also keeps this view alive after its dialog is gone.
        loadingMsg = tv;
        Dialog dialog = new Dialog(context);
        // This must come before setContentView, because Android rejects window features requested
        // after content has been set.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** 改最近一个加载框的提示文字。 */
    public static void setLoadingMsg(String msg) {
        // Before any loading box has been created, this does nothing.
        if (loadingMsg != null) {
            loadingMsg.setText(msg);
        }
    }

    /**
     * 确认对话框：点"确定"调 ok（由它关闭对话框），点"取消"关闭。cancelable 为能否点外面或返回键关闭。
     */
    public static Dialog getConfirmDialog(Activity activity, String msg, final View.OnClickListener ok, boolean cancelable) {
        // Both builder listeners are null because builder buttons always dismiss the dialog on
        // click; the positive button's real handler is attached in onShow instead.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // getButton only returns a button once the dialog has been created, which happens when it
        // is shown, so the handler is attached from an OnShowListener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Setting the listener on the button replaces the builder's dismiss-on-click, so
                // the dialog stays open until ok dismisses it.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(ok);
            }
        });
        return dialog;
    }

    /** 确认对话框：点"确定"关闭并调 click.sucess()，点"取消"关闭并调 click.cancle()。 */
    public static Dialog getConfirmDialogCancleOnClick(Activity activity, String msg, final DialogUtilsClickInterface click, boolean cancelable) {
        // Here both buttons use builder listeners, so the dialog closes on either button no matter
        // what the callback does.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (click != null) {
                            click.cancle();
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (click != null) {
                            click.sucess();
                        }
                    }
                })
                .create();
        // When cancelable is true, closing the dialog with the back key or a tap outside calls
        // neither cancle nor sucess.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    /** 列表项显示的文字：它的 name 字段，没有时用 toString()。 */
    private static String label(Object item) {
        // A null item shows as an empty row.
        if (item == null) {
            return "";
        }
        try {
            // getField only finds public fields, including inherited ones; a private or missing
            // name field, or any failure reading it, falls back to toString().
            Field f = item.getClass().getField("name");
            return StringUtil.parseEmpty(f.get(item));
        } catch (Exception e) {
            return item.toString();
        }
    }

    /** 从列表中选一项（如仓库），checked 为先选中的位置；选中后关闭并调 result.sucess(那一项)，点"取消"调 result.failue()。 */
    public static void initDialog(Activity activity, final List<?> list, int checked, final BaseActivity.BaseResult result) {
        // For a null or empty list, only a toast is shown: no dialog appears and neither result
        // callback runs.
        if (list == null || list.isEmpty()) {
            ToastUtil.showToast(activity, "没有可选的项");
            return;
        }
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = label(list.get(i));
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Tapping a single-choice row does not close the dialog by itself, hence
                        // the explicit dismiss; which indexes list directly because items was
                        // filled in the same order.
                        d.dismiss();
                        if (result != null) {
                            result.sucess(list.get(which));
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (result != null) {
                            result.failue();
                        }
                    }
                })
                .create();
        // If the activity is finishing, the dialog is never shown and neither callback runs.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
