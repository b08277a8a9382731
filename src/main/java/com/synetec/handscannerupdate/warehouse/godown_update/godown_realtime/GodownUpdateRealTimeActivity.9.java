package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.synetec.handscanner.http.ConnectivityUtil;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.ErrorOrSlowHttp;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.adapter.GodownUpdateLvRealTimeAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wms.task.grounding.mvp.GodownActivityPresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserRealTimeUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GodownUpdateRealTimeActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvRealTimeAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserRealTimeUtils.WmsAddUserSucess, LineEditText.IcleanClick {


    GodownUpdateLvRealTimeAdapter godownUpdateLvAdapter;
    LineEditText et_search;
    ImageView img_more_bottom;

    TextView tv_orderTag;

    GetStockOutAndInList getStockOutAndInList;

    Dialog dialogNullSkidHandle;
    EditText et_skid;
    /**
     * Warehouse id from the first task header. It is compared with the dtStore ids when deciding
     * barcode-row edit locks.
     */
    String whid;


    /**
     * Only "1" turns on the inspection-based edit rules. The default empty value leaves them off.
     */
    String isinspectionprocess = "";



    GodownActivityPresenter godownActivityPresenter;

    List<Map<String, Object>> dtCollaboraorUser;
    List<PackListInfoModle> dtHeaders;

    /**
     * Handles scanner and child-screen results, dispatched by request code. Codes 221, 222 and 223
     * differ only in the first argument passed to setScanData (1, 2 or 3).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            String barcodePIDStr = data.getStringExtra("barcodePIDStr");
            if (productId != null) {
                // While the empty-skid dialog is open, a scan fills its input instead of starting
                // a product search. isFinishing guards against writing into a dialog whose
                // activity is closing.
                if (dialogNullSkidHandle != null && dialogNullSkidHandle.isShowing() && !isFinishing()) {
                    if (productId.toLowerCase().contains("http") && productId.toLowerCase().contains("a=hj")) {
                        String result = productId.substring(productId.indexOf("x=") + 2);
                        if (result.indexOf("&") > 0) {
                            result = result.substring(0, result.indexOf("&"));
                        }
                        String result1 = productId.substring(productId.indexOf("c=") + 2);
                        if (result1.indexOf("&") > 0) {
                            result1 = result1.substring(0, result1.indexOf("&"));
                        }
                        productId = result1;
                    }
                    et_skid.setText(productId);
                } else {
                    et_search.setText(productId);
                    scanTo(productId, pkNums, originalCode, barcodePIDStr);
                }

            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 221 && resultCode == Activity.RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String sys = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            if (productId != null) {

                // The scan is decoded, then split on '@'. Only a value with exactly two parts is
                // accepted, and only the part before '@' is passed on. Anything else is dropped
                // without a message.
                String[] xx = StringUtil.decodeWord(productId).split("@");
                if (xx != null && xx.length == 2) {
                    AddWmsPackageUserRealTimeUtils.getInstance().setScanData(1, xx[0]);
                }

            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String sys = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            if (productId != null) {

                String[] xx = StringUtil.decodeWord(productId).split("@");
                if (xx != null && xx.length == 2) {
                    AddWmsPackageUserRealTimeUtils.getInstance().setScanData(2, xx[0]);
                }

            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 223 && resultCode == Activity.RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String sys = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            if (productId != null) {

                String[] xx = StringUtil.decodeWord(productId).split("@");
                if (xx != null && xx.length == 2) {
                    AddWmsPackageUserRealTimeUtils.getInstance().setScanData(3, xx[0]);
                }

            } else {
                ToastUtil.showToast(this, "未扫到任何信息！");
            }
        } else if (requestCode == 299 && resultCode == 3) {
            getGodownDatas(true);
        } else if (requestCode == 198 && resultCode == 11) {
            getGodownDatas(true);
        } else if (requestCode == 499 && resultCode == Activity.RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String barcodePIDStr = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(productId)) {

                // The scanned text is turned into a stock id by the presenter, then stored back on
                // it.
                godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(productId));

            } else {
                Toast.makeText(this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Working list shown by the adapter. The callbacks below filter it and change its isEdit and
     * isSlideEdit flags in place, then notify the adapter.
     */
    List<GoDownUpdateModle> mList = new ArrayList<>();

    public interface IsEditStkidSucess {
        void sucess();

        void faiule();
    }

    /**
     * Must be set just before a request is sent, or the time logged by addLogMsg is wrong.
     */
    long startReqtime;

    /**
     * Sends a log entry only when a response was parsed and the device is online. Elapsed time
     * uses integer division, so 2500 ms is logged as 2秒.
     */
    public void addLogMsg(String action, String reqPar, ReturnValue returnValue) {
        if (returnValue != null) {
            if (ConnectivityUtil.isOnline(this)) {
                ErrorOrSlowHttp http = new ErrorOrSlowHttp(this);
                String msg = CommonUtil.isWifi(this) ? "用户使用的是wifi还是流量=wifi" :
                        "用户使用的是wifi还是流量=流量";
                http.addLogMsg(reqPar, GsonUtil.converToJson(returnValue),
                        "action：" + action + "  reqTime：" + (System.currentTimeMillis() - startReqtime) / 1000 + "秒" + "  remark：" + msg);
            }
        }
    }

    /**
     * Keeps only rows already in mList whose id appears in the server's dt table. The order
     * follows dt, and rows from dt that are not already listed are not added. For example, mList
     * A,B,C with dt B,A gives B,A. A null response or an empty dt clears the list.
     */
    private class GetStockOutActionGetStkOutDetailInfoOrder extends DefaultHttpCallback {

        public GetStockOutActionGetStkOutDetailInfoOrder(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<GoDownUpdateModle> mListNew = new ArrayList<>();
            if (returnValue != null) {
                List<GoDownUpdateModle> dtDetail = returnValue.getPersons("dt",
                        GoDownUpdateModle.class);
                if (dtDetail == null || dtDetail.size() == 0) {
                } else {
                    for (int i = 0; i < dtDetail.size(); i++) {
                        for (int j = 0; j < mList.size(); j++) {
                            if (StringUtil.isSame(dtDetail.get(i).id, mList.get(j).id)) {
                                mListNew.add(mList.get(j));
                                break;
                            }
                        }

                    }
                }

            } else {
            }
            mList.clear();
            mList.addAll(mListNew);
            godownUpdateLvAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }
        }


    }

    private class GetStockInActionSetStockInOrOutDetail extends DefaultHttpCallback {

        public GetStockInActionSetStockInOrOutDetail(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);

        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);

        }


    }

    /**
     * On success the tag text is set to "完成验货", even when the response cannot be parsed.
     * GetTaskActionGetScanProductCodeControl later reads that text to decide whether rows are
     * editable.
     */
    private class GetTaskActionStopOrStartUserTask extends DefaultHttpCallback {
        String stopState;

        public GetTaskActionStopOrStartUserTask(Context context, String taskState) {
            super(context);
            this.stopState = taskState;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }
            tv_orderTag.setText("完成验货");
            // The bottom menu is shown only when the current user's id equals mainTaskId.
            if (StringUtil.isSame(mUser.userid, getStockOutAndInList.mainTaskId)) {
                img_more_bottom.setVisibility(View.VISIBLE);
            } else {
                img_more_bottom.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }
        }


    }

    /**
     * Permission check. Success is reported only when ispopedomcdoe parses to a number above zero.
     * A null response or a failed request both report failure. The callback may be null.
     */
    private class GetLookPower extends DefaultHttpCallback {
        IsEditStkidSucess isEditStkidSucess;

        public GetLookPower(Context context, IsEditStkidSucess isEditStkidSucess) {
            super(context);
            this.isEditStkidSucess = isEditStkidSucess;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                if (MyIntegerUtils.parseDouble(returnValue.getDataFieldValue("ispopedomcdoe")) > 0) {
                    if (isEditStkidSucess != null) {
                        isEditStkidSucess.sucess();
                    }

                } else {
                    if (isEditStkidSucess != null) {
                        isEditStkidSucess.faiule();
                    }
                }
            } else {
                if (isEditStkidSucess != null) {
                    isEditStkidSucess.faiule();
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }
            if (isEditStkidSucess != null) {
                isEditStkidSucess.faiule();
            }
        }


    }

    /**
     * Locks barcode rows (isbarcode "1") when isControl is "1". The lock is skipped if this
     * activity's whid matches an id in dtStore.
     */
    private class GetTaskActionGetScanProductCodeControl extends DefaultHttpCallback {

        public GetTaskActionGetScanProductCodeControl(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            setBaiDuInstence();
            dismissLoadDialog();
            ReturnValue activityResult = GsonUtil.getPerson(result, ReturnValue.class);
            if (activityResult != null) {
                String isControl = activityResult.getDataFieldValue("isControl");
                List<Map<String, Object>> ListDt = activityResult.getDataTableFieldValue("dtStore");
                outer:
                for (int i = 0; i < mList.size(); i++) {
                    if (StringUtil.isSame(mList.get(i).isbarcode, "1") && StringUtil.isSame(isControl, "1")) {
                        //当前仓库在列表中时保持可编辑
                        for (int j = 0; ListDt != null && j < ListDt.size(); j++) {
                            String whid = ListDt.get(j).get("id") != null ?
                                    ListDt.get(j).get("id").toString() : "";
                            if (StringUtil.isSame(GodownUpdateRealTimeActivity.this.whid, whid)) {
                                // The labelled continue moves to the next row, so a matching store
                                // leaves this row unchanged.
                                continue outer;
                            }

                        }
                        mList.get(i).isEdit = false;
                        mList.get(i).isSlideEdit = false;
                    }
                }
            } else {
            }
            //开启验货流程时按验货状态设置是否可编辑
            if (StringUtil.isSame(isinspectionprocess, "1")) {
                for (int i = 0; i < mList.size(); i++) {
                    if (StringUtil.isSame(tv_orderTag.getText().toString(), "完成验货")) {
                        mList.get(i).isEdit = true;
                        mList.get(i).isSlideEdit = true;
                    } else {
                        mList.get(i).isEdit = false;
                        mList.get(i).isSlideEdit = true;
                    }
                }
            }
            godownUpdateLvAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            setBaiDuInstence();
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }

        }


    }

    /**
     * Called only after picking completion returns a parsable response.
     */
    public interface GetStkCompletedSucess {
        void sucess();
    }

    /**
     * The completion callback runs only when the response parses. An unparsable success just shows
     * the server error message.
     */
    private class GetStkOutTaskActionPickingCompleted extends DefaultHttpCallback {
        GetStkCompletedSucess getStkCompletedSucess;

        public GetStkOutTaskActionPickingCompleted(Context context, GetStkCompletedSucess getStkCompletedSucess) {
            super(context);
            this.getStkCompletedSucess = getStkCompletedSucess;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, returnValue.Message);
                if (getStkCompletedSucess != null) {
                    getStkCompletedSucess.sucess();
                }
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }
        }

    }

    private class GetStkOutTaskActionCompleteTask extends DefaultHttpCallback {
        public GetStkOutTaskActionCompleteTask(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, returnValue.Message);
                // The screen closes only when the response parses. Otherwise it stays open with an
                // error message.
                finish();
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }
        }

    }

    /**
     * Loads the task header, then always goes on to load the stock detail list. This also happens
     * on failure, with null headers and an empty carOrder.
     */
    private class GetTaskActionGetTaskDetailByTaskId extends DefaultHttpCallback {
        boolean isRefresh;

        public GetTaskActionGetTaskDetailByTaskId(Context context, boolean isRefresh) {
            super(context);
            this.isRefresh = isRefresh;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            String carOrder = "";
            // Cleared first so a failed parse leaves no header from an earlier load.
            dtHeaders = null;
            if (returnValue != null) {
                dtHeaders = returnValue.getPersons("dtHeader",
                        PackListInfoModle.class);
                dtCollaboraorUser = returnValue.getDataTableFieldValue("dtCollaboraorUser");
                carOrder = returnValue.getDataFieldValue("carOrder");
                setHeadOthers(dtHeaders);
                if (dtHeaders == null || dtHeaders.size() == 0) {

                } else {
                    // whid comes from the first header only. When no header is returned, the
                    // previous whid is kept.
                    whid = dtHeaders.get(0).whid;
                }
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
                setHeadOthers(null);
            }
            getStockOutActionGetStkOutInfo(isRefresh, dtHeaders, carOrder);
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            setHeadOthers(null);
            getStockOutActionGetStkOutInfo(isRefresh, null, "");
        }

    }

}
