package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener,
		GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener,
		AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, SlideCutListView.RemoveListener {
	int tag;
	GetStockOutAndInList getStockOutAndInList;
	/**
	 * Working copy paired with mList; both are passed to the presenter after a save.
	 */
	List<GoDownUpdateModle> mListTemp = new ArrayList<GoDownUpdateModle>();
	String needdelivery = "";
	String isinspectionprocess = "";
	/**
	 * Backs adapterdialog. It is cleared and refilled on each batch code load.
	 */
	List<GoDownUpdateModle> goDownXiangModlesTemp = new ArrayList<GoDownUpdateModle>();
	/**
	 * Display names for the area popup, kept in the same order as the fetched rows.
	 */
	List<Object> listPupop = new ArrayList<>();
	/**
	 * Empty until an area is chosen or edited. It takes the server-side edit only on success.
	 */
	String deliveryareaId = "";
	private class ConfirmStockOutListener extends DefaultHttpCallback {

		public ConfirmStockOutListener(Context context) {
			super(context);
		
		}
		@Override
		public void onResponseSuccess(String result) {
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if(person!=null)
			{
			
				ToastUtil.showToast(getApplicationContext(), person.Message);
			}
			else
			{
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
			if(getStockOutAndInList.reftype ==1 ){
				MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_in_docnoAduit",UmengparameterUtils.setParameter());
				StatService.onEvent(GodownUpdateActivity.this, "warehouse_in_docnoAduit", "warehouse_in_docnoAduit",1,UmengparameterUtils.setParameter());
			}else{
				MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_out_docnoAduit",UmengparameterUtils.setParameter());
				StatService.onEvent(GodownUpdateActivity.this, "warehouse_out_docnoAduit", "warehouse_out_docnoAduit",1,UmengparameterUtils.setParameter());
			}
			// The detail is refreshed before finish() so the caller's data reflects the confirmed
			// order. A failed confirmation leaves the screen open.
			getStockInActionSetStockInOrOutDetail();
			finish();

		}

		@Override
		public void onResponseFailed(String result) {
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if(person!=null)
			{
			
				ToastUtil.showToast(getApplicationContext(), person.Message);
			}
			else
			{
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}
	private class GetStockOutInActionEditStkOutDeliverArea extends DefaultHttpCallback {
		//修改出库单发货区
		TextView tv_sendAdree;
		String deliveryareaName;
		String deliveryareaId;
		public GetStockOutInActionEditStkOutDeliverArea(Context context, TextView tv_sendAdree, String deliveryareaName, String deliveryareaId) {
			super(context);
			this.tv_sendAdree = tv_sendAdree;
			this.deliveryareaName = deliveryareaName;
			this.deliveryareaId = deliveryareaId;
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if(person!=null)
			{
				ToastUtil.showToast(person.Message);
			}
			else{
				ToastUtil.showToast(getString(R.string.server_error));
			}
			if(tv_sendAdree!=null)
			{
				tv_sendAdree.setText("发货区:"+deliveryareaName);
			}
			getStockOutAndInList.deliveryareaname = deliveryareaName;
			// The qualified name is needed because this callback's own deliveryareaId field hides
			// the activity's. The activity's id and name change only after the server accepts the
			// edit.
			GodownUpdateActivity.this.deliveryareaId = deliveryareaId;
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if(person!=null)
			{
				ToastUtil.showToast(person.Message);
			}
			else{
				ToastUtil.showToast(getString(R.string.server_error));
			}
		}
	}
    private class  GetCommonActionGetDeliveryArea extends DefaultHttpCallback {
		TextView tv_sendAdree;
		int tag;
		public GetCommonActionGetDeliveryArea(Context context, TextView tv_sendAdree, int tag) {
			super(context);
			this.tv_sendAdree = tv_sendAdree;
			this.tag = tag;
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if(person!=null)
			{
				final List<Map<String,Object>> dts = person.getDataTableFieldValue("dt");
				Map<String,Object> map = new HashMap<>();
				map.put("id","");
				map.put("name", getStockOutAndInList.deliveryareaname);
				// Inserts the current area with an empty id at index 0, so the first choice keeps
				// the existing area. listPupop is rebuilt from dts in the same order, so a popup
				// index i is also a valid index into dts.
				dts.add(0, map);
				listPupop.clear();
				for (int i = 0; i < dts.size(); i++) {
					String name="";
					// A missing name shows as an empty entry rather than being skipped, which
					// would break the index match with dts.
					listPupop.add(dts.get(i).get("name") != null ? dts.get(i).get("name").toString() : name);
				}
				SelectPicPopupWindow03 window = new SelectPicPopupWindow03(GodownUpdateActivity.this,36, listPupop, new SelectPicPopupWindow03.ClickInemListener() {
					@Override
					public void result(Object o) {
						int i = (int) o;
						String id="";
						// tag 1 saves the change to the server first. Any other tag only changes
						// the local id and label, to be sent with a later request.
						if(tag==1){
							getStockOutInActionEditStkOutDeliverArea(tv_sendAdree, dts.get(i).get("id") != null ? dts.get(i).get("id").toString() : id, listPupop.get(i).toString());
						}else {
							deliveryareaId = dts.get(i).get("id") != null ? dts.get(i).get("id").toString() : id;
							tv_sendAdree.setText("发货区:"+ listPupop.get(i).toString());
						}

					}
				});
				window.showAtLocation(tv_sendAdree, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if(person!=null)
			{
				ToastUtil.showToast(person.Message);
			}
			else{
				ToastUtil.showToast(getString(R.string.server_error));
			}
		}
	}
	/**
	 * Pushes the transport order after an outbound confirmation. It only logs the result and shows
	 * nothing to the user.
	 */
	private class ReleaseDelivery extends DefaultHttpCallback {//推送运输单

		Paramats request;

		public ReleaseDelivery(Context context, Paramats request) {
			super(context);
			this.request = request;

		}

		@Override
		public void onResponseSuccess(String result) {
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);

			// The original request is logged together with the response for this push. The failure
			// path parses the response but records nothing.
			String requestStr = GsonUtil.converToJson(request);

			addLogMsg("StkOutTaskAction.ReleaseDelivery", requestStr, person);

		}

		@Override
		public void onResponseFailed(String result) {
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);

		}
	}
	/**
	 * Result of confirming stock in or out. Dismisses the given dialog and notifies the completion
	 * listener on success.
	 */
	private class ChuOrRuOk extends DefaultHttpCallback {

		Dialog dialog;
		GetStkCompletedSucess getStkCompletedSucess;
		Paramats request;

		public ChuOrRuOk(Context context, Dialog dialog, GetStkCompletedSucess getStkCompletedSucess, Paramats request) {
			super(context);
			this.dialog = dialog;
			this.getStkCompletedSucess=getStkCompletedSucess;
			this.request=request;
		}

		@Override
		public void onResponseSuccess(String result) {
			// reftype 1 is an inbound order. Only the outbound branch can push a delivery, so
			// inbound confirmation never calls releaseDelivery.
			if(getStockOutAndInList.reftype ==1 ) {//入单
				MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_in_audit",UmengparameterUtils.setParameter());
				StatService.onEvent(GodownUpdateActivity.this, "warehouse_in_audit", "warehouse_in_audit",1,UmengparameterUtils.setParameter());
			}else{
				MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_out_audit",UmengparameterUtils.setParameter());
				StatService.onEvent(GodownUpdateActivity.this, "warehouse_out_audit", "warehouse_out_audit",1,UmengparameterUtils.setParameter());
				// && binds tighter than ||, so this reads as (A && B) || (A && C). It comes down
				// to: needdelivery is "0" or empty, and isinspectionprocess is "0", empty or "1".
				// For example, needdelivery "" with isinspectionprocess "1" releases the delivery,
				// but needdelivery "1" never does.
				if((StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery))&&(StringUtil
						.isSame(isinspectionprocess, "0") || StringUtil.isEmpty(isinspectionprocess)) || (StringUtil
								.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery))&&	StringUtil
								.isSame(isinspectionprocess, "1")){
					releaseDelivery();
				}
			}

			dismissLoadDialog();

			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);

			String requestStr = GsonUtil.converToJson(request);

			// Logs the request alongside the response of the in/out confirmation.
			addLogMsg("StockOutAction.ScanConfirmStockOut", requestStr, person);

			if(person!=null)
			{
				ToastUtil.showToast(person.Message);
			}
			dismissLoadDialog();

			if (dialog != null && dialog.isShowing() && !isFinishing()) {
				dialog.dismiss();
			}
			// Lets the caller react after the list state changes but before the detail refresh;
			// null is allowed.
			if(getStkCompletedSucess!=null){
				getStkCompletedSucess.sucess();
			}
			// Marks the order as done locally before the detail is refreshed, so the refresh sees
			// the completed state.
			getStockOutAndInList.state=1;
			getStockInActionSetStockInOrOutDetail();
		}

		@Override
		public void onResponseFailed(String result) {
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if(person!=null)
			{
				ToastUtil.showToast(person.Message);
			}
			else
			{
				ToastUtil.showToast(getString(R.string.server_error));
			}
			dismissLoadDialog();

			if (dialog != null && dialog.isShowing() && !isFinishing()) {
				dialog.dismiss();
			}
		}
	}

	private class GetbatchCode extends DefaultHttpCallback {
		//获取批次码
		public GetbatchCode(Context ctx) {
			super(ctx);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialogNull();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			// With no parseable response, the previous batch list is kept as it was, not cleared.
			if (person == null) {
				return;
			}
			goDownXiangModlesTemp.clear();
			List<Map<String, Object>> dts = person.getDataTableFieldValue("dt");

			for (int i = 0; i < dts.size(); i++) {
				String name = dts.get(i).get("batchcode") != null ? dts.get(i).get("batchcode").toString() : "";
				// Rows with an empty batch code are dropped, so the count shown counts only usable
				// codes. For example, 3 rows with one blank show "批次码:2".
				if(StringUtil.isEmpty(name)){
					continue;
				}
				GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
				goDownUpdateModle.batchCode = dts.get(i).get("batchcode") != null ? dts.get(i).get("batchcode").toString().trim() : "";
				goDownUpdateModle.isbatchCode= true;
				goDownXiangModlesTemp.add(goDownUpdateModle);
			}
			adapterdialog.notifyDataSetChanged();
			if (tv_xiangma != null) {
				tv_xiangma.setText("批次码:" + goDownXiangModlesTemp.size());
			}

		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialogNull();
			// On failure the list is emptied, so the dialog shows zero codes instead of stale
			// ones.
			goDownXiangModlesTemp.clear();
			adapterdialog.notifyDataSetChanged();
			if (tv_xiangma != null) {
				tv_xiangma.setText("批次码:" + goDownXiangModlesTemp.size());
			}
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(person.Message);
			} else {
				ToastUtil.showToast(getString(R.string.server_error));
			}
		}
	}
	MyAdapterdialog adapterdialog;

	private class GetSalSaleActionAddBatchCode extends DefaultHttpCallback {
		String refiorder;
		//新增批次码

		public GetSalSaleActionAddBatchCode(Context ctx, String refiorder) {
			super(ctx);
			this.refiorder = refiorder;
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialogNull();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(person.Message);
			} else {
				ToastUtil.showToast(getString(R.string.server_error));
			}
			// Reloads the batch list from the server after the add, so the dialog shows what was
			// actually stored.
			getbatchCode(refiorder);
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialogNull();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(person.Message);
			} else {
				ToastUtil.showToast(getString(R.string.server_error));
			}
		}
	}
	private class GetSalSaleActionDeleteBatchCode extends DefaultHttpCallback {
		String refiorder;
		//删除批次码

		public GetSalSaleActionDeleteBatchCode(Context ctx, String refiorder) {
			super(ctx);
			this.refiorder = refiorder;
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialogNull();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				// Falls back to a fixed success text when the server sends no message.
				ToastUtil.showToast(StringUtil.isEmpty(person.Message)?"删除成功！":person.Message);
			} else {
				ToastUtil.showToast(getString(R.string.server_error));
			}
			// Reloads the batch list from the server after the delete, so the dialog shows what
			// was actually stored.
			getbatchCode(refiorder);
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialogNull();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(person.Message);
			} else {
				ToastUtil.showToast(getString(R.string.server_error));
			}
		}
	}
	/**
	 * View holder for rows in the batch code dialog.
	 */
	class DialogHolder {
		TextView tv_xiangma;
		TextView tv_xiangmaDan;
		TextView tv_nums;
		ImageView img_delete;
	}

	List<GoDownUpdateModle> mList = new ArrayList<GoDownUpdateModle>();
	GodownUpdatePresenter godownUpdatePresenter;
	String refiorder;
	TextView tv_xiangma;
	TextView tv_sendAdree;
	private class UpdateInventoryCallback extends DefaultHttpCallback {

		GoDownUpdateModle ruOrChuGoDownModle;
		String stkId;

		public UpdateInventoryCallback(Context context,
									   GoDownUpdateModle ruOrChuGoDownModle, String stkid) {
			super(context);
			this.ruOrChuGoDownModle = ruOrChuGoDownModle;
			this.stkId = stkid;
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();

			// A null result skips the toast but still runs the move below.
			if (result != null) {
				ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
				if (person != null) {
					ToastUtil.showToast(getApplicationContext(), person.Message);
				} else {
					ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
				}
			}

			// stkid is written only after the server accepts the update. setScanDatasMove is still
			// called when the model is null.
			if (ruOrChuGoDownModle != null) {
				ruOrChuGoDownModle.stkid = stkId;
			}
			setScanDatasMove(ruOrChuGoDownModle);

		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(getApplicationContext(), person.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}

		}
	}

	/**
	 * Result of saving the order's lines. isFinishDocno chains straight into confirmation.
	 */
	private class BaoCun extends DefaultHttpCallback {

		Dialog dialog;
		boolean isFinishDocno;

		public BaoCun(Context ctx, Dialog dialog, boolean isFinishDocno) {
			super(ctx);

			this.dialog = dialog;
			this.isFinishDocno = isFinishDocno;
		}

		@Override
		public void onResponseSuccess(String result) {
			if(getStockOutAndInList.reftype ==1 ){
				MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_in_save",UmengparameterUtils.setParameter());
				StatService.onEvent(GodownUpdateActivity.this, "warehouse_in_save", "warehouse_in_save",1,UmengparameterUtils.setParameter());
			}else{
				MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_out_save",UmengparameterUtils.setParameter());
				StatService.onEvent(GodownUpdateActivity.this, "warehouse_out_save", "warehouse_out_save",1,UmengparameterUtils.setParameter());
			}
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(person.Message);

			}
			dismissLoadDialog();

			if (dialog != null && dialog.isShowing() && !isFinishing()) {
				dialog.dismiss();
			}

			// Rebuilds mList and mListTemp from the saved state before any next step reads them.
			godownUpdatePresenter.setSPOrSIListData(GodownUpdateActivity.this, mList, mListTemp, null, null);

			// When saving is part of finishing the order, confirmation follows the save, and that
			// callback closes the screen. Otherwise the detail is refreshed and the screen closes
			// now.
			if (isFinishDocno) {
				confirmStockOut();
			}
			else
			{
				getStockInActionSetStockInOrOutDetail();
				finish();
			}
		}

		@Override
		public void onResponseFailed(String result) {
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(person.Message);

			} else {
				ToastUtil.showToast(getString(R.string.server_error));

			}
			dismissLoadDialog();

			if (dialog != null && dialog.isShowing() && !isFinishing()) {
				dialog.dismiss();
			}
			// The screen also closes when the save fails, after the error is shown.
			finish();

		}
	}

	/**
	 * 完成
	 *
	 */
	public interface GetStkCompletedSucess{
		/**
		 * Called after a stock in/out confirmation succeeds, before the detail refresh.
		 */
		void sucess();
	}
}
