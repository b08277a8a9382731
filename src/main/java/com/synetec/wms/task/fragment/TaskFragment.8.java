package com.synetec.wms.task.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.BaseUpdateFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyItemViewOnClickListener;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.view.SuperSwipeRefreshLayout;
import com.synetec.handscannerupdate.mymodle.VendorCoderuleModle;
import com.synetec.handscannerupdate.utils.MyScrollView;
import com.synetec.wms.task.adapter.TaskAdapter;
import com.synetec.wms.task.adapter.TaskLvASPdapter;
import com.synetec.wms.task.adapter.TaskLvAdapter;
import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wms.task.mvp.TaskCallback;
import com.synetec.wmshelper.R;
import java.util.List;
import java.util.Map;

/**
 * Hosts the callbacks that load server settings into AppContext and sp. Every failure path writes
 * "0" (or null) for each key it owns, so later readers always find a value under that key.
 */
public class TaskFragment extends BaseUpdateFragment implements View.OnClickListener, TaskAdapter.TaskClick,
        AdapterView.OnItemClickListener, MyScrollView.OnMyScrollListener, SuperSwipeRefreshLayout.OnPullRefreshListener,
        SuperSwipeRefreshLayout.OnPushLoadMoreListener, MyItemViewOnClickListener, TaskLvAdapter.IPrintDocno,
        TaskLvASPdapter.ITaskLvASPOnClick, TaskCallback.IUrgentTaskSucessCallback {

    SharedPreferencesHelper sp;

    /**
     * These views are updated by the check-in state callback, so they must be bound before that
     * request is sent.
     */
    TextView tv_signTask;
    TextView tv_signTaskInfo;

    /**
     * May be null. It is checked before dismissing.
     */
    Dialog dialogChecking;

    Activity activity;

    /**
     * 检测是否允许领取任务,获取任务判断标识
     */
    private class GetCheckingWmsActionCheckDocnoTask extends DefaultHttpCallback {

        public GetCheckingWmsActionCheckDocnoTask(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                List<TaskCentreModle> dtTasks = person.getPersons("dtTask", TaskCentreModle.class);
                // A null or empty task list does nothing here apart from closing the dialogs.
                if (dtTasks != null && dtTasks.size() != 0) {
                    //判断任务信息中是否有【新任务】
                    boolean isTask = false;
                    // Any single task with state "0" sends the whole list to batch receive. The
                    // loop keeps going after a match, but the result is the same.
                    for (int i = 0; i < dtTasks.size(); i++) {
                        if (StringUtil.isSame(dtTasks.get(i).state, "0")) {
                            isTask = true;
                        }
                    }
                    if (isTask) {
                        getCheckingWmsActionBatchRecieveCheckWmsTask(dtTasks);
                    } else {
                        //拼接任务单号
                        StringBuffer stringBuffer = new StringBuffer();
                        // Every number is followed by a comma, including the last. Tasks "A", "B"
                        // and "C" give "A,B,C,".
                        for (int i = 0; i < dtTasks.size(); i++) {
                            stringBuffer.append(dtTasks.get(i).refbilldocno);
                            stringBuffer.append(",");
                        }
                        // Only the first task is passed on, together with the joined numbers of
                        // all tasks.
                        setTaskInto(dtTasks.get(0), stringBuffer.toString());
                    }
                }
            }
            // The checking dialog is closed only after the result is handled. It is also checked
            // for being shown and for the activity still running, so a window that is already gone
            // is not touched.
            if (null != dialogChecking && dialogChecking.isShowing() && !activity.isFinishing()) {
                dialogChecking.dismiss();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(activity, person.Message);
            } else {
                ToastUtil.showToast(activity, getString(R.string.server_error));
            }
        }
    }

    public class GetCommonActionGetSysParameters extends DefaultHttpCallback {

        public GetCommonActionGetSysParameters(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                //获取系统参数
                String stkIDEdit = person.getDataFieldValue("StkIDEdit");
                String stockNewAddStkId = person.getDataFieldValue("StockNewAddStkId");
                String allowIgnoreStkidVerification = person.getDataFieldValue("AllowIgnoreStkidVerification");
                String APPSupportsNonOurChain = person.getDataFieldValue("APPSupportsNonOurChain");

                // stkIDEdit and stockNewAddStkId go to both AppContext and sp. The last two flags
                // are kept only in AppContext.
                AppContext.getInstance().put("stkIDEdit", !StringUtil.isEmpty(stkIDEdit) ? stkIDEdit : "0");
                AppContext.getInstance().put("stockNewAddStkId", !StringUtil.isEmpty(stockNewAddStkId) ? stockNewAddStkId : "0");

                sp.putString("stkIDEdit", StringUtil.isEmpty(stkIDEdit) ? "0" : stkIDEdit);
                sp.putString("stockNewAddStkId", StringUtil.isEmpty(stockNewAddStkId) ? "0" : stockNewAddStkId);
                AppContext.getInstance().put("allowIgnoreStkidVerification", StringUtil.isEmpty(allowIgnoreStkidVerification) ? "0" : allowIgnoreStkidVerification);
                AppContext.getInstance().put("aPPSupportsNonOurChain", !StringUtil.isEmpty(APPSupportsNonOurChain) ? APPSupportsNonOurChain : "0");

            } else {
                AppContext.getInstance().put("stkIDEdit", "0");
                AppContext.getInstance().put("stockNewAddStkId", "0");
                sp.putString("stkIDEdit", "0");
                sp.putString("stockNewAddStkId", "0");
                AppContext.getInstance().put("allowIgnoreStkidVerification", "0");
                AppContext.getInstance().put("aPPSupportsNonOurChain", "0");
            }
        }

        @Override
        public void onResponseFailed(String result) {
            // Failure shows no message here. It only resets the flags to "0".
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            AppContext.getInstance().put("stkIDEdit", "0");
            AppContext.getInstance().put("stockNewAddStkId", "0");
            sp.putString("stkIDEdit", "0");
            sp.putString("stockNewAddStkId", "0");
            AppContext.getInstance().put("allowIgnoreStkidVerification", "0");
            AppContext.getInstance().put("aPPSupportsNonOurChain", "0");
        }
    }

    /**
     * 获取用户权限相关参数
     */
    private class GetProductsActionGetUserRights extends DefaultHttpCallback {

        public GetProductsActionGetUserRights(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (person != null) {

                // userRightsExist decides for all four keys. When it is non-empty, the other three
                // are stored as received, even if empty or null. When it is empty, all four become
                // "0".
                String userRightsExist = person.getDataFieldValue("userRightsExist");
                String IsPriceofpartsfileExist = person.getDataFieldValue("IsPriceofpartsfileExist");
                String IsAppkeyword = person.getDataFieldValue("IsAppkeyword");
                String IsPrintDebug = person.getDataFieldValue("IsPrintDebug");

                if (!StringUtil.isEmpty(userRightsExist)) {
                    AppContext.getInstance().put("userRightsExist", userRightsExist);
                    AppContext.getInstance().put("isPriceofpartsfileExist", IsPriceofpartsfileExist);
                    AppContext.getInstance().put("isAppkeyword", IsAppkeyword);
                    AppContext.getInstance().put("isPrintDebug", IsPrintDebug);
                } else {
                    AppContext.getInstance().put("userRightsExist", "0");
                    AppContext.getInstance().put("isPriceofpartsfileExist", "0");
                    AppContext.getInstance().put("isAppkeyword", "0");
                    AppContext.getInstance().put("isPrintDebug", "0");
                }
            } else {
                AppContext.getInstance().put("userRightsExist", "0");
                AppContext.getInstance().put("isPriceofpartsfileExist", "0");
                AppContext.getInstance().put("isAppkeyword", "0");
                AppContext.getInstance().put("isPrintDebug", "0");
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(activity, person.Message);
            } else {
                ToastUtil.showToast(activity, getString(R.string.server_error));
            }
            AppContext.getInstance().put("userRightsExist", "0");
            AppContext.getInstance().put("isPriceofpartsfileExist", "0");
            AppContext.getInstance().put("isAppkeyword", "0");
            AppContext.getInstance().put("isPrintDebug", "0");
        }
    }

    /**
     * 获取供应商编码规则
     */
    private class GetStockOutActionGetVendorCoderule extends DefaultHttpCallback {
        public GetStockOutActionGetVendorCoderule(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();

            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            // A null response yields a null list, so the else branch covers both a missing
            // response and an empty table.
            List<VendorCoderuleModle> vendorCoderuleModles = person != null ? person.getPersons("table", VendorCoderuleModle.class) : null;
            if (vendorCoderuleModles != null && vendorCoderuleModles.size() != 0) {
                //取第一条编码规则
                VendorCoderuleModle vendorCoderuleModle = vendorCoderuleModles.get(0);
                // Stored under "vendorCoderuleModle". The else and failure branches write under
                // "vendorCoderuleModles".
                AppContext.getInstance().put("vendorCoderuleModle", vendorCoderuleModle);
            } else {
                AppContext.getInstance().put("vendorCoderuleModles", null);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            AppContext.getInstance().put("vendorCoderuleModles", null);

        }
    }


	//获取模块参数
	private class GetIsModuleParameter extends DefaultHttpCallback {

		public GetIsModuleParameter(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue person = MyGsonUtils.parseJSON(result, ReturnValue.class);
			if (person != null) {
				String isScanDrawingNumbers = person.getDataFieldValue("IsScanDrawingNumbers");
				// Field names are read exactly as spelled. This one starts with a lowercase
				// letter, unlike its neighbours.
				String isScanCutCode = person.getDataFieldValue("isScanCutCode");
				String IsModifyQty = person.getDataFieldValue("IsModifyQty");//是否手工数量


				if(!StringUtil.isEmpty(isScanDrawingNumbers)){
					AppContext.getInstance().put("isScanDrawingNumbers",isScanDrawingNumbers);
				}else{
					AppContext.getInstance().put("isScanDrawingNumbers","0");
				}


				// isScanCutCode is stored as an int in both sp and AppContext, while the other
				// flags here are strings. Readers must fetch it with the matching type.
				if(!StringUtil.isEmpty(isScanCutCode)){
                    sp.putInt("isScanCutCode", MyIntegerUtils.parseInt(isScanCutCode));
					AppContext.getInstance().put("isScanCutCode",MyIntegerUtils.parseInt(isScanCutCode));
				}else{
                    sp.putInt("isScanCutCode", 0);
					AppContext.getInstance().put("isScanCutCode",0);
				}



				if(!StringUtil.isEmpty(IsModifyQty)){
					AppContext.getInstance().put("IsModifyQty",IsModifyQty);
				}else{
					AppContext.getInstance().put("IsModifyQty","0");
				}
			} else {
				AppContext.getInstance().put("isScanDrawingNumbers","0");
                sp.putInt("isScanCutCode", 0);
				AppContext.getInstance().put("isScanCutCode",0);
				AppContext.getInstance().put("IsModifyQty","0");

			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(activity, person.Message);
			} else {
				ToastUtil.showToast(activity, getString(R.string.server_error));
			}
			AppContext.getInstance().put("isScanDrawingNumbers","0");
            sp.putInt("isScanCutCode", 0);
			AppContext.getInstance().put("isScanCutCode",0);
			AppContext.getInstance().put("IsModifyQty","0");
		}
	}


    /**
     * Casts context to BaseActivity to dismiss the loading dialog, so the constructor must get a
     * BaseActivity. Otherwise the cast throws on every response.
     */
    public class GetIsYCSapParameter extends DefaultHttpCallback {

        Context context;

        public GetIsYCSapParameter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue person = MyGsonUtils.parseJSON(result, ReturnValue.class);
            if (person != null) {
                //获取系统参数
                List<Map<String, Object>> dtUserParamaters = (List<Map<String, Object>>) person.getDataTableFieldValue("data");

                // These two come from plain data fields. The other two come from rows of the
                // "data" table.
                String saleViewFprice = person.getDataFieldValue("SaleViewFprice");
				String isSelectPurPrice = person.getDataFieldValue("IsSelectPurPrice");

                String isYCSapParameter = "";

                String  isManufacturerRegex = "";
                if (dtUserParamaters != null && dtUserParamaters.size() != 0) {
                    // The loop does not stop at a match, so if an id appears in more than one row,
                    // the last row's value wins. A row with a null id is read as "" and matches
                    // neither id.
                    for (int i = 0; i < dtUserParamaters.size(); i++) {
                        String id = dtUserParamaters.get(i).get("id") != null ? dtUserParamaters.get(i).get("id").toString() : "";
                        //玉柴SAP参数
                        if (StringUtil.isSame(id, "IsYuChaiSap")) {
                            isYCSapParameter = dtUserParamaters.get(i).get("value") != null ? dtUserParamaters.get(i).get("value").toString() : "";
                        }

                        //厂家编码规则参数
                        if (StringUtil.isSame(id, "IsManufacturerRegex")) {
                            isManufacturerRegex = dtUserParamaters.get(i).get("value") != null ? dtUserParamaters.get(i).get("value").toString() : "";
                        }

                    }
                }


                // An empty table leaves both values at "", and they fall back to "0" below.
                if (!StringUtil.isEmpty(isYCSapParameter)) {
                    AppContext.getInstance().put("isYCSapParameter", isYCSapParameter);
                } else {
                    AppContext.getInstance().put("isYCSapParameter", "0");
                }

                if (!StringUtil.isEmpty(isManufacturerRegex)) {
                    AppContext.getInstance().put("isManufacturerRegex",isManufacturerRegex);
                } else {
                    AppContext.getInstance().put("isManufacturerRegex", "0");
                }

                if (!StringUtil.isEmpty(saleViewFprice)) {
                    AppContext.getInstance().put("saleViewFprice", saleViewFprice);
                } else {
                    AppContext.getInstance().put("saleViewFprice", "0");
                }

                if (!StringUtil.isEmpty(isSelectPurPrice)) {
                    AppContext.getInstance().put("isSelectPurPrice", isSelectPurPrice);
                } else {
                    AppContext.getInstance().put("isSelectPurPrice", "0");
                }
            } else {
                AppContext.getInstance().put("isYCSapParameter", "0");
                AppContext.getInstance().put("isManufacturerRegex", "0");
                AppContext.getInstance().put("saleViewFprice", "0");
                AppContext.getInstance().put("isSelectPurPrice", "0");


            }
        }

        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            AppContext.getInstance().put("isYCSapParameter", "0");
            AppContext.getInstance().put("isManufacturerRegex", "0");
            AppContext.getInstance().put("saleViewFprice", "0");
            AppContext.getInstance().put("isSelectPurPrice", "0");

        }
    }


    /**
     * 获取用户签到状态
     */
    private class GetTaskActionGetUserCheckInState extends DefaultHttpCallback {

        public GetTaskActionGetUserCheckInState(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {

                String checkInState = person.getDataFieldValue("checkInState");
                String checkInDate = person.getDataFieldValue("checkInDate");

                // Only "1" counts as checked in and shows the sign-out label with the check-in
                // time. Any other value, including null, shows the check-in label.
                if (StringUtil.isSame(checkInState, "1")) {
                    tv_signTask.setText("签退");
                    tv_signTaskInfo.setText(StringUtil.parseEmpty(checkInDate));
                    tv_signTaskInfo.setVisibility(View.VISIBLE);
                } else {
                    tv_signTask.setText("签到领任务");
                    tv_signTaskInfo.setVisibility(View.GONE);
                }
                // sp gets the raw state from the server, which may be null or something other than
                // "0" or "1". The failure paths always store "0".
                sp.putString("checkInState", checkInState);
            } else {
                tv_signTask.setText("签到领任务");
                tv_signTaskInfo.setVisibility(View.GONE);
                sp.putString("checkInState", "0");
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(activity, person.Message);
            } else {
                ToastUtil.showToast(activity, getString(R.string.server_error));
            }
            tv_signTask.setText("签到领任务");
            tv_signTaskInfo.setVisibility(View.GONE);
            sp.putString("checkInState", "0");
        }
    }



    /**
     * Writes to the sp passed in, not the fragment's own field, and casts context to BaseActivity,
     * so it must be built with a BaseActivity. Only four ids are kept. Any other id in the table
     * is ignored.
     */
    public class GetUserParameterActionGetUserParameter extends DefaultHttpCallback {

        Context context;

        SharedPreferencesHelper sp;

        public GetUserParameterActionGetUserParameter(Context context, SharedPreferencesHelper sp) {
            super(context);
            this.context = context;
            this.sp = sp;
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                //获取用户参数
                List<Map<String, Object>> dtUserParamaters = (List<Map<String, Object>>) person.getDataTableFieldValue("dtUserParamaters");
                // Defaults are written only when the table is absent or empty. If the table has
                // rows but lacks one of the four ids, the value stored earlier for that id stays
                // in sp.
                if (dtUserParamaters != null && dtUserParamaters.size() != 0) {
                    for (int i = 0; i < dtUserParamaters.size(); i++) {
                        String id = dtUserParamaters.get(i).get("id") != null ? dtUserParamaters.get(i).get("id").toString() : "";
                        //检测点
                        if (StringUtil.isSame(id, "AppStkInCheckStkId")) {
                            // The id "AppStkInCheckStkId" is stored under "appStkInCheckStkId"
                            // with a lowercase first letter. The other three are stored under
                            // their own id. A row whose value is null stores "", not "0".
                            sp.putString("appStkInCheckStkId", dtUserParamaters.get(i).get("value") != null ? dtUserParamaters.get(i).get("value").toString() : "");
                        } else if (StringUtil.isSame(dtUserParamaters.get(i).get("id") != null ? dtUserParamaters.get(i).get("id").toString() : "", "appDeletePictureAfterUploaded")) {
                            //上传后删除照片
                            sp.putString("appDeletePictureAfterUploaded", dtUserParamaters.get(i).get("value") != null ? dtUserParamaters.get(i).get("value").toString() : "");
                        } else if (StringUtil.isSame(dtUserParamaters.get(i).get("id") != null ? dtUserParamaters.get(i).get("id").toString() : "", "SaleAllowanceMaximumQuota")) {
                            sp.putString("SaleAllowanceMaximumQuota", dtUserParamaters.get(i).get("value") != null ? dtUserParamaters.get(i).get("value").toString() : "");
                        } else if (StringUtil.isSame(dtUserParamaters.get(i).get("id") != null ? dtUserParamaters.get(i).get("id").toString() : "", "StockUpperLowerLimit")) {
                            sp.putString("StockUpperLowerLimit", dtUserParamaters.get(i).get("value") != null ? dtUserParamaters.get(i).get("value").toString() : "");
                        }


                    }
                } else {
                    sp.putString("appStkInCheckStkId", "0");
                    sp.putString("appDeletePictureAfterUploaded", "0");
                    sp.putString("SaleAllowanceMaximumQuota", "0");
                    sp.putString("StockUpperLowerLimit", "0");
                }
            } else {
                sp.putString("appStkInCheckStkId", "0");
                sp.putString("appDeletePictureAfterUploaded", "0");
                sp.putString("SaleAllowanceMaximumQuota", "0");
                sp.putString("StockUpperLowerLimit", "0");
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                // Toasts use the callback's own context rather than the fragment's activity field.
                ToastUtil.showToast(context, person.Message);
            } else {
                ToastUtil.showToast(context, context.getString(R.string.server_error));
            }
            sp.putString("appStkInCheckStkId", "0");
            sp.putString("appDeletePictureAfterUploaded", "0");
            sp.putString("SaleAllowanceMaximumQuota", "0");
            sp.putString("StockUpperLowerLimit", "0");
        }
    }

}
