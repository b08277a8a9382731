package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime;

import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.helper.ComMethodHelper;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.interface_modle.IStoreCheckByIdCallback;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_WifiPrintsActivity;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.adapter.GodownUpdateLvRealTimeAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.model.OverlookGodownModle;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.utils.AddWmsPackageUserRealTimeUtils;
import com.synetec.wmshelper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GodownUpdateRealTimeActivity extends BaseActivity implements
		View.OnClickListener, GodownUpdateLvRealTimeAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener,
		AddWmsPackageUserRealTimeUtils.WmsAddUserSucess, LineEditText.IcleanClick {

	int docnoScanType;// docno扫描类型

	GetStockOutAndInList getStockOutAndInList;  //拣货单据信息
	List<PackListInfoModle> dtHeaders;
	TextView tv_yetBottom,tv_whidPup;//底部信息+仓库
	List<OverlookGodownModle> listOverlook; //忽略的无货架物品列表
	String whid;

	TextView tv_orderTag;//订单状态
	SharedPreferencesHelper sp;
	Gson gson;

	EditText et_skid; //编辑无货架的编辑框

	Dialog dialogNullSkidHandle;

	List<Object> mListHlv = new ArrayList<>();
	List<GoDownUpdateModle> mList = new ArrayList<>();
	List<GoDownUpdateModle> mListTemp = new ArrayList<>();

	/**
	 * 权限检查回调
	 */
	public interface IsEditStkidSucess{
		public void sucess();
		public void faiule();
	}

	public boolean getOrderSecurity(String orderSecurity) {

		// Returns false, with a toast and a "重复" voice cue, if the code is already attached to any
		// row. Returns true for an empty list.
		for (int k = 0; k < mListTemp.size(); k++) {

			for(int m = 0;m < mListTemp.get(k).codeInfos.size();m++){

				if (StringUtil.isSame(orderSecurity,mListTemp.get(k).codeInfos.get(m).security_code)) {
					ToastUtil.showToast("该防伪码已存在,请勿重复添加!");
					setVoice("重复");
					return false;
				}

			}

		}

		return true;
	}

	public boolean isSameStkid(String stkid) {

		for (int i = 0; i < mListHlv.size(); i++) {

			// Casts every entry, so mListHlv must hold only GoDownUpdateModle items here.
			if (StringUtil.isSame(stkid,
					((GoDownUpdateModle) mListHlv.get(i)).stkid)) {
				return true;
			}

		}

		return false;
	}

	/**
	 *
	 * @param isClickType
	 * true 为点击验货完成，避免弹出验完对话框，
	 */
	public void isAllStockOutInspection(boolean isClickType) {
		// Shows the completion prompt only for scan type 1 with a non-empty list, when this call
		// is not from the finish button, not the first call, and the tag is not already "完成验货". A
		// row still counts as unfinished while its picknullqty is above 0.
		boolean isVerifyFinish = true;

		for (int i = 0; i < mListTemp.size(); i++) {

			if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
				isVerifyFinish = false;
			}

		}

		if (isVerifyFinish && docnoScanType == 1 && mListTemp.size() != 0
				&& !isClickType && !isFirstIn && !StringUtil.isSame(tv_orderTag.getText().toString(), "完成验货")){
			showInOutOk();
		}

		// Cleared after every call, so the first call after entering never prompts, even if
		// everything is already picked.
		isFirstIn = false;
	}

	boolean isFirstIn = true;

	public void setBottomDatas() {

		// Copies the absolute values from mList into the matching mListTemp row by id, then
		// recomputes the remaining quantity. Example: qty "-5" and pickqtytemp "3" become "5" and
		// "3", so picknullqty is 2.
		for (int k = 0; k < mListTemp.size(); k++) {

			for(int m = 0;m < mList.size();m++){
				if (StringUtil.isSame(mListTemp.get(k).id, mList.get(m).id)) {
					mListTemp.get(k).qty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mList.get(m).qty)));
					mListTemp.get(k).pickqtytemp = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mList.get(m).pickqtytemp)));
					mListTemp.get(k).mypickqty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mList.get(m).mypickqty)));
					mListTemp.get(k).picknullqty = MyDoubleUtils.sub(mListTemp.get(k).qty,mListTemp.get(k).pickqtytemp);
				}
			}

		}

		String totalPrice3 = "";
		String totalPrice4 = "";
		// Counts rows with a positive picked quantity and sums those quantities. Example: rows
		// picked 2, 0 and 3 give "2项 5件".
		for (int k = 0; k < mListTemp.size(); k++) {

			if (MyIntegerUtils.parseDouble(mListTemp.get(k).pickqtytemp) > 0) {
				totalPrice3 = MyDoubleUtils.add(totalPrice3, "1");
				totalPrice4 = MyDoubleUtils.add(totalPrice4,
						mListTemp.get(k).pickqtytemp);
			}

		}

		if (docnoScanType == 1) {
			// Reference type 1 is labelled as collected, any other type as picked.
			tv_yetBottom.setText(((getStockOutAndInList.reftype == 1)?"已提货":"已拣货:") + StringUtil.parseEmptyNumber(totalPrice3) + "项 "
				+ StringUtil.parseEmptyNumber(totalPrice4) + "件");
		}

	}

	@Override
	public void assignNullSkid(final GoDownUpdateModle ruOrChuGoDownModle) {

		// The local permission check runs first. Only if it fails is the user's rights checked
		// with the server. Either success opens the shelf dialog.
		getLookPower(new IsEditStkidSucess() {
			@Override
			public void sucess() {
				showNullSkidDialog(ruOrChuGoDownModle);
			}

			@Override
			public void faiule() {
				getProductsActionGetUserRights(GodownUpdateRealTimeActivity.this, mUser, new CheckTight() {
					@Override
					public void sucess(String reuslt) {
						showNullSkidDialog(ruOrChuGoDownModle);
					}

					@Override
					public void failure(String reuslt) {
						Toast.makeText(GodownUpdateRealTimeActivity.this, "货架位为空,请联系有权限的相关人员进行添加货架！", Toast.LENGTH_LONG).show();
					}
				});
			}
		});


	}

	@Override
	public void editProdNums(GoDownUpdateModle ruOrChuGoDownModle) {
		showEditDialog(ruOrChuGoDownModle);
	}

	@Override
	public void lookPic(GoDownUpdateModle ruOrChuGoDownModle) {

		// Without a default image this opens the camera instead of the image viewer, with its own
		// request code.
		if (StringUtil.isEmpty(ruOrChuGoDownModle.defaultimage)) {
			// 没有图片，显示拍照
			Intent intent = new Intent(this, PhotographActivity.class);
			intent.putExtra("peiId", ruOrChuGoDownModle.prodid);
			intent.putExtra("biaoTi", ruOrChuGoDownModle.prodname);
			startActivityForResult(intent, 299);

		} else {

			Intent intent = new Intent(this, ImageDisposeActivity.class);
			intent.putExtra("peiId", ruOrChuGoDownModle.prodid);
			intent.putExtra("pagXianShi", "1");
			startActivityForResult(intent, 198);

		}

	}

	List<AOGMakeModle> aogPrints = new ArrayList<>();

	@Override
	public void print(GoDownUpdateModle ruOrChuGoDownModle) {

		// Holds exactly one entry with quantity 1. It is published through AppContext before
		// either print path runs.
		aogPrints.clear();
		AOGMakeModle aogMakeModle = new AOGMakeModle();
		aogMakeModle.prodid = ruOrChuGoDownModle.prodid;
		aogMakeModle.whid = ruOrChuGoDownModle.whid;
		aogMakeModle.confirmqty = "1";

		aogPrints.add(aogMakeModle);

		AppContext.getInstance().put("aogPrints", aogPrints);
		AppContext.getInstance().put("barcodeUserName", mUser.username);

		// Only these tenant ids use the TSC Wi-Fi label screen. All others go through the shared
		// bill print helper.
		if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")) {

			List<Produce> produces = new ArrayList<>();

			Produce prodModel = new Produce();
			prodModel.prodid = ruOrChuGoDownModle.prodid;
			prodModel.prodname = ruOrChuGoDownModle.prodname;
			prodModel.prodcode = ruOrChuGoDownModle.prodcode;
			prodModel.drowingno = ruOrChuGoDownModle.drowingno;
			prodModel.fitcar = ruOrChuGoDownModle.fitcar;
			prodModel.prodarea = ruOrChuGoDownModle.prodarea;
			prodModel.spec = ruOrChuGoDownModle.spec;
			prodModel.featurecodes = ruOrChuGoDownModle.featurecodes;
			prodModel.printNumber = 1;
			prodModel.任务员 = "";
			prodModel.包装数 = ruOrChuGoDownModle.packnumber;
			prodModel.whidname = tv_whidPup.getText().toString();
			prodModel.whid = ruOrChuGoDownModle.whid;
			prodModel.qty = ruOrChuGoDownModle.qty;
			prodModel.stkid = ruOrChuGoDownModle.stkid;
			prodModel.barcode = ruOrChuGoDownModle.barcode;

			// The company code comes from the first header, and only when headers exist.
			if (dtHeaders != null && dtHeaders.size() != 0) {
				prodModel.companyCode = dtHeaders.get(0).companycode;
			}

			produces.add(prodModel);

			Intent intent = new Intent(this, TSC_WifiPrintsActivity.class);
			intent.putExtra("TYPE_PRINT", "TYPE_PROD");
			intent.putExtra("data", (Serializable) produces);
			startActivity(intent);

		} else {
			BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(this, "1", null, 6, ruOrChuGoDownModle.prodid, "", "", "");
		}

	}

	@Override
	public void photo(GoDownUpdateModle ruOrChuGoDownModle) {
		Intent intent = new Intent(this, PhotographActivity.class);
		intent.putExtra("peiId", ruOrChuGoDownModle.prodid);
		intent.putExtra("biaoTi", ruOrChuGoDownModle.prodname);
		startActivityForResult(intent, 299);
	}

	@Override
	public void detail(GoDownUpdateModle ruOrChuGoDownModle) {

		Intent intent = new Intent(this, PartsDetailsActivity.class);
		intent.putExtra("id", ruOrChuGoDownModle.prodid);
		startActivity(intent);

	}

	/**
	 * 显示扫描无货架dialog
	 */
	public void showNullSkidDialog(final GoDownUpdateModle ruOrChuGoDownModle) {
		this.dialogNullSkidHandle = new Dialog(this, R.style.Theme_Transparent);
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown_null_skid, null);
		dialogNullSkidHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogNullSkidHandle.setContentView(contentView);

		if (dialogNullSkidHandle != null && !dialogNullSkidHandle.isShowing()) {
			if (!this.isFinishing()) {
				dialogNullSkidHandle.show();
			}
		}
		Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams layoutParams = dialogNullSkidHandle.getWindow().getAttributes();
		// Sets the width to 90% of the screen. Example: 1080 px wide gives 972.
		layoutParams.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕宽度的0.9
		dialogNullSkidHandle.getWindow().setAttributes(layoutParams);
		// Not cancelable, so only the three buttons close the dialog.
		dialogNullSkidHandle.setCancelable(false);
		this.et_skid = (EditText) contentView.findViewById(R.id.et_skid);
		ImageView img_scanSkid = (ImageView) contentView.findViewById(R.id.img_scanSkid);
		TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
		TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
		TextView tv_overlook = (TextView) contentView.findViewById(R.id.tv_overlook);


		img_scanSkid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GodownUpdateRealTimeActivity.this,
						MipcaActivityCapture.class);
				intent.putExtra("morevalue", 1);
				startActivityForResult(intent, 199);
			}
		});

		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// An empty entry keeps the dialog open.
				if (StringUtil.isEmpty(et_skid.getText().toString())) {
					ToastUtil.showToast("还未输入任何货架");
				}else {

					if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing()) {
						if(!GodownUpdateRealTimeActivity.this.isFinishing()){
							dialogNullSkidHandle.dismiss();
						}
					}

					// With no row the warehouse id is sent as "". The shelf is only bound if the
					// store check succeeds. On failure nothing happens and the dialog is already
					// gone.
					ComMethodHelper.getGetStoreCheckById(GodownUpdateRealTimeActivity.this, ruOrChuGoDownModle != null ? ruOrChuGoDownModle.whid : "", new IStoreCheckByIdCallback() {
						@Override
						public void sucess() {
							// Reads et_skid when the callback fires, not when the button was
							// pressed.
							updateInventory(ruOrChuGoDownModle, et_skid.getText().toString());
						}

						@Override
						public void failue() {

						}
					});


				}

			}
		});

		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing()) {
					if(!GodownUpdateRealTimeActivity.this.isFinishing()){
						dialogNullSkidHandle.dismiss();
					}
				}
			}
		});

		tv_overlook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing()) {
					if(!GodownUpdateRealTimeActivity.this.isFinishing()){
						dialogNullSkidHandle.dismiss();
					}
				}

				// The ignored item is recorded only when a row exists. The whole list is persisted
				// either way.
				if (ruOrChuGoDownModle != null) {

					OverlookGodownModle overlookGodownModle = new OverlookGodownModle();
					overlookGodownModle.docno = getStockOutAndInList.docno;
					overlookGodownModle.prodId = ruOrChuGoDownModle.prodid;
					overlookGodownModle.whid = ruOrChuGoDownModle.whid;

					if (listOverlook == null) {
						listOverlook = new ArrayList<>();
					}

					listOverlook.add(overlookGodownModle);

				}

				if (gson == null) {
					gson = new Gson();
				}
				// Stores the full list as JSON under "listOverlook". If nothing was ever added,
				// Gson writes JSON null.
				String overs = gson.toJson(listOverlook);
				sp.putString("listOverlook", overs);

			}
		});

	}

	/**
	 * 编辑绑定货架号
	 */
	public void updateInventory(final GoDownUpdateModle ruOrChuGoDownModle,
								String stkid) {
		showLoadDialog();
		Paramats paramats = new Paramats("ReportsAction.StkIdForEditNew",
				mUser.rentid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("stkId", stkid);
		paramats.setParameter("stockinid", getStockOutAndInList.id);
		// A null row sends empty warehouse, product and vendor ids. The response is handled with
		// the same row and shelf id.
		paramats.setParameter("whid", ruOrChuGoDownModle != null?ruOrChuGoDownModle.whid:"");
		paramats.setParameter("prodId", ruOrChuGoDownModle != null?ruOrChuGoDownModle.prodid:"");
		paramats.setParameter("vendorid", ruOrChuGoDownModle != null?ruOrChuGoDownModle.vendorid:"");
		ApiCaller2 apiCaller2 = new ApiCaller2(new UpdateInventoryCallback(
				this, ruOrChuGoDownModle, stkid));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	/**
	 * 获取物流信息
	 */
	public void getCommonActionGetDeliveryArea(TextView tv_sendAdree, int type) {

		showLoadDialog();
		Paramats paramats = new Paramats("CommonAction.GetDeliveryArea",
				mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("id", getStockOutAndInList.id); //id
		// The wqty field carries the document's details and pqty carries its qty.
		paramats.setParameter("wqty", getStockOutAndInList.details); //details
		paramats.setParameter("pqty", getStockOutAndInList.qty); //qty

		paramats.setParameter("checker", mUser.username); //checker
		paramats.setParameter("checkid", mUser.userid); //checkid

		paramats.setParameter("docno", getStockOutAndInList.docno); //docno

		ApiCaller2 apiCaller2 = new ApiCaller2(
				new GetCommonActionGetDeliveryArea(this, tv_sendAdree, type));
		apiCaller2
				.entrace(Constant.getErpUrl(this), paramats, this, false);

	}

	/**
	 * 物流信息编辑
	 */
	public void getStockOutInActionEditStkOutDeliverArea(TextView tv_sendAdree,
														 String deliverAreaId, String deliverAreaName) {

		showLoadDialog();
		Paramats paramats = new Paramats(
				"StockOutInAction.EditStkOutDeliverArea", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("id", getStockOutAndInList.id);
		paramats.setParameter("deliveryareaId", deliverAreaId);

		ApiCaller2 apiCaller2 = new ApiCaller2(
				new GetStockOutInActionEditStkOutDeliverArea(this, tv_sendAdree,
						deliverAreaName, deliverAreaId));
		apiCaller2
				.entrace(Constant.getErpUrl(this), paramats, this, false);

	}

	/**
	 * 显示修改拣货数量的dialog
	 * @param goDownUpdateModle
	 */
	public void showEditDialog(final GoDownUpdateModle goDownUpdateModle) {

		final Dialog dialog = new Dialog(GodownUpdateRealTimeActivity.this,
				R.style.Theme_Transparent);
		View contentView = LayoutInflater.from(GodownUpdateRealTimeActivity.this)
				.inflate(R.layout.dialog_godown_nums_realtime_only, null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView);

		// The dialog is shown before its listeners and width are set. The width change is applied
		// to the visible window.
		if (!dialog.isShowing()) {
			if (!this.isFinishing()) {
				dialog.show();
			}
		}

		lisnerItemDialog(contentView, dialog, goDownUpdateModle);

		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		layoutParams.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕宽度的0.9
		dialog.getWindow().setAttributes(layoutParams);

	}

	/**
	 * 修改拣货数量dialog的listener
	 * @param view
	 * @param dialog
	 * @param goDownUpdateModle
	 */
	public void lisnerItemDialog(View view, final Dialog dialog, final GoDownUpdateModle goDownUpdateModle) {

		TextView tv_myNums = (TextView) view.findViewById(R.id.tv_myNums);
		final EditText et_nums = (EditText) view.findViewById(R.id.et_nums);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

		// Prefills the remaining quantity. Example: qty 10 with 6 picked shows 4.
		et_nums.setText(MyDoubleUtils.sub(goDownUpdateModle.qty,
				goDownUpdateModle.pickqtytemp));
		tv_myNums.setText("我拣：" + goDownUpdateModle.mypickqty);

		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					if (!GodownUpdateRealTimeActivity.this.isFinishing()) {
						dialog.dismiss();
					}
				}
			}
		});

		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (StringUtil.isEmpty(et_nums.getText().toString())) {

					ToastUtil.showToast("请填写数量！");

				} else if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(et_nums
						.getText().toString(), goDownUpdateModle.pickqtytemp)) > MyIntegerUtils
						.parseDouble(goDownUpdateModle.qty)) {
					ToastUtil.showToast("已验数量不能大于总数！");
				} else if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(et_nums
						.getText().toString(), goDownUpdateModle.mypickqty)) < 0) {
					ToastUtil.showToast("修改的拣货数大于自己拣货数！");
				} else {
					// The dialog is not closed here. It is handed on with the entry.
					editAddMove(et_nums, goDownUpdateModle, dialog);
				}

			}
		});
	}

}
