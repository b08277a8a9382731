package com.synetec.handscannerupdate.market.pack_update.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoCooperationOnlyAdapter;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoUpdateAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen for one pack task's details: it assigns packers and collaborators, and runs review,
 * reset/cancel and completion requests. Each request's callback is an inner class below.
 */
public class PackListInfoUpdateActivity extends BaseActivity implements View.OnClickListener, PackListInfoUpdateAdapter.PackListOnClick, View.OnTouchListener {
    /**是否防止暴力点击*/
    private boolean isButtonClick = true;

    GetUndoPackBillSucess getUndoPackBillSucess;

    public static PackListInfoUpdateActivity activity;

    List<DaBaoPrintActivity.User> users = new ArrayList<>();
    List<PackListInfoModle> finalCollaboratorUsers;
    /**
     * listUsers and listUserIds are parallel lists: the same index is the same employee. The
     * picker position indexes both, so they must always be filled and cleared together.
     */
    List<Object> listUsers = new ArrayList<>();
    List<Object> listUserIds = new ArrayList<>();
    /**
     * Only when this is 2 does a successful packer assignment also notify getUndoPackBillSucess.
     */
    int pagTo;
    TextView tv_packAdd, tv_examineOk;
    /**
     * packAddName and packAddId hold the pending picker choice. They are cleared after every
     * set-packer response, whether it succeeded or failed.
     */
    String packAddName;//打包人名字
    String packAddId;//打包人id
    PackListModle packListModle;

    /**
     * 修改打包负责人完成后回调的接口
     */
    public interface ISetTaskActionSucess {

        /**
         * 修改成功
         */
        void sucess();

        /**
         * 修改失败
         */
        void failue();
    }

    //任务指定人员或者完成
    private class GetTaskActionSetWmsPackageUser extends DefaultHttpCallback {
        List<PackListInfoModle> users, collaboratorUsers;
        ISetTaskActionSucess iSetTaskActionSucess;

        public GetTaskActionSetWmsPackageUser(Context context, List<PackListInfoModle> collaboratorUsers, List<PackListInfoModle> users, ISetTaskActionSucess iSetTaskActionSucess) {
            super(context);
            this.collaboratorUsers = collaboratorUsers;
            this.users = users;
            this.iSetTaskActionSucess = iSetTaskActionSucess;
        }

