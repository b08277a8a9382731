package com.synetec.wms.task.make.activity;

import android.app.Dialog;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.KeyBoardUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.wms.task.make.adapter.AOGMakeAdapter;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.make.mvp.AOGMakeCallback;
import com.synetec.wms.task.make.mvp.AOGMakeModel;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import java.util.List;
import java.util.Map;

/**
 * This screen shows a tallying task's header, totals and products, edits counted quantities per
 * item, and offers ways to finish when items are unprinted or uncounted.
 */
public class AOGMakeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, AOGMakeAdapter.AOGMakeOnClick, AddWmsPackageUserUtils.WmsAddUserSucess {

    TextView title;

    EditText et_code;

    TextView tv_linkName;
    TextView tv_linkTel;
    TextView tv_all;
    TextView tv_docno;
    TextView tv_source;
    TextView tv_working;
    TextView tv_whid;
    TextView tv_tally;
    TextView tv_selectNums;


    AOGMakeModel aogMakeModel;

    /**
     * Guards the finishing actions against repeat clicks; false means one has already been
     * started.
     */
    private boolean isButtonClick = true;

    PackListModle packListModle;

    public static AOGMakeActivity activity;

    //公司ID
    String companyid;

    String tasksourcebillid;
    String tasksourcebilltype;
    String postcodetask;
    //打印数据来源
    String wmsPrintDataSource;
    String wmsTallyingGoodsCreateType;

    String SI_WMSConfig;
    String Barcode_WMSConfig;
    String TallyingGoods_WMSConfig;

    //仓库
    String whid = "";

    /**
     * When false, task reloads send an empty keyword.
     */
    boolean isClickSearch;

    List<AOGMakeModle> dtHeaders;



