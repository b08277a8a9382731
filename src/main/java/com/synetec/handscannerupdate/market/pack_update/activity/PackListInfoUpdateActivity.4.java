package com.synetec.handscannerupdate.market.pack_update.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.PackageRemoteStyleActivity;
import com.synetec.handscannerupdate.market.blue_print_new.PCSelectActivity;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListBatchAdapter;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoCooperationOnlyAdapter;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoUpdateAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Packing-list screen. It hosts the batch-packing dialog, whose printer, packer and box choices
 * are checked and submitted from its OK button, and the return-document dialog.
 */
public class PackListInfoUpdateActivity extends BaseActivity implements View.OnClickListener, PackListInfoUpdateAdapter.PackListOnClick, View.OnTouchListener {
    /**
     * Guard against double submission. OK sets it to false before sending a pack request, and
     * while it is false further taps only show the loading dialog.
     */
    private boolean isButtonClick = true;

    String packagecode = "";
    String allDatils = "";
    String allQtys = "";
    String yetDatils = "";
    String yetQtys = "";
    ListView lv;
    SharedPreferencesHelper sp;
    LinearLayout lr_setPrint;
    LinearLayout lr_setSpec;
    LinearLayout lr_app;
    LinearLayout lr_pc;
    LinearLayout lr_printGuiGe_pc;
    LinearLayout lr_printGuiGe_pc_docno;
    LinearLayout lr_printGuiGe_pc_prod;
    RelativeLayout rl_checkPrint;
    CheckBox ckCheckPrint;
    CheckBox ckCheckYoke;
    LinearLayout lr_printType;
    RadioButton radioButton_pc;
    RadioButton radioButton_app;
    TextView tv_checkPrint;
    TextView tv_checkSpec;
    TextView tv_pcPrintName;
    LinearLayout lr_ckCheckYoke;
    long startReqtime;//记录请求的时间
    PackListInfoCooperationOnlyAdapter packListInfoCooperationOnlyPackgesAdapter;//打包协作者
    WifiPrintModle wifiPrintModle;

    /**
     * Compared only with "1" and "2". Any other value hides the packer section and lists no
     * existing boxes.
     */
    String wmsPackageCollaborationMode;//0不显示 1.打包协作者(每个人铺一半) 2.批量装箱协作者(多箱指定员工装箱)
    String state;
    String isRight;//1显示 0不显示    装箱时是否显示校验装箱

    //用户
    List<DaBaoPrintActivity.User> users = new ArrayList<>();

    /**
     * Called only after the server confirms a packer was removed, so the local list drops the user
     * only on success.
     */
    public interface TaskActionDeleteTaskPackageUserSucess {
        void sucess();
    }

    TextView tv_printGuiGe_pc;
    TextView tv_printGuiGe_pc_docno;
    TextView tv_printGuiGe_pc_prod;


