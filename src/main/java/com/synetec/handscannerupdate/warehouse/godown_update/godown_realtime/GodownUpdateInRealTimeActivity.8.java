package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCModle;
import com.synetec.handscannerupdate.mymodle.MyGoDownBCOutModle;
import com.synetec.handscannerupdate.mymodle.MyYuCaiParmtModel;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.adapter.GodownUpdateLvRealTimeAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wms.task.utils.AddWmsPackageUserRealTimeUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;

public class GodownUpdateInRealTimeActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvRealTimeAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserRealTimeUtils.WmsAddUserSucess, LineEditText.IcleanClick {


    GodownUpdateLvRealTimeAdapter godownUpdateLvAdapter;

    /**
     * Declared as Object but read back as GoDownUpdateModle when locations are scanned for the
     * selection.
     */
    List<Object> mListHlv = new ArrayList<>();
    /**
     * These are the rows that saveDocno and getStockInActionSetStockInOrOutDetail submit.
     */
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    LineEditText et_search;
    GetStockOutAndInList getStockOutAndInList;
    TextView tv_gradeTag, tv_grade;
    SharedPreferencesHelper sp;
    MediaPlayer mediaPlayer;


    /**
     * With isCheck true, one scan is added to passbarcodeqty. With false, passbarcodeqty is
     * clamped to pickqtytemp. Example: pick "5", scanned "6" becomes "5". A null model changes
     * nothing.
     */
    public void setScanNums(GoDownUpdateModle chukuModel, boolean isCheck) {
        if (isCheck) {
            if (chukuModel != null) {
                chukuModel.passbarcodeqty = MyDoubleUtils.add(chukuModel.passbarcodeqty, "1");
            }
        } else {
            if (chukuModel != null) {
                //防止扫描数量超过实际数量
                if (MyIntegerUtils.parseDouble(chukuModel.pickqtytemp) < MyIntegerUtils.parseDouble(chukuModel.passbarcodeqty)) {
                    chukuModel.passbarcodeqty = chukuModel.pickqtytemp;


                }

            }
        }
    }

    /**
     * Read only through the first element, by setHeadOthers and
     * getStockInActionSetStockInOrOutDetail.
     */
    List<PackListInfoModle> dtHeaders;

    /**
     * Only the first element is read. The score is shown only when its totalintegral is above 0.
     * INVISIBLE keeps the layout space reserved.
     */
    public void setHeadOthers(List<PackListInfoModle> list) {
        if (list == null || list.size() == 0) {
            tv_gradeTag.setVisibility(View.INVISIBLE);
            tv_grade.setVisibility(View.INVISIBLE);
            return;
        }
        if (MyIntegerUtils.parseDouble(list.get(0).totalintegral) > 0) {
            tv_gradeTag.setVisibility(View.VISIBLE);
            tv_grade.setVisibility(View.VISIBLE);
            tv_grade.setText(list.get(0).totalintegral);
        } else {
            tv_gradeTag.setVisibility(View.INVISIBLE);
            tv_grade.setVisibility(View.INVISIBLE);
        }


    }


