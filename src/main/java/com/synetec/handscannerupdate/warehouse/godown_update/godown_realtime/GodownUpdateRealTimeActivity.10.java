package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.adapter.GodownUpdateLvRealTimeAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.bean.GodownUpdateRealTimeScanBean;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wms.task.utils.AddWmsPackageUserRealTimeUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for scan-based stock in and out of one document. Scan results update mList in place and
 * refresh the list and the bottom totals.
 */
public class GodownUpdateRealTimeActivity extends BaseActivity implements View.OnClickListener,
        GodownUpdateLvRealTimeAdapter.GodownUpdateCLick,AdapterView.OnItemClickListener,
        AddWmsPackageUserRealTimeUtils.WmsAddUserSucess,LineEditText.IcleanClick {
    ListView slideCutListView;
    GodownUpdateLvRealTimeAdapter godownUpdateLvAdapter;
    GetStockOutAndInList getStockOutAndInList;
    //数据集合
    List<GoDownUpdateModle> mList = new ArrayList<>();
    /**
     * Holds "0", "1" or empty; the audit callback uses it to decide on releasing the delivery.
     */
    String needdelivery = "";// 是否需要发货
    String isinspectionprocess = "";//是否需要验货流程
    String deliveryareaId = "";//发货区
    TextView tv_sendAdree;
    List<Object> listPupop = new ArrayList<>();//发货区集合



    //出库和入库保存
    private class BaoCun extends DefaultHttpCallback {
        Dialog dialog;
        boolean isFinishDocno;//判断完成单据

        public BaoCun(Context context, Dialog dialog, boolean isFinishDocno) {
            super(context);
            this.dialog = dialog;
            this.isFinishDocno = isFinishDocno;
        }

        @Override
        public void onResponseSuccess(String result) {
            // reftype 1 reports the inbound event, and every other value the outbound one, to both
            // analytics services.
            if (getStockOutAndInList.reftype == 1) {
                MobclickAgent.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_in_save", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_in_save", "warehouse_in_save", 1, UmengparameterUtils.setParameter());
            } else {
                MobclickAgent.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_out_save", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_out_save", "warehouse_out_save", 1, UmengparameterUtils.setParameter());
            }
            // On success a response that cannot be parsed shows no message. On failure it shows
            // the server error text.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            if (returnValue != null){
                ToastUtil.showToast(returnValue.Message);
            }
            dismissLoadDialog();
            // The dialog is dismissed only while it is showing and the activity is not finishing.
            if (null != dialog && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
            // With isFinishDocno the save is followed by the confirm call, and the screen closes
            // only when that confirm succeeds. A failed confirm leaves the screen open. Without
            // it, the detail refresh runs and the screen closes at once.
            if (isFinishDocno) {
                confirmStockOut();
            } else {
                getStockInActionSetStockInOrOutDetail();
                finish();
            }
        }

        @Override
        public void onResponseFailed(String msg) {
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            if (null != dialog && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
            // A failed save still closes the screen, after the message is shown.
            finish();
        }
    }

    private class ConfirmStockOutListener extends DefaultHttpCallback {
        public ConfirmStockOutListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String s) {
            ReturnValue returnValue = GsonUtil.getPerson(s, ReturnValue.class);
            if (returnValue != null) {
                // The application context is used because the activity finishes right after this
                // toast.
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            //单据审核umeng
            if (getStockOutAndInList.reftype == 1) {
                MobclickAgent.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_in_docnoAduit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_in_docnoAduit", "warehouse_in_docnoAduit", 1, UmengparameterUtils.setParameter());
            } else {
                MobclickAgent.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_out_docnoAduit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_out_docnoAduit", "warehouse_out_docnoAduit", 1, UmengparameterUtils.setParameter());
            }
            getStockInActionSetStockInOrOutDetail();
            finish();

        }

        @Override
        public void onResponseFailed(String str) {
            ReturnValue returnValue = GsonUtil.getPerson(str, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * Callback for confirming the scanned document. It logs the request and response under
     * "StockOutAction.ScanConfirmStockOut".
     */
    private class ChuOrRuOk extends DefaultHttpCallback {
        Dialog dialog;
        Paramats request;
        GetStkCompletedSucess getStkCompletedSucess;

        public ChuOrRuOk(Context context, Dialog dialog, GetStkCompletedSucess getStkCompletedSucess, Paramats request) {
            super(context);
            this.dialog = dialog;
            this.getStkCompletedSucess = getStkCompletedSucess;
            this.request = request;
        }

        @Override
        public void onResponseSuccess(String result) {
            //友盟

            if (getStockOutAndInList.reftype == 1) {
                MobclickAgent.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_in_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_in_audit", "warehouse_in_audit", 1, UmengparameterUtils.setParameter());
            } else {
                MobclickAgent.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_out_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateRealTimeActivity.this, "warehouse_out_audit", "warehouse_out_audit", 1, UmengparameterUtils.setParameter());

                // Release runs only for outbound documents, and only when needdelivery is "0" or
                // empty and isinspectionprocess is "0", empty or "1". Any other
                // isinspectionprocess value, or a needdelivery of "1", keeps the delivery.
                if ((StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery)) && (StringUtil.isSame(isinspectionprocess, "0") || StringUtil.isEmpty(isinspectionprocess))
                        || (StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery)) && StringUtil.isSame(isinspectionprocess, "1")) {
                    //不需要发货时释放发货
                    releaseDelivery();
                }
            }
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            //-------------------添加日志操作----------------------------
            String parameterStr = GsonUtil.converToJson(request);
            // The log entry stores the request as JSON together with the parsed response, which
            // may be null.
            addLogMsg("StockOutAction.ScanConfirmStockOut", parameterStr, returnValue);
            ///-------------------添加日志操作-------end------------------


            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            }
            dismissLoadDialog();
            if (dialog != null) {
                if (dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
            // Runs only on success; a null callback is allowed.
            if (getStkCompletedSucess != null) {
                getStkCompletedSucess.sucess();
            }

            // The local document is marked with state 1 before the detail refresh, and after the
            // completion callback has run.
            getStockOutAndInList.state = 1;
            getStockInActionSetStockInOrOutDetail();
        }

        @Override
        public void onResponseFailed(String msg) {
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

            dismissLoadDialog();
            if (dialog != null) {
                if (dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    private class ReleaseDelivery extends DefaultHttpCallback {
        Paramats request;

        public ReleaseDelivery(Context context, Paramats request) {
            super(context);
            this.request = request;
        }

        @Override
        public void onResponseSuccess(String result) {
            // Success is logged but not shown to the user.
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            //-------------------添加日志操作----------------------------
            String parameterStr = GsonUtil.converToJson(request);
            addLogMsg("StkOutTaskAction.ReleaseDelivery", parameterStr, returnValue);
            ///-------------------添加日志操作-------end------------------
        }

        @Override
        public void onResponseFailed(String msg) {
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);

        }
    }

    private class UpdateInventoryCallback extends DefaultHttpCallback {
        GoDownUpdateModle ruOrChuGoDownModle;
        String stkId;

        public UpdateInventoryCallback(Context context, GoDownUpdateModle ruOrChuGoDownModle, String stkId) {
            super(context);
            this.ruOrChuGoDownModle = ruOrChuGoDownModle;
            this.stkId = stkId;
        }

        @Override
        public void onResponseSuccess(String s) {
            dismissLoadDialog();
            // A null body skips the message. The row still gets the new stkId, and the list still
            // reloads.
            if (s !=null) {
                ReturnValue returnValue = GsonUtil.getPerson(s, ReturnValue.class);
                if (returnValue != null) {
                    ToastUtil.showToast(getApplicationContext(), returnValue.Message);
                } else {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                }
            }
            // The row is updated before the reload, so the reload sees the new stkId.
            if (ruOrChuGoDownModle != null) {
                ruOrChuGoDownModle.stkid = stkId;
            }
            getGodownDatas(false);
        }

        @Override
        public void onResponseFailed(String msg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }


    /**
     * Loads the delivery areas and opens a picker. A null response shows no popup.
     */
    private class GetCommonActionGetDeliveryArea extends DefaultHttpCallback {
        TextView tv_sendAdree;
        int tag;

        public GetCommonActionGetDeliveryArea(Context context, TextView tv_sendAdree, int tag) {
            super(context);
            this.tv_sendAdree = tv_sendAdree;
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String s) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(s, ReturnValue.class);
            if (returnValue != null) {
                List<Map<String, Object>> dts = returnValue.getDataTableFieldValue("dt");

                // A first row is put in front of the server rows: it has an empty id and the
                // current delivery area name. So position 0 keeps the current name, with an empty
                // id.
                Map<String,Object> map = new HashMap<>();
                map.put("id","");
                map.put("name",getStockOutAndInList.deliveryareaname);
                dts.add(0,map);

                // listPupop is rebuilt from dts in the same order, so one popup position indexes
                // both lists.
                listPupop.clear();
                for (int i = 0; i < dts.size(); i++) {
                    listPupop.add(dts.get(i).get("name") != null ? dts.get(i).get("name").toString() : "");
                }
                //自定义的单击事件
                SelectPicPopupWindow03 selectPicPopupWindow03 = new SelectPicPopupWindow03(GodownUpdateRealTimeActivity.this, 36, listPupop,
                        new SelectPicPopupWindow03.ClickInemListener() {
                            @Override
                            public void result(Object str) {
                                // The popup reports the picked position as an Integer inside an
                                // Object.
                                int position = (int) str;
                                // With tag 1 the change is saved on the server first, and the
                                // label changes only on success. Any other tag only sets the local
                                // deliveryareaId and the label.
                                if (tag == 1) {
                                    getStockOutInActionEditStkOutDeliverArea(tv_sendAdree, dts.get(position).get("id") != null ? dts.get(position).get("id").toString() : "", listPupop.get(position).toString());
                                } else {
                                    deliveryareaId = dts.get(position).get("id") != null ? dts.get(position).get("id").toString() : "";
                                    tv_sendAdree.setText("发货区:" + listPupop.get(position).toString());
                                }
                            }
                        });
                //设置layout在PopupWindow中显示的位置
                selectPicPopupWindow03.showAtLocation(tv_sendAdree,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        @Override
        public void onResponseFailed(String msg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }


    private class GetStockOutInActionEditStkOutDeliverArea extends DefaultHttpCallback {
        TextView tv_sendAdree;
        String deliveryareaName;
        String deliveryareaId;

        public GetStockOutInActionEditStkOutDeliverArea(Context context, TextView tv_sendAdree, String deliveryareaName, String deliveryareaId) {
            super(context);
            this.tv_sendAdree = tv_sendAdree;
            this.deliveryareaName = deliveryareaName;
            this.deliveryareaId = deliveryareaId;
        }

        @Override
        public void onResponseSuccess(String s) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(s, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

            if (tv_sendAdree != null)
                tv_sendAdree.setText("发货区:" + deliveryareaName);

            // Shared state changes only after the server accepts the change. The qualified this is
            // needed because the inner field of the same name hides the activity field.
            getStockOutAndInList.deliveryareaname = deliveryareaName;
            GodownUpdateRealTimeActivity.this.deliveryareaId = deliveryareaId;
        }

        @Override
        public void onResponseFailed(String msg) {
            dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * Callback for one scan. Rows are matched to mList by detailid against id.
     */
    private class GetStockOutScanCode extends DefaultHttpCallback {
        int tag;

        public GetStockOutScanCode(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            dismissLoadDialog();
            if (returnValue != null) {
                List<GodownUpdateRealTimeScanBean> listParams = returnValue.getPersons("dtProduct", GodownUpdateRealTimeScanBean.class);
                // j keeps the last matched row. A match at row 0, or no match at all, leaves j at
                // 0, so the list does not scroll.
                int j = 0;
                if (listParams != null && listParams.size() != 0) {
                    for (int i = 0; i < listParams.size(); i++) {
                        if (tag == 1) {
                            // With tag 1 one voice plays for each returned product: "完成" when the
                            // temporary picked quantity equals the line quantity, otherwise "加1".
                            if (MyIntegerUtils.parseDouble(listParams.get(i).pickqtytemp) == (MyIntegerUtils.parseDouble(listParams.get(i).qty))) {
                                setVoice("完成");
                            } else {
                                setVoice("加1");
                            }
                        } else {
                            setVoice("成功");
                        }
                        for (int k = 0; k < mList.size(); k++) {
                            if (StringUtil.isSame(listParams.get(i).detailid, mList.get(k).id)) {
                                j = k;
                                // Quantities are stored as absolute values. Math.abs(...)+"" gives
                                // text such as "3.0" before subZeroAndDot.
                                mList.get(k).qty = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(listParams.get(i).qty))+"");
                                mList.get(k).pickqtytemp = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(listParams.get(i).pickqtytemp))+"");
                                mList.get(k).mypickqty = StringUtil.subZeroAndDot(Math.abs(StringUtil.parseDouble(listParams.get(i).mypickqty))+"");
                                // The open quantity is the line quantity minus the temporary
                                // picked quantity. For example, qty 5 with pickqtytemp 3 gives 2.
                                mList.get(k).picknullqty = MyDoubleUtils.sub(mList.get(k).qty, mList.get(k).pickqtytemp);
                            }
                        }
                    }
                }

                godownUpdateLvAdapter.notifyDataSetChanged();
                if (tag == 1 && j != 0){
                    slideCutListView.setSelection(j);
                }
                setBottomDatas();
                isAllStockOutInspection(false);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

        }

        @Override
        public void onResponseFailed(String s) {
            ReturnValue returnValue = GsonUtil.getPerson(s, ReturnValue.class);
            dismissLoadDialog();
            if (returnValue != null) {
                ToastUtil.showToast(returnValue.Message);
                // State -2 from the server plays the "超量" voice; every other failed state plays
                // "错误".
                if (returnValue.State == -2) {
                    setVoice("超量");
                } else {
                    setVoice("错误");
                }
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }


    /**
     * Called after the scanned document is confirmed on the server.
     */
    public interface GetStkCompletedSucess {
        void sucess();
    }
}
