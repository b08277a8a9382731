package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime;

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
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.adapter.GodownUpdateLvRealTimeAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wms.task.utils.AddWmsPackageUserRealTimeUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// HTTP response callbacks that load, refresh and display the real-time godown
// (warehouse) update data, the stock-out details and the picking state.
public class GodownUpdateRealTimeActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvRealTimeAdapter.GodownUpdateCLick,
        AdapterView.OnItemClickListener, AddWmsPackageUserRealTimeUtils.WmsAddUserSucess, LineEditText.IcleanClick {
    List<PackListInfoModle> dtHeaders;
    LineEditText et_search;
    GetStockOutAndInList getStockOutAndInList;
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    GodownUpdateLvRealTimeAdapter godownUpdateLvAdapter;
    TextView tv_inventory;
    TextView tv_occupancy;
    List<Object> mListHlv = new ArrayList<>();
    List<GoDownUpdateModle> mList = new ArrayList<>();
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();

    private class GetStockOutActionGetStkOutDetailStks extends DefaultHttpCallback {

        public GetStockOutActionGetStkOutDetailStks(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            mListHlv.clear();
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            if (info != null) {
                String stkids = info.getDataFieldValue("stkids");
                if (!StringUtil.isEmpty(stkids)) {
                    String[] stkidss = stkids.split(";");
                    for (int i = 0; i < stkidss.length; i++) {
                        GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                        goDownUpdateModle.stkid = stkidss[i];
                        // Only the part before the first dash is kept as the warehouse id, so
                        // "A01-3" becomes "A01". A dash at position 0 fails the > 0 test, and the
                        // whole entry is kept.
                        if (stkidss[i].indexOf("-") > 0) {
                            goDownUpdateModle.stkid = stkidss[i].substring(0, stkidss[i].indexOf("-"));
                        }
                        mListHlv.add(goDownUpdateModle);
                    }
                    // "全部" is inserted at index 0 after the loop so it always heads the strip, and
                    // the get(0) below selects it.
                    GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                    goDownUpdateModle.stkid = "全部";
                    mListHlv.add(0, goDownUpdateModle);
                } else {
                    GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                    goDownUpdateModle.stkid = "全部";
                    mListHlv.add(goDownUpdateModle);
                }
                ((GoDownUpdateModle) mListHlv.get(0)).isSelectStkid = true;
                // split(";") keeps empty pieces between separators, so "A;;B" yields an empty id.
                // Any empty id causes one "未指定" entry to be appended.
                boolean isSame = false;
                for (int i = 0; i < mListHlv.size(); i++) {
                    if (StringUtil.isEmpty(((GoDownUpdateModle) mListHlv.get(i)).stkid)) {
                        isSame = true;
                    }
                }
                if (isSame) {
                    GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                    goDownUpdateModle.stkid = "未指定";
                    // "未指定" is added only when isSameStkid returns false for it.
                    if (!isSameStkid(goDownUpdateModle.stkid)) {
                        mListHlv.add(goDownUpdateModle);
                    }
                }

                // The selection must be set before getGodownDatas(false), because that callback
                // reads the selected entry to decide the filter.
                godownUpdateHlvAdapter.notifyDataSetChanged();
                getTaskActionGetScanProductCodeControl();
                getGodownDatas(false);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            // On failure the strip still gets a single selected "全部" entry. Loading then continues
            // the same way as on success.
            mListHlv.clear();
            GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
            goDownUpdateModle.stkid = "全部";
            mListHlv.add(goDownUpdateModle);
            ((GoDownUpdateModle) mListHlv.get(0)).isSelectStkid = true;
            godownUpdateHlvAdapter.notifyDataSetChanged();
            if (info != null) {
                ToastUtil.showToast(info.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            getTaskActionGetScanProductCodeControl();
            getGodownDatas(false);
        }
    }
    /**
     * Handles the stock-out header and detail response. When isSelectRefresh is set, it chains
     * into the warehouse strip reload.
     */
    private class GetStockOutActionGetStkOutInfo extends DefaultHttpCallback {
        List<PackListInfoModle> mHeaders;
        boolean isSelectRefresh;
        String myCarOrder = "";

        public GetStockOutActionGetStkOutInfo(Context context, List<PackListInfoModle> headers, boolean isRefresh, String carOrder) {
            super(context);
            this.mHeaders = headers;
            this.isSelectRefresh = isRefresh;
            this.myCarOrder = carOrder;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            List<GoDownUpdateModle> dtMains = null;
            List<GoDownUpdateModle> dtDetails = null;
            if (info != null) {
                dtMains = info.getPersons("dtMain", GoDownUpdateModle.class);
                dtDetails = info.getPersons("dtDetail", GoDownUpdateModle.class);
            }

            // This still runs when the response has no dtMain or dtDetail. On failure it receives
            // nulls and an empty car order.
            setDocnoType(mHeaders, dtMains, dtDetails, myCarOrder);
            // A refresh continues with the warehouse fetch, and that callback closes the chain
            // through getGodownDatas. Otherwise the loading dialog is closed here.
            if (isSelectRefresh) {
                getStockOutActionGetStkOutDetailStks();
            } else {
                dismissLoadDialogNull();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            if (info != null) {
                ToastUtil.showToast(info.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            setDocnoType(null, null, null, "");
            if (isSelectRefresh) {
                getStockOutActionGetStkOutDetailStks();
            } else {
                dismissLoadDialogNull();
            }
        }
    }
    private class GetGodownYetAllDatas extends DefaultHttpCallback {

        public GetGodownYetAllDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            setBaiDuInstence();
            dismissLoadDialog();
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            List<GoDownUpdateModle> persons = info.getPersons("dt", GoDownUpdateModle.class);

            for (int i = 0; persons != null && i < persons.size(); i++) {
                // Quantities are stored as absolute values, so "-10" and "10" are treated alike.
                // picknullqty is derived from the normalized qty and pickqtytemp, so it must be
                // computed after them.
                persons.get(i).qty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(persons.get(i).qty)));
                persons.get(i).pickqtytemp = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(persons.get(i).pickqtytemp)));
                persons.get(i).mypickqty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(persons.get(i).mypickqty)));
                persons.get(i).picknullqty = MyDoubleUtils.sub(persons.get(i).qty, persons.get(i).pickqtytemp);
            }
            for (int i = 0; persons != null && i < persons.size(); i++) {
                persons.get(i).picknullqty = MyDoubleUtils.sub(persons.get(i).qty, persons.get(i).pickqtytemp);
            }
            // mListTemp is replaced as a whole. On failure it is cleared, so earlier rows never
            // survive a failed load.
            mListTemp.clear();
            if (persons != null && persons.size() != 0) {
                mListTemp.addAll(persons);
            }
            setOutOrInFinish();
        }

        @Override
        public void onResponseFailed(String result) {
            setBaiDuInstence();
            dismissLoadDialogNull();
            dismissLoadDialog();
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            if (info != null) {
                ToastUtil.showToast(info.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            mListTemp.clear();
            setOutOrInFinish();
        }
    }
    /**
     * isScanRefresh selects between a full list rebuild and an image-only update of the rows
     * already shown.
     */
    private class GetGodownDatas extends DefaultHttpCallback {
        boolean isScanRefresh;

        public GetGodownDatas(Context context, boolean ischeck) {
            super(context);
            this.isScanRefresh = ischeck;
        }

        @Override
        public void onResponseSuccess(String result) {
            setBaiDuInstence();
            dismissLoadDialog();
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            List<GoDownUpdateModle> persons = info.getPersons("dt", GoDownUpdateModle.class);
            if (persons != null && persons.size() != 0) {
                for (int i = 0; i < persons.size(); i++) {
                    // shelf_detail has the form "stkid:qty;stkid:qty". "A1:3;B2:5" gives two
                    // entries. Pieces that do not split into exactly two parts, such as "C3" or
                    // "A:1:2", are skipped.
                    if (!StringUtil.isEmpty(persons.get(i).shelf_detail)) {
                        String[] shelfDetail = persons.get(i).shelf_detail.split(";");
                        if (shelfDetail != null) {
                            // The list is cleared before parsing, so parsing the same model again
                            // does not duplicate entries.
                            persons.get(i).mListShelfDetails.clear();
                            for (int j = 0; j < shelfDetail.length; j++) {
                                GoDownUpdateModle mdd1 = new GoDownUpdateModle();
                                String[] s = shelfDetail[j].split(":");
                                if (s != null && s.length == 2) {
                                    mdd1.shelfStkid = s[0];
                                    mdd1.shelfQty = s[1];
                                    persons.get(i).mListShelfDetails.add(mdd1);
                                }
                            }
                        }
                    }
                }
            }
            if (!isScanRefresh) {
                for (int i = 0; persons != null && i < persons.size(); i++) {
                    persons.get(i).qty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(persons.get(i).qty)));
                    persons.get(i).pickqtytemp = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(persons.get(i).pickqtytemp)));
                    persons.get(i).mypickqty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(persons.get(i).mypickqty)));
                    persons.get(i).picknullqty = MyDoubleUtils.sub(persons.get(i).qty, persons.get(i).pickqtytemp);
                }
                for (int i = 0; persons != null && i < persons.size(); i++) {
                    persons.get(i).picknullqty = MyDoubleUtils.sub(persons.get(i).qty, persons.get(i).pickqtytemp);
                }
                mList.clear();
                String wh_id = "";
                boolean isHas = false;
                // If more than one entry is flagged, the last selected one wins. isHas records
                // whether any entry was selected at all.
                for (int i = 0; i < mListHlv.size(); i++) {
                    if (((GoDownUpdateModle) mListHlv.get(i)).isSelectStkid) {
                        wh_id = ((GoDownUpdateModle) mListHlv.get(i)).stkid;
                        isHas = true;
                    }
                }
                // "全部" means no warehouse filter and is sent on as an empty id.
                if (StringUtil.isSame(wh_id, "全部")) {
                    wh_id = "";
                }

                // mListTemp holds the unfiltered rows. It is cleared and refilled only when no
                // warehouse is chosen and the search box is empty. Under a filter or search it
                // keeps the last full set.
                if (StringUtil.isEmpty(wh_id) && isHas && StringUtil.isEmpty(et_search.getText().toString())) {
                    mListTemp.clear();
                }
                if (persons != null && persons.size() != 0) {
                    mList.addAll(persons);
                    if (StringUtil.isEmpty(wh_id) && StringUtil.isEmpty(et_search.getText().toString())) {
                        mListTemp.addAll(persons);
                    }
                }
                godownUpdateLvAdapter.notifyDataSetChanged();
                setBottomDatas();
                isAllStockOutInspection(false);
            } else {
                // A scan refresh copies only defaultimage onto existing rows with a matching id.
                // Quantities, order and row count of mList stay as they are.
                dismissLoadDialogNull();
                for (int i = 0; i < mList.size(); i++) {
                    for (int j = 0; j < persons.size(); j++) {
                        if (StringUtil.isSame(mList.get(i).id, persons.get(j).id)) {
                            mList.get(i).defaultimage = persons.get(j).defaultimage;
                        }
                    }
                }
                godownUpdateHlvAdapter.notifyDataSetChanged();
                godownUpdateLvAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            setBaiDuInstence();
            dismissLoadDialogNull();
            dismissLoadDialog();
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            if (info != null) {
                ToastUtil.showToast(info.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }
    /**
     * Marks the task state once the update call returns.
     */
    private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {

        public GetTaskActionUpdateTaskState(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            if (info == null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }
            // The state becomes 3 on any successful response, even when the body fails to parse. A
            // failed call leaves it unchanged.
            getStockOutAndInList.state = 3;
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            if (info != null) {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, info.Message);
            } else {
                ToastUtil.showToast(GodownUpdateRealTimeActivity.this, getString(R.string.server_error));
            }
        }
    }
    /**
     * Fills the inventory and occupancy fields for one item. The server row is used only as a
     * fallback for values that are zero locally.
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
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            if (info != null) {
                List<Map<String, Object>> mArrayList = info.getDataTableFieldValue("dt");
                if (mArrayList != null && mArrayList.size() != 0) {

                    // Each field is handled separately. A local value that parses to zero is
                    // replaced by the first server row, so fqty "0" with server fqty 12 shows 12.
                    // A missing server key shows empty text.
                    if (MyIntegerUtils.parseDouble(this.goDownUpdateModle.fqty) == 0) {
                        tv_inventory.setText(mArrayList.get(0).get("fqty") != null ? mArrayList.get(0).get("fqty").toString() : "");
                    } else {
                        tv_inventory.setText(this.goDownUpdateModle.fqty);
                    }
                    if (MyIntegerUtils.parseDouble(this.goDownUpdateModle.usedforsell_) == 0) {
                        tv_occupancy.setText(mArrayList.get(0).get("usedforsell_") != null ? mArrayList.get(0).get("usedforsell_").toString() : "");
                    } else {
                        tv_occupancy.setText(this.goDownUpdateModle.usedforsell_);
                    }
                } else {
                    // With no server rows, or an unparsable body, the item's own values are shown
                    // unchanged.
                    tv_inventory.setText(this.goDownUpdateModle.fqty);
                    tv_occupancy.setText(this.goDownUpdateModle.usedforsell_);
                }
            } else {
                tv_inventory.setText(this.goDownUpdateModle.fqty);
                tv_occupancy.setText(this.goDownUpdateModle.usedforsell_);
            }

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            if (info != null) {
                ToastUtil.showToast(info.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // A failed call still shows the item's own values, so the fields never keep the
            // previous item's numbers.
            tv_inventory.setText(this.goDownUpdateModle.fqty);
            tv_occupancy.setText(this.goDownUpdateModle.usedforsell_);
        }
    }
    /**
     * Starts picking for stock-in. Success only closes the loading dialog.
     */
    private class GetStockInActionStkInStartPicking extends DefaultHttpCallback {

        public GetStockInActionStkInStartPicking(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();
            ReturnValue info = GsonUtil.getPerson(result, ReturnValue.class);
            if (info != null) {
                ToastUtil.showToast(info.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }
}
