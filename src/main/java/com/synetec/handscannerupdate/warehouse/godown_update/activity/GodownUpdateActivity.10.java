package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Dialog;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.wms.requtils.ReqMethod;
import com.synetec.wms.task.grounding.mvp.GodownActivityCallback;
import com.synetec.wms.task.grounding.mvp.GodownActivityPresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for checking and confirming the rows of one stock-in or stock-out document.
 * getStockOutAndInList.reftype decides the direction everywhere: 1 is stock-in, any other value is
 * stock-out.
 */
public class GodownUpdateActivity extends BaseActivity implements OnClickListener, GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, SlideCutListView.RemoveListener {

    /**
     * When this is 2, showInOutOk finishes the screen at once and shows no confirm dialog.
     */
    int docnoScanType;
    GetStockOutAndInList getStockOutAndInList;
    GodownActivityPresenter godownActivityPresenter;
    GodownUpdatePresenter godownUpdatePresenter;
    GodownUpdateLvAdapter godownUpdateLvAdapter;
    SharedPreferencesHelper sp;
    /**
     * mList and mListTemp are kept in step. A bound tag name is written into every row of both
     * lists.
     */
    List<GoDownUpdateModle> mList = new ArrayList<GoDownUpdateModle>();
    List<GoDownUpdateModle> mListTemp = new ArrayList<GoDownUpdateModle>();
    int tag;
    TextView tv_sendAdree;
    String whid;
    /**
     * Starts at 1. The shelf-position check before a stock-in quantity edit runs only while this
     * is 1.
     */
    int scanType = 1;
    String needdelivery = ""; // 0无需拣货扫描
    // 1
    // 需要拣货扫描
    String isinspectionprocess = "";
    ImageView img_eidtSendAdree;

