package com.synetec.wms.task.make.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.wms.task.make.adapter.AOGMakeAdapter;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.make.mvp.AOGMakeCallback;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Activity for goods-arrival tallying tasks. The HTTP callback classes below handle the
 * print, validation, put-on-shelf, state update, quantity edit and scan responses.
 */
public class AOGMakeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, AOGMakeAdapter.AOGMakeOnClick, AddWmsPackageUserUtils.WmsAddUserSucess {

    List<Object> mList = new ArrayList<>();
    /**
     * Only read here to check whether a returned product and warehouse pair is already loaded.
     */
    List<Object> mListTemp = new ArrayList<>();
    /**
     * Cleared when a completion request starts and set back by every task-action response, so taps
     * during a request do not send it twice.
     */
    private boolean isButtonClick = true;
    String SI_WMSConfig;
    String TallyingGoods_WMSConfig;
    String Barcode_WMSConfig;
    AOGMakeAdapter aogMakeAdapter;
    public static AOGMakeActivity activity;

    TextView tv_print;

	/**
	 * Current list mode: 1 shows rows still open, 2 shows rows already done.
	 */
	int tag;

    /**
     * Creates the barcode task; tag is passed through to setPrintEnd unchanged.
     */
    private class GetTallyingGoodsTaskActionCreateBarcodeTask extends DefaultHttpCallback {
		/*生成任务*/
		int tag;

