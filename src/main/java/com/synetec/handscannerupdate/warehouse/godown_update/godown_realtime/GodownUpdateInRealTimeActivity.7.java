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
 * Screen for confirming a stock-in or stock-out task against the lines collected in mListTemp.
 * getStockOutAndInList.reftype picks the direction, and the "1"/"0" flags needdelivery and
 * isinspectionprocess pick the stock-out path.
 */
public class GodownUpdateInRealTimeActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvRealTimeAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserRealTimeUtils.WmsAddUserSucess, LineEditText.IcleanClick {
    int docnoScanType;
    GetStockOutAndInList getStockOutAndInList;
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    long startReqtime;
    TextView tv_sendAdree;
    ImageView img_eidtSendAdree;
    String needdelivery = "", isinspectionprocess = "";
    String deliveryareaId = "";

    public interface GetStkCompletedSucess {
        void sucess();
    }

    /**
     * Callback for StkOutTaskAction.ReleaseDelivery. It keeps the request so the serialized
     * parameters can be logged next to the parsed response.
     */
    private class ReleaseDelivery extends DefaultHttpCallback {
        Paramats request;

        public ReleaseDelivery(Context context, Paramats request) {
            super(context);
            this.request = request;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue mBase = GsonUtil.getPerson(result, ReturnValue.class);
            String parameterMsg = GsonUtil.converToJson(request);
            addLogMsg("StkOutTaskAction.ReleaseDelivery", parameterMsg, mBase);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue mBase = GsonUtil.getPerson(result, ReturnValue.class);
        }
    }

    /**
     * 修改数量
     */
    public void editAddMove(final EditText et_nums, final GoDownUpdateModle goDownUpdateModle, final Dialog dialog) {
        // The dialog is closed before the scan request is sent, and only while the activity is
        // still alive.
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }

