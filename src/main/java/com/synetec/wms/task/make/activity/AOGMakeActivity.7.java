package com.synetec.wms.task.make.activity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.ActivityResultCodeKeys;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.wms.task.grounding.modle.LookProgressModle;
import com.synetec.wms.task.make.adapter.AOGMakeAdapter;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.make.mvp.AOGMakePresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wms.task.utils.GetScanCodeParamtUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 清点 */
public class AOGMakeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, AOGMakeAdapter.AOGMakeOnClick, AddWmsPackageUserUtils.WmsAddUserSucess {

	public static AOGMakeActivity activity;
	AOGMakePresenter aogMakePresenter;
	AOGMakeAdapter aogMakeAdapter;
	/**
	 * Holds false while a completion or shelf-task request is in flight. Every callback that
	 * clears it sets it back to true on both success and failure.
	 */
	private boolean isButtonClick = true; 
	String  userId;
	List<Object> listUsers=new ArrayList();
	TextView title;
	String wmsTallyingGoodsCreateType;
	PackListModle packListModle;
	int  tag;
	LinearLayout lr_bottom ,lr_scan ; 
	EditText et_code,et_stkid ;
	TextView tv_myGetNums,tv_yetFinishDocnos;
	TextView tv_makeOk ;
	String SI_WMSConfig ;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 99 is a product scan, 299 fills the stkid field, and 399 fills the stkid rows in the
		// edit list. Each of them needs RESULT_OK and a non-null productId.
		if (requestCode == 99&& resultCode ==  Activity.RESULT_OK) {
			String productId=data.getStringExtra("productId");
			String originalCode = data.getStringExtra("originalCode");
			if (productId != null) {
				// 清点
				if (tv_makeOk.getVisibility()==View.VISIBLE && StringUtil.isSame(tv_makeOk.getText().toString(), "开始清点")) {
					return;
				}
				//清点完成 和 上架
				if( lr_bottom.getVisibility()==View.VISIBLE || StringUtil.isSame(wmsTallyingGoodsCreateType, "2")
						&& lr_scan.getVisibility()==View.VISIBLE &&
							( StringUtil.isSame(tv_makeOk.getText().toString(), "清点完成")
									||  StringUtil.isSame(tv_makeOk.getText().toString(), "上架"))){
					et_code.setText(productId);
					// et_code was just set to productId, so its text is the scanned value.
					getTallyingGoodsTaskActionScanProductCode(1, "1", et_code.getText().toString(), "", originalCode);
				}

			}else {
				ToastUtil.showToast(this, "未扫到任何信息！");
			}

		}  else if (requestCode == 299&& resultCode ==  Activity.RESULT_OK) {
			String productId=data.getStringExtra("productId");
			String originalCode = data.getStringExtra("originalCode");
			if (productId != null) {
				if (et_stkid!=null) {
					// The stkid is taken from the raw originalCode, not from productId.
					et_stkid.setText(GetScanCodeParamtUtils.getStkid(originalCode));
				}
			}else {
				ToastUtil.showToast(this, "未扫到任何信息！");
			}

		}else if (requestCode ==199&& resultCode ==  3) {
			onRefresh();
		}else if (requestCode ==198&& resultCode ==  11) {
			onRefresh();
		}else if (requestCode ==202&& resultCode ==  Activity.RESULT_OK) {//任务进度
			// Choosing a task with RESULT_OK switches the screen to create type "1" and hides the
			// finished-documents view. The RES_CODE_203 branch below keeps both as they were.
			LookProgressModle xz = (LookProgressModle) data.getSerializableExtra("lookProgressModle");
			packListModle.taskId=xz.taskid ;
			wmsTallyingGoodsCreateType="1";
			title.setText(xz.companyname);
			// A completion rate that parses to exactly 100 sets the count label to "全部". Any other
			// value leaves the label unchanged.
			if(MyIntegerUtils.parseDouble(xz.completionsrate)==100){
				tv_myGetNums.setText("全部");
			}
			tv_yetFinishDocnos.setVisibility(View.GONE);
            onRefresh();
		}else if (requestCode ==202&& resultCode ==  ActivityResultCodeKeys.RES_CODE_203) {//任务进度
			LookProgressModle xz = (LookProgressModle) data.getSerializableExtra("lookProgressModle");
			packListModle.taskId=xz.taskid ;
			title.setText(xz.companyname);
			if(MyIntegerUtils.parseDouble(xz.completionsrate)==100){
				tv_myGetNums.setText("全部");
			}
			onRefresh();
		}else if (requestCode == 399  && resultCode ==  Activity.RESULT_OK) {
			String productId=data.getStringExtra("productId");
			String originalCode = data.getStringExtra("originalCode");
			if (productId != null ) {
				if( aogMakePresenter.listStkids!=null )
				for (int i = 0; i < aogMakePresenter.listStkids.size(); i++) {
					// Only rows flagged isMakeEditScan take the scanned stkid, so every flagged
					// row gets the same value.
					if( aogMakePresenter.listStkids.get(i).isMakeEditScan){
						aogMakePresenter.listStkids.get(i).stkid= GetScanCodeParamtUtils.getStkid(originalCode);
					}
				}
				if( aogMakePresenter.AogEditStkidAdapter!=null )
					aogMakePresenter.AogEditStkidAdapter.notifyDataSetChanged();

			}else {
				ToastUtil.showToast(this, "未扫到任何信息！");
			}

		}

	}


	@Override
	public void addUserSucess() {
		
	}

	public interface SetTask {
		public void  sucess() ;
	}
	public interface SetNullManSucess {
		public void  sucess(String docNo,String realqty) ;
	}
	
	/**
	 * 领取任务
	 */
	private  class TaskActionRecieveTask extends DefaultHttpCallback{
		String  taskid;
		SetTask setTask;
		public TaskActionRecieveTask(Context context,String  taskid,SetTask setTask) {
			super(context);
			this.taskid=taskid;
			this.setTask=setTask;
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			// Success here also needs a non-empty Message. A parsed reply with an empty Message
			// falls to the server error toast and setTask is not called.
			if( returnValue!=null&&!StringUtil.isEmpty(returnValue.Message)) {
				if (setTask != null) {
					setTask.sucess();
				}
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null&&!StringUtil.isEmpty(returnValue.Message)) {
				ToastUtil.showToast(AOGMakeActivity.this, returnValue.Message);
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}
	}

	/**
	 * 完成明细并转上架任务
	 */
	private  class GetTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask extends DefaultHttpCallback{
		public GetTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			// Unlike task receiving, this only needs a parsed reply. The server Message is shown
			// as-is and the list is reloaded.
			if( returnValue!=null) {
				onRefresh();
				ToastUtil.showToast(getApplicationContext(), returnValue.Message);
			}else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
				ToastUtil.showToast(getApplicationContext(), returnValue.Message);
			}else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

	/**
	 * 仓库下属人员
	 */
	private  class GetUserActionGetUsers extends DefaultHttpCallback{
		TextView tv_selectMan;
		public GetUserActionGetUsers(Context context,TextView tv_selectMan) {
			super(context);
			this.tv_selectMan=tv_selectMan;
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			// Cleared first so each request rebuilds the name list instead of appending to the
			// previous one.
			listUsers.clear();
			ReturnValue returnValue = MyGsonUtils.parseJSON(result,ReturnValue.class);
			if (returnValue != null) {
				final List<Map> dtUsers = returnValue.getDataTableFieldValue("dtUser");
				if (dtUsers != null && dtUsers.size() != 0) {
					for (int i = 0; i < dtUsers.size(); i++) {
						// A missing username becomes "", which keeps listUsers index-aligned with
						// dtUsers.
						listUsers.add(dtUsers.get(i).get("username") != null ?  dtUsers.get(i).get("username").toString() : "");
					}
					SelectPicPopupWindow03 selectMenu01 = new SelectPicPopupWindow03(AOGMakeActivity.this, 56,listUsers, new SelectPicPopupWindow03.ClickInemListener() {
						@Override
						public void result(Object mess) {
							// The popup returns the clicked position as an Integer. Because
							// listUsers was filled in dtUsers order, the same index picks the
							// matching user.
							int posType=(Integer)mess;
							tv_selectMan.setText(dtUsers.get(posType).get("username") != null ?  dtUsers.get(posType).get("username").toString() : "");
							// userId becomes "" when the row has no "userid".
							userId=dtUsers.get(posType).get("userid") != null ?  dtUsers.get(posType).get("userid").toString() : "";
						}
					});
					selectMenu01.showAtLocation(tv_selectMan, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else {
					ToastUtil.showToast(AOGMakeActivity.this, "没有查到员工数据！");
				}
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
				ToastUtil.showToast( returnValue.Message);
			}else {
				ToastUtil.showToast( getString(R.string.server_error));
			}
		}
	}

	/**
	 * 创建上架任务
	 */
	private  class GetPutOnShelfTaskActionCreatePutOnShelfTask extends DefaultHttpCallback{
		public GetPutOnShelfTaskActionCreatePutOnShelfTask(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isButtonClick=true;
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
			 		// Any parsed reply closes the screen. Only onResponseFailed or an unparsable
			 		// body keep it open.
			 		ToastUtil.showToast(AOGMakeActivity.this, returnValue.Message);
					finish();
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick=true;
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
				ToastUtil.showToast(AOGMakeActivity.this, returnValue.Message);
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}
	}


	/**
	 * 完成清点
	 */
	private  class GetTallyingGoodsTaskActionCompleteTallyingGoods extends DefaultHttpCallback{
		int  tag;
		public GetTallyingGoodsTaskActionCompleteTallyingGoods(Context context,int tag) {
			super(context);
			this.tag=tag;
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isButtonClick=true;
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			// The analytics event is sent before the reply is checked, so it is counted even when
			// the body cannot be parsed.
			MobclickAgent.onEvent(AOGMakeActivity.this,"make_aduit", UmengparameterUtils.setParameter());
			if( returnValue!=null) {
				String TallyingGoodsQty = returnValue.getDataFieldValue("isPutOnShelf");
				// tag 1 is the full completion path: it shows a toast chosen by SI_WMSConfig and
				// may create a shelf task. Any other tag, such as the 0 passed after a document
				// sync, only closes the screen.
				if( tag==1  ){
					if(StringUtil.isSame(SI_WMSConfig, "1")){
						ToastUtil.showmToast(AOGMakeActivity.this,"全部清点完成已生成上架任务");
					}else {
						ToastUtil.showmToast(AOGMakeActivity.this,"全部入库完成");
					}

					if( !isButtonClick){
						showLoadDialog();
						return;
					}else {
						// Cleared before the next request so a repeated tap cannot start a second
						// one. GetPutOnShelfTaskActionCreatePutOnShelfTask sets it back to true on
						// either response. The finish() path leaves it cleared because the screen
						// closes.
						isButtonClick=false;
						// 不为 "1" 时创建上架任务
						if(!StringUtil.isSame(TallyingGoodsQty, "1")){
							getPutOnShelfTaskActionCreatePutOnShelfTask();
						}else {
							finish();
						}
					}


				}else {
					finish();
				}
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick=true;
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
				ToastUtil.showToast(AOGMakeActivity.this, returnValue.Message);
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}
	}

	/***
	 * 同步单据
	 */
	private  class GetTallyingGoodsTaskActionSynchTallyingGoodsDetailToRefBill extends DefaultHttpCallback{
		public GetTallyingGoodsTaskActionSynchTallyingGoodsDetailToRefBill(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isButtonClick=true;
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			MobclickAgent.onEvent(AOGMakeActivity.this,"make_syn_indocno", UmengparameterUtils.setParameter());
			if( returnValue!=null) {
				// A successful sync always goes on to complete the tallying with tag 0, so this
				// flow ends in finish() and never creates a shelf task.
				getTallyingGoodsTaskActionCompleteTallyingGoods(0) ;
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick=true;
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
				ToastUtil.showToast(AOGMakeActivity.this, returnValue.Message);
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}
	}

	/***
	 * 一键清点
	 */
	private  class GetTallyingGoodsTaskActionScanAllUnScanProducts extends DefaultHttpCallback{
		public GetTallyingGoodsTaskActionScanAllUnScanProducts(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
					ToastUtil.showToast(AOGMakeActivity.this, returnValue.Message);
					onRefresh();
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
				ToastUtil.showToast(AOGMakeActivity.this, returnValue.Message);
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}
	}

	/***
	 * 异常反馈
	 */
	private  class GetTallyingGoodsTaskActionAbnormalFeedback extends DefaultHttpCallback{
		public GetTallyingGoodsTaskActionAbnormalFeedback(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isButtonClick=true;
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			MobclickAgent.onEvent(AOGMakeActivity.this,"make_abnormal", UmengparameterUtils.setParameter());
			if( returnValue!=null) {
					onRefresh();
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick=true;
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
				ToastUtil.showToast(AOGMakeActivity.this, returnValue.Message);
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}
	}

	/**
	 * 修改 stkid
	 */
	private  class GetStkIdForEdit extends DefaultHttpCallback{
		String stkId;
		AOGMakeModle aogMakeModle;
		public GetStkIdForEdit(Context context,AOGMakeModle aogMakeModle,String stkId  ) {
			super(context);
			this.aogMakeModle=aogMakeModle;
			this.stkId=stkId;
		}
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null ) {
				ToastUtil.showToast(getApplicationContext(), returnValue.Message);
			}else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
			// The new stkid is written to the row and the list redrawn on every onResponseSuccess,
			// even when the body does not parse. onResponseFailed leaves the row unchanged.
			aogMakeModle.stkid=stkId;
			aogMakeAdapter.notifyDataSetChanged();
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue returnValue=GsonUtil.getPerson(result, ReturnValue.class);
			if( returnValue!=null) {
				ToastUtil.showToast(getApplicationContext(), returnValue.Message);
			}else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}


}
