package com.synetec.wms.task.make.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_WifiPrintsActivity;
import com.synetec.wms.task.make.adapter.AOGMakeAdapter;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;

public class AOGMakeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, AOGMakeAdapter.AOGMakeOnClick, AddWmsPackageUserUtils.WmsAddUserSucess {

    String whid = "";

    TextView tv_myGetNums;


    List<AOGMakeModle> dtHeaders;
    List<Object> mList = new ArrayList<>();
    List<Object> mListTemp = new ArrayList<>();
    List<AOGMakeModle> listTemps = new ArrayList<>();
    List<Object> aogMakeModleTemps = new ArrayList<>();
    List<Object> aogMakeModleSortTemps = new ArrayList<>();
    List<Object> aogMakeModles = new ArrayList<>();


    boolean isClickSearch;
    // tag == 1 shows the unfinished rows, otherwise the finished ones
    int tag;

    public static String jsonProds;
    public static AOGMakeActivity activity;
    LinearLayout lr_bottom;
    AOGMakeAdapter aogMakeAdapter;
    TextView tv_makeOk;

    String wmsTallyingGoodsCreateType;
    String wmsPrintDataSource;
    String tasksourcebillid;

    boolean isFirst = true;


    /**
     * Loads the tallying task and fills the list.
     */
    private class GetTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskId extends DefaultHttpCallback {
        public GetTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskId(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            // setBaiDuInstence runs once, on the first response, whether it succeeded or failed.
            if (isFirst) {
                isFirst = false;
                setBaiDuInstence();
            }
            isClickSearch = false;
            dismissLoadDialog();
            // The lists are cleared before parsing, so a null response shows an empty list.
            // listTemps is only ever added to, so it must start empty on each load.
            mList.clear();
            mListTemp.clear();
            listTemps.clear();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            List<AOGMakeModle> dtTotals = null;
            List<AOGMakeModle> dtMyTotals = null;
            List<AOGMakeModle> dtProducts = null;
            List<AOGMakeModle> dtDetailRelations = null;
            List<AOGMakeModle> dtIntegralDetails;
            if (returnValue != null) {
                dtHeaders = returnValue.getPersons("dtHeader", AOGMakeModle.class);
                dtTotals = returnValue.getPersons("dtTotal", AOGMakeModle.class);
                dtMyTotals = returnValue.getPersons("dtMyTotal", AOGMakeModle.class);
                dtProducts = returnValue.getPersons("dtProduct", AOGMakeModle.class);
                dtDetailRelations = returnValue.getPersons("dtDetailRelation", AOGMakeModle.class);
                dtIntegralDetails = returnValue.getPersons("dtIntegralDetail", AOGMakeModle.class);

                // mListTemp holds every product of the response, whatever the view or tag.
                mListTemp.addAll(dtProducts);

                // A first header with state "1" shows all products unfiltered, with no remaining
                // quantity computed. Any other state, or no header, goes through the personal or
                // all-products split.
                if (dtHeaders != null && dtHeaders.size() != 0 && StringUtil.isSame(dtHeaders.get(0).state, "1")) {
                    mList.addAll(dtProducts);

                } else {
                    boolean isMakeMy = StringUtil.isSame(tv_myGetNums.getText().toString(), "\u6211\u7684");
                    if (isMakeMy) {
                        if (dtIntegralDetails != null && dtIntegralDetails.size() != 0) {
                            for (int i = 0; i < dtIntegralDetails.size(); i++) {
                                // In the personal view the user's own confirmed amount replaces
                                // confirmqty, so the remaining quantity and the
                                // finished/unfinished split below use that figure, not the
                                // task-wide one.
                                dtIntegralDetails.get(i).confirmqty = dtIntegralDetails.get(i).currentconfirmqty;

                                // remaining quantity = qty - (confirmed + completed)
                                dtIntegralDetails.get(i).nullCompleteQty = MyDoubleUtils.sub(dtIntegralDetails.get(i).qty,
                                        MyDoubleUtils.add(dtIntegralDetails.get(i).confirmqty, dtIntegralDetails.get(i).completeqty));

                                // Over-confirmed rows are clamped to zero. For example, qty 10
                                // with 8 confirmed and 5 completed gives -3, which is shown as 0.
                                if (MyIntegerUtils.parseDouble(dtIntegralDetails.get(i).nullCompleteQty) < 0) {
                                    dtIntegralDetails.get(i).nullCompleteQty = "0";
                                }
                                // Any row with nothing left counts as finished. For example, qty
                                // 10 with 3 confirmed and 7 completed gives 0. listTemps collects
                                // these rows so the list can be split by tag.
                                if (MyIntegerUtils.parseDouble(dtIntegralDetails.get(i).nullCompleteQty) <= 0) {
                                    listTemps.add(dtIntegralDetails.get(i));
                                }
                            }
                            // With tag 1 the list keeps every row except the finished ones.
                            // Otherwise it shows only the finished rows. removeAll matches the
                            // same objects that were added to listTemps.
                            if (tag == 1) {
                                mList.addAll(dtIntegralDetails);
                                mList.removeAll(listTemps);
                            } else {
                                mList.addAll(listTemps);
                            }
                        }

                    } else {
                        if (dtProducts != null && dtProducts.size() != 0) {
                            for (int i = 0; i < dtProducts.size(); i++) {
                                // remaining quantity = qty - (confirmed + completed)
                                dtProducts.get(i).nullCompleteQty = MyDoubleUtils.sub(dtProducts.get(i).qty,
                                        MyDoubleUtils.add(dtProducts.get(i).confirmqty, dtProducts.get(i).completeqty));

                                if (MyIntegerUtils.parseDouble(dtProducts.get(i).nullCompleteQty) < 0) {
                                    dtProducts.get(i).nullCompleteQty = "0";
                                }
                                if (MyIntegerUtils.parseDouble(dtProducts.get(i).nullCompleteQty) <= 0) {
                                    listTemps.add(dtProducts.get(i));
                                }
                            }

                            if (tag == 1) {
                                mList.addAll(dtProducts);
                                mList.removeAll(listTemps);
                            } else {
                                mList.addAll(listTemps);
                            }
                        }


                    }
                }
                setHeadDatas(dtHeaders, dtTotals, dtMyTotals, dtProducts);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }

            // The bottom bar flag follows the same state "1" test as the list filling above. A
            // null response leaves dtHeaders unchanged and is judged by it.
            if (dtHeaders != null && dtHeaders.size() != 0 && StringUtil.isSame(dtHeaders.get(0).state, "1")) {
                aogMakeAdapter.getTopParamt(lr_bottom, tv_makeOk, true, wmsTallyingGoodsCreateType);
            } else {
                aogMakeAdapter.getTopParamt(lr_bottom, tv_makeOk, false, wmsTallyingGoodsCreateType);

            }


            // move the remembered rows to the top of the list
            for (int i = 0; i < mList.size(); i++) {
                // Rows matching aogMakeModleTemps are collected first and rows matching
                // aogMakeModleSortTemps second. Each group keeps the order it has in mList, and
                // that becomes the order at the top.
                for (int j = 0; j < aogMakeModleTemps.size(); j++) {
                    if (StringUtil.isSame(((AOGMakeModle) mList.get(i)).detailid, ((AOGMakeModle) aogMakeModleTemps.get(j)).detailid)) {
                        aogMakeModles.add(mList.get(i));
                    }
                }
            }

            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < aogMakeModleSortTemps.size(); j++) {
                    if (StringUtil.isSame(((AOGMakeModle) mList.get(i)).detailid, ((AOGMakeModle) aogMakeModleSortTemps.get(j)).detailid)) {
                        aogMakeModles.add(mList.get(i));
                    }
                }
            }


