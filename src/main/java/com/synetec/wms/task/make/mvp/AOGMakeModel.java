/*
 * Wraps the server actions behind the arrival tallying screens: supplier configuration, unfinished
 * tallying details, paged completion progress, finishing or splitting tallied goods into tasks,
 * syncing tallied quantities to shelving, and looking up and editing a product's stock location.
 * Every public method shows the hosting activity's loading dialog, builds a Paramats from an
 * action name, the user's rentid and the request fields, and sends it to the ERP URL through
 * ApiCaller2. Every response handler dismisses the dialog first, parses the body into a
 * ReturnValue, then passes data to the caller's callback, shows a toast, or both. The class keeps
 * no state, and results come back through the AOGMakeCallback interfaces; the stock-location edit
 * also writes the new stkid into the model it was given.
 */
package com.synetec.wms.task.make.mvp;

import android.content.Context;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.wms.task.grounding.modle.LookProgressModle;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wmshelper.R;

import java.util.List;
import java.util.Map;

/**
 * Has no fields, so one instance can serve any number of requests. The Context given to every
 * method must be a BaseActivity, because each method casts it to reach the loading dialog and the
 * logged-in user; any other Context type throws ClassCastException before a request is sent.
 */
public class AOGMakeModel {
    /**
     * Fetches a supplier's configuration, sending supplierid under the customerId key. On success
     * the caller gets the dtConfig table and the postcodetask and WMSPrintDataSource fields. This
     * callback has no failure method, so when the body does not parse or the request fails, only a
     * toast is shown and the caller hears nothing.
     */
    public void getTaskActionGetSupplierConfig(final Context context, String supplierid, final AOGMakeCallback.IGetSupplierConfig iGetSupplierConfig) {
        ((BaseActivity) context).showLoadDialog();
        // The first argument names the server action; the rentid of the user held by the activity
        // goes with every request in this class.
        Paramats paramats = new Paramats("TaskAction.GetSupplierConfig", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("customerId", supplierid);
        // onRequestPrepared is left empty because the loading dialog was already shown before the
        // request was built.
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String strResult) {
                ((BaseActivity) context).dismissLoadDialog();
                // If parsing gives null, the generic server_error toast is shown instead of
                // calling back.
                ReturnValue returnValue = GsonUtil.getPerson(strResult, ReturnValue.class);
                if (returnValue != null) {
                    // The rows of dtConfig stay as untyped maps keyed by column name rather than
                    // being mapped to a model class.
                    List<Map<String, Object>> dtConfig = returnValue.getDataTableFieldValue("dtConfig");
                    String postcodeTask = returnValue.getDataFieldValue("postcodetask");
                    String WMSPrintDataSource = returnValue.getDataFieldValue("WMSPrintDataSource");
                    // With a null callback the data is dropped; the dialog has already been
                    // dismissed either way.
                    if (iGetSupplierConfig != null)
                        iGetSupplierConfig.sucess(dtConfig, postcodeTask, WMSPrintDataSource);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }

            @Override
            public void onResponseFailed(String strResult) {
                ((BaseActivity) context).dismissLoadDialog();
                // On a failed response the body is still parsed so the server's Message can be
                // shown; nothing is passed back to the caller.
                ReturnValue returnValue = GsonUtil.getPerson(strResult, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * Loads unfinished tallying details for a company, filtered by task, keyword, singleTask, own
     * and warehouse whid, all sent as strings. The response carries four tables of the same row
     * type. Unlike the supplier lookup, every failure path here ends in faiule(), so a caller can
     * reset its view whatever happens.
     */
    public void getTallyingGoodsTaskActionGetUnfinishedTallyingGoodsDetailByCompany(final Context context, String taskId, String keyword, String companyid, String singleTask, String own, String whid, final AOGMakeCallback.IGetUnfinishedTallyingCallback iGetUnfinishedTallyingCallback) {
        ((BaseActivity) context).showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.GetUnfinishedTallyingGoodsDetailByCompany", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("taskId", taskId);
        paramats.setParameter("keyword", keyword);
        paramats.setParameter("companyid", companyid);
        paramats.setParameter("singleTask", singleTask);
        paramats.setParameter("own", own);
        paramats.setParameter("whid", whid);
        // Only page 1 is requested, at 1000 rows per page, so the whole result is expected in one
        // response; rows after the thousandth are not fetched by this method.
        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1000;
        paramats.Pager = pager;
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String strResult) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(strResult, ReturnValue.class);
                if (returnValue != null) {
                    // getPersons maps each named table onto AOGMakeModle rows; the lists are
                    // passed in the order header, total, my total, detail.
                    List<AOGMakeModle> dtHeader = returnValue.getPersons("dtHeader", AOGMakeModle.class);
                    List<AOGMakeModle> dtTotal = returnValue.getPersons("dtTotal", AOGMakeModle.class);
                    List<AOGMakeModle> dtMyTotal = returnValue.getPersons("dtMyTotal", AOGMakeModle.class);
                    List<AOGMakeModle> dt = returnValue.getPersons("dt", AOGMakeModle.class);
                    if (iGetUnfinishedTallyingCallback != null)
                        iGetUnfinishedTallyingCallback.sucess(dtHeader, dtTotal, dtMyTotal, dt);
                } else {
                    // A parse failure both toasts and reports faiule(), so the caller is told in
                    // this case too.
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                    if (iGetUnfinishedTallyingCallback != null)
                        iGetUnfinishedTallyingCallback.faiule();
                }

            }

            @Override
            public void onResponseFailed(String strResult) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(strResult, ReturnValue.class);
                if (returnValue != null) {

                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                // faiule() runs whether or not the error body parsed, and only after the toast has
                // been shown.
                if (iGetUnfinishedTallyingCallback != null)
                    iGetUnfinishedTallyingCallback.faiule();
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * 理货商品详细信息
     *
     * @param context
     * @param page
     * @param taskId
     * @param companyId
     * @param iGetTallyingGoodsCompletionCallback
     */
    public void getTallyingGoodsTaskActionGetTallyingGoodsCompletion(final Context context, int page, String taskId, String companyId, final AOGMakeCallback.IGetTallyingGoodsCompletionCallback iGetTallyingGoodsCompletionCallback) {
        ((BaseActivity) context).showLoadDialog();
        // Fetches one page of completion progress for a task and company. The caller picks the
        // page number while the size is fixed at 10, so with pages counted from 1, as the other
        // calls here do, page 3 covers rows 21 to 30.
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.GetTallyingGoodsCompletion", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("taskId", taskId);
        paramats.setParameter("companyId", companyId);
        Pager pager = new Pager();
        pager.PageIndex = page;
        pager.PageSize = 10;
        paramats.Pager = pager;
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String strResult) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(strResult, ReturnValue.class);
                if (returnValue != null) {
                    // The page's dt rows are handed on as LookProgressModle objects, even when the
                    // list is empty or null; deciding whether this was the last page is left to
                    // the caller.
                    List<LookProgressModle> dt = returnValue.getPersons("dt", LookProgressModle.class);
                    if (iGetTallyingGoodsCompletionCallback != null)
                        iGetTallyingGoodsCompletionCallback.sucess(dt);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                    if (iGetTallyingGoodsCompletionCallback != null)
                        iGetTallyingGoodsCompletionCallback.failue();
                }
            }

            @Override
            public void onResponseFailed(String strResult) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(strResult, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                // Both failure paths end in failue(), after the toast.
                if (iGetTallyingGoodsCompletionCallback != null)
                    iGetTallyingGoodsCompletionCallback.failue();
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * 完成理货，并拆分
     */
    public void getTallyingGoodsTaskActionCompletionAndSplitTallyingGoodsDetail(final Context context, String taskid, final AOGMakeCallback.IGetAOGFinishSucessCallback iGetAOGFinishSucessCallback) {
        ((BaseActivity) context).showLoadDialog();
        // Finishes tallying for the task and splits its details, sending the task id under taskId.
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.CompletionAndSplitTallyingGoodsDetail", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("taskId", taskid);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String strResult) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(strResult, ReturnValue.class);
                if (returnValue != null) {
                    // The server's Message is toasted even on success, so the user sees whatever
                    // text the server returned before sucess() receives the whole ReturnValue.
                    ToastUtil.showToast(context, returnValue.Message);
                    if (iGetAOGFinishSucessCallback != null)
                        iGetAOGFinishSucessCallback.sucess(returnValue);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));

                    // Receives null here. On a failed response it receives the parsed ReturnValue,
                    // which is also null when that body does not parse, so callers must handle
                    // null in failue.
                    if (iGetAOGFinishSucessCallback != null)
                        iGetAOGFinishSucessCallback.failue(null);
                }
            }

            @Override
            public void onResponseFailed(String strResult) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(strResult, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                if (iGetAOGFinishSucessCallback != null)
                    iGetAOGFinishSucessCallback.failue(returnValue);
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * 理货下架拆分 (可以分批次做)
     *
     * @param context
     * @param taskid
     * @param iGetAOGFinishSucessCallback
     */
    public void getTallyingGoodsTaskActionSplitPartTallyingGoodsToTask(final Context context, String taskid, final AOGMakeCallback.IGetAOGFinishSucessCallback iGetAOGFinishSucessCallback) {
        ((BaseActivity) context).showLoadDialog();
        // Sends the task id to the partial split action. Unlike the completion call, success shows
        // no toast and only passes the ReturnValue on, so showing any message is left to the
        // caller.
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.SplitPartTallyingGoodsToTask", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("taskid", taskid);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String strResult) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(strResult, ReturnValue.class);
                if (returnValue != null) {
                    if (iGetAOGFinishSucessCallback != null)
                        iGetAOGFinishSucessCallback.sucess(returnValue);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));

                    if (iGetAOGFinishSucessCallback != null)
                        iGetAOGFinishSucessCallback.failue(null);
                }
            }

            @Override
            public void onResponseFailed(String strResult) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(strResult, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                // As in the other split calls, failue receives the parsed error or null.
                if (iGetAOGFinishSucessCallback != null)
                    iGetAOGFinishSucessCallback.failue(returnValue);
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * 同步理货数量到上架明细
     *
     * @param context
     * @param taskId
     * @param iGetAOGFinishSucessCallback
     */
    public void getTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask(Context context, String taskId, final AOGMakeCallback.IGetAOGFinishSucessCallback iGetAOGFinishSucessCallback) {
        ((BaseActivity) context).showLoadDialog();
        // Copies tallied quantities into the shelving task for taskId. The response goes to a
        // named DefaultHttpCallback subclass instead of an anonymous listener, so the context
        // parameter does not need to be final here.
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.CompleteqDetailToPutOnShelfTask", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("taskId", taskId);
        Pager pager = new Pager();
        pager.PageIndex = 1;
        // Asks for the first 1500 rows in a single page.
        pager.PageSize = 1500;
        paramats.Pager = pager;
        // The handler object carries the context and callback through to the response; the inner
        // class below shows how each outcome is reported.
        new ApiCaller2(new GetTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask(context, iGetAOGFinishSucessCallback)).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * 入库拆分
     *
     * @param context
     * @param ytasckid
     * @param iGetAOGFinishSucessCallback
     */
    public void getTallyingGoodsTaskActionSplitPartTallyingGoodsToTaskByCompany(final Context context, String ytasckid, final AOGMakeCallback.IGetAOGFinishSucessCallback iGetAOGFinishSucessCallback) {
        ((BaseActivity) context).showLoadDialog();
        // Splits tallied goods into tasks per company; the ytasckid argument goes to the server
        // under the companyId key.
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.SplitPartTallyingGoodsToTaskByCompany", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("companyId", ytasckid);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String strResult) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(strResult, ReturnValue.class);
                if (returnValue != null) {
                    if (iGetAOGFinishSucessCallback != null)
                        iGetAOGFinishSucessCallback.sucess(returnValue);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                    // returnValue is null on this branch, so the caller receives failue(null), as
                    // in the other split calls.
                    if (iGetAOGFinishSucessCallback != null)
                        iGetAOGFinishSucessCallback.failue(returnValue);
                }
            }

            @Override
            public void onResponseFailed(String strResult) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(strResult, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                // failue gets the parsed error, or null when the error body does not parse.
                if (iGetAOGFinishSucessCallback != null)
                    iGetAOGFinishSucessCallback.failue(returnValue);
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * 到货理货
     *
     * @param context
     * @param packListModle
     * @param dialogInfoModel
     * @param iMakeGetStkIdByTallyingGoodsCompanyCallback
     */
    public void getGetStkIdByTallyingGoodsCompany(final Context context, PackListModle packListModle, final AOGMakeModle dialogInfoModel, final AOGMakeCallback.IMakeGetStkIdByTallyingGoodsCompanyCallback iMakeGetStkIdByTallyingGoodsCompanyCallback) {
        ((BaseActivity) context).showLoadDialog();
        // Looks up stock locations for one product of a company. companyId comes from
        // packListModle and prodId from dialogInfoModel, so both must be non-null, since their
        // fields are read while the request is built.
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.GetStkIdByTallyingGoodsCompany", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("companyId", packListModle.companyid);
        paramats.setParameter("prodId", dialogInfoModel.prodid);
        new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {

            }

            @Override
            public void onResponseSuccess(String strResult) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(strResult, ReturnValue.class);
                if (returnValue != null) {
                    List<AOGMakeModle> dt = returnValue.getPersons("dt", AOGMakeModle.class);
                    // A missing or empty dt table counts as no result: a fixed no-data toast is
                    // shown and neither sucess() nor failue() is called, so a caller waiting on
                    // the callback gets no signal in that case.
                    if (dt == null || (dt != null && dt.size() == 0)) {
                        ToastUtil.showToast(context, "没有获取到相关数据！");
                    } else {
                        if (iMakeGetStkIdByTallyingGoodsCompanyCallback != null)
                            iMakeGetStkIdByTallyingGoodsCompanyCallback.sucess(dt);
                    }
                } else {
                    // An unparseable body toasts the generic error and reports failue().
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                    if (iMakeGetStkIdByTallyingGoodsCompanyCallback != null)
                        iMakeGetStkIdByTallyingGoodsCompanyCallback.failue();
                }
            }

            @Override
            public void onResponseFailed(String strResult) {
                ((BaseActivity) context).dismissLoadDialog();
                ReturnValue returnValue = GsonUtil.getPerson(strResult, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(context, returnValue.Message);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.server_error));
                }
                // Both failure paths end in failue(), after the toast.
                if (iMakeGetStkIdByTallyingGoodsCompanyCallback != null)
                    iMakeGetStkIdByTallyingGoodsCompanyCallback.failue();
            }
        }).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * Changes the stock location of one product detail in a shelving task. taskId and whId come
     * from dialogInfoModel, prodId from id and stkId from stkid, so dialogInfoModel must be
     * non-null here. The requested stkid is kept by the response handler and written into
     * dialogInfoModel only after a parsed success.
     */
    public void getStkIdForEdit(Context context, String id, AOGMakeModle dialogInfoModel, String stkid, AOGMakeCallback.IStkIdForEditCallback iStkIdForEditCallback) {
        ((BaseActivity) context).showLoadDialog();
        // Calls a PutOnShelfTaskAction, not the TallyingGoodsTaskAction used by most methods here.
        Paramats paramats = new Paramats("PutOnShelfTaskAction.EditTaskProductDetailStkId", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("taskId", dialogInfoModel.taskid);
        paramats.setParameter("prodId", id);// prodid
        paramats.setParameter("whId", dialogInfoModel.whid);
        paramats.setParameter("stkId", stkid);
        new ApiCaller2(new GetStkIdForEdit(context, dialogInfoModel, stkid, iStkIdForEditCallback)).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * Handles the response of the quantity sync. It is a non-static inner class, so each instance
     * also holds a reference to the enclosing AOGMakeModel.
     */
    private class GetTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask extends DefaultHttpCallback {
        Context context;
        AOGMakeCallback.IGetAOGFinishSucessCallback iGetAOGFinishSucessCallback;

        public GetTallyingGoodsTaskActionCompleteqDetailToPutOnShelfTask(Context context, AOGMakeCallback.IGetAOGFinishSucessCallback iGetAOGFinishSucessCallback) {
            // super(context) also hands the context to DefaultHttpCallback; this class keeps its
            // own copy in a field for the casts and toasts below.
            super(context);
            this.context = context;
            this.iGetAOGFinishSucessCallback = iGetAOGFinishSucessCallback;
        }

        @Override
        public void onResponseSuccess(String s) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(s, ReturnValue.class);
            if (returnValue != null) {
                // As in the completion call, the server's Message is toasted before sucess() gets
                // the full ReturnValue.
                ToastUtil.showToast(context, returnValue.Message);
                if (iGetAOGFinishSucessCallback != null)
                    iGetAOGFinishSucessCallback.sucess(returnValue);
            } else {
                ToastUtil.showToast(context, context.getString(R.string.server_error));
                // returnValue is null on this branch, so failue receives null.
                if (iGetAOGFinishSucessCallback != null)
                    iGetAOGFinishSucessCallback.failue(returnValue);
            }
        }

        @Override
        public void onResponseFailed(String s) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(s, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(context, returnValue.Message);
            } else {
                ToastUtil.showToast(context, context.getString(R.string.server_error));
            }
            // failue gets the parsed error ReturnValue, or null when the error body does not
            // parse.
            if (iGetAOGFinishSucessCallback != null)
                iGetAOGFinishSucessCallback.failue(returnValue);
        }
    }

