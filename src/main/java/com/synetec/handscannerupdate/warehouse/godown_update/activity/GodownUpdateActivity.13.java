package com.synetec.handscannerupdate.warehouse.godown_update.activity;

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
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.wms.task.grounding.mvp.GodownActivityPresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, SlideCutListView.RemoveListener {

    List<GoDownUpdateModle> mList = new ArrayList<>();//扫码数据集合
    LineEditText et_search;
    ImageView img_more_bottom;
    GodownUpdateLvAdapter godownUpdateLvAdapter;
    String whid;
    String isinspectionprocess = "";

    /**
     * Request codes are told apart only by value in onActivityResult, so each must stay distinct.
     */
    private static final int SCAN_INFO = 399;
    private static final int NULLSKID_SCAN_INFO = 99;//空托盘扫描
    private static final int SCAN_INFO_ADD_STAFF = 221;
    private static final int SCAN_INFO_MODIFY_DELIVER = 222;
    private static final int SCAN_INFO_MODIFY_RECEIVE = 223;

    private static final int SCAN_INFO_ADD_STKID = 499;

    Dialog dialogNullSkidHandle;
    EditText et_skid;
    TextView tv_orderTag;

    boolean isClick;
    long startReqtime;
    GodownActivityPresenter godownActivityPresenter;
    GodownUpdatePresenter godownUpdatePresenter;

    private static final int ADD_STOCKBATCH = 299;
    private static final int ENTERBIN = 198;
    GetStockOutAndInList getStockOutAndInList;
    List<PackListInfoModle> dtHeaders;

    List<Map<String, Object>> dtCollaboraorUser;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NULLSKID_SCAN_INFO
                && resultCode == RESULT_OK) {
            String productID = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            if (productID != null) {
                // While the empty-pallet dialog is open, a scan only fills its pallet field.
                // Otherwise the code goes into the search box and is looked up at once.
                if (dialogNullSkidHandle != null
                        && dialogNullSkidHandle.isShowing()
                        && !GodownUpdateActivity.this.isFinishing()) {
                    // A scanned link carrying "a=hj" is cut down to the value after "c=", ending
                    // at the next "&" if there is one. Plain codes are used as scanned.
                    if (productID.toLowerCase().contains("http") && productID.toLowerCase().contains("a=hj")) {
                        String idd = productID.substring(productID.indexOf("x=") + 2);
                        if (idd.indexOf("&") > 0) {
                            idd = idd.substring(0, idd.indexOf("&"));
                        }
                        productID = productID.substring(productID.indexOf("c=") + 2);
                        if (productID.indexOf("&") > 0) {
                            productID = productID.substring(0, productID.indexOf("&"));
                        }
                    }
                    et_skid.setText(productID);
                } else {
                    et_search.setText(productID);
                    scanTo(productID, pkNums, originalCode);
                }
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, "未扫到任何信息！");
            }
        } else if (requestCode == SCAN_INFO_ADD_STAFF
                && resultCode == RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            if (productId != null) {
                // The decoded code must split on "@" into exactly two parts. Only the first part
                // is passed on, and any other shape is ignored without a message.
                String[] strs = StringUtil.decodeWord(productId).split("@");
                if (strs != null && strs.length == 2) {
                    // The first argument tells which field the scan fills: 1 adds staff, 2 is
                    // deliver, 3 is receive.
                    AddWmsPackageUserUtils.getInstance().setScanData(1, strs[0]);
                }
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, "未扫到任何信息！");
            }
        } else if (requestCode == SCAN_INFO_MODIFY_DELIVER
                && resultCode == RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            if (productId != null) {
                String[] strs = StringUtil.decodeWord(productId).split("@");
                if (strs != null && strs.length == 2) {
                    AddWmsPackageUserUtils.getInstance().setScanData(2, strs[0]);
                }
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, "未扫到任何信息！");
            }
        } else if (requestCode == SCAN_INFO_MODIFY_RECEIVE
                && resultCode == RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            if (productId != null) {
                String[] strs = StringUtil.decodeWord(productId).split("@");
                if (strs != null && strs.length == 2) {
                    AddWmsPackageUserUtils.getInstance().setScanData(3, strs[0]);
                }
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, "未扫到任何信息！");
            }
        } else if (requestCode == ADD_STOCKBATCH
                && resultCode == 3) {
            getGodownDatas(true);
        } else if (requestCode == ENTERBIN
                && resultCode == 11) {
            getGodownDatas(true);
        } else if (requestCode == SCAN_INFO_ADD_STKID
                && resultCode == RESULT_OK) {
            String productID = data.getStringExtra("productId");
            String pkNums = data.getStringExtra("productId");
            if (!StringUtil.isEmpty(productID)) {
                // The scanned value is converted through the presenter before being set as the
                // shelf id.
                godownActivityPresenter.setStkid(godownActivityPresenter.getStkid(productID));
            } else {
                Toast.makeText(GodownUpdateActivity.this, "未扫到任何的产品信息", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == SCAN_INFO
                && resultCode == RESULT_OK) {
            String productID = data.getStringExtra("productId");
            String originalCode = data.getStringExtra("originalCode");
            String pkNums = data.getStringExtra("pkNums");
            // This branch checks originalCode, not productId, and passes it with type 1.
            if (originalCode != null) {
                godownUpdatePresenter.setScanData(GodownUpdateActivity.this, 1, originalCode);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, "未扫到任何信息！");
            }
        }

    }

    /**
     * Loads the task header, collaborating users and car order, then chains into the detail load.
     * isRefresh is passed through unchanged.
     */
    private class GetTaskActionGetTaskDetailByTaskId extends DefaultHttpCallback {


        boolean isRefresh;

        public GetTaskActionGetTaskDetailByTaskId(Context context, boolean isRefresh) {
            super(context);
            this.isRefresh = isRefresh;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue dataInfo = GsonUtil.getPerson(result, ReturnValue.class);
            // The header is reset first so that a failed parse cannot leave the previous task's
            // header in place.
            dtHeaders = null;
            // Cleared on success and on failure alike, so the click guard is always released.
            isClick = false;
            String carOrder = "";
            if (dataInfo != null) {
                dtHeaders = dataInfo.getPersons("dtHeader", PackListInfoModle.class);
                dtCollaboraorUser = dataInfo.getDataTableFieldValue("dtCollaboraorUser");
                carOrder = dataInfo.getDataFieldValue("carOrder");
                setHeadOthers(dtHeaders);
                // The warehouse id comes from the first header row only. It is what the
                // barcode-control check compares against dtStore ids.
                if (dtHeaders != null && dtHeaders.size() != 0)
                    whid = dtHeaders.get(0).whid;
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
                setHeadOthers(null);
            }
            // The detail request always follows, even when the header failed to parse, in which
            // case it gets null headers and an empty car order.
            getStockOutActionGetStkOutInfo(isRefresh, dtHeaders, carOrder);
        }

        @Override
        public void onResponseFailed(String error) {
            ReturnValue dataInfo = GsonUtil.getPerson(error, ReturnValue.class);
            isClick = false;
            setHeadOthers(null);
            // A failed header request still loads details, with no header and an empty car order.
            getStockOutActionGetStkOutInfo(isRefresh, null, "");
        }
    }

    /**
     * Applies the server's barcode-control setting and the inspection state to each row's edit and
     * slide flags, then redraws the list.
     */
    private class GetTaskActionGetScanProductCodeControl extends DefaultHttpCallback {
        public GetTaskActionGetScanProductCodeControl(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            setBaiDuInstence();
            dismissLoadDialog();
            ReturnValue dataInfo = GsonUtil.getPerson(result, ReturnValue.class);
            if (dataInfo != null) {
                String isControl = dataInfo.getDataFieldValue("isControl");//1代表管控，其他不管控
                List<Map<String, Object>> dtStore = dataInfo.getDataTableFieldValue("dtStore");
                for (int i = 0; i < mList.size(); i++) {
                    // A row is locked only when both the row is a barcode item and the server
                    // reports control "1". Rows that fail either test keep their current flags.
                    if (StringUtil.isSame(mList.get(i).isbarcode, "1") && StringUtil.isSame(isControl, "1")) { //是条码商品，管控，仓库不在列表中则不可编辑
                        boolean inStore = false;
                        // If dtStore is missing, no warehouse can match, so every controlled
                        // barcode row is locked.
                        if (dtStore != null) {
                            for (int j = 0; j < dtStore.size(); j++) {
                                String id = dtStore.get(j).get("id") != null ? dtStore.get(j).get("id").toString() : "";
                                if (StringUtil.isSame(whid, id)) {
                                    inStore = true;
                                    break;
                                }
                            }
                        }
                        if (!inStore) {
                            mList.get(i).isEdit = false;
                            mList.get(i).isSlideEdit = false;
                        }
                    }
                }
            }
            // This runs after the barcode-control pass and overwrites its flags for every row.
            // With "完成验货" showing, rows become fully editable. Otherwise editing is off but
            // sliding stays on.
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
        public void onResponseFailed(String error) {
            setBaiDuInstence();
            dismissLoadDialog();
            ReturnValue dataInfo = GsonUtil.getPerson(error, ReturnValue.class);
            if (dataInfo != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, dataInfo.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Replaces the shown rows with the server's current detail list. It also turns each row's
     * shelf_detail string into a list of shelf id and quantity pairs.
     */
    private class GetStockOutActionGetStkOutDetailInfoOrder extends DefaultHttpCallback {
        public GetStockOutActionGetStkOutDetailInfoOrder(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue dataInfo = GsonUtil.getPerson(result, ReturnValue.class);
            List<GoDownUpdateModle> listTemp = new ArrayList<>();
            if (dataInfo != null) {
                List<GoDownUpdateModle> list = dataInfo.getPersons("dt", GoDownUpdateModle.class);
                if (list != null && list.size() != 0) {
                    for (int i = 0; i < list.size(); i++) {
                        //上架明细整理下，"10:3;11:5;"
                        String shelf_detail = list.get(i).shelf_detail;
                        if (!StringUtil.isEmpty(shelf_detail)) {
                            // For example, "10:3;11:5;" gives two entries: (10, 3) and (11, 5).
                            // Java's split drops the trailing empty piece, and any piece without
                            // exactly one ":" is skipped.
                            String[] shelf_details = shelf_detail.split(";");
                            if (shelf_details != null) {
                                // The list is cleared first so that parsing the same row again
                                // does not duplicate its entries.
                                list.get(i).mListShelfDetails.clear();
                                for (int j = 0; j < shelf_details.length; j++) {
                                    GoDownUpdateModle m = new GoDownUpdateModle();
                                    String[] shelf_detailne = shelf_details[j].split(":");
                                    if (shelf_detailne != null && shelf_detailne.length == 2) {
                                        m.shelfStkid = shelf_detailne[0];
                                        m.shelfQty = shelf_detailne[1];
                                        list.get(i).mListShelfDetails.add(m);
                                    }
                                }
                            }
                        }
                    }
                }
                // Only rows already in mList whose id the server still returns are kept, in the
                // server's order. Server rows not yet in mList are not added. With duplicate ids
                // in mList, only the first match is kept.
                if (list != null && list.size() != 0) {
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < mList.size(); j++) {
                            if (StringUtil.isSame(list.get(i).id, mList.get(j).id)) {
                                listTemp.add(mList.get(j));
                                break;
                            }
                        }
                    }
                }
            }
            // The list is cleared and refilled in place rather than replaced. If the response
            // cannot be parsed, listTemp is empty and every row is removed.
            mList.clear();
            mList.addAll(listTemp);
            godownUpdateLvAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            ReturnValue dataInfo = GsonUtil.getPerson(error, ReturnValue.class);
            if (dataInfo != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, dataInfo.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    /**
     * Reports whether the permission check passed. It is called exactly once per GetLookPower
     * response.
     */
    public interface IsEditStkidSucess {
        void sucess();

        void faiule();
    }

    private class GetLookPower extends DefaultHttpCallback {
        IsEditStkidSucess isEditStkidSucess;

        public GetLookPower(Context context, IsEditStkidSucess isEditStkidSucess) {
            super(context);
            this.isEditStkidSucess = isEditStkidSucess;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue dataInfo = GsonUtil.getPerson(result, ReturnValue.class);
            if (dataInfo != null) {
                // The value is parsed as a number. Anything greater than zero grants permission,
                // and zero or below calls faiule.
                double isPower = MyIntegerUtils.parseDouble(dataInfo.getDataFieldValue("ispopedomcdoe"));
                if (isPower > 0) {
                    if (isEditStkidSucess != null)
                        isEditStkidSucess.sucess();
                } else {
                    if (isEditStkidSucess != null)
                        isEditStkidSucess.faiule();
                }
            } else {
                // An unparseable body counts as no permission.
                if (isEditStkidSucess != null)
                    isEditStkidSucess.faiule();
            }
        }

        @Override
        public void onResponseFailed(String error) {
            ReturnValue dataInfo = GsonUtil.getPerson(error, ReturnValue.class);
            if (dataInfo != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, dataInfo.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
            // A failed request shows the message and still reports faiule, so the caller always
            // hears back once.
            if (isEditStkidSucess != null)
                isEditStkidSucess.faiule();
        }
    }

    public interface GetStkCompletedSucess {
        void sucess();
    }

    /**
     * The caller's callback runs only when the success body parses. An unparseable body shows the
     * server error and nothing else.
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
            ReturnValue dataInfo = GsonUtil.getPerson(result, ReturnValue.class);
            if (dataInfo != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, dataInfo.Message);
                if (getStkCompletedSucess != null) {
                    getStkCompletedSucess.sucess();
                }
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            ReturnValue dataInfo = GsonUtil.getPerson(error, ReturnValue.class);
            if (dataInfo != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, dataInfo.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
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
            ReturnValue dataInfo = GsonUtil.getPerson(result, ReturnValue.class);
            if (dataInfo != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, dataInfo.Message);
                // The screen closes only after a parseable success response. Failures leave it
                // open.
                finish();
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            ReturnValue dataInfo = GsonUtil.getPerson(error, ReturnValue.class);
            if (dataInfo != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, dataInfo.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    private class GetTaskActionStopOrStartUserTask extends DefaultHttpCallback {
        String stopState = "";

        public GetTaskActionStopOrStartUserTask(Context context, String stopState) {
            super(context);
            this.stopState = stopState;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue dataInfo = GsonUtil.getPerson(result, ReturnValue.class);
            if (dataInfo != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, dataInfo.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
            // The label is set even when the response body cannot be parsed. The scan-control
            // callback later reads this exact text to decide which rows are editable.
            tv_orderTag.setText("完成验货");
            // The extra-actions button is shown only to the user whose id equals the main task id.
            if (StringUtil.isSame(mUser.userid, getStockOutAndInList.mainTaskId))
                img_more_bottom.setVisibility(View.VISIBLE);
            else
                img_more_bottom.setVisibility(View.GONE);
       }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            ReturnValue dataInfo = GsonUtil.getPerson(error, ReturnValue.class);
            if (dataInfo != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, dataInfo.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }

    private class GetStockInActionSetStockInOrOutDetail extends DefaultHttpCallback {

        public GetStockInActionSetStockInOrOutDetail(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue dataInfo = GsonUtil.getPerson(result, ReturnValue.class);
        }

        @Override
        public void onResponseFailed(String error) {
            ReturnValue dataInfo = GsonUtil.getPerson(error, ReturnValue.class);
        }
    }

    /**
     * Sends a log only when there is a parsed response and the device is online. The elapsed time
     * uses whole seconds from startReqtime, so 2500 ms is logged as 2 seconds. startReqtime must
     * be set before the request.
     */
    public void addLogMsg(String action, String param, ReturnValue dataInfo) {
        if (dataInfo != null) {
            if (ConnectivityUtil.isOnline(this)) {
                ErrorOrSlowHttp errorHttp = new ErrorOrSlowHttp(this);
                String isWIFI = CommonUtil.isWifi(this) ? "用户使用的是wifi还是流量=wifi" : "用户使用的是wifi还是流量=流量";
                errorHttp.addLogMsg(param, GsonUtil.converToJson(dataInfo), "action：" + action + "  reqTime：" + ((System.currentTimeMillis() - startReqtime) / 1000) + "秒  remark：" + isWIFI);
            }
        }
    }
}
