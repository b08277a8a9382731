/*
 * Screen for registering exceptions against the detail lines of one stock-out task. onCreate reads
 * the task parameters from the intent, and initView fills the header and then requests the detail
 * lines. A successful load refills mList, sets each row's picknullqty, and then fetches the
 * existing exception records, which are merged into the same rows. Scans from the PDA broadcast,
 * the BLE scanner, the camera screen and the search box all pass to the presenter's setScanDatas
 * with mList, and the adapter is refreshed after each. The preference "scan_local_serve" is set to
 * 1 in initView and set back to 0 in onDestroy.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.hjui.stock.MipcaActivityCapture;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.image.ImageUtil;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.blue_pda_ble.BuleScanPDASetDialog;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.ExceptionRegisterAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.ExceptionRegisterBean;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.ExceptionRegisterParamt;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.ExceptionRegisterCallback;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.ExceptionRegisterModel;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.ExceptionRegisterPresenter;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 异常件登记
 */
public class ExceptionRegisterActivity extends BaseActivity implements View.OnClickListener, ExceptionRegisterCallback.IRegisterClick {
    /**
     * The inflated root is kept because onResume hands it to the BLE scanner dialog.
     */
    View view;
    TextView tv_whidPup,tv_whid_deliveryareaname,tv_docno_deliveryareaname,tv_logisAdree,tv_sendAdree,tv_truckOrder;
    EditText et_search;
    RecyclerView rv;
    SharedPreferencesHelper sp;
    /**
     * Refilled in place with clear and addAll rather than reassigned, so it stays the object that
     * was given to the adapter and passed to the presenter calls.
     */
    List<ExceptionRegisterBean> mList = new ArrayList<>();
    /**
     * Read from the intent and used throughout without null checks, so the starting intent must
     * carry the "exceptionRegisterParamt" extra.
     */
    ExceptionRegisterParamt exceptionRegisterParamt;
    ExceptionRegisterPresenter exceptionRegisterPresenter;
    ExceptionRegisterModel exceptionRegisterModel;

