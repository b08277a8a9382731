package com.synetec.handscannerupdate.market.pack_update.activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.android.common.widget.datepicker.utils.DocnoMoreUtils;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.ErrorOrSlowHttp;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoUpdateAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.market.pack_update.mvp.PackListInfoUpdateCallback;
import com.synetec.handscannerupdate.market.pack_update.mvp.PackListInfoUpdatePresenter;

import java.util.ArrayList;
import java.util.List;

//打包详情
@SuppressWarnings("unchecked")
public class PackListInfoUpdateActivity extends BaseActivity implements View.OnClickListener,PackListInfoUpdateAdapter.PackListOnClick 
,View.OnTouchListener{

	CheckBox ck;
	boolean isClick;//是否单据已经点击选中某个商品
	int isPackTag;
	LinearLayout lr_bottom;
	ListView lv;
	PackListInfoUpdateAdapter packListInfoUpdateAdapter;
	PackListInfoUpdatePresenter packListInfoUpdatePresenter;
	PackListModle packListModle;
	SharedPreferencesHelper sp;
	long startReqtime;
	TextView tv_dGetNums;
	TextView tv_selectNums;
	String wmsPackageCollaborationMode;
	List<PackListInfoModle> mList = new ArrayList<>();
	public List<PackListInfoModle> mListDocnos = new ArrayList<>();
	String packageId = "";
	String packagecode = "";
	List<PackListInfoModle> listSorts = new ArrayList<>();
	String allDatils = "";
	String allQtys = "";
	String yetDatils = "";
	String yetQtys = "";
	String is_normal_stkout = "";
	List<DaBaoPrintActivity.User> users = new ArrayList<>();

	public void setYetExamineNums(String prodids, String prodNums, String is_setqty, String currentpackageqty, String killNums) {
		PackListInfoModle findMoudle = null;
		//1.获取商品列表，通过扫描信息，更改已验数量
		for (int i = 0; i < mList.size(); i++) {
			if (StringUtil.isSame(mList.get(i).prodid, prodids)) {
				// Remaining quantity is prodNums + is_setqty - killNums and the checked quantity
				// is is_setqty - killNums. For example, 5, 2 and 1 give qtys 6 and yetQty 1.
				mList.get(i).qtys = MyDoubleUtils.sub(MyDoubleUtils.add(prodNums, is_setqty), killNums);
				mList.get(i).yetQty = MyDoubleUtils.sub(is_setqty, killNums);
				mList.get(i).currentpackageqty = currentpackageqty;
				mList.get(i).completeqty = killNums;
				findMoudle = mList.get(i);
				// Every row whose prodid matches is updated, but only the last match is kept for
				// moving to the top.
				findMoudle.isSelect = true;

			}
		}

		//把当前扫描到的列表移动到第一位
		if (findMoudle != null) {
			mList.remove(findMoudle);
			mList.add(0, findMoudle);
		}

		//把已经验完的商品移动到下面
		listSorts.clear();
		for (int i = 0; i < mList.size(); i++) {
			if (MyIntegerUtils.parseDouble(mList.get(i).yetQty) >= MyIntegerUtils.parseDouble(mList.get(i).qtys)) {
				listSorts.add(mList.get(i));
			}
		}
		// Finished rows go to the end in their current order. The scanned row stays first only
		// while it is unfinished.
		mList.removeAll(listSorts);
		mList.addAll(listSorts);
		packListInfoUpdateAdapter.notifyDataSetChanged();

		//2。判断是否都已经验货，更改全选按钮状态
		boolean isCheck = true;
		for (int m = 0; m < mList.size(); m++) {
			if (!mList.get(m).isSelect) {
				isCheck = false;
			}
		}

		//有选中的商品,且选中的商品，验货数量小于实际发货数量，不能点击全选按钮
		for (int m = 0; m < mList.size(); m++) {
			if (mList.get(m).isSelect) {
				if (MyIntegerUtils.parseDouble(mList.get(m).yetQty) < MyIntegerUtils.parseDouble(mList.get(m).qtys)) {
					isCheck = false;
				}
			}
		}
		// This holds only when every row is selected and every row has yetQty >= qtys. An empty
		// list also counts as checked.
		if (isCheck) {
			ck.setChecked(true);
			//全部验完时，按任务模式决定是否获取已打包的单据明细
			if (isPackTag == 2 || isPackTag == 3) {
				// This local variable shadows the field of the same name, so the field that
				// getPackageActionCompleteSplitPackage reads is not changed here.
				String wmsPackageCollaborationMode = sp.getString("wmsTaskMode") != null ? sp.getString("wmsTaskMode").toString() : "";
				if (!StringUtil.isSame(wmsPackageCollaborationMode," 1")) {
					getPackageActionGetDonePackBillDetails("0", 2);
				}
			}
		} else {
			ck.setChecked(false);
		}

		//3判断是否全部验完
		boolean isToPackage = true;
		for (int i = 0; i < mList.size(); i++) {
			if (MyIntegerUtils.parseDouble(mList.get(i).yetQty) < MyIntegerUtils.parseDouble(mList.get(i).qtys)) {
				isToPackage = false;
			}
		}

		String wmsPackageCollaborationMode = sp.getString("wmsTaskMode") != null ? sp.getString("wmsTaskMode").toString() : "";
		if (StringUtil.isSame(wmsPackageCollaborationMode," 1") && StringUtil.isSame(packListModle.examineState,"3")) {
			// In this mode the completion prompt appears only once every row has yetQty >= qtys.
			if (!isToPackage) {
				return;
			}
			//"已经全部验货，是否验货完成?"
			StringBuffer sb = new StringBuffer();
			// Collects the docid of bills whose docno type is "oo", whose toprefbillcode type is
			// "ss" and whose refbehalfcusdelgoods type is not "1". Each id is followed by a comma,
			// so the list ends with one.
			for (int m = 0; m < mListDocnos.size(); m++) {
				if (StringUtil.isSame(DocnoMoreUtils.getDocnoTypeOther(mListDocnos.get(m).docno.toLowerCase()),"oo")) {
					if (StringUtil.isSame(DocnoMoreUtils.getDocnoTypeOther(mListDocnos.get(m).toprefbillcode.toLowerCase()),"ss")) {
						if (!StringUtil.isSame(DocnoMoreUtils.getDocnoTypeOther(mListDocnos.get(m).refbehalfcusdelgoods != null ? mListDocnos.get(m).refbehalfcusdelgoods.toLowerCase():""),"1")) {
							sb.append(mListDocnos.get(m).docid);
							sb.append(",");
						}
					}
				}
			}
			// If any bill matched, the presenter dialog asks for confirmation. Otherwise a local
			// dialog asks.
			if (!StringUtil.isEmpty(sb.toString())) {
				packListInfoUpdatePresenter.showAllYetDocnoDialog(sb.toString(), new PackListInfoUpdateCallback.IGetOrErrorCallback() {
					@Override
					public void igetPrErrorSucess() {
						getTaskActionPackageCheckingComplete();
					}

					@Override
					public void igetPrErrorFailue() {
					}
				});
			} else {
				// The labels are swapped: the cancel button reads "是" and completes checking,
				// while the confirm button reads "否" and only dismisses.
				new SweetAlertDialog(PackListInfoUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText("已经全部验货，是否验货完成?")
						.setCancelText("是")
						.setConfirmText("否")
						.showCancelButton(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								getTaskActionPackageCheckingComplete();
								sDialog.dismiss();
							}
						})
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(final SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						}).show();
			}
		}
	}

	public boolean getIsNullPackDatas() {
		//是否还有未验完的商品
		for (int i = 0; i < mList.size(); i++) {
			// A product with an empty docnosList never counts as unfinished, however many items it
			// is short.
			for (int m = 0; m <mList.get(i).docnosList.size();m++) {
				// The target here is qtys + returnQty, so returned items must be checked too.
				if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(mList.get(i).qtys, mList.get(i).returnQty)) - MyIntegerUtils.parseDouble(mList.get(i).yetQty) > 0) {
					return true;
				}
			}
		}
		return false;
	}

	public void setScanDatasMove(PackListInfoModle mPackScanModale) {
		isClick = true;
		if (mPackScanModale != null) {
			mList.remove(mPackScanModale);
		}

		mList.add(0, mPackScanModale);
		//把已经验完的商品移动到下面
		listSorts.clear();
		for (int i = 0; i < mList.size(); i++) {
			// The finished test here includes returnQty, while setYetExamineNums compares against
			// qtys alone.
			if (MyIntegerUtils.parseDouble(mList.get(i).yetQty) >= MyIntegerUtils.parseDouble(MyDoubleUtils.add(mList.get(i).qtys, mList.get(i).returnQty))) {
				listSorts.add(mList.get(i));
			}
		}
		mList.removeAll(listSorts);
		mList.addAll(listSorts);
		packListInfoUpdateAdapter.notifyDataSetChanged();
		lv.setSelection(0);
	}

	public void setBottomDatas() {
		allDatils = "";
		allQtys = "";
		yetDatils = "";
		yetQtys = "";
		boolean results = false;
		for (int i = 0; i < mList.size(); i++) {
			PackListInfoModle mPackListInfoModle = mList.get(i);
			if (mPackListInfoModle.isSelect) {
				results = true;
				// Adds one per selected row, so yetDatils is the number of selected rows and
				// yetQtys is their summed checked quantity.
				allDatils = MyDoubleUtils.add(allDatils, "1");
				allQtys = MyDoubleUtils.add(allQtys, mPackListInfoModle.qtys);
				yetDatils = MyDoubleUtils.add(yetDatils, "1");
				yetQtys = MyDoubleUtils.add(yetQtys, mPackListInfoModle.yetQty);

			}
		}
		if (results) {
			tv_selectNums.setText("已验:" + yetDatils + "项" + yetQtys + "件");
		} else {
			// When nothing is selected, the label is cleared only if is_normal_stkout is "1".
			// Otherwise the previous text stays.
			if (StringUtil.isSame(is_normal_stkout,"1")) {
				tv_selectNums.setText("");
			}
		}

	}

	public void setProdNums() {

		for (int i = 0; i < mList.size(); i++) {
			// Remaining quantity becomes qtys + confirmqty - completeqty and the checked quantity
			// becomes confirmqty - completeqty. For example, 3, 2 and 1 give qtys 4 and yetQty 1.
			mList.get(i).qtys = MyDoubleUtils.sub(MyDoubleUtils.add(mList.get(i).qtys, mList.get(i).confirmqty), mList.get(i).completeqty);
			mList.get(i).yetQty = MyDoubleUtils.sub(mList.get(i).confirmqty, mList.get(i).completeqty);
		}

		List<PackListInfoModle> mListTemp = new ArrayList<>();
		for (int i = 0; i < mList.size(); i++) {
			// Rows with nothing left to pack are dropped before the count is shown.
			if (MyIntegerUtils.parseDouble(mList.get(i).qtys) == 0) {
				mListTemp.add(mList.get(i));

			}
		}
		mList.removeAll(mListTemp);
		packListInfoUpdateAdapter.notifyDataSetChanged();
		setBottomDatas();

		if (!StringUtil.isSame(packListModle.state, "3")) {
			if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)) {
				tv_dGetNums.setText("待打包["+StringUtil.parseEmptyNumber(""+mList.size())+"]");
			} else {
				tv_dGetNums.setText("待打包["+StringUtil.parseEmptyNumber(""+mList.size())+"]");
			}
		}

		if (mList.size() == 0) {
			lr_bottom.setVisibility(View.VISIBLE);
		}else{
			lr_bottom.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 查询单据明细数量
	 */
	protected void getPackageActionGetPackBillDetailCount() {
		showLoadDialog();
		Paramats paramats = new Paramats("PackageAction.GetPackBillDetailCount", mUser.rentid);
		paramats.setParameter("docnos", packListModle.docnos);
		// isMine is "1" when the list was opened from the user's own tasks or when receive_id
		// equals the current user's id.
		if (packListModle.isClickMyTask) {
			paramats.setParameter("isMine", "1");
		} else {
			if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)) {
				paramats.setParameter("isMine", "1");
			} else {
				paramats.setParameter("isMine", "0");
			}
		}
		ApiCaller2 apiCaller = new ApiCaller2(new GetPackageActionGetPackBillDetailCount(this));
		apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	protected void getPackageActionGetPackReturnProds(String packageId, String packagecode) {
		showLoadDialog();
		Paramats paramats = new Paramats("PackageAction.GetPackReturnProds", mUser.rentid);
		paramats.setParameter("packageId", packageId);
		ApiCaller2 apiCaller = new ApiCaller2(new GetPackageActionGetPackReturnProds(this, packageId, packagecode));
		apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	protected void getPackageActionCompletePackReturnProds(String packageId) {
		showLoadDialog();
		Paramats paramats = new Paramats("PackageAction.CompletePackReturnProds", mUser.rentid);
		paramats.setParameter("packageId", packageId);
		ApiCaller2 apiCaller = new ApiCaller2(new GetPackageActionCompletePackReturnProds(this));
		apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	protected void getPackageActionCompleteSplitPackage(String newPackQty,
														String selectPackageIds, String selectPackageCodes, List<PackListInfoModle> collaboratorUsers, List<PackListInfoModle> users) {

		showLoadDialog();
		Paramats paramats;
		// In mode "1" all packages of the bill docnos are completed together, and packageId and
		// selectPackageIds are not sent. newPackQty is sent in both modes.
		if (StringUtil.isSame(wmsPackageCollaborationMode, "1")) {
			paramats = new Paramats("PackageAction.CompleteAllPackageForBillDocnos", mUser.rentid);
			paramats.setParameter("docnos", packListModle.docnos);
		} else {
			paramats = new Paramats("PackageAction.CompleteSplitPackage", mUser.rentid);
			paramats.setParameter("packageId", packageId);
			paramats.setParameter("packagecode", packagecode);
			// selectPackageIds is sent only when it is not empty.
			if (!StringUtil.isEmpty(selectPackageIds)) {
				paramats.setParameter("selectPackageIds", selectPackageIds);
			}
		}
		paramats.setParameter("newPackQty", newPackQty);
		ApiCaller2 apiCaller = new ApiCaller2(new GetPackageActionCompleteSplitPackage(this, paramats, selectPackageIds, selectPackageCodes, collaboratorUsers, users));
		apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	public void addLogMsg(String method, String parameterStr, ReturnValue result) {
		// Nothing is logged for a null result, or while the device is offline.
		if (result == null) {
			return;
		}
		String msg = "";
		if (ConnectivityUtil.isOnline(this)) {
			ErrorOrSlowHttp mErrorOrSlowHttp = new ErrorOrSlowHttp(this);
			if (CommonUtil.isWifi(PackListInfoUpdateActivity.this)) {
				msg = "用户使用的是wifi还是流量=wifi";
			} else {
				msg = "用户使用的是wifi还是流量=流量";
			}
			mErrorOrSlowHttp.addLogMsg(parameterStr, GsonUtil.converToJson(result),
					"action：" + method + "  reqTime：" + (System.currentTimeMillis() - startReqtime) / 1000 + "秒  remark："
							+ msg);
		}
	}

	protected void getTaskActionUpdateTaskState(String taskId) {
		showLoadDialog();
		Paramats paramats = new Paramats("TaskAction.UpdateTaskState", mUser.rentid);
		paramats.setParameter("taskId", taskId);
		ApiCaller2 apiCaller = new ApiCaller2(new GetTaskActionUpdateTaskState(this));
		apiCaller.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

}
