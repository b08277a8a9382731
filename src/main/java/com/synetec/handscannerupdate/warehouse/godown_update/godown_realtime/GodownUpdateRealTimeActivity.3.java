package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.handscanner.AppContext;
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
 * Screen for working through one stock-in or stock-out order in real time. The label text of
 * tv_orderTag acts as the stage marker: setOutOrInFinish reads it to decide what the bottom button
 * does next, so changing any of those label strings changes the flow.
 */
public class GodownUpdateRealTimeActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvRealTimeAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserRealTimeUtils.WmsAddUserSucess, LineEditText.IcleanClick {
    List<Object> mListHlv = new ArrayList<>();
    HorizontalListView hLv;
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    ListView slideCutListView;

    GodownUpdateLvRealTimeAdapter godownUpdateLvAdapter;
    List<GoDownUpdateModle> mList = new ArrayList<>();
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    TextView tv_logisticsareaname;
    TextView tv_sendAdree;
    LineEditText et_search;
    RelativeLayout rl_null;
    ImageView img_more_bottom;
    ImageView img_more_bottom_d;
    LinearLayout lr_yet;
    GetStockOutAndInList getStockOutAndInList;
    TextView tv_orderTag;
    TextView tv_yetOrder;
    LinearLayout lr_default;
    int docnoScanType = 0;
    int docnoScanTypeTemp = 0;
    String needdelivery = "";
    String isinspectionprocess = "";
    LinearLayout lr_yetBottomEnd;
    TextView tv_allFinish;

    /**
     * Callback that runs only after a server step succeeds. It lets each caller choose between
     * closing the screen and reloading the task detail.
     */
    public interface GetStkCompletedSucess {
        void sucess();
    }


