package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCModle;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCOutModle;
import com.synetec.handscannerupdate.mymodle.MyYuCaiParmtModel;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.adapter.GodownUpdateLvRealTimeAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wms.requtils.ReqMethod;
import com.synetec.wms.task.utils.AddWmsPackageUserRealTimeUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Confirmation screen for a real-time stock-in or stock-out task held in getStockOutAndInList. Its
 * scanned lines in mListTemp become the confirm request, and the reply drives closing or reloading
 * the screen.
 */
public class GodownUpdateRealTimeActivity extends BaseActivity implements View.OnClickListener,GodownUpdateLvRealTimeAdapter.GodownUpdateCLick,
        AdapterView.OnItemClickListener, AddWmsPackageUserRealTimeUtils.WmsAddUserSucess, LineEditText.IcleanClick {

    ImageView img_eidtSendAdree;
    TextView tv_sendAdree;

    /**
     * Set to the current time each time outAndInOk or releaseDelivery sends a request.
     */
    long  startReqtime;
    GetStockOutAndInList getStockOutAndInList;

    /**
     * Every confirm request reads this list for its table, box codes, security codes and material
     * codes, and the completion voice counts its entries.
     */
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();//临时变量，出入仓临时集合存储

    public interface GetStkCompletedSucess {
        void sucess();
    }

    String needdelivery = "";//是否需要包装:1需要、0不需要--仓库配置
    String isinspectionprocess = "";//是否开启检验流程:1是、0否--仓库配置
    String deliveryareaId = "";//发货区id
    /**
     * Value 2 makes showInOutOk finish the activity at once instead of opening the confirm dialog.
     */
    int docnoScanType;//0只扫描此单号，1扫描任何单号,2从入仓还是出仓的订单明细进入

    //释放锁定
    private class ReleaseDelivery extends DefaultHttpCallback {
        /**
         * Kept so the success log can record the exact parameters that were sent.
         */
        Paramats request;

        public ReleaseDelivery(Context context, Paramats request) {
            super(context);
            this.request = request;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            String parameterStr = GsonUtil.converToJson(request);
            addLogMsg("StkOutTaskAction.ReleaseDelivery", parameterStr, returnValue);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
        }

    }

    public void editAddMove(final EditText et_nums, GoDownUpdateModle goDownUpdateModle, Dialog dialog2) {
        // Dismiss runs only while the activity is not finishing, because a dialog must not be
        // dismissed once its window is being torn down.
        if (dialog2 != null && dialog2.isShowing()) {
            if (!isFinishing()) {
                dialog2.dismiss();
            }
        }
        getStockOutScanCode(2, goDownUpdateModle.barcode, et_nums.getText().toString(), goDownUpdateModle.id, "");
    }


    //执行出入库操作成功，出仓或入仓的确认界面
    public void showInOutOk() {
        // When opened from an in or out order detail there is no confirm dialog; the screen just
        // closes.
        if (docnoScanType == 2) {
            finish();
        } else {
            final Dialog dialog2 = new Dialog(GodownUpdateRealTimeActivity.this, R.style.Theme_Transparent);
            View view = LayoutInflater.from(GodownUpdateRealTimeActivity.this).inflate(R.layout.dialog_u_godown, null);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(view);
            if (!dialog2.isShowing()) {
                if (!isFinishing()) {
                    dialog2.show();
                }
            }

            // Listeners are attached after show, so the dialog is already live when the buttons
            // are wired.
            lisnerItemRuOrChu(view, dialog2);

            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog2.getWindow().getAttributes();
            // Sized after show to the full display, as the factor is 1.0: a 1080x1920 display
            // gives a 1080x1920 dialog.
            lp.height = (int) (display.getHeight() * 1.0);
            lp.width = (int) (display.getWidth() * 1.0);
            dialog2.getWindow().setAttributes(lp);
        }
    }

    //点击事件--全部拣货完成
    public void lisnerItemRuOrChu(View view, final Dialog dialog2) {
        View v_top = null;//透明层
        View v_bottom = null;//透明层
        TextView tv_is = null;//是 或 要
        TextView tv_refbillcode = null;//单号
        TextView tv_ok = null;//确认入仓
        TextView tv_cancle = null;//取消

        v_top = view.findViewById(R.id.v_top);
        v_bottom = view.findViewById(R.id.v_bottom);
        tv_is = view.findViewById(R.id.tv_is);
        tv_refbillcode = view.findViewById(R.id.tv_refbillcode);
        tv_ok = view.findViewById(R.id.tv_ok);
        tv_cancle = view.findViewById(R.id.tv_cancle);

        LinearLayout lr_sendAdree;
        lr_sendAdree = view.findViewById(R.id.lr_sendAdree);//发货区
        TextView tv_sendAdree = view.findViewById(R.id.tv_sendAdree);//发货区
        ImageView img_eidtSendAdree = view.findViewById(R.id.img_eidtSendAdree);//发货区

        // reftype 1 means stock-in, which has no delivery area; every other value is treated as
        // stock-out here.
        if (getStockOutAndInList.reftype == 1) {
            //发货区只有出仓才需要
            lr_sendAdree.setVisibility(View.GONE);
            img_eidtSendAdree.setVisibility(View.GONE);
            tv_ok.setText("确定入仓");
            tv_is.setText(getResources().getString(R.string.meng_info14_1));
        } else {
            // Caps the area name width at window width minus 108dp. On a 1080px window at density
            // 3 that is 1080 - 324 = 756px.
            tv_sendAdree.setMaxWidth(LayoutParamentUtils.getWindowParamentWidth(this) -
                    LayoutParamentUtils.dip2px(this, 108));
            img_eidtSendAdree.setVisibility(View.GONE);
            tv_ok.setText("确定出仓");
            tv_is.setText(getResources().getString(R.string.meng_info14));
            lr_sendAdree.setVisibility(View.VISIBLE);
            tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? getStockOutAndInList.deliveryareaname : "未指定"));
        }


        tv_refbillcode.setText("来源单号:" + getStockOutAndInList.refbillcode + "" +
                "    对象:" + getStockOutAndInList.companyname);

        tv_cancle.setText("取消");

        // Captured by the edit-area listener below.
        final TextView finalTv_sendAdree = tv_sendAdree;
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //执行出入仓
                if (getStockOutAndInList.reftype == 1) {
                    outAndInOk("StockInAction.ScanConfirmStockIn", dialog2, new GetStkCompletedSucess() {
                        @Override
                        public void sucess() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    // Progress is recorded as soon as the confirm request is sent, without waiting
                    // for its result.
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
                } else {

                    // Packing or inspection path. The activity stays open and reloads the task
                    // detail instead of finishing.
                    if (StringUtil.isSame(needdelivery, "1") || StringUtil.isSame(isinspectionprocess, "1")) {
                        //需要进入包装流程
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
                            // No edit dialog exists on this path, so null is passed.
                            outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                                @Override
                                public void sucess() {
                                    getTaskActionGetTaskDetailByTaskId(false);
                                }
                            });
                            ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
                        }
                    } else {
                        //直接进行出仓操作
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

                // Closed right after dispatch. The requests are asynchronous, so the dialog is
                // gone before any result arrives.
                if (dialog2 != null && dialog2.isShowing()) {
                    if (!isFinishing()) {
                        dialog2.dismiss();
                    }
                }

            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog2 != null && dialog2.isShowing()) {
                    if (!isFinishing()) {
                        dialog2.dismiss();
                    }
                }
            }
        });

        // Tapping the transparent areas above or below closes the dialog with no confirm.
        v_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        v_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        img_eidtSendAdree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCommonActionGetDeliveryArea(finalTv_sendAdree, 2);
            }
        });

        //语音播报拣货项数和件数
        try {
            String totalQty = "";
            String size = mListTemp.size()+"";

            for (int i = 0; i < mListTemp.size(); i++) {
                totalQty = MyDoubleUtils.add(totalQty, mListTemp.get(i).qty);
            }

            setVoice("全部拣货完成，共" + size + "项 " + totalQty + "件");
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * Sends a scan-confirm request. Only the exact string "StockOutAction.ScanConfirmStockOut"
     * selects the stock-out fields; any other operType is built as stock-in.
     */
    public void outAndInOk(String operType, Dialog eidtDialow, GetStkCompletedSucess mgetStkCompletedSucess) {
        showLoadDialog();
        startReqtime = System.currentTimeMillis();
// 出库为：StockOutAction.ScanConfirmStockOut
        Paramats paramats = new Paramats(operType, mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        paramats.setParameter("wqty", getStockOutAndInList.details);//二维转义处理后的二维明细
        paramats.setParameter("pqty", getStockOutAndInList.qty);//二维转义处理后的件数
        //记录入库或者复检的人
        paramats.setParameter("checker", mUser.username);
        paramats.setParameter("checkid", mUser.userid);
        paramats.setParameter("docno", getStockOutAndInList.docno);

        // Stock-out also carries the chosen delivery area id and isNew "1".
        if (StringUtil.isSame(operType, "StockOutAction.ScanConfirmStockOut")) {
            paramats.setParameter("stock_state", "2");//库存状态1：暂收、2出货
            paramats.setParameter("deliveryareaId", deliveryareaId);
            paramats.setParameter("isNew", "1");
        } else {
            //入库
            paramats.setParameter("stock_state", "1");//库存状态1：暂收、2出货
        }

        List<MyGoDownBCModle> modleList = new ArrayList<>();
        List<MyGoDownBCOutModle> outModleList = new ArrayList<>();
        // One table row per scanned line. Stock-out rows carry the picked quantity, batch, order
        // reference and warehouse; stock-in rows carry the line id.
        for (int y = 0; y < mListTemp.size(); y++) {
            if (StringUtil.isSame(operType, "StockOutAction.ScanConfirmStockOut")) {
                outModleList.add(new MyGoDownBCOutModle(mListTemp.get(y).prodcode, mListTemp.get(y).pickqtytemp,
                        getStockOutAndInList.id, mListTemp.get(y).prodid, StringUtil.parseEmpty(mListTemp.get(y).batchcode),
                        mListTemp.get(y).refiorder, mListTemp.get(y).refbilltypeid, mListTemp.get(y).whid));
            } else {
                modleList.add(new MyGoDownBCModle(mListTemp.get(y).prodcode, mListTemp.get(y).pickqtytemp,
                        getStockOutAndInList.id, mListTemp.get(y).id));
            }
        }

        // Only the list matching operType is filled; the other stays empty and is not sent.
        paramats.setParameter("table", StringUtil.isSame(operType, "StockOutAction.ScanConfirmStockOut") ? JSON.toJSON(outModleList) : JSON.toJSON(modleList));
        //入仓:扫描的入仓箱码，必传。 格式：箱码1,箱码2- -
        if (StringUtil.isSame(operType, "StockOutAction.ScanConfirmStockOut") || StringUtil.isSame(operType, "StockInAction.ScanConfirmStockIn")) {
            paramats.setParameter("code_type", "0");
            //扫描的箱码
            StringBuffer boxCodeSb = new StringBuffer();

            // Joins the box codes of every code entry on every line, skipping blank ones. Codes A1
            // and B2 give "A1,B2".
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        //拼接--箱码
                        if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).box_code)) {
                            boxCodeSb.append(mListTemp.get(i).codeInfos.get(j).box_code);//箱码
                            boxCodeSb.append(",");
                        }
                    }
                }
            }
            // substring drops the trailing comma; with no codes an empty string is sent.
            paramats.setParameter("box_codes", !StringUtil.isEmpty(boxCodeSb) ?
                    boxCodeSb.substring(0, boxCodeSb.length() - 1) : "");//箱码
        }

        if (StringUtil.isSame(operType, "StockOutAction.ScanConfirmStockOut")) {
            //安全码:格式：安全码:物流单ID
            StringBuffer securityCodeSb = new StringBuffer();

            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        //拼接--安全码
                        if (mListTemp.get(i).codeInfos.get(j).tag == 0 && !StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).security_code)) {
                            securityCodeSb.append(mListTemp.get(i).codeInfos.get(j).security_code + ":" + mListTemp.get(i).id);//安全码
                            securityCodeSb.append(",");
                        }
                    }
                }
            }
            paramats.setParameter("security_codes", !StringUtil.isEmpty(securityCodeSb) ?
                    securityCodeSb.substring(0, securityCodeSb.length() - 1) : "");//安全码
        }

        //扫描物料码
        List<MyYuCaiParmtModel> yucailist = new ArrayList<>();
        if (StringUtil.isSame(operType, "StockOutAction.ScanConfirmStockOut")) {
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        //拼接--物料码
                        if (mListTemp.get(i).codeInfos.get(j).tag == 2 && !StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).drawingno)) {
                            yucailist.add(new MyYuCaiParmtModel(mListTemp.get(i).codeInfos.get(j).barcode, mListTemp.get(i).codeInfos.get(j).prodmarkcode,
                                    mListTemp.get(i).codeInfos.get(j).vendorthreecode, mListTemp.get(i).codeInfos.get(j).drawingno));//图号
                        }
                    }
                }
            }
            paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(yucailist));
        }

        // The response handler gets the edit dialog and the success callback, so the caller
        // decides whether to finish or reload.
        new ApiCaller2(new ChuOrRuOk(this, eidtDialow, mgetStkCompletedSucess, paramats)).entrace(Constant.getErpUrl(GodownUpdateRealTimeActivity.this), paramats, this, false);

    }


    //    StockInAction.ConfirmStockIn：普通入库
