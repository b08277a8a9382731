/*
 * Loads the users assigned to one warehouse task from the ERP service, lets the operator edit them
 * in one of two full-screen dialogs, and saves them back with TaskAction.AddTaskUser. The tag
 * given to getPackageActionGetPackUsers picks the mode. Tags 1, 2, 3, 5 and 6 use a single ordered
 * list whose first row is saved as the lead. Any other tag splits users into order, goods and
 * deliverer lists, filled by a picker popup or by scanned codes that come back through
 * setScanData. Everything lives in fields of one shared instance, and getContext must run before
 * any request because each method casts the stored context to BaseActivity or Activity.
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

public class AddWmsPackageUserUtils {
    /**
     * Set by getContext and cast to BaseActivity for the loading dialog, the current user and
     * window sizing, so it must be a BaseActivity before any request or dialog method runs.
     */
    Context context;
    /**
     * Built only on the first getContext call and kept afterwards, so it stays bound to the first
     * context passed in; read only for the wmsTaskMode switch when picking a user.
     */
    SharedPreferencesHelper sp;
    /**
     * Rows of the single-list dialog, edited in place by the adapter and the picker callbacks; at
     * save, index 0 is sent as the lead (iscollaboraors "0") and every later row as a
     * collaborator.
     */
    List<PackCooperationModle> listPackCooperations = new ArrayList<>();
    /**
     * Three-group dialog, rebuilt on every showCooperationOnlyDialog call and closed by its close
     * button or by its save button.
     */
    public Dialog dialogCooperationOnly;
    /**
     * Group highlighted in the three-group dialog: 1 order, 2 goods, 3 deliverer. It is reset to 1
     * each time that dialog is wired and is public, so the host can read it.
     */
    public int tagClick;
    /**
     * Mode set by getPackageActionGetPackUsers and read later by the load callback, the picker
     * callbacks and the save request, so all of them act on the mode of the most recent load.
     */
    int tag;
    PackListInfoCooperationAllAdapter packListInfoCooperationAllOrderAdapter;
    PackListInfoCooperationAllAdapter packListInfoCooperationAllGoodsAdapter;
    /**
     * Single-list dialog; the save-success callback closes it, and the cancel and close buttons
     * also close it.
     */
    Dialog dialogHandle;
    /**
     * Supplies taskId to the load, validate and save requests, so getPackageActionGetPackUsers
     * must have stored it before any of them runs.
     */
    PackListModle packListModle;
    PackCooperationAdapter packCooperationAdapter;
    /**
     * Users whose iscollaboraors is "0" in three-group mode; saved with that flag and, from the
     * dialog's save button, with an equal share of 100.
     */
    List<PackCooperationModle> listOrders = new ArrayList<>();
    /**
     * Collaborators with jobcategory "2" in three-group mode; saved with jobcategory "2".
     */
    List<PackCooperationModle> listGoods = new ArrayList<>();
    /**
     * Deliverer name in the three-group dialog, kept as a field because the picker and scan
     * callbacks set its text after the dialog is built.
     */
    TextView tv_deliverMan;
    /**
     * Collaborators with jobcategory "3"; a pick or scan clears it before adding, so from then on
     * it holds at most one user.
     */
    List<PackCooperationModle> listDeliverMans = new ArrayList<>();
    /**
     * Average-share checkbox last handed over by the adapter, kept so the save button can read its
     * state.
     */
    CheckBox ck_cooperationTemp;

    public static AddWmsPackageUserUtils addWmsPackageUserUtils;

    /**
     * Lazily creates one instance on first call; every caller then shares the same lists, dialogs
     * and listener.
     */
    public static AddWmsPackageUserUtils getInstance() {
        if (addWmsPackageUserUtils == null) {
            addWmsPackageUserUtils = new AddWmsPackageUserUtils();
        }
        return addWmsPackageUserUtils;
    }

    /**
     * Stores the context each time it is called, but creates the preferences helper only the first
     * time.
     */
    public void getContext(Context context) {
        this.context = context;
        if (sp == null) {
            sp = new SharedPreferencesHelper(context);
        }
    }

    /**
     * 功能说明:获取任务人员
     */
    public void getPackageActionGetPackUsers(int tag, PackListModle packListModle) {
        // Mode and task are stored before the request because the response callback and later
        // saves read them from these fields.
        this.tag = tag;
        this.packListModle = packListModle;
        ((BaseActivity) context).showLoadDialog();
        // TaskAction.GetTaskUserByTaskId is scoped by the current user's rentid; the callback
        // below decides which dialog to open from the rows it returns.
        Paramats p = new Paramats("TaskAction.GetTaskUserByTaskId", ((BaseActivity) context).mUser.rentid);
        p.setParameter("taskId", packListModle.taskId);
        new ApiCaller2(new GetPackageActionGetPackUsers(context)).entrace(Constant.getErpUrl(context), p, context, false);
    }

    /**
     * 功能说明:获取任务人员
     */
    private class GetPackageActionGetPackUsers extends DefaultHttpCallback {
        public GetPackageActionGetPackUsers(Context context) {
            super(context);
        }

        /**
         * When the body does not parse, neither dialog opens; only the loading dialog is closed.
         */
        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue jsonValueResult = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (jsonValueResult != null) {
                // Single-list mode: each row of table "dt" becomes one editable row, and the list
                // is cleared first so a reload does not append to the previous task's users.
                if (tag == 1 || tag == 2 || tag == 3 || tag == 5 || tag == 6) {
                    listPackCooperations.clear();
                    if (jsonValueResult != null) {
                        List<Map<String, Object>> res = (List<Map<String, Object>>)
                                jsonValueResult.getDataTableFieldValue("dt");
                        if (res != null && res.size() != 0) {
                            for (int i = 0; i < res.size(); i++) {
                                PackCooperationModle packCooperationModle = new PackCooperationModle();
                                packCooperationModle.name = res.get(i).get("username") != null ? res.get(i).get("username").toString() : "";
                                packCooperationModle.id = res.get(i).get("userid") != null ? res.get(i).get("userid").toString() : "";
                                packCooperationModle.proportion = res.get(i).get("integralrate") != null ? res.get(i).get("integralrate").toString() : "";
                                packCooperationModle.iscollaboraors = res.get(i).get("iscollaboraors") != null ? res.get(i).get("iscollaboraors").toString() : "";
                                // Only an iscollaboraors of exactly "0" clears isDel; a missing
                                // field becomes "" and so sets it true.
                                if (StringUtil.isSame(res.get(i).get("iscollaboraors") != null ? res.get(i).get("iscollaboraors").toString() : "", "0")) {
                                    packCooperationModle.isDel = false;
                                } else {
                                    packCooperationModle.isDel = true;
                                }
                                packCooperationModle.isSelectPackMan = true;
                                // An average of "1" locks the row (isEidtext false), matching what
                                // the average checkbox sets when checked; any other value,
                                // including a missing one, leaves it editable.
                                if (StringUtil.isSame(res.get(i).get("average") != null ? res.get(i).get("average").toString() : "", "1")) {
                                    packCooperationModle.isEidtext = false;
                                } else {
                                    packCooperationModle.isEidtext = true;
                                }
                                listPackCooperations.add(packCooperationModle);
                            }
                        }
                    }
                    // Finds the last row with iscollaboraors "0" and moves it to the front,
                    // because the save request marks index 0 as the lead. Example: [B(1), A(0),
                    // C(1)] becomes [A, B, C].
                    PackCooperationModle packCooperationModleSwitch = null;
                    for (int i = 0; i < listPackCooperations.size(); i++) {
                        if (StringUtil.isSame(listPackCooperations.get(i).iscollaboraors, "0")) {
                            packCooperationModleSwitch = listPackCooperations.get(i);
                        }
                    }
                    if (packCooperationModleSwitch != null) {
                        listPackCooperations.remove(packCooperationModleSwitch);
                        listPackCooperations.add(0, packCooperationModleSwitch);
                    }
                    packCooperationDialog();
                } else {
                    // Three-group mode: a row with iscollaboraors "0" goes to orders; otherwise
                    // jobcategory "2" goes to goods and "3" to deliverers, and a row with any
                    // other jobcategory is left out of all three lists.
                    listGoods.clear();
                    listOrders.clear();
                    listDeliverMans.clear();
                    if (jsonValueResult != null) {
                        List<Map<String, Object>> res = (List<Map<String, Object>>)
                                jsonValueResult.getDataTableFieldValue("dt");
                        if (res != null && res.size() != 0) {
                            for (int i = 0; i < res.size(); i++) {
                                PackCooperationModle packCooperationModle = new PackCooperationModle();
                                packCooperationModle.name = res.get(i).get("username") != null ? res.get(i).get("username").toString() : "";
                                packCooperationModle.id = res.get(i).get("userid") != null ? res.get(i).get("userid").toString() : "";
                                packCooperationModle.proportion = res.get(i).get("integralrate") != null ? res.get(i).get("integralrate").toString() : "";
                                packCooperationModle.iscollaboraors = res.get(i).get("iscollaboraors") != null ? res.get(i).get("iscollaboraors").toString() : "";
                                packCooperationModle.jobcategory = res.get(i).get("jobcategory") != null ? res.get(i).get("jobcategory").toString() : "";
                                // Every loaded row is marked isDel false here, while rows added
                                // later by a pick or scan get true.
                                packCooperationModle.isDel = false;
                                if (StringUtil.isSame(packCooperationModle.iscollaboraors, "0")) {
                                    listOrders.add(packCooperationModle);
                                } else {
                                    if (StringUtil.isSame(packCooperationModle.jobcategory, "2")) {
                                        listGoods.add(packCooperationModle);
                                    } else if (StringUtil.isSame(packCooperationModle.jobcategory, "3")) {
                                        listDeliverMans.add(packCooperationModle);
                                    }
                                }
                            }
                        }
                    }
                    showCooperationOnlyDialog();
                }
            }
        }

        /**
         * A failed load still opens the dialog with emptied lists, so the user can assign people
         * from scratch; in single-list mode the empty list makes lisnerItemCooperation add the
         * current user as lead.
         */
        @Override
        public void onResponseFailed(String error) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(error, ReturnValue.class);
            if (tag == 1 || tag == 2 || tag == 3 || tag == 5 || tag == 6) {
                listPackCooperations.clear();
                packCooperationDialog();
            } else {
                listGoods.clear();
                listOrders.clear();
                listDeliverMans.clear();
                showCooperationOnlyDialog();
            }
        }
    }

    /**
     * 功能说明:包弹框
     */
    public void packCooperationDialog() {
        // A new dialog is inflated on each call; listeners are wired before show, and the window
        // is sized to the full screen after show.
        dialogHandle = new Dialog(context, R.style.Theme_Transparent);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View inflate = layoutInflater.inflate(R.layout.dialog_u_pack_u1_cooperation, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(inflate);
        lisnerItemCooperation(dialogHandle, inflate);
        // Showing is skipped when the activity is finishing, but sizing and setCancelable below
        // still run on the unshown dialog.
        if (dialogHandle != null && !dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
            dialogHandle.show();
        }
        // 设置dialog大小
        Display d = ((BaseActivity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 1.0);   //高度设置为屏幕高度
        p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕宽度
        dialogHandle.getWindow().setAttributes(p);     //设置生效
        // Back and outside taps do not close it; only the two close buttons or a successful save
        // do.
        dialogHandle.setCancelable(false);
    }

    /**
     * 功能说明:包弹框事件
     */
    public void lisnerItemCooperation(Dialog dialog, View view) {
        // Unchecks the checkbox remembered from an earlier dialog, so the save check in a new
        // dialog does not see a stale checked state.
        if (ck_cooperationTemp != null) {
            ck_cooperationTemp.setChecked(false);
        }
        ImageView x_cooperation = (ImageView) view.findViewById(R.id.x_cooperation);//关闭按钮
        ListView lv_cooperation = (ListView) view.findViewById(R.id.lv_cooperation);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_ok.setText("保存");
        // With no loaded users, the logged-in user is added as an editable lead with proportion
        // "0", so the list is never empty when the dialog opens.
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
        // Hands the current mode to the adapter before it is attached to the list.
        packCooperationAdapter.getTopParamt(tag);
        lv_cooperation.setAdapter(packCooperationAdapter);
//设置协作人事件
        packCooperationAdapter.setPackCoopertionOnClick(new PackCooperationAdapter.PackCoopertionOnClick() {
            // Adds a blank collaborator row. Its empty id blocks saving until a user is picked for
            // it.
            @Override
            public void addpackCoo() {//添加
                // In mode 3 the list may hold only the lead and one more row. Example: size 2
                // gives 2 + 1 > 2, so the add is refused.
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

            // Before the picker opens, the server checks the row's current user id (empty for a
            // new row); only sucess opens the picker. Mode 5 with wmsTaskMode "1" goes through
            // getTaskActionGetSameSubscriptionUsers, mode 6 asks for tab 6, and every other case
            // uses tab -1. The name TextView serves as both the popup anchor and the text to
            // update.
            @Override
            public void getPackCoo(TextView tv_name, PackCooperationModle packCooperationModle) {//选择人员
                getTallyingGoodsTaskActionValidateUsers(packCooperationModle.id, new WmsAddDelUser() {
                    @Override
                    public void sucess() {
                        if (tag == 5) {
                            if (StringUtil.isSame((sp.getString("wmsTaskMode") != null ?
                                    sp.getString("wmsTaskMode").toString() : ""), "1")) {
                                getTaskActionGetSameSubscriptionUsers(tv_name, tv_name, packCooperationModle);
                            } else {
                                getUserActionGetUsers(tv_name, tv_name, packCooperationModle, -1);
                            }
                        } else if (tag == 6) {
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

            // In mode 3 a row is removed at once; every other mode first asks the server and
            // removes only on sucess, showing a refusal toast on failue.
            @Override
            public void delPackCoo(PackCooperationModle packCooperationModle) {//删除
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

            // Flips the checkbox and sets isEidtext on every row to the opposite of the new state:
            // checked locks all rows for average sharing, unchecked makes them editable. The
            // adapter is then refreshed so the rows redraw.
            @Override
            public void cooperation(CheckBox ck_cooperation) {//切换平均分配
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
        // In modes 1, 2, 3, 5 and 6 every row needs a chosen user; the average flag sent is 1 only
        // in mode 1, and proportions are not totalled.
        tv_ok.setOnClickListener(new View.OnClickListener() {//保存
            @Override
            public void onClick(View view) {
                if (tag == 1 || tag == 2 || tag == 3 || tag == 5 || tag == 6) {
                    for (int i = 0; i < listPackCooperations.size(); i++) {
                        if (StringUtil.isEmpty(listPackCooperations.get(i).id)) {
                            ToastUtil.showToast("协作人未全部输入完成!");
                            return;
                        }
                    }
                    getPackageActionSetPackUsers(tag == 1 ? 1 : 0);
                } else {
                    boolean is = false;

                    // Average sharing counts as on when the remembered checkbox is checked or when
                    // the first row is locked, for example by an average of "1" from the load.
                    if ((ck_cooperationTemp != null && ck_cooperationTemp.isChecked()) || (listPackCooperations.size() != 0 && listPackCooperations.get(0).isEidtext == false)) {
                        is = true;
                    }

                    // Proportions are summed as strings through MyDoubleUtils.add; without average
                    // sharing the total must be exactly 100. Example: 60 and 40 give 100 and save;
                    // 60 and 30 give 90 and are refused.
                    String propartions = "0";
                    for (int i = 0; i < listPackCooperations.size(); i++) {
                        if (StringUtil.isEmpty(listPackCooperations.get(i).id)) {
                            ToastUtil.showToast("协作人未全部输入完成!");
                            return;
                        }
                        propartions = MyDoubleUtils.add(listPackCooperations.get(i).proportion, propartions);
                    }
                    if (is == false && MyIntegerUtils.parseDouble(propartions) != 100) {
                        ToastUtil.showToast("权重百分比总和未等于100%，无法保存");
                        return;
                    }
                    getPackageActionSetPackUsers(is ? 1 : 0);
                }
            }
        });
        // Both close buttons only dismiss the dialog; edits stay in the shared list until the next
        // load clears it.
        tv_cancle.setOnClickListener(new View.OnClickListener() {//关闭
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        x_cooperation.setOnClickListener(new View.OnClickListener() {//关闭
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing() && !((BaseActivity) context).isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * 功能说明:包弹框
     */
    public void showCooperationOnlyDialog() {
        // Unlike packCooperationDialog, this shows the dialog before wiring its views, and it
        // skips the finishing check before show.
        dialogCooperationOnly = new Dialog(context, R.style.Theme_Transparent);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View inflate = layoutInflater.inflate(R.layout.dialog_cooperationonly_godown, null);
        dialogCooperationOnly.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCooperationOnly.setContentView(inflate);
        dialogCooperationOnly.show();
        lisnerItemDialogCooperationOnly(inflate, dialogCooperationOnly);
        // 设置dialog大小
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogCooperationOnly.getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 1.0);   //高度设置为屏幕高度
        p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕宽度
        dialogCooperationOnly.getWindow().setAttributes(p);     //设置生效
        dialogCooperationOnly.setCancelable(false);
    }

    /**
     * Binds the three-group dialog to listOrders, listGoods and listDeliverMans: section buttons,
     * pickers, scan buttons, share steppers and the save button.
     */
    public void lisnerItemDialogCooperationOnly(View v, Dialog dialog) {
        ImageView img_x = v.findViewById(R.id.img_x);
        RelativeLayout rl_order = v.findViewById(R.id.rl_order);
        RelativeLayout rl_goods = v.findViewById(R.id.rl_goods);
        LinearLayout lr_deliverMan = v.findViewById(R.id.lr_deliverMan);
        TextView tv_orderScan = v.findViewById(R.id.tv_orderScan);
        TextView tv_goodsScan = v.findViewById(R.id.tv_goodsScan);
        TextView tv_deliverManScan = v.findViewById(R.id.tv_deliverManScan);
        GridView gv_order = v.findViewById(R.id.gv_order);
        ImageView img_order = v.findViewById(R.id.img_order);
        ImageView img_number_reduce_order = v.findViewById(R.id.img_number_reduce_order);
        ImageView img_number_add_order = v.findViewById(R.id.img_number_add_order);
        EditText et_print_number_order = v.findViewById(R.id.et_print_number_order);
        LinearLayout lr_goods = v.findViewById(R.id.lr_goods);
        GridView gv_goods = v.findViewById(R.id.gv_goods);
        ImageView img_goods = v.findViewById(R.id.img_goods);
        ImageView img_number_reduce_goods = v.findViewById(R.id.img_number_reduce_goods);
        ImageView img_number_add_goods = v.findViewById(R.id.img_number_add_goods);
        EditText et_print_number_goods = v.findViewById(R.id.et_print_number_goods);
        LinearLayout lr_deliverMan_all = v.findViewById(R.id.lrdeliverManAll);
        // Kept in a field so the picker and scan callbacks can write the chosen deliverer's name
        // into it later.
        tv_deliverMan = v.findViewById(R.id.tv_deliverMan);
        ImageView img_orderScan = v.findViewById(R.id.img_orderScan);
        ImageView img_goodsScan = v.findViewById(R.id.img_goodsScan);
        ImageView img_deliverScan = v.findViewById(R.id.img_deliverScan);
        TextView tv_ok = v.findViewById(R.id.tv_ok);

        // The deliverer section is shown only when AppContext holds "1" for both needdelivery and
        // isinspectionprocess; the goods section is visible in either case.
        if (AppContext.getInstance().get("needdelivery") != null && StringUtil.isSame(AppContext.getInstance().get("needdelivery").toString(), "1")
                && AppContext.getInstance().get("isinspectionprocess") != null && StringUtil.isSame(AppContext.getInstance().get("isinspectionprocess").toString(), "1")) {
            lr_goods.setVisibility(View.VISIBLE);
            lr_deliverMan_all.setVisibility(View.VISIBLE);
        } else {
            lr_goods.setVisibility(View.VISIBLE);
            lr_deliverMan_all.setVisibility(View.GONE);
        }

        // Each build starts with the order section highlighted and tagClick set to 1.
        tagClick = 1;
        rl_order.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
        rl_goods.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
        lr_deliverMan.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
        packListInfoCooperationAllOrderAdapter = new PackListInfoCooperationAllAdapter(context, listOrders);
        packListInfoCooperationAllOrderAdapter.setPackListInfoCooperationDel(new PackListInfoCooperationAllAdapter.PackListInfoCooperationDel() {
            @Override
            public void delUserName(PackCooperationModle model) {
                // Deleting here only removes the row locally, with no server check as in the
                // single-list dialog.
                listOrders.remove(model);
                packListInfoCooperationAllOrderAdapter.notifyDataSetChanged();
            }
        });
        gv_order.setAdapter(packListInfoCooperationAllOrderAdapter);

        packListInfoCooperationAllGoodsAdapter = new PackListInfoCooperationAllAdapter(context, listGoods);
        packListInfoCooperationAllGoodsAdapter.setPackListInfoCooperationDel(new PackListInfoCooperationAllAdapter.PackListInfoCooperationDel() {
            @Override
            public void delUserName(PackCooperationModle model) {
                listGoods.remove(model);
                packListInfoCooperationAllGoodsAdapter.notifyDataSetChanged();
            }
        });
        gv_goods.setAdapter(packListInfoCooperationAllGoodsAdapter);

        // Only the first deliverer's name is shown, even if the load returned several.
        if (listDeliverMans.size() != 0) {
            tv_deliverMan.setText(listDeliverMans.get(0).name);
        }

        // Starting from "", the order shares are summed through MyDoubleUtils.add into the
        // editable total; the goods total below is built the same way.
        String total1 = "";
        for (int i = 0; i < listOrders.size(); i++) {
            total1 = MyDoubleUtils.add(total1, listOrders.get(i).proportion);
        }
        et_print_number_order.setText(total1);

        String total2 = "";
        for (int i = 0; i < listGoods.size(); i++) {
            total2 = MyDoubleUtils.add(total2, listGoods.get(i).proportion);
        }
        et_print_number_goods.setText(total2);

        // The add and subtract buttons change the total by 1 and refuse to go past 100 or below 0.
        // Example: 100 plus 1 gives 101, so a toast appears and the field stays at 100.
        img_number_add_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(et_print_number_order.getText().toString(), "1")) > 100) {
                    ToastUtil.showToast("比例不能大于100哦！");
                    return;
                }
                et_print_number_order.setText(MyDoubleUtils.add(et_print_number_order.getText().toString(), "1"));
            }
        });
        img_number_reduce_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.sub(et_print_number_order.getText().toString(), "1")) < 0) {
                    ToastUtil.showToast("比例不能小于0哦！");
                    return;
                }
                et_print_number_order.setText(MyDoubleUtils.sub(et_print_number_order.getText().toString(), "1"));
            }
        });
        img_number_add_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(et_print_number_goods.getText().toString(), "1")) > 100) {
                    ToastUtil.showToast("比例不能大于100哦！");
                    return;
                }
                et_print_number_goods.setText(MyDoubleUtils.add(et_print_number_goods.getText().toString(), "1"));
            }
        });
        img_number_reduce_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.sub(et_print_number_goods.getText().toString(), "1")) < 0) {
                    ToastUtil.showToast("比例不能小于0哦！");
                    return;
                }
                et_print_number_goods.setText(MyDoubleUtils.sub(et_print_number_goods.getText().toString(), "1"));
            }
        });


        // The three section buttons only move the highlight and set tagClick to 1, 2 or 3.
        tv_orderScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagClick = 1;
                rl_order.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
                rl_goods.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
                lr_deliverMan.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
            }
        });
        tv_goodsScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagClick = 2;
                rl_order.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
                rl_goods.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
                lr_deliverMan.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
            }
        });
        tv_deliverManScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagClick = 3;
                rl_order.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
                rl_goods.setBackgroundResource(R.drawable.textround_linegray_bcwhite);
                lr_deliverMan.setBackgroundResource(R.drawable.textround_line_orange_bg_white_r8);
            }
        });

        // The pickers pass tab 1, 2 or 3 with no row or target text. In this mode the callback
        // builds a new row and files it by tab, and tab 3 falls through to UserAction.GetUsers.
        img_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUserActionGetUsers(img_order, null, null, 1);
            }
        });
        img_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUserActionGetUsers(img_goods, null, null, 2);
            }
        });
        tv_deliverMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUserActionGetUsers(tv_deliverMan, null, null, 3);
            }
        });

        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing() && !((Activity) context).isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        // Saving needs at least one order user and one goods user, plus a deliverer when that
        // section is visible.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listOrders.size() == 0) {
                    ToastUtil.showToast("还未添加任何拣货人！");
                    return;
                }
                if (listGoods.size() == 0) {
                    ToastUtil.showToast("还未添加任何验货人！");
                    return;
                }
                if (lr_deliverMan_all.getVisibility() == View.VISIBLE && listDeliverMans.size() == 0) {
                    ToastUtil.showToast("还未添加任何送货人！");
                    return;
                }

                // Before saving, each order user gets an equal share of 100 and each goods user
                // gets "0". Example: three order users each get divDoubleNew("100", "3").
                for (int i = 0; i < listOrders.size(); i++) {
                    listOrders.get(i).proportion = MyDoubleUtils.divDoubleNew("100", listOrders.size() + "");
                }
                for (int i = 0; i < listGoods.size(); i++) {
                    listGoods.get(i).proportion = "0";
                }
                // The dialog is closed before the save request runs, so a failed save leaves it
                // closed while the lists keep their contents.
                if (dialog != null && dialog.isShowing() && !((Activity) context).isFinishing()) {
                    dialog.dismiss();
                }
                getPackageActionSetPackUsers(0);
            }
        });

        img_orderScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each scan button opens the capture activity with morevalue 1 and its own request
                // code: 221 for orders, 222 for goods, 223 for deliverers.
                Intent intent1 = new Intent(context, MipcaActivityCapture.class);
                intent1.putExtra("morevalue", 1);
                ((Activity) context).startActivityForResult(intent1, 221);
            }
        });
        img_goodsScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(context, MipcaActivityCapture.class);
                intent1.putExtra("morevalue", 1);
                ((Activity) context).startActivityForResult(intent1, 222);
            }
        });
        img_deliverScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(context, MipcaActivityCapture.class);
                intent1.putExtra("morevalue", 1);
                ((Activity) context).startActivityForResult(intent1, 223);
            }
        });
    }


    /**
     * 功能说明:设置数据
     */
    public void setScanData(int tag, String rcode) {
        // Feeds a scanned user code into the same list updates as a popup pick; tab 1 targets
        // orders, 2 goods, and any other value the deliverer.
        getUserActionGetUsersSucess(tag, rcode);
    }

    /**
     * 功能说明:单个添加数据
     */
    public void getUserActionGetUsersSucess(int tab, String rcode) {
        ((BaseActivity) context).showLoadDialog();
        // Picks the endpoint the same way as getUserActionGetUsers, adds userCode, and takes only
        // the first row of dtUser with no popup.
        Paramats p = null;
        if (tab == 1 || tab == 2) {
            p = new Paramats("TaskAction.GetSameSubscriptionUsers", ((BaseActivity) context).mUser.rentid);
            if (tab == 1) {
                p.setParameter("taskType", "SP");
            } else {
                p.setParameter("taskType", "SPChecking_WMS");
            }
            p.setParameter("isOperater", "1");
        } else if (tab == 6) {
            p = new Paramats("TaskAction.GetTaskUsers", ((BaseActivity) context).mUser.rentid);
            p.setParameter("taskType", "Checking_WMS");
            p.setParameter("isOperater", "1");
        } else {
            p = new Paramats("UserAction.GetUsers", ((BaseActivity) context).mUser.rentid);
            p.setParameter("isOperater", "1");
        }
        p.setParameter("userCode", rcode);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onResponseSuccess(String data) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue jsonValueResult = MyGsonUtils.parseJSON(data, ReturnValue.class);
                if (null != jsonValueResult) {
                    List<Map<String, Object>> dtRes = (List<Map<String, Object>>) jsonValueResult.getDataTableFieldValue("dtUser");
                    if (dtRes != null && dtRes.size() != 0) {
                        PackCooperationModle packCooperationModle = new PackCooperationModle();
                        packCooperationModle.name = dtRes.get(0).get("username") != null ? dtRes.get(0).get("username").toString() : "";
                        packCooperationModle.id = dtRes.get(0).get("userid") != null ? dtRes.get(0).get("userid").toString() : "";
                        packCooperationModle.proportion = "";
                        packCooperationModle.iscollaboraors = "0";
                        packCooperationModle.isDel = true;
                        // Orders and goods reject a user whose userid is already in that list; the
                        // deliverer branch replaces the single entry instead.
                        if (tab == 1) {
                            for (int i = 0; i < listOrders.size(); i++) {
                                if (StringUtil.isSame(listOrders.get(i).id, dtRes.get(0).get("userid") != null ? dtRes.get(0).get("userid").toString() : "")) {
                                    ToastUtil.showToast("列表已经存在！");
                                    return;
                                }
                            }
                            listOrders.add(packCooperationModle);
                        } else if (tab == 2) {
                            for (int i = 0; i < listGoods.size(); i++) {
                                if (StringUtil.isSame(listGoods.get(i).id, dtRes.get(0).get("userid") != null ? dtRes.get(0).get("userid").toString() : "")) {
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
                        // Both grid adapters are refreshed, so the three-group dialog must have
                        // been built before this callback runs.
                        packListInfoCooperationAllOrderAdapter.notifyDataSetChanged();
                        packListInfoCooperationAllGoodsAdapter.notifyDataSetChanged();
                    } else {
                        // An empty dtUser table leaves every list unchanged and only shows a
                        // toast.
                        ToastUtil.showmToast(context, "没有用户信息！");
                    }
                }
            }

            @Override
            public void onResponseFailed(String error) {
                ((BaseActivity) context).dismissLoadDialog();
                // A failed call shows the server message when the error body parses, and the
                // generic server error otherwise.
                ReturnValue jsonValueResult = MyGsonUtils.parseJSON(error, ReturnValue.class);
                if (null != jsonValueResult) {
                    ToastUtil.showToast(jsonValueResult.Message);
                } else {
                    ToastUtil.showToast(context.getString(R.string.server_error));
                }
            }

            @Override
            public void onRequestPrepared() {

            }
        }).entrace(Constant.getErpUrl(context), p, context, false);
    }


    /**
     * 功能说明:获取人名列表
     */
    public void getUserActionGetUsers(View v, TextView tv_name, PackCooperationModle packCooperationModle, int tab) {
        ((BaseActivity) context).showLoadDialog();
        // Endpoint by tab: 1 and 2 call GetSameSubscriptionUsers with taskType SP or
        // SPChecking_WMS, 6 calls GetTaskUsers with Checking_WMS, and any other value (such as -1
        // or 3) calls UserAction.GetUsers; each sends isOperater 1.
        Paramats p = null;
        if (tab == 1 || tab == 2) {
            p = new Paramats("TaskAction.GetSameSubscriptionUsers", ((BaseActivity) context).mUser.rentid);
            if (tab == 1) {
                p.setParameter("taskType", "SP");
            } else {
                p.setParameter("taskType", "SPChecking_WMS");
            }
            p.setParameter("isOperater", "1");
        } else if (tab == 6) {
            p = new Paramats("TaskAction.GetTaskUsers", ((BaseActivity) context).mUser.rentid);
            p.setParameter("taskType", "Checking_WMS");
            p.setParameter("isOperater", "1");
        } else {
            p = new Paramats("UserAction.GetUsers", ((BaseActivity) context).mUser.rentid);
            p.setParameter("isOperater", "1");
        }
        new ApiCaller2(new GetUserActionGetUsers(context, v, tv_name, packCooperationModle, tab)).entrace(Constant.getErpUrl(context), p, context, false);
    }

    /**
     * Carries the popup anchor, the name TextView, the row to edit and the tab from the request
     * into the response.
     */
    private class GetUserActionGetUsers extends DefaultHttpCallback {
        PackCooperationModle packCooperationModle;
        View view;
        TextView tv_name;
        int tab;

        public GetUserActionGetUsers(Context context, View view, TextView tv_name, PackCooperationModle packCooperationModle, int tab) {
            super(context);
            this.view = view;
            this.tv_name = tv_name;
            this.packCooperationModle = packCooperationModle;
            this.tab = tab;
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            // listUsers is shared with the other picker callback and cleared first, so the popup
            // shows only this response's names, in dtRes order. That order lets the chosen index
            // be read back from dtRes.
            listUsers.clear();
            ReturnValue jsonValueResult = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (null != jsonValueResult) {
                List<Map<String, Object>> dtRes = (List<Map<String, Object>>) jsonValueResult.getDataTableFieldValue("dtUser");
                if (dtRes != null && dtRes.size() != 0) {
                    for (int i = 0; i < dtRes.size(); i++) {
                        listUsers.add(dtRes.get(i).get("username") != null ? dtRes.get(i).get("username").toString() : "");
                    }
                    SelectPicPopupWindow03 mSelectPicPopupWindow03 = new SelectPicPopupWindow03((BaseActivity) context, 56, listUsers, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object arg) {
                            int index = (int) arg;
                            // The branch follows the mode field, not the tab. Modes 1, 2, 3, 5 and
                            // 6 edit the passed row in place, and every mode except 3 first
                            // rejects a userid already in the list.
                            if (tag == 1 || tag == 2 || tag == 3 || tag == 5 || tag == 6) {
                                if (tag == 1 || tag == 2 || tag == 5 || tag == 6) {
                                    for (int i = 0; i < listPackCooperations.size(); i++) {
                                        if (StringUtil.isSame(listPackCooperations.get(i).id, dtRes.get(index).get("userid") != null ? dtRes.get(index).get("userid").toString() : "")) {
                                            ToastUtil.showToast("列表已经存在！");
                                            return;
                                        }
                                    }
                                }
                                // The row object already held by the adapter is changed and its
                                // TextView set directly, so the list adapter is not notified.
                                packCooperationModle.id = dtRes.get(index).get("userid") != null ? dtRes.get(index).get("userid").toString() : "";
                                packCooperationModle.name = dtRes.get(index).get("username") != null ? dtRes.get(index).get("username").toString() : "";
                                tv_name.setText(packCooperationModle.name);
                            } else {
                                // Other modes build a new row, as getUserActionGetUsersSucess
                                // does, and file it by tab.
                                PackCooperationModle packCooperationModle = new PackCooperationModle();
                                packCooperationModle.name = dtRes.get(index).get("username") != null ? dtRes.get(index).get("username").toString() : "";
                                packCooperationModle.id = dtRes.get(index).get("userid") != null ? dtRes.get(index).get("userid").toString() : "";
                                packCooperationModle.proportion = "";
                                packCooperationModle.iscollaboraors = "0";
                                packCooperationModle.isDel = true;
                                if (tab == 1) {
                                    for (int i = 0; i < listOrders.size(); i++) {
                                        if (StringUtil.isSame(listOrders.get(i).id, dtRes.get(index).get("userid") != null ? dtRes.get(index).get("userid").toString() : "")) {
                                            ToastUtil.showToast("列表已经存在！");
                                            return;
                                        }
                                    }
                                    listOrders.add(packCooperationModle);
                                } else if (tab == 2) {
                                    for (int i = 0; i < listGoods.size(); i++) {
                                        if (StringUtil.isSame(listGoods.get(i).id, dtRes.get(index).get("userid") != null ? dtRes.get(index).get("userid").toString() : "")) {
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
                                packListInfoCooperationAllOrderAdapter.notifyDataSetChanged();
                                packListInfoCooperationAllGoodsAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    // The popup opens at the bottom of the anchor view's window, centred
                    // horizontally.
                    mSelectPicPopupWindow03.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    ToastUtil.showToast(context, "没有查到员工数据！");
                }
            }
        }

        @Override
        public void onResponseFailed(String error) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(error, ReturnValue.class);
            if (null != mReturnValue) {
                ToastUtil.showToast(mReturnValue.Message);
            } else {
                ToastUtil.showToast(context.getString(R.string.server_error));
            }
        }
    }

    /**
     * 功能说明:获取人名列表
     */
    public void getTaskActionGetSameSubscriptionUsers(View v, TextView tv_name, PackCooperationModle packCooperationModle) {
        ((BaseActivity) context).showLoadDialog();
        // Always requests UserAction.GetUsers with isOperater 1; the response fills the same
        // shared popup list.
        Paramats p = new Paramats("UserAction.GetUsers", ((BaseActivity) context).mUser.rentid);
        p.setParameter("isOperater", "1");
        new ApiCaller2(new GetTaskActionGetSameSubscriptionUsers(context, v, tv_name, packCooperationModle)).entrace(Constant.getErpUrl(context), p, context, false);
    }

    /**
     * Names shown by the picker popup, rebuilt by whichever picker response arrives.
     */
    List<Object> listUsers = new ArrayList<>();

    /**
     * Like the mode branch of GetUserActionGetUsers, but always rejects a userid already in
     * listPackCooperations before writing it into the passed row.
     */
    private class GetTaskActionGetSameSubscriptionUsers extends DefaultHttpCallback {
        PackCooperationModle packCooperationModle;
        View view;
        TextView tv_name;

        public GetTaskActionGetSameSubscriptionUsers(Context context, View view, TextView tv_name, PackCooperationModle packCooperationModle) {
            super(context);
            this.view = view;
            this.tv_name = tv_name;
            this.packCooperationModle = packCooperationModle;
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            listUsers.clear();
            ReturnValue jsonValueResult = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (null != jsonValueResult) {
                List<Map<String, Object>> dtRes = (List<Map<String, Object>>) jsonValueResult.getDataTableFieldValue("dtUser");
                if (dtRes != null && dtRes.size() != 0) {
                    for (int i = 0; i < dtRes.size(); i++) {
                        listUsers.add(dtRes.get(i).get("username") != null ? dtRes.get(i).get("username").toString() : "");
                    }
                    SelectPicPopupWindow03 mSelectPicPopupWindow03 = new SelectPicPopupWindow03((BaseActivity) context, 56, listUsers, new SelectPicPopupWindow03.ClickInemListener() {
                        @Override
                        public void result(Object arg) {
                            int index = (int) arg;
                            for (int i = 0; i < listPackCooperations.size(); i++) {
                                if (StringUtil.isSame(listPackCooperations.get(i).id, dtRes.get(index).get("userid") != null ? dtRes.get(index).get("userid").toString() : "")) {
                                    ToastUtil.showToast("列表已经存在！");
                                    return;
                                }
                            }
                            packCooperationModle.id = dtRes.get(index).get("userid") != null ? dtRes.get(index).get("userid").toString() : "";
                            packCooperationModle.name = dtRes.get(index).get("username") != null ? dtRes.get(index).get("username").toString() : "";
                            tv_name.setText(packCooperationModle.name);
                        }
                    });
                    mSelectPicPopupWindow03.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    ToastUtil.showToast(context, "没有查到员工数据！");
                }
            }
        }

        @Override
        public void onResponseFailed(String error) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(error, ReturnValue.class);
            if (null != mReturnValue) {
                ToastUtil.showToast(mReturnValue.Message);
            } else {
                ToastUtil.showToast(context.getString(R.string.server_error));
            }
        }
    }

    /**
     * 功能说明:保存任务人员
     */
    public void getPackageActionSetPackUsers(int isPrint) {
        ((BaseActivity) context).showLoadDialog();
        // Sends taskId, the average flag and a users array built from the lists of the current
        // mode.
        Paramats p = new Paramats("TaskAction.AddTaskUser", ((BaseActivity) context).mUser.rentid);
        p.setParameter("taskId", packListModle.taskId);
        p.setParameter("average", isPrint);
        List<Map<String, Object>> users = new ArrayList<>();
        if (tag == 1 || tag == 2 || tag == 3 || tag == 5 || tag == 6) {
            for (int i = 0; i < listPackCooperations.size(); i++) {
                Map<String, Object> usersitem = new HashMap<>();
                // In mode 3 every row, lead included, is sent with integralRate "100"; other modes
                // send each row's proportion. Example, mode 3 with [A, B]: A is sent as 100 and
                // "0", B as 100, "1" and jobcategory "3".
                usersitem.put("integralRate", tag == 3 ? "100" : listPackCooperations.get(i).proportion);
                usersitem.put("userId", listPackCooperations.get(i).id);
                usersitem.put("userName", listPackCooperations.get(i).name);
                if (i == 0) {
                    usersitem.put("iscollaboraors", "0");
                } else {
                    usersitem.put("iscollaboraors", "1");
                    if (tag == 3) {
                        usersitem.put("jobcategory", "3");
                    }
                }
                users.add(usersitem);
            }
        } else {
            // Three-group mode sends orders with iscollaboraors "0", and goods with "1" and
            // jobcategory "2".
            for (int i = 0; i < listOrders.size(); i++) {
                Map<String, Object> usersitem = new HashMap<>();
                usersitem.put("integralRate", listOrders.get(i).proportion);
                usersitem.put("userId", listOrders.get(i).id);
                usersitem.put("userName", listOrders.get(i).name);
                usersitem.put("iscollaboraors", "0");
                users.add(usersitem);
            }

            for (int i = 0; i < listGoods.size(); i++) {
                Map<String, Object> usersitem = new HashMap<>();
                usersitem.put("integralRate", listGoods.get(i).proportion);
                usersitem.put("userId", listGoods.get(i).id);
                usersitem.put("userName", listGoods.get(i).name);
                usersitem.put("iscollaboraors", "1");
                usersitem.put("jobcategory", "2");
                users.add(usersitem);
            }

            // Deliverers are sent whenever needdelivery is "1", even when isinspectionprocess hid
            // their section, each with integralRate "0" and jobcategory "3".
            if (AppContext.getInstance().get("needdelivery") != null && StringUtil.isSame(AppContext.getInstance().get("needdelivery").toString(), "1")) {
                for (int i = 0; i < listDeliverMans.size(); i++) {
                    Map<String, Object> usersitem = new HashMap<>();
                    usersitem.put("integralRate", "0");
                    usersitem.put("userId", listDeliverMans.get(i).id);
                    usersitem.put("userName", listDeliverMans.get(i).name);
                    usersitem.put("iscollaboraors", "1");
                    usersitem.put("jobcategory", "3");
                    users.add(usersitem);
                }
            }
        }
        // An empty users list leaves the parameter out; otherwise fastjson converts the maps to a
        // JSON array.
        if (users.size() != 0) {
            p.setParameter("users", JSON.toJSON(users));
        }
        // addDefaultCollaborator is sent for modes 3, 4 and 6, and for mode 5 only when
        // wmsSetPutOnShelftUser is "1"; a missing setting is read as "0".
        if (tag == 3 || tag == 4 || (tag == 5 && StringUtil.isSame(AppContext.getInstance().get("wmsSetPutOnShelftUser") != null ?
                AppContext.getInstance().get("wmsSetPutOnShelftUser").toString() : "0", "1"))
                || tag == 6) {
            p.setParameter("addDefaultCollaborator", "1");
        }
        new ApiCaller2(new GetPackageActionSetPackUsers(context)).entrace(Constant.getErpUrl(context), p, context, false);
    }

    /**
     * 功能说明:校验员工是否已经进行清点任务，已进行的不允许修改或删除
     */
    public void getTallyingGoodsTaskActionValidateUsers(String pickerId, WmsAddDelUser wmsAddDelUser) {
        ((BaseActivity) context).showLoadDialog();
        // Asks the server whether the user may still be changed on this task; the callback then
        // calls the sucess or failue method of the given WmsAddDelUser.
        Paramats p = new Paramats("TallyingGoodsTaskAction.ValidateUsers", ((BaseActivity) context).mUser.rentid);
        p.setParameter("valiateUserId", pickerId);
        p.setParameter("taskId", packListModle.taskId);
        new ApiCaller2(new GetTallyingGoodsTaskActionValidateUsers(context, wmsAddDelUser)).entrace(Constant.getErpUrl(context), p, context, false);
    }


    /**
     * 功能说明:校验员工是否已经进行清点任务，已进行的不允许修改或删除
     */
    private class GetTallyingGoodsTaskActionValidateUsers extends DefaultHttpCallback {
        /**
         * Receives the validation outcome; add and delete in the single-list dialog proceed only
         * when sucess is called.
         */
        WmsAddDelUser wmsAddDelUser;

        public GetTallyingGoodsTaskActionValidateUsers(Context context, WmsAddDelUser wmsAddDelUser) {
            super(context);
            this.wmsAddDelUser = wmsAddDelUser;
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue jsonValueResult = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (jsonValueResult != null) {
                // Only a parsed response with State 1 calls sucess; any other State calls neither
                // method, so the pending change quietly does not happen.
                if (jsonValueResult.State == 1) {
                    if (wmsAddDelUser != null) {
                        wmsAddDelUser.sucess();
                    } else {
                        wmsAddDelUser.failue();
                    }
                }
            } else {
                // A body that does not parse counts as refusal, as does a failed request below.
                wmsAddDelUser.failue();
            }
        }

        @Override
        public void onResponseFailed(String error) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(error, ReturnValue.class);
            wmsAddDelUser.failue();
        }
    }

    /**
     * 功能说明:保存任务人员
     */
    private class GetPackageActionSetPackUsers extends DefaultHttpCallback {
        /**
         * Handles the save response; on success it closes the single-list dialog and notifies the
         * registered listener.
         */
        public GetPackageActionSetPackUsers(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue jsonValueResult = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (null != jsonValueResult) {
                // The server message is shown, or the generic server error when the body does not
                // parse. The dialog is then closed and the listener called in both cases.
                ToastUtil.showToast(jsonValueResult.Message);
            } else {
                ToastUtil.showToast(context.getString(R.string.server_error));
            }
            if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
                dialogHandle.dismiss();
            }
            if (wmsAddUserSucess != null) {
                wmsAddUserSucess.addUserSucess();
            }
        }

        /**
         * On a failed request only a toast appears; the single-list dialog stays open so the user
         * can try again.
         */
        @Override
        public void onResponseFailed(String error) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(error, ReturnValue.class);
            if (null != mReturnValue) {
                ToastUtil.showToast(mReturnValue.Message);
            } else {
                ToastUtil.showToast(context.getString(R.string.server_error));
            }
        }
    }

    /**
     * Single listener, replaced by each setWmsAddUserSucess call, and called only from the
     * save-success callback.
     */
    WmsAddUserSucess wmsAddUserSucess;

    public void setWmsAddUserSucess(WmsAddUserSucess wmsAddUserSucess) {
        this.wmsAddUserSucess = wmsAddUserSucess;
    }

    /**
     * Tells the host that a save request came back, so it can refresh its own data.
     */
    public interface WmsAddUserSucess {
        void addUserSucess();
    }

    /**
     * Result of the server's user validation: sucess lets the pending change go ahead, and failue
     * makes the caller show a refusal toast.
     */
    public interface WmsAddDelUser {
        void sucess();

        void failue();
    }
}
