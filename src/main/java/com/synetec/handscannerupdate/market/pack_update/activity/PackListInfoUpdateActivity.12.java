package com.synetec.handscannerupdate.market.pack_update.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoCooperationOnlyAdapter;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoUpdateAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity for viewing and updating the details of a pack list task.
 */
public class PackListInfoUpdateActivity extends BaseActivity implements View.OnClickListener, PackListInfoUpdateAdapter.PackListOnClick, View.OnTouchListener {
    //成员
    List<PackListInfoModle> userMores,userPacks,finalCollaboratorUsers;
    PackListInfoCooperationOnlyAdapter packListInfoCooperationOnlyAdapter,packListInfoCooperationOnlyPackgesAdapter;
    PackListModle packListModle;

    List<DaBaoPrintActivity.User> users = new ArrayList<>();
    Dialog dialogDocnoAdd;
    int pagTo;
    String packAddId, packAddName, wmsTaskMode, wmsIsAppointPacker, wmsPackageCollaborationMode;
    TextView tv_packAdd, tv_packNum, tv_packNumAdd;

    String packageId = "", packagecode = "", packageYetIds = "";

    /**
     * Callback for PackageAction.SetPackages. It closes the loading dialog and finishes the
     * activity whether the server accepts or rejects the assignment, so no result message is shown
     * from here.
     */
    private class GetPackageActionSetPackages extends DefaultHttpCallback {
        public GetPackageActionSetPackages(Context ctx) {
            super(ctx);
        }

        @Override
        public void onResponseSuccess(String strResult) {
            dismissLoadDialog();
            finish();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            finish();
        }
    }