    /**
     * Speaks a prompt. The fixed phrases below map to bundled sound clips, and the phrase must
     * match exactly.
     */
    public void setVoice(String msg) {
        // Bundled clips are used below API 21 and also for the two listed rentid values. Every
        // other user gets SpeechUtils for all text.
        if (Build.VERSION.SDK_INT >= 21 && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")) {
            SpeechUtils.getInstance().speakText(msg);
        } else {
            switch (msg) {
                case "加一":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.jiayi);
                    } else {
                        // Release the previous player before creating the next one, so only one
                        // player is held at a time. A new prompt cuts off one that is still
                        // playing.
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.jiayi);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "加一箱":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.jiayixiang);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.jiayixiang);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "减一":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.jianyi);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.jianyi);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "减一箱":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.jianyixiang);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.jianyixiang);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "正确":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.right);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.right);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "重复":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.congfu);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.congfu);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "超量":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.beep);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.beep);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "完成":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.wancheng);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.wancheng);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "错误":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.cuowu);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.cuowu);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                default:
                    // Text that matches none of the fixed phrases is spoken through
                    // BaiduSpeakUtils. This also happens on API 21+ for the listed rentid values.
                    BaiduSpeakUtils.getInstence().speak(msg);
                    break;
            }
        }
    }

    @Override
    public void cleanClick() {
        // Redraws the list after the search field is cleared. No new request is made.
        godownUpdateLvAdapter.notifyDataSetChanged();
    }


    public interface GetStkCompletedSucess {
        public void sucess();
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The engine is chosen by SDK level alone, as in setBaiDuInstence, not by rentid. This way
        // the engine torn down is the one that was initialised.
        if (Build.VERSION.SDK_INT >= 21) {
            SpeechUtils.getInstance().onDestroy();
        } else {
            BaiduSpeakUtils.getInstence().onDestroy();
        }
        //关闭服务扫码
        sp.putInt("scan_local_serve", 0);
        // Called last, after the player, speech engine and scan flag are cleaned up.
        super.onDestroy();
    }

    protected void getTaskActionGetScanProductCodeControl() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetScanProductCodeControl", mUser.rentid);
        ApiCaller2 scanProductCodeControl = new ApiCaller2(new GetTaskActionGetScanProductCodeControl(this));
        scanProductCodeControl.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * The url decides the direction. "StockOutAction.StockOutGetCode" sends stock_state 2 with
     * out-rows, security_codes and yuChaiBarcodeDetail. Any other url sends stock_state 1 with
     * in-rows. box_codes go only with the two GetCode urls.
     */
    public void saveDocno(String url, final Dialog dialog, boolean isNeedShowToast) {
        showLoadDialog("正在保存配件，请稍后！");
        Paramats paramats = new Paramats(url, mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("docno", getStockOutAndInList.docno);
        if (StringUtil.isSame(url, "StockOutAction.StockOutGetCode")) {
            //出库传2  入库传1
            paramats.setParameter("stock_state", "2");

        } else {
            paramats.setParameter("stock_state", "1");
        }

        List<MyGoDownBCModle> listIn = new ArrayList<>();
        List<MyGoDownBCOutModle> listOut = new ArrayList<>();
        for (int i = 0; i < mListTemp.size(); i++) {
            if (StringUtil.isSame(url, "StockOutAction.StockOutGetCode")) {
                // Out-rows carry batch, ordering, bill type and warehouse. In-rows carry only
                // code, quantity, bill id and row id.
                listOut.add(new MyGoDownBCOutModle(mListTemp.get(i).prodcode, mListTemp.get(i).pickqtytemp, getStockOutAndInList.id, mListTemp.get(i).prodid, StringUtil.parseEmpty(mListTemp.get(i).batchcode), mListTemp.get(i).refiorder, mListTemp.get(i).refbilltypeid, mListTemp.get(i).whid));

                //出库
            } else {
                listIn.add(new MyGoDownBCModle(mListTemp.get(i).prodcode, mListTemp.get(i).pickqtytemp, getStockOutAndInList.id, mListTemp.get(i).id));

            }

        }
        // Reuses the same url test as the loop, so the list serialised is the one that was filled.
        paramats.setParameter("table", StringUtil.isSame(url, "StockOutAction.StockOutGetCode") ? JSON.toJSON(listOut) : JSON.toJSON(listIn));


        //出库或入库时上传箱码
        if (StringUtil.isSame(url, "StockOutAction.StockOutGetCode") || StringUtil.isSame(url, "StockInAction.StockInGetCode")) {

            // code_type is always "0" here, whichever direction is saved.
            paramats.setParameter("bill_id", getStockOutAndInList.id);
            paramats.setParameter("code_type", "0");

            StringBuffer box_codes = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).box_code)) {
                            box_codes.append(mListTemp.get(i).codeInfos.get(j).box_code);
                            box_codes.append(",");
                        }
                    }

                }


            }

            // Drop the trailing comma. Example: "B1,B2," becomes "B1,B2". If no box code was
            // collected, "" is sent.
            paramats.setParameter("box_codes", !StringUtil.isEmpty(box_codes) ? box_codes.substring(0, box_codes.length() - 1) : "");
        }
        //处理二维码

        if (StringUtil.isSame(url, "StockOutAction.StockOutGetCode")) {

            //出库时将所有配件对应的二维码都传回去
            StringBuffer qr_code = new StringBuffer();

            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        // Only tag 0 entries carry security codes. Each is sent as code:rowId,
                        // e.g. "Q9:37".
                        if (mListTemp.get(i).codeInfos.get(j).tag == 0) {
                            if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).security_code)) {
                                qr_code.append(mListTemp.get(i).codeInfos.get(j).security_code + ":" + mListTemp.get(i).id);
                                qr_code.append(",");
                            }

                        }
                    }
                }


            }

            paramats.setParameter("security_codes", !StringUtil.isEmpty(qr_code) ? qr_code.substring(0, qr_code.length() - 1) : "");
        }
        //玉柴标码
        List<MyYuCaiParmtModel> myYuCaiParmtModels = new ArrayList<>();
        //处理玉柴标码
        if (StringUtil.isSame(url, "StockOutAction.StockOutGetCode")) {

            //出库时将所有配件对应的玉柴标码都传回去
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int j = 0; j < mListTemp.get(i).codeInfos.size(); j++) {
                        // Only tag 2 entries with a non-empty drawingno are sent as Yuchai label
                        // rows.
                        if (mListTemp.get(i).codeInfos.get(j).tag == 2) {
                            if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(j).drawingno)) {
                                myYuCaiParmtModels.add(new MyYuCaiParmtModel(mListTemp.get(i).codeInfos.get(j).barcode
                                        , mListTemp.get(i).codeInfos.get(j).prodmarkcode
                                        , mListTemp.get(i).codeInfos.get(j).vendorthreecode
                                        , mListTemp.get(i).codeInfos.get(j).drawingno));

                            }

                        }
                    }
                }


            }

            paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(myYuCaiParmtModels));
        }

        // The dialog and toast flag go to BaoCun, which handles the result of the save.
        new ApiCaller2(new BaoCun(this, dialog, isNeedShowToast)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetStockInActionSetStockInOrOutDetail extends DefaultHttpCallback {

        public GetStockInActionSetStockInOrOutDetail(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String response) {
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);

        }

        @Override
        public void onResponseFailed(String response) {
            ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);

        }
    }

    public void getStockInActionSetStockInOrOutDetail() {
        Paramats paramats = new Paramats("StockInAction.SetStockInOrOutDetail", mUser.rentid);
        // No request is made when dtHeaders is null or empty. Only the first header's refbillmid
        // is used.
        if (dtHeaders != null && dtHeaders.size() != 0) {
            paramats.setParameter("mid", dtHeaders.get(0).refbillmid);
            StringBuffer detailIds = new StringBuffer();
            StringBuffer passQtys = new StringBuffer();
            // Only reftype 1 marks the detail as stock-in. Every other value sends "0".
            if (getStockOutAndInList.reftype == 1) {
                paramats.setParameter("isstockin", "1");
            } else {
                paramats.setParameter("isstockin", "0");
            }
            // detailid and passbarcodeqty are parallel lists in mListTemp order. Unlike box_codes,
            // the trailing comma is kept. Example: ids 11 and 12 with quantities 3 and 0 give
            // "11,12," and "3,0,".
            for (int i = 0; i < mListTemp.size(); i++) {
                detailIds.append(mListTemp.get(i).id);
                detailIds.append(",");
                passQtys.append(StringUtil.parseEmptyNumber(mListTemp.get(i).passbarcodeqty));
                passQtys.append(",");
            }
            paramats.setParameter("detailid", detailIds.toString());
            paramats.setParameter("passbarcodeqty", passQtys.toString());
            ApiCaller2 okHttpUtils = new ApiCaller2(new GetStockInActionSetStockInOrOutDetail(this));
            okHttpUtils.entrace(Constant.getErpUrl(this), paramats, this, false);
        }
    }

    protected void getTaskActionGetTaskDetailByTaskId(boolean isRefresh) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskDetailByTaskId", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        ApiCaller2 okHttpUtils = new ApiCaller2(new GetTaskActionGetTaskDetailByTaskId(this, isRefresh));
        okHttpUtils.entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    protected void getStkOutTaskActionCompleteTask() {
        showLoadDialog();
        Paramats paramats = new Paramats("StkOutTaskAction.CompleteTask", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        ApiCaller2 okHttpUtils = new ApiCaller2(new GetStkOutTaskActionCompleteTask(this));
        okHttpUtils.entrace(Constant.getErpUrl(this), paramats, this, false);
    }


    /**
     * The callback is handed to GetStkOutTaskActionPickingCompleted, which decides when sucess is
     * called.
     */
    protected void getStkOutTaskActionPickingCompleted(final GetStkCompletedSucess getStkCompletedSucess) {
        showLoadDialog();
        Paramats paramats = new Paramats("StkOutTaskAction.PickingCompleted", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        ApiCaller2 okHttpUtils = new ApiCaller2(new GetStkOutTaskActionPickingCompleted(this, getStkCompletedSucess));
        okHttpUtils.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * Must run before setVoice so that the engine chosen here is ready. onDestroy uses the same
     * SDK test to tear it down.
     */
    public void setBaiDuInstence() {
        if (Build.VERSION.SDK_INT >= 21) {
            SpeechUtils.getInstance().initTTs(this);
        } else {
            BaiduSpeakUtils.getInstence().initTTs();
        }
    }


    /**
     * After a user is added to the package task, the task detail is reloaded with isRefresh false.
     */
    @Override
    public void addUserSucess() {

        getTaskActionGetTaskDetailByTaskId(false);
    }

    public interface IsEditStkidSucess {
        public void sucess();

        public void faiule();
    }

    /**
     * Checks the location-document permission of the stocktake/transfer module. GetLookPower
     * reports the result through isEditStkidSucess.
     */
    public void getLookPower(final IsEditStkidSucess isEditStkidSucess) {
        showLoadDialog();
        Paramats paramats = new Paramats("UserRoleAction.GetAppUserRolePopedom", mUser.rentid);
        paramats.setParameter("modulecode", getResources().getString(R.string.basis_panOrHuo_module_code));//盘/移库
        paramats.setParameter("popedomcdoe", getResources().getString(R.string.popedom_code_huo));//盘/移库货位单据

        ApiCaller2 okHttpUtils = new ApiCaller2(new GetLookPower(this, isEditStkidSucess));
        okHttpUtils.entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    /**
     * The request is StockInAction.GetStkInDetailInfo for the bill in getStockOutAndInList.id,
     * filtered by the search text and the selected location.
     */
    public void getStockOutActionGetStkOutDetailInfoOrder(String orderBy) {

        showLoadDialog();
        Paramats paramats = new Paramats("StockInAction.GetStkInDetailInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mid", getStockOutAndInList.id);   //入库单ID
        paramats.setParameter("orderBy", orderBy); //排序方式
        paramats.setParameter("keyword", et_search.getText().toString());  //搜索关键字

        //判断当前选中的是哪个货位
        int num = 0;
        String stkisSelect = "";
        // There is no break, so if several locations are flagged, the last selected one is sent.
        // Every entry is cast to GoDownUpdateModle, so mListHlv must hold only that type.
        for (int i = 0; i < mListHlv.size(); i++) {
            if (((GoDownUpdateModle) mListHlv.get(i)).isSelectStkid) {
                stkisSelect = ((GoDownUpdateModle) mListHlv.get(i)).stkid;
                num = 1;
            }

        }
        //有货位但都没有选中时传2
        if (num == 0 && mListHlv.size() != 0) {
            paramats.setParameter("pickState", "2");
        } else {
            // The "全部" entry means no filter, so it is sent as an empty stkid.
            paramats.setParameter("stkid", StringUtil.isSame(stkisSelect, "全部") ? "" : stkisSelect); //选中的货位
        }
        Pager pager = new Pager();
        pager.PageIndex = 1;
        // Everything is fetched as a single page. Rows past 1500 are never returned.
        pager.PageSize = 1500;
        paramats.Pager = pager;
        ApiCaller2 okHttpUtils = new ApiCaller2(new GetStockOutActionGetStkOutDetailInfoOrder(this));
        okHttpUtils.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * stopState is passed to the callback as well, so the response can be handled for the state
     * that was requested.
     */
    protected void getTaskActionStopOrStartUserTask(String stopState) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.StopOrStartUserTask", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        paramats.setParameter("taskUserId", mUser.userid);
        paramats.setParameter("stopState", stopState);
        ApiCaller2 okHttpUtils = new ApiCaller2(new GetTaskActionStopOrStartUserTask(this, stopState));
        okHttpUtils.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

}
