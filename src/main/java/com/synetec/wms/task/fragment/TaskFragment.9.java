package com.synetec.wms.task.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.BaseUpdateFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyItemViewOnClickListener;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.view.SuperSwipeRefreshLayout;
import com.synetec.handscannerupdate.mymodle.PackCooperationModle;
import com.synetec.handscannerupdate.utils.MyScrollView;
import com.synetec.wms.task.adapter.TaskAdapter;
import com.synetec.wms.task.adapter.TaskLvASPdapter;
import com.synetec.wms.task.adapter.TaskLvAdapter;
import com.synetec.wms.task.mvp.TaskCallback;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Task list fragment. The shared sp helper and the lr_task bar must be set up before any of the
 * inner callbacks run, because every response path writes to sp and most of them toggle lr_task.
 */
public class TaskFragment extends BaseUpdateFragment implements View.OnClickListener,TaskAdapter.TaskClick, AdapterView.OnItemClickListener, MyScrollView.OnMyScrollListener, SuperSwipeRefreshLayout.OnPullRefreshListener, SuperSwipeRefreshLayout.OnPushLoadMoreListener, MyItemViewOnClickListener, TaskLvAdapter.IPrintDocno, TaskLvASPdapter.ITaskLvASPOnClick, TaskCallback.IUrgentTaskSucessCallback {

    Activity activity;



    List<PackCooperationModle> listPackCooperations = new ArrayList<>();
    List<Object> listUsers = new ArrayList<>();
    Dialog dialogHandle;

    SharedPreferencesHelper sp;
    LinearLayout lr_task;



    /**
     * Stores the IsWarehouseMatchingRules parameter in sp. It is "0" whenever the server value is
     * empty, the response cannot be parsed, or the request fails, so the key is always written
     * once the request completes. The context must be a BaseActivity, because it is cast to one to
     * close the loading dialog.
     */
    public class GetCommonActionGetUserParameter_isWarehouseMatchingRules extends DefaultHttpCallback {

        Context context;