        /**
         * Order matters here: show the toast, clear the pending choice, notify the undo-bill
         * listener, pass the merged packer list to getIsTask, and only then tell the caller it
         * succeeded.
         */
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue person1 = GsonUtil.getPerson(result, ReturnValue.class);
            if (person1 != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, person1.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
            packAddName = "";
            packAddId = "";
            if (pagTo == 2) {
                if (getUndoPackBillSucess != null) {
                    getUndoPackBillSucess.sucess();
                }
            }
            // This is a fresh list, packers first and then collaborators, so the caller's lists
            // are never changed. A null list is skipped, so two nulls give an empty list.
            List<PackListInfoModle> packListInfoModles = new ArrayList<>();

            if (this.users != null) {
                packListInfoModles.addAll(this.users);
            }
            if (this.collaboratorUsers != null) {
                packListInfoModles.addAll(this.collaboratorUsers);
            }

            getIsTask(packListInfoModles);
            if (iSetTaskActionSucess != null) {
                iSetTaskActionSucess.sucess();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            packAddName = "";
            packAddId = "";
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue person1 = GsonUtil.getPerson(result, ReturnValue.class);
            if (person1 != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, person1.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
            if (iSetTaskActionSucess != null) {
                iSetTaskActionSucess.failue();
            }
        }
    }

    /**
     * 删除打包人员成功后回调
     */
    public interface TaskActionDeleteTaskPackageUserSucess {
        void sucess();
    }

    //删除打包人员
    private class GetTaskActionDeleteTaskPackageUser extends DefaultHttpCallback {
        TaskActionDeleteTaskPackageUserSucess taskActionDeleteTaskPackageUserSucess;

        public GetTaskActionDeleteTaskPackageUser(Context context, TaskActionDeleteTaskPackageUserSucess taskActionDeleteTaskPackageUserSucess) {
            super(context);
            this.taskActionDeleteTaskPackageUserSucess = taskActionDeleteTaskPackageUserSucess;
        }

        /**
         * The caller's callback runs only when the body parses. On success no toast is shown, and
         * an unparsable body also fails silently.
         */
        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // The listener field is not null-checked, so this callback must always be built with a
            // listener.
            ReturnValue returnValue = (ReturnValue) MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (returnValue != null) {
                taskActionDeleteTaskPackageUserSucess.sucess();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person1 = GsonUtil.getPerson(result, ReturnValue.class);
            if (person1 != null) {
                ToastUtil.showToast(person1.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * 获取打包人员的回调接口
     */
    public interface GetPackUsers {
        void getUser(List<PackListInfoModle> users, List<PackListInfoModle> collaboratorUsers);
    }

    //任务审核更新
    private class GetTaskActionPackageCheckingComplete extends DefaultHttpCallback {

        public GetTaskActionPackageCheckingComplete(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person1 = GsonUtil.getPerson(result, ReturnValue.class);
            // Any parseable response counts as passed here. The model's state is set to "4"
            // locally and the examine button is hidden, so it cannot be sent twice.
            if (person1 != null) {
                packListModle.examineState = "4";
                tv_examineOk.setVisibility(View.GONE);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person1 = GsonUtil.getPerson(result, ReturnValue.class);
            if (person1 != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, person1.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * 获取员工
     */
    private class GetUserActionGetUsersAdd extends DefaultHttpCallback {

        public GetUserActionGetUsersAdd(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            listUsers.clear();
            listUserIds.clear();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (returnValue != null) {
                // A missing username or userid becomes "" instead of being skipped, so the two
                // lists stay the same length.
                List<Map<String, Object>> value = returnValue.getDataTableFieldValue("dtUser");
                if (value != null && value.size() != 0) {
                    for (int i = 0; i < value.size(); i++) {
                        listUsers.add(value.get(i).get("username") != null ? value.get(i).get("username").toString() : "");
                        listUserIds.add(value.get(i).get("userid") != null ? value.get(i).get("userid").toString() : "");
                    }
                    SelectPicPopupWindow03 menuWindow = new SelectPicPopupWindow03(PackListInfoUpdateActivity.this, 56, listUsers, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object p) {
                            int position = (int) p;
                            tv_packAdd.setText(listUsers.get(position).toString());
                            packAddName = listUsers.get(position).toString();
                            packAddId = listUserIds.get(position).toString();
                        }
                    });
                    menuWindow.showAtLocation(tv_packAdd, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    ToastUtil.showToast(PackListInfoUpdateActivity.this, "没有查到员工数据！");
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * Fills the employee picker and applies the choice to the packer or collaborator lists. Which
     * view is non-null decides the target list and the popup anchor.
     */
    private class GetUserActionGetUsers extends DefaultHttpCallback {
        ImageView img_addCooperationOnly, img_addPackCooperation;
        TextView tv_packMan;
        List<PackListInfoModle> finalCollaboratorUsers, users;

        public GetUserActionGetUsers(Context context, ImageView img_addCooperationOnly, List<PackListInfoModle> finalCollaboratorUsers,
                                     TextView tv_packMan, ImageView img_addPackCooperation, List<PackListInfoModle> users) {
            super(context);
            this.img_addCooperationOnly = img_addCooperationOnly;
            this.finalCollaboratorUsers = finalCollaboratorUsers;
            this.tv_packMan = tv_packMan;
            this.img_addPackCooperation = img_addPackCooperation;
            this.users = users;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            listUsers.clear();
            listUserIds.clear();
            ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (returnValue != null) {
                List<Map<String, Object>> value = returnValue.getDataTableFieldValue("dtUser");
                if (value != null && value.size() != 0) {
                    for (int i = 0; i < value.size(); i++) {
                        // In mode "1" every named employee is offered. In any other mode the
                        // logged-in user is left out as well. Rows with an empty username are
                        // dropped from both lists at once.
                        if (StringUtil.isSame(wmsPackageCollaborationMode, "1")) {
                            if (!StringUtil.isEmpty(value.get(i).get("username"))) {
                                listUsers.add(value.get(i).get("username") != null ? value.get(i).get("username").toString() : "");
                                listUserIds.add(value.get(i).get("userid") != null ? value.get(i).get("userid").toString() : "");
                            }
                        } else {
                            String userid = value.get(i).get("userid") != null ? value.get(i).get("userid").toString() : "";
                            if (!StringUtil.isSame(userid, mUser.userid)) {
                                if (!StringUtil.isEmpty(value.get(i).get("username"))) {
                                    listUsers.add(value.get(i).get("username") != null ? value.get(i).get("username").toString() : "");
                                    listUserIds.add(value.get(i).get("userid") != null ? value.get(i).get("userid").toString() : "");
                                }
                            }
                        }
                    }
                    SelectPicPopupWindow03 menuWindow = new SelectPicPopupWindow03(PackListInfoUpdateActivity.this, 56, listUsers, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object p) {
                            // Branch order is part of the rule. A collaborator anchor adds a
                            // collaborator (jobcategory "2"). A co-packer anchor appends a packer
                            // (jobcategory "1"). Otherwise the single packer is replaced.
                            int position = (int) p;
                            if (img_addCooperationOnly != null) {
                                // A duplicate is rejected by userid, but only against the
                                // collaborator list, so an employee may be both packer and
                                // collaborator.
                                for (int i = 0; i < finalCollaboratorUsers.size(); i++) {
                                    if (StringUtil.isSame(finalCollaboratorUsers.get(i).userid, listUserIds.get(position).toString())) {
                                        ToastUtil.showToast("列表已经存在！");
                                        return;
                                    }
                                }
                                PackListInfoModle packListInfoModle = new PackListInfoModle();
                                packListInfoModle.userid = listUserIds.get(position).toString();
                                packListInfoModle.username = listUsers.get(position).toString();
                                packListInfoModle.jobcategory = "2";
                                // isLocal marks entries picked on this device rather than loaded
                                // from the server.
                                packListInfoModle.isLocal = true;
                                finalCollaboratorUsers.add(packListInfoModle);
                                packListInfoCooperationOnlyAdapter.notifyDataSetChanged();
                            } else {
                                // The packer list is checked for duplicates in both packer
                                // branches, including the one that clears it. So re-picking the
                                // current single packer is rejected, not replaced.
                                for (int i = 0; i < users.size(); i++) {
                                    if (StringUtil.isSame(users.get(i).userid, listUserIds.get(position).toString())) {
                                        ToastUtil.showToast("列表已经存在！");
                                        return;
                                    }
                                }
                                if (img_addPackCooperation != null) {
                                    PackListInfoModle packListInfoModle = new PackListInfoModle();
                                    packListInfoModle.userid = listUserIds.get(position).toString();
                                    packListInfoModle.username = listUsers.get(position).toString();
                                    packListInfoModle.jobcategory = "1";
                                    packListInfoModle.isLocal = true;
                                    users.add(packListInfoModle);
                                    packListInfoCooperationOnlyPackgesAdapter.notifyDataSetChanged();
                                } else {
                                    // Single-packer mode: the list always ends with exactly one
                                    // entry, the new choice.
                                    users.clear();
                                    PackListInfoModle packListInfoModle = new PackListInfoModle();
                                    packListInfoModle.userid = listUserIds.get(position).toString();
                                    packListInfoModle.username = listUsers.get(position).toString();
                                    // jobcategory for the single packer depends on the mode: "1"
                                    // in mode "1", otherwise "2".
                                    if (!StringUtil.isSame(wmsPackageCollaborationMode, "1")) {
                                        packListInfoModle.jobcategory = "2";
                                    } else {
                                        packListInfoModle.jobcategory = "1";
                                    }
                                    packListInfoModle.isLocal = true;
                                    users.add(packListInfoModle);
                                    tv_packMan.setText(packListInfoModle.username);
                                }
                            }
                        }
                    });
                    // The popup anchors to the same view that chose the branch above. tv_packMan
                    // is used only when both image anchors are null.
                    if (img_addCooperationOnly != null) {
                        menuWindow.showAtLocation(img_addCooperationOnly, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        if (img_addPackCooperation != null) {
                            menuWindow.showAtLocation(img_addPackCooperation, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else {
                            menuWindow.showAtLocation(tv_packMan, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                } else {
                    ToastUtil.showToast(PackListInfoUpdateActivity.this, "没有查到员工数据！");
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }


    PackListInfoCooperationOnlyAdapter packListInfoCooperationOnlyAdapter, packListInfoCooperationOnlyPackgesAdapter;
    String wmsPackageCollaborationMode;

    //打包任务重置/取消
    private class GetPackageActionUpdatePackageConfirmReturn extends DefaultHttpCallback {
        Dialog dialogReturn;

        public GetPackageActionUpdatePackageConfirmReturn(Context context, Dialog dialogReturn) {
            super(context);
            this.dialogReturn = dialogReturn;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person1 = GsonUtil.getPerson(result, ReturnValue.class);
            // The dialog is dismissed only if it is showing and the activity is not finishing,
            // since dismissing a dialog whose window is going away can throw. On failure the
            // dialog stays open so the user can retry.
            if (dialogReturn != null) {
                if (dialogReturn.isShowing() && !PackListInfoUpdateActivity.this.isFinishing()) {
                    dialogReturn.dismiss();
                }
            }
            if (person1 != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, person1.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person1 = GsonUtil.getPerson(result, ReturnValue.class);
            if (person1 != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, person1.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    //打包任务完成
    private class GetPackageTaskActionPackageComplete extends DefaultHttpCallback {

        public GetPackageTaskActionPackageComplete(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue person1 = GsonUtil.getPerson(result, ReturnValue.class);
            // The analytics event and finish() happen only for a parseable response. An unparsable
            // body keeps the screen open with the server-error toast.
            if (person1 != null) {
                MobclickAgent.onEvent(PackListInfoUpdateActivity.this, "pack_finish", UmengparameterUtils.setParameter());
                ToastUtil.showToast(PackListInfoUpdateActivity.this, person1.Message);
                finish();
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            isButtonClick = true;
            ReturnValue person1 = GsonUtil.getPerson(result, ReturnValue.class);
            if (person1 != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, person1.Message);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }
}
