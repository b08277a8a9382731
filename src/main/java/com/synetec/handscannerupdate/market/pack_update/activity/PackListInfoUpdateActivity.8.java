package com.synetec.handscannerupdate.market.pack_update.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoUpdateAdapter;
import com.synetec.handscannerupdate.market.pack_update.adapter.TaskAdapYetterAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_30BillsAndWifiPrintConnUtils;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_DaBaoPrintActivity;
import com.synetec.handscannerupdate.mymodle.ListInfoDetails;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;
import com.synetec.wms.requtils.ReqMethod;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PackListInfoUpdateActivity extends BaseActivity implements View.OnClickListener, PackListInfoUpdateAdapter.PackListOnClick, View.OnTouchListener {
    int pagTo;
    List<DaBaoPrintActivity.User> users = new ArrayList<>();
    PackListModle packListModle;
    WifiPrintModle wifiPrintModle;

    int isPackTag;
    /**
     * 开启时间线程进行刷新
     */
    Timer mTimer;
    TimerTask mTimeTask;

    private void taskActionRecieveTask(String taskId, GetUndoPackBillSucess getUndoPackBillSucess) {
        // The callback is kept in a field for the response handler, so a second call before the
        // first response replaces the stored callback.
        this.getUndoPackBillSucess = getUndoPackBillSucess;
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.RecieveTask", mUser.rentid);
        paramats.setParameter("taskId", taskId);
        paramats.setParameter("currentUserId", mUser.userid);
        new ApiCaller2(new TaskActionRecieveTask(this, taskId)).entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    /**
     * 可领取任务的集合
     */
    List<PackListInfoModle> canGetList;

    /**
     * 加入了自动刷新没有领到的任务中是否有新的数据
     */
    public void getPackageActionGetPackageTaskAgain() {
        // Same request and parameters as getPackageActionGetPackageTask, but answered by the
        // handler used for the automatic refresh.
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.GetPackageTask", mUser.rentid);
        paramats.setParameter("customerId", packListModle.customerid);
        paramats.setParameter("customeraddr", packListModle.customeraddr);
        paramats.setParameter("logisticsid", packListModle.logisticsid);
        paramats.setParameter("deliverId", packListModle.deliverid);
        paramats.setParameter("currentPackageDocnos", packListModle.docnos);
        new ApiCaller2(new GetPackageActionGetPackageTaskAgain(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * The dialog fills the whole display, with the size applied after show(). It is not
     * cancelable, so back does not close it. Only img_x or a successful receive dismisses it.
     */
    public void showCanGeteDialog() {
        final Dialog dialogCanGet = new Dialog(this, R.style.Theme_Transparent);
        View vGetCan = LayoutInflater.from(this).inflate(R.layout.dialog_can_get, null);
        dialogCanGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCanGet.setContentView(vGetCan);
        dialogCanGet.show();
        lisnerItemDialogShowCanGeteDialog(vGetCan, dialogCanGet);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogCanGet.getWindow().getAttributes();
        lp.height = (int) (display.getHeight() * 1.0);
        lp.width = (int) (display.getWidth() * 1.0);
        dialogCanGet.getWindow().setAttributes(lp);
        dialogCanGet.setCancelable(false);
    }

    /**
     * canGetList must be set before this runs, because the adapter is built straight from it.
     */
    public void lisnerItemDialogShowCanGeteDialog(View vGetCan, final Dialog dialogCanGet) {
        ImageView img_x = (ImageView) vGetCan.findViewById(R.id.img_x);
        ListView lv_task = (ListView) vGetCan.findViewById(R.id.lv_task);
        TaskAdapYetterAdapter taskAdapYetterAdapter = new TaskAdapYetterAdapter(this, canGetList);
        // Shared by the receive callback and the close button, and created per dialog, so it only
        // holds docnos received while this dialog is open.
        final StringBuffer bufferDocno = new StringBuffer();
        taskAdapYetterAdapter.setTaskClick(new TaskAdapYetterAdapter.TaskAdapYetterClick() {
            @Override
            public void getTask(final PackListInfoModle packListInfoModle) {
                //领取任务
                pagTo = 2;
                taskActionRecieveTask(packListInfoModle.taskid, new GetUndoPackBillSucess() {
                    @Override
                    public void sucess() {
                        // On success the task state is updated and its progress recorded before
                        // the docno is collected and the dialog closed.
                        getTaskActionUpdateTaskState(packListInfoModle.taskid);
                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(PackListInfoUpdateActivity.this, packListInfoModle.taskid);
                        // Each successful receive adds the docno and a trailing comma, so after
                        // two tasks the buffer holds "A1,B2,". A non-empty buffer is what makes
                        // the close button ask about merging.
                        bufferDocno.append(packListInfoModle.refbilldocno);
                        bufferDocno.append(",");
                        // Dismisses only a dialog that is showing, and only while the activity is
                        // not finishing, so no dismiss reaches a window being torn down.
                        if (dialogCanGet != null && dialogCanGet.isShowing()) {
                            if (!isFinishing()) {
                                dialogCanGet.dismiss();
                            }
                        }
                    }
                });
            }
        });
        lv_task.setAdapter(taskAdapYetterAdapter);
        img_x.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //已领取过单据时询问是否合并打包
                if (!StringUtil.isEmpty(bufferDocno.toString())) {
                    // The cancel button carries "是" and the confirm button "否", so the cancel
                    // listener is the merge path and the confirm listener only closes both
                    // dialogs.
                    new SweetAlertDialog(PackListInfoUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("已经领取了部分单据，是否合并打包?")
                            .setCancelText("是")
                            .setConfirmText("否")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // Received docnos go after the current ones. bufferDocno
                                    // already ends with a comma, so "D1" plus "A1,B2," gives
                                    // "D1,A1,B2,". The detail list is then reloaded with the
                                    // merged docnos.
                                    packListModle.docnos = packListModle.docnos + "," + bufferDocno.toString();
                                    getPackageActionGetUndoPackBillDetails(0);
                                    sDialog.dismiss();
                                    if (dialogCanGet != null && dialogCanGet.isShowing()) {
                                        if (!isFinishing()) {
                                            dialogCanGet.dismiss();
                                        }
                                    }
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(final SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    if (dialogCanGet != null && dialogCanGet.isShowing()) {
                                        if (!isFinishing()) {
                                            dialogCanGet.dismiss();
                                        }
                                    }
                                }
                            }).show();
                } else {
                    if (dialogCanGet != null && dialogCanGet.isShowing()) {
                        if (!isFinishing()) {
                            dialogCanGet.dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * Stored in getUndoPackBillSucess by taskActionRecieveTask for the response of the receive
     * request.
     */
    public interface GetUndoPackBillSucess {
        void sucess();
    }

    GetUndoPackBillSucess getUndoPackBillSucess;

    /**
     * 查询领取任务的其他信息
     */
    public void getTaskActionGetPackageSameTask() {
        Paramats paramats = new Paramats("TaskAction.GetPackageSameTask", mUser.rentid);
        paramats.setParameter("customerId", packListModle.customerid);
        paramats.setParameter("customeraddr", packListModle.customeraddr);
        paramats.setParameter("logisticsid", packListModle.logisticsid);
        paramats.setParameter("deliverId", packListModle.deliverid);
        paramats.setParameter("taskId", packListModle.taskId);
        new ApiCaller2(new GetTaskActionGetPackageSameTask(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    String wmsPackageCollaborationMode;

    /**
     * 获取可协助打包或是可以跟单发货的可领任务
     */
    public void getPackageActionGetPackageTask(boolean isClickSearch) {
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.GetPackageTask", mUser.rentid);
        paramats.setParameter("customerId", packListModle.customerid);
        paramats.setParameter("customeraddr", packListModle.customeraddr);
        paramats.setParameter("logisticsid", packListModle.logisticsid);
        paramats.setParameter("deliverId", packListModle.deliverid);
        paramats.setParameter("currentPackageDocnos", packListModle.docnos);
        // isClickSearch is only passed through to the response handler.
        new ApiCaller2(new GetPackageActionGetPackageTask(this, isClickSearch)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 查询扫描商品条码的控制参数
     */
    protected void getTaskActionGetScanProductCodeControl() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetScanProductCodeControl", mUser.rentid);
        new ApiCaller2(new GetTaskActionGetScanProductCodeControl(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 获取wms配置的参数
     */
    protected void getTaskActionGetWmsUserParametersByIds(String taskId) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetWmsUserParametersByIds", mUser.rentid);
        // The three parameter names go as one comma-separated string.
        paramats.setParameter("parameters", "wmsPackageCollaborationMode,wmsTaskMode,wmsIsAppointPacker");
        new ApiCaller2(new GetTaskActionGetWmsUserParametersByIds(this, taskId)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * The request sends packListModle.taskId. The taskId argument only reaches the response
     * handler, together with getPackUsers.
     */
    protected void getTaskActionGetPackageTaskUsersByTaskId(String taskId, GetPackUsers getPackUsers) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetPackageTaskUsersByTaskId", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        new ApiCaller2(new GetTaskActionGetPackageTaskUsersByTaskId(this, taskId, getPackUsers)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    public interface GetPackUsers {
        void getUser(List<PackListInfoModle> packUsers, List<PackListInfoModle> collaboratorUsers);
    }

    /**
     * Resolves isPackTag from the collaborator list, starting at 0. A category "1" entry for the
     * current user gives 3 and stops when the collaboration mode is not "1". Otherwise it gives 2
     * and scanning goes on, so a later category "2" entry can still raise it to 3. A category "2"
     * entry for the current user gives 3 and stops. A null list leaves 0.
     */
    public void getIsTask(List<PackListInfoModle> collaboratorUsers) {
        isPackTag = 0;
        if (collaboratorUsers != null) {
            for (int i = 0; i < collaboratorUsers.size(); i++) {
                //岗位类别为1
                if (StringUtil.isSame(collaboratorUsers.get(i).jobcategory, "1")) {
                    //是当前登录用户
                    if (StringUtil.isSame(collaboratorUsers.get(i).userid, mUser.userid)) {
                        //打包协作模式不为1时直接结束
                        if (!StringUtil.isSame(wmsPackageCollaborationMode, "1")) {
                            isPackTag = 3;
                            // setVisibleData can run more than once per call, here and again after
                            // the loop.
                            setVisibleData();
                            return;
                        } else {
                            isPackTag = 2;
                            setVisibleData();
                        }
                    }
                }
                //岗位类别为2
                if (StringUtil.isSame(collaboratorUsers.get(i).jobcategory, "2")) {
                    //是当前登录用户
                    if (StringUtil.isSame(collaboratorUsers.get(i).userid, mUser.userid)) {
                        isPackTag = 3;
                        setVisibleData();
                        return;
                    }
                }
                //是接任务的人
                if (StringUtil.isSame(mUser.userid, packListModle.taskreceiverid)) {
                    // This only keeps 0. A tag of 1, 2 or 3 set earlier is never lowered here.
                    if (isPackTag != 1 && isPackTag != 2 && isPackTag != 3) {
                        isPackTag = 0;
                    }
                }
            }
        } else {
            if (StringUtil.isSame(mUser.userid, packListModle.taskreceiverid)) {
                isPackTag = 0;
            }
        }

        setVisibleData();

    }

    /**
     * Fires first after 10 seconds, then every 60 seconds. The TimerTask runs on the timer's
     * background thread, so it only posts message 1 to timeHandler and does not touch views.
     */
    private void autoFlush() {
        if (null == mTimer) {
            mTimer = new Timer();
        }

        // A TimerTask can be scheduled only once. Calling this again while mTimeTask is still set
        // makes schedule throw IllegalStateException, so mTimeTask has to be cancelled and cleared
        // first.
        if (null == mTimeTask) {
            mTimeTask = new TimerTask() {

                @Override
                public void run() {

                    // A new Message is built each run, because a Message already sent cannot be
                    // sent again while it is still queued.
                    Message message = new Message();
                    message.what = 1;
                    timeHandler.sendMessage(message);
                }

            };
        }

        if (null != mTimer && null != mTimeTask) {
            mTimer.schedule(mTimeTask, 10000, 60 * 1000);
        }
    }

    /**
     * Builds one print model per package row, and a missing key becomes an empty string. Tag 1
     * prints straight away and reloads the details. Any other tag opens a print screen with
     * request code 119. An empty rows list gives an empty print list.
     */
    public void setPrintXB(int tag, List<Map<String, Object>> rows) {
        int i;
        ArrayList<PrintInfoModle> dataPrints = new ArrayList<PrintInfoModle>();
        dataPrints.clear();
        for (i = 0; i < rows.size(); i++) {
            PrintInfoModle modle = new PrintInfoModle();
            //单据编号 非电子面单
            modle.docno = rows.get(i).get("packagecode") != null ? rows.get(i).get("packagecode").toString() : "";
            //配货库房ID
            modle.packageid = String.valueOf(rows.get(i).get("packageid") != null ? rows.get(i).get("packageid").toString() : "");
            //刻客名称
            modle.keName = StringUtil.isEmpty(packListModle.refcustomer) ? packListModle.customername : packListModle.refcustomer;
            //件数
            modle.qty = String.valueOf(rows.get(i).get("qty") != null ? rows.get(i).get("qty").toString() : "");
            //箱号
            modle.xiangHao = "" + (rows.size() - i);
            //刻客所属连锁店铺
            modle.chainname = mUser.chainname;
            //收货人名字
            modle.customername = packListModle.customername;
            //条形码
            modle.pycode = String.valueOf(rows.get(i).get("pycode") != null ? rows.get(i).get("pycode").toString() : "");
            //目的地
            modle.arrivalplace = String.valueOf(rows.get(i).get("arrivalplace") != null ? rows.get(i).get("arrivalplace").toString() : "");
            //收货人的电话
            modle.tel = StringUtil.isSame(packListModle.state, "3") ? packListModle.receivemobile : packListModle.receiverphone;
            //收货人的收货地址
            modle.adress = String.valueOf(rows.get(i).get("customeraddr") != null ? rows.get(i).get("customeraddr").toString() : "");
            //登录的操作员的名字
            modle.userName = mUser.username;
            //登录的操作员的电话
            modle.mobile = mUser.mobile;
            modle.wuLiuName = String.valueOf(rows.get(i).get("logisticsname") != null ? rows.get(i).get("logisticsname").toString() : "");
            modle.wuLiuPhone = String.valueOf(rows.get(i).get("logisticsphone") != null ? rows.get(i).get("logisticsphone").toString() : "");
            modle.remark = "";
            modle.behalfamt = String.valueOf(rows.get(i).get("allbehalfamt") != null ? rows.get(i).get("allbehalfamt").toString() : "");
            modle.amt = String.valueOf(rows.get(i).get("amt") != null ? rows.get(i).get("amt").toString() : "");
            //送货方式
            modle.deliver_typename = String.valueOf(rows.get(i).get("deliver_typename") != null ? rows.get(i).get("deliver_typename").toString() : "");
            //代收货款
            modle.behalfcusdelgoods = String.valueOf(rows.get(i).get("behalfcusdelgoods") != null ? rows.get(i).get("behalfcusdelgoods").toString() : "");
            //单据备注
            modle.docRemarks = String.valueOf(rows.get(i).get("docremarks") != null ? rows.get(i).get("docremarks").toString() : "");
            //商品信息
            modle.prod_details = String.valueOf(rows.get(i).get("prod_details") != null ? rows.get(i).get("prod_details").toString() : "");
            //结算方式
            modle.mpaymentname = String.valueOf(rows.get(i).get("mpaymentname") != null ? rows.get(i).get("mpaymentname").toString() : "");
            //业务员信息 姓名， 电话
            modle.salemanname = String.valueOf(rows.get(i).get("salemanname") != null ? rows.get(i).get("salemanname").toString() : "");
            modle.salemobile = String.valueOf(rows.get(i).get("salemobile") != null ? rows.get(i).get("salemobile").toString() : "");
            //收货人信息,电话,地址，收货物流
            modle.receiver = String.valueOf(rows.get(i).get("receiver") != null ? rows.get(i).get("receiver").toString() : "");
            modle.receivemobile = String.valueOf(rows.get(i).get("receivemobile") != null ? rows.get(i).get("receivemobile").toString() : "");
            modle.logisticareaname = String.valueOf(rows.get(i).get("logisticareaname") != null ? rows.get(i).get("logisticareaname").toString() : "");
            //发货物流,到站信息
            modle.deliveryareaname = String.valueOf(rows.get(i).get("deliveryareaname") != null ? rows.get(i).get("deliveryareaname").toString() : "");
            modle.regionname = String.valueOf(rows.get(i).get("regionname") != null ? rows.get(i).get("regionname").toString() : "");
            //打包人id 打包人名字
            modle.packuserid = String.valueOf(rows.get(i).get("packuserid") != null ? rows.get(i).get("packuserid").toString() : "");
            modle.packusername = String.valueOf(rows.get(i).get("packusername") != null ? rows.get(i).get("packusername").toString() : "");
            //简写
            modle.shortname = String.valueOf(rows.get(i).get("shortname") != null ? rows.get(i).get("shortname").toString() : "");
            //创建人id，创建人名字
            modle.creater = String.valueOf(rows.get(i).get("creater") != null ? rows.get(i).get("creater").toString() : "");
            modle.creatername = String.valueOf(rows.get(i).get("creatername") != null ? rows.get(i).get("creatername").toString() : "");
            //包裹单据编号
            modle.refbillcodes = String.valueOf(rows.get(i).get("refbillcodes") != null ? rows.get(i).get("refbillcodes").toString() : "");
            //送货需求
            modle.customerpackagerownumber = String.valueOf(rows.get(i).get("customerpackagerownumber") != null ? rows.get(i).get("customerpackagerownumber").toString() : "");

            //总代收金额
            modle.allBehalfamtReq = String.valueOf(rows.get(i).get("allbehalfamt") != null ? rows.get(i).get("allbehalfamt").toString() : "");
            //客户承担运费
            modle.freightinstructions = String.valueOf(rows.get(i).get("freightinstructions") != null ? rows.get(i).get("freightinstructions").toString() : "");
            //收人地址
            modle.logisticsAddr = String.valueOf(rows.get(i).get("logisticsaddr") != null ? rows.get(i).get("logisticsaddr").toString() : "");
            //有打包客户名称时覆盖客户名称
            if (rows.get(i).get("packcustname") != null) {
                modle.keName = rows.get(i).get("packcustname") != null ? rows.get(i).get("packcustname").toString() : "";
                modle.customername = rows.get(i).get("packcustname") != null ? rows.get(i).get("packcustname").toString() : "";
            }
            dataPrints.add(modle);
        }

        List<PrintInfoModle> dataSubList = new ArrayList<>();
        for (i = dataPrints.size() - 1; i >= 0; i--) {
            dataSubList.add(dataPrints.get(i));
        }
        if (tag == 1) {
            // These three rentid values print through the TSC_30 utilities and need a
            // wifiPrintModle with a font name. Without either, the method returns after a toast
            // and the detail list is not reloaded.
            if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "50149") || StringUtil.isSame(mUser.rentid, "40973")) {
                if (wifiPrintModle == null) {
                    ToastUtil.showToast("获取打印机模型出错，请联系开发攻城狮！");
                    return;
                } else if (StringUtil.isEmpty(wifiPrintModle.fontName)) {
                    ToastUtil.showToast("打印机的字形名称没添加哦！");
                    return;
                }

                if (StringUtil.isSame(mUser.rentid, "50149")) {
                    TSC_30BillsAndWifiPrintConnUtils.getInstance().getContext(this);
                    TSC_30BillsAndWifiPrintConnUtils.getInstance().sendLabel_8_6_HL(80, 60, wifiPrintModle, "" + dataSubList.size(), dataSubList);
                } else if (StringUtil.isSame(mUser.rentid, "40973")) {
                    TSC_30BillsAndWifiPrintConnUtils.getInstance().getContext(this);
                    TSC_30BillsAndWifiPrintConnUtils.getInstance().sendLabel_10_10_HB(100, 100, wifiPrintModle, "" + dataSubList.size(), dataSubList);
                } else {
                    TSC_30BillsAndWifiPrintConnUtils.getInstance().getContext(this);
                    TSC_30BillsAndWifiPrintConnUtils.getInstance().printWifiPackInfo(wifiPrintModle, "" + dataSubList.size(), dataSubList);
                }
            } else {
                // Rebuilt so there is exactly one selected User per box, in the same order as
                // dataSubList.
                users.clear();
                for (i = 0; i < dataSubList.size(); i++) {
                    DaBaoPrintActivity.User user = new DaBaoPrintActivity.User(true);
                    users.add(user);
                }
                BillsAndWifiPrintConnUpdateUtils.getInstence().setPrintXB(dataSubList, users, false);
            }
            getPackageActionGetUndoPackBillDetails(0);
        } else {
            if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "50149") || StringUtil.isSame(mUser.rentid, "40973")) {
                BillsAndWifiPrintConnUpdateUtils.getInstence().onDestroyDialogHandle();
                Intent intent = new Intent(PackListInfoUpdateActivity.this, TSC_DaBaoPrintActivity.class);
                List<PrintInfoModle> data = new ArrayList<>();
                data.addAll(dataSubList);
                // The list is handed over through ListInfoDetails, not the intent. The result
                // comes back under request code 119.
                ListInfoDetails.setBean(data);
                intent.putExtra("customerId", packListModle.customerid);
                intent.putExtra("tag", tag);
                intent.putExtra("tagDSOrDocno", "1");
                startActivityForResult(intent, 119);
            } else {
                BillsAndWifiPrintConnUpdateUtils.getInstence().onDestroyDialogHandle();
                Intent intent = new Intent(PackListInfoUpdateActivity.this, DaBaoPrintActivity.class);
                List<PrintInfoModle> data = new ArrayList<>();
                data.addAll(dataSubList);
                ListInfoDetails.setBean(data);
                intent.putExtra("customerId", packListModle.customerid);
                intent.putExtra("tag", tag);
                intent.putExtra("tagDSOrDocno", "1");
                startActivityForResult(intent, 119);
            }
        }
    }

}
