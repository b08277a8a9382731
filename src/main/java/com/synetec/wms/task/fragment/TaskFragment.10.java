package com.synetec.wms.task.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.BaseUpdateFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyItemViewOnClickListener;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.view.SuperSwipeRefreshLayout;
import com.synetec.handscannerupdate.market.adapt.PackCooperationAdapter;
import com.synetec.handscannerupdate.mymodle.PackCooperationModle;
import com.synetec.handscannerupdate.utils.MyScrollView;
import com.synetec.wms.requtils.ReqMethod;
import com.synetec.wms.task.adapter.TaskAdapter;
import com.synetec.wms.task.adapter.TaskLvASPdapter;
import com.synetec.wms.task.adapter.TaskLvAdapter;
import com.synetec.wms.task.deliver_task.activity.DeliverTaskPackageUpdateActivity;
import com.synetec.wms.task.deliver_task.activity.DeliverTaskProdInfoActivity;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskHeadModle;
import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wms.task.mvp.TaskCallback;
import com.synetec.wms.task.mvp.TaskModle;
import com.synetec.wms.task.utils.SetWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 *     出库任务 左右滑动
 * </p>
 **/
public class TaskFragment extends BaseUpdateFragment implements
		View.OnClickListener
		,TaskAdapter.TaskClick
		,AdapterView.OnItemClickListener
		,MyScrollView.OnMyScrollListener
		,SuperSwipeRefreshLayout.OnPullRefreshListener
		,SuperSwipeRefreshLayout.OnPushLoadMoreListener
		,MyItemViewOnClickListener
		,TaskLvAdapter.IPrintDocno
		,TaskLvASPdapter.ITaskLvASPOnClick, TaskCallback.IUrgentTaskSucessCallback {

	Activity activity;

	/**订阅/转发任务列表*/
	TaskAdapter taskAdapter;
	List<Object> listTask = new ArrayList<>();

	TaskModle taskModle;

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

	/**-出库 任务-拆分-开始**/


	List<PackCooperationModle> listPackCooperations = new ArrayList<>();
	PackCooperationAdapter packCooperationAdapter;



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
				listPackCooperations.clear();
				if (returnValue != null) {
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
			MobclickAgent.onEvent(activity, "wms_get_task", UmengparameterUtils.setParameter());
			dismissLoadDialog();//dismissLoadDialog
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue == null || StringUtil.isEmpty(returnValue.Message)) {
				ToastUtil.showToast(activity,getString(R.string.server_error));
			}
			// This and the steps below run whatever the body held. A null or message-less body
			// only adds a toast first.
			taskModle.state = "3";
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
	 * Setting the operator gives no feedback on success; only a null body or a failure shows a
	 * toast.
	 */
	private class GetStockOutActionSetEmpid extends DefaultHttpCallback {
		public GetStockOutActionSetEmpid(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue stringResultModle = GsonUtil.getPerson(result, ReturnValue.class);
			if (stringResultModle == null) {
				ToastUtil.showToast(activity,getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(activity, returnValue.Message);
				return;
			}
			ToastUtil.showToast(activity,getString(R.string.server_error));
		}
	}
	/**-出库 任务-拆分-结束**/



	List<TaskCentreModle> listTaskSPLv = new ArrayList<>();
	/**RecyclerViewpager Lv:小件派送*/
	TaskLvASPdapter taskLvASPdapter;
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
			DeliverTaskHeadModle deliverTaskHeadModle = new DeliverTaskHeadModle();
			if(returnValue != null){
				List<DeliverTaskHeadModle> whNames = returnValue.getPersons("dtWhName", DeliverTaskHeadModle.class);
				List<DeliverTaskHeadModle> dts = returnValue.getPersons("dt", DeliverTaskHeadModle.class);
				List<DeliverTaskHeadModle> delivers = returnValue.getPersons("dtDelivery", DeliverTaskHeadModle.class);
				String deliveryid = returnValue.getDataFieldValue("deliveryid");
				String isShowStr = returnValue.getDataFieldValue("isShow");
				if (whNames != null && whNames.size() != 0) {
					for (int i = 0; i < whNames.size(); i++) {
						DeliverTaskHeadModle deliverTaskHeadModle1 = new DeliverTaskHeadModle();
						deliverTaskHeadModle1.whid = whNames.get(i).whid;
						deliverTaskHeadModle1.whname = whNames.get(i).whname;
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
				intent.putExtra("deliverTaskHeadModle", deliverTaskHeadModle);
				startActivity(intent);
			}else {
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


}
