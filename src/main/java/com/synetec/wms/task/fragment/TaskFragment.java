/*
 * Runs the warehouse task home screen. The screen has a header with the company name, a check-in
 * button and two counters, a row of task-type chips, a lower task list whose adapter is swapped at
 * runtime, and a short list of pushed or forwarded tasks. initView binds the views and then fires
 * a batch of settings requests. Their callbacks store flags in AppContext or sp, which the routing
 * code later reads. The user-config reply rebuilds the chips and calls onRefresh, which loads
 * tasks for the selected chip. Scans, typed searches and camera results reset page to 1 and route
 * by taskPresenter.scanType, while a tapped task goes through setTaskInto. That method picks the
 * target screen from tasktype and the stored flags, sometimes through a mode dialog.
 */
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
import android.view.Gravity;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow04;
import com.synetec.handscanner.model.PopupMoreWindowModle;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.PopupMoreWindowUtils;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.wms.task.activity.TaskCentreActivity;
import com.synetec.wms.task.activity.TodayAchievementActivity;
import com.synetec.wms.task.modle.TaskCheckModle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscannerupdate.market.pack_update.activity.PackListInfoUpdateActivity;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.GodownInMultibitActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.GodownUpdateActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.GodownUpdateDispatchActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.StkOutTaskByCreateMoreTaskActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.GodownUpdateDispatchRealTimeActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.GodownUpdateInRealTimeActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.GodownUpdateRealTimeActivity;
import com.synetec.wms.task.activity.TaskCustomWMSActivity;
import com.synetec.wms.task.examine_goods.activity.ExamineGoodsInfoUpdateActivity;
import com.synetec.wms.task.grounding.activity.GroundingTaskNewActivity;
import com.synetec.wms.task.grounding.activity.GroundingTask_WhidActivity;
import com.synetec.wms.task.make.activity.AOGMakeActivity;
import com.synetec.wms.task.mvp.TaskCustomWMSCallback;
import com.synetec.wms.task.mvp.TaskCustomWMSPresenter;
import com.synetec.wms.task.pickunload.activity.PickUnloadActivity;
import com.synetec.wms.task.tiling.activity.TilingActivity;
import com.synetec.wms.task.urgent.activity.UrgentDisposeInfoActivity;
import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyTimeUtils;
import java.util.HashMap;
import java.util.Map;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscannerupdate.mymodle.VendorCoderuleModle;
import android.view.animation.AnimationUtils;
import com.synetec.handscanner.manage.ui.ImageDispose03Activity;
import com.synetec.handscannerupdate.market.print.BillsPartsBean;
import com.synetec.handscannerupdate.market.print.BillsPrintBean;
import com.synetec.handscannerupdate.mymodle.RuOrChuGoDownModle;
import com.synetec.handscannerupdate.warehouse.godown_update.activity.ExceptionRegisterActivity;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.ExceptionRegisterParamt;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.ExceptionRegisterCallback;
import com.synetec.wms.task.modle.GetOutDoconMoreInfo;
import com.synetec.wms.task.utils.GetOutDoconMoreInfoUtils;
import java.io.Serializable;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.wms.requtils.ReqMethod;
import com.synetec.wms.task.deliver_task.activity.DeliverTaskPackageUpdateActivity;
import com.synetec.wms.task.deliver_task.activity.DeliverTaskProdInfoActivity;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskHeadModle;
import com.synetec.wms.task.utils.SetWmsPackageUserUtils;
import com.synetec.handscannerupdate.warehouse.IsFirstSouResult;

/**
 * One instance handles every listener the screen needs: view clicks, lower-list item clicks, chip
 * clicks, scroll and refresh events, the adapters' claim, print and exception actions, and
 * urgent-task results. initView wires the widgets and adapters to this, so most entry points below
 * are called by those views and adapters rather than from inside the class.
 */
