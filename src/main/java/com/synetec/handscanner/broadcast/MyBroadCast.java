package com.synetec.handscanner.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.EachMessageListActivity;
import com.synetec.handscanner.manage.ui.InquryOfferActivity;
import com.synetec.handscanner.manage.ui.PayOrderDetailCartActivity2;
import com.synetec.handscanner.manage.ui.QpyunMessageDetailActivity;
import com.synetec.handscanner.model.Extras;
import com.synetec.handscanner.model.GetCloudPurchaseParameters;
import com.synetec.handscanner.model.GetPlatMsgList;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.SafeKeyModel;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.ui.HjLoginActivity;
import com.synetec.handscanner.ui.MainActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.PreferencesUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscannerupdate.market.MarkInfoActivity;
import com.synetec.handscannerupdate.market.PaymentWebViewActivity;
import com.synetec.handscannerupdate.mymodle.SaleBean;
import com.synetec.handscannerupdate.safe.ShenqingShenheActivity;
import com.synetec.handscannerupdate.statistics.JingYingActivity;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.GodownActivity;
import com.synetec.handscannerupdate.warehouse.QXResultSucess;
import com.synetec.handscannerupdate.warehouse.ResultIsSao;
import com.synetec.handscannerupdate.warehouse.yc.YCGodownActivity;
import com.synetec.wms.WMSMainActivity;
import com.synetec.wms.task.activity.TaskCentreActivity;
import com.synetec.wms.task.activity.TemporaryGetTaskDialogActivity;
import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 消息接受的广播
 */
public class MyBroadCast extends BroadcastReceiver {
	ResultIsSao getIsSaoRequestResult;
	Context context;
	String ordertypeStr, keyStr, fromcompanyid;

