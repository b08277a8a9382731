package com.synetec.handscannerupdate.market.blue_print_new;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.prints.WifiPrintsActivity;
import com.synetec.handscannerupdate.mymodle.ListInfoDetails;
import com.synetec.wms.task.examine_goods.modle.LogisticsPrintModle;
import com.synetec.wmshelper.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the context and logistics model for one print request; callbacks and dialogs below reuse
 * the stored context, which must be a BaseActivity or the casts fail.
 */
public class BillsAndWifiPrintConnUpdateUtils {

    Context context;
    LogisticsPrintModle logisticsPrintModle;
    BluetoothAdapter mBluetoothAdapter;
    int billsType;

    public interface IPopSucess {
        void select(int position);
    }
    /**
     * Stores context and model before showBarcodeAllDialog runs, so anything it starts sees this
     * request's values.
     */
    public void setPrintLogistics(LogisticsPrintModle logisticsPrintModle, Context context) {
        this.context = context;
        this.logisticsPrintModle = logisticsPrintModle;
        billsType = 4;
        showBarcodeAllDialog();
    }



    /**
     * Returns true only when an adapter exists and is already on; while the enable prompt is
     * showing it returns false, so the caller must check again later.
     */
    public boolean blueIsOpen() {
        if (mBluetoothAdapter == null) {
            ToastUtil.showToast(context, "不支持蓝牙的设备");
            return false;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            // The cancel-side button carries the confirm label and starts the enable request; the
            // confirm-side button only closes the dialog.
            new SweetAlertDialog(context, 3)
                    .setTitleText("蓝牙未开启，确定开启蓝牙进行配对吗？")
                    .setCancelText("确定")
                    .setConfirmText("取消")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            getBluetoothDevice();
                            sDialog.dismiss();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    }).show();
        } else {
            return true;
        }
        return false;
    }


    /**
     * The result returns to the activity's onActivityResult with request code 0.
     */
    public void getBluetoothDevice() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        ((BaseActivity) context).startActivityForResult(enableBtIntent, 0);
    }

    private class PrintActionGetBarCodePrintDataSource extends DefaultHttpCallback {

        public PrintActionGetBarCodePrintDataSource(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity) BillsAndWifiPrintConnUpdateUtils.this.context).dismissLoadDialog();
            ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
            List<Produce> produces = retV.getPersons("table", Produce.class);
            List<Map<String, Object>> dataTables = retV.getDataTableFieldValue("table");
            // Pairs row i of the table with product i, so dataTables needs at least as many rows
            // as produces.
            for (int i = 0; produces != null && i < produces.size(); i++) {
                produces.get(i).detailMaps = dataTables.get(i);
            }

            ArrayList<Produce> list = new ArrayList<>();
            if (produces != null)
                list.addAll(produces);
            Intent intent = new Intent(BillsAndWifiPrintConnUpdateUtils.this.context, WifiPrintsActivity.class);
            // Hands the list over through the ListInfoDetails holder rather than as an intent
            // extra, so WifiPrintsActivity has to read it from there.
            ListInfoDetails.setBeanProduces(list);
            intent.putExtra("TYPE_PRINT", "TYPE_PROD");
            BillsAndWifiPrintConnUpdateUtils.this.context.startActivity(intent);
        }

        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity) BillsAndWifiPrintConnUpdateUtils.this.context).dismissLoadDialog();
            ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
            // Shows the server's message when there is one, else a generic server error text.
            if (retV != null && !StringUtil.isEmpty(retV.Message)) {
                ToastUtil.showToast(BillsAndWifiPrintConnUpdateUtils.this.context, retV.Message);
            } else {
                ToastUtil.showToast(BillsAndWifiPrintConnUpdateUtils.this.context,
                        BillsAndWifiPrintConnUpdateUtils.this.context.getString(R.string.server_error));
            }
        }
    }

    private class PrintStyleActionGetStyles extends DefaultHttpCallback {
        public PrintStyleActionGetStyles(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity) BillsAndWifiPrintConnUpdateUtils.this.context).dismissLoadDialog();
            ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
            List<Produce> produces = retV.getPersons("table", Produce.class);
            List<Map<String, Object>> dataTables = retV.getDataTableFieldValue("table");
            for (int i = 0; produces != null && i < produces.size(); i++) {
                produces.get(i).detailMaps = dataTables.get(i);
            }

            ArrayList<Produce> list = new ArrayList<>();
            if (produces != null)
                list.addAll(produces);
            Intent intent = new Intent(BillsAndWifiPrintConnUpdateUtils.this.context, WifiPrintsActivity.class);
            // Unlike the barcode callback, this one passes the list as the "data" extra.
            intent.putExtra("data", list);
            intent.putExtra("TYPE_PRINT", "TYPE_PROD");
            BillsAndWifiPrintConnUpdateUtils.this.context.startActivity(intent);
        }

        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity) BillsAndWifiPrintConnUpdateUtils.this.context).dismissLoadDialog();
            ReturnValue retV = GsonUtil.getPerson(result, ReturnValue.class);
            if (retV != null && !StringUtil.isEmpty(retV.Message)) {
                ToastUtil.showToast(BillsAndWifiPrintConnUpdateUtils.this.context, retV.Message);
            } else {
                ToastUtil.showToast(BillsAndWifiPrintConnUpdateUtils.this.context,
                        BillsAndWifiPrintConnUpdateUtils.this.context.getString(R.string.server_error));
            }
        }
    }
}