    //设置弹框追加打包员
    public void showAddPack() {
        // Builds the dialog for appending a packer. Its Theme_Transparent window is resized to the
        // full screen, and only the close icon and the cancel button dismiss it.
        int viewId = R.layout.dialog_add_pack;
        int styleId = R.style.Theme_Transparent;
        dialogDocnoAdd = new Dialog(this, styleId);
        View view = LayoutInflater.from(this).inflate(viewId, null);
        dialogDocnoAdd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDocnoAdd.setContentView(view);
        dialogDocnoAdd.show();
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialogDocnoAdd
                .getWindow().getAttributes(); // 获取对话框当前的参数值
        // The 1.0 factor makes the dialog exactly screen-sized. For example, a 720x1280 display
        // gives a 720x1280 dialog.
        p.height = (int) (d.getHeight() * 1.0);
        p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕宽度
        dialogDocnoAdd.getWindow().setAttributes(p); // 设置生效
        // Back key and outside taps do not close the dialog.
        dialogDocnoAdd.setCancelable(false);

        ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
        tv_packAdd = (TextView) view.findViewById(R.id.tv_pack);
        LinearLayout lr_pack = (LinearLayout) view.findViewById(R.id.lr_pack);
        ImageView img_scan = (ImageView) view.findViewById(R.id.img_scan);
        tv_packNumAdd = (TextView) view.findViewById(R.id.tv_packNum);
        TextView tv_clean = (TextView) view.findViewById(R.id.tv_clean);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        lr_pack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUserActionGetUsersAdd();

            }
        });
        img_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(PackListInfoUpdateActivity.this, MipcaActivityCapture.class);
                in.putExtra("morevalue", 1);
                // Request code 299 marks the result as the package-code scan for this dialog, so
                // the result handler must check for the same code.
                startActivityForResult(in, 299);
            }
        });
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss only while the dialog is still showing and the activity is not
                // finishing.
                if (dialogDocnoAdd != null && dialogDocnoAdd.isShowing() && !isFinishing()) {
                    dialogDocnoAdd.dismiss();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogDocnoAdd != null && dialogDocnoAdd.isShowing() && !isFinishing()) {
                    dialogDocnoAdd.dismiss();
                }
            }
        });
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the package code. The chosen packer stays selected.
                tv_packNumAdd.setText("");

            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A packer is required before validation. An empty package code is still sent as
                // is.
                if (StringUtil.isEmpty(tv_packAdd.getText().toString())) {
                    ToastUtil.showToast("请选择打包员！");
                    return;
                }
                getPackageActionValidateAppendPackage();
            }
        });
    }

    //获取可追加的打包人员
    public void getUserActionGetUsersAdd() {
        showLoadDialog();
        Paramats paramats = new Paramats("UserAction.GetUsers", mUser.rentid);
        paramats.setParameter("is_packer","1");
        paramats.setParameter("isOperater","1");
        new ApiCaller2(new GetUserActionGetUsersAdd(PackListInfoUpdateActivity.this)).entrace(Constant.getErpUrl(PackListInfoUpdateActivity.this), paramats, PackListInfoUpdateActivity.this, false);
    }

    //判断是否可以追加打包员
    public void getPackageActionValidateAppendPackage() {
        showLoadDialog();
        // Sends the current packageId and the typed append code.
        // GetPackageActionValidateAppendPackage handles the outcome.
        Paramats paramats = new Paramats("PackageAction.ValidateAppendPackage", mUser.rentid);
        paramats.setParameter("packageId", packageId);
        paramats.setParameter("appendPackageCode", tv_packNumAdd.getText().toString());
        new ApiCaller2(new GetPackageActionValidateAppendPackage(PackListInfoUpdateActivity.this)).entrace(Constant.getErpUrl(PackListInfoUpdateActivity.this), paramats, PackListInfoUpdateActivity.this, false);

    }

    //单包完成接口
    protected void getPackageActionCompleteSplitPackageAdd(String packId) {
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.CompleteSplitPackage", mUser.rentid);
        paramats.setParameter("packageId", packageId);
        paramats.setParameter("packagecode", packagecode);
        // selectPackageIds is added only for a non-empty packId. Otherwise the server receives
        // just packageId and packagecode.
        if (!StringUtil.isEmpty(packId)) {
            paramats.setParameter("selectPackageIds", packId);
        }
        new ApiCaller2(new GetPackageActionCompleteSplitPackageAdd(PackListInfoUpdateActivity.this, paramats)).entrace(Constant.getErpUrl(PackListInfoUpdateActivity.this), paramats, PackListInfoUpdateActivity.this, false);
    }

    //暂停或开始任务
    protected void getTaskActionStopOrStartUserTask(String state) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.StopOrStartUserTask", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("taskUserId", mUser.userid);
        paramats.setParameter("stopState", state);
        // The same state string goes to the server as stopState and to the callback.
        new ApiCaller2(new GetTaskActionStopOrStartUserTask(PackListInfoUpdateActivity.this, state)).entrace(Constant.getErpUrl(PackListInfoUpdateActivity.this), paramats, PackListInfoUpdateActivity.this, false);
    }

    //分配打包任务
    protected void getPackageActionSetPackages(List<PackListInfoModle> finalCollaboratorUsers, List<PackListInfoModle> userPacks) {
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.SetPackages", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("packageIds", packageYetIds);
        List<Map<String, Object>> coworkList = new ArrayList();
        if (finalCollaboratorUsers != null && finalCollaboratorUsers.size() != 0) {
            for (int i = 0; i < finalCollaboratorUsers.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("UserId", finalCollaboratorUsers.get(i).userid);
                map.put("UserName", finalCollaboratorUsers.get(i).username);
                // Per-user IsCollaboraors and JobCateGroy are used only when wmsIsAppointPacker
                // and wmsTaskMode are both "1" and pagTo is 1 or 3. In every other case
                // collaborators are sent as "1" and "2".
                if (StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1")) {
                    if (pagTo == 3 || pagTo == 1) {
                        map.put("IsCollaboraors", StringUtil.isEmpty(finalCollaboratorUsers.get(i).iscollaboraors) ? "1" : finalCollaboratorUsers.get(i).iscollaboraors);
                    } else {
                        map.put("IsCollaboraors", "1");
                    }
                } else {
                    map.put("IsCollaboraors", "1");
                }
                if (StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1")) {
                    if (pagTo == 3 || pagTo == 1) {
                        map.put("JobCateGroy", StringUtil.isEmpty(finalCollaboratorUsers.get(i).jobcategory) ? "2" : finalCollaboratorUsers.get(i).jobcategory);
                    } else {
                        map.put("JobCateGroy", "2");
                    }
                } else {
                    map.put("JobCateGroy", "2");
                }
                coworkList.add(map);
            }
        }
        // Both rates are always sent as 50, whatever the lists contain.
        paramats.setParameter("collaborationRate", "50");
        paramats.setParameter("packageUserRate", "50");
        if (userPacks != null && userPacks.size() != 0) {
            for (int i = 0; i < userPacks.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("UserId", userPacks.get(i).userid);
                map.put("UserName", userPacks.get(i).username);
                // Unlike collaborators, packers keep their own iscollaboraors in every mode. Empty
                // values default to "1".
                map.put("IsCollaboraors", StringUtil.isEmpty(userPacks.get(i).iscollaboraors) ? "1" : userPacks.get(i).iscollaboraors);
                if (StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1")) {
                    if (pagTo == 3 || pagTo == 1) {
                        map.put("JobCateGroy", StringUtil.isEmpty(userPacks.get(i).jobcategory) ? "1" : userPacks.get(i).jobcategory);
                    } else {
                        map.put("JobCateGroy", "1");
                    }
                } else {
                    map.put("JobCateGroy", "1");
                }
                coworkList.add(map);
            }
        }
        //追加拆包员
        if (!StringUtil.isEmpty(packAddName)) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserId", packAddId);
            map.put("UserName", packAddName);
            map.put("IsCollaboraors", "1");
            map.put("JobCateGroy", "1");
            coworkList.add(map);
        }

        paramats.setParameter("wmsPackageCollaborationMode", wmsPackageCollaborationMode);
        paramats.setParameter("collaboratorUsers", JSON.toJSONString(coworkList));

        new ApiCaller2(new GetPackageActionSetPackages(PackListInfoUpdateActivity.this)).entrace(Constant.getErpUrl(PackListInfoUpdateActivity.this), paramats, PackListInfoUpdateActivity.this, false);

    }


    MediaPlayer mediaPlayer;


    /**
     * On API 21 and above prompts go through SpeechUtils. Older devices use BaiduSpeakUtils.
     */
    public void setBaiDuInstence() {
        if (Build.VERSION.SDK_INT >= 21) {
            SpeechUtils.getInstance().initTTs(this);
        } else {
            BaiduSpeakUtils.getInstence().initTTs();
        }
    }

    public void setVoice(String type) {
        // On API 21 and above any text is spoken by SpeechUtils, except for the two listed rentid
        // values. Those fall through to the clip switch below, the same as older devices.
        if (Build.VERSION.SDK_INT >= 21 && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")) {
            SpeechUtils.getInstance().speakText(type);
            return;
        }
        // The four known prompts play bundled clips. Any other text is spoken by BaiduSpeakUtils,
        // even on API 21 and above for the two listed rentid values.
        switch (type) {
            case "错误":
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(this, R.raw.cuowu);
                } else {
                    // The previous player is released before a new one is created, so only one
                    // clip plays at a time and the old player's resources are freed.
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(this, R.raw.cuowu);
                }
                mediaPlayer.setLooping(false);
                mediaPlayer.start();
                break;
            case "完成":
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(this, R.raw.wancheng);
                } else {
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(this, R.raw.wancheng);
                }
                mediaPlayer.setLooping(false);
                mediaPlayer.start();
                break;
            case "超量":
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(this, R.raw.beep);
                } else {
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(this, R.raw.beep);
                }
                mediaPlayer.setLooping(false);
                mediaPlayer.start();
                break;
            case "加一":
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(this, R.raw.jiayi);
                } else {
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(this, R.raw.jiayi);
                }
                mediaPlayer.setLooping(false);
                mediaPlayer.start();
                break;
            default:
                BaiduSpeakUtils.getInstence().speak(type);
                break;
        }
    }

    //添加用户
    public void getUserActionGetUsersSucess(final int type, String userCode) {
        showLoadDialog();
        Paramats paramats = new Paramats("UserAction.GetUsers", mUser.rentid);
        paramats.setParameter("userCode", userCode);
        paramats.setParameter("isOperater","1");
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String response) {
                dismissLoadDialog();
                ReturnValue order = MyGsonUtils.parseJSON(response, ReturnValue.class);
                if (order != null) {
                    List<Map<String, Object>> dtlog = order.getDataTableFieldValue("dtUser");
                    // An empty dtUser table adds nothing and shows a toast instead.
                    if (dtlog.size() > 0) {
                        if (type == 1) {
                            for (int i = 0; i < finalCollaboratorUsers.size(); i++) {
                                // A missing userid compares as the empty string, so it matches an
                                // existing entry whose userid is empty.
                                if (StringUtil.isSame(finalCollaboratorUsers.get(i).userid, (dtlog.get(0).get("userid") != null) ? dtlog.get(0).get("userid").toString() : "")) {
                                    ToastUtil.showToast("列表已经存在！");
                                    return;
                                }
                            }
                            PackListInfoModle u = new PackListInfoModle();
                            u.userid = (dtlog.get(0).get("userid") != null) ? dtlog.get(0).get("userid").toString() : "";
                            u.username = (dtlog.get(0).get("username") != null) ? dtlog.get(0).get("username").toString() : "";
                            // Collaborators added here get category "2", the same default
                            // SetPackages applies to collaborators.
                            u.jobcategory = "2";
                            u.isLocal = true;
                            finalCollaboratorUsers.add(u);
                            packListInfoCooperationOnlyAdapter.notifyDataSetChanged();
                        } else if (type == 2) {
                            for (int i = 0; (userPacks != null && i < userPacks.size()); i++) {
                                if (StringUtil.isSame(userPacks.get(i).userid, (dtlog.get(0).get("userid") != null) ? dtlog.get(0).get("userid").toString() : "")) {
                                    ToastUtil.showToast("列表已存在！");
                                    return;
                                }
                            }
                            PackListInfoModle u = new PackListInfoModle();
                            u.userid = (dtlog.get(0).get("userid") != null) ? dtlog.get(0).get("userid").toString() : "";
                            u.username = (dtlog.get(0).get("username") != null) ? dtlog.get(0).get("username").toString() : "";
                            // Packers added here get category "1", matching the packer default in
                            // SetPackages.
                            u.jobcategory = "1";
                            u.isLocal = true;
                            if (userPacks != null) {
                                userPacks.add(u);
                            }
                            // userPacks has its own adapter. Types 1 and other both refresh
                            // packListInfoCooperationOnlyAdapter.
                            packListInfoCooperationOnlyPackgesAdapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; (userMores != null && i < userMores.size()); i++) {
                                if (StringUtil.isSame(userMores.get(i).userid, (dtlog.get(0).get("userid") != null) ? dtlog.get(0).get("userid").toString() : "")) {
                                    ToastUtil.showToast("列表已存在！");
                                    return;
                                }
                            }
                            PackListInfoModle u = new PackListInfoModle();
                            u.userid = (dtlog.get(0).get("userid") != null) ? dtlog.get(0).get("userid").toString() : "";
                            u.username = (dtlog.get(0).get("username") != null) ? dtlog.get(0).get("username").toString() : "";
                            // For userMores the category follows the collaboration mode: "1" only
                            // when wmsPackageCollaborationMode is "1", otherwise "2", including
                            // when the mode is null.
                            if (!StringUtil.isSame(wmsPackageCollaborationMode, "1")) {
                                u.jobcategory = "2";
                            } else {
                                u.jobcategory = "1";
                            }
                            u.isLocal = true;
                            if (userMores != null) {
                                userMores.add(u);
                            }
                            packListInfoCooperationOnlyAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.showmToast(PackListInfoUpdateActivity.this, "没有用户信息！");
                    }
                }
            }


            @Override
            public void onResponseFailed(String subject) {
                dismissLoadDialog();
                // Shows the server's Message when the body parses, otherwise the generic server
                // error string.
                ReturnValue value = MyGsonUtils.parseJSON(subject, ReturnValue.class);
                if (value != null) {
                    ToastUtil.showToast(value.Message);
                } else {
                    ToastUtil.showToast(PackListInfoUpdateActivity.this.getString(R.string.server_error));
                }
            }

        }).entrace(Constant.getErpUrl(PackListInfoUpdateActivity.this), paramats, PackListInfoUpdateActivity.this, false);
    }
}
