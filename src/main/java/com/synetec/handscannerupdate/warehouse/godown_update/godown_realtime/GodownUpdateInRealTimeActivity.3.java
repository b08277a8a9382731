package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime;
import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.adapter.GodownUpdateLvRealTimeAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wms.requtils.ReqMethod;
import com.synetec.wms.task.utils.AddWmsPackageUserRealTimeUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for a real-time stock-in/stock-out task. Its state is the text shown in tv_orderTag, and
 * setOutOrInFinish dispatches on that text. Any change to those label strings has to be made in
 * both places.
 */
public class GodownUpdateInRealTimeActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvRealTimeAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserRealTimeUtils.WmsAddUserSucess, LineEditText.IcleanClick {

    LineEditText et_search;
    HorizontalListView hLv;
    ListView slideCutListView;
    TextView tv_yetOrder, tv_sendAdree, tv_logisticsareaname, tv_allFinish;
    TextView tv_orderTag;
    ImageView img_more_bottom;
    ImageView img_more_bottom_d;//上下切换图标
    RelativeLayout rl_null;
    LinearLayout lr_yet;//展开
    LinearLayout lr_default;//隐藏入仓信息
    LinearLayout lr_yetBottomEnd;//未完成状态下的详情

    GodownUpdateLvRealTimeAdapter godownUpdateLvAdapter;
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;

    List<Object> mListHlv = new ArrayList<>();
    List<GoDownUpdateModle> mList = new ArrayList<>();
    List<GoDownUpdateModle> mListTemp = new ArrayList<GoDownUpdateModle>();

    int docnoScanType;//-1重新选择  1确定
    int docnoScanTypeTemp;//保存上一步的docnoScanType

    String needdelivery = "";//1需要送货 0否
    String isinspectionprocess = "";//1需要验货 0否

    GetStockOutAndInList getStockOutAndInList;//传值对象