        public GetCommonActionGetUserParameter_isWarehouseMatchingRules(Context context) {
            super(context);
            this.context=context;
        }


        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity)context).dismissLoadDialog();
            ReturnValue dto = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (dto != null) {
                String id =  dto.getDataFieldValue("parameterValue");
                if (!StringUtil.isEmpty(id)) {
                    sp.putString("IsWarehouseMatchingRules",id);
                }else {
                    sp.putString("IsWarehouseMatchingRules","0");
                }
            }else {
                sp.putString("IsWarehouseMatchingRules","0");
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity)context).dismissLoadDialog();
            ReturnValue dto =GsonUtil.getPerson(result, ReturnValue.class);
            sp.putString("IsWarehouseMatchingRules","0");
        }
    }


    /**
     * Same rule as the callback above, applied to the YunCangPackingProcess key. An empty,
     * unparsable or failed response stores "0", and the context must be a BaseActivity.
     */
    public class GetCommonActionGetUserParameter extends DefaultHttpCallback {

        Context context;

        public GetCommonActionGetUserParameter(Context context) {
            super(context);
            this.context=context;
        }


        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity)context).dismissLoadDialog();
            ReturnValue dto = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (dto != null) {
                String id =  dto.getDataFieldValue("parameterValue");
                if (!StringUtil.isEmpty(id)) {
                    sp.putString("YunCangPackingProcess",id);
                }else {
                    sp.putString("YunCangPackingProcess","0");
                }
            }else {
                sp.putString("YunCangPackingProcess","0");
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity)context).dismissLoadDialog();
            ReturnValue dto =GsonUtil.getPerson(result, ReturnValue.class);
            sp.putString("YunCangPackingProcess","0");
        }
    }

    /**
     * Loads the user parameters from the "dt" table, whose rows each carry an "id" and a "value".
     * Each known id is copied to AppContext, except wmsTaskMode, and rows with other ids are
     * ignored. A null id or value is compared and stored as "", so a row without an id never
     * matches any branch.
     */
    private class GetTaskActionGetWmsUserParametersByIds extends DefaultHttpCallback {

        public GetTaskActionGetWmsUserParametersByIds(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue dto = GsonUtil.getPerson(result, ReturnValue.class);
            if (dto != null) {
                List<Map<String, Object>> dts = dto.getDataTableFieldValue("dt");

                // A non-empty table only overwrites the ids it contains. A known id missing from
                // the rows keeps whatever value AppContext or sp already held, rather than falling
                // back to the defaults below.
                if(null!=dts && 0!=dts.size()){
                    for (int i=0;i<dts.size();i++) {
                        if(StringUtil.isSame(null==(dts.get(i)).get("id")?"":((dts.get(i)).get("id")).toString(),"wmsShowPickUpQty")){
                            AppContext.getInstance().put("wmsShowPickUpQty", null == ((dts.get(i)).get("value")) ? "" : ((dts.get(i)).get("value")).toString());
                        }else if(StringUtil.isSame(null==(dts.get(i)).get("id")?"":((dts.get(i)).get("id")).toString(),"wmsTaskMode")){
                            // Only a value of exactly "1" hides the task bar. Any other value,
                            // including a missing one (read as ""), shows it.
                            if(StringUtil.isSame(null==(dts.get(i)).get("value")?"":((dts.get(i)).get("value")).toString(),"1")){
                                lr_task.setVisibility(View.GONE);
                            }else {
                                lr_task.setVisibility(View.VISIBLE);
                            }
                            // Unlike the other parameters, wmsTaskMode goes to sp rather than
                            // AppContext, so readers of this setting must look it up in sp.
                            sp.putString("wmsTaskMode",null==(dts.get(i)).get("value")?"":((dts.get(i)).get("value")).toString());
                        }else if(StringUtil.isSame(null==(dts.get(i)).get("id")?"":((dts.get(i)).get("id")).toString(),"wmsStkOutCollaborationMode")){
                            AppContext.getInstance().put("wmsStkOutCollaborationMode", null==(dts.get(i)).get("value")?"":((dts.get(i)).get("value")).toString());
                        }else if(StringUtil.isSame(null==(dts.get(i)).get("id")?"":((dts.get(i)).get("id")).toString(),"wmsQtyOverTarget")){
                            AppContext.getInstance().put("wmsQtyOverTarget", null==(dts.get(i)).get("value")?"":((dts.get(i)).get("value")).toString());
                        }else if(StringUtil.isSame(null==(dts.get(i)).get("id")?"":((dts.get(i)).get("id")).toString(),"wmsStkInCreateType")){
                            AppContext.getInstance().put("wmsStkInCreateType", null==(dts.get(i)).get("value")?"":((dts.get(i)).get("value")).toString());
                        }else if(StringUtil.isSame(null==(dts.get(i)).get("id")?"":((dts.get(i)).get("id")).toString(),"wmsStkOutTaskMode")){
                            AppContext.getInstance().put("wmsStkOutTaskMode", null==(dts.get(i)).get("value")?"":((dts.get(i)).get("value")).toString());
                        }else if(StringUtil.isSame(null==(dts.get(i)).get("id")?"":((dts.get(i)).get("id")).toString(),"wms_checkingWms_dispatch")){
                            AppContext.getInstance().put("wms_checkingWms_dispatch", null==(dts.get(i)).get("value")?"":((dts.get(i)).get("value")).toString());
                        }else if(StringUtil.isSame(null==(dts.get(i)).get("id")?"":((dts.get(i)).get("id")).toString(),"wmsSetPutOnShelftUser")) {
                            AppContext.getInstance().put("wmsSetPutOnShelftUser",null == ((dts.get(i)).get("value")) ? "" : ((dts.get(i)).get("value")).toString());
                        }else if(StringUtil.isSame(null==(dts.get(i)).get("id")?"":((dts.get(i)).get("id")).toString(),"autoStkOutDeliveryTask")) {
                            AppContext.getInstance().put("autoStkOutDeliveryTask",null == ((dts.get(i)).get("value")) ? "" : ((dts.get(i)).get("value")).toString());
                        }else if(StringUtil.isSame(null==(dts.get(i)).get("id")?"":((dts.get(i)).get("id")).toString(),"wmsTallyingGoodsCreateType")) {
                            AppContext.getInstance().put("wmsTallyingGoodsCreateType",null == ((dts.get(i)).get("value")) ? "" : ((dts.get(i)).get("value")).toString());
                        }else if(StringUtil.isSame(null==(dts.get(i)).get("id")?"":((dts.get(i)).get("id")).toString(),"wmsSynchTallyingQtyToRefBill")) {
                            AppContext.getInstance().put("wmsSynchTallyingQtyToRefBill",null == ((dts.get(i)).get("value")) ? "" : ((dts.get(i)).get("value")).toString());
                        } else if(StringUtil.isSame(null==(dts.get(i)).get("id")?"":((dts.get(i)).get("id")).toString(),"wmsScanRealTime")) {
                            AppContext.getInstance().put("wmsScanRealTime",null == ((dts.get(i)).get("value")) ? "" : ((dts.get(i)).get("value")).toString());
                        }else if(StringUtil.isSame(null==(dts.get(i)).get("id")?"":((dts.get(i)).get("id")).toString(),"wmsSIScanRealTime")) {
                            AppContext.getInstance().put("wmsSIScanRealTime",null == ((dts.get(i)).get("value")) ? "" : ((dts.get(i)).get("value")).toString());
                        }else if(StringUtil.isSame(null==(dts.get(i)).get("id")?"":((dts.get(i)).get("id")).toString(),"wmsBindingTag")) {
                            AppContext.getInstance().put("wmsBindingTag",null == ((dts.get(i)).get("value")) ? "" : ((dts.get(i)).get("value")).toString());
                        }else if(StringUtil.isSame(((dts.get(i)).get("id")!=null?(dts.get(i)).get("id").toString():""),"IsMoreStkId")){
                            AppContext.getInstance().put("IsMoreStkId",(dts.get(i)).get("value")!=null?(dts.get(i)).get("value").toString():"");
                        }
                    }

                }else {
                    // Defaults used when the server sends no rows. This block is repeated when the
                    // response cannot be parsed and when the request fails, so all three must be
                    // kept in step. wmsShowPickUpQty and autoStkOutDeliveryTask default to "1";
                    // every other key defaults to "0".
                    lr_task.setVisibility(View.VISIBLE);
                    AppContext.getInstance().put("wmsShowPickUpQty", "1");
                    sp.putString("wmsTaskMode", "0");
                    AppContext.getInstance().put("wmsStkOutCollaborationMode", "0");
                    AppContext.getInstance().put("wmsQtyOverTarget", "0");
                    AppContext.getInstance().put("wmsStkInCreateType", "0");
                    AppContext.getInstance().put("wmsStkOutTaskMode", "0");
                    AppContext.getInstance().put("wms_checkingWms_dispatch", "0");
                    AppContext.getInstance().put("wmsSetPutOnShelftUser", "0");
                    AppContext.getInstance().put("autoStkOutDeliveryTask", "1");
                    AppContext.getInstance().put("wmsTallyingGoodsCreateType", "0");
                    AppContext.getInstance().put("wmsSynchTallyingQtyToRefBill", "0");
                    AppContext.getInstance().put("wmsScanRealTime", "0");
                    AppContext.getInstance().put("wmsSIScanRealTime", "0");
                    AppContext.getInstance().put("wmsBindingTag", "0");
                    AppContext.getInstance().put("IsMoreStkId", "0");
                }
            } else {
                ToastUtil.showToast(activity, getString(R.string.server_error));
                lr_task.setVisibility(View.VISIBLE);
                AppContext.getInstance().put("wmsShowPickUpQty", "1");
                sp.putString("wmsTaskMode", "0");
                AppContext.getInstance().put("wmsStkOutCollaborationMode", "0");
                AppContext.getInstance().put("wmsQtyOverTarget", "0");
                AppContext.getInstance().put("wmsStkInCreateType", "0");
                AppContext.getInstance().put("wmsStkOutTaskMode", "0");
                AppContext.getInstance().put("wms_checkingWms_dispatch", "0");
                AppContext.getInstance().put("wmsSetPutOnShelftUser", "0");
                AppContext.getInstance().put("autoStkOutDeliveryTask", "1");
                AppContext.getInstance().put("wmsTallyingGoodsCreateType", "0");
                AppContext.getInstance().put("wmsSynchTallyingQtyToRefBill", "0");
                AppContext.getInstance().put("wmsScanRealTime", "0");
                AppContext.getInstance().put("wmsSIScanRealTime", "0");
                AppContext.getInstance().put("wmsBindingTag", "0");
                AppContext.getInstance().put("IsMoreStkId", "0");

            }
        }

        /**
         * Shows the server's own message when the error body can be parsed, then applies the same
         * defaults as an empty table so later screens never find these keys unset.
         */
        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue dto = GsonUtil.getPerson(result, ReturnValue.class);
            if (dto != null) {
                ToastUtil.showToast(activity, dto.Message);
            } else {
                ToastUtil.showToast(activity, getString(R.string.server_error));
            }
            lr_task.setVisibility(View.VISIBLE);
            AppContext.getInstance().put("wmsShowPickUpQty", "1");
            sp.putString("wmsTaskMode", "0");
            AppContext.getInstance().put("wmsStkOutCollaborationMode", "0");
            AppContext.getInstance().put("wmsQtyOverTarget", "0");
            AppContext.getInstance().put("wmsStkInCreateType", "0");
            AppContext.getInstance().put("wmsStkOutTaskMode", "0");
            AppContext.getInstance().put("wms_checkingWms_dispatch", "0");
            AppContext.getInstance().put("wmsSetPutOnShelftUser", "0");
            AppContext.getInstance().put("autoStkOutDeliveryTask", "1");
            AppContext.getInstance().put("wmsTallyingGoodsCreateType", "0");
            AppContext.getInstance().put("wmsSynchTallyingQtyToRefBill", "0");
            AppContext.getInstance().put("wmsScanRealTime", "0");
            AppContext.getInstance().put("wmsSIScanRealTime", "0");
            AppContext.getInstance().put("wmsBindingTag", "0");
            AppContext.getInstance().put("IsMoreStkId", "0");
        }
    }

    /**
     * Handles saving the pack users. The server message is shown in both the success and the
     * failure case, so the user sees whatever the server reports.
     */
    private class GetPackageActionSetPackUsers extends DefaultHttpCallback {

        public GetPackageActionSetPackUsers(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue dto = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (dto != null) {
                ToastUtil.showToast(dto.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

            // The dialog is closed only after a successful response, and only while it is still
            // showing and the activity is not finishing, since dismissing a dialog whose window is
            // going away can throw. On failure the dialog stays open so the user keeps the entered
            // data.
            if (dialogHandle != null && dialogHandle.isShowing() && !activity.isFinishing()) {
                dialogHandle.dismiss();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue dto = GsonUtil.getPerson(result, ReturnValue.class);
            if (dto != null) {
                ToastUtil.showToast(dto.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

        }
    }

    /**
     * Fetches the staff list and shows it in a popup. The chosen user's id and name are written
     * into the given PackCooperationModle, and the name is shown in the given TextView.
     */
    private class GetUserActionGetUsers extends DefaultHttpCallback {
        PackCooperationModle packCooperationModle;
        TextView tv_name;

        public GetUserActionGetUsers(Context context, TextView textView, PackCooperationModle packCooperationModle) {
            super(context);
            this.tv_name = textView;
            this.packCooperationModle = packCooperationModle;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // Cleared before parsing so repeated lookups do not pile up names. The list is also
            // left empty when the response has no usable data.
            listUsers.clear();

            ReturnValue dto = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (dto != null) {
                final List<Map<String, Object>> dts = dto.getDataTableFieldValue("dtUser");

                if (dts != null && dts.size() != 0) {
                    for (int i = 0; i < dts.size(); i++) {
                        // A null username is added as "" instead of being skipped, which keeps
                        // listUsers aligned row-for-row with dts.
                        listUsers.add((dts.get(i)).get("username") != null ? (dts.get(i)).get("username").toString() : "");
                    }

                    SelectPicPopupWindow03 menuWindow = new SelectPicPopupWindow03(
                            activity, 56, listUsers,
                            new SelectPicPopupWindow03.ClickInemListener() {
                                @Override
                                public void result(Object result) {
                                    // The popup returns a position in listUsers. It equals the row
                                    // index in dts because exactly one entry was added per row, in
                                    // order.
                                    int index = (Integer) result;
                                    // If the chosen userid is already in listPackCooperations, the
                                    // model and the label are left unchanged and a toast is shown.
                                    for (int i = 0; i < listPackCooperations.size(); i++) {
                                        if (StringUtil.isSame(listPackCooperations.get(i).id, (dts.get(index)).get("userid") != null ? (dts.get(index)).get("userid").toString() : "")) {
                                            ToastUtil.showToast("列表已经存在！");
                                            return;
                                        }
                                    }
                                    packCooperationModle.id = (dts.get(index)).get("userid") != null ? (dts.get(index)).get("userid").toString() : "";
                                    packCooperationModle.name = (dts.get(index)).get("username") != null ? (dts.get(index)).get("username").toString() : "";

                                    tv_name.setText(packCooperationModle.name);

                                }
                            });
                    // 显示窗口
                    menuWindow.showAtLocation(tv_name, Gravity.BOTTOM
                            | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                } else {
                    // Only an empty or missing user table is reported. An unparsable success
                    // response closes the loading dialog and shows nothing.
                    ToastUtil.showToast(activity, "没有查到员工数据！");
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue dto = GsonUtil.getPerson(result, ReturnValue.class);
            if (dto != null) {
                ToastUtil.showToast(dto.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

        }
    }


    }
