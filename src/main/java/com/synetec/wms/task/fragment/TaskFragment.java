package com.synetec.wms.task.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.model.ChainInfo;
import com.synetec.handscanner.presenter.PDAScanControlPresenter;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.BaseUpdateFragment;
import com.synetec.handscanner.util.KDXFDialogUtils;
import com.synetec.handscanner.util.MyItemViewOnClickListener;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.SaoMaRuleUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.blue_pda_ble.BuleScanPDASetDialog;
import com.synetec.handscanner.view.SuperSwipeRefreshLayout;
import com.synetec.handscannerupdate.basis.CommonBase;
import com.synetec.handscannerupdate.market.adapt.PackCooperationAdapter;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.mvp.PackListInfoUpdateCallback;
import com.synetec.handscannerupdate.market.pack_update.mvp.PackListInfoUpdateModle;
import com.synetec.handscannerupdate.mymodle.PackCooperationModle;
import com.synetec.handscannerupdate.utils.MyScrollView;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.ExceptionRegisterModel;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.wms.task.adapter.TaskAdapter;
import com.synetec.wms.task.adapter.TaskLvASPdapter;
import com.synetec.wms.task.adapter.TaskLvAdapter;
import com.synetec.wms.task.adapter.TaskRecyclerHlvAdapter;
import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wms.task.mvp.TaskCallback;
import com.synetec.wms.task.mvp.TaskModle;
import com.synetec.wms.task.mvp.TaskPresenter;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;

