/*
 * Wraps the server actions for urgent tasks: fetching task rows, saving a pick quantity and price,
 * deleting, moving tasks to another customer, completing selected rows and polling for new tasks.
 * Each method casts the Context to BaseActivity, so it must be given one or the cast throws. It
 * then builds a Paramats holding the action name and the logged-in user's rentid, adds its
 * parameters and sends them to the ERP URL through ApiCaller2.entrace. The listener closes the
 * loading dialog, parses the body into ReturnValue, and either hands the result to the given
 * callback or shows a toast. A null callback is skipped, and the class keeps no state between
 * calls.
 */
package com.synetec.wms.task.urgent.mvp;

import android.content.Context;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wms.task.mvp.TaskCallback;
import com.synetec.wms.task.urgent.bean.UrgentDisposeInfoBean;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 紧急处理详细数据获取接口
 */

public class UrgentDisposeInfoModle {

    /***
     * Description: Function: TaskAction.GetUrgentTaskByCompany  平台端紧急任务数
    */
    public void getTaskActionGetUrgentTaskByCompany(final Context context, String companyId, String state,String taskid, final TaskCallback.IGetUrgentTaskByCompanysCallback iGetUrgentTaskByCompanysCallback) {
        // Loads the urgent rows for one company, filtered by state and taskid, and passes the "dt"
        // table and the "currentqty" field to the callback. Each outcome shown here reaches the
        // callback: rows on a parsed success, and failue() on an unparsable body or a failed
        // response.
        final BaseActivity app = (BaseActivity) context;
        // Each response handler dismisses this dialog as its first step, so it closes before any
        // parsing that might fail.
        app.showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetUrgentTaskByCompany", app.mUser.rentid);
        paramats.setParameter("companyId", companyId);
        paramats.setParameter("state", state);
        paramats.setParameter("taskid", taskid); //任务id
        // onRequestPrepared is left empty here and in every other method; all handling happens in
        // the two response handlers.
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }
            @Override
            public void onResponseSuccess(String response) {
                app.dismissLoadDialog();
                // A null result means the body could not be parsed as ReturnValue, and the code
                // treats that as a server error.
                ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
                if (returnValue != null) {
                    List<UrgentDisposeInfoBean> dt = returnValue.getPersons("dt", UrgentDisposeInfoBean.class);
                    // Read from the response's data fields, not from the rows; the same name is
                    // the currentqty argument sent by getTaskActionProductRemindByJJ.
                    String currentqty = returnValue.getDataFieldValue("currentqty");
                    if (iGetUrgentTaskByCompanysCallback != null) {
                        iGetUrgentTaskByCompanysCallback.getUrgentTaskByCompanys(dt,currentqty);

                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                    if (iGetUrgentTaskByCompanysCallback!=null){
                        iGetUrgentTaskByCompanysCallback.failue();
                    }
                }
            }
            @Override
            public void onResponseFailed(String response) {
                app.dismissLoadDialog();
                // The failure body is parsed the same way so that a server Message can be shown; a
                // missing or empty Message falls back to the generic server error text.
                ReturnValue error = GsonUtil.getPerson(response, ReturnValue.class);
                if (error != null && !StringUtil.isEmpty(error.Message)) {
                    ToastUtil.showToast(context, error.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));

                }
                // Runs after the toast whether or not a Message was found, so the caller can reset
                // its state on any failure.
                if (iGetUrgentTaskByCompanysCallback!=null){
                    iGetUrgentTaskByCompanysCallback.failue();
                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context,false);

    }

