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

/**
 * Screen for scanning goods in or out of stock against a task. It builds server requests from the
 * rows in mListTemp and reports scan results to the user by voice or by bundled sound clips.
 */
public class GodownUpdateRealTimeActivity extends BaseActivity implements View.OnClickListener,
        GodownUpdateLvRealTimeAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener,
        AddWmsPackageUserRealTimeUtils.WmsAddUserSucess, LineEditText.IcleanClick {

    GetStockOutAndInList getStockOutAndInList;

    LineEditText et_search;
    List<Object> mListHlv = new ArrayList<>();
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    GodownUpdateLvRealTimeAdapter godownUpdateLvAdapter;

    /**
     * Only the first entry of this list is ever read, both for the score and for the bill id used
     * by getStockInActionSetStockInOrOutDetail.
     */
    List<PackListInfoModle> dtHeaders;//因为后台返回的是一个List集合，我这个方法的主要作用是获取一个累计积分
    TextView tv_gradeTag;//累计积分标签
    TextView tv_grade;//累计积分分数
    MediaPlayer mediaPlayer;
    SharedPreferencesHelper sp;

    /**
     * 开始/停止 任务
     *
     * @param stopState
     */
    protected void getTaskActionStopOrStartUserTask(String stopState) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.StopOrStartUserTask", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        paramats.setParameter("taskUserId", mUser.userid);
        paramats.setParameter("stopState", stopState);
        new ApiCaller2(new GetTaskActionStopOrStartUserTask(GodownUpdateRealTimeActivity.this, stopState)).entrace(Constant.getErpUrl(GodownUpdateRealTimeActivity.this), paramats, this, false);
    }

    /**
     * 是否看出库权限
     */
    public interface IsEditStkidSucess {
        void sucess();

        void faiule();
    }

    public void getLookPower(final IsEditStkidSucess isEditStkidSucess) {
        showLoadDialog();
        Paramats paramats = new Paramats("UserRoleAction.GetAppUserRolePopedom", mUser.rentid);
        paramats.setParameter("modulecode", getResources().getString(R.string.basis_panOrHuo_module_code));
        paramats.setParameter("popedomcdoe", getResources().getString(R.string.popedom_code_huo));
        new ApiCaller2(new GetLookPower(GodownUpdateRealTimeActivity.this, isEditStkidSucess)).entrace(Constant.getErpUrl(GodownUpdateRealTimeActivity.this), paramats, this, false);
    }

    /**
     * Saves the scanned quantities. Only the action name "StockOutAction.StockOutGetCode" is
     * treated as stock-out; any other name gets the stock-in payload. Every row in mListTemp must
     * have a non-null codeInfos list, because its size is read without a null check.
     */
    public void saveDocno(String modeAction, final Dialog dialog, final boolean isFinishDocno) {
        showLoadDialog("正在保存配件，请稍后！");
        Paramats paramats = new Paramats(modeAction, mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("docno", getStockOutAndInList.docno);
        // Stock-out sends state 2, and every other action sends state 1.
        if (StringUtil.isSame(modeAction, "StockOutAction.StockOutGetCode")) {
            paramats.setParameter("stock_state", "2");
        } else {
            paramats.setParameter("stock_state", "1");
        }
        List<MyGoDownBCModle> list = new ArrayList<>();
        List<MyGoDownBCOutModle> outList = new ArrayList<>();
        // Builds one row per item in mListTemp. Stock-out rows also carry the batch code, the
        // source order, the bill type and the warehouse. Stock-in rows carry only the code, the
        // quantity, the bill id and the detail id.
        for (int i = 0; i < mListTemp.size(); i++) {
            if (StringUtil.isSame(modeAction, "StockOutAction.StockOutGetCode")) {//出库的状态
                outList.add(new MyGoDownBCOutModle(mListTemp.get(i).prodcode, mListTemp.get(i).pickqtytemp,
                        getStockOutAndInList.id, mListTemp.get(i).prodid, StringUtil.parseEmpty(mListTemp.get(i).batchcode),
                        mListTemp.get(i).refiorder, mListTemp.get(i).refbilltypeid, mListTemp.get(i).whid));
            } else {//入库
                list.add(new MyGoDownBCModle(
                        mListTemp.get(i).prodcode,
                        mListTemp.get(i).pickqtytemp,
                        getStockOutAndInList.id,
                        mListTemp.get(i).id));
            }
        }
        paramats.setParameter("table", StringUtil.isSame(modeAction, "StockOutAction.StockOutGetCode") ? JSON.toJSON(outList) : JSON.toJSON(list));

        //箱码
        if (StringUtil.isSame(modeAction, "StockOutAction.StockOutGetCode") ||//出库
                StringUtil.isSame(modeAction, "StockInAction.StockInGetCode")) {//入库
            paramats.setParameter("bill_id", getStockOutAndInList.id);//单据id
            paramats.setParameter("code_type", "0");//  0为箱码

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int ii = 0; ii < mListTemp.get(i).codeInfos.size(); ii++) {
                        if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(ii).box_code)) {
                            sb.append(mListTemp.get(i).codeInfos.get(ii).box_code);
                            sb.append(",");
                        }
                    }
                }
            }
            // This strips the trailing comma left by the loop, so the box codes "B1" and "B2" are
            // sent as "B1,B2". When no codes were collected, an empty string is sent.
            paramats.setParameter("box_codes", !StringUtil.isEmpty(sb) ? sb.substring(0, sb.length() - 1) : "");//箱码
        }

        //防伪码（只出库）
        if (StringUtil.isSame(modeAction, "StockOutAction.StockOutGetCode")) {//出库的状态
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int ii = 0; ii < mListTemp.get(i).codeInfos.size(); ii++) {
                        // Only codes with tag 0 count as security codes. Each one is paired with
                        // its row's detail id, so the codes "S1" and "S2" on row 101 become
                        // "S1:101,S2:101".
                        if (mListTemp.get(i).codeInfos.get(ii).tag == 0) {//防伪码标记为0
                            if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(ii).security_code)) {
                                sb.append(mListTemp.get(i).codeInfos.get(ii).security_code + ":" + mListTemp.get(i).id);
                                sb.append(",");
                            }
                        }
                    }
                }
            }
            paramats.setParameter("security_codes", !StringUtil.isEmpty(sb) ? sb.substring(0, sb.length() - 1) : "");//防伪码
        }
        //原厂条码(只出库)
        List<MyYuCaiParmtModel> yuChaiList = new ArrayList<>();
        // Only tag 2 entries that have a drawing number are sent as factory barcodes. The
        // parameter is still sent on stock-out, as an empty array, when none match.
        if (StringUtil.isSame(modeAction, "StockOutAction.StockOutGetCode")) {//出库的状态
            for (int i = 0; i < mListTemp.size(); i++) {
                if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.size())) {
                    for (int ii = 0; ii < mListTemp.get(i).codeInfos.size(); ii++) {
                        if (mListTemp.get(i).codeInfos.get(ii).tag == 2) {//原厂条码标记为2
                            if (!StringUtil.isEmpty(mListTemp.get(i).codeInfos.get(ii).drawingno)) {
                                yuChaiList.add(new MyYuCaiParmtModel(
                                        mListTemp.get(i).codeInfos.get(ii).barcode,//条码
                                        mListTemp.get(i).codeInfos.get(ii).prodmarkcode,//汽配码
                                        mListTemp.get(i).codeInfos.get(ii).vendorthreecode,//三方码
                                        mListTemp.get(i).codeInfos.get(ii).drawingno//图号
                                ));
                            }
                        }
                    }
                }
            }
            paramats.setParameter("yuChaiBarcodeDetail", JSON.toJSON(yuChaiList));//原厂条码集合
        }
        new ApiCaller2(new BaoCun(GodownUpdateRealTimeActivity.this, dialog, isFinishDocno)).entrace(Constant.getErpUrl(GodownUpdateRealTimeActivity.this), paramats, this, false);

    }

    //查询任务详情
    protected void getTaskActionGetTaskDetailByTaskId(boolean isRefresh) {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetTaskDetailByTaskId", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetTaskActionGetTaskDetailByTaskId(GodownUpdateRealTimeActivity.this, isRefresh)).entrace(Constant.getErpUrl(GodownUpdateRealTimeActivity.this), paramats, this, false);
    }

    /**
     * 完成任务
     */
    protected void getStkOutTaskActionCompleteTask() {
        showLoadDialog();
        Paramats paramats = new Paramats("StkOutTaskAction.CompleteTask", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetStkOutTaskActionCompleteTask(GodownUpdateRealTimeActivity.this)).entrace(Constant.getErpUrl(GodownUpdateRealTimeActivity.this), paramats, this, false);
    }

    //完成出库
    public interface GetStkCompletedSucess {
        void sucess();
    }

    /**
     * Marks picking as finished for the task. The caller's callback is passed on to the response
     * handler.
     */
    protected void getStkOutTaskActionPickingCompleted(final GetStkCompletedSucess getStkCompletedSucess) {
        showLoadDialog();
        Paramats paramats = new Paramats("StkOutTaskAction.PickingCompleted", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        new ApiCaller2(new GetStkOutTaskActionPickingCompleted(GodownUpdateRealTimeActivity.this, getStkCompletedSucess)).entrace(Constant.getErpUrl(GodownUpdateRealTimeActivity.this), paramats, this, false);
    }


    /**
     * Hides the score label and value when the list is null or empty, or when the first entry's
     * total is zero or less. Otherwise it shows that total exactly as text.
     */
    public void setHeadOthers(List<PackListInfoModle> dtHeaders) {
        if (dtHeaders == null || dtHeaders.size() == 0 || MyIntegerUtils.parseDouble(dtHeaders.get(0).totalintegral) <= 0) {
            tv_gradeTag.setVisibility(View.INVISIBLE);
            tv_grade.setVisibility(View.INVISIBLE);
        } else {
            tv_gradeTag.setVisibility(View.VISIBLE);
            tv_grade.setVisibility(View.VISIBLE);
            tv_grade.setText(dtHeaders.get(0).totalintegral);
        }
    }


    /**
     * 是否启用防伪码
     */
    protected void getTaskActionGetScanProductCodeControl() {
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.GetScanProductCodeControl", mUser.rentid);
        new ApiCaller2(new GetTaskActionGetScanProductCodeControl(GodownUpdateRealTimeActivity.this)).entrace(Constant.getErpUrl(GodownUpdateRealTimeActivity.this), paramats, this, false);
    }

    /**
     * Loads up to 1500 detail rows in a single page, filtered by the search box text. Every item
     * in mListHlv must be a GoDownUpdateModle, because each one is cast without a check.
     */
    public void getStockOutActionGetStkOutDetailInfoOrder(String orderBy) {
        showLoadDialog();
        Paramats paramats = new Paramats("StockOutAction.GetStkOutDetailInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mid", getStockOutAndInList.id);
        paramats.setParameter("orderBy", orderBy);
        paramats.setParameter("keyword", et_search.getText().toString());
        String stkid = "";
        boolean isClick = false;
        // If more than one item is flagged as selected, the last flagged one wins.
        for (int i = 0; i < mListHlv.size(); i++) {
            if (((GoDownUpdateModle) mListHlv.get(i)).isSelectStkid) {
                isClick = true;
                stkid = ((GoDownUpdateModle) mListHlv.get(i)).stkid;
            }
        }
        // When nothing is selected but the list has items, the request filters by pickState 2 and
        // sends no stkid. The entry "全部" is sent as an empty stkid, so it means no warehouse
        // filter.
        if (!isClick && mListHlv.size() != 0) {
            paramats.setParameter("pickState", "2");
        } else {
            paramats.setParameter("stkid", StringUtil.isSame(stkid, "全部") ? "" : stkid);//查询指定id
        }
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1500;
        paramats.Pager = pager;
        new ApiCaller2(new GetStockOutActionGetStkOutDetailInfoOrder(GodownUpdateRealTimeActivity.this)).entrace(Constant.getErpUrl(GodownUpdateRealTimeActivity.this), paramats, this, false);

    }

    /**
     * Nothing is sent until the header list holds at least one entry, because its first bill id is
     * the request's mid.
     */
    public void getStockInActionSetStockInOrOutDetail() {
        Paramats paramats = new Paramats("StockInAction.SetStockInOrOutDetail", mUser.rentid);
        if (dtHeaders == null || dtHeaders.size() == 0) {
            return;
        }
        paramats.setParameter("mid", dtHeaders.get(0).refbillmid);
        StringBuffer sb = new StringBuffer();//明细id集合
        StringBuffer sb2 = new StringBuffer();//扫条码数量集合
        // Only reftype 1 counts as stock-in. Every other value sends isstockin 0.
        if (getStockOutAndInList.reftype == 1) {
            paramats.setParameter("isstockin", "1");
        } else {
            paramats.setParameter("isstockin", "0");
        }
        // The ids and the counts are written in the same order, so the n-th entry of each list
        // belongs to the same row. The lists keep a trailing comma: ids 12 and 15 with counts 3
        // and 0 give "12,15," and "3,0,".
        for (int i = 0; i < mListTemp.size(); i++) {
            sb.append(mListTemp.get(i).id);
            sb.append(",");
            sb2.append(StringUtil.parseEmptyNumber(mListTemp.get(i).passbarcodeqty));
            sb2.append(",");
        }
        paramats.setParameter("detailid", sb.toString());
        paramats.setParameter("passbarcodeqty", sb2.toString());
        new ApiCaller2(new GetStockInActionSetStockInOrOutDetail(GodownUpdateRealTimeActivity.this)).entrace(Constant.getErpUrl(GodownUpdateRealTimeActivity.this), paramats, this, false);
    }


    private class GetStockInActionSetStockInOrOutDetail extends DefaultHttpCallback {

        public GetStockInActionSetStockInOrOutDetail(Context context) {
            super(context);
        }


        @Override
        public void onResponseSuccess(String result) {
            ReturnValue<Object> returnValue = GsonUtil.getPerson(result, ReturnValue.class);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue<Object> returnValue = GsonUtil.getPerson(result, ReturnValue.class);
        }
    }

    /**
     * After a user is added to the task, the task detail is reloaded without the refresh flag.
     */
    @Override
    public void addUserSucess() {
        getTaskActionGetTaskDetailByTaskId(false);
    }

    @Override
    public void cleanClick() {
        godownUpdateLvAdapter.notifyDataSetChanged();
    }

    //初始化语音
    public void setBaiDuInstence() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().initTTs(this);
        } else {
            BaiduSpeakUtils.getInstence().initTTs();
        }
    }

    //播报
    public void setVoice(String speakStr) {
        // Text-to-speech is used on Lollipop and later, except for the two listed rentid values.
        // Those tenants, and older devices, go through the switch below instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")) {
            SpeechUtils.getInstance().speakText(speakStr);
        } else {
            // The fixed phrases below play bundled sound clips. Any other text falls back to
            // BaiduSpeakUtils.
            switch (speakStr) {
                case "正确":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.right);
                    } else {
                        // Releasing the previous player before creating a new one keeps only one
                        // MediaPlayer alive. It also cuts off a clip that is still playing.
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.right);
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
                case "加一":
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.jiayi);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(this, R.raw.jiayi);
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

                default:
                    BaiduSpeakUtils.getInstence().speak(speakStr);
                    break;
            }
        }
    }

    //扫码时已扫数量加一，否则已扫数量不超过拣货数量
    public void setScanNums(GoDownUpdateModle goDownUpdateModlePack, boolean isScan) {
        if (isScan) {
            if (goDownUpdateModlePack != null) {
                goDownUpdateModlePack.passbarcodeqty = MyDoubleUtils.add(goDownUpdateModlePack.passbarcodeqty, "1");
            }
        } else {
            if (goDownUpdateModlePack != null && MyIntegerUtils.parseDouble(goDownUpdateModlePack.pickqtytemp) < MyIntegerUtils.parseDouble(goDownUpdateModlePack.passbarcodeqty)) {
                goDownUpdateModlePack.passbarcodeqty = goDownUpdateModlePack.pickqtytemp;
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Frees the last sound clip's player, which setVoice keeps between calls.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().onDestroy();
        } else {
            BaiduSpeakUtils.getInstence().onDestroy();
        }
        // Resets the stored scan_local_serve value to 0 every time this screen is destroyed.
        sp.putInt("scan_local_serve", 0);
        super.onDestroy();
    }
}