            mList.removeAll(aogMakeModles);
            mList.addAll(0, aogMakeModles);
            // Both remembered lists are emptied here, so they only reorder the response that
            // arrives next.
            aogMakeModleTemps.clear();
            aogMakeModleSortTemps.clear();
            aogMakeModles.clear();


            for (int i = 0; i < mList.size(); i++) {

                // The null test sits in the loop condition, so a response without dtDetailRelation
                // leaves the chains untouched. A row gets every relation whose orderdetailid
                // equals its detailid, which may be none or several.
                for (int j = 0; dtDetailRelations != null && j < dtDetailRelations.size(); j++) {

                    if (StringUtil.isSame(((AOGMakeModle) mList.get(i)).detailid, dtDetailRelations.get(j).orderdetailid)) {

                        ((AOGMakeModle) mList.get(i)).listChains.add(dtDetailRelations.get(j));
                    }
                }
            }
            aogMakeAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String result) {
            if (isFirst) {
                isFirst = false;
                setBaiDuInstence();
            }
            isClickSearch = false;
            dismissLoadDialog();
            mList.clear();
            mListTemp.clear();
            listTemps.clear();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }

            // A failed load always sets up the bottom bar as not state "1".
            aogMakeAdapter.getTopParamt(lr_bottom, tv_makeOk, false, wmsTallyingGoodsCreateType);
            aogMakeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Loads all products of the task and prints their labels.
     */
    private class GetTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskIdAll extends DefaultHttpCallback {
        public GetTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskIdAll(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                List<AOGMakeModle> dtProducts = returnValue.getPersons("dtProduct", AOGMakeModle.class);

                if (dtProducts == null || dtProducts.size() == 0) {
                    ToastUtil.showmToast(AOGMakeActivity.this, "\u6ca1\u6709\u83b7\u53d6\u5230\u4efb\u4f55\u6e05\u70b9\u53ef\u6253\u5370\u7684\u6570\u636e\uff01");
                    return;
                }

                // Product ids are joined with a trailing comma. For example, ids 12 and 34 give
                // "12,34,".
                StringBuffer stringBuffer = new StringBuffer();

                if (dtProducts != null && dtProducts.size() != 0) {
                    for (int i = 0; i < dtProducts.size(); i++) {
                        stringBuffer.append(dtProducts.get(i).prodid);
                        stringBuffer.append(",");
                    }
                }

                // Print values stored earlier are reset before a new print starts.
                AppContext.getInstance().put("aogPrints", null);
                AppContext.getInstance().put("barcodeUserName", "");

                // these tenants print through the TSC printer page, all others through the common print utility
                if (!StringUtil.isSame(mUser.rentid, "90203") && !StringUtil.isSame(mUser.rentid, "29990") && !StringUtil.isSame(mUser.rentid, "12464")) {

                    // isAOGAllPrint is set in both print paths before printing begins.
                    AppContext.getInstance().put("isAOGAllPrint", true);
                    BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(AOGMakeActivity.this, wmsPrintDataSource, null,
                            6, stringBuffer.toString(), "", "", tasksourcebillid);

                    return;
                }

                List<Produce> produces = new ArrayList<>();

                for (int i = 0; dtProducts != null && i < dtProducts.size(); i++) {

                    Produce aogPrint = new Produce();
                    aogPrint.prodname = dtProducts.get(i).prodname;
                    aogPrint.prodid = dtProducts.get(i).prodid;
                    aogPrint.prodcode = dtProducts.get(i).prodcode;
                    aogPrint.drowingno = dtProducts.get(i).drowingno;
                    aogPrint.fitcar = dtProducts.get(i).fitcar;
                    aogPrint.prodarea = dtProducts.get(i).prodarea;
                    aogPrint.spec = dtProducts.get(i).spec;
                    aogPrint.featurecodes = dtProducts.get(i).featurecodes;
                    // The label count comes from the confirmed quantity. A null confirmqty is
                    // passed as an empty string.
                    aogPrint.printNumber = MyIntegerUtils.parseInt(dtProducts.get(i).confirmqty == null ? "" : dtProducts.get(i).confirmqty);
                    aogPrint.任务员 = "";
                    aogPrint.包装数 = dtProducts.get(i).packnumber;
                    aogPrint.whidname = dtProducts.get(i).storename;
                    aogPrint.whid = dtProducts.get(i).whid;
                    aogPrint.qty = dtProducts.get(i).qty;
                    aogPrint.stkid = dtProducts.get(i).stkid;
                    aogPrint.barcode = dtProducts.get(i).barcode;

                    // companyCode is taken from the first header for every row, and only when a
                    // header was loaded.
                    if (dtHeaders == null || dtHeaders.size() == 0) {
                    } else {
                        aogPrint.companyCode = dtHeaders.get(0).companyCode;
                    }
                    produces.add(aogPrint);
                }
                Intent intent = new Intent(AOGMakeActivity.this, TSC_WifiPrintsActivity.class);
                intent.putExtra("TYPE_PRINT", "TYPE_PROD");
                // The product list is stored in the static jsonProds before startActivity, so it
                // is already set when the print page opens.
                jsonProds = new Gson().toJson(produces);
                AppContext.getInstance().put("isAOGAllPrint", true);
                startActivity(intent);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

}