    ExceptionRegisterAdapter exceptionRegisterAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_exception_register, null);
        setContentView(view);

        // This must run before initView, which reads these parameters for the title and the
        // header.
        exceptionRegisterParamt = (ExceptionRegisterParamt) getIntent().getSerializableExtra("exceptionRegisterParamt");
        exceptionRegisterPresenter = new ExceptionRegisterPresenter(this);
        exceptionRegisterModel = new ExceptionRegisterModel();
        initView();
    }

    public void initView() {
        sp = new SharedPreferencesHelper(this);
        // Stays 1 while this screen exists and is set back to 0 in onDestroy.
        sp.putInt("scan_local_serve", 1);
        ((TextView) findViewById(com.synetec.common.R.id.title)).setText(exceptionRegisterParamt.companyname);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
        findViewById(R.id.tv_photo).setOnClickListener(this);
        findViewById(R.id.tv_manAffirm).setOnClickListener(this);

        tv_whidPup = ((TextView) findViewById(R.id.tv_whidPup));
        et_search = ((EditText) findViewById(R.id.et_search));
        tv_whid_deliveryareaname = ((TextView) findViewById(R.id.tv_whid_deliveryareaname));
        tv_docno_deliveryareaname = ((TextView) findViewById(R.id.tv_docno_deliveryareaname));
        tv_logisAdree = ((TextView) findViewById(R.id.tv_logisAdree));
        tv_sendAdree = ((TextView) findViewById(R.id.tv_sendAdree));
        tv_truckOrder = ((TextView) findViewById(R.id.tv_truckOrder));


        rv = ((RecyclerView) findViewById(R.id.rv));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.rv_div));
        rv.addItemDecoration(dividerItemDecoration);
        exceptionRegisterAdapter = new ExceptionRegisterAdapter(this, mList);
        // Registering the activity here routes row taps to registerClick.
        exceptionRegisterAdapter.setIRegisterClick(this);
        rv.setAdapter(exceptionRegisterAdapter);

        findViewById(R.id.img_scan).setOnClickListener(this);

        // The header and search listener are set up before the network request, because the
        // request's callbacks refresh views that must already exist.
        setHeadInfo();
        setSearchData();

        getGodownDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册pda广播扫描
        Common.getInstance(this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String value, String barcodePIDStr, String pkNums, String originalCode) {
                exceptionRegisterPresenter.setScanDatas(ExceptionRegisterActivity.this, value, originalCode, mList);
                exceptionRegisterAdapter.notifyDataSetChanged();
            }
        });
        //注册ble广播扫描
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(this, view);
        // The BLE listener is replaced on each resume and cleared to null in onPause.
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(String value, String barcodePIDStr, String pkNums, String originalCode) {
                exceptionRegisterPresenter.setScanDatas(ExceptionRegisterActivity.this, value, originalCode, mList);
                exceptionRegisterAdapter.notifyDataSetChanged();
            }

            @Override
            public void bleSucess() {
                // The BLE icon state is set to 1 on connect and to -1 on failure.
                BuleScanPDASetDialog.getInstence().setBleImage(1);
            }

            @Override
            public void failue() {
                BuleScanPDASetDialog.getInstence().setBleImage(-1);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        //取消广播注册
        Common.getInstance(this).unRegisterScanBroadCast2_first();
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }

    @Override
    protected void onDestroy() {
        // The flag is reset before super.onDestroy so the preference is cleared whenever this
        // screen is destroyed.
        sp.putInt("scan_local_serve", 0);
        super.onDestroy();
    }

    public void setSearchData() {
        BaseActivity.editSearchKey(this, et_search, new BaseResult() {
            @Override
            public void sucess(Object searchStr) {
                // Typed search text has no separate raw code, so the same string is passed as both
                // the value and the original code.
                exceptionRegisterPresenter.setScanDatas(ExceptionRegisterActivity.this, searchStr.toString(), searchStr.toString(), mList);
                exceptionRegisterAdapter.notifyDataSetChanged();
            }

            @Override
            public void failue() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_finish:
                finish();
                break;
            case R.id.img_scan://扫描
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                // Request code 199 is the one the scan branch of onActivityResult matches.
                intent.putExtra("morevalue", 1);
                startActivityForResult(intent, 199);
                break;
            case R.id.tv_photo:
                // The returned path is kept in fileTemp. The request-code-0 branch of
                // onActivityResult uploads it only when the path is non-empty.
                fileTemp = ImageUtil.takePhoto(this, "img_" + System.currentTimeMillis() + ".jpg");
                break;
            case R.id.tv_manAffirm:
               exceptionRegisterPresenter.showBarcodeSucess(this,exceptionRegisterParamt);
                break;
        }
    }

    /**
     * 设置头部信息
     */
    public void setHeadInfo() {
        tv_whid_deliveryareaname.setText(exceptionRegisterParamt.refName);
        tv_docno_deliveryareaname.setText(exceptionRegisterParamt.docno);
        tv_logisAdree.setText(exceptionRegisterParamt.logisticsareaname);
        tv_sendAdree.setText(exceptionRegisterParamt.deliveryareaname);
        tv_truckOrder.setText("装车顺序："+exceptionRegisterParamt.carOrder);
        // The text is set first and the row is then hidden when carOrder is empty, so an empty
        // order shows no "装车顺序：" label.
        if(StringUtil.isEmpty(exceptionRegisterParamt.carOrder)){
            tv_truckOrder.setVisibility(View.GONE);
        }
    }


    /**
     * Loads the saved exception records for this taskId and taskType. Image URLs are appended to
     * imageurls, which is created on first use, and a missing URL is stored as "". Each detail
     * whose orderdetailid equals a row's id copies its id, exceptionqty and exceptiontype onto
     * that row. For example, row id "A7" with detail {orderdetailid "A7", id "E1", exceptionqty
     * "2"} gets exceptionid "E1" and exceptionNum "2". If two details match the same row, the
     * later one wins.
     */
    public void getTaskExceptionActionGetTaskDetailExceptionDetailByTaskId() {
        exceptionRegisterModel.getTaskExceptionActionGetTaskDetailExceptionDetailByTaskId(this, exceptionRegisterParamt.taskId, exceptionRegisterParamt.taskType, new ExceptionRegisterCallback.IGetExceptionDetails() {
            @Override
            public void getException(List<Map<String, Object>> dtImages, List<Map<String, Object>> dtExceptionDetails) {
                if (dtImages != null && dtImages.size() != 0) {
                    // URLs are appended, not replaced, so every call adds to the list kept by
                    // earlier calls.
                    if (imageurls == null) {
                        imageurls = new ArrayList<>();
                    }
                    for (int i = 0; i < dtImages.size(); i++) {
                        imageurls.add(dtImages.get(i).get("imageurl") != null ? dtImages.get(i).get("imageurl").toString() : "");
                    }
                }
                if (dtExceptionDetails != null && dtExceptionDetails.size() != 0) {
                    // This merge needs mList already loaded, which is why onResponseSuccess calls
                    // this method only after it refills the list.
                    for (int i = 0; i < mList.size(); i++) {
                        for (int j = 0; j < dtExceptionDetails.size(); j++) {
                            if (StringUtil.isSame(mList.get(i).id,
                                    dtExceptionDetails.get(j).get("orderdetailid") != null ? dtExceptionDetails.get(j).get("orderdetailid").toString() : "")) {
                                mList.get(i).exceptionid = dtExceptionDetails.get(j).get("id") != null ? dtExceptionDetails.get(j).get("id").toString() : "";
                                mList.get(i).exceptionNum = dtExceptionDetails.get(j).get("exceptionqty") != null ? dtExceptionDetails.get(j).get("exceptionqty").toString() : "";
                                mList.get(i).exceptionType = MyIntegerUtils.parseInt(dtExceptionDetails.get(j).get("exceptiontype") != null ? dtExceptionDetails.get(j).get("exceptiontype").toString() : "");
                            }
                        }
                    }
                }
                exceptionRegisterAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void registerClick(ExceptionRegisterBean exceptionRegisterBean) {
        // A task whose existsexception is "1" is locked, so no edit dialog opens. Otherwise the
        // dialog edits the tapped row, and the list is redrawn on success.
        if (StringUtil.isSame(exceptionRegisterParamt.existsexception, "1")) {
            ToastUtil.showmToast(this, "该任务明细已经确认，不能在进行修改！");
        } else {
            exceptionRegisterPresenter.showRegisterDialog(this, exceptionRegisterParamt, exceptionRegisterBean,new ExceptionRegisterCallback.IExceptionRegisterClick() {
                @Override
                public void registerSucessClick() {
                    exceptionRegisterAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    public void getGodownDatas() {
        showLoadDialog();
        // A single page of up to 1000 rows is requested for the task's mid. Rows beyond the first
        // 1000 are not fetched.
        Paramats paramats = new Paramats("StockOutAction.GetStkOutDetailInfo",mUser.rentid);
        paramats.setParameter("rentid",mUser.rentid);
        paramats.setParameter("chainid",mUser.chainid);
        paramats.setParameter("userid",mUser.userid);
        paramats.setParameter("usertoken",mUser.userToken);
        paramats.setParameter("mid",exceptionRegisterParamt.mid);
        Pager pager=new Pager();
        pager.PageIndex=1;
        pager.PageSize=1000;
        paramats.Pager=pager;
        // The response is handled by GetGodownDatas, which dismisses the loading dialog shown
        // above.
        new ApiCaller2(new GetGodownDatas(this)).entrace(Constant.getErpUrl(this),paramats,this,false);
    }

    private class GetGodownDatas extends DefaultHttpCallback {

        public GetGodownDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // The detail rows come from the "dt" table of the response.
            List<ExceptionRegisterBean> list = returnValue.getPersons("dt", ExceptionRegisterBean.class);
            // The list is cleared before adding, so a reload does not duplicate rows. An empty or
            // missing "dt" leaves the list empty.
            mList.clear();
            if (list != null && list.size() != 0) {
                mList.addAll(list);
            }
            //同步老数据
            if (!StringUtil.isEmpty(exceptionRegisterParamt.orderdetailid)) {
                // orderdetailid and picknullqty are parallel comma lists, matched by position. For
                // example, "11,12" with "0,3" gives row id "12" a picknullqty of "3". Rows whose
                // id is not listed keep the value returned by the server.
                String[] orderdetailids = exceptionRegisterParamt.orderdetailid.split(",");
                String[] picknullqtys = exceptionRegisterParamt.picknullqty.split(",");
                for (int i = 0; i < mList.size(); i++) {
                    if (orderdetailids != null) {
                        for (int j = 0; j < orderdetailids.length; j++) {
                            if (StringUtil.isSame(mList.get(i).id, orderdetailids[j])) {
                                mList.get(i).picknullqty = picknullqtys[j];
                            }
                        }
                    }
                }
            }else {
                if (mList != null&&mList.size()!=0) {
                    for (int i = 0; i < mList.size(); i++) {
                        // When no saved values are passed in, each row's picknullqty is computed
                        // from its qty and pickqtytemp by MyDoubleUtils.sub.
                        mList.get(i).picknullqty = MyDoubleUtils.sub(mList.get(i).qty,mList.get(i).pickqtytemp);
                    }
                }
            }

            exceptionRegisterAdapter.notifyDataSetChanged();
            // Exception details are requested only after a successful load, so the failure path
            // never merges them.
            getTaskExceptionActionGetTaskDetailExceptionDetailByTaskId();

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            // An unparseable body shows the generic server error. Otherwise the server's Message
            // is shown. In both cases the list is emptied.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue == null) {
                ToastUtil.showToast(getString(R.string.server_error));
            } else {
                ToastUtil.showToast(returnValue.Message);
            }
            mList.clear();
            exceptionRegisterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch handles the camera scan started with request code 199. A null "productId"
        // shows a toast. Otherwise the code is put in the search box and matched against the rows.
        if (requestCode == 199 && resultCode == RESULT_OK) {
            String scanResult = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            if (scanResult == null) {
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            } else {
                et_search.setText(scanResult);
                exceptionRegisterPresenter.setScanDatas(this, scanResult, originalCode, mList);
                exceptionRegisterAdapter.notifyDataSetChanged();
            }
        } else if (resultCode == RESULT_OK && requestCode == 0) {
            // The upload runs only if a photo was started, because fileTemp starts as "".
            // imageurls is passed as it is and is still null if no saved images have loaded.
            if (!StringUtil.isEmpty(fileTemp)) {
               exceptionRegisterModel.getHttpImageUrl(this, imageurls, fileTemp, exceptionRegisterParamt, new ExceptionRegisterCallback.IGetPhotoSucess() {
                   @Override
                   public void sucess() {

                   }
               });
            }
        }
    }

    /**
     * Created only when saved exception images arrive, and shared with the photo upload in
     * onActivityResult.
     */
    public List<String> imageurls;
    String fileTemp="";



}
