package com.synetec.wms.task.make.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListModle;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_WifiPrintsActivity;
import com.synetec.handscannerupdate.utils.VendorCoderuleUtils;
import com.synetec.wms.task.make.adapter.AOGMakeAdapter;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.make.mvp.AOGMakeCallback;
import com.synetec.wms.task.make.mvp.AOGMakeModel;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * aog配件清点
 */

public class AOGMakeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, AOGMakeAdapter.AOGMakeOnClick, AddWmsPackageUserUtils.WmsAddUserSucess {
    //包装数据
    PackListModle packListModle;
    //当前打印类型
    String wmsPrintDataSource;
    //标题
    TextView title_sure;
    //商品集合未完成
    List<AOGMakeModle> dtHeaders;
    //清点完成-上架
    TextView tv_makeOk;
    //选中数量
    TextView tv_selectNums;
    //全部清点完成
    TextView tv_yetFinishDocnos;
    //底部隐藏显示列表+重新打印
    LinearLayout lr_bottom;
    //底部隐藏显示列表+重新打印
    ImageView img_more_bottom;
    //上架
    TextView tv_grounding;
    //打印
    TextView tv_print;
    //底部父节点
    LinearLayout lr_myPack;
    //非正常
    RelativeLayout rl_null;
    //底部扫码清点父节点
    LinearLayout lr_yetLink;
    //展示上下两view
    RelativeLayout rl_gap;
    //控制按钮点击间隔
    private boolean isButtonClick = true;
    //是否显示上架按钮
    boolean isVisibleGrounding;
    //清点配置标志
    String TallyingGoods_WMSConfig, Barcode_WMSConfig, SI_WMSConfig;
    //清点单创建类型0 用户 1 系统任务 2 自动入库
    String wmsTallyingGoodsCreateType;
    String companyid;
    //来源单据id
    String tasksourcebillid;
    //来源单据类型
    String tasksourcebilltype;
    String whid = "";
    //生成条码源数据
    List<AOGMakeModle> aogPrints = new ArrayList<>();
    /**
     * For tag 2, a quantity change, the detail id is also sent. The barcode rule is worked out
     * from oldBar, while the barcode field carries the barcode argument.
     */
    private void getTallyingGoodsTaskActionScanProductCode(final int tag, final String qty, final String barcode, String detailid,String oldBar) {
        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.ScanProductCode",mUser.rentid);
        paramats.setParameter("taskId",packListModle.taskId);//任务id
        paramats.setParameter("barcode",barcode);//barcode(条码编码扫码内容)
        paramats.setParameter("barcoderule", VendorCoderuleUtils.getInstence().getVendorCoderuleBarCode(oldBar));//条码规则
        paramats.setParameter("currentQty",qty);//数量
        // companyId is sent only when the package has a non-empty company id.
        if(!StringUtil.isEmpty(packListModle.companyid)){
            paramats.setParameter("companyId",packListModle.companyid);
        }
        if(tag==2){
            paramats.setParameter("detailid",detailid);//数量调整时传明细id
        }
        // System-created tasks ("1") add singleTask=1 to the scan request.
        if(StringUtil.isSame(wmsTallyingGoodsCreateType,"1")){
            paramats.setParameter("singleTask","1");
        }
        new ApiCaller2(new GetTallyingGoodsTaskActionScanProductCode(this,tag,qty)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }
    //修改明细超出数量
    private void getTallyingGoodsTaskActionEditDetailOverQty(String detailid, String qty,String barcode) {
        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.EditDetailOverQty",mUser.rentid);
        paramats.setParameter("taskId",packListModle.taskId);//任务id
        paramats.setParameter("barcode",barcode);//条形码
        paramats.setParameter("currentQty",qty);//数量
        paramats.setParameter("detailId",detailid);//detailid
        new ApiCaller2(new GetTallyingGoodsTaskActionEditDetailOverQty(this)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }

    /**
     * 更新任务状态
     */
    protected void getTaskActionUpdateTaskState(){
        showLoadDialog();
        Paramats paramats = new Paramats("TaskAction.UpdateTaskState",mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);// 任务标识
        new ApiCaller2(new GetTaskActionUpdateTaskState(this)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }

    /**
     * Every bottom view is hidden first, so each state shows only the views it turns on again.
     */
    public void setStartMakeDatas() {
        rl_null.setVisibility(View.GONE);
        lr_yetLink.setVisibility(View.GONE);
        rl_gap.setVisibility(View.GONE);
        lr_myPack.setVisibility(View.GONE);
        lr_bottom.setVisibility(View.GONE);
        tv_makeOk.setVisibility(View.GONE);
        tv_yetFinishDocnos.setVisibility(View.GONE);
        img_more_bottom.setVisibility(View.GONE);
        tv_grounding.setVisibility(View.GONE);
        tv_print.setVisibility(View.GONE);
        isVisibleGrounding = false;
        // The state is read from the first header row. It falls back to "2" when the list is null
        // or empty or the state is null, so an empty task shows the start screen.
        String state = dtHeaders!=null&&dtHeaders.size()!=0&&dtHeaders.get(0).state!=null?dtHeaders.get(0).state:"2";
        if (StringUtil.isSame(state, "2")) {
            rl_null.setVisibility(View.VISIBLE);
            lr_bottom.setVisibility(View.VISIBLE);
            tv_selectNums.setVisibility(View.INVISIBLE);
            tv_makeOk.setVisibility(View.VISIBLE);
            tv_makeOk.setText("开始清点");
            if(StringUtil.isSame(wmsTallyingGoodsCreateType,"2")){
                tv_yetFinishDocnos.setVisibility(View.VISIBLE);
            }
            // The title action is shown only to the task's receiver.
            if(StringUtil.isSame(packListModle.taskreceiverid,mUser.userid)){
                title_sure.setVisibility(View.VISIBLE);
            }else{
                title_sure.setVisibility(View.GONE);
            }
        } else if (StringUtil.isSame(state, "1")) {
            rl_null.setVisibility(View.VISIBLE);
            title_sure.setVisibility(View.GONE);
        } else {
            if(StringUtil.isSame(packListModle.taskreceiverid,mUser.userid)){
                title_sure.setVisibility(View.VISIBLE);
            }else{
                title_sure.setVisibility(View.GONE);
            }
            lr_yetLink.setVisibility(View.VISIBLE);
            rl_gap.setVisibility(View.VISIBLE);
            lr_myPack.setVisibility(View.VISIBLE);
            // Otherwise the task is under way, and the bottom buttons depend on the create type
            // and the three config flags.
            switch (wmsTallyingGoodsCreateType){
                case "2"://自动入库
                    lr_bottom.setVisibility(View.VISIBLE);
                    tv_yetFinishDocnos.setVisibility(View.VISIBLE);
                    img_more_bottom.setVisibility(View.GONE);
                    // Auto-inbound tasks show the print button only when barcode config is "1".
                    if (StringUtil.isSame(Barcode_WMSConfig, "1")) {
                        tv_print.setVisibility(View.VISIBLE);
                    }
                    break;
                case "1"://系统任务
                case "0"://用户
                    // Each branch needs tallying config "1". The barcode and shelving flags pick
                    // between "上架" and "清点完成" and decide whether print and shelving show. Any
                    // other mix leaves the bottom bar hidden.
                    if(StringUtil.isSame(TallyingGoods_WMSConfig,"1")&&StringUtil.isSame(Barcode_WMSConfig, "0")&&StringUtil.isSame(SI_WMSConfig, "0")){
                        lr_bottom.setVisibility(View.VISIBLE);
                        tv_makeOk.setVisibility(View.VISIBLE);
                        tv_makeOk.setText("上架");
                        if(StringUtil.isSame(wmsTallyingGoodsCreateType,"0")){
                            // The bottom "more" toggle shows only for user-created tasks ("0"),
                            // never for system tasks ("1").
                            img_more_bottom.setVisibility(View.VISIBLE);
                        }else{
                            img_more_bottom.setVisibility(View.GONE);
                        }
                    }else if(StringUtil.isSame(TallyingGoods_WMSConfig,"1")&&StringUtil.isSame(Barcode_WMSConfig, "1")&&StringUtil.isSame(SI_WMSConfig, "0")){
                        lr_bottom.setVisibility(View.VISIBLE);
                        tv_makeOk.setVisibility(View.VISIBLE);
                        tv_makeOk.setText("清点完成");
                        if(StringUtil.isSame(wmsTallyingGoodsCreateType,"0")){
                            img_more_bottom.setVisibility(View.VISIBLE);
                        }else{
                            img_more_bottom.setVisibility(View.GONE);
                        }
                        tv_print.setVisibility(View.VISIBLE);
                    }else if(StringUtil.isSame(TallyingGoods_WMSConfig,"1")&&StringUtil.isSame(Barcode_WMSConfig, "0")&&StringUtil.isSame(SI_WMSConfig, "1")){
                        lr_bottom.setVisibility(View.VISIBLE);
                        tv_makeOk.setVisibility(View.VISIBLE);
                        tv_makeOk.setText("清点完成");
                        if(StringUtil.isSame(wmsTallyingGoodsCreateType,"0")){
                            img_more_bottom.setVisibility(View.VISIBLE);
                        }else{
                            img_more_bottom.setVisibility(View.GONE);
                        }
                        // For this rentid the shelving button stays hidden, but isVisibleGrounding
                        // is still set to true.
                        if(!StringUtil.isSame(mUser.rentid,"90203")){
                            tv_grounding.setVisibility(View.VISIBLE);
                        }
                        isVisibleGrounding = true;
                    }else if(StringUtil.isSame(TallyingGoods_WMSConfig,"1")&&StringUtil.isSame(Barcode_WMSConfig, "1")&&StringUtil.isSame(SI_WMSConfig, "1")){
                        lr_bottom.setVisibility(View.VISIBLE);
                        tv_makeOk.setVisibility(View.VISIBLE);
                        tv_makeOk.setText("清点完成");
                        if(StringUtil.isSame(wmsTallyingGoodsCreateType,"0")){
                            img_more_bottom.setVisibility(View.VISIBLE);
                        }else{
                            img_more_bottom.setVisibility(View.GONE);
                        }
                        tv_print.setVisibility(View.VISIBLE);
                        if(!StringUtil.isSame(mUser.rentid,"90203")){
                            tv_grounding.setVisibility(View.VISIBLE);
                        }
                        isVisibleGrounding = true;
                    }
                    break;
            }

        }
    }

    /**
     * 根据实盘数量批量上架
     */
    protected void getPutOnShelfTaskActionUpdatePutOnShelfQty(){
        showLoadDialog();
        Paramats paramats = new Paramats("PutOnShelfTaskAction.UpdatePutOnShelfQty",mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);// 任务标识
        paramats.setParameter("isAllDetail","0");
        new ApiCaller2(new GetPutOnShelfTaskActionUpdatePutOnShelfQty(this)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }

    /**
     * AOG清点完成之前做验证
     */
    protected void getTallyingGoodsTaskActionBeforeCompletionValidate(final AOGMakeCallback.IGetAOGFinishSucessCallback iGetAOGFinishSucessCallback) {
        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.BeforeCompletionValidate",mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);// 任务标识
        new ApiCaller2(new GetTallyingGoodsTaskActionBeforeCompletionValidate(this,iGetAOGFinishSucessCallback)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }

    /**
     * 清点完成之前，对数量进行验证
     */
    protected void getTallyingGoodsTaskActionBeforePutOnShelfQty(){
        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.BeforePutOnShelfQty",mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);// 任务标识
        new ApiCaller2(new GetTallyingGoodsTaskActionBeforePutOnShelfQty(this)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }
    
    /**
     * 生成条码
     *
     */
    protected void getTallyingGoodsTaskActionCreateBarcodeTask(final int flag) {
        // customerId comes from the activity's companyid field, not from the package's companyid.
        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.CreateBarcodeTask", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        paramats.setParameter("customerId",companyid);
        new ApiCaller2(new GetTallyingGoodsTaskActionCreateBarcodeTask(this, flag)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }

    /**
     * 打印完成调用上架和清点完成
     *
     * @param printId 标识扫码清点完成和清点完成上架 不同打印逻辑
     */
    public void setPrintEnd(int printId, List<Map<String, Object>> dtArrayD, String userName) {
        if(StringUtil.isSame(wmsTallyingGoodsCreateType,"2")){
            //过滤自动入库数据
            List<Map<String, Object>> dataNow = new ArrayList<>();
            // The first row seeds the merged list. The loop then starts again at index 0, so that
            // row matches itself with the same refbilldetailid and is neither summed nor added
            // twice.
            if(dtArrayD!=null&&dtArrayD.size()!=0){
                dataNow.add(dtArrayD.get(0));
            }
            for (int i=0;dtArrayD!=null&&i<dtArrayD.size();i++){
                boolean isYetHas = false;
                for (int z=0;z<dataNow.size();z++){
                    // Auto-inbound tasks (type "2") merge rows by prodid plus whid. Rows with a
                    // different refbilldetailid add up their confirmqty and currentconfirmqty;
                    // rows with the same refbilldetailid are dropped. For example, (prod 5, wh 1,
                    // detail 10, qty 2) and (prod 5, wh 1, detail 11, qty 3) become one row with
                    // qty 5.
                    if(StringUtil.isSame(dtArrayD.get(i).get("prodid")!=null?dtArrayD.get(i).get("prodid").toString():"",dataNow.get(z).get("prodid")!=null?dataNow.get(z).get("prodid").toString():"")
                            ){
                        if(StringUtil.isSame(dtArrayD.get(i).get("whid")!=null?dtArrayD.get(i).get("whid").toString():"",dataNow.get(z).get("whid")!=null?dataNow.get(z).get("whid").toString():"")){
                            isYetHas = true;
                            //判断清点明细id 是否相同
                            if(!StringUtil.isSame(dtArrayD.get(i).get("refbilldetailid")!=null?dtArrayD.get(i).get("refbilldetailid").toString():"",dataNow.get(z).get("refbilldetailid")!=null?dataNow.get(z).get("refbilldetailid").toString():"")
                                    ){
                                // Only the first matching merged row is updated, so each merged
                                // row keeps a single prodid and whid pair.
                                dataNow.get(z).put("confirmqty",MyDoubleUtils.add(dataNow.get(z).get("confirmqty").toString(),dtArrayD.get(i).get("confirmqty").toString()));
                                dataNow.get(z).put("currentconfirmqty",MyDoubleUtils.add(dataNow.get(z).get("currentconfirmqty").toString(),dtArrayD.get(i).get("currentconfirmqty").toString()));
                            }
                            break;
                        }
                    }
                }
                if(!isYetHas){
                    dataNow.add(dtArrayD.get(i));
                }
            }
            // The caller's list is cleared and refilled in place, so the caller sees the merged
            // rows afterwards.
            if(dtArrayD!=null){
                dtArrayD.clear();
                dtArrayD.addAll(dataNow);
            }
        }
        // 拼接商品id并生成打印数据
        StringBuffer allSb = new StringBuffer();
        // The prodid list keeps a trailing comma, for example "5,7," for two rows. Each row also
        // adds a print model to aogPrints, using currentconfirmqty as its quantity.
        if (dtArrayD != null && dtArrayD.size() != 0) {
            for (int i=0;i<dtArrayD.size();i++){
                allSb.append(dtArrayD.get(i).get("prodid")!=null?dtArrayD.get(i).get("prodid").toString():"");
                allSb.append(",");
                AOGMakeModle model = new AOGMakeModle();
                model.prodid = dtArrayD.get(i).get("prodid")!=null?dtArrayD.get(i).get("prodid").toString():"";
                model.whid = dtArrayD.get(i).get("whid")!=null?dtArrayD.get(i).get("whid").toString():"";
                model.confirmqty = dtArrayD.get(i).get("currentconfirmqty")!=null?dtArrayD.get(i).get("currentconfirmqty").toString():"";
                aogPrints.add(model);
            }

        }
        // 打印数据
        AppContext.getInstance().put("aogPrints", aogPrints);
        AppContext.getInstance().put("barcodeUserName", userName);
        // Every rentid except the three listed here prints through
        // BillsAndWifiPrintConnUpdateUtils with the prodid list. The listed rentids build Produce
        // rows and open the TSC WiFi print screen instead.
        if (!StringUtil.isSame(mUser.rentid, "90203") && !StringUtil.isSame(mUser.rentid, "29990") && !StringUtil.isSame(mUser.rentid, "12464")) {
            BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(this, wmsPrintDataSource, null, 6, allSb.toString(), "", "",tasksourcebillid);// 打印条码
        }else{
            List<Produce> barcodes = new ArrayList<>();
            for (int i=0;dtArrayD!=null&&i<dtArrayD.size();i++){
                Produce product = new Produce();
                product.prodname = dtArrayD.get(i).get("prodname")!=null?dtArrayD.get(i).get("prodname").toString():"";
                product.prodid = dtArrayD.get(i).get("prodid")!=null?dtArrayD.get(i).get("prodid").toString():"";
                product.prodcode = dtArrayD.get(i).get("prodcode")!=null?dtArrayD.get(i).get("prodcode").toString():"";
                product.drowingno = dtArrayD.get(i).get("drowingno")!=null?dtArrayD.get(i).get("drowingno").toString():"";
                product.fitcar = dtArrayD.get(i).get("fitcar")!=null?dtArrayD.get(i).get("fitcar").toString():"";
                product.prodarea = dtArrayD.get(i).get("prodarea")!=null?dtArrayD.get(i).get("prodarea").toString():"";
                product.spec = dtArrayD.get(i).get("spec")!=null?dtArrayD.get(i).get("spec").toString():"";
                product.featurecodes = dtArrayD.get(i).get("featurecodes")!=null?dtArrayD.get(i).get("featurecodes").toString():"";
                // The label count is confirmqty parsed as an integer, not currentconfirmqty.
                product.printNumber = MyIntegerUtils.parseInt(dtArrayD.get(i).get("confirmqty")!=null?dtArrayD.get(i).get("confirmqty").toString():"");
                product.任务员 = dtArrayD.get(i).get("userName")!=null?dtArrayD.get(i).get("userName").toString():"";
                product.包装数 = dtArrayD.get(i).get("packnumber")!=null?dtArrayD.get(i).get("packnumber").toString():"";

                product.whidname = dtArrayD.get(i).get("storename")!=null?dtArrayD.get(i).get("storename").toString():"";
                product.whid = dtArrayD.get(i).get("whid")!=null?dtArrayD.get(i).get("whid").toString():"";
                product.qty = dtArrayD.get(i).get("qty")!=null?dtArrayD.get(i).get("qty").toString():"";
                product.stkid = dtArrayD.get(i).get("stkid")!=null?dtArrayD.get(i).get("stkid").toString():"";
                product.barcode = dtArrayD.get(i).get("barcode")!=null?dtArrayD.get(i).get("barcode").toString():"";
                // The company code always comes from the first header row, so every label gets the
                // same value.
                if(dtHeaders!=null&&dtHeaders.size()!=0){
                    product.companyCode = dtHeaders.get(0).companyCode;
                }

                barcodes.add(product);
            }
            Intent intent = new Intent(this,TSC_WifiPrintsActivity.class);
            intent.putExtra("TYPE_PRINT","TYPE_PROD");
            intent.putExtra("data", (Serializable) barcodes);
            startActivity(intent);
        }

        // After printing, auto-inbound tasks only refresh. For other tasks, printId 3 completes
        // and splits the task, printId 1 completes tallying, and any other value refreshes.
        if (StringUtil.isSame(wmsTallyingGoodsCreateType,"2")) {
            onRefresh();
        } else {
            if (printId == 3) {
                // 上架
                new AOGMakeModel().getTallyingGoodsTaskActionCompletionAndSplitTallyingGoodsDetail(AOGMakeActivity.this,packListModle.taskId, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                    @Override
                    public void sucess(ReturnValue rv) {
                        // isButtonClick is reset on both success and failure, so the button works
                        // again either way. Only success closes the screen.
                        isButtonClick = true;
                        finish();
                    }

                    @Override
                    public void failue(ReturnValue rv) {
                        isButtonClick = true;
                    }
                });
            } else if (printId == 1) {
                // 清点完成
                getTallyingGoodsTaskActionCompleteTallyingGoods(0);
            }else{
                onRefresh();
            }
        }

    }

    /**
     * 差异反馈
     */
    protected void getTallyingGoodsTaskActionAbnormalFeedback() {
        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.AbnormalFeedback", mUser.rentid);
        paramats.setParameter("refBillType", tasksourcebilltype);// 单据类型
        paramats.setParameter("refBillId", tasksourcebillid);// 业务单据id
        paramats.setParameter("taskId", packListModle.taskId);// 任务id
        new ApiCaller2(new GetTallyingGoodsTaskActionAbnormalFeedback(this)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }
    /**
     * 清点无码商品(一键无码清点)
     *
     */
    protected void getTallyingGoodsTaskActionScanAllUnScanProducts(int idFlag) {
        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.ScanAllUnScanProducts", mUser.rentid);
        paramats.setParameter("taskId", packListModle.taskId);
        if(idFlag ==2){
            paramats.setParameter("actionType", "1");
        }
        new ApiCaller2(new GetTallyingGoodsTaskActionScanAllUnScanProducts(this)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }

    /**
     * 将清点明细同步到refbill的明细
     */
    protected void getTallyingGoodsTaskActionSynchTallyingGoodsDetailToRefBill(){
        showLoadDialog();
        Paramats paramats = new Paramats("TallyingGoodsTaskAction.SynchTallyingGoodsDetailToRefBill", mUser.rentid);
        paramats.setParameter("refBillType", tasksourcebilltype); //单据类型
        paramats.setParameter("refBillId", tasksourcebillid); //业务单据id
        new ApiCaller2(new GetTallyingGoodsTaskActionSynchTallyingGoodsDetailToRefBill(this)).entrace(Constant.getErpUrl(this), paramats, this,false);
    }

}