//    StockOutAction.ConfirmStockOut：普通出库
    void confirmStockOut() {
        Paramats paramats;
        if (getStockOutAndInList.reftype == 0) {
            paramats = new Paramats("StockOutAction.ConfirmStockOut", mUser.rentid);
        } else {
            paramats = new Paramats("StockInAction.ConfirmStockIn", mUser.rentid);
        }

        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        //记录入库或者复检的人
        paramats.setParameter("checkid", mUser.userid);
        paramats.setParameter("checker", mUser.username);
        paramats.setParameter("wqty", getStockOutAndInList.details);//二维转义处理后的二维明细
        paramats.setParameter("pqty", getStockOutAndInList.qty);//二维转义处理后的件数

        new ApiCaller2(new ConfirmStockOutListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    //点击事件--全部入库完成
    public void lisnerItemRuOrChuBC(View view, final Dialog dialog2) {
        View v_top = null;//透明层
        View v_bottom = null;//透明层
        TextView tv_is = null;//是 或 要
        TextView tv_ok = null;//确认入仓
        TextView tv_cancle = null;//取消
        TextView tv_refbillcode = null;//单号

        v_top = view.findViewById(R.id.v_top);
        v_bottom = view.findViewById(R.id.v_bottom);
        tv_is = view.findViewById(R.id.tv_is);
        tv_ok = view.findViewById(R.id.tv_ok);
        tv_cancle = view.findViewById(R.id.tv_cancle);
        tv_refbillcode = view.findViewById(R.id.tv_refbillcode);
        tv_refbillcode.setText("来源单号:" + getStockOutAndInList.refbillcode + "" +
                "    对象:" + getStockOutAndInList.companyname);

        LinearLayout lr_sendAdree;
        lr_sendAdree = view.findViewById(R.id.lr_sendAdree);//发货区

        TextView tv_sendAdree = view.findViewById(R.id.tv_sendAdree);//发货区
        ImageView img_eidtSendAdree = view.findViewById(R.id.img_eidtSendAdree);//发货区

        // Display follows reftype 0 as stock-out, but the OK handler below treats only 1 as
        // stock-in.
        if (getStockOutAndInList.reftype == 0) {
            //出仓
            tv_is.setText(getResources().getString(R.string.meng_info15));
            lr_sendAdree.setVisibility(View.VISIBLE);
            tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? getStockOutAndInList.deliveryareaname : "未指定"));
        } else {
            //入仓
            tv_is.setText(getResources().getString(R.string.meng_info16));
            lr_sendAdree.setVisibility(View.GONE);
        }


        // The area edit icon is always hidden here, so the delivery area cannot be changed from
        // this dialog.
        img_eidtSendAdree.setVisibility(View.GONE);

        tv_ok.setText("保存");
        tv_cancle.setText("退出");

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getStockOutAndInList.reftype == 1) {
                    //入仓
                    //保存
                    saveDocno("StockInAction.StockInGetCode", dialog2, false);
                    // Progress is recorded as soon as the save request is sent, on both branches.
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);
                } else {
                    //出仓
                    //保存
                    saveDocno("StockOutAction.StockOutGetCode", dialog2, false);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateRealTimeActivity.this, getStockOutAndInList.id);

                }
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit closes both the dialog and the activity.
                dialog2.dismiss();
                GodownUpdateRealTimeActivity.this.finish();
            }
        });

        v_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        v_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
    }

    void releaseDelivery() {
        startReqtime = System.currentTimeMillis();
        Paramats paramats = new Paramats("StkOutTaskAction.ReleaseDelivery", mUser.rentid);
        // Release is keyed only by the task id; rentid goes only into the Paramats constructor.
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new ReleaseDelivery(this, paramats)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private void back() {
        finish();
    }
}
