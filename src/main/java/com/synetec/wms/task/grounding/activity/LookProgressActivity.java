/*
 * Shows a paged list of progress records for either a shelving task (pag 1) or a tallying task
 * (pag 2), loaded from the server into mList, which backs the adapter of an XListView. onRefresh
 * goes back to page 1 and onLoadMore moves forward a page. Shelving pages go through ApiCaller2
 * and are appended, while tallying pages go through AOGMakeModel and replace the list. Row buttons
 * call setFinish, which completes a shelving task or, for tallying, chains split, validation and
 * completion requests chosen by tag and by the server's State, then reloads. Item taps and back
 * either return a chosen record to the caller as a result or open AOGMakeActivity, and the
 * isButtonClick flag holds back dialog choices while their request is pending.
 */
package com.synetec.wms.task.grounding.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.ActivityResultCodeKeys;
import com.synetec.handscanner.util.FinishSelectActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.XListView;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.wms.task.grounding.adapter.LookProgressAdapter;
import com.synetec.wms.task.grounding.modle.LookProgressModle;
import com.synetec.wms.task.grounding.mvp.GodownActivityCallback;
import com.synetec.wms.task.grounding.mvp.GodownActivityModel;
import com.synetec.wms.task.make.activity.AOGMakeActivity;
import com.synetec.wms.task.make.mvp.AOGMakeCallback;
import com.synetec.wms.task.make.mvp.AOGMakeModel;
import com.synetec.wms.task.make.mvp.AOGMakePresenter;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own back-button, pull-list, row-button and item-click listener, so every user
 * action comes back to methods of this class.
 */
