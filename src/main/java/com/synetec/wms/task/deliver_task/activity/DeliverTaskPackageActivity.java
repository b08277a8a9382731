/*
 * Runs the delivery packing screen: a list of package rows, a collapsible header, a scan box fed
 * by the scanner broadcast or the camera scanner, and an overflow menu that opens a parts-list
 * dialog or a shipping-information dialog. The shipping dialog collects a freight company, a
 * waybill number and two picture lists, all held in deliverTaskLogisticsModleParamt, and
 * onActivityResult routes each returned picture or value by request code. On confirm, waybill
 * pictures upload one at a time: each success callback advances the pag cursor and calls the
 * upload method again. When waybill pictures exist, the handover pictures start only after the
 * last of them, using pagConnect. The scanner receiver is registered in onResume and unregistered
 * in onPause.
 */
package com.synetec.wms.task.deliver_task.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.MultipartFormEntity;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.manage.ui.AddSelectImageViewActivity;
import com.synetec.handscanner.mymodel.PicUrlHttpOrFileModle;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.MorePopuWindowUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.first.AllSearchHistoryActivity;
import com.synetec.handscannerupdate.interface_modle.ImageselectorUtilsSucess;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.adapt.LogisticsDeliveryUpdateAdapter;
import com.synetec.handscannerupdate.mymodle.LiShiSearchHistoryModle;
import com.synetec.handscannerupdate.utils.ImageselectorUtils;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wms.task.deliver_task.adapter.DeliverTaskPackageAdapter;
import com.synetec.wms.task.deliver_task.adapter.MoreProdTagDialogAdapter;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskLogisticsModle;
import com.synetec.wms.task.deliver_task.modle.DeliverTaskPackageModle;
import com.synetec.wmshelper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the row callback of DeliverTaskPackageAdapter, so the list rows call ckClick and
 * moreProd here.
 */
public class DeliverTaskPackageActivity extends BaseActivity implements View.OnClickListener,DeliverTaskPackageAdapter.DeliverTaskPackageOnClick {
	TextView tv_company;//公司
	ImageView img_more_top;//收起
	LinearLayout lr_takeMan;//提货人信息父布局
	TextView tv_takeMan;//提货人信息
	LinearLayout lr_adress;//提货地址父布局
	TextView tv_adress;//提货地址
	TextView tv_logistic;//物流公司
	TextView tv_send;//已发货
	TextView tv_sendType;//已发货类型
	EditText et_search;//扫描框
	TextView tv_yetExamine;//已分拣
	ListView lv;
	