	List<Object> listTask = new ArrayList<>();
	List<TaskCentreModle> list;
	Gson gson;
	SharedPreferencesHelper sp;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if (list == null)
			list = new ArrayList<>();
		if (gson == null)
			gson = new Gson();
		if (sp == null) {
			sp = new SharedPreferencesHelper(this.context);
		}
		Bundle bundle = intent.getExtras();
		User user = DataUtil.findCurrentUser(context);
		if (user == null) {
			return;
		}
		if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {// 接受推送
			SafeKeyModel safeKeyModel = GsonUtil.getPerson(bundle.getString("cn.jpush.android.EXTRA"), SafeKeyModel.class);
			if (StringUtil.isSame("new_stkout", safeKeyModel != null ? safeKeyModel.source : "")) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")) {
					if (!StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "1091")) {
						SpeechUtils.getInstance().speakText("您有新的拣货任务，请及时处理");
					}
				}else if (!StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "1091")) {
					BaiduSpeakUtils.getInstence().initTTs();
					BaiduSpeakUtils.getInstence().speak("您有新的拣货任务，请及时处理");
				}
			}
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			// 收到消息
			String str = bundle.getString("cn.jpush.android.EXTRA");
			String alertStr = bundle.getString("cn.jpush.android.ALERT");
			SafeKeyModel safeKeyModel = GsonUtil.getPerson(str, SafeKeyModel.class);
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
			//刷新消息列表
			Intent reloadIntent = new Intent("cn.qpyun.message.reload");
			localBroadcastManager.sendBroadcast(reloadIntent);
			if (safeKeyModel != null && !StringUtil.isSame("UserPwdChange_notify", safeKeyModel.source)
					&& !StringUtil.isSame("elefence_application_access", safeKeyModel.source)
					&& !StringUtil.isSame("gathering_voice_notify", safeKeyModel.source)
					&& !StringUtil.isSame("priorityTask", safeKeyModel.source)) {
				//增加数量
				PreferencesUtils.addMessageNumber(context, "message_number_filename", "message_number");
			} else if (safeKeyModel != null && StringUtil.isSame("UserPwdChange_notify", safeKeyModel.source)) {
				if(CommonUtil.isAppOnForeground(this.context)){
					userActionLogOff();
					//修改密码，强制下线也是直接退出登录
					exit();
				}
			} else if (safeKeyModel != null && StringUtil.isSame(safeKeyModel.source, "gathering_voice_notify")) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")) {
					SpeechUtils.getInstance().speakText(safeKeyModel.voice);
				}else {
					BaiduSpeakUtils.getInstence().initTTs();
					BaiduSpeakUtils.getInstence().speak(safeKeyModel.voice);
				}
			} else if (safeKeyModel != null && StringUtil.isSame(safeKeyModel.source, "priorityTask")) {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")){
					if (!StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "1091")) {
						SpeechUtils.getInstance().speakText(alertStr);
					}
				}else {
					if (!StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "1091")) {
						BaiduSpeakUtils.getInstence().initTTs();
						BaiduSpeakUtils.getInstence().speak(alertStr);
					}
				}
				String message = bundle.getString("cn.jpush.android.EXTRA");
				SafeKeyModel safeKeyModelT = GsonUtil.getPerson(message, SafeKeyModel.class);
				LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(context);
				Intent PriorityIntent = new Intent("cn.qpyun.message.priorityTask");
				PriorityIntent.putExtra("taskId", safeKeyModelT.taskId);
				localBroadcast.sendBroadcast(PriorityIntent);
				TaskCentreModle taskCentreModle = new TaskCentreModle();
				taskCentreModle.id = safeKeyModelT.taskId;
				taskCentreModle.expirationTime = System.currentTimeMillis();
				list.add(taskCentreModle);
				String jsonStringGson = gson.toJson(list);
				sp.putString(user.userid + "expirationTime", jsonStringGson);

				if (StringUtil.isSame(safeKeyModel.taskType, "SP")) {
					//发送收到推送了的广播
					localBroadcast = LocalBroadcastManager.getInstance(context);
					PriorityIntent = new Intent("cn.qpyun.getsptask");
					SafeKeyModel copy = new SafeKeyModel();
					copy.delivernames = safeKeyModel.delivernames;
					copy.deliveryarea = safeKeyModel.deliveryarea;
					copy.deliveryareaname = safeKeyModel.deliveryareaname;
					copy.priorityidIndex = safeKeyModel.priorityidIndex;
					copy.stkOutId = safeKeyModel.stkOutId;
					copy.taskType = safeKeyModel.taskType;
					copy.taskId = safeKeyModel.taskId;
					PriorityIntent.putExtra("safeKeyModelT", copy);
					localBroadcast.sendBroadcast(PriorityIntent);
				}
			}
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			//点击了通知
			//appversion为1时直接跳转到主界面
			if (user != null && StringUtil.isSame("1", user.appversion)) {
				Intent intentst = new Intent(context, MainActivity.class);
				intentst.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intentst);
				return;
			}

			AppContext.getInstance().put("messagerefresh", "1");
			String str = bundle.getString("cn.jpush.android.EXTRA");
			Extras extras = GsonUtil.getPerson(str, Extras.class);
			SafeKeyModel safeKeyModel = GsonUtil.getPerson(str, SafeKeyModel.class);
			if (safeKeyModel != null && StringUtil.isSame("SaleManageData_Report_notify", safeKeyModel.source)) {
				//经营情况点击跳转-营销
				BaseActivity.checkUpdataMobileRight(context, user, context.getResources().getString(R.string.statis_jingying_module_code),
						context.getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {
							@Override
							public void sucess(String result) {
								Intent i = new Intent(MyBroadCast.this.context, JingYingActivity.class);
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								MyBroadCast.this.context.startActivity(i);
							}

							@Override
							public void failure(String reuslt) {
								ReturnValue returnValue = GsonUtil.getPerson(reuslt, ReturnValue.class);
								if (returnValue != null)
									ToastUtil.showToast(MyBroadCast.this.context, returnValue.Message);
							}
						});
			} else if (null != safeKeyModel && StringUtil.isSame("elefence_application_access", safeKeyModel.source)) { //申请授权跳转到电子围栏申请授权列表
				Intent intentst = new Intent(context, ShenqingShenheActivity.class);
				intentst.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intentst);
			} else if (null != safeKeyModel && StringUtil.isSame("UserPwdChange_notify", safeKeyModel.source)) { //跳转到登录页
				if(CommonUtil.isAppOnForeground(this.context)){
					DataUtil.clearCurrentUser(context);
					Intent intentst = new Intent(context, HjLoginActivity.class);
					intentst.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppContext.getInstance().clearActivity();
					FinishSelectActivity.getInstance().finishAllActivity();
					context.startActivity(intentst);
				}
			} else if (safeKeyModel != null && StringUtil.isSame(safeKeyModel.source, "gathering_voice_notify")) {
				getXiaoInfo(safeKeyModel.docno);
			} else {
				//减少数量
				PreferencesUtils.reduceMessageNumber(context, "message_number_filename", "message_number");
				if (null != extras && !StringUtil.isEmpty(extras.msgTag) && StringUtil.isSame(extras.msgTag.toUpperCase(), "P")) {
					getplateMessage(extras.key);
				} else if (null != extras && !StringUtil.isEmpty(extras.msgTag) && StringUtil.isSame(extras.msgTag.toUpperCase(), "D")) {
					//订单
					Intent jumpTo = new Intent(context, PayOrderDetailCartActivity2.class);
					jumpTo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					jumpTo.putExtra("id", extras.orderid);
					if (StringUtil.isSame(extras.orderType.toLowerCase(), "onlineorder")) { //标识一下单据类型
						jumpTo.putExtra("doctype", "SQ");
					} else if (StringUtil.isSame(extras.orderType.toLowerCase(), "salestrolley")) {
						jumpTo.putExtra("doctype", "SO");
					}
					context.startActivity(jumpTo);
					//更改该订单消息已读
					setUpdateOrderMsgById(extras.orderid);
				} else if (null != extras && !StringUtil.isEmpty(extras.msgTag) && StringUtil.isSame(extras.msgTag.toUpperCase(), "N")) {
					//消息通知-type=2
					Intent intentst = new Intent(context, EachMessageListActivity.class);
					intentst.putExtra("type", 2);
					intentst.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intentst);
				} else if (null != extras && !StringUtil.isEmpty(extras.msgTag) && StringUtil.isSame(extras.msgTag.toUpperCase(), "W")) {
					//消息工作-type 3
					Intent intentst = new Intent(context, EachMessageListActivity.class);
					intentst.putExtra("type", 3);
					intentst.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intentst);
				} else if (null != extras && !StringUtil.isEmpty(extras.msgTag) && StringUtil.isSame(extras.msgTag.toUpperCase(), "X")) {
					//询价消息
					fromcompanyid = extras.fromcompanyid;
					keyStr = extras.key;
					//更改该订单消息已读
					setUpdateOrderMsgById(extras.key);
					getCloudPurchaseParameters();
				} else if (null != extras && !StringUtil.isEmpty(extras.msgTag) && StringUtil.isSame(extras.msgTag.toUpperCase(), "DD") && StringUtil.isSame(extras.orderType.toLowerCase(), "shippingorder")) {
					//物流发运单
					Intent intentWebView = new Intent(context, PaymentWebViewActivity.class);
					intentWebView.putExtra("TITLE_KEY", "物流发运单");
					StringBuilder builder = new StringBuilder(extras.url);
					if (extras.url.contains("?")) {
						builder.append("&t=" + user.logintoken);
					} else {
						builder.append("?t=" + user.logintoken);
					}
					intentWebView.putExtra("URL_KEY", builder.toString());
					intentWebView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intentWebView);
					//更改该物流发运单消息已读
					setUpdateOrderMsgById(extras.orderid);
				} else if (null != extras && !StringUtil.isEmpty(extras.source) && "gathering_notify".equals(extras.source)) {
					//收款消息推送-跳转到详情
					Intent intentWebView = new Intent(context, PaymentWebViewActivity.class);
					intentWebView.putExtra("TITLE_KEY", "收款详情");
					intentWebView.putExtra("URL_KEY", extras.pay_detail_url);
					intentWebView.putExtra("", extras.receive_id);
					intentWebView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intentWebView);
				} else if (null != extras && !StringUtil.isEmpty(extras.source) && "new_stkout".equals(extras.source)) {
					//新的拣货任务
				} else if (null != extras && !StringUtil.isEmpty(extras.source) && StringUtil.isSame(extras.source, "priorityTask")) {
					if(!StringUtil.isSame(AppContext.getInstance().getUserBean().rentid,"1091")){
						//先获取是否有未接受的任务
						StringBuffer stringBuffer = new StringBuffer();
						String gsonString = sp.getString(user.userid + "expirationTime");
						List<TaskCentreModle> taskCentreModles = gson.fromJson(gsonString, new TypeToken<List<TaskCentreModle>>() {
						}.getType());
						long time = System.currentTimeMillis();
						for (int i = 0; taskCentreModles != null && i < taskCentreModles.size(); i++) {
							//有时间还没到的插进去
							if ((time - taskCentreModles.get(i).expirationTime) / 1000 < 20) {
								stringBuffer.append(taskCentreModles.get(i).id);
								stringBuffer.append(",");
							}
						}
						
						if (!StringUtil.isEmpty(stringBuffer)) {
							//调用接口请求出未接受的任务
							String lastTastIds = stringBuffer.length() > 0 && StringUtil.isSame(stringBuffer.toString().substring(stringBuffer.toString().length() - 1, stringBuffer.toString().length()), ",") ? stringBuffer.substring(0, stringBuffer.length() - 1) : stringBuffer.toString();
							taskActionGetUnReciveTasks(lastTastIds);
						} else {
							if (StringUtil.isSame(sp.getString("wmsTaskMode") != null ? sp.getString("wmsTaskMode").toString() : "", "1")) {
								Intent intentst = new Intent(context, WMSMainActivity.class);
								intentst.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intentst);
								cleanSp();
							} else {
								Intent intentst = new Intent(context, TaskCentreActivity.class);
								intentst.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intentst);
								cleanSp();
							}
						}
					}

				}
			}
		}
	}

	//获取云采购参数后打开询价报价
	public void getCloudPurchaseParameters() {
		Paramats arg = new Paramats("CloudPurchaseAction.GetCloudPurchaseParameters");
		ApiCaller2 caller = new ApiCaller2(new GetCloudPurchaseParametersListener(context));
		caller.entrace("https://dc.service.example/appservice.asmx/", arg, context, false);
	}

	private class GetCloudPurchaseParametersListener extends DefaultHttpCallback {
		public GetCloudPurchaseParametersListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String jsonResult) {
			LogFactory.createLog().i(jsonResult);
			ReturnValue returnValue = GsonUtil.getPerson(jsonResult, ReturnValue.class);
			List<GetCloudPurchaseParameters> getCloudPurchaseParameterses = returnValue.getPersons("table", GetCloudPurchaseParameters.class);
			int quoteExpireTime = 0;
			if (null != getCloudPurchaseParameterses && getCloudPurchaseParameterses.size() > 0) {
				for (GetCloudPurchaseParameters itemBean : getCloudPurchaseParameterses) {
					if (StringUtil.isSame(itemBean.code, "QuoteExpireTime")) {//报价时效
						quoteExpireTime = itemBean.value;
						break;
					}
				}
			}
			Intent intent = new Intent(context, InquryOfferActivity.class);
			intent.putExtra("enquiryOrderId", keyStr);
			intent.putExtra("customerXpartsId", fromcompanyid);
			intent.putExtra("queryType", 2);
			intent.putExtra("quoteExpireTime", quoteExpireTime);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}

		@Override
		public void onResponseFailed(String jsonResult) {
			Intent intent = new Intent(context, InquryOfferActivity.class);
			intent.putExtra("enquiryOrderId", keyStr);
			intent.putExtra("customerXpartsId", fromcompanyid);
			intent.putExtra("queryType", 2);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}

	protected void getplateMessage(String key) {
		Paramats arg = new Paramats("MessageAction.GetMessageInfo");
		arg.setParameter("key", key);
		ApiCaller2 caller = new ApiCaller2(new GetMessageInfoListener(context));
		caller.entrace("https://dc.service.example/appservice.asmx/", arg, context, false);
	}


	//通知详情
	private class GetMessageInfoListener extends DefaultHttpCallback {

		public GetMessageInfoListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String jsonResult) {
			LogFactory.createLog().i(jsonResult);
			ReturnValue returnValue = GsonUtil.getPerson(jsonResult, ReturnValue.class);
			List<GetPlatMsgList> getPlatMsgLists = returnValue
					.getPersons("table", GetPlatMsgList.class);
			if (null != getPlatMsgLists && getPlatMsgLists.size() > 0) {
				Intent intent = new Intent(context, QpyunMessageDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("getplatmsglist", (Serializable) getPlatMsgLists.get(0));
				context.startActivity(intent);
			}
		}

		@Override
		public void onResponseFailed(String jsonResult) {
		}
	}


	protected void setUpdateOrderMsgById(String orderId) {
		User user = DataUtil.findCurrentUser(context);
		Paramats arg = new Paramats("MessageAction.UpdateOrderMsgByOrderId", user.rentid);
		arg.setParameter("isread", 1);
		arg.setParameter("orderid", StringUtil.subZeroAndDot(orderId));
		arg.setParameter("userid", user.datecenterId);
		ApiCaller2 caller = new ApiCaller2(new UpdateOrderMsgByIdListener(context));
		caller.entrace("https://dc.service.example/appservice.asmx/", arg, context, false);
	}

	private class UpdateOrderMsgByIdListener extends DefaultHttpCallback {

		public UpdateOrderMsgByIdListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String jsonResult) {
		}

		@Override
		public void onResponseFailed(String jsonResult) {
		}
	}


	//根据销售单号获取销售单信息
	public void getXiaoInfo(String docno) {
		ToastUtil.showToast(context, "正在加载，请等待...");
		Paramats arg = new Paramats("SalSaleAction.ScanSalDocno", AppContext.getInstance().getUserBean().rentid);
		arg.setParameter("docno", docno);

		Pager pager = new Pager();
		pager.PageIndex = 1;
		pager.PageSize = 10;
		arg.Pager = pager;
		ApiCaller2 caller = new ApiCaller2(new GetXiaoInfo(context, docno));
		caller.entrace(Constant.getErpUrl(context), arg, context, false);
	}

	private class GetXiaoInfo extends DefaultHttpCallback {
		String docno = "";

		public GetXiaoInfo(Context context, String docno) {
			super(context);
			this.docno = docno;
		}

		@Override
		public void onResponseSuccess(String jsonResult) {
			ReturnValue returnValue = GsonUtil.getPerson(jsonResult, ReturnValue.class);
			List<Map<String, Object>> dataList = returnValue.getDataTableFieldValue("data");
			if (dataList == null || dataList.size() == 0) {
				ToastUtil.showToast("未扫到任何信息");
			} else {
				checkMobileRightSao(1, context.getResources().getString(R.string.markmodule_code),
						context.getResources().getString(R.string.popedom_code_liulan), new QXResultSucess() {

							@Override
							public void sucess() {
								Intent intentst = new Intent(context, MarkInfoActivity.class);
								intentst.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intentst.putExtra("pag", "1");
								intentst.putExtra("docState", dataList.get(0).get("state") != null ? dataList.get(0).get("state").toString() : "");
								intentst.putExtra("danId", dataList.get(0).get("id") != null ? dataList.get(0).get("id").toString() : "");
								intentst.putExtra("danHao", dataList.get(0).get("docno") != null ? dataList.get(0).get("docno").toString() : "");
								SaleBean saleBean = new SaleBean(dataList.get(0).get("id") != null ? dataList.get(0).get("id").toString() : "",
										dataList.get(0).get("docno") != null ? dataList.get(0).get("docno").toString() : "",
										dataList.get(0).get("tlamt") != null ? dataList.get(0).get("tlamt").toString() : "",
										dataList.get(0).get("cust_name") != null ? dataList.get(0).get("cust_name").toString() : "",
										dataList.get(0).get("customerid") != null ? dataList.get(0).get("customerid").toString() : "",
										dataList.get(0).get("tel") != null ? dataList.get(0).get("tel").toString() : "",
										dataList.get(0).get("linkman") != null ? dataList.get(0).get("linkman").toString() : "",
										dataList.get(0).get("cust_xpartsid") != null ? dataList.get(0).get("cust_xpartsid").toString() : "",
										dataList.get(0).get("hasexigence") != null ? dataList.get(0).get("hasexigence").toString() : "");
								intentst.putExtra("saleBean", saleBean);
								context.startActivity(intentst);
							}

							@Override
							public void faliure() {

							}
						});
			}
		}

		@Override
		public void onResponseFailed(String jsonResult) {

		}
	}


	QXResultSucess qxResultSucess;

	/**
	 * 权限验证
	 *
	 * @param isCheck   1验证，0不验证直接会调
	 * @param codeStr   模块代码
	 * @param isLiuLan  权限代码
	 * @param innerface 回调
	 */
	private void checkMobileRightSao(int isCheck, String codeStr, String isLiuLan, QXResultSucess innerface) {
		this.qxResultSucess = innerface;
		if (isCheck == 0) {
			qxResultSucess.sucess();
			return;
		}
		//验证权限-----
		BaseActivity.checkUpdataMobileRight(context, AppContext.getInstance().getUserBean(), codeStr, isLiuLan, new BaseActivity.CheckTight() {
			@Override
			public void sucess(String result) {
				innerface.sucess();//回调
			}

			@Override
			public void failure(String reuslt) {
				ReturnValue returnValue = GsonUtil.getPerson(reuslt, ReturnValue.class);
				if (returnValue != null) {
					ToastUtil.showToast(context, returnValue.Message);
				} else
					ToastUtil.showToast(context, context.getString(R.string.server_error));

			}
		});
	}

	/**
	 * 获取出入库单据
	 *
	 * @param docno 单号
	 */
	protected void getPurPurchases(String docno) {
		ToastUtil.showToast(context, "正在加载，请等待...");
		Paramats arg = new Paramats("StockInAction.GetStockOutAndInList", AppContext.getInstance().getUserBean().rentid);
		arg.setParameter("keywords", "");
		arg.setParameter("outin", "");
		arg.setParameter("taskid", "0");
		arg.setParameter("whid", "");
		arg.setParameter("whname", "");
		arg.setParameter("state", "");
		arg.setParameter("docno", docno);
		arg.setParameter("custname", "");
		arg.setParameter("empid", "");
		arg.setParameter("empname", "");
		arg.setParameter("priority", "");
		arg.setParameter("begintime", "");
		arg.setParameter("endtime", "");
		arg.setParameter("paymentId", "");
		arg.setParameter("deliverId", "");

		Pager pager = new Pager();
		pager.PageIndex = 1;
		pager.PageSize = 10;
		arg.Pager = pager;
		ApiCaller2 caller = new ApiCaller2(new GetPurPurchasesListener(context));
		caller.entrace(Constant.getErpUrl(context), arg, context, false);
	}

	/**
	 * 出入库单据获取
	 */
	private class GetPurPurchasesListener extends DefaultHttpCallback {
		public GetPurPurchasesListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String jsonResult) {
			ReturnValue returnValue = GsonUtil.getPerson(jsonResult, ReturnValue.class);
			List<GetStockOutAndInList> getPurPurchaseList = returnValue.getPersons("table", GetStockOutAndInList.class);
			if (null != getPurPurchaseList && getPurPurchaseList.size() > 0) {
				setInfo(getPurPurchaseList.get(0));
			}
		}

		@Override
		public void onResponseFailed(String jsonResult) {
			ReturnValue returnValue = GsonUtil.getPerson(jsonResult, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(context, returnValue.Message);
			} else
				ToastUtil.showToast(context, context.getString(R.string.server_error));
		}
	}


	/**
	 * 根据单据跳转到仓库作业界面
	 *
	 * @param getStockOutAndInList 单据
	 */
	public void setInfo(final GetStockOutAndInList getStockOutAndInList) {
		Intent intent = null;
		// 未指定人员时先验证单据状态
		if ("".equals(getStockOutAndInList.empid)) {
			if (getStockOutAndInList.reftype == 1) {  //入库
				checkBillState(getStockOutAndInList.id, "in", new ResultIsSao() {
					@Override
					public void sucess(boolean boo) {
						Intent intent = new Intent(context, GodownActivity.class);
						intent.putExtra("isChuOrRu", "in");
						intent.putExtra("danHao", getStockOutAndInList.docno);
						intent.putExtra("mid", getStockOutAndInList.id);
						intent.putExtra("cangName", getStockOutAndInList.whname);
						intent.putExtra("wqty", getStockOutAndInList.details);
						intent.putExtra("pqty", getStockOutAndInList.qty);
						intent.putExtra("booIsSao", boo);
						intent.putExtra("empname", getStockOutAndInList.empname);
						intent.putExtra("gongName", getStockOutAndInList.companyname);
						intent.putExtra("refbillcode", getStockOutAndInList.refbillcode);
						intent.putExtra("deliveryareaname", getStockOutAndInList.deliveryareaname);
						context.startActivity(intent);
					}

					@Override
					public void failue() {

					}
				});
			} else {
				checkBillState(getStockOutAndInList.id, "out", new ResultIsSao() {
					@Override
					public void sucess(boolean boo) {
						Intent intent;
						if ("1".equals(AppContext.getInstance().getUserBean().series_type)) {
							intent = new Intent(context, YCGodownActivity.class);
						} else {
							intent = new Intent(context, GodownActivity.class);
						}
						intent.putExtra("isChuOrRu", "out");
						intent.putExtra("danHao", getStockOutAndInList.docno);
						intent.putExtra("mid", getStockOutAndInList.id);
						intent.putExtra("cangName", getStockOutAndInList.whname);
						intent.putExtra("wqty", getStockOutAndInList.details);
						intent.putExtra("pqty", getStockOutAndInList.qty);
						intent.putExtra("booIsSao", boo);
						intent.putExtra("empname", getStockOutAndInList.empname);
						intent.putExtra("gongName", getStockOutAndInList.companyname);
						intent.putExtra("refbillcode", getStockOutAndInList.refbillcode);
						intent.putExtra("deliveryareaname", getStockOutAndInList.deliveryareaname);
						context.startActivity(intent);
					}

					@Override
					public void failue() {

					}
				});
			}
		} else {
			boolean booIsLog = getStockOutAndInList.empid.equals(AppContext.getInstance().getUserBean().userid);
			if (getStockOutAndInList.reftype == 1) {
				intent = new Intent(context, GodownActivity.class);
				intent.putExtra("isChuOrRu", "in");
			} else {
				if ("1".equals(AppContext.getInstance().getUserBean().series_type)) {
					intent = new Intent(context, YCGodownActivity.class);
				} else {
					intent = new Intent(context, GodownActivity.class);
				}
				intent.putExtra("isChuOrRu", "out");
			}
			intent.putExtra("danHao", getStockOutAndInList.docno);
			intent.putExtra("mid", getStockOutAndInList.id);
			intent.putExtra("cangName", getStockOutAndInList.whname);
			intent.putExtra("wqty", getStockOutAndInList.details);
			intent.putExtra("pqty", getStockOutAndInList.qty);
			intent.putExtra("booIsSao", booIsLog);
			intent.putExtra("empname", getStockOutAndInList.empname);
			intent.putExtra("gongName", getStockOutAndInList.companyname);
			intent.putExtra("refbillcode", getStockOutAndInList.refbillcode);
			intent.putExtra("deliveryareaname", getStockOutAndInList.deliveryareaname);
			context.startActivity(intent);

		}

	}


	//验证单据状态
	private void checkBillState(String dan, String op, ResultIsSao result) {
		this.getIsSaoRequestResult = result;
		Paramats arg = new Paramats("StockOutInAction.CheckBillState", AppContext.getInstance().getUserBean().rentid);
		arg.setParameter("outstate", 0);
		arg.setParameter("rentid", AppContext.getInstance().getUserBean().rentid);
		arg.setParameter("chainid", AppContext.getInstance().getUserBean().chainid);
		arg.setParameter("userid", AppContext.getInstance().getUserBean().userid);
		arg.setParameter("usertoken", AppContext.getInstance().getUserBean().userToken);
		arg.setParameter("mid", dan);
		arg.setParameter("checkername", AppContext.getInstance().getUserBean().username);
		arg.setParameter("checkid", AppContext.getInstance().getUserBean().userid);
		if (op.equals("in")) {
			arg.setParameter("flag", 2);
		} else {
			arg.setParameter("flag", 1);
		}
		ApiCaller2 caller = new ApiCaller2(new CheckBillStateListener(context));
		caller.entrace(Constant.getErpUrl(context), arg, context, false);
	}

	private class CheckBillStateListener extends DefaultHttpCallback {

		public CheckBillStateListener(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String jsonResult) {
			getIsSaoRequestResult.sucess(true);
		}

		@Override
		public void onResponseFailed(String jsonResult) {
			ReturnValue returnValue = GsonUtil.getPerson(jsonResult, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(context, returnValue.Message);
			} else
				ToastUtil.showToast(context, context.getString(R.string.server_error));
			getIsSaoRequestResult.sucess(false);
		}
	}

	/**
	 * 请求退出登录接口
	 *用户退出登录--强制下线的时候也调用；
	 */
	public void userActionLogOff() {
		User userBean = DataUtil.findCurrentUser(context);
		Paramats arg = new Paramats("UserAction.LogOff", userBean != null ? userBean.rentid : "");
		arg.setParameter("deviceInfo", Build.SERIAL);
		ApiCaller2 caller = new ApiCaller2(new OnHttpListener() {
			@Override
			public void onResponseSuccess(String jsonResult) {
			}

			@Override
			public void onResponseFailed(String jsonResult) {
				ReturnValue returnValue = GsonUtil.getPerson(jsonResult, ReturnValue.class);
			}

			@Override
			public void onRequestPrepared() {
			}
		});
		caller.entrace(Constant.getErpUrl(context), arg, context, false);
	}

	public void exit() {
		//友盟统计
		MobclickAgent.onEvent(context, "sideslip_exit_sys", UmengparameterUtils.setParameter());
		//百度统计--左划退出登录
		StatService.onEvent(context, "sideslip_exit_sys", "sideslip_exit_sys", 1, UmengparameterUtils.setParameter());

		DataUtil.clearCurrentUser(context);
		Intent intent = new Intent(context, HjLoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppContext.getInstance().clearActivity();
		FinishSelectActivity.getInstance().finishAllActivity();
		context.startActivity(intent);
	}

	//清空保存的任务推送时间
	public void cleanSp() {
		User user = DataUtil.findCurrentUser(context);
		sp.putString(user.userid + "expirationTime", "");
	}

	/**
	 * 请求未接受的任务
	 *
	 * @param taskId
	 */
	public void taskActionGetUnReciveTasks(String taskId) {
		Toast.makeText(context, "正在加载，请等待...", Toast.LENGTH_SHORT).show();
		Paramats arg = new Paramats("TaskAction.GetTasks", AppContext.getInstance().getUserBean().rentid);
		List<Map<String, String>> conditions = new ArrayList<>();
		Map<String, String> hashMap = new HashMap<>();
		hashMap.put("createdatetimebegin", MyTimeUtils.getTime1());//开始时间
		hashMap.put("createdatetimeend", MyTimeUtils.getTime1());//结束时间
		hashMap.put("state", "0");
		hashMap.put("taskIds", taskId);
		conditions.add(hashMap);
		arg.setParameter("conditions", JSON.toJSON(conditions));
		arg.setParameter("orderBy", "");//排序
		arg.setParameter("isAppDo", "1");
		Pager pager = new Pager();
		pager.PageIndex = 1;
		pager.PageSize = 30;
		arg.Pager = pager;
		ApiCaller2 caller = new ApiCaller2(new GetForwardingList(context));
		caller.entrace(Constant.getErpUrl(context), arg, context, false);
	}


	/**
	 * 转发列表
	 */
	private class GetForwardingList extends DefaultHttpCallback {
		public GetForwardingList(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String jsonResult) {
			ReturnValue returnValue = GsonUtil.getPerson(jsonResult, ReturnValue.class);
			listTask.clear();
			List<TaskCentreModle> getForwardingListBeen = returnValue.getPersons("dt", TaskCentreModle.class);
			if (getForwardingListBeen != null && getForwardingListBeen.size() != 0)
				for (int i = 0; i < getForwardingListBeen.size(); i++) {
					getForwardingListBeen.get(i).expirationTime = (System.currentTimeMillis() + 21 * 1000);
					listTask.add(getForwardingListBeen.get(i));
				}
			if (listTask.size() > 0) {
				Intent intentst = new Intent(context, TemporaryGetTaskDialogActivity.class);
				intentst.putExtra("listTask", (Serializable) listTask);
				intentst.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intentst);
				cleanSp();
			} else {
				if (StringUtil.isSame(sp.getString("wmsTaskMode") != null ? sp.getString("wmsTaskMode").toString() : "", "1")) {
					Intent intentst = new Intent(context, WMSMainActivity.class);
					intentst.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intentst);
					cleanSp();
				} else {
					Intent intentst = new Intent(context, TaskCentreActivity.class);
					intentst.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intentst);
					cleanSp();
				}
			}
		}

		@Override
		public void onResponseFailed(String jsonResult) {
			listTask.clear();
			ReturnValue returnValue = GsonUtil.getPerson(jsonResult, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(context, returnValue.Message);
			} else
				ToastUtil.showToast(context, context.getString(R.string.server_error));
			if (StringUtil.isSame(sp.getString("wmsTaskMode") != null ? sp.getString("wmsTaskMode").toString() : "", "1")) {
				Intent intentst = new Intent(context, WMSMainActivity.class);
				intentst.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intentst);
			} else {
				Intent intentst = new Intent(context, TaskCentreActivity.class);
				intentst.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intentst);
			}
		}
	}
}
