package com.synetec.wms.task.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow04;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.BaseUpdateFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyItemViewOnClickListener;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.view.SuperSwipeRefreshLayout;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.adapt.PackCooperationAdapter;
import com.synetec.handscannerupdate.mymodle.PackCooperationModle;
import com.synetec.handscannerupdate.mymodle.VendorCoderuleModle;
import com.synetec.handscannerupdate.utils.MyScrollView;
import com.synetec.wms.task.adapter.TaskAdapter;
import com.synetec.wms.task.adapter.TaskLvASPdapter;
import com.synetec.wms.task.adapter.TaskLvAdapter;
import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wms.task.mvp.TaskCallback;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskFragment extends BaseUpdateFragment implements
		View.OnClickListener, TaskAdapter.TaskClick, AdapterView.OnItemClickListener, MyScrollView.OnMyScrollListener,SuperSwipeRefreshLayout.OnPullRefreshListener,SuperSwipeRefreshLayout.OnPushLoadMoreListener,MyItemViewOnClickListener,TaskLvAdapter.IPrintDocno, TaskLvASPdapter.ITaskLvASPOnClick, TaskCallback.IUrgentTaskSucessCallback{
	Activity activity;

	PackCooperationAdapter packCooperationAdapter;
	CheckBox ck_cooperationTemp;

	/**
	 * Builds the dialog for choosing pack collaborators. The dialog and view come from the caller.
	 */
	public void lisnerItemCooperation(final Dialog dialog,View view){
		// 初始化为不选中
		if (ck_cooperationTemp!=null){
			ck_cooperationTemp.setChecked(false);
		}

		final ImageView x_cooperation = (ImageView) view.findViewById(R.id.x_cooperation);
		ListView lv_cooperation = (ListView) view.findViewById(R.id.lv_cooperation);
		final TextView tv_savePackCooperation = (TextView) view.findViewById(R.id.tv_savePackCooperation);
		final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

		final LinearLayout lr_packCut = (LinearLayout) view.findViewById(R.id.lr_packCut);
		final TextView tv_examine = (TextView) view.findViewById(R.id.tv_examine);
		final TextView tv_binning = (TextView) view.findViewById(R.id.tv_binning);
		final View v_examine = view.findViewById(R.id.v_examine);
		final View v_binning = view.findViewById(R.id.v_binning);

		final LinearLayout lr_bottom = (LinearLayout) view.findViewById(R.id.lr_bottom);
		final TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

		lr_bottom.setVisibility(View.VISIBLE);
		lr_packCut.setVisibility(View.GONE);
		tv_savePackCooperation.setVisibility(View.GONE);
		tv_title.setText("指定协作人");
		tv_ok.setText("保存");

		// The list is a field, so rows survive between openings of the dialog. Only an empty list
		// is seeded with the current user at weight 0. That row gets isDel false, while rows added
		// later get isDel true.
		if (listPackCooperations.size()==0){
			PackCooperationModle packCooperationModle = new PackCooperationModle();
			packCooperationModle.name=mUser.username;
			packCooperationModle.id=mUser.userid;
			packCooperationModle.proportion="0";
			packCooperationModle.isDel=false;
			packCooperationModle.isSelectPackMan=true;
			packCooperationModle.isEidtext=true;
			listPackCooperations.add(packCooperationModle);
		}
		packCooperationAdapter = new PackCooperationAdapter(activity,listPackCooperations);
		lv_cooperation.setAdapter(packCooperationAdapter);

		packCooperationAdapter.setPackCoopertionOnClick(new PackCooperationAdapter.PackCoopertionOnClick(){

			@Override
			public void addpackCoo() {
				PackCooperationModle packCooperationModle = new PackCooperationModle();
				packCooperationModle.name="";
				packCooperationModle.id="";
				packCooperationModle.proportion="0";
				packCooperationModle.isDel=true;
				packCooperationModle.isSelectPackMan=true;
				packCooperationModle.isEidtext=true;
				listPackCooperations.add(packCooperationModle);
				packCooperationAdapter.notifyDataSetChanged();
			}

			@Override
			public void getPackCoo(TextView tv_name,PackCooperationModle packCooperationModle) {
				getUserActionGetUsers(tv_name,packCooperationModle);
			}

			@Override
			public void delPackCoo(PackCooperationModle packCooperationModle) {
				listPackCooperations.remove(packCooperationModle);
				packCooperationAdapter.notifyDataSetChanged();
			}

			@Override
			public void cooperation(CheckBox ck_cooperation) {
				// The reference is kept so that save can read the checkbox state. The state is
				// flipped here by hand, and every row's editability is set to match the new state.
				ck_cooperationTemp=ck_cooperation;
				if (ck_cooperation.isChecked()){// 已点击
					ck_cooperation.setChecked(false);
					ck_cooperationTemp.setChecked(false);
					for (int r=0;r<listPackCooperations.size();r++){
						listPackCooperations.get(r).isEidtext=true;
					}
				}else{// 未点击
					ck_cooperation.setChecked(true);
					ck_cooperationTemp.setChecked(true);
					for (int r=0;r<listPackCooperations.size();r++){
						listPackCooperations.get(r).isEidtext=false;
					}
				}

				packCooperationAdapter.notifyDataSetChanged();
			}
		});

		// 复核人
		tv_examine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_examine.setTextColor(getResources().getColor(R.color.color_juse));
				tv_binning.setTextColor(getResources().getColor(R.color.color_black));
				v_examine.setVisibility(View.VISIBLE);
				v_binning.setVisibility(View.INVISIBLE);
				// The tab choice is stored for the next SetPackMainUsers request, then the pack
				// users are reloaded.
				is_checker="1";
				getPackageActionGetPackUsers(2);
			}
		});

		// 装箱人
		tv_binning.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_examine.setTextColor(getResources().getColor(R.color.color_black));
				tv_binning.setTextColor(getResources().getColor(R.color.color_juse));
				v_examine.setVisibility(View.INVISIBLE);
				v_binning.setVisibility(View.VISIBLE);

				is_checker="0";
				getPackageActionGetPackUsers(2);
			}
		});

		// 保存
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String persent="0";
				boolean cutBl=false;
				// cutBl is false only when the checkbox is absent or unticked and the first row is
				// still editable. Ticking the checkbox sets every row's isEidtext to false, so
				// either signal switches the save to an even split.
				if ((ck_cooperationTemp==null || !ck_cooperationTemp.isChecked()) && (listPackCooperations.size()==0 || listPackCooperations.get(0).isEidtext)){
					cutBl=false;
				}else{
					cutBl=true;
				}
				for(int i=0;i<listPackCooperations.size();i++){
					// Rows added through addpackCoo start with id "", so the save is refused until
					// each one has a user picked.
					if (StringUtil.isEmpty(listPackCooperations.get(i).id)){
						ToastUtil.showToast("协作人未全部输入完成!");
						return;
					}
					// Proportions are summed as strings through MyDoubleUtils, starting from "0".
					// With an empty list the sum stays "0", which fails the weighted check.
					persent=MyDoubleUtils.add(listPackCooperations.get(i).proportion,persent);
				}

				// The weights must total exactly 100, but only when not splitting evenly. Rows of
				// 60 and 40 give "100" and pass; rows of 60 and 30 give "90" and are rejected.
				if (!cutBl && MyIntegerUtils.parseDouble(persent)!=100){
					ToastUtil.showToast("权重百分比总和未等于100%，无法保存");
					return;
				}
				// average is sent as 1 for an even split and 0 for the weighted split.
				getPackageActionSetPackUsers(cutBl?1:0);
			}
		});

		// 取消
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed only while it is showing and the activity is not
				// finishing.
				if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
					dialog.dismiss();
				}
			}
		});

		// 关闭
		x_cooperation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * This stays "" until a tab is tapped in the collaborator dialog.
	 */
	String is_checker ="";

	List<PackCooperationModle> listPackCooperations = new ArrayList<>();//打包协作人集合

	public void getUserActionGetUsers(final TextView tv_name, final PackCooperationModle packCooperationModle) {
		showLoadDialog();
		Paramats paramats = new Paramats("UserAction.GetUsers", mUser.rentid);
		paramats.setParameter("is_packer", "1");// 装箱人
		paramats.setParameter("isOperater", "1");// 获取在职人员
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetUserActionGetUsers(activity,tv_name,packCooperationModle));
		apiCaller2.entrace(com.synetec.handscanner.http.Constant.getErpUrl(activity), paramats, activity, false);
	}
	public void getPackageActionSetPackUsers(int average) {
		showLoadDialog();
		Paramats paramats = new Paramats("PackageAction.SetPackMainUsers", mUser.rentid);
		paramats.setParameter("average",average);
		// This is "1" after the examine tab was tapped, "0" after the binning tab, and "" if
		// neither was tapped.
		paramats.setParameter("is_checker",is_checker);
		StringBuffer stringBuffer = new StringBuffer();
		for (int i=0;i<listPackCooperations.size();i++){
			PackCooperationModle packCooperationModle = listPackCooperations.get(i);
			// Each entry is id_name_proportion followed by a comma, so the string always ends with
			// a comma, for example "7_Name_60,9_Name_40,". An empty list sends "".
			stringBuffer.append(packCooperationModle.id+"_"+packCooperationModle.name+"_"+packCooperationModle.proportion);
			stringBuffer.append(",");
		}
		paramats.setParameter("userInfos",stringBuffer.toString());

		ApiCaller2 apiCaller2 = new ApiCaller2(new GetPackageActionSetPackUsers(activity));
		apiCaller2.entrace(com.synetec.handscanner.http.Constant.getErpUrl(activity), paramats, activity, false);
	}

	List<Object> listTemps = new ArrayList<>();


	protected void getTaskActionGetWmsUserParametersByIds() {
		showLoadDialog();
		Paramats paramats = new Paramats("TaskAction.GetWmsUserParametersByIds", mUser.rentid);
		// All parameter keys are requested in one comma-separated string, so a key is added by
		// appending to this list.
		paramats.setParameter("parameters", "wmsShowPickUpQty,wmsTaskMode,wmsStkOutCollaborationMode,wmsQtyOverTarget,wmsStkInCreateType,wmsStkOutTaskMode," +
				"wms_checkingWms_dispatch,wmsSetPutOnShelftUser,autoStkOutDeliveryTask,wmsTallyingGoodsCreateType,wmsSynchTallyingQtyToRefBill,wmsScanRealTime," +
				"wmsBindingTag,wmsSIScanRealTime,IsMoreStkId");
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetTaskActionGetWmsUserParametersByIds(activity));
		apiCaller2.entrace(com.synetec.handscanner.http.Constant.getErpUrl(activity), paramats, activity, false);
	}

	/**
	 * Unlike most requests here, no loading dialog is shown.
	 */
	public void getCommonActionGetUserParameter() {

		Paramats paramats = new Paramats("CommonAction.GetUserParameter", mUser.rentid);
		paramats.setParameter("keyword", "YunCangPackingProcess");
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetCommonActionGetUserParameter(activity));
		apiCaller2.entrace(com.synetec.handscanner.http.Constant.getErpUrl(activity), paramats, activity, false);
	}

	/**
	 * Unlike most requests here, no loading dialog is shown.
	 */
	public void getCommonActionGetUserParameter_isWarehouseMatchingRules() {

		Paramats paramats = new Paramats("CommonAction.GetUserParameter", mUser.rentid);
		paramats.setParameter("keyword", "IsWarehouseMatchingRules");
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetCommonActionGetUserParameter_isWarehouseMatchingRules(activity));
		apiCaller2.entrace(com.synetec.handscanner.http.Constant.getErpUrl(activity), paramats, activity, false);
	}

	/**
	 * 获取用户签到状态
	 */
	protected void getTaskActionGetUserCheckInState() {
		showLoadDialog();
		Paramats paramats = new Paramats("TaskAction.GetUserCheckInState", mUser.rentid);
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetTaskActionGetUserCheckInState(activity));
		apiCaller2.entrace(com.synetec.handscanner.http.Constant.getErpUrl(activity), paramats, activity, false);
	}

	public void getIsYCSapParameter() {
		Paramats paramats = new Paramats( "CommonAction.GetUserParameterList",mUser.rentid);

		ApiCaller2 apiCaller2 = new ApiCaller2(new GetIsYCSapParameter(activity));
		apiCaller2.entrace(com.synetec.handscanner.http.Constant.getErpUrl(activity), paramats,activity,false);
	}

	public void getIsModuleParameter() {
		Paramats paramats = new Paramats( "CommonAction.GetStoreModuleParameter",mUser.rentid);

		ApiCaller2 apiCaller2 = new ApiCaller2(new GetIsModuleParameter(activity));
		apiCaller2.entrace(com.synetec.handscanner.http.Constant.getErpUrl(activity), paramats,activity,false);
	}

	private void getStockOutActionGetVendorCoderule(){
		showLoadDialog();
		Paramats paramats = new Paramats( "StockOutAction.GetVendorCoderule",mUser.rentid);
		// The callback and entrace use getActivity(), while the URL uses the activity field.
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetStockOutActionGetVendorCoderule(getActivity()));
		apiCaller2.entrace(Constant.getErpUrl(activity),paramats,getActivity(),false);
	}
	private class GetStockOutActionGetVendorCoderule extends DefaultHttpCallback {

		public GetStockOutActionGetVendorCoderule(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String content) {
			dismissLoadDialog();
			ReturnValue rv = GsonUtil.getPerson(content, ReturnValue.class);
			// Only the first row of the table is stored in AppContext.
			List<VendorCoderuleModle> listVendorCoderuleModle = rv.getPersons("table",VendorCoderuleModle.class);
			if (listVendorCoderuleModle == null || listVendorCoderuleModle.size() == 0) {
				AppContext.getInstance().put("vendorCoderuleModles",null);
				return;
			}
			VendorCoderuleModle vendorCoderuleModle = listVendorCoderuleModle.get(0);
			AppContext.getInstance().put("vendorCoderuleModle",vendorCoderuleModle);
		}

		@Override
		public void onResponseFailed(String content) {
			dismissLoadDialog();
			AppContext.getInstance().put("vendorCoderuleModles",null);
		}
	}


	public void getProductsActionGetUserRights() {
		Paramats paramats = new Paramats("ProductsAction.GetUserRights", mUser.rentid);

		ApiCaller2 apiCaller2 = new ApiCaller2(new GetProductsActionGetUserRights(activity));
		apiCaller2.entrace(com.synetec.handscanner.http.Constant.getErpUrl(activity), paramats,activity,false);
	}

	public void getCommonActionGetSysParameters() {
		Paramats paramats = new Paramats( "CommonAction.GetSysParameters",mUser.rentid);

		ApiCaller2 apiCaller2 = new ApiCaller2(new GetCommonActionGetSysParameters(activity));
		apiCaller2.entrace(com.synetec.handscanner.http.Constant.getErpUrl(activity), paramats,activity,false);
	}

	/**
	 * Builds a full-screen dialog for checking a document number over a chosen time range.
	 */
	public void showCheckingDialog(){
		dialogChecking = new Dialog(activity,R.style.Theme_Transparent);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.activity_examine_goods, null);

		dialogChecking.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogChecking.setContentView(view);
		// The dialog is shown only if it is not already showing and the activity is not finishing.
		if (dialogChecking != null && !dialogChecking.isShowing() && !activity.isFinishing()) {
			dialogChecking.show();
		}

		// 设置宽高
		Display display =activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params =dialogChecking.getWindow().getAttributes();
		// A factor of 1.0 makes the dialog fill the display. The size is applied after show().
		params.height = (int) (display.getHeight() *1.0);// 高度设置为屏幕高度
		params.width = (int) (display.getWidth() *1.0);// 宽度设置为屏幕宽度
		dialogChecking.getWindow().setAttributes(params);
		et_checking = (EditText) view.findViewById(R.id.et_search);
		LinearLayout activity_examine_goods = (LinearLayout) view.findViewById(R.id.activity_examine_goods);

		final TextView tv_pullTime = (TextView) view.findViewById(R.id.tv_pullTime);
		final TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

		activity_examine_goods.setBackground(null);
		tv_pullTime.setVisibility(View.VISIBLE);

		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any label other than the four listed keeps the default of 3 days.
				String day = "3";

				switch (tv_pullTime.getText().toString()){
					case "近一天":
						day = "1";
						break;
					case "近三天":
						day = "3";
						break;
					case "近七天":
						day = "7";
						break;
					case "近一月":
						day = "30";
						break;
				}
				getCheckingWmsActionCheckDocnoTask(day);
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogChecking != null && dialogChecking.isShowing() && !activity.isFinishing()) {
					dialogChecking.dismiss();
				}
			}
		});
		tv_pullTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is rebuilt on every tap, so repeated taps never append duplicates. The
				// popup's position indexes into this same list.
				listTemps.clear();
				listTemps.add("近一天");
				listTemps.add("近三天");
				listTemps.add("近七天");
				listTemps.add("近一月");
				SelectPicPopupWindow04 menuWindow2 = new SelectPicPopupWindow04(activity, 3, listTemps, new PopupSelectPositionResult() {

					@Override
					public void sucess(int position) {
						tv_pullTime.setText(listTemps.get(position).toString());
					}

					@Override
					public void failue() {
					}
				});
				menuWindow2.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}
	Dialog dialogChecking ;
	EditText et_checking;
	/**
	 * day is a count of days as a string: "1", "3", "7" or "30".
	 */
	protected void getCheckingWmsActionCheckDocnoTask(String day) {
		showLoadDialog();
		Paramats paramats = new Paramats("CheckingWmsAction.CheckDocnoTask", mUser.rentid);
		// et_checking is assigned only in showCheckingDialog, so that dialog must have been built
		// before this call.
		paramats.setParameter("keyCode", et_checking.getText().toString());
		paramats.setParameter("days", day);
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetCheckingWmsActionCheckDocnoTask(activity));
		apiCaller2.entrace(com.synetec.handscanner.http.Constant.getErpUrl(activity), paramats, activity, false);
	}

	/**
	 * The context, user and preferences are passed in, so this works without the fragment's own
	 * fields.
	 */
	public void getUserParameterActionGetUserParameter(Context context,User mUser, SharedPreferencesHelper sp) {
		Paramats paramats = new Paramats( "UserParameterAction.GetUserParameter",mUser.rentid);
		paramats.setParameter( "parameters","AppStkInCheckStkId,appDeletePictureAfterUploaded,SaleAllowanceMaximumQuota,StockUpperLowerLimit");

		ApiCaller2 apiCaller2 = new ApiCaller2(new GetUserParameterActionGetUserParameter( context,sp));
		apiCaller2.entrace(com.synetec.handscanner.http.Constant.getErpUrl(context), paramats,context,false);
	}

	/**
	 * Loads the stock-out details of the bill referenced by refbillmid.
	 */
	public void getStockOutActionGetStockOutDetailInfoList(TaskCentreModle taskCentreModle){
		showLoadDialog();
		Paramats paramats = new Paramats("StockOutAction.GetStockOutDetailInfoList",mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("mid", taskCentreModle.refbillmid);
		Pager pager = new Pager();
		pager.PageIndex = 1;
		// One page of up to 2000 detail rows is requested, and no further pages are fetched.
		pager.PageSize = 2000;
		paramats.Pager = pager;
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetStockOutActionGetStockOutDetailInfoList(activity,taskCentreModle));
		apiCaller2.entrace(Constant.getErpUrl(activity),paramats,activity,false);
	}

	/**
	 * 获取未领取的出库配送任务
	 * @param taskCentreModle
	 */
	public void getTaskActionGetUnclaimedStkOutDeliveryTaskst(TaskCentreModle taskCentreModle, TaskLvASPdapter.MyAdapter myAdapter){
		showLoadDialog();
		Paramats paramats =new Paramats("TaskAction.GetUnclaimedStkOutDeliveryTasks",mUser.rentid);
		paramats.setParameter("storeAddressId", taskCentreModle.storeaddressid);
		paramats.setParameter("deliveryAddressId", taskCentreModle.deliveryaddressid);

		ApiCaller2 apiCaller2 = new ApiCaller2(new GetTaskActionGetUnclaimedStkOutDeliveryTaskst(activity,taskCentreModle,myAdapter));
		apiCaller2.entrace(Constant.getErpUrl(activity),paramats,activity,false);
	}

	/**接受(任务入口)
	 */
	public void taskActionGetUnReciveTasks(TaskCentreModle taskCentreModle, TaskLvASPdapter.MyAdapter myAdapter) {
		showLoadDialog();
		Paramats paramats = new Paramats("TaskAction.GetTasks",mUser.rentid);

		List<Object> listObject = new ArrayList<>();
		// conditions is sent as a JSON array holding one object. state "0" and an empty taskIds
		// string are sent with the logistics id of the given task.
		Map<String,String> map = new HashMap<>();
		map.put("createdatetimebegin",MyTimeUtils.getOld7Dates());
		map.put("createdatetimeend",MyTimeUtils.getTime1());
		map.put("state","0");
		map.put("taskIds", "");
		map.put("logisticsid",taskCentreModle.logisticsid);
		listObject.add(map);
		paramats.setParameter("conditions", JSON.toJSON(listObject));
		paramats.setParameter("orderBy","");
		paramats.setParameter("isAppDo","1");

		Pager pager = new Pager();
		pager.PageIndex = 1;
		// Up to 999 tasks are fetched in a single page.
		pager.PageSize = 999;
		paramats.Pager = pager;
		ApiCaller2 apiCaller2 = new ApiCaller2(new TaskActionGetUnReciveTasks(activity,taskCentreModle,myAdapter));
		apiCaller2.entrace(Constant.getErpUrl(activity),paramats,activity,false);
	}


}
