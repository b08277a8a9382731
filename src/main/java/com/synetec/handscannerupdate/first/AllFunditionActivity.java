/*
 * Shows the server's desk module list and lets the user tap a row to add that module to favorites
 * or remove it. initView binds mList to the adapter and only then starts the fetch, so appended
 * rows appear when the adapter is notified. Each favorite request reads its row from mList by the
 * tapped position. On success the callback flips that row's setted flag, stores 1 under
 * "modulerefresh" in the app-wide AppContext, and redraws the list. Because the callbacks look
 * rows up by a position captured at tap time, rows must keep their positions while a request is in
 * flight.
 */
package com.synetec.handscannerupdate.first;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.model.GetDeskModuleList;
import com.synetec.handscannerupdate.first.adapt.AllFunditionAdapt;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的功能列表，可添加删除展示功能
 */

public class AllFunditionActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Rows shown in the list. The same instance is handed to the adapter, so it is only appended
     * to or changed in place, never reassigned after initView.
     */
    List<GetDeskModuleList> mList;
    AllFunditionAdapt mAllFunditionAdapt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_fundition_list);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("更多功能");
        findViewById(R.id.rl_back).setOnClickListener(this);
        ListView lv = (ListView) findViewById(R.id.lv_list);
        // The list is created before the adapter so that the adapter holds this exact instance and
        // later appends show up after notifyDataSetChanged.
        mList = new ArrayList<>();
        mAllFunditionAdapt = new AllFunditionAdapt(this, mList);
        lv.setAdapter(mAllFunditionAdapt);
        lv.setOnItemClickListener(this);

        getDeskModuleList();
    }

    public void getDeskModuleList() {
        // The request is named by its action string and carries mUser.rentid, which comes from the
        // base activity.
        Paramats paramats = new Paramats("ModuleAction.GetDeskModuleList", mUser.rentid);
        ApiCaller2 apiCaller2 = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {
            }

            @Override
            public void onResponseSuccess(String response) {
                ReturnValue returnValue = GsonUtil.getPerson(response, ReturnValue.class);
                // Rows come from the response's "data" field. If that yields null, nothing is
                // added and the list stays as it was. Results are appended, not replaced.
                List<GetDeskModuleList> getDeskModuleList = returnValue.getPersons("data", GetDeskModuleList.class);
                if (getDeskModuleList != null) {
                    mList.addAll(getDeskModuleList);
                    mAllFunditionAdapt.notifyDataSetChanged();
                }
            }

            // A failed fetch is ignored, leaving the list unchanged.
            @Override
            public void onResponseFailed(String msg) {

            }
        });
        apiCaller2.entrace("https://service.example/appservice.asmx/", paramats, this, false);
    }

    public void addToFavorite(final int position) {
        Paramats paramats = new Paramats("ModuleAction.AddToFavorite", mUser.rentid);
        // module_id is read from the row at the tapped position when the request is built.
        paramats.setParameter("module_id", mList.get(position).id);
        paramats.setParameter("sort_index", 0);
        ApiCaller2 apiCaller2 = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {
            }

            @Override
            public void onResponseSuccess(String response) {
                // Records in AppContext that the favorite set changed. The flag is set before the
                // row is updated.
                AppContext.getInstance().put("modulerefresh", 1);
                // setted 1 marks the row as a favorite, so the next tap on it goes to
                // removeFavorite.
                mList.get(position).setted = 1;
                mAllFunditionAdapt.notifyDataSetChanged();
            }

            @Override
            public void onResponseFailed(String msg) {
                // The failure text is parsed as a JSON ReturnValue, and its Message is shown as a
                // toast.
                ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            }
        });
        apiCaller2.entrace("https://service.example/appservice.asmx/", paramats, this, false);
    }

    public void removeFavorite(final int position) {
        Paramats paramats = new Paramats("ModuleAction.RemoveFavorite", mUser.rentid);
        paramats.setParameter("module_id", mList.get(position).id);
        ApiCaller2 apiCaller2 = new ApiCaller2(new OnHttpListener() {
            @Override
            public void onRequestPrepared() {
            }

            @Override
            public void onResponseSuccess(String response) {
                // This mirrors addToFavorite: it sets the change flag, then clears setted so the
                // next tap adds the module again.
                AppContext.getInstance().put("modulerefresh", 1);
                mList.get(position).setted = 0;
                mAllFunditionAdapt.notifyDataSetChanged();
            }

            @Override
            public void onResponseFailed(String msg) {
                ReturnValue returnValue = GsonUtil.getPerson(msg, ReturnValue.class);
                ToastUtil.showToast(getApplicationContext(), returnValue.Message);
            }
        });
        apiCaller2.entrace("https://service.example/appservice.asmx/", paramats, this, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetDeskModuleList item = mList.get(position);
        // Only setted == 1 leads to removal. Any other value, such as 0, leads to adding. For
        // example, tapping a row with setted 1 calls removeFavorite, and on success the row's
        // setted becomes 0.
        if (null != item && item.setted == 1) {
            removeFavorite(position);
        } else {
            addToFavorite(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
