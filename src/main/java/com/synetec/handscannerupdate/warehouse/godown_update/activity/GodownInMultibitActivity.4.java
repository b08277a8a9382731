package com.synetec.handscannerupdate.warehouse.godown_update.activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.ListView4ScrollView;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownInMultbitLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.wms.requtils.ReqMethod;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;

public class GodownInMultibitActivity extends BaseActivity implements View.OnClickListener, GodownInMultbitLvAdapter.GodownUpdateCLick,
        AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, GodownUpdateCallback.ISpeechToCallback,
        GodownUpdateCallback.IEditMultibitCallback {
    HorizontalListView hLv;
    int docnoScanType, docnoScanTypeTemp;
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    List<Object> mListHlv = new ArrayList<>();
    GodownInMultbitLvAdapter godownUpdateLvAdapter;
    List<GoDownUpdateModle> mList = new ArrayList<>();
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    RelativeLayout rl_null;
    ListView4ScrollView slideCutListView;
    TextView tv_orderTag;
    LinearLayout lr_default, lr_yet, lr_yetBottomEnd;
    TextView tv_mode ;
    TextView tv_allFinish;
    GetStockOutAndInList getStockOutAndInList;
    TextView tv_yetOrder;
    /**
     * 发货区
     */
    TextView tv_sendAdree,tv_logisticsareaname;
    ImageView img_more_bottom,img_more_bottom_d;
    /**
     * 验货配置
     */
    String needdelivery = "", isinspectionprocess = "";
    //点击了列表项
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection is exclusive: only the tapped entry gets isSelectStkid true and all others are
        // cleared. Every entry in mListHlv is cast to GoDownUpdateModle, so any other type there
        // throws ClassCastException.
        if (parent == hLv) {
            for (int j = 0; j < mListHlv.size(); j++) {
                GoDownUpdateModle goDownUpdateModle = (GoDownUpdateModle) mListHlv.get(j);
                if (position == j) {
                    goDownUpdateModle.isSelectStkid = true;
                } else {
                    goDownUpdateModle.isSelectStkid = false;
                }
            }
            godownUpdateHlvAdapter.notifyDataSetChanged();
            tv_yetOrder.setBackgroundResource(R.color.white);
            setAllNumsIntoSelectPag(true);
        }else if (parent == slideCutListView){
            // position indexes mList directly, so the list view must show mList in the same order.
            showProdOldMoreDialog(mList.get(position));
        }
    }
    /**
     * The bottom button's label in tv_orderTag doubles as the workflow state. Each branch compares
     * that exact text, so changing a label string changes which branch runs.
     */
    public void setOutOrInFinish(){
        //开始拣货、开始提货
        if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始拣货") || StringUtil.isSame(tv_orderTag.getText().toString(), "开始提货")) {
            lr_yetBottomEnd.setVisibility(View.VISIBLE);
            rl_null.setVisibility(View.GONE);
            lr_yet.setVisibility(View.VISIBLE);
            lr_default.setVisibility(View.VISIBLE);
            tv_mode.setVisibility(View.VISIBLE);
            // Starting switches the label from "开始" to "完成", so the next tap on the same button
            // takes the completion branch.
            if (getStockOutAndInList.reftype == 1) {
                tv_orderTag.setText("完成提货");
            } else {
                tv_orderTag.setText("完成拣货");
            }
            img_more_bottom.setVisibility(View.GONE);
            // Must run after the label changes, because setIsAllFinish reads the label text to
            // decide what to show.
            setIsAllFinish();
            docnoScanType = 1;
            // The adapter receives the new scan type before notifyDataSetChanged, so the redrawn
            // rows use it.
            godownUpdateLvAdapter.getTopParamt(1, docnoScanTypeTemp, getStockOutAndInList);
            godownUpdateLvAdapter.notifyDataSetChanged();
            getStockInActionStkInStartPicking();
            getTaskActionUpdateTaskState();
            ReqMethod.getInstence().getTaskActionRecordTaskProgress(this, getStockOutAndInList.taskId);
        } else {
            //完成拣货
            if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货") || StringUtil.isSame(tv_orderTag.getText().toString(), "完成提货")) {
                // The barcode check covers every line before any unpicked quantity is looked at. A
                // barcode-controlled line short of its qty therefore blocks completion even when
                // the other lines are done. Example: isbarcode "1", pickqtytemp "3", qty "5" shows
                // the barcode toast and returns.
                for (int i = 0; i < mListTemp.size(); i++) {
                    if (StringUtil.isSame(mListTemp.get(i).isbarcode, "1")) {
                        //存在默认的条码管制，已拣数量小于需拣数量
                        if (MyIntegerUtils.parseDouble(mListTemp.get(i).pickqtytemp) < MyIntegerUtils.parseDouble(mListTemp.get(i).qty)) {
                            ToastUtil.showToast("此张单据存在条码管制的配件，不能直接" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成");
                            return;
                        }
                    }
                }
                // The first line with picknullqty above zero stops completion with a toast. The
                // remaining lines are not examined.
                for (int i = 0; i < mListTemp.size(); i++) {
                    //仍有未拣完的货
                    if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
                        ToastUtil.showToast("当前出仓单据还未全部" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成！");
                        return;
                    } else {
                        if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
                            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("当前出仓单据还未全部" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成" + "，确定直接"
                                            + (getStockOutAndInList.reftype == 1 ? "入仓" : (StringUtil.isSame(isinspectionprocess, "1") ? "拣货" : "出仓")) + "吗?")
                                    .setCancelText("确定")
                                    .setConfirmText("继续" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货"))
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            if (getStockOutAndInList.reftype == 1) {
                                                saveDocno("StockInAction.StockInGetCode", null, true);
                                                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                                            } else {
                                                if (StringUtil.isSame(isinspectionprocess, "1")) {
                                                    getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                                        @Override
                                                        public void sucess() {
                                                            getTaskActionGetTaskDetailByTaskId(false);
                                                        }
                                                    });
                                                } else {
                                                    saveDocno("StockOutAction.StockOutGetCode", null, true);
                                                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                                                }
                                            }
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .show();
                            return;
                        }
                    }
                }
                //拣货完成---已完成
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("当前出仓单据已经全部" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成，确定直接"
                                + (getStockOutAndInList.reftype == 1 ? "入仓" : "出仓") + "吗?")
                        .setCancelText("确定")
                        .setConfirmText("取消")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                // reftype 1 takes the pick-up and stock-in path. Any other value
                                // takes the picking and stock-out path, and the toast texts switch
                                // the same way.
                                if (getStockOutAndInList.reftype == 1) {
                                    //入仓
                                    outAndInOk("StockInAction.ScanConfirmStockIn", null, new GetStkCompletedSucess() {
                                        @Override
                                        public void sucess() {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    });
                                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                                } else {
                                    //完成拣货且需要发货或验货
                                    if (StringUtil.isSame(tv_orderTag.getText().toString(),"完成拣货") &&
                                            (StringUtil.isSame(needdelivery,"1") || StringUtil.isSame(isinspectionprocess,"1"))){
                                        if (StringUtil.isSame(needdelivery,"1") && StringUtil.isSame(isinspectionprocess,"1")){
                                            getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                                @Override
                                                public void sucess() {
                                                    getTaskActionGetTaskDetailByTaskId(false);
                                                }
                                            });
                                        }else if (!StringUtil.isSame(isinspectionprocess,"0") && !StringUtil.isEmpty(isinspectionprocess)){
                                            if (StringUtil.isSame(needdelivery,"0") || StringUtil.isEmpty(needdelivery)){
                                                getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                                    @Override
                                                    public void sucess() {
                                                        getTaskActionGetTaskDetailByTaskId(false);
                                                    }
                                                });
                                            }
                                        }else{
                                            //出仓
                                            outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                                                @Override
                                                public void sucess() {
                                                    getTaskActionGetTaskDetailByTaskId(false);
                                                }
                                            });
                                            ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                                        }
                                    }else{
                                        //出仓
                                        outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                                            @Override
                                            public void sucess() {
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        });
                                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);

                                    }
                                }
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .show();
            } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成送货")) {
                // A delivery area is required only when refbillcode is longer than two characters
                // and starts with SS, SL, PT or OO. The area counts as missing when
                // logisticsareaname is empty and the delivery text is empty, "未指定" after removing
                // the "发货区:" prefix, or only that prefix. Example: "发货区:" strips to "" and blocks
                // with the toast.
                if (!StringUtil.isEmpty(getStockOutAndInList.refbillcode)
                        && getStockOutAndInList.refbillcode.length() > 2
                        && (StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "SS") ||
                        StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "SL") ||
                        StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "PT") ||
                        StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "OO"))
                        && (StringUtil.isEmpty(tv_sendAdree.getText().toString()) ||
                        (!StringUtil.isEmpty(tv_sendAdree.getText().toString()) &&
                                StringUtil.isSame(tv_sendAdree.getText().toString().replaceAll("发货区:", ""), "未指定")) ||
                        (!StringUtil.isEmpty(tv_sendAdree.getText().toString()) &&
                                StringUtil.isEmpty(tv_sendAdree.getText().toString().replaceAll("发货区:", ""))))
                        && StringUtil.isEmpty(tv_logisticsareaname.getText().toString())) {
                    ToastUtil.showToast("未指定发货区");
                    return;
                }
                getStkOutTaskActionCompleteTask();
            }else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成验货") ){
                // Delivery off ("0" or empty) returns RESULT_OK and closes after stock-out.
                // Otherwise the screen stays open and reloads task details.
                if (StringUtil.isSame(needdelivery,"0") || StringUtil.isEmpty(needdelivery)){
                    outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                        @Override
                        public void sucess() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                }else{
                    outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                        @Override
                        public void sucess() {
                            getTaskActionGetTaskDetailByTaskId(false);
                        }
                    });
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                }
            } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始任务")) {
                getTaskActionStopOrStartUserTask("0");
            }
        }
    }
    /**
     * tv_allFinish is shown only when the label contains "完成" and the current userid equals the
     * fixed value. img_more_bottom_d is shown whenever lr_yet is visible or the label is "完成送货".
     */
    public void setIsAllFinish() {
        if (StringUtil.isContain(tv_orderTag.getText().toString(),"完成")) {
            if (StringUtil.isSame(mUser.userid,"29993")){
                tv_allFinish.setVisibility(View.VISIBLE);
            }else {
                tv_allFinish.setVisibility(View.GONE);
            }
        }else{
            tv_allFinish.setVisibility(View.GONE);
        }
        if (lr_yet.getVisibility() == View.VISIBLE || StringUtil.isSame(tv_orderTag.getText().toString(), "完成送货")) {
            img_more_bottom_d.setVisibility(View.VISIBLE);
        } else {
            img_more_bottom_d.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after a completion request succeeds. Each caller decides whether to close the screen or
     * reload task details.
     */
    public interface GetStkCompletedSucess{
        void sucess();
    }

}
