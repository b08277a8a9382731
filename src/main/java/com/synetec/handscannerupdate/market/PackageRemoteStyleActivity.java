/*
 * Asks the ERP server for the print styles of one tag and shows their names in a plain list.
 * onCreate first sets up an empty adapter, then shows a loading dialog and starts the request. The
 * success callback fills mList and the adapter together, and a failure shows the server's message
 * instead. A tap returns the style at that position through setResult and closes the screen.
 */
package com.synetec.handscannerupdate.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.synetec.handscannerupdate.mymodle.PrintStyleModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * PC打印样式: lists the PC host's print styles (PrintAction.GetStyles) for the asked tag (1 packages,
 * 2 bills, 3 products); the tapped one goes back to the caller as rdlcid and rdlcName.
 */
public class PackageRemoteStyleActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds the styles in the same order as the adapter's names, so one list position indexes
     * both.
     */
    List<PrintStyleModle> mList = new ArrayList<>();
    ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_remote_style);
        ((TextView) findViewById(R.id.plain_title)).setText("PC打印样式");
        findViewById(R.id.plain_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts empty; names are appended only when the response arrives.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        // Both callbacks dismiss this dialog, so it closes whether the request succeeds or fails.
        showLoadDialog();
        Paramats paramats = new Paramats("PrintAction.GetStyles", mUser.rentid);
        // Sent as text; a caller that gives no tag extra gets tag 1.
        paramats.setParameter("tag", String.valueOf(getIntent().getIntExtra("tag", 1)));
        new ApiCaller2(new DefaultHttpCallback(this) {
            @Override
            public void onResponseSuccess(String result) {
                dismissLoadDialog();
                List<PrintStyleModle> styles = GsonUtil.getPerson(result, ReturnValue.class).getPersons("data", PrintStyleModle.class);
                // A reply without a data list leaves the screen empty and shows no message.
                if (styles != null) {
                    mList.addAll(styles);
                    for (PrintStyleModle modle : styles) {
                        mAdapter.add(modle.name);
                    }
                }
            }

            @Override
            public void onResponseFailed(String result) {
                dismissLoadDialog();
                ReturnValue rValue = GsonUtil.getPerson(result, ReturnValue.class);
                // Falls back to the server_error string when the reply can't be parsed or its
                // Message is empty.
                ToastUtil.showToast(PackageRemoteStyleActivity.this, rValue != null && !StringUtil.isEmpty(rValue.Message) ? rValue.Message : getString(R.string.server_error));
            }
        }).entrace(Constant.getErpUrl(this), paramats, this, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position is the tapped row, which lines up with mList because both were filled in the
        // same loop.
        intent.putExtra("rdlcid", mList.get(position).id);
        intent.putExtra("rdlcName", mList.get(position).name);
        setResult(RESULT_OK, intent);
        finish();
    }
}