    /**
     * 完成按钮，点击事件
     */
    public void setOutOrInFinish() {
        // Start stage. The label flips to the matching finish text, so the next tap of the same
        // button takes the finish branch. reftype 1 uses the pickup and stock-in wording; every
        // other value uses the picking and stock-out wording.
        if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始拣货") || StringUtil.isSame(tv_orderTag.getText().toString(), "开始提货")) {
            lr_yetBottomEnd.setVisibility(View.VISIBLE);
            rl_null.setVisibility(View.GONE);
            lr_yet.setVisibility(View.VISIBLE);
            lr_default.setVisibility(View.VISIBLE);
            if (getStockOutAndInList.reftype == 1) {
                tv_orderTag.setText("完成提货");
            } else {
                tv_orderTag.setText("完成拣货");
            }
            img_more_bottom.setVisibility(View.GONE);
            setIsAllFinish();
            // The scan type must be set before it is pushed to the adapter, so the rows are
            // redrawn in scanning mode.
            docnoScanType = 1;
            godownUpdateLvAdapter.getTopParamt(docnoScanType, docnoScanTypeTemp, getStockOutAndInList);
            godownUpdateLvAdapter.notifyDataSetChanged();
            //开始拣货前的工作
            getStockInActionStkInStartPicking();
            getTaskActionUpdateTaskState();
            ReqMethod.getInstence().getTaskActionRecordTaskProgress(this, getStockOutAndInList.taskId);
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货") || StringUtil.isSame(tv_orderTag.getText().toString(), "完成提货")) {

            for (int i = 0; i < mListTemp.size(); i++) {
                // A barcode-controlled part whose picked quantity is below its ordered quantity
                // blocks completion outright. No dialog offers a way to go on. The quantities are
                // strings and are parsed as doubles.
                if (StringUtil.isSame(mListTemp.get(i).isbarcode, "1") && MyIntegerUtils.parseDouble(mListTemp.get(i).pickqtytemp) < MyIntegerUtils.parseDouble(mListTemp.get(i).qty)) {
                    ToastUtil.showToast("此张单据存在条码管制的配件，不能直接" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成");
                    return;
                }
            }
            for (int i = 0; i < mListTemp.size(); i++) {
                // Any row with a short-pick quantity above zero counts as an incomplete order.
                // Only the first such row matters, because each path below returns.
                if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {

                    // When the IsMoreStkId setting is "1", an incomplete order can't be forced
                    // through. A missing setting counts as an empty string.
                    if (StringUtil.isSame(AppContext.getInstance().get("IsMoreStkId") != null ? AppContext.getInstance().get("IsMoreStkId").toString() : "", "1")) {
                        ToastUtil.showToast("当前出仓单据还未全部" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成！");
                        return;
                    }
                    // In this dialog the cancel button carries the confirm label and runs the
                    // forced completion. The confirm button only closes the dialog and keeps
                    // picking.
                    new SweetAlertDialog(GodownUpdateRealTimeActivity.this,
                            SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("当前出仓单据还未全部" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成" + "，" + "确定直接" + (getStockOutAndInList.reftype == 1 ? "入仓吗?" : (StringUtil.isSame(isinspectionprocess, "1") ? "拣货吗?" : "出仓吗?"))).setCancelText("确定").setConfirmText("继续" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货")).showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            //出仓或入仓
                            if (getStockOutAndInList.reftype == 1) {
                                //入仓
                                saveDocno("StockInAction.StockInGetCode", null, true);
                                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
                            } else {
                                if (StringUtil.isSame(isinspectionprocess, "1")) {
                                    //送检
                                    getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                        @Override
                                        public void sucess() {
                                            getTaskActionGetTaskDetailByTaskId(false);
                                        }
                                    });
                                } else {
                                    //出仓
                                    saveDocno("StockOutAction.StockOutGetCode", null, true);
                                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
                                }
                            }
                        }
                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    }).show();
                    return;
                }
            }

            // The order is fully picked. As in the dialog above, the cancel listener performs the
            // action and the confirm button only dismisses.
            new SweetAlertDialog(GodownUpdateRealTimeActivity.this,
                    SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("当前出仓单据已经全部" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成" + "，" + "确定直接" + (getStockOutAndInList.reftype == 1 ? "入仓吗?" : "出仓吗?")).setCancelText("确定").setConfirmText("取消").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismiss();
                    //出仓或入仓
                    if (getStockOutAndInList.reftype == 1) {
                        outAndInOk("StockInAction.ScanConfirmStockIn", null, new GetStkCompletedSucess() {
                            @Override
                            public void sucess() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
                    } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货") && (StringUtil.isSame(needdelivery, "1") || StringUtil.isSame(isinspectionprocess, "1"))) {
                        if (StringUtil.isSame(needdelivery, "1") && StringUtil.isSame(isinspectionprocess, "1")) {
                            //送货送检
                            getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                @Override
                                public void sucess() {
                                    getTaskActionGetTaskDetailByTaskId(false);
                                }
                            });
                        } else if (!StringUtil.isSame(isinspectionprocess, "0") && !StringUtil.isEmpty(isinspectionprocess)) {
                            if (StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery)) {
                                //送检
                                getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                    @Override
                                    public void sucess() {
                                        getTaskActionGetTaskDetailByTaskId(false);
                                    }
                                });
                            }
                        } else {
                            //送货
                            outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                                @Override
                                public void sucess() {
                                    getTaskActionGetTaskDetailByTaskId(false);
                                }
                            });
                            ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
                        }
                    } else {
                        outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                            @Override
                            public void sucess() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
                    }
                }
            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(final SweetAlertDialog sDialog) {
                    sDialog.dismiss();
                }
            }).show();

        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成送货")) {
            // The delivery-area check applies only to reference codes longer than two characters
            // that start with SS, SL, PT or OO. For such an order, completion is refused when the
            // send-area text is empty, or is empty or "未指定" after the "发货区:" prefix is removed,
            // and the logistics area is also empty.
            if (!StringUtil.isEmpty(getStockOutAndInList.refbillcode) && getStockOutAndInList.refbillcode.length() > 2 && (StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "SS") || StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "SL") || StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "PT") || StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "OO")) && (StringUtil.isEmpty(tv_sendAdree.getText().toString()) || ((!StringUtil.isEmpty(tv_sendAdree.getText().toString())) && StringUtil.isSame((tv_sendAdree.getText().toString()).replaceAll("发货区:", ""), "未指定")) || ((!StringUtil.isEmpty(tv_sendAdree.getText().toString())) && StringUtil.isEmpty((tv_sendAdree.getText().toString() + "").replaceAll("发货区:", "")))) && (StringUtil.isEmpty(tv_logisticsareaname.getText().toString()))) {
                ToastUtil.showToast("未指定发货区");
                return;
            }
            getStkOutTaskActionCompleteTask();
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成验货")) {
            // After inspection, an empty or "0" delivery flag finishes the stock-out and closes
            // the screen. Any other value keeps the screen open and reloads the task for the
            // delivery stage.
            if (StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery)) {
                //出仓
                outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                    @Override
                    public void sucess() {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
            } else {
                outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                    @Override
                    public void sucess() {
                        getTaskActionGetTaskDetailByTaskId(false);
                    }
                });
                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
            }
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始任务")) {
            // The "0" argument is passed for the start-task action.
            getTaskActionStopOrStartUserTask("0");
        }


    }


    /**
     * 完成按钮点击事件确认后，右下角按钮是否显示
     */
    public void setIsAllFinish() {
        // The all-finish shortcut is shown only in a finish stage and only for the user id
        // "29993". It is hidden for everyone else.
        if (StringUtil.isContain(tv_orderTag.getText().toString(), "完成")) {
            if (StringUtil.isSame(mUser.userid, "29993")) {
                tv_allFinish.setVisibility(View.VISIBLE);
            } else {
                tv_allFinish.setVisibility(View.GONE);
            }
        } else {
            tv_allFinish.setVisibility(View.GONE);
        }


        // The lower expand icon follows the picked section. It is also shown in the delivery stage
        // even when that section is hidden.
        if (lr_yet.getVisibility() == View.VISIBLE || StringUtil.isSame(tv_orderTag.getText().toString(), "完成送货")) {
            img_more_bottom_d.setVisibility(View.VISIBLE);
        } else {
            img_more_bottom_d.setVisibility(View.GONE);
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == hLv) {
            // This has to run before the selection flags are rewritten below. Only then can it see
            // that a different warehouse tab was selected, and only in that case is the search
            // text cleared.
            for (int i = 0; i < mListHlv.size(); i++) {
                GoDownUpdateModle modle = (GoDownUpdateModle) mListHlv.get(i);
                if (modle.isSelectStkid && position != i) {
                    et_search.setText("");
                }
            }
            for (int i = 0; i < mListHlv.size(); i++) {
                GoDownUpdateModle modle = (GoDownUpdateModle) mListHlv.get(i);
                if (position == i) {
                    modle.isSelectStkid = true;
                } else {
                    modle.isSelectStkid = false;
                }
            }
            godownUpdateHlvAdapter.notifyDataSetChanged();
            // Switching warehouse tabs resets the highlight on the picked-orders tab, then reloads
            // the goods for the new selection.
            tv_yetOrder.setBackgroundResource(R.color.white);
            getGodownDatas(false);
        } else if (parent == slideCutListView) {
            // Position indexes mList, the list the adapter shows, not mListTemp.
            showProdOldMoreDialog(mList.get(position));
        }

    }


}
