/*
 * Builds and shows two custom-styled modal dialogs for a task on the given activity. The quantity
 * dialog prefills an edit box, and its confirm button closes the dialog and forwards the typed
 * text to TaskCustomWMSModle for the server update, whose result reaches the caller's quantity
 * callback. The choice dialog maps three buttons to numeric codes for the caller's choice
 * callback. Both are sized to 90% of screen width and close only through their buttons.
 */
package com.synetec.wms.task.mvp;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmshelper.R;

public class TaskCustomWMSPresenter {

    /**
     * Created once in the constructor and reused by every confirm click of this presenter.
     */
    TaskCustomWMSModle taskCustomWMSModle;

    public TaskCustomWMSPresenter() {
        taskCustomWMSModle = new TaskCustomWMSModle();
    }


    public void showEditDialog(final Context context, final String taskId, String qty,final TaskCustomWMSCallback.ITaskQtySucessCallback iTaskQtySucessCallback) {
        // 显示对话框
        final Dialog dialogHandle = new Dialog(context, R.style.Theme_Transparent);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_u_edit_num, null);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置自定义的布局
        dialogHandle.setContentView(v);
        // The dialog is shown only while the activity is not finishing, so no window is attached
        // to an activity that is going away.
        if (!dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
            dialogHandle.show();
        }
        Display d = ((BaseActivity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = dialogHandle.getWindow()
                .getAttributes();  //获取dialog当前的布局参数
        // Width is 90% of the display width, truncated to int: a 1080-pixel-wide display gives
        // 972. The attributes are applied after show, so they take effect on the visible window.
        params.width = (int) (d.getWidth() * 0.9);
        dialogHandle.getWindow().setAttributes(params);
        // With cancel-on-back disabled, the two buttons are the only way out.
        dialogHandle.setCancelable(false);
        final EditText et = (EditText) v.findViewById(R.id.et);
        et.setText(qty);
        TextView btn_login = (TextView) v.findViewById(R.id.tv_ok);

        TextView btn_cancle = (TextView) v.findViewById(R.id.tv_cancle);

        //设置按钮点击监听
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is guarded so a repeated tap or a finishing activity does not dismiss
                // again; the update request below still goes out either way.
                if (dialogHandle != null && dialogHandle.isShowing()
                        && !((BaseActivity) context).isFinishing()) {
                    dialogHandle.dismiss();
                }
                // The text is passed exactly as entered, empty or not; the model shows its own
                // loading dialog on the same context and calls back when the server answers.
                taskCustomWMSModle.getTaskActionUpdateTaskCustomByQty(context,taskId,et.getText().toString(),iTaskQtySucessCallback);
            }
        });

        // Cancel only closes the dialog; neither callback method is called.
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing()
                        && !((BaseActivity) context).isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
    }

    /**
     * Asks the user how to proceed with a task; the first button's label and code depend on the
     * task state.
     */
    public void showTaskOnlyDialog(final Context context, final String state,final TaskCustomWMSCallback.ITaskCustomOnlyCallback iTaskCustomOnlyCallback) {
        // 显示对话框
        final Dialog dialogHandle = new Dialog(context, R.style.Theme_Transparent);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_u_task_only, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置自定义的布局
        dialogHandle.setContentView(v);
        if (!dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
            dialogHandle.show();
        }
        Display d = ((BaseActivity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = dialogHandle.getWindow()
                .getAttributes();  //获取dialog当前的布局参数
        params.width = (int) (d.getWidth() * 0.9);
        dialogHandle.getWindow().setAttributes(params);
        dialogHandle.setCancelable(false);
        final TextView tv_onlyTask = (TextView) v.findViewById(R.id.tv_onlyTask);
        TextView tv_customTask = (TextView) v.findViewById(R.id.tv_customTask);
        TextView tv_allTask = (TextView) v.findViewById(R.id.tv_allTask);
        TextView btn_cancle = (TextView) v.findViewById(R.id.tv_cancle);

        // A state that StringUtil.isSame matches to "2" labels the first button start picking; any
        // other state labels it continue picking.
        if (StringUtil.isSame(state,"2"))
            tv_onlyTask.setText("开始拣货");
        else
            tv_onlyTask.setText("继续拣货");
        //设置按钮点击监听
        tv_onlyTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing()
                        && !((BaseActivity) context).isFinishing()) {
                    dialogHandle.dismiss();
                }
                // Codes sent: the first button gives 1 when state matches "2" and 4 otherwise, the
                // second gives 2, the third 3; for example, state "3" and a first-button tap yield
                // 4. With a null callback a tap just closes the dialog.
                if (iTaskCustomOnlyCallback != null){
                    if (StringUtil.isSame(state,"2"))
                        iTaskCustomOnlyCallback.taskCustomOnly(1);
                    else
                        iTaskCustomOnlyCallback.taskCustomOnly(4);
                }
            }
        });
        tv_customTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing()
                        && !((BaseActivity) context).isFinishing()) {
                    dialogHandle.dismiss();
                }
                if (iTaskCustomOnlyCallback != null)
                    iTaskCustomOnlyCallback.taskCustomOnly(2);
            }
        });
        tv_allTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing()
                        && !((BaseActivity) context).isFinishing()) {
                    dialogHandle.dismiss();
                }
                if (iTaskCustomOnlyCallback != null)
                    iTaskCustomOnlyCallback.taskCustomOnly(3);
            }
        });
        // Cancel closes the dialog without sending any code.
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogHandle != null && dialogHandle.isShowing()
                        && !((BaseActivity) context).isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
    }
}
