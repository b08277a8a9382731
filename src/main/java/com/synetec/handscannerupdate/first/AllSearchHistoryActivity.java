/*
 * Fills the list through the inherited searchCompanies: once with an empty name, then again each
 * time editSearchKey reports a typed key. The adapter and itemclick both read the inherited
 * mListSearch, so the search must fill that list. Tapping a row returns that row's customerid and
 * myname with RESULT_OK and closes the screen; back closes it with no result.
 */
package com.synetec.handscannerupdate.first;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.LiShiSearchHistoryModle;
import com.synetec.wmshelper.R;

import java.util.Map;

/**
 * 查询历史: the choices of the data source named in "data_source", from the server's company
 * search as the callers' own freight company dialog has them ("freight_company" is company type 4;
 * it is the only source the callers name), searched by the typed name. The picked one goes back to
 * the opener as the LiShiSearchHistoryModle "historyModle" (customerid, myname).
 */
public class AllSearchHistoryActivity extends BaseActivity implements View.OnClickListener, BaseActivity.HandleFullDialogItemClickEvent {
    SimpleAdapter adapter;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_search_history);
        ((TextView) findViewById(R.id.title)).setText("查询历史");
        findViewById(R.id.rl_back).setOnClickListener(this);
        // Only an exact freight_company gives type 4; any other value gives 0.
        type = StringUtil.isSame(getIntent().getStringExtra("data_source"), "freight_company") ? 4 : 0;
        ListView lv = (ListView) findViewById(R.id.lv_list);
        // SimpleAdapter keeps mListSearch by reference and shows each row's myname entry, so
        // refreshed rows appear once the adapter is notified.
        adapter = new SimpleAdapter(this, mListSearch, android.R.layout.simple_list_item_1,
                new String[]{"myname"}, new int[]{android.R.id.text1});
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemclick(position);
            }
        });
        editSearchKey(this, (EditText) findViewById(R.id.et_search), new BaseResult() {
            @Override
            public void sucess(Object object) {
                searchCompanies(object.toString(), type, adapter, AllSearchHistoryActivity.this);
            }

            @Override
            public void failue() {
            }
        });
        // Initial load with an empty name, before anything is typed.
        searchCompanies("", type, adapter, this);
    }

    @Override
    public void itemclick(int position) {
        // position indexes mListSearch directly because the ListView has no header rows.
        Map<String, Object> row = mListSearch.get(position);
        Intent data = new Intent();
        data.putExtra("historyModle", new LiShiSearchHistoryModle(StringUtil.getMapValue(row, "customerid"), StringUtil.getMapValue(row, "myname")));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Required by HandleFullDialogItemClickEvent; this screen does nothing here.
     */
    @Override
    public void setValue(String value) {
    }

    @Override
    public void noValueListenener() {
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered here, so any click closes without a result.
        finish();
    }
}
