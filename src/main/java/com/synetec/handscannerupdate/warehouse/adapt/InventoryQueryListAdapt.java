/*
 * Binds a list of product stock rows, each a string-keyed map, into swipeable list items and wires
 * up each item's action buttons. getView reuses a cached Viewholder and reads two global flags,
 * YunCangPackingProcess from shared preferences and IsMoreStkId from AppContext, to decide which
 * controls show. It then fills the texts and attaches click handlers. Most actions first run a
 * server permission check through BaseActivity, call back into the hosting
 * InventoryQueryListActivity to open a dialog on success, and show a toast on failure. currentOpen
 * tracks the row whose swipe menu is open so that a tap or a finished edit can close it, and
 * printing goes through setMapToList, which stores the row in AppContext before opening a print
 * screen or handing off to the shared print utility.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_WifiPrintsActivity;
import com.synetec.handscannerupdate.mymodle.InventoryQueryTempModle;
import com.synetec.handscannerupdate.warehouse.InventoryQueryListActivity;
import com.synetec.handscannerupdate.warehouse.mvp.InventoryQueryListCallback;
import com.synetec.handscannerupdate.warehouse.mvp.InventoryQueryListPresenter;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wmshelper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The adapter keeps the caller's list reference rather than a copy, so changes the caller makes to
 * that list appear after notifyDataSetChanged.
 */
public class InventoryQueryListAdapt extends BaseAdapter{
	InventoryQueryTempModle inventoryQueryTempModle;
	List<InventoryQueryTempModle> mListTemp;
	Context context;
	List<Map<String, Object>> mList;


	/**
	 * Source of the YunCangPackingProcess flag, read again on every getView call so that a changed
	 * setting applies on the next bind.
	 */
	SharedPreferencesHelper sp;

	/**
	 * mInventoryQueryListActivity is set only when context is an InventoryQueryListActivity;
	 * otherwise it stays null, and the handlers that test it for null then do nothing.
	 */
	public InventoryQueryListAdapt(Context context,
			List<Map<String, Object>> list) {
		this.context = context;
		this.mList = list;
		if (context instanceof InventoryQueryListActivity) {
			mInventoryQueryListActivity = (InventoryQueryListActivity) context;
		}
		sp = new SharedPreferencesHelper(context);
	}

	/**
	 * Position of the row whose swipe menu is open, or -1 when none is open; the swipe listeners
	 * in getView write it, and the touch and upper-limit handlers read it to decide whether the
	 * whole list must be rebound.
	 */
	public int currentOpen = -1;
	/**
	 * When true, every row bound afterwards has swiping turned off; getView only ever disables
	 * swiping on this flag and never enables it again.
	 */
	public boolean isCloseSwipeLayout = false;

	InventoryQueryListActivity mInventoryQueryListActivity;

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an item's id changes whenever rows before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		Viewholder viewholder;
		View view;
		// Child views are looked up only for a freshly inflated row; a recycled row reuses the
		// Viewholder kept in its tag, so every visibility, text and listener below must be set
		// again on each call.
		if (converView == null) {
			viewholder = new Viewholder();

			// Inflated with a null parent, so layout parameters declared on the item's root
			// element are not applied.
			view = LayoutInflater.from(context).inflate(
					R.layout.view_u_inventory_query_list_item, null);
			viewholder.iv_img = (ImageView) view.findViewById(R.id.iv_img);

			viewholder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewholder.tv_detail = (TextView) view.findViewById(R.id.tv_detail);
			viewholder.tv_whidName = (TextView) view
					.findViewById(R.id.tv_whidName);

			viewholder.lr_ke_chu_ku_shu = (LinearLayout) view.findViewById(R.id.lr_ke_chu_ku_shu);


			viewholder.tv_kucun_num = (TextView) view
					.findViewById(R.id.tv_kucun_num);
			viewholder.tv_ke_chu_ku_shu = (TextView) view
					.findViewById(R.id.tv_ke_chu_ku_shu);
			viewholder.tv_warehouse = (TextView) view
					.findViewById(R.id.tv_warehouse);
			viewholder.tv_shelf = (TextView) view.findViewById(R.id.tv_shelf);
			viewholder.tv_unit = (TextView) view.findViewById(R.id.tv_unit);

			viewholder.tv_photo = (TextView) view.findViewById(R.id.tv_photo);

			viewholder.tv_edit_upperlimit = (TextView) view
					.findViewById(R.id.tv_edit_upperlimit);
			viewholder.tv_moveWhid = (TextView) view
					.findViewById(R.id.tv_moveWhid);
			viewholder.tv_print = (TextView) view.findViewById(R.id.tv_print);
			viewholder.tv_one_key = (TextView) view
					.findViewById(R.id.tv_one_key);
			viewholder.tv_update_shelf = (TextView) view
					.findViewById(R.id.tv_update_shelf);
			viewholder.tv_prodInfo = (TextView) view
					.findViewById(R.id.tv_prodInfo);
			viewholder.tv_yc_inventory = (TextView) view
					.findViewById(R.id.tv_yc_inventory);
			viewholder.ly_click = (LinearLayout) view
					.findViewById(R.id.ly_click);
			viewholder.swipeLayout = (SwipeLayout) view
					.findViewById(R.id.swipe_refresh_layout);
			viewholder.v_edit_upperlimit = view.findViewById(R.id.v_edit_upperlimit);

			// Storing the holder as the tag lets the else branch recover it without further
			// findViewById calls.
			view.setTag(viewholder);
		} else {
			view = converView;
			viewholder = (Viewholder) view.getTag();
		}

