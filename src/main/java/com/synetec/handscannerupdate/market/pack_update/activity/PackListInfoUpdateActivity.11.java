package com.synetec.handscannerupdate.market.pack_update.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoCooperationOnlyAdapter;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoUpdateAdapter;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoYetReturnAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackListInfoUpdateActivity extends BaseActivity implements View.OnClickListener, PackListInfoUpdateAdapter.PackListOnClick, View.OnTouchListener {
    public static PackListInfoUpdateActivity activity;
    String returnDocno; //返还弹窗显示的关联单号
    MediaPlayer mediaPlayer;
    String packAddName, wmsTaskMode, wmsPackageCollaborationMode, packAddId, wmsIsAppointPacker;
    ListView lv;
    List<DaBaoPrintActivity.User> users = new ArrayList<>();
    String packageId = "";
    List<PackListInfoModle> finalCollaboratorUsers;
    public int tagClick;
    PackListInfoCooperationOnlyAdapter packListInfoCooperationOnlyAdapter;
    List<PackListInfoModle> packListInfoModlesSearchDocnos;
    int pagTo;
    List<PackListInfoModle> listReturns = new ArrayList<>();

    /*弹出协作人多个*/
    public void lisnerItemDialogCooperationMore(View view, final Dialog dialog, List<PackListInfoModle> collaboratorUsers, final List<PackListInfoModle> finalUsers) {
        final ImageView view1 = (ImageView) view.findViewById(R.id.img_x);
        final GridView gv_cooperationMore = (GridView) view.findViewById(R.id.gv_cooperationMore);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.lr_packMan);
        final TextView tv_packMan = (TextView) view.findViewById(R.id.tv_packMan);
        TextView view4 = (TextView) view.findViewById(R.id.tv_add);
        TextView view5 = (TextView) view.findViewById(R.id.tv_ok);
        TextView view6 = (TextView) view.findViewById(R.id.tv_cooperationMoreScan);
        ImageView view7 = (ImageView) view.findViewById(R.id.img_cooperationMoreScan);
        gv_cooperationMore.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
        // tagClick 3 and the orange outline are set when the dialog opens, and again when the scan
        // label is tapped.
        tagClick = 3;
        view6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagClick = 3;
                gv_cooperationMore.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
            }
        });
        // A null or empty list is seeded from finalUsers, so the dialog opens with the chosen
        // users.
        if (collaboratorUsers == null) {
            collaboratorUsers = new ArrayList<>();
            if (finalUsers != null && finalUsers.size() != 0) {
                collaboratorUsers.addAll(finalUsers);
            }
        } else if (collaboratorUsers.size() == 0) {
            if (finalUsers != null && finalUsers.size() != 0) {
                collaboratorUsers.addAll(finalUsers);
            }
        }

        //当前用户排到最前面
        for (int i = 0; i < collaboratorUsers.size(); i++) {
            if (StringUtil.isSame(collaboratorUsers.get(i).userid, mUser.userid)) {
                PackListInfoModle modle = collaboratorUsers.get(i);
                collaboratorUsers.remove(modle);
                collaboratorUsers.add(0, modle);
            }
        }
        // All listeners below share this one list. When the caller passes a non-null list, that
        // same object is what the dialog edits.
        final List<PackListInfoModle> finalCollaboratorUsers = collaboratorUsers;
        packListInfoCooperationOnlyAdapter = new PackListInfoCooperationOnlyAdapter(this, finalCollaboratorUsers);
        packListInfoCooperationOnlyAdapter.setPackListInfoCooperationDel(new PackListInfoCooperationOnlyAdapter.PackListInfoCooperationDel() {
            @Override
            public void delUserName(final PackListInfoModle packListInfoModle) {
                // At least one collaborator must stay in the list.
                if (finalCollaboratorUsers.size() == 1) {
                    ToastUtil.showToast("最后一个不能删除！");
                    return;
                }
                // Entries added in this dialog are only dropped locally. Saved entries leave the
                // list only after the server delete succeeds, so a failed call keeps them shown.
                if (packListInfoModle.isLocal) {
                    finalCollaboratorUsers.remove(packListInfoModle);
                    packListInfoCooperationOnlyAdapter.notifyDataSetChanged();
                } else {
                    //删除协作人
                    getTaskActionDeleteTaskPackageUser(packListInfoModle.userid, "", "", packListInfoModle.jobcategory, new TaskActionDeleteTaskPackageUserSucess() {
                        @Override
                        public void sucess() {
                            finalCollaboratorUsers.remove(packListInfoModle);
                            packListInfoCooperationOnlyAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        // The adapter must be configured before it is set on the grid.
        packListInfoCooperationOnlyAdapter.getTopParamt(true);
        gv_cooperationMore.setAdapter(packListInfoCooperationOnlyAdapter);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserActionGetUsers(null, finalCollaboratorUsers, tv_packMan, null, finalUsers);
            }
        });
        view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(tv_packMan.getText().toString())) {
                    ToastUtil.showToast("还未选择任何的协作人数据！");
                    return;
                }
                if (finalUsers != null && finalUsers.size() != 0) {
                } else {
                    ToastUtil.showToast("还未选择任何协作人！");
                    return;
                }
                for (int i = 0; i < finalCollaboratorUsers.size(); i++) {
                    // Only the first selected user is checked against the list, but every selected
                    // user is added below.
                    if (StringUtil.isSame(finalCollaboratorUsers.get(i).userid, finalUsers.get(0).userid)) {
                        ToastUtil.showToast("列表已存在！");
                        return;
                    }
                }
                if (finalUsers != null && finalUsers.size() != 0) {
                    finalCollaboratorUsers.addAll(finalUsers);
                }
                packListInfoCooperationOnlyAdapter.notifyDataSetChanged();
            }
        });
        view7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PackListInfoUpdateActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                // Request code 223 identifies this scan when its result comes back to the
                // activity.
                startActivityForResult(intent, 223);

            }
        });
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss only while the dialog is showing and the activity is not finishing.
                // Dismissing a dialog of a finishing activity can throw.
                if (dialog != null && dialog.isShowing() && !PackListInfoUpdateActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        view5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list is refused before the dialog closes, so the user can still add
                // someone.
                if (finalCollaboratorUsers.size() == 0) {
                    ToastUtil.showToast("还未添加任协作人！");
                    return;
                }
                if (dialog != null && dialog.isShowing() && !PackListInfoUpdateActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                //添加协作人
                getTaskActionSetWmsPackageUser(2, "", null, null, finalCollaboratorUsers, null, null);

            }
        });

    }


    /*删除协作人*/
    public void getTaskActionDeleteTaskPackageUser(String deleteUserId, String collaborationRate, String packageUserRate, String jobcategory, final TaskActionDeleteTaskPackageUserSucess taskActionDeleteTaskPackageUserSucess) {
        // Each request shows the load dialog first. The callback class passed to ApiCaller2
        // receives the result.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.DeleteTaskPackageUser", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("deleteUserId", deleteUserId);
        paramats.setParameter("jobcategory", jobcategory);
        // Both rates are sent together, and only when collaborationRate is non-empty.
        if (!StringUtil.isEmpty(collaborationRate)) {
            paramats.setParameter("collaborationRate", collaborationRate);
            paramats.setParameter("packageUserRate", packageUserRate);
        }
        new ApiCaller2<PackListInfoUpdateActivity>(new GetTaskActionDeleteTaskPackageUser(PackListInfoUpdateActivity.this, taskActionDeleteTaskPackageUserSucess)).entrace(Constant.getErpUrl(PackListInfoUpdateActivity.this), paramats, PackListInfoUpdateActivity.this, false);
    }

    PackListModle packListModle;


    public void getUserActionGetUsers(final ImageView img_addCooperationOnly, final List<PackListInfoModle> finalCollaboratorUsers, final TextView tv_packMan, final ImageView img_addPackCooperation, final List<PackListInfoModle> users) {
        showLoadDialog();
        Paramats paramats = new Paramats("UserAction.GetUsers", mUser.rentid);
        // The is_packer filter applies only when the pack cooperation image is passed in.
        if (img_addPackCooperation != null) {
            paramats.setParameter("is_packer", "1");
        }
        paramats.setParameter("isOperater", "1");
        new ApiCaller2<PackListInfoUpdateActivity>(new GetUserActionGetUsers(PackListInfoUpdateActivity.this, img_addCooperationOnly, finalCollaboratorUsers, tv_packMan, img_addPackCooperation, users)).entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    /**
     * Called only after the server confirms the delete.
     */
    public interface TaskActionDeleteTaskPackageUserSucess {
        void sucess();
    }

    /**
     * The two methods report success or failure of setting package users.
     */
    public interface ISetTaskActionSucess {
        void sucess();

        void failue();
    }

    //设置协作人
    protected void getTaskActionSetWmsPackageUser(final int tag, String taskId, String collaborationRate, String packageUserRate, final List<PackListInfoModle> collaboratorUsers, final List<PackListInfoModle> users, final ISetTaskActionSucess iSetTaskActionSucess) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.SetWmsPackageUserByTask", mUser.rentid);
        // An empty taskId falls back to the task of packListModle.
        paramats.setParameter("taskId", StringUtil.isEmpty(taskId) ? packListModle.taskId : taskId);
        // packageId is only sent when a callback is given.
        if (iSetTaskActionSucess != null) {
            paramats.setParameter("packageId", packageId);
        }

        List<Map<String, String>> maps = new ArrayList<>();
        if (collaboratorUsers != null && collaboratorUsers.size() != 0) {
            for (int j = 0; j < collaboratorUsers.size(); j++) {
                Map<String, String> map = new HashMap<>();
                map.put("UserId", collaboratorUsers.get(j).userid);
                map.put("UserName", collaboratorUsers.get(j).username);
                // A collaborator keeps its own IsCollaboraors and JobCateGroy only when
                // wmsIsAppointPacker and wmsTaskMode are both "1" and pagTo is 1 or 3. In every
                // other case, and for empty values, they become "1" and "2".
                if (StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1")) {
                    if (pagTo == 3 || pagTo == 1) {
                        map.put("IsCollaboraors", StringUtil.isEmpty(collaboratorUsers.get(j).iscollaboraors) ? "1" : collaboratorUsers.get(j).iscollaboraors);
                    } else {
                        map.put("IsCollaboraors", "1");
                    }
                } else {
                    map.put("IsCollaboraors", "1");
                }
                if (StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1")) {
                    if (pagTo == 3 || pagTo == 1) {
                        map.put("JobCateGroy", StringUtil.isEmpty(collaboratorUsers.get(j).jobcategory) ? "2" : collaboratorUsers.get(j).jobcategory);
                    } else {
                        map.put("JobCateGroy", "2");
                    }
                } else {
                    map.put("JobCateGroy", "2");
                }
                maps.add(map);
            }
        }
        // tag 1 adds both rates and the packer entries from users.
        if (tag == 1) {
            paramats.setParameter("collaborationRate", collaborationRate);
            paramats.setParameter("packageUserRate", packageUserRate);
            if (users != null && users.size() != 0) {
                for (int j = 0; j < users.size(); j++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("UserId", users.get(j).userid);
                    map.put("UserName", users.get(j).username);
                    map.put("IsCollaboraors", StringUtil.isEmpty(users.get(j).iscollaboraors) ? "1" : users.get(j).iscollaboraors);
                    if (StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1")) {
                        if (pagTo == 3 || pagTo == 1) {
                            // Packers default to JobCateGroy "1", where collaborators default to
                            // "2". IsCollaboraors here takes the user's own value whatever the
                            // mode, and "1" only when it is empty.
                            map.put("JobCateGroy", StringUtil.isEmpty(users.get(j).jobcategory) ? "1" : users.get(j).jobcategory);
                        } else {
                            map.put("JobCateGroy", "1");
                        }
                    } else {
                        map.put("JobCateGroy", "1");
                    }

                    maps.add(map);
                }
            }
        }
        // The added packer is appended on every call, whatever tag is. With one collaborator, one
        // user and tag 1, three entries are sent.
        if (!StringUtil.isEmpty(packAddName)) {
            Map<String, String> map = new HashMap<>();
            map.put("UserId", packAddId);
            map.put("UserName", packAddName);
            map.put("IsCollaboraors", "1");
            map.put("JobCateGroy", "1");
            maps.add(map);
        }

        paramats.setParameter("wmsPackageCollaborationMode", wmsPackageCollaborationMode);
        paramats.setParameter("collaboratorUsers", JSON.toJSONString(maps));
        StringBuffer stringBuffer = new StringBuffer();
        //其他选中任务的id
        for (int i = 0; packListInfoModlesSearchDocnos != null && i < packListInfoModlesSearchDocnos.size(); i++) {
            if (packListInfoModlesSearchDocnos.get(i).isSelectSS && !StringUtil.isSame(packListInfoModlesSearchDocnos.get(i).taskid, StringUtil.isEmpty(taskId) ? packListModle.taskId : taskId)
                    && !StringUtil.isEmpty(packListInfoModlesSearchDocnos.get(i).taskid)) {
                stringBuffer.append(packListInfoModlesSearchDocnos.get(i).taskid).append(",");
            }
        }
        if (!StringUtil.isEmpty(stringBuffer.toString())) {
            paramats.setParameter("otherTaskIds", stringBuffer.toString());
        }

        new ApiCaller2<PackListInfoUpdateActivity>(new GetTaskActionSetWmsPackageUser(PackListInfoUpdateActivity.this, collaboratorUsers, users, iSetTaskActionSucess)).entrace(Constant.getErpUrl(this), paramats, this, false);

    }


    @Override
    protected void onDestroy() {
        // The player is released and cleared so it cannot be used after the activity is gone.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Speech output is torn down with the helper used for the running SDK level, split at 21.
        if (Build.VERSION.SDK_INT >= 21) {
            SpeechUtils.getInstance().onDestroy();
        } else {
            BaiduSpeakUtils.getInstence().onDestroy();
        }
        // The print helper gets this activity before it releases its dialog handling, and both
        // happen before super.onDestroy().
        BillsAndWifiPrintConnUpdateUtils.getInstence().getContext(this);
        BillsAndWifiPrintConnUpdateUtils.getInstence().onDestroyDialogHandle();
        super.onDestroy();
    }

    /*返空弹窗*/
    public void showYetPackIsReturn() {
        final Dialog dialogReturn = new Dialog(this, R.style.Theme_Transparent);
        View viewReturn = LayoutInflater.from(PackListInfoUpdateActivity.this).inflate(R.layout.dialog_return, null);
        dialogReturn.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogReturn.setContentView(viewReturn);
        dialogReturn.show();
        // 宽度设为屏幕的0.9
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialogReturn.getWindow().getAttributes();
        // On a screen 1080 px wide this gives 972 px. display.getWidth() returns pixels.
        params.width = (int) (display.getWidth() * 0.9);
        dialogReturn.getWindow().setAttributes(params);
        // Back does not close this dialog. Only the close icon, cancel or a successful confirm can
        // end it.
        dialogReturn.setCancelable(false);

        ImageView view1 = (ImageView) viewReturn.findViewById(R.id.img_x);
        TextView tv_remark = (TextView) viewReturn.findViewById(R.id.tv_remark);
        tv_remark.setText("本单有配件需要返还客户，关联单号：" + StringUtil.parseEmpty(returnDocno) + "：已将返货配件装入以下箱包中：");
        ListView listReturn = (ListView) viewReturn.findViewById(R.id.lv);
        final PackListInfoModle pk = new PackListInfoModle();
        pk.pkName = "";
        pk.pkId = "";
        // listReturns is a field, so every opening of this dialog inserts one more blank entry at
        // index 0.
        listReturns.add(0, pk);
        final PackListInfoYetReturnAdapter yetReturnAdapter = new PackListInfoYetReturnAdapter(this, listReturns);
        yetReturnAdapter.setPackListInfoYetReturnOnClick(new PackListInfoYetReturnAdapter.PackListInfoYetReturnOnClick() {
            @Override
            public void click(PackListInfoModle pk) {
                // Selection matches by pkName, so every entry with the same name is marked
                // together, including blank names.
                for (int i = 0; i < listReturns.size(); i++) {
                    if (StringUtil.isSame(listReturns.get(i).pkName, pk.pkName)) {
                        listReturns.get(i).isSelectPk = true;
                    } else {
                        listReturns.get(i).isSelectPk = false;
                    }
                }
                yetReturnAdapter.notifyDataSetChanged();
            }
        });
        listReturn.setAdapter(yetReturnAdapter);
        TextView view3 = (TextView) viewReturn.findViewById(R.id.tv_ok);
        TextView view2 = (TextView) viewReturn.findViewById(R.id.tv_cancle);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogReturn != null && dialogReturn.isShowing() && !isFinishing()) {
                    dialogReturn.dismiss();
                }
            }
        });
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogReturn != null && dialogReturn.isShowing() && !isFinishing()) {
                    dialogReturn.dismiss();
                }
            }
        });
        /*确认返还接口*/

        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isBox = false;
                // Only the first selected box is confirmed, with a single request.
                for (int i = 0; i < listReturns.size(); i++) {
                    if (listReturns.get(i).isSelectPk) {
                        isBox = true;
                        getPackageActionUpdatePackageConfirmReturn(dialogReturn, listReturns.get(i).pkId);
                        break;
                    }
                }
                if (!isBox) {
                    ToastUtil.showToast("还未选择任何的箱包！");
                    return;
                }

            }
        });
    }

    /**
     * Marks the chosen box as holding the returned parts. The dialog is passed on so the callback
     * can act on it.
     */
    protected void getPackageActionUpdatePackageConfirmReturn(Dialog dialogReturn, String pkId) {
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.UpdatePackageConfirmReturn", mUser.rentid);
        paramats.setParameter("packageId", pkId);
        new ApiCaller2<PackListInfoUpdateActivity>(new GetPackageActionUpdatePackageConfirmReturn(PackListInfoUpdateActivity.this, dialogReturn)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * The parameter key is sent exactly as written, with packListModle.docnos as its value.
     */
    protected void getTaskActionPackageCheckingComplete() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.PackageCheckingComplete", mUser.rentid);
        paramats.setParameter("dosnos", packListModle.docnos);
        new ApiCaller2<PackListInfoUpdateActivity>(new GetTaskActionPackageCheckingComplete(PackListInfoUpdateActivity.this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /*打包完成指令*/
    protected void getPackageTaskActionPackageComplete() {
        showLoadDialog();
        Paramats paramats = new Paramats("PackageTaskAction.PackageComplete", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        new ApiCaller2<PackListInfoUpdateActivity>(new GetPackageTaskActionPackageComplete(PackListInfoUpdateActivity.this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


}