    /**
     * Handles the response of the stock-location edit. It carries the model and the requested
     * stkid so the model can be updated once the server accepts the change.
     */
    private class GetStkIdForEdit extends DefaultHttpCallback {
        Context context;
        AOGMakeModle dialogInfoModel;
        /**
         * The stkid that was asked for; it is copied into dialogInfoModel only on a parsed
         * success.
         */
        String stkid;
        AOGMakeCallback.IStkIdForEditCallback iStkIdForEditCallback;

        public GetStkIdForEdit(Context context, AOGMakeModle dialogInfoModel, String stkid, AOGMakeCallback.IStkIdForEditCallback iStkIdForEditCallback) {
            super(context);
            this.context = context;
            this.dialogInfoModel = dialogInfoModel;
            this.stkid = stkid;
            this.iStkIdForEditCallback = iStkIdForEditCallback;
        }

        /**
         * The success path toasts the server's Message first, so it appears whether or not a
         * callback is attached.
         */
        @Override
        public void onResponseSuccess(String s) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(s, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(context, returnValue.Message);
                // sucessStkid() runs before the model is updated, so during that callback
                // dialogInfoModel.stkid still holds the old value; changing from A1 to B2, the
                // callback sees A1 and the field becomes B2 right after.
                if (iStkIdForEditCallback != null)
                    iStkIdForEditCallback.sucessStkid();
                // On both failure paths the model is left unchanged.
                if (dialogInfoModel != null) {
                    dialogInfoModel.stkid = stkid;
                }
            } else {
                ToastUtil.showToast(context, context.getString(R.string.server_error));
                if (iStkIdForEditCallback != null)
                    iStkIdForEditCallback.failueStkid();
            }
        }

        @Override
        public void onResponseFailed(String s) {
            ((BaseActivity) context).dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(s, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(context, returnValue.Message);
            } else {
                ToastUtil.showToast(context, context.getString(R.string.server_error));
            }
            // failueStkid() takes no argument, so the caller learns only that the edit failed; any
            // reason appears in the toast.
            if (iStkIdForEditCallback != null)
                iStkIdForEditCallback.failueStkid();
        }
    }
}