		//是否可以仓储
		boolean isCanCangChu = false;
		String yunCangPackingProcess = "";
		if(sp!=null){
			yunCangPackingProcess = sp.getString("YunCangPackingProcess");
		}
		String yunCangPackingProcessValue = "";
		if(yunCangPackingProcess!=null){
			yunCangPackingProcess = sp.getString("YunCangPackingProcess").toString();
		}
		yunCangPackingProcessValue = yunCangPackingProcess;
		// Only the exact value "1" shows the tv_yc_inventory button and the v_edit_upperlimit
		// view; a null, empty or other value such as "0" hides both.
		if(!StringUtil.isEmpty(yunCangPackingProcessValue)){
			if(StringUtil.isSame(yunCangPackingProcessValue,"1")){
				isCanCangChu = true;
			}
		}

		if(isCanCangChu){
			viewholder.tv_yc_inventory.setVisibility(View.VISIBLE);
			viewholder.v_edit_upperlimit.setVisibility(View.VISIBLE);
		}else{
			viewholder.tv_yc_inventory.setVisibility(View.GONE);
			viewholder.v_edit_upperlimit.setVisibility(View.GONE);
		}


		// IsMoreStkId equal to "1" hides the lr_ke_chu_ku_shu row; the click handlers check the
		// same flag again to choose between the balance dialog and the plain price dialog.
		boolean isMore = false;
		String isMorePiLiang = "";
		if(AppContext.getInstance().get("IsMoreStkId") != null){
			isMorePiLiang = AppContext.getInstance().get("IsMoreStkId").toString();
		}
		String isMorePiLiangValue = isMorePiLiang;
		if(StringUtil.isSame(isMorePiLiangValue,"1")){
			isMore = true;
		}
		if(isMore){
			viewholder.lr_ke_chu_ku_shu.setVisibility(View.GONE);
		}else{
			viewholder.lr_ke_chu_ku_shu.setVisibility(View.VISIBLE);
		}

		// A missing whname shows as empty text in this view.
		viewholder.tv_whidName.setText(mList.get(position).get("whname")!=null?mList.get(position).get("whname").toString():"");

		// Closes the swipe menu on every bind so that a recycled view left open for another
		// position does not appear open here.
		viewholder.swipeLayout.close();
		if (isCloseSwipeLayout) {
			viewholder.swipeLayout.setSwipeEnabled(false);
		}

		final SwipeLayout swipeLayout = viewholder.swipeLayout;
		final TextView tv_photo = viewholder.tv_photo;
		// Tags tv_photo with the position being bound; each swipe callback compares this tag with
		// its own captured position, so a listener from an earlier binding of this recycled view
		// leaves currentOpen alone.
		tv_photo.setTag(position);
		swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {

			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

			}

			@Override
			public void onStartOpen(SwipeLayout layout) {

			}

			@Override
			public void onStartClose(SwipeLayout layout) {

			}

