package com.synetec.handscannerupdate.warehouse.godown_update.activity;
import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wms.requtils.ReqMethod;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;

public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, SlideCutListView.RemoveListener {

    SlideCutListView slideCutListView;
    RelativeLayout rl_null;
    LinearLayout lr_default, lr_yetBottomEnd, lr_yet;
    HorizontalListView hLv;
    List<Object> mListHlv = new ArrayList<>();
    List<GoDownUpdateModle> mList = new ArrayList<>();
    /**
     * The completion checks in setOutOrInFinish scan this list, not mList.
     */
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    GodownUpdateLvAdapter godownUpdateLvAdapter;
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    TextView tv_orderTag, tv_allFinish, tv_yetOrder, tv_mode, tv_logisticsareaname, tv_sendAdree;
    ImageView img_more_bottom, img_more_bottom_d;
    int docnoScanTypeTemp, docnoScanType;//模式
    GetStockOutAndInList getStockOutAndInList;
    /**
     * needdelivery and isinspectionprocess are compared as "1"/"0" strings. An empty value is
     * handled like "0" in most branches.
     */
    String needdelivery = "";
    String isinspectionprocess = "";

    /**
     * Acts on the current tv_orderTag text. Each "开始"/"完成" label leads to a different server call,
     * so renaming a label changes which branch runs.
     */
    public void setOutOrInFinish() {
        // The label text is the screen's state: start labels switch to the matching finish label
        // and notify the server that picking has started.
        if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始拣货") || StringUtil.isSame(tv_orderTag.getText().toString(), "开始提货")) {
            lr_yetBottomEnd.setVisibility(View.VISIBLE);
            rl_null.setVisibility(View.GONE);
            lr_yet.setVisibility(View.VISIBLE);
            lr_default.setVisibility(View.VISIBLE);
            tv_mode.setVisibility(View.VISIBLE);
            if (getStockOutAndInList.reftype == 1) {
                tv_orderTag.setText("完成提货");
            } else {
                tv_orderTag.setText("完成拣货");
            }
            img_more_bottom.setVisibility(View.GONE);
            // This must run after the label has become a "完成" label, because it reads that label
            // and lr_yet's visibility.
            setIsAllFinish();
            //重置成扫条码
            docnoScanType = 1;
            godownUpdateLvAdapter.getTopParamt(1, docnoScanTypeTemp, getStockOutAndInList);
            godownUpdateLvAdapter.notifyDataSetChanged();
            //变更状态
            getStockInActionStkInStartPicking();  //开始收货接口
            getTaskActionUpdateTaskState(); //更改任务的操作状态
            ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.taskId);
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货") || StringUtil.isSame(tv_orderTag.getText().toString(), "完成提货")) {
            //判断配件是否管制过条码
            int i = 0;
            // Any barcode-controlled line (isbarcode "1") that is picked short blocks completion.
            // For example, qty 5 with pickqtytemp 3 stops here before the unfinished-quantity
            // check runs.
            for (i = 0; i < mListTemp.size(); i++) {
                if (StringUtil.isSame(mListTemp.get(i).isbarcode, "1")) {
                    if (MyIntegerUtils.parseDouble(mListTemp.get(i).pickqtytemp) < MyIntegerUtils.parseDouble(mListTemp.get(i).qty)) {
                        ToastUtil.showToast("此张单据存在条码管制的配件，不能直接" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成");
                        return;
                    }
                }
            }
            //判断是否还有未拣完的配件
            for (i = 0; i < mListTemp.size(); i++) {
                if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
                    // A missing IsMoreStkId value is treated as anything other than "1".
                    if (StringUtil.isSame(AppContext.getInstance().get("IsMoreStkId") != null ? AppContext.getInstance().get("IsMoreStkId").toString() : "", "1")) {
                        ToastUtil.showToast("当前出仓单据还未全部" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成！");
                        return;
                    } else {
                        // The buttons are swapped from their labels' usual roles: the cancel
                        // button reads "确定" and performs the partial completion, while the confirm
                        // button reads "继续提货/拣货" and only dismisses so scanning can go on.
                        new SweetAlertDialog(GodownUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("当前出仓单据还未全部" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成" + "，确定直接" + (getStockOutAndInList.reftype == 1 ? "入仓吗?" : (StringUtil.isSame(isinspectionprocess, "1") ? "拣货吗?" : "出仓吗?")))
                                .setCancelText("确定").setConfirmText("继续" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货"))
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        // For a partial completion, stock-in saves its code.
                                        // Stock-out with inspection "1" marks picking complete and
                                        // reloads the task. Any other stock-out saves its code.
                                        if (getStockOutAndInList.reftype == 1) {
                                            saveDocno("StockInAction.StockInGetCode", null, true); //保存单号
                                            ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
                                        } else {
                                            if(StringUtil.isSame(isinspectionprocess, "1")){
                                                getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                                    @Override
                                                    public void sucess() {
                                                        getTaskActionGetTaskDetailByTaskId(false);
                                                    }
                                                });
                                            }else{
                                                saveDocno("StockOutAction.StockOutGetCode", null, true); //保存单号

                                                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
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
            }
            // As above, the cancel button ("确定") submits and the confirm button ("取消") only
            // dismisses. This dialog is reached only when no line has picknullqty above 0, because
            // the loop above returns on the first unfinished line.
            new SweetAlertDialog(GodownUpdateActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("当前出仓单据已经全部" + (getStockOutAndInList.reftype == 1 ? "提货" : "拣货") + "完成" + "，确定直接" + (getStockOutAndInList.reftype == 1 ? "入仓吗?" : "出仓吗?"))
                    .setCancelText("确定").setConfirmText("取消")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            if (getStockOutAndInList.reftype == 1) {
                                outAndInOk("StockInAction.ScanConfirmStockIn", null, new GetStkCompletedSucess() {
                                    @Override
                                    public void sucess() {
                                        //提交成功，关闭页面
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                }); //完成提货
                                // The progress record is sent right after the confirm call, not
                                // inside its success callback.
                                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);

                            } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成拣货")
                                    && (StringUtil.isSame(needdelivery, "1") || StringUtil.isSame(isinspectionprocess, "1"))) {
                                if (StringUtil.isSame(needdelivery, "1") && StringUtil.isSame(isinspectionprocess, "1")) {
                                    getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                        @Override
                                        public void sucess() {
                                            getTaskActionGetTaskDetailByTaskId(false);
                                        }
                                    });
                                } else if (!StringUtil.isSame(isinspectionprocess, "0") && !StringUtil.isEmpty(isinspectionprocess)) {
                                    if (StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery)) {
                                        getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                            @Override
                                            public void sucess() {
                                                getTaskActionGetTaskDetailByTaskId(false);
                                            }
                                        });
                                    }
                                } else {
                                    outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                                        @Override
                                        public void sucess() {
                                            //出仓提交成功，刷新任务详情
                                            getTaskActionGetTaskDetailByTaskId(false);
                                        }
                                    }); //扫描出仓完成

                                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
                                }
                            } else {
                                outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                                    @Override
                                    public void sucess() {
                                        //出仓提交成功，关闭页面
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                }); //扫描出仓完成

                                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
                            }
                        }
                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(final SweetAlertDialog sDialog) {
                    sDialog.dismiss();

                }
            }).show();
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成送货")) {
            // The length guard keeps substring(0, 2) in range. A code of exactly two characters
            // skips the shipping-area check.
            if (!StringUtil.isEmpty(getStockOutAndInList.refbillcode) && getStockOutAndInList.refbillcode.length() > 2) {
                //SS、SL、PT、OO 需要 发货区
                if ((StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "SS") || StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "SL") || StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "PT") || StringUtil.isSame(getStockOutAndInList.refbillcode.substring(0, 2), "OO"))
                        && (StringUtil.isEmpty(tv_sendAdree.getText().toString()) || (!StringUtil.isEmpty(tv_sendAdree.getText().toString()) && StringUtil.isSame(tv_sendAdree.getText().toString().replaceAll("发货区:", ""), "未指定")) || (!StringUtil.isEmpty(tv_sendAdree.getText().toString()) && StringUtil.isEmpty(tv_sendAdree.getText().toString().replaceAll("发货区:", ""))))
                        && StringUtil.isEmpty(tv_logisticsareaname.getText().toString())) {
                    ToastUtil.showToast("未指定发货区");
                    return;
                }
            }
            getStkOutTaskActionCompleteTask(); //公共单据完成接口
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成验货")) {
            // Any needdelivery value other than "0" or empty keeps the screen open and reloads the
            // task detail. Otherwise the activity closes with RESULT_OK once the confirm call
            // succeeds.
            if (!StringUtil.isSame(needdelivery, "0") && !StringUtil.isEmpty(needdelivery)) {
                outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                    @Override
                    public void sucess() {
                        //出仓提交成功，刷新任务详情
                        getTaskActionGetTaskDetailByTaskId(false);
                    }
                }); //扫描出仓完成

                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
            } else {
                outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                    @Override
                    public void sucess() {
                        //提交成功，关闭页面
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }); //扫描出仓完成

                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
            }
        } else if (StringUtil.isSame(tv_orderTag.getText().toString(), "开始任务")) {
            getTaskActionStopOrStartUserTask("0");
        }
    }

    public void setIsAllFinish() {
        //“全部完成”只在完成状态下对指定用户显示
        if (StringUtil.isContain(tv_orderTag.getText().toString(), "完成")) {
            if (StringUtil.isSame(mUser.userid, "29993")) {
                tv_allFinish.setVisibility(View.VISIBLE);
            } else {
                tv_allFinish.setVisibility(View.GONE);
            }
        } else {
            tv_allFinish.setVisibility(View.GONE);
        }

        // The more icon shows while lr_yet is visible, or during the delivery-finish step.
        if (lr_yet.getVisibility() == View.VISIBLE || StringUtil.isSame(tv_orderTag.getText().toString(), "完成送货")) {
            img_more_bottom_d.setVisibility(View.VISIBLE);
        } else {
            img_more_bottom_d.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapterView == hLv) {
            // Exactly one horizontal item ends up selected, the one at the clicked position. Every
            // entry in mListHlv is cast to GoDownUpdateModle.
            for (int m = 0; m < mListHlv.size(); m++) {
                GoDownUpdateModle getPutaway = (GoDownUpdateModle) mListHlv.get(m);
                if (position == m) {
                    getPutaway.isSelectStkid = true;
                } else {
                    getPutaway.isSelectStkid = false;
                }
            }
            godownUpdateHlvAdapter.notifyDataSetChanged();
            tv_yetOrder.setBackgroundResource(R.color.white);
            setAllNumsIntoSelectPag(true);
        } else if (adapterView == slideCutListView) {
            // Rows are looked up in mList by position, not in mListTemp.
            showProdOldMoreDialog(mList.get(position));
        }
    }

    /**
     * Runs only after a completion request succeeds, and lets each caller choose whether to close
     * or refresh.
     */
    public interface GetStkCompletedSucess {
        void sucess();
    }

}
