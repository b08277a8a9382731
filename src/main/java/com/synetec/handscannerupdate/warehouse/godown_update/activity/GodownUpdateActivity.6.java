package com.synetec.handscannerupdate.warehouse.godown_update.activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;
import java.util.List;
import java.util.Map;

//出入库
public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener, GodownUpdateLvAdapter.GodownUpdateCLick, AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess,
        LineEditText.IcleanClick, SlideCutListView.RemoveListener {

    String deliveryareaId = "";
    String internaldescription = "";
    PackListInfoModle packListInfoHeadModle;
    TextView tv_title;
    ImageView img_more;
    TextView tv_remark;
    TextView tv_ydocno;
    TextView tv_whidPup;
    TextView tv_cusName;
    TextView tv_working, tv_truckOrder;
    TextView tv_yetBottom;
    LinearLayout lr_yetBottomEnd;
    TextView tv_workingTag;
    TextView tv_whid_deliveryareaname;
    TextView tv_orderTag;
    ImageView img_more_bottom;
    RelativeLayout rl_null;
    LinearLayout lr_yet;
    LinearLayout lr_default;
    TextView tv_docno;
    ImageView img_eidtSendAdree;
    TextView tv_sendAdree;
    TextView tv_mode;
    TextView tv_orderTime;
    TextView tv_collaboration;
    TextView tv_docno_deliveryareaname;
    TextView tv_docnoRemark;
    TextView tv_whid;
    TextView tv_man;
    TextView tv_releaseTime;
    TextView tv_performance;
    ImageView img_code;

    TextView tv_internaldescription;
    ImageView img_more_internaldescription;

    LinearLayout lr_internaldescription;
    TextView tv_internal_instructions;
    String needdelivery = "";
    String isinspectionprocess = "";
    int docnoScanTypeTemp;
    int docnoScanType;// 0 待出入库 1 进行中 2 完成
    GetStockOutAndInList getStockOutAndInList;

    List<PackListInfoModle> dtHeaders;
    TextView tv_logisticsareaname, tv_logisAdree;

    List<Map<String, Object>> dtCollaboraorUser;

    /**
     * Fills the order screen from one server response. Only the first element of dtHeaders,
     * dtMains and details is read. getStockOutAndInList, mUser and all view fields must already be
     * set. The result is the title, the action bar and docnoScanType (0 to do, 1 in progress, 2
     * done); docnoScanTypeTemp keeps the stage when the task belongs to another user.
     */
    public void setDocnoType(List<PackListInfoModle> dtHeaders, List<GoDownUpdateModle> dtMains, List<GoDownUpdateModle> details, String truckOrder) {
        String state;
        String taskreceiverid;
        // With no header row, state falls back to "1" and taskreceiverid to "". The header-only
        // texts and packListInfoHeadModle then keep whatever they held before.
        if (dtHeaders == null || dtHeaders.size() == 0) {
            state = "1";
            taskreceiverid = "";
        } else {
            packListInfoHeadModle = dtHeaders.get(0);
            state = dtHeaders.get(0).state;
            taskreceiverid = dtHeaders.get(0).taskreceiverid;
        }

        // Maps the list state to a stage. For example, state 1 gives "3", 2 gives "1", 3 or 5
        // gives "2", and any other value, such as 4, also gives "3". So docTypeInOut always ends
        // up as "1", "2" or "3".
        String docTypeInOut = "";//1 待操作 2 进行中 3 已完成
        if (getStockOutAndInList.state == 1) {
            docTypeInOut = "3";
        } else if (getStockOutAndInList.state == 2) {
            docTypeInOut = "1";
        } else {
            if (getStockOutAndInList.state == 3 || getStockOutAndInList.state == 5) {
                docTypeInOut = "2";
            } else {
                docTypeInOut = "3";
            }
        }

        // With no main row, everything is hidden and the order counts as done. The early return
        // skips all the text fields below, so they keep the values from the previous call.
        // getStockOutAndInList.details and qty are not updated either.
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
            return;
        }
        // These copies into getStockOutAndInList and the fields happen before any branch, so every
        // path past the empty check sees the current main row.
        GoDownUpdateModle goDownUpdateModle = dtMains.get(0);
        getStockOutAndInList.details = goDownUpdateModle.details;
        getStockOutAndInList.qty = goDownUpdateModle.qty;
        needdelivery = goDownUpdateModle.needdelivery;
        isinspectionprocess = goDownUpdateModle.isinspectionprocess;


        // The action bar is offered only when the current user is the header's task receiver. Any
        // other user falls to the else branch, which shows actions only to matching collaborators.
        if (StringUtil.isSame(taskreceiverid, mUser.userid)) {//是自己的任务
            tv_collaboration.setVisibility(View.GONE);
            // Set on every own-task call so that a stage left from an earlier call on another
            // user's task is not carried over.
            docnoScanTypeTemp = -99;
            switch (docTypeInOut) {
                case "1":
                    lr_yetBottomEnd.setVisibility(View.VISIBLE);
                    rl_null.setVisibility(View.VISIBLE);
                    lr_yet.setVisibility(View.GONE);
                    lr_default.setVisibility(View.GONE);
                    tv_mode.setVisibility(View.GONE);
                    tv_orderTag.setText(getStockOutAndInList.reftype == 1 ? "开始提货" : "开始拣货");
                    img_more_bottom.setVisibility(View.GONE);
                    setIsAllFinish();
                    if (getStockOutAndInList.reftype == 1) {
                        tv_title.setText(getStockOutAndInList.companyname + "(待提货)");
                    } else {
                        tv_title.setText(getStockOutAndInList.companyname + "(待拣货)");
                    }

                    if (dtMains != null && dtMains.size() != 0) {
                        tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "待提货" : "待拣货:")
                                + StringUtil.parseEmptyNumber(dtMains.get(0).wholeqty) + "项 " + StringUtil.parseEmptyNumber(
                                dtMains.get(0).partqty) + "件");
                    }
                    // Waiting orders scan as type 0, while the bottom line shows the open item and
                    // piece counts from the main row.
                    docnoScanType = 0;
                    if (getStockOutAndInList.reftype == 0) {//不是例外
                        tv_collaboration.setVisibility(View.VISIBLE);
                    }
                    break;
                case "2":
                    // Header state "5" means the in-progress order is in inspection. Only a
                    // collaborator with jobcategory "2" gets the action bar.
                    if (StringUtil.isSame(state, "5")) {//验货
                        boolean containTag = false;
                        // A missing userid or jobcategory is read as "" so that toString is never
                        // called on null. The loop does not stop at the first match, and any one
                        // matching entry is enough.
                        if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                            for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") == null ? "" : dtCollaboraorUser.get(i).get("userid").toString())) {
                                    if (StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") == null ? "" : dtCollaboraorUser.get(i).get("jobcategory").toString(), "2")) {
                                        containTag = true;
                                    }
                                }
                            }
                        }


                        if (containTag) {
                            lr_yetBottomEnd.setVisibility(View.VISIBLE);
                            // When existsexception is "1", the button reads "开始任务" instead of
                            // finishing the inspection, and the more menu stays hidden.
                            if (StringUtil.isSame(getStockOutAndInList.existsexception, "1")) {
                                tv_orderTag.setText("开始任务");
                                img_more_bottom.setVisibility(View.GONE);
                            } else {
                                tv_orderTag.setText("完成验货");
                                // The more menu next to "完成验货" appears only when the current user
                                // is mainTaskId, not for every inspector.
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
                        setIsAllFinish();
                        rl_null.setVisibility(View.VISIBLE);
                        lr_yet.setVisibility(View.GONE);
                        lr_default.setVisibility(View.GONE);
                        tv_mode.setVisibility(View.GONE);
                        // Inspection still counts as in progress, even though the list area is
                        // hidden.
                        docnoScanType = 1;
                        tv_title.setText(getStockOutAndInList.companyname + "(正在验货)");
                        if (getStockOutAndInList.reftype == 0) {//不是例外
                            tv_collaboration.setVisibility(View.VISIBLE);
                        }
                    } else {
                        lr_yetBottomEnd.setVisibility(View.VISIBLE);
                        rl_null.setVisibility(View.GONE);
                        lr_yet.setVisibility(View.VISIBLE);
                        lr_default.setVisibility(View.VISIBLE);
                        tv_mode.setVisibility(View.VISIBLE);
                        tv_orderTag.setText(getStockOutAndInList.reftype == 1 ? "完成提货" : "完成拣货");
                        img_more_bottom.setVisibility(View.GONE);
                        setIsAllFinish();

                        if (getStockOutAndInList.reftype == 1) {
                            tv_title.setText(getStockOutAndInList.companyname + "(提货中)");
                        } else {
                            tv_title.setText(getStockOutAndInList.companyname + "(拣货中)");
                        }
                        // In progress, the bottom line counts what is already picked from details.
                        // If details is empty, it keeps its previous text.
                        if (details != null && details.size() != 0) {
                            tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "已提货" : "已拣货:") + StringUtil.parseEmptyNumber(
                                    details.get(0).items) + "项 " + StringUtil.parseEmptyNumber(details.get(0)
                                    .qtys) + "件");
                        }
                        docnoScanType = 1;
                        if (getStockOutAndInList.reftype == 0) {//不是例外
                            tv_collaboration.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
                case "3"://已完成
                    // Header state "4" in the done stage means delivery. Only a collaborator with
                    // jobcategory "3" gets "完成送货", and scanning stays at type 2.
                    if (StringUtil.isSame(state, "4")) {
                        boolean containTag = false;
                        if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                            for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") == null ? "" : dtCollaboraorUser.get(i).get("userid").toString())) {
                                    if (StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") == null ? "" : dtCollaboraorUser.get(i).get("jobcategory").toString(), "3")) {
                                        containTag = true;
                                    }
                                }
                            }
                        }

                        if (containTag) {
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
                        tv_mode.setVisibility(View.GONE);
                        docnoScanType = 2;
                        tv_title.setText(getStockOutAndInList.companyname + "(正在送货)");
                        if (getStockOutAndInList.reftype == 0) {//不是例外
                            tv_collaboration.setVisibility(View.VISIBLE);
                        }
                    } else {
                        lr_yetBottomEnd.setVisibility(View.GONE);
                        rl_null.setVisibility(View.VISIBLE);
                        lr_yet.setVisibility(View.GONE);
                        lr_default.setVisibility(View.GONE);
                        tv_mode.setVisibility(View.GONE);
                        tv_orderTag.setText("");
                        img_more_bottom.setVisibility(View.GONE);
                        setIsAllFinish();
                        docnoScanType = 2;
                        if (getStockOutAndInList.reftype == 1) {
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
                    tv_mode.setVisibility(View.GONE);
                    tv_orderTag.setText("");
                    img_more_bottom.setVisibility(View.GONE);
                    setIsAllFinish();
                    tv_yetBottom.setText("");
                    docnoScanType = 2;
                    if (getStockOutAndInList.reftype == 1) {
                        tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
                    } else {
                        tv_title.setText(getStockOutAndInList.companyname + "(单据状态不明确,接口有误)");
                    }

                    break;
            }

        } else {
            // For another user's task, all action views are reset first and docnoScanType starts
            // at 2. The cases below only set the title and docnoScanTypeTemp, except for
            // inspection and delivery collaborators.
            tv_collaboration.setVisibility(View.GONE);
            lr_yetBottomEnd.setVisibility(View.GONE);
            rl_null.setVisibility(View.VISIBLE);
            lr_yet.setVisibility(View.GONE);
            lr_default.setVisibility(View.GONE);
            tv_mode.setVisibility(View.GONE);
            tv_orderTag.setText("");
            img_more_bottom.setVisibility(View.GONE);
            setIsAllFinish();
            docnoScanType = 2;
            switch (docTypeInOut) {
                case "1":
                    if (getStockOutAndInList.reftype == 1) {
                        tv_title.setText(getStockOutAndInList.companyname + "(待提货)");
                    } else {
                        tv_title.setText(getStockOutAndInList.companyname + "(待拣货)");
                    }
                    docnoScanTypeTemp = 0;
                    break;
                case "2"://进行中
                    // In this branch the inspection and delivery cases change docnoScanType and
                    // leave docnoScanTypeTemp as it was. The other cases only record
                    // docnoScanTypeTemp.
                    if (StringUtil.isSame(state, "5")) {
                        boolean containTag = false;
                        if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                            for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") == null ? "" : dtCollaboraorUser.get(i).get("userid").toString())) {
                                    if (StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") == null ? "" : dtCollaboraorUser.get(i).get("jobcategory").toString(), "2")) {
                                        containTag = true;
                                    }
                                }
                            }
                        }


                        if (containTag) {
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

                            // Unlike the own-task branch, the collaboration entry is shown here
                            // only to a matching inspector.
                            if (getStockOutAndInList.reftype == 0) {//不是例外
                                tv_collaboration.setVisibility(View.VISIBLE);
                            }
                        } else {
                            lr_yetBottomEnd.setVisibility(View.GONE);
                            tv_orderTag.setText("");
                            img_more_bottom.setVisibility(View.GONE);

                        }
                        setIsAllFinish();
                        docnoScanType = 1;
                        tv_title.setText(getStockOutAndInList.companyname + "(正在验货)");
                    } else {
                        if (getStockOutAndInList.reftype == 1) {
                            tv_title.setText(getStockOutAndInList.companyname + "(进行中)");
                        } else {
                            tv_title.setText(getStockOutAndInList.companyname + "(进行中)");
                        }
                        docnoScanTypeTemp = 1;
                    }

                    break;
                case "3":
                    if (StringUtil.isSame(state, "4")) {
                        boolean containTag = false;
                        if (dtCollaboraorUser != null && dtCollaboraorUser.size() != 0) {
                            for (int i = 0; i < dtCollaboraorUser.size(); i++) {
                                if (StringUtil.isSame(mUser.userid, dtCollaboraorUser.get(i).get("userid") == null ? "" : dtCollaboraorUser.get(i).get("userid").toString())) {
                                    if (StringUtil.isSame(dtCollaboraorUser.get(i).get("jobcategory") == null ? "" : dtCollaboraorUser.get(i).get("jobcategory").toString(), "3")) {
                                        containTag = true;
                                    }
                                }
                            }
                        }

                        if (containTag) {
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
        // Runs after every branch above, so the order details always reflect dtMains.get(0),
        // whatever the stage.
        tv_whidPup.setText(goDownUpdateModle.whname);//仓库
        tv_docno.setText(goDownUpdateModle.docno);//单据号
        tv_ydocno.setText("(" + goDownUpdateModle.refbillname + goDownUpdateModle.refbillcode + ")");//源单
        tv_cusName.setText(goDownUpdateModle.companyname + " " + goDownUpdateModle.delivername);//客户
        // reftype 1 is the pickup flow: no send address, logistics area or loading order. The
        // working area shows sendname instead of deliveryareaname.
        if (getStockOutAndInList.reftype == 1) {//出入库
            tv_working.setText(goDownUpdateModle.sendname);//入库仓是 入库信息里面的的sendName
            tv_workingTag.setText("提货区");
            tv_whid_deliveryareaname.setText("入仓");
            tv_sendAdree.setVisibility(View.GONE);
            tv_logisAdree.setVisibility(View.GONE);
            tv_truckOrder.setVisibility(View.GONE);
            img_eidtSendAdree.setVisibility(View.GONE);
        } else {
            tv_working.setText(goDownUpdateModle.deliveryareaname);//工作区
            // The logistics area comes only from the header row. Without one, tv_logisAdree is
            // still made visible but keeps its old text.
            if (dtHeaders != null && dtHeaders.size() != 0) {
                tv_logisticsareaname.setText(dtHeaders.get(0).logisticsareaname);//物流区
                tv_logisAdree.setText("物流区："+dtHeaders.get(0).logisticsareaname);
            }
            tv_workingTag.setText("工作区");
            tv_whid_deliveryareaname.setText("出仓");
            tv_sendAdree.setText("发货区:" + (!StringUtil.isEmpty(goDownUpdateModle.deliveryareaname) ? goDownUpdateModle.deliveryareaname : "未指定"));//发货区
            // The delivery area id is stored both on getStockOutAndInList and in this activity's
            // field, so both must be kept in step.
            getStockOutAndInList.deliveryareaId = goDownUpdateModle.deliveryareaid;
            getStockOutAndInList.deliveryareaname = goDownUpdateModle.deliveryareaname;
            deliveryareaId = goDownUpdateModle.deliveryareaid;
            tv_truckOrder.setText("装车顺序：" + truckOrder);//装车顺序

            tv_sendAdree.setVisibility(View.VISIBLE);
            tv_logisAdree.setVisibility(View.VISIBLE);
            tv_truckOrder.setVisibility(View.VISIBLE);
            img_eidtSendAdree.setVisibility(View.GONE);
        }

        // parseEmpty keeps a missing remark from being printed after the label. The more icon
        // below is driven by the raw value.
        tv_remark.setText("备注：" + StringUtil.parseEmpty(goDownUpdateModle.refrematk));//备注
        tv_internaldescription.setText("内部说明：" + StringUtil.parseEmpty(goDownUpdateModle.internaldescription));//内部说明
        // Kept as the parseEmpty result, so this field follows what tv_internaldescription shows.
        internaldescription = StringUtil.parseEmpty(goDownUpdateModle.internaldescription);

        if (StringUtil.isEmpty(goDownUpdateModle.refrematk)) {
            img_more.setVisibility(View.GONE);
        } else {
            img_more.setVisibility(View.VISIBLE);
        }

        // The internal note block and its more icon are hidden together when the note is empty.
        if (StringUtil.isEmpty(goDownUpdateModle.internaldescription)) {
            img_more_internaldescription.setVisibility(View.GONE);
            lr_internaldescription.setVisibility(View.GONE);
        } else {
            img_more_internaldescription.setVisibility(View.VISIBLE);
            lr_internaldescription.setVisibility(View.VISIBLE);
        }

        if (StringUtil.isEmpty(goDownUpdateModle.internaldescription)) {
            img_code.setVisibility(View.GONE);
        } else {
            img_code.setVisibility(View.VISIBLE);
        }


        tv_docnoRemark.setText(StringUtil.parseEmpty(goDownUpdateModle.refrematk));
        tv_docno_deliveryareaname.setText(goDownUpdateModle.docno);
        tv_whid.setText(goDownUpdateModle.whname);
        tv_man.setText(goDownUpdateModle.empname);
        tv_internal_instructions.setText("内部说明：" + goDownUpdateModle.internaldescription);

        // Because docTypeInOut is always one of these three values, one branch always sets the
        // time text and its color. Done orders show the audit date; the others show the server's
        // state name.
        if (StringUtil.isSame(docTypeInOut, "3")) {
            tv_orderTime.setText("拣货完成:" + goDownUpdateModle.auditdateString);
            tv_orderTime.setTextColor(getResources().getColor(R.color.color_danHuise));
        } else if (StringUtil.isSame(docTypeInOut, "1")) {
            tv_orderTime.setText(goDownUpdateModle.docstatename);
            tv_orderTime.setTextColor(getResources().getColor(R.color.yellow));
        } else if (StringUtil.isSame(docTypeInOut, "2")) {
            tv_orderTime.setText(goDownUpdateModle.docstatename);
            tv_orderTime.setTextColor(getResources().getColor(R.color.color_qianRed));
        }
        // Cleared on every filled call, so no value from a previous order stays on screen.
        tv_releaseTime.setText("");
        tv_performance.setText("");

    }
}
