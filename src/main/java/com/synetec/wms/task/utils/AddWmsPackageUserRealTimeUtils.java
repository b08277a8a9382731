/*
 * Keeps one shared instance that lets the worker assignment of a task be loaded, edited in a
 * full-screen dialog and saved back to the ERP service. getPackageActionGetPackUsers stores the
 * task and a mode tag and fetches the current workers. Its callback fills the lists and opens one
 * of two dialogs: a single row list for tags 1, 2, 3, 5 and 6, or a three-section dialog backed by
 * listOrders, listGoods and listDeliverMans for any other tag. Rows are filled from a user popup
 * or a scanned code, changes to existing rows are first checked with ValidateUsers, and the save
 * buttons send the lists through getPackageActionSetPackUsers. getContext must run first, because
 * every request and dialog casts the stored context to BaseActivity.
 */
package com.synetec.wms.task.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.adapt.PackCooperationAdapter;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoCooperationAllAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.mymodle.PackCooperationModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddWmsPackageUserRealTimeUtils {
    /**
     * Created by getInstance and then reused, so every caller shares the same context, tag, task
     * and user lists. Rows from an earlier task stay here until a fetch callback clears them.
     */
    public static AddWmsPackageUserRealTimeUtils addWmsPackageUserUtils = null;

    /**
     * Builds the instance on the first call and hands back that same object on every later call.
     */
    public static AddWmsPackageUserRealTimeUtils getInstance() {
        if (addWmsPackageUserUtils == null) {
            addWmsPackageUserUtils = new AddWmsPackageUserRealTimeUtils();
        }
        return addWmsPackageUserUtils;
    }


    /**
     * Host screen for dialogs, popups and requests; each use casts it to BaseActivity or Activity,
     * so it must be an activity of that type.
     */
    Context context;

    /**
     * Must be called before any other method, since nearly every method dereferences context. The
     * preferences helper is built only once, from the first context given; later calls replace the
     * context but keep that helper.
     */
    public void getContext(Context context) {
        this.context = context;
        if (sp == null) {
            sp = new SharedPreferencesHelper(context);
        }
    }

    /**
     * Read only for wmsTaskMode, when choosing which user picker a mode 5 row opens.
     */
    SharedPreferencesHelper sp;

    /**
     * Mode of the current session, set by getPackageActionGetPackUsers. Values 1, 2, 3, 5 and 6
     * select the single-list dialog and the list payload, and any other value selects the
     * three-section dialog. Values 3, 4, 5 and 6 also decide whether addDefaultCollaborator is
     * sent on save.
     */
    int tag;

    /**
     * Entry point: remembers the mode and task, shows the loading indicator and asks
     * TaskAction.GetTaskUserByTaskId at the ERP URL for the workers already on
     * packListModle.taskId. GetPackageActionGetPackUsers handles the reply, fills the lists and
     * opens the matching dialog, so no dialog appears until the request returns.
     */
    public void getPackageActionGetPackUsers(final int tag, PackListModle packListModle) {
        this.tag = tag;
        this.packListModle = packListModle;
        ((BaseActivity) context).showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskUserByTaskId", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        new ApiCaller2(new GetPackageActionGetPackUsers(context)).entrace(Constant.getErpUrl(context), paramats, context, false);

    }

    /**
     * Rows of the single-list dialog. Save sends index 0 as the main worker, which is why the
     * fetch callback moves the iscollaboraors 0 row to the front.
     */
    List<PackCooperationModle> listPackCooperations = new ArrayList<>();
    PackCooperationAdapter packCooperationAdapter;
    Dialog dialogHandle;
    PackListModle packListModle;//分包任务参数
    /**
     * Checkbox last passed to the split-toggle callback. It is kept so the save handler can read
     * whether equal split is on, and it is unticked when the dialog is rebuilt.
     */
    CheckBox ck_cooperationTemp;

    /**
     * Builds the full-screen single-list dialog. Listeners are wired before show, and the window
     * size is read from the display after show; on a 1080 by 1920 display the factor 1.0 leaves
     * 1080 by 1920. Because it is not cancelable, back does not close it: only cancel, the close
     * icon or a successful save dismisses it.
     */
    public void packCooperationDialog() {
        dialogHandle = new Dialog(context, R.style.Theme_Transparent);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_u_pack_u1_cooperation, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);
        lisnerItemCooperation(dialogHandle, view);
        // The finishing check keeps show from running while the host activity is being torn down.
        if (dialogHandle != null && !dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
            dialogHandle.show();
        }
        //设置dialog的宽度
        Display d = ((BaseActivity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 1.0);
        p.width = (int) (d.getWidth() * 1.0);

        dialogHandle.getWindow().setAttributes(p);
        dialogHandle.setCancelable(false);
    }

    /**
     * Wires the single-list dialog. It seeds the list, binds PackCooperationAdapter to it, and
     * routes the adapter's add, pick, delete and split-toggle callbacks plus the save, cancel and
     * close clicks. The adapter reads the same listPackCooperations object, so each edit here is
     * followed by notifyDataSetChanged.
     */
    public void lisnerItemCooperation(final Dialog dialog, View view) {
        // A checkbox left over from an earlier dialog is unticked, so the equal-split state does
        // not carry into the new dialog through the shared field.
        if (ck_cooperationTemp != null) {
            ck_cooperationTemp.setChecked(false);
        }
        ImageView imgClose = (ImageView) view.findViewById(R.id.x_cooperation);
        ListView lvCooperation = (ListView) view.findViewById(R.id.lv_cooperation);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        tvOk.setText("保存");
        // An empty list, as after a failed fetch or a task with no workers, gets one row for the
        // logged-in user. That row is the non-deletable main worker with proportion 0, so save has
        // a row 0 to send.
        if (listPackCooperations.size() == 0) {
            PackCooperationModle packCooperationModle = new PackCooperationModle();
            packCooperationModle.name = ((BaseActivity) context).mUser.username;
            packCooperationModle.id = ((BaseActivity) context).mUser.userid;
            packCooperationModle.proportion = "0";
            packCooperationModle.iscollaboraors = "0";
            packCooperationModle.isDel = false;
            packCooperationModle.isSelectPackMan = true;
            packCooperationModle.isEidtext = true;
            listPackCooperations.add(packCooperationModle);
        }
        packCooperationAdapter = new PackCooperationAdapter(context, listPackCooperations);
        packCooperationAdapter.getTopParamt(tag);
        lvCooperation.setAdapter(packCooperationAdapter);

        packCooperationAdapter.setPackCoopertionOnClick(new PackCooperationAdapter.PackCoopertionOnClick() {
            @Override
            public void addpackCoo() {
                // Mode 3 allows at most two rows. With one row, 1 + 1 = 2 passes; with two rows, 2
                // + 1 = 3 is refused. New rows start with no user, are deletable, and have
                // iscollaboraors 1 and proportion 0 until a user is picked.
                if (tag == 3 && listPackCooperations.size() + 1 > 2) {
                    ToastUtil.showToast("送货员只能加一个！");
                    return;
                }
                PackCooperationModle packCooperationModle = new PackCooperationModle();
                packCooperationModle.name = "";
                packCooperationModle.id = "";
                packCooperationModle.proportion = "0";
                packCooperationModle.iscollaboraors = "1";
                packCooperationModle.isDel = true;
                packCooperationModle.isSelectPackMan = true;
                packCooperationModle.isEidtext = true;
                listPackCooperations.add(packCooperationModle);
                packCooperationAdapter.notifyDataSetChanged();
            }

            // Picking a user for a row first asks TallyingGoodsTaskAction.ValidateUsers about the
            // row's current user id, which is an empty string for a freshly added row. A user
            // popup opens only on success. The mode and the stored wmsTaskMode choose which user
            // query feeds the popup, and the chosen user is written into this row and its
            // TextView.
            @Override
            public void getPackCoo(final TextView tv_name, final PackCooperationModle packCooperationModle) {
                //判断添加员工是否已经点过货？
                getTallyingGoodsTaskActionValidateUsers(packCooperationModle.id, new WmsAddDelUser() {
                    @Override
                    public void sucess() {
                        // Tag 5 uses the other picker only when the stored wmsTaskMode is "1".
                        // The same TextView serves both as the popup anchor
                        // and as the field that receives the chosen name.
                        if (tag == 5 && StringUtil.isSame(sp.getString("wmsTaskMode") != null ? sp.getString("wmsTaskMode").toString() : "", "1")) {
                            getTaskActionGetSameSubscriptionUsers(tv_name, tv_name, packCooperationModle);
                        } else if (tag == 6) {
                            //TaskAction.GetTaskUsers   taskType=Checking_WMS   isOperater=1
                            getUserActionGetUsers(tv_name, tv_name, packCooperationModle, 6);
                        } else {
                            getUserActionGetUsers(tv_name, tv_name, packCooperationModle, -1);
                        }
                    }

                    @Override
                    public void failue() {
                        ToastUtil.showToast("员工已经进行清点任务，不允许修改！");
                    }
                });

            }

            // In mode 3 a row is removed locally with no server check. Other modes remove it only
            // after ValidateUsers succeeds for the row's user, and show a message when the check
            // fails.
            @Override
            public void delPackCoo(final PackCooperationModle packCooperationModle) {
                if (tag == 3) {
                    listPackCooperations.remove(packCooperationModle);
                    packCooperationAdapter.notifyDataSetChanged();
                } else {
                    getTallyingGoodsTaskActionValidateUsers(packCooperationModle.id, new WmsAddDelUser() {
                        @Override
                        public void sucess() {
                            listPackCooperations.remove(packCooperationModle);
                            packCooperationAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void failue() {
                            ToastUtil.showToast("员工已经进行清点任务，不允许删除！");
                        }
                    });
                }

            }

            // Toggles equal split by setting the checkbox state here rather than relying on the
            // box's own toggle. Ticked means equal split and locks every row's proportion field
            // (isEidtext false); unticked unlocks them all.
            @Override
            public void cooperation(CheckBox ck_cooperation) {
                ck_cooperationTemp = ck_cooperation;
                if (ck_cooperation.isChecked()) {
                    ck_cooperation.setChecked(false);
                    ck_cooperationTemp.setChecked(false);
                    for (int i = 0; i < listPackCooperations.size(); i++) {
                        listPackCooperations.get(i).isEidtext = true;
                    }
                } else {
                    ck_cooperation.setChecked(true);
                    ck_cooperationTemp.setChecked(true);
                    for (int i = 0; i < listPackCooperations.size(); i++) {
                        listPackCooperations.get(i).isEidtext = false;
                    }
                }
                packCooperationAdapter.notifyDataSetChanged();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Modes 1, 2, 3, 5 and 6 only require each row to have a user id before saving;
                // proportions are not checked. The average flag is 1 only in mode 1, so mode 5
                // saves with average 0 even when equal split is ticked.
                if (tag == 1 || tag == 2 || tag == 3 || tag == 5 || tag == 6) {
                    for (int i = 0; i < listPackCooperations.size(); i++) {
                        if (StringUtil.isEmpty(listPackCooperations.get(i).id)) {
                            ToastUtil.showToast("协作人未全部输入完成!");
                            return;
                        }
                    }
                    getPackageActionSetPackUsers(tag == 1 ? 1 : 0);
                } else {
                    // For other modes, equal split is on if the box is ticked, or if the list is
                    // not empty and row 0 is locked. It is off only when neither holds; for
                    // example, with no box ticked and row 0 editable, it is off.
                    boolean isPackCooperations = true;
                    if ((ck_cooperationTemp == null || !ck_cooperationTemp.isChecked())
                            && (listPackCooperations.size() == 0 || listPackCooperations.get(0).isEidtext)) {
                        isPackCooperations = false;
                    }

                    String temp = "0";
                    for (int i = 0; i < listPackCooperations.size(); i++) {
                        if (StringUtil.isEmpty(listPackCooperations.get(i).id)) {
                            ToastUtil.showToast("协作人未全部输入完成!");
                            return;
                        }
                        // Proportions are accumulated as strings through MyDoubleUtils.add,
                        // starting from "0". A row with no user id stops the loop before the total
                        // is used.
                        temp = MyDoubleUtils.add(listPackCooperations.get(i).proportion, temp);
                    }

                    // Without equal split, the accumulated total parsed as a double must be
                    // exactly 100 before saving. With equal split the total is ignored.
                    if (!isPackCooperations && MyIntegerUtils.parseDouble(temp) != 100) {
                        ToastUtil.showToast("权重百分比总和未等于100%，无法保存");
                        return;
                    }

                    getPackageActionSetPackUsers(isPackCooperations ? 1 : 0);//0 不是平均     1是平均
                }
            }
        });

        // Cancel and the close icon only dismiss the dialog. Nothing is sent, and the edited rows
        // stay in listPackCooperations until the next fetch clears them.
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the full-screen three-section dialog used for modes other than 1, 2, 3, 5 and 6. It
     * is shown before its listeners are wired and sized to the display afterwards. Because it is
     * not cancelable, only its close icon or OK dismisses it.
     */
    public void showCooperationOnlyDialog() {
        dialogCooperationOnly = new Dialog(context, R.style.Theme_Transparent);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cooperationonly_godown, null);
        dialogCooperationOnly.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCooperationOnly.setContentView(view);
        dialogCooperationOnly.show();
        lisnerItemDialogCooperationOnly(view, dialogCooperationOnly);
        //设置dialog的宽度
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogCooperationOnly.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 1.0);
        p.width = (int) (d.getWidth() * 1.0);
        dialogCooperationOnly.getWindow().setAttributes(p);
        dialogCooperationOnly.setCancelable(false);
    }

    public int tagClick;//1捡货员   2验货员 3送货员
    /**
     * Section lists for the three-section dialog. The fetch callback fills them from jobcategory
     * 0, 2 and 3, and the popup or a scan extends them. Picking or scanning a delivery user
     * replaces the contents of listDeliverMans with one entry.
     */
    List<PackCooperationModle> listOrders = new ArrayList<>();
    List<PackCooperationModle> listGoods = new ArrayList<>();
    List<PackCooperationModle> listDeliverMans = new ArrayList<>();
    PackListInfoCooperationAllAdapter packListInfoCooperationAllOrderAdapter;
    PackListInfoCooperationAllAdapter packListInfoCooperationAllGoodsAdapter;
    /**
     * Delivery name display. It is a field because the popup and scan callbacks update it after
     * the dialog has been built.
     */
    TextView tv_deliverMan;

    /**
     * Wires the three-section dialog. Section visibility follows the needdelivery and
     * isinspectionprocess flags in AppContext. Each section can gain users by popup or by
     * scanning, and the plus and minus icons adjust the proportion fields. OK checks the visible
     * sections before saving with average 0.
     */
    public void lisnerItemDialogCooperationOnly(View view, final Dialog dialog) {
        ImageView imgX = (ImageView) view.findViewById(R.id.img_x);
        final RelativeLayout rl_order = (RelativeLayout) view.findViewById(R.id.rl_order);
        final RelativeLayout rl_goods = (RelativeLayout) view.findViewById(R.id.rl_goods);
        final LinearLayout lr_deliverMan = (LinearLayout) view.findViewById(R.id.lr_deliverMan);
        TextView tvOrderScan = (TextView) view.findViewById(R.id.tv_orderScan);
        TextView tvGoodsScan = (TextView) view.findViewById(R.id.tv_goodsScan);
        TextView tvDeliverManScan = (TextView) view.findViewById(R.id.tv_deliverManScan);
        GridView gvOrder = (GridView) view.findViewById(R.id.gv_order);
        ImageView imgOrder = (ImageView) view.findViewById(R.id.img_order);
        ImageView imgNumberReduceOrder = (ImageView) view.findViewById(R.id.img_number_reduce_order);
        ImageView imgNumberAdd_order = (ImageView) view.findViewById(R.id.img_number_add_order);
        final EditText et_print_number_order = (EditText) view.findViewById(R.id.et_print_number_order);
        final LinearLayout lr_goods = (LinearLayout) view.findViewById(R.id.lr_goods);
        GridView gv_goods = (GridView) view.findViewById(R.id.gv_goods);
        ImageView imgGoods = (ImageView) view.findViewById(R.id.img_goods);
        ImageView imgNumberReduceGoods = (ImageView) view.findViewById(R.id.img_number_reduce_goods);
        ImageView imgNumberAddGoods = (ImageView) view.findViewById(R.id.img_number_add_goods);
        final EditText et_print_number_goods = (EditText) view.findViewById(R.id.et_print_number_goods);
        LinearLayout lrdeliverManAll = (LinearLayout) view.findViewById(R.id.lrdeliverManAll);
        tv_deliverMan = (TextView) view.findViewById(R.id.tv_deliverMan);
        ImageView imgOrderScan = (ImageView) view.findViewById(R.id.img_orderScan);
        ImageView imgGoodsScan = (ImageView) view.findViewById(R.id.img_goodsScan);
        ImageView imgDeliverScan = (ImageView) view.findViewById(R.id.img_deliverScan);

        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);

        // Both optional sections start hidden and are shown only when their AppContext flag is
        // present and equals "1". For example, needdelivery "1" with isinspectionprocess absent
        // shows the delivery section alone.
        lr_goods.setVisibility(View.GONE);
        lrdeliverManAll.setVisibility(View.GONE);

        if (AppContext.getInstance().get("needdelivery") != null && StringUtil.isSame(AppContext.getInstance().get("needdelivery").toString(), "1")
                && AppContext.getInstance().get("isinspectionprocess") != null && StringUtil.isSame(AppContext.getInstance().get("isinspectionprocess").toString(), "1")) {
            //正好都为1
            lr_goods.setVisibility(View.VISIBLE);
            lrdeliverManAll.setVisibility(View.VISIBLE);
        } else if (AppContext.getInstance().get("isinspectionprocess") != null && StringUtil.isSame(AppContext.getInstance().get("isinspectionprocess").toString(), "1")) {
            lr_goods.setVisibility(View.VISIBLE);
        } else if (AppContext.getInstance().get("needdelivery") != null && StringUtil.isSame(AppContext.getInstance().get("needdelivery").toString(), "1")) {
            lrdeliverManAll.setVisibility(View.VISIBLE);
        }

        // The first section starts selected, the same state that tapping its scan label produces.
        tagClick = 1;
        rl_order.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
        rl_goods.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
        lr_deliverMan.setBackgroundResource(R.drawable.textround_linegray_bcwhite);

        // Each section adapter works on the shared list object, so removing an entry through its
        // delete callback also removes it from what OK will send.
        packListInfoCooperationAllOrderAdapter = new PackListInfoCooperationAllAdapter(context, listOrders);
        packListInfoCooperationAllOrderAdapter.setPackListInfoCooperationDel(new PackListInfoCooperationAllAdapter.PackListInfoCooperationDel() {
            @Override
            public void delUserName(PackCooperationModle packCooperationModle) {
                listOrders.remove(packCooperationModle);
                packListInfoCooperationAllOrderAdapter.notifyDataSetChanged();
            }
        });
        gvOrder.setAdapter(packListInfoCooperationAllOrderAdapter);
        packListInfoCooperationAllGoodsAdapter = new PackListInfoCooperationAllAdapter(context, listGoods);
        packListInfoCooperationAllGoodsAdapter.setPackListInfoCooperationDel(new PackListInfoCooperationAllAdapter.PackListInfoCooperationDel() {
            @Override
            public void delUserName(PackCooperationModle packCooperationModle) {
                listGoods.remove(packCooperationModle);
                packListInfoCooperationAllGoodsAdapter.notifyDataSetChanged();
            }
        });
        gv_goods.setAdapter(packListInfoCooperationAllGoodsAdapter);
        // Delivery is shown as a single name, the first entry, rather than in a grid.
        if (listDeliverMans.size() != 0) {
            tv_deliverMan.setText(listDeliverMans.get(0).name);
        }

        // Each proportion field is preset with the sum of its section's loaded proportions,
        // accumulated from an empty string with MyDoubleUtils.add.
        String temp = "";
        for (int i = 0; i < listOrders.size(); i++) {
            temp = MyDoubleUtils.add(temp, listOrders.get(i).proportion);
        }
        et_print_number_order.setText(temp);
        temp = "";
        for (int i = 0; i < listGoods.size(); i++) {
            temp = MyDoubleUtils.add(temp, listGoods.get(i).proportion);
        }
        et_print_number_goods.setText(temp);
        // Plus and minus compute the candidate value twice, once for the range check and once for
        // setText. A candidate above 100 or below 0 is refused with a toast, so a field that
        // starts between 0 and 100 stays in that range.
        imgNumberAdd_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(et_print_number_order.getText().toString(), "1")) > 100) {
                    ToastUtil.showToast("比例不能大于100哦！");
                    return;
                }
                et_print_number_order.setText(MyDoubleUtils.add(et_print_number_order.getText().toString(), "1"));
            }
        });
        imgNumberReduceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.sub(et_print_number_order.getText().toString(), "1")) < 0) {
                    ToastUtil.showToast("比例不能小于0哦！");
                    return;
                }
                et_print_number_order.setText(MyDoubleUtils.sub(et_print_number_order.getText().toString(), "1"));
            }
        });
        imgNumberAddGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(et_print_number_goods.getText().toString(), "1")) > 100) {
                    ToastUtil.showToast("比例不能大于100哦！");
                    return;
                }
                et_print_number_goods.setText(MyDoubleUtils.add(et_print_number_goods.getText().toString(), "1"));
            }
        });
        imgNumberReduceGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.sub(et_print_number_goods.getText().toString(), "1")) < 0) {
                    ToastUtil.showToast("比例不能小于0哦！");
                    return;
                }
                et_print_number_goods.setText(MyDoubleUtils.sub(et_print_number_goods.getText().toString(), "1"));
            }
        });
        // The three scan labels only record the selected section in tagClick and move the orange
        // border onto that section.
        tvOrderScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagClick = 1;
                rl_order.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
                rl_goods.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
                lr_deliverMan.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
            }
        });
        tvGoodsScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagClick = 2;
                rl_order.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
                rl_goods.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
                lr_deliverMan.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
            }
        });
        tvDeliverManScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagClick = 3;
                rl_order.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
                rl_goods.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
                lr_deliverMan.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
            }
        });
        // The add icons and the delivery name open the user popup for role 1, 2 or 3. No row or
        // TextView is passed, so the popup callback takes its three-section branch and adds a new
        // entry to the matching list.
        imgOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserActionGetUsers(imgOrder, null, null, 1);
            }
        });
        imgGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserActionGetUsers(imgGoods, null, null, 2);
            }
        });
        tv_deliverMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserActionGetUsers(tv_deliverMan, null, null, 3);
            }
        });
        imgX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !((Activity) context).isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        // OK requires at least one entry in the first section and in each visible optional
        // section. It then overwrites the proportions. Each first-section entry gets
        // divDoubleNew("100", count), for example called with "100" and "4" for four entries, and
        // second-section entries get "0". The dialog closes before the request, so a failed save
        // leaves it closed.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listOrders.size() == 0) {
                    ToastUtil.showToast("还未添加任何拣货人！");
                    return;
                }
                if (lr_goods.getVisibility() == View.VISIBLE && listGoods.size() == 0) {
                    ToastUtil.showToast("还未添加任何验货人！");
                    return;
                }
                if (lrdeliverManAll.getVisibility() == View.VISIBLE && listDeliverMans.size() == 0) {
                    ToastUtil.showToast("还未添加任何送货人！");
                    return;
                }
                for (int i = 0; i < listOrders.size(); i++) {
                    listOrders.get(i).proportion = MyDoubleUtils.divDoubleNew("100", listOrders.size() + "");
                }
                for (int i = 0; i < listGoods.size(); i++) {
                    listGoods.get(i).proportion = "0";
                }
                if (dialog != null && dialog.isShowing() && !((Activity) context).isFinishing()) {
                    dialog.dismiss();
                }
                getPackageActionSetPackUsers(0);
            }
        });

        // The scan icons start MipcaActivityCapture for a result, with request codes 221, 222 and
        // 223 for the three sections. The result arrives in the host activity's onActivityResult,
        // not in this class.
        imgOrderScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                ((Activity) context).startActivityForResult(intent, 221);
            }
        });
        imgGoodsScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                ((Activity) context).startActivityForResult(intent, 222);
            }
        });
        imgDeliverScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                ((Activity) context).startActivityForResult(intent, 223);
            }
        });

    }

    /**
     * Three-section dialog, kept as a field. The save callback dismisses only dialogHandle, not
     * this dialog.
     */
    public Dialog dialogCooperationOnly;
    /**
     * Listener told after a save reply succeeds. It is set with setWmsAddUserSucess and may be
     * null.
     */
    WmsAddUserSucess wmsAddUserSucess;

    /**
     * Adds the user behind a scanned code to a section. Tag 1, 2 or 3 selects the same lists as in
     * getUserActionGetUsersSucess.
     */
    public void setScanData(int tag, String scannerCode) {
        getUserActionGetUsersSucess(tag, scannerCode);
    }

    /**
     * Looks up one user by userCode and adds the first returned row directly, with no popup.
     */
    public void getUserActionGetUsersSucess(final int tag, String userCode) {
        ((BaseActivity) context).showLoadDialog();
        Paramats paramats = null;
        // Tags 1 and 2 query TaskAction.GetSameSubscriptionUsers with task type SP or
        // SPChecking_WMS. Tag 6 queries TaskAction.GetTaskUsers, and any other tag queries
        // UserAction.GetUsers; each asks only for operators.
        if (tag == 1 || tag == 2) {
            //订阅
            paramats = new Paramats("TaskAction.GetSameSubscriptionUsers", ((BaseActivity) context).mUser.rentid);
            if (tag == 1) {
                //拣货
                paramats.setParameter("taskType", "SP");
            } else {
                paramats.setParameter("taskType", "SPChecking_WMS");
            }
            paramats.setParameter("isOperater", "1");
        } else if (tag == 6) {
            paramats = new Paramats("TaskAction.GetTaskUsers", ((BaseActivity) context).mUser.rentid);
            paramats.setParameter("taskType", "Checking_WMS");
            paramats.setParameter("isOperater", "1");
        } else {
            paramats = new Paramats("UserAction.GetUsers", ((BaseActivity) context).mUser.rentid);
            paramats.setParameter("isOperater", "1");
        }
        paramats.setParameter("userCode", userCode);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String res) {
                ((BaseActivity) context).dismissLoadDialog();
                // A body that does not parse leaves everything unchanged; an empty dtUser table
                // ends with a toast. Otherwise only row 0 is used, even when several users match.
                ReturnValue person = MyGsonUtils.parseJSON(res, ReturnValue.class);
                if (person != null) {
                    List<Map<String, Object>> dtUsers = person.getDataTableFieldValue("dtUser");
                    if (dtUsers == null || dtUsers.size() == 0) {
                        ToastUtil.showmToast(context, "没有用户信息！");
                        return;
                    }
                    // Scanned entries get an empty proportion and iscollaboraors 0 in every
                    // section, whereas the popup path marks first-section entries with 1.
                    PackCooperationModle packCooperationModle = new PackCooperationModle();
                    packCooperationModle.name = dtUsers.get(0).get("username") != null ? dtUsers.get(0).get("username").toString() : "";
                    packCooperationModle.id = dtUsers.get(0).get("userid") != null ? dtUsers.get(0).get("userid").toString() : "";
                    packCooperationModle.proportion = "";
                    packCooperationModle.iscollaboraors = "0";
                    packCooperationModle.isDel = true;

                    // Tags 1 and 2 refuse a user id already in that section, and any other tag
                    // replaces the single delivery entry. For example, scanning the same code
                    // twice for tag 1 adds it once and shows a toast on the second scan.
                    if (tag == 1) {
                        for (int i = 0; i < listOrders.size(); i++) {
                            if (StringUtil.isSame(listOrders.get(i).id, dtUsers.get(0).get("userid") != null ? dtUsers.get(0).get("userid").toString() : "")) {
                                ToastUtil.showToast("列表已经存在！");
                                return;
                            }
                        }
                        listOrders.add(packCooperationModle);
                    } else if (tag == 2) {
                        for (int i = 0; i < listGoods.size(); i++) {
                            if (StringUtil.isSame(listGoods.get(i).id, dtUsers.get(0).get("userid") != null ? dtUsers.get(0).get("userid").toString() : "")) {
                                ToastUtil.showToast("列表已经存在！");
                                return;
                            }
                        }
                        listGoods.add(packCooperationModle);
                    } else {
                        listDeliverMans.clear();
                        listDeliverMans.add(packCooperationModle);
                        if (listDeliverMans.size() != 0) {
                            tv_deliverMan.setText(listDeliverMans.get(0).name);
                        }
                    }

                    // Both grids are refreshed whichever list changed; the delivery choice is
                    // shown through tv_deliverMan instead of a grid.
                    packListInfoCooperationAllOrderAdapter.notifyDataSetChanged();
                    packListInfoCooperationAllGoodsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseFailed(String res) {
                ((BaseActivity) context).dismissLoadDialog();
                // A failure shows the server's Message when the body parses, and the generic
                // server error string otherwise.
                ReturnValue rv = MyGsonUtils.parseJSON(res, ReturnValue.class);
                if (rv != null) {
                    ToastUtil.showToast(rv.Message);
                } else {
                    ToastUtil.showToast(context.getString(R.string.server_error));
                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * Handles the worker fetch started by getPackageActionGetPackUsers. It reads the outer tag
     * when the reply arrives to decide which dialog to open.
     */
    private class GetPackageActionGetPackUsers extends DefaultHttpCallback {

        public GetPackageActionGetPackUsers(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            // If the body does not parse, the loading indicator is dismissed and neither dialog
            // opens.
            ReturnValue person = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (person != null) {
                // List modes rebuild listPackCooperations from the dt table. A missing field
                // becomes an empty string, iscollaboraors 0 makes the row non-deletable, and
                // average 1 locks the row's proportion.
                if (tag == 1 || tag == 2 || tag == 3 || tag == 5 || tag == 6) {
                    listPackCooperations.clear();
                    if (person != null) {
                        List<Map<String, Object>> data = person.getDataTableFieldValue("dt");
                        if (data != null && data.size() != 0) {
                            for (int i = 0; i < data.size(); i++) {
                                PackCooperationModle packCooperationModle = new PackCooperationModle();
                                packCooperationModle.name = data.get(i).get("username") != null ? data.get(i).get("username").toString() : "";
                                packCooperationModle.id = data.get(i).get("userid") != null ? data.get(i).get("userid").toString() : "";
                                packCooperationModle.proportion = data.get(i).get("integralrate") != null ? data.get(i).get("integralrate").toString() : "";
                                packCooperationModle.iscollaboraors = data.get(i).get("iscollaboraors") != null ? data.get(i).get("iscollaboraors").toString() : "";
                                if (StringUtil.isSame(data.get(i).get("iscollaboraors") != null ? data.get(i).get("iscollaboraors").toString() : "", "0")) {
                                    packCooperationModle.isDel = false;
                                } else {
                                    packCooperationModle.isDel = true;
                                }
                                packCooperationModle.isSelectPackMan = true;
                                if (StringUtil.isSame(data.get(i).get("average") != null ? data.get(i).get("average").toString() : "", "1")) {
                                    packCooperationModle.isEidtext = false;
                                } else {
                                    packCooperationModle.isEidtext = true;
                                }
                                listPackCooperations.add(packCooperationModle);
                            }
                        }
                    }

                    //iscollaboraors=0,userid不能删除

                    PackCooperationModle tempP = null;
                    // The loop keeps the last row with iscollaboraors 0, and that row is moved to
                    // index 0. For example, rows B(1), A(0), C(1) become A, B, C. Save depends on
                    // this order because it sends row 0 as the main worker.
                    for (int i = 0; i < listPackCooperations.size(); i++) {
                        if (StringUtil.isSame(listPackCooperations.get(i).iscollaboraors, "0")) {
                            tempP = listPackCooperations.get(i);
                        }
                    }
                    //把主要工排到第一个
                    if (tempP != null) {
                        listPackCooperations.remove(tempP);
                        listPackCooperations.add(0, tempP);
                    }

                    packCooperationDialog();
                } else {
                    // Other modes split the dt rows by jobcategory: 0 goes to listOrders, 2 to
                    // listGoods and 3 to listDeliverMans. Rows with any other value, including a
                    // missing one, are dropped, and every loaded entry is non-deletable.
                    listOrders.clear();
                    listGoods.clear();
                    listDeliverMans.clear();
                    if (person != null) {
                        List<Map<String, Object>> data = person.getDataTableFieldValue("dt");
                        if (data != null && data.size() != 0) {
                            for (int i = 0; i < data.size(); i++) {
                                PackCooperationModle packCooperationModle = new PackCooperationModle();
                                packCooperationModle.name = data.get(i).get("username") != null ? data.get(i).get("username").toString() : "";
                                packCooperationModle.id = data.get(i).get("userid") != null ? data.get(i).get("userid").toString() : "";
                                packCooperationModle.proportion = data.get(i).get("integralrate") != null ? data.get(i).get("integralrate").toString() : "";
                                packCooperationModle.iscollaboraors = data.get(i).get("iscollaboraors") != null ? data.get(i).get("iscollaboraors").toString() : "";
                                packCooperationModle.jobcategory = data.get(i).get("jobcategory") != null ? data.get(i).get("jobcategory").toString() : "";
                                packCooperationModle.isDel = false;
                                if (StringUtil.isSame(packCooperationModle.jobcategory, "0")) {
                                    //  0 拣货员  2 验货员 3 送货员
                                    listOrders.add(packCooperationModle);
                                } else if (StringUtil.isSame(packCooperationModle.jobcategory, "2")) {
                                    listGoods.add(packCooperationModle);
                                } else if (StringUtil.isSame(packCooperationModle.jobcategory, "3")) {
                                    listDeliverMans.add(packCooperationModle);
                                }
                            }
                        }
                    }
                    showCooperationOnlyDialog();
                }
            }
        }

        /**
         * On failure the dialog still opens with emptied lists, so the assignment can be built
         * from scratch. In list mode, lisnerItemCooperation then seeds the current user as row 0.
         */
        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            if (tag == 1 || tag == 2 || tag == 3 || tag == 5 || tag == 6) {
                listPackCooperations.clear();
                packCooperationDialog();
            } else {
                listOrders.clear();
                listGoods.clear();
                listDeliverMans.clear();
                showCooperationOnlyDialog();
            }

        }
    }

    /**
     * Fetches candidate users and opens a picker popup anchored at v. The tag argument travels to
     * the callback. tv_name and packCooperationModAll are the row to fill in list mode; the
     * three-section dialog passes null for both.
     */
    public void getUserActionGetUsers(final View v, final TextView tv_name, final PackCooperationModle packCooperationModAll, final int tag) {
        ((BaseActivity) context).showLoadDialog();
        Paramats paramats = null;
        // The query is chosen the same way as in getUserActionGetUsersSucess; role -1 from list
        // mode falls into UserAction.GetUsers.
        if (tag == 1 || tag == 2) {
            //订阅
            paramats = new Paramats("TaskAction.GetSameSubscriptionUsers", ((BaseActivity) context).mUser.rentid);
            if (tag == 1) {
                //拣货
                paramats.setParameter("taskType", "SP");
            } else {
                paramats.setParameter("taskType", "SPChecking_WMS");
            }
            paramats.setParameter("isOperater", "1");
        } else if (tag == 6) {
            paramats = new Paramats("TaskAction.GetTaskUsers", ((BaseActivity) context).mUser.rentid);
            paramats.setParameter("taskType", "Checking_WMS");
            paramats.setParameter("isOperater", "1");
        } else {
            paramats = new Paramats("UserAction.GetUsers", ((BaseActivity) context).mUser.rentid);
            paramats.setParameter("isOperater", "1");
        }
        new ApiCaller2(new GetUserActionGetUsers(context, v, tv_name, packCooperationModAll, tag)).entrace(Constant.getErpUrl(context), paramats, context, false);

    }

    /**
     * Its own tag field holds the role passed in, while AddWmsPackageUserRealTimeUtils.this.tag is
     * the session mode. The popup callback uses the outer value to choose the branch and the inner
     * value to choose the section.
     */
    private class GetUserActionGetUsers extends DefaultHttpCallback {
        View v;
        TextView tv_name;
        PackCooperationModle packCooperationModAll;
        int tag;

        public GetUserActionGetUsers(Context context, View v, TextView tv_name, PackCooperationModle packCooperationModAll, int tag) {
            super(context);
            this.v = v;
            this.tv_name = tv_name;
            // The row to fill is stored in packCooperationModle, the field declared below, and
            // that is the name the popup callback reads.
            this.packCooperationModle = packCooperationModAll;
            this.tag = tag;
        }

        PackCooperationModle packCooperationModle;

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            // listUsers is shared with the other popup, so it is emptied before this reply's names
            // are added.
            listUsers.clear();
            ReturnValue person = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (person != null) {
                final List<Map<String, Object>> dtUsers = person.getDataTableFieldValue("dtUser");
                if (dtUsers == null || dtUsers.size() == 0) {
                    ToastUtil.showToast(context, "没有查到员工数据！");
                    return;
                }
                // Names are added in dtUsers order, one per row, so the index the popup returns
                // also indexes dtUsers.
                for (int i = 0; i < dtUsers.size(); i++) {
                    listUsers.add(dtUsers.get(i).get("username") != null ? dtUsers.get(i).get("username").toString() : "");
                }
                SelectPicPopupWindow03 selectPicPopupWindow03 = new SelectPicPopupWindow03((BaseActivity) context, 56, listUsers, new SelectPicPopupWindow03.ClickInemListener() {
                    @Override
                    public void result(Object value) {
                        // position is the index chosen in listUsers, cast from the popup's Object
                        // result.
                        int position = (int) value;
                        // In list modes the chosen user is written into the row that was passed
                        // in. Modes 1, 2, 5 and 6 first refuse a user id already on any row. Mode
                        // 3 skips that check, so the same user can appear in both of its rows.
                        if (AddWmsPackageUserRealTimeUtils.this.tag == 1 || AddWmsPackageUserRealTimeUtils.this.tag == 2 || AddWmsPackageUserRealTimeUtils.this.tag == 3 || AddWmsPackageUserRealTimeUtils.this.tag == 5 || AddWmsPackageUserRealTimeUtils.this.tag == 6) {
                            if (AddWmsPackageUserRealTimeUtils.this.tag == 1 || AddWmsPackageUserRealTimeUtils.this.tag == 2 || AddWmsPackageUserRealTimeUtils.this.tag == 5 || AddWmsPackageUserRealTimeUtils.this.tag == 6) {
                                //不能有重复
                                for (int i = 0; i < listPackCooperations.size(); i++) {
                                    if (StringUtil.isSame(listPackCooperations.get(i).id, dtUsers.get(position).get("userid") != null ? dtUsers.get(position).get("userid").toString() : "")) {
                                        ToastUtil.showToast("列表已经存在！");
                                        return;
                                    }
                                }
                            }
                            packCooperationModle.id = dtUsers.get(position).get("userid") != null ? dtUsers.get(position).get("userid").toString() : "";
                            packCooperationModle.name = dtUsers.get(position).get("username") != null ? dtUsers.get(position).get("username").toString() : "";
                            tv_name.setText(packCooperationModle.name);
                        } else {
                            // In the three-section dialog a new deletable entry is built, and the
                            // inner tag picks its section. First-section entries are marked
                            // iscollaboraors 1 and the others 0.
                            PackCooperationModle packCooperationModle = new PackCooperationModle();
                            packCooperationModle.name = dtUsers.get(position).get("username") != null ? dtUsers.get(position).get("username").toString() : "";
                            packCooperationModle.id = dtUsers.get(position).get("userid") != null ? dtUsers.get(position).get("userid").toString() : "";
                            packCooperationModle.proportion = "";
                            packCooperationModle.isDel = true;
                            if (tag == 1) {
                                for (int i = 0; i < listOrders.size(); i++) {
                                    if (StringUtil.isSame(listOrders.get(i).id, dtUsers.get(position).get("userid") != null ? dtUsers.get(position).get("userid").toString() : "")) {
                                        ToastUtil.showToast("列表已经存在！");
                                        return;
                                    }
                                }
                                packCooperationModle.iscollaboraors = "1";
                                listOrders.add(packCooperationModle);
                            } else if (tag == 2) {
                                for (int i = 0; i < listGoods.size(); i++) {
                                    if (StringUtil.isSame(listGoods.get(i).id, dtUsers.get(position).get("userid") != null ? dtUsers.get(position).get("userid").toString() : "")) {
                                        ToastUtil.showToast("列表已经存在！");
                                        return;
                                    }
                                }
                                packCooperationModle.iscollaboraors = "0";
                                listGoods.add(packCooperationModle);
                            } else {
                                // Delivery keeps a single entry: the list is cleared before the
                                // new user is added and shown in tv_deliverMan.
                                listDeliverMans.clear();
                                packCooperationModle.iscollaboraors = "0";
                                listDeliverMans.add(packCooperationModle);
                                if (listDeliverMans.size() != 0) {
                                    tv_deliverMan.setText(listDeliverMans.get(0).name);
                                }
                            }

                            packListInfoCooperationAllOrderAdapter.notifyDataSetChanged();
                            packListInfoCooperationAllGoodsAdapter.notifyDataSetChanged();
                        }
                    }
                });
                // The popup opens at the bottom centre of the window that holds v.
                selectPicPopupWindow03.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(context.getString(R.string.server_error));
            }
        }
    }


    /**
     * Names shown by both user popups; the same list object is reused by each request.
     */
    List<Object> listUsers = new ArrayList<>();

    /**
     * Picker used for mode 5 rows when wmsTaskMode is "1". It queries UserAction.GetUsers for
     * operators without a task type. On selection it fills the given row, after refusing a user id
     * already in listPackCooperations.
     */
    public void getTaskActionGetSameSubscriptionUsers(final View v, final TextView tv_name, final PackCooperationModle packCooperationModle) {
        ((BaseActivity) context).showLoadDialog();
        Paramats paramats = new Paramats("UserAction.GetUsers", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("isOperater", "1");
        new ApiCaller2(new GetTaskActionGetSameSubscriptionUsers(context, v, tv_name, packCooperationModle)).entrace(Constant.getErpUrl(context), paramats, context, false);

    }

    private class GetTaskActionGetSameSubscriptionUsers extends DefaultHttpCallback {
        View v;
        TextView tv_name;
        PackCooperationModle packCooperationModle;

        public GetTaskActionGetSameSubscriptionUsers(Context context, View v, TextView tv_name, PackCooperationModle packCooperationModle) {
            super(context);
            this.v = v;
            this.tv_name = tv_name;
            this.packCooperationModle = packCooperationModle;
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            listUsers.clear();
            ReturnValue person = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (person != null) {
                final List<Map<String, Object>> dt = person.getDataTableFieldValue("dtUser");
                if (dt == null || dt.size() == 0) {
                    ToastUtil.showToast(context, "没有查到员工数据！");
                    return;
                }
                for (int i = 0; i < dt.size(); i++) {
                    listUsers.add(dt.get(i).get("username") != null ? dt.get(i).get("username").toString() : "");
                }
                SelectPicPopupWindow03 selectPicPopupWindow03 = new SelectPicPopupWindow03((BaseActivity) context, 56, listUsers, new SelectPicPopupWindow03.ClickInemListener() {
                    @Override
                    public void result(Object value) {
                        int position = (int) value;

                        // Duplicates are checked against every row, including the row being
                        // edited, so picking that row's current user again is refused too.
                        for (int i = 0; i < listPackCooperations.size(); i++) {
                            if (StringUtil.isSame(listPackCooperations.get(i).id, dt.get(position).get("userid") != null ? dt.get(position).get("userid").toString() : "")) {
                                ToastUtil.showToast("列表已经存在！");
                                return;
                            }
                        }
                        packCooperationModle.id = dt.get(position).get("userid") != null ? dt.get(position).get("userid").toString() : "";
                        packCooperationModle.name = dt.get(position).get("username") != null ? dt.get(position).get("username").toString() : "";
                        tv_name.setText(packCooperationModle.name);
                    }
                });
                selectPicPopupWindow03.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        }

        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(context.getString(R.string.server_error));
            }
        }
    }

    /**
     * Sends TaskAction.AddTaskUser for the remembered task, with the given average flag and a
     * users array built from the lists. The outer tag decides which lists are sent; tag and
     * this.tag here name the same field.
     */
    public void getPackageActionSetPackUsers(int average) {
        ((BaseActivity) context).showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.AddTaskUser", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("average", average);
        List<Map<String, Object>> users = new ArrayList<>();
        if (tag == 3 || tag == 5 || tag == 1 || this.tag == 2 || this.tag == 6) {
            for (int i = 0; i < listPackCooperations.size(); i++) {
                Map<String, Object> tempMap = new HashMap<>();
                // Mode 3 sends integralRate 100 for every row, while other list modes send each
                // row's proportion as it is.
                tempMap.put("integralRate", this.tag == 3 ? "100" : listPackCooperations.get(i).proportion);
                tempMap.put("userId", listPackCooperations.get(i).id);
                tempMap.put("userName", listPackCooperations.get(i).name);
                // Row order defines roles. Row 0 is sent as iscollaboraors 0 whatever it held and
                // every later row as 1, and only in mode 3 do the later rows also carry
                // jobcategory 3.
                if (i == 0) {
                    //iscollaboraors=0  主要员工   iscollaboraors=1 协作员工
                    tempMap.put("iscollaboraors", "0");
                } else {
                    tempMap.put("iscollaboraors", "1");
                    //送货员
                    if (this.tag == 3) {
                        tempMap.put("jobcategory", "3");
                    }
                }
                users.add(tempMap);
            }

        } else {
            // Three-section modes send first-section entries with their own iscollaboraors and no
            // jobcategory.
            for (int i = 0; i < listOrders.size(); i++) {
                Map<String, Object> tempMap = new HashMap<>();
                tempMap.put("integralRate", listOrders.get(i).proportion);
                tempMap.put("userId", listOrders.get(i).id);
                tempMap.put("userName", listOrders.get(i).name);
                tempMap.put("iscollaboraors", listOrders.get(i).iscollaboraors);
                users.add(tempMap);
            }

            // Second-section and delivery entries are sent only when their AppContext flag equals
            // "1", the same rule that shows their sections. They are tagged jobcategory 2 and 3,
            // and delivery entries carry integralRate 0.
            if (AppContext.getInstance().get("isinspectionprocess") != null && StringUtil.isSame(AppContext.getInstance().get("isinspectionprocess").toString(), "1")) {
                for (int i = 0; i < listGoods.size(); i++) {
                    Map<String, Object> tempMap = new HashMap<>();
                    tempMap.put("integralRate", listGoods.get(i).proportion);
                    tempMap.put("userId", listGoods.get(i).id);
                    tempMap.put("userName", listGoods.get(i).name);
                    tempMap.put("iscollaboraors", "1");
                    tempMap.put("jobcategory", "2");
                    users.add(tempMap);
                }
            }

            if (AppContext.getInstance().get("needdelivery") != null && StringUtil.isSame(AppContext.getInstance().get("needdelivery").toString(), "1")) {
                for (int i = 0; i < listDeliverMans.size(); i++) {
                    Map<String, Object> tempMap = new HashMap<>();
                    tempMap.put("integralRate", "0");
                    tempMap.put("userId", listDeliverMans.get(i).id);
                    tempMap.put("userName", listDeliverMans.get(i).name);
                    tempMap.put("iscollaboraors", "1");
                    tempMap.put("jobcategory", "3");
                    users.add(tempMap);
                }
            }

        }

        // With no entries the users parameter is left out rather than sent empty. JSON.toJSON
        // turns the list of maps into a fastjson JSONArray.
        if (users.size() != 0) {
            paramats.setParameter("users", JSON.toJSON(users));
        }
        //3、4、6 以及开启 wmsSetPutOnShelftUser 的 5 需要加默认协作员工
        if (tag == 3 || tag == 4 || (tag == 5 && StringUtil.isSame(AppContext.getInstance().get("wmsSetPutOnShelftUser") != null ? AppContext.getInstance().get("wmsSetPutOnShelftUser").toString() : "0", "1")) || this.tag == 6) {
            // For example, mode 5 with wmsSetPutOnShelftUser absent falls back to "0" and sends no
            // flag. Modes 1 and 2 never send it.
            paramats.setParameter("addDefaultCollaborator", "1");
        }
        new ApiCaller2(new GetPackageActionSetPackUsers(context)).entrace(Constant.getErpUrl(context), paramats, context, false);

    }

    /**
     * Save reply handler. Success shows the server message, closes dialogHandle if it is open and
     * notifies wmsAddUserSucess. Failure only shows a message and leaves the dialog open for
     * another try.
     */
    private class GetPackageActionSetPackUsers extends DefaultHttpCallback {


        public GetPackageActionSetPackUsers(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue person = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(context.getString(R.string.server_error));
            }
            // Only dialogHandle is closed here; the three-section dialog was already dismissed by
            // its OK handler before the request.
            if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                dialogHandle.dismiss();
            }
            if (wmsAddUserSucess != null) {
                wmsAddUserSucess.addUserSucess();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            if (rv != null) {
                ToastUtil.showToast(rv.Message);
            } else {
                ToastUtil.showToast(context.getString(R.string.server_error));
            }
        }
    }


    /**
     * Asks TallyingGoodsTaskAction.ValidateUsers whether the given user may be changed on the
     * remembered task. It needs packListModle, which an earlier getPackageActionGetPackUsers sets.
     * The answer reaches wmsAddDelUser as sucess or failue.
     */
    public void getTallyingGoodsTaskActionValidateUsers(final String userCode, WmsAddDelUser wmsAddDelUser) {
        ((BaseActivity) context).showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.ValidateUsers", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("valiateUserId", userCode);
        paramats.setParameter("taskId", packListModle.taskId);

        new ApiCaller2(new GetTallyingGoodsTaskActionValidateUsers(context, wmsAddDelUser)).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    private class GetTallyingGoodsTaskActionValidateUsers extends DefaultHttpCallback {
        WmsAddDelUser wmsAddDelUser;

        public GetTallyingGoodsTaskActionValidateUsers(Context context, WmsAddDelUser wmsAddDelUser) {
            super(context);
            this.wmsAddDelUser = wmsAddDelUser;
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue person = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (person != null) {
                // State 1 means the change is allowed and calls sucess. Any other state calls
                // neither callback, so the requested pick or delete does not happen.
                if (person.State == 1) {
                    if (wmsAddDelUser != null) {
                        wmsAddDelUser.sucess();
                    } else {
                        wmsAddDelUser.failue();
                    }

                }
            } else {
                // A body that does not parse counts as a refusal.
                wmsAddDelUser.failue();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            // A transport or server failure also counts as a refusal, whatever the parsed message
            // says.
            wmsAddDelUser.failue();
        }
    }


    /**
     * Register before saving; the listener is called only after a successful save reply, not on
     * failure.
     */
    public void setWmsAddUserSucess(WmsAddUserSucess wmsAddUserSucess) {
        this.wmsAddUserSucess = wmsAddUserSucess;
    }

    /**
     * Implemented by the host to react to a completed save.
     */
    public interface WmsAddUserSucess {
        void addUserSucess();
    }

    /**
     * Two-way result of ValidateUsers: sucess when the server allows the change, failue when it
     * refuses or the call fails.
     */
    public interface WmsAddDelUser {
        void sucess();

        void failue();
    }
}
