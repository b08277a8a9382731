package com.synetec.handscannerupdate.warehouse.godown_update.activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, SlideCutListView.RemoveListener {
	GetStockOutAndInList getStockOutAndInList;
	boolean isClick;
	// The carton currently being packed
	GoDownUpdateModle goDownUpdateModlePack;
	TextView tv_xiangma;
	String refiorder;
	int tag;
	View view;
	/**
	 * Lines of the pick list. Each line's codeInfos holds the boxes, security codes and batch
	 * codes scanned against it.
	 */
	List<GoDownUpdateModle> mListTemp = new ArrayList<>();
	/** 3 扫码删除箱码，5 扫码删除防伪码 */
    int scanType = 1;

	class DialogHolder {
		ImageView img_delete;
		TextView tv_xiangmaDan;
		TextView tv_xiangma;
		TextView tv_nums;
	}


	MyAdapterdialog adapterdialog;

	class MyAdapterdialog extends BaseAdapter {

		List<GoDownUpdateModle> goDownXiangModles;

		public MyAdapterdialog(List<GoDownUpdateModle> list_goods) {
			super();
			this.goDownXiangModles = list_goods;
		}

		@Override
		public int getCount() {
			return goDownXiangModles.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			DialogHolder holder = null;
			if (convertView == null) {
				holder = new DialogHolder();
				convertView = LayoutInflater.from(GodownUpdateActivity.this).inflate(R.layout.item_newdialog, null);
				holder.tv_xiangmaDan = convertView.findViewById(R.id.tv_xiangmaDan);
				holder.tv_xiangma = convertView.findViewById(R.id.tv_xiangma);
				holder.tv_nums = convertView.findViewById(R.id.tv_nums);
				holder.img_delete = convertView.findViewById(R.id.img_delete);
				convertView.setTag(holder);
			} else {
				holder = (DialogHolder) convertView.getTag();
			}
			// A batch-code row shows a label instead of a quantity. A row with no security code is
			// treated as a box and shows its qty. Any other row shows the security code with a
			// label.
			if (goDownXiangModles.get(position).isbatchCode) {
				holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).batchCode);
				holder.tv_nums.setText("批次码");
				holder.tv_nums.setTextColor(getResources().getColor(R.color.color_juse));
			} else {
				if (StringUtil.isEmpty(goDownXiangModles.get(position).security_code)) {
					holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).box_code);
					holder.tv_nums.setText(goDownXiangModles.get(position).qty);
					holder.tv_nums.setTextColor(getResources().getColor(R.color.color_black));
				} else {
					holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).security_code);
					holder.tv_nums.setText("防伪码");
					holder.tv_nums.setTextColor(getResources().getColor(R.color.color_juse));
				}
			}
			holder.img_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (goDownXiangModles.get(position).isbatchCode) {
						SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(GodownUpdateActivity.this,
								SweetAlertDialog.WARNING_TYPE);
						// The button labels are swapped: the cancel button reads 确定 and performs
						// the delete, while the confirm button reads 取消 and only closes the
						// dialog.
						sweetAlertDialog.setTitleText("确定删除此批次码吗?").setCancelText("确定").setConfirmText("取消").showCancelButton(true)
								.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										getSalSaleActionDeleteBatchCode(refiorder,
												goDownXiangModles.get(position).batchCode);
										sDialog.dismiss();
									}
								}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(final SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						}).show();
					} else {
						SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(GodownUpdateActivity.this,
								SweetAlertDialog.WARNING_TYPE);
						// The cancel button (labelled 确定) removes the entry and recomputes the box
						// or security-code display and ordering before the list is refreshed. The
						// confirm button (labelled 取消) only dismisses.
						sweetAlertDialog.setTitleText("确定删除此箱包或者防伪码吗?").setCancelText("确定").setConfirmText("取消").showCancelButton(true)
								.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										isClick = true;
										goDownUpdateModlePack.codeInfos.remove(position);
										setXiangOrSecurityCode(goDownUpdateModlePack.codeInfos);
										setXiangOrSecurityOrder(goDownUpdateModlePack.codeInfos);
										adapterdialog.notifyDataSetChanged();
										sDialog.dismiss();
									}
								}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(final SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						}).show();
					}
				}
			});
			// Batch-code rows can always be deleted. Box and security-code rows show the delete
			// icon only when security_code_tag is "1"; otherwise the icon stays INVISIBLE, so the
			// row keeps its width.
			if (goDownXiangModles.get(position).isbatchCode) {
				holder.img_delete.setVisibility(View.VISIBLE);
			} else {
				if (!StringUtil.isSame(goDownXiangModles.get(position).security_code_tag, "1")) {
					holder.img_delete.setVisibility(View.INVISIBLE);
				} else {
					holder.img_delete.setVisibility(View.VISIBLE);
				}
			}

			return convertView;

		}
	}

	private class GetProductActionDrawingNumberCode extends DefaultHttpCallback {
		boolean isToast;

		public GetProductActionDrawingNumberCode(Context context, boolean isToast,
												 GetProductActionDrawingSucess getProductActionDrawingSucess) {
			super(context);
			this.isToast = isToast;
			this.getProductActionDrawingSucess = getProductActionDrawingSucess;
		}

		GetProductActionDrawingSucess getProductActionDrawingSucess;

		@Override
		public void onResponseSuccess(String result) {
			ReturnValue reValue = GsonUtil.getPerson(result, ReturnValue.class);
			if (reValue != null) {
				// Any parsed response is treated as a one-unit scan of prodcode. When parsing
				// fails, failue() is called without a toast.
				String prodcode = reValue.getDataFieldValue("prodcode");
				setScanDatas(prodcode, "", "", 1);
			} else {
				if (getProductActionDrawingSucess != null) {
					getProductActionDrawingSucess.failue();
				}
			}
			dismissLoadDialog();
		}

		@Override
		public void onResponseFailed(String result) {
			// The toast depends on isToast, but failue() is always reported. Both paths close the
			// loading dialog.
			if (isToast) {
				ToastUtil.showToast("厂家码查询失败");
			}
			if (getProductActionDrawingSucess != null) {
				getProductActionDrawingSucess.failue();
			}
			dismissLoadDialog();
		}

	}

	public interface GetProductActionDrawingSucess {
		public void sucess();

		public void failue();
	}

	/**
	 * 扫描扫防伪码
	 *
	 */
	private class GetsecurityMethod extends DefaultHttpCallback {
		String securityCode;

		public GetsecurityMethod(Context context, String securityCode) {
			super(context);
			this.securityCode = securityCode;
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue box_packs = GsonUtil.getPerson(result, ReturnValue.class);
			List<Map<String, Object>> list;
			String seriesType = "";
			// seriesType "1" marks a series code. Only the first data row is read: barcode,
			// drawing number, marks and qty for a series code, or just sn otherwise.
			if (box_packs.getReturnItemValue("seriesType") != null) {
				seriesType = StringUtil.parseEmpty(box_packs.getReturnItemValue("seriesType").toString());
			}
			list = box_packs.getDataTableFieldValue("data");
			if (list == null || list.size() == 0) {
				ToastUtil.showToast("防伪码查询失败");
			} else {
				String barcode = "";
				int qtyInt = 0;
				// 系列码
				String mDrawingno = "";
				String mProdmarkcode = "";
				String mVendorthreecode = "";
				if (StringUtil.isSame(seriesType, "1")) {
					barcode = StringUtil.parseEmpty(list.get(0).get("barcode").toString());
					mDrawingno = StringUtil.parseEmpty(list.get(0).get("drawingno").toString());
					mProdmarkcode = StringUtil.parseEmpty(list.get(0).get("prodmarkcode").toString());
					mVendorthreecode = StringUtil.parseEmpty(list.get(0).get("vendorthreecode").toString());
					// qty is trimmed of a trailing zero fraction before parsing, e.g. "3.00"
					// becomes "3", giving 3.
					qtyInt = MyIntegerUtils.parseInt(StringUtil.subZeroAndDot(StringUtil.parseEmpty(list.get(0).get("qty").toString())));
				} else {
					barcode = list.get(0).get("sn").toString();
				}
				// Only the first match across all lines is removed. The count passed to
				// setScanDatas is negative, the series qty or 1, so the scanned total goes down.
				if (scanType == 5) {
					//扫描删除防伪码
					for (int i = 0; i < mListTemp.size(); i++) {
						boolean isHasSecurityCode = false;
						for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
							if (StringUtil.isSame(securityCode, mListTemp.get(i).codeInfos.get(j).security_code)) {
								isHasSecurityCode = true;
								mListTemp.get(i).codeInfos.remove(j);
								setXiangOrSecurityOrder(mListTemp.get(i).codeInfos);
								setScanDatas(barcode, "", "", StringUtil.isSame(seriesType, "1") ? -qtyInt : -1);
								return;
							}

						}
						if (!isHasSecurityCode) {
							ToastUtil.showToast("此配件无此防伪码，无法删除!");
						}
					}
					return;
				}
				// The scan is abandoned whenever getOrderSecurity rejects the code.
				if (!getOrderSecurity(securityCode)) {
					return;
				}
				// A series code is matched to a line by drawing number. Only the first matching
				// line is handled. If none matches, control falls through to the "未匹配" toast.
				if (StringUtil.isSame(seriesType, "1")) {
					int number = 0;
					for (int i = 0; i < mListTemp.size(); i++) {
						if (StringUtil.isSame(mDrawingno, mListTemp.get(i).drowingno)) {
							number = i;
						} else {
							continue;
						}
						double a = MyIntegerUtils.parseDouble(mListTemp.get(number).picknullqty);
						double b = qtyInt;
						// Over-quantity check. For example, picknullqty 5 and qty 6 gives -1, so
						// the scan is refused with the long vibration and the 超量 voice prompt.
						// Accepted scans use the short two-step vibration.
						if (a - b < 0) {
							VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200, 200, 200}, false); //震动

							setVoice("超量");
							setScanDatasMove(mListTemp.get(number));
						} else {
							VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false); //震动
							setScanDatas(barcode, "", "", qtyInt);
							GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
							goDownUpdateModle.security_code = securityCode;
							goDownUpdateModle.drawingno = mDrawingno;
							goDownUpdateModle.barcode = barcode;
							goDownUpdateModle.prodmarkcode = mProdmarkcode;
							goDownUpdateModle.vendorthreecode = mVendorthreecode;
							// tag 2 marks a security code added through a series code; single
							// codes below use tag 0.
							goDownUpdateModle.tag = 2;
							mListTemp.get(number).codeInfos.add(goDownUpdateModle);
						}
						return;
					}
				} else {
					String tempBarcode = Constant.getBarcode(barcode);
					String newBarcode = "";
					// 是否绑定商品信息查询
					if (StringUtil.isSame(mUser.rentid, "29984") || StringUtil.isSame(mUser.rentid, "40913") || StringUtil.isSame(mUser.rentid, "5022")) {
						newBarcode = "-99999999";
					} else {
						newBarcode = Constant.confirmPick(barcode, GodownUpdateActivity.this, true);
					}
					// A single security code is only compared with the first line of the list. A
					// mismatch returns with no toast, while an empty list reaches the "未匹配" toast.
					if (mListTemp.size() > 0) {

						if (StringUtil.isSame(tempBarcode, mListTemp.get(0).barcode)
								|| StringUtil.isSame(tempBarcode, StringUtil.replaceLine(mListTemp.get(0).prodcode))
								|| StringUtil.isSame(tempBarcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).prodid)))
								|| (getStockOutAndInList.reftype == 0 && StringUtil.isSame(tempBarcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).qr_barcode))))
								|| StringUtil.isSame(newBarcode, mListTemp.get(0).barcode)
								|| StringUtil.isSame(newBarcode, StringUtil.replaceLine(mListTemp.get(0).prodcode))
								|| StringUtil.isSame(newBarcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).prodid)))
								|| (getStockOutAndInList.reftype == 0 && StringUtil.isSame(newBarcode, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(0).qr_barcode))))) {

							// One unit is added per single code, so a line with picknullqty 0 is
							// already over quantity.
							if (MyIntegerUtils.parseDouble(mListTemp.get(0).picknullqty) - 1 < 0) {
								VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200, 200, 200}, false); //震动
								setVoice("超量");
								setScanDatasMove(mListTemp.get(0));
							} else {
								VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false); //震动
								setScanDatas(barcode, "", "", 1);
								GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
								goDownUpdateModle.security_code = securityCode;
								goDownUpdateModle.tag = 0;
								mListTemp.get(0).codeInfos.add(goDownUpdateModle);
								setXiangOrSecurityOrder(mListTemp.get(0).codeInfos);
							}
						} else {
							return;
						}

						return;
					}
				}
				ToastUtil.showToast("未匹配到此防伪码信息!");
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ToastUtil.showToast("防伪码查询失败");
		}
	}

	private class ScanPackcases extends DefaultHttpCallback {
		/**
		 * 箱码
		 */
		String box_code = "";

		public ScanPackcases(Context context, String box_code) {
			super(context);
			this.box_code = box_code;
		}

		@Override
		public void onResponseSuccess(String result) {
			ReturnValue reValue = GsonUtil.getPerson(result, ReturnValue.class);
			dismissLoadDialog();
			String pid = reValue.getDataFieldValue("pid");
			String code = reValue.getDataFieldValue("code");
			String qty = reValue.getDataFieldValue("qty");
			int qtyInt = MyIntegerUtils.parseInt(qty);
			// Removal takes the first box with this code from any line and subtracts the box qty
			// from the scanned total.
			if (scanType == 3) {
				//删除这个箱码
				for (int i = 0; i < mListTemp.size(); i++) {
					for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
						if (StringUtil.isSame(box_code, mListTemp.get(i).codeInfos.get(j).box_code)) {
							mListTemp.get(i).codeInfos.remove(j);
							VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false); //震动
							setVoice("减一箱");
							setScanDatas(code, "", "", -qtyInt);
							return;
						}
					}
				}
				ToastUtil.showToast("没有找到可删除的箱码！");
			} else {
				// A box code may appear only once across all lines. It is checked before any line
				// is matched.
				for (int i = 0; i < mListTemp.size(); i++) {
					for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
						if (StringUtil.isSame(box_code, mListTemp.get(i).codeInfos.get(j).box_code)) {
							ToastUtil.showToast("箱码已经存在  不能重复添加！");
							return;
						}
					}
				}
				for (int i = 0; i < mListTemp.size(); i++) {
					// The box is matched by pid or code against barcode, prodcode or prodid. Only
					// the first matching line receives it. If no line matches, the toast below is
					// shown.
					if (StringUtil.isSame(pid, mListTemp.get(i).barcode)
							|| StringUtil.isSame(pid, StringUtil.replaceLine(mListTemp.get(i).prodcode))
							|| StringUtil.isSame(pid, StringUtil.replaceLine(StringUtil.subZeroAndDot(mListTemp.get(i).prodid)))
							|| StringUtil.isSame(code, StringUtil.replaceLine(mListTemp.get(i).barcode))
							|| StringUtil.isSame(code, StringUtil.replaceLine(mListTemp.get(i).prodcode))
							|| StringUtil.isSame(code, StringUtil.replaceLine(mListTemp.get(i).prodid))) {

						// A box adds qtyInt at once. For example, picknullqty 10 and a box of 12
						// gives -2, so the whole box is refused.
						if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) - qtyInt < 0) {
							VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200, 200, 200}, false); //震动
							setVoice("超量");
							setScanDatasMove(mListTemp.get(i));
						} else {
							VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false); //震动
							setVoice("加一箱");
							GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
							goDownUpdateModle.box_code = box_code;
							goDownUpdateModle.qty = qty;
							mListTemp.get(i).codeInfos.add(goDownUpdateModle);
							setScanDatas(code, "", "", qtyInt);
						}
						return;
					}
				}
				ToastUtil.showToast("拣货列表无此配件信息");
			}
		}


		@Override
		public void onResponseFailed(String result) {
			// When the failure body parses, the server's message is shown; otherwise the generic
			// server error is shown.
			ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
			if (person != null) {
				ToastUtil.showToast(person.Message);
			} else {
				ToastUtil.showToast(getString(R.string.server_error));
			}
			dismissLoadDialog();
		}
	}

}
