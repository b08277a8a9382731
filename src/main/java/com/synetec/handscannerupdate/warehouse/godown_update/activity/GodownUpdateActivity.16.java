package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, SlideCutListView.RemoveListener {
    int tag;
    GodownUpdatePresenter godownUpdatePresenter;
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    /**
     * This holds the location filter entries, which are GoDownUpdateModle instances. The entry
     * "全部" is always first.
     */
    List<Object> mListHlv = new ArrayList<>();
    List<GoDownUpdateModle> mList = new ArrayList<>();
    /**
     * These are the draft rows from the last non-scan load. Code records and shelf details are
     * attached to these objects.
     */
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();
    List<PackListInfoModle> dtHeaders;
    GetStockOutAndInList getStockOutAndInList;
    TextView tv_inventory;
    TextView tv_occupancy;

    /**
     * 任务开始，更改任务状态
     */
    private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {
        public GetTaskActionUpdateTaskState(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person == null) {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
            // The state becomes 3 after any successful response, even when the body cannot be
            // parsed and the server-error toast has just been shown.
            getStockOutAndInList.state = 3;
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GodownUpdateActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this, getString(R.string.server_error));
            }
        }
    }


    /**
     * 获取货位
     */
    private class GetStockOutActionGetStkOutDetailStks extends DefaultHttpCallback {

        public GetStockOutActionGetStkOutDetailStks(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            mListHlv.clear();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            // The list was already cleared, so an unparseable body leaves it empty. It then
            // returns without notifying the adapter or running the later steps.
            if (person == null) {
                return;
            }

            String stks = person.getDataFieldValue("stkids");
            if (!StringUtil.isEmpty(stks)) {
                // Each entry keeps only the text before its first "-", and only if that dash is
                // not the first character. For example, "A01-3;B02" becomes "A01" and "B02", while
                // "-3" stays "-3".
                String[] names = stks.split(";");
                for (int i = 0; i < names.length; i++) {
                    GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                    goDownUpdateModle.stkid = names[i];
                    if (names[i].indexOf("-") > 0) {
                        goDownUpdateModle.stkid = names[i].substring(0, names[i].indexOf("-"));
                    }
                    mListHlv.add(goDownUpdateModle);
                }
                GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                goDownUpdateModle.stkid = "全部";
                // "全部" is always placed at index 0 in both branches. The selection at index 0
                // depends on this.
                mListHlv.add(0, goDownUpdateModle);
            } else {
                GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                goDownUpdateModle.stkid = "全部";
                mListHlv.add(goDownUpdateModle);
            }
            ((GoDownUpdateModle) mListHlv.get(0)).isSelectStkid = true;
            godownUpdateHlvAdapter.notifyDataSetChanged();
            // The selected-package totals are refreshed before the scan-code control is requested,
            // both here and on failure.
            setAllNumsIntoSelectPag(false);
            getTaskActionGetScanProductCodeControl();

        }

        @Override
        public void onResponseFailed(String error) {
            ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
            mListHlv.clear();
            godownUpdateHlvAdapter.notifyDataSetChanged();
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this.getString(R.string.server_error));
            }
            setAllNumsIntoSelectPag(false);
            getTaskActionGetScanProductCodeControl();

        }

    }

    /**
     * 获取单据
     */
    private class GetStockOutActionGetStkOutInfo extends DefaultHttpCallback {
        List<PackListInfoModle> dtHeaders;
        boolean isRefresh;
        String carOrder;

        public GetStockOutActionGetStkOutInfo(Context context, List<PackListInfoModle> dtHeaders, boolean isRefresh, String carOrder) {
            super(context);
            this.dtHeaders = dtHeaders;
            this.isRefresh = isRefresh;
            this.carOrder = carOrder;
        }

        @Override
        public void onResponseSuccess(String result) {
            List<GoDownUpdateModle> dtMains = null;
            List<GoDownUpdateModle> dtDetails = null;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                dtMains = person.getPersons("dtMain", GoDownUpdateModle.class);
                dtDetails = person.getPersons("dtDetail", GoDownUpdateModle.class);
            }
            // This runs even when the body is unparseable, in which case it receives null lists.
            // On failure it receives nulls and an empty order number.
            setDocnoType(dtHeaders, dtMains, dtDetails, carOrder);
            // With isRefresh the draft rows are reloaded next, which starts the rest of the load
            // chain. Otherwise the loading dialog is closed here.
            if (isRefresh) {
                getGodownDatas(false);
            } else {
                dismissLoadDialogNull();
            }

        }

        @Override
        public void onResponseFailed(String error) {
            ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this.getString(R.string.server_error));
            }
            setDocnoType(null, null, null, "");
            if (isRefresh) {
                getGodownDatas(false);
            } else {
                dismissLoadDialogNull();
            }
        }
    }

    /**
     * 获取草稿
     */
    private class GetGodownDatas extends DefaultHttpCallback {
        boolean isScan;

        public GetGodownDatas(Context context, boolean isScan) {
            super(context);
            this.isScan = isScan;
        }

        @Override
        public void onResponseSuccess(String result) {
            setBaiDuInstence();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            List<GoDownUpdateModle> temp = person.getPersons("dt", GoDownUpdateModle.class);
            if (temp != null && temp.size() != 0) {
                for (int i = 0; i < temp.size(); i++) {
                    if (!StringUtil.isEmpty(temp.get(i).shelf_detail)) {
                        // shelf_detail has the form "stk:qty;stk:qty". For example, "A01:5;B02:3"
                        // gives two shelf entries. Any piece that does not split into exactly two
                        // parts, such as "A01" or "A:1:2", is dropped.
                        String[] split = temp.get(i).shelf_detail.split(";");
                        if (split != null) {
                            // The list is cleared before parsing, so re-reading the same row does
                            // not duplicate its shelf entries.
                            temp.get(i).mListShelfDetails.clear();
                            for (int j = 0; j < split.length; j++) {
                                GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                                String[] child = split[j].split(":");
                                if (child != null && child.length == 2) {
                                    goDownUpdateModle.shelfStkid = child[0];
                                    goDownUpdateModle.shelfQty = child[1];
                                    temp.get(i).mListShelfDetails.add(goDownUpdateModle);
                                }
                            }
                        }
                    }
                }
            }

            // A scan refresh only copies defaultimage onto rows of mList with the same id. The
            // lists themselves are left as they are.
            if (isScan) {

                dismissLoadDialogNull();
                for (int i = 0; i < mList.size(); i++) {
                    for (int j = 0; temp != null && j < temp.size(); j++) {
                        if (StringUtil.isSame(mList.get(i).id, temp.get(j).id)) {
                            mList.get(i).defaultimage = temp.get(j).defaultimage;
                        }
                    }
                }
                godownUpdateHlvAdapter.notifyDataSetChanged();
            } else {
                if (temp != null) {
                    for (int i = 0; i < temp.size(); i++) {
                        // Quantities are stored as absolute values, so "-3" and "3" both end up as
                        // 3.
                        temp.get(i).qty = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(temp.get(i).qty)) + "");
                        temp.get(i).pickqtytemp = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(temp.get(i).pickqtytemp)) + "");
                        temp.get(i).pickqty = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(temp.get(i).pickqty)) + "");
                    }
                    // This runs after the loop above so the subtraction uses the normalized
                    // values. For example, qty 5 and pickqtytemp 2 give picknullqty 3.
                    for (int i = 0; i < temp.size(); i++) {
                        temp.get(i).picknullqty = MyDoubleUtils.sub(temp.get(i).qty, temp.get(i).pickqtytemp);
                    }
                }
                // The draft rows replace mListTemp before the presenter merges them into mList.
                // Code records are attached to these same objects afterwards.
                mListTemp.clear();
                if (temp != null && temp.size() != 0) {
                    mListTemp.addAll(temp);
                }
                godownUpdatePresenter.setSPOrSIListData(GodownUpdateActivity.this, mList, mListTemp, null, null);

                setScanDatasMove(null);
                getPackInfo();
            }


        }

        @Override
        public void onResponseFailed(String error) {
            setBaiDuInstence();
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this.getString(R.string.server_error));
            }
        }
    }

    /**
     * 获取条码信息
     */
    private class GetPackInfo extends DefaultHttpCallback {


        public GetPackInfo(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            List<GoDownUpdateModle> mList = null;
            List<GoDownUpdateModle> mListYuChai = null;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            String seriesType = StringUtil.parseEmpty(person.getReturnItemValue("seriesType") != null ? person.getReturnItemValue("seriesType").toString() : "");
            mList = person.getPersons("data", GoDownUpdateModle.class);
            // yuChaiBarcodeDetail is read only when seriesType is exactly "1". A missing
            // seriesType becomes "" and skips it.
            if (StringUtil.isSame(seriesType, "1")) {
                mListYuChai = person.getPersons("yuChaiBarcodeDetail", GoDownUpdateModle.class);
            }
            for (int i = 0; mList != null && i < mList.size(); i++) {
                for (int j = 0; j < mListTemp.size(); j++) {
                    // The code record's detail id is compared with the row id. reftype 0 uses
                    // out_detail_id, and any other value uses in_detail_id. A record whose id
                    // matches several rows is appended to each of them.
                    if (StringUtil.isSame(getStockOutAndInList.reftype == 0 ? mList.get(i).out_detail_id : mList.get(i).in_detail_id, mListTemp.get(j).id)) {
                        // Code type "0" has its security_code blanked. Code type "1" moves
                        // box_code into security_code, clears box_code and sets tag 0. Any other
                        // type is appended unchanged.
                        if (StringUtil.isSame(mList.get(i).code_type, "0")) {
                            //产品码
                            mList.get(i).security_code = "";
                        } else if (StringUtil.isSame(mList.get(i).code_type, "1")) {
                            //箱码
                            mList.get(i).security_code = mList.get(i).box_code;
                            mList.get(i).box_code = "";
                            mList.get(i).tag = 0;
                        }
                        mListTemp.get(j).codeInfos.add(mList.get(i));
                    }
                }
            }
            for (int i = 0; mListYuChai != null && i < mListYuChai.size(); i++) {
                for (int j = 0; j < mListTemp.size(); j++) {
                    // Records from yuChaiBarcodeDetail match rows by drawing number instead of id.
                    // They take their security_code from barcode and get tag 2.
                    if (StringUtil.isSame(mListYuChai.get(i).drawingno, mListTemp.get(j).drowingno)) {
                        mListYuChai.get(i).security_code = mListYuChai.get(i).barcode;
                        mListYuChai.get(i).tag = 2;
                        mListTemp.get(j).codeInfos.add(mListYuChai.get(i));
                    }
                }
            }
            // Success and failure both continue the load chain. Draft rows lead to code records,
            // then to the location list, then to the scan-code control, so one failed step does
            // not stop the later ones.
            getStockOutActionGetStkOutDetailStks();
        }

        @Override
        public void onResponseFailed(String error) {
            ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this.getString(R.string.server_error));
            }
            getStockOutActionGetStkOutDetailStks();
        }
    }

    /**
     * 获取库存和占用
     */
    private class GetStockOutActionGetStkOutDetailInfo extends DefaultHttpCallback {
        GoDownUpdateModle goDownUpdateModle;

        public GetStockOutActionGetStkOutDetailInfo(Context context, GoDownUpdateModle goDownUpdateModle) {
            super(context);
            this.goDownUpdateModle = goDownUpdateModle;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                List<Map<String, Object>> mMapList = person.getDataTableFieldValue("dt");
                if (mMapList != null && mMapList.size() != 0) {
                    // A local fqty that is nonzero wins. If it parses to zero, the first "dt"
                    // row's value is shown, or empty text if that value is absent.
                    if (MyIntegerUtils.parseDouble(goDownUpdateModle.fqty) == 0) {
                        tv_inventory.setText(mMapList.get(0).get("fqty") != null ? mMapList.get(0).get("fqty").toString() : "");
                    } else {
                        tv_inventory.setText(goDownUpdateModle.fqty);
                    }

                    // The occupancy follows the same rule as the inventory: a nonzero local value
                    // wins, otherwise the first row's value is shown.
                    if (MyIntegerUtils.parseDouble(goDownUpdateModle.usedforsell_) == 0) {
                        tv_occupancy.setText(mMapList.get(0).get("usedforsell_") != null ? mMapList.get(0).get("usedforsell_").toString() : "");
                    } else {
                        tv_occupancy.setText(goDownUpdateModle.usedforsell_);
                    }
                } else {
                    tv_inventory.setText(goDownUpdateModle.fqty);
                    tv_occupancy.setText(goDownUpdateModle.usedforsell_);
                }
            } else {
                tv_inventory.setText(goDownUpdateModle.fqty);
                tv_occupancy.setText(goDownUpdateModle.usedforsell_);
            }
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this.getString(R.string.server_error));
            }
            tv_inventory.setText(goDownUpdateModle.fqty);
            tv_occupancy.setText(goDownUpdateModle.usedforsell_);
        }
    }

    /**
     * 入库开始拣货
     */
    private class GetStockInActionStkInStartPicking extends DefaultHttpCallback {

        public GetStockInActionStkInStartPicking(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(error, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownUpdateActivity.this.getString(R.string.server_error));
            }
        }
    }


}