public class LookProgressActivity extends BaseActivity implements
	View.OnClickListener,XListView.IXListViewListener,LookProgressAdapter.LookProgressOnclick,AdapterView.OnItemClickListener{
	/**
	 * Reads the three config strings and pag through getTopParamt, which is called again before
	 * each notifyDataSetChanged so rows follow the latest config values.
	 */
	LookProgressAdapter lookProgressAdapter;
	/**
	 * 1-based page index, reset to 1 by onRefresh and raised by one in onLoadMore. A shelving
	 * page that fails or comes back empty beyond the first steps it back.
	 */
	public int page=1;
	//1:上架，2：清点
	int pag;
	XListView xLv;
	TextView tv_title;
	/**
	 * Typed as Object, but back and onItemClick cast every entry to LookProgressModle, so only
	 * that type may be added.
	 */
	List<Object> mList=new ArrayList<>();
	PackListModle packListModle;
	public String taskId;
	public String taskreceiverid;
	public String packType;
	public String companyId;
	/**
	 * Only the shelving request sends whidId, and whidName is used only in the title.
	 */
	String whidId;
	String whidName;
	/**
	 * These three stay null until the supplier config callback fills them, which happens only when
	 * pag is 2, so the adapter first receives nulls.
	 */
	String SI_WMSConfig;
	String Barcode_WMSConfig;
	String TallyingGoods_WMSConfig;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_look_progress);
		super.onCreate(savedInstanceState);
		// With no "pag" extra the screen defaults to shelving mode.
		pag = getIntent().getIntExtra("pag",1);
		packListModle=(PackListModle) getIntent().getSerializableExtra("packListModle");
		whidName=getIntent().getStringExtra("whidName");
		whidId=getIntent().getStringExtra("whidId");
		companyId=getIntent().getStringExtra("companyId");
		taskId=getIntent().getStringExtra("taskId");
		packType=getIntent().getStringExtra("packType");
		taskreceiverid=getIntent().getStringExtra("taskreceiverid");
		initView();
	}
	public void initView() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		// The switch has no default, so a pag other than 1 or 2 keeps the layout's title, and
		// onRefresh then sends no request at all.
		switch (pag){
			case 1:
				if(!StringUtil.isEmpty(whidName)){
					tv_title.setText("上架进度（"+whidName+"）");
				}else {
					tv_title.setText("上架进度");
				}
				break;
			case 2:
				tv_title.setText("清点进度");
				break;
		}
		xLv = (XListView) findViewById(R.id.xLv);
		xLv.setPullRefreshEnable(true);
		xLv.setPullLoadEnable(true);
		xLv.setXListViewListener(this);
		xLv.setOnItemClickListener(this);
		findViewById(R.id.rl_back).setOnClickListener(this);
		// The adapter gets the same mList reference, so clearing or filling mList and then calling
		// notifyDataSetChanged is enough to redraw it.
		lookProgressAdapter=new LookProgressAdapter(this, mList);
		lookProgressAdapter.getTopParamt(SI_WMSConfig,Barcode_WMSConfig,TallyingGoods_WMSConfig,pag);
		lookProgressAdapter.setLookProgressOnclick(this);
		xLv.setAdapter(lookProgressAdapter);
		// For tallying, the supplier config is fetched asynchronously, so rows can appear before
		// it arrives. The callback then pushes the values into the adapter and redraws.
		if(pag==2){
			new AOGMakeModel().getTaskActionGetSupplierConfig(LookProgressActivity.this, companyId, new AOGMakeCallback.IGetSupplierConfig() {
				@Override
				public void sucess(List<Map<String, Object>> dtConfig,String postcodetask,String wmsPrintDataSource) {
					if(dtConfig!=null){
						for (int i = 0; i < dtConfig.size(); i++) {
							// A null billtype or state becomes "", and a later entry with the same
							// billtype overwrites an earlier one. For example,
							// [{billtype:"SI_WMS",state:"1"},{billtype:"SI_WMS",state:null}]
							// leaves SI_WMSConfig as "".
							if(StringUtil.isSame(dtConfig.get(i).get("billtype")==null?"":dtConfig.get(i).get("billtype").toString(),"SI_WMS")){
								SI_WMSConfig=dtConfig.get(i).get("state")==null?"":dtConfig.get(i).get("state").toString();
							}else if(StringUtil.isSame(dtConfig.get(i).get("billtype")==null?"":dtConfig.get(i).get("billtype").toString(),"Barcode_WMS")){
								Barcode_WMSConfig=dtConfig.get(i).get("state")==null?"":dtConfig.get(i).get("state").toString();
							}else if(StringUtil.isSame(dtConfig.get(i).get("billtype")==null?"":dtConfig.get(i).get("billtype").toString(),"TallyingGoods_WMS")){
								TallyingGoods_WMSConfig=dtConfig.get(i).get("state")==null?"":dtConfig.get(i).get("state").toString();
							}
						}
						lookProgressAdapter.getTopParamt(SI_WMSConfig,Barcode_WMSConfig,TallyingGoods_WMSConfig,pag);
						lookProgressAdapter.notifyDataSetChanged();
					}
				}
			});
		}
		// onResume also calls onRefresh, and Android runs onResume after onCreate, so the first
		// start sends the list request twice.
		onRefresh();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rl_back:
				back();
				break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the screen comes back to the front, for example when an
		// AOGMakeActivity started from onItemClick closes.
		onRefresh();
	}
	@Override
	public void onBackPressed() {
		// back() already calls finish, and super.onBackPressed still runs after it.
		back();
		super.onBackPressed();
	}
	/**
	 * In shelving mode this only finishes and sets no result. In tallying mode it returns, with
	 * RES_CODE_203, the row whose taskid equals the taskId this screen was started with, or else
	 * the first row. With rows T1,T2 and taskId T2 it returns T2; with rows T1,T3 it returns T1.
	 * With an empty list it also finishes AOGMakeActivity.activity through FinishSelectActivity.
	 */
	public void back(){
		if(pag==1){
			finish();
		}else{
			if(mList.size()>0){
				for (int j=0;j<mList.size();j++){
					if(StringUtil.isSame(((LookProgressModle)mList.get(j)).taskid,taskId)){
						LookProgressModle lookProgressModle=(LookProgressModle) mList.get(j);
						Intent intent=new Intent();
						intent.putExtra("lookProgressModle",lookProgressModle);
						setResult(ActivityResultCodeKeys.RES_CODE_203,intent);
						finish();
						return;
					}
				}
				LookProgressModle lookProgressModle=(LookProgressModle) mList.get(0);
				Intent intent=new Intent();
				intent.putExtra("lookProgressModle",lookProgressModle);
				setResult(ActivityResultCodeKeys.RES_CODE_203,intent);
				finish();
			}else{
				FinishSelectActivity.getInstance().finishActivity(AOGMakeActivity.activity);
				finish();
			}
		}
	}
	@Override
	public void onRefresh() {
		// page is set to 1 before the request so that the response handlers, which read the shared
		// field when the reply arrives, treat it as a first page and clear the list.
		page = 1;
		switch (pag){
			case 1:
				getPutOnShelfTaskActionGetPutOnShelfCompletion();
				break;
			case 2:
				new AOGMakeModel().getTallyingGoodsTaskActionGetTallyingGoodsCompletion(LookProgressActivity.this, page, taskId, companyId, new AOGMakeCallback.IGetTallyingGoodsCompletionCallback() {

					@Override
					public void sucess(List<LookProgressModle> lookProgressModles) {
						// A tallying success always replaces the whole list with the rows
						// returned. It passes -2 to setResult instead of the row count the
						// shelving path passes.
						onLoad();
						mList.clear();
						xLv.setResult(-2);
						xLv.stopLoadMore();
						if(lookProgressModles!=null){
							mList.addAll(lookProgressModles);
						}
						lookProgressAdapter.getTopParamt(SI_WMSConfig,Barcode_WMSConfig,TallyingGoods_WMSConfig,pag);
						lookProgressAdapter.notifyDataSetChanged();
					}

					@Override
					public void failue() {
						onLoad();
						// This checks the page field as it is when the reply arrives, so an
						// onLoadMore that runs in between changes which branch is taken.
						if (page == 1) {
							mList.clear();
							lookProgressAdapter.getTopParamt(SI_WMSConfig,Barcode_WMSConfig,TallyingGoods_WMSConfig,pag);
							lookProgressAdapter.notifyDataSetChanged();
							xLv.setResult(-1);
						}
						xLv.stopLoadMore();
					}
				});
				break;
		}
	}
	@Override
	public void onLoadMore() {
		// The shelving path steps page back again on an empty or failed reply. The tallying
		// success below clears mList and shows only the rows of the new page, and its failure on a
		// later page leaves page raised.
		page+=1;
		switch (pag){
			case 1:
				getPutOnShelfTaskActionGetPutOnShelfCompletion();
				break;
			case 2:
				new AOGMakeModel().getTallyingGoodsTaskActionGetTallyingGoodsCompletion(LookProgressActivity.this, page, taskId, companyId, new AOGMakeCallback.IGetTallyingGoodsCompletionCallback() {

					@Override
					public void sucess(List<LookProgressModle> lookProgressModles) {
						onLoad();
						mList.clear();
						xLv.setResult(-2);
						xLv.stopLoadMore();
						if(lookProgressModles!=null){
							mList.addAll(lookProgressModles);
						}
						lookProgressAdapter.getTopParamt(SI_WMSConfig,Barcode_WMSConfig,TallyingGoods_WMSConfig,pag);
						lookProgressAdapter.notifyDataSetChanged();
					}

					@Override
					public void failue() {
						onLoad();
						if (page == 1) {
							mList.clear();
							lookProgressAdapter.getTopParamt(SI_WMSConfig,Barcode_WMSConfig,TallyingGoods_WMSConfig,pag);
							lookProgressAdapter.notifyDataSetChanged();
							xLv.setResult(-1);
						}
						xLv.stopLoadMore();
					}
				});
				break;
		}
	}
	/**
	 * Stops only the pull-to-refresh indicator; load-more is stopped separately in each handler.
	 */
	private void onLoad() {
		xLv.stopRefresh();
	}
	/**
	 * 获取上架进度列表
	 */
	protected void getPutOnShelfTaskActionGetPutOnShelfCompletion() {
		// Every branch of the response callback that parses a body calls dismissLoadDialog.
		showLoadDialog();
		Paramats paramats=new Paramats("PutOnShelfTaskAction.GetPutOnShelfCompletion", mUser.rentid);
		paramats.setParameter("whId", whidId);
		Pager pager=new Pager();
		// Sends the 1-based page field as PageIndex with a fixed PageSize of 10.
		pager.PageIndex=page;
		pager.PageSize=10;
		paramats.Pager=pager;
		ApiCaller2 apiCaller2=new ApiCaller2(new GetPutOnShelfTaskActionGetPutOnShelfCompletion(this));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, LookProgressActivity.this, false);
	}
	private class GetPutOnShelfTaskActionGetPutOnShelfCompletion extends DefaultHttpCallback{
		public GetPutOnShelfTaskActionGetPutOnShelfCompletion(Context context) {
			super(context);
		}
		@Override
		public void onResponseSuccess(String result) {
			// When the body cannot be parsed, the else branch shows a server error but calls
			// neither onLoad nor stopLoadMore and does not step the page back.
			ReturnValue retValue= GsonUtil.getPerson(result, ReturnValue.class);
			if(retValue!=null){
				List<LookProgressModle> lookProgressModles=retValue.getPersons("dt", LookProgressModle.class);
				onLoad();
				if(lookProgressModles!=null&&lookProgressModles.size()>0){
					// Page 1 clears mList before the rows are added, while later pages are
					// appended. setResult receives the count of the rows, for example 10 for a
					// full page or 4 for a short last page.
					if (page == 1) {
						mList.clear();
					}
					xLv.setResult(lookProgressModles.size());
					xLv.stopLoadMore();
					mList.addAll(lookProgressModles);
					lookProgressAdapter.getTopParamt(SI_WMSConfig,Barcode_WMSConfig,TallyingGoods_WMSConfig,pag);
					lookProgressAdapter.notifyDataSetChanged();
				}else{
					// An empty later page leaves the list untouched and steps the page back. An empty
					// first page clears it and gives the list -1.
					if (page == 1) {
						mList.clear();
						lookProgressAdapter.getTopParamt(SI_WMSConfig,Barcode_WMSConfig,TallyingGoods_WMSConfig,pag);
						lookProgressAdapter.notifyDataSetChanged();
						xLv.setResult(-1);
						xLv.stopLoadMore();
					} else {
						page--;
						xLv.stopLoadMore();
					}
				}
				dismissLoadDialog();
			}else{
				ToastUtil.showToast(LookProgressActivity.this, getString(R.string.server_error));
				dismissLoadDialog();
			}
		}
		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue retValue= GsonUtil.getPerson(result, ReturnValue.class);
			if(retValue!=null){
				ToastUtil.showToast(LookProgressActivity.this, retValue.Message);
			}else{
				ToastUtil.showToast(LookProgressActivity.this, getString(R.string.server_error));
			}
			onLoad();
			if (page == 1) {
				mList.clear();
				lookProgressAdapter.getTopParamt(SI_WMSConfig,Barcode_WMSConfig,TallyingGoods_WMSConfig,pag);
				lookProgressAdapter.notifyDataSetChanged();
				xLv.setResult(-1);
			} else {
				page--;
			}
			xLv.stopLoadMore();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// One is subtracted from the list position, so list position 1 maps to mList index 0.
		LookProgressModle lookProgressModle=(LookProgressModle) mList.get(position-1);
		switch (pag){
			case 1:
				// In shelving mode a tap returns the tapped row to the caller with RESULT_OK and
				// closes.
				Intent intent=new Intent();
				intent.putExtra("lookProgressModle",lookProgressModle);
				setResult(RESULT_OK,intent);
				finish();
				break;
			default:
				// In tallying mode a tap builds a new PackListModle from the row's taskid and
				// companyid plus this screen's taskreceiverid and packType, then opens
				// AOGMakeActivity with create type "1" and stays open.
				PackListModle retprintBean =new PackListModle();
				Intent intent1 =new Intent(LookProgressActivity.this,AOGMakeActivity.class);
				intent1.putExtra("wmsTallyingGoodsCreateType","1");
				retprintBean.taskId=lookProgressModle.taskid;
				retprintBean.companyid=lookProgressModle.companyid;
				retprintBean.taskreceiverid=taskreceiverid;
				retprintBean.packType=packType;
				intent1.putExtra("packListModle",retprintBean);
				startActivity(intent1);
				break;
		}
	}
	@Override
	public void setFinish(int tag,final LookProgressModle lookProgressModle) {
		switch (pag){
			case 1:
				getPutOnShelfTaskActionCompletePutOnShelfTask(lookProgressModle);
				break;
			case 2:
				if(tag==0){
					// The empty failue bodies in these chains mean this class does nothing more
					// when a step fails; the chain simply stops.
					new AOGMakeModel().getTallyingGoodsTaskActionSplitPartTallyingGoodsToTask(LookProgressActivity.this, lookProgressModle.taskid, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
						@Override
						public void sucess(ReturnValue retValue) {
							// Validation replies come back through the callback passed here. A
							// failure with State 2 or 3 opens a dialog, and any other failing
							// State is shown as a toast by the validate callback itself.
							getTallyingGoodsTaskActionBeforeCompletionValidate(lookProgressModle.taskid, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
								@Override
								public void sucess(ReturnValue retValue) {
									new AOGMakeModel().getTallyingGoodsTaskActionCompletionAndSplitTallyingGoodsDetail(LookProgressActivity.this, lookProgressModle.taskid, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
										@Override
										public void sucess(ReturnValue retValue) {
											onRefresh();
										}
										@Override
										public void failue(ReturnValue retValue) {
										}
									});
								}
								@Override
								public void failue(ReturnValue retValue) {
									// With State 2 the dialog offers choice 3 (abnormal feedback)
									// and choice 4 (sync). If isButtonClick is false, an earlier
									// choice's request is still pending, so the choice only shows
									// the loading dialog and returns. Otherwise the flag is
									// cleared and the request is sent.
									if(retValue!=null&&retValue.State==2){
										new AOGMakePresenter().makeOkDialog(LookProgressActivity.this, new AOGMakeCallback.IMakeOkDialogCallback() {
											@Override
											public void sucessTag(int tag) {
												switch (tag) {
													case 3:
														if(!isButtonClick){
															showLoadDialog();
															return;
														}else{
															isButtonClick=false;
														}
														getTallyingGoodsTaskActionAbnormalFeedback(lookProgressModle);
														break;
													case 4://同步调拨单号
														if(!isButtonClick){
															showLoadDialog();
															return;
														}else{
															isButtonClick=false;
														}
														getTallyingGoodsTaskActionSynchTallyingGoodsDetailToRefBill(lookProgressModle);
														break;
												}
											}
										});
									}else if(retValue!=null&&retValue.State==3){
										// With State 3 the dialog is given the three config
										// strings. Choice 0 creates a barcode task and, once
										// printing succeeds, runs complete-and-split. Choice 1
										// runs complete-and-split directly. Both reload on
										// success.
										new AOGMakePresenter().makeOkDialog(LookProgressActivity.this, SI_WMSConfig,Barcode_WMSConfig,TallyingGoods_WMSConfig, new AOGMakeCallback.IMakeOkDialogCallback() {
											@Override
											public void sucessTag(int tag) {
												switch (tag){
													case 0:
														new GodownActivityModel().getTallyingGoodsTaskActionCreateBarcodeTask(LookProgressActivity.this, 2, lookProgressModle.taskid, lookProgressModle.companyid,new GodownActivityCallback.IPrintCallback(){
															@Override
															public void printSucess() {
																new AOGMakeModel().getTallyingGoodsTaskActionCompletionAndSplitTallyingGoodsDetail(LookProgressActivity.this, lookProgressModle.taskid, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
																	@Override
																	public void sucess(ReturnValue retValue) {
																		onRefresh();
																	}
																	@Override
																	public void failue(ReturnValue retValue) {
																	}
																});
															}
														});
														break;
													case 1://提交明细
														new AOGMakeModel().getTallyingGoodsTaskActionCompletionAndSplitTallyingGoodsDetail(LookProgressActivity.this, lookProgressModle.taskid, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
															@Override
															public void sucess(ReturnValue retValue) {
																onRefresh();
															}
															@Override
															public void failue(ReturnValue retValue) {
															}
														});
														break;
												}
											}
										});
									}
								}
							});
						}
						@Override
						public void failue(ReturnValue retValue) {
						}
					});
				}else if(tag==1){
					new AOGMakeModel().getTallyingGoodsTaskActionSplitPartTallyingGoodsToTask(LookProgressActivity.this, lookProgressModle.taskid, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
						@Override
						public void sucess(ReturnValue retValue) {
								// Tag 1 sets isButtonClick back to true after the split call
								// whether that call succeeds or fails.
								isButtonClick=true;
								getTallyingGoodsTaskActionBeforePutOnShelfQty(lookProgressModle.taskid);
						}
						@Override
						public void failue(ReturnValue retValue) {
							isButtonClick=true;
						}
					});
				}else{
					// Any tag other than 0 or 1 takes this branch.
					new AOGMakeModel().getTallyingGoodsTaskActionSplitPartTallyingGoodsToTask(LookProgressActivity.this, lookProgressModle.taskid, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
						@Override
						public void sucess(ReturnValue retValue) {
							new AOGMakeModel().getTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask(LookProgressActivity.this, lookProgressModle.taskid, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
								@Override
								public void sucess(ReturnValue retValue) {
									onRefresh();
								}
								@Override
								public void failue(ReturnValue retValue) {
								}
							});
						}
						@Override
						public void failue(ReturnValue retValue) {
						}
					});
				}
				break;
		}
	}
	/**
	 * 完成上架
	 */
	protected void getPutOnShelfTaskActionCompletePutOnShelfTask(final LookProgressModle lookProgressModle) {
		showLoadDialog();
		Paramats paramats=new Paramats("PutOnShelfTaskAction.CompletionAndSplitPutOnShelfDetail", mUser.rentid);
		paramats.setParameter("taskId", lookProgressModle.taskid);
		ApiCaller2 apiCaller2=new ApiCaller2(new GetPutOnShelfTaskActionCompletePutOnShelfTask(this));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, LookProgressActivity.this, false);
	}
	private class GetPutOnShelfTaskActionCompletePutOnShelfTask extends DefaultHttpCallback{
		
		public GetPutOnShelfTaskActionCompletePutOnShelfTask(Context context) {
			super(context);
		}
		
		@Override
		public void onResponseSuccess(String result) {
			// On success it logs the analytics event, shows the server message and reloads. A
			// reply that cannot be parsed only shows a server error and does not reload.
			dismissLoadDialog();
			ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
			//日志(完成上架)
			MobclickAgent.onEvent(LookProgressActivity.this, "grounding_aduit", UmengparameterUtils.setParameter());
			if (retV != null) {
				ToastUtil.showToast(LookProgressActivity.this, retV.Message);
				onRefresh();
			} else {
				ToastUtil.showToast(LookProgressActivity.this, getString(R.string.server_error));
			}
		}
		
		@Override
		public void onResponseFailed(String result) {
			// A failed completion shows a message but does not reload the list.
			dismissLoadDialog();
			ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
			if (retV != null) {
				ToastUtil.showToast(LookProgressActivity.this, retV.Message);
				
			} else {
				ToastUtil.showToast(LookProgressActivity.this, getString(R.string.server_error));
			}
		}
	}
	/**
	 * 反馈异常
	 */
	protected void getTallyingGoodsTaskActionAbnormalFeedback(final LookProgressModle lookProgressModle) {
		showLoadDialog();
		Paramats paramats=new Paramats("TallyingGoodsTaskAction.AbnormalFeedback", mUser.rentid);
		paramats.setParameter("refBillType", lookProgressModle.tasksourcebilltype);
		paramats.setParameter("refBillId", lookProgressModle.tasksourcebillid);
		paramats.setParameter("taskId", lookProgressModle.taskid);
		ApiCaller2 apiCaller2=new ApiCaller2(new GetTallyingGoodsTaskActionAbnormalFeedback(this));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, LookProgressActivity.this, false);
	}
	private class GetTallyingGoodsTaskActionAbnormalFeedback extends DefaultHttpCallback{
		
		public GetTallyingGoodsTaskActionAbnormalFeedback(Context context) {
			super(context);
		}
		
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			// Both outcomes set isButtonClick back to true, so the next State 2 dialog choice can
			// send its request.
			isButtonClick = true;
			ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
			//日志(反馈异常)
			MobclickAgent.onEvent(LookProgressActivity.this, "make_abnormal", UmengparameterUtils.setParameter());
			if (retV != null) {
				onRefresh();
			} else {
				ToastUtil.showToast(LookProgressActivity.this, getString(R.string.server_error));
			}
		}
		
		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
			if (retV != null) {
				ToastUtil.showToast(LookProgressActivity.this, retV.Message);
				
			} else {
				ToastUtil.showToast(LookProgressActivity.this, getString(R.string.server_error));
			}
		}
	}
	/**
	 * 同步调拨单
	 */
	protected void getTallyingGoodsTaskActionSynchTallyingGoodsDetailToRefBill(final LookProgressModle lookProgressModle) {
		showLoadDialog();
		Paramats paramats=new Paramats("TallyingGoodsTaskAction.SynchTallyingGoodsDetailToRefBill", mUser.rentid);
		paramats.setParameter("refBillType", lookProgressModle.tasksourcebilltype);
		paramats.setParameter("refBillId", lookProgressModle.tasksourcebillid);
		ApiCaller2 apiCaller2=new ApiCaller2(new GetTallyingGoodsTaskActionSynchTallyingGoodsDetailToRefBill(this,lookProgressModle));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, LookProgressActivity.this, false);
	}
	private class GetTallyingGoodsTaskActionSynchTallyingGoodsDetailToRefBill extends DefaultHttpCallback{
		LookProgressModle lookProgressModle;
		public GetTallyingGoodsTaskActionSynchTallyingGoodsDetailToRefBill(Context context,LookProgressModle lookProgressModle) {
			super(context);
			this.lookProgressModle=lookProgressModle;
		}
		
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
			//日志(同步调拨单)
			MobclickAgent.onEvent(LookProgressActivity.this, "make_syn_indocno", UmengparameterUtils.setParameter());
			if (retV != null) {
				// After syncing, the task is completed with tag 0, and that completion's own
				// callback reloads the list.
				getTallyingGoodsTaskActionCompleteTallyingGoods(0,lookProgressModle.taskid);
			} else {
				ToastUtil.showToast(LookProgressActivity.this, getString(R.string.server_error));
			}
		}
		
		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
			if (retV != null) {
				ToastUtil.showToast(LookProgressActivity.this, retV.Message);
				
			} else {
				ToastUtil.showToast(LookProgressActivity.this, getString(R.string.server_error));
			}
		}
	}
	/**
	 * 完成清点
	 */
	protected void getTallyingGoodsTaskActionCompleteTallyingGoods(final int tag,final String taskId) {
		showLoadDialog();
		Paramats paramats=new Paramats("TallyingGoodsTaskAction.CompleteTallyingGoods", mUser.rentid);
		paramats.setParameter("taskId", taskId);//字符串类型
		ApiCaller2 apiCaller2=new ApiCaller2(new GetTallyingGoodsTaskActionCompleteTallyingGoods(this,tag));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, LookProgressActivity.this, false);
	}
	private class GetTallyingGoodsTaskActionCompleteTallyingGoods extends DefaultHttpCallback{
		int tag;
		public GetTallyingGoodsTaskActionCompleteTallyingGoods(Context context,int tag) {
			super(context);
			this.tag=tag;
		}
		
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
			//日志(完成清点)
			MobclickAgent.onEvent(LookProgressActivity.this, "make_aduit", UmengparameterUtils.setParameter());
			if (retV != null) {
				ToastUtil.showToast(LookProgressActivity.this, retV.Message);
				onRefresh();
			} else {
				ToastUtil.showToast(LookProgressActivity.this, getString(R.string.server_error));
			}
		}
		
		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
			if (retV != null) {
				ToastUtil.showToast(LookProgressActivity.this, retV.Message);
			} else {
				ToastUtil.showToast(LookProgressActivity.this, getString(R.string.server_error));
			}
		}
	}
	/**
	 * 完成清点前校验
	 */
	protected void getTallyingGoodsTaskActionBeforeCompletionValidate(final String taskId,final AOGMakeCallback.IGetAOGFinishSucessCallback iGetAOGFinishSucessCallback) {
		showLoadDialog();
		Paramats paramats=new Paramats("TallyingGoodsTaskAction.BeforeCompletionValidate", mUser.rentid);
		paramats.setParameter("taskId", taskId);//字符串类型
		ApiCaller2 apiCaller2=new ApiCaller2(new GetTallyingGoodsTaskActionBeforeCompletionValidate(this,iGetAOGFinishSucessCallback));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, LookProgressActivity.this, false);
	}
	private class GetTallyingGoodsTaskActionBeforeCompletionValidate extends DefaultHttpCallback{
		AOGMakeCallback.IGetAOGFinishSucessCallback iGetAOGFinishSucessCallback;
		public GetTallyingGoodsTaskActionBeforeCompletionValidate(Context context,AOGMakeCallback.IGetAOGFinishSucessCallback iGetAOGFinishSucessCallback) {
			super(context);
			this.iGetAOGFinishSucessCallback=iGetAOGFinishSucessCallback;
		}
		
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
			if(iGetAOGFinishSucessCallback!=null){
				iGetAOGFinishSucessCallback.sucess(retV);
			}
		}
		
		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
			if(iGetAOGFinishSucessCallback!=null) {
				iGetAOGFinishSucessCallback.failue(retV);
				// The toast is shown after the callback has run, so a dialog the callback opens
				// for another State does not interfere with it.
				if (retV != null&&retV.State!=2&&retV.State!=3) {
					ToastUtil.showToast(LookProgressActivity.this, retV.Message);
				}
			}
		}
	}
	/**
	 * 上架前判断
	 */
	protected void getTallyingGoodsTaskActionBeforePutOnShelfQty(final String taskId) {
		showLoadDialog();
		Paramats paramats=new Paramats("TallyingGoodsTaskAction.BeforePutOnShelfQty", mUser.rentid);
		paramats.setParameter("taskId", taskId);//字符串类型
		ApiCaller2 apiCaller2=new ApiCaller2(new GetTallyingGoodsTaskActionBeforePutOnShelfQty(this,taskId));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, LookProgressActivity.this, false);
	}
	private class GetTallyingGoodsTaskActionBeforePutOnShelfQty extends DefaultHttpCallback{
		String taskId;
		public GetTallyingGoodsTaskActionBeforePutOnShelfQty(Context context,String taskId) {
			super(context);
			this.taskId=taskId;
		}
		
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isButtonClick =true;
			ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
			if (retV != null) {
				getTallyingGoodsTaskActionCompleteTallyingGoods(0,taskId);
			} else {
				ToastUtil.showToast(LookProgressActivity.this, getString(R.string.server_error));
			}
		}
		
		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick =true;
			ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
			if (retV != null) {
				if(retV.State==2){
					getPutOnShelfTaskActionUpdatePutOnShelfQty(taskId);
				}else{
					ToastUtil.showToast(LookProgressActivity.this, retV.Message);
				}
			} else {
				ToastUtil.showToast(LookProgressActivity.this, getString(R.string.server_error));
			}
		}
	}
	/**
	 * 更新上架数量
	 */
	protected void getPutOnShelfTaskActionUpdatePutOnShelfQty(final String taskId) {
		showLoadDialog();
		Paramats paramats=new Paramats("PutOnShelfTaskAction.UpdatePutOnShelfQty", mUser.rentid);
		paramats.setParameter("taskId", taskId);//字符串类型
		paramats.setParameter("isAllDetail", "0");
		ApiCaller2 apiCaller2=new ApiCaller2(new GetPutOnShelfTaskActionUpdatePutOnShelfQty(this));
		apiCaller2.entrace(Constant.getErpUrl(this), paramats, LookProgressActivity.this, false);
	}
	private class GetPutOnShelfTaskActionUpdatePutOnShelfQty extends DefaultHttpCallback{
		public GetPutOnShelfTaskActionUpdatePutOnShelfQty(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
			if (retV != null) {
				ToastUtil.showToast(LookProgressActivity.this, retV.Message);
			} else {
				ToastUtil.showToast(LookProgressActivity.this, getString(R.string.server_error));
			}
			onRefresh();
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
			if (retV != null) {
				ToastUtil.showToast(LookProgressActivity.this, retV.Message);
			} else {
				ToastUtil.showToast(LookProgressActivity.this, getString(R.string.server_error));
			}
		}
	}
	 /**
	  * Starts true. It is cleared when dialog choice 3 or 4 sends its request, and set back to
	  * true by the response handlers of feedback, sync, complete tallying, the quantity check and
	  * the quantity update, and by the tag 1 split call. For example, after choice 4 is picked,
	  * picking again before the sync reply arrives only shows the loading dialog.
	  */
	 private boolean  isButtonClick=true;  // 代表当前按钮状态
}
