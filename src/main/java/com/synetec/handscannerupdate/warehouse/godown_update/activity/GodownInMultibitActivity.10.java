package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Dialog;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscanner.util.VibratorUtil;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownInMultbitLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.handscannerupdate.warehouse.model.OverlookGodownModle;
import com.synetec.wms.requtils.ReqMethod;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：仓库---拣货  （多bit位拣货）
 */

public class GodownInMultibitActivity extends BaseActivity implements View.OnClickListener, GodownInMultbitLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, GodownUpdateCallback.ISpeechToCallback, GodownUpdateCallback.IEditMultibitCallback {
    GetStockOutAndInList getStockOutAndInList;
    TextView tv_sendAdree;
    ImageView img_eidtSendAdree;
    Gson gson;
    List<OverlookGodownModle> listOverlook;
    SharedPreferencesHelper sp;
    int docnoScanType;
    /**
     * The dialog uses these rows for the spoken item count and total quantity.
     */
    List<GoDownUpdateModle> mListTemp = new ArrayList<GoDownUpdateModle>();
    /**
     * 是否需要发货
     */
    String needdelivery = "";
    /**
     * 是否开启质检
     */
    String isinspectionprocess = "";

    /**
     * 判断当前配件是否过滤
     *
     * @param ruOrChuGoDownModle
     * @return
     */
    public boolean isOverlookProdSkid(final GoDownUpdateModle ruOrChuGoDownModle) {
        // The stored list is parsed again on every call, so the latest saved skip list is used. An
        // empty stored string means nothing is skipped and the method returns false.
        String listOverlookTemp = sp.getString("listOverlook");

        if (!"".equals(listOverlookTemp)) {
            if (gson == null) {
                gson = new Gson();
            }
            listOverlook = gson.fromJson(listOverlookTemp, new TypeToken<List<OverlookGodownModle>>() {
            }.getType());
            if (listOverlook != null) {
                for (int i = 0; i < listOverlook.size(); i++) {
                    // A part counts as skipped only when document number, product id and warehouse
                    // id all match one stored entry. A null model is compared as an empty product
                    // id and an empty warehouse id.
                    if (StringUtil.isSame(listOverlook.get(i).docno, getStockOutAndInList.docno) && StringUtil.isSame(listOverlook.get(i).prodId, ruOrChuGoDownModle != null ? ruOrChuGoDownModle.prodid : "") && StringUtil.isSame(listOverlook.get(i).whid, ruOrChuGoDownModle != null ? ruOrChuGoDownModle.whid : "")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * This callback runs after a completion or confirm request reports success.
     */
    public interface GetStkCompletedSucess {
        void sucess();
    }

    /**
     * A null model sends empty whid, prodId and vendorid. The callback keeps the model and stkId
     * for use when the response arrives.
     */
    public void updateInventory(final GoDownUpdateModle ruOrChuGoDownModle, String stkId) {
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.StkIdForEditNew", mUser.rentid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);

        paramats.setParameter("stkId", stkId);
        paramats.setParameter("stockinid", getStockOutAndInList.id);
        paramats.setParameter("whid", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.whid : "");
        paramats.setParameter("prodId", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.prodid : "");
        paramats.setParameter("vendorid", ruOrChuGoDownModle != null ? ruOrChuGoDownModle.vendorid : "");
        new ApiCaller2(new UpdateInventoryCallback(this, ruOrChuGoDownModle, stkId)).entrace(
                Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * The tag is passed unchanged to the response callback.
     */
    public void getCommonActionGetDeliveryArea(TextView tv_sendAdree, int tag) {
        showLoadDialog();
        Paramats paramats = new Paramats("CommonAction.GetDeliveryArea", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        paramats.setParameter("wqty", getStockOutAndInList.details);
        paramats.setParameter("pqty", getStockOutAndInList.qty);
        paramats.setParameter("checker", mUser.username);
        paramats.setParameter("checkid", mUser.userid);
        paramats.setParameter("docno", getStockOutAndInList.docno);
        new ApiCaller2(new GetCommonActionGetDeliveryArea(this, tv_sendAdree, tag)).entrace(
                Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * The callback gets both the id and the name, so it can update the label once the server
     * accepts the change.
     */
    public void getStockOutInActionEditStkOutDeliverArea(TextView tv_sendAdree, String deliveryareaId, String deliveryareaName) {
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutInAction.EditStkOutDeliverArea", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        paramats.setParameter("deliveryareaId", deliveryareaId);

        new ApiCaller2(new GetStockOutInActionEditStkOutDeliverArea(this, tv_sendAdree, deliveryareaName, deliveryareaId))
                .entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    /**
     * 编辑返回并移动
     *
     * @param allQty            重新记录的数量
     * @param goDownUpdateModle
     * @param dialog            编辑弹框，完成后关闭
     */
    public void editAddMove(final String allQty, final GoDownUpdateModle goDownUpdateModle, final Dialog dialog) {
        // Lowering the quantity below what is already recorded, while box or anti-counterfeit
        // codes exist, needs confirmation because those codes get cleared. Raising it, or having
        // no codes, applies directly.
        if (MyIntegerUtils.parseDouble(allQty) < MyIntegerUtils.parseDouble(goDownUpdateModle.pickqtytemp) && goDownUpdateModle.codeInfos.size() != 0) {
            // The button labelled "是" is the cancel button, and it runs the clearing path. The
            // button labelled "否" is the confirm button, and it only closes the alert.
            new SweetAlertDialog(GodownInMultibitActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("当前配件已扫箱码或者防伪码,数量改小箱包防伪码记录会全清空，是否继续？").setCancelText("是").setConfirmText("否").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismiss();
                    if (dialog != null && dialog.isShowing() && !GodownInMultibitActivity.this.isFinishing()) {
                        dialog.dismiss();
                    }
                    setVoice("成功");
                    goDownUpdateModle.codeInfos.clear();
                    VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200}, false);//震动提示
                    // pickqtytemp must be assigned before picknullqty is computed from it. For
                    // example, qty 10 and allQty 6 give picknullqty 4.
                    goDownUpdateModle.pickqtytemp = allQty;
                    goDownUpdateModle.picknullqty = MyDoubleUtils.sub(goDownUpdateModle.qty, goDownUpdateModle.pickqtytemp);
                    setScanDatasMove(goDownUpdateModle);
                }
            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismiss();
                }
            }).show();
        } else {
            // reftype 1 is inbound and any other value is outbound. Only the analytics event name
            // differs between the two.
            if (getStockOutAndInList.reftype == 1) {//入库
                MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_in_edit_nums", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownInMultibitActivity.this, "warehouse_in_edit_nums", "warehouse_in_edit_nums", 1, UmengparameterUtils.setParameter());
            } else {//出库
                MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_out_edit_nums", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownInMultibitActivity.this, "warehouse_out_edit_nums", "warehouse_out_edit_nums", 1, UmengparameterUtils.setParameter());
            }

            if (dialog != null && dialog.isShowing() && !GodownInMultibitActivity.this.isFinishing()) {
                dialog.dismiss();
            }
            VibratorUtil.Vibrate(GodownInMultibitActivity.this, new long[]{200, 200}, false);//震动提示
            goDownUpdateModle.pickqtytemp = allQty;
            goDownUpdateModle.picknullqty = MyDoubleUtils.sub(goDownUpdateModle.qty, goDownUpdateModle.pickqtytemp);
            setScanDatasMove(goDownUpdateModle);
            setScanNums(goDownUpdateModle, false);
        }
    }

    /**
     * 出入库确认弹框
     */
    public void showInOutOk() {
        // Scan type 2 closes the screen directly without showing the confirmation dialog.
        if (docnoScanType == 2) {
            finish();
        } else {
            Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            if (!dialog.isShowing() && !GodownInMultibitActivity.this.isFinishing()) {
                dialog.show();
            }
            lisnerItemRuOrChu(view, dialog);

            // The size is applied after show(), and the 1.0 factors make the dialog cover the
            // whole screen.
            Display d = getWindowManager().getDefaultDisplay();//获取屏幕宽、高用
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();//获取对话框当前的参数值

            p.height = (int) (d.getHeight() * 1.0);   //高度设置为屏幕的1.0
            p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕的1.0
            dialog.getWindow().setAttributes(p);     //设置生效
        }
    }

    public void lisnerItemRuOrChu(View view, final Dialog dialog) {
        String total = "";
        View v_top = (View) view.findViewById(R.id.v_top);
        View v_bottom = (View) view.findViewById(R.id.v_bottom);
        TextView tv_is = (TextView) view.findViewById(R.id.tv_is);
        TextView tv_refbillcode = (TextView) view.findViewById(R.id.tv_refbillcode);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        LinearLayout lr_sendAdree = (LinearLayout) view.findViewById(R.id.lr_sendAdree);
        TextView tv_sendAdree = (TextView) view.findViewById(R.id.tv_sendAdree);
        ImageView img_eidtSendAdree = (ImageView) view.findViewById(R.id.img_eidtSendAdree);

        int strReftype = getStockOutAndInList.reftype;
        if (strReftype == 1) {//入库
            img_eidtSendAdree.setVisibility(View.GONE);
            tv_ok.setText("确定入仓");
            tv_is.setText(getResources().getString(R.string.meng_info14_1));
            lr_sendAdree.setVisibility(View.GONE);
        } else {//出库
            // The label's max width leaves 108dp for the rest of the row. For example, a 1080px
            // window at density 3 gives 1080 - 324 = 756px.
            tv_sendAdree.setMaxWidth(LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils.dip2px(this, 108));
            img_eidtSendAdree.setVisibility(View.GONE);
            tv_ok.setText("确定出仓");
            tv_is.setText(getResources().getString(R.string.meng_info14));
            lr_sendAdree.setVisibility(View.VISIBLE);
            tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? getStockOutAndInList.deliveryareaname : "未指定"));
        }

        tv_refbillcode.setText("来源单号:" + getStockOutAndInList.refbillcode + "    对象:" + getStockOutAndInList.companyname);
        tv_cancle.setText("取消");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inbound passes the dialog to outAndInOk. On success it returns RESULT_OK and
                // closes.
                if (getStockOutAndInList.reftype == 1) {//入库
                    outAndInOk("StockInAction.ScanConfirmStockIn", dialog, new GetStkCompletedSucess() {
                        @Override
                        public void sucess() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    // The task progress record is sent right after the confirm request starts; it
                    // does not wait for that request's result.
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                } else {//出库
                    // This branch runs when neither flag is "1". The stock-out is confirmed and
                    // the screen closes.
                    if (!StringUtil.isSame(needdelivery, "1") && !StringUtil.isSame(isinspectionprocess, "1")) {//不要发货且不用质检
                        outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                            @Override
                            public void sucess() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                    } else if (StringUtil.isSame(needdelivery, "1") && StringUtil.isSame(isinspectionprocess, "1")) {//需要发货且需要质检
                        getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                            @Override
                            public void sucess() {
                                getTaskActionGetTaskDetailByTaskId(false);
                            }
                        });
                    } else if (!StringUtil.isSame(isinspectionprocess, "0") && !StringUtil.isEmpty(isinspectionprocess)) {//需要质检

                        if (StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery)) {//不要发货
                            getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                                @Override
                                public void sucess() {
                                    getTaskActionGetTaskDetailByTaskId(false);
                                }
                            });
                        }
                    } else {//需要发货不用质检
                        outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                            @Override
                            public void sucess() {
                                getTaskActionGetTaskDetailByTaskId(false);
                            }
                        });
                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                    }
                }
                // The dialog closes after every branch, including the case where no request was
                // sent.
                if (dialog != null && dialog.isShowing() && !GodownInMultibitActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !GodownInMultibitActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        // Tapping the transparent areas above or below the content closes the dialog.
        v_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        v_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // This icon is set to GONE in both branches above. Tag 2 is passed through to the delivery
        // area callback.
        img_eidtSendAdree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCommonActionGetDeliveryArea(tv_sendAdree, 2);
            }
        });
        // The announcement runs each time the dialog is built. For example, rows with qty 2, 5 and
        // 1 give "共3项 8件". Any failure is only logged, so the dialog stays usable.
        try {
            String packum = mListTemp.size() + "";
            for (int i = 0; i < mListTemp.size(); i++) {
                total = MyDoubleUtils.add(total, mListTemp.get(i).qty);
            }
            setVoice("全部拣货完成，共" + packum + "项 " + total + "件");
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

}