    /***
     * Description:  Function: TaskAction.SaveUrgentPickQty  修改处理数
    */
    public void getTaskActionSaveUrgentPickQty(final Context context, final UrgentDisposeInfoBean urgentDisposeInfoBean, String qty, String money, String remark, final TaskCallback.IGetUrgentTaskEditMoneyOrQtyCallback iGetUrgentTaskEditMoneyOrQtyCallback) {
        // Saves a new processed quantity and price for one row. The server takes a "table"
        // parameter that is a list of row maps, so a one-element list is built, keyed by the
        // bean's refbillid, with qty sent as pickqty and money as price. On success the callback
        // gets code 0 with an empty id and name. On failure or an unparsable body only a toast is
        // shown and the callback is not told.
        final BaseActivity app = (BaseActivity) context;
        app.showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.SaveUrgentPickQty", app.mUser.rentid);
       List<Map<String,Object>> table=new ArrayList<>();
        Map<String,Object> map=new HashMap<>();

        // refbillid is the only field read from the bean; a null bean throws here, before any
        // request is sent.
        map.put("refbillid",urgentDisposeInfoBean.refbillid);
        map.put("pickqty",qty);  //处理数
        map.put("price",money);  //处理金额
        map.put("remark",remark);
        table.add(map);
        paramats.setParameter("table", table);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }
            @Override
            public void onResponseSuccess(String response) {
                app.dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
                if (returnValue != null) {

                    if (iGetUrgentTaskEditMoneyOrQtyCallback != null) {
                        iGetUrgentTaskEditMoneyOrQtyCallback.editMoneyOrQtySucess(0,"","");

                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }
            @Override
            public void onResponseFailed(String response) {
                app.dismissLoadDialog();
                ReturnValue error = GsonUtil.getPerson(response, ReturnValue.class);
                if (error != null && !StringUtil.isEmpty(error.Message)) {
                    ToastUtil.showToast(context, error.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));

                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context,false);

    }
    /***
     * Description:  Function: TaskAction.DeleteUrgentTask  删除任务数
    */
    public void getTaskActionDeleteUrgentTask(final Context context, String companyId, String taskId, final TaskCallback.IGetUrgentTaskEditMoneyOrQtyCallback iGetUrgentTaskEditMoneyOrQtyCallback) {

        // Deletes one task by companyId and taskId. Success goes through the same edit callback
        // with code 0, so the caller sees it just like a quantity edit. Failures only show a
        // toast.
        final BaseActivity app = (BaseActivity) context;
        app.showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.DeleteUrgentTask", app.mUser.rentid);
        paramats.setParameter("companyId", companyId);
        paramats.setParameter("taskId", taskId);

        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }
            @Override
            public void onResponseSuccess(String response) {
                app.dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
                if (returnValue != null) {
                    if (iGetUrgentTaskEditMoneyOrQtyCallback != null) {
                        iGetUrgentTaskEditMoneyOrQtyCallback.editMoneyOrQtySucess(0,"","");
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }

            @Override
            public void onResponseFailed(String response) {
                app.dismissLoadDialog();
                ReturnValue error = GsonUtil.getPerson(response, ReturnValue.class);
                if (error != null && !StringUtil.isEmpty(error.Message)) {
                    ToastUtil.showToast(context, error.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));

                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context,false);

    }

    /***
     * Description: Function: TaskAction.ChangeCompany  修改客户名
    */
    public void getTaskActionChangeCompany(final Context context,final String newcompanyId,final String newcompanyname,String taskIds,String refbillids,String state, final TaskCallback.IGetUrgentTaskEditMoneyOrQtyCallback iGetUrgentTaskEditMoneyOrQtyCallback) {
        // Moves tasks to another customer. taskIds and refbillids are passed through exactly as
        // given; nothing here splits or checks them.
        final BaseActivity app = (BaseActivity) context;
        app.showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.ChangeCompany", app.mUser.rentid);
        paramats.setParameter("newcompanyId", newcompanyId);
        paramats.setParameter("newcompanyname", newcompanyname);
        paramats.setParameter("taskIds", taskIds);
        paramats.setParameter("refbillids", refbillids);
        // A state of "0" sends isReceive "0" (change all). Any other state, for example "1", sends
        // "1" (single settlement customer).
        paramats.setParameter("isReceive", !StringUtil.isSame(state,"0")? "1": "0");  //  1：单个结算客户  0为全部修改
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }
            @Override
            public void onResponseSuccess(String response) {
                app.dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
                if (returnValue != null) {
                    if (iGetUrgentTaskEditMoneyOrQtyCallback != null) {
                        // Code 1 with the new id and name lets the caller show the new customer,
                        // unlike the code 0 that the other edits report.
                        iGetUrgentTaskEditMoneyOrQtyCallback.editMoneyOrQtySucess(1,newcompanyId,newcompanyname);
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }
            @Override
            public void onResponseFailed(String response) {
                app.dismissLoadDialog();
                ReturnValue error = GsonUtil.getPerson(response, ReturnValue.class);
                if (error != null && !StringUtil.isEmpty(error.Message)) {
                    ToastUtil.showToast(context, error.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));

                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context,false);
    }

    /***
     * Description:  Function: TaskAction.ChangeSingleCompany  修改单个任务客户名
    */
    public void getTaskActionChangeCompanyOnly(final Context context, String newcompanyId, String newcompanyname, String taskId, String refbillId, String qtys, final TaskCallback.IGetUrgentTaskEditMoneyOrQtyCallback iGetUrgentTaskEditMoneyOrQtyCallback) {
        // Makes the same reassignment for a single task and bill, and also sends qtys. isReceive
        // is always "1" here, whatever the state. Success reports code 0 with an empty id and
        // name, so, unlike getTaskActionChangeCompany, the caller does not receive the new
        // customer.
        final BaseActivity app = (BaseActivity) context;
        app.showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.ChangeSingleCompany", app.mUser.rentid);
        paramats.setParameter("newcompanyId", newcompanyId);
        paramats.setParameter("newcompanyname", newcompanyname);
        paramats.setParameter("taskId", taskId);
        paramats.setParameter("refbillId", refbillId);
        paramats.setParameter("qtys", qtys);
        paramats.setParameter("isReceive", "1");

        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }
            @Override
            public void onResponseSuccess(String response) {
                app.dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
                if (returnValue != null) {
                    if (iGetUrgentTaskEditMoneyOrQtyCallback != null) {
                        iGetUrgentTaskEditMoneyOrQtyCallback.editMoneyOrQtySucess(0,"","");
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }
            @Override
            public void onResponseFailed(String response) {
                app.dismissLoadDialog();
                ReturnValue error = GsonUtil.getPerson(response, ReturnValue.class);
                if (error != null && !StringUtil.isEmpty(error.Message)) {
                    ToastUtil.showToast(context, error.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));

                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context,false);

    }

    /***
     * Description:  Function: SalExigenceAction.GetSalExigences    接翼或者接机中获取任务
    */
    public void getSalExigenceActionGetSalExigences(final Context context, String vendorid, final TaskCallback.IGetUrgentTaskByCompanysCallback iGetUrgentTaskByCompanysCallback) {
        // Fetches a vendor's tasks from SalExigenceAction rather than TaskAction. Rows come from
        // the "dtSalExigences" table. The callback's second argument is an empty string because
        // this response's currentqty is not read. An unparsable success body only shows a toast,
        // while a failed response also calls failue().
        final BaseActivity app = (BaseActivity) context;
        app.showLoadDialog();
        Paramats paramats = new Paramats("SalExigenceAction.GetSalExigences", app.mUser.rentid);
        paramats.setParameter("type", "0"); //0 是接机  1是接翼
        paramats.setParameter("flag", "0");
        paramats.setParameter("isApp", "1");
        paramats.setParameter("vendorid", vendorid);
        // The finish window bounds come from two MyTimeUtils helpers and are sent together with
        // isOnlyDay "1".
        paramats.setParameter("finishStart", MyTimeUtils.getOld1Datas());
        paramats.setParameter("finishEnd", MyTimeUtils.getNext1Datas());
        paramats.setParameter("isOnlyDay", "1");
        // Only the first page of at most 500 rows is requested; this call does not load any rows
        // beyond that.
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 500;
        paramats.Pager = pager;
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {
            }
            @Override
            public void onResponseSuccess(String response) {
                app.dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
                if (returnValue != null) {
                    List<UrgentDisposeInfoBean> dt = returnValue.getPersons("dtSalExigences", UrgentDisposeInfoBean.class);
                    if (iGetUrgentTaskByCompanysCallback != null) {
                        iGetUrgentTaskByCompanysCallback.getUrgentTaskByCompanys(dt,"");
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }

            @Override
            public void onResponseFailed(String response) {
                app.dismissLoadDialog();
                ReturnValue error = GsonUtil.getPerson(response, ReturnValue.class);
                if (error != null && !StringUtil.isEmpty(error.Message)) {
                    ToastUtil.showToast(context, error.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));

                }
                if (iGetUrgentTaskByCompanysCallback!=null){
                    iGetUrgentTaskByCompanysCallback.failue();
                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context,false);
    }

    /***
     * Description: Function: TaskAction.CompleteUrgentTask  完成任务
    */
    public void getTaskActionCompleteUrgentTask(final Context context, String vendorid, List<UrgentDisposeInfoBean> datas, String isSameBill, final TaskCallback.ISucessCallback iSucessCallback) {
        // Closes the selected rows of a task. vendorid is sent as companyId, and isSameBill is
        // passed through unchanged.
        final BaseActivity app = (BaseActivity) context;
        app.showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.CompleteUrgentTask", app.mUser.rentid);
        paramats.setParameter("companyId", vendorid);  //此任务所属公司id
        paramats.setParameter("isSameBill", isSameBill);  //是否是同一个单据
        StringBuffer taskIds=new StringBuffer();
        StringBuffer refbillIds=new StringBuffer();
        // Only rows with isCheckProd true are included, and each id is followed by a comma.
        // Example: rows (T1,R1,checked), (T2,R2,unchecked) and (T3,R3,checked) give taskIds
        // "T1,T3," and refbillIds "R1,R3,". With nothing checked, both are empty and the request
        // is still sent.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isCheckProd){
                taskIds.append(datas.get(i).taskid);
                taskIds.append(",");
                refbillIds.append(datas.get(i).refbillid);
                refbillIds.append(",");
            }
        }
        // Both lists are passed as StringBuffer objects rather than as String values.
        paramats.setParameter("taskIds", taskIds); //需要关闭的任务id
        paramats.setParameter("refbillIds", refbillIds); //需要关闭的关联单据id
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }
            @Override
            public void onResponseSuccess(String response) {
                app.dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
                // On an unparsable body only a toast appears, and neither sucess() nor failue() is
                // called.
                if (returnValue != null) {
                    if (iSucessCallback != null) {
                        iSucessCallback.sucess();
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }

            @Override
            public void onResponseFailed(String response) {
                app.dismissLoadDialog();
                ReturnValue error = GsonUtil.getPerson(response, ReturnValue.class);
                if (error != null && !StringUtil.isEmpty(error.Message)) {
                    ToastUtil.showToast(context, error.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));

                }
                if (iSucessCallback!=null){
                    iSucessCallback.failue();
                }
            }

        }).entrace(Constant.getErpUrl(context), paramats, context,false);

    }


    /***
     * Description: Function: TaskAction.ProductRemindByJJ  检查是否有新任务
     * analysis: 第三个参数要传后台要的状态
    */
    public void getTaskActionProductRemindByJJ(final Context context, String vendorid, String currentqty, String state, final TaskCallback.IGetProductRemindByJJCallback iGetProductRemindByJJCallback) {

        // Asks whether the company has new tasks, given the caller's current count and a state
        // code, and passes the response's isNewPro value to the callback unchanged. Unlike the
        // other methods, it does not call showLoadDialog before sending, although both handlers
        // still call dismissLoadDialog. Failures only show a toast and the callback is not called.
        final BaseActivity app = (BaseActivity) context;
        Paramats paramats = new Paramats("TaskAction.ProductRemindByJJ", app.mUser.rentid);
        paramats.setParameter("companyId", vendorid);
        paramats.setParameter("currentqty", currentqty);
        paramats.setParameter("state", state); //0:接机 2：接翼
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }
            @Override
            public void onResponseSuccess(String response) {
                app.dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
                if (returnValue != null) {

                    String isNewPro = returnValue.getDataFieldValue("isNewPro"); //是否有新任务 1：有 2： 无
                    if (iGetProductRemindByJJCallback != null) {
                        iGetProductRemindByJJCallback.getProductRemindByJJTag(isNewPro);
                    }
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }

            @Override
            public void onResponseFailed(String response) {
                app.dismissLoadDialog();
                ReturnValue error = GsonUtil.getPerson(response, ReturnValue.class);
                if (error != null && !StringUtil.isEmpty(error.Message)) {
                    ToastUtil.showToast(context, error.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));

                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context,false);
    }


}
