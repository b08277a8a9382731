package com.synetec.handscannerupdate.market.pack_update.activity;
import android.content.Context;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ListUtils;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoUpdateAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.wms.requtils.ReqMethod;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
  *@function:装箱扫描界面
 */
public class PackListInfoUpdateActivity extends BaseActivity implements View.OnClickListener, PackListInfoUpdateAdapter.PackListOnClick, View.OnTouchListener {

    /**
     * docnos and taskId hold comma-separated lists that are paired by position.
     */
    PackListModle packListModle;
    List<PackListInfoModle> mList = new ArrayList<PackListInfoModle>();
    /**
     * This holds the raw "users" list from the last users response.
     */
    List<PackListInfoModle> usersTemp;

    boolean isOutTime = false;

    PackListInfoUpdateAdapter packListInfoUpdateAdapter;

    public static PackListInfoUpdateActivity activity;

    /**
     * This selects the branch: 3 goes through getIsTask and then the detail count, 1 shows a
     * selection dialog, and any other value submits the packers directly.
     */
    int pagTo;

    String state;

    /**
     * 获取角色权限设置(wms_users_parameters)
     */
    private class GetTaskActionGetWmsUserParametersByIds extends DefaultHttpCallback {

        String taskId;

        public GetTaskActionGetWmsUserParametersByIds(Context context, String taskId) {
            super(context);

            this.taskId = taskId;
        }

        @Override
        public void onResponseSuccess(String result) {

            ReturnValue returnValue = GsonUtil.getPerson(result,ReturnValue.class);

            if(returnValue!=null)
            {
                List<Map<String, Object>> mData = returnValue.getDataTableFieldValue("dt");

                if(mData!=null &&  mData.size()!=0)
                {
                    for (int i = 0; i < mData.size(); i++)
                    {
                        // A missing id becomes "" and matches none of the keys.
                        String id_temp = (mData.get(i).get("id") != null ? mData.get(i).get("id").toString() : "");

                        if(StringUtil.isSame(id_temp,"wmsPackageCollaborationMode"))
                        {
                            wmsPackageCollaborationMode = (mData.get(i).get("value")!=null?mData.get(i).get("value").toString() : "");
                        }
                        else if(StringUtil.isSame((mData.get(i).get("id")!=null?mData.get(i).get("id").toString() : ""),"wmsIsAppointPacker"))
                        {
                            wmsIsAppointPacker = (mData.get(i).get("value")!=null?mData.get(i).get("value").toString() : "");

                        }

                        else if(StringUtil.isSame((mData.get(i).get("id")!=null?mData.get(i).get("id").toString() : ""),"wmsTaskMode"))
                        {
                            wmsTaskMode = (mData.get(i).get("value")!=null?mData.get(i).get("value").toString() : "");

                        }
                    }
                }
            }
            else
            {
                ToastUtil.showToast(PackListInfoUpdateActivity.this,getString(R.string.server_error));
            }


            // From here on wmsIsAppointPacker and wmsTaskMode are always "1", whatever the server
            // sent. Only wmsPackageCollaborationMode keeps a server value, and it stays as it was
            // if no row has that id.
            wmsIsAppointPacker =  "1";
            wmsTaskMode =  "1";

            // A null callback sends the users handler down the mode switch instead of handing the
            // lists back.
            getTaskActionGetPackageTaskUsersByTaskId(taskId, null);
        }

        @Override
        public void onResponseFailed(String result) {

            ReturnValue person = GsonUtil.getPerson(result,ReturnValue.class);
            if(person!=null){
                ToastUtil.showToast(PackListInfoUpdateActivity.this,person.Message);
            }else{
                ToastUtil.showToast(PackListInfoUpdateActivity.this,getString(R.string.server_error));
            }

            wmsIsAppointPacker =  "1";
            wmsTaskMode =  "1";

            // The users step runs even when the parameter request fails, so the packer flow goes
            // on with the forced "1" values.
            getTaskActionGetPackageTaskUsersByTaskId(taskId, null);

        }
    }

    /**
     * The first argument receives collaboratorUsers and the second the "users" list, which is an
     * empty list rather than null.
     */
    public interface GetPackUsers {
        void getUser(List<PackListInfoModle> cusers, List<PackListInfoModle> puser);
    }

    String wmsIsAppointPacker;//是否指定了打包人
    String wmsTaskMode;//是否任务分配模式
    String wmsPackageCollaborationMode;//是否合作承担模式

    /**
     * 获取打包任务的人员
     */
    private class GetTaskActionGetPackageTaskUsersByTaskId extends DefaultHttpCallback {

        String taskId;
        GetPackUsers getPackUsers;

