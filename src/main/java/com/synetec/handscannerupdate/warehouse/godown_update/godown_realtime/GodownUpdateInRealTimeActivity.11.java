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

/**
 * Screen for real-time putaway picking. mList holds the rows shown and may be filtered by stkid or
 * search text, mListTemp keeps the unfiltered rows, and mListHlv holds the stkid choices, with
 * "全部" always first.
 */
public class GodownUpdateInRealTimeActivity extends BaseActivity implements View.OnClickListener , GodownUpdateLvRealTimeAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserRealTimeUtils.WmsAddUserSucess, LineEditText.IcleanClick {
    GetStockOutAndInList getStockOutAndInList;
    List<PackListInfoModle> dtHeaders;

    TextView tv_inventory, tv_occupancy;
    LineEditText et_search;

    List<Object> mListHlv = new ArrayList<>();
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;

    //第一个list 用来显示中间的数据
    List<GoDownUpdateModle> mList = new ArrayList<>();
    GodownUpdateLvRealTimeAdapter godownUpdateLvAdapter;
    //因为要可以过滤所以 需要一个临时集合来保存原始值
    List<GoDownUpdateModle> mListTemp = new ArrayList<>();

    /**
     * Builds the stkid choice list, then loads the task control and the rows. The same chain runs
     * on failure, so the screen always gets a "全部" choice and a row load.
     */
    private class GetStockOutActionGetStkOutDetailStks extends DefaultHttpCallback {

        public GetStockOutActionGetStkOutDetailStks(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            mListHlv.clear();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                String stkids = returnValue.getDataFieldValue("stkids");
                if (!StringUtil.isEmpty(stkids)) {
                    String[] arrayStkids = stkids.split(";");

                    for (int i = 0; i < arrayStkids.length; i++) {
                        GoDownUpdateModle modle = new GoDownUpdateModle();
                        modle.stkid = arrayStkids[i];
                        // Only the part before the first "-" is kept, e.g. "12-A" becomes "12". A
                        // leading "-" (index 0) leaves the value whole.
                        if (arrayStkids[i].indexOf("-") > 0) {
                            modle.stkid = arrayStkids[i].substring(0, arrayStkids[i].indexOf("-"));
                        }
                        mListHlv.add(modle);
                    }
                    GoDownUpdateModle modleFirst = new GoDownUpdateModle();
                    modleFirst.stkid = "全部";
                    mListHlv.add(0, modleFirst);

                } else {
                    GoDownUpdateModle modle = new GoDownUpdateModle();
                    modle.stkid = "全部";
                    mListHlv.add(modle);
                }
                ((GoDownUpdateModle) mListHlv.get(0)).isSelectStkid = true;

                // Any empty stkid adds a single "未指定" choice, and only when isSameStkid returns
                // false for it.
                boolean isExsitNull = false;
                for (int i = 0; i < mListHlv.size(); i++) {
                    if (StringUtil.isEmpty(((GoDownUpdateModle) mListHlv.get(i)).stkid)) {
                        isExsitNull = true;
                    }

                }
                if (isExsitNull) {
                    GoDownUpdateModle modle = new GoDownUpdateModle();
                    modle.stkid = "未指定";
                    if (!isSameStkid(modle.stkid)) {
                        mListHlv.add(modle);
                    }

                }
                // GetGodownDatas reads isSelectStkid from mListHlv to pick its filter, so the
                // choices must be rebuilt and selected before getGodownDatas runs.
                godownUpdateHlvAdapter.notifyDataSetChanged();
                getTaskActionGetScanProductCodeControl();

                getGodownDatas(false);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);

            // With no stkid list, only "全部" is offered and selected, so the next row load is
            // unfiltered.
            mListHlv.clear();
            GoDownUpdateModle modleFirst = new GoDownUpdateModle();
            modleFirst.stkid = "全部";
            mListHlv.add(modleFirst);
            ((GoDownUpdateModle) mListHlv.get(0)).isSelectStkid = true;
            godownUpdateHlvAdapter.notifyDataSetChanged();

            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

