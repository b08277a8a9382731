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

public class GodownUpdateInRealTimeActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvRealTimeAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserRealTimeUtils.WmsAddUserSucess,LineEditText.IcleanClick{

    ListView slideCutListView;
    GodownUpdateLvRealTimeAdapter godownUpdateLvAdapter;
    TextView tv_sendAdree;

    /**
     * Rows are matched to scan results by id against detailid.
     */
    List<GoDownUpdateModle> mList = new ArrayList<GoDownUpdateModle>();

    /**
     * Both flags are compared as strings: "0", "1" or empty.
     */
    String needdelivery = "";
    String isinspectionprocess = "";
    GetStockOutAndInList getStockOutAndInList;

    /**
     * Called after a successful confirm, before the detail reload.
     */
    public interface GetStkCompletedSucess {
        public void sucess();
    }


    //发货区id
    String deliveryareaId = "";


    /**
     * Handles the confirm reply, sending analytics and, for outbound documents, the delivery
     * release.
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
        public void onResponseSuccess(String json) {
            // reftype 1 means inbound; every other value is treated as outbound.
            if (getStockOutAndInList.reftype == 1) {//入库
                MobclickAgent.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_in_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_in_audit", "warehouse_in_audit", 1, UmengparameterUtils.setParameter());
            } else {//出库
                MobclickAgent.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_out_audit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_out_audit", "warehouse_out_audit", 1, UmengparameterUtils.setParameter());
                // Java's && binds tighter than ||, so this reads as: needdelivery is "0" or empty,
                // and isinspectionprocess is "0", empty or "1". Any other value of either flag, or
                // an inbound document, skips releaseDelivery().
                if ((StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery))
                        && (StringUtil.isSame(isinspectionprocess, "0") || StringUtil.isEmpty(isinspectionprocess))
                        || (StringUtil.isSame(needdelivery, "0") || StringUtil.isEmpty(needdelivery))
                        && StringUtil.isSame(isinspectionprocess, "1")) {
                    releaseDelivery();
                }
            }
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            String returnJson = GsonUtil.converToJson(request);
            // The request is logged together with the parsed reply, which may be null when the
            // reply cannot be parsed.
            addLogMsg("StockOutAction.ScanConfirmStockOut", returnJson, person);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            }
            dismissLoadDialog();
            // The dialog is dismissed only while the activity is not finishing, so a late reply
            // doesn't touch the window of a closing activity.
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
            // The caller's hook runs after the dialog is dismissed and before the detail reload
            // starts.
            if (getStkCompletedSucess != null) {
                getStkCompletedSucess.sucess();
            }
            // The document is marked state 1 before the detail request, so that request sees the
            // confirmed state.
            getStockOutAndInList.state = 1;
            getStockInActionSetStockInOrOutDetail();
        }


        @Override
        public void onResponseFailed(String json) {
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
        }
    }



    /**
     * Handles the save reply. Both success and failure close the save dialog.
     */
    private class BaoCun extends DefaultHttpCallback {
        Dialog dialog;
        boolean isFinishDocno;


        public BaoCun(Context context, Dialog dialog, boolean isFinishDocno) {
            super(context);
            this.dialog = dialog;
            this.isFinishDocno = isFinishDocno;
        }

