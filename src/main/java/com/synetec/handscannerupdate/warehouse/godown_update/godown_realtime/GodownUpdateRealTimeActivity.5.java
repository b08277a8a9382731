package com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.godown_realtime.adapter.GodownUpdateLvRealTimeAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wms.task.utils.AddWmsPackageUserRealTimeUtils;
import com.synetec.wmshelper.R;
import java.util.List;
import java.util.Map;

/**
 * Screen for one stock-out or stock-in document that switches its bottom bar, title and summary
 * line by document state, by whether the current user is the task receiver, and by their
 * collaborator role.
 */
public class GodownUpdateRealTimeActivity extends BaseActivity implements View.OnClickListener,GodownUpdateLvRealTimeAdapter.GodownUpdateCLick
        , AdapterView.OnItemClickListener,AddWmsPackageUserRealTimeUtils.WmsAddUserSucess,LineEditText.IcleanClick{

    /**
     * Passed to the adapter through getTopParamt each time the layout is rebuilt; the method below
     * only ever sets 0, 1 or 2.
     */
    int docnoScanType;//0:待处理  1：处理中    2：已完成或其他
    /**
     * Set to -99 whenever the current user is the task receiver. In the other case it is set to 0
     * or 2 only after getTopParamt has already run, so the adapter sees that value only on a later
     * call.
     */
    int docnoScanTypeTemp ;

    GetStockOutAndInList getStockOutAndInList;

    ImageView img_more, img_eidtSendAdree, img_code, img_more_bottom,img_more_internaldescription;
    TextView tv_title, tv_docno,tv_orderTime, tv_sendAdree, tv_logisAdree,tv_logisticsareaname, tv_releaseTime, tv_whid_deliveryareaname;
    TextView tv_truckOrder, tv_cusName, tv_man, tv_yetBottom, tv_whid, tv_workingTag, tv_working, tv_remark,tv_docnoRemark;
    TextView tv_docno_deliveryareaname, tv_performance, tv_whidPup, tv_orderTag, tv_ydocno;
    TextView tv_internal_instructions, tv_internaldescription;//内部说明
    LinearLayout lr_internaldescription;
    LinearLayout lr_yetBottomEnd, lr_yet, lr_default;
    GodownUpdateLvRealTimeAdapter godownUpdateLvAdapter;
    PackListInfoModle packListInfoHeadModle;

    RelativeLayout rl_null;

    String needdelivery = "";

    /**
     * 是否检验过程
     **/
    String isinspectionprocess = "";

    /**协同按钮**/
    TextView tv_collaboration;
    /**
     * 协同人员列表（userid、jobcategory）
     **/
    List<Map<String, Object>> dtCollaboraorUser;

    List<PackListInfoModle> dtHeaders;

    /**内部说明**/
    String internaldescription="";

    /**发货区ID**/
    String deliveryareaId="";


    /**
     * 根据单据头、主表、明细设置界面显示
     **/
    public void setDocnoType(List<PackListInfoModle> dtHeaders,List<GoDownUpdateModle> dtMains, List<GoDownUpdateModle> dtDetails,String carOrder) {
        GoDownUpdateModle goDownUpdateModel;

        String taskreceiverid;
        String state;
        // With no header rows the state falls back to "1" and the receiver to "". The receiver
        // check below then fails for any non-empty user id, and packListInfoHeadModle keeps
        // whatever it held before.
        if (dtHeaders == null || dtHeaders.size() == 0) {
            state="1";
            taskreceiverid = "";
        } else {
            packListInfoHeadModle=dtHeaders.get(0);
            state =dtHeaders.get(0).state;
            taskreceiverid = dtHeaders.get(0).taskreceiverid;
        }
        // Maps the list state onto the display state used by the switches below: 2 gives "1"
        // (waiting), 3 or 5 gives "2" (in progress), and 1 or any other value gives "3". A state
        // of 4, for example, shows as "3".
        String docstate;
        if(getStockOutAndInList.state==1){
            docstate="3";
        }else if(getStockOutAndInList.state==2){
            docstate="1";
        }else if(getStockOutAndInList.state==3||getStockOutAndInList.state==5){
            docstate="2";
        }else{
            docstate="3";
        }
        // With no main row, only the bottom bar and list mode are reset. Everything from the title
        // down to the header texts keeps its previous content, because all of that is set inside
        // the else branch.
        if (dtMains == null || dtMains.size() == 0) {
            lr_yetBottomEnd.setVisibility(View.GONE);
            rl_null.setVisibility(View.VISIBLE);
            lr_yet.setVisibility(View.GONE);
            lr_default.setVisibility(View.GONE);
            tv_orderTag.setText("");
            img_more_bottom.setVisibility(View.GONE);
            setIsAllFinish();
            tv_yetBottom.setText("");
            docnoScanType = 2;
            godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
        } else {
            goDownUpdateModel = dtMains.get(0);
            // Copied into the shared list object before any getTopParamt call in this branch, so
            // the adapter reads this document's details and qty rather than those of the previous
            // one.
            getStockOutAndInList.details=goDownUpdateModel.details;
            getStockOutAndInList.qty=goDownUpdateModel.qty;
            needdelivery=goDownUpdateModel.needdelivery;

            isinspectionprocess=goDownUpdateModel.isinspectionprocess;

            // Anyone other than the task receiver gets a view-only layout: empty view shown, work
            // panels hidden, list mode 2. The bottom bar comes back only when the collaborator
            // check below matches.
            if(!StringUtil.isSame(taskreceiverid,mUser.userid)){
                tv_collaboration.setVisibility(View.GONE);
                lr_yetBottomEnd.setVisibility(View.GONE);
                rl_null.setVisibility(View.VISIBLE);
                lr_yet.setVisibility(View.GONE);
                lr_default.setVisibility(View.GONE);
                tv_orderTag.setText("");
                img_more_bottom.setVisibility(View.GONE);
                setIsAllFinish();
                docnoScanType = 2;
                godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
                switch (docstate) {
                    case "1":
                        if(getStockOutAndInList.reftype==1){
                            tv_title.setText(getStockOutAndInList.companyname + "(待提货)");
                        }else{
                            tv_title.setText(getStockOutAndInList.companyname + "(待拣货)");
                        }
                        docnoScanTypeTemp = 0;
                        break;
                    case "2":
                        //判断协同人员中是否包含当前人
                        boolean isSethe = false;
                        // The check-goods step needs header state "5" and a collaborator entry for
                        // this user with jobcategory "2". A missing userid or jobcategory counts
                        // as "". The loop has no break, so the flag is true if any matching entry
                        // exists, including duplicates.
                        if(StringUtil.isSame(state,"5")){
                            if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                                for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                    String userid = "";
                                    if(dtCollaboraorUser.get(i).get("userid") != null) {
                                        userid = dtCollaboraorUser.get(i).get("userid").toString();
                                    }
                                    if (StringUtil.isSame(mUser.userid, userid)){
                                        String jobcategory = "";
                                        if(dtCollaboraorUser.get(i).get("jobcategory") != null) {
                                            jobcategory = dtCollaboraorUser.get(i).get("jobcategory").toString();
                                        }
                                        if(StringUtil.isSame(jobcategory,"2")){
                                            isSethe = true;
                                        }
                                    }
                                }
                            }
                            if(isSethe){
                                lr_yetBottomEnd.setVisibility(View.VISIBLE);
                                // With existsexception "1" the bar offers "开始任务" and hides the
                                // extra menu. Otherwise it offers "完成验货", and the menu shows only
                                // when this user is mainTaskId.
                                if(StringUtil.isSame(getStockOutAndInList.existsexception, "1")){
                                    tv_orderTag.setText("开始任务");
                                    img_more_bottom.setVisibility(View.GONE);
                                }else{
                                    tv_orderTag.setText("完成验货");
                                    if(StringUtil.isSame(mUser.userid,getStockOutAndInList.mainTaskId)){
                                        img_more_bottom.setVisibility(View.VISIBLE);
                                    }else{
                                        img_more_bottom.setVisibility(View.GONE);
                                    }
                                }
                                // The collaboration button is offered only for reftype 0; reftype
                                // 1 (pickup into the warehouse) never shows it.
                                if(getStockOutAndInList.reftype==0){
                                    tv_collaboration.setVisibility(View.VISIBLE);
                                }
                            }else{
                                lr_yetBottomEnd.setVisibility(View.GONE);
                                tv_orderTag.setText("");
                                img_more_bottom.setVisibility(View.GONE);
                            }
                            setIsAllFinish();
                            docnoScanType = 1;
                            godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
                            tv_title.setText(getStockOutAndInList.companyname + "(正在验货)");
                        }else{
                            lr_yetBottomEnd.setVisibility(View.VISIBLE);
                            rl_null.setVisibility(View.GONE);
                            lr_yet.setVisibility(View.VISIBLE);
                            lr_default.setVisibility(View.VISIBLE);
                            tv_orderTag.setText(getStockOutAndInList.reftype==1?"完成提货":"完成拣货");
                            img_more_bottom.setVisibility(View.GONE);
                            setIsAllFinish();
                            if(getStockOutAndInList.reftype==1){
                                tv_title.setText(getStockOutAndInList.companyname + "(提货中)");
                            }else{
                                tv_title.setText(getStockOutAndInList.companyname + "(拣货中)");
                            }
                            if (dtDetails != null && dtDetails.size() != 0) {
                                // Uses the first detail row's totals, e.g. items 3 and qtys 12
                                // give "已拣货:3项 12件". With no detail rows the line keeps its
                                // previous text.
                                tv_yetBottom.setText((getStockOutAndInList.reftype==1?"已提货":"已拣货:") + StringUtil.parseEmptyNumber(dtDetails.get(0).items) + "项 " + StringUtil.parseEmptyNumber(dtDetails.get(0).qtys) + "件");
                            }
                            docnoScanType = 1;
                            godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
                        }
                        break;
                    case "3":
                        //判断协同人员中是否包含当前人
                        isSethe = false;
                        // The delivery step needs header state "4" and a collaborator entry for
                        // this user with jobcategory "3". Otherwise the document is shown as
                        // finished with no action.
                        if(StringUtil.isSame(state,"4")){
                            if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                                for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                    String userid = "";
                                    if(dtCollaboraorUser.get(i).get("userid") != null) {
                                        userid = dtCollaboraorUser.get(i).get("userid").toString();
                                    }
                                    if (StringUtil.isSame(mUser.userid, userid)){
                                        String jobcategory = "";
                                        if(dtCollaboraorUser.get(i).get("jobcategory") != null) {
                                            jobcategory = dtCollaboraorUser.get(i).get("jobcategory").toString();
                                        }
                                        if(StringUtil.isSame(jobcategory,"3")){
                                            isSethe = true;
                                        }
                                    }
                                }
                            }
                            if(isSethe){
                                lr_yetBottomEnd.setVisibility(View.VISIBLE);
                                tv_orderTag.setText("完成送货");
                                img_more_bottom.setVisibility(View.GONE);
                            }else{
                                lr_yetBottomEnd.setVisibility(View.GONE);
                                tv_orderTag.setText("");
                                img_more_bottom.setVisibility(View.GONE);
                            }
                            setIsAllFinish();
                            docnoScanType = 2;
                            godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
                            tv_title.setText(getStockOutAndInList.companyname + "(正在送货)");
                        }else{
                            if(getStockOutAndInList.reftype==1){
                                tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
                            }else{
                                tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
                            }
                            docnoScanTypeTemp = 2;
                        }
                        break;
                    default://错误
                        if(getStockOutAndInList.reftype==1){
                            tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
                        }else{
                            tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
                        }
                        docnoScanTypeTemp = 2;
                        break;
                }

            }else{
                //负责人是本人
                tv_collaboration.setVisibility(View.GONE);
                // -99 marks the receiver's own view. It is set before any getTopParamt call here,
                // so the adapter gets it on this pass.
                docnoScanTypeTemp = -99;
                switch (docstate) {
                    case "1":
                        lr_yetBottomEnd.setVisibility(View.VISIBLE);
                        rl_null.setVisibility(View.VISIBLE);
                        lr_yet.setVisibility(View.GONE);
                        lr_default.setVisibility(View.GONE);
                        // The receiver starts the task from here; the label depends on reftype (1
                        // means pickup, otherwise picking).
                        tv_orderTag.setText(getStockOutAndInList.reftype==1?"开始提货":"开始拣货");
                        img_more_bottom.setVisibility(View.GONE);
                        setIsAllFinish();
                        if(getStockOutAndInList.reftype==1){
                            tv_title.setText(getStockOutAndInList.companyname + "(待提货)");
                        }else{
                            tv_title.setText(getStockOutAndInList.companyname + "(待拣货)");
                        }
                        if (dtMains != null && dtMains.size() != 0) {
                            // Before work starts, the summary shows the main row's wholeqty as
                            // items and partqty as pieces, e.g. 5 and 20 give "待拣货:5项 20件".
                            tv_yetBottom.setText((getStockOutAndInList.reftype==1?"待提货":"待拣货:") + StringUtil.parseEmptyNumber(dtMains.get(0).wholeqty) + "项 " + StringUtil.parseEmptyNumber(dtMains.get(0).partqty) + "件");
                        }
                        docnoScanType = 0;
                        godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
                        if(getStockOutAndInList.reftype==0){
                            tv_collaboration.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "2":
                        //判断协同人员中是否包含当前人
                        boolean isSethe = false;
                        // Same collaborator rule as for a non-receiver. Unlike that path, the
                        // receiver also gets the collaboration button for reftype 0 even when the
                        // rule does not match.
                        if(StringUtil.isSame(state,"5")){
                            isSethe = false;
                            if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                                for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                    String userid = "";
                                    if(dtCollaboraorUser.get(i).get("userid") != null) {
                                        userid = dtCollaboraorUser.get(i).get("userid").toString();
                                    }
                                    if (StringUtil.isSame(mUser.userid, userid)){
                                        String jobcategory = "";
                                        if(dtCollaboraorUser.get(i).get("jobcategory") != null) {
                                            jobcategory = dtCollaboraorUser.get(i).get("jobcategory").toString();
                                        }
                                        if(StringUtil.isSame(jobcategory,"2")){
                                            isSethe = true;
                                        }
                                    }
                                }
                            }
                            if(isSethe){
                                lr_yetBottomEnd.setVisibility(View.VISIBLE);
                                if(StringUtil.isSame(getStockOutAndInList.existsexception, "1")){
                                    tv_orderTag.setText("开始任务");
                                    img_more_bottom.setVisibility(View.GONE);
                                }else{
                                    tv_orderTag.setText("完成验货");
                                    if(StringUtil.isSame(mUser.userid,getStockOutAndInList.mainTaskId)){
                                        img_more_bottom.setVisibility(View.VISIBLE);
                                    }else{
                                        img_more_bottom.setVisibility(View.GONE);
                                    }
                                }
                            }else{
                                lr_yetBottomEnd.setVisibility(View.GONE);
                                tv_orderTag.setText("");
                                img_more_bottom.setVisibility(View.GONE);
                            }
                            setIsAllFinish();

                            rl_null.setVisibility(View.VISIBLE);
                            lr_yet.setVisibility(View.GONE);
                            lr_default.setVisibility(View.GONE);
                            docnoScanType = 1;
                            godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
                            tv_title.setText(getStockOutAndInList.companyname + "(正在验货)");
                            if(getStockOutAndInList.reftype==0){
                                tv_collaboration.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // Picking in progress for the receiver: the work panels are shown and
                            // the empty view hidden, so scanned lines are visible.
                            lr_yetBottomEnd.setVisibility(View.VISIBLE);
                            rl_null.setVisibility(View.GONE);
                            lr_yet.setVisibility(View.VISIBLE);
                            lr_default.setVisibility(View.VISIBLE);
                            tv_orderTag.setText(getStockOutAndInList.reftype==1?"完成提货":"完成拣货");
                            img_more_bottom.setVisibility(View.GONE);
                            setIsAllFinish();
                            if(getStockOutAndInList.reftype==1){
                                tv_title.setText(getStockOutAndInList.companyname + "(提货中)");
                            }else{
                                tv_title.setText(getStockOutAndInList.companyname + "(拣货中)");
                            }
                            if (dtDetails != null && dtDetails.size() != 0) {
                                tv_yetBottom.setText((getStockOutAndInList.reftype==1?"已提货":"已拣货:") + StringUtil.parseEmptyNumber(dtDetails.get(0).items) + "项 " + StringUtil.parseEmptyNumber(dtDetails.get(0).qtys) + "件");
                            }
                            docnoScanType = 1;
                            godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
                            if(getStockOutAndInList.reftype==0){
                                tv_collaboration.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case "3":
                        //判断协同人员中是否包含当前人
                        isSethe = false;
                        // As in the non-receiver path, header state "4" plus jobcategory "3" for
                        // this user enables "完成送货". Any other state is treated as finished.
                        if(StringUtil.isSame(state,"4")){
                            isSethe = false;

                            if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                                for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                    String userid = "";
                                    if(dtCollaboraorUser.get(i).get("userid") != null) {
                                        userid = dtCollaboraorUser.get(i).get("userid").toString();
                                    }
                                    if (StringUtil.isSame(mUser.userid, userid)){
                                        String jobcategory = "";
                                        if(dtCollaboraorUser.get(i).get("jobcategory") != null) {
                                            jobcategory = dtCollaboraorUser.get(i).get("jobcategory").toString();
                                        }
                                        if(StringUtil.isSame(jobcategory,"3")){
                                            isSethe = true;
                                        }
                                    }
                                }
                            }
                            if(isSethe){
                                lr_yetBottomEnd.setVisibility(View.VISIBLE);
                                tv_orderTag.setText("完成送货");
                                img_more_bottom.setVisibility(View.GONE);
                            }else{
                                lr_yetBottomEnd.setVisibility(View.GONE);
                                tv_orderTag.setText("");
                                img_more_bottom.setVisibility(View.GONE);
                            }
                            setIsAllFinish();
                            rl_null.setVisibility(View.VISIBLE);
                            lr_yet.setVisibility(View.GONE);
                            lr_default.setVisibility(View.GONE);
                            docnoScanType = 2;
                            godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
                            tv_title.setText(getStockOutAndInList.companyname + "(正在送货)");
                            if(getStockOutAndInList.reftype==0){
                                tv_collaboration.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // Finished document: the bottom bar and collaboration button are
                            // hidden, and the list runs in mode 2.
                            lr_yetBottomEnd.setVisibility(View.GONE);
                            rl_null.setVisibility(View.VISIBLE);
                            lr_yet.setVisibility(View.GONE);
                            lr_default.setVisibility(View.GONE);
                            tv_orderTag.setText("");
                            img_more_bottom.setVisibility(View.GONE);
                            setIsAllFinish();
                            docnoScanType = 2;//完成
                            godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
                            if(getStockOutAndInList.reftype==1){
                                tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
                            }else{
                                tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
                            }
                            tv_collaboration.setVisibility(View.GONE);
                        }
                        break;
                    default://错误
                        lr_yetBottomEnd.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                        lr_yet.setVisibility(View.GONE);
                        lr_default.setVisibility(View.GONE);
                        tv_orderTag.setText("");
                        img_more_bottom.setVisibility(View.GONE);
                        setIsAllFinish();
                        tv_yetBottom.setText("");
                        docnoScanType = 2;
                        godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
                        if(getStockOutAndInList.reftype==1){
                            tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
                        }else{
                            tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
                        }
                        break;
                }
            }


            // These header fields are filled for every user and state, but only when a main row
            // exists.
            tv_whidPup.setText(goDownUpdateModel.whname);
            tv_docno.setText(goDownUpdateModel.docno);
            tv_ydocno.setText("("+goDownUpdateModel.refbillname +goDownUpdateModel.refbillcode+")");
            tv_cusName.setText(goDownUpdateModel.companyname + " " + goDownUpdateModel.delivername);
            // For reftype 1 the document is an inbound pickup: send name in the work area, label
            // "入仓", and the delivery address, logistics address and truck-order rows are hidden.
            if(getStockOutAndInList.reftype==1){
                tv_working.setText(goDownUpdateModel.sendname);
                tv_workingTag.setText("提货区");
                tv_whid_deliveryareaname.setText("入仓");
                tv_sendAdree.setVisibility(View.GONE);
                tv_logisAdree.setVisibility(View.GONE);
                tv_truckOrder.setVisibility(View.GONE);
                img_eidtSendAdree.setVisibility(View.GONE);
            }else {
                tv_working.setText(goDownUpdateModel.deliveryareaname);
                // The logistics area comes from the first header row; with no headers those two
                // views keep their previous text.
                if(dtHeaders!=null&&dtHeaders.size()!=0){
                    tv_logisticsareaname.setText(dtHeaders.get(0).logisticsareaname);
                    tv_logisAdree.setText("物流区："+dtHeaders.get(0).logisticsareaname);
                }
                tv_workingTag.setText("工作区");
                tv_whid_deliveryareaname.setText("出仓");
                tv_sendAdree.setText("发货区:"+(!StringUtil.isEmpty(goDownUpdateModel.deliveryareaname)?goDownUpdateModel.deliveryareaname:"未指定"));
                // The delivery area is stored both on the shared list object and in this activity,
                // and only for outbound documents. For reftype 1 both keep their earlier values.
                getStockOutAndInList.deliveryareaId=goDownUpdateModel.deliveryareaid;
                getStockOutAndInList.deliveryareaname=goDownUpdateModel.deliveryareaname;
                deliveryareaId=goDownUpdateModel.deliveryareaid;
                // carOrder is shown as given, with no empty check.
                tv_truckOrder.setText("装车顺序：" + carOrder);
                tv_sendAdree.setVisibility(View.VISIBLE);
                tv_logisAdree.setVisibility(View.VISIBLE);
                tv_truckOrder.setVisibility(View.VISIBLE);
                img_eidtSendAdree.setVisibility(View.GONE);
            }
        /**设置备注说明**/
            tv_remark.setText("备注：" + StringUtil.parseEmpty(goDownUpdateModel.refrematk));
            /**内部说明**/
            tv_internaldescription.setText("内部说明：" + StringUtil.parseEmpty(goDownUpdateModel.internaldescription));
            // Kept separately from the view text, without the label prefix.
            internaldescription=StringUtil.parseEmpty(goDownUpdateModel.internaldescription);
        // The remark expand icon appears only when there is a remark.
        if(StringUtil.isEmpty(goDownUpdateModel.refrematk)){
            img_more.setVisibility(View.GONE);
        }else{
            img_more.setVisibility(View.VISIBLE);
        }
        // The internal-description icon and its row appear together, driven only by
        // internaldescription.
        if(StringUtil.isEmpty(goDownUpdateModel.internaldescription)){
            img_more_internaldescription.setVisibility(View.GONE);
            lr_internaldescription.setVisibility(View.GONE);
        }else{
            img_more_internaldescription.setVisibility(View.VISIBLE);
            lr_internaldescription.setVisibility(View.VISIBLE);
        }
		// img_code also follows internaldescription, not the remark.
		if(StringUtil.isEmpty(goDownUpdateModel.internaldescription)){
			img_code.setVisibility(View.GONE);
		}else{
			img_code.setVisibility(View.VISIBLE);
		}
            tv_docnoRemark.setText(StringUtil.parseEmpty(goDownUpdateModel.refrematk));
            tv_docno_deliveryareaname.setText(goDownUpdateModel.docno);
            tv_whid.setText(goDownUpdateModel.whname);
            tv_man.setText(goDownUpdateModel.empname);
            tv_internal_instructions.setText("内部说明："+goDownUpdateModel.internaldescription);
        // The time line depends on display state. "3" shows the audit date in grey, "1" shows the
        // state name in yellow, and "2" shows it in light red. Since docstate is always one of
        // these, one branch always runs.
        if(StringUtil.isSame(docstate,"3")){
            tv_orderTime.setText("拣货完成:"+goDownUpdateModel.auditdateString);
            tv_orderTime.setTextColor(getResources().getColor(R.color.color_danHuise));
        }else if(StringUtil.isSame(docstate,"1")){
            tv_orderTime.setText(goDownUpdateModel.docstatename);
            tv_orderTime.setTextColor(getResources().getColor(R.color.yellow));
        }else if(StringUtil.isSame(docstate,"2")){
            tv_orderTime.setText(goDownUpdateModel.docstatename);
            tv_orderTime.setTextColor(getResources().getColor(R.color.color_qianRed));
        }
            // Cleared on every rebuild that has a main row.
            tv_releaseTime.setText("");
            tv_performance.setText("");
		}
	}
}