    /**
     * Wires the edit-quantity dialog for one row. A quantity is accepted only when it is
     * non-empty, at least 0 and at most the row's qty. Before it is saved, a box tag may have to
     * be bound or the shelf position checked first.
     */
    public void lisnerItemDialog(View view, final Dialog dialog, final GoDownUpdateModle goDownUpdateModle) {

        final EditText et_nums = (EditText) view.findViewById(R.id.et_nums);
        TextView tv_right = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        et_nums.setText(goDownUpdateModle.qty);

        tv_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        tv_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(et_nums.getText().toString())) {
                    ToastUtil.showToast("请填写数量！");
                } else if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) < 0){
                    ToastUtil.showToast("数量不能小于0！");
                } else if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) > MyIntegerUtils.parseDouble(goDownUpdateModle.qty)) {
                    ToastUtil.showToast("已验数量不能大于总数！");
                } else {
                    // Binding comes first only when wmsBindingTag is "1", the row has no tag name
                    // yet and reftype is 0. The new tag name is then copied to every row, not just
                    // this one.
                    if (StringUtil.isSame(AppContext.getInstance().get("wmsBindingTag") != null ? AppContext.getInstance().get("wmsBindingTag").toString() : "", "1") && StringUtil.isEmpty(goDownUpdateModle.tagname) && getStockOutAndInList.reftype == 0) {// 启用箱包绑定且未绑定箱包时先绑定箱包
                        godownUpdatePresenter.showcodePlateDialog(GodownUpdateActivity.this, goDownUpdateModle.mid, new GodownUpdateCallback.ISetTagNameCallback() {

                            @Override
                            public void setTagNameSucess(String mid, String tagName) {
                                for (int index = 0; index < mListTemp.size(); index++) {
                                    mListTemp.get(index).tagname = tagName;
                                }

                                for (int index = 0; index < mList.size(); index++) {
                                    mList.get(index).tagname = tagName;
                                }

                                godownUpdateLvAdapter.notifyDataSetChanged();
                                // stkidDetailStr is a comma-joined list of detail ids already
                                // checked. Ids are appended here without checking for duplicates.
                                if (!StringUtil.isEmpty(sp.getString("stkidDetailStr"))) {
                                    sp.putString("stkidDetailStr", sp.getString("stkidDetailStr") + "," + goDownUpdateModle.id);
                                } else {
                                    sp.putString("stkidDetailStr", goDownUpdateModle.id);
                                }
                                editAddMove(et_nums, goDownUpdateModle, dialog);
                            }
                        });
                    } else {
                        // Stock-in shelf check: it runs only when appStkInCheckStkId is "1" and
                        // scanType is 1. Each detail id is checked once, and later edits of the
                        // same row skip straight to editAddMove.
                        if (getStockOutAndInList.reftype == 1 && scanType == 1 && StringUtil.isSame(sp.getString("appStkInCheckStkId"), "1")) {// 是否是入库，验证是否是常用货架位（1为验证）
                            // 未验证过的明细需先验证货架位
                            boolean isSame = false;
                            String[] ss = sp.getString("stkidDetailStr").split(",");
                            for (int i = 0; i < ss.length; i++) {
                                if (StringUtil.isSame(ss[i], goDownUpdateModle.id)) {
                                    isSame = true;
                                    break;
                                }
                            }
                            if (!isSame) {
                                // Captured separately so the callbacks can record the id that was
                                // checked.
                                final GoDownUpdateModle finalGoDownUpdateModle = goDownUpdateModle;
                                godownActivityPresenter.showIsStkidDialog(GodownUpdateActivity.this, goDownUpdateModle.id, goDownUpdateModle.prodid, goDownUpdateModle.whid, goDownUpdateModle.prodcode,
                                        goDownUpdateModle.vendorid, goDownUpdateModle.stkid, goDownUpdateModle.prodname, goDownUpdateModle.drowingno, goDownUpdateModle.spec, goDownUpdateModle.featurecodes,
                                        goDownUpdateModle.prodarea, goDownUpdateModle.fitcar, goDownUpdateModle.brandname, goDownUpdateModle.fqty, goDownUpdateModle.picknullqty, new GodownActivityCallback.IisStkidSucess() {

                                            @Override
                                            public void sucess(String stkid) {
                                                // Both the check path and the edit path store the
                                                // confirmed stkid on the row, record the id, then
                                                // save the quantity.
                                                if (goDownUpdateModle != null) {
                                                    goDownUpdateModle.stkid = stkid;
                                                }
                                                if (!StringUtil.isEmpty(sp.getString("stkidDetailStr"))) {
                                                    sp.putString("stkidDetailStr", sp.getString("stkidDetailStr") + "," + finalGoDownUpdateModle.id);
                                                } else {
                                                    sp.putString("stkidDetailStr", finalGoDownUpdateModle.id);
                                                }
                                                editAddMove(et_nums, goDownUpdateModle, dialog);
                                            }

                                            @Override
                                            public void failue(int tag) {
                                                // Only failure tag 1 plays a spoken warning. Other
                                                // tags fail silently and the quantity dialog stays
                                                // open.
                                                if (tag == 1) {
                                                    setVoice("当前货架位与实际货架位不一致，验证失败。");
                                                }
                                            }

                                        }, new GodownActivityCallback.IEditStkidSucess() {

                                            @Override
                                            public void sucess(String stkid) {
                                                if (goDownUpdateModle != null) {
                                                    goDownUpdateModle.stkid = stkid;
                                                }
                                                if (!StringUtil.isEmpty(sp.getString("stkidDetailStr"))) {
                                                    sp.putString("stkidDetailStr", sp.getString("stkidDetailStr") + "," + finalGoDownUpdateModle.id);
                                                } else {
                                                    sp.putString("stkidDetailStr", finalGoDownUpdateModle.id);
                                                }
                                                editAddMove(et_nums, goDownUpdateModle, dialog);
                                            }

                                            @Override
                                            public void failue() {
                                            }
                                        });
                            } else {
                                editAddMove(et_nums, goDownUpdateModle, dialog);
                            }
                        } else {
                            editAddMove(et_nums, goDownUpdateModle, dialog);
                        }
                    }
                }

            }
        });
    }

    /**
     * Saves the entered quantity into the row. Lowering it below the last checked quantity
     * (pickqtytemp) while scanned box or anti-counterfeit codes exist first asks whether to clear
     * those codes.
     */
    public void editAddMove(final EditText et_nums, final GoDownUpdateModle goDownUpdateModle, final Dialog dialog) {

        if (MyIntegerUtils.parseDouble(et_nums.getText().toString()) < MyIntegerUtils.parseDouble(goDownUpdateModle.pickqtytemp) && goDownUpdateModle.codeInfos.size() != 0) {
            // The button labels are swapped. The cancel button reads "是" and runs the
            // clear-and-save path. The confirm button reads "否" and only closes the alert, so the
            // quantity dialog stays open.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("当前配件已扫箱码或者防伪码,数量改小箱包防伪码记录会全清空，是否继续？").setCancelText("是").setConfirmText("否").showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                                dialog.dismiss();
                            }
                            setVoice("成功");
                            goDownUpdateModle.codeInfos.clear();// 数量小于上次验证数量清空扫码记录
                            VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false);
                            goDownUpdateModle.pickqtytemp = et_nums.getText().toString();
                            // Remaining quantity is total minus checked. For example, qty 10 with
                            // 7 entered gives picknullqty 3.
                            goDownUpdateModle.picknullqty = MyDoubleUtils.sub(goDownUpdateModle.qty, goDownUpdateModle.pickqtytemp);
                            // On this path only setScanDatasMove runs. setScanNums is called only
                            // on the path without clearing.
                            setScanDatasMove(goDownUpdateModle);
                        }
                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                @Override
                public void onClick(final SweetAlertDialog sDialog) {
                    sDialog.dismiss();
                }
            }).show();
        } else {
            // The same event name is sent to both Umeng and Baidu statistics, chosen by direction.
            if (getStockOutAndInList.reftype == 1) {// 友盟统计
                MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_in_edit_nums", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateActivity.this, "warehouse_in_edit_nums", "warehouse_in_edit_nums", 1, UmengparameterUtils.setParameter());

            } else {
                MobclickAgent.onEvent(GodownUpdateActivity.this, "warehouse_out_edit_nums", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateActivity.this, "warehouse_out_edit_nums", "warehouse_out_edit_nums", 1, UmengparameterUtils.setParameter());

            }
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
            setVoice("成功");
            VibratorUtil.Vibrate(GodownUpdateActivity.this, new long[]{200, 200}, false);
            goDownUpdateModle.pickqtytemp = et_nums.getText().toString();
            goDownUpdateModle.picknullqty = MyDoubleUtils.sub(goDownUpdateModle.qty, goDownUpdateModle.pickqtytemp);
            setScanDatasMove(goDownUpdateModle);
            setScanNums(goDownUpdateModle, false);
        }

    }

    /**
     * Shows the final confirm dialog, or simply finishes when docnoScanType is 2.
     */
    public void showInOutOk() {
        if (docnoScanType == 2) {
            finish();
        } else {
            final Dialog dialog = new Dialog(GodownUpdateActivity.this, R.style.Theme_Transparent);
            View view = LayoutInflater.from(GodownUpdateActivity.this).inflate(R.layout.dialog_u_godown, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            // The dialog is shown before its listeners are wired and its size is set. Both happen
            // in the same call, before the user can touch it.
            if (!dialog.isShowing() && !isFinishing()) {
                dialog.show();
            }
            lisnerItemRuOrChu(view, dialog);
            // 设置Dialog大小
            Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            // Full screen in both directions, so the v_top and v_bottom areas can catch taps
            // outside the content.
            p.height = (int) (d.getHeight() * 1.0); // 高度设置为屏幕的1.0
            p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的1.0
            dialog.getWindow().setAttributes(p); // 设置生效
        }
    }

    /**
     * Fills the confirm dialog for in or out and picks the server action from needdelivery and
     * isinspectionprocess.
     */
    public void lisnerItemRuOrChu(View view, final Dialog dialog) {
        View v_top = (View) view.findViewById(R.id.v_top);
        View v_bottom = (View) view.findViewById(R.id.v_bottom);
        TextView tv_is = (TextView) view.findViewById(R.id.tv_is);
        TextView tv_refbillcode = (TextView) view.findViewById(R.id.tv_refbillcode);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        LinearLayout li_sendAdree = (LinearLayout) view.findViewById(R.id.lr_sendAdree);
        final TextView tv_sendAdree = (TextView) view.findViewById(R.id.tv_sendAdree);
        ImageView img_eidtSendAdree = (ImageView) view.findViewById(R.id.img_eidtSendAdree);
        if (getStockOutAndInList.reftype == 1) {
            img_eidtSendAdree.setVisibility(View.GONE);
            tv_ok.setText("确定入仓");
            tv_is.setText(getResources().getString(R.string.meng_info14_1));
            li_sendAdree.setVisibility(View.GONE);
        } else {
            // Screen width minus 108dp, which leaves room beside the delivery-area text.
            tv_sendAdree.setMaxWidth(LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils.dip2px(this, 108));
            // The edit icon is hidden in both directions, so its click listener below has no
            // visible trigger here.
            img_eidtSendAdree.setVisibility(View.GONE);
            tv_ok.setText("确定出仓");
            tv_is.setText(getResources().getString(R.string.meng_info14));
            li_sendAdree.setVisibility(View.VISIBLE);
            tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? getStockOutAndInList.deliveryareaname : "未指定"));
        }
        tv_refbillcode.setText("来源单号:" + getStockOutAndInList.refbillcode + "    对象:" + getStockOutAndInList.companyname);
        tv_cancle.setText("取消");

        tv_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stock-in passes the dialog to outAndInOk. On success it returns RESULT_OK and
                // closes the screen.
                if (getStockOutAndInList.reftype == 1) {
                    outAndInOk("StockInAction.ScanConfirmStockIn", dialog, new GetStkCompletedSucess() {

                        @Override
                        public void sucess() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });// 入库
                    // Task progress is recorded right after outAndInOk returns, not from its
                    // success callback.
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
                } else {
                    // Neither flag is "1": confirm stock-out directly, then close with RESULT_OK.
                    if (!StringUtil.isSame(needdelivery, "1") && !StringUtil.isSame(isinspectionprocess, "1")) {// 不需要先拣货扫描出库
                        outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {

                            @Override
                            public void sucess() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
                    } else {
                        // At least one flag is "1". When both are, the action is only "picking
                        // completed", and the task details are reloaded instead of closing.
                        if (StringUtil.isSame(needdelivery, "1") && StringUtil.isSame(isinspectionprocess, "1")) {// 需要拣货扫描和验货扫描时，出库操作为完成拣货
                            getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {

                                @Override
                                public void sucess() {
                                    getTaskActionGetTaskDetailByTaskId(false);
                                }
                            });
                        } else {
                            // Exactly one flag is "1". If it is isinspectionprocess and
                            // needdelivery is "0" or empty, picking is completed. If needdelivery
                            // holds any other value, no request is sent, but the dialog still
                            // closes below.
                            if (!StringUtil.isSame(isinspectionprocess, "0") && !StringUtil.isEmpty(isinspectionprocess)) {// 需要验货扫描且不需要拣货扫描时，出库操作为完成拣货
                                if (StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery)) {
                                    getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {

                                        @Override
                                        public void sucess() {
                                            getTaskActionGetTaskDetailByTaskId(false);
                                        }
                                    });
                                }
                            } else {
                                // needdelivery is "1" without inspection: confirm stock-out, but
                                // reload the details instead of closing.
                                outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {

                                    @Override
                                    public void sucess() {
                                        getTaskActionGetTaskDetailByTaskId(false);
                                    }
                                });
                                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
                            }
                        }
                    }
                }
                // The dialog closes after every branch, whatever the request result.
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        v_top.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the area outside the content closes the dialog without the isShowing and
                // isFinishing checks used by the buttons.
                dialog.dismiss();
            }
        });
        v_bottom.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        img_eidtSendAdree.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getCommonActionGetDeliveryArea(tv_sendAdree, 2);
            }
        });
        // 提示音
        try {

            // Spoken summary: the number of rows and the sum of their qty. For example, rows with
            // qty 2 and 3 give "共2项 5件". Any exception is only logged, so the dialog still works
            // without the voice prompt.
            String counts = "" + mListTemp.size();
            String num = "";
            for (int i = 0; i < mListTemp.size(); i++) {
                num = MyDoubleUtils.add(num, mListTemp.get(i).qty);
            }
            setVoice("全部拣货完成，共" + counts + "项 " + num + "件");

        } catch (Exception e) {
            Log.e("error", e.toString());
        }

    }

    /**
     * Called once a server step has succeeded, so the caller can close the screen or reload the
     * task.
     */
    public interface GetStkCompletedSucess {
        public void sucess();
    }
}