    /**
     * 批量装箱
     */
    public void showBatchPack(List<PackListInfoModle> alls, List<PackListInfoModle> finalCollaboratorUsers, List<PackListInfoModle> users) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_batch_pack, null);
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.show();
        }
        lisnerItemDialogBatchPack(view, dialog, alls, finalCollaboratorUsers, users);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // A factor of 1.0 gives the full display size. For example, a 1080x1920 display yields a
        // 1080x1920 dialog.
        p.height = (int) (d.getHeight() * 1.0);
        p.width = (int) (d.getWidth() * 1.0);
        dialog.getWindow().setAttributes(p);
        // The back key cannot dismiss it, so every exit goes through OK or cancel.
        dialog.setCancelable(false);
    }

    /**
     * The printer-related fields are reassigned on every call, so other members of this activity
     * always act on the views of the most recently opened dialog.
     */
    public void lisnerItemDialogBatchPack(View view, final Dialog dialog, List<PackListInfoModle> alls, final List<PackListInfoModle> finalCollaboratorUsers, final List<PackListInfoModle> users) {
        TextView tv_detail = (TextView) view.findViewById(R.id.tv_detail);
        ListView lv = (ListView) view.findViewById(R.id.lv);
        rl_checkPrint = view.findViewById(R.id.rl_checkPrint);
        ckCheckPrint = (CheckBox) view.findViewById(R.id.ckCheckPrint);
        lr_printType = (LinearLayout) view.findViewById(R.id.lr_printType);
        RadioGroup radioGroup_all = (RadioGroup) view.findViewById(R.id.radioGroup_all);
        radioButton_pc = view.findViewById(R.id.radioButton_pc);
        radioButton_app = view.findViewById(R.id.radioButton_app);
        lr_app = view.findViewById(R.id.lr_app);
        tv_checkPrint = view.findViewById(R.id.tv_checkPrint);
        lr_setPrint = view.findViewById(R.id.lr_setPrint);
        tv_checkSpec = view.findViewById(R.id.tv_checkSpec);
        lr_setSpec = view.findViewById(R.id.lr_setSpec);

        lr_pc = view.findViewById(R.id.lr_pc);
        tv_pcPrintName = view.findViewById(R.id.tv_pcPrintName);
        TextView tv_pcSelect = view.findViewById(R.id.tv_pcSelect);


        lr_printGuiGe_pc = view.findViewById(R.id.lr_printGuiGe_pc);
        tv_printGuiGe_pc = view.findViewById(R.id.tv_printGuiGe_pc);

        lr_printGuiGe_pc_docno = view.findViewById(R.id.lr_printGuiGe_pc_docno);
        tv_printGuiGe_pc_docno = view.findViewById(R.id.tv_printGuiGe_pc_docno);

        lr_printGuiGe_pc_prod = view.findViewById(R.id.lr_printGuiGe_pc_prod);
        tv_printGuiGe_pc_prod = view.findViewById(R.id.tv_printGuiGe_pc_prod);

        TextView tv_GuiGeSelect_pc = view.findViewById(R.id.tv_GuiGeSelect_pc);
        TextView tv_GuiGeSelect_pc_docno = view.findViewById(R.id.tv_GuiGeSelect_pc_docno);
        TextView tv_GuiGeSelect_pc_prod = view.findViewById(R.id.tv_GuiGeSelect_pc_prod);
        // The product print-spec row is always hidden in this dialog.
        lr_printGuiGe_pc_prod.setVisibility(View.GONE);

        // Defaults to PC printing when nothing is stored, so the first open takes the PC branch
        // below.
        if (StringUtil.isEmpty(sp.getString("PRINTPCANDAPP"))) {
            sp.putString("PRINTPCANDAPP", "PC");
        }
        lr_printType.setVisibility(View.VISIBLE);

        // Only the exact value "APP" selects app printing; any other stored value is treated as
        // PC. The saved PC host and styles are filled in only for PC.
        if (StringUtil.isSame(StringUtil.parseEmpty(sp.getString("PRINTPCANDAPP")), "APP")) {
            radioButton_pc.setChecked(false);
            radioButton_app.setChecked(true);
        } else {
            radioButton_pc.setChecked(true);
            radioButton_app.setChecked(false);
            // Shows the host's remark when one is set, otherwise its MAC.
            tv_pcPrintName.setText(StringUtil.isEmpty(sp.getString("PRINTPCMACREMARK")) ? sp.getString("PRINTPCMAC") : sp.getString("PRINTPCMACREMARK"));
            tv_printGuiGe_pc.setText(sp.getString("PRINTPCSTYLENAME"));
            tv_printGuiGe_pc_docno.setText(sp.getString("PRINTPCSTYLEDOCNONAME"));
            tv_printGuiGe_pc_prod.setText(sp.getString("PRINTPCSTYLEPRODNAME"));
        }
        //PC打印
        if (radioButton_pc.isChecked()) {
            lr_pc.setVisibility(View.VISIBLE);
            lr_app.setVisibility(View.GONE);
        } else if (radioButton_app.isChecked()) {
            lr_pc.setVisibility(View.GONE);
            lr_app.setVisibility(View.VISIBLE);
        }
        radioGroup_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == radioButton_pc.getId()) {
                    lr_pc.setVisibility(View.VISIBLE);
                    lr_app.setVisibility(View.GONE);
                    // The choice is saved immediately because the OK check reads it back from
                    // preferences, not from the radio buttons.
                    sp.putString("PRINTPCANDAPP", "PC");
                } else {
                    lr_pc.setVisibility(View.GONE);
                    lr_app.setVisibility(View.VISIBLE);
                    sp.putString("PRINTPCANDAPP", "APP");
                }
            }
        });

        LinearLayout lr_pack = view.findViewById(R.id.lr_pack);
        RelativeLayout rl_checkYoke = view.findViewById(R.id.rl_checkYoke);
        ckCheckYoke = (CheckBox) view.findViewById(R.id.ckCheckYoke);
        lr_ckCheckYoke = (LinearLayout) view.findViewById(R.id.lr_ckCheckYoke);

        // The pack-check option appears only when both isRight and state are "1".
        if (StringUtil.isSame(isRight, "1") && StringUtil.isSame(state, "1")) {
            lr_ckCheckYoke.setVisibility(View.VISIBLE);
        } else {
            lr_ckCheckYoke.setVisibility(View.GONE);
        }
        rl_checkYoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ckCheckYoke.setChecked(!ckCheckYoke.isChecked());
            }
        });

        //打包员配装
        if (StringUtil.isSame(wmsPackageCollaborationMode, "1")) {//0不显示 1.打包协作者(每个人铺一半) 2.批量装箱协作者(多箱指定员工装箱)
            lr_pack.setVisibility(View.VISIBLE);
            final GridView gv = (GridView) view.findViewById(R.id.gv_packCooperation);
            final ImageView img_addPackCooperation = (ImageView) view.findViewById(R.id.img_addPackCooperation);
            packListInfoCooperationOnlyPackgesAdapter = new PackListInfoCooperationOnlyAdapter(this, users);
            packListInfoCooperationOnlyPackgesAdapter.getTopParamt(true);
            packListInfoCooperationOnlyPackgesAdapter.setPackListInfoCooperationDel(new PackListInfoCooperationOnlyAdapter.PackListInfoCooperationDel() {
                @Override
                public void delUserName(final PackListInfoModle packListInfoModle) {
                    // At least one packer must remain, matching the "must select one packer" check
                    // on OK.
                    if (users.size() == 1) {
                        ToastUtil.showToast("最后一个不能删除！");
                    } else {
                        // Entries added on this device are dropped at once. Server-side entries
                        // are removed only after the delete call succeeds.
                        if (packListInfoModle.isLocal) {
                            users.remove(packListInfoModle);
                            packListInfoCooperationOnlyPackgesAdapter.notifyDataSetChanged();
                        } else {
                            getTaskActionDeleteTaskPackageUser(packListInfoModle.userid, "50", "50", packListInfoModle.jobcategory, new TaskActionDeleteTaskPackageUserSucess() {
                                @Override
                                public void sucess() {
                                    users.remove(packListInfoModle);
                                    packListInfoCooperationOnlyPackgesAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }

                }
            });
            gv.setAdapter(packListInfoCooperationOnlyPackgesAdapter);
            img_addPackCooperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getUserActionGetUsers(null, null, null, img_addPackCooperation, users);
                }
            });
        } else {
            lr_pack.setVisibility(View.GONE);
        }
        setPrintSetDatas();
        //批量装箱协作者模式下，已有的箱子按顺序编号列出
        final List<PackListInfoModle> datas = new ArrayList<>();
        // In mode 2, existing boxes are numbered in list order by changing the passed models
        // themselves. Three boxes become 1号箱, 2号箱 and 3号箱, followed by the new box at index 3.
        if (StringUtil.isSame(wmsPackageCollaborationMode, "2") && alls != null && alls.size() != 0) {
            for (int i = 0; i < alls.size(); i++) {
                PackListInfoModle packListInfoModle = alls.get(i);
                packListInfoModle.packName = (i + 1) + "号箱";
            }
            datas.addAll(alls);
        }
        //加新箱
        PackListInfoModle addnewBox = new PackListInfoModle();
        addnewBox.packName = "新空箱";
        addnewBox.isSelectPack = true;
        datas.add(addnewBox);
        lv.setAdapter(new PackListBatchAdapter(this, datas));

        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        tv_detail.setText("已选" + allDatils + "项" + allQtys + "件,其中" + yetDatils + "项" + yetQtys + "件已验货,装箱操作将已选配件自动分装指定的箱包中");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Printer checks run only when printing is ticked.
                if (ckCheckPrint.isChecked()) {
                    if (StringUtil.isSame(sp.getString("PRINTPCANDAPP"), "PC")) {
                        if (StringUtil.isEmpty(sp.getString("PRINTPCMAC"))) {
                            ToastUtil.showmToast(PackListInfoUpdateActivity.this, "还未选择任何的主机！");
                            return;
                        }
                    } else if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "50149") || StringUtil.isSame(mUser.rentid, "40973")) {
                        //如果是TSC打印机，直接打印到WIFI里面，不用蓝牙
                        boolean isselectoneTscPrint = false;
                        if (!"".equals(sp.getString("WIFILIST_TSC"))) {
                            // If several saved printers are flagged, the last flagged one is kept.
                            List<WifiPrintModle> wifiPrintModles = new Gson().fromJson(sp.getString("WIFILIST_TSC"), new TypeToken<List<WifiPrintModle>>() {
                            }.getType());
                            if (wifiPrintModles != null && wifiPrintModles.size() != 0) {
                                for (int i = 0; i < wifiPrintModles.size(); i++) {
                                    boolean isSelect = wifiPrintModles.get(i).isSelect;
                                    if (isSelect) {
                                        isselectoneTscPrint = true;
                                        wifiPrintModle = wifiPrintModles.get(i);
                                    }
                                }
                            }
                        }
                        if (!isselectoneTscPrint) {
                            ToastUtil.showToast("还未选择任何TSC打印机！");
                            return;
                        }
                    } else if (StringUtil.isEmpty(tv_checkPrint.getText().toString().replaceAll("蓝牙:", "")) || StringUtil.isEmpty(tv_checkPrint.getText().toString().replaceAll("wifi:", ""))) {
                        ToastUtil.showToast("打印机还未选择");
                        return;
                    } else if (StringUtil.isEmpty(tv_checkSpec.getText().toString())) {
                        ToastUtil.showToast("打印规格还未选择");
                        return;
                    }
                }

                //点击确定
                StringBuffer sbIds = new StringBuffer();
                StringBuffer sbCodes = new StringBuffer();
                boolean isSelect = false;
                String newPackQty = "";
                // Selected existing boxes add their id and code, each followed by a comma. Ids 11
                // and 12 give "11,12,". A selected last entry supplies the new-box quantity
                // instead.
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).isSelectPack && i != (datas.size() - 1)) {
                        sbIds.append(datas.get(i).packageid);
                        sbCodes.append(datas.get(i).packagecode);
                        sbIds.append(",");
                        sbCodes.append(",");
                        isSelect = true;
                    } else if (datas.get(i).isSelectPack && i == (datas.size() - 1)) {
                        newPackQty = datas.get(i).packNums;
                        isSelect = true;
                    }
                }
                // The packer requirement is checked before box selection, so a missing packer is
                // reported first.
                if ((users == null || users.size() == 0) && StringUtil.isSame(wmsPackageCollaborationMode, "1")) {
                    ToastUtil.showmToast(PackListInfoUpdateActivity.this, "必须选择一个打包员！");
                    return;
                }
                if (isSelect) {
                    // In mode 1 the list holds only the new box, so no ids or codes are sent.
                    // Packing starts only after the packer assignment succeeds.
                    if (StringUtil.isSame(wmsPackageCollaborationMode, "1")) {
                        if (!isButtonClick) {
                            showLoadDialog();
                            return;
                        }
                        isButtonClick = false;
                        final String finalNewPackQty = newPackQty;
                        getTaskActionSetWmsPackageUser(1, "", "50", "50", finalCollaboratorUsers, users, new ISetTaskActionSucess() {
                            @Override
                            public void sucess() {
                                getPackageActionCompleteSplitPackage(finalNewPackQty, "", "", finalCollaboratorUsers, users);
                            }

                            @Override
                            public void failue() {
                            }
                        });
                    } else {
                        if (!isButtonClick) {
                            showLoadDialog();
                            return;
                        }
                        isButtonClick = false;
                        getPackageActionCompleteSplitPackage(newPackQty, sbIds.toString(), sbCodes.toString(), finalCollaboratorUsers, users);
                    }
                    // Taken after the request is issued, as the start of the request timing.
                    startReqtime = System.currentTimeMillis();
                    // The dialog closes right after submitting, without waiting for the result.
                    if (dialog != null && dialog.isShowing() && !isFinishing()) {
                        dialog.dismiss();
                    }
                } else {
                    ToastUtil.showToast("还未选择任何箱包进行装箱哦！");
                    return;
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
                // Cancel also clears any loading dialog that a repeated OK tap may have shown.
                dismissLoadDialog();
            }
        });
        tv_pcSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PackListInfoUpdateActivity.this, PCSelectActivity.class);
                // Request codes 888, 889 and 890 tell the host, style and document-style results
                // apart when they return.
                startActivityForResult(intent, 888);
            }
        });
        tv_GuiGeSelect_pc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PackListInfoUpdateActivity.this, PackageRemoteStyleActivity.class);
                intent.putExtra("tag", 1);
                startActivityForResult(intent, 889);
            }
        });
        tv_GuiGeSelect_pc_docno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PackListInfoUpdateActivity.this, PackageRemoteStyleActivity.class);
                intent.putExtra("tag", 2);
                startActivityForResult(intent, 890);
            }
        });
    }

    public interface ISetTaskActionSucess {
        void sucess();

        void failue();
    }

    /**
     * 展示退货单的上游单据的弹框
     */
    public void showReturnDialog(int tag, final List<PackListInfoModle> dtReturns, String packageIds, String packagecode, String newPackQty) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pack_return, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        lisnerItemDialogReturnDocno(tag, view, dialog, dtReturns, packageIds, packagecode, newPackQty);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.9);
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(false);
    }

}
