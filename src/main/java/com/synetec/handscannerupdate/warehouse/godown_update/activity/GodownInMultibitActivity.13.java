package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownInMultbitLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GodownInMultibitActivity extends BaseActivity implements View.OnClickListener ,
		GodownInMultbitLvAdapter.GodownUpdateCLick,AdapterView.OnItemClickListener,AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, GodownUpdateCallback.ISpeechToCallback, GodownUpdateCallback.IEditMultibitCallback {

	List<Map<String, Object>> dtCollaboraorUser;
	List<PackListInfoModle> dtHeaders;
	GetStockOutAndInList getStockOutAndInList;
	GodownInMultbitLvAdapter godownUpdateLvAdapter;
	boolean isClick;
	TextView tv_orderTag;
	String whid;
	/**
	 * Row models backing the list adapter. Callbacks change their edit flags and then notify the
	 * adapter.
	 */
	List<GoDownUpdateModle> mList = new ArrayList<>();
	/**
	 * Compared with "1" to turn on the inspection-process edit rules.
	 */
	String isinspectionprocess = "";

	public interface IsEditStkidSucess {

		void sucess();

		void faiule();
	}

	public interface GetStkCompletedSucess {
		void sucess();
	}

	private class GetLookPower extends DefaultHttpCallback {
		IsEditStkidSucess isEditStkidSucess;

		public GetLookPower(Context context,IsEditStkidSucess isEditStkidSucess) {
			super(context);
			this.isEditStkidSucess = isEditStkidSucess;
		}

		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);

			if (v != null) {
				// Access is granted only when the field parses to a number greater than zero. A
				// missing response or a value of zero or less reports failure.
				if (MyIntegerUtils.parseDouble(v.getDataFieldValue("ispopedomcdoe")) > 0) {
					if (isEditStkidSucess != null) {
						isEditStkidSucess.sucess();
					}
				}else {
					if (isEditStkidSucess != null) {
						isEditStkidSucess.faiule();
					}
				}
			}else {
				if (isEditStkidSucess != null) {
					isEditStkidSucess.faiule();
				}
			}
		}

		public void onResponseFailed(String result) {
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if (v != null) {
				ToastUtil.showToast(GodownInMultibitActivity.this, v.Message);
			} else {
				ToastUtil.showToast(GodownInMultibitActivity.this, getString(R.string.server_error));
			}
			// The failure callback fires even after an error toast, so the caller always gets
			// exactly one outcome.
			if (isEditStkidSucess != null) {
				isEditStkidSucess.faiule();
			}
		}
	}

	private class GetTaskActionGetScanProductCodeControl extends
			DefaultHttpCallback {

		public GetTaskActionGetScanProductCodeControl(Context context) {
			super(context);
		}

		public void onResponseSuccess(String result) {
			setBaiDuInstence();
			dismissLoadDialog();
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if (v != null) {

				String isControl = v.getDataFieldValue("isControl");
				List<Map<String, Object>> dtStore = v
						.getDataTableFieldValue("dtStore");
				// A barcode row (isbarcode "1") is locked for both edit modes only while isControl
				// is "1" and this activity's whid is missing from dtStore. A null dtStore counts
				// as missing.
				for (int j = 0; j < mList.size(); j++) {
					if (StringUtil.isSame(mList.get(j).isbarcode, "1") && StringUtil.isSame(isControl,
							"1")) {
						// 当前仓库不在可扫码的仓库列表中时不可编辑
						boolean isFound = false;
						for (int i = 0; dtStore != null
								&& i < dtStore.size(); i++) {

							Object storeId = dtStore.get(i).get("id");
							if (StringUtil.isSame(whid, storeId != null ? storeId.toString() : "")) {
								isFound = true;
								break;
							}
						}
						if (!isFound) {

							mList.get(j).isEdit = false;
							mList.get(j).isSlideEdit = false;

						}

					}

				}
			}
			// This block runs after the barcode check, so under the inspection process it
			// overrides that result for every row. Slide edit is always allowed, and normal edit
			// only while the order tag reads "完成验货".
			if (StringUtil.isSame(isinspectionprocess, "1")) {
				for (int j = 0; j < mList.size(); j++) {

					if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成验货")) {
						mList.get(j).isEdit = true;
						mList.get(j).isSlideEdit = true;
					}else {
						mList.get(j).isEdit = false;
						mList.get(j).isSlideEdit = true;
					}
				}
			}

			godownUpdateLvAdapter.notifyDataSetChanged();
		}

		public void onResponseFailed(String result) {
			setBaiDuInstence();
			dismissLoadDialog();
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if (v != null) {
				ToastUtil.showToast(GodownInMultibitActivity.this, v.Message);
			} else {
				ToastUtil.showToast(GodownInMultibitActivity.this, getString(R.string.server_error));
			}

		}

	}

	private class ConfirmStockOutListener extends DefaultHttpCallback {

		public ConfirmStockOutListener(Context context) {
			super(context);
		}

		public void onResponseSuccess(String result) {
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if(v != null){
				ToastUtil.showToast(getApplicationContext(), v.Message);
			} else{
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}

			// A reftype of 1 logs the inbound event, and any other value logs the outbound event.
			if(getStockOutAndInList.reftype == 1){
				MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_in_docnoAduit", UmengparameterUtils.setParameter());
				StatService.onEvent(GodownInMultibitActivity.this, "warehouse_in_docnoAduit", "warehouse_in_docnoAduit", 1, UmengparameterUtils.setParameter());
			}else{
				MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_out_docnoAduit", UmengparameterUtils.setParameter());
				StatService.onEvent(GodownInMultibitActivity.this, "warehouse_out_docnoAduit", "warehouse_out_docnoAduit", 1, UmengparameterUtils.setParameter());
			}
			// The detail update is sent before finish() so it starts while the activity is still
			// alive.
			getStockInActionSetStockInOrOutDetail();
			finish();
		}

		public void onResponseFailed(String result) {
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if(v != null){
				ToastUtil.showToast(getApplicationContext(), v.Message);
			} else{
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}

		}


	}

	private class GetStockOutActionGetStkOutDetailInfoOrder extends
			DefaultHttpCallback {

		public GetStockOutActionGetStkOutDetailInfoOrder(Context context) {
			super(context);
		}

		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			List<GoDownUpdateModle> shelfEd = new ArrayList<GoDownUpdateModle>();
			if (v != null) {
				List<GoDownUpdateModle> dt = v.getPersons("dt", GoDownUpdateModle.class);

				List<GoDownUpdateModle> dtShelfBalance = v.getPersons("dtShelfBalance", GoDownUpdateModle.class);

				List<GoDownUpdateModle> dtStkShelfDetail = v.getPersons("dtStkShelfDetail", GoDownUpdateModle.class);

				// Each entry of reslist pairs a shelf location (shelfStkid) with its shelved
				// quantity (shelfQty) and its detail quantity (shelfNullQty).
				List<GoDownUpdateModle> reslist = new ArrayList<GoDownUpdateModle>();
				//找到已上架
				for (int i = 0; dtShelfBalance != null && i < dtShelfBalance.size(); i++) {

					GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
					goDownUpdateModle.prodid = dtShelfBalance.get(i).prodid;
					goDownUpdateModle.whid = dtShelfBalance.get(i).whid;

					goDownUpdateModle.shelfStkid = dtShelfBalance.get(i).stkid;
					goDownUpdateModle.shelfQty = dtShelfBalance.get(i).fqty;
					goDownUpdateModle.isDel = false;

					// When several detail rows share the same product, warehouse and location, the
					// last match sets shelfNullQty.
					for (int j = 0; dtStkShelfDetail != null && j < dtStkShelfDetail.size(); j++) {
						if (StringUtil.isSame(dtShelfBalance.get(i).prodid, dtStkShelfDetail.get(j).prodid)
								&& StringUtil.isSame(dtShelfBalance.get(i).whid, dtStkShelfDetail.get(j).whid)
								&& StringUtil.isSame(dtShelfBalance.get(i).stkid, dtStkShelfDetail.get(j).stkid) ) {

							goDownUpdateModle.shelfNullQty = dtStkShelfDetail.get(j).qty;
						}
					}

					reslist.add(goDownUpdateModle);


				}

				//找到未上架
				for (int i = 0; dtStkShelfDetail != null && i < dtStkShelfDetail.size(); i++) {

					boolean isDel = true;
					for (int j = 0; j < dtShelfBalance.size(); j++) {
						if (StringUtil.isSame(dtStkShelfDetail.get(i).prodid, dtShelfBalance.get(j).prodid)
								&& StringUtil.isSame(dtStkShelfDetail.get(i).whid, dtShelfBalance.get(j).whid)
								&& StringUtil.isSame(dtStkShelfDetail.get(i).stkid, dtShelfBalance.get(j).stkid) ) {

							isDel = false;
							break;
						}
					}

					if (isDel) {
						GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
						goDownUpdateModle.prodid = dtStkShelfDetail.get(i).prodid;
						goDownUpdateModle.whid = dtStkShelfDetail.get(i).whid;

						goDownUpdateModle.shelfStkid = dtStkShelfDetail.get(i).stkid;
						goDownUpdateModle.shelfQty = "0";
						goDownUpdateModle.isDel = true;
						goDownUpdateModle.shelfNullQty = dtStkShelfDetail.get(i).qty;
						reslist.add(goDownUpdateModle);

					}

				}

				// Shelf entries are attached to every dt row with the same product and warehouse,
				// so one entry can appear under several rows. The list is cleared first so a
				// repeated response does not stack entries.
				if (dt != null && dt.size() != 0) {
					for (int i = 0; i < dt.size(); i++) {
						dt.get(i).mListShelfDetails.clear();
						for (int f = 0; f < reslist.size(); f++) {
							if (StringUtil.isSame(dt.get(i).prodid, reslist.get(f).prodid) &&
									StringUtil.isSame(dt.get(i).whid, reslist.get(f).whid)) {

								dt.get(i).mListShelfDetails.add(reslist.get(f));
							}
						}
					}
				}

				// mList keeps only rows whose id appears in dt, in dt order. The kept objects are
				// the existing mList entries, not the dt objects that just received shelf details.
				if (dt != null && dt.size() != 0) {
					for (int i = 0; i < dt.size(); i++) {
						for (int j = 0; j < mList.size(); j++) {
							//找到id一样的则不再遍历
							if (StringUtil.isSame(dt.get(i).id, mList.get(j).id)) {
								shelfEd.add(mList.get(j));
								break;
							}
						}
					}
				}
			}

			// mList is cleared and refilled in place, never reassigned. If the response cannot be
			// parsed, shelfEd stays empty and the list ends up empty.
			mList.clear();
			mList.addAll(shelfEd);
			godownUpdateLvAdapter.notifyDataSetChanged();
		}

		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if (v != null) {
				ToastUtil.showToast(GodownInMultibitActivity.this, v.Message);
			} else {
				ToastUtil.showToast(GodownInMultibitActivity.this, getString(R.string.server_error));
			}

		}

	}

	private class GetStkOutTaskActionCompleteTask extends DefaultHttpCallback {

		public GetStkOutTaskActionCompleteTask(Context context) {
			super(context);
		}

		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			// The screen closes only when the response parses. An unparsed success response leaves
			// it open with an error toast.
			if(v != null){
				ToastUtil.showToast(GodownInMultibitActivity.this, v.Message);
				finish();
			} else{
				ToastUtil.showToast(GodownInMultibitActivity.this, getString(R.string.server_error));
			}

		}

		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if(v != null){
				ToastUtil.showToast(GodownInMultibitActivity.this, v.Message);
			} else{
				ToastUtil.showToast(GodownInMultibitActivity.this, getString(R.string.server_error));
			}

		}
	}

	private class ReleaseDelivery extends DefaultHttpCallback {


		Paramats request;

		public ReleaseDelivery(Context context, Paramats request) {
			super(context);
			this.request = request;
		}

		public void onResponseSuccess(String result) {
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			// The request is serialized here only so it can be logged next to the response.
			String strPara = GsonUtil.converToJson(request);
			addLogMsg("StkOutTaskAction.ReleaseDelivery",
					strPara, v);
		}

		public void onResponseFailed(String result) {
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
		}

	}

	private class BaoCun extends DefaultHttpCallback {

		Dialog dialog;

		boolean isFinishDocno;

		public BaoCun(Context context, Dialog dialog,
					  boolean isFinishDocno) {
			super(context);
			this.dialog = dialog;
			this.isFinishDocno = isFinishDocno;
		}

		public void onResponseSuccess(String result) {
			if(getStockOutAndInList.reftype == 1){
				MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_in_save", UmengparameterUtils.setParameter());
				StatService.onEvent(GodownInMultibitActivity.this, "warehouse_in_save", "warehouse_in_save", 1, UmengparameterUtils.setParameter());
			}else{
				MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_out_save", UmengparameterUtils.setParameter());
				StatService.onEvent(GodownInMultibitActivity.this, "warehouse_out_save", "warehouse_out_save", 1, UmengparameterUtils.setParameter());
			}
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if(v != null){
				ToastUtil.showToast(v.Message);
			}
			dismissLoadDialog();
			if(dialog != null){
				// The dialog is dismissed only while it is showing and the activity is not
				// finishing, so the window is not dismissed after it has been torn down.
				if(dialog.isShowing() && !isFinishing()){
					dialog.dismiss();
				}
			}

			// When the document is to be completed, the save continues into confirmStockOut, and
			// that listener is what finishes the activity. Otherwise the activity finishes here.
			if(isFinishDocno){
				confirmStockOut();
			} else {
				getStockInActionSetStockInOrOutDetail();
				finish();
			}
		}

		public void onResponseFailed(String result) {
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if(v != null){
				ToastUtil.showToast(v.Message);
			} else{
				ToastUtil.showToast(getString(R.string.server_error));
			}
			dismissLoadDialog();
			if(dialog != null){
				if(dialog.isShowing() && !isFinishing()){
					dialog.dismiss();
				}
			}

			// A failed save also closes the screen.
			finish();

		}

	}

	private class GetStkOutTaskActionPickingCompleted extends DefaultHttpCallback {

		GetStkCompletedSucess getStkCompletedSucess;

		public GetStkOutTaskActionPickingCompleted(Context context, GetStkCompletedSucess getStkCompletedSucess) {
			super(context);
			this.getStkCompletedSucess = getStkCompletedSucess;
		}

		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			// The completion callback runs only when the response parses.
			if(v != null){
				ToastUtil.showToast(GodownInMultibitActivity.this, v.Message);
				if(getStkCompletedSucess != null){
					getStkCompletedSucess.sucess();
				}
			} else{
				ToastUtil.showToast(GodownInMultibitActivity.this, getString(R.string.server_error));
			}

		}

		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			if(v != null){
				ToastUtil.showToast(GodownInMultibitActivity.this, v.Message);
			} else{
				ToastUtil.showToast(GodownInMultibitActivity.this, getString(R.string.server_error));
			}

		}
	}

	private class GetTaskActionGetTaskDetailByTaskId extends DefaultHttpCallback {


		boolean isRefresh;

		public GetTaskActionGetTaskDetailByTaskId(Context context, boolean isRefresh) {
			super(context);
			this.isRefresh = isRefresh;

		}

		public void onResponseSuccess(String result) {
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			// Headers and the click guard are reset before parsing, so a bad response leaves no
			// stale header from an earlier load.
			dtHeaders = null;
			isClick = false;
			String carOrder = "";
			if (v != null) {
				dtHeaders = v.getPersons("dtHeader",
						PackListInfoModle.class);

				dtCollaboraorUser = v.getDataTableFieldValue("dtCollaboraorUser");

				carOrder = v.getDataFieldValue("carOrder");

				setHeadOthers(dtHeaders);
				if (dtHeaders != null && dtHeaders.size() != 0) {
					// The warehouse id is taken from the first header row, and the barcode scan
					// check later compares against it.
					whid = dtHeaders.get(0).whid;
				}

			} else {
				ToastUtil.showToast(GodownInMultibitActivity.this, getString(R.string.server_error));
				dtHeaders = null;
				setHeadOthers(dtHeaders);
			}
			// The stock info load always follows, even with null headers and an empty carOrder, so
			// the list is refreshed after a failed header load as well.
			getStockOutActionGetStkOutInfo(isRefresh, dtHeaders, carOrder);

		}

		public void onResponseFailed(String result) {
			ReturnValue v = (ReturnValue) GsonUtil
					.getPerson(result, ReturnValue.class);
			isClick = false;
			setHeadOthers(null);
			// A failed header load still clears the header and goes on to load the stock info.
			getStockOutActionGetStkOutInfo(isRefresh, null, "");
		}
	}

}