        public GetTallyingGoodsTaskActionCreateBarcodeTask(Context context, int tag) {
			super(context);
			this.tag = tag;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			// Every response re-enables the print button and drops the previous print rows,
			// whether or not it succeeded.
			isButtonClick = true;
			tv_print.setEnabled(true);
			tv_print.setBackgroundResource(R.drawable.textround_yuan_danlan);
            aogPrints.clear();
			ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
			if (rv != null) {
				final List<Map<String, Object>> dtBarcodeDetails  = rv.getDataTableFieldValue("dtBarcodeDetail");
				final String barcodeTaskId = rv.getDataFieldValue("barcodeTaskId");
				final String hasTaskUser = rv.getDataFieldValue("hasTaskUser");
				final String barcodeUserName = rv.getDataFieldValue("barcodeUserName");
				// hasTaskUser "0" means a user must be picked first. Printing waits until that
				// user has received the barcode task, and needs both the task id and the user id.
				if (StringUtil.isSame(hasTaskUser, "0")){
                    setNullManDialog(new SetNullManSucess() {
                        @Override
                        public void sucess(final String userId, final String barcodeUserName) {
							if (!StringUtil.isEmpty(barcodeTaskId)) {
								if (!StringUtil.isEmpty(userId)) {
									AOGMakeActivity.this.taskActionRecieveTask(userId, barcodeUserName, barcodeTaskId, new SetTask() {
										@Override
										public void sucess() {
											AOGMakeActivity.this.setPrintEnd(tag, dtBarcodeDetails, barcodeUserName);

										}
									});
								}else {
									ToastUtil.showToast("获取贴码userid出错，请联系开发攻城狮！");
								}
							}else {
								ToastUtil.showToast("获取贴码信息模型出错，请联系开发攻城狮！");
							}

                        }
                    });
				}else {
                    AOGMakeActivity.this.setPrintEnd(tag, dtBarcodeDetails, barcodeUserName);
				}

			} else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
                // The shared "aogPrints" entry is cleared whenever no print can follow.
                AppContext.getInstance().put("aogPrints",null);
			}
		}
		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			tv_print.setEnabled(true);
			tv_print.setBackgroundResource(R.drawable.textround_yuan_danlan);
            aogPrints.clear();
            AppContext.getInstance().put("aogPrints",null);
			ReturnValue rs =  GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
					ToastUtil.showToast(AOGMakeActivity.this, rs.Message);
			}else {
				ToastUtil.showToast(AOGMakeActivity.this, getString(R.string.server_error));
			}
		}
	}


    /**
     * Runs before completing tallying. With a callback, the parsed result, which may be null, is
     * only passed on; without one, this class decides between completing and asking for
     * confirmation.
     */
    private class GetTallyingGoodsTaskActionBeforeCompletionValidate extends
			DefaultHttpCallback {
        AOGMakeCallback.IGetAOGFinishSucessCallback iGetAOGFinishSucessCallback;

        public GetTallyingGoodsTaskActionBeforeCompletionValidate(Context context, AOGMakeCallback.IGetAOGFinishSucessCallback iGetAOGFinishSucessCallback) {
			super(context);
            this.iGetAOGFinishSucessCallback = iGetAOGFinishSucessCallback;
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
            if (iGetAOGFinishSucessCallback != null) {
                iGetAOGFinishSucessCallback.sucess(rs);
			} else {
				if (rs != null) {
                    // Without a caller callback, a passed check goes straight on to completion
                    // with 0.
                    getTallyingGoodsTaskActionCompleteTallyingGoods(0);
				} else {
					ToastUtil.showToast(AOGMakeActivity.this,
							getString(R.string.server_error));
				}
			}
		}
		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
            if (iGetAOGFinishSucessCallback != null) {
                iGetAOGFinishSucessCallback.failue(rs);
                if (rs != null) {
                    // The caller's callback gets states 2 and 3 itself, so no toast is shown for
                    // them here.
                    if (rs.State == 2 || rs.State == 3) {
					} else {
						ToastUtil.showToast(AOGMakeActivity.this, rs.Message);
					}
				}
			} else {
				if (rs != null) {
					if (rs.State == 2) {
                        makeOkDialog(2);

                    } else if (rs.State == 3) {
                        // With only these three settings, state 3 skips the confirmation dialog
                        // and completes straight away with 1. isButtonClick stops a second
                        // completion request while one is in flight.
                        if (StringUtil.isSame(SI_WMSConfig, "1") && StringUtil.isSame(TallyingGoods_WMSConfig, "1") && StringUtil.isSame(Barcode_WMSConfig, "0")) {
                            if (isButtonClick) {
                                isButtonClick = false;
								getTallyingGoodsTaskActionCompleteTallyingGoods(1);
							} else {
								showLoadDialog();
							}
						} else {
                            makeOkDialog(1);
						}

                    } else {
                        ToastUtil.showToast(AOGMakeActivity.this, rs.Message);
                    }
				} else {
					ToastUtil.showToast(AOGMakeActivity.this,
							getString(R.string.server_error));
				}
			}
		}
	}

    /**
     * Receives the user picked for a task that has no user yet.
     */
    public interface SetNullManSucess {
        void sucess(String userId, String userName);
    }

    /**
     * Called once the picked user has received the barcode task.
     */
    public interface SetTask {
        void sucess();
    }

    /**
     * Checks whether the put-on-shelf quantity must be updated before tallying is completed.
     */
    private class GetTallyingGoodsTaskActionBeforePutOnShelfQty extends
			DefaultHttpCallback {
		public GetTallyingGoodsTaskActionBeforePutOnShelfQty(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
                getTallyingGoodsTaskActionCompleteTallyingGoods(0);
			} else {
				ToastUtil.showToast(AOGMakeActivity.this,
						getString(R.string.server_error));
			}
		}
		
		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
				// State 2 from the pre-shelving check goes on to update the put-on-shelf quantity;
				// other failures only show the message.
				if(rs.State == 2){
                    getPutOnShelfTaskActionUpdatePutOnShelfQty();
				} else {
					ToastUtil.showToast(AOGMakeActivity.this, rs.Message);
				}
			} else {
				ToastUtil.showToast(AOGMakeActivity.this,
						getString(R.string.server_error));
			}
		}
	}

	private class GetPutOnShelfTaskActionUpdatePutOnShelfQty extends
			DefaultHttpCallback {
		public GetPutOnShelfTaskActionUpdatePutOnShelfQty(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
				ToastUtil.showToast(AOGMakeActivity.this, rs.Message);
			} else {
				ToastUtil.showToast(AOGMakeActivity.this,
						getString(R.string.server_error));
			}
            // The list is reloaded even when the response cannot be parsed.
            onRefresh();
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
				ToastUtil.showToast(AOGMakeActivity.this, rs.Message);
			} else {
				ToastUtil.showToast(AOGMakeActivity.this,
						getString(R.string.server_error));
			}
		}
	}

	private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {
		public GetTaskActionUpdateTaskState(Context context) {
			super(context);
		}

		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
			// A parsed response reloads the list to show the new task state.
			if (rs != null) {
                onRefresh();
			} else {
				ToastUtil.showToast(AOGMakeActivity.this,
						getString(R.string.server_error));
			}
		}
		
		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			isButtonClick = true;
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
				ToastUtil.showToast(AOGMakeActivity.this, rs.Message);
			} else {
				ToastUtil.showToast(AOGMakeActivity.this,
						getString(R.string.server_error));
			}
		}
	}

	private class GetTallyingGoodsTaskActionEditDetailOverQty extends
			DefaultHttpCallback {
		public GetTallyingGoodsTaskActionEditDetailOverQty(Context context) {
			super(context);
		}

		/**
		 * This callback leaves isButtonClick untouched, unlike the task-action callbacks.
		 */
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
                setVoice("成功");
                onRefresh();
			} else {
				ToastUtil.showToast(getApplicationContext(),getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();

			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
				ToastUtil.showToast(getApplicationContext(), rs.Message);
			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}
	}

    /**
     * Handles scan and quantity-edit results; tag 1 marks a scan, any other value an edit, and qty
     * is the amount sent with the request.
     */
    private class GetTallyingGoodsTaskActionScanProductCode extends
			DefaultHttpCallback {
        int tag;
        String qty;
        public GetTallyingGoodsTaskActionScanProductCode(Context context, int tag, String qty) {
			super(context);
            this.tag = tag;
            this.qty = qty;
			
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onResponseSuccess(String result) {
			dismissLoadDialog();

			List<AOGMakeModle> purchasesResult = null;
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
                rs.getDataFieldValue("existsCompleteDetail");
                purchasesResult = rs.getPersons("dtProduct", AOGMakeModle.class);
		        if (tag == 1) {
                    MobclickAgent.onEvent(AOGMakeActivity.this, "make_scan", UmengparameterUtils.setParameter());
                } else {
                    MobclickAgent.onEvent(AOGMakeActivity.this, "make_edit_nums", UmengparameterUtils.setParameter());
                }
				// With no returned products the analytics event is already sent, but no prompt is
				// played and the list is left as is.
				if (purchasesResult == null || purchasesResult.size() == 0) {
					return;
				}

				boolean isHasData = false;
				for (int i = 0; i < purchasesResult.size(); i++) {
                    if (tag == 1) {
                        // A scan with tag 1 plays "完成" once completed plus confirmed equals the
                        // ordered quantity, otherwise "加1"; quantity edits always play "成功". One
                        // prompt is played for each returned row.
                        if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(purchasesResult.get(i).completeqty, purchasesResult.get(i).confirmqty)) == MyIntegerUtils.parseDouble(purchasesResult.get(i).qty)) {
                            setVoice("完成");
                        } else {
                            setVoice("加1");
                        }
					} else {
						setVoice("成功");
					}

                    AOGMakeModle purchase = purchasesResult.get(i);
					for (int k = 0; k < mList.size(); k++) {
						AOGMakeModle item = (AOGMakeModle) mList.get(k);
						// Rows are matched by product and warehouse together, so one returned
						// product updates every local row with that pair.
						if (StringUtil.isSame(purchase.prodid, item.prodid)
								&& StringUtil.isSame(purchase.whid, item.whid)) {
							item.qty = purchase.qty;
                            item.confirmqty = purchase.confirmqty;
                            item.completeqty = purchase.completeqty;
                            // Remaining quantity is qty minus confirmed plus completed, e.g. qty
                            // 10, confirmqty 3, completeqty 5 gives 2; zero or less means the row
                            // needs nothing more.
                            item.nullCompleteQty = MyDoubleUtils.sub(item.qty, MyDoubleUtils.add(item.confirmqty, item.completeqty));
                            // Ordering follows the activity's current mode, not this request's tag
                            switch (AOGMakeActivity.this.tag) {
								// In mode 1, rows with nothing left go to the first group and rows
								// still open to the second; mode 2 swaps this. Any other mode
								// leaves both groups empty, so no row is moved.
								case 1:
                                    if (MyIntegerUtils.parseDouble(item.nullCompleteQty) <= 0) {
                                        aogMakeModleTemps.add(mList.get(k));
									} else {
                                        aogMakeModleSortTemps.add(mList.get(k));
									}
									break;
								case 2:
                                    if (MyIntegerUtils.parseDouble(item.nullCompleteQty) > 0) {
                                        aogMakeModleTemps.add(mList.get(k));
									} else {
                                        aogMakeModleSortTemps.add(mList.get(k));
									}
									break;
								default:
									break;
							}
						}
					}

                    for (int k = 0; k < mListTemp.size(); k++) {
                        if (StringUtil.isSame(purchase.prodid, ((AOGMakeModle) mListTemp.get(
                                k)).prodid)
                                && StringUtil.isSame(purchase.whid, ((AOGMakeModle) mListTemp
                                .get(k)).whid)) {
                            isHasData = true;
                        }
                    }
				}
                // If no returned product and warehouse pair is in mListTemp, the local list cannot
                // be patched in place, so it is reloaded instead.
                if (!isHasData) {
                    onRefresh();
                } else {

                    // Touched rows are collected in mList order, first group before second,
                    // matched by detailid. Removing them and re-adding at index 0 moves them to
                    // the top in that order.
                    for (int i = 0; i < mList.size(); i++) {
                        for (int k = 0; k < aogMakeModleTemps.size(); k++) {
                            if (StringUtil.isSame(((AOGMakeModle) mList.get(i)).detailid, ((AOGMakeModle) aogMakeModleTemps.get(k)).detailid)) {
                                aogMakeModles.add(mList.get(i));
                            }
                        }
                    }

                    for (int i = 0; i < mList.size(); i++) {
                        for (int k = 0; k < aogMakeModleSortTemps.size(); k++) {
                            if (StringUtil.isSame(((AOGMakeModle) mList.get(i)).detailid, ((AOGMakeModle) aogMakeModleSortTemps.get(k)).detailid)) {
                                aogMakeModles.add(mList.get(i));
                            }
                        }
                    }
                    mList.removeAll(aogMakeModles);
                    mList.addAll(0, aogMakeModles);

                    // Mode 1 then keeps only rows with a remaining quantity above zero, and other
                    // modes keep only rows at or below zero. A row this scan just finished can
                    // therefore leave the list.
                    for (int i = 0; i < mList.size(); i++) {
                        if (AOGMakeActivity.this.tag == 1) {
                            if (MyIntegerUtils.parseDouble(((AOGMakeModle) mList.get(i)).nullCompleteQty) > 0) {
                                aogMakeModleCompletions.add(mList.get(i));
                            }
                        } else {
                            if (MyIntegerUtils.parseDouble(((AOGMakeModle) mList.get(i)).nullCompleteQty) <= 0) {
                                aogMakeModleCompletions.add(mList.get(i));
                            }
                        }
                    }
                    // The four scratch lists are fields shared by every scan response, so they
                    // must be emptied here or the next scan would reorder stale rows.
                    mList.clear();
                    mList.addAll(aogMakeModleCompletions);
                    aogMakeModleTemps.clear();
                    aogMakeModleSortTemps.clear();
                    aogMakeModles.clear();
                    aogMakeModleCompletions.clear();
                    aogMakeAdapter.notifyDataSetChanged();
                }

			} else {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
			}
		}

		@Override
		public void onResponseFailed(String result) {
			dismissLoadDialog();
			ReturnValue rs = GsonUtil.getPerson(result, ReturnValue.class);
			if (rs != null) {
				ToastUtil.showToast(getApplicationContext(), rs.Message);
                // State -2 plays the over-quantity prompt; every other failure plays the error
                // prompt.
                if (rs.State == -2) {
                    setVoice("超量");
                } else {
                    setVoice("错误");
				}
			} else {
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.server_error));
			}
		}
	}

    /**
     * Scratch lists used only while one scan response reorders mList; emptied at the end of every
     * reorder.
     */
    List<Object> aogMakeModleTemps = new ArrayList<>();
    List<Object> aogMakeModleSortTemps = new ArrayList<>();
    List<Object> aogMakeModles = new ArrayList<>();
    List<Object> aogMakeModleCompletions = new ArrayList<>();

    String whid = "";
    List<AOGMakeModle> aogPrints = new ArrayList<>();
    String userId;

}