public class TaskFragment extends BaseUpdateFragment implements View.OnClickListener, TaskAdapter.TaskClick,
		AdapterView.OnItemClickListener, MyScrollView.OnMyScrollListener, SuperSwipeRefreshLayout.OnPullRefreshListener, SuperSwipeRefreshLayout.OnPushLoadMoreListener, MyItemViewOnClickListener, TaskLvAdapter.IPrintDocno,
		TaskLvASPdapter.ITaskLvASPOnClick, TaskCallback.IUrgentTaskSucessCallback {

	/**
	 * The root layout inflated in onInflaterLayout. Every findViewById in initView goes through
	 * it, so it must be set before onBindView runs. A missing id would give null and throw later
	 * when a listener is set.
	 */
	View view;


    /**
     * Implemented by the host to handle the img_more click.
     */
    public interface OnClickTaskFragmentData{
        /**
         * Called only from the img_more click, and only after a host has registered through
         * setOnClickTaskFragmentData.
         */
        void openMoreUser();
    }

	/**
	 * Shows the first count passed to setTaskNums. Its visibility follows whether that count
	 * parses above zero, and its text is set even while it is hidden.
	 */
	TextView tv_taskNums;

	/**
	 * Tap target for both check-in and sign-out. Which one runs depends on the current tv_signTask
	 * text, which the check-in state callback keeps in step with the server.
	 */
	LinearLayout lr_signTask;

	/**
	 * Shows listTask through taskAdapter. It sits inside the outer scroll view, so its height is
	 * set by setListViewHeightBasedOnChildren after every change, and isYetTask hides it when
	 * listTask is empty.
	 */
	ListView lv_task;

    /*** 记录类型 */
    String taskName;


    /**
     * Host activity used to build every Intent and the mode dialog. It must be set before
     * setTaskInto or showNewSITaskDialog runs, since both call into it directly.
     */
    Activity activity;

	/**
	 * Opens the camera scanner with request code 99. The result arrives in onActivityResult, which
	 * routes it by scanType in the same way as the device scanner.
	 */
	ImageView img_scan;


    /**
     * Passed to scanEndToProdOrStkid when a scanned code matches no task.
     */
    EditText et_code;

	/**
	 * A cached slide-in animation. setHlvAnimationSet loads it on first use and starts it each
	 * time the pinned chip container becomes visible.
	 */
	AnimationSet animationSetLeft;

	/**
	 * Cached next to animationSetLeft by setHlvAnimationSet and loaded under the same rule, so the
	 * cast needs its resource root to be a set as well.
	 */
	AnimationSet animationSetRight;

	/**
	 * The row holding the tv_spD and tv_spY tabs. onViewOnClick sets its visibility for each chip.
	 * onLoadMore reads that visibility to stop paging on the first tab, and onViewOnClick reads it
	 * to pick the adapter and the request.
	 */
	LinearLayout lr_sp;

	/**
	 * lr_task is hidden when the wmsTaskMode parameter is "1". The bottom edge of
	 * lr_todayAchievement is one term of the pin threshold that onWindowFocusChanged computes.
	 */
	LinearLayout lr_task/**/,lr_todayAchievement;

	/**
	 * The two tabs under the chips. Tapping tv_spD sets spType 1 and tapping tv_spY sets 2. Each
	 * tap restyles both tabs, so only one looks selected.
	 */
	TextView tv_spD, tv_spY;

	/**
	 * lr_infactoryChild holds the chip row. It moves between lr_infactoryVisible, inside the
	 * scroll content, and lr_infactoryHide, the pinned container shown once the scroll passes
	 * searchLayoutTop. It has exactly one parent at any time.
	 */
	LinearLayout  lr_infactoryHide/**/, lr_infactoryVisible, lr_infactoryChild;

	/**
	 * Shows the second count passed to setTaskNums, with visibility from whether that count parses
	 * above zero.
	 */
	TextView  tv_taskYetNums;

	/**
	 * Opens the checking dialog. onViewOnClick shows it only for a chip with billtype Checking_WMS
	 * while wms_checkingWms_dispatch is not "1", and hides it for every other chip.
	 */
	TextView tv_checking;


    /**
     * May be null. It is checked before dismissing.
     */
    Dialog dialogChecking;

	/**
	 * The search box of the checking dialog, reassigned each time showCheckingDialog runs. Scanner
	 * results are written here while that dialog is showing, and its text is sent as keyCode.
	 */
	EditText et_checking;

	/**
	 * The pack-collaborator dialog built by packCooperationDialog and dismissed after a save
	 * reply. showNewSITaskDialog declares a local variable with the same name, so that dialog
	 * never reads or replaces this field.
	 */
	Dialog dialogHandle;

	/**
	 * The checkbox last passed to the adapter's cooperation callback. It is unticked whenever the
	 * collaborator dialog is rebuilt, and save reads it to choose between an even split and a
	 * weighted split.
	 */
	CheckBox ck_cooperationTemp;

	/**
	 * Shows the company logo, but only when the cached company info has a non-empty micrologo.
	 */
	ImageView img_title;

	/**
	 * The back-to-top button. The scroll callbacks show it after the bottom is reached more than
	 * 50 px down, and hide it at the top or after scrolling back up.
	 */
	ImageView img_top;

	/**
	 * The local broadcast manager. initService registers myMessageBroadCast through it, and
	 * onDestroy unregisters that receiver.
	 */
	LocalBroadcastManager lbm;

	/**
	 * The main task list. Its adapter is swapped at runtime: taskLvAdapter serves normal and
	 * urgent tasks, and taskLvASPdapter serves the address and logistics lists on the first tab.
	 */
	ListView lv;

	/**
	 * The pull-to-refresh container. A pull calls onRefresh and a push calls onLoadMore. onLoad
	 * stops both indicators, and each load path calls it once its reply is handled.
	 */
	SuperSwipeRefreshLayout mPullToRefreshView;

	/**
	 * An optional host listener. It stays null until setOnClickTaskFragmentData is called, which
	 * is why the img_more click checks it.
	 */
	OnClickTaskFragmentData onClickTaskFragmentData;

	/**
	 * The adapter over listPackCooperations. It stays null until lisnerItemCooperation has built
	 * the dialog once, so the pack-users callback checks it before redrawing.
	 */
	PackCooperationAdapter packCooperationAdapter;

	/**
	 * The horizontal chip row, backed by listTaskHlv through taskRecyclerHlvAdapter. Chip taps
	 * arrive in onViewOnClick with the tapped position.
	 */
	RecyclerView rv_horizontal;


	/**订阅/转发任务列表*/
	TaskAdapter taskAdapter;

	/**RecyclerViewpager Lv:小件派送*/
	TaskLvASPdapter taskLvASPdapter;

    /*** 主体适配器 */
    TaskLvAdapter taskLvAdapter;

	/**
	 * The model that sends the urgent-task request. It is created in initView, before any tab or
	 * chip can request urgent tasks.
	 */
	TaskModle taskModle;

	/**
	 * The presenter whose scanType routes every scan and typed search. getTopParamt updates it
	 * from the tv_pupop choice, and it also runs the product lookup and the scan fallback for
	 * codes that match no task.
	 */
	TaskPresenter taskPresenter;

    /*** 第一个适配器 */
    TaskRecyclerHlvAdapter taskRecyclerHlvAdapter;

	/**
	 * The company name label, filled by initDatas from the cached chain info once the company
	 * request succeeds.
	 */
	TextView tv_cusName;

	/**
	 * The filter label. Its popup tells taskPresenter the chosen scope by list position.
	 */
	TextView tv_pupop;


    /**
     * These views are updated by the check-in state callback, so they must be bound before that
     * request is sent.
     */
    TextView tv_signTask;

	/**
	 * Shows the check-in time while the user is checked in, and is hidden otherwise.
	 */
	TextView tv_signTaskInfo;

	/**
	 * Opens the sort popup. It is visible only for chips with billtype SP or PB, and the label it
	 * shows decides sortKey.
	 */
	TextView tv_sort;

    /**
     * This holds the latest y reported by MyScrollView.
     */
    int y_temp;
// 全局变量
    /**
     * This holds the y recorded when the bottom was last reached with y above 50.
     */
    int y_tempBottom;

    /**
     * Holds claimed-task entries. Removal relies on equals, and the list view's height is derived
     * from its size.
     */
    List<Object> listTask = new ArrayList<>();


    /*** 第一个适配器的数据集合 */
    List<Object> listTaskHlv = new ArrayList<>();

    /*** 任务的数据集合 */
    List<Object> listTaskLv = new ArrayList<>();

	/**-出库 任务-拆分-结束**/



	List<TaskCentreModle> listTaskSPLv = new ArrayList<>();


    /**
     * Current page of the task list. Page 1 replaces the shown rows and higher pages append to
     * them.
     */
    int page = 1;

    /**
     * Selects the urgent-task state: 1 gives "0", anything else gives "2".
     */
    int spType = 1;

	/**
	 * Empty until a sort option is picked from tv_sort.
	 */
	String sortKey = "";

    /*** 任务Id */
    String taskJpushId = "";

	/**
	 * A scratch list reused by removeTask. Expired entries are gathered here before a single
	 * removeAll.
	 */
	List<Object> isListTaskRemoves = new ArrayList<>();

    /*** 任务天数 */
    String days = "0";

	/**
	 * Guards setIntoMyTask so the redirect to the task centre can happen at most once per fragment
	 * instance.
	 */
	boolean isFirst = true;

    /**
     * Sent unchanged as the is_checker request parameter, and empty until set.
     */
    String is_checker = "";


	/**-出库 任务-拆分-开始**/


	List<PackCooperationModle> listPackCooperations = new ArrayList<>();

	/**
	 * The display names shown in the staff popup. One entry is added per user row, so a popup
	 * position is also a row index into the same reply's table.
	 */
	List<Object> listUsers = new ArrayList<>();

	/**
	 * The option labels shared by the sort popup and the checking-time popup. Each click clears
	 * and refills it before opening its popup, and the popup's position is read back from it.
	 */
	List<Object> listTemps = new ArrayList<>();

	/**
	 * Lets onWindowFocusChanged measure searchLayoutTop only once. Later focus changes keep the
	 * first value.
	 */
	boolean isFirstOnWindowFocusChanged = true;
// 全局变量
    ExceptionRegisterModel exceptionRegisterModel;

	/**
	 * Handles the tag dialog. The scanner handlers check its dialogTagname and send codes to
	 * setScanData, and scanType 4 looks a task up through getTaskByTagPresenter.
	 */
	GodownUpdatePresenter godownUpdatePresenter;



	/**
	 * The load-more footer. It is inflated with the layout and handed to mPullToRefreshView in
	 * initView.
	 */
	View footer;

	/**
	 * The outer scroll view. Its offset drives the pinned chip row and the back-to-top button, and
	 * listViewIsScroll tells it when not to intercept touches.
	 */
	MyScrollView sc;


    /******监听搜索的布局距离顶部距离******/
    private int searchLayoutTop;

	View v_taskTag;

	/**
	 * Stores the host activity for every Intent, dialog and request below. A fragment is attached
	 * before its view is created, so activity is already set when initView runs.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}


	/**
	 * Inflates the screen and the load-more footer. A null parent means no container applies the
	 * root's layout_ attributes. The footer is attached only later, through setFooterView.
	 */
	@Override
	protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_task, null);
		footer = inflater.inflate(R.layout.view_pulltorefresh_footer, null);
		return view;
	}


	/**
	 * The order matters. The print helper gets the activity first, then initView binds views and
	 * starts requests, and initDatas runs last because its callback writes tv_cusName and
	 * img_title, which initView binds.
	 */
	@Override
	protected void onBindView(View contentView) {
		BillsAndWifiPrintConnUpdateUtils.getInstence().setBuleTooUtils(activity);
		initView();
		initDatas();

	}


	/**
	 * Loads the company record, then shows its name and logo. The callback ignores its argument
	 * and reads the cached "chainInfo" entry from AppContext instead. A failure leaves the header
	 * as inflated.
	 */
	public void initDatas(){
		CommonBase.getCompanyInfoById(activity, mUser, new BaseActivity.BaseResult() {
			@Override
			public void sucess(Object object) {
				Object chainInfoObject = AppContext.getInstance().get("chainInfo");
				// The cast below assumes the cached object is a ChainInfo. An entry whose toString
				// is empty counts as absent.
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


	/**
	 * The preferences helper created in initView. The settings callbacks write flags here, and the
	 * task-list callback reads wmsTaskMode back from it.
	 */
	SharedPreferencesHelper sp;

	/**
	 * Created in initView and asked once, at start, for the PDA serial-number authority.
	 */
	PDAScanControlPresenter pdaScanControlPresenter;

	/**
	 * The receiver for pushed task ids. It is non-null only after initService, and onDestroy uses
	 * that to decide whether to unregister.
	 */
	MyMessageBroadCast myMessageBroadCast;

	/**
	 * Creates presenters and models, binds every view, wires adapters and listeners, then fires
	 * the start-up requests. The requests come last because their callbacks write views such as
	 * lr_task and tv_signTask and read the chip list, and all of those must exist before a reply
	 * can arrive.
	 */
	public void initView() {
		sp=new SharedPreferencesHelper(activity);
		exceptionRegisterModel = new ExceptionRegisterModel();
		godownUpdatePresenter = new GodownUpdatePresenter();
		taskModle = new TaskModle();
		taskPresenter = new TaskPresenter();
		pdaScanControlPresenter=new PDAScanControlPresenter(activity);
		// Views are looked up through the fully qualified R class of this package. Each id must
		// exist in fragment_task, since findViewById returns null for a missing id and the later
		// cast or listener call would then throw.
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

		// taskAdapter shares the listTask object itself. Changing listTask and then calling
		// notifyDataSetChanged is therefore how the short list changes, with no copy handed over.
		taskAdapter = new TaskAdapter(activity, listTask);
		taskAdapter.setTaskClick(this);
		lv_task.setAdapter(taskAdapter);
		tv_sort = (TextView) view.findViewById(com.synetec.wmshelper.R.id.tv_sort);
		rv_horizontal = (RecyclerView) view.findViewById(com.synetec.wmshelper.R.id.rv_horizontal);
		// The chip adapter shares listTaskHlv in the same way. That list stays empty until the
		// user-config callback fills it.
		taskRecyclerHlvAdapter= new TaskRecyclerHlvAdapter(activity,listTaskHlv);
		rv_horizontal.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
		rv_horizontal.setAdapter(taskRecyclerHlvAdapter);
		taskRecyclerHlvAdapter.setItemViewOnClickListener(this);
		lv = (ListView) view.findViewById(com.synetec.wmshelper.R.id.lv);
		lv.setOnItemClickListener(this);
		// taskLvAdapter is attached to lv at start. taskLvASPdapter below is built now but
		// attached only when a tab or chip selects the address or logistics list.
		taskLvAdapter = new TaskLvAdapter(activity, listTaskLv,lv,this, this);
		lv.setAdapter(taskLvAdapter);
		taskLvASPdapter = new TaskLvASPdapter(activity, listTaskSPLv, this);

		// Every view registered here goes to onClick, which switches on the view id. The img_more
		// view is found through contentView rather than view.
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

		// Both pull and push come back to this fragment, so page is reset in onRefresh and
		// advanced in onLoadMore.
		mPullToRefreshView.setOnPullRefreshListener(this);
		mPullToRefreshView.setOnPushLoadMoreListener(this);
		mPullToRefreshView.setFooterView(footer);

		// Scrolls to the top, then registers this fragment for the offset callback that pins or
		// unpins the chip row.
		sc.scrollTo(0, 0);
		sc.addOnScrollListner(this);
		initService();
		// The PDA authority check runs once at start and is independent of the task requests
		// below.
		pdaScanControlPresenter.getPDASerialNumberAuthority();
		// The user-config reply rebuilds the chips and then calls onRefresh, which is the first
		// task-list load. The other requests fill the AppContext and sp flags that routing reads
		// later, so a task opened before they answer sees whatever values were stored before.
		taskActionGetTaskUserConfig();
		getTaskActionGetWmsUserParametersByIds();
		getCommonActionGetUserParameter();
		getCommonActionGetUserParameter_isWarehouseMatchingRules();
		getIsModuleParameter();
		// The check-in state reply writes tv_signTask and tv_signTaskInfo, which are bound above.
		getTaskActionGetUserCheckInState();
		getStockOutActionGetVendorCoderule();
		getIsYCSapParameter();
		getProductsActionGetUserRights();
		getCommonActionGetSysParameters();

		// Stores three task-config values in AppContext for other screens to read. The empty
		// string is passed as the second argument.
		new PackListInfoUpdateModle().getTaskActionGetWmsTaskConfigByCustom(activity, "", new PackListInfoUpdateCallback.IConfigByCustomCallback() {
			@Override
			public void getConfig(String configIsRight, String configState, String configDefaultintegral) {
					AppContext.getInstance().put("configIsRight",configIsRight);
					AppContext.getInstance().put("configState",configState);
					AppContext.getInstance().put("configDefaultintegral",configDefaultintegral);
			}
		});

		// This is given a fresh SharedPreferencesHelper rather than the sp field, so its callback
		// writes through its own helper.
		getUserParameterActionGetUserParameter(activity,mUser,new SharedPreferencesHelper(activity));
		// The KDXFDialogUtils dialog is offered only on API level 21 and above. Older devices skip
		// it entirely.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			KDXFDialogUtils.getInstence().kdxfDialog(activity,"http://files.example/app/kdxu3.0/kdxu3.0_1.apk",false);
		}
		//键盘搜索事件
		BaseActivity.editSearchKey(activity, et_code, new BaseActivity.BaseResult() {
			@Override
			public void sucess(Object object) {
				// A typed search resets paging and passes the text as code, pid and original code
				// at once, because typing gives no separate barcode value. Scan types 0 and 1
				// search tasks, 2 looks up products, 3 a stock id and 4 a tag. Other types do
				// nothing.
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

	/**
	 * Set by the host through getTopParamt. When it is true, the next onResume skips reloading the
	 * task config, and onResume then clears it.
	 */
	boolean isCutMain= false;

	/**
	 * Call this before the fragment resumes for the skip to apply. The flag covers only a single
	 * onResume.
	 */
	public void getTopParamt(boolean isCutMain){
		 this.isCutMain = isCutMain;
	}


	/**
	 * Listens for local broadcasts with the priority-task action, each carrying a task id in the
	 * "taskId" extra. The receiver stays registered until onDestroy.
	 */
	public void initService(){
		lbm = LocalBroadcastManager.getInstance(activity);// 获取实例
		//注册本地广播接收器
		myMessageBroadCast = new MyMessageBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.qpyun.message.priorityTask");
		lbm.registerReceiver(myMessageBroadCast, filter);
	}

	/**
	 * Registers the device scanner handler on every resume, and onPause unregisters it. A scan
	 * fills whichever input is active: first the checking dialog's field, then the tag dialog, and
	 * otherwise the main search, which resets page to 1 and routes by scanType.
	 */
	@Override
	public void onResume() {
		super.onResume();
		BillsAndWifiPrintConnUpdateUtils.getInstence().onResume();
		// 自带扫描枪扫描之后的数据
		Common.getInstance(activity).registerScandBroadCast_first(new ResultCallback2() {
			@Override
			public void sucess(String code, String barcodePIDStr, String barcodeStr, String originalCode) {
				// The dialog checks come first, so a scan made while either dialog is open never
				// starts a task search. The finishing check avoids writing into a dialog whose
				// activity is going away.
				if (dialogChecking != null && dialogChecking.isShowing() && !activity.isFinishing()) {
					et_checking.setText(code);
				} else if (godownUpdatePresenter.dialogTagname != null && godownUpdatePresenter.dialogTagname.isShowing() && !activity.isFinishing()) {
					// Mode 2 is passed with the raw originalCode, which is the same call that
					// request 399 makes in onActivityResult.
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
		// The Bluetooth scanner handler mirrors the device handler, except that it has no scanType
		// 4 branch, so a type 4 scan here only fills et_code. onPause clears this handler by
		// passing null.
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
				// setBleImage gets 1 when the scanner connects and -1 when it fails.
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
		// The flag is cleared on every resume, so a true value skips exactly one reload.
		isCutMain=false;
	}



	/**
	 * Stops the device scanner and drops the Bluetooth handler, so scans made while the fragment
	 * is paused reach neither handler.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Common.getInstance(activity).unRegisterScanBroadCast2_first();
		BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);

	}


    /**
     * 收到推送的任务id后刷新待领取任务（租户1091除外）
     */
    class MyMessageBroadCast extends BroadcastReceiver {

        /**
         * Local broadcasts are delivered on the main thread, so the fields below are changed on
         * the UI thread. A broadcast with no "taskId" extra sets taskJpushId to null, and that
         * null is then sent as the taskids filter of the task-by-user query.
         */
        @Override
        public void onReceive(Context arg0, Intent intent) {

            if (intent == null)
                return;
            // The id is stored even when the refresh below is skipped, so later task-by-user
            // queries still filter on it.
            taskJpushId = intent.getStringExtra("taskId");

            // The unreceived-task refresh is skipped when the current user's rentid equals "1091".
            if (!StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "1091")) {
                // This is the String overload, which fills the short list through
                // GetForwardingList. The two-argument overload with the same name fills one parent
                // row's sub-list instead.
                taskActionGetUnReciveTasks(taskJpushId);
            }
        }
    }



    /**
     * The single click handler for all header, tab and list-header views. Cases that navigate only
     * set intent, and the shared startActivity at the end launches it. img_scan is the exception
     * and launches its own intent.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_sort:
                // The six labels come in ascending and descending pairs for delivery area, task
                // time and claim time. The sortKey switch below depends on this exact text.
                listTemps.clear();
                listTemps.add("发货区 升序");
                listTemps.add("发货区 降序");
                listTemps.add("任务时间 升序");
                listTemps.add("任务时间 降序");
                listTemps.add("任务领取时间 升序");
                listTemps.add("任务领取时间 降序");
               SelectPicPopupWindow04 SelectPicPopupWindow04 = new SelectPicPopupWindow04(activity, 3, listTemps, new PopupSelectPositionResult() {
                   @Override
                   public void sucess(int position) {
                       // The label is set first and then read back by the switch, so the label and
                       // the sortKey cannot disagree.
                       tv_sort.setText(listTemps.get(position).toString());
                       // The sort key is chosen by matching the label just set on tv_sort, so
                       // these strings must stay identical to the ones added to listTemps. A label
                       // with no case keeps the previous sortKey.
                       switch (tv_sort.getText().toString()){
                           case "发货区 升序":
                               sortKey = "deliveryareacode asc";
                               break;
                           case "发货区 降序":
                               sortKey = "deliveryareacode desc";
                               break;
                           case "任务时间 升序":
                               sortKey = "createdatetime asc";
                               break;
                           case "任务时间 降序":
                               sortKey = "createdatetime desc";
                               break;
                           case "任务领取时间 升序":
                               sortKey = "begindatetime asc";
                               break;
                           case "任务领取时间 降序":
                               sortKey = "begindatetime desc";
                               break;
                       }
                       // After a new sortKey the list reloads from page 1, so the server sorts the
                       // whole result and not only the rows already shown.
                       onRefresh();

                   }

                   @Override
                   public void failue() {

                   }

               });

                // Shown anchored to the bottom centre of the window. The tapped view only supplies
                // the window token.
                SelectPicPopupWindow04.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.img_more:
                // The host listener is optional, so it is checked for null.
                if(onClickTaskFragmentData != null){
                    onClickTaskFragmentData.openMoreUser();
                }
                break;
            case R.id.tv_pupop:
                // A fresh list is built on each click, so the callback's position indexes this
                // exact list.
                List<Object> list = new ArrayList<>();
                PopupMoreWindowModle modle = new PopupMoreWindowModle();
                modle.message = "全部";
                list.add(modle);
                PopupMoreWindowModle modle2 = new PopupMoreWindowModle();
                modle2.message = "任务";
                list.add(modle2);
                PopupMoreWindowModle modle3 = new PopupMoreWindowModle();
                modle3.message = "配件";
                list.add(modle3);
                PopupMoreWindowModle modle4 = new PopupMoreWindowModle();
                modle4.message = "货架";
                list.add(modle4);
                PopupMoreWindowModle modle5 = new PopupMoreWindowModle();
                modle5.message = "码牌";
                list.add(modle5);

                PopupMoreWindowUtils.getInstence().showPupV(activity, v, LayoutParamentUtils.dip2px(activity,60),list, new PopupSelectPositionResult() {
                    @Override
                    public void sucess(int position) {
                        tv_pupop.setText(((PopupMoreWindowModle) list.get(position)).message);
                        // position follows the list order built above: 0 全部 through 4 码牌.
                        taskPresenter.getTopParamt(position);
                    }

                    @Override
                    public void failue() {

                    }
                });

                break;
            case R.id.tv_spD:
                // Restyles the tabs so tv_spD looks selected and tv_spY does not.
                tv_spD.setTextColor(getResources().getColor(R.color.white));
                tv_spY.setTextColor(getResources().getColor(R.color.color_black));
                tv_spD.setBackgroundResource(R.drawable.textround_headcolor_r8);
                tv_spY.setBackgroundResource(R.drawable.textround_linediver_bgwhite_r8);
                spType = 1;
                // Only the selected chip triggers a load. If no chip is selected, nothing is
                // fetched.
                for (int i = 0; i < listTaskHlv.size(); i++) {
                    // Chips are cast to TaskCheckModle. The config callback is the only place that
                    // fills listTaskHlv, and it adds only that type.
                    TaskCheckModle checkModle = (TaskCheckModle) listTaskHlv.get(i);
                    if (checkModle.isSelectHlv) {
                        // 出仓送货 loads the address list, 急件 loads the urgent list with state "0",
                        // and every other chip loads the logistics list. The adapter is swapped
                        // before each request, so the reply redraws the list that is on screen.
                        if (StringUtil.isSame(checkModle.name, "出仓送货")) {
                            lv.setAdapter(taskLvASPdapter);
                            //接口获取出仓送货数据
                            GetTaskExtendActionGetStoreAndDeliveryAddressList();
                        } else if (StringUtil.isSame(checkModle.name, "急件")) {
                            lv.setAdapter(taskLvAdapter);
                            getTaskActionGetUrgentTask("0");
                        } else {
                            lv.setAdapter(taskLvASPdapter);
                            //接口获取住数据
                            GetTaskActionGetTasksByLogistics();
                        }
                    }
                }
                break;
            case R.id.tv_spY:
                tv_spD.setTextColor(getResources().getColor(R.color.color_black));
                tv_spY.setTextColor(getResources().getColor(R.color.white));
                tv_spD.setBackgroundResource(R.drawable.textround_linediver_bgwhite_r8);
                tv_spY.setBackgroundResource(R.drawable.textround_headcolor_r8);
                // spType 2 makes onRefresh and taskActionGetTaskByUser ask for urgent tasks with
                // state "2". It also lets onLoadMore page the normal list, because that list's
                // stop applies only while spType is 1.
                spType = 2;
                // The second tab always uses taskLvAdapter, whichever chip is selected.
                lv.setAdapter(taskLvAdapter);
                for (int i = 0; i < listTaskHlv.size(); i++) {
                    TaskCheckModle checkModle = (TaskCheckModle) listTaskHlv.get(i);
                    if (checkModle.isSelectHlv) {
                        if (StringUtil.isSame(checkModle.name, "急件")) {
                            getTaskActionGetUrgentTask("2");
                        } else {
                            // On the second tab every chip other than 急件 reloads through
                            // onRefresh, which finds the selected chip again and calls the paged
                            // request.
                            onRefresh();
                        }
                    }
                }
                break;
            case R.id.lr_signTask:
                // The action depends on the button's current label, so that label text must match
                // these strings exactly.
                if (StringUtil.isSame(tv_signTask.getText().toString(), "签到领任务")) {
                    // checkType "1" checks in. The sign-out path below sends "0", and both go
                    // through taskActionUserCheckIn.
                    taskActionUserCheckIn("1");
                    MobclickAgent.onEvent(activity, "sign", UmengparameterUtils.setParameter());
                } else if (StringUtil.isSame(tv_signTask.getText().toString(), "签退")) {
                    // The button roles are swapped against their labels: the cancel button,
                    // labelled "是", performs the sign-out, and the confirm button, labelled "否",
                    // only closes the dialog.
                    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("签退后将无法接收到系统自动分配的任务，是否继续签退?")
                            .setCancelText("是")
                            .setConfirmText("否")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // checkType "0" signs out. The callback then reads the state
                                    // again, and the label returns to 签到领任务 unless the server
                                    // still reports state "1".
                                    taskActionUserCheckIn("0");
                                    MobclickAgent.onEvent(activity, "signOut", UmengparameterUtils.setParameter());
                                    sDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(final SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                }
                break;
            case R.id.img_top:
                sc.scrollTo(0,0);
                // Same reparenting as in onViewOnClick, but this scrolls fully to the top.
                if (!(lr_infactoryChild.getParent() == lr_infactoryVisible)) {
                    lr_infactoryHide.removeView(lr_infactoryChild);
                    lr_infactoryVisible.addView(lr_infactoryChild);
                    setHlvAnimationSet(View.GONE);
                }
                break;
            case R.id.tv_checking:
                // Builds a new dialog on every tap, and its views replace dialogChecking and
                // et_checking.
                showCheckingDialog();
                break;
            case R.id.lr_todayAchievement:
                // These cases only build an intent. The shared startActivity after the switch
                // launches it.
                intent = new Intent(activity, TodayAchievementActivity.class);
                break;
            case R.id.lr_task:
            case R.id.lr_taskNums:
                // The task header and its counter both open the task centre with the same days
                // extra.
                intent = new Intent(activity, TaskCentreActivity.class);
                // days is passed through parseEmptyNumber, so an empty value is not forwarded as
                // is.
                intent.putExtra("days", StringUtil.parseEmptyNumber(days));
                break;
            case R.id.img_scan:
                intent = new Intent(activity, MipcaActivityCapture.class);
                intent.putExtra("morevalue", 1);
                // The scanner result comes back with request code 99.
                startActivityForResult(intent, 99);
                break;
            case R.id.tv_packUsersSet:
                // is_checker is set before the request that may read it.
                is_checker = "0";
                // Tag 1 makes the reply open the collaborator dialog. The tab clicks inside that
                // dialog use tag 2, which refreshes it in place.
                getPackageActionGetPackUsers(1);
                break;
        }
        // img_scan already launched its activity with startActivityForResult and request code 99,
        // so it is excluded here to avoid opening the scanner twice.
        if (intent != null && v.getId() != R.id.img_scan)
            startActivity(intent);

    }


    /**
     * Resets paging and reloads for the selected chip. The urgent chip asks for urgent tasks with
     * the state for the current tab, and every other chip goes through the paged request. With no
     * chip selected, nothing is requested.
     */
    @Override
    public void onRefresh() {
        // Paging restarts before any request is sent.
        page = 1;
        // listTaskHlv is filled by the config callback, so before that reply arrives this loop
        // finds no chip and loads nothing.
        for (int i = 0; i < listTaskHlv.size(); i++) {
            TaskCheckModle modle = (TaskCheckModle) listTaskHlv.get(i);
            if (modle.isSelectHlv) {
                if (StringUtil.isSame(modle.name, "急件")) {
                    // Tab 1 asks for urgent tasks with "0", tab 2 with "2". This matches the
                    // values the tab clicks send.
                    getTaskActionGetUrgentTask(spType == 1 ? "0" : "2");
                } else {
                    // A plain load passes empty strings: no search text and no scan codes. The
                    // callback therefore skips the scan-only steps.
                    taskActionGetTaskByUser("","","");
                }
            }
        }
    }


    /**
     * Loads the next page for the selected chip. Urgent tasks arrive in one request, and the first
     * tab of a chip with lr_sp visible shows full address or logistics lists, so both report that
     * everything is loaded instead of paging.
     */
    @Override
    public void onLoadMore() {
        // page advances even on the branches that send no request. onRefresh resets it to 1.
        page++;
        for (int i = 0; i < listTaskHlv.size(); i++) {
            TaskCheckModle modle = (TaskCheckModle) listTaskHlv.get(i);
            if (modle.isSelectHlv) {
                if (StringUtil.isSame(modle.name, "急件")) {
                    ToastUtil.showmToast(activity, "已经获取到全部数据！");
                    // No request follows on this path, so the indicators are stopped here or they
                    // would keep spinning.
                    this.onLoad();
                } else if (lr_sp.getVisibility() == View.VISIBLE && spType==1) {
                    ToastUtil.showmToast(activity, "已经获取到全部数据！");
                    this.onLoad();
                } else {
                    // Other chips page through the same request using the page value just
                    // incremented. For example, after two pushes from page 1 it asks for page 3.
                    taskActionGetTaskByUser("","","");
                }
            }
        }
    }


    /**
     * Stops both the pull-to-refresh and the load-more indicators.
     */
    private void onLoad() {
        mPullToRefreshView.setRefreshing(false);
        mPullToRefreshView.setLoadMore(false);
    }


    /**
     * Claims a task from the short list. No parent or adapter is passed, so the success callback
     * shows the enter-or-continue dialog and reloads no sub-list.
     */
    @Override
    public void getTask(TaskCentreModle taskModle) {
        taskActionRecieveTask(null, taskModle, null);
    }


    @Override
    public void removeTask(TaskCentreModle taskModle) {
        // Every expired task is dropped, not only the one passed in. Matches are collected first
        // and removed in one removeAll, so listTask is not shrunk while it is being indexed.
        isListTaskRemoves.clear();
        for (int i = 0; i < listTask.size(); i++) {
            TaskCentreModle modle = (TaskCentreModle) listTask.get(i);
            // Negative or zero remaining time means the task has expired, e.g. expirationTime 1000
            // ms before now gives l = -1000.
            long l = modle.expirationTime - System.currentTimeMillis();
            if (l <= 0) {
                isListTaskRemoves.add(listTask.get(i));
            }
        }
        // The list is redrawn first, then isYetTask recomputes the height from the new adapter
        // count.
        listTask.removeAll(isListTaskRemoves);
        taskAdapter.notifyDataSetChanged();
        isYetTask();
    }


    /**
     * Taps on the lower list open the task. Only lv is handled here, and the short list's taps go
     * through taskAdapter's own callbacks.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (parent == lv) {
            // The row is cast from listTaskLv, the list behind taskLvAdapter.
            TaskCentreModle taskCentreModle = (TaskCentreModle) listTaskLv.get(position);
            if (StringUtil.isSame(taskCentreModle.tasktype, "SI_WMS")||StringUtil.isSame(taskCentreModle.tasktype, "TallyingGoods_WMS")) {
                // && binds tighter than ||, so this reads as (SI_WMS and wmsStkInCreateType "2")
                // or (TallyingGoods_WMS and wmsTallyingGoodsCreateType "1"). A missing setting
                // becomes "" and never matches, so the task opens directly.
                if(StringUtil.isSame(taskCentreModle.tasktype, "SI_WMS")&&StringUtil.isSame(AppContext.getInstance().get("wmsStkInCreateType")!=null? AppContext.getInstance().get("wmsStkInCreateType").toString() : "", "2") ||
                        StringUtil.isSame(taskCentreModle.tasktype, "TallyingGoods_WMS")&&StringUtil.isSame(AppContext.getInstance().get("wmsTallyingGoodsCreateType")!=null? AppContext.getInstance().get("wmsTallyingGoodsCreateType").toString() : "", "1")) {
                    // setTaskInto applies the same two checks, so both paths end in the same mode
                    // dialog. This branch only reaches the dialog without the switch.
                    showNewSITaskDialog(taskCentreModle.id, taskCentreModle.tasktype, taskCentreModle.taskreceiverid,taskCentreModle.companyid);
                }else {
                    setTaskInto(taskCentreModle,null);
                }
            } else {
                setTaskInto(taskCentreModle,null);
            }
        }
    }


    /**
     * Selects the tapped chip, adjusts the header controls for it, unpins the chip row if it is
     * pinned, and loads the list for the new chip. taskName records the choice, so a later config
     * reload can keep it selected by name.
     */
    @Override
    public void onViewOnClick(View view, int postion, RecyclerView.ViewHolder vh) {
        // Exactly one chip ends up selected, at index postion. The loops elsewhere that act on the
        // selected chip rely on this to load only once.
        for (int i = 0; i < listTaskHlv.size(); i++) {
            TaskCheckModle modle = (TaskCheckModle) listTaskHlv.get(i);
            if (postion == i) {
                modle.isSelectHlv = true;
                taskName = modle.name;
                if (StringUtil.isSame(modle.billtype, "Checking_WMS")){
                    // A missing setting counts as "0", which shows tv_checking.
                    String is_visible = AppContext.getInstance().get("wms_checkingWms_dispatch")!=null ? AppContext.getInstance().get("wms_checkingWms_dispatch").toString() : "0";
                    if(StringUtil.isSame(is_visible,"1")){
                        tv_checking.setVisibility(View.GONE);
                    }else {
                        tv_checking.setVisibility(View.VISIBLE);
                    }
                }else {
                    tv_checking.setVisibility(View.GONE);
                }
                if(StringUtil.isSame(modle.name, "出仓送货")){
                    // A missing setting counts as "", which hides the tab row for 出仓送货.
                    String is_visible = AppContext.getInstance().get("autoStkOutDeliveryTask")!=null ? AppContext.getInstance().get("autoStkOutDeliveryTask").toString() : "";
                    if(StringUtil.isSame(is_visible,"0")){
                        lr_sp.setVisibility(View.VISIBLE);
                    }else {
                        lr_sp.setVisibility(View.GONE);
                    }
                }else if(StringUtil.isSame(modle.name, "提货") || StringUtil.isSame(modle.name, "急件")){
                    lr_sp.setVisibility(View.VISIBLE);
                }else {
                    lr_sp.setVisibility(View.GONE);
                }
               // Sorting is offered only for bill types SP and PB.
               if(StringUtil.isSame(modle.billtype, "SP") || StringUtil.isSame(modle.billtype, "PB")){
                   tv_sort.setVisibility(View.VISIBLE);
               }else {
                   tv_sort.setVisibility(View.GONE);
               }
            } else {
                modle.isSelectHlv = false;
            }
        }
        // Redrawn after every chip's flag has been set, so the row shows a single highlight.
        taskRecyclerHlvAdapter.notifyDataSetChanged();

        // lr_infactoryChild is moved back from the sticky container into the scroll content. It
        // must be removed first, because addView throws IllegalStateException when a view already
        // has a parent.
        if (!(lr_infactoryChild.getParent() == lr_infactoryVisible)) {
            lr_infactoryHide.removeView(lr_infactoryChild);
            lr_infactoryVisible.addView(lr_infactoryChild);
            setHlvAnimationSet(View.GONE);
            // Scrolls so the chip row sits 86dp below the top of the scroll view, not at the top.
            sc.scrollTo(0, searchLayoutTop - LayoutParamentUtils.dip2px(activity,86));
        }

        // This reads the lr_sp visibility set just above for the new chip, so those steps must run
        // first. Choosing a chip always resets to the first tab (spType 1).
        if(lr_sp.getVisibility() == View.VISIBLE) {
            tv_spD.setTextColor(getResources().getColor(R.color.white));
            tv_spY.setTextColor(getResources().getColor(R.color.color_black));
            tv_spD.setBackgroundResource(R.drawable.textround_headcolor_r8);
            tv_spY.setBackgroundResource(R.drawable.textround_linediver_bgwhite_r8);
            spType = 1;
            for (int j = 0; j < listTaskHlv.size(); j++) {
                if (((TaskCheckModle) listTaskHlv.get(j)).isSelectHlv) {
                    if (StringUtil.isSame(((TaskCheckModle) listTaskHlv.get(j)).name, "出仓送货")) {
                        lv.setAdapter(taskLvASPdapter);
                        GetTaskExtendActionGetStoreAndDeliveryAddressList();
                    } else if (StringUtil.isSame(((TaskCheckModle) listTaskHlv.get(j)).name, "急件")) {
                        lv.setAdapter(taskLvAdapter);
                        getTaskActionGetUrgentTask("0");
                    } else {
                        lv.setAdapter(taskLvASPdapter);
                        //接口获取住数据
                        GetTaskActionGetTasksByLogistics();
                    }
                }
            }
        }else {
            // Chips without the tab row always use taskLvAdapter and load through onRefresh, which
            // resets page to 1.
            lv.setAdapter(taskLvAdapter);
            onRefresh();
        }
    }


    /**
     * 进入方法
     * @param task 任务实体
     */
    public void setTaskInto(final TaskCentreModle task, String refbilldocnos) {
        // Intent stays null for branches that navigate on their own: SD, the SP selection dialog,
        // and the SI_WMS or TallyingGoods_WMS mode dialogs. The null check at the end then skips
        // startActivity.
        Intent intent = null;
        // A null tasktype throws NullPointerException here, because a switch on a String calls
        // hashCode on it. A value that matches no case reaches default, leaves intent null, and
        // nothing is opened.
        switch (task.tasktype) {
            // SD opens no screen here. The delivery-task request's callback builds the head model
            // and picks a screen from its packageflag.
            case "SD"://配送任务

                getTaskActionGetDeliveryTask(task.id);
                break;

            case "PB"://打包任务

                // PB copies the task's header fields into a PackListModle for the packing screen.
                // receive_id is the logged-in user, while taskreceiverid keeps the task's own
                // receiver.
                PackListModle packListModle4 = new PackListModle();
                packListModle4.taskId = task.id;
                packListModle4.customername = task.companyname;
                packListModle4.customerid = task.companyid;
                // state is always "2" here, while examineState and packType both take the task's
                // own state. docnos and docno both receive refbilldocno.
                packListModle4.state = "2";
                packListModle4.examineState = task.state;
                packListModle4.delivername = task.deliveryname;
                packListModle4.customeraddr = task.customeraddr;
                packListModle4.receiver = task.receiver;
                packListModle4.receiverphone = task.receiverphone;
                packListModle4.docnos = task.refbilldocno;
                packListModle4.receive_id = mUser.userid;
                packListModle4.isClickMyTask = true;
                packListModle4.logisticsname = task.logisticsname;
                packListModle4.logisticsid = task.logisticsid;
                packListModle4.taskreceiverid = task.taskreceiverid;
                packListModle4.deliverid = task.deliveryid;
                packListModle4.packType = task.state;
                packListModle4.docno = task.refbilldocno;
                packListModle4.refbillremarks = task.refbillremarks;
                intent = new Intent(activity, PackListInfoUpdateActivity.class);//进入操作界面--------
                intent.putExtra("packListModle", packListModle4);
                break;

            case "SP"://出库任务类型

                // Built before the mode check, because the dialog path and the direct path pass
                // the same entity. Its fields are copied from the task one by one.
                final GetStockOutAndInList getStockOutAndInList = new GetStockOutAndInList();//出库实体类

                //通过任务实体 赋值 任务ID  类型 任务来源单id  任务来源单据类型
                //  客户名  送货地址  出入库类型 出入库ID 出入库单据类型
                getStockOutAndInList.taskId = task.id;
                // reftype marks direction. It is 0 for this outbound entity and 1 for the inbound
                // one built under SI.
                getStockOutAndInList.reftype = 0;
                // id carries refbillmid, the referenced bill, while taskId carries the task
                // itself.
                getStockOutAndInList.id = task.refbillmid;
                getStockOutAndInList.refbilltype = task.refbilltype;
                getStockOutAndInList.tasktype = task.tasktype;
                getStockOutAndInList.companyname = task.companyname;
                getStockOutAndInList.docno = task.refbilldocno;
                getStockOutAndInList.details = task.details;
                getStockOutAndInList.qty = task.qty;
                getStockOutAndInList.deliveryareaname = task.deliveryareaname;
                // refbillcode is filled from sourcebilldocno, not from refbilldocno, which goes to
                // docno above.
                getStockOutAndInList.refbillcode = task.sourcebilldocno;
                getStockOutAndInList.refbillremarks = task.refbillremarks;
                getStockOutAndInList.mainTaskId = task.userid;

                getStockOutAndInList.companyid = task.companyid;
                getStockOutAndInList.tasksourcebillid = task.tasksourcebillid;
                getStockOutAndInList.tasksourcebilltype = task.tasksourcebilltype;
                getStockOutAndInList.state = MyIntegerUtils.parseInt(task.state);

                //异常标识
                if(StringUtil.isSame(task.existsexception, "1") &&
                        StringUtil.isSame(task.existsexceptionname,"异常暂停")){
                    // Only this exact pair sets the flag. Any other existsexception value, or a
                    // different name, leaves the entity's default in place.
                    getStockOutAndInList.existsexception = "1";
                }


                // 状态为0、2、3，出库任务模式为1且 jobcategory 为0时，弹框选择出库方式
                if((StringUtil.isSame(task.state, "0")
                        || StringUtil.isSame(task.state, "2")
                        || StringUtil.isSame(task.state, "3"))
                        && StringUtil.isSame(AppContext.getInstance().get("wmsStkOutTaskMode") != null ? AppContext.getInstance().get("wmsStkOutTaskMode").toString() : "", "1")
                        && StringUtil.isSame(task.jobcategory, "0")) {

                    // In this branch the outer intent stays null and this method starts nothing.
                    // Navigation happens later in the callback, after the user picks a mode, so
                    // getStockOutAndInList is final in order to be captured.
                    TaskCustomWMSPresenter taskCustomWMSPresenter = new TaskCustomWMSPresenter();
                    // The dialog is given the task's state and later calls back with the chosen
                    // mode tag. Until then nothing is opened.
                    taskCustomWMSPresenter.showTaskOnlyDialog(activity, task.state, new TaskCustomWMSCallback.ITaskCustomOnlyCallback() {
                        @Override
                        public void taskCustomOnly(int tag) {
                            Intent intent = null;
                            // A tag outside 1 to 4 leaves intent null, and the check below then
                            // opens nothing.
                            switch (tag){
                                case 1://普通出库任务

                                    // A wmsScanRealTime value of "1" picks the real-time screen.
                                    // Any other value, including a missing one, picks the standard
                                    // screen.
                                    if (StringUtil.isSame(AppContext.getInstance().get("wmsScanRealTime") != null
                                            ? AppContext.getInstance().get("wmsScanRealTime").toString() : "", "1")) {
                                        intent = new Intent(activity, GodownUpdateRealTimeActivity.class);
                                    } else {
                                        intent = new Intent(activity, GodownUpdateActivity.class);
                                    }
                                    intent.putExtra("getStockOutAndInList", getStockOutAndInList);
                                    break;

                                case 2://按仓库生成出库单

                                    intent = new Intent(activity, StkOutTaskByCreateMoreTaskActivity.class);
                                    // The same entity is changed before each putExtra. isSameStkid
                                    // is false for tag 2 and tag 3 and true only for tag 4.
                                    getStockOutAndInList.isSameStkid = false;
                                    intent.putExtra("getStockOutAndInList", getStockOutAndInList);
                                    // Only the by-warehouse mode passes whId and groupId along
                                    // with the entity.
                                    intent.putExtra("whId",task.whid);
                                    intent.putExtra("groupId", task.groupcreateid);
                                    break;

                                case 3://派车出库（非同一仓库单据）
                                    if (StringUtil.isSame(AppContext.getInstance().get("wmsScanRealTime") != null
                                            ? AppContext.getInstance().get("wmsScanRealTime").toString() : "", "1")) {//是否实时扫描出库
                                        intent = new Intent(activity, GodownUpdateDispatchRealTimeActivity.class);
                                    } else {
                                        intent = new Intent(activity, GodownUpdateDispatchActivity.class);
                                    }
                                    getStockOutAndInList.isSameStkid = false;
                                    intent.putExtra("getStockOutAndInList", getStockOutAndInList);
                                    break;

                                case 4://派车出库（同一个仓库单据）

                                    if (StringUtil.isSame(AppContext.getInstance().get("wmsScanRealTime") != null
                                            ? AppContext.getInstance().get("wmsScanRealTime").toString() : "", "1")) {//是否实时扫描出库
                                        intent = new Intent(activity, GodownUpdateDispatchRealTimeActivity.class);
                                    } else {
                                        intent = new Intent(activity, GodownUpdateDispatchActivity.class);
                                    }
                                    getStockOutAndInList.isSameStkid = true;
                                    intent.putExtra("getStockOutAndInList", getStockOutAndInList);
                                    break;
                            }

                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    // Outside the mode-dialog conditions the task opens the normal stock-out
                    // screen directly, chosen by wmsScanRealTime in the same way as tag 1.
                    if (StringUtil.isSame(AppContext.getInstance().get("wmsScanRealTime") != null ? AppContext.getInstance().get("wmsScanRealTime").toString() : "", "1")) {
                        //是否实时扫描出库
                        intent = new Intent(activity, GodownUpdateRealTimeActivity.class);
                    } else {
                        intent = new Intent(activity, GodownUpdateActivity.class);
                    }

                    intent.putExtra("getStockOutAndInList", getStockOutAndInList);
                }
                break;


            case "SI"://入库任务类型

                // Mirrors the SP entity with reftype 1, and has no exception flag and no mode
                // dialog.
                GetStockOutAndInList getStockOutAndInList1 = new GetStockOutAndInList();//出入库实体类

                //通过任务实体 赋值 任务ID  类型 任务来源单id  任务来源单据类型
                //  客户名  送货地址  出入库类型 出入库ID 出入库单据类型
                getStockOutAndInList1.taskId = task.id;
                getStockOutAndInList1.reftype = 1;
                getStockOutAndInList1.id = task.refbillmid;
                getStockOutAndInList1.refbilltype = task.refbilltype;
                getStockOutAndInList1.tasktype = task.tasktype;
                getStockOutAndInList1.companyname = task.companyname;
                getStockOutAndInList1.docno = task.refbilldocno;
                getStockOutAndInList1.details = task.details;
                getStockOutAndInList1.qty = task.qty;
                getStockOutAndInList1.deliveryareaname = task.deliveryareaname;
                getStockOutAndInList1.refbillcode = task.sourcebilldocno;
                getStockOutAndInList1.refbillremarks = task.refbillremarks;
                getStockOutAndInList1.mainTaskId = task.userid;

                getStockOutAndInList1.companyid = task.companyid;
                getStockOutAndInList1.tasksourcebillid = task.tasksourcebillid;
                getStockOutAndInList1.tasksourcebilltype = task.tasksourcebilltype;
                getStockOutAndInList1.state = MyIntegerUtils.parseInt(task.state);

                // IsMoreStkId "1" takes priority. wmsSIScanRealTime is checked only when that
                // multi-warehouse flag is off.
                String type = AppContext.getInstance().get("IsMoreStkId") != null ? AppContext.getInstance().get("IsMoreStkId").toString() : "";
                if (StringUtil.isSame(type, "1")) {
                    intent = new Intent(activity, GodownInMultibitActivity.class);
                } else {//同一个仓库单据
                    if (StringUtil.isSame(AppContext.getInstance().get("wmsSIScanRealTime") != null ? AppContext.getInstance().get("wmsSIScanRealTime").toString() : "", "1")) {
                        //是否实时扫描入库
                        intent = new Intent(activity, GodownUpdateInRealTimeActivity.class);
                    } else {
                        intent = new Intent(activity, GodownUpdateActivity.class);
                    }
                }
                // Every branch above assigns intent, so putExtra here cannot meet null.
                intent.putExtra("getStockOutAndInList", getStockOutAndInList1);
                break;
            // Default sits in the middle, but a Java switch matches by label, not by order, so the
            // cases below are still reached. It breaks right away, so nothing falls through.
            default:
                break;



            case "SI_WMS":


                if (StringUtil.isSame(task.tasktype, "SI_WMS")) {
                    // With wmsStkInCreateType "2" the user picks a grounding mode in a dialog, and
                    // intent stays null here. Any other value opens GroundingTaskNewActivity
                    // directly.
                    if (StringUtil.isSame(AppContext.getInstance().get("wmsStkInCreateType") != null ? AppContext.getInstance().get("wmsStkInCreateType").toString() : "", "2")) {
                        showNewSITaskDialog(task.id, task.tasktype, task.taskreceiverid, task.companyid);
                    } else {
                        PackListModle packListModle = new PackListModle();
                        packListModle.taskId = task.id;
                        packListModle.packType = task.tasktype;
                        intent = new Intent(activity, GroundingTaskNewActivity.class);//进入操作界面--------
                        intent.putExtra("packListModle", packListModle);
                    }
                }else {
                    PackListModle packListModle = new PackListModle();
                    packListModle.taskId = task.id;
                    packListModle.packType = task.tasktype;
                    intent = new Intent(activity, GroundingTaskNewActivity.class);//进入操作界面--------
                    intent.putExtra("packListModle", packListModle);
                }

                break;

            case "RD_WMS":
                // RD_WMS and Unload_WMS both open PickUnloadActivity, passing the task's own
                // tasktype as packType and its own taskreceiverid.
                PackListModle packListModle = new PackListModle();
                packListModle.taskId = task.id;
                packListModle.packType = task.tasktype;
                packListModle.taskreceiverid = task.taskreceiverid;
                intent = new Intent(activity, PickUnloadActivity.class);//进入操作界面--------
                intent.putExtra("packListModle", packListModle);
                break;


            case "Checking_WMS"://验货

                intent = new Intent(activity, ExamineGoodsInfoUpdateActivity.class);
                // refbilldocnos is read only by this task type. All other branches ignore the
                // argument.
                intent.putExtra("refbilldocnos",refbilldocnos);
                intent.putExtra("docno",task.refbilldocno);
                intent.putExtra("taskId", task.id);
                intent.putExtra("state", task.state);//任务状态
                intent.putExtra("customerId", task.companyid);//供应商id
                intent.putExtra("taskreceiverid", task.taskreceiverid);
                intent.putExtra("tag", 2);
                break;


            case "Unload_WMS"://卸货

                PackListModle packListModle2 = new PackListModle();
                packListModle2.taskId = task.id;
                packListModle2.packType = task.tasktype;
                packListModle2.taskreceiverid = task.taskreceiverid;
                intent = new Intent(activity, PickUnloadActivity.class);//进入操作界面--------
                intent.putExtra("packListModle", packListModle2);
                break;

            case "Barcode_WMS"://贴标
                // Barcode_WMS passes only taskId and packType to TilingActivity.
                PackListModle packListModle3 = new PackListModle();
                packListModle3.taskId = task.id;
                packListModle3.packType = task.tasktype;
                intent = new Intent(activity, TilingActivity.class);//进入操作界面--------
                intent.putExtra("packListModle", packListModle3);
                break;

            case "TallyingGoods_WMS"://清点（独立任务）

                // The model is built before the create-type check but used only on the direct
                // path. The dialog builds its own from the raw ids.
                PackListModle packListModle1 = new PackListModle();
                packListModle1.taskId = task.id;
                packListModle1.packType = task.tasktype;
                packListModle1.taskreceiverid = task.taskreceiverid;
                packListModle1.companyid = task.companyid;
                String wmsTallyingGoodsCreateType = AppContext.getInstance().get("wmsTallyingGoodsCreateType") != null ? AppContext.getInstance().get("wmsTallyingGoodsCreateType").toString() : "";
                // With create type "1" the dialog handles navigation and this method returns at
                // once, skipping the final startActivity check.
                if (StringUtil.isSame(wmsTallyingGoodsCreateType,"1")){
                    showNewSITaskDialog(task.id,task.tasktype,task.taskreceiverid,task.companyid);
                    return;
                }else {
                    intent = new Intent(activity, AOGMakeActivity.class);//进入操作界面--------
                    // "0" marks the direct path with no dialog. The dialog passes "1" for by-task
                    // and "2" for by-supplier.
                    intent.putExtra("wmsTallyingGoodsCreateType", "0");
                    intent.putExtra("packListModle", packListModle1);
                }
                break;

            case "Urgent_WMS"://紧急调货

                // Urgent tasks pass only the company and the state that getTaskActionGetUrgentTask
                // stamped on the row.
                intent = new Intent(activity, UrgentDisposeInfoActivity.class);//进入操作界面--------
                intent.putExtra ( "companyId", task.companyid );
                intent.putExtra ( "companyname", task.companyname );
                intent.putExtra ( "state", task.state );
                break;

            case "Custom_WMS"://通用型自定义模块

                // Custom tasks pass the task id and the supplier or customer, under the same keys
                // the Checking_WMS case uses for customerId.
                intent = new Intent(activity, TaskCustomWMSActivity.class);
                intent.putExtra("taskId", task.id);
                intent.putExtra ( "customerId", task.companyid );//供应商id
                intent.putExtra ( "customerName", task.companyname );//供应商或者客户名称
                break;

        }

        // Single launch point for every branch that built an Intent without opening its own
        // dialog.
        if (intent != null) {
            startActivity(intent);
        }
    }



    /**
     * 选择上架/清点方式的dialog
     */
    public void showNewSITaskDialog(final String id, final String tasktype,final String taskreceiverid,final String companyid) {
        // The local dialogHandle shadows the field of the same name, so each call builds an
        // independent dialog that only the two buttons below close.
        final Dialog dialogHandle = new Dialog(activity, R.style.Theme_Transparent);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_u_new_si_task, null);
        // requestWindowFeature has to come before setContentView, because the platform rejects
        // window features once content has been added.
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(dialogView);
        // The dialog is not shown again if it is already visible, and not shown at all while the
        // activity is finishing. This avoids attaching a window to an activity that is going away.
        if (!dialogHandle.isShowing() && !activity.isFinishing()) {
            dialogHandle.show();
        }
        // Width is applied after show(), so it overrides the layout's own width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        // The attributes are read, changed and then written back with setAttributes, which is what
        // resizes the window.
        WindowManager.LayoutParams lp = dialogHandle.getWindow().getAttributes();
        // The cast truncates the result. For example, 1080 px gives 864 and 721 px gives 576
        // (576.8 truncated).
        lp.width = (int) (display.getWidth() * 0.8);//宽度为屏幕的80%
        dialogHandle.getWindow().setAttributes(lp);

        // The texts below depend on tasktype. Any other type keeps the layout's own texts, and
        // both buttons then take the grounding branch, because they test only for
        // TallyingGoods_WMS.
        TextView tvTask = (TextView) dialogView.findViewById(R.id.tv_task);
        TextView tvWhid = (TextView) dialogView.findViewById(R.id.tv_whid);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tv_message1 = (TextView) dialogView.findViewById(R.id.tv_message1);
        TextView tv_message2 = (TextView) dialogView.findViewById(R.id.tv_message2);

        // Only the title, the two hint lines and the button labels differ by type. Both buttons
        // are wired the same way below, and only the extras change.
        switch (tasktype) {
            case "SI_WMS":
                tv_title.setText("请选择上架模式！");
                tv_message1.setText("①按任务时，只允许上架当前任务明细");
                tv_message2.setText("②按仓库时，允许上架本仓库所有待上架明细");
                tvTask.setText("按任务上架");
                tvWhid.setText("按仓库上架");
                break;
            case "TallyingGoods_WMS":
                tv_title.setText("请选择清点模式！");
                tv_message1.setText("①按任务时，只允许清点当前任务明细");
                tv_message2.setText("②按供应商清点时，允许清点同一供应商所有待清点明细");
                tvTask.setText("按任务清点");
                tvWhid.setText("按供应商清点");
                break;
        }

        tvTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tallying goes to AOGMakeActivity with create type "1" and a full model. Any
                // other type goes to GroundingTask_WhidActivity with grounding by task.
                Intent intent = null;
                if (StringUtil.isSame(tasktype, "TallyingGoods_WMS")){//清点
                    PackListModle packListModle = new PackListModle();
                    packListModle.taskId = id;
                    packListModle.packType = tasktype;
                    packListModle.taskreceiverid = taskreceiverid;
                    packListModle.companyid = companyid;
                    intent = new Intent(activity, AOGMakeActivity.class);//进入操作界面--------
                    intent.putExtra("wmsTallyingGoodsCreateType", "1");
                    intent.putExtra("packListModle", packListModle);
                }else {
                    PackListModle packListModle = new PackListModle();
                    packListModle.taskId = id;
                    packListModle.packType = tasktype;
                    // sItaskType 0 means grounding by task. The warehouse button sets 1.
                    packListModle.sItaskType = 0;
                    intent = new Intent(activity, GroundingTask_WhidActivity.class);//进入操作界面--------
                    intent.putExtra("packListModle", packListModle);
                }

                // The next screen starts first, and then the dialog is dismissed. Dismissal is
                // skipped if the activity is already finishing.
                startActivity(intent);
                if (dialogHandle != null && dialogHandle.isShowing() && !activity.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });

        tvWhid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (StringUtil.isSame(tasktype, "TallyingGoods_WMS")){//清点
                    PackListModle packListModle = new PackListModle();
                    packListModle.taskId = id;
                    packListModle.packType = tasktype;
                    packListModle.taskreceiverid = taskreceiverid;
                    packListModle.companyid = companyid;
                    intent = new Intent(activity, AOGMakeActivity.class);//进入操作界面--------
                    // "2" selects tallying by supplier. The by-task button passes "1".
                    intent.putExtra("wmsTallyingGoodsCreateType", "2");
                    intent.putExtra("packListModle", packListModle);
                }else {
                    PackListModle packListModle = new PackListModle();
                    packListModle.taskId = id;
                    packListModle.packType = tasktype;
                    // sItaskType 1 means grounding by warehouse, which allows all pending details
                    // of that warehouse.
                    packListModle.sItaskType = 1;
                    intent = new Intent(activity, GroundingTask_WhidActivity.class);//进入操作界面--------
                    intent.putExtra("packListModle", packListModle);
                }

                // Uses the same order as the by-task button: start the screen first, then dismiss.
                startActivity(intent);
                if (dialogHandle != null && dialogHandle.isShowing() && !activity.isFinishing()) {
                    dialogHandle.dismiss();
                }
            }

        });
    }


    /**
     * Callback for the SetEmpid calls. It closes the loading dialog on every path and shows a
     * toast only on failure or on an unparsable reply.
     */
    private class GetStockOutActionSetEmpid extends DefaultHttpCallback {

        public GetStockOutActionSetEmpid(android.content.Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Dismissed first, so the loading dialog closes however the reply parses.
            dismissLoadDialog();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            // A successful reply that parses gives no feedback; only a null parse shows the server
            // error.
            if (rv == null) {
                ToastUtil.showToast(activity, getString(R.string.server_error));
            }
        }


        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
            // Shows the server's own message when the failure body parses, otherwise a generic
            // server error.
            if (rv != null) {
                ToastUtil.showToast(activity, rv.Message);
            } else {
                ToastUtil.showToast(activity, getString(R.string.server_error));
            }
        }
    }



    /**
     * Loads urgent tasks into the lower list and stamps each one with tasktype "Urgent_WMS" and
     * the requested state.
     */
    public void getTaskActionGetUrgentTask(final String state) {
        // The current et_code text is sent as the search key, so a scanned or typed code also
        // filters urgent tasks.
        taskModle.getTaskActionGetUrgentTask(activity, state, et_code.getText().toString(), new TaskCallback.IUrgentTaskCallback() {
            @Override
            public void getUrgentTask(List<TaskCentreModle> dts) {
                // Both indicators are stopped, because this request can be reached from a pull or
                // a push.
                onLoad();
                // Clearing before refilling means a null result leaves the list empty instead of
                // showing stale rows.
                listTaskLv.clear();
                if (dts != null) {
                    for (int i = 0; i < dts.size(); i++) {
                        // Stamping tasktype lets a tap on this row route through setTaskInto's
                        // Urgent_WMS case, which passes this state on. For example, a reload with
                        // "2" makes every row carry state "2".
                        dts.get(i).tasktype = "Urgent_WMS";
                        dts.get(i).state = state;
                    }
                    listTaskLv.addAll(dts);
                }
                taskLvAdapter.notifyDataSetChanged();
            }

            @Override
            public void failue() {
                // On failure the list is emptied too, so old results are never kept.
                onLoad();
                listTaskLv.clear();
                taskLvAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onDestroy() {
        // Stops the adapter's timers so none keep running after the fragment is destroyed.
        if (taskAdapter != null)
            taskAdapter.cancelAllTimers();

        // lbm is only touched when the receiver was created, so the two are expected to be set
        // together.
        if (myMessageBroadCast != null)
            lbm.unregisterReceiver(myMessageBroadCast);

        // The print helper is given the activity before its dialog handler is torn down.
        // super.onDestroy() runs last.
        BillsAndWifiPrintConnUpdateUtils.getInstence().getContext(activity);
        BillsAndWifiPrintConnUpdateUtils.getInstence().onDestroyDialogHandle();
        super.onDestroy();
    }


    public void setTaskNums(String yetNums, String nums) {
        // Each label is shown only when its count parses above zero. Note that tv_taskNums follows
        // yetNums and tv_taskYetNums follows nums.
        if (MyIntegerUtils.parseDouble(yetNums) > 0) {
            tv_taskNums.setVisibility(View.VISIBLE);
        } else {
            tv_taskNums.setVisibility(View.GONE);
        }
        if (MyIntegerUtils.parseDouble(nums) > 0) {
            tv_taskYetNums.setVisibility(View.VISIBLE);
        } else {
            tv_taskYetNums.setVisibility(View.GONE);
        }
        // The text is set even when the label is hidden.
        tv_taskNums.setText(yetNums + "\u9879\u4efb\u52a1\u5f85\u9886\u53d6");
        tv_taskYetNums.setText("\u5b8c\u6210" + nums + "\u9879\u4efb\u52a1");
    }


    /**
     * Asks for pending tasks (state "0") that match the pushed id, as one page of 30 rows. The
     * reply goes to GetForwardingList, which appends the tasks to the short list with a 21-second
     * expiry.
     */
    public void taskActionGetUnReciveTasks(String taskJpushId) {
        showLoadDialog();

        Paramats paramats = new Paramats("TaskAction.GetTasks", mUser.rentid);
        List<Map<String, String>> conditionsList = new ArrayList();
        Map<String, String> map = new HashMap<>();
        // Begin and end both come from the same MyTimeUtils.getTime1() value.
        map.put("createdatetimebegin", MyTimeUtils.getTime1());
        map.put("createdatetimeend", MyTimeUtils.getTime1());
        map.put("state", "0");
        map.put("taskIds", taskJpushId);
        conditionsList.add(map);
        // conditions is sent as a JSON array holding the single filter map.
        paramats.setParameter("conditions", JSON.toJSON(conditionsList));
        paramats.setParameter("orderBy", "");
        paramats.setParameter("isAppDo", "1");
        //分页
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 30;
        paramats.Pager = pager;
        new ApiCaller2(new GetForwardingList(activity)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }


    /**
     * 任务列表空，跳到领取页面
     */
    public void setIntoMyTask() {
        // The redirect fires at most once per fragment instance, because isFirst is cleared after
        // the first call either way. It also needs an empty list while still on page 1.
        if (isFirst && listTaskLv.size() == 0) {
            if (page == 1) {
                ToastUtil.showToast("\u4efb\u52a1\u5217\u8868\u6ca1\u6709\u8bb0\u5f55\u54e6\uff0c\u5df2\u4e3a\u60a8\u76f4\u63a5\u8df3\u8f6c\u5230\u9886\u53d6\u9875\u9762");
                startActivity(new Intent(activity, TaskCentreActivity.class));
            }
        }
        isFirst = false;
    }


    /**
     * Sends the check-in or sign-out. The callback shows the server message and reads the state
     * again, which updates the button label and the check-in time.
     */
    private void taskActionUserCheckIn(String checkType) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.UserCheckIn", mUser.rentid);
        paramats.setParameter("checkType", checkType);

        new ApiCaller2(new TaskActionUserCheckIn(activity)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }


    /**
     * Shows the loading dialog and asks for the user's task config. The reply rebuilds the chips
     * and triggers the list load, and onResume calls this again unless isCutMain is set.
     */
    private void taskActionGetTaskUserConfig() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskUserConfig", mUser.rentid);

        new ApiCaller2(new TaskActionGetTaskUserConfig(activity)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }


    /**
     * Loads the store and delivery address rows for the first tab of the 出仓送货 chip. The reply
     * replaces listTaskSPLv and marks each row with reqType 1.
     */
    private void GetTaskExtendActionGetStoreAndDeliveryAddressList() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskExtendAction.GetStoreAndDeliveryAddressList", mUser.rentid);

        new ApiCaller2(new GetTaskExtendActionGetStoreAndDeliveryAddressList(activity)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }


    /**
     * Loads logistics rows for the first tab of the other chips that show the tab row. The reply
     * keeps only rows with a logistics id and marks them with reqType 2.
     */
    private void GetTaskActionGetTasksByLogistics() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTasksByLogistics", mUser.rentid);

        new ApiCaller2(new GetTaskActionGetTasksByLogistics(activity)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }


    /**
     * Pages the task list with the current filters: the search text, the pushed id, the sort key,
     * the selected chip's bill type and a state set taken from the chip name. pid and barcode
     * travel to the callback for the scan fallback.
     */
    private void taskActionGetTaskByUser(String docno, final String pid, final String barcode) {

        // If any selected filter chip carries the urgent name, the urgent-task request replaces
        // this whole query, and the return skips the paged request below.
        boolean isUrgent = false;
        for (int i = 0; i < listTaskHlv.size(); i++) {
            TaskCheckModle taskCheckModle = (TaskCheckModle) listTaskHlv.get(i);
            if (taskCheckModle.isSelectHlv && StringUtil.isSame(taskCheckModle.name, "\u6025\u4ef6")) {
                isUrgent = true;
                break;
            }
        }
        if (isUrgent) {
            // State is "0" when spType is 1, and "2" for any other spType value.
            getTaskActionGetUrgentTask((spType == 1 ? "0" : "2"));
            return;
        }

        // The loading dialog is shown only on the paged path. The urgent path returns before this
        // line.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskByUser", mUser.rentid);
        // docno is the search key. It is empty for plain loads and holds the code for scans and
        // typed searches.
        paramats.setParameter("searchKey", docno);
        paramats.setParameter("isAppDo", "1");
        // Holds the task id from the most recent push broadcast, or the empty string if none has
        // arrived yet.
        paramats.setParameter("taskids", taskJpushId);
        paramats.setParameter("selectOrderby", sortKey);
        List<Map<String, String>> conditionsList = new ArrayList();
        Map<String, String> map = new HashMap<>();
        // This status applies when no selected chip matches one of the names below. When several
        // chips match, the last one in list order sets the status.
        String status = "2,3,4,5";
        for (int i = 0; i < listTaskHlv.size(); i++) {
            if (((TaskCheckModle) listTaskHlv.get(i)).isSelectHlv) {
                if (!StringUtil.isEmpty(((TaskCheckModle) listTaskHlv.get(i)).billtype)) {
                    // A chip with a non-empty billtype adds the shared map. One chip name is sent
                    // as billType PB instead of its own billtype, and 全部, whose billtype is "",
                    // adds nothing, so billTypeList is then left out.
                    map.put("billType", StringUtil.isSame(((TaskCheckModle) listTaskHlv.get(i)).name, "\u6253\u5305\u9a8c\u8d27") ? "PB" : ((TaskCheckModle) listTaskHlv.get(i)).billtype);
                    conditionsList.add(map);
                }

                if (StringUtil.isSame(((TaskCheckModle) listTaskHlv.get(i)).name, "\u51fa\u4ed3\u62e3\u8d27")) {
                    status = "2,3,5";
                } else if (StringUtil.isSame(((TaskCheckModle) listTaskHlv.get(i)).name, "\u51fa\u4ed3\u9001\u8d27") || StringUtil.isSame(((TaskCheckModle) listTaskHlv.get(i)).name, "\u6253\u5305\u88c5\u7bb1")) {
                    status = "4";
                } else if (StringUtil.isSame(((TaskCheckModle) listTaskHlv.get(i)).name, "\u6253\u5305\u9a8c\u8d27")) {
                    status = "2,3";
                }
            }
        }

        paramats.setParameter("state", status);
        // billTypeList is sent only when at least one selected chip has a non-empty billtype.
        if (conditionsList.size() != 0)
            paramats.setParameter("billTypeList", JSON.toJSON(conditionsList));

        //分页
        Pager pager = new Pager();
        // Uses the fragment's 1-based page with 10 rows per page. The push-triggered query
        // elsewhere always asks for page 1 with 30 rows.
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;

        new ApiCaller2(new TaskActionGetTaskByUser(activity, docno, pid, barcode)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }


    /**
     * Claims one task for the current user. taskCentreParentModle and myAdapter are used only by
     * the callback, to reload the parent's unclaimed sub-tasks, and null for both skips that step.
     */
    private void taskActionRecieveTask(TaskCentreModle taskCentreParentModle, TaskCentreModle taskModle, TaskLvASPdapter.MyAdapter myAdapter) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.RecieveTask", mUser.rentid);
        paramats.setParameter("taskId", taskModle.id);
        paramats.setParameter("currentUserId", mUser.userid);

        new ApiCaller2(new TaskActionRecieveTask(activity, taskCentreParentModle, taskModle, myAdapter)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }


    /**
     * 批量领取状态为0的验货任务
     */
    protected void getCheckingWmsActionBatchRecieveCheckWmsTask(List<TaskCentreModle> dtTasks) {
        showLoadDialog();
        // Collects the ids of state "0" tasks, each followed by a comma, e.g. "12,15,". If none
        // are in state "0", an empty string is sent. The full dtTasks list still goes to the
        // callback.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < dtTasks.size(); i++) {
            if (StringUtil.isSame(dtTasks.get(i).state, "0")) {
                buffer.append(dtTasks.get(i).id);
                buffer.append(",");
            }
        }
        Paramats paramats = new Paramats("CheckingWmsAction.BatchRecieveCheckWmsTask", mUser.rentid);
        paramats.setParameter("taskIds", buffer.toString());

        new ApiCaller2(new GetCheckingWmsActionBatchRecieveCheckWmsTask(activity, dtTasks)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }


    /**
     * Claims a delivery task by adding the current user as its only collaborator. The parent and
     * the adapter are carried along so the callback can reload the parent's unclaimed delivery
     * tasks afterwards.
     */
    public void getPackageActionSetPackUsersAdd(TaskCentreModle taskCentreParentModle, final TaskCentreModle taskCentreModle, final TaskLvASPdapter.MyAdapter myAdapter) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.AddStkOutDeliveryUsers", mUser.rentid);
        paramats.setParameter("taskId", taskCentreModle.id);
        // Only one user is added, and it carries the whole average of "100".
        paramats.setParameter("average", "100");
        List<Map<String, String>> usersList = new ArrayList();
        Map<String, String> map = new HashMap<>();
        map.put("integralRate", "0");
        map.put("userId", mUser.userid);
        map.put("userName", mUser.username);
        map.put("iscollaboraors", "1");
        map.put("jobcategory", "3");
        usersList.add(map);
        // The list always holds one entry here, so users is always sent.
        if (usersList.size() != 0)
            paramats.setParameter("users", JSON.toJSON(usersList));

        new ApiCaller2(new GetPackageActionSetPackUsersAdd(activity, taskCentreParentModle, myAdapter)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }


    /**
     * @param tag 1 为入库，其他为出库
     */
    protected void getStockOutActionSetEmpid(int tag, String mid) {
        showLoadDialog();
        // A tag of 1 calls StockInAction.SetEmpid; every other value calls
        // StockOutAction.SetEmpid.
        Paramats paramats = new Paramats(tag == 1 ? "StockInAction.SetEmpid" : "StockOutAction.SetEmpid", mUser.rentid);
        // mid identifies the referenced bill. TaskActionRecieveTask passes the claimed task's
        // refbillmid.
        paramats.setParameter("mid", mid);

        new ApiCaller2(new GetStockOutActionSetEmpid(activity)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }


    /**
     * Fetches the delivery task. The callback opens a delivery screen chosen by packageflag, which
     * is how SD tasks are opened from both setTaskInto and showIsIntoTask.
     */
    public void getTaskActionGetDeliveryTask(String taskId) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetDeliveryTask", mUser.rentid);
        paramats.setParameter("taskId", taskId);

        new ApiCaller2(new GetTaskActionGetDeliveryTask(activity, taskId)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }



    /**
     * Shown after a task is claimed. "继续领取" only drops the task from the list, and "进入任务" also
     * opens the screen matching the task's billtype.
     */
    public void showIsIntoTask(final TaskCentreModle taskCentreModle) {
        // The cancel button carries 继续领取 and the confirm button carries 进入任务, so here each button
        // does what its label says, unlike the sign-out and claim dialogs.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("领取任务成功，继续领取还是进入此任务?");
        sweetAlertDialog.setCancelText("继续领取");
        sweetAlertDialog.setConfirmText("进入任务");
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                // Both buttons remove the claimed task from the list before anything else, so it
                // disappears whether the user keeps claiming or enters it. remove() uses equals,
                // and a task not in the list leaves it unchanged.
                listTask.remove(taskCentreModle);
                taskAdapter.notifyDataSetChanged();
                isYetTask();
            }
        });
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(final SweetAlertDialog sDialog) {
                sDialog.dismiss();
                listTask.remove(taskCentreModle);
                taskAdapter.notifyDataSetChanged();
                isYetTask();
                Intent intent = null;
                // billtype must not be null, because a switch on a null String throws
                // NullPointerException. An unlisted billtype leaves intent null and only the list
                // update above takes effect.
                switch (taskCentreModle.billtype) {
                    // Routing here keys on billtype, while setTaskInto keys on tasktype. Several
                    // branches pass the logged-in user as receiver, since that user has just
                    // claimed the task.
                    case "RD_WMS":
                        PackListModle packListModle = new PackListModle();
                        packListModle.taskId = taskCentreModle.id;
                        packListModle.packType = taskCentreModle.billtype;
                        // The receiver is the logged-in user, not the task's own taskreceiverid.
                        packListModle.taskreceiverid = mUser.userid;
                        intent = new Intent(activity, PickUnloadActivity.class);
                        intent.putExtra("packListModle", packListModle);
                        break;
                    case "SI_WMS"://收货任务
                        if (StringUtil.isSame(taskCentreModle.billtype, "SI_WMS")) {
                            // A missing setting compares as "", so only an explicit "2" routes to
                            // the dialog. In that branch intent stays null and nothing is started
                            // after the switch.
                            if (StringUtil.isSame(AppContext.getInstance().get("wmsStkInCreateType") != null ? AppContext.getInstance().get("wmsStkInCreateType").toString() : "", "2")) {
                                // Unlike the other branches, this passes the task's own
                                // taskreceiverid rather than the logged-in user.
                                showNewSITaskDialog(taskCentreModle.id, taskCentreModle.billtype, taskCentreModle.taskreceiverid, taskCentreModle.companyid);
                            } else {
                                packListModle = new PackListModle();
                                packListModle.taskId = taskCentreModle.id;
                                packListModle.packType = taskCentreModle.billtype;
                                intent = new Intent(activity, GroundingTaskNewActivity.class);
                                intent.putExtra("packListModle", packListModle);
                            }
                        } else {
                            packListModle = new PackListModle();
                            packListModle.taskId = taskCentreModle.id;
                            packListModle.packType = taskCentreModle.billtype;
                            intent = new Intent(activity, GroundingTaskNewActivity.class);
                            intent.putExtra("packListModle", packListModle);
                        }
                        break;
                    case "Barcode_WMS":
                        packListModle = new PackListModle();
                        packListModle.taskId = taskCentreModle.id;
                        packListModle.packType = taskCentreModle.billtype;
                        intent = new Intent(activity, TilingActivity.class);
                        intent.putExtra("packListModle", packListModle);
                        break;
                    case "PB":
                        packListModle = new PackListModle();
                        packListModle.taskId = taskCentreModle.id;
                        packListModle.customername = taskCentreModle.companyname;
                        packListModle.customerid = taskCentreModle.companyid;
                        packListModle.state = "2";
                        packListModle.examineState = taskCentreModle.state;
                        packListModle.delivername = taskCentreModle.deliveryname;
                        packListModle.customeraddr = taskCentreModle.customeraddr;
                        packListModle.receiver = taskCentreModle.receiver;
                        packListModle.receiverphone = taskCentreModle.receiverphone;
                        packListModle.docnos = taskCentreModle.refbilldocno;
                        packListModle.receive_id = mUser.userid;
                        packListModle.isClickMyTask = true;
                        packListModle.logisticsname = taskCentreModle.logisticsname;
                        packListModle.logisticsid = taskCentreModle.logisticsid;
                        packListModle.taskreceiverid = mUser.userid;
                        packListModle.deliverid = taskCentreModle.deliveryid;
                        // PB uses the fixed packType "2" and state "2". The task's own state goes
                        // to examineState instead.
                        packListModle.packType = "2";
                        packListModle.docno = taskCentreModle.refbilldocno;
                        packListModle.refbillremarks = taskCentreModle.refbillremarks;
                        intent = new Intent(activity, PackListInfoUpdateActivity.class);
                        intent.putExtra("packListModle", packListModle);
                        break;
                    case "SP"://出库
                        // This is final because the anonymous dialog callback below captures it.
                        final GetStockOutAndInList finalGetStockOutAndInList = new GetStockOutAndInList();
                        finalGetStockOutAndInList.taskId = taskCentreModle.id;
                        finalGetStockOutAndInList.reftype = 0;
                        finalGetStockOutAndInList.id = taskCentreModle.refbillmid;
                        finalGetStockOutAndInList.refbilltype = taskCentreModle.refbilltype;
                        finalGetStockOutAndInList.tasktype = taskCentreModle.tasktype;
                        finalGetStockOutAndInList.companyname = taskCentreModle.companyname;
                        finalGetStockOutAndInList.docno = taskCentreModle.refbilldocno;
                        finalGetStockOutAndInList.details = taskCentreModle.details;
                        finalGetStockOutAndInList.qty = taskCentreModle.qty;
                        finalGetStockOutAndInList.deliveryareaname = taskCentreModle.deliveryareaname;
                        finalGetStockOutAndInList.refbillcode = taskCentreModle.sourcebilldocno;
                        finalGetStockOutAndInList.refbillremarks = taskCentreModle.refbillremarks;
                        finalGetStockOutAndInList.mainTaskId = taskCentreModle.userid;
                        finalGetStockOutAndInList.companyid = taskCentreModle.companyid;
                        finalGetStockOutAndInList.tasksourcebillid = taskCentreModle.tasksourcebillid;
                        finalGetStockOutAndInList.tasksourcebilltype = taskCentreModle.tasksourcebilltype;
                        finalGetStockOutAndInList.state = MyIntegerUtils.parseInt(taskCentreModle.state);
                        // existsexception is set only when the flag is "1" and the name is also
                        // "异常暂停". Otherwise it keeps its default.
                        if (StringUtil.isSame(taskCentreModle.existsexception, "1") && StringUtil.isSame(taskCentreModle.existsexceptionname, "异常暂停")) {
                            finalGetStockOutAndInList.existsexception = "1";
                        }
                        // When the stock-out mode setting is "1", the screen is chosen
                        // asynchronously in the dialog callback, which starts its own activity.
                        // The outer intent stays null, so the check after the switch starts
                        // nothing for this path.
                        if (StringUtil.isSame(AppContext.getInstance().get("wmsStkOutTaskMode") != null ? AppContext.getInstance().get("wmsStkOutTaskMode").toString() : "", "1")) {
                            // An anonymous callback can only capture effectively final locals, so
                            // this one-element array lets the dialog callback pick the intent
                            // later. It starts out null, because intent is still null at this
                            // point.
                            final Intent[] finalIntent = {intent};
                            new TaskCustomWMSPresenter().showTaskOnlyDialog(activity, taskCentreModle.state, new TaskCustomWMSCallback.ITaskCustomOnlyCallback() {
                                @Override
                                public void taskCustomOnly(int tag) {
                                    // Only tags 1 to 4 build an intent; any other tag leaves
                                    // finalIntent[0] null and nothing is started.
                                    switch (tag) {
                                        case 1:
                                            if (StringUtil.isSame(AppContext.getInstance().get("wmsScanRealTime") != null ? AppContext.getInstance().get("wmsScanRealTime").toString() : "", "1")) {
                                                finalIntent[0] = new Intent(activity, GodownUpdateRealTimeActivity.class);
                                            } else {
                                                finalIntent[0] = new Intent(activity, GodownUpdateActivity.class);
                                            }
                                            finalIntent[0].putExtra("getStockOutAndInList", finalGetStockOutAndInList);
                                            break;
                                        case 2:
                                            finalIntent[0] = new Intent(activity, StkOutTaskByCreateMoreTaskActivity.class);
                                            // isSameStkid is false for tags 2 and 3 and true for
                                            // tag 4; tag 1 leaves the value it already had.
                                            finalGetStockOutAndInList.isSameStkid = false;
                                            finalIntent[0].putExtra("getStockOutAndInList", finalGetStockOutAndInList);
                                            finalIntent[0].putExtra("whId", taskCentreModle.whid);//仓库id
                                            finalIntent[0].putExtra("groupId", taskCentreModle.groupcreateid);
                                            break;
                                        case 3://串单拣选
                                            if (StringUtil.isSame(AppContext.getInstance().get("wmsScanRealTime") != null ? AppContext.getInstance().get("wmsScanRealTime").toString() : "", "1")) {
                                                finalIntent[0] = new Intent(activity, GodownUpdateDispatchRealTimeActivity.class);
                                            } else {
                                                finalIntent[0] = new Intent(activity, GodownUpdateDispatchActivity.class);
                                            }
                                            finalGetStockOutAndInList.isSameStkid = false;
                                            finalIntent[0].putExtra("getStockOutAndInList", finalGetStockOutAndInList);
                                            break;
                                        case 4://同单拣选
                                            if (StringUtil.isSame(AppContext.getInstance().get("wmsScanRealTime") != null ? AppContext.getInstance().get("wmsScanRealTime").toString() : "", "1")) {
                                                finalIntent[0] = new Intent(activity, GodownUpdateDispatchRealTimeActivity.class);
                                            } else {
                                                finalIntent[0] = new Intent(activity, GodownUpdateDispatchActivity.class);
                                            }
                                            finalGetStockOutAndInList.isSameStkid = true;
                                            finalIntent[0].putExtra("getStockOutAndInList", finalGetStockOutAndInList);
                                            break;
                                    }
                                    if (finalIntent[0] != null) {
                                        startActivity(finalIntent[0]);
                                    }
                                }
                            });
                        } else {
                            if (StringUtil.isSame(AppContext.getInstance().get("wmsScanRealTime") != null ? AppContext.getInstance().get("wmsScanRealTime").toString() : "", "1")) {
                                intent = new Intent(activity, GodownUpdateRealTimeActivity.class);
                            } else {
                                intent = new Intent(activity, GodownUpdateActivity.class);
                            }
                            intent.putExtra("getStockOutAndInList", finalGetStockOutAndInList);
                        }
                        break;
                    case "SD"://配货任务
                        // This loads the delivery task through a request and builds no intent
                        // here.
                        getTaskActionGetDeliveryTask(taskCentreModle.id);
                        break;
                    case "SI"://入库任务

                        GetStockOutAndInList getStockOutAndInList = new GetStockOutAndInList();
                        getStockOutAndInList.taskId = taskCentreModle.id;
                        // reftype is 0 on the outbound SP path and 1 on this inbound path. The
                        // remaining fields are copied the same way in both.
                        getStockOutAndInList.reftype = 1;
                        getStockOutAndInList.id = taskCentreModle.refbillmid;
                        getStockOutAndInList.refbilltype = taskCentreModle.refbilltype;
                        getStockOutAndInList.tasktype = taskCentreModle.tasktype;
                        getStockOutAndInList.companyname = taskCentreModle.companyname;
                        getStockOutAndInList.docno = taskCentreModle.refbilldocno;
                        getStockOutAndInList.details = taskCentreModle.details;
                        getStockOutAndInList.qty = taskCentreModle.qty;
                        getStockOutAndInList.deliveryareaname = taskCentreModle.deliveryareaname;
                        getStockOutAndInList.refbillcode = taskCentreModle.sourcebilldocno;
                        getStockOutAndInList.refbillremarks = taskCentreModle.refbillremarks;
                        getStockOutAndInList.mainTaskId = taskCentreModle.userid;
                        getStockOutAndInList.companyid = taskCentreModle.companyid;
                        getStockOutAndInList.tasksourcebillid = taskCentreModle.tasksourcebillid;
                        getStockOutAndInList.tasksourcebilltype = taskCentreModle.tasksourcebilltype;
                        getStockOutAndInList.state = MyIntegerUtils.parseInt(taskCentreModle.state);

                        // IsMoreStkId is checked first, so with both settings at "1" the
                        // multi-location screen wins over the real-time one.
                        if (StringUtil.isSame(AppContext.getInstance().get("IsMoreStkId") != null ? AppContext.getInstance().get("IsMoreStkId").toString() : "", "1")) {
                            intent = new Intent(activity, GodownInMultibitActivity.class);
                        } else if (StringUtil.isSame(AppContext.getInstance().get("wmsSIScanRealTime") != null ? AppContext.getInstance().get("wmsSIScanRealTime").toString() : "", "1")) {
                            intent = new Intent(activity, GodownUpdateInRealTimeActivity.class);
                        } else {
                            intent = new Intent(activity, GodownUpdateActivity.class);
                        }
                        intent.putExtra("getStockOutAndInList", getStockOutAndInList);
                        break;
                    // Unload_WMS mirrors RD_WMS here, with the logged-in user as receiver.
                    case "Unload_WMS"://卸货
                        packListModle = new PackListModle();
                        packListModle.taskId = taskCentreModle.id;
                        packListModle.packType = taskCentreModle.billtype;
                        packListModle.taskreceiverid = mUser.userid;
                        intent = new Intent(activity, PickUnloadActivity.class);
                        intent.putExtra("packListModle", packListModle);
                        break;
                    case "TallyingGoods_WMS"://码货
                        packListModle = new PackListModle();
                        packListModle.taskId = taskCentreModle.id;
                        packListModle.packType = taskCentreModle.billtype;
                        packListModle.taskreceiverid = mUser.userid;
                        packListModle.companyid = taskCentreModle.companyid;
                        intent = new Intent(activity, AOGMakeActivity.class);
                        if (StringUtil.isSame(AppContext.getInstance().get("wmsTallyingGoodsCreateType") != null ? AppContext.getInstance().get("wmsTallyingGoodsCreateType").toString() : "", "1")) {
                            showNewSITaskDialog(taskCentreModle.id, taskCentreModle.billtype, taskCentreModle.taskreceiverid, taskCentreModle.companyid);
                            // This returns from onClick itself. The task has already been removed
                            // and the list refreshed above, so the return only skips starting the
                            // AOGMakeActivity intent built just before.
                            return;
                        } else {
                            intent.putExtra("wmsTallyingGoodsCreateType", "0");
                            intent.putExtra("packListModle", packListModle);
                        }

                        break;
                    case "Checking_WMS"://验货
                        // Unlike setTaskInto, no refbilldocnos extra is passed, and taskreceiverid
                        // is the logged-in user rather than the task's receiver.
                        intent = new Intent(activity, ExamineGoodsInfoUpdateActivity.class);
                        intent.putExtra("docno", taskCentreModle.refbilldocno);
                        intent.putExtra("taskId", taskCentreModle.id);
                        intent.putExtra("state", taskCentreModle.state);
                        intent.putExtra("customerId", taskCentreModle.companyid);
                        intent.putExtra("taskreceiverid", mUser.userid);
                        intent.putExtra("tag", 2);
                        break;
                    // Custom tasks pass the same three extras as in setTaskInto.
                    case "Custom_WMS"://自定义任务
                        intent = new Intent(activity, TaskCustomWMSActivity.class);
                        intent.putExtra("taskId", taskCentreModle.id);
                        intent.putExtra("customerId", taskCentreModle.companyid);
                        intent.putExtra("customerName", taskCentreModle.companyname);
                        break;
                }
                if (intent != null) {
                    startActivity(intent);
                }

            }
        });
        sweetAlertDialog.show();
    }



    /**
     * An empty list is hidden rather than shown at zero height. The height is recomputed in both
     * cases, because the list sits inside a ScrollView and does not size itself.
     */
    public void isYetTask() {
        if (listTask.size() != 0) {
            lv_task.setVisibility(View.VISIBLE);
        } else {
            lv_task.setVisibility(View.GONE);
        }
        setListViewHeightBasedOnChildren();
    }


    /**
     * While a finger is down or moving, the parent ScrollView is told not to intercept, so the
     * nested list can scroll itself. Interception is released only on ACTION_UP, and any other
     * action, including ACTION_CANCEL, keeps it disallowed.
     */
    public void listViewIsScroll() {
        // Sets the listener on lv_task only, and each call replaces the previous one. The
        // nested-scroll behaviour applies only after this has been called.
        lv_task.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    //不需要请求父视图(ScrollView)不拦截任何动作的处理(不拦截任何触摸事件)
                    //也就是父视图重新执行onIntercept..()判断是拦截还是执行子View的方法
                    sc.requestDisallowInterceptTouchEvent(false);
                } else {
                    //通知父视图滚动View(ScrollView)不要拦截任何触摸事件(不管是MOVE还是DOWN).
                    sc.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event to the ListView's own handling, so scrolling
                // and item clicks still work.
                return false;
            }
        });
    }


    //在嵌套的listview中，计算了ListView占用的总的高度（加了分隔线的高度），然后修改ListView布局的高度
    public void setListViewHeightBasedOnChildren() {
        // The view or adapter may not be set yet, and then the height is left as it is.
        if (lv_task == null) {
            return;
        }

        // The adapter builds one row view per item. The height therefore follows taskAdapter's
        // content each time isYetTask runs after notifyDataSetChanged.
        ListAdapter listAdapter = lv_task.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Example: three rows of 100 px and a 2 px divider give 300 + 2 * 2 = 304 px. With zero
        // rows the result is minus one divider height; isYetTask hides the list in that case.
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing a null convertView inflates a new row for every item, so the cost grows with
            // the list size.
            View listItem = listAdapter.getView(i, null, lv_task);
            // measure(0, 0) passes UNSPECIFIED specs, so each row is measured at its own preferred
            // size, not at the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // The existing layout params are reused and applied again, and setLayoutParams requests a
        // new layout with the new height.
        ViewGroup.LayoutParams params = lv_task.getLayoutParams();
        params.height = totalHeight + (lv_task.getDividerHeight() * (listAdapter.getCount() - 1));//ListView的总高度=所有Item的总高度+Item之间的分割线的总高度
        lv_task.setLayoutParams(params);

    }


    /**
     * The loading dialog is shown before the request is sent. tag is handed unchanged to the
     * response handler, and is_checker is sent as it stands ("" by default).
     */
    public void getPackageActionGetPackUsers(int tag) {
        showLoadDialog();
        Paramats paramats = new Paramats("PackageAction.GetPackMainUsers", mUser.rentid);
        paramats.setParameter("is_checker", is_checker);
        new ApiCaller2(new GetPackageActionGetPackUsers(activity, tag)).entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }


    /**
     * Builds a full-screen, non-cancelable dialog and replaces dialogHandle on every call.
     */
    public void packCooperationDialog() {
        // Each call drops the previous dialog reference. lisnerItemCooperation rebuilds the
        // adapter and rows from listPackCooperations, so rows loaded by the reply that opened the
        // dialog are shown.
        dialogHandle = new Dialog(activity, R.style.Theme_Transparent);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_u_pack_cooperation, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);
        // Rows and listeners are set up before show, so the dialog appears already populated.
        lisnerItemCooperation(dialogHandle, view);
        // The dialog is not shown while the activity is finishing. The window sizing below still
        // runs in that case.
        if (dialogHandle != null && !dialogHandle.isShowing() && !activity.isFinishing()) {
            dialogHandle.show();
        }
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes(); // 获取对话框当前的参数值
        // A factor of 1.0 fills the screen. For example, a 720 x 1280 display gives a 720 x 1280
        // dialog.
        p.height = (int) (d.getHeight() * 1.0); // 高度设置为屏幕的高度
        p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的宽度
        dialogHandle.getWindow().setAttributes(p);
        // Back presses and outside touches cannot dismiss it, so it must be closed from code.
        dialogHandle.setCancelable(false);
    }


	/**
	 * Builds the dialog for choosing pack collaborators. The dialog and view come from the caller.
	 */
	public void lisnerItemCooperation(final Dialog dialog,View view){
		// 初始化为不选中
		if (ck_cooperationTemp!=null){
			ck_cooperationTemp.setChecked(false);
		}

		// These views belong to the dialog layout. The view parameter here is the dialog content,
		// not the fragment root.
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

		// The layout is shared, so parts are switched in code. The bottom bar is shown, the
		// pack-cut tabs and the separate save button are hidden, and the title and save label are
		// set below.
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
		// A new adapter is made over the shared list each time. The callbacks below change that
		// same list and redraw it.
		packCooperationAdapter = new PackCooperationAdapter(activity,listPackCooperations);
		lv_cooperation.setAdapter(packCooperationAdapter);

		// The adapter reports add, pick, delete and checkbox actions through this callback. Each
		// action changes listPackCooperations and then redraws.
		packCooperationAdapter.setPackCoopertionOnClick(new PackCooperationAdapter.PackCoopertionOnClick(){

			@Override
			public void addpackCoo() {
				// New rows start with no user, at weight 0, deletable and editable. Save refuses
				// until a user has been picked for each one.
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
				// Loads the staff list and lets the user pick one person into this row. The
				// callback writes both the row and the label.
				getUserActionGetUsers(tv_name,packCooperationModle);
			}

			@Override
			public void delPackCoo(PackCooperationModle packCooperationModle) {
				// remove matches by equals on the row object that the adapter passes back.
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
				// Tag 2 refreshes the rows of the open dialog instead of opening a new one.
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
				// persent accumulates the weights as a decimal string through MyDoubleUtils. For
				// example, rows of "50", "30" and "20" give "100".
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
//打包协作人集合

	public void getUserActionGetUsers(final TextView tv_name, final PackCooperationModle packCooperationModle) {
		// The popup callback writes the chosen user into packCooperationModle and tv_name, both
		// captured here. The staff list is fetched anew on each pick.
		showLoadDialog();
		Paramats paramats = new Paramats("UserAction.GetUsers", mUser.rentid);
		paramats.setParameter("is_packer", "1");// 装箱人
		paramats.setParameter("isOperater", "1");// 获取在职人员
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetUserActionGetUsers(activity,tv_name,packCooperationModle));
		apiCaller2.entrace(com.synetec.handscanner.http.Constant.getErpUrl(activity), paramats, activity, false);
	}

	/**
	 * Saves the collaborator list. average 1 asks for an even split, and 0 uses the entered
	 * weights, which save has checked add up to 100.
	 */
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



	/**
	 * Asks for all task-mode settings in one request. The reply stores wmsTaskMode in sp and the
	 * rest under their own ids in AppContext, where setTaskInto, showIsIntoTask and onViewOnClick
	 * read them.
	 */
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

		// The callback writes YunCangPackingProcess to sp, using "0" whenever the value is
		// missing.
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
		// This is the same request as getCommonActionGetUserParameter with a different keyword.
		// Each has its own callback, which writes its own sp key.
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
		// This request takes no extra parameters. The callback reads two plain fields and two rows
		// of the "data" table from the reply.
		Paramats paramats = new Paramats( "CommonAction.GetUserParameterList",mUser.rentid);

		ApiCaller2 apiCaller2 = new ApiCaller2(new GetIsYCSapParameter(activity));
		apiCaller2.entrace(com.synetec.handscanner.http.Constant.getErpUrl(activity), paramats,activity,false);
	}


	public void getIsModuleParameter() {
		// The callback stores three module flags in AppContext, and stores one of them as an int
		// in sp as well.
		Paramats paramats = new Paramats( "CommonAction.GetStoreModuleParameter",mUser.rentid);

		ApiCaller2 apiCaller2 = new ApiCaller2(new GetIsModuleParameter(activity));
		apiCaller2.entrace(com.synetec.handscanner.http.Constant.getErpUrl(activity), paramats,activity,false);
	}


	private void getStockOutActionGetVendorCoderule(){
		showLoadDialog();
		// The callback caches the first vendor code rule from the reply in AppContext, and clears
		// the entry when there is none.
		Paramats paramats = new Paramats( "StockOutAction.GetVendorCoderule",mUser.rentid);
		// The callback and entrace use getActivity(), while the URL uses the activity field.
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetStockOutActionGetVendorCoderule(getActivity()));
		apiCaller2.entrace(Constant.getErpUrl(activity),paramats,getActivity(),false);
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
            // Dismissed first, so the loading dialog closes whichever branch stores the rule.
            dismissLoadDialog();

            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            // A null response yields a null list, so the else branch covers both a missing
            // response and an empty table.
            List<VendorCoderuleModle> vendorCoderuleModles = person != null ? person.getPersons("table", VendorCoderuleModle.class) : null;
            if (vendorCoderuleModles != null && vendorCoderuleModles.size() != 0) {
                //取第一条编码规则
                VendorCoderuleModle vendorCoderuleModle = vendorCoderuleModles.get(0);
                // Stored under "vendorCoderuleModle"; the else and failure branches clear it.
                AppContext.getInstance().put("vendorCoderuleModle", vendorCoderuleModle);
            } else {
                AppContext.getInstance().put("vendorCoderuleModle", null);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            AppContext.getInstance().put("vendorCoderuleModle", null);

        }
    }



	public void getProductsActionGetUserRights() {
		// The callback sets four rights flags in AppContext, all "0" whenever userRightsExist is
		// missing or the request fails.
		Paramats paramats = new Paramats("ProductsAction.GetUserRights", mUser.rentid);

		ApiCaller2 apiCaller2 = new ApiCaller2(new GetProductsActionGetUserRights(activity));
		apiCaller2.entrace(com.synetec.handscanner.http.Constant.getErpUrl(activity), paramats,activity,false);
	}


	public void getCommonActionGetSysParameters() {
		// The callback stores four system flags and also writes two of them to sp, each "0" when
		// absent.
		Paramats paramats = new Paramats( "CommonAction.GetSysParameters",mUser.rentid);

		ApiCaller2 apiCaller2 = new ApiCaller2(new GetCommonActionGetSysParameters(activity));
		apiCaller2.entrace(com.synetec.handscanner.http.Constant.getErpUrl(activity), paramats,activity,false);
	}


	/**
	 * Builds a full-screen dialog for checking a document number over a chosen time range.
	 */
	public void showCheckingDialog(){
		// A new dialog is made on each call. dialogChecking and et_checking then point at this
		// one, and the scanner handlers and the check callback look at them.
		dialogChecking = new Dialog(activity,R.style.Theme_Transparent);
		LayoutInflater inflater = LayoutInflater.from(activity);
		// The content is inflated fresh with a null parent, so no container supplies its root
		// layout params.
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
		// Only the search field is stored in a field. The other views are captured by the
		// listeners below.
		et_checking = (EditText) view.findViewById(R.id.et_search);
		LinearLayout activity_examine_goods = (LinearLayout) view.findViewById(R.id.activity_examine_goods);

		final TextView tv_pullTime = (TextView) view.findViewById(R.id.tv_pullTime);
		final TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

		// The examine layout is shown here with its background removed and the time picker made
		// visible.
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
				// The chosen day count and the dialog's search text go to CheckDocnoTask. The
				// dialog stays open until the reply has been handled.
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
				// The popup gets the fresh label list and a type argument of 3, the same as the
				// sort popup.
				SelectPicPopupWindow04 menuWindow2 = new SelectPicPopupWindow04(activity, 3, listTemps, new PopupSelectPositionResult() {

					@Override
					public void sucess(int position) {
						// Only the label changes here. The day count is read from it when OK is
						// tapped.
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
		// Asks for four parameter ids. The callback stores each one in the sp it was given, under
		// the names it lists.
		Paramats paramats = new Paramats( "UserParameterAction.GetUserParameter",mUser.rentid);
		paramats.setParameter( "parameters","AppStkInCheckStkId,appDeletePictureAfterUploaded,SaleAllowanceMaximumQuota,StockUpperLowerLimit");

		ApiCaller2 apiCaller2 = new ApiCaller2(new GetUserParameterActionGetUserParameter( context,sp));
		apiCaller2.entrace(com.synetec.handscanner.http.Constant.getErpUrl(context), paramats,context,false);
	}


	/**
	 * Loads the stock-out details of the bill referenced by refbillmid.
	 */
	public void getStockOutActionGetStockOutDetailInfoList(TaskCentreModle taskCentreModle){
		// Used by the print action. The callback builds the print slip from these detail rows.
		showLoadDialog();
		Paramats paramats = new Paramats("StockOutAction.GetStockOutDetailInfoList",mUser.rentid);
		// The identity fields are sent again as parameters, next to the rentid already held in
		// Paramats.
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		// mid is the stock-out bill that the slip is built from.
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
		// Used by more() for address rows (reqType 1). The callback replaces the parent's listSPs
		// and redraws the given adapter.
		showLoadDialog();
		Paramats paramats =new Paramats("TaskAction.GetUnclaimedStkOutDeliveryTasks",mUser.rentid);
		// Both address ids come from the parent row that the address list request returned.
		paramats.setParameter("storeAddressId", taskCentreModle.storeaddressid);
		paramats.setParameter("deliveryAddressId", taskCentreModle.deliveryaddressid);

		ApiCaller2 apiCaller2 = new ApiCaller2(new GetTaskActionGetUnclaimedStkOutDeliveryTaskst(activity,taskCentreModle,myAdapter));
		apiCaller2.entrace(Constant.getErpUrl(activity),paramats,activity,false);
	}


	/**接受(任务入口)
	 */
	public void taskActionGetUnReciveTasks(TaskCentreModle taskCentreModle, TaskLvASPdapter.MyAdapter myAdapter) {
		// Used by more() for logistics rows and after a sub-task has been claimed. The callback
		// replaces the parent's listSPs and gives each row an expiry 21 seconds ahead.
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


    /**
     * The print action from taskLvAdapter. It first loads the bill's detail rows, and the callback
     * prints once those rows and the extra header info have arrived.
     */
    @Override
    public void print(TaskCentreModle taskCentreModle) {
        getStockOutActionGetStockOutDetailInfoList(taskCentreModle);
    }


    /**
     * Opens the exception registration screen for the task's stock-out bill. refName "出仓" and an
     * empty carOrder are fixed here.
     */
    @Override
    public void exceptionLook(TaskCentreModle taskCentreModle) {
        Intent intent = new Intent(activity, ExceptionRegisterActivity.class);
        ExceptionRegisterParamt exceptionRegisterParamt = new ExceptionRegisterParamt();
        exceptionRegisterParamt.mid = taskCentreModle.refbillmid;
        exceptionRegisterParamt.companyname = taskCentreModle.companyname;
        exceptionRegisterParamt.taskId = taskCentreModle.id;
        // This must match the type used in exceptionLookPic, so that the registered exception and
        // its images resolve to the same task.
        exceptionRegisterParamt.taskType = "SPChecking_WMS";
        exceptionRegisterParamt.orderBillType = taskCentreModle.refbilltype;
        exceptionRegisterParamt.refName = "出仓";
        exceptionRegisterParamt.docno = taskCentreModle.refbilldocno;
        exceptionRegisterParamt.logisticsareaname = taskCentreModle.logisticsareaname;
        exceptionRegisterParamt.deliveryareaname = taskCentreModle.deliveryareaname;
        exceptionRegisterParamt.carOrder = "";
        exceptionRegisterParamt.existsexception = taskCentreModle.existsexception;
        intent.putExtra("exceptionRegisterParamt", exceptionRegisterParamt);
        startActivity(intent);
    }


    @Override
    public void exceptionLookPic(TaskCentreModle taskCentreModle) {
        // Fetches the exception images and details by task id, and only the image rows are read
        // below.
        exceptionRegisterModel.getTaskExceptionActionGetTaskDetailExceptionDetailByTaskId(activity, taskCentreModle.id, "SPChecking_WMS", new ExceptionRegisterCallback.IGetExceptionDetails() {
            @Override
            public void getException(List<Map<String, Object>> dtImages, List<Map<String, Object>> dtExceptionDetails) {
                List<String> mUrls = new ArrayList<>();
                if (dtImages != null && dtImages.size() != 0) {
                    for (int i = 0; i < dtImages.size(); i++) {
                        // A row with no imageurl still adds an empty string. The "no image" toast
                        // therefore shows only when there are no rows at all.
                        mUrls.add(dtImages.get(i).get("imageurl") != null ? dtImages.get(i).get("imageurl").toString() : "");
                    }
                }
                if (mUrls.size() == 0) {
                    ToastUtil.showmToast(activity, "未获取到异常图片！");
                } else {
                    Intent intent = new Intent(activity, ImageDispose03Activity.class);
                    // The list is passed as Serializable, which the ArrayList built above
                    // satisfies.
                    intent.putExtra("mUrls", (Serializable) mUrls);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Called by the delivery adapter to expand a parent row. myAdapter is redrawn when the
     * sub-list arrives, through whichever of the two callbacks runs.
     */
    @Override
    public void more(TaskCentreModle taskCentreModle, TaskLvASPdapter.MyAdapter myAdapter) {
        // When reqType is 1, the unclaimed stock-out delivery tasks are loaded. Any other value
        // loads the unreceived tasks.
        if (taskCentreModle.reqType == 1) {
            getTaskActionGetUnclaimedStkOutDeliveryTaskst(taskCentreModle, myAdapter);
        } else {
            taskActionGetUnReciveTasks(taskCentreModle, myAdapter);
        }
    }


    @Override
    public void taskMy(final TaskCentreModle taskCentreParentModle, final TaskCentreModle taskCentreModle, final TaskLvASPdapter.MyAdapter myAdapter) {
        // The cancel button carries the "确定" label and the confirm button carries "取消", so the
        // claim runs in the cancel listener and the confirm listener only dismisses. Swapping the
        // listeners without swapping the labels would reverse what the user is tapping.
        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("确定领取此" + taskCentreModle.billtypename + "任务吗？")
                .setCancelText("确定")
                .setConfirmText("取消")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The type comes from tasktype, then billtype, then the empty string. An
                        // empty result never equals "RD_WMS" and so takes the packing-user path.
                        String tasktype = taskCentreModle.tasktype != null ? taskCentreModle.tasktype : (taskCentreModle.billtype != null ? taskCentreModle.billtype : "");
                        if (StringUtil.isSame(tasktype, "RD_WMS")) {
                            // The RD_WMS claim sends a fresh model holding only the id and bill
                            // fields, with tasktype taken from billtype rather than from the row.
                            TaskCentreModle taskCentreModle1 = new TaskCentreModle();
                            taskCentreModle1.id = taskCentreModle.id;
                            taskCentreModle1.tasktype = taskCentreModle.billtype;
                            taskCentreModle1.billtype = taskCentreModle.billtype;
                            taskCentreModle1.refbilltype = taskCentreModle.refbilltype;
                            taskCentreModle1.refbillmid = taskCentreModle.refbillmid;
                            // This copy is what the success callback marks as state "3" and shows
                            // in showIsIntoTask, so that dialog routes by the copied billtype.
                            taskActionRecieveTask(taskCentreParentModle, taskCentreModle1, myAdapter);
                        } else {
                            // Every other type is claimed by adding the current user as a
                            // collaborator, and the callback then reloads the parent's unclaimed
                            // list.
                            getPackageActionSetPackUsersAdd(taskCentreParentModle, taskCentreModle, myAdapter);
                        }
                        // Dismissed after the request has started, whichever branch ran.
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(final SweetAlertDialog sDialog) {
                        sDialog.dismiss();

                    }
                })
                .show();
    }


    /**
     * Prints a stock-out slip for a task. Header fields come from the task row and parts from the
     * reply's "table" rows, then a second lookup adds operator details before the slip is sent to
     * the printer helper.
     */
    private class GetStockOutActionGetStockOutDetailInfoList extends DefaultHttpCallback {

        TaskCentreModle taskCentreModle;

        public GetStockOutActionGetStockOutDetailInfoList(Context context, TaskCentreModle taskCentreModle) {
            super(context);
            this.taskCentreModle = taskCentreModle;
        }

        @Override
        public void onResponseSuccess(String result) {
            // The loading dialog is dismissed first, so it closes even when the table is empty.
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<RuOrChuGoDownModle> table = returnValue.getPersons("table", RuOrChuGoDownModle.class);
            // Created before the empty check and used only when rows exist.
            BillsPrintBean billsPrintBean = new BillsPrintBean();

            if (table != null && table.size() != 0) {
                billsPrintBean.whName = taskCentreModle.whname;
                billsPrintBean.pickingNamel = taskCentreModle.taskreceivername;
                billsPrintBean.routename = taskCentreModle.routename;
                billsPrintBean.docno = taskCentreModle.refbilldocno;
                billsPrintBean.sourcebilldocno = taskCentreModle.sourcebilldocno;
                billsPrintBean.sendArea = taskCentreModle.deliveryareaname;
                billsPrintBean.companyName = taskCentreModle.companyname;
                billsPrintBean.delivery = taskCentreModle.deliveryname;
                billsPrintBean.printTime = MyTimeUtils.getTime1SS();
                billsPrintBean.tag = 3;
                // Adds one part per row, copying the product, spec, supplier, stock id and
                // quantity.
                for (int i = 0; i < table.size(); i++) {
                    BillsPartsBean billsPartsBean = new BillsPartsBean();
                    billsPartsBean.prodcode = table.get(i).prodcode;
                    billsPartsBean.prodname = table.get(i).prodname;
                    billsPartsBean.prodarea = table.get(i).prodarea;
                    billsPartsBean.spec = table.get(i).spec;
                    billsPartsBean.drowingno = table.get(i).drowingno;
                    billsPartsBean.featurecodes = table.get(i).featurecodes;
                    billsPartsBean.fitcar = table.get(i).fitcar;
                    billsPartsBean.vendorName = table.get(i).supplyname;
                    billsPartsBean.stkid = table.get(i).stkid;
                    billsPartsBean.qty = table.get(i).qty;
                    // This is the same value on every pass, the row count. allQty sums qty, so
                    // rows with 2 and 3 give allDetails "2" and allQty 5.
                    billsPrintBean.allDetails = table.size() + "";
                    billsPrintBean.allQty = MyDoubleUtils.add(billsPrintBean.allQty, billsPartsBean.qty);
                    billsPrintBean.parts.add(billsPartsBean);
                }
                // Printing waits for this second request. Header fields are filled only when it
                // returns data, but the slip is printed either way.
                new GetOutDoconMoreInfoUtils().getStockOutActionGetStockOutDetailInfoList(activity, taskCentreModle.refbillmid, new GetOutDoconMoreInfoUtils.IGetOutDoconMoreInfoSucess() {
                    @Override
                    public void sucess(GetOutDoconMoreInfo getOutDoconMoreInfo) {
                        if (getOutDoconMoreInfo != null) {
                            billsPrintBean.empname = getOutDoconMoreInfo.empname;
                            billsPrintBean.carorder = getOutDoconMoreInfo.carorder;
                            billsPrintBean.salecreatername = getOutDoconMoreInfo.salecreatername;
                        }
                        // Printing happens inside this callback, so nothing prints until the
                        // second lookup has answered.
                        BillsAndWifiPrintConnUpdateUtils.getInstence().setPrintDocno(billsPrintBean, activity);
                    }
                });
            } else {
                ToastUtil.showToast("没有打印的配件数据！");
            }
        }


        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }


    /**
     * Replaces the parent row's listSPs with its unclaimed delivery tasks, then redraws the
     * adapter that shows that parent.
     */
    private class GetTaskActionGetUnclaimedStkOutDeliveryTaskst extends DefaultHttpCallback {

        TaskCentreModle taskCentreModle;
        TaskLvASPdapter.MyAdapter myAdapter;

        public GetTaskActionGetUnclaimedStkOutDeliveryTaskst(Context context, TaskCentreModle taskCentreModle, TaskLvASPdapter.MyAdapter myAdapter) {
            super(context);
            this.taskCentreModle = taskCentreModle;
            this.myAdapter = myAdapter;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // The old sub-rows are cleared before parsing, so an empty response leaves the
            // expanded row empty rather than stale.
            taskCentreModle.listSPs.clear();
            if (returnValue != null) {
                // The sub-rows come from the reply's "dt" table.
                List<TaskCentreModle> list = returnValue.getPersons("dt", TaskCentreModle.class);
                if (list != null && list.size() != 0) {
                    taskCentreModle.listSPs.addAll(list);
                }
                // The adapter is refreshed only when the body parsed, yet the clear above has
                // already happened.
                myAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // A failure also empties the sub-list and redraws, so no stale sub-rows stay visible.
            taskCentreModle.listSPs.clear();
            myAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Replaces the parent row's listSPs with its pending sub-tasks, then redraws the adapter that
     * shows that parent.
     */
    private class TaskActionGetUnReciveTasks extends DefaultHttpCallback {

        TaskLvASPdapter.MyAdapter myAdapter;
        TaskCentreModle taskCentreModle;

        public TaskActionGetUnReciveTasks(Context context, TaskCentreModle taskCentreModle, TaskLvASPdapter.MyAdapter myAdapter) {
            super(context);
            this.myAdapter = myAdapter;
            this.taskCentreModle = taskCentreModle;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            taskCentreModle.listSPs.clear();
            List<TaskCentreModle> list = returnValue.getPersons("dt", TaskCentreModle.class);
            if (list != null && list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Each row expires 21 s after it arrives. For example, arrival at 1,000,000 ms
                    // gives 1,021,000 ms. currentTimeMillis is read per row, so the rows can
                    // differ by a few ms.
                    list.get(i).expirationTime = (System.currentTimeMillis() + (21 * 1000));//活动结束时间
                    taskCentreModle.listSPs.add(list.get(i));
                }
            }
            // Redrawn even when there are no rows, so the parent shows an empty expansion.
            myAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            // The clear runs before the toast, so the list is empty even if showing the message
            // fails.
            taskCentreModle.listSPs.clear();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(activity, returnValue.Message);
            } else {
                ToastUtil.showToast(activity, getString(R.string.server_error));
            }
            myAdapter.notifyDataSetChanged();
        }
    }


    /**
     * This pull/push callback is required by the refresh listener interfaces and does nothing.
     */
    @Override
    public void onPullEnable(boolean enable) {

    }


    @Override
    public void onPushEnable(boolean enable) {

    }


    @Override
    public void onPullDistance(int distance) {

    }


    @Override
    public void onPushDistance(int distance) {

    }


    @Override
    public void urgentTaskSucess() {
        // After an urgent task is set, the whole list is refreshed.
        onRefresh();
    }


    /**
     * After an urgent task is removed, urgent tasks are reloaded with state "2", whatever spType
     * holds.
     */
    @Override
    public void delUrgentTaskSucess() {
        getTaskActionGetUrgentTask("2");
    }


    /**
     * This runs once only, because the flag is cleared before measuring. If lr_todayAchievement is
     * still null, searchLayoutTop stays 0 and every y >= 0 pins the filter bar.
     */
    public void onWindowFocusChanged() {
        if (isFirstOnWindowFocusChanged) {
            isFirstOnWindowFocusChanged = false;
            try {
                if (lr_todayAchievement != null) {
                    // zhuangH comes from LayoutParamentUtils.getZhuangHeight. All four terms are
                    // in pixels, so the threshold can be compared with scroll offsets directly.
                    int zhuangH = LayoutParamentUtils.getZhuangHeight(activity);
                    int top = lr_todayAchievement.getBottom();
                    int dip12 = LayoutParamentUtils.dip2px(activity, 12);
                    int dip56 = LayoutParamentUtils.dip2px(activity, 56);
                    // This is the threshold at which the filter bar pins. For example, with
                    // zhuangH 50, a bottom of 400 and density 2 (12dp = 24px, 56dp = 112px), it is
                    // 50 + 400 + 24 + 112 = 586.
                    searchLayoutTop = zhuangH + top + dip12 + dip56;
                }
            } catch (Exception e) {
                // If measuring throws, a fixed 200 px threshold is used.
                searchLayoutTop = 200;
            }
        }
    }


    /**
     * Logs scroll state changes to standard output and changes no views.
     */
    public void onScrollStateChanged(MyScrollView myScrollView, int scrollState) {
        String state = "ERROR";
        // The states are logged only. Values other than 0, 1 and 2 are logged as "ERROR".
        switch (scrollState) {
            case 0:
                state = "IDLE";
                break;
            case 1:
                state = "DRAG";
                break;
            case 2:
                state = "FLING";
                break;
        }
        System.out.println("滑动状态：" + state);
    }



    /**
     * Records y for onScrollToBottom and hides img_top after scrolling back up.
     */
    public void onScroll(MyScrollView myScrollView, int y) {
        //监听滑动状态y
        System.out.println("滑动状态y-----" + y);
        y_temp = y;
        // This hides the back-to-top button once the view has scrolled up more than 50 px from the
        // last bottom. For example, with a bottom at 800 it hides below 750.
        if (y_tempBottom - 50 > y_temp) {
            img_top.setVisibility(View.GONE);
        }
    }


    /**
     * Reaching the top always hides the button, whatever y_tempBottom holds.
     */
    public void onScrollToTop() {
        System.out.println("滑动状态：到顶部");
        img_top.setVisibility(View.GONE);
    }



    public void onScrollToBottom() {
        System.out.println("滑动状态：到底部");
        // The button shows only if the bottom was reached more than 50 px down, and that position
        // is recorded for the check above.
        if (y_temp > 50) {
            y_tempBottom = y_temp;
            img_top.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Receives the scroll offset. An offset at or past searchLayoutTop moves the chip row into the
     * pinned container, and a smaller one moves it back into the scroll content.
     */
    @Override
    public void onScroll(int y) {
        if (y >= searchLayoutTop) {
            // The parent check keeps the same move and animation from repeating on every scroll
            // tick. It also stops addView on a child that already has a parent, which throws
            // IllegalStateException.
            if (lr_infactoryChild.getParent() != lr_infactoryHide) {
                // The child must be removed from its current container before it is added to the
                // other one.
                lr_infactoryVisible.removeView(lr_infactoryChild);
                lr_infactoryHide.addView(lr_infactoryChild);
                setHlvAnimationSet(View.VISIBLE);
            }
        } else {
            if (lr_infactoryChild.getParent() != lr_infactoryVisible) {
                lr_infactoryHide.removeView(lr_infactoryChild);
                lr_infactoryVisible.addView(lr_infactoryChild);
                setHlvAnimationSet(View.GONE);
            }
        }
    }


    /**
     * vis is View.VISIBLE or View.GONE and is applied to the pinned container, lr_infactoryHide.
     */
    public void setHlvAnimationSet(int vis) {
        // Both animations are loaded once and reused. The cast needs each resource's root to be a
        // set.
        if (animationSetLeft == null) {
            animationSetLeft = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.slide_left_in);
        }
        if (animationSetRight == null) {
            animationSetRight = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.slide_right_out);
        }
        // Only showing is animated. Hiding just sets the visibility.
        if (vis == View.VISIBLE) {
            lr_infactoryHide.startAnimation(animationSetLeft);
        }
        lr_infactoryHide.setVisibility(vis);
    }


    /**
     * Registers the host listener for img_more. Passing null makes that button do nothing.
     */
    public void setOnClickTaskFragmentData(OnClickTaskFragmentData onClickTaskFragmentData) {
        this.onClickTaskFragmentData = onClickTaskFragmentData;
    }


    /**
     * Handles the camera scanner's results. Any result code other than RESULT_OK is ignored for
     * both request codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 99 is the general scan. The page is reset to 1 before any search, so results
        // start from the first page.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            String barcodePIDStr = data.getStringExtra("barcodePIDStr");
            if (productId != null) {
                // The scanned product id is shown in the search box before any lookup, so the
                // urgent request and later searches use it too.
                et_code.setText(productId);
                page = 1;
                // Scan types 0 and 1 search tasks, 2 looks up products, 3 scans a stock id and 4
                // looks up a task by tag. Any other type only fills the input box.
                if (taskPresenter.scanType == 1 || taskPresenter.scanType == 0) {
                    taskActionGetTaskByUser(productId, barcodePIDStr, originalCode);
                } else if (taskPresenter.scanType == 2) {
                    // Analytics events are sent only for the product-scan path.
                    MobclickAgent.onEvent(activity, "first_scan_prod", UmengparameterUtils.setParameter());
                    StatService.onEvent(activity, "first_scan_prod", "first_scan_prod", 1, UmengparameterUtils.setParameter());
                    taskPresenter.getProducts(activity, productId, barcodePIDStr, originalCode);
                } else if (taskPresenter.scanType == 3) {
                    SaoMaRuleUtils.getInstance().scanStkid(activity, productId, "1");
                } else if (taskPresenter.scanType == 4) {
                    // The tag lookup uses the raw scanned code, not productId.
                    godownUpdatePresenter.getTaskByTagPresenter(activity, originalCode);
                }
            } else {
                ToastUtil.showToast(activity, "未扫到任何信息！");
            }
        } else if (requestCode == 399 && resultCode == Activity.RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            if (originalCode != null) {
                // Mode 2 and the raw code are passed, which is the same call the live scanner
                // handlers make while the tag dialog is open.
                godownUpdatePresenter.setScanData(activity, 2, originalCode);
            } else {
                ToastUtil.showToast(activity, "未扫到任何信息！");
            }
        }
    }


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
            // A body that does not parse skips straight to closing the checking dialog and shows
            // no message.
            if (person != null) {
                // The tasks come from the reply's "dtTask" table.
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
                        // Batch receive claims the tasks in state "0" and then opens the first
                        // task itself, so this branch opens nothing directly.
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


    /**
     * Stores four system flags, each "0" when empty. No loading dialog was opened for this
     * request, so neither callback dismisses one.
     */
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
            // Success bodies are parsed with MyGsonUtils.parseJSON and failure bodies with
            // GsonUtil.getPerson, as in the other settings callbacks.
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



	//获取模块参数
	private class GetIsModuleParameter extends DefaultHttpCallback {

		public GetIsModuleParameter(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			// Every flag falls back to "0", or the int 0, when it is missing, when the body does
			// not parse or when the request fails, so readers always find a value.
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

        /**
         * Kept for the BaseActivity cast that both callbacks use to close the loading dialog.
         */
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

        /**
         * Kept for the BaseActivity cast and for the toasts, which use it instead of the
         * fragment's activity.
         */
        Context context;

        /**
         * The helper passed in. Inside this class it shadows the fragment's sp field.
         */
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
                        // Only the first comparison uses this local id. The later branches read
                        // the row's id again and get the same value.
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




    /**
     * Stores the IsWarehouseMatchingRules parameter in sp. It is "0" whenever the server value is
     * empty, the response cannot be parsed, or the request fails, so the key is always written
     * once the request completes. The context must be a BaseActivity, because it is cast to one to
     * close the loading dialog.
     */
    public class GetCommonActionGetUserParameter_isWarehouseMatchingRules extends DefaultHttpCallback {

        /**
         * Kept for the BaseActivity cast that closes the loading dialog. sp below is the
         * fragment's own field.
         */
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

        /**
         * Kept for the BaseActivity cast, as in the IsWarehouseMatchingRules callback, and also
         * writing to the fragment's sp.
         */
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
                // A success body that does not parse shows the generic error and applies the same
                // defaults as an empty table.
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
                                        // Matching is by userid. The row being edited still holds
                                        // its old id, so picking the same user again for that row
                                        // is also refused.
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


	/**
	 * Loads the subscribed or forwarded task list into listTask and refreshes the empty-state
	 * check.
	 */
	private class GetForwardingList extends DefaultHttpCallback {
		public GetForwardingList(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			List<TaskCentreModle> persons = returnValue.getPersons("dt", TaskCentreModle.class);
			// A successful load appends to listTask without clearing it, so a fresh load needs the
			// list emptied first. A failed load clears it.
			if (persons != null && persons.size() != 0) {
				for (int i = 0; i < persons.size(); i++) {
					// Each loaded task gets an expiry 21000 ms after load time; a task loaded at t
					// = 1 000 000 expires at 1 021 000, about 21 seconds later.
					persons.get(i).expirationTime = System.currentTimeMillis() + 21000;
					listTask.add(persons.get(i));
				}
			}
			taskAdapter.notifyDataSetChanged();
			isYetTask();
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			listTask.clear();
			ReturnValue returnValue = GsonUtil.getPerson(result,ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(activity, returnValue.Message);
			}else {
				ToastUtil.showToast(activity,getString(R.string.server_error));
			}
			taskAdapter.notifyDataSetChanged();
			isYetTask();
		}
	}


	/**
	 * Callback for claiming several tasks at once. On success it records the claim and opens the
	 * first task.
	 */
	private class GetCheckingWmsActionBatchRecieveCheckWmsTask extends DefaultHttpCallback {
		List<TaskCentreModle> dtTasks;
		public GetCheckingWmsActionBatchRecieveCheckWmsTask(Context context, List<TaskCentreModle> dtTasks) {
			super(context);
			this.dtTasks = dtTasks;
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();//dismissLoadDialog
			// The claim is counted for analytics before the reply is parsed, so a body that does
			// not parse is still recorded.
			MobclickAgent.onEvent(activity, "wms_get_task", UmengparameterUtils.setParameter());
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue != null) {
				StringBuffer id = new StringBuffer();
				StringBuffer refbilldocno = new StringBuffer();
				for (int i = 0; i < dtTasks.size(); i++) {
					// Before entering, each claimed task is marked locally as state "3" with the
					// current user as receiver.
					dtTasks.get(i).state = "3";
					dtTasks.get(i).taskreceiverid = mUser.userid;
					// Ids and doc numbers are joined with a trailing comma; ids 5 and 9 give
					// "5,9,". The same id string goes to both requests below.
					id.append(dtTasks.get(i).id);
					id.append(",");
					refbilldocno.append(dtTasks.get(i).refbilldocno);
					refbilldocno.append(",");
				}
				// The context is handed to the shared helper before its request, the same order
				// used in TaskActionRecieveTask.
				SetWmsPackageUserUtils.getInstence().getContext(activity);
				SetWmsPackageUserUtils.getInstence().getTaskActionSetWmsPackageUserByTaskingUser(id.toString());

				ReqMethod.getInstence().getTaskActionRecordTaskProgress(activity,id.toString());

				// Expects at least one task in dtTasks. Only the first task is opened, with every
				// doc number passed along.
				setTaskInto(dtTasks.get(0), refbilldocno.toString());//多单领取时进入第一单任务
			} else {
				ToastUtil.showToast(activity,getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();//dismissLoadDialog
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(activity, returnValue.Message);
				return;
			}
			ToastUtil.showToast(activity,getString(R.string.server_error));
		}
	}




	/**
	 * Loads the packers for a task. The tag decides whether the dialog is opened or an existing
	 * one refreshed.
	 */
	private class GetPackageActionGetPackUsers extends DefaultHttpCallback {
		int tag;

		public GetPackageActionGetPackUsers(Context context, int tag) {
			super(context);
			this.tag = tag;
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
			if (returnValue != null) {
				// The list is rebuilt from the server, which replaces any rows the user had added
				// in the dialog.
				listPackCooperations.clear();
				if (returnValue != null) {
					// Rows come from the reply's "dt" table, with username, userid, percent and
					// average keys.
					List<Map<String, Object>> dt = returnValue.getDataTableFieldValue("dt");
					if (dt != null && dt.size() != 0) {
						for (int i = 0; i < dt.size(); i++) {
							PackCooperationModle packCooperationModle = new PackCooperationModle();
							// Missing fields become empty strings, never null.
							packCooperationModle.name = dt.get(i).get("username") != null ? dt.get(i).get("username").toString() : "";
							packCooperationModle.id = dt.get(i).get("userid") != null ? dt.get(i).get("userid").toString() : "";
							packCooperationModle.proportion = dt.get(i).get("percent") != null ? dt.get(i).get("percent").toString() : "";
							// The first packer row cannot be deleted; every later row can.
							if (i == 0) {
								packCooperationModle.isDel = false;
							} else {
								packCooperationModle.isDel = true;
							}
							packCooperationModle.isSelectPackMan = true;
							String avg = dt.get(i).get("average") != null ? dt.get(i).get("average").toString() : "";
							// An "average" value of "1" locks the proportion field, otherwise it
							// stays editable.
							if (StringUtil.isSame(avg, "1")) {
								packCooperationModle.isEidtext = false;
							} else {
								packCooperationModle.isEidtext = true;
							}
							listPackCooperations.add(packCooperationModle);
						}
					}
				}
				// Tag 1 opens the dialog with the list as returned, even empty. Other tags refresh
				// an adapter that may already be shown.
				if (tag == 1) {
					packCooperationDialog();
				} else {
					// With no users returned, the current user is the only packer, with proportion
					// "0" and editable.
					if (listPackCooperations.size() == 0) {
						PackCooperationModle packCooperationModle = new PackCooperationModle();
						packCooperationModle.name = mUser.username;
						packCooperationModle.id = mUser.userid;
						packCooperationModle.proportion = "0";
						packCooperationModle.isDel = false;
						packCooperationModle.isSelectPackMan = true;
						packCooperationModle.isEidtext = true;
						listPackCooperations.add(packCooperationModle);
					}
					// The adapter is null until the dialog has been built once.
					if (packCooperationAdapter != null) {
						packCooperationAdapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			// A failed request always clears the packer list and opens the dialog, whatever the
			// tag.
			listPackCooperations.clear();
			packCooperationDialog();

		}
	}


	/**
	 * Callback for claiming one sub-task. taskCentreParentModle may be null when there is no
	 * parent list to refresh.
	 */
	private class TaskActionRecieveTask extends DefaultHttpCallback {
		TaskCentreModle taskCentreParentModle;
		/**订阅子任务单的子任务*/
		TaskCentreModle taskModle;
		TaskLvASPdapter.MyAdapter myAdapter;

		public TaskActionRecieveTask(Context context, TaskCentreModle taskCentreParentModle, TaskCentreModle taskModle, TaskLvASPdapter.MyAdapter myAdapter) {
			super(context);
			this.taskCentreParentModle = taskCentreParentModle;
			this.taskModle = taskModle;
			this.myAdapter = myAdapter;
		}

		@Override
		public void onResponseSuccess(String result) {
			// Recorded before the loading dialog is dismissed, on every success reply.
			MobclickAgent.onEvent(activity, "wms_get_task", UmengparameterUtils.setParameter());
			dismissLoadDialog();//dismissLoadDialog
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue == null || StringUtil.isEmpty(returnValue.Message)) {
				ToastUtil.showToast(activity,getString(R.string.server_error));
			}
			// This and the steps below run whatever the body held. A null or message-less body
			// only adds a toast first.
			taskModle.state = "3";
			// taskModle is either the tapped row or the fresh RD_WMS copy from taskMy. The dialog
			// removes it from listTask by equals.
			showIsIntoTask(taskModle);
			if (StringUtil.isSame(taskModle.billtype, "SI") || StringUtil.isSame(taskModle.billtype, "SP")) {
				// Only SI and SP bills set the operator: SI sends 1, SP sends 2, and other bill
				// types skip this call.
				getStockOutActionSetEmpid(StringUtil.isSame(taskModle.billtype, "SI") ? 1 : 2, taskModle.refbillmid);
			}
			// 设置操作人
			SetWmsPackageUserUtils.getInstence().getContext(activity);
			SetWmsPackageUserUtils.getInstence().getTaskActionSetWmsPackageUserByTaskingUser(taskModle.id);

			ReqMethod.getInstence().getTaskActionRecordTaskProgress(activity,taskModle.id);

			// With a parent task, its unclaimed sub-tasks are reloaded so the claimed one drops
			// out of that list.
			if (taskCentreParentModle != null) {
				taskActionGetUnReciveTasks(taskCentreParentModle, myAdapter);
			}

		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();//dismissLoadDialog
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
				ToastUtil.showToast(activity, returnValue.Message);
			} else {
				ToastUtil.showToast(activity,getString(R.string.server_error));
			}

		}
	}

	/**
	 * <p>
	 * 1 查询派送地址对应父任务列表
	 * 2 查询可拼单的单据列表
	 * </p>
	 * */
	private class GetTaskActionGetTasksByLogistics extends DefaultHttpCallback {// 2 查询可拼单的单据列表
		public GetTaskActionGetTasksByLogistics(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();//dismissLoadDialog
			// This callback and the address callback fill the same listTaskSPLv. Each clears it
			// first, so the last reply replaces the other's rows.
			listTaskSPLv.clear();//更新先清除原有列表
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue != null) {
				List<TaskCentreModle> logisticss = returnValue.getPersons("dt", TaskCentreModle.class);
				if (logisticss != null && logisticss.size() != 0) {
					for (int i = 0; i < logisticss.size(); i++) {
						// reqType tells the shared list which query a row came from: 1 for
						// address, 2 for logistics.
						logisticss.get(i).reqType = 2;//1地址 2快递
						// Only rows whose logisticsid parses above zero are kept. A row with "0"
						// is left out.
						if (MyIntegerUtils.parseDouble(logisticss.get(i).logisticsid) > 0) { //物流单有物流公司才给渲染 否则是本地的
							listTaskSPLv.add(logisticss.get(i));
						}
					}
				}
			} else {
				ToastUtil.showToast(activity,getString(R.string.server_error));
			}
			// Redrawn in every branch, even when the list is empty.
			taskLvASPdapter.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();//dismissLoadDialog
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			listTaskSPLv.clear();//查询网络错误/异常也清除原有列表
			taskLvASPdapter.notifyDataSetChanged();

		}
	}


	private class GetTaskExtendActionGetStoreAndDeliveryAddressList extends DefaultHttpCallback {// 1 查询派送地址对应父任务列表
		public GetTaskExtendActionGetStoreAndDeliveryAddressList(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();//dismissLoadDialog
			listTaskSPLv.clear();//更新先清除原有列表
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue != null) {
				// Address rows come from the "addressItems" table and are all kept, unlike
				// logistics rows, which are filtered by logistics id.
				List<TaskCentreModle> tasks = returnValue.getPersons("addressItems", TaskCentreModle.class);
				if (tasks != null && tasks.size() != 0) {
					for (int i = 0; i < tasks.size(); i++) {
						tasks.get(i).reqType = 1;//1地址 2快递
					}
					listTaskSPLv.addAll(tasks);
				}
			} else {
				ToastUtil.showToast(activity,getString(R.string.server_error));
			}
			taskLvASPdapter.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();//dismissLoadDialog
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			listTaskSPLv.clear();//查询网络错误/异常也清除原有列表
			taskLvASPdapter.notifyDataSetChanged();
		}
	}


	/**
	 * After adding packers, the parent's unclaimed delivery tasks are reloaded.
	 */
	private class GetPackageActionSetPackUsersAdd extends DefaultHttpCallback {
		TaskCentreModle taskCentreParentModle;
		TaskLvASPdapter.MyAdapter myAdapter;
		public GetPackageActionSetPackUsersAdd(Context context, TaskCentreModle taskCentreParentModle, TaskLvASPdapter.MyAdapter myAdapter) {
			super(context);
			this.taskCentreParentModle = taskCentreParentModle;
			this.myAdapter = myAdapter;
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();//dismissLoadDialog
			ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
			if (returnValue != null) {
				// A parsed reply shows a fixed success toast, and a body that does not parse shows
				// the server error.
				ToastUtil.showToast(activity,"\u9886\u53d6\u6210\u529f\uff01");
			} else {
				ToastUtil.showToast(activity.getString(R.string.server_error));
			}
			// The unclaimed-task list is reloaded whether or not the reply parsed.
			getTaskActionGetUnclaimedStkOutDeliveryTaskst(taskCentreParentModle, myAdapter);
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();//dismissLoadDialog
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(returnValue.Message);
			} else {
				ToastUtil.showToast(activity.getString(R.string.server_error));
			}

		}
	}


	/**
	 * Builds a delivery task head from several result tables and opens the screen that matches its
	 * package flag.
	 */
	private class GetTaskActionGetDeliveryTask extends DefaultHttpCallback {
		String taskId;

		public GetTaskActionGetDeliveryTask(Context context, String taskId) {
			super(context);
			this.taskId = taskId;
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			// The head model is created up front and filled from three tables and two plain
			// fields.
			DeliverTaskHeadModle deliverTaskHeadModle = new DeliverTaskHeadModle();
			if(returnValue != null){
				List<DeliverTaskHeadModle> whNames = returnValue.getPersons("dtWhName", DeliverTaskHeadModle.class);
				List<DeliverTaskHeadModle> dts = returnValue.getPersons("dt", DeliverTaskHeadModle.class);
				List<DeliverTaskHeadModle> delivers = returnValue.getPersons("dtDelivery", DeliverTaskHeadModle.class);
				// deliveryid and isShow are plain data fields, read next to the tables.
				String deliveryid = returnValue.getDataFieldValue("deliveryid");
				String isShowStr = returnValue.getDataFieldValue("isShow");
				if (whNames != null && whNames.size() != 0) {
					for (int i = 0; i < whNames.size(); i++) {
						DeliverTaskHeadModle deliverTaskHeadModle1 = new DeliverTaskHeadModle();
						deliverTaskHeadModle1.whid = whNames.get(i).whid;
						deliverTaskHeadModle1.whname = whNames.get(i).whname;
						// Only whid and whname are copied into fresh rows for the warehouse list.
						deliverTaskHeadModle.listWhids.add(deliverTaskHeadModle1);
					}
				}
				if (dts != null && dts.size() != 0) {
					// Only the first row of "dt" feeds the task head. Extra rows are ignored.
					deliverTaskHeadModle.ssid = dts.get(0).ssid;
					deliverTaskHeadModle.docno = dts.get(0).docno;
					deliverTaskHeadModle.custname = dts.get(0).custname;
					deliverTaskHeadModle.customerid = dts.get(0).customerid;
					deliverTaskHeadModle.receiver = dts.get(0).receiver;
					deliverTaskHeadModle.receiverphone = dts.get(0).receiverphone;
					deliverTaskHeadModle.deliveryaddr = dts.get(0).deliveryaddr;
					deliverTaskHeadModle.state = dts.get(0).state;
					deliverTaskHeadModle.totalintegral = dts.get(0).totalintegral;

					deliverTaskHeadModle.packageflag = dts.get(0).packageflag;//是否拼包状态
					deliverTaskHeadModle.delivename = dts.get(0).delivename;
					deliverTaskHeadModle.packageflagname = dts.get(0).packageflagname;
					deliverTaskHeadModle.deliveryareaname = dts.get(0).deliveryareaname;
					deliverTaskHeadModle.ispaid = dts.get(0).ispaid;
					deliverTaskHeadModle.isout = dts.get(0).isout;
					deliverTaskHeadModle.ispackaged = dts.get(0).ispackaged;
					deliverTaskHeadModle.paidname = dts.get(0).paidname;
					deliverTaskHeadModle.paidstate = dts.get(0).paidstate;
					deliverTaskHeadModle.outstate = dts.get(0).outstate;
					deliverTaskHeadModle.outstatename = dts.get(0).outstatename;
					deliverTaskHeadModle.packagestate = dts.get(0).packagestate;
					deliverTaskHeadModle.packagestatename = dts.get(0).packagestatename;
					deliverTaskHeadModle.isdeliverid = dts.get(0).isdeliverid;

				}
				if (delivers != null && delivers.size() != 0) {
					deliverTaskHeadModle.delivers.clear();
					deliverTaskHeadModle.delivers.addAll(delivers);
					// The doc state comes from the first delivery row only.
					deliverTaskHeadModle.stateDocno = delivers.get(0).state;
				}
				// isShow is true only when the field matches "True". Any other value, or none,
				// gives false.
				if (StringUtil.isSame(isShowStr, "True")) {
					deliverTaskHeadModle.isShow = true;
				} else {
					deliverTaskHeadModle.isShow = false;
				}
				Intent intent = null;
				// taskId and deliveryid go on the head for both target screens.
				deliverTaskHeadModle.taskId = taskId;
				deliverTaskHeadModle.deliveryid = deliveryid;
				// packageflag "0" opens the product info screen and "1" opens the package update
				// screen. Any other value toasts and opens nothing.
				if (StringUtil.isSame(deliverTaskHeadModle.packageflag, "0")) {
					intent = new Intent(activity, DeliverTaskProdInfoActivity.class);
				} else if (StringUtil.isSame(deliverTaskHeadModle.packageflag, "1")) {
					intent = new Intent(activity, DeliverTaskPackageUpdateActivity.class);
				} else {
					ToastUtil.showmToast(activity, "\u63a5\u53e3\u72b6\u6001\u51fa\u9519\uff01");
					return;
				}
				// The head model travels as a single extra to either screen.
				intent.putExtra("deliverTaskHeadModle", deliverTaskHeadModle);
				startActivity(intent);
			}else {
				// A body that does not parse shows a fixed error toast and opens nothing.
				ToastUtil.showToast("\u83b7\u53d6\u670d\u52a1\u6570\u636e\u51fa\u9519\uff01");
			}

		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(activity, returnValue.Message);
			} else {
				ToastUtil.showToast(activity,getString(R.string.server_error));
			}
		}
	}


    /**
     * Builds the horizontal task-type tabs from the user's task config, keeps the current
     * selection where possible, then reloads the task list.
     */
    private class TaskActionGetTaskUserConfig extends DefaultHttpCallback {
        public TaskActionGetTaskUserConfig(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // person may be null. In that case listMyTask stays null and all tabs are kept.
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            List<TaskCheckModle> listTemp = new ArrayList<>();
            List<TaskCheckModle> listMyTask = null;
            if (person != null) {
                listMyTask = person.getPersons("dt", TaskCheckModle.class);
            }
            // The old chips are dropped and the full set is rebuilt each time, so a previous
            // selection survives only by name, through taskName.
            listTaskHlv.clear();
            // The order of the cases fixes tab positions. Index 0 is treated specially by the
            // filter and the fallback selection below.
            for (int i = 0; i < 14; i++) {
                switch (i) {
                    case 0:
                        TaskCheckModle taskCheckModle0 = new TaskCheckModle();
                        taskCheckModle0.isSelectHlv = true;
                        taskCheckModle0.name = "全部";
                        taskCheckModle0.billtype = "";
                        listTaskHlv.add(taskCheckModle0);
                        break;
                    case 1:
                        TaskCheckModle taskCheckModle1 = new TaskCheckModle();
                        taskCheckModle1.isSelectHlv = false;
                        taskCheckModle1.name = "出仓拣货";
                        taskCheckModle1.billtype = "SP";
                        listTaskHlv.add(taskCheckModle1);
                        break;
                    case 2:
                        TaskCheckModle taskCheckModle2 = new TaskCheckModle();
                        taskCheckModle2.isSelectHlv = false;
                        taskCheckModle2.name = "出仓送货";
                        taskCheckModle2.billtype = "SP";
                        listTaskHlv.add(taskCheckModle2);
                        break;
                    case 3:
                        TaskCheckModle taskCheckModle3 = new TaskCheckModle();
                        taskCheckModle3.isSelectHlv = false;
                        taskCheckModle3.name = "入仓拣货";
                        taskCheckModle3.billtype = "SI";
                        listTaskHlv.add(taskCheckModle3);
                        break;
                    case 4:
                        TaskCheckModle taskCheckModle4 = new TaskCheckModle();
                        taskCheckModle4.isSelectHlv = false;
                        taskCheckModle4.name = "打包装箱";
                        taskCheckModle4.billtype = "PB";
                        listTaskHlv.add(taskCheckModle4);
                        break;
                    case 5:
                        TaskCheckModle taskCheckModle5 = new TaskCheckModle();
                        taskCheckModle5.isSelectHlv = false;
                        taskCheckModle5.name = "打包验货";
                        taskCheckModle5.billtype = "PBChecking_WMS";
                        listTaskHlv.add(taskCheckModle5);
                        break;
                    case 6:
                        TaskCheckModle taskCheckModle6 = new TaskCheckModle();
                        taskCheckModle6.isSelectHlv = false;
                        taskCheckModle6.name = "急件";
                        taskCheckModle6.billtype = "Urgent_WMS";
                        listTaskHlv.add(taskCheckModle6);
                        break;
                    case 7:
                        TaskCheckModle taskCheckModle7 = new TaskCheckModle();
                        taskCheckModle7.isSelectHlv = false;
                        taskCheckModle7.name = "验货任务";
                        taskCheckModle7.billtype = "Checking_WMS";
                        listTaskHlv.add(taskCheckModle7);
                        break;
                    case 8:
                        TaskCheckModle taskCheckModle9 = new TaskCheckModle();
                        taskCheckModle9.isSelectHlv = false;
                        taskCheckModle9.name = "自定义任务";
                        taskCheckModle9.billtype = "Custom_WMS";
                        listTaskHlv.add(taskCheckModle9);
                        break;
                    case 9:
                        TaskCheckModle taskCheckModle10 = new TaskCheckModle();
                        taskCheckModle10.isSelectHlv = false;
                        taskCheckModle10.name = "提货";
                        taskCheckModle10.billtype = "RD_WMS";
                        listTaskHlv.add(taskCheckModle10);
                        break;
                    case 10:
                        TaskCheckModle taskCheckModle11 = new TaskCheckModle();
                        taskCheckModle11.isSelectHlv = false;
                        taskCheckModle11.name = "卸货";
                        taskCheckModle11.billtype = "Unload_WMS";
                        listTaskHlv.add(taskCheckModle11);
                        break;
                    case 11:
                        TaskCheckModle taskCheckModle12 = new TaskCheckModle();
                        taskCheckModle12.isSelectHlv = false;
                        taskCheckModle12.name = "清点";
                        taskCheckModle12.billtype = "TallyingGoods_WMS";
                        listTaskHlv.add(taskCheckModle12);
                        break;
                    case 12:
                        TaskCheckModle taskCheckModle13 = new TaskCheckModle();
                        taskCheckModle13.isSelectHlv = false;
                        taskCheckModle13.name = "贴码";
                        taskCheckModle13.billtype = "Barcode_WMS";
                        listTaskHlv.add(taskCheckModle13);
                        break;
                    case 13:
                        TaskCheckModle taskCheckModle14 = new TaskCheckModle();
                        taskCheckModle14.isSelectHlv = false;
                        taskCheckModle14.name = "上架";
                        taskCheckModle14.billtype = "SI_WMS";
                        listTaskHlv.add(taskCheckModle14);
                        break;
                    default:
                        break;
                }
            }

            // Filter the tabs by the user's config. "全部" at index 0 is always kept. Any other tab
            // stays only if some config row has checked == "1" and the same billtype. A tab with
            // billtype "SP" also matches a row with "SPChecking_WMS". "出仓拣货" and "出仓送货" both carry
            // "SP", so one matching row keeps both.
            if (listMyTask != null && listMyTask.size() != 0) {
                for (int i = 0; i < listTaskHlv.size(); i++) {
                    if (i == 0) {
                        listTemp.add((TaskCheckModle) listTaskHlv.get(0));
                    } else {
                        for (int j = 0; j < listMyTask.size(); j++) {
                            if (StringUtil.isSame(listMyTask.get(j).checked, "1")
                                    && (StringUtil.isSame(((TaskCheckModle) listTaskHlv.get(i)).billtype, listMyTask.get(j).billtype)
                                        || (StringUtil.isSame(((TaskCheckModle) listTaskHlv.get(i)).billtype, "SP")
                                            && StringUtil.isSame(listMyTask.get(j).billtype, "SPChecking_WMS"))
                                    )
                            ) {
                                listTemp.add((TaskCheckModle) listTaskHlv.get(i));
                                // Stop at the first matching row so a tab is added once, even when
                                // several config rows match it.
                                break;
                            }
                        }
                    }
                }
            } else {
                // If the config is null or empty, every one of the 14 tabs is kept unfiltered.
                for (int i = 0; i < listTaskHlv.size(); i++) {
                    listTemp.add((TaskCheckModle) listTaskHlv.get(i));
                }
            }

            // listTemp holds the same objects that listTaskHlv held, so the list is cleared here
            // and refilled from listTemp below. Clearing only after the filter is done keeps the
            // objects intact.
            listTaskHlv.clear();
            boolean isFoundSamType = false;

            // Keep the tab the user had chosen by matching its display name against taskName. For
            // example, if taskName is "提货" and that tab survived the filter, it stays selected.
            for (int i = 0; i < listTemp.size(); i++) {
                if (StringUtil.isSame(listTemp.get(i).name, taskName)) {
                    listTemp.get(i).isSelectHlv = true;
                    isFoundSamType = true;
                } else {
                    listTemp.get(i).isSelectHlv = false;
                }
            }

            // If taskName matches no surviving tab (null, or its type was filtered out), select
            // the first entry instead. Index 0 is always kept, so this is "全部".
            if (!isFoundSamType) {
                for (int i = 0; i < listTemp.size(); i++) {
                    if (i == 0) {
                        listTemp.get(i).isSelectHlv = true;
                    } else {
                        listTemp.get(i).isSelectHlv = false;
                    }
                }
            }

            listTaskHlv.addAll(listTemp);
            taskRecyclerHlvAdapter.notifyDataSetChanged();
            // Reload the task list only after the tab list has been rebuilt, so the load sees the
            // final selection.
            onRefresh();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            // The old chips are dropped, so a failure replaces any filtered set with this fixed
            // one.
            listTaskHlv.clear();
            // On failure only 12 fixed tabs are built. "打包验货" and "急件" are left out, no config
            // filtering is applied, and "全部" is selected whatever taskName holds.
            for (int i = 0; i < 12; i++) {
                switch (i) {
                    case 0:
                        TaskCheckModle taskCheckModle0 = new TaskCheckModle();
                        taskCheckModle0.isSelectHlv = true;
                        taskCheckModle0.name = "全部";
                        taskCheckModle0.billtype = "";
                        listTaskHlv.add(taskCheckModle0);
                        break;
                    case 1:
                        TaskCheckModle taskCheckModle1 = new TaskCheckModle();
                        taskCheckModle1.isSelectHlv = false;
                        taskCheckModle1.name = "出仓拣货";
                        taskCheckModle1.billtype = "SP";
                        listTaskHlv.add(taskCheckModle1);
                        break;
                    case 2:
                        TaskCheckModle taskCheckModle2 = new TaskCheckModle();
                        taskCheckModle2.isSelectHlv = false;
                        taskCheckModle2.name = "出仓送货";
                        taskCheckModle2.billtype = "SP";
                        listTaskHlv.add(taskCheckModle2);
                        break;
                    case 3:
                        TaskCheckModle taskCheckModle3 = new TaskCheckModle();
                        taskCheckModle3.isSelectHlv = false;
                        taskCheckModle3.name = "入仓拣货";
                        taskCheckModle3.billtype = "SI";
                        listTaskHlv.add(taskCheckModle3);
                        break;
                    case 4:
                        TaskCheckModle taskCheckModle4 = new TaskCheckModle();
                        taskCheckModle4.isSelectHlv = false;
                        taskCheckModle4.name = "打包装箱";
                        taskCheckModle4.billtype = "PB";
                        listTaskHlv.add(taskCheckModle4);
                        break;
                    case 5:
                        TaskCheckModle taskCheckModle6 = new TaskCheckModle();
                        taskCheckModle6.isSelectHlv = false;
                        taskCheckModle6.name = "验货任务";
                        taskCheckModle6.billtype = "Checking_WMS";
                        listTaskHlv.add(taskCheckModle6);
                        break;
                    case 6:
                        TaskCheckModle taskCheckModle9 = new TaskCheckModle();
                        taskCheckModle9.isSelectHlv = false;
                        taskCheckModle9.name = "自定义任务";
                        taskCheckModle9.billtype = "Custom_WMS";
                        listTaskHlv.add(taskCheckModle9);
                        break;
                    case 7:
                        TaskCheckModle taskCheckModle10 = new TaskCheckModle();
                        taskCheckModle10.isSelectHlv = false;
                        taskCheckModle10.name = "提货";
                        taskCheckModle10.billtype = "RD_WMS";
                        listTaskHlv.add(taskCheckModle10);
                        break;
                    case 8:
                        TaskCheckModle taskCheckModle11 = new TaskCheckModle();
                        taskCheckModle11.isSelectHlv = false;
                        taskCheckModle11.name = "卸货";
                        taskCheckModle11.billtype = "Unload_WMS";
                        listTaskHlv.add(taskCheckModle11);
                        break;
                    case 9:
                        TaskCheckModle taskCheckModle12 = new TaskCheckModle();
                        taskCheckModle12.isSelectHlv = false;
                        taskCheckModle12.name = "清点";
                        taskCheckModle12.billtype = "TallyingGoods_WMS";
                        listTaskHlv.add(taskCheckModle12);
                        break;
                    case 10:
                        TaskCheckModle taskCheckModle13 = new TaskCheckModle();
                        taskCheckModle13.isSelectHlv = false;
                        taskCheckModle13.name = "贴码";
                        taskCheckModle13.billtype = "Barcode_WMS";
                        listTaskHlv.add(taskCheckModle13);
                        break;
                    case 11:
                        TaskCheckModle taskCheckModle14 = new TaskCheckModle();
                        taskCheckModle14.isSelectHlv = false;
                        taskCheckModle14.name = "上架";
                        taskCheckModle14.billtype = "SI_WMS";
                        listTaskHlv.add(taskCheckModle14);
                        break;
                    default:
                        break;
                }
            }

            // onRefresh then loads with 全部 selected, through the paged task-by-user request.
            taskRecyclerHlvAdapter.notifyDataSetChanged();
            onRefresh();
        }
    }


    /**
     * Loads one page of tasks. A non-empty docno means the request came from a scanned code.
     * barcodePIDStr and originalCode are only passed on to the product or stock lookup when the
     * scan finds no task.
     */
    private class TaskActionGetTaskByUser extends DefaultHttpCallback {
        /**
         * The search key of the request, empty for plain list loads. Analytics, the scan fallback
         * and the single-result auto-open all test it.
         */
        String docno;
        String barcodePIDStr;
        String originalCode;

        public TaskActionGetTaskByUser(Context context, String docno, String barcodePIDStr, String originalCode) {
            super(context);
            this.docno = docno;
            this.barcodePIDStr = barcodePIDStr;
            this.originalCode = originalCode;
        }

        @Override
        public void onResponseSuccess(String result) {
            // The analytics event is sent only for scan lookups, not for plain list loads.
            if (!StringUtil.isEmpty(docno)) {
                MobclickAgent.onEvent(activity, "task_scan_docno", UmengparameterUtils.setParameter());
            }
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            String completionRecord = "";
            String taskRecord = "";
            // A reply counts as usable only when it parses and carries a non-empty Message.
            // Otherwise the server-error toast is shown and the record counts below are set from
            // empty strings.
            if (person != null && !StringUtil.isEmpty(person.Message)) {
                // dt holds this page's task rows. The two counters and days are plain data fields
                // of the same reply.
                List<TaskCentreModle> listBean = person.getPersons("dt", TaskCentreModle.class);
                completionRecord = person.getDataFieldValue("completionRecord");
                taskRecord = person.getDataFieldValue("taskRecord");
                // days is replaced by the server's "days" field on every usable reply.
                days = person.getDataFieldValue("days");

                onLoad();

                // page 1 replaces the list and any later page appends. On page 1 the old rows are
                // dropped only after the new rows have arrived.
                if (listBean != null && listBean.size() > 0) {
                    if (page == 1) {
                        listTaskLv.clear();
                    }
                    listTaskLv.addAll(listBean);
                    taskLvAdapter.notifyDataSetChanged();
                } else {
                    //没有单号的情况
                    if (StringUtil.isEmpty(docno)) {
                        // With no docno, an empty reply on page 1 empties the list, and on a later
                        // page only the toast is shown.
                        if (page == 1) {
                            listTaskLv.clear();
                        }
                        if (page == 1) {
                            taskLvAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showmToast(activity, "暂无更多数据！");
                        }
                    } else {
                        // With scanType 0, an empty result for a scanned code goes to
                        // scanEndToProdOrStkid. The list is cleared or the no-more-data toast
                        // shown only if that lookup reports failue; its sucess callback leaves the
                        // list untouched.
                        if (taskPresenter.scanType == 0) {
                            taskPresenter.scanEndToProdOrStkid(activity, et_code, docno, barcodePIDStr, originalCode,
                                    new IsFirstSouResult() {
                                        @Override
                                        public void failue() {
                                            if (page == 1) {
                                                listTaskLv.clear();
                                            }
                                            if (page == 1) {
                                                taskLvAdapter.notifyDataSetChanged();
                                            } else {
                                                ToastUtil.showmToast(activity, "暂无更多数据！");
                                            }
                                        }

                                        @Override
                                        public void sucess(String barcode) {
                                        }
                                    });
                        } else {
                            if (page == 1) {
                                listTaskLv.clear();
                            }
                            if (page == 1) {
                                taskLvAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showmToast(activity, "暂无更多数据！");
                            }
                        }
                    }
                }
            } else {
                ToastUtil.showToast(activity, getString(R.string.server_error));
            }

            /*** 设置任务记录 */
            setTaskNums(taskRecord, completionRecord);

            // My-task loading is skipped only when the stored wmsTaskMode is "1". A missing value
            // is compared as "".
            if (!StringUtil.isSame(sp.getString("wmsTaskMode") != null ? sp.getString("wmsTaskMode").toString() : "", "1")) {
                /*** 我的任务接口 */
                setIntoMyTask();
            }

            // A scan lookup (docno set) that leaves exactly one task in the list opens that task
            // directly.
            if (listTaskLv.size() == 1 && !StringUtil.isEmpty(docno)) {
                setTaskInto((TaskCentreModle) listTaskLv.get(0), null);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null && !StringUtil.isEmpty(person.Message)) {
                ToastUtil.showToast(activity, person.Message);
            } else {
                ToastUtil.showToast(activity, getString(R.string.server_error));
            }

            onLoad();

            // Without a docno, a failed request clears page 1, resets the record counts and still
            // loads my tasks. With a docno, neither counts nor my tasks are touched.
            if (StringUtil.isEmpty(docno)) {
                if (page == 1) {
                    listTaskLv.clear();
                    taskLvAdapter.notifyDataSetChanged();
                } else {
                    // page is stepped back so the next push asks for the same page again. For
                    // example, a failed page 3 leaves page at 2, and the next onLoadMore asks for
                    // 3.
                    page--;
                    ToastUtil.showmToast(activity, "暂无更多数据！");
                }

                /*** 设置任务记录 */
                setTaskNums("", "");

                if (!StringUtil.isSame(sp.getString("wmsTaskMode") != null ? sp.getString("wmsTaskMode").toString() : "", "1")) {
                    /*** 我的任务接口 */
                    setIntoMyTask();
                }
            } else {
                // Same scanned-code fallback as on success: scanType 0 defers clearing to
                // scanEndToProdOrStkid's failue callback.
                if (taskPresenter.scanType == 0) {
                    taskPresenter.scanEndToProdOrStkid(activity, et_code, docno, barcodePIDStr, originalCode,
                            new IsFirstSouResult() {
                                @Override
                                public void failue() {
                                    if (page == 1) {
                                        listTaskLv.clear();
                                    }
                                    if (page == 1) {
                                        taskLvAdapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtil.showmToast(activity, "暂无更多数据！");
                                    }
                                }

                                @Override
                                public void sucess(String barcode) {
                                }
                            });
                } else {
                    if (page == 1) {
                        listTaskLv.clear();
                    }
                    if (page == 1) {
                        taskLvAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showmToast(activity, "暂无更多数据！");
                    }
                }
            }
        }
    }


    /*** 任务签到 */
    private class TaskActionUserCheckIn extends DefaultHttpCallback {
        public TaskActionUserCheckIn(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null && !StringUtil.isEmpty(person.Message)) {
                ToastUtil.showToast(activity, person.Message);
            } else {
                ToastUtil.showToast(activity, getString(R.string.server_error));
            }

            // After a successful check-in the check-in state is fetched again so the view reflects
            // it. A failed check-in only shows the message.
            getTaskActionGetUserCheckInState();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null && !StringUtil.isEmpty(person.Message)) {
                ToastUtil.showToast(activity, person.Message);
            } else {
                ToastUtil.showToast(activity, getString(R.string.server_error));
            }
        }
    }
}
