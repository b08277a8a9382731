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
import com.synetec.handscanner.AppContext;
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
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.mymodle.MyYuCaiParmtModel;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownInMultbitLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.wms.requtils.ReqMethod;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scan screen for one stock document with several shelves per line. reftype 0 is handled as
 * stock-out and reftype 1 as stock-in. Shelf quantities and scanned codes are collected per detail
 * row and sent to the ERP endpoint.
 */
public class GodownInMultibitActivity extends BaseActivity implements View.OnClickListener,
        GodownInMultbitLvAdapter.GodownUpdateCLick,
        AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess,
        LineEditText.IcleanClick, GodownUpdateCallback.ISpeechToCallback
        ,GodownUpdateCallback.IEditMultibitCallback {
    GetStockOutAndInList getStockOutAndInList;
    List<PackListInfoModle> dtHeaders;
    /**
     * Detail rows that outAndInOk and saveDocno serialize. Each row carries its shelf split
     * (mListShelfDetails) and its scanned codes (codeInfos).
     */
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    /**
     * When this is 2, back() closes the screen without saving.
     */
    int docnoScanType;

    /**
     * When false, back() finishes at once. When true, back() saves the scanned codes first.
     */
    boolean isClick;
    TextView tv_sendAdree, tv_grade,  tv_gradeTag;//发货区
    ImageView img_eidtSendAdree;//编辑发货区

    SharedPreferencesHelper sp;


    MediaPlayer mediaPlayer;
    /**
     * Reset just before the confirm and release-delivery requests are sent, so any elapsed time is
     * measured from that send.
     */
    long startReqtime;//请求开始时间

    public interface IsEditStkidSucess{
        void sucess();
        void faiule();
    }

    /**
     * Asks the server for the user's permission on the module and permission codes held in string
     * resources. isEditStkidSucess receives the outcome through GetLookPower.
     */
    public void getLookPower(final IsEditStkidSucess isEditStkidSucess){
        showLoadDialog();
        Paramats paramats = new Paramats("UserRoleAction.GetAppUserRolePopedom", mUser.rentid);
        paramats.setParameter("modulecode", getResources().getString(R.string.basis_panOrHuo_module_code));
        paramats.setParameter("popedomcdoe", getResources().getString(R.string.popedom_code_huo));
        new ApiCaller2(new GetLookPower(this , isEditStkidSucess)).
                entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    public interface GetStkCompletedSucess{
        void sucess();
    }

    /**
     * Confirms the document as completed. The payload carries one "table" entry per detail row,
     * with only its shelves that have a positive quantity. box_codes is sent for both scan-confirm
     * actions. security_codes and yuChaiBarcodeDetail are sent only for ScanConfirmStockOut.
     */
    public void outAndInOk(String action, final Dialog dialog,final GetStkCompletedSucess getStkCompletedSucess) {
        showLoadDialog();
        startReqtime = System.currentTimeMillis();
        //记录下完成状态
        final Paramats paramats = new Paramats(action, mUser.rentid);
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
        paramats.setParameter("stock_state", "1");//stock_state 1：已完成
        List moreShelfList2 = new ArrayList();
        // Every detail row is sent, even one with no qualifying shelf; its moreShelfs is then an
        // empty list.
        for (int i = 0; i < mListTemp.size(); i++) {//总
            Map itemMap2 = new HashMap();
            itemMap2.put("mid", getStockOutAndInList.id);
            itemMap2.put("prodcode", mListTemp.get(i).prodcode);
            itemMap2.put("userid", AppContext.getInstance().getUserBean().userid);
            itemMap2.put("pickqtytemp", mListTemp.get(i).pickqtytemp);
            itemMap2.put("detailId", mListTemp.get(i).id);
            itemMap2.put("prodId", mListTemp.get(i).prodid);

            List moreShelfList = new ArrayList();
            for (int j = 0; j < mListTemp.get(i).mListShelfDetails.size(); j++) {//货位
                // Shelves whose quantity does not parse to more than zero are left out, so zero
                // entries never reach the server.
                if (MyIntegerUtils.parseDouble(mListTemp.get(i).mListShelfDetails.get(j).shelfNullQty) > 0) {
                    Map itemMap = new HashMap();
                    itemMap.put("stkId", mListTemp.get(i).mListShelfDetails.get(j).shelfStkid);
                    itemMap.put("qty", mListTemp.get(i).mListShelfDetails.get(j).shelfNullQty);
                    moreShelfList.add(itemMap);
                }
            }
            itemMap2.put("moreShelfs", moreShelfList);
            moreShelfList2.add(itemMap2);
        }

        // Serialized as a JSON array, for example
        // [{"mid":..,"detailId":..,"moreShelfs":[{"stkId":..,"qty":"3"}]}].
        paramats.setParameter("table", JSON.toJSON(moreShelfList2));
        if (StringUtil.isSame(action, "StockOutAction.ScanConfirmStockOut") || StringUtil.isSame(action, "StockInAction.ScanConfirmStockIn")) {
            paramats.setParameter("code_type", "0");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(Integer.valueOf(mListTemp.get(i).codeInfos.size()))) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {
                        if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).box_code)) {
                            sb.append(mListTemp.get(i).codeInfos.get(k).box_code);
                            sb.append(",");
                        }
                    }
                }
            }
            String showStr = "";
            if (!StringUtil.isEmpty(sb)) {
                // Drops the trailing comma: "B1,B2," becomes "B1,B2". With no box codes the
                // parameter stays "".
                showStr = sb.substring(0, sb.length() - 1);
            }
            paramats.setParameter("box_codes", showStr);
        }


        if (StringUtil.isSame(action, "StockOutAction.ScanConfirmStockOut")) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(Integer.valueOf(mListTemp.get(i).codeInfos.size()))) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {
                        // Only tag 0 entries contribute a security code.
                        if (mListTemp.get(i).codeInfos.get(k).tag == 0) {
                            if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).security_code)) {
                                // Each code is paired with its detail id, so two codes on detail
                                // 10 give "S1:10,S2:10".
                                sb.append(mListTemp.get(i).codeInfos.get(k).security_code + ":" + mListTemp.get(i).id);
                                sb.append(",");
                            }
                        }

                    }
                }
            }
            String showStr = "";
            if (!StringUtil.isEmpty(sb)) {
                showStr = sb.substring(0, sb.length() - 1);
            }
            paramats.setParameter("security_codes", showStr);
        }

        List<MyYuCaiParmtModel> listParms = new ArrayList<>();
        if (StringUtil.isSame(action, "StockOutAction.ScanConfirmStockOut")){
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(Integer.valueOf(mListTemp.get(i).codeInfos.size()))) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {
                        // Tag 2 entries are sent as pre-purchase codes, and only when drawingno is
                        // not empty.
                        if (mListTemp.get(i).codeInfos.get(k).tag == 2) {
                            //预采码
                            if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).drawingno)){
                                MyYuCaiParmtModel parmt = new MyYuCaiParmtModel(mListTemp.get(i).codeInfos.get(k).barcode,
                                        mListTemp.get(i).codeInfos.get(k).prodmarkcode,mListTemp.get(i).codeInfos.get(k).
                                        vendorthreecode,mListTemp.get(i).codeInfos.get(k).drawingno);
                                listParms.add(parmt);
                            }
                        }
                    }
                }
            }
            // Sent as a JSON array even when nothing matched, which gives "[]".
            paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(listParms));
        }


        // ChuOrRuOk also receives the dialog, the completion listener and the request itself.
        new ApiCaller2(new ChuOrRuOk(this , dialog , getStkCompletedSucess , paramats)).
                entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Confirms without the shelf table or scanned codes. reftype 0 uses the stock-out action; any
     * other value uses the stock-in action.
     */
    void confirmStockOut() {
        Paramats paramats = null;
        if (getStockOutAndInList.reftype == 0) {//出库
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
        new ApiCaller2(new ConfirmStockOutListener(this)).entrace(Constant.getErpUrl(this), paramats, GodownInMultibitActivity.this, false);
    }

    /**
     * 发货
     */
    private class ReleaseDelivery extends DefaultHttpCallback {
        /**
         * Kept so the success handler can log the exact parameters that were sent.
         */
        Paramats request;

        public ReleaseDelivery(Context context, Paramats paramats) {
            super(context);
            this.request = paramats;
        }

        /**
         * Logs the action name, the serialized request and the parsed reply together.
         */
        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            String parm = GsonUtil.converToJson(request);
            addLogMsg("StkOutTaskAction.ReleaseDelivery", parm, returnValue);
        }

        /**
         * The failure reply is parsed but not logged.
         */
        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
        }
    }

    /**
     * Requests delivery release for the task that owns this document.
     */
    void releaseDelivery() {
        startReqtime = System.currentTimeMillis();
        final Paramats paramats = new Paramats("StkOutTaskAction.ReleaseDelivery", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new ReleaseDelivery(this, paramats)).
                entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * Back handling. When isClick is set and docnoScanType is not 2, the codes are saved with no
     * dialog and without finishing the document. Task progress is also recorded. Otherwise the
     * screen just closes.
     */
    private void back() {
        if (isClick) {
            if (docnoScanType == 2) {
                finish();
            } else {
                if (getStockOutAndInList.reftype == 1) {
                    saveDocno("StockInAction.StockInGetCode", null, false);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(this, getStockOutAndInList.id);
                } else {
                    saveDocno("StockOutAction.StockOutGetCode", null, false);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(this, getStockOutAndInList.id);
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Wires the completion dialog. Stock-out shows the delivery area, or "未指定" when it has none;
     * stock-in hides that row. "保存" saves without finishing the document. "退出" closes both the
     * dialog and the screen. Tapping above or below the panel only dismisses the dialog.
     */
    public void lisnerItemRuOrChuBC(View v, final Dialog dialog) {
        View topClick = v.findViewById(R.id.v_top);
        View vBottom = v.findViewById(R.id.v_bottom);
        TextView tv_is = (TextView) v.findViewById(R.id.tv_is);
        TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
        TextView tv_refbillcode = (TextView) v.findViewById(R.id.tv_refbillcode);
        tv_refbillcode.setText("来源单号:" + getStockOutAndInList.refbillcode + "    对象:" + getStockOutAndInList.companyname);
        LinearLayout lr_sendAdree = (LinearLayout) v.findViewById(R.id.lr_sendAdree);
        TextView tv_sendAdree = (TextView) v.findViewById(R.id.tv_sendAdree);
        ImageView img_eidtSendAdree = (ImageView) v.findViewById(R.id.img_eidtSendAdree);
        if (getStockOutAndInList.reftype == 0) {//出库
            tv_is.setText(getResources().getString(R.string.meng_info15));
            lr_sendAdree.setVisibility(View.VISIBLE);

            tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(getStockOutAndInList.deliveryareaname) ? getStockOutAndInList.deliveryareaname : "未指定"));
        } else {
            tv_is.setText(getResources().getString(R.string.meng_info16));
            lr_sendAdree.setVisibility(View.GONE);
        }
        // The edit icon is hidden for both document types, so the delivery area cannot be changed
        // from this dialog.
        img_eidtSendAdree.setVisibility(View.GONE);
        tv_ok.setText("保存");
        tv_cancle.setText("退出");
        tv_ok.setOnClickListener(new View.OnClickListener() {//保存条码
            @Override
            public void onClick(View v) {
                if (getStockOutAndInList.reftype == 1) {
                    // The dialog is passed on so the save callback can deal with it after the
                    // reply.
                    saveDocno("StockInAction.StockInGetCode", dialog, false);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                } else {
                    saveDocno("StockOutAction.StockOutGetCode", dialog, false);
                    ReqMethod.getInstence().getTaskActionRecordTaskProgress(GodownInMultibitActivity.this, getStockOutAndInList.id);
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        topClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        vBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Saves the scanned codes and the shelf split. The payload matches outAndInOk, except that
     * bill_id replaces id, wqty, pqty and the checker fields. isFinishDocno is passed through to
     * BaoCun. dialog may be null, as it is from back().
     */
    public void saveDocno(String action, Dialog dialog, boolean isFinishDocno) {
        showLoadDialog("正在保存配件，请稍后！");
        Paramats paramats = new Paramats(action, mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("docno", getStockOutAndInList.docno);
        paramats.setParameter("stock_state", "1");//stock_state 1：已完成
        List moreShelfList2 = new ArrayList();
        for (int i = 0; i < mListTemp.size(); i++) {//总
            Map itemMap2 = new HashMap();
            itemMap2.put("mid", getStockOutAndInList.id);
            itemMap2.put("prodcode", mListTemp.get(i).prodcode);
            itemMap2.put("userid", AppContext.getInstance().getUserBean().userid);
            itemMap2.put("pickqtytemp", mListTemp.get(i).pickqtytemp);
            itemMap2.put("detailId", mListTemp.get(i).id);
            itemMap2.put("prodId", mListTemp.get(i).prodid);

            List moreShelfList = new ArrayList();
            for (int j = 0; j < mListTemp.get(i).mListShelfDetails.size(); j++) {//货位
                if (MyIntegerUtils.parseDouble(mListTemp.get(i).mListShelfDetails.get(j).shelfNullQty) > 0) {
                    Map itemMap = new HashMap();
                    itemMap.put("stkId", mListTemp.get(i).mListShelfDetails.get(j).shelfStkid);
                    itemMap.put("qty", mListTemp.get(i).mListShelfDetails.get(j).shelfNullQty);
                    moreShelfList.add(itemMap);
                }
            }
            itemMap2.put("moreShelfs", moreShelfList);
            moreShelfList2.add(itemMap2);
        }

        paramats.setParameter("table", JSON.toJSON(moreShelfList2));
        // bill_id, code_type and box_codes are added only for the two GetCode actions.
        if (StringUtil.isSame(action, "StockOutAction.StockOutGetCode") || StringUtil.isSame(action, "StockInAction.StockInGetCode")) {
            paramats.setParameter("bill_id", getStockOutAndInList.id);
            paramats.setParameter("code_type", "0");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(Integer.valueOf(mListTemp.get(i).codeInfos.size()))) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {
                        if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).box_code)) {
                            sb.append(mListTemp.get(i).codeInfos.get(k).box_code);
                            sb.append(",");
                        }
                    }
                }
            }
            String showStr = "";
            if (!StringUtil.isEmpty(sb)) {
                showStr = sb.substring(0, sb.length() - 1);
            }
            paramats.setParameter("box_codes", showStr);
        }


        // Security codes are sent only when saving a stock-out document.
        if (StringUtil.isSame(action, "StockOutAction.StockOutGetCode")) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(Integer.valueOf(mListTemp.get(i).codeInfos.size()))) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {
                        if (mListTemp.get(i).codeInfos.get(k).tag == 0) {
                            if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).security_code)) {
                                sb.append(mListTemp.get(i).codeInfos.get(k).security_code + ":" + mListTemp.get(i).id);
                                sb.append(",");
                            }
                        }

                    }
                }
            }
            String showStr = "";
            if (!StringUtil.isEmpty(sb)) {
                showStr = sb.substring(0, sb.length() - 1);
            }
            paramats.setParameter("security_codes", showStr);
        }

        List<MyYuCaiParmtModel> listParms = new ArrayList<>();
        // Pre-purchase code details are sent only for stock-out saves, and as "[]" when none
        // qualify.
        if (StringUtil.isSame(action, "StockOutAction.StockOutGetCode")){
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(Integer.valueOf(mListTemp.get(i).codeInfos.size()))) {
                    for (int k = 0; k < mListTemp.get(i).codeInfos.size(); k++) {
                        if (mListTemp.get(i).codeInfos.get(k).tag == 2) {
                            //预采码
                            if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(k).drawingno)){
                                MyYuCaiParmtModel parmt = new MyYuCaiParmtModel(mListTemp.get(i).codeInfos.get(k).barcode,
                                        mListTemp.get(i).codeInfos.get(k).prodmarkcode,mListTemp.get(i).codeInfos.get(k).
                                        vendorthreecode,mListTemp.get(i).codeInfos.get(k).drawingno);
                                listParms.add(parmt);
                            }
                        }
                    }
                }
            }
            paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(listParms));
        }
        new ApiCaller2(new BaoCun(this,dialog, isFinishDocno)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 获取任务详情
     */
    protected void getTaskActionGetTaskDetailByTaskId(final boolean isRefresh) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskDetailByTaskId", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetTaskActionGetTaskDetailByTaskId(this,isRefresh)).
                entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 任务完成
     */
    protected void getStkOutTaskActionCompleteTask() {
        // Marks the whole task as complete on the server.
        showLoadDialog();
        Paramats paramats = new Paramats("StkOutTaskAction.CompleteTask", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetStkOutTaskActionCompleteTask(this)).
                entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 拣货完成
     */
    protected void getStkOutTaskActionPickingCompleted(final GetStkCompletedSucess getStkCompletedSucess) {
        // The listener is notified through GetStkOutTaskActionPickingCompleted once picking
        // completion is reported.
        showLoadDialog();
        Paramats paramats = new Paramats("StkOutTaskAction.PickingCompleted", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetStkOutTaskActionPickingCompleted(this , getStkCompletedSucess)).
                entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Only the first header's totalintegral is shown. The grade views are set INVISIBLE rather
     * than GONE, so they keep their layout space. This happens when the list is null or empty, or
     * when the value does not parse to more than zero.
     */
    public void setHeadOthers(List<PackListInfoModle> dtHeaders) {
        if (dtHeaders == null || dtHeaders.size() == 0) {
            tv_gradeTag.setVisibility(View.INVISIBLE);
            tv_grade.setVisibility(View.INVISIBLE);
            return;
        }
        if (MyIntegerUtils.parseDouble(dtHeaders.get(0).totalintegral) > 0) {
            tv_gradeTag.setVisibility(View.VISIBLE);
            tv_grade.setVisibility(View.VISIBLE);
            tv_grade.setText(dtHeaders.get(0).totalintegral);
        } else {
            tv_gradeTag.setVisibility(View.INVISIBLE);
            tv_grade.setVisibility(View.INVISIBLE);
        }

    }
    /**
     * 获取单据是否需要绑定商品码
     */
    protected void getTaskActionGetScanProductCodeControl() {
        // The request carries only the action name and rentid.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetScanProductCodeControl", mUser.rentid);
        new ApiCaller2(new GetTaskActionGetScanProductCodeControl(this)).
                entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * Releases the media player and clears the field so it is not used again. It also resets the
     * stored scan_local_serve flag to 0 before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        // Shuts down the speech helper chosen by API level: SpeechUtils from API 21 on,
        // BaiduSpeakUtils below it.
        if (Build.VERSION.SDK_INT >= 21) {
            SpeechUtils.getInstance().onDestroy();
        } else {
            BaiduSpeakUtils.getInstence().onDestroy();
        }
        sp.putInt("scan_local_serve", 0);
        super.onDestroy();
    }


    @Override
    public void addUserSucess() {
        getTaskActionGetTaskDetailByTaskId(false);
    }



}
