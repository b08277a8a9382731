/*
 * Configures one shared search-criteria screen for several document types, chosen by the "pag"
 * intent extra. onCreate reads the extra before initView. initView looks up every criteria row
 * (lr_*) and label (tv_*) and then calls initDatas. initDatas sets the title and hides the rows
 * that do not apply to that type. For types 8 and 9 it also shows three rows and relabels two
 * fields. The cancel view is the only one given a click listener, and it closes the screen.
 */
package com.synetec.handscannerupdate.first;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.wmshelper.R;

/**
 * 查询条件多选框
 */

public class AllSearchActivity extends BaseActivity implements View.OnClickListener{
    TextView tv_title_name,tv_cancle;

    /**
     * One container per criteria row. initDatas works on whole rows through these, hiding or
     * showing them.
     */
    LinearLayout lr_xianJin,lr_keHu,lr_xiaoShouYuan,lr_lianXiPhone,
            lr_jieState,lr_songState,lr_peisong,lr_wuLiuDan,lr_wuLiuName,
            lr_shouHuoName,lr_chuangJianTime,lr_changeTime,lr_danState,
            lr_shouYingState,lr_shenHe,lr_buMen;

    /**
     * Labels for the rows. Only tv_keHu and tv_chuangJianTime are rewritten, and only for types 8
     * and 9. The others are looked up but left unchanged.
     */
    TextView tv_xianJin,tv_keHu,tv_xiaoShouYuan,tv_lianXiPhone,tv_jieState,
            tv_songState,tv_peisong,tv_wuLiuDan,tv_wuLiuName,tv_shouHuoName,
            tv_chuangJianTime,tv_changeTime,tv_danState,tv_shouYingState,
            tv_shenHe,tv_buMen;