        @Override
        public void onResponseSuccess(String json) {
            if (getStockOutAndInList.reftype == 1) {
                MobclickAgent.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_in_save", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_in_save", "warehouse_in_save", 1, UmengparameterUtils.setParameter());
            } else {
                MobclickAgent.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_out_save", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_out_save", "warehouse_out_save", 1, UmengparameterUtils.setParameter());
            }
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            }
            dismissLoadDialog();
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
            // With isFinishDocno, a successful save goes on to confirmStockOut() and the screen
            // stays open. Otherwise the detail state is sent and the screen closes.
            if (isFinishDocno) {
                confirmStockOut();
            } else {

                getStockInActionSetStockInOrOutDetail();
                GodownUpdateInRealTimeActivity.this.finish();
            }

        }


        @Override
        public void onResponseFailed(String json) {
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            dismissLoadDialog();
            if (dialog != null && dialog.isShowing() && !isFinishing()) {
                dialog.dismiss();
            }
            // A failed save also closes the screen, so unsaved scans are not kept here.
            finish();
        }
    }


    //发运区
    private class GetCommonActionGetDeliveryArea extends DefaultHttpCallback {
        /**
         * This field shadows the activity's tv_sendAdree. The popup anchors to and updates the
         * view passed in.
         */
        TextView tv_sendAdree;
        int tag;

        /**
         * @param tag 1点击 2 判断
         */
        public GetCommonActionGetDeliveryArea(Context context, TextView tv_sendAdree, int tag) {
            super(context);
            this.tv_sendAdree = tv_sendAdree;
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                List<Map<String, Object>> dt = person.getDataTableFieldValue("dt");
                Map<String, Object> mapData = new HashMap<String, Object>();
                mapData.put("id", "");
                mapData.put("name", getStockOutAndInList.deliveryareaname);
                // A first row with an empty id and the current area name goes in at index 0, so
                // popup positions match dt indices one to one. Picking index 0 sends or stores an
                // empty id.
                dt.add(0, mapData);
                listPupop.clear();
                for (int i = 0; i < dt.size(); i++) {
                    listPupop.add(dt.get(i).get("name") != null ? dt.get(i).get("name").toString() : "");
                }
                SelectPicPopupWindow03 menuWindow = new SelectPicPopupWindow03(GodownUpdateInRealTimeActivity.this,
                        36, listPupop, new SelectPicPopupWindow03.ClickInemListener() {
                    @Override
                    public void result(Object o) {

                        int position = (Integer) o;
                        // Tag 1 saves the choice on the server, and local state changes only if
                        // that succeeds. Any other tag just keeps the id on the activity and
                        // updates the label, with no request.
                        if (tag == 1) {
                            getStockOutInActionEditStkOutDeliverArea(tv_sendAdree,
                                    dt.get(position).get("id") != null ? dt.get(position).get("id").toString() : "",
                                    listPupop.get(position).toString());

                        } else {
                            deliveryareaId = dt.get(position).get("id") != null ? dt.get(position).get("id").toString() : "";
                            tv_sendAdree.setText("发货区:" + listPupop.get(position).toString());
                        }
                    }
                });


                //显示窗口
                menuWindow.showAtLocation(tv_sendAdree, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置

            }


        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * Rebuilt from dt on every delivery-area reply. Its indices must stay aligned with dt for the
     * selection callback.
     */
    List<Object> listPupop = new ArrayList<Object>();

    //马上发货
    private class ConfirmStockOutListener extends DefaultHttpCallback {


        public ConfirmStockOutListener(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                // The toast uses the application context because the activity finishes right
                // after, at 270.
                ToastUtil.showToast(getApplicationContext(), person.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
            if (getStockOutAndInList.reftype == 1) {
                MobclickAgent.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_in_docnoAduit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_in_docnoAduit", "warehouse_in_docnoAduit", 1, UmengparameterUtils.setParameter());
            } else {
                MobclickAgent.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_out_docnoAduit", UmengparameterUtils.setParameter());
                StatService.onEvent(GodownUpdateInRealTimeActivity.this, "warehouse_out_docnoAduit", "warehouse_out_docnoAduit", 1, UmengparameterUtils.setParameter());
            }
            getStockInActionSetStockInOrOutDetail();
            finish();
        }


        @Override
        public void onResponseFailed(String json) {
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * The release result is only recorded in the log.
     */
    private class ReleaseDelivery extends DefaultHttpCallback {
        Paramats request;

        public ReleaseDelivery(Context context, Paramats request) {
            super(context);

            this.request = request;
        }

        @Override
        public void onResponseSuccess(String json) {
            // A successful release is only logged, and failure shows nothing, so the user sees no
            // feedback for this call.
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            String returnJson = GsonUtil.converToJson(request);
            addLogMsg("StkOutTaskAction.ReleaseDelivery", returnJson, person);
        }


        @Override
        public void onResponseFailed(String json) {
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);

        }
    }

    private class GetStockOutInActionEditStkOutDeliverArea extends DefaultHttpCallback {
        String deliveryareaId;
        TextView tv_sendAdree;
        String deliveryareaName;

        public GetStockOutInActionEditStkOutDeliverArea(Context context, TextView tv_sendAdree, String deliveryareaName, String deliveryareaId) {
            super(context);
            this.tv_sendAdree = tv_sendAdree;
            this.deliveryareaName = deliveryareaName;
            this.deliveryareaId = deliveryareaId;
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            if (tv_sendAdree != null) {
                tv_sendAdree.setText("发货区:" + deliveryareaName);
            }
            // The document's area name and the activity-level id are updated only after the server
            // accepts the change. The outer field needs the qualified name because this class has
            // its own deliveryareaId.
            getStockOutAndInList.deliveryareaname = deliveryareaName;
            GodownUpdateInRealTimeActivity.this.deliveryareaId = deliveryareaId;
        }


        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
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
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            // A null body skips the toast but still updates the row and reloads.
            if (json != null) {
                ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
                if (person != null) {
                    ToastUtil.showToast(getApplicationContext(), person.Message);
                } else {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                }
            }
            if (ruOrChuGoDownModle != null) {
                // The new stkid is written to the row only after the server accepts it. The list
                // is then reloaded with getGodownDatas(false).
                ruOrChuGoDownModle.stkid = stkId;
            }
            getGodownDatas(false);
        }


        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(getApplicationContext(), person.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    //扫码结果
    private class GetStockOutScanCode extends DefaultHttpCallback {
        int tag;

        public GetStockOutScanCode(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String json) {
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            dismissLoadDialog();
            if (person != null) {
                List<GodownUpdateRealTimeScanBean> scanBeans = person.getPersons("dtProduct", GodownUpdateRealTimeScanBean.class);
                //最后一个匹配到的明细位置
                int position = 0;
                if (scanBeans != null && scanBeans.size() != 0) {
                    for (int i = 0; i < scanBeans.size(); i++) {
                        GodownUpdateRealTimeScanBean scanBean = scanBeans.get(i);
                        if (tag == 1) {
                            // The voice plays once per returned bean. For tag 1 it says "完成" when
                            // the picked total equals the planned qty, otherwise "加1". Every other
                            // tag says "成功".
                            if (MyIntegerUtils.parseDouble(scanBean.pickqtytemp) == MyIntegerUtils.parseDouble(scanBean.qty)) {
                                setVoice("完成");
                            } else {
                                setVoice("加1");
                            }
                        } else {
                            setVoice("成功");
                        }
                        for (int j = 0; j < mList.size(); j++) {
                            if (StringUtil.isSame(scanBean.detailid, mList.get(j).id)) {
                                // Quantities are stored as absolute values, so a server qty of -3
                                // is shown as 3 on the row.
                                mList.get(j).qty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(scanBean.qty)));
                                mList.get(j).pickqtytemp = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(scanBean.pickqtytemp)));
                                mList.get(j).mypickqty = StringUtil.subZeroAndDot("" + Math.abs(StringUtil.parseDouble(scanBean.mypickqty)));
                                // Remaining quantity is computed from the absolute values set just
                                // above, e.g. qty 5 and pickqtytemp 3 give 2.
                                mList.get(j).picknullqty = MyDoubleUtils.sub(mList.get(j).qty, mList.get(j).pickqtytemp);
                                position = j;
                            }
                        }
                    }
                }
                // The adapter, bottom totals and inspection check are refreshed even when
                // dtProduct is empty, so the screen always reflects the latest reply.
                godownUpdateLvAdapter.notifyDataSetChanged();
                if (tag == 1 && position != 0) {
                    slideCutListView.setSelection(position);
                }
                setBottomDatas();
                isAllStockOutInspection(false);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }


        @Override
        public void onResponseFailed(String json) {
            ReturnValue person = GsonUtil.getPerson(json, ReturnValue.class);
            dismissLoadDialog();
            if (person != null) {
                ToastUtil.showToast(person.Message);
                // State -2 gets its own "超量" voice; every other failure state says "错误".
                if (person.State == -2) {
                    setVoice("超量");
                } else {
                    setVoice("错误");
                }
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

}
