package com.synetec.handscannerupdate.market.pack_update.activity;

import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoUpdateAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pack-list detail screen; shows or hides its action buttons by tab, user role and task settings,
 * and opens the collaboration dialog.
 */
public class PackListInfoUpdateActivity extends BaseActivity implements View.OnClickListener, PackListInfoUpdateAdapter.PackListOnClick, View.OnTouchListener {
    PackListInfoUpdateAdapter packListInfoUpdateAdapter;
    Dialog dialogCooperationOnly;
    List<PackListInfoModle> usersTemp;
    int pagTo;
    SharedPreferencesHelper sp;
    TextView tv_examineOk,tv_batchPack,tv_stopOrStart;
    LinearLayout lr_scan, lr_myPack;
    String is_normal_stkout = "";
    int isPackTag;
    String wmsIsAppointPacker;
    String wmsTaskMode;
    List<DaBaoPrintActivity.User> users = new ArrayList<>();
    boolean isFirst=true;
    List<PackListInfoModle> userPacks;
    PackListModle packListModle;
    String wmsPackageCollaborationMode;


    /**
     * 设置显示不同的界面
     */
    public void setVisibleData() {
        // Examine button appears only when examineState is "3" and the current user is the task
        // receiver.
        if(StringUtil.isSame(packListModle.examineState, "3")){
            if(StringUtil.isSame(mUser.userid, packListModle.taskreceiverid)){
                tv_examineOk.setVisibility(View.VISIBLE);
            }else{
                tv_examineOk.setVisibility(View.GONE);
            }
        }else{
            tv_examineOk.setVisibility(View.GONE);
        }
        // isPackTag values other than 0 to 3 leave the batch button, my-pack and scan areas as
        // they were.
        switch (isPackTag) {
            case 0:
                // A label of "完成打包" hides the batch button here, even when appointed-packer and
                // task mode are both "1".
                if (StringUtil.isSame(wmsIsAppointPacker, "1")&&StringUtil.isSame(wmsTaskMode, "1") && !StringUtil.isSame(tv_batchPack.getText().toString(), "完成打包")) {
                    tv_batchPack.setVisibility(View.VISIBLE);
                } else {
                    tv_batchPack.setVisibility(View.GONE);
                }
                lr_myPack.setVisibility(View.VISIBLE);
                lr_scan.setVisibility(View.GONE);

                break;
            case 1:
                if (StringUtil.isSame(tv_batchPack.getText().toString(), "完成打包")) {
                    // isFirst lets this per-user check run once. After a match it is cleared, so
                    // later calls take the else branch and hide the batch button.
                    if (usersTemp != null && usersTemp.size() != 0 && isFirst) {
                        for (int i = 0; i < usersTemp.size(); i++) {
                            if (StringUtil.isSame(usersTemp.get(i).jobcategory, "1")) {
                                if (StringUtil.isSame(usersTemp.get(i).userid, mUser.userid)) {
                                    if (StringUtil.isSame(wmsIsAppointPacker, "1")&&StringUtil.isSame(wmsTaskMode, "1")) {
                                        // With appointed packers in task mode, pagTo 1 or 3 hides
                                        // the batch button even for a matching packer.
                                        if( pagTo==3|| pagTo==1){
                                            tv_batchPack.setVisibility(View.GONE);
                                        }else {
                                            tv_batchPack.setVisibility(View.VISIBLE);
                                            lr_myPack.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        tv_batchPack.setVisibility(View.VISIBLE);
                                        lr_myPack.setVisibility(View.VISIBLE);
                                    }
                                    isFirst = false;
                                    // This early return skips showing lr_scan, the adapter update
                                    // and the stop/start label for this call.
                                    return;
                                }
                            }
                        }
                        // No entry with jobcategory "1" matched the current user.
                        tv_batchPack.setVisibility(View.GONE);
                        lr_myPack.setVisibility(View.VISIBLE);
                    }else{
                        tv_batchPack.setVisibility(View.GONE);
                        lr_myPack.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(StringUtil.isSame(is_normal_stkout, "1")){
                        tv_batchPack.setVisibility(View.VISIBLE);
                    }else{
                        tv_batchPack.setVisibility(View.GONE);
                    }
                    lr_myPack.setVisibility(View.VISIBLE);
                }
                lr_scan.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (!StringUtil.isSame(tv_batchPack.getText().toString(), "完成打包")) {
                    tv_batchPack.setVisibility(View.GONE);
                } else {
                    if(StringUtil.isSame(is_normal_stkout, "1")){
                        tv_batchPack.setVisibility(View.VISIBLE);
                    }else{
                        tv_batchPack.setVisibility(View.GONE);
                    }
                }
                lr_myPack.setVisibility(View.GONE);
                break;
            case 3:
                if (StringUtil.isSame(is_normal_stkout, "1")) {
                    tv_batchPack.setVisibility(View.VISIBLE);
                } else {
                    tv_batchPack.setVisibility(View.GONE);
                }
                if (StringUtil.isSame(tv_batchPack.getText().toString(), "完成打包")) {
                    lr_myPack.setVisibility(View.VISIBLE);
                } else {
                    lr_myPack.setVisibility(View.GONE);
                }
                lr_scan.setVisibility(View.VISIBLE);
                break;
        }
        // The adapter gets the tab and mode settings before the refresh so its rows use them.
        packListInfoUpdateAdapter.getTopPackTagParamt(isPackTag, wmsPackageCollaborationMode, wmsIsAppointPacker, wmsTaskMode);
        packListInfoUpdateAdapter.notifyDataSetChanged();
        if(StringUtil.isSame(mUser.rentid, "50149")){
            Gson gson=new Gson();
            // The stored value is a JSON list of task ids, keyed by user id. If it holds this
            // taskId, the label becomes "开始任务"; if not, the label keeps its current text.
            if(!"".equals(sp.getString(mUser.userid+"PickList_stopOrStart"))){
                List<String> data = gson.fromJson(sp.getString(mUser.userid+"PickList_stopOrStart"), new TypeToken<List<String>>(){}.getType());
                for(int i=0; i<data.size(); i++){
                    if(StringUtil.isSame(data.get(i), packListModle.taskId)){
                        tv_stopOrStart.setText("开始任务");
                        break;
                    }
                }
            }else{
                tv_stopOrStart.setText("暂停任务");
            }
            tv_stopOrStart.setVisibility(View.VISIBLE);
        }else{
            tv_stopOrStart.setVisibility(View.GONE);
        }
    }

    /**
     * 显示全屏的协作对话框
     */
    public void showCooperationOnlyDialog(String collaborationRate, String packageUserRate, List<PackListInfoModle> collaboratorUsers, List<PackListInfoModle> users) {
        // Kept in a field so the packer list stays reachable after the dialog opens.
        userPacks = users;
        dialogCooperationOnly = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cooperationonly, null);
        dialogCooperationOnly.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCooperationOnly.setContentView(view);
        dialogCooperationOnly.show();
        lisnerItemDialogCooperationOnly(view, dialogCooperationOnly, collaborationRate, packageUserRate, collaboratorUsers, users);
        // Factor 1.0 sizes the dialog to the whole display. For example, a 1080×1920 display gives
        // a 1080×1920 dialog.
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogCooperationOnly.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 1.0);
        p.width = (int) (d.getWidth() * 1.0);
        dialogCooperationOnly.getWindow().setAttributes(p);
        // The back key and outside touches do not dismiss this dialog.
        dialogCooperationOnly.setCancelable(false);
    }

}
