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
 * Screen for one warehouse stock-in or stock-out task. setDocnoType rebuilds the header, title and
 * bottom action from the task state, the header rows, and whether the current user is the receiver
 * or a collaborator.
 */
public class GodownUpdateInRealTimeActivity extends BaseActivity implements View.OnClickListener,
        GodownUpdateLvRealTimeAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener,
        LineEditText.IcleanClick,
        AddWmsPackageUserRealTimeUtils.WmsAddUserSucess{

    TextView tv_workingTag, tv_orderTag;//提货区,工作区,出入库方向
    TextView tv_whid_deliveryareaname, tv_docno_deliveryareaname;//出入库标志
    TextView tv_title;//标题
    TextView tv_working, tv_performance, tv_whidPup;//提货区,工作区,业绩归属
    TextView tv_docno;
    TextView tv_ydocno, tv_cusName, tv_sendAdree, tv_logisticsareaname, tv_logisAdree, tv_whid, tv_man, tv_orderTime;
    TextView tv_releaseTime, tv_remark, tv_internaldescription;
    TextView tv_docnoRemark, tv_truckOrder, tv_internal_instructions;
    TextView tv_collaboration, tv_yetBottom;
    ImageView img_eidtSendAdree, img_more, img_more_internaldescription, img_more_bottom;
    ImageView img_code;
    RelativeLayout rl_null;
    LinearLayout lr_yet, lr_default;
    LinearLayout lr_internaldescription;
    LinearLayout lr_yetBottomEnd;//尾部成品件数合计
    GodownUpdateLvRealTimeAdapter godownUpdateLvAdapter;
    GetStockOutAndInList getStockOutAndInList;
    String internaldescription = "";
    /**
     * Scan mode passed to the adapter as the first argument of getTopParamt. It is 0 only while
     * the receiver's task waits to start, 1 during picking or inspection, and 2 in every other
     * case.
     */
    int docnoScanType;
    /**
     * -99 while the current user is the task receiver; otherwise it may be set to 0 or 2 by the
     * non-receiver branch.
     */
    int docnoScanTypeTemp;

    List<Map<String, Object>> dtCollaboraorUser;//协作人用户

    String needdelivery = "";//配送(0：是 1：否)
    String isinspectionprocess = "";//验货流程:0:是，1:否
    List<PackListInfoModle> dtHeaders;//业绩归属
    String deliveryareaId = "";
    PackListInfoModle packListInfoHeadModle;

    /**
     * 配单，拣货，打包，验货，初始化配单类型
     */
    public void setDocnoType(List<PackListInfoModle> dtHeaders, List<GoDownUpdateModle> dtMains
            , List<GoDownUpdateModle> dtDetails, String carOrder) {
        //-----------业绩归属--------------
        String state = "1";
        // These defaults apply when there is no header row. State "1" matches neither "4" nor "5",
        // so the inspection and delivery stages are never shown then.
        String isBottomYes = "";
        // The parameter dtHeaders shadows the field of the same name, so the dtHeaders field is
        // not updated here; only packListInfoHeadModle is. When the list is null or empty,
        // packListInfoHeadModle keeps its previous value.
        if (dtHeaders != null && dtHeaders.size() != 0) {
            packListInfoHeadModle = dtHeaders.get(0);
            state = dtHeaders.get(0).state;
            isBottomYes = dtHeaders.get(0).taskreceiverid;
        }
        //----------------------------
        String docnoType = "3";
        // The task state picks the display mode. State 1 (waiting to accept) gives "3", state 2
        // (running) gives "1", and states 3 or 5 (done) give "2". Any other state keeps the
        // initial "3", so docnoType is always "1", "2" or "3" when the switches below run.
        if (getStockOutAndInList.state == 1) {
            //待接单
            docnoType = "3";
        } else if (getStockOutAndInList.state == 2) {
            //执行中
            docnoType = "1";
        } else if (getStockOutAndInList.state == 3 || getStockOutAndInList.state == 5) {
            //完成
            docnoType = "2";
        }
        if (dtMains != null && dtMains.size() != 0) {
            // details and qty are copied onto the shared task object before the switches, so every
            // getTopParamt call below sees the values from this response.
            getStockOutAndInList.details = dtMains.get(0).details;
            getStockOutAndInList.qty = dtMains.get(0).qty;
            needdelivery = dtMains.get(0).needdelivery;
            isinspectionprocess = dtMains.get(0).isinspectionprocess;//验货流程:0:是，1:否
            // Only the user named as taskreceiverid on the first header row gets the action
            // layouts. Anyone else starts from the read-only layout in the else branch. With no
            // header row, isBottomYes stays empty and state stays "1".
            if (StringUtil.isSame(isBottomYes, mUser.userid)) {
                tv_collaboration.setVisibility(View.GONE);
                //还是自己接单的
                docnoScanTypeTemp = -99;
                switch (docnoType) {
                    case "2":
                        // In the finished mode, header state "5" means the inspection stage. Any
                        // other header state shows the picking or pick-up progress layout.
                        if (StringUtil.isSame(state, "5")) {
                            // The user counts as a collaborator only if one entry matches both
                            // their userid and jobcategory "2". A missing key compares as an empty
                            // string. The loop does not stop at the first match, which does not
                            // change the result.
                            boolean isCollaborator = false;
                            if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                                for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                    if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") != null ?
                                            dtCollaboraorUser.get(i).get("userid").toString() : "")) {
                                        if (StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") != null ?
                                                dtCollaboraorUser.get(i).get("jobcategory").toString() : "", "2")) {
                                            isCollaborator = true;
                                        }
                                    }
                                }
                            }
                            if (isCollaborator) {
                                lr_yetBottomEnd.setVisibility(View.VISIBLE);
                                // When existsexception is "1", the bottom action becomes "开始任务"
                                // and the more button is hidden, even for the main task user.
                                if (StringUtil.isSame(getStockOutAndInList.existsexception, "1")) {
                                    tv_orderTag.setText("开始任务");
                                    img_more_bottom.setVisibility(View.GONE);
                                } else {
                                    tv_orderTag.setText("完成验货");
                                    // The extra menu on the bottom bar is offered only to the user
                                    // whose id equals mainTaskId.
                                    if (StringUtil.isSame(mUser.userid, getStockOutAndInList.mainTaskId)) {
                                        img_more_bottom.setVisibility(View.VISIBLE);
                                    } else {
                                        img_more_bottom.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                lr_yetBottomEnd.setVisibility(View.GONE);
                                tv_orderTag.setText("");
                                img_more_bottom.setVisibility(View.GONE);
                            }
                            // setIsAllFinish runs after the bottom bar visibility and label are
                            // set, on every path.
                            setIsAllFinish();
                            rl_null.setVisibility(View.VISIBLE);
                            lr_yet.setVisibility(View.GONE);
                            lr_default.setVisibility(View.GONE);
                            docnoScanType = 1;
                            godownUpdateLvAdapter.getTopParamt(1, docnoScanTypeTemp, getStockOutAndInList);
                            tv_title.setText(getStockOutAndInList.companyname + "(正在验货)");
                            // In this branch the collaboration entry shows whether or not the user
                            // is a collaborator. In the non-receiver branch it shows only for
                            // collaborators.
                            tv_collaboration.setVisibility(View.VISIBLE);
                        } else {
                            // Only the picking-in-progress layouts show lr_yet and lr_default and
                            // hide rl_null; every other path does the opposite.
                            lr_yetBottomEnd.setVisibility(View.VISIBLE);
                            rl_null.setVisibility(View.GONE);
                            lr_yet.setVisibility(View.VISIBLE);
                            lr_default.setVisibility(View.VISIBLE);
                            // reftype 1 marks a pick-up document (提货); every other reftype is
                            // shown as picking (拣货).
                            tv_orderTag.setText(getStockOutAndInList.reftype == 1 ? "完成提货" : "完成拣货");
                            img_more_bottom.setVisibility(View.GONE);
                            setIsAllFinish();
                            if (getStockOutAndInList.reftype == 1) {
                                tv_title.setText(getStockOutAndInList.companyname + "(提货中)");
                            } else {
                                tv_title.setText(getStockOutAndInList.companyname + "(拣货中)");
                            }
                            // Done counts come from the first detail row. With no detail row,
                            // tv_yetBottom keeps its previous text.
                            if (dtDetails != null && dtDetails.size() != 0) {
                                tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "已提货" : "已拣货:") +
                                        StringUtil.parseEmptyNumber(dtDetails.get(0).items) + "项 "
                                        + StringUtil.parseEmptyNumber(dtDetails.get(0).qtys) + "件");
                            }
                            docnoScanType = 1;
                            godownUpdateLvAdapter.getTopParamt(1, docnoScanTypeTemp, getStockOutAndInList);
                            tv_collaboration.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "1":
                        // 待提货,待拣货
                        lr_yetBottomEnd.setVisibility(View.VISIBLE);
                        rl_null.setVisibility(View.VISIBLE);
                        lr_yet.setVisibility(View.GONE);
                        lr_default.setVisibility(View.GONE);
                        tv_orderTag.setText(getStockOutAndInList.reftype == 1 ? "开始提货" : "开始拣货");
                        img_more_bottom.setVisibility(View.GONE);
                        setIsAllFinish();
                        if (getStockOutAndInList.reftype == 1) {
                            tv_title.setText(getStockOutAndInList.companyname + "(待提货)");
                        } else {
                            tv_title.setText(getStockOutAndInList.companyname + "(待拣货)");
                        }
                        // Waiting counts use wholeqty as the item count and partqty as the piece
                        // count, both from the first main row.
                        if (dtMains != null && dtMains.size() != 0) {
                            tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "待提货" : "待拣货:") +
                                    StringUtil.parseEmptyNumber(dtMains.get(0).wholeqty) + "项 "
                                    + StringUtil.parseEmptyNumber(dtMains.get(0).partqty) + "件");
                        }
                        docnoScanType = 0;
                        tv_collaboration.setVisibility(View.VISIBLE);
                        godownUpdateLvAdapter.getTopParamt(0, docnoScanTypeTemp, getStockOutAndInList);
                        break;
                    case "3":
                        // 该列表是待发货,已发货的
                        if (StringUtil.isSame(state, "4")) {
                            // This is the same check as in the inspection stage, but it matches
                            // jobcategory "3" for delivery.
                            boolean isCollaborator = false;
                            if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                                for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                    if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") != null ?
                                            dtCollaboraorUser.get(i).get("userid").toString() : "")) {
                                        if (StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") != null ?
                                                dtCollaboraorUser.get(i).get("jobcategory").toString() : "", "3")) {
                                            isCollaborator = true;
                                        }

                                    }
                                }
                            }
                            if (isCollaborator) {
                                lr_yetBottomEnd.setVisibility(View.VISIBLE);
                                tv_orderTag.setText("完成送货");
                                img_more_bottom.setVisibility(View.GONE);
                            } else {
                                lr_yetBottomEnd.setVisibility(View.GONE);
                                tv_orderTag.setText("");
                                img_more_bottom.setVisibility(View.GONE);
                            }
                            setIsAllFinish();
                            rl_null.setVisibility(View.VISIBLE);
                            lr_yet.setVisibility(View.GONE);
                            lr_default.setVisibility(View.GONE);
                            docnoScanType = 2;
                            godownUpdateLvAdapter.getTopParamt(2, docnoScanTypeTemp, getStockOutAndInList);
                            tv_title.setText(getStockOutAndInList.companyname + "(正在送货)");
                            tv_collaboration.setVisibility(View.VISIBLE);
                        } else {
                            // This is a finished task outside the delivery stage: the bottom bar
                            // and the collaboration entry are hidden.
                            lr_yetBottomEnd.setVisibility(View.GONE);
                            rl_null.setVisibility(View.VISIBLE);
                            lr_yet.setVisibility(View.GONE);
                            lr_default.setVisibility(View.GONE);
                            tv_orderTag.setText("");
                            img_more_bottom.setVisibility(View.GONE);
                            setIsAllFinish();
                            docnoScanType = 2;
                            godownUpdateLvAdapter.getTopParamt(2, docnoScanTypeTemp, getStockOutAndInList);
                            if (getStockOutAndInList.reftype == 1) {
                                // Both reftype branches set the same finished title.
                                tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
                            } else {
                                tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
                            }
                            tv_collaboration.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        lr_yetBottomEnd.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                        lr_yet.setVisibility(View.GONE);
                        lr_default.setVisibility(View.GONE);
                        tv_orderTag.setText("");
                        img_more_bottom.setVisibility(View.GONE);
                        setIsAllFinish();
                        tv_yetBottom.setText("");
                        docnoScanType = 2;
                        godownUpdateLvAdapter.getTopParamt(2, docnoScanTypeTemp, getStockOutAndInList);
                        if (getStockOutAndInList.reftype == 1) {
                            tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
                        } else {
                            tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
                        }
                        break;
                }
            } else {
                //不是自己接单的
                tv_collaboration.setVisibility(View.GONE);
                // A non-receiver starts from the read-only layout with scan mode 2. The cases
                // below only change the title and docnoScanTypeTemp. The exceptions are the
                // inspection and delivery stages, which can bring back the bottom action for
                // collaborators.
                lr_yetBottomEnd.setVisibility(View.GONE);
                rl_null.setVisibility(View.VISIBLE);
                lr_yet.setVisibility(View.GONE);
                lr_default.setVisibility(View.GONE);
                tv_orderTag.setText("");
                img_more_bottom.setVisibility(View.GONE);
                setIsAllFinish();
                docnoScanType = 2;
                // The adapter gets docnoScanTypeTemp as it stands before the switch below. A value
                // the switch assigns reaches the adapter only through a later getTopParamt call in
                // the same case, or on the next call of this method.
                godownUpdateLvAdapter.getTopParamt(2, docnoScanTypeTemp, getStockOutAndInList);
                switch (docnoType) {
                    case "2":
                        if (StringUtil.isSame(state, "5")) {
                            boolean isCollaborator = false;
                            if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                                for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                    if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") != null ?
                                            dtCollaboraorUser.get(i).get("userid").toString() : "")) {
                                        if (StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") != null ?
                                                dtCollaboraorUser.get(i).get("jobcategory").toString() : "", "2")) {
                                            isCollaborator = true;
                                        }
                                    }
                                }
                            }
                            if (isCollaborator) {
                                lr_yetBottomEnd.setVisibility(View.VISIBLE);
                                if (StringUtil.isSame(getStockOutAndInList.existsexception, "1")) {
                                    tv_orderTag.setText("开始任务");
                                    img_more_bottom.setVisibility(View.GONE);
                                } else {
                                    tv_orderTag.setText("完成验货");
                                    if (StringUtil.isSame(mUser.userid, getStockOutAndInList.mainTaskId)) {
                                        img_more_bottom.setVisibility(View.VISIBLE);
                                    } else {
                                        img_more_bottom.setVisibility(View.GONE);
                                    }
                                }
                                tv_collaboration.setVisibility(View.VISIBLE);
                            } else {
                                lr_yetBottomEnd.setVisibility(View.GONE);
                                tv_orderTag.setText("");
                                img_more_bottom.setVisibility(View.GONE);
                            }
                            setIsAllFinish();
                            docnoScanType = 1;
                            godownUpdateLvAdapter.getTopParamt(1, docnoScanTypeTemp, getStockOutAndInList);
                            tv_title.setText(getStockOutAndInList.companyname + "(正在验货)");
                        } else {
                            lr_yetBottomEnd.setVisibility(View.VISIBLE);
                            rl_null.setVisibility(View.GONE);
                            lr_yet.setVisibility(View.VISIBLE);
                            lr_default.setVisibility(View.VISIBLE);
                            tv_orderTag.setText(getStockOutAndInList.reftype == 1 ? "完成提货" : "完成拣货");
                            img_more_bottom.setVisibility(View.GONE);
                            setIsAllFinish();
                            if (getStockOutAndInList.reftype == 1) {
                                tv_title.setText(getStockOutAndInList.companyname + "(提货中)");
                            } else {
                                tv_title.setText(getStockOutAndInList.companyname + "(拣货中)");
                            }
                            if (dtDetails != null && dtDetails.size() != 0) {
                                tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "已提货" : "已拣货:") +
                                        StringUtil.parseEmptyNumber(dtDetails.get(0).items) + "项 "
                                        + StringUtil.parseEmptyNumber(dtDetails.get(0).qtys) + "件");
                            }
                            // docnoScanType goes back to 1, and the adapter is called a second
                            // time after the read-only call made before the switch.
                            docnoScanType = 1;
                            godownUpdateLvAdapter.getTopParamt(1, docnoScanTypeTemp, getStockOutAndInList);

                        }
                        break;
                    case "1":
                        // 待提货,待拣货
                        docnoScanTypeTemp = 0;
                        if (getStockOutAndInList.reftype == 1) {
                            tv_title.setText(getStockOutAndInList.companyname + "(待提货)");
                        } else {
                            tv_title.setText(getStockOutAndInList.companyname + "(待拣货)");
                        }
                        break;
                    case "3":
                        // 该列表是待发货,已发货的
                        if (StringUtil.isSame(state, "4")) {
                            boolean isCollaborator = false;
                            if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                                for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                    if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") != null ?
                                            dtCollaboraorUser.get(i).get("userid").toString() : "")) {
                                        if (StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") != null ?
                                                dtCollaboraorUser.get(i).get("jobcategory").toString() : "", "3")) {
                                            isCollaborator = true;
                                        }
                                    }
                                }
                            }
                            if (isCollaborator) {
                                lr_yetBottomEnd.setVisibility(View.VISIBLE);
                                tv_orderTag.setText("完成送货");
                                img_more_bottom.setVisibility(View.GONE);
                            } else {
                                lr_yetBottomEnd.setVisibility(View.GONE);
                                tv_orderTag.setText("");
                                img_more_bottom.setVisibility(View.GONE);
                            }
                            setIsAllFinish();
                            docnoScanType = 2;
                            godownUpdateLvAdapter.getTopParamt(2, docnoScanTypeTemp, getStockOutAndInList);
                            tv_title.setText(getStockOutAndInList.companyname + "(正在送货)");
                        } else {
                            if (getStockOutAndInList.reftype == 1) {
                                tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
                            } else {
                                tv_title.setText(getStockOutAndInList.companyname + "(已完成)");
                            }
                            docnoScanTypeTemp = 2;
                        }
                        break;
                    default:
                        if (getStockOutAndInList.reftype == 1) {
                            tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
                        } else {
                            tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
                        }
                        docnoScanTypeTemp = 2;
                        break;
                }
            }

            // dtMains has at least one row here, as checked at the top of this block.
            tv_whidPup.setText(dtMains.get(0).whname);
            tv_docno.setText(dtMains.get(0).docno);//单据编号
            tv_ydocno.setText("(" + dtMains.get(0).refbillname + dtMains.get(0).refbillcode + ")");
            tv_cusName.setText(dtMains.get(0).companyname + " " + dtMains.get(0).delivername);
            if (getStockOutAndInList.reftype == 1) {
                //提货单
                tv_working.setText(dtMains.get(0).sendname);//提货区
                tv_workingTag.setText("提货区");
                tv_whid_deliveryareaname.setText("入仓");
                tv_sendAdree.setVisibility(View.GONE);//到达地址
                tv_logisAdree.setVisibility(View.GONE);
                tv_truckOrder.setVisibility(View.GONE);//装车顺序
                img_eidtSendAdree.setVisibility(View.GONE);
            } else {
                tv_working.setText(dtMains.get(0).deliveryareaname);//工作区
                // Without a header row, the logistics area texts keep whatever they showed before.
                if (dtHeaders != null && dtHeaders.size() != 0) {
                    tv_logisticsareaname.setText(dtHeaders.get(0).logisticsareaname);
                    tv_logisAdree.setText("物流区：" + dtHeaders.get(0).logisticsareaname);
                }
                tv_workingTag.setText("工作区");
                tv_whid_deliveryareaname.setText("出仓");
                tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(dtMains.get(0).deliveryareaname) ? dtMains.get(0).deliveryareaname : "未指定"));//到达地址
                // The delivery area is stored both on the shared task and in deliveryareaId, and
                // only for non-pick-up documents. For reftype 1 both keep their previous values.
                getStockOutAndInList.deliveryareaId = dtMains.get(0).deliveryareaid;
                getStockOutAndInList.deliveryareaname = dtMains.get(0).deliveryareaname;
                deliveryareaId = dtMains.get(0).deliveryareaid;
                tv_truckOrder.setText("装车顺序：" + carOrder);//装车顺序
                tv_sendAdree.setVisibility(View.VISIBLE);//到达地址
                tv_logisAdree.setVisibility(View.VISIBLE);
                tv_truckOrder.setVisibility(View.VISIBLE);//装车顺序
                img_eidtSendAdree.setVisibility(View.GONE);
            }

            tv_remark.setText("备注：" + StringUtil.parseEmpty(dtMains.get(0).refrematk));//备注
            tv_internaldescription.setText("内部说明：" + StringUtil.parseEmpty(dtMains.get(0).internaldescription));
            internaldescription = StringUtil.parseEmpty(dtMains.get(0).internaldescription);
            if (StringUtil.isEmpty(dtMains.get(0).refrematk)) {
                img_more.setVisibility(View.GONE);
            } else {
                img_more.setVisibility(View.VISIBLE);
            }
            if (StringUtil.isEmpty(dtMains.get(0).internaldescription)) {
                img_more_internaldescription.setVisibility(View.GONE);
                lr_internaldescription.setVisibility(View.GONE);
            } else {
                img_more_internaldescription.setVisibility(View.VISIBLE);
                lr_internaldescription.setVisibility(View.VISIBLE);
            }

            // img_code depends on the internal description too, not on the remark.
            if (StringUtil.isEmpty(dtMains.get(0).internaldescription)) {
                img_code.setVisibility(View.GONE);
            } else {
                img_code.setVisibility(View.VISIBLE);
            }
            tv_docnoRemark.setText(StringUtil.parseEmpty(dtMains.get(0).refrematk));//备注
            tv_docno_deliveryareaname.setText(dtMains.get(0).docno);//单据编号
            tv_whid.setText(dtMains.get(0).whname);//仓库
            tv_man.setText(dtMains.get(0).empname);//操作人
            tv_internal_instructions.setText("内部说明：" + dtMains.get(0).internaldescription);//内部说明
            // The time line colour follows the mode. "3" shows the audit date in grey, "1" shows
            // the state name in yellow, and "2" shows the state name in light red.
            if (StringUtil.isSame(docnoType, "3")) {
                tv_orderTime.setText("拣货完成:" + dtMains.get(0).auditdateString);
                tv_orderTime.setTextColor(getResources().getColor(R.color.color_danHuise));
            } else {
                if (StringUtil.isSame(docnoType, "1")) {
                    tv_orderTime.setText(dtMains.get(0).docstatename);
                    tv_orderTime.setTextColor(getResources().getColor(R.color.yellow));
                } else if (StringUtil.isSame(docnoType, "2")) {
                    tv_orderTime.setText(dtMains.get(0).docstatename);
                    tv_orderTime.setTextColor(getResources().getColor(R.color.color_qianRed));
                }
            }
            tv_releaseTime.setText("");
            tv_performance.setText("");//业绩归属
        } else {
            // With no main row the read-only layout is shown. The title, header texts, and the
            // shared task's details and qty keep their previous values.
            lr_yetBottomEnd.setVisibility(View.GONE);
            rl_null.setVisibility(View.VISIBLE);
            lr_yet.setVisibility(View.GONE);
            lr_default.setVisibility(View.GONE);
            tv_orderTag.setText("");
            img_more_bottom.setVisibility(View.GONE);
            setIsAllFinish();
            tv_yetBottom.setText("");
            docnoScanType = 2;
            godownUpdateLvAdapter.getTopParamt(2, docnoScanTypeTemp, getStockOutAndInList);
        }
    }

}
