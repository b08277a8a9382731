package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.ErrorOrSlowHttp;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownInMultbitLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.wms.task.grounding.mvp.GodownActivityPresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wms.task.utils.GetScanCodeParamtUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for scanning stock-in and stock-out detail rows across several bits. It loads the
 * details, counts scans per row, submits the counts, starts and stops the user task, and gives
 * voice feedback.
 */
public class GodownInMultibitActivity extends BaseActivity
        implements View.OnClickListener, GodownInMultbitLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener,
        AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, GodownUpdateCallback.ISpeechToCallback,
        GodownUpdateCallback.IEditMultibitCallback {

    List<PackListInfoModle> dtHeaders;
    Dialog dialogNullSkidHandle;
    GetStockOutAndInList getStockOutAndInList;
    ImageView img_more_bottom;
    LineEditText et_search;
    EditText et_skid;

    GodownInMultbitLvAdapter godownUpdateLvAdapter;
    /**
     * mList holds the rows on screen and is narrowed by searches. mListTemp is the list whose rows
     * are submitted.
     */
    List<GoDownUpdateModle> mList = new ArrayList<>();
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();

    GodownUpdatePresenter godownUpdatePresenter;
    GodownActivityPresenter godownActivityPresenter;
    long startReqtime;
    TextView tv_orderTag;

    //查询入库/出库详情
    public void getStockOutActionGetStkOutDetailInfoOrder(String orderType) {
        showLoadDialog();
        // reftype 1 queries stock-in details; any other value queries stock-out details.
        Paramats paramats = new Paramats(getStockOutAndInList.reftype == 1 ? "StockInAction.GetStkInDetailInfo" : "StockOutAction.GetStkOutDetailInfo", mUser.rentid);
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mid", getStockOutAndInList.id);
        paramats.setParameter("orderBy", orderType);
        Pager pager = new Pager();
        // Only the first page of up to 1000 detail rows is requested.
        pager.PageIndex = 1;
        pager.PageSize = 1000;
        paramats.Pager = pager;
        new ApiCaller2(new GetStockOutActionGetStkOutDetailInfoOrder(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    //提交入库/出库明细的扫描数量
    public void getStockInActionSetStockInOrOutDetail() {
        Paramats paramats = new Paramats("StockInAction.SetStockInOrOutDetail", mUser.rentid);
        // Nothing is sent when there are no headers. The bill id always comes from the first
        // header.
        if (dtHeaders != null && dtHeaders.size() != 0) {
            paramats.setParameter("mid", dtHeaders.get(0).refbillmid);
            StringBuffer stringBuffer = new StringBuffer();
            StringBuffer stringBuffer2 = new StringBuffer();
            // reftype 1 marks the request as stock-in; every other value marks it as stock-out.
            // The same rule chooses the action name when details are queried.
            if (getStockOutAndInList.reftype == 1) {
                paramats.setParameter("isstockin", "1");
            } else {
                paramats.setParameter("isstockin", "0");
            }
            // The ids and quantities are sent as two parallel lists, each item followed by a
            // comma, so position n in one matches position n in the other. For example, rows with
            // ids 11 and 12 and quantities 3 and 5 send "11,12," and "3,5,". The loop reads
            // mListTemp, not mList, because getSearchDatas replaces the contents of mList with
            // only the matching rows.
            for (int x = 0; x < mListTemp.size(); x++) {
                stringBuffer.append(mListTemp.get(x).id);
                stringBuffer.append(",");
                stringBuffer2.append(StringUtil.parseEmptyNumber(mListTemp.get(x).passbarcodeqty));
                stringBuffer2.append(",");
            }
            paramats.setParameter("detailid", stringBuffer.toString());
            paramats.setParameter("passbarcodeqty", stringBuffer2.toString());
            new ApiCaller2(new GetStockInActionSetStockInOrOutDetail(this)).entrace(Constant.getErpUrl(this), paramats, this, false);
        }

    }

    private class GetStockInActionSetStockInOrOutDetail extends DefaultHttpCallback {

        public GetStockInActionSetStockInOrOutDetail(Context ctx) {
            super(ctx);
        }

        /**
         * This request opens no loading dialog, so neither callback has one to dismiss. The parsed
         * result is not acted on.
         */
        @Override
        public void onResponseSuccess(String str) {
            ReturnValue value = GsonUtil.getPerson(str, ReturnValue.class);
        }

        @Override
        public void onResponseFailed(String str) {
            ReturnValue value = GsonUtil.getPerson(str, ReturnValue.class);
        }
    }

    //开始/结束
    protected void getTaskActionStopOrStartUserTask(String stoptype) {
        // The loading dialog is dismissed in both the success and the failure callback.
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.StopOrStartUserTask", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        paramats.setParameter("taskUserId", mUser.userid);
        paramats.setParameter("stopState", stoptype);
        new ApiCaller2(new GetTaskActionStopOrStartUserTask(this, stoptype)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetTaskActionStopOrStartUserTask extends DefaultHttpCallback {

        String stopState;

        public GetTaskActionStopOrStartUserTask(Context ctx, String stopState) {
            super(ctx);
            this.stopState = stopState;
        }

        @Override
        public void onResponseSuccess(String str) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(str, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(GodownInMultibitActivity.this, value.Message);
            } else {
                ToastUtil.showToast(GodownInMultibitActivity.this, getString(R.string.server_error));
            }
            // After any successful response the label is set to the finished-inspection text,
            // whatever the message says. The more button appears only when the current userid
            // equals mainTaskId.
            tv_orderTag.setText("完成验货");
            if (StringUtil.isSame(mUser.userid, getStockOutAndInList.mainTaskId)) {
                img_more_bottom.setVisibility(View.VISIBLE);
            } else {
                img_more_bottom.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponseFailed(String str) {
            dismissLoadDialog();
            ReturnValue value = GsonUtil.getPerson(str, ReturnValue.class);
            if (value != null) {
                ToastUtil.showToast(GodownInMultibitActivity.this, value.Message);
            } else {
                ToastUtil.showToast(GodownInMultibitActivity.this, getString(R.string.server_error));
            }
        }
    }

    public void getSearchDatas() {
        List<GoDownUpdateModle> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (StringUtil.isContain(mList.get(i).prodname, et_search.getText().toString())//名称
                    || StringUtil.isContain(mList.get(i).prodcode, et_search.getText().toString())//编码
                    || StringUtil.isContain(mList.get(i).drowingno, et_search.getText().toString())//编号
                    || StringUtil.isContain(mList.get(i).fitcar, et_search.getText().toString())//适配车型
                    || StringUtil.isContain(mList.get(i).prodarea, et_search.getText().toString())//产地
                    || StringUtil.isContain(mList.get(i).spec, et_search.getText().toString())//规格

                    || StringUtil.isContain(mList.get(i).featurecodes, et_search.getText().toString())//属性

            ) {
                list.add(mList.get(i));
            }
        }
        // The filter works in place. Each search narrows the rows left by the previous one, and
        // rows removed here come back only when the list is loaded again.
        mList.clear();
        mList.addAll(list);
        godownUpdateLvAdapter.notifyDataSetChanged();
    }

    /**
     * 一键清除datas
     */
    @Override
    public void cleanClick() {
        setAllNumsIntoSelectPag(true);
        godownUpdateLvAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化百度tts
     */
    public void setBaiDuInstence() {
        // API 21 and above starts the system speech engine; older devices start Baidu TTS instead.
        if (Build.VERSION.SDK_INT >= 21) {
            SpeechUtils.getInstance().initTTs(this);
        } else {
            BaiduSpeakUtils.getInstence().initTTs();
        }
    }

    public void setVoice(String code) {
        // The system speech engine is used on API 21 and above, except for the two listed rentid
        // values. Those rentids, and older devices, use the bundled clips for the fixed prompts
        // below and Baidu speech for any other text.
        if (Build.VERSION.SDK_INT >= 21 && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "50079") && !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "91757")) {
            SpeechUtils.getInstance().speakText(code);
        } else {
            switch (code) {
                case "重复"://扫过了
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(this, R.raw.congfu);
                    } else {
                        // The previous player is released before a new one is created, so only one
                        // clip is held and a clip still playing is cut off.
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
                    BaiduSpeakUtils.getInstence().speak(code);
                    break;
            }
        }

    }

    public void setScanNums(GoDownUpdateModle goDownUpdateModlePack, boolean IsPlus) {
        if (IsPlus) { // 扫描一次，数量加一
            if (goDownUpdateModlePack != null) {
                // Adding has no upper bound here; any cap comes from the non-plus call. A null row
                // is ignored in both branches.
                goDownUpdateModlePack.passbarcodeqty
                        = MyDoubleUtils.add(goDownUpdateModlePack.passbarcodeqty, "1");
            }
        } else {
            // 扫描数量不超过pickqtytemp
            if (goDownUpdateModlePack != null
                    && MyIntegerUtils.parseDouble(goDownUpdateModlePack.pickqtytemp)
                    < MyIntegerUtils.parseDouble(goDownUpdateModlePack.passbarcodeqty)) {
                goDownUpdateModlePack.passbarcodeqty = goDownUpdateModlePack.pickqtytemp;
            }
        }
    }

    MediaPlayer mediaPlayer;

    //回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == RESULT_OK) {
            String originalCode, pkNums;
            String productId = data.getStringExtra("productId");
            originalCode = data.getStringExtra("originalCode");
            pkNums = data.getStringExtra("pkNums");
            if (productId != null) {
                // While the null-skid dialog is open, a scan only fills et_skid. Otherwise it goes
                // to the search box and is handled by scanTo.
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    //弹窗显示时，把扫到的码填入et_skid
                    if (productId.toLowerCase().contains("http") && productId.toLowerCase().contains("a=hj")) {
                        String port = productId.substring(productId.indexOf("x=") + 2);
                        if (port.indexOf("&") > 0) {
                            port = port.substring(0, port.indexOf("&"));
                        }
                        String code = productId.substring(productId.indexOf("c=") + 2);
                        if (code.indexOf("&") > 0) {
                            code = code.substring(0, code.indexOf("&"));
                        }
                        productId = code;
                    }
                    et_skid.setText(productId);
                } else {
                    et_search.setText(productId);
                    scanTo(productId, pkNums, originalCode);
                }
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 221 && resultCode == RESULT_OK) {
            String originalCode, pkNums;
            String productId = data.getStringExtra("productId");
            originalCode = data.getStringExtra("originalCode");
            pkNums = data.getStringExtra("pkNums");
            if (productId != null) {
                String code = StringUtil.decodeWord(productId);
                // Only a decoded code with exactly two "@"-separated parts is accepted, and only
                // its first part is passed on. Any other shape is dropped without a message.
                String[] arr = code.split("@");
                if (arr != null && arr.length == 2) {
                    AddWmsPackageUserUtils.getInstance().setScanData(1, arr[0]);
                }
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 222 && resultCode == RESULT_OK) {
            String originalCode, pkNums;
            String productId = data.getStringExtra("productId");
            originalCode = data.getStringExtra("originalCode");
            pkNums = data.getStringExtra("pkNums");
            if (productId != null) {
                String code = StringUtil.decodeWord(productId);
                String[] arr = code.split("@");
                if (arr != null && arr.length == 2) {
                    AddWmsPackageUserUtils.getInstance().setScanData(2, arr[0]);
                }
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 223 && resultCode == RESULT_OK) {
            String originalCode, pkNums;
            String productId = data.getStringExtra("productId");
            originalCode = data.getStringExtra("originalCode");
            pkNums = data.getStringExtra("pkNums");
            if (productId != null) {
                String code = StringUtil.decodeWord(productId);
                String[] arr = code.split("@");
                if (arr != null && arr.length == 2) {
                    AddWmsPackageUserUtils.getInstance().setScanData(3, arr[0]);
                }
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 299 && resultCode == 3) {
            getGodownDatas(true);
        } else if (requestCode == 198 && resultCode == 11) {
            getGodownDatas(true);
        } else if (requestCode == 499 && resultCode == RESULT_OK) {
            // Both variables read the productId extra, so the stkid is taken from that value.
            String originalCode = data.getStringExtra("productId");
            String productId = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(productId)) {
                godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(originalCode));
            } else {
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 399 && resultCode == RESULT_OK) {
            String originalCode, pkNums;
            String productId = data.getStringExtra("productId");
            originalCode = data.getStringExtra("originalCode");
            pkNums = data.getStringExtra("pkNums");
            // Requests 399, 599 and 699 check and use the raw originalCode, not productId.
            if (originalCode != null) {
                godownUpdatePresenter.setScanData(this, 1, originalCode);
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 599 && resultCode == RESULT_OK) {
            String originalCode, pkNums;
            String productId = data.getStringExtra("productId");
            originalCode = data.getStringExtra("originalCode");
            pkNums = data.getStringExtra("pkNums");
            if (originalCode != null) {
                godownUpdatePresenter.setMultibitScanStkid(this, 1, GetScanCodeParamtUtils.getStkid(originalCode), "1", this, this);
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 699 && resultCode == RESULT_OK) {
            String originalCode, pkNums;
            String productId = data.getStringExtra("productId");
            originalCode = data.getStringExtra("originalCode");
            pkNums = data.getStringExtra("pkNums");
            if (originalCode != null) {
                godownUpdatePresenter.setEditInStkid(GetScanCodeParamtUtils.getStkid(originalCode));
            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        }
    }

    public void addLogMsg(String action, String parmeter, ReturnValue returnValue) {
        // A log is written only when there is a response and the device is online.
        if (returnValue != null && ConnectivityUtil.isOnline(this)) {
            ErrorOrSlowHttp errorOrSlowHttp = new ErrorOrSlowHttp(this);
            // The elapsed time is rounded down to whole seconds, for example 2999 ms is logged as
            // 2.
            long reqTime = (System.currentTimeMillis() - startReqtime) / 1000;
            String lx = CommonUtil.isWifi(this) ? "用户使用的是wifi还是流量=wifi" : "用户使用的是wifi还是流量=流量";
            errorOrSlowHttp.addLogMsg(parmeter, GsonUtil.converToJson(returnValue),
                    "action：" + action + "  reqTime：" + reqTime + "秒  remark：" + lx);
        }
    }

    /**
     * 语音转换完成回调
     *
     * @param num
     */
    @Override
    public void speechToSucess(String num) {
        // The number is appended to "加" before it is spoken or played.
        setVoice("加" + StringUtil.subZeroAndDot(num));
    }

    @Override
    public void editMultibitSucess(String num) {
        setHandScanData(num);
    }

    @Override
    public void editMultibitCancle() {
        // The rows are redrawn so they show the model values again once the edit is cancelled.
        godownUpdateLvAdapter.notifyDataSetChanged();
    }

    public interface IsEditStkidSucess {
        void sucess();

        void faiule();
    }

}