public class TaskFragment extends BaseUpdateFragment implements View.OnClickListener, TaskAdapter.TaskClick,
		AdapterView.OnItemClickListener, MyScrollView.OnMyScrollListener, SuperSwipeRefreshLayout.OnPullRefreshListener, SuperSwipeRefreshLayout.OnPushLoadMoreListener, MyItemViewOnClickListener, TaskLvAdapter.IPrintDocno,
		TaskLvASPdapter.ITaskLvASPOnClick, TaskCallback.IUrgentTaskSucessCallback {

	View view;
	public interface OnClickTaskFragmentData{
		void	openMoreUser();
	}
	TextView tv_taskNums;
	LinearLayout lr_signTask;
	ListView lv_task;

	String taskName;
	Activity activity;
	ImageView img_scan;
	EditText et_code;
	AnimationSet animationSetLeft;
	AnimationSet animationSetRight;
	LinearLayout lr_sp;
	LinearLayout lr_task/**/,lr_todayAchievement;
	TextView tv_spD, tv_spY;
	LinearLayout  lr_infactoryHide/**/, lr_infactoryVisible, lr_infactoryChild;
	TextView  tv_taskYetNums;
	TextView tv_checking;
	Dialog dialogChecking;
	EditText et_checking;
	Dialog dialogHandle;
	CheckBox ck_cooperationTemp;
	ImageView img_title;
	ImageView img_top;
	LocalBroadcastManager lbm;
	ListView lv;
	SuperSwipeRefreshLayout mPullToRefreshView;
	OnClickTaskFragmentData onClickTaskFragmentData;
	PackCooperationAdapter packCooperationAdapter;
	RecyclerView rv_horizontal;
	TaskAdapter taskAdapter;
	TaskLvASPdapter taskLvASPdapter;
	TaskLvAdapter taskLvAdapter;
	TaskModle taskModle;
	TaskPresenter taskPresenter;
	TaskRecyclerHlvAdapter taskRecyclerHlvAdapter;
	TextView tv_cusName;
	TextView tv_pupop;
	TextView tv_signTask;
	TextView tv_signTaskInfo;
	TextView tv_sort;
	int y_temp;
	int y_tempBottom;
	List<Object> listTask = new ArrayList<>();
	List<Object> listTaskHlv = new ArrayList<>();
	List<Object> listTaskLv = new ArrayList<>();
	List<TaskCentreModle> listTaskSPLv = new ArrayList<>();
	int page = 1;
	int spType = 1;
	String sortKey = "";
	String taskJpushId = "";
	List<Object> isListTaskRemoves = new ArrayList<>();
	String days = "0";
	boolean isFirst = true;
	String is_checker = "";
	List<PackCooperationModle> listPackCooperations = new ArrayList<>();
	List<Object> listUsers = new ArrayList<>();
	List<Object> listTemps = new ArrayList<>();
	boolean isFirstOnWindowFocusChanged = true;

	ExceptionRegisterModel exceptionRegisterModel;
	GodownUpdatePresenter godownUpdatePresenter;


	View footer;
	MyScrollView sc;
	private int searchLayoutTop;
	View v_taskTag;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_task, null);
		footer = inflater.inflate(R.layout.view_pulltorefresh_footer, null);
		return view;
	}

	@Override
	protected void onBindView(View contentView) {
		BillsAndWifiPrintConnUpdateUtils.getInstence().setBuleTooUtils(activity);
		initView();
		initDatas();

	}

	public void initDatas(){
		CommonBase.getCompanyInfoById(activity, mUser, new BaseActivity.BaseResult() {
			@Override
			public void sucess(Object object) {
				Object chainInfoObject = AppContext.getInstance().get("chainInfo");
				if(chainInfoObject!=null&& !StringUtil.isEmpty(chainInfoObject.toString())){
					ChainInfo chainInfo = (ChainInfo) chainInfoObject;
					tv_cusName.setText(chainInfo.companyname);
					if(!StringUtil.isEmpty(chainInfo.micrologo)){
						MyUILUtils.displayProdImage(chainInfo.micrologo,img_title);
					}
				}
			}

			@Override
			public void failue() {
			}
		});
	}

	SharedPreferencesHelper sp;
	PDAScanControlPresenter pdaScanControlPresenter;
	MyMessageBroadCast myMessageBroadCast;
	public void initView() {
		sp=new SharedPreferencesHelper(activity);
		exceptionRegisterModel = new ExceptionRegisterModel();
		godownUpdatePresenter = new GodownUpdatePresenter();
		taskModle = new TaskModle();
		taskPresenter = new TaskPresenter();
		pdaScanControlPresenter=new PDAScanControlPresenter(activity);
		mPullToRefreshView = (SuperSwipeRefreshLayout) view.findViewById(com.synetec.wmshelper.R.id.main_pull_refresh_view);
		sc = (MyScrollView) view.findViewById(com.synetec.wmshelper.R.id.sc);
		img_title = (ImageView) view.findViewById(com.synetec.wmshelper.R.id.img_title);
		tv_cusName = (TextView) view.findViewById(com.synetec.wmshelper.R.id.tv_cusName);
		tv_signTask = (TextView) view.findViewById(com.synetec.wmshelper.R.id.tv_signTask);
		lr_signTask = (LinearLayout) view.findViewById(com.synetec.wmshelper.R.id.lr_signTask);
		tv_signTaskInfo = (TextView) view.findViewById(com.synetec.wmshelper.R.id.tv_signTaskInfo);
		img_top = (ImageView) view.findViewById(com.synetec.wmshelper.R.id.img_top);
		tv_checking = (TextView) view.findViewById(com.synetec.wmshelper.R.id.tv_checking);
		tv_pupop = (TextView) view.findViewById(com.synetec.wmshelper.R.id.tv_pupop);
		img_scan = (ImageView) view.findViewById(com.synetec.wmshelper.R.id.img_scan);
		et_code = (EditText) view.findViewById(com.synetec.wmshelper.R.id.et_code);
		lr_task = (LinearLayout) view.findViewById(com.synetec.wmshelper.R.id.lr_task);
		tv_taskNums = (TextView) view.findViewById(com.synetec.wmshelper.R.id.tv_taskNums);
		v_taskTag = view.findViewById(com.synetec.wmshelper.R.id.v_taskTag);
		lr_todayAchievement = (LinearLayout) view.findViewById(com.synetec.wmshelper.R.id.lr_todayAchievement);
		tv_taskYetNums = (TextView) view.findViewById(com.synetec.wmshelper.R.id.tv_taskYetNums);
		lr_infactoryHide = (LinearLayout) view.findViewById(com.synetec.wmshelper.R.id.lr_infactoryHide);

		lr_infactoryVisible = (LinearLayout) view.findViewById(com.synetec.wmshelper.R.id.lr_infactoryVisible);
		lr_infactoryChild = (LinearLayout) view.findViewById(com.synetec.wmshelper.R.id.lr_infactoryChild);
		lr_sp = (LinearLayout) view.findViewById(com.synetec.wmshelper.R.id.lr_sp);
		tv_spD = (TextView) view.findViewById(com.synetec.wmshelper.R.id.tv_spD);
		tv_spY = (TextView) view.findViewById(com.synetec.wmshelper.R.id.tv_spY);
		lv_task = (ListView) view.findViewById(com.synetec.wmshelper.R.id.lv_task);

		taskAdapter = new TaskAdapter(activity, listTask);
		taskAdapter.setTaskClick(this);
		lv_task.setAdapter(taskAdapter);
		tv_sort = (TextView) view.findViewById(com.synetec.wmshelper.R.id.tv_sort);
		rv_horizontal = (RecyclerView) view.findViewById(com.synetec.wmshelper.R.id.rv_horizontal);
		taskRecyclerHlvAdapter= new TaskRecyclerHlvAdapter(activity,listTaskHlv);
		rv_horizontal.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
		rv_horizontal.setAdapter(taskRecyclerHlvAdapter);
		taskRecyclerHlvAdapter.setItemViewOnClickListener(this);
		lv = (ListView) view.findViewById(com.synetec.wmshelper.R.id.lv);
		lv.setOnItemClickListener(this);
		taskLvAdapter = new TaskLvAdapter(activity, listTaskLv,lv,this, this);
		lv.setAdapter(taskLvAdapter);
		taskLvASPdapter = new TaskLvASPdapter(activity, listTaskSPLv, this);

		lr_signTask.setOnClickListener(this);
		tv_checking.setOnClickListener(this);
		contentView.findViewById(com.synetec.wmshelper.R.id.img_more).setOnClickListener(this);
		lr_task.setOnClickListener(this);
		view.findViewById(com.synetec.wmshelper.R.id.lr_taskNums).setOnClickListener(this);
		lr_todayAchievement.setOnClickListener(this);
		view.findViewById(com.synetec.wmshelper.R.id.tv_packUsersSet).setOnClickListener(this);
		tv_sort.setOnClickListener(this);
		img_top.setOnClickListener(this);
		tv_spD.setOnClickListener(this);
		tv_spY.setOnClickListener(this);
		tv_pupop.setOnClickListener(this);
		img_scan.setOnClickListener(this);

		mPullToRefreshView.setOnPullRefreshListener(this);
		mPullToRefreshView.setOnPushLoadMoreListener(this);
		mPullToRefreshView.setFooterView(footer);

		sc.scrollTo(0, 0);
		sc.addOnScrollListner(this);
		initService();
		pdaScanControlPresenter.getPDASerialNumberAuthority();
		taskActionGetTaskUserConfig();
		getTaskActionGetWmsUserParametersByIds();
		getCommonActionGetUserParameter();
		getCommonActionGetUserParameter_isWarehouseMatchingRules();
		getIsModuleParameter();
		getTaskActionGetUserCheckInState();
		getStockOutActionGetVendorCoderule();
		getIsYCSapParameter();
		getProductsActionGetUserRights();
		getCommonActionGetSysParameters();

		new PackListInfoUpdateModle().getTaskActionGetWmsTaskConfigByCustom(activity, "", new PackListInfoUpdateCallback.IConfigByCustomCallback() {
			@Override
			public void getConfig(String configIsRight, String configState, String configDefaultintegral) {
					AppContext.getInstance().put("configIsRight",configIsRight);
					AppContext.getInstance().put("configState",configState);
					AppContext.getInstance().put("configDefaultintegral",configDefaultintegral);
			}
		});

		getUserParameterActionGetUserParameter(activity,mUser,new SharedPreferencesHelper(activity));
		if (Build.VERSION.SDK_INT>=21){
			KDXFDialogUtils.getInstence().kdxfDialog(activity,"http://files.example/app/kdxu3.0/kdxu3.0_1.apk",false);
		}
		//键盘搜索事件
		BaseActivity.editSearchKey(activity, et_code, new BaseActivity.BaseResult() {
			@Override
			public void sucess(Object object) {
				page=1;
				if (taskPresenter.scanType == 1 || taskPresenter.scanType == 0) {
					taskActionGetTaskByUser(object.toString(),object.toString(),object.toString());
				} else if (taskPresenter.scanType == 2) {
					MobclickAgent.onEvent(activity, "first_scan_prod",UmengparameterUtils.setParameter());
					StatService.onEvent(activity,"first_scan_prod","first_scan_prod",1,UmengparameterUtils.setParameter());
					taskPresenter.getProducts(activity,object.toString(),object.toString(),object.toString());
				}else if (taskPresenter.scanType == 3){
					SaoMaRuleUtils.getInstance().scanStkid(activity,object.toString(),"1");
				}else if (taskPresenter.scanType == 4) {
					godownUpdatePresenter.getTaskByTagPresenter(activity, object.toString());
				}

			}

			@Override
			public void failue() {

			}
		});
	}
	boolean isCutMain= false;
	public void getTopParamt(boolean isCutMain){
		 this.isCutMain = isCutMain;
	}

	public void initService(){
		lbm = LocalBroadcastManager.getInstance(activity);// 获取实例
		//注册本地广播接收器
		myMessageBroadCast = new MyMessageBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.qpyun.message.priorityTask");
		lbm.registerReceiver(myMessageBroadCast, filter);
	}
	@Override
	public void onResume() {
		super.onResume();
		BillsAndWifiPrintConnUpdateUtils.getInstence().onResume();
		// 自带扫描枪扫描之后的数据
		Common.getInstance(activity).registerScandBroadCast_first(new ResultCallback2() {
			@Override
			public void sucess(String code, String barcodePIDStr, String barcodeStr, String originalCode) {
				if (dialogChecking != null && dialogChecking.isShowing() && !activity.isFinishing()) {
					et_checking.setText(code);
				} else if (godownUpdatePresenter.dialogTagname != null && godownUpdatePresenter.dialogTagname.isShowing() && !activity.isFinishing()) {
					godownUpdatePresenter.setScanData(activity, 2, originalCode);
				}else {
					et_code.setText(code);
					page=1;
					if (taskPresenter.scanType == 1 || taskPresenter.scanType == 0) {
						taskActionGetTaskByUser(code,barcodePIDStr,originalCode);
					} else if (taskPresenter.scanType == 2) {
						MobclickAgent.onEvent(activity, "first_scan_prod",UmengparameterUtils.setParameter());
						StatService.onEvent(activity,"first_scan_prod","first_scan_prod",1,UmengparameterUtils.setParameter());
						taskPresenter.getProducts(activity,code,barcodePIDStr,originalCode);
					}else if (taskPresenter.scanType == 3){
						SaoMaRuleUtils.getInstance().scanStkid(activity,code,"1");
					}else if (taskPresenter.scanType == 4) {
						godownUpdatePresenter.getTaskByTagPresenter(activity, originalCode);
					}
				}
			}
		});
		//蓝牙枪连接
		BuleScanPDASetDialog.getInstence().onSetBleScanClick(activity,view);
		BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
			@Override
			public void bleSucessBarcode(String code, String barcodePIDStr, String barcodeStr, String originalCode) {
				if (dialogChecking != null && dialogChecking.isShowing() && !activity.isFinishing()) {
					et_checking.setText(code);
				} else if (godownUpdatePresenter.dialogTagname != null && godownUpdatePresenter.dialogTagname.isShowing() && !activity.isFinishing()) {
					godownUpdatePresenter.setScanData(activity, 2, originalCode);
				}else {
					et_code.setText(code);
					page=1;
					if (taskPresenter.scanType == 1 || taskPresenter.scanType == 0) {
						taskActionGetTaskByUser(code,barcodePIDStr,originalCode);
					} else if (taskPresenter.scanType == 2) {
						MobclickAgent.onEvent(activity, "first_scan_prod",UmengparameterUtils.setParameter());
						StatService.onEvent(activity,"first_scan_prod","first_scan_prod",1,UmengparameterUtils.setParameter());
						taskPresenter.getProducts(activity,code,barcodePIDStr,originalCode);
					}else if (taskPresenter.scanType == 3){
						SaoMaRuleUtils.getInstance().scanStkid(activity,code,"1");
					}
				}

			}

			@Override
			public void bleSucess() {
				BuleScanPDASetDialog.getInstence().setBleImage(1);
			}

			@Override
			public void failue() {
				BuleScanPDASetDialog.getInstence().setBleImage(-1);
			}
		});
		//isCutMain 为 false 时刷新任务配置
		if(!isCutMain){
			taskActionGetTaskUserConfig();
		}
		isCutMain=false;
	}


	@Override
	public void onPause() {
		super.onPause();
		Common.getInstance(activity).unRegisterScanBroadCast2_first();
		BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);

	}

	class MyMessageBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			if (intent!=null){
				taskJpushId = intent.getStringExtra("taskId");
				if (!StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "1091")){
                    taskActionGetUnReciveTasks(taskJpushId);
				}
			}
		}
	}

}
