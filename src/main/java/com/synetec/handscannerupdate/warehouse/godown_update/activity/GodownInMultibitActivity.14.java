package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.baidu.mobstat.StatService;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow03;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.UmengparameterUtils;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownInMultbitLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GodownInMultibitActivity extends BaseActivity implements View.OnClickListener,
        GodownInMultbitLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener,
        AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, GodownUpdateCallback.ISpeechToCallback,
        GodownUpdateCallback.IEditMultibitCallback {
    View view;
    TextView tv_xiangma;
    MyAdapterdialog adapterdialog;
    boolean isClick;
    GetStockOutAndInList getStockOutAndInList;
    String needdelivery = "", isinspectionprocess = "";
    String refiorder;
    List<GoDownUpdateModle> goDownXiangModlesTemp = new ArrayList<>();
    TextView tv_sendAdree;
    List<Object> listPupop = new ArrayList<>();
    String deliveryareaId = "";
    int tag;

    GoDownUpdateModle goDownUpdateModlePack;

    /**
     * Reloads the batch codes of an order into goDownXiangModlesTemp and updates the count label.
     */
    private class GetbatchCode extends DefaultHttpCallback {

        public GetbatchCode(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                // The list is cleared before it is refilled, so the count reflects only this
                // response and never adds to earlier loads.
                goDownXiangModlesTemp.clear();
                List<Map<String, Object>> dts = r
                        .getDataTableFieldValue("dt");
                // Rows whose batchcode is null or empty are skipped. For example, five rows with
                // two empty codes give a count of "批次码:3".
                for (int i = 0; i < dts.size(); i++) {
                    if (StringUtil.isEmpty((dts.get(i).get("batchcode") != null ? dts
                            .get(i).get("batchcode").toString() : ""))) {
                        continue;
                    }
                    GoDownUpdateModle goDownUpdateModle = new GoDownUpdateModle();
                    goDownUpdateModle.batchCode = dts.get(i).get("batchcode") != null ? dts
                                    .get(i).get("batchcode").toString().trim()
                                    : "";
                    goDownUpdateModle.isbatchCode = true;
                    goDownXiangModlesTemp.add(goDownUpdateModle);
                }
                adapterdialog.notifyDataSetChanged();
                if (tv_xiangma != null) {
                    tv_xiangma.setText("批次码:" + goDownXiangModlesTemp.size());
                }
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();
            // On failure the list is also emptied, so the count shows 0 instead of the last
            // successful load.
            goDownXiangModlesTemp.clear();
            adapterdialog.notifyDataSetChanged();
            if (tv_xiangma != null) {
                tv_xiangma.setText("批次码:0");
            }
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(r.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

        }
    }

    /**
     * Holds the list it is given rather than a copy, so changes made to that list show up after
     * notifyDataSetChanged.
     */
    class MyAdapterdialog extends BaseAdapter {
        List<GoDownUpdateModle> goDownXiangModles;

        public MyAdapterdialog(List<GoDownUpdateModle> goDownXiangModles) {
            this.goDownXiangModles = goDownXiangModles;
        }

        @Override
        public int getCount() {
            return goDownXiangModles.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DialogHolder holder;
            if (convertView == null) {
                holder = new DialogHolder();
                convertView = LayoutInflater.from(GodownInMultibitActivity.this).inflate(
                        R.layout.item_newdialog, null);
                holder.tv_xiangmaDan = (TextView) convertView.findViewById(R.id.tv_xiangmaDan);
                holder.tv_xiangma = (TextView) convertView.findViewById(R.id.tv_xiangma);
                holder.tv_nums = (TextView) convertView.findViewById(R.id.tv_nums);
                holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
                convertView.setTag(holder);
            } else {
                holder = (DialogHolder) convertView.getTag();
            }
            // A row shows its batch code first. If it has none, it shows the box code and quantity
            // when the security code is empty, and otherwise the security code.
            if (goDownXiangModles.get(position).isbatchCode) {
                holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).batchCode);
                holder.tv_nums.setText("批次码");
                holder.tv_nums.setTextColor(getResources().getColor(R.color.color_juse));
            } else if (StringUtil.isEmpty(goDownXiangModles.get(position).security_code)) {
                holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).box_code);
                holder.tv_nums.setText(goDownXiangModles.get(position).qty);
                holder.tv_nums.setTextColor(getResources().getColor(R.color.color_black));
            } else {
                holder.tv_xiangmaDan.setText(goDownXiangModles.get(position).security_code);
                holder.tv_nums.setText("防伪码");
                holder.tv_nums.setTextColor(getResources().getColor(R.color.color_juse));
            }

            // The listener is set again on every getView call, so a recycled row always acts on
            // its current position and not on the one it was first built for.
            holder.img_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Batch codes are deleted on the server and the list is then reloaded. Box and
                    // security codes are removed only from the local codeInfos list.
                    if (goDownXiangModles.get(position).isbatchCode) {// 是批次码的话就删除批次码
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(
                                GodownInMultibitActivity.this,
                                SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("确定删除此批次码吗?")
                                .setCancelText("确定").setConfirmText("取消")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(
                                            SweetAlertDialog sDialog) {
                                        // The deleting listener is attached to the cancel slot,
                                        // whose button reads "确定". The confirm slot reads "取消" and
                                        // only closes the dialog, so moving a listener changes
                                        // which label deletes.
                                        getSalSaleActionDeleteBatchCode(refiorder, goDownXiangModles.get(position).batchCode);
                                        sDialog.dismiss();
                                    }
                                })
                                .setConfirmClickListener(
                                        new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(
                                                    final SweetAlertDialog sDialog) {

                                                sDialog.dismiss();

                                            }
                                        });
                        sweetAlertDialog.show();
                    } else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(
                                GodownInMultibitActivity.this,
                                SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("确定删除此箱包或者防伪码吗?")
                                .setCancelText("确定").setConfirmText("取消")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(
                                            SweetAlertDialog sDialog) {
                                        // Marks that the scanned codes were edited, before the two
                                        // setters recompute from the shortened list.
                                        isClick = true;
                                        // The position here indexes
                                        // goDownUpdateModlePack.codeInfos. This branch therefore
                                        // relies on the rows shown being that same list in the
                                        // same order.
                                        goDownUpdateModlePack.codeInfos.remove(position);
                                        setXiangOrSecurityCode(goDownUpdateModlePack.codeInfos);
                                        setXiangOrSecurityOrder(goDownUpdateModlePack.codeInfos);
                                        adapterdialog.notifyDataSetChanged();
                                        sDialog.dismiss();
                                    }
                                })
                                .setConfirmClickListener(
                                        new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(
                                                    final SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        });
                        sweetAlertDialog.show();
                    }
                }
            });
            if (goDownXiangModles.get(position).isbatchCode) {
                holder.img_delete.setVisibility(View.VISIBLE);
            } else {
                // Only batch codes and codes whose security_code_tag is "1" can be deleted.
                // INVISIBLE keeps the icon's space, so the rows stay aligned.
                if (StringUtil.isSame(goDownXiangModles.get(position).security_code_tag, "1")){
                    holder.img_delete.setVisibility(View.VISIBLE);
                }else{
                    holder.img_delete.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }

    }

    class DialogHolder {
        TextView tv_xiangmaDan;
        TextView tv_xiangma;
        ImageView img_delete;
        TextView tv_nums;
    }

    private class GetSalSaleActionDeleteBatchCode extends DefaultHttpCallback {
        String refiorder;

        public GetSalSaleActionDeleteBatchCode(Context context,
                                               String refiorder) {
            super(context);
            this.refiorder = refiorder;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                ToastUtil
                        .showToast(!StringUtil.isEmpty(r.Message) ? r.Message
                                : "删除成功！");
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // The batch list is reloaded even when the reply cannot be parsed, so the screen shows
            // what the server now holds. A failed delete keeps the current list.
            getbatchCode(refiorder);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(r.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    private class GetSalSaleActionAddBatchCode extends DefaultHttpCallback {
        String refiorder;

        public GetSalSaleActionAddBatchCode(Context context, String refiorder) {
            super(context);
            this.refiorder = refiorder;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialogNull();
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(r.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // Same as after a delete: a successful add always triggers a reload of the batch
            // codes.
            getbatchCode(refiorder);
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialogNull();
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(r.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * Handles the reply to the stock in/out confirmation. Success closes the dialog and reloads
     * the details. Failure closes this screen.
     */
    private class ChuOrRuOk extends DefaultHttpCallback {

        Paramats request;
        Dialog dialog;
        GetStkCompletedSucess getStkCompletedSucess;

        public ChuOrRuOk(Context context, Dialog dialog, GetStkCompletedSucess getStkCompletedSucess, Paramats request) {
            super(context);
            this.dialog = dialog;
            this.getStkCompletedSucess = getStkCompletedSucess;
            this.request = request;
        }

        @Override
        public void onResponseSuccess(String result) {
            // A reftype of 1 is reported as an inbound audit. Every other reftype is reported as
            // an outbound audit, and only that path can reach releaseDelivery.
            if (getStockOutAndInList.reftype == 1) {
                MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_in_audit",
                        UmengparameterUtils.setParameter());

                //百度统计接口
                StatService.onEvent(GodownInMultibitActivity.this, "warehouse_in_audit", "warehouse_in_audit", 1, UmengparameterUtils.setParameter());

            } else {
                MobclickAgent.onEvent(GodownInMultibitActivity.this, "warehouse_out_audit",
                        UmengparameterUtils.setParameter());

                //百度统计接口
                StatService.onEvent(GodownInMultibitActivity.this, "warehouse_out_audit", "warehouse_out_audit", 1, UmengparameterUtils.setParameter());

                // The delivery is released only when needdelivery is "0" or empty and
                // isinspectionprocess is "0", empty or "1". Any other needdelivery value, or any
                // other isinspectionprocess value, skips the release.
                if ((StringUtil.isSame(needdelivery, "0") || (StringUtil
                        .isEmpty(needdelivery))) && ((StringUtil.isSame(
                        isinspectionprocess, "0")
                        || StringUtil.isEmpty(isinspectionprocess)))
                        || (StringUtil.isSame(needdelivery, "0") || (StringUtil
                        .isEmpty(needdelivery))) && StringUtil.isSame(isinspectionprocess, "1")) {
                    releaseDelivery();
                }

            }

            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            String urlReQuest = GsonUtil.converToJson(request);
            // The request is logged as JSON with its reply whatever the direction, and before any
            // null check on the reply.
            addLogMsg("StockOutAction.ScanConfirmStockOut", urlReQuest, r);
            if (r != null) {
                ToastUtil.showToast(r.Message);
            }

            dismissLoadDialog();

            if (dialog != null) {
                if (dialog.isShowing()) {
                    // A dialog is not dismissed while the activity is finishing, because its
                    // window may already be going away.
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
            // The caller's hook runs before the state changes and the details are reloaded.
            if (getStkCompletedSucess != null) {
                getStkCompletedSucess.sucess();
            }
            // The order is marked as completed locally before the details are fetched again.
            getStockOutAndInList.state = 1;
            getStockInActionSetStockInOrOutDetail();
        }

        @Override
        public void onResponseFailed(String result) {
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(r.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }

            dismissLoadDialog();

            if (dialog != null) {
                if (dialog.isShowing()) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
            // After a failed confirmation the user leaves this screen instead of retrying here.
            finish();
        }

    }

    /**
     * Called once the confirmation succeeds, before the order details are reloaded.
     */
    public interface GetStkCompletedSucess {
        void sucess();
    }

    /**
     * Saves a new delivery area on the server. The label and the stored id change only after the
     * save succeeds.
     */
    private class GetStockOutInActionEditStkOutDeliverArea extends
            DefaultHttpCallback {
        TextView tv_sendAdree;
        String deliveryareaId;
        String deliveryareaName;

        public GetStockOutInActionEditStkOutDeliverArea(Context context,
                                                        TextView tv_sendAdree, String deliveryareaName, String deliveryareaId) {
            super(context);
            this.tv_sendAdree = tv_sendAdree;
            this.deliveryareaName = deliveryareaName;
            this.deliveryareaId = deliveryareaId;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(r.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            if (tv_sendAdree != null) {
                tv_sendAdree.setText("发货区:" + deliveryareaName);
            }
            getStockOutAndInList.deliveryareaname = deliveryareaName;
            // A qualified this is needed because this class has its own deliveryareaId field that
            // shadows the activity's field.
            GodownInMultibitActivity.this.deliveryareaId = deliveryareaId;
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(r.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    private class GetCommonActionGetDeliveryArea extends
            DefaultHttpCallback {
        TextView tv_sendAdree;
        int tag;

        public GetCommonActionGetDeliveryArea(Context context,
                                              TextView tv_sendAdree, int tag) {
            super(context);
            this.tv_sendAdree = tv_sendAdree;
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                List<Map<String, Object>> dts = r
                        .getDataTableFieldValue("dt");
                // The current area name is put first, with an empty id. For example, three areas
                // from the server give four choices, and choice 0 keeps the current name.
                Map<String, Object> map = new HashMap<>();
                map.put("id", "");
                map.put("name", getStockOutAndInList.deliveryareaname);
                dts.add(0, map);
                listPupop.clear();
                // listPupop is built from dts in the same order, so a popup index also selects the
                // matching dts row.
                for (int i = 0; i < dts.size(); i++) {
                    listPupop.add(dts.get(i).get("name") != null ? dts.get(i)
                            .get("name").toString() : "");
                }
                SelectPicPopupWindow03 select_pop_window = new SelectPicPopupWindow03(
                        GodownInMultibitActivity.this, 36, listPupop, new SelectPicPopupWindow03.ClickInemListener() {

                    @Override
                    public void result(Object obj) {
                        int index = (Integer) obj;
                        // When tag is 1 the chosen area is saved on the server. Any other tag only
                        // changes the local id and label.
                        if (tag == 1) {
                            getStockOutInActionEditStkOutDeliverArea(tv_sendAdree, dts
                                            .get(index).get("id") != null ? dts
                                            .get(index).get("id").toString() : "",
                                    listPupop.get(index).toString());
                        } else {
                            deliveryareaId = dts.get(index).get("id") != null ? dts
                                    .get(index).get("id").toString() : "";
                            tv_sendAdree.setText("发货区:"
                                    + listPupop.get(index).toString());
                        }
                    }
                });
                select_pop_window.showAtLocation(tv_sendAdree,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(result,
                    ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(r.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
        }
    }

    /**
     * Handles the reply to an inventory update by recording the stock id on the model and moving
     * the scanned data.
     */
    private class UpdateInventoryCallback extends DefaultHttpCallback {

        GoDownUpdateModle ruOrChuGoDownModle;
        String stkId;

        public UpdateInventoryCallback(Context context, GoDownUpdateModle ruOrChuGoDownModle, String stkId) {
            super(context);
            this.ruOrChuGoDownModle = ruOrChuGoDownModle;
            this.stkId = stkId;
        }

        @Override
        public void onResponseSuccess(String result) {
            dismissLoadDialog();
            // A null result skips the toast, but the stock id is still set and the data is still
            // moved.
            if (result != null) {
                ReturnValue r = GsonUtil.getPerson(result, ReturnValue.class);
                if (r != null) {
                    ToastUtil.showToast(getApplicationContext(), r.Message);
                } else {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
                }
            }
            if (ruOrChuGoDownModle != null) {
                // stkid must be set before setScanDatasMove, which receives this model. A null
                // model is passed on unchanged.
                ruOrChuGoDownModle.stkid = stkId;
            }

            setScanDatasMove(ruOrChuGoDownModle);
        }

        @Override
        public void onResponseFailed(String error) {
            dismissLoadDialog();
            ReturnValue r = GsonUtil.getPerson(error, ReturnValue.class);
            if (r != null) {
                ToastUtil.showToast(getApplicationContext(), r.Message);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.server_error));
            }
        }

    }
}
