/*
 * Lets the user pick a TSC label style and saves the chosen style name in shared preferences under
 * "TSCSTYLEMODLE". Options are built in initView only for tenant ids "5022" and "90203"; any other
 * tenant gets an empty list, so confirming shows the "nothing selected" toast. The adapter passes
 * row taps back through select, which keeps at most one option marked. The confirm button saves
 * the first marked option and returns RESULT_OK.
 */
package com.synetec.handscannerupdate.market.print.tsc_30;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class TSCPrintStyleActivity extends BaseActivity implements View.OnClickListener, TSCPrintStyleAdapter.ITSCPrintStyleClick{

    ListView lv;
    TSCPrintStyleAdapter tscPrintStyleAdapter;
    TSCPrintStyleModle tscPrintStyleModle;
    List<TSCPrintStyleModle> mList = new ArrayList<TSCPrintStyleModle>();
    SharedPreferencesHelper sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tscprint_style);
        sp = new SharedPreferencesHelper(this);
        initView();
    }

    public void initView(){
        TextView title = (TextView) findViewById(com.synetec.common.R.id.title);
        title.setText("TSC配件样式选择");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.title_sure).setVisibility(View.VISIBLE);
        findViewById(R.id.title_sure).setOnClickListener(this);
        lv = (ListView) findViewById(R.id.lv);

        // Only the listed tenant ids get the three fixed style names; for any other id, mList
        // stays empty.
        switch (mUser.rentid){
            case "5022":
            case "90203":
                String s = sp.getString("TSCSTYLEMODLE");
                tscPrintStyleModle = new TSCPrintStyleModle();
                tscPrintStyleModle.styleName = "LH_5*3*1(双排)";
                mList.add(tscPrintStyleModle);
                tscPrintStyleModle = new TSCPrintStyleModle();
                tscPrintStyleModle.styleName = "LH_5*3*1(双排)(带切刀)";
                mList.add(tscPrintStyleModle);
                tscPrintStyleModle = new TSCPrintStyleModle();
                tscPrintStyleModle.styleName = "LH_10*4*1(单排)";
                mList.add(tscPrintStyleModle);
                // With no saved style, the first option is preselected. A saved name that matches
                // no option leaves every option unselected.
                if(StringUtil.isEmpty(s)){
                    mList.get(0).isSelect = true;
                }else{
                    for(int i = 0;i<mList.size();i++){
                        if(StringUtil.isSame(s,mList.get(i).styleName)){
                            mList.get(i).isSelect = true;
                        }else{
                            mList.get(i).isSelect = false;
                        }
                    }
                }
                break;
        }
        tscPrintStyleAdapter = new TSCPrintStyleAdapter(this,mList);
        tscPrintStyleAdapter.setITSCPrintStyleClick(this);
        lv.setAdapter(tscPrintStyleAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.title_sure) {
            // The first option marked as selected is saved, and the result is returned with an
            // empty Intent; the toast below is reached only when none is marked.
            for(int i = 0;i<mList.size();i++){
                if(mList.get(i).isSelect){
                    Intent intent = new Intent();
                    sp.putString("TSCSTYLEMODLE",mList.get(i).styleName);
                    setResult(RESULT_OK,intent);
                    finish();
                    return;
                }
            }
            ToastUtil.showmToast(this,"还未选择任何的样式！");
        }
    }

    @Override
    public void select(TSCPrintStyleModle tscPrintStyleModle) {
        // Matches by styleName and marks the model that was passed in. The adapter passes the
        // list's own object, so the matching entry in mList becomes the single selected one.
        for(int i = 0;i<mList.size();i++){
            if(StringUtil.isSame(tscPrintStyleModle.styleName,mList.get(i).styleName)){
                tscPrintStyleModle.isSelect = true;
            }else {
                mList.get(i).isSelect = false;
            }
        }
        tscPrintStyleAdapter.notifyDataSetChanged();
    }
}