        getStockOutScanCode(2, goDownUpdateModle.barcode, et_nums.getText().toString(), goDownUpdateModle.id, "");
    }

    /**
     * 拣货拣货完成
     */
    public void showInOutOk() {
        if (docnoScanType == 2) {
            finish();
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View dialogContent = LayoutInflater.from(this).inflate(R.layout.dialog_u_godown, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogContent);
        // A dialog cannot be shown on a finishing activity, so show() is skipped in that case.
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }

        //设置点击事件
        lisnerItemRuOrChu(dialogContent, dialog);

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值

        // The factor 1.0 makes the dialog cover the whole display, so v_top and v_bottom fill the
        // space around the content.
        lp.height = (int) (d.getHeight() * 1.0); // 高度设置为屏幕的1.0
        lp.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的1.0
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 设置点击事件
     */
    public void lisnerItemRuOrChu(View view, final Dialog dialog) {
        View v_top = view.findViewById(R.id.v_top);
        View v_bottom = view.findViewById(R.id.v_bottom);
        TextView tv_is = (TextView) view.findViewById(R.id.tv_is);
        TextView tv_refBillCode = (TextView) view.findViewById(R.id.tv_refbillcode);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancle);
        LinearLayout lr_sendAdree = (LinearLayout) view.findViewById(R.id.lr_sendAdree);
        final TextView tv_sendAdree = (TextView) view.findViewById(R.id.tv_sendAdree);
        ImageView img_eidtSendAdree = (ImageView) view.findViewById(R.id.img_eidtSendAdree);

        if (getStockOutAndInList.reftype == 1) {
            //入库
            img_eidtSendAdree.setVisibility(View.GONE);
            tv_ok.setText("确定入仓");
            tv_is.setText(getResources().getString(R.string.meng_info14_1));
            lr_sendAdree.setVisibility(View.GONE);
        } else {
            //出库
            tv_sendAdree.setMaxWidth(LayoutParamentUtils.getWindowParamentWidth(this) - LayoutParamentUtils.dip2px(this, 108));
            img_eidtSendAdree.setVisibility(View.GONE);
            tv_ok.setText("确定出仓");
            tv_is.setText(getResources().getString(R.string.meng_info14));
            lr_sendAdree.setVisibility(View.VISIBLE);
            tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? getStockOutAndInList.deliveryareaname : "未指定"));
        }
        tv_refBillCode.setText("来源单号:" + getStockOutAndInList.refbillcode + "    对象:" + getStockOutAndInList.companyname);
        tv_cancel.setText("取消");

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getStockOutAndInList.reftype == 1) {
                    //入库
                    GodownUpdateInRealTimeActivity.this.outAndInOk("StockInAction.ScanConfirmStockIn", dialog, new GetStkCompletedSucess() {
                        @Override
                        public void sucess() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
                } else {
                    //出库
                    if (!StringUtil.isSame(needdelivery, "1") && !StringUtil.isSame(isinspectionprocess, "1")) {

                        // A null dialog is passed because this dialog is closed below, not by the
                        // response handler.
                        GodownUpdateInRealTimeActivity.this.outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                            @Override
                            public void sucess() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
                    } else if (StringUtil.isSame(needdelivery, "1") && StringUtil.isSame(isinspectionprocess, "1")) {

                        getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                            @Override
                            public void sucess() {
                                getTaskActionGetTaskDetailByTaskId(false);
                            }
                        });
                    } else if (StringUtil.isSame(isinspectionprocess, "0") || StringUtil.isEmpty(isinspectionprocess)) {
                        GodownUpdateInRealTimeActivity.this.outAndInOk("StockOutAction.ScanConfirmStockOut", null, new GetStkCompletedSucess() {
                            @Override
                            public void sucess() {
                                getTaskActionGetTaskDetailByTaskId(false);

                            }
                        });
                        ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
                    } else if (StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery)) {
                        getStkOutTaskActionPickingCompleted(new GetStkCompletedSucess() {
                            @Override
                            public void sucess() {
                                getTaskActionGetTaskDetailByTaskId(false);
                            }
                        });
                    }
                }
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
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

        img_eidtSendAdree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCommonActionGetDeliveryArea(tv_sendAdree, 2);
            }
        });
        // The spoken summary is wrapped so that a quantity that cannot be added only logs an error
        // and does not break the dialog. For example, three lines with qty 2, 1 and 5 give "共3项
        // 8件".
        try {
            //全部拣货完成提示音
            String itemCount = mListTemp.size() + "";
            String number = "";
            for (int i = 0; i < mListTemp.size(); i++) {
                number = MyDoubleUtils.add(number, mListTemp.get(i).qty);
            }
            setVoice("全部拣货完成，共" + itemCount + "项 " + number + "件");
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /*
     扫码确认出库或入库
     */
    public void outAndInOk(final String modeAction, final Dialog dialog, final GetStkCompletedSucess getStkCompletedSucess) {
        showLoadDialog();
        // Start time of the request, kept on the activity.
        startReqtime = System.currentTimeMillis();
        Paramats paramats = new Paramats(modeAction, mUser.rentid);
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
        // stock_state is "2" for stock-out and "1" for stock-in. Only stock-out sends the chosen
        // delivery area.
        if (StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut")) {
            //出库
            paramats.setParameter("stock_state", "2");
            paramats.setParameter("deliveryareaId", deliveryareaId);
        } else {
            //入库
            paramats.setParameter("stock_state", "1");
        }
        paramats.setParameter("isNew", "1");
        List<MyGoDownBCModle> mListAddInc = new ArrayList<>();
        List<MyGoDownBCOutModle> mListAddOutc = new ArrayList<>();

        //上报出仓的数据
        for (int i = 0; i < mListTemp.size(); i++) {
            if (StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut")) {
                MyGoDownBCOutModle myGoDownBCModle = new MyGoDownBCOutModle(mListTemp.get(i).prodcode, mListTemp.get(i).pickqtytemp, this.getStockOutAndInList.id, mListTemp.get(i).prodid, StringUtil.parseEmpty(mListTemp.get(i).batchcode), mListTemp.get(i).refiorder, mListTemp.get(i).refbilltypeid, mListTemp.get(i).whid);
                mListAddOutc.add(myGoDownBCModle);
            } else {
                MyGoDownBCModle myGoDownBCModle = new MyGoDownBCModle(mListTemp.get(i).prodcode, mListTemp.get(i).pickqtytemp, this.getStockOutAndInList.id, mListTemp.get(i).id);
                mListAddInc.add(myGoDownBCModle);
            }
        }
        //执行上报
        paramats.setParameter("table", StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut") ? JSON.toJSON(mListAddOutc) : JSON.toJSON(mListAddInc));

        //出库和入库传入 此参数 (箱码)
        if (StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut") || StringUtil.isSame(modeAction, "StockInAction.ScanConfirmStockIn")) {
            paramats.setParameter("code_type", "0");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                // Lines with no code infos add nothing. Each box code is followed by a comma.
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).box_code)) {
                            stringBuffer.append(mListTemp.get(i).codeInfos.get(j).box_code);
                            stringBuffer.append(",");
                        }
                    }
                }
            }

            // The trailing comma is removed: "A1,B2," becomes "A1,B2". With no box codes, an empty
            // string is sent.
            paramats.setParameter("box_codes", !StringUtil.isEmpty(stringBuffer) ? stringBuffer.substring(0, stringBuffer.length() - 1) : "");
        }

        //出库时传入此参数 (防伪码)
        if (StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut")) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        // Only code infos tagged 0 carry security codes. Each one is sent as
                        // "code:lineId", e.g. "X9:15".
                        if (mListTemp.get(i).codeInfos.get(j).tag == 0) {
                            if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).security_code)) {
                                stringBuffer.append(mListTemp.get(i).codeInfos.get(j).security_code + ":" + mListTemp.get(i).id);
                                stringBuffer.append(",");
                            }
                        }
                    }
                }
            }

            paramats.setParameter("security_codes", !StringUtil.isEmpty(stringBuffer) ? stringBuffer.substring(0, stringBuffer.length() - 1) : "");
        }

        List<MyYuCaiParmtModel> mYuCaiParmtModelList = new ArrayList<>();

        //出库时传入此参数 (条码,型号码,三包码,图号)
        if (StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut")) {
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        // Only entries tagged 2 that have a drawing number go into the yuChai
                        // list. The list is always sent for stock-out, as "[]" when nothing
                        // matches.
                        if (mListTemp.get(i).codeInfos.get(j).tag == 2) {
                            if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).drawingno)) {
                                MyYuCaiParmtModel myQRCodeModel = new MyYuCaiParmtModel(mListTemp.get(i).codeInfos.get(j).barcode, mListTemp.get(i).codeInfos.get(j).prodmarkcode, mListTemp.get(i).codeInfos.get(j).vendorthreecode, mListTemp.get(i).codeInfos.get(j).drawingno);
                                mYuCaiParmtModelList.add(myQRCodeModel);
                            }
                        }
                    }
                }
            }
            paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(mYuCaiParmtModelList));
        }

        // The dialog, the success callback and the parameters go to ChuOrRuOk, which handles the
        // response.
        new ApiCaller2(new ChuOrRuOk(GodownUpdateInRealTimeActivity.this, dialog, getStkCompletedSucess, paramats)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Plain confirm without scan detail. Here reftype 0 means stock-out, and any other value means
     * stock-in.
     */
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
        paramats.setParameter("checkid", mUser.userid);
        paramats.setParameter("checker", mUser.username);
        paramats.setParameter("wqty", getStockOutAndInList.details);
        paramats.setParameter("pqty", getStockOutAndInList.qty);
        new ApiCaller2(new ConfirmStockOutListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Asks to release delivery for the task. Only taskId is sent, and the response is logged by
     * ReleaseDelivery.
     */
    void releaseDelivery() {
        startReqtime = System.currentTimeMillis();
        Paramats paramats = new Paramats("StkOutTaskAction.ReleaseDelivery", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new ReleaseDelivery(this, paramats)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private void back() {
        finish();
    }

    /**
     * Wires the save dialog. Its text treats reftype 0 as stock-out, but saving treats only 1 as
     * stock-in, so any other value shows stock-in text and saves as stock-out.
     */
    public void lisnerItemRuOrChuBC(View view, final Dialog dialog) {
        View v_top = view.findViewById(R.id.v_top);
        View v_bottom = view.findViewById(R.id.v_bottom);
        TextView tv_is = (TextView) view.findViewById(R.id.tv_is);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_refBillCode = (TextView) view.findViewById(R.id.tv_refbillcode);
        tv_refBillCode.setText("来源单号:" + getStockOutAndInList.refbillcode + "    对象:" + getStockOutAndInList.companyname);
        LinearLayout lr_sendAdree = (LinearLayout) view.findViewById(R.id.lr_sendAdree);
        TextView tv_sendAdree = (TextView) view.findViewById(R.id.tv_sendAdree);
        ImageView img_eidtSendAdree = (ImageView) view.findViewById(R.id.img_eidtSendAdree);
        if (getStockOutAndInList.reftype == 0) {
            tv_is.setText(getResources().getString(R.string.meng_info15));
            lr_sendAdree.setVisibility(View.VISIBLE);
            tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? getStockOutAndInList.deliveryareaname : "未指定"));
        } else {
            tv_is.setText(getResources().getString(R.string.meng_info16));
            lr_sendAdree.setVisibility(View.GONE);
        }
        img_eidtSendAdree.setVisibility(View.GONE);
        tv_ok.setText("保存");
        tv_cancel.setText("退出");

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getStockOutAndInList.reftype == 1) {
                    //入库
                    saveDocno("StockInAction.StockInGetCode", dialog, false);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
                } else {
                    //出库
                    saveDocno("StockOutAction.StockOutGetCode", dialog, false);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateInRealTimeActivity.this, getStockOutAndInList.id);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "退出" closes the dialog and the screen. Tapping the areas outside the content
                // only closes the dialog.
                dialog.dismiss();
                finish();
            }
        });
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
    }
}