            getTaskActionGetScanProductCodeControl();
            getGodownDatas(false);
        }
    }



    /**
     * isRefresh decides whether to go on to reload the stkid list and rows or just close the
     * loading dialog.
     */
    private class GetStockOutActionGetStkOutInfo extends DefaultHttpCallback {//点拣-查询单据
        List<PackListInfoModle> dtHeaders;
        String carOrder;
        boolean isRefresh;

        public GetStockOutActionGetStkOutInfo(Context context, List<PackListInfoModle> dtHeaders, boolean isRefresh, String carOrder) {
            super(context);
            this.dtHeaders = dtHeaders;
            this.isRefresh = isRefresh;
            this.carOrder = carOrder;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<GoDownUpdateModle> dtMain = null;
            List<GoDownUpdateModle> dtDetail = null;
            if (returnValue != null) {
                dtMain = returnValue.getPersons("dtMain", GoDownUpdateModle.class);
                dtDetail = returnValue.getPersons("dtDetail", GoDownUpdateModle.class);
            }
            setDocnoType(dtHeaders, dtMain, dtDetail, carOrder);

            if (isRefresh) {
                getStockOutActionGetStkOutDetailStks();
            } else {
                dismissLoadDialogNull();
            }

        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // Document type is reset with empty inputs, so nothing from an earlier document stays
            // shown.
            setDocnoType(null, null, null, "");
            if (isRefresh) {
                getStockOutActionGetStkOutDetailStks();
            } else {
                dismissLoadDialogNull();
            }
        }
    }



    /**
     * Shows stock and occupancy for one row, preferring the row's local values.
     */
    private class GetStockOutActionGetStkOutDetailInfo extends DefaultHttpCallback {//点拣-库存

        GoDownUpdateModle goDownUpdateModle;

        public GetStockOutActionGetStkOutDetailInfo(Context context, GoDownUpdateModle goDownUpdateModle) {
            super(context);
            this.goDownUpdateModle = goDownUpdateModle;
        }

        @Override
        public void onResponseSuccess(String result) {


            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List mListDt = returnValue.getDataTableFieldValue("dt");
                if (mListDt != null && mListDt.size() != 0) {

                    // 本地库存为0时用服务器返回的值
                    if (MyIntegerUtils.parseDouble(goDownUpdateModle.fqty) == 0) {
                        tv_inventory.setText(null == ((Map) mListDt.get(0)).get("fqty") ? "" : ((Map) mListDt.get(0)).get("fqty").toString());
                    } else {
                        tv_inventory.setText(goDownUpdateModle.fqty);
                    }

                    if (MyIntegerUtils.parseDouble(goDownUpdateModle.usedforsell_) == 0) {
                        tv_occupancy.setText(null == ((Map) mListDt.get(0)).get("usedforsell_") ? "" : ((Map) mListDt.get(0)).get("usedforsell_").toString());

                    } else {
                        tv_occupancy.setText(goDownUpdateModle.usedforsell_);

                    }

                } else {
                    // With no server rows or no parsed response, the row's own values are shown as
                    // they are.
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
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {

                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            tv_inventory.setText(goDownUpdateModle.fqty);
            tv_occupancy.setText(goDownUpdateModle.usedforsell_);
        }
    }


    private class GetStockInActionStkInStartPicking extends DefaultHttpCallback {//点拣-开始拣货
        public GetStockInActionStkInStartPicking(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }


    /**
     * isScan false rebuilds the whole list. isScan true only refreshes images on rows already
     * shown.
     */
    private class GetGodownDatas extends DefaultHttpCallback {//获取列表

        boolean isScan;

        public GetGodownDatas(Context context, boolean isScan) {
            super(context);
            this.isScan = isScan;
        }

        @Override
        public void onResponseSuccess(String result) {
            setBaiDuInstence();
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<GoDownUpdateModle> mListThread = returnValue.getPersons("dt", GoDownUpdateModle.class);

            if (!isScan) {
                // 数量取绝对值并去掉多余的零，再计算未拣数量
                for (int i = 0; mListThread != null && i < mListThread.size(); i++) {
                    mListThread.get(i).qty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mListThread.get(i).qty)));
                    mListThread.get(i).pickqtytemp = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mListThread.get(i).pickqtytemp)));
                    mListThread.get(i).mypickqty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mListThread.get(i).mypickqty)));
                    mListThread.get(i).picknullqty = MyDoubleUtils.sub(mListThread.get(i).qty, mListThread.get(i).pickqtytemp);

                }

                for (int i = 0; mListThread != null && i < mListThread.size(); i++) {
                    mListThread.get(i).picknullqty = MyDoubleUtils.sub(mListThread.get(i).qty, mListThread.get(i).pickqtytemp);
                }

                mList.clear();
                boolean isSelect = false;
                String code = "";
                for (int i = 0; i < mListHlv.size(); i++) {
                    if (((GoDownUpdateModle) mListHlv.get(i)).isSelectStkid) {
                        code = ((GoDownUpdateModle) mListHlv.get(i)).stkid;
                        isSelect = true;
                    }
                }
                // "全部" maps to an empty code, which means no stkid filter.
                if (StringUtil.isSame(code, "全部")) {
                    code = "";
                }


                // mListTemp is the unfiltered backup. It is cleared and refilled only when no
                // stkid filter and no search text are active, so a filtered result never replaces
                // it.
                if (StringUtil.isEmpty(code) && isSelect && StringUtil.isEmpty(et_search.getText().toString())) {
                    mListTemp.clear();
                }

                if (mListThread != null && mListThread.size() != 0) {
                    mList.addAll(mListThread);
                    // Unlike the clear above, this add does not need a selected choice. If nothing
                    // is selected, rows are added on top of the existing backup.
                    if (StringUtil.isEmpty(code) && StringUtil.isEmpty(et_search.getText().toString())) {
                        mListTemp.addAll(mListThread);
                    }
                }
                godownUpdateLvAdapter.notifyDataSetChanged();


                setBottomDatas();

                // Runs after the list and the bottom totals are updated, so it sees the new rows.
                isAllStockOutInspection(false);
            } else {
                dismissLoadDialogNull();



                // 扫描刷新时只更新图片
                for (int i = 0; i < mList.size(); i++) {
                    for (int j = 0; j < mListThread.size(); j++) {
                        if (StringUtil.isSame(mList.get(i).id, mListThread.get(j).id)) {
                            mList.get(i).defaultimage = mListThread.get(j).defaultimage;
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
            // Both dismiss calls run, so whichever loading dialog is open gets closed.
            dismissLoadDialogNull();
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

        }
    }



    /**
     * Replaces mListTemp with the completed rows and then calls setOutOrInFinish.
     */
    private class GetGodownYetAllDatas extends DefaultHttpCallback {//获取已完成列表

        public GetGodownYetAllDatas(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {

            setBaiDuInstence();
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<GoDownUpdateModle> mListThread = returnValue.getPersons("dt", GoDownUpdateModle.class);
            // 数量取绝对值并去掉多余的零，再计算未拣数量
            for (int i = 0; mListThread != null && i < mListThread.size(); i++) {

                mListThread.get(i).qty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mListThread.get(i).qty)));
                mListThread.get(i).pickqtytemp = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mListThread.get(i).pickqtytemp)));
                mListThread.get(i).mypickqty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(mListThread.get(i).mypickqty)));
                mListThread.get(i).picknullqty = MyDoubleUtils.sub(mListThread.get(i).qty, mListThread.get(i).pickqtytemp);

            }
            for (int i = 0; mListThread != null && i < mListThread.size(); i++) {
                mListThread.get(i).picknullqty = MyDoubleUtils.sub(mListThread.get(i).qty, mListThread.get(i).pickqtytemp);
            }

            // mListTemp is replaced as a whole, not merged, so it holds only this response.
            mListTemp.clear();
            if (mListThread != null && mListThread.size() != 0) {
                mListTemp.addAll(mListThread);
            }
            setOutOrInFinish();

        }

        @Override
        public void onResponseFailed(String result) {
            setBaiDuInstence();
            dismissLoadDialogNull();
            dismissLoadDialog();

            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // On failure mListTemp is emptied, and setOutOrInFinish still runs, so that step
            // happens on every response.
            mListTemp.clear();
            setOutOrInFinish();
        }
    }

    /**
     * Task state is set to 3 on any successful response, even one that parses to null. A failed
     * response leaves it unchanged.
     */
    private class GetTaskActionUpdateTaskState extends DefaultHttpCallback {//点拣-变更任务状态
        public GetTaskActionUpdateTaskState(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue == null) {
                ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));
            }
            getStockOutAndInList.state = 3;

        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, returnValue.Message);
            } else {
                ToastUtil.showToast(GodownUpdateInRealTimeActivity.this, getString(R.string.server_error));

            }
        }
    }
}
