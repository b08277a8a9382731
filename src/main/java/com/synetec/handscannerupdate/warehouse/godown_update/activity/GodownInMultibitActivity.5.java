package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_WifiPrintsActivity;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownInMultbitLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This screen works on the detail lines of a stock bill. getStockOutAndInList.reftype decides
 * whether every request targets stock-in or stock-out.
 */
public class GodownInMultibitActivity extends BaseActivity implements View.OnClickListener, GodownInMultbitLvAdapter.GodownUpdateCLick ,
		AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, GodownUpdateCallback.ISpeechToCallback, GodownUpdateCallback.IEditMultibitCallback
{
	TextView tv_whidPup;
	String whid;
	GetStockOutAndInList getStockOutAndInList;
	List<PackListInfoModle> dtHeaders;
	TextView tv_inventory,tv_occupancy;
	List<AOGMakeModle> aogPrints = new ArrayList<>();

	/**
	 * 开始拣货
	 */
	private class GetStockInActionStkInStartPicking extends DefaultHttpCallback
	{
		public GetStockInActionStkInStartPicking(Context context)
		{
			super(context);
		}
		@Override
		public void onResponseSuccess(String result)
		{
			// The loading dialog is dismissed on both success and failure, so it never stays on
			// screen after a reply.
			dismissLoadDialogNull();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
		}

		@Override
		public void onResponseFailed(String result)
		{
			dismissLoadDialogNull();
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			// person is null when the failure body cannot be parsed into a ReturnValue. In that
			// case the generic server error text is shown.
			if(person!=null)
				ToastUtil.showToast(person.Message);
			else
				ToastUtil.showToast(getString(R.string.server_error));
		}
	}

	/**
	 * 配件详情
	 */
	public void showProdOldMoreDialog(final GoDownUpdateModle dataBean) {
		Dialog dialog_Handle_Xiang=new Dialog(this, R.style.Theme_Transparent);
		final View dialog_xiang_view= LayoutInflater.from(this).inflate(R.layout.dialog_prodoldmore, null);
		dialog_Handle_Xiang.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		dialog_Handle_Xiang.setContentView(dialog_xiang_view);
		// The dialog is shown before its window attributes are changed. The width is then set to
		// 90% of the display, so a 1080 px wide screen gives 972 px.
		dialog_Handle_Xiang.show();
		Display display= this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params=dialog_Handle_Xiang.getWindow().getAttributes();
		params.width= (int) (display.getWidth()*0.9);
		dialog_Handle_Xiang.getWindow().setAttributes((WindowManager.LayoutParams)params);

		TextView tv_oldProdCode= (TextView) dialog_xiang_view.findViewById(R.id.tv_oldProdCode);
		TextView tv_featurecode= (TextView) dialog_xiang_view.findViewById(R.id.tv_featurecode);
		// These are stored in fields rather than locals, so each opening of the dialog points them
		// at the newest dialog's views.
		tv_inventory= (TextView) dialog_xiang_view.findViewById(R.id.tv_inventory);
		tv_occupancy= (TextView) dialog_xiang_view.findViewById(R.id.tv_occupancy);
		tv_inventory.setVisibility(View.VISIBLE);
		TextView tv_nullQty= (TextView) dialog_xiang_view.findViewById(R.id.tv_nullQty);
		TextView tv_photo= (TextView) dialog_xiang_view.findViewById(R.id.tv_photo);
		TextView tv_prodInfo= (TextView) dialog_xiang_view.findViewById(R.id.tv_prodInfo);
		TextView tv_printCode= (TextView) dialog_xiang_view.findViewById(R.id.tv_printCode);
		TextView tv_ok= (TextView) dialog_xiang_view.findViewById(R.id.tv_ok);
		ImageView img_x= (ImageView) dialog_xiang_view.findViewById(R.id.img_x);

		tv_oldProdCode.setText(dataBean.oldcode);
		tv_featurecode.setText(dataBean.featurecodes);
		tv_nullQty.setText(dataBean.picknullqty);
		// The stock request is sent only after tv_inventory and tv_occupancy refer to this
		// dialog's views.
		getStockOutActionGetStkOutDetailInfo(dataBean);
		tv_ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Dismissing is skipped when the dialog is already hidden or the activity is
				// finishing.
				if (dialog_Handle_Xiang != null && dialog_Handle_Xiang.isShowing() && !isFinishing())
					dialog_Handle_Xiang.dismiss();
			}
		});
		img_x.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialog_Handle_Xiang != null && dialog_Handle_Xiang.isShowing() && !isFinishing())
					dialog_Handle_Xiang.dismiss();
			}
		});

		tv_photo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(GodownInMultibitActivity.this, PhotographActivity.class);
				intent.putExtra("peiId",dataBean.prodid);
				intent.putExtra("biaoTi", dataBean.prodname);
				// Request code 299 marks the photo screen's result when it comes back to this
				// activity.
				startActivityForResult(intent, 299);
			}
		});
		tv_prodInfo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(GodownInMultibitActivity.this, PartsDetailsActivity.class);
				intent.putExtra("id", dataBean.prodid);
				startActivity(intent);
			}
		});
		tv_printCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// aogPrints is a shared field, so it is cleared first. Otherwise a product from an
				// earlier click would be printed again.
				aogPrints.clear();
				AOGMakeModle aogModle = new AOGMakeModle();
				aogModle.prodid=dataBean.prodid;
				aogModle.whid=dataBean.whid;
				// This asks for one label for this product.
				aogModle.confirmqty="1";
				aogPrints.add(aogModle);
				AppContext.getInstance().put("aogPrints",aogPrints);
				AppContext.getInstance().put("barcodeUserName",mUser.username);
				// Only these three rentid values print through TSC_WifiPrintsActivity with a full
				// Produce record. Every other tenant goes through BillsAndWifiPrintConnUpdateUtils
				// with just the prodid, a count of "1" and type 6.
				if(StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990") || StringUtil.isSame(mUser.rentid, "12464")){
					List<Produce> boxProdList=new ArrayList<>();
					Produce po=new Produce();
					po.prodid=dataBean.prodid;
					po.prodname=dataBean.prodname;
					po.prodcode=dataBean.prodcode;
					po.drowingno=dataBean.drowingno;
					po.fitcar=dataBean.fitcar;
					po.prodarea=dataBean.prodarea;
					po.spec=dataBean.spec;
					po.featurecodes=dataBean.featurecodes;
					po.printNumber=1;
					po.任务员="";
					po.包装数=dataBean.packnumber;
					// The warehouse name comes from the text currently shown in tv_whidPup, not
					// from dataBean.
					po.whidname=tv_whidPup.getText().toString();
					po.whid=dataBean.whid;
					po.qty=dataBean.qty;
					po.stkid=dataBean.stkid;
					po.barcode=dataBean.barcode;
					// companyCode is set only after the bill headers have loaded. If there are no
					// headers, it keeps the Produce default.
					if(dtHeaders!=null && dtHeaders.size()!=0)
						po.companyCode=dtHeaders.get(0).companycode;
					boxProdList.add(po);
					Intent intent=new Intent(GodownInMultibitActivity.this, TSC_WifiPrintsActivity.class);
					intent.putExtra("TYPE_PRINT", "TYPE_PROD");
					// The list is passed through the Serializable overload of putExtra, so every
					// Produce in it must be serializable.
					intent.putExtra("data", (Serializable)boxProdList);
					startActivity(intent);
				}else
					BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(GodownInMultibitActivity.this,"1",null, 6,dataBean.prodid,"","","");
			}
		});
	}

	/**
	 * 开始拣货
	 */
	public void getStockInActionStkInStartPicking()
	{
		Paramats paramats = new Paramats("StockInAction.StkStartPicking", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("mId", getStockOutAndInList.id);
		// reftype 1 is sent as billType "0", and any other reftype as "1". This is the reverse of
		// how the same flag is used to pick endpoint names elsewhere.
		paramats.setParameter("billType", getStockOutAndInList.reftype==1?"0":"1");
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetStockInActionStkInStartPicking(this));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	/**
	 * 获取库存和占用数量
	 */
	public void getStockOutActionGetStkOutDetailInfo(GoDownUpdateModle dataBean){
		Paramats paramats = new Paramats("StkBalance.GetStkBalanceDetail", mUser.rentid);
		paramats.setParameter("prodId", dataBean.prodid);
		paramats.setParameter("whId", dataBean.whid);
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetStockOutActionGetStkOutDetailInfo(this,dataBean));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
	}
	/**
	 * 完成任务
	 */
	protected void getTaskActionUpdateTaskState()
	{
		// The loading dialog is shown before the request so that it covers the whole call.
		showLoadDialog();
		Paramats paramats = new Paramats("TaskAction.UpdateTaskState", mUser.rentid);
		paramats.setParameter("taskId", getStockOutAndInList.taskId);
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetTaskActionUpdateTaskState(this));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	/**
	 * 请求商品数据
	 */
	public void getGodownDatas(boolean isScan) {
		showLoadDialog();
		// reftype 1 uses the StockIn endpoints and every other value uses StockOut. The same rule
		// is repeated in the other bill requests.
		Paramats paramats = new Paramats(getStockOutAndInList.reftype==1?"StockInAction.GetStkInDetailInfo":"StockOutAction.GetStkOutDetailInfo", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("mid", getStockOutAndInList.id);
		Pager pager = new Pager();
		pager.PageIndex = 1;
		// Only page 1 is requested, with at most 1000 rows, and no later page is fetched. A bill
		// with more detail lines than that shows only the first 1000.
		pager.PageSize = 1000;
		paramats.Pager = pager;
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetGodownDatas(this,isScan));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	/**
	 * 获取库存单据详情
	 */
	public void getStockOutActionGetStkOutInfo(boolean select,List<PackListInfoModle> dtHeaders1,String type) {
		showLoadDialog();
		Paramats paramats = new Paramats(getStockOutAndInList.reftype==1?"StockInAction.GetStkInInfo":"StockOutAction.GetStkOutInfo", mUser.rentid);
		paramats.setParameter("mid", getStockOutAndInList.id);
		ApiCaller2 apiCaller2 = new ApiCaller2(new GetStockOutActionGetStkOutInfo(this,dtHeaders1,select,type));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

	public void getStockOutActionGetStkOutDetailStks() {
		showLoadDialog();
		Paramats paramats = new Paramats(getStockOutAndInList.reftype==1?"StockInAction.GetStkInDetailStks":"StockOutAction.GetStkOutDetailStks", mUser.rentid);
		paramats.setParameter("rentid", mUser.rentid);
		paramats.setParameter("chainid", mUser.chainid);
		paramats.setParameter("userid", mUser.userid);
		paramats.setParameter("usertoken", mUser.userToken);
		paramats.setParameter("mid", getStockOutAndInList.id);

		ApiCaller2 apiCaller2 = new ApiCaller2(new GetStockOutActionGetStkOutDetailStks(this));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
	}

}
