/*
 * Lets the user pick a delivery area and returns the choice to the calling activity. It starts
 * from the id and name passed in, and tapping the area row loads the list of areas from the server
 * into a bottom popup. A choice in the popup updates both the stored id and the shown name.
 * Confirm returns the two as the result, and cancel closes with no result data.
 */
package com.synetec.wms.task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.manage.ui.SelectPicPopupWindow04;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskCentreSearchActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_delivery;
    /**
     * Starts as the "deliveryId" extra, which may be null, and changes only when the user picks
     * from the popup.
     */
    String deliveryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_centre_search);
        deliveryId = getIntent().getStringExtra("deliveryId");
        initView();
    }

    public void initView() {
        // The shared layout's search row is hidden on this screen.
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        tv_delivery = (TextView) findViewById(R.id.tv_delivery);
        tv_delivery.setText(getIntent().getStringExtra("deliveryName"));
        ((TextView)findViewById(com.synetec.common.R.id.title)).setText("查询");
        findViewById(R.id.lr_delivery).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lr_delivery:
                // The tapped row is passed along so the popup can later be anchored to its window.
                getCommonActionGetDeliveryAreas(v);
                break;
            case R.id.tv_ok:
                Intent intent = new Intent();
                // The id and the shown name are returned as a pair. If no area was ever picked,
                // the values that came in are sent back unchanged.
                intent.putExtra("deliveryId", deliveryId);
                intent.putExtra("deliveryName", tv_delivery.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_cancle:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * CommonAction.GetDeliveryAreas（获取配送区域）
     */
    public void getCommonActionGetDeliveryAreas(View v) {
        showLoadDialog();
        // The request carries no parameters beyond the action name and the user's rentid.
        Paramats paramats = new Paramats("CommonAction.GetDeliveryAreas", AppContext.getInstance().getUserBean().rentid);
        new ApiCaller2(new GetCommonActionGetDeliveryAreas(this, v)).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private class GetCommonActionGetDeliveryAreas extends DefaultHttpCallback {
        View v;

        public GetCommonActionGetDeliveryAreas(Context context, View v) {
            super(context);
            this.v=v;
        }

        @Override
        public void onResponseSuccess(String result) {
            TaskCentreSearchActivity.this.dismissLoadDialog();
            // Both success and failure bodies are parsed with the same helper into a ReturnValue.
            ReturnValue dataTable = GsonUtil.getPerson(result, ReturnValue.class);
            if (dataTable != null) {
                List<Map<String, Object>> dts = dataTable.getDataTableFieldValue("dt");
                // An empty or missing "dt" table returns without a popup or a message, but the
                // loading dialog is already closed.
                if (dts == null || dts.size() == 0) {
                    return;
                }
                List<Object>listName = new ArrayList<>();
                listName.clear();
                for (int i = 0; i < dts.size(); i++) {
                    // The name list keeps the same order and length as dts, so a popup position is
                    // also the index of the matching row. A null name is shown as an empty string.
                    listName.add((dts.get(i).get("name") != null ? dts.get(i).get("name").toString() : ""));
                }
                SelectPicPopupWindow04 window = new SelectPicPopupWindow04(TaskCentreSearchActivity.this, -1, listName, new PopupSelectPositionResult() {

                    @Override
                    public void sucess(int pupPosition) {
                        // The picked position is looked up in dts again for its id. A null id
                        // becomes an empty string, which then replaces the id that came in.
                        deliveryId=dts.get(pupPosition).get("id")!=null?dts.get(pupPosition).get("id").toString():"";
                        tv_delivery.setText((dts.get(pupPosition).get("name") != null ? dts.get(pupPosition).get("name").toString() : ""));

                    }

                    @Override
                    public void failue() {

                    }
                });
                // The popup is shown at the bottom centre of the window that holds the tapped
                // view.
                window.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            TaskCentreSearchActivity.this.dismissLoadDialog();
            ReturnValue dataTable = GsonUtil.getPerson(result, ReturnValue.class);
            if (dataTable != null) {
                // The server's Message is shown when the error body can be parsed, and the generic
                // server error otherwise.
                ToastUtil.showToast(dataTable.Message);
            } else {
                ToastUtil.showToast(TaskCentreSearchActivity.this.getString(R.string.server_error));
            }
        }
    }
}
