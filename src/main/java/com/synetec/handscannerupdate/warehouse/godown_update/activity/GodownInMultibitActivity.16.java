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
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownInMultbitLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GodownInMultibitActivity extends BaseActivity implements View.OnClickListener, GodownInMultbitLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, GodownUpdateCallback.ISpeechToCallback, GodownUpdateCallback.IEditMultibitCallback {
    List<PackListInfoModle> dtHeaders;
    GetStockOutAndInList getStockOutAndInList;
    TextView tv_inventory, tv_occupancy;

    GoDownUpdateModle goDownUpdateModle;


    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    List<Object> mListHlv = new ArrayList<>();
    String whid;

    List<GoDownUpdateModle> mList = new ArrayList<>();
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();

    /**
     * Callback for the task state update. After any successful response, state becomes 3, even
     * when the body does not parse.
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
                ToastUtil.showToast(GodownInMultibitActivity.this, GodownInMultibitActivity.this.getString(R.string.server_error));
            }

            getStockOutAndInList.state = 3;
        }

        @Override
        public void onResponseFailed(String result) {

            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(GodownInMultibitActivity.this, person.Message);
            } else {
                ToastUtil.showToast(GodownInMultibitActivity.this, GodownInMultibitActivity.this.getString(R.string.server_error));
            }
        }
    }

    /**
     * Loads the detail rows together with their shelf balances. With isScan it only refreshes
     * images on the rows already shown. Otherwise it replaces the working list and continues to
     * the pack info.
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
            // This local list shadows the activity field mList; the scan branch below reaches the
            // field through GodownInMultibitActivity.this.mList.
            List<GoDownUpdateModle> mList = null;
            List<GoDownUpdateModle> dtShelfBalance = null;
            List<GoDownUpdateModle> dtStkShelfDetail = null;
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            mList = person.getPersons("dt", GoDownUpdateModle.class);
            dtShelfBalance = person.getPersons("dtShelfBalance", GoDownUpdateModle.class);
            dtStkShelfDetail = person.getPersons("dtStkShelfDetail", GoDownUpdateModle.class);

            // One entry per shelf balance row, keyed by prodid, whid and stkid. If several detail
            // rows match, the last one's qty wins for shelfNullQty. If none match, shelfNullQty
            // keeps its default.
            List<GoDownUpdateModle> mListShelfDetails = new ArrayList<>();
            for (int i = 0; dtShelfBalance != null && i < dtShelfBalance.size(); i++) {
                GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                goDownUpdateModle.prodid = dtShelfBalance.get(i).prodid;
                goDownUpdateModle.whid = dtShelfBalance.get(i).whid;
                goDownUpdateModle.shelfStkid = dtShelfBalance.get(i).stkid;
                goDownUpdateModle.shelfQty = dtShelfBalance.get(i).fqty;
                goDownUpdateModle.isDel = false;
                for (int j = 0; dtStkShelfDetail != null && j < dtStkShelfDetail.size(); j++) {
                    if (StringUtil.isSame(dtShelfBalance.get(i).prodid, dtStkShelfDetail.get(j).prodid)
                            && StringUtil.isSame(dtShelfBalance.get(i).whid, dtStkShelfDetail.get(j).whid)
                            && StringUtil.isSame(dtShelfBalance.get(i).stkid, dtStkShelfDetail.get(j).stkid)) {
                        goDownUpdateModle.shelfNullQty = dtStkShelfDetail.get(j).qty;
                    }
                }
                mListShelfDetails.add(goDownUpdateModle);
            }
            // Shelf details without a matching balance entry are added with zero quantity and marked deletable
            for (int j = 0; dtStkShelfDetail != null && j < dtStkShelfDetail.size(); j++) {
                // Stays true until a balance row matches on all three keys. Only unmatched detail
                // rows are added, so nothing is listed twice.
                boolean isNull = true;
                for (int i = 0; i < dtShelfBalance.size(); i++) {
                    if (StringUtil.isSame(dtStkShelfDetail.get(j).prodid, dtShelfBalance.get(i).prodid)
                            && StringUtil.isSame(dtStkShelfDetail.get(j).whid, dtShelfBalance.get(i).whid)
                            && StringUtil.isSame(dtStkShelfDetail.get(j).stkid, dtShelfBalance.get(i).stkid)) {
                        isNull = false;
                        break;
                    }
                }

                if (isNull) {
                    GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                    goDownUpdateModle.prodid = dtStkShelfDetail.get(j).prodid;
                    goDownUpdateModle.whid = dtStkShelfDetail.get(j).whid;
                    goDownUpdateModle.shelfStkid = dtStkShelfDetail.get(j).stkid;
                    goDownUpdateModle.shelfQty = "0";
                    goDownUpdateModle.isDel = true;
                    goDownUpdateModle.shelfNullQty = dtStkShelfDetail.get(j).qty;
                    mListShelfDetails.add(goDownUpdateModle);
                }
            }
            // Shelf entries attach to every main row with the same prodid and whid; stkid is not
            // compared, so one entry can sit under several rows. Clearing first stops a repeat
            // fetch from appending duplicates.
            if (mList != null && mList.size() != 0) {
                for (int j = 0; j < mList.size(); j++) {
                    mList.get(j).mListShelfDetails.clear();
                    for (int i = 0; i < mListShelfDetails.size(); i++) {
                        if (StringUtil.isSame(mList.get(j).prodid, mListShelfDetails.get(i).prodid)
                                && StringUtil.isSame(mList.get(j).whid, mListShelfDetails.get(i).whid)) {
                            mList.get(j).mListShelfDetails.add(mListShelfDetails.get(i));
                        }
                    }
                }
            }
            // A scan refresh only copies defaultimage into existing rows with the same id.
            // Quantities are untouched, and rows missing from the response keep their old image.
            if (isScan) {
                GodownInMultibitActivity.this.dismissLoadDialogNull();
                for (int j = 0; j < GodownInMultibitActivity.this.mList.size(); j++) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (StringUtil.isSame(GodownInMultibitActivity.this.mList.get(j).id, mList.get(i).id)) {
                            GodownInMultibitActivity.this.mList.get(j).defaultimage = mList.get(i).defaultimage;
                        }
                    }
                }
                godownUpdateHlvAdapter.notifyDataSetChanged();
            } else {
                for (int j = 0; mList != null && j < mList.size(); j++) {
                    // Quantities are kept as absolute values, so a server qty of -5 is stored as
                    // 5. This must run before picknullqty is derived below.
                    mList.get(j).qty = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(mList.get(j).qty)) + "");
                    mList.get(j).pickqtytemp = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(mList.get(j).pickqtytemp)) + "");
                    mList.get(j).pickqty = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(mList.get(j).pickqty)) + "");
                }


                for (int j = 0; mList != null && j < mList.size(); j++) {
                    // Remaining quantity is qty minus pickqtytemp, both already non-negative. For
                    // example, qty 10 and pickqtytemp 4 give 6.
                    mList.get(j).picknullqty = MyDoubleUtils.sub(mList.get(j).qty, mList.get(j).pickqtytemp);
                }


                // mListTemp holds the same row objects as the fresh list, not copies. It is
                // refilled before setScanDatasMove(null) and getPackInfo() run.
                mListTemp.clear();
                if (mList != null && mList.size() != 0) {
                    mListTemp.addAll(mList);
                }
                setScanDatasMove(null);
                GodownInMultibitActivity.this.getPackInfo();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            setBaiDuInstence();
            GodownInMultibitActivity.this.dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownInMultibitActivity.this.getString(R.string.server_error));
            }
        }
    }


    /**
     * Fills the inventory and occupancy fields for one row. Local non-zero values take priority
     * over the server's.
     */
    private class GetStockOutActionGetStkOutDetailInfo extends DefaultHttpCallback {
        GoDownUpdateModle goDownUpdateModle;

        public GetStockOutActionGetStkOutDetailInfo(Context context, GoDownUpdateModle goDownUpdateModle) {
            super(context);
            this.goDownUpdateModle = goDownUpdateModle;
        }

        @Override
        public void onResponseSuccess(String result) {
            GodownInMultibitActivity.this.dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                List<Map<String, Object>> dt = person.getDataTableFieldValue("dt");
                if (dt != null && dt.size() != 0) {
                    // The server's first dt row is used only when the local value parses to zero;
                    // any non-zero local fqty is shown as is.
                    if (MyIntegerUtils.parseDouble(goDownUpdateModle.fqty) == 0) {
                        tv_inventory.setText(dt.get(0).get("fqty") != null ? dt.get(0).get("fqty").toString() : "");
                    } else {
                        tv_inventory.setText(goDownUpdateModle.fqty);
                    }

                    // Same rule as fqty: the server value is used only when the local one is zero.
                    if (MyIntegerUtils.parseDouble(goDownUpdateModle.usedforsell_) == 0) {
                        tv_occupancy.setText(dt.get(0).get("usedforsell_") != null ? dt.get(0).get("usedforsell_").toString() : "");
                    } else {
                        tv_occupancy.setText(goDownUpdateModle.usedforsell_);
                    }
                } else {
                    // With no dt rows, or with an unparsable body, the local values are shown
                    // instead.
                    tv_inventory.setText(goDownUpdateModle.fqty);
                    tv_occupancy.setText(goDownUpdateModle.usedforsell_);
                }
            } else {
                tv_inventory.setText(goDownUpdateModle.fqty);
                tv_occupancy.setText(goDownUpdateModle.usedforsell_);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            GodownInMultibitActivity.this.dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownInMultibitActivity.this.getString(R.string.server_error));
            }
            // On failure the local values are still shown, so the fields never keep the previous
            // row's numbers.
            tv_inventory.setText(goDownUpdateModle.fqty);
            tv_occupancy.setText(goDownUpdateModle.usedforsell_);
        }
    }

    /**
     * Loads the header and detail tables for the current document. With isRefresh it then reloads
     * the detail rows.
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
            // setDocnoType may get null lists here when the body does not parse.
            setDocnoType(dtHeaders, dtMains, dtDetails, carOrder);
            // On refresh the loading dialog stays open for the follow-up getGodownDatas(false). It
            // is dismissed here only when no request follows.
            if (isRefresh) {
                getGodownDatas(false);
            } else {
                dismissLoadDialogNull();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownInMultibitActivity.this.getString(R.string.server_error));
            }
            // Failure resets the header through setDocnoType with nulls and an empty carOrder,
            // then follows the same refresh rule as success.
            setDocnoType(null, null, null, "");
            if (isRefresh) {
                getGodownDatas(false);
            } else {
                dismissLoadDialogNull();
            }
        }
    }


    /**
     * Builds the warehouse tabs from the ";"-separated stkids value. The first tab is selected.
     */
    private class GetStockOutActionGetStkOutDetailStks extends DefaultHttpCallback {
        public GetStockOutActionGetStkOutDetailStks(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // Cleared first so repeated calls replace the tabs rather than append to them.
            // Everything after this runs only when the body parses.
            mListHlv.clear();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                String stkids = person.getDataFieldValue("stkids");

                if (!StringUtil.isEmpty(stkids)) {
                    // Pieces are cut at the first "-" only when it is past index 0, so "A01-3"
                    // gives "A01" while "-A01" is kept whole. String.split drops trailing empty
                    // pieces, so "A;B;" yields two tabs.
                    String[] stkidsTemp = stkids.split(";");
                    for (int i = 0; i < stkidsTemp.length; i++) {
                        GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                        goDownUpdateModle.stkid = stkidsTemp[i];
                        // Keep only the part before the first "-"
                        if (stkidsTemp[i].indexOf("-") > 0) {
                            goDownUpdateModle.stkid = stkidsTemp[i].substring(0, stkidsTemp[i].indexOf("-"));
                        }
                        GodownInMultibitActivity.this.mListHlv.add(goDownUpdateModle);
                    }
                    // The "全部" entry is always put at index 0. This means the list is never empty
                    // here, and index 0 can be selected.
                    GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                    goDownUpdateModle.stkid = "全部";
                    GodownInMultibitActivity.this.mListHlv.add(0, goDownUpdateModle);
                } else {
                    GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                    goDownUpdateModle.stkid = "全部";
                    GodownInMultibitActivity.this.mListHlv.add(goDownUpdateModle);
                }
                ((GoDownUpdateModle) mListHlv.get(0)).isSelectStkid = true;
                godownUpdateHlvAdapter.notifyDataSetChanged();
                setAllNumsIntoSelectPag(false);
                GodownInMultibitActivity.this.getTaskActionGetScanProductCodeControl();
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            // On failure the tab list is left empty and the adapter is refreshed, so stale tabs
            // are not shown.
            mListHlv.clear();
            godownUpdateHlvAdapter.notifyDataSetChanged();
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownInMultibitActivity.this.getString(R.string.server_error));
            }
            // Both outcomes continue to the same two follow-up steps, so loading goes on even
            // without warehouse tabs.
            setAllNumsIntoSelectPag(false);
            GodownInMultibitActivity.this.getTaskActionGetScanProductCodeControl();
        }
    }


    private class GetStockInActionStkInStartPicking extends DefaultHttpCallback {
        public GetStockInActionStkInStartPicking(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            GodownInMultibitActivity.this.dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);

        }

        @Override
        public void onResponseFailed(String result) {
            GodownInMultibitActivity.this.dismissLoadDialogNull();
            ReturnValue person = GsonUtil.getPerson(result, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(GodownInMultibitActivity.this.getString(R.string.server_error));
            }
        }
    }
}
