package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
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
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.baidu_speak.utils.BaiduSpeakUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.wms.task.grounding.mvp.GodownActivityCallback;
import com.synetec.wms.task.grounding.mvp.GodownActivityPresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;

public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, SlideCutListView.RemoveListener {

    int tag ;

    SharedPreferencesHelper sp;
    MediaPlayer mediaPlayer;

    GetStockOutAndInList getStockOutAndInList;

    GodownUpdateLvAdapter godownUpdateLvAdapter;
    /**
     * mList is the list the search and swipe handlers change before refreshing the adapter.
     * mListTemp is the list whose ids and quantities are submitted.
     */
    List<GoDownUpdateModle> mList = new ArrayList<>();
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();

    GodownActivityPresenter godownActivityPresenter;//上架逻辑交互层
    GodownUpdatePresenter godownUpdatePresenter;//上架逻辑交互层

    List<PackListInfoModle> dtHeaders;

    LineEditText et_search;

    String whid;

    /**
     * reftype 1 loads stock-in details, and any other value loads stock-out details. orderBy is
     * passed through unchanged as the sort order.
     */
    public void getStockOutActionGetStkOutDetailInfoOrder(String orderBy){

        showLoadDialog();

        Paramats paramats = null;
        if (getStockOutAndInList.reftype == 1 ) {//入库
            paramats = new Paramats("StockInAction.GetStkInDetailInfo", mUser.rentid);
        } else {
            paramats = new Paramats("StockOutAction.GetStkOutDetailInfo", mUser.rentid);
        }
        paramats.setParameter("rentid", mUser.rentid);
        paramats.setParameter("chainid", mUser.chainid);
        paramats.setParameter("userid", mUser.userid);
        paramats.setParameter("usertoken", mUser.userToken);
        paramats.setParameter("mid", getStockOutAndInList.id);//主单id
        paramats.setParameter("orderBy", orderBy);//排序

        // Only page 1 is requested, with up to 1000 rows, so any detail rows beyond 1000 are not
        // fetched.
        Pager pager=new Pager();
        pager.PageIndex=1;
        pager.PageSize=1000;
        paramats.Pager=pager;

        ApiCaller2 apiCaller2 = new ApiCaller2(new GetStockOutActionGetStkOutDetailInfoOrder(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    public void getStockInActionSetStockInOrOutDetail(){

        Paramats paramats = new Paramats("StockInAction.SetStockInOrOutDetail", mUser.rentid);

        // Without a header row there is no refbillmid to send as mid, so nothing is submitted.
        if(dtHeaders==null || dtHeaders.size()==0){
            return;
        }

        paramats.setParameter("mid", dtHeaders.get(0).refbillmid);
        StringBuffer buffer = new StringBuffer();
        StringBuffer buffer1 = new StringBuffer();

        // Any reftype other than 1 is submitted as stock-out.
        if(getStockOutAndInList.reftype == 1) {
            paramats.setParameter("isstockin", "1");//是否入库 1 入库 0出库
        } else {
            paramats.setParameter("isstockin", "0");//是否入库 1 入库 0出库
        }

        // The two strings are index-aligned, one entry per mListTemp row, and each entry is
        // followed by a comma. For example, ids 11 and 12 give "11,12,". An empty mListTemp sends
        // two empty strings.
        for(int i = 0;i < mListTemp.size(); i++) {
            buffer.append(mListTemp.get(i).id);
            buffer.append(",");
            buffer1.append(StringUtil.parseEmptyNumber(mListTemp.get(i).passbarcodeqty));
            buffer1.append(",");
        }
        paramats.setParameter("detailid", buffer.toString());//明细id
        paramats.setParameter("passbarcodeqty", buffer1.toString());//数量

        ApiCaller2 apiCaller2 = new ApiCaller2(new GetStockInActionSetStockInOrOutDetail(this));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 提交出入库明细扫码数量回调
     */
    private class GetStockInActionSetStockInOrOutDetail extends DefaultHttpCallback {

        public GetStockInActionSetStockInOrOutDetail(Context ctx) {
            super(ctx);
        }

        @Override
        public void onResponseSuccess(final String result) {

            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);

        }

        @Override
        public void onResponseFailed(String s) {
            ReturnValue returnValue = GsonUtil.getPerson(s, ReturnValue.class);
        }
    }

    /**
     * stopState goes to the server and to the callback unchanged.
     */
    protected void getTaskActionStopOrStartUserTask(String stopState){

        showLoadDialog();

        Paramats paramats = new Paramats("TaskAction.StopOrStartUserTask", mUser.rentid);
        paramats.setParameter("taskId", getStockOutAndInList.taskId);
        paramats.setParameter("taskUserId", mUser.userid);//自己的id
        paramats.setParameter("stopState", stopState);
        ApiCaller2 apiCaller2 = new ApiCaller2(new GetTaskActionStopOrStartUserTask(this, stopState));
        apiCaller2.entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    /**
     * 搜索
     */
    public void getSearchDatas(){
        List<GoDownUpdateModle> listTemp = new ArrayList<>();
        for(int i = 0;i < mList.size(); i++) {
           if(StringUtil.isContain(mList.get(i).prodname,et_search.getText().toString())
                    ||StringUtil.isContain(mList.get(i).prodcode,et_search.getText().toString())
                    ||StringUtil.isContain(mList.get(i).drowingno,et_search.getText().toString())
                    ||StringUtil.isContain(mList.get(i).fitcar,et_search.getText().toString())
                    ||StringUtil.isContain(mList.get(i).prodarea,et_search.getText().toString())
                    ||StringUtil.isContain(mList.get(i).spec,et_search.getText().toString())
                    ||StringUtil.isContain(mList.get(i).featurecodes,et_search.getText().toString())
                ) {
                listTemp.add(mList.get(i));
            }
        }
        // Filtering replaces the contents of mList, so each search narrows the result of the one
        // before it. Rows that are filtered out come back only when mList is filled again.
        mList.clear();
        mList.addAll(listTemp);
        godownUpdateLvAdapter.notifyDataSetChanged();
    }

    @Override
    public void cleanClick() {
        setAllNumsIntoSelectPag(true);
        godownUpdateLvAdapter.notifyDataSetChanged();
    }

    /**
     * 语音合成
     * @param readText 要播报的文字
     */
    public void setVoice(String readText){

        // On Lollipop and later, SpeechUtils speaks the text, except for the two listed rentid
        // values. Those tenants, and older devices, use the recorded clips below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid,"50079") &&
                !StringUtil.isSame(AppContext.getInstance().getUserBean().rentid,"91757")) {
            SpeechUtils.getInstance().speakText(readText);
        } else {
            // Only exact phrase matches get a recorded clip, and any other text goes to
            // BaiduSpeakUtils. readText must not be null on this path, because a switch on a null
            // String throws NullPointerException.
            switch (readText) {
                case "正确":
                    // The previous player is released before a new one is created, so only one
                    // MediaPlayer is held at a time. Releasing also stops any clip still playing,
                    // so a new prompt cuts off the last one.
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.right);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.right);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "重复":
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.congfu);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.congfu);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "错误":
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.cuowu);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.cuowu);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "超量":
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.beep);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.beep);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "加一箱":
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.jiayixiang);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.jiayixiang);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "减一箱":
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.jianyixiang);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.jianyixiang);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "减一":
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.jianyi);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.jianyi);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "加一":
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.jiayi);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.jiayi);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                case "完成":
                    if(mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.wancheng);
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(GodownUpdateActivity.this,R.raw.wancheng);
                    }
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();
                    break;
                default:
                    BaiduSpeakUtils.getInstence().speak(readText);
                    break;
            }
        }
    }

    @Override
    public void removeItem(SlideCutListView.RemoveDirection direction, final int position) {

        // Only a left swipe is handled, and other directions do nothing.
        switch (direction) {

            case LEFT:

                final GoDownUpdateModle goDownUpdateModle = mList.get(position);

                // Rows with isSlideEdit false cannot be completed by swiping, and the user is
                // shown a toast instead.
                if(!goDownUpdateModle.isSlideEdit) {
                    ToastUtil.showmToast(this,"此配件受条码管制，不能直接完成");
                    return;
                }

                //验证托盘
                if(StringUtil.isSame(AppContext.getInstance().get("wmsBindingTag") != null?AppContext.getInstance().get("wmsBindingTag").toString():"","1") &&
                        StringUtil.isEmpty(goDownUpdateModle.tagname) && getStockOutAndInList.reftype == 0) {

                    // The tray check applies only when the global wmsBindingTag is "1", the row
                    // has no tagname and reftype is 0. Completion then happens only in the dialog
                    // callback, and this method returns without completing the row.
                    godownUpdatePresenter.showcodePlateDialog(this,goDownUpdateModle.mid, new GodownUpdateCallback.ISetTagNameCallback(){

                        @Override
                        public void setTagNameSucess(String mid, String tagName) {

                            // The entered tag name is written to every row in both lists, not only
                            // to the swiped row.
                            for(int i = 0;i < mListTemp.size(); i++) {
                                mListTemp.get(i).tagname = tagName;
                            }

                            for(int i = 0;i < mList.size(); i++) {
                                mList.get(i).tagname = tagName;
                            }

                            godownUpdateLvAdapter.notifyDataSetChanged();


                            // stkidDetailStr keeps the ids of verified rows in preferences as a
                            // comma-joined list, for example "7" and then "7,9". The shelf check
                            // below skips any row whose id is in it. The same id can be appended
                            // more than once.
                            if(!StringUtil.isEmpty(sp.getString("stkidDetailStr"))){
                                sp.putString("stkidDetailStr",sp.getString("stkidDetailStr")+","+goDownUpdateModle.id);
                            }else{
                                sp.putString("stkidDetailStr",goDownUpdateModle.id);
                            }

                            //如果是0，全部扫码
                            if(MyIntegerUtils.parseDouble(goDownUpdateModle.picknullqty) == 0) {
                                goDownUpdateModle.pickqtytemp = "0";
                                goDownUpdateModle.picknullqty = goDownUpdateModle.qty;
                            } else {
                                goDownUpdateModle.pickqtytemp = goDownUpdateModle.qty;//先备份数据
                                goDownUpdateModle.picknullqty = "0";
                            }

                            // Scanned code records are dropped before setScanDatasMove runs, so a
                            // swipe-completed row carries none.
                            goDownUpdateModle.codeInfos.clear();
                            setScanDatasMove(goDownUpdateModle);
                            setScanNums(goDownUpdateModle, false);//完成
                        }
                    });

                    return;
                }

                //验证货架位，已验证过的明细不再验证
                if(StringUtil.isSame(sp.getString("appStkInCheckStkId"),"1")) {

                    String[] ss = sp.getString("stkidDetailStr").split(",");
                    boolean isChecked = false;
                    for(int i = 0;i < ss.length; i++) {
                        if (StringUtil.isSame(ss[i],goDownUpdateModle.id)) {
                            isChecked = true;
                            break;
                        }
                    }

                    if (!isChecked) {
                        // Either success callback marks the row as verified and completes it the
                        // same way as the direct path below. A failure with mLogin 1 only
                        // announces the mismatch, and the row stays as it was.
                        godownActivityPresenter.showIsStkidDialog(this, goDownUpdateModle.id, goDownUpdateModle.prodid, goDownUpdateModle.whid, goDownUpdateModle.prodcode, goDownUpdateModle.vendorid, goDownUpdateModle.stkid, goDownUpdateModle.prodname, goDownUpdateModle.drowingno, goDownUpdateModle.spec, goDownUpdateModle.featurecodes, goDownUpdateModle.prodarea, goDownUpdateModle.fitcar, goDownUpdateModle.brandname, goDownUpdateModle.fqty, goDownUpdateModle.picknullqty, new GodownActivityCallback.IisStkidSucess() {

                            @Override
                            public void sucess(String stkid) {
                                if (goDownUpdateModle != null) {
                                    goDownUpdateModle.stkid = stkid;
                                }

                                if (!StringUtil.isEmpty(sp.getString("stkidDetailStr"))) {
                                    sp.putString("stkidDetailStr", sp.getString("stkidDetailStr") + "," + goDownUpdateModle.id);
                                } else {
                                    sp.putString("stkidDetailStr", goDownUpdateModle.id);
                                }

                                //如果是0，全部扫码
                                if (MyIntegerUtils.parseDouble(goDownUpdateModle.picknullqty) == 0) {
                                    goDownUpdateModle.pickqtytemp = "0";
                                    goDownUpdateModle.picknullqty = goDownUpdateModle.qty;
                                } else {
                                    goDownUpdateModle.pickqtytemp = goDownUpdateModle.qty;//先备份数据
                                    goDownUpdateModle.picknullqty = "0";
                                }

                                goDownUpdateModle.stkid = stkid;
                                goDownUpdateModle.codeInfos.clear();
                                setScanDatasMove(goDownUpdateModle);
                                setScanNums(goDownUpdateModle, false);
                            }

                            @Override
                            public void failue(int mLogin) {

                                if (mLogin == 1) {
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
                                    sp.putString("stkidDetailStr", sp.getString("stkidDetailStr") + "," + goDownUpdateModle.id);
                                } else {
                                    sp.putString("stkidDetailStr", goDownUpdateModle.id);
                                }

                                //如果是0，全部扫码
                                if (MyIntegerUtils.parseDouble(goDownUpdateModle.picknullqty) == 0) {
                                    goDownUpdateModle.pickqtytemp = "0";
                                    goDownUpdateModle.picknullqty = goDownUpdateModle.qty;
                                } else {
                                    goDownUpdateModle.pickqtytemp = goDownUpdateModle.qty;//先备份数据
                                    goDownUpdateModle.picknullqty = "0";
                                }

                                goDownUpdateModle.stkid = stkid;
                                goDownUpdateModle.codeInfos.clear();
                                setScanDatasMove(goDownUpdateModle);
                                setScanNums(goDownUpdateModle, false);
                            }

                            @Override
                            public void failue() {
                            }
                        });
                        // Returning here means an unverified row completes only through the dialog
                        // callbacks.
                        return;
                    }
                }


                //如果是0，全部扫码
                if(MyIntegerUtils.parseDouble(goDownUpdateModle.picknullqty) == 0) {
                    goDownUpdateModle.pickqtytemp = "0";
                    goDownUpdateModle.picknullqty = goDownUpdateModle.qty;
                } else {
                    goDownUpdateModle.pickqtytemp = goDownUpdateModle.qty;//先备份数据
                    goDownUpdateModle.picknullqty = "0";
                }

                goDownUpdateModle.codeInfos.clear();
                setScanDatasMove(goDownUpdateModle);
                setScanNums(goDownUpdateModle, false);
                break;
        }
    }

    /**
     * 初始化语音合成
     */
    public void setBaiDuInstence(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpeechUtils.getInstance().initTTs(GodownUpdateActivity.this);
        } else {
            BaiduSpeakUtils.getInstence().initTTs();
        }
    }

    /**
     * 更新扫码数量
     */
    public void setScanNums(GoDownUpdateModle goDownUpdateModlePack,boolean isScan){
        // A scan adds 1 to passbarcodeqty as a decimal string. Completion instead caps
        // passbarcodeqty at pickqtytemp and never raises it. A null row is ignored in both cases.
        if(isScan) {
            if(goDownUpdateModlePack != null) {
                goDownUpdateModlePack.passbarcodeqty = MyDoubleUtils.add(goDownUpdateModlePack.passbarcodeqty,"1");
            }
        } else {//点完成按钮
            if(goDownUpdateModlePack != null) {
                if(MyIntegerUtils.parseDouble(goDownUpdateModlePack.pickqtytemp) < MyIntegerUtils.parseDouble(goDownUpdateModlePack.passbarcodeqty)) {
                    goDownUpdateModlePack.passbarcodeqty = goDownUpdateModlePack.pickqtytemp;
                }
            }
        }
    }
}