	/**
	 * Rows shown in lv; initView seeds it with eight empty models, and ckClick flips isCheck on
	 * these same objects.
	 */
	List<DeliverTaskPackageModle> mList = new ArrayList<>();
	/**
	 * Overflow menu labels; the popup callback switches on the label text, so each entry here must
	 * match a case string in onClick exactly.
	 */
	List<Object> btnList = new ArrayList<>();
	DeliverTaskPackageAdapter deliverTaskPackageAdapter;
	TextView tv_logistics;//搜索公司
	EditText et_docno;//单号
	/**
	 * Index of the waybill picture being uploaded, shared by getHttpImageListSeeUrl and
	 * AddUserPhotoListSeeCallback; reset to 0 when the chain ends or fails.
	 */
	int pag;
	File fileListSeeUrl;
	/**
	 * Kept as fields so onActivityResult can call notifyDataSetChanged after adding or replacing
	 * pictures; both are rebuilt each time the shipping dialog opens.
	 */
	LogisticsDeliveryUpdateAdapter logisticsDeliveryUpdateDocnoAdapter,logisticsDeliveryUpdateConnentAdapter;
	/**
	 * Same cursor role as pag, for the handover picture chain and its callback.
	 */
	int pagConnect;
	File fileListSeeConnectUrl;
	/**
	 * Created once per activity, so the freight company, its id and both picture lists survive
	 * closing and reopening the shipping dialog, whose adapters are built over these lists
	 * directly.
	 */
	DeliverTaskLogisticsModle deliverTaskLogisticsModleParamt = new DeliverTaskLogisticsModle();
	/**
	 * Path returned by the last camera request; both camera flows write it, and request code 21 or
	 * 23 decides which list it is added to.
	 */
	String fileTemp = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deliver_task_package);
		initView();
	}

	public void initView() {
		((TextView) findViewById(com.synetec.common.R.id.title)).setText("发货");
		tv_company = (TextView) findViewById(R.id.tv_company);
		img_more_top = (ImageView) findViewById(R.id.img_more_top);
		lr_takeMan = (LinearLayout) findViewById(R.id.lr_takeMan);
		tv_takeMan = (TextView) findViewById(R.id.tv_takeMan);
		lr_adress = (LinearLayout)findViewById(R.id.lr_adress);
		tv_adress = (TextView) findViewById(R.id.tv_adress);
		tv_logistic = (TextView) findViewById(R.id.tv_logistic);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_sendType = (TextView) findViewById(R.id.tv_sendType);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_yetExamine = (TextView) findViewById(R.id.tv_yetExamine);
		lv = (ListView) findViewById(R.id.lv);
		// The package list gets eight blank models before the adapter is attached.
		for (int i = 0; i < 8; i++) {
			DeliverTaskPackageModle m = new DeliverTaskPackageModle();
			mList.add(m);
		}
		deliverTaskPackageAdapter = new DeliverTaskPackageAdapter(DeliverTaskPackageActivity.this, mList);
		deliverTaskPackageAdapter.setDeliverTaskPackageOnClick(DeliverTaskPackageActivity.this);
		lv.setAdapter(deliverTaskPackageAdapter);
		findViewById(R.id.rl_search).setVisibility(View.GONE);
		findViewById(R.id.rl_back).setOnClickListener(this);//返回
		img_more_top.setOnClickListener(this);
		findViewById(R.id.img_scan).setOnClickListener(this);//首页扫描
		findViewById(R.id.img_search).setOnClickListener(this);//搜索按钮
		findViewById(R.id.tv_ok).setOnClickListener(this);
		findViewById(R.id.img_more_bottom).setOnClickListener(this);
		btnList.add("去打印");
		btnList.add("查看配件清单");
		btnList.add("填写发货信息");
		// Attaches search handling to et_search through the BaseActivity method editSearchKey;
		// both of its callbacks are empty here.
		setSearchDatas();
	}

	/** 搜索
	 */
	public void setSearchDatas() {
		editSearchKey(DeliverTaskPackageActivity.this, et_search, new BaseResult() {
			@Override
			public void sucess(final Object data) {

			}

			@Override
			public void failue() {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		//首页扫描
		Common.getInstance(DeliverTaskPackageActivity.this).registerScandBroadCast_first(new ResultCallback2() {
			@Override
			public void sucess(String valuestr, String barcodePIDStr, String pkNums, String originalCode) {
				String value = valuestr;
				// 判断扫描出来的内容是不是正确合理的条形码
				if (value.toLowerCase().contains("a=xb")) {
					value = value.replace("-", "");
					value = value.substring(value.indexOf("c=") + 2);
					if (value.indexOf("&") > 0) {
						value = value.substring(0, value.indexOf("&"));
					}
				}
				et_search.setText(value);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		//首页扫描
		Common.getInstance(DeliverTaskPackageActivity.this).unRegisterScanBroadCast2_first();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.img_more_top://顶部更多信息
				// lr_takeMan and lr_adress are shown and hidden together, and the arrow icon is
				// swapped to match the new state.
				if(lr_takeMan.getVisibility()==View.VISIBLE){
					lr_takeMan.setVisibility(View.GONE);
					lr_adress.setVisibility(View.GONE);
					img_more_top.setImageResource(R.mipmap.xialadan_hui);
				}else{
					lr_takeMan.setVisibility(View.VISIBLE);
					lr_adress.setVisibility(View.VISIBLE);
					img_more_top.setImageResource(R.mipmap.shangladan_hui);
				}
				break;
			case R.id.img_scan://首页扫描
				intent=new Intent(DeliverTaskPackageActivity. this, MipcaActivityCapture.class);
				intent.putExtra( "morevalue", 1);
				// Request code 99 routes the camera scan back to onActivityResult, which applies
				// the same normalisation as the broadcast path.
				startActivityForResult(intent, 99);
				break;
			case R.id.img_more_bottom://更多
				MorePopuWindowUtils.getInstence().morePopuWindow(DeliverTaskPackageActivity.this, v, btnList, new PopupSelectPositionResult() {
					@Override
					public void sucess(int position) {
						// Dispatch is by label text rather than position; "查看配件清单" opens the parts
						// dialog with tag 2 so it gets the parts title, and "填写发货信息" opens the
						// shipping dialog.
						switch (btnList.get(position).toString()) {
							case "去打印":
								break;
							case "查看配件清单":
								moreProdTagDialog(2);
								break;
							case "填写发货信息":
								sendLogisticsDialog();
								break;
							default:
								break;
						}
					}
					@Override
					public void failue() {}
				});
				break;
		}
		// The scan intent is excluded because it was already started for a result above; any other
		// case that builds an intent would be started here without a result.
		if(intent!=null&&v.getId()!=R.id.img_scan){
			startActivity(intent);
		}
	}

	public void setYetSelectNums(){
		for (int i = 0; i < mList.size(); i++) {
			DeliverTaskPackageModle m = mList.get(i);
		}
	}

	/**查看和编辑更多信息
	 * @param tag
	 */
	public void moreProdTagDialog(int tag) {
		Dialog mShareDialogId;
		mShareDialogId = new Dialog(this,R.style.Theme_Transparent);
		View msharedDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delivertask_prod_more, null);
		// requestWindowFeature has to come before setContentView, or Android rejects the feature
		// request once content is set.
		mShareDialogId.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mShareDialogId.setContentView(msharedDialogView);
		// Showing is skipped while the activity is finishing, which avoids attaching a dialog
		// window to an activity that is being closed.
		if(!mShareDialogId.isShowing()&&!isFinishing()){
			mShareDialogId.show();
		}
		// Views are wired after show, then the width comes from the display: on a 1080-pixel-wide
		// screen, 1080 × 0.9 gives 972.
		lisnerItemMoreProd(tag,msharedDialogView,mShareDialogId);

		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = mShareDialogId.getWindow().getAttributes();
		lp.width = (int) (display.getWidth() * 0.9); //设置宽度
		mShareDialogId.getWindow().setAttributes(lp);
	}

	public void lisnerItemMoreProd(int tag,View view, final  Dialog mShareDialogId){
		//标题
		TextView tv_packTitle = (TextView) view.findViewById(R.id.tv_packTitle);
		//叉叉
		ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
		//总件数
		TextView tv_allNums = (TextView) view.findViewById(R.id.tv_allNums);
		//listView
		ListView lv = (ListView) view.findViewById(R.id.lv);

		// This local list and the local lv shadow the activity fields, so the dialog's rows never
		// touch the main package list; it holds eight blank models.
		List<DeliverTaskPackageModle>	mList=new ArrayList<>();
		mList.add(new DeliverTaskPackageModle());
		mList.add(new DeliverTaskPackageModle());
		mList.add(new DeliverTaskPackageModle());
		mList.add(new DeliverTaskPackageModle());
		mList.add(new DeliverTaskPackageModle());
		mList.add(new DeliverTaskPackageModle());
		mList.add(new DeliverTaskPackageModle());
		mList.add(new DeliverTaskPackageModle());
		MoreProdTagDialogAdapter moreProdTagDialogAdapter = new MoreProdTagDialogAdapter(DeliverTaskPackageActivity.this, mList);
		lv.setAdapter(moreProdTagDialogAdapter);

		// Tag 1, from a row's moreProd, keeps the layout's own title; any other tag, such as 2
		// from the overflow menu, switches it to the parts-list title.
		if(tag!=1){
			tv_packTitle.setText("配件清单");
		}

		img_x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mShareDialogId!=null&&mShareDialogId.isShowing()){
					// The dismiss is skipped while the activity finishes; otherwise a tap on the
					// cross closes the dialog.
					if (isFinishing()) {
						return;
					}
					mShareDialogId.dismiss();
				}
			}
		});

	}

	/**填写发货信息的弹窗
	 */
	public void sendLogisticsDialog() {
		Dialog mShareDialogId;
		mShareDialogId = new Dialog(this,R.style.Theme_Transparent);
		View msharedDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_send_logistics, null);
		mShareDialogId.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mShareDialogId.setContentView(msharedDialogView);
		if(!mShareDialogId.isShowing()&&!isFinishing()){
			mShareDialogId.show();
		}
		lisnerItemLogistics(msharedDialogView,mShareDialogId) ;
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = mShareDialogId.getWindow().getAttributes();
		// A multiplier of 1 makes the shipping dialog span the full display width, unlike the 0.9
		// of the parts dialog.
		lp.width = (int) (display.getWidth() * 1); //设置宽度
		mShareDialogId.getWindow().setAttributes(lp);
	}

	public void lisnerItemLogistics(View view, final Dialog mShareDialogId) {
		//叉叉
		ImageView img_x = (ImageView) view.findViewById(R.id.img_x);
		//确认
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		//取消
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		//物流公司的父布局
		RelativeLayout rl_searchLogistics = (RelativeLayout) view.findViewById(R.id.rl_searchLogistics);
		//搜索框
		tv_logistics = (TextView) view.findViewById(R.id.tv_logistics);
		//单号输入框
		et_docno = (EditText) view.findViewById(R.id.et_docno);
		//单号旁边的扫描图片
		RelativeLayout rl_docno = (RelativeLayout) view.findViewById(R.id.rl_docno);
		//填写发货的单据或照片
		HorizontalListView hLv_docno = (HorizontalListView) view.findViewById(R.id.hLv_docno);
		//交接证据照片列表
		HorizontalListView hLv_connect = (HorizontalListView) view.findViewById(R.id.hLv_connect);
		// Adapter over the waybill picture list; onActivityResult grows this same list object, so
		// notifyDataSetChanged is enough to show new pictures.
		logisticsDeliveryUpdateDocnoAdapter = new LogisticsDeliveryUpdateAdapter(DeliverTaskPackageActivity.this, deliverTaskLogisticsModleParamt.mListPicDocnos);
		// 101 here and 102 for the handover adapter match the request codes that onActivityResult
		// accepts with result code 11 to replace a list from the picture viewer.
		logisticsDeliveryUpdateDocnoAdapter.getTopParamt(101);
		//实现回调事件（拍照一共或相册选择）
		logisticsDeliveryUpdateDocnoAdapter.setOnClickLogistics(new LogisticsDeliveryUpdateAdapter.OnClickLogistics() {
			@Override
			public void photograph() {
				// The millisecond timestamp gives each shot its own file name, and request code 21
				// sends the result to the waybill list.
				String s = "img_"+System.currentTimeMillis()+".jpg";
				fileTemp = ImageUtil.takePhotoReq(DeliverTaskPackageActivity.this,s,21);
			}

			@Override
			public void photoAlbumSelect() {
				Intent intent = new Intent(DeliverTaskPackageActivity.this, AddSelectImageViewActivity.class);
				// Album picks come back as a "result" string list under request code 22 and are
				// appended to the waybill pictures.
				intent.putExtra("isshowphoto", true);
				startActivityForResult(intent, 22);
			}
		});
		hLv_docno.setAdapter(logisticsDeliveryUpdateDocnoAdapter);
		logisticsDeliveryUpdateConnentAdapter = new LogisticsDeliveryUpdateAdapter(DeliverTaskPackageActivity.this, deliverTaskLogisticsModleParamt.mListPicConnect);
		logisticsDeliveryUpdateConnentAdapter.getTopParamt(102);
		//实现回调事件
		logisticsDeliveryUpdateConnentAdapter.setOnClickLogistics(new LogisticsDeliveryUpdateAdapter.OnClickLogistics() {
			@Override
			public void photograph() {
				String s = "img_"+System.currentTimeMillis()+".jpg";
				// Same flow as the waybill camera, but code 23 adds the shot to the handover list.
				fileTemp = ImageUtil.takePhotoReq(DeliverTaskPackageActivity.this,s,23);
			}

			@Override
			public void photoAlbumSelect() {
				Intent intent = new Intent(DeliverTaskPackageActivity.this, AddSelectImageViewActivity.class);
				intent.putExtra("isshowphoto", true);
				// Code 24 appends album picks to the handover list.
				startActivityForResult(intent, 24);
			}
		});
		hLv_connect.setAdapter(logisticsDeliveryUpdateConnentAdapter);
		tv_logistics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker's itemclick reads the chosen row map: "myname" is shown and stored as
				// the company name, "customerid" as its id; setValue only closes the picker.
				showCustomDialog(0, "",4, new HandleFullDialogItemClickEvent() {
					@Override
					public void setValue(String carStr) {
						if (mfuzzyQueryDialog != null)
							mfuzzyQueryDialog.dismiss();
					}
					@Override
					public void itemclick(int position) {
						Map map = mListSearch.get(position);
						tv_logistics.setText(map.get("myname").toString());
						deliverTaskLogisticsModleParamt.logisticsName= map.get("myname").toString();
						deliverTaskLogisticsModleParamt.logisticsId= map.get("customerid").toString();
						if (mfuzzyQueryDialog != null)
							mfuzzyQueryDialog.dismiss();
					}

					@Override
					public void noValueListenener() {
					}
				});
			}
		});
		// Taps on the parent row outside tv_logistics open the search history screen instead; its
		// pick comes back under request code 3 and fills the same two fields.
		rl_searchLogistics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent convert = new Intent(DeliverTaskPackageActivity. this, AllSearchHistoryActivity.class);
				convert.putExtra( "data_source" , "freight_company" );
				startActivityForResult( convert, 3);
			}
		});
		rl_docno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent convert = new Intent(DeliverTaskPackageActivity. this, MipcaActivityCapture.class);
				convert.putExtra( "morevalue", 1);
				// Code 199 puts the scanned text into et_docno rather than the main search box.
				startActivityForResult(convert, 199);
			}
		});
		img_x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mShareDialogId!=null&&mShareDialogId.isShowing()){
					if (isFinishing()) {
						return;
					}
					mShareDialogId.dismiss();
				}
			}
		});

		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断各自图片的长度
				if(deliverTaskLogisticsModleParamt!=null&&deliverTaskLogisticsModleParamt.mListPicDocnos.size()>3){
					ToastUtil.showToast("面单图片不能大于三张!");
					return;
				}
				if(deliverTaskLogisticsModleParamt!=null&&deliverTaskLogisticsModleParamt.mListPicConnect.size()>5){
					ToastUtil.showToast("交接证据图片不能大于五张!");
					return;
				}
				// The waybill chain starts at the first picture with a local path and returns; its
				// last success callback starts the handover chain, so the second loop here only
				// runs when this one finds nothing.
				for (int i = 0; deliverTaskLogisticsModleParamt!=null&&i <deliverTaskLogisticsModleParamt.mListPicDocnos.size(); i++) {
					//进行循环判断
					if(!StringUtil.isEmpty(deliverTaskLogisticsModleParamt.mListPicDocnos.get(i).picUrlFile)){
						getHttpImageListSeeUrl(i);
						return;
					}
				}
				// Reached when no waybill picture has a local path or the list is empty; the
				// handover chain then starts directly from its first picture with one.
				for (int i = 0; deliverTaskLogisticsModleParamt!=null&&i<deliverTaskLogisticsModleParamt.mListPicConnect.size(); i++) {
					//进行循环判断
					if(!StringUtil.isEmpty(deliverTaskLogisticsModleParamt.mListPicConnect.get(i).picUrlFile)){
						getHttpImageListSeeConnectUrl(i);
						return;
					}
				}
			}
		});

		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mShareDialogId!=null&&mShareDialogId.isShowing()){
					if (isFinishing()) {
						return;
					}
					mShareDialogId.dismiss();
				}
			}
		});
	}

	//面单图片上传
	public void getHttpImageListSeeUrl(int i) {
		// -1 is the continue marker passed by the callback: it keeps pag where the last success
		// left it. A real index resets the cursor, and because pag then equals i, the loading
		// dialog opens once at the start of the chain; continuing calls never match -1, so no
		// second dialog opens.
		if(i!=-1){
			pag=i;
		}
		if (pag==i) {
			showLoadDialog("正在上传面单图片...");
		}
		// Uploads run only when mUser is set.
		if (mUser != null) {
			try {
				// The local path of the entry at pag goes to ImageselectorUtils.lunBanPressTo,
				// whose callback hands back the File to post; a null File ends the chain with a
				// toast.
				ImageselectorUtils.getInstence().lunBanPressTo(DeliverTaskPackageActivity.this, deliverTaskLogisticsModleParamt!=null? deliverTaskLogisticsModleParamt.mListPicDocnos.get(pag).picUrlFile:"", new ImageselectorUtilsSucess() {
					@Override
					public void sucess(File file) {
						if (file == null) {
							dismissLoadDialog();
							ToastUtil.showToast(DeliverTaskPackageActivity.this, "压缩文件不存在!");
							return;
						}
						// Each step posts one multipart request to the upload URL carrying the
						// file and its name; AddUserPhotoListSeeCallback advances pag on success
						// and calls back into this method.
						ApiCaller apiCaller = new ApiCaller(new AddUserPhotoListSeeCallback(getApplicationContext()));
						MultipartFormEntity multipartFormEntity = new MultipartFormEntity(Constant.getUploadUrl(DeliverTaskPackageActivity.this));
						multipartFormEntity.setFileField(file);
						multipartFormEntity.setFileFieldName(file.getName());
						apiCaller.call(multipartFormEntity, DeliverTaskPackageActivity.this);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//交接证据照片上传
	public void getHttpImageListSeeConnectUrl(int i) {
		// Same cursor rules as the waybill upload, using pagConnect and the handover list.
		if(i!=-1){
			pagConnect=i;
		}
		if (pagConnect==i) {
			showLoadDialog("正在上传交接证据图片...");
		}
		if (mUser != null) {
			try {
				ImageselectorUtils.getInstence().lunBanPressTo(DeliverTaskPackageActivity.this, deliverTaskLogisticsModleParamt!=null? deliverTaskLogisticsModleParamt.mListPicConnect.get(pagConnect).picUrlFile:"", new ImageselectorUtilsSucess() {
					@Override
					public void sucess(File file) {
						if (file == null) {
							dismissLoadDialog();
							ToastUtil.showToast(DeliverTaskPackageActivity.this, "压缩文件不存在!");
							return;
						}
						// AddUserPhotoListSeeCallbackConnect advances pagConnect after each
						// successful reply and calls back into this method.
						ApiCaller apiCaller = new ApiCaller(new AddUserPhotoListSeeCallbackConnect(getApplicationContext()));
						MultipartFormEntity multipartFormEntity = new MultipartFormEntity(Constant.getUploadUrl(DeliverTaskPackageActivity.this));
						multipartFormEntity.setFileField(file);
						multipartFormEntity.setFileFieldName(file.getName());
						apiCaller.call(multipartFormEntity, DeliverTaskPackageActivity.this);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//交接证据照片上传回调
	class AddUserPhotoListSeeCallbackConnect extends DefaultHttpCallback {

		public AddUserPhotoListSeeCallbackConnect(Context context) {
			super(context);
		}

		@Override
		public void onRequestPrepared() {
			dismissLoadDialog();
		}

		@Override
		public void onResponseSuccess(String result) {
			if (fileListSeeConnectUrl != null) {
				fileListSeeConnectUrl.delete();
			}
			// The server reply text is stored as the picture's picUrlHttp before the cursor moves
			// on.
			deliverTaskLogisticsModleParamt.mListPicConnect.get(pagConnect).picUrlHttp=result;
			pagConnect++;
			// When the cursor reaches the list size the chain is over: the cursor is reset for the
			// next confirm and the loading dialog closed; otherwise the next picture uploads with
			// the -1 continue marker.
			if(pagConnect==deliverTaskLogisticsModleParamt.mListPicConnect.size()){
				pagConnect=0; dismissLoadDialog();
			}else{
				getHttpImageListSeeConnectUrl(-1);
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			if (fileListSeeConnectUrl != null) {
				fileListSeeConnectUrl.delete();
			}
			// A failure resets the cursor to 0 so a later confirm restarts the chain; picUrlHttp
			// values already stored stay in the list.
			pagConnect=0;dismissLoadDialog();
			ToastUtil.showmToast(DeliverTaskPackageActivity.this, "上传失败,请重试",1);
		}
	}


	//面单图片上传回调
	class AddUserPhotoListSeeCallback extends DefaultHttpCallback {

		public AddUserPhotoListSeeCallback(Context context) {
			super(context);
		}

		@Override
		public void onRequestPrepared() {
			dismissLoadDialog();
		}

		@Override
		public void onResponseSuccess(String result) {
			if (fileListSeeUrl != null) {
				fileListSeeUrl.delete();
			}
			// Worked example with two waybill pictures: the chain starts at 0, success stores the
			// reply at index 0 and pag becomes 1, which is not 2, so the next upload runs with -1;
			// after the second success pag reaches 2, is reset to 0, and the handover pictures
			// begin.
			deliverTaskLogisticsModleParamt.mListPicDocnos.get(pag).picUrlHttp=result;
			pag++;
			if(pag==deliverTaskLogisticsModleParamt.mListPicDocnos.size()){
				pag=0;dismissLoadDialog();
				// After the last waybill picture, the handover chain starts at its first picture
				// with a local path, mirroring the second loop of the confirm button.
				for (int i = 0; deliverTaskLogisticsModleParamt!=null&&i < deliverTaskLogisticsModleParamt.mListPicConnect.size(); i++) {
					//进行循环判断
					if(!StringUtil.isEmpty(deliverTaskLogisticsModleParamt.mListPicConnect.get(i).picUrlFile)){
						getHttpImageListSeeConnectUrl(i);
						return;
					}
				}
			}else{
				getHttpImageListSeeUrl(-1);
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			if (fileListSeeUrl != null) {
				fileListSeeUrl.delete();
			}
			// A waybill failure also means the handover uploads are not started, since only the
			// success path above reaches them.
			pag=0;dismissLoadDialog();
			ToastUtil.showmToast(DeliverTaskPackageActivity.this, "上传失败,请重试",1);
		}
	}

	@Override
	public void ckClick(DeliverTaskPackageModle deliverTaskPackageModle) {
		// Flips the row's check flag, then redraws the list so the row shows its new state.
		if(deliverTaskPackageModle.isCheck){
			deliverTaskPackageModle.isCheck=false;
		}else{
			deliverTaskPackageModle.isCheck=true;
		}
		deliverTaskPackageAdapter.notifyDataSetChanged();

	}

	@Override
	public void moreProd(DeliverTaskPackageModle deliverTaskPackageModle) {
		// A row's more action opens the parts dialog with tag 1, which keeps the default title of
		// the dialog layout.
		moreProdTagDialog(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch matches the request code used at launch: 99 main scan, 199 waybill scan, 3
		// freight company, 21 to 24 pictures, 101 and 102 picture viewer.
		if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
			String productId = data.getStringExtra("productId");
			if (productId != null) {
				// 判断扫描出来的内容是不是正确合理的条形码
				if (productId.toLowerCase().contains("a=xb")) {
					productId = productId.replace("-", "");
					productId = productId.substring(productId.indexOf("c=") + 2);
					if (productId.indexOf("&") > 0) {
						productId = productId.substring(0, productId.indexOf("&"));
					}
				}
				et_search.setText(productId);
			} else {
				ToastUtil.showToast(DeliverTaskPackageActivity.this, "未扫到任何信息！");
			}
		}else if(requestCode == 199 && resultCode == RESULT_OK){
			String productId = data.getStringExtra( "productId");
			if (productId!=null) {
				et_docno.setText(productId);
			}
			else {
				Toast.makeText(DeliverTaskPackageActivity.this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
			}
		}else if (requestCode == 3 && resultCode == RESULT_OK) {
			//物流公司
			LiShiSearchHistoryModle historyModle = (LiShiSearchHistoryModle) data.getSerializableExtra("historyModle");
			// The picked history entry fills the company text of the shipping dialog along with
			// the stored company name and id.
			tv_logistics.setText(historyModle.getName());
			deliverTaskLogisticsModleParamt.logisticsName= historyModle.getName();
			deliverTaskLogisticsModleParamt.logisticsId= historyModle.getId();
		}else if(resultCode == RESULT_OK&&requestCode==21){
			// fileTemp is the path set when the camera was launched; an empty value adds nothing.
			if(!StringUtil.isEmpty(fileTemp)){
				PicUrlHttpOrFileModle picModle = new PicUrlHttpOrFileModle();
				picModle.picUrlFile=fileTemp;
				deliverTaskLogisticsModleParamt.mListPicDocnos.add(picModle);
				logisticsDeliveryUpdateDocnoAdapter.notifyDataSetChanged();
			}
		}else if(requestCode == 22 && resultCode == RESULT_OK){
			if(data!=null){
				// Every returned path becomes a new entry with only a local file, so the next
				// confirm picks it up for upload.
				ArrayList<String> paths= data.getStringArrayListExtra("result");
				for (int i = 0; i < paths.size(); i++) {
					PicUrlHttpOrFileModle picModle = new PicUrlHttpOrFileModle();
					picModle.picUrlFile=paths.get(i);
					deliverTaskLogisticsModleParamt.mListPicDocnos.add(picModle);
				}
				logisticsDeliveryUpdateDocnoAdapter.notifyDataSetChanged();
			}
		}else if(resultCode == RESULT_OK&&requestCode==23){
			if(!StringUtil.isEmpty(fileTemp)){
				PicUrlHttpOrFileModle picModle = new PicUrlHttpOrFileModle();
				picModle.picUrlFile=fileTemp;
				deliverTaskLogisticsModleParamt.mListPicConnect.add(picModle);
				logisticsDeliveryUpdateConnentAdapter.notifyDataSetChanged();
			}
		}else if(requestCode == 24 && resultCode == RESULT_OK){
			if(data!=null){
				ArrayList<String> paths= data.getStringArrayListExtra("result");
				for (int i = 0; i < paths.size(); i++) {
					PicUrlHttpOrFileModle picModle = new PicUrlHttpOrFileModle();
					picModle.picUrlFile=paths.get(i);
					deliverTaskLogisticsModleParamt.mListPicConnect.add(picModle);
				}
				logisticsDeliveryUpdateConnentAdapter.notifyDataSetChanged();
			}
		} else if(requestCode == 101 && resultCode == 11){	//从查看大图回来接收数据
			if(data!=null){
				List<PicUrlHttpOrFileModle> bimpList = (List<PicUrlHttpOrFileModle>) data.getSerializableExtra("imgLinkAndSeeUrls");
				// Result code 11 replaces the whole list with new copies of the returned entries,
				// keeping both the local path and the uploaded URL, so the list matches the
				// viewer's list entry for entry.
				deliverTaskLogisticsModleParamt.mListPicDocnos.clear();
				for (int i = 0; i < bimpList.size(); i++) {
					PicUrlHttpOrFileModle picModle = new PicUrlHttpOrFileModle();
					picModle.picUrlFile=bimpList.get(i).picUrlFile;
					picModle.picUrlHttp=bimpList.get(i).picUrlHttp;
					deliverTaskLogisticsModleParamt.mListPicDocnos.add(picModle);
				}
				logisticsDeliveryUpdateDocnoAdapter.notifyDataSetChanged();
			}
		} else if(requestCode == 102 && resultCode == 11){	//从查看大图回来接收数据
			if(data!=null){
				List<PicUrlHttpOrFileModle> bimpList = (List<PicUrlHttpOrFileModle>) data.getSerializableExtra("imgLinkAndSeeUrls");
				// Same replacement for the handover list, followed by a redraw of its adapter.
				deliverTaskLogisticsModleParamt.mListPicConnect.clear();
				for (int i = 0; i < bimpList.size(); i++) {
					PicUrlHttpOrFileModle picModle = new PicUrlHttpOrFileModle();
					picModle.picUrlFile=bimpList.get(i).picUrlFile;
					picModle.picUrlHttp=bimpList.get(i).picUrlHttp;
					deliverTaskLogisticsModleParamt.mListPicConnect.add(picModle);
				}
				logisticsDeliveryUpdateConnentAdapter.notifyDataSetChanged();
			}
		}

	}
}
