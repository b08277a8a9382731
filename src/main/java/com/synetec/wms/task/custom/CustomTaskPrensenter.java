/*
 * Builds and shows a full-screen dialog for creating a custom task. It pre-fills the score field
 * from an app-wide setting, lets the user pick a priority from a fixed three-item popup, and lets
 * the user pick an employee from a list fetched through CustomTaskModle. On confirm it checks the
 * inputs and passes them to PackListInfoUpdateModle. The chosen employee is held in two
 * one-element arrays that the picker callback writes and the confirm handler reads. The dialog
 * closes when the save call reports success, which also runs the caller's callback, or when the
 * user taps cancel; the passed context must be a BaseActivity, because it is cast to one.
 */
package com.synetec.wms.task.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow04;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.pack_update.mvp.PackListInfoUpdateModle;
import com.synetec.wms.task.mvp.TaskCustomWMSCallback;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class CustomTaskPrensenter {

    /**
     * A single model instance per presenter; every tap on the employee field reuses it to load the
     * user list again.
     */
    CustomTaskModle customTaskModle=new CustomTaskModle();

    /**
     * 创建任务
     */
    public void addTaskDialog(final Context context, final TaskCustomWMSCallback.ITaskQtySucessCallback iTaskQtySucessCallback){
        // Kept final so the confirm and cancel listeners created below can dismiss this same
        // dialog.
        final Dialog dialogHandleCapacity;
        LayoutInflater inflaterdl = LayoutInflater.from(context);
        View view = inflaterdl.inflate(R.layout.dialog_u_add_task, null);
        dialogHandleCapacity = new Dialog(context, R.style.Theme_Transparent);
        dialogHandleCapacity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandleCapacity.setContentView(view);

        // The dialog is shown only while the activity is not finishing, so no window is attached
        // to an activity that is going away.
        if (!dialogHandleCapacity.isShowing() ) {
            if(!((BaseActivity)context).isFinishing()){
                dialogHandleCapacity.show();
            }

        }
        // The size is set after show(), and the 1.0 factor keeps the full display size; for
        // example, a 720x1280 display gives a 720x1280 dialog window.
        Display d = ((BaseActivity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogHandleCapacity.getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 1.0);   //高度设置为屏幕的高度
        p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕的宽度
        dialogHandleCapacity.getWindow().setAttributes(p);

        //初始化控件
        EditText et_name = (EditText) view.findViewById(R.id.et_name);
        EditText et_qty = (EditText) view.findViewById(R.id.et_qty);
        EditText et_taskscore = (EditText) view.findViewById(R.id.et_taskscore);
        final TextView tv_man = (TextView) view.findViewById(R.id.tv_man);
        final TextView tv_taskpriority = (TextView) view.findViewById(R.id.tv_taskpriority);

        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        //设置内容
        if(MyIntegerUtils.parseDouble(AppContext.getInstance().get("configDefaultintegral")!=null? AppContext.getInstance().get("configDefaultintegral").toString():"0")>0)
        {
            et_taskscore.setText(AppContext.getInstance().get("configDefaultintegral")!=null? AppContext.getInstance().get("configDefaultintegral").toString():"1");
        }

        // One-element arrays let the anonymous picker callback store the chosen employee where the
        // confirm handler can read it; both stay null until someone is picked, and null is passed
        // on if nobody is.
        final   String[] userNameCustom = new String[1];
        final   String[] userIdCustom= new String[1];
        //单机事件
        //优先级
        tv_taskpriority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of these three labels matters: the popup reports a position into this
                // list, and the confirm handler's switch maps the same three literals, in this
                // order, to "0", "1" and "2".
                List listTemps = new ArrayList<>();
                listTemps.add("\u6b63\u5e38");
                listTemps.add("\u7d27\u6025");
                listTemps.add("\u975e\u5e38\u7d27\u6025");
                PopupWindow menuWindow = new SelectPicPopupWindow04(context, 3, listTemps, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        // The text shown here is later matched against the switch cases on
                        // confirm, so it must stay identical to those literals.
                        tv_taskpriority.setText(listTemps.get(position).toString());
                    }

                    @Override
                    public void failue() {
                    }
                });
                menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        //员工
       tv_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The user list is fetched again on every tap; a null list or a failed call shows
                // no popup and keeps any earlier choice.
                customTaskModle.getTaskActionGetUserTasksInfo(context, new CustomTaskCallback.IGetTasks() {
                    @Override
                    public void sucess(final List<CustomTaskBean> mList) {
                        if(mList!=null)
                        {
                            List<Object> list= new ArrayList<>();
                            for(int i=0;i<mList.size();i++)
                            {
                                // Names are added in list order, so the popup position the
                                // callback receives is also a valid index into mList.
                                list.add(mList.get(i).username);
                            }
                            PopupWindow menuWindow = new SelectPicPopupWindow04(context, 3, list, new PopupSelectPositionResult() {
                                @Override
                                public void sucess(int position) {
                                    tv_man.setText(mList.get(position).username);
                                    userNameCustom[0] =mList.get(position).username;
                                    userIdCustom[0] =mList.get(position).userid;
                                }
                                @Override
                                public void failue() {
                                }
                            });
                            menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }

                    @Override
                    public void failue() {

                    }
                });
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in the order name, quantity, score, priority, and only the first
                // empty field is reported; the employee choice is not checked.
                if(StringUtil.isEmpty(et_name.getText().toString()))
                {
                    ToastUtil.showmToast(context,"\u8fd8\u672a\u586b\u5199\u4efb\u52a1\u540d\u79f0\uff01");
                }else  if(StringUtil.isEmpty(et_qty.getText().toString()))
                {
                    ToastUtil.showmToast(context,"\u8fd8\u672a\u586b\u5199\u4efb\u52a1\u6570\u91cf\uff01");
                }else  if(StringUtil.isEmpty(et_taskscore.getText().toString()))
                {
                    ToastUtil.showmToast(context,"\u8fd8\u672a\u586b\u5199\u4efb\u52a1\u5206\u6570\uff01");
                }else  if(StringUtil.isEmpty(tv_taskpriority.getText().toString()))
                {
                    ToastUtil.showmToast(context,"\u8fd8\u672a\u9009\u62e9\u4f18\u5148\u7ea7\u522b\uff01");
                }else  {
                    // Text that matches none of the three labels leaves the priority as an empty
                    // string.
                    String sTaskpriority = "";
                    switch (tv_taskpriority.getText().toString()) {
                        case "\u6b63\u5e38":
                            sTaskpriority = "0";
                            break;
                        case "\u7d27\u6025":
                            sTaskpriority = "1";
                            break;
                        case "\u975e\u5e38\u7d27\u6025":
                            sTaskpriority = "2";
                            break;
                    }
                    PackListInfoUpdateModle packListInfoUpdateModle = new PackListInfoUpdateModle();
                    packListInfoUpdateModle.getTaskActionSaveTaskCustom(context, et_name.getText().toString(),
                            et_qty.getText().toString(),
                            et_taskscore.getText().toString(),
                            sTaskpriority,
                            userNameCustom[0],
                            userIdCustom[0],new TaskCustomWMSCallback.ITaskQtySucessCallback() {
                                @Override
                                public void sucess() {
                                    // The dialog is dismissed only if it is still showing and its
                                    // activity is alive; the caller is then notified so it can
                                    // refresh.
                                    if (dialogHandleCapacity != null && dialogHandleCapacity.isShowing() ) {
                                        if(!((BaseActivity)context).isFinishing()){
                                            dialogHandleCapacity.dismiss();
                                        }
                                    }
                                    if(iTaskQtySucessCallback!=null)
                                    {
                                        iTaskQtySucessCallback.sucess();
                                    }
                                }
                                // On failure nothing is done, so the dialog stays open with the
                                // user's input.
                                @Override
                                public void failue() {
                                }
                            });

                }

            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same guard as on the success path: only a showing dialog on an activity that is
                // not finishing gets dismissed.
                if (dialogHandleCapacity != null && dialogHandleCapacity.isShowing() ) {
                    if(!((BaseActivity)context).isFinishing()){
                        dialogHandleCapacity.dismiss();
                    }
                }
            }
        });
    }
}