    /**
     * Moves the task to its next step, based on the current tag text. A start tag switches the
     * screen into its finish state. A finish tag validates the lines, then asks for confirmation
     * before confirming the document. Any other tag text does nothing.
     */
    public void setOutOrInFinish() {
        if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始拣货") || StringUtil.isSame(tv_orderTag.getText().toString(), "开始提货")) {
            lr_yetBottomEnd.setVisibility(View.VISIBLE);
            rl_null.setVisibility(View.GONE);
            lr_yet.setVisibility(View.VISIBLE);
            lr_default.setVisibility(View.VISIBLE);
            // reftype 1 is the pickup/stock-in flow and uses the StockIn actions below. Every
            // other reftype is the picking/stock-out flow.
            if (getStockOutAndInList.reftype == 1) {
                tv_orderTag.setText("完成提货");
            } else {
                tv_orderTag.setText("完成拣货");
            }
            // The tag changes before the server calls below are made. A second tap therefore
            // always lands in the finish branch.
            img_more_bottom.setVisibility(View.GONE);
            setIsAllFinish();
            // Switch to the confirmed scan mode. The adapter also receives the previous mode kept
            // in docnoScanTypeTemp.
            docnoScanType = 1;
            godownUpdateLvAdapter.getTopParamt(1, docnoScanTypeTemp, getStockOutAndInList);
            godownUpdateLvAdapter.notifyDataSetChanged();
            //任务提货开始，，出库开始拣货
            getStockInActionStkInStartPicking();
            getTaskActionUpdateTaskState();
            ReqMethod.getInstence().getTaskActionRecordTaskProgress(this, getStockOutAndInList.taskId);
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货") || StringUtil.isSame(tv_orderTag.getText().toString(), "完成提货")) {
            // A barcode-controlled line (isbarcode "1") with fewer picked than required blocks
            // finishing entirely. It returns before any dialog is shown.
            for (int i = 0; i < mListTemp.size(); i++) {
                if (StringUtil.isSame(mListTemp.get(i).isbarcode, "1")) {
                    if (MyIntegerUtils.parseDouble(mListTemp.get(i).pickqtytemp) < MyIntegerUtils.parseDouble(mListTemp.get(i).qty)) {
                        ToastUtil.showToast("此张单据存在条码管制的配件，不能直接" + ((getStockOutAndInList.reftype != 1) ? "拣货" : "提货") + "完成");
                        return;
                    }
                }
            }
            // Only the first line that still has picknullqty above zero triggers the
            // partial-finish dialog, and it returns so only one dialog opens.
            for (int i = 0; i < mListTemp.size(); i++) {
                if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
                    // In these dialogs the cancel button is labelled "确定" and performs the action.
                    // The confirm button only dismisses, whether labelled "continue" or "取消".
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("当前出仓单据还未全部" + ((getStockOutAndInList.reftype == 1) ? "提货" : "拣货") + "完成" + "，确定直接" + ((getStockOutAndInList.reftype == 1) ? "入仓" : (StringUtil.isSame(isinspectionprocess, "1") ? "拣货" : "出仓")) + "吗?")
                            .setCancelText("确定")
                            .setConfirmText("继续" + ((getStockOutAndInList.reftype != 1) ? "拣货" : "提货"))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    if (getStockOutAndInList.reftype == 1) {
                                        saveDocno("StockInAction.StockInGetCode", null, true);
                                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
                                    } else {
                                        // When inspection is required, partial picking only marks
                                        // picking done and reloads. The document is not confirmed
                                        // here.
                                        if (StringUtil.isSame(isinspectionprocess, "1")) {
                                            getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                                @Override
                                                public void sucess() {
                                                    //拣货完成后，刷新配件数据
                                                    getTaskActionGetTaskDetailByTaskId(false);
                                                }
                                            });
                                        } else {
                                            saveDocno("StockOutAction.StockOutGetCode", null, true);
                                            ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
                                        }
                                    }
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                    return;
                }
            }
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("当前出仓单据已经全部" + ((getStockOutAndInList.reftype != 1) ? "拣货" : "提货") + "完成"
                            + "，确定直接" + ((getStockOutAndInList.reftype != 1) ? "出仓吗?" : "入仓" + "吗?")
                    )
                    .setCancelText("确定")
                    .setConfirmText("取消")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            if (getStockOutAndInList.reftype == 1) {
                                outAndInOk("StockInAction.ScanConfirmStockIn", null, new GetStkCompletedSucess() {
                                    @Override
                                    public void sucess() {
                                        setResult(Activity.RESULT_OK);
                                        GodownUpdateInRealTimeActivity.this.finish();
                                    }
                                });
                                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
                            } else {
                                // Stock-out with delivery or inspection still ahead. The screen
                                // stays open and reloads instead of finishing, because the task
                                // has further steps.
                                if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货") && (StringUtil.isSame(needdelivery, "1") || StringUtil.isSame(isinspectionprocess, "1"))) {
                                    if (StringUtil.isSame(needdelivery, "1") && StringUtil.isSame(isinspectionprocess, "1")) {
                                        getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                            @Override
                                            public void sucess() {
                                                //拣货完成后，刷新配件数据
                                                getTaskActionGetTaskDetailByTaskId(false);
                                            }
                                        });
                                    } else if (!StringUtil.isSame(isinspectionprocess, "0") && !StringUtil.isEmpty(isinspectionprocess)) {
                                        // Inspection set without delivery only completes picking.
                                        // Any other needdelivery value with this inspection value
                                        // does nothing here.
                                        if (StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery)) {
                                            getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                                @Override
                                                public void sucess() {
                                                    //拣货完成后，刷新配件数据
                                                    getTaskActionGetTaskDetailByTaskId(false);
                                                }
                                            });
                                        }
                                    } else {
                                        // Reached when inspection is "0" or empty, so delivery is
                                        // "1". The document is confirmed, but the screen reloads
                                        // for the delivery step.
                                        outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                                            @Override
                                            public void sucess() {
                                                //拣货完成后，刷新配件数据
                                                getTaskActionGetTaskDetailByTaskId(false);
                                            }
                                        });
                                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
                                    }
                                } else {
                                    // No delivery and no inspection pending, so confirming the
                                    // stock-out ends the task. RESULT_OK is set only after the
                                    // server call succeeds.
                                    outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                                        @Override
                                        public void sucess() {
                                            setResult(Activity.RESULT_OK);
                                            GodownUpdateInRealTimeActivity.this.finish();
                                        }
                                    });
                                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
                                }
                            }
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    })
                    .show();
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成送货")) {
            // For bills whose code starts with SS, SL, PT or OO, a shipping area must be known
            // before delivery can finish. Codes of two characters or fewer skip the check.
            if (!StringUtil.isEmpty(getStockOutAndInList.refbillcode) && getStockOutAndInList.refbillcode.length() > 2
                    && (StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "SS")
                    || StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "SL")//是否有SL开头
                    || StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "PT")//是否有PT开头
                    || StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "OO"))//是否有OO开头

                    && (StringUtil.isEmpty(tv_sendAdree.getText().toString())
                    || (!StringUtil.isEmpty(tv_sendAdree.getText().toString()) && StringUtil.isSame(tv_sendAdree.getText().toString().replaceAll("发货区:", ""), "未指定"))
                    || (!StringUtil.isEmpty(tv_sendAdree.getText().toString()) && StringUtil.isEmpty(tv_sendAdree.getText().toString().replaceAll("发货区:", "")))
            ) && (StringUtil.isEmpty(tv_logisticsareaname.getText().toString()))) {
                ToastUtil.showToast("未指定发货区");
                return;
            } else {
                getStkOutTaskActionCompleteTask();
            }
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成验货")) {
            // After inspection, a task with no delivery closes the screen. A task still to be
            // delivered reloads its detail instead.
            if (StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery)) {
                outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                    @Override
                    public void sucess() {
                        setResult(Activity.RESULT_OK);
                        GodownUpdateInRealTimeActivity.this.finish();
                    }
                });
                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
            } else {
                outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                    @Override
                    public void sucess() {
                        //拣货完成后，刷新配件数据
                        getTaskActionGetTaskDetailByTaskId(false);
                    }
                });
                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
            }
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始任务")) {
            getTaskActionStopOrStartUserTask("0");
        }
    }

    //根据当前状态显示全部完成按钮和上下切换图标
    public void setIsAllFinish() {
        if (StringUtil.isContain(tv_orderTag.getText().toString(), "完成")) {

            if (StringUtil.isSame(mUser.userid, "29993")) {
                tv_allFinish.setVisibility(View.VISIBLE);
            } else {
                tv_allFinish.setVisibility(View.GONE);
            }
        } else {
            tv_allFinish.setVisibility(View.GONE);
        }
        // The toggle arrow is hidden only when the details are collapsed and the task is not in
        // the delivery-finish state.
        if (lr_yet.getVisibility() != View.VISIBLE
                && !StringUtil.isSame(tv_orderTag.getText().toString(), "完成送货"))
            img_more_bottom_d.setVisibility(View.GONE);
        else {
            img_more_bottom_d.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == hLv) {
            // This must run before the selection flags are reset, because it reads the old
            // selection. The search box is cleared only when switching to a different tab.
            for (int i = 0; i < mListHlv.size(); i++) {
                if (((GoDownUpdateModle) mListHlv.get(i)).isSelectStkid && position != i)
                    et_search.setText("");
            }
            // Exactly one horizontal tab stays selected: the one just tapped.
            for (int i = 0; i < mListHlv.size(); i++) {
                GoDownUpdateModle goDownUpdateModle = (GoDownUpdateModle) mListHlv.get(i);
                if (position == i) {
                    goDownUpdateModle.isSelectStkid = true;
                } else {
                    goDownUpdateModle.isSelectStkid = false;
                }
            }
            godownUpdateHlvAdapter.notifyDataSetChanged();
            tv_yetOrder.setBackgroundResource(R.color.white);
            // The order tab highlight is reset, then the list is reloaded for the new selection.
            getGodownDatas(false);
        } else if (parent == slideCutListView) {
            showProdOldMoreDialog(mList.get(position));
        }

    }

    //调用api成功后回调
    public interface GetStkCompletedSucess {
        void sucess();
    }
}