    /**
     * The document type code sent by the caller, where "1" to "9" each pick a variant. This
     * initial value is overwritten in onCreate.
     */
    String pag = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_allsearch);
        // getStringExtra returns null when the extra is absent. initDatas compares with
        // "1".equals(pag) and similar calls, so null simply matches no branch and leaves the title
        // and rows as the layout defines them.
        pag =  getIntent().getStringExtra("pag");
        initView();
    }

    public void initView(){
        tv_title_name = (TextView) findViewById(R.id.title_name);
        tv_cancle = (TextView) findViewById(R.id.cancle);

        lr_xianJin = (LinearLayout) findViewById(R.id.lr_xianJin);
        lr_keHu = (LinearLayout) findViewById(R.id.lr_keHu);
        lr_xiaoShouYuan = (LinearLayout) findViewById(R.id.lr_xiaoShouYuan);
        lr_lianXiPhone = (LinearLayout) findViewById(R.id.lr_lianXiPhone);
        lr_jieState = (LinearLayout) findViewById(R.id.lr_jieState);
        lr_songState = (LinearLayout) findViewById(R.id.lr_songState);
        lr_peisong = (LinearLayout) findViewById(R.id.lr_peisong);
        lr_wuLiuDan = (LinearLayout) findViewById(R.id.lr_wuLiuDan);
        lr_wuLiuName = (LinearLayout) findViewById(R.id.lr_wuLiuName);
        lr_shouHuoName = (LinearLayout) findViewById(R.id.lr_shouHuoName);
        lr_chuangJianTime = (LinearLayout) findViewById(R.id.lr_chuangJianTime);
        lr_changeTime = (LinearLayout) findViewById(R.id.lr_changeTime);
        lr_danState = (LinearLayout) findViewById(R.id.lr_danState);
        lr_shouYingState = (LinearLayout) findViewById(R.id.lr_shouYingState);
        lr_shenHe = (LinearLayout) findViewById(R.id.lr_shenHe);
        lr_buMen = (LinearLayout) findViewById(R.id.lr_buMen);

        tv_xianJin = (TextView) findViewById(R.id.tv_xianJin);
        tv_keHu = (TextView) findViewById(R.id.tv_keHu);
        tv_xiaoShouYuan = (TextView) findViewById(R.id.tv_xiaoShouYuan);
        tv_lianXiPhone = (TextView) findViewById(R.id.tv_lianXiPhone);
        tv_jieState = (TextView) findViewById(R.id.tv_jieState);
        tv_songState = (TextView) findViewById(R.id.tv_songState);
        tv_peisong = (TextView) findViewById(R.id.tv_peisong);
        tv_wuLiuDan = (TextView) findViewById(R.id.tv_wuLiuDan);
        tv_wuLiuName = (TextView) findViewById(R.id.tv_wuLiuName);
        tv_shouHuoName = (TextView) findViewById(R.id.tv_shouHuoName);
        tv_chuangJianTime = (TextView) findViewById(R.id.tv_chuangJianTime);
        tv_changeTime = (TextView) findViewById(R.id.tv_changeTime);
        tv_danState = (TextView) findViewById(R.id.tv_danState);
        tv_shouYingState = (TextView) findViewById(R.id.tv_shouYingState);
        tv_shenHe = (TextView) findViewById(R.id.tv_shenHe);
        tv_buMen = (TextView) findViewById(R.id.tv_buMen);

        tv_cancle.setOnClickListener(this);
        // Must run after all findViewById calls above, because every branch uses these fields.
        initDatas();
    }

    public void initDatas(){
        // Branches mostly set rows to GONE. Any row a branch does not name keeps whatever
        // visibility the layout gives it.
        if("1".equals(pag)){
            //销售单
            tv_title_name.setText("销售单查询");
            lr_lianXiPhone.setVisibility(View.GONE);
            lr_shouYingState.setVisibility(View.GONE);
            lr_shouHuoName.setVisibility(View.GONE);

        }else if("2".equals(pag)){
            //销售退货
            tv_title_name.setText("销售退货查询");
            lr_lianXiPhone.setVisibility(View.GONE);
            lr_peisong.setVisibility(View.GONE);
            lr_wuLiuDan.setVisibility(View.GONE);
            lr_wuLiuName.setVisibility(View.GONE);
            lr_shouHuoName.setVisibility(View.GONE);
            lr_danState.setVisibility(View.GONE);
            lr_shouYingState.setVisibility(View.GONE);

        }else if("3".equals(pag)){
            // Type 3 shows the same title as type 1 but hides a different set of rows. It keeps
            // the shouYingState row and also hides songState, peisong, wuLiuDan and wuLiuName.
            tv_title_name.setText("销售单查询");
            lr_lianXiPhone.setVisibility(View.GONE);
            lr_songState.setVisibility(View.GONE);
            lr_peisong.setVisibility(View.GONE);
            lr_wuLiuDan.setVisibility(View.GONE);
            lr_wuLiuName.setVisibility(View.GONE);
            lr_shouHuoName.setVisibility(View.GONE);


        }else if("4".equals(pag)){
            // Type 4 hides exactly the same three rows as type 1 under the same title, so the two
            // screens look alike.
            tv_title_name.setText("销售单查询");
            lr_lianXiPhone.setVisibility(View.GONE);
            lr_shouYingState.setVisibility(View.GONE);
            lr_shouHuoName.setVisibility(View.GONE);

        }else if("5".equals(pag)){
            //客户
            tv_title_name.setText("客户");
            // The customer variant hides the xianJin row and the delivery, logistics and
            // order-state rows, but keeps the contact phone row that most other types hide.
            lr_xianJin.setVisibility(View.GONE);
            lr_peisong.setVisibility(View.GONE);
            lr_wuLiuDan.setVisibility(View.GONE);
            lr_wuLiuName.setVisibility(View.GONE);
            lr_shouHuoName.setVisibility(View.GONE);
            lr_chuangJianTime.setVisibility(View.GONE);
            lr_danState.setVisibility(View.GONE);

        }else if("6".equals(pag)){
            //打包查询
            tv_title_name.setText("打包查询");
            lr_lianXiPhone.setVisibility(View.GONE);
            lr_peisong.setVisibility(View.GONE);
            lr_wuLiuDan.setVisibility(View.GONE);
            lr_wuLiuName.setVisibility(View.GONE);
            lr_shouHuoName.setVisibility(View.GONE);
            lr_shouYingState.setVisibility(View.GONE);

        }else if("7".equals(pag)){
            //物流发运单查询
            tv_title_name.setText("物流发运单查询");
            lr_lianXiPhone.setVisibility(View.GONE);
            lr_jieState.setVisibility(View.GONE);
            lr_songState.setVisibility(View.GONE);
            lr_peisong.setVisibility(View.GONE);
            lr_chuangJianTime.setVisibility(View.GONE);
            lr_danState.setVisibility(View.GONE);
            lr_shouYingState.setVisibility(View.GONE);

        }else if("8".equals(pag)){
            //采购入库搜索
            tv_title_name.setText("采购入库搜索");
            // The purchase variant hides the salesperson, settlement, delivery and logistics rows,
            // since these apply to sales documents.
            lr_xiaoShouYuan.setVisibility(View.GONE);
            lr_lianXiPhone.setVisibility(View.GONE);
            lr_jieState.setVisibility(View.GONE);
            lr_songState.setVisibility(View.GONE);
            lr_peisong.setVisibility(View.GONE);
            lr_wuLiuDan.setVisibility(View.GONE);
            lr_wuLiuName.setVisibility(View.GONE);
            lr_shouHuoName.setVisibility(View.GONE);
            // Only types 8 and 9 set any row to VISIBLE: the shenHe, buMen and changeTime rows.
            // This shows them even if the layout hides them.
            lr_shenHe.setVisibility(View.VISIBLE);
            lr_buMen.setVisibility(View.VISIBLE);
            lr_changeTime.setVisibility(View.VISIBLE);
            // The same field is relabelled for purchase documents, so the customer row reads as
            // supplier and the creation-time row reads as billing date.
            tv_keHu.setText("供应商");
            tv_chuangJianTime.setText("开单日期");

        }else if("9".equals(pag)){
            //采购退货搜索
            tv_title_name.setText("采购退货搜索");
            // Type 9 repeats type 8 exactly except for its title.
            lr_xiaoShouYuan.setVisibility(View.GONE);
            lr_lianXiPhone.setVisibility(View.GONE);
            lr_jieState.setVisibility(View.GONE);
            lr_songState.setVisibility(View.GONE);
            lr_peisong.setVisibility(View.GONE);
            lr_wuLiuDan.setVisibility(View.GONE);
            lr_wuLiuName.setVisibility(View.GONE);
            lr_shouHuoName.setVisibility(View.GONE);
            lr_shenHe.setVisibility(View.VISIBLE);
            lr_buMen.setVisibility(View.VISIBLE);
            lr_changeTime.setVisibility(View.VISIBLE);
            tv_keHu.setText("供应商");
            tv_chuangJianTime.setText("开单日期");
        }
    }
    @Override
    public void onClick(View v) {
        // Only the cancel view has this listener registered, so any other id falls through to the
        // no-op default branch.
        switch (v.getId()){
            case R.id.cancle:
                finish();
                break;
            default:
                break;
        }

    }
}
