package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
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
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCModle;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCOutModle;
import com.synetec.handscannerupdate.mymodle.MyYuCaiParmtModel;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wms.requtils.ReqMethod;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;

public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, SlideCutListView.RemoveListener {

    TextView tv_sendAdree;

    List<GoDownUpdateModle> mListTemp = new ArrayList<>();

    GetStockOutAndInList getStockOutAndInList;

    ImageView img_eidtSendAdree;

    String deliveryareaId = "";

    TextView tv_gradeTag;

    TextView tv_grade;

    int docnoScanType;

    long startReqtime;

    List<PackListInfoModle> dtHeaders;

    MediaPlayer mediaPlayer;

    SharedPreferencesHelper sp;

    boolean isClick;


    /**
     * Callback for the delivery release. On success it logs the request, serialized as JSON,
     * together with the parsed reply. On failure the reply is parsed and nothing else is done.
     */
    private class ReleaseDelivery extends DefaultHttpCallback {

        Paramats request;

        public ReleaseDelivery(Context context, Paramats request) {
            super(context);
            this.request = request;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            String s = GsonUtil.converToJson(request);
            addLogMsg("StkOutTaskAction.ReleaseDelivery", s, person);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
        }
    }

    /**
     * 出入库确认
     */
    public void outAndInOk(String modeAction, Dialog dialog, GetStkCompletedSucess getStkCompletedSucess) {
        showLoadDialog();
        // The request start time is also overwritten by releaseDelivery, so it holds whichever of
        // the two requests started last.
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
        // Only the ScanConfirmStockOut action gets stock_state 2 and a deliveryareaId. Every other
        // action, including ScanConfirmStockIn, is sent as stock_state 1 with no delivery area.
        if (StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut")) {
            paramats.setParameter("stock_state", "2");//2为下架配货
            paramats.setParameter("deliveryareaId", deliveryareaId);
        } else {
            paramats.setParameter("stock_state", "1");//1为正常入库
        }
        List<MyGoDownBCModle> inBoxList = new ArrayList<>();
        List<MyGoDownBCOutModle> outBoxList = new ArrayList<>();
        for (int i = 0; i < mListTemp.size(); i++) {
            if (StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut")) {//出库
                // Outbound lines carry the picked quantity (pickqtytemp), the product, the batch
                // with an empty value normalised by parseEmpty, the source order and bill type,
                // and the warehouse. Inbound lines carry only the code, the quantity, the bill id
                // and the line id.
                outBoxList.add(new MyGoDownBCOutModle(mListTemp.get(i).prodcode, mListTemp.get(i).pickqtytemp, getStockOutAndInList.id,
                        mListTemp.get(i).prodid, StringUtil.parseEmpty(mListTemp.get(i).batchcode), mListTemp.get(i).refiorder, mListTemp.get(i).refbilltypeid, mListTemp.get(i).whid));
            } else {//入库
                inBoxList.add(new MyGoDownBCModle(mListTemp.get(i).prodcode, mListTemp.get(i).pickqtytemp, getStockOutAndInList.id, mListTemp.get(i).id));
            }
        }

        // Both lists are built, but only the one matching the action is serialized as "table". The
        // other is discarded.
        paramats.setParameter("table", StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut") ? JSON.toJSON(outBoxList) : JSON.toJSON(inBoxList));
        // code_type and box_codes are sent only for the two scan-confirm actions. Any other action
        // code gets neither.
        if (StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut")
                || StringUtil.isSame(modeAction, "StockInAction.ScanConfirmStockIn")) {
            paramats.setParameter("code_type", "0");
            StringBuffer boxCodesBuffer = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                // codeInfos is dereferenced here, so every line in mListTemp must have a non-null
                // codeInfos list, or confirming throws.
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {//箱码
                        if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).box_code)) {
                            boxCodesBuffer.append(mListTemp.get(i).codeInfos.get(k).box_code);
                            boxCodesBuffer.append(",");
                        }
                    }
                }
            }
            // Join the box codes and drop the trailing comma. For example, codes A and B build
            // "A,B," and are sent as "A,B". An empty buffer sends "" and never reaches
            // substring(0, -1).
            paramats.setParameter("box_codes", !StringUtil.isEmpty(boxCodesBuffer) ? boxCodesBuffer.substring(0, boxCodesBuffer.length() - 1) : "");
        }

        if (StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut")) {//出库
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {
                        if (mListTemp.get(i).codeInfos.get(k).tag == 0//防伪码
                                && !StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).security_code)) {
                            stringBuffer.append(mListTemp.get(i).codeInfos.get(k).security_code + ":" + mListTemp.get(i).id);
                            stringBuffer.append(",");
                        }
                    }
                }
            }
            paramats.setParameter("security_codes", !StringUtil.isEmpty(stringBuffer) ? stringBuffer.substring(0, stringBuffer.length() - 1) : "");
        }

        List<MyYuCaiParmtModel> myYuCaiParmtModels = new ArrayList<>();
        if (StringUtil.isSame(modeAction, "StockOutAction.ScanConfirmStockOut")) {//出库
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {
                        // Only entries with tag 2 and a non-empty drawingno are collected. When
                        // none match, yuChaiBarcodeDetail is still sent, as an empty JSON array.
                        if (mListTemp.get(i).codeInfos.get(k).tag == 2
                                && !StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).drawingno)) {
                            myYuCaiParmtModels.add(new MyYuCaiParmtModel(mListTemp.get(i).codeInfos.get(k).barcode,
                                    mListTemp.get(i).codeInfos.get(k).prodmarkcode,
                                    mListTemp.get(i).codeInfos.get(k).vendorthreecode,
                                    mListTemp.get(i).codeInfos.get(k).drawingno));
                        }
                    }
                }
            }
            paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(myYuCaiParmtModels));
        }

        // The confirm callback receives the dialog, the completion callback and the request
        // parameters it was sent with.
        new ApiCaller2(new ChuOrRuOk(this, dialog, getStkCompletedSucess, paramats)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    void confirmStockOut() {
        Paramats paramats;
        // reftype 0 confirms as stock-out. Any other value confirms as stock-in.
        if (getStockOutAndInList.reftype == 0) {//出库
            paramats = new Paramats("StockOutAction.ConfirmStockOut", mUser.rentid);
        } else {//入库
            paramats = new Paramats("StockInAction.ConfirmStockIn", mUser.rentid);
        }
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", userToken);
        paramats.setParameter("id", getStockOutAndInList.id);
        paramats.setParameter("checkid", mUser.userid);
        paramats.setParameter("checker", mUser.username);
        // wqty is taken from details and pqty from qty, the same fields outAndInOk sends.
        paramats.setParameter("wqty", getStockOutAndInList.details);
        paramats.setParameter("pqty", getStockOutAndInList.qty);
        new ApiCaller2(new ConfirmStockOutListener(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 保存配件
     */
    public void saveDocno(String actionCode, final Dialog dialog, final boolean isFinishDocno) {
        showLoadDialog("正在保存配件，请稍后！");
        Paramats paramats = new Paramats(actionCode, mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);

        paramats.setParameter("docno", getStockOutAndInList.docno);
        if (StringUtil.isSame(actionCode, "StockOutAction.StockOutGetCode")) {
            paramats.setParameter("stock_state", "2");//2为下架配货
        } else {
            paramats.setParameter("stock_state", "1");//1为正常入库
        }
        List<MyGoDownBCModle> inBoxList = new ArrayList<>();
        List<MyGoDownBCOutModle> outBoxList = new ArrayList<>();
        for (int i = 0; i < mListTemp.size(); i++) {
            if (StringUtil.isSame(actionCode, "StockOutAction.StockOutGetCode")) {//下架
                outBoxList.add(new MyGoDownBCOutModle(mListTemp.get(i).prodcode, mListTemp.get(i).pickqtytemp, getStockOutAndInList.id,
                        mListTemp.get(i).prodid, StringUtil.parseEmpty(mListTemp.get(i).batchcode), mListTemp.get(i).refiorder, mListTemp.get(i).refbilltypeid, mListTemp.get(i).whid));//下架
            } else {//入库
                inBoxList.add(new MyGoDownBCModle(mListTemp.get(i).prodcode, mListTemp.get(i).pickqtytemp, getStockOutAndInList.id, mListTemp.get(i).id));//入库
            }
        }

        paramats.setParameter("table", StringUtil.isSame(actionCode, "StockOutAction.StockOutGetCode") ? JSON.toJSON(outBoxList) : JSON.toJSON(inBoxList));
        if (StringUtil.isSame(actionCode, "StockOutAction.StockOutGetCode")
                || StringUtil.isSame(actionCode, "StockInAction.StockInGetCode")) {
            // bill_id is set only for the two GetCode actions.
            paramats.setParameter("bill_id", getStockOutAndInList.id);
            paramats.setParameter("code_type", "0");
            StringBuffer boxCodesBuffer = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {//箱码
                        if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).box_code)) {
                            boxCodesBuffer.append(mListTemp.get(i).codeInfos.get(k).box_code);
                            boxCodesBuffer.append(",");
                        }
                    }
                }
            }
            paramats.setParameter("box_codes", !StringUtil.isEmpty(boxCodesBuffer) ? boxCodesBuffer.substring(0, boxCodesBuffer.length() - 1) : "");
        }

        if (StringUtil.isSame(actionCode, "StockOutAction.StockOutGetCode")) {//下架
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {//防伪码
                        if (mListTemp.get(i).codeInfos.get(k).tag == 0//防伪码
                                && !StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).security_code)) {
                            stringBuffer.append(mListTemp.get(i).codeInfos.get(k).security_code + ":" + mListTemp.get(i).id);
                            stringBuffer.append(",");
                        }
                    }
                }
            }
            paramats.setParameter("security_codes", !StringUtil.isEmpty(stringBuffer) ? stringBuffer.substring(0, stringBuffer.length() - 1) : "");
        }

        List<MyYuCaiParmtModel> myYuCaiParmtModels = new ArrayList<>();
        if (StringUtil.isSame(actionCode, "StockOutAction.StockOutGetCode")) {//下架
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {
                        if (mListTemp.get(i).codeInfos.get(k).tag == 2
                                && !StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).drawingno)) {
                            myYuCaiParmtModels.add(new MyYuCaiParmtModel(mListTemp.get(i).codeInfos.get(k).barcode,
                                    mListTemp.get(i).codeInfos.get(k).prodmarkcode,
                                    mListTemp.get(i).codeInfos.get(k).vendorthreecode,
                                    mListTemp.get(i).codeInfos.get(k).drawingno));
                        }
                    }
                }
            }
            paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(myYuCaiParmtModels));
        }

        new ApiCaller2(new BaoCun(this, dialog, isFinishDocno)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * Completing the task sends only the taskId, with no user or token parameters.
     */
    protected void getStkOutTaskActionCompleteTask() {
        showLoadDialog();
        Paramats paramats = new Paramats("StkOutTaskAction.CompleteTask", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetStkOutTaskActionCompleteTask(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 发货任务-拣货单截单
     */
    protected void getStkOutTaskActionPickingCompleted(GetStkCompletedSucess getStkCompletedSucess) {
        showLoadDialog();
        Paramats paramats = new Paramats("StkOutTaskAction.PickingCompleted", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetStkOutTaskActionPickingCompleted(this, getStkCompletedSucess)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Loads the task detail by taskId. isRefresh is passed through to the response handler.
     */
    protected void getTaskActionGetTaskDetailByTaskId(final boolean isRefresh) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskDetailByTaskId", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetTaskActionGetTaskDetailByTaskId(this, isRefresh)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    public void setHeadOthers(List<PackListInfoModle> dtHeaders) {
        // Only the first header is read. The grade is hidden when the list is null or empty, or
        // when that header's totalintegral parses to zero or less.
        if (dtHeaders == null || dtHeaders.size() == 0 || MyIntegerUtils.parseDouble(dtHeaders.get(0).totalintegral) <= 0) {
            tv_gradeTag.setVisibility(View.INVISIBLE);
            tv_grade.setVisibility(View.INVISIBLE);
        } else {
            tv_gradeTag.setVisibility(View.VISIBLE);
            tv_grade.setVisibility(View.VISIBLE);
            tv_grade.setText(dtHeaders.get(0).totalintegral);
        }
    }


    void releaseDelivery() {
        startReqtime = System.currentTimeMillis();
        Paramats paramats = new Paramats("StkOutTaskAction.ReleaseDelivery", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new ReleaseDelivery(this, paramats)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * This request carries only the action and rentid, with no further parameters.
     */
    protected void getTaskActionGetScanProductCodeControl() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetScanProductCodeControl", mUser.rentid);
        new ApiCaller2(new GetTaskActionGetScanProductCodeControl(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * When isClick is false, the page closes at once. When it is true and docnoScanType is 2, it
     * also closes without saving. Otherwise the lines are saved with no dialog and isFinishDocno
     * false, and this method does not call finish itself.
     */
    private void back() {
        if (isClick) {
            if (docnoScanType == 2) {
                finish();
                return;
            }
            // Only reftype 1 is saved as stock-in. Any other reftype is saved through the
            // stock-out action.
            if (getStockOutAndInList.reftype == 1) {//入库
                saveDocno("StockInAction.StockInGetCode", null, false);
                // Task progress is requested straight after the save request is issued, without
                // waiting for the save to return.
                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
            } else {
                saveDocno("StockOutAction.StockOutGetCode", null, false);
                ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
            }
        } else {
            finish();
        }
    }

    /**
     * 出入库弹框
     */
    public void lisnerItemRuOrChuBC(View view, final Dialog dialog) {
        View topView = view.findViewById(R.id.v_top);
        View bottomView = view.findViewById(R.id.v_bottom);
        TextView tv_is = (TextView) view.findViewById(R.id.tv_is);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        TextView tv_refbillcode = (TextView) view.findViewById(R.id.tv_refbillcode);//来源单号
        tv_refbillcode.setText("来源单号:" + getStockOutAndInList.refbillcode + "    对象:" + getStockOutAndInList.companyname);

        LinearLayout lr_sendAdree = (LinearLayout) view.findViewById(R.id.lr_sendAdree);
        TextView sendAdreeText = (TextView) view.findViewById(R.id.tv_sendAdree);//发货区
        ImageView editSendAdreeImg = (ImageView) view.findViewById(R.id.img_eidtSendAdree);//编辑发货区

        // The dialog shows the stock-out text and the delivery area only for reftype 0. A missing
        // area name is shown as 未指定.
        if (getStockOutAndInList.reftype == 0) {
            tv_is.setText(this.getResources().getString(R.string.meng_info15));//是否出库
            lr_sendAdree.setVisibility(View.VISIBLE);
            sendAdreeText.setText("发货区:" + (!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? getStockOutAndInList.deliveryareaname : "未指定"));
        } else {
            tv_is.setText(this.getResources().getString(R.string.meng_info16));//是否入库
            lr_sendAdree.setVisibility(View.GONE);
        }
        // The delivery-area edit icon is always hidden in this dialog, so the area cannot be
        // changed from here.
        editSendAdreeImg.setVisibility(View.GONE);
        tv_ok.setText("保存");
        tv_cancle.setText("退出");

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存配件：出库用StockOutAction.StockOutGetCode，入库用StockInAction.StockInGetCode
                if (getStockOutAndInList.reftype == 1) {//入库
                    saveDocno("StockInAction.StockInGetCode", dialog, false);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
                } else {
                    saveDocno("StockOutAction.StockOutGetCode", dialog, false);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownUpdateActivity.this, getStockOutAndInList.id);
                }

            }
        });

        // Exit closes both the dialog and the page without saving.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GodownUpdateActivity.this.finish();

            }
        });

        // Tapping the areas above and below the dialog content only dismisses the dialog. The page
        // stays open and nothing is saved.
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Release the player and clear the field so that no later code touches a released
        // MediaPlayer.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The speech engine torn down is chosen by API level: from LOLLIPOP (21) up it is
        // SpeechUtils, below it BaiduSpeakUtils.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().onDestroy();
        } else {
            BaiduSpeakUtils.getInstence().onDestroy();
        }
        // Reset the scan_local_serve preference to 0 whenever this page is destroyed.
        sp.putInt("scan_local_serve", 0);
        super.onDestroy();
    }

    @Override
    public void addUserSucess() {
        getTaskActionGetTaskDetailByTaskId(false);
    }

    /**
     * Outcome callback for the permission check made by getLookPower.
     */
    public interface IsEditStkidSucess {
        void faiule();

        void sucess();
    }

    /**
     * 发货任务-拣货单截单
     */
    public interface GetStkCompletedSucess {
        void sucess();
    }

    /**
     * Asks the server whether the current user holds the permission. The module and permission
     * codes come from string resources.
     */
    public void getLookPower(final IsEditStkidSucess isEditStkidSucess) {
        showLoadDialog();
        Paramats paramats = new Paramats("UserRoleAction.GetAppUserRolePopedom", mUser.rentid);
        paramats.setParameter("modulecode", this.getResources().getString(R.string.basis_panOrHuo_module_code));
        paramats.setParameter("popedomcdoe", this.getResources().getString(R.string.popedom_code_huo));
        new ApiCaller2(new GetLookPower(this, isEditStkidSucess)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

}
