package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.ErrorOrSlowHttp;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.adapter.GodownUpdateLvRealTimeAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wms.task.grounding.mvp.GodownActivityPresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserRealTimeUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 实时上架
 */
public class GodownUpdateInRealTimeActivity extends BaseActivity implements View.OnClickListener,
					GodownUpdateLvRealTimeAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener,
					AddWmsPackageUserRealTimeUtils.WmsAddUserSucess, LineEditText.IcleanClick {

	GetStockOutAndInList getStockOutAndInList;

	/**
	 * This is called once the picking-completed request returns a parsed response.
	 */
	public interface GetStkCompletedSucess {
		public void sucess();
	}

	/**
	 * Exactly one of these methods is called after the permission check. faiule covers refusal,
	 * parse failure and request failure.
	 */
	public interface IsEditStkidSucess {
		public void sucess();

		public void faiule();
	}

	long startReqtime;

	/**
	 * An empty value leaves the inspection override in the scan-control callback switched off.
	 */
	String isinspectionprocess = "";


	List<PackListInfoModle> dtHeaders;
	List<Map<String, Object>> dtCollaboraorUser;

	GodownActivityPresenter godownActivityPresenter;

	Dialog dialogNullSkidHandle;
	LineEditText et_search;
	EditText et_skid;
	GodownUpdateLvRealTimeAdapter godownUpdateLvAdapter;
	ImageView img_more_bottom;
	TextView tv_orderTag;
	String whid;
	List<GoDownUpdateModle> mList = new ArrayList<>();

	@SuppressWarnings("unused")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 99:
				if (resultCode == RESULT_OK) {// 如果正确
					String productId = data.getStringExtra("productId");
					String originalCode = data.getStringExtra("originalCode");
					String pkNums = data.getStringExtra("pkNums");
					String barcodePIDStr = data.getStringExtra("barcodePIDStr");
					if (productId != null) {
						// While the empty-skid dialog is open, a scan only fills the dialog's skid
						// field and does not run scanTo.
						if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
							// Only URLs containing both "http" and "a=hj" are split. The value
							// after "x=" and the value after "c=" are each cut at the next '&'.
							// For example, "...a=hj&x=S01&c=P9&z=1" gives skidStr "S01" and
							// productId "P9".
							if (productId.toLowerCase().contains("http") && productId.toLowerCase().contains("a=hj")) {
								String skidStr = productId.substring(productId.indexOf("x=") + 2);
								if (skidStr.indexOf("&") > 0)
									skidStr = skidStr.substring(0, skidStr.indexOf("&"));
								productId = productId.substring(productId.indexOf("c=") + 2);
								if (productId.indexOf("&") > 0)
									productId = productId.substring(0, productId.indexOf("&"));
							}
							et_skid.setText(productId);// 扫码框
						} else {
							et_search.setText(productId);//LineEditText
							scanTo(productId, pkNums, originalCode, barcodePIDStr);
						}
					} else {
						// 未扫到信息
						ToastUtil.showToast(this, "未扫到任何信息！");
					}
				}
				break;
			case 221:
				if (resultCode == RESULT_OK) {
					String productId1 = data.getStringExtra("productId");
					String originalCode1 = data.getStringExtra("originalCode");
					String pkNums1 = data.getStringExtra("pkNums");
					if (productId1 != null) {
						// The decoded scan must split on "@" into exactly two parts, or it is
						// dropped silently with no toast. Only the first part is passed on.
						String str[] = StringUtil.decodeWord(productId1).split("@");
						if (str == null || str.length != 2)
							return;
						// Request codes 221, 222 and 223 map to scan slots 1, 2 and 3 in
						// AddWmsPackageUserRealTimeUtils.
						AddWmsPackageUserRealTimeUtils.getInstance().setScanData(1, str[0]);
					} else {
						// 未扫到信息
						ToastUtil.showToast(this, "未扫到任何信息！");
					}
				}
				break;
			case 222:
				if (resultCode == RESULT_OK) {
					String productId1 = data.getStringExtra("productId");
					String originalCode1 = data.getStringExtra("originalCode");
					String pkNums1 = data.getStringExtra("pkNums");
					if (productId1 != null) {
						String str[] = StringUtil.decodeWord(productId1).split("@");
						if (str == null || str.length != 2)
							return;
						AddWmsPackageUserRealTimeUtils.getInstance().setScanData(2, str[0]);
					} else {
						// 未扫到信息
						ToastUtil.showToast(this, "未扫到任何信息！");
					}
				}
				break;

			case 223:
				if (resultCode == RESULT_OK) {
					String productId1 = data.getStringExtra("productId");
					String originalCode1 = data.getStringExtra("originalCode");
					String pkNums1 = data.getStringExtra("pkNums");
					if (productId1 != null) {
						String str[] = StringUtil.decodeWord(productId1).split("@");
						if (str == null || str.length != 2)
							return;
						AddWmsPackageUserRealTimeUtils.getInstance().setScanData(3, str[0]);
					} else {
						// 未扫到信息
						ToastUtil.showToast(this, "未扫到任何信息！");
					}
				}
				break;
			case 299:
				// The list reloads only on result code 3 here, and only on 11 for request 198.
				// Other codes, including RESULT_OK, leave the list as it is.
				if (resultCode == 3) {
					getGodownDatas(true);
				}
				break;
			case 198:
				if (resultCode == 11) {
					getGodownDatas(true);
				}
				break;

			case 499:
				if (resultCode == RESULT_OK) {
					String productId = data.getStringExtra("productId");
					String originalCode = data.getStringExtra("productId");
					if (!StringUtil.isEmpty(productId)) {
						// The scanned text goes through the presenter's getStkid before it is
						// stored as the skid.
						godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(productId));
					} else {
						Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}

	// func 按任务id获取任务详情和dtHeader
	private class GetTaskActionGetTaskDetailByTaskId extends DefaultHttpCallback {
		boolean isRefresh;

		public GetTaskActionGetTaskDetailByTaskId(Context context, boolean isRefresh) {
			super(context);
			this.isRefresh = isRefresh;
		}

		public void onResponseSuccess(String json) {

			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			String carOrder = "";
			// This is cleared before parsing so headers from an earlier load are not reused. whid
			// changes only when a non-empty header arrives, otherwise it keeps its earlier value.
			dtHeaders = null;
			if (r != null) {
				dtHeaders = r.getPersons("dtHeader", PackListInfoModle.class);
				dtCollaboraorUser = r.getDataTableFieldValue("dtCollaboraorUser");
				carOrder = r.getDataFieldValue("carOrder");
				setHeadOthers(dtHeaders);
				if (dtHeaders != null && dtHeaders.size() != 0) {
					whid = dtHeaders.get(0).whid;
				}
			} else {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
				setHeadOthers(null);
			}

			// The stock-out info request runs whether or not parsing worked, so the loading chain
			// always goes on. The failure path below does the same, with null headers and an empty
			// carOrder.
			getStockOutActionGetStkOutInfo(isRefresh, dtHeaders, carOrder);

		}

		public void onResponseFailed(String json) {
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			setHeadOthers(null);
			getStockOutActionGetStkOutInfo(isRefresh, null, "");
		}
	}

	private class GetLookPower extends DefaultHttpCallback {
		IsEditStkidSucess isEditStkidSucess;

		public GetLookPower(Context mContext, IsEditStkidSucess isEditStkidSucess) {
			super(mContext);
			this.isEditStkidSucess = isEditStkidSucess;
		}

		public void onResponseSuccess(String json) {
			dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				// Permission is granted only when "ispopedomcdoe" parses to a value above zero. A
				// null response counts as refused.
				if (MyIntegerUtils.parseDouble(r.getDataFieldValue("ispopedomcdoe")) > 0) {
					if (isEditStkidSucess != null)
						isEditStkidSucess.sucess();
				} else {
					if (isEditStkidSucess != null)
						isEditStkidSucess.faiule();
				}
			} else {
				if (isEditStkidSucess != null)
					isEditStkidSucess.faiule();
			}
		}

		public void onResponseFailed(String json) {
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, r.Message);
			} else {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
			}
			if (isEditStkidSucess != null)
				isEditStkidSucess.faiule();
		}
	}

	// func 设置完成拣货
	private class GetStkOutTaskActionPickingCompleted extends DefaultHttpCallback {

		GetStkCompletedSucess getStkCompletedSucess;

		public GetStkOutTaskActionPickingCompleted(Context context, GetStkCompletedSucess getStkCompletedSucess) {
			super(context);
			this.getStkCompletedSucess = getStkCompletedSucess;
		}

		/**
		 * The completion callback fires only when the response parses. A null result only shows
		 * the server error.
		 */
		public void onResponseSuccess(String json) {
			dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, r.Message);
				if (getStkCompletedSucess != null)
					getStkCompletedSucess.sucess();
			} else {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
			}
		}

		public void onResponseFailed(String json) {
			dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, r.Message);
			} else {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
			}
		}
	}

	// func 完成任务
	private class GetStkOutTaskActionCompleteTask extends DefaultHttpCallback {
		public GetStkOutTaskActionCompleteTask(Context context) {
			super(context);
		}

		public void onResponseSuccess(String json) {
			// The screen closes only after a parsed success. On any failure the user stays on this
			// screen.
			GodownUpdateInRealTimeActivity.this.dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, r.Message);
				// 直接关闭界面
				GodownUpdateInRealTimeActivity.this.finish();
			} else {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
			}
		}

		public void onResponseFailed(String json) {
			GodownUpdateInRealTimeActivity.this.dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, r.Message);
			} else {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
			}
		}
	}

	// func 只保留返回明细中存在的列表项
	private class GetStockOutActionGetStkOutDetailInfoOrder extends DefaultHttpCallback {

		public GetStockOutActionGetStkOutDetailInfoOrder(Context context) {
			super(context);
		}

		public void onResponseSuccess(String json) {
			dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			// mList is rebuilt in the order of the returned "dt" rows. The existing objects are
			// reused, so their local edit flags survive. For example, local ids [A, B, C] and
			// returned ids [C, A, X] give [C, A]. A repeated id in "dt" adds the same object
			// twice.
			List<GoDownUpdateModle> mItems = new ArrayList<GoDownUpdateModle>();
			if (r != null) {
				List<GoDownUpdateModle> dtts = r.getPersons("dt", GoDownUpdateModle.class);
				if (dtts != null && dtts.size() != 0) {
					for (int i = 0; i < dtts.size(); i++) {
						for (int j = 0; j < mList.size(); j++) {
							if (StringUtil.isSame(dtts.get(i).id, mList.get(j).id)) {
								mItems.add(mList.get(j));
								break;
							}
						}
					}
				}
			}
			// This runs even when r is null or "dt" is empty, which leaves the list empty.
			mList.clear();
			mList.addAll(mItems);
			godownUpdateLvAdapter.notifyDataSetChanged();
		}

		public void onResponseFailed(String json) {
			dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, r.Message);

			} else {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
			}
		}
	}

	// func 任务暂停或者启动操作
	private class GetTaskActionStopOrStartUserTask extends DefaultHttpCallback {

		String stopState;

		public GetTaskActionStopOrStartUserTask(Context context ,String stopState) {
			super(context);
			this.stopState = stopState;
		}

		public void onResponseSuccess(String json) {
			dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, r.Message);
			} else {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
			}
			// The tag is set on every success response, even when r could not be parsed.
			tv_orderTag.setText("完成验货");
			// 只有主任务人显示更多按钮
			if (StringUtil.isSame(mUser.userid, getStockOutAndInList.mainTaskId)) {
				img_more_bottom.setVisibility(View.VISIBLE);
			} else {
				img_more_bottom.setVisibility(View.GONE);
			}

		}

		public void onResponseFailed(String json) {
			dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, r.Message);
			} else {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
			}
		}
	}

	// func 获取扫码控制设置，决定列表项能否编辑
	private class GetTaskActionGetScanProductCodeControl extends DefaultHttpCallback {

		public GetTaskActionGetScanProductCodeControl(Context context) {
			super(context);
		}

		public void onResponseSuccess(String json) {
			// This runs on both success and failure, before the loading dialog is dismissed.
			setBaiDuInstence();
			dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				String isControl = r.getDataFieldValue("isControl");
				List<Map<String, Object>> dtStore = r.getDataTableFieldValue("dtStore");
				// An item is locked only when it is a barcode item, control is on, and the current
				// whid is not among the dtStore ids. A null dtStore locks every such item. Items
				// are never unlocked here.
				for (int i = 0; i < mList.size(); i++) {
					if (StringUtil.isSame(mList.get(i).isbarcode, "1") && StringUtil.isSame(isControl, "1")) {
						// 当前仓库不在 dtStore 中时禁止编辑
						boolean found = false;
						for (int j = 0; dtStore != null && j < dtStore.size(); j++) {
							// This local whid hides the field, so the comparison below names the
							// activity's field explicitly.
							String whid = "";
							if (dtStore.get(j).get("id") != null) {
								whid = dtStore.get(j).get("id").toString();
							}
							if (StringUtil.isSame(GodownUpdateInRealTimeActivity.this.whid, whid)) {
								found = true;
								break;
							}
						}
						if (!found) {
							mList.get(i).isEdit = false;
							mList.get(i).isSlideEdit = false;
						}
					}
				}
			}
			// This runs after the warehouse lock and overrides it. When the inspection process is
			// "1", every item can slide-edit. Full edit depends only on whether the tag reads
			// "完成验货".
			if (StringUtil.isSame(isinspectionprocess, "1")) {
				for (int i = 0; i < mList.size(); i++) {
					if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成验货")) {
						mList.get(i).isEdit = true;
						mList.get(i).isSlideEdit = true;
					} else {
						mList.get(i).isEdit = false;
						mList.get(i).isSlideEdit = true;
					}
				}
			}
			godownUpdateLvAdapter.notifyDataSetChanged();
		}

		public void onResponseFailed(String json) {
			setBaiDuInstence();
			dismissLoadDialog();
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
			if (r != null) {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, r.Message);
			} else {
				ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
			}
		}
	}

	private class GetStockInActionSetStockInOrOutDetail extends DefaultHttpCallback {

		public GetStockInActionSetStockInOrOutDetail(Context context) {
			super(context);
		}

		public void onResponseSuccess(String json) {
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
		}

		public void onResponseFailed(String json) {
			ReturnValue r = GsonUtil.getPerson(json, ReturnValue.class);
		}
	}
	
	/**
	 * Nothing is logged when r is null or the device is offline. reqTime is whole seconds since
	 * startReqtime, using integer division, so 2500 ms logs as "2秒". startReqtime must be set when
	 * the request is sent.
	 */
	public void addLogMsg(String action, String req, ReturnValue r) {
		if (r != null && ConnectivityUtil.isOnline(this)) {
			ErrorOrSlowHttp err = new ErrorOrSlowHttp(this);
			String netType = CommonUtil.isWifi(this) ? "用户使用的是wifi还是流量=wifi" : "用户使用的是wifi还是流量=流量";
			err.addLogMsg(req, GsonUtil.converToJson(r), "action：" + action + "  reqTime："
					+ ((System.currentTimeMillis() - startReqtime) / 1000) + "秒" + "  remark：" + netType);
		}
	}

}