    /**
     * This fills the edit-quantity dialog for one product. The tag decides whether a confirmed
     * entry goes to the scan-save action (1) or to the over-quantity edit (any other value).
     */
    public void lisnerItemEditProd(final int tag,View view, final Dialog dialog, final AOGMakeModle aogMakeModle) {

        // Clearing this flag lets the dialog's EditText receive the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ImageView img_x =  (ImageView) view.findViewById(R.id.img_x);
        ImageView img_title =  (ImageView) view.findViewById(R.id.img_title);
        TextView tv_code =  (TextView) view.findViewById(R.id.tv_code);
        TextView tv_prodInfo =  (TextView) view.findViewById(R.id.tv_prodInfo);
        TextView tv_numsTag =  (TextView) view.findViewById(R.id.tv_numsTag);
        TextView tv_nums =  (TextView) view.findViewById(R.id.tv_nums);
        TextView tv_onlyNums =  (TextView) view.findViewById(R.id.tv_onlyNums);
        final EditText et_addNums = (EditText) view.findViewById(R.id.et_addNums);
        TextView tv_allGroundingNumTag = view.findViewById(R.id.tv_allGroundingNumTag);
        TextView tv_allGroundingNum = view.findViewById(R.id.tv_allGroundingNum);
        TextView tv_myGroundingNumTag = view.findViewById(R.id.tv_myGroundingNumTag);
        TextView tv_myGroundingNum = view.findViewById(R.id.tv_myGroundingNum);

        // Shelf quantities are shown only when tallying config is "1" and neither the SI nor the
        // Barcode config is "1".
        if (StringUtil.isSame(TallyingGoods_WMSConfig,"1") && !StringUtil.isSame(SI_WMSConfig,"1") && !StringUtil.isSame(Barcode_WMSConfig,"1")) {
            tv_allGroundingNumTag.setVisibility(View.VISIBLE);
            tv_allGroundingNum.setVisibility(View.VISIBLE);
            tv_myGroundingNumTag.setVisibility(View.VISIBLE);
            tv_myGroundingNum.setVisibility(View.VISIBLE);
        }else {
            tv_allGroundingNumTag.setVisibility(View.GONE);
            tv_allGroundingNum.setVisibility(View.GONE);
            tv_myGroundingNumTag.setVisibility(View.GONE);
            tv_myGroundingNum.setVisibility(View.GONE);
        }

        et_addNums.setSelectAllOnFocus(true);
        // Focus and the keyboard are requested 200 ms later rather than immediately, after this
        // method has returned and the dialog's views are set up.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                et_addNums.setFocusable(true);
                et_addNums.setFocusableInTouchMode(true);
                et_addNums.requestFocus();
                KeyBoardUtil.showSoftInput(et_addNums);
            }
        };
        handler.postDelayed(runnable, 200);

        final LinearLayout lr_print = (LinearLayout) view.findViewById(R.id.lr_print);
        final TextView tv_printNums = (TextView) view.findViewById(R.id.tv_printNums);
        lr_print.setVisibility(View.VISIBLE);
        tv_printNums.setText(aogMakeModle.completeqty);

        final TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        tv_numsTag.setText("清点数");

        MyUILUtils.displayProdImage(aogMakeModle.defaultimage, img_title);

        // Create type "0" reads the prod-prefixed fields and drowingno. Any other type reads code,
        // name and drawingno.
        if (StringUtil.isSame(wmsTallyingGoodsCreateType,"0")) {
            tv_code.setText(aogMakeModle.prodcode + " " + aogMakeModle.prodname);
            tv_prodInfo.setText(aogMakeModle.drowingno + " " + aogMakeModle.fitcar + " " + aogMakeModle.prodarea + " " + aogMakeModle.spec + " " + aogMakeModle.featurecodes);
        }else {
            tv_code.setText(aogMakeModle.code + " " +aogMakeModle.name);
            tv_prodInfo.setText(aogMakeModle.drawingno + " " + aogMakeModle.fitcar + " " + aogMakeModle.prodarea + " " + aogMakeModle.spec + " " + aogMakeModle.featurecodes);
        }
        tv_nums.setText(aogMakeModle.qty);
        // This shows the current count as completeqty + confirmqty. For example, 3 printed plus 2
        // confirmed shows 5, and the checks in the OK handler read this text back.
        tv_onlyNums.setText(StringUtil.parseEmptyNumber(MyDoubleUtils.add(aogMakeModle.completeqty,aogMakeModle.confirmqty)));
        tv_myGroundingNum.setText(aogMakeModle.userputonshelfqty);
        tv_allGroundingNum.setText(aogMakeModle.putonshelfqty);

        final EditText finalEt_addNums = et_addNums;
        final TextView finalTv_onlyNums = tv_onlyNums;
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击确认按钮
                if (StringUtil.isEmpty(finalEt_addNums.getText().toString())) {
                    ToastUtil.showToast("追加数不能为空");
                    return;
                }

                // A positive entry is checked against the target quantity only when tag is 1 and
                // is then saved through the scan action with type 2. Any other tag sends it as an
                // over-quantity edit with no upper bound checked here.
                if (MyIntegerUtils.parseDouble(et_addNums.getText().toString())>0) {
                    if (tag == 1){
                        // The count is the displayed completeqty + confirmqty. For example, a
                        // count of 5 plus 3 added is 8; against a qty of 7 this is rejected and
                        // the dialog stays open.
                        if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(finalTv_onlyNums.getText().toString(), et_addNums.getText().toString())) >
                                MyIntegerUtils.parseDouble(aogMakeModle.qty)) {
                            ToastUtil.showToast("清点数+追加数不能超过目标数量");
                            return;
                        }
                        //保存
                        getTallyingGoodsTaskActionScanProductCode(2, et_addNums.getText().toString(), aogMakeModle.barcode, aogMakeModle.detailid,"");
                    }else {
                        getTallyingGoodsTaskActionEditDetailOverQty(aogMakeModle.detailid, et_addNums.getText().toString(), aogMakeModle.barcode);
                    }
                }else {
                    // A zero or negative entry may not take the count below completeqty, the
                    // quantity already printed. For example, a count of 5 plus -2 is 3, which is
                    // allowed when completeqty is 3. A count of 5 plus -3 is 2, which is rejected.
                    if (MyIntegerUtils.parseDouble(MyDoubleUtils.add(finalTv_onlyNums.getText().toString(), et_addNums.getText().toString())) >=
                            MyIntegerUtils.parseDouble(aogMakeModle.completeqty)) {
                        if (tag == 1){
                            getTallyingGoodsTaskActionScanProductCode(2, et_addNums.getText().toString(), aogMakeModle.barcode, aogMakeModle.detailid,"");
                        }else {
                            getTallyingGoodsTaskActionEditDetailOverQty(aogMakeModle.detailid, et_addNums.getText().toString(), aogMakeModle.barcode);
                        }
                    }else {
                        ToastUtil.showmToast(AOGMakeActivity.this, "清点数-追加数不能小于已打印数");
                        return;
                    }
                }
                // 点击按钮关闭对话框
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击按钮关闭对话框
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击按钮关闭对话框
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
            }
        });


    }


    /**
     * Tag 1 asks how to finish when some parts are still unprinted. Any other tag asks how to
     * handle parts that are still uncounted.
     */
    public void makeOkDialog(int tag) {
        final Dialog dialogHandle =new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(AOGMakeActivity.this).inflate(R.layout.dialog_aog_yet, null);
        dialogHandle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle.setContentView(view);
        // The dialog is shown before its window attributes are set, so the full-screen size is
        // applied to a window that is already showing.
        if (!dialogHandle.isShowing() && !isFinishing()) {
            dialogHandle.show();
        }
        //拿到显示屏对象
        Display display =getWindowManager().getDefaultDisplay();
        //通过窗口对话框获取布局属性
        WindowManager.LayoutParams lp =dialogHandle.getWindow().getAttributes();
        //对话框宽高设为屏幕宽高
        lp.height = (int)(display.getHeight()*1.0);
        lp.width = (int)(display.getWidth()*1.0);

        dialogHandle.getWindow().setAttributes(lp);

        // Back and outside touches do not close this dialog; only its own buttons do.
        dialogHandle.setCancelable(false);

        TextView tv_title = view.findViewById(R.id.tv_title);
        ImageView img_x = view.findViewById(R.id.img_x);
        TextView tv_tag1 = view.findViewById(R.id.tv_tag1);
        TextView tv_tag2 = view.findViewById(R.id.tv_tag2);
        TextView tv_tag3 = view.findViewById(R.id.tv_tag3);

        if (tag==1){
            tv_title.setText("当前有未完成打印贴码的配件，请选择处理方式");
            //根据返回的postcodetask决定是否显示“打印并完成清点任务”
            if (StringUtil.isSame(postcodetask, "1"))
            {
                tv_tag1.setVisibility(View.VISIBLE);
            }
            else {
                tv_tag1.setVisibility(View.GONE);
            }

            tv_tag1.setText("打印并完成清点任务");
            tv_tag2.setText("不打印完成清点任务");
            tv_tag3.setText("取消");


        }else {
            tv_title.setText("当前有未完成清点的配件，请选择处理方式");
            tv_tag1.setText("异常反馈");
            //显示同步入库单
            //0或没有表示不启用，
            //1表示启用
            String wmsSynchTallyingQtyToRefBill = AppContext.getInstance().get("wmsSynchTallyingQtyToRefBill") != null ? AppContext.getInstance().get("wmsSynchTallyingQtyToRefBill").toString() : "0";
            if (StringUtil.isSame(wmsSynchTallyingQtyToRefBill, "1"))
            {
                tv_tag2.setText("同步入库单");
                tv_tag2.setVisibility(View.VISIBLE);
            }
            else {
                tv_tag2.setVisibility(View.GONE);
            }

            tv_tag3.setText("取消");
        }


        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击按钮关闭对话框
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        // Clicks are dispatched on the label text, so the strings here must match those set above
        // exactly.
        tv_tag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (StringUtil.isSame(tv_tag1.getText().toString(), "打印并完成清点任务")) {
                    // The isButtonClick flag is shared by three actions in this dialog. The first
                    // click clears it and proceeds. A repeat click while it is false only shows
                    // the loading dialog, so no second request starts.
                    if (isButtonClick) {
                        isButtonClick = false;
                    } else {
                        showLoadDialog();
                        return;
                    }
                    getTallyingGoodsTaskActionCreateBarcodeTask(1);
                }else if (StringUtil.isSame(tv_tag1.getText().toString(), "异常反馈")){
                    getTallyingGoodsTaskActionAbnormalFeedback();
                }

                // 点击按钮关闭对话框
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
        final Dialog finalDialogHandle = dialogHandle;
        tv_tag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isSame(tv_tag2.getText().toString(), "不打印完成清点任务")) {
                    if (isButtonClick) {
                        isButtonClick = false;
                    } else {
                        showLoadDialog();
                        return;
                    }
                    getTallyingGoodsTaskActionCompleteTallyingGoods(1);
                }else if (StringUtil.isSame(tv_tag2.getText().toString(), "同步入库单")){
                    if (isButtonClick) {
                        isButtonClick = false;
                    } else {
                        showLoadDialog();
                        return;
                    }
                    getTallyingGoodsTaskActionSynchTallyingGoodsDetailToRefBill();
                }


                // 点击按钮关闭对话框
                if (finalDialogHandle != null && finalDialogHandle.isShowing() && !isFinishing()) {
                    finalDialogHandle.dismiss();
                }
            }
        });
        tv_tag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击按钮关闭对话框
                if (dialogHandle != null && dialogHandle.isShowing() && !isFinishing()) {
                    dialogHandle.dismiss();
                }
            }
        });
    }


    /**
     * This sends the warehouse filter. The keyword goes only after a search click, so other
     * reloads ignore the text left in the box.
     */
    private void getTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskId() {

        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.GetTallyingGoodsTaskByTaskId", mUser.rentid);

        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("whIds", whid);//仓库ID字符串 '仓库ID用逗号分隔 '
        paramats.setParameter("keyword", isClickSearch?et_code.getText().toString():"");//主键词

        Pager pager = new Pager();
        pager.PageIndex = 1;
        // Only page 1 is requested, so at most 1500 rows are loaded.
        pager.PageSize = 1500;
        paramats.Pager = pager;
        new ApiCaller2(new GetTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskId(this)).entrace(Constant.getErpUrl(this), paramats, this, false);

    }

    /**
     * This variant sends no warehouse filter and always sends the current keyword.
     */
    private void getTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskIdAll() {

        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.GetTallyingGoodsTaskByTaskId", mUser.rentid);

        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("keyword", et_code.getText().toString());//主键词

        Pager pager = new Pager();
        pager.PageIndex = 1;
        pager.PageSize = 1500;
        paramats.Pager = pager;
        new ApiCaller2(new GetTallyingGoodsTaskActionGetTallyingGoodsTaskByTaskIdAll(this)).entrace(Constant.getErpUrl(this), paramats, this, false);

    }




    public void setHeadDatas(List<AOGMakeModle> dtHeaders, List<AOGMakeModle> dtTotals, List<AOGMakeModle> dtMyTotals, List<AOGMakeModle> dtProducts) {
        if (dtHeaders != null && dtHeaders.size()!=0){
            // Only the first header row is used. Totals and user totals are likewise read from
            // their first rows only.
            companyid = dtHeaders.get(0).companyid;
            tasksourcebillid = dtHeaders.get(0).tasksourcebillid;
            tasksourcebilltype = dtHeaders.get(0).tasksourcebilltype;

            title.setText(dtHeaders.get(0).companyname);
            tv_linkName.setText(dtHeaders.get(0).linkman);
            tv_linkTel.setText(dtHeaders.get(0).linktel);
            StringBuffer sb = new StringBuffer();
            if (dtTotals != null && dtTotals.size()!=0) {
                sb.append("共" + StringUtil.parseEmptyNumber(dtTotals.get(0).totalcount) + "项" + StringUtil.parseEmptyNumber(dtTotals.get(0).totalqty) + "件  待处理：" + StringUtil.parseEmptyNumber(dtTotals.get(0).unprocessedcount) + "项" + StringUtil.parseEmptyNumber(dtTotals.get(0).unprocessedqty ) + "件");
            }
            if (dtMyTotals != null && dtMyTotals.size()!=0) {
                sb.append("  待打印：" + StringUtil.parseEmptyNumber(dtMyTotals.get(0).usercount) + "项" + StringUtil.parseEmptyNumber(dtMyTotals.get(0).packageqty) + "包" + StringUtil.parseEmptyNumber(dtMyTotals.get(0).userconfirmqty) + "件");
            }
            tv_all.setText(sb.toString());


            tv_docno.setText(dtHeaders.get(0).tasksourcebilldocno);
            tv_source.setText(dtHeaders.get(0).companyname);
            tv_working.setText(dtHeaders.get(0).workareaname);
            tv_whid.setText(dtHeaders.get(0).whnames);
            tv_tally.setText(dtHeaders.get(0).usernames);


            // Only products whose confirmqty + completeqty is above 0 are counted. For example,
            // rows with 2+1, 0+0 and 4+0 give 2 types and 7 pieces.
            double selectTypes = 0;
            double selectNums = 0;
            if (dtProducts != null && dtProducts.size()!=0) {
                for (int i = 0; i < dtProducts.size(); i++) {
                    if (MyIntegerUtils.parseDouble(MyDoubleUtils.add( dtProducts.get(i).confirmqty,dtProducts.get(i).completeqty )) > 0) {
                        selectTypes++;
                        selectNums += MyIntegerUtils.parseDouble(MyDoubleUtils.add(dtProducts.get(i).confirmqty,dtProducts.get(i).completeqty ));
                    }
                }
            }
            tv_selectNums.setText(Html.fromHtml(String.format(getResources().getString(R.string.activity_DemandInventory_other), StringUtil.subZeroAndDot(selectTypes + ""), StringUtil.subZeroAndDot(selectNums + ""))));

            // The SI, Barcode and TallyingGoods config values are filled in asynchronously. Until
            // the callback runs they keep their earlier values, and the edit dialog's shelf-count
            // visibility depends on them.
            aogMakeModel.getTaskActionGetSupplierConfig(this, companyid, new AOGMakeCallback.IGetSupplierConfig() {
                @Override
                public void sucess(List<Map<String, Object>> dtConfig, String postcodetask, String wmsPrintDataSource) {
                    AOGMakeActivity.this.postcodetask = postcodetask;
                    AOGMakeActivity.this.wmsPrintDataSource = wmsPrintDataSource;
                    if (dtConfig != null){
                        // When several rows share a billtype, the last one wins. A missing state
                        // becomes an empty string, which counts as not enabled.
                        for (int i = 0; i < dtConfig.size(); i++) {
                            if (StringUtil.isSame(dtConfig.get(i).get("billtype") != null ? dtConfig.get(i).get("billtype").toString() : "", "SI_WMS"))
                            {
                                SI_WMSConfig = dtConfig.get(i).get("state") != null ? dtConfig.get(i).get("state").toString() : "";

                            }
                            else if (StringUtil.isSame(dtConfig.get(i).get("billtype") != null ? dtConfig.get(i).get("billtype").toString() : "", "Barcode_WMS"))
                            {
                                Barcode_WMSConfig = dtConfig.get(i).get("state") != null ? dtConfig.get(i).get("state").toString() : "";

                            }
                            else if (StringUtil.isSame(dtConfig.get(i).get("billtype") != null ? dtConfig.get(i).get("billtype").toString() : "", "TallyingGoods_WMS"))
                            {
                                TallyingGoods_WMSConfig = dtConfig.get(i).get("state") != null ? dtConfig.get(i).get("state").toString() : "";

                            }
                        }
                    }
                    setStartMakeDatas();
                }
            });
        }
        // This also runs when headers are empty. With headers present, it runs here before the
        // supplier config arrives, then runs again in the callback once the config fields are set.
        setStartMakeDatas();

    }



}
