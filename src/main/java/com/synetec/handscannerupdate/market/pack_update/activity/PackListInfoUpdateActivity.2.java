package com.synetec.handscannerupdate.market.pack_update.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.MorePopuWindowUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.blue_pda_ble.BuleScanPDASetDialog;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoUpdateAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmshelper.R;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PackListInfoUpdateActivity extends BaseActivity implements View.OnClickListener, 
		PackListInfoUpdateAdapter.PackListOnClick, View.OnTouchListener {
	public static PackListInfoUpdateActivity activity;

	Timer mTimer;
	TimerTask mTimeTask;
	ImageView img_docnoRemarkMore, img_moreAdd, img_moreDocno;
	TextView tv_docno_search, tv_packNumAdd, title_sure, tv_stopOrStart, tv_canGet;
	TextView tv_dGetNums, tv_yGetNums, tv_yDeliver, tv_print, tv_examineOk, tv_batchPack;
	CheckBox ck;
	LinearLayout lr_myPack, lr_yGetNums, lr_bottom;
	RelativeLayout rl_ck;
	PackListInfoUpdateAdapter packListInfoUpdateAdapter;
	Dialog dialogCooperationMore, dialogCooperationOnly, dialogDocnoAdd;
	EditText et_code;
	PackListModle packListModle;
	View view;

	List<Object> btnList = new ArrayList<>();
	public int tagClick;
	int isPackTag;
	List<PackListInfoModle> mList = new ArrayList<>();
	//可领取的任务
	List<PackListInfoModle> canGetList;
	int pagTo;

	private boolean isButtonClick = true;

	String packageYetIds = "";// 要打印的箱包id
	String wmsIsAppointPacker, wmsTaskMode;//是否可以指定打包人 / wms任务模式
	String state;

	@Override
	protected void onResume() {
		super.onResume();
		BillsAndWifiPrintConnUpdateUtils.getInstence().onResume();

		//注册扫码广播
		Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {

			@Override
			public void sucess(String barcodeStr, final String barcodePIDStr, String barcodetype, final String barcodeTypeStr) {
				if (dialogCooperationOnly != null && dialogCooperationOnly.isShowing() && !isFinishing()) {
					String barcode = StringUtil.decodeWord(barcodeStr);
					// The decoded code must split on "@" into exactly two parts. Only the first
					// part is passed on; any other shape is ignored without a message.
					String[] ids = barcode.split("@");
					if (ids != null && ids.length == 2) {
						getUserActionGetUsersSucess(tagClick, ids[0]);
					}
				} else if (dialogCooperationMore != null && dialogCooperationMore.isShowing() && !isFinishing()) {
					String barcode = StringUtil.decodeWord(barcodeStr);
					String[] ids = barcode.split("@");
					if (ids != null && ids.length == 2) {
						getUserActionGetUsersSucess(tagClick, ids[0]);
					}
				} else if (dialogDocnoAdd != null && dialogDocnoAdd.isShowing() && !isFinishing()) {
					// For "a=xb" codes the dashes are removed and the text after "c=" up to the
					// first "&" is kept, e.g. "a=xb&c=12-34&d=5" gives "1234". With no "c=" the
					// index is -1, so the text from its second character on is used. An "&" at
					// index 0 is not cut, because the check is "> 0".
					if (barcodeStr.toLowerCase().contains("a=xb")) {
						String idsString = barcodeStr.replace("-", "");
						barcodeStr = idsString.substring(idsString.indexOf("c=") + 2);
						if (barcodeStr.indexOf("&") > 0) {
							barcodeStr = barcodeStr.substring(0, barcodeStr.indexOf("&"));
						}
					}
					tv_packNumAdd.setText(barcodeStr);//扫描时已经弹出框显示，此处只传值即可
				} else {//如果再当前界面，扫描自动加
					if (lr_myPack.getVisibility() == View.VISIBLE) {
						// Scans add items only while the my-pack panel is visible. When isPackTag
						// is 0 or 2, scanning is refused unless wmsIsAppointPacker and wmsTaskMode
						// are both "1".
						if (((isPackTag == 0 || isPackTag == 2) &&
								(!StringUtil.isSame(wmsIsAppointPacker, "1") || !StringUtil.isSame(wmsTaskMode, "1")))) {
							ToastUtil.showToast("任务人或者打包员不能扫码！");
						} else {
							et_code.setText(barcodeStr);
							setScanDatas(barcodeStr, barcodetype, barcodeTypeStr, null, 1, true);
						}
					}
				}
			}
		});

		//蓝牙数据接收监听
		BuleScanPDASetDialog.getInstence().onSetBleScanClick(PackListInfoUpdateActivity.this, view);
		// This listener repeats the broadcast scan handling above branch for branch, so a change
		// to one must be made in the other too. onPause clears it by passing null.
		BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
			@Override
			public void bleSucessBarcode(String barcodeStr, final String barcodePIDStr, String barcodetype, final String barcodeTypeStr) {
				if (dialogCooperationOnly != null && dialogCooperationOnly.isShowing() && !isFinishing()) {
					String barcode = StringUtil.decodeWord(barcodeStr);
					String[] ids = barcode.split("@");
					if (ids != null && ids.length == 2) {
						getUserActionGetUsersSucess(tagClick, ids[0]);
					}
				} else if (dialogCooperationMore != null && dialogCooperationMore.isShowing() && !isFinishing()) {
					String barcode = StringUtil.decodeWord(barcodeStr);
					String[] ids = barcode.split("@");
					if (ids != null && ids.length == 2) {
						getUserActionGetUsersSucess(tagClick, ids[0]);
					}
				}else if (dialogDocnoAdd != null && dialogDocnoAdd.isShowing() && !isFinishing()) {
					if (barcodeStr.toLowerCase().contains("a=xb")) {
						String idsString = barcodeStr.replace("-", "");
						barcodeStr = idsString.substring(idsString.indexOf("c=") + 2);
						if (barcodeStr.indexOf("&") > 0) {
							barcodeStr = barcodeStr.substring(0, barcodeStr.indexOf("&"));
						}
					}
					tv_packNumAdd.setText(barcodeStr);//扫描时已经弹出框显示，此处只传值即可
				} else {//如果再当前界面，扫描自动加
					if (lr_myPack.getVisibility() == View.VISIBLE) {
						if (((isPackTag == 0 || isPackTag == 2) &&
								(!StringUtil.isSame(wmsIsAppointPacker, "1") || !StringUtil.isSame(wmsTaskMode, "1")))) {
							ToastUtil.showToast("任务人或者打包员不能扫码！");
						} else {
							et_code.setText(barcodeStr);
							setScanDatas(barcodeStr, barcodetype, barcodeTypeStr, null, 1, true);
						}
					}
				}
			}

			@Override
			public void bleSucess() {
				BuleScanPDASetDialog.getInstence().setBleImage(1);
			}

			@Override
			public void failue() {
				BuleScanPDASetDialog.getInstence().setBleImage(-1);
			}
		});
		autoFlush();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The timer is dropped on pause. autoFlush in onResume starts it again, so no refresh runs
		// while the screen is hidden.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimeTask != null) {
			mTimeTask.cancel();
			mTimeTask = null;
		}
		// Both scan sources are released here and registered again in onResume.
		Common.getInstance(this).unRegisterScanBroadCast2_first();//取消扫码广播
		BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);//注销蓝牙扫码监听
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.title_sure:
				// Paging restarts at 1 before the fetch.
				pagTo = 1;
				getTaskActionGetWmsUserParametersByIds("");
				break;
			case R.id.tv_docno_search://查询
				getPackageActionGetPackageTask(true);
				break;
			case R.id.tv_stopOrStart://暂停或开始任务

				// The button's current label picks the request argument: "1" when it shows pause,
				// "0" otherwise. While isButtonClick is false, taps only show the loading dialog,
				// which keeps duplicate requests from being sent.
				if (StringUtil.isSame(tv_stopOrStart.getText().toString(), "暂停任务")) {
					if (isButtonClick) {
						isButtonClick= false;
						getTaskActionStopOrStartUserTask("1");
					} else {
						showLoadDialog();
						return;
					}
				} else {
					if (isButtonClick ) {
						isButtonClick= false;
						getTaskActionStopOrStartUserTask("0");
					} else {
						showLoadDialog();
						return;
					}
				}

				break;
			case R.id.tv_yDeliver://已入库（已出库）
				setOnClick(3);
				//receive_id接受人，state状态  1.待打包  2.待验货  3.待入库）

				if (StringUtil.isSame(packListModle.state, "3")) {//待入库打包完成，默认选中已打包
					packListInfoUpdateAdapter.getTopParamt(6);
					getPackageActionGetDonePackBillDetails("1", 1);
				} else {
					if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)) {
						packListInfoUpdateAdapter.getTopParamt(6);
						getPackageActionGetDonePackBillDetails("1", 1);
					} else {
						packListInfoUpdateAdapter.getTopParamt(4);
						getPackageActionGetDonePackBillDetails("", 1);
					}
				}
				break;
			case R.id.tv_dGetNums:
				packListInfoUpdateAdapter.getTopParamt(1);
				setOnClick(1);
				getPackageActionGetUndoPackBillDetails(0);
				break;
			case R.id.lr_yGetNums:
			case R.id.tv_yGetNums:
				setYetPackClick();
				break;
			case R.id.tv_examineOk://完成验货
				getTaskActionPackageCheckingComplete();
				break;
			case R.id.tv_print://打包完成打印
				// A tap that ends a drag is swallowed once. onTouch sets isMove, and this branch
				// only resets it.
				if (!isMove) {
					StringBuffer sBuffer = new StringBuffer();
					for (int i = 0; i < mList.size(); i++) {
						sBuffer.append(mList.get(i).packageid);
						// Each id gets a trailing comma, e.g. ids 7 and 9 give "7,9,". An empty
						// list leaves the buffer empty and shows the toast instead.
						sBuffer.append(",");
					}
					if (StringUtil.isEmpty(sBuffer.toString())) {
						ToastUtil.showToast("没有任何的箱包哦！");
						return;
					}
					packageYetIds = sBuffer.toString();
					PackageActionGetPacksPrintInfo(2);
				} else {
					isMove = false;
				}
				break;

			case R.id.tv_batchPack: //开始打包或完成打包
				if (StringUtil.isSame(tv_batchPack.getText().toString(), "开始打包")) {
					getPackageActionGetPackageTaskAgain();
				} else if (StringUtil.isSame(tv_batchPack.getText().toString(), "完成打包")) {
					// With no rows the package is completed directly. Otherwise the first row with
					// yetQty > 0 starts the completion and returns. If no row qualifies, only the
					// toast is shown.
					if (mList.size() == 0) {
						if (isButtonClick) {
							isButtonClick= false;
							getPackageTaskActionPackageComplete();
						} else {
							showLoadDialog();
							return;
						}
					} else {
						// 有已验货的商品时才能完成打包
						for (int i = 0; i < mList.size(); i++) {
							if (MyIntegerUtils.parseDouble(mList.get(i).yetQty) > 0) {
								getPackageActionGetDonePackBillDetails("0", 2);
								return;
							}
						}
						ToastUtil.showToast("还未开始验货！");
					}
				}
				break;
			case R.id.img_moreAdd:// 追加、确认退货完成打包、一键验货完成、一键打包完成
				List<PackListInfoModle> packages1 = mList;
				// 是否是退货确认（当数量小于0并且已完成数量等于数量）
				boolean isRet = true;
				for (int i = 0; i < packages1.size(); i++) {
					if (!(MyIntegerUtils.parseDouble(packages1.get(i).qty) < 0
							&& MyIntegerUtils.parseDouble(packages1.get(i).qty) == MyIntegerUtils.parseDouble(packages1.get(i).yetQty))) {
						isRet = false;
					}
				}
				btnList.clear();
				btnList.add("追加");
				if (isRet) {
					btnList.add("确认退货完成打包");
				}
				// The one-click entries are offered only to the rentid values listed here.
				if (StringUtil.isSame(mUser.rentid, "21225") || StringUtil.isSame(mUser.rentid, "91551") ||
						StringUtil.isSame(mUser.rentid, "94057") || StringUtil.isSame(mUser.rentid, "91445") ||
						StringUtil.isSame(mUser.rentid, "1042") || StringUtil.isSame(mUser.rentid, "93342") ||
						StringUtil.isSame(mUser.rentid, "93359") || StringUtil.isSame(mUser.rentid, "5022") ||
						StringUtil.isSame(mUser.rentid, "4353") || StringUtil.isSame(mUser.rentid, "5659")
						|| StringUtil.isSame(mUser.rentid, "34508")) {
					btnList.add("一键验货完成");
				}
				if (StringUtil.isSame(mUser.rentid, "90062") || StringUtil.isSame(mUser.rentid, "29986") ||
						StringUtil.isSame(mUser.rentid, "94057") || StringUtil.isSame(mUser.rentid, "91445")
						|| StringUtil.isSame(mUser.rentid, "34508")
						|| StringUtil.isSame(mUser.rentid, "1042") || StringUtil.isSame(mUser.rentid, "93342") ||
						StringUtil.isSame(mUser.rentid, "93359") || StringUtil.isSame(mUser.rentid, "5022") ||
						StringUtil.isSame(mUser.rentid, "4353") || StringUtil.isSame(mUser.rentid, "5659")) {
					btnList.add("一键打包完成");
				}
				MorePopuWindowUtils.getInstence().morePopuWindow(this, v, btnList, new PopupSelectPositionResult() {
					@Override
					public void sucess(int position) {
						// Actions are chosen by label text, not position, so these labels must
						// match the strings added to btnList above.
						switch (btnList.get(position).toString()) {
							case "追加":
								showAddPack();
								break;
							case "确认退货完成打包":
								getPackageActionGetDonePackBillDetails("0", 2);
								break;
							case "一键验货完成":
								getPackageActionNewPackScanCodeOnline("", "0", 2);
								break;
							case "一键打包完成":
								getPackageActionNewPackScanCodeOnline("", "0", 3);
								break;
							default:
								break;
						}
					}

					@Override
					public void failue() {
					}
				});
				break;
			case R.id.img_docnoRemarkMore:// 单据备注
				View remarkRegion = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
				TextView tv_remark = remarkRegion.findViewById(R.id.tv_remark);
				tv_remark.setText(packListModle.refbillremarks);
				BubbleDialog remarkDialog = new BubbleDialog(this)
						.addContentView(remarkRegion)
						.setClickedView(v)
						.calBar(true)
						.setOffsetY(8);
				remarkDialog.show();
				break;
			case R.id.img_moreDocno:// 单据号
				View docnoRegion = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
				TextView tv_docno = docnoRegion.findViewById(R.id.tv_remark);
				tv_docno.setText(packListModle.docnos);
				BubbleDialog docnoDialog = new BubbleDialog(this)
						.addContentView(docnoRegion)
						.setClickedView(v)
						.calBar(true)
						.setOffsetY(8);
				docnoDialog.show();
				break;
			case R.id.img_scan:// 添加扫描
				Intent intent = new Intent(this, MipcaActivityCapture.class);
				intent.putExtra("morevalue", 1);
				startActivityForResult(intent, 99);
				break;
			case R.id.rl_ck:
				// The checkbox is flipped first, and then its new state is copied to every row.
				// The bottom totals are recomputed after that.
				if (ck.isChecked()) {
					ck.setChecked(false);
				} else {
					ck.setChecked(true);
				}
				for (int i = 0; i < mList.size(); i++) {
					if (ck.isChecked()) {
						mList.get(i).isSelect = true;
					} else {
						mList.get(i).isSelect = false;
					}
				}
				packListInfoUpdateAdapter.notifyDataSetChanged();
				setBottomDatas();
				break;

			case R.id.tv_canGet:
				// Both null and an empty list count as a failed load.
				if (canGetList == null || canGetList.size() == 0) {
					ToastUtil.showToast("获取可以领取的任务失败！");
					return;
				}
				showCanGeteDialog();
				break;

			default:
				break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 打印按钮可拖动
		if (v.getId() != R.id.tv_print) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				tv_print.setBackgroundResource(R.drawable.textround_yuan_lv);
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				firstX = (int) event.getRawX();
				firstY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				tv_print.setBackgroundResource(R.drawable.textround_yuan_lv);
				// 计算偏移量
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				// 移动到x+dx,y+dy的位置上
				int left = v.getLeft() + dx;
				int top = v.getTop() + dy;
				int right = v.getRight() + dx;
				int bottom = v.getBottom() + dy;
				// 左右移动的极限值

				if (left < 0) {
					left = 0;
					right = left + v.getWidth();
				}
				// The view is clamped inside the window while its width is kept, e.g. window 1080,
				// view 200 and right 1100 give right 1080, left 880.
				if (right > LayoutParamentUtils.getWindowParamentWidth(this)) {
					right = LayoutParamentUtils.getWindowParamentWidth(this);
					left = right - v.getWidth();
				}
				// 上下移动的极限值
				if (top < 0) {
					top = 0;
					bottom = top + v.getHeight();
				}
				if (bottom > LayoutParamentUtils.getWindowParamentHigth(this)) {
					bottom = LayoutParamentUtils.getWindowParamentHigth(this);
					top = bottom - v.getHeight();
				}
				v.layout(left, top, right, bottom);
				// lastX/lastY move with every event, so dx/dy are the steps since the last move,
				// not totals since the down event.
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();

				v.postInvalidate();
				break;
			case MotionEvent.ACTION_UP:
				int firstX2 = (int) event.getRawX();// 抬起时的x坐标
				int firstY2 = (int) event.getRawY();// 抬起时的y坐标
				// It counts as a drag once the finger ends more than 5 px from the down point on
				// either axis, e.g. down at x=100 and up at x=107.
				if (Math.abs(firstX2 - firstX) > 5 || Math.abs(firstY2 - firstY) > 5) {
					isMove = true;
				}
				tv_print.setBackgroundResource(R.drawable.textround_yuan_danlan);
				break;
		}
		return false;
	}

	private int firstX, firstY;
	private int lastX;
	private int lastY;
	private boolean isMove;


	/**
	 * All three tabs are reset to plain black, then the one for tag is highlighted. Tags 1 to 3
	 * also clear mList. The default case only highlights the first tab and keeps the list.
	 */
	public void setOnClick(int tag) {
		tv_dGetNums.setTextColor(getResources().getColor(R.color.color_black));
		tv_yGetNums.setTextColor(getResources().getColor(R.color.color_black));
		tv_yDeliver.setTextColor(getResources().getColor(R.color.color_black));

		tv_dGetNums.getPaint().setFakeBoldText(false); //加粗
		tv_yGetNums.getPaint().setFakeBoldText(false); //加粗
		tv_yDeliver.getPaint().setFakeBoldText(false); //加粗

		switch (tag) {
			case 1:// 未打包
				mList.clear();
				// The pack panel and the bottom bar appear only when state is not "3" and the
				// current user is receive_id.
				if (StringUtil.isSame(packListModle.state, "3")) {
					lr_myPack.setVisibility(View.GONE);
					lr_bottom.setVisibility(View.GONE);
				} else {
					if (StringUtil.isSame(packListModle.receive_id, AppContext.getInstance().getUserBean().userid)) {
						lr_myPack.setVisibility(View.VISIBLE);
						lr_bottom.setVisibility(View.VISIBLE);
					} else {
						lr_myPack.setVisibility(View.GONE);
						lr_bottom.setVisibility(View.GONE);
					}
				}
				tv_dGetNums.setTextColor(getResources().getColor(R.color.color_juse));
				tv_dGetNums.getPaint().setFakeBoldText(true); //加粗
				tv_print.setVisibility(View.GONE);
				break;
			case 2:// 已打包
				lr_myPack.setVisibility(View.GONE);
				lr_bottom.setVisibility(View.GONE);
				mList.clear();
				packListInfoUpdateAdapter.notifyDataSetChanged();
				tv_yGetNums.setTextColor(getResources().getColor(R.color.color_juse));
				tv_yGetNums.getPaint().setFakeBoldText(true); //加粗
				break;
			case 3:// 入库
				lr_myPack.setVisibility(View.GONE);
				lr_bottom.setVisibility(View.GONE);
				mList.clear();
				packListInfoUpdateAdapter.notifyDataSetChanged();
				tv_yDeliver.setTextColor(getResources().getColor(R.color.color_juse));
				tv_yDeliver.getPaint().setFakeBoldText(true); //加粗
				tv_print.setVisibility(View.GONE);
				break;
			default:
				tv_dGetNums.setTextColor(getResources().getColor(R.color.color_juse));
				tv_dGetNums.getPaint().setFakeBoldText(true); //加粗
				break;
		}

		// Tag 1 refreshes the adapter here, after the visibility changes. Tags 2 and 3 refresh
		// inside their own case.
		if (tag == 1) {
			packListInfoUpdateAdapter.notifyDataSetChanged();
		}
	}


}
