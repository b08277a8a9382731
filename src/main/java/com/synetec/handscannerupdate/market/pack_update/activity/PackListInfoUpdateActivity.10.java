package com.synetec.handscannerupdate.market.pack_update.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoCooperationOnlyAdapter;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoUpdateAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

//这是一个 打包出库
/**
 * 更新打包出库
 *
 */
public class PackListInfoUpdateActivity extends BaseActivity implements View.OnClickListener, PackListInfoUpdateAdapter.PackListOnClick, View.OnTouchListener {
    public static PackListInfoUpdateActivity activity;
    /**
     * 是指多个单据还是单个单据
     */
    int pagTo;

    /**
     * Adapter for the inspector grid. It is rebuilt each time the dialog is filled.
     */
    PackListInfoCooperationOnlyAdapter packListInfoCooperationOnlyAdapter;
    /**
     * Adapter for the packer grid. It is rebuilt each time the dialog is filled.
     */
    PackListInfoCooperationOnlyAdapter packListInfoCooperationOnlyPackgesAdapter;

    /**
     * 当前人员集合
     */
    List<PackListInfoModle> finalCollaboratorUsers;
    /**
     * 当前人员集合
     */
    List<PackListInfoModle> userMores;

    /**
     * 多人协同弹框
     */
    Dialog dialogCooperationMore;
    /**
     * 当前选中的人员区域：1验货 2打包
     */
    public int tagClick = 0;
    /**
     * 是否开启单据指派打包人0未开启1开启
     */
    String wmsIsAppointPacker;
    /**
     * 是否多人协同:0非多人协同1多人协同
     */
    String wmsTaskMode;
    List<DaBaoPrintActivity.User> users = new ArrayList<>();


    /**
     * 多人协同弹框
     *
     * @param view
     * @param dialog
     * @param examineProportion
     * @param packProportion
     * @param collaboratorUsers
     * @param users
     */
    public void lisnerItemDialogCooperationOnly(final View view, final Dialog dialog, String examineProportion, String packProportion, List<PackListInfoModle> collaboratorUsers, List<PackListInfoModle> users) {
        ImageView img_x;
        GridView gv_cooperationOnly;
        ImageView img_addCooperationOnly;
        GridView gv_packCooperation;
        ImageView img_addPackCooperation;
        ImageView img_reduceExamine;
        ImageView img_addExamine;
        EditText et_print_number_examine;
        ImageView img_reducePack;
        ImageView img_addPack;
        EditText et_print_number_pack;
        TextView tv_orderScan;
        TextView tv_goodsScan;
        ImageView img_orderScan;
        ImageView img_goodsScan;
        TextView tv_ok;


        //选择关闭
        img_x = (ImageView) view.findViewById(R.id.img_x);
        //验货人员展示
        gv_cooperationOnly = (GridView) view.findViewById(R.id.gv_cooperationOnly);
        //添加验货人员
        img_addCooperationOnly = (ImageView) view.findViewById(R.id.img_addCooperationOnly);

        //打包人员
        gv_packCooperation = (GridView) view.findViewById(R.id.gv_packCooperation);
        //添加打包人员
        img_addPackCooperation = (ImageView) view.findViewById(R.id.img_addPackCooperation);
        //验货比例--
        img_reduceExamine = (ImageView) view.findViewById(R.id.img_number_reduce_examine);
        //验货比例++
        img_addExamine = (ImageView) view.findViewById(R.id.img_number_add_examine);
        //验货比例输入
        et_print_number_examine = (EditText) view.findViewById(R.id.et_print_number_examine);
        //打包比例--
        img_reducePack = (ImageView) view.findViewById(R.id.img_number_reduce_pack);
        //打包比例++
        img_addPack = (ImageView) view.findViewById(R.id.img_number_add_pack);
        //打包人比例输入
        et_print_number_pack = (EditText) view.findViewById(R.id.et_print_number_pack);
        //订单扫码
        tv_orderScan = (TextView) view.findViewById(R.id.tv_orderScan);
        //商品扫码
        tv_goodsScan = (TextView) view.findViewById(R.id.tv_goodsScan);
        //订单扫码
        img_orderScan = (ImageView) view.findViewById(R.id.img_orderScan);
        //商品扫码
        img_goodsScan = (ImageView) view.findViewById(R.id.img_goodsScan);
        //确定按钮
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);

        //   这是原始比例
        et_print_number_examine.setText(examineProportion);
        et_print_number_pack.setText(packProportion);

        // Inspectors (jobcategory "2") and packers (jobcategory "1") are sorted here out of an
        // existing collaborator list. Both lists stay empty when that list was empty on entry.
        List<PackListInfoModle> checkMans = new ArrayList<PackListInfoModle>();
        List<PackListInfoModle> packMans = new ArrayList<PackListInfoModle>();

