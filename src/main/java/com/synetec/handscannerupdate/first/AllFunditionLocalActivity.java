/*
 * Builds a fixed, locally defined list of desk modules and lets the user toggle which ones go on
 * the desk, saving the choice in SharedPreferences instead of on a server. setShareDeskModulCode
 * fills mList with hard-coded entries, two of them only when flags in preferences or AppContext
 * equal "1". It then marks as setted each entry whose code appears in the stored string list under
 * "deskModuleCodes" plus the user id. onItemClick flips a row's setted flag and rewrites that
 * stored list. Codes are kept as decimal strings, so they are compared as text.
 */
package com.synetec.handscannerupdate.first;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.basis.model.GetDeskModuleList;
import com.synetec.handscannerupdate.first.adapt.AllFunditionLocalAdapter;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加桌面功能选择的界面
 */

public class AllFunditionLocalActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    ListView lv;
    List<GetDeskModuleList> mList;
    AllFunditionLocalAdapter allFunditionLocalAdapter;
    /**
     * Created in initView. Both setShareDeskModulCode and onItemClick read it, so initView must
     * run before either of them.
     */
    SharedPreferencesHelper sp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_fundition_local);
        if(null==mList){
            mList=new ArrayList<GetDeskModuleList>();
        }
        initView();
    }

    public void initView(){
        sp = new SharedPreferencesHelper(this);

        ((TextView) findViewById(com.synetec.common.R.id.title)).setText("更多功能");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_search).setVisibility(View.GONE);

        lv= (ListView) findViewById(R.id.lv);
        allFunditionLocalAdapter=new AllFunditionLocalAdapter(this,mList);
        lv.setAdapter(allFunditionLocalAdapter);
        lv.setOnItemClickListener(this);

        // Runs after the adapter is bound, so the notifyDataSetChanged at its end redraws the
        // filled list.
        setShareDeskModulCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }



    /**
     * 设置共享code
     */
    public void setShareDeskModulCode(){
        // The key includes the user id, so each user keeps a separate selection. The result may be
        // null when nothing is stored, and the matching loop below checks for that.
        List<String> shareDeskModulCodes=sp.getList("deskModuleCodes"+mUser.userid);

        GetDeskModuleList m1=new GetDeskModuleList();
        m1.code=426;
        m1.name="盘点";
        m1.setted=0;

        mList.add(m1);
        //加入云仓标识
        if (StringUtil.isSame(sp.getString("YunCangPackingProcess") == null ? "" : sp.getString("YunCangPackingProcess").toString(), "1")) {
            // Reached only when the preference "YunCangPackingProcess" equals "1". A missing value
            // is compared as an empty string, so the entry is skipped.
            GetDeskModuleList m0 = new GetDeskModuleList();
            m0.code = -7;
            m0.id = "-7";
            m0.name = "集中仓盘点";
            m0.setted = 0;

            mList.add(m0);
        }


        GetDeskModuleList m2=new GetDeskModuleList();
        m2.code=692;
        m2.name="库存查询";
        m2.setted=0;

        mList.add(m2);
        GetDeskModuleList m3=new GetDeskModuleList();
        m3.code=-4;
        m3.name="验货";
        m3.setted=0;

        mList.add(m3);

        GetDeskModuleList m5=new GetDeskModuleList();
        m5.code=-2;
        m5.id = "-3";
        m5.name="工单";
        m5.setted=0;

        mList.add(m5);

        GetDeskModuleList m6=new GetDeskModuleList();
        m6.code=-1;
        m6.id="-1";
        m6.name="快速入门";
        m6.setted=0;

        mList.add(m6);
        GetDeskModuleList m7 = new GetDeskModuleList();
        m7.code = -5;
        m7.id = "-5";
        m7.name = "上架进度";
        m7.setted = 0;
        mList.add(m7);

        GetDeskModuleList m8 = new GetDeskModuleList();
        m8.code = 1555;
        m8.name = "货架";
        m8.setted = 0;
        mList.add(m8);

        // Both AppContext values must equal "1" for the custom-task entry to be added. A missing
        // value counts as an empty string and fails the check.
        if (StringUtil.isSame(AppContext.getInstance().get("configIsRight") == null ? "" : AppContext.getInstance().get("configIsRight").toString(), "1")) {
            if (StringUtil.isSame(AppContext.getInstance().get("configState") == null ? "" : AppContext.getInstance().get("configState").toString(), "1")) {
                GetDeskModuleList m9 = new GetDeskModuleList();
                m9.code = -6;
                m9.id = "-6";
                m9.name = "自定义任务";
                m9.setted = 0;
                mList.add(m9);
            }
        }



        // Matching uses each entry's code, not its id. For example, a stored list ["692","-4"]
        // marks the 库存查询 and 验货 entries as setted. Stored codes with no matching entry are ignored
        // here and stay in storage.
        for(int i=0;shareDeskModulCodes!=null && i<shareDeskModulCodes.size();i++){
            for(int j=0;j<mList.size();j++){
                if(StringUtil.isSame(shareDeskModulCodes.get(i),(mList.get(j).code)+"")){
                    mList.get(j).setted=1;
                }
            }
        }

        allFunditionLocalAdapter.notifyDataSetChanged();
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetDeskModuleList list=mList.get(position);

        // setted 0 becomes 1, and any other value becomes 0.
        list.setted=(list.setted==0?1:0);
        allFunditionLocalAdapter.notifyDataSetChanged();

        // The stored list is read fresh on every tap instead of being cached from setup.
        List<String> shareDeskModulCodes=sp.getList("deskModuleCodes"+mUser.userid);
        if(shareDeskModulCodes!=null) {
            //是否已移除
            boolean ishasExits = false;
            for (int i = 0; i < shareDeskModulCodes.size(); i++) {
                //存在且被取消时移除
                if (StringUtil.isSame(shareDeskModulCodes.get(i), (list.code) + "") && list.setted == 0) {
                    ishasExits = true;
                    shareDeskModulCodes.remove(i);//移除
                    sp.putList("deskModuleCodes" + mUser.userid, shareDeskModulCodes);
                    break;
                }
            }

            // When nothing was removed, the code is appended and the list is written back.
            if (!ishasExits) {
                shareDeskModulCodes.add((list.code) + "");
                sp.putList("deskModuleCodes" + mUser.userid, shareDeskModulCodes);
            }

            // Returning here keeps the first-save path below from running.
            return;
        }

        // No list is stored yet for this user, so a new one is started with just this row's code.
        List<String> shareCodes=new ArrayList<>();
        shareCodes.add((list.code)+"");
        sp.putList("deskModuleCodes"+mUser.userid,shareCodes);

    }



}