        public GetTaskActionGetPackageTaskUsersByTaskId(Context context, String taskId, GetPackUsers getPackUsers) {
            super(context);

            this.taskId = taskId;
            this.getPackUsers = getPackUsers;
        }

        @Override
        public void onResponseSuccess(String result) {

            ReturnValue person = GsonUtil.getPerson(result,ReturnValue.class);

            if(person!=null){

                List<PackListInfoModle> cusers = person.getPersons("users",PackListInfoModle.class) ;

                // This is parsed a second time so usersTemp stays intact after cusers is cleared
                // and cut down to one packer.
                usersTemp = person.getPersons("users",PackListInfoModle.class) ;

                List<PackListInfoModle> users = person.getPersons("collaboratorUsers",PackListInfoModle.class);

                String cooperationrate = person.getDataFieldValue("collaborationRate");
                String packagerate =person.getDataFieldValue("packageUserRate");

                if (cusers == null) {
                    cusers = new ArrayList<PackListInfoModle>();
                }

                // Handing the lists to the callback returns before the detail count or
                // dismissLoadDialog below, so the loading dialog is left to the caller.
                if (getPackUsers != null) {
                    getPackUsers.getUser(users, cusers);
                    return;
                } else {

                    // cusers keeps at most the first entry of "users".
                    cusers.clear();
                    if (usersTemp != null && usersTemp.size() != 0) {

                        cusers.add(usersTemp.get(0));
                    }

                    // Modes "0" and "2" share one path. Any value other than "0", "1" or "2" only
                    // shows a toast and assigns nobody.
                    switch (StringUtil.parseEmpty(wmsPackageCollaborationMode)) {
                        case "0":
                        case "2":

                            if (pagTo == 3) {

                                if (users == null || (users != null && users.size() == 0)) {

                                    // With no collaborators and the bill in state "3", getIsTask
                                    // is not called at all.
                                    if (!StringUtil.isSame(packListModle.state, "3")) {

                                        if (cusers == null || cusers.size() == 0) {
                                            getIsTask(null);
                                        } else {
                                            getIsTask(cusers);
                                        }
                                    }

                                } else {
                                    if (cusers == null || cusers.size() == 0) {
                                        getIsTask(users);
                                    } else {
                                        // The packer goes first, then the collaborators.
                                        List<PackListInfoModle> modles = new ArrayList<PackListInfoModle>();

                                        modles.addAll(cusers);
                                        modles.addAll(users);
                                        getIsTask(modles);
                                    }
                                }

                            } else if (pagTo == 1) {
                                showCooperationMoreDialog(users, cusers);

                            } else {

                                // This makes sure the submit gets a list; with no collaborators it
                                // carries the packer instead.
                                if (users == null) {
                                    users = new ArrayList<PackListInfoModle>();
                                    if (cusers != null && cusers.size() != 0) {
                                        users.addAll(cusers);
                                    }
                                } else if (users.size() == 0) {
                                    if (cusers != null && cusers.size() != 0) {
                                        users.addAll(cusers);
                                    }
                                }

                                getTaskActionSetWmsPackageUser(2,taskId, null, null, users, null, null);

                            }

                            break;
                        case "1":

                            if (pagTo == 3) {

                                if (users == null || (users != null && users.size() == 0)) {

                                    if (!StringUtil.isSame(packListModle.state, "3")) {

                                        if (cusers == null || cusers.size() == 0) {
                                            getIsTask(null);
                                        } else {
                                            getIsTask(cusers);
                                        }
                                    }

                                } else {
                                    if (cusers == null || cusers.size() == 0) {
                                        getIsTask(users);
                                    } else {
                                        List<PackListInfoModle> modles = new ArrayList<PackListInfoModle>();

                                        modles.addAll(cusers);
                                        modles.addAll(users);
                                        getIsTask(modles);
                                    }
                                }

                            } else if (pagTo == 1) {
                                showCooperationOnlyDialog(cooperationrate, packagerate, users,  usersTemp);

                            } else {

                                // Collaborators with jobcategory "2" stay in users and those with
                                // "1" replace cusers. Any other category is dropped. Example:
                                // [A(2), B(1), C(2)] gives users [A, C] and cusers [B].
                                List<PackListInfoModle> usersA = new ArrayList<>();
                                List<PackListInfoModle> usersB = new ArrayList<>();

                                if (users == null) {
                                    users = new ArrayList<PackListInfoModle>();
                                    if (cusers != null && cusers.size() != 0) {
                                        users.addAll(cusers);
                                    }
                                } else if (users.size() == 0) {
                                    if (cusers != null && cusers.size() != 0) {
                                        users.addAll(cusers);
                                    }
                                } else {
                                    for (int i = 0; i < users.size(); i++) {
                                        if (StringUtil.isSame(users.get(i).jobcategory, "2")) {
                                            usersA.add(users.get(i));
                                        } else if (StringUtil.isSame(users.get(i).jobcategory, "1")) {
                                            usersB.add(users.get(i));
                                        }
                                    }

                                    users.clear();
                                    users.addAll(usersA);
                                }


                                // Whenever users ends up non-empty, cusers is replaced by usersB.
                                // With no collaborators and packer P, users becomes [P] and cusers
                                // becomes empty.
                                if (users != null && users.size() != 0) {
                                    cusers.clear();
                                    cusers.addAll(usersB);
                                } else if (cusers == null) {
                                    cusers = new ArrayList<>();
                                }

                                getTaskActionSetWmsPackageUser(1,taskId, cooperationrate, packagerate, users, cusers, null);
                            }
                            break;
                        default:
                            ToastUtil.showToast("无法获取到操作模式！");
                            break;
                    }
                }

                // Only pagTo 3 goes on to the detail count; every other value closes the loading
                // dialog here.
                if (pagTo == 3) {
                    getPackageActionGetPackBillDetailCount();
                } else {
                    dismissLoadDialog();
                }

            }else{
                ToastUtil.showToast(PackListInfoUpdateActivity.this,getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue person = GsonUtil.getPerson(result,ReturnValue.class);
            if(person!=null){
                ToastUtil.showToast(PackListInfoUpdateActivity.this,person.Message);
            }else{
                ToastUtil.showToast(PackListInfoUpdateActivity.this,getString(R.string.server_error));
            }

            if (pagTo == 3) {
                getPackageActionGetPackBillDetailCount();

            } else {
                dismissLoadDialog();
            }

        }
    }

    /**
     * 获取配货参数设置(isControl)
     */
    private class GetTaskActionGetScanProductCodeControl extends DefaultHttpCallback {

        public GetTaskActionGetScanProductCodeControl(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {

            // This runs before parsing, so it happens on every successful response, even one that
            // can't be parsed.
            setBaiDuInstence();
            dismissLoadDialog();

            ReturnValue person = GsonUtil.getPerson(result,ReturnValue.class);

            if(person!=null){

                String isControl = person.getDataFieldValue("isControl");
                List<Map<String, Object>> mData = person.getDataTableFieldValue("dtStore");


                for (int j = 0; j < mList.size(); j++) {

                    // A row is locked only when both its isbarcode and isControl are "1".
                    if (StringUtil.isSame(mList.get(j).isbarcode, "1") && StringUtil.isSame(isControl, "1")) {
                        mList.get(j).isEdit = false;
                    }
                }
            }


            // The adapter is refreshed even when the response could not be parsed.
            packListInfoUpdateAdapter.notifyDataSetChanged();

        }

        @Override
        public void onResponseFailed(String result) {

            setBaiDuInstence();
            dismissLoadDialog();

            ReturnValue person = GsonUtil.getPerson(result,ReturnValue.class);
            if(person!=null){
                ToastUtil.showToast(PackListInfoUpdateActivity.this,person.Message);

            }else{
                ToastUtil.showToast(PackListInfoUpdateActivity.this,getString(R.string.server_error));

            }
        }
    }


    private class TaskActionRecieveTask extends DefaultHttpCallback {

        String taskId;

        public TaskActionRecieveTask(Context context, String taskId) {
            super(context);
            this.taskId = taskId;
        }

        @Override
        public void onResponseSuccess(String result) {


            MobclickAgent.onEvent(PackListInfoUpdateActivity.this, "wms_get_task", UmengparameterUtils.setParameter());

            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result,ReturnValue.class);
            // A missing message only shows a toast. Progress is still recorded and the parameter
            // chain still starts.
            if(person==null || StringUtil.isEmpty(person.Message)){
                ToastUtil.showToast(PackListInfoUpdateActivity.this,getString(R.string.server_error));
            }

            ReqMethod.getInstence().getTaskActionRecordTaskProgress(PackListInfoUpdateActivity.this, taskId);

            getTaskActionGetWmsUserParametersByIds(taskId);
        }

        @Override
        public void onResponseFailed(String result) {

            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result,ReturnValue.class);

            if(person!=null && !StringUtil.isEmpty(person.Message)){
                ToastUtil.showToast(PackListInfoUpdateActivity.this,person.Message);
            }else{
                ToastUtil.showToast(PackListInfoUpdateActivity.this,getString(R.string.server_error));
            }
        }
    }