        // Every time the dialog opens, the inspector area is selected first, with its orange
        // border. tagClick 1 means inspection and 2 means packing.
        tagClick = 1;
        gv_cooperationOnly.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
        gv_packCooperation.setBackgroundResource(R.drawable.textround_linegray_bcwhite);

        //选中验货人员区域
        tv_orderScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagClick = 1;
                gv_cooperationOnly.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
                gv_packCooperation.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
            }
        });

        //选中打包人员区域
        tv_goodsScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagClick = 2;
                gv_cooperationOnly.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
                gv_packCooperation.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);

            }
        });

        //打包订单扫码
        img_orderScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 221 marks an order scan. The result handler tells it apart from the
                // goods scan by this code.
                Intent intent = new Intent(PackListInfoUpdateActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 221);
            }
        });

        //商品扫码
        img_goodsScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 222 marks a goods scan, as opposed to the order scan's 221.
                Intent intent = new Intent(PackListInfoUpdateActivity.this, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 222);
            }
        });

        // A null or empty list gets a fresh list. It is filled from users: only jobcategory "2"
        // entries in direct-assign mode, otherwise every entry.
        if (collaboratorUsers == null || (collaboratorUsers != null && collaboratorUsers.size() == 0)) {
            collaboratorUsers = new ArrayList<PackListInfoModle>();
            if (users != null && users.size() != 0) {

                // Direct-assign mode needs all three: wmsIsAppointPacker "1", wmsTaskMode "1", and
                // pagTo 1 or 3. For example, pagTo 2 with both flags "1" still takes the else
                // branch.
                if (StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1") && (pagTo == 3 || pagTo == 1)) {
                    List<PackListInfoModle> collaboratorUsers2 = new ArrayList<PackListInfoModle>();
                    for (int i = 0; users != null && i < users.size(); i++) {
                        //验货
                        if (StringUtil.isSame(users.get(i).jobcategory, "2")) {
                            collaboratorUsers2.add(users.get(i));

                        }
                    }


                    collaboratorUsers.addAll(collaboratorUsers2);

                } else {
                    collaboratorUsers.addAll(users);
                }
            }

        } else {

            if (StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1") && (pagTo == 3 || pagTo == 1)) {
                List<PackListInfoModle> collaboratorUsers2 = new ArrayList<PackListInfoModle>();
                if (users != null && users.size() != 0) {
                    for (int i = 0; users != null && i < users.size(); i++) {
                        //验货
                        if (StringUtil.isSame(users.get(i).jobcategory, "2")) {
                            collaboratorUsers2.add(users.get(i));
                        }
                    }
                }


                // Entries whose jobcategory is neither "2" nor "1" are dropped from both lists.
                for (int i = 0; i < collaboratorUsers.size(); i++) {
                    //验货
                    if (StringUtil.isSame(collaboratorUsers.get(i).jobcategory, "2")) {
                        checkMans.add(collaboratorUsers.get(i));

                    }
                    //打包
                    else if (StringUtil.isSame(collaboratorUsers.get(i).jobcategory, "1")) {
                        packMans.add(collaboratorUsers.get(i));
                    }
                }

                // In this branch collaboratorUsers is still the caller's list, so clearing and
                // refilling it changes the caller's data in place. The result is users with
                // jobcategory "2" first, then the inspectors already on the task. Packers from the
                // old list survive only in packMans.
                collaboratorUsers.clear();
                collaboratorUsers.addAll(collaboratorUsers2);
                collaboratorUsers.addAll(checkMans);

            } else {

                for (int i = 0; i < collaboratorUsers.size(); i++) {
                    //验货
                    if (StringUtil.isSame(collaboratorUsers.get(i).jobcategory, "2")) {
                        checkMans.add(collaboratorUsers.get(i));

                    }
                    //打包
                    else if (StringUtil.isSame(collaboratorUsers.get(i).jobcategory, "1")) {
                        packMans.add(collaboratorUsers.get(i));
                    }
                }
                collaboratorUsers.clear();
                collaboratorUsers.addAll(checkMans);


            }
        }


        //当前登录用户排在最前
        for (int i = 0; i < collaboratorUsers.size(); i++) {
            if (StringUtil.isSame(collaboratorUsers.get(i).userid, mUser.userid)) {
                PackListInfoModle mm = collaboratorUsers.get(i);
                collaboratorUsers.remove(mm);
                collaboratorUsers.add(0, mm);
            }
        }
        packListInfoCooperationOnlyAdapter = new PackListInfoCooperationOnlyAdapter(PackListInfoUpdateActivity.this, collaboratorUsers);
        // This field is replaced each time the dialog is built. The delete and add handlers work
        // on the list of the most recent dialog.
        finalCollaboratorUsers = collaboratorUsers;

        // The fields are captured as finals so the listeners can read the live ratio text.
        final EditText finalEtExamine = et_print_number_examine;
        final EditText finalEtPack = et_print_number_pack;
        packListInfoCooperationOnlyAdapter.setPackListInfoCooperationDel(new PackListInfoCooperationOnlyAdapter.PackListInfoCooperationDel() {
            @Override
            public void delUserName(final PackListInfoModle packListInfoModle) {

                // At least one inspector must remain, so the last entry cannot be deleted.
                if (finalCollaboratorUsers.size() == 1) {
                    ToastUtil.showToast("最后一个不能删除！");
                } else {


                    // Entries added locally are removed from the list only. Other entries are
                    // removed only after the server delete succeeds, so a failed request leaves
                    // the grid unchanged.
                    if (packListInfoModle.isLocal) {
                        //删除人员
                        finalCollaboratorUsers.remove(packListInfoModle);

                        packListInfoCooperationOnlyAdapter.notifyDataSetChanged();
                    } else {
                        // The ratio fields are sent as they read at the moment of deletion, which
                        // may differ from the values the dialog opened with.
                        getTaskActionDeleteTaskPackageUser(packListInfoModle.userid, finalEtExamine.getText().toString(), finalEtPack.getText().toString(), packListInfoModle.jobcategory, new TaskActionDeleteTaskPackageUserSucess() {
                            @Override
                            public void sucess() {
                                //删除人员
                                finalCollaboratorUsers.remove(packListInfoModle);

                                packListInfoCooperationOnlyAdapter.notifyDataSetChanged();
                            }
                        });

                    }


                }
            }
        });

        if (packMans.size() != 0) {
            packListInfoCooperationOnlyAdapter.getTopParamt(true);
            packListInfoCooperationOnlyAdapter.notifyDataSetChanged();
        } else {
            packListInfoCooperationOnlyAdapter.getTopParamt(true);
            packListInfoCooperationOnlyAdapter.notifyDataSetChanged();
        }

        gv_cooperationOnly.setAdapter(packListInfoCooperationOnlyAdapter);


        // Existing packers are appended to the caller's users list when it is non-empty. When it
        // is null a new list is made, so from here on users is never null.
        if (users != null && users.size() != 0) {
            users.addAll(packMans);
        } else {
            if (users == null) {
                users = new ArrayList<PackListInfoModle>();
            }
            users.clear();
            users.addAll(packMans);
            if (users != null) {
                users.size();
            }

        }

        // users2 is the same list object as users, not a copy. The clear() below also empties the
        // list the caller passed in whenever it was not null, and the pack adapter then shows that
        // same list.
        List<PackListInfoModle> users2 = users;

        //直接指派打包人
        if (StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1") && (pagTo == 3 || pagTo == 1)) {
            List<PackListInfoModle> users3 = new ArrayList<PackListInfoModle>();
            if (users != null && users.size() != 0) {

                for (int i = 0; users != null && i < users.size(); i++) {
                    if (StringUtil.isSame(users.get(i).jobcategory, "1")) {
                        users3.add(users.get(i));
                    }
                }
            }
            // In direct-assign mode only jobcategory "1" entries stay in the packer list. users3
            // is a separate list, so clearing users2 does not lose them.
            users2.clear();
            users2.addAll(users3);


        }


        packListInfoCooperationOnlyPackgesAdapter = new PackListInfoCooperationOnlyAdapter(PackListInfoUpdateActivity.this, users2);
        packListInfoCooperationOnlyPackgesAdapter.getTopParamt(true);

        final List<PackListInfoModle> finalPackUsers = users2;
        packListInfoCooperationOnlyPackgesAdapter.setPackListInfoCooperationDel(new PackListInfoCooperationOnlyAdapter.PackListInfoCooperationDel() {
            @Override
            public void delUserName(final PackListInfoModle packListInfoModle) {

                // At least one packer must remain, so the last entry cannot be deleted.
                if (finalPackUsers.size() == 1) {
                    ToastUtil.showToast("最后一个不能删除！");
                } else {


                    if (packListInfoModle.isLocal) {
                        finalPackUsers.remove(packListInfoModle);
                        packListInfoCooperationOnlyPackgesAdapter.notifyDataSetChanged();
                    } else {

                        getTaskActionDeleteTaskPackageUser(packListInfoModle.userid, finalEtExamine.getText().toString(), finalEtPack.getText().toString(), packListInfoModle.jobcategory, new TaskActionDeleteTaskPackageUserSucess() {
                            @Override
                            public void sucess() {
                                //删除人员
                                finalPackUsers.remove(packListInfoModle);
                                packListInfoCooperationOnlyPackgesAdapter.notifyDataSetChanged();
                            }
                        });

                    }


                }
            }

        });

        gv_packCooperation.setAdapter(packListInfoCooperationOnlyPackgesAdapter);

        img_addCooperationOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inspector list goes in the first pair of slots; the packer slots are null.
                getUserActionGetUsers(img_addCooperationOnly, finalCollaboratorUsers, null, null, null);
            }
        });


        img_addPackCooperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The packer list goes in the last pair of slots; the inspector slots are null.
                getUserActionGetUsers(null, null, null, img_addPackCooperation, finalPackUsers);
            }
        });

        //验货人员++
        img_addExamine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ratio is capped at 100. The sum is computed before the check, and the field
                // changes only if the check passes, so it never steps past 100.
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(finalEtExamine.getText().toString(), "1")) > 100) {
                    ToastUtil.showToast("比例不能大于100哦！");
                } else {
                    finalEtExamine.setText(MyDoubleUtils.add(finalEtExamine.getText().toString(), "1"));
                }
            }
        });
        //验货人员--
        img_reduceExamine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ratio has a floor of 0. From "0" the button shows a toast and leaves the
                // field unchanged.
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.sub(finalEtExamine.getText().toString(), "1")) < 0) {
                    ToastUtil.showToast("比例不能小于0哦！");
                } else {
                    finalEtExamine.setText(MyDoubleUtils.sub(finalEtExamine.getText().toString(), "1"));

                }
            }
        });


        //    打包人员++
        img_addPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same upper cap of 100 applies to the packing ratio.
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(finalEtPack.getText().toString(), "1")) > 100) {
                    ToastUtil.showToast("比例不能大于100哦！");
                } else {
                    finalEtPack.setText(MyDoubleUtils.add(finalEtPack.getText().toString(), "1"));
                }
            }
        });

        //   打包人员--
        img_reducePack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same floor of 0 applies to the packing ratio.
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.sub(finalEtPack.getText().toString(), "1")) < 0) {
                    ToastUtil.showToast("比例不能小于0哦！");
                } else {
                    finalEtPack.setText(MyDoubleUtils.sub(finalEtPack.getText().toString(), "1"));
                }
            }
        });

        //关闭
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing only while the dialog is showing and the activity is not finishing
                // avoids dismissing a window whose activity is already going away.
                if (dialog != null && dialog.isShowing()) {
                    if (PackListInfoUpdateActivity.this.isFinishing() == false)
                        dialog.dismiss();
                }
            }
        });

        //确定
        final List<PackListInfoModle> finalCooperationUsers2 = collaboratorUsers;
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalCooperationUsers2.size() == 0) {
                    ToastUtil.showToast("还未添加任何验货人！");
                } else if (finalPackUsers.size() == 0 && (   !StringUtil.isSame(wmsIsAppointPacker, "1") ||   !StringUtil.isSame(wmsTaskMode, "1")||   (pagTo != 3 && pagTo != 1))) {
                    ToastUtil.showToast("还未添加任何打包人！");
                } else {

                    if (dialog != null && dialog.isShowing()) {
                        if (PackListInfoUpdateActivity.this.isFinishing() == false)
                            dialog.dismiss();
                    }
                    //1验货2打包3验货打包
                    getTaskActionSetWmsPackageUser(1, "", "50", "50", finalCooperationUsers2, finalPackUsers, null);
                }
            }
        });


    }


    /**
     * 多人协同弹框
     *
     * @param collaboratorUsers
     * @param users
     */
    public void showCooperationMoreDialog(List<PackListInfoModle> collaboratorUsers, List<PackListInfoModle> users) {
        // userMores keeps a reference to the caller's list, not a copy.
        userMores = collaboratorUsers;
        View viewPhoto;
        dialogCooperationMore = new Dialog(this, R.style.Theme_Transparent);
        viewPhoto = LayoutInflater.from(this).inflate(R.layout.dialog_cooperationmore, null);


        dialogCooperationMore.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCooperationMore.setContentView(viewPhoto);
        // The dialog is shown before its window is sized, then resized through its attributes.
        dialogCooperationMore.show();
        lisnerItemDialogCooperationMore(viewPhoto, dialogCooperationMore, collaboratorUsers, users);

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialogCooperationMore.getWindow().getAttributes();
        // A factor of 1.0 makes the dialog as large as the display, for example 1080 by 1920 on a
        // 1080x1920 screen.
        attributes.height = (int) (defaultDisplay.getHeight() * 1.0);
        attributes.width = (int) (defaultDisplay.getWidth() * 1.);
        dialogCooperationMore.getWindow().setAttributes(attributes);

        // Back and outside taps do not close the dialog; only its own controls do.
        dialogCooperationMore.setCancelable(false);

    }


    /**
     * Called only after the server has accepted a collaborator deletion, so the local list is
     * changed only then.
     */
    public interface TaskActionDeleteTaskPackageUserSucess {
        public void sucess();
    }

}
