/*
 * Screen where the operator types or scans a document number to open the goods-inspection detail
 * screen. The OK button goes on for any non-empty text, but a scan from either the broadcast
 * scanner or the Bluetooth scanner goes on only when the text starts with ss, sp or sl in any
 * case. Every path picks ExamineGoodsInfoUpdateActivity or ExamineGoodsInfoActivity from the
 * user's rentid and passes the text as docno with tag 1. Scanner hooks are set up in onResume and
 * released in onPause.
 */
package com.synetec.wms.task.examine_goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.synetec.handscanner.Common;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.blue_pda_ble.BuleScanPDASetDialog;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmshelper.R;

/**
 * 验货
 */

public class ExamineGoodsActivity extends BaseActivity implements View.OnClickListener {
    EditText et_search;
    /**
     * Root view kept so onResume can hand it to the Bluetooth scanner dialog.
     */
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view= LayoutInflater.from(this).inflate(R.layout.activity_examine_goods,null);
        setContentView(view);
        initVierw();
    }
    /**
     * Must run after setContentView, since findViewById searches the layout that is already set.
     */
    public void initVierw(){
        et_search= (EditText) findViewById(R.id.et_search);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Stays null for cancel and for empty input, so the check at the end starts nothing in
        // those cases.
        Intent intent=null;
      switch (v.getId()){
            case R.id.tv_ok:
                // Typed numbers need no ss, sp or sl prefix; only the emptiness check guards this
                // path.
                if (StringUtil.isEmpty(et_search.getText().toString())){
                    ToastUtil.showToast(this,"单号为空！");
                    return;
                }else {
                    if (StringUtil.isSame(mUser.rentid,"90203")){//指定租户使用更新版验货
                        intent=new Intent(this, ExamineGoodsInfoUpdateActivity.class);
                    }else{
                        intent=new Intent(this, ExamineGoodsInfoActivity.class);
                    }
                    intent.putExtra("docno",et_search.getText().toString());
                    // The scan paths below pass the same extras, so the detail screen gets the
                    // same docno and tag whether the number was typed or scanned.
                    intent.putExtra("tag", 1);
                }
                break;
            case R.id.tv_cancle:
                finish();
                break;

        }
        if (intent!=null){
            startActivity(intent);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // This registration pairs with the unregister call in onPause; changing one without the
        // other breaks that pairing across resumes.
        Common.getInstance(ExamineGoodsActivity.this).registerScandBroadCast_first(new ResultCallback2() {
            @Override
            public void sucess(String camebackBarcodeStr, final String barcodePIDStr, final String pkNums, final String originalCode) {
                // Only camebackBarcodeStr is used; the PID, package count and original code are
                // ignored on this screen.
                et_search.setText(camebackBarcodeStr);//扫出来数据 不是包装箱
                // The length test comes first so substring(0,2) cannot throw on a one-character
                // scan; for example "SP0012" lowercases to "sp" and opens the detail screen, while
                // "AB123" only fills the field.
                if (StringUtil.parseEmpty(et_search.getText().toString()).length() >= 2 &&
                        (
                                StringUtil.isSame(et_search.getText().toString().substring(0,2).toLowerCase(),"ss")
                                        || StringUtil.isSame(et_search.getText().toString().substring(0,2).toLowerCase(),"sp")
                                        || StringUtil.isSame(et_search.getText().toString().substring(0,2).toLowerCase(),"sl")
                        )
                        ){//如果为出货单单号
                    Intent intent=null;
                    if (StringUtil.isSame(mUser.rentid,"90203")){//指定租户使用更新版验货
                        intent=new Intent(ExamineGoodsActivity.this, ExamineGoodsInfoUpdateActivity.class);
                    }else{
                        intent=new Intent(ExamineGoodsActivity.this, ExamineGoodsInfoActivity.class);
                    }
                    intent.putExtra("docno",et_search.getText().toString());
                    intent.putExtra("tag", 1);
                    startActivity(intent);
                }
            }
        });
        BuleScanPDASetDialog.getInstence().onSetBleScanClick(this,view);
        // Same prefix rule and target choice as the broadcast callback above; a change to one
        // should be mirrored in the other.
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(new BuleScanPDASetDialog.BuleBLEDatas() {
            @Override
            public void bleSucessBarcode(String camebackBarcodeStr, final String barcodePIDStr, final String pkNums, final String originalCode) {
                et_search.setText(camebackBarcodeStr);//扫出来数据 不是包装箱
                if (StringUtil.parseEmpty(et_search.getText().toString()).length() >= 2 &&
                        (
                                StringUtil.isSame(et_search.getText().toString().substring(0,2).toLowerCase(),"ss")
                                        || StringUtil.isSame(et_search.getText().toString().substring(0,2).toLowerCase(),"sp")
                                        || StringUtil.isSame(et_search.getText().toString().substring(0,2).toLowerCase(),"sl")
                        )
                        ){//如果为出货单单号
                    Intent intent=null;
                    if (StringUtil.isSame(mUser.rentid,"90203")){//指定租户使用更新版验货
                        intent=new Intent(ExamineGoodsActivity.this, ExamineGoodsInfoUpdateActivity.class);
                    }else{
                        intent=new Intent(ExamineGoodsActivity.this, ExamineGoodsInfoActivity.class);
                    }
                    intent.putExtra("docno",et_search.getText().toString());
                    intent.putExtra("tag", 1);
                    startActivity(intent);
                }
            }

            @Override
            public void bleSucess() {
                // The dialog's status image is set with 1 here and with -1 in failue below.
                BuleScanPDASetDialog.getInstence().setBleImage(1);
            }

            @Override
            public void failue() {
                BuleScanPDASetDialog.getInstence().setBleImage(-1);
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases both scanner hooks set up in onResume, the Bluetooth one by clearing its
        // listener with null.
        Common.getInstance(ExamineGoodsActivity.this).unRegisterScanBroadCast2_first();
        BuleScanPDASetDialog.getInstence().setBuleBLEDatas(null);
    }
}
