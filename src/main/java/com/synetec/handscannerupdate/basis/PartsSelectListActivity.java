/*
 * Lets the user tick parts from a warehouse's stock and put them on one shelf. onCreate reads the
 * warehouse, the shelf and the search map from the intent and loads the matching rows into mList.
 * The adapter shows those rows and records ticks as a set of row positions. Confirming sends one
 * update per ticked row, all at once, and counts the replies in pending. The screen closes with
 * RESULT_OK once successes bring that count to zero.
 */
package com.synetec.handscannerupdate.basis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.warehouse.model.SaveSearchModel;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Parts of the shelf's warehouse ("whid") that match the chosen search conditions ("map"); the
 * ticked ones are put on the shelf ("skid"), one StkShelfAction.UpdateProductShelf each, and the
 * screen closes with RESULT_OK.
 */
public class PartsSelectListActivity extends BaseActivity implements View.OnClickListener {
    String whid, skid;
    List<Map<String, Object>> mList = new ArrayList<>();
    /**
     * Positions in mList of the ticked rows; they stay valid because rows are only ever appended.
     */
    Set<Integer> ticked = new HashSet<>();
    BaseAdapter adapter;
    /**
     * Requests from the last confirm that are still unanswered.
     */
    int pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_parts_select);
        whid = getIntent().getStringExtra("whid");
        skid = getIntent().getStringExtra("skid");
        ((TextView) findViewById(R.id.title)).setText("选择配件  " + StringUtil.parseEmpty(getIntent().getStringExtra("whid_name")) + " " + StringUtil.parseEmpty(skid));
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.title_sure).setOnClickListener(this);
        ListView lv = (ListView) findViewById(R.id.lv_list);
        lv.setAdapter(adapter = new PartsAdapter(this));
        // The intent's "map" is read as a map of SaveSearchModel, and null is allowed.
        getParts((Map<Integer, SaveSearchModel>) getIntent().getSerializableExtra("map"));
    }

    private void getParts(Map<Integer, SaveSearchModel> map) {
        showLoadDialog();
        Paramats paramats = new Paramats("ReportsAction.GetInventoryBrowsing", mUser.rentid);
        paramats.setParameter("whid", whid);
        if (map != null) {
            // Each condition becomes a request parameter named by pag, with nameStr as its value;
            // the map's keys are not used.
            for (SaveSearchModel value : map.values()) {
                paramats.setParameter(value.pag, value.nameStr);
            }
        }
        new ApiCaller2(new DefaultHttpCallback(this) {
            @Override
            public void onResponseSuccess(String result) {
                dismissLoadDialog();
                List<Map<String, Object>> table = GsonUtil.getPerson(result, ReturnValue.class).getDataTableFieldValue("table");
                if (table != null) {
                    // Rows are appended, not replaced, and a reply with no "table" just redraws
                    // the unchanged list.
                    mList.addAll(table);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseFailed(String result) {
                dismissLoadDialog();
                showFailure(result);
            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    private void showFailure(String result) {
        ReturnValue value = GsonUtil.getPerson(result, ReturnValue.class);
        ToastUtil.showToast(this, value != null ? value.Message : getString(R.string.server_error));
    }

    private void putOnShelf() {
        // With nothing ticked, a toast is shown and no request is sent.
        if (ticked.isEmpty()) {
            ToastUtil.showToast(this, "请先选择配件！");
            return;
        }
        // pending is set to the full count before any request goes out, so an early reply cannot
        // reach zero too soon.
        pending = ticked.size();
        for (Integer position : ticked) {
            Paramats paramats = new Paramats("StkShelfAction.UpdateProductShelf", mUser.rentid);
            paramats.setParameter("rentid", mUser.rentid);
            paramats.setParameter("chainid", mUser.chainid);
            paramats.setParameter("userid", mUser.userid);
            paramats.setParameter("whid", whid);
            paramats.setParameter("skid", skid);
            // Each request names its part by the "code" column of its row.
            paramats.setParameter("code", StringUtil.getMapValue(mList.get(position), "code"));
            new ApiCaller2(new DefaultHttpCallback(this) {
                @Override
                public void onResponseSuccess(String result) {
                    // Three ticked parts that all succeed take pending from 3 to 2, 1 and 0, and
                    // only the third reply closes the screen.
                    if (--pending == 0) {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }

                @Override
                public void onResponseFailed(String result) {
                    // A failure lowers the count and shows the server's message, but it does not
                    // close the screen.
                    pending--;
                    showFailure(result);
                }
            }).entrace(Constant.getErpUrl(this), paramats, this, false);
        }
    }

    @Override
    public void onClick(View v) {
        // Any other click, which is the back area, closes the screen without a result.
        if (v.getId() == R.id.title_sure) {
            putOnShelf();
        } else {
            finish();
        }
    }

    private class PartsAdapter extends BaseAdapter {
        Context context;

        PartsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated only when there is none to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_prints_parts_select, parent, false);
            }
            Map<String, Object> row = mList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(StringUtil.getMapValue(row, "code") + "  " + StringUtil.getMapValue(row, "name"));
            ((TextView) convertView.findViewById(R.id.tv_number)).setText(StringUtil.getMapValue(row, "stkid"));
            CheckBox ck = (CheckBox) convertView.findViewById(R.id.ck_select);
            // Row views are recycled, so the tick is restored from the set rather than kept on the
            // view.
            ck.setChecked(ticked.contains(position));
            // Unlike a checked-change listener, an OnClickListener is not fired by the setChecked
            // above. It is replaced on every bind, so it always uses this row's position.
            ck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        ticked.add(position);
                    } else {
                        ticked.remove(position);
                    }
                }
            });
            return convertView;
        }
    }
}