			@Override
			public void onOpen(SwipeLayout layout) {
				// Records the open row only if the layout is on screen and still bound to this
				// listener's position.
				if (layout.isShown()) {
					int index = (Integer) tv_photo.getTag();
					if (index == position) {
						currentOpen = position;
					}
				}
			}

			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

			}

			@Override
			public void onClose(SwipeLayout layout) {
				// Clears currentOpen only when the closing view is still bound to this position;
				// if its tag now holds another position, the value stays.
				if ((Integer) tv_photo.getTag() == position) {
					currentOpen = -1;
				}
			}
		});

		// 移库
			viewholder.tv_moveWhid.setVisibility(View.VISIBLE);
			viewholder.tv_moveWhid
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Moving is delegated to the listener registered through
							// setOnClickMove; with none registered, the tap does nothing.
							if (onClickMove != null) {
								onClickMove.moveWhid(position);
							}
						}
					});

		viewholder.tv_print.setVisibility(View.VISIBLE);
		viewholder.tv_print.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Prints a label for this row through setMapToList.
				setMapToList(mList.get(position));
			}
		});

		// 图片处理
		viewholder.tv_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the photo screen for this product with prodid as peiId and name as biaoTi,
				// then closes the swipe menu.
				Intent intent = new Intent(
						mInventoryQueryListActivity,
						PhotographActivity.class);
				intent.putExtra("peiId", mList.get(position).get("prodid").toString());
				intent.putExtra("biaoTi",
						mList.get(position).get("name").toString());
				mInventoryQueryListActivity.startActivity(intent);
				swipeLayout.close();

			}

		});

		viewholder.iv_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty defaultimage means the product has no image, so a toast is shown
				// instead of opening the image viewer at index 0.
				if ("".equals(mList.get(position).get("defaultimage")
						.toString())) {
					ToastUtil.showToast(context, "暂无图片");
				} else {
					Intent intent = new Intent(
							mInventoryQueryListActivity,
							ImageDisposeActivity.class);
					intent.putExtra("selectPosition", "0");
					intent.putExtra("peiId", mList.get(position).get("prodid").toString());
					intent.putExtra("pagXianShi", "1");
					mInventoryQueryListActivity.startActivity(intent);
				}
			}
		});

		// Captured once per bind; the asynchronous callbacks below read this map, so they see the
		// row as it was when this view was bound.
		final Map<String, Object> map = mList.get(position);

		// 修改货位
		viewholder.tv_update_shelf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				// The two booleans passed to initDialog record which check passed. The module
				// right gives true, true. Failing that, a pass from getProductsActionGetUserRights
				// gives false, true. Failing both gives false, false.
				BaseActivity.checkUpdataMobileRight(context, ((InventoryQueryListActivity)mInventoryQueryListActivity).mUser,
						context.getResources().getString(R.string.basis_panOrHuo_module_code),
						context.getResources().getString(R.string.popedom_code_huo), new BaseActivity.CheckTight() {
				@Override
				public void sucess(String reuslt) {
						// Permission callbacks arrive after the click, so the position is checked
						// against the current list size before mList is indexed.
						if (mInventoryQueryListActivity != null && position < mList.size()) {
							mInventoryQueryListActivity.initDialog(mList.get(position).get("whid").toString(),
									StringUtil.getMapValue(map, "prodid"),
									StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "vendorid")),
									StringUtil.getMapValue(map, "whname"), StringUtil.getMapValue(map, "stkid"), true, true);
						}
				}

				@Override
				public void failure(String msg) {
				// A failed first check leads to a second rights query instead of an error, so the
				// dialog opens in every outcome and only its flags differ.
				BaseActivity.getProductsActionGetUserRights(context, ((InventoryQueryListActivity)mInventoryQueryListActivity).mUser,
						new BaseActivity.CheckTight() {

							@Override
							public void sucess(String reuslt) {
							if (mInventoryQueryListActivity != null && position < mList.size()) {
									mInventoryQueryListActivity.initDialog(mList.get(position).get("whid").toString(),
											StringUtil.getMapValue(map, "prodid"),
											StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "vendorid")),
											StringUtil.getMapValue(map, "whname"), StringUtil.getMapValue(map, "stkid"), false,true);
							}
							}

							@Override
							public void failure(String msg) {
							if (mInventoryQueryListActivity != null && position < mList.size()) {
									mInventoryQueryListActivity.initDialog(mList.get(position).get("whid").toString(),
											StringUtil.getMapValue(map, "prodid"),
											StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "vendorid")),
											StringUtil.getMapValue(map, "whname"), StringUtil.getMapValue(map, "stkid"), false,false);
							}
							}
						});
				}
				});

			}
		});

		// 盘库
		viewholder.tv_one_key.setVisibility(View.VISIBLE);
		viewholder.tv_one_key.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {


				// Needs the popedom_code_pan right in the basis_panOrHuo module; on success the
				// row goes to a price dialog with false as the final argument.
				BaseActivity.checkUpdataMobileRight(context, ((InventoryQueryListActivity) mInventoryQueryListActivity).mUser,
						context.getResources().getString(R.string.basis_panOrHuo_module_code),
						context.getResources().getString(R.string.popedom_code_pan), new BaseActivity.CheckTight() {
							@Override
							public void sucess(String reuslt) {
								if (mInventoryQueryListActivity != null && position < mList.size()) {
									Map<String, Object> map = mList.get(position);

									boolean isMore = false;
									String isMorePiLiang = "";
									// Read again at click time rather than taken from the bind, so
									// the IsMoreStkId value current at the moment of the tap picks
									// the dialog.
									if(AppContext.getInstance().get("IsMoreStkId") != null){
										isMorePiLiang = AppContext.getInstance().get("IsMoreStkId").toString();
									}
									String isMorePiLiangValue = isMorePiLiang;
									if(StringUtil.isSame(isMorePiLiangValue,"1")){
										isMore = true;
									}

									if(isMore){
										mInventoryQueryListActivity.initPriceBalanceDialog(
												StringUtil.getMapValue(map, "whid"),
												StringUtil.getMapValue(map, "prodid"),
												StringUtil.getMapValue(map, "stkid"),
												StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "vendorid")),
												StringUtil.getMapValue(map, "whname"),
												StringUtil.getMapValue(map, "enablesell"),
												StringUtil.getMapValue(map, "fqty"),
												StringUtil.getMapValue(map, "fprice"),
												StringUtil.getMapValue(map, "dis_fprice"),
												StringUtil.getMapValue(map, "consultprice"), false);
									}else{
										mInventoryQueryListActivity.initPriceDialog(
												StringUtil.getMapValue(map, "whid"),
												StringUtil.getMapValue(map, "prodid"),
												StringUtil.getMapValue(map, "stkid"),
												StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "vendorid")),
												StringUtil.getMapValue(map, "whname"),
												StringUtil.getMapValue(map, "enablesell"),
												StringUtil.getMapValue(map, "fqty"),
												StringUtil.getMapValue(map, "fprice"),
												StringUtil.getMapValue(map, "dis_fprice"),
												StringUtil.getMapValue(map, "consultprice"), false);
									}
								}
							}

							@Override
							public void failure(String msg) {
								// The failure text is parsed as a ReturnValue; its Message is
								// shown when parsing yields an object, otherwise the generic
								// server_error string.
								ReturnValue returnValue = GsonUtil.getPerson(msg,ReturnValue.class);
								if(returnValue!=null){
									ToastUtil.showToast(context,returnValue.Message);
								}else{
									ToastUtil.showToast(context,context.getString(R.string.server_error));
								}
							}
						});
			}
		});

		// 修改库存上限
		viewholder.tv_edit_upperlimit.setVisibility(View.VISIBLE);
		viewholder.tv_edit_upperlimit
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Checks the front inventory query right in the ware_cha module, not the
						// module that the other row actions use.
						BaseActivity.checkUpdataMobileRight(mInventoryQueryListActivity, ((InventoryQueryListActivity)mInventoryQueryListActivity).mUser,
								mInventoryQueryListActivity.getResources().getString(R.string.ware_cha_module_code),
								mInventoryQueryListActivity.getResources().getString(R.string.popedom_front_inventoryQuery), new BaseActivity.CheckTight() {
									@Override
									public void sucess(String reuslt) {
										// A new presenter is created for each click; its success
										// callback closes the open swipe menu in the same way the
										// ly_click touch handler does.
										InventoryQueryListPresenter presenter = new InventoryQueryListPresenter();
										presenter.showUpperlimitDialog(context, StringUtil.getMapValue(map, "prodid"),
												StringUtil.getMapValue(map, "whid"), StringUtil.getMapValue(map, "whname"),
												new InventoryQueryListCallback.IGetAllDataCallback() {
													@Override
													public void sucess() {
														// When a row is tracked as open, rebinding the list
														// closes it because getView closes every swipe
														// layout it binds; otherwise only this row's layout
														// is closed, and only if it is visible.
														if (currentOpen != -1) {
															if (mInventoryQueryListActivity != null) {
																mInventoryQueryListActivity.setIsScollview();
															}
															notifyDataSetChanged();
														} else {
															if (swipeLayout.isShown()) {
																if (mInventoryQueryListActivity != null) {
																	mInventoryQueryListActivity.setIsScollview();
																}
																swipeLayout.close();
															}
														}
													}

													@Override
													public void failue() {

													}
												});
									}

									@Override
									public void failure(String msg) {
										ReturnValue returnValue = GsonUtil.getPerson(msg,ReturnValue.class);
										if(returnValue!=null){
											ToastUtil.showToast(mInventoryQueryListActivity,returnValue.Message);
										}else{
											ToastUtil.showToast(mInventoryQueryListActivity,mInventoryQueryListActivity.getString(R.string.server_error));
										}
									}
								});
					}
				});

		// Touching the row body closes any open swipe menu before the touch is passed on.
		viewholder.ly_click.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (currentOpen != -1) {
					if (mInventoryQueryListActivity != null) {
						mInventoryQueryListActivity.setIsScollview();
					}
					notifyDataSetChanged();
				} else {
					if (swipeLayout.isShown()) {
						if (mInventoryQueryListActivity != null) {
							mInventoryQueryListActivity.setIsScollview();
						}
						swipeLayout.close();
					}
				}
				// Returning false leaves the touch unconsumed, so child views and the list still
				// receive it.
				return false;
			}
		});

		viewholder.tv_yc_inventory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				BaseActivity.checkUpdataMobileRight(context, ((InventoryQueryListActivity)mInventoryQueryListActivity).mUser,
						context.getResources().getString(R.string.basis_panOrHuo_module_code),
						context.getResources().getString(R.string.popedom_code_pan), new BaseActivity.CheckTight() {
							@Override
							public void sucess(String reuslt) {
								if (mInventoryQueryListActivity != null && position < mList.size()) {
									Map<String, Object> map = mList.get(position);

									boolean isMore = false;
									String isMorePiLiang = "";
									if (AppContext.getInstance().get("IsMoreStkId") != null) {
										isMorePiLiang = AppContext.getInstance().get("IsMoreStkId").toString();
									}
									String isMorePiLiangValue = isMorePiLiang;
									if (StringUtil.isSame(isMorePiLiangValue, "1")) {
										isMore = true;
									}

									if (isMore) {
										// Same permission check and dialogs as tv_one_key, except
										// that the final argument here is true instead of false.
										mInventoryQueryListActivity.initPriceBalanceDialog(
												StringUtil.getMapValue(map, "whid"),
												StringUtil.getMapValue(map, "prodid"),
												StringUtil.getMapValue(map, "stkid"),
												StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "vendorid")),
												StringUtil.getMapValue(map, "whname"),
												StringUtil.getMapValue(map, "enablesell"),
												StringUtil.getMapValue(map, "fqty"),
												StringUtil.getMapValue(map, "fprice"),
												StringUtil.getMapValue(map, "dis_fprice"),
												StringUtil.getMapValue(map, "consultprice"),true);
									} else {
										mInventoryQueryListActivity.initPriceDialog(
												StringUtil.getMapValue(map, "whid"),
												StringUtil.getMapValue(map, "prodid"),
												StringUtil.getMapValue(map, "stkid"),
												StringUtil.subZeroAndDot(StringUtil.getMapValue(map, "vendorid")),
												StringUtil.getMapValue(map, "whname"),
												StringUtil.getMapValue(map, "enablesell"),
												StringUtil.getMapValue(map, "fqty"),
												StringUtil.getMapValue(map, "fprice"),
												StringUtil.getMapValue(map, "dis_fprice"),
												StringUtil.getMapValue(map, "consultprice"),true);
									}
								}
							}
							@Override
							public void failure(String msg) {
								ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
								if (returnValue != null) {
									ToastUtil.showToast(context, returnValue.Message);
								} else {
									ToastUtil.showToast(context, context.getString(R.string.server_error));
								}
							}
						});
			}
		});



		viewholder.tv_prodInfo.setVisibility(View.VISIBLE);
		viewholder.tv_prodInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs the popedom_code_liulan right in the basis_pei module; on success it opens
				// the part detail screen with prodid as id along with the row's code.
				BaseActivity.checkUpdataMobileRight(mInventoryQueryListActivity, ((InventoryQueryListActivity)mInventoryQueryListActivity).mUser,
						mInventoryQueryListActivity.getResources().getString(R.string.basis_pei_module_code),
						mInventoryQueryListActivity.getResources().getString(R.string.popedom_code_liulan), new BaseActivity.CheckTight() {

							@Override
							public void sucess(String reuslt) {
								
								Intent intent = new Intent(context, PartsDetailsActivity.class);
					    		intent.putExtra("id", mList.get(position).get("prodid").toString());
					    		intent.putExtra("code", mList.get(position).get("code").toString());
					    		context.startActivity(intent);
							}

							@Override
							public void failure(String msg) {
								ReturnValue returnValue = GsonUtil.getPerson(msg,ReturnValue.class);
								if(returnValue!=null){
									ToastUtil.showToast(mInventoryQueryListActivity,returnValue.Message);
								}else{
									ToastUtil.showToast(mInventoryQueryListActivity,mInventoryQueryListActivity.getString(R.string.server_error));
								}
							}
						});
			}
		});


		// The image loader is given the path even when it is empty; an empty path also gets a
		// placeholder background.
		MyUILUtils.displayImage(map.get("defaultimage").toString(),
				viewholder.iv_img);
		if ("".equals(mList.get(position).get("defaultimage").toString())) {
			viewholder.iv_img.setBackgroundResource(R.mipmap.a11111111);
		}
		// Code and name are joined with two spaces, and the detail line joins its six fields the
		// same way.
		viewholder.tv_name.setText(mList.get(position).get("code") + "  "
				+ mList.get(position).get("name"));
		viewholder.tv_detail.setText(mList.get(position).get("drawingno") + "  "
				+ mList.get(position).get("fitcarname") + "  "
				+ mList.get(position).get("addressname") + "  "
				+ mList.get(position).get("spec") + "  "
				+ mList.get(position).get("featurecodes") + "  "
				+ mList.get(position).get("brandname"));
		// The unit is wrapped in parentheses, so a null or empty unitname gives "()", but the next
		// check then hides the view.
		viewholder.tv_unit.setText("(" + ((mList.get(position).get("unitname")!=null)?mList.get(position).get("unitname").toString():"") + ")");

		if(!StringUtil.isEmpty((mList.get(position).get("unitname")!=null)?mList.get(position).get("unitname").toString():"")){
			viewholder.tv_unit.setVisibility(View.VISIBLE);
		}else{
			viewholder.tv_unit.setVisibility(View.GONE);
		}
		// Stock quantity and enablesell are both formatted through StringUtil.subZeroAndDot before
		// display.
		viewholder.tv_kucun_num.setText(StringUtil.subZeroAndDot(mList.get(position).get("fqty").toString()));
		viewholder.tv_ke_chu_ku_shu.setText(StringUtil.subZeroAndDot(mList.get(
				position).get("enablesell").toString()));
		viewholder.tv_warehouse.setText(mList.get(position).get("whname").toString());
		viewholder.tv_shelf.setText(mList.get(position).get("stkid").toString());
		return view;
	}


	/**
	 * Registers the receiver for the move button and replaces any earlier one.
	 */
	public void setOnClickMove(OnClickMove onClickMove) {
		this.onClickMove = onClickMove;
	}

	OnClickMove onClickMove;

	public interface OnClickMove {
		void moveWhid(int position);
	}

	/**
	 * A single list reused for every print; each setMapToList call clears it, adds one entry and
	 * stores it in AppContext under aogPrints.
	 */
	List<AOGMakeModle> aogPrints = new ArrayList<>();

	/**
	 * Publishes the row for printing through AppContext, then chooses the print route from the
	 * user's rentid.
	 */
	public void setMapToList(Map<String, Object> map) {

		// Requires AppContext to hold a user bean, because username and rentid are read from it
		// directly.
		User user = AppContext.getInstance().getUserBean();

		aogPrints.clear();

		AOGMakeModle aogMakeModle = new AOGMakeModle();
		aogMakeModle.prodid = map.get("prodid")!=null?map.get("prodid").toString():"";
		aogMakeModle.whid = map.get("whid")!=null?map.get("whid").toString():"";
		// Each print requests one copy, since confirmqty is fixed at "1".
		aogMakeModle.confirmqty = "1";
		aogPrints.add(aogMakeModle);

		AppContext.getInstance().put("aogPrints",aogPrints);
		AppContext.getInstance().put("barcodeUserName",user.username);
		// For three fixed rentid values, a Produce is built from the row and sent to the Wi-Fi
		// print activity; every other user goes through the shared print utility with only the
		// prodid.
		if (StringUtil.isSame(user.rentid, "90203") || StringUtil.isSame(user.rentid, "29990")|| StringUtil.isSame(user.rentid, "12464")) {
			List<Produce> produces = new ArrayList<>();
			Produce produce = new Produce();
			produce.prodname = map.get("name")!=null?map.get("name").toString():"";
			produce.prodid = map.get("prodid")!=null?map.get("prodid").toString():"";
			produce.prodcode = map.get("code")!=null?map.get("code").toString():"";
			produce.drowingno = map.get("drawingno")!=null?map.get("drawingno").toString():"";
			produce.fitcar = map.get("fitcarname")!=null?map.get("fitcarname").toString():"";
			produce.prodarea = map.get("addressname")!=null?map.get("addressname").toString():"";
			produce.spec =  map.get("spec")!=null?map.get("spec").toString():"";
			produce.featurecodes = map.get("featurecodes")!=null?map.get("featurecodes").toString():"";
			// One label per print; packnumber and every other field read from the map fall back to
			// empty text when the key is absent.
			produce.printNumber = 1;
			produce.任务员 = "";
			produce.包装数 = map.get("packnumber")!=null?map.get("packnumber").toString():"";
            produce.whidname = map.get("whname")!=null?map.get("whname").toString():"";
            produce.whid = map.get("whid")!=null?map.get("whid").toString():"";
            produce.qty = map.get("fqty")!=null?map.get("fqty").toString():"";
            produce.stkid = map.get("stkid")!=null?map.get("stkid").toString():"";
            produce.barcode = "";
            produce.companyCode = map.get("companycode")!=null?map.get("companycode").toString():"";
			produces.add(produce);


			Intent intent = new Intent(context,TSC_WifiPrintsActivity.class);
			// TYPE_PROD tells the print activity that the data extra holds a Produce list, which
			// is passed as a Serializable ArrayList.
			intent.putExtra("TYPE_PRINT","TYPE_PROD");
			intent.putExtra("data", (Serializable) produces);
			context.startActivity(intent);
		} else {
			// Other users print through the singleton utility, which receives the context and the
			// row's prodid; the remaining arguments are fixed.
			BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(context,"1" , null, 6, map.get("prodid")!=null?map.get("prodid").toString():"", "", "", "");
		}
	}

	/**
	 * Child views looked up once per inflated row and kept in that row's tag.
	 */
	class Viewholder {
		LinearLayout lr_ke_chu_ku_shu;
		ImageView iv_img;

		TextView tv_name;
		TextView tv_detail;
		TextView tv_kucun_num;
		TextView tv_ke_chu_ku_shu;
		TextView tv_warehouse;
		TextView tv_shelf;
		TextView tv_unit;
		TextView tv_whidName;
		TextView tv_photo;
		TextView tv_edit_upperlimit;
		TextView tv_moveWhid;
		TextView tv_print;
		TextView tv_one_key;
		TextView tv_update_shelf;
		TextView tv_prodInfo;
		TextView tv_yc_inventory;

		LinearLayout ly_click;
		SwipeLayout swipeLayout;
		View v_edit_upperlimit;
	}
}