    /**
     * 获取我的任务
     */
    private class GetPackageActionGetPackageTaskAgain extends DefaultHttpCallback {


        public GetPackageActionGetPackageTaskAgain(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {

            dismissLoadDialog();


            isOutTime = false;

            final ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);

            if (returnValue != null) {


                List<PackListInfoModle> packListInfoModles = returnValue.getPersons("dt", PackListInfoModle.class);

                if (packListInfoModles != null && packListInfoModles.size() != 0) {
                    // The cancel button ("是") merges the other tasks, and the confirm button packs
                    // only the current one.
                    new SweetAlertDialog(PackListInfoUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("该客户有其他任务，是否一起打包？")
                            .setCancelText("是")
                            .setConfirmText("否，只打包当前的")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {

                                    // The list is parsed again from the kept response, so edits
                                    // here don't touch the list checked above.
                                    List<PackListInfoModle> packListInfoModles = returnValue.getPersons("dt", PackListInfoModle.class);
                                    if (packListInfoModles == null) {
                                        packListInfoModles = new ArrayList<>();
                                    }

                                    for (int i = 0; i < packListInfoModles.size(); i++) {
                                        // Server rows carry their bill number in refbilldocno and
                                        // their task in id. They keep their own state, so only
                                        // those in state "2" add to tasnos.
                                        packListInfoModles.get(i).docno = packListInfoModles.get(i).refbilldocno;
                                        packListInfoModles.get(i).taskid = packListInfoModles.get(i).id;
                                    }

                                    // Both strings are split and paired by index. With docnos
                                    // "A,B" and taskId "7", B gets an empty task id. The rows
                                    // built here are always in state "2".
                                    String[] keys = packListModle.docnos.split(",");
                                    String[] taskIds = packListModle.taskId.split(",");
                                    for (int i = 0; i < keys.length; i++) {

                                        PackListInfoModle packListInfoModle = new PackListInfoModle();
                                        packListInfoModle.docno = keys[i];
                                        packListInfoModle.taskid = taskIds.length>i ? taskIds[i] : "";
                                        packListInfoModle.state = "2";

                                        packListInfoModles.add(packListInfoModle);
                                    }


                                    if (packListInfoModles.size() != 0) {
                                        // Duplicates are removed before the strings are built, so
                                        // no bill is listed twice.
                                        ListUtils.removeSamePackListInfoModle(packListInfoModles);

                                        // Both strings end with a trailing comma, e.g. "A,B,".
                                        StringBuffer docnos = new StringBuffer();
                                        StringBuffer tasnos = new StringBuffer();

                                        for (int i = 0; i < packListInfoModles.size(); i++) {

                                            docnos.append(packListInfoModles.get(i).docno);
                                            docnos.append(",");

                                            if (StringUtil.isSame(packListInfoModles.get(i).state, "2")) {
                                                tasnos.append(packListInfoModles.get(i).taskid);

                                                tasnos.append(",");
                                            }
                                        }

                                        // The merged bill list replaces docnos before the header
                                        // and details are reloaded.
                                        packListModle.docnos = docnos.toString();

                                        setHeadDatas();

                                        getPackageActionGetUndoPackBillDetails(0);

                                        // A null task id is appended by StringBuffer as "null". In
                                        // that case no task state update is sent for the whole
                                        // batch.
                                        if (!StringUtil.isEmpty(tasnos.toString()) && !StringUtil.isContain(tasnos.toString(), "null")) {
                                            getTaskActionUpdateTaskState(tasnos.toString());
                                        }

                                    } else {
                                        ToastUtil.showmToast(PackListInfoUpdateActivity.this, "没有查到任何单据！");
                                    }

                                    sDialog.dismiss();
                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sDialog) {
                            // Only the current task is updated and recorded.
                            getTaskActionUpdateTaskState(packListModle.taskId);

                            ReqMethod.getInstence().getTaskActionRecordTaskProgress(PackListInfoUpdateActivity.this, packListModle.taskId);


                            sDialog.dismiss();

                        }
                    }).show();


                } else {
                    // With no other tasks, or a response that can't be parsed, the flow falls back
                    // to the current task alone.
                    getTaskActionUpdateTaskState(packListModle.taskId);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(PackListInfoUpdateActivity.this, packListModle.taskId);
                }
            } else {
                getTaskActionUpdateTaskState(packListModle.taskId);
                ReqMethod.getInstence().getTaskActionRecordTaskProgress(PackListInfoUpdateActivity.this, packListModle.taskId);
            }

        }

        @Override
        public void onResponseFailed(String result) {

            dismissLoadDialog();

            ReturnValue returnValue = GsonUtil.getPerson(result,ReturnValue.class);

            // A failed lookup also goes on with the current task only.
            getTaskActionUpdateTaskState(packListModle.taskId);
            ReqMethod.getInstence().getTaskActionRecordTaskProgress(PackListInfoUpdateActivity.this, packListModle.taskId);

        }
    }

    public interface GetUndoPackBillSucess {

        public void sucess();

    }

}
