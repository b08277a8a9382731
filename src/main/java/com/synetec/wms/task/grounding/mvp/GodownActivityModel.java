/*
 * Wraps the server calls and dialogs used when putting received goods away on shelves and starting
 * barcode labelling. Every method casts its Context to BaseActivity for the user's rentid and
 * loading dialog, builds a Paramats naming a server action, and sends it with ApiCaller2 to
 * Constant.getErpUrl. The barcode flow is chained: the create-task response either opens the
 * labeller-assignment dialog (which fetches users and then calls TaskAction.SetTaskUser) or goes
 * straight to setPrintEnd, which opens a print screen. State shared across these steps lives in
 * the fields: the re-entry flag, the print rows, and the chosen user id.
 */
package com.synetec.wms.task.grounding.mvp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_WifiPrintsActivity;
import com.synetec.wms.task.make.activity.AOGMakeActivity;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wmshelper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GodownActivityModel {
	/**
	 * Guard against sending the create-barcode request twice. It is cleared when the request goes
	 * out and set again in both of that request's response handlers; while it is false, calls only
	 * show the loading dialog.
	 */
	private boolean isButtonClick = true;
	/**
	 * Print rows built by setPrintEnd. It is cleared at the start of each create-barcode response
	 * before being refilled.
	 */
	List<AOGMakeModle> aogPrints = new ArrayList<>();
	/**
	 * Id of the user last picked in the user popup. The assignment dialog's OK button reads it and
	 * refuses to continue while it is empty.
	 */
	String userId;
	/**
	 * Display names shown in the user popup, one per dtUser row and in the same order, so a picked
	 * position also indexes the raw rows.
	 */
	List<Object> listUsers = new ArrayList<>();

	/**
	 * Checks a shelf id against stock on the server. Both outcomes are reported to iisStkidSucess
	 * before the server message is toasted; on failure the code is 1 when no detailId was given
	 * and 0 when one was.
	 */
	public void getStkBalanceActionCheckStkBalanceStkId(final Context context, final String stkId, String prodId, String whId, String prodCode, final String detailId, String ignoreReason, boolean isStkidNull, final GodownActivityCallback.IisStkidSucess iisStkidSucess) {
		Paramats paramats = new Paramats("StkBalanceAction.CheckStkBalanceStkId", ((BaseActivity) context).mUser.rentid);
		// A blank shelf is rejected locally only when isStkidNull is true; otherwise an empty
		// stkId is still sent.
		if (StringUtil.isEmpty(stkId) && isStkidNull) {
			ToastUtil.showmToast(context, "货架不能为空！");
			return;
		}
		paramats.setParameter("stkId", stkId);
		paramats.setParameter("prodId", prodId);
		paramats.setParameter("whId", whId);
		paramats.setParameter("prodCode", prodCode);
		// ignoreReason is sent only alongside a non-empty detailId, so without a detail row the
		// reason is dropped.
		if (!StringUtil.isEmpty(detailId)) {
			paramats.setParameter("detailId", detailId);
			paramats.setParameter("ignoreReason", ignoreReason);
		}
		new ApiCaller2(new DefaultHttpCallback(context) {
			@Override
			public void onRequestPrepared() {
				super.onRequestPrepared();
			}

			@Override
			public void onResponseSuccess(String result) {
				super.onResponseSuccess(result);
				ReturnValue bean = GsonUtil.getPerson(result, ReturnValue.class);
				// The callback runs even if the result cannot be parsed; only the toast depends on
				// bean.
				if (iisStkidSucess != null) {
					iisStkidSucess.sucess(stkId);
				}
				if (bean != null) {
					ToastUtil.showmToast(context, bean.Message);
				}
			}

			@Override
			public void onResponseFailed(String result) {
				super.onResponseFailed(result);
				ReturnValue bean = GsonUtil.getPerson(result, ReturnValue.class);
				if (iisStkidSucess != null) {
					// Example: detailId "" gives failue(1) and detailId "7" gives failue(0).
					iisStkidSucess.failue(StringUtil.isEmpty(detailId) ? 1 : 0);
				}
				if (bean != null) {
					ToastUtil.showmToast(context, bean.Message);
				}
			}
		}).entrace(Constant.getErpUrl(context), paramats, context, false);
	}

	/**
	 * Asks the server to accept a changed shelf id, passing the original one. Success notifies
	 * only iEditStkidSucess with the new stkId. Failure notifies both callbacks, and
	 * iisStkidSucess always receives 0.
	 */
	public void getReportsActionStkIdForEdit(final Context context, final String stkId, String prodId, String whId, String vendoridStr, String originalStkid, final GodownActivityCallback.IisStkidSucess iisStkidSucess, final GodownActivityCallback.IEditStkidSucess iEditStkidSucess) {
		Paramats paramats = new Paramats("ReportsAction.StkIdForEdit", ((BaseActivity) context).mUser.rentid);
		paramats.setParameter("stkId", stkId);
		paramats.setParameter("whid", whId);
		paramats.setParameter("prodId", prodId);
		paramats.setParameter("vendorid", vendoridStr);
		paramats.setParameter("originalStkid", originalStkid);
		new ApiCaller2(new DefaultHttpCallback(context) {
			@Override
			public void onRequestPrepared() {
				super.onRequestPrepared();
			}

			@Override
			public void onResponseSuccess(String result) {
				super.onResponseSuccess(result);
				ReturnValue bean = GsonUtil.getPerson(result, ReturnValue.class);
				if (iEditStkidSucess != null) {
					iEditStkidSucess.sucess(stkId);
				}
				if (bean != null) {
					ToastUtil.showmToast(context, bean.Message);
				}
			}

			@Override
			public void onResponseFailed(String result) {
				super.onResponseFailed(result);
				ReturnValue bean = GsonUtil.getPerson(result, ReturnValue.class);
				// Edit listener first, then the check listener, then the server message.
				if (iEditStkidSucess != null) {
					iEditStkidSucess.failue();
				}
				if (iisStkidSucess != null) {
					iisStkidSucess.failue(0);
				}
				if (bean != null) {
					ToastUtil.showmToast(context, bean.Message);
				}
			}
		}).entrace(Constant.getErpUrl(context), paramats, context, false);
	}


	/**
	 * Creates a barcode task for the given task and customer; the response handler decides between
	 * assigning a labeller and printing right away. tag is passed through to setPrintEnd
	 * unchanged.
	 */
	public void getTallyingGoodsTaskActionCreateBarcodeTask(Context context, int tag, String taskId, String companyid, GodownActivityCallback.IPrintCallback iPrintCallback) {
		// A second tap before the response arrives sends nothing and only shows the loading dialog
		// again.
		if (isButtonClick) {
			isButtonClick = false;
			((BaseActivity) context).showLoadDialog();
			Paramats paramats = new Paramats("TallyingGoodsTaskAction.CreateBarcodeTask", ((BaseActivity) context).mUser.rentid);
			paramats.setParameter("taskId", taskId);
			paramats.setParameter("customerId", companyid);
			new ApiCaller2(new GetTallyingGoodsTaskActionCreateBarcodeTask(context, tag, iPrintCallback)).entrace(Constant.getErpUrl(context), paramats, context, false);
		} else {
			((BaseActivity) context).showLoadDialog();
		}
	}

	/**
	 * Loads users who can operate Barcode_WMS tasks and lets the user pick one into tv_selectMan,
	 * also storing the id in userId. The loading dialog is shown here and dismissed in either
	 * response handler.
	 */
	public void getUserActionGetUsers(Context context, TextView tv_selectMan) {
		//获取用户列表
		((BaseActivity) context).showLoadDialog();
		Paramats paramats = new Paramats("TaskAction.GetTaskUsers", ((BaseActivity) context).mUser.rentid);
		paramats.setParameter("taskType", "Barcode_WMS");
		paramats.setParameter("isOperater", "1");
		new ApiCaller2(new GetUserActionGetUsers(context, tv_selectMan)).entrace(Constant.getErpUrl(context), paramats, context, false);
	}

	/**
	 * Response handler for the user list. It fills listUsers from the dtUser table and opens a
	 * bottom popup; the choice is written back through the captured TextView and the userId field.
	 */
	private class GetUserActionGetUsers extends DefaultHttpCallback {
		Context context;
		TextView tv_selectMan;

		public GetUserActionGetUsers(Context context, TextView tv_selectMan) {
			super(context);
			this.context = context;
			this.tv_selectMan = tv_selectMan;
		}

		@Override
		public void onResponseSuccess(String result) {
			((BaseActivity) context).dismissLoadDialog();
			// Cleared first so a repeated lookup does not append names twice.
			listUsers.clear();
			ReturnValue returnValue = MyGsonUtils.parseJSON(result, ReturnValue.class);
			if (returnValue != null) {
				final List dtUsers = returnValue.getDataTableFieldValue("dtUser");
				if (dtUsers == null || dtUsers.size() == 0) {
					ToastUtil.showToast(context, "没有查到员工数据！");
				} else {
					// A row without username still adds "" so list positions stay aligned with
					// dtUsers.
					for (int i = 0; i < dtUsers.size(); i++) {
						listUsers.add(((Map) dtUsers.get(i)).get("username") != null ? ((Map) dtUsers.get(i)).get("username").toString() : "");
					}

					// The popup reports the tapped position as an Integer. The row is looked up in
					// dtUsers, not in listUsers, to read both username and userid.
					SelectPicPopupWindow03 selectPicPopupWindow = new SelectPicPopupWindow03((BaseActivity) context, 56, listUsers, new SelectPicPopupWindow03.ClickInemListener() {
						@Override
						public void result(Object data) {
							int position = (Integer) data;

							tv_selectMan.setText(((Map) dtUsers.get(position)).get("username") != null ? ((Map) dtUsers.get(position)).get("username").toString() : "");
							userId = ((Map) dtUsers.get(position)).get("userid") != null ? ((Map) dtUsers.get(position)).get("userid").toString() : "";
						}
					});
					selectPicPopupWindow.showAtLocation(tv_selectMan, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		}

		@Override
		public void onResponseFailed(String result) {
			((BaseActivity) context).dismissLoadDialog();

			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(returnValue.Message);
			} else {
				ToastUtil.showToast(context.getString(R.string.server_error));
			}
		}
	}

	/**
	 * Full-screen, non-cancelable dialog for choosing the labeller (and optionally a customer). OK
	 * passes userId and the shown name to setNullManSucess after closing. The customer choice is
	 * only stored in AppContext under AOGCusId and AOGCusName and is not passed to the callback.
	 */
	public void setNullManDialog(final Context context, final AOGMakeActivity.SetNullManSucess setNullManSucess) {
		final Dialog dialogHandle = new Dialog(context, R.style.Theme_Transparent);

		View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_null_man, null);
		dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogHandle.setContentView(dialog_view);

		// Shown before sizing; the window attributes set below are applied afterwards through
		// setAttributes.
		if (!dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
			dialogHandle.show();
		}
		Display d = ((BaseActivity) context).getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = dialogHandle.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 1); // 高度设置为屏幕的
		p.width = (int) (d.getWidth() * 1); // 宽度设置为屏幕的
		dialogHandle.getWindow().setAttributes(p); // 设置生效
		// Back and outside taps do nothing, so the X image and OK are the only ways to close the
		// dialog, since the cancel button is hidden just below.
		dialogHandle.setCancelable(false);
		final ImageView imgX = (ImageView) dialog_view.findViewById(R.id.img_x);
		final TextView tv_selectMan = (TextView) dialog_view.findViewById(R.id.tv_selectMan);
		final TextView tv_cusName = (TextView) dialog_view.findViewById(R.id.tv_cusName);
		final TextView tvOk = (TextView) dialog_view.findViewById(R.id.tv_ok);
		final TextView tvCancle = (TextView) dialog_view.findViewById(R.id.tv_cancle);
		tv_selectMan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getUserActionGetUsers(context, tv_selectMan);
			}
		});
		// The cancel button keeps its listener but is hidden, so it cannot be pressed.
		tvCancle.setVisibility(View.GONE);
		tvCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
					dialogHandle.dismiss();
				}
			}
		});
		imgX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
					dialogHandle.dismiss();
				}
			}
		});

		// Opens BaseActivity's fuzzy customer search seeded with the current text. Clearing the
		// search or entering a value resets both AppContext keys to ""; only picking a row sets
		// them.
		tv_cusName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((BaseActivity) context).showCustomDialog(0, tv_cusName.getText().toString(), 0, new BaseActivity.HandleFullDialogItemClickEvent() {
					@Override
					public void noValueListenener() {
						if (((BaseActivity) context).mfuzzyQueryDialog != null) {
							((BaseActivity) context).mfuzzyQueryDialog.dismiss();
						}
						AppContext.getInstance().put("AOGCusId", "");
						AppContext.getInstance().put("AOGCusName", "");
					}

					@Override
					public void setValue(String result) {
						if (((BaseActivity) context).mfuzzyQueryDialog != null) {
							((BaseActivity) context).mfuzzyQueryDialog.dismiss();
						}
						AppContext.getInstance().put("AOGCusId", "");
						AppContext.getInstance().put("AOGCusName", "");
					}

					@Override
					public void itemclick(int item) {
						// item indexes BaseActivity.mListSearch, the rows behind the search
						// dialog.
						final Map<String, Object> map = (Map<String, Object>) ((BaseActivity) context).mListSearch.get(item);
						String customerid = StringUtil.getMapValue(map, "customerid");
						final String myname = StringUtil.getMapValue(map, "myname");
						AppContext.getInstance().put("AOGCusId", customerid);
						AppContext.getInstance().put("AOGCusName", myname);
						tv_cusName.setText(myname);
						if (((BaseActivity) context).mfuzzyQueryDialog != null) {
							((BaseActivity) context).mfuzzyQueryDialog.dismiss();
						}
					}
				});
			}
		});


		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both the label and userId must be non-empty.
				if (StringUtil.isEmpty(tv_selectMan.getText().toString()) || StringUtil.isEmpty(userId)) {
					ToastUtil.showToast("贴码员不能为空！");
					return;
				}
				if (dialogHandle != null && dialogHandle.isShowing() && !((BaseActivity) context).isFinishing()) {
					dialogHandle.dismiss();
				}

				if (setNullManSucess != null) {
					setNullManSucess.sucess(userId, tv_selectMan.getText().toString());
				}
			}
		});
	}

	/**
	 * Response handler for CreateBarcodeTask. It clears the guard and print rows, then routes on
	 * hasTaskUser: "0" first opens the assignment dialog and SetTaskUser, while any other value
	 * prints at once with barcodeUserName from the response.
	 */
	private class GetTallyingGoodsTaskActionCreateBarcodeTask extends DefaultHttpCallback {
		Context context;
		int tag;
		GodownActivityCallback.IPrintCallback iPrintCallback;

		public GetTallyingGoodsTaskActionCreateBarcodeTask(Context context, int tag, GodownActivityCallback.IPrintCallback iPrintCallback) {
			super(context);
			this.context = context;
			this.tag = tag;
			this.iPrintCallback = iPrintCallback;
		}

		@Override
		public void onResponseSuccess(String result) {
			((BaseActivity) context).dismissLoadDialog();
			isButtonClick = true;
			// Rows from a previous task are dropped before this response is used.
			aogPrints.clear();

			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue != null) {
				final List dtBarcodeDetails = returnValue.getDataTableFieldValue("dtBarcodeDetail");
				final String barcodeTaskId = returnValue.getDataFieldValue("barcodeTaskId");
				String hasTaskUser = returnValue.getDataFieldValue("hasTaskUser");
				final String barcodeUserName = returnValue.getDataFieldValue("barcodeUserName");
				// Only the exact string "0" triggers assignment; a missing hasTaskUser falls to
				// the direct-print branch.
				if (StringUtil.isSame(hasTaskUser, "0")) {//执行指派
					setNullManDialog(context, new AOGMakeActivity.SetNullManSucess() {
						@Override
						public void sucess(final String userId, final String userName) {
							// The task id comes from this response and the user id from the
							// dialog; either being empty stops the chain before SetTaskUser.
							if (StringUtil.isEmpty(barcodeTaskId)) {
								ToastUtil.showToast("获取贴码信息模型出错，请联系开发攻城狮！");
								return;
							}
							if (StringUtil.isEmpty(userId)) {
								ToastUtil.showToast("获取贴码userid出错，请联系开发攻城狮！");
								return;
							}
							// Printing waits for the server to accept the assignment, and the
							// picked userName replaces the response's barcodeUserName.
							taskActionRecieveTask(context, userId, userName, barcodeTaskId, new AOGMakeActivity.SetTask() {
								@Override
								public void sucess() {
									setPrintEnd(context, tag, dtBarcodeDetails, userName, iPrintCallback);
								}
							});

						}
					});
				} else {//直接打开界面
					setPrintEnd(context, tag, dtBarcodeDetails, barcodeUserName, iPrintCallback);
				}


			} else {
				// A response that cannot be parsed clears the shared aogPrints entry, so a print
				// screen does not see stale rows.
				ToastUtil.showToast(context, context.getString(R.string.server_error));
				AppContext.getInstance().put("aogPrints", null);
			}
		}

		@Override
		public void onResponseFailed(String result) {
			((BaseActivity) context).dismissLoadDialog();
			isButtonClick = true;
			aogPrints.clear();
			AppContext.getInstance().put("aogPrints", null);
			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue != null) {
				ToastUtil.showToast(context, returnValue.Message);
			} else {
				ToastUtil.showToast(context, context.getString(R.string.server_error));
			}
		}
	}

	/**
	 * Turns barcode detail rows into print data and opens printing. It stores the rows as
	 * AOGMakeModle in AppContext, then opens TSC_WifiPrintsActivity with Produce objects for four
	 * listed rentid values, or passes a product-id string to BillsAndWifiPrintConnUpdateUtils
	 * otherwise. iPrintCallback fires once the print screen is started, not when printing
	 * finishes.
	 */
	public void setPrintEnd(Context context, int tag, List<Map<String, Object>> dtBarcodeDetails, String userName, GodownActivityCallback.IPrintCallback iPrintCallback) {

		StringBuffer fristStringBuffer = new StringBuffer();
		// A null or empty list leaves aogPrints empty and the id string "".
		if (dtBarcodeDetails != null && dtBarcodeDetails.size() != 0) {
			for (int i = 0; i < dtBarcodeDetails.size(); i++) {
				// Every id is followed by a comma, so rows with prodid "A" and "B" give "A,B,"; a
				// missing prodid adds just ",".
				fristStringBuffer.append(dtBarcodeDetails.get(i).get("prodid") != null ? dtBarcodeDetails.get(i).get("prodid").toString() : "").append(",");

				AOGMakeModle aogPrint = new AOGMakeModle();
				aogPrint.prodid = dtBarcodeDetails.get(i).get("prodid") != null ? dtBarcodeDetails.get(i).get("prodid").toString() : "";
				aogPrint.whid = dtBarcodeDetails.get(i).get("whid") != null ? dtBarcodeDetails.get(i).get("whid").toString() : "";
				aogPrint.confirmqty = dtBarcodeDetails.get(i).get("currentconfirmqty") != null ? dtBarcodeDetails.get(i).get("currentconfirmqty").toString() : "";
				aogPrints.add(aogPrint);
			}
		}

		// Stored even when empty.
		AppContext.getInstance().put("aogPrints", aogPrints);
		AppContext.getInstance().put("barcodeUserName", userName);

		// The Produce list and print activity are used only for these exact rentid strings.
		if (StringUtil.isSame(((BaseActivity) context).mUser.rentid, "90203")
				|| StringUtil.isSame(((BaseActivity) context).mUser.rentid, "5022")
				|| StringUtil.isSame(((BaseActivity) context).mUser.rentid, "29990")
				|| StringUtil.isSame(((BaseActivity) context).mUser.rentid, "12464")) {


			List<Produce> produces = new ArrayList<>();
			if (dtBarcodeDetails != null) {
				for (int i = 0; i < dtBarcodeDetails.size(); i++) {
					Produce produce = new Produce();
					produce.prodname = dtBarcodeDetails.get(i).get("prodname") != null ? dtBarcodeDetails.get(i).get("prodname").toString() : "";
					produce.prodid = dtBarcodeDetails.get(i).get("prodid") != null ? dtBarcodeDetails.get(i).get("prodid").toString() : "";
					produce.prodcode = dtBarcodeDetails.get(i).get("prodcode") != null ? dtBarcodeDetails.get(i).get("prodcode").toString() : "";
					produce.drowingno = dtBarcodeDetails.get(i).get("drowingno") != null ? dtBarcodeDetails.get(i).get("drowingno").toString() : "";
					produce.fitcar = dtBarcodeDetails.get(i).get("fitcar") != null ? dtBarcodeDetails.get(i).get("fitcar").toString() : "";
					produce.prodarea = dtBarcodeDetails.get(i).get("prodarea") != null ? dtBarcodeDetails.get(i).get("prodarea").toString() : "";
					produce.spec = dtBarcodeDetails.get(i).get("spec") != null ? dtBarcodeDetails.get(i).get("spec").toString() : "";
					produce.featurecodes = dtBarcodeDetails.get(i).get("featurecodes") != null ? dtBarcodeDetails.get(i).get("featurecodes").toString() : "";
					// printNumber comes from confirmqty, while the AOGMakeModle rows above take
					// their quantity from currentconfirmqty.
					produce.printNumber = MyIntegerUtils.parseInt(dtBarcodeDetails.get(i).get("confirmqty") != null ? dtBarcodeDetails.get(i).get("confirmqty").toString() : "");
					produce.任务员 = dtBarcodeDetails.get(i).get("userName") != null ? dtBarcodeDetails.get(i).get("userName").toString() : "";
					produce.包装数 = dtBarcodeDetails.get(i).get("packnumber") != null ? dtBarcodeDetails.get(i).get("packnumber").toString() : "";
					produce.whidname = dtBarcodeDetails.get(i).get("storename") != null ? dtBarcodeDetails.get(i).get("storename").toString() : "";
					produce.whid = dtBarcodeDetails.get(i).get("whid") != null ? dtBarcodeDetails.get(i).get("whid").toString() : "";
					produce.qty = dtBarcodeDetails.get(i).get("qty") != null ? dtBarcodeDetails.get(i).get("qty").toString() : "";
					produce.stkid = dtBarcodeDetails.get(i).get("stkid") != null ? dtBarcodeDetails.get(i).get("stkid").toString() : "";
					produce.barcode = dtBarcodeDetails.get(i).get("barcode") != null ? dtBarcodeDetails.get(i).get("barcode").toString() : "";
					produces.add(produce);
				}
			}

			Intent intent = new Intent(context, TSC_WifiPrintsActivity.class);
			intent.putExtra("TYPE_PRINT", "TYPE_PROD");
			// ArrayList is Serializable; the Produce elements must be too for the extra to be
			// stored.
			intent.putExtra("data", (Serializable) produces);
			context.startActivity(intent);
		} else {
			// Other tenants receive only the comma-joined product ids, with "1", null, 6 and empty
			// strings for the remaining arguments.
			BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(context, "1", null, 6, fristStringBuffer.toString(), "", "", "");

		}
		// Runs on both branches, right after the print screen is launched.
		if (iPrintCallback != null) {
			iPrintCallback.printSucess();
		}
	}


	/**
	 * Response handler for TaskAction.SetTaskUser. It continues the chain through setTask only
	 * when the response parses and carries a non-empty Message; an empty message is treated like a
	 * server error.
	 */
	private class TaskActionRecieveTask extends DefaultHttpCallback {
		Context context;
		String taskid;
		AOGMakeActivity.SetTask setTask;

		public TaskActionRecieveTask(Context context, String taskid, AOGMakeActivity.SetTask setTask) {
			super(context);
			this.context = context;
			this.taskid = taskid;
			this.setTask = setTask;
		}

		@Override
		public void onResponseSuccess(String result) {
			((BaseActivity) context).dismissLoadDialog();

			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			// A success reply with no message does not start printing.
			if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
				if (setTask != null) {
					setTask.sucess();
				}
			} else {
				ToastUtil.showToast(context, context.getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			((BaseActivity) context).dismissLoadDialog();

			ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (returnValue != null && !StringUtil.isEmpty(returnValue.Message)) {
				ToastUtil.showToast(context, returnValue.Message);
			} else {
				ToastUtil.showToast(context, context.getString(R.string.server_error));
			}
		}
	}

	/**
	 * Assigns userId and userName as the labeller of taskid and shows the loading dialog, which
	 * TaskActionRecieveTask dismisses in either outcome.
	 */
	private void taskActionRecieveTask(final Context context, String userId, String userName, String taskid, AOGMakeActivity.SetTask setTask) {
		((BaseActivity) context).showLoadDialog();
		Paramats paramats = new Paramats("TaskAction.SetTaskUser", ((BaseActivity) context).mUser.rentid);
		paramats.setParameter("taskId", taskid);
		paramats.setParameter("taskUserId", userId);
		paramats.setParameter("taskUserName", userName);
		new ApiCaller2(new TaskActionRecieveTask(context, taskid, setTask)).entrace(Constant.getErpUrl(context), paramats, context, false);
	}

	/**
	 * Saves a new shelf id for a product and warehouse through ReportsAction.StkIdForEditNew. The
	 * loading dialog is shown here and dismissed in both handlers.
	 */
	public void getStkIdForEditNew(final Context context, final String stkId, String whid, String prodId, String vendoridStr, final GodownActivityCallback.IStkIdForEditCallback iStkIdForEditCallback) {
		((BaseActivity) context).showLoadDialog();
		Paramats paramats = new Paramats("ReportsAction.StkIdForEditNew", ((BaseActivity) context).mUser.rentid);
		paramats.setParameter("stkId", stkId);
		paramats.setParameter("whid", whid);
		paramats.setParameter("prodId", prodId);
		paramats.setParameter("vendorid", vendoridStr);
		// Uses the bare OnHttpListener instead of DefaultHttpCallback, so only the handling
		// written here runs.
		new ApiCaller2(new OnHttpListener() {
			@Override
			public void onRequestPrepared() {

			}

			@Override
			public void onResponseSuccess(String result) {
				((BaseActivity) context).dismissLoadDialog();
				ReturnValue bean = GsonUtil.getPerson(result, ReturnValue.class);
				if (bean != null) {
					ToastUtil.showToast(context, bean.Message);
				} else {
					ToastUtil.showToast(context, ((BaseActivity) context).getString(R.string.server_error));
				}
				// Called after every success response, even when the body could not be parsed and
				// the server-error toast was shown.
				if (iStkIdForEditCallback != null) {
					iStkIdForEditCallback.editStkidSucess(stkId);
				}
			}

			// Failure only toasts; iStkIdForEditCallback is not told, so callers hear nothing on
			// failure.
			@Override
			public void onResponseFailed(String result) {
				((BaseActivity) context).dismissLoadDialog();
				ReturnValue bean = GsonUtil.getPerson(result, ReturnValue.class);
				if (bean != null) {
					ToastUtil.showToast(context, bean.Message);
				} else {
					ToastUtil.showToast(context, ((BaseActivity) context).getString(R.string.server_error));
				}
			}
		}).entrace(Constant.getErpUrl(context), paramats, context, false);
	}
}
